/*
 * Shows one board item fetched from the server and lets the user act on it. The actions are
 * revoke, collect or uncollect, share through the two Wechat platforms, call the contact, open the
 * customer page and apply for cooperation; a publisher can also accept or reject applications.
 * onCreate reads the board id and origin, then starts the fetch, and showBoard renders the stored
 * board, showing or hiding each control from string flags. Every request runs on an io thread and
 * is delivered on the fragment's handler, where it updates views, isCollected or the cooperations
 * list in place.
 */
package com.gx.tjyc.ui.quanceng;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.FlowLayout;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.bean.Board;
import com.gx.tjyc.ui.quanceng.bean.Cooperation;
import com.gx.tjyc.ui.share.ShareContent;
import com.gx.tjyc.ui.share.ShareHelper;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 圈层营销详情Fragment.
 */

public class BoardDetailFragment extends BaseOssCaptchaFragment {
    /**
     * These fields are filled by the ViewBinder of this package and are null before binding and
     * after unbind. Any code that touches them needs the view to exist.
     */
    @Bind(R.id.tv_revoke) TextView mTvRevoke;
    @Bind(R.id.ll_revoke) LinearLayout mLlRevoke;
    @Bind(R.id.tv_collect) TextView mTvCollect;
    @Bind(R.id.ll_collect) LinearLayout mLlCollect;
    @Bind(R.id.ll_share) LinearLayout mLlShare;
    @Bind(R.id.ll_call) LinearLayout mLlCall;
    @Bind(R.id.ll_bottom) LinearLayout mLlBottom;
    @Bind(R.id.tv_title) TextView mTvTitle;
    @Bind(R.id.iv_approve) ImageView mIvApprove;
    @Bind(R.id.tv_username) TextView mTvUserName;
    @Bind(R.id.tv_department) TextView mTvDepartment;
    @Bind(R.id.tv_time) TextView mTvTime;
    @Bind(R.id.ll_publisher) LinearLayout mLlPublisher;
    @Bind(R.id.fl_label) FlowLayout mFlLabel;
    @Bind(R.id.tv_date_begin) TextView mTvDateBegin;
    @Bind(R.id.tv_time_begin) TextView mTvTimeBegin;
    @Bind(R.id.tv_date_end) TextView mTvDateEnd;
    @Bind(R.id.tv_time_end) TextView mTvTimeEnd;
    @Bind(R.id.tv_detail_head) TextView mTvDetailHead;
    @Bind(R.id.v_detail_line) View mVDetailLine;
    @Bind(R.id.tv_detail_content) TextView mTvDetailContent;
    @Bind(R.id.tv_customer_detail) TextView mTvCustomerDetail;
    @Bind(R.id.tv_apply) TextView mTvApply;
    @Bind(R.id.tv_apply_tip) TextView mTvApplyTip;
    @Bind(R.id.tv_no_response_tip) TextView mTvNoResponseTip;
    @Bind(R.id.tv_manager_opinion_head) TextView mTvManagerOpinionHead;
    @Bind(R.id.tv_manager_opinion) TextView mTvManagerOpinion;
    @Bind(R.id.tv_cooperation_head) TextView mTvCooperationHead;
    @Bind(R.id.v_cooperation_line) View mVCooperationLine;
    @Bind(R.id.tv_wait_response_tip) TextView mTvWaitResponseTip;
    @Bind(R.id.rv_cooperation) RecyclerView mRvCooperation;

    /**
     * Whether the current user has collected this board. showBoard seeds it from the board's
     * collected flag, and it flips only after collect or cancelCollect succeeds, which lets
     * onClick pick the opposite request.
     */
    private boolean isCollected = false;
    /**
     * True when the board's publisher flag equals "1". showBoard sets it and uses it right away to
     * choose between the publisher and applicant layouts of the cooperation section.
     */
    private boolean isPublisher = false;

