/*
 * Shows one business-trip approval process and lets the user act on it. When the view exists and
 * processModel is set, it fetches the trip detail on an IO thread and fills the bound views on the
 * handler thread. It also copies the first next approver into the shared base fields processTitle,
 * contactPhone and processSubject. Resubmitting opens BusinessGoOutFragment with this process's
 * id, and a RESULT_OK result closes this page.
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
import com.gx.tjyc.ui.process.bean.ProcessDetailChuchai;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 出差流程详情页
 */
public class BusinessGoOutDetailFragment extends ProcessDetailBaseFragment {

    /**
     * These fields are filled by the generated binder and set back to null when it unbinds.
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
    @Bind(R.id.tv_place)
    TextView mTvPlace;
    @Bind(R.id.tv_visit_type)
    TextView mTvVisitType;
    @Bind(R.id.tv_accompany)
    TextView mTvAccompany;
    @Bind(R.id.tv_why)
    TextView mTvWhy;
    @Bind(R.id.tv_remind)
    TextView mTvRemind;
    @Bind(R.id.ll_advice)
    LinearLayout mLlAdvice;
    @Bind(R.id.et_advice)
    EditText mEtAdvice;
    @Bind(R.id.tv_process_state)
    TextView mTvProcessState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id bound above, because the binder's lookups are required.
        return inflater.inflate(R.layout.fragment_process_detail_goout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch begins only after the base view setup, since its callback writes into the
        // bound views.
        loadDetail();
    }

    /**
     * A null data leaves the page blank. Otherwise form and process must be non-null, because they
     * are used without checks.
     */
    private void showChuchaiDetail(ProcessDetailChuchai data) {
        if (data != null) {
            List<NextApprover> nextApprovers = data.getNextApprovers();
            // Only the first next approver is read. If there is none, processTitle, contactPhone
            // and processSubject keep their earlier values.
            if (!StringUtils.isEmpty(nextApprovers)) {
                NextApprover nextApprover = nextApprovers.get(0);
                if(nextApprover != null) {
                    processTitle = nextApprover.getId();
                    contactPhone = nextApprover.getPhone();
                    processSubject = nextApprover.getName();
                }
            }

            ProcessDetailChuchai.ProcessDetailChuchaiForm form = data.getForm();
            ProcessDetailChuchai.ProcessDetailChuchaiProcess process = data.getProcess();
            mTvTitle.setText(form.getName());
            mTvCreator.setText("发起人：" + form.getCreatorName());
            // The creation timestamp is shown in yyyy-MM-dd form after the "发起时间：" prefix.
            mTvCreateTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd",form.getCtime()));
            mTvModule.setText(ModuleBean.getNameByCode(process.getModuleCode()));
            mTvProcess.setText(ProcessBean.getNameByCode(process.getProcessCode()));
            mTvVisitTimeStart.setText(form.getStartTime());
            mTvVisitTimeEnd.setText(form.getEndTime());
            mTvPlace.setText(form.getPlace());
            mTvVisitType.setText(form.getAwayType());

            List<Person> personAccompany = form.getPersonAccompany();
            // Every companion name gets a leading "、", and substring(1) strips the first one. For
            // example, A, B and C become "、A、B、C", then "A、B、C". A null or empty list leaves the
            // view untouched.
            String accompany = "";
            if(personAccompany != null) {
                for(Person p : personAccompany) {
                    accompany += "、" + p.getName();
                }
                if(accompany.length() > 0) {
                    mTvAccompany.setText(accompany.substring(1));
                }
            }
            mTvWhy.setText(form.getNote());
            List<Person> informPersons = form.getInformPersons();
            // The people to notify are joined in the same way. Only a non-empty result is written,
            // so an empty list keeps the layout's default text.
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
            // The status code selects both the label and a color resource. getColor resolves that
            // resource to the color shown.
            mTvProcessState.setTextColor(getResources().getColor(ProcessBean.getProcessStatusColor(processStatus)));

            // When processType is 3, the bottom buttons are not updated. Otherwise the status and
            // the five permission flags go to the base class.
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
        // Showing the advice panel lets the user type the opinion that getOpinion later returns.
        mLlAdvice.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getOpinion() {
        // Returns the raw advice text, which is empty if nothing was typed.
        return mEtAdvice.getText().toString();
    }

    protected void loadDetail() {
        // If processModel is null, no request is made and no progress dialog appears, so the page
        // stays blank.
        if(processModel != null) {
            showProgressDialog();
            addSubscription(
                    ApiFactory.createProcessApi().getAwayOnBizDetail(processModel.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<ProcessApi.ProcessDetailChuchaiModel>() {
                                @Override
                                public void call(ProcessApi.ProcessDetailChuchaiModel model) {
                                    // The dialog closes first on every outcome. An unsuccessful
                                    // response shows nothing and gives no message.
                                    dismissProgressDialog();
                                    if (model.isSuccess()) {
                                        showChuchaiDetail(model.getData());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    // On failure the message is logged at debug level, and the
                                    // user only sees the generic network-error toast.
                                    dismissProgressDialog();
                                    Logger.debug(e.getMessage());
                                    ToastUtils.showNetworkError();
                                }
                            })
            );
        }
    }

    @Override
    protected void resubmitProcess() {
        Bundle b = new Bundle();
        // Only copyId is passed, with no type, unlike the leave page. parseLong throws if the id
        // is not numeric.
        b.putLong("copyId", Long.parseLong(processModel.getId()));
        // The new page opens with request code 100, but onActivityResult reacts to the result code
        // alone.
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, BusinessGoOutFragment.class, b, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this page through the activity's back press. Other results keep it
        // open without reloading.
        if(resultCode == Activity.RESULT_OK) {
            getActivity().onBackPressed();
        }
    }
}
