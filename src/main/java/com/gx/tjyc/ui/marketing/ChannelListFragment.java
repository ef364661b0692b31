/*
 * Shows a paged, searchable list of channels and loads it page by page through the marketing API.
 * onCreate sends the first request; pull-to-refresh, search and a bus event restart from page 1,
 * while any other load type runs only when no load is in progress. Each response goes through
 * onLoadSuccess, which updates the page counters and replaces or appends to the channels list
 * before updateView redraws it. Row actions open a share sheet for the channel's QR code, open its
 * detail page, or post the chosen channel on the bus.
 */
package com.gx.tjyc.ui.marketing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.qrcode.encoding.QrCodeEncoder;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.marketing.bean.Channel;
import com.gx.tjyc.ui.share.ShareContent;
import com.gx.tjyc.ui.share.ShareHelper;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChannelListFragment extends BaseListFragment<MarketingApi.ChannelListModel> {
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Mutated in place only, never reassigned; it is handed to ChannelAdapter once in
     * updateStateView, and updateView just notifies the adapter.
     */
    private List<Channel> channels = new ArrayList<>();

    /**
     * currentPage always holds the next page to request, 1-based; onLoadSuccess advances it after
     * each successful page.
     */
    private int currentPage = 1;
    /**
     * Total page count as last reported by the server; with currentPage it decides whether more
     * pages remain.
     */
    private int totalPage = 1;
    /**
     * Search term sent with every page request; it starts empty and changes only through search.
     */
    private String keyword = "";

    /**
     * Read from the TYPE_SELECT argument in onCreate and passed to the adapter; true when hosted
     * by ChannelSelectFragment.
     */
    private boolean selectMode = false;

    /**
     * Holds the latest list request so that a New or Refresh load can unsubscribe it before
     * starting its own.
     */
    private Subscription loadSubscription;

    /**
     * The flag is stored in the fragment arguments, which the framework keeps across recreation,
     * rather than in a field.
     */
    public static ChannelListFragment newInstance(boolean isSelectMode) {
        ChannelListFragment fragment = new ChannelListFragment();
        Bundle args = new Bundle();
        args.putBoolean("TYPE_SELECT", isSelectMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            selectMode = argument.getBoolean("TYPE_SELECT");
        }
        // The first page is requested before the view exists; updateStateView turns the refresh
        // spinner on once the view is ready.
        onLoadStart(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStateView();
    }

    private void updateStateView() {
        mRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setProgressViewOffset(false, 0,
                DensityUtil.dip2px(getActivity(), 24));
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the refresh request the first page again.
                currentPage = 1;
                onLoadStart(LoadType.Refresh);
            }
        });
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.addOnScrollListener(new LoadMoreScrollListener(this));
        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView recyclerView) {
                // No gap for the first row and 16dp for every later row.
                return position == 0 ? 0 : DensityUtil.dip2px(getActivity(), 16);
            }
        }));
        mRvList.setAdapter(new ChannelAdapter(this, channels, selectMode, new ChannelAdapter.ChannelActionListener() {
            @Override
            public void onOpenAccount(Channel channel) {
                // Reports the action with a fixed statistic code before showing the share sheet.
                reportPhpStatistic("11800020003");
                showShareDialog(channel);
            }

            @Override
            public void onShowChannelInfo(Channel channel) {
                Bundle args = new Bundle();
                // ChannelDetailFragment receives only the channel code in its arguments, under
                // KEY_CHANNEL_CODE.
                args.putString("KEY_CHANNEL_CODE", channel.getChannelCode());
                FragmentNavigator.startFragmentFromFragmentWithArgs(ChannelListFragment.this, ChannelDetailFragment.class, args);
            }

            @Override
            public void onSelectChannel(Channel channel) {
                // Posts the channel on the bus with code 122, which ChannelSelectFragment.onNotify
                // turns into the activity result.
                BusProvider.getBus().post(new TaggedValue(122, channel));
            }
        }));
    }

    private void showShareDialog(final Channel channel) {
        final BottomDialog dialog = new BottomDialog.Builder(getActivity())
                .setGravity(R.layout.dialog_bottom_footer)
                .setLayout(R.layout.dialog_deal_poster)
                .build();
        final DialogPlus posterDialog = dialog.getDialog();

        final ShareContent content = new ShareContent();
        // With a non-empty username the share title and text come from the user's vcard; otherwise
        // fixed fallback texts are used. The shared link is always the channel's QR code URL.
        if (!StringUtils.isEmpty(App.getUserInfo().getBase().getUsername())) {
            content.setTitle(App.getUserInfo().getVcard().getShareTitle());
            content.setText(App.getUserInfo().getVcard().getShareContent());
        } else {
            content.setTitle("渠道开户");
            content.setText("示例金融专属为你服务");
        }
        content.setUrl(channel.getQrCodeUrl());

        posterDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posterDialog.dismiss();
            }
        });
        posterDialog.findViewById(R.id.tv_select_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dismisses the sheet before acting, so the dialog is closed before
                // sharing or saving starts.
                posterDialog.dismiss();
                ShareHelper.share2(content, Wechat.NAME, 4);
            }
        });
        posterDialog.findViewById(R.id.tv_select_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posterDialog.dismiss();
                ShareHelper.share2(content, WechatMoments.NAME, 4);
            }
        });
        posterDialog.findViewById(R.id.tv_select_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posterDialog.dismiss();
                // Encoding and writing run on an io thread; the file is handed back on the main
                // thread, which touches the activity and shows toasts.
                Observable.just(channel.getQrCodeUrl()).subscribeOn(Schedulers.io()).map(new Func1<String, File>() {

                    @Override
                    public File call(String url) {
                        File iamgeFile = DensityUtil.createImageFile();
                        try {
                            FileOutputStream outputStream = new FileOutputStream(iamgeFile);
                            // Draws the QR code for the URL at 500 by 500 pixels and writes it as
                            // a JPEG at quality 100.
                            Bitmap bmp = QrCodeEncoder.encode(url, 500, 500);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                        } catch (Exception e) {
                            // Wrapping the exception sends it down the stream to onError rather
                            // than out of the io thread.
                            throw OnErrorThrowable.from(e);
                        }

                        return iamgeFile;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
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
                        // Asks the media scanner to index the new file so that it shows up in the
                        // device gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        getActivity().sendBroadcast(intent);
                        ToastUtils.showMessage("该图片已被保持至" + file.getPath());
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected String getName() {
        return "";
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue taggedValue) {
        // Code 112 restarts from page 1 as a Refresh and scrolls back to the top.
        switch (taggedValue.getCode()) {
            case 112:
                currentPage = 1;
                onLoadStart(LoadType.Refresh);
                mRvList.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Inside this branch isLoading() is false, so this line only ever turns the spinner off,
        // once a load has finished.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        mRvList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onLoadSuccess(MarketingApi.ChannelListModel data) {
        MarketingApi.ChannelListModel.ChannelData channelData = data.getData();
        if (channelData != null) {
            // Page numbers come from the response, not from the request. Example: a reply with
            // currentPage 2 and totalPage 3 sets refreshing to true and, on success, leaves
            // currentPage at 3 for the next request; with 3 of 3, refreshing becomes false.
            currentPage = channelData.getPage().getCurrentPage();
            totalPage = channelData.getPage().getTotalPage();
            refreshing = currentPage < totalPage;
        }
        // The counters above are updated even when isSuccess is false; only the list and the page
        // advance depend on success.
        if (data.isSuccess()) {
            if (channelData != null) {
                currentPage += 1;
                // A more-type load appends the page; any other load clears the list first, so a
                // search or refresh shows only the new results.
                if (data.isMore()) {
                    channels.addAll(channelData.getList());
                } else {
                    channels.clear();
                    channels.addAll(channelData.getList());
                }
            }
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        // super.onLoadSuccess runs for both success and failure replies, after channels is up to
        // date.
        super.onLoadSuccess(data);
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Only one request runs at a time. A new search or refresh cancels a pending load and
        // starts its own request; a load-more during a load is skipped.
        boolean restart = loadType == LoadType.New || loadType == LoadType.Refresh;
        // Unsubscribing the previous request before sending the new one stops its reply from
        // reaching onLoadSuccess through this subscriber.
        if (restart && loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (!isLoading() || restart) {
            super.onLoadStart(loadType);
            // Requests currentPage with a page size of 10 and the current keyword, retries through
            // TimeoutRetryFunc, and delivers results on the fragment's handler; addSubscription
            // registers it with the base class.
            addSubscription(loadSubscription = ApiFactory.createMarketingApi().getChannelList(currentPage, 10, keyword)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MarketingApi.ChannelListModel>() {
                        @Override
                        public void call(MarketingApi.ChannelListModel data) {
                            // The load type is attached to the response so onLoadSuccess can tell
                            // an append from a replace.
                            data.setLoadType(loadType);
                            onLoadSuccess(data);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.debug(throwable.getMessage());
                            onLoadError(throwable);
                        }
                    }));
        }
    }

    /**
     * Resets to page 1 with the new keyword and starts a New load, which cancels any request in
     * flight.
     */
    public void search(String key) {
        keyword = key;
        currentPage = 1;
        onLoadStart(LoadType.New);
    }

    @Override
    public boolean isPagingEnabled() {
        // Reports paging as off while the pull-to-refresh layout is refreshing;
        // LoadMoreScrollListener is given this fragment at setup.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // True only when at least one channel is loaded.
        return channels != null && channels.size() > 0;
    }
}
