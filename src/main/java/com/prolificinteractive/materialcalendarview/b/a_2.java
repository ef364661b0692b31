package com.prolificinteractive.materialcalendarview.b;

/**
 * Format {@linkplain Calendar#DAY_OF_WEEK} with a given array of labels.
 */
public class a_2 implements h {

	private final CharSequence[] b;

	/**
	 * Create a week day formatter using the provided labels. The first entry starts with {@linkplain Calendar#SUNDAY}.
	 *
	 * @param labels
	 * 	format labels. There should be 7 of them.
	 */
	public a_2(CharSequence[] labels) {
		if (labels == null) {
			throw new IllegalArgumentException("Cannot be null");
		}

		// Exactly 7 entries, so every DAY_OF_WEEK value from 1 to 7 maps to an index.
		if (labels.length != 7) {
			throw new IllegalArgumentException("Array must contain exactly 7 elements");
		}

		this.b = labels;
	}

	@Override
	public CharSequence a(int dayOfWeek) {
		// SUNDAY is 1, so it reads labels[0] and SATURDAY reads labels[6]. Values outside 1..7
		// throw.
		return b[dayOfWeek - 1];
	}

}
