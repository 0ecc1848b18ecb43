/*
 * Builds a change-password form with a password-type spinner and fields for the old, new and
 * confirmation passwords, then checks what the user typed and issues one request. On first load,
 * newPassword is empty, so requestData rebuilds the views through initViews, and initViews calls
 * loadPasswordTypes to fill the spinner and set pwdLabel. submitPassword checks the three fields,
 * stores them, picks passwordType and calls requestData again, which now creates a request whose
 * action depends on the group id: 432 for 4015, 173 for 4705, 112 otherwise. handleResponse shows
 * a dialog coded with that action, and handleDialogResult switches on the same codes to reset
 * state and navigate, or to clear the fields.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PageStack;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class PasswordChangeView extends FormPageLayout {
	/**
	 * Rows from a settings table: column 0 is the label shown in the spinner and column 1 is the
	 * value sent as PASSWORDTYPE.
	 */
	String[][] passwordTypes;
	String passwordType;

	private LinearLayout headerLayout;

	LinearLayout oldPwdLayout;

	private LinearLayout newPwdLayout;

	private LinearLayout confirmLayout;

	private TextView titleView14;

	private tztSpinner typeSpinner;

	tztEditText oldPwdEdit;

	tztEditText newPwdEdit;

	tztEditText confirmEdit;

	String oldPassword;

	String newPassword;

	String confirmPassword;

	/**
	 * Replaced by the label of the selected type row; used in the field hints and in the
	 * validation messages.
	 */
	String pwdLabel = "密码";

	public PasswordChangeView(Activity activity, View mainView, int groupId, Bounds bounds) {
		super(activity, mainView, bounds, groupId, false);
		formInfo.groupId = groupId;
		// Config 1602 gets an adjusted page rectangle here, and initViews also gives this config
		// padded, dark rows.
		if (AppState.config.padding == 1602) {
			pageRect = adjustPageRect(true, this.pageRect);
		}
		initTitle();
	}

	/**
	 * Must run after typeSpinner exists, because it sets the spinner's adapter, and before the
	 * edit texts are created, because their hints read pwdLabel. The settings key depends on the
	 * group: 4015 reads the rzrq list, 4705 the futures list, and any other group the default
	 * list.
	 */
	private void loadPasswordTypes() {
		this.offsetE = 0;
		ArrayList<String> spinnerList = new ArrayList<String>();
		if (formInfo.groupId == 4015) {
			passwordTypes = AppUtil.parseTable(AppState.getSystemSettings().getValue("tztpwdtypelistrzrq", 0));
		} else if (formInfo.groupId == 4705) {
			passwordTypes = AppUtil.parseTable(AppState.getSystemSettings().getValue("tztpwdtypelistfutures", 0));
		} else
			passwordTypes = AppUtil.parseTable(AppState.getSystemSettings().getValue("tztpwdtypelist", 0));
		// offsetE was just reset to 0, so the label comes from the first row.
		if (passwordTypes != null && offsetE < passwordTypes.length)
			this.pwdLabel = passwordTypes[offsetE][0];
		for (int i = 0; i < passwordTypes.length; i++) {
			spinnerList.add(passwordTypes[i][0]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item, spinnerList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setSelection(0);
		// For configs 2100 and 2101 with PARAM_TRADE_PASSWORD set, the spinner is locked on the
		// row whose column 1 equals that value. The last match wins, and no match keeps row 0. For
		// example, with rows [[A,1],[B,2]] and a parameter of "2", offsetE becomes 1 and the label
		// becomes B. This branch also clears the trade login flags.
		if (AppState.config.padding == 2100 || AppState.config.padding == 2101) {
			String type = AppUtil.getParam("PARAM_TRADE_PASSWORD", true);
			if (!AppUtil.isEmpty(type)) {
				offsetE = 0;
				for (int i = 0; i < passwordTypes.length; i++) {
					if (type.equals(passwordTypes[i][1]))
						offsetE = i;
				}
				this.pwdLabel = passwordTypes[offsetE][0];
				typeSpinner.setSelection(offsetE);
				typeSpinner.setEnabled(false);
				AppState.tradeLoggedIn = false;
				AppState.group4000Enabled = false;
			}
		}
	}

	/**
	 * Fills an action 112 request with the default fields, the old and new passwords and the type
	 * value. It returns null, so buildRequest returns null for this action, and any exception is
	 * logged rather than thrown.
	 */
	private byte[] buildPasswordRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("password", oldPassword);
			request.putParam("NewPassword", newPassword);
			request.putParam("PASSWORDTYPE", "" + this.passwordType);
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Only configs 2700 and 2702 require exactly 6 characters; every other config accepts any
	 * length, and emptiness is checked separately by the caller.
	 */
	private boolean isLengthValid(String pwd) {
		// 2700、2702 要求6位密码
		boolean rzStartCheck = AppState.config.padding == 2700 || AppState.config.padding == 2702;
		return rzStartCheck ? pwd.length() == 6 : true;
	}

	/**
	 * Fills an action 432 request like the 112 builder, but also sends the account from
	 * AppState.lastJyAddress. It likewise returns null.
	 */
	private byte[] buildChangeRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("account", AppState.lastJyAddress.account);
			request.putParam("password", this.oldPassword);
			request.putParam("NewPassword", this.newPassword);
			request.putParam("PASSWORDTYPE", "" + this.passwordType);
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}

	public void showTitle() {
		// 显示标题栏
		openUrl(this.formInfo.title, "", "");
	}

	/**
	 * 提交修改密码
	 */
	public void submitPassword() {
		// waitingForResult is set by requestData, so further taps are ignored while a request is
		// outstanding.
		if (!this.waitingForResult) {
			String oldPass = this.oldPwdEdit.getText().toString();
			String newPass = this.newPwdEdit.getText().toString();
			String confirmPass = this.confirmEdit.getText().toString();
			// The old password is checked only while its row is visible. The checks run in order
			// (old, then new, then confirmation), and the first failure shows a dialog with code
			// 941, which handleDialogResult ignores, so the typed text stays.
			if ((AppUtil.isEmpty(oldPass) || !isLengthValid(oldPass)) && oldPwdLayout.getVisibility() == View.VISIBLE) {
				this.postRequest(941, "", "原" + pwdLabel + "不能为空且长度为6位", 2);
			} else if (AppUtil.isEmpty(newPass) || !isLengthValid(newPass)) {
				this.postRequest(941, "", "新" + pwdLabel + "不能为空且长度为6位", 2);
			} else if (!newPass.equals(confirmPass) || !isLengthValid(confirmPass)) {
				this.postRequest(941, "", "新" + pwdLabel + "和确认" + pwdLabel + "不一致", 2);
			} else {
				this.oldPassword = oldPass;
				this.newPassword = newPass;
				this.confirmPassword = confirmPass;
				// The type sent is column 1 of the row at offsetE.
				this.passwordType = passwordTypes[this.offsetE][1];
				appContext.hideKeyboard();
				// newPassword is now non-empty, so requestData creates a request instead of
				// rebuilding the form.
				this.requestData(false);
			}
		}
	}

	@Override
	public void handleDialogResult(int notify, int groupId, String text) {
		AppState.resetCode();
		// For 112 and 432, nothing happens under configs 1600 and 1602. Otherwise the quote or
		// trade state is reset, and then either a back key is simulated (config.enabled) or the
		// timer is cancelled, pages are popped back to the home page id and a follow-up page is
		// queued.
		switch (notify) {
		case 112:
			if (AppState.config.padding != 1600 && AppState.config.padding != 1602) {
				appContext.resetQuote();
				if (AppState.config.enabled) {
					appContext.unwrapGroup(hostView).onKeyUp(KeyEvent.KEYCODE_BACK, null);
				} else {
					this.cancelTimer();
					PageStack pageManager = appContext.unwrapGroup(hostView).dispatcher;
					pageManager.popPagesUntil(pageManager.getPageStack(), "" + AppUtil.homePageId, false);
					if (AppState.config.padding == 2100) {
						// Example: with config 2100 the next page is 1287; any other config gets
						// 2050.
						setPendingPage(1287, false);
					} else
						setPendingPage(2050, false);
				}
			}
			break;
		case 941:
			break;
		case 432:
			// 交易重置
			if (AppState.config.padding != 1600 && AppState.config.padding != 1602) {
				// The trade case differs from 112 only in the reset call and its follow-up page:
				// 1287 for 2100, none for 2500, and 4020 otherwise.
				appContext.resetTrade();
				if (AppState.config.enabled) {
					appContext.unwrapGroup(hostView).onKeyUp(KeyEvent.KEYCODE_BACK, null);
				} else {
					this.cancelTimer();
					PageStack pageManager = appContext.unwrapGroup(hostView).dispatcher;
					pageManager.popPagesUntil(pageManager.getPageStack(), "" + AppUtil.homePageId, false);
					if (AppState.config.padding == 2100) {
						setPendingPage(1287, false);
					} else if (AppState.config.padding != 2500) {
						setPendingPage(4020, false);
					}
				}
			}
			break;
		case 173:
			// Action 173, the 4705 group, clears the pending state and goes back under any config.
			AppState.cancelPending = false;
			appContext.resetPending();
			onBack();
			break;
		default:
			// Any other code wipes both the stored and the typed passwords, so the next
			// requestData call rebuilds the form instead of sending.
			this.oldPassword = "";
			this.newPassword = "";
			this.confirmPassword = "";
			oldPwdEdit.setText(this.oldPassword);
			newPwdEdit.setText(this.newPassword);
			confirmEdit.setText(this.confirmPassword);
			break;
		}
	}

	@Override
	public void onViewMessage(TextCell notice) {
		// Action 1104 submits and 1105 goes back; every other action is passed to the base class.
		switch (notice.actionId) {
		case 1104:
			this.submitPassword();
			break;
		case 1105:
			this.onBack();
			break;
		default:
			super.onViewMessage(notice);
		}
	}

	/**
	 * 需要发出一条请求，由各模块打包请求的字节流
	 */
	@Override
	public byte[] buildRequest(LinkRequest request) {
		// Only 112 and 432 get parameters filled in; 173 falls to the default branch. Both
		// builders return null, so the result is null in every case.
		int action = request.action;
		byte[] result = null;
		switch (action) {
		case 112:
			result = this.buildPasswordRequest(request);
			break;
		case 432:
			result = this.buildChangeRequest(request);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 对返回的请求进行解析，处理各自的数据
	 */
	@Override
	synchronized public void handleResponse(LinkRequest request) {
		switch (request.action) {
		case 112:
		case 432:
		case 173:
			// The dialog reuses request.action as its code, so handleDialogResult can tell the
			// three replies apart. Style 1 here differs from the style 2 used for validation
			// messages.
			if (AppState.config.enabled)
				this.stopPolling();
			this.postRequest(request.action, "", request.errorMessage, 1);
			break;
		default:
			break;
		}
		// A failure in onDataRefresh is logged, so requestRefresh below still runs.
		try {
			onDataRefresh();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.log("error", Logger.stackTrace(e));
		}
		this.requestRefresh();
	}

	@Override
	public void addTextWatcher(tztEditText editView) {
		// Only called for fields limited to 6 characters. The TradeInputWatcher is registered
		// before the base class adds its own watcher.
		TextWatcher textWatcher = new TradeInputWatcher(this, editView);
		editView.addTextChangedListener(textWatcher);
		super.addTextWatcher(editView);
	}

	/**
	 * 设置标题
	 */
	@Override
	public void initTitle() {
		this.formInfo.title = "修改密码";
		this.showTitle();
	}

	/**
	 * 请求本页面的数据
	 */
	@Override
	public void requestData(boolean next) {
		this.waitingForResult = true;
		LinkRequest request = null;
		// Empty newPassword covers the first load and the state after a cleared dialog; in that
		// case no request is created.
		if (!AppUtil.isEmpty(this.newPassword)) {
			if (this.formInfo.groupId == 4015) {
				request = new LinkRequest(432, 1, this, 1);
			} else if (this.formInfo.groupId == 4705) {
				request = new LinkRequest(173, 1, this, 2);
			} else
				request = new LinkRequest(112, 1, this);
		} else {
			this.initViews();
			this.safeReset();
		}

		if (request != null) {
			// submitPassword passes false here.
			request.isLocal = next;
			request.onSendDone();
		}
	}

	@Override
	public void initViews() {
		// Clearing the children first keeps repeated rebuilds from stacking duplicate rows.
		this.removeAllViews();
		this.titleView14 = super.createTitleView("修改密码");
		headerLayout = super.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
		typeSpinner = super.createSpinner("密码类型");
		// The loaded types decide pwdLabel, which the three hints below are built from.
		this.loadPasswordTypes();
		typeSpinner.setOnItemSelectedListener(new PriceTypeSelectListener(this));
		headerLayout.addView(typeSpinner);

		oldPwdLayout = super.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		oldPwdEdit = super.createEditText("原" + this.pwdLabel, -1, -2);
		oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 2700、2702：原密码限6位
		if (AppState.config.padding == 2700 || AppState.config.padding == 2702) {
			addTextWatcher(oldPwdEdit);
			oldPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}
		// The digit filter is applied to all three fields under every config; only the length
		// limit depends on the config.
		setDigitFilter(true, oldPwdEdit);
		oldPwdLayout.addView(oldPwdEdit);

		newPwdLayout = super.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		newPwdEdit = super.createEditText("新" + this.pwdLabel, -1, -2);
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 新密码限6位
		if (AppState.config.padding == 2700 || AppState.config.padding == 2702 || AppState.config.padding == 2100 || AppState.config.padding == 2101) {
			addTextWatcher(newPwdEdit);
			newPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}
		setDigitFilter(true, newPwdEdit);
		newPwdLayout.addView(newPwdEdit);

		confirmLayout = super.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		confirmEdit = super.createEditText("确认" + this.pwdLabel, -1, -2);
		confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 确认密码限6位
		if (AppState.config.padding == 2700 || AppState.config.padding == 2702 || AppState.config.padding == 2100 || AppState.config.padding == 2101) {
			addTextWatcher(confirmEdit);
			confirmEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}
		setDigitFilter(true, confirmEdit);
		confirmLayout.addView(confirmEdit);

		// The title view is added only when config.enabled is set.
		if (AppState.config.enabled) {
			this.addView(titleView14);
		}

        this.addView(headerLayout);
        this.addView(oldPwdLayout);
        this.addView(newPwdLayout);
        this.addView(confirmLayout);
        // The button bar goes below the four rows.
        ViewHelper.addButtonBar(this, "commonyes", 3);

		// Config 1602 adds 5 dp of top and bottom padding and a dark background to all four rows,
		// keeping their existing left and right padding.
		if (AppState.config.padding == 1602) {

			int padTop = appContext.dpToPx(5);
			int padBot = appContext.dpToPx(5);
			// 深色背景
			int headColor = Color.rgb(34, 34, 34);
			headerLayout.setPadding(headerLayout.getPaddingLeft(), padTop, headerLayout.getPaddingRight(), padBot);
			oldPwdLayout.setPadding(oldPwdLayout.getPaddingLeft(), padTop, oldPwdLayout.getPaddingRight(), padBot);
			newPwdLayout.setPadding(newPwdLayout.getPaddingLeft(), padTop, newPwdLayout.getPaddingRight(), padBot);
			confirmLayout.setPadding(confirmLayout.getPaddingLeft(), padTop, confirmLayout.getPaddingRight(), padBot);

			headerLayout.setBackgroundColor(headColor);
			oldPwdLayout.setBackgroundColor(headColor);
			newPwdLayout.setBackgroundColor(headColor);
			confirmLayout.setBackgroundColor(headColor);
		}
	}

	/** The row chosen in the page's list. */
	public int selectedIndex;

	/** Shows a message dialog. */
	public void postRequest(int code, String title, String message, int style) {
		// handleDialogResult switches on the same code values that are passed here.
		showDialog(code, title, message, style);
	}

	/** The page follows the typed passwords. */
	public void refreshState() {
		reloadPage();
	}
}
