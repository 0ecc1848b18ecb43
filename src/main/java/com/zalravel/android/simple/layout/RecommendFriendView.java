/*
 * A form page where the user enters a friend's phone number and sends that number a text message
 * read from a string resource, then reports the send to the server. sendRecommendSms checks the
 * input, sends the SMS through SmsManager, and creates a LinkRequest. That request's action (48 or
 * 41049, chosen by config.padding) routes buildRequest to the builder that adds the number under
 * the matching parameter name. onResponse shows any server error, and onMessageResult leaves the
 * page once the success dialog tied to formInfo.code is closed.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;

public class RecommendFriendView extends FormPageLayout {
	private tztEditText friendPhoneEdit;
	/**
	 * Copied from the edit box only after validation. The request builders read it later, when the
	 * link request is built.
	 */
	private String friendPhone;

	public RecommendFriendView(Activity activity, View parentView, int Id,
			Bounds bounds) {
		super(activity, parentView, bounds, Id, false);
		this.formInfo.code = Id;
		initTitle();
	}

	/**
	 * Adds the default fields, then the phone number as fdMobileCode, directly on the request. It
	 * always returns null, and a failure is only logged.
	 */
	private byte[] buildMobileCodeRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("fdMobileCode", friendPhone);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Used for action 48. It adds the same phone number, but under StockCode.
	 */
	private byte[] buildStockCodeRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StockCode", friendPhone);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	public void showRecommendTitle() {
		setPageTitle(this.formInfo.title, "", "");
	}

	/**
	 * Empty input, or a number equal to AppState.mobileCode, shows dialog 941 and stops before
	 * anything is sent.
	 */
	public void sendRecommendSms() {
		if ((this.friendPhoneEdit == null)
				|| (AppUtil.isEmpty(this.friendPhoneEdit.getText().toString()))) {
			showMessage(941, appContext.dialogTitle, "\u597d\u53cb\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e\u3002", 3);
		} else {
			this.friendPhone = this.friendPhoneEdit.getText().toString();
			if (this.friendPhone.equals(AppState.mobileCode)) {
				showMessage(941, appContext.dialogTitle, "\u60a8\u4e0d\u80fd\u63a8\u8350\u81ea\u5df1\u3002", 3);
			} else {
				appContext.hideKeyboard();
				LinkRequest linkRequest;
				// Any exception while reading the message or sending falls back to an action-48
				// request, so the server report is still created.
				try {
					String str = getResources()
							.getString(
									Integer.valueOf(
											AppUtil.getStringId(AppState.activity, "tzt_Message")).intValue());
					SmsManager smsManager = SmsManager.getDefault();
					PendingIntent pi = PendingIntent.getBroadcast(
							AppState.activity, 0, new Intent(), 0);
					smsManager.sendTextMessage(this.friendPhone, null, str, pi,
							null);
					// For padding 2200 no success dialog appears, so onMessageResult never calls
					// goBack for that case.
					if (AppState.config.padding != 2200)
						showMessage(this.formInfo.code, appContext.dialogTitle, "\u53d1\u9001\u6210\u529f\u3002",
								1);
					// These four padding values report with action 48 (StockCode). Every other
					// value reports with 41049 (fdMobileCode).
					if ((AppState.config.padding == 2800)
							|| (AppState.config.padding == 2400)
							|| (AppState.config.padding == 2200)
							|| (AppState.config.padding == 2201)) {
						linkRequest = new LinkRequest(48, 0, this);
					} else
						linkRequest = new LinkRequest(41049, 0, this);
				} catch (Exception ex) {
					linkRequest = new LinkRequest(48, 0, this);
				}
				if (linkRequest != null) {
					linkRequest.isLocal = false;
					linkRequest.onSendDone();
				}
			}
		}
	}

	@Override
	public void onMessageResult(int dialogId, int result,
			String text) {
		// Only the success dialog uses formInfo.code as its id, so dialogs 941 and 937 leave the
		// page open.
		if (dialogId == this.formInfo.code)
			goBack();
	}

	@Override
	public void onEvent(TextCell cell) {
		// Button ids arrive in textSize: 1104 sends and 1105 goes back. Any other id is passed to
		// the base form.
		switch (cell.textSize) {
		case 1104:
			sendRecommendSms();
			break;
		case 1105:
			this.goBack();
			break;
		default:
			super.onEvent(cell);
		}
	}

	@Override
	public byte[] buildRequest(LinkRequest linkRequest) {
		byte[] bsRet = null;
		// Any action other than 48 or 41049 yields null without touching the request.
		switch (linkRequest.action) {
		case 48:
			bsRet = buildStockCodeRequest(linkRequest);
			break;
		case 41049:
			bsRet = buildMobileCodeRequest(linkRequest);
			break;
		}
		return bsRet;
	}

	@Override
	public synchronized void onResponse(LinkRequest linkRequest) {
		// Only errors are shown, as dialog 937. A successful response shows nothing, because
		// success was already reported after the SMS.
		if (!(AppUtil.isEmpty(linkRequest.errorMessage))) {
			showMessage(937, "", linkRequest.errorMessage, 1);
		}
		return;
	}

	@Override
	public void initTitle() {
		// The title falls back from formInfo.title to PARAM_TITLE to a fixed default. It is set
		// only when showTitle is on.
		if (AppState.config.showTitle) {
			if (AppUtil.isEmpty(this.formInfo.title))
				this.formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
			if (AppUtil.isEmpty(this.formInfo.title))
				this.formInfo.title = "\u63a8\u8350\u597d\u53cb";
			this.showRecommendTitle();
		}
	}

	@Override
	public void refreshView(boolean flag) {
		buildView();
		refreshLayout();
	}

	@Override
	public void buildView() {
		// Clearing first lets refreshView rebuild the page repeatedly without duplicate rows.
		// friendPhoneEdit is recreated each time, so any number already typed is lost.
		removeAllViews();
		if (AppState.config.showTitle)
			addView(createTitleView(this.formInfo.title));
		LinearLayout horizontalRow = this.createRowLayout(AppUtil.getDrawableId(
				getContext(), "tzt_tablegroupcellheader"), 0);
		TextView cell = createCellText("", -1, appContext.pageIndex, -1, 0);
		cell.setSingleLine(false);
		cell.setText(AppUtil.getStringId(AppState.activity, "tzt_Recommend"));
		horizontalRow.addView(cell);
		addView(horizontalRow);

		LinearLayout horizontalRow2 = this.createRowLayout(AppUtil.getDrawableId(
				getContext(), "tzt_tablegroupcellcenter"), 1);
		horizontalRow2.setOrientation(LinearLayout.VERTICAL);
		cell = this.createCellText(getResources().getString(
				AppUtil.getStringId(AppState.activity,
						"tzt_FriendPhone")), -1,
				appContext.pageIndex, -1, 0);
		horizontalRow2.addView(cell);
		this.friendPhoneEdit = this.createEditText("", -1, -2);
		// Input type 2 is InputType.TYPE_CLASS_NUMBER, which gives a numeric keyboard.
		this.friendPhoneEdit.setInputType(2);
		this.friendPhoneEdit
				.setHint(AppUtil.getStringId(AppState.activity,
						"tzt_FriendPhone"));
		horizontalRow2.addView(this.friendPhoneEdit);
		addView(horizontalRow2);
		
		LinearLayout horizontal4 = this.createRowLayout(AppUtil.getDrawableId(
				getContext(), "tzt_tablegroupcellcenter"), 1);
		TextView cell1 = this.createCellText(
				"",
				-1,
				appContext.pageIndex, -1, 0);
		cell1.setSingleLine(false);
		cell1.setText(AppUtil.getStringId(AppState.activity,"tzt_Prompt"));
		horizontal4.addView(cell1);
		addView(horizontal4);
		// The prompt row is still added but is hidden for the same padding values that use action
		// 48.
		if ((AppState.config.padding == 2800)||(AppState.config.padding == 2400)||(AppState.config.padding == 2200) ||(AppState.config.padding == 2201)) {
			horizontal4.setVisibility(View.GONE);
		}
		this.loadButtons();
	}

	// The names this page calls the form's steps by, handed on.

	/** Shows the page title. */
	public void setPageTitle(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Loading the page (PageStack's loadPage) builds its rows (refreshView). */
	@Override
	public void refresh(boolean flag) {
		refreshView(flag);
	}
}
