package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.h;
import com.prolificinteractive.materialcalendarview.i;

import java.util.Calendar;

/**
 * Only decorate today
 */
public class d implements h {

	public d() {
	}

	@Override
	public boolean a(CalendarDay day) {
		// A fresh instance on each call compares against the current date in the default time
		// zone, not the construction time.
		Calendar calendar = Calendar.getInstance();
		return day.f().get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
				day.f().get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
				day.f().get(Calendar.DATE) == calendar.get(Calendar.DATE);
	}

	@Override
	public void a(i view) {
		// Status 2 selects the blue label branch.
		view.a(new com.prolificinteractive.materialcalendarview.c.c(2));
	}
}
