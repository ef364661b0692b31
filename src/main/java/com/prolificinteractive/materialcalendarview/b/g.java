package com.prolificinteractive.materialcalendarview.b;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Formatter used to translate {@linkplain CalendarDay} to a string to be used on {@linkplain MaterialCalendarView}'s
 * title bar. Feel free to extend {@linkplain d}
 */
public interface g {

	/**
	 * Format a day into a pretty string to display in the title
	 * 
	 * @param day
	 *            The day, non-null
	 * @return non-null charsequence
	 */
	CharSequence a(CalendarDay day);
}
