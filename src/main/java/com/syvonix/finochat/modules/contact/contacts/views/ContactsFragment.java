/*
 * Shows the contacts screen as an expandable list with two sections: the user's organizations and
 * their frequent friends. The section titles, friend list and organization list are created once
 * and handed to ContactListAdapter by reference, so each update clears and refills them in place
 * and then calls notifyDataSetChanged. Organizations come from one API call. Friends come from the
 * local database and then from the server, and the server result is written back to the database.
 * onCreateView must run before onActivityCreated starts either load, because the loaders use the
 * session and adapter set there.
 */
package com.syvonix.finochat.modules.contact.contacts.views;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.storage.DbManager;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.model.contact.Organization;
import com.syvonix.finochat.model.contact.branch.Branches;
import com.syvonix.finochat.model.db.Friend;
import com.syvonix.finochat.model.db.FriendDao;
import com.syvonix.finochat.modules.base.BaseViewFragment;
import com.syvonix.finochat.modules.contact.contacts.adapter.ContactListAdapter;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.MXSession;

public class ContactsFragment extends BaseViewFragment {
    /**
     * Shared by every instance and obtained when the class is first loaded, so DbManager must be
     * ready by then; the static helpers below use it off the main thread.
     */
    private static FriendDao friendDao = DbManager.INSTANCE.getDaoSession().getFriendDao();

    private MXSession session;
    private Activity activity;

    private ExpandableListView contactList;
    private ContactListAdapter adapter;

    /**
     * These three lists are the adapter's backing data; replacing a field with a new list would
     * disconnect it from the adapter, so they are only cleared and refilled.
     */
    private List<String> sectionTitles = new ArrayList<>();
    private List<Friend> friends = new ArrayList<>();
    private List<Organization> organizations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays 0 when the hosting activity is not a ContactsHost; the adapter receives this mode
        // unchanged.
        int mode = 0;
        if (getActivity() instanceof ContactsHost) {
            mode = ((ContactsHost) getActivity()).getMode();
        }

        session = ServiceLocator.getInstance().getSessionService().getCurrentSession();
        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        adapter = new ContactListAdapter(activity, organizations, sectionTitles, friends);
        adapter.setMode(mode);
        contactList = view.findViewById(R.id.contact_list);
        contactList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing first keeps exactly two titles if the activity is created again for the same
        // fragment instance.
        sectionTitles.clear();
        sectionTitles.add("我的组织");
        sectionTitles.add("常用联系人");

        loadOrganizations();
        loadContacts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show; see refreshExpandedGroups.
        refreshExpandedGroups();
    }

    /**
     * An empty organization result is dropped by the filter, so the previous list stays on screen
     * and no error is shown; only a failed request shows the network toast.
     */
    public void loadOrganizations() {
        ApiClient.getApi()
                .getOrganizations(session.getMyUserId())
                .compose(bindToLifecycle())
                .map(this::toOrganizations)
                .filter(ContactsFragment::isNotEmpty)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyOrganizationsChanged, this::showNetworkError);
    }

    /**
     * Each emitted list replaces the friend data, but the adapter is notified only in onComplete,
     * after both sources finish; if the local query fails, onError runs instead and the list is
     * never redrawn.
     */
    public void loadContacts() {
        // Cached friends first, then the server list (falling back to the cache on error)
        loadLocalFriends()
                .mergeWith(loadRemoteFriends().onErrorResumeNext(loadLocalFriends()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateFriends, ContactsFragment::logError, this::notifyDataChanged);
    }

    /**
     * Collapsing and re-expanding group 1, the second title added in onActivityCreated, makes the
     * list redraw the friends section; before onCreateView the list is null and nothing happens.
     */
    private void refreshExpandedGroups() {
        if (contactList != null) {
            contactList.collapseGroup(1);
            contactList.expandGroup(1);
        }
    }

    /**
     * Runs on the io thread and builds a new list; branches come before companies.
     */
    private List toOrganizations(Branches branches) throws Exception {
        // Example: 2 branches and 3 companies give a 5-element list with the branches at indexes 0
        // and 1.
        List<Organization> result = new ArrayList<>();
        result.addAll(branches.branches);
        result.addAll(branches.companies);
        return result;
    }

    /**
     * Run as the filter after toOrganizations, so it sees the combined list.
     */
    private static boolean isNotEmpty(List branches) throws Exception {
        return !branches.isEmpty();
    }

    private void notifyOrganizationsChanged(List branches) throws Exception {
        organizations.clear();
        organizations.addAll(branches);
        adapter.notifyDataSetChanged();
    }

    private void notifyDataChanged() throws Exception {
        adapter.notifyDataSetChanged();
    }

    private void updateFriends(List friends) throws Exception {
        this.friends.clear();
        this.friends.addAll(friends);
    }

    private static void logError(Throwable throwable) throws Exception {
        Log.e("ContactsFragment", String.valueOf(throwable.getLocalizedMessage()), throwable);
    }

    private void showNetworkError(Throwable throwable) throws Exception {
        ToastUtils.showToast(activity, R.string.error_please_check_the_network);
    }

    /**
     * Orders server friends by their toFcid strings in natural String order, for example "a1"
     * before "b2"; cached friends are ordered by remark instead.
     */
    private static int compareByFcid(Friend friend1, Friend friend2) {
        return friend1.getToFcid().compareTo(friend2.getToFcid());
    }

    private static boolean isNotBot(Friend friend) throws Exception {
        return !friend.isBot;
    }

    /**
     * Runs before the bot filter, so the cache is replaced with the full server list, bots
     * included; queryNonBotFriends removes them again when reading.
     */
    private static void saveFriends(List friends) throws Exception {
        friendDao.deleteAll();
        friendDao.insertInTx(friends);
    }

    private Observable<List<Friend>> loadLocalFriends() {
        return Observable.fromCallable(ContactsFragment::queryNonBotFriends);
    }

    /**
     * Reads cached friends whose IsBot flag is false, sorted by remark in ascending order.
     */
    private static List queryNonBotFriends() throws Exception {
        return friendDao.queryBuilder().where(FriendDao.Properties.IsBot.eq(false))
                .orderAsc(FriendDao.Properties.Remark).list();
    }

    /**
     * Saves the raw list, then splits it into single friends, drops bots and collects a sorted
     * list again, so the stream emits one list and completes.
     */
    private Observable<List<Friend>> loadRemoteFriends() {
        return ApiClient.getApi()
                .getFriends(session.getMyUserId())
                .compose(bindToLifecycle())
                .doOnNext(ContactsFragment::saveFriends)
                .subscribeOn(Schedulers.io())
                .flatMap(Observable::fromIterable)
                .filter(ContactsFragment::isNotBot)
                .toSortedList(ContactsFragment::compareByFcid)
                .toObservable();
    }

}
