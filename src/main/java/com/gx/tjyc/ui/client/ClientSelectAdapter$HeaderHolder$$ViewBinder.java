/*
 * Sets the header holder's single text field from its tv_header view, failing at bind time if the
 * header layout lacks that id, and nulls it again in unbind.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class ClientSelectAdapter$HeaderHolder$$ViewBinder<T extends ClientSelectAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_header, "field \'tvHeader\'"), R.id.tv_header, "field \'tvHeader\'");
    }

    @Override
    public void unbind(T target) {
        target.tvHeader = null;
    }

}
