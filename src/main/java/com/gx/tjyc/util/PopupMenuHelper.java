/*
 * Shows a list of strings as a drop-down popup under an anchor view. show inflates the popup
 * layout and opens a PopupWindow, then fills its RecyclerView with MenuAdapter rows and dividers.
 * Tapping a row calls the caller's listener with the row index, then an internal listener that
 * dismisses the popup. A touch outside the popup also dismisses it.
 */
package com.gx.tjyc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.decoration.DividerItemDecoration;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.util2.DensityUtil;

import java.util.List;

public class PopupMenuHelper
{

    public static void show(final Activity activity, View parent, final List<String> items,
                            final ItemSelectListener listener)
    {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.layout_popup_menu, null);
        // The width is fixed at 135 dp converted to pixels, while the height wraps the list
        // content.
        int width = DensityUtil.dip2px(activity, 135);
        final PopupWindow m_popupWindow = new PopupWindow(contentView,
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        m_popupWindow.setFocusable(true);
        m_popupWindow.setTouchable(true);
        // An empty BitmapDrawable gives the window a background that draws no image.
        m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        m_popupWindow.setOutsideTouchable(true);
        m_popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // ACTION_OUTSIDE arrives for touches beyond the outside-touchable popup. Those
                // touches dismiss it and are consumed, while every other event returns false and
                // reaches the content normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    m_popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The window is shown before the list is set up; the adapter set afterwards still fills it
        // because contentView is the same view instance.
        m_popupWindow.showAsDropDown(parent);

        RecyclerView menuList = (RecyclerView) contentView.findViewById(R.id.list);
        menuList.setHasFixedSize(true);
        menuList.addItemDecoration(new DividerItemDecoration(new DividerItemDecoration.DividerProvider()
        {
            @Override
            public int getDividerSize(int position, RecyclerView parent)
            {
                // Positions 1 through items.size()-1 get half a dp, and everything else gets 0.
                // With three items, positions 1 and 2 get 0.5 dp, and positions 0 and 3 get none.
                if (position > 0 && position < items.size())
                    return DensityUtil.dip2px(activity, 0.5f);
                return 0;
            }

            @Override
            public Drawable getDividerDrawable(int position, RecyclerView parent)
            {
                // The same drawable is returned for every position; a zero size from
                // getDividerSize is what leaves a position without a line.
                return activity.getResources().getDrawable(R.drawable.divider);
            }
        }));
        menuList.setLayoutManager(new SnappingLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        menuList.setItemAnimator(new DefaultItemAnimator());
        // The caller's listener is passed first and the dismissing one second, so the popup closes
        // only after the caller has handled the choice.
        MenuAdapter adapter = new MenuAdapter(activity, items, listener, new ItemSelectListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                m_popupWindow.dismiss();
            }
        });
        menuList.setAdapter(adapter);
    }

    public interface ItemSelectListener
    {
        void onItemSelected(int index);
    }

    /**
     * Adapter with one TextView row per string. It keeps two listeners and calls both, in order,
     * when a row is tapped.
     */
    public static class MenuAdapter extends RecyclerView.Adapter
    {

        private Activity activity;
        private List<String> items;
        private ItemSelectListener firstListener;
        private ItemSelectListener secondListener;

        public MenuAdapter(Activity activity, List<String> items, ItemSelectListener firstListener, ItemSelectListener secondListener)
        {
            this.activity = activity;
            this.items = items;
            this.firstListener = firstListener;
            this.secondListener = secondListener;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because onCreateViewHolder returns only createHolder results, and
            // createHolder builds only MenuViewHolder.
            bindHolder((MenuViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent, viewType);
        }

        public MenuAdapter.MenuViewHolder createHolder(ViewGroup parent, int viewType)
        {
            final TextView label = new TextView(activity);
            // Width matches the parent, while the MATCH_PARENT height is at once replaced by a
            // fixed 60 dp.
            ViewGroup.LayoutParams lp_match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp_match.height = DensityUtil.dip2px(activity, 60);
            label.setLayoutParams(lp_match);
            label.setTextColor(activity.getResources().getColor(R.color.textColor));
            // Text is 18 sp, centred, on a transparent background, in the colour from
            // R.color.textColor.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            label.setBackgroundColor(Color.TRANSPARENT);
            label.setGravity(Gravity.CENTER);
            return new MenuViewHolder(label);
        }

        public void bindHolder(final MenuAdapter.MenuViewHolder holder, final int position)
        {
            holder.label.setText(items.get(position));
            // Each bind sets a new click listener, replacing the one from the row's earlier
            // binding, so the captured position is always the one just bound.
            holder.label.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    firstListener.onItemSelected(position);
                    secondListener.onItemSelected(position);
                }
            });
        }

        public static class MenuViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * The same view object as itemView, kept typed as TextView for binding.
             */
            public TextView label;

            public MenuViewHolder(TextView textView)
            {
                super(textView);
                label = textView;
            }
        }
    }
}
