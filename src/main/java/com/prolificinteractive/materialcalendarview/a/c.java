package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Display a status
 */
public class c implements DayViewDecorator {

	private HashSet<CalendarDay> c;
	private int a;
	private String b;

	public c(int statusType, Collection<CalendarDay> dates) {
		this.a = statusType;
		// The HashSet constructor copies the dates, so later changes to the caller's collection
		// are not seen. Duplicates collapse, and lookups are constant time.
		this.c = new HashSet<>(dates);
	}

	public c(String label, Collection<CalendarDay> dates) {
		this.b = label;
		this.c = new HashSet<>(dates);
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		return c.contains(day);
	}

	@Override
	public void decorate(DayViewFacade view) {
		// A non-empty label wins. A null or empty label falls back to the status code, which is 0
		// when the label constructor was used.
		if (b != null && b.length() != 0) {
			view.addSpan(new com.prolificinteractive.materialcalendarview.c.c(b));
		} else {
			view.addSpan(new com.prolificinteractive.materialcalendarview.c.c(a));
		}
	}
}
