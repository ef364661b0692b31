/*
 * Shows label groups as a list, each row as "name(size)", with one extra load-more row at the end
 * while the callback reports more data. Tapping a row opens LabelEditFragment for that group,
 * passing only its id and name. Item type 0 is a group row and type 1 the load-more row, and
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder must agree on that
 * numbering.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.client.bean.Group;

import java.util.List;

public class LabelsAdapter extends ListenerRecyclerAdapter<Group, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<Group> groups;
    private long selectedGroupId = -1;

    private LabelsFragment fragment;

    public LabelsAdapter(LabelsFragment fragment, List<Group> groups) {
        super(fragment.getActivity(), groups, fragment);
        this.fragment = fragment;
        this.groups = groups;
        inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindLabelHolder((DatalHolder) holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 groups with more to load give 4 items; a null list with more to load gives
        // just the load-more row.
        return (groups != null ? groups.size() : 0) + (callback.hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the load-more row, and only while more remains. With 3 groups
        // and more data, position 3 is type 1 and positions 0 to 2 are type 0.
        return (callback.hasMore() && position == getItemCount() - 1) ? 1 : 0;
    }

    private void bindLabelHolder(DatalHolder holder, int position) {
        // The adapter position is used directly as the list index, which holds because the
        // load-more row is always last.
        final Group group = groups.get(position);
        holder.mTvLabel.setText(group.getGroupName() + "(" + group.getGroupSize() + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", group.getGroupId());//创建标签时groupId为0,编辑标签时直接传groupId
                bundle.putString("group_name", group.getGroupName()); //标签的名字
                // No customer list is passed, so the edit screen starts empty and fetches the
                // customers itself when the id is nonzero.
                FragmentNavigator.startFragmentFromFragmentWithArgs(fragment, LabelEditFragment.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DatalHolder(inflater.inflate(R.layout.item_label_list, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        return holder;
    }

    static class DatalHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_label)
        TextView mTvLabel;

        public DatalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
