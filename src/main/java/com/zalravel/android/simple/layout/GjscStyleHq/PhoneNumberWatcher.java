/*
 * Keeps the send-code image's background in step with the phone field. After each edit, it uses
 * the active background only for a valid 11-character number, and only if that drawable exists;
 * otherwise it uses the plain one.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class PhoneNumberWatcher implements TextWatcher {
    final PhoneLoginView owner;
    private final tztEditText phoneInput;

    PhoneNumberWatcher(PhoneLoginView owner, tztEditText phoneInput) {
        this.owner = owner;
        this.phoneInput = phoneInput;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Reads the watched field itself rather than the charSequence argument, trimming
        // surrounding spaces first.
        String phone = phoneInput.getText().toString().trim();
        String drawable;
        if (!AppUtil.isValidPhone(phone) || phone.length() != 11) {
            drawable = "tzt_yanzhengma_bg";
        } else {
            // A drawable id of 0 or less counts as missing, so the plain background is the
            // fallback.
            drawable = AppUtil.getDrawableId(owner.getContext(), "tzt_yanzhengma_onbg") > 0 ? "tzt_yanzhengma_onbg" : "tzt_yanzhengma_bg";
        }
        owner.codeImageView.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), drawable));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
