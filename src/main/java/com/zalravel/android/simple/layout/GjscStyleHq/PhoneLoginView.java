/*
 * Runs a phone-number login page that checks a mobile number by SMS code and then sends the user
 * on to a waiting page. buildView inflates the form and wires three click listeners. Each request
 * is sent as a LinkRequest whose action number picks its parameter builder in buildRequest, and
 * its reply handler in onResponse or onRequestError. Fields and statics pass state between the
 * steps: mobileNumber, savedCheckKey and checkKey here, and the mobile code, check key, force flag
 * and pending page code in AppState. After a login or an auto-login, the pending page code saved
 * in AppState decides which page opens next.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.AppSettings;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FeatureFlags;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.ServerInfoPage;
import com.zalravel.android.simple.tool.Logger;

public class PhoneLoginView extends FormPageLayout {
	protected String titleText = "";
	protected TelephonyManager telephonyManager;
	protected LinearLayout phoneRow;
	protected tztEditText phoneInput;
	protected String lastPhone = null;
	protected String resetLoginParam = null;
	protected Button submitButton;
	protected TextView codeImageView;
	protected tztEditText codeInput;
	protected Button loginButton;
	/**
	 * Passed to CodeCountDownTimer together with a 1000 ms tick, so with the default value the
	 * countdown runs for 60 ticks.
	 */
	protected int countdownMillis = 60000;
	/**
	 * Filled from the "checkkey" field of each 44050 reply. parseLoginAnswer copies it into
	 * AppState.checkKey only if it is numeric and the login reply is not an error.
	 */
	protected String checkKey = "";
	protected boolean refreshOnLogin = true;
	protected View.OnClickListener submitClickListener;
	protected View.OnClickListener sendCodeClickListener;
	protected CodeCountDownTimer countDownTimer;
	protected View.OnClickListener loginClickListener;
	/**
	 * Starts as the number saved in AppState. submitPhone replaces it only after the typed text
	 * passes the phone format check. The 44050 and 44051 requests send this value, not whatever is
	 * in the text box at that moment.
	 */
	protected String mobileNumber = "";
	/**
	 * Loaded from AppState when the page is built and sent as CHECKKEY or CheckKEY. The 44051
	 * reply writes it back to AppState before the reply is parsed.
	 */
	protected String savedCheckKey = "";
	/**
	 * buildView overwrites this and codeTextColor with the label's actual text and colour, so
	 * these starting values last only until the view is built.
	 */
	protected String codeButtonText = "获取验证码";
	protected int codeTextColor = -6910930;

	public PhoneLoginView(Activity activity, View parent, int pageId,
			Bounds pageRect) {
		super(activity, parent, pageRect, pageId, false);
		// The listeners must exist before buildView runs, because buildView hands them to
		// setOnClickListener; built afterwards, the buttons would be given null.
		this.loginClickListener = new LoginClickListener(this);
		this.submitClickListener = new SubmitClickListener(this);
		this.sendCodeClickListener = new SendCodeClickListener(this);
		this.formInfo.pageId = pageId;
		// Loads the saved mobile data only when nothing is in memory yet, so the number field can
		// be filled in from it.
		if (AppUtil.isEmpty(AppState.mobileCode))
			AppState.loadMobilePass(getContext());
		this.mobileNumber = AppState.mobileCode;
		this.savedCheckKey = AppState.checkKey;
		// getOperatorType needs this manager, so it has to be set before any 44050 reply reaches
		// parseSmsChannels.
		this.telephonyManager = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		this.resetLoginParam = AppUtil.getParam("PARAM_RESET_LOGIN", true);
		this.countDownTimer = new CodeCountDownTimer(this,
				this.countdownMillis, 1000L);
		// Runs last because it reads mobileNumber and the listeners set up above.
		buildView();
	}

	// 判断运营商类型
	// 当前已知运营商的MNC为：
	// 中国移动（46000、46002、46007）
	// 中国联通（46001）
	// 中国电信（46003）
	private int getOperatorType() {
		// getSimOperator gives the MCC+MNC string of the SIM. Any code not in the list above maps
		// to 0. parseSmsChannels compares the result with the first cell of each channel row; for
		// example, "46001" gives 3 and selects the row that starts with "3".
		String simOperator = telephonyManager.getSimOperator();
		int type = 0;
		if (simOperator.equals("46000")
				|| simOperator.equals("46002")
				|| simOperator.equals("46007")) {
			type = 2; // 中国移动
		} else if (simOperator.equals("46001")) {
			type = 3; // 中国联通
		} else if (simOperator.equals("46003")) {
			type = 1; // 中国电信
		}
		return type;
	}

	/**
	 * Reads the typed text. If it fails the format check, prompt dialog 941 is shown and
	 * mobileNumber stays as it was. If it passes, the number is kept and action 206 is sent; its
	 * reply only shows the server's message.
	 */
	final void submitPhone() {
		String tmp = this.phoneInput.getText().toString();
		boolean vp = AppUtil.isValidPhone(tmp);
		if (!vp) {
			showDialog(941, "", "请先输入正确的手机号码！", 3);
		} else if (vp) {
			this.mobileNumber = tmp;
			// Action 206 goes through fillVersionRequest in buildRequest, so it carries the
			// default fields plus Version.
			LinkRequest job1 = new LinkRequest(206, 0, this);
			if (job1 != null) {
				job1.isLocal = false;
				job1.onSendDone();
			}
		} else {
			startLogin();
		}
	}

	/**
	 * Picks a themed text colour from the style version. buildView sets a fixed colour on the same
	 * fields right afterwards, and that later call is the one that stays.
	 */
	private void applyTextColor(View root) {
		int styleVersion = AppSettings.instance.getStyleVersion();

		if (styleVersion == 0) {
			((TextView) root).setTextColor(getResources().getColor(
					AppUtil.getColorId(getContext(), "tzt_white")));
		} else {
			((TextView) root).setTextColor(getResources().getColor(
					AppUtil.getColorId(getContext(), "tzt_black")));
		}
	}

	// 提交请求验证码
	public void sendCode() {
		// Action 44050 is filled by fillPhoneRequest from mobileNumber, which means submitPhone
		// must have accepted a number first. The reply is handled by parseSmsChannels.
		LinkRequest job1 = new LinkRequest(44050, 1, this);
		if (job1 != null) {
			job1.isLocal = false;
			job1.onSendDone();
		}
	}

	/**
	 * The manual flow: this page's own number and code form stays on screen for the user to fill
	 * in, and nothing is sent until the code is asked for.
	 */
	public void startLogin() {
		// Clearing the flag keeps the reply and error handlers from closing a progress display
		// that nothing is waiting on.
		this.waitingForResult = false;
		showTitle();
		if (this.phoneInput != null)
			this.phoneInput.requestFocus();
	}

	public void showTitleNotice() {
		this.setHeaderTitle(this.formInfo.pageTitle);
	}

	/**
	 * Works out which page is showing in the host group, unwrapping a MyScrollView to reach its
	 * content. Any failure along the way leaves 0, which cannot match this page's id.
	 */
	public void checkPendingState() {
		int currentPageId = 0;
		try {
			ViewGroupBase activePage = appContext
					.unwrapGroup(this.hostView);
			View innerView = activePage.currentView;
			if (innerView instanceof MyScrollView)
				innerView = ((MyScrollView) innerView).contentView;
			currentPageId = ((PageView) innerView).getPageId();
		} catch (Exception excludeOuterLogin) {
		}
		if (AppState.hasCode()) {
			// The value -80 means the login was cancelled. Any other value is the page to open
			// once the saved code has been cleared.
			int pendingDelegate = AppState.consumeSavedOrientation(0);
			if (pendingDelegate == -80) {
				onCancel();
			} else {
				AppState.resetCode();
				// A pending value of 0 or less while this page is showing leads to the home page.
				// For example, pending 0 with this page on screen opens home, while pending 0 with
				// another page showing calls openPage(0).
				if ((pendingDelegate <= 0)
						&& (currentPageId == this.formInfo.pageId)) {
					AppState.resetCode();
					openPage(AppUtil.homePageId, false);
				} else {
					openPage(pendingDelegate, false);
				}
			}
		} else if (currentPageId == this.formInfo.pageId) {
			AppState.resetCode();
			openPage(AppUtil.homePageId, false);
		}
	}

	@Override
	public void onDialogResult(int buttonId, int dialogType, String userInput) {
		// Dialog 934 is the forced update prompt, so its popup is always closed. Other popups
		// close only when forceFlag is set.
		if ((AppState.forceFlag) || (buttonId == 934)) {
			appContext.closePopup();
		}
		if (dialogType == 23) {
			switch (buttonId) {
			// Button 930 opens the server information page through a local 41040 request.
			case 930:
				LinkRequest job1 = new LinkRequest(41040, 0,
						new ServerInfoPage(AppState.activity, this.hostView,
								1523, new Bounds()));
				if (job1 != null) {
					job1.isLocal = true;
					job1.onSendDone();
				}
				break;
			// Dialogs 935 and 934 come from handleLoginResponse for UpdateSign "1" and "2". The
			// browser opens the update address kept in tradePassword, or the "tztupdateurl" system
			// setting if that is empty. The forced 934 prompt also refreshes the page.
			case 935:
			case 934:
				if (AppUtil.isEmpty(appContext.tradePassword)) {
					appContext.tradePassword = AppState.getSystemSettings().getValue(
							"tztupdateurl", 1);
				}
				appContext.openBrowser(AppState.activity,
						appContext.tradePassword, false,
						appContext.unwrapGroup(this.hostView));
				if (buttonId == 934) {
					appContext.refreshPage(appContext
							.unwrapGroup(this.hostView));
				}
				break;
			// Button 947 is shown after a failed request on another page. It turns auto-login off
			// and sends a 2001 request again, so the manual form comes up.
			case 947:
				appContext.autoLogin = false;
				sendRequest(2001, "", false);
				break;
			default:
				onReturn();
				// In mode 1003 with forceFlag set, the pad group goes to the home page. In offline
				// configurations it goes to the page given by the saved code instead.
				if (AppState.config.mode == 1003) {
					if (AppState.forceFlag) {
						((PadViewGroup) appContext
								.unwrapGroup(this.hostView)).openPage(
								AppUtil.homePageId, false);
					}
				} else if ((AppState.forceFlag) && (AppState.config.isOffline())) {
					openPage(AppState.getCode(), false);
				}
				break;
			}
		} else if (dialogType == 4) {
			switch (buttonId) {
			case 934:
				appContext.refreshPage(appContext.unwrapGroup(this.hostView));
				break;
			default:
				onReturn();
				if (AppState.config.mode == 1003) {
					if (AppState.forceFlag) {
						((PadViewGroup) appContext
								.unwrapGroup(this.hostView)).openPage(
								AppUtil.homePageId, false);
					}
				} else if ((AppState.forceFlag) && (AppState.config.isOffline())) {
					openPage(AppState.getCode(), false);
				}
				break;
			}
		}
	}

	// 请求出错
	@Override
	public void onRequestError(String userInput, int cancelFlag,
			LinkRequest job) {
		// For action 20290, a cached SMS channel text is turned into rows and passed on as if the
		// request had worked. The added "\r\n" lets countChar count the last line too:
		// "a|b\r\nc|d" becomes 2 rows.
		if (job.action == 20290) {
			try {
				if (!AppUtil.isEmpty(appContext.activeSmsInfo)) {
					if (this.waitingForResult) {
						this.onProgress(false, true, 100);
					}
					String smsInfo = new StringBuilder(
							String.valueOf(appContext.activeSmsInfo)).append(
							"\r\n").toString();
					this.formInfo.lineCount = LinkRequest.countChar(smsInfo,
							'\r');
					this.formInfo.rows = LinkRequest.splitLines(smsInfo,
							this.formInfo.lineCount);
					this.onLinkResult(job);
					return;
				}
			} catch (Exception e) {
			}
		}
		AppState.log("j.errorNo=" + job.errorNo + ";j.errorMsg="
				+ userInput + ";nModel=" + cancelFlag+"\r\n");
		// Online configurations close the progress display and then decide on a dialog. A
		// cancelFlag of -1 or an empty message means nothing is shown.
		if (!AppState.config.isOffline()) {
			if (this.waitingForResult) {
				this.onProgress(false, true, 100);
			}
			if ((cancelFlag != -1) && (!AppUtil.isEmpty(userInput))) {
				// Error -203017 is treated as a login that can go ahead: forceFlag is set and the
				// pending page opens, the same way as after a 44051 reply.
				if (job.errorNo == -203017) {
					try {
						AppState.forceFlag = true;

						if (AppState.hasCode()) {
							int pendingDelegate = AppState
									.consumeSavedOrientation(0);
							if (pendingDelegate == -80) {
								onCancel();
							} else {
								AppState.resetCode();
								int currentPage = appContext
										.unwrapGroup(this.hostView)
										.getPageInfo(
												appContext
														.unwrapGroup(this.hostView).currentView)
										.pageId;
								openPage(pendingDelegate,
										currentPage == AppUtil.homePageId);
							}
						}
					} catch (Exception e) {
					}
				} else if (job.errorNo < 0) {

					// Other negative errors show dialog 930 (server info) when this page is the
					// host's active index or the action is 2. Otherwise they show 947, which
					// retries the login.
					if ((appContext.indexOfView(this.hostView) == this.formInfo.pageId)
							|| (job.action == 2)) {
						showDialog(930, "", userInput, 1);
					} else {
						showDialog(947, "", userInput, 1);
					}
				} else {
					showError(userInput, cancelFlag);
				}
			}
		} else {
			// In offline configurations only negative errors get a response: dialog 930, and this
			// page opened as a popup if no popup is showing.
			if (this.waitingForResult) {
				this.onProgress(false, true, 100);
			}
			if (job.errorNo < 0) {
				showDialog(930, "", userInput, 1);
				if (!appContext.isPopupShowing()) {
					appContext.showPopup(this.formInfo.pageId, null,
							null,
							appContext.unwrapGroup(this.hostView));
				}
			}
		}
	}

	/**
	 * Each of the three server groups is updated only when its config option is on, and each takes
	 * its own host string. Each group's network client is then pointed at the applied host.
	 * saveConfig is passed through to setHost.
	 */
	public void changeAddress(String userCode, String userName,
			String account, boolean saveConfig) {
		if (AppState.config.isSupported()) {
			appContext.hqAddress.setHost(userCode, saveConfig);
			appContext.hqAddress.apply();
			AppUtil.hqNetwork.setAddress(appContext.hqAddress
					.getHostInfo("changeAddress()"));
		}
		if (AppState.config.hasOptionA()) {
			appContext.jyAddress.setHost(userName, saveConfig);
			appContext.jyAddress.apply();
			AppUtil.jyNetwork.setAddress(appContext.jyAddress
					.getHostInfo("changeAddress()"));
		}
		if (AppState.config.hasOptionB()) {
			appContext.zxAddress.setHost(account, saveConfig);
			appContext.zxAddress.apply();
			AppUtil.zxNetwork.setAddress(appContext.zxAddress
					.getHostInfo("changeAddress()"));
		}
	}

	// 请求包
	@Override
	public byte[] buildRequest(LinkRequest job) {
		// Actions 44050, 44051, 206 and 2 have their own builders; any other action, such as the
		// login-step actions, uses fillDefaultRequest.
		switch (job.action) {
		case 44050:
			return fillPhoneRequest(job);
		case 44051:
			return fillLoginRequest(job);
		case 206:
		case 2:
			return fillVersionRequest(job);
		}
		return fillDefaultRequest(job);
	}

	// 返回包
	@Override
	public synchronized void onResponse(LinkRequest job) {
		switch (job.action) {
		case 44050:// 获取验证码
			// Channels are parsed before the dialog, so activeSmsInfo is already updated when the
			// server's message is shown.
			parseSmsChannels(job);
			showDialog(941, "", job.errorMessage, 1);
			onLinkResult(job);
			break;
		case 44051: // 登录
			// These writes come before handleLoginResult, so a numeric checkKey accepted by
			// parseLoginAnswer then replaces the value written here.
			AppState.mobileCode = mobileNumber;
			AppState.checkKey = savedCheckKey;
			handleLoginResult(job);
			if (AppState.hasCode()) {
				int pendingDelegate = AppState.consumeSavedOrientation(0);
				if (pendingDelegate == -80) {
					onCancel();
				} else {
					AppState.resetCode();
					int currentPage = appContext
							.unwrapGroup(this.hostView)
							.getPageInfo(
									appContext
											.unwrapGroup(this.hostView).currentView)
							.pageId;
					openPage(pendingDelegate, currentPage == AppUtil.homePageId);
				}
			}
			break;
		case 2: // 获取版本
			handleLoginResponse(job);
			break;
		case 206:
			showDialog(941, "温馨提示", job.errorMessage, 1);
			break;
		default:
			handleLoginResult(job);
			onLinkResult(job);
			break;
		}

		// initData failures are logged and skipped so that the refresh still runs after every
		// response.
		try {
			initData();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.write("error", Logger.stackTrace(e));
		}
		postRefreshMessage();
	}

	/** Clears the phone number and verification code fields. */
	protected void resetInput() {
		if (phoneInput != null) {
			phoneInput.setText("");
		}
		if (codeInput != null) {
			codeInput.setText("");
		}
	}

	@Override
	public void addTextWatcher(final tztEditText t) {
		// Adds the phone number watcher ahead of the parent class's watcher, so it is called first
		// on each text change.
		t.addTextChangedListener(new PhoneNumberWatcher(this, t));
		super.addTextWatcher(t);
	}

	// 更改标题
	@Override
	public void showTitle() {
		// Offline configurations keep the title they already have.
		if (!AppState.config.isOffline()) {
			this.formInfo.pageTitle = "手机号码验证";
			this.showTitleNotice();
		}
	}

	@Override
	public void onRequestStart(LinkRequest job) {
		switch (job.action) {
		case 44050:
			if (!AppState.isEnabled()) {
				this.codeInput.setText(this.checkKey);
			}
			break;
		// While one of these login-step requests is running, the login button is disabled and both
		// fields are cleared.
		case 204:
		case 223:
		case 10000:
		case 40100:
			if (this.loginButton != null) {
				this.loginButton.setEnabled(false);
			}
			resetInput();
			break;
		}
	}

	@Override
	public void requestData(boolean headStr) {
		// headStr also becomes isLocal on the request built below. The title is refreshed only for
		// requests that are not local.
		if (!headStr)
			showTitle();
		this.waitingForResult = true;
		LinkRequest job1 = null;
		boolean autoLogin = true;
		// Page 2000 sends an action 2 server and version request. Page 2001 tries auto-login using
		// the number saved in AppState.
		switch (this.formInfo.pageId) {
		case 2000:
			job1 = new LinkRequest(2, 3, this);
			break;
		case 2001:
			// Modes 1002 and 1003 only need a non-empty number; every other mode needs a number
			// that passes the mobile format check before auto-login can go ahead. The number is
			// the one a login reply (44051) saved, not one typed and not yet checked.
			if (1002 != AppState.config.mode) {
				if (1003 != AppState.config.mode) {
					autoLogin = AppUtil.isValidPhone(AppState.mobileCode);
				} else
					autoLogin = hasText(AppState.mobileCode);
			} else
				autoLogin = hasText(AppState.mobileCode);
			// If the saved number fails its check, or auto-login was turned off (by dialog 947,
			// for example), the manual form is shown and nothing is sent.
			if ((!autoLogin) || (!appContext.autoLogin)) {
				startLogin();
				return;
			}
			// Auto-login sends no request. It sets forceFlag and opens the pending page, and does
			// nothing more when no code is saved.
			AppState.forceFlag = true;
			if (AppState.hasCode()) {
				int pendingDelegate = AppState.consumeSavedOrientation(0);
				if (pendingDelegate == -80) {
					onCancel();
				} else {
					AppState.resetCode();
					int currentPage = appContext
							.unwrapGroup(this.hostView)
							.getPageInfo(
									appContext
											.unwrapGroup(this.hostView).currentView)
							.pageId;
					openPage(pendingDelegate,
							currentPage == AppUtil.homePageId);
				}
			}

		}
		// Only page 2000 creates a request here.
		if (job1 != null) {
			job1.isLocal = headStr;
			job1.onSendDone();
		}

	}

	/**
	 * Puts the mobile number and the saved check key on the job; the method itself returns null.
	 */
	public byte[] fillLoginRequest(LinkRequest job) {
		try {
			String userphone = this.mobileNumber;
			job.fillParams(userphone);
			job.putParam("MobileCode", userphone);
			job.putParam("CHECKKEY", this.savedCheckKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onCancel() {
		// In mode 1002, cancel on page 2001 asks to confirm leaving the app; on other pages it
		// does nothing. All other modes use the parent's cancel handling.
		if (AppState.config.mode == 1002) {
			switch (this.formInfo.pageId) {
			case 2001:
				ViewGroupBase g = appContext.unwrapGroup(this.hostView);
				if (g != null) {
					g.confirmExit();
				}
				break;
			}
		} else {
			super.onCancel();
		}
	}

	/**
	 * Returns false for null or "" and true for any other string, including whitespace.
	 */
	public boolean hasText(String userInput) {
		boolean b = false;
		if ((userInput != null) && (userInput.length() > 0)) {
			b = true;
		}
		return b;
	}

	public byte[] fillPhoneRequest(LinkRequest job) {
		try {
			job.fillParams(this.mobileNumber);
		} catch (Exception ex) {
			Logger.write("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Used by both action 2 and action 206.
	 */
	public byte[] fillVersionRequest(LinkRequest job) {
		try {
			job.sendDefault();
			job.putParam("Version", appContext.tabName);
		} catch (Exception ex) {
			Logger.write("error", Logger.stackTrace(ex));
		}
		return null;
	}

	// 通用包参数组织
	public byte[] fillDefaultRequest(LinkRequest job) {
		try {
			job.sendDefault();
			// The check key is logged only as a mask.
			Logger.write("SetLogin - Rc.CHECKKEY:", "***");
			Logger.write("SetLogin - Rc.MOBILECODE:", this.mobileNumber);
			job.putParam("CheckKEY", this.savedCheckKey);
			job.putParam("Version", appContext.tabName);
			// Action 40100 is the only one sent without the device information field.
			if (job.action != 40100) {
				job.putParam("Hardno",
						appContext.getDeviceInfoString());
			}
			// With the 2013 protocol, op_type and Direction are sent as separate parameters.
			// Otherwise they are packed into one Hsstring. For action 10000 that string is
			// "\r\nop_type=" plus opType plus "\r\nDirection=1\r\n".
			if (AppState.protocol2013) {
				job.putParam("op_type", AppState.opType);
				if (job.action == 10000) {
					job.putParam("Direction", "1");
				}
			} else {
				String appendString = "\r\nop_type=" + AppState.opType + "\r\n";
				String addInterestString = "";
				if (job.action == 10000) {
					addInterestString = "Direction=1\r\n";
					appendString += addInterestString;
				}
				job.putParam("Hsstring", appendString);
			}
		} catch (Exception ex) {
			Logger.write("error", Logger.stackTrace(ex));
		}
		return null;
	}

	// 获取通道
	public boolean parseSmsChannels(LinkRequest job) {
		boolean returnResult = false;
		String channelData = job.answerData.getValue("Grid");
		String error_no = job.answerData.getValue("errorno");
		String checkKey = job.answerData.getValue("checkkey");
		job.answerData.getValue("errormessage");
		this.checkKey = checkKey;
		// With no Grid in the reply, the cached channel text is used, with a line end added so the
		// last row is counted.
		if (AppUtil.isEmpty(channelData) && !AppUtil.isEmpty(appContext.activeSmsInfo)) {
			channelData = new StringBuilder(String.valueOf(appContext.activeSmsInfo)).append("\r\n").toString();
		}
		if (!AppUtil.isEmpty(channelData)) {
			this.formInfo.lineCount = LinkRequest.countChar(channelData, '\r');
			this.formInfo.rows = LinkRequest.splitLines(channelData,
					this.formInfo.lineCount);
			int operatorType = getOperatorType();
			// The first row whose first cell matches the SIM operator type replaces activeSmsInfo
			// with its cells, each followed by "|": for example, ["2","A","B"] gives "2|A|B|". If
			// no row matches, the cached value is left as it was.
			for (int i = 0; i < this.formInfo.rows.length; i++) {
				if (this.formInfo.rows[i][0].equals(operatorType+"")) {
					appContext.activeSmsInfo = "";
					for (int j = 0; j < this.formInfo.rows[i].length; j++) {
						appContext.activeSmsInfo = new StringBuilder(
								String.valueOf(appContext.activeSmsInfo))
								.append(this.formInfo.rows[i][j]).append("|")
								.toString();
					}
					break;
				}
			}
		}
		// A negative errorno shows the channel failure message and returns false, even after the
		// rows above were stored.
		if (Integer.parseInt(error_no) < 0) {
			showError("获取短信通道失败", 0);
		} else {
			returnResult = true;
		}
		return returnResult;
	}

	public boolean handleLoginResponse(LinkRequest job) {
		boolean returnResult = false;
		String account_server = job.answerData.getValue("Server");
		// Each server group falls back to the general "Server" value. A reply with Server s1 and
		// ServerJY s2 gives quote s1, trading s2 and info s1.
		String hq_server = job.answerData.getValueOrDefault("ServerHQ",
				account_server);
		String t_server = job.answerData.getValueOrDefault("ServerJY",
				account_server);
		String xx_server = job.answerData.getValueOrDefault("ServerZX",
				account_server);
		if (job.errorNo >= 0) {
			changeAddress(hq_server, t_server, xx_server, true);
		}
		String mr_server = job.answerData.getValue("ServerMR");
		// A non-empty ServerMR replaces both hosts of the first group and reapplies the quote
		// address.
		if ((job.errorNo >= 0) && (mr_server != null) && (mr_server.length() > 0)) {
			appContext.firstGroup.defaultHost = mr_server;
			appContext.firstGroup.currentHost = mr_server;
			appContext.hqAddress.apply();
		}
		// These steps run whatever errorNo is: the address config is saved, auto-login is switched
		// back on and the account is refreshed.
		appContext.saveAddressConfig();
		appContext.autoLogin = true;
		appContext.addressReady = true;
		appContext.refreshAccount(AppState.activity, false);
		String update_sign = job.answerData.getValue("UpdateSign");
		// With updates allowed, UpdateSign "1" shows the optional prompt 935. "2" clears forceFlag
		// and shows the forced prompt 934. Any other non-empty value counts as no update and
		// returns true.
		if ((update_sign != null) && (update_sign.length() > 0)
				&& (!AppState.config.noUpdate)) {
			String buttonTitle = job.errorMessage;
			String update_address = job.answerData.getValue("UpdateAddr");
			if ((update_address != null) && (update_address.length() > 0)) {
				appContext.tradePassword = update_address;
			}
			if (update_sign.equals("1")) {
				showDialog(935, "升级信息", buttonTitle, 0);
			} else if (update_sign.equals("2")) {
				AppState.forceFlag = false;
				showDialog(934, "升级信息", buttonTitle, 0);
			} else {
				returnResult = true;
			}
		} else {

			returnResult = true;
		}
		return returnResult;
	}

	public void handleLoginResult(LinkRequest job) {
		// Exceptions from parsing are swallowed. onReturn runs only when the job has no error
		// message, and it runs before forceFlag is set at the end, so its forceFlag branch sees
		// the earlier value.
		appContext.autoLogin = true;
		try {
			parseLoginAnswer(job);
		} catch (Exception e) {
		}
		if (AppUtil.isEmpty(job.errorMessage)) {
			onReturn();
		}
		AppState.forceFlag = true;
	}

	public boolean parseLoginAnswer(LinkRequest job) {
		boolean returnResult = false;
		int dialogModel = 0;
		String error_no = job.answerData.getValue("errorno");
		String error_message = job.answerData.getValue("errormessage");
		if (Integer.parseInt(error_no) < 0) {
			showError(error_message, dialogModel);
		} else {
			String userCode = job.answerData.getValue("Server");
			if ((userCode != null) && (userCode.length() > 0)) {
				// The address changes only when automatic refresh is on or this is page 2000, the
				// session is not kept, and the mode is neither 1600 nor 1602. The change is made
				// with saving off, and the whole config is saved once afterwards.
				if (((appContext.autoRefreshAddress)
						|| (formInfo.pageId == 2000))
						&& (!AppState.config.keepSession)) {
					if (!AppUtil.isEmpty(userCode)
							&& (AppState.config.mode != 1600)
							&& (AppState.config.mode != 1602)) {
						changeAddress(userCode, userCode, userCode, false);
						appContext.saveAddressConfig();
					}
					Logger.write("RefreshAddress", "GetLogin:" + userCode);
				}
			}

			// Error 203007 also lets the check key be stored, as long as the key is non-empty and
			// numeric.
			userCode = this.checkKey;
			if ((userCode != null) && (userCode.length() > 0)
					&& ((job.errorNo >= 0) || (job.errorNo == 203007))
					&& (AppUtil.isNumeric(userCode))) {

				AppState.checkKey = userCode;
				Logger.write("GetLogin - Rc.CHECKKEY:", "***");
			} else {

				AppState.log(new StringBuilder("GetLogin()\r\nreceive CHECKKEY faild,tempString=").append("***")
						.append(",j.errorNo=").append(job.errorNo)
						.append(",Pub.IsNumber(tempString)=").append(AppUtil.isNumeric(userCode))
						.append("\r\n").toString());
			}
			Logger.write("LogVolume",
					job.answerData.getValue("LogVolume"));
			// lastCode2 only goes up. With "5" stored, a LogVolume of 8 replaces it, while 3
			// leaves it as it is.
			if (AppUtil.parseInt(appContext.lastCode2) < job.answerData
					.getInt("LogVolume")) {
				appContext.lastCode2 = job.answerData
						.getValue("LogVolume");
			}
			// When the account is supported, the refresh depends on refreshOnLogin; otherwise the
			// account is always refreshed.
			if (appContext.isSupportedAccount()) {
				if (this.refreshOnLogin){
					appContext.refreshAccount(AppState.activity, true);
				}
			} else{
				appContext.refreshAccount(AppState.activity, true);
			}
			String newFrom = job.answerData.getValue("From");
			// A non-null From value renames the app context and rebuilds its feature flags from
			// that value.
			if (newFrom != null) {
				appContext.title = newFrom;
				appContext.featureFlags = null;
				appContext.featureFlags = new FeatureFlags(newFrom);
			}
			returnResult = true;
		}
		return returnResult;
	}

	// 点返回
	@Override
	public boolean onKeyUp(int index, KeyEvent keyEvent) {
		// In mode 1002 the Back key (code 4) asks to confirm leaving the app instead of going
		// back. True is returned in every case, so the key event is always consumed.
		if (AppState.config.mode == 1002) {
			switch (index) {
			case 4:
				ViewGroupBase g = appContext.unwrapGroup(this.hostView);
				if (g != null) {
					g.confirmExit();
				}
				break;
			}
		} else {
			super.onKeyUp(index, keyEvent);
		}
		return true;
	}

	@Override
	public void onReturn() {
		// The message service is restarted and state is cleared before any navigation.
		appContext.startMsgService(appContext
				.unwrapGroup(this.hostView));
		appContext.clearState();
		if (AppState.forceFlag) {
			if (!AppState.config.isOffline()) {
				checkPendingState();
			} else {
				// Offline routing uses the saved code: 2100 goes back to the group. Otherwise
				// code/10 is checked, so 21035 gives 2103 and goes back, and 21041 gives 2104 and
				// opens the group; other codes do nothing.
				int code = AppState.getCode();
				if (code == 2100) {
					PadViewGroup g = ((PadViewGroup) appContext
							.unwrapGroup(this.hostView));
					if (g != null)
						g.backToGroup();
				} else {
					int groupId = code / 10;
					if ((groupId == 2104) || (groupId == 2103)) {
						PadViewGroup g = ((PadViewGroup) appContext
								.unwrapGroup(this.hostView));
						if (g != null) {
							if (groupId == 2103)
								g.backToGroup();
							else if (groupId == 2104)
								g.openGroup();
						}
					}
				}
			}
		}
	}

	@Override
	public void buildView() {
		// Removes all existing views so that calling this again does not stack a second form.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater
				.from(getContext());
		LinearLayout loginLayout = (LinearLayout) inflater
				.inflate(AppUtil.getLayoutId(getContext(), "tzt_hangqing_login"), null);
		loginLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), getPageHeight()));
		phoneInput = ((tztEditText) loginLayout.findViewById(AppUtil.getViewId(getContext(),
				"edit_PhoneNumber")));
		applyTextColor(phoneInput);
		phoneRow = ((LinearLayout) loginLayout.findViewById(AppUtil.getViewId(getContext(),
				"hangqingshoujihaomalinear")));
		// Fills in the number loaded in the constructor, so a returning user sees their saved
		// mobile number.
		phoneInput.setText(mobileNumber);
		phoneInput.bindHelper(this, phoneInput);
		phoneInput.setTextColor(-16777216);
		addTextWatcher(phoneInput);
		codeInput = ((tztEditText) loginLayout.findViewById(AppUtil.getViewId(getContext(),
				"edit_yanzhengma_hangqing")));
		codeInput.bindHelper(this, codeInput);
		applyTextColor(codeInput);
		codeInput.setTextColor(-16777216);
		submitButton = ((Button) loginLayout.findViewById(AppUtil.getViewId(getContext(),
				"iamge_login")));
		codeImageView = ((TextView) loginLayout.findViewById(AppUtil.getViewId(getContext(),
				"image_yanzhengma")));
		codeImageView.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_yanzhengma_bg"));
		this.codeImageView.setOnClickListener(this.sendCodeClickListener);
		this.submitButton.setOnClickListener(this.submitClickListener);
		// Keeps the label's text and colour as they come from the layout, overwriting the defaults
		// set in the field declarations.
		this.codeButtonText = this.codeImageView.getText().toString();
		this.codeTextColor = this.codeImageView.getCurrentTextColor();
		addView(loginLayout);
	}
}
