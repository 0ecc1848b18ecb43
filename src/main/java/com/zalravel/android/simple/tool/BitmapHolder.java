/*
 * Holds one Android Bitmap, which comes from a drawable resource (by id, or by a type string
 * resolved through AppUtil.getDrawableId) or is passed in directly. The resource constructors all
 * run the two-argument constructor first and may then rescale through scaleTo. The public bitmap
 * field is the shared state: scaleTo replaces it with a new scaled copy, and the size getters
 * report 0 while it is null.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.zalravel.android.simple.app.AppUtil;

public final class BitmapHolder  {
	public Bitmap bitmap;

	
	public BitmapHolder(Context ctx, int resId) {
		// A resId that is not positive leaves bitmap null. Any exception during loading is
		// swallowed, so bitmap also stays null; this includes a drawable that fails the
		// BitmapDrawable cast.
		try {
			if (resId > 0) {
				BitmapDrawable bd = (BitmapDrawable) ctx.getResources().getDrawable(resId);
				loadDrawable(bd);
			} else {
				bitmap = null;
			}
		} catch (Exception ex) {
			;
		}
	}

	public BitmapHolder(Context ctx, int resId, int toheight) {
		this(ctx, resId);
		// The width is chosen to keep the aspect ratio. For example, 200x100 with toheight 50
		// gives 200*50/100 = 100. Multiplying before dividing keeps integer precision.
		int w = bitmap.getWidth() * toheight/ bitmap.getHeight();
		scaleTo(w, toheight);
	}

	public BitmapHolder(Context ctx, int resId, int towidth, int toheight) {
		this(ctx, resId);
		// A non-positive target keeps the bitmap's own size on that axis, so only the other axis
		// is stretched.
		if (towidth <= 0) {
			towidth = bitmap.getWidth();
		}
		if (toheight <= 0) {
			toheight = bitmap.getHeight();
		}
		scaleTo(towidth, toheight);
	}
	
	

	public BitmapHolder(Context ctx, String type) {
		this(ctx, AppUtil.getDrawableId(ctx, type));
	}

	
	public BitmapHolder(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public boolean isEmpty() {
		return bitmap == null;
	}

	public int width() {
		return getWidth();
	}

	public int height() {
		return getHeight();
	}

	/** True when there is no bitmap or it has been recycled. */
	public boolean isRecycled() {
		return bitmap == null || bitmap.isRecycled();
	}

	

	public Bitmap scaleTo(int width, int height) {
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width) / w;
		float scaleHeight = ((float) height) / h;
		matrix.postScale(scaleWidth, scaleHeight);

		// Each scale factor is target over current size. For example, 100x50 scaled to 50x50 gives
		// 0.5 and 1.0. The field then refers to the new filtered bitmap.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

		return bitmap;
	}

	public Bitmap loadDrawable(BitmapDrawable bd){
		bitmap = bd.getBitmap();
		return bitmap;
	}
	
}
