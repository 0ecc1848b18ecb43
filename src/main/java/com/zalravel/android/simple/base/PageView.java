/*
 * Declares the callbacks a page receives and gives all but getHostView a default, so an
 * implementer overrides only what it needs. The first group holds the real hooks, mostly empty.
 * The second group forwards each caller's name to one hook; setShown, activate and
 * onVisibilityChanged, for instance, all end in setPageActive. Some hooks forward to each other
 * (handleAction to onMenuAction, onEnabled to setPageActive, onRelease to close), and TrendBase
 * overrides one side of each pair so the chain ends.
 */
package com.zalravel.android.simple.base;

import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.app.LinkRequest;

import java.io.IOException;

/**
 * A form that the page stack opens and that link requests report to: FormPageLayout implements
 * it, FormBase through TrendBase. The methods a form overrides are the first group; the callers'
 * other names for them hand on to those.
 */
public interface PageView extends FormPageControl {

	// What a form implements.

	default void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	default void onDataResult(int code, int result, String text) {
	}

	default void onMessage(int code, String text, int arg) {
	}

	default void onBoundsChanged(Bounds bounds, String text) {
	}

	default void showDialog(int code, String title, String message, int style) {
	}

	default void openPage(int code, boolean flag) {
	}

	default void stopTimer() {
	}

	default void onMenuAction(TextCell action) {
	}

	default void startTimer(PageView page, int timeout) {
	}

	/**
	 * The only abstract method: every implementer supplies the view, which getContentView also
	 * returns.
	 */
	View getHostView();

	default void onRequestMessage(String message, int code, LinkRequest request) {
	}

	default void onProgress(boolean showing, boolean error, int state) {
	}

	default void refresh() {
	}

	default void refresh(boolean flag) {
	}

	default void setPageActive(boolean active) {
	}

	default void close() {
	}

	default void onPageResume() {
	}

	/**
	 * Defaults to 0, and every id getter below (getPageId, getPageType, getCurrentState and the
	 * rest) returns this value, so a form that overrides none of them reports 0 for all.
	 */
	default int getColumnIndex() {
		return 0;
	}

	default void setWaiting(boolean waiting) {
	}

	default void cancelWaiting() {
	}

	default void handleServerLink(LinkRequest request) throws IOException {
	}

	default byte[] buildRequest(LinkRequest request) {
		return null;
	}

	default void setStatus(int status) {
	}

	default void setHeaderTitle(String title) {
	}

	default boolean onKeyAction(int keyCode) {
		return false;
	}

	default void refreshLayout() {
	}

	default void handleAction(TextCell cell) {
		// Hands on to onMenuAction, whose default is empty; an override of onMenuAction that calls
		// handleAction must also override handleAction, or the two call each other without end.
		onMenuAction(cell);
	}

	default void onEnabled(boolean enabled) {
		// The same pairing: onEnabled and setPageActive forward to each other unless one of them
		// is overridden.
		setPageActive(enabled);
	}

	default void onBack() {
		close(); // a form's back, as its back key (FormPageLayout.onKeyAction 4); FormBase has its own
	}

	// The names link requests, the page stack and the views call them by.

