/*
 * Feeds a RecyclerView with board entries and, while the inherited callback reports busy, one
 * trailing load-more row. Positions below the list size are view type 0 and bind a BoardHolder
 * from the Board at that index. The extra last position is type 1 and is handed to the inherited
 * bindListener. Each board row shows its title with the first case-insensitive match of the
 * keyword painted red, a yyyy-MM-dd date, and a colour and icon picked by its local code; tapping
 * the row hands the Board to the click listener.
 */
package com.gx.tjyc.ui.quanceng;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.quanceng.bean.Board;
import com.gx.tjyc.util2.DateUtil;

import java.util.List;

public class BoardAdapter extends ListenerRecyclerAdapter<Board, RecyclerView.ViewHolder> {
    private List<Board> boards;
    private OnBoardClickListener clickListener;
    private LayoutInflater inflater;
    private Fragment fragment;
    /**
     * Held by reference, so text the caller later writes into the same buffer is what the next
     * bind highlights.
     */
    private StringBuffer keyword;

    public BoardAdapter(BaseListFragment fragment, StringBuffer keyword, List<Board> items, OnBoardClickListener listener) {
        super(fragment.getActivity(), items, fragment);
        this.fragment = fragment;
        this.keyword = keyword;
        boards = items;
        clickListener = listener;
        inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        // One row per board plus one footer while busy; a null list counts as 0. For example, 10
        // boards and a busy callback give 11 rows.
        return (boards == null ? 0 : boards.size()) + (callback.isBusy() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, and only while busy: with 11 rows, position 10 is the
        // footer and positions 0 to 9 are boards.
        return callback.isBusy() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new BoardHolder(inflater.inflate(R.layout.item_quan_board, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        // Stays null for any type other than 0 or 1, which getItemViewType never returns.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindHolder((BoardHolder) holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
        }
    }

    private void bindHolder(BoardHolder holder, int position) {
        final Board board = boards.get(position);
        String title = board.getTitle();
        String userName = board.getUsername();
        String deptName = board.getDeptname();
        String local = board.getLocal();
        String localName = board.getLocalname();
        String time = board.getCtime();
        // Both sides are lower-cased before searching, so keyword "abc" finds "ABC" in title "x
        // ABC". There start is 2 and the span covers 2 to 5.
        int start = title.toLowerCase().indexOf(keyword.toString().toLowerCase());
        SpannableString titlePieces = new SpannableString(title);
        if (start != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            titlePieces.setSpan(span, start, start + keyword.length(), 0);
        }
        holder.mTvTitle.setText(titlePieces);
        holder.mTvDeptName.setText(deptName);
        holder.mTvUserName.setText(userName);
        // Long.decode parses ctime as a number before formatting; text it cannot parse throws
        // NumberFormatException.
        holder.mTvTime.setText(DateUtil.formatTimestamp("yyyy-MM-dd", Long.decode(time)));
        holder.mTvLocal.setText(localName);
        // Any code other than these five leaves the text colour and drawable untouched.
        if ("10000".equals(local) || "10001".equals(local)) {
            holder.mTvLocal.setTextColor(Color.parseColor("#ff91c119"));
            holder.mTvLocal.setCompoundDrawablesWithIntrinsicBounds(fragment
                    .getResources().getDrawable(R.drawable.ic_board_arrow_ent), null, null, null);
        } else if ("10002".equals(local) || "10003".equals(local)) {
            holder.mTvLocal.setTextColor(Color.parseColor("#fff3b584"));
            holder.mTvLocal.setCompoundDrawablesWithIntrinsicBounds(fragment
                    .getResources().getDrawable(R.drawable.ic_board_arrow_private), null, null, null);
        } else if ("10004".equals(local)) {
            holder.mTvLocal.setTextColor(Color.parseColor("#fff28aa0"));
            holder.mTvLocal.setCompoundDrawablesWithIntrinsicBounds(fragment
                    .getResources().getDrawable(R.drawable.ic_board_arrow_personal), null, null, null);
        }
        // A new listener is set on each bind and captures this position's Board, so a reused view
        // reports the board it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onBoardClick(board);
            }
        });
    }

    /**
     * Called from the row's click listener with the Board of the tapped row.
     */
    public interface OnBoardClickListener {
        void onBoardClick(Board board);
    }

    /**
     * Row holder for type 0; its five fields are filled by the generated binder when the
     * constructor calls ButterKnife.bind.
     */
    public static class BoardHolder extends SearchAdapter.BaseHolder {
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_user_name)
        TextView mTvUserName;
        @Bind(R.id.tv_dept_name)
        TextView mTvDeptName;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_local)
        TextView mTvLocal;

        public BoardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
