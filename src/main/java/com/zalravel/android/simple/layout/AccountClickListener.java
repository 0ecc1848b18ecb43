/*
 * Hands each click on a non-null view to the owning LofTradeView as action 3, which opens the
 * account picker.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class AccountClickListener implements View.OnClickListener{
	final LofTradeView owner;
	AccountClickListener(LofTradeView aqInsideOwner){
		owner=aqInsideOwner;
	}
	

	@Override
	public void onClick(View v) {
		if(v !=null)
		{
			 owner.handleTagAction(v,3,"");			
		}
		
	}	

	
}
