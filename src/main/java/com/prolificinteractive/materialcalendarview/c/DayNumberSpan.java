/*
 * Draws a day's number itself, centred on the same point CircleSpan uses for its circle, and then
 * makes the line's own text paint transparent. The number's colour depends on the incoming paint.
 * White from the circle span is kept, today without it is drawn blue, and other days keep whatever
 * colour the paint carried.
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

/**
 * Draw the day number
 */
public class DayNumberSpan implements LineBackgroundSpan {

	private CalendarDay day;

	/**
	 * Leaves day null, so drawBackground draws nothing and changes no paint.
	 */
	public DayNumberSpan() {
	}

	public DayNumberSpan(CalendarDay day) {
		this.day = day;
	}

	@Override
	public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
		// With no day set, nothing is drawn and the incoming paint colour is left as it was.
		if (day != null) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			//Rect(Left, Top, Right, Bottom)
			Rect bounds = canvas.getClipBounds();
			//创建文字画笔
			Paint p = new Paint();

			// Each line calls Calendar.getInstance afresh and compares year, month and day of
			// month with the current date.
			if (day.getCalendar().get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) &&
					day.getCalendar().get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
					day.getCalendar().get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE)) {
				//修改颜色
				if (paint.getColor() == Color.WHITE) {
					// White paint comes from the circle span, which sets it after drawing, so the
					// number stays white on the circle.
					p.setColor(paint.getColor());
				} else {
					Calendar calendar = Calendar.getInstance();
					if (day.getCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
							day.getCalendar().get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
							day.getCalendar().get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
						p.setColor(Color.parseColor("#38ABFC"));
					} else {
						p.setColor(Color.parseColor("#333333"));
					}
				}
			} else {
				// Days other than today keep the incoming paint colour.
				p.setColor(paint.getColor());
			}
			// 15sp becomes 30px at a scaledDensity of 2.
			p.setTextSize(DensityUtil.sp2px(15));
			// Centre alignment makes centerX the middle of the digits rather than their left edge.
			p.setTextAlign(Paint.Align.CENTER);
			//文字
			String text = day.getDay() + "";
			Rect textBound = new Rect();
			// The measured glyph height is used to centre the digits vertically on the circle
			// centre.
			p.getTextBounds(text, 0, text.length(), textBound);
			int height = textBound.height();
			//文字位置
			float centerX = ((bounds.left + bounds.right) / 2);
			// height / 2 truncates, e.g. a height of 21 gives 10.
			float centerY = bounds.top + DensityUtil.dip2px(15) + height / 2;
			// After this draw the shared paint is set to colour 0, which is fully transparent, so
			// text drawn later with that paint does not show over this number.
			canvas.drawText(text, centerX, centerY, p);
			//设置透明
			paint.setColor(0);
		}
	}
}
