/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonPageView, the grid of
 * one emoticon page.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class EmoticonPageView extends RelativeLayout {
    private final GridView gridView;

    public EmoticonPageView(Context context) {
        super(context);
        gridView = new GridView(context);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GridView getEmoticonsGridView() {
        return gridView;
    }

    public void setNumColumns(int columns) {
        gridView.setNumColumns(columns);
    }
}
