/*
 * Sends clicks on the cash product view's operation fields back to CashProductView.handleField.
 * Null views are skipped, and the value argument is always the empty string.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ProductOperationFieldClickListener implements View.OnClickListener {

    final CashProductView owner;

    /**
     * Each click on a non-null view is passed to the owner as reason 1, with the view itself as
     * the field.
     */
    ProductOperationFieldClickListener(CashProductView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View param0) {
        if (param0 != null) {
            owner.handleField(param0, 1, "");
        }
    }
}
