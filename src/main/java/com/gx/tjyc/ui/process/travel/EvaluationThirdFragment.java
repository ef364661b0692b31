/*
 * Third step of the feedback form. It edits the trip summary and fee held in a Feedback object
 * that the step receives through its arguments. onCreate reads that Feedback before any view
 * exists, so onViewCreated can prefill both fields from it. saveInput writes the edits back,
 * rounding the fee to two decimals. The commit handler requires a summary and a numeric or blank
 * fee, then opens the fourth step with request code 1000.
 */
package com.gx.tjyc.ui.process.travel;

import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.DecimalFormat;

public class EvaluationThirdFragment extends EvaluationBaseFragment {
    @Bind(R.id.et_result)
    EditText mEtResult;
    @Bind(R.id.et_fee)
    EditText mEtFee;

    private void loadSubmitData() {
        // The arguments must hold a Feedback under this key. If the entry is missing, feedback is
        // null and the next line throws.
        feedback = (Feedback) getArguments().getSerializable("KEY_SUBMIT_DATA");
        processId = feedback.getId();
    }

    private void fillViews() {
        if (!StringUtils.isEmpty(feedback.getSummary())) {
            mEtResult.setText(feedback.getSummary());
            // Places the cursor after the prefilled summary so typing continues at its end.
            mEtResult.setSelection(mEtResult.getText().toString().length());
        }
        // A fee of 0 counts as not entered, so the field stays blank instead of showing "0.0".
        if (feedback.getFee() != 0) {
            mEtFee.setText(feedback.getFee() + "");
        }
    }

    @Override
    void saveInput() {
        feedback.setSummary(mEtResult.getText().toString());
        // "#.00" rounds to two decimals, so 3.456 becomes "3.46", which parses back to 3.46.
        DecimalFormat format = new DecimalFormat("#.00");
        String fee = mEtFee.getText().toString().trim();
        double value = 0d;
        // An empty or blank fee field counts as 0; other text that is not a number keeps the fee
        // held before (onClick refuses it).
        if (!TextUtils.isEmpty(fee)) {
            try {
                value = Double.parseDouble(fee);
            } catch (NumberFormatException e) {
                return;
            }
        }
        // A value of 0 formats as ".00", which parseDouble reads as 0.0, so a blank field stores
        // 0.
        feedback.setFee(Double.parseDouble(format.format(value)));
    }

    @OnClick({R.id.ll_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_commit:
                // The summary is trimmed first, so a summary of only spaces is refused with a
                // toast and nothing is opened.
                if (StringUtils.isEmpty(mEtResult.getText().toString().trim())) {
                    ToastUtils.showMessage("请输入出差拜访活动总结");
                    return;
                }
                if (StringUtils.isEmpty(mEtFee.getText().toString().trim())) {
                    // A blank fee is stored as 0 directly.
                    feedback.setFee(0);
                } else {
                    try {
                        // The parsed value is discarded; this only checks that the text is a
                        // number before moving on.
                        Double.parseDouble(mEtFee.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtils.showMessage("请输入正确的费用");
                        return;
                    }
                }
                // Request code 1000 lets the caller match the result when this step returns.
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this,
                        EvaluationFourthFragment.class, buildResultBundle(), 1000);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here, before the view is created, makes feedback ready for fillViews in
        // onViewCreated.
        loadSubmitData();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluation_third, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(getToolBar());

        // Marks this screen as step 3 of the evaluation flow.
        setCurrentStep(3);

        fillViews();
    }
}
