/*
 * Fills a two-group expandable contact list: group 0 lists organizations and group 1 lists
 * friends, with each header title taken from groupTitles by position. How a friend row looks and
 * reacts depends on mode, which setMode can change after construction. In view mode a tap opens
 * the friend's profile, in single choice it reports the friend to the host, and in multiple choice
 * a checkbox is shown whose toggles go back through onMemberSelected and onMemberRemoved. When the
 * activity is a ContactsHost, its preselected ids are read once at construction to pre-tick rows,
 * while its selected ids are read again on every bind to lock rows.
 */
package com.syvonix.finochat.modules.contact.contacts.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.bumptech.glide.Glide;
import com.syvonix.finochat.R;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.extensions.ContextAttrKt;
import com.syvonix.finochat.model.contact.Organization;
import com.syvonix.finochat.model.db.Friend;
import com.syvonix.finochat.modules.contact.contacts.common.ContactViewHolder;
import com.syvonix.finochat.modules.contact.contacts.common.ContactsHost;
import com.syvonix.finochat.modules.contact.contacts.views.OrganizationActivity;
import com.syvonix.finochat.modules.contact.contacts.views.OrganizationFragment;
import com.syvonix.finochat.modules.contact.relationship.profile.views.FriendInfoActivity;

import java.util.List;

public class ContactListAdapter extends BaseExpandableListAdapter {

    // 0: view mode, 1: single choice, any other value: multiple choice
    private int mode = 0;

    /**
     * One title per group, by position; getGroupCount is its size, and bindGroupHeader sets icon
     * and divider only for positions 0 and 1.
     */
    private List<String> groupTitles;
    private List<Organization> organizations;
    private List<Friend> friends;
    /**
     * Reference taken from host.getPreselectedIds() in the constructor; it stays null when the
     * activity is not a ContactsHost or the host returns null, and then no row is pre-ticked.
     */
    private List<String> selectedIds;

    /**
     * Null when the activity passed in does not implement ContactsHost.
     */
    private ContactsHost host;

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Loaded once and used as the checkbox background on rows whose id the host already lists as
     * selected.
     */
    private Drawable uncheckableIcon;

