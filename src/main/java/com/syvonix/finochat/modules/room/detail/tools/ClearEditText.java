/*
 * Provides an edit text with an optional start search icon and an end clear icon, where tapping
 * the clear icon empties the text. The constructor loads both icons from any XML compound
 * drawables or from defaults and reads two visibility attributes. It then registers the view as
 * its own focus and text listener. Those callbacks keep the clear icon shown only while the field
 * has focus and holds text. onTouchEvent detects a tap inside the clear icon's area.
 */
package com.syvonix.finochat.modules.room.detail.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvonix.finochat.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;
    private Drawable searchIcon;
    /**
     * These hold View visibility constants. Only View.VISIBLE shows the icon, and any other value
     * hides it.
     */
    private int clearIconVisible;
    private int searchIconVisible;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // The array order is left, top, right, bottom. Index 0 is the search icon and index 2 is
        // the clear icon, while 1 and 3 are passed through untouched.
        final Drawable[] drawables = getCompoundDrawables();

        searchIcon = drawables[0];
        if (searchIcon == null) {
            searchIcon = getResources().getDrawable(R.drawable.ic_search);
        }
        // setCompoundDrawables draws each drawable at its own bounds, so bounds must be set here
        // or the icon would not be drawn.
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());

        clearIcon = drawables[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyleAttr, 0);
        // The default 0 equals View.VISIBLE, so both icons start shown unless the layout sets
        // these attributes.
        searchIconVisible = typedArray.getInteger(R.styleable.ClearEditText_drawableStartVisible, 0);
        clearIconVisible = typedArray.getInteger(R.styleable.ClearEditText_drawableEndVisible, 0);

        final Drawable drawableStart = searchIconVisible == View.VISIBLE ? searchIcon : null;
        final Drawable drawableEnd = clearIconVisible == View.VISIBLE ? clearIcon : null;
        setCompoundDrawables(drawableStart, drawables[1], drawableEnd, drawables[3]);
        typedArray.recycle();

        // If another focus listener is set later, it replaces this one and the clear icon stops
        // reacting to focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the clear icon only when there is text. Losing focus always
            // hides it.
            final boolean hasText = getText().length() > 0;
            setClearIconVisible(hasText);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This also runs after the setText("") in onTouchEvent, which hides the clear icon once
        // the text is gone.
        final boolean hasText = s.length() > 0;
        setClearIconVisible(hasText);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Drawable[] drawables = getCompoundDrawables();
        final Drawable drawableEnd = drawables[2];

        // The end drawable is null while the clear icon is hidden, so taps on that spot do nothing
        // then.
        if (drawableEnd != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area is the icon's intrinsic width just left of the right padding. For
            // example, width 600, padding 20 and icon 48 accept x between 532 and 580.
            final boolean touchable = event.getX()
                    > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()
                    && event.getX() < getWidth() - getPaddingRight();

            if (touchable) {
                setText("");
            }
        }

        // The event still reaches the superclass, so focus and cursor handling run as usual after
        // a clear.
        return super.onTouchEvent(event);
    }

    /**
     * The top and bottom drawables are read back and passed through, so toggling one icon keeps
     * the others.
     */
    protected void setClearIconVisible(boolean visible) {
        clearIconVisible = visible ? View.VISIBLE : View.GONE;
        final Drawable drawableEnd = visible ? clearIcon : null;
        setCompoundDrawables(searchIconVisible == View.VISIBLE ? searchIcon : null,
                getCompoundDrawables()[1],
                drawableEnd,
                getCompoundDrawables()[3]);
    }

    protected void setSearchIconVisible(boolean visible) {
        searchIconVisible = visible ? View.VISIBLE : View.GONE;
        final Drawable drawableStart = visible ? searchIcon : null;
        final Drawable drawableEnd = clearIconVisible == View.VISIBLE ? clearIcon : null;
        setCompoundDrawables(drawableStart,
                getCompoundDrawables()[1],
                drawableEnd,
                getCompoundDrawables()[3]);
    }

}
