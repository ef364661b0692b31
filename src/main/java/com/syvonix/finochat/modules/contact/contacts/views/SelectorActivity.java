/*
 * Lets the user browse contacts and, depending on the launch status, pick members for a new group,
 * an invite or a new room. EXTRA_STATUS sets mode, and any value other than the handled ones opens
 * a plain contact list in view mode without toolbar, search bar or candidate bar. Picks are
 * collected in avatarAdapter and counted on the confirm button, while selectedIds holds ids the
 * lists show as locked: the user's own id for a new group chat and the active members of the room
 * named by EXTRA_ROOM_ID. Confirming creates a room or invites into the existing one, and a
 * successful invite closes the activity with RESULT_OK.
 */
package com.syvonix.finochat.modules.contact.contacts.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.modules.contact.relationship.adding.views.FriendAddingFragment;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.modules.room.detail.adapter.AvatarAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.callback.SimpleApiCallback;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.RoomMember;

public class SelectorActivity extends BaseActivity2 implements ContactsHost {

    private MXSession session;
    private Room room;

    /**
     * Fragment stack in R.id.container, root first; pushes hide the top, pops show the entry below
     * it.
     */
    private List<Fragment> fragments = new ArrayList<>(4);
    /**
     * Ids the lists show as locked, not the user's picks; getSelectedIds returns this same list
     * object, so ids added after the lists are built are still seen on the next bind.
     */
    private List<String> selectedIds = new ArrayList<>();

    private LinearLayout searchContainer;

    private Button confirmButton;
    private String countFormat;
    private int selectedColor;
    private int disabledColor;

    private RecyclerView avatarList;
    private AvatarAdapter avatarAdapter;

    /**
     * Only shown as the second number in the confirm button text.
     */
    private int maxCount;

    // 0: view mode, 1: single choice, 2: multiple choice
    private int mode;

    /**
     * Status 1024 gives multiple choice with the user's own id locked.
     */
    public static void startSelectMembers(Context context) {
        context.startActivity(new Intent(context, SelectorActivity.class)
                .putExtra("EXTRA_TITLE", "发起群聊")
                .putExtra("EXTRA_STATUS", 1024));
    }

    /**
     * Status 768 gives multiple choice; the room's active members become locked ids.
     */
    public static void startForInvite(Context context, String roomId) {
        context.startActivity(new Intent(context, SelectorActivity.class)
                .putExtra("EXTRA_ROOM_ID", roomId)
                .putExtra("EXTRA_TITLE", "添加成员")
                .putExtra("EXTRA_STATUS", 768));
    }

