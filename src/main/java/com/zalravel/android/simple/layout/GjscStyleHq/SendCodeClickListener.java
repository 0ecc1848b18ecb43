/*
 * Validates the phone number, then starts the resend countdown on the code button and has the
 * owner send the code. An invalid number shows an error dialog instead.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class SendCodeClickListener implements View.OnClickListener {
    final PhoneLoginView owner;

    SendCodeClickListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Stored without trimming, so a number with surrounding spaces fails the 11-character
        // length test.
        owner.mobileNumber = owner.phoneInput.getText().toString();
        if (AppUtil.isValidPhone(owner.mobileNumber) && owner.mobileNumber.length() == 11) {
            // While a result is pending, a valid number starts neither the countdown nor a second
            // send.
            if (!owner.waitingForResult) {
                owner.appContext.hideKeyboard();
                owner.countDownTimer.attachView(owner.codeImageView, owner.countdownMillis);
                owner.countDownTimer.start();
                owner.codeImageView.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_yanzhengma_bg"));
                owner.sendCode();
            }
        } else {
            owner.showDialog(941, "", "手机号码不正确", 3);
        }
    }
}
