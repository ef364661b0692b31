/*
 * Shows a ranked list of hot opinions in a RecyclerView, with a statistics header on the first
 * row. Every row is a DataHolder inflated from one layout. populateItem decides per position
 * whether the header, the rank badge, the opinion card, an image grid or a link card is visible.
 * The adapter keeps the whole ShopApi.HotOpinionList and reads both the opinion list and the
 * header figures (today and total visit counts, week rank, H5 address) from it on each bind. Taps
 * open VisitRecordFragment, WebviewFragment or PhotoViewActivity through the activity held by the
 * base adapter.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.TextUtil;
import com.gx.tjyc.ui.photo.PhotoViewActivity;
import com.gx.tjyc.ui.shop.bean.Opinion;
import com.gx.tjyc.ui.view.ExpandableTextView;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.GlideHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotOpinionAdapter extends BaseRecyclerAdapter {

    /**
     * Held for the header values and the emptiness checks. Its list is the same one handed to the
     * base adapter.
     */
    private ShopApi.HotOpinionList hotOpinionList;

    /**
     * The list argument must be non-null, since getList is called on it here and again in every
     * bind.
     */
    public HotOpinionAdapter(Activity activity, ShopApi.HotOpinionList list) {
        super(activity, list.getList());
        this.hotOpinionList = list;
    }


    public void bindItem(DataHolder holder, int position) {
        populateItem(holder, position);
    }

    /**
     * Inflates without attaching to the parent, because the RecyclerView adds the row itself.
     */
    public DataHolder createDataHolder(ViewGroup parent, int viewType) {
        return new DataHolder(layoutInflater.inflate(R.layout.item_opinion_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DataHolder instances.
        bindItem((DataHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // With no opinions a single placeholder row still shows the header
        return (hotOpinionList.getList() == null || hotOpinionList.getList().size() == 0) ? 1 : super.getItemCount();
    }

    /**
     * Rows are recycled, so every visibility touched here is set on each path. The header is shown
     * on position 0 and hidden otherwise, and the card and badge are reset below.
     */
    private void populateItem(DataHolder holder, int position) {
        if (position == 0) {
            holder.mIvRange.setBackgroundResource(R.drawable.bg_shop_top_01);
            holder.mLlHead.setVisibility(View.VISIBLE);
            holder.mTvTodayVisit.setText(hotOpinionList.getToday_vist_cnt());
            holder.mTvTotalVisit.setText(hotOpinionList.getTotal_vist_cnt());
            holder.mTvWeekRange.setText(hotOpinionList.getWeek_rank());
            // Listeners are set anew each time position 0 is bound. They read the counts from
            // hotOpinionList when tapped, so they reflect the list the adapter holds at that
            // moment.
            holder.mRlData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM_TODAY_VISIT_COUNT", hotOpinionList.getToday_vist_cnt());
                    bundle.putString("PARAM_TOTAL_VISIT_COUNT", hotOpinionList.getTotal_vist_cnt());
                    FragmentNavigator.startFragmentWithArgs(activity, VisitRecordFragment.class, bundle);
                }
            });
            holder.mRlWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no H5 address the tap does nothing.
                    if (!TextUtil.isEmpty(hotOpinionList.getH5())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", hotOpinionList.getH5());
                        bundle.putBoolean("hide_header", true);
                        bundle.putBoolean("TRANSPARENT", true);
                        FragmentNavigator.startFragmentWithArgs(activity, WebviewFragment.class,
                                bundle);
                    }

                }
            });
        } else {
            holder.mLlHead.setVisibility(View.GONE);
        }
        // In the empty case getItemCount returned 1, so this placeholder row keeps only the header
        // and returns before get(position) would index an empty list.
        if (hotOpinionList.getList() == null || hotOpinionList.getList().size() == 0) {
            holder.mCvContent.setVisibility(View.GONE);
            holder.mIvRange.setVisibility(View.GONE);
            return;
        }
        holder.mCvContent.setVisibility(View.VISIBLE);
        holder.mIvRange.setVisibility(View.VISIBLE);
        // position indexes the list directly, so row 0 is both the header row and the first
        // opinion.
        final Opinion opinion = (Opinion) hotOpinionList.getList().get(position);

        if (opinion != null) {
            // Only the first five positions get a rank badge. Rows past index 4 have the badge
            // cleared.
            switch (position) {
                case 0:
                    holder.mIvRange.setBackgroundResource(R.drawable.bg_shop_top_01);
                    break;
                case 1:
                    holder.mIvRange.setBackgroundResource(R.drawable.bg_shop_top_02);
                    break;
                case 2:
                    holder.mIvRange.setBackgroundResource(R.drawable.bg_shop_top_03);
                    break;
                case 3:
                    holder.mIvRange.setBackgroundResource(R.drawable.bg_shop_top_04);
                    break;
                case 4:
                    holder.mIvRange.setBackgroundResource(R.drawable.bg_shop_top_05);
                    break;
                default:
                    holder.mIvRange.setBackgroundResource(0);
                    break;
            }
            // Status 1 shows the content. Any other value shows only the deleted notice in its
            // place.
            if (opinion.getStatus() == 1) {
                holder.mTvAlreadyDelete.setVisibility(View.GONE);
                holder.mLlContent.setVisibility(View.VISIBLE);
            } else {
                holder.mTvAlreadyDelete.setVisibility(View.VISIBLE);
                holder.mLlContent.setVisibility(View.GONE);
            }
            holder.mTvContent.setContent(opinion.getContent(), position);
            holder.mTvTime.setText(opinion.getCtime());
            int zanNum = opinion.getAdorable_cnt();
            // With a count of 12 the text reads 赞 12.
            holder.mTvZan.setText("赞 " + zanNum);
            // Sub type 1 is an image post shown in a grid. Every other value is treated as a link
            // card with cover, title and article address.
            if (opinion.getSub_type() == 1) {
                holder.mLlLink.setVisibility(View.GONE);
                final List<Image> images = opinion.getImage();
                // smallUrls holds each image's small variant in the same order as images, so a
                // grid index points at the same picture in both lists.
                final List<String> smallUrls = new ArrayList<>();
                // A null image list skips this loop and falls through to the hidden layout.
                if (images != null) {
                    for (Image image : images) {
                        smallUrls.add(image.getSmall());
                    }
                }
                // The grid appears only when StringUtils.isEmpty reports the list as non-empty.
                // Otherwise the whole image layout is hidden.
                if (!StringUtils.isEmpty(images)) {
                    holder.mLlImageLayout.setVisibility(View.VISIBLE);
                    // A new ImageAdapter is built on every bind, so a recycled row never shows the
                    // previous opinion's images.
                    ImageAdapter adapter = new ImageAdapter(activity, images);
                    holder.mGridView.setAdapter(adapter);
                    adapter.setItems(images);  //添加数据到Adapter中
                    adapter.notifyDataSetChanged(); //刷新界面数据
                    holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(activity, PhotoViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            // The cast of images needs the concrete list returned by getImage to
                            // be Serializable, otherwise it throws ClassCastException. smallUrls
                            // is an ArrayList and so always is.
                            bundle.putSerializable("s_urls", (Serializable) smallUrls);
                            bundle.putSerializable("image_urls", (Serializable) images);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    holder.mLlImageLayout.setVisibility(View.GONE);
                }
            } else {
                holder.mLlLink.setVisibility(View.VISIBLE);
                // The image layout is hidden here as well, so a recycled image row doesn't keep
                // its grid.
                holder.mLlImageLayout.setVisibility(View.GONE);
                // The cover loads asynchronously from getImgs and shows the default image until it
                // arrives.
                GlideHelper.with(activity)
                        .load(opinion.getImgs())
                        .placeholder(R.drawable.ic_image_default).centerCrop().fitCenter()
                        .into(holder.mIvLinkCover);
                holder.mTvLinkTitle.setText(opinion.getTitle());
                // The listener captures this row's opinion, so re-binding replaces it with the
                // current one.
                holder.mLlLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "资讯详情");
                        bundle.putString("url", opinion.getArticle_url());
                        FragmentNavigator.startFragmentWithArgs(activity, WebviewFragment.class,
                                bundle);
                    }
                });
            }
        }
    }

    /**
     * Row views, filled in by ButterKnife through HotOpinionAdapter$DataHolder$$ViewBinder when
     * the holder is created.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_content)
        ExpandableTextView mTvContent;
        @Bind(R.id.gridView)
        GridView mGridView;
        @Bind(R.id.ll_imageLayout)
        LinearLayout mLlImageLayout;
        @Bind(R.id.iv_link_cover)
        ImageView mIvLinkCover;
        @Bind(R.id.tv_link_title)
        TextView mTvLinkTitle;
        @Bind(R.id.ll_link)
        LinearLayout mLlLink;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_zan)
        TextView mTvZan;
        @Bind(R.id.iv_range)
        ImageView mIvRange;
        @Bind(R.id.tv_already_delete)
        TextView mTvAlreadyDelete;
        @Bind(R.id.cv_content)
        View mCvContent;
        @Bind(R.id.ll_content)
        View mLlContent;
        @Bind(R.id.ll_head)
        View mLlHead;
        @Bind(R.id.rl_data)
        View mRlData;
        @Bind(R.id.rl_week)
        View mRlWeek;
        @Bind(R.id.tv_today_visit)
        TextView mTvTodayVisit;
        @Bind(R.id.tv_total_visit)
        TextView mTvTotalVisit;
        @Bind(R.id.tv_week_range)
        TextView mTvWeekRange;

        public DataHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder. Recycling reuses these references for every later
            // position.
            ButterKnife.bind(this, itemView);
        }
    }
}
