package com.prolificinteractive.materialcalendarview.b;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class f implements g {

	private final CharSequence[] a;

	/**
	 * Create a title formatter using the provided labels. The first entry starts with {@linkplain Calendar#JANUARY}.
	 *
	 * @param labels
	 * 	format labels. There should be 12 of them.
	 */
	public f(CharSequence[] labels) {
		if (labels == null) {
			throw new IllegalArgumentException("Label array cannot be null");
		}

		// Only a minimum length is checked. Entries past index 11 are never read.
		if (labels.length < 12) {
			throw new IllegalArgumentException("Label array is too short");
		}

		this.a = labels;
	}

	@Override
	public CharSequence a(CalendarDay day) {
		// Year, then the character, then the label. day.c() indexes the array, so it must fall in
		// 0..11.
		return new SpannableStringBuilder().append(String.valueOf(day.b())).append("年").append(a[day.c()]);
	}

}
