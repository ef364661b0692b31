/*
 * Shows the signed-in user's recent chat rooms in a list and keeps that list current from the
 * Matrix session's events. onCreateView finds the session for the user id argument, builds the
 * adapter and subscribes to RoomListBuilder's recent-chat stream, whose summaries replace the
 * adapter's contents on the main thread. While the fragment is resumed, an MXEventListener sets
 * needsRefresh on relevant live events and subscribes again at the end of each processed chunk,
 * unless the fragment is paused or a tag change is pending. The adapter calls back for the room
 * menu and for accepting or rejecting invitations, which go through the app's REST API. Favourite,
 * unfavourite and delete actions become room tag replacements.
 */
package com.syvonix.finochat.modules.home.recentchat.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.EventStreamService;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.PermissionChecker;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.model.contact.AcceptInvitation;
import com.syvonix.finochat.model.contact.RejectInvitation;
import com.syvonix.finochat.model.contact.RoomId;
import com.syvonix.finochat.model.db.Friend;
import com.syvonix.finochat.modules.base.BaseViewFragment;
import com.syvonix.finochat.modules.home.recentchat.adapter.RecentMessagesAdapter;
import com.syvonix.finochat.modules.home.recentchat.adapter.RecentMessagesAdapterImpl;
import com.syvonix.finochat.modules.home.recentchat.list.RoomListBuilder;
import com.syvonix.finochat.modules.home.recentchat.summary.RoomSummaries;
import com.syvonix.finochat.modules.home.recentchat.views.RecentMessagesRecyclerView;
import com.syvonix.finochat.modules.home.recentchat.views.RoomContextMenu;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.network.ApiClient;
import com.syvonix.finochat.storage.DbManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.data.RoomSummary;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.util.Log;

public class RecentMessagesFragment extends BaseViewFragment implements RecentMessagesAdapter.RecentMessagesAdapterListener {

    private static final String LOG_TAG = "RecentMessagesFragment";

    /**
     * Key under which newInstance stores the user id and onCreateView reads it back to look up the
     * session.
     */
    protected static final String ARG_USER_ID = "ARG_USER_ID";

    /**
     * Set, with dataHandler, only in onCreateView when the session manager knows the user id; the
     * methods that use them expect that to have happened.
     */
    private MXSession session;
    private MXDataHandler dataHandler;

    // the session events listener
    private MXEventListener eventListener;
    /**
     * Set true in onPause and false in onResume; onChunkProcessed skips its refresh while it is
     * true.
     */
    private boolean paused = false;
    /**
     * Gathers refresh requests from the events of one live chunk; onChunkProcessed reads it once
     * and then clears it, even when it skipped the refresh.
     */
    private boolean needsRefresh = false;
    /**
     * Keeps the permission check in showTipOnce to the first resume of this fragment instance.
     */
    private boolean tipShown = false;

    /**
     * Null until onCreateView finds a session, so updates check it before use.
     */
    private RecentMessagesAdapter adapter;
    /**
     * Created on the first showRoomMenu call and reused afterwards, keeping the session and
     * listener from that first call.
     */
    private RoomContextMenu roomContextMenu;

    // true while a room tag change is pending
    private boolean tagUpdating;

