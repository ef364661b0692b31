/*
 * Lists marketing channels in a RecyclerView, with a trailing footer row while more pages can
 * load. Row count and row type depend on loadMoreCallback.hasMore(), and both create and bind
 * switch on that type. For each channel, bindChannel fills the texts and encodes the QR URL to a
 * bitmap off the main thread. It then posts the bitmap back and wires clicks to
 * ChannelActionListener according to selectMode, which is fixed at construction.
 */
package com.gx.tjyc.ui.marketing;

import android.graphics.Bitmap;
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
import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.qrcode.encoding.QrCodeEncoder;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.Channel;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChannelAdapter extends BaseRecyclerAdapter<Channel, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private BaseListFragment fragment;
    private List<Channel> channels;
    private ChannelActionListener listener;
    /**
     * Set once in the constructor. It decides whether rows offer one select action or the invite
     * and info actions.
     */
    private boolean selectMode = false;

    public ChannelAdapter(BaseListFragment fragment, List<Channel> data, boolean selectMode, ChannelActionListener listener) {
        super(fragment.getActivity(), data, fragment);
        this.fragment = fragment;
        this.channels = data;
        this.selectMode = selectMode;
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.listener = listener;
    }

    /**
     * Example: 5 channels with more to load returns 6. A null list counts only the footer, if
     * there is one.
     */
    @Override
    public int getItemCount() {
        // one extra row for the "load more" footer
        return (loadMoreCallback.hasMore() ? 1 : 0)
                + (channels != null ? channels.size() : 0);
    }

    /**
     * Type 1 appears only at the last position and only while hasMore is true. For example, 5
     * channels plus a footer makes position 5 the footer.
     */
    @Override
    public int getItemViewType(int position) {
        return loadMoreCallback.hasMore() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                bindChannel((DataHolder) holder, position);
                break;
            case 1:
                bindFooter(holder);
                break;
        }
    }

    /**
     * Only reached for positions below the list size, since the footer position is routed to
     * bindFooter.
     */
    private void bindChannel(final DataHolder holder, int position) {
        final Channel channel = channels.get(position);
        if (channel != null) {
            holder.mTvChannelNum.setText(channel.getChannelCode());
            holder.mTvChannelName.setText(channel.getChannelName());
            holder.mTvClientsNum.setText("已开户："+channel.getOpenAccountCount());
            holder.mTvChannelContact.setText("渠道联系人：" + channel.getContacts());
            holder.mTvChannelTime.setText("生成时间：" + channel.getCtime());
            final String url = channel.getQrCodeUrl();
            // Clearing first stops a recycled holder from showing the previous row's QR code while
            // the new one encodes. It also keeps the image blank when the URL is empty.
            holder.mIvChannelQrcode.setImageDrawable(null);
            // The tag is keyed by the view id and records which URL this row currently wants, for
            // the check in onNext.
            holder.mIvChannelQrcode.setTag(R.id.iv_channel_qrcode, url);
            if (!StringUtils.isEmpty(url)) {
                // Encoding runs on the io scheduler and the bitmap arrives on the main thread,
                // where views may be touched. Every bind with a non-empty URL starts a new encode.
                Observable.just(url)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                // Passes the URL string to QrCodeEncoder.createQrCode with 500 and
                                // 500 as the size arguments.
                                return QrCodeEncoder.createQrCode(s, 500, 500);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // The holder may have been recycled for another row by the time
                                // this runs, so the bitmap is set only if the row still shows this URL.
                                if (url.equals(holder.mIvChannelQrcode.getTag(R.id.iv_channel_qrcode))) {
                                    holder.mIvChannelQrcode.setImageBitmap(bitmap);
                                }
                            }
                        });
            }

            // INVISIBLE hides the opened-account count but keeps its space, so the row layout does
            // not shift between modes.
            if (selectMode) {
                holder.mTvClientsNum.setVisibility(View.INVISIBLE);
                holder.mTvInvite.setText("选择");
                holder.mTvInvite.setBackgroundResource(R.drawable.bg_border_corners5_blue);
                // In select mode the whole row is the click target, and it reports the bound
                // channel.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSelectChannel(channel);
                    }
                });
            } else {
                holder.mTvClientsNum.setVisibility(View.VISIBLE);
                holder.mTvInvite.setText("邀请开户");
                holder.mTvInvite.setBackgroundResource(R.drawable.bg_round_rect_gold);
                // Outside select mode, two separate areas react to clicks. Each forwards this
                // row's channel, but only if a listener was given.
                holder.mLlOpenAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onOpenAccount(channel);
                        }
                    }
                });
                holder.mLlChannelInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onShowChannelInfo(channel);
                        }
                    }
                });
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields types 0 and 1, so the null default is not returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_channel, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreCallback);
                break;
        }
        return holder;
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_channel_num)
        TextView mTvChannelNum;
        @Bind(R.id.tv_channel_name)
        TextView mTvChannelName;
        @Bind(R.id.tv_clients_num)
        TextView mTvClientsNum;
        @Bind(R.id.tv_channel_contact)
        TextView mTvChannelContact;
        @Bind(R.id.tv_channel_time)
        TextView mTvChannelTime;
        @Bind(R.id.iv_channel_qrcode)
        ImageView mIvChannelQrcode;
        @Bind(R.id.ll_open_account)
        LinearLayout mLlOpenAccount;
        @Bind(R.id.ll_channel_info)
        LinearLayout mLlChannelInfo;
        @Bind(R.id.tv_invite)
        TextView mTvInvite;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Callbacks for row actions. onSelectChannel is wired only in select mode; the other two are
     * wired only outside it.
     */
    public interface ChannelActionListener {
        void onOpenAccount(Channel channel);

        void onShowChannelInfo(Channel channel);

        void onSelectChannel(Channel channel);
    }
}
