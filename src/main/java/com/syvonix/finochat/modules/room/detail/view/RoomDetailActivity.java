/*
 * Shows and edits one room's details for the user whose session is chosen by the intent: title,
 * avatar, favourite and mute switches, and, for rooms that are not direct, the name, notice, a
 * horizontal strip of member avatars, a member count and admin-only actions. onCreate resolves the
 * session and room, registers a room event listener and a notification-rules listener, then builds
 * and fills the views. onDestroy removes both listeners. Live room events re-run the same refresh
 * methods. Leaving goes through staged checks that may send an admin to transfer ownership or
 * remove pending invitees first.
 */
package com.syvonix.finochat.modules.room.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.ContextAttrKt;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.contact.contacts.views.SelectorActivity;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.modules.room.detail.adapter.AvatarAdapter;
import com.syvonix.finochat.modules.room.detail.tools.PromptDialogFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.kyleduo.switchbutton.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomAccountData;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.util.BingRulesManager;

/**
 * 房间信息【详情】
 */
public class RoomDetailActivity extends BaseActivity2 {
    private static final String LOG_TAG = "RoomDetailActivity";

    /**
     * Both extras must be non-empty, or readIntentExtras logs an error and finishes at once; the
     * keys here must match the ones read there.
     */
    public static void start(Context context, String roomId, String userId) {
        context.startActivity(new Intent(context, RoomDetailActivity.class)
                .putExtra("EXTRA_ROOM_ID", roomId)
                .putExtra("EXTRA_ID", userId));
    }

    /**
     * Selects which session manager session backs this screen, and is the id checked for admin
     * power throughout.
     */
    private String userId;
    private String roomId;
    private Room room;
    /**
     * Read once from the room state at creation; it decides which views are looked up, so the
     * detail-view fields below stay null for direct rooms and every method that touches them
     * returns early when this is true.
     */
    private boolean isDirect;
    private MXSession session;
    private BingRulesManager bingRulesManager;

    //views
    private TextView roomTitle;
    private ImageView roomAvatar;
    private SwitchButton favouriteSwitch;
    private SwitchButton muteSwitch;

    /**
     * Created only for rooms that are not direct, in initDetailViews.
     */
    private AvatarAdapter avatarAdapter;
    private TextView memberCountView;
    private ImageView addMemberView;
    private ImageView removeMemberView;
    private ImageView moreMemberView;
    private RelativeLayout nameContainer;
    private TextView roomNameView;
    private RelativeLayout noticeContainer;
    private TextView noticeContent;
    private TextView noticeUnset;
    private RelativeLayout transferOwnerContainer;
    private Button exitButton;


