/*
 * Hides the status bar by toggling the window's FLAG_FULLSCREEN and keeps track of visibility
 * itself. Unlike the system UI variant, hide and show update the state and notify the listener
 * directly, even when bit 2 is clear and no window flag changes.
 */
package com.gx.tjyc.ui.album.fullscreen;

import android.app.Activity;
import android.view.WindowManager;

public class WindowFlagFullScreenHelper extends FullScreenHelper {

    private boolean visible = true;

    protected WindowFlagFullScreenHelper(Activity activity, int flags) {
        super(activity, flags);
    }

    @Override
    public void apply() {
        // With bit 1 clear, content is laid out over the whole screen without system bar limits;
        // with bit 1 set, apply does nothing.
        if ((flags & 1) == 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void hide() {
        if ((flags & 2) != 0) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(false);
        visible = false;
    }

    @Override
    public void show() {
        if ((flags & 2) != 0) {
            // setFlags with value 0 and mask FLAG_FULLSCREEN clears only that flag and leaves the
            // others as they were.
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(true);
        visible = true;
    }


}
