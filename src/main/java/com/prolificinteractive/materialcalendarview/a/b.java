package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Date;

/**
 * Decorate a single day with a circle
 */
public class b implements DayViewDecorator {

	/**
	 * Stays null after the no-arg constructor, and then no day matches.
	 */
	private CalendarDay a;

	public b() {
	}

	public b(Calendar calendar) {
		this.a = CalendarDay.from(calendar);
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		// The null check comes first, so an unset decorator matches nothing.
		return a != null && day.equals(a);
	}

	@Override
	public void decorate(DayViewFacade view) {
		view.addSpan(new com.prolificinteractive.materialcalendarview.c.a(a));
		view.addSpan(new com.prolificinteractive.materialcalendarview.c.b(a));
	}

	/**
	 * update the day to decorate
	 *
	 * @param selectedDate
	 *         date to highlight
	 */
	public void a(Date selectedDate) {
		// Replaces the day held before, because only one day is ever decorated.
		this.a = CalendarDay.from(selectedDate);
	}
}
