/*
 * Formats a millisecond timestamp relative to the current clock, in steps of whole minutes, in the
 * device's language.
 */
package com.syvonix.finochat.extensions;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * A message's time, told relative to now ("5 分钟前").
 */
public class TimeUtils {

    public static String formatRelativeTime(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
