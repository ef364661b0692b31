/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): AutoHeightLayout, the layout
 * under the soft keyboard. It watches the window's visible height: when the keyboard opens it
 * calls d(height) and c(height), when it closes m(). p() tells whether it is open.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public abstract class AutoHeightLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    protected Context n;
    private boolean softKeyboardPop;
    private int maxBottom;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        n = context;
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        maxBottom = Math.max(maxBottom, r.bottom);
        int keyboardHeight = maxBottom - r.bottom;
        if (keyboardHeight > maxBottom / 5) {
            if (!softKeyboardPop) {
                d(keyboardHeight);
            }
            c(keyboardHeight);
        } else if (softKeyboardPop) {
            m();
        }
    }

    /** Whether the soft keyboard is open. */
    public boolean p() {
        return softKeyboardPop;
    }

    /** The soft keyboard has opened. */
    public void d(int height) {
        softKeyboardPop = true;
    }

    /** The soft keyboard has closed. */
    public void m() {
        softKeyboardPop = false;
    }

    /** The soft keyboard's height (or the panel's wanted height). */
    public abstract void c(int height);
}
