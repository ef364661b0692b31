/*
 * Paints a filled circle behind a calendar day's number. The span holds its day and compares it
 * with the current date on each draw to pick the circle colour. After drawing, it sets the line's
 * text paint to white, and DayNumberSpan checks for that white to keep its number white on the
 * circle.
 */
package com.prolificinteractive.materialcalendarview.c;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

public class CircleSpan implements LineBackgroundSpan {
	/**
	 * Never reassigned after construction. The comparison with today is redone on every draw, so
	 * the colour follows the date whenever the view redraws.
	 */
	private CalendarDay day;

	public CircleSpan(CalendarDay day) {
		this.day = day;
	}

	/**
	 * The circle is placed from the canvas clip bounds, not from the left, right, top and bottom
	 * arguments.
	 */
	@Override
	public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
		// The clear mask is 0 and anti-alias and bitmap filtering are set, so the circle edge is
		// smoothed.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		//Rect(Left, Top, Right, Bottom)
		Rect bounds = canvas.getClipBounds();
		// The sum is halved in integer arithmetic, e.g. 0 and 101 give 50.
		float centerX = (bounds.left + bounds.right) / 2;//最中心点的X坐标值
		// The centre is 15dp below the cell top and the radius is also 15dp, so the circle touches
		// the top. At density 2 both are 30px.
		float centerY = bounds.top + DensityUtil.dip2px(15);//最中心点的Y坐标值

		//创建画笔
		Paint p = new Paint();
		//圆点颜色
		Calendar calendar = Calendar.getInstance();
		// Today is filled blue and other days dark grey. The paint is then set white for the day
		// number.
		if (day.getCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
				day.getCalendar().get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
				day.getCalendar().get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
			p.setColor(Color.parseColor("#38ABFC"));
		} else {
			p.setColor(Color.parseColor("#333333"));
		}
		//圆点大小
		canvas.drawCircle(centerX, centerY, DensityUtil.dip2px(15), p);

		//文字颜色
		paint.setColor(Color.WHITE);
	}
}
