/*
 * Callback contract for putting a Drawable into an ImageView, along with a message string.
 */
package com.zalravel.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface DrawableImageSetter {
	void setImage(final Drawable drawable, final ImageView imageView,
			final String message);
}
