/*
 * Defines a helper that hides and re-shows an activity's system bars, and picks which variant to
 * build. create returns the system UI flag variant on API 16 and above and the window flag variant
 * below that. Both variants work on the decor view and the caller's bit flags, which the
 * constructor stores. Subclasses implement apply, hide, show and isVisible, and report changes
 * through the shared listener field, which setVisibilityChangeListener never leaves null.
 */
package com.gx.tjyc.ui.album.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class FullScreenHelper {

    protected Activity activity;
    protected View decorView;
    protected int flags;
    protected OnVisibilityChangeListener listener = NO_OP_LISTENER;

    /**
     * Example: on API 19, create(activity, 6) yields a SystemUiFullScreenHelper; on API 15 the
     * same call yields a WindowFlagFullScreenHelper with flags 6.
     */
    public static FullScreenHelper create(Activity activity, int flags) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new SystemUiFullScreenHelper(activity, flags);
        } else {
            return new WindowFlagFullScreenHelper(activity, flags);
        }
    }

    protected FullScreenHelper(Activity activity, int flags) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        this.flags = flags;
    }

    public abstract void apply();

    public abstract boolean isVisible();

    /**
     * Hides all initially configured ui elements.
     */
    public abstract void hide();

    /**
     * Re-shows all initially hidden ui elements.
     */
    public abstract void show();

    /**
     * Shows elements if they are hidden and hides them otherwise.
     */
    public void toggle() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }

    public void setVisibilityChangeListener(OnVisibilityChangeListener listener) {
        // A null argument falls back to the no-op listener, so subclasses call listener without
        // null checks.
        this.listener = listener == null ? NO_OP_LISTENER : listener;
    }


    private static OnVisibilityChangeListener NO_OP_LISTENER = new OnVisibilityChangeListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            // no-op
        }
    };


    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }
}
