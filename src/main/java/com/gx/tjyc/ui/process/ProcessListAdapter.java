/*
 * Shows a list of ProcessModel records in a RecyclerView, plus a load-more footer row at the end
 * while the base adapter's callback reports it is busy. getItemCount and getItemViewType agree on
 * that footer. onCreateViewHolder inflates either a data row or the footer by view type, and
 * onBindViewHolder fills a data row through bindDataHolder or hands the footer to bindListener.
 * The items list is held by reference, so the owner changes rows by editing that list and
 * notifying the adapter. listType decides which status badge each row shows, and the keyword set
 * through setKeyword is highlighted in titles.
 */
package com.gx.tjyc.ui.process;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.process.bean.ModuleBean;
import com.gx.tjyc.ui.process.bean.ProcessModel;

import java.util.Date;
import java.util.List;

public class ProcessListAdapter extends ListenerRecyclerAdapter<ProcessModel, RecyclerView.ViewHolder> {

    private BaseListFragment fragment;
    private List<ProcessModel> items;
    /**
     * Says which list this adapter serves: 3 hides both status views, 0 also shows the remind
     * count for in-progress items, and other values show only the status icon.
     */
    private byte listType;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Highlighted in titles. setKeyword does not refresh rows, so the caller must notify the
     * adapter before the change shows.
     */
    private String keyword = "";

    public ProcessListAdapter(BaseListFragment fragment, List<ProcessModel> items, byte listType,
                              OnItemClickListener listener) {
        // The fragment is passed as the base adapter's callback, the same callback that is checked
        // for the busy footer and given to LoadMoreViewHolder.
        super(fragment.getActivity(), items, fragment);
        this.fragment = fragment;
        this.items = items;
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.listType = listType;
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position becomes the footer (type 1), and only while busy. For example,
        // with 10 items and busy, the count is 11 and position 10 is the footer.
        if (callback.isBusy() && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a busy adapter with no items shows only the footer.
        return (callback.isBusy() ? 1 : 0) + (items != null ? items.size() : 0);
    }

    private void bindDataHolder(DatalHolder holder, int position) {
        final ProcessModel model = items.get(position);
        holder.mTvDepartment.setText("[" + ModuleBean.getNameByCode(model.getModuleCode()) + "]");
        String content = model.getName();
        // The search ignores case because both strings are lowercased, and the match start is
        // applied to the original title with a span as long as the keyword. For the title "Annual
        // Leave" and keyword "leave", start is 7 and the span covers 7 to 12.
        int start = content.toLowerCase().indexOf(
                keyword.toString().toLowerCase());
        SpannableString spannableString = new SpannableString(content);
        if (start != -1) {
            spannableString.setSpan(new ForegroundColorSpan(0xff38abfc), start, start + keyword.length(), 0);
        }
        holder.mTvTitle.setText(spannableString);
        holder.mTvName.setText(model.getCreatorName());
        // The Date constructor takes getCtime as epoch milliseconds.
        holder.mTvTime.setText(DateUtil.dashDate.format(new Date(model.getCtime())));
        // A new listener is set on every bind, so a recycled row reports the model it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
        // Each matched branch sets the visibility of both state views, because recycled holders
        // keep whatever visibility their previous item left.
        switch (listType) {
            case 3:
                holder.mIvState.setVisibility(View.GONE);
                holder.mTvState.setVisibility(View.GONE);
                break;
            default:
                switch (model.getProcessStatus()) {
                    case 1:
                        // The remind badge replaces the icon only in list type 0 with a positive
                        // remind count. Otherwise control reaches the progress icon lines below.
                        if (listType == 0) {
                            int remindCount = model.getRemindCount();
                            if (remindCount > 0) {
                                holder.mIvState.setVisibility(View.GONE);
                                holder.mTvState.setVisibility(View.VISIBLE);
                                holder.mTvState.setText("催办 x " + remindCount);
                                // below API 21 the progress icon is shown instead
                                if (Build.VERSION.SDK_INT >= 21) {
                                    holder.mTvState.setBackground(fragment.getActivity()
                                            .getDrawable(R.drawable.bg_round_rect_yellow));
                                    // This break leaves the status switch and skips the icon
                                    // lines, so the yellow badge stays visible.
                                    break;
                                }
                            }
                        }
                        holder.mIvState.setVisibility(View.VISIBLE);
                        holder.mTvState.setVisibility(View.GONE);
                        holder.mIvState.setImageResource(R.drawable.bg_process_progressing);
                        break;
                    case 100:
                        holder.mIvState.setVisibility(View.VISIBLE);
                        holder.mTvState.setVisibility(View.GONE);
                        holder.mIvState.setImageResource(R.drawable.bg_process_evaluate);
                        break;
                    case 101:
                        holder.mIvState.setVisibility(View.VISIBLE);
                        holder.mTvState.setVisibility(View.GONE);
                        holder.mIvState.setImageResource(R.drawable.bg_process_evaluated);
                        break;
                    case 2:
                        holder.mIvState.setVisibility(View.VISIBLE);
                        holder.mTvState.setVisibility(View.GONE);
                        holder.mIvState.setImageResource(R.drawable.bg_process_allow);
                        break;
                    case 3:
                        holder.mIvState.setVisibility(View.VISIBLE);
                        holder.mTvState.setVisibility(View.GONE);
                        holder.mIvState.setImageResource(R.drawable.bg_process_reject);
                        break;
                    case 4:
                        holder.mIvState.setVisibility(View.VISIBLE);
                        holder.mTvState.setVisibility(View.GONE);
                        holder.mIvState.setImageResource(R.drawable.bg_process_over);
                        break;
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the same view type used at creation, so the cast to DatalHolder holds for
        // type 0.
        switch (getItemViewType(position)) {
            case 0:
                bindDataHolder((DatalHolder) viewHolder, position);
                break;
            case 1:
                bindListener(viewHolder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new DatalHolder(inflater.inflate(R.layout.item_process_list, parent, false));
                break;
            case 1:
                viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false),
                        callback);
                break;
        }
        return viewHolder;
    }

    /**
     * Row views, assigned by ProcessListAdapter$DatalHolder$$ViewBinder when the constructor calls
     * ButterKnife.bind.
     */
    static class DatalHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_department)
        TextView mTvDepartment;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_state)
        TextView mTvState;
        @Bind(R.id.iv_state)
        ImageView mIvState;

        public DatalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's model. The adapter skips the call when no listener was given.
     */
    public interface OnItemClickListener {
        void onItemClick(ProcessModel model);
    }
}
