/*
 * Lists visit records as RecyclerView rows, with an optional load-more row at the end. The
 * inherited callback's hasMore decides whether that extra row exists. getItemCount and
 * getItemViewType both check it, onCreateViewHolder inflates a DatalHolder or a LoadMoreViewHolder
 * to match, and onBindViewHolder fills visit rows or hands the load-more row to the inherited
 * bindListener. Tapping a visit row passes its VisitInfo to the optional OnVisitClickListener.
 */
package com.gx.tjyc.ui.client;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.ui.client.bean.VisitData;

import java.util.List;

public class VisitAdapter extends
                          ListenerRecyclerAdapter<VisitData.VisitInfo, RecyclerView.ViewHolder> {

    /**
     * The same list that is also passed to the superclass. Rows read from it directly by position.
     */
    private List<VisitData.VisitInfo> visits;
    private LayoutInflater inflater;
    private VisitTracingFragment fragment;
    private OnVisitClickListener listener;

    public VisitAdapter(VisitTracingFragment fragment,
            List<VisitData.VisitInfo> visits, OnVisitClickListener listener) {
        super(fragment.getActivity(), visits, fragment);
        this.fragment = fragment;
        this.visits = visits;
        inflater = fragment.getActivity().getLayoutInflater();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 5 visits with more data available gives 6 rows. With a null list and no more
        // data, it gives 0 rows.
        return (visits != null ? visits.size() : 0) + (callback.hasMore() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder =
                        new DatalHolder(inflater.inflate(R.layout.item_tracing_list, parent,
                                false));
                break;
            case 1:
                holder =
                        new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent,
                                false), callback);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Visit rows come before the load-more row, so the position can be used directly
                // as an index into visits.
                bindItem((DatalHolder) holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
        }

    }

    private void bindItem(DatalHolder holder, int position) {
        final VisitData.VisitInfo visit = visits.get(position);
        holder.mTvTime.setText(DateUtil.formatTimestamp("MM.dd", visit.getVisitTime()));
        holder.mTvContent.setText(visit.getTitle());
        // A visit type of "1" shows the phone icon. Any other type, including null, shows the
        // on-foot icon.
        if("1".equals(visit.getVisitType())) {
            holder.mIvTracing.setImageResource(R.drawable.ic_tracing_phone);
        } else {
            holder.mIvTracing.setImageResource(R.drawable.ic_tracing_foot);
        }
        // The captured final visit means each click reports the row's own VisitInfo. A null
        // listener makes the click do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(visit);
                }
            }
        });
    }

    // the last position shows the load-more row while more data is available
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 visits and more data available, only position 5 returns 1, and positions
        // 0 to 4 return 0.
        return callback.hasMore() && position == getItemCount() - 1 ? 1 : 0;
    }

    /**
     * Receives the VisitInfo of the row the user tapped.
     */
    public interface OnVisitClickListener {
        void onItemClick(VisitData.VisitInfo visit);
    }
    /**
     * Holds the views of one visit row. The fields are filled by ButterKnife.bind in the
     * constructor.
     */
    static class DatalHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_time)
        TextView   mTvTime;
        @Bind(R.id.tv_content)
        TextView   mTvContent;
        @Bind(R.id.iv_tracing)
        ImageView  mIvTracing;

        public DatalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
