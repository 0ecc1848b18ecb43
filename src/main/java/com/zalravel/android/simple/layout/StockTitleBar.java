/*
 * Builds and runs a horizontal title bar for a stock app page. buildTitleViews clears the layout,
 * sizes the back, arrow, search, logo, image and title views from drawable bitmaps and the host's
 * top area, and then calls addBarViews to place them in one bar. handleMessage splits the incoming
 * title text into up to four parts and posts a request. onLinkResult writes those parts into
 * either a single title view or a name-and-price block, then calls layoutForPage to choose, by
 * page id and config value, which controls are visible, invisible or gone. The other methods act
 * on bar clicks: going back, opening a page, showing a popup, saving a favorite or stepping
 * through the stocks in the account rows, while the static widths are shared by every instance and
 * recomputed on each build.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.ui.TrendChartView;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.TechChartView;

import java.util.LinkedList;

/**
 * Every view field below stays null until buildTitleViews runs, so any method that touches them
 * expects onEnabled or buildTitleViews to have been called first.
 */
public class StockTitleBar extends FormPageLayout {
    /**
     * Put on backButton for most page ids; layoutForPage clears it for some config values, and the
     * leading space is part of the label.
     */
    public static String backLabel = " 返回";
    /**
     * This width and the next two are computed in buildTitleViews from drawable sizes; being
     * static, they hold the values of the most recent build across all instances.
     */
    public static int arrowWidth;
    public static int navButtonWidth;
    public static int searchButtonWidth;
    /**
     * Read once, when the class is initialised, from AppUtil.titleColor and used as the text color
     * of the bar's buttons and titles.
     */
    public static int titleTextColor = AppUtil.titleColor;
    /**
     * Starts at 61dp converted to pixels and is replaced in buildTitleViews by the average of the
     * nav and search widths; calcTitleWidth subtracts it twice.
     */
    public static int centerWidth = AppState.getInstance().dpToPx(61);
    /**
     * Holds nameLayout and titleView5 side by side; onLinkResult shows one of them and hides the
     * other.
     */
    public LinearLayout centerLayout;
    public LinearLayout nameLayout;
    public Button rightArrowButton;
    public Button leftArrowButton;
    public ImageView editStockImage;
    public Button stockEditButton;
    public ImageView titleImage;
    public TextView nameView;
    public TextView changeView;
    public TextView percentView;
    public TextView priceView;
    public Button openAccountButton;
    public TextView tipView;
    public TextView titleView5;
    public ImageView logoImage;
    public Button deliveredButton;
    public View.OnClickListener clickListener;
    public Button searchButton;
    public Button backButton;
    public LinearLayout titleBar;
    protected int pageState;
    public boolean isLoaded;
    public String headerText;
    public String titleText;
    public String subtitleText;
    public String changeText;
    public String percentText;
    /**
     * Cached by onLinkResult from getCurrentPageId, then used for the layout and arrow choices in
     * that same pass.
     */
    public int currentPageId;
    /**
     * Passed to applyPriceColor by layoutForPage.
     */
    public int topOffset;
    /**
     * Bar height in pixels: 0 here, then set in buildTitleViews from the host's top rect minus
     * heightOffset; showFloatPage also uses it as its top value.
     */
    public int titleBarHeight;
    /**
     * Subtracted from the host's top rect height in buildTitleViews; 0 leaves the bar as tall as
     * that rect.
     */
    public int heightOffset;

    /**
     * Zeroes the state fields and sets vertical orientation; no views are built here, so
     * buildTitleViews (run by onEnabled) must come before anything that reads them.
     */
    public StockTitleBar(Activity activity, View hostView, int pageType, Bounds bounds) {
        super(activity, hostView, bounds, pageType, false);
        pageState = 0;
        topOffset = 0;
        titleBarHeight = 0;
        heightOffset = 0;
        // One listener instance is attached to every button, image and the center layout created
        // in buildTitleViews, so it must exist before that method runs.
        clickListener = new PageButtonClickListener(this);
        setOrientation(LinearLayout.VERTICAL);
        // Stores the page type on formInfo; showFloatPage reads this field on the current view to
        // decide whether the popup is already shown.
        formInfo.pageType = pageType;
    }

    @Override
    public void applyFontSize() {
        // The title uses pageIndex + 2 and the buttons use pageIndex, so pageIndex 14 gives a 16
        // title and 14 buttons; titleView5 is used without a null check, so the views must already
        // exist.
        titleView5.setTextSize(appContext.pageIndex + 2);
        if (backButton != null) {
            backButton.setTextSize(appContext.pageIndex);
        }
        if (deliveredButton != null) {
            deliveredButton.setTextSize(appContext.pageIndex);
        }
    }

    public int getContentWidth() {
        // Subtracts only controls that are currently visible: page width 720, searchButtonWidth
        // 100 and padding 10 give 600, and a visible edit image 60 wide with a visible arrow 40
        // wide bring it to 500.
        int width = getPageWidth() - searchButtonWidth - padding * 2;
        if (editStockImage != null && editStockImage.getVisibility() == 0) {
            width -= editStockImage.getWidth();
        }
        if (rightArrowButton != null && rightArrowButton.getVisibility() == 0) {
            width -= rightArrowButton.getWidth();
        }
        return width;
    }

    public void addBarViews() {
        // Children are added left to right in the horizontal bar, so this order is the on-screen
        // order from the logo to the open-account button.
        titleBar.addView(logoImage);
        titleBar.addView(backButton);
        titleBar.addView(leftArrowButton);
        // titleImage is added only under these two config values, which are the same two for which
        // layoutForPage's page 1000 branch makes it visible.
        if (AppState.config.padding == 1500 || AppState.config.padding == 2800) {
            titleBar.addView(titleImage);
        }
        titleBar.addView(centerLayout);
        titleBar.addView(rightArrowButton);
        titleBar.addView(editStockImage);
        titleBar.addView(searchButton);
        // The same three config values decide in layoutForPage whether deliveredButton joins the
        // invisible list.
        if (AppState.config.padding == 1500 || AppState.config.padding == 1502 || AppState.config.padding == 3100) {
            titleBar.addView(deliveredButton);
        }
        titleBar.addView(stockEditButton);
        titleBar.addView(openAccountButton);
        // The bar joins this vertical layout only after all its children; buildTitleViews calls
        // removeAllViews first, so a rebuild does not stack a second bar.
        addView(titleBar);
    }

