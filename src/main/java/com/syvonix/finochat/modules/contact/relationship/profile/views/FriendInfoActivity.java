/*
 * Shows a user's profile screen, which can be the viewer's own: name, avatar, a list of profile
 * fields, and actions to send a friend invitation or open the chat room. onCreate needs a current
 * session and then starts two independent loads. The first is a database lookup of the Friend
 * record; when one is found it hides the add button and enables messaging with that friend's room
 * id. The second fetches the viewer's own profile. The target's profile is requested only after
 * the viewer's profile arrives, because the viewer's senior flag decides whether buildProfileItems
 * masks the target's mobile. Network and database work runs on the io scheduler, and results
 * arrive on the main thread.
 */
package com.syvonix.finochat.modules.contact.relationship.profile.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.storage.DbManager;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.model.contact.RoomId;
import com.syvonix.finochat.model.contact.SendInvitation;
import com.syvonix.finochat.model.db.Friend;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.contact.relationship.profile.adapter.ProfileDetailAdapter;
import com.syvonix.finochat.modules.contact.relationship.profile.model.ContactProfile;
import com.syvonix.finochat.modules.contact.relationship.profile.model.Department;
import com.syvonix.finochat.modules.contact.relationship.profile.model.ProfileItem;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;
import com.syvonix.finochat.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.MXSession;

/**
 * 名称：朋友详细信息界面</p>
 */
public class FriendInfoActivity extends BaseActivity2 implements View.OnClickListener {

    private String userId;
    private String userName;
    private String roomId;
    private MXSession session;
    /**
     * Cached resource text that replaces blank values and is also used to drop gender and district
     * values that already start with it.
     */
    private String notSetText;
    /**
     * The viewer's own senior flag. It stays false until onMyProfileLoaded, and buildProfileItems
     * reads it only after that point.
     */
    private boolean isSenior;

    private TextView digestTitle;
    private Button addFriendButton;
    private TextView sendMessageView;
    private ProfileDetailAdapter adapter;

    /**
     * Passes the target user id and display name as extras. The toolbar title extra read in
     * initViews is not set here, so this entry point always shows the default title.
     */
    public static void start(Context context, String userId, String userName) {
        context.startActivity(new Intent(context, FriendInfoActivity.class)
                .putExtra("EXTRA_ID", userId)
                .putExtra("EXTRA_NAME", userName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_personal_detail);
        session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        // Without a session there is no own user id to compare against and no credentials for
        // invitations, so the screen closes before any view is set up.
        if (session == null) {
            finish();
            return;
        }

        userId = getIntent().getStringExtra("EXTRA_ID");
        userName = getIntent().getStringExtra("EXTRA_NAME");
        notSetText = getResources().getString(R.string.not_yet_set_up);

        // Must run before both loads, because their callbacks use addFriendButton,
        // sendMessageView, digestTitle and the adapter.
        initViews();

        loadFriend();
        loadMyProfile();
    }

    private void sendInvitation(SendInvitation sendInvitation) {
        // On success onInvitationSent shows a toast and closes the screen; on failure
        // onInviteFailed shows an error toast and logs.
        ApiClient.getApi().sendInvitation(sendInvitation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInvitationSent, this::onInviteFailed);
    }

    private void loadBranchContacts(String userId) {
        // The filter drops a null profile before mapping, so onContactsLoaded is not called and
        // the list stays empty.
        ApiClient.getApi().getContactProfile(userId).filter(FriendInfoActivity::isContactPresent)
                .map(FriendInfoActivity.this::buildProfileItems).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onContactsLoaded, FriendInfoActivity::logError2);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            String mToolbarTitle = getIntent().getStringExtra("EXTRA_TOOLBAR_TITLE");
            if (TextUtils.isEmpty(mToolbarTitle)) {
                supportActionBar.setTitle(R.string.detail_information);
            } else {
                supportActionBar.setTitle(mToolbarTitle);
            }
        }

