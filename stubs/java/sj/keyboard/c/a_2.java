/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonDisplayListener, which
 * binds one emoticon cell.
 */
package sj.keyboard.c;

import android.view.ViewGroup;

public interface a_2 {
    void a(int position, ViewGroup parent, sj.keyboard.a.a_2.a_3 viewHolder, Object object, boolean isDelBtn);
}
