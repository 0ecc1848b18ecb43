/*
 * Hands each click on a non-null view to the owning FundTradePage's handleFieldAction as action 1.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ParentClickListener implements View.OnClickListener{
	final FundTradePage owner;
	ParentClickListener(FundTradePage aqInsideOwner){
		owner=aqInsideOwner;
	}
	

	@Override
	public void onClick(View v) {
		if(v !=null)
		{
			 owner.handleFieldAction(v,1,"");
			
		}
		
	}	

	
}
