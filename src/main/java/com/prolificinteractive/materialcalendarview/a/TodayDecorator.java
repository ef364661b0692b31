/*
 * Decides which calendar cell is today and gives only that cell the label span of status 2.
 * shouldDecorate runs for each day and decorate only for the days it accepts, so the label never
 * reaches other days.
 */
package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.c.LabelSpan;

import java.util.Calendar;

/**
 * Only decorate today
 */
public class TodayDecorator implements DayViewDecorator {

	public TodayDecorator() {
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		// A fresh instance on each call compares against the current date in the default time
		// zone, not the construction time.
		Calendar calendar = Calendar.getInstance();
		// Year, month and day of month are compared one by one, so the time of day in either
		// calendar never matters.
		return day.getCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
				day.getCalendar().get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
				day.getCalendar().get(Calendar.DATE) == calendar.get(Calendar.DATE);
	}

	@Override
	public void decorate(DayViewFacade view) {
		// Status 2 selects the blue label branch.
		view.addSpan(new LabelSpan(2));
	}
}
