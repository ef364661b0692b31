/*
 * Hosts a single fragment whose class name is read from the FRAGMENT_NAME intent extra or, failing
 * that, from the activity's "fragment" metadata, and instantiates it with the intent extras as its
 * arguments. Before a hosted fragment, possibly nested, starts an activity for a result,
 * setFragmentRecord stores the chain of fragment indices from the top level down to that fragment.
 * onActivityResult walks that chain to hand the result to the nested fragment, then clears it. The
 * chain is kept in the saved instance state, so it survives the activity being recreated.
 */
package com.gx.tjyc.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentIndexHelper;
import android.text.TextUtils;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseActivity;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends BaseActivity {

    /** If not null, will take precedence over any metadata */
    public static final String FRAGMENT_NAME = "fragment_name";

    private static final String FRAGMENT_RECORD = "fragment_record";
    /**
     * Resolved in onCreate; stays null when neither the extra nor the metadata names a fragment.
     */
    private String mFragmentName;

    /** Keeps track of which fragments were responsible for starting forResults. */
    private ArrayList<Integer> mFragmentRecord = new ArrayList<>();


    protected String getFragmentName() {
        return mFragmentName;
    }

    @Override
    protected String getFragmentTag() {
        return getFragmentName();
    }

    @Override
    protected final BaseFragment newFragment() {
        // A null or empty name gives no fragment at all rather than a failed instantiate call.
        return TextUtils.isEmpty(getFragmentName())
                ? null : (BaseFragment)Fragment.instantiate(this, getFragmentName(), getIntent().getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pending fragment transactions run first; activeFragments returns the active
        // fragments of the activity or of a fragment, each at its index.
        FragmentIndexHelper.executePendingTransactions(this);
        List<Fragment> fragments = FragmentIndexHelper.activeFragments(this);
        Fragment fragment = null;
        // Each index picks a fragment from the current level and then descends into that
        // fragment's children. For example, the record [2, 0] takes the activity's fragment at
        // index 2, then that fragment's child at index 0. An out-of-range index is skipped and
        // keeps the fragment found so far.
        for (Integer index : mFragmentRecord) {
            if (fragments == null
                    || index < 0
                    || index >= fragments.size()) {
                continue;
            }
            fragment = fragments.get(index);
            if (fragment == null) {
                Logger.warn("Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(index));
            } else {
                fragments = FragmentIndexHelper.activeFragments(fragment);
            }
        }
        // Cleared so a later result is not routed along an old chain.
        mFragmentRecord.clear();
        // An empty record, or a walk that found no fragment, falls back to the activity's own
        // handling.
        if (fragment == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestDisableSwipe();
        StatusBarUtil.setColor(this, R.color.main_color_normal);

        // The intent extra wins; the metadata lookup runs only when the extra is absent.
        mFragmentName = getIntent().getStringExtra(FRAGMENT_NAME);
        if (mFragmentName == null) {
            try {
                ActivityInfo activityInfo = getPackageManager().getActivityInfo(
                        getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo.metaData != null) {
                    mFragmentName = activityInfo.metaData.getString("fragment");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
        }
        // The name is resolved before super.onCreate, so any base-class setup that calls
        // getFragmentName already sees it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mFragmentRecord = state.getIntegerArrayList(FRAGMENT_RECORD);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(FRAGMENT_RECORD, mFragmentRecord);
    }

    /**
     * Climbs from the given fragment through getParentFragment, putting each index at the front so
     * the list runs top level first. For example, a child at index 0 inside a parent at index 2
     * gives [2, 0]. A fragment with no index in its manager throws an IllegalStateException.
     */
    public void setFragmentRecord(Fragment fragment) {

        while (fragment != null) {
            int index = FragmentIndexHelper.indexOf(fragment);
            if (index < 0) {
                throw new IllegalStateException("Fragment is out of FragmentManager: " + fragment);
            }
            // We need to insert the index in front of all the others because we will call
            // fragments first as they move up the tree
            mFragmentRecord.add(0, index);
            fragment = fragment.getParentFragment();
        }
    }
}
