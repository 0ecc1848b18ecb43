package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.AppSettings;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalravel.android.simple.base.AccountSelector;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.DataCallback;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.IniReader;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Preferences;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.business.BusinessHandler;
import com.zalravel.android.simple.callback.CallbackHolder;
import com.zalravel.android.simple.component.Component;
import com.zalravel.android.simple.layout.AddressEditLayout;
import com.zalravel.android.simple.layout.CommInfoView;
import com.zalravel.android.simple.layout.GjscStyleHq.quote.TechCanvasView;
import com.zalravel.android.simple.layout.GjscStyleHq.quote.TradeDetailView;
import com.zalravel.android.simple.layout.KeyValueStore;
import com.zalravel.android.simple.layout.MainFrame;
import com.zalravel.android.simple.layout.MarketTabView;
import com.zalravel.android.simple.layout.MobileLoginView;
import com.zalravel.android.simple.layout.PopupFormLayout;
import com.zalravel.android.simple.layout.SelfStockView;
import com.zalravel.android.simple.layout.StockDetailView;
import com.zalravel.android.simple.layout.StockPage;
import com.zalravel.android.simple.layout.TechCyclePage;
import com.zalravel.android.simple.layout.ToolbarMenuLayout;
import com.zalravel.android.simple.layout.TradeAccountView;
import com.zalravel.android.simple.layout.TradeGridPage;
import com.zalravel.android.simple.layout.TradeLoginLayout;
import com.zalravel.android.simple.layout.TradeLoginView;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.layout.WebPopupView;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.TextPopupObserver;
import com.zalravel.android.simple.tool.TopPopupView;
import com.zalravel.android.simple.tool.stock.StockSet;
import com.zalravel.android.simple.ui.MainPage;
import com.zalravel.android.simple.ui.StockSearchBar;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.user.UserInfo;
import com.zalravel.android.simple.web.LocalWebServer;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 【应用】中心 -- 全局服务集中地
 * 应用全局状态，以及各类功能号的判断。单例模式对象
 * Process-wide state: the static fields are shared by every instance, and the instance fields hold
 * per-screen and per-connection settings. Connections are stored in AppUtil statics, so
 * refreshAddresses on any instance rewires them for the whole app.
 */
public class AppState {

	/**
	 * Accounts that the logout paths forget: resetTrade drops lastJyAddress and lastZxAddress, and
	 * resetPending drops lastHqAddress. For build 2800, handleResponse takes lastJyAddress's
	 * accountId to find and remove the matching entry of itemList before clearing it.
	 */
	public static AccountInfo lastJyAddress;
	public static AccountInfo lastHqAddress;
	public static AccountInfo lastZxAddress;
	/**
	 * The trade login's account. isCreditAccount reads its accountType, reportAccount its
	 * branchCode and appendStockName its label. resetQuote, resetAll and the 2800 path of
	 * handleResponse set it back to null; resetQuote also clears screenHost.
	 */
	public static AccountInfo accountHost;
	public static AccountInfo screenHost;
	/**
	 * True after a trade login. While it is true, buildQueryRequest sends currentAccount's
	 * account. While it is false, the pad's dispatchMenuClick opens the trade login popup (2050)
	 * for trade functions. handleLogout, logout, resetQuote, resetAll and handleResponse clear it.
	 */
	public static boolean tradeLoggedIn;
	/**
	 * Request parameters; enforceVipFeature reads the account kind from it under the upper-case
	 * key JYACCOUNTKIND.
	 */
	public static Map paramMap;
	/**
	 * The single instance, built on first use by getInstance; the field instance further down
	 * holds the same object.
	 */
	private static AppState s_AppState; // 全局对象
	/**
	 * The activity on screen. Dialogs, popups, services, orientation and device queries go through
	 * it, so most of those methods need it set. initScreenMetrics falls back to the application
	 * context while it is null.
	 */
	public static Activity activity;//当前Activity
	/**
	 * Intent of the running message service. startMsgService sets it, and stopMessageService stops
	 * the service and clears it.
	 */
	public static Intent serviceIntent;
	/**
	 * Read from the protocol config at the start of the constructor.
	 */
	public static boolean protocol2013 = false;//是否是新协议(2013);
	private static boolean bPackageWithProguard = true;
	private static String traceLog = "";
	/**
	 * Saved page code; -10000 means none. setSavedOrientation stores a code here, hasCode tests
	 * it, getCode returns it or 0, and consumeSavedOrientation returns it once and then resets it.
	 */
	public static int code = -10000;
	public static boolean useSsl = false;
	/**
	 * clearSelection sets it back to -1 for the page codes it handles.
	 */
	public static int currentPage = -1;
	public static Vector cachedItems2 = new Vector();
	public static Vector itemList = new Vector();
	/**
	 * Recent stocks. syncSelfStocks saves them as record 24 and loadSelfStocks reads them back.
	 * addRecentMessage keeps the newest first and holds at most 20.
	 */
	public static Vector recentMessages = new Vector();
	/**
	 * The self-selected stocks, saved as record 25. updateStockItem edits the list and
	 * sendRecordList writes it, and setParamInfo sends it as the info string of pages 20610 to
	 * 20619.
	 */
	public static Vector defaultSelfStocks = new Vector();
	/**
	 * Default stock lists per market, taken from the system settings. loadHushenStocks,
	 * loadHkStocks and loadUsStocks fill each list only while it is empty.
	 */
	public static Vector hushenStocks = new Vector();
	public static Vector ganggStocks = new Vector();
	public static Vector usStocks = new Vector();
	/**
	 * Quote mode code that the constructor sets per build to "0", "2" or "3"; other builds keep
	 * "1".
	 */
	public static String hqMode = "1";
	/**
	 * Mobile login data. loadMobilePass reads all three from record 18, saveMobilePass writes them
	 * back, and logout clears them. Builds 2600 and 2700 to 2702 use the device id as mobileCode
	 * instead.
	 */
	public static String mobileCode = "";
	public static String checkKey = "";
	public static String password = "";
	/**
	 * Set in the constructor for builds 2302 and 2702, and for build 2800 once a mobile code is
	 * known.
	 */
	public static boolean specialLogin = false;
	public static boolean serviceStarted = false;
	/**
	 * Gate for the 4000 to 4099 functions. While it is false, getRedirectCode returns 4020 and the
	 * pad's dispatchMenuClick opens the 4020 popup. resetTrade, logout and resetAll clear it.
	 */
	public static boolean group4000Enabled = false;
	/**
	 * Gate for the 4690 to 4789 functions, which works the same way with 4691 as the page to open.
	 * resetPending and resetAll clear it.
	 */
	public static boolean cancelPending = false;
	public static boolean initialized = false;
	public static UiConfig config = new UiConfig();
	/**
	 * Parsed from the asset tzt_SystermSetting.ini on the first getSystemSettings call. While the
	 * asset cannot be read it stays null, and each call tries again.
	 */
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
	/**
	 * Unique id that reportAccount sends as uniqueid. loadUniqueId fills it from record 45 or from
	 * mobileCode, and refreshPage reports it when it is set.
	 */
	public static String pendingUrl = "";

	/**
	 * Server configs that the constructor builds for builds 1300 and 1202 through runAction (quote
	 * 0, trade 1, info 2).
	 */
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
	/**
	 * Overlay image that drawNavigationBitmaps draws at canvas size and the two-argument showPopup
	 * shows.
	 */
	public Bitmap canvasBitmap;
	/**
	 * Filled from the telephony service by getImeiAndImsi and getDeviceInfoString; either value
	 * may stay null.
	 */
	public static String imsi;
	public static String imei;
	public boolean isTradeMode;
	public int lockCount;
	public String phoneModel;
	public String osVersion;
	public String ipAddress;
	/**
	 * Screen size in pixels from initScreenMetrics; the static getScreenWidth and getScreenHeight
	 * return these through the instance.
	 */
	public int screenWidth;
	public int screenHeight;
	public int statusBarHeight;
	public int xcscIndexHeight;
	public StockPage stockPage;
	/**
	 * The app's one popup window. Each showPopup replaces it, and closePopup dismisses it and sets
	 * it to null.
	 */
	public static PopupWindow popupWindow;
	public BusinessHandler businessHandler;
	public Toast toast;
	/**
	 * Display density from initScreenMetrics and initDisplayMetrics; dpToPx scales by densityDpi
	 * over 160.
	 */
	public int densityDpi;
	public float density;
	/**
	 * Size of the content area, set by initDisplayMetrics. getT returns canvasHeight and getU
	 * returns canvasWidth, and popups and the overlay bitmap are sized from these values.
	 */
	public int canvasHeight;
	public int canvasWidth;
	public int canvasTop;
	public boolean toastShowing = false;
	/**
	 * True when the app is debuggable. It makes isFeatureEnabled false, skips sendMessage and
	 * repaintTop, zeroes the bar offsets in initDisplayMetrics, and makes exitApp finish the
	 * activity instead of ending the process.
	 */
	public boolean debugMode = false;
	public final int fixedWidth = -80;
	public final int bufferSize = -206010;
	public final int maxItems = 22;
	public final int maxValue = 31;
	public final int maxHeight = 32;
	public final int bottomMargin = 0;
	public int offset = 0;
	/**
	 * A negative value counts from the bottom: initDisplayMetrics adds canvasHeight to it, so -50
	 * on an 800-pixel canvas becomes 750.
	 */
	public int bottomMargin2 = 50;
	/**
	 * getY returns offsetX and getZ returns offset2. initDisplayMetrics replaces both with dpToPx
	 * of config.rowCount and config.columnCount, or with 0 in debug mode.
	 */
	public int offsetX = 40;
	public int offset2 = 60;
	public int menuX = -1;//菜单X坐标
	/**
	 * Saved as autorefreshaddress; loadSettings also reads it from the system settings, where it
	 * defaults to "1".
	 */
	public boolean autoRefreshAddress = true;
	public boolean autoLogin = true; // 自动登录
	public boolean autoLogin2 = false;
	public boolean autoSelect = true;
	/**
	 * 0 or 1. For builds 1000 to 1099, loadMobilePass reads logintype from record 18; when the
	 * value is negative it picks 0 if a check key is known and 1 otherwise. saveMobilePass writes
	 * it back for those builds, and logout resets it to 0.
	 */
	public int loginType = 0;
	public boolean loading = false;
	public boolean showHint = true;
	public String lastMessage = "";
	public String title = "";
	public boolean enabled = true;
	public String cachedText = "1";
	public boolean hqRefresh = true;
	public boolean isSmall = false;
	/**
	 * Quote refresh time. The constructor sets it per build, and loadConfig then replaces it with
	 * the saved hqrefreshtime when record 8 has one.
	 */
	public static int hqRefreshTime = 10;
	public int klineFuquan = 0;
	public int sortOrder = 0;
	public int loadCount = 0;
	public int selectMode = 1;
	public int rowCount = 10;
	public boolean autoRefresh = false;
	/**
	 * Size in dp that getColumnWidth converts; saveConfig saves it as hqfont.
	 */
	public static int hqFont = 16;
	/**
	 * Size in dp that getTextSize converts; saveConfig saves it under the key lingheight.
	 */
	public int lineHeight = 14;
	public int currentIndex = 45;
	public int accountType = 40;
	public String fromVersion = "";
	public String tabName = "";
	public static String dialogTitle = "温馨提示";
	/**
	 * Shared cache list; clearSelection sets it to null for the page codes it handles.
	 */
	public static ArrayList cachedItems = new ArrayList();//通用缓存数组
	public ArrayList tabItems = new ArrayList();
	public int dataIndex = 0;
	public String accountId = ""; //当前账户
	public final String appName = "zjaccount";
	public final String keySecondary = "集中交易";
	public final String rzrqKey = "rzrq";
	public boolean ready = true;
	/**
	 * Account that buildQueryRequest sends when no other account is known.
	 */
	public String defaultAccount = ""; 
	/**
	 * Trade password kept between runs. saveConfig writes it as lasttradeacompw only while
	 * saveCompPassword is set and the value is not empty, and the debug logs replace the value
	 * with ***.
	 */
	public String lastTradeAccountPassword = "";
	public String rememberedRzrqAccount = "";
	public String lastNotice = "";
	public String lastTradeFuturesAccount = "";
	public String lastCode = "";
	public String tradeAccount = "";
	public String featureTips = "";
	public boolean saveTradeAccount = true;
	public boolean saveTradeRzrqAccount = true;
	public boolean saveTradeFuturesAccount = true;
	/**
	 * Starts true for builds 1600 and 1602; loadConfig replaces it with the saved savecompw.
	 */
	public boolean saveCompPassword = (AppState.config.padding == 1600)||(AppState.config.padding == 1602) ? true : false;
	public boolean noticeShown = false;
	public boolean noticeActive = true;
	public String noticeText = "";
	/**
	 * resetTrade sets it back to 0.
	 */
	public int barHeight = 0;
	/**
	 * resetQuote sets both this and sortDir to "0".
	 */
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
	/**
	 * loadSettings takes it from the base config.
	 */
	public static int refreshInterval = 0;
	public int op = 0;
	public boolean orderLocked = false;
	public boolean smsEnabled = false;
	public boolean fullScreen = false;
	public String activeSmsInfo = "";
	public boolean topSplitTrendVisable = true;
	public int loginAttempt = -1;
	public boolean doAutoLoginTime = true;
	public boolean doRzrqAutoLoginTime = true;
	/**
	 * Info id. loadConfig turns a missing or non-positive saved value into "1".
	 */
	public String zxId = "1";
	/**
	 * -1 until it is loaded. saveConfig writes a negative count as 0, and notifyNoReadMsgCount
	 * passes it to the action handler.
	 */
	public int noReadMsgCount = -1;
	public Vector messageList = new Vector();
	public String hqMenuVersion = "";
	public boolean autoPushMsg = true;
	public boolean noticeWithSound = true;
	public String lastNotice2 = "";
	public int pendingId = -1;
	public final int defaultRetry = 6;
	/**
	 * Two tip flags, one per guide page (0 and 1). loadFeatureTips sets them from the FeaturesTips
	 * setting and record 31, showPopup(int, int) and drawNavigationBitmaps test a flag before use,
	 * and saveFeatures writes them back as "0,1|1,0".
	 */
	public boolean[] enabledFlags = new boolean[2];
	public boolean logEnabled = false;
	/**
	 * From the config; isViewFree checks for an open popup only while this is true.
	 */
	public boolean popupEnabled = false;
	public int retryCount = 0;
	public int pageMode = 1;
	public String tabTitle = "";
	public boolean menuShown = false;
	/**
	 * Menu that openMenu hands back to the activity's onCreateOptionsMenu.
	 */
	public Menu optionsMenu = null;
	public String currentUrl = "";
	public String currentTitle = "";
	public String currentParams = "";
	public String currentAction = "";
	public int timerCount = 0;
	/**
	 * initTimers cancels it and drops it.
	 */
	public TimerTask refreshTask = null;
	public boolean caogenShare = true;
	public boolean showCaogenChedanKline = true;
	public boolean jhRequestInit = false;
	/**
	 * Sections that the reset paths drop: resetQuote drops listSection, resetTrade drops
	 * detailSection, resetPending drops footerSection, and handleResponse drops list and detail
	 * for some builds.
	 */
	public KeyValueStore listSection = new KeyValueStore();
	public KeyValueStore detailSection = new KeyValueStore();
	public KeyValueStore footerSection = new KeyValueStore();
	private LocationClient locationClient = null;
	public String pid = "";
	/**
	 * Built only when the config enables stock sets.
	 */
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
	/**
	 * Set only for build 1005.
	 */
	public boolean extendedMode;
	/**
	 * Set together with marginExtended for builds 2700 and 2702.
	 */
	public boolean tradeExtended;
	public boolean marginExtended;

