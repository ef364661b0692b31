/*
 * Abstract data-binding base carrying a public RoomDetailBinding field named binder.
 */
package com.syvonix.finochat.databinding;

import android.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {

    public RoomDetailBinding binder;

}
