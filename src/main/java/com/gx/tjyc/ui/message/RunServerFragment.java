/*
 * Shows one run-server message, made of a notice, an attachment list and a customer table, fetched
 * from the message API by an id passed in the arguments. After the view is created, the toolbar is
 * set up and initData hides every section, then starts the load behind a cancellable blocking
 * dialog. The result arrives on the fragment's handler scheduler. On success each section is bound
 * on its own and stays hidden when its part of the response is null. Tapping the notice or the
 * attachment row serialises that data to JSON and opens NotifyFragment or AttachFragment with it.
 */
package com.gx.tjyc.ui.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.spreadsheet.SpreadSheetLayout;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.message.bean.RunServer;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every view field is filled in by RunServerFragment$$ViewBinder from the ids in its annotation.
 */
public class RunServerFragment extends BaseOssCaptchaFragment {


    @Bind(R.id.tv_title)
    TextView mTvTitle; //标题
    @Bind(R.id.tv_department)
    TextView mTvDepartment; //发文部门
    @Bind(R.id.tv_content)
    TextView mTvContent; //内容
    @Bind(R.id.tv_time)
    TextView mTvTime; //时间
    @Bind(R.id.tv_more)
    TextView mTvMore; //更多
    @Bind(R.id.rl_notify)
    RelativeLayout mRlNotify; //通知


    //附件列表
    @Bind(R.id.tv_attach)
    TextView mTvAttach;
    @Bind(R.id.tv_attach_count)
    TextView mTvAttachCount;
    @Bind(R.id.rl_attach)
    RelativeLayout mRlAttach;
    //客户列表
    @Bind(R.id.rl_client_header)
    RelativeLayout mRlClientHeader;
    @Bind(R.id.spreadsheet_layout)
    SpreadSheetLayout mSpreadsheetLayout;
    @Bind(R.id.rl_client)
    RelativeLayout mRlClient;




    @Bind(R.id.rl_content)
    RelativeLayout mRlContent;




    /**
     * Read from the "KEY_MSG_ID" argument, where 0 stands for an absent id and stops the request.
     */
    private long messageId;
    /**
     * Set to true only once a non-null payload has been bound.
     */
    private boolean contentLoaded = false;
    /**
     * 数据初始化
     */
    private void initData() {
        // A missing key yields 0L, which loadMessage turns into a toast with no request.
        this.messageId = getArguments().getLong("KEY_MSG_ID", 0L);
        //隐藏主体内容
        mRlContent.setVisibility(View.GONE);
        //各个部分
        mRlNotify.setVisibility(View.GONE);
        // The content block and all three sections start hidden, so a failed or empty response
        // never shows stale or blank parts.
        mRlAttach.setVisibility(View.GONE);
        mRlClient.setVisibility(View.GONE);
        //加载消息
        loadMessage(messageId);

    }


