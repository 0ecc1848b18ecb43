package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.Menu;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.Preferences;
import com.zalravel.android.simple.business.BusinessHandler;
import com.zalravel.android.simple.layout.KeyValueStore;
import com.zalravel.android.simple.layout.StockPage;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.stock.StockSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 【应用】中心 -- 全局服务集中地
 * 
 */
public class AppState {

	public static AccountInfo lastJyAddress;
	public static AccountInfo lastHqAddress;
	public static AccountInfo lastZxAddress;
	public static AccountInfo accountHost;
	public static AccountInfo screenHost;
	public static boolean tradeLoggedIn;
	public static Map paramMap;
	private static AppState s_AppState; // 全局对象
	public static Activity activity;//当前Activity
	public static Intent serviceIntent;
	public static boolean protocol2013 = false;//是否是新协议(2013);
	private static boolean bPackageWithProguard = true;
	private static String traceLog = "";
	public static int code = -10000;
	public static boolean useSsl = false;
	public static int currentPage = -1;
	public static Vector cachedItems2 = new Vector();
	public static Vector itemList = new Vector();
	public static Vector recentMessages = new Vector();
	public static Vector defaultSelfStocks = new Vector();
	public static Vector hushenStocks = new Vector();
	public static Vector ganggStocks = new Vector();
	public static Vector usStocks = new Vector();
	public static String hqMode = "1";
	public static String mobileCode = "";
	public static String checkKey = "";
	public static String password = "";
	public static boolean specialLogin = false;
	public static boolean serviceStarted = false;
	public static boolean group4000Enabled = false;
	public static boolean cancelPending = false;
	public static boolean initialized = false;
	public static ConfigImpl config = new ConfigImpl();
	private static Preferences systemSettings = null; //Android的配置属性
	public static Vector fieldVector = null;
	public static int requestCode = 0;
	public static int pageNumber = 1;
	public static int pageSize = 20;
	public static int dataCount = 0;
	public static int forgetPassTag = 0;
	public static String msgAccountNumber = "";
	public static int tradeComType = 0;
	public static int requestMode = 0;
	public static String pendingName = null;
	public static String pendingAddress = null;
	public static String pendingUrl = "";

