/*
 * Draws a vertical index of section letters and reports which letter a finger is over. The caller
 * fills letterList. Each onDraw sorts it with "@" first and "#" last and copies it into the static
 * sections array. Touch handling maps the touch's y position into that array. While a finger is
 * down the bar gets a background and the optional hint view shows the current letter. The listener
 * fires each time the touched letter changes. Lifting the finger clears the highlight and hides
 * the hint.
 */
package com.syvonix.finochat.modules.room.detail.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvonix.finochat.R;

import java.util.ArrayList;
import java.util.Collections;

public class SideBar extends View {

    /**
     * Static and filled only in onDraw, so touches before the first draw with letters are ignored.
     */
    public static String[] sections = null;
    /**
     * This list is sorted in place on every draw, so after a draw its order matches sections and
     * lastIndex points into both.
     */
    public ArrayList<String> letterList = new ArrayList<>();
    /**
     * -1 means no letter is highlighted.
     */
    private int lastIndex = -1;

    private Paint paint = new Paint();
    private TextView hintView;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static int compareLetters(String lhs, String rhs) {
        if (lhs.equals("@") || rhs.equals("#")) {
            return -1;
        } else if (lhs.equals("#") || rhs.equals("@")) {
            return 1;
        } else {
            return lhs.compareTo(rhs);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = lastIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // the bar is divided into 27 rows
        final int c = getHeight() / 27;
        if (sections == null) {
            // No letters have been drawn yet, so there is nothing to map the touch to.
            return true;
        }
        // The letters fill a block of c rows centred vertically. For example, height 540 gives c =
        // 20, and 5 letters make a 100-pixel block starting at 220. A touch at y = 250 gives (30 /
        // 100) * 5 = 1.5, so index 1.
        final int currentIndex = (int) (((int) y - (getHeight() - c * (sections.length)) / 2)
                / (float) (c * sections.length)
                * sections.length);

        switch (action) {
            // Lifting the finger resets the state for the next gesture.
            case MotionEvent.ACTION_UP:
                setBackgroundResource(android.R.color.transparent);
                lastIndex = -1;
                invalidate();
                if (this.hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundResource(R.drawable.sidebar_bg);
                // The listener fires only when the index changes and is in range. A move past
                // either end keeps the last letter highlighted.
                if (oldIndex != currentIndex) {
                    if (currentIndex >= 0 && currentIndex < sections.length) {
                        if (listener != null) {
                            listener.onTouchingLetter(sections[currentIndex]);
                        }

                        if (hintView != null) {
                            hintView.setText(sections[currentIndex]);
                            hintView.setVisibility(View.VISIBLE);
                        }
                        lastIndex = currentIndex;
                        invalidate();
                    }
                }
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letterList.size() > 0) {
            // sections is static, so every SideBar instance shares the letters of whichever bar
            // drew last.
            Collections.sort(letterList, (s1, s2) -> compareLetters(s1, s2));
            sections = letterList.toArray(new String[letterList.size()]);
        }

        final int height = getHeight();
        final int width = getWidth();
        // Each letter gets one twenty-seventh of the height, the same row size dispatchTouchEvent
        // uses.
        final int singleHeight = height / (26 + 1);

        if (letterList.size() > 0) {
            for (int i = 0; i < letterList.size(); i++) {
                paint.setColor(Color.rgb(33, 65, 98));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize(40.0f);
                if (i == lastIndex) {
                    paint.setColor(Color.parseColor("#3399ff"));
                    paint.setFakeBoldText(true);
                }
                final float xPos = width / 2 - paint.measureText(letterList.get(i)) / 2.0f;
                // The second term centres the letters as a block. For example, with singleHeight
                // 20 and 5 letters it adds (28 - 5) * 20 / 2 = 230, so baselines fall at 230, 250,
                // 270 and so on.
                final float yPos = singleHeight * i + (28 - letterList.size()) * singleHeight / 2;
                canvas.drawText(letterList.get(i), xPos, yPos, paint);
                // The paint is reset after each letter so the highlight colour and fake bold do
                // not carry over to the next one.
                paint.reset();
            }
        }

    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textDialog) {
        this.hintView = textDialog;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetter(String s);
    }

}
