/*
 * Shows articles under audit in a RecyclerView, one row per TweetItem, plus a trailing load-more
 * row while the inherited callback reports more pages. getItemCount and getItemViewType decide
 * where that footer sits, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * sends data rows to bindItem. bindItem fills up to two audit records per row. Depending on the
 * fragment's updateStateView result, it either hides the release button or sets it from the item's
 * issue value.
 */
package com.gx.tjyc.ui.tweet;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.tweet.bean.TweetItem;

import java.util.List;

public class TweetAuditingAdapter extends ListenerRecyclerAdapter<TweetItem, RecyclerView.ViewHolder> {

    /**
     * Queried on every bind for the display mode and called when the release button is tapped.
     */
    private TweetAuditingListFragment fragment;
    /**
     * Text colours used by applyStatus, parsed once per adapter as ARGB ints: rejected for 1010
     * and 1012, pending for 100 and 1013, approved for 101, 102 and 1011.
     */
    private final int colorRejected = Color.parseColor("#FFFA4747");
    private final int colorPending = Color.parseColor("#FFFDA249");
    private final int colorApproved = Color.parseColor("#FF1ED39A");
    private LayoutInflater inflater;
    /**
     * The same list that was passed to the constructor. The adapter reads it by position, so
     * callers change the list and then notify the adapter.
     */
    private List<TweetItem> items;
    private OnTweetClickListener listener;

    public TweetAuditingAdapter(TweetAuditingListFragment fragment, List<TweetItem> datas, OnTweetClickListener listener) {
        // The fragment also goes to the base class as its third argument; the callback used below
        // for hasMore is inherited from ListenerRecyclerAdapter.
        super(fragment.getActivity(), datas, fragment);
        this.fragment = fragment;
        // Needs the fragment attached to an activity; if getActivity() returned null here, the
        // constructor would throw.
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.items = datas;
        this.listener = listener;
    }


    /**
     * Maps a numeric audit status to a label and colour; 102 and 1011 both show the
     * second-review-passed label. A code not listed in the switch changes nothing.
     */
    private void applyStatus(TextView statusText, int status) {
        switch (status) {
            case 100:
                statusText.setText("一级待审核");
                statusText.setTextColor(colorPending);
                break;
            case 101:
                statusText.setText("一审通过");
                statusText.setTextColor(colorApproved);
                break;
            case 102:
                statusText.setText("二审通过");
                statusText.setTextColor(colorApproved);
                break;
            case 1010:
                statusText.setText("一级已驳回");
                statusText.setTextColor(colorRejected);
                break;
            case 1011:
                statusText.setText("二审通过");
                statusText.setTextColor(colorApproved);
                break;
            case 1012:
                statusText.setText("二级已驳回");
                statusText.setTextColor(colorRejected);
                break;
            case 1013:
                statusText.setText("二级待审核");
                statusText.setTextColor(colorPending);
                break;
            default:
                break;
        }
    }

