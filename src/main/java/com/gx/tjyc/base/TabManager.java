/*
 * Keeps one fragment per tag in a container and shows only the selected one, using hide and show
 * so deselected fragments keep their views and state. addTab registers a tab and adopts any
 * fragment the FragmentManager restored under that tag. restoreState then selects the saved tab or
 * the first one. selectTab creates a fragment with Fragment.instantiate only on its first
 * selection, and saveState stores the current tag so the same tab returns after recreation.
 */
package com.gx.tjyc.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches between fragments in one container by tag: the selected tab's fragment is shown (and
 * created on first selection), the others are hidden and keep their state.
 */
public class TabManager {

    /**
     * Bundle key for the selected tag; it shares the host's saved-state bundle, so it must not
     * clash with other keys there.
     */
    private static final String STATE_CURRENT_TAB = "tab_manager_current_tab";

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<TabInfo> tabs = new ArrayList<>();
    /**
     * Null until the first selectTab; the next selection hides this tab's fragment.
     */
    private TabInfo currentTab;
    private TabHost.OnTabChangeListener onTabChangeListener;

    private static final class TabInfo {
        private final String tag;
        private final Class<?> clss;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public TabManager(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public TabManager addTab(String tag, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(tag, clss, args);
        // After a restore the fragment manager already holds the tab's fragment: hide it until
        // it is selected.
        info.fragment = fragmentManager.findFragmentByTag(tag);
        // Already-hidden fragments are left alone. commitAllowingStateLoss lets this run even
        // after the host's state was saved.
        if (info.fragment != null && !info.fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
        }
        tabs.add(info);
        return this;
    }

    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    public String getCurrentTab() {
        return currentTab == null ? null : currentTab.tag;
    }

    /**
     * Shows the tab's fragment and hides the one shown before. An unknown tag changes nothing.
     */
    public void selectTab(String tag) {
        TabInfo newTab = null;
        for (TabInfo info : tabs) {
            if (info.tag.equals(tag)) {
                newTab = info;
                break;
            }
        }
        if (newTab == null) {
            return;
        }
        // Reselecting the current tab skips the transaction but still notifies the listener.
        if (currentTab != newTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                ft.hide(currentTab.fragment);
            }
            if (newTab.fragment == null) {
                // instantiate builds the class by name with args, so clss needs a public
                // no-argument constructor.
                newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            // currentTab changes before the commit. The commit is only scheduled, so the fragment
            // appears once the manager runs pending transactions.
            currentTab = newTab;
            ft.commitAllowingStateLoss();
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tag);
        }
    }

    public void saveState(Bundle outState) {
        if (currentTab != null) {
            outState.putString(STATE_CURRENT_TAB, currentTab.tag);
        }
    }

    /**
     * Selects the tab saved by saveState, or the first tab when none was saved.
     */
    public void restoreState(Bundle state) {
        // For example, with tabs a and b and no saved state, a is selected; with b saved, b is
        // selected. With no tabs nothing happens, and a saved tag that is no longer registered
        // selects nothing.
        String tag = state == null ? null : state.getString(STATE_CURRENT_TAB);
        if (tag == null && !tabs.isEmpty()) {
            tag = tabs.get(0).tag;
        }
        if (tag != null) {
            selectTab(tag);
        }
    }
}
