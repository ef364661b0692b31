/*
 * Shows a confirm dialog that previews one forwardable item and, on confirm, posts a copy of it
 * into a target room, optionally followed by a typed note. onCreateView reads the arguments and
 * resolves the session, both rooms and the store, and it wires the views only when all of them
 * resolve. Confirming builds a Message from the stored source event or from knowledge fields,
 * stores it as an outgoing Event, then sends it; a successful send triggers the note as a second
 * event. Results reach ForwardCallback on the main thread: failures through onEventForwarded, the
 * end of the chain through onForwardCompleted.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.base.BaseFragment;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.modules.room.chat.model.ForwardContent;
import com.syvonix.finochat.modules.room.chat.model.ForwardKnowledgeContent;
import com.syvonix.finochat.modules.room.chat.model.ForwardMessageContent;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.store.IMXStore;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.UrlInfo;
import org.matrix.androidsdk.rest.model.UrlMessage;
import org.matrix.androidsdk.util.JsonUtils;

public class ForwardDialogFragment extends BaseFragment {

    /**
     * Bundle keys read in onCreateView; all four values must be present, and the strings
     * non-empty, before the dialog gets any content or click handling.
     */
    private static final String ARG_KEY_USER_ID = "ARG_KEY_USER_ID";
    private static final String ARG_KEY_FROM_ROOM_ID = "ARG_KEY_FROM_ROOM_ID";
    private static final String ARG_KEY_TO_ROOM_ID = "ARG_KEY_TO_ROOM_ID";
    private static final String ARG_KEY_FORWARD_CONTENT = "ARG_KEY_FORWARD_CONTENT";

    /**
     * Resolved from the user id argument; every room lookup, the sender id and the store come from
     * it.
     */
    private MXSession session;

    private String fromRoomId;
    private String toRoomId;
    /**
     * The destination room; outgoing events are stored in it and sent through it.
     */
    private Room room;
    /**
     * Its type string selects the subclass cast in getContentPreview and buildForwardMessage:
     * message content carries an event id, knowledge content carries link fields.
     */
    private ForwardContent forwardContent;

    /**
     * Holds the source event, looked up by its event id together with fromRoomId.
     */
    private IMXStore dataStore;

    /**
     * Optional note typed by the user; its trimmed text decides whether a second event follows the
     * forwarded one.
     */
    private EditText messageInput;

    /**
     * May stay null, in which case send results are dropped silently.
     */
    private ForwardCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is set, so it
        // runs first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_forward, container, false);
        Bundle args = getArguments();
        if (args != null) {
            String userId = args.getString(ARG_KEY_USER_ID);
            fromRoomId = args.getString(ARG_KEY_FROM_ROOM_ID);
            toRoomId = args.getString(ARG_KEY_TO_ROOM_ID);
            forwardContent = (ForwardContent) args.getSerializable(ARG_KEY_FORWARD_CONTENT);
            // If any argument is missing, the bare layout is returned with no text, avatar or
            // button handling.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(fromRoomId) && !TextUtils.isEmpty(toRoomId) && forwardContent != null) {
                session = ServiceLocator.getInstance().getSessionManager().getSessionByUserId(userId);
                Room fromRoom = session == null ? null : session.getDataHandler().getRoom(fromRoomId);
                room = session == null ? null : session.getDataHandler().getRoom(toRoomId);
                // The source room is only checked for existence; later lookups use fromRoomId
                // directly.
                if (session != null && fromRoom != null && room != null) {
                    dataStore = session.getDataHandler().getStore();
                    if (dataStore != null) {
                        bindViews(view);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Dims the content behind the dialog lightly, on a scale where 0 leaves it undimmed
            // and 1 makes it fully dark.
            params.dimAmount = 0.2f;
            window.setAttributes(params);
        }
    }

    private void bindViews(View view) {
        TextView tvRoomName = view.findViewById(R.id.tv_room_name);
        tvRoomName.setText(RoomNameUtils.getRoomName(getActivity(), session, room));
        TextView tvMessageContent = view.findViewById(R.id.tv_message_content);
        tvMessageContent.setText(getContentPreview());
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(getString(R.string.no));
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setText(getString(R.string.yes));
        ImageView imageView = view.findViewById(R.id.iv_room_avatar);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ImageLoaders.getRoomAvatarLoader().loadRoomAvatar(activity, session, room, imageView);
        }
        messageInput = view.findViewById(R.id.edt_leave_message);
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot trigger the action twice; bindToLifecycle ties the stream to the fragment's
        // lifecycle.
        RxView.clicks(tvCancel).compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onCancelClick);
        RxView.clicks(tvConfirm).compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onConfirmClick);
    }

    private void onCancelClick(Object o) throws Exception {
        dismiss();
    }

    private void onConfirmClick(Object o) throws Exception {
        confirmForward();
    }

    /**
     * Returns the preview text, or null when the event is not in the store, is not m.room.message,
     * has no msgtype or has a msgtype not listed. Text-like types show their body and media shows
     * a bracketed label. A file appends its body, so a file named report.pdf shows as
     * [label]report.pdf. A link shows its title, or an empty string when it has no info.
     */
    private String getContentPreview() {
        if ("FORWARD_TYPE_MESSAGE".equals(forwardContent.type)) {
            ForwardMessageContent messageContent = (ForwardMessageContent) forwardContent;
            Event event = dataStore.getEvent(messageContent.eventId, fromRoomId);
            if (event == null) {
                return null;
            }
            if ("m.room.message".equals(event.getType())) {
                String msgType = JsonUtils.getMessageMsgType(event.getContent());
                if (msgType == null) {
                    return null;
                }
                String body;
                // Content without a msgtype returns null above, since a switch on a null String
                // throws NullPointerException.
                switch (msgType) {
                    case "m.text":
                        return JsonUtils.toMessage(event.getContent()).body;
                    case "m.emote":
                        return JsonUtils.toMessage(event.getContent()).body;
                    case "m.alert":
                        return JsonUtils.toMessage(event.getContent()).body;
                    case "m.image":
                        return "[" + getString(R.string.message_type_picture) + "]";
                    case "m.video":
                        return "[" + getString(R.string.message_type_video) + "]";
                    case "m.file":
                        body = JsonUtils.toFileMessage(event.getContent()).body;
                        return "[" + getString(R.string.message_type_file) + "]" + body;
                    case "m.url":
                        UrlMessage urlMessage = JsonUtils.toUrlMessage(event.getContent());
                        return null == urlMessage.info ? "" : urlMessage.info.title;
                }
            }
        } else if ("FORWARD_TYPE_KNOWLEDGE".equals(forwardContent.type)) {
            ForwardKnowledgeContent knowledgeContent = (ForwardKnowledgeContent) forwardContent;
            return knowledgeContent.title;
        }
        return null;
    }

    /**
     * The dialog is dismissed before sending, and the send continues through the room's callback.
     * The note check trims first, so input of only spaces counts as empty and no second event is
     * sent.
     */
    private void confirmForward() {
        dismiss();
        Message message = buildForwardMessage();
        Event forwardEvent = createEvent(message);
        sendForwardEvent(forwardEvent, TextUtils.isEmpty(messageInput.getText().toString().trim()));
    }

    /**
     * A null message yields a null event, which sendForwardEvent ignores. The event is stored as
     * outgoing and the store committed before any network call, so it is in the local store before
     * the server answers.
     */
    private Event createEvent(Message message) {
        Event event = null;
        if (message != null) {
            event = new Event(message, session.getCredentials().userId, toRoomId);
            room.storeOutgoingEvent(event);
            session.getDataHandler().getStore().commit();
        }
        return event;
    }

    /**
     * Does nothing for a null or undeliverable event. Every callback is moved to the main thread
     * through Observable.just(...).observeOn(...) because the follow-up steps read the EditText
     * and call the UI callback. isMessageEmpty tells the success path whether a note must be sent
     * next.
     */
    private void sendForwardEvent(final Event forwardEvent, final boolean isMessageEmpty) {
        if (forwardEvent != null && !forwardEvent.isUndeliverable()) {
            room.sendEvent(forwardEvent, new ApiCallback() {
                @Override
                public void onSuccess(Object info) {
                    Observable.just(forwardEvent)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> handleSendResult(isMessageEmpty));
                }

                @Override
                public void onNetworkError(Exception e) {
                    // Each failure path reports the event it tried to send; after a failure the
                    // note is never sent and onForwardCompleted is not called.
                    reportEventOnMain();
                }

                @Override
                public void onMatrixError(MatrixError e) {
                    reportEventOnMain();
                }

                @Override
                public void onUnexpectedError(Exception e) {
                    reportEventOnMain();
                }

                private void reportEventOnMain() {
                    Observable.just(forwardEvent)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> reportEvent(event));

                }
            });
        }
    }

    /**
     * The note is sent with isMessageEmpty set to true, so its own success ends the chain with
     * onForwardCompleted; at most two events go out. If takeInputMessage finds the field empty by
     * now, createEvent gets null and nothing further is sent or reported.
     */
    private void handleSendResult(final boolean isMessageEmpty) {
        if (isMessageEmpty) {
            if (null != callback) {
                callback.onForwardCompleted();
            }
        } else {
            // the typed leave-message is sent after the forwarded event
            Event inputEvent = createEvent(takeInputMessage());
            sendForwardEvent(inputEvent, true);
        }
    }

    private void reportEvent(Event event) {
        if (null != callback) {
            callback.onEventForwarded(event);
        }
    }

    /**
     * Uses the same lookup as getContentPreview but returns the typed model, so image, file and
     * video events keep their media fields. Knowledge content becomes a new m.url message. Any
     * other case returns null, and confirming then sends nothing.
     */
    private Message buildForwardMessage() {
        if ("FORWARD_TYPE_MESSAGE".equals(forwardContent.type)) {
            ForwardMessageContent messageContent = (ForwardMessageContent) forwardContent;
            Event event = dataStore.getEvent(messageContent.eventId, fromRoomId);
            if (event == null) {
                return null;
            }
            if ("m.room.message".equals(event.getType())) {
                String msgType = JsonUtils.getMessageMsgType(event.getContent());
                if (msgType == null) {
                    return null;
                }
                switch (msgType) {
                    case "m.image":
                        return JsonUtils.toImageMessage(event.getContent());
                    case "m.text":
                        return JsonUtils.toMessage(event.getContent());
                    case "m.emote":
                        return JsonUtils.toMessage(event.getContent());
                    case "m.alert":
                        return JsonUtils.toMessage(event.getContent());
                    case "m.file":
                        return JsonUtils.toFileMessage(event.getContent());
                    case "m.url":
                        return JsonUtils.toUrlMessage(event.getContent());
                    case "m.video":
                        return JsonUtils.toVideoMessage(event.getContent());
                }
            }
        } else if ("FORWARD_TYPE_KNOWLEDGE".equals(forwardContent.type)) {
            ForwardKnowledgeContent knowledgeContent = ((ForwardKnowledgeContent) forwardContent);
            return buildUrlMessage(knowledgeContent);
        }
        return null;
    }

    /**
     * The field is cleared after reading, so a second call returns null.
     */
    private Message takeInputMessage() {
        String inputMessage = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputMessage)) {
            return null;
        }
        Message message = new Message();
        message.msgtype = "m.text";
        message.body = inputMessage;
        messageInput.setText("");
        return message;
    }

    /**
     * Copies each knowledge field into an m.url message: the body stays at the top level and the
     * rest goes into UrlInfo.
     */
    public UrlMessage buildUrlMessage(ForwardKnowledgeContent knowledge) {
        final UrlMessage message = new UrlMessage();
        message.msgtype = "m.url";
        message.body = knowledge.body;

        message.info = new UrlInfo();
        message.info.title = knowledge.title;
        message.info.description = knowledge.description;
        message.info.domain = knowledge.domain;
        message.info.url = knowledge.url;
        message.info.image = knowledge.image;
        message.info.source = knowledge.source;
        return message;
    }

    public void setCallback(ForwardCallback callback) {
        this.callback = callback;
    }

    /**
     * onEventForwarded is called on the main thread with an event whose send failed;
     * onForwardCompleted is called only after the last event of the chain was sent.
     */
    public interface ForwardCallback {
        void onEventForwarded(Event event);

        void onForwardCompleted();
    }
}
