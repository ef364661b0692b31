/*
 * Produces the day-of-month label for a CalendarDay by formatting day.e() with one DateFormat
 * built per instance.
 */
package com.prolificinteractive.materialcalendarview.b;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The default implementation for {@link e}
 */
public class c implements e {

	private final DateFormat b;

	public c() {
		super();
		// Pattern "d" has no padding, so the fifth prints as 5.
		b = new SimpleDateFormat("d", Locale.getDefault());
	}

	@Override
	public String a(CalendarDay day) {
		final String dateText = b.format(day.e());
		return dateText;
	}
}
