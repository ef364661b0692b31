/*
 * Gives every calendar day a fully transparent background and selection drawable, so no cell shows
 * a fill of its own unless another decorator sets one.
 */
package com.prolificinteractive.materialcalendarview.a;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Default all dates to be transparent.
 *
 */
public class TransparentDecorator implements DayViewDecorator {

	/**
	 * "#00000000" is fully transparent ARGB, so every matched day gets an invisible drawable.
	 */
	private final static int TRANSPARENT = Color.parseColor("#00000000");
	private final Drawable drawable;

	/**
	 * One drawable is built here and shared by every cell and by both slots.
	 */
	public TransparentDecorator() {
		drawable = new ColorDrawable(TRANSPARENT);
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		// Matches every day, so this decorator covers the whole grid.
		return true;
	}

	@Override
	public void decorate(DayViewFacade view) {
		view.setBackgroundDrawable(drawable);
		// The selection slot gets the same transparent drawable, so a selected day shows no
		// highlight from this decorator.
		view.setSelectionDrawable(drawable);
	}
}
