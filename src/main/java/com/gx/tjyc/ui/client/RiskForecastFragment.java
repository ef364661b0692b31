/*
 * Shows four prediction results for one customer, passed in the arguments under the key
 * "customer". onViewCreated draws any predictions already held. Only when none are held does it
 * show progress and call getPredict on an IO thread, with the result delivered on the fragment's
 * handler. updateRiskViews maps each PredictData to one group of views by its type (1 to 4). Each
 * group shows two percentages and an outcome label on a colored background.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.client.bean.PredictData;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @类描述:风险预测页面
 */

public class RiskForecastFragment extends BaseOssCaptchaFragment {

    /**
     * Read from the arguments in onCreate; loadPredictData dereferences it, so the arguments must
     * contain a customer.
     */
    private Client.Customer customer;

    /**
     * Null means not yet loaded. Because it is an instance field, a recreated view reuses it and
     * skips the network call.
     */
    private List<PredictData> predictData;

    @Bind(R.id.tv_lsyc_rate)
    TextView mTvLsycRate;
    @Bind(R.id.tv_lsyc_rate2)
    TextView mTvLsycRate2;
    @Bind(R.id.tv_lsyc_rate1)
    TextView mTvLsycRate1;
    @Bind(R.id.tv_ggtyc_rate)
    TextView mTvGgtycRate;
    @Bind(R.id.tv_ggtyc_rate2)
    TextView mTvGgtycRate2;
    @Bind(R.id.tv_ggtyc_rate1)
    TextView mTvGgtycRate1;
    @Bind(R.id.tv_smyc_rate)
    TextView mTvSmycRate;
    @Bind(R.id.tv_smyc_rate2)
    TextView mTvSmycRate2;
    @Bind(R.id.tv_smyc_rate1)
    TextView mTvSmycRate1;
    @Bind(R.id.tv_gmyc_rate)
    TextView mTvGmycRate;
    @Bind(R.id.tv_gmyc_rate2)
    TextView mTvGmycRate2;
    @Bind(R.id.tv_gmyc_rate1)
    TextView mTvGmycRate1;
    @Bind(R.id.tv_lsyc_bg)
    TextView mTvLsycBg;
    @Bind(R.id.tv_ggtyc_bg)
    TextView mTvGgtycBg;
    @Bind(R.id.tv_smyc_bg)
    TextView mTvSmycBg;
    @Bind(R.id.tv_gmyc_bg)
    TextView mTvGmycBg;

    /**
     * Callers put the Serializable customer under "customer" in args.
     */
    public static RiskForecastFragment newInstance(Bundle args) {
        RiskForecastFragment fragment = new RiskForecastFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        if (extra != null) {
            customer = (Client.Customer) extra.getSerializable("customer");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_risk_forecast, container, false);
    }


    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing when the list is empty according to StringUtils.isEmpty. Types other than 1 to
     * 4 are ignored. A later entry with the same type overwrites an earlier one.
     */
    private void updateRiskViews() {
        if (!StringUtils.isEmpty(predictData)) {
            for (PredictData predictData : predictData) {
                if (predictData.getType() == 1) {
                    // The cast truncates rather than rounds: a rate1 of 0.876 becomes 87.6, then
                    // 87, shown as "87%".
                    mTvLsycRate1.setText((int) (predictData.getRate1() * 100) + "%");
                    mTvLsycRate2.setText((int) (predictData.getRate2() * 100) + "%");
                    // A rate of 1 selects the positive outcome. For type 1 that outcome gets
                    // bgColorPink, while types 2 to 4 give pink to the negative outcome instead.
                    if (predictData.getRate() == 1) {
                        mTvLsycRate.setText("会流失");
                        mTvLsycBg.setBackgroundColor(getResources().getColor(R.color.bgColorPink));
                    } else {
                        mTvLsycRate.setText("不会流失");
                        mTvLsycBg.setBackgroundColor(getResources().getColor(R.color.main_content_color));
                    }

                } else if (predictData.getType() == 2) {
                    mTvGgtycRate1.setText((int) (predictData.getRate1() * 100) + "%");
                    mTvGgtycRate2.setText((int) (predictData.getRate2() * 100) + "%");
                    if (predictData.getRate() == 1) {
                        mTvGgtycRate.setText("会开通");
                        mTvGgtycBg.setBackgroundColor(getResources().getColor(R.color.main_content_color));
                    } else {
                        mTvGgtycRate.setText("不会开通");
                        mTvGgtycBg.setBackgroundColor(getResources().getColor(R.color.bgColorPink));
                    }
                } else if (predictData.getType() == 3) {
                    mTvSmycRate1.setText((int) (predictData.getRate1() * 100) + "%");
                    mTvSmycRate2.setText((int) (predictData.getRate2() * 100) + "%");
                    if (predictData.getRate() == 1) {
                        mTvSmycRate.setText("会购买");
                        mTvSmycBg.setBackgroundColor(getResources().getColor(R.color.main_content_color));
                    } else {
                        mTvSmycRate.setText("不会购买");
                        mTvSmycBg.setBackgroundColor(getResources().getColor(R.color.bgColorPink));
                    }
                } else if (predictData.getType() == 4) {
                    mTvGmycRate1.setText((int) (predictData.getRate1() * 100) + "%");
                    mTvGmycRate2.setText((int) (predictData.getRate2() * 100) + "%");
                    if (predictData.getRate() == 1) {
                        mTvGmycRate.setText("会购买");
                        mTvGmycBg.setBackgroundColor(getResources().getColor(R.color.main_content_color));
                    } else {
                        mTvGmycRate.setText("不会购买");
                        mTvGmycBg.setBackgroundColor(getResources().getColor(R.color.bgColorPink));
                    }
                }
            }
        }
    }

    private void loadPredictData() {
        addSubscription(
                ApiFactory.createClientApi().getPredict(customer.getCustid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ClientApi.PredictDataModel>() {
                            @Override
                            public void call(ClientApi.PredictDataModel predictDataModel) {
                                // Called before the success check, so the progress view is removed
                                // even when the server reports failure. In that case the message
                                // is only logged and the views keep their layout values.
                                showContent();
                                if (predictDataModel.isSuccess()) {
                                    predictData = predictDataModel.getData();
                                    updateRiskViews();
                                } else {
                                    Logger.debug(predictDataModel.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A transport failure switches to the base error state rather than
                                // content.
                                showError();
                                Logger.debug(throwable.getMessage());
                            }
                        })
        );

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Redraws held data first when the view is recreated; on a first view predictData is null
        // and this does nothing.
        updateRiskViews();
        // Only an empty cache starts a request, so returning to this screen does not fetch again.
        if (predictData == null) {
            showProgress();
            loadPredictData();
        }
    }
}
