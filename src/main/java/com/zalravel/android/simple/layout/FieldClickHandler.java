/*
 * Click listener that copies the owner's availableVolume text into both its entrustVolume field
 * and the quantity input.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * FieldClickHandler - 字段点击处理器
 */
class FieldClickHandler implements View.OnClickListener{
	
	final OrderEntryView owner;
	
	FieldClickHandler(OrderEntryView mainPage){
		owner = mainPage;
	}

	@Override
	public void onClick(View v) {
		String text = owner.availableVolume;
        // Nothing changes when the quantity input is absent or no available volume is known.
        if(owner.quantityInput==null || AppUtil.isEmpty(text))
        return;
        
        owner.entrustVolume = text;
        owner.quantityInput.setText(text);
	}
	
}
