/*
 * Shows the client groups (labels) returned by getGroups, with pull-to-refresh, load-more
 * scrolling and an empty-state layout. onCreate starts a New load and onResume a Refresh;
 * onLoadStart drops a request while another is running, runs it on an IO thread and delivers the
 * result on the fragment's handler. onLoadSuccess merges the data into groups, the same list the
 * adapter reads, then passes control to the base class. The toolbar's menu item and the
 * create-label button both open ClientSelectFragment.
 */
package com.gx.tjyc.ui.client;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.Group;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @类描述:标签页面
 */
public class LabelsFragment extends BaseListFragment<ClientApi.GroupModel> {
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.tv_create_label)
    TextView mTvCreateLabel;
    @Bind(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;

    /**
     * Changed only in place (clear/addAll) and never reassigned, so the adapter built in
     * updateStateView keeps reading it.
     */
    private List<Group> groups = new ArrayList<>();
    /**
     * Null until onViewCreated calls updateStateView; updateView dereferences it.
     */
    private LabelsAdapter adapter;


    @Override
    protected String getName() {
        return "所有标签";
    }

    /**
     * Inflates the shared header into the toolbar, centered, with a visible back button and a menu
     * item.
     */
    private void initHeader(Toolbar toolbar) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View header = inflater.inflate(R.layout.layout_main_header, toolbar, false);

        // The cast holds because inflating with toolbar as root, without attaching, gives the
        // header layout params generated by the Toolbar.
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) header.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(header, lp);

        TextView tvTitle = (TextView) header.findViewById(R.id.title);
        tvTitle.setText(getName());

        ImageView ivBack = (ImageView) header.findViewById(R.id.back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        TextView tvMenu = (TextView) header.findViewById(R.id.tv_menu);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("新建");
        // Opens the same screen as the create-label button's onClick.
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragmentFromFragment(LabelsFragment.this, ClientSelectFragment.class);
            }
        });
    }

    private void updateStateView() {
        showListView();
        // getColor(int) resolves the color from the fragment's resources.
        mSrlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));

        //刷新
        mSrlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoadStart(LoadType.Refresh);
            }
        });

        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener gets this fragment so scrolling to the end can ask it for more data.
        mRvList.addOnScrollListener(new LoadMoreScrollListener(this));

        // The adapter gets the shared groups list, so onLoadSuccess's changes show up after
        // adapter.notifyDataSetChanged().
        adapter = new LabelsAdapter(this, groups);
        mRvList.setAdapter(adapter);
    }

    private void showEmptyView() {
        mLlEmpty.setVisibility(View.VISIBLE);
        mSrlRefreshLayout.setVisibility(View.GONE);
    }

    private void showListView() {
        mLlEmpty.setVisibility(View.GONE);
        mSrlRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The isLoading guard stops overlapping requests: if the New load from onCreate is still
     * running when onResume asks for Refresh, the Refresh is dropped.
     */
    @Override
    protected void onLoadStart(final LoadType loadType) {
        if (!isLoading()) {
            super.onLoadStart(loadType);
            addSubscription(
                    ApiFactory.createClientApi().getGroups()
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<ClientApi.GroupModel>() {
                                @Override
                                public void call(ClientApi.GroupModel groupModel) {
                                    // Stamps this request's load type on the response before it
                                    // reaches onLoadSuccess.
                                    groupModel.setLoadType(loadType);
                                    onLoadSuccess(groupModel);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Network errors are logged and passed to onLoadError,
                                    // which resets the loading state.
                                    Logger.debug(throwable.getMessage());
                                    onLoadError(throwable);
                                }
                            })
            );
        }

    }

    /**
     * A failed response only shows a toast and leaves groups unchanged. Null data also leaves it
     * unchanged. super.onLoadSuccess runs in every branch.
     */
    @Override
    protected void onLoadSuccess(ClientApi.GroupModel clientModel) {

        if (clientModel.isSuccess()) {
            if (clientModel.getData() != null) {
                // isMore appends a page to the list; any other response replaces the list. For
                // example, 10 groups plus a 5-item page gives 15, while a refresh returning 5
                // gives 5.
                if (clientModel.isMore()) {
                    groups.addAll(clientModel.getData());
                } else {
                    groups.clear();
                    groups.addAll(clientModel.getData());
                }
            }
        } else {
            ToastUtils.showMessage("请求失败");
        }
        super.onLoadSuccess(clientModel);
    }

    @Override
    protected void onLoadError(Throwable error) {
        ToastUtils.showNetworkError();
        super.onLoadError(error);
    }

    /**
     * True as soon as groups holds one entry.
     */
    @Override
    protected boolean hasContent() {
        return groups.size() > 0;
    }


    /**
     * Runs the base update, stops the refresh spinner once loading has finished, then redraws the
     * list from groups.
     */
    @Override
    protected void updateView() {
        super.updateView();
        if (!isLoading()) {
            // Inside this branch isLoading() is false, so this always clears the spinner.
            mSrlRefreshLayout.setRefreshing(isLoading());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Bound by the ViewBinder through a debounced listener on the create-label view.
     */
    @OnClick(R.id.tv_create_label)
    public void onClick() {
        FragmentNavigator.startFragmentFromFragment(this, ClientSelectFragment.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first load before any view exists.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_labels, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment comes back to the front. On first start it follows
        // onCreate's New load, so the guard in onLoadStart usually drops it.
        onLoadStart(LoadType.Refresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader(getToolBar());
        updateStateView();
    }

    /**
     * Calls the base behavior, then makes sure the list is visible and the empty layout hidden.
     */
    @Override
    public void showContent() {
        super.showContent();
        showListView();
    }

    /**
     * Calls showContent first to leave the base class's other states, then swaps the list for the
     * empty layout; super.showEmpty is not called.
     */
    @Override
    public void showEmpty() {
        showContent();
        showEmptyView();
    }
}
