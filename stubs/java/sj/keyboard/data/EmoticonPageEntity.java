/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonPageEntity, one page
 * of emoticons (a grid) and the view that shows it.
 */
package sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EmoticonPageEntity<T> {
    /** Where a page's delete button stands. */
    public enum DelBtnStatus {
        GONE, FOLLOW, LAST
    }

    private final List<T> emoticonList;
    private final int line;
    private final int row;
    private final DelBtnStatus delBtnStatus;
    private final sj.keyboard.c.c<EmoticonPageEntity> instantiateListener;
    private View rootView;

    EmoticonPageEntity(List<T> emoticonList, int line, int row, DelBtnStatus delBtnStatus,
                       sj.keyboard.c.c<EmoticonPageEntity> instantiateListener) {
        this.emoticonList = emoticonList;
        this.line = line;
        this.row = row;
        this.delBtnStatus = delBtnStatus;
        this.instantiateListener = instantiateListener;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    public int getLine() {
        return line;
    }

    /** The page's columns. */
    public int c() {
        return row;
    }

    public DelBtnStatus getDelBtnStatus() {
        return delBtnStatus;
    }

    /** The view showing the page, once made. */
    public View e() {
        return rootView;
    }

    public void a(View view) {
        rootView = view;
    }

    /** Makes (or gives back) the page's view through the set's listener. */
    public View instantiateItem(ViewGroup container, int position) {
        return instantiateListener != null ? instantiateListener.a(container, position, this) : rootView;
    }
}
