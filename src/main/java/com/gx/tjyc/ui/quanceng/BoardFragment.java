/*
 * Hosts a board screen with two tabs: a board list kept in fl_container and a filter panel added
 * lazily into fl_filter, then toggled with show and hide. onCreate drops any filter fragment the
 * system restored and builds both child fragments. onViewCreated adds the custom toolbar header
 * and puts the list in place, and onResume refreshes a red-dot indicator from the network. Tab
 * clicks and the filter's confirm callback both go through showFilter, which keeps tab selection
 * and the filterSelected and filterAdded flags in step. Confirming a filter hands it to the list,
 * resets the list to page 1 and starts a new load.
 */
package com.gx.tjyc.ui.quanceng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BoardFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_tab_recent)
    TextView     mTvTabRecent;
    @Bind(R.id.tv_tab_filter)
    TextView     mTvTabFilter;

    /**
     * True while the filter panel is shown; updateTabs reads it to decide which tab is
     * highlighted.
     */
    private boolean filterSelected;
    /**
     * Becomes true once filterFragment has been added to fl_filter, after which showFilter uses
     * show and hide instead of adding it again.
     */
    private boolean filterAdded;

    private BoardListFragment    listFragment;
    private BoardFilterFragment  filterFragment;

    /**
     * Red-dot badge from the toolbar header, found in setupHeader and toggled later by loadRedDot.
     */
    private TextView dot;

    /**
     * Replaces whatever is in fl_container with the list fragment, then highlights a tab from
     * filterSelected. listFragment must already exist, which holds because onCreate runs
     * initChildFragments before onViewCreated calls this.
     */
    private void updateTabs() {
        FragmentTransaction transaction =
                getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, listFragment);
        transaction.commit();

        if (filterSelected) {
            mTvTabRecent.setSelected(false);
            mTvTabFilter.setSelected(true);
        } else {
            mTvTabRecent.setSelected(true);
            mTvTabFilter.setSelected(false);
        }
    }

    /**
     * Inflates the custom header into the toolbar. The back button calls the activity's back
     * handling, the first menu icon opens MyBoardFragment and the second opens SearchFragment.
     */
    private void setupHeader(final Toolbar toolbar) {
        // 1. 加载用户自定义tab布局
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);

        // 2. 加载用户自定义tab布局参数
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerView.getLayoutParams();
        // The cast works because inflating with the toolbar as parent gives Toolbar.LayoutParams;
        // CENTER places the header in the middle of the toolbar.
        params.gravity = Gravity.CENTER;
        toolbar.addView(headerView, params);

        // 3. 初始化用户自己定义布局内容
        TextView titleView = (TextView) headerView.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView backView = (ImageView) headerView.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ImageView menuView = (ImageView) headerView.findViewById(R.id.menu);
        menuView.setImageResource(R.drawable.ic_kanban_my);
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragment(getActivity(), MyBoardFragment.class);
            }
        });

        ImageView menuView2 = (ImageView) headerView.findViewById(R.id.menu_2);
        menuView2.setImageResource(R.drawable.ic_search_white);
        menuView2.setVisibility(View.VISIBLE);
        menuView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // SearchFragment reads its mode from this key.
                bundle.putInt("KEY_SEARCH_TYPE", 4);
                FragmentNavigator.startFragmentWithArgs(getActivity(),
                                                        SearchFragment.class,
                                                        bundle);

            }
        });

        // Kept as a field so loadRedDot, which runs from onResume after onViewCreated, can toggle
        // it.
        dot = (TextView) headerView.findViewById(R.id.dot);
    }

    /**
     * Builds both child fragments once per fragment instance. The filter fragment gets this host
     * and a confirm listener that drives the list.
     */
    private void initChildFragments() {
        listFragment = BoardListFragment.newInstance();
        filterFragment = BoardFilterFragment.newInstance(this,
            new BoardFilterFragment.OnFilterConfirmListener() {
                @Override
                public void onConfirm(String filter) {
                    // The panel is hidden first. The list then gets the filter, resets to page 1
                    // and starts a New load. onLoadStart returns early while a load is running, so
                    // a filter confirmed mid-load takes effect on the next load.
                    showFilter(false);
                    Logger.info("============================onFilterSelected:" + filter);
                    listFragment.setFilter(filter);
                    listFragment.setNextPage(1);
                    listFragment.onLoadStart(LoadType.New);
                }
            });

    }

    /**
     * Fetches the red-dot flag on the io scheduler, delivers it on the fragment's handler and
     * registers the subscription through addSubscription. A non-success response leaves the dot as
     * it was, and errors are only logged.
     */
    private void loadRedDot() {
        addSubscription(ApiFactory.createQuanCengApi()
                                     .fetchRedCount()
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(HandlerScheduler.from(getHandler()))
                                     .subscribe(new Action1<QuanCengApi.RedCountModel>() {
                                         @Override
                                         public void call(QuanCengApi.RedCountModel model) {
                                             if (model.isSuccess()) {
                                                 boolean isShow = model.getData();
                                                 if (isShow) {
                                                     dot.setVisibility(View.VISIBLE);
                                                 } else {
                                                     dot.setVisibility(View.GONE);
                                                 }
                                             }
                                         }
                                     }, new Action1<Throwable>() {
                                         @Override
                                         public void call(Throwable throwable) {
                                             throwable.printStackTrace();
                                             Logger.error(throwable.getMessage());
                                         }
                                     }));
    }

    /**
     * On the first show the filter fragment is added to fl_filter; later shows use show, and hide
     * is applied only if it was added. Tab highlighting changes in the same pass, and
     * filterSelected records the requested state after commit returns. Nothing happens when
     * filterFragment is null. Any exception inside is caught and dropped, so callers never see a
     * failure.
     */
    public void showFilter(boolean isShow) {
        try {
            FragmentTransaction transaction =
                    getChildFragmentManager().beginTransaction();
            if (null != filterFragment) {
                if (isShow) {
                    if (filterAdded) {
                        transaction.show(filterFragment);
                    } else {
                        // Marks the fragment as added, so later calls show it instead of adding a
                        // second copy.
                        filterAdded = true;
                        transaction.add(R.id.fl_filter, filterFragment);
                    }
                    mTvTabRecent.setSelected(false);
                    mTvTabFilter.setSelected(true);
                } else {
                    if (filterAdded) {
                        transaction.hide(filterFragment);
                    }
                    mTvTabRecent.setSelected(true);
                    mTvTabFilter.setSelected(false);
                }
                transaction.commit();

                filterSelected = isShow;
            }
        } catch (Exception e) {
             //ignored
        }
    }

    @Override
    protected String getName() {
        return "看板";
    }

    /**
     * Reached from both tab containers. Recent hides the filter panel and filter shows it; other
     * ids are ignored.
     */
    @OnClick({ R.id.ll_tab_recent, R.id.ll_tab_filter })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_recent:
                showFilter(false);
                break;
            case R.id.ll_tab_filter:
                showFilter(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the child manager brings back the old filter fragment in fl_filter.
        // initChildFragments makes a new one and filterAdded starts false, so the old one is
        // removed to keep it from staying beside the instance that showFilter adds.
        if (savedInstanceState != null) {
            Fragment restoredFilter = getChildFragmentManager().findFragmentById(R.id.fl_filter);
            if (restoredFilter != null) {
                getChildFragmentManager().beginTransaction().remove(restoredFilter).commit();
            }
        }
        initChildFragments();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_board, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red-dot flag is fetched again on every resume, not only once.
        loadRedDot();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header goes in first, and then updateTabs puts the list into its container.
        setupHeader(getToolBar());
        updateTabs();
    }

}
