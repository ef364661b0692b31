package com.prolificinteractive.materialcalendarview.b;

import java.util.Calendar;
import java.util.Locale;

/**
 * Format days of the week using locale
 */
public class b implements h {

	private final Calendar b;

	/**
	 * Create formatter using the current locale
	 */
	public b() {
		this(com.prolificinteractive.materialcalendarview.e.a());
	}

	/**
	 * Create formatter using a calendar
	 *
	 * @param calendar
	 * 	the calendar
	 */
	public b(Calendar calendar) {
		this.b = calendar;
	}

	@Override
	public CharSequence a(int dayOfWeek) {
		// This mutates the held Calendar, so one instance must not be used from several threads at
		// once.
		b.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		return b.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
	}

}
