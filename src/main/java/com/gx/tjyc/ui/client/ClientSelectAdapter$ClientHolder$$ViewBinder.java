/*
 * Fills a customer row holder's five view fields from the row layout and clears them again. bind
 * looks each id up as a required view, so a row layout lacking one of the ids fails when the
 * holder is created, naming the field. castView checks each type, for example that iv_avatar is a
 * CusImageView. unbind nulls the same fields, and both methods must match the @Bind fields
 * declared in ClientHolder.
 */
package com.gx.tjyc.ui.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.view.CusImageView;

public class ClientSelectAdapter$ClientHolder$$ViewBinder<T extends ClientSelectAdapter.ClientHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIvAvatar = (CusImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field \'mIvAvatar\'"), R.id.iv_avatar, "field \'mIvAvatar\'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field \'mTvName\'"), R.id.tv_name, "field \'mTvName\'");
        target.mTvLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_label, "field \'mTvLabel\'"), R.id.tv_label, "field \'mTvLabel\'");
        target.mIvCheckbox = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_checkbox, "field \'mIvCheckbox\'"), R.id.iv_checkbox, "field \'mIvCheckbox\'");
        target.mLlItem = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_item, "field \'mLlItem\'"), R.id.ll_item, "field \'mLlItem\'");
    }

    @Override
    public void unbind(T target) {
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvLabel = null;
        target.mIvCheckbox = null;
        target.mLlItem = null;
    }

}
