/*
 * Contract for receiving activity lifecycle events, each carrying the activity and, for creation
 * and state saving, its Bundle. LifecycleDispatcher both implements it and relays calls to a list
 * of such callbacks.
 */
package com.gx.tjyc.base.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public abstract interface ActivityCallbacks
{
  public abstract void dispatchActivityCreated(Activity activity, Bundle bundle);
  
  public abstract void dispatchActivityPaused(Activity activity);
  
  public abstract void dispatchActivityPreCreated(Activity activity);
  
  public abstract void dispatchActivityResumed(Activity activity);
  
  public abstract void dispatchActivitySaveInstanceState(Activity activity, Bundle bundle);
  
  public abstract void dispatchActivityStarted(Activity activity);
  
  public abstract void dispatchActivityStopped(Activity activity);
}
