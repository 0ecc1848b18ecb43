/*
 * Image callback bound to one list position: it stores the loaded drawable in the adapter's
 * drawableCache at that position and shows it as the view's background.
 */
package com.zalravel.android.simple.tool;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalravel.android.simple.layout.DrawableImageSetter;

class ImageLoadedListenerA implements DrawableImageSetter {
    final StockListAdapter owner;
    private final int position;

    ImageLoadedListenerA(StockListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void setImage(Drawable drawable, ImageView view, String url) {
        // Caching by position lets a later bind reuse the drawable. The position must lie inside
        // the cache array.
        owner.drawableCache[this.position] = drawable;
        view.setBackgroundDrawable(drawable);
    }
}
