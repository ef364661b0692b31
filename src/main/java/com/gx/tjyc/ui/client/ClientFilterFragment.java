/*
 * Shows a filter panel for the client list: two numeric ranges typed into EditTexts, plus a
 * three-column grid of business items fetched from the client API once the view is created. The
 * grid adapter is built only after a successful fetch, so the reset and expand handlers tolerate a
 * null adapter. On OK, onClick checks both ranges with isRangeValid, joins selectedNames with
 * commas and hands the raw texts and that string to the FilterListener given to newInstance.
 * Expanding toggles the adapter and swaps the label and arrow.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.BusinessData;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

// 客户过滤筛选页
public class ClientFilterFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.tv_expend)
    TextView mTvExpend;
    @Bind(R.id.iv_arrow)
    ImageView mIvArrow;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.et_zichan_min)
    EditText mEtZichanMin;
    @Bind(R.id.et_zichan_max)
    EditText mEtZichanMax;
    @Bind(R.id.et_shizhi_min)
    EditText mEtShizhiMin;
    @Bind(R.id.et_shizhi_max)
    EditText mEtShizhiMax;

    private FilterAdapter adapter;

    /**
     * Empty until the fetch succeeds; the success callback replaces it with the returned list
     * before the adapter is built.
     */
    private List<BusinessData.BusinessItem> businessItems = new ArrayList<>();
    /**
     * Given to FilterAdapter in setupList; onClick reads this field's list to build the classify
     * string and clears it on reset.
     */
    private List<String> selectedNames = new ArrayList<>();

    private FilterListener filterListener;
    /**
     * Tracks the grid state and is toggled together with adapter.setExpanded.
     */
    private boolean expanded = false;

    // 过滤器的监听器接口
    interface FilterListener {
        /**
         * The four range values arrive as the typed text, which may be blank; classify is the
         * comma-joined selected names, or an empty string when none are selected.
         */
        void onFilter(String minAsset, String maxAsset,
                      String minValue, String maxValue, String classify);
    }

    /**
     * The listener is kept only in a field, not in the fragment arguments.
     */
    public static ClientFilterFragment newInstance(FilterListener listener) {
        ClientFilterFragment fragment = new ClientFilterFragment();
        fragment.setFilterListener(listener);
        return fragment;
    }

    private void setupList() {
        // Called from the fetch's success callback, creating a new adapter over the businessItems
        // list just received.
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new FilterAdapter(getActivity(), businessItems, selectedNames);
        mRvList.setAdapter(adapter);
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches the business list each time the view is created.
        loadBusinessData();
    }

    /**
     * Blank counts as 0, and 0 means no bound on that side, so only two nonzero values are
     * compared. ("5","3") fails; ("","3") and ("0","-1") pass; any text that Float.parseFloat
     * rejects fails the whole check.
     */
    private boolean isRangeValid(String minStr, String maxStr) {
        float min;
        float max;
        try {
            min = StringUtils2.isBlank(minStr) ? 0f : Float.parseFloat(minStr);
            max = StringUtils2.isBlank(maxStr) ? 0f : Float.parseFloat(maxStr);
        } catch (NumberFormatException e) {
            return false;
        }
        if (min == 0 || max == 0) return true;
        return min <= max;
    }

    private void loadBusinessData() {
        // The request runs on the IO scheduler and is retried as TimeoutRetryFunc decides. Its
        // result is delivered through the fragment's handler, so the adapter is built on that
        // handler's thread.
        Subscription subscription = ApiFactory.createClientApi()
                .getBusinessList()
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<DataModel<List<BusinessData.BusinessItem>>>() {
                    @Override
                    public void call(DataModel<List<BusinessData.BusinessItem>> model) {
                        // A response not marked as a success is ignored, leaving the grid without
                        // an adapter.
                        if (model.isSuccess()) {
                            businessItems = model.getData();
                            setupList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the grid stays empty and no message is shown.
                        Logger.error(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    @OnClick({ R.id.tv_reset, R.id.tv_ok, R.id.ll_expand })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                DensityUtil.hideSoftInput(getActivity());
                // Clears the selection list and the four inputs, then redraws the grid if it
                // exists.
                selectedNames.clear();
                mEtZichanMin.setText("");
                mEtZichanMax.setText("");
                mEtShizhiMin.setText("");
                mEtShizhiMax.setText("");
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_ok:
                DensityUtil.hideSoftInput(getActivity());
                String minAsset = mEtZichanMin.getText().toString();
                String maxAsset = mEtZichanMax.getText().toString();
                String minValue = mEtShizhiMin.getText().toString();
                String maxValue = mEtShizhiMax.getText().toString();

                // Both ranges must pass; otherwise a toast asks for new input and the listener is
                // not called.
                if (isRangeValid(minAsset, maxAsset)
                        && isRangeValid(minValue, maxValue)) {
                    if (filterListener != null) {
                        StringBuilder items = new StringBuilder();
                        if (selectedNames != null && selectedNames.size() > 0) {
                            for (String name : selectedNames) {
                                items.append(name).append(",");
                            }
                            // Replaces the trailing comma with a space, which trim then removes.
                            // For example, ["A","B"] builds "A,B,", becomes "A,B " and is sent as
                            // "A,B"; with no selection the string stays empty.
                            int index = items.lastIndexOf(",");
                            items.setCharAt(index, ' ');
                        }

                        filterListener.onFilter(minAsset, maxAsset,
                                minValue, maxValue, items.toString().trim());
                    }
                }
                else
                    ToastUtils.showMessage("输入有误，请重新输入");
                break;
            case R.id.ll_expand:
                // Before the list has loaded, tapping expand does nothing and expanded stays
                // false.
                if (adapter == null) {
                    break;
                }
                // The adapter receives the new state first and then the flag flips, so both stay
                // in step.
                adapter.setExpanded(!expanded);
                expanded = !expanded;
                // The label text and arrow icon follow the new state.
                if(expanded) {
                    mTvExpend.setText("收起");
                    mIvArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                }
                else {
                    mTvExpend.setText("展开");
                    mIvArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arraw));
                }
                break;
        }
    }

    private void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }
}
