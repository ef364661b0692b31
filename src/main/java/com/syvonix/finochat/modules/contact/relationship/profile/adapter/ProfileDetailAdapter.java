/*
 * Feeds a RecyclerView with ProfileItem rows and lets ProfileViewHolder.bind set each row's text
 * and per-field behaviour. On top of that, department rows that carry an org id get a pressable
 * background and a click that opens OrganizationActivity for that org and closes the host
 * activity. Every other row gets a plain white background. The adapter owns its row list and
 * replaces it wholesale through setItems.
 */
package com.syvonix.finochat.modules.contact.relationship.profile.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.contact.contacts.views.OrganizationActivity;
import com.syvonix.finochat.modules.contact.relationship.profile.model.ProfileItem;
import com.syvonix.finochat.modules.contact.relationship.profile.model.ProfileViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称： 人员详细信息适配器</p>
 */

public class ProfileDetailAdapter extends RecyclerView.Adapter<ProfileViewHolder> {

    private LayoutInflater inflater;
    /**
     * Internal list that is never reassigned, so setItems copies entries into it rather than
     * keeping the caller's list.
     */
    private List<ProfileItem> items;
    private Activity activity;

    public ProfileDetailAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();
    }

    private void onItemClick(ProfileItem itemData, View view) {
        // orgId must parse as an int, and a non-numeric id throws NumberFormatException when the
        // row is clicked.
        OrganizationActivity.start(activity, Integer.parseInt(itemData.orgId));
        // Finishing the host removes this profile screen from the back stack, so leaving the
        // organization view does not return here.
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileViewHolder(inflater.inflate(R.layout.item_org_personal_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        holder.bind(items.get(position));
        ProfileItem itemData = items.get(position);

        // The title is compared with a literal, while ProfileViewHolder compares against a string
        // resource; the two checks line up only when that resource's text equals this literal.
        if (!TextUtils.isEmpty(itemData.orgId) && "部门".equals(itemData.title)) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.selector_click);
            holder.itemView.setBackground(drawable);
            // Set after bind, so this listener replaces whatever click listener bind installed for
            // the same row.
            holder.itemView.setOnClickListener(view -> onItemClick(itemData, view));
        } else {
            // The background is reset because holders are recycled and may still carry the
            // selector from a department row bound earlier.
            Drawable drawable = ContextCompat.getDrawable(activity, R.color.color_ffffff);
            holder.itemView.setBackground(drawable);
        }
    }

    public void setItems(List<ProfileItem> items) {
        // Clearing first makes this a full replacement rather than an append.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
