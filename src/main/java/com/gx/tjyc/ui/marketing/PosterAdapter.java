/*
 * Feeds a grid of poster items, plus an optional load-more footer, to a RecyclerView.
 * onCreateViewHolder and onBindViewHolder choose between the two row kinds through
 * getItemViewType, which marks only the final position as the footer, and only while the inherited
 * callback reports busy. Poster rows load a thumbnail through Glide, rescale it to the item width,
 * and forward taps on the poster, preview, share and delete controls to a PosterActionListener.
 * Each holder remembers the poster it was last bound to, so late image results for a recycled row
 * are dropped.
 */
package com.gx.tjyc.ui.marketing;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.Poster;
import com.gx.tjyc.util.GlideHelper;

import java.util.List;

public class PosterAdapter extends ListenerRecyclerAdapter<Poster, RecyclerView.ViewHolder> {

    /**
     * Same list handed to the superclass; positions below posters.size() index into it directly.
     */
    private List<Poster> posters;
    private LayoutInflater inflater;
    private BaseListFragment fragment;


    /**
     * May be null, in which case item taps do nothing.
     */
    private PosterActionListener listener;

    public PosterAdapter(BaseListFragment fragment, List<Poster> posters, PosterActionListener listener) {
        super(fragment.getActivity(), posters, fragment);
        this.fragment = fragment;
        this.posters = posters;
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.listener = listener;
    }

    private void bindPoster(final DataHolder holder, int position) {
        final Poster poster = posters.get(position);
        holder.mBoundPoster = poster;
        if (poster != null) {
            // Resets to the default artwork first so a recycled row does not keep showing the
            // previous poster while the new thumbnail loads.
            holder.mIvPoster.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.bg_poster_default));
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the bitmap
            // arrives at its decoded size and is fitted to the view below.
            GlideHelper.with(fragment)
                    .asBitmap()
                    .load(poster.getSmPosterUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            // The holder may have been rebound to another poster before this load
                            // finished; comparing by reference drops such stale results.
                            if (holder.mBoundPoster != poster) {
                                return;
                            }

                            final int w = resource.getWidth();
                            // The 0.1 factors cancel, leaving view width over bitmap width: a 540
                            // px view and a 270 px bitmap give 54 / 27 = 2.0.
                            final float ratio = (float) (holder.mIvPoster.getWidth() * 0.1) / (float) (w * 0.1);
                            try {
                                Bitmap f = ImageUtils.scale(resource, ratio);
                                holder.mIvPoster.setImageBitmap(f);
                            } catch (Exception e) {
                                // Any failure while scaling falls back to showing the unscaled
                                // bitmap.
                                holder.mIvPoster.setImageBitmap(resource);
                            }
                        }
                    });
            // Each listener captures this poster, so the callback gets the item the row showed
            // when it was bound.
            holder.mIvPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPosterClick(poster);
                    }
                }
            });

            holder.mIvPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreviewClick(poster);
                    }
                }
            });

            holder.mIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareClick(poster);
                    }
                }
            });

            holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(poster);
                    }
                }
            });

            // Only a channel flag equal to 1 shows the channel row; any other value hides it,
            // including a row a recycled holder left visible.
            if (1 == poster.getIsChannel()) {
                holder.mLlChannelInfo.setVisibility(View.VISIBLE);
                Poster.PosterMaker desc = poster.getDesc();
                if (desc != null) {
                    // Channel code and contacts share one line, separated by a single space.
                    holder.mTvChannelCode.setText(desc.getChannelCode() + " " + desc.getContacts());
                    holder.mTvChannelName.setText(desc.getChannelName());
                }
            } else {
                holder.mLlChannelInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the footer while busy: ten posters give 11 items with the
        // footer at position 10; a null list counts as zero posters.
        return (callback.isBusy() ? 1 : 0) + (posters != null ? posters.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Params can be absent or belong to another layout manager, so the full-span call is
        // guarded by both checks.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // 底部加载项占满整行
        if (getItemViewType(position) == 1 && params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        // 绑定数据
        switch (getItemViewType(position)) {
            case 0:
                bindPoster((DataHolder) holder, position);
                break;
            case 1:    // 底层progressBar
                bindListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only for the last position while busy; every other position, and every position
        // when idle, is a poster row.
        return callback.isBusy() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types other than 0 and 1 leave holder null; getItemViewType produces only these
        // two.
        switch (viewType) {
            case 0: //数据
                holder = new DataHolder(inflater.inflate(R.layout.item_poster, parent, false));
                break;
            case 1: // 底层progressBar
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        return holder;
    }


    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_poster)
        ImageView mIvPoster;
        @Bind(R.id.iv_delete)
        ImageView mIvDelete;
        @Bind(R.id.iv_share)
        ImageView mIvShare;
        @Bind(R.id.iv_preview)
        ImageView mIvPreview;
        @Bind(R.id.ll_channel_info)
        LinearLayout mLlChannelInfo;
        @Bind(R.id.tv_channel_code)
        TextView mTvChannelCode;
        @Bind(R.id.tv_channel_name)
        TextView mTvChannelName;

        /**
         * Set on every bind and read by the Glide callback to detect recycling.
         */
        Poster mBoundPoster;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One callback per item control; each receives the poster bound to the tapped row.
     */
    public interface PosterActionListener {
        void onPosterClick(Poster poster);

        void onShareClick(Poster poster);

        void onPreviewClick(Poster poster);

        void onDeleteClick(Poster poster);
    }
}