    public void goBack() {
        // The page id comes from the unwrapped host, while the page that receives the call is the
        // host's currentView, unwrapped from MyScrollView to its content; nothing happens when
        // that view is null.
        int pageId = getCurrentPageId();
        View pageView = ((PhoneViewGroup) hostView).currentView;
        if (pageView instanceof MyScrollView) {
            pageView = ((MyScrollView) pageView).contentView;
        }
        if (pageView != null) {
            switch (pageId) {
                case 1000: {
                    // On page 1000, only config 1600 with hasFeature goes back; every other config
                    // requests page 1000 again through setPendingPage with true.
                    if (AppState.config.padding == 1600 && AppState.config.hasFeature) {
                        ((PageView) pageView).onBack();
                        break;
                    } else {
                        ((PageView) pageView).setPendingPage(pageId, true);
                        break;
                    }
                }
                default: {
                    ((PageView) pageView).onBack();
                    break;
                }
            }
        }
    }

    public void navigateByPageType() {
        // Branches that return skip the call after the switch; 1946, the default and any id
        // without its own case fall through to setPendingPage(1107, true).
        int pageId = getCurrentPageId();
        View pageView = ((PhoneViewGroup) hostView).currentView;
        if (pageView instanceof MyScrollView) {
            pageView = ((MyScrollView) pageView).contentView;
        }
        if (pageView != null) {
            AppUtil.getParam("PARAM_PAGETYPE_WST", true);
            switch (pageId) {
                // Page 1107 returns at once, so pressing this button on page 1107 does nothing.
                case 1107: {
                    return;
                }
                case 1152:
                case 1153:
                case 1634:
                case 1635: {
                    // These pages act only when the current page is a WebFormView or
                    // ArticleLayout: config 3000 opens page 1107, and any other config saves the
                    // shown stock through addFavorite.
                    PageView cPage = getCurrentPage();
                    if (cPage != null && (cPage instanceof WebFormView || cPage instanceof ArticleLayout)) {
                        if (AppState.config.padding == 3000) {
                            ((PageView) pageView).setPendingPage(1107, true);
                        } else {
                            addFavorite();
                        }
                    }
                    return;
                }
                case 1518: {
                    if (AppState.config.padding == 3600) {
                        ((PageView) pageView).onBack();
                    }
                    return;
                }
                case 1636: {
                    // Config 1602 opens page 1107 before the page-type check runs; any other
                    // config follows the same rules as the group above.
                    if (AppState.config.padding == 1602) {
                        ((PageView) pageView).setPendingPage(1107, true);
                        return;
                    }
                    PageView cPage = getCurrentPage();
                    if (cPage == null || !(cPage instanceof WebFormView || cPage instanceof ArticleLayout)) {
                        return;
                    }
                    if (cPage == null || !(cPage instanceof WebFormView || cPage instanceof ArticleLayout)) {
                        return;
                    }
                    if (AppState.config.padding == 3000) {
                        ((PageView) pageView).setPendingPage(1107, true);
                        return;
                    }
                    addFavorite();
                    return;
                }
                case 1946: {
                    // Stores 1946 in the page type parameter and then breaks, so this page also
                    // ends at setPendingPage(1107, true).
                    AppUtil.setParam("PARAM_PAGETYPE_WST", "1946");
                    break;
                }
                case 4614: {
                    ((PageView) pageView).setPendingPage(4611, true);
                    return;
                }
                case 50501: {
                    ((PageView) pageView).setPendingPage(50502, true);
                    return;
                }
                default:
                    break;
            }
            ((PageView) pageView).setPendingPage(1107, true);
        }
    }

    public void showFloatPage() {
        View pageView = ((PhoneViewGroup) hostView).currentView;
        if (pageView instanceof MyScrollView) {
            pageView = ((MyScrollView) pageView).contentView;
        }
        if (pageView != null) {
            // Skips opening when the current view is a FormPageLayout whose pageType is 1610, the
            // same type given to showPopup below.
            if (pageView instanceof FormPageLayout) {
                if (((FormPageLayout) pageView).formInfo.pageType == 1610) {
                    return;
                }
            }
            // Example: titleBarHeight 88 and screen width 720 give width 808; with dpToPx(41) =
            // 123, height is 123 * 11 + 808 = 2161, and a content rect 1200 high caps it at 1200 +
            // 808 = 2008.
            int top = titleBarHeight;
            int width = appContext.getScreenWidth() + top;
            // The left value is three times AppState.getY().
            int left = AppState.getY() * 3;
            int height = appContext.dpToPx(41) * 11 + width;
            // the popup never reaches below the content area
            if (height > appContext.unwrapGroup(hostView).contentRect.getHeight() + width) {
                height = appContext.unwrapGroup(hostView).contentRect.getHeight() + width;
            }
            // The popup is attached to the unwrapped host group, not to this bar.
            appContext.showPopup(1610, null, new Bounds(0, width, left, height), appContext.unwrapGroup(hostView));
        }
    }

