/*
 * Bound to the main looper, so messages sent from any thread run their UI work there. Most cases
 * read fields the form set before sending (pendingText, pendingResult, pendingCode,
 * pendingFlagValue, pendingDialog), so those must be set before the message is sent.
 */
package com.zalravel.android.simple.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zalravel.android.simple.app.PageStack;

/**
 * Runs a FormPageLayout's posted work on the main thread. Messages: 0 lay out again, 1 to 3 (and
 * 0 with text pending) show pendingText, 4 close the page, 5 lay out again, 6 and 7 show and hide the
 * wait, 8 show pendingResult as a dialog (an input one for 929, 931, 942), 9 open pendingCode, 10 hand pendingDialog to
 * onLinkResult, 12 refresh, 13 layout done, 15 redraw.
 */
class FormPageHandler extends Handler {
	final FormPageLayout form;
	/**
	 * Created on the first show and reused after that, so repeated show messages never stack
	 * dialogs.
	 */
	private ProgressDialog progress;

	FormPageHandler(FormPageLayout form) {
		super(Looper.getMainLooper());
		this.form = form;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			showPendingText();
			form.requestLayout();
			form.invalidate();
			break;
		case 1:
		case 2:
		case 3:
			showPendingText();
			break;
		case 4:
			PageStack stack = form.appContext.unwrapGroup(form.hostView).dispatcher;
			// The dispatcher is null when no page stack owns the host view; the page then stays
			// open.
			if (stack != null)
				stack.goBack(form.formInfo.columnIndex, String.valueOf(form.formInfo.columnIndex));
			break;
		case 5:
			// reloadPage: the page has recomputed its size; lay it out again (its data stays), in a scroll host where it has grown taller than its area
			if (form.getParent() instanceof com.zalravel.android.simple.app.PhoneViewGroup)
				((com.zalravel.android.simple.app.PhoneViewGroup) form.getParent()).onPageResized(form);
			form.requestLayout();
			form.invalidate();
			break;
		case 6:
			if (progress == null)
				progress = new ProgressDialog(form.getContext());
			if (!progress.isShowing())
				progress.show();
			break;
		case 7:
			if (progress != null && progress.isShowing())
				progress.dismiss();
			break;
		case 8:
			ConfirmDialog pending = form.pendingResult;
			// Each pending dialog is rebuilt from its own code, title and message with the form as
			// owner; a null pendingResult leaves it unchanged.
			if (pending != null && (pending.code == 929 || pending.code == 931 || pending.code == 942)) {
				// the codes whose dialog is an input (929 a number, 931 a time range, 942 an interval)
				form.pendingResult = new ConfirmDialog(form.getContext(), form, true, pending.code, pending.title, pending.message);
			} else if (pending != null) {
				form.pendingResult = new ConfirmDialog(form.getContext(), form, pending.code,
						pending.title, pending.message, pending.mode);
				// The stock code is not a constructor argument, so it is copied onto the rebuilt
				// dialog explicitly.
				form.pendingResult.pendingStockCode = pending.pendingStockCode;
			}
			break;
		case 9:
			form.openMenuPage(form.pendingCode, "", form.pendingFlagValue);
			break;
		case 10:
			form.onLinkResult(form.pendingDialog);
			break;
		case 12:
			// postRefreshMessage: the page is drawn again with the data it has (the first commit's
			// base refresh() did nothing; a reload here wiped what the user had typed)
			form.invalidate();
			break;
		case 13:
			form.onLayoutDone();
			break;
		case 15:
			form.invalidate();
			break;
		default:
			break;
		}
	}

	private void showPendingText() {
		// The text is read and cleared together, so it is toasted only once even if several
		// messages arrive.
		String text = form.pendingText;
		form.pendingText = null;
		// Null or empty text shows no toast.
		if (text != null && text.length() > 0)
			Toast.makeText(form.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
