/*
 * Binds DemandTitleSelect's recyclerView field to the layout view with that id, and unbind clears
 * it so the fragment stops holding the view.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class DemandTitleSelect$$ViewBinder<T extends DemandTitleSelect> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
