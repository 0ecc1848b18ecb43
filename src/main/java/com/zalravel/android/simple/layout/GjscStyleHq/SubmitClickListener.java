/*
 * Handles the phone-login submit button, which always hides the keyboard first. For padding 2103,
 * it consumes a saved orientation value and then either cancels or opens that page. For every
 * other padding, it checks the phone number and the entered code against the owner's checkKey.
 * When both match, it records them, sets autoLogin and sends request 44051.
 */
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
        owner.appContext.hideKeyboard();
        switch (AppState.config.padding) {
            case 2103:
                // Nothing happens for padding 2103 unless AppState.hasCode reports a code.
                if (AppState.hasCode()) {
                    AppState.forceFlag = true;
                    AppState.mobileCode = "13000000000";
                    int code = AppState.consumeSavedOrientation(0);
                    // A result of -80 cancels through the owner. Any other value resets the saved
                    // code and is opened as a page.
                    if (code == -80) {
                        owner.onCancel();
                    } else {
                        AppState.resetCode();
                        // isSame is true when the host group's current item has the code
                        // AppUtil.expectedKind, and it is passed to openPage as its second
                        // argument.
                        boolean isSame = owner.appContext.unwrapGroup(owner.hostView).findItem(owner.appContext.unwrapGroup(owner.hostView).currentIndex).code == AppUtil.expectedKind;
                        owner.openPage(code, isSame);
                    }
                }
                break;
            default:
                String input = owner.phoneInput.getText().toString();
                if (AppUtil.isValidPhone(input) && input.length() == 11) {
                    // An empty code field gets its own prompt before any comparison with checkKey.
                    if (owner.codeInput.getText().toString().equals("")) {
                        owner.showDialog(941, "", "请输入验证码", 2);
                    } else if (owner.codeInput.getText().toString().equals(owner.checkKey) && !AppUtil.isEmpty(owner.checkKey)) {
                        owner.mobileNumber = input;
                        owner.savedCheckKey = owner.checkKey;
                        owner.appContext.autoLogin = true;
                        LinkRequest request = new LinkRequest(44051, 1, owner);
                        if (request != null) {
                            request.isLocal = false;
                            request.onSendDone();
                        }
                    } else {
                        owner.showDialog(941, "", "验证码不正确", 2);
                    }
                } else {
                    owner.showDialog(941, "", "手机号码不正确", 2);
                }
        }
    }
}
