/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonsToolBarView, one
 * button per emoticon set; a tap tells the listener, the shown set's button is selected.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;

public class EmoticonsToolBarView extends HorizontalScrollView {
    /** Tool bar item click listener. */
    public interface a {
        void a(PageSetEntity pageSetEntity);
    }

    private final LinearLayout items;
    private a listener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        addView(items);
    }

    /** Adds the button of a set. */
    public void a(PageSetEntity pageSetEntity) {
        ImageView button = new ImageView(getContext());
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        String icon = pageSetEntity.getIconUri();
        if (icon != null && icon.startsWith("drawable://")) {
            int id = getResources().getIdentifier(Uri.parse(icon).getHost(), "drawable", getContext().getPackageName());
            if (id != 0) {
                button.setImageResource(id);
            }
        }
        button.setTag(pageSetEntity.getUuid());
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(pageSetEntity);
            }
        });
        items.addView(button, new LinearLayout.LayoutParams(size, size));
    }

    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            child.setSelected(uuid.equals(child.getTag()));
        }
    }

    public void setOnToolBarItemClickListener(a listener) {
        this.listener = listener;
    }
}
