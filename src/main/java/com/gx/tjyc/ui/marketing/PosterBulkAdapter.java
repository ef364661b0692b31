/*
 * Shows posters as selectable grid items, with the same busy-time load-more footer as the
 * single-poster list. Binding a poster row loads its thumbnail through Glide, scaled to the item
 * width, and restores its selection mark from the poster. Tapping a row flips the mark and the
 * poster's selected flag together and posts the poster on the event bus under code 121, a code
 * that PosterBulkFragment.onNotify handles to recount the selection.
 */
package com.gx.tjyc.ui.marketing;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.marketing.bean.Poster;
import com.gx.tjyc.util.GlideHelper;

import java.util.List;

public class PosterBulkAdapter extends ListenerRecyclerAdapter<Poster, RecyclerView.ViewHolder> {

    /**
     * Positions below posters.size() index this list directly; the footer slot, when present,
     * comes after it.
     */
    private List<Poster> posters;
    private LayoutInflater inflater;
    private BaseListFragment fragment;

    public PosterBulkAdapter(BaseListFragment fragment, List<Poster> posters) {
        super(fragment.getActivity(), posters, fragment);
        this.fragment = fragment;
        this.posters = posters;
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    private void bindPoster(final DataHolder holder, int position) {
        final Poster poster = posters.get(position);
        if (poster != null) {
            holder.mIvPoster.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.bg_poster_default));
            // The poster is stored as a view tag keyed by R.id.iv_poster, so the Glide callback
            // can tell whether the view still belongs to this poster.
            holder.mIvPoster.setTag(R.id.iv_poster, poster);
            GlideHelper.with(fragment)
                    .asBitmap()
                    .load(poster.getSmPosterUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            // Reference comparison: a recycled view now tagged with a different
                            // poster ignores this late result.
                            if (holder.mIvPoster.getTag(R.id.iv_poster) != poster) {
                                return;
                            }

                            final int w = resource.getWidth();
                            // View width over bitmap width, since the 0.1 factors cancel; a 300 px
                            // view and a 600 px bitmap give 30 / 60 = 0.5.
                            final float ratio = (float) (holder.mIvPoster.getWidth() * 0.1) / (float) (w * 0.1);
                            try {
                                Bitmap f = ImageUtils.scale(resource, ratio);
                                holder.mIvPoster.setImageBitmap(f);
                            } catch (Exception e) {
                                // A scaling failure shows the original bitmap instead.
                                holder.mIvPoster.setImageBitmap(resource);
                            }
                        }
                    });
            // The mark follows the poster's stored flag, so a recycled row shows the right state.
            holder.mIvSelect.setSelected(poster.isSelected());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's current state decides the toggle, and the poster flag is set to
                    // match, keeping both equal after each tap.
                    if (holder.mIvSelect.isSelected()) {
                        holder.mIvSelect.setSelected(false);
                        poster.setSelected(false);
                    } else {
                        holder.mIvSelect.setSelected(true);
                        poster.setSelected(true);
                    }
                    // The event carries the poster just toggled; the receiving fragment matches it
                    // by id and copies its selected flag.
                    BusProvider.getBus().post(new TaggedValue(121, poster));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts one footer slot while busy and treats a null list as empty.
        return (callback.isBusy() ? 1 : 0) + (posters != null ? posters.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
        // Only the last position is the footer, and only while busy.
        return callback.isBusy() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: //数据
                // Poster rows use the bulk item layout; the footer shares the load-more layout and
                // callback.
                holder = new DataHolder(inflater.inflate(R.layout.item_poster_bulk, parent, false));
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
        @Bind(R.id.iv_select)
        ImageView mIvSelect;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
