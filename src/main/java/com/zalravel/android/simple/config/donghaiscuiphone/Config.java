/*
 * Supplies this build's fixed settings and its page factory. Constant fields and getters answer
 * layout, flag and option queries, while createView turns a numeric page code into a view.
 * createView first may remap codes 1505 and 1208 through the PARAM_MENU_PAGETYPE parameter. It
 * then builds a quote view, or redirects some main-page menu codes to page 1035 by writing
 * parameters and returning null, or picks a view class from a switch on the original code.
 * Parameters written through AppUtil.setParam are the state it shares with the pages it opens, and
 * the click handlers show an ActionDialog.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.ActionHandler;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ConfigProvider;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfigItem;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.web.LocalWebServer;
import com.zalravel.android.simple.layout.FundConversionPanel;
import com.zalravel.android.simple.layout.FundSubscribeView;
import com.zalravel.android.simple.layout.InfoListView;
import com.zalravel.android.simple.layout.MarketSummaryBar;
import com.zalravel.android.simple.layout.StockListPage;
import com.zalravel.android.simple.layout.TradeGridPage;
import com.zalravel.android.simple.layout.VersionInfoPage;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.layout.GjscStyleHq.PhoneLoginView;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginView;
import com.zalravel.android.simple.layout.tabs.HqMenuView;
import com.zalravel.android.simple.layout.tabs.MarketPanel;
import com.zalravel.android.simple.layout.tabs.ReportDetailLayout;
import com.zalravel.android.simple.layout.tabs.SortListLayout;
import com.zalravel.android.simple.layout.tabs.StockSearchView;
import com.zalravel.android.simple.layout.tabs.TabMenu;
import com.zalravel.android.simple.layout.listeners.MainPageView;
import com.zalravel.android.simple.tool.dialog.ActionDialog;
import com.zalravel.android.simple.tool.settings.ActionResultHandler;
import com.zalravel.android.simple.ui.CapitalFlowView;
import com.zalravel.cert.android.app.MainActivity;

public class Config implements ActionHandler, ConfigProvider, ActionResultHandler {
    public final boolean enabled = true;
    /**
     * getMinRows returns this value, so changing the field changes that getter.
     */
    public int bottomBarHeight = 45;
    /**
     * getMaxRows returns this value.
     */
    public int topBarHeight = 50;
    /**
     * getPageSize returns this value; it is the same code that createView redirects menu pages to.
     */
    public int homeMenuCode = 1035;
    public final String themeName = "newgphone";
    public final boolean hideStatusBar = false;
    public final boolean showLogo = true;
    /**
     * Several getters below return literals equal to these constants instead of reading the
     * fields: getFontSize matches this one, getMarginTop highlightColor, getMarginLeft borderColor
     * and getPadding maxQuoteCount. Editing a field therefore does not change its getter.
     */
    public final int backgroundColor = 14277081;
    public final int defaultTextColor = 0;
    public final int highlightColor = 16777215;
    public final int borderColor = 3692947;
    public final int maxQuoteCount = 3500;
    public final boolean allowRefresh = true;
    public final int startupMode = 0;
    public final int columnCount = 3;
    public final int defaultSort = 1;
    public final int defaultTab = 0;
    public final boolean showNews = false;
    public final boolean useCustomFont = false;
    public final boolean useDarkTheme = false;
    public final int pageStyle = 2;

    @Override
    public int lookupValue(int value) {
        // Answers 0 for every input, so getCodeFor also always yields 0.
        return 0;
    }

    /** The code the app asks for through ActionHandler is the one lookupValue gives. */
    @Override
    public int getCodeFor(int code) {
        return lookupValue(code);
    }

    @Override
    public int queryValue(int value, long status) {
        // Ignores value and narrows status to int, keeping the low 32 bits; for example,
        // 5000000000L becomes 705032704.
        return (int) status;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public Intent createIntent(PageView pageView, int msgType, Object data) {
        Intent intent = null;
        // Only message type 10048 yields an Intent; every other type returns null.
        switch (msgType) {
            case 10048:
                intent = new Intent();
                // Pairs the running app's package name with MainActivity's class name, so the
                // intent targets a screen inside this app.
                intent.setClassName(AppState.activity.getPackageName(), MainActivity.class.getName());
                break;
        }
        return intent;
    }

    @Override
    public View createView(Activity owner, View groupView, int code, Bounds bounds, boolean isPhone, boolean isMainPage) {
        String menuType;
        int code2 = code;
        // For codes 1505 and 1208, a non-empty PARAM_MENU_PAGETYPE overrides code2; with the
        // parameter "1194", code2 becomes 1194. An empty or missing value leaves code2 equal to
        // code. code2 only steers the redirect test below.
        if (code == 1505 || code == 1208) {
            String menuType2 = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
            if (menuType2 != null && menuType2.length() > 0) {
                code2 = AppUtil.parseInt(menuType2);
            }
        }
        // Quote pages on the main page, tested on code and requiring AppState.config.enabled.
        // Phones get null. Otherwise the result is a MarketPanel with the fixed code 1601 when
        // FormBase.stockType is a network code, or else a ReportDetailLayout with the requested
        // code.
        if (isMainPage && AppState.isQuotePage(code) && AppState.config.enabled) {
            if (isPhone) {
                return null;
            }
            return AppState.getInstance().isNetworkCode(FormBase.stockType) ? new MarketPanel(owner, groupView, 1601, bounds) : new ReportDetailLayout(owner, groupView, code, bounds);
        } else if (AppState.getInstance().isSpecialCode3(code) && isMainPage && !isPhone && (code2 == 1516 || code2 == 1194 || code2 == 1205 || code2 == 1191 || code2 == 1189)) {
            // Maps code2 to the menu type written below; 1516 falls to default and writes an empty
            // string. Example: code 1208 with PARAM_MENU_PAGETYPE "1191" writes "3" and "1208",
            // then opens page 1035.
            switch (code2) {
                case 1189:
                    menuType = "13";
                    break;
                case 1191:
                    menuType = "3";
                    break;
                case 1194:
                    menuType = "12";
                    break;
                case 1205:
                    menuType = "4";
                    break;
                default:
                    menuType = "";
                    break;
            }
            AppUtil.setParam("PARAM_MENU_PAGETYPE", menuType);
            // Both parameters are written before page 1035 is opened on the next line. groupView
            // must be a ViewGroupBase or the cast fails.
            AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", new StringBuilder(String.valueOf(code)).toString());
            ((ViewGroupBase) groupView).dispatcher.openPage(((ViewGroupBase) groupView).dispatcher.current(), "1035", false);
            return null;
        } else {
            // Fallback switch on the original code, whatever code2 holds. Several cases build one
            // class for a group of codes and pass the code through unchanged.
            switch (code) {
                case 1017:
                    // Code 1017 builds VersionInfoPage with code 1019, not the requested code.
                    return new VersionInfoPage(owner, groupView, 1019, bounds);
                case 1021:
                    return new StockListPage(owner, groupView, code, bounds);
                case 1035:
                case 1131:
                case 1132:
                    // The three title-bar codes share ConfigTitleBar, which receives the original
                    // code.
                    return new ConfigTitleBar(owner, groupView, code, bounds);
                case 1099:
                    return new MarketSummaryBar(owner, groupView, code, bounds);
                case 1996:
                case 1997:
                case 1998:
                case 1999:
                    // the capital flow pages of the market tabs (MarketTabView asks for them)
                    return new CapitalFlowView(owner, groupView, code, bounds);
                case 1107:
                case 10063:
                    return new StockSearchView(owner, groupView, code, bounds);
                case 1206:
                    // Builds the TabMenu only when the view is neither on the main page nor on a
                    // phone; otherwise returns null.
                    if (!isMainPage && !isPhone) {
                        return new TabMenu(owner, groupView, code, bounds);
                    }
                    return null;
                case 1287:
                case 50521:
                    // Off the main page or on a phone, this is a plain web form. On a tablet main
                    // page, the code is stored as PARAM_ACTIONPAGETYPE_PARAM and a MainPageView is
                    // built instead.
                    if (isPhone || !isMainPage) {
                        return new WebFormView(owner, groupView, code, bounds);
                    }
                    AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", new StringBuilder(String.valueOf(code)).toString());
                    return new MainPageView(owner, groupView, code, bounds);
                case 1501:
                    return new TitleBarLayout(owner, groupView, code, bounds);
                case 1516:
                    // Follows the same main-page and phone rule as 1206.
                    if (!isMainPage && !isPhone) {
                        return new HqMenuView(owner, groupView, code, bounds);
                    }
                    return null;
                case 1518:
                    return new WatchlistManageView(owner, groupView, code, bounds);
                case 1551:
                case 1552:
                case 1553:
                case 1554:
                case 1555:
                case 1556:
                    return new InfoListView(owner, groupView, code, bounds);
                case 1908:
                    // 1908 builds a web form on every device and page, unlike 1287 and 50521.
                    return new WebFormView(owner, groupView, code, bounds);
                case 2001:
                    return new PhoneLoginView(owner, groupView, code, bounds);
                case 2004:
                    return new TimedPage(owner, groupView, code, bounds);
                case 2050:
                case 4020:
                case 10090:
                    return new TradeLoginView(owner, groupView, code, bounds);
                case 2061:
                case 4119:
                case 4381:
                case 4382:
                case 4611:
                case 4614:
                case 4626:
                case 4639:
                    return new WebFormView(owner, groupView, code, bounds);
                case 2517:
                    return new FundConversionPanel(owner, groupView, code, bounds);
                case 4001:
                case 4002:
                case 4003:
                case 4004:
                case 4005:
                case 4006:
                case 4022:
                case 4023:
                    // Eight order codes share OrderEntryPanel, and each code is passed through
                    // unchanged.
                    return new OrderEntryPanel(owner, groupView, code, bounds);
                case 4024:
                    return new RepayView(owner, groupView, code, bounds);
                case 4025:
                case 4026:
                case 4027:
                case 4060:
                    return new TradeEntrustPanel(owner, groupView, code, bounds);
                case 4252:
                case 4253:
                    return new FundSubscribeView(owner, groupView, code, bounds);
                case 4631:
                case 4651:
                case 4671:
                    return new TradeGridPage(owner, groupView, code, bounds);
                case 10061:
                    return new NavTitleBar(owner, groupView, code, bounds);
                case 50522:
                    return new AccountMenuPanel(owner, groupView, code, bounds);
                case 50523:
                    // Sets the full-screen parameter first, so it is already in place when the web
                    // form is constructed.
                    AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
                    return new WebFormView(owner, groupView, code, bounds);
                case 50524:
                    return new SortListLayout(owner, groupView, code, bounds);
                default:
                    // Unknown codes give null, as do the phone and main-page cases above.
                    return null;
            }
        }
    }

    @Override
    public View getReportView(View view) {
        // Only a ReportDetailLayout has a report view; any other view, or null, gives null.
        if (view instanceof ReportDetailLayout) {
            return ((ReportDetailLayout) view).getReportView();
        }
        return null;
    }

    @Override
    public void addTitleBar(LinearLayout linearLayout, int cols) {
    }

    @Override
    public boolean isUiEnabled() {
        return true;
    }

    @Override
    public boolean handleClick(Context context, View sourceView, int action, String label, String value, int padType) {
        // Both click handlers always show an ActionDialog and report the click as handled; the
        // second one also passes extra.
        new ActionDialog(context, sourceView, action, label, value, padType).show();
        return true;
    }

    @Override
    public boolean handleClickWithExtra(Context context, View sourceView, int action, String label, String value, int padType, String extra) {
        new ActionDialog(context, sourceView, action, label, value, padType, extra).show();
        return true;
    }

    @Override
    public boolean isGroupOpen(PhoneViewGroup viewGroup) {
        return false;
    }

    @Override
    public boolean processData(LocalWebServer response, byte[] data, String rawData, String paramKey, String paramValue) {
        return false;
    }

    @Override
    public int getMinRows() {
        return this.bottomBarHeight;
    }

    @Override
    public View getFooterView(View headerView) {
        return null;
    }

    @Override
    public boolean checkOption(int funcFlag) {
        // Option table: true for the 24 listed codes and false for all others. 1258 and 1621
        // appear here but not in checkFlagC.
        switch (funcFlag) {
            case 1003:
            case 1004:
            case 1020:
            case 1021:
            case 1024:
            case 1025:
            case 1031:
            case 1032:
            case 1033:
            case 1039:
            case 1240:
            case 1241:
            case 1242:
            case 1250:
            case 1252:
            case 1257:
            case 1258:
            case 1511:
            case 1599:
            case 1600:
            case 1601:
            case 1602:
            case 1621:
            case 1946:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getMaxRows() {
        return this.topBarHeight;
    }

    @Override
    public boolean checkFlagC(int flag) {
        // Flag table: true only for the listed codes. It is wider than checkOption and adds page
        // codes such as 1287, 1505, 1516 and 50522.
        switch (flag) {
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1007:
            case 1008:
            case 1009:
            case 1012:
            case 1020:
            case 1021:
            case 1022:
            case 1024:
            case 1025:
            case 1029:
            case 1031:
            case 1032:
            case 1033:
            case 1039:
            case 1132:
            case 1172:
            case 1173:
            case 1174:
            case 1176:
            case 1178:
            case 1179:
            case 1208:
            case 1240:
            case 1241:
            case 1242:
            case 1250:
            case 1251:
            case 1252:
            case 1257:
            case 1287:
            case 1505:
            case 1511:
            case 1516:
            case 1518:
            case 1527:
            case 1599:
            case 1600:
            case 1601:
            case 1602:
            case 1605:
            case 1627:
            case 1908:
            case 1943:
            case 1946:
            case 1966:
            case 10090:
            case 10332:
            case 10422:
            case 50502:
            case 50522:
            case 50523:
            case 50524:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getPageSize() {
        return this.homeMenuCode;
    }

    @Override
    public boolean checkLevel(int loginMode) {
        return false;
    }

    @Override
    public String getTitle() {
        return this.themeName;
    }

    @Override
    public boolean checkVersion(int version) {
        // True only for 2008 and 1968.
        return version == 2008 || version == 1968;
    }

    @Override
    public int getFontSize() {
        return 14277081;
    }

    @Override
    public int getFontSizeFor(int baseSize) {
        return 0;
    }

    @Override
    public int getLineHeight() {
        return 0;
    }

    @Override
    public int getMarginTop() {
        return 16777215;
    }

    @Override
    public int getMarginLeft() {
        return 3692947;
    }

    @Override
    public int getPadding() {
        return 3500;
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public int getBorderColor() {
        // Same literal as columnCount; getTextColor and getFlags return 1, the value defaultSort
        // holds.
        return 3;
    }

    @Override
    public int getTextColor() {
        return 1;
    }

    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    public int getBackColor() {
        return 0;
    }

    @Override
    public boolean showIcon() {
        return false;
    }

    @Override
    public boolean keepAlive() {
        // the push service runs (AppState.startMsgService): this config offers its settings (1140)
        return true;
    }

    @Override
    public boolean useCache() {
        return false;
    }

    @Override
    public boolean isTitleShown() {
        return true;
    }

    @Override
    public boolean isVibrate() {
        return false;
    }

    @Override
    public boolean isUiFlagSet() {
        return true;
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public int getTimeout() {
        return 2;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public boolean isAutoLogin() {
        return false;
    }

    @Override
    public ConfigItem getBaseConfig() {
        // Builds a new ConfigItem on each call, so a caller that changes it does not alter what
        // later callers get.
        ConfigItem item = new ConfigItem();
        item.enabled = true;
        item.mode = 1;
        item.offset = 0;
        item.spacing = 0;
        item.style = 1;
        return item;
    }
}
