/*
 * Shows a paged list of versions from the version API, with pull-to-refresh and load-more.
 * onCreate starts the first load. onLoadStart sends the request off the main thread and delivers
 * the result on the fragment's handler to onLoadSuccess or onLoadError, which update versionList
 * and page before the base class's handler runs. versionList is the same list object handed to
 * VersionLogAdapter, so updateView only needs notifyDataSetChanged to show new data.
 * updateStateView, called from onViewCreated, attaches the refresh listener, the scroll listener
 * and the adapter.
 */
package com.gx.tjyc.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.bean.Version;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VersionLogFragment extends BaseListFragment<VersionApi.VersionListModel> {

    @Bind(R.id.rv_log_list)
    RecyclerView         mRvLogList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout   mRefreshLayout;
    /**
     * Shared with VersionLogAdapter by reference and filled in place with clear and addAll, never
     * reassigned, so the adapter always reads current data.
     */
    private List<Version> versionList = new ArrayList<>();
    /**
     * The last page shown; a "more" load asks for the one after it, any other load for page 1.
     */
    private int page = 1;

    /**
     * Adds the shared header layout centred in the toolbar and titles it with getName(). Its back
     * button goes through the activity's back handling, and the menu icon is hidden but still
     * takes its space (INVISIBLE, not GONE).
     */
    private void addToolbarHeader(Toolbar toolbar) {
        View toolbarHeader = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) toolbarHeader.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(toolbarHeader, layoutParams);
        TextView title = (TextView) toolbarHeader.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) toolbarHeader.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ImageView menu = (ImageView) toolbarHeader.findViewById(R.id.menu);
        menu.setVisibility(View.INVISIBLE);
    }

    /**
     * Pull-to-refresh starts a Refresh load, LoadMoreScrollListener gets this fragment as its
     * callback, and the adapter is built over versionList.
     */
    private void updateStateView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoadStart(LoadType.Refresh);
            }
        });
        mRvLogList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvLogList.addOnScrollListener(new LoadMoreScrollListener(this));
        mRvLogList.setAdapter(new VersionLogAdapter(getActivity(), versionList, this));

    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // No second request is sent while isLoading() is true, so pull, scroll and initial loads
        // cannot overlap.
        if (isLoading()) {
            return;
        }
        super.onLoadStart(loadType);
        // A More load asks for page + 1 and every other type for page 1; page itself only moves in
        // onLoadSuccess. E.g. with page 3, More requests 4, and if that fails page stays 3, so the
        // next More asks for 4 again.
        addSubscription(ApiFactory.createVersionApi().getVersionList(loadType == LoadType.More ? page + 1 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<VersionApi.VersionListModel>() {
                    @Override
                    public void call(VersionApi.VersionListModel model) {
                        // The load type is copied onto the model so that onLoadSuccess can use
                        // isMore() to choose between appending and replacing.
                        model.setLoadType(loadType);
                        onLoadSuccess(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.error(throwable.getMessage());
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onLoadSuccess(VersionApi.VersionListModel model) {
        if (model.isSuccess()) {
            // Set true only when exactly 10 entries came back: 10 gives true, while 7 or missing
            // data gives false. A response that is not successful leaves it unchanged.
            refreshing = model.getData() != null && model.getData().getVerlist().size() == 10;
            if (model.getData() != null) {
                Logger.info("请求成功：" + model.getData().getVerlist());
                // A More result appends and advances page by one; any other type resets page to 1
                // and replaces the list contents.
                if (model.isMore()) {
                    page++;
                    versionList.addAll(model.getData().getVerlist());
                } else {
                    page = 1;
                    versionList.clear();
                    versionList.addAll(model.getData().getVerlist());
                }

            }
        } else {
            ToastUtils.showMessage("请求失败");
        }

        // Runs for successful and unsuccessful responses alike, after versionList has been
        // updated.
        super.onLoadSuccess(model);
    }

    @Override
    protected void onLoadError(Throwable error) {
        // Shows the network error toast, then hands the error to the base class.
        ToastUtils.showNetworkError();
        super.onLoadError(error);
    }

    @Override
    public boolean isPagingEnabled() {
        // Reports paging as off while the refresh layout is in its refreshing state.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // Stays empty until a successful load adds entries. A non-More load that returns no
        // entries empties it again through clear().
        return versionList != null && versionList.size() > 0;
    }

    @Override
    protected String getName() {
        return "版本记录";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Inside this branch isLoading() is false, so the call always passes false. It only turns
        // the spinner off and leaves it alone while a load is running.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        mRvLogList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts here, before the view exists, because onCreateView and
        // onViewCreated follow onCreate in the fragment lifecycle.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_version_log, container, false);
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue value) {
        // No code is handled here; every event falls to default.
        switch (value.getCode()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToolbarHeader(getToolBar());
        updateStateView();
    }

    @Override
    public void showEmpty(boolean show) {
        // After the base class shows or hides the empty view, the icon and tip text are set either
        // way.
        super.showEmpty(show);
        ImageView imageView = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_articles_empty);
        TextView tips = (TextView) mEmptyContainer.findViewById(R.id.tips);
        tips.setText("暂无相关内容");

    }

    /**
     * Adapter over the fragment's versionList. getItemCount reads the outer field directly, so the
     * item count always matches the shared list.
     */
    class VersionLogAdapter extends ListenerRecyclerAdapter<Version, RecyclerView.ViewHolder> {

        public VersionLogAdapter(Activity activity, List<Version> versionList, LoadMoreScrollListener.DecorationCallback decorationCallback) {
            super(activity, versionList, decorationCallback);
        }

        @Override
        public int getItemCount() {
            return versionList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VersionLogViewHolder versionLogViewHolder = (VersionLogViewHolder) holder;
            // A null entry leaves the recycled holder's earlier texts in place; only the divider
            // is updated for it.
            if (versionList.get(position) != null) {
                Version version = versionList.get(position);
                versionLogViewHolder.mTvVersionNum.setText(version.getNumber());
                versionLogViewHolder.mTvVersionTime.setText(DateUtil.formatTimestamp("yyyy年MM月dd日", version.getUpdateTime()));
                versionLogViewHolder.mTvVersionContent.setText(version.getInfo());
            }
            // The divider is hidden only under the last row: with 5 versions, position 4 hides it
            // and positions 0 to 3 show it. Both branches are needed because holders are reused.
            if (position == versionList.size()-1) {
                versionLogViewHolder.mLine.setVisibility(View.GONE);
            } else {
                versionLogViewHolder.mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses item_version_log, whatever viewType is passed.
            View view = View.inflate(VersionLogFragment.this.getActivity(), R.layout.item_version_log, null);
            VersionLogViewHolder holder = new VersionLogViewHolder(view);
            return holder;
        }
    }

    /**
     * Holds the four row views, which ButterKnife.bind fills through
     * VersionLogFragment$VersionLogViewHolder$$ViewBinder.
     */
    class VersionLogViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_version_num)
        TextView mTvVersionNum;
        @Bind(R.id.tv_version_time)
        TextView mTvVersionTime;
        @Bind(R.id.tv_version_content)
        TextView mTvVersionContent;
        @Bind(R.id.line)
        View     mLine;

        public VersionLogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
