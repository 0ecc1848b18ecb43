/*
 * Records the spinner position as the owner's dividendTypeIndex when it falls inside
 * dividendTypes, then hands the spinner to handleFieldAction as action 1.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class ParentItemSelectListener implements AdapterView.OnItemSelectedListener {
	final FundTradePage owner;
	ParentItemSelectListener(FundTradePage aqInsideOwner){
		owner=aqInsideOwner;
	}
   	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		 if(arg0 !=null)
		 {
			 if(arg2>=0 && owner.dividendTypes!=null && arg2<owner.dividendTypes.size())
			 {
				 owner.dividendTypeIndex=arg2;
			 }
			 else
			 {
				// A negative or out-of-range position, or a null list, resets the index to 0
				// rather than keeping the old value.
				owner.dividendTypeIndex=0; 
			 }
		 owner.handleFieldAction(arg0, 1, "");
			 
		 }
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	} 	
          	
}
