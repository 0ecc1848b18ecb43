package com.zalravel.android.simple.tool.web;

/**
 * 页面加载和请求进度的回调
 */
public interface TztWebViewProgressListener {
	/** A request of the page started. */
	public void StartProgress();

	/** A request of the page ended. */
	public void StopProgress();

	/** A page started loading. */
	public void StartPageProgress();

	/** A page finished loading. */
	public void StopPageProgress();
}
