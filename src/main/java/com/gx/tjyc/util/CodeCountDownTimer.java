/*
 * Drives a countdown on a TextView. While it ticks, the view cannot be clicked and shows the
 * remaining whole seconds followed by a resend notice whose suffix is coloured. When the countdown
 * finishes, the view becomes clickable again and shows a retry prompt. Counting begins only when
 * the inherited CountDownTimer start() is called.
 */
package com.gx.tjyc.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 获取验证码秒数 倒计时器
 *
 */

public class CodeCountDownTimer extends CountDownTimer
{

    private TextView textView;

    public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish()
    {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        textView.setClickable(false);
        textView.setText((millisUntilFinished / 1000) + "秒后重新发送");
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999ea8"));
        int len = spannableString.length();
        // The span covers the last six characters, the resend suffix, so only the digits keep the
        // default colour. With 59999 ms left the text is "59秒后重新发送", length 8, and indices 2 to 8
        // are coloured.
        spannableString.setSpan(colorSpan, len - 6, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
