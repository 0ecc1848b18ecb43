/*
 * Hands a download started in a page to whatever app views its address. The new-task flag lets the
 * start work from a context that is not an activity. When no app can take the address, the
 * exception is swallowed and nothing happens.
 */
package com.zalravel.android.simple.tool.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A page's download link is handed to the system (a browser or download app).
 */
public class TztWebViewDownLoadListener implements DownloadListener {
	private final Context context;

	public TztWebViewDownLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only the address is used; the user agent, disposition, type and length are not read.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
