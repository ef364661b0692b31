/*
 * Shows short messages through one reused Toast. init must run first to set the context and create
 * the Handler; otherwise the first call fails with a NullPointerException at handler.post. Each
 * message is posted to the handler and replaces the current text. The toast is cancelled 1500 ms
 * after the latest message.
 */
package com.gx.tjyc.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.gx.tjyc.R;

public class ToastUtils
{

    private static Context context;
    private static Toast toast;
    private static Handler handler;
    private static Runnable dismissRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            toast.cancel();
        }
    };

    public static void showNetworkError()
    {
        showResource(R.string.network_error_tips);
    }

    public static void showResource(int resId)
    {
        String text = "";
        try
        {
            text = context.getString(resId);
        } catch (Exception e)
        {
            // If the lookup fails, the text becomes the resource id in decimal, so something is
            // still shown.
            text = text + resId;
        }
        showMessage(text);
    }

    public static void init(Context context)
    {
        ToastUtils.context = context;
        // The no-argument Handler binds to the looper of the thread that calls init, and every
        // toast update runs on that thread.
        handler = new Handler();
    }

    public static void showMessage(final String message)
    {
        // Null or empty messages are dropped before anything is posted.
        if (message == null || message.length() == 0)
        {
            return;
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Removing the pending dismissal first restarts the 1500 ms window, so a burst of
                // messages keeps the toast up until 1.5 s after the last one.
                handler.removeCallbacks(dismissRunnable);
                if (toast != null)
                {
                    toast.setText(message);
                }
                else
                {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                }
                handler.postDelayed(dismissRunnable, 1500);
                toast.show();
            }
        });
    }
}
