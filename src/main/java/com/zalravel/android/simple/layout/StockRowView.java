/*
 * Draws one stock quote as a clickable two-line cell in a StockGridView. setData stores the
 * strings and picks a color from the sign of the change, onDraw paints them, and setWidth widens
 * the cell to fit. RowClickListener reads the stored name, code and type.
 */
package com.zalravel.android.simple.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

class StockRowView extends TextView
{
	final StockGridView owner;
	
	int currentColor;
	int downColor;
	int neutralColor;
	int padding;
	public CanvasPainter painter;
	String price;
	String type;
	String name;
	String code;
	String change;
	String changeRate;
	int upColor;

	@SuppressWarnings("deprecation")
	public StockRowView(StockGridView owner, Context context)
	{
		super(context);
		this.owner = owner;
		name = "";
		code = "";
		type = "";
		painter = new CanvasPainter();
		neutralColor = 16777215;
		// AppUtil's colors are used only when config.padding is 1501; otherwise fixed values
		// apply.
		if(1501 == AppState.config.padding)
		{
			upColor = AppUtil.upColor;
			downColor = AppUtil.downColor;
		} else
		{
			upColor = 13438221;
			downColor = 39219;
		}
		price = "";
		change = "";
		changeRate = "";
		currentColor = neutralColor;
		padding = owner.padding;
		// Each new row rewrites the grid's shared layoutHeight: one CJK line height at each of the
		// two text sizes, plus three paddings.
		owner.layoutHeight = CanvasPainter.getCjkHeight(this.owner.appContext.getRowHeight())
				+ CanvasPainter.getCjkHeight(this.owner.appContext.getColumnWidth()) + padding
				* 3;
		android.widget.LinearLayout.LayoutParams params = 
				new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, owner.layoutHeight);
		setLayoutParams(params);
		setMinimumWidth(owner.getPageWidth() / 2);
		setOnClickListener(new RowClickListener(this));
	}
	
	public void setData(String name, String price, String code, String type, String change, String changeRate)
	{
		Logger.debug("StockType", (new StringBuilder("Stockname=")).append(name)
				.append("Stockcode=").append(code).append("StockType=")
				.append(type).toString());
		this.name = name.trim();
		// Keeps only the text after the first '.' when that dot comes after the first character.
		// "A.XYZ" becomes "XYZ"; ".XYZ" stays unchanged.
		if(this.name.indexOf('.') > 0)
			this.name = this.name.substring(1 + this.name.indexOf('.'));
		this.code = code;
		// type changes only to a value that parses above zero.
		if(AppUtil.parseInt(type) > 0)
			this.type = type;
		this.price = price;
		this.change = change;
		this.changeRate = changeRate;
		// A positive change picks upColor, a negative one downColor, and zero or unparsable text
		// neutralColor. A null or empty change keeps the previous color.
		if(this.change != null && this.change.length() > 0)
			try {
			double d = Double.parseDouble(change);
			currentColor = d > 0.0 ? upColor : d < 0.0 ? downColor : neutralColor;
		} catch(Exception exception) {
			currentColor = neutralColor;
		}
		setGravity(Gravity.CENTER);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int paddingX = padding;
		// neutralColor is reset on every draw, replacing the constructor's value.
		if(1005 == AppState.config.padding)
			neutralColor = 0xffffff;
		else
			neutralColor = 0x333333;
		painter.setCanvas(canvas);
		painter.swapTextSize(this.owner.appContext.getRowHeight());
		painter.paint.setFakeBoldText(true);
		painter.setColor(neutralColor);
		int baseline = paddingX + CanvasPainter.getDefaultCharHeight();
		painter.drawTextAligned(this.name, paddingX, baseline, Paint.Align.LEFT);
		painter.setColor(currentColor);
		painter.drawTextAligned(this.price,
				(getWidth() - paddingX * 2), baseline, Paint.Align.RIGHT);
		painter.paint.setFakeBoldText(false);
		baseline = baseline + (paddingX + CanvasPainter.getDefaultCharHeight());
		painter.swapTextSize(this.owner.appContext.getColumnWidth());
		painter.setColor(neutralColor);
		painter.drawTextAligned(this.code,
				owner.padding, baseline, Paint.Align.LEFT);
		painter.setColor(currentColor);
		painter.drawTextAligned(this.change,
				getWidth() / 2, baseline, Paint.Align.CENTER);
		painter.setColor(currentColor);
		painter.drawTextAligned(this.changeRate,
				(getWidth() - owner.padding * 2), baseline, Paint.Align.RIGHT);
	}

	@Override
	public void setWidth(int width)
	{
		painter.paint.setFakeBoldText(true);
		int nameWidth = padding * 2 + CanvasPainter.measureWidth((new StringBuilder(String.valueOf(name))).append(code).append("   ").toString(), this.owner.appContext.getRowHeight()) ;
		painter.paint.setFakeBoldText(false);
		int changeWidth = CanvasPainter.measureWidth(change, this.owner.appContext.getColumnWidth());
		int priceWidth = changeWidth / 2 + CanvasPainter.measureWidth((new StringBuilder(String.valueOf(price))).append("    ").toString(), this.owner.appContext.getColumnWidth()) + padding;
		int rateWidth = changeWidth / 2 + CanvasPainter.measureWidth((new StringBuilder(String.valueOf(changeRate))).append("    ").toString(), this.owner.appContext.getColumnWidth()) + padding;
		// The requested width can only grow. Example: asked for 100 with nameWidth 120, priceWidth
		// 70 and rateWidth 50, width becomes 140, and 140 plus three paddings is set.
		if(width < nameWidth)
			width = nameWidth;
		if(width < priceWidth * 2)
			width = priceWidth * 2;
		if(width < rateWidth * 2)
			width = rateWidth * 2;
		super.setWidth(width + padding * 3);
	}
}
