/*
 * Shows one message in a toolbar-headed screen. onViewCreated reads the message id and source type
 * from the arguments and calls loadDetail. loadDetail shows a blocking dialog and fetches the
 * detail off the main thread. On success, bindDetail fills the title and time and renderContent
 * turns each content string into an ImageView or a TextView. Cancelling the dialog leaves the
 * screen.
 */
package com.gx.tjyc.ui.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.message.bean.MessageDetail;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageDetailFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.content_container)
    LinearLayout mContentContainer;

    /**
     * Becomes true only after a successful response has been bound; failures and errors leave it
     * false.
     */
    private boolean detailLoaded = false;
    /**
     * Zero means no id. getLong also returns 0 when KEY_MSG_ID is absent, and loadDetail rejects
     * it.
     */
    private long msgId = 0;

    private String srcType;

    @Override
    protected String getName() {
        return "消息详情";
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupHeader(getToolBar());
        final Bundle args = getArguments();
        if (args != null) {
            msgId = args.getLong("KEY_MSG_ID");
            srcType = args.getString("id_src_type");
            // Only the exact string "1" picks the operate path (createMessageApi with flag 1). A
            // null or any other value goes to the default API with flag 0.
            if ("1".equals(srcType)) {
                loadDetail(msgId, true);
            } else {
                loadDetail(msgId, false);
            }
        }
    }

    private void loadDetail(long id, boolean isOperate) {
        // With no id, the user sees a toast and no dialog or request is started.
        if (id == 0) {
            ToastUtils.showMessage("消息ID不能为空");
            return;
        }
        // Cancelling the dialog dismisses it and also backs out of the screen, so no half-empty
        // detail is left showing.
        final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                dialog.dismiss();
                MessageDetailFragment.this.getActivity().onBackPressed();
            }
        }).setContent("正在加载...").show().getDialog();

        // The request runs on the io scheduler and is retried as TimeoutRetryFunc decides. Results
        // are then delivered through the fragment's handler, so the callbacks can touch views.
        // Both callbacks dismiss the dialog first.
        final Subscription subscription = (isOperate ? ApiFactory.createMessageApi().getMessageDetail(id, 1) : ApiFactory.createDefaultMessageApi().getMessageDetail(id, 0))
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<MessageApi.MessageDetialModel>() {
                            @Override
                            public void call(MessageApi.MessageDetialModel m) {
                                dialog.dismiss();
                                if (m.isSuccess()) {
                                    MessageDetailFragment.this.bindDetail(m.getData());
                                    MessageDetailFragment.this.detailLoaded = true;
                                } else {
                                    // A response that is not a success only shows the server's
                                    // message; the views keep their layout values.
                                    ToastUtils.showMessage(m.getMessage());
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                Logger.debug(throwable.getMessage());
                                ToastUtils.showMessage(throwable.getMessage());
                            }
                        });
        // Registers the request with the base fragment so it is tracked alongside the fragment's
        // other subscriptions.
        addSubscription(subscription);
    }

    private void setupHeader(Toolbar toolbar) {
        // Passing the toolbar as parent without attaching gives the header Toolbar.LayoutParams,
        // which the cast on the next line depends on.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) header.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(header, lp);

        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) header.findViewById(R.id.back);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailFragment.this.getActivity().onBackPressed();
            }
        });
    }

    private void renderContent(LinearLayout contentContainer, List<String> content) {
        // A null container or list does nothing, and any views already shown are kept.
        if (contentContainer == null || content == null) {
            return;
        }

        // Clearing first means a second render replaces the old items instead of appending to
        // them.
        contentContainer.removeAllViews();

        for (String s : content) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each item gets a 12dp margin on all sides, converted to pixels for the screen
            // density (24px at density 2).
            final int margin = DensityUtil.dip2px(getActivity(), 12);
            lp.setMargins(margin, margin, margin, margin);

            if (isImageUrl(s)) {
                final ImageView iv = new ImageView(getActivity());
                contentContainer.addView(iv, lp);
                Glide.with(getActivity())
                        .load(s)
                        .into(iv);
            } else {
                final TextView tv = new TextView(getActivity());
                tv.setTextSize(15);
                tv.setTextColor(0xFF3C415F);
                // Adds 25 extra pixels between lines, with the multiplier left at 1.
                tv.setLineSpacing(25, 1);
                tv.setText(s);
                contentContainer.addView(tv, lp);
            }
        }
    }

    private void bindDetail(MessageDetail detail) {
        // A null detail leaves the title, time and content as they were.
        if (detail != null) {

            mTvTitle.setText(detail.getTitle());
            // The "HH" pattern is a 24-hour clock, so 14:05 shows as 14:05.
            mTvTime.setText(DateUtil.formatTimestamp("yyyy-MM-dd HH:mm", detail.getCreateTime()));
            renderContent(mContentContainer, detail.getImageTextContent());
        }
    }

    private boolean isImageUrl(String url) {
        return url.contains("http") && (url.contains(".jpg") || url.contains(".png") || url.contains(".gif"));
    }
}
