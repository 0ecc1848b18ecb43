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
        owner.phone = owner.phoneInput.getText().toString();
        if (AppUtil.isMobile(owner.phone) && owner.phone.length() == 11) {
            if (!owner.sending) {
                owner.hostView.hideKeyboard();
                owner.countDown.attachView(owner.sendCodeView, owner.countDownMillis);
                owner.countDown.start();
                owner.sendCodeView.setBackgroundResource(AppUtil.getResId(owner.getContext(), "tzt_yanzhengma_bg"));
                owner.updateButtonState();
            }
        } else {
            owner.showMessage(941, "", "手机号码不正确", 3);
        }
    }
}
