package com.zalravel.android.simple.app;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfigItem;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.action.ActionResultHandler;
import com.zalravel.android.simple.web.LocalWebServer;

/**
 * UI框架配置
 */
public class UiConfig {

    public final boolean enabled; // 是否使用UI配置

    public int rowCount;

    public int columnCount;

    public final int padding; // 内间距

    public final int marginLeft; // 左外间距

    public final int marginTop; // 上外间距

    public final int lineHeight; // 行高

    public final int fontSize; // 字体大小

    public final int timeout; // 超时时间

    public final int borderWidth; // 边缘边线宽度

    public final int borderColor; // 边框颜色

    public final int textColor; // 文本色

    public final int backColor; // 背景色

    public int pageSize; // 单页大小

    public final String title; // 标题

    public final boolean showIcon; // 是否显示ICON

    public final boolean showTitle; // 是否显示标题

    public final boolean vibrate;

    public boolean keepAlive; // 保持连接

    public boolean landscape; // 是否开启横屏

    public final boolean useCache;

    public ConfigItem baseConfig = null;

    ConfigProvider provider = null;

    private ActionHandler actionHandler = null;

    private ActionResultHandler resultHandler = null;

    // Read from tzt_Tztfrom.ini beside uiname; a missing key keeps the default.
    public String clientName = ""; // 客户端名称 (clientname)

    public String tradeFrom = ""; // 交易来源 TFrom (tfrom)

    public int defaultPage = 2004; // 默认首页 (defaultpage)

    public boolean isNewStyle = false; // 新风格 (newstyle=1)

    public boolean splitMode = false; // ViewGroupBase's phone branches (else the pad group's): the phone layout unless splitmode=0

    public boolean logEnabled = false; // 记录日志 (log=1)

    public boolean stockSetEnabled = false; // 股票集合 (stockset=1)

    public boolean silentErrors = false; // 本地请求不提示错误 (silenterrors=1)

    public boolean popupEnabled = false; // 弹出窗口 (popup=1)

    public boolean bottomToolbar = true; // 底部工具栏 (bottomtoolbar=0 gives the simple one)

    // Settings that the config class doesn't provide: the default build has them off (0, false).
    public int accountMode, fundModifyMode, level, loginMode, loginType, mode, modeCode,
            protocolType, protocolVersion, queryMode, quoteLevel, refreshInterval, repayQueryMode,
            resolutionWidth, style, styleType, systemType, tradeMode, tradeStyle, transferMode, trendPeriod;

    public boolean adjustPageHeight, allowFundSetting, applyWithoutRestart, autoRepaint, compact,
            compactLayout, compactMode, crossAllPanels, directLogin, disableUpdate, embedded,
            embeddedPage, enabledFlag, fullQuoteMode, groupEnabled, groupLayout, groupedStyle, hasFeature,
            iphoneKeyEnabled, isLoggedIn, isSmall, keepProcess, keepSession, largeScreen, liteMode,
            localMode, lockAccount, needLogin, noUpdate, noticeEnabled, notifyLogin, pushEnabled,
            quoteEnabled, ready, refreshDisabled, refreshEnabled, rotateTip, sendTitle,
            showBackButton, showExtraPanel, showGrid, showStartup, showStockBar, showStockPage,
            simpleLayout, simpleMode, simulated, singleAccount, singlePageMode, skipKillProcess,
            skipSplash, skipUpdate, splitLayout, standalone, targetStockEnabled, tradeOnly,
            useAltLayout, useCompactLayout, useDarkBackground, useGridLayout, useGroupRect,
            useRealtime, useTrendIndex, wideLayout;

    public ProtocolConfig protocolConfig = new ProtocolConfig(false);

    public Options options = new Options(0, 0, 0);

    /**
     * The packet protocol: the 2013 protocol (protocol2013=1) or the older one.
     */
    public static class ProtocolConfig {
        private final boolean protocol2013;

        public ProtocolConfig(boolean protocol2013) {
            this.protocol2013 = protocol2013;
        }

