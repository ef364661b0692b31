/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): PageSetAdapter, the pages of
 * every page set, one after the other.
 */
package sj.keyboard.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.PageSetEntity;

public class b extends PagerAdapter {
    private final ArrayList<PageSetEntity> pageSetEntities = new ArrayList<>();

    /** The page sets. */
    public ArrayList<PageSetEntity> d() {
        return pageSetEntities;
    }

    /** Adds a page set. */
    public void b(PageSetEntity pageSetEntity) {
        pageSetEntities.add(pageSetEntity);
    }

    public EmoticonPageEntity getPage(int position) {
        for (PageSetEntity set : pageSetEntities) {
            if (position < set.getPageCount()) {
                return (EmoticonPageEntity) set.getPageEntityList().get(position);
            }
            position -= set.getPageCount();
        }
        return null;
    }

    /** The first page of a set. */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        int start = 0;
        for (PageSetEntity set : pageSetEntities) {
            if (set == pageSetEntity) {
                return start;
            }
            start += set.getPageCount();
        }
        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity set : pageSetEntities) {
            count += set.getPageCount();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPage(position).instantiateItem(container, position);
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
