/*
 * Shows one leave-approval process and lets the user act on it. Once the view is created, the
 * detail for processModel's id is fetched on an IO thread, and the response is delivered on the
 * fragment's handler thread, where the bound views are filled. While filling the views it also
 * sets the shared base-class fields processTitle, contactPhone, processSubject and processCode,
 * which later actions rely on. Resubmitting opens QitajiaFragment prefilled from this process, and
 * a RESULT_OK result closes this page with a back press.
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
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.process.bean.ModuleBean;
import com.gx.tjyc.ui.process.bean.NextApprover;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessBean;
import com.gx.tjyc.ui.process.bean.ProcessDetailQingjia;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 请假流程详情页
 */
public class BingjiaDetailFragment extends ProcessDetailBaseFragment {
    /**
     * Every field below is assigned by the generated binder and is null once it unbinds.
     */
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
    @Bind(R.id.tv_visit_time_start)
    TextView mTvVisitTimeStart;
    @Bind(R.id.tv_visit_time_end)
    TextView mTvVisitTimeEnd;
    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.tv_days)
    TextView mTvDays;
    @Bind(R.id.tv_days_already)
    TextView mTvDaysAlready;
    @Bind(R.id.tv_why)
    TextView mTvWhy;
    @Bind(R.id.tv_process_state)
    TextView mTvProcessState;
    @Bind(R.id.tv_remind)
    TextView mTvRemind;
    @Bind(R.id.et_advice)
    EditText mEtAdvice;
    @Bind(R.id.ll_advice)
    LinearLayout mLlAdvice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so it is only returned and not added to
        // container here.
        return inflater.inflate(R.layout.fragment_process_detail_bingjia, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after super.onViewCreated has run, because its callback writes
        // straight into the bound views.
        loadDetail();
    }

    /**
     * A null data does nothing. Otherwise form, process and leaveYear must all be non-null,
     * because they are dereferenced without checks.
     */
    private void showQingjiaDetail(ProcessDetailQingjia data) {

        if (data != null) {
            List<NextApprover> nextApprovers = data.getNextApprovers();
            // Only the first approver is used. If the list is empty by StringUtils.isEmpty, or its
            // first entry is null, the three base fields keep their previous values.
            if (!StringUtils.isEmpty(nextApprovers)) {
                NextApprover nextApprover = nextApprovers.get(0);
                if(nextApprover != null) {
                    processTitle = nextApprover.getId();
                    contactPhone = nextApprover.getPhone();
                    processSubject = nextApprover.getName();
                }
            }

            ProcessDetailQingjia.ProcessDetailQingjiaForm form = data.getForm();
            ProcessDetailQingjia.ProcessDetailQingjiaProcess process = data.getProcess();
            ProcessDetailQingjia.LeaveYear leaveYear = data.getLeaveYear();
            // processCode keeps the leave type code. resubmitProcess later passes it on as
            // tag_type, so it must be set before resubmitting.
            processCode = form.getLeaveType();
            mTvType.setText(getLeaveTypeName(processCode));
            mTvTitle.setText(form.getName());
            mTvCreator.setText("发起人：" + form.getCreatorName());
            // ctime is formatted as a date only, for example "发起时间：" followed by text shaped like
            // 2020-01-31.
            mTvCreateTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd",form.getCtime()));
            mTvModule.setText(ModuleBean.getNameByCode(process.getModuleCode()));
            mTvProcess.setText(ProcessBean.getNameByCode(process.getProcessCode()));
            mTvVisitTimeStart.setText(form.getStartTime());
            mTvVisitTimeEnd.setText(form.getEndTime());
            // Concatenating with "" hands setText a string. A bare int would be read as a string
            // resource id.
            mTvDays.setText("" + form.getLeaveDay());
            mTvDaysAlready.setText(leaveYear.getThisRest() + "");
            mTvWhy.setText(form.getLeaveReason());

            List<Person> informPersons = form.getInformPersons();
            // The names are joined with a leading "、" for each name, and substring(1) removes the
            // first one. For example, A and B become "、A、B", then "A、B". A null or empty list
            // leaves mTvRemind unchanged.
            String informer = "";
            if(informPersons != null) {
                for(Person p : informPersons) {
                    informer += "、" + p.getName();
                }
                if(informer.length() > 0) {
                    mTvRemind.setText(informer.substring(1));
                }
            }

            int processStatus = process.getProcessStatus();
            mTvProcessState.setText(ProcessBean.getProcessStatusFromCode(processStatus));
            // getProcessStatusColor yields a color resource id, which getResources().getColor
            // turns into the actual color value.
            mTvProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(processStatus)));

            // When processType is 3, the bottom buttons are not updated. Otherwise the five
            // permission flags from the response go to the base class along with the status.
            if(processType != 3) {
                int approve = process.getCanApprove();
                int callback = process.getCanCallBack();
                int remind = process.getCanRemind();
                int cancel = process.getCanCancel();
                int resubmit = process.getCanReSubmit();
                updateBottomButtons(process.getProcessStatus(), approve, callback, remind, cancel, resubmit);
            }
        }
    }

    @Override
    protected void loadApproverInfo() {
        // Makes the advice panel visible so that getOpinion has text to read when the base class
        // asks for it.
        mLlAdvice.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getOpinion() {
        // Returns whatever is typed in the advice box, which may be an empty string.
        return mEtAdvice.getText().toString();
    }

    protected void loadDetail() {
        // The progress dialog is dismissed on both the success path and the error path. The
        // subscription is handed to the base class through addSubscription.
        showProgressDialog();
        addSubscription(
                ApiFactory.createProcessApi().getLeaveDetail(processModel.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ProcessApi.ProcessDetailQingjiaModel>() {
                            @Override
                            public void call(ProcessApi.ProcessDetailQingjiaModel model) {
                                dismissProgressDialog();
                                // A response that is not successful only closes the dialog. The
                                // views stay empty and no message is shown.
                                if (model.isSuccess()) {
                                    showQingjiaDetail(model.getData());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // Network or parsing failures close the dialog, log the message
                                // and show the generic network-error toast.
                                dismissProgressDialog();
                                Logger.debug(e.getMessage());
                                ToastUtils.showNetworkError();
                            }
                        })
        );
    }

    @Override
    protected void resubmitProcess() {
        Bundle b = new Bundle();
        // The process id is parsed as a long, so an id that is not numeric throws
        // NumberFormatException.
        b.putLong("copyId", Long.parseLong(processModel.getId()));
        b.putString("tag_type", processCode);
        // The new page opens with request code 100. onActivityResult does not check the request
        // code.
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, QitajiaFragment.class, b, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result from any request closes this detail page. Other result codes leave it
        // open.
        if(resultCode == Activity.RESULT_OK) {
            getActivity().onBackPressed();
        }
    }
}
