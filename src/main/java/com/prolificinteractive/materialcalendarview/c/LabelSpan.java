/*
 * Draws a short coloured label near the bottom of a calendar cell. Every constructor goes through
 * setStatus, which fixes the colour and, for most statuses, the text. drawBackground then paints
 * that text with its own Paint and leaves the line's paint untouched.
 */
package com.prolificinteractive.materialcalendarview.c;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;

/**
 * add label
 */
public class LabelSpan implements LineBackgroundSpan {
	/**
	 * Keeps the last status passed to setStatus(int). The no-arg constructor passes -1.
	 */
	private int status = -1;
	/**
	 * Text colour used by drawBackground; only setStatus assigns it.
	 */
	private int color;
	/**
	 * Drawn as it is. Status 4 leaves it for the String constructor to set.
	 */
	private String label;

	public LabelSpan() {
		// -1 reaches the default branch: grey with empty text.
		setStatus(-1);
	}

	/**
	 * Any int is accepted, and values outside 0 to 4 fall to the default branch.
	 */
	public LabelSpan(int status) {
		setStatus(status);
	}

	public LabelSpan(String label) {
		// Status 4 sets only the colour, and the label is assigned after the call, so the switch
		// cannot overwrite it.
		setStatus(4);
		this.label = label;
	}

	private void setStatus(int status) {
		this.status = status;
		// Statuses 0 to 3 set both colour and text. Status 4 sets colour only. Any other value
		// gives grey with empty text.
		switch (status) {
			// Status 0 uses the same grey as the default branch but a non-empty label.
			case 0: {
				color0();
				break;
			}
			case 1: {
				//异常
				color = Color.parseColor("#FDC02F");
				label = "异常";
				break;
			}
			case 2: {
				//今天
				color = Color.parseColor("#38ABFC");
				label = "今天";
				break;
			}
			case 3: {
				//请假
				color = Color.parseColor("#F95B5B");
				label = "请假";
				break;
			}
			case 4: {
				//自定义
				color = Color.parseColor("#CCCCCC");
				break;
			}
			default: {
				//初始化状态
				color = Color.parseColor("#CCCCCC");
				label = "";
				break;
			}
		}
	}

	private void color0() {
		color = Color.parseColor("#CCCCCC");
		label = "正常";
	}

	@Override
	public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		//Rect(Left, Top, Right, Bottom)
		Rect bounds = canvas.getClipBounds();
		//创建画笔
		Paint p = new Paint();
		//文字颜色
		p.setColor(color);
		// The label is 12sp, smaller than the 15sp day number drawn by DayNumberSpan.
		p.setTextSize(DensityUtil.sp2px(12));
		// Centre alignment makes centerX the middle of the label.
		p.setTextAlign(Paint.Align.CENTER);
		//位置
		float centerX = (bounds.left + bounds.right) / 2;
		// The baseline sits 4dp above the cell bottom, which is 8px at density 2, keeping the
		// label below the day number.
		float centerY = bounds.bottom - DensityUtil.dip2px(4);
		//绘制
		canvas.drawText(label, centerX, centerY, p);
	}
}
