/*
 * Formats day.e() into title-bar text of full month name and year.
 */
package com.prolificinteractive.materialcalendarview.b;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatter for month titles
 */
public class d implements g {

	private final DateFormat a;

	public d() {
		super();
		// LLLL uses the standalone month form, which some locales spell differently from the
		// in-date form.
		a = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
	}

	@Override
	public CharSequence a(CalendarDay day) {
		return a.format(day.e());
	}
}
