/*
 * Fetches images from URLs as Drawables. The static helper opens and decodes a URL on the calling
 * thread. loadDrawable answers from a cache of soft references when the image is still held.
 * Otherwise it starts a DrawableLoader bound to an ImageLoadHandler for the target view and
 * setter, and returns null for now.
 */
package com.zalravel.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalravel.android.simple.tool.Logger;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader
{
	/**
	 * Maps a URL string to a SoftReference of its Drawable; an entry whose referent has been
	 * reclaimed counts as a miss.
	 */
	HashMap drawableCache = new HashMap();

	public static Drawable loadDrawableFromUrl(String s)
	{
		InputStream inputstream;
		inputstream = null;
		try
		{
			// Any failure to open the URL is logged, and the stream stays null.
			inputstream = (InputStream) (new URL(s)).getContent();
		}
		catch (Exception exception)
		{
			Logger.log("error", Logger.getExceptionText(exception));
		}
		Drawable drawable = Drawable.createFromStream(inputstream, "src");
		if (inputstream != null)
		{
			try
			{
				inputstream.close();
			}
			catch (Exception exception)
			{
				Logger.log("error", Logger.getExceptionText(exception));
			}
		}
		return drawable;
	}

	public Drawable loadDrawable(String s, ImageView imageview,
	                             DrawableImageSetter imagesetter)
	{
		if (drawableCache.containsKey(s))
		{
			SoftReference softreference1 = (SoftReference) drawableCache
					.get(s);
			Drawable drawable1 = (Drawable) softreference1.get();
			if (drawable1 != null)
				return drawable1;
		}
		ImageLoadHandler handler = new ImageLoadHandler(this, imagesetter, imageview, s);
		(new DrawableLoader(this, s, handler)).start();
		// Null means the image is not ready yet and will come later through the handler.
		return null;
	}
}