    /**
     * Stores the user id in the arguments so the fragment can find its session again after being
     * recreated.
     */
    public static RecentMessagesFragment newInstance(String userId) {
        RecentMessagesFragment fragment = new RecentMessagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pushes the store's current summary for the room into the adapter, then lets
     * processDirectMessageRoom2 mark a two-member direct invitation as a direct chat; a null room
     * does nothing.
     */
    private void updateSummary(Room room) {
        if (room != null) {
            RoomSummary roomSummary = room.getDataHandler().getStore().getSummary(room.getRoomId());
            if (adapter != null && roomSummary != null) {
                adapter.updateRoomSummary(roomSummary);
            }
            processDirectMessageRoom2(room);
        }
    }

    /**
     * Looks up the room and its stored summary and replaces that row in the adapter, so a joined
     * or new room shows its latest state.
     */
    private void refreshRoomSummary(String roomId) {
        if (session == null && TextUtils.isEmpty(roomId)) {
            return;
        }
        Room room = dataHandler.getRoom(roomId);
        RoomSummary roomSummary = room.getDataHandler().getStore().getSummary(roomId);
        if (adapter != null && roomSummary != null) {
            adapter.updateRoomSummary(roomSummary);
        }
    }

    /**
     * Marks a direct-chat invitation room as a direct chat with the other member, then
     * createFriendListCallback fetches that person from the friend list and stores them locally.
     */
    private void processDirectMessageRoom2(Room room) {
        if (room == null || !room.isDirectChatInvitation()) {
            return;
        }
        MXSession session = this.session;
        String myUserId = session.getMyUserId();
        Collection<RoomMember> members = room.getMembers();
        // Only a room of exactly the current user plus one other qualifies; with three members,
        // for example, the method stops here.
        if (members == null || members.size() != 2) {
            return;
        }
        List<String> roomIdList = session.getDirectChatRoomIdsList();
        // A room already in the session's direct chat list is left alone, so it is not toggled a
        // second time.
        int index = roomIdList.indexOf(room.getRoomId());
        if (index >= 0) {
            Log.d(LOG_TAG, "## processDirectMessageRoom(): attempt to add an already direct message room");
            return;
        }
        // The first member whose id differs from the current user's is the partner; break keeps it
        // to one toggle call.
        for (RoomMember member : members) {
            String userId = member.getUserId();
            if (!userId.equals(myUserId)) {
                toggleDirectChat(session, room.getRoomId(), userId, getActivity(), createFriendListCallback());
                break;
            }
        }
    }

    /**
     * Runs on the main thread after the server accepts the invitation; refreshes the row and may
     * register the room as a direct chat.
     */
    private void onAcceptSuccess(Room room, RoomId id) throws Exception {
        updateSummary(room);
    }

    /**
     * Formats the throwable's message into the failure string and shows it as a toast.
     */
    private void showAcceptFailure(Throwable e) throws Exception {
        ToastUtils.showToast(getActivity(),  getString(R.string.accept_invitation_failed, e.getMessage()));
    }

    /*==========================================================================================
     * Event listener & refresh job
     *========================================================================================*/
    private void subscribeRoomUpdates() {
        // Each call subscribes again to the recent-chat stream; summaries that arrive while the
        // adapter is null are dropped, the rest replace the adapter's list on the main thread.
        RoomListBuilder.observeRecentChats(session).filter(summaries -> isAdapterReady(summaries))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(summaries -> updateAdapter(summaries));
    }

    private boolean isAdapterReady(RoomSummaries summaries) throws Exception {
        return adapter != null;
    }

    /**
     * Hands the adapter the plain list, the pinned list and the unread count together so they stay
     * consistent.
     */
    private void updateAdapter(RoomSummaries summaries) throws Exception {
        adapter.setRoomSummaries(summaries.getSummaries(), summaries.getPinnedSummaries(), summaries.getUnreadCount());
    }

    /**
     * Removes the room's row from the adapter, using the summary still in the store; used after
     * leaving a room or rejecting an invitation.
     */
    private void refreshPinnedSummary(String roomId) {
        if (session == null && TextUtils.isEmpty(roomId)) {
            return;
        }
        RoomSummary roomSummary = dataHandler.getStore().getSummary(roomId);
        if (adapter != null && roomSummary != null) {
            adapter.removeRoomSummary(roomSummary);
        }
    }

    /**
     * Internal init method
     */
    private void registerEventListener() {

        // One listener object is built per resume; its callbacks share the fragment's paused,
        // needsRefresh and tagUpdating flags.
        eventListener = new MXEventListener() {

            // Becomes true in onInitialSync; until then onStoreReady does not subscribe.
            private boolean storeReady = false;

            @Override
            public void onStoreReady() {
                refreshIfStoreReady();
            }

            private void refreshIfStoreReady() {
                if (!storeReady) {
                    return;
                }
                subscribeRoomUpdates();
            }

            @Override
            public void onJoinRoom(String roomId) {
                refreshRoomSummary(roomId);
            }

            @Override
            public void onLeaveRoom(String roomId) {
                // Drops the room from the event stream service for this user before removing its
                // row from the list.
                EventStreamService.removeRoom(session.getMyUserId(), roomId);
                refreshPinnedSummary(roomId);
            }

            @Override
            public void onDirectMessageChatRoomsListUpdate() {
                // The change is applied at the end of the next live chunk instead of straight
                // away.
                needsRefresh = true;
            }

            @Override
            public void onNewRoom(String roomId) {
                refreshRoomSummary(roomId);
            }

            @Override
            public void onInitialSyncComplete(String toToken) {
                // Moves to the main thread before onInitialSync marks the store ready and
                // subscribes.
                Observable.just(toToken).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> onInitialSync(s));
            }

            private void onInitialSync(String toToken) throws Exception {
                storeReady = true;
                subscribeRoomUpdates();
            }

            @Override
            public void onEventDecrypted(Event event) {
                // Refreshes only when the decrypted event is the latest one in its room summary,
                // so decrypting older events does not rebuild the list.
                RoomSummary summary = dataHandler.getStore().getSummary(event.roomId);

                if (null != summary) {
                    Event latestEvent = summary.getLatestReceivedEvent();

                    if ((null != latestEvent) && TextUtils.equals(latestEvent.eventId, event.eventId)) {
                        subscribeRoomUpdates();
                    }
                }
            }

            @Override
            public void onLiveEvent(final Event event, final RoomState roomState) {
                // Posted to the main thread, so needsRefresh is updated on the same thread where
                // onChunkProcessed reads and clears it.
                Observable.just(event).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event1 -> updateNeedsRefresh(event1));
            }

            private void updateNeedsRefresh(Event event) throws Exception {
                String eventType = event.getType();
                // Because && binds tighter than ||, the supported-event check needs a room id,
                // while each listed type sets the flag on its own; for example, an m.receipt event
                // with no room id still sets it. |= keeps an earlier true.
                needsRefresh |= (event.roomId != null) && RoomSummary.isSupportedEvent(event)
                        || "m.room.member".equals(eventType)
                        || "m.tag".equals(eventType)
                        || "m.room.redaction".equals(eventType)
                        || "m.receipt".equals(eventType)
                        || "m.room.avatar".equals(eventType)
                        || "m.room.third_party_invite".equals(eventType);
            }

            @Override
            public void onLiveEventsChunkProcessed(String fromToken, final String toToken) {
                // Posted after the chunk's live events were posted, so on the main looper it runs
                // after their needsRefresh updates.
                Observable.just(fromToken).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> onChunkProcessed(s));
            }

