/*
 * Shows one stock's detail content under a tab strip, choosing web pages or a capital-flow panel
 * by action number. setStock or ensureCreated call rebuild, which computes bounds, reads the menu
 * table from system settings into tabs, then adds the tab strip and the selected content. Taps
 * reach selectAction through handleActionEvent; each content view is created on first use and
 * kept, and a web view reloads only when its URL, which ends with the stock code, changes.
 * stockCode and marketType pick both the setting keys and the menu table.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.web.TztWebView;

public class HqTabMenuBar extends HqMenuBar {

    /**
     * Content views stay null until first selected, then are reused on later switches.
     */
    public TztWebView homeWebView;

    public TztWebView rechargeWebView;

    public TztWebView newsWebView;

    public CapitalFlowPage orderPanel;

    public TztWebView yiyangWebView;

    // 代码
    String stockCode = "";

    /**
     * Market index from the MatchKey; isPushCode2 and isQuoteCode checks on it choose alternate
     * setting keys.
     */
    int marketType;

    private int defaultAction;

    /**
     * Last URL loaded into each web view; a different URL triggers a reload.
     */
    private String homeUrl, rechargeUrl, newsUrl, yiyangUrl;

    public HqTabMenuBar(Activity act, View anchorView, TrendPage cv, int defaultAction, Bounds viewBounds,
            MatchKey matchKey) {
        super(act, anchorView, defaultAction, viewBounds);
        this.host = cv;
        this.stockCode = matchKey.key;
        this.marketType = matchKey.code;

        // Only these four actions are kept from the base constructor; any other value is replaced
        // with the value held in the defaultAction field.
        switch (menuAction) {
        case 1011:
        case 1017:
        case 1258:
        case 1621:
            break;
        default:
            menuAction = this.defaultAction;
        }
    }

    /**
     * Shows the view for the action; web views are created and loaded once and afterwards only
     * have their height rechecked, except that a page is reloaded when its URL (the stock) changes.
     */
    @Override
    public void selectAction(int action) {
        menuAction = action;
        switch (menuAction) {
        case 1011: {
            String stockCode = this.stockCode;
            // The setting's value is joined with the stock code before resolving, so a value
            // news?code= with stock ABC becomes base + /news?code=ABC.
            String home = settings.isPushCode2(marketType) ? "tzthkrighturl" : "tzthomepage";
            home = resolveUrl(AppState.getSystemSettings().getValue(home, 1) + stockCode);
            // A new web view loads its page now and is measured when loading stops; a reused one
            // rechecks its height at once.
            if (homeWebView == null) {
                currentView = new TztWebView(getContext());
                homeWebView = (TztWebView) currentView;
                bindUrlListener(homeWebView);
                bindProgressListener(homeWebView);
                ((TztWebView) currentView).loadUrl(home);
                homeUrl = home;
            } else {
                currentView = homeWebView;
                if (!home.equals(homeUrl)) {
                    homeUrl = home;
                    homeWebView.loadUrl(home);
                }
                checkPageHeight(homeWebView);
            }
            break;
        }
        case 1258:
            // The panel is made and enabled once; later visits rebind it to the current content
            // area and stock.
            if (orderPanel == null) {
                currentView = new CapitalFlowPage(AppState.activity, anchorView, menuAction, subBounds, new MatchKey(
                        stockCode, marketType));
                orderPanel = (CapitalFlowPage) currentView;
                orderPanel.onEnabled(true);
            } else {
                currentView = orderPanel;
                orderPanel.onBind(subBounds, stockCode);
            }
            break;
        case 1017: {
            String key = "rechargeway";
            // isPushCode2 takes precedence over isQuoteCode; otherwise the base key is used.
            if (settings.isPushCode2(marketType)) {
                key = "rechargehkway";
            } else if (settings.isQuoteCode(marketType)) {
                key = "rechargeusway";
            }
            key = resolveUrl(AppState.getSystemSettings().getValue(key, 1) + stockCode);
            if (rechargeWebView == null) {
                currentView = new TztWebView(getContext());
                rechargeWebView = (TztWebView) currentView;
                bindUrlListener(rechargeWebView);
                bindProgressListener(rechargeWebView);
                ((TztWebView) currentView).loadUrl(key);
                rechargeUrl = key;
            } else {
                currentView = rechargeWebView;
                if (!key.equals(rechargeUrl)) {
                    rechargeUrl = key;
                    rechargeWebView.loadUrl(key);
                }
                checkPageHeight(rechargeWebView);
            }
            break;
        }
        case 1621: {
            String st = "tztxinxidileiurl";
            if (settings.isPushCode2(marketType)) {
                st = "tztxinxidileihkurl";
            } else if (settings.isQuoteCode(marketType)) {
                st = "tztxinxidileiusurl";
            }
            st = resolveUrl(AppState.getSystemSettings().getValue(st, 1) + stockCode);
            if (newsWebView == null) {
                currentView = new TztWebView(getContext());
                newsWebView = (TztWebView) currentView;
                bindUrlListener(newsWebView);
                bindProgressListener(newsWebView);
                ((TztWebView) currentView).loadUrl(st);
                newsUrl = st;
            } else {
                currentView = newsWebView;
                if (!st.equals(newsUrl)) {
                    newsUrl = st;
                    newsWebView.loadUrl(st);
                }
                checkPageHeight(newsWebView);
            }
            break;
        }
        // One key serves every market here.
        case 1980: {
            String key = "gtjayiyangzhijieshaousurl";
            key = resolveUrl(AppState.getSystemSettings().getValue(key, 1) + stockCode);
            if (yiyangWebView == null) {
                currentView = new TztWebView(getContext());
                yiyangWebView = (TztWebView) currentView;
                bindUrlListener(yiyangWebView);
                bindProgressListener(yiyangWebView);
                ((TztWebView) currentView).loadUrl(key);
                yiyangUrl = key;
            } else {
                currentView = yiyangWebView;
                if (!key.equals(yiyangUrl)) {
                    yiyangUrl = key;
                    yiyangWebView.loadUrl(key);
                }
                checkPageHeight(yiyangWebView);
            }
            break;
        }
        default:
            // Unknown actions fall back to the first menu row's action, so that row must name a
            // handled action or the recursion never ends.
            defaultAction = AppUtil.parseInt(menuItems[0][1]);
            selectAction(defaultAction);
            break;
        }

    }

    @Override
    public void handleActionEvent(LinkRequest link) {
        removeView(currentView);
        int action = link.action;
        this.menuAction = action;
        selectAction(AppUtil.parseInt(((TextView) tabContainer.findViewWithTag(menuAction)).getTag().toString()));
        addView(currentView);

        // For these two actions the host height is reset to the full bounds height rather than a
        // measured page height.
        if (1258 == action || 1980 == action) {
            host.setAnchorHeight(boundsProvider.getHeight());
        }
    }

    public void setStock(String stockCode, int index) {
        if (!AppUtil.isEmpty(stockCode)) {
            String temp = stockCode.toUpperCase();
            // Codes compare in upper case, so abc against ABC returns without reselecting; the
            // market changes only together with the code.
            if (temp.equals(this.stockCode))
                return;
            this.stockCode = temp.toUpperCase();
            this.marketType = index;
        }
        // An empty argument keeps the current stock and still reselects; the tab strip is built
        // first if missing.
        if (!AppUtil.isEmpty(this.stockCode)) {
            if (this.tabContainer == null)
                rebuild();
            selectAction(this.menuAction);
        }
    }

    /**
     * 创建未创建的组件
     */
    public void ensureCreated(boolean flag) {
        // Builds only while no content is shown; the flag is not read.
        if (currentView == null)
            rebuild();
    }

    public void rebuild() {
        // Bounds must be computed before setupMenu, whose tab and indicator sizes read itemBounds.
        removeAllViews();
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        computeBounds();
        buildTab(menuAction);
    }

    public void buildTab(int action) {
        setupMenu(action);
        addView(tabContainer);

        // 默认调用一个主要的事件
        selectAction(action);
        // The tab strip is added before the content so the vertical layout puts content below it,
        // sized to subBounds.
        LayoutParams parma = new LayoutParams(subBounds.getWidth(), subBounds.getHeight());
        currentView.setLayoutParams(parma);
        addView(currentView);
    }

    public void updateIndicator(boolean updateIndex) {
        if (indicator != null) {
            TranslateAnimation animation;
            // menu bar animation
            animation = new TranslateAnimation(itemBounds.getWidth() * selectedIndex / menuItems.length, itemBounds.getWidth()
                    * selectedIndex / menuItems.length, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(100);
            indicator.startAnimation(animation);
        }
    }

    public void computeBounds() {
        int adHeight = AppState.getY();
        // With provider top 0, bottom 1000 and AppState.getY() 80, the strip ends at 80 and the
        // content area is 920 high; both are two gaps narrower than the provider.
        itemBounds = new Bounds(boundsProvider.left, boundsProvider.top, boundsProvider.right - gap * 2, adHeight
                + boundsProvider.top);
        subBounds = new Bounds(boundsProvider.left, 0, boundsProvider.right - gap * 2,
                boundsProvider.bottom - itemBounds.bottom);
    }

    public void setupMenu(int action) {
        if (tabContainer == null) {
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.VERTICAL);
        }

        LayoutParams layoutParams = new LayoutParams(itemBounds.getWidth(), itemBounds.getHeight());
        layoutParams.topMargin = gap;
        layoutParams.bottomMargin = gap;
        tabContainer.setLayoutParams(layoutParams);
        if (tabContainer.getHeight() == 0 && itemBounds.getHeight() > 0) {
            tabContainer.setLayoutParams(layoutParams);
        }
        // The menu table key depends on the market, so rebuilding after a market change can give
        // different tabs.
        String menuStr = "tztgjscstyle_hsstock2_infobtn";
        if (settings.isPushCode2(marketType))
            menuStr = "tztgjscstyle_hkstock2_infobtn";
        // The setting text is parsed into rows of label and action, and buildMenu replaces the
        // container's children.
        String temp = AppState.getSystemSettings().getValue(menuStr, 8);
        menuItems = AppUtil.parseTable(temp);
        buildMenu(menuItems, tabContainer, action);
    }
}