    /**
     * Fills one data row, reading records by index: the first is the first-level audit and the
     * second the second-level audit. Only lists of size 1 or 2 fill the audit views.
     */
    private void bindItem(DatalHolder holder, int position) {
        final TweetItem item = items.get(position);
        if (item != null) {
            List<TweetItem.AuditRecord> auditRecord = item.getAuditRecord();
            holder.mTvTitle.setText(item.getTitle());
            if (auditRecord != null) {
                // Mode 1 hides the release button and shows the audit history alone; any other
                // value shows the button and sets its state from issue.
                if (fragment.updateStateView() == 1) {
                    holder.mTvRelease.setVisibility(View.GONE);
                    if (auditRecord.size() == 1) {
                        TweetItem.AuditRecord admin1 = auditRecord.get(0);
                        applyStatus(holder.mTvFirstStatus, admin1.getAuditStatus());
                        holder.mTvFirstAuditUser.setText("审核人：" + admin1.getAuditUser());
                        holder.mTvFirstAuditTime.setText(admin1.getAuditTime());
                        holder.mTvFirstAuditOpinion.setText(admin1.getAuditOpinion());
                        // With one record the second-audit block is hidden. A first record with
                        // status 100 also hides the first opinion text, and any other status shows
                        // it.
                        holder.mLlSecondAuditOption.setVisibility(View.GONE);
                        if (admin1.getAuditStatus() == 100) {
                            holder.mLlSecondAuditOption.setVisibility(View.GONE);
                            holder.mTvFirstAuditOpinion.setVisibility(View.GONE);
                        } else {
                            holder.mTvFirstAuditOpinion.setVisibility(View.VISIBLE);
                        }
                    } else if (auditRecord.size() == 2) {
                        TweetItem.AuditRecord admin1 = auditRecord.get(0);
                        TweetItem.AuditRecord admin2 = auditRecord.get(1);
                        applyStatus(holder.mTvFirstStatus, admin1.getAuditStatus());
                        holder.mTvFirstAuditUser.setText("审核人：" + admin1.getAuditUser());
                        holder.mTvFirstAuditTime.setText(admin1.getAuditTime());
                        holder.mTvFirstAuditOpinion.setText(admin1.getAuditOpinion());
                        holder.mLlSecondAuditOption.setVisibility(View.VISIBLE);
                        applyStatus(holder.mTvSecondStatus, admin2.getAuditStatus());
                        holder.mTvSecondAuditUser.setText("审核人：" + admin2.getAuditUser());
                        holder.mTvSecondAuditTime.setText(admin2.getAuditTime());
                        holder.mTvSecondAuditOpinion.setText(admin2.getAuditOpinion());
                        // Opinion text is hidden for the pending codes: 100 on the first record
                        // and 1013 on the second.
                        if (admin1.getAuditStatus() == 100) {
                            holder.mTvFirstAuditOpinion.setVisibility(View.GONE);
                        } else {
                            holder.mTvFirstAuditOpinion.setVisibility(View.VISIBLE);
                        }
                        if (admin2.getAuditStatus() == 1013) {
                            holder.mTvSecondAuditOpinion.setVisibility(View.GONE);
                        } else {
                            holder.mTvSecondAuditOpinion.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.mTvRelease.setVisibility(View.VISIBLE);
                    // issue 0 shows a disabled button and 1 an enabled one; 2 hides the button and
                    // shows the finished icon instead.
                    if (item.getIssue() == 0) {
                        holder.mTvRelease.setEnabled(false);
                        holder.mIvReleaseFinish.setVisibility(View.GONE);
                    } else if (item.getIssue() == 1) {
                        holder.mTvRelease.setEnabled(true);
                        holder.mIvReleaseFinish.setVisibility(View.GONE);
                    } else if (item.getIssue() == 2) {
                        holder.mTvRelease.setVisibility(View.GONE);
                        holder.mTvRelease.setEnabled(false);
                        holder.mIvReleaseFinish.setVisibility(View.VISIBLE);
                    }
                    // In this mode the audit rows are filled the same way, but only the second
                    // record's opinion visibility is toggled by status.
                    if (auditRecord.size() == 1) {
                        TweetItem.AuditRecord admin1 = auditRecord.get(0);
                        applyStatus(holder.mTvFirstStatus, admin1.getAuditStatus());
                        holder.mTvFirstAuditUser.setText("审核人：" + admin1.getAuditUser());
                        holder.mTvFirstAuditTime.setText(admin1.getAuditTime());
                        holder.mTvFirstAuditOpinion.setText(admin1.getAuditOpinion());
                        holder.mLlSecondAuditOption.setVisibility(View.GONE);
                    } else if (auditRecord.size() == 2) {
                        TweetItem.AuditRecord admin1 = auditRecord.get(0);
                        TweetItem.AuditRecord admin2 = auditRecord.get(1);
                        applyStatus(holder.mTvFirstStatus, admin1.getAuditStatus());
                        holder.mTvFirstAuditUser.setText("审核人：" + admin1.getAuditUser());
                        holder.mTvFirstAuditTime.setText(admin1.getAuditTime());
                        holder.mTvFirstAuditOpinion.setText(admin1.getAuditOpinion());
                        holder.mLlSecondAuditOption.setVisibility(View.VISIBLE);
                        applyStatus(holder.mTvSecondStatus, admin2.getAuditStatus());
                        holder.mTvSecondAuditUser.setText("审核人：" + admin2.getAuditUser());
                        holder.mTvSecondAuditTime.setText(admin2.getAuditTime());
                        holder.mTvSecondAuditOpinion.setText(admin2.getAuditOpinion());
                        if (admin2.getAuditStatus() == 1013) {
                            holder.mTvSecondAuditOpinion.setVisibility(View.GONE);
                        } else {
                            holder.mTvSecondAuditOpinion.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Listeners are reset on every bind so a recycled holder acts on the item it now
            // shows. item is final so the anonymous classes can capture it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTweetClick(item);
                }
            });
            holder.mTvRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showPublishDialog(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer while more pages exist. For example, 10 items give 11 with
        // hasMore true and 10 with false; a null list gives 1 or 0.
        return (items != null ? items.size() : 0) + (callback.hasMore() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 rows are cast to DatalHolder; the cast holds because onCreateViewHolder creates a
        // DatalHolder for type 0.
        switch (getItemViewType(position)) {
            case 0:
                bindItem((DatalHolder) holder, position);
                break;
            case 1:
                // bindListener is inherited; the footer row gets no item data.
                bindListener(holder);
                break;
            default:
                break;
        }
    }

    // 0 = data item, 1 = load-more footer
    @Override
    public int getItemViewType(int postion) {
        // Only the last position becomes the footer, and only while hasMore is true. With 11
        // counted rows and hasMore true, position 10 returns 1 and positions 0 to 9 return 0.
        return callback.hasMore() && postion == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0 or 1, but getItemViewType returns only those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Inflating with the parent and attachToRoot false keeps the row's layout params
                // without adding the row; the RecyclerView attaches it itself.
                holder = new DatalHolder(inflater.inflate(R.layout.item_tweet_list, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Callback for a tap on a whole data row; the adapter passes the TweetItem bound to that row.
     */
    public interface OnTweetClickListener {

        void onTweetClick(TweetItem item);
    }

    /**
     * Views of one data row. The fields are package-private so the ViewBinder in the same package
     * can set them.
     */
    static class DatalHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_first_status)
        TextView mTvFirstStatus;
        @Bind(R.id.tv_first_auditUser)
        TextView mTvFirstAuditUser;
        @Bind(R.id.tv_first_auditTime)
        TextView mTvFirstAuditTime;
        @Bind(R.id.tv_first_auditOpinion)
        TextView mTvFirstAuditOpinion;
        @Bind(R.id.tv_second_status)
        TextView mTvSecondStatus;
        @Bind(R.id.tv_second_auditUser)
        TextView mTvSecondAuditUser;
        @Bind(R.id.tv_second_auditTime)
        TextView mTvSecondAuditTime;
        @Bind(R.id.tv_second_auditOpinion)
        TextView mTvSecondAuditOpinion;
        @Bind(R.id.iv_release_finish)
        ImageView mIvReleaseFinish;
        @Bind(R.id.tv_release)
        TextView mTvRelease;
        @Bind(R.id.ll_second_auditOption)
        LinearLayout mLlSecondAuditOption;

        public DatalHolder(View view) {
            super(view);
            // Runs in the constructor so every field is set before bindItem reads it.
            ButterKnife.bind(this, view);
        }
    }
}
