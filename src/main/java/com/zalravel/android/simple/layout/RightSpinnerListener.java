/*
 * Stores the right spinner's selected position on the owning transfer layout. It copies that
 * position onto the currency spinner when it differs from the left spinner's position.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
class RightSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FundTransferLayout owner;
    RightSpinnerListener(FundTransferLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final AdapterView adapterView, final View view, final int i, final long l) {
        owner.rightIndex = i;
        // If the two positions are equal, or there is no currency spinner, the selection stays as
        // it is.
        if (owner.currencySpinner != null && owner.leftIndex != owner.rightIndex) {
            owner.currencySpinner.setSelection(owner.rightIndex);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView adapterView) {
    }
}
