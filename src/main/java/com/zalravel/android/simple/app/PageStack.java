/*
 * Keeps the app's page history: a cache of page views keyed by page-key strings and a stack of
 * those keys in the order the pages were shown. createPage turns a numeric page id into a view. It
 * may first reroute the id, for example to a login page, using the login and trade state on
 * AppState, then builds the view through the config, a fallback chart page or its own id switch.
 * addPage and pushPage record a shown page. goBack and closePage pop a key, give its cached view
 * back to its group and resume it, or ask the container to open a fallback page. Keys may carry a
 * suffix after the id, so most methods first pass them through trimPageId. A key must be pushed
 * with addPage before goBack can bring its view back from the cache.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.TradeAccountView;
import com.zalravel.android.simple.layout.StockDetailView;
import com.zalravel.android.simple.layout.EightGridLayout;
import com.zalravel.android.simple.layout.CommInfoView;
import com.zalravel.android.simple.layout.FundOperationView;
import com.zalravel.android.simple.layout.VersionInfoPage;
import com.zalravel.android.simple.layout.StockF10Layout;
import com.zalravel.android.simple.layout.MobileLoginView;
import com.zalravel.android.simple.layout.ServerInfoPage;
import com.zalravel.android.simple.layout.CardLoginView;
import com.zalravel.android.simple.layout.SettingsView;
import com.zalravel.android.simple.layout.HeadPage;
import com.zalravel.android.simple.layout.HistoryTrendPanel;
import com.zalravel.android.simple.layout.ExpressSettingView;
import com.zalravel.android.simple.layout.ArticleLayout;
import com.zalravel.android.simple.layout.InfoListView;
import com.zalravel.android.simple.layout.TradeOrderPanel;
import com.zalravel.android.simple.layout.TradeLoginView;
import com.zalravel.android.simple.layout.CustomerServicePanel;
import com.zalravel.android.simple.layout.KLineSettingsForm;
import com.zalravel.android.simple.layout.TransferPage;
import com.zalravel.android.simple.layout.BottomToolbar;
import com.zalravel.android.simple.layout.PasswordChangeView;
import com.zalravel.android.simple.layout.RecommendFriendView;
import com.zalravel.android.simple.layout.ThreeBoardQueryView;
import com.zalravel.android.simple.layout.DateRangeQueryView;
import com.zalravel.android.simple.layout.StockSearchView;
import com.zalravel.android.simple.layout.ServerSettingView;
import com.zalravel.android.simple.layout.SelfStockView;
import com.zalravel.android.simple.layout.TradeMenuPanel;
import com.zalravel.android.simple.layout.TechCyclePage;
import com.zalravel.android.simple.layout.AjaxTestPage;
import com.zalravel.android.simple.layout.StockTitleBar;
import com.zalravel.android.simple.layout.StockDetailLayout;
import com.zalravel.android.simple.layout.TradeLoginLayout;
import com.zalravel.android.simple.layout.MainFrame;
import com.zalravel.android.simple.layout.PersonalInfoPage;
import com.zalravel.android.simple.layout.EntrustPage;
import com.zalravel.android.simple.layout.MenuListPage;
import com.zalravel.android.simple.layout.TradeGridPage;
import com.zalravel.android.simple.layout.LineInfoSettingView;
import com.zalravel.android.simple.layout.WebHomeView;
import com.zalravel.android.simple.layout.IntroPagesView;
import com.zalravel.android.simple.layout.WebContainer;
import com.zalravel.android.simple.layout.SplitPageView;
import com.zalravel.android.simple.layout.AddressEditLayout;
import com.zalravel.android.simple.layout.DateFilterLayout;
import com.zalravel.android.simple.layout.BankTransferPanel;
import com.zalravel.android.simple.layout.MultiBankTransferPanel;
import com.zalravel.android.simple.layout.FundSubscribePage;
import com.zalravel.android.simple.layout.MoneyFundTradeView;
import com.zalravel.android.simple.layout.TradeView;
import com.zalravel.android.simple.layout.LofTradeView;
import com.zalravel.android.simple.layout.FundTradePage;
import com.zalravel.android.simple.layout.WealthProductTradePage;
import com.zalravel.android.simple.layout.OtcFundSubscribePage;
import com.zalravel.android.simple.layout.FundSplitMergePanel;
import com.zalravel.android.simple.layout.CashProductView;
import com.zalravel.android.simple.layout.BondTransferPanel;
import com.zalravel.android.simple.layout.FuturesOrderForm;
import com.zalravel.android.simple.layout.FuturesSettingPage;
import com.zalravel.android.simple.layout.NewStockSubscribeView;
import com.zalravel.android.simple.layout.RightsSignView;
import com.zalravel.android.simple.layout.OrderEntryView;
import com.zalravel.android.simple.layout.FundTransferLayout;
import com.zalravel.android.simple.layout.CollateralTransferView;
import com.zalravel.android.simple.layout.RepayPage;
import com.zalravel.android.simple.layout.TradeOrderLayout;
import com.zalravel.android.simple.layout.FundContractView;
import com.zalravel.android.simple.layout.MarginLendingPage;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.tool.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * goBack, addPage and popPagesUntil are synchronized on this instance, while pushPage,
 * popPageView, closePage, clearPages and createPage are not, so callers that mix them across
 * threads get no locking from this class.
 */
public class PageStack
{
    /**
     * Maps a page key to its View. closePage removes an entry when it restores that view, and
     * pushPage drops the entries of keys it pops. Hashtable rejects null keys and values, so
     * caching a null page view throws NullPointerException.
     */
    public Hashtable		pageViews	= new Hashtable();	// 视图缓存
    /**
     * Holds page-key strings, with the last pushed key on top. addPage never pushes keys whose
     * trimmed id is 1098, 1099, 1501, 1502 or 2004.
     */
    public Stack			pageStack	= new Stack();		// 页面堆栈
    /**
     * Same value as the -1 that pushPage returns when it does not report a parsed page id.
     */
    public final int		emptyPageId	= -1;				// 空页面标志
    /**
     * Taken from AppState.getInstance() once, when the object is built; other members call
     * getInstance() again where they need it.
     */
    AppState				state		= AppState.getInstance();
    /**
     * openPage and current() check this for null, but goBack's empty-stack path, closePage and the
     * toolbar lookup in createPage dereference it directly.
     */
    public ViewGroupBase	container	= null;
    /**
     * The last view built by createPage. Nested createPage calls overwrite it, so the loading and
     * redirect steps save it and put it back.
     */
    public View				currentView	= null;