	/**
	 * Only getInstance calls this. The order matters: per-build defaults are set first, the saved
	 * settings of record 8 are then read over them, and applyTheme runs near the end.
	 */
	private AppState() {
		protocol2013 = config.protocolConfig.isProtocol2013();
		Log.e("m_bProtocol2013", "m_bProtocol2013=" + protocol2013);
		// These builds start with saveTradeAccount off. loadConfig later replaces it with the
		// saved savetradeaccount when record 8 holds settings.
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
		// Fills screen size and density from the activity, or from the application while there is
		// no activity; with neither, the values stay 0.
		initScreenMetrics();
		// The instance loadSystemSettings reads record 35 (trade rule flag, account protection,
		// protect time, file CRC). It is not the static loadSystemSettings2, which parses the
		// asset ini.
		loadSystemSettings();
		// Sets the ready flag and loads the tip flags.
		initDefaults();
		// Per-build defaults: colors go into the shared AppUtil statics, and hqMode,
		// hqRefreshTime, currentIndex, cachedText and the login flags are set here.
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
			// Build 2302 replaces the shared dialog title and turns on specialLogin.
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
			// 2702 sets specialLogin and then falls into the 2700 case, so it also gets the
			// extended trade and margin flags.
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
		// Saved settings are read after the per-build defaults, so they win. For example, the 3
		// that build 2500 puts in hqRefreshTime is replaced by a saved hqrefreshtime.
		loadConfig();
		// Loads the push settings from record 26.
		loadAccountConfig();
		// Optional asset with the source fields; a key missing from it becomes "" through
		// textOrFallback.
		String fromIni = readAssetText("tzt_Tztfrom.ini");
		if (!AppUtil.isEmpty(fromIni)) {
			cfrom = textOrFallback(fromIni, "cfrom", "");
			sysVersion = textOrFallback(fromIni, "sysver", "");
			sysName = textOrFallback(fromIni, "sysname", "");
			fromVersion = textOrFallback(fromIni, "fromver", "");
		} else {
			cfrom = "";
			sysVersion = "";
			sysName = "";
			fromVersion = "";
		}
		Log.e("CFrom", cfrom);
		// The result is not kept; the call makes sure the asset settings are parsed before the
		// lines below read them.
		getSystemSettings();
		chartState = new ChartState();
		if (config.stockSetEnabled) {
			stockSet = new StockSet();
		}
		featureFlags = new FeatureFlags("");
		// SSL is on only when the system setting SSL is exactly "1".
		useSsl = getSystemSettings().getValue("SSL", 0).equals("1");
		// Loads the notice state from record 34.
		loadSavedState();
		// Needs the activity; without one, debugMode stays false.
		if (isDebugEnabled()) {
			debugMode = true;
		}
		appStateHandler = new AppStateHandler(this, 0);
		initTimers();
		// Build 2800 loads the mobile login, turns on specialLogin when a mobile code is known,
		// and then loads the unique id. Builds 1200 to 1299 load the default quote menu asset.
		if (config.padding == 2800) {
			loadMobilePass(activity);
			if (!AppUtil.isEmpty(mobileCode)) {
				specialLogin = true;
			}
			loadUniqueId();
		} else if (config.padding >= 1200 && config.padding < 1300) {
			initMenus();
		}
		// Pub can only be found under this name when the package was not obfuscated
		try {
			// If the class loads by this name and can be instantiated as an AppUtil, the flag
			// becomes false. Any exception, such as the class being absent or not an AppUtil,
			// leaves it true.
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
		// The network layer gets the same flag.
		TztNetWork.current.setPackageWithProguard(bPackageWithProguard);
		Log.e("bPackageWithProguard", "bPackageWithProguard=" + bPackageWithProguard);
		// applyTheme runs after the per-build switch. It may swap the up and down colors, and it
		// sets backgroundColor and backgroundColorAlt from the theme mode, replacing any
		// background color chosen above.
		applyTheme();
		// Builds 1300 and 1202 build their quote, trade and info server configs here; other builds
		// get theirs from refreshAddresses.
		if (config.padding == 1300 || config.padding == 1202) {
			initQuoteServers();
			initTradeServers();
			initInfoServers();
		}
	}

	/**
	 * Screen size in pixels from the current activity, or the application before one exists.
	 */
	private void initScreenMetrics() {
		// With no context at all, the screen fields stay 0.
		Context context = activity != null ? activity : MainApplication.getAppContext();
		if (context == null) {
			return;
		}
		android.util.DisplayMetrics metric = context.getResources().getDisplayMetrics();
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		densityDpi = metric.densityDpi;
		density = metric.density;
	}

	public int getDisplayWidth() {
		return screenWidth;
	}

	public int getDisplayHeight() {
		return screenHeight;
	}

	/**
	 * A bottom popup covers the content area between the top and bottom bars.
	 */
	public int getBottomPopupHeight() {
		// Example: canvasHeight 800, offsetX 40 and offset2 60 give 700.
		return getT() - getY() - getZ();
	}

	/**
	 * Order: the ready flag is set first, then the tip flags are loaded.
	 */
	private void initDefaults() {
		updateReadyFlag();
		loadFeatureTips();
	}

	private void loadAccountConfig() {
		loadPushConfig();
	}

	private void loadSavedState() {
		loadNotice();
	}

	/**
	 * False while there is no activity.
	 */
	private boolean isDebugEnabled() {
		return activity != null
				&& (activity.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private void initTimers() {
		// The refresh task, if any, is cancelled so that none stays scheduled.
		timerCount = 0;
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	// The pad builds read their quote menu from the default menu asset; loading it here shows a
	// missing asset at the start rather than on the menu page.
	private void initMenus() {
		loadDefaultMenu();
	}

	/**
	 * Each builder creates a ServerConfig of one kind; runAction fills it from the system settings
	 * and commits it.
	 */
	private void initQuoteServers() {
		quoteHost = new ServerConfig(0);
		runAction(0, quoteHost);
	}

	private void initTradeServers() {
		tradeHost = new ServerConfig(1);
		runAction(1, tradeHost);
	}

	private void initInfoServers() {
		serverConfig = new ServerConfig(2);
		runAction(2, serverConfig);
	}

	/**
	 * Recent stocks are listed newest first.
	 */
	public boolean isNewestFirst() {
		// Constant true, so updateStockItem inserts new self stocks at index 0.
		return true;
	}

	/**
	 * True when the stock is one of the self-selected stocks.
	 */
	public boolean isRecordValid(MatchKey item) {
		// False for null or when there are no self stocks; otherwise MatchKey.containsIn decides.
		return item != null && !AppUtil.isEmpty(defaultSelfStocks) && item.containsIn(defaultSelfStocks);
	}

	// The pages that PageStack shows in a WebFormView.
	private static final int[] WEB_PAGES = { 1011, 1030, 1037, 1074, 1152, 1524, 1527, 1533, 1534, 1535, 1536, 1543,
			1544, 1608, 1609, 1621, 1624, 1630, 1631, 1632, 1634, 1635, 1636, 1901, 1902, 1903, 1904, 1908, 1909, 1910,
			1911, 1912, 1913, 1914, 1915, 1943, 1945, 1946, 1947, 1950, 1951, 1960, 1961, 1962, 1963, 1964, 1966, 1969,
			1970, 1971, 2149, 2150, 2671, 4380, 10021, 10062, 12333, 12334, 12396, 12847, 15031, 15032, 20013 };

	/**
	 * Linear scan of WEB_PAGES; applyPageBackground uses it to keep web pages out of the grid
	 * background.
	 */
	public boolean isWebPage(int pageId) {
		for (int i = 0; i < WEB_PAGES.length; i++) {
			if (WEB_PAGES[i] == pageId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The local web server may pass a page's request (?action=N) on to the broker.
	 */
	private boolean getLocalServerFlag() {
		// Passed to the LocalWebServer that startMessageService creates.
		return true;
	}

	// Account list columns: extraColumn holds the account's extra text, activeColumn its active
	// flag; with no active column an account is active when activeDefault is 1.
	public static int extraColumn = -1;
	public int activeColumn = -1;
	public int activeDefault = 1;
	// The last position from the location client, as text.
	public static String longitude = "";
	public static String latitude = "";
	// The last touch on a web page (raw x and y), 0 when none: a view group that shrinks (the
	// soft keyboard opens) above the touched point shifts its children up.
	public static int pendingShift = 0;
	public static int shiftAnchor = 0;
	public int touchCount = 0;
	// 1 when the account may trade on credit (margin): the page stack sets it as a trade page
	// sends it to the margin login; the account menu's credit row reads it.
	public int creditFlag = 0;
	// "1" makes going back refresh the page (padding 2200).
	public String refreshFlag = "0";

	/**
	 * The trade login's account (accountHost) is a credit one: type "1", as TradeGridPage reads it
	 * (brand 2800's account switch); the page stack then asks the trade login for credit pages. An
	 * account reached through the margin login (4020) is not: group4000Enabled alone opens them,
	 * as the other gates (getRedirectCode, the key path) read it.
	 */
	public static boolean isCreditAccount() {
		// Null-safe: with no trade login account the answer is false.
		return accountHost != null && "1".equals(accountHost.accountType);
	}

	/**
	 * True when the view's group is the one on screen (the group the message service shows).
	 */
	public boolean isCurrent(View view) {
		// A view with no group counts as current.
		ViewGroupBase group = unwrapGroup(view);
		return group == null || group == tztMsgService.getCurrentViewGroup();
	}

	/**
	 * The page that the view's group shows, or null.
	 */
	public FormPageLayout findPage(View view) {
		// Null when the view has no group or the group's page is not a FormPageLayout.
		ViewGroupBase group = unwrapGroup(view);
		PageView page = group == null ? null : group.getFormView(null);
		return page instanceof FormPageLayout ? (FormPageLayout) page : null;
	}

	/**
	 * Page 2116 (trade queries) opens as a menu of queries when the config enables it; the menu's
	 * page type comes from the config too.
	 */
	public static boolean isQueryMenuMode() {
		// Whether option 2116 is set in the config.
		return config.isOptionSet(2116);
	}

	public static int getQueryPageType() {
		// The value the config holds for 2116.
		return config.lookupValue(2116);
	}

	/**
	 * A function with no page of its own shows its query as a list when the config enables it:
	 * through its wider whitelist as a holdings list, through the other as a table; the trade
	 * queries (isKnownCommand: entrusts, cancels, deals, funds, ...) as a table.
	 */
	public boolean isHoldQueryPage(int pageType) {
		// Delegates to the config's option check for the page type.
		return config.checkOption(pageType);
	}

	public boolean isListQueryPage(int pageType) {
		// True when the config sets the option for the page type or isKnownCommand lists it.
		return config.isOptionSet(pageType) || isKnownCommand(pageType);
	}

	/**
	 * True while the app is drawn in the dark skin (skin 0).
	 */
	public boolean isDarkStyle() {
		// Skin 0 is the dark skin.
		return AppSettings.getThemeMode() == 0;
	}

	// State that the pages keep here between pages: the quote menu loaded once, whether the
	// mobile login may go on, trade login without currency accounts, a direct (no-password)
	// login, the longest indicator period drawn, the user's account and the cached group grid.
	public static boolean menuLoaded = false;
	public boolean canLogin = true;
	public boolean noTradeCurrency = false;
	public static boolean directLogin = false;
	public int maxPeriod = 0;
	public static AccountInfo userAccount;
	public String cachedGroupGrid;

	// The trade login page's state: the accounts of the normal (trade), credit (rzrq) and futures
	// logins, their lists by currency and type, and the login flags that page keeps here.
	public static AccountInfo rzrqAccount;
	public static AccountInfo futuresAccount;
	public static boolean rzrqLoggedIn = false;
	public static boolean futuresLoggedIn = false;
	public static boolean nullableAnswers = false;
	public static String sessionToken = "";
	public static Vector accountList = new Vector();
	public String clientRights = "";
	public int needDynPwdIndex = -1;
	public int dynPwdMode = 0;
	public boolean tradeLoginRequired = false;
	public boolean noRzrqCurrency = false;
	public String[] tradeCurrencyCodes;
	public String[] tradeCurrencyNames;
	public String[] tradeAccounts;
	public String[] tradeAccountTypes;
	public String[] tradeLoginAccounts;
	public String[] tradeLoginTypes;
	public String[] tradePasswordIdentify;
	public Vector tradeAccountGrid;
	public KeyValueStore tradeAccountMap;
	public String[] rzrqCurrencyCodes;
	public String[] rzrqCurrencyNames;
	public String[] rzrqAccounts;
	public String[] rzrqAccountTypes;
	public String[] rzrqLoginAccounts;
	public String[] rzrqLoginTypes;
	public String[] rzrqPasswordIdentify;
	public Vector rzrqAccountGrid;
	public KeyValueStore rzrqAccountMap;

	// The bank transfer page's banks and currencies (codes, names, whether the bank password is
	// asked), for the normal account and the other (alt) one.
	public String[] bankCodes;
	public String[] bankNames;
	public String[] bankPasswordFlags;
	public String[] currencyCodes;
	public String[] currencyNames;
	public String[] altBankCodes;
	public String[] altBankNames;
	public String[] altBankPasswordFlags;
	public String[] altCurrencyCodes;
	public String[] altCurrencyNames;

	// Chart switches that the chart pages toggle and keep between pages (0 or 1): price digits
	// scale, layout, adjusted (复权) prices, bank transfer direction, moving-average lines, extra
	// indicators; the indicator periods read from the indicator table.
	public int scaleDigits = 0;
	public int layoutMode = 0;
	public int adjustMode = 0;
	public int bankDirection = 0;
	public int maLineMode = 0;
	public int extraMode = 0;
	public int rzrqMode = 0;
	public int minPeriodA = 0;
	public int minPeriodB = 0;
	public int hqParam1 = 0;
	public int hqParam2 = 0;
	public int lineFontSize = 0;
	// Login and page state that pages keep here.
	public static boolean creditLoggedIn = false;
	public static boolean loginRequested = false;
	public static AccountInfo screenHostInfo;
	public boolean selfStockEmpty = false;
	public boolean addressReady = false;
	public String sourceTag = "";
	public String selectedTitle = "";
	public String updateUrl = "";
	public java.util.List searchResults;
	public ArrayList cachedCustomIds;

	/**
	 * Title bar height in pixels (offsetX).
	 */
	public static int getY() {
		return getInstance().offsetX;
	}

	/**
	 * Inclusive range: 20640 and 20643 match, 20644 does not.
	 */
	public static boolean isRangeA(int code) {
		return (code >= 20640 && code <= 20643);
	}

	/**
	 * Toolbar height in pixels (offset2).
	 */
	public static int getZ() {
		return getInstance().offset2;
	}

	/**
	 * Always true when the config is not enabled. Otherwise it is true only when none of the five
	 * tests (feature option, range, available as type 0, trade, market) matches; for example 4050
	 * is a trade code, so the answer is false.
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
	 * Codes that isSpecialCode lists are supported in every config; any other code needs its
	 * config option.
	 */
	public static boolean isSupportedCode(int code) {
		boolean special = isSpecialCode(code);
		return !special ? config.isOptionSet(code) : special;
	}

	/**
	 * Canvas width in pixels.
	 */
	public static int getU() {
		return getInstance().canvasWidth;
	}

	/**
	 * Code 1000 counts unless the build is 1002, and 1533 unless the build is 2100. Every other
	 * listed code falls through to true; unlisted codes are false.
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

	/**
	 * Canvas height in pixels.
	 */
	public static int getT() {
		return getInstance().canvasHeight;
	}

	public static void resetCode() {
		// Puts back the "no saved code" sentinel.
		code = -10000;
	}

	public static boolean hasCode() {
		// Any stored code is greater than the -10000 sentinel.
		return code > -10000;
	}

	public static int getCode() {
		// 0 when no code is stored.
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
			} else if (!isGroupCode(kind) && !isQueryCode(kind) && !isNetworkCode(kind)) {
				if (isWindowCode(kind)) {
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
	 * Returns the intent it started, or null when a service of that class is already running.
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
	 * Null when the device has no network of that type.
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
	 * Lazy and unsynchronized; it stores the new object in both s_AppState and instance.
	 */
	public static AppState getInstance() {
		if (AppState.s_AppState == null) {
			AppState.s_AppState = instance = new AppState();
		}
		return AppState.s_AppState;
	}

	/**
	 * "wifi" for the WIFI type name or type 1. A MOBILE network gives "net" for type 0 or extra
	 * info "cmnet", "wap" for "cmwap", and "" otherwise. No active network also gives "". A null
	 * argument uses the stored activity.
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
	 * "" when the Wi-Fi info has no MAC address.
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
	 * Finds "find" and returns the text after the next '=' up to the line end. A match right after
	 * ';' is skipped and the search goes on after it. Example: in "mobilecode=123\r\ncheckkey=abc"
	 * the key checkkey returns "abc", because the rest "=abc" gets "\r\n" appended and the value
	 * is cut between the '=' and that CRLF.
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

				if (temp.endsWith("\n")) {
					found = temp;
				} else if (temp.endsWith("\r")) {
					found = temp + "\n";
				} else {
					found = temp + "\r\n";
				}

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
	 * Appends a line to the in-memory trace log. Date.getDay gives the day of the week, and hours
	 * and minutes are not padded, so a line looks like "[2 9:5]message".
	 */
	public static void log(String inMsg) { // 加入日志
		Date now = new Date();
		traceLog += "[" + now.getDay() + " " + now.getHours()
				+ ":" + now.getMinutes() + "]" + inMsg + "\r\n";
	}

	/**
	 * Splits data into <GRIDn>...</GRIDn> blocks, stored in grids under the lower-case tag as
	 * CRLF-split rows, and key=value lines outside the blocks, stored in datas under lower-case
	 * keys. Example: "a=1\r\n<GRID0>x\r\ny\r\n</GRID0>b=2" gives grids {grid0: [x, y]} and datas
	 * {a: 1, b: 2}. Either map may be null, and each map given is cleared first.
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

			if (j >= i) {
				if (j > i) {
					// Text before a grid tag is kept for the key=value pass.
					others.add(data.substring(i, find));
				}
			} else {
				others.add(data.substring(i));
				break;
			}

			// The tag name sits between '<' and '>', and the block ends at the matching closing
			// tag.
			String flag = data.substring(find + 1, j);
			int last = data.indexOf("</" + flag + ">", j);
			if (last >= i) {
				if (grids != null) {
					String[] temp = data.substring(find + flag.length() + 2,
							last).split("\r\n");
					grids.put(flag.toLowerCase(), temp);
				}
				// Skips past "</" + tag + ">", which is the tag length plus 3.
				i = last + flag.length() + 3;
				find = data.indexOf("<GRID", i);
			} else {
				// A grid without a closing tag is kept as plain text.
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
					// A line counts only when '=' is not its first character.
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

   /**
    * Same object as s_AppState. isFeatureEnabled and loadMobilePass read it directly, so they need
    * getInstance to have returned once.
    */
   private static AppState instance;
   /**
    * Returned by isEnabled; nothing shown here changes it.
    */
   private static boolean enabled2 = true;
   /**
    * When true, the login gates let pages through. updateFlags and checkLoginState set it, logout
    * clears it (except for builds 2302 and 2700), and resetAll clears it.
    */
   public static boolean forceFlag = false;
   /**
    * From record 35 (zhanghaobaohu), default 1; maskAccount masks only while it is 1.
    */
   public static int accountProtectFlag = 1;
   public String connectId;
   public int connectionType;
   public int itemSize;
   public int navBarHeight;
   public int itemSpacing;
   public int bottomOffset;

   /**
    * Acts only for build 1600 with the cache config. A FormPageLayout gets an in-page message, and
    * an Activity gets a modal dialog, when the function is available as type 1 (or is 1519 to
    * 1521) and the account kind parameter is present and not "2". Example: JYACCOUNTKIND "1" on
    * function 1519 shows the message and returns true. Any other case returns false.
    */
   public static boolean enforceVipFeature(int nKind, Object c) {
      if (c == null) {
         return false;
      } else {
         if (config.padding == 1600 && config.useCache) {
            if (c instanceof FormPageLayout) {
               if ((isFunctionAvailable(nKind, 1) || nKind == 1519 || nKind == 1520 || nKind == 1521) && paramMap != null && !AppUtil.isEmpty((String)paramMap.get("jyaccountkind".toUpperCase())) && !((String)paramMap.get("jyaccountkind".toUpperCase())).equals("2")) {
                  ((FormPageLayout)c).showMessage(941, "", "很抱歉！该功能仅对示例券商用户提供,请退出程序重新登录。", 3);
                  return true;
               }
            } else if (c instanceof Activity) {
               AlertDialog.Builder dialog = new AlertDialog.Builder((Activity)c);
               dialog.setTitle(getInstance().dialogTitle);
               dialog.setMessage("很抱歉！该功能仅对示例券商用户提供,请退出程序重新登录。");
               dialog.setPositiveButton("确定", new NoOpClickListener());
               dialog.setCancelable(false);
               dialog.create();
               dialog.show();
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Looks at up to 100 running services and compares class names. It returns false for an empty
    * list or when the service query is refused.
    */
   public static boolean isServiceRunning(Context mContext, String className) {
      boolean isRunning = false;

      try {
         ActivityManager activityManager = (ActivityManager)mContext.getSystemService("activity");
         List<ActivityManager.RunningServiceInfo> seviceList = activityManager.getRunningServices(100);
         if (seviceList.size() > 0) {
            for(int i = 0; i < seviceList.size(); ++i) {
               if (seviceList.get(i).service.getClassName().equals(className)) {
                  isRunning = true;
                  break;
               }
            }

            return isRunning;
         }
      } catch (SecurityException ex) {
         ex.printStackTrace();
      }

      return false;
   }

   /**
    * Builds 1600 and 1602.
    */
   public static boolean isSpecialKind() {
      return config.padding == 1600 || config.padding == 1602;
   }

   /**
    * Restricted builds: the cache config, or builds 1501, 2600 and 2900. exitApp finishes the
    * activity instead of ending the process for these.
    */
   public static boolean isRestrictedKind() {
      return config.useCache || config.padding == 1501 || config.padding == 2600 || config.padding == 2900;
   }

   /**
    * Builds whose pages may turn landscape; loadConfig also gives them skin 1 when no skin is
    * saved.
    */
   public static boolean isLandscapeKind() {
      switch(config.padding) {
      case 1202:
      case 1300:
      case 2103:
      case 2500:
      case 3300:
      case 3600:
         return true;
      default:
         return false;
      }
   }

   /**
    * Only in a config that is enabled, and only for the listed builds.
    */
   public static boolean isSupportedKind() {
      if (config.enabled) {
         switch(config.padding) {
         case 1202:
         case 1300:
         case 1502:
         case 2000:
         case 2400:
         case 2500:
         case 2700:
         case 2701:
         case 2800:
         case 3100:
         case 3300:
         case 3400:
         case 3500:
         case 3600:
            return true;
         }
      }

      return false;
   }

   public static boolean isForceUpdate() {
      // True after forceFlag is set, and always for build 1501.
      return forceFlag ? true : config.padding == 1501;
   }

   /**
    * Reads the unique id from record 45. An empty result, or any normal-kind build, uses
    * mobileCode instead, loading the mobile login first when the code is still empty. So only
    * non-normal builds keep the record 45 value.
    */
   public static void loadUniqueId() {
      try {
         RequestPacket ex = new RequestPacket(45, false);
         byte[] res = ex.read();
         ex.close();
         if (res == null || res.length <= 0) {
            return;
         }

         String text = new String(res);
         if (text == null || text.length() <= 0) {
            return;
         }

         pendingUrl = text;
      } catch (Exception ignored) {
         ;
      }

      if (AppUtil.isEmpty(pendingUrl) || isNormalKind()) {
         pendingUrl = mobileCode;
         if (AppUtil.isEmpty(mobileCode)) {
            loadMobilePass(activity);
         }

         pendingUrl = mobileCode;
      }
   }

   /**
    * False for the six listed builds, true for all others.
    */
   public static boolean isNormalKind() {
      switch(config.padding) {
      case 1202:
      case 1300:
      case 1301:
      case 1602:
      case 2102:
      case 3600:
         return false;
      default:
         return true;
      }
   }

   /**
    * The FeaturesTips setting lists tip pages as "0|1", and each listed index turns its flag on.
    * Record 31 then sets each flag from "index,value" pairs: "0,0|1,1" gives false and true. An
    * index outside 0..1 or an entry without a comma throws, and the catch ends the loop, keeping
    * the earlier entries.
    */
   private void loadFeatureTips() {
      String StrValue = getSystemSettings().getValue("FeaturesTips", 0);
      if (StrValue.length() == 0) {
         return;
      }

      if (StrValue.endsWith("\r\n")) {
         StrValue = StrValue.substring(0, StrValue.length() - 3);
      }

      String[] s2 = StrValue.split("\\|");

      int k;
      for(k = 0; k < s2.length; ++k) {
         if (s2[k].equals("0")) {
            this.enabledFlags[0] = true;
         } else if (s2[k].equals("1")) {
            this.enabledFlags[1] = true;
         }
      }

      try {
         RequestPacket e = new RequestPacket(31, false);
         byte[] res = e.read();
         e.close();
         if (res != null && res.length > 0) {
            String text = new String(res);
            if (!AppUtil.isEmpty(text)) {
               s2 = text.split("\\|");

               for(k = 0; k < s2.length; ++k) {
                  String[] s3 = s2[k].split("\\,");
                  this.enabledFlags[AppUtil.parseInt(s3[0])] = s3[1].equals("1");
               }

            }
         }
      } catch (Exception ignored) {
         ;
      }
   }

   /**
    * For builds 1600, 1602, 2000 and 2700, a known mobile code turns on forceFlag. Nothing here
    * turns it off.
    */
   public static void updateFlags() {
      if (config.padding == 1600 || config.padding == 1602 || config.padding == 2000 || config.padding == 2700) {
         if (!AppUtil.isEmpty(mobileCode)) {
            forceFlag = true;
         }
      }

   }

   /**
    * Text of the asset tzt_defaultHqMenu.ini.
    */
   public static String loadDefaultMenu() {
      byte[] res = readAsset(MainApplication.getAppContext(), "tzt_defaultHqMenu.ini");
      String text = new String(res);
      return text;
   }

   /**
    * Parses the asset on first use and keeps the result.
    */
   public static Preferences getSystemSettings() {
      if (systemSettings == null) {
         loadSystemSettings2();
      }

      return systemSettings;
   }

   /**
    * Reads the asset as GBK text and copies its named sections into the Preferences fields; it
    * returns false, changing nothing, when the asset is empty or missing.
    */
   public static boolean loadSystemSettings2() {
      byte[] res = readAsset(MainApplication.getAppContext(), "tzt_SystermSetting.ini");
      if (res != null && res.length > 0) {
         IniReader ir = new IniReader(res, 0, res.length, "GBK");
         if (systemSettings == null) {
            systemSettings = new Preferences();
         }

         systemSettings.systemSetting = ir.getSection("systemsetting");
         systemSettings.gridOrList = ir.getSection("sys_gridorlist");
         systemSettings.fundTradeMenu = ir.getSection("sys_toolbar_menu_fundtrade");
         systemSettings.otherMenu = ir.getSection("sys_toolbar_menu_other");
         systemSettings.moreMenu = ir.getSection("sys_toolbar_menu_more");
         systemSettings.rzrqTradeMenu = ir.getSection("sys_toolbar_menu_rzrqtrade");
         systemSettings.stockTradeMenu = ir.getSection("sys_toolbar_menu_stocktrade");
         systemSettings.trendOrTech = ir.getSection("sys_trendortech");
         systemSettings.hrefUrl = ir.getSection("sys_hrefurl");
         systemSettings.futuresMenu = ir.getSection("sys_toolbar_menu_futures");
         return true;
      } else {
         return false;
      }
   }

   /**
    * Replaces only the first match: ("a######b", "######", "1A0001") gives "a1A0001b". Without a
    * match the source comes back unchanged.
    */
   public static String replaceFirstOccurrence(String source, String oldString, String newString) {
      int index = source.indexOf(oldString);
      return index >= 0 ? source.substring(0, index) + newString + source.substring(index + oldString.length(), source.length()) : source;
   }

   // Looks up "key=value" at the start of a line; "-1" when absent.
   public static String getIniValue(String content, String key, boolean ignoreCase) {
      if (content == null) {
         return "-1";
      } else {
         String lower = content.toLowerCase();
         int startIndex = 0;
         int index = lower.indexOf(key, startIndex);

         while(key.length() + startIndex < lower.length()) {
            index = lower.indexOf(key, startIndex);
            startIndex += key.length() + index;
            if ((index == 0 || index >= 2 && lower.substring(index - 2, index).equals("\r\n")) && lower.substring(key.length() + index, key.length() + index + 1).equals("=")) {
               if (index < 0) {
                  return "-1";
               }

               int endIndex = lower.indexOf("\r\n", index);
               if (endIndex < 0) {
                  endIndex = lower.length();
               }

               if (endIndex <= 0) {
                  return "-1";
               }

               try {
                  return content.substring(index + key.length() + 1, endIndex);
               } catch (Exception ex) {
                  return "-1";
               }
            }
         }

         return "-1";
      }
   }

   /**
    * Asks for portrait (orientation 1) unless the view is a view group on build 2000 or a
    * landscape build, and, for landscape builds, its current page has its feature option set. Any
    * exception in that test also asks for portrait. It needs the activity.
    */
   public static void setPortrait(View v) {
      boolean flag = true;

      try {
         if (v != null && v instanceof ViewGroupBase && (config.padding == 2000 || isLandscapeKind()) && (!isLandscapeKind() || isFeatureEnabled(((ViewGroupBase)v).getPageInfo(((ViewGroupBase)v).currentView).code))) {
            flag = false;
         }
      } catch (Exception ex) {
         flag = true;
      }

      if (flag) {
         Logger.info("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_PORTRAIT");
         activity.setRequestedOrientation(1);
      }

   }

   /**
    * For type 1 the default page type, 2050 (the char literal), 4020 and any code with a trade
    * grid name are available. Builds 1600 and 1602 allow trade codes only for type 1, and
    * otherwise the number ranges. Other builds allow the ranges, and for type 0 a short list per
    * build, for example 1911 to 1915 on build 2400. So 2105 is available everywhere, while 1000 as
    * type 0 on build 1000 is not.
    */
   public static boolean isFunctionAvailable(int fnID, int type) {
      boolean flag = true;
      if (type == 1 && (fnID == PageStack.getDefaultPageType() || fnID == '\u0802' || fnID == 4020 || !AppUtil.isEmpty(TradeGridPage.gridNameForCode(fnID, true)))) {
         return true;
      } else {
         if (isSpecialKind()) {
            if (isTradeCode(fnID)) {
               flag = type == 1;
            } else {
               // Ranges 2101 to 3999 and 4100 to 9999, plus range codes except 50502 and 50524.
               flag = fnID > 2100 && fnID < 4000 || fnID > 4100 && fnID < 4500 || fnID >= 4100 && fnID < 10000 || isRangeCode(fnID) && fnID != 50502 && fnID != 50524;
            }
         } else {
            // Same ranges without 4812, plus 4670 to 4689 and the range codes.
            if (fnID > 2100 && fnID < 4000 || fnID > 4100 && fnID < 4500 || fnID >= 4100 && fnID < 10000 && fnID != 4812 || fnID >= 4670 && fnID < 4690 || isRangeCode(fnID)) {
               return flag;
            }

            if (type == 0) {
               if (config.padding == 2700 || config.padding == 2702) {
                  switch(fnID) {
                  case 1609:
                  case 1612:
                  case 1614:
                  case 1616:
                  case 1617:
                  case 1618:
                  case 1619:
                     return flag;
                  default:
                     flag = false;
                  }
               } else if (config.padding != 2701 && config.padding != 2302) {
                  if (config.padding != 1200 && config.padding != 1201) {
                     if (config.padding == 2400) {
                        switch(fnID) {
                        case 1911:
                        case 1912:
                        case 1913:
                        case 1914:
                        case 1915:
                           return flag;
                        default:
                           return false;
                        }
                     }

                     // Build 1100 allows 2118, and 1518 while no mobile code is known.
                     if (config.padding == 1100 && (mobileCode.equals("") && fnID == 1518 || fnID == 2118)) {
                        return flag;
                     }

                     return false;
                  }

                  switch(fnID) {
                  case 1063:
                  case 1064:
                  case 1065:
                  case 1066:
                  case 1067:
                  case 1071:
                  case 1072:
                     return flag;
                  default:
                     return false;
                  }
               }

               switch(fnID) {
               case 10601:
               case 10602:
                  return flag;
               default:
                  return false;
               }
            }

            return false;
         }

         return flag;
      }
   }

   /**
    * Reads the whole asset in one read sized by available(); any failure, including a missing
    * asset, returns null.
    */
   public static byte[] readAsset(Context mContext, String FileName) {
      try {
         InputStream stream = mContext.getAssets().open(FileName);
         if (stream != null) {
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return buffer;
         } else {
            Logger.warn("", "m_pActivity is null");
            return null;
         }
      } catch (Exception ex) {
         Logger.info("error", Logger.stackTraceOf(ex));
         return null;
      }
   }

   /**
    * Most builds read mobilecode, checkkey and password from record 18, and builds 1000 to 1099
    * also read logintype. A missing key keeps the old value. The trace log masks the check key and
    * password. Builds 2600 and 2700 to 2702 use the device id as mobile code with no check key.
    * updateFlags runs in both cases.
    */
   public static void loadMobilePass(Context mContext) {
      if (config.padding != 2600 && config.padding != 2700 && config.padding != 2702 && config.padding != 2701) {
         String sLog = "GetMobilePass()\r\n";

         try {
            RequestPacket e = new RequestPacket(18, false);
            byte[] res = e.read();
            e.close();
            String text = "";
            String val;
            if (res != null && res.length > 0) {
               text = new String(res);
            }

            if (!text.equals("")) {
               val = findIniValue(text, "mobilecode");
               if (!AppUtil.isEmpty(val)) {
                  mobileCode = val;
               }

               if (mobileCode == null) {
                  mobileCode = "";
               }

               val = findIniValue(text, "checkkey");
               if (!AppUtil.isEmpty(val)) {
                  checkKey = val;
               }

               if (checkKey == null) {
                  checkKey = "";
               }

               val = findIniValue(text, "password");
               if (!AppUtil.isEmpty(val)) {
                  password = val;
               }

               if (password == null) {
                  password = "";
               }

               if (config.padding >= 1000 && config.padding < 1100) {
                  val = findIniValue(text, "logintype");
                  if (!AppUtil.isEmpty(val)) {
                     instance.loginType = Integer.parseInt(val);
                  }

                  // A negative or missing login type is chosen from the data: 0 when a check key
                  // is known, else 1.
                  if (instance.loginType < 0) {
                     if (!AppUtil.isEmpty(checkKey)) {
                        instance.loginType = 0;
                     } else {
                        instance.loginType = 1;
                     }
                  }
               }
            }

            sLog = sLog + "mobilecode=" + mobileCode + "\r\n" + "checkkey=***" + "\r\n" + "password=***" + "\r\n";
            log(sLog);
         } catch (Exception ex) {
            sLog = sLog + Logger.stackTraceOf(ex);
            log(sLog);
         }
      } else {
         mobileCode = getDeviceId2();
         checkKey = "";
      }

      updateFlags();
   }

   /**
    * Same test as setPortrait, but it asks for the user's orientation (2) instead.
    */
   public static void setUserOrientation(View v) {
      boolean flag = true;

      try {
         if (v != null && v instanceof ViewGroupBase && (config.padding == 2000 || isLandscapeKind()) && (!isLandscapeKind() || isFeatureEnabled(((ViewGroupBase)v).getPageInfo(((ViewGroupBase)v).currentView).code))) {
            flag = false;
         }
      } catch (Exception ex) {
         flag = true;
      }

      if (flag) {
         Logger.info("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_USER");
         activity.setRequestedOrientation(2);
      }

   }

   /**
    * Stores a page code, not an orientation, in the saved-code slot that consumeSavedOrientation
    * reads; the menu paths store the code of the page that was asked for before opening a login.
    */
   public static void setSavedOrientation(int i) {
      code = i;
   }

   /**
    * Asks for landscape (orientation 0) unconditionally.
    */
   public static void setLandscape(View v) {
      Logger.info("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE");
      activity.setRequestedOrientation(0);
   }

   public static boolean isNetworkConnected(Context mContext) {
      // Checks network type 1, which is Wi-Fi in ConnectivityManager.
      return getNetworkState(mContext, 1) == NetworkInfo.State.CONNECTED;
   }

   /**
    * Returns the saved code once and clears it; with none saved, the argument comes back.
    */
   public static int consumeSavedOrientation(int statusBarHeight) {
      if (hasCode()) {
         statusBarHeight = code;
         resetCode();
      }

      return statusBarHeight;
   }

   public static int getStatusBarHeight(Context context) {
      // Reads the platform's status_bar_height dimension; the context is not used.
      return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
   }

   /**
    * An empty code becomes "1A0001" before the first "######" in url is replaced.
    */
   public static String fillDefaultCode(String url, String code) {
      if (AppUtil.isEmpty(code)) {
         code = "1A0001";
      }

      return replaceFirstOccurrence(url, "######", code);
   }

   /**
    * Reads the record named by the text; "" when it is empty or on failure.
    */
   public static String readRemoteText(String url) {
      try {
         RequestPacket e = new RequestPacket(url, false);
         byte[] res = e.read();
         e.close();
         return res != null && res.length > 0 ? new String(res) : "";
      } catch (Exception ex) {
         Logger.info("error", Logger.stackTraceOf(ex));
         return "";
      }
   }

   public static boolean isEnabled() {
      return enabled2;
   }

   /**
    * "" when the asset is missing or empty.
    */
   public static String readAssetText(String fileName2) {
      byte[] res = readAsset(MainApplication.getAppContext(), fileName2);
      return res == null || res.length <= 0 ? "" : new String(res);
   }

   /**
    * Trade is on in an enabled config on builds that are not restricted.
    */
   public static boolean isTradeEnabled() {
      return config.enabled && !isRestrictedKind();
   }

   /**
    * 1006, 1030 and 1200 always count. Other codes count when ",code," appears in the gridsetting
    * or gridkefu setting at an index above 0, so "x,2105,3001," matches 2105 but a match at the
    * very start does not count.
    */
   public static boolean isGridFunction(int nKind) {
      switch(nKind) {
      case 1006:
      case 1030:
      case 1200:
         return true;
      default:
         return getSystemSettings().getValue("gridsetting", 2).indexOf("," + nKind + ",") > 0 || getSystemSettings().getValue("gridkefu", 2).indexOf("," + nKind + ",") > 0;
      }
   }

   /**
    * The trimmed code goes into PARAM_STOCKCODE, or "" when the cannottradecode setting contains
    * it.
    */
   public static void saveStockCode(String stockcode) {
      if (!AppUtil.isEmpty(stockcode)) {
         String list = getSystemSettings().getValue("cannottradecode", 0);
         stockcode = stockcode.trim();
         AppUtil.setParam("PARAM_STOCKCODE", !AppUtil.isEmpty(list) && list.indexOf(stockcode) >= 0 ? "" : stockcode);
      }
   }

   public static boolean isSpecialCode2(int code) {
      switch(code) {
      case 1012:
      case 1064:
      case 1065:
      case 1066:
      case 1067:
      case 1214:
      case 1215:
      case 1216:
      case 1217:
      case 1218:
      case 1513:
         return true;
      default:
         return false;
      }
   }

   /**
    * Build 2800 with protection on keeps the first two and last two characters: "12345678" becomes
    * "12**78". Codes of three characters or fewer are returned as they are.
    */
   public static String maskAccount(String pCustNo) {
      return config.padding == 2800 && accountProtectFlag == 1 && pCustNo.length() > 3 ? pCustNo.substring(0, 2) + "**" + pCustNo.substring(pCustNo.length() - 2, pCustNo.length()) : pCustNo;
   }

   /**
    * Listed codes are true; any other code falls back to isHiddenMenu.
    */
   public static boolean isVisibleMenu(int code) {
      switch(code) {
      case 1002:
      case 1003:
      case 1020:
      case 1021:
      case 1024:
      case 1025:
      case 1107:
      case 1208:
      case 1243:
      case 1244:
      case 1245:
      case 1246:
      case 1247:
      case 1248:
      case 1249:
      case 1250:
      case 1251:
      case 1252:
      case 1253:
      case 1254:
      case 1255:
      case 1256:
      case 1257:
      case 1258:
      case 1505:
      case 1511:
      case 1518:
      case 1540:
      case 1541:
      case 1587:
      case 1588:
      case 1599:
      case 1600:
      case 1601:
      case 1602:
      case 1603:
      case 1604:
      case 1605:
      case 1606:
      case 1607:
      case 1621:
      case 1627:
      case 1637:
      case 1946:
      case 1995:
      case 2118:
      case 50523:
         return true;
      default:
         return isHiddenMenu(code);
      }
   }

   public static boolean isHiddenMenu(int code) {
      switch(code) {
      case 1001:
      case 1171:
      case 1172:
      case 1173:
      case 1174:
      case 1175:
      case 1176:
      case 1177:
      case 1178:
      case 1179:
      case 1180:
      case 1187:
      case 1188:
      case 1189:
      case 1190:
      case 1191:
      case 1193:
      case 1194:
      case 1195:
      case 1196:
      case 1197:
      case 1198:
      case 1199:
      case 1205:
      case 1206:
      case 1207:
      case 1516:
      case 50523:
         return true;
      default:
         return false;
      }
   }

   /**
    * Only builds 1602 and 2302 check. A missing or empty record 42, or one that differs from the
    * key, counts as outdated; an exception while reading leaves the answer false.
    */
   public static boolean isPacketOutdated(String pKey) {
      boolean flag = false;
      if (config.padding == 1602 || config.padding == 2302) {
         try {
            RequestPacket ex = new RequestPacket(42, false);
            byte[] res = ex.read();
            ex.close();
            if (res != null && res.length > 0) {
               String text = new String(res);
               if (text != null && text.length() > 0) {
                  if (!text.equals(pKey)) {
                     flag = true;
                  }
               } else {
                  flag = true;
               }
            } else {
               flag = true;
            }
         } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
         }
      }

      return flag;
   }

   /**
    * Writes the key as record 42, which isPacketOutdated compares against.
    */
   public static void saveCheckCode(String pKey) {
      try {
         RequestPacket e = new RequestPacket(42, true);
         e.write(pKey);
         e.close();
      } catch (Exception ex) {
         System.out.println(Log.getStackTraceString(ex));
      }

   }

   /**
    * Writes the key as record 45, which loadUniqueId reads.
    */
   public static void saveUniqueIdRemote(String pKey) {
      try {
         RequestPacket e = new RequestPacket(45, true);
         e.write(pKey);
         e.close();
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Only non-normal builds send it: request 44801 on the quote channel with the account, the
    * unique id, the title, the tab name and accountHost's branch code, so accountHost must be set.
    */
   public static void reportAccount(final String account) {
      if (!isNormalKind()) {
         TztNetWork.Request mRequest = new TztNetWork.Request(AppUtil.hqNetwork, 44801, new NoOpNetListener());
         mRequest.addParam("account", account);
         mRequest.addParam("uniqueid", pendingUrl);
         mRequest.addParam("tfrom", config.title);
         mRequest.addParam("version", getInstance().tabName);
         mRequest.addParam("khbranch", accountHost.branchCode);
         mRequest.send();
      }

   }


    public static boolean isSpecialCode4(int id) {
        switch (id) {
            case 1017:
            case 1021:
            case 1030:
            case 1035:
            case 1037:
            case 1061:
            case 1070:
            case 1071:
            case 1072:
            case 1074:
            case 1287:
            case 1527:
            case 1533:
            case 1534:
            case 1535:
            case 1536:
            case 1564:
            case 1565:
            case 1566:
            case 1567:
            case 1608:
            case 1609:
            case 1610:
            case 1612:
            case 1614:
            case 1615:
            case 1616:
            case 1617:
            case 1618:
            case 1619:
            case 1620:
            case 1621:
            case 1624:
            case 1625:
            case 1630:
            case 1631:
            case 1632:
            case 1634:
            case 1635:
            case 1636:
            case 1903:
            case 1904:
            case 1908:
            case 1909:
            case 1910:
            case 1911:
            case 1912:
            case 1913:
            case 1914:
            case 1915:
            case 1962:
            case 1963:
            case 1964:
            case 1966:
            case 1969:
            case 2061:
            case 2149:
            case 2150:
            case 2162:
            case 4119:
            case 4351:
            case 4381:
            case 4382:
            case 4611:
            case 4614:
            case 4626:
            case 4639:
            case 4680:
            case 4681:
            case 4682:
            case 4683:
            case 10021:
            case 10061:
            case 10090:
            case 10600:
            case 10601:
            case 10602:
            case 10603:
            case 10604:
            case 12333:
            case 12334:
            case 12396:
            case 12847:
            case 15031:
            case 15032:
            case 20013:
            case 50501:
            case 50521:
                return true;
            default:
                return false;
        }
    }
    /**
     * Always false in debug mode, otherwise the config option.
     */
    public static boolean isFeatureEnabled(int optionCode) {
        return !instance.debugMode && config.isOptionSet(optionCode);
    }
    /**
     * Trade login flag of the web session: checkLoginState sets it, and getRedirectCode sends 2100
     * to 3999 and 4100 to 4689 codes to 2050 while it is false.
     */
    public static boolean tzt_tradeLogin = false;
    /**
     * Server configs that refreshAddresses builds: firstGroup is kind 3, hqAddress 0, jyAddress 1,
     * zxAddress 2.
     */
    public ServerConfig firstGroup;
    public ServerConfig hqAddress;
    public ServerConfig jyAddress;
    public ServerConfig zxAddress;
    /**
     * Indicator table saved as techsetindicate; saveConfig loads it from the system settings when
     * it is still null.
     */
    public String[][] gridData;
    public boolean pageVisible;
    /**
     * Id of the popup on screen; a showing 1961 popup is not replaced or closed by other popups.
     */
    public static int currentPopupId;
    /**
     * Local web server from startMessageService; checkLoginState and logout read and clear its
     * ajax parameters.
     */
    public LocalWebServer connector;
    public boolean tradeFlag;
    public int pendingCode;
    public boolean isTrading;
    public int displayMode;

    /**
     * Tries the telephony device id, then the android_id setting, then the Wi-Fi MAC, and returns
     * "" while there is no activity or all of them are empty.
     */
    public static String getDeviceId2() {
        String deviceId = null;
        if (activity != null) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
            if (deviceId.length() <= 0) {
                deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
            }
            if (deviceId == null) {
                deviceId = "";
            }
            if (deviceId.length() <= 0) {
                deviceId = getMacAddress(activity);
            }
        }
        return deviceId == null ? "" : deviceId;
    }
    public static boolean isTimeoutCode(int code) {
        // 1587 and 1588 only.
        return code == 1588 || code == 1587;
    }
    public static boolean isTradeCode(int code) {
        // 4000 to 4099 except 4020, plus 4812, 15031 and 15032: 4050 is a trade code, 4020 is not.
        return code >= 4000 && code < 4100 && code != 4020 || code == 4812 || code == 15031 || code == 15032;
    }
    public static boolean isMarketCode(int code) {
        // 4690 to 4789.
        return code >= 4690 && code < 4790;
    }
    public static boolean isRangeCode(int code) {
        // 12301 to 99999, without 15031, 15032 and 50501.
        return code > 12300 && code < 100000 && code != 15031 && code != 50501 && code != 15032;
    }
    public static boolean isLoginRequired(int code) {
        switch (code) {
            case 2121:
            case 2123:
            case 2124:
            case 2125:
            case 2153:
            case 2154:
            case 2155:
            case 2520:
            case 2521:
            case 2623:
            case 2626:
            case 2655:
            case 3505:
            case 3506:
            case 4029:
            case 4030:
            case 4034:
            case 4039:
            case 4040:
            case 4055:
            case 4057:
            case 4079:
            case 4080:
            case 4081:
            case 4093:
            case 4094:
            case 4117:
            case 4157:
            case 4158:
            case 4620:
            case 4621:
            case 4699:
            case 12384:
            case 12385:
                return true;
            // 4031 needs a login whenever the config timeout is nonzero; 2141 only when the
            // timeout is 2.
            case 4031:
                if (config.timeout != 0) {
                    return true;
                }
                return false;
            default:
                if (config.timeout == 2 && code == 2141) {
                    return true;
                }
                return false;
        }
    }
    /**
     * Returns -1 unless the config is not enabled and the code is not supported. Then, without
     * force update, the answer is the mobile login 2001; with it, the range decides: the trade
     * login 2050, the 4000 group's 4020 or the market's 4691 while its gate is closed, and 2116
     * once logged in when isLoginRequired lists the code. Example: 2105 with no trade login gives
     * 2050.
     */
    public static int getRedirectCode(int code) {
        if (!config.enabled && !isSupportedCode(code)) {
            if (!isForceUpdate()) {
                return 2001;
            }
            if ((code >= 2100 && code < 4000) || ((code >= 4100 && code < 4690) || isRangeCode(code))) {
                if (!tzt_tradeLogin) {
                    return 2050;
                }
                if (isLoginRequired(code)) {
                    return 2116;
                }
            } else if (code >= 4000 && code < 4100) {
                if (!group4000Enabled) {
                    return 4020;
                }
                if (isLoginRequired(code)) {
                    return 2116;
                }
            } else if (code >= 4690 && code < 4790) {
                if (!cancelPending) {
                    return 4691;
                }
                if (isLoginRequired(code)) {
                    return 2116;
                }
            }
        }
        return -1;
    }
    public static int getScreenWidth() {
        return AppState.getInstance().screenWidth;
    }
    public boolean isAccountCode(int code) {
        switch (code) {
            case 2105:
            case 2108:
            case 2109:
                return true;
            default:
                return false;
        }
    }
    public static int getScreenHeight() {
        return AppState.getInstance().screenHeight;
    }
    public boolean isQueryCode(int code) {
        switch (code) {
            case 20:
            case 23:
            case 36:
            case 39:
            case 4356:
            case 4612:
                return true;
            default:
                return false;
        }
    }
    /**
     * Loads the recent stocks (record 24), takes the refresh interval, and reads the quote style
     * from shownewhq ("1" makes isTradeMode true, which is copied into both BankParams flags) and
     * autorefreshaddress.
     */
    public void loadSettings() {
        loadSelfStocks();
        this.refreshInterval = config.baseConfig.getRefreshInterval();
        this.isTradeMode = getSystemSettings().getValue("shownewhq", "0", 8).equals("1");
        com.zalravel.android.simple.ui.BankParams.syncAccount = com.zalravel.android.simple.ui.BankParams.tradeMode = this.isTradeMode;
        this.autoRefreshAddress = getSystemSettings().getValue("autorefreshaddress", "1", 0).equals("1");
    }
    public boolean isNetworkCode(int code) {
        switch (code) {
            case 113:
            case 114:
            case 115:
            case 116:
            case 17921:
            case 17922:
            case 17923:
            case 17924:
                return true;
            default:
                return false;
        }
    }
    /**
     * Only builds 2302 and 2701 derive the trade login from the web server's ajax parameters
     * (ECIF_ID and SESSION, or TOKENLOGIN and TIMELOGIN); a login found there also turns on
     * forceFlag.
     */
    public void checkLoginState() {
        if (AppState.getInstance().connector != null) {
            if (config.padding == 2302) {
                tzt_tradeLogin = !AppUtil.isEmpty(AppState.getInstance().connector.getAjaxParam("ECIF_ID"))
                        && !AppUtil.isEmpty(AppState.getInstance().connector.getAjaxParam("SESSION"));
            } else if (config.padding == 2701) {
                tzt_tradeLogin = !AppUtil.isEmpty(AppState.getInstance().connector.getAjaxParam("TOKENLOGIN"))
                        && !AppUtil.isEmpty(AppState.getInstance().connector.getAjaxParam("TIMELOGIN"));
            } else {
                return;
            }
            if (tzt_tradeLogin) {
                forceFlag = true;
            }
        }
    }
    public boolean isRefreshCode(int code) {
        switch (code) {
            case 116:
            case 17924:
                return true;
            default:
                return false;
        }
    }
    /**
     * False for builds 2700, 2701, 2302 and 1100, true for the rest.
     */
    public boolean isNotLoginState() {
        return (config.padding == 2700 || config.padding == 2701 || config.padding == 2302 || config.padding == 1100) ? false : true;
    }
    /**
     * Codes from 4096 up are compared by their high byte (code & 0xFF00): 16641 becomes 16640 and
     * matches. Smaller codes are compared as they are.
     */
    public static boolean isBrowserCode(int code) {
        int i = code;
        if (i >= 4096) {
            i &= 65280;
        }
        switch (i) {
            case 71:
            case 72:
            case 73:
            case 75:
            case 76:
            case 77:
            case 16640:
            case 16896:
            case 17152:
            case 17664:
            case 17920:
            case 17968:
                return true;
            default:
                return false;
        }
    }
    /**
     * Same high-byte rule. The default branch also accepts any code whose high byte is 0x51, such
     * as 20737.
     */
    public static boolean isWebCode(int code) {
        int i = code;
        if (i >= 4096) {
            i &= 65280;
        }
        switch (i) {
            case 81:
            case 82:
            case 83:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 20736:
            case 20992:
            case 21248:
            case 21504:
            case 21760:
            case 22016:
            case 22272:
            case 22528:
            case 22784:
            case 23296:
            case 33024:
            case 33280:
            case 33536:
                return true;
            default:
                // 高字节为 0x51 的功能号同样视为网页功能
                return (code & 65280) == 20736;
        }
    }
    /**
     * The low codes 81 to 83 and the high-byte groups 33024, 33280 and 33536.
     */
    public static boolean isPushCode(int code) {
        int i = code;
        if (i >= 4096) {
            i &= 65280;
        }
        switch (i) {
            case 81:
            case 82:
            case 83:
            case 33024:
            case 33280:
            case 33536:
                return true;
            default:
                return false;
        }
    }
    public boolean isTradeOrderCode(int code) {
        switch (code) {
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 26:
            case 27:
            case 33:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 42:
            case 43:
            case 4353:
            case 4354:
            case 4355:
            case 4356:
            case 4357:
            case 4358:
            case 4362:
            case 4364:
            case 4609:
            case 4610:
            case 4611:
            case 4612:
            case 4613:
            case 4614:
            case 4618:
            case 4619:
            case 4620:
                return true;
            default:
                return false;
        }
    }
    /**
     * In an enabled config, the logo, title bar and tool bar images are scaled to the longer
     * screen side by the title height; otherwise they are loaded at fixed sizes against getY and
     * getZ. The small icons are 20 dp, and the logout, login and system info icons are loaded only
     * when the logout drawable exists.
     */
    protected void loadLogoBitmaps() {
        Bitmap bitmap = null;
        int logoWidth = Math.max(getDisplayWidth(), getDisplayHeight());
        if (config.enabled) {
            if (null == null) {
                bitmap = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_logo")).bitmap;
            }
            BitmapHolder bitmapEntity = new BitmapHolder(bitmap);
            bitmapEntity.scaleTo(logoWidth, getY());
            AppUtil.logoImage = bitmapEntity;
            AppUtil.titleBarImage = new BitmapHolder(new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_logo")).bitmap);
            AppUtil.titleBarImage.scaleTo(logoWidth, getY());
            AppUtil.toolBarImage = new BitmapHolder(new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_toolbarbg")).bitmap);
            AppUtil.toolBarImage.scaleTo(logoWidth, getY());
        } else {
            AppUtil.logoImage = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_logo"));
            AppUtil.titleBarImage = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_titlebarbg"), 2, getY());
            AppUtil.toolBarImage = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_toolbarbg"), 100, getZ());
        }
        CanvasPainter.reset();
        int ic = dpToPx(20);
        AppUtil.questionMarkImage = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_questionmark"), ic);
        if (AppUtil.getDrawableId(activity, "tzt_hliqlogout") > 0) {
            AppUtil.logoutIcon = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_hliqlogout"), ic);
            AppUtil.loginIcon = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_hliqlogin"), ic);
            AppUtil.sysInfoIcon = new BitmapHolder(activity, AppUtil.getDrawableId(activity, "tzt_hliqsysinfo"), ic);
        }
    }
    /**
     * A subset of isTradeOrderCode.
     */
    public boolean isMenuCode(int code) {
        switch (code) {
            case 17:
            case 22:
            case 26:
            case 27:
            case 33:
            case 37:
            case 38:
            case 42:
            case 43:
            case 4353:
            case 4357:
            case 4358:
            case 4364:
            case 4609:
            case 4613:
            case 4614:
            case 4618:
            case 4619:
            case 4620:
                return true;
            default:
                return false;
        }
    }
    /**
     * Dismisses and clears the popup unless it is the 1961 popup and still showing; a failure
     * while dismissing is logged.
     */
    public static void closePopup() {
        if ((currentPopupId != 1961 || popupWindow == null || (popupWindow != null && !popupWindow.isShowing())) && popupWindow != null) {
            try {
                popupWindow.dismiss();
                popupWindow = null;
            } catch (Exception error) {
                Logger.log("error", "ClosePopupWindow\r\n" + Logger.getStackTrace(error));
            }
        }
    }
    /**
     * Codes 17 to 43 from the list, or codes from 4096 up in 4353 to 4367 or 4609 to 4623: 4360 is
     * a page code, 4400 is not.
     */
    public boolean isPageCode(int code) {
        switch (code) {
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 33:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                break;
            default:
                if (code < 4096 || ((code < 4353 || code > 4367) && (code < 4609 || code > 4623))) {
                    return false;
                }
        }
        return true;
    }
    /**
     * Marks the service as stopped first and then stops it when it was started through
     * serviceIntent.
     */
    public void stopMessageService() {
        tztMsgService.running = false;
        if (serviceIntent != null) {
            activity.stopService(serviceIntent);
            serviceIntent = null;
        }
    }
    public boolean isCancelCode(int code) {
        switch (code) {
            case 18:
            case 34:
            case 4354:
            case 4610:
                return true;
            default:
                return false;
        }
    }
    /**
     * Starts the local web server once. If start throws, the error is logged, connector stays set
     * and serviceStarted stays false, so a later call does not try again.
     */
    public void startMessageService() {
        if (this.connector == null) {
            try {
                this.connector = new LocalWebServer(null, getLocalServerFlag());
                this.connector.setEnabled(true);
                this.connector.start();
                serviceStarted = true;
            } catch (Exception error) {
                Logger.log("NanoHTTPD", Logger.getStackTrace(error));
            }
        }
    }
    public static boolean isGroupCode(int code) {
        switch (code) {
            case 16:
            case 32:
            case 4352:
            case 4608:
                return true;
            default:
                return false;
        }
    }
    /**
     * Builds whose account type is accepted in openTradePage without a check key or password.
     */
    public boolean isSupportedAccount() {
        switch (config.padding) {
            case 1002:
            case 1003:
            case 1100:
            case 1500:
            case 1600:
            case 1602:
            case 2000:
            case 2001:
            case 2500:
            case 2502:
            case 3000:
            case 3001:
                return true;
            default:
                return false;
        }
    }
    public boolean isSimpleCode(int code) {
        switch (code) {
            case 16:
            case 4352:
                return true;
            default:
                return false;
        }
    }

    public String[] textItems;
    public String autoLoginTime;
    public String autoRzrqLoginTime;
    public boolean pushOnlyWifi;
    public int pushTimeSpan;
    public String pushBeginDate;
    public String pushEndDate;
    public String xcscIndexCrc;
    public int xcscIndexWidth;
    public int hqMenuCount;
    public int typeCode;
    public boolean userStockSyn;
    public boolean showTradeStock;
    public String statusText;
    public String tipText;
    public boolean visibleFlag;
    public String versionText;
    public int mainFont;
    public int runCount;
    public String appTag;
    public boolean tradeLogout;
    public String lastTradeAccount;
    public String lastTradeRzrqAccount;
    public String tradeRzrqAccount;
    public boolean topSplitTrendVisible;
    public String hqMenuCrc;
    public boolean noticeWithShake;
    public boolean autoStart;

    /**
     * Same as saveConfig.
     */
    public void saveState() { saveConfig(); }
    /**
     * Writes every saved setting as key=value lines into record 8. A packet opened for writing
     * replaces the read one; when opening for writing fails, the read packet is used. Any failure
     * is logged.
     */
    public void saveConfig() {
        try {
            int flagOn = 1;
            RequestPacket packet = new RequestPacket(8, false);
            try {
                packet = new RequestPacket(8, true);
            } catch(Exception e) {
            }

            String content = "";
            content = content + "runcount=" + this.runCount + "\r\n";
            content = content + "autologin=" + (this.autoLogin ? 1 : 0) + "\r\n";
            content = content + "autorefreshaddress=" + (this.autoRefreshAddress ? 1 : 0) + "\r\n";
            content = content + "savetradeaccount=" + (this.saveTradeAccount ? 1 : 0) + "\r\n";
            // The last trade account is written only while saving is on; otherwise the key is
            // missing, and loadConfig reads it back as "".
            if (this.saveTradeAccount) {
                content = content + "lasttradeaccount=" + this.lastTradeAccount + "\r\n";
            }

            content = content + "savecompw=" + (this.saveCompPassword ? 1 : 0) + "\r\n";
            if((this.saveCompPassword) && (!AppUtil.isEmpty(this.lastTradeAccountPassword))) {
                content = content + "lasttradeacompw=" + this.lastTradeAccountPassword + "\r\n";
            }

            content = content + "savetraderzrqaccount=" + (this.saveTradeRzrqAccount ? 1 : 0) + "\r\n";
            if(this.saveTradeRzrqAccount) {
                content = content + "lasttraderzrqaccount=" + this.lastTradeRzrqAccount + "\r\n";
            }

            content = content + "istradelogout=" + (this.tradeLogout ? 1 : 0) + "\r\n";
            content = content + "jiaoyizhanghaoaccout=" + this.tradeAccount + "\r\n";
            if(this.saveTradeFuturesAccount) {
                content = content + "lasttradefuturesaccount=" + this.lastTradeFuturesAccount + "\r\n";
            }

            content = content + "jiaoyizhanghaoaccout=" + this.tradeAccount + "\r\n";
            content = content + "jiaoyizhanghaorzrqaccout=" + this.tradeRzrqAccount + "\r\n";
            content = content + "autopushmsg=" + (this.autoPushMsg ? 1 : 0) + "\r\n";
            content = content + "hqrefresh=" + (this.hqRefresh ? 1 : 0) + "\r\n";
            content = content + "issmall=" + (this.isSmall ? 1 : 0) + "\r\n";
            content = content + "hqrefreshtime=" + this.hqRefreshTime + "\r\n";
            content = content + "klinefuquan=" + this.klineFuquan + "\r\n";
            // Indicator rows are joined with ',' between columns and '|' after each row:
            // {{MA,5,10},{VOL,5}} becomes "MA,5,10|VOL,5|".
            content = content + "techsetindicate=";
            if(this.gridData == null) {
                this.gridData = AppUtil.parseTable(getSystemSettings().getValue("techsetindicate", 8));
            }

            int row;
            for(row = 0; row < this.gridData.length; ++row) {
                int col;
                for(col = 0; col < this.gridData[row].length - 1; ++col) {
                    content = content + this.gridData[row][col] + ",";
                }

                content = content + this.gridData[row][this.gridData[row].length - 1] + "|";
            }

            content = content + "\r\n";
            // mainfont holds the static pageIndex, which getRowHeight and showToast's text size
            // read.
            content = content + "mainfont=" + pageIndex + "\r\n";
            content = content + "hqfont=" + this.hqFont + "\r\n";
            content = content + "lingheight=" + this.lineHeight + "\r\n";
            content = content + "zxid=" + this.zxId + "\r\n";
            content = content + "noreadmsgcount=" + (this.noReadMsgCount < 0 ? 0 : this.noReadMsgCount) + "\r\n";
            content = content + "hqmenuversion=" + this.hqMenuVersion + "\r\n";
            content = content + "hqmenucrc=" + this.hqMenuCrc + "\r\n";
            content = content + "hqmenucount=" + this.hqMenuCount + "\r\n";
            content = content + "activesmsinfo=" + this.activeSmsInfo + "\r\n";
            content = content + "xcscindexcrc=" + this.xcscIndexCrc + "\r\n";
            content = content + "xcscindexwidth=" + this.xcscIndexWidth + "\r\n";
            content = content + "xcscindexheight=" + this.xcscIndexHeight + "\r\n";
            content = content + "autostart=" + (this.autoStart ? 1 : 0) + "\r\n";
            content = content + "autoselect=" + (this.autoSelect ? 1 : 0) + "\r\n";
            content = content + "caogenshare=" + (this.caogenShare ? 1 : 0) + "\r\n";
            content = content + "showcaogenchedankline=" + (this.showCaogenChedanKline ? 1 : 0) + "\r\n";
            content = content + "inputajaxurl=" + this.inputAjaxUrl + "\r\n";
            content = content + "presaveversion=" + this.presaveVersion + "\r\n";
            content = content + "skintype=" + AppSettings.current.getSkinType() + "\r\n";
            content = content + "topsplittrendvisable=" + (this.topSplitTrendVisible ? 1 : 0) + "\r\n";
            content = content + "userstocksyn=" + (this.userStockSyn ? 1 : 0) + "\r\n";
            content = content + "showtradestock=" + (this.showTradeStock ? 1 : 0) + "\r\n";
            content = content + "pid=" + this.pid + "\r\n";
            content = content + "doautologintime=" + (this.doAutoLoginTime ? 1 : 0) + "\r\n";
            content = content + "autologintime=" + this.autoLoginTime + "\r\n";
            content = content + "dorzrqautologintime=" + (!this.doRzrqAutoLoginTime ? 0 : flagOn) + "\r\n";
            content = content + "autorzrqlogintime=" + this.autoRzrqLoginTime + "\r\n";
            Logger.log("price", "saveconfig:" + this.pid);
            // the saved password is masked before logging
            Logger.logDebug("saveconfig", content.replaceAll("lasttradeacompw=[^\\r\\n]*", "lasttradeacompw=***"));
            packet.write(content.getBytes());
            packet.close();
            return;
        }
        catch(Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
    }

    /**
     * Reads record 8 back into the fields. A record with a USE key whose value is neither "" nor
     * "-1" is cleared instead of read. checkFlag reads a missing key as "-1", which ends in "1",
     * so missing flags come back true; getFlag maps a missing key to its default. Any exception
     * leaves the remaining fields as they were.
     */
    public void loadConfig() {
        RequestPacket packer;
        byte[] buffer;

        try {
            packer = new RequestPacket(8, false);
            buffer = packer.read();
            packer.close();
            if(buffer != null && buffer.length > 0) {
                String configString = new String(buffer);
                if(!AppUtil.isEmpty(configString)) {
                    if(!textOrFallback(configString, "USE", "").equals("") && !textOrFallback(configString, "USE", "").equals("-1")) {
                        packer.clear();
                    }
                    else {
                        // the saved password is masked before logging
                        Logger.logDebug("getconfig", configString.replaceAll("lasttradeacompw=[^\\r\\n]*", "lasttradeacompw=***"));
                        this.runCount = getIntOrDefault(configString, "runcount", this.runCount);
                        this.autoLogin = checkFlag(configString, "autologin");
                        this.autoRefreshAddress = checkFlag(configString, "autorefreshaddress");
                        this.lastTradeAccount = textOrFallback(configString, "lasttradeaccount", "");
                        this.lastTradeRzrqAccount = textOrFallback(configString, "lasttraderzrqaccount", "");
                        this.lastTradeFuturesAccount = textOrFallback(configString, "lasttradefuturesaccount", "");
                        this.tradeLogout = getFlag(configString, "istradelogout", true);
                        this.saveTradeRzrqAccount = checkFlag(configString, "savetraderzrqaccount");
                        this.saveTradeAccount = checkFlag(configString, "savetradeaccount");
                        this.saveCompPassword = checkFlag(configString, "savecompw");
                        this.lastTradeAccountPassword = textOrFallback(configString, "lasttradeacompw", "");
                        this.tradeAccount = textOrFallback(configString, "jiaoyizhanghaoaccout", "");
                        this.tradeRzrqAccount = textOrFallback(configString, "jiaoyizhanghaorzrqaccout", "");
                        this.autoPushMsg = checkFlag(configString, "autopushmsg");
                        this.hqRefresh = checkFlag(configString, "hqrefresh");
                        this.isSmall = checkFlag(configString, "issmall");
                        this.hqRefreshTime = getIntOrDefault(configString, "hqrefreshtime", this.hqRefreshTime);
                        this.klineFuquan = getIntOrDefault(configString, "klinefuquan", this.klineFuquan);
                        String savedIndicators = textOrFallback(configString, "techsetindicate", "");
                        // The system settings hold the default indicator table that a saved table
                        // is measured against.
                        String defaultIndicators = getSystemSettings().getValue("techsetindicate", 8);
                        // fall back to the defaults when the saved table is missing or has another row count
                        this.gridData = AppUtil.parseTable(savedIndicators == null || savedIndicators.length() == 0 || savedIndicators.equals("-1")
                                || AppUtil.parseTable(savedIndicators).length != AppUtil.parseTable(defaultIndicators).length
                                ? defaultIndicators : savedIndicators);
                        pageIndex = getIntOrDefault(configString, "mainfont", pageIndex);
                        this.hqFont = getIntOrDefault(configString, "hqfont", this.hqFont);
                        this.lineHeight = getIntOrDefault(configString, "lingheight", this.lineHeight);
                        // A missing zxid reads as -1, which the next test turns into "1".
                        this.zxId = String.valueOf(getIntOrDefault(configString, "zxid", -1));
                        if(this.zxId == null || this.zxId.length() < 1 || AppUtil.parseInt(this.zxId) < 1) {
                            this.zxId = "1";
                        }
                        this.noReadMsgCount = getIntOrDefault(configString, "noreadmsgcount", 0);
                        this.hqMenuVersion = textOrFallback(configString, "hqmenuversion", "");
                        this.hqMenuCrc = textOrFallback(configString, "hqmenucrc", "");
                        this.hqMenuCount = getIntOrDefault(configString, "hqmenucount", 0);
                        this.activeSmsInfo = textOrFallback(configString, "activesmsinfo", "");
                        this.xcscIndexCrc = textOrFallback(configString, "xcscindexcrc", "");
                        this.xcscIndexWidth = AppUtil.parseInt(textOrFallback(configString, "xcscindexwidth", ""));
                        this.xcscIndexHeight = AppUtil.parseInt(textOrFallback(configString, "xcscindexheight", ""));
                        this.autoStart = checkFlag(configString, "autostart");
                        this.autoSelect = checkFlag(configString, "autoselect");
                        this.caogenShare = checkFlag(configString, "caogenshare");
                        this.showCaogenChedanKline = checkFlag(configString, "showcaogenchedankline");
                        this.inputAjaxUrl = textOrFallback(configString, "inputajaxurl", "");
                        this.presaveVersion = textOrFallback(configString, "presaveversion", "");
                        this.topSplitTrendVisible = checkFlag(configString, "topsplittrendvisable");
                        this.userStockSyn = checkFlag(configString, "userstocksyn");
                        this.showTradeStock = checkFlag(configString, "showtradestock");
                        this.pid = textOrFallback(configString, "pid", "");
                        this.doAutoLoginTime = checkFlag(configString, "doautologintime");
                        this.autoLoginTime = textOrFallback(configString, "autologintime", "");
                        this.doRzrqAutoLoginTime = checkFlag(configString, "dorzrqautologintime");
                        this.autoRzrqLoginTime = textOrFallback(configString, "autorzrqlogintime", "");
                        Logger.log("pid", "getconfig:" + this.pid);
                        // A saved skin of 0 or more is applied; without one, landscape builds get
                        // skin 1, as they do when record 8 is empty.
                        int skinType = getIntOrDefault(configString, "skintype", -1);
                        if(skinType >= 0) {
                            AppSettings.current.setSkinType(skinType);
                        }
                        else if(isLandscapeKind()) {
                            AppSettings.current.setSkinType(1);
                        }
                    }
                }
            }
            else if(isLandscapeKind()) {
                AppSettings.current.setSkinType(1);
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * 90, 112, 8960 to 8962 and 20736, or any code whose high byte is 0x51.
     */
    public static boolean isNetworkCode2(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 90:
            case 112:
            case 8960:
            case 8961:
            case 8962:
            case 20736: {
                result = true;
            }
        }

        if((funcCode & 65280) == 20736) {
            result = true;
        }

        return result;
    }

    /**
     * Writes the push settings as record 26 under the keys loadPushConfig reads, pushonlywify
     * included; failures are logged.
     */
    public void savePushConfig() {
        try {
            RequestPacket packet = new RequestPacket(26, false);
            try {
                packet = new RequestPacket(26, true);
            }
            catch(Exception e) {
            }

            String pushConfigString = "";
            pushConfigString = pushConfigString + "autopushmsg=" + (this.autoPushMsg ? 1 : 0) + "\r\n";
            pushConfigString = pushConfigString + "pushonlywify=" + (this.pushOnlyWifi ? 1 : 0) + "\r\n";
            pushConfigString = pushConfigString + "noticewithsound=" + (this.noticeWithSound ? 1 : 0) + "\r\n";
            pushConfigString = pushConfigString + "noticewithshake=" + (!this.noticeWithShake ? 0 : 1) + "\r\n";
            pushConfigString = pushConfigString + "pushtimespan=" + this.pushTimeSpan + "\r\n";
            pushConfigString = pushConfigString + "pushbegindate=" + this.pushBeginDate + "\r\n";
            pushConfigString = pushConfigString + "pushenddate=" + this.pushEndDate + "\r\n";
            packet.write(pushConfigString.getBytes());
            packet.close();
        }
        catch(Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
    }

    /**
     * Codes from 4096 up are reduced to their high byte. 110 to 112 and 8448, 8704 and 8960 are
     * listed, and any value whose top four bits are 2 (0x2000 to 0x2FFF) also matches: 9217
     * becomes 9216 and matches, while 113 does not.
     */
    public static boolean isPushCode2(int funcCode) {
        boolean result = true;
        if(funcCode >= 4096) {
            funcCode &= 65280;
        }

        switch(funcCode) {
            case 110:
            case 111:
            case 112:
            case 8448:
            case 8704:
            case 8960:
                break;
            default:
                if((funcCode & 61440) == 8192) {
                    break;
                }

                result = false;
                break;
        }

        return result;
    }

    /**
     * Reads record 26; missing flags come back true through checkFlag, and the time span defaults
     * to 5.
     */
    public void loadPushConfig() {
        RequestPacket packet;
        byte[] buffer;

        try {
            packet = new RequestPacket(26, false);
            buffer = packet.read();
            packet.close();
            if(buffer != null && buffer.length > 0) {
                String configString = new String(buffer);
                if(!AppUtil.isEmpty(configString)) {
                    this.autoPushMsg = checkFlag(configString, "autopushmsg");
                    this.pushOnlyWifi = checkFlag(configString, "pushonlywify");
                    this.noticeWithSound = checkFlag(configString, "noticewithsound");
                    this.noticeWithShake = checkFlag(configString, "noticewithshake");
                    this.pushTimeSpan = this.getIntOrDefault(configString, "pushtimespan", 5);
                    this.pushBeginDate = textOrFallback(configString, "pushbegindate", "");
                    this.pushEndDate = textOrFallback(configString, "pushenddate", "");
                }
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * 112, or any code from 4096 up whose high byte gives 8960 (0x2300 to 0x23FF).
     */
    public static boolean isWindowCode(int funcCode) {
        boolean result = false;

        if(funcCode >= 4096) {
            funcCode &= 65280;
        }

        switch(funcCode) {
            case 112:
            case 8960: {
                result = true;
            }
        }

        return result;
    }

    /**
     * Reads record 27 line by line. A line with exactly six pipes gets "||" appended, so
     * "a|b|c|d|e|f|g" becomes "a|b|c|d|e|f|g||". It returns "" when the record is empty or on
     * failure.
     */
    public String loadTechTable() {
        RequestPacket packet;
        byte[] contentBytes;
        String content = "";
        try {
            packet = new RequestPacket(27, false);
            contentBytes = packet.read();
            packet.close();
            if(contentBytes == null || contentBytes.length <= 0) {
                return "";
            }

            content = new String(contentBytes);
            String[] lines = AppUtil.split(content, "\r\n");
            if(lines == null) {
                return content;
            }

            content = "";

            int i = 0;
            while(i < lines.length) {
                // rows with only seven columns are padded to nine
                if(LinkRequest.countChar(lines[i], '|') == 6) {
                    lines[i] = lines[i] + "||";
                }

                content = content + lines[i] + "\r\n";
                ++i;
            }
        }
        catch(Exception e) {
            content = "";
        }

        return content;
    }

    /**
     * True for every code whose high byte is 0x51 (20736 to 20991), 20752 included.
     */
    public boolean isCaogenCode(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 20752:{
                result=true;
            }

        }

        if((funcCode & 65280) == 20736) {
            result = true;
        }

        return result;
    }

    public void reload() {
        // A forced empty notice writes "" into record 27, dropping the stored table.
        sendNotice("", true);
    }

    /**
     * 24384 to 24399.
     */
    public boolean isQuoteCode(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 24384:
            case 24385:
            case 24386:
            case 24387:
            case 24388:
            case 24389:
            case 24390:
            case 24391:
            case 24392:
            case 24393:
            case 24394:
            case 24395:
            case 24396:
            case 24397:
            case 24398:
            case 24399: {
                result = true;
            }
        }

        return result;
    }

    /**
     * Passes the unread count to the action handler as action 2009 when one is configured.
     */
    public void notifyNoReadMsgCount() {
        if(AppState.config != null && AppState.config.getActionHandler() != null) {
            AppState.config.getActionHandler().createIntent(null, 2009, "NoReadMsgCount=" + this.noReadMsgCount);
        }
    }

    /**
     * 19, 35, 4355 and 4611.
     */
    public boolean isLoginCode(int funcCode) {
        boolean result = false;
        switch (funcCode){
            case 19:
            case 35:
            case 4355:
            case 4611:{
                result=true;
            }
        }

        return result;
    }

    /**
     * Same padding as loadTechTable, for record 28.
     */
    public String loadNoticeTable() {
        RequestPacket packet;
        byte[] contentBytes;
        String content = "";
        try {
            packet = new RequestPacket(28, false);
            contentBytes = packet.read();
            packet.close();
            if(contentBytes == null || contentBytes.length <= 0) {
                return "";
            }

            content = new String(contentBytes);
            String[] lines = AppUtil.split(content, "\r\n");
            if(lines == null) {
                return content;
            }

            content = "";

            int i = 0;
            while(i < lines.length) {
                // rows with only seven columns are padded to nine
                if(LinkRequest.countChar(lines[i], '|') == 6) {
                    lines[i] = lines[i] + "||";
                }

                content = content + lines[i] + "\r\n";
                ++i;
            }
        }
        catch(Exception e) {
            content = "";
        }

        return content;
    }

    /**
     * The second set of trade-order market types, the one isAnyCommandCode takes.
     */
    public boolean isTradeOrderCode2(int funcCode) {
        boolean result = false;
        switch (funcCode) {
            case 51:
            case 52:
            case 18017:
            case 18018: {
                result = true;
            }
        }

        return result;
    }

    /**
     * True when any of the five code tests matches.
     */
    public boolean isAnyCommandCode(int funcCode) {
        return this.isNetworkCode2(funcCode) || this.isWindowCode(funcCode) || this.isGroupCode(funcCode) || this.isTradeOrderCode2(funcCode) || this.isCaogenCode(funcCode);
    }

    /**
     * Record 29 holds "session|millis|" lines written by saveRecord; "" when it is empty or on
     * failure.
     */
    public String loadBlockList() {
        String content = "";
        try {
            RequestPacket packet = new RequestPacket(29, false);
            byte[] contentBytes = packet.read();
            packet.close();
            if(contentBytes == null) {
                return content;
            }

            if(contentBytes.length <= 0) {
                return content;
            }

            content = new String(contentBytes);
        }
        catch(Exception e) {
        }

        return content;
    }

    /**
     * Repaints the main frame (1600), the tech cycle page (1601) or the market tabs (1995),
     * logging a failure; other codes and debug mode do nothing.
     */
    public void repaintTop(int mainIndunc) {
        if(!this.debugMode) {
            Exception e;
            switch(mainIndunc) {
                case 1600:
                    try {
                        MainFrame.instance.repaint(new LinkRequest(0, 0, null));
                        return;
                    }
                    catch(Exception ex) {
                        e = ex;
                        break;
                    }
                case 1601:
                    try {
                        TechCyclePage.instance.repaint(new LinkRequest(0, 0, null));
                        return;
                    }
                    catch(Exception ex) {
                        e = ex;
                        break;
                    }
                case 1995:
                    try {
                        MarketTabView.instance.repaint(new LinkRequest(0, 0, null));
                        return;
                    }
                    catch(Exception ex) {
                        e = ex;
                        break;
                    }
                default:
                    return;
            }
            Logger.log("RC.repaintTopHq", Log.getStackTraceString(e));
        }
    }

    public static int dpToPx(int dp) {
        // Integer scaling that truncates: 20 dp at 320 dpi gives 40 px, and 3 dp at 240 dpi gives
        // 4 (720 / 160 = 4.5).
        return getInstance().densityDpi * dp / 160;
    }

    /**
     * Missing keys give the default; a found value goes through AppUtil.parseInt.
     */
    public int getIntOrDefault(String text, String key, int defaultValue) {
        String value = getIniValue(text, key, true);
        return !value.equals("-1") ? AppUtil.parseInt(value) : defaultValue;
    }


    // Copies a quote snapshot into the chart state; extraEntry holds the further depth levels.
    public ChartState fillQuoteFields(ChartState chart, long[] currentQuote, long[] extraEntry, int market, int flags, int decimals, int digitCount) {
        // A null quote leaves the chart as it is. parseResponse passes the price offset as market,
        // the minute volume as flags, the first data byte as decimals and the cycle as digitCount,
        // and each resolveDecimalCount(flags, currentQuote, 46, digitCount) picks volume decimals
        // from slot 46.
        if (currentQuote == null) {
            return chart;
        }
        // Slot 0 is the previous close. Every price color below is taken against it, while change,
        // ratio and speed colors are taken against zero.
        long prevClose = currentQuote[0];
        chart.setLastPrice(AppUtil.formatPrice(currentQuote[4], false, true, market, decimals));
        chart.setLastPriceColor(AppUtil.getPriceColor(currentQuote[4], prevClose));
        if (currentQuote[4] == 0) {
            Logger.log("m_pStockData", "    m_pStockData=" + chart.getStockCode() + ";" + currentQuote[4]);
        }
        // With no last price (slot 4 is 0), change and change percent show 0 instead of the
        // record's values.
        chart.setChange(AppUtil.formatPrice(currentQuote[4] == 0 ? 0 : currentQuote[29], false, currentQuote[4] == 0, market, decimals));
        chart.setChangeColor(AppUtil.getPriceColor(currentQuote[29], 0L));
        chart.setChangePercent(AppUtil.formatPercent(currentQuote[4] == 0 ? 0 : currentQuote[30], 10000, false));
        chart.setChangePercentColor(chart.getChangeColor());

        chart.setPrevClose(AppUtil.formatPrice(currentQuote[0], false, true, market, decimals));
        chart.setPrevCloseColor(AppUtil.getPriceColor(currentQuote[0], prevClose));
        chart.setOpenPrice(AppUtil.formatPrice(currentQuote[1], false, true, market, decimals));
        chart.setOpenPriceColor(AppUtil.getPriceColor(currentQuote[1], prevClose));

        chart.setHighPrice(AppUtil.formatPrice(currentQuote[2], false, true, market, decimals));
        chart.setHighPriceColor(AppUtil.getPriceColor(currentQuote[2], prevClose));

        chart.setLowPrice(AppUtil.formatPrice(currentQuote[3], false, true, market, decimals));
        chart.setLowPriceColor(AppUtil.getPriceColor(currentQuote[3], prevClose));

        // decimals also picks the layout: the group kinds 16, 32, 4352 and 4608 take the index
        // fields, 81 to 83 and 33024 to 33536 a short set, and every other value the full stock
        // set.
        switch (decimals) {
        case 16:
        case 32:
        case 4352:
        case 4608:
            // Volume above 100000000 is divided by 100000 and labelled 亿, above 10000 it is
            // divided by 10000 and labelled 万: 250000 shows as 25万.
            if (currentQuote[5] > 100000000) {
                chart.setVolume(new StringBuilder(String.valueOf(AppUtil.formatPrice(currentQuote[5] / 100000, false, true, 2, decimals))).append("亿").toString());
            } else if (currentQuote[5] > 10000) {
                chart.setVolume(new StringBuilder(String.valueOf(currentQuote[5] / 10000)).append("万").toString());
            } else {
                chart.setVolume(new StringBuilder(String.valueOf(currentQuote[5])).toString());
            }

            // Amount above 10000000 is divided by 10000 and labelled 亿, above 1000 it is divided
            // by 1000 and labelled 万, and smaller amounts are multiplied by 10: 5000 shows as 5万.
            if (currentQuote[6] > 10000000) {
                chart.setAmount(new StringBuilder(String.valueOf(AppUtil.formatPrice(currentQuote[6] / 10000, false, true, 2, decimals))).append("亿").toString());
            } else if (currentQuote[6] > 1000) {
                chart.setAmount(new StringBuilder(String.valueOf(currentQuote[6] / 1000)).append("万").toString());
            } else {
                chart.setAmount(new StringBuilder(String.valueOf(currentQuote[6] * 10)).toString());
            }

            if (currentQuote[9] > 100000000) {
                new StringBuilder(String.valueOf(currentQuote[9] / 100000000)).append("亿").toString();
            } else if (currentQuote[9] > 10000) {
                new StringBuilder(String.valueOf(currentQuote[9] / 10000)).append("万").toString();
            } else {
                new StringBuilder(String.valueOf(currentQuote[9])).toString();
            }

            // Bid and ask totals come from slots 9 and 10, the order ratio and difference from 13
            // and 14.
            chart.setBidTotal(AppUtil.formatDecimal(currentQuote[9], 0, 2));


            if (currentQuote[10] > 100000000) {
                new StringBuilder(String.valueOf(currentQuote[10] / 100000000)).append("亿").toString();
            } else if (currentQuote[10] > 10000) {
                new StringBuilder(String.valueOf(currentQuote[10] / 10000)).append("万").toString();
            } else {
                new StringBuilder(String.valueOf(currentQuote[10])).toString();
            }
            chart.setAskTotal(AppUtil.formatDecimal(currentQuote[10], 0, 2));
            chart.setOrderRatio(AppUtil.formatPercent(currentQuote[13], 10000, false));
            chart.setOrderRatioColor(AppUtil.getPriceColor(currentQuote[13], 0L));

            chart.setOrderDiff(new StringBuilder(String.valueOf(currentQuote[14])).toString());


            chart.setOrderDiffColor(AppUtil.getPriceColor(currentQuote[14], 0L));

            AppUtil.formatDecimal(currentQuote[7], 0, 0);
            // Rise, flat and fall counts of the index are slots 7, 15 and 8.
            chart.setRiseCount(new StringBuilder(String.valueOf(currentQuote[7])).toString());

            AppUtil.formatDecimal(currentQuote[15], 0, 0);
            // A negative flat count shows as --.
            chart.setFlatCount(currentQuote[15] < 0 ? "--" : new StringBuilder(String.valueOf(currentQuote[15])).toString());

            AppUtil.formatDecimal(currentQuote[8], 0, 0);
            chart.setFallCount(new StringBuilder(String.valueOf(currentQuote[8])).toString());
            chart.setTurnoverRate(AppUtil.formatPercent(currentQuote[31], 10000, false));

            break;

        case 81:
        case 82:
        case 83:
        case 33024:
        case 33280:
        case 33536:
            // Short set: turnover, one price level on each side (slots 13/14 and 7/8) and the
            // current volume.
            chart.setTurnoverRate(AppUtil.formatPercent(currentQuote[33], 10000, false));

            chart.setDepthPrice6(AppUtil.formatPrice(currentQuote[13], false, true, market, decimals));
            chart.setDepthColor6(AppUtil.getPriceColor(currentQuote[13], prevClose));

            chart.setDepthVolume6(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[14], resolveDecimalCount(flags, currentQuote, 46, digitCount), 0))).toString());
            chart.setDepthPrice1(AppUtil.formatPrice(currentQuote[7], false, true, market, decimals));
            chart.setDepthColor1(AppUtil.getPriceColor(currentQuote[7], prevClose));
            chart.setDepthVolume1(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[8], resolveDecimalCount(flags, currentQuote, 46, digitCount), 0))).toString());
            chart.setCurrentVolume(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[27], resolveDecimalCount(flags, currentQuote, 46, digitCount), 0))).toString());
            break;
        default:
            // The full set starts with the same two levels, with volumes formatted through
            // formatVolume.
            chart.setDepthPrice6(AppUtil.formatPrice(currentQuote[13], false, true, market, decimals));
            chart.setDepthColor6(AppUtil.getPriceColor(currentQuote[13], prevClose));
            chart.setDepthVolume6(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[14], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice1(AppUtil.formatPrice(currentQuote[7], false, true, market, decimals));
            chart.setDepthColor1(AppUtil.getPriceColor(currentQuote[7], prevClose));
            chart.setDepthVolume1(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[8], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());

            // Both tests reduce to decimals above 8192. These kinds show position, settle,
            // previous settle and reference values, most divided by 100: a volume of 12345 shows
            // as 123.
            if (decimals > 70 && decimals > 0x2000) {
                chart.setOrderRatio(AppUtil.formatPercent(currentQuote[31], 10000, false));
                chart.setOrderRatioColor(AppUtil.getPriceColor(currentQuote[31], 0L));
                chart.setOrderDiff(new StringBuilder(String.valueOf(currentQuote[32] / 100)).toString());
                chart.setOrderDiffColor(chart.getOrderRatioColor());

                chart.setVolume(new StringBuilder(String.valueOf(currentQuote[5] / 100)).toString());
                chart.setPositionVolume(new StringBuilder(String.valueOf(currentQuote[9] / 100)).toString());
                chart.setCurrentVolume(new StringBuilder(String.valueOf(currentQuote[27] / 100)).toString());

                chart.setPrevPosition(new StringBuilder(String.valueOf(currentQuote[19] / 100)).toString());
                chart.setLimitUpPrice(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[15], resolveDecimalCount(flags, currentQuote, 46, digitCount), market))).toString());
                chart.setLimitDownPrice(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[17], resolveDecimalCount(flags, currentQuote, 46, digitCount), market))).toString());
                chart.setPositionChange(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[21], 2, 0))).toString());
                chart.setSettlePrice(new StringBuilder(String.valueOf(currentQuote[22] / 100)).toString());
                chart.setSettlePriceColor(AppUtil.getPriceColor(currentQuote[22], prevClose));
                chart.setPrevSettlePrice(new StringBuilder(String.valueOf(currentQuote[23] / 100)).toString());
                chart.setPrevSettlePriceColor(AppUtil.getPriceColor(currentQuote[23], prevClose));
                chart.setReferencePrice(new StringBuilder(String.valueOf(currentQuote[25] / 100)).toString());
                chart.setReferencePriceColor(AppUtil.getPriceColor(currentQuote[25], prevClose));
                chart.setCurrentVolume(new StringBuilder(String.valueOf(currentQuote[27] / 100)).toString());

            } else {
                // Stocks: average price, volume, amount, inner and outer volume, ratios, ten price
                // levels from slots 7 to 26, turnover, rise speed and per-share figures.
                chart.setAveragePrice(AppUtil.formatPrice(currentQuote[28], false, true, market, decimals));
                chart.setAveragePriceColor(AppUtil.getPriceColor(currentQuote[28], prevClose));
                chart.setVolume(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[5], resolveDecimalCount(flags, currentQuote, 46, digitCount), 2, true))).toString());
                chart.setAmount(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[6], 0, 2, true))).toString());
                // 内盘 as the record's InOutVolume sends it, 外盘 the rest of the volume
                long innerVolume = AppUtil.parseLong(chart.inOutVolume());
                chart.setInnerVolume(AppUtil.formatVolume(innerVolume, resolveDecimalCount(flags, currentQuote, 46, digitCount), 2, true));
                // Example: volume 10000 with an InOutVolume of 4000 gives 4000 inner and 6000
                // outer.
                chart.setOuterVolume(AppUtil.formatVolume(currentQuote[5] - innerVolume, resolveDecimalCount(flags, currentQuote, 46, digitCount), 2, true));