	public ServerConfig quoteHost;
	public ServerConfig tradeHost;
	public ServerConfig serverConfig;
	public ServerConfig ipConfig;
	public String[][] gridRows;
	public int pageWidth;
	public int pageHeight;
	public int columnCount;
	public int cellSize;
	public boolean loadingFlag;
	public String cachedDeviceId;
	public Vector rowList;
	public String tradePassword;
	public String pendingItems;
	public String[] stringList;
	public boolean hasSection;
	public String[] keyList;
	public String[] valueList;
	public String[] nameList;
	public String[] codeList;
	public String[] typeList;
	public String[] modeList;
	public String[] groupList;
	public Vector itemRows;
	public String[] columnNames;
	public boolean hasTitle;
	public String[] titleList;
	public String[] lineList;
	public String[] priceList;
	public String[] sideList;
	public String[] levelList;
	public String[] markList;
	public String[][] accountTable;
	public List listItems;
	public Bitmap canvasBitmap;
	public String imsi;
	public String imei;
	public boolean isTradeMode;
	public int lockCount;
	public String phoneModel;
	public String osVersion;
	public String ipAddress;
	public int screenWidth;
	public int screenHeight;
	public int statusBarHeight;
	public int xcscIndexHeight;
	public StockPage stockPage;
	public PopupWindow popupWindow;
	public BusinessHandler businessHandler;
	public Toast toast;
	public int densityDpi;
	public float density;
	public int canvasHeight;
	public int canvasWidth;
	public int canvasTop;
	public boolean toastShowing = false;
	public boolean debugMode = false;
	public final int fixedWidth = -80;
	public final int bufferSize = -206010;
	public final int maxItems = 22;
	public final int maxValue = 31;
	public final int maxHeight = 32;
	public final int bottomMargin = 0;
	public int offset = 0;
	public int bottomMargin2 = 50;
	public int offsetX = 40;
	public int offset2 = 60;
	public int menuX = -1;//菜单X坐标
	public boolean autoRefreshAddress = true;
	public boolean autoLogin = true; // 自动登录
	public boolean autoLogin2 = false;
	public boolean autoSelect = true;
	public int loginType = 0;
	public boolean loading = false;
	public boolean showHint = true;
	public String lastMessage = "";
	public String title = "";
	public boolean enabled = true;
	public String cachedText = "1";
	public boolean hqRefresh = true;
	public boolean isSmall = false;
	public int hqRefreshTime = 10;
	public int klineFuquan = 0;
	public int sortOrder = 0;
	public int loadCount = 0;
	public int selectMode = 1;
	public int rowCount = 10;
	public boolean autoRefresh = false;
	public int hqFont = 16;
	public int lineHeight = 14;
	public int currentIndex = 45;
	public int accountType = 40;
	public String fromVersion = "";
	public String tabName = "";
	public String dialogTitle = "温馨提示";
	public ArrayList cachedItems = new ArrayList();//通用缓存数组
	public ArrayList tabItems = new ArrayList();
	public int dataIndex = 0;
	public String accountId = ""; //当前账户
	public final String appName = "zjaccount";
	public final String keySecondary = "集中交易";
	public final String rzrqKey = "rzrq";
	public boolean ready = true;
	public String defaultAccount = ""; 
	public String lastTradeAccountPassword = "";
	public String lastDate = "";
	public String lastNotice = "";
	public String lastTradeFuturesAccount = "";
	public String lastCode = "";
	public String tradeAccount = "";
	public String featureTips = "";
	public boolean saveTradeAccount = true;
	public boolean saveTradeRzrqAccount = true;
	public boolean saveTradeFuturesAccount = true;
	/**
	 * Evaluated at field initialisation, before the constructor body runs, so it reads
	 * config.padding as already set.
	 */
	public boolean saveCompPassword = (AppState.config.padding == 1600)||(AppState.config.padding == 1602) ? true : false;
	public boolean noticeShown = false;
	public boolean noticeActive = true;
	public String noticeText = "";
	public int barHeight = 0;
	public String sortKey = "1";
	public String sortDir = "1";
	public String tabLabel = "";
	public String tradeKey = "";
	public String authCode = "";
	public String cachedKey = "";
	public String cachedPath = "";
	public String inputAjaxUrl = "";
	public String presaveVersion = "";
	public String defaultTab = "";
	public String lastCode2 = "";
	public int lastIndex = -1;
	public int refreshInterval = 0;
	public int op = 0;
	public boolean orderLocked = false;
	public boolean smsEnabled = false;
	public boolean fullScreen = false;
	public String activeSmsInfo = "";
	public boolean topSplitTrendVisable = true;
	public int loginAttempt = -1;
	public boolean doAutoLoginTime = true;
	public boolean doRzrqAutoLoginTime = true;
	public String zxId = "1";
	public int noReadMsgCount = -1;
	public Vector messageList = new Vector();
	public String hqMenuVersion = "";
	public boolean autoPushMsg = true;
	public boolean noticeWithSound = true;
	public String lastNotice2 = "";
	public int pendingId = -1;
	public final int defaultRetry = 6;
	public boolean[] enabledFlags = new boolean[2];
	public boolean logEnabled = false;
	public boolean popupEnabled = false;
	public int retryCount = 0;
	public int pageMode = 1;
	public String tabTitle = "";
	public boolean menuShown = false;
	public Menu optionsMenu = null;
	public String currentUrl = "";
	public String currentTitle = "";
	public String currentParams = "";
	public String currentAction = "";
	public int timerCount = 0;
	public TimerTask refreshTask = null;
	public boolean caogenShare = true;
	public boolean showCaogenChedanKline = true;
	public boolean jhRequestInit = false;
	public KeyValueStore listSection = new KeyValueStore();
	public KeyValueStore detailSection = new KeyValueStore();
	public KeyValueStore footerSection = new KeyValueStore();
	private LocationClient locationClient = null;
	public String pid = "";
	public StockSet stockSet = null;
	public String displayName = "";
	public String statusCode = "0";
	boolean locationStarted = false;
	public String cfrom;
	public String sysVersion;
	public String sysName;
	public ChartState chartState;
	public FeatureFlags featureFlags;
	public AppStateHandler appStateHandler;
	public boolean extendedMode;
	public boolean tradeExtended;
	public boolean marginExtended;

