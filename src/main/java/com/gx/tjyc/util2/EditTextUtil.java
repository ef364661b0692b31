/*
 * Recolors an EditText's text cursor by reaching private TextView fields through reflection. It
 * first reads the cursor drawable's resource id, then the editor object, and then replaces the
 * editor's cursor drawable array with tinted copies. Any reflective or resource failure is caught
 * and its stack trace printed, and the cursor keeps its old look.
 */
package com.gx.tjyc.util2;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditTextUtil {



    private static  TypedValue typedValue = new TypedValue();

    /**
     * 改变光标颜色
     * @param mEditText
     * @param color
     */
    public static void tintCursor(EditText mEditText, int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(mEditText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(mEditText);

            // Get the drawable and set a color filter
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            Drawable[] drawables = new Drawable[ 2 ];
            Resources resources = mEditText.getContext().getResources();
            drawables[ 0 ] = resources.getDrawable(drawableResId);
            drawables[ 1 ] = resources.getDrawable(drawableResId);
            // SRC_IN keeps the drawable's shape and alpha and paints every visible pixel in the
            // given color.
            drawables[ 0 ].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[ 1 ].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Assigning the array is the last step, so an exception anywhere earlier leaves the
            // editor untouched.
            field.set(editor, drawables);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
