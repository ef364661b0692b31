/*
 * Shows a list of Opinion rows with an optional trailing load-more row whose presence follows
 * callback.hasMore(). Each data row fills its holder from the opinion at the same position. It
 * shows either an image grid or a link card, plus action labels chosen by mode. Clicks go back to
 * the owning FPlannerSayFragment, or open AccessAuthFragment, WebviewFragment or PhotoViewActivity
 * with arguments taken from the opinion.
 */
package com.gx.tjyc.ui.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.photo.PhotoViewActivity;
import com.gx.tjyc.ui.shop.bean.Opinion;
import com.gx.tjyc.ui.view.ExpandableTextView;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.GlideHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FPlannerSayAdapter extends ListenerRecyclerAdapter<Opinion, RecyclerView.ViewHolder> {
    /**
     * The same list reference is passed to the superclass; positions below its size map straight
     * onto it.
     */
    private List<Opinion> opinions;
    private LayoutInflater inflater;
    private FPlannerSayFragment fragment;

    /**
     * 1 selects the set-top and offline actions; any other value selects modify, publish and the
     * offline tag. The constructor always overwrites this default.
     */
    private int mode = 1;


    public FPlannerSayAdapter(FPlannerSayFragment fragment, List<Opinion> opinions, int mode) {
        super(fragment.getActivity(), opinions, fragment);
        this.opinions = opinions;
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.fragment = fragment;
        this.mode = mode;
    }


    /**
     * Every listener is set again on each bind because holders are recycled. Each one captures
     * this position's opinion, so a leftover listener would act on an earlier row's item.
     */
    private void bindViewHolder(final DatalHolder holder, final int position) {
        final GridView gridView = holder.mGridView;
        final Opinion opinion = opinions.get(position);
        // A null entry leaves the holder untouched, showing whatever the recycled row last
        // displayed.
        if (null != opinion) {
            holder.mTvDate.setText(opinion.getDate());
            holder.mTvContent.setContent(opinion.getContent(), position);
            holder.mTvTime.setText(opinion.getCtime());
            int zanCnt = opinion.getAdorable_cnt();
            // Counts above 99 are capped: 150 shows as 99+, 42 shows as 42.
            holder.mTvZan.setText("赞 " + (zanCnt > 99 ? "99+" : zanCnt));

            // INVISIBLE rather than GONE keeps the badge's space, so the row layout doesn't shift.
            holder.mIvTop.setVisibility(opinion.getIs_top() == 1 ? View.VISIBLE : View.INVISIBLE);

            holder.mTvSetTop.setSelected(opinion.getIs_top() == 1);
            holder.mTvSetTop.setText(opinion.getIs_top() == 1 ? "取消置顶" : "置顶");


            if (opinion.getAccess_right() == 1) {
                holder.mTvAccessAuth.setText("公开");
            } else {
                holder.mTvAccessAuth.setText("访问权限");
            }

            holder.mTvAccessAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With access_right 1 the label does nothing. Otherwise the three timeline
                    // fields become AccessAuthFragment's arguments.
                    if (opinion.getAccess_right() != 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("safe_status", opinion.getTimeline_safe_status());
                        bundle.putString("invest_term", opinion.getTimeline_invest_term());
                        bundle.putString("invest_varieties", opinion.getTimeline_invest_varieties());
                        FragmentNavigator.startFragmentFromFragmentWithArgs(fragment, AccessAuthFragment.class, bundle);
                    }
                }
            });


            // Both branches set all five mode-dependent views, so a recycled holder never keeps
            // the other mode's visibility.
            if (mode == 1) {
                holder.mTvSetTop.setVisibility(View.VISIBLE);
                holder.mTvOffline.setVisibility(View.VISIBLE);
                holder.mTvModify.setVisibility(View.GONE);
                holder.mTvPublish.setVisibility(View.GONE);
                holder.mTvOfflineTag.setVisibility(View.GONE);
            } else {
                holder.mTvSetTop.setVisibility(View.GONE);
                holder.mTvOffline.setVisibility(View.GONE);
                holder.mTvModify.setVisibility(View.VISIBLE);
                holder.mTvPublish.setVisibility(View.VISIBLE);
                holder.mTvOfflineTag.setVisibility(View.VISIBLE);

                if (opinion.getOff_line_type() == 1) { // 1主动下线，否则合规下线
                    holder.mTvOfflineTag.setBackgroundResource(R.drawable.bg_border_corners5_yellow_frame);
                    // Eight-digit colour strings are AARRGGBB, so both tag colours are fully
                    // opaque.
                    holder.mTvOfflineTag.setTextColor(Color.parseColor("#FFFFBB00"));
                    holder.mTvOfflineTag.setText(fragment.getResources().getString(R.string.opinion_zd_offline));
                } else {
                    holder.mTvOfflineTag.setBackgroundResource(R.drawable.bg_border_corners5_red_frame);
                    holder.mTvOfflineTag.setTextColor(Color.parseColor("#FFF94343"));
                    holder.mTvOfflineTag.setText(fragment.getResources().getString(R.string.opinion_hegui_offline));
                }
                // 点击查看原因，显示下线原因
                holder.mTvOfflineTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showOfflineDialog(opinion.getOff_line_type(),opinion.getOff_line_reasons());
                    }
                });
            }


            holder.mTvSetTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current flag is passed along, so the fragment decides the direction of
                    // the toggle.
                    fragment.toggleTop(opinion.getTimeline_id(), opinion.getIs_top() == 1);
                }
            });

            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete is not toggled by mode and passes mode along with the timeline id.
                    fragment.confirmDelete(opinion.getTimeline_id(), mode);
                }
            });

            holder.mTvOffline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.takeOffline(opinion.getTimeline_id());
                }
            });

            holder.mTvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.editOpinion(opinion);
                }
            });

            holder.mTvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.publishOpinion(opinion.getTimeline_id());
                }
            });


            // sub_type 1 is an image post and anything else is a link card. A null images list is
            // treated as empty.
            if (opinion.getSub_type() == 1) {
                holder.mLlLink.setVisibility(View.GONE);
                final List<Image> images = opinion.getImage();
                final List<String> smallUrls = new ArrayList<>();
                // smallUrls keeps the order of images, so the grid's item position indexes both
                // lists sent to the viewer.
                for (Image image : images != null ? images : new ArrayList<Image>()) {
                    smallUrls.add(image.getSmall());
                }
                if (!StringUtils.isEmpty(images)) {
                    holder.mLlImageLayout.setVisibility(View.VISIBLE);
                    // A fresh ImageAdapter is built on each bind, so the grid never shows a
                    // previous row's pictures.
                    ImageAdapter imageAdapter = new ImageAdapter(fragment.getActivity(), images);
                    gridView.setAdapter(imageAdapter);
                    imageAdapter.setItems(images);
                    imageAdapter.notifyDataSetChanged();

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                            Intent intent = new Intent(fragment.getActivity(), PhotoViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", itemPosition);
                            // smallUrls is an ArrayList, so this cast always holds.
                            bundle.putSerializable("s_urls", (Serializable) smallUrls);
                            bundle.putSerializable("image_urls", (Serializable) images);
                            intent.putExtras(bundle);
                            fragment.getActivity().startActivity(intent);
                        }
                    });
                } else {
                    holder.mLlImageLayout.setVisibility(View.GONE);
                }
            } else {
                holder.mLlLink.setVisibility(View.VISIBLE);
                holder.mLlImageLayout.setVisibility(View.GONE);
                // The cover loads through GlideHelper, with a default drawable shown until it
                // arrives. It uses getImgs, not the image list.
                GlideHelper.with(fragment).load(opinion.getImgs()).placeholder(R.drawable.ic_image_default).centerCrop().fitCenter().into(holder.mIvLinkCover);
                holder.mTvLinkTitle.setText(opinion.getTitle());

                holder.mLlLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开webView
                        Bundle bundle = new Bundle();
                        // The web page opens in the fragment stack with a fixed title and the
                        // opinion's article URL.
                        bundle.putString("title", "资讯详情");
                        bundle.putString("url", opinion.getArticle_url());
                        FragmentNavigator.startFragmentFromFragmentWithArgs(fragment, WebviewFragment.class, bundle);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // For example, 20 opinions with hasMore true give 21 rows, and a null list with hasMore
        // true gives a single load-more row.
        return (opinions != null ? opinions.size() : 0) + (callback.hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // last row
        if (callback.hasMore() && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 or 1, so one of the cases always assigns the holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                final View product = inflater.inflate(R.layout.item_opinion_list, parent, false);
                viewHolder = new DatalHolder(product);
                break;
            case 1:
                final View more = inflater.inflate(R.layout.listview_more, parent, false);
                viewHolder = new LoadMoreViewHolder(more, callback);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data rows read opinions at the same position. This holds because the load-more row is
        // always last.
        switch (getItemViewType(position)) {
            case 0:
                bindViewHolder(((DatalHolder) holder), position);
                break;
            case 1:
                bindListener(holder);
                break;
        }
    }

    static class DatalHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.iv_top)
        ImageView mIvTop;
        @Bind(R.id.tv_content)
        ExpandableTextView mTvContent;
        @Bind(R.id.ll_imageLayout)
        LinearLayout mLlImageLayout;
        @Bind(R.id.gridView)
        GridView mGridView;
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
        @Bind(R.id.tv_access_auth)
        TextView mTvAccessAuth;
        @Bind(R.id.tv_set_top)
        TextView mTvSetTop;
        @Bind(R.id.tv_delete)
        TextView mTvDelete;
        @Bind(R.id.tv_modify)
        TextView mTvModify;
        @Bind(R.id.tv_offline)
        TextView mTvOffline;
        @Bind(R.id.tv_publish)
        TextView mTvPublish;
        @Bind(R.id.tv_offline_tag)
        TextView mTvOfflineTag;


        public DatalHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
