/*
 * Second step of the wizard: it edits the actual-effect text of the feedback received from the
 * first step, and on commit opens the third step for result with the updated feedback under
 * request code 1000.
 */
package com.gx.tjyc.ui.process.travel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.process.bean.Feedback;
import com.gx.tjyc.util.ToastUtils;

public class EvaluationSecondFragment extends EvaluationBaseFragment {
    @Bind(R.id.et_result)
    EditText mEtResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFeedback();
    }

    private void loadFeedback() {
        // Requires a Feedback under KEY_SUBMIT_DATA; processId is taken from its id so the base
        // class can still address the draft key.
        feedback = (Feedback) getArguments().getSerializable("KEY_SUBMIT_DATA");
        processId = feedback.getId();
    }

    private void restoreInput() {
        // Only non-empty saved text is restored, leaving the field's layout default otherwise; the
        // cursor then goes to its end.
        if (!StringUtils.isEmpty(feedback.getActualEffect())) {
            mEtResult.setText(feedback.getActualEffect());
            mEtResult.setSelection(mEtResult.getText().toString().length());
        }
    }

    @Override
    void saveInput() {
        // Stores the raw text, spaces included; it runs on pause, before the next step and on
        // back, so the first step gets it through the activity result.
        feedback.setActualEffect(mEtResult.getText().toString());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluation_second, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        setCurrentStep(2);
        restoreInput();
    }

    @OnClick(R.id.ll_commit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_commit:
                if (StringUtils.isEmpty(mEtResult.getText().toString().trim())) {
                    ToastUtils.showMessage("请输入主要成果");
                } else {
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                            EvaluationThirdFragment.class,  buildResultBundle(), 1000);
                }
                break;
        }
    }
}
