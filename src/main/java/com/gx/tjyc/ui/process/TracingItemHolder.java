/*
 * Renders one step of a process's approval history as a row of the outer list, with that step's
 * approvers in a nested vertical list inside the row. The outer adapter calls bind for each step.
 * bind sets the step name, a remark chosen from the step type and the circle marker chosen from
 * its status, then hands the step's detail list to a new ApprovalAdapter. ApprovalAdapter inflates
 * one row per approver and fills it from a ProcessTracingInfo. Both holders capture drawables from
 * their freshly inflated layouts, so those can be restored when a recycled view is bound to
 * different data.
 */
package com.gx.tjyc.ui.process;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.process.bean.ProcessTracing;
import com.gx.tjyc.ui.process.bean.ProcessTracingInfo;

import java.util.List;

/**
 * Binds one node of the approval trace; each node shows its approvers in a nested list built by
 * ApprovalAdapter.
 */
public class TracingItemHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;
    TextView nodeName;
    TextView nodeRemark;
    View circleView;
    Drawable defaultCircle;
    ApprovalAdapter adapter;

    public TracingItemHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.process_tracing_recyclerview);
        nodeName = itemView.findViewById(R.id.tv_tracing_node);
        nodeRemark = itemView.findViewById(R.id.tv_tracing_node_remark);
        circleView = itemView.findViewById(R.id.vi_circle_point);
        // The background must be read here, before the first bind, because bind may replace it.
        defaultCircle = circleView.getBackground();

    }

    /**
     * The remark and circle are set on every bind; status 1 restores the circle background from the
     * layout, so a recycled view does not keep the drawable from an earlier node.
     */
    public void bind(ProcessTracing data) {
        nodeName.setText(data.getName());
        // Type 2 shows a parallel-approval remark, type 3 a countersign remark; any other type
        // clears the text so a recycled view does not keep the old remark.
        if (data.getType() == 2) {
            nodeRemark.setText("多人并行");
        } else if (data.getType() == 3) {
            nodeRemark.setText("多人会签");
        } else {
            nodeRemark.setText("");
        }
        // Every status other than 1, such as 0 or 2, gets the ic_process_tracing_circle drawable.
        if (data.getStatus() != 1) {
            circleView.setBackgroundResource(R.drawable.ic_process_tracing_circle);
        } else {
            circleView.setBackgroundDrawable(defaultCircle);
        }
        // A new adapter and layout manager are created on every bind, so the nested list always
        // reflects this node's details.
        adapter = new ApprovalAdapter(data);

        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Lists the approvers of one node; a null detail list gives zero rows.
     */
    class ApprovalAdapter extends RecyclerView.Adapter  {

        private List<ProcessTracingInfo> details;

        public ApprovalAdapter(ProcessTracing data) {
            // The adapter keeps the node's own list object rather than a copy, so rows show
            // whatever that list holds at the time they are bound.
            details = data.getDetail();
        }

        @Override
        public int getItemCount() {
            // A null detail list counts as empty rather than throwing.
            return details == null ? 0 : details.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns an
            // ApprovalItemViewHolder.
            ApprovalItemViewHolder viewHolder = (ApprovalItemViewHolder) holder;

            // A null entry leaves the recycled row showing whatever it was last bound to.
            if (details == null || details.get(position) == null) {
                return;
            }
            ProcessTracingInfo info = details.get(position);

            viewHolder.deptName.setText(info.getDeptName());
            viewHolder.username.setText(info.getUsername());
            // The long timestamp is formatted to minute precision with the pattern yyyy-MM-dd
            // HH:mm.
            viewHolder.passTime.setText(DateUtil.formatTimestamp("yyyy-MM-dd HH:mm", info.getTime()));
            String result = info.getResult();
            // result "0" keeps the icon from the layout
            if (!"0".equals(result)) {
                // Result "1" swaps in the decline icon and forces it visible, since a recycled row
                // may have hidden it.
                if ("1".equals(result)) {
                    viewHolder.resultIcon.setVisibility(View.VISIBLE);
                    viewHolder.resultIcon.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_process_tracing_decline));
                } else {
                    // Any other result, including null or an empty string, hides the icon.
                    viewHolder.resultIcon.setVisibility(View.GONE);
                }
            } else {
                viewHolder.resultIcon.setVisibility(View.VISIBLE);
                // The layout's icon is put back because a recycled row may still show the decline
                // icon from an earlier approver.
                viewHolder.resultIcon.setImageDrawable(viewHolder.defaultResultIcon);
            }

            // Visibility is set on both branches so a recycled row does not keep another
            // approver's comment.
            if (StringUtils.isEmpty(info.getMessage())) {
                viewHolder.comments.setVisibility(View.GONE);
            } else {
                viewHolder.comments.setVisibility(View.VISIBLE);
                viewHolder.comments.setText("审批意见 :  " + info.getMessage());
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the nested RecyclerView, while the RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.item_process_tracing_list, parent, false);

            return new TracingItemHolder.ApprovalItemViewHolder(view);
        }
    }


    /**
     * Holds the views of one approver row inflated from item_process_tracing_list.
     */
    class ApprovalItemViewHolder extends RecyclerView.ViewHolder {

        TextView deptName;
        TextView username;
        TextView passTime;
        ImageView resultIcon;
        Drawable defaultResultIcon;
        TextView comments;

        public ApprovalItemViewHolder(View view) {
            super(view);
            deptName = view.findViewById(R.id.tv_dept);
            username = view.findViewById(R.id.tv_username);
            passTime = view.findViewById(R.id.tv_pass_time);
            resultIcon = view.findViewById(R.id.img_ispass);
            // This is read right after lookup, before any bind, so it holds the layout's drawable
            // for result "0" to restore.
            defaultResultIcon = resultIcon.getDrawable();
            comments = view.findViewById(R.id.tv_approval_comments);
        }
    }
}
