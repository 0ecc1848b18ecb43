/*
 * Builds an information home page that stacks, top to bottom, a horizontal strip holding a
 * StockGridView, a shortcut grid, a title bar of tabs and a content area showing one page.
 * buildViews assembles all four; the grid comes from dispatcher page 1567 when it exists,
 * otherwise from the eightgridindex setting as an EightGridLayout, paged horizontally when the
 * setting has more than eight '|' separators. Tabs come from the comminfotitle setting, and a tab
 * click or toggleExpanded replaces the content page through createContentView, using the shared
 * contentHeight and selectedIndex. Collapsing hides the strip and grid, and the back key expands a
 * collapsed view before the page may exit.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CircleFlowIndicator;

public class CommInfoView extends FormPageLayout {
    /**
     * True while the stock strip and shortcut grid are shown above the title bar; it starts true
     * and only toggleExpanded flips it.
     */
    private boolean isExpanded;
    WebFormView wbView;
    private HorizontalScrollView scrollView;
    /**
     * Set only when the shortcut grid has more than eight entries; ScrollSnapRunnable scrolls it
     * one page left or right.
     */
    HorizontalScrollView pager;
    /**
     * Height of the stock strip: the StockGridView's layoutHeight plus padding, fixed once the
     * strip is created.
     */
    private int scrollHeight;
    /**
     * Height reserved for the shortcut grid: 130 dp for a dispatcher page, or a value computed
     * from icon height, row height and padding for a grid built from the setting.
     */
    private int gridHeight;
    /**
     * Title bar height: pageRect.titleHeight when it is positive, else AppState.getY().
     */
    private int titleHeight;
    /**
     * One entry per tab, split on commas: [0] is the tab label and [1] the page id that tab opens.
     */
    String tabData[][];
    private int textSize;
    /**
     * Holds a page id, not a tab position: createContentView stores the id it builds so
     * toggleExpanded can rebuild the same page.
     */
    private int selectedIndex;
    private StockGridView gridView;
    private ImageView arrow;
    /**
     * Created together with pager; PagedScrollView and ScrollSnapRunnable call it, so it must be
     * set whenever pager is.
     */
    CircleFlowIndicator pageidx;
    /**
     * Number of '|' separators in the eightgridindex setting, used as the row count when the
     * shortcut list is split.
     */
    private int counter;
    /**
     * Tab labels, parallel to tabData; CommTabClickListener restyles all of them on each tab
     * click.
     */
    TextView tvArray[];
    private LinearLayout titleLayout;
    /**
     * Shortcut grid: a dispatcher page, an EightGridLayout, or a LinearLayout wrapping pager and
     * pageidx; null when none could be built.
     */
    View gridLayout;
    /**
     * Page currently shown in contentLayout; it is replaced, not reused, on each tab switch or
     * toggle.
     */
    View itemLayout;
    LinearLayout contentLayout;
    /**
     * Height given to each new content page; CommTabClickListener reads it, so tab switches match
     * the current expanded or collapsed size.
     */
    int contentHeight;

    /**
     * buildViews runs last, after formInfo.pageType is set; on this first call it finds scrollView
     * and contentLayout null and creates them.
     */
    public CommInfoView(Activity activity, View view, int i, Bounds rect) {
        super(activity, view, rect, i, false);
        pager = null;
        pageidx = null;
        isExpanded = true;
        counter = 0;
        wbView = null;
        scrollHeight = 0;
        gridHeight = 0;
        titleHeight = 0;
        contentHeight = 0;
        selectedIndex = 0;
        formInfo.pageType = i;
        buildViews();
    }

    private ImageView createImageView() {
        ImageView imageview = new ImageView(getContext());
        android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        imageview.setLayoutParams(layoutparams);
        return imageview;
    }

    private HorizontalScrollView createScrollView() {
        HorizontalScrollView horizontalscrollview = new HorizontalScrollView(getContext());
        horizontalscrollview.setPadding(0, 0, 0, 0);
        horizontalscrollview.setHorizontalScrollBarEnabled(false);
        android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams(getPageWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalscrollview.setLayoutParams(layoutparams);
        return horizontalscrollview;
    }

    /**
     * Asks the host group's dispatcher for the page at full page width and the given height, and
     * falls back to an InfoListView when the dispatcher returns null. AppState.currentPage is
     * cleared first, and the new page is left inactive; the caller must add it to contentLayout.
     */
    View createContentView(int pageId, int height, boolean flag) {
        AppState.currentPage = -1;
        selectedIndex = pageId;
        View view = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, appContext.unwrapGroup(hostView), pageId, new Bounds(0, 0, getPageWidth(), height), true, false);
        if (view == null) {
            view = new InfoListView(AppState.activity, appContext.unwrapGroup(hostView), pageId, new Bounds(0, 0, getPageWidth(), height));
        }
        ((PageView) view).setActive(false);
        return view;
    }

    /**
     * Removes every child and re-adds them in order: strip, grid if any, title, then content when
     * expanded; only title and content when collapsed.
     */
    public void toggleExpanded() {
        isExpanded = !isExpanded;
        removeAllViews();
        if (isExpanded) {
            addView(scrollView);
            if (gridLayout != null) {
                addView(gridLayout);
            }
            // Content gets the height the other three leave: on an 800 px page with a 40 px title,
            // a 200 px grid and a 60 px strip it is 500 px.
            contentHeight = getPageHeight() - titleHeight - gridHeight - scrollHeight;
            android.widget.LinearLayout.LayoutParams linearlayout_layoutparams1 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), contentHeight);
            contentLayout.setLayoutParams(linearlayout_layoutparams1);
            arrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_infotitleup"));
        } else {
            // Collapsed, the content container takes the full page height.
            contentHeight = getPageHeight();
            android.widget.LinearLayout.LayoutParams linearlayout_layoutparams = new android.widget.LinearLayout.LayoutParams(getPageWidth(), contentHeight);
            contentLayout.setLayoutParams(linearlayout_layoutparams);
            arrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_infotitledown"));
            // Reduced after the layout params are set, so the container keeps the full height
            // while the new content page and later tab switches use the smaller value.
            contentHeight = contentHeight - AppState.getZ();
        }
        // The page for selectedIndex is rebuilt at the new height instead of the old one being
        // resized.
        contentLayout.removeAllViews();
        itemLayout = createContentView(selectedIndex, contentHeight, false);
        contentLayout.addView(itemLayout);
        addView(titleLayout);
        addView(contentLayout);
        safeReset();
    }

    @Override
    public void onMessage(int i, int j, String s) {
        switch (i) {
            case 937:
                if (appContext.enabledFlags[0] && gridLayout != null) {
                    // Points: top centre of the canvas, the grid's vertical centre at the same x
                    // (bottom 500, height 200 gives 400), and the left edge at the grid's bottom.
                    Bounds[] points = {new Bounds(appContext.canvasWidth / 2, 0, 0, 0), new Bounds(appContext.canvasWidth / 2, gridLayout.getBottom() - gridLayout.getHeight() / 2, 0, 0), new Bounds(0, gridLayout.getBottom(), 0, 0)};
                    appContext.drawNavigationBitmaps(0, points, hostView);
                    appContext.showPopup(formInfo.pageType, 0);
                }
                if (appContext.noticeShown) {
                    openPage(1961, false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyBack(int i) {
        switch (i) {
            case 4:
                if (!isExpanded) {
                    toggleExpanded();
                } else {
                    switch (AppState.config.padding) {
                        case 2400:
                            openPage(1916, false);
                            break;

                        default:
                            ViewGroupBase viewgroupbase = appContext.unwrapGroup(hostView);
                            if (viewgroupbase != null) {
                                viewgroupbase.confirmExit();
                            }
                            break;
                    }
                }
                return false;

            default:
                break;
        }
        return false;
    }

    @Override
    public void reloadAll(boolean flag) {
        onActivate();
        try {
            gridView.refresh(flag);
            // The cast requires an InfoListView; a content page of another type throws
            // ClassCastException, which the empty catch absorbs so refresh and onActivate still
            // run.
            if (itemLayout != null && (((InfoListView) itemLayout).dataRows == null || ((InfoListView) itemLayout).dataRows.isEmpty())) {
                ((InfoListView) itemLayout).requestData(flag);
            }
        }
        catch (Exception exception) {
        }
        refresh(flag);
        onActivate();
    }

    @Override
    public void onActivate() {
        // The title is read from appContext.pendingTrace on every activation, so it follows
        // whatever that field holds at that moment.
        formInfo.title = appContext.pendingTrace;
        showMessage(formInfo.title, "", "");
    }

    @Override
    public void refresh(boolean flag) {
        safeReset();
        appContext.onFormLoaded(this);
    }

    @Override
    public boolean canHandle(int i) {
        return true;
    }

    @Override
    public void onBack() {
        switch (formInfo.pageType) {
            case 1000:
                onKeyBack(4);
                break;

            default:
                super.onBack();
                break;
        }
    }

    @Override
    public void buildViews() {
        removeAllViews();
        // Tab and trailing-label text size comes from appContext.pageIndex.
        textSize = appContext.pageIndex;
        if (scrollView == null) {
            scrollView = createScrollView();
            gridView = new StockGridView((Activity) getContext(), hostView, pageRect, false);
            gridView.loadPage(false);
            // The strip background is skipped when config.padding is 1005.
            if (AppState.config.padding != 1005) {
                scrollView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_zhishubg"));
            }
            scrollHeight = gridView.layoutHeight + padding;
            android.widget.LinearLayout.LayoutParams linearlayout_layoutparams = new android.widget.LinearLayout.LayoutParams(getPageWidth(), scrollHeight);
            scrollView.setLayoutParams(linearlayout_layoutparams);
            scrollView.addView(gridView);
        }
        addView(scrollView);
        // Default grid height of 130 dp, kept when the dispatcher supplies page 1567.
        gridHeight = appContext.dpToPx(130);
        gridLayout = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, appContext.unwrapGroup(hostView), 1567, new Bounds(0, 0, getPageWidth(), gridHeight), false, false);
        if (gridLayout != null) {
            addView(gridLayout);
        } else {
            // Fallback: the shortcut list comes from the eightgridindex setting; with no '|' in it
            // no grid is added and gridLayout stays null.
            String gridSetting = AppState.getSystemSettings().getSetting("eightgridindex", 2);
            counter = LinkRequest.countChar(gridSetting, '|');
            if (counter > 0) {
                // Commas become '|' so splitLines sees a single separator and yields counter rows;
                // as[0][1] names the first icon, loaded only to measure icon height.
                gridSetting = AppUtil.normalizeList(gridSetting);
                gridSetting = gridSetting.replace(",", "|");
                String as[][] = LinkRequest.splitLines(gridSetting, counter);
                BitmapHolder bitmapHolder = new BitmapHolder(AppState.activity, "tzt_" + as[0][1]);
                // When config.padding is 1000 the grid gets no setData call here, so it stays
                // empty until its refresh runs.
                if (AppState.config.padding == 1000) {
                    // Height is two icon heights, two text rows converted to pixels, double
                    // padding and FormBase.getScreenWidth() added together.
                    gridHeight = bitmapHolder.getHeight() * 2 + appContext.dpToPx(appContext.getRowHeight() * 2) + padding * 2 + FormBase.getScreenWidth();
                    gridLayout = new EightGridLayout(AppState.activity, hostView, 1288, new Bounds(0, 0, getPageWidth(), gridHeight));
                    android.widget.LinearLayout.LayoutParams linearlayout_layoutparams5 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    gridLayout.setLayoutParams(linearlayout_layoutparams5);
                    addView(gridLayout);
                } else {
                    gridHeight = bitmapHolder.getHeight() * 2 + appContext.dpToPx(appContext.getRowHeight() * 2) + padding * 2 + FormBase.getScreenWidth();
                    if (gridLayout == null) {
                        if (counter > 8) {
                            // more than eight items: two-page horizontal pager with a page indicator
                            int indicatorHeight = FormBase.getScreenWidth() + 1;
                            // The indicator is at least dpToPx(appContext.hqFont) tall.
                            if (indicatorHeight < appContext.dpToPx(appContext.hqFont)) {
                                indicatorHeight = appContext.dpToPx(appContext.hqFont);
                            }
                            // Columns are counter halved and rounded up, each a quarter page wide,
                            // and scrollWidth is the overflow past four columns. With counter 10
                            // on a 480 px page: 5 columns, gridWidth 600, scrollWidth 120, and
                            // each item 600 / 5 = 120 px.
                            int scrollWidth = ((counter / 2 + counter % 2) - 4) * getPageWidth() / 4;
                            // gridHeight grows by the indicator height, and EightGridLayout takes
                            // that height as reservedHeight, so its items keep the height they
                            // would have without an indicator.
                            gridHeight = gridHeight + indicatorHeight;
                            int gridWidth = (counter / 2 + counter % 2) * getPageWidth() / 4;
                            gridLayout = new LinearLayout(getContext());
                            android.widget.LinearLayout.LayoutParams linearlayout_layoutparams6 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), gridHeight);
                            gridLayout.setLayoutParams(linearlayout_layoutparams6);
                            ((LinearLayout) gridLayout).setOrientation(LinearLayout.VERTICAL);
                            ((LinearLayout) gridLayout).setGravity(Gravity.CENTER_VERTICAL);
                            EightGridLayout eightGrid = new EightGridLayout(AppState.activity, hostView, 1288, new Bounds(0, 0, gridWidth, gridHeight), indicatorHeight);
                            // refresh loads the grid from the eightgridindex setting, and setData
                            // right after replaces that content with the rows parsed here.
                            eightGrid.refresh(true);
                            eightGrid.setData(as);
                            // scrollWidth becomes the snapping distance of PagedScrollView.
                            pager = new PagedScrollView(this, AppState.activity, scrollWidth);
                            pager.addView(eightGrid);
                            android.widget.LinearLayout.LayoutParams linearlayout_layoutparams7 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), gridHeight);
                            pager.setLayoutParams(linearlayout_layoutparams7);
                            pager.setBackgroundResource(AppUtil.getDrawableId(AppState.activity, "tzt_eightrootbg"));
                            pager.setHorizontalFadingEdgeEnabled(false);
                            pager.setVerticalScrollBarEnabled(false);
                            pager.setHorizontalScrollBarEnabled(false);
                            pager.setBackgroundResource(AppUtil.getDrawableId(AppState.activity, "tzt_eightrootbg"));
                            ((LinearLayout) gridLayout).addView(pager);
                            pageidx = new CircleFlowIndicator(AppState.activity);
                            ViewGroup.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), indicatorHeight);
                            ((android.widget.LinearLayout.LayoutParams) layoutparams1).setMargins(0, -indicatorHeight, 0, 0);
                            pageidx.setLayoutParams(layoutparams1);
                            pageidx.a(getPageWidth());
                            ((LinearLayout) gridLayout).addView(pageidx);
                            addView(gridLayout);
                        } else {
                            // With eight or fewer separators a single page-wide grid is used, with
                            // no pager.
                            gridLayout = new EightGridLayout(AppState.activity, hostView, 1288, new Bounds(0, 0, getPageWidth(), gridHeight));
                            ((EightGridLayout) gridLayout).setData(as);
                            ViewGroup.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            gridLayout.setLayoutParams(layoutparams2);
                            gridLayout.setBackgroundResource(AppUtil.getDrawableId(AppState.activity, "tzt_eightrootbg"));
                            addView(gridLayout);
                        }
                    }
                }
            }
        }
        titleLayout = new LinearLayout(getContext());
        if (pageRect.titleHeight > 0) {
            titleHeight = pageRect.titleHeight;
        } else {
            titleHeight = AppState.getY();
        }
        android.widget.LinearLayout.LayoutParams linearlayout_layoutparams1 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), titleHeight);
        titleLayout.setLayoutParams(linearlayout_layoutparams1);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infotitile"));
        android.widget.LinearLayout.LayoutParams linearlayout_layoutparams3 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        arrow = createImageView();
        arrow.setLayoutParams(linearlayout_layoutparams3);
        arrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_infotitleup"));
        arrow.setOnClickListener(new InfoTitleClickListener(this));
        String titleSetting = AppState.getSystemSettings().getSetting("comminfotitle", 3);
        int fieldCount = LinkRequest.countChar(titleSetting, '|');
        String titles[] = LinkRequest.splitFields(titleSetting, fieldCount);
        int titleCount = titles.length;
        int tabCount = titleCount;
        if (tabCount < 2) {
            tabCount = 2;
        }
        // tabWidth = 3 * pageWidth / (3 * (tabCount + 1) + 1), so the page is shared among the
        // tabs plus space for the arrow and the trailing label. A 480 px page with three tabs
        // gives 1440 / 13 = 110 px; tabCount is raised to 2, so a single tab gets 144 px.
        int totalWidth = getPageWidth() * 3;
        int tabWidth = tabCount + 1;
        tabWidth = totalWidth / (tabWidth * 3 + 1);
        // Arrays are sized by the real title count, not by the raised tabCount.
        tabData = new String[titles.length][];
        tvArray = new TextView[titles.length];
        titleLayout.addView(arrow);
        for (int tab = 0; tab < titles.length; tab++) {
            // Each title field must contain a comma, because its second part is parsed as the page
            // id the tab opens.
            tabData[tab] = AppUtil.split(titles[tab], ',');
            tvArray[tab] = createCellText(tabData[tab][0], AppUtil.getDrawableId(getContext(), "tzt_infotitile"), textSize, tabWidth, 1);
            tvArray[tab].setTextColor(0xff9f9f9f);
            // config.padding 2100 shows unselected labels in white (-1) instead of grey
            // 0xff9f9f9f.
            if (AppState.config.padding == 2100) {
                tvArray[tab].setTextColor(-1);
            }
            // The first tab starts selected, matching the initial content page built from
            // tabData[0][1] below.
            if (tab == 0) {
                tvArray[tab].setTextColor(-1);
                tvArray[tab].setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infotitleselected"));
            }
            int code = AppUtil.parseInt(tabData[tab][1]);
            tvArray[tab].setOnClickListener(new CommTabClickListener(this, code));
            tvArray[tab].setGravity(Gravity.CENTER);
            android.widget.LinearLayout.LayoutParams linearlayout_layoutparams4 = new android.widget.LinearLayout.LayoutParams(tabWidth, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            tvArray[tab].setLayoutParams(linearlayout_layoutparams4);
            titleLayout.addView(tvArray[tab]);
        }

        // Trailing label with no background resource and no fixed width; MoreClickListener opens
        // page 1012 from it.
        TextView moreView = createCellText("\u66F4\u591A ", -1, textSize, -1, 1);
        moreView.setTextColor(0xff9f9f9f);
        if (AppState.config.padding == 2100) {
            moreView.setTextColor(-1);
        }
        moreView.setOnClickListener(new MoreClickListener(this));
        moreView.setGravity(Gravity.RIGHT);
        titleLayout.addView(moreView);
        addView(titleLayout);
        // Created only on the first build, sized to what the strip, grid and title leave, and
        // filled with the first tab's page; later builds re-add the same container with its
        // current page.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentHeight = (getPageHeight() - titleHeight - gridHeight) - scrollHeight;
            android.widget.LinearLayout.LayoutParams linearlayout_layoutparams2 = new android.widget.LinearLayout.LayoutParams(getPageWidth(), contentHeight);
            contentLayout.setLayoutParams(linearlayout_layoutparams2);
            itemLayout = createContentView(AppUtil.parseInt(tabData[0][1]), contentHeight, false);
            if (itemLayout != null) {
                contentLayout.addView(itemLayout);
            }
        }
        addView(contentLayout);
        onActivate();
    }
}
