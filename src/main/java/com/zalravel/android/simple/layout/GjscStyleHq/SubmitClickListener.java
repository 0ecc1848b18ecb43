package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;

class SubmitClickListener implements View.OnClickListener {
    final PhoneLoginView owner;

    SubmitClickListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hostView.hideKeyboard();
        switch (AppState.config.pageCode) {
            case 2103:
                if (AppState.hasCode()) {
                    AppState.forceFlag = true;
                    AppState.mobileCode = "13000000000";
                    int code = AppState.consumeSavedOrientation(0);
                    if (code == -80) {
                        owner.reLogin();
                    } else {
                        AppState.resetCode();
                        boolean isSame = owner.hostView.unwrapGroup(owner.pageKey).findItem(owner.hostView.unwrapGroup(owner.pageKey).currentIndex).code == AppUtil.expectedKind;
                        owner.handleCode(code, isSame);
                    }
                }
                break;
            default:
                String input = owner.phoneInput.getText().toString();
                if (AppUtil.isMobile(input) && input.length() == 11) {
                    if (owner.codeInput.getText().toString().equals("")) {
                        owner.showMessage(941, "", "请输入验证码", 2);
                    } else if (owner.codeInput.getText().toString().equals(owner.expectedCode) && !AppUtil.isBlank(owner.expectedCode)) {
                        owner.phone = input;
                        owner.sentCode = owner.expectedCode;
                        owner.hostView.autoLogin = true;
                        LinkRequest request = new LinkRequest(44051, 1, owner);
                        if (request != null) {
                            request.isLocal = false;
                            request.onSendDone();
                        }
                    } else {
                        owner.showMessage(941, "", "验证码不正确", 2);
                    }
                } else {
                    owner.showMessage(941, "", "手机号码不正确", 2);
                }
        }
    }
}
