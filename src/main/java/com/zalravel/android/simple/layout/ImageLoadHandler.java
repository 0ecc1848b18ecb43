/*
 * Handler tied to one ImageView and URL that passes the Drawable carried by each message to the
 * DrawableImageSetter.
 */
package com.zalravel.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
	final AsyncImageLoader loader;
	private final DrawableImageSetter imageSetter;
	private final ImageView imageView;
	private final String imageUrl;
	
	ImageLoadHandler(AsyncImageLoader loader,DrawableImageSetter drawableImageSetter,ImageView imageView,String url){
		this.loader = loader;
		this.imageSetter = drawableImageSetter;
		this.imageView = imageView;
		imageUrl=url;
	}
	@Override
	public void handleMessage(Message message) {
		// message.obj must be a Drawable or null, or the cast throws.
		imageSetter.setImage((Drawable) message.obj, imageView, imageUrl);
	 }
}
