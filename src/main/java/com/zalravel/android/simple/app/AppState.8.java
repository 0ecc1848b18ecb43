package com.zalravel.android.simple.app;

import android.app.Activity;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.component.Component;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Process-wide state: the static fields are shared by every instance, and the instance fields hold
 * per-screen and per-connection settings. Connections are stored in AppUtil statics, so
 * refreshAddresses on any instance rewires them for the whole app.
 */
public class AppState {

    public static int currentPage = -1;
    public static Activity activity;

    public static Vector itemList = new Vector();

    public static Vector<MatchKey> recentMessages = new Vector<MatchKey>();
    public static Vector<MatchKey> defaultSelfStocks = new Vector<MatchKey>();
    public static Vector<MatchKey> hushenStocks = new Vector<MatchKey>();
    public static Vector<MatchKey> ganggStocks = new Vector<MatchKey>();
    public static Vector<MatchKey> usStocks = new Vector<MatchKey>();

    public static String mobileCode = "";
    public static AccountInfo lastHqAddress = null;
    public static AccountInfo lastJyAddress = null;
    public static AccountInfo lastZxAddress = null;

    public static AccountInfo accountHost = null;
    public static UiConfig config = new UiConfig();

    public final int bufferSize;

    public ServerConfig firstGroup;
    public ServerConfig hqAddress;
    public ServerConfig bottomBarView;
    public ServerConfig sideBarView;
    public String[] textArray;
    public Component component;
    public int viewType;
    public boolean initialized;
    public int screenWidth;
    public int screenHeight;
    public int headerHeight;
    public int footerHeight;
    public String accountText;
    public String codeText;
    public String nameText;
    public ArrayList dataList;
    public int selectedIndex;
    boolean jhRequestInit;
    public String titleText;
    public String messageText;
    public String urlText;
    public boolean firstRun;
    public boolean needRestart;

