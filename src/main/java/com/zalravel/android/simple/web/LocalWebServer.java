/*
 * Runs a loopback HTTP server for the embedded web view and answers the routes /reqlocal,
 * /reqbinary, /reqsofttodo and /reqsignature through handler objects that each hold this server.
 * getLocalParam is the central lookup: it turns a lower-case name into a value read from shared
 * static state (AppState, LinkRequest, AccountStore, FormBase) or from the saved page values in
 * ajaxParams. preprocessParams uses it to replace ($name) placeholders in outgoing request values.
 * onBeforeRequest then stamps common fields, picks a token and a network channel, and
 * onAfterResponse stores the returned token back in the matching slot. applySettings goes the
 * other way and writes settings sent by a page into that shared state.
 */
package com.zalravel.android.simple.web;

import httpserver.AppSettings;
import httpserver.RequestParams;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MainApplication;
import com.zalravel.android.simple.base.AccountStore;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.tool.FileUtils;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.stock.StockSet;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.app.TztNetWork.Channel;
import com.zalravel.android.simple.app.TztNetWork.Item;
import com.zalravel.android.simple.app.TztNetWork.Request;
import com.zalravel.android.simple.app.TztNetWork.Response;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.json.JSONObject;

/**
 * Base class AppSettings takes the channel, port, files directory and network flag in its
 * constructor; ajaxParams and the overridden request hooks also come from it.
 */
public class LocalWebServer extends AppSettings {
	/**
	 * Computed once when the class loads, so every instance, getBaseUrl and the "webserverport"
	 * local value share the same port.
	 */
	public static final int port = findFreePort();
	public TztWebView webView;
	/**
	 * Optional delegate; both request hooks forward to it only when it is non-null.
	 */
	private RequestHandler handler = null;

	/**
	 * The server starts on chooseNetwork(1) and serves from the app files directory; every route
	 * handler receives this server so it can call back into getLocalParam and the saved values.
	 */
	public LocalWebServer(TztWebView wv, boolean allowNetwork) {
		super(MainApplication.getInstance(), chooseNetwork(1), port,
				MainApplication.getInstance().getFilesDir(), allowNetwork);
		webView = wv;
		registerRoute("/reqlocal", new DataHandler(this));
		registerRoute("/reqbinary", new FileDownloadHandler(
				this, this));
		registerRoute("/reqsofttodo", new SaveParamsHandler(this));
		registerRoute("/reqsignature", new SignatureHandler(this));
	}

	/**
	 * Mapping: 0 gives hqNetwork; 2 gives zxNetwork when isAltChannel, else hqNetwork; 3 gives
	 * jhNetwork unless it is null; 1 and any other value give jyNetwork when isDefaultChannel,
	 * else hqNetwork. For example, reqlinktype 7 falls into the default branch.
	 */
	public static Channel chooseNetwork(int channelType) {
		switch (channelType) {
		case 0:
			return AppUtil.hqNetwork;
		case 2:
			if (AppState.config.isAltChannel())
				return AppUtil.zxNetwork;
			return AppUtil.hqNetwork;
		case 1:
		default:
			if (!AppState.config.isDefaultChannel())
				return AppUtil.hqNetwork;
			return AppUtil.jyNetwork;
		case 3:
			if (AppUtil.jhNetwork == null)
				return AppUtil.hqNetwork;
			return AppUtil.jhNetwork;
		}
	}

	public static final String getBaseUrl() {
		return "http://127.0.0.1:" + port;
	}

	/**
	 * Each requested key is looked up lower-cased through getLocalParam with channel 0 and written
	 * upper-cased, so "UserName" is written as "USERNAME". Empty values are left out, and an
	 * exception silently ends the loop, returning whatever JSON was built so far.
	 */
	private String paramsToJson(RequestParams params) {
		JSONObject json = new JSONObject();
		try {
			Logger.log("resetLocalParms", "========");
			for (String strName : params.keys()) {
				String strColumn = strName.toUpperCase(Locale.CHINA);
				strName = strName.toLowerCase();
				String strValue = getLocalParam(strName, 0);
				if (strValue != null && strValue.length() > 0)
					json.put(strColumn, strValue);
				Logger.log("LocalParms2Json", strColumn);
			}
		} catch (Exception e) {
		}

		return json.toString();
	}

