/*
 * Gives ViewPager.OnPageChangeListener a package-local name and adds no methods.
 */
package com.gx.tjyc.base.view.viewpager;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
