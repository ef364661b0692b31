/*
 * Puts a LabelSpan on each day of a fixed set. shouldDecorate is a set lookup, and decorate picks
 * either the label text or the status code. One constructor takes a status code and the other a
 * label; the one not given keeps its default, null or 0.
 */
package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.c.LabelSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Display a status
 */
public class StatusDecorator implements DayViewDecorator {

	/**
	 * Set only in the constructors, so the decorated days are fixed for each instance. Marking
	 * other days needs a new decorator.
	 */
	private HashSet<CalendarDay> dates;
	private int statusType;
	private String label;

	public StatusDecorator(int statusType, Collection<CalendarDay> dates) {
		this.statusType = statusType;
		// The HashSet constructor copies the dates, so later changes to the caller's collection
		// are not seen. Duplicates collapse, and lookups are constant time.
		this.dates = new HashSet<>(dates);
	}

	public StatusDecorator(String label, Collection<CalendarDay> dates) {
		this.label = label;
		this.dates = new HashSet<>(dates);
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		return dates.contains(day);
	}

	@Override
	public void decorate(DayViewFacade view) {
		// A non-empty label wins. A null or empty label falls back to the status code, which is 0
		// when the label constructor was used.
		if (label != null && label.length() != 0) {
			view.addSpan(new LabelSpan(label));
		} else {
			view.addSpan(new LabelSpan(statusType));
		}
	}
}