	/** The saved values the page asks for (route /reqlocal), as JSON. */
	static String buildAjaxResponse(LocalWebServer server, RequestParams params) {
		return server.paramsToJson(params);
	}

	/**
	 * Most names match case-insensitively, but the last three branches use exact equals. The
	 * browser is opened only after the loop, so tztUrl and tztForceUpdateSoft can arrive in either
	 * order; each entry's exception is swallowed so the other entries still apply.
	 */
	final void applySettings(RequestParams params) {
		String strUrl = "";
		int nUpdateFlag = 0;
		for (String key : params.keys()) {
			try {
				String name = params.getName(key);
				String value = params.getValue(key);
				if (name.equalsIgnoreCase("SaveShareSetting"))
					AppState.getInstance().caogenShare = value.equals("1");
				else if (name.equalsIgnoreCase("tztForceUpdateSoft"))
					nUpdateFlag = AppUtil.parseInt(value);
				else if (name.equalsIgnoreCase("tztUrl"))
					strUrl = value;
				else if (name.equalsIgnoreCase("tztdellcaccount"))
					AccountStore.removeWatchItem(value);
				else if (name.equalsIgnoreCase("tztdeljyaccount"))
					AccountStore.removeAccount(value);
				else if (name.equalsIgnoreCase("tztdeljyaccount"))
					AccountStore.removeAccount(value);
				else if (name.equalsIgnoreCase("jyloginflag")) {
					// Only "2", "1" and "0" change the flags; any other value leaves tradeLoggedIn
					// and forceFlag unchanged.
					if ("2".equals(value)) {
						AppState.tradeLoggedIn = true;
						AppState.forceFlag = true;
					} else if ("1".equals(value)) {
						AppState.tradeLoggedIn = false;
						AppState.forceFlag = true;
					} else if ("0".equals(value)) {
						AppState.tradeLoggedIn = false;
						AppState.forceFlag = false;
					}
				} else if (name.equalsIgnoreCase("tztpid")) {
					if (AppUtil.isEmpty(value) == false) {
						// The value is split at its first "|": "A1|P9" sets defaultAccount "A1"
						// and pid "P9"; without a "|" neither field changes.
						int nSplit = value.indexOf("|");
						if (nSplit >= 0) {
							AppState.getInstance().defaultAccount = value
									.substring(0, nSplit);
							AppState.getInstance().pid = value.substring(
									nSplit + 1, value.length());
						}
					}
				} else if (name.equals("tztuserstocksyn"))
					AppState.getInstance().tradeFlag = (AppUtil.parseInt(value) == 1);
				else if (name.equals("tzttradestockshow")) {
					// When config.enabledFlag is false, this setting is skipped and the stock set
					// is left as it is.
					if (!AppState.config.enabledFlag)
						continue;

					AppState.getInstance().showTradeStock = (AppUtil
							.parseInt(value) == 1);

					// The StockSet is created on demand when showing is turned on and dropped when
					// it is turned off, so it exists only while showTradeStock is true.
					if (AppState.getInstance().showTradeStock) {
						if (AppState.getInstance().stockSet == null)
							AppState.getInstance().stockSet = new StockSet();
					} else if (AppState.getInstance().stockSet != null)
						AppState.getInstance().stockSet = null;
				} else if (name.equals("tztautopushmsg"))
					AppState.getInstance().autoPushMsg = (AppUtil
							.parseInt(value) == 1);
			} catch (Exception err) {

			}
		}

		// Any positive flag opens strUrl, and flag 2 passes true as the third argument; failures
		// to open are ignored.
		if (nUpdateFlag > 0)
			try {
				AppState.getInstance().openBrowser(AppState.activity, strUrl,
						(nUpdateFlag == 2), null);
			} catch (Exception err) {
			}
	}

	// Picks a random port from 10240 upward that can still be bound on the local host.
	private static int findFreePort() {
		// nextInt may be negative, so abs gives 0..9999 and the probe starts between 10240 and
		// 20239. Each failed bind moves on by one; if nothing below 65000 binds, the loop ends and
		// 65000 is returned.
		int port = 10240 + Math.abs(new Random().nextInt(10000));

		while (port < 65000)
			try {
				DatagramSocket sock = new DatagramSocket(port,
						InetAddress.getLocalHost());
				sock.close();
				break;
			} catch (IOException e) {
				port++;
			}
		return port;
	}

