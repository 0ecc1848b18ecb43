/*
 * Reroutes PageView's hooks onto a second set of names: each PageView hook is overridden to
 * forward to its TrendBase counterpart, and the counterparts are empty defaults for FormBase to
 * fill in. Where PageView forwarded one method to another, TrendBase turns that forward around and
 * makes the target empty, so every chain stops after one or two hops. A call to onMenuAction, for
 * example, goes to handleAction, which here is empty, rather than back to onMenuAction.
 */
package com.zalravel.android.simple.base;

import android.view.View;

import com.zalravel.android.simple.app.LinkRequest;

/**
 * The drawn form (FormBase): a PageView whose methods stand under the names FormBase holds; the
 * PageView names hand on to them.
 */
public interface TrendBase extends PageView {

	default void onResultText(int code, int result, String text) {
	}

	default void onItemSelected(int code, String text, int arg) {
	}

	default void postRequest(int code, String title, String message, int style) {
	}

	default void onBoundsText(Bounds bounds, String text) {
	}

	default void startRefreshTimer(TrendBase listener, int seconds) {
	}

	default void onDataChanged(String message, int code, LinkRequest request) {
	}

	default byte[] encodeRequest(LinkRequest request) {
		return null;
	}

	default void requestBlock(int code) {
	}

	default void onBlock(LinkRequest request) {
	}

	default void setLoading(boolean loading) {
	}

	default void requestRefresh() {
	}

	default void setTitleText(String text) {
	}

	default void onRefreshRequested(boolean flag) {
	}

	default void onHide() {
	}

	default void cancelRefreshTimer() {
	}

	default void onRefresh() {
	}

	// PageView's names, handed on.

	@Override
	default void onDataResult(int code, int result, String text) {
		onResultText(code, result, text);
	}

	@Override
	default void onMessage(int code, String text, int arg) {
		onItemSelected(code, text, arg);
	}

	@Override
	default void onBoundsChanged(Bounds bounds, String text) {
		onBoundsText(bounds, text);
	}

	@Override
	default void showDialog(int code, String title, String message, int style) {
		postRequest(code, title, message, style);
	}

	@Override
	default void openPage(int code, boolean flag) {
		// openPage now lands in setPendingPage, which PageView forwards back to openPage; the
		// empty override below keeps the two from calling each other.
		setPendingPage(code, flag);
	}

	@Override
	default void setPendingPage(int code, boolean flag) {
	}

	@Override
	default void onMenuAction(TextCell cell) {
		handleAction(cell);
	}

	@Override
	default void handleAction(TextCell cell) {
	}

	@Override
	default void stopTimer() {
		// PageView.cancelTimer and onRecycle reach cancelRefreshTimer through this.
		cancelRefreshTimer();
	}

	@Override
	default void startTimer(PageView page, int timeout) {
		// A page that is not a TrendBase is ignored and no timer starts.
		if (page instanceof TrendBase)
			startRefreshTimer((TrendBase) page, timeout);
	}

	@Override
	default void onRequestMessage(String message, int code, LinkRequest request) {
		onDataChanged(message, code, request);
	}

	@Override
	default void onProgress(boolean showing, boolean error, int state) {
		onStatus(showing, error, state);
	}

	/**
	 * Must stay empty here: PageView.onStatus calls onProgress, which now calls onStatus.
	 */
	@Override
	default void onStatus(boolean showing, boolean error, int state) {
	}

	@Override
	default void refresh() {
		// The no-argument refresh goes to onRefresh(); PageView.onRefresh(boolean) instead goes
		// through refresh(flag) to onRefreshRequested.
		onRefresh();
	}

	@Override
	default void refresh(boolean flag) {
		onRefreshRequested(flag);
	}

	@Override
	default void setPageActive(boolean active) {
		onEnabled(active);
	}

	/**
	 * Empty to end the loop with setPageActive, which now forwards here.
	 */
	@Override
	default void onEnabled(boolean enabled) {
	}

	@Override
	default void close() {
		onRelease();
	}

	/**
	 * close, destroy, finishPage and onDestroy all end in this empty method unless a form
	 * overrides it.
	 */
	@Override
	default void onRelease() {
	}

	@Override
	default int getColumnIndex() {
		// getColumnIndex returns getPageId, and getPageId returns 0 here instead of PageView's
		// getColumnIndex, which would loop back; a form that overrides getPageId makes every id
		// getter follow it.
		return getPageId();
	}

	@Override
	default int getPageId() {
		return 0;
	}

	@Override
	default void setWaiting(boolean waiting) {
		setLoading(waiting);
	}

	@Override
	default void cancelWaiting() {
		// The same as setWaiting(false).
		setLoading(false);
	}

	@Override
	default void handleServerLink(LinkRequest request) {
		// Drops PageView's throws clause, so onBlock cannot pass a checked IOException out and
		// onLinkAnswer's catch never fires for a TrendBase.
		onBlock(request);
	}

	@Override
	default byte[] buildRequest(LinkRequest request) {
		return encodeRequest(request);
	}

	@Override
	default void setStatus(int status) {
		requestBlock(status);
	}

	@Override
	default void setHeaderTitle(String title) {
		setTitleText(title);
	}

	default void sendText(String text, int message) {
	}

	@Override
	default void postText(String text, int what) {
		// Replaces PageView's dialog route, so the two-argument showError, showMessage and
		// showAlert reach sendText with their code kept.
		sendText(text, what);
	}

	/**
	 * Redeclared abstract; implementers still supply the host view.
	 */
	View getHostView();
}
