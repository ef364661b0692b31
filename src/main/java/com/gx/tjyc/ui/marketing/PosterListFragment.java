/*
 * Shows the user's posters in a two-column staggered grid that pages through a marketing API ten
 * items at a time, and lets the user enlarge, save, share or delete each one. onLoadStart requests
 * the page held in page, onLoadSuccess reads back the server's current and total page, advances
 * page and appends to or replaces the posters list, and updateView redraws the adapter and stops
 * the spinner. Pull-to-refresh, a successful delete and event code 109 each reset page to 1 after
 * saving it in pageBeforeRefresh, which the error path restores. The first load starts in
 * onCreate, while the views are wired later in onViewCreated.
 */
package com.gx.tjyc.ui.marketing;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.marketing.bean.Poster;
import com.gx.tjyc.ui.photo.PhotoViewActivity;
import com.gx.tjyc.ui.share.ShareContent;
import com.gx.tjyc.ui.share.ShareHelper;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PosterListFragment extends BaseListFragment<MarketingApi.PosterListModel> {
    /**
     * Filled by the view binder from rv_list and set back to null on unbind.
     */
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Backing list for the grid, passed to the adapter in setupViews; onLoadSuccess only appends
     * to it or clears and refills it, so the field keeps the same list object throughout.
     */
    private List<Poster> posters = new ArrayList<>();
    private PosterAdapter adapter;
    /**
     * Page number of the next request. The server reports the current page and onLoadSuccess then
     * adds one, so after loading page 1 of 3 this is 2.
     */
    private int page = 1;
    /**
     * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
     */
    private int pageBeforeRefresh = 1;
    /**
     * Total page count last reported by the server; onLoadSuccess compares it with page to decide
     * whether more pages remain.
     */
    private int totalPages = 1;


    /**
     * Deletes one poster on the server under a progress dialog, then on success reloads from page
     * 1 instead of removing the item locally, so the list and the paging both follow the server
     * again. A response that is not a success shows the server message; a thrown error is only
     * logged.
     */
    private void deletePoster(final Poster poster) {
        showProgressDialog("删除中...");
        // Runs the request on the io scheduler, retries it as TimeoutRetryFunc decides, and
        // delivers the result through the fragment's handler.
        this.addSubscription(ApiFactory.createMarketingApi().deletePoster(poster.getId())
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel phpBaseModel) {
                        dismissProgressDialog();
                        if (phpBaseModel.isSuccess()) {
                            // Same reset as pull-to-refresh: the next page is remembered so that a
                            // failed reload can put it back.
                            pageBeforeRefresh = page;
                            page = 1;
                            onLoadStart(LoadType.Refresh);
                        } else {
                            ToastUtils.showMessage(phpBaseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.error(throwable.getMessage());
                    }
                })
        );
    }


    public static PosterListFragment newInstance() {
        return new PosterListFragment();
    }

    private void setupViews() {
        mRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.main_color_normal)
        );
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Saved before the reset; the error branch in onLoadStart copies it back so that a
                // failed refresh leaves paging where it was.
                pageBeforeRefresh = page;
                page = 1;
                onLoadStart(LoadType.Refresh);
            }
        });

        // Two spans; the scroll listener reads exactly two entries from
        // findLastVisibleItemPositions, so a different span count also needs that check changed.
        mRvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // 16 dp converted to pixels for the gaps between the grid cells.
        final int itemSpacing = DensityUtil.dip2px(getContext(), 16.0F);
        mRvList.addItemDecoration(new GridSpacingDecoration(2, itemSpacing, true));
        addLoadMoreListener();
        // The adapter gets the same posters list and routes its four per-item actions back to this
        // fragment.
        adapter = new PosterAdapter(this, posters, new PosterAdapter.PosterActionListener() {
            @Override
            public void onPosterClick(Poster poster) {
                //点击大图
                Bundle bundle = new Bundle();

                // The photo viewer takes lists, so a one-item list opened at position 0 shows just
                // this poster, with the full-size URL as the original and the small-image URL in
                // s_urls.
                List<Image> imageList = new ArrayList<Image>();
                Image image = new Image();
                image.setOriginal(poster.getPosterUrl());
                imageList.add(image);

                List<String> smallUrls = new ArrayList<String>();
                smallUrls.add(poster.getSmPosterUrl());

                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                bundle.putInt("position", 0);
                bundle.putBoolean("show_footer", false);
                bundle.putSerializable("image_urls", (Serializable) imageList);
                bundle.putSerializable("s_urls", (Serializable) smallUrls);
                bundle.putBoolean("menu_visible", true);
                // Channel posters (isChannel equal to 1) also get two info lines built from the
                // maker details; when desc is null the info panel is still enabled but no text is
                // put in.
                if (1 == poster.getIsChannel()) {
                    bundle.putBoolean("info_visible", true);
                    Poster.PosterMaker desc = poster.getDesc();
                    if (desc != null) {
                        bundle.putString("info_text_0", desc.getChannelCode() + " " + desc.getContacts());
                        bundle.putString("info_text_1", desc.getChannelName());
                    }
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onShareClick(Poster poster) {
                // Records a statistic event before the share sheet opens.
                reportPhpStatistic("11800010004");
                showShareDialog(poster);
            }

            @Override
            public void onPreviewClick(final Poster poster) {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage("请确认是否保存该图片到本地?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Glide's get() blocks until the download ends, so the work runs
                                // on the io scheduler and only the result comes back to the main
                                // thread.
                                Observable.just(poster.getPosterUrl())
                                        .subscribeOn(Schedulers.io())
                                        .map(new Func1<String, File>() {
                                            @Override
                                            public File call(String url) {
                                                File output = DensityUtil.createImageFile();
                                                try {
                                                    // Integer.MIN_VALUE for both sizes asks Glide for
                                                    // the original size, so the full-resolution file is
                                                    // copied into a fresh image file.
                                                    de.greenrobot.common.io.FileUtils.copyFile((File) Glide.with(getActivity())
                                                            .load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), output);
                                                } catch (Exception e) {
                                                    // Wrapping the checked exception lets the failure
                                                    // reach onError, which shows the toast, instead of
                                                    // escaping the map function.
                                                    throw OnErrorThrowable.from(e);
                                                }
                                                return output;
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<File>() {

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ToastUtils.showMessage("保存图片失败, 请检查网络连接是否正常!");
                                                Logger.error(e);
                                            }

                                            @Override
                                            public void onNext(File file) {
                                                // The media-scanner broadcast makes the saved file
                                                // appear in gallery apps.
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                                ToastUtils.showMessage("该图片已被保持至" + file.getPath());
                                            }
                                        });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                // Button colors are set in onShow because an AlertDialog's buttons only exist once
                // the dialog has been shown.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#E79F38"));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"));
                    }
                });
                alertDialog.show();
            }

            @Override
            public void onDeleteClick(final Poster poster) {
                // Asks for confirmation first; the listener passed here dismisses the dialog and
                // then calls deletePoster.
                CenterDialog.show(getActivity()
                        , null
                        , "是否删除该海报"
                        , "取消"
                        , null
                        , "删除"
                        , new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                                deletePoster(poster);
                            }
                        }).show();
            }
        });
        mRvList.setAdapter(adapter);
    }

    /**
     * Adds a scroll listener that calls loadMore when scrolling stops at the end of the list while
     * more pages remain.
     */
    private void addLoadMoreListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Passing null makes the layout manager allocate a new array with one entry per
                // span, two here.
                int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions((int[]) null);
                // Attached child views, used only to skip the check while the list shows nothing.
                int itemCount = layoutManager.getChildCount();
                // load the next page once scrolling stops with either column at the last item
                int totalItemCount = layoutManager.getItemCount() - 1;
                // The check runs only when scrolling comes to rest and either column has reached
                // the last item. isRefreshing() here gates on the more-pages flag that
                // onLoadSuccess sets.
                if (isRefreshing() && itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && (lastPositions[0] >= totalItemCount || lastPositions[1] >= totalItemCount)) {
                    // With 10 posters loaded, totalItemCount is 9, so coming to rest with either
                    // column showing position 9 calls loadMore.
                    loadMore();
                    int selectedItem = mRvList.getAdapter().getItemCount() - 1;
                    mRvList.scrollToPosition(selectedItem);
                }
            }
        });
    }

    /**
     * Does nothing while a load is already running. Otherwise it asks for ten posters of the
     * current page, puts the LoadType on the response before onLoadSuccess sees it, and on failure
     * lets a refresh restore page before the base error handling runs.
     */
    @Override
    protected void onLoadStart(final LoadType loadType) {
        if (!isLoading()) {
            super.onLoadStart(loadType);
            this.addSubscription(ApiFactory.createMarketingApi().getPosterList(page, 10)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(
                            new Action1<MarketingApi.PosterListModel>() {
                                @Override
                                public void call(MarketingApi.PosterListModel posterListModel) {
                                    posterListModel.setLoadType(loadType);
                                    onLoadSuccess(posterListModel);
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.error(throwable.getMessage());
                                    if (loadType == LoadType.Refresh) {
                                        // A refresh set page to 1 before this request; putting the
                                        // saved value back lets later scroll loads carry on from
                                        // the earlier position.
                                        page = pageBeforeRefresh;
                                    }
                                    onLoadError(throwable);
                                }
                            }
                    )
            );
        }
    }

    /**
     * Takes the page numbers from the response and, on success, advances page and merges the new
     * posters into the list before the base class handles the result.
     */
    @Override
    protected void onLoadSuccess(MarketingApi.PosterListModel data) {
        MarketingApi.PosterListModel.PosterData posterData = data.getData();
        if (posterData != null) {
            page = posterData.getPage().getCurrentPage();
            totalPages = posterData.getPage().getTotalPage();
            // Trace: the server reports page 1 of 3, so page is 1 and refreshing becomes true; the
            // success branch then makes page 2 for the next request. At page 3 of 3, refreshing
            // becomes false and the scroll listener stops loading.
            refreshing = page < totalPages;
        }

        if (data.isSuccess()) {
            if (posterData != null) {
                page++;
                // A response marked as more appends its page; any other clears the list and
                // refills it, which drops the old posters on a first load or a refresh.
                if (data.isMore()) {
                    posters.addAll(posterData.getList());
                } else {
                    posters.clear();
                    posters.addAll(posterData.getList());
                }
            }
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        // Called only once posters already holds the new data.
        super.onLoadSuccess(data);
    }

    /**
     * Builds a bottom sheet with cancel, WeChat and WeChat Moments entries; each entry dismisses
     * the sheet first, and both share entries send the same full-size poster image.
     */
    public void showShareDialog(Poster poster) {
        final ShareContent shareContent = new ShareContent();
        shareContent.setImageUrl(poster.getPosterUrl());
        BottomDialog.Builder builder = new BottomDialog.Builder(getActivity())
                .setGravity(R.layout.dialog_bottom_footer)
                .setLayout(R.layout.dialog_share);

        BottomDialog bottomDialog = builder.build();

        final DialogPlus dialog = bottomDialog.getDialog();


        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareHelper.share2(shareContent, Wechat.NAME, 2);
            }
        });
        dialog.findViewById(R.id.tv_share_wechat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareHelper.share2(shareContent, WechatMoments.NAME, 2);
            }
        });

        bottomDialog.show();
    }

    @Override
    public boolean isPagingEnabled() {
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // True once at least one poster is loaded; the null check never fails here, since posters
        // is only cleared and refilled.
        return posters != null && posters.size() > 0;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    protected String getName() {
        return "专属海报";
    }

    @Override
    protected void updateView() {
        super.updateView();

        // Inside this branch isLoading() is false, so the call always stops the spinner, and it
        // only runs once no request is in progress.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        // Redraws from posters, which onLoadSuccess has already changed.
        mRvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, before any view exists; setupViews runs later in onViewCreated and
        // gives the same posters list to the adapter.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poster_list, container, false);
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue event) {
        super.onNotify(event);
        // Every event reaches the base handler first; code 109 also reloads from page 1 and
        // scrolls back to the top.
        switch (event.getCode()) {
            case 109:
                pageBeforeRefresh = page;
                page = 1;
                onLoadStart(LoadType.Refresh);
                mRvList.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews uses mRvList and mRefreshLayout, so it runs only after the view has been
        // created.
        setupViews();
    }
}
