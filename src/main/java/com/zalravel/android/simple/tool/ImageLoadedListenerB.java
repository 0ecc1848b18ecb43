/*
 * Image callback bound to one list position: it records the loaded drawable in the adapter's
 * drawableCache slot for that position and sets it as the view's background rather than its image.
 */
package com.zalravel.android.simple.tool;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalravel.android.simple.layout.DrawableImageSetter;

class ImageLoadedListenerB implements DrawableImageSetter {
    final StockListAdapter owner;
    private final int position;

    ImageLoadedListenerB(StockListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void setImage(Drawable drawable, ImageView view, String url) {
        // The position must be a valid index of drawableCache.
        this.owner.drawableCache[this.position] = drawable;
        view.setBackgroundDrawable(drawable);
    }
}