	default void onLinkAnswer(LinkRequest request) {
		// An IOException from handleServerLink is printed and swallowed, so callers of
		// onLinkAnswer and onResponse never see it.
		try {
			handleServerLink(request);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	default void onResponse(LinkRequest request) {
		onLinkAnswer(request);
	}

	default byte[] buildRequestBody(LinkRequest request) {
		return buildRequest(request);
	}

	default void onRequestSent(LinkRequest request) {
	}

	default void showError(String message, int code, LinkRequest request) {
		onRequestMessage(message, code, request);
	}

	default void setProgress(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	default void onStatus(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	default void showProgress(boolean showing) {
		setWaiting(showing);
	}

	default void stopLoading() {
		cancelWaiting();
	}

	default void showOnlineMessage(String message) {
		// A fixed dialog code and style for online messages, with an empty title.
		showDialog(941, "", message, 3);
	}

	default void showMessage(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	default void showAlert(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	default void changePage(int code, boolean flag) {
		openPage(code, flag);
	}

	default void changeForm(int code, boolean flag) {
		openPage(code, flag);
	}

	default void openFunction(int code, boolean flag) {
		openPage(code, flag);
	}

	default void handleCode(int code, boolean flag) {
		openPage(code, flag);
	}

	default void onAction(int code, boolean flag) {
		openPage(code, flag);
	}

	default void setPendingPage(int code, boolean flag) {
		openPage(code, flag);
	}

	default void onRefresh(boolean flag) {
		refresh(flag);
	}

	default void requestData(boolean flag) {
		refresh(flag);
	}

	default void applyRefresh(boolean flag) {
		refresh(flag);
	}

	default void reload() {
		// The no-argument reload always refreshes with false.
		refresh(false);
	}

	default void loadPage(boolean flag) {
		refresh(flag);
	}

	default void loadData(boolean flag) {
		refresh(flag);
	}

	default void setActive(boolean active) {
		setPageActive(active);
	}

	default void activate(boolean active) {
		setPageActive(active);
	}

	default void deactivate(boolean active) {
		setPageActive(active);
	}

	default void onSetVisible(boolean visible) {
		setPageActive(visible);
	}

	default void setShown(boolean shown) {
		setPageActive(shown);
	}

	default void onPageShown(boolean shown) {
		setPageActive(shown);
	}

	default void setPaused(boolean paused) {
		// Inverted: paused true marks the page inactive.
		setPageActive(!paused);
	}

	default void onResumePage() {
		onPageResume();
	}

	default void onResume() {
		onPageResume();
	}

	default void saveState() {
	}

	default void onDestroy() {
		close();
	}

	default void finishPage() {
		close();
	}

	default void release() {
		close();
	}

	default void onRelease() {
		close();
	}

	default void reset() {
	}

	default View getContentView() {
		return getHostView();
	}

	default int getPageId() {
		return getColumnIndex();
	}

	default int getPageType() {
		return getColumnIndex();
	}

	default int getPageCode() {
		return getColumnIndex();
	}

	default int getFormType() {
		return getColumnIndex();
	}

	default int getFunctionId() {
		return getColumnIndex();
	}

	default int getCurrentId() {
		return getColumnIndex();
	}

	default int getCurrentIndex() {
		return getColumnIndex();
	}

	default int getCurrentState() {
		return getColumnIndex();
	}

	default void sendResult(int code, int result, String text) {
		onDataResult(code, result, text);
	}

	default void updateTradeFlag(String code, String flag) {
	}

	default void postText(String text, int what) {
		// Ignores what and uses the column index as the dialog code, so the two-argument
		// showError, showMessage and showAlert lose the code they were given.
		showDialog(getColumnIndex(), "", text, 3);
	}

	default void showError(String message, int code) {
		postText(message, code);
	}

	default void showMessage(String message, int code) {
		postText(message, code);
	}

	default void showAlert(String message, int code) {
		postText(message, code);
	}

	default void showProgress(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	default void loadData() {
		loadData(false);
	}

	default void openMenuPage(int code, String title, boolean flag) {
		openPage(code, flag);
	}

	default void loadPage(int code, String title, boolean flag) {
		// The title is dropped on the way; only code and flag reach openPage.
		openMenuPage(code, title, flag);
	}

	default void reload(boolean flag) {
		refresh(flag);
	}

	default void reload(LinkRequest request) {
		// The request is not used; this is the same as reload().
		refresh(false);
	}

	default void onResume(boolean active) {
		setPageActive(active);
	}

	default void onStateChanged(boolean active) {
		setPageActive(active);
	}

	default void onVisibilityChanged(boolean visible) {
		setPageActive(visible);
	}

	default void setHidden(boolean hidden) {
		// Inverted: hidden true marks the page inactive.
		setPageActive(!hidden);
	}

	default void pauseContent() {
		setPageActive(false);
	}

	default void setTitleVisible(boolean visible) {
	}

	default void setToolbarVisible(boolean visible) {
	}

	default void cancelTimer() {
		stopTimer();
	}

	default void destroy() {
		close();
	}

	default void onRecycle() {
		cancelTimer(); // a page put aside (a tab's content replaced) stops its requests; it is not closed
	}

	default void refreshPage() {
		onRefresh(false);
	}

	default void onPageResult(int code, int result, String text) {
		onResult(code, result, text);
	}

	default void onBind(Bounds bounds, String text) {
		onBoundsChanged(bounds, text);
	}
}