	/**
	 * Order matters: padding-specific switches override the defaults set by initDefaults, and
	 * settings are loaded before useSsl reads "SSL" from them.
	 */
	private AppState() {
		protocol2013 = config.protocolConfig.isProtocol2013();
		Log.e("m_bProtocol2013", "m_bProtocol2013=" + protocol2013);
		// These paddings do not save the trade account by default.
		switch (config.padding) {
		case 1202:
		case 1300:
		case 1301:
		case 3300:
			saveTradeAccount = false;
			break;
		default:
			break;
		}
		initScreenMetrics();
		loadSystemSettings();
		initDefaults();
		switch (config.padding) {
		case 1000:
			if (config.clientName.equals("newandroidwp")) {
				hqRefreshTime = 10;
			}
			break;
		case 1002:
		case 1003:
			hqMode = "3";
			break;
		case 1005:
			extendedMode = true;
			break;
		case 1202:
		case 1300:
		case 1301:
			AppUtil.upColor = Color.rgb(255, 54, 49);
			AppUtil.downColor = Color.rgb(75, 179, 40);
			AppUtil.backgroundColor = -13988125;
			currentIndex = 45;
			hqMode = "0";
			cachedText = "1";
			break;
		case 1500:
		case 1501:
			hqMode = "0";
			AppUtil.upColor = Color.rgb(204, 33, 0);
			AppUtil.downColor = Color.rgb(0, 204, 99);
			AppUtil.backgroundColor = Color.rgb(42, 42, 42);
			break;
		case 1600:
		case 1700:
		case 1701:
		case 2000:
		case 2001:
		case 2200:
		case 2201:
		case 2300:
			hqMode = "0";
			break;
		case 1602:
			hqMode = "0";
			hqRefreshTime = 10;
			AppUtil.titleBarColor = -14145496;
			AppUtil.listBackgroundColor = -15000805;
			AppUtil.panelBackgroundColor = -15000805;
			AppUtil.backgroundColor = Color.rgb(56, 56, 56);
			break;
		case 2100:
		case 2101:
		case 2800:
			hqRefreshTime = 5;
			hqMode = "0";
			break;
		case 2103:
			AppUtil.upColor = Color.rgb(239, 0, 0);
			AppUtil.downColor = Color.rgb(0, 104, 0);
			AppUtil.backgroundColor = -328450;
			AppUtil.panelBackgroundColor = -328450;
			AppUtil.textColor = -16777216;
			AppUtil.titleTextColor = -16777216;
			AppUtil.gridLineColor = -1578253;
			currentIndex = 45;
			hqMode = "0";
			cachedText = "1";
			break;
		case 2302:
			dialogTitle = "\u4e2d\u4fe1e\u8d22\u5bcc";
			specialLogin = true;
			break;
		case 2500:
		case 3300:
			AppUtil.upColor = Color.rgb(255, 54, 49);
			AppUtil.downColor = Color.rgb(75, 179, 40);
			AppUtil.backgroundColor = -13988125;
			currentIndex = 45;
			hqMode = "0";
			cachedText = "1";
			hqRefreshTime = 3;
			break;
		case 2600:
			hqMode = "2";
			break;
		case 2702:
			// Padding 2702 also gets the extended trade and margin flags of 2700.
			specialLogin = true;
			// falls through
		case 2700:
			tradeExtended = true;
			marginExtended = true;
			break;
		case 3100:
			AppUtil.titleBarColor = -14145496;
			AppUtil.listBackgroundColor = -15000805;
			AppUtil.panelBackgroundColor = -15000805;
			AppUtil.backgroundColor = Color.rgb(56, 56, 56);
			break;
		case 3600:
			AppUtil.upColor = -182737;
			AppUtil.downColor = -11881691;
			AppUtil.equalColor = AppUtil.defaultTextColor;
			AppUtil.backgroundColor = -1710619;
			AppUtil.dividerColor = -1776929;
			currentIndex = 45;
			hqMode = "0";
			cachedText = "1";
			AppUtil.panelBackgroundColor = -1;
			loginType = 1;
			break;
		default:
			break;
		}
		logEnabled = config.logEnabled;
		popupEnabled = config.isPopupEnabled();
		loadUserConfig();
		loadAccountConfig();
		// Missing or empty ini leaves all four source fields as "" rather than null.
		String fromIni = readAssetFile("tzt_Tztfrom.ini");
		if (!AppUtil.isEmpty(fromIni)) {
			cfrom = getIniValue(fromIni, "cfrom", "");
			sysVersion = getIniValue(fromIni, "sysver", "");
			sysName = getIniValue(fromIni, "sysname", "");
			fromVersion = getIniValue(fromIni, "fromver", "");
		} else {
			cfrom = "";
			sysVersion = "";
			sysName = "";
			fromVersion = "";
		}
		Log.e("CFrom", cfrom);
		getSystemSettings();
		chartState = new ChartState();
		if (config.stockSetEnabled) {
			stockSet = new StockSet();
		}
		featureFlags = new FeatureFlags("");
		useSsl = getSystemSettings().getValue("SSL", 0).equals("1");
		loadSavedState();
		if (isDebugEnabled()) {
			debugMode = true;
		}
		appStateHandler = new AppStateHandler(this, 0);
		initTimers();
		// Padding 2800 enables special login only when a mobile code was loaded for the current
		// activity.
		if (config.padding == 2800) {
			loadMobileCode(activity);
			if (!AppUtil.isEmpty(mobileCode)) {
				specialLogin = true;
			}
			getAccountSummary();
		} else if (config.padding >= 1200 && config.padding < 1300) {
			initMenus();
		}
		// Pub can only be found under this name when the package was not obfuscated
		try {
			AppUtil pub = (AppUtil) Class.forName(AppUtil.getPackagePrefix() + ".android.simple.app.Pub").newInstance();
			if (pub == null) {
				bPackageWithProguard = true;
			} else {
				bPackageWithProguard = false;
				Logger.debug("bPackageWithProguard", "myPub.hashCode=" + pub.hashCode());
			}
		} catch (Exception e) {
			bPackageWithProguard = true;
		}
		TztNetWork.current.setPackageWithProguard(bPackageWithProguard);
		Log.e("bPackageWithProguard", "bPackageWithProguard=" + bPackageWithProguard);
		initResources();
		// Only these paddings set up the server lists here, after resources are initialised.
		if (config.padding == 1300 || config.padding == 1202) {
			initQuoteServers();
			initTradeServers();
			initInfoServers();
		}
	}

