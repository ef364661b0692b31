/*
 * Shows the details of one annual-leave request and fills in the hooks that
 * ProcessDetailBaseFragment uses for approval and resubmission. When the view is created,
 * loadDetail fetches the leave detail for processModel's id off the main thread. The result goes
 * to fillDetail, which writes it into the bound views and into shared base fields (processTitle,
 * contactPhone, processSubject, processCode). Last, fillDetail passes the status and permission
 * flags to updateBottomButtons. The base class calls loadApproverInfo, getOpinion and
 * resubmitProcess. A resubmission is opened for a result, and an OK result closes this screen.
 */
package com.gx.tjyc.ui.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.process.bean.ModuleBean;
import com.gx.tjyc.ui.process.bean.NextApprover;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessBean;
import com.gx.tjyc.ui.process.bean.ProcessDetailQingjia;
import com.gx.tjyc.util.ToastUtils;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 年假流程详情
 */
public class NianjiaDetailFragment extends ProcessDetailBaseFragment {

    /**
     * Both the text and the colour come from the process status code in fillDetail.
     */
    @Bind(R.id.tv_process_state)
    TextView mTvProcessState;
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
    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.tv_visit_time_start)
    TextView mTvVisitTimeStart;
    @Bind(R.id.tv_visit_time_end)
    TextView mTvVisitTimeEnd;
    @Bind(R.id.tv_days)
    TextView mTvDays;
    @Bind(R.id.tv_days_already)
    TextView mTvDaysAlready;
    @Bind(R.id.tv_days_last)
    TextView mTvDaysLast;
    @Bind(R.id.tv_why)
    TextView mTvWhy;
    @Bind(R.id.tv_remind)
    TextView mTvRemind;
    /**
     * The layout sets how this starts out; only loadApproverInfo changes it, making it visible.
     */
    @Bind(R.id.ll_advice)
    LinearLayout mLlAdvice;
    @Bind(R.id.et_advice)
    EditText mEtAdvice;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the caller decides where the content view goes.
        return inflater.inflate(R.layout.fragment_process_detail_nianjia, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs before loadDetail, whose callback writes into the bound views.
        super.onViewCreated(view, savedInstanceState);

        loadDetail();
    }

    @Override
    protected void loadApproverInfo() {
        mLlAdvice.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getOpinion() {
        // An empty box gives an empty string, which is passed on as the opinion.
        return mEtAdvice.getText().toString();
    }

    @Override
    protected void resubmitProcess() {
        Bundle args = new Bundle();
        // Long.parseLong throws NumberFormatException if the process id is not purely numeric.
        args.putLong("copyId", Long.parseLong(processModel.getId()));
        // Request code 100 is not checked again, because onActivityResult looks only at the result
        // code.
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, NianjiaFragment.class, args, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from any request, closes this detail screen, for example after a
        // resubmission.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().onBackPressed();
        }
    }

    protected void loadDetail() {

        // Both the success and the error callbacks dismiss the dialog, so it never stays open
        // after the call ends.
        showProgressDialog();

        // The subscription is handed to the base class through addSubscription rather than kept
        // here.
        addSubscription(
                ApiFactory.createProcessApi().getLeaveDetail(processModel.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ProcessApi.ProcessDetailQingjiaModel>() {
                            @Override
                            public void call(ProcessApi.ProcessDetailQingjiaModel processDetailQingjiaModel) {

                                dismissProgressDialog();

                                // A response that is not successful only closes the dialog: no
                                // fields change and no toast is shown.
                                if (processDetailQingjiaModel.isSuccess()) {
                                    fillDetail(processDetailQingjiaModel.getData());
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                Logger.debug(throwable.getMessage());
                                // Any failure, whatever its cause, shows the same generic
                                // network-error toast.
                                ToastUtils.showNetworkError();
                            }
                        })
        );
    }

    private void fillDetail(ProcessDetailQingjia data) {

        // When data is null, every view keeps its previous contents.
        if (data != null) {

            List<NextApprover> nextApprovers = data.getNextApprovers();
            // Only the first next approver is used; its id, phone and name go into the base fields
            // processTitle, contactPhone and processSubject.
            if (!StringUtils.isEmpty(nextApprovers)) {
                NextApprover approver = nextApprovers.get(0);
                if (approver != null) {
                    processTitle = approver.getId();
                    contactPhone = approver.getPhone();
                    processSubject = approver.getName();
                }
            }

            ProcessDetailQingjia.ProcessDetailQingjiaForm form = data.getForm();
            ProcessDetailQingjia.ProcessDetailQingjiaProcess process = data.getProcess();
            ProcessDetailQingjia.LeaveYear leaveYear = data.getLeaveYear();

            // processCode keeps the raw leave type, and getLeaveTypeName turns it into display
            // text.
            processCode = form.getLeaveType();
            mTvType.setText(getLeaveTypeName(processCode));
            // The rest counts are numbers; adding an empty string turns them into text.
            mTvDaysLast.setText(leaveYear.getThisTodoRest() + "");
            mTvTitle.setText(form.getName());
            mTvCreator.setText("发起人：" + form.getCreatorName());
            mTvCreateTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", form.getCtime()));
            mTvModule.setText(ModuleBean.getNameByCode(process.getModuleCode()));
            mTvProcess.setText(ProcessBean.getNameByCode(process.getProcessCode()));
            mTvVisitTimeStart.setText(form.getStartTime());
            mTvVisitTimeEnd.setText(form.getEndTime());
            mTvDays.setText(form.getLeaveDay() + "");
            mTvDaysAlready.setText(leaveYear.getThisRest() + "");
            mTvWhy.setText(form.getLeaveReason());

            List<Person> informPersons = form.getInformPersons();
            if (informPersons != null) {
                // Each name is added with a leading separator, then the first character is cut
                // off. For example, with names A and B this builds "、A、B" and shows "A、B". An
                // empty list leaves the string empty and the view unchanged.
                String remind = "";
                for (Person person : informPersons) {
                    remind += "、" + person.getName();
                }
                if (remind.length() > 0) {
                    mTvRemind.setText(remind.substring(1));
                }
            }

            int processStatus = process.getProcessStatus();
            mTvProcessState.setText(ProcessBean.getProcessStatusFromCode(processStatus));
            // getProcessStatusColor gives a colour resource id, which getResources().getColor
            // turns into the actual colour.
            mTvProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(processStatus)));

            // process type 3 shows no action buttons
            if (processType != 3) {

                // These flags from the server are passed straight through; the base class decides
                // which buttons to show from them.
                int canApprove = process.getCanApprove();
                int canCallBack = process.getCanCallBack();
                int canRemind = process.getCanRemind();
                int canCancel = process.getCanCancel();
                int canReSubmit = process.getCanReSubmit();

                // The same status code that set the label above is passed again here.
                updateBottomButtons(process.getProcessStatus(), canApprove, canCallBack, canRemind, canCancel, canReSubmit);
            }
        }

    }
}