    /**
     * Read from the arguments in onCreate and sent with every request, so it is set before any
     * load or action starts.
     */
    private String boardId;
    /**
     * Passed only to fetchBoardDetail. Bundle.getInt yields 0 when the argument is absent.
     */
    private int boardOrigin;
    /**
     * Stays null until fetchBoardDetail succeeds with data. onClick and showBoard both return
     * early while it is null.
     */
    private Board board;
    /**
     * Taken from the board's apply list in showBoard. The adapter callbacks index into it by
     * position, and approveCooperation edits its entries in place.
     */
    private List<Cooperation> cooperations;

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container without attaching gives the root view the container's layout
        // params and leaves adding it to the caller.
        return inflater.inflate(R.layout.fragment_board_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(getToolBar());
        // Renders only if the fetch started in onCreate has already stored board. Otherwise
        // showBoard returns at once and the fetch callback renders later.
        showBoard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // The arguments have to be read first because loadBoardDetail sends boardId and
        // boardOrigin.
        loadBoardDetail();
    }

    @Override
    protected String getName() {
        // initToolbar also uses this as the header title.
        return "需求详情";
    }

    private void initToolbar(Toolbar toolbar) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_main_header, toolbar, false);
        // The cast holds because inflating with the toolbar as parent makes the toolbar generate
        // Toolbar.LayoutParams, even though the view is not attached yet. Setting their gravity to
        // CENTER then centers the header.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(view, layoutParams);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ImageView menu = (ImageView) view.findViewById(R.id.menu);
        // INVISIBLE rather than GONE keeps the menu's space in the header layout.
        menu.setVisibility(View.INVISIBLE);
    }

    /**
     * getArguments must not be null here. A missing id string leaves boardId null.
     */
    private void loadArguments() {
        boardId = getArguments().getString("KEY_BOARD_ID");
        boardOrigin = getArguments().getInt("KEY_BOARD_ORIGIN");
    }

    @OnClick({R.id.ll_call, R.id.ll_collect, R.id.ll_revoke, R.id.tv_customer_detail, R.id.tv_apply,
            R.id.ll_share}) public void onClick(View view) {
        // Every action reads fields of board, so taps before the detail has loaded do nothing.
        if (board == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_revoke:
                CenterDialog.show(getActivity(), null, "是否撤销发布？", "否", null, "是",
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                                // The confirmation dialog is dismissed before revoke opens its
                                // blocking progress dialog.
                                revoke();
                            }
                        }).show();
                break;
            case R.id.ll_collect:
                // The choice rests only on the local flag. That flag changes only after the server
                // confirms a previous toggle, so a failed request leaves the next tap sending the
                // same call again.
                if (isCollected) {
                    cancelCollect();
                } else {
                    collect();
                }
                break;
            case R.id.ll_share:
                share();
                break;
            case R.id.tv_apply:
                CenterDialog.show(getActivity(), null, "是否申请合作？", "否", null, "是",
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                                applyCooperation();
                            }
                        }).show();
                break;
            case R.id.ll_call:
                final String phone = board.getPhone();
                // An empty phone number stops here with a toast, and no call dialog is shown.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showMessage("获取手机号失败");
                    return;
                }
                showCallDialog(phone);
                break;
            case R.id.tv_customer_detail:
                // The customer page opens in a web view. Its URL is the configured customer-detail
                // base, then the board's customer id, a preview flag and the current token, and
                // FragmentNavigator passes it together with the title.
                String url = Constants.customerDetailsUrl + board.getCustomerID() + "&preview=1&token="
                        + App.getApp().getToken();
                Bundle bundle = new Bundle();
                bundle.putString("title", "圈层客户信息");
                bundle.putString("url", url);
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, WebviewFragment.class, bundle);
                break;
        }
    }

    /**
     * Both the bottom call button and the call action of each cooperation row come here. The
     * number is shown as the dialog message and dialed only when the user confirms.
     */
    private void showCallDialog(final String phone) {
        CenterDialog.show(getActivity(), null, phone, "取消", null, "拨打", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                DensityUtil.callPhone(getActivity(), phone);
            }
        }).show();
    }

    private void applyCooperation() {
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("申请中...").show().getDialog();
        // The request is subscribed on an io thread and delivered on the fragment's handler, so
        // the callbacks can touch views. The retry predicate from TimeoutRetryFunc decides whether
        // a failure resubscribes, which sends the request again. Both callbacks dismiss the
        // blocking dialog before anything else.
        addSubscription(ApiFactory.createQuanCengApi()
                .addApply(boardId, App.getUserInfo().getBase().getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel model) {
                        dialog.dismiss();
                        // On success the screen switches to the same waiting state that showBoard
                        // shows when the board's apply status is "1", so it matches what a reload
                        // would render.
                        if (model.isSuccess()) {
                            mTvApply.setVisibility(View.GONE);
                            mTvApplyTip.setVisibility(View.GONE);
                            mTvCooperationHead.setVisibility(View.VISIBLE);
                            mVCooperationLine.setVisibility(View.VISIBLE);
                            mTvCooperationHead.setText("对方确认情况");
                            mTvWaitResponseTip.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * This is the one load of the board. It shows a blocking dialog and follows the same
     * io-thread, handler-delivery and retry chain as the other requests.
     */
    private void loadBoardDetail() {
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("加载中...").show().getDialog();
        addSubscription(ApiFactory.createQuanCengApi()
                .fetchBoardDetail(boardId, boardOrigin)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.BoardDetailModel>() {
                    @Override
                    public void call(QuanCengApi.BoardDetailModel model) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            if (model.getData() != null) {
                                // Only a success that carries data replaces board. A success with
                                // null data changes nothing on screen.
                                board = model.getData();
                                List<Board> boards = new ArrayList<>();
                                // Renders from the callback into the bound views, so the view must
                                // exist when the response arrives.
                                showBoard();
                            }
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * Unlike apply and revoke, this shows no blocking dialog. The collect icon changes only when
     * the server reports success, and a failure leaves isCollected as it was.
     */
    private void collect() {
        addSubscription(ApiFactory.createQuanCengApi()
                .collectRequirement(boardId, App.getUserInfo().getBase().getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel model) {
                        if (model.isSuccess()) {
                            isCollected = true;
                            updateCollectView();
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * Mirror of collect. Only a successful response clears isCollected and redraws the icon.
     */
    private void cancelCollect() {
        addSubscription(ApiFactory.createQuanCengApi()
                .cancelCollect(boardId, App.getUserInfo().getBase().getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel model) {
                        if (model.isSuccess()) {
                            isCollected = false;
                            updateCollectView();
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * On success the button is labeled as revoked and made non-clickable, so its listener stops
     * receiving taps. An event is then posted to the bus.
     */
    private void revoke() {
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("撤回中...").show().getDialog();
        addSubscription(ApiFactory.createQuanCengApi()
                .revokeRequirement(boardId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel model) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            mTvRevoke.setText("已撤回");
                            mLlRevoke.setClickable(false);
                            // notify listeners that this board was revoked
                            BusProvider.getBus().post(new TaggedValue(106));
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    private void share() {
        final ShareContent shareContent = new ShareContent();
        // The share content is filled and the sheet built only when the isEmpty check on board
        // passes. Both share buttons capture the same ShareContent.
        if (!StringUtils.isEmpty(board)) {
            shareContent.setTitle(board.getTitle());
            shareContent.setText("圈层营销新线索，赶紧点击看看吧！");
            // The link is the demand page for boardId under Constants.devBaseUrl.
            shareContent.setUrl(Constants.devBaseUrl + "/tj/yc/index.html?type=demand&id=" + boardId);

            BottomDialog bottomDialog =
                    new BottomDialog.Builder(getActivity()).setFooter(R.layout.dialog_bottom_footer)
                            .setLayout(R.layout.dialog_share)
                            .build();
            final DialogPlus dialog = bottomDialog.getDialog();
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    dialog.dismiss();
                    // Each share button first dismisses the sheet, then hands the content to
                    // ShareHelper. The two buttons differ only in the platform name they pass.
                    ShareHelper.share2(shareContent, Wechat.NAME, 4);
                }
            });
            dialog.findViewById(R.id.tv_share_wechat_moment).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    dialog.dismiss();
                    ShareHelper.share2(shareContent, WechatMoments.NAME,  4);
                }
            });
            bottomDialog.show();
        }
    }

    /**
     * Renders board in a fixed order: header texts and times, detail content, manager opinion,
     * labels, flag-driven buttons, the cooperation section, and last the bottom bar. It only adds
     * labels to mFlLabel and only shows or hides views, so views it does not touch keep their
     * layout visibility.
     */
    private void showBoard() {
        if (board == null) {
            return;
        }
        mTvTitle.setText(board.getTitle());
        mTvUserName.setText(board.getUsername());
        mTvDepartment.setText(board.getDeptname());
        // Long.decode throws on a null or non-numeric ctime. It reads a leading 0x or # as hex and
        // a leading 0 as octal.
        mTvTime.setText(DateUtil.formatTimestamp("yyyy/MM/dd HH:mm a", Long.decode(board.getCtime())));
        String begin = board.getBegin();
        String end = board.getEnd();
        // begin and end each fill two labels, a date and a clock time, built from the same parsed
        // value.
        mTvDateBegin.setText(DateUtil.formatTimestamp("yyyy年MM月dd日", Long.decode(begin)));
        mTvDateEnd.setText(DateUtil.formatTimestamp("yyyy年MM月dd日", Long.decode(end)));
        mTvTimeBegin.setText(DateUtil.formatTimestamp("HH:mm a", Long.decode(begin)));
        mTvTimeEnd.setText(DateUtil.formatTimestamp("HH:mm a", Long.decode(end)));

        // Without a detail record the heading, divider and content keep whatever state they
        // already have.
        if (board.getDetail_record() != null) {
            String content = "";
            String detail = board.getDetail_record().getDetail();
            // local must parse as an int. A code other than the five handled leaves content empty,
            // which hides the detail heading and divider.
            int type = Integer.parseInt(board.getLocal());
            String one;
            String two;
            switch (type) {
                // With first subject "A", second subject "B" and detail "C", content becomes three
                // lines headed by the subject and detail labels. If the first subject is empty,
                // content is just the detail and the second subject is ignored.
                case 10000:
                case 10001:
                    one = board.getDetail_record().getFirst_subjects();
                    if (!StringUtils.isEmpty(one)) {
                        content = "一级科目：" + one;
                        two = board.getDetail_record().getTwo_subjects();
                        if (!StringUtils.isEmpty(two)) {
                            content = content + "\n二级科目：" + two;
                        }
                        if (!StringUtils.isEmpty(detail)) {
                            content = content + "\n需求详情：" + detail;
                        }
                    } else {
                        content = detail;
                    }
                    break;
                // These three codes show the detail text alone, and an empty detail leaves content
                // empty.
                case 10002:
                case 10003:
                case 10004:
                    if (!StringUtils.isEmpty(detail)) {
                        content = detail;
                    }
                    break;
            }
            if (!StringUtils.isEmpty(content)) {
                mTvDetailContent.setText(content);
            } else {
                // Only the heading and divider are hidden. The content view keeps its layout
                // state.
                mTvDetailHead.setVisibility(View.GONE);
                mVDetailLine.setVisibility(View.GONE);
            }
        }

        String managerOpinion = board.getManager_opinion();
        // A blank opinion leaves both opinion views untouched; they are never hidden here.
        if (!StringUtils2.isBlank(managerOpinion)) {
            mTvManagerOpinion.setVisibility(View.VISIBLE);
            mTvManagerOpinionHead.setVisibility(View.VISIBLE);
            mTvManagerOpinion.setText(managerOpinion);
        }

        String local = board.getLocalname();
        List<Board.Theme> themes = board.getThemeList();
        // The location label is added before any theme label, so it comes first in the flow.
        // Padding is 8dp horizontally and 2dp vertically, and a 5dp right margin separates labels,
        // all converted to pixels by dip2px.
        if (!StringUtils.isEmpty(local)) {
            ViewGroup.MarginLayoutParams lp =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DensityUtil.dip2px(getActivity(), 5), 0);
            TextView label = new TextView(getActivity());
            label.setTextColor(Color.parseColor("#6d4c02"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setPadding(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 2),
                    DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 2));
            label.setText(local);
            label.setBackgroundResource(R.drawable.bg_round_rect_yellow);
            mFlLabel.addView(label, lp);
        }

        // One label is added per theme, in list order, and all of them share one margin params
        // object.
        if (!StringUtils.isEmpty(themes)) {
            ViewGroup.MarginLayoutParams lp =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DensityUtil.dip2px(getActivity(), 5), 0);
            for (Board.Theme theme : themes) {
                String themeName = theme.getName();
                TextView label = new TextView(getActivity());
                label.setTextColor(Color.parseColor("#ffffff"));
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                label.setPadding(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 2),
                        DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 2));
                label.setText(themeName);
                label.setBackgroundResource(R.drawable.bg_round_rect_blue);
                mFlLabel.addView(label, lp);
            }
        }

        // These flags are strings and count as on only when equal to "1". Any other value, null
        // included, hides the view.
        if ("1".equals(board.getIsShowCustomer())) {
            mTvCustomerDetail.setVisibility(View.VISIBLE);
        } else {
            mTvCustomerDetail.setVisibility(View.GONE);
        }
        if ("1".equals(board.getIdentification())) {
            mIvApprove.setVisibility(View.VISIBLE);
        } else {
            mIvApprove.setVisibility(View.GONE);
        }
        // The collected state is read only when the collect button is shown, and updateCollectView
        // then draws it.
        if ("1".equals(board.getIsShowCollect())) {
            mLlCollect.setVisibility(View.VISIBLE);
            isCollected = "1".equals(board.getIsHasCollected());
            updateCollectView();
        } else {
            mLlCollect.setVisibility(View.GONE);
        }
        if ("1".equals(board.getIsShowRevoke())) {
            mLlRevoke.setVisibility(View.VISIBLE);
        } else {
            mLlRevoke.setVisibility(View.GONE);
        }
        isPublisher = "1".equals(board.getIsPublisher());

        cooperations = board.getApplyList();
        // This branch runs after the collect flag is handled. For publishers it therefore hides
        // collect and call even when isShowCollect is "1".
        if (isPublisher) {
            mLlCollect.setVisibility(View.GONE);
            mLlCall.setVisibility(View.GONE);
            mTvCooperationHead.setText("收到合作申请");
            // A publisher with no applications sees only the no-response tip. The cooperation
            // header, divider and apply controls are all hidden.
            if (StringUtils.isEmpty(cooperations)) {
                mTvCooperationHead.setVisibility(View.GONE);
                mVCooperationLine.setVisibility(View.GONE);
                mTvNoResponseTip.setVisibility(View.VISIBLE);
                mTvApply.setVisibility(View.GONE);
                mTvApplyTip.setVisibility(View.GONE);
            } else {
                mTvNoResponseTip.setVisibility(View.GONE);
                mTvCooperationHead.setVisibility(View.VISIBLE);
                mVCooperationLine.setVisibility(View.VISIBLE);
                // Mode 0 is the publisher list, whose rows lead to onAccept, onReject and onCall.
                showCooperations(0);
            }
        } else {
            // Checks three cases in order: the user's application is pending (status "1"), the
            // user may apply (isShowCooperation "1"), or else the first cooperation entry decides
            // what is shown.
            if ("1".equals(board.getApplyCooperationStatus())) {
                mTvCooperationHead.setVisibility(View.VISIBLE);
                mTvCooperationHead.setText("对方确认情况");
                mVCooperationLine.setVisibility(View.VISIBLE);
                mTvWaitResponseTip.setVisibility(View.VISIBLE);
                mTvApply.setVisibility(View.GONE);
                mTvApplyTip.setVisibility(View.GONE);
            } else if ("1".equals(board.getIsShowCooperation())) {
                mTvApply.setVisibility(View.VISIBLE);
                mTvApplyTip.setVisibility(View.VISIBLE);
            } else {
                if (!StringUtils.isEmpty(cooperations)) {
                    mTvCooperationHead.setVisibility(View.VISIBLE);
                    Cooperation cooperation = cooperations.get(0);
                    mVCooperationLine.setVisibility(View.VISIBLE);
                    // A first entry with isApprove "1" and choice "0" gives the success header and
                    // mode 2. isApprove "1" with choice "1", or isApprove "0", gives the
                    // confirmation header and mode 1. Choice "0" matches what onAccept sends.
                    if ("1".equals(cooperation.getIsApprove()) && "0".equals(cooperation.getChoice())) {
                        mTvCooperationHead.setText("合作成功");
                        showCooperations(2);
                    } else {
                        mTvCooperationHead.setText("对方确认情况");
                        showCooperations(1);
                    }
                }
            }
        }
        // The bottom bar becomes visible only here, so it keeps its layout state until a board has
        // been rendered.
        mLlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * A collected board gets one text color and the ic_board_discollect icon; otherwise it gets
     * the other color and ic_board_collect. The icon is drawn left of the text.
     */
    private void updateCollectView() {
        if (isCollected) {
            mTvCollect.setTextColor(Color.parseColor("#ffffc604"));
            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.ic_board_discollect), null, null, null);
        } else {
            mTvCollect.setTextColor(Color.parseColor("#ff999999"));
            mTvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.ic_board_collect), null, null, null);
        }
    }

    /**
     * choice is 0 from onAccept and 1 from onReject. This method is reached only through the
     * adapter callbacks set up in showCooperations.
     */
    private void approveCooperation(final String applyId, final int choice) {
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("请求中...").show().getDialog();
        addSubscription(ApiFactory.createQuanCengApi()
                .approveApply(applyId, App.getUserInfo().getBase().getUuid(), choice)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {
                    @Override
                    public void call(PhpBaseModel model) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            // Marks every entry with a matching id as approved "1" and stores the
                            // choice as a string; for example, choice 1 becomes "1". equals is
                            // called on each entry's id, so those ids must not be null. A
                            // non-success response leaves the list untouched.
                            for (Cooperation cooperation : cooperations) {
                                if (cooperation.getApplyCooperationID().equals(applyId)) {
                                    cooperation.setIsApprove("1");
                                    cooperation.setChoice(choice + "");
                                }
                            }
                            // getAdapter is set here because this callback can only come from the
                            // adapter installed in showCooperations.
                            mRvCooperation.getAdapter().notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * type goes straight to CooperationAdapter. An empty list only hides the RecyclerView.
     * Otherwise each call installs a new adapter over the same cooperations list.
     */
    private void showCooperations(int type) {
        if (StringUtils.isEmpty(cooperations)) {
            mRvCooperation.setVisibility(View.GONE);
        } else {
            CooperationAdapter adapter =
                    new CooperationAdapter(this, type, cooperations, new CooperationAdapter.OnCooperationActionListener() {
                        @Override
                        public void onAccept(int position) {
                            // position indexes cooperations directly, so the adapter's row order
                            // must follow list order.
                            Cooperation cooperation = cooperations.get(position);
                            approveCooperation(cooperation.getApplyCooperationID(), 0);
                        }

                        @Override
                        public void onReject(int position) {
                            Cooperation cooperation = cooperations.get(position);
                            approveCooperation(cooperation.getApplyCooperationID(), 1);
                        }

                        @Override
                        public void onCall(int position) {
                            Cooperation cooperation = cooperations.get(position);
                            showCallDialog(cooperation.getPhone());
                        }
                    });
            mRvCooperation.setAdapter(adapter);
            mRvCooperation.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            // Auto measure lets the RecyclerView size itself to its rows. setHasFixedSize tells it
            // that adapter changes do not change its own size, and its nested scrolling is
            // switched off.
            linearLayoutManager.setAutoMeasureEnabled(true);
            mRvCooperation.setLayoutManager(linearLayoutManager);
            mRvCooperation.setHasFixedSize(true);
            mRvCooperation.setNestedScrollingEnabled(false);
        }
    }
}
