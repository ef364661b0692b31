/*
 * Shared base for a four-step feedback wizard: each step fragment edits one part of a common
 * Feedback object, draws its position in a four-icon progress strip, and passes the object forward
 * in a Bundle under KEY_SUBMIT_DATA. Subclasses implement saveInput to copy their widgets into
 * feedback, and it runs on pause, before the next step's arguments are built, and before going
 * back. Steps are chained with request code 1000. When a later step reports KEY_SUBMIT_RESULT
 * true, each receiving step marks itself submitted and goes back too, so the flag travels up to
 * the first step.
 */
package com.gx.tjyc.ui.process.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.process.bean.Feedback;
import com.gx.tjyc.util.PaperStore;

public abstract class EvaluationBaseFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.iv_first)
    ImageView mIvFirst;
    @Bind(R.id.v_line_first)
    View mVLineFirst;
    @Bind(R.id.iv_second)
    ImageView mIvSecond;
    @Bind(R.id.v_line_second)
    View mVLineSecond;
    @Bind(R.id.iv_third)
    ImageView mIvThird;
    @Bind(R.id.v_line_third)
    View mVLineThird;
    @Bind(R.id.iv_fourth)
    ImageView mIvFourth;

    /**
     * Shared draft being edited; subclasses must set it in onCreate, because saveInput,
     * buildResultBundle and onBackPressed all use it.
     */
    protected Feedback feedback;
    /**
     * Key suffix for the saved draft; the first step reads it from its arguments, later steps from
     * feedback's id.
     */
    protected int processId;
    /**
     * Becomes true after a successful submit; it decides whether the first step saves a draft and
     * what KEY_SUBMIT_RESULT reports.
     */
    protected boolean submitted;
    abstract void saveInput();

    @Override
    protected String getName() {
        return "出差拜访活动效果评估";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The returned feedback replaces the local one, so edits made on later steps
                    // survive coming back.
                    feedback = (Feedback) data.getSerializableExtra(
                            "KEY_SUBMIT_DATA");
                    if (data != null && data.getBooleanExtra("KEY_SUBMIT_RESULT", false)) {
                        // On success the stored draft is removed (for process 42 the key is
                        // proccess_evaluation_feedback42), and this step backs out, passing
                        // submitted on through onBackPressed.
                        PaperStore.delete("proccess_evaluation_feedback" + processId);
                        submitted = true;
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }
    }

    protected Bundle buildResultBundle() {
        if (feedback == null) {
            throw new IllegalArgumentException("Please set the value of feedback");
        }
        // Input is copied into feedback before it goes into the bundle, so the next step sees the
        // current text.
        saveInput();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SUBMIT_DATA", feedback);
        return bundle;
    }

    @Override
    public boolean onBackPressed() {
        saveInput();
        // Only the first step stores the draft, and not after a submit, so reopening process 42
        // restores it through the same key.
        if (this instanceof EvaluationFirstFragment && !submitted) {
            PaperStore.save("proccess_evaluation_feedback" + processId, feedback);
        }
        // The result always carries both the submit flag and feedback, which the onActivityResult
        // of the fragment that opened this step reads.
        Intent intent = new Intent();
        intent.putExtra("KEY_SUBMIT_RESULT", submitted);
        intent.putExtra("KEY_SUBMIT_DATA", feedback);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return super.onBackPressed();
    }

    protected void setCurrentStep(int step) {
        mVLineFirst.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mVLineSecond.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mVLineThird.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // For step 3: i=1 and i=2 get finished icons and green lines, i=3 gets the current icon
        // and the loop stops, leaving step 4 untouched. markStepFinished and highlightLine are
        // only reached for i of 3 or less.
        for (int i = 1; i <= 4; i++) {
            if (i < step) {
                markStepFinished(i);
                highlightLine(i);
            } else if (i == step) {
                switch (step) {
                    case 1:
                        mIvFirst.setBackgroundResource(R.drawable.ic_current);
                        break;
                    case 2:
                        mIvSecond.setBackgroundResource(R.drawable.ic_current);
                        break;
                    case 3:
                        mIvThird.setBackgroundResource(R.drawable.ic_current);
                        break;
                    case 4:
                        mIvFourth.setBackgroundResource(R.drawable.ic_current);
                        break;
                }
                break;
            }
        }
    }

    private void markStepFinished(int step) {
        switch (step) {
            case 1:
                mIvFirst.setBackgroundResource(R.drawable.ic_finish);
                break;
            case 2:
                mIvSecond.setBackgroundResource(R.drawable.ic_finish);
                break;
            case 3:
                mIvThird.setBackgroundResource(R.drawable.ic_finish);
                break;
        }
    }

    private void highlightLine(int step) {
        switch (step) {
            case 1:
                mVLineFirst.setBackgroundResource(R.drawable.bg_line_green);
                break;
            case 2:
                mVLineSecond.setBackgroundResource(R.drawable.bg_line_green);
                break;
            case 3:
                mVLineThird.setBackgroundResource(R.drawable.bg_line_green);
                break;
        }
    }

    protected void setupToolbar(Toolbar toolbar) {
        View toolbarView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) toolbarView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(toolbarView, lp);
        TextView title = (TextView) toolbarView.findViewById(R.id.title);
        title.setText(getName());
        ImageView back = (ImageView) toolbarView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps feedback in step with the widgets whenever the fragment leaves the foreground.
        saveInput();
    }
}
