/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonsIndicatorView, one
 * dot per page of the shown set, the shown page's dot marked.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;

public class EmoticonsIndicatorView extends LinearLayout {

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows the dots of a set with position marked. */
    public void a(int position, PageSetEntity pageSetEntity) {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageSetEntity.getPageCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        mark(position);
    }

    /** Moves the mark from one page to another. */
    public void a(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        mark(newPosition);
    }

    private void mark(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
        }
    }
}
