package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.h;
import com.prolificinteractive.materialcalendarview.i;

import java.util.Calendar;
import java.util.Date;

/**
 * Decorate a single day with a circle
 */
public class b implements h {

	/**
	 * Stays null after the no-arg constructor, and then no day matches.
	 */
	private CalendarDay a;

	public b() {
	}

	public b(Calendar calendar) {
		this.a = CalendarDay.a(calendar);
	}

	@Override
	public boolean a(CalendarDay day) {
		// The null check comes first, so an unset decorator matches nothing.
		return a != null && day.equals(a);
	}

	@Override
	public void a(i view) {
		view.a(new com.prolificinteractive.materialcalendarview.c.a_2(a));
	}

	/**
	 * update the day to decorate
	 *
	 * @param selectedDate
	 *         date to highlight
	 */
	public void a(Date selectedDate) {
		// Replaces the day held before, because only one day is ever decorated.
		this.a = CalendarDay.a(selectedDate);
	}
}