    public void addFavorite() {
        // Nothing is saved when the stock detail parameter is empty.
        String stockDetail = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT", false);
        if (!AppUtil.isEmpty(stockDetail)) {
            String notice = appContext.loadNoticeTable();

            // The duplicate test is substring containment in the whole notice text, so an entry
            // found inside a longer stored line also counts as already saved.
            if (notice.indexOf(stockDetail) >= 0) {
                showDialog(941, "", "收藏重复", 3);
            } else {
                // Rows are counted by carriage returns, matching the "\r\n" written after each
                // rebuilt row below.
                int rows = LinkRequest.countChar(notice, 13);
                if (rows < 50) {
                    // Under 50 rows, the new entry is placed in front of the stored text and
                    // nothing is dropped.
                    stockDetail += notice;
                } else {
                    // At 50 rows or more, the text is split into rows and only the first rows - 1
                    // are rebuilt after the new entry, so the last row is dropped; with 50 rows,
                    // 49 remain plus the new one.
                    formInfo.tableData = LinkRequest.splitLines(notice, rows);
                    for (int i = 0; i < rows - 1; i++) {
                        for (int j = 0; j < formInfo.tableData[i].length; j++) {
                            stockDetail += (formInfo.tableData[i][j] + "|");
                        }
                        // Rows of exactly six fields get "||" added after their fields before the
                        // line break.
                        if (formInfo.tableData[i].length == 6) {
                            stockDetail += "||";
                        }
                        stockDetail += "\r\n";
                    }
                }
                // The rebuilt text replaces the stored setting, and then the success dialog is
                // shown.
                appContext.saveSetting(stockDetail);
                showDialog(941, "", "收藏成功", 1);
            }
        }
    }

    public int getCurrentPageId() {
        // Returns 0 when the unwrapped host finds no page view, so callers comparing against page
        // ids fall through to their default branches.
        PageView pageView = appContext.unwrapGroup(hostView).findPageView((View) null);
        if (pageView != null) {
            return pageView.getPageId();
        }
        return 0;
    }

    public PageView getCurrentPage() {
        // Performs the same lookup as getCurrentPageId but returns the page itself, which may be
        // null.
        return appContext.unwrapGroup(hostView).findPageView((View) null);
    }

    /** Lays the bar out again after the stock changed. */
    public void updateTitleBar() {
        reloadPage();
    }

    public void clearTitleTexts() {
        // All five parts are reset so that a shorter new message does not keep change or percent
        // text from the previous one.
        headerText = "";
        titleText = "";
        subtitleText = "";
        changeText = "";
        percentText = "";
    }

    public void onArrowClick(Button btn, boolean forward) {
        // Ignores the click when the button is null or not visible, or when appContext reports a
        // child view visible on the host.
        if (btn == null || btn.getVisibility() != 0 || appContext.isChildVisible(hostView)) return;
        View pageView = ((PhoneViewGroup) hostView).currentView;
        if (pageView instanceof MyScrollView) {
            pageView = ((MyScrollView) pageView).contentView;
        }
        // Article pages page through articles, stock detail pages step through records, and any
        // other page switches stock.
        if (pageView instanceof ArticleLayout) {
            if (forward) {
                ((ArticleLayout) pageView).showNext();
            } else {
                ((ArticleLayout) pageView).showPrevious();
            }
        } else if (pageView instanceof StockDetailLayout) {
            if (forward) {
                ((StockDetailLayout) pageView).showNextRecord();
            } else {
                ((StockDetailLayout) pageView).showPrevRecord();
            }
        } else {
            // switchStock itself does nothing unless the page is a chart page, or page 1600 or
            // 1601, and accountRows is set.
            switchStock(forward);
        }
    }

    @Override
    public void handleMessage(String header, String line1, String line2) {
        // The raw header, first line and second line are kept first; the splitting below then
        // overwrites titleText and subtitleText when line1 holds line breaks.
        clearTitleTexts();
        headerText = header;
        titleText = line1;
        subtitleText = line2;
        Logger.log("canTradeFlag", "====setTitle");
        // line1 may carry up to four lines: title, subtitle, change and percent
        int idx = line1.indexOf("\n");
        // Example: "Name\nCode\n+0.5\n1.2%" gives title "Name", subtitle "Code", change "+0.5" and
        // percent "1.2%"; "A\nB" gives only title and subtitle. A line1 starting with a newline is
        // not split, and a null line1 throws at indexOf.
        if (idx > 0) {
            titleText = line1.substring(0, idx);
            String rest = line1.substring(idx + 1, line1.length());
            idx = rest.indexOf("\n");
            // When no further newline exists, the whole remainder becomes this part and the deeper
            // parts keep the empty values set by clearTitleTexts.
            subtitleText = rest.substring(0, idx >= 0 ? idx : rest.length());
            if (idx > 0) {
                rest = rest.substring(idx + 1, rest.length());
                idx = rest.indexOf("\n");
                changeText = rest.substring(0, idx >= 0 ? idx : rest.length());
                if (idx > 0) {
                    rest = rest.substring(idx + 1, rest.length());
                    idx = rest.indexOf("\n");
                    percentText = rest.substring(0, idx >= 0 ? idx : rest.length());
                }
            }
        }
        // Failures while posting the request are logged with their trace and not rethrown, so the
        // texts set above stay in place.
        try {
            postLinkRequest(new LinkRequest());
        } catch (Exception e) {
            Logger.log("error", Logger.getTrace(e));
        }
    }

