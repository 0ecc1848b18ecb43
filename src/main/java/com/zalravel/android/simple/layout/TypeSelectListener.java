/*
 * Stores the chosen operation in typeIndex and hands the spinner to handleTagAction, which
 * relabels the amount field for that operation.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class TypeSelectListener implements AdapterView.OnItemSelectedListener {
	final LofTradeView owner;
	TypeSelectListener(LofTradeView aqInsideOwner){
		owner=aqInsideOwner;
	}
 

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		 if(arg0 !=null)
		 {
			// An out-of-range position leaves typeIndex as it was instead of resetting it.
			if(arg2>=0 && owner.typeNames !=null && arg2 <owner.typeNames.size())
			{
				owner.typeIndex=arg2;
			}
			owner.handleTagAction(arg0, 1, "");
			 
		 }
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
		
	} 	
          	
}
