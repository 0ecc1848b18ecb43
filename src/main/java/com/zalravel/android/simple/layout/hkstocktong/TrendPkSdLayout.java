/*
 * Builds a quote page that puts a trend chart next to a narrow side column. The column holds two
 * tab buttons, a scrolling list of rows and an optional switch button. rebuildView derives three
 * rectangles from the page size and creates the views. onBind later supplies an extra rectangle
 * whose height stretches the chart and, through updateLayout, the side column. The quote snapshot
 * comes from AppState.cachedResponse into quoteData, and refreshAfterData turns it into either a
 * two-column label/value summary or a three-column price and volume ladder. Answers to action
 * 20184 are instead parsed by onBlock into OrderRecord arrays and bound to two expandable lists.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.view.Gravity;

import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.ui.TrendChartView;

import java.util.ArrayList;
import java.util.List;

public class TrendPkSdLayout extends FormPageLayout {
    public TrendChartView chartView;
    /**
     * Records parsed from the "Grid" part of an action 20184 answer, each built with the flag
     * true; refreshAfterData hands them to gridAdapter as its groups.
     */
    public OrderRecord[] gridItems;
    public StockGroupAdapter gridAdapter;
    /**
     * Records parsed from the "Bindata" part of the same answer, built with the flag false and
     * bound to binList through binAdapter.
     */
    public OrderRecord[] binItems;
    public StockGroupAdapter binAdapter;
    /**
     * Outer container of the side column, created in createViews; updateLayout hides it when
     * fullWidth is false and sizes it to the side column's full height otherwise.
     */
    public LinearLayout bottomBar2;

    public LinearLayout tabRow;
    public LinearLayout tabsLayout;
    public Button switchButton;
    public Button pankouButton;
    public Button levelButton;
    /**
     * Quote snapshot that all row-building code reads. showData replaces it from
     * AppState.cachedResponse, and refreshAfterData fills it from there when it is still null.
     */
    public ChartState quoteData;
    /**
     * When this is non-null, onEnabled sends an action 20184 request and refreshAfterData relabels
     * the switch button.
     */
    PopupWindow popupWindow;
    /**
     * Chart area, two thirds of the page width; onBind adds the extra rectangle's height to this
     * height for the chart.
     */
    public Bounds rightRect;
    /**
     * Side column area, one third of the page width; its height plus contentRect2's height is the
     * column height used in updateLayout.
     */
    public Bounds leftRect;
    /**
     * Size of one button row; its height is taken off the list height once, or twice when
     * tenLevelEnabled is set.
     */
    public Bounds thirdRect;
    /**
     * Tag values that updateLayout writes onto switchButton together with its text, so the tag
     * matches the label currently shown.
     */
    public final String tagSwitchTen;
    public final String tagEntrustList;
    /**
     * ListItem rows handed to dragListAdapter; refreshAfterData replaces this with a new list on
     * each side-list rebuild.
     */
    public List rows;
    public ItemAdapter dragListAdapter;
    public DragListView dragList;
    public ExpandableListView gridList;
    public ExpandableListView binList;
    /**
     * Extra area passed in by onBind; its height is added to both the chart and the side column.
     */
    public Bounds contentRect2;
    /**
     * When false, updateLayout stretches the chart across thirdRect plus rightRect and hides the
     * side column.
     */
    public boolean fullWidth;
    /**
     * Chooses the three-column ladder (true) or the two-column summary (false) in
     * refreshAfterData. updateLayout forces it to false whenever the chart's scaleIndexState is
     * not 2, and also uses it to pick which tab is drawn as selected.
     */
    public boolean fiveLevel;
    /**
     * Set by onRefreshRequested; the next refreshAfterData with a positive action other than 20184
     * clears it and may show the permission message.
     */
    boolean pendingPrompt;
    /**
     * Makes the switch button visible and reserves a second button-row height under the list.
     */
    public boolean tenLevelEnabled;

    /**
     * Pixel height given to each list row; it starts at 24dp and is recomputed each time the side
     * list is rebuilt.
     */
    int rowWidth;
    /**
     * Measures label and value widths for the list columns. Its size is set to 12 before measuring
     * to match the rows' textSize of 12.
     */
    CanvasPainter textMeasurer;

    public TrendPkSdLayout(Activity activity, View group, int pageCode, Bounds rect) {
        super(activity, group, rect, pageCode, false);
        this.tagSwitchTen = "to10dang";
        this.tagEntrustList = "weituolist";

        this.rows = null;
        this.dragListAdapter = null;
        this.dragList = null;
        this.gridList = null;
        this.binList = null;

        this.contentRect2 = new Bounds();
        this.fullWidth = true;
        this.fiveLevel = true;
        this.pendingPrompt = false;
        this.tenLevelEnabled = false;

        this.rowWidth = AppState.dpToPx(24);
        this.textMeasurer = new CanvasPainter();

        formInfo.pageCode = pageCode;
        // tenLevelEnabled has to be decided before rebuildView runs, because createViews uses it
        // for the first list height and for the switch button's visibility.
        if (AppState.config.padding == 1602) {
            this.tenLevelEnabled = true;
        }
        setGravity(Gravity.LEFT);
        setBackgroundColor(AppUtil.backgroundColor);
        // Runs last so the list fields, flags, rowWidth and textMeasurer are all set before the
        // views are created.
        rebuildView();
    }

    /**
     * Each part is split on CRLF and yields one OrderRecord per line. If the split gives null for
     * a part, the array from an earlier answer is kept for that part. onBlock ignores the boolean
     * result.
     */
    private boolean parseGridData(LinkRequest request) {
        String[] rows;
        OrderRecord[] items;
        int i;
        String grid = request.answerData.getValue("Grid");
        rows = AppUtil.split(grid, "\r\n");
        if (rows != null) {
            items = new OrderRecord[rows.length];

            for (i = 0; i < rows.length; i++) {
                items[i] = new OrderRecord(this, true, rows[i]);
            }
            // Stores a new array object; the OrderRecord instances inside it are the ones just
            // built.
            gridItems = items.clone();
        }

        String bindata = request.answerData.getValue("Bindata");
        rows = AppUtil.split(bindata, "\r\n");
        if (rows != null) {
            items = new OrderRecord[rows.length];

            for (i = 0; i < rows.length; i++) {
                items[i] = new OrderRecord(this, false, rows[i]);
            }
            binItems = items.clone();
            return true;
        }

        return true;
    }

    /**
     * Values that Long.parseLong accepts are reformatted by AppUtil.formatDecimal with the two
     * zero arguments. Anything else comes back unchanged, because the parse exception is
     * swallowed: a non-number, an empty string, a value outside the long range, or null (parseLong
     * throws NumberFormatException for null). For example, "abc" returns "abc".
     */
    private String formatVolume(String value) {
        long displayValue = 0L;
        try {
            displayValue = Long.parseLong(value);
            value = AppUtil.formatDecimal(displayValue, 0, 0);
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Adds the common parameters and then the current FormBase.stockCode; encodeRequest calls this
     * only for action 20184.
     */
    private byte[] buildStockRequest(LinkRequest request) {
        request.addCommonParams();
        request.put("StockCode", FormBase.stockCode);

        return null;
    }

    /**
     * Height of the list area that updateLayout last stored in pageRect; the row-height and
     * centering maths in refreshAfterData depend on it.
     */
    int getListHeight() {
        return pageRect.height();
    }

    /**
     * Recomputes pageRect as the list's size from the chart's scaleIndexState, the market kind and
     * tenLevelEnabled, then resizes the list, the column containers and the chart.
     * refreshAfterData calls it before building rows, so fiveLevel and getListHeight are current
     * by the time the rows are built.
     */
    public void updateLayout() {
        if (this.chartView.scaleIndexState == 2) {
            this.tabRow.setVisibility(View.VISIBLE);
            // The level button text is reset first, so a kind that is not a push market keeps this
            // default label.
            this.levelButton.setText("五档");
            if (AppState.isPushCode2(this.chartView.marketNo)) {
                // The switch text and tag change together with the level label. Account "1" with
                // level-2 data gets the ten-level wording; everyone else gets the one-level
                // wording plus the offer to switch.
                if ("1".equals(AppState.accountId2) && this.quoteData.hasLevel2()) {
                    this.levelButton.setText("十档");
                    this.switchButton.setText("买卖经纪");
                    this.switchButton.setTag(this.tagEntrustList);
                } else {
                    this.levelButton.setText("一档");
                    this.switchButton.setText("切换十档");
                    this.switchButton.setTag(this.tagSwitchTen);
                }

                // The button is only made visible here; when ten-level is off, it keeps the GONE
                // state set in createViews.
                if (this.tenLevelEnabled) {
                    this.switchButton.setVisibility(View.VISIBLE);
                }

                // The list takes the whole column height minus the button rows and three paddings.
                // For example, left height 1200, contentRect2 height 300, button height 60,
                // padding 10 and ten-level on give 1500 - 120 - 30 = 1350.
                int i1 = this.leftRect.width();
                int i2 = this.leftRect.height() + this.contentRect2.height();
                int i3 = this.thirdRect.height();
                int i4 = (this.tenLevelEnabled ? 2 : 1) * i3;
                this.pageRect = new Bounds(0, 0, i1, i2 - i4 - this.padding * 3);
            } else {
                this.switchButton.setVisibility(View.GONE);
                int i1 = this.leftRect.width();
                int i2 = this.leftRect.height() + this.contentRect2.height() - this.thirdRect.height() - this.padding * 2;
                this.pageRect = new Bounds(0, 0, i1, i2);
            }
        } else {
            // Outside scale state 2 the summary view is forced and the list fills the whole column
            // height.
            this.fiveLevel = false;
            this.tabRow.setVisibility(View.GONE);
            this.switchButton.setVisibility(View.GONE);
            int i1 = this.leftRect.width();
            int i2 = this.leftRect.height() + this.contentRect2.height();
            this.pageRect = new Bounds(0, 0, i1, i2);
        }

        int i8 = this.pageRect.width();
        int i9 = this.pageRect.height();

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(i8, i9);
        // The list's top and bottom margins of one padding each sit inside the height computed
        // above.
        layoutParams.setMargins(0, this.padding, 0, this.padding);
        this.dragList.setLayoutParams(layoutParams);

        // Both column containers grow by contentRect2's height so that they line up with the
        // chart, which onBind stretched by the same amount.
        this.tabsLayout.setLayoutParams(
                new LinearLayout.LayoutParams(this.leftRect.width(), this.leftRect.height() + this.contentRect2.height()));
        this.bottomBar2.setLayoutParams(
                new LinearLayout.LayoutParams(this.leftRect.width(), this.leftRect.height() + this.contentRect2.height()));
        // Exactly one tab shows the selected background: the level tab when the ladder is shown,
        // and the first tab for the summary.
        if (this.fiveLevel) {
            if (this.pankouButton != null) {
                this.pankouButton.setBackgroundResource(
                        AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
            }
            if (this.levelButton != null) {
                this.levelButton.setBackgroundResource(
                        AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
            }
        } else {
            if (this.pankouButton != null) {
                this.pankouButton.setBackgroundResource(
                        AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
            }
            if (this.levelButton != null) {
                this.levelButton.setBackgroundResource(
                        AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
            }
        }
        // Without full width the chart covers both the button width and the chart width, which is
        // roughly the whole page. For example, with a 1080 page width that is 360 + 720. The side
        // column is then hidden.
        if (!this.fullWidth) {
            int i1 = this.thirdRect.width() + this.rightRect.width();
            int i2 = this.rightRect.height();
            Bounds rect = new Bounds(0, 0, i1, i2);
            this.chartView.layoutChart(rect, "");
            this.chartView.setLayoutParams(
                    new LinearLayout.LayoutParams(rect.width(), rect.height()));
            this.bottomBar2.setVisibility(View.GONE);
        } else {
            this.chartView.layoutChart(this.rightRect, "");
            this.chartView.setLayoutParams(
                    new LinearLayout.LayoutParams(this.rightRect.width(), this.rightRect.height()));
            this.bottomBar2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the chart's cursorFixed flag; it needs createViews to have run first, because
     * chartView is read without a null check.
     */
    public boolean isPanelReady() {
        return this.chartView.cursorFixed;
    }

    /**
     * Builds the chart and the side column. In the side column, tabsLayout stacks tabRow, dragList
     * and switchButton vertically inside bottomBar2.
     */
    public void createViews() {
        this.chartView = new TrendChartView(
                AppState.activity, this.hostView, this.formInfo.pageCode, this.rightRect, this);
        this.chartView.setLayoutParams(
                new LinearLayout.LayoutParams(this.rightRect.width(), this.rightRect.height()));
        addView(this.chartView);
        LinearLayout.LayoutParams layoutParams = null;
        // The column starts at leftRect's height; updateLayout later adds contentRect2's height
        // once onBind has supplied it.
        layoutParams = new LinearLayout.LayoutParams(this.leftRect.width(), this.leftRect.height());
        layoutParams.topMargin = this.padding;
        this.bottomBar2 = new LinearLayout(getContext());
        this.bottomBar2.setLayoutParams(layoutParams);
        this.bottomBar2.setBackgroundColor(AppUtil.panelColor);
        this.bottomBar2.setPadding(1, 1, 1, 1);
        this.bottomBar2.setGravity(Gravity.BOTTOM);
        this.tabsLayout = new LinearLayout(getContext());
        this.tabsLayout.setGravity(Gravity.CENTER);
        this.tabsLayout.setOrientation(LinearLayout.VERTICAL);
        this.tabsLayout.setLayoutParams(
                new LinearLayout.LayoutParams(this.leftRect.width(), this.leftRect.height()));
        this.tabsLayout.setBackgroundColor(AppUtil.backgroundColor);
        this.tabsLayout.setGravity(Gravity.TOP);
        createTabButtons(1);
        this.tabsLayout.addView(this.tabRow);
        this.rows = new ArrayList();
        if (this.rows != null) {
            // The first list height leaves room for one button row, or two when ten-level is on.
            // For example, 1200 - 60 * 2 = 1080.
            this.pageRect =
                    new Bounds(
                            0,
                            0,
                            this.leftRect.width(),
                            this.leftRect.height() - this.thirdRect.height() * (this.tenLevelEnabled ? 2 : 1));
            this.dragList = new DragListView(AppState.activity, this, true);
            this.dragList.setDividerHeight(0);
            // Gives the draggable list the page's UI handler so it can post back to this page.
            this.dragList.setHandler(this.uiHandler);

            this.dragListAdapter =
                    new ItemAdapter(this, AppState.activity, this.dragList, this.rows, 20109);
            this.dragList.setAdapter(this.dragListAdapter);
            this.dragList.setVerticalFadingEdgeEnabled(false);
            this.dragList.setVerticalScrollBarEnabled(false);
            layoutParams =
                    new LinearLayout.LayoutParams(this.pageRect.width(), this.pageRect.height());
            layoutParams.setMargins(0, this.padding, 0, this.padding);
            this.dragList.setLayoutParams(layoutParams);
            this.tabsLayout.addView(this.dragList);
        }
        // Initial text and tag are placeholders; updateLayout replaces both according to the
        // account and the level-2 data.
        this.switchButton = createButton("买卖经纪", -2, 0);
        layoutParams =
                new LinearLayout.LayoutParams(
                        this.thirdRect.width() - this.padding, this.thirdRect.height());
        layoutParams.setMargins(this.padding / 2, 0, 0, 0);
        this.switchButton.setLayoutParams(layoutParams);
        // Negative vertical padding matches the two tab buttons built in createTabButtons.
        this.switchButton.setPadding(0, -this.padding, 0, -this.padding);
        this.switchButton.setTag("shidang");
        this.switchButton.setTextColor(AppUtil.textColor);
        this.switchButton.setVisibility(View.GONE);
        this.switchButton.setTextSize(AppState.hqFont);
        this.switchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
        // The click listener receives this page so it can reach the page's fields and methods.
        this.switchButton.setOnClickListener(new TradeRecordClickListener(this));
        if (!this.tenLevelEnabled) {
            this.switchButton.setVisibility(View.GONE);
        }
        this.tabsLayout.addView(this.switchButton);
        this.bottomBar2.addView(this.tabsLayout);
        // In the horizontal page layout the chart was added first, so the side column follows it.
        addView(this.bottomBar2);
    }

    /**
     * Returns the widest measured width among the non-empty strings, measured at the current row
     * height; an array that is all empty, or has no entries, yields 0. The boolean argument does
     * not affect the result.
     */
    public int measureMaxWidth(String[] values, boolean b) {
        int i = 0;
        int n = 0;

        for (int j = 0; j < values.length; j++) {
            if (!AppUtil.isEmpty(values[j])) {
                i = (int) this.textMeasurer.measureText(values[j], AppState.getRowHeight());
                if (n < i) {
                    n = i;
                }
            }
        }

        return n;
    }

    /**
     * The second parameter is a row index, not a length: the widest entry of rows[length] is
     * measured. In the two-row summary table, index 0 gives the label column width and index 1
     * gives the value column width. When the guard fails, the method returns 0.
     */
    public int measureRowWidth(String[][] rows, int length) {
        int i = 0;
        String[] values;

        if (rows != null
                && rows.length > 0
                && rows[length] != null
                && rows[length].length > 0
                && rows[length][0] != null) {
            values = new String[rows[length].length];

            for (i = 0; i < rows[length].length; i++) {
                values[i] = rows[length][i];
            }

            return measureMaxWidth(values, true);
        }

        return i;
    }

    /**
     * The width is split one third for the left column and two thirds for the chart. The
     * button-row height is two thirds of AppState.getY().
     */
    public void initRects() {
        // For example, a 1080 by 1800 page with getY of 90 gives a 360 by 60 button row, a 360 by
        // 1800 side column and a 720 by 1800 chart. Integer division can leave a pixel unused, as
        // with a width of 1000 giving 333 and 666.
        int i = AppState.getY() * 2 / 3;
        this.thirdRect = new Bounds(0, 0, getPageWidth() / 3, i);
        this.leftRect = new Bounds(0, 0, getPageWidth() / 3, getPageHeight());
        this.rightRect = new Bounds(0, 0, getPageWidth() * 2 / 3, getPageHeight());
    }

    @Override
    public void onResultText(int arg0, int arg1, String arg2) {
        // Only this pair of result values is handled: it triggers the logout handling and then
        // sets 16013 as the pending page; every other pair is ignored.
        if (arg1 == 23 && arg0 == 2050) {
            AppState.getInstance().handleLogout(2128, this, 2128, false);
            this.setPendingPage(16013, true);
        }
    }

    @Override
    public void onBind(Bounds rect, String textParam) {
        // Stored first because updateLayout, reached through refreshAfterData below, reads this
        // height.
        this.contentRect2 = rect;
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) this.chartView.getLayoutParams();
        // The chart is relaid out only when its height actually changes, which makes repeated
        // binds with the same rectangle cheap.
        if (layoutParams.height != rect.height() + this.rightRect.height()) {
            layoutParams.height = rect.height() + this.rightRect.height();
            this.chartView.setLayoutParams(layoutParams);
            this.chartView.layoutChart(
                    new Bounds(0, 0, layoutParams.width, layoutParams.height), textParam);
        }

        Logger.debug("mainlpheight", "2;mainlp.height=" + layoutParams.height);
        // A fresh request is passed. Unless its action is 20184, this takes the side-list path,
        // which reruns updateLayout with the new contentRect2.
        refreshAfterData(new LinkRequest());

    }

    @Override
    public byte[] encodeRequest(LinkRequest request2) {
        byte[] block = null;
        switch (request2.action) {
            case 20184:
                {
                    block = buildStockRequest(request2);
                    break;
                }
        }

        return block;
    }

    public int measureColumnWidth(String[][] rows, int val) {
        int i = 0;
        String[] values;
        int j;

        if (rows != null
                && rows.length > 0
                && rows[0] != null
                && rows[0].length > 0
                && rows[0][0] != null) {
            values = new String[rows.length];

            for (j = 0; j < rows.length; j++) {
                values[j] = rows[j][val];
            }

            return measureMaxWidth(values, true);
        }

        return i;

    }

    /**
     * Parses first, so that gridItems and binItems are ready, then takes in the cached quote
     * through showData and requests a redraw.
     */
    @Override
    public synchronized void onBlock(LinkRequest request) {
        switch (request.action) {
            case 20184:{
                parseGridData(request);
                break;
            }
        }
        showData(request);
        requestRefresh();
    }

    @Override
    public void showData(LinkRequest data) {
        this.quoteData = AppState.cachedResponse;
        super.showData(data);
    }

    @Override
    public void onRefreshRequested(boolean flag) {
        super.onRefreshRequested(flag);
        if (this.chartView != null) {
            this.chartView.onShowChanged(flag);
        }

        // A non-empty "16013" parameter stops the chart's own refreshing and arms pendingPrompt
        // for the next side-list rebuild.
        String value = AppUtil.getParam("16013", true);
        if (!AppUtil.isEmpty(value)) {
            this.chartView.setRefreshing(false);
            this.pendingPrompt = true;
        }
    }

    @Override
    public void refreshAfterData(LinkRequest request) {
        int action = request.action;
        // Covers a rebuild that comes before any showData, for example the one that onBind starts.
        if (this.quoteData == null) {
            this.quoteData = AppState.cachedResponse;
        }

        if (action == 20184) {
            // The adapter is set again before its groups are replaced, and every group is expanded
            // so that all child rows show without a tap.
            this.gridList.setAdapter(this.gridAdapter);
            this.gridAdapter.setGroups(this.gridItems);
            for (int i = 0; i < this.gridAdapter.getGroupCount(); i++) {
                this.gridList.expandGroup(i);
            }
            this.gridAdapter.notifyDataSetChanged();
            this.binList.setAdapter(this.binAdapter);
            this.binAdapter.setGroups(this.binItems);
            for (int i = 0; i < this.binAdapter.getGroupCount(); i++) {
                this.binList.expandGroup(i);
            }
            this.binAdapter.notifyDataSetChanged();
        } else {
            // The flag is cleared before the check, so the message appears at most once per
            // arming. Users who have account "1" and level-2 data never see it.
            if (action > 0 && this.pendingPrompt) {
                this.pendingPrompt = false;
                if (!("1".equals(AppState.accountId2) && this.quoteData.hasLevel2())) {
                    this.showMessage(
                            16013,
                            "",
                            "您尚无查看港股十档行情权限，如需购买，请联系客户经理或95000。",
                            1);
                }
            }
            // Must come before the row building, because it sets fiveLevel and pageRect, and both
            // getListHeight and the branch below read them.
            updateLayout();
            if (this.popupWindow != null) {
                this.switchButton.setText("收起队列");
            }
            // A new list is built on each pass; the adapter keeps the old one until setItems
            // below.
            this.rows = new ArrayList();
            this.dragList.scrollTo(0, 0);
            String[][] table = null;
            int[] colors = null;
            // Two-column summary. The kind predicates choose a row of AppUtil.quoteLabels through
            // labelGroup and the matching values and colors. Each values array and each
            // valueColors array must have as many entries as that label row, because the loop
            // walks the label row and indexes both arrays by the same position.
            if (!this.fiveLevel) {
                int margin = AppState.dpToPx(28);
                int availableWidth = this.leftRect.width() - margin;
                String[] values;
                int[] valueColors;
                int labelGroup;
                // Group kinds, and network kinds that are not window kinds, go straight to label
                // group 2. Only the remaining kinds are tested against the narrower predicates
                // below, in order.
                if (!AppState.isGroupCode(this.quoteData.getKind())
                        && (!AppState.isNetworkCode2(this.quoteData.getKind())
                        || AppState.isWindowCode(this.quoteData.getKind()))) {
                    if (AppState.isSpecialCode3(this.quoteData.getKind()) || AppState.isMarketCode2(this.quoteData.getKind())) {
                        labelGroup = 1;
                        values =
                                new String[] {this.quoteData.getText1(),
                                        this.quoteData.getText2(),
                                        this.quoteData.getText3(),
                                        this.quoteData.getText14(),
                                        this.quoteData.getText15(),
                                        this.quoteData.getText16(),
                                        this.quoteData.getText17(),
                                        this.quoteData.getText18(),
                                        this.quoteData.getText4(),
                                        this.quoteData.getText5(),
                                        this.quoteData.getText6(),
                                        this.quoteData.getText19(),
                                        this.quoteData.getText20()};
                        valueColors =
                                new int[] {
                                        this.quoteData.getColor1(),
                                        this.quoteData.getColor2(),
                                        this.quoteData.getColor3(),
                                        this.quoteData.getColor18(),
                                        this.quoteData.getColor14(),
                                        this.quoteData.getColor15(),
                                        this.quoteData.getColor16(),
                                        this.quoteData.getColor17(),
                                        this.quoteData.getColor4(),
                                        this.quoteData.getColor5(),
                                        this.quoteData.getColor6(),
                                        this.quoteData.getColor36(),
                                        this.quoteData.getColor37()
                                };
                    } else if (AppState.isPushCode2(this.quoteData.getKind())) {
                        labelGroup = 5;
                        values =
                                new String[] {this.quoteData.getText1(),
                                        this.quoteData.getText2(),
                                        this.quoteData.getText3(),
                                        this.quoteData.getText4(),
                                        this.quoteData.getText5(),
                                        this.quoteData.getText6()
                                };

                        valueColors =
                                new int[] {
                                        this.quoteData.getColor1(),
                                        this.quoteData.getColor2(),
                                        this.quoteData.getColor3(),
                                        this.quoteData.getColor4(),
                                        this.quoteData.getColor5(),
                                        this.quoteData.getColor6()
                                };

                    } else if (AppState.isBrowserCode(this.quoteData.getKind())
                            || (AppState.isWebCode(this.quoteData.getKind())
                            && !AppState.isPushCode(this.quoteData.getKind()))) {
                        labelGroup = 4;
                        values =
                                new String[] {this.quoteData.getText7(),
                                        this.quoteData.getText8(),
                                        this.quoteData.getText9(),
                                        this.quoteData.getText10(),
                                        this.quoteData.getText5(),
                                        this.quoteData.getText6(),
                                        this.quoteData.getText12(),
                                        this.quoteData.getText13(),
                                        this.quoteData.getText3(),
                                        this.quoteData.getText2(),
                                        this.quoteData.getText26(),
                                        this.quoteData.getText27(),
                                        this.quoteData.getText19(),
                                        this.quoteData.getText20()
                                };

                        valueColors =
                                new int[] {
                                        this.quoteData.getColor7(),
                                        this.quoteData.getColor8(),
                                        this.quoteData.getColor9(),
                                        this.quoteData.getColor10(),
                                        this.quoteData.getColor5(),
                                        this.quoteData.getColor6(),
                                        this.quoteData.getColor12(),
                                        this.quoteData.getColor13(),
                                        this.quoteData.getColor3(),
                                        this.quoteData.getColor2(),
                                        this.quoteData.getColor38(),
                                        this.quoteData.getColor39(),
                                        this.quoteData.getColor36(),
                                        this.quoteData.getColor37()
                                };

                    } else {
                        labelGroup = 3;
                        values =
                                new String[] {this.quoteData.getText7(),
                                        this.quoteData.getText8(),
                                        this.quoteData.getText9(),
                                        this.quoteData.getText10(),
                                        this.quoteData.getText11(),
                                        this.quoteData.getText12(),
                                        this.quoteData.getText13()
                                };
                        valueColors =
                                new int[] {
                                        this.quoteData.getColor7(),
                                        this.quoteData.getColor8(),
                                        this.quoteData.getColor9(),
                                        this.quoteData.getColor10(),
                                        this.quoteData.getColor11(),
                                        this.quoteData.getColor12(),
                                        this.quoteData.getColor13()
                                };
                    }
                } else {
                    labelGroup = 2;
                    values =
                            new String[] {this.quoteData.getText7(),
                                    this.quoteData.getText8(),
                                    this.quoteData.getText11(),
                                    this.quoteData.getText3(),
                                    this.quoteData.getText5(),
                                    this.quoteData.getText6(),
                                    this.quoteData.getText21(),
                                    this.quoteData.getText22(),
                                    this.quoteData.getText23(),
                                    this.quoteData.getText24(),
                                    this.quoteData.getText25()
                            };
                    valueColors =
                            new int[] {
                                    this.quoteData.getColor7(),
                                    this.quoteData.getColor8(),
                                    this.quoteData.getColor11(),
                                    this.quoteData.getColor3(),
                                    this.quoteData.getColor5(),
                                    this.quoteData.getColor6(),
                                    this.quoteData.getColor40(),
                                    this.quoteData.getColor41(),
                                    this.quoteData.getColor42(),
                                    this.quoteData.getColor43(),
                                    this.quoteData.getColor44()
                            };
                }

                // Row 0 holds the labels and row 1 the values, so measureRowWidth gives the widest
                // label for column 0 and the widest value for column 1.
                table = new String[][] {AppUtil.quoteLabels[labelGroup], values};
                this.textMeasurer.swapTextSize(12);
                int[] columnWidths = new int[2];

                for (int col = 0; col < columnWidths.length; col++) {
                    columnWidths[col] = measureRowWidth(table, col);
                }
                // Rows stretch to fill the list when they fit at 24dp, otherwise they stay at 24dp
                // and the list scrolls. For example, at 3x density 24dp is 72px: 6 values in a
                // 900px list get 150px each, while 13 values (936px) keep 72px.
                if (values.length * AppState.dpToPx(24) < this.getListHeight()) {
                    this.rowWidth = this.getListHeight() / values.length;
                } else {
                    this.rowWidth = AppState.dpToPx(24);
                }

                for (int n = 0; n < table[0].length; n++) {
                    ListItem item = new ListItem();
                    item.firstText = table[0][n];
                    item.thirdText = table[1][n];
                    // All labels share one fixed color; only the value color comes from the quote.
                    item.firstColor = -5723992;
                    item.thirdColor = valueColors[n];
                    item.firstWidth = columnWidths[0];
                    item.thirdWidth = columnWidths[1];
                    item.height = this.rowWidth;
                    item.textSize = 12;
                    this.rows.add(item);
                }
            } else {
                // Three-column ladder, with one row per price level: label, price text, and volume
                // passed through formatVolume. A blank row separates the upper block from the
                // lower block.
                int nameWidth = this.leftRect.width() / 3 - this.padding;
                int priceWidth = this.leftRect.width() / 3;
                int volumeWidth = this.leftRect.width() / 3;
                int labelIndex;
                if (AppState.isPushCode2(this.quoteData.getKind())) {
                    // A push-market kind without account "1" and level-2 data gets only one row on
                    // each side of the separator. The height is split between those two rows, so a
                    // 900px list gives 450px rows.
                    if (!"1".equals(AppState.accountId2) || !this.quoteData.hasLevel2()) {
                        table =
                                new String[][] {
                                    {AppUtil.quoteLabels[7][0], this.quoteData.getText12(), formatVolume(this.quoteData.getText46())},
                                    {"", "", ""},
                                    {AppUtil.quoteLabels[7][1], this.quoteData.getText13(), formatVolume(this.quoteData.getText47())}
                                };
                        colors = new int[] {this.quoteData.getColor12(), -13421773, this.quoteData.getColor13()};
                        this.rowWidth = this.getListHeight() / (table.length - 1);
                        labelIndex = 2;
                    } else if (this.quoteData.hasLevel2()) {
                        // With level-2 data the table has ten upper rows, the blank separator and
                        // ten lower rows, labelled in order by quoteLabels[6][0..19].
                        table =
                                new String[][] {
                                    {AppUtil.quoteLabels[6][0], this.quoteData.getText45(), formatVolume(this.quoteData.getText61())},
                                    {AppUtil.quoteLabels[6][1], this.quoteData.getText44(), formatVolume(this.quoteData.getText62())},
                                    {AppUtil.quoteLabels[6][2], this.quoteData.getText43(), formatVolume(this.quoteData.getText63())},
                                    {AppUtil.quoteLabels[6][3], this.quoteData.getText42(), formatVolume(this.quoteData.getText64())},
                                    {AppUtil.quoteLabels[6][4], this.quoteData.getText41(), formatVolume(this.quoteData.getText65())},
                                    {AppUtil.quoteLabels[6][5], this.quoteData.getText35(), formatVolume(this.quoteData.getText55())},
                                    {AppUtil.quoteLabels[6][6], this.quoteData.getText34(), formatVolume(this.quoteData.getText54())},
                                    {AppUtil.quoteLabels[6][7], this.quoteData.getText33(), formatVolume(this.quoteData.getText53())},
                                    {AppUtil.quoteLabels[6][8], this.quoteData.getText32(), formatVolume(this.quoteData.getText52())},
                                    {AppUtil.quoteLabels[6][9], this.quoteData.getText12(), formatVolume(this.quoteData.getText46())},
                                    {"", "", ""},
                                    {AppUtil.quoteLabels[6][10], this.quoteData.getText13(), formatVolume(this.quoteData.getText47())},
                                    {AppUtil.quoteLabels[6][11], this.quoteData.getText28(), formatVolume(this.quoteData.getText48())},
                                    {AppUtil.quoteLabels[6][12], this.quoteData.getText29(), formatVolume(this.quoteData.getText49())},
                                    {AppUtil.quoteLabels[6][13], this.quoteData.getText30(), formatVolume(this.quoteData.getText50())},
                                    {AppUtil.quoteLabels[6][14], this.quoteData.getText31(), formatVolume(this.quoteData.getText51())},
                                    {AppUtil.quoteLabels[6][15], this.quoteData.getText36(), formatVolume(this.quoteData.getText56())},
                                    {AppUtil.quoteLabels[6][16], this.quoteData.getText37(), formatVolume(this.quoteData.getText57())},
                                    {AppUtil.quoteLabels[6][17], this.quoteData.getText38(), formatVolume(this.quoteData.getText58())},
                                    {AppUtil.quoteLabels[6][18], this.quoteData.getText39(), formatVolume(this.quoteData.getText59())},
                                    {AppUtil.quoteLabels[6][19], this.quoteData.getText40(), formatVolume(this.quoteData.getText60())}
                                };

                        // One color per table row, including the separator's fixed color, so this
                        // array must stay as long as the table above.
                        colors =
                                new int[] {
                                    this.quoteData.getColor35(),
                                    this.quoteData.getColor34(),
                                    this.quoteData.getColor33(),
                                    this.quoteData.getColor32(),
                                    this.quoteData.getColor31(),
                                    this.quoteData.getColor26(),
                                    this.quoteData.getColor25(),
                                    this.quoteData.getColor24(),
                                    this.quoteData.getColor23(),
                                    this.quoteData.getColor12(),
                                    -13421773,
                                    this.quoteData.getColor13(),
                                    this.quoteData.getColor19(),
                                    this.quoteData.getColor20(),
                                    this.quoteData.getColor21(),
                                    this.quoteData.getColor22(),
                                    this.quoteData.getColor27(),
                                    this.quoteData.getColor28(),
                                    this.quoteData.getColor29(),
                                    this.quoteData.getColor29(),
                                    this.quoteData.getColor30()
                                };
                        // The separator is left out of the count. For example, 20 rows at 72px
                        // need 1440px; in a 900px list they keep 72px and the list scrolls.
                        if ((table.length - 1) * AppState.dpToPx(24) < this.getListHeight()) {
                            this.rowWidth = this.getListHeight() / (table.length - 1);
                        } else {
                            this.rowWidth = AppState.dpToPx(24);
                        }
                        labelIndex = 20;
                    } else {
                        labelIndex = 0;
                    }
                } else {
                    labelIndex = 0;
                }
                // Kinds that are not push markets fall through to the default table. The
                // post-increments take quoteLabels[0][0..9] in row order, skipping the separator:
                // five upper rows, the blank row, then five lower rows.
                if (table == null) {
                    table =
                            new String[][] {
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText35(),
                                        formatVolume(this.quoteData.getText55())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText34(),
                                        formatVolume(this.quoteData.getText54())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText33(),
                                        formatVolume(this.quoteData.getText53())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText32(),
                                        formatVolume(this.quoteData.getText52())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText12(),
                                        formatVolume(this.quoteData.getText46())
                                },
                                {"", "", ""},
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText13(),
                                        formatVolume(this.quoteData.getText47())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText28(),
                                        formatVolume(this.quoteData.getText48())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText29(),
                                        formatVolume(this.quoteData.getText49())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText30(),
                                        formatVolume(this.quoteData.getText50())
                                },
                                {
                                    AppUtil.quoteLabels[0][labelIndex++],
                                        this.quoteData.getText31(),
                                        formatVolume(this.quoteData.getText51())
                                }
                            };

                    // Same rule as above: one color per row, including the separator.
                    colors =
                            new int[] {
                                    this.quoteData.getColor26(),
                                    this.quoteData.getColor25(),
                                    this.quoteData.getColor24(),
                                    this.quoteData.getColor23(),
                                    this.quoteData.getColor12(),
                                    -13421773,
                                    this.quoteData.getColor13(),
                                    this.quoteData.getColor19(),
                                    this.quoteData.getColor20(),
                                    this.quoteData.getColor21(),
                                    this.quoteData.getColor22()
                            };
                    // For example, 10 counted rows at 72px need 720px, so a 900px list gives each
                    // row 90px.
                    if ((table.length - 1) * AppState.dpToPx(24) < this.getListHeight()) {
                        this.rowWidth = this.getListHeight() / (table.length - 1);
                    } else {
                        this.rowWidth = AppState.dpToPx(24);
                    }
                }

                // Each column's width is its widest non-empty cell; the blank separator adds
                // nothing because empty strings are skipped in measureMaxWidth.
                this.textMeasurer.swapTextSize(12);
                int[] columnWidths = new int[3];

                for (int n5 = 0; n5 < columnWidths.length; n5++) {
                    columnWidths[n5] = measureColumnWidth(table, n5);
                }

                for (int n5 = 0; n5 < table.length; n5++) {
                    ListItem listItem = new ListItem();
                    listItem.firstText = table[n5][0];
                    listItem.secondText = table[n5][1];
                    listItem.thirdText = table[n5][2];
                    // Only the price column takes the per-row color; the volume column uses the
                    // common text color.
                    listItem.firstColor = -5723992;
                    listItem.secondColor = colors[n5];
                    listItem.thirdColor = AppUtil.textColor;
                    listItem.firstWidth = columnWidths[0];
                    listItem.secondWidth = columnWidths[1];
                    listItem.thirdWidth = columnWidths[2];
                    listItem.height = this.rowWidth;
                    listItem.textSize = 12;
                    this.rows.add(listItem);
                }
            }

            // The new rows are handed over and the adapter is told to redraw before the page
            // refresh that onScrollSettled asks for.
            this.dragListAdapter.setItems(this.rows);
            this.dragListAdapter.notifyDataSetChanged();
            this.onScrollSettled();
            // Center the list when the rows overflow the visible height
            if ((this.rowWidth * (table.length - 1) - this.getListHeight()) > 0) {
                // The selection moves by about half the overflow in rows of double height, rounded
                // up when the remainder exceeds half a row. For example, 72px rows, 20 counted
                // rows and a 900px list overflow by 540; 540 / 144 is 3 with 108 left over, and
                // 108 > 36 adds 1, so the selection is 4.
                int selection = (this.rowWidth * (table.length - 1) - this.getListHeight()) % (this.rowWidth * 2) > this.rowWidth / 2 ? 1 : 0;
                selection += (this.rowWidth * (table.length - 1) - this.getListHeight()) / (this.rowWidth * 2);
                this.dragList.setSelection(selection);
            }
        }

    }

    @Override
    public void onEnabled(boolean isEnabled) {
        // Only when trading is enabled: if the host group currently shows one of the listed chart
        // views, or the configured interceptor claims the group, the user orientation setting is
        // applied to that group.
        if (AppState.isTradeEnabled()) {
            PhoneViewGroup group = (PhoneViewGroup) AppState.unwrapGroup(this.hostView);
            if (group.currentView instanceof ChartPageA
                        || group.currentView instanceof ChartPageC
                        || group.currentView instanceof TrendChartView
                        || group.currentView instanceof TechChartView
                        || (AppState.config.getInterceptor() != null
                                && AppState.config.getInterceptor().shouldIntercept(group))) {
                AppState.setUserOrientation((View) AppState.unwrapGroup(this.hostView));
            }
        }
        Logger.debug("createReq", "TztTrendPkSdLayout.createReq.5,action=" + 20109);
        if (this.chartView != null) {
            // The chart's periodic refreshing follows this page's enabled state.
            this.chartView.setRefreshing(isEnabled);
        }
        if (this.popupWindow != null) {
            // While the popup is present, enabling the page also asks for a fresh action 20184
            // answer, which then arrives through onBlock.
            LinkRequest gridRequest = new LinkRequest(20184, 0, this);
            if (gridRequest != null) {
                gridRequest.isLocal = false;
                gridRequest.onSendDone();
            }
        }
    }

    /**
     * Both tab buttons take half the button-row width less twice the inset; for example, 360 / 2 -
     * 2 = 178 with an inset of 1. Both start with the default background, and updateLayout marks
     * one as selected.
     */
    public void createTabButtons(int inset) {
        this.tabRow = new LinearLayout(getContext());
        this.tabRow.setLayoutParams(
                new LinearLayout.LayoutParams(this.thirdRect.width(), this.thirdRect.height()));
        this.tabRow.setGravity(Gravity.CENTER);
        this.tabRow.setOrientation(LinearLayout.HORIZONTAL);
        this.pankouButton = createButton("盘口", -2, 0);
        this.pankouButton.setLayoutParams(
                new LinearLayout.LayoutParams(this.thirdRect.width() / 2 - inset * 2, this.thirdRect.height()));
        this.pankouButton.setPadding(0, -this.padding, 0, -this.padding);
        this.pankouButton.setTag("pankou");
        this.pankouButton.setTextColor(AppUtil.textColor);
        this.pankouButton.setTextSize(AppState.hqFont);
        this.pankouButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
        this.pankouButton.setOnClickListener(new CollapseClickListener(this));
        this.levelButton = createButton("十档", -2, 0);
        this.levelButton.setLayoutParams(
                new LinearLayout.LayoutParams(this.thirdRect.width() / 2 - inset * 2, this.thirdRect.height()));
        this.levelButton.setPadding(0, -this.padding, 0, -this.padding);
        this.levelButton.setTag("shidang");
        this.levelButton.setTextSize(AppState.hqFont);
        this.levelButton.setTextColor(AppUtil.textColor);
        this.levelButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
        this.levelButton.setOnClickListener(new ExpandClickListener(this));
        this.tabRow.addView(this.pankouButton);
        this.tabRow.addView(this.levelButton);
    }

    /** Redraws the page once the rebuilt order book is back at its top. */
    public void onScrollSettled() {
        requestRefresh();
    }

    /** The tab listeners' name for rebuilding the order book: a blank request takes the list path. */
    public void sendRequest(LinkRequest request) {
        refreshAfterData(request);
    }

    // The chart hands its answers (onLinkResult) and its full-width toggle (reload) to this page.
    @Override
    public void onLinkResult(LinkRequest request) {
        // Results from the chart go through refreshAfterData, so an action 20184 answer rebinds
        // the order lists and any other request rebuilds the side list.
        refreshAfterData(request);
    }

    @Override
    public void reload(LinkRequest request) {
        // Treated exactly like a chart result, so a full-width toggle reruns updateLayout and
        // rebuilds the list.
        refreshAfterData(request);
    }

    @Override
    public void rebuildView() {
        // Old children are removed first so that a rebuild does not stack a second chart and
        // column. initRects must come before createViews, because every view size is taken from
        // those rectangles.
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        initRects();
        createViews();
    }

}
