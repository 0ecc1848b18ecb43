/*
 * Handles selections in the incode spinner that FundConversionPanel fills from gridRows. It copies
 * the chosen row's name and price cells into the inname and injingzhi fields through updateField
 * mode 2.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class FundSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final FundConversionPanel owner;

	FundSpinnerSelectListener(final FundConversionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view,
			final int position, final long id) {
		if (parent != null) {
			// the spinner skips the header row of the grid
			final int selectedPosition = position + 1;
			if (selectedPosition >= 0 && owner.gridRows != null
					&& owner.gridRows.length > 1
					&& selectedPosition < owner.gridRows.length) {
				// Each cell is copied only when its column fits the row, so a short row leaves
				// that field as it was.
				if (owner.fundNameIndex >= 0
						&& owner.fundNameIndex < owner.gridRows[selectedPosition].length) {
					owner.updateField(owner.findViewWithTag("tradefund_zhuanhuan_inname"),
							2, owner.gridRows[selectedPosition][owner.fundNameIndex]);
				}

				if (owner.priceIndex >= 0
						&& owner.priceIndex < owner.gridRows[selectedPosition].length) {
					owner.updateField(owner.findViewWithTag("tradefund_zhuanhuan_injingzhi"),
							2, owner.gridRows[selectedPosition][owner.priceIndex]);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
}
