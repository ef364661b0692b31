/*
 * ViewPager whose touch handling logs and swallows any IllegalArgumentException thrown by the base
 * class, reporting the event as neither intercepted nor handled.
 */
package com.gx.tjyc.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gx.tjyc.util2.Logger;

public class ViewPagerFixed
        extends ViewPager
{
    public ViewPagerFixed(Context context)
    {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        try
        {
            boolean intercepted = super.onInterceptTouchEvent(event);
            return intercepted;
        } catch (IllegalArgumentException exception)
        {
            Logger.error(exception);
        }
        // Returning false after a caught exception lets the event go on to the children here, or
        // to the parent in onTouchEvent, instead of being claimed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            boolean handled = super.onTouchEvent(event);
            return handled;
        } catch (IllegalArgumentException exception)
        {
            Logger.error(exception);
        }
        return false;
    }
}
