/*
 * Shows room members in a RecyclerView, split into sections by each member's first letter. Each
 * holder reports clicks and check changes to this adapter, which forwards them to its
 * MemberActionListener as alias, role, power and status changes. Section flags are computed at
 * bind time by scanning the list, so they are right only when members sharing a letter are
 * adjacent.
 */
package com.syvonix.finochat.modules.room.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.room.detail.member.MemberViewHolder;
import com.syvonix.finochat.modules.room.detail.member.RoomMemberWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter implements MemberViewHolder.MemberActionListener {

    /**
     * May be null; events are dropped until setListener is called.
     */
    private MemberActionListener listener;

    private LayoutInflater inflater;
    private List<RoomMemberWrapper> members;

    /**
     * Passed unchanged to every holder on bind.
     */
    private int itemStyle;

    /**
     * Passed to each holder on bind; setSelectionMode rebinds all rows whenever it changes.
     */
    private boolean selectionMode;

    public interface MemberActionListener {
        void onMemberAliasChanged(String userId, String alias);

        void onMemberRoleChanged(String userId, String role);

        void onMemberPowerChanged(String userId, String power);

        void onMemberStatusChanged(String userId, boolean checked);
    }

    public MemberAdapter(Context context, int itemStyle) {
        this.inflater = LayoutInflater.from(context);
        this.members = new ArrayList<>();
        this.itemStyle = itemStyle;
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MemberViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_room_member, parent, false);
        MemberViewHolder holder = new MemberViewHolder(itemView);
        holder.setListener(this);
        return holder;
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    public void bindMember(MemberViewHolder holder, int position) {
        RoomMemberWrapper member = members.get(position);
        holder.bind(member, itemStyle, isSectionHeader(position), isSectionEnd(position), selectionMode);
    }

    @Override
    public void onPrimaryClick(String userId, String alias) {
        if (listener != null) {
            listener.onMemberAliasChanged(userId, alias);
        }
    }

    @Override
    public void onSecondaryClick(String userId, String role) {
        if (listener != null) {
            listener.onMemberRoleChanged(userId, role);
        }
    }

    @Override
    public void onTertiaryClick(String userId, String power) {
        if (listener != null) {
            listener.onMemberPowerChanged(userId, power);
        }
    }

    @Override
    public void onCheckedChange(String userId, boolean checked) {
        if (listener != null) {
            listener.onMemberStatusChanged(userId, checked);
        }
    }
    
    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not shown; all
     * rows are then rebound.
     */
    public void setMembers(List<RoomMemberWrapper> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * A position is a header when it is the first index whose uppercased letter equals its own
     * letter. With letters A, A, B, positions 0 and 2 are headers.
     */
    private boolean isSectionHeader(int position) {
        return position == findSectionStart(getSectionLetter(position));
    }

    /**
     * True when a next row exists and is not a section header, that is, it continues the same
     * section. With A, A, B only position 0 is true, and the last row is always false.
     */
    private boolean isSectionEnd(int position) {
        return position < members.size() - 1 && !isSectionHeader(position + 1);
    }

    /**
     * Linear scan from the top, so each bind costs time proportional to the list size; returns -1
     * when no member matches.
     */
    private int findSectionStart(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (members.get(i).firstLetter.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    private int getSectionLetter(int position) {
        return members.get(position).firstLetter.charAt(0);
    }

    /**
     * Walks with an iterator so removal inside the loop is allowed, removing each member whose
     * user id matches; TextUtils.equals also treats two nulls as equal.
     */
    public void removeMember(String memberId) {
        int index = 0;
        Iterator<RoomMemberWrapper> iterator = members.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().roomMember.getUserId(), memberId)) {
                iterator.remove();
                notifyItemRemoved(index);
            }
            index++;
        }
    }
}
