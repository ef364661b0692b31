/*
 * Stand-in for com.bigkoo:quicksidebar (not served by the registry): the bubble that shows the
 * touched index letter.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class QuickSideBarTipsView extends TextView {

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the letter at the height of the touched entry.
     */
    public void setText(String letter, int position, float y) {
        setText(letter);
        setTranslationY(y - getHeight() / 2f);
        setVisibility(VISIBLE);
    }
}
