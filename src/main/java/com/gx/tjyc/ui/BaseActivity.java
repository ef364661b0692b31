/*
 * The base activity for the app. onCreate registers with the event bus and, when the subclass
 * supplies a fragment, hosts it in a SwipeOverlayFrameLayout. onDestroy unregisters, cancels the
 * subscriptions added through addSubscription and clears the handler. Back presses go to the
 * hosted fragment first, and an activity result goes to the fragment set with setResultFragment.
 * The handler is paused in onPause and resumed in onResume.
 */
package com.gx.tjyc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.base.BaseFragment;
import com.gx.tjyc.base.PausableHandler;
import com.gx.tjyc.base.view.SwipeOverlayFrameLayout;
import com.gx.tjyc.event.TaggedValue;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base of the app's activities. An activity that hosts one fragment (newFragment) gets a frame
 * that a right swipe closes, unless it calls requestDisableSwipe before onCreate. Results of
 * background work come back on getHandler(), which holds them while the activity is paused.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Messages are handled by their own callbacks; processMessage itself does nothing here.
     */
    private final PausableHandler mHandler = new PausableHandler() {
        @Override
        protected void processMessage(Message msg) {
        }
    };

    /**
     * Read only once, in onCreate, so requestDisableSwipe must be called before super.onCreate.
     */
    private boolean mSwipeEnabled = true;

    private final List<Subscription> mSubscriptions = new ArrayList<>();

    /** The fragment that started an activity for a result (FragmentNavigator); it gets the result. */
    private Fragment mResultFragment;

    /** The tag of the hosted fragment. */
    protected String getFragmentTag() {
        // The default tag is the class name, so each activity class finds its own fragment after
        // recreation.
        return getClass().getName();
    }

    /** The fragment this activity hosts, or null when it lays out its own content. */
    protected BaseFragment newFragment() {
        return null;
    }

    protected void requestDisableSwipe() {
        mSwipeEnabled = false;
    }

    public PausableHandler getHandler() {
        return mHandler;
    }

    /**
     * Keeps the subscription so that it is cancelled when the activity is destroyed.
     */
    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
        // After recreation, the fragment manager has already restored the fragment. Looking it up
        // by tag avoids adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment == null) {
            fragment = newFragment();
            if (fragment == null) {
                // A subclass without a fragment returns here, registered with the bus but with no
                // content view, and must set its own layout.
                return;
            }
        }
        SwipeOverlayFrameLayout frame = new SwipeOverlayFrameLayout(this);
        // The frame needs this id because the transaction below adds the fragment into it.
        frame.setId(R.id.activity_frame);
        frame.setSwipeEnabled(mSwipeEnabled);
        frame.setOnSwipeListener(new SwipeOverlayFrameLayout.SwipeListener() {
            @Override
            public boolean onSwipeLeft() {
                return false;
            }

            @Override
            public boolean onSwipeRight() {
                // A right swipe closes the activity and reports the swipe as handled.
                finish();
                return true;
            }
        });
        setContentView(frame);
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_frame, fragment, getFragmentTag()).commit();
        }
    }

    public void setResultFragment(Fragment fragment) {
        mResultFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mResultFragment != null) {
            Fragment fragment = mResultFragment;
            // Cleared before delivery, so each fragment set this way gets exactly one result.
            mResultFragment = null;
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The hosted fragment may handle back first.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.resume();
    }

    @Override
    protected void onPause() {
        // Paused before super.onPause, so messages posted from this point on are held until
        // onResume.
        mHandler.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only subscriptions that are still live are unsubscribed; the list is then emptied.
        for (Subscription subscription : mSubscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
        // A null token removes every pending message and callback.
        mHandler.removeCallbacksAndMessages(null);
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Events of the bus; an activity that handles them overrides this with @Subscribe.
     */
    public void onNotify(TaggedValue taggedValue) {
    }
}
