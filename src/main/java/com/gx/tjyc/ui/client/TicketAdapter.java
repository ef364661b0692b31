/*
 * Lays out one activity's tickets as a RecyclerView list with a header row followed by one row per
 * ticket. The activity type selects online or offline layouts: getItemViewType maps that type and
 * the position to one of four view-type codes, createHolder inflates the matching holder, and
 * bindHolder passes either the whole TicketData (position 0) or one TicketInfo to the holder's
 * bindData. The header holders are inner classes because they read the adapter's users list to
 * show a head count.
 */
package com.gx.tjyc.ui.client;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.gx.tjyc.R;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.client.bean.TicketData;
import com.gx.tjyc.ui.view.RatioImageView;
import com.gx.tjyc.util.GlideHelper;

import java.util.List;
import java.util.Map;

/**
 * Rows are indexed so that position 0 is the header and position n shows users.get(n - 1).
 */
public class TicketAdapter extends
                           RecyclerView.Adapter<TicketAdapter.BaseViewHolder> {

    /**
     * Copied once from the TicketData in the constructor. A value of 1 selects the online layouts,
     * and any other value selects the offline ones.
     */
    private int activityType;


    /**
     * Ticket rows, taken from the same TicketData as the header. If the list is null, the adapter
     * shows nothing, not even the header.
     */
    private List<TicketData.TicketInfo> users;
    private TicketData data;



    public TicketAdapter(TicketData data) {
        this.data = data;
        activityType = data.getActivityType();
        users = data.getUsers();
    }

    @Override
    public int getItemViewType(int position) {
        // Codes: 0 online header, 1 offline header, 2 online row, 3 offline row. Example:
        // activityType 1 with position 3 returns 2. With activityType 5, position 0 returns 1 and
        // any other position returns 3.
        int result = 1;
        if (activityType == 1) {
            result = position == 0 ? 0 : 2;
        } else {
            result = position == 0 ? 1 : 3;
        }
        return result;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
    /**
     * Any viewType outside 0 to 3 leaves holder null. The four codes from getItemViewType are the
     * only values this switch handles.
     */
    public BaseViewHolder createHolder(final ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        switch (viewType) {
            case 0:
                holder =
                        new OnLineHeaderViewHolder(
                                LayoutInflater.from(parent.getContext()).inflate(
                                        R.layout.item_ticket_header_online, parent, false));
                break;
            case 1:
                holder =
                        new OffLineHeaderViewHolder(
                                LayoutInflater.from(parent.getContext()).inflate(
                                        R.layout.item_ticket_header_offline, parent, false));
                break;
            case 2:
                holder =
                        new OnLineViewHolder(
                                LayoutInflater.from(parent.getContext()).inflate(
                                        R.layout.item_ticket_online, parent, false));
                break;
            case 3:
                holder =
                        new OffLineViewHolder(
                                LayoutInflater.from(parent.getContext()).inflate(
                                        R.layout.item_ticket_offline, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder,position);
    }
    /**
     * Position 0 gets the TicketData and later positions get a TicketInfo, so each holder's
     * bindData checks the object's type with instanceof. An object of the wrong type leaves the
     * row unchanged.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        if (position == 0) {
            holder.bindData(data);
        } else {
            holder.bindData(users.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the header. Example: 3 users gives 4 rows, and an empty list
        // gives 1 row holding only the header.
        return users == null ? 0 : users.size() + 1;
    }

    /**
     * Shared holder type, so one adapter can return four different row layouts. bindData takes an
     * Object because the header and ticket rows bind different data types.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {


        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(Object obj);
    }


    /**
     * Ticket row for the offline layout. It shows the QR code image, the ticket code, whether the
     * ticket has been used, and the key/value detail lines.
     */
    public static class OffLineViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_userinfo)
        TextView mUserInfo;
        @Bind(R.id.tv_ticket_num)
        TextView mTvTicketNum;
        @Bind(R.id.iv_ticket_2num)
        RatioImageView        mIvTicket2num;
        @Bind(R.id.tv_ticket_used)
        TextView mTvTicketUsed;

        public OffLineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object obj) {
            if (obj instanceof TicketData.TicketInfo) {
                TicketData.TicketInfo ticket = (TicketData.TicketInfo) obj;
                // Loads the QR image from its URL into the image view. A default drawable is shown
                // until the load finishes, the image is center-cropped, and the fade animation is
                // turned off.
                GlideHelper.getManager(itemView.getContext())
                           .load(ticket.getQrcodeUrl())
                           .apply(RequestOptions.placeholderOf(R.drawable.ic_image_default).centerCrop().dontAnimate())
                           .into(mIvTicket2num);
                mTvTicketNum.setText("票券码：" + ticket.getTicketCode());
                // A status of "1" counts as used. Every other status value shows the unused label.
                if (ticket.getTicketStatus().equals("1")) {
                    mTvTicketUsed.setText("已使用");
                } else {
                    mTvTicketUsed.setText("未使用");
                }
                Map<String, String> info = ticket.getDetail();
                String infoStr = "";
                // Each detail entry becomes one line of the form key, full-width colon, spaces,
                // value, then a newline. Example: an entry name→A adds "name：        A\n". Line
                // order follows the detail map's own iteration order.
                for (Map.Entry<String, String> entry : info.entrySet()) {
                    infoStr += entry.getKey() + "：        " + entry.getValue() + "\n";
                }
                mUserInfo.setText(infoStr);
            }
        }
    }


    /**
     * Ticket row for the online layout. Unlike the offline row, it shows only the detail lines,
     * with no QR code, ticket code or status.
     */
    public static class OnLineViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_userinfo)
        TextView       mUserInfo;

        public OnLineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object obj) {
            if (obj instanceof TicketData.TicketInfo) {
                TicketData.TicketInfo ticket = (TicketData.TicketInfo) obj;
                Map<String, String> info = ticket.getDetail();
                String infoStr = "";
                for (Map.Entry<String, String> entry : info.entrySet()) {
                    infoStr += entry.getKey() + "：        " + entry.getValue() + "\n";
                }
                mUserInfo.setText(infoStr);
            }
        }
    }


    /**
     * Non-static, so it can read the enclosing adapter's users list for the head count.
     */
    public class OnLineHeaderViewHolder extends BaseViewHolder {
        @Bind(R.id.iv_ticket_2num)
        RatioImageView        mIvTicket2num;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.activity_people)
        TextView mActivityPeople;

        public OnLineHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object obj) {
            if (obj instanceof TicketData) {
                TicketData data = (TicketData) obj;
                long time = data.getActivityTime();
                String address = data.getLocation();

                // The activity time is formatted as month-day hour:minute, for example "03-15
                // 09:30".
                mTvTime.setText(DateUtil.formatTimestamp("MM-dd HH:mm", time));
                // The address view is written only when the location is not blank. Otherwise the
                // view keeps whatever text it already holds.
                if (!StringUtils2.isBlank(address)) {
                    mTvAddress.setText(data.getLocation() + "");
                }
                // The head count is the number of ticket rows followed by the character 人.
                // Example: 12 users shows "12人".
                mActivityPeople.setText(users.size() + "人");
            }
        }
    }

    /**
     * Header for the offline layout. It shows the same time and address as the online header but
     * has no QR image, and its count goes to tv_people.
     */
    public class OffLineHeaderViewHolder extends BaseViewHolder {

        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.tv_people)
        TextView mTvPeople;

        public OffLineHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object obj) {
            if (obj instanceof TicketData) {
                TicketData data = (TicketData) obj;
                long time = data.getActivityTime();
                String address = data.getLocation();

                mTvTime.setText(DateUtil.formatTimestamp("MM-dd HH:mm", time));
                if (!StringUtils2.isBlank(address)) {
                    mTvAddress.setText(data.getLocation() + "");
                }
                mTvPeople.setText(users.size() + "人");
            }
        }
    }
}
