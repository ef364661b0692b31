/*
 * Shows a room's members in a letter-grouped list with a sticky section header, a letter sidebar
 * and a debounced search, and lets the user pick members, kick them or hand over ownership,
 * depending on the intent's page type. onCreate resolves the session and room in parseIntent and
 * builds views in initView. loadMembers then filters and wraps active members off the main thread,
 * and onMembersLoaded sorts them, fills the sidebar and adapter, and only then binds the scroll,
 * sidebar and search listeners. The shared members list feeds both the adapter and the index
 * lookups behind the header and sidebar. MemberAdapter callbacks end as a result of IDs and names,
 * as kicks, or as a power-level update.
 */
package com.syvonix.finochat.modules.room.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity;
import com.syvonix.finochat.modules.room.detail.adapter.AvatarAdapter;
import com.syvonix.finochat.modules.room.detail.adapter.MemberAdapter;
import com.syvonix.finochat.modules.room.detail.member.RoomMemberWrapper;
import com.syvonix.finochat.modules.room.detail.tools.ClearEditText;
import com.syvonix.finochat.extensions.PinyinHelper;
import com.syvonix.finochat.modules.room.detail.tools.PromptDialogFragment;
import com.syvonix.finochat.modules.room.detail.tools.RoomMemberComparator;
import com.syvonix.finochat.modules.room.detail.tools.SideBar;
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.PowerLevels;
import org.matrix.androidsdk.rest.model.RoomMember;

/**
 * Receives per-row callbacks from MemberAdapter, which initView builds with the current page type
 * and this activity as listener.
 */
public class RoomMembersActivity extends BaseActivity2 implements MemberAdapter.MemberActionListener {

    private static final String TAG = RoomMember.class.getSimpleName();

    private MXSession session;

    private Room room;

    /**
     * Page type from the intent, 1 by default. Types 1 and 4 list joined and invited members, 2
     * and 3 list joined members only. Type 3 is the pick-and-return page with optional
     * multi-select, and type 4 is always multi-select, where confirm kicks the selection.
     */
    private int pageType;

    /**
     * Visible members, filled by addMember on the main thread and sorted once in onMembersLoaded;
     * getLetterAt and getPositionForLetter index into this list.
     */
    private List<RoomMemberWrapper> members;
    private MemberAdapter memberAdapter;
    private AvatarAdapter selectedAdapter;

    private TextView tvCatalog;
    private TextView tvNoMatchedContacts;
    private ClearEditText etSearch;
    private RecyclerView recyclerView;
    private SideBar sideBar;
    /**
     * First visible adapter position from the previous scroll event; the header text is rewritten
     * only when the first visible position differs from it.
     */
    private int lastStickyPosition;

    /**
     * Upper bound shown in the confirm button text; it is set to 999 whenever a multi-select page
     * is set up.
     */
    private int maxSelectCount;
    private Button btnConfirm;

    /**
     * Set from the toolbar multi-select item; on page type 3 it turns on multi-select and hides
     * that menu item.
     */
    private boolean multiSelectMode;

    /**
     * Opens the page for a result, which comes back either as RESULT_ID_LIST and RESULT_NAME_LIST
     * or as a bare RESULT_OK after kicks or an ownership transfer. Only this entry point passes a
     * toolbar title.
     */
    public static void startForResult(Activity activity, String title, String roomId, String userId, int pageType, int requestCode) {
        Intent intent = new Intent(activity, RoomMembersActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_ROOM_ID", roomId);
        intent.putExtra("EXTRA_ID", userId);
        intent.putExtra("EXTRA_PAGE_TYPE", pageType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the page without expecting a result, so the toolbar keeps the default room-members
     * title.
     */
    public static void start(Context context, String roomId, String userId, int pageType) {
        Intent intent = new Intent(context, RoomMembersActivity.class);
        intent.putExtra("EXTRA_ROOM_ID", roomId);
        intent.putExtra("EXTRA_ID", userId);
        intent.putExtra("EXTRA_PAGE_TYPE", pageType);
        context.startActivity(intent);
    }

    /**
     * Keeps the floating catalog header in step with the first visible row by showing the first
     * letter of that row's section. When the next row starts a new section, it slides the header
     * up by the overlap so the incoming section pushes it out.
     */
    private void updateStickyHeader(RecyclerView rv) {
        // With a single member there is no section boundary to track.
        if (members.size() > 1) {
            final LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
            int position = llm.findFirstVisibleItemPosition();
            if (position >= 0) {
                int section = getLetterAt(position);
                // Index of the first member that shares the next row's letter; it equals position
                // + 1 only when the next row begins a new section.
                int nextSectionPosition = getPositionForLetter(getLetterAt(position + 1));
                // The header text changes only when the first visible row changes, and any earlier
                // push offset is cleared before the new text is set.
                if (position != lastStickyPosition) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvCatalog.getLayoutParams();
                    // Reset any offset
                    lp.topMargin = 0;
                    tvCatalog.setLayoutParams(lp);
                    if (members.size() > 0) {
                        // Set the position indicator text
                        tvCatalog.setText(members.get(getPositionForLetter(section)).firstLetter);
                    }
                }
                // Example: with a header 40 px high and the first child's bottom at 25 px, the top
                // margin becomes -15 and the header moves up 15 px. Once the bottom reaches 40 or
                // more, the margin goes back to 0.
                if (nextSectionPosition == position + 1) {
                    View childView = rv.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = tvCatalog.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvCatalog.getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            // Push the item up
                            lp.topMargin = (int) pushedDistance;
                            tvCatalog.setLayoutParams(lp);
                        } else if (lp.topMargin != 0) {
                            // Reset
                            lp.topMargin = 0;
                            tvCatalog.setLayoutParams(lp);
                        }
                    }
                }

                // Stored after both steps so the next scroll event can tell whether the first
                // visible row changed.
                lastStickyPosition = position;
            }
        }
    }