    /**
     * Status 1280 gives multiple choice like 768, with the room's members locked as well.
     */
    public static void startForCreateRoom(Context context, String roomId) {
        context.startActivity(new Intent(context, SelectorActivity.class)
                .putExtra("EXTRA_ROOM_ID", roomId)
                .putExtra("EXTRA_TITLE", "创建群聊")
                .putExtra("EXTRA_STATUS", 1280));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_selector);
        readIntentExtras();
    }

    private void readIntentExtras() {
        session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        switch (getIntent().getIntExtra("EXTRA_STATUS", 0)) {
            case 512:
                mode = 1;
                setupContent();
                break;

            case 1024:
                mode = 2;
                selectedIds.add(session.getMyUserId());
                setupContent();
                break;

            case 768:
            case 1280:
                mode = 2;
                setupContent();
                break;

            // Any other status, including a missing one (0), only adds the contact list;
            // avatarAdapter, confirmButton and searchContainer stay null.
            default:
                mode = 0;
                showContactList();
                break;
        }

        // The session was fetched before the switch because status 1024 needs the user's own id;
        // fromIterable with no scheduler emits on this thread, so every member id is in
        // selectedIds before onCreate returns.
        if (getIntent().hasExtra("EXTRA_ROOM_ID")) {
            String roomId = getIntent().getStringExtra("EXTRA_ROOM_ID");
            room = session.getDataHandler().getRoom(roomId);
            Observable.fromIterable(room.getActiveMembers())
                    .map(RoomMember::getUserId)
                    .subscribe(this::addPreselectedId);
        }
    }

    private void addPreselectedId(String id) throws Exception {
        selectedIds.add(id);
    }

    /**
     * Creates avatarAdapter before the contact list is added, so getPreselectedIds has an adapter
     * to read when the list's adapters ask for it.
     */
    private void setupContent() {
        setupCandidateList();
        setupToolbar();
        showContactList();
    }

    @Override
    public int getMode() {
        return mode;
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (getIntent().hasExtra("EXTRA_TITLE")) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
            }
        }
    }

    /**
     * Example: mode 2 sets maxCount 999, so the button starts as format(countFormat, 0, 999) and
     * disabled until a member is picked.
     */
    private void setupCandidateList() {
        switch (mode) {
            case 0:
                maxCount = 0;
                break;
            case 1:
                maxCount = 1;
                break;
            case 2:
                maxCount = 999;
                break;
            default:
                break;
        }
        searchContainer = findViewById(R.id.contacts_selector_search_container);
        searchContainer.setVisibility(View.VISIBLE);
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap pushes only one search fragment.
        RxView.clicks(searchContainer).compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSearchClicked);

        // The confirm button, avatar bar and its adapter are created only in selection modes; in
        // view mode they stay null.
        if (mode != 0) {
            countFormat = getString(R.string.contacts_selected_members_count);
            confirmButton = findViewById(R.id.contacts_candidate_confirm);
            confirmButton.setText(String.format(countFormat, 0, maxCount));
            confirmButton.setEnabled(false);
            RxView.clicks(confirmButton).compose(bindToLifecycle())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(this::onConfirmClicked);

            selectedColor = getResources().getColor(R.color.color_ffffff);
            disabledColor = getResources().getColor(R.color.color_ffffff);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            avatarList = findViewById(R.id.contracts_candidate_avatar_list);
            avatarList.setLayoutManager(layoutManager);
            avatarAdapter = new AvatarAdapter(this);
            avatarList.setAdapter(avatarAdapter);
            findViewById(R.id.contracts_candidate_container).setVisibility(View.VISIBLE);
        }
    }

    private void onConfirmClicked(Object ignored) throws Exception {
        submitSelection();
    }

    /**
     * Used when the current room is a direct chat: a new room is created, then the picks plus the
     * direct peer are invited, so the peer joins the group too.
     */
    private SimpleApiCallback<String> createInviteCallback(String peerUserId) {
        return new SimpleApiCallback<String>(this) {
            @Override
            public void onSuccess(String roomId) {
                onRoomIdLoaded(roomId);
            }

            public void onRoomIdLoaded(String roomId) {
                // observeOn(AndroidSchedulers.mainThread()) runs the room work on the main thread,
                // whatever thread delivered onSuccess.
                Observable.just(roomId)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> inviteToRoom(peerUserId, roomId, s));
            }

            private void inviteToRoom(String peerUserId, String roomId, String s) throws Exception {
                // Copies the picked ids so adding the peer leaves the adapter's own list
                // unchanged.
                List<String> ids = new ArrayList<>(avatarAdapter.getItemList());
                ids.add(peerUserId);
                room = session.getDataHandler().getRoom(roomId, false);
                room.updateHistoryVisibility("invited", null);
                room.invite(ids, inviteCallback());
            }
        };
    }

    private void onSearchClicked(Object ignored) throws Exception {
        showFragment(new FriendAddingFragment());
    }

    /**
     * After adding, size() - 2 is the previous top, which is hidden; the contact list added in
     * onCreate is always there as the first entry.
     */
    private void showFragment(Fragment f) {
        fragments.add(f);
        getSupportFragmentManager().beginTransaction()
                .hide(fragments.get(fragments.size() - 2))
                .add(R.id.container, f)
                .commit();
    }

    private void showContactList() {
        ContactsFragment contactsFragment = new ContactsFragment();
        fragments.add(contactsFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.container, contactsFragment).commit();
    }

    /**
     * Shows the search bar again in case a pushed fragment hid it, then reveals the entry below
     * the top and removes the top; only called with more than one entry.
     */
    private void popFragment() {
        setSearchBarVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .show(fragments.get(fragments.size() - 2))
                .remove(fragments.get(fragments.size() - 1))
                .commit();
        fragments.remove(fragments.size() - 1);
    }

    @Override
    public void pushFragment(Fragment fragment) {
        showFragment(fragment);
    }

    /**
     * No room yet creates one and invites the picks; a direct room creates a new room and invites
     * the picks plus the peer; any other room gets the picks invited directly.
     */
    private void submitSelection() {
        if (room == null) {
            session.createRoom(createRoomCallback());
        } else {
            if (room.getState() != null && room.getState().is_direct) {
                String peerUserId = RoomNameUtils.findDirectPeer(room.getState(), session.getMyUserId());
                session.createRoom(createInviteCallback(peerUserId));
            } else {
                room.invite(avatarAdapter.getItemList(), inviteCallback());
            }
        }
    }

    @Override
    public void onMemberSelected(String memberId) {
        // Single choice only shows a toast and records nothing; multiple choice adds the id once,
        // scrolls the avatar bar to its end and refreshes the button.
        switch (mode) {
            case 1:
                ToastUtils.showToast(this, "单选模式");
                break;

            case 2:
                avatarAdapter.addItemIfAbsent(memberId);
                avatarList.scrollToPosition(avatarAdapter.getItemCount() - 1);
                updateConfirmButton(avatarAdapter.getItemCount());
                break;

            default:
                break;
        }
    }

    /**
     * Example: 3 picks give format(countFormat, 3, 999), the selected colour and an enabled
     * button; 0 picks disable it again.
     */
    private void updateConfirmButton(int count) {
        if (count > 0) {
            confirmButton.setText(String.format(countFormat, count, maxCount));
            confirmButton.setTextColor(selectedColor);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setText(String.format(countFormat, 0, maxCount));
            confirmButton.setTextColor(disabledColor);
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void setSearchBarVisibility(int visible) {
        if (searchContainer != null) {
            searchContainer.setVisibility(visible);
        }
    }

    @Override
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void onMemberRemoved(String userId) {
        avatarAdapter.removeItem(userId);
        updateConfirmButton(avatarAdapter.getItemCount());
    }

    /**
     * Null in view mode, where avatarAdapter is never created; otherwise the avatar bar's items,
     * which the lists use to pre-tick rows.
     */
    @Override
    public List<String> getPreselectedIds() {
        return mode == 0 ? null : avatarAdapter.getItems();
    }

    @Override
    public void onBackPressed() {
        if (fragments.size() > 1) {
            popFragment();
        } else {
            exitSelector();
        }
    }

    /**
     * avatarList and avatarAdapter are created together, so the avatarList check also covers the
     * adapter.
     */
    private void exitSelector() {
        if (fragments != null) {
            fragments.clear();
        }

        if (avatarList != null) {
            avatarAdapter.clearItems();
        }

        finish();
    }

    private SimpleApiCallback<String> createRoomCallback() {
        return new SimpleApiCallback<String>(this) {
            @Override
            public void onSuccess(String roomId) {
                onRoomCreatedAsync(roomId);
            }

            public void onRoomCreatedAsync(String roomId) {
                Observable.just(roomId)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> inviteMembers(roomId, s));
            }

            // Invites only the ids picked in the avatar bar into the new room.
            private void inviteMembers(String roomId, String s) throws Exception {
                room = session.getDataHandler().getRoom(roomId, false);
                room.updateHistoryVisibility("invited", null);
                room.invite(avatarAdapter.getItemList(), inviteCallback());
            }
        };
    }

    /**
     * Every failure path goes through showErrorOnMain and ends in the same fixed toast, since
     * showError does not use the text it gets; success sets RESULT_OK and closes the selector.
     */
    private ApiCallback<Void> inviteCallback() {
        return new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void info) {
                onInviteSuccess(info);
            }

            @Override
            public void onNetworkError(Exception e) {
                showErrorOnMain(e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                showErrorOnMain(e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                showErrorOnMain(e.getLocalizedMessage());
            }

            private void showErrorOnMain(String errorText) {
                Observable.just(errorText)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showError);
            }

            private void showError(String errorText) throws Exception {
                ToastUtils.showToast(SelectorActivity.this, "添加好友失败");
            }

            private void onInviteSuccess(Void info) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