    /**
     * readIntentExtras must run first because it sets room, session and bingRulesManager, which
     * every later step dereferences. Calling finish() does not stop onCreate, so the null check on
     * room ends setup when the extras or session were missing. initDetailViews must precede
     * bindClickEvents and refreshMembers, which use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        readIntentExtras();
        if (room == null) return;
        initBaseViews();
        setupAddMembersButton();
        initDetailViews();
        loadMuteState();
        bindListeners();
        //执行Views事件绑定
        bindClickEvents();
        loadAvatar();
        // false because the adapter was just created and is empty; live events pass true instead.
        refreshMembers(false);
        updateHeader();
        updateNotice();
    }

    /**
     * The null guard mirrors the early return in onCreate; once room is non-null both listeners
     * were registered in readIntentExtras, so both are removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (room != null) {
            room.removeEventListener(eventListener);
            bingRulesManager.removeBingRulesUpdateListener(bingRulesListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initBaseViews, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each failed check calls finish() and returns, leaving room null so onCreate stops. The event
     * listener is attached before any view exists, and the notification-rules listener is attached
     * once the manager is known.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        userId = intent.getStringExtra("EXTRA_ID");
        roomId = intent.getStringExtra("EXTRA_ROOM_ID");

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId)) {
            Log.e(LOG_TAG, "Null userId or null roomId...");
            finish();
            return;
        }

        session = ServiceLocator.getInstance().getSessionManager().getSessionByUserId(userId);
        if(session == null){
            Log.e(LOG_TAG, "No session...");
            finish();
            return;
        }

        room = session.getDataHandler().getRoom(roomId);
        room.addEventListener(eventListener);

        // Read only here, so a later change to the direct flag is not reflected while this screen
        // is open.
        isDirect = room.getState().is_direct;
        bingRulesManager = session.getDataHandler().getBingRulesManager();
        bingRulesManager.addBingRulesUpdateListener(bingRulesListener);
    }

    private void initBaseViews() {
        roomTitle = (TextView) findViewById(R.id.room_title);
        roomAvatar = (ImageView) findViewById(R.id.room_avatar);
        favouriteSwitch = (SwitchButton) findViewById(R.id.room_favourite_button);
        muteSwitch = (SwitchButton) findViewById(R.id.room_disturbable);
        // Called after favouriteSwitch is found because loadFavouriteState sets the switch
        // synchronously.
        loadFavouriteState();

        Toolbar toolbar = (Toolbar) findViewById(R.id.room_detail_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Only direct rooms show this row, which opens the selector to create a room seeded with this
     * room's id. throttleFirst passes the first tap and drops any other within one second, so a
     * double tap opens one screen, and bindToLifecycle ends the stream with the activity.
     */
    private void setupAddMembersButton() {
        if (isDirect) {
            RelativeLayout addMembersContainer = (RelativeLayout) findViewById(R.id.add_members_container);
            addMembersContainer.setVisibility(View.VISIBLE);
            RxView.clicks(addMembersContainer)
                    .compose(bindToLifecycle())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(this::onCreateRoomClick);
        }
    }

    /**
     * Group rooms only: finds and reveals the detail rows and wires the avatar strip.
     * updateActionVisibility must come after the lookups of removeMemberView, nameContainer and
     * transferOwnerContainer, which it changes.
     */
    private void initDetailViews() {
        if (isDirect) return;

        roomNameView = (TextView) findViewById(R.id.room_detail_name);

        noticeContent = (TextView) findViewById(R.id.room_notice_content);
        noticeUnset = (TextView) findViewById(R.id.room_notice_un_set);

        addMemberView = (ImageView) findViewById(R.id.room_detail_member_add);
        removeMemberView = (ImageView) findViewById(R.id.room_detail_member_remove);
        moreMemberView = (ImageView) findViewById(R.id.room_detail_member_more);

        exitButton = (Button) findViewById(R.id.delete_exit);
        exitButton.setVisibility(View.VISIBLE);
        memberCountView = (TextView) findViewById(R.id.room_member_num);
        memberCountView.setVisibility(View.VISIBLE);

        nameContainer = (RelativeLayout) findViewById(R.id.room_detail_name_container);
        noticeContainer = (RelativeLayout) findViewById(R.id.room_notice_container);
        noticeContainer.setVisibility(View.VISIBLE);
        transferOwnerContainer = (RelativeLayout) findViewById(R.id.transfer_room_owner_container);
        findViewById(R.id.room_avatars_container).setVisibility(View.VISIBLE);

        updateActionVisibility();

        //member avatars list
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarAdapter = new AvatarAdapter(this);
        RecyclerView avatarsRecyclerView = (RecyclerView) findViewById(R.id.room_detail_avatars_list);
        avatarsRecyclerView.setLayoutManager(manager);
        avatarsRecyclerView.setAdapter(avatarAdapter);
    }

    /**
     * Plain click listeners fire only on user taps, so the programmatic setCheckedImmediately
     * calls elsewhere never start a favourite or mute request.
     */
    private void bindListeners() {
        favouriteSwitch.setOnClickListener(this::onFavouriteClicked);
        muteSwitch.setOnClickListener(this::onMuteSwitchClicked);
    }

    /**
     * Every control uses the same one-second throttle and lifecycle binding as the add-members
     * row; direct rooms skip this because these views were never found.
     */
    private void bindClickEvents() {
        if (isDirect) return;
        RxView.clicks(addMemberView)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onInviteMemberClick);

