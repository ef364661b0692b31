/*
 * Fills a RecyclerView with a room's rows from its live timeline, then keeps it current through a
 * room event listener that adds rows, removes redacted ones and routes assistant messages
 * elsewhere. Sending always goes through send, which stores and shows a local echo under a
 * generated id before the server call, then redraws that row on success or failure. The host
 * activity is reached only through instanceof checks on ScrollListener, EventCallback,
 * VisibilityCallback and RoomActivity, so a host that implements none of them gets no callbacks.
 * Use newInstance so that onCreate and onCreateView find their arguments; the listener lives from
 * onCreateView to onDestroyView.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.model.convo.ConvoLayoutFactory;
import com.syvonix.finochat.model.convo.assist.AssistItem;
import com.syvonix.finochat.model.convo.assist.AssistLayout;
import com.syvonix.finochat.model.convo.models.ConvoMessage;
import com.syvonix.finochat.modules.room.chat.adapter.MessagesListAdapter;
import com.syvonix.finochat.modules.room.chat.helper.UnreadJumper;
import com.syvonix.finochat.modules.room.chat.model.ForwardKnowledgeContent;
import com.syvonix.finochat.modules.room.chat.util.MessageFlags;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.adapters.MessageRow;
import org.matrix.androidsdk.crypto.MXCryptoError;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.callback.SimpleApiCallback;
import org.matrix.androidsdk.rest.model.BaseConvoMessage;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.UrlInfo;
import org.matrix.androidsdk.rest.model.UrlMessage;
import org.matrix.androidsdk.util.JsonUtils;

import java.util.List;

/**
 * The timeline of one room: its events as rows, new ones as they arrive, and the messages this
 * user sends (shown at once, then marked sent or failed). Its host is told of scrolling, touches,
 * visibility and of what happens to the events it sends.
 */
public class MessageListFragment extends Fragment implements RoomPresenter {
    /**
     * Argument keys that newInstance writes and onCreate and onCreateView read back.
     */
    private static final String ARG_USER_ID = "ARG_USER_ID";
    private static final String ARG_ROOM_ID = "ARG_ROOM_ID";
    private static final String ARG_LAYOUT = "ARG_LAYOUT";

    /**
     * Implemented by the host activity; reportScroll and the touch listener call it only when the
     * activity is one.
     */
    public interface ScrollListener {
        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onVisibleRowChanged(int firstShown);

        void onContentTouched(MotionEvent event);
    }

    /**
     * Implemented by the host; send, onSendFailed and onEventCancelled report each outcome through
     * it.
     */
    public interface EventCallback {
        void onEventSent(Event event);

        void onEventCancelled(Event event);

        void onEventFailed(Event event);

        void onEventDecryptionFailed(Event event, MXCryptoError error);
    }

