/*
 * Builds a market page that stacks a quote header, a tab bar read from settings, and one of four
 * tab pages chosen by action codes 1996 to 1999. rebuild works out the bounds and adds header,
 * tabs and page. onTabSelected swaps the page under the tabs, and for the last two tabs it halves
 * that page and adds the tab's container below it. Tab pages are created on first use through
 * getPage(pageId).pageFactory, which is this object, and cached for later switches.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.ui.CapitalFlowView;
import com.zalravel.android.simple.ui.FundDetailForm;

public class MarketTabView extends HqTopTabBar {

    public MarketTabView(final Activity container, final View parent, final int pageId, final Bounds r) {
        super(container, parent, pageId, r);
        pageState.code = pageId;
        // Any other action becomes 1996, so the showPage call in buildViews matches a case and
        // leaves a page in separatorView.
        switch (menuAction) {
            case 1996:
            case 1997:
            case 1998:
            case 1999:
                break;
            default:
                menuAction = 1996;
                break;
        }
        // instance is set only after rebuild has built the views.
        rebuild();
        instance = this;
    }

    /**
     * The header is tabWidth tall at the top and the tab bar's band is AppState.getY() tall under
     * it. footerBounds, used for tab pages, gets the height left below that band: top 0, bottom
     * 800, tabWidth 100 and getY 60 give header 0 to 100, band 100 to 160 and a footer 640 tall.
     */
    public void initBounds() {
        headerBounds = new Bounds(viewBounds.left, viewBounds.top, viewBounds.right, viewBounds.top + tabWidth);
        contentBounds = new Bounds(viewBounds.left, headerBounds.bottom, viewBounds.right, (headerBounds.bottom + AppState.getY()));
        footerBounds = new Bounds(viewBounds.left, 0, viewBounds.right, (viewBounds.bottom - contentBounds.bottom));
    }

    /**
     * Gives the cached page of the current tab, which is null until showPage has created it; other
     * actions defer to the superclass.
     */
    @Override
    public PageView getCallback() {
        switch (menuAction) {
            case 1996:
                return firstPage;
            case 1997:
                return secondPage;
            case 1998:
                return thirdPage;
            case 1999:
                return fourthPage;
        }
        return super.getCallback();
    }

    @Override
    public void setActive(final boolean active) {
        // Only the current tab's page is told; the other cached pages keep their state.
        super.setActive(active);
        final PageView view = getCallback();
        if (view != null) {
            view.setActive(active);
        }
    }

    @Override
    public void onTabSelected(final LinkRequest info) {
        // The current tab page comes off first; the branches below point separatorView at the new
        // page and add it back.
        removeView(separatorView);
        final int act = menuAction = info.action;
        // findViewWithTag compares tags with equals, so the button must be tagged with an Integer
        // equal to the new action.
        final Button tab = (Button)tabLayout.findViewWithTag(menuAction);
        final int tabAction = AppUtil.parseInt(tab.getTag().toString());
        switch (tabAction) {
            case 1996:
            case 1997:
            case 1998:
            case 1999:
                if (tabAction != act) {
                    break;
                }
                if (act != 1998 && act != 1999) {
                    showPage(tabAction);
                    // The first two tabs take the whole footer height and drop any third or fourth
                    // container left from an earlier tab.
                    separatorView.setLayoutParams(new LayoutParams(footerBounds.getWidth(), footerBounds.getHeight()));
                    if (thirdPage != null) {
                        removeView(thirdPage.container);
                    }
                    if (fourthPage != null) {
                        removeView(fourthPage.container);
                    }
                    addView(separatorView);
                    break;
                }
                showPage(tabAction);
                // Integer halving: a 640 footer gives a 320 page view, and the tab's container is
                // added below it.
                LayoutParams params = new LayoutParams(footerBounds.getWidth(), footerBounds.getHeight() / 2);
                separatorView.setLayoutParams(params);
                addView(separatorView);
                if (thirdPage != null) {
                    removeView(thirdPage.container);
                }
                if (fourthPage != null) {
                    removeView(fourthPage.container);
                }
                switch (act) {
                    case 1998:
                        if (thirdPage != null && thirdPage.container != null) {
                            addView(thirdPage.container);
                        }
                        break;
                    case 1999:
                        if (fourthPage != null && fourthPage.container != null) {
                            addView(fourthPage.container);
                        }
                        break;
                }
                break;
        }
        // Highlights follow menuAction whether or not a branch ran.
        refreshTabs();
    }

    @Override
    public void onStateChanged(boolean active)
    {
        if (getCallback() != null) {
            getCallback().onStateChanged(active);
        }
    }

    @Override
    public void rebuild() {
        // Cached tab pages survive this, so showPage reuses them, while the header is created anew
        // each time.
        removeAllViews();
        setOrientation(VERTICAL);
        initBounds();
        buildViews(menuAction);
    }

    public void initTabBar(int action) {
        tabLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(contentBounds.getWidth(), contentBounds.getHeight());
        tabLayout.setLayoutParams(params);
        // The tab definitions come from a settings string, parsed into rows and passed to
        // buildTabs with the initial action.
        String tabs = AppState.getSystemSettings().getValue("tzt_gtja_hqtopbarbtn_trend_HuShenMarket", 8);
        tabRows = AppUtil.parseTable(tabs);
        buildTabs(tabRows, tabLayout, action);
    }

    /**
     * Points separatorView at the page for action without attaching it. The first call for a tab
     * creates the page in footerBounds, and the cast requires a CapitalFlowView. Later calls reuse
     * the page and send it onStateChanged(false), since menuAction already names it. An action
     * outside 1996 to 1999 leaves separatorView unchanged.
     */
    public void showPage(final int action) {
        menuAction = action;
        switch (menuAction) {
            case 1996:
                if (firstPage == null) {
                    separatorView = appState.getPage(pageId).pageFactory.createPage(AppState.activity, pageId, menuAction, footerBounds, false, false);
                    firstPage = (CapitalFlowView) separatorView;
                } else {
                    separatorView = firstPage;
                    onStateChanged(false);
                }
                break;
            case 1997:
                if (secondPage == null) {
                    separatorView = appState.getPage(pageId).pageFactory.createPage(AppState.activity, pageId, menuAction, footerBounds, false, false);
                    secondPage = (CapitalFlowView) separatorView;
                } else {
                    separatorView = secondPage;
                    onStateChanged(false);
                }
                break;
            case 1998:
                if (thirdPage == null) {
                    separatorView = appState.getPage(pageId).pageFactory.createPage(AppState.activity, pageId, menuAction, footerBounds, false, false);
                    thirdPage = (CapitalFlowView) separatorView;
                } else {
                    separatorView = thirdPage;
                    onStateChanged(false);
                }
                break;
            case 1999:
                if (fourthPage == null) {
                    separatorView = appState.getPage(pageId).pageFactory.createPage(AppState.activity, pageId, menuAction, footerBounds, false, false);
                    fourthPage = (CapitalFlowView) separatorView;
                } else {
                    separatorView = fourthPage;
                    onStateChanged(false);
                }
                break;
        }
    }

    public void buildViews(final int action) {
        // Children are added as header, tab bar, then page, which is their top-to-bottom order in
        // this vertical layout; the header is page type 1257 and replaces the static topQuoteView.
        topQuoteView = (FundDetailForm) appState.getPage(pageId).pageFactory.createPage(AppState.activity, pageId, 1257, headerBounds, false, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headerBounds.getWidth(), headerBounds.getHeight());
        topQuoteView.setLayoutParams(params);
        topQuoteView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_topquotebg"));
        addView(topQuoteView);

        initTabBar(action);
        addView(tabLayout);

        showPage(action);
        params = new LayoutParams(footerBounds.getWidth(), footerBounds.getHeight());
        separatorView.setLayoutParams(params);
        addView(separatorView);
    }

    public static FundDetailForm topQuoteView;
    /**
     * Cached tab pages for actions 1996 to 1999, each null until its tab is first shown.
     */
    public CapitalFlowView firstPage;
    public CapitalFlowView secondPage;
    public CapitalFlowView thirdPage;
    public CapitalFlowView fourthPage;

    /** The market page on screen, redrawn when its quotes arrive. */
    public static MarketTabView instance;
    /** The page's session state (formInfo) and bounds, under the names this page uses. */
    public SessionState pageState = formInfo;
    public Bounds viewBounds = pageRect;
    public int pageId = formInfo.pageId;
    /** The tab rows read from the settings: {title, action}. */
    public String[][] tabRows;
    /** The page host that creates the tab pages: getPage(id).pageFactory is this page, which
     * hands the request on to its group's page stack. */
    MarketTabView appState = this;
    MarketTabView pageFactory = this;

    MarketTabView getPage(int id) {
        return this;
    }

    View createPage(Activity activity, int id, int pageType, Bounds bounds, boolean load, boolean check) {
        // The group from hostView creates the page through its dispatcher and is passed in place
        // of an id, so the id argument is not forwarded.
        return appContext.unwrapGroup(hostView).dispatcher.createPage(activity, appContext.unwrapGroup(hostView), pageType, bounds, load, check);
    }

    /** Shows the tab of menuAction as selected and the others as not. */
    public void refreshTabs() {
        if (tabLayout == null)
            return;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            if (tab != null && tab.getTag() != null)
                tab.setBackgroundResource(AppUtil.getDrawableId(getContext(), AppUtil.parseInt(tab.getTag().toString()) == menuAction ? "tzt_hqtoptabselected" : "tzt_hqtoptabdefult"));
        }
    }

    /** Redraws the page after its quotes arrive: the header shows the stock's quote. */
    public void repaint(LinkRequest request) {
        // The header reloads its data first, then header and page are invalidated with
        // postInvalidate, which may be called off the UI thread.
        topQuoteView.onDataRefresh();
        topQuoteView.postInvalidate();
        postInvalidate();
    }
}
