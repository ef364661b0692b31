/*
 * Exposes package-private state of the support fragment library: a fragment's index and a
 * manager's active fragments, laid out as a list whose positions equal the indices. Callers run
 * executePendingTransactions first so the active set reflects every committed transaction. They
 * then use indexOf to record a chain of indices, and activeFragments to walk that chain from the
 * activity down through child managers. It lives in the library's package so it can read mIndex,
 * mActive and mChildFragmentManager directly.
 */
package android.support.v4.app;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonActivity's helper: reads the fragment indices and the active fragments that the support
 * library keeps package-private, so a result can be routed back along the recorded indices.
 */
public class FragmentIndexHelper {

    /**
     * Runs the activity's pending fragment transactions, so the active fragments are current.
     */
    public static boolean executePendingTransactions(FragmentActivity activity) {
        return activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The fragment's index in its FragmentManager; negative when it is in none.
     */
    public static int indexOf(Fragment fragment) {
        return fragment.mIndex;
    }

    /**
     * The activity's active fragments, each at its index (null where no fragment has that index).
     */
    public static List<Fragment> activeFragments(FragmentActivity activity) {
        return active((FragmentManagerImpl) activity.getSupportFragmentManager());
    }

    /**
     * The fragment's active child fragments, each at its index; null when it has no children.
     */
    public static List<Fragment> activeFragments(Fragment fragment) {
        return active(fragment.mChildFragmentManager);
    }

    /**
     * Returns null for a missing manager or a manager with no active array, not an empty list.
     */
    private static List<Fragment> active(FragmentManagerImpl manager) {
        if (manager == null || manager.mActive == null) {
            return null;
        }
        SparseArray<Fragment> active = manager.mActive;
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < active.size(); i++) {
            int index = active.keyAt(i);
            // Pads with nulls up to each key, so gaps in the sparse keys stay null. For example,
            // keys 0 and 3 give [f0, null, null, f3].
            while (fragments.size() <= index) {
                fragments.add(null);
            }
            fragments.set(index, active.valueAt(i));
        }
        return fragments;
    }
}
