/*
 * Shows a three-tab screen of process lists. ButterKnife binds the tab labels, a TabManager swaps
 * fragments inside R.id.container, and a listener registered on TabManager keeps each label's
 * selected state in step with the current tab. A label click only asks TabManager to select the
 * matching tab id, so highlighting goes through that listener. The first tab comes from the
 * TO_WHICH_TAB extra, then saved state, then done.
 */
package com.gx.tjyc.ui.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.base.TabManager;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.BaseActivity;

public class ProcessActivity extends BaseActivity {

    @Bind(R.id.tv_todo)
    TextView mTvTodo;
    @Bind(R.id.tv_done)
    TextView mTvDone;
    @Bind(R.id.tv_notify)
    TextView mTvNotify;

    /**
     * Built in onCreate, so onClick, onNewIntent and onSaveInstanceState all assume it is already
     * set.
     */
    private TabManager tabManager;

    /**
     * Ids must match those given to addTab; an id that matches none leaves all three labels
     * unselected.
     */
    private void updateTabSelection(String tabId) {
        mTvTodo.setSelected(tabId.equals("todo"));
        mTvDone.setSelected(tabId.equals("done"));
        mTvNotify.setSelected(tabId.equals("notify"));
    }

    @OnClick({R.id.tv_todo, R.id.tv_done, R.id.tv_notify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_todo:
                tabManager.selectTab("todo");
                break;
            case R.id.tv_done:
                tabManager.selectTab("done");
                break;
            case R.id.tv_notify:
                tabManager.selectTab("notify");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_process);
        // Must follow setContentView, because the labels are looked up in the inflated layout.
        ButterKnife.bind(this);

        tabManager = new TabManager(this, getSupportFragmentManager(), R.id.container);

        tabManager.addTab("done", SentProcessFragment.class, null)
                .addTab("todo", ProcessMyApprovalFragment.class, null)
                .addTab("notify", NotifiedProcessFragment.class, null);

        // Registered before any selectTab or restoreState call below, so the first selection
        // happens with the listener already in place.
        tabManager.setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                updateTabSelection(tabId);
            }
        });

        String initTab = getIntent().getStringExtra("TO_WHICH_TAB");

        if (!StringUtils2.isBlank(initTab)) {
            tabManager.selectTab(initTab);
        } else if (savedInstanceState != null) {
            tabManager.restoreState(savedInstanceState);
        } else {
            tabManager.selectTab("done");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String initTab = intent.getStringExtra("TO_WHICH_TAB");

        if (!StringUtils2.isBlank(initTab)) {
            tabManager.selectTab(initTab);
        } else {
            tabManager.selectTab("todo");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores the tab state that restoreState in onCreate reads back when the extra is blank.
        tabManager.saveState(bundle);
    }

}
