/*
 * Shows one flat list of an organization's sub-organizations followed by its users, with the view
 * type telling the two apart by position. Positions below organizations.size() bind an
 * organization row that pushes an OrganizationFragment on the host when tapped; later positions
 * map to users by subtracting that size. In view mode (viewMode 0) a user row opens the friend
 * profile; in any other mode it becomes a checkbox row whose state is kept on the OrganizationUser
 * and reported to the host. addMembers is the only way data comes in, and it redraws the whole
 * list.
 */
package com.syvonix.finochat.modules.contact.contacts.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.model.contact.Organization;
import com.syvonix.finochat.model.contact.OrganizationUser;
import com.syvonix.finochat.modules.contact.contacts.common.BranchViewHolder;
import com.syvonix.finochat.modules.contact.contacts.common.ContactViewHolder;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.modules.contact.contacts.views.OrganizationFragment;
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both lists start empty, so getItemCount is 0 until addMembers runs; there organizations only
     * grows, while users is swapped for the caller's list.
     */
    private List<Organization> organizations = new ArrayList<>();
    private List<OrganizationUser> users = new ArrayList<>();

    /**
     * Null when the activity does not implement ContactsHost.
     */
    private ContactsHost host;

    private Activity activity;
    private LayoutInflater inflater;

    private Drawable uncheckableIcon;

    private int viewMode;
    /**
     * Taken once from the host in the constructor; when set, it decides each user's checked flag
     * at every bind.
     */
    private List<String> preselectedIds;

    public MemberListAdapter(Activity activity, int viewMode) {
        if (activity instanceof ContactsHost) {
            host = (ContactsHost) activity;
        }
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.viewMode = viewMode;
        uncheckableIcon = ContextCompat.getDrawable(activity, R.drawable.ic_checkbox_uncheckable);

        if (host != null && host.getPreselectedIds() != null) {
            preselectedIds = host.getPreselectedIds();
        }
    }

    /**
     * Reads the organization by the position captured at bind time, so it gets whatever sits at
     * that index when the tap happens.
     */
    private void onOrganizationClick(int position, View view) {
        Organization organization = organizations.get(position);
        OrganizationFragment fragment = OrganizationFragment.newInstance(organization.id);
        host.pushFragment(fragment);
    }

    private void onUserClick(OrganizationUser user, View view) {
        if (viewMode == 0) {
            FriendInfoActivity.start(activity, user.fcid, user.name);
        } else {
            host.onMemberSelected(user.fcid);
        }
    }

    /**
     * Writes the new state to user.checked as well as the checkbox, so the tick comes back when
     * the row is recycled and bound again.
     */
    private void onUserCheckToggle(ContactViewHolder holder, OrganizationUser user, View view) {
        if (holder.getCheckBox().isChecked()) {
            holder.getCheckBox().setChecked(user.checked = false);
            host.onMemberRemoved(user.fcid);
        } else {
            holder.getCheckBox().setChecked(user.checked = true);
            host.onMemberSelected(user.fcid);
        }
    }

    private void bindUser(RecyclerView.ViewHolder holder, int position) {
        // Users follow the organizations: with 3 organizations, position 3 is users.get(0) and
        // position 7 is users.get(4).
        int index = position - organizations.size();
        OrganizationUser user = users.get(index);

        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        viewHolder.getNameView().setText(user.name);
        ImageLoaders.getAvatarLoader().loadAvatarUrl(viewHolder.getAvatarView().getContext(), user.fcid, viewHolder.getAvatarView());

        if (viewMode == 0) {
            viewHolder.getCheckBox().setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(v -> onUserClick(user, v));
        } else {
            // Users the host already lists as selected get a cleared tick, the locked icon, a
            // disabled row and no listener.
            if (host != null && host.getSelectedIds() != null && host.getSelectedIds().contains(user.fcid)) {
                viewHolder.getCheckBox().setChecked(false);
                viewHolder.getCheckBox().setBackground(uncheckableIcon);
                viewHolder.itemView.setEnabled(false);
                viewHolder.itemView.setOnClickListener(null);
            } else {
                // When preselectedIds is present, the flag is recomputed from it on every bind
                // rather than kept from the last toggle.
                if (preselectedIds != null) {
                    user.checked = preselectedIds.contains(user.fcid);
                }
                viewHolder.getCheckBox().setChecked(user.checked);
                viewHolder.getCheckBox().setBackground(null);
                // Re-enables the row, since a recycled row may have been a locked one.
                viewHolder.itemView.setEnabled(true);
                viewHolder.itemView.setOnClickListener(v -> onUserCheckToggle(viewHolder, user, v));
            }
        }
    }

    private void bindOrganization(RecyclerView.ViewHolder holder, int position) {
        BranchViewHolder viewHolder = (BranchViewHolder) holder;
        Organization organization = organizations.get(position);
        viewHolder.getNameView().setText(organization.name);
        viewHolder.itemView.setOnClickListener(v -> onOrganizationClick(position, v));
    }

    /**
     * Same as position < organizations.size(); with no organizations every position is a user
     * (type 1).
     */
    private int getViewType(int position) {
        return position <= organizations.size() - 1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return organizations.size() + users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getViewType(position) == 0) {
            bindOrganization(holder, position);
        } else {
            bindUser(holder, position);
        }
    }

    /**
     * Appends the organizations, replaces the users and notifies the adapter of the change; rows
     * already shown may move or go, so the whole list is redrawn.
     */
    public void addMembers(List<Organization> organizations, List<OrganizationUser> users) {
        this.organizations.addAll(organizations);
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Type 0 gets a BranchViewHolder and type 1 a ContactViewHolder, matching the casts in
     * bindOrganization and bindUser.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_branch, viewGroup, false);
            viewHolder = new BranchViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_contacts, viewGroup, false);
            viewHolder = new ContactViewHolder(view);
        }
        return viewHolder;
    }
}
