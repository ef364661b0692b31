/*
 * Adds a centred header to the toolbar when the view is created, then requests the hot timeline
 * off the main thread. A successful response is stored and handed to a new HotOpinionAdapter on a
 * vertical list. The progress bar shows while the request runs and hides on every outcome;
 * failures are only logged. A bus event with code 120 later writes new visit counts into the
 * stored list and refreshes its first row. A scroll listener snaps the list to the top when a
 * fling settles close to it.
 */
package com.gx.tjyc.ui.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DataFragment extends BaseOssCaptchaFragment {

    private final int pageSize = 20;


    @Bind(R.id.rv_hot_topic)
    RecyclerView mRvHotTopic;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Both fields are assigned together in showOpinionList and stay null until a successful load.
     */
    private HotOpinionAdapter hotOpinionAdapter;
    private ShopApi.HotOpinionList opinionList;


    private void loadHotOpinions() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The request runs on RxJava's io scheduler and the callbacks on a scheduler built from
        // the fragment's handler, where the views are touched. retry resubscribes as
        // TimeoutRetryFunc's function decides, before any error reaches the error callback.
        this.addSubscription(ApiFactory.createShopApi().getHotTimeline().subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler())).retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<DataModel<ShopApi.HotOpinionList>>() {
                    @Override
                    public void call(DataModel<ShopApi.HotOpinionList> stringDataModel) {
                        // A response that isn't isSuccess still hides the spinner but leaves the
                        // list untouched.
                        mProgressBar.setVisibility(View.GONE);
                        if (stringDataModel.isSuccess()) {
                            showOpinionList(stringDataModel.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, so the list keeps whatever it showed before.
                        mProgressBar.setVisibility(View.GONE);
                        Logger.debug(throwable.getMessage());
                    }
                }));

    }

    private void setupToolbar(Toolbar toolbar) {
        // Inflating with the toolbar as parent but without attaching gives the header
        // Toolbar.LayoutParams, which the cast below relies on. It is then centred and added by
        // hand.
        final View v = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) v.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(v, layoutParams);

        TextView tvTitle = ((TextView) v.findViewById(R.id.title));
        tvTitle.setText(getName());

        final ImageView back = (ImageView) v.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The back arrow hands off to the activity's back handling, as the system back key does.
        back.setOnClickListener(clickedView -> getActivity().onBackPressed());

    }

    private void showOpinionList(ShopApi.HotOpinionList opinionList) {
        this.opinionList = opinionList;

        // A new layout manager and a new adapter are installed on each call, so the list is
        // rebuilt from the latest data.
        mRvHotTopic.setLayoutManager(new LinearLayoutManager(getActivity()));


        mRvHotTopic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the topmost child is checked: its adapter position must be 0 and the list
                // must be settling after a fling.
                if (recyclerView.getChildCount() > 0) {
                    int firstVisibleItem = recyclerView.getChildViewHolder(recyclerView.getChildAt(0)).getAdapterPosition();
                    int state = recyclerView.getScrollState();
                    if (0 == firstVisibleItem && RecyclerView.SCROLL_STATE_SETTLING == state) {
                        int top = recyclerView.getChildAt(0).getTop();

                        // 接近顶部时直接回到第一项
                        if (-20 <= top && 20 >= top) {
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }

            }
        });
        hotOpinionAdapter = new HotOpinionAdapter(getActivity(), this.opinionList);
        mRvHotTopic.setAdapter(hotOpinionAdapter);
    }


    @Override
    protected String getName() {
        return "数据统计";
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_shop_data, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        loadHotOpinions();
    }

    /**
     * Otto delivers TaggedValue events here once the fragment is registered on a bus. Only code
     * 120 is acted on.
     */
    @Subscribe
    @Override
    public void onNotify(TaggedValue tv) {
        switch (tv.getCode()) {
            case 120:
                // 更新访客统计
                ShopApi.VisitorList visitorList = (ShopApi.VisitorList) tv.getValue();
                // opinionList and hotOpinionAdapter are only set after a successful load, so an
                // event arriving before that is ignored.
                if (opinionList == null) {
                    break;
                }
                // The counts are written into the stored list in place. Row 0 is then rebound to
                // show them, and the list scrolls back so that row is visible.
                opinionList.setToday_vist_cnt(visitorList.getToday_vist_cnt());
                opinionList.setTotal_vist_cnt(visitorList.getTotal_vist_cnt());
                hotOpinionAdapter.notifyItemChanged(0);
                mRvHotTopic.scrollToPosition(0);
                break;
            default:
                break;
        }
    }
}