    private void finishWithResult(List peopleList, ArrayList idList, ArrayList nameList) throws Exception {
        if (peopleList.contains("@all")) {
            idList.add("@all");
            nameList.add(getString(R.string.at_all));
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_ID_LIST", idList);
        intent.putStringArrayListExtra("RESULT_NAME_LIST", nameList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private static boolean isNotEmpty(List list) throws Exception {
        return list != null && !list.isEmpty();
    }

    private void addMember(RoomMemberWrapper member) throws Exception {
        members.add(member);
    }

    /**
     * Every required extra, the session and the room must resolve, or the activity finishes and
     * onCreate stops before initView.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String roomId = intent.getStringExtra("EXTRA_ROOM_ID");
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }

        String userId = intent.getStringExtra("EXTRA_ID");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        // The user ID selects which signed-in session's data is used; the room is then looked up
        // in that session only.
        session = ServiceLocator.getInstance().getSessionManager().getSessionByUserId(userId);
        if (session == null) {
            finish();
            return;
        }

        room = session.getDataHandler().getRoom(roomId);
        if (room == null) {
            finish();
            return;
        }
        // A missing page type falls back to 1, the plain member list.
        pageType = intent.getIntExtra("EXTRA_PAGE_TYPE", 1);
        // Page type 4 is multi-select from the start; page type 3 only becomes multi-select later,
        // once multiSelectMode is set.
        if (isMultiSelectMode()) {
            maxSelectCount = 999;
        }

        // Created last, so the list exists only when every check above passed.
        members = new ArrayList<>();
    }

    /**
     * Kicks each ID in turn. An empty or null list stops at the filter, so no request is sent and
     * the page stays open.
     */
    private void removeMemberByIds(List<String> ids) {
        Observable.just(ids)
                .compose(bindToLifecycle())
                .filter(modelList -> isNotEmpty(modelList))
                .flatMap(Observable::fromIterable)
                .subscribe(id -> kickMember(id));
    }

    /**
     * The flag must be set before initMultiSelectBar runs, because that method checks
     * isMultiSelectMode to decide whether to build the selection bar.
     */
    private void enterMultiSelect() {
        multiSelectMode = true;
        initMultiSelectBar();
        // The single-tap @all row is hidden while several members are being picked.
        findViewById(R.id.ll_at_all).setVisibility(View.GONE);
        memberAdapter.setSelectionMode(true);
    }

    private void initView() {
        Toolbar myToolbar = findViewById(R.id.toolbar_room_members);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.room_members);
            String title = getIntent().getStringExtra("EXTRA_TITLE");
            if (!TextUtils.isEmpty(title)) {
                ab.setTitle(title);
            }
        }

        // The adapter is set up before any data arrives; its rows are supplied later by
        // onMembersLoaded and filterMembers.
        memberAdapter = new MemberAdapter(this, pageType);
        memberAdapter.setListener(this);
        recyclerView = findViewById(R.id.rv_room_members);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(memberAdapter);
        tvCatalog = findViewById(R.id.tv_catalog);
        tvNoMatchedContacts = findViewById(R.id.tv_no_matched_contacts);
        sideBar = findViewById(R.id.sidebar);
        TextView tvDialog = findViewById(R.id.tv_dialog);
        sideBar.setTextView(tvDialog);
        etSearch = findViewById(R.id.edt_search);

        // At this point the bottom bar is built only for page type 4; for other types it is
        // hidden.
        initMultiSelectBar();

        // @all is only offered to members with power level 100 or more.
        int powerLevel = room.getLiveState().getPowerLevels().getUserPowerLevel(session.getMyUserId());
        // Only the page type 3 picker can show this row; the power level is read once, from the
        // room's live state.
        if (pageType == 3 && powerLevel >= 100) {
            final View llAtAll = findViewById(R.id.ll_at_all);
            llAtAll.setVisibility(View.VISIBLE);
            // throttleFirst drops repeat taps within two seconds, so a burst of taps yields a
            // single result.
            RxView.clicks(llAtAll)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(this::onAtAllClick);
        }
    }

    private void onAtAllClick(Object o) throws Exception {
        collectSelected(Collections.singletonList("@all"));
    }

    /**
     * True for page type 4 always, and for page type 3 only after the user turns on multi-select;
     * every other page type is single-action.
     */
    private boolean isMultiSelectMode() {
        return (pageType == 3 && multiSelectMode) || pageType == 4;
    }

    /**
     * Shows the number of selected IDs against maxSelectCount, for example 3 of 999.
     */
    private void updateConfirmText() {
        btnConfirm.setText(getString(R.string.contacts_selected_members_count,
                selectedAdapter.getItemCount(), maxSelectCount));
    }

    /**
     * Builds the horizontal strip of selected avatars and the confirm button when multi-select is
     * active. It is called from initView and again from enterMultiSelect, so on page type 3 the
     * bar is built only on the second call.
     */
    private void initMultiSelectBar() {
        if (isMultiSelectMode()) {
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            selectedAdapter = new AvatarAdapter(this);
            final RecyclerView rvChoseMembers = findViewById(R.id.rv_chose_members);
            rvChoseMembers.setLayoutManager(layoutManager);
            rvChoseMembers.setAdapter(selectedAdapter);
            btnConfirm = findViewById(R.id.btn_confirm);
            updateConfirmText();
            // Repeat taps within one second are dropped, so each press runs one confirm.
            RxView.clicks(btnConfirm)
                    .compose(bindToLifecycle())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(this::onConfirm);
            maxSelectCount = 999;
        } else {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }

    /**
     * Page type 3 returns the selection to the caller; any other multi-select page kicks every
     * selected member.
     */
    private void onConfirm(Object o) throws Exception {
        if (pageType == 3) {
            collectSelected(selectedAdapter.getItemList());
        } else {
            removeMemberByIds(selectedAdapter.getItemList());
        }
    }

    /**
     * Walks the full members list and keeps each member whose user ID is in peopleList. Results
     * therefore follow list order rather than pick order, and IDs that match no member are
     * dropped. finishWithResult runs on completion, after every member has been visited, while an
     * error in the scan is swallowed and no result is set.
     */
    private void collectSelected(List<String> peopleList) {
        final ArrayList<String> userIdList = new ArrayList<>();
        final ArrayList<String> displayNameList = new ArrayList<>();
        Observable.fromIterable(members)
                .filter(item -> containsMember(peopleList, item))
                .subscribe(item -> collectMember(userIdList, displayNameList, item), RoomMembersActivity::ignoreError,
                        () -> finishWithResult(peopleList, userIdList, displayNameList));
    }

    private static boolean containsMember(List userIdList, RoomMemberWrapper item) throws Exception {
        return userIdList.contains(item.roomMember.getUserId());
    }

    private static void collectMember(ArrayList<String> userIdList, ArrayList<String> displayNameList, RoomMemberWrapper item) throws Exception {
        userIdList.add(item.roomMember.getUserId());
        displayNameList.add(item.roomMember.getName());
    }

    private static void ignoreError(Throwable t) throws Exception {
        // ignore error
    }

    /**
     * Sends one kick request. On success the ID leaves both the selection strip and the list, and
     * once the last selected member is gone the page finishes with RESULT_OK.
     */
    private void kickMember(final String userId) {
        room.kick(userId, new ApiCallback<Void>() {

            @Override
            public void onSuccess(Void info) {
                onKickSuccess(info);
            }

            private void onKickSuccess(Void info) {
                selectedAdapter.removeItem(userId);
                memberAdapter.removeMember(userId);
                if (selectedAdapter.getItemCount() == 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            // Failures are only logged, so the member stays selected and listed and the page stays
            // open.
            @Override
            public void onNetworkError(Exception e) {
                logError(e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                logError(e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                logError(e.getLocalizedMessage());
            }

            private void logError(String message) {
                Log.e(TAG, message);
            }
        });
    }

    /**
     * Builds the sidebar letters in order of first appearance, each letter once. Any first letter
     * outside A-Z is rewritten to "#" in the member itself, so sorting, the header and the sidebar
     * lookups all see "#" for such names.
     */
    private void updateSideBarLetters(List<RoomMemberWrapper> members) {
        if (members == null || members.isEmpty()) {
            return;
        }

        // Cleared first so letters from an earlier call are not kept.
        sideBar.letterList.clear();

        for (RoomMemberWrapper member : members) {
            if (member.firstLetter.matches("[A-Z]")) {
                if (!sideBar.letterList.contains(member.firstLetter)) {
                    sideBar.letterList.add(member.firstLetter);
                }
            } else {
                member.firstLetter = "#";
                if (!sideBar.letterList.contains("#")) {
                    sideBar.letterList.add("#");
                }
            }
        }
    }

    /**
     * Runs once, after all members have been added. With no visible members it returns early,
     * leaving the list empty and the scroll, sidebar and search listeners unbound.
     */
    private void onMembersLoaded() {
        if (members == null || members.isEmpty()) {
            return;
        }
        // Must run before the sort and before the header text is read, because it rewrites non A-Z
        // letters to "#".
        updateSideBarLetters(members);
        Collections.sort(members, new RoomMemberComparator());
        memberAdapter.setMembers(members);
        tvCatalog.setText(members.get(0).firstLetter);
        // Listeners are bound only now, because the header and sidebar lookups index into a filled
        // members list.
        bindListeners();
    }

    /**
     * Decides which room members get a row. The current user appears only on page type 1. Types 1
     * and 4 accept joined and invited members, types 2 and 3 accept joined members only, and any
     * other page type shows no one.
     */
    private boolean isMemberVisible(RoomMember member) {

        if (TextUtils.equals(session.getMyUserId(), member.getUserId())) {
            return pageType == 1;
        }

        if (pageType == 1) {
            return TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_JOIN)
                    || TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_INVITE);
        } else if (pageType == 2) {
            return TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_JOIN);
        } else if (pageType == 3) {
            return TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_JOIN);
        } else if (pageType == 4) {
            return TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_JOIN)
                    || TextUtils.equals(member.membership, RoomMember.MEMBERSHIP_INVITE);
        }
        return false;
    }

    /**
     * The section letter is the upper-cased first character of the pinyin form of the display
     * name, or of the user ID when the name is empty. The member's power level is read from the
     * live state and stored in the wrapper.
     */
    private RoomMemberWrapper toMemberItem(RoomMember member) {
        String firstLetter = PinyinHelper.getInstance().toPinyin(
                TextUtils.isEmpty(member.getName()) ? member.getUserId() : member.getName()
        ).substring(0, 1).toUpperCase();
        PowerLevels powerLevels = room.getLiveState().getPowerLevels();
        return new RoomMemberWrapper(firstLetter, powerLevels.getUserPowerLevel(member.getUserId()), false, member);
    }

    private void bindListeners() {
        sideBar.setOnTouchingLetterChangedListener(this::scrollToLetter);
        RxRecyclerView.scrollEvents(recyclerView)
                .compose(bindToLifecycle())
                .subscribe(event -> onRecyclerScroll(event));
        // The search waits 400 ms after the last keystroke on the main thread, and switchMap turns
        // the text into a String so that filterMembers always handles the latest query.
        RxTextView.textChanges(etSearch)
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap(RoomMembersActivity::justString)
                .compose(bindToLifecycle())
                .subscribe(this::filterMembers);
    }

    private void onRecyclerScroll(RecyclerViewScrollEvent event) throws Exception {
        updateStickyHeader(event.view());
    }

    private static ObservableSource<String> justString(CharSequence charSequence) throws Exception {
        return Observable.just(charSequence.toString());
    }

    /**
     * Shows every member when the query is empty. Otherwise it keeps members whose name, or user
     * ID when the name is empty, contains the query as typed, or whose pinyin form contains the
     * query's pinyin form. Matches are sorted and handed to the adapter, and an empty result shows
     * the no-match text and hides the header.
     */
    private void filterMembers(String char1Sequence) {
        List<RoomMemberWrapper> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(char1Sequence)) {
            // This aliases the shared members list, so the sort below reorders members itself.
            filterDateList = members;
            tvNoMatchedContacts.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (RoomMemberWrapper member : members) {
                String name = member.roomMember.getName();
                if (TextUtils.isEmpty(name)) {
                    name = member.roomMember.getUserId();
                }
                if (name.contains(char1Sequence) || PinyinHelper.getInstance().toPinyin(name).contains(PinyinHelper.getInstance().toPinyin(char1Sequence))) {
                    filterDateList.add(member);
                }
            }
        }
        Collections.sort(filterDateList, new RoomMemberComparator());
        memberAdapter.setMembers(filterDateList);
        if (filterDateList.isEmpty()) {
            tvNoMatchedContacts.setVisibility(View.VISIBLE);
            tvCatalog.setVisibility(View.GONE);
        } else {
            tvNoMatchedContacts.setVisibility(View.GONE);
            tvCatalog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the first character of the touched sidebar letter, such as "#" or "B", and jumps to
     * the first member that has it; a letter with no member is ignored.
     */
    private void scrollToLetter(String character) {
        final int position = getPositionForLetter(character.charAt(0));
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * getActiveMembers runs on the calling main thread when Observable.just builds the source;
     * only the filtering and wrapping run on the io scheduler. Each wrapper is added to members on
     * the main thread, and completion calls onMembersLoaded. An error is handed to getMessage and
     * dropped, so onMembersLoaded does not run.
     */
    private void loadMembers() {
        Observable.just(room.getActiveMembers())
                .compose(bindToLifecycle())
                .flatMap(Observable::fromIterable)
                .filter(member -> isMemberVisible(member))
                .map(this::toMemberItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addMember, Throwable::getMessage, this::onMembersLoaded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_room_members);
        parseIntent();
        if (isFinishing()) {
            return;
        }
        initView();
        loadMembers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.multi_select) {
            enterMultiSelect();
            RoomMembersActivity.this.supportInvalidateOptionsMenu();
        }
        return true;
    }

    @Override
    public void onMemberAliasChanged(String userId, String displayName) {
        final Intent intent = new Intent(this, FriendInfoActivity.class);
        intent.putExtra("EXTRA_ID", userId);
        intent.putExtra("EXTRA_NAME", displayName);
        startActivity(intent);
    }

    @Override
    public void onMemberStatusChanged(String userId, boolean isSelected) {
        if (isSelected) {
            selectedAdapter.addItemIfAbsent(userId);
        } else {
            selectedAdapter.removeItem(userId);
        }
        updateConfirmText();
    }

    @Override
    public void onMemberRoleChanged(String userId, String displayName) {
        final PromptDialogFragment promptDialogFragment = new PromptDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("ARG_KEY_TITLE", getString(R.string.transfer_room_owner));
        arguments.putString("ARG_KEY_MESSAGE", getString(R.string.transfer_room_owner_to_sb, displayName));
        promptDialogFragment.setArguments(arguments);
        promptDialogFragment.setListener(() -> transferOwner(userId));
        promptDialogFragment.show(getSupportFragmentManager(), "PromptDialogFragment");
    }

    private void transferOwner(String userId) {
        final PowerLevels enclosedPL = room.getLiveState().getPowerLevels().deepCopy();
        // drop own power level
        enclosedPL.setUserPowerLevel(session.getMyUserId(), 0);
        // set new owner
        enclosedPL.setUserPowerLevel(userId, 100);
        session.getDataHandler().getDataRetriever().getRoomsRestClient().updatePowerLevels(room.getRoomId(), enclosedPL, new ApiCallback<Void>() {

            @Override
            public void onSuccess(Void info) {
                onTransferSuccess(info);
            }

            private void onTransferSuccess(Void info) {
                ToastUtils.showToast(RoomMembersActivity.this, R.string.transfer_room_owner_succeed);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onNetworkError(Exception e) {
                onTransferFailed(e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                onTransferFailed(e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                onTransferFailed(e.getLocalizedMessage());
            }

            private void onTransferFailed(String message) {
                Log.e(TAG, getString(R.string.transfer_room_owner_failed) + " error message: " + message);
                ToastUtils.showToast(RoomMembersActivity.this, R.string.transfer_room_owner_failed);
            }
        });
    }

    /**
     * Returns the character code of the first letter of the member at a position, for example 65
     * for "A", or 0 when the list is empty.
     */
    public int getLetterAt(int position) {
        return members != null && !members.isEmpty() ? (int) members.get(position).firstLetter.charAt(0) : 0;
    }

    /**
     * Linear search for the first member whose upper-cased first letter has this character code;
     * returns -1 when no member has it.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).firstLetter.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onMemberPowerChanged(String userId, String displayName) {
        collectSelected(Collections.singletonList(userId));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (pageType == 3 && !multiSelectMode) {
            getMenuInflater().inflate(R.menu.menu_room_member_multi_select, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
