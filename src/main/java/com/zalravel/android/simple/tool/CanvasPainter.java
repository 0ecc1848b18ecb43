/*
 * Draws text, shapes and bitmaps onto an Android Canvas through one shared AppPaint whose color,
 * style, stroke width, alpha and alignment persist between calls. Several methods change the paint
 * for a single draw and then restore a value, but often a fixed one rather than the earlier one. A
 * canvas must be supplied through setCanvas before any drawing method runs. The static measuring
 * helpers build their own paint, set up like the constructor's, so the shared paint is left
 * untouched. Many public methods are aliases that delegate to a core method.
 */
package com.zalravel.android.simple.tool;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.Bounds;

public class CanvasPainter {
	/**
	 * The constructor applies this provider's typeface to paint and hands the provider that same
	 * paint.
	 */
	TypefaceProvider fonts = new TypefaceProvider();

	/**
	 * Read once, at class initialization, from the AppState singleton.
	 */
	public static final int defaultStrokeWidth = AppState.getInstance().getMinSpan();
	
	public static int measureWidth(String text, int size) {
		return getTextBounds(text, size).width();
	}

	public static int measureHeight(String text, int size) {
		return getTextBounds(text, size).height();
	}

	public static int getCjkHeight(int size) {
		// A single CJK glyph serves as the reference character for line height.
		return measureHeight("国", size);
	}

	public static Rect getTextBounds(String text, int size) {
		// A fresh paint on every call means measuring never changes an instance's paint. Android
		// reports the bounds relative to the baseline origin, so top is usually negative and
		// height is bottom minus top.
		AppPaint paint = new AppPaint();
		paint.setAntiAlias(true);
		TypefaceProvider fonts = new TypefaceProvider();
		paint.setTypeface(fonts.typeface);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStrokeWidth(defaultStrokeWidth);
		paint.setFontSize(size);

		Rect r = new Rect();
		paint.getTextBounds(text, 0, text.length(), r);
		return r;
	}
	
	public static int getDefaultCharHeight(){
		return measureHeight("国", (int) AppPaint.defaultTextSize);
	}

	private Path createLinePath(int xS, int yS, int xE, int yE) {
		final Path linePath = new Path();
		linePath.moveTo(xS, yS);

		linePath.lineTo(xE, yE);
		return linePath;
	}

	public float swapStrokeWidth(float width) {
		// Returns the old width so the caller can put it back after a one-off draw, as
		// drawRectOutline and drawThickRect do.
		float ret = paint.getStrokeWidth();
		paint.setStrokeWidth(width);
		return ret;
	}

	public int getTextWidth(String s) {
		Rect r = new Rect();
		paint.getTextBounds(s, 0, s.length(), r);
		return r.width();
	}

	public Bounds drawText(String s, float x, float y) {
		Bounds r = drawTextInBounds(s, x, y, 0, 0, 0);
		return r;
	}

	public Bounds drawTextInBounds(String s, float x, float y, int clientLeft,
			int clientTop, int clientBottom) {
		Rect r = new Rect();
		// Canvas.drawText takes a baseline. Adding the ascent treats y as the top of the text
		// instead.
		float ascent = getAscent();

		// r is measured at the origin and is not offset by x or y.
		paint.getTextBounds(s, 0, s.length(), r);
		// Other methods can leave another alignment on the shared paint, so left alignment is set
		// again here.
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(s, 0f + x, ascent + y, paint);
		return new Bounds(r);
	}

	public Bounds drawText(String s, int x, int y) {
		return drawTextWithOffset(s, x, y, 0, 0, 0);
	}

	public Bounds drawTextWithOffset(String s, int x, int y, int clientLeft,
			int clientTop, int clientBottom) {
		return drawTextInBounds(s, x, y, clientLeft, clientTop, clientBottom);
	}

