/*
 * Runs UI work for the activity on the thread that created it. It chooses the work by message code
 * and reads its arguments from the activity's appState rather than from the Message. Code 0
 * refreshes the title bar text, 1 and 2 show an alert or an info dialog, and 3 shows a toast, long
 * when duration is non-zero. Any other code goes to handleCustomMessage.
 */
package com.zalravel.tzt.android.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalravel.tzt.android.widget.title.TitleBarViewParams;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 0:
			if (activity.titleBar != null) {
				// A null or empty stored title is replaced by the web view's page title, and that
				// value stays in appState for later messages.
				if (activity.appState.title != null
						&& activity.appState.title.length() > 0) {
				} else {
					activity.appState.title = activity.webView.getTitle();
				}
				TitleBarViewParams titleParams = activity.titleBar
						.getTitleViewParam();
				if (titleParams != null) {
					titleParams.setText(activity.appState.title);
					activity.titleBar
							.setTitleViewParam(titleParams);
				}
			}

			break;
		case 1:
			activity.showAlert(activity.appState.kind,
					activity.appState.duration, activity.appState.title,
					activity.appState.message);
			break;
		case 2:
			activity.showInfoDialog(activity.appState.kind,
					activity.appState.duration, activity.appState.title,
					activity.appState.message);

			break;
		case 3:
			int i = Toast.LENGTH_SHORT;
			if (activity.appState.duration != 0)
				i = Toast.LENGTH_LONG;
			Toast.makeText(activity, activity.appState.message, i).show();
			break;
		default:
			activity.handleCustomMessage(what, activity.appState);
		}

	}
}
