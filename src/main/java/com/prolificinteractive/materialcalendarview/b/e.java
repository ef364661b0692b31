package com.prolificinteractive.materialcalendarview.b;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Formatter used to translate {@linkplain CalendarDay} to text. Feel free extend {@linkplain c}.
 */
public interface e {

	/**
	 * Format a day in a pretty text representation.
	 * @param day the day, non-null
	 * @return formatted text, non-null
	 */
	String a(CalendarDay day);

	/**
	 * A shared default. SimpleDateFormat is not thread-safe, so use it from one thread.
	 */
	e a = new c();
}
