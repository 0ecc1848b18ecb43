/*
 * Stores the left spinner's selected position on the owning transfer layout. It copies that
 * position onto the bank spinner when it differs from the right spinner's position.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
class LeftSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FundTransferLayout owner;
    LeftSpinnerListener(FundTransferLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final AdapterView adapterView, final View view, final int i, final long l) {
        owner.leftIndex = i;
        // If the two positions are equal, or there is no bank spinner, the selection stays as it
        // is.
        if (owner.bankSpinner != null && owner.leftIndex != owner.rightIndex) {
            owner.bankSpinner.setSelection(owner.leftIndex);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView adapterView) {
    }
}
