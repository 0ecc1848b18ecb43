/*
 * A list page for form 1545 that polls its data. requestData picks action 221 or 222 by view mode
 * and sends it, and buildRequestParams fills either action through sendDefault. handleResponse
 * folds the answer's grid into formInfo, starts a timer when none runs and the form needs auto
 * refresh, then posts the request to the UI thread. The constructor and buildBaseParams both set
 * view mode 1, so the request sent is 221.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;

public class CustomerServicePanel extends InfoListView {

    public CustomerServicePanel(Activity activity, View parent, int code, Bounds bounds) {
        super(activity, parent, code, bounds);
        formInfo.viewMode = 1;
        formInfo.code = code;
        // The first timer uses ten times the quote refresh interval. handleResponse may start one
        // at the plain interval, but only while pollTask is still null.
        if (pollTask == null && AppState.needsAutoRefresh(formInfo.code)) {
            startRefreshTimer(this, appContext.hqRefreshTime * 10);
        }
        resolveTitle();
        loadButtons();
        // the list, built before the button row, leaves the row its room
        ((android.widget.LinearLayout.LayoutParams) listView.getLayoutParams()).height = 0;
        ((android.widget.LinearLayout.LayoutParams) listView.getLayoutParams()).weight = 1;
    }

    /**
     * Both helpers only add the request's default parameters and return null. So
     * buildRequestParams yields null for 221, 222 and any other action.
     */
    private byte[] buildMinParams(LinkRequest request) {
        byte[] result = null;
        try {
            request.sendDefault();
        } catch (Exception ex) {
            Logger.log("error", Log.getStackTraceString(ex));
        }
        return result;
    }

    private byte[] showEmptyNews(LinkRequest request) {
        byte[] arr = null;
        try {
            request.sendDefault();

        } catch (Exception ex) {
            Logger.log("error", Log.getStackTraceString(ex));
        }
        return arr;
    }

    @Override
    public byte[] buildRequestParams(LinkRequest request) {
        byte[] result = null;
        switch (request.action) {
            case 222:
                result = buildMinParams(request);
                break;
            case 221:
                result = showEmptyNews(request);
                break;
        }
        return result;
    }

    @Override
    public synchronized void handleResponse(LinkRequest request) {
        switch (request.action) {
            case 221:
            case 222:
                buildBaseParams(request);
                break;
        }
        // Unlike the constructor, this path never starts a timer in local mode.
        if (pollTask == null && !AppState.config.localMode && AppState.needsAutoRefresh(formInfo.code)) {
            startRefreshTimer(this, appContext.hqRefreshTime);
        }
        finishRequest(request);
    }

    @Override
    public void resolveTitle() {
        if (AppState.config.localMode) {
            // Only code 1545 gets a fallback title, and only when none is set. updateTitle runs in
            // local mode either way.
            if (formInfo.title == null || formInfo.title.equals("")) {
                switch (formInfo.code) {
                    case 1545:
                        formInfo.title = "在线客服";
                        break;
                }
            }
            updateTitle();
        }
    }

    /** Polled (its timer) or shown again: the list asked anew, each answer replacing it (parseGrid). */
    @Override
    public void refresh() {
        requestData(false);
    }

    @Override
    public void requestData(boolean isLocal) {
        // When tryOpenForm returns true, nothing is sent and waitingForResult stays as it was.
        if (!appContext.tryOpenForm(formInfo.code, isLocal, appContext.unwrapGroup(hostView))) {
            this.waitingForResult = true;
            LinkRequest request = null;
            showLoading();
            switch (formInfo.code) {
                case 1545:
                    if (formInfo.viewMode == 1) {
                        request = new LinkRequest(221, 0, this);
                    } else {
                        request = new LinkRequest(222, 0, this);
                    }
                    break;
            }
            // A code other than 1545 leaves request null. Then only the waiting flag and the
            // loading indicator change.
            if (request != null) {
                request.isLocal = isLocal;
                request.onSendDone();
            }
        }
    }

    /**
     * After parseGrid fills items, three lists rotate. With items=A, spare=S and backup=B
     * beforehand, the result is items=S, backup=A and spare=B. Always returns true.
     */
    protected boolean buildBaseParams(LinkRequest request) {
        formInfo.viewMode = 1;
        formInfo.maxItems = request.answerData.getInt("MaxCount");
        String grid = request.answerData.getString("Grid");
        if (grid != null) {
            parseGrid(grid, request);
            if (formInfo.items != null && formInfo.items.size() > 0) {
                ArrayList tmpRows = formInfo.items;
                formInfo.items = formInfo.spareItems;
                formInfo.spareItems = tmpRows;
                tmpRows = formInfo.backupItems;
                formInfo.backupItems = formInfo.spareItems;
                formInfo.spareItems = tmpRows;
            }
        }
        return true;
    }

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void finishRequest(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Starts the timed refresh of the page. */
	public void startRefreshTimer(CustomerServicePanel page, int timeout) {
		startTimer(page, timeout);
	}

	/** Shows that the page is waiting for its answer. */
	public void showLoading() {
		onProgress(true, false, 0);
	}

	/** Reads the answer's grid as the list's rows: each answer holds the whole list, so a poll replaces them. */
	public void parseGrid(String grid, LinkRequest request) {
		// Clears the previous answer's keys, titles, types and summaryList before parseInfoGrid
		// reads the new grid.
		formInfo.itemKeys = formInfo.itemTitles = formInfo.itemTypes = summaryList = null;
		parseInfoGrid(grid, request);
	}
}
