/*
 * Hands each click on a non-null view to the owning LofTradeView as action 1, which records the
 * focused field and requests data.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class KerengouClickListener implements View.OnClickListener{
	final LofTradeView owner;
	KerengouClickListener(LofTradeView aqInsideOwner){
		owner=aqInsideOwner;
	}
	

	@Override
	public void onClick(View v) {
		if(v !=null)
		{
			 owner.handleTagAction(v,1,"");			
		}
		
	}	

	
}
