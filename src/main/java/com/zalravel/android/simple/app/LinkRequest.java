/*
 * Carries one request to the server and its answer back to the page that made it, and also holds
 * the byte and text parsers that pages use on answers. A constructor picks a network channel by
 * account tag and attaches a LinkCallback. send lets the bound page write its fields before the
 * base class sends. The callback stores the response and calls handleAnswer, which copies the
 * action, error and token into the request and into statics, then passes the request to the page's
 * onLinkAnswer or shows the error. The three token statics and onLineMessage are shared by all
 * requests: handleAnswer writes them and fillParams reads them.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;

import java.util.Vector;

public class LinkRequest extends TztNetWork.Request {
	/**
	 * handleAnswer stores the answer's Token into one of these by tokenKind: 1 goes to tokenAlt, 2
	 * to tokenSecondary and any other value to token. fillParams sends the same one back.
	 */
	public static String token = "";
	public static String tokenAlt = "";
	public static String tokenSecondary = "";
	public static String onLineMessage = "";
	public static String mobileType = "3";

	public int errorNo;
	public int action;
	public String errorMessage;
	/**
	 * A local request skips progress updates, and its errors use showError kind 0 instead of kind
	 * 2.
	 */
	public boolean isLocal = false;
	public boolean sendEnabled = true;
	public boolean retryAllowed = false;
	public boolean fromDatabase = false;
	public int startPos;
	public String endDate;
	public String pendingMessage = "";
	public int tokenKind = 0;
	/**
	 * Package-visible, so ReqDataCache can bind a replayed answer to a page.
	 */
	PageView form = null;
	public TztNetWork.Response answerData = null;
	/**
	 * Holds the constructor's account tag, or -1 from the no-argument constructor; fillParams and
	 * addCommonParams test it for 0 and 1.
	 */
	private int accountMode = -1;
	/** True from sending until the answer or the failure comes back. */
	public boolean busy = false;
	// Flags the pages set on a request and read back with its answer: whether it shows a waiting
	// sign or progress, appends to the rows shown, updates them, came from a timer or the cache,
	// and the like.
	public boolean showWaiting = true;
	public boolean showProgress = true;
	public boolean useCache = true;
	public boolean isFunctionAvailableFlag = true;
	public boolean isAppend, isUpdate, isTimer, isRefresh, fromCache, autoRefresh, animated, cancelled,
			confirmed, sync, betaServer;
	public int lineCount;
	public int recordCount;

	/**
	 * Field initialisers have run before the body, so active gets sendEnabled's default of true.
	 * bindForm runs here while tokenKind is still 0.
	 */
	public LinkRequest(int actionCode, int accountTag, PageView form) {
		super(chooseChannel(accountTag),
				actionCode, new LinkCallback(form));
		this.accountMode = accountTag;
		this.active = sendEnabled;
		bindForm(actionCode, form);
	}

	/**
	 * Returns the first channel that isn't null, in an order that depends on the tag because the
	 * cases fall through. Tag 3 tries jh, zx, hq, jy, then hq. Tag 2 tries zx, hq, jy, then hq.
	 * Tag 1 tries jy, then hq. Any other tag tries hq first and then goes on as tag 3. The result
	 * is null when every channel is null.
	 */
	public static TztNetWork.Channel chooseChannel(int accountTag) {
		TztNetWork.Channel conn;
		// a missing channel falls through to the next case
		switch (accountTag) {
		default:
			if (AppUtil.hqNetwork != null) {
				conn = AppUtil.hqNetwork;
				break;
			}
		case 3:
			if (AppUtil.jhNetwork != null) {
				conn = AppUtil.jhNetwork;
				break;
			}
		case 2:
			if (AppUtil.zxNetwork != null) {
				conn = AppUtil.zxNetwork;
				break;
			}
			if (AppUtil.hqNetwork != null) {
				conn = AppUtil.hqNetwork;
				break;
			}
		case 1:
			conn = AppUtil.jyNetwork != null ? AppUtil.jyNetwork
					: AppUtil.hqNetwork != null ? AppUtil.hqNetwork : null;
			break;
		}
		return conn;
	}

	/**
	 * bindForm runs a second time once tokenKind is set. For tokenKind 1 under padding 1600, a
	 * serialNo of 5 stays 5 in the first call and becomes 10005 in the second.
	 */
	public LinkRequest(int actionCode, int accountTag, PageView form, int tokenTag) {
		this(actionCode, accountTag, form);
		this.tokenKind = tokenTag;
		bindForm(actionCode, form);
	}

	/**
	 * Has no channel, action -1 and no callback; ReqDataCache uses it to replay a stored answer
	 * through handleAnswer without sending anything.
	 */
	public LinkRequest() {
		super(null, -1, null);
	}

	@Override
	public void send() {
		// busy follows active, so a request with active false is not marked as waiting.
		busy = active;
		if (this.form != null) this.form.buildRequest(this); // the page writes its fields into the request
		super.send();
	}

	/**
	 * Adds each byte's low and high nibble at their own bit positions, least significant byte
	 * first, so the result is the bytes read as a little-endian unsigned number. For example
	 * {0x34, 0x12} with length 2 gives 0x1234, which is 4660. Masking the nibbles removes the sign
	 * of negative bytes; with length 4 and the top bit set, the int wraps to a negative value.
	 */
	public int readBcdInt(byte[] data, int pos, int length) {
		int value = 0;
		for (int i = 0; i < length; i++) {
			int digitPair = data[i + pos];
			value += (digitPair & 15) << i * 8;
			value += (digitPair >> 4 & 15) << i * 8 + 4;
		}
		return value;
	}

	/**
	 * Stops at length chars or at the first NUL. With mixedRead, length counts bytes, and each
	 * pair is a little-endian 16-bit char, so 0x41 0x00 gives 'A'. Without it, each byte is
	 * sign-extended, so byte 0x80 becomes U+FF80.
	 */
	public String readString(byte[] data, int pos, int length,
			boolean mixedRead) {
		int byteIndex = 0;
		char ch;
		StringBuffer sb = new StringBuffer();
		if (mixedRead) {
			length /= 2;
		}
		for (int i = 0; i < length; i++) {
			if (mixedRead) {
				int low = data[byteIndex++ + pos];
				int high = data[byteIndex++ + pos];
				ch = (char) ((high << 8) | (low & 255));
			} else {
				ch = (char) (data[i + pos]);
			}
			if (ch == '\000'){
				break;
			}
			sb.append(ch);
		}

		return sb.toString();
	}

	/**
	 * Every token is followed by '|', the last one too: {"a", "b"} gives "a|b|", and an empty
	 * array gives "".
	 */
	public String joinFields(String[] tokens) {
		String out = "";
		for (int i = 0; i < tokens.length; i++) {
			out += tokens[i];
			out += '|';
		}

		return out;
	}

	/**
	 * Returns the index of the first '|' at or after start. When no pipe follows, it also returns
	 * start itself.
	 */
	public static int indexOfPipe(byte[] data, int start) {
		int idx = start;
		for (int i = idx; i < data.length; i++) {
			if (data[i] == '|') {
				return i;
			}
		}
		return idx;
	}

	/**
	 * Under padding 1600 or 1602, tokenKind 1 moves serialNo and requestId below 10000 up by
	 * 10000. Any other kind resets values of 10000 or more to 1.
	 */
	public void bindForm(int actionCode, PageView form) {
		this.form = form;
		this.action = actionCode;
		if (((AppState.config.padding == 1600 || AppState.config.padding == 1602))) {
			if (tokenKind == 1) {
				if (this.serialNo < 10000) {
					this.serialNo += 10000;
					this.requestId += 10000;
				}
			} else {
				if (this.serialNo >= 10000) {
					this.serialNo = 1;
					this.requestId = 1;
				}
			}
		}
	}

	/**
	 * Counts every occurrence: "a|b|" with '|' gives 2.
	 */
	public static int countChar(String str, int c) {
		int i = str.indexOf(c);
		int cnt = 0;
		while (i >= 0) {
			cnt++;
			i = str.indexOf(c, i + 1);
		}
		return cnt;

	}

	/**
	 * Needs answerData to be set first. The Token is read with this tokenKind's current shared
	 * value as the default.
	 */
	public void handleAnswer(TztNetWork.Response prev) {
		params = this.answerData;
		this.action = this.answerData.getInt("Action");
		this.errorNo = this.answerData.getInt("ErrorNo");
		this.errorMessage = this.answerData.getString("ErrorMessage");
		Logger.log("Link", String.valueOf(this.action) + "====in LinkOnAns()");
		switch (tokenKind) {
		case 1:
			tokenAlt = this.answerData.getStringOrDefault("Token", tokenAlt);
			break;
		case 2:
			tokenSecondary = this.answerData.getStringOrDefault("Token", tokenSecondary);
			break;
		default:
			token = this.answerData.getStringOrDefault("Token", token);
			break;
		}
		onLineMessage = this.answerData.getString("OnLineMessage");
		if ((AppState.getInstance().enabled) && (onLineMessage != null)
				&& (onLineMessage.length() > 0) && (this.form != null)) {
			this.form.showOnlineMessage(onLineMessage);
		}

		// For any action other than 2, the message is shown if a page is bound and then cleared.
		// For action 2 it stays in the static.
		if ((this.action != 2) && (AppState.getInstance().enabled)
				&& (onLineMessage != null) && (onLineMessage.length() > 0)) {
			if (this.form != null)
				this.form.showOnlineMessage(onLineMessage);
			onLineMessage = "";
		} else if (onLineMessage == null) {
			onLineMessage = "";
		}
		// Success codes and the codes that shouldRetry accepts go to the page's onLinkAnswer. An
		// exception thrown there is printed and not rethrown.
		if (shouldRetry(this.errorNo)) {
			try {
				this.form.onLinkAnswer(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((this.errorNo == -206008) && (!(this.isLocal))
				&& (prev != null) && (prev.getInt("NewMarketNo") > 0)) {
			FormBase.stockType = 0;
			this.form.refresh(true);
		} else if (!(this.isLocal)) {
			try {
				this.form.stopLoading();
			} catch (Exception ex) {
			}
			this.form.showError(this.errorMessage, 2, this);
		} else if ((this.isLocal) && (!(AppState.config.silentErrors)))
			this.form.showError(this.errorMessage, 0, this);
	}

	/**
	 * Non-negative codes always pass. When action is 55, every otherwise-rejected code also
	 * passes, because useOldFlow is returned. In that case errorCode is forced to 0, so none of the
	 * specific negative codes below match.
	 */
	public boolean shouldRetry(int errorCode) {
		if (errorCode >= 0)
			return true;
		boolean useOldFlow = this.action == 55;
		if (useOldFlow) {
			errorCode = 0;
		}
		// Rewrites the action to 32. updateForm leaves action 32 out of its background status-bar
		// refresh.
		if (errorCode == -206010) {
			this.action = 32;
			return true;
		}
		if (errorCode == -206008) {
			return true;
		}
		// While AppState.forceFlag is set, this check is skipped and the checks below are tried.
		if ((errorCode == -80) && (!AppState.forceFlag))
			return useOldFlow;
		// This test reads this.errorNo, not errorCode, so it still matches under action 55, where
		// errorCode was set to 0. The request is handed to AppState.handleResponse.
		if (isSessionError()) {
			AppState.getInstance().handleResponse(this);
			return useOldFlow;
		}
		if ((errorCode == -202008) || (errorCode == -203009)
				|| (errorCode == -206016))
			return true;
		// These codes turn off AppState's autoLogin before the code is rejected, or accepted under
		// action 55.
		if ((errorCode == -19992) || (errorCode == -300) || (errorCode == -10)
				|| (errorCode == -10058)) {
			AppState.getInstance().autoLogin = false;
			return useOldFlow;
		}
		// These codes are accepted only when padding is 2800.
		if (((errorCode == -410304076) || (errorCode == -485)
				|| (errorCode == -162022160) || (errorCode == -410309160) || (errorCode == -162003150))
				&& (AppState.config.padding == 2800))
			return true;
		return useOldFlow;
	}

	/**
	 * Judges errorNo as handleAnswer stored it, not any code passed to shouldRetry.
	 */
	public boolean isSessionError() {
		return this.errorNo == -204007 || this.errorNo == -204008
				|| this.errorNo == -204001 || this.errorNo == -10001
				|| this.errorNo == -204009;
	}

	/**
	 * super.finish always runs. The page work is skipped when there is no form, when the request
	 * is local, or when the action is 0 or less.
	 */
	public void updateForm() {
		super.finish();
		if (this.form == null || this.isLocal) {
			return;
		}
		if (this.action <= 0) {
			return;
		}
		if (this.form instanceof FormPageLayout) {
			// When the host view isn't current and the action isn't 32, the page found for that
			// host view gets its status bar refreshed.
			if ((this.action != 32)
					&& (!(((FormPageLayout) this.form).appContext.isCurrent(((FormPageLayout) this.form).hostView)))) {
				FormPageLayout shown = ((FormPageLayout) this.form).appContext.findPage(((FormPageLayout) this.form).hostView);
				// the page of a group in the background: its own request must not refresh it again
				if (shown != null && shown != this.form)
					shown.statusBar.refresh();
			}
		}
	}

	/**
	 * Reads four little-endian bytes laid out as an IEEE 754 single-precision float and returns
	 * its whole part, truncated toward zero. For 0x00 0x00 0x48 0x41 (12.5): exponent = (0x41 <<
	 * 1) + 0 - 127 = 3, mantissa = 0x48 | 0x80 = 0xC8, and 0xC8 >> 4 = 12. m2 | 0x80 restores the
	 * leading 1 bit.
	 */
	public long readPrice(byte[] data, int pos) {
		long exp = 0L;
		long m0 = data[pos++];
		long m1 = data[pos++];
		long m2 = data[pos++];
		long m3 = data[pos];
		long sign = m3 >> 7;
		if (m0 < 0L)
			m0 += 256L;
		if (m1 < 0L)
			m1 += 256L;
		if (m2 < 0L) {
			m2 += 256L;
		}
		if (m3 < 0L) {
			m3 += 256L;
		}
		exp = (((sign < 0L ? m3 ^ 128L : m3) << 1) + (m2 >> 7)) - 127L;
		long mantissa = m2 | 0x80;
		if (exp <= 7L) {
			// below 1 (a zero too) the value truncates to 0; a shift of 64 or more would wrap
			exp = exp < 0L ? 0L : mantissa >> (int) (7L - exp);
		} else if ((exp > 7L) && (exp <= 15L)) {
			exp = (m1 >> (int) (15L - exp)) + (mantissa << (int) (exp - 7L));
		} else if ((exp > 15L) && (exp <= 23L)) {
			exp = (m0 >> (int) (23L - exp)) + (m1 << (int) (exp - 15L))
					+ (mantissa << (int) (exp - 7L));
		} else if (exp > 23L) {
			exp = (m0 << (int) (exp - 23L)) + (m1 << (int) (exp - 15L))
					+ (mantissa << (int) (exp - 7L));
		}
		// sign is -1 when the top byte, read as signed, is negative, so the magnitude is negated.
		// Otherwise sign is 0 and the magnitude is returned unchanged.
		if (sign < 0L) {
			return (exp *= sign);
		}
		return exp;
	}

	/**
	 * Reads the four bytes from pos as a little-endian unsigned value and ignores length: 0x01
	 * 0x00 0x00 0x80 gives 2147483649. An index out of range is swallowed, and 0 is returned.
	 */
	public long readUInt32(byte[] data, int pos, int length) {
		long rawInt = 0L;
		try {
			long b3 = (data[(pos + 3)] & 0xffL) << 24;
			long b2 = (data[(pos + 2)] & 0xffL) << 16;
			long b1 = (data[(pos + 1)] & 0xffL) << 8;
			long b0 = (data[pos] & 0xffL) << 0;
			rawInt = b3 | b2 | b1 | b0;
		} catch (Exception ex) {
		}
		return rawInt;
	}

	/**
	 * Reads each signed byte as a two-digit part: 12 and 34 give 1234.
	 */
	public int readShort(byte[] data, int pos) {
		int hi = data[pos];
		int lo = data[pos + 1];
		return hi * 100 + lo;
	}

	/**
	 * Expects each byte in 0 to 99 and writes both as two digits: 9 and 5 give "09:05".
	 */
	public String readTime(byte[] data, int pos) {
		int hourHigh = data[pos++];
		int hourLow = data[pos++];
		StringBuffer sb = new StringBuffer();
		sb.append((char) (hourHigh / 10 + '0'))
				.append((char) (hourHigh % 10 + '0')).append(':');
		sb.append((char) (hourLow / 10 + '0')).append(
				(char) (hourLow % 10 + '0'));
		return sb.toString();
	}

	public long toUnsigned(int i) {
		return i & 4294967295L;
	}

	/**
	 * Called once the request has gone out. An exception while updating progress or telling the
	 * page, such as from a missing page, is dropped, and updateForm still runs for positive
	 * actions.
	 */
	public void onSendDone() {
		try {
			Logger.log("Link", "1====action=" + action);
			if (!this.isLocal) {
				this.form.setProgress(true, true, 0);
			}

			if (this.action > 0)
				this.form.onRequestSent(this);
		} catch (Exception ex) {
		}
		if (this.action > 0)
			updateForm();
	}

	/**
	 * Writes the client identity fields, the token for this tokenKind and, under padding 1600 or
	 * 1602, an Account chosen by accountMode and action. An exception stops the remaining puts
	 * without any report.
	 */
	public void fillParams(String phone) {
		try {
			putParam("MobileCode", phone);
			putParam( "MobileType", "3");
			putParam( "CFrom", AppState.getInstance().hostUrl);
			putParam( "TFrom", AppState.config.tradeFrom);
			putParam( "From", AppState.getInstance().hostUrl);

			switch (tokenKind) {
			case 1:
				// For tokenKind 1, action 104 under padding 1600 or 1602 sends an empty Token
				// instead of tokenAlt.
				if (this.action == 104
						&& (AppState.config.padding == 1600 || AppState.config.padding == 1602)) {
					putParam("Token", "" );
				} else
					putParam( "Token", tokenAlt);
				break;
			case 2:
				putParam( "Token", tokenSecondary);
				break;

			default:
				putParam( "Token", token);
				break;
			}
			if (AppState.config.padding == 1600
					|| (AppState.config.padding == 1602)) {
				if ((this.accountMode == 1)
						&& (AppState.accountHost != null)
						&& ((this.action != 100) && (this.action != 11))) {
					putParam( "Account",  AppState.accountHost.accountNo);
				} else if ((!AppState.getInstance().fullScreen)
						&& (this.accountMode == 0)
						&& ((this.action == 20109) || (this.action == 43) || (this.action == 20184))) {
					String accountId = "";
					if (!AppState.getInstance().isReady()) {
						if (AppState.accountHost != null)
							accountId = AppState.accountHost.accountNo;
						else if (AppState.screenHost != null){
							accountId = AppState.screenHost.accountNo;}
					}

					if (!(AppUtil.isEmpty(accountId))) {
						putParam( "Account", accountId);
						putParam( "Ggt_Rights", (AppState.getInstance().accountId2));
						putParam( "Ggt_RightsEndDate", (AppState
								.getInstance().accountName2));
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public void addCommonParams() {
		try {
			if (action == 20198)
			{
				System.out.println("");
			}
			 putParam( "mobile_tel", (AppUtil.getParam("PARAM_INFOSTRING",
					false)));
			 putParam( "MobileType", "3");
			// Padding from 1000 to 1099, or any value in this list, sends CFrom and TFrom with
			// values. Any other padding sends From and leaves CFrom and TFrom empty.
			if (((AppState.config.padding >= 1000) && AppState.config.padding < 1100)
					|| (AppState.config.padding == 1600)
					|| (AppState.config.padding == 1602)
					|| (AppState.config.padding == 2600)
					|| (AppState.config.padding == 2701)
					|| (AppState.config.padding == 2700)
					|| (AppState.config.padding == 2702)
					|| (AppState.config.padding == 1004)
					|| (AppState.config.padding == 2900)
					|| (AppState.config.padding == 2200)
					|| (AppState.config.padding == 2201)
					|| (AppState.config.padding == 2102)
					|| (AppState.config.padding == 3001)
					|| (AppState.config.padding == 3000)) {
				 putParam( "CFrom", AppState.getInstance().hostUrl);
				 putParam( "TFrom", AppState.config.tradeFrom);
			} else {
				 putParam( "From", AppState.getInstance().hostUrl);
				 putParam( "CFrom", "");
				 putParam( "TFrom", "");
			}
			// Under padding 1600 or 1602 with accountMode 1, the accountHost value then overwrites
			// this Account. If the holder read here is null, the exception ends the remaining puts
			// silently.
			if (AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM",
					false).equals("2050")) {
				 putParam( "Account", AppState.accountHost.accountNo);
			} else {
				 putParam( "Account",
						 AppState.lastJyAddress.accountNo);
			}
			if ((AppState.config.padding == 1600 || AppState.config.padding == 1602)
					&& (accountMode == 1 && AppState.accountHost != null && (action != 100 && action != 11))) {
				 putParam( "Account", AppState.accountHost.accountNo);
			}
		} catch (Exception ex) {
		}
	}


	/**
	 * Only fills the parameters, using AppState.mobileCode as the phone; nothing is sent here.
	 */
	public void sendDefault() {
		fillParams(AppState.mobileCode);
	}

	/**
	 * Keeps the text up to and including the first newline: "ab\ncd" gives "ab\n". With no
	 * newline, indexOf gives -1, so the result is empty.
	 */
	public String firstLine(String s) {
		int ri = s.indexOf(10) + 1;
		return s.substring(0, ri);
	}

	/**
	 * Builds one AccountInfo per newline-ended line; text after the last newline is ignored, and
	 * null input gives null. Each line is split into at least five pipe-ended fields. So
	 * "123|Li|0|SH|1|" gives account 123, name Li, type 0, market SH and isDefault true. A shorter
	 * line leaves the later fields null.
	 */
	public Vector parseRecords(String data) {
		Vector records = new Vector();

		if (data == null) {
			return null;
		}
		int r0 = 0;
		for (int r1 = data.indexOf(10, r0); r1 >= 0; r1 = data.indexOf(10, r0))
		{
			AccountInfo account = new AccountInfo();
			int cnt = 0;
			String info = data.substring(r0, r1);

			cnt = countChar(info,'|');
			if (cnt < 5)
				cnt = 5;
			String values[] = splitFields(info, cnt);

			account.account = values[0];
			account.name = values[1];
			account.type = values[2];
			account.market = values[3];

			account.isDefault = (values[4] == null) ? false : values[4]
					.compareTo("1") == 0;
			account.loaded = true;

			// extraColumn and activeColumn pick extra fields by index when the line has that many
			// fields. Without an active column, active is true only when activeDefault is 1.
			if ((AppState.extraColumn > 0)
					&& (values.length > AppState.extraColumn)) {
				account.extra = values[AppState.extraColumn];
			}

			if ((AppState.getInstance().activeColumn >= 0)
					&& (values.length > AppState.getInstance().activeColumn)) {
				account.active = (values[AppState.getInstance().activeColumn] == null) ? false
						: values[AppState.getInstance().activeColumn]
								.compareTo("1") == 0;
			} else {
				account.active = (AppState.getInstance().activeDefault == 1);
			}
			records.addElement(account);
			r0 = r1 + "\n".length();
			r1 = data.indexOf(10, r0);

		}

		return records;
	}

	/**
	 * While AppUtil.parseInt of the text before the first '|' is -1, drops one leading character
	 * and tries again. With no '|', substring gets -1 and throws, and null is returned.
	 */
	public static String skipInvalidLine(String s) {
		try {
			int idx1 = s.indexOf("|");
			String head = s.substring(0, idx1);
			if (AppUtil.parseInt(head) == -1) {
				String rest = s.substring(1, s.length());
				s = skipInvalidLine(rest);
			}
		} catch (Exception e) {
			return null;
		}

		return s;
	}

	/**
	 * Works like parseRecords, but records end with char 3 and no extra or active column is read.
	 * Text after the last separator is ignored.
	 */
	public Vector parseSimpleRecords(String data) {
		Vector records = new Vector();

		if (data == null) {
			return null;
		}
		int offset = data.indexOf(3, 0);
		int i = 0;
		int cnt = 0;
		while (offset >= 0) {
			String info;
			AccountInfo account = new AccountInfo();
			info = data.substring(i, offset);

			cnt = countChar(info,'|');
			if (cnt < 5)
				cnt = 5;

			String values[] = splitFields(info, cnt);

			account.account = values[0];
			account.name = values[1];
			account.type = values[2];
			account.market = values[3];

			account.isDefault = (values[4] == null) ? false : values[4]
					.compareTo("1") == 0;
			account.loaded = true;

			records.addElement(account);

			offset = data.indexOf(3, (i = offset + 1));
		}

		return records;
	}

	/**
	 * Takes only text that ends in '|', up to expectedParts pieces, and leaves the rest null. For
	 * example "a|b" with 3 gives {"a", null, null}: the text after the last pipe is dropped.
	 */
	public static String[] splitFields(String data, int expectedParts) {
		String ret[] = new String[expectedParts];
		int i = 0;
		int j = 0;
		int tokenIdx = 0;

		i = data.indexOf('|', j);

		while (i >= 0 && tokenIdx < ret.length) {
			ret[tokenIdx] = data.substring(j, i);
			j = i + 1;
			i = data.indexOf('|', j);
			tokenIdx++;
		}
		return ret;
	}

	/**
	 * Appends a CRLF when none is present, so a single line still gives a row. Each non-empty line
	 * becomes an array of fields from AppUtil.split, and an empty line leaves its row null.
	 * String.split drops trailing empty lines.
	 */
	public static String[][] splitLines(String data, int expectedLines) {
		if (data == null) {
			return null;
		}
		if (data.indexOf("\r\n") < 0) {
			data += "\r\n";
		}
		String lines[] = data.split("\r\n");

		if (lines.length != expectedLines) {
		}
		String[][] ret = new String[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (AppUtil.isEmpty(line)) {
				continue;
			}
			String values[] = AppUtil.split(line, "|");
			if ((values != null) && (values.length > 0)) {
				ret[i] = values;
			}
		}
		return ret;
	}

	// ---- Names the pages use for the helpers above.
	/** The pushed message's fields (the answer's fields, set when the answer is handled). */
	public TztNetWork.Response params;
	public static int findInfoLine(String data, int c) { return countChar(data, c); }
	public static String[][] parseGrid(String data, int expectedLines) { return splitLines(data, expectedLines); }
	public static String[][] parseRows(String data, int expectedLines) { return splitLines(data, expectedLines); }
	public static String[] splitRow(String line, int expectedParts) { return splitFields(line, expectedParts); }
	public static int nextSeparator(byte[] data, int start) { return indexOfPipe(data, start); }
	public static int findSeparator(byte[] data, int start) { return indexOfPipe(data, start); }
	public Vector parseList(String data) { return parseRecords(data); }
	public String getHeaderLine(String data) { return firstLine(data); }
	public boolean isLinkError() { return isSessionError(); }
	public boolean isFatal() { return isSessionError(); }
	public void fillParams() { fillParams(AppState.getInstance().mobileCode); }
	/**
	 * This one-argument form parses account records as parseRecords does; it does not build a grid
	 * like the static two-argument splitLines.
	 */
	public Vector splitLines(String data) { return parseRecords(data); }
	public static String[][] splitRows(String data, int expectedLines) { return splitLines(data, expectedLines); }
}
