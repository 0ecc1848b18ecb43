package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.web.LocalWebServer;

/**
 * 应用全局状态，以及各类功能号的判断。
 */
public class AppState {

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
     * Debug mode turns every option off regardless of config. The instance must be set before this
     * is called, because debugMode is read through it.
     */
    public static boolean isFeatureEnabled(int optionCode) {
        return !instance.debugMode && config.isOptionSet(optionCode);
    }

    private static AppState instance;
    public static Activity activity;
    public static Intent serviceIntent;
    public static boolean forceFlag = false;
    public static boolean tzt_tradeLogin = false;
    public static boolean group4000Enabled = false;
    public static boolean cancelPending = false;
    public static boolean serviceStarted = false;
    public static UiConfig config = new UiConfig();
    public ServerConfig firstGroup;
    public ServerConfig hqAddress;
    public ServerConfig bottomBarView;
    public ServerConfig sideBarView;
    public String[][] gridData;
    public int pageWidth, pageHeight, bottomOffset, connectionType;
    public boolean pageVisible;
    public int currentPopupId;
    public PopupWindow popupWindow;
    public LocalWebServer connector;
    public int canvasHeight, canvasWidth, columnCount, offset, bottomMargin2, offsetX;
    public int offset2, menuX;
    public boolean autoRefreshAddress, autoLogin, loading, tradeFlag;
    public int pendingCode;
    public boolean isTrading;
    public int accountType;
    public int displayMode;
    public boolean ready;
    public int refreshInterval;
    public boolean isTradeMode, debugMode;

