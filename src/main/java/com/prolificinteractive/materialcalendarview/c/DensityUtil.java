package com.prolificinteractive.materialcalendarview.c;

import android.content.res.Resources;

/**
 *  屏幕像素密度适配
 */
public class DensityUtil {

	/**
	 * 类型转换，dp转px
	 *
	 * @param dip
	 * 	dp
	 * @return px
	 */
	public static int dip2px(float dip) {
		//scale就是dpi/160，再DPI为DENSITY_XHIGH下scale为2。
		float scale = Resources.getSystem().getDisplayMetrics().density;
		//下面是标准的dp转px公式
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 类型转换，sp转px
	 *
	 * @param sp
	 * 	sp
	 * @return px
	 */
	public static int sp2px(float sp) {
		// scaledDensity is density times the user's font scale. Adding 0.5 before truncation
		// rounds positive values, e.g. 15 at 1.5 gives 23.
		float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
		//下面是标准的sp转px公式
		return (int) (sp * scale + 0.5f);
	}
}
