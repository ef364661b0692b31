/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonsAdapter, the cells of
 * one emoticon page (and its delete button), bound by the display listener.
 */
package sj.keyboard.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import sj.keyboard.data.EmoticonPageEntity;

public class a_2<T> extends BaseAdapter {
    /** A cell: a (the cell), b (its background), c (the emoticon). */
    public static class a_3 {
        public View a;
        public View b;
        public TextView c;
    }

    private final Context context;
    private final EmoticonPageEntity<T> pageEntity;
    private sj.keyboard.c.a_2 displayListener;

    public a_2(Context context, EmoticonPageEntity<T> pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
    }

    public void a(sj.keyboard.c.a_2 listener) {
        displayListener = listener;
    }

    private boolean hasDelBtn() {
        return pageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST;
    }

    @Override
    public int getCount() {
        return hasDelBtn() ? pageEntity.getLine() * pageEntity.c() : pageEntity.getEmoticonList().size();
    }

    @Override
    public Object getItem(int position) {
        return position < pageEntity.getEmoticonList().size() ? pageEntity.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new cell is built on every call. This differs from the
        // library's EmoticonsAdapter, which reuses convertView through the holder it keeps as the
        // view's tag.
        a_3 holder = new a_3();
        FrameLayout cell = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        cell.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getHeight() > 0 ? parent.getHeight() / pageEntity.getLine() : ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.a = cell;
        holder.b = cell;
        holder.c = text;
        boolean isDelBtn = hasDelBtn() && position == getCount() - 1;
        if (displayListener != null) {
            displayListener.a(position, parent, holder, isDelBtn ? null : getItem(position), isDelBtn);
        }
        return cell;
    }
}
