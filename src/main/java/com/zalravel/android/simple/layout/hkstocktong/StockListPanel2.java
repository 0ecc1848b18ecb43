/*
 * Shows a stock list page, either a user stock list or a ranking list, optionally topped by a
 * three-tab header with an embedded trend chart. The constructor sets depth mode from
 * AppState.config.padding and the sort defaults from the page id, and rebuildView builds either
 * buildTabbedLayout plus buildListView or buildListView alone. requestData creates LinkRequests
 * tagged by pendingMessage, buildRequest adds their parameters, and onResponse parses the answers
 * into headerCells or stockList. afterResponse then hands each answer on so onLinkResult updates
 * the header texts and the adapter, while onTitleClick changes the sort held in ListRequestState
 * and requests again.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.TrendChartView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StockListPanel2 extends StockListPanel {
    /** formInfo, under the name this page reads its list request (page, sort, start) by. */
    final SessionState ListRequestState = formInfo;
    /** displayUtil (the app state), under the name this page reads it by. */
    final AppState DisplayUtil = displayUtil;
    /**
     * Rows shown by stockListAdapter; replaced by the item list in onDataReady, which may append a
     * blank StockItem as the last row.
     */
    public List stockList;
    public StockListAdapter stockListAdapter;
    public String nameLabel = "\u540D\u79F0\u4EE3\u7801"; // 名称代码
    public String priceLabel = "\u6700\u65B0\u4EF7"; // 最新价
    public String changeLabel = "\u6DA8\u8DCC\u5E45"; // 涨跌幅
    public LinearLayout titleRow;
    public TextView nameTitle;
    public TextView priceTitle;
    public TextView changeTitle;
    public ImageView nameArrow;
    public ImageView priceArrow;
    public ImageView changeArrow;
    public LinearLayout emptyPanel;
    private TrendChartView quoteView;
    private TextView leftTopText, leftBottomText;
    private TextView centerTopText, centerBottomText;
    private TextView rightTopText, rightBottomText;
    View leftDivider;
    View centerDivider;
    View rightDivider;
    Button toggleButton;
    public LinearLayout headerBar;
    public LinearLayout listContainer;
    /**
     * StockRowData entries for the three header columns, rebuilt by parseQuoteResponse and read by
     * onLinkResult.
     */
    private LinkedList headerCells = new LinkedList<>();
    /**
     * Codes for the three header tabs, indexed by sortIndex; buildTabbedLayout appends them and
     * switchSortTab, onShow and requestData copy the selected one into FormBase.stockCode.
     */
    private LinkedList sortCodes = new LinkedList<>();
    /**
     * Index of the header tab whose chart is shown; switchSortTab resets it only when the
     * requested index wraps around.
     */
    int sortIndex = 0;
    /**
     * Height of the tab area (chart plus header row); the chart gets totalHeight - headerHeight,
     * so 200dp - 50dp = 150dp.
     */
    final int totalHeight = DisplayUtil.dpToPx(200);
    int headerHeight = DisplayUtil.dpToPx(50);
    public String[] sortLabels = {"\u6DA8\u8DCC\u5E45", "\u6DA8\u8DCC\u503C", "\u6210\u4EA4\u989D"};
    /**
     * Chooses which sortLabels entry the change column shows and, on page 1516, which sortType
     * onTitleClick sends.
     */
    public int sortColumn = 0;
    /**
     * Each row is indexed by ListRequestState.sortDirection (0, 1 or 2): row 0 holds the direction
     * values, where "2" means no sort; row 1 the title suffix; row 2 the arrow image names.
     */
    public String[][] sortOptions = {
            {"2", "0", "1"},                                           // sort direction values
            {"", "\u2191", "\u2193"},                                  // 空, ↑, ↓
            {"tzt_blank", "tztthirdpointdown", "tztthirdpointup"}      // sort icon images
    };
    private final String userStockType = "USERSTOCK";
    private final String rankType = "PaiHangBang";
    private final String depthType = "DP";
    /**
     * Set by the five-argument constructor; mode 1 on page 1954 changes the default sort.
     */
    int mode = 0;
    public boolean showArrows = true;
    /**
     * True when the three-tab header with the trend chart is built; requestData and onShow then
     * also drive quoteView.
     */
    private boolean useDepthMode = false;
    /**
     * Request action used for ranking pages 1953, 1954 and 1956, read from PARAM_HQMENUACTION in
     * the constructor.
     */
    private int menuAction = 0;
    private View.OnClickListener headerClickListener = new TabSwitchClickListener(this);
    int scrollOffset = 0;
    int scrollState = 0;
    private View.OnTouchListener listTouchListener = new SwipeTouchListener(this);
    View.OnClickListener titleClickListener = new StockListTitleClickListener(this);

    public StockListPanel2(Context ctx, View host, int page, Bounds bounds) {
        super(ctx, host, bounds, page);
        // Case 3600 has no break, so after changing the price label it falls through and also
        // turns depth mode off; any padding value not listed turns depth mode on.
        switch (AppState.config.padding) {
            case 3600:
                priceLabel = "\u5F53\u524D\u4EF7"; // 当前价
            case 1202:
            case 1300:
            case 2500:
            case 3300:
                useDepthMode = false;
                showArrows = true;
                break;
            default:
                useDepthMode = true;
                break;
        }
        // Runs after useDepthMode is set, since rebuildView chooses the layout from it.
        rebuildView();
        // Sets the default sort per page; the ranking pages also read the info string, page size
        // and request action from parameters that requestData and buildRequest use later.
        switch (ListRequestState.pageId) {
            default:
                break;
            case 1516:
                ListRequestState.sortType = 9;
                ListRequestState.sortDirection = 0;
                break;
            case 1953:
                ListRequestState.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
                ListRequestState.pageCount = AppUtil.parseInt(AppUtil.getParam("PARAM_LISTACCOUTN", true));
                menuAction = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
                ListRequestState.sortType = 0;
                ListRequestState.sortDirection = 1;
                break;
            case 1954:
                ListRequestState.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
                ListRequestState.pageCount = AppUtil.parseInt(AppUtil.getParam("PARAM_LISTACCOUTN", true));
                menuAction = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
                ListRequestState.sortType = 6;
                ListRequestState.sortDirection = 1;
                break;
            case 1956:
                ListRequestState.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
                ListRequestState.pageCount = AppUtil.parseInt(AppUtil.getParam("PARAM_LISTACCOUTN", true));
                menuAction = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
                ListRequestState.sortType = 0;
                ListRequestState.sortDirection = 0;
                break;
        }
        if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
            DisplayUtil.loadSelfStocks();
        }
        // Starts periodic refresh only on page 1516, only if no poll task runs yet and only if
        // AppState says this page needs one.
        if (ListRequestState.pageId == 1516 && pollTask == null && AppState.needsRefreshTimer(ListRequestState.pageId)) {
            startTimer((PageView) this, DisplayUtil.hqRefreshTime);
        }
    }

    // Also applies the given mode
    public StockListPanel2(Context ctx, View host, int page, Bounds bounds, int mode) {
        this(ctx, host, page, bounds);
        // The first constructor has already set the sort defaults, so this override must run after
        // it.
        this.mode = mode;
        if (this.mode == 1 && ListRequestState.pageId == 1954) {
            ListRequestState.sortType = 2;
            ListRequestState.sortDirection = 1;
        }
    }

    /**
     * An empty 20dp column closing headerBar, matching the width of the toggle column in the
     * header row so the three weighted dividers line up roughly with the three weighted columns
     * below.
     */
    private View createSpacer() {
        LinearLayout res = new LinearLayout(getContext());
        res.setGravity(Gravity.CENTER);
        res.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(20), LinearLayout.LayoutParams.MATCH_PARENT));
        res.setOrientation(LinearLayout.VERTICAL);
        return res;
    }

    /**
     * Builds the 20dp column holding the open/close arrow; both the column and its button carry
     * the tag "openclosebtn" and the same listener, so a tap on either is handled the same way.
     */
    private View createToggleLayout() {
        LinearLayout res = new LinearLayout(getContext());
        res.setGravity(Gravity.CENTER);
        res.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(20), LinearLayout.LayoutParams.MATCH_PARENT));
        res.setOrientation(LinearLayout.VERTICAL);
        toggleButton = new Button(res.getContext());
        toggleButton.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(12)));
        toggleButton.setPadding(0, 0, padding, 0);
        toggleButton.setGravity(Gravity.CENTER);
        toggleButton.setText("");
        toggleButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_downarrow"));
        toggleButton.setOnClickListener(headerClickListener);
        toggleButton.setTag("openclosebtn");
        res.setOnClickListener(headerClickListener);
        res.setTag("openclosebtn");
        res.addView(toggleButton);
        return res;
    }

    /**
     * A 2dp wide, header-tall view placed between the header columns.
     */
    private View createVerticalDivider() {
        TextView res = new TextView(getContext());
        res.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(2), headerHeight));
        res.setTextColor(Color.rgb(35, 35, 35));
        return res;
    }

    /**
     * Each divider is a weighted cell in headerBar; only the one above the selected tab is
     * visible, and the left one starts visible to match switchSortTab(0).
     */
    private View createLeftDivider(LinearLayout.LayoutParams params) {
        leftDivider = new TextView(getContext());
        leftDivider.setLayoutParams(params);
        leftDivider.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzthqreportsplitsreenkuohu"));
        leftDivider.setVisibility(View.VISIBLE);
        return leftDivider;
    }

    /**
     * Each column shows a price on top and a single-line code and change rate below, both empty
     * until onLinkResult fills them; its tag tells headerClickListener which tab was tapped.
     */
    private View createLeftColumn(LinearLayout.LayoutParams linerParams, LinearLayout.LayoutParams textParams) {
        LinearLayout col = new LinearLayout(getContext());
        col.setGravity(Gravity.CENTER);
        col.setLayoutParams(linerParams);
        col.setOrientation(LinearLayout.VERTICAL);
        leftTopText = new TextView(col.getContext());
        leftTopText.setLayoutParams(textParams);
        leftTopText.setGravity(Gravity.CENTER);
        leftTopText.setText("");
        leftTopText.setTextSize(DisplayUtil.fontSize + 2);
        leftBottomText = new TextView(col.getContext());
        leftBottomText.setLayoutParams(textParams);
        leftBottomText.setGravity(Gravity.CENTER);
        leftBottomText.setText("");
        leftBottomText.setSingleLine(true);
        col.setOnClickListener(headerClickListener);
        col.setTag("left");
        col.addView(leftTopText);
        col.addView(leftBottomText);
        return col;
    }

    private View createCenterDivider(LinearLayout.LayoutParams params) {
        centerDivider = new TextView(getContext());
        centerDivider.setLayoutParams(params);
        centerDivider.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzthqreportsplitsreenkuohu"));
        centerDivider.setVisibility(View.INVISIBLE);
        return centerDivider;
    }

    private View createCenterColumn(LinearLayout.LayoutParams linerParams, LinearLayout.LayoutParams textParams) {
        LinearLayout col = new LinearLayout(getContext());
        col.setGravity(Gravity.CENTER);
        col.setLayoutParams(linerParams);
        col.setOrientation(LinearLayout.VERTICAL);
        centerTopText = new TextView(col.getContext());
        centerTopText.setLayoutParams(textParams);
        centerTopText.setGravity(Gravity.CENTER);
        centerTopText.setText("");
        centerTopText.setTextSize(DisplayUtil.fontSize + 2);
        centerBottomText = new TextView(col.getContext());
        centerBottomText.setLayoutParams(textParams);
        centerBottomText.setGravity(Gravity.CENTER);
        centerBottomText.setText("");
        centerBottomText.setSingleLine(true);
        col.setOnClickListener(headerClickListener);
        col.setTag("center");
        col.addView(centerTopText);
        col.addView(centerBottomText);
        return col;
    }

    private View createRightDivider(LinearLayout.LayoutParams params) {
        rightDivider = new TextView(getContext());
        rightDivider.setLayoutParams(params);
        rightDivider.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzthqreportsplitsreenkuohu"));
        rightDivider.setVisibility(View.INVISIBLE);
        return rightDivider;
    }

    private View createRightColumn(LinearLayout.LayoutParams linerParams, LinearLayout.LayoutParams textParams) {
        LinearLayout col = new LinearLayout(getContext());
        col.setGravity(Gravity.CENTER);
        col.setLayoutParams(linerParams);
        col.setOrientation(LinearLayout.VERTICAL);
        rightTopText = new TextView(col.getContext());
        rightTopText.setLayoutParams(textParams);
        rightTopText.setGravity(Gravity.CENTER);
        rightTopText.setText("");
        rightTopText.setTextSize(DisplayUtil.fontSize + 2);
        rightBottomText = new TextView(col.getContext());
        rightBottomText.setLayoutParams(textParams);
        rightBottomText.setGravity(Gravity.CENTER);
        rightBottomText.setText("");
        rightBottomText.setSingleLine(true);
        col.setOnClickListener(headerClickListener);
        col.setTag("right");
        col.addView(rightTopText);
        col.addView(rightBottomText);
        return col;
    }

    /**
     * Wraps an out-of-range index, shows the divider over the chosen tab and replaces the chart
     * below the header. Example: with three codes, an index of 3 becomes 0 and an index of -1
     * becomes 2. It reads leftDivider, centerDivider, rightDivider and listContainer, so
     * buildTabbedLayout must create them first.
     */
    final void switchSortTab(int targetIndex) {
        int trendH = totalHeight - headerHeight;
        if (targetIndex >= sortCodes.size()) {
            this.sortIndex = 0;
            targetIndex = 0;
        }
        if (targetIndex < 0) {
            targetIndex = sortCodes.size() - 1;
            this.sortIndex = targetIndex;
        }
        if (targetIndex == 0) {
            leftDivider.setVisibility(View.VISIBLE);
            centerDivider.setVisibility(View.INVISIBLE);
            rightDivider.setVisibility(View.INVISIBLE);
        } else if (targetIndex == 1) {
            leftDivider.setVisibility(View.INVISIBLE);
            centerDivider.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.INVISIBLE);
        } else if (targetIndex == 2) {
            leftDivider.setVisibility(View.INVISIBLE);
            centerDivider.setVisibility(View.INVISIBLE);
            rightDivider.setVisibility(View.VISIBLE);
        }
        // The chart page reads FormBase.stockCode when it is created, so the code is set before
        // createPage.
        FormBase.stockCode = (String) sortCodes.get(targetIndex);
        FormBase.stockType = 0;
        // Releases the old chart before making a new one so only one chart page stays alive.
        if (quoteView != null) {
            quoteView.onRelease();
            quoteView = null;
        }
        // Page 1627 is created through the group's dispatcher as a TrendChartView sized page width
        // by (totalHeight - headerHeight).
        quoteView = (TrendChartView) AppState.unwrapGroup(hostView)
                .dispatcher.createPage(AppState.activity, AppState.unwrapGroup(hostView),
                        1627,
                        new Bounds(0, 0, getPageWidth(), trendH),
                        false, false);
        // Touches on the chart go to the same listener as the list, then the chart replaces
        // whatever listContainer held.
        quoteView.setOnTouchListener(listTouchListener);
        listContainer.removeAllViews();
        listContainer.addView(quoteView);
    }

    /**
     * Builds, top to bottom, the chart container, a 2dp strip of tab dividers and the header row
     * of three tab columns, then fills the chart with the first tab and adds the list below in the
     * height left over.
     */
    public void buildTabbedLayout() {
        removeAllViews();
        // The order of these codes is the tab order: index 0 is the left column, 1 the center and
        // 2 the right.
        sortCodes.add("1A0001");
        sortCodes.add("2A01");
        sortCodes.add("1A0300");

        setOrientation(LinearLayout.VERTICAL);
        LinearLayout headerRow = new LinearLayout(getContext());
        headerRow.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), headerHeight));
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setBackgroundColor(-15329770);
        LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gravity 17 is Gravity.CENTER; the weight of 1 gives each of the three columns an equal
        // share of the row.
        colParams.gravity = 17;
        colParams.weight = 1.0f;
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textParams.gravity = 17;
        textParams.weight = 1.0f;
        int containerH = totalHeight - headerHeight;
        // A container kept from an earlier build is emptied and reused; otherwise a new one is
        // created and added as the first child.
        if (listContainer != null) {
            listContainer.removeAllViews();
        } else {
            listContainer = new LinearLayout(getContext());
            listContainer.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), containerH));
            listContainer.setGravity(Gravity.CENTER);
            addView(listContainer);
        }

        headerBar = new LinearLayout(getContext());
        headerBar.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), DisplayUtil.dpToPx(2)));
        headerBar.setOrientation(LinearLayout.HORIZONTAL);
        headerBar.setBackgroundColor(-15329770);
        headerBar.addView(createLeftDivider(colParams));
        headerBar.addView(createCenterDivider(colParams));
        headerBar.addView(createRightDivider(colParams));
        headerBar.addView(createSpacer());
        addView(headerBar);
        headerRow.addView(createLeftColumn(colParams, textParams));
        headerRow.addView(createVerticalDivider());
        headerRow.addView(createCenterColumn(colParams, textParams));
        headerRow.addView(createVerticalDivider());
        headerRow.addView(createRightColumn(colParams, textParams));
        headerRow.addView(createToggleLayout());
        addView(headerRow);
        // When the trend area is set to hidden, the chart and divider strip collapse and the
        // toggle shows the up arrow.
        if (!DisplayUtil.topSplitTrendVisable) {
            listContainer.setVisibility(View.GONE);
            headerBar.setVisibility(View.GONE);
            toggleButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_uparrow"));
        }
        switchSortTab(0);
        int holderH = 0;
        // Visibility 8 is View.GONE. With the chart shown the list gets the page height minus the
        // 200dp tab area; without it, only the header height less 2dp is taken off. The list then
        // loses a further lineHeight + 5 dp.
        if (listContainer != null && listContainer.getVisibility() != 8) {
            holderH = getPageHeight() - totalHeight;
        } else {
            holderH = getPageHeight() - (headerHeight - DisplayUtil.dpToPx(2));
        }
        buildListView(holderH - DisplayUtil.dpToPx(DisplayUtil.lineHeight + 5));
    }

    /**
     * True for padding values 1202 and 1300; onDataReady then appends a blank row to the user
     * stock list.
     */
    public boolean isSpecialMode() {
        return AppState.config.padding == 1202 || AppState.config.padding == 1300;
    }

    /**
     * Returns the resource id of the row layout for an item, checked in order. With padding 3600
     * every page except 1516 gets the default layout at once; on page 1516 it goes on to the
     * market checks but never gets the margin layout. Otherwise items of push or window market
     * type get the hk layout, quote-code items the us layout, margin stocks the rzrq layout, and
     * the rest the default.
     */
    @Override
    public int getItemLayoutName(StockItem item) {
        int specialMode = 1;
        if (AppState.config.padding == 3600) {
            if (ListRequestState.pageId != 1516)
                return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_default");
            specialMode = 0;
        }
        if (AppState.getInstance().isPushCode2(item.getMarketType())
                || AppState.getInstance().isWindowCode(item.getMarketType())
        ) {
            return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_hk");
        }
        if (AppState.getInstance().isQuoteCode(item.getMarketType())) {
            return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_us");
        }
        if (DisplayUtil.isMarginStock(item.getSubtypeText()) && specialMode != 0) {
            return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_rzrq");
        }
        return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_default");
    }

    /**
     * Only page 1516 switches between the list and the empty-list placeholder; it needs emptyPanel
     * and listView to exist, so buildListView calls it last.
     */
    public void updateEmptyState() {
        if (ListRequestState.pageId == 1516) {
            if (AppState.defaultSelfStocks == null || AppState.defaultSelfStocks.size() <= 0) {
                emptyPanel.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tap on a title cycles ListRequestState.sortDirection 0 → 1 → 2 → 0, sets the arrow
     * image and text suffix for the new direction, resets the other two titles and picks the
     * sortType for that column. The direction advances before the tag is checked, so a view with
     * an unknown tag still changes it but sends no request.
     */
    public void onTitleClick(View clicked) {
        if (clicked.getTag() != null) {
            ListRequestState.sortDirection = (ListRequestState.sortDirection + 1) % 3;
            String tag = clicked.getTag().toString();
            if (tag.equals("tagname")) {
                priceTitle.setText(formatLabel(priceLabel));
                changeTitle.setText(formatLabel(changeLabel));
                nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), sortOptions[2][ListRequestState.sortDirection]));
                priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
                changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
                ListRequestState.sortType = 7;
                nameTitle.setText(nameLabel + (showArrows ? sortOptions[1][ListRequestState.sortDirection] : ""));
            } else if (tag.equals("tagnewprice")) {
                priceTitle.setText(priceLabel + (showArrows ? sortOptions[1][ListRequestState.sortDirection] : ""));
                nameTitle.setText(formatLabel(nameLabel));
                changeTitle.setText(formatLabel(changeLabel));
                priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), sortOptions[2][ListRequestState.sortDirection]));
                nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
                changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
                ListRequestState.sortType = 8;
            } else if (tag.equals("tagzhangdie")) {
                changeTitle.setText(sortLabels[sortColumn] + (showArrows ? sortOptions[1][ListRequestState.sortDirection] : ""));
                priceTitle.setText(formatLabel(priceLabel));
                nameTitle.setText(formatLabel(nameLabel));
                changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), sortOptions[2][ListRequestState.sortDirection]));
                nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
                priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
                // On page 1516 sortColumn 0 and 1 both send sort type 0 and sortColumn 2 sends 4;
                // other pages always send 0.
                if (ListRequestState.pageId == 1516) {
                    if (sortColumn == 0)
                        ListRequestState.sortType = 0;
                    else if (sortColumn == 1)
                        ListRequestState.sortType = 0;
                    else if (sortColumn == 2)
                        ListRequestState.sortType = 4;
                } else {
                    ListRequestState.sortType = 0;
                }
            } else {
                return;
            }
            // sortOptions[0][0] is "2", so landing on direction 0 means no column sort: the
            // request falls back to sort type 9 and direction 0. Example: direction 2 plus one tap
            // gives 0, so sortType becomes 9.
            if (AppUtil.parseInt(sortOptions[0][ListRequestState.sortDirection]) == 2) {
                ListRequestState.sortType = 9;
                ListRequestState.sortDirection = 0;
            }
            requestData(false);
        }
    }

    @Override
    public void onDataReady(LinkRequest req, List items) {
        if (req.pendingMessage.equals(userStockType)) {
            boolean changed = false;
            for (int i = 0; i < items.size(); i++) {
                if (AppUtil.parseFloat(((StockItem) items.get(i)).getLastPriceText()) < 0.001F) {
                    for (int k = 0; k < AppState.defaultSelfStocks.size(); k++) {
                        if (((StockItem) items.get(i)).getCodeText()
                                .equals(((MatchKey) AppState.defaultSelfStocks.get(k)).key)) {
                            if (((MatchKey) AppState.defaultSelfStocks.get(k)).status != 0) {
                                ((MatchKey) AppState.defaultSelfStocks.get(k)).status = 0;
                                changed = true;
                            }
                            break;
                        }
                    }
                }
            }
            if (changed) {
                requestData(true);
            }
            stockList = items;
            // The blank StockItem appended here is the trailing row with an empty code that
            // selectStock leaves out of the focus list.
            if (isSpecialMode()) {
                stockList.add(new StockItem(this));
            }
            return;
        }
        if (req.pendingMessage.equals(rankType)) {
            stockList = items;
            // Ranking lists always get the trailing blank row.
            stockList.add(new StockItem(this));
        }
    }

    @Override
    public void onRequestResult(String tag, int result, LinkRequest request) {
        if (waitingForResult) {
            onStatus(false, true, 100);
        }
        if (result != -1 && !AppUtil.isEmpty(tag) && !request.isLocal) {
            if (request.errorNo < 0) {
                showMessage(ListRequestState.pageId, "", tag, 3);
            } else {
                showMessage(tag, result);
            }
        }
    }

    @Override
    public void selectStock(List vStock, int nPos) {
        if (!AppUtil.isEmpty(((StockItem) vStock.get(nPos)).getCodeText())) {
            int trendH;
            if (AppUtil.isEmpty(((StockItem) vStock.get(vStock.size() - 1)).getCodeText())) {
                trendH = vStock.size() - 1;
            } else {
                trendH = vStock.size();
            }
            int[] dims = { trendH, 3 };
            String[][] selectStockCusFocus = (String[][]) Array.newInstance(String.class, dims);
            int listCnt = 0;
            for (int i = 0; i < trendH; i++) {
                selectStockCusFocus[listCnt][0] = ((StockItem) vStock.get(i)).getCodeText();
                selectStockCusFocus[listCnt][1] = ((StockItem) vStock.get(i)).getNameText();
                selectStockCusFocus[listCnt][2] = new StringBuilder(String.valueOf(
                        ((StockItem) vStock.get(i)).getMarketType())).toString();
                listCnt++;
            }
            DisplayUtil.setStockFocusList(selectStockCusFocus);
            FormBase.stockCode = ((StockItem) vStock.get(nPos)).getCodeText();
            FormBase.stockName = ((StockItem) vStock.get(nPos)).getNameText();
            FormBase.stockType = ((StockItem) vStock.get(nPos)).getMarketType();
            AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
            AppUtil.setParam("PARAM_STOCKNAME", FormBase.stockName);
            AppUtil.setParam("PARAM_STOCKTYPE", new StringBuilder(String.valueOf(FormBase.stockType)).toString());
            setPendingPage(1600, true);
        }
    }

    @Override
    public byte[] buildRequest(LinkRequest req) {
        try {
            // The depth request always asks for the three header codes, starting at 0 with at most
            // 3 rows.
            if (req.pendingMessage.equals(depthType)) {
                req.sendDefault();
                req.addParam("StartPos", "0");
                req.addParam("MaxCount", "3");
                req.addParam("Grid", "1A0001,2A01,1A0300");
                req.addParam("StockIndex", "1");
                req.addParam("DeviceType", "0");
                req.addParam("AccountIndex", "9");
                req.addParam("Direction", "0");
                req.addParam("NewMarketNo", "1");
            } else if (req.pendingMessage.equals(userStockType)) {
                // Falls back first to the saved self stocks and then to the default list, so the
                // Grid is built from whichever list is non-empty first.
                if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
                    DisplayUtil.loadSelfStocks();
                }
                if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
                    DisplayUtil.loadDefaultStocks();
                }
                String sparam1;
                if (stockList != null && stockListAdapter != null
                        && stockListAdapter.getCount() > 0
                        && req.isLocal) {
                    sparam1 = DisplayUtil.buildFieldString(AppState.defaultSelfStocks);
                } else {
                    sparam1 = DisplayUtil.buildFieldString(AppState.defaultSelfStocks);
                }
                req.sendDefault();
                req.addParam("StartPos", new StringBuilder(String.valueOf(ListRequestState.startPos)).toString());
                req.addParam("MaxCount", "300");
                req.addParam("Grid", sparam1);
                req.addParam("StockIndex", "1");
                req.addParam("DeviceType", "0");
                req.addParam("AccountIndex", new StringBuilder(String.valueOf(ListRequestState.sortType)).toString());
                // sortDirection % 2 maps 1 to "1" and both 0 and 2 to "0".
                req.addParam("Direction", new StringBuilder(String.valueOf(ListRequestState.sortDirection % 2)).toString());
                req.addParam("Lead", "1");
                req.addParam("NewMarketNo", "1");
                req.addParam("iPhoneKey", DisplayUtil.getPhoneKey());
                Logger.log("stockList", new StringBuilder(String.valueOf(sparam1)).append(
                        "UserStockCanvas").toString());
                Logger.log("m_nSortStartPos", new StringBuilder(String.valueOf(ListRequestState.startPos)).toString());
            } else if (req.pendingMessage.equals(rankType)) {
                req.sendDefault();
                req.addParam("StartPos", new StringBuilder(String.valueOf(ListRequestState.startPos)).toString());
                req.addParam("MaxCount", new StringBuilder(String.valueOf(ListRequestState.pageCount)).toString());
                req.addParam("AccountIndex", new StringBuilder(String.valueOf(ListRequestState.sortType)).toString());
                req.addParam("Direction", new StringBuilder(String.valueOf(ListRequestState.sortDirection % 2)).toString());
                req.addParam("StockCode", ListRequestState.infoString);
                req.addParam("DeviceType", "");
                // Action 20197 is the only ranking action sent without the Lead parameter.
                if (req.action != 20197) {
                    req.addParam("Lead", "1");
                }
                req.addParam("NewMarketNo", "1");
                Logger.log("m_nSortStartPos", new StringBuilder(String.valueOf(ListRequestState.startPos)).toString());
            } else if (req.action == 117 && DisplayUtil.holdingManager != null) {
                return DisplayUtil.holdingManager.buildRequest(req);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    @Override
    public synchronized void onResponse(LinkRequest req) {
        if (req.pendingMessage.equals(depthType)) {
            parseQuoteResponse(req);
            loading = true;
        } else if (req.pendingMessage.equals(userStockType)) {
            parseStockList(req);
        } else if (req.pendingMessage.equals(rankType)) {
            parseStockList(req);
        } else if (req.action == 117 && DisplayUtil.holdingManager != null) {
            DisplayUtil.holdingManager.onResponse(req);
        }
        afterResponse(req);
    }

    // Expands packed 3-3-2 bit colour values into RGB colours
    public int[] buildColorPalette(int[] src) {
        // Each input contributes its bits 5–7 to red, bits 2–4 to green and bits 0–1 to blue,
        // scaled so the largest input gives 252 per channel. Example: 255 gives red (7·8 + 7)·4 =
        // 252, green 252, and blue ((3 + 48 + 12)·4) = 252; 164 gives rgb(180, 36, 0). A null
        // array returns null.
        if (src != null) {
            int[] result = new int[src.length];
            for (int i = 0; i < src.length; i++) {
                int tmpRed = (((src[i] >> 5) % 8 << 3) + (src[i] >> 5) % 8) * 4;
                int tmpGreen = (((src[i] >> 2) % 8 << 3) + (src[i] >> 2) % 8) * 4;
                int tmpBlue = (src[i] % 4 << 4) + (src[i] % 4 << 2);
                result[i] = Color.rgb(tmpRed, tmpGreen, (src[i] % 4 + tmpBlue) * 4);
            }
            return result;
        }
        return null;
    }

    @Override
    public void onShow(boolean switchBack) {
        super.onShow(switchBack);
        try {
            if (listView != null) {
                listView.setSelection(ListRequestState.selectedIndex);
            }
        } catch (Exception e) {
        }
        if (useDepthMode) {
            if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
                DisplayUtil.loadSelfStocks();
            }
            if (quoteView != null) {
                FormBase.stockCode = (String) sortCodes.get(sortIndex);
                quoteView.onShow(true);
            }
        } else {
            // Page 1516 requests fresh data; the other pages request with fromCache set.
            requestData(ListRequestState.pageId != 1516 ? true : false);
        }
        // On page 1516 an empty self-stock list clears the adapter and shows the placeholder;
        // otherwise the list is shown and requested fresh.
        if (ListRequestState.pageId == 1516) {
            if (AppState.defaultSelfStocks == null || AppState.defaultSelfStocks.size() <= 0) {
                stockList = new ArrayList<>();
                stockListAdapter.setData(stockList);
                stockListAdapter.notifyDataSetChanged();
                emptyPanel.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyPanel.setVisibility(View.GONE);
                requestData(ListRequestState.pageId == 1516 ? false : true);
            }
        }
        if (ListRequestState.pageId == 1516 && pollTask == null && AppState.needsRefreshTimer(ListRequestState.pageId)) {
            startTimer((PageView) this, DisplayUtil.hqRefreshTime);
        }
    }

    @Override
    public void onLinkResult(LinkRequest req) {
        if (req.action == 60 && headerCells != null && headerCells.size() >= 3) {
            for (int i = 0; i < headerCells.size(); i++) {
                StockRowData row = (StockRowData) headerCells.get(i);
                if (row == null)
                    return;
                // The bottom line reads code, two spaces and change rate, with only the change
                // rate coloured by row.type; the top line is the price coloured by row.flag.
                String szclz2 = row.stockCode + "  " + row.changeRate;
                SpannableString style = new SpannableString(szclz2);
                style.setSpan(new ForegroundColorSpan(row.type),
                        szclz2.indexOf(row.changeRate), szclz2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (row.stockName.equals("1A0001")) {
                    leftTopText.setText(row.lastPrice);
                    leftTopText.setTextColor(row.flag);
                    leftBottomText.setText(style);
                    leftBottomText.setTextSize(DisplayUtil.fontSize - 4);
                } else if (row.stockName.equals("2A01")) {
                    centerTopText.setText(row.lastPrice);
                    centerTopText.setTextColor(row.flag);
                    centerBottomText.setText(style);
                    centerBottomText.setTextSize(DisplayUtil.fontSize - 4);
                } else if (row.stockName.equals("1A0300")) {
                    rightTopText.setText(row.lastPrice);
                    rightTopText.setTextColor(row.flag);
                    rightBottomText.setText(style);
                    rightBottomText.setTextSize(DisplayUtil.fontSize - 4);
                }
            }
        }
        stockListAdapter.setData(stockList);
        stockListAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestData(boolean fromCache) {
        if (useDepthMode) {
            FormBase.stockCode = (String) sortCodes.get(sortIndex);
            FormBase.stockType = 0;
            quoteView.requestData(fromCache);
            LinkRequest req = new LinkRequest(60, 0, this);
            req.pendingMessage = depthType;
            req.isLocal = true;
            req.onSendDone();
        }
        LinkRequest req = null;
        switch (ListRequestState.pageId) {
            default:
                break;
            case 1516:
                req = new LinkRequest(60, 0, this);
                req.pendingMessage = userStockType;
                break;
            case 1953:
            case 1954:
            case 1956:
                req = new LinkRequest(menuAction, 0, this);
                req.pendingMessage = rankType;
                break;
        }
        req.isLocal = fromCache;
        req.onSendDone();
    }

    /**
     * Reads the row count from ErrorNo, splits the Grid text into that many rows and decodes
     * BinData from Base64. It skips the first two bytes, turns each remaining byte into a colour
     * through buildColorPalette and builds one StockRowData per row after row 0.
     */
    public boolean parseQuoteResponse(LinkRequest req) {
        int dataCount = req.answerData.getInt("ErrorNo");
        if (dataCount > 0) {
            String axis = req.answerData.getString("Grid");
            if (axis != null && !axis.equals("")) {
                String[][] colResults = LinkRequest.splitLines(axis, dataCount);
                if (colResults != null && colResults.length > 0) {
                    byte[] binData = req.answerData.getBytes("BinData");
                    if (binData != null) {
                        binData = Base64.decode(binData, 0, binData.length, 0);
                    }
                    int i = binData == null ? -1 : binData.length;
                    // Colour data is used only when the decoded length is between 2 and 20000
                    // bytes.
                    if (i >= 2 && i <= 20000) {
                        req.readBcdInt(binData, 0, 1);
                        req.readBcdInt(binData, 1, 1);
                        int[] areaData = new int[i - 2];
                        int j = 2;
                        for (int k = 0; k < areaData.length; k++) {
                            areaData[k] = req.readBcdInt(binData, j, 1);
                            j++;
                        }
                        int[] colArgb = buildColorPalette(areaData);
                        headerCells.clear();
                        for (int cnt = 1; cnt < colResults.length; cnt++) {
                            String[] cellParts = colResults[cnt];
                            StockRowData row = new StockRowData(this);

                            row.stockCode = cellParts[0];
                            row.stockName = cellParts[cellParts.length - 1];
                            row.lastPrice = cellParts[1];
                            row.changeRate = cellParts[2];
                            // Colours are looked up as if stored row by row with cellParts.length
                            // entries per row: with 4 cells, row 1 takes colours 5 and 6.
                            row.flag = colArgb[cellParts.length * cnt + 1];
                            row.type = colArgb[cellParts.length * cnt + 2];
                            // Keeps only the part after the first dot when the dot is not the
                            // first character, so "AB.123" becomes "123".
                            if (row.stockCode.indexOf(".") > 0) {
                                row.stockCode = row.stockCode.substring(row.stockCode.indexOf(".") + 1);
                            }
                            headerCells.add(row);
                        }
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the label unchanged; every title that is not the sorted one goes through it.
     */
    public String formatLabel(String in) {
        return in;
    }

    /** Hands the answer to the main thread, where onLinkResult fills the header and the list. */
    public void afterResponse(LinkRequest req) {
        postLinkRequest(req);
    }

    @Override
    public void onRelease() {
        if (quoteView != null && quoteView instanceof PageView) {
            quoteView.onRelease();
        }
        super.onRelease();
    }

    /**
     * Builds the title row, the list and the empty-list placeholder, in that order, below any
     * views already added. The three title tags select the branches of onTitleClick, and the title
     * row stays visible only on page 1516.
     */
    public void buildListView(int myHeight) {
        // Inflate the XML title layout
        titleRow = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_tabletitle"), null);
        titleRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppState.getY()));
        nameTitle = (TextView)titleRow.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeName"));
        priceTitle = (TextView)titleRow.findViewById(AppUtil.getViewId(getContext(), "tztCodePrice"));
        changeTitle = (TextView)titleRow.findViewById(AppUtil.getViewId(getContext(), "tztTextWillchange"));
        nameArrow = (ImageView)titleRow.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeNameImage"));
        priceArrow = (ImageView)titleRow.findViewById(AppUtil.getViewId(getContext(), "tztStockCodePriceImage"));
        changeArrow = (ImageView)titleRow.findViewById(AppUtil.getViewId(getContext(), "tztTextWillchangeImage"));
        nameTitle.setText(nameLabel);
        priceTitle.setText(formatLabel(priceLabel));
        changeTitle.setText(formatLabel(changeLabel));
        nameTitle.setTextColor(AppUtil.defaultTextColor);
        priceTitle.setTextColor(AppUtil.defaultTextColor);
        changeTitle.setTextColor(AppUtil.defaultTextColor);
        nameTitle.setTag("tagname");
        priceTitle.setTag("tagnewprice");
        changeTitle.setTag("tagzhangdie");
        nameTitle.setOnClickListener(titleClickListener);
        priceTitle.setOnClickListener(titleClickListener);
        changeTitle.setOnClickListener(titleClickListener);
        addView(titleRow);
        stockList = new ArrayList();
        listView = new DragListView(AppState.activity, this, false);
        listView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), myHeight));
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        stockListAdapter = new StockListAdapter(this, AppState.activity, listView, stockList, ListRequestState.pageId);
        listView.setAdapter(stockListAdapter);
        if (ListRequestState.pageId != 1516) {
            titleRow.setVisibility(View.GONE);
        } else {
            listView.setDividerHeight(0);
        }
        addView(listView);

        // Placeholder shown when the self-selected list is empty
        if (emptyPanel != null) {
        } else {
            emptyPanel = new LinearLayout(getContext());
            emptyPanel.setOrientation(LinearLayout.VERTICAL);
            emptyPanel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            emptyPanel.setPadding(0, DisplayUtil.dpToPx(30), 0, 0);

            Button button = new Button(getContext());
            // The button is a square 40% of the page width, e.g. 432px on a 1080px-wide page.
            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(getPageWidth() * 4 / 10, getPageWidth() * 4 / 10);
            btnLp.setMargins(0, DisplayUtil.dpToPx(60), 0, DisplayUtil.dpToPx(30));
            button.setLayoutParams(btnLp);
            button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_htsc_nouserstock_btn"));
            button.setOnClickListener(new ActionClickListener(this));
            emptyPanel.addView(button);

            TextView tv = createTextView(getContext());
            tv.setText("\u6682\u65E0\u80A1\u7968\uff0C\u70B9\u51FB\u6DFB\u52A0");
            tv.setTextColor(AppUtil.defaultTextColor);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(DisplayUtil.fontSize + 4);
            emptyPanel.addView(tv);
        }
        addView(emptyPanel);
        updateEmptyState();
    }

    @Override
    public void rebuildView() {
        removeAllViews();
        if (useDepthMode) {
            buildTabbedLayout();
        } else {
            buildListView(getPageHeight() - DisplayUtil.dpToPx(DisplayUtil.lineHeight));
        }
    }
}
