/*
 * Shows one tweet taken from a serialized TweetItem: the article page loads in a child
 * WebviewFragment, and a row below offers audit or publish according to a status fetched from the
 * server. onCreate reads the item and starts the status request; its reply stores status and
 * reconfigures the row through updateStatusView, and onClick acts on that same field. A successful
 * audit or publish posts a TaggedValue with code 113 on the bus, which TweetAuditingListFragment
 * answers with a refresh, and then goes back.
 */
package com.gx.tjyc.ui.tweet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.dialog.EditDialog;
import com.gx.tjyc.ui.dialog.InputDialogCallback;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.tweet.bean.TweetItem;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TweetDetailFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.ll_auditing)
    RelativeLayout mLlAuditing;
    @Bind(R.id.tv_auditing)
    TextView mTvAuditing;
    @Bind(R.id.tv_release)
    TextView mTvRelease;

    /**
     * These fields are copied from the TweetItem in onCreate; they stay null when the arguments
     * carry no item, and then no status is loaded.
     */
    private String title;
    private String url;
    private String articleId;
    private String materialId;
    private TweetItem tweetItem;
    /**
     * Last status from the server; it is 0 until loadStatus succeeds, and onClick does nothing for
     * 0.
     */
    private int status;

    private void setupWebView() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The page title passed is this fragment's own name, not the tweet's title.
        bundle.putString("title", getName());
        bundle.putString("url", url);
        // replace keeps at most one web page in fl_container if the view is created again.
        transaction.replace(R.id.fl_container, WebviewFragment.newInstance(bundle));
        transaction.commit();

    }

    /**
     * Each status from 1 to 5 sets which label shows and which views stop reacting; any other
     * value changes nothing. 1 shows the audit label with its icon and changes no enabled flags; 2
     * shows the audit label and disables it and the row; 3 shows the release label; 4 shows it
     * disabled with the row disabled; 5 does the same as 4 and also relabels it.
     */
    private void updateStatusView(int status) {
        switch (status) {
            case 1:
                mTvAuditing.setVisibility(View.VISIBLE);
                mTvRelease.setVisibility(View.GONE);
                mTvAuditing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tweet_auditing, 0, 0, 0);
                break;
            case 2:
                mLlAuditing.setEnabled(false);
                mTvAuditing.setVisibility(View.VISIBLE);
                mTvRelease.setVisibility(View.GONE);
                mTvAuditing.setEnabled(false);
                break;
            case 3:
                mTvAuditing.setVisibility(View.GONE);
                mTvRelease.setVisibility(View.VISIBLE);
                break;
            case 4:
                mLlAuditing.setEnabled(false);
                mTvAuditing.setVisibility(View.GONE);
                mTvRelease.setVisibility(View.VISIBLE);
                mTvRelease.setEnabled(false);
                break;
            case 5:
                mLlAuditing.setEnabled(false);
                mTvAuditing.setVisibility(View.GONE);
                mTvRelease.setVisibility(View.VISIBLE);
                mTvRelease.setEnabled(false);
                mTvRelease.setText("已发布");
                break;
        }
    }

    /**
     * auditType is 1 from the pass button and 2 from the reject button, sent with the typed
     * opinion for this article.
     */
    private void audit(String opinion, int auditType) {
        showProgressDialog("正在审核...");
        Subscription subscribe = ApiFactory.createTweetApi().auditArticle(articleId, opinion, auditType)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel auditModel) {
                        dismissProgressDialog();
                        if (auditModel.isSuccess()) {
                            // Posting code 113 before going back makes the list fragment reload,
                            // so it reflects the audit.
                            BusProvider.getBus().post(new TaggedValue(113));
                            getActivity().onBackPressed();
                        } else {
                            ToastUtils.showMessage(auditModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissProgressDialog();
                        Logger.debug(e.getMessage());
                        ToastUtils.showNetworkError();
                    }
                });
        addSubscription(subscribe);
    }

    /**
     * A failure or rejected reply only shows a message; status keeps its value, so the row keeps
     * its current state.
     */
    public void loadStatus(String articleId) {
        Subscription subscription = ApiFactory.createTweetApi().getArticleStatus(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<TweetApi.ArticleStatusModel>() {
                    @Override
                    public void call(TweetApi.ArticleStatusModel articleStatusModel) {
                        if (articleStatusModel.isSuccess()) {
                            status = articleStatusModel.getData().getStatus();
                            updateStatusView(status);
                        } else {
                            ToastUtils.showMessage(articleStatusModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.debug(e.getMessage());
                        ToastUtils.showNetworkError();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Same confirm-then-release flow as the list's showPublishDialog, but on success it shows a
     * toast, posts code 113 and leaves this page instead of reloading.
     */
    public void publish(final String materialId) {
        CenterDialog.show(getActivity(), null, "确定发布这篇文章吗？", "取消", null, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProgressDialog("正在发布...");
                Subscription subscribe = ApiFactory.createTweetApi().releaseMaterial(materialId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .subscribe(new Action1<PhpBaseModel>() {
                            @Override
                            public void call(PhpBaseModel publishModel) {
                                dismissProgressDialog();
                                if (publishModel.isSuccess()) {
                                    ToastUtils.showMessage("发布成功");
                                    BusProvider.getBus().post(new TaggedValue(113));
                                    getActivity().onBackPressed();
                                } else {
                                    ToastUtils.showMessage(publishModel.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                Logger.debug(throwable.getMessage());
                                ToastUtils.showNetworkError();
                            }
                        });
                addSubscription(subscribe);
            }
        }).show();
    }

    @Override
    protected String getName() {
        return "文章详情页";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tweet_detail, container, false);
    }

    @OnClick(R.id.ll_auditing)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_auditing:
                // Status 1 opens the opinion dialog and 3 publishes; any other value makes the
                // click do nothing.
                if (status == 1) { //审核
                    // Both buttons need a non-empty opinion: the positive button sends auditType
                    // 1, the negative one sends 2, and empty text keeps the dialog open with a
                    // warning.
                    EditDialog.showMultiLineInput(getActivity(), "请输入审核意见", "", "通过", R.color.positive_normal, "驳回", R.color
                            .negative_normal, new InputDialogCallback() {

                        @Override
                        public void onConfirm(String text, DialogPlus dialog) {
                            if (TextUtils.isEmpty(text)) {
                                ToastUtils.showMessage("审核意见不能为空");
                            } else {
                                dialog.dismiss();
                                audit(text, 1);
                            }
                        }

                        @Override
                        public void onCancel(String text, DialogPlus dialog) {
                            if (TextUtils.isEmpty(text)) {
                                ToastUtils.showMessage("审核意见不能为空");
                            } else {
                                dialog.dismiss();
                                audit(text, 2);
                            }
                        }
                    });
                } else if (status == 3) {
                    publish(materialId);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key "date" matches what TweetAuditingListFragment puts; a missing item leaves
            // every field null and skips the status request.
            tweetItem = (TweetItem) bundle.getSerializable("date");
            if (tweetItem != null) {
                title = tweetItem.getTitle();
                url = tweetItem.getUrl();
                articleId = tweetItem.getArticleId();
                materialId = tweetItem.getMaterialId();

                // Started in onCreate so the status request runs while the view is still being
                // built.
                loadStatus(articleId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web child is added after super.onViewCreated, once fl_container exists in the
        // inflated layout.
        setupWebView();
    }
}