        TextView nameView = findViewById(R.id.friend_name);
        nameView.setText(userName);
        addFriendButton = findViewById(R.id.add_as_friend);
        sendMessageView = findViewById(R.id.send_message);

        // On one's own profile there is no add button, and the message view gets no click
        // listener.
        if (TextUtils.equals(userId, session.getMyUserId())) {
            addFriendButton.setVisibility(View.GONE);
            sendMessageView.setOnClickListener(null);
        } else {
            addFriendButton.setVisibility(View.VISIBLE);
            // Shown for everyone else until loadFriend finds a Friend record and hides it again.
            addFriendButton.setOnClickListener(this);
        }
        digestTitle = findViewById(R.id.digest_title);

        ImageView avatarView = findViewById(R.id.avatar);
        ImageLoaders.getAvatarLoader().loadAvatarUrl(this, userId, avatarView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        RecyclerView profileDetailList = findViewById(R.id.friend_info_detail_list);
        profileDetailList.setLayoutManager(layoutManager);
        profileDetailList.setItemAnimator(itemAnimator);

        adapter = new ProfileDetailAdapter(this);
        profileDetailList.setAdapter(adapter);
    }

    private void onInvitationSent(RoomId roomId) throws Exception {
        ToastUtils.showToast(getApplicationContext(), R.string.have_been_invited_to_be_friend);
        finish();
    }

    private void onFriendLoaded(Friend friend) throws Exception {
        addFriendButton.setVisibility(View.GONE);
        // Reaching here means a Friend record exists for userId, so the message view switches to
        // its enabled icon and colour and starts handling clicks.
        Drawable imChatDrawable = getResources().getDrawable(R.drawable.ic_message_enable);
        sendMessageView.setCompoundDrawablesWithIntrinsicBounds(null, imChatDrawable, null, null);
        sendMessageView.setTextColor(getResources().getColor(R.color.color_blue));
        sendMessageView.setOnClickListener(this);
        // This is the only place the send_message click listener is attached, so onClick's
        // send_message case runs only after roomId has been set here.
        this.roomId = friend.roomId;
    }

    private void onContactsLoaded(List<ProfileItem> items) throws Exception {
        // An empty result hides the digest heading but is still passed to the adapter, so stale
        // rows are cleared.
        if (items == null || items.isEmpty()) {
            digestTitle.setVisibility(View.GONE);
        }
        adapter.setItems(items);
    }