	public static int getY() {
		return getInstance().offsetX;
	}

	/**
	 * True only for codes 20640 to 20643, both ends included.
	 */
	public static boolean isRangeA(int code) {
		return (code >= 20640 && code <= 20643);
	}

	public static int getZ() {
		return getInstance().offset2;
	}

	/**
	 * With config disabled every code passes. Otherwise true only when no feature, range,
	 * function, trade or market check claims the code.
	 */
	public static boolean isRangeB(int code) {
		if (!config.enabled) {
			return true;
		}

		if (!isFeatureEnabled(code)) {
			if (!isRangeCode(code)) {
				if (!isFunctionAvailable(code, 0)) {
					if (!isTradeCode(code)) {
						if (!isMarketCode(code)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Special codes are accepted outright; any other code is left to the config.
	 */
	public static boolean isSupportedCode(int code) {
		boolean special = isSpecialCode(code);
		return !special ? config.isCodeSupported(code) : special;
	}

	public static int getU() {
		return getInstance().canvasWidth;
	}

	/**
	 * The case 1000 is special unless padding is 1002, and 1533 unless padding is 2100; every
	 * listed code after that is always special.
	 */
	public static boolean isSpecialCode(int code) {
		boolean result = false;
		switch (code) {
		case 1000:
			if (config.padding != 1002) {
				result = true;
			}
			break;
		case 1533:
			if (config.padding != 2100) {
				result = true;
			}
			break;
		case 1003:
		case 1004:
		case 1006:
		case 1010:
		case 1011:
		case 1015:
		case 1017:
		case 1018:
		case 1019:
		case 1026:
		case 1030:
		case 1035:
		case 1037:
		case 1098:
		case 1099:
		case 1107:
		case 1115:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1187:
		case 1188:
		case 1189:
		case 1190:
		case 1191:
		case 1192:
		case 1193:
		case 1194:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1200:
		case 1201:
		case 1202:
		case 1203:
		case 1204:
		case 1205:
		case 1206:
		case 1207:
		case 1209:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1219:
		case 1220:
		case 1221:
		case 1257:
		case 1258:
		case 1283:
		case 1285:
		case 1286:
		case 1288:
		case 1289:
		case 1501:
		case 1502:
		case 1503:
		case 1504:
		case 1507:
		case 1508:
		case 1511:
		case 1513:
		case 1523:
		case 1524:
		case 1525:
		case 1528:
		case 1529:
		case 1534:
		case 1535:
		case 1536:
		case 1537:
		case 1538:
		case 1539:
		case 1542:
		case 1543:
		case 1544:
		case 1549:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1554:
		case 1555:
		case 1556:
		case 1557:
		case 1558:
		case 1559:
		case 1560:
		case 1561:
		case 1562:
		case 1563:
		case 1567:
		case 1587:
		case 1588:
		case 1603:
		case 1621:
		case 1622:
		case 1623:
		case 1624:
		case 1625:
		case 1626:
		case 1636:
		case 1947:
		case 1950:
		case 1951:
		case 1964:
		case 1968:
		case 1969:
		case 1970:
		case 1971:
		case 2000:
		case 2001:
		case 2004:
		case 2008:
		case 10061:
		case 50501:
		case 50521:
		case 50523:
			result = true;
		default:
			break;
		}
		return result;
	}

	public static int getT() {
		return getInstance().canvasHeight;
	}

	/**
	 * -10000 marks "no code"; hasCode and getCode test against it, and getCode reports 0 while
	 * unset.
	 */
	public static void resetCode() {
		code = -10000;
	}

	public static boolean hasCode() {
		return code > -10000;
	}

	public static int getCode() {
		return hasCode() ? code : 0;
	}

	// Decimal count from the price unit at the given index, else from the kind of the item
	private int resolveDecimalCount(int decimals, long[] units, int index, int kind) {
		if (decimals < 0) {
			if (index >= 0 && index < units.length && units[index] > 0L) {
				int unit = (int) units[index];
				if (unit == 1) {
					decimals = 0;
				} else if (unit == 10) {
					decimals = 1;
				} else {
					decimals = 2;
				}
			} else if (!isIndexType(kind) && !isWarrantType(kind) && !isFuturesType(kind)) {
				if (isOneDecimalType(kind)) {
					decimals = 1;
				} else {
					decimals = 2;
				}
			} else {
				decimals = 0;
			}
		}
		return decimals;
	}

	/**
	 * Starts the service only when it is not already running and returns the Intent used, else
	 * null, so a caller can tell whether this call started it.
	 */
	public static Intent startServiceOnce(Context context, Class cls) {
		Intent result = null;
		if (!isServiceRunning(context, cls.getName())) {
			Intent service = new Intent();
			service.setClass(context, cls);
			service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(service);
			result = service;
		}
		return result;
	}

	/**
	 * Returns null when the device has no network of that type.
	 */
	private static NetworkInfo.State getNetworkState(Context context, int networkType) {
	    ConnectivityManager manager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo network = manager.getNetworkInfo(networkType);
	    if (network != null) {
	        return network.getState();
	    }
	    return null;
	}
	
	/**
	 * Lazily built on first use without locking, so the first call should come from one thread.
	 * The constructor reads the static activity and config, so both must be set before that.
	 */
	public static AppState getInstance() {
		if (AppState.s_AppState == null) {
			AppState.s_AppState = new AppState();
		}
		return AppState.s_AppState;
	}

	/**
	 * Falls back to the stored activity when none is passed. Type 1 or "WIFI" gives "wifi"; mobile
	 * type 0 or APN "cmnet" gives "net", "cmwap" gives "wap"; anything else, or no active network,
	 * gives "".
	 */
	public static String getNetworkType(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) (activity == null ? AppState.activity
				: activity)
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info2 = cm.getActiveNetworkInfo();
		if (info2 != null) {
			String name = info2.getTypeName();
			String extraName = info2.getExtraInfo();
			int type = info2.getType();
			if (name.equals("WIFI") || type == 1) { // 无线网路
				return "wifi";
			} else if (name.equals("MOBILE")) {
				if (type == 0 || extraName.equals("cmnet")) {
					return "net";
				}
				if (extraName.equals("cmwap")) {
					return "wap";
				}
				return "";
			}
		} else {
			return "";
		}
		return "";
	}

	/**
	 * Returns "" instead of null when no MAC address is reported.
	 */
	public static String getMacAddress(Context context){
		//getting the WIFI service
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		//getting the wifi service info
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		if (wifiInfo.getMacAddress() == null) {
			return "";
		} else {
			return wifiInfo.getMacAddress();
		}
	}
	
	/**
	 * Returns the text after the first "=" following the key up to the end of that line, or ""
	 * when the key is not found or input is null or empty. Example: "a=1\r\nkey=xyz\r\n" with
	 * "key" gives "xyz".
	 */
	public static String findIniValue(String original, String find) {
		String value = "";
		int i = find.length();
		String input = original;
		if ((input != null) && (!input.equals(""))) {
			int j;
			String found;
			while (input.length() >= i) {
				j = input.indexOf(find);
				if (j < 0) {
					break;
				}
				// A match right after ";" is a commented-out entry, so the search goes on past it.
				if (j > 0) {
					if (input.substring(j - 1, j).equals(";")) {
						input = input.substring(j + i, input.length());
						continue;
					} else {
						j = j + i;
					}
				} else {
					j = j + i;
				}

				String temp = input.substring(j, input.length());

				j = temp.indexOf("=") + 1;

				// A missing or bare "\r" ending is padded to CRLF so the value always ends at the
				// first CRLF.
				if (temp.endsWith("\n")) {
					found = temp;
				} else if (temp.endsWith("\r")) {
					found = temp + "\n";
				} else {
					found = temp + "\r\n";
				}

				// i is reused here as the end of the value, no longer the key length.
				i = found.indexOf("\r\n");
				if (i < 0) {
					break;

				}
				value = found.substring(j, i);
				break;

			}
		}
		return value;
	}

	/**
	 * Appends to an in-memory trace that only grows; each entry is prefixed with weekday, hour and
	 * minute.
	 */
	public static void log(String inMsg) { // 加入日志
		Date now = new Date();
		traceLog += "[" + now.getDay() + " " + now.getHours()
				+ ":" + now.getMinutes() + "]" + inMsg + "\r\n";
	}

	/**
	 * Splits a reply into "<GRIDn>...</GRIDn>" blocks, stored in grids as row arrays, and
	 * CRLF-separated key=value lines, stored in datas with lower-cased keys. Either map may be
	 * null to skip that part; both are cleared first.
	 */
	public static void parseGridData(String data, Map grids, Map datas) {
		int find = data.indexOf("<GRID");
		List others = new LinkedList();

		if (grids != null) {
			grids.clear();
		}

		if (datas != null) {
			datas.clear();
		}

		for (int i = 0, j = 0, k = data.length(); i < k;) {
			if (find >= 0) {
				j = data.indexOf(">", find);
			} else {
				j = -1;
			}

			// Text between the previous grid and this one is kept for key=value parsing; when no
			// ">" follows, the whole remainder is plain data and the loop ends.
			if (j >= i) {
				if (j > i) {
					others.add(data.substring(i, find));
				}
			} else {
				others.add(data.substring(i));
				break;
			}

			// The tag name is everything between "<" and ">", e.g. "<GRID0>" gives "GRID0", so the
			// closing tag searched for is "</GRID0>".
			String flag = data.substring(find + 1, j);
			int last = data.indexOf("</" + flag + ">", j);
			if (last >= i) {
				if (grids != null) {
					String[] temp = data.substring(find + flag.length() + 2,
							last).split("\r\n");
					grids.put(flag.toLowerCase(), temp);
				}
				// Skip past the closing tag "</" + flag + ">", which is flag.length() + 3
				// characters long, then look for the next grid from there.
				i = last + flag.length() + 3;
				find = data.indexOf("<GRID", i);
			} else {
				// An unclosed grid tag ends parsing; the remainder from i, including the partial
				// tag, is treated as key=value text.
				others.add(data.substring(i));
				break;
			}
		}

		if (datas != null) {
			for (int i = 0, j = 0; i < others.size(); i++) {
				String[] temp = AppUtil.split(((String) others.get(i)), "\r\n");
				for (j = 0; j < temp.length; j++) {
					String pair = temp[j];
					int tag = pair.indexOf("=");
					// Lines without "=" or starting with "=" are ignored; a later duplicate key
					// overwrites the earlier value.
					if ((0 < tag) && (tag < pair.length())) {
						datas.put(pair.substring(0, tag).toLowerCase(),
								pair.substring(tag + 1));
					}
				}
			}
		}
	}

	public static void setPackageWithProguard(boolean bFlag){
		bPackageWithProguard = bFlag;
	}
}
