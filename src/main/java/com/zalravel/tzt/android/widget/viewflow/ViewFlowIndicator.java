/*
 * Stores the page count and the current page and redraws on each setPages call; onDraw centres the
 * row of dots.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of dots under the ViewFlow, one per page; the current page's dot is white, the others
 * grey.
 */
public class ViewFlowIndicator extends View {
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;

	public ViewFlowIndicator(Context context, float density) {
		super(context);
		this.density = density;
	}

	void setPages(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = 3 * density;
		float step = 4 * radius;
		// Example: at density 2 the radius is 6 and the step 24; with a width of 300 and 3 dots, x
		// = (300 - 48) / 2 = 126, so the dots sit at 126, 150 and 174. With 0 pages the loop draws
		// nothing.
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
