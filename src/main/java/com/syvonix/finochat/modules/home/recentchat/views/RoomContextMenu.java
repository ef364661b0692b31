/*
 * Pops up a menu for a chat room, with a favourite toggle and a delete entry, beside a tapped row.
 * The choice goes to RoomContextMenuListener together with the session given at construction. The
 * menu view is inflated and measured once up front, so its size and horizontal offset are known
 * before it is shown. show() rebinds the click handlers for the current room, and isShowing, reset
 * by onDismiss, stops a second show() from opening another popup while one is open.
 */
package com.syvonix.finochat.modules.home.recentchat.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.DimenUtils;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;

public class RoomContextMenu implements PopupWindow.OnDismissListener {

    public interface RoomContextMenuListener {
        void onFavourite(MXSession session, String roomId);

        void onUnfavourite(MXSession session, String roomId);

        void onDelete(MXSession session, String roomId);
    }

    private MXSession session;
    private Context context;
    private PopupWindow popupWindow;
    private View menuView;
    private RoomContextMenuListener listener;
    /**
     * Horizontal offset passed to showAsDropDown: half the screen width minus half the menu width.
     * For example, a 1080 px screen and a 400 px menu give 340.
     */
    private int menuX;
    private int menuHeight;
    private int screenHeight;
    
    private boolean isShowing = false;

    public RoomContextMenu(Context context, MXSession session) {
        this.context = context;
        this.session = session;
        menuView = View.inflate(context, R.layout.menu_chat_item_settings, null);
        initPopup();
    }
    
    /**
     * The popup is created focusable so it takes touches and a tap outside dismisses it. The view
     * is measured with UNSPECIFIED specs, which gives its natural wrap-content size before it is
     * attached.
     */
    private void initPopup() {
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(this);
        // 需要先设置一个背景。要不然事件无法被popup拦截
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow外是否可以被点击
        popupWindow.setOutsideTouchable(true);

        int screenWidth = DimenUtils.getScreenWidth(context);
        screenHeight = DimenUtils.getScreenHeight(context);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        menuView.measure(widthMeasureSpec, heightMeasureSpec);
        int menuWidth = menuView.getMeasuredWidth();
        menuHeight = menuView.getMeasuredHeight();
        menuX = screenWidth / 2 - menuWidth / 2;
    }

    public void setListener(RoomContextMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses first, then acts on the state captured at show(): isFavourite true calls
     * onUnfavourite. setListener must have been called before any menu item is tapped.
     */
    private void onFavouriteClicked(boolean isFavourite, Room room, View view) {
        popupWindow.dismiss();

        if (isFavourite) {
            listener.onUnfavourite(session, room.getRoomId());
        } else {
            listener.onFavourite(session, room.getRoomId());
        }
    }

    private void onDeleteClicked(Room room, View view) {
        popupWindow.dismiss();

        listener.onDelete(session, room.getRoomId());
    }

    /**
     * isFavourite picks both the label and which listener method the click fires: a favourite room
     * offers to unfavourite it.
     */
    public void show(Room room, View anchorView, boolean isFavourite) {
        if (popupWindow == null) {
            isShowing = false;
            initPopup();
        }

        if (isShowing) {
            return;
        }

        isShowing = true;

        TextView tv = menuView.findViewById(R.id.tv_favourite_chat);
        if (!isFavourite) {
            tv.setText(R.string.action_favourite_chat);
        } else {
            tv.setText(R.string.action_cancel_favourite_chat);
        }

        // Handlers are rebound on every show, so the lambdas capture this call's room and
        // isFavourite rather than an earlier call's.
        menuView.findViewById(R.id.rl_favourite_chat).setOnClickListener(view -> onFavouriteClicked(isFavourite, room, view));
        menuView.findViewById(R.id.rl_delete_chat).setOnClickListener(view -> onDeleteClicked(room, view));


        // 显示PopupWindow
        int anchorHeight = anchorView.getHeight();
        // Puts the menu above the anchor when it would run past the screen height. For example,
        // screen 1920, anchor bottom 1700, anchor height 150 and menu 200 give 2050 > 1920, so
        // menuY = -350 lifts the menu over the anchor.
        boolean showUp = anchorView.getBottom() + anchorHeight + menuHeight > screenHeight;
        int menuY = showUp ? -(anchorHeight + menuHeight) : 0;
        popupWindow.showAsDropDown(anchorView, menuX, menuY);
    }

    @Override
    public void onDismiss() {
        isShowing = false;
    }
}
