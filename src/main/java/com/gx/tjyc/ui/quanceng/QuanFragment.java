/*
 * Hosts two child tabs, "quanzi" and "kanban", that share one container, and shows a count badge
 * on the board tab. onViewCreated builds the TabManager, restores the saved tab or picks "quanzi",
 * and syncs the header labels through the tab-change listener. Each onResume fetches the board
 * count off the main thread and delivers it on the fragment's handler. The result goes into
 * dataCount, and refreshDataCountView turns dataCount into the badge.
 */
package com.gx.tjyc.ui.quanceng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.TabManager;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QuanFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.tv_quanzi)
    TextView mTvQuanzi;
    @Bind(R.id.tv_kanban)
    TextView mTvKanban;
    @Bind(R.id.tv_board_data_count)
    TextView mTvBoardDataCount;

    private TabManager tabManager;

    /**
     * Kept between resumes, so a failed fetch leaves the badge as the last good result set it. It
     * starts at 0, which keeps the badge hidden until a fetch succeeds.
     */
    private int dataCount;
    private void loadDataCount() {
        addSubscription(ApiFactory.createQuanCengApi()
                .fetchDataCount()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.DataCountModel>() {
                    @Override
                    public void call(QuanCengApi.DataCountModel dataCountModel) {
                        // The badge is hidden first. It reappears only when the response is a
                        // success, its data passes the isEmpty check, and the count is positive.
                        mTvBoardDataCount.setVisibility(View.GONE);
                        if (dataCountModel.isSuccess()) {
                            if (!StringUtils.isEmpty(dataCountModel.getData())) {
                                QuanFragment.this.dataCount = dataCountModel.getData().getCount();
                                refreshDataCountView();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed and the badge is left untouched.
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    /**
     * The names must match the keys passed to addTab exactly, or neither label is marked selected.
     */
    private void updateTabSelection(String tabName) {
        mTvQuanzi.setSelected(tabName.equals("quanzi"));
        mTvKanban.setSelected(tabName.equals("kanban"));
    }

    /**
     * Counts 1 to 99 are shown as digits, for example 42 shows "42". Counts of 100 and above
     * collapse to "...", so 150 shows "...". A count of zero or below hides the badge.
     */
    private void refreshDataCountView() {
        if (dataCount > 0) {
            String countTxt = "";
            if (dataCount < 100) {
                countTxt += dataCount;
            } else  {
                countTxt = "...";
            }
            mTvBoardDataCount.setText(countTxt + "");
            mTvBoardDataCount.setVisibility(View.VISIBLE);
        } else {
            mTvBoardDataCount.setVisibility(View.GONE);
        }
    }
    @Override
    protected String getName() {
        return null;
    }
    @OnClick({R.id.tv_quanzi, R.id.rl_kanban})
    public void onClick(View v) {
        // Both ids also have click listeners set by the view binder. Each one switches the child
        // tab, which in turn fires updateTabSelection through the listener.
        switch (v.getId()) {
            case R.id.tv_quanzi:
                tabManager.selectTab("quanzi");
                break;
            case R.id.rl_kanban:
                tabManager.selectTab("kanban");
                break;
        }
    }
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quan, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataCount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on tabManager having been created in onViewCreated.
        tabManager.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragments are placed into R.id.container through the child fragment manager, so
        // they are scoped to this fragment.
        tabManager = new TabManager(getContext(), getChildFragmentManager(), R.id.container);
        tabManager.addTab("quanzi", QuanziFragment.class, null).addTab("kanban", BoardFragment.class, null);
        // The listener is registered before the first selectTab or restoreState, so the initial
        // tab also updates the header labels.
        tabManager.setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                updateTabSelection(s);
            }
        });
        if (savedInstanceState != null) {
            tabManager.restoreState(savedInstanceState);
        } else {
            tabManager.selectTab("quanzi");
        }
        // Draws the badge from the current dataCount, which is 0 on a fresh view and so keeps it
        // hidden until onResume's fetch completes.
        refreshDataCountView();
    }
}
