/*
 * Click listener that copies the text of a given text view into the owner's price input.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

/**
 * ValueClickHandler - 数值点击处理器
 */
class ValueClickHandler implements View.OnClickListener{
	
	private final TextView textView;
	final OrderEntryView owner;
	
	ValueClickHandler(OrderEntryView mainPage, TextView view){
		owner = mainPage;
		textView = view;
	}
	
	public void onClick(View v) {
        String value = textView.getText().toString();
        // Does nothing when there is no price input or the clicked text is empty.
        if(owner.priceInput==null || AppUtil.isEmpty(value))
    	return;
        
        owner.priceInput.setText(value);
        // Once the text is set, it tells the owner the price input lost focus.
        owner.onEditFocusChanged(owner.priceInput, false);
	}
	
}
