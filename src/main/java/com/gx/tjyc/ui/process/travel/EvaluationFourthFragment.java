/*
 * Last step of the wizard: it reads feedback from its arguments, lets the user pick one of four
 * self-ratings shown as single-choice checked texts, and submits the whole feedback as JSON to the
 * process API. The rating is stored as the string 1 to 4 and mapped back to the widgets on view
 * creation. After the server accepts the submission and the user closes the confirmation dialog,
 * submitted is set and the fragment goes back, which reports the success to the step that opened
 * it.
 */
package com.gx.tjyc.ui.process.travel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.process.bean.Feedback;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EvaluationFourthFragment extends EvaluationBaseFragment {
    @Bind(R.id.ctv_rate_1)
    CheckedTextView mCtvRate1;
    @Bind(R.id.ctv_rate_2)
    CheckedTextView mCtvRate2;
    @Bind(R.id.ctv_rate_3)
    CheckedTextView mCtvRate3;
    @Bind(R.id.ctv_rate_4)
    CheckedTextView mCtvRate4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFeedback();
    }

    private void loadFeedback() {
        // The previous step must pass a Feedback under KEY_SUBMIT_DATA; its id becomes processId.
        feedback = (Feedback) getArguments().getSerializable("KEY_SUBMIT_DATA");
        processId = feedback.getId();
    }

    private void restoreRating() {
        // A stored rating clears every option and checks the matching one; with no rating yet,
        // option 1 is checked by default.
        if (!StringUtils.isEmpty(feedback.getSelfRating())) {
            mCtvRate1.setChecked(false);
            mCtvRate2.setChecked(false);
            mCtvRate3.setChecked(false);
            mCtvRate4.setChecked(false);
            switch (feedback.getSelfRating()) {
                case "1":
                    mCtvRate1.setChecked(true);
                    break;
                case "2":
                    mCtvRate2.setChecked(true);
                    break;
                case "3":
                    mCtvRate3.setChecked(true);
                    break;
                case "4":
                    mCtvRate4.setChecked(true);
                    break;
            }
        } else {
            mCtvRate1.setChecked(true);
        }
    }

    @Override
    void saveInput() {
        // Reads the first checked option in order; when none is checked the rating becomes empty,
        // which submit rejects.
        if (mCtvRate1.isChecked()) {
            feedback.setSelfRating("1");
        } else if (mCtvRate2.isChecked()) {
            feedback.setSelfRating("2");
        } else if (mCtvRate3.isChecked()) {
            feedback.setSelfRating("3");
        } else if (mCtvRate4.isChecked()) {
            feedback.setSelfRating("4");
        } else {
            feedback.setSelfRating("");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluation_fourth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        // Marks steps 1 to 3 finished with green lines and step 4 as current.
        setCurrentStep(4);
        restoreRating();
    }

    @OnClick({R.id.ctv_rate_1, R.id.ctv_rate_2, R.id.ctv_rate_3, R.id.ctv_rate_4 ,R.id.ll_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctv_rate_1:
                // Each option clears the other three and toggles itself, so tapping the checked
                // option again leaves none checked: with rating 2 selected, tapping 2 gives an
                // empty rating.
                mCtvRate1.toggle();
                mCtvRate2.setChecked(false);
                mCtvRate3.setChecked(false);
                mCtvRate4.setChecked(false);
                break;
            case R.id.ctv_rate_2:
                mCtvRate1.setChecked(false);
                mCtvRate2.toggle();
                mCtvRate3.setChecked(false);
                mCtvRate4.setChecked(false);
                break;
            case R.id.ctv_rate_3:
                mCtvRate1.setChecked(false);
                mCtvRate2.setChecked(false);
                mCtvRate3.toggle();
                mCtvRate4.setChecked(false);
                break;
            case R.id.ctv_rate_4:
                mCtvRate1.setChecked(false);
                mCtvRate2.setChecked(false);
                mCtvRate3.setChecked(false);
                mCtvRate4.toggle();
                break;
            case R.id.ll_commit:
                submit();
                break;
        }
    }

    private void submit() {
        if (feedback != null) {
            // Copies the current choice into feedback before checking it, so validation sees what
            // is on screen.
            saveInput();
            if (StringUtils.isEmpty(feedback.getSelfRating())) {
                ToastUtils.showMessage("请选择活动效果");
            } else {
                showProgressDialog("正在提交...");
                // The whole feedback object is serialized into a UTF-8 JSON request body.
                String json = JsonMapper.getInstance().toJson(feedback);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                // addSubscription registers the request with the fragment; the call runs on the io
                // scheduler, retries according to TimeoutRetryFunc, and delivers its result
                // through the fragment's handler so the UI code below runs there.
                addSubscription(ApiFactory.createProcessApi().submitBizTripFeedback(requestBody)
                        .subscribeOn(Schedulers.io())
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                dismissProgressDialog();
                                // The progress dialog is dismissed on both success and error
                                // paths; a failed business result shows the server's message and
                                // leaves the rating editable for another try.
                                if (baseModel.isSuccess()) {
                                    CenterDialog.show(getActivity(), null
                                            , "您已经完成出差效果评估，请在详情中发送至自己邮箱并打印这份评估表，交到财务", false, null, null, "知道了", new OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View v) {
                                            dialog.dismiss();
                                            // submitted is set before going back so the base
                                            // onBackPressed reports KEY_SUBMIT_RESULT true, which
                                            // makes earlier steps remove the draft and back out in
                                            // turn.
                                            submitted = true;
                                            getActivity().onBackPressed();
                                        }
                                    }).show();
                                } else {
                                    ToastUtils.showMessage(baseModel.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                // Any error that remains after the retries is only logged and
                                // shown as a generic network message; feedback is left as it was,
                                // so the user can submit again.
                                Logger.debug(throwable.getMessage());
                                ToastUtils.showNetworkError();
                            }
                        })
                );
            }
        }
    }
}
