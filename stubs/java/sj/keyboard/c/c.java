/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): PageViewInstantiateListener,
 * which makes the view of a page.
 */
package sj.keyboard.c;

import android.view.View;
import android.view.ViewGroup;

public interface c<T> {
    View a(ViewGroup container, int position, T pageEntity);
}
