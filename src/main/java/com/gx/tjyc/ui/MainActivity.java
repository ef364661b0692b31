/*
 * The home screen, with three tabs (home, message and my) hosted by a TabManager in
 * R.id.container. Clicking a tab's TextView selects that tab, and the tab change listener marks
 * which text is selected. setMsgCount sets a message count badge, and decrementMsgCount lowers it.
 * The current tab is saved to and restored from the bundle.
 */
package com.gx.tjyc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.TabManager;
import com.gx.tjyc.ui.home.HomeFragment;
import com.gx.tjyc.ui.message.MessageFragment;
import com.gx.tjyc.ui.my.MyFragment;
import com.gx.tjyc.util2.StringUtils2;

/**
 * 主页：首页、消息、我的三个标签；WHICH_PAGE 指定打开哪个标签（home、message、my）。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TabManager tabManager;

    private TextView mTvHome;
    private TextView mTvMessage;
    private TextView mTvMy;
    private TextView mTvMsgCount;

    private int msgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's onCreate sets no content here because newFragment returns null, so this
        // layout becomes the activity's view.
        setContentView(R.layout.activity_main);

        mTvHome = (TextView) findViewById(R.id.tv_tab_home);
        mTvMessage = (TextView) findViewById(R.id.tv_tab_message);
        mTvMy = (TextView) findViewById(R.id.tv_tab_my);
        mTvMsgCount = (TextView) findViewById(R.id.tv_msg_count);
        mTvHome.setOnClickListener(this);
        mTvMessage.setOnClickListener(this);
        mTvMy.setOnClickListener(this);

        tabManager = new TabManager(this, getSupportFragmentManager(), R.id.container);
        tabManager.addTab("home", HomeFragment.class, null)
                .addTab("message", MessageFragment.class, null)
                .addTab("my", MyFragment.class, null);
        tabManager.setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Marks only the selected tab's text as selected, by comparing against the tab ids
                // given to addTab.
                mTvHome.setSelected(tabId.equals("home"));
                mTvMessage.setSelected(tabId.equals("message"));
                mTvMy.setSelected(tabId.equals("my"));
            }
        });

        // MessageFragment loads the messages and hands the unread count to the 消息 badge.
        tabManager.selectTab("message");
        String page = getIntent().getStringExtra("WHICH_PAGE");
        // The WHICH_PAGE extra takes priority over saved state. Otherwise a restored state or the
        // home tab follows, so the message tab stays selected only when requested.
        if (!StringUtils2.isBlank(page)) {
            tabManager.selectTab(page);
        } else if (savedInstanceState != null) {
            tabManager.restoreState(savedInstanceState);
        } else {
            tabManager.selectTab("home");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_home:
                tabManager.selectTab("home");
                break;
            case R.id.tv_tab_message:
                tabManager.selectTab("message");
                break;
            case R.id.tv_tab_my:
                tabManager.selectTab("my");
                break;
        }
    }

    /**
     * 消息标签上的未读数，0 时不显示
     */
    public void setMsgCount(int count) {
        msgCount = count;
        // The text is set even for 0, but the badge is hidden then.
        mTvMsgCount.setText(String.valueOf(count));
        mTvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void decrementMsgCount() {
        // The count never goes below 0.
        if (msgCount > 0) {
            setMsgCount(msgCount - 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the current tab so that restoreState can select it again after recreation.
        tabManager.saveState(bundle);
    }
}