    /**
     * Creates each enabled connection group once, overlays settings saved in record 33 (or writes
     * the current ones when none are saved), then points each connection at the result. Any
     * exception while reading is swallowed, so the connection step below still runs with whatever
     * has been set so far.
     */
    public void refreshAddresses() {
        String cfg;

        byte result[];

        try {

            // The null checks make repeat calls keep the existing group objects instead of
            // rebuilding them, so only the saved overrides below are re-applied.
            if ((config.showIcon) && (this.firstGroup == null)) {
                this.firstGroup = new ServerConfig(3);
                this.runAction(3, this.firstGroup);
            }
            // hqAddress is created before the groups that fall back to its wholeAddress below, but
            // this only holds when isSupported() is true; otherwise those fallbacks read a null
            // hqAddress and the read step ends in the catch.
            if ((config.isSupported()) && (this.hqAddress == null)) {
                this.hqAddress = new ServerConfig(0);
                this.runAction(0, this.hqAddress);
            }
            if ((config.hasOptionA()) && (this.bottomBarView == null)) {
                this.bottomBarView = new ServerConfig(1);
                this.runAction(1, this.bottomBarView);
            }
            if ((config.hasOptionB()) && (this.sideBarView == null)) {
                this.sideBarView = new ServerConfig(2);
                this.runAction(2, this.sideBarView);
            }

            // Record 33 holds the saved server address settings
            RequestPacket store = new RequestPacket(33, false);
            result = store.read();

            // The store is closed before the empty check, because saveAddressConfig opens the same
            // record again for writing.
            store.close();

            // No saved record: the defaults just created are written out, so the next run takes
            // the else branch.
            if (result == null || result.length <= 0) {
                this.saveAddressConfig();
            } else {
                cfg = new String(result);
                // An empty saved string leaves the groups at their defaults, but the return also
                // skips the connection step after the catch, so no network is created or updated
                // on this call.
                if (AppUtil.isEmpty(cfg))
                    return;

                Logger.log("AddressConfig", "========GetAddressConfig()\r\n" + cfg);

                if (config.isSupported()) {
                    // Each key is read as a key=value line, in the form saveAddressConfig writes;
                    // a missing key falls back to the value given last.
                    this.hqAddress.forcePort = this.checkFlag(cfg, "forcehqaddressport");
                    this.hqAddress.commAddress = this.textOrFallback(cfg, "commhqaddress", this.hqAddress.wholeAddress);
                    // Addresses always end with "&" once loaded; for example "host:7778" becomes
                    // "host:7778&", and a value that already ends in "&" is left as is.
                    if (!this.hqAddress.commAddress.endsWith("&")) {
                        this.hqAddress.commAddress = this.hqAddress.commAddress + "&";
                    }
                    // wholeAddress is replaced by the loaded address, so the jy and zx fallbacks
                    // below take this loaded value rather than the default.
                    this.hqAddress.wholeAddress = this.hqAddress.commAddress;
                    Logger.log("RefreshAddress", "Rc#AddressConfig:GetAddressConfig,HoleAddress=" + this.hqAddress.commAddress);
                    this.hqAddress.qzAddress = this.textOrFallback(cfg, "qzhqaddress", "");
                    this.hqAddress.inputAddress = this.textOrFallback(cfg, "inputhqaddress", "");
                    // 7778 is the port used when no "hqport" key is saved; commPort then defaults
                    // to the same number as text, for example "7778".
                    this.hqAddress.port = this.getIntOrDefault(cfg, "hqport", 7778);
                    this.hqAddress.commPort = this.textOrFallback(cfg, "commhqport", this.hqAddress.port + "");
                    this.hqAddress.update();
                }
                if (config.showIcon) {
                    this.firstGroup.forcePort = this.checkFlag(cfg, "forcejhaddressport");
                    this.firstGroup.commAddress = this.textOrFallback(cfg, "commjhaddress", this.firstGroup.commAddress);
                    if (!this.firstGroup.commAddress.endsWith("&")) {
                        this.firstGroup.commAddress = this.firstGroup.commAddress + "&";
                    }
                    this.firstGroup.wholeAddress = this.firstGroup.commAddress;
                    this.firstGroup.qzAddress = this.textOrFallback(cfg, "qzjhaddress", "");
                    this.firstGroup.inputAddress = this.textOrFallback(cfg, "inputjhaddress", "");
                    // This group keeps its own current port as the default and has no commPort
                    // key, unlike the other three groups.
                    this.firstGroup.port = this.getIntOrDefault(cfg, "jhport", this.firstGroup.port);
                    this.firstGroup.update();
                }
                if (config.hasOptionA()) {
                    this.bottomBarView.forcePort = this.checkFlag(cfg, "forcejyaddressport");
                    // With no "commjyaddress" saved, this group reuses the hq address.
                    this.bottomBarView.commAddress = this.textOrFallback(cfg, "commjyaddress", this.hqAddress.wholeAddress);
                    if (!this.bottomBarView.commAddress.endsWith("&")) {
                        this.bottomBarView.commAddress = this.bottomBarView.commAddress + "&";
                    }
                    this.bottomBarView.wholeAddress = this.bottomBarView.commAddress;
                    this.bottomBarView.qzAddress = this.textOrFallback(cfg, "qzjyaddress", "");
                    this.bottomBarView.inputAddress = this.textOrFallback(cfg, "inputjyaddress", "");
                    this.bottomBarView.port = this.getIntOrDefault(cfg, "jyport", 7778);
                    this.bottomBarView.commPort = this.textOrFallback(cfg, "commjyport", this.bottomBarView.port + "");
                    this.bottomBarView.update();
                }

                if (config.hasOptionB()) {
                    this.sideBarView.forcePort = this.checkFlag(cfg, "forcezxaddressport");
                    this.sideBarView.commAddress = this.textOrFallback(cfg, "commzxaddress", this.hqAddress.wholeAddress);
                    if (!this.sideBarView.commAddress.endsWith("&")) {
                        this.sideBarView.commAddress = this.sideBarView.commAddress + "&";
                    }
                    this.sideBarView.wholeAddress = this.sideBarView.commAddress;
                    this.sideBarView.qzAddress = this.textOrFallback(cfg, "qzzxaddress", "");
                    this.sideBarView.inputAddress = this.textOrFallback(cfg, "inputzxaddress", "");
                    this.sideBarView.port = this.getIntOrDefault(cfg, "zxport", 7778);
                    this.sideBarView.commPort = this.textOrFallback(cfg, "commzxport", this.sideBarView.port + "");
                    this.sideBarView.update();
                }
            }
        } catch (Exception ex) {
        }

        // Each connection is updated in place when it exists, otherwise created; the four blocks
        // use the same pattern, keyed on the same config checks as above.
        if (config.showIcon) {
            if (AppUtil.jhNetwork != null) {
                AppUtil.jhNetwork.setAddress(this.firstGroup.getAddress("GetAddressConfig()"));
            } else {
                // Clears the flag whenever a new jh connection is created, so any jh request setup
                // that reads it runs again for the new connection.
                this.jhRequestInit = false;
                AppUtil.jhNetwork = new TztNetWork.Connection(MainApplication.getContext(),
                        this.firstGroup.getAddress("GetAddressConfig()"), this.firstGroup.getType(), connectionType);
            }
        }

        if (config.isSupported()) {
            if (AppUtil.hqNetwork != null) {
                AppUtil.hqNetwork.setAddress(this.hqAddress.getAddress("GetAddressConfig()"));
            } else {
                AppUtil.hqNetwork = new TztNetWork.Connection(MainApplication.getContext(),
                        this.hqAddress.getAddress("GetAddressConfig()"), this.hqAddress.getType(), connectionType);
            }
        }

        if (config.hasOptionA()) {
            if (AppUtil.jyNetwork != null) {
                AppUtil.jyNetwork.setAddress(this.bottomBarView.getAddress("GetAddressConfig()"));
            } else {
                AppUtil.jyNetwork = new TztNetWork.Connection(MainApplication.getContext(),
                        this.bottomBarView.getAddress("GetAddressConfig()"), this.bottomBarView.getType(), connectionType);
            }
        }

        if (config.hasOptionB()) {
            if (AppUtil.zxNetwork != null) {
                AppUtil.zxNetwork.setAddress(this.sideBarView.getAddress("GetAddressConfig()"));
            } else {
                AppUtil.zxNetwork = new TztNetWork.Connection(MainApplication.getContext(),
                        this.sideBarView.getAddress("GetAddressConfig()"), this.sideBarView.getType(), connectionType);
            }
        }
    }