    private void loadFriend() {
        // In RxJava 2, fromCallable signals an error when the callable returns null. A user with
        // no Friend record therefore ends in onNoContacts, not onFriendLoaded.
        Observable.fromCallable(this::loadFriendFromDb)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFriendLoaded, FriendInfoActivity::onNoContacts);
    }

    private List<ProfileItem> buildProfileItems(ContactProfile profile) {
        List<ProfileItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(profile.mobile)) {
            // Only a non-senior viewer looking at a senior contact gets the hidden-number text.
            // For example, viewer false and contact true means the number is replaced; a senior
            // viewer sees the real number. This overwrites the field on the profile object itself.
            if (!isSenior && profile.senior) {
                profile.mobile = getString(R.string.phone_number_hidden);
            }
            // A whitespace-only value such as "  " passes isEmpty but is blank after trim, so it
            // shows as the not-set text. A null or empty mobile produces no row at all.
            items.add(new ProfileItem(getString(R.string.profile_set_item_phone), TextUtils.isEmpty(profile.mobile.trim()) ? notSetText : profile.mobile, null));
        }


        if (!TextUtils.isEmpty(profile.email)) {
            items.add(new ProfileItem(getString(R.string.profile_set_item_mail), TextUtils.isEmpty(profile.email.trim()) ? notSetText : profile.email, null));
        }

        // Staff number, like birthday below, appears only when the viewer is looking at their own
        // profile.
        if (!TextUtils.isEmpty(profile.employeeId) && TextUtils.equals(userId, session.getMyUserId())) {
            items.add(new ProfileItem(getString(R.string.profile_set_item_staff_number), TextUtils.isEmpty(profile.employeeId.trim()) ? notSetText : profile.employeeId, null));
        }

        if (!TextUtils.isEmpty(profile.birthday) && TextUtils.equals(userId, session.getMyUserId())) {
            items.add(new ProfileItem(getString(R.string.profile_set_item_birthday), TextUtils.isEmpty(profile.birthday.trim()) ? notSetText : profile.birthday, null));
        }

        if (!TextUtils.isEmpty(profile.position)) {
            items.add(new ProfileItem(getString(R.string.profile_set_item_position), TextUtils.isEmpty(profile.position.trim()) ? notSetText : profile.position, null));
        }
        // A gender or district value from the server that already begins with the not-set text is
        // dropped rather than shown.
        if (!TextUtils.isEmpty(profile.gender) && !profile.gender.startsWith(notSetText)) {
            items.add(new ProfileItem(getString(R.string.profile_set_item_sex), TextUtils.isEmpty(profile.gender.trim()) ? notSetText : profile.gender, null));
        }
        if (!TextUtils.isEmpty(profile.district) && !profile.district.startsWith(notSetText)) {
            items.add(new ProfileItem(getString(R.string.profile_set_item_area), TextUtils.isEmpty(profile.district.trim()) ? notSetText : profile.district, null));
        }

        // Each department with a name becomes a row that carries the department id as orgId. The
        // adapter and the holder use that id for the click and the arrow.
        for (Department branch : profile.branch) {
            if (!TextUtils.isEmpty(branch.departmentName)) {
                items.add(new ProfileItem(getString(R.string.profile_set_item_department), TextUtils.isEmpty(branch.departmentName.trim()) ? notSetText : branch.departmentName, branch.departmentId));
            }
        }
        return items;
    }

    private void addFriend() {
        // An empty target id sends nothing.
        if (!TextUtils.isEmpty(userId)) {
            String token = session.getCredentials().accessToken;
            // The invitation carries the viewer's id, the target id, the session access token and
            // the target's display name.
            sendInvitation(new SendInvitation(session.getMyUserId(), userId, token, userName));
        }
    }

    private void loadMyProfile() {
        // On error this only logs, so loadBranchContacts never runs and the field list stays
        // empty.
        ApiClient.getApi().getContactProfile(session.getMyUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMyProfileLoaded, FriendInfoActivity::logError);
    }

    private static void logError(Throwable throwable) throws Exception {
        Log.e("FriendInfoActivity", String.valueOf(throwable.getMessage()), throwable);
    }

    private static boolean isContactPresent(ContactProfile profile) throws Exception {
        return profile != null;
    }

    private Friend loadFriendFromDb() throws Exception {
        // Keyed by the target's user id; it yields null when no friend record exists.
        return DbManager.INSTANCE.getDaoSession().getFriendDao().load(userId);
    }

    private void onMyProfileLoaded(ContactProfile profile) throws Exception {
        // Set before the target's profile is requested, because buildProfileItems reads it while
        // mapping that response.
        isSenior = profile.senior;
        loadBranchContacts(userId);
    }

    private static void logError2(Throwable throwable) throws Exception {
        Log.e("FriendInfoActivity", String.valueOf(throwable.getMessage()), throwable);
    }

    private void onInviteFailed(Throwable throwable) throws Exception {
        ToastUtils.showErrorToast(getApplicationContext(), R.string.invited_friend_failed);
        Log.e("FriendInfoActivity", String.valueOf(throwable.getMessage()), throwable);
    }

    private static void onNoContacts(Throwable ignored) throws Exception {
        Log.e("FriendInfoActivity", "No any contacts");
    }

    /**
     * 联系人添加到同事或者发信息
     *
     * @param v 被点击的 View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_as_friend:
                addFriend();
                break;

            case R.id.send_message:
                // roomId comes from the Friend record stored by onFriendLoaded.
                RoomActivity.start(FriendInfoActivity.this, roomId);
                break;

            default:
                break;
        }
    }
}
