/*
 * Shows the details of one leave request of this kind and lets the base fragment's approval
 * actions work on it. Once the view exists, loadDetail fetches the record by processModel's id on
 * an IO thread and hands it back through the fragment's handler. fillDetail copies form, process
 * and leave-year values into the bound views, stores the first next approver in inherited fields,
 * and sets the bottom buttons from the process flags. getOpinion and loadApproverInfo supply the
 * approval comment box to the base class. resubmitProcess opens HunjiaFragment with this id as a
 * copy source and closes this screen when that returns OK.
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
 * 婚假
 */
public class HunjiaDetailFragment extends ProcessDetailBaseFragment {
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
    @Bind(R.id.tv_why)
    TextView mTvWhy;
    @Bind(R.id.tv_gift)
    TextView mTvGift;
    @Bind(R.id.tv_receiver)
    TextView mTvReceiver;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.ll_hunjia_gift_layout)
    LinearLayout mLlHunjiaGiftLayout;
    @Bind(R.id.tv_remind)
    TextView mTvRemind;
    @Bind(R.id.ll_advice)
    LinearLayout mLlAdvice;
    @Bind(R.id.et_advice)
    EditText mEtAdvice;
    @Bind(R.id.tv_process_state)
    TextView mTvProcessState;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_detail_hunjia, container, false);
    }

    /**
     * Does nothing for null data; form, process and leaveYear are read without checks, so a
     * response that carries data must carry all three.
     */
    private void fillDetail(ProcessDetailQingjia data) {
        if (data != null) {
            List<NextApprover> nextApprovers = data.getNextApprovers();
            // Only the first entry is used; its id, phone and name go into the inherited fields
            // processTitle, contactPhone and processSubject.
            if (!StringUtils.isEmpty(nextApprovers)) {
                NextApprover nextApprover = nextApprovers.get(0);
                if (nextApprover != null) {
                    processTitle = nextApprover.getId();
                    contactPhone = nextApprover.getPhone();
                    processSubject = nextApprover.getName();
                }
            }
            ProcessDetailQingjia.ProcessDetailQingjiaForm form = data.getForm();
            ProcessDetailQingjia.ProcessDetailQingjiaProcess process = data.getProcess();
            ProcessDetailQingjia.LeaveYear leaveYear = data.getLeaveYear();

            processCode = form.getLeaveType();
            mTvType.setText(getLeaveTypeName(processCode));
            String condoleType = form.getCondoleType();
            // Option A shows its label and hides mLlHunjiaGiftLayout; option B shows its label and
            // leaves the layout's visibility as it is; any other value leaves mTvGift unchanged.
            if ("A".equals(condoleType)) {
                mTvGift.setText("A.额外3天有薪假(不与婚假冲突)");
                mLlHunjiaGiftLayout.setVisibility(View.GONE);
            } else if ("B".equals(condoleType)) {
                mTvGift.setText("B.温馨套餐(价值1000元左右家居用品)");
            }

            mTvReceiver.setText(form.getReceivePeople());
            mTvPhone.setText(form.getPhone());
            mTvAddress.setText(form.getReceiveAddr());
            mTvTitle.setText(form.getName());
            mTvCreator.setText("发起人：" + form.getCreatorName());
            mTvCreateTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", form.getCtime()));
            mTvModule.setText(ModuleBean.getNameByCode(process.getModuleCode()));
            mTvProcess.setText(ProcessBean.getNameByCode(process.getProcessCode()));
            mTvVisitTimeStart.setText(form.getStartTime());
            mTvVisitTimeEnd.setText(form.getEndTime());
            // Concatenation with "" hands setText a String, so a numeric day count is shown as
            // text rather than taken as a resource id.
            mTvDays.setText(form.getLeaveDay() + "");
            mTvDaysAlready.setText(leaveYear.getThisRest() + "");
            mTvWhy.setText(form.getLeaveReason());
            String remind = "";
            List<Person> informPersons = form.getInformPersons();
            // Each name is added with a leading 、, then the first character is cut off: for Li and
            // Wang, remind becomes "、Li、Wang" and then "Li、Wang"; an empty list leaves mTvRemind
            // unchanged.
            if (informPersons != null) {
                for (Person person : informPersons) {
                    remind += "、" + person.getName();
                }
                if (remind.length() > 0) {
                    mTvRemind.setText(remind.substring(1));
                }
            }

            int processStatus = process.getProcessStatus();
            mTvProcessState.setText(ProcessBean.getProcessStatusFromCode(processStatus));
            // Status text and colour are both derived from the same code, so they always change
            // together.
            mTvProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(processStatus)));

            // When processType is 3 the bottom buttons stay as they were; otherwise the status and
            // the five permission flags decide what updateBottomButtons shows.
            if (processType != 3) {
                int canApprove = process.getCanApprove();
                int canCallBack = process.getCanCallBack();
                int canRemind = process.getCanRemind();
                int canCancel = process.getCanCancel();
                int canReSubmit = process.getCanReSubmit();
                updateBottomButtons(process.getProcessStatus(), canApprove, canCallBack, canRemind, canCancel, canReSubmit);
            }
        }
    }

    @Override
    protected void loadApproverInfo() {
        // Makes the opinion box visible; getOpinion reads whatever the user typed into it.
        mLlAdvice.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getOpinion() {
        return mEtAdvice.getText().toString();
    }

    protected void loadDetail() {
        showProgressDialog();

        // The request runs on Schedulers.io and both callbacks run through the fragment's handler,
        // so view updates happen there; addSubscription keeps the subscription with the base
        // fragment.
        addSubscription(ApiFactory.createProcessApi()
                .getLeaveDetail(processModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<ProcessApi.ProcessDetailQingjiaModel>() {
                            @Override
                            public void call(ProcessApi.ProcessDetailQingjiaModel model) {
                                // Both callbacks dismiss the dialog; a reply whose isSuccess is
                                // false shows nothing further.
                                dismissProgressDialog();

                                if (model.isSuccess()) {
                                    fillDetail(model.getData());
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                Logger.debug(throwable.getMessage());
                                ToastUtils.showNetworkError();
                            }
                        }
                        ));
    }

    @Override
    protected void resubmitProcess() {
        Bundle args = new Bundle();
        // Long.parseLong throws NumberFormatException if the id is not a decimal number; request
        // code 100 is what onActivityResult later receives.
        args.putLong("copyId", Long.parseLong(processModel.getId()));
        FragmentNavigator.startFragmentFromFragmentForResult(this, HunjiaFragment.class, args, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result closes this detail screen through
        // the activity's back handling.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because fillDetail writes straight into the
        // bound views.
        loadDetail();
    }
}
