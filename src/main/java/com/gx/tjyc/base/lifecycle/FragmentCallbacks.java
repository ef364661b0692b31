/*
 * Contract for receiving fragment lifecycle events, from pre-attach through destruction, each
 * given the fragment plus any context, bundle or view objects of that step. LifecycleDispatcher
 * implements it and forwards every call to its fragment callbacks in list order.
 */
package com.gx.tjyc.base.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract interface FragmentCallbacks
{
  public abstract void dispatchFragmentActivityCreated(Fragment fragment, Bundle bundle);
  
  public abstract void dispatchFragmentAttached(Fragment fragment, Context context);
  
  public abstract void dispatchFragmentCreated(Fragment fragment);
  
  public abstract void dispatchFragmentDestroyed(Fragment fragment);
  
  public abstract void dispatchFragmentPaused(Fragment fragment);
  
  public abstract void dispatchFragmentPreAttached(Fragment fragment);
  
  public abstract void dispatchFragmentPreCreated(Fragment fragment, Bundle bundle);
  
  public abstract void dispatchFragmentResumed(Fragment fragment);
  
  public abstract void dispatchFragmentSaveInstanceState(Fragment fragment, Bundle bundle);
  
  public abstract void dispatchFragmentStarted(Fragment fragment);
  
  public abstract void dispatchFragmentStopped(Fragment fragment);
  
  /**
   * Carries the inputs of view creation (inflater, parent container, saved state) but no View.
   * dispatchFragmentViewInitialized is the variant that receives the View.
   */
  public abstract void dispatchFragmentViewCreated(Fragment fragment, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
  
  public abstract void dispatchFragmentViewInitialized(Fragment fragment, View view, Bundle bundle);
}