    public void switchStock(boolean isForward) {
        View pageView = ((PhoneViewGroup) hostView).currentView;
        if (pageView instanceof MyScrollView) {
            pageView = ((MyScrollView) pageView).contentView;
        }
        // Switching is allowed only with a current page view, loaded accountRows, and either a
        // chart page or page id 1600 or 1601.
        if (pageView != null && appContext.accountRows != null
                && ((pageView instanceof TrendChartView || pageView instanceof TechChartView || pageView instanceof TechCyclePage || pageView instanceof TrendChartView)
                || getCurrentPageId() == 1600 || getCurrentPageId() == 1601)) {

            try {
                // Stays 0 when the current stock code is empty or matches no row, so the first row
                // is chosen.
                int matchIndex = 0;

                if (!AppUtil.isEmpty(FormBase.stockCode)) {
                    String code = FormBase.stockCode.trim();
                    for (int i = 0; i < appContext.accountRows.length; ++i) {
                        // Each row holds the code at index 0, the name at 1 and the type at 2;
                        // codes are compared after trimming both sides.
                        if (code.equals(appContext.accountRows[i][0].trim())) {
                            // The list wraps: with 3 rows, forward from the last row goes to row
                            // 0, and backward from row 0 goes to row 2.
                            if (isForward) {
                                if (i < appContext.accountRows.length - 1) {
                                    matchIndex = i + 1;
                                } else {
                                    matchIndex = 0;
                                }
                                break;
                            }

                            if (i > 0) {
                                matchIndex = i - 1;
                            } else {
                                matchIndex = appContext.accountRows.length - 1;
                            }
                            break;
                        }
                    }
                }
                // With an empty accountRows, index 0 stays, and the read of row 0 below throws,
                // which lands in the catch.
                if (matchIndex >= appContext.accountRows.length || matchIndex < 0) {
                    matchIndex = 0;
                }
                if (matchIndex >= 0) {
                    // The old type is captured before it is overwritten, so the network test below
                    // can compare the old and new stock.
                    int lastTqt = FormBase.stockType;
                    FormBase.stockCode = appContext.accountRows[matchIndex][0];
                    FormBase.stockName = appContext.accountRows[matchIndex][1];
                    AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
                    // The name is cut after its first dot, so "SZ.ABC" becomes "ABC"; the code
                    // parameter is stored before this and is not changed.
                    if (FormBase.stockName.indexOf(".") >= 0) {
                        FormBase.stockName = FormBase.stockName.substring(FormBase.stockName.indexOf(".") + 1, FormBase.stockName.length());
                    }
                    FormBase.stockType = AppUtil.parseInt(appContext.accountRows[matchIndex][2]);
                    appContext.addRecentMessage(new MatchKey(FormBase.stockName, FormBase.stockCode, FormBase.stockType));
                    // Passing "name\ncode" makes the name the title and the code the subtitle,
                    // which puts the bar in its two-line mode.
                    handleMessage("", FormBase.stockName + "\n" + FormBase.stockCode, "");
                    // From a network stock to another network stock, or from a non-network stock,
                    // the page refreshes in place with onEnabled(false); from a network stock to a
                    // non-network one, it sets the info flag and asks for page 1600 instead.
                    if (AppState.getInstance().isNetworkCode(lastTqt)) {
                        if (AppState.getInstance().isNetworkCode(FormBase.stockType)) {
                            ((PageView) pageView).onEnabled(false);
                        } else {
                            AppUtil.setParam("PARAM_INFO_SELEETED", "1");
                            setPendingPage(1600, false);
                        }
                    } else {
                        ((PageView) pageView).onEnabled(false);
                    }
                    updateTitleBar();
                }
            } catch (Exception e) {
                // Any failure clears accountRows, so later calls skip switching until the rows are
                // assigned again.
                appContext.accountRows = (String[][]) null;
            }
        }
    }

    @Override
    public void onLinkResult(LinkRequest info) {
        currentPageId = getCurrentPageId();
        // Page 10422 shows a fixed title whatever text arrived.
        if (currentPageId == 10422) {
            titleText = "全部预警";
        }
        // With no subtitle, only titleView5 is shown; otherwise nameLayout is shown, and each part
        // moves one view down: subtitle to changeView, change to percentView and percent to
        // priceView.
        if (AppUtil.isEmpty(subtitleText)) {
            titleView5.setTextSize(appContext.pageIndex + 2);
            titleView5.setText(titleText);
            titleView5.getPaint().setFakeBoldText(true);
            titleView5.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
        } else {
            Logger.log("canTradeFlag", "TitleLayout.doDealAfterGetData");
            nameLayout.setVisibility(View.VISIBLE);
            titleView5.setVisibility(View.GONE);
            nameView.setText(titleText);
            nameView.setTextSize(appContext.pageIndex);
            changeView.setTextSize(appContext.hqFont);
            changeView.setText(subtitleText);
            percentView.setTextSize(appContext.hqFont - 2);
            percentView.setText(changeText);
            // Starts at 4, View.INVISIBLE, so priceView keeps its space but shows nothing when
            // percentText is empty; percentView follows the same rule for changeText.
            int visibility = 4;
            percentView.setVisibility(AppUtil.isEmpty(changeText) ? View.INVISIBLE : View.VISIBLE);
            priceView.setTextSize(appContext.hqFont - 2);
            priceView.setText(percentText);
            if (!AppUtil.isEmpty(percentText)) {
                visibility = 0;
            }
            priceView.setVisibility(visibility);
        }
        // layoutForPage sets every other control, and the arrows are decided after it from the
        // current view and page id.
        layoutForPage(currentPageId);
        View pageView = ((PhoneViewGroup) hostView).currentView;
        if (pageView instanceof MyScrollView) {
            pageView = ((MyScrollView) pageView).contentView;
        }
        // the stock switching arrows are only shown on quote pages
        if ((pageView instanceof TrendChartView || appContext.isNetworkCode(FormBase.stockType)
                && (pageView instanceof TechChartView || pageView instanceof TechCyclePage)
                || pageView instanceof TrendChartView
                || (pageView instanceof ArticleLayout && currentPageId != 1018)
                || currentPageId == 1600 || currentPageId == 1601 || currentPageId == 2115 || currentPageId == 4042)) {
            setVisible(rightArrowButton);
            setVisible(leftArrowButton);
        } else if (editStockImage == null || editStockImage.getVisibility() != 0 || AppState.isLandscapeKind()) {
            setGone(rightArrowButton);
            setGone(leftArrowButton);
        } else {
            setInvisible(rightArrowButton);
            setInvisible(leftArrowButton);
        }
        // The page is reloaded after the views change.
        reloadPage();
    }

    @Override
    public void onEnabled(boolean isVisible) {
        // Rebuilds every view from scratch, resets, and then replays appContext.pendingTrace
        // through handleMessage, so the bar text follows that trace.
        buildTitleViews();
        safeReset();
        handleMessage("", appContext.pendingTrace, "");
    }

