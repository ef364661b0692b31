/*
 * Keeps the chat timeline as an ordered list of rows for a RecyclerView, with a second map that
 * indexes the same rows by event id. Events come in through addRow (appended) or prependRow
 * (inserted at the front for older history), and each must pass the displayability and duplicate
 * checks first. MessageHolderFactory turns each row into a view type, then creates and binds the
 * matching holder. Read-marker state is tracked in two ways. The marker event id plus a pending
 * flag lets onRowShown report the marker once, and readMarkerRow points at the latest eligible
 * row, refreshing the old and new positions when it moves. Size limits for cell content are taken
 * from the screen size once, at construction.
 */
package com.syvonix.finochat.modules.room.chat.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.DimenUtils;
import com.syvonix.finochat.modules.room.chat.a.holder.AudioHolder;
import com.syvonix.finochat.modules.room.chat.a.holder.EmoteHolder;
import com.syvonix.finochat.modules.room.chat.a.holder.FileHolder;
import com.syvonix.finochat.modules.room.chat.a.holder.ImageHolder;
import com.syvonix.finochat.modules.room.chat.a.holder.MessageHolderFactory;
import com.syvonix.finochat.modules.room.chat.a.holder.NoticeMessageHolder;
import com.syvonix.finochat.modules.room.chat.a.holder.TextMessageHolder;
import com.syvonix.finochat.modules.room.chat.a.holder.UrlPreviewHolder;
import com.syvonix.finochat.modules.room.chat.helper.AudioPlayService;
import com.syvonix.finochat.modules.room.chat.helper.EventSummaryFormatter;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.data.store.IMXStore;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.util.JsonUtils;

/**
 * An adapter which can display events.
 */
public class MessagesListAdapter extends BaseAdapter<RecyclerView.ViewHolder> {

    protected Context context;

    /**
     * Maps numeric view-type ids to holder classes and layouts; the ids are registered in the
     * constructor and returned by getMessageType.
     */
    protected MessageHolderFactory holderFactory = new MessageHolderFactory();

    private MXSession session;
    private MXMediasCache mediaCache;
    public AudioPlayService mediaManager;

    /**
     * Holds the rows in display order; its positions are the adapter positions.
     */
    private List<MessageRow> rows = new ArrayList<>();
    /**
     * Indexes the same rows by event id for lookups and duplicate checks; a row whose event id is
     * null is kept only in rows.
     */
    private final HashMap<String, MessageRow> rowsById = new HashMap<>();
    private boolean paginating = false;

    // events management
    private String myUserId;
    /**
     * The row currently treated as the marker row; updateLastRow and updateReadMarkerFromStore
     * move it and refresh the row it left.
     */
    public MessageRow readMarkerRow;
    private String readMarkerEventId;
    private String lastEventId;
    /**
     * True until the listener has been told about the current marker; it starts true so the first
     * marker shown is reported.
     */
    private boolean readMarkerPending = true;

    /**
     * The maximum width and height for a cell's content, fixed at construction as fractions of the
     * screen size.
     */
    private final int maxWidth;
    private final int maxHeight;

    public interface MessageActionListener {
        void onAvatarClick(View view, RoomMember roomMember);
        void onUrlClick(String url, String eventId, String userId);

        /**
         * On row click.
         *
         * @param view the click view
         * @param row  the row.
         */
        void onRowClick(View view, MessageRow row);

        /**
         * On row long click.
         *
         * @param view     the clicked view
         * @param position the row position.
         */
        void onRowLongClick(MessagesListAdapter adapter, RecyclerView.ViewHolder holder, View view, MessageRow row, int position);

        /**
         * On row touch.
         *
         * @param view the view
         * @param pos  the selection coordinates
         * @param row  the row.
         * @param position the adapter's postion.
         */
        void onRowTouch(MessagesListAdapter adapter, View view, PointF pos, MessageRow row, int position);

        /**
         * On event action selected.
         *
         * @param event the related event.
         * @param action the action id.
         */
        void onEventAction(MessagesListAdapter adapter, Event event, String msgContent, int action, int position);
    }

    public interface ReadMarkerListener {
        /**
         * The read marker has been displayed.
         *
         * @param event the event
         * @param view  the view showing the event
         */
        void onReadMarkerShown(Event event, View view);
    }

