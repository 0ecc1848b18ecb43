/*
 * Draws a thin horizontal bar with a rounded background in whiteColor across the view, then a
 * rounded fill in blueColor from the left edge out to progress pixels. Both shapes are height
 * pixels tall. The constructors build the paints and the background rectangle once, and onDraw
 * only settles the width and rebuilds the fill rectangle.
 */
package com.zalravel.android.simple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {
	
	/**
	 * Right edge of the fill in pixels, not a fraction. onDraw uses it directly as the fill
	 * rectangle's right coordinate.
	 */
	private float progress;
	private final int padding = 5;
	private RectF backgroundRect;
	private RectF progressRect;
	/**
	 * Bar thickness in pixels, 5 by default. The background rectangle takes it once at
	 * construction, while the fill rereads it on each draw.
	 */
	public int height = padding;
	private Paint backgroundPaint = null;
	private Paint progressPaint = null;
	private final int whiteColor = -1;
	private final int blueColor = -14803201;
	
	private static boolean enabled = false;
	
	
	private Thread animThread = null;
	private Handler refreshHandler = new ProgressRefreshHandler(this);
	
	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaints();
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initPaints();
	}
	
	private void initPaints() {
		// width is still 0 while the constructors run, so this rectangle gets its right edge on
		// the first draw.
		this.backgroundRect = new RectF(0, 0, width, height);
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(whiteColor);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setAntiAlias(true);
		
		progressPaint = new Paint();
		progressPaint.setColor(blueColor);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setAntiAlias(true);
	}
	
	@Override
	public float getX() {
		// Returns the public x field instead of the position View itself computes.
		return x;
	}
	
	@Override
	public float getY() {
		return y;
	}
	
	public int width;
	public int x;
	public int y;
	
	@Override
	protected void onDraw(Canvas canvas) {
		// drawing errors are swallowed
		try {
			// A width of 0 or less means none has been set. The laid-out width is then taken and
			// copied into the background rectangle, so later draws skip this step.
			if(width > 0) {
				
			} else {
				width = this.getWidth();
				backgroundRect.right = width;
			}
			canvas.drawRoundRect(backgroundRect, 3, 3, backgroundPaint);
			this.progressRect = new RectF(0, 0, progress, height);
			
			canvas.drawRoundRect(progressRect, 3, 3, progressPaint);
			super.onDraw(canvas);
		} catch (Exception ex) {
			
		}
		
	}

}
