/*
 * Feeds the material library's staggered grid from the poster list it shares with
 * MaterialLibFragment; the fragment changes that list in place and then calls
 * notifyDataSetChanged. Row type 0 is a poster. Row type 1 is a trailing load-more footer that
 * exists only while the inherited callback reports busy, and getItemCount, getItemViewType and
 * onCreateViewHolder must all agree on that rule. Poster rows load a small image through Glide,
 * scale it to the cell width and open the make-poster screen on tap.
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.ui.marketing.bean.Poster;
import com.gx.tjyc.util.GlideHelper;

import java.util.List;

public class MaterialLibAdapter extends ListenerRecyclerAdapter<Poster, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Same list object the fragment fills; it is stored, not copied, so each page the fragment
     * adds is visible here at once.
     */
    private List<Poster> posters;
    private MaterialLibFragment fragment;

    public MaterialLibAdapter(MaterialLibFragment fragment, List<Poster> posters) {
        super(fragment.getActivity(), posters, fragment);
        this.fragment = fragment;
        this.posters = posters;
        inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        // Posters plus one footer while busy: 12 posters during a load give 13 rows. A null list
        // counts as empty.
        return (callback.isBusy() ? 1 : 0) + (posters != null ? posters.size() : 0);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The footer is made full-span so it stretches across all three grid columns instead of
        // taking one cell.
        if (this.getItemViewType(position) == 1 && layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        switch (this.getItemViewType(position)) {
            case 0:
                bindPoster((DataHolder) holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position becomes the footer, and only while busy: with 13 rows, position
        // 12 is type 1 and positions 0 to 11 are posters.
        return callback.isBusy() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_material, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        return holder;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_poster)
        ImageView mIvPoster;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindPoster(final DataHolder holder, int position) {
        final Poster poster = posters.get(position);
        if (poster != null) {

            GlideHelper.with(fragment)
                    .asBitmap().load(poster.getSmPosterUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholderId(R.drawable.ic_image_default)
                    .into(new BitmapImageViewTarget(holder.mIvPoster) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            int w = bitmap.getWidth();
                            // Factor that fits the bitmap to the view's current width. The two 0.1
                            // multipliers cancel, so a 600 px bitmap in a 300 px view gives 0.5.
                            float scale = (float) (holder.mIvPoster.getWidth() * 0.1) / (float) (w * 0.1);
                            try {
                                bitmap = ImageUtils.scale(bitmap, scale);
                                holder.mIvPoster.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                holder.mIvPoster.setImageBitmap(bitmap);
                            }
                        }
                    });

            // The listener is set on every bind, so a recycled holder opens the poster it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openMakePoster(poster);
                }
            });
        }
    }
}
