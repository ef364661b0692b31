/*
 * Abstract data-binding type whose implementations receive a RoomNoticePresenter through bind.
 */
package com.syvonix.finochat.databinding;

import android.databinding.ViewDataBinding;

import com.syvonix.finochat.modules.room.detail.notice.RoomNoticePresenter;

public abstract class RoomDetailBinding extends ViewDataBinding {

  public abstract void bind(RoomNoticePresenter presenter);
}
