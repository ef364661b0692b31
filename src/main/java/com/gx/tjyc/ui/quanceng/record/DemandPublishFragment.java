/*
 * Lets the user publish a demand: it loads the demand's current details, takes a title and a
 * description, lets the user choose whether customer info is shown, and submits everything.
 * onCreate reads the demand id and tag customer id from the arguments and starts the detail load.
 * The load and the submit each run on the io scheduler, retry through TimeoutRetryFunc, deliver
 * results on the fragment's handler and are registered with addSubscription. The published flag
 * links the two halves: a successful submit sets it, and onBackPressed only asks for confirmation
 * while it is still false. Each exit from the confirmation dialogs opens a follow-up page, leaves
 * this screen and posts a TaggedValue on the bus.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.BoardDetailFragment;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.QuanWebviewActivity;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.HashMap;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发布需求
 */
public class DemandPublishFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.tv_local_text)
    TextView mTvLocalText; // 需求地点。
    @Bind(R.id.tv_times)
    TextView mTvTimes;  // 需求时间。
    @Bind(R.id.et_show_title)
    EditText mEtShowTitle; // 需求标题。
    @Bind(R.id.et_show_info)
    EditText mEtShowInfo; // 需求说明。
    @Bind(R.id.tv_show_text)
    TextView mTvShowText;
    @Bind(R.id.cb_show_info)
    CheckBox mCbShowInfo; // 是否展示信息的滑动开关。
    @Bind(R.id.rl_show_switch_button)
    RelativeLayout mRlShowSwitchButton;
    @Bind(R.id.vi_show_line)
    View mViShowLine;
    @Bind(R.id.rl_show_info)
    RelativeLayout mRlShowInfo;
    @Bind(R.id.btn_publish)
    Button mBtnPublish;
    /**
     * Read from the "demand_id" argument; it is sent with the detail load and the submit, and is
     * passed on as the board id to the detail page.
     */
    private String demandId;

    /**
     * Only the success branch of submitDemand sets this to true; onBackPressed checks it.
     */
    private boolean published = false;  // 是否已经发布成功。
    /**
     * Read from the "tag_customer_id" argument and appended directly to the follow-record and
     * customer-details URLs.
     */
    private String tagCustomerId;

    /**
     * Also used as the text of the centered toolbar title.
     */
    @Override
    protected String getName() {
        return "发布需求";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demand_publish, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so the fragment has to be started with an arguments
        // bundle or this throws a NullPointerException.
        demandId = getArguments().getString("demand_id");
        tagCustomerId = getArguments().getString("tag_customer_id");
        loadDemandDetail(); // 加载需求详情。
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToolbarHeader(getToolBar());

        // The toggle needs the bound views, so it is set up here and not in onCreate.
        setupShowInfoToggle(); // 设置展示信息的滑动开关。
    }

    /**
     * 设置展示信息的滑动开关。
     */
    private void setupShowInfoToggle() {
        // The listener only fires when the checked state changes, so the row's starting visibility
        // comes from the layout.
        mCbShowInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mRlShowInfo.setVisibility(View.VISIBLE);
                } else {
                    mRlShowInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addToolbarHeader(Toolbar toolbar) {
        // Inflating with the toolbar as parent but not attaching it gives the header
        // Toolbar.LayoutParams, which the cast on the next line relies on.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) header.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(header, params);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(getName());
        ImageView backBtn = (ImageView) header.findViewById(R.id.back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it shows the same
                // unpublished-demand prompt as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * 加载需求详情。
     */
    private void loadDemandDetail() {
        QuanCengApi client = ApiFactory.createQuanCengApi();
        addSubscription(client
                .releaseDemand(demandId)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.DemandReleaseModel>() {
                    @Override
                    public void call(QuanCengApi.DemandReleaseModel data) {
                        // When data is null, the views keep their layout defaults.
                        HashMap<String, String> demandDetail = data.getData();
                        if(demandDetail != null) {
                            mTvLocalText.setText(demandDetail.get("local"));
                            // For example, a begin_time of "9:00" and an end_time of "10:00" give
                            // "9:00-10:00"; a missing key is concatenated as "null".
                            mTvTimes.setText(demandDetail.get("begin_time")
                                    + "-" + demandDetail.get("end_time"));
                            // Only the description is prefilled; the title field is left for the
                            // user to type.
                            mEtShowInfo.setText(demandDetail.get("detail_data"));
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Load errors are only logged, so the screen stays usable with empty
                        // fields.
                        Logger.debug(throwable.getMessage());
                    }
                })
        );
    }


    /**
     * 点击Back按钮时，提示用户“暂不发布该需求？”
     */
    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled while the dialog decides; once published
        // is true, false lets normal back navigation happen.
        if(!published) {
            CenterDialog.show(getActivity(), null, "暂不发布该需求?",
                    "取消", new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            // 什么都不做。
                        }
                    },
                    "确定", new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            // The customer id is concatenated straight onto followRecordUrl,
                            // followed by a token query parameter.
                            String url = Constants.followRecordUrl + tagCustomerId + "&token=" + App.getToken();
                            Intent intent = new Intent(getActivity(), QuanWebviewActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing QuanWebviewActivity in
                            // the task if one is there, instead of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            getActivity().onBackPressed();
                            // Confirming posts tag 105, the same event as the cancel choice in the
                            // publish-success dialog.
                            BusProvider.getBus().post(new TaggedValue(105));
                        }
                    }
            ).show();
            return true;
        }

        return false;
    }


    @OnClick({R.id.rl_show_info, R.id.btn_publish})
    public void onClick(View view) {
        // Both bound views share this handler, so the view id picks the action.
        switch (view.getId()) {
            case R.id.rl_show_info: // 进入圈层客户信息浏览页。
                // preview=1 and the token are appended after the customer id, in the same way as
                // the follow-record URL.
                String url1 = Constants.customerDetailsUrl + tagCustomerId
                        + "&preview=1&token=" + App.getToken();
                Bundle args1 = new Bundle();
                args1.putString("title", "圈层客户信息");
                args1.putString("url", url1);
                // Started from this fragment, so the publish screen stays underneath the preview.
                FragmentNavigator.startFragmentFromFragmentWithArgs(this, WebviewFragment.class, args1);
                break;
            case R.id.btn_publish: // 提交需求。
                submitDemand();
                break;
            default:
                break;
        }
    }

    /**
     * 提交需求。
     */
    private void submitDemand() {
        // This blocking dialog is shown before the request starts; cancelling it dismisses it and
        // leaves the screen through the activity's back handling.
        final DialogPlus progressDialog = BlockDialog.show(getActivity(), new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        })
        .setContent("正在发布...")
        .show()
        .getDialog();

        // A checked switch sends "1"; an unchecked switch sends null rather than another value.
        String isDis = null;
        if(mCbShowInfo.isChecked()) {
            isDis = "1";
        }

        QuanCengApi publishDemandClient = ApiFactory.createQuanCengApi();
        // The texts are read once at submit time; empty fields are sent as empty strings.
        addSubscription(publishDemandClient
                        .releaseRequirement(
                                demandId,
                                mEtShowTitle.getText().toString(), // 标题。
                                mEtShowInfo.getText().toString(), // 说明。
                                isDis // 是否展示。
                        )
                        .subscribeOn(Schedulers.io())
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<PhpBaseModel>() {
                            @Override
                            public void call(PhpBaseModel data) {
                                // The progress dialog is dismissed first on both the success path
                                // and the error path, so it never stays on screen after a
                                // response.
                                progressDialog.dismiss();
                                if (data.isSuccess()) {
                                    // It is set before the dialog appears, so a later back press
                                    // leaves without asking again.
                                    published = true; // 发布成功后，返回时不再提示。
                                    // Both buttons leave this screen: cancel opens the
                                    // follow-record web page and posts tag 105, and confirm opens
                                    // the demand's detail page and posts tag 106.
                                    CenterDialog.show(getActivity(), null, "发布成功，去看看？",
                                            "取消", new OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    dialog.dismiss();
                                                    String url = Constants.followRecordUrl + tagCustomerId
                                                            + "&token=" + App.getToken();
                                                    Intent intent = new Intent(getActivity(), QuanWebviewActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.putExtra("url", url);
                                                    startActivity(intent);
                                                    getActivity().onBackPressed();
                                                    BusProvider.getBus().post(new TaggedValue(105));
                                                }
                                            },
                                            "确定", new OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    dialog.dismiss();
                                                    // 进入需求详情页。
                                                    Bundle args = new Bundle();
                                                    // The demand id is reused as the board id, with
                                                    // origin 0, when opening BoardDetailFragment.
                                                    args.putString("KEY_BOARD_ID", demandId);
                                                    args.putInt("KEY_BOARD_ORIGIN", 0);
                                                    // Started from the activity, because this fragment
                                                    // is popped right after.
                                                    FragmentNavigator.startFragmentWithArgs(getActivity(), BoardDetailFragment.class, args);
                                                    getActivity().onBackPressed();
                                                    BusProvider.getBus().post(new TaggedValue(106));
                                                }
                                            }
                                    ).show();

                                } else {
                                    // A failure reported by the server shows its message and keeps
                                    // the screen open with published still false, so the user can
                                    // edit the fields and submit again.
                                    ToastUtils.showMessage(data.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Reached when the request still fails after the timeout retries;
                                // the raw exception message is both logged and shown as a toast.
                                progressDialog.dismiss();
                                Logger.debug(throwable.getMessage());
                                ToastUtils.showMessage(throwable.getMessage());
                            }
                        })
        );

    }



}
