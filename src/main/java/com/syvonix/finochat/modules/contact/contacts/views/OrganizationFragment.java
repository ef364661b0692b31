/*
 * Shows the branches and members of a single organization in a vertical RecyclerView. newInstance
 * stores the organization id in the arguments, onCreateView reads it back and starts the request,
 * and the result is added to a MemberListAdapter built with the host's mode. An empty result shows
 * a no-member view, and a failed request shows a network toast.
 */
package com.syvonix.finochat.modules.contact.contacts.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.model.contact.branch.BranchesList;
import com.syvonix.finochat.modules.base.BaseViewFragment;
import com.syvonix.finochat.modules.contact.contacts.adapter.MemberListAdapter;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrganizationFragment extends BaseViewFragment {
    private MemberListAdapter adapter;

    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0 is the mode used when the host activity does not implement ContactsHost.
        int mode = 0;
        if (getActivity() instanceof ContactsHost) {
            mode = ((ContactsHost) getActivity()).getMode();
        }

        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_organization, container, false);
        adapter = new MemberListAdapter(activity, mode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = view.findViewById(R.id.organization_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // A fragment created without newInstance has no arguments, so no request is made and the
        // list stays empty; with arguments but no id key, getInt returns 0.
        if (getArguments() != null) {
            loadBranches(getArguments().getInt("EXTRA_BUNDLE_ID"), view);
        }
        return view;
    }

    /**
     * The id goes into the argument bundle rather than a field, so the framework can restore it
     * when it recreates the fragment.
     */
    public static OrganizationFragment newInstance(int organizationId) {
        OrganizationFragment fragment = new OrganizationFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_BUNDLE_ID", organizationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The inflated view is passed along so the result can reach the no-member view without keeping
     * a field.
     */
    private void loadBranches(int organizationId, View view) {
        ApiClient.getApi()
                .getBranches(organizationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(branches -> showBranches(view, branches), this::showNetworkError);
    }

    private void showBranches(View view, BranchesList branches) throws Exception {
        // A count of 0 only reveals the empty-state view; otherwise the branches and users go to
        // the adapter through addMembers.
        if (branches.getCount() == 0) {
            view.findViewById(R.id.contacts_no_member).setVisibility(View.VISIBLE);
        } else {
            adapter.addMembers(branches.branches, branches.users);
        }
    }

    private void showNetworkError(Throwable throwable) throws Exception {
        ToastUtils.showToast(activity, R.string.error_please_check_the_network);
    }

}
