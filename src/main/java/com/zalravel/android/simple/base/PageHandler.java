/*
 * Receives integer messages from a FormBase and carries them out on the main thread. Before
 * sending, the form sets a pending field (pendingText, pendingRequest, pendingCode with
 * pendingFlag, pendingData), and the handler reads that field only when the message arrives. The
 * field must be set before the message goes out, and a later write before delivery replaces what
 * the earlier message would have used. The handler owns the one progress dialog that messages 6
 * and 7 open and close.
 */
package com.zalravel.android.simple.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zalravel.android.simple.app.PageStack;

/**
 * Runs a FormBase's posted work on the main thread. Messages: 0 redraw (showing pendingText when
 * set), 1 to 3 show pendingText, 4 close the page, 5 the models are ready, 6 and 7 show and hide
 * the wait, 8 show pendingRequest as a dialog, 9 open pendingCode, 10 apply pendingData (refreshAfterData),
 * 16 hand pendingData to onLoaded.
 */
class PageHandler extends Handler {
	final FormBase form;
	private ProgressDialog progress;

	PageHandler(FormBase form) {
		// Bound to the main looper, so a message posted from any thread runs on the UI thread.
		super(Looper.getMainLooper());
		this.form = form;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			showPendingText();
			form.invalidate();
			break;
		case 1:
		case 2:
		case 3:
			showPendingText();
			break;
		case 4:
			PageStack stack = form.appContext.unwrapGroup(form.hostView).dispatcher;
			if (stack != null)
				stack.goBack(form.getPageId(), String.valueOf(form.getPageId()));
			break;
		case 5:
			form.onReady();
			form.invalidate();
			break;
		case 6:
			// a new dialog each time: a dismissed one can still hold its window (Robolectric)
			if (progress == null || !progress.isShowing())
				(progress = new ProgressDialog(form.getContext())).show();
			break;
		case 7:
			// Only a showing dialog is dismissed, so a 7 with no 6 before it does nothing.
			if (progress != null && progress.isShowing())
				progress.dismiss();
			break;
		case 8:
			ConfirmDialog pending = form.pendingRequest;
			if (pending != null)
				new ConfirmDialog(form.getContext(), form, pending.code, pending.title, pending.message,
						pending.mode);
			break;
		case 9:
			form.gotoPage(form.pendingCode, "", form.pendingFlag);
			break;
		case 10:
			form.refreshAfterData(form.pendingData);
			break;
		case 16:
			form.onLoaded(form.pendingData);
			break;
		default:
			break;
		}
	}

	private void showPendingText() {
		String text = form.pendingText;
		// Cleared before showing, so the text appears once even when messages 0 to 3 arrive back
		// to back.
		form.pendingText = null;
		if (text != null && text.length() > 0)
			Toast.makeText(form.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
