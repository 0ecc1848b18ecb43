/*
 * Maps FormPageLayout's callbacks onto simpler hooks. Building a request goes to toBytes, a server
 * answer to onResponse and a refresh to refreshView. A key goes to handleKeyEvent when
 * isKeyEnabled allows it. Subclasses override the hooks, and the defaults here do nothing.
 */
package com.zalravel.android.simple.base;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.LinkRequest;

/**
 * A form page (the info pages, WebPage) that builds its request in toBytes, takes the answer in
 * onResponse, sets itself up in initialize and buildViews, and refreshes in refreshView.
 */
public class BasePage extends FormPageLayout {

	public BasePage(Activity activity, View host, Bounds bounds, int pageId, boolean isPopup) {
		super(activity, host, bounds, pageId, isPopup);
	}

	public void initialize() {
	}

	public void buildViews() {
	}

	public byte[] toBytes(LinkRequest request) {
		return null;
	}

	@Override
	public void onResponse(LinkRequest request) {
	}

	public void refreshView(boolean flag) {
	}

	public boolean isKeyEnabled(int keyCode) {
		return false;
	}

	public boolean handleKeyEvent(int keyCode) {
		return false;
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		return toBytes(request);
	}

	@Override
	public synchronized void handleServerLink(LinkRequest request) {
		onResponse(request);
	}

	@Override
	public void refresh(boolean flag) {
		refreshView(flag);
	}

	@Override
	public boolean onKeyAction(int keyCode) {
		// A key is taken here only when isKeyEnabled says so; otherwise the parent handles it, so
		// with the default false every key goes to FormPageLayout.
		if (isKeyEnabled(keyCode))
			return handleKeyEvent(keyCode);
		return super.onKeyAction(keyCode);
	}
}