	// Resolves a local variable by name; channelType selects the account slot (0 trade, 1 credit).
	public String getLocalParam(String strName, int channelType) {
		// Every result is built by concatenating onto an empty string, so a null field comes out
		// as the text "null" rather than as a null return.
		String strRet = "";
		if (strName.equals("username")) {
			if (AppState.accountHost != null)
				strRet += AppState.accountHost.userName;
		} else if (strName.equals("lastnetaddr")) {
			if (AppState.accountHost != null)
				strRet += AppState.accountHost.lastNetAddr;
		} else if (strName.equals("tztfundaccount")) {
			if (AppState.accountHost != null)
				strRet += AppState.accountHost.fundAccount;
		} else {
			// From here most names return directly; jyloginflag, tztrzrqloginflag and lookups that
			// find no account fall through to the final return of strRet.
			if (strName.equals("appname"))
				return strRet + AppState.getInstance().pendingTrace;
			if (strName.equals("webserverport"))
				return strRet + port;
			if (strName.equals("tztnettype"))
				return strRet + AppState.getNetworkType((Activity) null);
			if (strName.equals("tztgpsx"))
				return strRet + AppState.longitude;
			if (strName.equals("tzttraderights"))
				return strRet + AppState.getInstance().tradeRights;
			if (strName.equals("tztgpsy"))
				return strRet + AppState.latitude;
			if (strName.equals("jyloginflag")) {
				// With padding 2701 only tradeLoggedIn counts. Otherwise "2" needs both
				// accountHost and tradeLoggedIn, then "1" when screenHost exists, else "0"; for
				// example, accountHost null with screenHost set gives "1".
				if (AppState.config.padding == 2701)
					strRet += (AppState.tradeLoggedIn ? "2" : "0");
				else
					strRet += ((AppState.accountHost != null)
							&& (AppState.tradeLoggedIn) ? "2"
							: (AppState.screenHost != null) ? "1" : "0");
			} else if (strName.equals("tztrzrqloginflag")) {
				// Same idea for the second login flag: "2" only when group4000Enabled (and, unless
				// padding is 2701, lastJyAddress is set), otherwise "0".
				if (AppState.config.padding == 2701)
					strRet += (AppState.group4000Enabled ? "2" : "0");
				else
					strRet += ((AppState.lastJyAddress != null)
							&& (AppState.group4000Enabled) ? "2" : "0");
			} else if (strName.equals("tztlcaccountlist"))
				return strRet + AccountStore.loadWatchList();
			else if (strName.equals("tztjyaccountlist"))
				return strRet + AccountStore.loadAccounts();
			else if (strName.equals("tztcurlcaccount")) {
				return strRet
						+ (AppState.accountHost == null ? ""
								: AppState.accountHost.account);
			} else if (strName.equals("tztrzrqright"))
				return strRet
						+ (AppState.getInstance().barHeight == 0 ? "0"
								: (AppState.getInstance().sortDir.equals("0")) ? "1"
										: "2");
			else if (strName.equals("tztuniqueid"))
				return strRet + AppState.pendingUrl;
			else if (strName.equals("mobilecode"))
				return strRet + AppState.mobileCode;
			else if (strName.equals("checkkey"))
				return strRet + AppState.checkKey;
			else if ((strName.equals("cfrom")) || (strName.equals("from")))
				return strRet + AppState.getInstance().hostUrl;
			else if (strName.equals("tfrom"))
				return strRet + AppState.config.tradeFrom;
			else if (strName.equals("upversion"))
				return strRet + AppState.getInstance().tabName;
			else if (strName.equals("localversion"))
				return strRet + "[20150418]002";
			else if (strName.equals("devicemodel"))
				return strRet + Build.MODEL + " Android " + Build.VERSION.RELEASE;
			else if (strName.equals("account")) {
				// On channel 0 an empty result is returned when isReady and padding 1602;
				// otherwise the accountHost account is preferred over the screenHost one. Channel
				// 1 reads lastJyAddress, and other channels give "".
				switch (channelType) {
				case 0:
					if ((AppState.getInstance().isReady()
							&& (AppState.config.padding == 1602) == true))
						break;

					if (AppState.accountHost != null)
						return strRet + AppState.accountHost.account;

					if (AppState.screenHost != null)
						return strRet + AppState.screenHost.account;
					break;
				case 1:
					if (AppState.lastJyAddress == null) {
						break;
					}
					return strRet + AppState.lastJyAddress.account;
				}
			} else if (strName.equals("accounttype")) {
				// This and the following per-account fields share one pattern: channel 0 reads
				// accountHost, channel 1 reads lastJyAddress, and a missing holder or any other
				// channel gives "".
				switch (channelType) {
				case 0:
					if (AppState.accountHost == null)
						break;

					return strRet + AppState.accountHost.accountType;
				case 1:
					if (AppState.lastJyAddress == null) {
						break;
					}
					return strRet + AppState.lastJyAddress.accountType;
				}
			} else if (strName.equals("password")) {
				switch (channelType) {
				case 0:
					if (AppState.accountHost == null)
						break;

					return strRet + AppState.accountHost.password;
				case 1:
					if (AppState.lastJyAddress == null) {
						break;
					}
					return strRet + AppState.lastJyAddress.password;
				}
			} else if (strName.equals("user_token")) {
				if (AppState.accountHost != null) {
					return strRet + AppState.accountHost.userToken;
				}
			} else if (strName.equals("fund_account")) {
				if (AppState.accountHost != null)
					return strRet + AppState.accountHost.fundAccount;
			} else if (strName.equals("yybcode")) {
				switch (channelType) {
				case 0:
					if (AppState.accountHost == null)
						break;

					return strRet + AppState.accountHost.yybCode;
				case 1:
					if (AppState.lastJyAddress == null) {
						break;
					}
					return strRet + AppState.lastJyAddress.yybCode;
				}
			} else if (strName.equals("token")) {
				// The channel picks one of the three tokens kept in LinkRequest, the same slots
				// onBeforeRequest and onAfterResponse use; other channels give "".
				switch (channelType) {
				case 0:
					return strRet + LinkRequest.token;
				case 1:
					return strRet + LinkRequest.tokenAlt;
				case 2:
					return strRet + LinkRequest.tokenSecondary;
				}
			} else if (strName.equals("usercode")) {
				switch (channelType) {
				case 0:
					if (AppState.accountHost == null)
						break;

					return strRet + AppState.accountHost.userCode;
				case 1:
					if (AppState.lastJyAddress == null) {
						break;
					}
					return strRet + AppState.lastJyAddress.userCode;
				}
			} else if (strName.equals("khbranch")) {
				switch (channelType) {
				case 0:
					if (AppState.accountHost == null)
						break;

					return strRet + AppState.accountHost.khBranch;
				case 1:
					if (AppState.lastJyAddress == null) {
						break;
					}
					return strRet + AppState.lastJyAddress.khBranch;
				}
			} else if (strName.equals("oskey")) {
				switch (channelType) {
				case 0:
					if (AppState.accountHost == null)
						break;

					// oskey returns the holder's userToken, the same field user_token gives.
					return strRet + AppState.accountHost.userToken;
				case 1:
					if (AppState.lastJyAddress == null)
						break;

					return strRet + AppState.lastJyAddress.userToken;
				}
			} else if (strName.equals("tztpid")) {
				strRet += AppState.getInstance().pid;
				Logger.log("pid", "reqlocal:" + AppState.getInstance().pid);
				return strRet;
			} else if (strName.equals("maxcount"))
				return strRet + 30;
			else if (strName.equals("stockcode"))
				return strRet + FormBase.stockCode;
			else if (strName.equals("stockname"))
				return strRet + FormBase.stockName;
			else if (strName.equals("selfstocklist")) {
				// Self stocks are loaded on first use when the default list is empty, then
				// formatted by buildFieldString.
				if (AppUtil.isEmpty(AppState.defaultSelfStocks))
					AppState.getInstance().loadSelfStock();
				return strRet
						+ AppState.getInstance().buildFieldString(
								AppState.defaultSelfStocks);
			} else if (strName.equals("tztbadgenumber")) {
				// Returns "" instead of the unread count when isReady and padding is 1602.
				if (!AppState.getInstance().isReady()
						|| (AppState.config.padding != 1602))
					return strRet + AppState.getInstance().noReadMsgCount;
			} else if (strName.equals("tztuserstocksyn"))
				return strRet + (AppState.getInstance().tradeFlag ? "1" : "0");
			else if (strName.equals("tzttradestockshow"))
				return strRet
						+ (AppState.getInstance().showTradeStock ? "1" : "0");
			else if (strName.equals("tztautopushmsg"))
				return strRet
						+ (AppState.getInstance().autoPushMsg ? "1" : "0");
			else if (strName.equals("tztcachesize"))
				try {
					// Any failure while measuring the cache reports "0M".
					return strRet
							+ FileUtils.getAppCacheSize(webView.getContext());
				} catch (Exception e) {
					return strRet + "0M";
				}
			else if (strName.equals("reqno"))
				return strRet + System.currentTimeMillis();
			else if (strName.equals("signature"))
				return strRet + "($signature)";
			else if (strName.equals("tztsysnodeid"))
				return strRet
						+ (AppState.accountHost == null ? "" : AppState.accountHost.sysNodeId);
			else if (strName.equals("p10"))
				return strRet + AppState.p10;
			else if (strName.equals("x509cert")) {
				// Gives the certificate from the request listener as Base64, or "" when the
				// certificate listener is not set.
				if (webView.getTztWebViewCERRequestListener() != null) {
					return strRet
							+ webView.getTztWebViewRequestListener()
									.getCertificateBase64String("");
				}

			} else {
				// Falls back to the value the page saved with setAjaxParam; when none exists, the
				// "($name)" text is returned unchanged, so unresolved placeholders stay in the
				// request as literal text.
				String buffer = ajaxParams.get(strName);
				if(buffer==null)
					buffer="($"+strName+")";
				return strRet + buffer;
			}
		}

		return strRet;
	}

