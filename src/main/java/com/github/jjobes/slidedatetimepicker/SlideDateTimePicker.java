package com.github.jjobes.slidedatetimepicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Date;

public class SlideDateTimePicker {

	private FragmentManager fragmentManager;
	private SlideDateTimeListener listener;
	private Date initialDate, minDate, maxDate;
	/**
	 * is24HourSet tells "not chosen" apart from an explicit 12h choice; both flags go to the
	 * dialog.
	 */
	private boolean is24Hour, is24HourSet;
	/**
	 * Theme and indicatorColor stay 0 unless set.
	 */
	private int theme, indicatorColor;

	/**
	 * Constructs a new {@link SlideDateTimePicker}
	 * 
	 * @param fm
	 *            A support library {@link FragmentManager}
	 */
	public SlideDateTimePicker(FragmentManager fm) {
		// Look for an earlier picker dialog with the same tag
		FragmentTransaction ft = fm.beginTransaction();
		// This tag must match the one show() passes to dialog.show.
		Fragment prev = fm.findFragmentByTag("tagSlideDateTimeDialogFragment");
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
		}

		fragmentManager = fm;
	}

	private void setIs24HourSet(boolean is24HourSet) {
		this.is24HourSet = is24HourSet;
	}

	/**
	 * Shows the picker dialog with the {@link SlideDateTimeListener} attached
	 */
	public void show() {
		// The listener is required; showing without one throws NullPointerException.
		if (listener == null) {
			throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
		}

		// A missing initial date becomes the current time and is stored, so a later show() reuses
		// that same date.
		if (initialDate == null) {
			setInitialDate(new Date());
		}

		SlideDateTimeDialogFragment dialog = SlideDateTimeDialogFragment.newInstance(listener, initialDate, minDate, maxDate, is24HourSet, is24Hour, theme,
				indicatorColor);
		// The same tag is looked up by the constructor.
		dialog.show(fragmentManager, "tagSlideDateTimeDialogFragment");
	}

	/**
	 * Sets the picker's theme
	 * 
	 * @param theme
	 *            The theme to use
	 */
	public void setTheme(int theme) {
		this.theme = theme;
	}

	/**
	 * Sets the picker's {@link SlideDateTimeListener}
	 * 
	 * @param listener
	 *            A {@link SlideDateTimeListener}
	 */
	public void setListener(SlideDateTimeListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the picker's initial date time
	 * 
	 * @param date
	 *            An initial {@link Date}
	 */
	public void setInitialDate(Date date) {
		this.initialDate = date;
	}

	/**
	 * Sets the picker's date time display to 24h or 12h
	 * 
	 * @param is24HourTime
	 *            true (24h time) or false (12h time)
	 */
	public void setIs24HourTime(boolean is24HourTime) {
		// Any explicit choice, even 12h, marks the format as set.
		setIs24HourSet(true);
		this.is24Hour = is24HourTime;
	}

	/**
	 * Sets the picker's indicator color
	 * 
	 * @param indicatorColor
	 *            A color code
	 */
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	public static class Builder {
		private FragmentManager fragmentManager;
		private SlideDateTimeListener listener;
		private Date initialDate, minDate, maxDate;
		private boolean is24Hour, is24HourSet;
		private int theme, indicatorColor;

		/**
		 * {@link Builder} constructor
		 * 
		 * @param fm
		 *            A support library {@link FragmentManager}
		 */
		public Builder(FragmentManager fm) {
			fragmentManager = fm;
		}

		/**
		 * Sets a {@link SlideDateTimePicker.Builder}'s {@link SlideDateTimeListener}
		 * 
		 * @param listener
		 *            A {@link SlideDateTimeListener}
		 * @return this {@link SlideDateTimePicker.Builder}
		 */
		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Sets a {@link SlideDateTimePicker.Builder}'s initial date time.
		 * 
		 * @param date
		 *            An initial {@link Date}
		 * @return this {@link SlideDateTimePicker.Builder}
		 */
		public Builder setInitialDate(Date date) {
			this.initialDate = date;
			return this;
		}

		/**
		 * Sets a {@link SlideDateTimePicker.Builder}'s date time display to 24h or 12h
		 * 
		 * @param is24HourTime
		 *            true (24h time) or false (12h time)
		 * @return this {@link SlideDateTimePicker.Builder}
		 */
		public Builder setIs24HourTime(boolean is24HourTime) {
			// Marks the format as chosen, so build() passes an explicit value on.
			this.is24HourSet = true;
			this.is24Hour = is24HourTime;
			return this;
		}

		/**
		 * Builds a new {@link SlideDateTimePicker} instance.
		 * 
		 * @return A new {@link SlideDateTimePicker}
		 */
		public SlideDateTimePicker build() {
			// Uses the same constructor as direct creation, so the tag lookup runs here too.
			SlideDateTimePicker picker = new SlideDateTimePicker(fragmentManager);
			picker.setListener(listener);
			picker.setInitialDate(initialDate);
			picker.setMinDate(minDate);
			picker.setMaxDate(maxDate);
			// setIs24HourTime marks the format as set, so the builder's own flag goes in after it.
			picker.setIs24HourTime(is24Hour);
			picker.setIs24HourSet(is24HourSet);
			picker.setTheme(theme);
			picker.setIndicatorColor(indicatorColor);
			return picker;
		}
	}
}
