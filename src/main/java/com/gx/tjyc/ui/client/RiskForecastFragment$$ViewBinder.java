/*
 * Connects the sixteen TextViews of RiskForecastFragment to their ids in the given source. There
 * are four groups: lsyc, ggtyc, smyc and gmyc. Each group binds three text views (rate, rate2,
 * rate1), and then each group's background view is bound. No listeners are attached, so binding
 * only assigns fields. unbind nulls all sixteen fields, so the fragment stops holding views after
 * its view is gone.
 */
package com.gx.tjyc.ui.client;

import android.view.View;

import butterknife.ButterKnife;

import com.gx.tjyc.R;

public class RiskForecastFragment$$ViewBinder<T extends RiskForecastFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, which fails with the quoted field name in its message
     * when an id is missing. The layout passed in must therefore hold all sixteen ids. Lookups are
     * independent, so their order has no effect beyond which missing id is reported first.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The lsyc group: the result label and two percentage texts, all filled by updateRiskViews
        // for predictions of type 1.
        view = finder.findRequiredView(source, R.id.tv_lsyc_rate, "field 'mTvLsycRate'");
        target.mTvLsycRate = finder.castView(view, R.id.tv_lsyc_rate, "field 'mTvLsycRate'");
        view = finder.findRequiredView(source, R.id.tv_lsyc_rate2, "field 'mTvLsycRate2'");
        target.mTvLsycRate2 = finder.castView(view, R.id.tv_lsyc_rate2, "field 'mTvLsycRate2'");
        view = finder.findRequiredView(source, R.id.tv_lsyc_rate1, "field 'mTvLsycRate1'");
        target.mTvLsycRate1 = finder.castView(view, R.id.tv_lsyc_rate1, "field 'mTvLsycRate1'");
        // The ggtyc group, filled for type 2 predictions.
        view = finder.findRequiredView(source, R.id.tv_ggtyc_rate, "field 'mTvGgtycRate'");
        target.mTvGgtycRate = finder.castView(view, R.id.tv_ggtyc_rate, "field 'mTvGgtycRate'");
        view = finder.findRequiredView(source, R.id.tv_ggtyc_rate2, "field 'mTvGgtycRate2'");
        target.mTvGgtycRate2 = finder.castView(view, R.id.tv_ggtyc_rate2, "field 'mTvGgtycRate2'");
        view = finder.findRequiredView(source, R.id.tv_ggtyc_rate1, "field 'mTvGgtycRate1'");
        target.mTvGgtycRate1 = finder.castView(view, R.id.tv_ggtyc_rate1, "field 'mTvGgtycRate1'");
        // The smyc group, filled for type 3 predictions.
        view = finder.findRequiredView(source, R.id.tv_smyc_rate, "field 'mTvSmycRate'");
        target.mTvSmycRate = finder.castView(view, R.id.tv_smyc_rate, "field 'mTvSmycRate'");
        view = finder.findRequiredView(source, R.id.tv_smyc_rate2, "field 'mTvSmycRate2'");
        target.mTvSmycRate2 = finder.castView(view, R.id.tv_smyc_rate2, "field 'mTvSmycRate2'");
        view = finder.findRequiredView(source, R.id.tv_smyc_rate1, "field 'mTvSmycRate1'");
        target.mTvSmycRate1 = finder.castView(view, R.id.tv_smyc_rate1, "field 'mTvSmycRate1'");
        // The gmyc group, filled for type 4 predictions.
        view = finder.findRequiredView(source, R.id.tv_gmyc_rate, "field 'mTvGmycRate'");
        target.mTvGmycRate = finder.castView(view, R.id.tv_gmyc_rate, "field 'mTvGmycRate'");
        view = finder.findRequiredView(source, R.id.tv_gmyc_rate2, "field 'mTvGmycRate2'");
        target.mTvGmycRate2 = finder.castView(view, R.id.tv_gmyc_rate2, "field 'mTvGmycRate2'");
        view = finder.findRequiredView(source, R.id.tv_gmyc_rate1, "field 'mTvGmycRate1'");
        target.mTvGmycRate1 = finder.castView(view, R.id.tv_gmyc_rate1, "field 'mTvGmycRate1'");
        // The four background views whose color updateRiskViews switches according to each group's
        // predicted outcome.
        view = finder.findRequiredView(source, R.id.tv_lsyc_bg, "field 'mTvLsycBg'");
        target.mTvLsycBg = finder.castView(view, R.id.tv_lsyc_bg, "field 'mTvLsycBg'");
        view = finder.findRequiredView(source, R.id.tv_ggtyc_bg, "field 'mTvGgtycBg'");
        target.mTvGgtycBg = finder.castView(view, R.id.tv_ggtyc_bg, "field 'mTvGgtycBg'");
        view = finder.findRequiredView(source, R.id.tv_smyc_bg, "field 'mTvSmycBg'");
        target.mTvSmycBg = finder.castView(view, R.id.tv_smyc_bg, "field 'mTvSmycBg'");
        view = finder.findRequiredView(source, R.id.tv_gmyc_bg, "field 'mTvGmycBg'");
        target.mTvGmycBg = finder.castView(view, R.id.tv_gmyc_bg, "field 'mTvGmycBg'");
    }

    /**
     * Clears the same sixteen fields bind assigned, in the same grouping.
     */
    @Override public void unbind(T target) {
        target.mTvLsycRate = null;
        target.mTvLsycRate2 = null;
        target.mTvLsycRate1 = null;
        target.mTvGgtycRate = null;
        target.mTvGgtycRate2 = null;
        target.mTvGgtycRate1 = null;
        target.mTvSmycRate = null;
        target.mTvSmycRate2 = null;
        target.mTvSmycRate1 = null;
        target.mTvGmycRate = null;
        target.mTvGmycRate2 = null;
        target.mTvGmycRate1 = null;
        target.mTvLsycBg = null;
        target.mTvGgtycBg = null;
        target.mTvSmycBg = null;
        target.mTvGmycBg = null;
    }
}