	@Override
	public void onBeforeRequest(Request request) {
		// The delegate runs before the common fields below are set.
		if (this.getHandler() != null)
			getHandler().onBeforeRequest(request);

		if (request.code == 2)
			System.out.println("");

		request.setParam("MobileCode", AppState.mobileCode);
		request.setParam("MobileType", "3");
		request.setParam("CFrom", AppState.getInstance().hostUrl);
		request.setParam("TFrom", AppState.config.tradeFrom);

		// tokentype 0 or anything else uses token, 1 uses tokenAlt (except code 104 under padding
		// 1600 or 1602, which uses token), and 2 uses tokenSecondary.
		String token = LinkRequest.token;
		switch (request.getIntParam("tokentype")) {
		case 1:
			token = LinkRequest.tokenAlt;
			if ((request.code == 104)
					&& ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)))
				token = LinkRequest.token;
			break;
		case 2:
			token = LinkRequest.tokenSecondary;
			break;
		}

		request.setParam("Token", token);

		// reqlinktype defaults to 1 and goes through the same chooseNetwork mapping the
		// constructor uses.
		int netType = request.getIntParam("reqlinktype", 1);
		request.channel = chooseNetwork(netType);

		// Account is added only for padding 1600 or 1602 on link type 1 with a logged-in
		// accountHost, and never for codes 100 and 104.
		if (((AppState.config.padding == 1600) || (AppState.config.padding == 1602))
				&& (netType == 1) && (AppState.accountHost != null)
				&& (request.code != 100) && (request.code != 104))
			request.setParam("Account", AppState.accountHost.account);

		// The current time in milliseconds gives each request a different iPhoneKey value.
		request.setParam("iPhoneKey", System.currentTimeMillis() + "");

		if (webView != null) {
			// The start task is queued through webView.post; onAfterResponse queues the matching
			// stop task.
			webView.post(new RequestProgressStartTask(this));
		}

		// These two codes reset the unread count that tztbadgenumber reports.
		if ((request.code == 41046)
				|| (request.code == 41048))
			AppState.getInstance().noReadMsgCount = 0;
	}

	@Override
	public void onAfterResponse(Request request, Response response) {
		// A null response skips the token update and the delegate, but the progress stop below
		// still runs.
		if (response != null) {
			String strTmp = "ReqXml DealData : ";
			// Every response item is logged as name=value, with each item's bytes turned into text
			// in the platform default charset.
			Iterator<Entry<String, Item>> keys = response.values.entrySet()
					.iterator();
			while (keys.hasNext()) {
				Entry<String, Item> entry = keys.next();
				Item item = entry.getValue();
				strTmp = strTmp + item.name + "=" + new String(item.data)
						+ "\n";
			}
			Logger.log("strLogData", strTmp);

			// getString falls back to the current value, so a response without "Token" keeps the
			// old token in the slot that tokentype selects.
			switch (request.getIntParam("tokentype")) {
			case 1:
				LinkRequest.tokenAlt = response.getString("Token",
						LinkRequest.tokenAlt);
				break;
			case 2:
				LinkRequest.tokenSecondary = response.getString("Token",
						LinkRequest.tokenSecondary);
				break;
			default:
				LinkRequest.token = response.getString("Token",
						LinkRequest.token);
				break;
			}

			if (this.getHandler() != null)
				getHandler().onAfterResponse(request, response);
		}

		if (webView != null)
			webView.post(new RequestProgressStopTask(this));
	}

	@Override
	public void onCheckUpdateFinish(Request request, Response response,
			JSONObject jsonObject) {
		// The result is forwarded only when both the web view and its check-update listener exist.
		if ((webView != null)
				&& (webView.getTztWebViewCheckUpdateListener() != null))
			webView.getTztWebViewCheckUpdateListener().OnCheckUpdateFinish(
					request, response, jsonObject);

	}

	public void setWebView(TztWebView wv) {
		webView = wv;
	}

	/**
	 * Empty keys are ignored, and keys are stored lower-cased so getAjaxParam and getLocalParam
	 * find them whatever case the page used.
	 */
	public void setAjaxParam(String strKey, String strValue) {
		if(AppUtil.isEmpty(strKey))
			return;
		if(ajaxParams!=null)
		{
			Logger.log("setAjaxMap", strKey+"="+strValue);
			ajaxParams.put(strKey.toLowerCase(),strValue);	
		}
	}
	
	// Replaces ($name) placeholders in request values with local data, then adds a signature or an uploaded file if requested.
	@Override
	public void preprocessParams(RequestParams params) {
		// tokentype also chooses the account slot and token that placeholders resolve to.
		final int channelType = params.getInt("tokentype", 0);
		Logger.log("resetLocalParms", "========");
		boolean bEncryptSignature = false;
		boolean bUpImage = false;
		for (String key : params.keys()) {
			Logger.log("resetLocalParms", params.getName(key));
			String strTxt = "";
			String strColumn = params.getName(key);
			String strValue = params.getValue(key);
			// Example: "a($UserName)b" appends "a", resolves "username", keeps "b" for the next
			// pass, and finds no more "($". The first ")" must come after "($", otherwise
			// substitution stops.
			if ((strValue != null) && (strValue.indexOf("($") >= 0)) {
				while (true) {
					int nPos = strValue.indexOf("($");
					if (nPos >= 0) {
						strTxt += strValue.substring(0, nPos);
						int nPos2 = strValue.indexOf(")");
						if (nPos2 <= nPos)
							break;
						String strVar = strValue.substring(nPos + 2, nPos2);

						strVar = strVar.toLowerCase(Locale.CHINA);

						// strVar is never null here; the else branch handles "($)", asking the
						// request listener for a value and keeping the literal "($)" when it gives
						// nothing.
						if ((strVar != null) && (strVar.length() > 0)) {
							strTxt += getLocalParam(strVar, channelType);
							// A ($signature) placeholder resolves to itself and sets the flag so
							// it can be replaced after the loop.
							if (strVar.equals("signature")) {
								bEncryptSignature = true;
							}

						} else {
							String strRequest = "";
							if (webView.getTztWebViewRequestListener() != null) {
								strRequest = webView.getTztWebViewRequestListener().getLocalData(strVar);
							}
							
							if(strRequest != null && strRequest.length() > 0)
								strTxt += strRequest;
							else
								strTxt += strValue.substring(nPos, nPos2 + 1);
						}
						strValue = strValue.substring(nPos2 + 1,
								strValue.length());
					} else
						break;
				}

				// Text after the last placeholder is appended, and the rebuilt value replaces the
				// original under the same name.
				if (strValue.length() > 0)
					strTxt += strValue;
				params.put(strColumn, strTxt);
			} else {

				// Values without placeholders are checked against the raw key, not the name:
				// scrolltotop=1 scrolls the page, and tztfiledata marks an upload.
				if (key.equals("scrolltotop")) {
					if ("1".equals(strValue)) {
						webView.doHttpServerScrollToTop();
					}
				} else if (key.equals("tztfiledata"))
					bUpImage = true;
			}
		}

		// Signing takes precedence; when both flags are set, the upload below is skipped. The
		// signature over "original" with "tztcerttype" replaces the first "($signature)" found,
		// then the listener's extra params are added.
		if (bEncryptSignature) {
			String OriginalData = params.getValue("original");
			String CerSN = params.getValue("tztcerttype");
			if (webView.getTztWebViewRequestListener() != null) {
				String strTxt = webView.getTztWebViewRequestListener().getSignature(OriginalData, CerSN);
				if ((strTxt != null) && (strTxt.length() > 0)) {
					for (String key : params.keys()) {
						String strColumn = params.getName(key);
						String strValue = params.getValue(key);
						if (strValue.indexOf("($signature)") >= 0) {
							strValue = strValue.replace("($signature)", strTxt);
							params.put(strColumn, strValue);
							break;
						}
					}
					Map<String, String> map = webView.getTztWebViewRequestListener().
							getSignatureAddParam(CerSN);
					if (map != null && map.size() > 0) {
						Iterator<Entry<String, String>> iterator = map
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Entry<String, String> entry = iterator.next();
							params.put(entry.getKey(), entry.getValue());
						}
					}
				}

			}

		} else if (bUpImage) {
			// Expected form is "column|path": for example, "photo|a.jpg" loads the file's bytes
			// and stores them as Base64, with line breaks and spaces removed, under "photo". A
			// value without "|" does nothing.
			String strValue = params.getValue("tztfiledata");
			if (strValue.indexOf("|") >= 0) {
				final String strColumn = strValue.substring(0,
						strValue.indexOf("|"));
				strValue = strValue.substring(strValue.indexOf("|") + 1,
						strValue.length());

				byte[] data = RequestPacket.loadBytes(webView.getContext(),
						strValue);
				if (data != null && data.length > 0) {
					String strTxt = Base64.encodeToString(data, Base64.DEFAULT)
							.replace("\r\n", "").replace("\n", "")
							.replace(" ", "");

					params.put(strColumn, strTxt);

					// The audio listener may add further params derived from the uploaded bytes.
					if (webView.getTztWebViewAudioListener() != null) {
						Map<String, String> map = webView.getTztWebViewAudioListener().getUpLoadImageAddParam(data);
						if (map != null && map.size() > 0) {
							Iterator<Entry<String, String>> iterator = map
									.entrySet().iterator();
							while (iterator.hasNext()) {
								Entry<String, String> entry = iterator.next();
								params.put(entry.getKey(), entry.getValue());
							}
						}

					}
				}
			}
		}
	}

	/** Clears the values saved for the pages (event 10074 without CLEARALL). */
	public void onRefresh(boolean clear) {
		// Only a true flag clears the saved values; false leaves them in place.
		if (clear && ajaxParams != null)
			ajaxParams.clear();
	}

	/**
	 * Returns the raw saved value, unlike getValue, which wraps it in JSON.
	 */
	public String getParam(String strKey) {
		return getAjaxParam(strKey);
	}

	/** The saved value as /reqlocal gives it: {"KEY":"value"}, {} when none is saved. */
	public String getValue(String strKey) {
		// Any JSON failure yields "{}".
		JSONObject json = new JSONObject();
		try {
			String strValue = getAjaxParam(strKey);
			if (strValue != null && strValue.length() > 0)
				json.put(strKey.toUpperCase(Locale.CHINA), strValue);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * Lower-cases the key to match setAjaxParam; returns null for an empty key or when the map
	 * does not exist.
	 */
	public String getAjaxParam(String strKey) {
		if(AppUtil.isEmpty(strKey))
			return null;
		
		if(ajaxParams!=null)
		{
			return ajaxParams.get(strKey.toLowerCase());
		}
	
		return null;
	}
	
	public RequestHandler getHandler() {
		return handler;
	}

}
