/*
 * Connects each view in a tweet list row to the matching field of a DatalHolder, finding views by
 * id in bind and clearing all twelve fields in unbind. ButterKnife.bind on the holder reaches this
 * class, and bindItem in the adapter reads the fields it sets. Bind must therefore run before any
 * field is used.
 */
package com.gx.tjyc.ui.tweet;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

/**
 * The type bound limits this binder to DatalHolder or its subclasses, and it sets target's
 * package-private fields directly from the same package.
 */
public class TweetAuditingAdapter$DatalHolder$$ViewBinder<T extends com.gx.tjyc.ui.tweet.TweetAuditingAdapter.DatalHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row's root view. Each id must exist in that layout, because findRequiredView
     * fails with the quoted field description when a view is missing.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view local is reused for every lookup. castView then casts it to the declared
        // field type and uses the id and description in its error if the types do not match.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_first_status, "field 'mTvFirstStatus'");
        target.mTvFirstStatus = finder.castView(view, R.id.tv_first_status, "field 'mTvFirstStatus'");
        view = finder.findRequiredView(source, R.id.tv_first_auditUser, "field 'mTvFirstAuditUser'");
        target.mTvFirstAuditUser = finder.castView(view, R.id.tv_first_auditUser, "field 'mTvFirstAuditUser'");
        view = finder.findRequiredView(source, R.id.tv_first_auditTime, "field 'mTvFirstAuditTime'");
        target.mTvFirstAuditTime = finder.castView(view, R.id.tv_first_auditTime, "field 'mTvFirstAuditTime'");
        view = finder.findRequiredView(source, R.id.tv_first_auditOpinion, "field 'mTvFirstAuditOpinion'");
        target.mTvFirstAuditOpinion = finder.castView(view, R.id.tv_first_auditOpinion, "field 'mTvFirstAuditOpinion'");
        view = finder.findRequiredView(source, R.id.tv_second_status, "field 'mTvSecondStatus'");
        target.mTvSecondStatus = finder.castView(view, R.id.tv_second_status, "field 'mTvSecondStatus'");
        view = finder.findRequiredView(source, R.id.tv_second_auditUser, "field 'mTvSecondAuditUser'");
        target.mTvSecondAuditUser = finder.castView(view, R.id.tv_second_auditUser, "field 'mTvSecondAuditUser'");
        view = finder.findRequiredView(source, R.id.tv_second_auditTime, "field 'mTvSecondAuditTime'");
        target.mTvSecondAuditTime = finder.castView(view, R.id.tv_second_auditTime, "field 'mTvSecondAuditTime'");
        view = finder.findRequiredView(source, R.id.tv_second_auditOpinion, "field 'mTvSecondAuditOpinion'");
        target.mTvSecondAuditOpinion = finder.castView(view, R.id.tv_second_auditOpinion, "field 'mTvSecondAuditOpinion'");
        view = finder.findRequiredView(source, R.id.iv_release_finish, "field 'mIvReleaseFinish'");
        target.mIvReleaseFinish = finder.castView(view, R.id.iv_release_finish, "field 'mIvReleaseFinish'");
        view = finder.findRequiredView(source, R.id.tv_release, "field 'mTvRelease'");
        target.mTvRelease = finder.castView(view, R.id.tv_release, "field 'mTvRelease'");
        // The second-audit container is bound as a LinearLayout, the field type the adapter
        // toggles to show or hide the second record.
        view = finder.findRequiredView(source, R.id.ll_second_auditOption, "field 'mLlSecondAuditOption'");
        target.mLlSecondAuditOption = finder.castView(view, R.id.ll_second_auditOption, "field 'mLlSecondAuditOption'");
    }

    /**
     * Nulls every bound field so the holder no longer points at views from a discarded layout;
     * reading a field after this gives null.
     */
    @Override public void unbind(T target) {
        target.mTvTitle = null;
        target.mTvFirstStatus = null;
        target.mTvFirstAuditUser = null;
        target.mTvFirstAuditTime = null;
        target.mTvFirstAuditOpinion = null;
        target.mTvSecondStatus = null;
        target.mTvSecondAuditUser = null;
        target.mTvSecondAuditTime = null;
        target.mTvSecondAuditOpinion = null;
        target.mIvReleaseFinish = null;
        target.mTvRelease = null;
        target.mLlSecondAuditOption = null;
    }
}