    public MessagesListAdapter(MXSession session, Context context, MXMediasCache mediaCache) {
        this.context = context;
        // Ids 1 and 5 share ImageHolder, and ids 3 and 11 share the text layout; id 2 is the
        // room-notice type that updateLastRow checks for.
        holderFactory
                .register(11, TextMessageHolder.class, R.layout.item_msg_text)
                .register(1, ImageHolder.class, R.layout.item_msg_image_video)
                .register(5, ImageHolder.class, R.layout.item_msg_image_video)
                .register(2, NoticeMessageHolder.class, R.layout.item_msg_room_notice)
                .register(3, EmoteHolder.class, R.layout.item_msg_text)
                .register(4, FileHolder.class, R.layout.item_msg_file)
                .register(6, AudioHolder.class, R.layout.item_msg_audio)
                .register(7, UrlPreviewHolder.class, R.layout.item_msg_url);

        this.mediaCache = mediaCache;
        // Portrait example 1080x1920 gives maxWidth round(648)=648 and maxHeight round(768)=768;
        // landscape 1920x1080 gives 768 and 648. A square screen takes the else branch.
        Point screenSize = new Point(0, 0);
        DimenUtils.fillScreenSize(this.context, screenSize);
        if(screenSize.x < screenSize.y) {
            maxWidth = Math.round(screenSize.x * 0.6f);
            maxHeight = Math.round(screenSize.y * 0.4f);
        }else{
            maxWidth = Math.round(screenSize.x * 0.4f);
            maxHeight = Math.round(screenSize.y * 0.6f);
        }

        this.session = session;
        myUserId = this.session.getMyUserId();

        // Built from the application context rather than the Activity; onDestroy stops it.
        mediaManager = new AudioPlayService(this.context.getApplicationContext());
    }

    /**
     * Notify the listener that the current read marker has been displayed.
     *
     * @param event the read marker event
     * @param view  the view showing the event
     */
    private void notifyReadMarkerShown(Event event, View view) {
        // Clearing the flag before calling the listener limits it to one notification per marker,
        // until updateReadMarker sets the flag again.
        if (readMarkerPending) {
            readMarkerPending = false;

            if (null != readMarkerListener ) {
                readMarkerListener.onReadMarkerShown(event, view);
            }
        }
    }

    /**
     * m.room.message needs a non-empty body; the two encryption types need content fields and a
     * non-null summary; the listed state types need a non-empty summary; redactions always pass;
     * every other type returns false.
     */
    private boolean isDisplayable(Event event, RoomState roomState) {
        boolean displayable = false;

        switch (event.getType()) {
            case "m.room.message":
                displayable = !TextUtils.isEmpty(JsonUtils.toMessage(event.getContent()).body);
                break;
            case "m.room.encrypted":
            case "m.room.encryption":
                EventSummaryFormatter encryptionEventFormatter = new EventSummaryFormatter(context, event, roomState);
                displayable = event.hasContentFields() && encryptionEventFormatter.format() != null;
                break;
            case "m.room.topic":
            case "m.room.name":
            case "m.room.member":
            case "m.room.third_party_invite":
            case "m.room.power_levels":
                EventSummaryFormatter stateEventFormatter = new EventSummaryFormatter(context, event, roomState);
                displayable = !TextUtils.isEmpty(stateEventFormatter.format());
                break;
            case "m.room.redaction":
                displayable = true;
                break;
        }

        return displayable;
    }

    private boolean isSentByMe(Event event) {
        return myUserId.equals(event.getSender());
    }

    private boolean isReadMarkerEvent(Event event) {
        return event.eventId.equals(readMarkerEventId);
    }

    /**
     * Returns false for events that cannot be displayed and for event ids already indexed. If the
     * indexed row's event age is exactly Long.MAX_VALUE - 1, that row takes the incoming event in
     * place, but no new row is added. A null event id finds nothing in the HashMap, so such rows
     * are always added.
     */
    private boolean shouldAddRow(MessageRow row) {
        boolean shouldAdd = isDisplayable(row.getEvent(), row.getRoomState());
        if (shouldAdd) {
            String eventId = row.getEvent().eventId;
            MessageRow localRow = rowsById.get(eventId);
            shouldAdd = (localRow == null);

            if (localRow != null && localRow.getEvent().getAge() == Long.MAX_VALUE - 1) {
                localRow.updateEvent(row.getEvent());
            }
        }
        return shouldAdd;
    }