    /**
     * 加载跑服通知详情
     */
    private void loadMessage(long msgId) {
        // With no id, only a toast is shown and the page stays open with everything hidden.
        if (msgId == 0) {
            ToastUtils.showMessage("消息ID不能为空");
        } else {
            // Cancelling the blocking dialog dismisses it and also leaves the page, so the user
            // never lands on an empty detail screen.
            final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {
                @Override
                public void onCancel(DialogPlus dialogPlus) {
                    dialogPlus.dismiss();
                    //关闭对话框后退出当前页面
                    getActivity().onBackPressed();
                }
            }).setContent("正在加载...").show().getDialog();

            // The request runs on the IO scheduler and is retried using the timeout retry
            // function. Results are delivered through the fragment's handler, so the callbacks can
            // touch views.
            Subscription subscribe = ApiFactory.createServiceMessageApi().getRunServerMessage(msgId)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MessageApi.RunServerMsgDetialModel>() {
                                   @Override
                                   public void call(MessageApi.RunServerMsgDetialModel detail) {
                                       dialog.dismiss();
                                       // A successful response with null data still dismisses the
                                       // dialog, but the content block stays hidden.
                                       if (detail.isSuccess()) {
                                           final RunServer data = detail.getData();
                                           if (data != null) {
                                               // 标记内容已加载
                                               contentLoaded = true;
                                               mRlContent.setVisibility(View.VISIBLE);

                                               //绑定数据
                                               bindNotify(data.getNotify());
                                               // Each binder checks its own argument for null, so
                                               // one missing section does not hide the others.
                                               bindAttachList(data.getAttach_list());
                                               bindCustomerList(data.getCustomer_list());
                                           }
                                       } else {
                                           ToastUtils.showMessage(detail.getMessage());
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Any error left after the retries closes the dialog, shows
                                    // the error message and backs out of the page.
                                    dialog.dismiss();
                                    Logger.debug(throwable.getMessage());
                                    ToastUtils.showMessage(throwable.getMessage());
                                    getActivity().onBackPressed();
                                }
                            }
                    );
            // Handing the subscription to the base class ties it to the fragment's subscription
            // handling instead of leaving it unreferenced.
            addSubscription(subscribe);
        }
    }


    @Override
    protected String getName() {
        // Also used by setupToolbar as the visible title.
        return "消息详情";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The layout is not attached here. The container is passed only so the root's layout
        // parameters are resolved.
        return inflater.inflate(R.layout.fragment_run_server, container, false);
    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData uses the bound view fields, so it runs only after the superclass has handled
        // view creation and the toolbar is set up.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        initData();
    }
    private void setupToolbar(Toolbar toolbar) {
        // Inflating with the toolbar as parent, but not attached, gives the header
        // Toolbar.LayoutParams. The cast below relies on that, and it lets the gravity be set
        // before addView.
        View customHeaderView = getActivity().getLayoutInflater()
                .inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) customHeaderView
                .getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(customHeaderView, layoutParams);

        TextView titleView = (TextView) customHeaderView.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView menuBtnView = (ImageView) customHeaderView.findViewById(R.id.back);
        menuBtnView.setVisibility(View.VISIBLE);
        menuBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().onBackPressed();
            }
        });
        ImageView attachmentView = (ImageView) customHeaderView.findViewById(R.id.menu);
        // INVISIBLE rather than GONE keeps the menu slot's space, so the centred title stays
        // balanced against the back button.
        attachmentView.setVisibility(View.INVISIBLE);
    }

    /**
     * 绑定通知消息
     */
    private void bindNotify(final RunServer.Notify notify) {
        if (notify == null) {
            mRlNotify.setVisibility(View.GONE);
        } else {
            mRlNotify.setVisibility(View.VISIBLE);
            mTvTitle.setText(notify.getTitle());
            mTvContent.setText(notify.getContent());
            // Line counts are known only after layout, so truncation waits for the next global
            // layout pass.
            mTvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, because the setText below triggers
                    // another layout, which would otherwise call it again.
                    mTvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // For example, if the third line ends at character 60, lastPosible is 57, and
                    // the text becomes the first 57 characters plus "...", ending at the same
                    // offset. Content of three lines or fewer is left untouched.
                    if (mTvContent.getLineCount() > 3) {
                        //如果有更多就在第三行最后添加
                        Layout layout = mTvContent.getLayout();
                        //第三行结束的位置
                        int lineEnd = layout.getLineEnd(2);
                        //最后能添加的位置
                        int lastPosible = lineEnd - 3;
                        if (lastPosible < notify.getContent().length()) {
                            String subString = notify.getContent().substring(0, lastPosible) + "...";
                            mTvContent.setText(subString);
                        }
                    }
                }
            });
            mTvDepartment.setText(notify.getSender_name());
            mTvTime.setText(notify.getDatetime());
            // The notify object captured here is the one from the response, so the full
            // untruncated content is what gets passed on.
            mRlNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取出Notify正文
                    //启动通知正文的fragment
                    Bundle bundle = new Bundle();
                    //notify转成json字符串
                    bundle.putString("KEY_NOTIFY", JsonMapper.getInstance().toJson(notify));
                    FragmentNavigator.startFragmentWithArgs(getActivity(), NotifyFragment.class, bundle);
                }
            });
        }
    }

    /**
     * 绑定附件列表
     */
    private void bindAttachList(final List<RunServer.AttachList> attachList) {
        if (attachList == null) {
            mRlAttach.setVisibility(View.GONE);
        } else {
            mRlAttach.setVisibility(View.VISIBLE);
            // An empty list still shows the row, with a count of 0. Only a null list hides it.
            mTvAttachCount.setText(attachList.size() + "个");
            mRlAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //启动附件列表的fragment
                    Bundle bundle = new Bundle();
                    // Each attachment becomes its own JSON string, because a Bundle cannot carry
                    // the bean list directly.
                    ArrayList<String> jsonList = new ArrayList<>();
                    for (int i = 0; i < attachList.size(); i++) {
                        jsonList.add(JsonMapper.getInstance().toJson(attachList.get(i)));
                    }
                    bundle.putStringArrayList("KEY_ATTACH", jsonList);
                    FragmentNavigator.startFragmentWithArgs(getActivity(), AttachFragment.class, bundle);
                }
            });
        }
    }

    /**
     * 绑定客户列表
     */
    private void bindCustomerList(RunServer.CustomerList customerList) {
        // The table is hidden when there is no customer list or it has no header columns. Rows
        // without headers are never set.
        if (customerList == null || customerList.getHead().size() == 0) {
            mRlClient.setVisibility(View.GONE);
        } else {
            mRlClient.setVisibility(View.VISIBLE);
            final List<SpreadSheetLayout.Header> headers = new ArrayList<>();
            for (RunServer.CustomerList.Head head :
                    customerList.getHead()) {
                // Each Head gives one column, built from its key, value and width in the order the
                // response lists them.
                headers.add(new SpreadSheetLayout.Header(head.getKey(), head.getValue(), head.getWidth()));
            }
            // Headers are set before the rows, which are handed over unchanged as the response's
            // list of maps.
            mSpreadsheetLayout.setHeaders(headers.toArray(new SpreadSheetLayout.Header[headers.size()]));
            mSpreadsheetLayout.setDatas(customerList.getContent());
        }
    }
}