    /**
     * Implemented by the host; onResume and onPause report visibility, and onCreateView hides both
     * loading indicators.
     */
    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);

        /** 0: loading older events, 1: newer ones. */
        void setLoadingVisible(int index, boolean visible);
    }

    private MXSession session;
    private Room room;
    private String myUserId;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessagesListAdapter adapter;
    private MessagesListAdapter.MessageActionListener actionListener;
    /**
     * The first visible position last reported; it starts at -1 so the first report always fires
     * onVisibleRowChanged.
     */
    private int lastFirstVisible = -1;
    /**
     * Only grows; it keeps local ids distinct even when two sends fall in the same millisecond.
     */
    private int localEchoCount;

    /** The read marker of the room, when its unread jumper is on. */
    public UnreadJumper readMarker;

    /**
     * The layout resource must contain a RecyclerView with id rv_messageList, which onCreateView
     * looks up.
     */
    public static MessageListFragment newInstance(String userId, String roomId, int layoutResId) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_ROOM_ID, roomId);
        args.putInt(ARG_LAYOUT, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May run before onCreateView; the listener is kept and handed to the adapter once that is
     * built.
     */
    public void setActionListener(MessagesListAdapter.MessageActionListener listener) {
        actionListener = listener;
        if (adapter != null) {
            adapter.setActionListener(listener);
        }
    }

    /**
     * Registered in onCreateView and removed in onDestroyView, so its calls into the adapter
     * happen only while the view exists.
     */
    private final MXEventListener eventListener = new MXEventListener() {
        @Override
        public void onLiveEvent(Event event, RoomState roomState) {
            onEventReceived(event, roomState);
        }

        @Override
        public void onReceiptEvent(String roomId, List<String> senderIds) {
            // Any receipt event reloads every read marker from the store.
            adapter.updateReadMarkerFromStore();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment uses whichever session is current at creation, and looks the room up in
        // that session's data handler.
        session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        myUserId = getArguments().getString(ARG_USER_ID);
        room = session.getDataHandler().getRoom(getArguments().getString(ARG_ROOM_ID), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(ARG_LAYOUT), container, false);
        recyclerView = view.findViewById(R.id.rv_messageList);
        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short timeline against the bottom of the list.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessagesListAdapter(session, getContext(), session.getMediasCache());
        adapter.setActionListener(actionListener);
        recyclerView.setAdapter(adapter);

        // Rows for events already in the live timeline are added with false, and the adapter is
        // refreshed once afterwards rather than per row.
        for (Event event : room.getLiveTimeLine().getEvents()) {
            adapter.addRow(new MessageRow(event, room.getState()), false);
        }
        adapter.notifyDataSetChanged();
        adapter.updateReadMarkerFromStore();
        scrollToBottom();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                reportScroll();
            }
        });
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and its
        // items still get clicks.
        recyclerView.setOnTouchListener((v, event) -> {
            if (getActivity() instanceof ScrollListener) {
                ((ScrollListener) getActivity()).onContentTouched(event);
            }
            return false;
        });
        room.addEventListener(eventListener);
        if (getActivity() instanceof VisibilityCallback) {
            ((VisibilityCallback) getActivity()).setLoadingVisible(0, false);
            ((VisibilityCallback) getActivity()).setLoadingVisible(1, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener goes before the adapter is destroyed, so no live event or receipt reaches a
        // destroyed adapter.
        room.removeEventListener(eventListener);
        adapter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof VisibilityCallback) {
            ((VisibilityCallback) getActivity()).onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof VisibilityCallback) {
            ((VisibilityCallback) getActivity()).onVisibilityChanged(false);
        }
    }

    private void reportScroll() {
        if (!(getActivity() instanceof ScrollListener)) {
            return;
        }
        // Both are -1 when nothing is laid out, a case the next check skips.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0) {
            return;
        }
        ScrollListener listener = (ScrollListener) getActivity();
        // The count is inclusive: first 10 and last 14 give 5 visible rows.
        listener.onScroll(first, last - first + 1, adapter.getItemCount());
        // onScroll fires on every scroll callback, onVisibleRowChanged only when the top row
        // changes.
        if (first != lastFirstVisible) {
            lastFirstVisible = first;
            listener.onVisibleRowChanged(first);
        }
    }

    private void onEventReceived(Event event, RoomState roomState) {
        if (Event.EVENT_TYPE_REDACTION.equals(event.getType()) && event.getContentAsJsonObject() != null
                && event.getContentAsJsonObject().has("redacts")) {
            adapter.removeRow(event.getContentAsJsonObject().get("redacts").getAsString());
        }
        // Messages with a layout field never become rows; they go to showAssist and the method
        // returns.
        if (Event.EVENT_TYPE_MESSAGE.equals(event.getType()) && event.getContentAsJsonObject() != null
                && event.getContentAsJsonObject().has("layout")) {
            showAssist(event);
            return;
        }
        // Measured before the row is added: with 20 rows and row 19 visible this is true, and the
        // new row makes 21.
        boolean atBottom = layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        adapter.addRow(new MessageRow(event, roomState));
        // The list follows a new event only when the user was already at the bottom or the event
        // is this user's own.
        if (atBottom || myUserId.equals(event.getSender())) {
            scrollToBottom();
        }
    }

    /** An assistant's message to this user: its choices are shown above the input bar. */
    private void showAssist(Event event) {
        // The content is parsed twice: first to check the layout and the receiver, then
        // layoutParser rebuilds the layout from the same content.
        ConvoMessage message = ConvoLayoutFactory.contentParser(event.getContent());
        if (message.layout == null || !message.isReceiver(myUserId)) {
            return;
        }
        message.layout = ConvoLayoutFactory.layoutParser(message, event.getContent());
        // Only an AssistLayout reaches the host, and only when the host is a RoomActivity.
        if (message.layout instanceof AssistLayout && getActivity() instanceof RoomActivity) {
            ((RoomActivity) getActivity()).addAssistMessage(message);
        }
    }

    private void scrollToBottom() {
        // Guards the empty list, where the last position would be -1.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public Event getEventAt(int index) {
        // Returns null for any index outside the rows, including the -1 that getRowIndex gives.
        return index >= 0 && index < adapter.getItemCount() ? adapter.getRow(index).getEvent() : null;
    }

    public int getRowIndex(String eventId) {
        MessageRow row = adapter.getRowById(eventId);
        // -1 when no row carries the id.
        return row == null ? -1 : adapter.indexOfRow(row);
    }

    public MessagesListAdapter getAdapter() {
        return adapter;
    }

    public int getFirstVisibleRow() {
        // -1 when no row is laid out.
        return layoutManager.findFirstVisibleItemPosition();
    }

    public void scrollToRow(int row) {
        // Offset 0 puts the row at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(row, 0);
    }

    /** Brings the read receipts up to date when the screen comes back. */
    public void onResumeRefresh() {
        // The markers are reloaded first so that the full refresh after them draws them.
        adapter.updateReadMarkerFromStore();
        adapter.notifyDataSetChanged();
    }

    public void sendText(String body, String plain, String formatted) {
        sendTextWithReminds(body, plain, formatted, null);
    }

    /** A text message; the users in idList are reminded ("@all": everyone). */
    public void sendTextWithReminds(String body, String plain, String formatted, List<String> idList) {
        Message message = new Message();
        message.msgtype = Message.MSGTYPE_TEXT;
        message.body = body;
        message.idlist = idList;
        // Any $ in the body sets the STOCK bit, and OR keeps the bits already set, so a body like
        // buy $abc gets flag 1.
        if (body.contains("$")) {
            message.flag |= MessageFlags.STOCK;
        }
        sendMessage(message);
    }

    /** A link card (a knowledge answer or the preview of a typed link). */
    public void sendForward(String body, String title, String description, String domain, String url,
                            String image, String source) {
        // The knowledge content only gathers the values, which are copied field by field into a
        // UrlMessage of msgtype m.url.
        ForwardKnowledgeContent knowledge = new ForwardKnowledgeContent(body, title, description, domain, url,
                image, source);
        UrlMessage message = new UrlMessage();
        message.msgtype = "m.url";
        message.body = knowledge.body;
        message.info = new UrlInfo();
        message.info.title = knowledge.title;
        message.info.description = knowledge.description;
        message.info.domain = knowledge.domain;
        message.info.url = knowledge.url;
        message.info.image = knowledge.image;
        message.info.source = knowledge.source;
        sendMessage(message);
    }

    /** Answers an assistant's message with the chosen item. */
    public void sendAssist(BaseConvoMessage convoMessage, AssistItem item) {
        // The reply is a plain text message whose body is the chosen item's title.
        Message message = new Message();
        message.msgtype = Message.MSGTYPE_TEXT;
        message.body = item.title;
        sendMessage(message);
    }

    public void sendMessage(Message message) {
        // Every send path ends here: the message is wrapped in an event from this user to this
        // room.
        Event event = new Event(message, myUserId, room.getRoomId());
        send(event);
    }

    /**
     * Shows the event at once (under a local id), then sends it; once the send succeeds the row
     * takes the server's id, or gives way to the server's copy if that has arrived first.
     */
    public void send(Event event) {
        // On the third send at time t the id is local-3-t, unique within this fragment.
        String localId = "local-" + (++localEchoCount) + "-" + System.currentTimeMillis();
        event.eventId = localId;
        // The event is stored in the room and shown as a row before any network call, so the user
        // sees it at once.
        room.storeOutgoingEvent(event);
        adapter.addRow(new MessageRow(event, room.getState()));
        scrollToBottom();
        // The reply may come after the fragment is detached; getActivity is then null, the
        // instanceof checks fail and the host is skipped.
        room.sendEvent(event, new SimpleApiCallback<Void>() {
            @Override
            public void onSuccess(Void info) {
                // A changed id means the server's id is now on the event; the adapter gets the
                // local id to find the old row.
                if (!localId.equals(event.eventId)) {
                    adapter.onEventIdChanged(event, localId);
                }
                // The row is looked up by the current id, so this runs after any rekeying above.
                adapter.notifyRowChanged(adapter.getRowById(event.eventId));
                if (getActivity() instanceof EventCallback) {
                    ((EventCallback) getActivity()).onEventSent(event);
                }
            }

            // Matrix, network and unexpected errors all end the same way.
            @Override
            public void onMatrixError(MatrixError e) {
                onSendFailed(event);
            }

            @Override
            public void onNetworkError(Exception e) {
                onSendFailed(event);
            }

            @Override
            public void onUnexpectedError(Exception e) {
                onSendFailed(event);
            }
        });
    }

    private void onSendFailed(Event event) {
        // The row is redrawn so its new send state shows; the row stays in the list.
        adapter.notifyRowChanged(adapter.getRowById(event.eventId));
        if (getActivity() instanceof EventCallback) {
            ((EventCallback) getActivity()).onEventFailed(event);
        }
    }

    @Override
    public void resendEvent(Event event) {
        // The old row and stored event are dropped, and a fresh copy with the same type and
        // content goes through send, so it gets a new local id and the current time.
        adapter.removeRow(event.eventId);
        room.removeEvent(event);
        Event copy = new Event(event.getType(), event.getContentAsJsonObject(), myUserId, room.getRoomId());
        copy.originServerTs = System.currentTimeMillis();
        copy.mSentState = Event.SentState.UNSENT;
        send(copy);
    }

    @Override
    public void redactEvent(String eventId) {
        room.redact(eventId, new SimpleApiCallback<Event>() {
            @Override
            public void onMatrixError(MatrixError e) {
                // The fragment may be detached when the reply comes, leaving no context for a
                // toast.
                if (getContext() != null) {
                    com.syvonix.finochat.extensions.ToastUtils.showToast(getContext(), e.getLocalizedMessage());
                }
            }
        });
    }

    /** Tells an event that failed or was cancelled to the host. */
    public void onEventCancelled(Event event) {
        // Unlike onSendFailed, this reports onEventCancelled to the host.
        adapter.notifyRowChanged(adapter.getRowById(event.eventId));
        if (getActivity() instanceof EventCallback) {
            ((EventCallback) getActivity()).onEventCancelled(event);
        }
    }
}