        RxView.clicks(removeMemberView)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onRemoveMemberClick);

        RxView.clicks(moreMemberView)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onMoreMembersClick);

        RxView.clicks(nameContainer)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNameClick);

        RxView.clicks(noticeContainer)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNoticeClick);

        RxView.clicks(transferOwnerContainer)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onTransferOwnerClick);

        RxView.clicks(exitButton)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onExitClick);
    }

    private void onCreateRoomClick(Object o) {
        SelectorActivity.startForCreateRoom(this, roomId);
    }

    private void onInviteMemberClick(Object o) {
        SelectorActivity.startForInvite(this, roomId);
    }

    private void onRemoveMemberClick(Object o) {
        // Opens the same member screen as onMoreMembersClick and openTransferOwner; the three
        // differ only in the integer passed (4 here, 1 and 2 there).
        RoomMembersActivity.start(this, roomId, userId, 4);
    }

    private void onMoreMembersClick(Object o) {
        RoomMembersActivity.start(this, roomId, userId, 1);
    }

    private void onNameClick(Object o) {
        RoomNameModifyActivity.start(this, roomId, userId);
    }

    /**
     * Only members with admin power, as judged by RoomNameUtils.hasAdminPower, may edit the
     * notice; others get an information prompt.
     */
    private void onNoticeClick(Object o) {
        if (RoomNameUtils.hasAdminPower(userId, room)) {
            RoomNoticeActivity.Launcher.start(this,userId, roomId);
        } else {
            showNoticePermissionDialog();
        }
    }

    private void onTransferOwnerClick(Object o) {
        openTransferOwner();
    }

    private void onExitClick(Object o) {
        onExitRequested();
    }

    /**
     * Maps live state events to the refreshes they affect. Member and power-level changes clear
     * and reload the avatar strip so items are not appended twice, and power-level changes also
     * recompute which admin actions are visible.
     */
    private final MXEventListener eventListener = new MXEventListener() {

        @Override
        public void onLiveEvent(Event event, RoomState roomState) {
            String type = event.getType();
            switch (type) {
                case Event.EVENT_TYPE_STATE_ROOM_NAME:
                    updateHeader();
                    break;
                case Event.EVENT_TYPE_STATE_ROOM_TOPIC:
                    updateNotice();
                    break;
                case Event.EVENT_TYPE_STATE_ROOM_MEMBER:
                    updateHeader();
                    loadAvatar();
                    refreshMembers(true);
                    break;
                case Event.EVENT_TYPE_STATE_ROOM_POWER_LEVELS:
                    updateActionVisibility();
                    updateHeader();
                    loadAvatar();
                    refreshMembers(true);
                    break;
                default:
                    break;
            }
        }

        // A flush refreshes only the title and avatar.
        @Override
        public void onRoomFlush(String roomId) {
            updateHeader();
            loadAvatar();
        }

        @Override
        public void onRoomTagEvent(String roomId) {
            loadFavouriteState();
        }
    };

    /**
     * Successful kicks in the current batch. onKickStart resets it to 0 when a batch begins and
     * handleKick compares it with the batch size. A failed kick never increments it, so the count
     * cannot reach the total, the room is not left and an error toast is shown instead.
     */
    private int kickedCount = 0;

    /**
     * kickCount is the size of the whole batch, not this member's position. Example: three
     * invitees; the callbacks may finish in any order, and only the third success makes
     * kickedCount 3, equal to 3, which calls leaveRoom.
     */
    private void kickMember(final String memberId, final int kickCount) {
        room.kick(memberId, new ApiCallback<java.lang.Void>() {

            @Override
            public void onSuccess(java.lang.Void info) {
                handleKick(info);
            }

            @Override
            public void onNetworkError(Exception e) {
                showError(e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                showError(e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                showError(e.getLocalizedMessage());
            }

            private void handleKick(java.lang.Void aVoid) {
                kickedCount++;
                //网络回调无序，数量相等才退出房间
                if (kickedCount == kickCount) {
                    leaveRoom();
                }
                Log.i(LOG_TAG, "Kick room member : " + memberId);
            }
        });
    }

    /**
     * Iterates the active members twice. The first pass runs synchronously, adds up to 20 user ids
     * to the adapter and notifies once on completion. The second counts all members on the io
     * scheduler and posts the text on the main thread. Example: 35 members give 20 avatars and a
     * count of 35.
     */
    private void refreshMembers(boolean doClear) {
        if (isDirect) return;

        if (doClear) {
            avatarAdapter.clearItems();
        }

        final Observable<RoomMember> roomMembers =
                Observable.fromIterable(room.getActiveMembers());

        final Observable<RoomMember> peek = roomMembers
                .compose(bindToLifecycle())
                .take(20)
                .doOnNext(this::addAvatar);

        // onNext does nothing because doOnNext already added the avatar; redrawing in onComplete
        // gives a single notify for the whole batch.
        peek.subscribe(member -> {},
                RoomDetailActivity::logMemberError,
                this::refreshAvatarList);

        roomMembers.compose(bindToLifecycle())
                .count()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) (count) -> {
                    updateMemberCount(count);
                });


        //除自己外房间没有其他人时，隐藏移除按钮
        if (RoomNameUtils.hasAdminPower(userId, room) && getActiveMemberCount() > 1) {
            removeMemberView.setVisibility(View.VISIBLE);
        } else {
            removeMemberView.setVisibility(View.GONE);
        }
    }

    /**
     * String.valueOf turns a null message into text before it is logged.
     */
    private static void logMemberError(Throwable throwable) throws Exception {
        Log.i(LOG_TAG, String.valueOf(throwable.getLocalizedMessage()), throwable);
    }

    private void refreshAvatarList() throws Exception {
        avatarAdapter.notifyDataSetChanged();
    }

    private void addAvatar(RoomMember roomMember) throws Exception {
        avatarAdapter.addItem(roomMember.getUserId());
    }

    /**
     * Example: a count of 35 is formatted into the placeholder of the members-count string
     * resource.
     */
    private void updateMemberCount(Long count) throws Exception {
        final String memberString = String.format(getString(R.string.room_detail_members_count), count);
        memberCountView.setText(memberString);
    }

    /**
     * Admins see the name and ownership-transfer rows, and the remove icon only when someone
     * besides them is active (a lone admin sees no remove icon). Non-admins see none of the three.
     */
    private void updateActionVisibility() {
        if (isDirect) return;
        boolean isAdmin = RoomNameUtils.hasAdminPower(userId, room);
        if (isAdmin) {
            removeMemberView.setVisibility(getActiveMemberCount() > 1 ? View.VISIBLE : View.GONE);
            nameContainer.setVisibility(View.VISIBLE);
            transferOwnerContainer.setVisibility(View.VISIBLE);
        } else {
            removeMemberView.setVisibility(View.GONE);
            nameContainer.setVisibility(View.GONE);
            transferOwnerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null member collection counts as 0, which keeps the remove icon hidden.
     */
    private int getActiveMemberCount() {
        final Collection<RoomMember> members = room.getActiveMembers();
        if (members == null) {
            return 0;
        }

        return members.size();
    }

    /**
     * The plain title is set for every room; the styled name goes only into the name row, which
     * exists only for rooms that are not direct.
     */
    private void updateHeader() {
        String name = RoomNameUtils.getRoomName(this, session, room);
        roomTitle.setText(name);
        if (!isDirect) {
            final CharSequence nameStyle = RoomNameUtils.getRoomNameWithStyle(this, session, room, 2);
            roomNameView.setText(nameStyle);
        }
    }

    /**
     * A null or empty topic hides the content view and shows the unset label in its place, so
     * exactly one of the two is visible.
     */
    private void updateNotice() {
        if (isDirect) return;

        String topic = RoomNameUtils.getRoomTopic(room);
        if (TextUtils.isEmpty(topic)) {
            noticeContent.setVisibility(View.GONE);
            noticeUnset.setVisibility(View.VISIBLE);
        } else {
            noticeContent.setVisibility(View.VISIBLE);
            noticeContent.setText(topic);
            noticeUnset.setVisibility(View.GONE);
        }
    }


    private void loadAvatar() {
        ImageLoaders.getRoomAvatarLoader().loadRoomAvatar(this, session, room, roomAvatar);
    }


    /**
     * setCheckedImmediately sets the switch without animation, matching the stored
     * notifications-disabled state.
     */
    private void loadMuteState() {
        boolean muteState = bingRulesManager.isRoomNotificationsDisabled(roomId);
        muteSwitch.setCheckedImmediately(muteState);
    }

    /**
     * The update is posted to the UI thread before touching the switch. The callback reads
     * notifications-disabled state, as loadMuteState does.
     */
    private final BingRulesManager.onBingRulesUpdateListener bingRulesListener = new BingRulesManager.onBingRulesUpdateListener() {
        @Override public void onBingRulesUpdate() {
            boolean muteState = bingRulesManager.isRoomNotificationsDisabled(roomId);
            runOnUiThread(() -> applyMuteState(muteState));
        }

        private void applyMuteState(boolean muteState) {
            muteSwitch.setCheckedImmediately(muteState);
        }
    };

    /**
     * Toggles the favourite tag: if the room's account-data keys contain exactly "m.favourite", it
     * is removed by passing null, otherwise it is added. A null key set counts as not favourite.
     */
    private void onFavouriteClicked(View view) {
        String favouriteTagKey = null;
        final Set<String> keys = room.getAccountData().getKeys();
        if (keys != null) {
            for (String key : keys) {
                if ("m.favourite".equals(key)) {
                    favouriteTagKey = key;
                    break;
                }
            }
        }

        if ("m.favourite".equals(favouriteTagKey)) {
            updateFavouriteTag(null);
        } else {
            updateFavouriteTag("m.favourite");
        }
    }

    /**
     * tagValueToRemove is "m.favourite" when the room already has it, or null when it does not.
     * The order stays 0.0 when the tag is being removed; when adding, the session computes an
     * order for index 0. replaceTag then swaps the old tag for the new one in one request.
     */
    private void updateFavouriteTag(final String newtagvalue) {
        String tagValueToRemove = null;
        final Set<String> keys = room.getAccountData().getKeys();
        if (keys != null) {
            for (String key : keys) {
                if ("m.favourite".equals(key)) {
                    tagValueToRemove = key;
                    break;
                }
            }
        }

        Double newTagOrder = 0.0;
        if (newtagvalue != null) {
            newTagOrder = session.tagOrderToBeAtIndex(0, Integer.MAX_VALUE, newtagvalue);
        }

        room.replaceTag(tagValueToRemove, newtagvalue, newTagOrder, new ApiCallback<Void>() {

            @Override
            public void onSuccess(Void info) {
                handleSuccess(info);
            }

            @Override
            public void onNetworkError(Exception e) {
                showMessage(e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                showMessage(e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                showMessage(e.getLocalizedMessage());
            }

            // The switch becomes true only when the tag just set was "m.favourite", and false
            // after a removal; observeOn moves the change onto the main thread.
            private void handleSuccess(Void aVoid) {
                // a Void result is always null, which Observable.just does not accept
                Observable.just("m.favourite".equals(newtagvalue))
                        .compose(RoomDetailActivity.this.<Boolean>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((checked)-> {
                            favouriteSwitch.setChecked(checked);
                        });
            }

            // Error messages that are empty or null are dropped before the toast, and the toast is
            // shown on the main thread.
            private void showMessage(String message) {
                Observable.just(message)
                        .compose(RoomDetailActivity.this.bindToLifecycle())
                        .filter((text) -> !TextUtils.isEmpty(text))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showToast);
            }

            private void showToast(String text) throws Exception {
                ToastUtils.showToast(RoomDetailActivity.this, text);
            }
        });
    }

    /**
     * Emits at most the first "m.favourite" key and turns the switch on. If no key matches, the
     * stream completes without touching the switch, so it keeps its earlier state. If getKeys
     * returns null, RxJava's map rejects the null and onFavouriteError turns the switch off.
     */
    private void loadFavouriteState() {
        Observable.just(room.getAccountData())
                .map(RoomAccountData::getKeys)
                .flatMap(Observable::fromIterable)
                .filter("m.favourite"::equals)
                .take(1)
                .subscribe(RoomDetailActivity.this::setFavouriteChecked,
                        RoomDetailActivity.this::onFavouriteError);
    }

    private void onFavouriteError(Throwable throwable) throws Exception {
        favouriteSwitch.setCheckedImmediately(false);
    }

    private void setFavouriteChecked(String tag) throws Exception {
        favouriteSwitch.setCheckedImmediately(true);
    }

    /**
     * By the time the click arrives the switch has already toggled, so checked is the requested
     * state. A request is sent only when it differs from the stored state. Example: notifications
     * enabled (false) and a tap gives true, which asks to mute. On failure the switch is reverted
     * and a toast is shown.
     */
    private void onMuteSwitchClicked(View view) {
        boolean checked = ((SwitchButton) view).isChecked();
        if (bingRulesManager.isRoomNotificationsDisabled(roomId) != checked) {
            bingRulesManager.muteRoomNotifications(roomId, checked, new BingRulesManager.onBingRuleUpdateListener() {
                @Override
                public void onBingRuleUpdateSuccess() {
                    muteSwitch.setCheckedImmediately(checked);
                }

                @Override
                public void onBingRuleUpdateFailure(String s) {
                    muteSwitch.setCheckedImmediately(!checked);
                    ToastUtils.showToast(RoomDetailActivity.this, getString(R.string.room_detail_set_mute_failed));
                }
            });
        }
    }

    /**
     * Non-admins get the exit prompt directly. For admins, only members whose membership is join
     * are counted; pending invitees are handled later by checkInvitedMembers.
     */
    private void onExitRequested() {
        if (RoomNameUtils.hasAdminPower(userId, room)) {
            final Observable<RoomMember> roomMembers =
                    Observable.fromIterable(room.getActiveMembers());

            roomMembers.compose(RoomDetailActivity.this.bindToLifecycle())
                    .filter(RoomDetailActivity::isJoined)
                    .count()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Long>) (count) -> {
                        onOwnerCheck(count);
                    });
        } else {
            showExitDialog();
        }
    }

    /**
     * Calling equals on the constant lets a null membership return false.
     */
    private static boolean isJoined(RoomMember member) throws Exception {
        return RoomMember.MEMBERSHIP_JOIN.equals(member.membership);
    }

    /**
     * Example: the admin plus one other joined member gives a count of 2, so ownership must be
     * transferred first. A count of 1 means the admin is alone and moves on to the invite check.
     */
    private void onOwnerCheck(Long count) throws Exception {
        if (count > 1) {
            showTransferOwnerDialog();
        } else {
            checkInvitedMembers();
        }
    }

    private void openTransferOwner() {
        RoomMembersActivity.start(this, roomId, userId, 2);
    }

    /**
     * Collects the user ids of members still in invite state. Since observeOn delivers every add
     * on the main thread before completion, onInvitedCollected sees the full list.
     */
    private void checkInvitedMembers() {
        final List<String> inviteMembers = new ArrayList<>();

        final Observable<RoomMember> roomMembers =
                Observable.fromIterable(room.getActiveMembers());

        roomMembers.compose(RoomDetailActivity.this.bindToLifecycle())
                .filter(RoomDetailActivity::isInvited)
                .map(RoomMember::getUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inviteMembers::add,
                        RoomDetailActivity::logError,
                        () -> onInvitedCollected(inviteMembers));
    }

    private void onInvitedCollected(List<String> inviteMembers) throws Exception {
        // With pending invitees the admin must confirm removing them. With none, the ordinary exit
        // prompt is shown.
        if (inviteMembers.size() > 0) {
            showRemoveInvitesDialog(inviteMembers);
        } else {
            showExitDialog();
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        Log.e(LOG_TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    private static boolean isInvited(RoomMember member) throws Exception {
        return TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_INVITE);
    }

    private void showTransferOwnerDialog() {
        final PromptDialogFragment dialogFragment = new PromptDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("ARG_KEY_TITLE", getString(R.string.exit_room));
        bundle.putString("ARG_KEY_MESSAGE", getString(R.string.please_transfer_room_owner_before_exit));
        bundle.putString("ARG_KEY_CONFIRM", getString(R.string.transfer_room_owner));
        dialogFragment.setArguments(bundle);
        // Confirming sends the admin to the member screen for ownership transfer instead of
        // leaving.
        dialogFragment.setListener(this::openTransferOwner);
        dialogFragment.show(getSupportFragmentManager(), "PromptDialogFragment");
    }

    private void showExitDialog() {
        final PromptDialogFragment dialogFragment = new PromptDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("ARG_KEY_TITLE", getString(R.string.exit_room));
        bundle.putString("ARG_KEY_MESSAGE", getString(R.string.no_messages_will_be_received_after_exiting));
        dialogFragment.setArguments(bundle);
        // Confirming leaves at once; no kicks are involved on this path.
        dialogFragment.setListener(this::leaveRoom);
        dialogFragment.show(getSupportFragmentManager(), "PromptDialogFragment");
    }

    /**
     * The confirm action for the notice-permission prompt, which only informs and has nothing to
     * run.
     */
    private static void doNothing() {}

    private void showNoticePermissionDialog() {
        final PromptDialogFragment dialogFragment = new PromptDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("ARG_KEY_TITLE", getString(R.string.only_owner_can_update_room_notice));
        // The title text size comes from a theme attribute, resolved to pixels.
        bundle.putInt("ARG_KEY_TITLE_TEXT_SIZE", ContextAttrKt.getThemeDimensionPixelSize(this, R.attr.D1_textSize));
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(RoomDetailActivity::doNothing);
        dialogFragment.show(getSupportFragmentManager(), "PromptDialogFragment");
    }

    private void showRemoveInvitesDialog(List<String> inviteMembers) {
        final PromptDialogFragment dialogFragment = new PromptDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("ARG_KEY_TITLE", getString(R.string.exit_room));
        bundle.putString("ARG_KEY_MESSAGE", getString(R.string.not_accept_invitations_members_will_be_removed_sure_to_delete));
        dialogFragment.setArguments(bundle);
        // The captured list is the one built by checkInvitedMembers; confirming starts kicking
        // every member in it.
        dialogFragment.setListener(() -> {
            confirmRemoveInvites(inviteMembers);
        });
        dialogFragment.show(getSupportFragmentManager(), "PromptDialogFragment");
    }

    private void confirmRemoveInvites(List<String> inviteMembers) {
        kickInvitedMembers(inviteMembers);
    }

    /**
     * doOnSubscribe resets kickedCount before the first kick is sent, so a retried batch counts
     * from 0. Each id is kicked with the list size as the total. Example: two invitees send two
     * kick requests, each told the total is 2.
     */
    private void kickInvitedMembers(List<String> inviteMembers) {
        Observable.fromIterable(inviteMembers)
                .compose(this.bindToLifecycle())
                .doOnSubscribe(this::onKickStart)
                .subscribe((member) -> {
                    kickWithTotal(inviteMembers, member);
                }, RoomDetailActivity.this::onKickError);
    }

    private void onKickStart(Disposable disposable) throws Exception {
        kickedCount = 0;
    }

    private void kickWithTotal(List<String> inviteMembers, String member) throws Exception {
        kickMember(member, inviteMembers.size());
    }

    private void onKickError(Throwable throwable) throws Exception {
        showError(throwable.getMessage());
    }

    /**
     * Shared by the kick callbacks and the kick stream's error path, so every kick failure shows
     * the same prefix followed by the message.
     */
    private void showError(String msg) {
        ToastUtils.showErrorToast(this, getString(R.string.remove_un_accept_invitations_members_failed) + " : " + msg);
    }

    /**
     * A successful leave closes this screen. A failure is only logged, and the screen stays open.
     */
    private void leaveRoom() {
        room.leave(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void info) {
                handleLeft(info);
            }

            @Override
            public void onNetworkError(Exception e) {
                showLeaveError(e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                showLeaveError(e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                showLeaveError(e.getLocalizedMessage());
            }

            private void handleLeft(Void aVoid) {
                RoomDetailActivity.this.finish();
            }

            private void showLeaveError(String msg) {
                Log.e(LOG_TAG, msg);
            }
        });
    }
}
