/*
 * Marks at most one calendar day. shouldDecorate is asked about each day shown, and decorate adds
 * a CircleSpan and a DayNumberSpan built from the held day. setDate swaps the held day, and the
 * change shows once the calendar asks its decorators again.
 */
package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.c.CircleSpan;
import com.prolificinteractive.materialcalendarview.c.DayNumberSpan;

import java.util.Calendar;
import java.util.Date;

/**
 * Decorate a single day with a circle
 */
public class CircleDayDecorator implements DayViewDecorator {

	/**
	 * Stays null after the no-arg constructor, and then no day matches.
	 */
	private CalendarDay day;

	public CircleDayDecorator() {
	}

	public CircleDayDecorator(Calendar calendar) {
		// CalendarDay keeps only the year, month and day, so the time of day in the Calendar plays
		// no part in matching.
		this.day = CalendarDay.from(calendar);
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		// The null check comes first, so an unset decorator matches nothing.
		return this.day != null && day.equals(this.day);
	}

	@Override
	public void decorate(DayViewFacade view) {
		// The spans are built from the held day. decorate follows a true shouldDecorate, which
		// means the drawn day equals it.
		view.addSpan(new CircleSpan(day));
		view.addSpan(new DayNumberSpan(day));
	}

	/**
	 * update the day to decorate
	 *
	 * @param selectedDate
	 *         date to highlight
	 */
	public void setDate(Date selectedDate) {
		// Replaces the day held before, because only one day is ever decorated.
		this.day = CalendarDay.from(selectedDate);
	}
}
