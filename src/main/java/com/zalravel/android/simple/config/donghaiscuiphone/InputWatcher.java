/*
 * Watches one edit field of the order-entry panel and acts only in onTextChanged. For the stock
 * code input, it mirrors the text into the label. When the text is numeric, it either starts a
 * lookup for a new code of six or more characters or stops polling, and then it reloads the page.
 * For the quantity input, it stores the text as entrustVolume.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class InputWatcher
        implements TextWatcher
{
    final OrderEntryPanel form;
    private final tztEditText editText;

    InputWatcher(OrderEntryPanel entryPanel, tztEditText input)
    {
        this.form = entryPanel;
        this.editText = input;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Reads the field itself rather than the CharSequence argument.
        String str = this.editText.getText().toString();
        if (this.editText == this.form.stockCodeInput)
        {
            if (this.form.stockCodeLabel != null)
                this.form.stockCodeLabel.setText(str);
            if (AppUtil.isNumeric(str))
            {
                // Counts as a new code only with six or more characters that differ from
                // stockCode. Typing "600000" after "600001" starts a lookup; retyping the same
                // code does not.
                if ((str.length() >= 6) && (!str.equals(this.form.stockCode)))
                {
                    this.form.stockCode = str;
                    // Resets the account selection and clears needRefresh before requesting data
                    // for the new code.
                    this.form.accountIndex = 0;
                    this.form.needRefresh = false;
                    this.form.requestCurrentData(false);
                    this.form.appContext.hideKeyboard();
                    if (this.form.flowMode)
                        this.form.flowNumberView.setText("");
                    this.form.startPolling();
                }
                else
                {
                    // A full-length code equal to the current one stops polling and returns,
                    // skipping reloadPage. A shorter code stops polling, calls onHide and then
                    // reloads.
                    if (str.length() >= 6)
                    {
                        this.form.stopPolling();
                        return;
                    }
                    this.form.stopPolling();
                    this.form.onHide();
                }
            }
            // Non-numeric text skips the checks above and comes straight here.
            this.form.reloadPage();
        }
        else if (this.editText == this.form.quantityInput)
        {
            this.form.entrustVolume = str;
        }
    }
}
