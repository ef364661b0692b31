/*
 * A TextView that switches between at most four lines, ending in an ellipsis, and no line limit.
 * setContent stores the row position and sets the text. The click listener flips the flag for that
 * position in a SparseBooleanArray. Both paths end in applyState, which turns the flag into a
 * max-line count.
 */
package com.gx.tjyc.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * @DESC : 可展开的正文：收起时最多显示 {@link #COLLAPSED_LINES} 行，点击展开或收起。
 * 列表里的行会被复用，所以展开状态按 setContent 传入的位置记住。
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 4;

    /**
     * SparseBooleanArray.get returns false for a position never stored, so every row starts
     * collapsed.
     */
    private final SparseBooleanArray expandedPositions = new SparseBooleanArray();
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag for whatever position was stored last, so setContent must run
                // before the view can be clicked.
                expandedPositions.put(position, !expandedPositions.get(position));
                applyState();
            }
        });
    }

    /**
     * 设置正文及它在列表中的位置
     */
    public void setContent(String content, int position) {
        this.position = position;
        setText(content);
        applyState();
    }

    private void applyState() {
        setMaxLines(expandedPositions.get(position) ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