    protected void layoutForPage(int pageId) {
        LinkedList<View> goneViews = new LinkedList<View>();
        LinkedList<View> visibleViews = new LinkedList<View>();
        LinkedList<View> invisibleViews = new LinkedList<View>();
        goneViews.clear();
        visibleViews.clear();
        invisibleViews.clear();
        // Pages 1587 and 1588 span the display width; all other pages span the page width.
        if (pageId != 1588 && pageId != 1587) {
            titleBar.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), titleBarHeight));
        } else {
            titleBar.setLayoutParams(new LinearLayout.LayoutParams(appContext.getDisplayWidth(), titleBarHeight));
        }
        titleBar.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
        // The center width is recomputed on each pass, and pages 1001 and 1516 widen it below.
        layoutParams.width = calcTitleWidth(centerWidth);
        centerLayout.setLayoutParams(layoutParams);
        applyPriceColor(topOffset);
        // Baseline for every page: the edit, open-account and edit-image controls are invisible,
        // the center is visible and search is gone; the cases below add to or remove from these
        // lists.
        invisibleViews.add(stockEditButton);
        if (AppState.config.padding == 1500 || AppState.config.padding == 1502 || AppState.config.padding == 3100) {
            invisibleViews.add(deliveredButton);
        }
        invisibleViews.add(openAccountButton);
        invisibleViews.add(editStockImage);
        visibleViews.add(centerLayout);
        goneViews.add(searchButton);
        // These config values clear the back text before the switch, and some cases set it again.
        if (AppState.config.padding == 1602 || AppState.config.padding == 1502 || AppState.config.padding == 3100) {
            backButton.setText("");
        }
        searchButton.setText("");
        // One view can sit in several lists, as searchButton starts in goneViews and many cases
        // add it to visibleViews, so the order of the three calls at the end decides its final
        // state.
        switch (pageId) {
            case 1000: {
                if (AppState.config.padding != 1500 && AppState.config.padding != 2800) {
                    if (AppState.config.padding == 2200) {
                        invisibleViews.add(titleImage);
                        invisibleViews.add(backButton);
                        goneViews.add(logoImage);
                        goneViews.add(searchButton);
                    } else if (AppState.config.padding == 3000) {
                        visibleViews.add(titleImage);
                        invisibleViews.add(backButton);
                        goneViews.add(logoImage);
                        visibleViews.add(searchButton);
                    } else if (AppState.config.padding == 1600 && AppState.config.hasFeature) {
                        invisibleViews.add(titleImage);
                        invisibleViews.add(logoImage);
                        visibleViews.add(backButton);
                    } else {
                        invisibleViews.add(titleImage);
                        invisibleViews.add(backButton);
                        visibleViews.add(logoImage);
                        visibleViews.add(searchButton);
                    }
                } else {
                    // Under configs 1500 and 2800, page 1000 shows titleImage in place of the
                    // center layout, which is removed from the visible list so it is not shown
                    // again.
                    visibleViews.add(titleImage);
                    goneViews.add(backButton);
                    invisibleViews.add(logoImage);
                    invisibleViews.add(centerLayout);
                    visibleViews.remove(centerLayout);
                }
                invisibleViews.add(editStockImage);
                break;
            }
            case 1001:
            case 1516: {
                // Example: calcTitleWidth 460, searchButtonWidth 100 and an arrow 50 wide give 460
                // - 100 + 100 = 460; before the arrow is laid out, getWidth returns 0 and the
                // width is 360.
                layoutParams.width = calcTitleWidth(centerWidth) - searchButtonWidth + rightArrowButton.getWidth() * 2;
                centerLayout.setLayoutParams(layoutParams);
                invisibleViews.add(titleImage);
                invisibleViews.add(logoImage);
                // These pages move the edit image from the invisible list to the visible one.
                invisibleViews.remove(editStockImage);
                visibleViews.add(titleView5);
                visibleViews.add(editStockImage);
                visibleViews.add(backButton);
                if (AppState.config.padding != 1600 && AppState.config.padding != 1602
                        && AppState.config.padding != 1502) {
                    backButton.setText(backLabel);
                }
                visibleViews.add(searchButton);
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                searchButton.setText("");
                break;
            }
            case 1003:
            case 1004:
            case 1039:
            case 1599:
            case 1600:
            case 1601:
            case 1602: {
                // Configs 1602 and 2000 give these quote pages a solid dark background in place of
                // the bar drawable.
                if (AppState.config.padding == 1602 || AppState.config.padding == 2000) {
                    titleBar.setBackgroundColor(Color.rgb(45, 45, 45));
                }
                invisibleViews.add(titleImage);
                invisibleViews.add(logoImage);
                invisibleViews.add(editStockImage);
                visibleViews.add(titleView5);
                visibleViews.add(backButton);
                visibleViews.add(searchButton);

                backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
                if (AppState.config.padding == 1602 || AppState.config.padding == 1502) {
                    backButton.setText("");
                } else {
                    backButton.setText(backLabel);
                }

                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                searchButton.setText("");
                // Listeners are replaced on every pass, so the search button acts by the page id
                // laid out last.
                searchButton.setOnTouchListener(new TitleSearchPlainTouchListener(this));
                searchButton.setOnFocusChangeListener(new TitleSearchFocusBgListener(this));
                break;
            }
            case 1018:
            case 1026:
            case 1968:
            case 10066: {
                invisibleViews.add(titleImage);
                invisibleViews.add(logoImage);
                invisibleViews.add(editStockImage);
                visibleViews.add(titleView5);
                visibleViews.add(backButton);
                goneViews.add(searchButton);
                backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
                if (AppState.config.padding == 1602 || AppState.config.padding == 1502) {
                    backButton.setText("");
                } else {
                    backButton.setText(backLabel);
                }
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                searchButton.setText("");
                searchButton.setOnTouchListener(new TitleSearchTouchListener(this));
                searchButton.setOnFocusChangeListener(new TitleSearchFocusListener(this));
                break;
            }
            case 1107: {
                if (editStockImage != null) {
                    editStockImage.setVisibility(View.GONE);
                }
                goneViews.add(searchButton);
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                visibleViews.add(backButton);
                invisibleViews.add(logoImage);
                break;
            }
            // Page 1200 has no break: after its extra entries it continues into the shared branch
            // below.
            case 1200:
                if (editStockImage != null) {
                    invisibleViews.add(titleImage);
                    invisibleViews.add(editStockImage);
                }
            case 1152:
            case 1153:
            case 1192:
            case 1634:
            case 1635:
            case 1636: {
                visibleViews.add(backButton);
                if (AppState.config.padding == 3000) {
                    invisibleViews.add(logoImage);
                    visibleViews.add(searchButton);
                    searchButton.setText("");
                } else if (AppState.config.padding == 2700 && pageId == 1200) {
                    goneViews.add(searchButton);
                } else {
                    invisibleViews.add(logoImage);
                    visibleViews.add(backButton);
                    visibleViews.add(searchButton);
                    searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarleftbg"));
                    searchButton.setTextColor(titleTextColor);
                    if (pageId == 1200 || pageId == 1192) {
                        if (AppState.config.padding == 2700) {
                            goneViews.add(searchButton);
                        } else {
                            invisibleViews.add(logoImage);
                            visibleViews.add(backButton);
                            backButton.setText(backLabel);
                            searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                            searchButton.setText("");
                        }
                    } else if (pageId == 1152 || pageId == 1153 || pageId == 1634 || pageId == 1635) {
                        searchButton.setText("收藏");
                    } else if (pageId == 1636) {
                        if (AppState.config.padding != 1602) {
                            searchButton.setText("收藏");
                        } else {
                            searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                            searchButton.setText("");
                        }
                    }
                    // Every page reaching this branch gets the favorite touch and focus listeners,
                    // whatever label it received.
                    searchButton.setOnTouchListener(new FavTouchListener(this));
                    searchButton.setOnFocusChangeListener(new FavFocusListener(this));
                }
                break;
            }
            case 1587:
            case 1588: {
                visibleViews.add(titleImage);
                visibleViews.add(logoImage);
                visibleViews.add(editStockImage);
                visibleViews.add(titleView5);
                visibleViews.add(searchButton);
                visibleViews.add(backButton);
                backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
                if (AppState.config.padding != 1602) {
                    backButton.setText(backLabel);
                }
                if (AppState.config.padding == 1602 || AppState.config.padding == 2000) {
                    titleBar.setBackgroundColor(Color.rgb(45, 45, 45));
                }
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                break;
            }
            case 1603: {
                if (editStockImage != null) {
                    editStockImage.setVisibility(View.GONE);
                }
                goneViews.add(searchButton);
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                visibleViews.add(backButton);
                invisibleViews.add(logoImage);
                if (AppState.config.padding == 1602 || AppState.config.padding == 2000) {
                    titleBar.setBackgroundColor(Color.rgb(45, 45, 45));
                }
                break;
            }
            case 4614: {
                visibleViews.add(searchButton);
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
                searchButton.setText("功能");
                break;
            }
            case 10061: {
                invisibleViews.add(titleImage);
                invisibleViews.add(logoImage);
                invisibleViews.add(editStockImage);
                invisibleViews.add(searchButton);
                goneViews.remove(searchButton);
                visibleViews.add(titleView5);
                visibleViews.add(backButton);
                visibleViews.add(openAccountButton);
                backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
                backButton.setText("");
                break;
            }
            case 10090: {
                if (AppState.config.padding == 1602) {
                    // With config 1602, the open-account button gets a label, a background and a
                    // tag that names page type 10061, the page laid out by the case above, plus a
                    // URL from system settings.
                    openAccountButton.setText("开户");
                    openAccountButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
                    openAccountButton.setTag("ANDROIDPAGETYPE=10061&&TYPE=0&&FULLSCREEN=1&&URL=" + AppState.getSystemSettings().getValue("tzttradekaihuurl", 1));
                    invisibleViews.add(titleImage);
                    invisibleViews.add(logoImage);
                    invisibleViews.add(editStockImage);
                    invisibleViews.add(searchButton);
                    visibleViews.add(openAccountButton);
                    backButton.setText("");
                } else {
                    invisibleViews.add(titleImage);
                    invisibleViews.add(logoImage);
                    invisibleViews.add(editStockImage);
                    invisibleViews.add(openAccountButton);
                    backButton.setText("");
                }

                goneViews.remove(searchButton);
                visibleViews.add(titleView5);
                visibleViews.add(backButton);
                backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
                break;
            }
            case 12333:
            case 12334:
            case 15031:
            case 15032: {
                // Pages 15031 and 12333 reset deliveredButton to the text buildTitleViews gives
                // it; the other two keep whatever text it has.
                if (pageId == 15031 || pageId == 12333) {
                    deliveredButton.setText(" 已发");
                }
                invisibleViews.add(titleImage);
                invisibleViews.add(logoImage);
                invisibleViews.add(editStockImage);
                goneViews.remove(searchButton);
                invisibleViews.add(searchButton);
                visibleViews.add(titleView5);
                visibleViews.add(backButton);
                visibleViews.add(deliveredButton);
                break;
            }
            case 50501:
            case 50521: {
                invisibleViews.add(titleImage);
                invisibleViews.add(logoImage);
                invisibleViews.add(editStockImage);
                visibleViews.add(titleView5);
                visibleViews.add(backButton);
                visibleViews.add(searchButton);
                backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
                backButton.setText("");
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                searchButton.setText("");
                searchButton.setOnTouchListener(new OrderTouchListener(this));
                searchButton.setOnFocusChangeListener(new OrderFocusListener(this));
                break;
            }
            default: {
                new LinearLayout.LayoutParams(searchButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The default case restores the search and back buttons to the static widths from
                // the last build.
                searchButton.setLayoutParams(new LinearLayout.LayoutParams(searchButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                backButton.setLayoutParams(new LinearLayout.LayoutParams(navButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                invisibleViews.add(titleImage);
                invisibleViews.add(logoImage);
                invisibleViews.add(editStockImage);
                visibleViews.add(titleView5);
                visibleViews.add(backButton);
                // Config 3300 keeps search invisible; every other config shows it.
                switch (AppState.config.padding) {
                    case 3300: {
                        invisibleViews.add(searchButton);
                        break;
                    }
                    default: {
                        visibleViews.add(searchButton);
                        break;
                    }
                }
                backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
                if (AppState.config.padding == 1602 || AppState.config.padding == 1502) {
                    backButton.setText("");
                } else {
                    backButton.setText(backLabel);
                }
                searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
                searchButton.setText("");
                searchButton.setOnTouchListener(new TitleSearchCheckedTouchListener(this));
                searchButton.setOnFocusChangeListener(new TitleSearchFocusResetListener(this));
                break;
            }
        }
        setInvisible(invisibleViews);
        setGone(goneViews);
        setVisible(visibleViews);
    }

    public int calcTitleWidth(int centerWidth) {
        // Example: page width 720, centerWidth 80 and arrowWidth 50 give 720 - 160 - 100 = 460.
        return getPageWidth() - centerWidth * 2 - arrowWidth * 2;
    }

    public void applyPriceColor(int colorKind) {
        // Sets changeView to the same fixed color that buildTitleViews gives it.
        changeView.setTextColor(-6316129);
    }

    @Override
    public void buildTitleViews() {
        // Removing all views first lets onEnabled rebuild the bar repeatedly without duplicates.
        removeAllViews();
        // Falls back to 40 pixels when there is no host view.
        titleBarHeight = 40;
        LinearLayout.LayoutParams layoutParams = null;
        if (hostView != null) {
            titleBarHeight = ((ViewGroupBase) hostView).topRect.getHeight() - heightOffset;
        }

        BitmapHolder arrowHolder = new BitmapHolder(getContext(), AppUtil.getDrawableId(getContext(), "tzt_rightarrow"));
        if (arrowHolder != null) {
            // The arrow is scaled to a height of 40dp, keeping its aspect ratio: with 40dp = 80px,
            // a 30 by 60 bitmap gives 40.
            arrowWidth = appContext.dpToPx(40) * arrowHolder.getWidth() / arrowHolder.getHeight();
        } else {
            arrowWidth = appContext.dpToPx(25);
        }

        BitmapHolder navBitmapHolder = new BitmapHolder(getContext(), AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
        BitmapHolder searchBitmapHolder = new BitmapHolder(getContext(), AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
        if (navBitmapHolder != null) {
            // The nav width shrinks only when the bitmap is taller than the bar: with a bar 88
            // high, a 120 by 100 bitmap gives 88 * 120 / 100 = 105.
            if (navBitmapHolder.getHeight() > titleBarHeight) {
                navButtonWidth = titleBarHeight * navBitmapHolder.getWidth() / navBitmapHolder.getHeight();
            } else {
                navButtonWidth = navBitmapHolder.getWidth();
            }
        }

        if (searchBitmapHolder != null) {
            // The search width uses the same scaling, but also scales when the bitmap height
            // equals the bar height.
            if (searchBitmapHolder.getHeight() >= titleBarHeight) {
                searchButtonWidth = titleBarHeight * searchBitmapHolder.getWidth() / searchBitmapHolder.getHeight();
            } else {
                searchButtonWidth = searchBitmapHolder.getWidth();
            }
        }

        // Example: nav 105 and search 95 give centerWidth 100; searchButtonWidth then becomes 105,
        // so the search bitmap only affects centerWidth.
        centerWidth = (navButtonWidth + searchButtonWidth) / 2;
        searchButtonWidth = navButtonWidth;

        layoutParams = new LinearLayout.LayoutParams(navButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBar = new LinearLayout(this.getContext());

        // The width here comes from pageRect; layoutForPage later reapplies it from getPageWidth
        // or the display width.
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(pageRect.getWidth(), titleBarHeight));
        titleBar.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlebarbg"));
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER);

        searchButton = new Button(getContext());
        LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(searchButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchButton.setLayoutParams(searchLayoutParams);
        searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setOnClickListener(clickListener);
        searchButton.setTextColor(titleTextColor);

        openAccountButton = new Button(getContext());
        // The open-account button is a quarter wider than search: 100 becomes 125.
        openAccountButton.setLayoutParams(new LinearLayout.LayoutParams(searchButtonWidth + searchButtonWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT));
        openAccountButton.setOnClickListener(clickListener);
        openAccountButton.setTextColor(titleTextColor);
        openAccountButton.setTextSize(appContext.pageIndex);

        rightArrowButton = new Button(getContext());
        // Both arrows share this one params object, sized arrowWidth by 40dp.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, appContext.dpToPx(40));
        rightArrowButton.setLayoutParams(arrowParams);
        rightArrowButton.setGravity(Gravity.CENTER);
        rightArrowButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_rightarrow"));
        rightArrowButton.setOnClickListener(clickListener);

        leftArrowButton = new Button(getContext());
        leftArrowButton.setLayoutParams(arrowParams);
        leftArrowButton.setGravity(Gravity.CENTER);
        leftArrowButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_leftarrow"));
        leftArrowButton.setOnClickListener(clickListener);

        int titleWidth = calcTitleWidth(centerWidth);
        centerLayout = new LinearLayout(getContext());

        centerLayout.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, titleBarHeight));
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.setGravity(Gravity.CENTER);

        nameLayout = new LinearLayout(centerLayout.getContext());
        nameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        nameLayout.setOrientation(LinearLayout.VERTICAL);
        nameLayout.setGravity(Gravity.CENTER);

        nameView = createCellText("", -1, -1, -1, 3);
        nameView.setPadding(0, 0, 0, 0);
        nameView.setTextColor(titleTextColor);
        nameView.setSingleLine();
        nameView.setGravity(81);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.getPaint().setFakeBoldText(true);

        LinearLayout priceLayout = new LinearLayout(centerLayout.getContext());
        priceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setGravity(Gravity.CENTER);

        changeView = createCellText("", -1, -1, -1, 3);
        changeView.setPadding(0, 0, 0, 0);
        // changeView, percentView and priceView share one params object with a left margin of
        // padding.
        LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceLayoutParams.setMargins(padding, 0, 0, 0);
        changeView.setLayoutParams(priceLayoutParams);
        changeView.setGravity(49);
        changeView.setTextColor(-6316129);
        changeView.setSingleLine();

        percentView = createCellText("", -1, -1, -1, 3);
        percentView.setPadding(padding, 0, 0, 0);
        percentView.setLayoutParams(priceLayoutParams);
        percentView.setGravity(49);
        percentView.setSingleLine();
        percentView.setTextColor(-7784);
        percentView.setTextSize(appContext.hqFont - 2);
        percentView.getPaint().setFakeBoldText(true);
        percentView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hkstock_kemaimai_titlebg"));

        priceView = createCellText("", -1, -1, -1, 3);
        priceView.setPadding(padding, 0, 0, 0);
        priceView.setLayoutParams(priceLayoutParams);
        priceView.setGravity(49);
        priceView.setSingleLine();
        priceView.setTextColor(-7784);
        priceView.setTextSize(appContext.hqFont - 2);
        priceView.getPaint().setFakeBoldText(true);
        priceView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hkstock_kemaimai_titlebg"));

        priceLayout.addView(changeView);
        priceLayout.addView(percentView);
        priceLayout.addView(priceView);
        nameLayout.addView(nameView);
        nameLayout.addView(priceLayout);
        centerLayout.addView(nameLayout);

        titleView5 = createCellText("", -1, -1, -1, 3);
        titleView5.setPadding(0, 0, 0, 0);
        titleView5.setTextColor(titleTextColor);
        titleView5.setSingleLine();
        titleView5.setGravity(81);
        titleView5.setEllipsize(TextUtils.TruncateAt.END);
        titleView5.getPaint().setFakeBoldText(true);

        // titleView5 sits beside nameLayout in the center, and onLinkResult shows only one of
        // them.
        centerLayout.addView(titleView5);
        centerLayout.setOnClickListener(clickListener);
        centerLayout.setOnTouchListener(new CenterTouchListener(this));

        stockEditButton = new Button(getContext());
        stockEditButton.setLayoutParams(layoutParams);
        stockEditButton.setTextColor(titleTextColor);
        stockEditButton.setGravity(Gravity.CENTER);
        stockEditButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_userstockeditbg"));
        stockEditButton.setOnClickListener(clickListener);
        logoImage = new ImageView(getContext());
        logoImage.setLayoutParams(new LinearLayout.LayoutParams(navButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Configs 1600 and 1602 set the logo as a background; all others set it as the image.
        if(AppState.config.padding != 1600 && AppState.config.padding != 1602){
            logoImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_logo"));
        }else{
            logoImage.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tztnavbarlogbg"));
        }
        logoImage.setOnClickListener(clickListener);

        titleImage = new ImageView(getContext());

        BitmapHolder titleBitmapHolder = new BitmapHolder(AppState.activity, "tzt_imagetitle");
        // The title image is sized only when its bitmap loaded; otherwise titleImage stays empty
        // with default params.
        if (titleBitmapHolder.bitmap != null) {
            // width to height ratio in percent, scaled to fit the title area
            float ratio = titleBitmapHolder.getWidth()*100/titleBitmapHolder.getHeight() ;
            int imgHeight;
            if (titleBitmapHolder.getWidth() > titleWidth) {
                imgHeight = (int) (titleWidth* 100/ratio);
                if (imgHeight > titleBarHeight) {
                    imgHeight = titleBarHeight;
                    int imgWidth = (int) (ratio * imgHeight/100);
                }
            } else {
                if (titleBitmapHolder.getHeight() > titleBarHeight) {
                    imgHeight = titleBarHeight;
                    int imgWidth = (int) (imgHeight*ratio/100);
                    if (imgWidth > titleWidth) {
                        imgHeight = (int) (titleWidth* 100/ratio);
                    }
                } else {
                    int imgWidth = titleBitmapHolder.getWidth();
                    imgHeight = titleBitmapHolder.getHeight();
                }
            }
            titleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The view takes the full title width with the computed height, and CENTER_INSIDE fits
            // the bitmap within it.
            titleImage.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, imgHeight));
            titleImage.setImageBitmap(titleBitmapHolder.bitmap);
        }

        editStockImage = new ImageView(getContext());
        LinearLayout.LayoutParams editImageLayoutParams = new LinearLayout.LayoutParams(searchButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        editImageLayoutParams.setMargins(0, appContext.dpToPx(2), 0, appContext.dpToPx(2));
        editStockImage.setLayoutParams(editImageLayoutParams);
        editStockImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_titleedituserstock"));
        editStockImage.setOnClickListener(clickListener);

        tipView = new TextView(getContext());
        titleWidth = calcTitleWidth(centerWidth);
        tipView.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        tipView.setOnClickListener(clickListener);
        // The tip text color depends on whether the skin type is 0.
        tipView.setTextColor(com.zalravel.android.simple.base.AppSettings.getSkinType() != 0 ? -16777216 : -1);
        tipView.setTextSize(appContext.hqFont + 1);
        tipView.setGravity(81);

        backButton = new Button(getContext());
        // The back button uses the navButtonWidth params, which are shared with stockEditButton
        // and deliveredButton.
        backButton.setLayoutParams(layoutParams);
        backButton.setGravity(Gravity.CENTER);
        backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
        backButton.setOnTouchListener(new BackTouchListener(this));
        backButton.setOnFocusChangeListener(new BackFocusListener(this));
        backButton.setTextSize(appContext.pageIndex);
        backButton.setText(backLabel);
        backButton.setTextColor(titleTextColor);
        backButton.setOnClickListener(clickListener);

        deliveredButton = new Button(getContext());
        deliveredButton.setLayoutParams(layoutParams);
        deliveredButton.setGravity(Gravity.CENTER);
        deliveredButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_daifayifabg"));
        deliveredButton.setOnTouchListener(new DeliveredTouchListener(this));
        deliveredButton.setTextSize(appContext.pageIndex);
        deliveredButton.setText(" 已发");
        deliveredButton.setTextColor(titleTextColor);
        deliveredButton.setOnClickListener(clickListener);

        // The views are added only after all are built, since addBarViews adds each of them to the
        // bar.
        addBarViews();
    }
}
