/*
 * Click handler that copies the panel's availableQuantity into both entrustVolume and the quantity
 * input. It does nothing when the input is null or the quantity is empty.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class FillCodeListener
        implements View.OnClickListener
{
    final OrderEntryPanel form;

    FillCodeListener(OrderEntryPanel entryPanel)
    {
        this.form = entryPanel;
    }

    @Override
    public void onClick(View v)
    {
        String str = this.form.availableQuantity;
        if (this.form.quantityInput == null)
            return;
        if (AppUtil.isEmpty(str))
            return;
        this.form.entrustVolume = str;
        this.form.quantityInput.setText(str);
    }
}
