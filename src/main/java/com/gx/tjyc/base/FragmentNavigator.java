package com.gx.tjyc.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.gx.tjyc.ui.BaseActivity;

/**
 * Static helpers that open fragments inside a CommonActivity, or another activity, by passing the
 * fragment class name as an intent extra.
 */
public class FragmentNavigator {

    /**
     * Starts an Activity. If possible, uses ActivityCompat to start the
     * Activity.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        // A requestCode of -1 means no result is wanted, so a plain start is used.
        if (requestCode == -1) {
            ActivityCompat.startActivity(activity, intent, options);
        } else {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
        }
    }

    public static void startFragment(Activity activity, Class<? extends Fragment> fragmentClass) {
        startFragmentForResultWithOptions(activity, fragmentClass, null, -1 /* requestCode */, null /* options */);
    }

    public static void startFragmentWithArgs(Activity activity, Class<? extends Fragment> fragmentClass,
            Bundle args) {
        startFragmentForResultWithOptions(activity, fragmentClass, args, -1 /* requestCode */, null /* options */);
    }

    public static void startFragmentForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args,
            int requestCode) {
        startFragmentForResultWithOptions(activity, fragmentClass, args, requestCode, null /* options */);
    }

    public static void startFragmentForResultWithOptions(Activity activity, Class<? extends Fragment> fragmentClass,
            Bundle args, int requestCode, Bundle options) {
        startFragmentInActivity(activity, CommonActivity.class, fragmentClass, args, requestCode, options);
    }

    public static void startFragmentInActivity(Activity activity, Class<? extends Activity> activityClass,
            Class<? extends Fragment> fragmentClass, Bundle args,
            int requestCode, Bundle options) {
        Intent intent = new Intent(activity, activityClass);
        if (args != null) {
            // Caller args go into the intent extras, which CommonActivity.newFragment passes on as
            // the fragment's arguments.
            intent.putExtras(args);
        }
        // The canonical name is what Fragment.instantiate later loads; it is null for anonymous or
        // local classes, and such classes would not open.
        intent.putExtra(CommonActivity.FRAGMENT_NAME, fragmentClass.getCanonicalName());

        startActivityForResult(activity, intent, requestCode, options);
    }

    public static void startActivityFromFragmentForResult(Fragment fragment, Intent intent, int requestCode) {
        startActivityFromFragmentForResultWithOptions(fragment, intent, requestCode, null);
    }

    /**
     * Starts an Activity from the host Activity of the given Fragment. When a result is
     * requested and the host is a {@link BaseActivity}, the Fragment is recorded so that
     * it receives the result.
     *
     * @param fragment    the Fragment from which to start the new Activity result.
     * @param intent      the intent describing the Activity to start.
     * @param requestCode the request code, or -1 if no result is requested.
     * @param options     Additional options for how the Activity should be started.
     */
    public static void startActivityFromFragmentForResultWithOptions(Fragment fragment, Intent intent,
            int requestCode, Bundle options) {

        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        // The fragment is recorded only when a result is expected: a CommonActivity keeps its path,
        // another BaseActivity the fragment itself.
        if (activity instanceof CommonActivity && requestCode != -1) {
            ((CommonActivity)activity).setFragmentRecord(fragment);
        } else if (activity instanceof BaseActivity && requestCode != -1) {
            ((BaseActivity) activity).setResultFragment(fragment);
        }

        startActivityForResult(activity, intent, requestCode, options);
    }

    /**
     * Starts the given fragment in a new {@link CommonActivity}.
     */
    public static void startFragmentFromFragment(Fragment fragment, Class<? extends Fragment> fragmentClass) {
        startFragmentFromFragmentForResultWithOptions(fragment, fragmentClass, null, -1 /* requestCode */, null /*
                                                                                                                 * options
                                                                                                                 */);
    }

    public static void startFragmentFromFragmentForResult(Fragment fragment, Class<? extends Fragment> fragmentClass,
            int requestCode) {
        startFragmentFromFragmentForResultWithOptions(fragment, fragmentClass, null, requestCode, null /* options */);
    }

    public static void startFragment(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args) {
        startFragmentFromFragmentWithArgs(fragment, fragmentClass, args);
    }

    public static void startFragmentFromFragmentForResult(Fragment fragment, Class<? extends Fragment> fragmentClass,
            Bundle args, int requestCode) {
        startFragmentFromFragmentWithArgsForResult(fragment, fragmentClass, args, requestCode);
    }

    public static void startFragmentFromFragmentWithArgs(Fragment fragment, Class<? extends Fragment> fragmentClass,
            Bundle args) {
        startFragmentFromFragmentForResultWithOptions(fragment, fragmentClass, args, -1 /* requestCode */,
                null /* options */);
    }

    public static void startFragmentFromFragmentWithArgsForResult(Fragment fragment, Class<? extends Fragment>
            fragmentClass, Bundle args,
            int requestCode) {
        startFragmentFromFragmentForResultWithOptions(fragment, fragmentClass, args, requestCode, null /* options */);
    }

    public static void startFragmentFromFragmentForResultWithOptions(Fragment fragment, Class<? extends Fragment>
            fragmentClass, Bundle args, int requestCode, Bundle options) {
        startFragmentInActivityFromFragment(fragment, CommonActivity.class, fragmentClass, args,
                requestCode, options);
    }

    public static void startFragmentInActivityFromFragment(Fragment parent, Class<? extends Activity> activityClass,
            Class<? extends Fragment> fragmentClass,
            Bundle args, int requestCode, Bundle options) {

        // getActivity returns null when the parent is detached; that null is then passed on to
        // start the activity.
        android.support.v4.app.FragmentActivity activity = parent.getActivity();
        // Records the parent so the new activity's result comes back to the fragment that started
        // it.
        if (activity instanceof CommonActivity && requestCode != -1) {
            ((CommonActivity)activity).setFragmentRecord(parent);
        } else if (activity instanceof BaseActivity && requestCode != -1) {
            ((BaseActivity) activity).setResultFragment(parent);
        }

        startFragmentInActivity(activity, activityClass, fragmentClass, args, requestCode, options);
    }
}
