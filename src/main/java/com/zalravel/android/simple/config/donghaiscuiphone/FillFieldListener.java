/*
 * Click handler that copies the text of a given TextView into the panel's price input, then calls
 * onEditFocus on that input with false. A null input or empty text leaves everything unchanged.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class FillFieldListener
        implements View.OnClickListener
{
    final OrderEntryPanel form;
    private final TextView textView;

    FillFieldListener(OrderEntryPanel entryPanel, TextView priceText)
    {
        this.form = entryPanel;
        this.textView = priceText;
    }

    @Override
    public void onClick(View v)
    {
        // The text is read before the null checks, so the TextView passed in must be non-null.
        String str = this.textView.getText().toString();
        if (this.form.priceInput == null)
            return;
        if (AppUtil.isEmpty(str))
            return;
        this.form.priceInput.setText(str);
        this.form.onEditFocus(this.form.priceInput, false);
    }
}
