/*
 * Shows one business-trip process in detail. onCreate starts an asynchronous fetch, and bindDetail
 * copies the result into the bound views and picks the bottom bar. That bar offers feedback
 * editing, feedback printing, or the approval buttons managed by the base class. The evaluation
 * row opens the feedback steps with request 1000, and a true KEY_SUBMIT_RESULT on return reloads
 * the detail. Resubmitting opens a new trip form seeded with this process id, and a successful
 * return closes this screen.
 */
package com.gx.tjyc.ui.process.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.process.ProcessApi;
import com.gx.tjyc.ui.process.ProcessDetailBaseFragment;
import com.gx.tjyc.ui.process.bean.ModuleBean;
import com.gx.tjyc.ui.process.bean.NextApprover;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessBean;
import com.gx.tjyc.ui.process.bean.ProcessDetailTravel;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TravelDetailFragment extends ProcessDetailBaseFragment {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_creator)
    TextView mTvCreator;
    @Bind(R.id.tv_create_time)
    TextView mTvCreateTime;
    @Bind(R.id.tv_module)
    TextView mTvModule;
    @Bind(R.id.tv_process)
    TextView mTvProcess;
    @Bind(R.id.tv_department)
    TextView mTvDepartment;
    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.tv_purpose)
    TextView mTvPurpose;
    @Bind(R.id.tv_visit_time_start)
    TextView mTvVisitTimeStart;
    @Bind(R.id.tv_visit_time_end)
    TextView mTvVisitTimeEnd;
    @Bind(R.id.tv_area)
    TextView mTvArea;
    @Bind(R.id.tv_place)
    TextView mTvPlace;
    @Bind(R.id.tv_traffic_type)
    TextView mTvTrafficType;
    @Bind(R.id.tv_client_name)
    TextView mTvClientName;
    @Bind(R.id.tv_client_contact)
    TextView mTvClientContact;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_accompany)
    TextView mTvAccompany;
    @Bind(R.id.tv_budget)
    TextView mTvBudget;
    @Bind(R.id.tv_budget_money)
    TextView mTvBudgetMoney;
    @Bind(R.id.tv_status)
    TextView mTvStatus;
    @Bind(R.id.tv_remind)
    TextView mTvRemind;
    @Bind(R.id.ll_advice)
    LinearLayout mLlAdvice;
    @Bind(R.id.et_advice)
    EditText mEtAdvice;
    @Bind(R.id.rl_evaluation)
    RelativeLayout mRlEvaluation;
    @Bind(R.id.rl_print)
    RelativeLayout mRlPrint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fetch starts as soon as the fragment is created; its result is delivered later
        // through the fragment's handler.
        loadDetail();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_detail_travel, container, false);
    }

    @Override
    protected void loadApproverInfo() {
        // The approver view here only reveals the advice box; getOpinion then reads from it.
        mLlAdvice.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getOpinion() {
        // Returns the trimmed advice text, so input made only of spaces yields an empty string.
        return mEtAdvice.getText().toString().trim();
    }

    protected void loadDetail() {
        // Without a process model there is no id to request, so no dialog is shown and nothing is
        // fetched.
        if (processModel == null) return;

        showProgressDialog();

        // The request runs on the io scheduler and is retried through TimeoutRetryFunc. Results
        // are observed on the fragment's handler, so views are touched there. Registering through
        // addSubscription hands the subscription to the base class.
        addSubscription(ApiFactory.createProcessApi().getBizTripDetail(processModel.getId())
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessDetailTravelModel>() {
                    @Override
                    public void call(ProcessApi.ProcessDetailTravelModel processDetailTravelModel) {
                        // The progress dialog is dismissed on both the success and the error path.
                        dismissProgressDialog();

                        // An unsuccessful response leaves the views unchanged and shows no
                        // message.
                        if (processDetailTravelModel.isSuccess()) {
                            bindDetail(processDetailTravelModel.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();

                        Logger.info(throwable.getMessage());

                        // A thrown error is logged by its message, and the user sees a generic
                        // network toast.
                        ToastUtils.showNetworkError();
                    }
                })
        );
    }

    private void bindDetail(ProcessDetailTravel detail) {
        // A null detail leaves the screen as it is.
        if (detail != null) {
            List<NextApprover> nextApprovers = detail.getNextApprovers();
            if (!StringUtils.isEmpty(nextApprovers)) {
                // Only the first next approver is used. Its id, phone and name go into the base
                // fields processTitle, contactPhone and processSubject.
                NextApprover approver = nextApprovers.get(0);
                if (approver != null) {
                    processTitle = approver.getId();
                    contactPhone = approver.getPhone();
                    processSubject = approver.getName();
                }
            }

            // From here on, form and process are read without null checks.
            ProcessDetailTravel.ProcessDetailTravelForm form = detail.getForm();
            ProcessDetailTravel.ProcessDetailTravelProcess process = detail.getProcess();

            mTvTitle.setText(form.getName());
            mTvCreator.setText("发起人：" + form.getCreatorName());
            // The creation time is formatted as a date only, with the pattern yyyy-MM-dd.
            mTvCreateTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", form.getCtime()));
            mTvModule.setText(ModuleBean.getNameByCode(process.getModuleCode()));
            mTvProcess.setText(ProcessBean.getNameByCode(process.getProcessCode()));
            mTvDepartment.setText(form.getBizLine());
            mTvType.setText(form.getTripType());
            mTvPurpose.setText(form.getTripPurpose());
            mTvVisitTimeStart.setText(form.getStartTime());
            mTvVisitTimeEnd.setText(form.getEndTime());
            mTvArea.setText(form.getArea());
            mTvPlace.setText(form.getPlace());
            mTvTrafficType.setText(form.getTrafficWays());
            mTvClientName.setText(form.getCustomer());
            mTvClientContact.setText(form.getCustomerContactName());
            mTvPhone.setText(form.getCustomerContactPhone());

            List<Person> persons = form.getPersonAccompany();
            if (persons != null) {
                // Each name is prefixed with "、". For [A, B] this builds "、A、B", and substring(1)
                // trims it to "A、B".
                String accompany = "";
                for (Person person : persons) {
                    accompany += "、" + person.getName();
                }
                // An empty list builds an empty string, so the accompany view keeps whatever text
                // it had.
                if (accompany.length() > 0) {
                    mTvAccompany.setText(accompany.substring(1));
                }
            }

            mTvBudget.setText(form.getBudgetType());
            // Appending "" turns the budget amount into text.
            mTvBudgetMoney.setText(form.getBudgetMoney() + "");

            persons = form.getInformPersons();
            if (persons != null) {
                String remind = "";
                for (Person person : persons) {
                    // Builds the reminded names the same way as the accompany list, with the
                    // leading separator dropped below.
                    remind += "、" + person.getName();
                }
                if (remind.length() > 0) {
                    mTvRemind.setText(remind.substring(1));
                }
            }

            int status = process.getProcessStatus();
            // The label and its colour both come from the same status code.
            mTvStatus.setText(ProcessBean.getProcessStatusFromCode(status));
            mTvStatus.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(status)));

            // When processType is 3, no bottom buttons are configured here.
            if (processType != 3) {

                // The checks run in priority order: feedback editing first, then printing, then
                // the regular approval buttons.
                if (process.isCanEditFeedback()) {
                    mLlBottom.setVisibility(View.VISIBLE);
                    mRlEvaluation.setVisibility(View.VISIBLE);
                    mRlPrint.setVisibility(View.GONE);
                } else if (process.isCanPrintFeedback()) {
                    mLlBottom.setVisibility(View.VISIBLE);
                    mRlEvaluation.setVisibility(View.GONE);
                    mRlPrint.setVisibility(View.VISIBLE);
                } else {
                    int canApprove = process.getCanApprove();
                    int canCallBack = process.getCanCallBack();
                    int canRemind = process.getCanRemind();
                    int canCancel = process.getCanCancel();
                    int canReSubmit = process.getCanReSubmit();

                    // The base class decides the approval buttons from the status and the five
                    // permission flags.
                    updateBottomButtons(process.getProcessStatus(), canApprove, canCallBack, canRemind, canCancel, canReSubmit);
                }
            }
        }
    }

    @Override
    protected void resubmitProcess() {
        Bundle bundle = new Bundle();
        // The process id string is parsed as a long, so a non-numeric id throws here. Request code
        // 100 ties the result to closing this screen.
        bundle.putLong("copyId", Long.parseLong(processModel.getId()));
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                BusinessTravelFirstFragment.class, bundle, 100);
    }

    @OnClick({R.id.rl_evaluation, R.id.rl_print})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_evaluation:
                Bundle bundle = new Bundle();
                // This parses the same id as an int for the feedback steps; an id beyond the int
                // range throws.
                bundle.putInt("KEY_PROCESS_ID", Integer.parseInt(processModel.getId()));
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                        EvaluationFirstFragment.class, bundle, 1000);
                break;
            case R.id.rl_print:
                printForm();
                break;
        }
    }

    protected void printForm() {
        // Printing needs the process id, so nothing happens without a model.
        if (processModel == null) return;

        showProgressDialog("请求中...");

        addSubscription(ApiFactory.createProcessApi().getBizTripPrintFeedback(processModel.getId())
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissProgressDialog();

                        // Only a successful response shows the dialog; a failed response closes
                        // the progress dialog silently.
                        if (baseModel.isSuccess()) {
                            CenterDialog.show(getActivity(), null,
                                    "已发送到内网邮箱，请下载打印并提交到财务", null, null, "知道了",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View v) {
                                            // The dialog's single button only dismisses it.
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();

                        Logger.info(throwable.getMessage());

                        ToastUtils.showNetworkError();
                    }
                })
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // A successful resubmission returns with code 100, and this screen then closes
                    // itself by a back press.
                    getActivity().onBackPressed();
                    break;
                case 1000://标示提交反馈返回
                    // The detail is reloaded only when the feedback steps report a true
                    // KEY_SUBMIT_RESULT; a null intent changes nothing.
                    if (data != null) {
                        if (data.getBooleanExtra("KEY_SUBMIT_RESULT", false)) {
                            loadDetail();
                        }
                    }
                    break;
            }
        }
    }

}
