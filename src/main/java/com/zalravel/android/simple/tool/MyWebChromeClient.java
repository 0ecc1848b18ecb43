/*
 * Shows JavaScript alert, confirm and prompt calls from a WebView as native AlertDialogs titled
 * with the app's dialogTitle, all sharing keyListener. It also forwards load progress to the
 * activity's progress bar. The remaining overrides only call the superclass.
 */
package com.zalravel.android.simple.tool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppState;

public class MyWebChromeClient extends WebChromeClient {
	DialogInterface.OnKeyListener keyListener;
	
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	/**
	 * result.confirm() runs right after show(), so the page's script resumes without waiting for
	 * the button. Because the dialog cannot be cancelled, it closes only through its button.
	 */
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle(AppState.getInstance().dialogTitle)
		  .setMessage(message)
		  .setPositiveButton("确定", null);
		b.setOnKeyListener(keyListener);
		b.setCancelable(false);
		b.create().show();
		result.confirm();
		return true;
	}

	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	/**
	 * Returning true tells the WebView that this client resolves result. The button and cancel
	 * listeners are given result for that.
	 */
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle(AppState.getInstance().dialogTitle)
			.setMessage(message)
			.setPositiveButton("确定", new ConfirmClickListener(this, result))
			.setNeutralButton("取消", new CancelClickListener(this, result));
		b.setOnCancelListener(new CancelListener(this, result));
		b.setOnKeyListener(keyListener);
		b.create().show();
		return true;
	}

	/**
	 * The single-line field is prefilled with defaultValue and given to PromptConfirmListener.
	 * Dismissing the dialog by cancel calls promptResult.cancel().
	 */
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle(AppState.getInstance().dialogTitle);
		b.setMessage(message);

		final EditText et = new EditText(view.getContext());
		et.setSingleLine();
		et.setText(defaultValue);
		b.setView(et);
		b.setPositiveButton("确定", new PromptConfirmListener(this, result, et))
			.setNeutralButton("取消", new PromptCancelListener(this, result));
		final JsPromptResult promptResult = result;
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				promptResult.cancel();
			}
		});
		b.setOnKeyListener(keyListener);
		b.create().show();
		
		return true;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The progress value is multiplied by 100 to map WebView's 0–100 onto the activity's
		// 0–10000 progress range.
		AppState.activity.setProgress(newProgress * 100);
	}

	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
}
