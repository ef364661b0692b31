/*
 * A RecyclerView that accepts only a RecentMessagesAdapter subtype. Attaching one also installs a
 * vertical LinearLayoutManager and an item animator without change animations. The inherited
 * setAdapter does nothing, so only these overloads attach an adapter.
 */
package com.syvonix.finochat.modules.home.recentchat.views;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.syvonix.finochat.modules.home.recentchat.adapter.RecentMessagesAdapter;

public class RecentMessagesRecyclerView <ARM extends RecentMessagesAdapter> extends RecyclerView  {

    public RecentMessagesRecyclerView(Context context) {
        super(context);
    }

    public RecentMessagesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RecentMessagesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

    }

    /**
     * stackFromEnd goes straight to the LinearLayoutManager; true lays rows out from the bottom.
     * The animator and layout manager are set before the adapter, and turning off change
     * animations keeps notifyItemChanged from cross-fading rows.
     */
    public void setAdapterAndLayout(ARM adapter, boolean stackFromEnd) {

        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, stackFromEnd);
        setItemAnimator(itemAnimator);
        setLayoutManager(layoutManager);
        super.setAdapter(adapter);
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // hijack access to setAdapter from Recyclerview
    }

    /**
     * This overload is picked when the argument's static type is ARM, and it always stacks from
     * the top.
     */
    public void setAdapter(ARM adapter) {
        setAdapterAndLayout(adapter, false);
    }
}