    /**
     * Only type 2 rows (evaluated as sent by the current user) and rows in direct rooms are
     * skipped. The old row is refreshed here; the new row is drawn by the insertion notification
     * that follows.
     */
    private void updateLastRow(MessageRow row) {
        // view type 2 is the room notice
        if (2 != holderFactory.getMessageType(row, true) && !row.getRoomState().is_direct) {
            MessageRow oldFormerRow = readMarkerRow;
            readMarkerRow = row;
            // On the first call the old row is null; indexOf then returns -1, so nothing is
            // notified.
            notifyRowChanged(oldFormerRow);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public MessageRow getRowById(String eventId) {
        return eventId != null ? rowsById.get(eventId) : null;
    }

    @Override
    public MessageRow getClosestRowFromTs2(String eventId, long ts) {
        // An exact id match wins. Otherwise the method scans a snapshot of the indexed rows for
        // the one with the smallest origin timestamp strictly greater than ts. Example: with
        // ts=100 and rows at 90, 120 and 150, it picks 120. Ties keep whichever row the map yields
        // first, and if nothing is later it returns null.
        MessageRow matchingRow = getRowById(eventId);
        if (matchingRow == null) {
            ArrayList<MessageRow> rows = new ArrayList<>(rowsById.values());
            for (MessageRow row : rows) {
                long rowTs = row.getEvent().getOriginServerTs();
                if (rowTs > ts) {
                    if (matchingRow != null) {
                        if (rowTs < matchingRow.getEvent().getOriginServerTs()) {
                            matchingRow = row;
                            Log.d(MessagesListAdapter.class.getSimpleName(), "## getClosestRowFromTs() " + matchingRow.getEvent().eventId);
                        }
                    } else {
                        matchingRow = row;
                    }
                }
            }
        }
        return matchingRow;
    }

    @Override
    public MessageRow getClosestRow(Event event) {
        // A null event gives null without searching.
        return (event == null) ? null : getClosestRowFromTs2(event.eventId, event.getOriginServerTs());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageRow row = rows.get(position);
        holderFactory.bindViewHolder(holder, row);
    }

    public void onRowShown(View view, int position) {
        // getRow throws for a position out of range, so the null check only covers null entries in
        // the list.
        MessageRow row = getRow(position);
        Event event = row != null ? row.getEvent(): null;
        // Example: with 10 rows and the marker equal to lastEventId, position 9 is suppressed, and
        // the marker stays pending.
        if (event != null
                && !event.isDummyEvent()
                && readMarkerEventId != null
                && readMarkerPending
                && isReadMarkerEvent(event)
                //当最后的读标是最后一条，且不在显示的页面，不显示读标
                && !(readMarkerEventId.equals(lastEventId) && position >= getItemCount() - 1)) {
            Log.d(MessagesListAdapter.class.getSimpleName()
                    , " Display read marker " + event.eventId + " mReadMarkerEventId" + readMarkerEventId);

            notifyReadMarkerShown(event, view);
        }
    }

    public void setActionListener(MessageActionListener listener) {
        actionListener = listener;
    }

    public void setReadMarkerListener(ReadMarkerListener listener) {
        readMarkerListener = listener;
    }

    @Override
    public void updateReadMarker(String eventId, String lastEventId) {
        // A null id clears readMarkerEventId without a refresh, and the same id leaves the pending
        // flag alone; lastEventId is stored in every case.
        boolean markerChanged = eventId != null && !eventId.equals(readMarkerEventId);
        readMarkerEventId = eventId;
        this.lastEventId = lastEventId;

        if (markerChanged) {
            Log.d(MessagesListAdapter.class.getSimpleName(), "updateReadMarker read marker id has changed: " + eventId);

            // set a flag to send the read marker event when it will be possible to display it
            readMarkerPending = true;
            // A full refresh rebinds the visible rows, so onRowShown can report the new marker.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void addRow(MessageRow row) {
        addRow(row, true);
    }

    @Override
    public void addRow(MessageRow row, boolean notify) {
        // With notify false the row is still stored and the marker updated, but the caller must
        // issue its own change notification.
        if (shouldAddRow(row)) {
            rows.add(row);
            if (null != row.getEvent().eventId) {
                rowsById.put(row.getEvent().eventId, row);
            }


            updateLastRow(row);

            if (notify) {
                // The new row sits at size minus one because it was just appended.
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    @Override
    public void onEventIdChanged(Event event, String oldEventId) {
        // If no row exists under the new id, the row stored under the old id is re-keyed and given
        // the updated event. If a row already exists under the new id, the row under the old id is
        // dropped as a duplicate.
        MessageRow newEventRow = rowsById.get(event.eventId);
        MessageRow oldEventRow = rowsById.get(oldEventId);
        if (newEventRow == null) {
            // fix old event state
            if (oldEventRow != null) {
                rowsById.remove(oldEventId);
                rowsById.put(event.eventId, oldEventRow);

                // refresh old event state
                int index = indexOfRow(oldEventRow);
                if (index > 0) {
                    rows.get(index).updateEvent(event);
                    notifyItemChanged(index);
                }
            }
        } else {
            // remove old event row
            removeRow(oldEventId);
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
    }

    @Override
    public int getItemViewType(int position) {
        MessageRow row = getRow(position);
        // The type depends on the row and on whether the sender is the current user.
        return holderFactory.getMessageType(row, isSentByMe(row.getEvent()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is set up with this adapter, the session, the media cache and whatever
        // action listener is set at creation time.
        return holderFactory.createViewHolder(parent, viewType).setup(this, session, mediaCache, actionListener);
    }

    @Override
    public MessageRow getClosestRowBeforeTs2(String eventId, long ts) {
        // This mirrors getClosestRowFromTs2 but picks the largest timestamp strictly below ts.
        // Example: with ts=100 and rows at 50, 80 and 120, it picks 80.
        MessageRow matchingRow = getRowById(eventId);
        if (matchingRow == null) {
            ArrayList<MessageRow> rows = new ArrayList<>(rowsById.values());
            for (MessageRow row : rows) {
                long rowTs = row.getEvent().getOriginServerTs();
                if (rowTs < ts) {
                    if (matchingRow != null) {
                        if (rowTs > matchingRow.getEvent().getOriginServerTs()) {
                            matchingRow = row;
                            Log.d(MessagesListAdapter.class.getSimpleName(), "## getClosestRowBeforeTs() " + matchingRow.getEvent().eventId);
                        }
                    } else {
                        matchingRow = row;
                    }
                }
            }
        }
        return matchingRow;
    }

    @Override
    public void updateReadMarkerFromStore() {
        // read messages have been acknowledged
        IMXStore store = session.getDataHandler().getStore();
        // Walks from the newest row backwards. The first own message that the store reports as
        // read by the direct peer becomes the marker row, and both positions are refreshed. If
        // none qualifies, the marker row is unchanged.
        for (int i = rows.size() - 1; i >= 0; i--) {
            MessageRow row = rows.get(i);
            if (isSentByMe(row.getEvent()) && store.isEventRead(row.getRoomState().roomId, RoomNameUtils.findDirectPeer(row.getRoomState(), myUserId), row.getEvent().eventId)) {
                MessageRow oldFormerRow = readMarkerRow;
                readMarkerRow = row;

                notifyRowChanged(oldFormerRow);
                notifyRowChanged(readMarkerRow);
                break;
            }
        }
    }

    @Override
    public void removeRow(String eventId) {
        // Removing from the index first also covers unknown ids, which return null and do nothing.
        MessageRow row = rowsById.remove(eventId);
        if (row != null) {
            // The position is taken before removal so the removal notification points at the right
            // slot.
            int pos = indexOfRow(row);
            rows.remove(row);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void prependRow(MessageRow row) {
        // Older rows go to position 0. The marker row is only set here when there is none yet, so
        // history loaded later does not pull it back from newer rows.
        if (shouldAddRow(row)) {
            rows.add(0, row);

            if (readMarkerRow == null) {
                updateLastRow(row);
            }

            notifyItemInserted(0);

            if (null != row.getEvent().eventId) {
                rowsById.put(row.getEvent().eventId, row);
            }
        }
    }

    @Override
    public int indexOfRow(MessageRow row) {
        return rows.indexOf(row);
    }

    @Override
    public void clearRows() {
        // Only the rows are cleared; the read-marker id, the pending flag and readMarkerRow keep
        // their values.
        rows.clear();
        notifyDataSetChanged();
        rowsById.clear();
    }

    @Override
    public void setPaginating(boolean paginating) {
        this.paginating = paginating;
    }

    @Override
    public void notifyRowChanged(MessageRow row) {
        // Rows not in the list, including null, give -1 and are ignored.
        int pos = indexOfRow(row);
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    @Override
    public MessageRow getRow(int position) {
        return rows.get(position);
    }

    /**
     * Returns whether the adapter is paginating.
     *
     * @return whether the adapter is paginating
     */
    @Override
    public boolean isPaginating() {
        return paginating;
    }

    @Override
    public void resetReadMarker() {
        Log.d(MessagesListAdapter.class.getSimpleName(), "resetReadMarker");
        // Only the id is cleared, so onRowShown cannot match until updateReadMarker sets a new
        // one; the pending flag is left as is.
        readMarkerEventId = null;
    }

    /**
     * Provides the maximum width of a cell's content
     */
    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void onDestroy() {
        // Stops audio playback through the service made in the constructor.
        mediaManager.stop();
    }

    /**
     * Both listeners may stay null; notifyReadMarkerShown checks for that before calling.
     */
    private MessageActionListener actionListener;
    private ReadMarkerListener readMarkerListener;
}
