/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonsFuncView, the pager
 * of emoticon pages; it tells its listener which set and page are shown.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import sj.keyboard.data.PageSetEntity;

public class EmoticonsFuncView extends ViewPager {
    /** Page listener: b (set changed), a (page of a set), a (moved from one page to another). */
    public interface a {
        void b(PageSetEntity pageSetEntity);

        void a(int position, PageSetEntity pageSetEntity);

        void a(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }

    private sj.keyboard.a.b adapter;
    private a listener;
    private PageSetEntity currentSet;
    private int currentPage;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    public void setAdapter(sj.keyboard.a.b adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        if (adapter != null && adapter.getCount() > 0) {
            onPageShown(0);
        }
    }

    private void onPageShown(int position) {
        for (PageSetEntity set : adapter.d()) {
            int start = adapter.getPageSetStartPosition(set);
            if (position >= start && position < start + set.getPageCount()) {
                if (listener != null) {
                    if (set != currentSet) {
                        listener.b(set);
                        listener.a(position - start, set);
                    } else {
                        listener.a(currentPage, position - start, set);
                    }
                }
                currentSet = set;
                currentPage = position - start;
                return;
            }
        }
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (adapter != null) {
            setCurrentItem(adapter.getPageSetStartPosition(pageSetEntity));
        }
    }

    public void setOnIndicatorListener(a listener) {
        this.listener = listener;
    }
}