                // The resolved precision is used as an index into AppUtil.powersOfTen, so it must
                // stay within that array's bounds.
                chart.setCurrentVolume(new StringBuilder(String.valueOf(currentQuote[27] / AppUtil.powersOfTen[resolveDecimalCount(flags, currentQuote, 46, digitCount)])).toString());

                // Slot 34 is shown as the volume ratio, slot 31 as the order ratio and slot 32 as
                // the order difference.
                chart.setVolumeRatio(AppUtil.formatPercent(currentQuote[34], 10000, false));

                chart.setOrderRatio(AppUtil.formatPercent(currentQuote[31], 10000, false));
                chart.setOrderRatioColor(AppUtil.getPriceColor(currentQuote[31], 0L));
                chart.setOrderDiff(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[32], resolveDecimalCount(flags, currentQuote, 46, digitCount), 2, true))).toString());
                chart.setOrderDiffColor(AppUtil.getPriceColor(currentQuote[32], 0L));
                chart.setLimitUpPrice(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[35], resolveDecimalCount(flags, currentQuote, 46, digitCount), market))).toString());
                chart.setLimitDownPrice(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[36], resolveDecimalCount(flags, currentQuote, 46, digitCount), market))).toString());

                // Levels 6 to 10 read slots 13/14, 15/16, 17/18, 23/24 and 25/26, and levels 1 to
                // 5 read 7/8, 9/10, 11/12, 19/20 and 21/22.
                chart.setDepthPrice10(AppUtil.formatPrice(currentQuote[25], false, true, market, decimals));
                chart.setDepthColor10(AppUtil.getPriceColor(currentQuote[25], prevClose));
                chart.setDepthVolume10(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[26], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice9(AppUtil.formatPrice(currentQuote[23], false, true, market, decimals));
                chart.setDepthColor9(AppUtil.getPriceColor(currentQuote[23], prevClose));
                chart.setDepthVolume9(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[24], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());

                chart.setDepthPrice8(AppUtil.formatPrice(currentQuote[17], false, true, market, decimals));
                chart.setDepthColor8(AppUtil.getPriceColor(currentQuote[17], prevClose));
                chart.setDepthVolume8(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[18], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice7(AppUtil.formatPrice(currentQuote[15], false, true, market, decimals));
                chart.setDepthColor7(AppUtil.getPriceColor(currentQuote[15], prevClose));
                chart.setDepthVolume7(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[16], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());

                chart.setDepthPrice2(AppUtil.formatPrice(currentQuote[9], false, true, market, decimals));
                chart.setDepthColor2(AppUtil.getPriceColor(currentQuote[9], prevClose));
                chart.setDepthVolume2(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[10], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice3(AppUtil.formatPrice(currentQuote[11], false, true, market, decimals));
                chart.setDepthColor3(AppUtil.getPriceColor(currentQuote[11], prevClose));
                chart.setDepthVolume3(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[12], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice4(AppUtil.formatPrice(currentQuote[19], false, true, market, decimals));
                chart.setDepthColor4(AppUtil.getPriceColor(currentQuote[19], prevClose));
                chart.setDepthVolume4(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[20], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice5(AppUtil.formatPrice(currentQuote[21], false, true, market, decimals));
                chart.setDepthColor5(AppUtil.getPriceColor(currentQuote[21], prevClose));
                chart.setDepthVolume5(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[22], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());

                chart.setTurnoverRate(AppUtil.formatPercent(currentQuote[33], 10000, false));

                // Slot 38 is the rise speed, 37 the finance ratio, 39 net assets per share and 40
                // earnings per share.
                chart.setRiseSpeed(AppUtil.formatPercent(currentQuote[38], 10000, false));
                chart.setRiseSpeedColor(AppUtil.getPriceColor(currentQuote[38], 0L));
                chart.setFinanceRatio(AppUtil.formatDecimal(currentQuote[37], 2, 2));
                chart.setNetAssetPerShare(AppUtil.formatDecimal(currentQuote[39], 3, market));
                chart.setEarningsPerShare(AppUtil.formatDecimal(currentQuote[40], 4, market));
                chart.setEarningsPerShareColor(AppUtil.getPriceColor(currentQuote[40], 0L));

                // Price-to-earnings only when earnings per share is known
                if (currentQuote[40] != 0)
                    chart.setPeRatio(AppUtil.formatDecimal(currentQuote[4] * 10000 / currentQuote[40], AppUtil.getPriceDigits(decimals), market));
                // Share counts above 10000 are formatted with 4 decimals and labelled 亿, smaller
                // ones with none and labelled 万; the market value multiplies the count by the last
                // price and by 10000.
                chart.setTotalShares(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[41], (currentQuote[41] > 10000 ? 4 : 0), market))).append((currentQuote[41] > 10000 ? "亿" : "万")).toString());
                chart.setTotalMarketValue(AppUtil.formatVolume((currentQuote[41] * currentQuote[4] * 10000), AppUtil.getPriceDigits(decimals), market, true));
                chart.setFloatShares(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[42], (currentQuote[42] > 10000 ? 4 : 0), market))).append((currentQuote[42] > 10000 ? "亿" : "万")).toString());
                chart.setFloatMarketValue(AppUtil.formatVolume((currentQuote[42] * currentQuote[4] * 10000), AppUtil.getPriceDigits(decimals), market, true));
            }
            break;
        }


        // extraEntry holds price and volume pairs for levels 11 to 20: even indexes are prices,
        // odd ones volumes.
        if (extraEntry != null) {
            chart.setDepthPrice11(AppUtil.formatPrice(extraEntry[0], false, true, market, decimals));
            chart.setDepthColor11(AppUtil.getPriceColor(extraEntry[0], prevClose));
            chart.setDepthVolume11(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[1], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice12(AppUtil.formatPrice(extraEntry[2], false, true, market, decimals));
            chart.setDepthColor12(AppUtil.getPriceColor(extraEntry[2], prevClose));
            chart.setDepthVolume12(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[3], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice13(AppUtil.formatPrice(extraEntry[4], false, true, market, decimals));
            chart.setDepthColor13(AppUtil.getPriceColor(extraEntry[4], prevClose));
            chart.setDepthVolume13(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[5], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice14(AppUtil.formatPrice(extraEntry[6], false, true, market, decimals));
            chart.setDepthColor14(AppUtil.getPriceColor(extraEntry[6], prevClose));
            chart.setDepthVolume14(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[7], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice15(AppUtil.formatPrice(extraEntry[8], false, true, market, decimals));
            chart.setDepthColor15(AppUtil.getPriceColor(extraEntry[8], prevClose));
            chart.setDepthVolume15(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[9], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice16(AppUtil.formatPrice(extraEntry[10], false, true, market, decimals));
            chart.setDepthColor16(AppUtil.getPriceColor(extraEntry[10], prevClose));
            chart.setDepthVolume16(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[11], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice17(AppUtil.formatPrice(extraEntry[12], false, true, market, decimals));
            chart.setDepthColor17(AppUtil.getPriceColor(extraEntry[12], prevClose));
            chart.setDepthVolume17(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[13], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice18(AppUtil.formatPrice(extraEntry[14], false, true, market, decimals));
            chart.setDepthColor18(AppUtil.getPriceColor(extraEntry[14], prevClose));
            chart.setDepthVolume18(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[15], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice19(AppUtil.formatPrice(extraEntry[16], false, true, market, decimals));
            chart.setDepthColor19(AppUtil.getPriceColor(extraEntry[16], prevClose));
            chart.setDepthVolume19(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[17], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice20(AppUtil.formatPrice(extraEntry[18], false, true, market, decimals));
            chart.setDepthColor20(AppUtil.getPriceColor(extraEntry[18], prevClose));
            chart.setDepthVolume20(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[19], resolveDecimalCount(flags, currentQuote, 46, digitCount), 1, true))).toString());
        }
        return chart;
    }


    // Returns the configured value, or the fallback when it is missing ("-1").
    public String textOrFallback(String key, String constant, String fallback) {
        // Despite the parameter names, the first argument is the ini text and the second the key;
        // a missing key ("-1") gives the fallback.
        String value = getIniValue(key, constant, true);
        return value.equals("-1") ? fallback : value;
    }

    // Joins "key|code," for every valid entry and drops null or "--" entries from the list.
    public String buildFieldString(Vector items) {
        // Example: entries ("600000", 4353), ("--", 0) and null give "600000|4353,", and the list
        // shrinks to its one valid entry; idx-- keeps the loop on the element that slid into the
        // removed slot.
        String result = "";
        if (items != null) {
            for (int idx = 0; idx < items.size(); idx++) {
                MatchKey entry = (MatchKey)items.elementAt(idx);
                if (entry != null) {
                    if (entry.key.equals("--"))
                        items.remove(idx--);
                    else
                        result = new StringBuilder(String.valueOf(result)).append(entry.key).append("|").append(entry.code).append(",").toString();
                } else
                    items.remove(idx--);
            }
            if (result.startsWith(","))
                result = result.substring(1, result.length());
        } else {
            // Replacing the null argument with a new Vector has no effect for the caller.
            items = new Vector();
        }
        return result;
    }

    // Shows the page's overlay image once, then marks it as shown.
    public synchronized void showPopup(int popupId, int pageId) {
        // pageId indexes enabledFlags, so it must be 0 or 1; a tip already shown returns at once.
        if (!enabledFlags[pageId]) {
            return;
        }

        ImageView imageView = new ImageView(activity);
        imageView.setOnKeyListener(new PopupKeyListener(this));
        imageView.setOnTouchListener(new PopupTouchListener(this));

        // The flag is cleared and saved before the window opens, so each tip appears once across
        // runs.
        enabledFlags[pageId] = false;
        saveFeatures();
        imageView.setImageBitmap(canvasBitmap);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(canvasWidth, canvasHeight));
        imageView.setAlpha(160);
        // A focusable window of canvas size, centered (gravity 17) and shown at alpha 160.
        popupWindow = new PopupWindow(imageView, canvasWidth, canvasHeight, true);

        popupWindow.showAtLocation(imageView, 17, 0, 0);
        currentPopupId = popupId;

        if (popupWindow != null) {
            return;
        }
    }


    /*
     * 按页面号设置 PARAM_INFOSTRING 参数
     */
    public void setParamInfo(int nPageNo, int nType, String[][] P) {
        // Pages 20193, 20194 and 20198 set fixed values and 20195 leaves the parameter as it is.
        // Pages 20610 to 20619 send the self-stock string, loading the list first when it is
        // empty. All other pages take column 4 of row nType.
        switch (nPageNo) {
            case 20191:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20192:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20193:
                AppUtil.setParam("PARAM_INFOSTRING", "56");
                break;
            case 20194:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            case 20195:
                break;
            case 20196:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20197:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20198:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            default:
                if (nPageNo >= 20610 && nPageNo < 20620) {
                    if (AppUtil.isEmpty(defaultSelfStocks)) {
                        loadSelfStock();
                    }
                    AppUtil.setParam("PARAM_INFOSTRING", buildFieldString(defaultSelfStocks));
                } else
                    AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
        }
    }

    /**
     * Account that handleLogout reports before logging out.
     */
    public static AccountInfo accountInfo;
    public ServerConfig tradeAddress;
    public ServerConfig futuresAddress;
    /**
     * Main font size in dp, saved as mainfont; getRowHeight and showToast read it.
     */
    public static int pageIndex = 16;
    public String hostUrl;

    /**
     * Builds and shows the popup page for cmd. A non-positive cmd is ignored, and a showing 1961
     * popup blocks every other cmd. Otherwise the earlier popup is closed, a view is created for
     * the cmd (an unknown cmd returns), and a placement is chosen by cmd. A dismiss listener is
     * attached and currentPopupId records the cmd.
     */
    public synchronized void showPopup(int cmd, View event, Bounds area, ViewGroupBase view) {

        if (cmd <= 0) {
            return;
        }
        if (currentPopupId == 1961) {
            if (cmd != 1961) {
                if (popupWindow != null && popupWindow.isShowing())
                    return;
            }
        }
        closePopup();
        View pop = null;
        int width;
        // Phones use a 337 dp width, pads the group's panel width.
        if (config.enabled) {
            width = dpToPx(337);
        } else {
            width = ((PadViewGroup) view).panelWidth;
        }
        // The height is 497 dp capped by the canvas: at 320 dpi that is 994 px, so a 900 px canvas
        // gives 900.
        int height = Math.min(dpToPx(497), canvasHeight);
        int pageId = 0;
        switch (cmd) {
            case 1513:
            case 1153:
            case 1018:
            case 1071:
            case 1074:
            case 1152:
            case 1961:
            case 1964:
            case 1963:
            case 1966:
            case 1962:
            case 2604:
            case 1610:
            case 2517:
            case 2537:
            case 2527:
            case 2149:
            case 2150:
                // These pages come from the group's page dispatcher at the default popup size.
                pop = view.dispatcher.createPage(activity, view, cmd, new Bounds(0, 0, width, height), false, true);
                break;
            // On a phone the web page fills the given area, on a pad the default popup size;
            // either way it is anchored to the touched view, and area is updated for the placement
            // below.
            case 10021: {
                Bounds b;
                if (!config.enabled) {
                    b = new Bounds(0, 0, width, height);
                } else {
                    b = area;
                }
                pop = view.dispatcher.createPage(activity, view, cmd, b, false, true);
                ((WebFormView) pop).setAnchorView(event);
                area = b;
                break;
            }
            case 1522:
                pop = new TopPopupView(activity, view, getY());
                break;
            // The search keyboard takes its size from its background drawable.
            case 1512:
                width = activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_padquerysearchbg")).getIntrinsicWidth();
                height = activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_padquerysearchbg")).getIntrinsicHeight();
                pop = inflateByName("tzt_padquerykeyboard");
                break;
            // Mobile login: the config's own view when it supplies one, else MobileLoginView; with
            // a mobile code known, the page is not standalone.
            case 2001:
            case 2005:
                pop = config.createView(activity, view, cmd, new Bounds(0, 0, width, height), false, false);
                if (pop == null)
                    pop = new MobileLoginView(activity, view, cmd, new Bounds(0, 0, width, height));
                if (!AppUtil.isEmpty(mobileCode))
                    ((FormPageLayout) pop).setStandalone(false);
                break;
            // Trade login pages, built the same way.
            case 2050:
            case 4020:
                pop = config.createView(activity, view, cmd, new Bounds(0, 0, width, height), false, false);
                if (pop == null)
                    pop = new TradeLoginView(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 2051:
                pop = new TradeAccountView(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 2116:
                pop = new PopupFormLayout(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 4058:
                pop = new TradeLoginLayout(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 1538:
            case 1539:
                if (event instanceof TechChartView) {
                    pop = new StockDetailView(activity, view, cmd, new Bounds(0, 0, area.getWidth(), area.getHeight()));
                    ((StockDetailView) pop).setHeaderView(event);
                } else if (event instanceof TechCanvasView) {
                    pop = new TradeDetailView(activity, view, cmd, new Bounds(0, 0, area.getWidth(), area.getHeight()), null);
                    ((TradeDetailView) pop).setCurrentView(event);
                }
                ((FormPageLayout) pop).setStandalone(false);
                break;
            // 1287 exists only on build 2800, where it opens the toolbar menu of page 1287.
            case 1287:
                if (config.padding != 2800) {
                    return;
                }
                pageId = cmd;
                // falls through to build the toolbar menu
            case 1514:
                // Without a page id from 1287, the id comes from the event's form.
                if (pageId <= 0) {
                    if (event instanceof FormPageLayout) {
                        pageId = ((FormPageLayout) event).formInfo.pageId;
                    } else if (event instanceof FormBase) {
                        pageId = ((FormBase) event).pageInfo.pageId;
                    }
                }
                pop = new ToolbarMenuLayout(activity, view, pageId);
                // Toolbar menus span the full canvas width.
                width = getInstance().canvasWidth;
                break;
            case 1518:
            case 2118:
                pop = new SelfStockView(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 1626:
                pop = new AddressEditLayout(activity, view, cmd, new Bounds(0, 0, width, height));
                ((FormPageLayout) pop).setStandalone(false);
                break;
            case 10068:
                // The bottom web popup is as tall as the space between the bars.
                pop = new WebPopupView(activity, view, getBottomPopupHeight());
                break;
            default:
                return;

        }

        if (pop != null) {
            // The keyboard popup goes to the top right (getDisplayWidth() - width, below the
            // title) without an area, or drops down aligned to the area's right edge.
            if (cmd == 1512) {
                popupWindow = new PopupWindow(pop, width, height, true);
                new TextPopupObserver(pop, activity, view.bottomView);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_padquerysearchbg")));
                if (area == null || area.isEmpty()) {
                    popupWindow.showAtLocation(pop, 0, getDisplayWidth() - width, offsetX + offset);
                } else {
                    popupWindow.showAsDropDown(pop, area.right - width, area.getHeight() + offset);
                }
            } else if (cmd == 1514 || config.padding == 2800
                    && cmd == 1287) {
                ToolbarMenuLayout menu = (ToolbarMenuLayout) pop;
                // A menu with no entries is not shown.
                if (AppUtil.isEmpty(menu.getLastMenuKey())) return;
                // Menus wrap their height (-2) and sit at the bottom (gravity 80), above the
                // toolbar unless the page is marked dirty.
                popupWindow = new PopupWindow(pop, width, -2, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                int top = getZ();
                if (event != null) {
                    SessionState pageInfo = null;
                    if (event instanceof FormPageLayout) {
                        pageInfo = ((FormPageLayout) event).formInfo;
                    } else if (event instanceof FormBase) {
                        pageInfo = ((FormBase) event).pageInfo;
                    }
                    if (pageInfo != null && pageInfo.dirty)
                        top = 0;
                }
                popupWindow.showAtLocation(pop, 80, 0, top);
                menu.setPopupWindow(popupWindow);
            } else if (cmd == 1522) {
                // The top popup spans the width (-1) and sits at the top (gravity 48) below the
                // title and status bar, or at the very top when the page has a selection.
                popupWindow = new PopupWindow(pop, -1, -2, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                int top = getY() + getStatusBarHeight(activity);
                if (event != null) {
                    SessionState pageInfo = null;
                    if (event instanceof FormPageLayout) {
                        pageInfo = ((FormPageLayout) event).formInfo;
                    } else if (event instanceof FormBase) {
                        pageInfo = ((FormBase) event).pageInfo;
                    }
                    if (pageInfo != null && pageInfo.hasSelection)
                        top = 0;
                }
                popupWindow.showAtLocation(pop, 48, 0, top);
                ((TopPopupView) pop).setPopupWindow(popupWindow);
            } else if (cmd == 10068) {
                popupWindow = new PopupWindow(pop, -1, getBottomPopupHeight(), true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(pop, 80, 0, 0);
                ((WebPopupView) pop).setPopupWindow(popupWindow);
            } else if (cmd == 1513 || cmd == 1153
                    || cmd == 1152
                    || cmd == 1518 || cmd == 2118
                    || cmd == 1961 || cmd == 1074 || cmd == 1071
                    || (!config.enabled && cmd == 10021)) {
                // Centered popups (gravity 17) of the default size with the standard popup
                // background.
                popupWindow = new PopupWindow(pop, width, height, true);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_popupwindowbg")));
                popupWindow.showAtLocation(pop, 17, 0, 0);
            } else if (cmd == 1538 || cmd == 1539
                    || cmd == 1610 || (config.enabled
                    && cmd == 10021)) {
                // Chart detail popups cover the given area exactly, placed from its top-left
                // corner (gravity 51).
                popupWindow = new PopupWindow(pop, area.getWidth(), area.getHeight(), true);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_techmenubg")));
                popupWindow.showAtLocation(pop, 51, area.left, area.top);
            } else if (cmd == 2050 || cmd == 4020 || cmd == 2001 || cmd == 2005) {
                // Login popups use the trade login background when it exists, else the standard
                // popup background.
                popupWindow = new PopupWindow(pop, width, height, true);
                int drawbableResId = AppUtil.getDrawableId(activity, "tzt_tradeloginbgimg");
                if (drawbableResId <= 0)
                    drawbableResId = AppUtil.getDrawableId(activity, "tzt_popupwindowbg");
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(drawbableResId));
                popupWindow.showAtLocation(pop, 17, 0, 0);
            } else if (cmd == 2149 || cmd == 2150 || cmd == 1962) {
                popupWindow = new PopupWindow(pop, width, height, true);
                popupWindow.showAtLocation(pop, 17, 0, 0);
            } else {
                // Any other page is wrapped in a ScrollView so tall forms can scroll inside the
                // popup.
                ScrollView sc = new ScrollView(activity);
                sc.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                sc.addView(pop);
                popupWindow = new PopupWindow(sc, width, height, true);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_popupwindowbg")));
                popupWindow.showAtLocation(sc, 17, 0, 0);
            }
            currentPopupId = cmd;
            if (popupWindow != null) {
                // The dismiss listener gets the cmd and the view group, so closing the popup can
                // be traced to its page.
                popupWindow.setOnDismissListener(new PopupDismissListener(this, cmd, view));
            }
        }
    }

    public void selectItem(int index, ViewGroupBase view) {
        // Pads only: the cast needs a PadViewGroup.
        if (view != null)
            ((PadViewGroup) view).selectIndex(index);
    }

    /**
     * 0 reads the quote host (tztHqHost), 1 the trade host (tztJyHost), 2 the info host
     * (tztZxHost) and 3 tztJhHost; the config is committed after each.
     */
    public void runAction(int operate, ServerConfig server) {
        switch (operate) {
            case 0:
                applyQuoteHost(server);
                break;
            case 1:
                loadHostConfig(server);
                break;
            case 2:
                loadServerConfig(server);
                break;
            case 3:
                applyTradeHost(server);
                break;
            default:
                break;
        }
        server.commit();
    }

    public void handleLogout(int cmd, FormPageLayout pageLayout, int type, boolean showMessage) {
        // Without a page it goes on only in the cache config; the account is reported before
        // logging out.
        if (pageLayout == null && !config.useCache) {
            return;
        }
        if (accountInfo != null)
            reportAccount(accountInfo.account);
        switch (cmd) {
            case 2128:
                // 2128 logs out the trade account and clears the session token.
                LinkRequest.token = "";
                // Builds 1600 and 1602 also close the 4000 group and drop the list section, and
                // tell the page whether an account was logged in; with the cache config a listener
                // gets result 3802.
                if (config.padding == 1600 || config.padding == 1602) {
                    if (tradeLoggedIn) {
                        tradeLoggedIn = false;
                        group4000Enabled = false;
                        resetTrade();
                        listSection = null;
                        if (showMessage && !isLandscapeKind()) {
                            pageLayout.showMessage(941, "", "账号已成功退出!", 3);
                        }
                    } else {
                        if (showMessage) {
                            pageLayout.showMessage(941, "", "当前没有账号登录!", 1);
                        }
                    }
                    if (config.useCache && CallbackHolder.listener != null) {
                        CallbackHolder.listener.onResult(3802, 1, "交易账号已经登出\r\n");
                    }
                } else {
                    // Other builds clear the trade login and the quote state.
                    tradeLoggedIn = false;
                    resetQuote();
                    if (showMessage) {
                        pageLayout.showMessage(type, "", "交易账号已登出", 3);
                    }
                }
                break;
            // 4043 logs out the credit account by resetting the trade state.
            case 4043:
                resetTrade();
                if (showMessage) {
                    pageLayout.showMessage(type, "", "融资融券账号已登出", 3);
                }
                break;
            // 4707 logs out the futures account by resetting the pending state.
            case 4707:
                resetPending();
                if (showMessage) {
                    pageLayout.showMessage(type, "", "期货账号已登出", 3);
                }
                break;
        }
    }

    public void drawNavigationBitmaps(int state, Bounds[] areas, View view) {

        // Draws a guide only while its tip flag is set, and never on build 1602.
        if (!enabledFlags[state])
            return;
        if (config.padding == 1602)
            return;
        try {
            // RGB_565 bitmap of canvas size that showPopup(int, int) shows later.
            canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(canvasBitmap);
            BitmapHolder bh = new BitmapHolder(activity, "tzt_dh_gl");
            Bitmap bmp = bh.bitmap;
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            // The given bounds are changed in place: each area moves down by the bottom of the
            // group's header view, and in state 0 also by the header image's height.
            for (int a = 0; a < areas.length; a++) {
                Bounds area = areas[a];
                area.top += ((ViewGroupBase) view).bottomView.getBottom();
            }
            // State 0 draws the home guide into areas 0 to 2 and state 1 the quote guide into
            // areas 0 to 3, so areas must have that many entries; any failure is swallowed.
            switch (state)
            {
                case 0:
                {
                    BitmapHolder bh_sy = new BitmapHolder(activity, "tzt_dh_sy_hd");
                    Bitmap bmp_sy = bh_sy.bitmap;
                    for (int a = 0; a < areas.length; a++) {
                        Bounds area = areas[a];
                        area.top += bmp_sy.getHeight();
                    }
                    canvas.drawBitmap(bmp_sy, areas[0].left, areas[0].top, paint);
                    BitmapHolder bh_syto = new BitmapHolder(activity, "tzt_dh_sy_tohd");
                    Bitmap bmp_syto = bh_syto.bitmap;
                    canvas.drawBitmap(bmp_syto, areas[0].left, areas[0].top + bmp_sy.getHeight(), paint);
                    BitmapHolder bh_sywz = new BitmapHolder(activity, "tzt_dh_sy_wz");
                    Bitmap bmp_sywz = bh_sywz.bitmap;
                    canvas.drawBitmap(bmp_sywz, areas[1].left, areas[1].top, paint);
                    canvas.drawBitmap(bmp, areas[2].left, areas[2].top, paint);
                    BitmapHolder bh_sytop = new BitmapHolder(activity, "tzt_dh_sy_top");
                    Bitmap bmp_sytop = bh_sytop.bitmap;
                    canvas.drawBitmap(bmp_sytop, areas[2].left + bmp.getWidth() / 2, (float) areas[2].top - bmp.getHeight(), paint);
                }
                break;
                case 1:
                {

                    canvas.drawBitmap(bmp, areas[0].left, areas[0].top, paint);
                    BitmapHolder bh_fs = new BitmapHolder(activity, "tzt_dh_fs_topl");
                    Bitmap bmp_fs = bh_fs.bitmap;
                    canvas.drawBitmap(bmp_fs, areas[0].left + bmp.getWidth() / 2, (float) areas[0].top + bmp.getHeight(), paint);


                    canvas.drawBitmap(bmp, areas[1].left, areas[1].top, paint);
                    BitmapHolder bh_fsr = new BitmapHolder(activity, "tzt_dh_fs_topr");
                    Bitmap bmp_fsr = bh_fsr.bitmap;

                    canvas.drawBitmap(bmp_fsr, areas[1].left, (float) areas[1].top + bmp.getHeight(), paint);

                    BitmapHolder bhfswz = new BitmapHolder(activity, "tzt_dh_fs_wz");
                    Bitmap bmpfswz = bhfswz.bitmap;
                    canvas.drawBitmap(bmpfswz, areas[2].left, areas[2].top, paint);

                    BitmapHolder bhfs = new BitmapHolder(activity, "tzt_dh_fs_hd");
                    Bitmap bmpfs = bhfs.bitmap;
                    canvas.drawBitmap(bmpfs, areas[3].left, areas[3].top, paint);


                }
                break;
            }


            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

        } catch (Exception e) {

        }
    }

    public void initDisplayMetrics(Activity window, Bounds area) {

        DisplayMetrics metric = window.getApplicationContext().getResources()
                .getDisplayMetrics();
        densityDpi = metric.densityDpi;
        density = metric.density;
        Logger.log("densityDpi", "densityDpi = " + densityDpi);
        Logger.log("densityDpi", "density = " + density);

        // Stores the screen height in pixels in columnCount, which loadWelcomeImage scales again
        // with dpToPx.
        columnCount = metric.heightPixels;
        canvasHeight = area.getHeight();
        canvasWidth = area.getWidth();
        // A negative bottom margin counts from the bottom of the new canvas.
        if (bottomMargin2 < 0) {
            bottomMargin2 = bottomMargin2 + canvasHeight;
        }
        if (debugMode) {
            offset2 = 0;
            offsetX = 0;
        } else {
            // Bar heights come from the config in dp.
            offsetX = dpToPx(config.rowCount);
            offset2 = dpToPx(config.columnCount);
        }

    }

    public void onViewAction(View view, int viewState) {

        // -1 (the toolbar's 1514 cell, the menu key): the shown page's toolbar menu pops up; 1287: client 2800's traded K-line menu
        if (viewState == -1 || viewState == 1287)
            showPopup(viewState == -1 ? 1514 : 1287, (View) unwrapGroup(view).getFormView((View) null), null, unwrapGroup(view));

    }

    /**
     * Opens the link in an external viewer, ignoring any failure. With refresh set, it calls
     * refreshPage, which ends with exitApp for a non-null group.
     */
    public void openBrowser(Activity window, String link, boolean refresh, final ViewGroupBase view) {

        try {
            Uri contentUrl = Uri.parse(link);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, contentUrl);
            window.startActivity(myIntent);
        } catch (Exception e) {
        }


        if (refresh) {
            refreshPage(view);
        }
    }


    /**
     * Writes record 18 when asked to remember, or when a mobile code is known with a check key or
     * password. Builds 2100 and 2101 drop the check key while auto login is off, and builds 1000
     * to 1099 add the login type. Failures are logged.
     */
    public void saveMobilePass(Context context, boolean remember) {
        try {

            if (remember || !AppUtil.isEmpty(mobileCode) && (!AppUtil.isEmpty(checkKey) || !AppUtil.isEmpty(password))) {
                RequestPacket rp = new RequestPacket(18, false);
                try {
                    rp = new RequestPacket(18, true);
                } catch (Exception e) {
                }
                if (!autoLogin && (config.padding == 2100 || config.padding == 2101))
                    checkKey = "";
                String data = "mobilecode=" + mobileCode + "\r\ncheckkey=" + checkKey + "\r\npassword=" + password + "\r\n";
                if (config.padding >= 1000 && config.padding < 1100)
                    data = data + "logintype=" + loginType + "\r\n";
                Logger.log("SaveMobilePass", "saving login data");
                rp.write(data.getBytes());
                rp.save();
            }
        } catch (Exception e) {
            Logger.log("SaveMobilePass", Logger.stackTrace(e));
        }

    }

    /**
     * Phones pass (style, type, extra) to the group's bottom form, or update the title bar when
     * there is none; pads pass only the type to the pad group. Debug mode skips both.
     */
    public void sendMessage(View event, String type, String style, String extra, PageView pageView) {

        if (debugMode)
            return;

        if (config.enabled) {
            FormPageLayout container = null;
            if (event instanceof MyScrollView) {
                container = (FormPageLayout) ((MyScrollView) event).parentGroup.bottomView;
            } else if (event instanceof ViewGroupBase) {
                container = (FormPageLayout) ((ViewGroupBase) event).bottomView;
            } else {
                container = (FormPageLayout) event;
            }
            if (container != null) {
                container.handleMessage(style, type, extra);
            } else {
                updateTitleBar(event, type, style, extra, null); // a group without a title bar (the phone's) shows the title in its header line
            }
        } else {
            PadViewGroup viewGroup = null;
            if (event instanceof MyScrollView) {
                viewGroup = (PadViewGroup) ((MyScrollView) event).parentGroup;
            } else if (event instanceof PadViewGroup) {
                viewGroup = (PadViewGroup) event;
            }
            if (viewGroup != null) {
                viewGroup.handleMessage(type);
            }
        }

    }

    /**
     * Maps a code to a URL setting key and opens it as a URL page (chart page) or loads it. 1527,
     * 1140 and 1154 open the page itself only after forceFlag is set and otherwise refresh the
     * search bar. Unlisted codes open their page directly.
     */
    public void openParamPage(PadViewGroup view, int sendCode, String text,
                              boolean isTechChart) {
        String key = "";
        switch (sendCode) {
            case 1030:
                key = "tztservercenterurl";
                break;
            case 1527:
                if (forceFlag) {
                    text = "预警设置";
                    view.setTitle(text);
                    view.openPage(sendCode);
                } else {
                    ((PageView) (StockSearchBar) view.bottomView).refresh();
                }
                return;
            case 1140:
            case 1154:
                if (forceFlag) {
                    view.setTitle(text);
                    view.openPage(sendCode);
                } else {
                    ((PageView) (StockSearchBar) view.bottomView).refresh();
                }
                return;
            case 1013:
                key = "rechargeway";
                break;
            case 1622:
                // 1622 has no key, so nothing opens.
                key = "";
                break;
            case 1018:
                key = "tztmianzeinfo";
                break;
            case 1019:
                key = "banbeninfos";
                break;
            case 1963:
                key = "tztchaogensetting";
                break;
            case 1534:
                key = "tztkefuonlineurl";
                break;
            case 1535:
                key = "tztkefumyurl";
                break;
            case 1966:
                key = "tztgerenzhongxinurl";
                break;
            case 1544:
                key = "tztSdyj_Ylyc";
                break;
            case 1950:
                key = "tztfwtkurl";
                break;
            case 1951:
                key = "tztyywdurl";
                break;
            default:
                view.setTitle(text);
                view.openPage(sendCode);
                return;
        }
        AppUtil.getParam("PARAM_HTTPServer", true);

        if (!AppUtil.isEmpty(key)) {
            view.setTitle(text);
            if (isTechChart) {
                view.openUrlPage(key, sendCode);
            } else {
                view.loadUrl(key, sendCode, false);
            }

        }
    }

	/**
	 * Account that buildQueryRequest sends while logged in to trade.
	 */
	public static AccountInfo currentAccount;
	public static Vector recentStocks = new Vector();
	/**
	 * Edit fields whose keyboards hideKeyboard closes.
	 */
	public static Vector editTextList = null;
	/**
	 * From record 35: jiaoyishuoding, baohutime and filedownloadcrc.
	 */
	public static int tradeRuleFlag = 0;
	public static int protectTime = 20;
	public static int fileCrc = 0;
	public String[][] accountRows;
	public UserInfo userInfo;
	public int offsetY;
	public String versionName;
	public String channelName;
	public String accountName;
	public String accountName2;
	public String ggtRights;
	public String ggtRightsEndDate;
	private LocationClient mLocClient;
	/**
	 * Last parsed quote; parseResponse reuses it for the same code and setAccount replaces it when
	 * the stock changes.
	 */
	public static ChartState cachedResponse = new ChartState();

	/**
	 * With keep-alive and push on, any running message service is stopped, then started again, and
	 * the group is handed to it.
	 */
	public void startMsgService(ViewGroupBase viewPage) {
		if (config.keepAlive
				&& AppState.getInstance().autoPushMsg) {

			if (serviceIntent != null || // 启动过后台服务但是没停止服务
					isServiceRunning(activity,
							tztMsgService.class.getName())) {
				stopMessageService();
			}

			autoStart = true;
			serviceIntent = new Intent();
			serviceIntent.setClass(activity, tztMsgService.class);
			activity.startService(serviceIntent);

			tztMsgService.setCurrentViewGroup(viewPage);
			System.out.println("TztPushMsg Rc.StartMsgService()");

		}
	}

	/**
	 * Reads the info host and port. The host gets a trailing '&' ("a.b" becomes "a.b&"), and
	 * portText is the configured port plus '&'. keepPort puts the previous port back, and a
	 * negative port becomes 7778.
	 */
	public void loadServerConfig(ServerConfig c) {
		c.host = getSystemSettings().getSetting(
				"tztZxHost",
				0);
		if (!c.host.endsWith("&")) {
			c.host = c.host + "&";
		}
		c.address = c.host;
		int npt = c.port;
		c.port = AppUtil.parseInt(getSystemSettings().getSetting(
				"tztZxPort",
				0));
		c.portText = c.port + "&";
		if (c.keepPort) {
			c.port = npt;
		}

		if (c.port < 0) {
			c.port = 7778;
		}
	}

	/**
	 * Hong Kong connect rights and their end date from the answer; missing fields give "".
	 */
	public void loadRightsInfo(LinkRequest linkRequest) {
		if (linkRequest != null) {
			ggtRights = linkRequest.answer.get("Ggt_Rights", "");
			ggtRightsEndDate = linkRequest
					.answer.get("Ggt_RightsEndDate", "");
		}
	}

	public synchronized void onAccountLoaded(LinkRequest linkRequest, PageView pageView) {

	}

	/** A page is loaded: true while no popup covers the view, else its refresh waits. */
	public boolean onFormLoaded(View view) {
		// True while no popup covers the view; the caller's refresh waits otherwise.
		return isViewFree(view);
	}

	/**
	 * Phones: asking for the page already on screen is ignored; outside a login state, unsupported
	 * codes store the key and open the mobile login, and all other codes go to the group. Pads go
	 * through several login gates in turn before opening anything.
	 */
	public void dispatchMenuClick(PageView s, View menu, SessionState session, Bounds viewGroup,
								  int keyId, String ipAddress, boolean isTrade, boolean isBlocking) {
		ViewGroupBase parent = unwrapGroup(menu);

		if (config.enabled) {

			if (parent != null) {
				// Only the key equal to config.pageSize is checked for being shown already.
				if (keyId == config.pageSize) {
					View view = parent.findChildByTag(keyId);
					int tag = 0;
					if (view instanceof CommInfoView) {
						tag = ((CommInfoView) view).pageInfo.pageId;
					} else if (view instanceof TradeGridPage) {
						tag = ((TradeGridPage) view).pageInfo.pageId;
					}
					if (tag == keyId) {
						return;
					}
				}


				if (isNotLoginState() && !forceFlag && !isSupportedCode(keyId)) {
					setSavedOrientation(keyId);
					openTradePage(s);
				} else {

					parent.onPageItemClick(session, menu, keyId, ipAddress, isTrade, isBlocking);
				}
			}
			return;

		} else {


			if (parent != null) {
				boolean needPopup = false;
				int code = keyId;
				// Keys above 10000 that shouldHandleKey accepts drop their last digit and open as
				// a popup page: 10710 becomes 1071.
				if (keyId > 10000 && shouldHandleKey(keyId)) {
					code = keyId / 10;
					needPopup = true;
				}
				// Gates in order: unsupported code opens the mobile login; a trade function while
				// not logged in opens 2050; a 4000 group code with the group closed opens 4020; a
				// market code with its gate closed opens 4691. Each stores the key first.
				if (!isSupportedCode(code) && !forceFlag && !isRestrictedKind()) {
					// 没登陆
					setSavedOrientation(keyId);
					openTradePage(s);
				} else if (isFunctionAvailable(code, 0) && !tradeLoggedIn) {
					// 是否有交易权限
					setSavedOrientation(keyId);
					showPopup(2050, null, null,
							parent);
				} else if (isTradeCode(code) && !group4000Enabled) {
					// 是否有四千权限
					setSavedOrientation(keyId);
					showPopup(
							4020, null, null, parent);
				} else if (isMarketCode(code) && !cancelPending) {
					// 是否有行情权限
					setSavedOrientation(code);
					showPopup(4691, null, null,
							parent);
				} else {
					// 当key等于二级菜单主key时
					if (code > 10000 && shouldHandleKey(code)) {
						int subKey = code / 10;
					} else if (needPopup) {
						// Popup-page keys: each opens its URL or view in the pad group and sets
						// its title.
						switch (code) {
							case 1061:
								((PadViewGroup) parent).openUrlPage("tztdgzqcftrooturl", 1061);
								((PadViewGroup) parent)
										.setTitle("财富通");
								break;
							case 1071:
								// 1071 loads only when the HTTP server parameter is set.
								if (!AppUtil
										.isEmpty(AppUtil
												.getParam(
														"PARAM_HTTPServer",
														false))) {
									((PadViewGroup) parent).pendingUrl = null;
									((PadViewGroup) parent)
											.loadUrlPage("tztdgzqcftrooturl", 1061, true);
									((PadViewGroup) parent)
											.setTitle("财富通");
								}
								break;
							case 1072:
								((PadViewGroup) parent)
										.openUrlPage("tztdgzqcfthudongurl",
												1072);
								((PadViewGroup) parent)
										.setTitle("TQ互动");
								break;
							case 1630:
								((PadViewGroup) parent).showWebPage(code);
								((PadViewGroup) parent)
										.setTitle("投资快速");
								break;
							case 1962:
								((PadViewGroup) parent).showWebPage(code);
								((PadViewGroup) parent)
										.setTitle("我的炒跟");
								break;
							case 2005:

								showPopup(code, null, null,
										unwrapGroup(menu));
								break;
							// Stock trade keys open the trade page and select tab 2103.
							case 2103:
							case 2104:
							case 2151:
							case 2152:
							case 12319:
								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showStockTrade(code);
								((PadViewGroup) parent)
										.getTabBar(((PadViewGroup) parent).currentTab)
										.select(((PadViewGroup) parent).tabIndex,
												String.valueOf(2103));
								break;
							case 2117:
								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showQueryPage(code);
								break;
							case 4001:
							case 4002:
								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showCreditTrade(code);
								((PadViewGroup) parent)
										.getTabBar(((PadViewGroup) parent).currentTab)
										.select(((PadViewGroup) parent).tabIndex,
												String.valueOf(4001));
								break;
							case 4015:

								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showCreditPage(code);
								break;
							case 4026:
								((PadViewGroup) parent)
										.showCreditPage(code);
								((PadViewGroup) parent)
										.setTitle("担保品划转");
								break;
						}
					}
					else {

						// 针对首逻辑页做的特殊处理
						View v = parent.findChildByTag(code);
						if (v instanceof MyScrollView) {
							v = ((MyScrollView) v).contentView;
						}

						// With no child for the code, column 2116 falls back to the 2100 child,
						// and column 2001 shows the menu and returns.
						if (v == null) {
							if (session.columnIndex == 2116) {
								v = parent.findChildByTag(2100);
								if (v instanceof MyScrollView) {
									v = ((MyScrollView) v).contentView;
								}
							} else if (session.columnIndex == 2001) {
								if (parent != null) {
									((PadViewGroup) parent).showMenu(AppUtil.menuCode, false);
								}
								return;
							}
						}
						// A data page found for the code is set inactive.
						if (v instanceof DataCallback) {
							((DataCallback) v).setActive(false);
						}

					}
				}
			}
		}

	}

	/**
	 * Record 30 holds blocks "start=[id]\r\n...end=[id]". The block of packetId is removed and the
	 * new segment is appended at the end: saving "new" for 5 over "start=[5]\r\noldend=[5]" leaves
	 * "start=[5]\r\nnewend=[5]". Without an end marker everything from the start marker on is
	 * dropped.
	 */
	public void saveSegment(String segment, int packetId) {
		try {
			RequestPacket sendData = new RequestPacket(30, false);
			byte[] receiveData = sendData.readAll();
			// 保存分段处理内容
			try {
				sendData = new RequestPacket(30,
						true);
			}

			catch (Exception e) {
			}
			String dataString = "";
			String startString = "start=[" + packetId + "]\r\n";
			String endString = "end=[" + packetId + "]";

			// 接收文件内容
			if (receiveData != null) {
				dataString = new String(receiveData);

				int i = dataString.indexOf(startString);
				if (i >= 0) {
					int j = dataString.indexOf(endString);
					if (j >= 0) {
						dataString = dataString.substring(0, i)
								+ dataString.substring(j + endString.length(),
										dataString.length());
					} else {
						dataString = dataString.substring(0, i);
					}
				}
			}
			dataString = dataString + startString + segment + endString;

			sendData.write(dataString.getBytes());
			sendData.close();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	public synchronized void sendNotice(String notice, boolean isForce) {
		try {
			// 头部换行符处理
			if (notice.endsWith("\r\n\r\n")) {
				// A notice ending in two CRLFs loses one.
				notice = notice.substring(0, notice.length() - 2);
			}
			if (notice.equals("\r\n"))
				notice = "";

			// A forced notice replaces the stored table; otherwise the stored table follows the
			// notice.
			String table = isForce ? "" : loadTechTable();

			// 超过50行时只保留前49行
			if (LinkRequest.countChar(table, 13) >= 50) {
				// Fifty or more CRs keep only the first 49 lines.
				String s = table;
				table = "";
				for (int i = 0; i < 49; i++) {
					int index = s
							.indexOf("\r\n");
					if (index >= 0) {
						table = table
								+ s.substring(0, index + 2);
						s = s.substring(index + 2, s.length());
					}
				}
			}

			// Record 27 gets the notice followed by the kept table.
			notice = notice + table;
			RequestPacket sendData = new RequestPacket(27,
					false);
			try {
				sendData = new RequestPacket(27, true);
			}

			catch (Exception e) {
			}
			sendData.write(notice.getBytes());
			sendData.close();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * Writes "key,code,title|" for every entry with a positive code into the record numbered type.
	 * An empty result is written only with isSendAll, or when the list is empty and the stored
	 * list has at most one entry, so an empty list does not overwrite a saved one by accident.
	 */
	public void sendRecordList(Vector recordList, int type,
							   boolean isSendAll) {
		if (recordList != null) {
			try {
				String sendStr = "";
				MatchKey record = null;
				for (int i = 0; i < recordList.size(); i++) {
					record = (MatchKey) recordList.elementAt(i);
					// 取代码和预备参数
					if (record.code > 0) {
						sendStr = sendStr + record.key + ","
								+ record.code + "," + record.title + "|";
					}
				}

				// 防止发送空内容   isSendAll 为强制发送
				if (AppUtil.isEmpty(sendStr) && !isSendAll) {
					boolean listEmpty = recordList.size() <= 0;
					Vector myStockList = loadStockList(type);
					if (!listEmpty || myStockList.size() > 1) {
						return;
					}
				}

				RequestPacket sendData = new RequestPacket(type, true);
				sendData.write(sendStr.getBytes());
				sendData.close();
				return;
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		}

	}

	public void updateStockItem(boolean removeOnly, MatchKey item) {
		updateStockItem(removeOnly, item, activity);
	}

	/**
	 * The item is removed and, unless removeOnly, put back first; then the recent stocks go to
	 * record 24 and the self stocks to record 25. owner is not used.
	 */
	public void updateStockItem(boolean removeOnly, MatchKey item, Activity owner) {
		item.removeFrom(defaultSelfStocks);
		if (!removeOnly) {
			if (isNewestFirst()) {
				defaultSelfStocks.insertElementAt(item, 0);
			} else {
				defaultSelfStocks.addElement(item);
			}
		}
		getInstance().syncSelfStocks();
		getInstance().sendRecordList(defaultSelfStocks, 25, false);
	}

	/**
	 * Copies three columns per row, trimming the name; column 2 is kept only when it parses above
	 * 0: {" A ", "x", "-3"} becomes {"A", "x", "0"}.
	 */
	public void setCodeTable(String[][] rows) {
		if (rows != null) {
			int[] dims = {rows.length, 3};
			String[][] table = (String[][]) Array.newInstance(String.class, dims);
			for (int i = 0; i < rows.length; i++) {
				table[i][0] = rows[i][0].trim();
				table[i][1] = rows[i][1];
				try {
					table[i][2] = AppUtil.parseInt(rows[i][2]) > 0 ? rows[i][2] : "0";
				} catch (Exception e) {
				}
			}
			accountRows = table;
			return;
		}
	}

	/**
	 * Row 0 is a header and is skipped. Column 0 of the result is the row's last column (trimmed),
	 * and column 1 the code without any prefix up to its first '.', changed in place in rows as
	 * well. Column 2 is values[i - 1], or "0" when values is missing or short: {"SH.600000", "x",
	 * "Name"} becomes {"Name", "600000", "0"}.
	 */
	public void setCodeTable(String[][] rows, String[] values) {
		if (rows != null) {
			int[] dims = {rows.length - 1, 3};
			String[][] table = (String[][]) Array.newInstance(String.class, dims);
			for (int i = 1; i < rows.length; i++) {
				table[i - 1][0] = rows[i][rows[0].length - 1].trim();
				int index = rows[i][0].indexOf(".");
				if (index >= 0) {
					// 去掉代码中点号之前的部分
					String[] row = rows[i];
					String code = rows[i][0];
					index++;
					row[0] = code.substring(index, rows[i][0].length());
				}
				table[i - 1][1] = rows[i][0];
				String value = "0";
				int valueIndex = i - 1;
				try {
					value = values[valueIndex];
				} catch (Exception e) {
				}
				table[i - 1][2] = value;
			}
			accountRows = table;
			return;
		}
	}

	public boolean canOpenPage(int pageId, LinkRequest linkRequest) {
		// A page may load when the build is a pad, the page is not a trade code, the current page
		// is available as type 1, or it is 1599; and in every case the pending request must not be
		// busy.
		return (!config.enabled || !isTradeCode(pageId) || isFunctionAvailable(AppUtil.currentPageCode, 1) || pageId == 1599)
				&& (linkRequest == null || !linkRequest.busy);
	}

	/**
	 * True when a login is needed: a pad, an unsupported code and no forceFlag. Unless silent, it
	 * closes any popup and opens the mobile login for the group's current MainPage.
	 */
	public boolean checkTradeLogin(int pageId, boolean silent, ViewGroupBase base) {
		boolean needLogin;
		if (!config.enabled && !isSupportedCode(pageId) && !forceFlag) {
			if (!silent) {
				if (popupWindow != null) {
					closePopup();
				}
				openTradePage((MainPage) base.currentView);
			}
			needLogin = true;
		} else {
			needLogin = false;
		}
		return needLogin;
	}

	/** The view is embedded (no popup page covers it): the quote search keeps the system keyboard. */
	public boolean isEmbedded(View view) { return isViewFree(view); }
	/** A page of the view group's page stack, as the quote detail page creates its content and bar. */
	public View createView(Activity activity, View group, int page, Bounds bounds, boolean load, boolean checkLogin) { return unwrapGroup(group).dispatcher.createView(activity, group, page, bounds, load, checkLogin); }

	/**
	 * A view counts as free unless popups are enabled, it belongs to a group and a popup is
	 * showing.
	 */
	public boolean isViewFree(View view) {
		boolean free = true;
		if (popupEnabled) {
			ViewGroupBase base = unwrapGroup(view);
			if (base != null && isPopupShowing()) {
				free = false;
			}
		}
		return free;
	}

	/**
	 * Build 2800 phones give pages without a grid or menu option, and that are not web pages, the
	 * nine-grid background; build 2000 phones paint 50523 and 1206 light grey. It returns false
	 * when it changes nothing.
	 */
	public boolean applyPageBackground(ViewGroupBase base, int pageId, View view) {
		boolean applied = true;
		if (config.padding == 2800 && config.enabled && !config.checkOption(pageId) && !isVisibleMenu(pageId)
				&& !isWebPage(pageId)) {
			view.setBackgroundResource(AppUtil.getDrawableId(activity, "tzt_ninegridbgimg"));
		} else if (config.padding == 2000 && config.enabled && (pageId == 50523 || pageId == 1206)) {
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		} else {
			applied = false;
		}
		return applied;
	}

	public synchronized boolean updateResponse(LinkRequest linkRequest, int columnIndex) {
		// Always true; the parsed quote replaces the cache.
		cachedResponse = parseResponse(linkRequest, columnIndex);
		return true;
	}

	/**
	 * Same test as isRecordValid.
	 */
	public boolean containsItem(MatchKey item) {
		return item != null && !AppUtil.isEmpty(defaultSelfStocks) && item.containsIn(defaultSelfStocks);
	}

	/**
	 * A missing key gives the default; a present value is true when it ends in "1".
	 */
	public boolean getFlag(String section, String key, boolean defaultValue) {
		return !AppUtil.isEmpty(textOrFallback(section, key, ""))
				? textOrFallback(section, key, "").endsWith("1") : defaultValue;
	}

	/**
	 * Fills the request in place with paging, grid and account fields and returns null. The
	 * account is the user's fund account, replaced by currentAccount's while logged in to trade,
	 * and defaultAccount when both are empty. Failures are logged.
	 */
	public byte[] buildQueryRequest(LinkRequest linkRequest, String grid, int direction, int maxCount) {
		try {
			int count = maxCount < 0 ? 0 : maxCount;
			linkRequest.clear();
			linkRequest.put("StartPos", "0");
			linkRequest.put("MaxCount", String.valueOf(count));
			linkRequest.put("ErrorNo", "0");
			linkRequest.put("Grid", grid);
			linkRequest.put("Direction", String.valueOf(direction));
			if (direction == 0) {
				// Direction 0 also asks for volume.
				linkRequest.put("Volume", "1");
			}
			linkRequest.put("AccountType", "10");
			String account;
			if (userInfo != null && !AppUtil.isEmpty(userInfo.get("fund_account"))) {
				account = userInfo.get("fund_account");
			} else {
				account = "";
			}
			if (tradeLoggedIn) {
				account = currentAccount.account;
			}
			linkRequest.put("Account", AppUtil.isEmpty(account) ? defaultAccount : account);
			linkRequest.put("price", AppUtil.isEmpty(pid) ? userInfo.get("pid") : pid);
			linkRequest.put("Title", "QBA");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Rows come from the AccountList answer; each label is "name(code)" from columns 1 and 0, and
	 * the selector gets the labels on the UI thread. Without the field the result is null.
	 */
	public String[][] parseAccountList(AccountSelector selector, LinkRequest linkRequest) {
		String[][] rows = null;
		String accountList = linkRequest.answer.get("AccountList");
		if (accountList != null) {
			rows = LinkRequest.splitLines(accountList, LinkRequest.countChar(accountList, 13));
			String[] labels = new String[rows.length];
			for (int i = 0; i < rows.length; i++) {
				labels[i] = rows[i][1] + "(" + rows[i][0] + ")";
			}
			activity.runOnUiThread(new AccountListTask(this, selector, labels));
			return rows;
		}
		return rows;
	}

	/**
	 * The first non-loopback address of any interface, which may be IPv6; null when there is none
	 * or the list fails.
	 */
	public String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress address = inetAddresses.nextElement();
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			Logger.log("WifiPreference IpAddress", e.toString());
		}
		return null;
	}

	/**
	 * Null when the Wi-Fi info cannot be read.
	 */
	public String getMacAddress() {
		String mac = null;
		try {
			mac = ((WifiManager) activity.getSystemService("wifi")).getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		return mac;
	}

	public boolean isSpecialVersion() {
		boolean special;
		switch (config.padding) {
			case 2700:
				special = true;
				break;
			default:
				special = false;
				break;
		}
		return special;
	}

	/**
	 * Closes the soft keyboard for each registered edit field that is attached to a window.
	 */
	public void hideKeyboard() {
		if (editTextList != null && editTextList.size() > 0) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				for (int i = 0; i < editTextList.size(); i++) {
					final EditText editText = (EditText) editTextList.get(i);
					if (editText != null && editText.getWindowToken() != null) {
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								0);
					}
				}
			}
		}
	}

	/**
	 * Reads record 35 and takes four settings from it: trade rule (-1), account protection (1),
	 * protect time (0) and file CRC (0) when the keys are missing. The raw text is returned, ""
	 * when empty.
	 */
	public String loadSystemSettings() {
		String result = "";
		try {
			RequestPacket sendData = new RequestPacket(
					35, false);
			byte[] tableByte = sendData.readAll();
			sendData.close();
			if (tableByte != null && tableByte.length > 0) {
				result = new String(tableByte);
				tradeRuleFlag = getIntOrDefault(result, "jiaoyishuoding",
						-1);
				accountProtectFlag = getIntOrDefault(result, "zhanghaobaohu",
						1);
				protectTime = getIntOrDefault(result, "baohutime",
						0);
				fileCrc = getIntOrDefault(result,
						"filedownloadcrc", 0);
			} else {
				result = "";
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return result;
	}

	public String getToday() {
		Date date = new Date();
		// Local date as eight digits, year, month, day.
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * Stops the location client only when it is running.
	 */
	public void stopLocation() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	public boolean isClassicVersion() {
		boolean classic;
		switch (config.padding) {
			case 1502:
			case 1600:
			case 1602:
			case 2000:
			case 2400:
			case 3100:
			case 3400:
			case 3500:
				classic = true;
				break;
			default:
				classic = false;
				break;
		}
		return classic;
	}

	/**
	 * Record 22 holds the key of the current welcome image. The URL setting is chosen by width: on
	 * phones 533 px and up, 480 and up, or smaller; on pads up to 600, up to 1024, or larger. The
	 * old key (or "0") is appended, and the answer "imageUrl|key" is fetched; a new key downloads
	 * the image into record 23 and stores the key.
	 */
	public void loadWelcomeImage() {
		RequestPacket sendData = new RequestPacket(22,
				false);
		String oldKey = "";
		try {
			oldKey = sendData.readString(0, sendData.length());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// columnCount holds the screen height in pixels from initDisplayMetrics, and dpToPx scales
		// it again.
		int width = dpToPx(columnCount);

		{
			String url = null;
			if (config.enabled) {
				if (width >= 533) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl800",
							1);
				} else if (width >= 480) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl480",
							1);
				} else {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl320",
							1);
				}
			} else {
				if (width <= 600) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl600",
							1);
				} else if (width <= 1024) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl1024",
							1);
				} else {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl1280",
							1);
				}
			}
			if (!AppUtil.isEmpty(url)) {
				if (oldKey.equals("")) {
					url = url + "0";
				} else {
					url = url + oldKey;
				}
				url = AppUtil.fetchText(url);
				if (!url.equals("")) {
					String reTid[] = url.split("\\|");
					if (reTid != null && reTid.length > 1
							&& !reTid[1].equals(oldKey)) {
						Bitmap _bmp = AppUtil.loadBitmap(reTid[0]);
						if (_bmp != null) {
							try {
								AppUtil.saveBitmap(23, _bmp);
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								sendData.writeString(reTid[1]);
								sendData.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	public boolean isSpecialPage(int mode){
		// Only builds 2100 and 2101, and only mode 2162.
		if(config.padding == 2100 || config.padding == 2101){
			if(mode == 2162){
				return true;
			}
		}
		return false;
	}

	/**
	 * Build 1200 uses the alternative size; every other build the default.
	 */
	public int getSizeForMode(int mode) {
		int size;
		switch (config.padding) {
			case 1200:
				size = AppUtil.altSize;
				break;

			case 3100:
				size = AppUtil.defaultSize;
				break;

			default:
				size = AppUtil.defaultSize;
				break;
		}
		return size;
	}

	/**
	 * Record 32 as text, "" when empty or on failure.
	 */
	public String loadSavedText() {
		try {
			RequestPacket sendData = new RequestPacket(32, false);
			byte[] tableByte = sendData.readAll();
			sendData.close();
			if (tableByte != null && tableByte.length > 0) {
				return new String(tableByte);
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Builds 1600 to 1602, 1300 and 1202 start not ready.
	 */
	public void updateReadyFlag() {
		if (config.padding == 1600 || config.padding == 1601 || config.padding == 1602
				|| config.padding == 1300 || config.padding == 1202) {
			ready = false;
		} else {
			ready = true;
		}
	}

    public String[] textArray;
    public Component component;
    public int viewType;
    public int headerHeight;
    public int footerHeight;
    public String accountText;
    public String codeText;
    public String nameText;
    public ArrayList dataList;
    public int selectedIndex;
    public String titleText;
    public String messageText;
    public String urlText;
    public boolean firstRun;
    public boolean needRestart;

    /**
     * Builds any missing server config the config enables, reads record 33 over them, and then
     * points each enabled AppUtil channel at its address, creating the channel when it is missing.
     * An empty record writes the current values through saveAddressConfig; a record whose text is
     * empty returns before the channels are set. Read errors are swallowed.
     */
    public void refreshAddresses() {
        String cfg;

        byte result[];

        try {

            if ((config.showIcon) && (this.firstGroup == null)) {
                this.firstGroup = new ServerConfig(3);
                this.runAction(3, this.firstGroup);
            }
            if ((config.isSupported()) && (this.hqAddress == null)) {
                this.hqAddress = new ServerConfig(0);
                this.runAction(0, this.hqAddress);
            }
            if ((config.hasOptionA()) && (this.jyAddress == null)) {
                this.jyAddress = new ServerConfig(1);
                this.runAction(1, this.jyAddress);
            }
            if ((config.hasOptionB()) && (this.zxAddress == null)) {
                this.zxAddress = new ServerConfig(2);
                this.runAction(2, this.zxAddress);
            }

            // Record 33 holds the saved server address settings
            RequestPacket store = new RequestPacket(33, false);
            result = store.read();

            store.close();

            if (result == null || result.length <= 0) {
                this.saveAddressConfig();
            } else {
                cfg = new String(result);
                if (AppUtil.isEmpty(cfg))
                    return;

                Logger.log("AddressConfig", "========GetAddressConfig()\r\n" + cfg);

                if (config.isSupported()) {
                    // Quote address: forced port flag, common address (default the current whole
                    // address) ending in '&', optional and typed addresses, port (default 7778)
                    // and common port.
                    this.hqAddress.forcePort = this.checkFlag(cfg, "forcehqaddressport");
                    this.hqAddress.commAddress = this.textOrFallback(cfg, "commhqaddress", this.hqAddress.wholeAddress);
                    if (!this.hqAddress.commAddress.endsWith("&")) {
                        this.hqAddress.commAddress = this.hqAddress.commAddress + "&";
                    }
                    this.hqAddress.wholeAddress = this.hqAddress.commAddress;
                    Logger.log("RefreshAddress", "Rc#AddressConfig:GetAddressConfig,HoleAddress=" + this.hqAddress.commAddress);
                    this.hqAddress.qzAddress = this.textOrFallback(cfg, "qzhqaddress", "");
                    this.hqAddress.inputAddress = this.textOrFallback(cfg, "inputhqaddress", "");
                    this.hqAddress.port = this.getIntOrDefault(cfg, "hqport", 7778);
                    this.hqAddress.commPort = this.textOrFallback(cfg, "commhqport", this.hqAddress.port + "");
                    this.hqAddress.update();
                }
                if (config.showIcon) {
                    // The first group keeps its current address and port when the record has none.
                    this.firstGroup.forcePort = this.checkFlag(cfg, "forcejhaddressport");
                    this.firstGroup.commAddress = this.textOrFallback(cfg, "commjhaddress", this.firstGroup.commAddress);
                    if (!this.firstGroup.commAddress.endsWith("&")) {
                        this.firstGroup.commAddress = this.firstGroup.commAddress + "&";
                    }
                    this.firstGroup.wholeAddress = this.firstGroup.commAddress;
                    this.firstGroup.qzAddress = this.textOrFallback(cfg, "qzjhaddress", "");
                    this.firstGroup.inputAddress = this.textOrFallback(cfg, "inputjhaddress", "");
                    this.firstGroup.port = this.getIntOrDefault(cfg, "jhport", this.firstGroup.port);
                    this.firstGroup.update();
                }
                if (config.hasOptionA()) {
                    this.jyAddress.forcePort = this.checkFlag(cfg, "forcejyaddressport");
                    // Trade and info addresses fall back to the quote group's whole address.
                    this.jyAddress.commAddress = this.textOrFallback(cfg, "commjyaddress", this.hqAddress.wholeAddress);
                    if (!this.jyAddress.commAddress.endsWith("&")) {
                        this.jyAddress.commAddress = this.jyAddress.commAddress + "&";
                    }
                    this.jyAddress.wholeAddress = this.jyAddress.commAddress;
                    this.jyAddress.qzAddress = this.textOrFallback(cfg, "qzjyaddress", "");
                    this.jyAddress.inputAddress = this.textOrFallback(cfg, "inputjyaddress", "");
                    this.jyAddress.port = this.getIntOrDefault(cfg, "jyport", 7778);
                    this.jyAddress.commPort = this.textOrFallback(cfg, "commjyport", this.jyAddress.port + "");
                    this.jyAddress.update();
                }

                if (config.hasOptionB()) {
                    this.zxAddress.forcePort = this.checkFlag(cfg, "forcezxaddressport");
                    this.zxAddress.commAddress = this.textOrFallback(cfg, "commzxaddress", this.hqAddress.wholeAddress);
                    if (!this.zxAddress.commAddress.endsWith("&")) {
                        this.zxAddress.commAddress = this.zxAddress.commAddress + "&";
                    }
                    this.zxAddress.wholeAddress = this.zxAddress.commAddress;
                    this.zxAddress.qzAddress = this.textOrFallback(cfg, "qzzxaddress", "");
                    this.zxAddress.inputAddress = this.textOrFallback(cfg, "inputzxaddress", "");
                    this.zxAddress.port = this.getIntOrDefault(cfg, "zxport", 7778);
                    this.zxAddress.commPort = this.textOrFallback(cfg, "commzxport", this.zxAddress.port + "");
                    this.zxAddress.update();
                }
            }
        } catch (Exception ex) {
        }

        // An existing channel is re-pointed; a new one gets the group's type and the connection
        // type. jhRequestInit goes back to false so closeLinks may close the new channel.
        if (config.showIcon) {
            if (AppUtil.jhNetwork != null) {
                AppUtil.jhNetwork.setAddress(this.firstGroup.getAddress("GetAddressConfig()"));
            } else {
                this.jhRequestInit = false;
                AppUtil.jhNetwork = new TztNetWork.Channel(MainApplication.getContext(),
                        this.firstGroup.getAddress("GetAddressConfig()"), this.firstGroup.getType(), connectionType);
            }
        }

        if (config.isSupported()) {
            if (AppUtil.hqNetwork != null) {
                AppUtil.hqNetwork.setAddress(this.hqAddress.getAddress("GetAddressConfig()"));
            } else {
                AppUtil.hqNetwork = new TztNetWork.Channel(MainApplication.getContext(),
                        this.hqAddress.getAddress("GetAddressConfig()"), this.hqAddress.getType(), connectionType);
            }
        }

        if (config.hasOptionA()) {
            if (AppUtil.jyNetwork != null) {
                AppUtil.jyNetwork.setAddress(this.jyAddress.getAddress("GetAddressConfig()"));
            } else {
                AppUtil.jyNetwork = new TztNetWork.Channel(MainApplication.getContext(),
                        this.jyAddress.getAddress("GetAddressConfig()"), this.jyAddress.getType(), connectionType);
            }
        }

        if (config.hasOptionB()) {
            if (AppUtil.zxNetwork != null) {
                AppUtil.zxNetwork.setAddress(this.zxAddress.getAddress("GetAddressConfig()"));
            } else {
                AppUtil.zxNetwork = new TztNetWork.Channel(MainApplication.getContext(),
                        this.zxAddress.getAddress("GetAddressConfig()"), this.zxAddress.getType(), connectionType);
            }
        }
    }

    /**
     * Writes the same keys refreshAddresses reads, one section per enabled group, into record 33;
     * the first group has no common port key.
     */
    public void saveAddressConfig() {
        try {
            RequestPacket config = new RequestPacket(33, false);
            try {
                config = new RequestPacket(33, true);
            } catch (Exception e) {

            }
            String cfg = "";
            if (this.config.isSupported()) {
                cfg = cfg + "forcehqaddressport=" + (this.hqAddress.forcePort ? "1" : "0") + "\r\n";
                cfg = cfg + "qzhqaddress=" + this.hqAddress.qzAddress + "\r\n";
                cfg = cfg + "inputhqaddress=" + this.hqAddress.inputAddress + "\r\n";
                cfg = cfg + "commhqaddress=" + this.hqAddress.commAddress + "\r\n";
                cfg = cfg + "hqport=" + this.hqAddress.port + "\r\n";
                cfg = cfg + "commhqport=" + this.hqAddress.commPort + "\r\n";
            }
            if (this.config.showIcon) {
                cfg = cfg + "forcejhaddressport=" + (this.firstGroup.forcePort ? "1" : "0") + "\r\n";
                cfg = cfg + "qzjhaddress=" + this.firstGroup.qzAddress + "\r\n";
                cfg = cfg + "inputjhaddress=" + this.firstGroup.inputAddress + "\r\n";
                cfg = cfg + "commjhaddress=" + this.firstGroup.commAddress + "\r\n";
                cfg = cfg + "jhport=" + this.firstGroup.port + "\r\n";
            }
            if (this.config.hasOptionA()) {
                cfg = cfg + "forcejyaddressport=" + (this.jyAddress.forcePort ? "1" : "0") + "\r\n";
                cfg = cfg + "qzjyaddress=" + this.jyAddress.qzAddress + "\r\n";
                cfg = cfg + "inputjyaddress=" + this.jyAddress.inputAddress + "\r\n";
                cfg = cfg + "commjyaddress=" + this.jyAddress.commAddress + "\r\n";
                cfg = cfg + "jyport=" + this.jyAddress.port + "\r\n";
                cfg = cfg + "commjyport=" + this.jyAddress.commPort + "\r\n";
            }
            if (this.config.hasOptionB()) {
                cfg = cfg + "forcezxaddressport=" + (this.zxAddress.forcePort ? "1" : "0") + "\r\n";
                cfg = cfg + "qzzxaddress=" + this.zxAddress.qzAddress + "\r\n";
                cfg = cfg + "inputzxaddress=" + this.zxAddress.inputAddress + "\r\n";
                cfg = cfg + "commzxaddress=" + this.zxAddress.commAddress + "\r\n";
                cfg = cfg + "zxport=" + this.zxAddress.port + "\r\n";
                cfg = cfg + "commzxport=" + this.zxAddress.commPort + "\r\n";
            }
            Logger.log("AddressConfig", "========SaveAddressConfig()\r\n" + cfg);
            byte encrypt[] = cfg.getBytes();
            config.write(encrypt);
            config.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    public void syncSelfStocks() {
        // Writes the recent stocks to record 24 (no forced write of an empty list).
        this.sendRecordList(recentMessages, 24, false);
    }

    public void loadSelfStocks() {
        // Reads record 24 into the recent stocks.
        this.recentMessages = this.loadStockList(24);
    }

    public void resetSelfStocks() {
        // Clears the recent stocks and forces the empty list into record 24.
        this.recentMessages = new Vector();
        this.sendRecordList(recentMessages, 24, true);
    }

    /**
     * The defaultselfstock setting is turned into rows by making each "|" a line end and each ","
     * a field separator. The self stocks are replaced by the configured entries only when both
     * lists have the same size and every configured second field matches some entry's key, which
     * puts them in the configured order. Record 25 is written in every case.
     */
    public void syncDefaultStocks() {
        if (AppState.defaultSelfStocks != null) {
            String stocks = getSystemSettings().getValue("defaultselfstock", 0);
            if (!AppUtil.isEmpty(stocks)) {
                int itemSize = LinkRequest.countChar(stocks, '|');
                stocks = stocks.replace("|", "|\r\n");
                stocks = stocks.replace(",", "|");
                String item[][] = LinkRequest.splitLines(stocks, itemSize);
                // Replace the list only when the configured defaults hold exactly the same codes
                if (item.length == AppState.defaultSelfStocks.size()) {
                    int match = 0;
                    for (int i = 0; i < item.length; i++) {
                        boolean find = false;
                        for (int j = 0; j < AppState.defaultSelfStocks.size(); j++) {
                            if (item[i][1].equals(((MatchKey) AppState.defaultSelfStocks.elementAt(j)).key)) {
                                find = true;
                                break;
                            }
                        }
                        if (find)
                            match++;
                    }
                    if (item.length == match) {
                        AppState.defaultSelfStocks = new Vector();
                        for (int i = 0; i < item.length; i++)
                            AppState.defaultSelfStocks.add(new MatchKey(item[i][0], item[i][1], item[i][2]));
                    }
                }
            }
        }
        this.sendRecordList(defaultSelfStocks, 25, false);
    }

    public void loadDefaultStocks() {
        this.defaultSelfStocks = this.loadStockList(25);
    }

    /**
     * Fills the Shanghai/Shenzhen defaults only while the list is empty: each "a,b,c" line of
     * defaulthushenstock becomes an entry, lines with fewer than 3 fields are skipped, and builds
     * 1600 and 1602 pass the list to removeFrom before each add.
     */
    public void loadHushenStocks() {

        if(AppUtil.isEmpty(AppState.hushenStocks))
        {
            AppState.hushenStocks = new Vector();
            String stock = getSystemSettings().getValue("defaulthushenstock", 0);
            if (!AppUtil.isEmpty(stock)) {
                stock = AppUtil.normalizeList(stock);
                stock = stock.replace(",", "|");


                int itemSize = LinkRequest.countChar(stock, '\r');
                String item[][] = LinkRequest.splitLines(stock, itemSize);

                for (int i = 0; i < item.length; i++) {
                    if (item[i] == null || item[i].length < 3)
                        continue;
                    MatchKey message = new MatchKey(item[i][0], item[i][1], item[i][2]);
                    if (AppState.config.padding == 1600
                            || AppState.config.padding == 1602)
                        message.removeFrom(AppState.hushenStocks);
                    AppState.hushenStocks.add(message);
                }
            }
        }
    }

    /**
     * Same as loadHushenStocks for the defaulusstock setting.
     */
    public void loadUsStocks() {

        if(AppUtil.isEmpty(AppState.usStocks)) {
            AppState.usStocks = new Vector();
            String stock = getSystemSettings().getValue("defaulusstock", 0);
            if (!AppUtil.isEmpty(stock)) {
                stock = AppUtil.normalizeList(stock);
                stock = stock.replace(",", "|");

                int itemSize = LinkRequest.countChar(stock, '\r');
                String item[][] = LinkRequest.splitLines(stock, itemSize);

                for (int i = 0; i < item.length; i++) {
                    if (item[i] == null || item[i].length < 3)
                        continue;
                    MatchKey message = new MatchKey(item[i][0], item[i][1], item[i][2]);
                    if (AppState.config.padding == 1600
                            || AppState.config.padding == 1602)
                        message.removeFrom(AppState.usStocks);
                    AppState.usStocks.add(message);
                }


            }
        }
    }

    /**
     * Same for the defaulganggustock setting.
     */
    public void loadHkStocks() {
        if(AppUtil.isEmpty(AppState.ganggStocks)) {
            AppState.ganggStocks = new Vector();
            String stock = getSystemSettings().getValue("defaulganggustock", 0);
            if (!AppUtil.isEmpty(stock)) {
                stock = AppUtil.normalizeList(stock);
                stock = stock.replace(",", "|");

                int itemSize = LinkRequest.countChar(stock, '\r');
                String item[][] = LinkRequest.splitLines(stock, itemSize);

                for (int i = 0; i < item.length; i++) {
                    if (item[i] == null || item[i].length < 3)
                        continue;
                    MatchKey message = new MatchKey(item[i][0], item[i][1], item[i][2]);
                    if (AppState.config.padding == 1600
                            || AppState.config.padding == 1602)
                        message.removeFrom(AppState.ganggStocks);
                    AppState.ganggStocks.add(message);
                }
            }
        }
    }

    public void resetDefaultStocks() {
        // Clears the self stocks and forces the empty list into record 25.
        this.defaultSelfStocks = new Vector();
        this.sendRecordList(defaultSelfStocks, 25, true);
    }

    /**
     * Puts the stored trace (record 14) before the in-memory buffer, writes the result back and
     * empties the buffer; after a failed write the merged buffer stays in memory.
     */
    public void flushTraceLog() {
        Logger.traceBuffer = this.readTraceLog() + Logger.traceBuffer;
        try {
            RequestPacket config = new RequestPacket(14, true);
            byte[] execute = Logger.traceBuffer.getBytes();
            config.write(execute);
            config.close();
            Logger.traceBuffer = "";
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    /**
     * Record 14 as text, "" when empty or on failure.
     */
    public static String readTraceLog() {
        try {
            RequestPacket config = new RequestPacket(14, false);
            byte result[] = config.read();
            config.close();
            if (result != null && result.length > 0) {
                return new String(result);
            }

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return "";
    }

    public static void clearTraceLog() {
        // Clears record 14 and the in-memory buffer.
        new RequestPacket(14, true).clear();
        Logger.traceBuffer = "";
    }

    /**
     * Record 37 as text, null when empty or on failure.
     */
    public String readSessionKey() {

        try {
            RequestPacket config = new RequestPacket(37, false);
            byte result[] = config.read();
            config.close();
            if (result != null && result.length > 0) {
                return new String(result);
            }

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Record 11. A stored value of 32 characters or fewer is erased. Without a usable value, the
     * default quote menu asset text is returned.
     */
    public String readCachedDeviceId() {
        String loginInfo = "";
        try {
            RequestPacket config = new RequestPacket(11, false);
            byte result[] = config.read();
            config.close();
            if (result != null && result.length > 0) {
                loginInfo = new String(result);
                // A stored value of 32 characters or fewer is discarded
                if (loginInfo != null && loginInfo.length() > 32) {
                    return loginInfo;
                }
                this.saveLoginInfo("");
                loginInfo = "";
            }

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        if (AppUtil.isEmpty(loginInfo))
            loginInfo = AppState.loadDefaultMenu();

        return loginInfo;
    }

    public boolean isPopupShowing() {
        // False when there is no popup.
        return (this.popupWindow != null && this.popupWindow.isShowing());
    }
    public String macAddress;

    /**
     * Reads the identifiers again on each call and returns "imei=...#3imsi=...#3", with "" for any
     * value that is missing.
     */
    public static String getImeiAndImsi() {
        TelephonyManager tel = null;
        try {
            tel = (TelephonyManager) activity.getSystemService("phone");
        } catch (Exception e) {
        }
        if (tel != null) {
            try {
                imsi = tel.getSubscriberId();
            } catch (Exception e) {
            }
            try {
                imei = tel.getDeviceId();
            } catch (Exception e) {
            }
        }
        String info = "imei=" + (imei == null ? "" : imei) + "#3imsi=" + (imsi == null ? "" : imsi) + "#3";
        return info;
    }

    /**
     * Refreshes the identifiers, model, OS version, IP and MAC when the telephony service is
     * there, and joins them as "key:value," pairs with the connection type. Builds 1500 to 1502
     * end with "IP=" followed by the mobile code, IP and MAC; others with "IP:" and the mobile
     * code.
     */
    public String getDeviceInfoString() {

        TelephonyManager tel = null;
        try {
            tel = (TelephonyManager) activity.getSystemService("phone");
        } catch (Exception e) {
        }
        if (tel != null) {
            try {
                imsi = tel.getSubscriberId();
            } catch (Exception e) {
            }
            try {
                imei = tel.getDeviceId();
            } catch (Exception e) {
            }
            try {
                phoneModel = Build.MODEL;
            } catch (Exception e) {
            }
            try {
                osVersion = android.os.Build.VERSION.RELEASE;
            } catch (Exception e) {
            }
            try {
                ipAddress = getLocalIpAddress();
            } catch (Exception e) {
            }
            try {
                macAddress = getMacAddress();
            } catch (Exception e) {
            }
        }
        String info = "mobilekind:android,"
                + "imei:" + (imei == null ? "" : imei) + ",imsi:" + (imsi == null ? "" : imsi)
                + ",phonekind:" + (phoneModel == null ? "" : phoneModel) + ",phoneve:" + (osVersion == null ? "" : osVersion)
                + ",ipadd:" + (ipAddress == null ? "" : ipAddress) + ",phonemac:" + (macAddress == null ? "" : macAddress)
                + ",connectiontype:" + connectionType
                + ",";
        if (AppState.config.padding == 1500
                || AppState.config.padding == 1501
                || AppState.config.padding == 1502) {
            info += "IP=" + AppState.mobileCode + "," + ipAddress
                    + "," + macAddress;
        } else {
            info += "IP:" + AppState.mobileCode + ",";
        }

        return info;
    }

    public static boolean sessionFlag = false;
    public int tickCount;
    public int viewMode;
    public boolean toastEnabled = false;
    public int maxLimit;
    public boolean needPhoneCode;
    public int selectItem;
    public boolean isCreate;
    public int fontSize = 14;
    private LocationClient mLocationClient;

    // 异步返回行情数据
    public synchronized ChartState parseResponse(LinkRequest request, int cycle) {
        // The cached quote is cleared first when it belongs to another stock.
        this.setAccount(FormBase.stockCode);
        ChartState chart = new ChartState();
        chart.setStockCode(FormBase.stockCode);
        long askPrices[] = null;
        try {
            // The WTAccount field is pipe-separated: a leading field that is skipped, the stock
            // name, then Base64 blocks and text fields in a fixed order; pos and index walk it one
            // field at a time.
            byte pData[] = request.answerData.getBytes("WTAccount");
            int len = pData == null ? -1 : pData.length;
            if (len >= 0) {
                int index = 0;
                int pos = 0;
                pos = pos + LinkRequest.indexOfPipe(pData, index) + 1;
                index = LinkRequest.indexOfPipe(pData, pos);
                // Full-width spaces (U+3000) are removed from the name.
                String stockData = new String(pData, pos, index - pos)
                        .replace("\u3000", "");
                chart.setStockName(stockData.toString());
                Logger.log("m_pStockData", "Action=" + request.action + ";m_pStockData=" + chart.getStockName());
                pos = index + 1;
                index = LinkRequest.indexOfPipe(pData, pos);
                // First Base64 block: byte 0 is the digit count (cdps), bytes 1 to 6 the stock
                // code, 4-byte values from byte 7 on.
                byte bRead[] = Base64.decode(pData, pos, index - pos,
                        Base64.DEFAULT);
                pos = index + 1;
                byte cdps = bRead[0];
                // A non-positive cycle argument takes cdps instead.
                if (cycle <= 0) {
                    cycle = cdps;
                }
                String stockCode = request.readString(bRead, 1, 6, false);
                chart.setStockCode(stockCode);
                // An earlier answer for the same code is reused, so fields this answer does not
                // carry keep their last values.
                if (cachedResponse != null
                        && !AppUtil.isEmpty(stockCode)
                        && stockCode.equals(cachedResponse.getStockCode())) {
                    chart = cachedResponse;
                    chart.setStockName(stockData.toString());
                    chart.setStockCode(stockCode);
                }
                chart.setStockType(FormBase.stockType);
                long prices[] = null;
                int offset = 7;
                int vol2 = 0;
                byte priceOffset = 0;
                String timeStr = "";
                // Non-group stocks use a 47-slot array; group kinds use 32 slots and the layout
                // further down.
                if (!isGroupCode(FormBase.stockType)) {
                    prices = new long[47];
                    offset = 7;
                    // The first 27 slots are 4-byte ints from byte 7 onward. Slot 5 goes through
                    // toUnsigned and slot 6 through readPrice, and the rest are read raw.
                    for (int i = 0; i < 27; i++) {
                        if (i == 6) {
                            prices[i] = request.readPrice(bRead, offset);
                        } else if (i == 5) {
                            prices[i] = request.toUnsigned(request.readBcdInt(bRead,
                                    offset, 4));
                        } else {
                            prices[i] = request.readBcdInt(bRead, offset,
                                    4);
                        }
                        offset += 4;
                    }
                    // After the 27 slots one 4-byte value is skipped; the next goes to slot 27,
                    // followed by one byte of price offset and a 2-byte time.
                    offset += 4;
                    vol2 += request.readBcdInt(bRead, offset, 4);
                    prices[27] = vol2;
                    offset += 4;
                    priceOffset = bRead[offset];
                    offset++;
                    timeStr = request.readTime(bRead, offset);
                    offset += 2;
                    prices[34] = request.readBcdInt(bRead, offset, 4);
                    offset += 4;
                    prices[35] = request.readBcdInt(bRead, offset, 4);
                    offset += 4;
                    prices[36] = request.readBcdInt(bRead, offset, 4);
                    offset += 4;
                    // 计算均价 (the amount over the volume; the record's own, read below, replaces it)
                    if (prices[5] != 0) {
                        // Average price as amount * 100 / volume * 10: amount 500 and volume 100
                        // give 5000.
                        prices[28] = (prices[6] * 100 / prices[5] * 10);
                    }
                    // 计算涨跌
                    if (prices[4] != 0 && prices[0] != 0) {
                        // Change is last minus previous close, 0 when either is missing.
                        prices[29] = (prices[4] - prices[0]);
                    } else {
                        prices[29] = 0;
                    }
                    // 计算涨跌幅,四舍五入
                    if (prices[1] != 0 && prices[0] != 0) {
                        // Change percent in tenths, then rounded half up: close 600 and last 601
                        // give 100000 / 600 = 166, so 16 with remainder 6 becomes 17. It is
                        // computed only when open and previous close are nonzero.
                        String rateText = ((prices[4] - prices[0]) * 1000 * 100 / prices[0])
                                + "";
                        long rate = AppUtil.parseInt(rateText);
                        long rounded = rate / 10;
                        int remainder = (int) (rate % 10);
                        if (remainder >= 5) {
                            rounded += 1;
                        }
                        prices[30] = rounded;
                    }
                    // Bid total from slots 8, 10, 12, 20 and 22; ask total from 14, 16, 18, 24 and
                    // 26.
                    long buyChiCang = (prices[8] + prices[10] + prices[12]
                            + prices[20] + prices[22]);
                    long sellChiCang = (prices[14] + prices[16] + prices[18]
                            + prices[24] + prices[26]);
                    if (buyChiCang + sellChiCang != 0) { // 计算买卖力度
                        // Both branches give (buy - sell) / (buy + sell) times 10000; the wide
                        // case divides the sum by 100 first. Buy 3000 and sell 1000 give 5000; buy
                        // 30000 and sell 5000 give 2500000 / 350 = 7142.
                        if (Math.abs(buyChiCang - sellChiCang) > 10000) {
                            prices[31] = (buyChiCang - sellChiCang)
                                    * 100
                                    / ((buyChiCang + sellChiCang) / 100);
                        } else {
                            prices[31] = (buyChiCang - sellChiCang) * 1000 * 10
                                    / (buyChiCang + sellChiCang);
                        }
                    }
                    prices[32] = buyChiCang - sellChiCang;
                    // 计算振幅: (high - low) / previous close (the record's turnover, read below, takes slot 33)
                    if (prices[1] != 0 && prices[0] != 0) {
                        // Amplitude as (high - low) * 10000 / previous close: high 1100, low 1000
                        // and close 1000 give 1000.
                        prices[33] = (prices[2] - prices[3]) * 1000
                                * 10 / prices[0];
                        chart.setAmplitude(AppUtil.formatPercent(prices[33], 10000, false));
                    }
                    prices[28] = request
                            .readBcdInt(bRead, offset, 4);
                    offset += 4;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // Second block: the record's change, change percent, slot 33 and slot 37
                    // replace the computed values.
                    prices[29] = request.readBcdInt(bRead, 0, 4);
                    prices[30] = request.readBcdInt(bRead, 4, 4);
                    prices[33] = request.readBcdInt(bRead, 8, 4);
                    prices[37] = request.readBcdInt(bRead, 12, 4);
                    index = LinkRequest.indexOfPipe(pData, pos);
                    // Plain-text fields: the inner/outer volume, which fillQuoteFields parses,
                    // then the update time.
                    chart.setInOutVolume(new String(pData, pos, index - pos));
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setUpdateTime(new String(pData, pos, index - pos));
                    pos = index + 1;

                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // A block that is missing or shorter than the bytes it needs leaves its slots
                    // as they were.
                    if (bRead == null || bRead.length < 4) {
                    } else {
                        prices[38] = request.readBcdInt(bRead, 0, 4);
                    }

                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // Per-share block: slots 39 to 42, which fillQuoteFields shows as net assets,
                    // earnings, total shares and float shares.
                    prices[39] = request.readBcdInt(bRead, 0, 4);
                    prices[40] = request.readBcdInt(bRead, 4, 4);
                    prices[41] = request.readBcdInt(bRead, 8, 4);
                    prices[42] = request.readBcdInt(bRead, 12, 4);
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    if (bRead == null || bRead.length <= 0) {
                    } else {
                        prices[43] = request.readBcdInt(bRead, 0, 4);
                        prices[44] = request.readBcdInt(bRead, 4, 4);
                        prices[45] = request.readBcdInt(bRead, 8, 4);
                    }
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setBlockInfo(request.readString(pData, pos, index - pos,
                            false));
                    pos = index;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // Eight or more bytes replace the computed order ratio and difference in slots
                    // 31 and 32.
                    if (bRead == null || bRead.length < 8) {
                    } else {
                        prices[31] = request.readBcdInt(bRead, 0, 4);
                        prices[32] = request.readBcdInt(bRead, 4, 4);
                    }
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // Slot 46 is the price unit that resolveDecimalCount reads; it is taken only
                    // from a block of exactly 4 bytes.
                    if (bRead == null || bRead.length != 4) {
                    } else {
                        prices[46] = request.readBcdInt(bRead, 0, 4);
                    }
                } else {
                    // Group layout: slots 0 to 5 are 4-byte values, slot 6 the price read times
                    // 10, slots 7 and 8 two-byte counts, then the bid and ask totals in 9 and 10.
                    prices = new long[32];
                    for (int i = 0; i < 6; i++) {
                        prices[i] = request.readBcdInt(bRead, offset, 4);
                        offset += 4;
                    }
                    prices[6] = request.readPrice(bRead, offset) * 10;
                    offset += 4;
                    prices[7] = request.readBcdInt(bRead, offset, 2);
                    offset += 2;
                    prices[8] = request.readBcdInt(bRead, offset, 2);
                    offset += 2;
                    offset += 2;
                    prices[9] = request.readBcdInt(bRead, offset, 4);
                    offset += 4;
                    prices[10] = request.readBcdInt(bRead, offset, 4);
                    offset += 4;
                    offset += 4 * 4;
                    // The total count comes after four skipped 4-byte values; 56 more bytes are
                    // skipped before the price offset and time.
                    int totalHands = request.readBcdInt(bRead, offset, 2);
                    offset += 2 + 56;
                    priceOffset = bRead[offset];
                    offset += 1;
                    timeStr = request.readTime(bRead, offset);
                    offset += 2;
                    // 计算买卖力度
                    if ((prices[9] + prices[10]) != 0) {
                        // Same ratio as above: totals 6000 and 2000 give 4000 * 10000 / 8000 =
                        // 5000. Slot 15 is the flat count, so 2000 in total with 1200 rising and
                        // 700 falling leaves 100.
                        prices[13] = ((prices[9] - prices[10])) * 1000 * 10
                                / ((prices[9] + prices[10]));
                    }
                    prices[14] = (prices[9] - prices[10]);
                    prices[15] = totalHands - prices[7] - prices[8];
                    // 计算涨跌
                    prices[29] = prices[4] - prices[0];

                    // 计算涨跌幅
                    if (prices[1] != 0 && prices[0] != 0) {
                        prices[30] = ((prices[4] - prices[0])) * 1000 * 10
                                / prices[0];
                    }
                    offset += 8 + 8;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // The group's second block carries change, change percent and, at byte 12, the
                    // value shown as the P/B ratio.
                    prices[29] = request.readBcdInt(bRead, 0, 4);
                    prices[30] = request.readBcdInt(bRead, 4, 4);
                    chart.setPbRatio(AppUtil.formatDecimal(request.readBcdInt(bRead, 12, 4), 2, 2));
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setInOutVolume(new String(pData, pos, index - pos));
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setUpdateTime(new String(pData, pos, index - pos));
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    if (bRead != null && bRead.length > 0) {
                    }
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setBlockInfo(request.readString(pData, pos, index - pos,
                            false));
                    pos = index;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    if (bRead == null || bRead.length < 8) {
                    } else {
                        prices[13] = request.readBcdInt(bRead, 0, 4);
                        prices[14] = request.readBcdInt(bRead, 4, 4);
                    }

                }
                // Shared tail: a 20-byte block whose first value is the minute volume, passed on
                // as the flags argument; otherwise -1.
                index = LinkRequest.indexOfPipe(pData, pos);
                bRead = Base64.decode(pData, pos, index - pos,
                        Base64.DEFAULT);
                int minuteVolume = -1;
                if (bRead != null && bRead.length == 20) {
                    minuteVolume = request.readBcdInt(bRead, 0, 4);
                }
                pos = index + 1;
                index = LinkRequest.indexOfPipe(pData, pos);
                bRead = Base64.decode(pData, pos, index - pos,
                        Base64.DEFAULT);
                pos = index + 1;
                // A 20-byte statistics block: average volume, volume ratio, trade count, and limit
                // and base prices formatted with cdps.
                if (bRead == null || bRead.length != 20) {
                } else {
                    chart.setAvgVolume(AppUtil.formatDecimal(request.readBcdInt(bRead, 0, 4), 4,
                            priceOffset));
                    chart.setVolumeRatio(AppUtil.formatDecimal(request.readBcdInt(bRead, 4, 4), 3,
                            priceOffset));
                    chart.setTradeCount(String.valueOf(request
                            .readBcdInt(bRead, 8, 4)));
                    chart.setLimitPrice(AppUtil.formatPrice(
                            request.readBcdInt(bRead, 12, 4), false,
                            true, priceOffset, cdps));
                    chart.setBasePrice(AppUtil.formatPrice(
                            request.readBcdInt(bRead, 16, 4), false,
                            true, priceOffset, cdps));
                }
                chart.setTime(timeStr);
                // AnswerNo carries 27 more 4-byte values, passed on as the extra depth levels; its
                // presence turns on five-gear mode.
                byte answerData[] = request.answerData.getBytes("AnswerNo");
                int answerLen = answerData == null ? -1 : answerData.length;
                if (answerLen > 0) {
                    pos = 0;
                    askPrices = new long[27];
                    // 设置五档模式
                    chart.setFiveGears(true);
                    bRead = Base64.decode(answerData, 0, answerLen,
                            Base64.DEFAULT);
                    for (int i = 0; i < 27; i++) {
                        askPrices[i] = request.readBcdInt(bRead, pos, 4);
                        pos += 4;
                    }
                }
                try {
                    // A formatting failure is printed, and the chart keeps what was set so far.
                    chart = fillQuoteFields(chart, prices, askPrices, priceOffset,
                            minuteVolume, cdps, cycle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        // Any parse error is swallowed, and the chart is returned with the fields set before it.
        return chart;
    }

    public void applyTheme() {
        // Level 0 of the config swaps the up and down colors, and the price color takes the new up
        // color.
        if (config.checkLevel(0)) {
            int tmp = AppUtil.upColor;
            AppUtil.upColor = AppUtil.downColor;
            AppUtil.downColor = tmp;
            AppUtil.priceColor = AppUtil.upColor;
        }
        // 深背景、亮背景
        AppUtil.backgroundColor = AppSettings.current.getThemeMode() == 0 ? -13619152
                : -1;
        AppUtil.backgroundColorAlt = AppSettings.current.getThemeMode() == 0 ? -13092552
                : -394759;
    }

    /**
     * For the listed actions it forgets the current page, the cached list and key; 1210 also
     * clears the info string.
     */
    public void clearSelection(int action) {
        switch (action) {
        case 1012:
        case 1013:
        case 1021:
        case 1064:
        case 1065:
        case 1066:
        case 1067:
        case 1150:
        case 1154:
        case 1155:
        case 1210:
        case 1214:
        case 1215:
        case 1216:
        case 1217:
        case 1218:
        case 1511:
        case 1528:
        case 1529:
        case 1530:
        case 1537:
        case 1542:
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
        case 1944:
            if (action == 1210) {
                // Entered by a tap or a link: no key that an earlier page handed on to another
                // (EntrustActionPanel's fund pages) is taken as this page's.
                AppUtil.getParam("PARAM_INFOSTRING", true);
            }
            currentPage = -1;
            cachedItems = null;
            cachedKey = "";
            break;
        default:
            break;
        }
    }

    /**
     * Starts the location client once, with GPS on, a 3000 ms scan and no cache; the client and a
     * vibrator come from the application object, which must be the app's MainApplication. A null
     * activity uses the stored one.
     */
    public void startLocation(Activity activity) {
        if (activity == null) {
            activity = AppState.activity;
        }
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setServiceName("com.baidu.location.service_v2.9");
            option.setPoiExtraInfo(true);
            option.setAddrType("all");
            option.setScanSpan(3000);
            option.setPriority(1);
            option.setPoiNumber(10);
            option.disableCache(true);
            ((MainApplication) activity.getApplication()).vibrator = (Vibrator) activity.getApplication()
                    .getSystemService("vibrator");
            mLocationClient = ((MainApplication) activity.getApplication()).locationClient;
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    /**
     * Clears every login field, marks the login as reset, writes the now empty mobile login to
     * record 18, and empties the web server's session parameters, so connector must be set.
     */
    public void logout(Context context) {
        if (config.padding != 2302
                && config.padding != 2700) {
            // 游客身份访问
            forceFlag = false;
        }
        tradeLoggedIn = false;
        sessionFlag = false;
        group4000Enabled = false;
        password = "";
        mobileCode = "";
        checkKey = "";
        loginType = 0;
        AppUtil.setParam("PARAM_RESET_LOGIN", "1");
        saveMobilePass(context, true);
        connector.setAjaxParam("ECIF_ID", "");
        connector.setAjaxParam("SESSION", "");
        connector.setAjaxParam("TIMELOGIN", "");
        connector.setAjaxParam("TOKENLOGIN", "");
    }

    /**
     * Syncs the stock lists, flushes the trace and reports the unique id; with a group given, it
     * then ends the app through exitApp.
     */
    public void refreshPage(ViewGroupBase base) {
        getInstance().checkLoginState();
        getInstance().syncDefaultStocks();
        getInstance().syncSelfStocks();
        getInstance().flushTraceLog();
        if (!AppUtil.isEmpty(pendingUrl)) {
            reportAccount(pendingUrl);
        }
        if (base != null) {
            exitApp(base);
        }
    }

    /**
     * The host always ends with '&' after this call. portText is built from the configured port
     * even when keepPort restores the previous port. A negative result falls back to 7778.
     */
    public void loadHostConfig(ServerConfig config) {
        // 交易
        config.host = getSystemSettings()
                .getValue("tztJyHost", 0);
        if (!config.host.endsWith("&")) {
            config.host += "&";
        }
        config.address = config.host;
        int tmpPort = config.port;
        // 交易端口
        config.port = AppUtil
                .parseInt(getSystemSettings()
                        .getValue("tztJyPort", 0));
        config.portText = config.port + "&";
        if (config.keepPort) {
            config.port = tmpPort;
        }
        if (config.port < 0) {
            config.port = 7778;
        }
    }

    /**
     * Clears the login state per build; build 2800 drops the account named by the token kind from
     * itemList. Unless the action is 223, the page switches to a login: 4020 for trade pages (2050
     * on builds 1500 to 1599) and 2050 for the others. Phones go through the authorization page
     * first; pads reload the current page type.
     */
    public void handleResponse(LinkRequest request) {
        if (config.padding == 2700
                || config.padding == 2702
                || config.padding == 1600
                || config.padding == 1602
                || config.padding == 1601) {
            tradeLoggedIn = false;
            sessionFlag = false;
            listSection = null;
            detailSection = null;
        } else if (config.padding == 2800) {
            String session = "";
            switch (request.tokenKind) {
            case 1:
                sessionFlag = false;
                session = lastJyAddress.accountId;
                lastJyAddress = null;
                break;
            case 2:
                session = "";
                break;

            default:
                tradeLoggedIn = false;
                session = accountHost.accountId;
                accountHost = null;
                break;
            }
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (session
                            .equals(((com.zalravel.android.simple.tool.AccountInfo) itemList
                                    .get(i)).accountId)) {
                        itemList.remove(i);
                        break;
                    }
                }
            }
        }
        if (request.action != 223) {
            int showPage = 2050;
            if (isTradeCode(request.form.getPageType())) {
                // 交易
                getInstance().resetTrade();
                showPage = 4020;
                if (config.padding >= 1500 && config.padding < 1600) {
                    showPage = 2050;
                    AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "1");
                }
                // A 4026 trade page with timeout 0 also logs out of quotes and stores 4026 to open
                // later.
                if (request.form.getPageType() == 4026
                        && config.timeout == 0) {
                    getInstance().resetQuote();
                    setSavedOrientation(4026);
                }
            } else {
                // 非交易
                tradeLoggedIn = false;
                if (config.padding >= 1500
                        && config.padding < 1600) {
                    AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "0");
                }
            }
            if (config.enabled) {
                if ((config.padding == 1600 || config.padding == 1602)
                        && request.form != null) {
                    if (request.form instanceof FormPageLayout) {
                        showPage = ((FormPageLayout) request.form).formInfo.pageCode;
                    } else if (request.form instanceof QueryGridView) {
                        showPage = ((QueryGridView) request.form).queryInfo.pageCode;
                    }
                }
                if (request.form != null) {
                    // The authorization page is 1287 when that is the default page type, else the
                    // config's page size.
                    int authorType = PageStack.getDefaultPageType() == 1287 ? 1287
                            : config.pageSize;
                    request.form.changePage(authorType, false);
                    request.form.changePage(showPage, false);
                }
            } else {
                if (request.form instanceof PageView) {
                    request.form
                            .changePage(request.form.getPageType(), false);
                }
            }
        }
    }

    /**
     * Removes an equal entry, then puts the new one first and drops the oldest beyond 20. A null
     * list is rebuilt from record 24 first, and an entry with an empty key is not added.
     */
    public void addRecentMessage(MatchKey info) {
        if (recentMessages != null) {
            info.removeFrom(recentMessages);
        } else {
            recentMessages = new Vector<>();
            loadSelfStocks();
        }
        if (!AppUtil.isEmpty(info.key)) {
            recentMessages.insertElementAt(info, 0);
            if (recentMessages.size() > 20) {
                recentMessages.removeElementAt(recentMessages.size() - 1);
            }
        }
    }

    // 切换页面
    public void openTradePage(PageView formBase) {
        // Unless forced or on build 2700, the mobile login data is loaded when missing. Phones
        // with a phone code and a usable login create page 2001 and finish the current page,
        // otherwise they switch to 2001; pads open it as a popup.
        ViewGroupBase base = unwrapGroup(formBase.getContentView());
        if (!forceFlag && config.padding != 2700) {
            if (AppUtil.isEmpty(mobileCode)) {
                loadMobilePass(activity);
            }
            if (config.enabled) {
                if (needPhoneCode
                        && !AppUtil.isEmpty(mobileCode)
                        && (isSupportedAccount() || (!isSupportedAccount() && (!AppUtil
                                .isEmpty(checkKey) || !AppUtil
                                .isEmpty(password))))) {
                    base.dispatcher.createPage(activity, base,
                            2001, new Bounds(), false,
                            false);
                    formBase.finishPage();
                } else {
                    formBase.changePage(2001, true);
                }
            } else {
                showPopup(2001, null, null, base);
            }
        }
    }


    /**
     * Nothing is shown for empty text, while toasts are disabled or while toastShowing is set; the
     * text size is pageIndex and the Toast object is reused.
     */
    public void showToast(String text) {
        if (AppUtil.isEmpty(text)) {
            return;
        }
        if (!toastEnabled) {
            return;
        }
        if (toastShowing) {
            return;
        }
        LinearLayout ll = new LinearLayout(activity);// 创建LinearLayout
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llp);
        ll.setGravity(Gravity.CENTER);

        TextView view = new TextView(activity);
        view.setTextSize(pageIndex);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(AppUtil.getDrawableId(activity, "tzt_textviewcyclebg"));
        view.setPadding(5, 5, 5, 5);

        ll.addView(view);
        if (toast == null) {
            toast = new Toast(activity);
        }
        toast.setView(ll);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The first argument is the ini text and the second the key; a missing key gives "-1", which
     * also ends in "1", so it reads as true.
     */
    public boolean checkFlag(String flag, String url) {
        return getIniValue(flag, url, true).endsWith("1");
    }

    /**
     * Push and quote kinds abbreviate: 25000 becomes "25k" and 12000000 "12m"; other kinds divide
     * by 100, so 12345 gives "123".
     */
    public String formatVolume(int vol, int stockType) {
        String retVal = "";
        if (isPushCode2(stockType) || isQuoteCode(stockType)) {
            // 大数值按 k / m 缩写
            int chengshu = 1;
            String danwei = "";
            if (vol > 10000) {
                chengshu = 1000;
                danwei = "k";
            }
            if (vol > 10000000) {
                chengshu = 1000000;
                danwei = "m";
            }
            retVal = vol / chengshu + danwei;
        } else {
            retVal = vol / 100 + "";
        }
        return retVal;
    }

    /**
     * The label is found anywhere, not only at a line start; the value runs to the next CRLF or
     * the end: ("a=1\r\nb=2", "b") gives "2".
     */
    public String extractParam(String data, String label) {
        String retStr = "";
        int index = data.indexOf(label + "=");
        if (index >= 0) {
            int endIndex = data.indexOf("\r\n", index);
            retStr = endIndex >= 0 ? data.substring(index + label.length() + 1,
                    endIndex) : data.substring(label.length() + index + 1);
        }
        return retStr;
    }

    /**
     * Stops the group's timer and hides the keyboard. Unrestricted builds outside debug mode send
     * action 1123 and end the process; the others give the group a new timer and finish the
     * activity.
     */
    public void exitApp(ViewGroupBase base) {
        try {
            // 结束定时器，并隐藏键盘
            base.stopTimer();
            InputMethodManager imm = (InputMethodManager) MainApplication.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        if (!isRestrictedKind() && !getInstance().debugMode) {
            if (config.getActionHandler() != null) {
                config.getActionHandler()
                        .createIntent(null, 1123, null);
            }
            // 结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            base.timer = new Timer();
            activity.finish();
        }

    }

	public static String accountId2;
	private static String cachedText2="";
	
	/**
	 * Same steps as loadHostConfig with tztHqHost and tztHqPort.
	 */
	public void applyQuoteHost(ServerConfig conf) {
		conf.host=getSystemSettings().getValue("tztHqHost", 0);
		if(!conf.host.endsWith("&"))conf.host=conf.host+"&";
		conf.address=conf.host;
		int a2=conf.port;
		conf.port=AppUtil.parseInt(getSystemSettings().getValue("tztHqPort", 0));
		conf.portText=conf.port+"&";
		if(conf.keepPort)conf.port=a2;
		if(conf.port<0)conf.port=7778;
	}
	/**
	 * A cache without a key is left alone; a cache for another key is replaced by an empty one
	 * with the new key.
	 */
	public void setAccount(String val) {
		if(AppUtil.isEmpty(this.cachedResponse.getKey()))return;
		if(!this.cachedResponse.getKey().equals(val)){
			this.cachedResponse=new ChartState();
			this.cachedResponse.setKey(val);
		}
	}
	public boolean isReady() {
		return this.ready;
	}
	/**
	 * Pads do not handle 12384; every other key is handled.
	 */
	public boolean shouldHandleKey(int key){
		if(!config.enabled){
			switch(key){
			case 12384:
				return false;
			}
		}
		return true;
	}
	/**
	 * Fills accountHost's empty label from the itemList entry with the same key, then appends it:
	 * "Session" becomes "Session(label)".
	 */
	public String appendStockName(String sessionKey){
		if(AppState.accountHost!=null){
			if(AppUtil.isEmpty(AppState.accountHost.label)&&AppState.itemList!=null){
				for(int i=0;i<AppState.itemList.size();i++){
					if(AppState.accountHost.key.equals(((AccountInfo)AppState.itemList.get(i)).key)){
						AppState.accountHost.label=((AccountInfo)AppState.itemList.get(i)).label;
						break;
					}
				}
			}
			if(!AppUtil.isEmpty(AppState.accountHost.label)){
				sessionKey=sessionKey+"("+AppState.accountHost.label+")";
			}
		}
		return sessionKey;
	}
	/**
	 * Closes the 4000 group and drops its addresses, detail section and secondary token.
	 */
	public void resetTrade() {
		group4000Enabled=false;
	    lastZxAddress=null;
		orderLocked=false;
		detailSection =null;
		lastJyAddress=null;
		LinkRequest.tokenAlt="";
		ready=true;
		barHeight=0;
	}
	/**
	 * The group's page dispatcher becomes pageManager, and the message service and crash handler
	 * get the group as current.
	 */
	public void registerView(ViewGroupBase group){
		pageManager = group.dispatcher;
		tztMsgService.setCurrentViewGroup(group);
		if(!CrashHandler.isInstanceNull()){
			CrashHandler.getInstance().setCurrentPage(group);
		}
	};
	/**
	 * Same steps with tztJhHost and tztJhPort.
	 */
	public void applyTradeHost(ServerConfig conf) {
		conf.host=getSystemSettings().getValue("tztJhHost", 0);
		if(!conf.host.endsWith("&"))conf.host=conf.host+"&";
		conf.address=conf.host;
		int a2=conf.port;
		conf.port=AppUtil.parseInt(getSystemSettings().getValue("tztJhPort", 0));
		conf.portText=conf.port+"&";
		if(conf.keepPort)conf.port=a2;
		if(conf.port<0)conf.port=7778;
		if(AppUtil.isEmpty(conf.host))conf.host="quotes.example";
	}
	public void saveFile(String filename,String content) {
		try {
			RequestPacket out = new RequestPacket(filename, true);
			out.write(content.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public View inflateByName(String name) {
		return inflateLayout(AppUtil.getLayoutId(activity, name));
	}
	/**
	 * A scroll view gives its parent group; any other view is cast, and null stays null.
	 */
	public static ViewGroupBase unwrapGroup(View view) {
		return (view instanceof MyScrollView)?((MyScrollView)view).parentGroup:(ViewGroupBase)view;
	}
	/**
	 * Logs out of quotes and trade: login, sections, accounts, token and sort order go back to
	 * their defaults.
	 */
	public void resetQuote() {
		tradeLoggedIn=false;
		listSection =null;
		screenHost=null;
		AppState.accountHost=null;
		ready=true;
		LinkRequest.token="";
		sortKey="0";
		sortDir="0";
		fullScreen=false;
		accountId2="";
		accountName2="";
	}
	/**
	 * -1 when the view, its group or the group's page is missing.
	 */
	public int indexOfView(View view) {
		if(view==null)return -1;
		if(unwrapGroup(view)==null)return -1;
		if(unwrapGroup(view).getFormView((View)null)==null)return -1;
		return unwrapGroup(view).getFormView((View)null).getPageId();
	}
	public View inflateLayout(int layoutId) {
		return activity.getLayoutInflater().inflate(layoutId,  null);
	}
	/**
	 * Closes the market gate and drops its section, address and secondary token.
	 */
	public void resetPending() {
		cancelPending=false;
		footerSection=null;
		lastHqAddress=null;
		
		LinkRequest.tokenSecondary="";
	}
	/**
	 * Returns the text between "start=[tag]\r\n" and "end=[tag]" in record 30, "" when either
	 * marker is missing or on failure.
	 */
	public String readSection(int tag) {
		try {
			RequestPacket in = new RequestPacket(30, false);
			byte[] rs = in.readAll();
			in.close();
			if (rs == null || rs.length <= 0)
				return "";
			String str = new String(rs);
			String res = "";
			String stmp = "start=[" + tag + "]\r\n";
			String etmp = "end=[" + tag + "]";
			int i1 = str.indexOf(stmp);
			if (i1 >= 0) {
				int i2 = str.indexOf(etmp);
				if (i2 >= 0) {
					res = str.substring(
							i1 +
							stmp.length(), 
							i2);
				}
			}
			return res;
		} catch (Exception e) {

		}
		return "";
	}
	/**
	 * Writes the content as record 28.
	 */
	public void saveSetting(String content) {
		try {
			RequestPacket out=new RequestPacket(28, false);
			try{
				out=new RequestPacket(28, true);
			}catch(Exception ex){
			}
			out.write(content.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	/**
	 * Pads only: true when the group's child tagged 999 is visible.
	 */
	public boolean isChildVisible(View view) {
		boolean fr=false;
		if(!config.enabled){
			ViewGroupBase vgb=unwrapGroup(view);
			if(vgb!=null){
				View rview=vgb.findChildByTag(999);
				if(rview!=null&&rview.getVisibility()==View.VISIBLE)fr=true;
			}
		}
		return fr;
	}
	public String getCachedText(){
		return cachedText2;
	}
	//-1 关闭全部连接
	public void closeLinks(int stockType) {
		switch (stockType) {
		default:
			if (AppUtil.hqNetwork != null) {
				AppUtil.hqNetwork.close(MainApplication.getAppContext());
				AppUtil.hqNetwork = null;
			}
			if (stockType != -1)
				break;
		case 3:
			try {
				// The first group's channel is closed once until refreshAddresses resets
				// jhRequestInit, but the field is cleared in any case.
				if (AppUtil.jhNetwork != null&&!jhRequestInit) {
					jhRequestInit=true;
					AppUtil.jhNetwork.close(MainApplication.getAppContext());
					AppUtil.jhNetwork = null;
					com.zalravel.android.simple.tool.Logger
							.log("linkjh", "CloseLinkThread()");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				AppUtil.jhNetwork = null;
			}
			if (stockType != -1)
				break;
		case 2:
			if (AppUtil.zxNetwork != null) {
				AppUtil.zxNetwork.close(MainApplication.getAppContext());
				AppUtil.zxNetwork = null;
			} else if (AppUtil.hqNetwork != null) {
				AppUtil.hqNetwork.close(MainApplication.getAppContext());
				AppUtil.hqNetwork = null;
			}
			if (stockType != -1)
				break;
		case 1:
			if (AppUtil.jyNetwork != null) {
				AppUtil.jyNetwork.close(MainApplication.getAppContext());
				AppUtil.jyNetwork = null;
			} else if (AppUtil.hqNetwork != null) {
				AppUtil.hqNetwork.close(MainApplication.getAppContext());
				AppUtil.hqNetwork = null;
			}
			break;
		}
	}
	/**
	 * The two handleLogout calls pass no page, so they run only in the cache config; location is
	 * started again at the end.
	 */
	public void resetAll(View view) {
		forceFlag=false;
		tradeLoggedIn=false;
		group4000Enabled=false;
		cancelPending=false;
		fullScreen=false;
		lastCode2="";
		this.accountHost=null;
		handleLogout(2128, null, 941, false);
			handleLogout(4043, null, 941, false);
		startLocation(activity);
	}
	/**
	 * Prepends "session|millis|" to record 29 unless the session is already its first field on
	 * some line.
	 */
	public void saveRecord(String newSession) {
		try{
			String xtmp1=loadBlockList();
			String[][] aa=LinkRequest.splitLines(xtmp1, LinkRequest.countChar(xtmp1, 13));
			if(aa!=null){
				for(int i=0;i<aa.length;i++){
					if(aa[i][0].equals(newSession)){
						return;
					}
				}
			}
			String ltmp1=newSession+"|"+System.currentTimeMillis()+"|\r\n"+xtmp1;
			RequestPacket out=new RequestPacket(29, false);
			try{
				out=new RequestPacket(29, true);
			}catch(Exception ex){
			}
			out.write(ltmp1.getBytes());
			out.close();
		
		}catch(Exception ex){
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(ex));
		}
	}
	/**
	 * New-format text (containing '|') becomes rows, and each row with a valid code in field 1 is
	 * kept. Old text is a comma list of codes; anything after the last comma is ignored. An empty
	 * record 25 is rebuilt from the local record store.
	 */
	public Vector loadStockList(int req) {
		Vector itms=new Vector();
		try{
			RequestPacket out=new RequestPacket(req, false);
			byte[] res=out.readAll();
			out.close();
			if(res!=null&&res.length>0){
				String xtmp1=new String(res);
				com.zalravel.android.simple.tool.Logger.log("stockList", xtmp1+"====ReadStock()");
				if(AppUtil.isEmpty(xtmp1))return itms;
				boolean isNew=false;
				if(xtmp1.indexOf("|")>=0)isNew=true;
				if(isNew){
					xtmp1=AppUtil.normalizeList(xtmp1).replace(",", "|");
					String[][] vt=LinkRequest.splitLines(xtmp1, LinkRequest.countChar(xtmp1, 13));
					for(int i=0;i<vt.length;i++){
						if(vt[i]!=null&&AppUtil.isValidCode(vt[i][1])){
							itms.add(new MatchKey(vt[i][2],vt[i][0],vt[i][1]));// stored as key,code,title (sendRecordList)
						}
					}
				}else{
					int l=0;
					int k=xtmp1.indexOf(",", l);
					while(k>=0){
						String mTrecord=xtmp1.substring(l, k);
						mTrecord=mTrecord.trim();
						itms.addElement(new MatchKey("",mTrecord,0));
						l=k+1;
						k=xtmp1.indexOf(",",l);
					}
				}
			}
		}catch(Exception ex){
		}
		//列表为空时从本地记录重建
		if(req==25&&itms.size()==0){
			RecordStore.loadRecords();
			for(PacketRecord hd : RecordStore.records){
				itms.addElement(new MatchKey(hd.sessionKey,hd.header.tag.trim(),0));
			}
			// The result is not kept; the call drops null and "--" entries from the rebuilt list.
			if(itms.size()>0)buildFieldString(itms);
		}
		return itms;
	}
	public void openMenu() {
		// Opens the options menu and lets the activity fill the stored menu again.
		activity.openOptionsMenu();
		if (optionsMenu != null) {
			activity.onCreateOptionsMenu(optionsMenu);
		}
	}
	public void saveData(String content) {
		try {
			RequestPacket out = new RequestPacket(32, false);
			out.write(content.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	/**
	 * Writes record 37 only for non-empty content.
	 */
	public void saveUserInfo(String content) {
		try {
			if (!AppUtil.isEmpty(content)) {
				RequestPacket out = new RequestPacket(37, true);
				out.write(content.getBytes());
				out.close();
			}
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public boolean isPortrait() {
		// 1 is portrait in the platform's configuration.
		return activity.getResources().getConfiguration().orientation == 1;
	}
	/**
	 * Only build 2100 and key 4053 while PARAM_INFOSTRING1 is set.
	 */
	public boolean isParamKey(int k){
		return config.padding==2100&&k==4053&&!AppUtil.getParam("PARAM_INFOSTRING1",false).equals("");
	}
	/**
	 * Writes record 11, which readCachedDeviceId reads.
	 */
	public void saveLoginInfo(String content) {
		try {
			RequestPacket out = new RequestPacket(11, true);
			out.write(content.getBytes());
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	public static boolean isLandscape() {
		// 2 is landscape in the platform's configuration.
		return activity.getResources().getConfiguration().orientation == 2;
	}
	public boolean isSpecialKey(int k){
		switch(k){
		case 4084:
			return true;
		}
		return false;
	}
	/**
	 * Record 34 is "active,text,stamp". An active notice is marked shown. An inactive notice whose
	 * stamp is not today's is turned active again and saved. Any error, such as missing fields,
	 * writes the notice again.
	 */
	public void loadNotice() {
		try {
			RequestPacket out = new RequestPacket(34, false);
			byte[] rs = out.readAll();
			out.close();
			if (rs == null || rs.length <= 0)
				return;
			String str = new String(rs);
			if (AppUtil.isEmpty(str))
				return;
			com.zalravel.android.simple.tool.Logger.info("getGongGao", str);
			String[] tmp2 = str.split(",");
			this.noticeActive = tmp2[0].equals("1");
			this.noticeText = tmp2[1];
			if (this.noticeActive) {
				this.noticeShown = true;
				return;
			}
			Calendar cl = Calendar.getInstance();
			// The stamp joins year, zero-based month and day without padding, the same way
			// saveNotice builds it.
			String st = new StringBuilder().append(
					cl.get(1)).append(
					cl.get(2)).append(
					cl.get(5)).toString();

			if (!st.equals(tmp2[2])) {
				this.noticeActive = true;
				this.noticeShown = true;
				saveNotice();
			}
		} catch (Exception ex) {
			saveNotice();
		}
	}
	/**
	 * Returns the sort id and the holdings and today's orders setting keys for the trade tabs;
	 * unknown codes give three empty strings.
	 */
	public String[] getTabConfig(int req){
		String pxId="";
		String tag="";
		String txId="";
		if((req==2103||req==2151)){
			pxId="0";
			tag="tztjymychicang";
			txId="tzttodayweituo";
		}else if(req==2104||req==2152){
			pxId="1";
			tag="tztjymychicang";
			txId="tzttodayweituo";
		}else if(req==4001){
			pxId="0";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4002){
			pxId="1";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4005){
			pxId="-1";
			tag="tztrzrqmaiquanhuanquan";
			txId="tztrzrqtodayweituo";
		}else if(req==4006){
			pxId="2";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4003){
			pxId="3";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4004){
			pxId="4";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4022){
			pxId="0";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}else if(req==4023){
			pxId="1";
			tag="tztrzrqmychicang";
			txId="tztrzrqtodayweituo";
		}
		return new String[]{pxId,tag,txId};
	}
	/**
	 * Writes the notice with today's stamp to record 34; when the packet cannot be opened, the
	 * write fails and is logged.
	 */
	public void saveNotice() {
		RequestPacket out = null;
		try{
			out=new RequestPacket(34, true);
		}catch(Exception ex){
			
		}
		try {
			Calendar cl = Calendar.getInstance();
			int yy=cl.get(1);
			int mm=cl.get(2);
			int dd=cl.get(5);
			String st = (this.noticeActive?"1":"0") + "," + this.noticeText
					+ "," 
					+
					yy
					+
					mm
					+ dd;

			com.zalravel.android.simple.tool.Logger.info("saveGongGao", st);
			byte[] buf = st.getBytes();

			out.write(buf);
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	/**
	 * Needs at least five characters; true when the fourth or fifth is 1: "00010" gives true.
	 */
	public boolean hasFlag(String flags) {
		if (AppUtil.isEmpty(flags)
				|| flags.length() < 5)
			return false;
		boolean bool1 = false;
		int i1 = AppUtil.parseInt(flags
				.substring(3, 4));
		int i2 = AppUtil.parseInt(flags
				.substring(4, 5));
		if ((i1 == 1) || (i2 == 1)) {
			bool1 = true;
		}
		return bool1;
	}
	/**
	 * Writes the tip flags as "index,value" pairs joined by '|' into record 31.
	 */
	public void saveFeatures() {
		RequestPacket out=null;
		try{
			out=new RequestPacket(31, true);
		}catch(Exception ex){
		}
		try {
			String invliads = "";
			for (int i1 = 0; i1 < this.enabledFlags.length; i1++) {
				invliads = invliads + i1 + ","
						+ (this.enabledFlags[i1] ? "1" : "0") + 
						((i1 < this.enabledFlags.length - 1) ? "|" : "");
			}

			com.zalravel.android.simple.tool.Logger.info("saveFeaturesTips",
					invliads);
			byte[] buf = invliads.getBytes();

			out.write(buf);
			out.close();
		} catch (Exception e) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTraceText(e));
		}
	}
	/**
	 * Tests the stock on screen against the self stocks.
	 */
	public boolean checkDefaultStock() {
		return isRecordValid(new MatchKey(FormBase.stockName, FormBase.stockCode));
	}
	/**
	 * Loads record 25, and while it is empty and no trade is running, builds the list from
	 * defaultselfstock rows of at least three fields.
	 */
	public void loadSelfStock() {
		loadDefaultStocks();
		if(AppUtil.isEmpty(defaultSelfStocks)&&!isTrading){
			AppState.defaultSelfStocks=new Vector();
			String tt=getSystemSettings().getValue("defaultselfstock", 0);
			if(!AppUtil.isEmpty(tt)){
				tt=AppUtil.normalizeList(tt).replace(",", "|");
				String[][] vt=LinkRequest.splitLines(tt, LinkRequest.countChar(tt, 13));
				for(int i=0;i<vt.length;i++){
					if(vt[i]!=null&&vt[i].length>=3){
						MatchKey m=new MatchKey(vt[i][0],vt[i][1],vt[i][2]);
						if(AppState.config.padding==1600||AppState.config.padding==1602){
							m.removeFrom(AppState.defaultSelfStocks);
						}
						AppState.defaultSelfStocks.add(m);
					}
				}
			}
		}
	}
	public static boolean isSpecialCode3(int k){
		switch(k){
		case 1009:
		case 1028:
		case 1029:
		case 1177:
		case 1179:
		case 1208:
		case 1005:
		case 1008:
		case 1027:
		case 1001:
		case 1516:
		case 1505:
			return true;
		}
		return false;
	}
	public void reload2() {
		loadHushenStocks();
	}
	/**
	 * Function codes that the query pages show as a table (see isListQueryPage).
	 */
	public boolean isKnownCommand(int req) {
		switch(req){
		case 145:
		case 1063:
		case 1064:
		case 1065:
		case 1066:
		case 1067:
		case 1071:
		case 2100:
		case 2105:
		case 2106:
		case 2107:
		case 2108:
		case 2109:
		case 2120:
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2126:
		case 2132:
		case 2137:
		case 2139:
		case 2141:
		case 2142:
		case 2146:
		case 2153:
		case 2154:
		case 2155:
		case 2515:
		case 2519:
		case 2520:
		case 2521:
		case 2522:
		case 2523:
		case 2524:
		case 2525:
		case 2526:
		case 2528:
		case 2529:
		case 2530:
		case 2533:
		case 2534:
		case 2535:
		case 2602:
		case 2603:
		case 2607:
		case 2612:
		case 2613:
		case 2614:
		case 2616:
		case 2617:
		case 2622:
		case 2623:
		case 2624:
		case 2625:
		case 2626:
		case 2654:
		case 2655:
		case 2656:
		case 2670:
		case 3001:
		case 3002:
		case 3004:
		case 3013:
		case 3502:
		case 3503:
		case 3504:
		case 3505:
		case 3507:
		case 3508:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 3516:
		case 3517:
		case 3518:
		case 3519:
		case 3520:
		case 3521:
		case 3522:
		case 3523:
		case 3524:
		case 4007:
		case 4008:
		case 4009:
		case 4010:
		case 4011:
		case 4012:
		case 4013:
		case 4014:
		case 4018:
		case 4028:
		case 4029:
		case 4030:
		case 4031:
		case 4032:
		case 4033:
		case 4034:
		case 4035:
		case 4036:
		case 4037:
		case 4038:
		case 4039:
		case 4040:
		case 4050:
		case 4051:
		case 4052:
		case 4053:
		case 4054:
		case 4055:
		case 4056:
		case 4057:
		case 4059:
		case 4061:
		case 4062:
		case 4063:
		case 4070:
		case 4071:
		case 4078:
		case 4079:
		case 4080:
		case 4081:
		case 4084:
		case 4085:
		case 4087:
		case 4088:
		case 4090:
		case 4092:
		case 4093:
		case 4094:
		case 4095:
		case 4096:
		case 4102:
		case 4106:
		case 4113:
		case 4117:
		case 4124:
		case 4125:
		case 4126:
		case 4127:
		case 4131:
		case 4132:
		case 4155:
		case 4156:
		case 4157:
		case 4158:
		case 4159:
		case 4162:
		case 4254:
		case 4255:
		case 4260:
		case 4262:
		case 4264:
		case 4267:
		case 4268:
		case 4269:
		case 4270:
		case 4351:
		case 4352:
		case 4353:
		case 4358:
		case 4361:
		case 4362:
		case 4363:
		case 4375:
		case 4383:
		case 4384:
		case 4616:
		case 4617:
		case 4618:
		case 4619:
		case 4620:
		case 4621:
		case 4622:
		case 4623:
		case 4624:
		case 4625:
		case 4638:
		case 4654:
		case 4655:
		case 4656:
		case 4674:
		case 4677:
		case 4678:
		case 4679:
		case 4694:
		case 4695:
		case 4696:
		case 4697:
		case 4698:
		case 4699:
		case 4704:
		case 12335:
		case 12336:
		case 12365:
		case 12366:
		case 12367:
		case 12384:
		case 12385:
		case 13450:
		case 13451:
		case 13452:
		case 13665:
		case 20013:
		case 20050:
		case 20051:
		case 20052:
		case 20053:
			return true;
		}
		return false;
	}
	public void refreshView() {
		loadUsStocks();
	}
	public void onResume() {
		loadHkStocks();
	}
	public String getModeCode() {
		return isTradeMode?"2":"0";
	}
	/**
	 * Row height: the main font size in dp as pixels.
	 */
	public static int getRowHeight(){
		return dpToPx(pageIndex);
	}
	public int getColumnWidth(){
		return dpToPx(hqFont);
	}
	public int getTextSize(){
		return dpToPx(lineHeight);
	}
	//最小的span
	public int getMinSpan(){
		// At least one pixel: at 120 dpi dpToPx(1) is 0, so the result is 1.
		return Math.max(1,dpToPx(1));
	}

	// ---- Members that the pages use on AppState (one alias a line where the member stands here
	// under another name; plain fields for flags and holders that callers only set and read).

	/** The shared index quote grid (rows, device types, column indexes) under the names the pages use. */
	public static IndexQuoteTable gridColumns = new IndexQuoteTable(null, -1);
	/**
	 * Both names refer to the one shared grid object.
	 */
	public IndexQuoteTable techGrid = gridColumns, techGridData = gridColumns;
	/** The logged-in trade accounts: normal (tradeLogin, normalAccount) and credit (creditLogin, creditAccount). */
	public static AccountInfo tradeLogin = new AccountInfo(), normalAccount = tradeLogin;
	/**
	 * onTradeLogin points both names at accountHost after a credit login.
	 */
	public static AccountInfo creditLogin = new AccountInfo(), creditAccount = creditLogin;
	public static AccountInfo peerAccount = new AccountInfo(), otherAccount = peerAccount;
	public static AccountInfo primaryAccount, secondaryAccount, lastCode2Address;
	public static boolean dualLogin, splitHsFields, separateIphoneKey, useFieldParams, newProtocol,
			autoClosePopup, useFundCodeParam, suspendRequests, needSimulated;
	/**
	 * Bound when the class is initialized, so it keeps the config object of that moment.
	 */
	public static UiConfig systemConfig = config;
	public static SessionState session = new SessionState();
	public static String opType = "0", p10 = "", dataPath = "";
	public static final City city = new City();
	/** The city of the location service: login checks may be skipped there. */
	public static class City {
		/**
		 * Read by the pages; nothing here sets it.
		 */
		public boolean skipLoginCheck;
	}
	public final int ERROR_NO_LOGIN = -204007;
	public int rowHeight = 40, cellHeight = 40, normalRowHeight = 40, listSubTextSize = 12, baseTextSize = 12,
			largeTextSize = 18, hqLabelFont = 14, autoReload = 16, toolbarMode = -1,
			candleStyle, chartMode, chartMode2, showMaLines, klinePeriod, indexType, tradeType, marketType, creditMode;
	public int requestChannel, linkId, syncChannel, selfStockLink;
	public int tradeMode;
	public boolean wideLabels, hideIndicatorButton, simpleStyle, accountIndexEnabled, accountEnabled,
			loginFlag, quickOpenEnabled, refreshLocked, showMarkerRing, requestEnabled, returnAfterQuote,
			linkTopQuote, selfStockSync, syncQuote, syncSelfStocks, popupOnLogin, useLoginServer;
	/**
	 * Four indicator flags; setIndicatorShown sets one and ignores indexes outside 0 to 3.
	 */
	public boolean[] indicatorFlags = new boolean[4];
	/** The title of the app's dialogs (as dialogTitle) and the app's name (the client name of the build). */
	public String dialogId = dialogTitle, pendingTrace = config.clientName;
	public String tradeRights = "", checkCode = "", quickOpenTitle = "", favoriteSyncOption = "0",
			prefixValue = "", suffixValue = "", techBaseC = "", techBaseD = "";
	/**
	 * labelTable is the same array as indicatorNames.
	 */
	public String[][] indicatorNames = { { "MA", "MA" }, { "VOL", "VOL" } }, labelTable = indicatorNames;
	public ChartState currentQuote;
	public LinkRequest lastResponse;
	/**
	 * loadBaseResponse keeps the last request here.
	 */
	public final ResponseCache responseCache = new ResponseCache();
	/** The last base answer kept for the pages that open after it. */
	public static class ResponseCache {
		public LinkRequest data;
	}
	public com.zalravel.android.simple.web.LocalWebServer webServer;
	public StockSet stockIndex, codeIndex;
	/** The positions of the logged-in account for the quote pages; null while no trade page supplies it. */
	public HoldingSource holdingManager;
	/**
	 * Supplied by a trade page; the quote pages ask it for holdings and pass it their requests and
	 * answers.
	 */
	public interface HoldingSource {
		boolean isReady();
		boolean hasHolding(String code);
		String[] getHolding(String code, String price);
		byte[] buildRequest(LinkRequest request);
		void onResponse(LinkRequest request);
		void refresh(View page, boolean force);
	}
	/** The view group that a page registered under its id: the web forms of that id hand it their actions. */
	public final java.util.Map<Integer, ViewGroupBase> registeredPages = new java.util.HashMap<Integer, ViewGroupBase>();
	/**
	 * Null when no group registered that id.
	 */
	public ViewGroupBase getPage(int pageId) { return registeredPages.get(pageId); }
	/** The page stack of the running view group (set when the group registers). */
	public PageStack pageManager;
	/**
	 * The view is not used; the frame is the shared instance.
	 */
	public MainFrame getMainFrame(View view) { return MainFrame.instance; }
	public static Preferences getMenuConfig() { return getSystemSettings(); }
	/** Builds the local action URLs (http://action:N/) that the web pages open. */
	public static class ActionBuilder {
		/**
		 * The code is placed between the fixed prefix and "/?".
		 */
		public String buildAction(int action) { return "http://action:" + action + "/?"; }
	}
	public ActionBuilder getActionBuilder(Context context) { return new ActionBuilder(); }

	public static AppState current() { return getInstance(); }
	public static Preferences shared() { return getSystemSettings(); }

	/** A quote answer for the current stock: its state (cachedResponse, which the chart pages' quote panel reads as chartState). */
	public ChartState loadBaseResponse(LinkRequest request, int type) { responseCache.data = request; updateResponse(request, type); return chartState = cachedResponse; }
	/**
	 * Parses without touching the cache.
	 */
	public ChartState parseQuote(LinkRequest request, int type) { return parseResponse(request, type); }
	public void processResponse(LinkRequest request, View page) { handleResponse(request); }
	/**
	 * Both names fill the request in place and return null, as buildQueryRequest does.
	 */
	public byte[] buildRequest(LinkRequest request, String grid, int direction, int maxCount) { return buildQueryRequest(request, grid, direction, maxCount); }
	public byte[] buildQuoteRequest(LinkRequest request, String grid, int direction, int maxCount) { return buildQueryRequest(request, grid, direction, maxCount); }
	/**
	 * Parses and caches the answer like loadBaseResponse.
	 */
	public void saveAccountIndex(LinkRequest request, int type) { loadBaseResponse(request, type); }
	/**
	 * "1" while account index is enabled, else "0".
	 */
	public String getAccountIndex() { return accountIndexEnabled ? "1" : "0"; }
	public String accountIndex() { return getAccountIndex(); }

	// Login checks before a page or a request: true when the login page was opened instead.
	public boolean tryOpenForm(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	/**
	 * This overload only tests that the group's dispatcher has a current page; it is not a login
	 * check.
	 */
	public boolean tryOpenForm(ViewGroupBase base) { return base != null && base.dispatcher != null && base.dispatcher.current() != null; }
	/**
	 * All these names run the same trade login check.
	 */
	public boolean isRequestHandled(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	public boolean isPageHandled(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	public boolean interceptPage(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	public boolean interceptLoad(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	public boolean isTradeRequired(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	public boolean matchesCode(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	public boolean isRequestSuppressed(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	public boolean handledByCache(int pageId, boolean silent, ViewGroupBase base) { return checkTradeLogin(pageId, silent, base); }
	// A request may go out: the page is open to this user and the last request is not busy.
	public boolean needsRefresh(int pageId, LinkRequest pending) { return canOpenPage(pageId, pending); }
	/**
	 * All these names run the same canOpenPage test.
	 */
	public boolean needsReinit(int pageId, LinkRequest pending) { return canOpenPage(pageId, pending); }
	public boolean needsReset(int pageId, LinkRequest pending) { return canOpenPage(pageId, pending); }
	public boolean needsReload(int pageId, LinkRequest pending) { return canOpenPage(pageId, pending); }
	public boolean isPendingForm(int pageId, LinkRequest pending) { return canOpenPage(pageId, pending); }
	/**
	 * Opens the mobile login for the page.
	 */
	public void requireLogin(PageView page) { openTradePage(page); }

	// Opening pages.
	public void openPage(int pageId, View from, Bounds area, ViewGroupBase group) { showPopup(pageId, from, area, group); }
	/**
	 * Both names show the page as a popup.
	 */
	public void showPage(int pageId, View from, Bounds area, ViewGroupBase group) { showPopup(pageId, from, area, group); }
	public void openForm(int pageId, View from, Bounds area, ViewGroupBase group) { showPopup(pageId, from, area, group); }
	public int menuAction, menuIndex;
	/**
	 * The type is not stored.
	 */
	public void selectMenuAction(int action, int index, int type) { menuAction = action; menuIndex = index; }
	/**
	 * The folder is ignored; the name is read as an asset.
	 */
	public static byte[] readFile(String folder, String name) { return readAsset(activity, name); }
	/**
	 * The param goes to onPageItemClick as text and back in its trade flag position.
	 */
	public void openPage(int pageId, FormPageLayout from, int param, boolean back) { unwrapGroup(from.hostView).onPageItemClick(null, from, pageId, String.valueOf(param), back, false); }
	public void openPage(FormBase from, View host, SessionState session, Bounds area, int pageId, String param, boolean trade, boolean blocking) {
		// The from form is not used.
		dispatchMenuClick(null, host, session, area, pageId, param, trade, blocking);
	}
	/**
	 * Opens page 1600 with the stock type as its parameter.
	 */
	public void openStock(int stockType, ViewGroupBase group) { if (group != null) group.onPageItemClick(null, group, 1600, String.valueOf(stockType), true, false); }
	/**
	 * Opens the page by id through the page stack, when one is registered.
	 */
	public void switchToForm(int pageId) { if (pageManager != null) pageManager.openPage(null, String.valueOf(pageId), true); }
	/**
	 * Goes back one page in the group's stack.
	 */
	public void navigateBack(ViewGroupBase group) { if (group != null && group.dispatcher != null) group.dispatcher.goBack(0, ""); }
	public static boolean hasBackButton() { return config.showBackButton; }
	/**
	 * Shows the tip overlay for guide 0 under id 1900.
	 */
	public void openSettings() { showPopup(1900, 0); }
	public ViewGroupBase getHostInfo(View view) { return unwrapGroup(view); }
	public ViewGroupBase getFrame(View view) { return unwrapGroup(view); }
	public static int dipToPx(int dp) { return dpToPx(dp); }
	/**
	 * True without a group or dispatcher, or when the stack holds at most one page.
	 */
	public boolean isRootPage(View view) { ViewGroupBase g = unwrapGroup(view); return g == null || g.dispatcher == null || g.dispatcher.getPageStack().size() <= 1; }
	/**
	 * Only the group is kept under the id; the page is not.
	 */
	public void registerPage(ViewGroupBase group, int pageId, View page) { if (group != null) registeredPages.put(pageId, group); }
	/**
	 * Never intercepts.
	 */
	public static boolean interceptAction(int code, FormPageLayout page) { return false; }
	public void dismissPopups() { closePopup(); }
	public boolean isDialogShowing() { return isPopupShowing(); }
	public void closeDialog() { closePopup(); }
	public void clearFocus() { hideKeyboard(); }
	/**
	 * The 1 and 0 that these pass match neither case of onViewAction, so they change nothing.
	 */
	public static void showProgress(View view) { getInstance().onViewAction(view, 1); }
	public static void hideProgress(View view) { getInstance().onViewAction(view, 0); }
	public static void beginRequest(View view) { showProgress(view); }
	public static void releaseView(View view) { hideProgress(view); }
	// A chart page's refresh while a chart is shown (also called exitApp(View), updateToolbar): the host laid out and drawn anew, not the app's exit.
	public static void refreshHost(View view) { ViewGroupBase g = getInstance().unwrapGroup(view); if (g != null) { g.requestLayout(); g.invalidate(); } }
	/**
	 * Progress is shown unless the config silences errors.
	 */
	public static boolean isProgressEnabled() { return !config.silentErrors; }
	public static void updateHistoryToolbar(View view) { refreshHost(view); }
	public static void updateToolbar(View view) { refreshHost(view); }
	public boolean applyThemeBackground(ViewGroupBase base, int pageId, FormPageLayout page) { return applyPageBackground(base, pageId, page); }
	public void setMenuAction(int action, int pageId, String[][] items) { setParamInfo(action, pageId, items); }
	public void applyReadyState() { updateReadyFlag(); }
	/**
	 * Only the title reaches the group; left, right and page are not used.
	 */
	public void updateTitleBar(View host, String title, String left, String right, View page) { ViewGroupBase g = unwrapGroup(host); if (g != null) g.onTitleChanged(title); }
	/**
	 * Replaces the shared session state.
	 */
	public void updatePageInfo(SessionState info) { session = info; }
	public void resetToolbarState() { clearSelection(0); }
	public void prepareConfirm() { hideKeyboard(); }
	public void onStockChanged() { resetQuote(); }
	public void clearState() { resetTrade(); }
	/** After a trade login the account just logged in is the normal or the credit one, as the pages read them. */
	public void onTradeLogin() {
		checkLoginState();
		if (accountHost != null) {
			if (isCreditAccount()) {
				creditLogin = creditAccount = accountHost;
			} else {
				tradeLogin = normalAccount = accountHost;
			}
		}
	}
	/**
	 * The owner is not used; reload reads the addresses again before they are saved.
	 */
	public void refreshAccount(Activity owner, boolean reload) { if (reload) refreshAddresses(); saveAddressConfig(); }
	public void applySkin() { applyTheme(); }
	public void recordAction(int code) { saveRecord(String.valueOf(code)); }
	public void resetOnCode(int code) { clearSelection(code); }
	public static void setStockCode(String code) { saveStockCode(code); }
	public static void setLinkedStock(String code) { saveStockCode(code); }
	public static void setLogEnabled(boolean on) { config.logEnabled = on; }
	public void showLog() { showToast(readTraceLog()); }
	/** Keeps value as the saved record named key, the one readRemoteText(key) reads back. */
	public void saveValue(String key, String value) { RequestPacket record = new RequestPacket(key, true); record.write(value); record.close(); }
	/**
	 * Same lookup and missing value ("-1") as getIniValue.
	 */
	public String getItemValue(String items, String key) { return getIniValue(items, key, true); }
	public String getIphoneKey() { return readSessionKey(); }
	public String getHardNo() { return getDeviceId2(); }
	public String getMenuData() { return loadDefaultMenu(); }
	public String getTodayDate() { return getToday(); }
	public String currentDate() { return getToday(); }
	public static int getLoginMode() { return config.loginMode; }
	/**
	 * 0 for phones, 1 for pads.
	 */
	public int getDeviceType() { return config.enabled ? 0 : 1; }
	/**
	 * Negative indexes become 0.
	 */
	public static int mapCellIndex(int index) { return Math.max(index, 0); }
	public int getTitleHeight() { return getY(); }
	public static int getBarHeight() { return getY(); }
	public static int statusBarHeight() { return getStatusBarHeight(activity); }
	public int getContentTop() { return getY(); }
	public int getTipExtraHeight() { return dpToPx(2); }
	/**
	 * A third of the text size: 14 dp at 320 dpi is 28 px, giving 9.
	 */
	public static int getTextOffset() { return getInstance().getTextSize() / 3; }
	/**
	 * Two dp larger than the text size.
	 */
	public int getNameTextSize() { return getTextSize() + dpToPx(2); }
	/**
	 * Two dp smaller than the text size.
	 */
	public int getSmallTextSize() { return getTextSize() - dpToPx(2); }
	public int getLineWidth() { return getMinSpan(); }
	public int lineWidth() { return getMinSpan(); }
	public int getStrokeWidth() { return getMinSpan(); }
	public int getButtonTextColor(int pageId) { return AppUtil.buttonTextColor; }
	/**
	 * A new anti-aliased paint on each call.
	 */
	public Paint getTextPaint() { Paint p = new Paint(Paint.ANTI_ALIAS_FLAG); p.setTextSize(getTextSize()); return p; }
	public static boolean isTitleBarDefault() { return config.showTitle; }
	public static boolean isAltStyle() { return config.useAltLayout; }
	public static boolean hasPhoneFrame() { return config.enabled; }
	public boolean isSpecialTradeMode() { return config.tradeMode == 2; }
	public boolean isMode2700() { return config.padding == 2700; }
	public static boolean isSpecialBroker() { return config.padding == 2302 || config.padding == 2701; }
	public boolean isClosing() { return activity == null || activity.isFinishing(); }
	public boolean isPortraitLocked() { return !config.landscape; }
	/**
	 * Tests the stock on screen, with its type, against the self stocks.
	 */
	public boolean isInUserStocks() { return isMarked(new MatchKey(FormBase.stockName, FormBase.stockCode, FormBase.stockType)); }

	// The self stocks (favorites) and the recent stocks.
	public boolean containsStock(MatchKey key) { return containsItem(key); }
	/**
	 * All these names test membership in the self stocks.
	 */
	public boolean isMarked(MatchKey key) { return containsItem(key); }
	public boolean isMatchKeyValid(MatchKey key) { return isRecordValid(key); }
	/**
	 * All these names add or remove a self stock and save both lists.
	 */
	public void setMarked(boolean remove, MatchKey key) { updateStockItem(remove, key); }
	public void updateFavorite(boolean remove, MatchKey key) { updateStockItem(remove, key); }
	public void updateSelfStock(boolean remove, MatchKey key) { updateStockItem(remove, key); }
	public void addRecord(boolean remove, MatchKey key) { updateStockItem(remove, key); }
	public void addRecent(MatchKey key) { addRecentMessage(key); }
	public void syncFavorites() { syncSelfStocks(); }
	public String buildSelfStockString(Vector items) { return buildFieldString(items); }
	public void setAccountTable(String[][] rows) { setCodeTable(rows); }
	// The stock list pages' names: the focus list paged through on the detail page (accountRows),
	// the margin (融) flag of a stock property, the request key, the quote pages' refresh check.
	public void setStockFocusList(String[][] rows) { setCodeTable(rows); }
	/**
	 * Both names store the focus table like setCodeTable.
	 */
	public void saveTable(String[][] rows) { setCodeTable(rows); }
	/**
	 * Both names test the fourth and fifth property characters.
	 */
	public boolean isMarginStock(String prop) { return hasFlag(prop); }
	public boolean isCreditStock(String prop) { return hasFlag(prop); }
	public String getPhoneKey() { return getIphoneKey(); }
	/**
	 * Pages that isRangeB accepts.
	 */
	public static boolean needsRefreshTimer(int pageId) { return isRangeB(pageId); }
	/**
	 * Both names handle the answer like handleResponse.
	 */
	public void loadAccountList(LinkRequest request, View page) { handleResponse(request); }
	public void onSyncReply(LinkRequest request, View page) { handleResponse(request); }
	public void saveFavorites(String grid) { saveFile("tzt_favorites", grid); }
	/**
	 * With append, the new grid follows the stored inbox.
	 */
	public void saveInbox(String grid, boolean append) { saveFile("tzt_inbox", append ? readText("tzt_inbox") + grid : grid); }
	public void clearInbox() { saveFile("tzt_inbox", ""); }
	/**
	 * Appends the id and a '|' to the read records.
	 */
	public void markRead(String id) { saveFile("tzt_readrecords", readText("tzt_readrecords") + id + "|"); }
	public String loadReadRecords() { return readText("tzt_readrecords"); }
	public void saveCachedGrid(String grid, int pageId) { saveFile("tzt_grid" + pageId, grid); }
	public String loadCachedGrid(int pageId) { return readText("tzt_grid" + pageId); }
	/**
	 * Saves only the row count of the shared grid, "" without rows.
	 */
	public void saveGrid() { saveFile("tzt_indexgrid", techGrid.rows == null ? "" : String.valueOf(techGrid.rows.length)); }
	public void saveIndicatorSettings() { saveFeatures(); }
	/**
	 * Draws the guide overlay for the given state.
	 */
	public void showIndicators(int kind, Bounds[] areas, View view) { drawNavigationBitmaps(kind, areas, view); }
	public void setIndicatorShown(int pageType, int index) { if (index >= 0 && index < indicatorFlags.length) indicatorFlags[index] = true; }
	/**
	 * True when the page and the code differ.
	 */
	public boolean shouldUpdateTitle(int pageId, int code) { return pageId != code; }
	/**
	 * "" when the record is missing or on failure.
	 */
	private String readText(String name) {
		try {
			RequestPacket packet = new RequestPacket(name, false);
			byte[] data = packet.read();
			packet.close();
			return data == null ? "" : new String(data);
		} catch (Exception e) {
			return "";
		}
	}

	// Kinds of page by their code.
	public boolean isTradeForm(int pageId) { return isKnownCommand(pageId); }
	/**
	 * Each name maps a page test to one of the code tables above.
	 */
	public boolean isHqMenuForm(int pageId) { return isMenuCode(pageId); }
	public boolean isTouchStyle(int pageId) { return isPageCode(pageId); }
	public boolean needsProductCode(int pageId) { return isQueryCode(pageId); }
	public boolean needsRepayHint(int pageId) { return isParamKey(pageId); }
	/**
	 * Same as isListQueryPage on the instance.
	 */
	public static boolean isDateQueryPage(int pageId) { return getInstance().isListQueryPage(pageId); }
	/**
	 * True when getRedirectCode names a page to open instead.
	 */
	public static boolean isRedirectPage(int pageId) { return getRedirectCode(pageId) != -1; }
	public static boolean isQuotePage(int pageId) { return getInstance().isQuoteCode(pageId); }
	/**
	 * True for a credit login account or pages 4800 to 4899.
	 */
	public static boolean isCreditAction(int pageId) { return isCreditAccount() || (pageId >= 4800 && pageId < 4900); }
	public static boolean isDirectAction(int code) { return isGridFunction(code); }
	public static boolean isGridAction(int code) { return isGridFunction(code); }
	/**
	 * Pages not in isSpecialCode.
	 */
	public static boolean needsAutoRefresh(int pageId) { return !isSpecialCode(pageId); }
	/**
	 * Pages without the holdings option.
	 */
	public boolean isVariableColumn(int pageId) { return !isHoldQueryPage(pageId); }
	public boolean usesAltLayout(int type) { return isGroupCode(type); }
	public boolean isNormalCode(int code) { return isSpecialCode3(code); }
	/**
	 * Landscape builds and the codes of isSpecialCode3.
	 */
	public boolean isLandscapeCode(int code) { return isLandscapeKind() && isSpecialCode3(code); }
	public boolean isQuoteCode2(int code) { return isQuoteCode(code); }
	public static boolean isMarketCode2(int code) { return isMarketCode(code); }
	public boolean isLockCode(int code) { return isWindowCode(code); }
	public boolean isExtraLockCode(int code) { return isNetworkCode2(code); }

	// Kinds of market by the stock type, on the market tests above as the stock search names them
	// (getMarketName): US isQuoteCode/isCaogenCode, Hong Kong isPushCode2, bonds isLoginCode, funds
	// isQueryCode, B shares isCancelCode, indexes isAnyCommandCode, futures isBrowserCode, forex
	// isPushCode, foreign markets isWebCode, else A shares; Shanghai 0x11xx, Shenzhen 0x12xx.
	public boolean isIndex(int type) { return isAnyCommandCode(type); }
	/** A stock of this type opens the index trend page (1601), as the stock search decides it. */
	public boolean isIndexType(int type) { return isNetworkCode(type); }
	/**
	 * Each name here maps a market test to one of the code tables above.
	 */
	public boolean isIndexCode(int type) { return isAnyCommandCode(type); }
	public boolean isMarketIndex(int type) { return isAnyCommandCode(type); }
	public static boolean isIndexStockType(int type) { return getInstance().isAnyCommandCode(type); }
	public boolean isIndexCodeA(int type) { return isGroupCode(type); }
	public boolean isIndexCodeB(int type) { return isWindowCode(type); }
	public boolean isIndexCodeC(int type) { return isNetworkCode2(type); }
	/**
	 * Index kinds that are not group kinds.
	 */
	public boolean isBlockIndex(int type) { return isAnyCommandCode(type) && !isGroupCode(type); }
	public boolean isSectorIndex(int type) { return isBlockIndex(type); }
	public static boolean isSectorStockType(int type) { return getInstance().isBlockIndex(type); }
	public boolean isSimpleMarket(int type) { return isSimpleCode(type); }
	/**
	 * High byte 0x11: 0x1101 matches, 0x1201 does not.
	 */
	public boolean isShMarket(int type) { return (type & 0xFF00) == 0x1100; }
	public boolean isAShare(int type) { return isMenuCode(type); }
	public boolean isBShare(int type) { return isCancelCode(type); }
	public boolean isBShareIndex(int type) { return isCancelCode(type) && isAnyCommandCode(type); }
	public boolean isFund(int type) { return isQueryCode(type); }
	public boolean isFundCode(int type) { return isQueryCode(type); }
	public boolean isMoneyFund(int type) { return isQueryCode(type); }
	public boolean isSecondaryMarket(int type) { return isLoginCode(type); }
	/**
	 * Both tests must match.
	 */
	public boolean isHkIndexMarket(int type) { return isPushCode2(type) && isWindowCode(type); }
	public boolean isHongKongIndex(int type) { return isHkIndexMarket(type); }
	public boolean isFutures(int type) { return isBrowserCode(type); }
	public boolean isFinancialFutures(int type) { return isNetworkCode(type); }
	/**
	 * Futures that are not network kinds.
	 */
	public boolean isCommodityFutures(int type) { return isBrowserCode(type) && !isNetworkCode(type); }
	public boolean isOptionMarket(int type) { return isTradeOrderCode2(type); }
	public boolean isStockOption(int type) { return isOptionMarket(type); }
	public boolean isForex(int type) { return isPushCode(type); }
	public boolean isForexMarket(int type) { return isPushCode(type); }
	/**
	 * Both tests must match.
	 */
	public boolean isGlobalIndex(int type) { return isWebCode(type) && isNetworkCode2(type); }
	public boolean isUsMarket(int type) { return isQuoteCode(type) || isCaogenCode(type); }
	public boolean isUsStock(int type) { return isUsMarket(type); }
	/**
	 * Forex has no volume.
	 */
	public boolean hasVolume(int type) { return !isForex(type); }
	/**
	 * Neither index nor forex.
	 */
	public boolean hasAverageLine(int type) { return !isIndex(type) && !isForex(type); }
	public boolean isDisplayEnabled(int type) { return hasVolume(type); }
	public boolean isMarkEnabled(int type) { return !isIndex(type); }
	/**
	 * Forex or web kinds use the short record.
	 */
	public boolean usesShortRecord(int type) { return isForex(type) || isWebCode(type); }

	// Other forms of members above, as the pages call them.
	public static boolean isEnabled(int pageId) { return isSupportedCode(pageId); }
	/** The key=value lines of a data string without its grids (no grid table asked for). */
	public static void parseGridData(String data, String noGrids, Map datas) { parseGridData(data, (Map) null, datas); }
	/**
	 * Runs the trade login check for the page's group without silence, so a login may open.
	 */
	public static boolean selectItem(int pageId, View page) { return getInstance().checkTradeLogin(pageId, false, unwrapGroup(page)); }
	public void handleResponse(LinkRequest request, View page) { handleResponse(request); }
	/**
	 * queued is not used; open must be true.
	 */
	public static boolean isRangeA(int code, boolean queued, boolean open) { return open && isRangeA(code); }
	public boolean isRecordValid() { return isInUserStocks(); }
	/**
	 * Not the ServerConfig runAction: this overload tests whether a request may go out.
	 */
	public boolean runAction(int pageId, LinkRequest pending) { return canOpenPage(pageId, pending); }
	/**
	 * flag must be true and isSpecialCode3 must list the code.
	 */
	public boolean matchesCode(int code, boolean flag) { return flag && isSpecialCode3(code); }
	/**
	 * The argument's static type is ViewGroupBase, so this calls exitApp(ViewGroupBase), which
	 * ends the app, and not the static exitApp(View) below.
	 */
	public void exitApp() { exitApp(unwrapGroup(findRootGroup())); }
	public static void exitApp(View view) { refreshHost(view); }
	/**
	 * The root view group that MainActivity provides.
	 */
	private View findRootGroup() { return MainActivity.getViewGroup(); }
}