        public boolean isProtocol2013() {
            return protocol2013;
        }
    }

    /**
     * Page styles: 0 is the classic page for transfers (transferstyle), fund trading (fundstyle)
     * and quotes in the order page (quotemode).
     */
    public static class Options {
        private final int transferStyle;
        private final int fundStyle;
        private final int quoteMode;

        public Options(int transferStyle, int fundStyle, int quoteMode) {
            this.transferStyle = transferStyle;
            this.fundStyle = fundStyle;
            this.quoteMode = quoteMode;
        }

        public int transferStyle() {
            return transferStyle;
        }

        public int fundStyle() {
            return fundStyle;
        }

        public int getQuoteMode() {
            return quoteMode;
        }
    }

    /**
     * Loads <base package>.android.simple.config.<uiname>.Config, where uiname comes from
     * tzt_Tztfrom.ini. The class must implement ConfigProvider, ActionHandler and
     * ActionResultHandler.
     */
    public UiConfig() {
        byte[] data = AppState.readAsset(MainApplication.getAppContext(), "tzt_Tztfrom.ini");

        try {
            String configName = AppUtil.getPackagePrefix() + ".android.simple.config." + AppState.getIniValue(new String(data), "uiname", true) + ".Config";
            Log.e("configfile", configName);

            // Three separate instances are created, so the provider, action handler and result
            // handler share no instance state.
            Class config = Class.forName(configName);
            provider = (ConfigProvider) config.newInstance();
            actionHandler = (ActionHandler) config.newInstance();
            resultHandler = (ActionResultHandler) config.newInstance();

        } catch (Exception ex) {
            Logger.info("error", Logger.getStackTrace(ex));
        }

        // Load errors above are only logged. If provider stayed null, this call throws
        // NullPointerException and the constructor fails.
        baseConfig = provider.getBaseConfig();

        enabled = provider.isUiEnabled();
        compact = enabled; // the phone layout (read as compact by the pages' labels and titles)
        simpleMode = enabled; // the phone's one-page layout (PhoneViewGroup), as the start pages read it
        singlePageMode = enabled; // the same, as the menu pages read it (HqMenuView: an item opens its page)
        simpleLayout = enabled; // the same, as the grids read it (QueryGridView: the pad group's column layout otherwise)
        rowCount = provider.getMinRows();
        columnCount = provider.getMaxRows();
        pageSize = provider.getPageSize();
        AppUtil.homePageId = pageSize; // the config's home menu, where the start goes after its splash

        title = provider.getTitle();

        showTitle = provider.isTitleShown();

        fontSize = provider.getFontSize();
        lineHeight = provider.getLineHeight();
        marginTop = provider.getMarginTop();
        marginLeft = provider.getMarginLeft();

        useCache = provider.useCache();
        padding = provider.getPadding();
        landscape = provider.isLandscape();

        borderWidth = provider.getBorderWidth();
        borderColor = provider.getBorderColor();
        textColor = provider.getTextColor();
        backColor = provider.getBackColor();

        showIcon = provider.showIcon();
        keepAlive = provider.keepAlive();
        vibrate = provider.isVibrate();

        if (data != null) {
            String ini = new String(data);
            clientName = iniText(ini, "clientname", clientName);
            tradeFrom = iniText(ini, "tfrom", tradeFrom);
            defaultPage = AppUtil.parseInt(iniText(ini, "defaultpage", String.valueOf(defaultPage)));
            isNewStyle = iniText(ini, "newstyle", "0").equals("1");
            splitMode = iniText(ini, "splitmode", enabled ? "1" : "0").equals("1");
            logEnabled = iniText(ini, "log", "0").equals("1");
            stockSetEnabled = iniText(ini, "stockset", "0").equals("1");
            silentErrors = iniText(ini, "silenterrors", "0").equals("1");
            popupEnabled = iniText(ini, "popup", "0").equals("1");
            bottomToolbar = !iniText(ini, "bottomtoolbar", "1").equals("0");
            homeStyle = display = sessionMode = listOptions = accounts = tradeConfig = new Style(
                    AppUtil.parseInt(iniText(ini, "gridmode", "0")), AppUtil.parseInt(iniText(ini, "menumode", "0")));
            tradeOptions.externalConfirm = iniText(ini, "externalconfirm", "0").equals("1");
            protocolConfig = new ProtocolConfig(iniText(ini, "protocol2013", "0").equals("1"));
            options = new Options(AppUtil.parseInt(iniText(ini, "transferstyle", "0")),
                    AppUtil.parseInt(iniText(ini, "fundstyle", "0")), AppUtil.parseInt(iniText(ini, "quotemode", "0")));
        }

        timeout = provider.getTimeout();
    }

