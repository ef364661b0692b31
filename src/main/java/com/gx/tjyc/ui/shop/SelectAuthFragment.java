/*
 * Lets the user choose who may see something: either everyone, or only users matching a risk
 * level, one or more investment terms and one investment variety. The arguments carry the previous
 * choice. loadAuthData fetches the option lists, showing a cached copy first, and renderAuthData
 * builds one tappable row per option, preselecting rows whose ids match that choice. The tap
 * handlers keep row selection, the three checked flags and isPublic in step, and they show the
 * public tag only when no criterion is chosen. The confirm button copies the row state into fields
 * through saveSelections and returns them to the activity as an OK result.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Each option row stores its option id as its view id and the user's choice as its selected state.
 * The layout itself therefore holds the live selection until saveSelections copies it into the
 * fields.
 */
public class SelectAuthFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.iv_public_tag)
    ImageView mIvPublicTag;
    @Bind(R.id.rl_public)
    RelativeLayout mRlPublic;
    @Bind(R.id.iv_risk_tag)
    ImageView mIvRiskTag;
    @Bind(R.id.iv_risk_down_up)
    ImageView mIvRiskDownUp;
    @Bind(R.id.rl_auth)
    RelativeLayout mRlAuth;
    @Bind(R.id.ll_risk_level_group)
    LinearLayout mLlRiskLevelGroup;
    @Bind(R.id.iv_term_tag)
    ImageView mIvTermTag;
    @Bind(R.id.iv_term_down_up)
    ImageView mIvTermDownUp;
    @Bind(R.id.rl_investment_term)
    RelativeLayout mRlInvestmentTerm;
    @Bind(R.id.ll_inverstment_term_group)
    LinearLayout mLlInverstmentTermGroup;
    @Bind(R.id.iv_type_tag)
    ImageView mIvTypeTag;
    @Bind(R.id.iv_type_down_up)
    ImageView mIvTypeDownUp;
    @Bind(R.id.rl_investment_type)
    RelativeLayout mRlInvestmentType;
    @Bind(R.id.ll_inverstment_type_group)
    LinearLayout mLlInverstmentTypeGroup;

    /**
     * True when no criterion applies. Any row selection clears it, and only a tap on the public
     * row sets it again.
     */
    private boolean isPublic = true;
    /**
     * Selected risk option id, with 0 meaning none; an option whose id is 0 can therefore never be
     * preselected in renderAuthData.
     */
    private int safeStatus;
    /**
     * Selected term ids, or null for none; after saveSelections, slots for unselected rows hold 0.
     */
    private int investTerm[];
    private int investVarieties;
    /**
     * Last data passed to renderAuthData; it goes back with the result and stays null if nothing
     * was rendered.
     */
    private ShopApi.ComplianceMode.ComplianceData complianceData;
    /**
     * The three flags are set only by the tap handlers, never by preselection in renderAuthData;
     * together they decide whether the public tag shows.
     */
    private boolean riskChecked = false;
    private boolean termChecked = false;
    private boolean typeChecked = false;

    @Override
    protected String getName() {
        return "谁可以看";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stand: public, with no risk level, term or variety.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.isPublic = bundle.getBoolean("is_public");
            this.safeStatus = bundle.getInt("safe_status");
            // getIntArray returns null when the key is absent, which renderAuthData treats as no
            // preselected terms.
            this.investTerm = bundle.getIntArray("invest_term");
            this.investVarieties = bundle.getInt("invest_varieties");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());
        // renderAuthData may run right here from the cache, so the bound views must already exist
        // when this is called.
        loadAuthData();
    }

    private void initToolbar(Toolbar toolbar) {
        // Inflating with the toolbar as parent but not attaching gives the header
        // Toolbar.LayoutParams, which the cast on the next line relies on.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) headerView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(headerView, layoutParams);
        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) headerView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leaves like the system back key and sets no result, so the caller
                // keeps its previous choice.
                getActivity().onBackPressed();
            }
        });
    }

    private void loadAuthData() {
        // Show cached data right away; fresh data is only rendered when nothing was cached
        ShopApi.ComplianceMode.ComplianceData cache = (ShopApi.ComplianceMode.ComplianceData) PaperStore.load("show_auth_init_data");
        if (cache != null) {
            renderAuthData(cache);
        } else {
            // The progress dialog appears only when there is nothing cached to show meanwhile.
            showProgressDialog();
        }
        // The request always runs, even with a cache, so that the cache is refreshed. It works on
        // an IO thread and delivers on the fragment's handler, where views may be touched.
        addSubscription(ApiFactory.createShopApi().getComplianceInit()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ShopApi.ComplianceMode>() {
                    @Override
                    public void call(ShopApi.ComplianceMode complianceMode) {
                        // Dismissed unconditionally, so this must tolerate the case where no
                        // dialog was shown because the cache hit.
                        dismissProgressDialog();
                        // A non-success response renders nothing and leaves the cache unchanged;
                        // with no cache the option groups stay empty.
                        if (complianceMode.isSuccess()) {
                            // With a cache, the rows on screen may already carry the user's taps,
                            // so fresh data is stored for the next visit instead of rebuilding the
                            // rows now.
                            if (cache == null) {
                                renderAuthData(complianceMode.getData());
                            }
                            PaperStore.save("show_auth_init_data", complianceMode.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any network or parsing failure closes the screen after a toast, even
                        // when cached rows are already shown.
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showNetworkError();
                        getActivity().onBackPressed();
                    }
                }));
    }

    private void renderAuthData(ShopApi.ComplianceMode.ComplianceData data) {
        if (data != null) {
            // The public tag starts from the incoming isPublic; later it is driven by the checked
            // flags.
            int visible = isPublic ? View.VISIBLE : View.INVISIBLE;
            mIvPublicTag.setVisibility(visible);
            complianceData = data;
            // Each map is expected to hold one id-to-label entry, for example {"2": "Low"}, which
            // becomes a row whose TextView has id 2 and text "Low".
            List<HashMap<String, String>> safetyStatus = data.getSafe_status();
            if (safetyStatus != null) {
                // Clearing first keeps a second render from appending duplicate rows.
                mLlRiskLevelGroup.removeAllViews();
                for (HashMap<String, String> map : safetyStatus) {
                    // Inflated without a parent; the row gets its layout params when it is added
                    // below.
                    RelativeLayout layoutRadioItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_auth_radio_item, null);
                    Set<Map.Entry<String, String>> entrys = map.entrySet();
                    for (Map.Entry<String, String> entry : entrys) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // The label is the row's first child, and the other handlers reach it the
                        // same way through getChildAt(0).
                        final TextView textView = (TextView) layoutRadioItem.getChildAt(0);
                        // The key becomes the view id, so a non-numeric key throws
                        // NumberFormatException.
                        textView.setId(Integer.valueOf(key));
                        textView.setText(value);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRiskItemSelected(textView);
                            }
                        });
                        // With safeStatus 2 and the row above, the row starts selected and the
                        // risk tag shows.
                        if (safeStatus != 0 && safeStatus == textView.getId()) {
                            textView.setSelected(true);
                            mIvRiskTag.setVisibility(View.VISIBLE);
                        }
                        // Risk and term rows are 48dp high, converted to pixels for the current
                        // screen density.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 48.0F));
                        mLlRiskLevelGroup.addView(layoutRadioItem, layoutParams);
                    }

                }
            }
            List<HashMap<String, String>> investTermList = data.getInvest_term();
            if (investTermList != null) {
                mLlInverstmentTermGroup.removeAllViews();
                for (HashMap<String, String> map : investTermList) {
                    RelativeLayout layoutMultiItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_auth_multi_item, null);
                    Set<Map.Entry<String, String>> entrys = map.entrySet();
                    for (Map.Entry<String, String> entry : entrys) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        final TextView textView = (TextView) layoutMultiItem.getChildAt(0);
                        textView.setId(Integer.valueOf(key));
                        textView.setText(value);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Terms are multi-choice: a tap only flips this row, and the
                                // others keep their state.
                                textView.setSelected(!textView.isSelected());
                                updateTermSelection();
                            }
                        });
                        // Every id in investTerm is compared with this row, so several term rows
                        // can start selected.
                        if (investTerm != null) {
                            for (int term : investTerm) {
                                if (term == textView.getId()) {
                                    textView.setSelected(true);
                                    mIvTermTag.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 48.0F));
                        mLlInverstmentTermGroup.addView(layoutMultiItem, layoutParams);
                    }
                }
            }
            List<HashMap<String, String>> investVarietyList = data.getInvest_varieties();
            if (investVarietyList != null) {
                mLlInverstmentTypeGroup.removeAllViews();
                for (HashMap<String, String> map : investVarietyList) {
                    RelativeLayout layoutRadioItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_auth_radio_item, null);
                    Set<Map.Entry<String, String>> entrys = map.entrySet();
                    for (Map.Entry<String, String> entry : entrys) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        final TextView textView = (TextView) layoutRadioItem.getChildAt(0);
                        textView.setId(Integer.valueOf(key));
                        textView.setText(value);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onTypeItemSelected(textView);
                            }
                        });
                        if (investVarieties != 0 && investVarieties == textView.getId()) {
                            textView.setSelected(true);
                            mIvTypeTag.setVisibility(View.VISIBLE);
                        }
                        // Variety rows are 68dp high, taller than the other two groups.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 68.0F));
                        mLlInverstmentTypeGroup.addView(layoutRadioItem, layoutParams);
                    }
                }
            }
        }
    }

    private void updateTermSelection() {
        // The scan over all rows, not the tapped row's new state, decides whether any term remains
        // chosen.
        boolean flag = false;
        for (int i = 0; i < mLlInverstmentTermGroup.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) mLlInverstmentTermGroup.getChildAt(i);
            final TextView textView = (TextView) layout.getChildAt(0);
            if (textView.isSelected()) {
                // Any chosen criterion makes the choice non-public.
                isPublic = false;
                termChecked = true;
                flag = true;
            }
        }
        if (!flag) {
            // With no term row selected, the stored terms are dropped so an old array is not
            // returned.
            investTerm = null;
            termChecked = false;
        }
        mIvTermTag.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        // The public tag shows only when none of the three groups has a tap-made selection.
        int visible = (riskChecked || termChecked || typeChecked) ? View.INVISIBLE : View.VISIBLE;
        mIvPublicTag.setVisibility(visible);
    }

    private void onTypeItemSelected(TextView textView) {
        // Tapping an already selected row deselects it and leaves the group with no choice.
        boolean selected = textView.isSelected();
        // Single choice: clear the other items before selecting this one
        if (!selected) {
            for (int i = 0; i < mLlInverstmentTypeGroup.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) mLlInverstmentTypeGroup.getChildAt(i);
                TextView childRx = (TextView) layout.getChildAt(0);
                if (childRx.isSelected()) {
                    childRx.setSelected(false);
                }
            }
        }
        // For an unselected row this runs after the clearing loop, so exactly one row ends up
        // selected.
        textView.setSelected(!selected);
        boolean flag = false;
        for (int i = 0; i < mLlInverstmentTypeGroup.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) mLlInverstmentTypeGroup.getChildAt(i);
            final TextView textView2 = (TextView) layout.getChildAt(0);
            if (textView2.isSelected()) {
                isPublic = false;
                typeChecked = true;
                flag = true;
            }
        }
        if (!flag) {
            // Zero marks no variety, matching the 0 check used for preselection.
            investVarieties = 0;
            typeChecked = false;
        }
        mIvTypeTag.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        int visible = (riskChecked || termChecked || typeChecked) ? View.INVISIBLE : View.VISIBLE;
        mIvPublicTag.setVisibility(visible);
    }

    /**
     * Same single-choice handling as onTypeItemSelected, applied to the risk group, safeStatus and
     * riskChecked.
     */
    private void onRiskItemSelected(TextView textView) {
        boolean selected = textView.isSelected();
        // Single choice: clear the other items before selecting this one
        if (!selected) {
            for (int i = 0; i < mLlRiskLevelGroup.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) mLlRiskLevelGroup.getChildAt(i);
                TextView childRx = (TextView) layout.getChildAt(0);
                if (childRx.isSelected()) {
                    childRx.setSelected(false);
                }
            }
        }
        textView.setSelected(!selected);
        boolean flag = false;
        for (int i = 0; i < mLlRiskLevelGroup.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) mLlRiskLevelGroup.getChildAt(i);
            final TextView textView2 = (TextView) layout.getChildAt(0);
            if (textView2.isSelected()) {
                isPublic = false;
                riskChecked = true;
                flag = true;
            }
        }

        if (!flag) {
            safeStatus = 0;
            riskChecked = false;
        }
        mIvRiskTag.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        int visible = (riskChecked || termChecked || typeChecked) ? View.INVISIBLE : View.VISIBLE;
        mIvPublicTag.setVisibility(visible);
    }

    /**
     * Clears the selected state of every row in all three groups, hides their tags and turns their
     * arrows down; it does not change whether a group is expanded.
     */
    private void resetSelections() {
        for (int i = 0; i < mLlRiskLevelGroup.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) mLlRiskLevelGroup.getChildAt(i);
            final TextView textView = (TextView) layout.getChildAt(0);
            if (textView.isSelected()) {
                textView.setSelected(false);
            }
        }
        mIvRiskTag.setVisibility(View.INVISIBLE);
        mIvRiskDownUp.setImageResource(R.drawable.ic_arrow_down);

        for (int i = 0; i < mLlInverstmentTermGroup.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) mLlInverstmentTermGroup.getChildAt(i);
            final TextView textView = (TextView) layout.getChildAt(0);
            if (textView.isSelected()) {
                textView.setSelected(false);
            }
        }
        mIvTermTag.setVisibility(View.INVISIBLE);
        mIvTermDownUp.setImageResource(R.drawable.ic_arrow_down);

        for (int i = 0; i < mLlInverstmentTypeGroup.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) mLlInverstmentTypeGroup.getChildAt(i);
            final TextView textView = (TextView) layout.getChildAt(0);
            if (textView.isSelected()) {
                textView.setSelected(false);
            }
        }
        mIvTypeTag.setVisibility(View.INVISIBLE);
        mIvTypeDownUp.setImageResource(R.drawable.ic_arrow_down);
    }

    /**
     * Copies the row state into the fields that onViewClicked returns. It must run before the
     * result is built, because the tap handlers only clear fields and never store new ids.
     */
    private void saveSelections() {
        if (isPublic) {
            // Public discards every criterion, whatever rows may still look selected.
            safeStatus = 0;
            investTerm = null;
            investVarieties = 0;
        } else {
            isPublic = false;
            for (int i = 0; i < mLlRiskLevelGroup.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) mLlRiskLevelGroup.getChildAt(i);
                final TextView textView = (TextView) layout.getChildAt(0);
                if (textView.isSelected()) {
                    // If several rows were selected the last one wins; single-choice tapping
                    // allows at most one.
                    safeStatus = textView.getId();
                }
            }
            // One slot per term item; unselected items stay 0
            investTerm = new int[mLlInverstmentTermGroup.getChildCount()];
            for (int i = 0; i < mLlInverstmentTermGroup.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) mLlInverstmentTermGroup.getChildAt(i);
                final TextView textView = (TextView) layout.getChildAt(0);
                if (textView.isSelected()) {
                    // With three term rows of ids 1, 3 and 6 and the first and last selected, the
                    // array becomes {1, 0, 6}.
                    investTerm[i] = textView.getId();
                }
            }
            for (int i = 0; i < mLlInverstmentTypeGroup.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) mLlInverstmentTypeGroup.getChildAt(i);
                final TextView textView = (TextView) layout.getChildAt(0);
                if (textView.isSelected()) {
                    // If no variety row is selected, investVarieties keeps its current value here.
                    investVarieties = textView.getId();
                }
            }
        }
    }

    @OnClick({R.id.rl_public, R.id.rl_investment_term, R.id.rl_investment_type, R.id.rl_auth, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_public:
                // The tag visibility stands in for the current "public" state. resetSelections
                // leaves isPublic and the checked flags as they were, so they are reset here.
                boolean isCurrentPublic = (mIvPublicTag.getVisibility() == View.VISIBLE);
                // If the public tag is already showing there is nothing to reset.
                if (!isCurrentPublic) {
                    resetSelections();
                    isPublic = true;
                    riskChecked = false;
                    termChecked = false;
                    typeChecked = false;
                    mIvPublicTag.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_auth:
                // Each header toggles its group between visible and gone and flips its arrow to
                // match; the selection is untouched.
                boolean b1 = mLlRiskLevelGroup.getVisibility() == View.VISIBLE;
                if (b1) {
                    mLlRiskLevelGroup.setVisibility(View.GONE);
                    mIvRiskDownUp.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    mLlRiskLevelGroup.setVisibility(View.VISIBLE);
                    mIvRiskDownUp.setImageResource(R.drawable.ic_arrow_up);
                }
                break;
            case R.id.rl_investment_term:
                boolean b2 = mLlInverstmentTermGroup.getVisibility() == View.VISIBLE;
                if (b2) {
                    mLlInverstmentTermGroup.setVisibility(View.GONE);
                    mIvTermDownUp.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    mLlInverstmentTermGroup.setVisibility(View.VISIBLE);
                    mIvTermDownUp.setImageResource(R.drawable.ic_arrow_up);
                }
                break;
            case R.id.rl_investment_type:
                boolean b3 = mLlInverstmentTypeGroup.getVisibility() == View.VISIBLE;
                if (b3) {
                    mLlInverstmentTypeGroup.setVisibility(View.GONE);
                    mIvTypeDownUp.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    mLlInverstmentTypeGroup.setVisibility(View.VISIBLE);
                    mIvTypeDownUp.setImageResource(R.drawable.ic_arrow_up);
                }
                break;
            case R.id.tv_sure:
                // saveSelections runs first so the fields reflect the rows currently selected on
                // screen.
                saveSelections();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_public", isPublic);
                bundle.putInt("safe_status", safeStatus);
                // The term array is null when the choice is public or when every term row was
                // deselected.
                bundle.putIntArray("invest_term", investTerm);
                bundle.putInt("invest_varieties", investVarieties);
                bundle.putSerializable("compliance_data", complianceData);
                Intent data = new Intent();
                data.putExtras(bundle);
                // The result goes to the host activity before leaving, so its receiver sees these
                // extras under the keys written above.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
