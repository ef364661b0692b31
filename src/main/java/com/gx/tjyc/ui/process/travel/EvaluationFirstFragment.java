/*
 * First step of the wizard: it loads a stored draft or starts a new Feedback for the process id,
 * lets the user enter the goal text, and on commit opens the second step for result with the
 * updated feedback.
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
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;

public class EvaluationFirstFragment extends EvaluationBaseFragment {
    @Bind(R.id.et_result)
    EditText mEtResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFeedback();
    }

    private void loadFeedback() {
        // The process id must be passed as KEY_PROCESS_ID; -1 marks it missing and aborts
        // creation.
        processId = getArguments().getInt("KEY_PROCESS_ID", -1);
        if (processId == -1) {
            throw new IllegalArgumentException("Please pass the value of process");
        }
        // A draft saved when the user backed out earlier is reused; otherwise a fresh Feedback
        // tagged with the id is created.
        feedback = PaperStore.read("proccess_evaluation_feedback" + processId, null);
        if (feedback == null) {
            feedback = new Feedback();
            feedback.setId(processId);
        }
    }

    private void restoreInput() {
        if (!StringUtils.isEmpty(feedback.getGoal())) {
            mEtResult.setText(feedback.getGoal());
            // Moves the cursor to the end of the restored text.
            mEtResult.setSelection(mEtResult.getText().toString().length());
        }
    }

    @Override
    void saveInput() {
        feedback.setGoal(mEtResult.getText().toString());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluation_first, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        // Marks step 1 as current; restoreInput needs the bound view, so it runs here rather than
        // in onCreate.
        setCurrentStep(1);
        restoreInput();
    }

    @OnClick(R.id.ll_commit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_commit:
                // Whitespace-only text counts as empty here, though saveInput stores the untrimmed
                // text.
                if (StringUtils.isEmpty(mEtResult.getText().toString().trim())) {
                    ToastUtils.showMessage("请输入主要成果");
                } else {
                    FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                            EvaluationSecondFragment.class, buildResultBundle(), 1000);
                }
                break;
        }
    }
}
