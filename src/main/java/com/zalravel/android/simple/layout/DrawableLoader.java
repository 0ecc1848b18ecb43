/*
 * Fetches one url's drawable on a separate thread, caches it in the owner's drawableCache and
 * delivers it through a Handler.
 */
package com.zalravel.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 异步加载数据，防止阻塞主线程
 */
class DrawableLoader extends Thread {

	/** 图片地址 */
	private final String url;

	private final Handler handler;

	DrawableLoader(AsyncImageLoader owner, String url, Handler handler) {
		this.owner = owner;
		this.url = url;
		this.handler = handler;
	}

	/** 加载图片，放入缓存，并通过 handler 发送结果 */
	@Override
	public void run() {
		Drawable drawable = AsyncImageLoader.loadDrawableFromUrl(url);
		// Stored as a soft reference, so the cache entry can be cleared under memory pressure.
		owner.drawableCache.put(url, new SoftReference<Drawable>(drawable));

		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}

	private final AsyncImageLoader owner;
}
