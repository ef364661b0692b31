package com.syvonix.finochat.modules.room.chat.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.syvonix.finochat.modules.room.chat.ui.MessageListFragment;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.Event;

/**
 * The room's read marker: while the first message this user hasn't read is above the shown rows,
 * a "jump to first unread" button shows; a tap scrolls there. It also moves the list's read
 * receipt when this user's read receipt is sent.
 */
public class UnreadJumper {
    private final Activity activity;
    private final MessageListFragment fragment;
    private final MXSession session;
    private final Room room;
    private final int rowOffset;
    private final View jumpView;
    /** The event this user had read up to when the room was opened. */
    private String readMarkerEventId;
    private boolean started;

    public UnreadJumper(Activity activity, MessageListFragment fragment, MXSession session, Room room, int rowOffset,
                        View jumpView) {
        this.activity = activity;
        this.fragment = fragment;
        this.session = session;
        this.room = room;
        this.rowOffset = rowOffset;
        this.jumpView = jumpView;
        this.readMarkerEventId = room.getReadMarkerEventId();
        fragment.readMarker = this;
        jumpView.setOnClickListener(v -> jump());
    }

    /** The row of the first message after the read marker, or -1 when all are read. */
    private int firstUnreadRow() {
        if (readMarkerEventId == null) {
            return -1;
        }
        int readRow = fragment.getRowIndex(readMarkerEventId);
        if (readRow < 0) {
            return -1;
        }
        for (int i = readRow + 1; ; i++) {
            Event event = fragment.getEventAt(i);
            if (event == null) {
                return -1;
            }
            if (Event.EVENT_TYPE_MESSAGE.equals(event.getType())
                    && !TextUtils.equals(event.getSender(), session.getMyUserId())) {
                return i;
            }
        }
    }

    private void update(int firstVisibleRow) {
        int unread = firstUnreadRow();
        jumpView.setVisibility(started && unread >= 0 && unread < firstVisibleRow ? View.VISIBLE : View.GONE);
    }

    private void jump() {
        int unread = firstUnreadRow();
        if (unread >= 0) {
            fragment.scrollToRow(Math.max(0, unread - rowOffset));
        }
        readMarkerEventId = null;
        jumpView.setVisibility(View.GONE);
    }

    public void start() {
        started = true;
        refresh();
    }

    public void stop() {
        started = false;
        jumpView.setVisibility(View.GONE);
    }

    public void refresh() {
        update(fragment.getFirstVisibleRow());
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount, Event firstEvent,
                         Event lastEvent) {
        update(firstVisibleItem);
    }

    public void onRowShown(int firstShown) {
        update(firstShown);
    }

    public void onReadMarkerEvent(String roomId) {
        activity.runOnUiThread(this::refresh);
    }

    /** This user's read receipt went out for eventId: the list shows it there. */
    public void onReadReceipt(String readMarkerEventId, String eventId) {
        if (fragment.getAdapter() != null) {
            fragment.getAdapter().updateReadMarker(readMarkerEventId, eventId);
        }
    }
}
