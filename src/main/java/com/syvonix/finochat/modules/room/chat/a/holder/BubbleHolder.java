/*
 * Shared binding for chat bubbles: the time header, avatar, sender name, bubble background, tap
 * handling, sending and resend indicators, and the read receipt line. bind runs these steps in
 * order after the base binding. Subclasses extend it by calling super.bind first and then filling
 * their own content views. They customise the bubble through getBubbleColor, applyBubbleBackground
 * and getBubbleView, and react to a confirmed single tap by overriding onClick.
 */
package com.syvonix.finochat.modules.room.chat.a.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvonix.finchat.sdkcore.license.SdkCoreClient;
import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.ContextAttrKt;
import com.syvonix.finochat.extensions.DimenUtils;
import com.syvonix.finochat.extensions.TimeUtils;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.custom.BubbleShape;

import java.util.List;

import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.util.JsonUtils;

public abstract class BubbleHolder extends BaseHolder {
    protected TextView timeView;
    protected View bubbleView;
    protected ImageView avatarView;
    protected TextView senderView;
    protected ProgressBar sendingProgress;
    protected ImageView resendButton;
    protected TextView readReceiptView;
    /**
     * The background gets a distinct pressed state only when this is true; the selected state is
     * added regardless.
     */
    protected boolean clickable;

    /**
     * Set on a first tap and cleared when the delayed click runs or a second tap arrives; it
     * belongs to the holder and carries across rebinding.
     */
    private boolean pressed;

