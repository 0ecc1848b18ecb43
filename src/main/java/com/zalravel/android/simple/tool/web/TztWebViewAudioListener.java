/*
 * Callbacks for photos, sharing and video, each given a type, sn and parameter map, plus extra
 * fields for an image upload.
 */
package com.zalravel.android.simple.tool.web;

import java.util.Map;

public interface TztWebViewAudioListener {
	@SuppressWarnings("rawtypes")
	boolean onPhotograph(int type, String sn, Map param);

	@SuppressWarnings("rawtypes")
	Map getUpLoadImageAddParam(byte[] data);

	@SuppressWarnings("rawtypes")
	boolean onShare(int type, String sn, Map param);

	@SuppressWarnings("rawtypes")
	boolean onOpenVideo(int type, String sn, Map param);

}