    public PageStack(ViewGroupBase viewGroupBase)
    {
        // Only the container is stored here; the cache and the stack start empty.
        container = viewGroupBase;
    }

    /**
     * Opens the page of the key (a page id, maybe with a suffix) from the given page, through the
     * container.
     */
    public void openPage(View from, String sKey, boolean returnBack)
    {
        // With no container the request is dropped silently.
        if (container != null)
        {
            // The key is cut to its 4- or 5-digit id and parsed before the container gets it. For
            // example "160112" becomes 16011 and "1601ab" becomes 1601, because trimPageId checks
            // whether the fifth character is a digit.
            container.onPageItemClick(null, from, AppUtil.parseInt(trimPageId(sKey)), "", returnBack, false);
        }
    }

    /**
     * The page that the container shows now.
     */
    public View current()
    {
        // Reads the container's currentView, not this object's currentView field, so it can differ
        // from the last view createPage built.
        return container == null ? null : container.currentView;
    }

    /**
     * Chooses a start page id from config.padding. For example, padding 1600 gives 1287 and
     * padding 1100 falls to the default 2101; the switch in createPage builds both ids as a
     * TradeGridPage.
     */
    public static int getDefaultPageType()
    {
        int defaultPageType;
        switch (AppState.config.padding)
        {
        case 1500:
        case 1502:
        case 1600:
        case 1602:
        case 2200:
        case 2800:
        case 3100:
            defaultPageType = 1287;
            break;
        default:
            defaultPageType = 2101;
            break;
        }
        return defaultPageType;
    }

    /**
     * Records sKey as the newest page and caches pageView under it. The returned id is only parsed
     * when the stack or the cache is empty; otherwise it is -1. When sKey is already on the stack
     * and in the cache, the keys above it are unwound first. The view parameter is not read in
     * this method.
     */
    public int pushPage(View view, Stack stack, View pageView, String sKey, boolean isTitle)
    {
        // The page being cached saves its state before it goes into pageViews.
        if (pageView instanceof PageView)
        {
            ((PageView) pageView).saveState();
        }

        int nPageType = -1;
        // Both collections must hold something before an already-open page can be found. On the
        // first push, the else branch parses the key's id.
        if (stack.size() > 0 && pageViews.size() > 0)
        {
            // 页面已经打开
            if ((!stack.contains(sKey)) || (!pageViews.containsKey(sKey)) || stack == null || stack.isEmpty())
                nPageType = -1;
            else
            {
                // The loop ends only through the isEmpty break or a matching key, not through its
                // counter, so it keeps popping from the top until one of those happens.
                for (int i = stack.size() - 1; i >= 0; i++)
                {
                    nPageType = -1;
                    if (stack.isEmpty())
                        break;
                    String sLastKey = (String) stack.pop();
                    // Every popped key loses its cached view, including the matching key, whose
                    // new view is cached again after the loop.
                    pageViews.remove(sLastKey);
                    // Only asks the VM for a collection after each removal; it does not force one.
                    System.gc();
                    // The match is endsWith, so a popped key with extra leading characters also
                    // counts. For example, stack ["1000","1601","2050"] with push "1601": "2050"
                    // is popped, then "1601" matches, and the stack ends as ["1000","1601"],
                    // returning -1.
                    if (sLastKey.endsWith(sKey))
                    {
                        if (isTitle)
                        {
                            // With isTitle true, the method returns right after popping the match,
                            // so sKey is neither pushed nor cached again. Its page is effectively
                            // closed.
                            return nPageType;
                        } else
                        {
                            break;
                        }
                    }
                }
            }
        }// 取页面ID的前四位或五位
        else
        {
            // The first page recorded returns its parsed id, for example "1601x" gives 1601.
            nPageType = AppUtil.parseInt(trimPageId(sKey));
        }
        // 记录页面顺序
        stack.push(sKey);
        // 缓存页面视图
        pageViews.put(sKey, pageView);
        return nPageType;
    }