    /**
     * Tries sources in order until one yields a non-empty value: the telephony device id, then the
     * secure android_id setting, then the MAC address. Returns an empty string, never null,
     * including when no activity is set.
     */
    public static String getDeviceId2() {
        String deviceId = null;
        if (activity != null) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // Turns null into an empty string so the length checks below can run without a null
            // test.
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
                deviceId = getMacAddress3(activity);
            }
        }
        return deviceId == null ? "" : deviceId;
    }
    public static boolean isTimeoutCode(int code) {
        return code == 1588 || code == 1587;
    }
    /**
     * True for 4000 to 4099 except 4020, and also for 4812, 15031 and 15032.
     */
    public static boolean isTradeCode(int code) {
        return code >= 4000 && code < 4100 && code != 4020 || code == 4812 || code == 15031 || code == 15032;
    }
    /**
     * The range is 4690 to 4789, the same block that getRedirectCode handles with cancelPending.
     */
    public static boolean isMarketCode(int code) {
        return code >= 4690 && code < 4790;
    }
    /**
     * Bounds are exclusive: 12301 to 99999. 15031, 15032 and 50501 are excluded from this range;
     * isSpecialCode4 lists them.
     */
    public static boolean isRangeCode(int code) {
        return code > 12300 && code < 100000 && code != 15031 && code != 50501 && code != 15032;
    }
    /**
     * Code 4031 needs login only when config.timeout is non-zero. Code 2141 needs login only when
     * timeout is exactly 2. Every other code outside the list does not need login.
     */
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
     * Returns -1 when no redirect applies, and always -1 when config.enabled is set or the code
     * passes isEnabled. Checks run in order: force-update state first, then the login flag for the
     * code's group, then isLoginRequired. A code that needs login but whose group flag is off gets
     * the group's redirect rather than 2116.
     */
    public static int getRedirectCode(int code) {
        if (!config.enabled && !isEnabled(code)) {
            if (!isForceUpdate()) {
                return 2001;
            }
            // Covers 2100 to 3999, 4100 to 4689, and anything isRangeCode accepts. The 4000 to
            // 4099 and 4690 to 4789 blocks are handled separately below. Codes outside all three
            // groups fall through to -1.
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
    /**
     * Reads offset from the singleton instance, not from this object.
     */
    public int getScreenWidth() {
        return AppState.getInstance().offset;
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
    /**
     * Reads bottomMargin2 from the singleton instance, not from this object.
     */
    public int getScreenHeight() {
        return AppState.getInstance().bottomMargin2;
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
     * Defaults apply when a setting is missing: shownewhq defaults to "0" (off), and
     * autorefreshaddress defaults to "1" (on). Only the exact string "1" counts as true.
     */
    public void loadSettings() {
        loadSelfStocks();
        this.refreshInterval = config.baseConfig.getRefreshInterval();
        this.isTradeMode = getSystemSettings().getValue("shownewhq", "0", 8).equals("1");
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
     * Only padding values 2302 and 2701 recompute tzt_tradeLogin. For any other value the method
     * returns and the flag keeps its previous state. Both parameters must be non-empty for the
     * flag to become true.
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
            // forceFlag is only ever set to true here, never cleared.
            if (tzt_tradeLogin) {
                forceFlag = true;
            }
        }
    }
    /**
     * Both values are also accepted by isNetworkCode.
     */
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
     * Returns false only for padding 2700, 2701, 2302 or 1100, and true for every other value.
     */
    public boolean isNotLoginState() {
        return (config.padding == 2700 || config.padding == 2701 || config.padding == 2302 || config.padding == 1100) ? false : true;
    }
    /**
     * For codes of 4096 and above only the high byte is compared, with the low byte cleared by the
     * mask. For example 16700 & 65280 = 16640, which matches. Codes below 4096 must match one of
     * the small values exactly.
     */
    public boolean isBrowserCode(int code) {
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
     * Uses the same high-byte masking as isBrowserCode. For example 20800 & 65280 = 20736, which
     * is accepted.
     */
    public boolean isWebCode(int code) {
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
     * Uses the same masking. The accepted values are a subset of those in isWebCode, so every push
     * code is also a web code.
     */
    public boolean isPushCode(int code) {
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
    /**
     * isMenuCode, isCancelCode and isQueryCode each accept a subset of these codes.
     */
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
     * Images are scaled to the larger screen dimension, so one bitmap covers both portrait and
     * landscape widths.
     */
    protected void loadLogoBitmaps() {
        Bitmap bitmap = null;
        int logoWidth = Math.max(getDisplayWidth(), getDisplayHeight());
        if (config.enabled) {
            if (null == null) {
                bitmap = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_logo")).bitmap;
            }
            BitmapHolder bitmapEntity = new BitmapHolder(bitmap);
            bitmapEntity.scaleTo(logoWidth, getTitleBarHeight());
            AppUtil.logoImage = bitmapEntity;
            AppUtil.titleBarImage = new BitmapHolder(new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_logo")).bitmap);
            AppUtil.titleBarImage.scaleTo(logoWidth, getTitleBarHeight());
            AppUtil.toolBarImage = new BitmapHolder(new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_toolbarbg")).bitmap);
            AppUtil.toolBarImage.scaleTo(logoWidth, getTitleBarHeight());
        } else {
            AppUtil.logoImage = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_logo"));
            AppUtil.titleBarImage = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_titlebarbg"), 2, getTitleBarHeight());
            AppUtil.toolBarImage = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_toolbarbg"), 100, getToolBarHeight());
        }
        CanvasPainter.reset();
        // The size passed for the small icons is 20 dp converted to pixels.
        int ic = dpToPx(20);
        AppUtil.questionMarkImage = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_questionmark"), ic);
        // The logout, login and sysinfo icons load only when the logout resource exists, meaning
        // its id is positive. Otherwise they keep whatever value they held before.
        if (AppUtil.getResourceId(activity, "tzt_hliqlogout") > 0) {
            AppUtil.logoutIcon = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_hliqlogout"), ic);
            AppUtil.loginIcon = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_hliqlogin"), ic);
            AppUtil.sysInfoIcon = new BitmapHolder(activity, AppUtil.getResourceId(activity, "tzt_hliqsysinfo"), ic);
        }
    }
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
     * The condition reduces to: a popup exists, and either its id is not 1961 or it is no longer
     * showing. A showing popup with id 1961 is left open.
     */
    public void closePopup() {
        if ((this.currentPopupId != 1961 || this.popupWindow == null || (this.popupWindow != null && !this.popupWindow.isShowing())) && this.popupWindow != null) {
            try {
                this.popupWindow.dismiss();
                // The field is cleared only after dismiss succeeds. If dismiss throws, the
                // reference is kept and the error is logged.
                this.popupWindow = null;
            } catch (Exception error) {
                Logger.log("error", "ClosePopupWindow\r\n" + Logger.getStackTrace(error));
            }
        }
    }
    /**
     * Accepts the listed small codes, plus 4353 to 4367 and 4609 to 4623, both ranges inclusive.
     * Any other code returns false.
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
                // Codes below 4096 that are not in the list are rejected here, before the range
                // tests.
                if (code < 4096 || ((code < 4353 || code > 4367) && (code < 4609 || code > 4623))) {
                    return false;
                }
        }
        return true;
    }
    /**
     * The running flag is cleared even when no service intent is held. Stopping the service
     * requires activity to be non-null.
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
     * Starts the local server at most once, while connector is null. If the constructor throws,
     * connector stays null and a later call retries. If start throws, connector is already
     * assigned, so no retry happens and serviceStarted stays false.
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
    public boolean isGroupCode(int code) {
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
    /**
     * Both values are also accepted by isGroupCode.
     */
    public boolean isSimpleCode(int code) {
        switch (code) {
            case 16:
            case 4352:
                return true;
            default:
                return false;
        }
    }
}
