/*
 * A platform Dialog with a fixed layout that shows a spinner and a message, then swaps the spinner
 * for a result line and closes itself after a delay. create() only constructs it; callers show it,
 * may set the message, and finish with showResult or showSuccess, which schedules dismissTask.
 * Neither the back key nor outside taps can close it. setContentView is blocked, so the layout
 * stays the one initViews loads.
 */
package com.gx.tjyc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gx.tjyc.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog  {

    private TextView contentText;
    private View progressView;
    private ProgressBar progressBar;
    private ImageView resultIcon;
    private View resultLayout;
    private TextView resultText;
    /**
     * 显示操作结果后自动关闭对话框
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private LoadingDialog(Context context) {
        this(context, R.style.dialogTheme);
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public static LoadingDialog create(Context context){
        return new LoadingDialog(context);
    }

    /**
     * 初始化内容视图
     */
    private void initViews() {
        // Calls super because this class's own setContentView overrides throw.
        super.setContentView(R.layout.dialog_loading);
        this.progressView = findViewById(R.id.progress);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.contentText = (TextView) findViewById(R.id.content);
        this.resultLayout = findViewById(R.id.ll_result);
        this.resultText = (TextView) findViewById(R.id.tv_result);
        this.resultIcon = (ImageView) findViewById(R.id.iv_result_icon);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置对话框内容
     */
    public LoadingDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    /**
     * 显示最后的操作结果
     */
    public void showResult(String result, int resultCode){
        resultText.setText(result);
        // Code 2 selects the danger color, 1 the warning color, and any other code white.
        resultText.setTextColor(getContext().getResources().getColor(resultCode == 2 ? R.color.danger : resultCode == 1 ? R.color.warning : R.color.white));
        //淡进淡出动画
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation disAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        resultText.startAnimation(anim);
        resultLayout.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);
        // Only code 0 gets the success icon. For example, code 1 shows a warning-colored line with
        // the fail icon and closes after 3000 ms.
        resultIcon.setImageResource(resultCode == 0 ? R.drawable.ic_dialog_success :R.drawable.ic_dialog_fail);
        progressView.startAnimation(disAnim);
        progressView.setVisibility(View.GONE);
        //失败后显示4秒，警告显示3秒, 其他显示1.5秒
        resultText.postDelayed(dismissTask, resultCode == 2 ? 4000 : resultCode == 1 ? 3000 : 1500);
    }

    /**
     * 显示成功信息
     */
    public void showSuccess(String result){
        showResult(result, 0);
    }

    @Override
    public void dismiss() {
        // Removing the pending task lets an early dismiss cancel the timed one. removeCallbacks
        // drops every posted instance, so repeated showResult calls leave none behind.
        resultText.removeCallbacks(dismissTask);
        super.dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        throw new IllegalStateException("Can not call setContentView method");
    }

    @Override
    public void setContentView(View view) {
        throw new  IllegalStateException("Can not call setContentView method");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new  IllegalStateException("Can not call setContentView method");
    }
}