    /**
     * 页面创建
     * @param activity 活动
     * @param iphoneView 手机视图
     * @param nPageType 页面ID
     * @param pageBounds 页面区域
     * @param bLoadData 加载数据
     * @param bCheckLogin 检查登录
     * @return 页面视图
     * */
    public View createPage(Activity activity, View iphoneView, int nPageType, Bounds pageBounds, boolean bLoadData,
            boolean bCheckLogin)
    {
        // Hides the keyboard of the group that wraps iphoneView before a new page replaces it.
        if (!state.isViewFree(iphoneView))
        {
            state.unwrapGroup(iphoneView).keyboardView.hide();
        }
        // Forces portrait for trade builds unless the config has an option set for this page id.
        if (AppState.isTradeEnabled() && !AppState.config.isOptionSet(nPageType))
        {
            AppState.setPortrait(iphoneView);
        }

        // Login state is refreshed before the rerouting checks below read it.
        AppState.getInstance().checkLoginState();
        // Rerouting runs only when the config is enabled and debug mode is off. Each reroute first
        // stores the requested id with setSavedOrientation and then replaces nPageType, so the
        // requested page can be found again after the substitute page.
        if (AppState.config.enabled && !state.debugMode)
        {
            if (AppState.isSupportedCode(nPageType))
            {
                // Supported ids have two special reroutes only. For example, with accountType 1,
                // padding 1250 and noticeShown, id 1000 becomes 1961, which the switch builds as a
                // WebFormView.
                if (nPageType == 1000 && state.accountType > 0 && AppState.config.padding >= 1200
                        && AppState.config.padding < 1300 && state.noticeShown)
                {
                    AppState.setSavedOrientation(nPageType);
                    nPageType = 1961;
                }
                else if (AppState.config.padding == 2102 && !AppState.forceFlag && nPageType == 1632)
                {
                    AppState.setSavedOrientation(nPageType);
                    nPageType = 2001;
                }
            } else if (bCheckLogin && !AppState.forceFlag && AppState.getInstance().isNotLoginState())
            {
                // 登录
                AppState.setSavedOrientation(nPageType);
                nPageType = 2001;
            } else if (AppState.isFunctionAvailable(nPageType, 0))
            {
                if (AppState.config.backColor == 1)
                {
                    if (state.orderLocked)
                    {
                        state.orderLocked = false;
                        AppState.tradeLoggedIn = false;
                    }
                    if (AppState.group4000Enabled)
                    {
                        state.showToast("融资融券交易已退出.");
                    }
                    AppState.group4000Enabled = false;
                }
                // The trade-login test passes when tradeLoggedIn is true and either a mobile code
                // is stored or padding is not 1100. Otherwise the else branch sends the id to
                // 2050.
                if (AppState.tradeLoggedIn && ((!AppState.mobileCode.equals("")) || AppState.config.padding != 1100))
                {
                    // A trade id while group 4000 mode is off goes to 4020. At padding 1500 it
                    // goes to 2050 instead, with PARAM_TRADE_LOGINTYPE set to "1".
                    if (AppState.isTradeCode(nPageType) && (!AppState.group4000Enabled))
                    {
                        AppState.setSavedOrientation(nPageType);
                        nPageType = 4020;
                        if (AppState.config.padding == 1500)
                        {
                            nPageType = 2050;
                            AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "1");
                        }
                    } else if (AppState.isLoginRequired(nPageType) && bCheckLogin)
                    {
                        // A login-required page goes to 2116 unless PARAM_DATE_BEGIN holds exactly
                        // 8 characters.
                        if (AppUtil.getParam("PARAM_DATE_BEGIN", false).length() != 8)
                        {
                            AppState.setSavedOrientation(nPageType);
                            nPageType = 2116;
                        }
                    } else if (nPageType == 3004
                            && AppUtil.getParam("PARAM_SANBAN_TYPE", false).length() < 2)
                    {
                        AppState.setSavedOrientation(nPageType);
                        nPageType = 3012;
                    }
                } else
                {
                    AppState.setSavedOrientation(nPageType);
                    // Not trade-logged-in: the id goes to 2050. At padding 1500,
                    // PARAM_TRADE_LOGINTYPE is also set to "0", unlike the "1" used by the
                    // trade-code reroute.
                    nPageType = 2050;
                    if (AppState.config.padding == 1500)
                    {
                        AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "0");
                    }
                }
            } else if (AppState.isTradeCode(nPageType))
            {
                // bContinue stops the credit checks once the page has been sent to 2050 for a
                // credit account that is not trade-logged-in.
                int bContinue = 1;
                if (!AppState.isCreditAccount())
                {
                    // A non-credit account sets creditFlag to 1. That makes the no-permission
                    // check below pass and leads to the 4020 reroute when group 4000 mode is off.
                    state.creditFlag = 1;
                } else if (!AppState.tradeLoggedIn)
                {
                    AppState.setSavedOrientation(nPageType);
                    nPageType = 2050;
                    bContinue = 0;
                }
                if (bContinue != 0)
                {
                    // A creditFlag other than 1 at padding 1600 or 1602 shows a toast and returns
                    // null before any view is built or loaded.
                    if (state.creditFlag != 1
                            && (AppState.config.padding == 1600 || AppState.config.padding == 1602))
                    {
                        state.showToast("很抱歉，该账户没有融资融券权限！");
                        return null;
                    }
                    // When backColor is 1 and no order lock is held, opening these pages ends the
                    // stock trade login, with a toast only if it was active.
                    if (AppState.config.backColor == 1 && !state.orderLocked)
                    {
                        if (AppState.tradeLoggedIn)
                        {
                            state.showToast("股票交易已退出.");
                        }
                        AppState.tradeLoggedIn = false;
                    }
                    if (!AppState.group4000Enabled && state.creditFlag == 1)
                    {
                        AppState.setSavedOrientation(nPageType);
                        nPageType = 4020;
                        if (AppState.config.padding == 1500)
                        {
                            nPageType = 2050;
                            AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "1");
                        }
                    } else if (nPageType == 4026
                            && AppState.config.timeout == 0
                            && (!AppState.tradeLoggedIn || (AppState.tradeLoggedIn
                                    && AppState.accountHost != null
                                    && AppState.lastZxAddress != null
                                    && !AppState.accountHost.accountId.equals(AppState.lastZxAddress.accountId))))
                    {
                        AppState.setSavedOrientation(nPageType);
                        nPageType = 4058;
                    } else if (AppState.isLoginRequired(nPageType) && bCheckLogin
                            && AppUtil.getParam("PARAM_DATE_BEGIN", false).length() != 8)
                    {
                        AppState.setSavedOrientation(nPageType);
                        nPageType = 2116;
                    }
                }
            } else if (AppState.isMarketCode(nPageType) && !AppState.cancelPending)
            {
                AppState.setSavedOrientation(nPageType);
                nPageType = 4691;
            }

            // At padding 2100, the 2050 and 4020 pages get bCheckLogin false. That skips the two
            // builder branches below and sends them through config.createView and the switch.
            if ((nPageType == 2050 || nPageType == 4020) && AppState.config.padding == 2100)
            {
                bCheckLogin = false;
            }
        }

        // Three ways to build the view: feature-enabled ids try config.createView, then a nested
        // createPage, then ChartPageA; timeout ids get ChartPageC; everything else tries
        // config.createView and falls back to the switch.
        if (bCheckLogin && AppState.isFeatureEnabled(nPageType) && AppState.config.enabled)
        {
            currentView = AppState.config.createView(activity, iphoneView, nPageType, pageBounds, bLoadData, bCheckLogin);
            if (currentView == null)
            {
                // the page stack's own page for the id (1003 trend, 1257 fund, 1600 stock frame, 1601 tech cycle); the K-line where it has none
                currentView = createPage(activity, iphoneView, nPageType, pageBounds, true, false);
                if (currentView == null)
                    currentView = new com.zalravel.android.simple.chart.ChartPageA(activity, iphoneView, nPageType, pageBounds);
            }
        } else if (bCheckLogin && AppState.isTimeoutCode(nPageType) && AppState.config.enabled)
        {
            currentView = new com.zalravel.android.simple.chart.ChartPageC(activity, iphoneView, nPageType, pageBounds);
        } else if ((currentView = AppState.config.createView(activity, iphoneView, nPageType, pageBounds, bLoadData,
                bCheckLogin)) == null)
        {
            // Cases that return null skip loading and redirects. Cases that leave currentView null
            // go on to the loading step, which then does nothing for them.
            switch (nPageType)
            {
            case 1000:
                // Id 1000 depends on refreshInterval: 0 builds a TradeGridPage and 1 a
                // CommInfoView. Any other value leaves currentView null, which the method returns
                // after any redirect below.
                switch (AppState.getInstance().refreshInterval)
                {
                case 0:
                    currentView = new TradeGridPage(activity, iphoneView, nPageType, pageBounds);
                    break;
                case 1:
                    currentView = new CommInfoView(activity, iphoneView, nPageType, pageBounds);
                    break;
                default:
                    break;
                }
                break;
            case 1002:
            case 1251:
                currentView = new com.zalravel.android.simple.ui.GridPanelView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1003:
            case 1587:
                currentView = new com.zalravel.android.simple.layout.hkstocktong.TrendPkSdLayout(activity, iphoneView,
                        nPageType, pageBounds);
                break;
            case 1004:
            case 1031:
            case 1032:
            case 1033:
            case 1236:
            case 1237:
            case 1238:
            case 1239:
            case 1240:
            case 1241:
            case 1242:
            case 1588:
            case 1604:
            case 1606:
            case 1607:
                currentView = new com.zalravel.android.simple.ui.TechChartView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1006:
            case 1115:
            case 1220:
            case 1287:
            case 1290:
            case 1291:
            case 1292:
            case 1293:
            case 1547:
            case 1900:
            case 1905:
            case 1906:
            case 1907:
            case 2101:
            case 2102:
            case 2129:
            case 2134:
            case 2500:
            case 2536:
            case 2600:
            case 2601:
            case 2620:
            case 2650:
            case 2672:
            case 3011:
            case 3515:
            case 4000:
            case 4019:
            case 4045:
            case 4046:
            case 4047:
            case 4048:
            case 4072:
            case 4073:
            case 4089:
            case 4101:
            case 4120:
            case 4133:
            case 4140:
            case 4151:
            case 4251:
            case 4263:
            case 4354:
            case 4379:
            case 4451:
            case 4671:
            case 4692:
            case 4700:
            case 4791:
            case 4811:
            case 4812:
                currentView = new TradeGridPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1010:
                currentView = new IntroPagesView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1011:
            case 1030:
            case 1037:
            case 1074:
            case 1152:
            case 1524:
            case 1527:
            case 1533:
            case 1534:
            case 1535:
            case 1536:
            case 1543:
            case 1544:
            case 1608:
            case 1609:
            case 1621:
            case 1624:
            case 1630:
            case 1631:
            case 1632:
            case 1634:
            case 1635:
            case 1636:
            case 1901:
            case 1902:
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
            case 1943:
            case 1945:
            case 1946:
            case 1947:
            case 1950:
            case 1951:
            case 1960:
            case 1961:
            case 1962:
            case 1963:
            case 1964:
            case 1966:
            case 1969:
            case 1970:
            case 1971:
            case 2149:
            case 2150:
            case 2671:
            case 4380:
            case 10021:
            case 10062:
            case 12333:
            case 12334:
            case 12396:
            case 12847:
            case 15031:
            case 15032:
            case 20013:
                // At padding 2800 this whole group returns null before loading, with no alert.
                if (AppState.config.padding != 2800)
                {
                    currentView = new WebFormView(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                return null;
            case 1012:
            case 1013:
            case 1021:
            case 1150:
            case 1151:
            case 1154:
            case 1155:
            case 1210:
            case 1214:
            case 1215:
            case 1216:
            case 1217:
            case 1218:
            case 1219:
            case 1511:
            case 1528:
            case 1529:
            case 1530:
            case 1537:
            case 1542:
            case 1550:
            case 1944:
                // Of this group, only 1012 at padding 2300 gets a WebHomeView; all other ids and
                // paddings get an InfoListView.
                if (nPageType == 1012 && AppState.config.padding == 2300)
                {
                    currentView = new WebHomeView(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                currentView = new InfoListView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1015:
                currentView = new SettingsView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1018:
            case 1153:
            case 1211:
            case 1513:
            case 1525:
            case 1622:
                currentView = new ArticleLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1019:
                currentView = new VersionInfoPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1020:
            case 1024:
            case 1025:
            case 1284:
            case 1538:
            case 1539:
                currentView = new StockDetailView(activity, iphoneView, nPageType, pageBounds, false);
                break;
            case 1022:
                currentView = new MenuListPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1023:
                currentView = new com.zalravel.android.simple.ui.TrendChartView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1026:
                currentView = new ServerSettingView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1034:
                currentView = new RecommendFriendView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1099:
                currentView = new com.zalravel.android.simple.layout.MarketSummaryBar(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1107:
            case 10063:
                currentView = new StockSearchView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1140:
                currentView = new ExpressSettingView(activity, iphoneView, nPageType, pageBounds);
                break;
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
                currentView = new com.zalravel.android.simple.layout.HqMenuView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1212:
            case 1213:
                currentView = new CardLoginView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1221:
                currentView = new com.zalravel.android.simple.chart.ChartPageA(activity, iphoneView, nPageType,
                        pageBounds);
                break;
            case 1246:
            case 1247:
            case 1254:
                currentView = new com.zalravel.android.simple.ui.StockMonitorView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1249:
                currentView = new StockDetailView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1250:
            case 1252:
            case 1253:
            case 1258:
                currentView = new com.zalravel.android.simple.ui.GridPanelView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1255:
            case 1605:
            case 1627:
                currentView = new com.zalravel.android.simple.ui.TrendChartView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1257:
                currentView = new com.zalravel.android.simple.ui.FundDetailForm(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1283:
                currentView = new KLineSettingsForm(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1285:
            case 1286:
                currentView = new com.zalravel.android.simple.layout.GreenSoftwarePage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1288:
            case 1289:
                currentView = new EightGridLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1501:
                currentView = new StockTitleBar(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1502:
                if (AppState.config.hasBottomToolbar())
                {
                    currentView = new BottomToolbar(activity, iphoneView, nPageType, pageBounds);
                } else
                {
                    currentView = new BottomToolbar(activity, iphoneView, nPageType, pageBounds);
                }
                break;
            case 1503:
                currentView = new TradeAccountView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1504:
                currentView = new BottomToolbar(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1508:
                currentView = new SplitPageView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1518:
            case 2118:
                currentView = new SelfStockView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1523:
                currentView = new ServerInfoPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1540:
                currentView = new VersionInfoPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1545:
                currentView = new CustomerServicePanel(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1600:
                currentView = new MainFrame(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1601:
                currentView = new TechCyclePage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1602:
                currentView = new StockF10Layout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1603:
                currentView = new HistoryTrendPanel(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1625:
                currentView = new AjaxTestPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1626:
                currentView = new AddressEditLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1965:
                currentView = new EntrustPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1968:
                currentView = new LineInfoSettingView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1995:
                currentView = new com.zalravel.android.simple.layout.MarketTabView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 1982:
            case 1983:
            case 1984:
            {
                // These three ids open a browser on a URL read from the system settings under a
                // key chosen by id. They return null, so no page view is built, loaded or
                // redirected.
                String url = "";
                switch (nPageType)
                {
                case 1982:
                    url = AppState.getSystemSettings().getValue("gtjazhuyeurl", 1);
                    break;
                case 1983:
                    url = AppState.getSystemSettings().getValue("gtjaweibourl", 1);
                    break;
                case 1984:
                    url = AppState.getSystemSettings().getValue("gtjawangzhanurl", 1);
                    break;
                default:
                    break;
                }
                state.openBrowser(activity, url, false, null);
                return null;
            }
            case 2000:
            case 2001:
                currentView = new MobileLoginView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2004:
                currentView = new HeadPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2008:
                currentView = new TradeGridPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2050:
            case 4020:
            case 10090:
                // At paddings 1600, 2502 and 1602 the login page comes from config.createView,
                // called again with the same arguments; other paddings get a TradeLoginView.
                if (AppState.config.padding != 1600 && AppState.config.padding != 2502
                        && AppState.config.padding != 1602)
                {
                    currentView = new TradeLoginView(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                currentView = AppState.config.createView(activity, iphoneView, nPageType, pageBounds, bLoadData,
                        bCheckLogin);
                break;
            case 2051:
                currentView = new TradeAccountView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2103:
            case 2104:
            case 2110:
            case 2111:
            case 2151:
            case 2152:
            case 4456:
            case 4457:
            case 12319:
                currentView = new TradeOrderPanel(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2115:
            case 4042:
                currentView = new StockDetailLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2116:
                if (AppState.isQueryMenuMode())
                {
                    // In query-menu mode the id itself is replaced. The toolbar selection and the
                    // getRedirectCode lookup below then use the query page id, not 2116.
                    nPageType = AppState.getQueryPageType();
                    currentView = new TradeMenuPanel(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                currentView = new DateRangeQueryView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2117:
            case 4015:
            case 4705:
                currentView = new PasswordChangeView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2119:
                currentView = new TradeView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2130:
            case 2131:
            case 2133:
            case 4016:
            case 4017:
            case 4021:
                // transferStyle 0 selects the single bank-transfer panel; any other style gets a
                // FundTransferLayout.
                if (AppState.config.options.transferStyle() == 0)
                {
                    currentView = new BankTransferPanel(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                currentView = new com.zalravel.android.simple.layout.FundTransferLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2135:
            case 2136:
            case 2138:
            case 2140:
                if (AppState.config.options.transferStyle() == 0)
                {
                    currentView = new MultiBankTransferPanel(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                currentView = new TransferPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2148:
                currentView = new PersonalInfoPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2157:
            case 2158:
            case 2159:
            case 2160:
            case 2161:
            case 4075:
            case 4076:
            case 4077:
                currentView = new RightsSignView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2501:
            case 2502:
            case 2503:
                // At padding 2800 these ids need an accountHost whose pendingPage is not negative.
                // Setting it to -1 uses it up, so a second open returns null until pendingPage is
                // set again.
                if (AppState.config.padding == 2800)
                {
                    if (AppState.accountHost == null || AppState.accountHost.pendingPage < 0)
                    {
                        return null;
                    }
                    AppState.accountHost.pendingPage = -1;
                }
                // fundStyle 0 gives a FundTradePage and any other style a FundOperationView, the
                // same choice as the next group.
                if (AppState.config.options.fundStyle() == 0)
                {
                    currentView = new FundTradePage(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                currentView = new FundOperationView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2504:
            case 2505:
            case 2506:
            case 2514:
            case 2516:
            case 2517:
            case 2518:
            case 2527:
            case 2537:
                if (AppState.config.options.fundStyle() == 0)
                {
                    currentView = new FundTradePage(activity, iphoneView, nPageType, pageBounds);
                    break;
                }
                currentView = new FundOperationView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2604:
            case 2605:
            case 2606:
                currentView = new FundSubscribePage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2621:
                currentView = new LofTradeView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 2651:
            case 2652:
            case 2653:
                currentView = new MoneyFundTradeView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 3005:
            case 3006:
            case 3007:
            case 3008:
            case 3009:
            case 3010:
            case 13016:
            case 13017:
                currentView = new TradeOrderLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 3012:
                currentView = new ThreeBoardQueryView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 3501:
                currentView = new DateFilterLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4022:
            case 4023:
                currentView = new OrderEntryView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4024:
                currentView = new RepayPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4025:
            case 4026:
            case 4027:
            case 4060:
                currentView = new CollateralTransferView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4049:
                currentView = new FundTransferLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4058:
                // The order lock is set before the layout is built. The isFunctionAvailable branch
                // above clears it again when backColor is 1.
                state.orderLocked = true;
                currentView = new TradeLoginLayout(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4082:
            case 4083:
            case 4086:
            case 12350:
                currentView = new MarginLendingPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4091:
            case 12318:
                currentView = new NewStockSubscribeView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4103:
            case 4104:
            case 4105:
            case 4107:
            case 4108:
            case 4109:
            case 4110:
            case 4111:
            case 4112:
            case 4114:
            case 4115:
            case 4116:
                currentView = new FundContractView(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4121:
            case 4122:
            case 4123:
                currentView = new WealthProductTradePage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4371:
            case 4373:
            case 4374:
            case 4378:
                currentView = new CashProductView(activity, iphoneView, nPageType, pageBounds);
                break;
            // 4381 keeps the null returned by config.createView. Unlike the default branch it
            // shows no alert, and the method returns null.
            case 4381:
                break;
            case 4452:
            case 4453:
                currentView = new BondTransferPanel(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4652:
            case 4653:
                currentView = new FundSplitMergePanel(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4693:
                currentView = new FuturesOrderForm(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4701:
            case 4702:
            case 4703:
                currentView = new BankTransferPanel(activity, iphoneView, nPageType, pageBounds);
                break;
            case 4706:
                currentView = new FuturesSettingPage(activity, iphoneView, nPageType, pageBounds);
                break;
            case 10061:
                currentView = new WebContainer(activity, iphoneView, nPageType, pageBounds);
                break;
            case 16010:
            case 16011:
                // At padding 1202 these ids give null with no alert; other paddings get the order
                // panel.
                if (AppState.config.padding != 1202)
                {
                    currentView = new com.zalravel.android.simple.layout.hkstocktong.HkStockOrderPanel(activity, iphoneView,
                            nPageType, pageBounds);
                    break;
                }
                currentView = null;
                break;
            case 20010:
            case 20011:
            case 20012:
                currentView = new OtcFundSubscribePage(activity, iphoneView, nPageType, pageBounds);
                break;
            default:
                // Hold-query and list-query ids get a TradeMenuPanel when login is checked and the
                // config is enabled. Otherwise they get a plain list or entrust panel. Ids that
                // are neither keep currentView null.
                if (AppState.getInstance().isHoldQueryPage(nPageType))
                {
                    if (bCheckLogin && AppState.config.enabled)
                    {
                        currentView = new TradeMenuPanel(activity, iphoneView, nPageType, pageBounds);
                    } else
                    {
                        currentView = new com.zalravel.android.simple.ui.StockListView(activity, iphoneView, nPageType,
                                pageBounds);
                    }
                }
                else if (AppState.getInstance().isListQueryPage(nPageType))
                {
                    if (bCheckLogin && AppState.config.enabled)
                    {
                        currentView = new TradeMenuPanel(activity, iphoneView, nPageType, pageBounds);
                    } else
                    {
                        currentView = new com.zalravel.android.simple.ui.EntrustActionPanel(activity, iphoneView, nPageType,
                                pageBounds);
                    }
                }
                // Nothing was built for this id. The id is logged and null is returned. An alert
                // with the id appended is shown only when bLoadData is false: as a PageView alert
                // when iphoneView is a PageView, otherwise as a toast, which id 1567 never gets.
                if (currentView == null)
                {
                    Logger.log("to nPageType", nPageType + "");
                    String alertmsg = "该功能尚未开放，敬请期待![" + nPageType + "]";
                    if (!bLoadData)
                    {
                        if (iphoneView instanceof PageView)
                        {
                            ((PageView) iphoneView).showAlert(941, "", alertmsg, 3);
                        } else
                        {
                            if (nPageType != 1567)
                                AppState.getInstance().showToast(alertmsg);
                        }
                    }
                    return null;
                }
                break;
            }
        }

        if (!bLoadData)
        {
            // The redirect code is looked up for the final id, after any rerouting above, not for
            // the id the caller asked for.
            int commandId = AppState.getRedirectCode(nPageType); // 获取跳转页面值

            // A page loads when the config is enabled or the redirect code is negative. With the
            // config disabled and a code of 0 or more, the page is returned without loading.
            if ((AppState.config.enabled || commandId < 0) && currentView instanceof PageView)
            {
                View loadedView = currentView; // a page that builds its parts through createPage (1602's 1511) sets currentView on the way
                ((PageView) currentView).loadPage(false);
                currentView = loadedView;
                if (AppState.config.enabled)
                {
                    // sideView must be a BottomToolbar or null, otherwise this cast throws
                    // ClassCastException. The toolbar then marks the final id as selected.
                    BottomToolbar toolBar = (BottomToolbar) container.sideView;
                    if (toolBar != null)
                    {
                        toolBar.setSelectedPage(nPageType);
                    }
                }
            }

            // A positive redirect code opens a second page or popup after this one is loaded. The
            // built view is saved first and restored at the end, because the nested createPage
            // overwrites currentView.
            if (commandId > 0)
            {
                // 打开跳转页面后仍返回原页面视图
                View savedView = currentView;
                AppState.setSavedOrientation(nPageType);
                // Code 2001: a missing mobile code is first loaded from storage. If it is still
                // missing, a popup opens; otherwise the 2001 page is built without loading and
                // loaded here. That view must be a FormPageLayout for the cast, with
                // MobileLoginView as the fallback when nothing is built.
                if (commandId == 2001)
                {
                    if (AppUtil.isEmpty(AppState.mobileCode))
                    {
                        AppState.loadMobilePass(activity);
                    }
                    if (AppUtil.isEmpty(AppState.mobileCode))
                    {
                        AppState.getInstance().showPopup(commandId, null, null, state.unwrapGroup(iphoneView));
                    } else
                    {
                        FormPageLayout formPage = (FormPageLayout) createPage(activity, iphoneView, commandId,
                                pageBounds, false, false);
                        if (formPage == null)
                            formPage = new MobileLoginView(activity, iphoneView, commandId, pageBounds);
                        formPage.loadPage(false);
                    }
                } else if (commandId == 2050)
                {
                    // Code 2050 always goes through a popup on the wrapped group. Other positive
                    // codes only save the id and open nothing.
                    AppState.getInstance().showPopup(commandId, null, null, state.unwrapGroup(iphoneView));
                }
                currentView = savedView;
            }
        }
        // May be null, for example for the browser ids, the 2800 checks, the permission toast or
        // an unknown id. Callers must handle that.
        return currentView;
    }

    /**
     * 出栈页面
     * @param view 是否从栈中移除
     */
    public View popPageView(boolean view)
    {
        // The boolean is a remove flag: true pops the top key and drops its cached view, false
        // only peeks. The result is null when the stack is empty or the key has no cached view.
        // With true, the key is popped even then.
        View pageView = null;
        if (pageStack != null && !pageStack.isEmpty())
        {
            String sCurKey;
            if (view)
            {
                sCurKey = (String) pageStack.pop();
            } else
            {
                sCurKey = (String) pageStack.get(pageStack.size() - 1);
            }
            if (pageViews != null && !pageViews.isEmpty() && pageViews.containsKey(sCurKey))
            {
                pageView = (View) pageViews.get(sCurKey);
                if (view)
                {
                    pageViews.remove(sCurKey);
                }
            }
        }
        return pageView;
    }

    // 取页面ID的前四位或五位
    public String trimPageId(String sKey)
    {
        // Null or empty keys and keys of 5 characters or fewer come back unchanged. For example
        // "1601a" stays whole, "12333x" becomes "12333" because its fifth character is a digit,
        // and "1601_a" becomes "1601".
        if (!(AppUtil.isEmpty(sKey)))
        {
            if (sKey.length() > 5)
            {
                String _key = sKey.substring(4, 5);
                if (AppUtil.isNumeric(_key))
                {
                    // 五位页面ID
                    sKey = sKey.substring(0, 5);
                } else
                {
                    sKey = sKey.substring(0, 4);
                }
            }
        }
        return sKey;
    }

    public void onPageEvent(int nPageType)
    {
    }

    public synchronized void goBack(int nCurrentPageType, String sBackTo)
    {
        // Each logged line shows the stack size followed by one key, for example "3:1000," for a
        // three-key stack, not that key's position.
        String _msg = "====";
        if (pageStack != null && pageStack.size() > 0)
        {
            for (int j = 0; j < pageStack.size(); j++)
            {
                _msg += "\r\n" + (pageStack.size()) + ":" + (String) pageStack.elementAt(j) + ",";
            }
        }
        Logger.log("BackPage", "start:" + _msg);
        // 从堆栈取出上一个页面
        if (pageStack.isEmpty())
        {
            // At padding 2200 with refreshFlag "1", the container's page is refreshed even before
            // the empty-stack fallback runs.
            if (AppState.config.padding == 2200 && AppState.getInstance().refreshFlag.equals("1") && container != null)
                AppState.getInstance().refreshPage(container);
            // Compares the home id string with the cache entry stored under each integer key from
            // 0 up to the cache size. On a match it pushes the home key and restores it through
            // closePage, then returns without the final log.
            for (int _i = 0; _i < pageViews.size(); _i++)
            {
                if (((new StringBuilder(String.valueOf(AppUtil.homePageId))).toString()).equals(pageViews.get(_i)))
                {
                    if (pageStack != null)
                    {
                        // 首页推入栈
                        pageStack.push((new StringBuilder(String.valueOf(AppUtil.homePageId))).toString());
                        closePage((new StringBuilder(String.valueOf(AppUtil.homePageId))).toString(), pageStack,
                                AppUtil.homePageId, nCurrentPageType);
                        return;
                    }
                }
            }

            // When no cached home page is found, useCache finishes the activity and an enabled
            // config opens the home page through the container. Both can happen on the same call.
            if (AppState.config.useCache)
            {
                AppState.activity.finish();
            }
            if (AppState.config.enabled)
            {
                container.onPageItemClick(null, null, AppUtil.homePageId, "", false, true);
            }
        } else
        {
            // The popped key is gone from the stack even when the method returns early for a key
            // that is empty or shorter than 4 characters. In that case no page is restored.
            String sKey = (String) pageStack.pop();
            if (AppUtil.isEmpty(sKey) || sKey.length() < 4)
            {
                // 页面ID 不符合四位时直接返回
                return;
            }
            // Reaching sBackTo pops once more, so the back step passes over that key. For example,
            // stack ["1000","1601","2050"] with sBackTo "2050" pops "2050", then "1601", and
            // restores "1601".
            if (sKey.equals(sBackTo))
            {
                goBack(nCurrentPageType, sBackTo);
                return;
            }
            int nPageType = AppUtil.parseInt(trimPageId(sKey));
            // At padding 2200, leaving for a page that fails the mode-1 function check refreshes
            // the container when refreshFlag is "1".
            if (AppState.config.padding == 2200
                    && !AppState.isFunctionAvailable(nPageType, 1)
                    && AppState.getInstance().refreshFlag.equals("1") && container != null)
                AppState.getInstance().refreshPage(container);
            // 返回到首页时重置页面栈
            if (sKey.equals((new StringBuilder(String.valueOf(AppUtil.homePageId))).toString()))
            {
                // Going back to home leaves only the home key on the stack, so every deeper entry
                // is forgotten, while their cached views stay in pageViews.
                pageStack.clear();
                pageStack.push(sKey);
            }
            // The home id is the fallback. If the popped key has no cached view, closePage asks
            // the container to open the home page instead.
            closePage(sKey, pageStack, AppUtil.homePageId, nCurrentPageType);
        }
        _msg = "====";
        if (pageStack != null && pageStack.size() > 0)
        {
            for (int j = 0; j < pageStack.size(); j++)
            {
                _msg += "\r\n" + (pageStack.size()) + ":" + (String) pageStack.elementAt(j) + ",";
            }
        }
        Logger.log("BackPage", "end:" + _msg);
    }

    public synchronized void addPage(View pageView, View curPageView, String nCurPageType, boolean bLoadData,
            boolean bCheckLogin)
    {
        String _msg = "====";
        if (pageStack != null && pageStack.size() > 0)
        {
            for (int _i = 0; _i < pageStack.size(); _i++)
            {
                _msg += "\r\n" + (pageStack.size()) + ":" + (String) pageStack.elementAt(_i) + ",";
            }
        }
        Logger.log("addPage", "start:" + _msg);
        // The ids are compared after trimming, so a suffixed key such as "1501xy" is also kept off
        // the stack.
        switch (AppUtil.parseInt(trimPageId(nCurPageType)))
        {
        case 1098:
        case 1099:
        case 1501:
        case 1502:
        case 2004:
            break;
        default:
            // 2004 页面不入栈
            if (nCurPageType.equals("2004"))
                break;
            // The new page view is cached under nCurPageType. bLoadData is passed as pushPage's
            // isTitle, so true makes an already-open key unwind without being pushed again. The
            // returned id is discarded.
            pushPage(curPageView, pageStack, pageView, nCurPageType, bLoadData);
            _msg = "====";
            if (pageStack != null && pageStack.size() > 0)
            {
                for (int _i = 0; _i < pageStack.size(); _i++)
                {
                    _msg += "\r\n" + (pageStack.size()) + ":" + (String) pageStack.elementAt(_i) + ",";
                }
            }
            Logger.log("addPage", "end:" + _msg);
            break;
        }
    }

    /**
     * 从堆栈中弹出页面直到指定页面
     * @param stack
     * @param strPageId
     * @param isShowCurrent
     */
    public synchronized void popPagesUntil(Stack stack, String strPageId, boolean isShowCurrent)
    {
        // Nothing happens for a null or empty stack.
        if (stack == null || stack.isEmpty())
            return;
        int nSize = stack.size();
        if (nSize < 0)
            return;
        int nIndex = -1;
        // Searches from the top for the nearest key ending with strPageId. If none matches, nIndex
        // stays -1 and the loop below pops every key.
        for (int _i = nSize - 1; _i >= 0; _i--)
        {
            if (((String) stack.elementAt(_i)).toString().endsWith((new StringBuilder(String.valueOf(strPageId)))
                    .toString()))
            {
                nIndex = _i;
                break;
            }
        }
        // Pops every key above the match. For example, ["1000","1601","2050","4001"] with "1601"
        // leaves ["1000","1601"]. Popped keys keep their views in pageViews.
        for (int j = nSize - 1; j > nIndex; j--)
        {
            String key = (String) stack.pop();
        }
        // goBack then pops the matched key itself and restores its cached view, or falls back to
        // the home page.
        if (isShowCurrent)
            goBack(-1, "");
    }

    /**
     * 关闭页面|视图
     * @param sKey 页面编号
     * @param popedStack 当前堆栈
     * @param nPageIndex 缓存中没有页面时打开的页面
     * @param commandId 命令
     * @return 缓存中找到页面时返回true，否则false
     * */
    public boolean closePage(String sKey, Stack popedStack, int nPageIndex, int commandId)
    {
        // 如果从hashtable中也可以找到已经缓存页面
        View _view;
        // The exact key is tried first. Only when it is missing and longer than 4 characters is
        // the trimmed id tried, so "1601ab" can restore a view cached as "1601".
        if (!pageViews.containsKey(sKey))
        {
            if (sKey.length() > 4)
                sKey = trimPageId(sKey);
        }

        if (pageViews.containsKey(sKey))
        {
            _view = (View) pageViews.get(sKey);
            // The view leaves the cache as it is restored, so it must be cached again through
            // addPage before a later back step can find it.
            pageViews.remove(sKey); // 删除已经获取的页面
            // A scroll wrapper is handed back to its parent group and then replaced by its content
            // view. A group is handed back to itself and replaced by its current view. A bare
            // PageView goes to the container. The following checks apply to the unwrapped view.
            if (_view instanceof MyScrollView)
            {
                ((PhoneViewGroup) ((MyScrollView) _view).parentGroup).onViewAdded(_view, sKey);
                _view = ((MyScrollView) _view).contentView;
            } else if (_view instanceof PhoneViewGroup)
            {
                ((PhoneViewGroup) _view).onViewAdded(_view, sKey);
                _view = ((PhoneViewGroup) _view).currentView;
            } else if (_view instanceof PageView)
            {
                container.onViewAdded(_view, sKey);
            }
            // A resumed page is unpaused, told it is resumed, marked shown and refreshed, in that
            // order, then selected in the toolbar by its trimmed id.
            if (_view instanceof PageView)
            {
                ((PageView) _view).setPaused(false);

                ((PageView) _view).onResumePage();
                ((PageView) _view).setShown(true);
                ((PageView) _view).refresh();
                if (AppState.config.enabled)
                {
                    BottomToolbar toolBar = (BottomToolbar) container.sideView;
                    if (toolBar != null)
                    {
                        toolBar.setSelectedPage(AppUtil.parseInt(sKey.length() > 4 ? trimPageId(sKey) : sKey));
                    }
                }
            }

            // When trade is enabled the restored view must be a PageView, or this cast throws
            // ClassCastException.
            if (AppState.isTradeEnabled())
            {
                AppState.setPortrait(((PageView) _view).getHostView());
            }
            return true;
        } else
        {
            // Not cached: the orientation is set from the config option for the fallback id, then
            // the container opens nPageIndex as a new page and false tells the caller nothing was
            // restored.
            if (AppState.config.isOptionSet(nPageIndex))
            {
                AppState.setUserOrientation((View) null);
            } else
            {
                AppState.setPortrait((View) null);
            }
            container.onPageItemClick(null, null, nPageIndex, "", false, true);
            return false;
        }
    }

    /**
     * 获取页面栈
     * */
    public Stack getPageStack()
    {
        // Returns the live stack itself, so changes made by callers act on this object's history.
        return pageStack;
    }

    /**
     * Returns the live cache; removing entries through it affects what goBack and closePage can
     * restore.
     */
    public Hashtable getPageViews()
    {
        return pageViews;
    }

    public void clearPages()
    {
        // The cached views are only dropped from the map; none is paused or notified first.
        // clear() then empties both collections in any case.
        if (pageViews != null && !pageViews.isEmpty())
        {
            Enumeration e = pageViews.keys();
            while (e.hasMoreElements())
            {
                pageViews.remove(e.nextElement());
            }
            System.gc();
        }
        if (pageViews != null)
            pageViews.clear();
        if (pageStack != null)
            pageStack.clear();
    }

	// ---- Names the pages use for the members above.
	public void open(View from, String sKey, boolean returnBack) { openPage(from, sKey, returnBack); }
	/**
	 * Same as open: both only forward to openPage and do not touch pageStack themselves.
	 */
	public void push(View from, String sKey, boolean returnBack) { openPage(from, sKey, returnBack); }
	/**
	 * Forwards unchanged to createPage, so its rerouting, loading and null results apply the same
	 * way.
	 */
	public View createView(Activity activity, View iphoneView, int nPageType, Bounds pageBounds, boolean bLoadData, boolean bCheckLogin) {
		return createPage(activity, iphoneView, nPageType, pageBounds, bLoadData, bCheckLogin);
	}
	/**
	 * The page must be a PageView or the cast throws ClassCastException; force is passed on to its
	 * refresh.
	 */
	public void refreshPage(View page, boolean force) { ((PageView) page).refresh(force); }
}
