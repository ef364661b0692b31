/*
 * Process-wide relay for lifecycle events: one shared instance implements both callback interfaces
 * and forwards each call to every callback held in the matching list. Each dispatch method first
 * snapshots its list under that list's lock, then calls the copies outside the lock in list order,
 * so callbacks never run while the lock is held. Activity events pass only when the legacy flag is
 * set; fragment events are always forwarded. An exception thrown by a callback propagates to the
 * caller, and the callbacks after it in the snapshot are not called.
 */
package com.gx.tjyc.base.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher
  implements ActivityCallbacks, FragmentCallbacks
{
  /**
   * Created eagerly when the class loads, so getInstance needs no locking and always returns this
   * same object.
   */
  private static final LifecycleDispatcher instance = new LifecycleDispatcher();
  // Activity events are only forwarded on API levels below 14
  private static final boolean legacyDispatch = Build.VERSION.SDK_INT < 14;
  /**
   * Each list also serves as its own lock, so any code that changes a list must synchronize on it
   * for the snapshots to see a consistent state.
   */
  private List<ActivityCallbacks> activityCallbacks = new ArrayList();
  private List<FragmentCallbacks> fragmentCallbacks = new ArrayList();
  
  /**
   * Private, so getInstance is the only way to obtain a dispatcher.
   */
  private LifecycleDispatcher() {}
  
  public static LifecycleDispatcher getInstance()
  {
    return instance;
  }
  
  /**
   * Copies the activity callbacks into a fresh array while holding the list's lock and returns it,
   * or null when the list is empty. Callers iterate the copy, so a change to the list by a
   * callback or by another thread does not disturb a loop in progress.
   */
  private Object[] snapshotActivityCallbacks()
  {
    synchronized (this.activityCallbacks)
    {
      // Returning null rather than an empty array lets each dispatch method skip its loop with a
      // single null check.
      if (this.activityCallbacks.size() > 0)
      {
        Object[] callbacks = this.activityCallbacks.toArray();
        return callbacks;
      }
    }
    return null;
  }
  
  /**
   * Same snapshot rule as for activity callbacks, applied to the fragment list and its lock.
   */
  private Object[] snapshotFragmentCallbacks()
  {
    synchronized (this.fragmentCallbacks)
    {
      if (this.fragmentCallbacks.size() > 0)
      {
        Object[] callbacks = this.fragmentCallbacks.toArray();
        return callbacks;
      }
    }
    return null;
  }
  
  /**
   * Forwards creation with the activity and its Bundle exactly as received, including a null
   * bundle.
   */
  @Override
  public void dispatchActivityCreated(Activity activity, Bundle bundle)
  {
    if (legacyDispatch)
    {
      // A snapshot is taken per event, so a callback added after this point receives the next
      // event, not this one.
      Object[] callbacks = snapshotActivityCallbacks();
      if (callbacks != null)
      {
        int count = callbacks.length;
        int index = 0;
        while (index < count)
        {
          ((ActivityCallbacks)callbacks[index]).dispatchActivityCreated(activity, bundle);
          index += 1;
        }
      }
    }
  }
  
  /**
   * Same gated snapshot-and-loop pattern as dispatchActivityCreated. Without the legacy flag the
   * method returns without touching the list.
   */
  @Override
  public void dispatchActivityPaused(Activity activity)
  {
    if (legacyDispatch)
    {
      Object[] callbacks = snapshotActivityCallbacks();
      if (callbacks != null)
      {
        int count = callbacks.length;
        int index = 0;
        while (index < count)
        {
          ((ActivityCallbacks)callbacks[index]).dispatchActivityPaused(activity);
          index += 1;
        }
      }
    }
  }
  
  /**
   * The pre-created event is relayed to each snapshot entry in list order, and only under the
   * legacy flag.
   */
  @Override
  public void dispatchActivityPreCreated(Activity activity)
  {
    if (legacyDispatch)
    {
      Object[] callbacks = snapshotActivityCallbacks();
      if (callbacks != null)
      {
        int count = callbacks.length;
        int index = 0;
        while (index < count)
        {
          ((ActivityCallbacks)callbacks[index]).dispatchActivityPreCreated(activity);
          index += 1;
        }
      }
    }
  }
  
  /**
   * Resumed events follow the same path. With an empty list or without the legacy flag, nothing is
   * called.
   */
  @Override
  public void dispatchActivityResumed(Activity activity)
  {
    if (legacyDispatch)
    {
      Object[] callbacks = snapshotActivityCallbacks();
      if (callbacks != null)
      {
        int count = callbacks.length;
        int index = 0;
        while (index < count)
        {
          ((ActivityCallbacks)callbacks[index]).dispatchActivityResumed(activity);
          index += 1;
        }
      }
    }
  }
  
  /**
   * Passes the caller's Bundle object itself to every callback, so anything one callback writes
   * into it is visible to the callbacks after it and to the caller.
   */
  @Override
  public void dispatchActivitySaveInstanceState(Activity activity, Bundle bundle)
  {
    if (legacyDispatch)
    {
      Object[] callbacks = snapshotActivityCallbacks();
      if (callbacks != null)
      {
        int count = callbacks.length;
        int index = 0;
        while (index < count)
        {
          ((ActivityCallbacks)callbacks[index]).dispatchActivitySaveInstanceState(activity, bundle);
          index += 1;
        }
      }
    }
  }
  
  /**
   * The started event is forwarded in list order under the legacy flag.
   */
  @Override
  public void dispatchActivityStarted(Activity activity)
  {
    if (legacyDispatch)
    {
      Object[] callbacks = snapshotActivityCallbacks();
      if (callbacks != null)
      {
        int count = callbacks.length;
        int index = 0;
        while (index < count)
        {
          ((ActivityCallbacks)callbacks[index]).dispatchActivityStarted(activity);
          index += 1;
        }
      }
    }
  }
  
  /**
   * The stopped event is handled the same way. The activity contract has no destroyed event to
   * relay.
   */
  @Override
  public void dispatchActivityStopped(Activity activity)
  {
    if (legacyDispatch)
    {
      Object[] callbacks = snapshotActivityCallbacks();
      if (callbacks != null)
      {
        int count = callbacks.length;
        int index = 0;
        while (index < count)
        {
          ((ActivityCallbacks)callbacks[index]).dispatchActivityStopped(activity);
          index += 1;
        }
      }
    }
  }
  
  /**
   * Fragment events have no API-level gate: whenever the fragment list holds entries, every one of
   * them receives the call.
   */
  @Override
  public void dispatchFragmentActivityCreated(Fragment fragment, Bundle bundle)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentActivityCreated(fragment, bundle);
        index += 1;
      }
    }
  }
  
  /**
   * The attach event relays the fragment together with the Context passed by the caller.
   */
  @Override
  public void dispatchFragmentAttached(Fragment fragment, Context context)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentAttached(fragment, context);
        index += 1;
      }
    }
  }
  
  /**
   * The created event uses a fresh snapshot, so it reflects the list as it stands at the moment of
   * the call.
   */
  @Override
  public void dispatchFragmentCreated(Fragment fragment)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentCreated(fragment);
        index += 1;
      }
    }
  }
  
  /**
   * The destroyed event is relayed to each snapshot entry in order.
   */
  @Override
  public void dispatchFragmentDestroyed(Fragment fragment)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentDestroyed(fragment);
        index += 1;
      }
    }
  }
  
  /**
   * The paused event follows the same snapshot-and-loop path as the other fragment events.
   */
  @Override
  public void dispatchFragmentPaused(Fragment fragment)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentPaused(fragment);
        index += 1;
      }
    }
  }
  
  /**
   * This class imposes no sequence between events: pre-attach reaches callbacks before attach only
   * if the caller invokes the two in that order.
   */
  @Override
  public void dispatchFragmentPreAttached(Fragment fragment)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentPreAttached(fragment);
        index += 1;
      }
    }
  }
  
  /**
   * The pre-create event passes the saved-state Bundle through unchanged.
   */
  @Override
  public void dispatchFragmentPreCreated(Fragment fragment, Bundle bundle)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentPreCreated(fragment, bundle);
        index += 1;
      }
    }
  }
  
  /**
   * The resumed event is relayed to each callback in list order.
   */
  @Override
  public void dispatchFragmentResumed(Fragment fragment)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentResumed(fragment);
        index += 1;
      }
    }
  }
  
  /**
   * The same Bundle object reaches every callback in turn, as in the activity variant.
   */
  @Override
  public void dispatchFragmentSaveInstanceState(Fragment fragment, Bundle bundle)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentSaveInstanceState(fragment, bundle);
        index += 1;
      }
    }
  }
  
  /**
   * The started event follows the same path as the other fragment events.
   */
  @Override
  public void dispatchFragmentStarted(Fragment fragment)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentStarted(fragment);
        index += 1;
      }
    }
  }
  
  /**
   * The stopped event is relayed in list order from a fresh snapshot.
   */
  @Override
  public void dispatchFragmentStopped(Fragment fragment)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentStopped(fragment);
        index += 1;
      }
    }
  }
  
  /**
   * All four view-creation arguments go to each callback as given.
   */
  @Override
  public void dispatchFragmentViewCreated(Fragment fragment, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentViewCreated(fragment, layoutInflater, viewGroup, bundle);
        index += 1;
      }
    }
  }
  
  /**
   * Passes the created View with the bundle. Because of the snapshot, the number of calls equals
   * the list size at entry.
   */
  @Override
  public void dispatchFragmentViewInitialized(Fragment fragment, View view, Bundle bundle)
  {
    Object[] callbacks = snapshotFragmentCallbacks();
    if (callbacks != null)
    {
      int count = callbacks.length;
      int index = 0;
      while (index < count)
      {
        ((FragmentCallbacks)callbacks[index]).dispatchFragmentViewInitialized(fragment, view, bundle);
        index += 1;
      }
    }
  }
}
