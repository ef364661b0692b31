package com.gx.tjyc.ui.quanceng;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.quanceng.bean.Cooperation;

import java.util.List;

/**
 * Shows cooperation entries in a RecyclerView with one row layout for every item. The adapter-wide
 * type decides which controls each row shows. Type 0 rows offer accept, reject and an optional
 * call link until the item is approved; types 1 and 2 show only a status text. Button presses
 * reach the caller through OnCooperationActionListener with the row position. The adapter keeps
 * the caller's list by reference, so the caller changes that list and notifies the adapter.
 */
public class CooperationAdapter extends RecyclerView.Adapter
{

    /**
     * Each callback gets the position captured when the row was bound, so the caller looks up the
     * item in its own list.
     */
    public static interface OnCooperationActionListener
    {

        void onAccept(int position);

        void onReject(int position);

        void onCall(int position);
    }

    public static class CooperationHolder extends RecyclerView.ViewHolder
    {

        @Bind(R.id.tv_username)
        TextView mTvUsername;

        @Bind(R.id.tv_department)
        TextView mTvDepartment;

        @Bind(R.id.tv_time)
        TextView mTvTime;

        @Bind(R.id.tv_phone)
        TextView mTvPhone;

        @Bind(R.id.tv_accept)
        TextView mTvAccept;

        @Bind(R.id.tv_unaccepted)
        TextView mTvUnaccepted;

        @Bind(R.id.tv_state)
        TextView mTvState;

        /**
         * ButterKnife.bind fills the annotated fields through the generated binder, so a holder is
         * ready once constructed.
         */
        public CooperationHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The caller's list, held by reference; getItemCount reads its size on each call.
     */
    private List<Cooperation>          items;
    /**
     * Fixed for the adapter's lifetime and read in bindHolder to choose the row mode for every
     * item.
     */
    private int                        type;
    private Fragment                   fragment;
    private OnCooperationActionListener listener;


    public CooperationAdapter(Fragment fragment,int type, List<Cooperation> items,
                              OnCooperationActionListener listener)
    {
        this.fragment = fragment;
        this.type = type;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Every viewType inflates the same row layout.
     */
    public CooperationHolder createHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quan_cooperation, parent, false);
        return new CooperationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((CooperationHolder) holder, position);
    }

    public void bindHolder(final CooperationHolder holder, final int position)
    {
        Cooperation item = items.get(position);
        holder.mTvUsername.setText(item.getUsername());
        holder.mTvDepartment.setText(item.getDeptname());
        // A 10-digit time is taken as epoch seconds and made into milliseconds by appending three
        // zeros: "1234567890" becomes "1234567890000". Times of any other length are passed to
        // Long.decode unchanged.
        String time = item.getCtime();
        if(time != null && time.length() == 10){
            time = time+"000";
        }
        holder.mTvTime.setText(DateUtil.formatTimestamp("yyyy年MM月dd日", Long.decode(time)));

        // Any type other than 0, 1 or 2 leaves a reused row's visibility and text as they were.
        switch (type){
            //收到的
            case 0:
                String phone = item.getPhone();
                //我是否确认过
                if("1".equals(item.getIsApprove())){
                    // Approved: choice "0" shows the first status text, and any other choice, null
                    // included, shows the second.
                    if("0".equals(item.getChoice())){
                        holder.mTvState.setText("已确认");
                    }else {
                        holder.mTvState.setText("已拒绝");
                    }

                    // Visibility is set in both branches, so a recycled row never keeps the other
                    // state's controls.
                    holder.mTvAccept.setVisibility(View.GONE);
                    holder.mTvUnaccepted.setVisibility(View.GONE);
                    holder.mTvState.setVisibility(View.VISIBLE);
                }else{
                    // Listeners are installed again on every bind, so each captures this row's
                    // position.
                    holder.mTvAccept.setVisibility(View.VISIBLE);
                    holder.mTvUnaccepted.setVisibility(View.VISIBLE);
                    holder.mTvState.setVisibility(View.GONE);

                    holder.mTvAccept.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            listener.onAccept(position);
                        }
                    });
                    //拒绝
                    holder.mTvUnaccepted.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            listener.onReject(position);
                        }
                    });

                    // With no phone the phone view is hidden and its listener cleared, so a
                    // recycled row does not show the previous number and listener.
                    if (!StringUtils.isEmpty(phone)){
                        holder.mTvPhone.setText(phone);
                        holder.mTvPhone.setVisibility(View.VISIBLE);
                        holder.mTvPhone.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                listener.onCall(position);
                            }
                        });
                    }else{
                        holder.mTvPhone.setText("");
                        holder.mTvPhone.setVisibility(View.GONE);
                        holder.mTvPhone.setOnClickListener(null);
                    }
                }
                break;
            //发起的
            case 1:
                    // Buttons are always hidden for type 1. The status depends on isApprove first
                    // and on choice only when isApprove is "1".
                    holder.mTvAccept.setVisibility(View.GONE);
                    holder.mTvUnaccepted.setVisibility(View.GONE);
                    holder.mTvState.setVisibility(View.VISIBLE);
                   // "0":是同意合作 否则拒绝合作 “1”：是已确认 否则 未确定

                    if ("1".equals(item.getIsApprove()))
                    {
                        if ("0".equals(item.getChoice())){
                            holder.mTvState.setText("对方已确认");
                        }else{
                            holder.mTvState.setText("合作失败");
                        }
                    }else
                    {
                        holder.mTvState.setText("等待对方确认");
                    }
                break;
            //成功的
            case 2:
                    // A fixed status text is shown, without reading isApprove or choice.
                    holder.mTvAccept.setVisibility(View.GONE);
                    holder.mTvUnaccepted.setVisibility(View.GONE);
                    holder.mTvState.setVisibility(View.VISIBLE);
                    holder.mTvState.setText("已确认");
                break;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Delegates to createHolder; viewType does not change the layout.
        return createHolder(parent, viewType);
    }
}
