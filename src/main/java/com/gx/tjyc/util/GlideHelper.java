/*
 * Static entry points that return Glide's singleton, or its request manager cast to
 * GlideRequestManager, so callers get that subclass's typed builders. Each cast assumes Glide
 * hands out GlideRequestManager instances; otherwise it throws ClassCastException.
 */
package com.gx.tjyc.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper
{

    public static Glide get(Context context)
    {
        return Glide.get(context);
    }

    public static GlideRequestManager with(Activity activity)
    {
        return (GlideRequestManager)Glide.with(activity);
    }

    public static GlideRequestManager with(Fragment fragment)
    {
        return (GlideRequestManager)Glide.with(fragment);
    }

    public static GlideRequestManager with(FragmentActivity fragmentActivity)
    {
        return (GlideRequestManager)Glide.with(fragmentActivity);
    }

    public static GlideRequestManager getManager(Context context)
    {
        return (GlideRequestManager)Glide.with(context);
    }
}
