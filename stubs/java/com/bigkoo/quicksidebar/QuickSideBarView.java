/*
 * Stand-in for com.bigkoo:quicksidebar (not served by the registry): a vertical bar of index
 * letters; touching it reports the letter under the finger.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {
    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    /**
     * This stub always draws the letters dark gray at 12sp and ignores the layout's attributes,
     * unlike the library, which reads the colours, text sizes and item height from attributes such
     * as sidebarTextColor and sidebarTextSize.
     */
    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (float) getHeight() / Math.max(letters.size(), 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float h = itemHeight();
        if (letters.isEmpty() || h <= 0) return false;
        int index = (int) (event.getY() / h);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (listener != null) listener.onLetterTouching(false);
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && listener != null) listener.onLetterTouching(true);
        if (index != choose && index >= 0 && index < letters.size()) {
            choose = index;
            if (listener != null) listener.onLetterChanged(letters.get(index), index, h * index + h / 2);
        }
        return true;
    }
}