	public TypefaceProvider getFonts(){
		return fonts;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void clipRect(int xS, int yS, int width, int height) {
		// Width and height are turned into right and bottom edges. With no canvas set, nothing
		// happens.
		if (canvas != null) {
			canvas.save();
			canvas.clipRect(xS, yS, xS + width, yS + height);
			canvas.restore();
		}
	}
	/**
	 * if color is -1 (0xffffffff), the current color is kept
	 */
	public void fillRect(int left, int top, int right, int bottom, int color) {
		// The sentinel is opaque white, so that color can never be chosen through this parameter.
		if(color!= 0xffffffff){
			paint.setColor(color);
		}
		paint.setStyle(Paint.Style.FILL);
		// Each edge is inset by half a pixel. For example, (0,0,10,10) draws 0.5 to 9.5 on both
		// axes.
		canvas.drawRect(left + .5f, top + .5f, right - .5f, bottom - .5f, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		// The current style is saved and put back, so only this triangle is filled.
		Paint.Style s = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		canvas.drawPath(p, paint);
		paint.setStyle(s);
	}

	Canvas canvas;

	public void setCanvas(Canvas canvas) {
		// A null canvas is ignored, and any canvas set earlier stays in use.
		if(canvas == null) return;
		
		if(canvas!= this.canvas )
			this.canvas = canvas;
	}

	/**
	 * Every instance drawing method uses this paint, so settings made by one call carry into the
	 * next.
	 */
	public AppPaint paint = new AppPaint();

	public void drawRoundBox(Bounds b){
		Paint.Style s = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		// A stroke width of 0 gives Android's one-pixel hairline. The box corners use a radius of
		// 3.
		swapStrokeWidth(0);
		canvas.drawRoundRect(new RectF(b.left, b.top, b.right, b.bottom), 3, 3, paint);
		paint.setStyle(s);
	}

	public void drawBox(Bounds b, int color){
		fillRect(b.left, b.top, b.right,b.bottom, color);
	}

	public void drawArc(Bounds b, int startAngle, int sweepAngle, boolean useCenter){
		canvas.drawArc(new RectF(b.left, b.top, b.right, b.bottom), startAngle, sweepAngle, useCenter, paint);
	}

	

	/**
	 * ignore color
	 */
	public void drawBitmap(BitmapHolder h, int left, int top, int color) {
		try {
			// Draw failures are logged through Logger and then swallowed.
			if (h != null && h.bitmap != null) {
				canvas.drawBitmap(h.bitmap, left, top, paint);
			}
		} catch (Exception ex) {
			Logger.write("error", Logger.trace(ex));
		}
	}

	public void drawBitmapWithAlpha(BitmapHolder h, int left, int top, int alpha, int defAlpha) {
		try {
			if (h != null && h.bitmap != null) {
				// After drawing, alpha becomes defAlpha, not whatever value it held before.
				paint.setAlpha(alpha);
				canvas.drawBitmap(h.bitmap, left, top, paint);
				paint.setAlpha(defAlpha);
			}
		} catch (Exception ex) {
			Logger.write("error", Logger.trace(ex));
		}
	}

	public void drawBitmapAligned(BitmapHolder h, int x, int y, Paint.Align align) {
		try {
			if (h != null && h.bitmap != null) {
				// The alignment stays on the shared paint for later text. drawBitmap places the
				// bitmap's top-left corner at (x, y).
				paint.setTextAlign(align);
				canvas.drawBitmap(h.bitmap, x, y, paint);
			}
		} catch (Exception ex) {
			Logger.write("error", Logger.trace(ex));
		}
	}

	public void drawTextAligned(String s, int x, int y, Paint.Align align) {
		try {
			if (s != null && paint != null) {
				// Here y is the baseline, unlike drawTextInBounds, where y is the top of the text.
				paint.setTextAlign(align);
				canvas.drawText(s, x, y, paint);
			}
		} catch (Exception ex) {
			Logger.write("error", Logger.trace(ex));
		}
	}

	public void setAntiAlias(boolean on) {
		paint.setAntiAlias(on);
	}

	public int swapTextSize(int size) {
		// The previous size comes back truncated to an int.
		int org = (int) paint.getTextSize();
		paint.setFontSize(size);
		return org;
	}

	public CanvasPainter() {
		paint.setAntiAlias(true);
		paint.setTypeface(fonts.typeface);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStrokeWidth(defaultStrokeWidth);
		fonts.paint = paint;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	
	public void fillRectSize(int left, int top, int width, int height) {
		// Passing the sentinel keeps the paint's current color.
		fillRect(left, top, left + width, top + height, 0xffffffff);
	}

	public void fillRectAlpha(int left, int top, int right, int bottom, int alpha) {
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(alpha);
		canvas.drawRect(left + .5f, top + .5f, right - .5f, bottom - .5f, paint);
		// Alpha is reset to fully opaque, not to its earlier value.
		paint.setAlpha(255);
	}

	
	public void fillBox(Bounds d, int color) {
		// The color argument reaches drawThickRect, where it is used as an alpha value.
		drawThickRect(d.left, d.top, d.right, d.bottom, color);
	}

	public int getTextSize() {
		return (int) paint.getTextSize();
	}

	public void drawLine(int xS, int yS, int xE, int yE) {
		canvas.drawLine(xS, yS, xE, yE, paint);
	}

	public void drawRectOutline(int left, int top, int right, int bottom, int color) {

		if (color != 0xffffffff) {
			paint.setColor(color);
		}
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		float sw = swapStrokeWidth(1f);
		canvas.drawRect(left + .5f, top + .5f, right - .5f, bottom - .5f, paint);
		swapStrokeWidth(sw);
		paint.setStyle(style);
	}

	public float getAscent() {
		// FontMetrics gives ascent as a negative offset above the baseline. abs turns it into a
		// distance.
		return Math.abs(paint.getFontMetrics().ascent);
	}

	public float measureText(String s, int size) {
		// The size is swapped in only for this measurement and then restored, so the shared paint
		// keeps its text size.
		float tmp = paint.getTextSize();
		paint.setFontSize(size);
		float w = paint.measureText(s);
		paint.setTextSize(tmp);
		return w;
	}

	public void drawDashedLine(int xS, int yS, int xE, int yE) {
		// A separate paint keeps the dash effect off the shared paint; only the color is copied
		// over. The dash pattern is 5 pixels on and 5 off, with a phase of 1.
		final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sPaint.setStyle(Paint.Style.STROKE);
		sPaint.setStrokeWidth(sPaint.getStrokeWidth());
		sPaint.setColor(paint.getColor()); // 使用当前画笔颜色

		Path linePath = createLinePath(xS, yS, xE, yE);

		PathEffect effects = new PathEffect();
		sPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
		canvas.drawPath(linePath, sPaint);
	}

	public void drawThickRect(int left, int top, int right, int bottom, int color) {
		// The color argument is used only as alpha.
		paint.setAlpha(color);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		float sw = swapStrokeWidth(6f);
		// The inset is half the stroke, capped by the rectangle's size. For example, left 0 and
		// right 100 give dx 3, so the rectangle spans 3 to 97 and the 6-pixel stroke reaches 0 to
		// 100.
		int dy = Math.min(bottom - top, 6) / 2;
		int dx = Math.min(right - left, 6) / 2;
		canvas.drawRect(left + dx, top + dy, right - dx, bottom - dy, paint);
		swapStrokeWidth(sw);
		// Afterwards the style is FILL and alpha is 0xff, whatever they were before.
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(0xff);
	}

	public void drawFrame(int left, int top, int width, int height) {
		// One is subtracted so the outline lies inside the area. For example, left 0 and width 10
		// give right 9, which is drawn 0.5 to 8.5.
		drawRectOutline(left, top, left + width - 1, top + height - 1, 0xffffffff);
	}

	public void drawCircle(int left, int top, int width, int color) {
		// Canvas.drawCircle treats left and top as the center and width as the radius. The color
		// argument is used as alpha.
		paint.setAlpha(color);
		canvas.drawCircle(left, top, width, paint);
		paint.setAlpha(255);
	}

	/**
	 * Font size (sp) of the default text follows the app's font size again.
	 */
	public static void reset() {
		// The default text size is AppState's pageIndex when that is positive, otherwise 16.
		int size = AppState.getInstance().pageIndex;
		AppPaint.defaultTextSize = size > 0 ? size : 16;
	}

	public static int getTextHeight() {
		return getDefaultCharHeight();
	}

	public static int caculateWidth(String text, int size) {
		return measureWidth(text, size);
	}

	public float textWidth(String s, int size) {
		return measureText(s, size);
	}

	/** Text size in pixels. */
	public void setTextSize(int size) {
		paint.setTextSize(size);
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
	}

	public void setStrokeWidth(int width) {
		paint.setStrokeWidth(width);
	}

	public void drawImage(BitmapHolder h, int left, int top, int color) {
		drawBitmap(h, left, top, color);
	}

	public void drawAlignedText(String s, int x, int y, Paint.Align align) {
		drawTextAligned(s, x, y, align);
	}

	/** A filled circle at (x, y) whose alpha is the low 8 bits of alpha. */
	public void fillCircle(int x, int y, int radius, int alpha) {
		Paint.Style s = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		drawCircle(x, y, radius, alpha);
		paint.setStyle(s);
	}

	public void fillColorRect(int left, int top, int right, int bottom, int color) {
		fillRect(left, top, right, bottom, color);
	}

	public void fillBackground(int left, int top, int width, int height) {
		fillRectSize(left, top, width, height);
	}

	/** A rectangle of the given size in the paint's current style. */
	public void drawRect(int left, int top, int width, int height) {
		// Unlike fillRect, this uses no half-pixel inset and keeps whatever style the paint
		// currently has.
		canvas.drawRect(left, top, left + width, top + height, paint);
	}

	public void setClip(int left, int top, int width, int height) {
		clipRect(left, top, width, height);
	}

	/** A filled rectangle of the given size in the current color. */
	public void fillRect(int left, int top, int width, int height) {
		fillRectSize(left, top, width, height);
	}

	public void drawBitmap(BitmapHolder h, int left, int top, int alpha, int defAlpha) {
		drawBitmapWithAlpha(h, left, top, alpha, defAlpha);
	}

	public void drawText(String s, int x, int y, Paint.Align align) {
		drawTextAligned(s, x, y, align);
	}

	public void fillBox(int left, int top, int right, int bottom, int color) {
		drawThickRect(left, top, right, bottom, color);
	}

	/** Width of the text at the current text size. */
	public int measureWidth(String s) {
		return getTextWidth(s);
	}

	/** The outline of a rectangle of the given size. */
	public void drawRectSize(int left, int top, int width, int height) {
		drawFrame(left, top, width, height);
	}
}
