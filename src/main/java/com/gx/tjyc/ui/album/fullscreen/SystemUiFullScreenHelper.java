/*
 * Hides and shows the bars through the decor view's system UI visibility flags rather than window
 * flags. The constructor turns the helper flags into a show set, a hide set and a mask. hide and
 * show only push one of those sets. The visible state changes only in the system callback, which
 * apply registers, so isVisible stays true until apply has run and the system reports a change.
 */
package com.gx.tjyc.ui.album.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Full screen helper implementation for API levels 16 and above.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SystemUiFullScreenHelper extends WindowFlagFullScreenHelper {

    private int showFlags = 0;
    private int hideFlags = 0;
    /**
     * These are the bits that mean the bars are hidden when they appear in a reported visibility.
     * The mask starts with bit 1 set and gains the fullscreen and hide-navigation bits according
     * to the flags.
     */
    private int visibilityMask = 1;
    private boolean visible2 = true;

    protected SystemUiFullScreenHelper(Activity activity, int flags) {
        super(activity, flags);

        // hide the status bar
        if ((this.flags & 2) == 2) {
            // Bit 2 keeps the fullscreen layout flag in both sets and adds the status bar hide
            // only to the hide set.
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            visibilityMask |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // also hide the navigation bar
        if ((this.flags & 6) == 6) {
            // Navigation hiding needs both bits 2 and 4. Flags 6 enables it, while flags 4 alone
            // enables neither block.
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            visibilityMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void apply() {
        // The hide set is pushed first and the show set last, so apply ends with the bars showing
        // and only the show set's layout flags in effect.
        decorView.setSystemUiVisibility(hideFlags);
        decorView.setSystemUiVisibility(showFlags);
        decorView.setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
    }

    @Override
    public boolean isVisible() {
        return visible2;
    }

    @Override
    public void hide() {
        // visible2 is not changed here; it is updated when the system reports the new visibility.
        decorView.setSystemUiVisibility(hideFlags);
    }

    @Override
    public void show() {
        decorView.setSystemUiVisibility(showFlags);
    }

    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Example: with flags 2, a reported visibility containing SYSTEM_UI_FLAG_FULLSCREEN
            // counts as hidden. The listener runs before visible2 changes, so isVisible() inside
            // the callback still returns the previous state.
            if ((visibilityMask & visibility) != 0) {
                listener.onVisibilityChanged(false);
                visible2 = false;
            } else {
                listener.onVisibilityChanged(true);
                visible2 = true;
            }
        }
    };
}