    public ContactListAdapter(Activity activity, List<Organization> organizations, List<String> groupTitles, List<Friend> friends) {
        // Host and preselected ids come only from an activity implementing ContactsHost; any other
        // activity leaves both fields null.
        if (activity instanceof ContactsHost) {
            host = (ContactsHost) activity;
            selectedIds = host.getPreselectedIds();
        }
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.groupTitles = groupTitles;
        this.organizations = organizations;
        this.friends = friends;
        uncheckableIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_checkbox_uncheckable);
    }

    /**
     * Sets the title and tints the avatar with the theme's TP_color_normal; the divider shows only
     * when the group is expanded and has at least one child, e.g. an expanded organizations group
     * with an empty list keeps it GONE.
     */
    private void bindGroupHeader(ContactViewHolder holder, int groupPosition, boolean isExpanded) {
        holder.getNameView().setText(groupTitles.get(groupPosition));
        ImageViewCompat.setImageTintList(holder.getAvatarView(), ColorStateList.valueOf(ContextAttrKt.getThemeColor(activity, R.attr.TP_color_normal)));
        switch (groupPosition) {
            case 0:
                holder.getLineView().setVisibility(isExpanded && !organizations.isEmpty() ? View.VISIBLE : View.GONE);
                holder.getCheckBox().setVisibility(View.GONE);
                holder.getAvatarView().setImageResource(R.drawable.ic_contacts_orgnization);
                break;
            case 1:
                holder.getLineView().setVisibility(isExpanded && !friends.isEmpty() ? View.VISIBLE : View.GONE);
                holder.getCheckBox().setVisibility(View.GONE);
                holder.getAvatarView().setImageResource(R.drawable.ic_contacts_group);
                break;
        }
    }

    /**
     * In any selection mode the organization opens inside the host as a pushed fragment, keeping
     * the user in the host activity; in view mode it opens a separate OrganizationActivity.
     */
    private void onOrganizationClick(Organization organization, View view) {
        if (mode != 0) {
            host.pushFragment(OrganizationFragment.newInstance(organization.id));
        } else {
            OrganizationActivity.start(activity, organization.id);
        }
    }

    /**
     * Flips the row's checkbox and reports the new state: unchecking calls onMemberRemoved,
     * checking calls onMemberSelected, both with the friend's toFcid.
     */
    private void onFriendCheckToggle(ContactViewHolder viewHolder, Friend friend, View view) {
        if (viewHolder.getCheckBox().isChecked()) {
            viewHolder.getCheckBox().setChecked(false);
            host.onMemberRemoved(friend.toFcid);
        } else {
            viewHolder.getCheckBox().setChecked(true);
            host.onMemberSelected(friend.toFcid);
        }
    }

    private void onFriendSelected(Friend friend, View view) {
        host.onMemberSelected(friend.toFcid);
    }

    private void onFriendInfoClick(Friend friend, View view) {
        FriendInfoActivity.start(activity, friend.toFcid, friend.getRemark());
    }

    /**
     * Affects rows bound from then on; rows already on screen keep their old listeners until bound
     * again, since nothing here notifies the list.
     */
    public void setMode(int selectorMode) {
        mode = selectorMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The lookups only check the position; the result is always 0
        switch (groupPosition) {
            case 0:
                organizations.get(childPosition);
                break;
            case 1:
                friends.get(childPosition);
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Ids are positions within the group, e.g. the third organization and the third friend both
     * get id 2.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        // A fresh row is inflated with a new holder; a recycled row must carry its
        // ContactViewHolder as tag, since the cast reads it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contacts, parent, false);
            viewHolder = new ContactViewHolder(convertView);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        // Each group resets checkbox visibility and click listener, since a recycled row may come
        // from the other group or another mode.
        switch (groupPosition) {
            case 0:
                final Organization organization = organizations.get(childPosition);
                viewHolder.getCheckBox().setVisibility(View.GONE);
                viewHolder.getNameView().setText(organization.name);
                // Every organization row shows the same department drawable, loaded through Glide
                // into the avatar view.
                Glide.with(activity).load(R.drawable.department).into(viewHolder.getAvatarView());
                convertView.setOnClickListener(v -> onOrganizationClick(organization, v));
                break;
            case 1:
                final Friend friend = friends.get(childPosition);
                viewHolder.getNameView().setText(friends.get(childPosition).remark);
                // The avatar is looked up by the friend's toFcid, while the name shown is the
                // friend's remark.
                ImageLoaders.getAvatarLoader().loadAvatarUrl(activity, friend.toFcid, viewHolder.getAvatarView());
                // View mode opens the profile; single choice hides the checkbox and reports the
                // tapped friend straight to the host.
                if (mode == 0) {
                    viewHolder.getCheckBox().setVisibility(View.GONE);
                    viewHolder.itemView.setOnClickListener(v -> onFriendInfoClick(friend, v));
                } else if (mode == 1) {
                    viewHolder.getCheckBox().setVisibility(View.GONE);
                    viewHolder.itemView.setOnClickListener(v -> onFriendSelected(friend, v));
                } else {
                    // Cleared first so a recycled row ticked for another friend does not carry
                    // that tick over.
                    viewHolder.getCheckBox().setChecked(false);
                    // Ids already chosen by the host show a locked icon and get no toggle
                    // listener; any listener left on a recycled row is cleared.
                    if (host.getSelectedIds() != null && host.getSelectedIds().contains(friend.toFcid)) {
                        viewHolder.getCheckBox().setVisibility(View.VISIBLE);
                        viewHolder.getCheckBox().setBackground(uncheckableIcon);
                        viewHolder.getCheckBox().setClickable(false);
                        convertView.setOnClickListener(null);
                    } else {
                        // Only a preselected id ticks the row; e.g. with selectedIds holding "b",
                        // friend b is ticked and friend c keeps the cleared tick.
                        if (selectedIds != null && selectedIds.contains(friend.toFcid)) {
                            viewHolder.getCheckBox().setChecked(true);
                        }

                        viewHolder.getCheckBox().setBackground(null);
                        viewHolder.getCheckBox().setVisibility(View.VISIBLE);
                        // Makes the whole row the tap target, so a tap anywhere flips the checkbox
                        // through onFriendCheckToggle.
                        convertView.setClickable(true);
                        convertView.setOnClickListener(v -> onFriendCheckToggle(viewHolder, friend, v));
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Group 0 counts organizations; every other position counts friends.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? organizations.size() : friends.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Headers use their own layout, item_contacts_header, with the same holder type, so the
     * recycled-row tag rule of getChildView applies here too.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ContactViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contacts_header, parent, false);
            viewHolder = new ContactViewHolder(convertView);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        bindGroupHeader(viewHolder, groupPosition, isExpanded);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
