/*
 * Shows the detail page of one request and, once the view exists, loads that request's detail from
 * the process API. The request runs on an IO thread and the result is delivered on the fragment's
 * handler. bindSignDetail then fills the text views and sets the inherited processTitle,
 * contactPhone and processSubject from the first next approver. It also hands the process's
 * permission flags to the base class's bottom-button logic. Approval input comes from the advice
 * box, which loadApproverInfo reveals. Resubmitting opens AskingForSignFragment with this
 * request's id, and a successful result closes the page.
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
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.ui.process.bean.ModuleBean;
import com.gx.tjyc.ui.process.bean.NextApprover;
import com.gx.tjyc.ui.process.bean.Person;
import com.gx.tjyc.ui.process.bean.ProcessBean;
import com.gx.tjyc.ui.process.bean.ProcessDetailSign;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AskForSignDetailFragment extends ProcessDetailBaseFragment {
    /**
     * These fields are filled by the binder during bind and set back to null by unbind, so they
     * are only usable between the two.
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
    @Bind(R.id.tv_sign_time)
    TextView mTvSignTime;
    @Bind(R.id.tv_reason)
    TextView mTvReason;
    @Bind(R.id.tv_remind)
    TextView mTvRemind;
    @Bind(R.id.tv_process_state)
    TextView mTvProcessState;
    @Bind(R.id.ll_advice)
    LinearLayout mLlAdvice;
    @Bind(R.id.et_advice)
    EditText mEtAdvice;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_detail_sign, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, because the response callback writes straight
        // into the bound views.
        loadProcessDetail();
    }

    @Override
    protected void loadApproverInfo() {
        // Only reveals the advice input. No request is made here, because the approver data shown
        // on this page comes from bindSignDetail.
        mLlAdvice.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getOpinion() {
        // Returns the advice text exactly as typed, untrimmed, so an empty box gives an empty
        // string.
        return mEtAdvice.getText().toString();
    }

    protected void loadProcessDetail() {
        // With no processModel, nothing happens at all: no dialog and no request.
        if (processModel != null) {
            showProgressDialog();
            // The call runs on Schedulers.io, and observeOn moves both callbacks onto the
            // fragment's handler so they may touch views. The subscription is handed to
            // addSubscription.
            addSubscription(ApiFactory.createProcessApi().getSignInAppealDetail(processModel.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ProcessApi.ProcessDetailSignModel>() {
                        @Override
                        public void call(ProcessApi.ProcessDetailSignModel model) {
                            dismissProgressDialog();
                            // On a response that is not a success, the dialog is closed but
                            // nothing is shown and the views keep their placeholders.
                            if (model.isSuccess()) {
                                bindSignDetail(model.getData());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any failure, not only a network one, ends with the progress dialog
                            // closed, the message logged and the same network-error toast.
                            dismissProgressDialog();
                            Logger.debug(throwable.getMessage());
                            ToastUtils.showNetworkError();
                        }
                    }));
        }
    }

    private void bindSignDetail(ProcessDetailSign data) {
        if (data != null) {
            List<NextApprover> nextApprovers = data.getNextApprovers();
            if (!StringUtils.isEmpty(nextApprovers)) {
                // Only the first approver in the list is used. Any further entries are ignored.
                NextApprover nextApprover = nextApprovers.get(0);
                if (nextApprover != null) {
                    // These inherited fields are set only when a first approver exists, so
                    // otherwise they keep whatever value they already held.
                    processTitle = nextApprover.getId();
                    contactPhone = nextApprover.getPhone();
                    processSubject = nextApprover.getName();
                }
            }
            ProcessDetailSign.ProcessDetailSignForm form = data.getForm();
            ProcessDetailSign.ProcessDetailSignProcess process = data.getProcess();
            mTvTitle.setText(form.getName());
            mTvCreator.setText("发起人：" + form.getCreatorName());
            // ctime is rendered date-only as yyyy-MM-dd, dropping the time of day.
            mTvCreateTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", form.getCtime()));
            mTvModule.setText(ModuleBean.getNameByCode(process.getModuleCode()));
            mTvProcess.setText(ProcessBean.getNameByCode(process.getProcessCode()));
            // Start and end are joined with a single space, with no other separator.
            mTvSignTime.setText(form.getStartTime() + " " + form.getEndTime());
            mTvReason.setText(form.getAppealTypeText());
            List<Person> informPersons = form.getInformPersons();
            if (informPersons != null) {
                // Each name is prefixed with "、", and then the leading one is dropped. For
                // example, names A and B build "、A、B", and substring(1) gives "A、B". An empty list
                // leaves str empty, so tv_remind is not changed.
                String str = "";
                for (Person person : informPersons) {
                    str += ("、" + person.getName());
                }
                if (str.length() > 0) {
                    mTvRemind.setText(str.substring(1));
                }
            }
            // The same status code picks both the state label and its colour resource.
            int status = process.getProcessStatus();
            mTvProcessState.setText(ProcessBean.getProcessStatusFromCode(status));
            mTvProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(status)));
            // When processType is 3, the bottom buttons are not updated from this response.
            if (processType != 3) {
                int canApprove = process.getCanApprove();
                int canCallBack = process.getCanCallBack();
                int canRemind = process.getCanRemind();
                int canCancel = process.getCanCancel();
                int canResubmit = process.getCanReSubmit();
                updateBottomButtons(process.getProcessStatus(), canApprove, canCallBack, canRemind, canCancel, canResubmit);
            }
        }
    }

    @Override
    protected void resubmitProcess() {
        Bundle args = new Bundle();
        // copyId must parse as a long. A non-numeric id makes parseLong throw before the form
        // opens. The result comes back here under request code 100.
        args.putLong("copyId", Long.parseLong(processModel.getId()));
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, AskingForSignFragment.class, args, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, whatever the request code, closes this detail page by going back.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().onBackPressed();//关闭当前页面
        }
    }
}