    protected BubbleHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_time);
        avatarView = itemView.findViewById(R.id.avatar);
        senderView = itemView.findViewById(R.id.msg_sender);
        sendingProgress = itemView.findViewById(R.id.msg_sending);
        resendButton = itemView.findViewById(R.id.msg_resend);
        readReceiptView = itemView.findViewById(R.id.msg_read_receipt);
        bubbleView = itemView.findViewById(R.id.msg_body);
    }

    private Drawable createBubbleDrawable(Shape shape) {
        final ShapeDrawable bubbleDrawable = new ShapeDrawable(shape);
        // Padding is 6dp on three sides, with 14dp on the right for own messages or on the left
        // for others.
        final int m = DimenUtils.dpToPx(context, 6);
        bubbleDrawable.setPadding(isOwnMessage() ? m : DimenUtils.dpToPx(context, 14), m,
                isOwnMessage() ? DimenUtils.dpToPx(context, 14) : m, m);
        return bubbleDrawable;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindClicks(final MessageRow row, RoomMember member) {
        avatarView.setOnClickListener(v -> onAvatarClick(member, v));

        final View bubble = getBubbleView();
        final Runnable clickHandler = () -> dispatchClick(row, bubble);
        bubble.setOnClickListener(v -> handleBubbleTap(bubble, clickHandler, row, v));

        // Shared between the touch and long-click listeners so the long click knows where the
        // finger went down.
        final PointF touchPoint = new PointF();
        bubble.setOnTouchListener((v, event) -> recordTouchPoint(touchPoint, v, event));
        bubble.setOnLongClickListener(v -> onBubbleLongClick(bubble, touchPoint, row, v));
    }

    private void loadAvatar(Message message, String userId) {
        // A proxied message shows the avatar of the user it was sent for instead of the event
        // sender.
        userId = message.proxy_for != null ? message.proxy_for.user_id : userId;
        ImageLoaders.getAvatarLoader().loadAvatarUrl(context, userId, avatarView);
    }

    // A second tap within 300 ms cancels the pending single click.
    private void handleBubbleTap(View bubble, Runnable clickHandler,
            MessageRow row, View v) {
        if (pressed) {
            bubble.removeCallbacks(clickHandler);
            pressed = false;
            if (listener != null) listener.onRowClick(bubble, row);
        } else {
            pressed = true;
            // The runnable is posted on the bubble view, so removeCallbacks on the same view can
            // cancel it.
            bubble.postDelayed(clickHandler, 300);
        }
    }

    private void onReadReceiptClick(List receipts, RoomState roomState,
            MessageRow row, View v) {
        // The receipt list was captured at bind time, so the click uses the list behind the count
        // shown then; an empty list does nothing.
        if (receipts.size() > 0) {
            listener.onUrlClick(myUserId, roomState.roomId,
                    row.getEvent().eventId);
        }
    }

    private void dispatchClick(MessageRow row, View bubble) {
        // Clearing the flag first makes the next tap start a new 300 ms window. After the
        // subclass's onClick runs, the listener is notified with the current adapter position.
        pressed = false;
        onClick(row);
        if (listener != null) {
            listener.onRowLongClick(adapter, this, bubble, row, getAdapterPosition());
        }
    }

    private void onResendClick(Event event, View v) {
        // The empty string and the resend_message id tell the listener which action to run on this
        // event.
        listener.onEventAction(adapter, event, "", R.id.resend_message, getAdapterPosition());
    }

    private void onAvatarClick(RoomMember member, View v) {
        if (listener != null) listener.onAvatarClick(itemView, member);
    }

    private static boolean recordTouchPoint(PointF touchPoint, View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchPoint.set(event.getX(), event.getY());
        }
        // Returning false leaves the event unconsumed, so the click and long-click listeners still
        // fire.
        return false;
    }

    private boolean onBubbleLongClick(View bubble, PointF touchPoint,
            MessageRow row, View v) {
        if (listener != null) {
            int[] loc = new int[2];
            bubble.getLocationInWindow(loc);
            // The recorded point is relative to the bubble; adding the bubble's window position
            // turns it into window coordinates. A new ACTION_DOWN resets the point before the next
            // long click.
            touchPoint.offset(loc[0], loc[1]);
            listener.onRowTouch(adapter, itemView, touchPoint, row, getAdapterPosition());
        }
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    /**
     * The background, click listeners and the selected state all go through this method.
     */
    protected View getBubbleView() {
        return bubbleView;
    }

    @Override
    public void bind(MessageRow row) {
        super.bind(row);

        Event event = row.getEvent();

        int index = getAdapterPosition();
        // Each row after the first is compared with the row before it; the first row always shows
        // its time.
        if (index > 0) {
            long currentTime = event.originServerTs;
            Event lastEvent = adapter.getRow(index - 1).getEvent();
            // The time is shown when more than 3 minutes (180,000 ms) separate this event from the
            // previous one, when this is the last row and its event is over 3 minutes old, or when
            // the previous event is a redaction. For example, timestamps 1,000,000 and 1,150,000
            // differ by 150,000 ms, so the time is hidden unless one of the other cases holds.
            if (currentTime - lastEvent.originServerTs > 3 * 60 * 1000
                    || ((getAdapterPosition() == adapter.getItemCount() - 1)
                    && System.currentTimeMillis() - currentTime > 3 * 60 * 1000)
                    || Event.EVENT_TYPE_REDACTION.equals(lastEvent.type)) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatRelativeTime(context, event.originServerTs));
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatRelativeTime(context, event.originServerTs));
        }

        RoomState roomState = row.getRoomState();
        Message message = JsonUtils.toMessage(event.getContent());
        loadAvatar(message, event.sender);

        // Sender handling applies only to others' messages; own rows leave the sender view as laid
        // out.
        if (!isSentByMe(event)) {
            // In a direct room the sender is implied, so the name is hidden and the message
            // container is aligned to the avatar's top.
            if (roomState.is_direct) {
                senderView.setVisibility(View.GONE);
                View view = itemView.findViewById(R.id.msg_container);
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar);
            } else {
                senderView.setText(message.proxy_for != null
                        ? message.proxy_for.display_name
                        : roomState.getMemberName(event.sender));
            }
        }

        // The background is built before the click listeners are bound; ImageHolder replaces it
        // entirely by overriding applyBubbleBackground.
        applyBubbleBackground(row);
        bindClicks(row, roomState.getMember(event.sender));

        // Sending and resend indicators are updated only for the user's own events.
        if (isSentByMe(event)) {
            showSending(event);
            showResend(event);
        }
        showReadReceipts(row);
    }

    protected void onClick(MessageRow row) {
    }

    protected void showSending(Event event) {
        sendingProgress.setVisibility(event.isSending() ? View.VISIBLE : View.GONE);
    }

    protected void applyBubbleBackground(MessageRow row) {
        // For example, a bubble color with red 200, green 100 and blue 50 gives pressed components
        // 180, 90 and 45, with alpha unchanged.
        int bubbleColor = getBubbleColor(row);
        // Pressed and selected states use the bubble color darkened by 10%.
        int pressedColor = Color.argb(Color.alpha(bubbleColor),
                (int) (Color.red(bubbleColor) * 0.9f),
                (int) (Color.green(bubbleColor) * 0.9f),
                (int) (Color.blue(bubbleColor) * 0.9f));
        final BubbleShape shape = new BubbleShape(context, isOwnMessage()
                ? BubbleShape.Side.RIGHT : BubbleShape.Side.LEFT, bubbleColor);
        final BubbleShape pressedShape = shape.createPressedShape();
        pressedShape.setColor(pressedColor);

        final Drawable bubbleDrawable = createBubbleDrawable(shape);
        final Drawable pressedDrawable = createBubbleDrawable(pressedShape);

        // StateListDrawable uses the first state set that matches, so the empty catch-all set must
        // be added last.
        final StateListDrawable backgroundSelector = new StateListDrawable();
        if (clickable) {
            backgroundSelector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        // Selected uses the darker shape even on non-clickable bubbles; AudioHolder sets it while
        // its clip plays.
        backgroundSelector.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        backgroundSelector.addState(new int[]{}, bubbleDrawable);

        getBubbleView().setBackground(backgroundSelector);
    }

    protected void showResend(Event event) {
        resendButton.setVisibility(event.canBeResent() ? View.VISIBLE : View.GONE);
        // The click listener is attached only when the event can be resent.
        if (event.canBeResent()) {
            resendButton.setOnClickListener(v -> onResendClick(event, v));
        }
    }

    protected int getBubbleColor(MessageRow row) {
        return ContextAttrKt.getThemeColor(context,
                isOwnMessage()
                        ? R.attr.Bubble_Host_solid_color
                        : R.attr.Bubble_Guest_solid_color);
    }

    protected void showReadReceipts(MessageRow row) {
        // When the license client has read receipts disabled, the view's visibility is not touched
        // at all.
        if (SdkCoreClient.getInstance().getLicenseService().getClient().isReadReceiptEnabled()) {
            // This is a reference comparison: only the row the adapter holds as its read marker
            // shows the receipt, and only once its event is sent.
            if (row == adapter.readMarkerRow && row.getEvent().isSent()) {
                readReceiptView.setVisibility(View.VISIBLE);

                final RoomState roomState = row.getRoomState();

                // Direct rooms and group rooms use different theme text colors.
                int textRes = roomState.is_direct
                        ? R.attr.T7_textColor
                        : R.attr.T11_textColor;

                readReceiptView.setTextColor(ContextAttrKt.getThemeColor(context, textRes));

                if (roomState.is_direct) {
                    readReceiptView.setText(R.string.read_receipt);

                } else {
                    // Group rooms show how many receipts the store holds for this event and report
                    // a click only when that list is non-empty.
                    final List receipts = session.getDataHandler().getStore().getEventReceipts(roomState.roomId,
                            row.getEvent().eventId, true, true);

                    readReceiptView.setText(context.getString(R.string.read_receipt_format, receipts.size()));
                    readReceiptView.setOnClickListener(v -> onReadReceiptClick(receipts, roomState, row, v));
                }

            } else {
                readReceiptView.setVisibility(View.GONE);
            }
        }
    }
}