    /**
     * Writes every enabled group's settings to record 33 as "key=value\r\n" lines, the format
     * refreshAddresses reads back. Failures are only logged.
     */
    public void saveAddressConfig() {
        try {
            RequestPacket config = new RequestPacket(33, false);
            try {
                // The writable handle replaces the read-only one; if opening it fails, the
                // read-only handle from above is used for the write.
                config = new RequestPacket(33, true);
            } catch (Exception e) {

            }
            String cfg = "";
            if (this.config.isSupported()) {
                // The force flag is stored as "1" or "0".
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
                cfg = cfg + "forcejyaddressport=" + (this.bottomBarView.forcePort ? "1" : "0") + "\r\n";
                cfg = cfg + "qzjyaddress=" + this.bottomBarView.qzAddress + "\r\n";
                cfg = cfg + "inputjyaddress=" + this.bottomBarView.inputAddress + "\r\n";
                cfg = cfg + "commjyaddress=" + this.bottomBarView.commAddress + "\r\n";
                cfg = cfg + "jyport=" + this.bottomBarView.port + "\r\n";
                cfg = cfg + "commjyport=" + this.bottomBarView.commPort + "\r\n";
            }
            if (this.config.hasOptionB()) {
                cfg = cfg + "forcezxaddressport=" + (this.sideBarView.forcePort ? "1" : "0") + "\r\n";
                cfg = cfg + "qzzxaddress=" + this.sideBarView.qzAddress + "\r\n";
                cfg = cfg + "inputzxaddress=" + this.sideBarView.inputAddress + "\r\n";
                cfg = cfg + "commzxaddress=" + this.sideBarView.commAddress + "\r\n";
                cfg = cfg + "zxport=" + this.sideBarView.port + "\r\n";
                cfg = cfg + "commzxport=" + this.sideBarView.commPort + "\r\n";
            }
            Logger.log("AddressConfig", "========SaveAddressConfig()\r\n" + cfg);
            // The text is stored as the platform-default bytes and read back with new
            // String(bytes), so both sides must use the same charset.
            byte encrypt[] = cfg.getBytes();
            config.write(encrypt);
            config.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    /**
     * Record 24 holds recentMessages; record 25 holds defaultSelfStocks.
     */
    public void syncSelfStocks() {
        this.sendRecordList(recentMessages, 24, false);
    }

    public void loadSelfStocks() {
        this.recentMessages = this.loadStockList(24);
    }

    /**
     * Empties the list and passes true to sendRecordList, which the sync methods pass as false.
     */
    public void resetSelfStocks() {
        this.recentMessages = new Vector();
        this.sendRecordList(recentMessages, 24, true);
    }

    /**
     * Configured defaults replace the list only when they hold the same number of entries and
     * every configured code is already in the list; in that case names and other fields are
     * refreshed from the configuration. The list is then sent to record 25 either way.
     */
    public void syncDefaultStocks() {
        if (AppState.defaultSelfStocks != null) {
            String stocks = getSystemSettings().getValue("defaultselfstock", 0);
            if (!AppUtil.isEmpty(stocks)) {
                int itemSize = LinkRequest.countChar(stocks, '|');
                // Puts a line break after each "|" and turns "," into "|", so
                // "a,600000,x|b,000001,y|" becomes two "|"-separated lines; column 1 is the code
                // matched below.
                stocks = stocks.replace("|", "|\r\n");
                stocks = stocks.replace(",", "|");
                String item[][] = LinkRequest.splitLines(stocks, itemSize);
                // Replace the list only when the configured defaults hold exactly the same codes
                if (item.length == AppState.defaultSelfStocks.size()) {
                    int match = 0;
                    for (int i = 0; i < item.length; i++) {
                        boolean find = false;
                        for (int j = 0; j < AppState.defaultSelfStocks.size(); j++) {
                            // Duplicate codes in the configuration each count as a match, so they
                            // can pass the size check without covering every stored code.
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

    public void loadHushenStocks() {

        // Loads only into an empty list; a list that already holds entries is never reloaded from
        // settings.
        if(AppUtil.isEmptyList(AppState.hushenStocks))
        {
            AppState.hushenStocks = new Vector();
            String stock = getSystemSettings().getValue("defaulthushenstock", 0);
            if (!AppUtil.isEmpty(stock)) {
                stock = AppUtil.toLines(stock);
                stock = stock.replace(",", "|");


                // The row count is the number of carriage returns after toLines.
                int itemSize = LinkRequest.countChar(stock, '\r');
                String item[][] = LinkRequest.splitLines(stock, itemSize);

                for (int i = 0; i < item.length; i++) {
                    // Rows with fewer than three fields, or null rows, are skipped.
                    if (item[i] == null || item[i].length < 3)
                        continue;
                    MatchKey message = new MatchKey(item[i][0], item[i][1], item[i][2]);
                    // For padding values 1600 and 1602 an earlier equal entry is removed first, so
                    // the later line wins and moves to the end.
                    if (AppState.config.padding == 1600
                            || AppState.config.padding == 1602)
                        message.removeFrom(AppState.hushenStocks);
                    AppState.hushenStocks.add(message);
                }
            }
        }
    }

    public void loadUsStocks() {

        if(AppUtil.isEmptyList(AppState.usStocks)) {
            AppState.usStocks = new Vector();
            String stock = getSystemSettings().getValue("defaulusstock", 0);
            if (!AppUtil.isEmpty(stock)) {
                stock = AppUtil.toLines(stock);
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

    public void loadHkStocks() {
        if(AppUtil.isEmptyList(AppState.ganggStocks)) {
            AppState.ganggStocks = new Vector();
            String stock = getSystemSettings().getValue("defaulganggustock", 0);
            if (!AppUtil.isEmpty(stock)) {
                stock = AppUtil.toLines(stock);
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
        this.defaultSelfStocks = new Vector();
        this.sendRecordList(defaultSelfStocks, 25, true);
    }

    /**
     * Prepends the stored trace (record 14) to the buffer and rewrites the record with the total.
     * The buffer is cleared only when the write succeeds, so on failure it keeps the combined
     * text.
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

    public String readTraceLog() {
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
        // Returns "" both when nothing is stored and when reading fails.
        return "";
    }

    public void clearTraceLog() {
        RequestPacket.clear();
        Logger.traceBuffer = "";
    }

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
        // Unlike readTraceLog, returns null when record 37 is empty or cannot be read.
        return null;
    }

    public String cachedDeviceId;

    /**
     * Returns record 11 only when it is longer than 32 characters. A shorter stored value is
     * cleared with saveLoginInfo(""), and the result then comes from loadDefaultMenu, as it also
     * does when the record is empty or unreadable.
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
        return (this.popupWindow != null && this.popupWindow.isShowing());
    }

    public int canvasHeight;
    public PopupWindow popupWindow;

    public String imei;
    public String imsi;
    public String phoneModel;
    public String osVersion;
    public String ipAddress;
    public String macAddress;
    public int connectionType;

    public String getImeiAndImsi() {
        TelephonyManager tel = null;
        try {
            // Each lookup is wrapped separately, so a failing call leaves that field at its
            // earlier value instead of aborting; null fields are written as empty text.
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
        // Fields are separated by the "#3" marker, for example "imei=123#3imsi=#3" when no IMSI is
        // available.
        String info = "imei=" + (imei == null ? "" : imei) + "#3imsi=" + (imsi == null ? "" : imsi) + "#3";
        return info;
    }

    public String getDeviceInfoString() {

        TelephonyManager tel = null;
        try {
            tel = (TelephonyManager) activity.getSystemService("phone");
        } catch (Exception e) {
        }
        // Model, OS version, IP and MAC are refreshed only when the telephony service was
        // obtained; otherwise the earlier values, or empty text, are sent.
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
                macAddress = getMacAddress2();
            } catch (Exception e) {
            }
        }
        String info = "mobilekind:android,"
                + "imei:" + (imei == null ? "" : imei) + ",imsi:" + (imsi == null ? "" : imsi)
                + ",phonekind:" + (phoneModel == null ? "" : phoneModel) + ",phoneve:" + (osVersion == null ? "" : osVersion)
                + ",ipadd:" + (ipAddress == null ? "" : ipAddress) + ",phonemac:" + (macAddress == null ? "" : macAddress)
                + ",connectiontype:" + connectionType
                + ",";
        // For padding values 1500 to 1502 the IP entry uses "=" and carries the IP and MAC
        // addresses as well; other values send only mobileCode.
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



}
