/*
 * Makes a Button sized from a background bitmap resource, with a white, centred label whose font
 * size is reduced until the label fits. Clicks go through ButtonClickListener.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.AppState;

public class MyButton extends Button{
	View parentView;
	public String tag;
	public String label;
	/**
	 * Note the swap: defaultBackground holds bgAlternative and alternateBackground holds bgRes;
	 * the constructor applies bgRes.
	 */
	int defaultBackground;
	int alternateBackground;
	public int buttonHeight;
	public int buttonWidth;
	/**
	 * Computed once when the class loads; used as the fixed width when baseHeight is given.
	 */
	public static int scaledSize = AppState.getInstance().dpToPx(40);	
	
	public int fixedTextSize = 0;
	public int topPadding = 0;	
	public int fontSize;

	OnClickListener clickListener = new ButtonClickListener(this);
	
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyButton(Context context, View parent, String aLabel, String aTag, int bgRes, int bgAlternative, 
			int fontId, int baseHeight, int overrideWidth, int overrideHeight) {
		super(context);
		parentView = parent;
		defaultBackground = bgAlternative;
		alternateBackground = bgRes;
		tag = aTag;		
				
		BitmapHolder bitmap;
		if(AppState.config.useDarkBackground){
			bitmap = new BitmapHolder(AppState.activity, bgRes);
		}else{
			bitmap = new BitmapHolder(AppState.activity, bgRes);
		}
		
		// Example: baseHeight 100 and a bitmap 60 px high give topPadding (100-60)/2=20. Override
		// sizes win over both branches.
		if (!bitmap.isEmpty()) {
			if(baseHeight > 0){
				this.buttonHeight = bitmap.getHeight();				
				this.buttonWidth = scaledSize;
				this.fixedTextSize = 15;
				this.topPadding = (baseHeight - this.buttonHeight)/2;
			}else{
				this.buttonHeight = bitmap.getHeight();
				this.buttonWidth = bitmap.getWidth();				
			}			
			if(overrideHeight > 0){
				this.buttonHeight = overrideHeight;
			}
			if(overrideWidth > 0){
				this.buttonWidth = overrideWidth;
			}
			
			setHeight(buttonHeight);
			setWidth(this.buttonWidth);
		}

		applyAlternateBackground();
		this.setTag(tag);
		this.label = aLabel;
		this.setText(aLabel);
		this.setTextColor(Color.WHITE);
		this.setGravity(android.view.Gravity.CENTER);
		
		fontSize = fontId;
		if(fontSize <= 0){
			fontSize = AppState.getInstance().pageIndex;
		}
		
		CanvasPainter cp = new CanvasPainter();
		int width = (int) cp.measureText(aLabel, fontSize);
		// Lowers the font by 1 until the label is at most 4/5 of the width. Example: buttonWidth
		// 100 means the label must fit in 80 px.
		while(width > this.buttonWidth * 4/5){
			fontSize--;
			width = (int) cp.measureText(aLabel, fontSize);
		}
		setTextSize(fontSize);
		setPadding(0, (bitmap.getHeight() - CanvasPainter.getCjkHeight(14))/4, 0, 0);
		this.setOnClickListener(clickListener);
	}
	
	/**
	 * Only positive resource ids are applied; otherwise the current background stays.
	 */
	public void applyDefaultBackground(){
		if (defaultBackground > 0) {
			this.setBackgroundResource(defaultBackground);
		}		
	}
	
	public void applyAlternateBackground(){
		if (alternateBackground > 0) {
			this.setBackgroundResource(alternateBackground);
		}		
	}
}