    // getIniValue gives "-1" for a missing key.
    private static String iniText(String ini, String key, String fallback) {
        String value = AppState.getIniValue(ini, key, true);
        return value.equals("-1") ? fallback : value;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    public boolean hasBottomToolbar() {
        return bottomToolbar;
    }

    public int queryValue(int code, long value) {
        return provider.queryValue(code, value);
    }

    public View createView(Activity activity, View view, int form, Bounds bounds, boolean flagA, boolean requiresLogin) {
        return provider.createView(activity, view, form, bounds, flagA, requiresLogin);
    }

    public boolean isSupported() {
        return provider.isUiFlagSet();
    }

    /**
     * Names cross with the provider. checkOption forwards to checkFlagC, isOptionSet to
     * checkOption, checkLevel to checkVersion, and checkVersion to checkLevel.
     */
    public boolean checkOption(int flags) {
        return provider.checkFlagC(flags);
    }

    public boolean isOptionSet(int flags) {
        return provider.checkOption(flags);
    }

    public int lookupValue(int defaultValue) {
        return provider.lookupValue(defaultValue);
    }

    /** 标志位0x0010是否置位 */
    public boolean hasOptionA() {
        // Example: flags 0x0110 make both hasOptionA and hasOptionB true.
        return (provider.getFlags() & 0x0010) == 0x0010;
    }

    /** 标志位0x0100是否置位 */
    public boolean hasOptionB() {
        return (provider.getFlags() & 0x0100) == 0x0100;
    }

    public boolean checkLevel(int flags) {
        return provider.checkVersion(flags);
    }

    /** 返回true则表示是调试模式 */
    public boolean isDebug() {
        return provider.isDebugMode();
    }

    public boolean checkVersion(int offlineMode) {
        return provider.checkLevel(offlineMode);
    }

    /** 返回true则表示是离线模式 */
    public boolean isOffline() {
        return provider.isOfflineMode();
    }

    /** 返回true则自动登录 */
    public boolean isAutoLogin() {
        return provider.isAutoLogin();
    }

    /**
     * 交给配置处理数据
     * 
     * @param response 本地WEB代理
     * @param input 请求参数
     * @param uuid 会话号
     * @param clientId 客户端号
     * @param info 请求信息
     * @return 配置的处理结果
     */
    public boolean processData(LocalWebServer response, byte input[], String uuid, String clientId, String info) {
        return provider.processData(response, input, uuid, clientId, info);
    }

    /**
     * Always returns true, independent of the enabled field and of provider.isUiEnabled().
     */
    public boolean isUiEnabled() {
        return true;
    }

    /**
     * Null when the config class is not an ActionHandler. In that case resultHandler is never set
     * either.
     */
    public ActionHandler getActionHandler() {
        return actionHandler;
    }

    public ActionResultHandler getResultHandler() {
        return resultHandler;
    }

    // ---- What the pages ask the build's configuration; the Config class answers where it can.

    /** A page style the build may set in tzt_Tztfrom.ini (0 is the classic one). */
    public static class Style {
        private final int mode;
        private final int menuMode;

        public Style(int mode, int menuMode) {
            this.mode = mode;
            this.menuMode = menuMode;
        }

        public int getMode() { return mode; }
        public int getGridMode() { return mode; }
        public int getMenuMode() { return menuMode; }
        public int getNumberStyle() { return mode; }
        public int count() { return mode; }
        public boolean isEnabled() { return mode != 0; }
    }

    /** Trade page options: an external confirmation step (externalconfirm=1). */
    public static class TradeOptions {
        public boolean externalConfirm;
    }

    public Style homeStyle = new Style(0, 0), display = homeStyle, sessionMode = homeStyle, listOptions = homeStyle,
            accounts = homeStyle, tradeConfig = homeStyle;
    public TradeOptions tradeOptions = new TradeOptions();

    /** The build's answer whether a view group is open to a page (Config.isGroupOpen), by the names the pages use. */
    public class GroupFilter {
        public boolean accepts(View group) {
            return group instanceof PhoneViewGroup && provider.isGroupOpen((PhoneViewGroup) group);
        }

        public boolean matches(View group) { return accepts(group); }
        public boolean shouldIntercept(View group) { return accepts(group); }
    }

    private final GroupFilter groupFilter = new GroupFilter();

    public GroupFilter getPageChecker() { return groupFilter; }
    public GroupFilter getPageMatcher() { return groupFilter; }
    public GroupFilter getInterceptor() { return groupFilter; }
    public GroupFilter getMenuHandler() { return groupFilter; }
    public GroupFilter getTrendFilter() { return groupFilter; }
    public GroupFilter getChartFilter() { return groupFilter; }
    // The Config class's own intents and dialogs (ActionHandler).
    public ActionHandler getForwardHandler() { return actionHandler; }
    public ActionHandler getActionRouter() { return actionHandler; }
    public ActionHandler getPlugin() { return actionHandler; }
    public ActionHandler getIntentBuilder() { return actionHandler; }
    public ActionHandler getDialogHandler() { return actionHandler; }

    public boolean hasPubServer() { return hasOptionB(); }
    public boolean hasProServer() { return hasOptionA(); }
    public boolean hasPriServer() { return isSupported(); }
    public boolean isTradeEnabled() { return hasOptionA(); }
    public boolean isQuoteEnabled() { return isSupported(); }
    public boolean isInfoEnabled() { return hasOptionB(); }
    public boolean isTradeMode() { return tradeMode != 0; }
    public boolean isSuspended() { return isOffline(); }
    public boolean isAltChannel() { return hasOptionB(); }
    public boolean isDefaultChannel() { return !hasOptionA(); }
    public boolean needRiskCheck() { return checkOption(4100); }
    public boolean isCancelButtonFirst() { return checkLevel(0); }
    // Page styles by page id: the pages the Config class lists (checkVersion).
    public boolean isSpecialPage(int pageId) { return checkLevel(pageId); }
    public boolean isOverrideCode(int pageId) { return checkLevel(pageId); }
    public boolean isQuotePage(int pageId) { return checkLevel(pageId); }
    public boolean isKLinePage(int pageId) { return checkLevel(pageId); }
    public boolean isGrayPage(int pageId) { return checkLevel(pageId); }
    public boolean isListMode(int pageId) { return checkLevel(pageId); }
    public boolean isLightTheme(int pageId) { return checkLevel(pageId); }
    public boolean isDarkStyle(int pageId) { return useDarkBackground; }
    public boolean isDarkMode(int pageId) { return useDarkBackground; }
    public boolean useThemeTextColor(int pageId) { return !useDarkBackground; }
    public boolean usesDefaultColors(int pageId) { return !useDarkBackground; }
    public int getTextColor(int pageId) { return textColor; }
    public int getDividerColor(int pageId, long color) { return queryValue(pageId, color); }

    /** Saves a file that a web page downloaded into the app's files (folder path, name, type as given). */
    public boolean saveDownloadedFile(LocalWebServer server, byte[] data, String path, String name, String type) {
        try {
            java.io.File dir = new java.io.File(AppState.activity.getFilesDir(), path == null ? "" : path);
            dir.mkdirs();
            java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name));
            out.write(data);
            out.close();
            return true;
        } catch (Exception e) {
            Logger.info("error", Logger.getStackTrace(e));
            return false;
        }
    }
}