            private void onChunkProcessed(String s) throws Exception {
                // Rebuilds at most once per chunk instead of once per event; a pending tag change
                // holds the rebuild back so the list does not jump before the tag event arrives.
                if (!paused && needsRefresh && !tagUpdating) {
                    subscribeRoomUpdates();
                }
                needsRefresh = false;
            }

            /**
             * the read receipts events
             *
             * @param roomId
             * @param senderIds
             */
            @Override
            public void onReceiptEvent(String roomId, List<String> senderIds) {
                // refresh when the receipt concerns the current user
                needsRefresh |= (senderIds.indexOf(session.getCredentials().userId) >= 0);
            }

            /**
             * Called when a room has been tagged.
             * @param roomId the room id
             */
            @Override
            public void onRoomTagEvent(String roomId) {
                // The tag change has been reflected by the server, so the pending flag is cleared
                // and the list is refreshed at the end of the next chunk.
                tagUpdating = false;
                needsRefresh = true;
            }
        };

        // Without a data handler (no session found), the listener is built but never attached.
        if (dataHandler != null) {
            dataHandler.addListener(eventListener);
        }
    }

    /**
     * Internal release method
     */
    private void unregisterEventListener() {
        // The listener is removed only while the session is still alive.
        if (session != null && session.isAlive()) {
            dataHandler.removeListener(eventListener);
        }
    }

    /*==========================================================================================
     * Lifecycle
     *========================================================================================*/

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, asks for a new layout pass so the list is measured in
        // its now visible state.
        if (!hidden) {
            View view = getView();
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting paused before removing the listener makes sure any chunk callback still queued
        // skips its refresh.
        paused = true;
        unregisterEventListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        showTipOnce();
        // A fresh listener is created and attached on every resume.
        registerEventListener();
    }

    /*==========================================================================================
     * User interaction
     *========================================================================================*/

    private void showTipOnce() {
        if (! tipShown) {
            tipShown = true;
            // Runs the permission check for code 2 only once, guarded by tipShown.
            PermissionChecker.checkPermission(2, getActivity());
        }
    }

    /**
     * Replaces the room's favourite or delete tag with the given tag. The old tag to replace is
     * "delete" when tag is "delete", and "m.favourite" otherwise, including when tag is null. For
     * example, onUnfavourite passes null: key is "m.favourite", so if the room has that tag it is
     * replaced by no tag. If the room lacks the key, oldTag stays null and the new tag is only
     * added.
     */
    private void updateRoomTag(MXSession session, String roomId, String tag) {
        Room room = session.getDataHandler().getRoom(roomId);
        if (room == null) {
            return;
        }

        String oldTag = null;
        Set<String> tagNames = room.getAccountData().getKeys();
        if (tagNames != null) {
            String key = TextUtils.equals(tag, "delete") ? "delete" : "m.favourite";
            for (String name : tagNames) {
                if (name != null && TextUtils.equals(name, key)) {
                    oldTag = name;
                    break;
                }
            }
        }

        // A non-null tag is given the order that places the room at index 0 among rooms with that
        // tag; removing the tag keeps order 0.
        double order = 0;
        if (tag != null) {
            order = session.tagOrderToBeAtIndex(0, Integer.MAX_VALUE, tag);
        }

        // Holds back chunk refreshes until onRoomTagEvent or an error clears the flag; the
        // listener is added so it receives that tag event.
        tagUpdating = true;
        dataHandler.addListener(eventListener);
        room.replaceTag(oldTag, tag, order, new ApiCallback<Void>() {

            // Errors are shown on the UI thread and clear tagUpdating; nothing happens if the
            // fragment is no longer attached to an activity.
            private void onError(final String errorMessage) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> resetTagUpdating(errorMessage));
                }
            }

            private void resetTagUpdating(String errorMessage) {
                tagUpdating = false;
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Void info) {
                // Success leaves tagUpdating set; the later room tag event clears it and requests
                // the refresh.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                    });
                }
            }

            @Override
            public void onNetworkError(Exception e) {
                onError(e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                onError(e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                onError(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void showRoomMenu(Room room, View anchor, boolean isFav, RoomSummary roomSummary) {
        // The menu and its listener are created once; the listener methods receive the session
        // from the menu.
        if (roomContextMenu == null) {
            roomContextMenu = new RoomContextMenu(getActivity(), session);
            roomContextMenu.setListener(new RoomContextMenu.RoomContextMenuListener() {
                @Override
                public void onUnfavourite(MXSession session, String roomId) {
                    updateRoomTag(session, roomId, null);
                }

                @Override
                public void onFavourite(MXSession session, String roomId) {
                    updateRoomTag(session, roomId, "m.favourite");
                }

                @Override
                public void onDelete(MXSession session, String roomId) {
                    // Delete first marks the room as read and flushes its summary to the store,
                    // then tags it "delete".
                    RoomSummary pressed = dataHandler.getStore().getSummary(roomId);
                    RoomListBuilder.markAsRead(getActivity(), pressed);
                    dataHandler.getStore().flushSummary(pressed);
                    updateRoomTag(session, roomId, "delete");
                }
            });
        }
        roomContextMenu.show(room, anchor, isFav);
    }

    /*==========================================================================================
     * Override methods
     *========================================================================================*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the base view when there are no arguments or no session for the user id.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            String userId = args.getString(ARG_USER_ID);
            session = ServiceLocator.getInstance().getSessionManager().getSessionByUserId(userId);
            if (session != null) {
                dataHandler = session.getDataHandler();
                view = inflater.inflate(R.layout.fragment_recent_messages, container, false);
                RecentMessagesRecyclerView recyclerView = (RecentMessagesRecyclerView) view.findViewById(R.id.rv_recent_messages);
                adapter = new RecentMessagesAdapterImpl(getActivity(), session);
                adapter.setEnabled(true);
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);
                // Subscribes right away so the list fills before any session event arrives.
                subscribeRoomUpdates();
            }
        }

        return view;
    }

    @Override
    public void acceptInvitation(MXSession session, String roomId, String userId) {
        String fromPersonId = userId;

        Room room = session.getDataHandler().getRoom(roomId);
        // Without a room or an alias, the room id is sent as the alias.
        String roomAlias = room != null && room.getLiveState() != null ? room.getLiveState().getAlias() : "";

        String inviter = this.session.getMyUserId();
        String token = this.session.getCredentials().accessToken;

        if (TextUtils.isEmpty(roomAlias)) {
            roomAlias = roomId;
        }
        String roomName = RoomNameUtils.getRoomName(getActivity(), this.session, room);

        AcceptInvitation info = new AcceptInvitation(inviter, fromPersonId, token, roomAlias, roomName);
        // The request runs on the IO scheduler and its result is handled on the main thread.
        ApiClient.getApi().acceptInvitation(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> onAcceptSuccess(room, id), throwable -> showAcceptFailure(throwable));
    }

    @Override
    public void rejectInvitation(MXSession session, String roomId, String userId) {
        String fromPersonId = userId;

        Room room = session.getDataHandler().getRoom(roomId);
        String roomAlias = room != null && room.getLiveState() != null ? room.getLiveState().getAlias() : "";

        String inviter = this.session.getMyUserId();

        if (TextUtils.isEmpty(roomAlias)) {
            roomAlias = roomId;
        }

        String token = this.session.getCredentials().accessToken;

        RejectInvitation info = new RejectInvitation(inviter, fromPersonId, roomAlias, token);
        ApiClient.getApi().rejectInvitation(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> onRejectSuccess(roomId, id), throwable -> showRejectFailure(throwable));
    }

    private void onRejectSuccess(String roomId, RoomId id) throws Exception {
        refreshPinnedSummary(roomId);
    }

    private void showRejectFailure(Throwable throwable) throws Exception {
        ToastUtils.showToast(getActivity(), getString(R.string.reject_invitation_failed, throwable.getMessage()));
    }

    /**
     * Gives a callback that, once a user has become a direct chat partner, loads the current
     * user's friend list and stores the friend matching that user. Its three error callbacks do
     * nothing.
     */
    public ApiCallback<String> createFriendListCallback() {
        return new ApiCallback<String>() {

            @Override
            public void onSuccess(String info) {
                loadFriend(info);
            }

            private void loadFriend(String info) {
                // Streams the friends one by one, keeps only the first whose toFcid equals the
                // given id and saves it off the main thread; with no match, nothing is written.
                ApiClient.getApi().getFriends(session.getMyUserId()).compose(bindToLifecycle())
                        .flatMap(Observable::fromIterable)
                        .filter(friend -> matchesFcid(info, friend))
                        .take(1)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .subscribe(f -> insertFriend(f), throwable -> logFriendListError(throwable));
            }

            private boolean matchesFcid(String info, Friend friend) throws Exception {
                return friend.toFcid.equals(info);
            }

            private void insertFriend(Friend f) throws Exception {
                // insertOrReplace overwrites an existing row for the same friend instead of adding
                // a duplicate.
                DbManager.INSTANCE.getDaoSession().getFriendDao().insertOrReplace(f);
            }

            private void logFriendListError(Throwable throwable) throws Exception {
                Log.e(LOG_TAG, "onJoined().getFriendList()--failed.");
            }

            @Override
            public void onNetworkError(Exception e) {
            }

            @Override
            public void onMatrixError(MatrixError e) {
            }

            @Override
            public void onUnexpectedError(Exception e) {
            }

        };
    }

    /**
     * Asks the session to toggle the room's direct-chat status with the user and forwards the
     * result to the callback. On success it passes userId instead of Void, so the callback knows
     * whom to look up. It does nothing when the session or activity is null or the room id is
     * empty, and a null callback is allowed.
     */
    public void toggleDirectChat(MXSession session, String roomId, final String userId, Activity activity, final ApiCallback<String> callback) {
        if (session == null || activity == null || TextUtils.isEmpty(roomId)) {
            return;
        }

        session.toggleDirectChatRoom(roomId, userId, new ApiCallback<Void>() {

            @Override
            public void onSuccess(Void info) {
                if (null != callback) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onNetworkError(Exception e) {
                if (null != callback) {
                    callback.onNetworkError(e);
                }
            }

            @Override
            public void onMatrixError(MatrixError e) {
                if (null != callback) {
                    callback.onMatrixError(e);
                }
            }

            @Override
            public void onUnexpectedError(Exception e) {
                if (null != callback) {
                    callback.onUnexpectedError(e);
                }
            }

        });
    }

}
