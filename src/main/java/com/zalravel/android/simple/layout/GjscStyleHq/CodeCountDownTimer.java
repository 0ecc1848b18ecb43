/*
 * Drives the verification-code button through a resend countdown. While it ticks, the attached
 * TextView is disabled and shows the remaining count. When it finishes, the owner's button text
 * and colour come back.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class CodeCountDownTimer extends CountDownTimer {
    private TextView codeView;
    final PhoneLoginView owner;
    private long intervalMillis;

    public CodeCountDownTimer(PhoneLoginView owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.intervalMillis = countDownInterval;
    }

    /**
     * Must be called before start(), because onTick and onFinish use codeView without a null
     * check.
     */
    public void attachView(TextView view, long interval) {
        this.codeView = view;
    }

    @Override
    public void onFinish() {
        this.codeView.setEnabled(true);
        this.codeView.setText(owner.codeButtonText);
        this.codeView.setTextColor(owner.codeTextColor);
    }

    @Override
    public void onTick(long sec) {
        this.codeView.setEnabled(false);
        // Remaining milliseconds are divided by the tick interval. With a 1000 ms interval, 59000
        // ms shows 59, and integer division drops any remainder.
        this.codeView.setText("重新发送(" + (sec / intervalMillis) + "秒)");
        // Padding 3600 keeps the current text colour during the countdown.
        if (AppState.config.padding != 3600) {
            this.codeView.setTextColor(AppUtil.timerColor);
        }
    }
}
