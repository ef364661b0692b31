/*
 * Form screen for adding or editing one customer visit record. Arguments supply the customer id
 * and, in edit mode, an existing record that prefills the fields and enables a toolbar delete
 * action. Title and address are edited through text-input dialogs and the time through a date-time
 * picker; the chosen time is kept in visitTime as epoch milliseconds. Save builds a record from
 * the widgets and posts it as JSON. On status 0 it finishes the activity with RESULT_OK.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.VisitData;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.dialog.EditDialog;
import com.gx.tjyc.ui.dialog.TextInputCallback;
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 客户-记录回访
 */
public class VisitRecordFragment extends BaseOssCaptchaFragment {
    /**
     * These fields are filled by the view binder after inflation and set back to null by its
     * unbind, so they are only usable while the view exists.
     */
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.spn_visit_type)
    Spinner mSpnVisitType;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.ll_time)
    LinearLayout mLlTime;
    @Bind(R.id.tv_visit_address)
    TextView mTvVisitAddress;
    @Bind(R.id.ll_place)
    LinearLayout mLlPlace;
    @Bind(R.id.et_visit_content)
    EditText mEtVisitContent;
    @Bind(R.id.btn_save)
    Button mBtnSave;

    /**
     * Holds the two VisitType entries. Spinner position 0 is type "1" and position 1 is type "2".
     */
    private ArrayAdapter typeAdapter;
    /**
     * Never sent as is. Both save and list requests send an md5 of a fixed prefix plus this id. If
     * no arguments were given it stays null, and the concatenation then uses the text "null".
     */
    private String customerId;
    /**
     * Epoch milliseconds. Set in initData from the edited record or the current time, then
     * replaced by each picker choice.
     */
    private long visitTime;
    /**
     * Non-null means edit mode. It prefills the form, supplies the visitId on save, and makes
     * setupToolbar show the delete action.
     */
    private VisitData.VisitInfo visitInfo;//编辑一条记录时使用

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visit_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before setupToolbar, because the toolbar reads visitInfo to decide
        // whether to offer delete.
        initData();
        setupToolbar(getToolBar());
    }

    /**
     * Reads the arguments, fills the type spinner, then either copies the edited record into the
     * widgets or starts a new record at the current time.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getString("CUSTOMER_ID");
            visitInfo = (VisitData.VisitInfo) bundle.getSerializable("VISIT_INFO");
        }
        List<VisitType> types = new ArrayList<>();
        VisitType type1 = new VisitType("1", "电话回访");
        VisitType type2 = new VisitType("2", "面谈回访");
        types.add(type1);
        types.add(type2);
        // ArrayAdapter shows each item's toString(), so the spinner lists labels while save reads
        // the id from the selected VisitType.
        typeAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnVisitType.setAdapter(typeAdapter);
        mSpnVisitType.setVisibility(View.VISIBLE);
        if (visitInfo != null) {
            //编辑回访记录
            mTvTitle.setText(visitInfo.getTitle());
            mTvVisitAddress.setText(visitInfo.getVisitLocation());
            mEtVisitContent.setText(visitInfo.getVisitContent());
            visitTime = visitInfo.getVisitTime();
            // Maps the stored type id to a spinner position by subtracting one, e.g. "2" selects
            // position 1. This depends on the list order matching the ids.
            mSpnVisitType.setSelection(Integer.parseInt(visitInfo.getVisitType()) - 1);
        } else {
            visitTime = System.currentTimeMillis();
        }
        // Shows month, day and 24-hour time without a year. The date text is therefore never blank
        // after this point.
        mTvDate.setText(DateUtil.formatTimestamp("MM-dd HH:mm", visitTime));
    }

    @Override
    protected String getName() {
        return "记录回访";
    }

    /**
     * Pairs the server type id with the label shown in the spinner.
     */
    public class VisitType {
        private String id = "";
        private String label = "";

        public VisitType(String id, String label) {
            this.id = id;
            this.label = label;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Returns true in both branches, so the caller always treats the back press as handled. It
     * leaves directly only when all text fields are blank and visitTime is not positive; otherwise
     * it asks for confirmation.
     */
    @Override
    public boolean onBackPressed() {
        if (StringUtils2.isBlank(mTvTitle.getText().toString())
                && visitTime <= 0
                && StringUtils2.isBlank(mTvVisitAddress.getText().toString())
                && StringUtils2.isBlank(mEtVisitContent.getText().toString())) {
            super.onBackPressed();
            return true;
        }
        // Only a confirm action is wired. Pressing it dismisses the dialog and finishes the whole
        // activity without setting a result.
        CenterDialog.show(getActivity(), null, "是否退出编辑",
                null, null, "确定", new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).show();
        return true;
    }

    @OnClick({R.id.tv_title, R.id.btn_save, R.id.ll_time, R.id.ll_place})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // Both text dialogs start from the current label text and write the confirmed text
                // back into the label; cancel leaves it unchanged.
                EditDialog.showTextInput(getActivity(), "编辑标题", mTvTitle.getText().toString(), 12, "保存",
                        0, new TextInputCallback() {
                            @Override
                            public void onConfirm(String text) {
                                mTvTitle.setText(text);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.ll_place:
                EditDialog.showTextInput(getActivity(), "编辑地址", mTvVisitAddress.getText().toString(), 50, "保存",
                        0, new TextInputCallback() {
                            @Override
                            public void onConfirm(String text) {
                                mTvVisitAddress.setText(text);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                break;
            case R.id.ll_time:
                // The picker opens at the current moment, not at visitTime. The chosen value
                // arrives in dateListener.
                new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                        .setListener(dateListener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .build()
                        .show();
                break;
            case R.id.btn_save:
                // Collects every widget value into a new record first and validates afterwards.
                // Nothing is sent if validation fails.
                VisitData.VisitInfo newDate = new VisitData.VisitInfo();
                String visitType = ((VisitType) mSpnVisitType.getSelectedItem()).getId();
                String title = mTvTitle.getText().toString();
                String address = mTvVisitAddress.getText().toString();
                String mark = mEtVisitContent.getText().toString();
                newDate.setVisitType(visitType);
                newDate.setVisitTime(visitTime);
                newDate.setVisitLocation(address);
                newDate.setVisitContent(mark);
                newDate.setCustid(CryptoUtil.md5("SALT_PLACEHOLDER" + customerId));
                // Only an edited record carries over its visitId.
                if (visitInfo != null) {
                    newDate.setVisitId(visitInfo.getVisitId());
                }
                newDate.setTitle(title);
                if (StringUtils2.isBlank(title)) {
                    ToastUtils.showMessage("请输入标题");
                    return;
                }
                // Checks the displayed date label, not visitTime itself.
                if (StringUtils2.isBlank(mTvDate.getText().toString())) {
                    ToastUtils.showMessage("请选择时间");
                    return;
                }
                // The record is serialized with JsonMapper and sent as a UTF-8 JSON request body.
                String gson = JsonMapper.getInstance().toJson(newDate);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson);
                // The request runs on the io scheduler and its result is handled on the fragment's
                // handler. Unlike delete, save is not retried on timeout.
                addSubscription(ApiFactory.createSecondaryClientApi().saveVisit(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel model) {
                                // Status code 0 counts as success. RESULT_OK and finish return
                                // control to the screen that opened this editor;
                                // VisitTracingFragment reloads for request code 100.
                                if (model.getStatusCode() == 0) {
                                    ToastUtils.showMessage("保存成功");
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else {
                                    ToastUtils.showMessage("保存失败：" + model.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed request is only logged. The user sees no message and
                                // stays on the form.
                                Logger.error(throwable.getMessage());
                            }
                        }));
                break;
            default:
        }
    }

    /**
     * Stores the picked time and refreshes the label in the same format as initData. Cancel keeps
     * the previous value.
     */
    private SlideDateTimeListener dateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            visitTime = date.getTime();
            mTvDate.setText(DateUtil.formatTimestamp("MM-dd HH:mm", visitTime));
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Reachable only from the toolbar delete action, so only in edit mode. Timeouts are retried as
     * TimeoutRetryFunc decides. On isSuccess it shows a toast and finishes without setting a
     * result; a failed model is ignored, and errors are logged and shown as a toast.
     */
    private void deleteVisit(int visitId) {
        addSubscription(ApiFactory.createSecondaryClientApi().deleteVisit(visitId)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            ToastUtils.showMessage("删除成功");
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * 设置Toolbar
     */
    private void setupToolbar(Toolbar toolBar) {
        // Inflates the shared header into the toolbar, centred, with a title and a back arrow that
        // forwards to the activity's back handling.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolBar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolBar.addView(view, layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The delete menu is added only in edit mode and deletes the record identified by the
        // edited record's visitId.
        if (visitInfo != null) {
            TextView tvMenu = (TextView) view.findViewById(R.id.tv_menu);
            tvMenu.setText("删除");
            tvMenu.setVisibility(View.VISIBLE);
            tvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteVisit(visitInfo.getVisitId());
                }
            });
        }
    }

}
