/*
 * Handles spinner selections on a FundSubscribePage. A position inside itemList is stored in
 * page.spinnerPosition before setFieldValue is called with the spinner, action 1 and an empty
 * value, so that call already sees the new position. A null parent does nothing, and so does an
 * empty selection, because onNothingSelected is empty.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the chosen list position, but only when it indexes into the page's itemList.
 */
class FundSubscribeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FundSubscribePage page;
	FundSubscribeSpinnerListener(FundSubscribePage view) {
		this.page = view;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent!=null){
			// An out-of-range or negative position leaves spinnerPosition as it was, but the field
			// update still runs.
			if(position>=0&&page.itemList != null&& position < page.itemList.size()){
				page.spinnerPosition = position;
			}
			page.setFieldValue(parent, 1, "");
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
