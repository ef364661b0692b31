package com.prolificinteractive.materialcalendarview.b;

/**
 * Format day of week labels in  {@link MaterialCalendarView}
 */
public interface h {

	/**
	 * Formatted text used to display the day of the week.
	 *
	 * @param dayOfWeek
	 * 	a day of the week, will be {@link Calendar#MONDAY}, {@link Calendar#TUESDAY}, etc, non-null
	 * @return the formatted label, non-null
	 */
	CharSequence a(int dayOfWeek);

	/**
	 * A shared default built once. Each call mutates its Calendar.
	 */
	h a = new b(com.prolificinteractive.materialcalendarview.e.a());
}
