/*
 * Media callbacks for the web view. Video and photo requests are declined with false, upload
 * parameters are null, and share requests are accepted.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewAudioListener;

import java.util.Map;

class WebAudioListener implements TztWebViewAudioListener {

	final WebContainer container;

	WebAudioListener(WebContainer container) {
		this.container = container;
	}

	public boolean onOpenVideo(int pageType, final String cmdstr, Map param) {
		return false;
	}

	public boolean onPhotograph(int pageType, final String title, Map param) {
		return false;
	}

	/**
	 * param must be non-null and its "sharetype" value a String, or the cast or get throws. The
	 * switch has only a default branch, so every share type returns true.
	 */
	public boolean onShare(int pageType, final String info, final Map param) {
		Object vsharetype = param.get("sharetype");
		int ishare = AppUtil.parseInt((String) vsharetype);
		switch (ishare) {
		default:
			return true;
		}
	}

	public Map getUpLoadImageAddParam(byte[] info) {
		return null;
	}
}
