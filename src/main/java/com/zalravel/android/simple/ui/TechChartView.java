/*
 * Draws a candlestick chart of one security with an indicator pane beneath it. All loaded bars are
 * kept in priceData, and only a window of them is painted. Responses arrive in onBlock, which
 * parses price bars (parseTechData), signal rows (parseGridData) or flow rows (parseFlowData).
 * reloadChart then prepares the window in a fixed order: buildDisplayData copies it into
 * currentBuffer, setBarPositions places it in x, fillMaLines and refreshIndicatorData compute the
 * overlays, and refreshLegend fills the crosshair table. drawChart, called from onDraw, only reads
 * that prepared state, so it must follow reloadChart for the same window. Keys, touches and menu
 * codes change cursorRow, pageIndex8, widthLevel or selectedIndex, then redraw, rebuild the window
 * or request more bars.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ReqDataCache;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.IndicatorChartPanel;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.layout.TechCyclePage;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

import java.util.Vector;

/**
 * Extends IndicatorChartPanel, whose inherited fields (pendingCount, cursorRow, topRect, midRect,
 * values, tableData, rowColors, scaleDigits and others) hold much of the state used here.
 * pendingCount is treated throughout as the number of bars stored in priceData, oldest at index 0.
 * appContext.scaleDigits equal to 1 switches on the buy/sell signal overlay and its extra request;
 * it is a separate field from this view's own scaleDigits.
 */
public class TechChartView extends IndicatorChartPanel {
    /**
     * Read only when the detailed price request is built, where it is sent as the Direction
     * parameter.
     */
    public int tradeDirection;
    /**
     * Copy of the visible window (dates and OHLCV) plus three indicator series, all sized by
     * visibleBarCount. buildDisplayData replaces it, and it is set to null whenever the stored bar
     * count grows. While it is null, needsReload reports true, and keys and touches are ignored.
     */
    private TickBuffer currentBuffer;
    /**
     * Signal rows decoded from a 20181 answer, indexed like the stored bars. buildDisplayData
     * aligns them to the window by date before anything is drawn from them.
     */
    public TechGridData techGrid;
    /**
     * Main and retail flow rows decoded from a 20182 answer, read by the flow indicator
     * (selectedIndex 11) through fillFlowSeries.
     */
    public FlowGridData flowGrid;
    /**
     * techGrid rows aligned to the visible bars, plus the pixel y of the two trend lines. Filled
     * only in signal mode and read by the decorated candles, the trend polylines and the legend.
     */
    public SignalData signalData;
    /**
     * Period selector. It is sent as StockIndex, indexes indicatorNames, and only its value 0 has
     * responses cached. Values 7 and 8 use a custom length held in pageHeight or bottomOffset.
     */
    public int indicatorType;
    /**
     * Every loaded bar, oldest at index 0 and newest at pendingCount - 1. A full load replaces it;
     * an append grows it by copying the old rows into larger arrays.
     */
    public TechChartBars priceData;
    /**
     * Index in priceData of the first visible bar; the window covers startIndex .. startIndex +
     * visibleBarCount() - 1.
     */
    public int startIndex;
    /**
     * Bars that fit the chart width at the current zoom. It may exceed pendingCount, which is why
     * buffers are sized with visibleBarCount instead.
     */
    public int visibleCount;
    /**
     * Pages back from the newest bars: 0 shows the latest window, and each step shows visibleCount
     * older bars.
     */
    public int pageIndex8;
    /**
     * Highest allowed pageIndex8, from computePageCount. Paging left to it asks the server for
     * older bars unless noMoreHistory is set.
     */
    public int maxPageIndex;
    public boolean crosshairActive;
    /**
     * Set when a full load returns fewer rows than were asked for, so no older bars remain.
     * computePageCount then counts every stored bar, and left paging stops sending requests.
     */
    public boolean noMoreHistory;
    /**
     * Zoom icons created on the first call to drawTopChart2: bigIcon widens the bars and smallIcon
     * narrows them.
     */
    protected BitmapHolder bigIcon;
    protected BitmapHolder smallIcon;
    /**
     * Used only on page 1606: onEnabled(false) is called on it after the first load and when a
     * note marker is tapped.
     */
    public PageView dataLoader;
    /**
     * Stock code the loaded data belongs to. onBlock compares it with stockCode and reloads from
     * scratch when they differ, instead of parsing the answer.
     */
    private String stockCode6;
    /**
     * PageSlot entries for the note markers drawn on page 1606. They are cleared at the start of
     * each candle pass and hit-tested by drawIndicatorFrame.
     */
    private Vector hitAreas;
    /**
     * Pixel coordinates for the window: x per bar, plus y for each moving average, volume and
     * volume-average line. In any y array, 0 means "no point here" and drawPolyline skips it.
     */
    private TechChartBarCoords displayCoords;
    /**
     * Labels indexed by indicatorType. At draw time, entries 7 and 8 are rebuilt from the custom
     * lengths, using entries 0 and 9 as suffixes.
     */
    public String[] indicatorNames = new String[]{"日线", "5MIN", "15MIN", "30MIN", "60MIN", "周线", "月线", "", "", "MIN"};
    /**
     * Candle widths for the seven zoom levels. Level 0 is a raw 3 pixels and the rest are
     * converted from dp. The step between bars is the width plus dpToPx(1) plus the level number,
     * both here and in computeVisibleCount.
     */
    public int[] barWidths = new int[]{3, appContext.dpToPx(3), appContext.dpToPx(5), appContext.dpToPx(7), appContext.dpToPx(9), appContext.dpToPx(13), appContext.dpToPx(19)};
    /**
     * Index into barWidths. changeBarWidth keeps it within 0 .. barWidths.length - 1; network
     * codes start at 0 and page 1606 starts in the middle.
     */
    public int widthLevel;
    /**
     * MaxCount for full loads, from getBarSpacing(0): enough bars to fill the width at the
     * narrowest zoom plus pageWidth extra bars, so averages have history. resetState2 recomputes
     * it.
     */
    public int pageSize;
    /**
     * Largest absolute level-2 value seen, raised by trackMaxAbs as each level-2 row is parsed.
     */
    private long maxAbsValue;
    /**
     * Eight-byte value read from offset 10 of the decoded BinData header.
     */
    public long serverTime;
    /**
     * StartPos for full loads. It is 0 after resetState2, and paging left past the stored history
     * sets it to pendingCount + 1.
     */
    public int startPos;
    /**
     * True while a price or signal request is outstanding. It is cleared by onDataRefresh and by
     * an action 32 answer; while it is set, canHandleKey skips its requestRefresh.
     */
    public boolean requesting;
    /**
     * Set by refreshFromScratch and cleared by the first answer not served from the cache. While
     * it is set, both parameter writers send StartPos and pageSize even on an append request.
     */
    public boolean fromPrevPage;
    /**
     * When true, candles take their color from priceData.barColors (the Account flags) instead of
     * rise and fall colors. handleAction lets it stay on only when hasAccountColors is true.
     */
    public boolean mapTable;
    /**
     * Shows priceData.percents in the lower pane on a fixed 0..100 scale. Every answer that writes
     * new rows sets it back to false.
     */
    public boolean percentView;
    /**
     * Whether the last answer with new rows carried per-bar Account flags; it decides whether
     * mapTable may be turned on.
     */
    public boolean hasAccountColors;
    /**
     * Close of the bar just before the window, or of bar 0 when the window starts there.
     */
    public long prevClose;
    /**
     * Top of the price axis (lowValue plus four quarter steps), as set by reloadChart.
     */
    public long stockIndexValue;
    /**
     * Bottom of the price axis, equal to lowValue when the axis labels were built.
     */
    public long valueStart;
    /**
     * Text before the first separator of BinData, trimmed.
     */
    public String stockTitle = "";
    /**
     * Counts onDraw calls; the wrap keeps it within 0..5.
     */
    public int frameCount;
    /**
     * Set by a vertical drag in ACTION_MOVE and cleared on ACTION_UP. A released drag whose dragDx
     * is more than three times dragDy turns the page.
     */
    public boolean dragging;
    public int dragDx;
    public int dragDy;
    /**
     * Its width is added to the anchor x when a popup menu opens beside its button in
     * config-enabled mode.
     */
    public Bounds anchorBounds = new Bounds();

    /**
     * Picks the period from the page id, sizes the first request, and chooses the legend layout by
     * security kind. It also loads the indicator settings, starts the quote timer on range-B pages
     * and shows the entitlement notice. encodeRequest reads stockCode6, pageSize and
     * indicatorType, so they are all set here before any request can be encoded.
     */
    public TechChartView(Activity activity, View view, int pageId, Bounds bounds) {
        super(activity, view, pageId, bounds);
        // Default zoom level 2; page 1606 and network codes override it below.
        this.widthLevel = 2;
        this.maxAbsValue = 0L;
        this.hitAreas = new Vector();
        this.pageInfo.pageId = pageId;
        // The lower pane starts on volume (selectedIndex 3), the default branch of every indicator
        // switch.
        this.selectedIndex = 3;
        switch (this.pageInfo.pageId) {
            case 1004:
            case 1604:
            case 1606:
                // Pages 1004, 1604 and 1606 take the period from PARAM_TECH_TYPE; an empty value
                // falls back to the daily period 0.
                String techType = AppUtil.getParam("PARAM_TECH_TYPE", false);
                if (!techType.equals("")) {
                    this.indicatorType = Integer.parseInt(techType);
                } else {
                    this.indicatorType = 0;
                }

                if (this.pageInfo.pageId == 1606) {
                    // Seven zoom levels give 7 / 2 = 3, the middle width.
                    this.widthLevel = this.barWidths.length / 2;
                }
                break;
            case 1236:
                this.indicatorType = 5;
                break;
            case 1237:
                this.indicatorType = 6;
                break;
            case 1242:
                this.indicatorType = 3;
                break;
            default:
                this.indicatorType = 0;
                break;
        }

        // Sized from the current content width at the narrowest bar width plus pageWidth of
        // history. For example, 680 pixels after gridLeft at a step of 4, with pageWidth 25, gives
        // 195.
        this.pageSize = this.getBarSpacing(0);
        // Five tap targets. 0 and 1 open the period and indicator popups, 2 and 3 are the zoom
        // icons set by drawTopChart2, and 4 is the button under the crosshair. onTouchEvent skips
        // null entries.
        this.buttonRects = new Bounds[5];
        this.stockCode6 = AppUtil.getParam("PARAM_STOCKCODE", false);
        String accountType = AppUtil.getParam("PARAM_ACCOUNT_TYPE", false);
        if (!accountType.equals("")) {
            // A parse failure leaves stockType unchanged, because the exception is swallowed.
            try {
                stockType = AppUtil.parseInt(accountType);
            } catch (Exception e) {
            }
        }

        // Network codes draw line charts, so they take the narrowest zoom and a two- or three-cell
        // legend. Other securities use rowCounts {7, 4, 3, 0}: seven price columns come first, and
        // the indicator columns start four columns after the averages.
        if (appContext.isNetworkCode(FormBase.stockType)) {
            this.widthLevel = 0;
            if (appContext.isRefreshCode(FormBase.stockType)) {
                this.rowCounts = new int[]{0, 3};
            } else {
                this.rowCounts = new int[]{0, 2};
            }
        } else {
            this.rowCounts = new int[]{7, 4, 3, 0};
        }

        // The indicator table is parsed once and shared through appContext. Each row is an
        // indicator kind; column 1 is read as a header and columns 2 onward as integer parameters,
        // with "-1" marking an unused slot.
        if (appContext.gridData == null) {
            appContext.gridData = AppUtil.parseTable(AppState.getSystemSettings().getValue("techsetindicate", 8));
        }
        // sortOrder 0 corresponds to mapTable being off; handleAction sets it to 1 when account
        // colors are on.
        appContext.sortOrder = 0;
        this.initIndicatorParams();
        // Only one refresh timer is started per view class state. The same guard appears in
        // onBlock and onRefreshRequested.
        if (refreshTimer == null && AppState.isRangeB(this.pageInfo.pageId)) {
            startRefreshTimer(this, appContext.hqRefreshTime);
        }

        this.showAccessNotice();
    }

    /**
     * Derives three shared values from the indicator table. pageWidth is the largest parameter of
     * any row; getBarSpacing adds it and computePageCount subtracts it as warm-up history.
     * pageHeight and bottomOffset are the custom lengths for periods 7 and 8. For example, rows
     * holding 5, 10, 20, 60 and 12, 26, 9 give pageWidth 60.
     */
    private void initIndicatorParams() {
        int row = 0;
        AppState appState = this.appContext;
        appState.pageWidth = 0;
        if (this.appContext.gridData == null) {
            this.appContext.gridData = AppUtil.parseTable(AppState.getSystemSettings().getValue("techsetindicate", 8));
        }

        // Columns 0 and 1 are skipped because only columns from 2 onward hold numeric parameters.
        for (; row < appState.gridData.length; ++row) {
            for (int col = 2; col < appState.gridData[row].length; ++col) {
                int period = AppUtil.parseInt(appState.gridData[row][col]);
                if (appState.pageWidth < period) {
                    appState.pageWidth = period;
                }
            }
        }

        // A table with no positive parameter, or with no rows, falls back to 25 bars of warm-up
        // history.
        if (appState.pageWidth == 0) {
            appState.pageWidth = 25;
        }

        // A missing row or cell leaves the previous custom length in place, because the exception
        // is swallowed.
        try {
            appState.pageHeight = AppUtil.parseInt(appState.gridData[0][2]);
        } catch (Exception e) {
        }

        try {
            appState.bottomOffset = AppUtil.parseInt(appState.gridData[1][2]);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the visible window from priceData. It clamps the page, finds startIndex, copies the
     * bars into a new currentBuffer and displayCoords, and finds the price range
     * (lowValue..endTime) and the largest volume (startTime) that every scale in the chart uses.
     * In signal mode it also aligns techGrid to the window. Both buffers are reallocated on each
     * call, so averages, indicator series and x positions must be recomputed afterwards, as
     * reloadChart does.
     */
    private void buildDisplayData() {
        if (this.priceData != null) {
            this.visibleCount = this.computeVisibleCount("");
            this.maxPageIndex = this.computePageCount();
            // A page beyond the new maximum is pulled back so the window stays within the loaded
            // history after a zoom or data change.
            if (this.pageIndex8 >= this.maxPageIndex) {
                this.pageIndex8 = this.maxPageIndex;
            }

            this.startIndex = this.computeStartIndex();

            try {
                // Takes the bar before the window, or bar 0 when the window starts there. With no
                // bars the index fails, and the error is only logged.
                this.prevClose = this.priceData.closes[this.startIndex - (this.startIndex > 0 ? 1 : 0)];
            } catch (Exception e) {
                Logger.log("error", Logger.stackTrace(e));
            }

            this.currentBuffer = null;
            this.currentBuffer = new TickBuffer(this.visibleBarCount());
            this.displayCoords = null;
            this.displayCoords = new TechChartBarCoords(this.visibleBarCount());
            this.updateDateLabels();
            // Refresh codes draw closes and volumes as two lines, so both series shape the range;
            // other codes use highs and lows.
            boolean refreshCode = appContext.isRefreshCode(FormBase.stockType);
            // The range is rebuilt from scratch. 0 acts as "unset" for lowValue, so a 0 minimum is
            // replaced by the next bar's value.
            this.endTime = 0L;
            this.lowValue = 0L;
            this.startTime = 0L;
            if (this.priceData != null) {
                int source = this.startIndex;

                // source walks priceData from startIndex while out walks the window from 0; both
                // advance together for visibleBarCount bars.
                for (int out = 0; source < this.startIndex + this.visibleBarCount(); ++out) {
                    if (refreshCode) {
                        if (this.priceData.closes[source] > this.endTime) {
                            this.endTime = this.priceData.closes[source];
                        }

                        if (this.priceData.volumes[source] > this.endTime) {
                            this.endTime = this.priceData.volumes[source];
                        }

                        if (this.priceData.closes[source] < this.lowValue || this.lowValue == 0L) {
                            this.lowValue = this.priceData.closes[source];
                        }

                        if (this.priceData.volumes[source] < this.lowValue || this.lowValue == 0L) {
                            this.lowValue = this.priceData.volumes[source];
                        }
                    } else {
                        if (this.priceData.highs[source] > this.endTime) {
                            this.endTime = this.priceData.highs[source];
                        }

                        if (this.priceData.lows[source] < this.lowValue || this.lowValue == 0L) {
                            this.lowValue = this.priceData.lows[source];
                        }
                    }

                    // startTime ends as the largest volume in the window, which becomes the top of
                    // the volume scale and its axis labels.
                    if (this.priceData.volumes[source] > this.startTime) {
                        this.startTime = this.priceData.volumes[source];
                    }

                    this.currentBuffer.dates[out] = this.priceData.dates[source];
                    this.currentBuffer.opens[out] = this.priceData.opens[source];
                    this.currentBuffer.highs[out] = this.priceData.highs[source];
                    this.currentBuffer.lows[out] = this.priceData.lows[source];
                    this.currentBuffer.closes[out] = this.priceData.closes[source];
                    this.currentBuffer.volumes[out] = this.priceData.volumes[source];
                    ++source;
                }
            }

            // Keeps the price range at least 4 units, so the quarter labels in reloadChart stay
            // distinct and no scale divides by a zero range. A flat window with every value at 500
            // becomes 496..500.
            if (this.endTime < this.lowValue + 4L) {
                this.lowValue = this.endTime - 4L;
            }

            // Signal mode only: appContext.scaleDigits equal to 1 is the switch that menu code
            // 10301 toggles.
            if (appContext.scaleDigits == 1) {
                this.signalData = null;
                this.signalData = new SignalData(this.visibleBarCount());
                if (techGrid != null) {
                    int gridIndex = 0;

                    // Finds the grid row dated like the first visible bar. The last match wins,
                    // and with no match the walk starts at grid row 0.
                    for (int i = 0; i < this.techGrid.dates.length; ++i) {
                        if (this.techGrid.dates[i] == this.currentBuffer.dates[0]) {
                            gridIndex = i;
                        }
                    }

                    try {
                        // Walks the window and the grid together. A matching date copies the grid
                        // row and advances the grid. A gap zeroes the signals but carries the
                        // previous grid row's trend values, so the trend lines do not drop to the
                        // bottom across missing rows.
                        for (int i = 0; i < this.currentBuffer.dates.length; ++i) {
                            if (gridIndex < this.techGrid.dates.length && this.techGrid.dates[gridIndex] == this.currentBuffer.dates[i]) {
                                this.signalData.dates[i] = this.techGrid.dates[gridIndex];
                                this.signalData.redBand[i] = this.techGrid.redBand[gridIndex];
                                this.signalData.blueBand[i] = this.techGrid.blueBand[gridIndex];
                                this.signalData.darkBand[i] = this.techGrid.darkBand[gridIndex];
                                this.signalData.downTrend[i] = this.techGrid.downTrend[gridIndex];
                                this.signalData.upTrend[i] = this.techGrid.upTrend[gridIndex];
                                this.signalData.entryPrice[i] = this.techGrid.entryPrice[gridIndex];
                                this.signalData.buyFlag[i] = this.techGrid.buyFlag[gridIndex];
                                this.signalData.addFlag[i] = this.techGrid.addFlag[gridIndex];
                                this.signalData.reduceFlag[i] = this.techGrid.reduceFlag[gridIndex];
                                this.signalData.sellFlag[i] = this.techGrid.sellFlag[gridIndex];
                                this.signalData.openStar[i] = this.techGrid.openStar[gridIndex];
                                this.signalData.solidStar[i] = this.techGrid.solidStar[gridIndex];
                                this.signalData.buyValue[i] = this.techGrid.buyValue[gridIndex];
                                this.signalData.addValue[i] = this.techGrid.addValue[gridIndex];
                                this.signalData.reduceValue[i] = this.techGrid.reduceValue[gridIndex];
                                this.signalData.sellValue[i] = this.techGrid.sellValue[gridIndex];
                                this.signalData.upArrow[i] = this.techGrid.upArrow[gridIndex];
                                this.signalData.downArrow[i] = this.techGrid.downArrow[gridIndex];
                                ++gridIndex;
                            } else {
                                this.signalData.dates[i] = 0L;
                                this.signalData.redBand[i] = 0L;
                                this.signalData.blueBand[i] = 0L;
                                this.signalData.darkBand[i] = 0L;
                                this.signalData.downTrend[i] = this.techGrid.downTrend[gridIndex - 1 >= 0 ? gridIndex - 1 : 0];
                                this.signalData.upTrend[i] = this.techGrid.upTrend[gridIndex - 1 >= 0 ? gridIndex - 1 : 0];
                                this.signalData.entryPrice[i] = 0L;
                                this.signalData.buyFlag[i] = 0L;
                                this.signalData.addFlag[i] = 0L;
                                this.signalData.reduceFlag[i] = 0L;
                                this.signalData.sellFlag[i] = 0L;
                                this.signalData.openStar[i] = 0L;
                                this.signalData.solidStar[i] = 0L;
                                this.signalData.upArrow[i] = 0L;
                                this.signalData.downArrow[i] = 0L;
                                this.signalData.buyValue[i] = 0L;
                                this.signalData.addValue[i] = 0L;
                                this.signalData.reduceValue[i] = 0L;
                                this.signalData.sellValue[i] = 0L;
                            }
                        }

                        // Converts the copied trend values to pixel y with the same price scale
                        // the candles use, so the lines sit on the chart.
                        this.computeSignalPositions(this.signalData, this.topRect, this.startIndex, this.visibleBarCount(), this.endTime - this.lowValue);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Fills the two axis date labels (first and last visible bar), each forced to eight
     * characters. A seven-digit value gets a leading zero, and a value longer than eight keeps its
     * last eight digits.
     */
    private void updateDateLabels() {
        if (this.priceData != null && this.priceData.dates != null) {
            int shown;
            // The label count is capped at pendingCount, because the window can be wider than the
            // available data.
            if (this.visibleCount > pendingCount) {
                shown = pendingCount;
            } else {
                shown = this.visibleCount;
            }

            // ratios holds the number of bars the labels span, capped like visibleBarCount.
            this.ratios = new int[1];
            this.ratios[0] = shown;
            this.labels = new String[2];
            this.labels[0] = (new StringBuilder(String.valueOf(this.priceData.dates[this.startIndex]))).toString();
            if (this.labels[0].length() < 8) {
                this.labels[0] = "0" + this.labels[0];
            } else if (this.labels[0].length() > 8) {
                this.labels[0] = this.labels[0].substring(this.labels[0].length() - 8, this.labels[0].length());
            }

            this.labels[1] = (new StringBuilder(String.valueOf(this.priceData.dates[shown + this.startIndex - 1]))).toString();
            if (this.labels[1].length() < 8) {
                this.labels[1] = "0" + this.labels[1];
            } else if (this.labels[1].length() > 8) {
                this.labels[1] = this.labels[1].substring(this.labels[1].length() - 8, this.labels[1].length());
            }
        }
    }

    /**
     * Maps a signed value to the rise, fall or flat color; used for the four level-2 columns.
     */
    private long signColor(long value) {
        return value > 0L ? AppUtil.upColor : (value < 0L ? (long) AppUtil.downColor : AppUtil.equalColor);
    }

    /**
     * One exponential moving average step with weight 2 / (period + 1), in integer arithmetic. For
     * example, value 110, period 12 and previous 100 give (220 + 1100) / 13 = 101. Passing the
     * value itself as previous returns that value, which is how the first bar is seeded.
     */
    private final long emaStep(long value, long period, long previous) {
        return (2L * value + (period - 1L) * previous) / (period + 1L);
    }

    /**
     * Weighted smoothing step: weight parts of the new value and period - weight parts of the
     * previous one, divided by period. With weight 1, period 3, value 90 and previous 60: (90 +
     * 120) / 3 = 70.
     */
    private final long smoothStep(long value, long period, long weight, long previous) {
        return (weight * value + (period - weight) * previous) / period;
    }

    /**
     * Draws a note marker and returns the square of the given radius around the point, for hit
     * testing. Kinds 1 and 2 are two translucent rings and a small opaque dot. Kind 3 is an
     * outline drawn only when appContext.showMarkerRing is on. Other kinds draw nothing but still
     * return a hit area.
     */
    private Bounds drawMarker(CanvasPainter painter, int kind, int x, int y, int radius) {
        this.applyCanvasStyle();
        if (kind == 1) {
            painter.setColor(-256);
            painter.fillCircle(x, y, radius + 2, 170);
            painter.setColor(16711731);
            painter.fillCircle(x, y, radius, 170);
            painter.setColor(16737894);
            painter.fillCircle(x, y, 2, 255);
        } else if (kind == 2) {
            painter.setColor(-256);
            painter.fillCircle(x, y, radius + 2, 170);
            painter.setColor(39219);
            painter.fillCircle(x, y, radius, 170);
            painter.setColor(65382);
            painter.fillCircle(x, y, 2, 255);
        } else if (kind == 3 && appContext.showMarkerRing) {
            // Kind 3 switches the shared paint to stroke and back, so later fills are not left
            // outlined.
            painter.paint.setStyle(Paint.Style.STROKE);
            painter.setColor(-256);
            painter.fillCircle(x, y, radius + 2, 170);
            painter.paint.setStyle(Paint.Style.FILL);
        }

        this.resetCanvas();
        return new Bounds(x - radius, y - radius, x + radius, y + radius);
    }

    /**
     * Draws one candle per entry of xs from buffer. A rising candle gets an outlined body with a
     * wick above and below it; a falling or flat candle gets a filled body with one wick through
     * it. start is the window's offset in priceData, used for barColors and the notes of page
     * 1606.
     */
    private void drawBarSeries(CanvasPainter painter, Bounds rect, TickBuffer buffer, int[] xs, long range, int start, int barWidth, int riseColor, int fallColor) {
        if (buffer != null && range != 0L) {
            // pixelRange is pixels per unit of range, multiplied by 10^powerIndex so integer
            // division keeps precision. For example, height 200, range 400 and powerIndex 2 give
            // pixelRange 200 * 100 / 400 = 50. A price 100 above lowValue then sits 50 * 100 / 100
            // = 50 pixels above the bottom.
            int powerIndex = this.levelOf(rect.height(), range) + this.scaleDigits;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            int bottom = rect.top + rect.height();
            int halfWidth;
            if (barWidth == 1) {
                halfWidth = 0;
            } else {
                halfWidth = barWidth / 2;
            }

            this.resetCanvas();
            // Page 1606 rebuilds its note hit areas on each pass, so areas from a previous window
            // or zoom do not stay behind.
            if (this.pageInfo.pageId == 1606) {
                this.hitAreas.clear();
            }

            for (int index = start; index < xs.length + start; ++index) {
                int openY = (int) (bottom - pixelRange * (buffer.opens[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int highY = (int) (bottom - pixelRange * (buffer.highs[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int lowY = (int) (bottom - pixelRange * (buffer.lows[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int closeY = (int) (bottom - pixelRange * (buffer.closes[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int x = xs[index - start];
                // With mapTable on, the flag color stays set for the whole candle, because the
                // branches below set a color only when mapTable is off.
                if (this.mapTable) {
                    painter.setColor(this.priceData.barColors[index]);
                }

                if (buffer.closes[index - start] > buffer.opens[index - start]) {
                    int bodyHeight;
                    // A rising body shorter than 2 pixels is drawn 2 pixels tall, with its top
                    // moved up one pixel.
                    if (openY - closeY < 2) {
                        bodyHeight = 2;
                        --closeY;
                    } else {
                        bodyHeight = openY - closeY;
                    }

                    if (!this.mapTable) {
                        painter.setColor(riseColor);
                    }

                    // The upper wick runs from the high to the body top and the lower wick from
                    // the body bottom to the low, leaving the outlined body hollow.
                    painter.drawLine(this.offsetX + x, highY + this.offsetY, this.offsetX + x, this.offsetY + closeY + 1);
                    painter.drawLine(this.offsetX + x, openY + this.offsetY - 1, this.offsetX + x, lowY + this.offsetY);
                    painter.drawRect(xs[index - start] - halfWidth + this.offsetX, closeY + this.offsetY, barWidth + 1, bodyHeight);
                } else {
                    int bodyHeight;
                    if (closeY - openY < 2) {
                        bodyHeight = 2;
                        --openY;
                    } else {
                        bodyHeight = closeY - openY;
                    }

                    if (!this.mapTable) {
                        // A flat candle (close equal to open) takes its color from its close
                        // against the previous bar's close. It uses the axis color when the close
                        // is unchanged, and for the first two bars of the window.
                        if (buffer.closes[index - start] == buffer.opens[index - start]) {
                            if (index - start > 1) {
                                if (buffer.closes[index - start] > buffer.closes[index - start - 1]) {
                                    painter.setColor(riseColor);
                                } else if (buffer.closes[index - start] < buffer.closes[index - start - 1]) {
                                    painter.setColor(fallColor);
                                } else {
                                    painter.setColor(this.axisColor);
                                }
                            } else {
                                painter.setColor(this.axisColor);
                            }
                        } else {
                            painter.setColor(fallColor);
                        }
                    }

                    painter.drawLine(this.offsetX + x, highY + this.offsetY, this.offsetX + x, lowY + this.offsetY);
                    painter.fillRect(xs[index - start] - halfWidth + this.offsetX - 1, openY + this.offsetY, barWidth + 1, bodyHeight);
                }

                // Markers are drawn after each candle, so they sit on top of it.
                this.addNoteMarkers(painter, index, x, bottom, pixelRange, powerIndex, barWidth);
            }
        }
    }

    // Draws the per-day note markers of page 1606 and remembers their hit areas.
    private void addNoteMarkers(CanvasPainter painter, int index, int x, int bottom, int pixelRange, int powerIndex, int barWidth) {
        // Each note holds one row per carriage return (character 13), and splitLines is given that
        // count. Column 0 of a row is the marker kind and column 1 a decimal price. The price is
        // scaled by 10^scaleDigits into stored units and placed with the candle scale, so "12.5"
        // at scaleDigits 2 becomes 1250.
        if (this.pageInfo.pageId == 1606 && this.priceData.notes != null) {
            String note = this.priceData.notes[index];
            int rowCount = LinkRequest.countChar(note, 13);
            if (!AppUtil.isEmpty(note) && rowCount > 0) {
                String[][] marks = LinkRequest.splitLines(note, rowCount);
                if (marks != null) {
                    for (int mark = 0; mark < marks.length; ++mark) {
                        int markY = (int) (bottom - pixelRange * (AppUtil.parseFloat(marks[mark][1]) * AppUtil.powersOfTen[this.scaleDigits] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                        // Each marker's bounds are stored with the bar's date, so
                        // drawIndicatorFrame can later match a tap to a date.
                        this.hitAreas.add(new PageSlot(this, this.priceData.dates[index], this.drawMarker(painter, AppUtil.parseInt(marks[mark][0]), x, markY + this.offsetY, (barWidth + 6) / 2)));
                    }
                }
            }
        }
    }

    /**
     * Draws OHLC bars over the Bollinger lines: a vertical high-low stroke, a left tick at the
     * open and a right tick at the close. Each bar is colored by whether its open is at or below
     * its close. drawChart widens the range to include the price high and low first, so the bars
     * share the bands' scale.
     */
    private void drawBollBars(CanvasPainter painter, Bounds rect, int[] xs, TickBuffer buffer, long[] opens, long[] closes, int barWidth, int start, int maxValue, int minValue, int riseColor, int fallColor) {
        if (maxValue != minValue) {
            int bottom = rect.top + rect.height();
            int range = maxValue - minValue;
            int exponent = this.levelOf(rect.height(), (long) range);
            int powerIndex = this.scaleDigits + exponent;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            int tickWidth;
            if (barWidth == 1) {
                tickWidth = 0;
            } else {
                // Ticks reach half a bar plus one pixel; a 1-pixel bar gets none.
                tickWidth = barWidth / 2 + 1;
            }

            for (int index = 0; index < xs.length; ++index) {
                if (opens[index] <= closes[index]) {
                    painter.setColor(riseColor);
                } else {
                    painter.setColor(fallColor);
                }

                int highY = (int) (bottom - (buffer.highs[index] - minValue) * pixelRange / AppUtil.powersOfTen[powerIndex]);
                int lowY = (int) (bottom - (buffer.lows[index] - minValue) * pixelRange / AppUtil.powersOfTen[powerIndex]);
                int closeY = (int) (bottom - (buffer.closes[index] - minValue) * pixelRange / AppUtil.powersOfTen[powerIndex]);
                int openY = (int) (bottom - (buffer.opens[index] - minValue) * pixelRange / AppUtil.powersOfTen[powerIndex]);
                painter.drawLine(xs[index] + this.offsetX, highY + this.offsetY, xs[index] + this.offsetX, lowY + this.offsetY);
                painter.drawLine(xs[index] - tickWidth + this.offsetX, this.offsetY + openY, xs[index] + this.offsetX, openY + this.offsetY);
                painter.drawLine(xs[index] + this.offsetX, this.offsetY + closeY, xs[index] + tickWidth + this.offsetX, closeY + this.offsetY);
            }
        }
    }

    /**
     * Draws the histogram as sticks from the zero line to each value. The zero line sits where 0
     * falls in min..max: with min -50, max 50, a 100-pixel pane and bottom 200, zeroY = 200 - 50 *
     * 100 / 100 = 150. When min is above 0 the computed line falls below the pane and is clamped
     * to its bottom.
     */
    private void drawMacdSticks(CanvasPainter painter, Bounds rect, int[] xs, long[] values, int maxValue, int minValue, int positiveColor, int negativeColor) {
        if (maxValue != minValue) {
            int top = rect.top;
            int bottom = rect.height() + top;
            int range = maxValue - minValue;
            this.levelOf(rect.height(), (long) range);
            int zeroY = bottom - (0 - minValue) * rect.height() / range;
            if (zeroY > bottom) {
                zeroY = bottom;
            }

            for (int index = 0; index < xs.length; ++index) {
                int valueY = (int) (bottom - (values[index] - minValue) * rect.height() / range);
                if (values[index] >= 0L) {
                    painter.setColor(positiveColor);
                } else {
                    painter.setColor(negativeColor);
                }

                painter.drawLine(xs[index] + this.offsetX, this.offsetY + zeroY, xs[index] + this.offsetX, valueY + this.offsetY);
            }
        }
    }

    /**
     * Turns the up and down trend prices in signals into pixel y, one per visible bar, using the
     * candle price scale. Those arrays feed the two trend polylines drawn in signal mode.
     */
    private void computeSignalPositions(SignalData signals, Bounds rect, int start, int count, long range) {
        if (range != 0L && signals != null && this.signalData != null) {
            int exponent = this.levelOf(rect.height(), range);
            int powerIndex = this.scaleDigits + exponent;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            int top = rect.top;
            int bottom = rect.height() + top;

            for (int index = 0; index < signals.upTrend.length; ++index) {
                int upY = (int) (bottom - pixelRange * (signals.upTrend[index] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int downY = (int) (bottom - pixelRange * (signals.downTrend[index] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                signals.upTrendY[index] = upY;
                signals.downTrendY[index] = downY;
            }
        }
    }

    /**
     * Copies main and retail flow values for the window into the first and second series, starting
     * at bar start and stopping after count values. Flow rows are indexed from bar 0 like
     * priceData. Index errors, such as a flow grid shorter than the bars, are ignored.
     */
    private void fillFlowSeries(FlowGridData flow, int start, int count, int[] params) {
        int index = 0;
        if (flow != null) {
            int out = 0;

            for (; index < pendingCount; ++index) {
                try {
                    // Flow values start at the start index, so the first flow point matches bar
                    // start.
                    if (index >= start && index < flow.mainFlow.length) {
                        this.currentBuffer.firstSeries[out] = flow.mainFlow[index];
                        this.currentBuffer.secondSeries[out] = flow.retailFlow[index];
                        if (++out >= count) {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Copies each bar's percent into the first series and maps it to a y where 100 fills the pane.
     * With a 250-pixel pane the unit is 2, so 60 percent sits 120 pixels above the bottom.
     */
    private void fillRangeB(TechChartBars quotes, Bounds rect, int start, int count) {
        if (count != 0 && quotes != null) {
            int unit = rect.height() / 100;
            int bottom = rect.top + rect.height();
            int out = 0;

            for (int index = start; index < start + count; ++index) {
                this.currentBuffer.firstSeries[out] = quotes.percents[index];
                this.displayCoords.volumeY[out] = (int) (bottom - unit * quotes.percents[index]);
                ++out;
            }
        }
    }

    /**
     * Computes up to four simple moving averages of the close, one per positive parameter in
     * indicator row 2, skipping "-1". Each value and its pixel y go into the matching average
     * slot. When enough history exists, each average starts period - 1 bars before the window, so
     * the first visible bar already has a full average. A y of 0 marks bars with no average or a
     * value off the pane.
     */
    private void fillMaLines(TechChartBars quotes, Bounds rect, int start, int count, long range) {
        if (range != 0L && quotes != null) {
            int powerIndex = this.levelOf(rect.height(), range) + this.scaleDigits;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            int lineIndex = 0;
            int bottom = rect.top + rect.height();

            for (int col = 2; col <= appContext.gridData[2].length - 1; ++col) {
                if (!appContext.gridData[2][col].equals("-1")) {
                    int period = AppUtil.parseInt(appContext.gridData[2][col]);
                    if (period >= 1) {
                        long sum = 0L;
                        int out = 0;
                        int seen = 0;

                        // Worked case: start 100 and period 5 begin at index 96. Indices 96..99
                        // only build the sum, and index 100 (seen 5) stores the mean of closes
                        // 96..100 in slot 0. With start 0, the warm-up bars advance out instead,
                        // so the first average lands in slot period - 1 beside its own bar.
                        for (int index = start - period >= 0 ? start - (period - 1) : 0; index < start + count; ++index) {
                            ++seen;
                            sum += quotes.closes[index];
                            long average;
                            if (seen == period) {
                                average = sum / period;
                            } else {
                                if (seen <= period) {
                                    out = index + start < period - 1 ? out + 1 : out;
                                    continue;
                                }

                                // After the first full window the sum slides: the close period
                                // bars back is removed before dividing.
                                sum -= quotes.closes[index - period];
                                average = sum / period;
                            }

                            int y;
                            if (average <= this.lowValue && average >= this.endTime) {
                                y = 0;
                            } else {
                                y = (int) (bottom - pixelRange * (average - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                            }

                            // Averages off the pane become 0, so the line breaks there instead of
                            // running along the edge.
                            if (y < rect.top) {
                                y = 0;
                            } else if (y > rect.bottom) {
                                y = 0;
                            }

                            switch (lineIndex) {
                                case 0:
                                    this.currentBuffer.firstAverage[out] = average;
                                    this.displayCoords.firstAverageY[out] = y;
                                    break;
                                case 1:
                                    this.currentBuffer.secondAverage[out] = average;
                                    this.displayCoords.secondAverageY[out] = y;
                                    break;
                                case 2:
                                    this.currentBuffer.thirdAverage[out] = average;
                                    this.displayCoords.thirdAverageY[out] = y;
                                    break;
                                case 3:
                                    this.currentBuffer.fourthAverage[out] = average;
                                    this.displayCoords.fourthAverageY[out] = y;
                                    break;
                                default:
                                    break;
                            }

                            ++out;
                        }

                        // lineIndex counts only the parameters used, so a "-1" column leaves no
                        // gap among the four slots the legend and drawChart read.
                        ++lineIndex;
                    }
                }
            }
        }
    }

    /**
     * For network codes: stores each bar's close and volume as the first and second line values,
     * with their pixel y on the price scale. drawChart draws the second line only for refresh
     * codes.
     */
    private void fillPriceSeries(TechChartBars quotes, Bounds rect, int start, int count, long range, boolean yieldMode) {
        if (range != 0L && quotes != null) {
            int powerIndex = this.levelOf(rect.height(), range) + this.scaleDigits;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            int bottom = rect.top + rect.height();
            int secondY = 0;
            int out = 0;

            for (int index = start; index < start + count; ++index) {
                long close = quotes.closes[index];
                long second = quotes.volumes[index];
                int closeY;
                if (close <= this.lowValue && close >= this.endTime) {
                    closeY = 0;
                } else {
                    closeY = (int) (bottom - pixelRange * (close - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                    secondY = (int) (bottom - pixelRange * (second - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                }

                this.currentBuffer.firstAverage[out] = close;
                this.currentBuffer.secondAverage[out] = second;
                this.displayCoords.firstAverageY[out] = closeY;
                this.displayCoords.secondAverageY[out] = secondY;
                ++out;
            }
        }
    }

    /**
     * Returns {max, min} over the three indicator series. The range starts at {0, 0} and
     * mergeRange treats a min of 0 as unset, so max never falls below 0 and a zero minimum is
     * replaced by the next value.
     */
    private long[] computeRange(TickBuffer buffer) {
        long[] range = new long[2];
        range = this.mergeRange(buffer.firstSeries, range);
        range = this.mergeRange(buffer.secondSeries, range);
        return this.mergeRange(buffer.thirdSeries, range);
    }

    /**
     * A null series is skipped, so an indicator that fills only one or two series still gets a
     * range.
     */
    private long[] mergeRange(long[] values, long[] range) {
        long max = range[0];
        long min = range[1];
        if (values != null) {
            for (int index = 0; index < values.length; ++index) {
                if (max < values[index]) {
                    max = values[index];
                }

                if (min > values[index] || min == 0L) {
                    min = values[index];
                }
            }
        }

        return new long[]{max, min};
    }

    /**
     * Number of bars actually drawn: visibleCount, capped at pendingCount when less data is loaded
     * than fits the width. Every window buffer is sized with it.
     */
    private int visibleBarCount() {
        return this.visibleCount > pendingCount ? pendingCount : this.visibleCount;
    }

    /**
     * While more history may exist, pageWidth bars are held back as warm-up and only whole pages
     * count. Once noMoreHistory is set, every bar counts and a partial page adds one. With
     * visibleCount 60: 300 bars and pageWidth 25 give 275 / 60 = 4. With noMoreHistory, 310 bars
     * give 5, plus 1 for the remaining 10, so 6. At most pageWidth bars always gives 1.
     */
    private int computePageCount() {
        int pages;
        if (pendingCount <= appContext.pageWidth) {
            pages = 1;
        } else {
            int remaining = pendingCount - (this.noMoreHistory ? 0 : appContext.pageWidth);
            pages = remaining / this.visibleCount;
            if (this.noMoreHistory && remaining % this.visibleCount > 0) {
                ++pages;
            }

            if (pages < 1) {
                pages = 1;
            }
        }

        return pages;
    }

    /**
     * The newest page ends at the last bar. pendingCount 300, visibleCount 60 and pageIndex8 1
     * give 300 - 120 = 180. A negative start is clamped to 0, so the oldest page may overlap the
     * next one.
     */
    private int computeStartIndex() {
        int start = pendingCount - this.visibleCount * (this.pageIndex8 + 1);
        return start < 0 ? 0 : start;
    }

    /**
     * Fills tableData and rowColors (the crosshair table) for cursorRow, and sets crossX from that
     * bar's x. Network codes get a date plus a value, and a seven-day rate for refresh codes.
     * Other codes get date, OHLC, change, change rate, four average columns and up to three
     * indicator columns for selectedIndex. It reads currentBuffer and signalData at cursorRow -
     * startIndex, so it must run after they are filled for the current window; errors are logged.
     */
    private void refreshLegend() {
        if (this.priceData != null) {
            try {
                // A cursor before the window snaps to its first bar, so the index into the window
                // buffers is never negative.
                if (this.cursorRow < this.startIndex) {
                    this.cursorRow = this.startIndex;
                }

                this.crossX = this.displayCoords.xPositions[this.cursorRow - this.startIndex];
                if (appContext.isNetworkCode(FormBase.stockType)) {
                    if (this.tableData == null) {
                        if (appContext.isRefreshCode(FormBase.stockType)) {
                            this.tableData = new String[][]{{"时间", "万份", "七日"}, {"", "", ""}};
                        } else {
                            this.tableData = new String[][]{{"时间", "净值"}, {"", ""}};
                        }

                        // The network table and its column colors are created once and then only
                        // refilled.
                        this.rowColors = new int[]{-22016, this.axisColor, -22016};
                    }

                    this.tableData[0][0] = (new StringBuilder(String.valueOf(this.priceData.dates[this.cursorRow]))).toString();
                    this.tableData[1][0] = "";
                    this.tableData[1][1] = AppUtil.formatDecimal(this.priceData.closes[this.cursorRow], this.scaleDigits, this.decimalPlaces);
                    if (appContext.isRefreshCode(FormBase.stockType)) {
                        this.tableData[1][2] = AppUtil.formatDecimal(this.priceData.volumes[this.cursorRow], this.scaleDigits, 2) + "%";
                    }
                } else {
                    long change;
                    long changeRate;
                    // Change uses accountValues when they hold a nonzero previous value, otherwise
                    // closes. The value -1000 * 10^scaleDigits marks "no previous bar" and is
                    // shown as "-.-". Example: previous 1000, current 1050, scaleDigits 2 give
                    // change 50 and rate 50 * 100 * 100 / 1000 = 500, that is 5 at two implied
                    // decimals.
                    if (this.priceData.accountValues.length > 1 && this.cursorRow > 0 && this.priceData.accountValues.length > this.cursorRow && this.priceData.accountValues[this.cursorRow - 1] != 0L) {
                        change = this.cursorRow >= 1 ? this.priceData.accountValues[this.cursorRow] - this.priceData.accountValues[this.cursorRow - 1] : AppUtil.powersOfTen[this.scaleDigits] * -1000L;
                        changeRate = this.cursorRow >= 1 ? (this.priceData.accountValues[this.cursorRow] - this.priceData.accountValues[this.cursorRow - 1]) * 100L * AppUtil.powersOfTen[this.scaleDigits] / this.priceData.accountValues[this.cursorRow - 1] : -1000L * AppUtil.powersOfTen[this.scaleDigits];
                    } else if (this.priceData.closes.length > 1 && this.cursorRow > 0 && this.priceData.closes[this.cursorRow - 1] != 0L) {
                        change = this.cursorRow >= 1 ? this.priceData.closes[this.cursorRow] - this.priceData.closes[this.cursorRow - 1] : AppUtil.powersOfTen[this.scaleDigits] * -1000L;
                        changeRate = this.cursorRow >= 1 ? (this.priceData.closes[this.cursorRow] - this.priceData.closes[this.cursorRow - 1]) * 100L * AppUtil.powersOfTen[this.scaleDigits] / this.priceData.closes[this.cursorRow - 1] : -1000L * AppUtil.powersOfTen[this.scaleDigits];
                    } else {
                        change = AppUtil.powersOfTen[this.scaleDigits] * -1000L;
                        changeRate = -1000L * AppUtil.powersOfTen[this.scaleDigits];
                    }

                    // Reference for the OHLC colors: the previous close, or the bar's own close
                    // for bar 0 or a single-bar series.
                    long previousClose = this.priceData.closes[this.cursorRow - (this.priceData.closes.length != 1 && this.cursorRow != 0 ? 1 : 0)];
                    if (this.tableData == null) {
                        // Stock table columns: 0..6 are date, OHLC, change and rate; 7..10 the
                        // averages (rowCounts[0] is 7); 11..13 the indicator (rowCounts[1] adds
                        // 4). The table is created once and reused.
                        this.tableData = new String[2][14];
                        this.tableData[0] = new String[]{"时", "开", "高", "低", "收", "涨", "幅", "", "", "", "", "", "", ""};
                        this.tableData[1] = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                        this.rowColors = new int[14];
                    }

                    this.tableData[1][0] = (new StringBuilder(String.valueOf(this.priceData.dates[this.cursorRow]))).toString();
                    if (this.tableData[1][0].length() < 8) {
                        this.tableData[1][0] = "0" + this.tableData[1][0];
                    } else if (this.tableData[1][0].length() > 8) {
                        this.tableData[1][0] = this.tableData[1][0].substring(this.tableData[1][0].length() - 8, this.tableData[1][0].length());
                    }

                    this.tableData[1][1] = AppUtil.formatDecimal(this.priceData.opens[this.cursorRow], this.scaleDigits, this.decimalPlaces);
                    this.tableData[1][2] = AppUtil.formatDecimal(this.priceData.highs[this.cursorRow], this.scaleDigits, this.decimalPlaces);
                    this.tableData[1][3] = AppUtil.formatDecimal(this.priceData.lows[this.cursorRow], this.scaleDigits, this.decimalPlaces);
                    this.tableData[1][4] = AppUtil.formatDecimal(this.priceData.closes[this.cursorRow], this.scaleDigits, this.decimalPlaces);
                    this.tableData[1][5] = change > -1000L * AppUtil.powersOfTen[this.scaleDigits] ? AppUtil.formatDecimal(change, this.scaleDigits, this.decimalPlaces) : "-.-";
                    this.tableData[1][6] = changeRate > -1000L * AppUtil.powersOfTen[this.scaleDigits] ? AppUtil.formatDecimal(changeRate, this.scaleDigits, this.decimalPlaces) + "%" : "-.-%";
                    this.rowColors[0] = this.axisColor;
                    this.rowColors[1] = this.priceData.opens[this.cursorRow] >= previousClose ? AppUtil.upColor : AppUtil.downColor;
                    this.rowColors[2] = this.priceData.highs[this.cursorRow] >= previousClose ? AppUtil.upColor : AppUtil.downColor;
                    this.rowColors[3] = this.priceData.lows[this.cursorRow] >= previousClose ? AppUtil.upColor : AppUtil.downColor;
                    this.rowColors[4] = this.priceData.closes[this.cursorRow] >= previousClose ? AppUtil.upColor : AppUtil.downColor;
                    this.rowColors[5] = changeRate > 0L ? AppUtil.upColor : AppUtil.downColor;
                    this.rowColors[6] = this.rowColors[5];
                    // An average's header appears only once cursorRow has period - 1 bars before
                    // it, so a value is shown only where a full average exists.
                    this.tableData[0][this.rowCounts[0]] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[2][2]) - 1 ? appContext.gridData[2][2] : "";
                    this.tableData[0][this.rowCounts[0] + 1] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[2][3]) - 1 ? appContext.gridData[2][3] : "";
                    this.tableData[0][this.rowCounts[0] + 2] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[2][4]) - 1 ? appContext.gridData[2][4] : "";
                    if (appContext.gridData[2].length > 5) {
                        this.tableData[0][this.rowCounts[0] + 3] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[2][5]) - 1 ? appContext.gridData[2][5] : "";
                    }

                    this.tableData[1][this.rowCounts[0]] = !this.tableData[0][this.rowCounts[0]].equals("") ? AppUtil.formatDecimal(this.currentBuffer.firstAverage[this.cursorRow - this.startIndex], this.scaleDigits, this.decimalPlaces) : "";
                    this.tableData[1][this.rowCounts[0] + 1] = !this.tableData[0][this.rowCounts[0] + 1].equals("") ? AppUtil.formatDecimal(this.currentBuffer.secondAverage[this.cursorRow - this.startIndex], this.scaleDigits, this.decimalPlaces) : "";
                    this.tableData[1][this.rowCounts[0] + 2] = !this.tableData[0][this.rowCounts[0] + 2].equals("") ? AppUtil.formatDecimal(this.currentBuffer.thirdAverage[this.cursorRow - this.startIndex], this.scaleDigits, this.decimalPlaces) : "";
                    this.tableData[1][this.rowCounts[0] + 3] = !this.tableData[0][this.rowCounts[0] + 3].equals("") ? AppUtil.formatDecimal(this.currentBuffer.fourthAverage[this.cursorRow - this.startIndex], this.scaleDigits, this.decimalPlaces) : "";
                    this.rowColors[this.rowCounts[0]] = this.greenColor;
                    this.rowColors[this.rowCounts[0] + 1] = this.magentaColor;
                    this.rowColors[this.rowCounts[0] + 2] = this.yellowColor;
                    this.rowColors[this.rowCounts[0] + 3] = this.downColor;
                    // In signal mode the average columns show the down trend, up trend and entry
                    // price from signalData, with their own colors.
                    if (appContext.scaleDigits == 1) {
                        this.tableData[0][this.rowCounts[0]] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[2][2]) - 1 ? "下趋" : "";
                        this.tableData[0][this.rowCounts[0] + 1] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[2][3]) - 1 ? "上趋" : "";
                        this.tableData[0][this.rowCounts[0] + 2] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[2][4]) - 1 ? "参考介入" : "";
                        this.tableData[0][this.rowCounts[0] + 3] = "";
                        this.tableData[1][this.rowCounts[0]] = !this.tableData[0][this.rowCounts[0]].equals("") ? AppUtil.formatDecimal(this.signalData.downTrend[this.cursorRow - this.startIndex], this.scaleDigits, this.decimalPlaces) : "";
                        this.tableData[1][this.rowCounts[0] + 1] = !this.tableData[0][this.rowCounts[0] + 1].equals("") ? AppUtil.formatDecimal(this.signalData.upTrend[this.cursorRow - this.startIndex], this.scaleDigits, this.decimalPlaces) : "";
                        this.tableData[1][this.rowCounts[0] + 2] = !this.tableData[0][this.rowCounts[0] + 2].equals("") ? AppUtil.formatDecimal(this.signalData.entryPrice[this.cursorRow - this.startIndex], this.scaleDigits, this.decimalPlaces) : "";
                        this.tableData[1][this.rowCounts[0] + 3] = !this.tableData[0][this.rowCounts[0] + 3].equals("") ? "" : "";
                        this.rowColors[this.rowCounts[0]] = this.whiteColor;
                        this.rowColors[this.rowCounts[0] + 1] = this.gridColor;
                        this.rowColors[this.rowCounts[0] + 2] = this.textColor;
                        this.rowColors[this.rowCounts[0] + 3] = this.downColor;
                    }

                    // column is the first indicator column. Its three headers are cleared first,
                    // so switching to an indicator with fewer values leaves no stale headers.
                    int base = this.rowCounts[0];
                    int column = this.rowCounts[1] + base;
                    this.tableData[0][column] = "";
                    this.tableData[0][column + 1] = "";
                    this.tableData[0][column + 2] = "";
                    this.tableData[1][column] = "";
                    // Percent view shows only the bar's percent in the indicator columns.
                    if (this.mapTable && this.percentView) {
                        this.tableData[0][column] = " ";
                        this.tableData[1][column] = this.priceData.percents[this.cursorRow] + "%";
                        this.rowColors[column + 1] = this.axisColor;
                        this.rowColors[column] = this.axisColor;
                    } else {
                        switch (this.selectedIndex) {
                            // Volume (3): the volume, then its two averages. Their headers come
                            // from row 3 of the table and appear once enough bars exist.
                            case 3:
                                this.tableData[0][column] = this.cursorRow >= 0 ? appContext.gridData[this.selectedIndex][1] : "";
                                if (!this.tableData[0][column].equals("")) {
                                    this.tableData[1][column] = AppUtil.formatVolume(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex], 0, 2);
                                    this.rowColors[column] = this.priceData.closes[this.cursorRow] >= previousClose ? this.gridColor : this.downColor;
                                }

                                this.tableData[0][column + 1] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][2]) - 1 ? appContext.gridData[this.selectedIndex][2] : "";
                                if (!this.tableData[0][column + 1].equals("")) {
                                    this.tableData[1][column + 1] = AppUtil.formatVolume(this.currentBuffer.secondSeries[this.cursorRow - this.startIndex], 0, 2);
                                    this.rowColors[column + 1] = this.magentaColor;
                                }

                                this.tableData[0][column + 2] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][3]) - 1 ? appContext.gridData[this.selectedIndex][3] : "";
                                if (!this.tableData[0][column + 2].equals("")) {
                                    this.tableData[1][column + 2] = AppUtil.formatVolume(this.currentBuffer.thirdSeries[this.cursorRow - this.startIndex], 0, 2);
                                    this.rowColors[column + 2] = this.yellowColor;
                                }
                                break;
                            // MACD (4): histogram, DIF and DEA, read from the first, third and
                            // second series of fillEmaSeries.
                            case 4:
                                this.tableData[0][column] = "MACD" + this.formatParams(this.selectedIndex);
                                if (this.cursorRow >= 1) {
                                    this.tableData[1][column] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column] = this.currentBuffer.firstSeries[this.cursorRow - this.startIndex] >= 0L ? AppUtil.upColor : this.downColor;
                                }

                                this.tableData[0][column + 1] = this.cursorRow >= 1 ? "DIF" : "";
                                if (!this.tableData[0][column + 1].equals("")) {
                                    this.tableData[1][column + 1] = AppUtil.formatDecimal(this.currentBuffer.thirdSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column + 1] = this.magentaColor;
                                }

                                this.tableData[0][column + 2] = this.cursorRow >= 1 ? "DEA" : "";
                                if (!this.tableData[0][column + 2].equals("")) {
                                    this.tableData[1][column + 2] = AppUtil.formatDecimal(this.currentBuffer.secondSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column + 2] = this.yellowColor;
                                }
                                break;
                            // Stochastic (5), RSI (6), WR (7) and PSY (8) are stored as fractions
                            // of 10^scaleDigits; multiplying by 100 shows them as percentages.
                            case 5:
                                this.tableData[0][column] = "KDJ" + this.formatParams(this.selectedIndex);
                                if (this.cursorRow >= 1) {
                                    this.tableData[0][column] = this.tableData[0][column] + " K";
                                    this.tableData[1][column] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex] * 100L, this.scaleDigits, 2);
                                    this.rowColors[column] = this.yellowColor;
                                }

                                this.tableData[0][column + 1] = this.cursorRow >= 1 ? "D" : "";
                                if (!this.tableData[0][column + 1].equals("")) {
                                    this.tableData[1][column + 1] = AppUtil.formatDecimal(this.currentBuffer.secondSeries[this.cursorRow - this.startIndex] * 100L, this.scaleDigits, 2);
                                    this.rowColors[column + 1] = this.magentaColor;
                                }

                                this.tableData[0][column + 2] = this.cursorRow >= 1 ? "J" : "";
                                if (!this.tableData[0][column + 2].equals("")) {
                                    this.tableData[1][column + 2] = AppUtil.formatDecimal(this.currentBuffer.thirdSeries[this.cursorRow - this.startIndex] * 100L, this.scaleDigits, 2);
                                    this.rowColors[column + 2] = this.greenColor;
                                }
                                break;
                            case 6:
                                this.tableData[0][column] = "RSI" + this.formatParams(this.selectedIndex);
                                if (this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][2]) - 1) {
                                    this.tableData[0][column] = this.tableData[0][column] + " RSI" + appContext.gridData[this.selectedIndex][2];
                                    this.tableData[1][column] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex] * 100L, this.scaleDigits, 2);
                                    this.rowColors[column] = this.yellowColor;
                                }

                                this.tableData[0][column + 1] = this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][3]) - 1 ? "RSI" + appContext.gridData[this.selectedIndex][3] : "";
                                if (!this.tableData[0][column + 1].equals("")) {
                                    this.tableData[1][column + 1] = AppUtil.formatDecimal(this.currentBuffer.secondSeries[this.cursorRow - this.startIndex] * 100L, this.scaleDigits, 2);
                                    this.rowColors[column + 1] = this.magentaColor;
                                }
                                break;
                            case 7:
                                this.tableData[0][column] = "WR" + this.formatParams(this.selectedIndex);
                                if (this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][2]) - 1) {
                                    this.tableData[1][column] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex] * 100L, this.scaleDigits, 2);
                                    this.rowColors[column] = this.yellowColor;
                                }
                                break;
                            case 8:
                                this.tableData[0][column] = "PSY" + this.formatParams(this.selectedIndex);
                                if (this.cursorRow >= 1) {
                                    this.tableData[1][column] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex] * 100L, this.scaleDigits, 2);
                                    this.rowColors[column] = this.yellowColor;
                                }
                                break;
                            case 9:
                                // BOLL (9): the values appear only once cursorRow reaches the
                                // period, one bar after the MID header appears.
                                this.tableData[0][column] = "BOLL" + this.formatParams(this.selectedIndex) + (this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][2]) - 1 ? " MID" : "");
                                if (this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][2])) {
                                    this.tableData[1][column] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column] = this.yellowColor;
                                    this.tableData[0][column + 1] = "UP";
                                    this.tableData[1][column + 1] = AppUtil.formatDecimal(this.currentBuffer.secondSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column + 1] = this.magentaColor;
                                    this.tableData[0][column + 2] = "LOW";
                                    this.tableData[1][column + 2] = AppUtil.formatDecimal(this.currentBuffer.thirdSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column + 2] = this.whiteColor;
                                }
                                break;
                            case 10:
                                this.tableData[0][column] = "CCI" + this.formatParams(this.selectedIndex);
                                if (this.cursorRow >= AppUtil.parseInt(appContext.gridData[this.selectedIndex][2]) - 1) {
                                    this.tableData[1][column] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column] = this.yellowColor;
                                }
                                break;
                            // Flow (11): a fixed header, then the main and retail flow values.
                            case 11:
                                this.tableData[0][column] = "资金指数";
                                this.rowColors[column] = this.textColor;
                                this.tableData[0][column + 1] = this.cursorRow >= 1 ? "主力" : "";
                                if (!this.tableData[0][column + 1].equals("")) {
                                    this.tableData[1][column + 1] = AppUtil.formatDecimal(this.currentBuffer.firstSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column + 1] = this.gridColor;
                                }

                                this.tableData[0][column + 2] = this.cursorRow >= 1 ? "散户" : "";
                                if (!this.tableData[0][column + 2].equals("")) {
                                    this.tableData[1][column + 2] = AppUtil.formatDecimal(this.currentBuffer.secondSeries[this.cursorRow - this.startIndex], this.scaleDigits, 2);
                                    this.rowColors[column + 2] = this.whiteColor;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log("error", Logger.stackTrace(e));
            }
        }
    }

    /**
     * Hit-tests a tap on page 1606 against the note markers, scanning a clone of hitAreas. The
     * first slot whose date text equals the bar's date and whose x range holds the tap wins. A hit
     * stores that date in PARAM_DATE and tells dataLoader to load without appending.
     */
    private void drawIndicatorFrame(int x, int y, int row) {
        PageSlot slot = null;
        Vector areas = (Vector) this.hitAreas.clone();
        boolean hit = false;

        for (int index = 0; index < areas.size(); ++index) {
            slot = (PageSlot) areas.elementAt(index);
            if (slot.date.equals((new StringBuilder(String.valueOf(this.priceData.dates[row]))).toString()) && x >= slot.bounds.left && x <= slot.bounds.right) {
                hit = true;
                break;
            }
        }

        if (hit) {
            if (slot != null) {
                AppUtil.setParam("PARAM_DATE", slot.date);
            }

            this.dataLoader.onEnabled(false);
        }
    }

    /**
     * Raises maxAbsValue to the absolute value when it is larger.
     */
    private void trackMaxAbs(long value) {
        long absolute = Math.abs(value);
        if (this.maxAbsValue < absolute) {
            this.maxAbsValue = absolute;
        }
    }

    /**
     * Draws the same candles as drawBarSeries, plus signal-mode decorations from signalData for
     * each bar. These are red, blue and dark gradient bands inside the body, up or down arrows,
     * buy or sell values, and a star at the low of the last bar. Decorations appear only when
     * appContext.scaleDigits is 1, which drawChart also requires before calling this.
     */
    private void drawBarSeriesWithSignals(CanvasPainter painter, Bounds rect, TickBuffer buffer, int[] xs, long range, int start, int barWidth, int riseColor, int fallColor) {
        if (buffer != null && range != 0L) {
            int powerIndex = this.levelOf(rect.height(), range) + this.scaleDigits;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            int bottom = rect.top + rect.height();
            int halfWidth;
            if (barWidth == 1) {
                halfWidth = 0;
            } else {
                halfWidth = barWidth / 2;
            }

            this.resetCanvas();
            if (this.pageInfo.pageId == 1606) {
                this.hitAreas.clear();
            }

            for (int index = start; index < xs.length + start; ++index) {
                int openY = (int) (bottom - pixelRange * (buffer.opens[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int highY = (int) (bottom - pixelRange * (buffer.highs[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int lowY = (int) (bottom - pixelRange * (buffer.lows[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int closeY = (int) (bottom - pixelRange * (buffer.closes[index - start] - this.lowValue) / AppUtil.powersOfTen[powerIndex]);
                int x = xs[index - start];
                if (this.mapTable) {
                    painter.setColor(this.priceData.barColors[index]);
                }

                if (buffer.closes[index - start] > buffer.opens[index - start]) {
                    int bodyHeight;
                    if (openY - closeY < 2) {
                        bodyHeight = 2;
                        --closeY;
                    } else {
                        bodyHeight = openY - closeY;
                    }

                    if (!this.mapTable) {
                        painter.setColor(riseColor);
                    }

                    painter.drawLine(this.offsetX + x, highY + this.offsetY, this.offsetX + x, this.offsetY + closeY);
                    painter.drawLine(this.offsetX + x, this.offsetY + openY - 1, this.offsetX + x, this.offsetY + lowY);
                    painter.drawRect(xs[index - start] - halfWidth + this.offsetX, this.offsetY + closeY, barWidth + 1, bodyHeight);
                    // Each band is six nested rectangles in steps of color. Step k is inset k/20
                    // of the width and is k/10 narrower, so steps 2..6 are centered. With a band
                    // width of 20, step 2 spans 2..18 and step 6 spans 6..14.
                    int bandX = xs[index - start] - halfWidth + this.offsetX;
                    int bandWidth = barWidth + 1;
                    if (appContext.scaleDigits == 1) {
                        if (this.signalData != null && this.signalData.redBand != null && this.signalData.redBand[index - start] > 0L) {
                            // On a rising body the red and dark bands fill the lower half, up from
                            // the open, and the blue band fills the upper half, down from the
                            // close.
                            int bandY = this.offsetY + openY - 1 - bodyHeight / 2;
                            painter.setColor(this.rgb(255, 51, 0));
                            painter.fillRect(bandX, bandY, bandWidth - bandWidth / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 102, 0));
                            painter.fillRect(bandWidth * 2 / 20 + bandX, bandY, bandWidth - bandWidth * 2 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 153, 0));
                            painter.fillRect(bandWidth * 3 / 20 + bandX, bandY, bandWidth - bandWidth * 3 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 187, 0));
                            painter.fillRect(bandWidth * 4 / 20 + bandX, bandY, bandWidth - bandWidth * 4 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 221, 0));
                            painter.fillRect(bandWidth * 5 / 20 + bandX, bandY, bandWidth - bandWidth * 5 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 255, 0));
                            painter.fillRect(bandWidth * 6 / 20 + bandX, bandY, bandWidth - bandWidth * 6 / 10, bodyHeight / 2);
                        }

                        if (this.signalData != null && this.signalData.blueBand != null && this.signalData.blueBand[index - start] > 0L) {
                            int bandY = this.offsetY + closeY;
                            painter.setColor(this.rgb(0, 68, 255));
                            painter.fillRect(bandX, bandY, bandWidth - bandWidth / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 119, 255));
                            painter.fillRect(bandWidth * 2 / 20 + bandX, bandY, bandWidth - bandWidth * 2 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(17, 153, 255));
                            painter.fillRect(bandWidth * 3 / 20 + bandX, bandY, bandWidth - bandWidth * 3 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(34, 187, 255));
                            painter.fillRect(bandWidth * 4 / 20 + bandX, bandY, bandWidth - bandWidth * 4 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(51, 221, 255));
                            painter.fillRect(bandWidth * 5 / 20 + bandX, bandY, bandWidth - bandWidth * 5 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(51, 255, 255));
                            painter.fillRect(bandWidth * 6 / 20 + bandX, bandY, bandWidth - bandWidth * 6 / 10, bodyHeight / 2);
                        }

                        if (this.signalData != null && this.signalData.darkBand != null && this.signalData.darkBand[index - start] > 0L) {
                            int bandY = this.offsetY + openY - 1 - bodyHeight / 2;
                            painter.setColor(this.rgb(0, 0, 85));
                            painter.fillRect(bandX, bandY, bandWidth - bandWidth / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 119));
                            painter.fillRect(bandWidth * 2 / 20 + bandX, bandY, bandWidth - bandWidth * 2 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 153));
                            painter.fillRect(bandWidth * 3 / 20 + bandX, bandY, bandWidth - bandWidth * 3 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 187));
                            painter.fillRect(bandWidth * 4 / 20 + bandX, bandY, bandWidth - bandWidth * 4 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 221));
                            painter.fillRect(bandWidth * 5 / 20 + bandX, bandY, bandWidth - bandWidth * 5 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 255));
                            painter.fillRect(bandWidth * 6 / 20 + bandX, bandY, bandWidth - bandWidth * 6 / 10, bodyHeight / 2);
                        }

                        // The up arrow is centered on the bar near the body bottom (the open).
                        if (this.signalData != null && this.signalData.upArrow != null && this.signalData.upArrow[index - start] > 0L) {
                            painter.setColor(this.rgb(255, 25, 0));
                            painter.drawText("↑", this.offsetX + x - this.measureText("↑") / 2.0F, this.offsetY + openY - 1 + 5);
                        }

                        // The buy value is drawn centered on the bar, half a body below the
                        // arrow's position.
                        if (this.signalData != null && this.signalData.buyFlag != null && this.signalData.buyFlag[index - start] > 0L && this.signalData != null && this.signalData.buyValue != null) {
                            painter.setColor(this.rgb(255, 25, 0));
                            String text = AppUtil.formatDecimal(this.signalData.buyValue[index - start], this.scaleDigits, 2);
                            float textX = this.offsetX + x - this.measureText(AppUtil.formatDecimal(this.signalData.buyValue[index - start], this.scaleDigits, 2)) / 2.0F;
                            int textY = openY + this.offsetY - 1 + 5;
                            painter.drawText(text, textX, bodyHeight / 2 + textY);
                        }
                    }
                } else {
                    int bodyHeight;
                    if (closeY - openY < 2) {
                        bodyHeight = 2;
                        --openY;
                    } else {
                        bodyHeight = closeY - openY;
                    }

                    if (!this.mapTable) {
                        if (buffer.closes[index - start] == buffer.opens[index - start]) {
                            if (index - start > 1) {
                                if (buffer.closes[index - start] > buffer.closes[index - start - 1]) {
                                    painter.setColor(riseColor);
                                } else if (buffer.closes[index - start] < buffer.closes[index - start - 1]) {
                                    painter.setColor(fallColor);
                                } else {
                                    painter.setColor(this.axisColor);
                                }
                            } else {
                                painter.setColor(this.axisColor);
                            }
                        } else {
                            painter.setColor(fallColor);
                        }
                    }

                    painter.drawLine(this.offsetX + x, this.offsetY + highY, this.offsetX + x, this.offsetY + lowY);
                    painter.fillRect(xs[index - start] - halfWidth + this.offsetX - 1, this.offsetY + openY, barWidth + 1, bodyHeight);
                    int bandX = xs[index - start] - halfWidth + this.offsetX;
                    int bandWidth = barWidth + 1;
                    if (appContext.scaleDigits == 1) {
                        // On a falling body the placement flips: red and dark start at the top
                        // (the open), and blue fills the lower half above the close.
                        if (this.signalData != null && this.signalData.redBand != null && this.signalData.redBand[index - start] > 0L) {
                            int bandY = this.offsetY + openY - 1;
                            painter.setColor(this.rgb(255, 51, 0));
                            painter.fillRect(bandX, bandY, bandWidth - bandWidth / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 102, 0));
                            painter.fillRect(bandWidth * 2 / 20 + bandX, bandY, bandWidth - bandWidth * 2 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 153, 0));
                            painter.fillRect(bandWidth * 3 / 20 + bandX, bandY, bandWidth - bandWidth * 3 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 187, 0));
                            painter.fillRect(bandWidth * 4 / 20 + bandX, bandY, bandWidth - bandWidth * 4 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 221, 0));
                            painter.fillRect(bandWidth * 5 / 20 + bandX, bandY, bandWidth - bandWidth * 5 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(255, 255, 0));
                            painter.fillRect(bandWidth * 6 / 20 + bandX, bandY, bandWidth - bandWidth * 6 / 10, bodyHeight / 2);
                        }

                        if (this.signalData != null && this.signalData.blueBand != null && this.signalData.blueBand[index - start] > 0L) {
                            int bandY = this.offsetY + closeY - bodyHeight / 2;
                            painter.setColor(this.rgb(0, 68, 255));
                            painter.fillRect(bandX, bandY, bandWidth - bandWidth / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 119, 255));
                            painter.fillRect(bandWidth * 2 / 20 + bandX, bandY, bandWidth - bandWidth * 2 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(17, 153, 255));
                            painter.fillRect(bandWidth * 3 / 20 + bandX, bandY, bandWidth - bandWidth * 3 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(34, 187, 255));
                            painter.fillRect(bandWidth * 4 / 20 + bandX, bandY, bandWidth - bandWidth * 4 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(51, 221, 255));
                            painter.fillRect(bandWidth * 5 / 20 + bandX, bandY, bandWidth - bandWidth * 5 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(51, 255, 255));
                            painter.fillRect(bandWidth * 6 / 20 + bandX, bandY, bandWidth - bandWidth * 6 / 10, bodyHeight / 2);
                        }

                        if (this.signalData != null && this.signalData.darkBand != null && this.signalData.darkBand[index - start] > 0L) {
                            int bandY = this.offsetY + openY - 1;
                            painter.setColor(this.rgb(0, 0, 85));
                            painter.fillRect(bandX, bandY, bandWidth - bandWidth / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 119));
                            painter.fillRect(bandWidth * 2 / 20 + bandX, bandY, bandWidth - bandWidth * 2 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 153));
                            painter.fillRect(bandWidth * 3 / 20 + bandX, bandY, bandWidth - bandWidth * 3 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 187));
                            painter.fillRect(bandWidth * 4 / 20 + bandX, bandY, bandWidth - bandWidth * 4 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 221));
                            painter.fillRect(bandWidth * 5 / 20 + bandX, bandY, bandWidth - bandWidth * 5 / 10, bodyHeight / 2);
                            painter.setColor(this.rgb(0, 0, 255));
                            painter.fillRect(bandWidth * 6 / 20 + bandX, bandY, bandWidth - bandWidth * 6 / 10, bodyHeight / 2);
                        }

                        // The down arrow and the sell value are placed from the high instead of
                        // the body.
                        if (this.signalData != null && this.signalData.downArrow != null && this.signalData.downArrow[index - start] > 0L) {
                            painter.setColor(this.rgb(0, 255, 0));
                            painter.drawText("↓", this.offsetX + x - this.measureText("↑") / 2.0F, highY - bodyHeight / 2 + 5);
                        }

                        if (this.signalData != null && this.signalData.sellFlag != null && this.signalData.sellFlag[index - start] > 0L && this.signalData != null && this.signalData.sellValue != null) {
                            painter.setColor(this.rgb(0, 255, 0));
                            painter.drawText(AppUtil.formatDecimal(this.signalData.sellValue[index - start], this.scaleDigits, 2), this.offsetX + x - this.measureText(AppUtil.formatDecimal(this.signalData.sellValue[index - start], this.scaleDigits, 2)) / 2.0F, highY + this.offsetY - 1 - bodyHeight + 10);
                        }
                    }
                }

                // Only the last bar of the window gets a star: hollow when the last openStar is
                // set, solid when the last solidStar is set, otherwise an empty string.
                if (appContext.scaleDigits == 1 && index == xs.length + start - 1) {
                    painter.setColor(riseColor);
                    String star = "";
                    if (this.signalData != null && this.signalData.openStar != null && this.signalData.openStar[this.signalData.openStar.length - 1] > 0L) {
                        star = "☆";
                    } else if (this.signalData != null && this.signalData.solidStar != null && this.signalData.solidStar[this.signalData.solidStar.length - 1] > 0L) {
                        star = "★";
                    }

                    painter.drawText(star, this.offsetX + x - this.measureText(star) / 2.0F, this.offsetY + lowY);
                }

                this.addNoteMarkers(painter, index, x, bottom, pixelRange, powerIndex, barWidth);
            }
        }
    }

    /**
     * Computes MACD from the params (fast, slow, signal): DIF is the fast EMA minus the slow EMA
     * of the close, DEA is the EMA of DIF, and the histogram is 2 * (DIF - DEA). It runs from bar
     * 0 so the EMAs are warmed up, but stores count values only from bar start: DIF in the third
     * series, DEA in the second, the histogram in the first. Without exactly three params nothing
     * is filled.
     */
    private void fillEmaSeries(TechChartBars quotes, int start, int count, int[] params) {
        if (quotes != null && params != null && params.length == 3) {
            long fast = 0L;
            long signal = 0L;
            long slow = 0L;
            int out = 0;

            for (int index = 0; index < pendingCount; ++index) {
                if (index > 0) {
                    fast = this.emaStep(quotes.closes[index], params[0], fast);
                    slow = this.emaStep(quotes.closes[index], params[1], slow);
                    signal = this.emaStep(fast - slow, params[2], signal);
                } else {
                    // Bar 0 seeds each EMA with its own input, so both EMAs start at the first
                    // close, and DIF and DEA start at 0.
                    fast = this.emaStep(quotes.closes[index], params[0], quotes.closes[index]);
                    slow = this.emaStep(quotes.closes[index], params[1], quotes.closes[index]);
                    signal = this.emaStep(fast - slow, params[2], fast - slow);
                }

                if (index >= start) {
                    this.currentBuffer.thirdSeries[out] = fast - slow;
                    this.currentBuffer.secondSeries[out] = signal;
                    this.currentBuffer.firstSeries[out] = 2L * (this.currentBuffer.thirdSeries[out] - this.currentBuffer.secondSeries[out]);
                    ++out;
                    if (out >= count) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Copies volumes into the first series with their bar heights (0 at the bottom, startTime at
     * the top). It then adds moving averages of volume for the first two used parameters in table
     * row 3, in the second and third series and their y arrays. The averages follow the same
     * warm-up and slot rules as fillMaLines. Columns 2..4 are read, so row 3 needs at least five
     * cells.
     */
    private void fillVolumeMas(TechChartBars quotes, Bounds rect, int start, int count, long range) {
        if (range != 0L && quotes != null) {
            int powerIndex = this.levelOf(rect.height(), range) + this.scaleDigits;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            int bottom = rect.top + rect.height();
            int out = 0;

            for (int index = start; index < start + count; ++index) {
                this.currentBuffer.firstSeries[out] = quotes.volumes[index];
                this.displayCoords.volumeY[out] = (int) (bottom - pixelRange * quotes.volumes[index] / AppUtil.powersOfTen[powerIndex]);
                ++out;
            }

            int lineIndex = 1;

            for (int col = 2; col <= 4; ++col) {
                if (!appContext.gridData[3][col].equals("-1")) {
                    int period = AppUtil.parseInt(appContext.gridData[3][col]);
                    long sum = 0L;
                    int lineOut = 0;
                    int seen = 0;

                    for (int index = start - period >= 0 ? start - (period - 1) : 0; index < start + count; ++index) {
                        ++seen;
                        sum += quotes.volumes[index];
                        long average;
                        // A period of 0 or less only passes through the warm-up branch and never
                        // produces an average.
                        if (seen == period && period > 0) {
                            average = sum / period;
                        } else {
                            if (seen <= period || period <= 0) {
                                lineOut = index + start < period - 1 ? lineOut + 1 : lineOut;
                                continue;
                            }

                            sum -= quotes.volumes[index - period];
                            average = sum / period;
                        }

                        int y = (int) (bottom - pixelRange * average / AppUtil.powersOfTen[powerIndex]);
                        switch (lineIndex) {
                            case 1:
                                this.currentBuffer.secondSeries[lineOut] = average;
                                this.displayCoords.firstVolumeAverageY[lineOut] = y;
                                break;
                            case 2:
                                this.currentBuffer.thirdSeries[lineOut] = average;
                                this.displayCoords.secondVolumeAverageY[lineOut] = y;
                                break;
                            default:
                                break;
                        }

                        ++lineOut;
                    }

                    ++lineIndex;
                }
            }
        }
    }

    /**
     * Computes stochastic K, D and J from bar 0 and stores them from bar start. RSV places the
     * close between the lowest low and highest high of the last params[0] bars (fewer near bar 0),
     * as a fraction of 10^scaleDigits. K smooths RSV over params[1], D smooths K over params[2],
     * each with weight 1, and J = 3K - 2D. With params 9, 3, 3, RSV 100 and previous K 50 give K =
     * (100 + 100) / 3 = 66.
     */
    private void fillMacdSeries(TechChartBars quotes, int start, int count, int[] params) {
        if (quotes != null) {
            long k = 0L;
            long lowest = 0L;
            long highest = 0L;
            long d = 0L;
            int out = 0;

            for (int index = 0; index < pendingCount; ++index) {
                long j;
                if (index != 0) {
                    // Until a full window exists, every bar from 0 is scanned; after that the
                    // trailing params[0] bars are. Both rescan the window on each bar.
                    if (index <= params[0] - 1) {
                        for (int back = 0; back <= index; ++back) {
                            if (back == 0) {
                                highest = quotes.highs[back];
                                lowest = quotes.lows[back];
                            } else {
                                if (highest < quotes.highs[back]) {
                                    highest = quotes.highs[back];
                                }

                                if (lowest > quotes.lows[back]) {
                                    lowest = quotes.lows[back];
                                }
                            }
                        }
                    } else {
                        for (int back = index + 1 - params[0]; back <= index; ++back) {
                            if (back == index + 1 - params[0]) {
                                highest = quotes.highs[back];
                                lowest = quotes.lows[back];
                            } else {
                                if (highest < quotes.highs[back]) {
                                    highest = quotes.highs[back];
                                }

                                if (lowest > quotes.lows[back]) {
                                    lowest = quotes.lows[back];
                                }
                            }
                        }
                    }

                    // A window whose high equals its low gives RSV 0 instead of dividing by zero.
                    k = this.smoothStep(highest != lowest ? (quotes.closes[index] - lowest) * AppUtil.powersOfTen[this.scaleDigits] / (highest - lowest) : 0L, params[1], 1L, k);
                    d = this.smoothStep(k, params[2], 1L, d);
                    j = 3L * k - 2L * d;
                } else {
                    // Bar 0 uses its own high and low, and seeds K and D from 0.
                    k = this.smoothStep(quotes.highs[index] != quotes.lows[index] ? (quotes.closes[index] - quotes.lows[index]) * AppUtil.powersOfTen[this.scaleDigits] / (quotes.highs[index] - quotes.lows[index]) : 0L, params[1], 1L, 0L);
                    d = this.smoothStep(k, params[2], 1L, 0L);
                    j = 3L * k - 2L * d;
                }

                if (index >= start) {
                    this.currentBuffer.firstSeries[out] = k;
                    this.currentBuffer.secondSeries[out] = d;
                    this.currentBuffer.thirdSeries[out] = j;
                    ++out;
                    if (out >= count) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Computes two RSI lines with periods params[0] and params[1] from bar 0, storing them from
     * bar start in the first and second series. Up to the period, gains and losses are summed and
     * the line is 0. At the period, the first value comes from those sums. After it, each average
     * is smoothed as (average * (n - 1) + move) / n, kept ten times larger so integer division
     * keeps a digit.
     */
    private void fillRsiSeries(TechChartBars quotes, int start, int count, int[] params) {
        if (quotes != null) {
            // scale is ten times 10^scaleDigits, and adding 5 before dividing by 10 rounds to the
            // nearest unit. With scaleDigits 2, gains 30 and losses 10: (1000 * 30 / 40 + 5) / 10
            // = 75, that is 0.75 of 10^2.
            int scale = (int) AppUtil.powersOfTen[this.scaleDigits + 1];
            int out = 0;
            long gainSum1 = 0L;
            long lossSum1 = 0L;
            long gainSum2 = 0L;
            long lossSum2 = 0L;
            long averageGain1 = 0L;
            long averageLoss1 = 0L;
            long averageGain2 = 0L;
            long averageLoss2 = 0L;

            for (int index = 0; index < pendingCount; ++index) {
                if (index == 0) {
                    this.currentBuffer.firstSeries[out] = 0L;
                    this.currentBuffer.secondSeries[out] = 0L;
                } else {
                    if (index < params[0]) {
                        if (quotes.closes[index] > quotes.closes[index - 1]) {
                            gainSum1 += quotes.closes[index] - quotes.closes[index - 1];
                        } else if (quotes.closes[index] < quotes.closes[index - 1]) {
                            lossSum1 += quotes.closes[index - 1] - quotes.closes[index];
                        }

                        this.currentBuffer.firstSeries[out] = 0L;
                    } else if (index == params[0]) {
                        if (quotes.closes[index] > quotes.closes[index - 1]) {
                            gainSum1 += quotes.closes[index] - quotes.closes[index - 1];
                        } else if (quotes.closes[index] < quotes.closes[index - 1]) {
                            lossSum1 += quotes.closes[index - 1] - quotes.closes[index];
                        }

                        averageGain1 = 10L * gainSum1 / params[0];
                        averageLoss1 = 10L * lossSum1 / params[0];
                        // No movement at all over the period gives 0 instead of dividing by zero.
                        if (averageGain1 + averageLoss1 != 0L) {
                            this.currentBuffer.firstSeries[out] = (scale * gainSum1 / (gainSum1 + lossSum1) + 5L) / 10L;
                        } else {
                            this.currentBuffer.firstSeries[out] = 0L;
                        }
                    } else {
                        long gainTotal;
                        long lossTotal;
                        if (quotes.closes[index] > quotes.closes[index - 1]) {
                            gainTotal = averageGain1 * (params[0] - 1) + (quotes.closes[index] - quotes.closes[index - 1]) * 10L;
                            lossTotal = averageLoss1 * (params[0] - 1);
                        } else if (quotes.closes[index] < quotes.closes[index - 1]) {
                            gainTotal = averageGain1 * (params[0] - 1);
                            lossTotal = averageLoss1 * (params[0] - 1) + (quotes.closes[index - 1] - quotes.closes[index]) * 10L;
                        } else {
                            gainTotal = averageGain1 * (params[0] - 1);
                            lossTotal = averageLoss1 * (params[0] - 1);
                        }

                        averageGain1 = gainTotal / params[0];
                        averageLoss1 = lossTotal / params[0];
                        if (averageGain1 + averageLoss1 != 0L) {
                            this.currentBuffer.firstSeries[out] = (scale * averageGain1 / (averageGain1 + averageLoss1) + 5L) / 10L;
                        } else {
                            this.currentBuffer.firstSeries[out] = 0L;
                        }
                    }

                    if (index < params[1]) {
                        if (quotes.closes[index] > quotes.closes[index - 1]) {
                            gainSum2 += quotes.closes[index] - quotes.closes[index - 1];
                        } else if (quotes.closes[index] < quotes.closes[index - 1]) {
                            lossSum2 += quotes.closes[index - 1] - quotes.closes[index];
                        }

                        this.currentBuffer.secondSeries[out] = 0L;
                    } else if (index == params[1]) {
                        if (quotes.closes[index] > quotes.closes[index - 1]) {
                            gainSum2 += quotes.closes[index] - quotes.closes[index - 1];
                        } else if (quotes.closes[index] < quotes.closes[index - 1]) {
                            lossSum2 += quotes.closes[index - 1] - quotes.closes[index];
                        }

                        averageGain2 = 10L * gainSum2 / params[1];
                        averageLoss2 = 10L * lossSum2 / params[1];
                        if (averageGain2 + averageLoss2 != 0L) {
                            this.currentBuffer.secondSeries[out] = (scale * gainSum2 / (gainSum2 + lossSum2) + 5L) / 10L;
                        } else {
                            this.currentBuffer.secondSeries[out] = 0L;
                        }
                    } else {
                        long gainTotal;
                        long lossTotal;
                        if (quotes.closes[index] > quotes.closes[index - 1]) {
                            gainTotal = averageGain2 * (params[1] - 1) + (quotes.closes[index] - quotes.closes[index - 1]) * 10L;
                            lossTotal = averageLoss2 * (params[1] - 1);
                        } else if (quotes.closes[index] < quotes.closes[index - 1]) {
                            gainTotal = averageGain2 * (params[1] - 1);
                            lossTotal = averageLoss2 * (params[1] - 1) + (quotes.closes[index - 1] - quotes.closes[index]) * 10L;
                        } else {
                            gainTotal = averageGain2 * (params[1] - 1);
                            lossTotal = averageLoss2 * (params[1] - 1);
                        }

                        averageGain2 = gainTotal / params[1];
                        averageLoss2 = lossTotal / params[1];
                        if (averageGain2 + averageLoss2 != 0L) {
                            this.currentBuffer.secondSeries[out] = (scale * averageGain2 / (averageGain2 + averageLoss2) + 5L) / 10L;
                        } else {
                            this.currentBuffer.secondSeries[out] = 0L;
                        }
                    }
                }

                // Before start every value lands in slot 0 and is overwritten. Slots advance only
                // once index reaches start, so slot 0 ends up holding bar start.
                if (index >= start) {
                    ++out;
                    if (out >= count) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Computes Williams %R for period params[0] and stores it from bar start: (highest high -
     * close) * 100 / (highest - lowest) over the last params[0] bars. The result is then scaled by
     * 10^(scaleDigits - 2), making it a fraction of 10^scaleDigits like the other oscillators.
     * With scaleDigits 2 the scale is 1: high 120, low 100 and close 105 give 75. Nothing is
     * filled when scaleDigits is below 2.
     */
    private void fillKdjSeries(TechChartBars quotes, int start, int count, int[] params) {
        if (quotes != null && this.scaleDigits >= 2 && quotes != null) {
            int scale = (int) AppUtil.powersOfTen[this.scaleDigits - 2];
            int out = 0;
            long highest = 0L;
            long lowest = 0L;

            // Only params[0] is read; the loop runs once.
            for (int param = 0; param < 1; ++param) {
                if (params[param] <= 0) {
                    for (int index = 0; index < pendingCount; ++index) {
                        this.currentBuffer.firstSeries[out] = 0L;
                    }
                } else {
                    for (int index = 0; index < pendingCount; ++index) {
                        if (index >= params[param] - 1) {
                            for (int back = index + 1 - params[param]; back <= index; ++back) {
                                if (back == index + 1 - params[param]) {
                                    highest = quotes.highs[back];
                                    lowest = quotes.lows[back];
                                } else {
                                    if (highest < quotes.highs[back]) {
                                        highest = quotes.highs[back];
                                    }

                                    if (lowest > quotes.lows[back]) {
                                        lowest = quotes.lows[back];
                                    }
                                }
                            }

                            // A flat window (highest equal to lowest) gives 0, as do bars before a
                            // full window.
                            if (highest != lowest) {
                                this.currentBuffer.firstSeries[out] = (highest - quotes.closes[index]) * 100L / (highest - lowest);
                            } else {
                                this.currentBuffer.firstSeries[out] = 0L;
                            }
                        } else {
                            this.currentBuffer.firstSeries[out] = 0L;
                        }

                        // The value is scaled only when it is kept. Earlier bars are overwritten
                        // in slot 0 until index reaches start.
                        if (index >= start) {
                            this.currentBuffer.firstSeries[out] *= (long) scale;
                            if (++out >= count) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes PSY, the share of rising closes among the last params[0] bars, as a fraction of
     * 10^scaleDigits, for count bars from start. offset is the bar index of loop step 0, so step
     * "window" lines up with bar start. With params 12 and start 100, offset is 89, and step 11
     * counts rises among bars 89..100 and stores the result for bar 100. When the window would
     * reach before bar 0, early steps average rises over bars 1..index instead.
     */
    private void fillPsySeries(TechChartBars quotes, int start, int count, int[] params) {
        if (quotes != null) {
            int scale = (int) AppUtil.powersOfTen[this.scaleDigits];
            int window = params[0] - 1;
            int out = 0;
            int offset = start - window;

            for (int index = 0; index < window + count && index < pendingCount && out < this.currentBuffer.firstSeries.length; ++index) {
                int rises = 0;
                if (index >= window) {
                    for (int back = index - window; back <= index; ++back) {
                        // A bar counts only if it exists and has a previous bar to compare
                        // against.
                        if (offset + back > 0 && offset + back < quotes.closes.length && quotes.closes[offset + back] > quotes.closes[offset + back - 1]) {
                            ++rises;
                        }
                    }

                    this.currentBuffer.firstSeries[out] = rises * scale / params[0];
                    ++out;
                } else if (offset + index < 0) {
                    if (index == 0) {
                        rises = 1;
                    }

                    for (int back = 1; back <= index; ++back) {
                        if (back < quotes.closes.length && quotes.closes[back] > quotes.closes[back - 1]) {
                            ++rises;
                        }
                    }

                    this.currentBuffer.firstSeries[out] = rises * scale / (index + 1);
                    ++out;
                }
            }
        }
    }

    /**
     * Computes Bollinger bands over params[0] closes with a width of params[1] standard
     * deviations: the mean in the first series, mean plus and minus the width in the second and
     * third. Windows align as in fillPsySeries, so step params[0] - 1 is bar start. For closes 10,
     * 12, 14 with params 3 and 2: mean 12, squares 4 + 0 + 4 = 8, 8 / 3 = 2, and the square root
     * truncates to 1, giving bands 14 and 10.
     */
    private void fillBollSeries(TechChartBars quotes, int start, int count, int[] params) {
        if (quotes != null) {
            int window = params[0] - 1;
            int out = 0;
            int offset = start - window;

            for (int index = 0; index < window + count && index < pendingCount; ++index) {
                if (index >= params[0] - 1) {
                    long sum = 0L;

                    for (int back = index - window; back <= index; ++back) {
                        // Bars outside the stored range are left out of the sum, while the divisor
                        // stays params[0].
                        if (offset + back >= 0 && offset + back < quotes.closes.length) {
                            sum += quotes.closes[offset + back];
                        }
                    }

                    this.currentBuffer.firstSeries[out] = sum / params[0];
                    long squares = 0L;

                    for (int back = index - window; back <= index; ++back) {
                        if (offset + back >= 0 && offset + back < quotes.closes.length) {
                            squares += (quotes.closes[offset + back] - this.currentBuffer.firstSeries[out]) * (quotes.closes[offset + back] - this.currentBuffer.firstSeries[out]);
                        }
                    }

                    long deviation = (long) Math.sqrt(squares / params[0]);
                    this.currentBuffer.secondSeries[out] = this.currentBuffer.firstSeries[out] + params[1] * deviation;
                    this.currentBuffer.thirdSeries[out] = this.currentBuffer.firstSeries[out] - deviation * params[1];
                    ++out;
                } else {
                    // Warm-up steps write zeros into the current slot, and the first full window
                    // then overwrites them.
                    this.currentBuffer.firstSeries[out] = 0L;
                    this.currentBuffer.secondSeries[out] = 0L;
                    this.currentBuffer.thirdSeries[out] = 0L;
                }
            }
        }
    }

    /**
     * Writes StockCode, StartPos and MaxCount onto the request for the signal and flow requests;
     * with no stock code nothing is written. The parameters travel on the request itself, and the
     * method returns null.
     */
    private byte[] addRequestParams(LinkRequest request) {
        if (!AppUtil.isEmpty(this.stockCode6)) {
            try {
                request.clearParams();
                request.setParam("StockCode", this.stockCode6);
                // An append with data already loaded asks for one bar from position 0
                // (getBarSpacing(2) is 1). Otherwise StartPos and pageSize give the range to load,
                // as they also do whenever fromPrevPage is set.
                if (request.isAppend && pendingCount > 0 && !this.fromPrevPage) {
                    request.setParam("StartPos", "0");
                    request.setParam("MaxCount", (new StringBuilder(String.valueOf(this.getBarSpacing(2)))).toString());
                } else {
                    request.setParam("StartPos", (new StringBuilder(String.valueOf(this.startPos))).toString());
                    request.setParam("MaxCount", (new StringBuilder(String.valueOf(this.pageSize))).toString());
                }
            } catch (Exception e) {
                Logger.log("error", Logger.stackTrace(e));
            }
        }

        return null;
    }

    /**
     * Writes the same paging parameters as addRequestParams, plus the period, custom length,
     * direction, adjustment flag, title flags, account mode and market number for the price
     * request. Volume carries bottomOffset for period 8, pageHeight for period 7 and 0 otherwise.
     * The values are also logged.
     */
    private byte[] addDetailedRequestParams(LinkRequest request) {
        if (!AppUtil.isEmpty(this.stockCode6)) {
            try {
                request.clearParams();
                request.setParam("StockCode", this.stockCode6);
                if (request.isAppend && pendingCount > 0 && !this.fromPrevPage) {
                    request.setParam("StartPos", "0");
                    request.setParam("MaxCount", (new StringBuilder(String.valueOf(this.getBarSpacing(2)))).toString());
                } else {
                    request.setParam("StartPos", (new StringBuilder(String.valueOf(this.startPos))).toString());
                    request.setParam("MaxCount", (new StringBuilder(String.valueOf(this.pageSize))).toString());
                }

                request.setParam("StockIndex", (new StringBuilder(String.valueOf(this.indicatorType))).toString());
                String volume = (new StringBuilder(String.valueOf(this.indicatorType == 8 ? appContext.bottomOffset : (this.indicatorType == 7 ? appContext.pageHeight : 0)))).toString();
                request.setParam("Volume", volume);
                request.setParam("Direction", (new StringBuilder(String.valueOf(this.tradeDirection))).toString());
                // klineFuquan switches between 0 and 1 through menu code 10001, which then reloads
                // from scratch.
                request.setParam("BankDirection", (new StringBuilder(String.valueOf(appContext.klineFuquan))).toString());
                request.setParam("level", "");
                request.setParam("title", AppState.config.sendTitle ? "1" : "0");
                request.setParam("yybcode", AppState.config.sendTitle ? "1" : "0");
                request.setParam("AccountIndex", appContext.getModeCode());
                request.setParam("NewMarketNo", (new StringBuilder(String.valueOf(FormBase.stockType))).toString());
                Logger.log("TechCanvas", "StockCode=" + this.stockCode6);
                Logger.log("TechCanvas", "StartPos=" + this.startPos);
                Logger.log("TechCanvas", "MaxCount=" + this.pageSize);
                Logger.log("TechCanvas", "StockIndex=" + this.indicatorType);
                Logger.log("TechCanvas", "volume=" + volume);
                Logger.log("TechCanvas", "Direction=" + this.tradeDirection);
                Logger.log("TechCanvas", "BankDirection=" + appContext.klineFuquan);
                Logger.log("TechCanvas", "Level=2");
                Logger.log("TechCanvas", "title=" + (AppState.config.sendTitle ? "1" : "0"));
                Logger.log("TechCanvas", "yybcode=" + (AppState.config.sendTitle ? "1" : "0"));
            } catch (Exception e) {
                Logger.log("error", Logger.stackTrace(e));
            }
        }

        return null;
    }

    /**
     * Decodes the Base64 Grid of a signal answer into techGrid: MaxCount rows of 34 four-byte BCD
     * fields, 136 bytes per row, in the order read below. Rows are read only when techGrid is
     * null, so new signals are taken only after resetState2 clears it on a full reload. A missing
     * Grid or a read error stops parsing, and the method still returns true.
     */
    private boolean parseGridData(LinkRequest request) {
        int offset = 0;
        int rowCount = request.answerData.getInt("MaxCount");
        byte[] grid = request.answerData.getBytes("Grid");
        if (grid != null) {
            grid = Base64.decode(grid, 0, grid.length, 0);
        }

        // Parsing proceeds only when a Grid field was present, even an empty one.
        if ((grid == null ? -1 : grid.length) >= 0) {
            try {
                int row;
                if (this.techGrid == null) {
                    // The grid is sized to the stored bar count, so a longer answer fails at that
                    // row and the rest is dropped.
                    this.techGrid = new TechGridData(pendingCount);
                    row = 0;
                } else {
                    rowCount = 0;
                    row = 0;
                }

                for (; row < rowCount; ++row) {
                    this.techGrid.dates[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.downTrend[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.upTrend[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.entryPrice[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.upArrow[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.downArrow[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.buyFlag[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.addFlag[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.reduceFlag[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.sellFlag[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.openStar[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.solidStar[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.buyValue[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.addValue[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.reduceValue[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.sellValue[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.redBand[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column18[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column19[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column20[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column21[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column22[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.blueBand[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column24[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column25[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column26[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column27[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column28[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.darkBand[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column30[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column31[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column32[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column33[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.techGrid.column34[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                }
            } catch (Exception e) {
            }
        }

        return true;
    }

    /**
     * Decodes a flow answer like parseGridData: MaxCount rows of date, main flow and retail flow,
     * twelve bytes each, read only into a newly created flowGrid.
     */
    private boolean parseFlowData(LinkRequest request) {
        int offset = 0;
        int rowCount = request.answerData.getInt("MaxCount");
        byte[] grid = request.answerData.getBytes("Grid");
        if (grid != null) {
            grid = Base64.decode(grid, 0, grid.length, 0);
        }

        if ((grid == null ? -1 : grid.length) >= 0) {
            try {
                int row;
                if (this.flowGrid == null) {
                    this.flowGrid = new FlowGridData(pendingCount);
                    row = 0;
                } else {
                    rowCount = 0;
                    row = 0;
                }

                for (; row < rowCount; ++row) {
                    this.flowGrid.dates[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.flowGrid.mainFlow[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    this.flowGrid.retailFlow[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                }
            } catch (Exception e) {
            }
        }

        return true;
    }

    /**
     * Parses a price answer; errorNo is the number of rows, and 0 or less returns false without
     * changing state. A full load resets state and rebuilds priceData. An append merges new rows
     * at the end, dropping the overlap with the last stored bar and consecutive duplicate dates.
     * Extras are then read for the rows written (account values, level-2 columns, Account flags),
     * and reloadChart rebuilds the window. Exceptions are logged and still return true.
     */
    private boolean parseTechData(LinkRequest request) {
        try {
            Logger.log("TechCanvas", "===getTechData().j.errorNo=" + request.errorNo);
            if (request.errorNo <= 0) {
                return false;
            }

            // Only fresh full daily loads are cached, and this happens before the state is reset.
            if (!request.fromCache && !request.isAppend && this.indicatorType == 0) {
                this.onLoaded(request);
            }

            if (!request.isAppend) {
                this.resetState2();
            }

            // A full load returning fewer rows than pageSize - startPos + 1 means the server had
            // no more bars. For example, pageSize 195, startPos 0 and 120 rows set noMoreHistory.
            if (!this.noMoreHistory && !request.isAppend && request.errorNo < this.pageSize - this.startPos + 1) {
                this.noMoreHistory = true;
            }

            AppUtil.setParam("PARAM_DATE_BEGIN", request.answerData.getString("BeginDate"));
            AppUtil.setParam("PARAM_DATE_END", request.answerData.getString("EndDate"));
            byte[] binData = request.answerData.getBytes("BinData");
            // BinData is the title text, a separator, then a Base64 header. Byte 0 holds the
            // decimal places (values above 4 skip the rest) and byte 1 scaleDigits. Offset 2 is a
            // high that can raise endTime, and offset 10 serverTime. After that come two rates at
            // offsets 18 and 22 for network codes, or the unit value and yield at offsets 26 and
            // 30 for refresh codes.
            if ((binData == null ? -1 : binData.length) > 0) {
                int separator = LinkRequest.findSeparator(binData, 0);
                this.stockTitle = (new String(binData, 0, separator)).trim();
                int dataStart = separator + 1;
                byte[] header = Base64.decode(binData, dataStart, binData.length - dataStart, 0);
                if (header.length > 0) {
                    int decimals = request.readBcdInt(header, 0, 1);
                    if (decimals <= 4) {
                        this.decimalPlaces = decimals;
                        this.scaleDigits = request.readBcdInt(header, 1, 1);
                        long high = request.readBcdInt(header, 2, 4);
                        if (this.endTime < high) {
                            this.endTime = high;
                        }

                        request.readBcdInt(header, 6, 4);
                        this.serverTime = request.readBcdInt(header, 10, 8);
                        if (appContext.isRefreshCode(FormBase.stockType)) {
                            appContext.chartState.setUnitValueText(AppUtil.formatDecimal(request.readBcdInt(header, 26, 4), this.scaleDigits, this.decimalPlaces));
                            appContext.chartState.setYieldText(AppUtil.formatDecimal(request.readBcdInt(header, 30, 4), this.scaleDigits, 2) + "%");
                        } else if (appContext.isNetworkCode(FormBase.stockType)) {
                            int firstRate = request.readBcdInt(header, 18, 4);
                            appContext.chartState.setFirstRateText(AppUtil.formatDecimal(firstRate, 2, 2) + "%");
                            appContext.chartState.setFirstRateColor(firstRate > 0 ? AppUtil.upColor : AppUtil.downColor);
                            int secondRate = request.readBcdInt(header, 22, 4);
                            appContext.chartState.setSecondRateText(AppUtil.formatDecimal(secondRate, 2, 2) + "%");
                            appContext.chartState.setSecondRateColor(secondRate > 0 ? AppUtil.upColor : AppUtil.downColor);
                        }
                    }
                }
            }

            int row = 0;
            int firstNew = 0;
            byte[] grid = request.answerData.getBytes("Grid");
            if (grid != null) {
                grid = Base64.decode(grid, 0, grid.length, 0);
            }

            int gridLength = grid == null ? -1 : grid.length;
            int offset = 0;
            if (gridLength < 0) {
                return true;
            }

            // Holds the row indices whose date repeats the one before. Each entry drops one row
            // while writing, so pendingCount shrinks by one per entry.
            Vector duplicates = new Vector<>();
            int[] dates = new int[request.errorNo];
            // Each grid record is 24 bytes; its first field is the date.
            for (int i = 0; i < request.errorNo; ++i) {
                dates[i] = request.readBcdInt(grid, offset, 4);
                offset += 24;
            }

            int end;
            int readOffset;
            if (this.priceData == null) {
                // On the first load, pendingCount is startPos plus the rows received, minus the
                // consecutive duplicate dates counted below. For example, startPos 0 with 120 rows
                // and 2 repeated dates gives a buffer of 118.
                pendingCount = this.startPos + request.errorNo;
                end = request.errorNo;
                for (int i = 1; i < request.errorNo; ++i) {
                    if (dates[i] > 0 && dates[i - 1] == dates[i]) {
                        duplicates.add((new StringBuilder(String.valueOf(i))).toString());
                    }
                }

                pendingCount -= duplicates.size();
                this.priceData = new TechChartBars(pendingCount);
                readOffset = 0;
                // On page 1606 the first load also triggers dataLoader to load its own data.
                if (this.pageInfo.pageId == 1606) {
                    this.dataLoader.onEnabled(false);
                    row = 0;
                    readOffset = 0;
                }
            } else {
                if (!request.isAppend) {
                    for (int i = 0; i < request.errorNo; ++i) {
                        if (dates[i] == this.priceData.dates[0]) {
                            request.errorNo = i;
                        }
                    }

                    pendingCount += request.errorNo;
                    firstNew = 0;
                    end = request.errorNo;
                    for (int i = 1; i < request.errorNo; ++i) {
                        if (dates[i] > 0 && dates[i - 1] == dates[i]) {
                            duplicates.add((new StringBuilder(String.valueOf(i))).toString());
                        }
                    }

                    pendingCount -= duplicates.size();
                    readOffset = 0;
                    row = 0;
                } else {
                    // Worked append: with 300 stored bars whose last date equals the first of 5
                    // returned rows, firstMatch is 0, firstNew 299 and pendingCount 304. Row 299
                    // is rewritten in place and rows 300..303 are new. errorNo is reduced by each
                    // matching position.
                    int firstMatch = -1;
                    for (int i = 0; i < request.errorNo; ++i) {
                        if (dates[i] == this.priceData.dates[this.priceData.dates.length - 1]) {
                            request.errorNo -= i;
                            if (firstMatch < 0) {
                                firstMatch = i;
                            }
                        }
                    }

                    // Appending rewrites from the last stored row (pendingCount - 1), because the
                    // overlapping record is read again in place. That is why the count grows by
                    // resultCount - 1. With no overlapping record the rows go after it.
                    boolean matched = firstMatch >= 0;
                    if (!matched) {
                        firstMatch = 0;
                    }
                    firstNew = matched ? pendingCount - 1 : pendingCount;
                    pendingCount += matched ? request.errorNo - 1 : request.errorNo;
                    end = pendingCount;
                    for (int i = 1; i < request.errorNo; ++i) {
                        if (dates[i - 1] == dates[i]) {
                            duplicates.add((new StringBuilder(String.valueOf(i))).toString());
                        }
                    }

                    pendingCount -= duplicates.size();
                    readOffset = firstMatch * 24;
                    row = firstNew;
                }

                int shift;
                if (request.isAppend) {
                    shift = 0;
                } else {
                    shift = request.errorNo;
                }

                // The arrays are regrown only when appending (shift 0) and the stored length is
                // smaller than the new pendingCount. Old rows keep their indices and new rows are
                // written after them. The display buffers are dropped so buildDisplayData
                // recreates them at the new size.
                if (shift == 0 && this.priceData.dates.length < pendingCount) {
                    this.currentBuffer = null;
                    this.displayCoords = null;
                    TechChartBars oldData = this.priceData;
                    this.priceData = null;
                    this.priceData = new TechChartBars(pendingCount);
                    int length = oldData.dates.length;
                    System.arraycopy(oldData.dates, 0, this.priceData.dates, shift, length);
                    oldData.dates = null;
                    System.arraycopy(oldData.opens, 0, this.priceData.opens, shift, length);
                    oldData.opens = null;
                    System.arraycopy(oldData.highs, 0, this.priceData.highs, shift, length);
                    oldData.highs = null;
                    System.arraycopy(oldData.lows, 0, this.priceData.lows, shift, length);
                    oldData.lows = null;
                    System.arraycopy(oldData.closes, 0, this.priceData.closes, shift, length);
                    oldData.closes = null;
                    System.arraycopy(oldData.volumes, 0, this.priceData.volumes, shift, length);
                    oldData.volumes = null;
                    System.arraycopy(oldData.percents, 0, this.priceData.percents, shift, length);
                    oldData.percents = null;
                    System.arraycopy(oldData.accountValues, 0, this.priceData.accountValues, shift, length);
                    oldData.accountValues = null;
                    System.arraycopy(oldData.barColors, 0, this.priceData.barColors, shift, length);
                    oldData.barColors = null;
                    System.arraycopy(oldData.level2Second, 0, this.priceData.level2Second, shift, length);
                    oldData.level2Second = null;
                    System.arraycopy(oldData.level2Fourth, 0, this.priceData.level2Fourth, shift, length);
                    oldData.level2Fourth = null;
                    System.arraycopy(oldData.level2Third, 0, this.priceData.level2Third, shift, length);
                    oldData.level2Third = null;
                    System.arraycopy(oldData.level2First, 0, this.priceData.level2First, shift, length);
                    oldData.level2First = null;
                    System.arraycopy(oldData.level2Sum, 0, this.priceData.level2Sum, shift, length);
                    oldData.level2Sum = null;
                    System.arraycopy(oldData.level2SecondColor, 0, this.priceData.level2SecondColor, shift, length);
                    oldData.level2SecondColor = null;
                    System.arraycopy(oldData.level2FourthColor, 0, this.priceData.level2FourthColor, shift, length);
                    oldData.level2FourthColor = null;
                    System.arraycopy(oldData.level2ThirdColor, 0, this.priceData.level2ThirdColor, shift, length);
                    oldData.level2ThirdColor = null;
                    System.arraycopy(oldData.level2FirstColor, 0, this.priceData.level2FirstColor, shift, length);
                    oldData.level2FirstColor = null;
                    if (oldData.notes != null) {
                        System.arraycopy(oldData.notes, 0, this.priceData.notes, shift, length);
                    }

                    oldData.notes = null;
                    // After the regrow, the cursor is moved to the last bar of the current page:
                    // pendingCount - visibleCount * pageIndex8 - 1.
                    this.cursorRow = pendingCount - this.visibleCount * this.pageIndex8 - 1;
                }
            }

            // Volumes are multiplied by the answer's Volume unit, which is never less than 1.
            int volumeUnit = Math.max(1, request.answerData.getInt("Volume"));
            int skipped = 0;

            // Records are read 24 bytes at a time from readOffset. After a duplicate row is
            // written, skipped grows so the next record overwrites it. For dates A, A, B with
            // duplicate index 1, the first A goes to slot 0, the second A to slot 1, and B then
            // overwrites slot 1.
            for (; row < end; ++row) {
                this.priceData.dates[row - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.priceData.opens[row - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.priceData.highs[row - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.priceData.lows[row - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.priceData.closes[row - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.priceData.volumes[row - skipped] = request.readUInt32(grid, readOffset, 4) * volumeUnit;
                readOffset += 4;
                skipped = row > 0 && duplicates.size() > skipped && row == AppUtil.parseInt((String) duplicates.elementAt(skipped)) ? skipped + 1 : skipped;
            }

            // Extras are read only when rows were written; firstNew..end is the range that was
            // written.
            if (firstNew < end) {
                // NewMarketNo takes precedence, and stocktype is used when it is negative.
                stockType = request.answerData.getInt("NewMarketNo");
                if (stockType < 0) {
                    stockType = request.answerData.getInt("stocktype");
                }

                // Network codes move to zoom level 2 once data arrives.
                if (appContext.isNetworkCode(FormBase.stockType)) {
                    this.widthLevel = 2;
                }

                byte[] accountList = request.answerData.getBytes("AccountList");
                if (accountList != null) {
                    accountList = Base64.decode(accountList, 0, accountList.length, 0);
                }

                // accountValues are four-byte BCD values, one per written row; refreshLegend
                // prefers them over closes for the change and rate.
                if ((accountList == null ? -1 : accountList.length) > 0) {
                    int listOffset = 0;
                    for (int i = firstNew; i < end; ++i) {
                        this.priceData.accountValues[i] = request.readBcdInt(accountList, listOffset, 4);
                        listOffset += 4;
                    }
                }

                String level = request.answerData.getString("level");
                byte[] level2 = request.answerData.getBytes("level2bin");
                if (level2 != null) {
                    level2 = Base64.decode(level2, 0, level2.length, 0);
                }

                int level2Length = level2 == null ? -1 : level2.length;
                int level2Offset = 0;
                // Level-2 data is read only when level is "2": four BCD values per row, the sum of
                // the first two, and a color for the sign of each.
                if (level != null && level.equals("2") && level2Length > 0) {
                    int i = firstNew - 1;
                    while (++i < end) {
                        this.priceData.level2First[i] = request.readBcdInt(level2, level2Offset, 4);
                        level2Offset += 4;
                        this.trackMaxAbs(this.priceData.level2First[i]);
                        this.priceData.level2Second[i] = request.readBcdInt(level2, level2Offset, 4);
                        level2Offset += 4;
                        this.trackMaxAbs(this.priceData.level2Second[i]);
                        this.priceData.level2Third[i] = request.readBcdInt(level2, level2Offset, 4);
                        level2Offset += 4;
                        this.trackMaxAbs(this.priceData.level2Third[i]);
                        this.priceData.level2Fourth[i] = request.readBcdInt(level2, level2Offset, 4);
                        level2Offset += 4;
                        this.trackMaxAbs(this.priceData.level2Fourth[i]);
                        this.priceData.level2Sum[i] = this.priceData.level2First[i] + this.priceData.level2Second[i];
                        this.priceData.level2FirstColor[i] = this.signColor(this.priceData.level2First[i]);
                        this.priceData.level2SecondColor[i] = this.signColor(this.priceData.level2Second[i]);
                        this.priceData.level2ThirdColor[i] = this.signColor(this.priceData.level2Third[i]);
                        this.priceData.level2FourthColor[i] = this.signColor(this.priceData.level2Fourth[i]);
                    }
                }

                byte[] account = request.answerData.getBytes("Account");
                if (account != null) {
                    account = Base64.decode(account, 0, account.length, 0);
                }

                int accountLength = account == null ? -1 : account.length;
                int accountOffset = 0;
                // One flag byte per written row picks the bar color used when mapTable is on. An
                // answer without Account data turns mapTable off. This loop advances firstNew
                // itself.
                if (accountLength > 0) {
                    this.hasAccountColors = true;
                    for (; firstNew < end; ++firstNew) {
                        long flag = request.readBcdInt(account, accountOffset, 1);
                        ++accountOffset;
                        this.priceData.barColors[firstNew] = flag == 0L ? this.axisColor : (flag == 1L ? AppUtil.upColor : (flag == 2L ? -22016 : AppUtil.downColor));
                    }
                } else {
                    this.hasAccountColors = false;
                    this.mapTable = false;
                }

                this.percentView = false;
                int accountIndex = request.answerData.getInt("AccountIndex");
                if (appContext.accountEnabled && accountIndex > 0) {
                    appContext.loadBaseResponse(request, stockType);
                }
            }

            // Rebuilds the window, axes, overlays and legend from the updated priceData.
            this.reloadChart();
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }

        return true;
    }

    /** Keeps the text the contact answer (10116) carries. */
    private void handleQuoteResponse(LinkRequest request) {
        String text = request.answerData.getString("Grid");
        this.pageInfo.caption = text == null ? "" : text;
    }

    /** Tells the user that this chart needs an entitlement the account does not have. */
    private void showAccessNotice() {
        if (appContext.enforceVipFeature(this.pageInfo.pageId, this.pendingData)) {
            this.postRequest(941, "", "您尚未开通该功能的使用权限", 3);
        }
    }

    /**
     * Sends a full (non-append) signal request, action 20181. Its answer reaches parseGridData
     * through onBlock.
     */
    public void requestSignals() {
        this.requesting = true;
        LinkRequest request = new LinkRequest(20181, 0, this);
        if (request != null) {
            request.isAppend = false;
            request.send();
        }
    }

    /**
     * Drops all loaded data and paging state, so the next price answer is treated as a first load.
     * priceData, techGrid, flowGrid and the window buffers become null, paging and the cursor
     * return to the newest bar, and the range and pageSize are recomputed. A new ChartState is
     * created only when the top quote view exists, and that view is then told to refresh.
     */
    public void resetState2() {
        this.startPos = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.lowValue = 0L;
        this.pageInfo.title = "";
        this.techGrid = null;
        this.flowGrid = null;
        this.priceData = null;
        this.crosshairActive = false;
        this.pageIndex8 = 0;
        this.cursorRow = 0;
        this.pageSize = this.getBarSpacing(0);
        this.currentBuffer = null;
        this.initIndicatorParams();
        this.displayCoords = null;
        this.noMoreHistory = false;
        if (TechCyclePage.topQuoteView != null) {
            appContext.chartState = new ChartState();
            TechCyclePage.topQuoteView.onDataRefresh();
        }
    }

    /**
     * Requires loaded data, because priceData is null before the first answer and after
     * resetState2.
     */
    public long[] getPriceDates() {
        return this.priceData.dates;
    }

    /**
     * Recomputes the lower pane's three series for selectedIndex over the current window, then
     * refreshes the legend. The series arrays are first replaced at visibleBarCount length, so
     * currentBuffer must already exist. Pages 1604 and 1606 have no lower pane and only refresh
     * the legend. An unknown selectedIndex falls back to volume (3) and recurses once.
     */
    public void refreshIndicatorData() {
        this.currentBuffer.firstSeries = null;
        this.currentBuffer.secondSeries = null;
        this.currentBuffer.thirdSeries = null;
        this.currentBuffer.firstSeries = new long[this.visibleBarCount()];
        this.currentBuffer.secondSeries = new long[this.visibleBarCount()];
        this.currentBuffer.thirdSeries = new long[this.visibleBarCount()];
        if (this.pageInfo.pageId != 1604 && this.pageInfo.pageId != 1606) {
            if (this.mapTable && this.percentView) {
                this.fillRangeB(this.priceData, this.midRect, this.startIndex, this.visibleBarCount());
            } else {
                switch (this.selectedIndex) {
                    case 3:
                        // Volume uses startTime, the window's largest volume, as its range,
                        // matching the axis labels drawChart writes.
                        this.fillVolumeMas(this.priceData, this.midRect, this.startIndex, this.visibleBarCount(), this.startTime);
                        break;
                    case 4:
                        this.fillEmaSeries(this.priceData, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    case 5:
                        this.fillMacdSeries(this.priceData, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    case 6:
                        this.fillRsiSeries(this.priceData, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    case 7:
                        this.fillKdjSeries(this.priceData, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    case 8:
                        this.fillPsySeries(this.priceData, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    case 9:
                        this.fillBollSeries(this.priceData, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    case 10:
                        this.fillCciSeries(this.priceData, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    case 11:
                        this.fillFlowSeries(this.flowGrid, this.startIndex, this.visibleBarCount(), this.parseParamList(this.selectedIndex));
                        break;
                    default:
                        this.selectedIndex = 3;
                        this.refreshIndicatorData();
                        break;
                }
            }
        }

        this.refreshLegend();
    }

    /**
     * Recomputes everything drawn for the current page. With no data it lays out and draws an
     * empty chart. Otherwise it fills the axis labels, builds the window, places the bars and the
     * cursor, and computes the overlays and legend. The window is built twice; the second build
     * follows the layout step, so the buffers match the sizes the layout leaves.
     */
    public void reloadChart() {
        if (pendingCount <= 0) {
            if (appContext.isNetworkCode(FormBase.stockType)) {
                this.computeChartRect();
            } else {
                this.resetCanvasNarrow();
            }
            this.drawChart((CanvasPainter) null);
            if (appContext.enforceVipFeature(this.pageInfo.pageId, this.pendingData)) {
                this.showAccessNotice();
            }
        } else {
            // The volume axis labels are written both before and after buildDisplayData, because
            // startTime is only known after it.
            long volumeTop = this.mapTable && this.percentView ? 100L : this.startTime;
            this.values[5] = AppUtil.formatVolume(volumeTop, 0, 2);
            long volumeMiddle = this.mapTable && this.percentView ? 50L : this.startTime / 2L;
            this.values[6] = AppUtil.formatVolume(volumeMiddle, 0, 2);
            this.values[7] = this.mapTable && this.percentView ? "0" : "0";
            this.buildDisplayData();
            volumeTop = this.mapTable && this.percentView ? 100L : this.startTime;
            this.values[5] = AppUtil.formatVolume(volumeTop, 0, 2);
            volumeMiddle = this.mapTable && this.percentView ? 50L : this.startTime / 2L;
            this.values[6] = AppUtil.formatVolume(volumeMiddle, 0, 2);
            this.values[7] = this.mapTable && this.percentView ? "0" : "0";
            // Five price labels at quarter steps. lowValue 1000 and endTime 1200 give quarter 50
            // and labels 1200, 1150, 1100, 1050, 1000 in stored units.
            long priceRange = this.endTime - this.lowValue;
            long quarter = priceRange / 4L;
            this.values[0] = AppUtil.formatDecimal(this.lowValue + 4L * quarter, this.scaleDigits, this.decimalPlaces);
            this.values[1] = AppUtil.formatDecimal(this.lowValue + 3L * quarter, this.scaleDigits, this.decimalPlaces);
            this.values[2] = AppUtil.formatDecimal(this.lowValue + 2L * quarter, this.scaleDigits, this.decimalPlaces);
            this.values[3] = AppUtil.formatDecimal(this.lowValue + quarter, this.scaleDigits, this.decimalPlaces);
            this.values[4] = AppUtil.formatDecimal(this.lowValue, this.scaleDigits, this.decimalPlaces);
            this.stockIndexValue = quarter * 4L + this.lowValue;
            this.valueStart = this.lowValue;
            if (appContext.isNetworkCode(FormBase.stockType)) {
                this.computeChartRect();
            } else {
                this.resetCanvasNarrow();
            }

            this.buildDisplayData();
            if (appContext.isNetworkCode(FormBase.stockType)) {
                this.computeChartRect();
            } else {
                this.resetCanvasNarrow();
            }

            try {
                // Without a crosshair, the cursor sits on the newest bar of the current page. With
                // one, the cursor is pulled back into the window when a page change left it
                // outside.
                if (!this.crosshairActive) {
                    if (pendingCount < this.visibleCount) {
                        this.cursorRow = pendingCount - 1;
                    } else {
                        this.cursorRow = pendingCount - this.visibleCount * this.pageIndex8 - 1;
                    }
                } else if (this.cursorRow < this.startIndex) {
                    this.cursorRow = pendingCount - 1;
                } else if (this.cursorRow > this.startIndex + this.visibleBarCount() - 1) {
                    this.cursorRow = this.startIndex + this.visibleBarCount() - 1;
                }

                // The bar step matches computeVisibleCount, so visibleCount bars fit the chart
                // width.
                this.setBarPositions(this.topRect, this.startIndex, this.visibleBarCount(), this.barWidths[this.widthLevel] + appContext.dpToPx(1) + this.widthLevel);
                if (!appContext.isNetworkCode(FormBase.stockType)) {
                    // The averages are computed before refreshIndicatorData because the legend it
                    // refreshes reads them.
                    this.fillMaLines(this.priceData, this.topRect, this.startIndex, this.visibleBarCount(), priceRange);
                    this.refreshIndicatorData();
                } else {
                    this.fillPriceSeries(this.priceData, this.topRect, this.startIndex, this.visibleBarCount(), priceRange, appContext.isRefreshCode(FormBase.stockType));
                    this.refreshLegend();
                }
            } catch (Exception e) {
                Logger.log("error", Logger.stackTrace(e));
            }
        }
    }

    /** Lays out the price and indicator sections of a stock's chart (narrowed when highlighted with data). */
    public void resetCanvasNarrow() {
        this.layoutSections();
    }

    /**
     * Network codes use a single full-height pane: a margin of twice computeScreenWidth() above
     * and below. midRect is the same Bounds object as topRect.
     */
    public void computeChartRect() {
        int top = computeScreenWidth() * 2;
        int height = this.getModelHeight() - top * 2;
        int left = this.gridLeft;
        int right = this.getContentWidth() - 1;
        this.topRect = null;
        this.topRect = new Bounds(left, top, right, height + top);
        this.midRect = this.topRect;
    }

    /**
     * Handles Android key codes. Back (4) closes the crosshair or leaves the page. Up and down
     * (19, 20) and codes 1100/1101 change the zoom. Left and right (21, 22) move the crosshair by
     * step bars and turn pages. Center (23) opens page 1002, or goes back for network codes. The
     * first left or right press only shows the crosshair.
     */
    public void handleKeyAction(int keyCode, int step) {
        switch (keyCode) {
            case 4:
                if (this.crosshairActive) {
                    this.crosshairActive = false;
                    break;
                }
                this.onBack();
                break;
            case 19:
            case 20:
            case 1100:
            case 1101:
                this.changeBarWidth(keyCode);
                break;
            case 21:
                if (pendingCount > 0) {
                    if (this.crosshairActive) {
                        // Moving left past the first bar turns the page. If the page passes the
                        // loaded pages and more history may exist, it requests getBarSpacing(1)
                        // more bars starting after pendingCount.
                        if (this.cursorRow <= pendingCount - this.visibleCount * (this.pageIndex8 + 1) && pendingCount > this.visibleCount) {
                            ++this.pageIndex8;
                            if (this.pageIndex8 >= this.maxPageIndex && !this.noMoreHistory) {
                                this.pageIndex8 = this.maxPageIndex;
                                this.startPos = pendingCount + 1;
                                this.pageSize = this.startPos + this.getBarSpacing(1);
                                this.onEnabled(false);
                                break;
                            }

                            this.startIndex = this.computeStartIndex();
                            if (this.startIndex > 0) {
                                // The cursor lands on the newest bar of the older page.
                                this.cursorRow = this.startIndex + this.visibleCount - 1;
                            }

                            this.onDataRefresh();
                            break;
                        }

                        // Inside a page, left moves the cursor by step bars, clamped to the
                        // window's first bar.
                        this.cursorRow -= step;
                        if (this.cursorRow < this.startIndex) {
                            this.cursorRow = this.startIndex;
                        }
                    } else {
                        this.crosshairActive = true;
                        this.cursorRow = pendingCount - this.visibleCount * this.pageIndex8 - 1;
                    }

                    this.refreshLegend();
                }
                break;
            case 22:
                if (pendingCount > 0) {
                    if (this.crosshairActive) {
                        // Right moves within the window; at its last bar it turns to the next
                        // newer page, if there is one.
                        if (this.cursorRow < this.startIndex + this.visibleBarCount() - 1) {
                            this.cursorRow += step;
                            if (this.cursorRow > this.startIndex + this.visibleBarCount() - 1) {
                                this.cursorRow = this.startIndex + this.visibleBarCount() - 1;
                            }
                        } else if (this.pageIndex8 > 0) {
                            --this.pageIndex8;
                            this.startIndex = this.computeStartIndex();
                            // After the page turns, the cursor moves to the first bar unless it
                            // already lies inside the new window before its last bar.
                            if (this.cursorRow < this.startIndex || this.cursorRow >= this.startIndex + this.visibleBarCount() - 1) {
                                this.cursorRow = this.startIndex;
                            }

                            this.onDataRefresh();
                            break;
                        }
                    } else {
                        this.crosshairActive = true;
                        // The first right press puts the cursor on the oldest bar of the current
                        // page, or on bar 0 when fewer bars than a page are stored.
                        if (pendingCount < this.visibleCount) {
                            this.cursorRow = 0;
                        } else {
                            this.cursorRow = pendingCount - this.visibleCount * (this.pageIndex8 + 1);
                        }
                    }

                    this.refreshLegend();
                }
                break;
            case 23:
                if (appContext.isNetworkCode(FormBase.stockType)) {
                    this.onBack();
                    break;
                }
                this.setPendingPage(1002, false);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the cursor to the bar under x. Bar i covers x from its left edge (x - half width) up
     * to the next bar's left edge, and taps past the last bar's left edge pick the last bar.
     * crossY follows y inside the price pane and is -1 elsewhere. Page 1004 ignores taps until
     * midRect exists, and page 1606 also checks note markers.
     */
    public void handleTouchAt(int x, int y, MotionEvent event) {
        int index = 0;
        if (pendingCount > 0 && (this.pageInfo.pageId != 1004 || this.midRect != null)) {
            int halfWidth;
            if (this.barWidths[this.widthLevel] == 1) {
                halfWidth = 0;
            } else {
                halfWidth = this.barWidths[this.widthLevel] / 2;
            }

            if (x < this.displayCoords.xPositions[this.visibleBarCount() - 1] - halfWidth) {
                for (; index < this.visibleBarCount() - 1; ++index) {
                    if (x >= this.displayCoords.xPositions[index] - halfWidth && x <= this.displayCoords.xPositions[index + 1] - halfWidth) {
                        this.cursorRow = this.startIndex + index;
                        break;
                    }
                }
            } else {
                this.cursorRow = this.visibleBarCount() - 1 + this.startIndex;
            }

            if (y >= this.topRect.top && y <= this.topRect.bottom) {
                this.crossY = y;
            } else {
                this.crossY = -1;
            }

            this.refreshLegend();
            if (this.pageInfo.pageId == 1606) {
                this.drawIndicatorFrame(x, y, this.cursorRow);
            }

            this.requestRefresh();
        }
    }

    /**
     * Action 1119 toggles account-colored bars. Turning it on forces the daily period, and it
     * stays on only when Account colors were received, in which case the indicator and legend are
     * recomputed. sortOrder mirrors the result as 1 or 0. Other actions go to the panel.
     */
    @Override
    public void handleAction(TextCell action) {
        int enabled = 1;
        if (action.textSize == 1119) {
            this.mapTable = !this.mapTable;
            if (this.mapTable) {
                this.indicatorType = 0;
                this.mapTable = this.hasAccountColors;
                if (this.hasAccountColors) {
                    this.refreshIndicatorData();
                    this.refreshLegend();
                }
            }

            appContext.sortOrder = !this.mapTable ? 0 : enabled;
            this.requestRefresh();
        } else {
            super.handleAction(action);
        }
    }

    /**
     * Fills displayCoords.xPositions with bar centers: the first is half a step plus one pixel in
     * from rect.left, and each next one is a step further. left 40 and spacing 12 give 47, 59, 71
     * and so on. displayCoords must already be sized for count bars.
     */
    public void setBarPositions(Bounds rect, int start, int count, int spacing) {
        int out = 0;
        int left = rect.left;
        int firstX = (spacing == 1 ? 0 : spacing / 2) + left + 1;

        for (int index = start; index < start + count; ++index) {
            if (index == start) {
                this.displayCoords.xPositions[out] = firstX;
            } else {
                this.displayCoords.xPositions[out] = this.displayCoords.xPositions[out - 1] + spacing;
            }

            ++out;
        }
    }

    /**
     * Takes the host's bounds, lays out again, and reloads from scratch when the bound stock code
     * differs from the one loaded.
     */
    @Override
    public void onBind(Bounds bounds, String code) {
        if (bounds != null) {
            this.pageModel = bounds;
        }

        this.layoutSections();
        if (AppUtil.isEmpty(this.stockCode6) || !this.stockCode6.equals(this.stockCode)) {
            this.stockCode6 = this.stockCode;
            this.refreshFromScratch();
            this.updateTitle();
        }
    }

    /**
     * Paints the current state. It reads buffers prepared by reloadChart and computes only the
     * lower pane's scale. That scale is 0..100 percent in percent view, 0..startTime for volume,
     * 0..10^scaleDigits for indicators 5 to 8 (labelled 0 to 100), and the series' own range
     * otherwise. Network codes get a framed line chart; others get candles, overlays, the lower
     * pane, labels and the crosshair table. It is synchronized, as is onBlock, so they never run
     * together on this view.
     */
    public synchronized void drawChart(CanvasPainter painter) {
        int maxValue = 0;
        int minValue = 0;
        try {
            if (this.mapTable && this.percentView) {
                this.values[5] = "100%";
                this.values[6] = "50%";
                this.values[7] = "0%";
                minValue = 0;
                maxValue = 0;
            } else if (this.selectedIndex == 3) {
                long volumeTop = this.startTime;
                this.values[5] = AppUtil.formatVolume(volumeTop, 0, 2);
                long volumeMiddle = this.startTime / 2L;
                this.values[6] = AppUtil.formatVolume(volumeMiddle, 0, 2);
                this.values[7] = "0";
                minValue = 0;
                maxValue = 0;
            } else if (this.selectedIndex != 5 && this.selectedIndex != 6 && this.selectedIndex != 7 && this.selectedIndex != 8) {
                if (this.mapTable && this.percentView) {
                    long[] range = this.computeRange(this.currentBuffer);
                    maxValue = (int) range[0];
                    minValue = (int) range[1];
                    this.values[5] = String.valueOf(maxValue) + "%";
                    this.values[6] = String.valueOf((maxValue + minValue) / 2) + "%";
                    this.values[7] = String.valueOf(minValue) + "%";
                } else {
                    long[] range = this.computeRange(this.currentBuffer);
                    maxValue = (int) range[0];
                    minValue = (int) range[1];
                    this.values[5] = AppUtil.formatDecimal(maxValue, this.scaleDigits, 2);
                    int middle = (maxValue + minValue) / 2;
                    this.values[6] = AppUtil.formatDecimal(middle, this.scaleDigits, 2);
                    this.values[7] = AppUtil.formatDecimal(minValue, this.scaleDigits, 2);
                }
            } else {
                // These oscillators are stored as fractions of 10^scaleDigits, so the axis runs
                // from 0 to that value and its labels are multiplied by 100.
                maxValue = (int) AppUtil.powersOfTen[this.scaleDigits];
                minValue = 0;
                this.values[5] = AppUtil.formatDecimal(maxValue * 100, this.scaleDigits, 2);
                int middle = (maxValue + 0) / 2;
                this.values[6] = AppUtil.formatDecimal(middle * 100, this.scaleDigits, 2);
                this.values[7] = AppUtil.formatDecimal(0, this.scaleDigits, 2);
                minValue = 0;
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }

        if (appContext.isNetworkCode(FormBase.stockType)) {
            this.resetCanvas();
            this.drawFrame(painter);
            this.applyCanvasStyle();
            this.drawAxisLabels(painter, this.topRect, Paint.Align.RIGHT);
            this.drawRowLabels(painter, this.midRect, this.midRect.left);
            if (pendingCount > 0) {
                this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.displayCoords.firstAverageY, this.axisColor);
                if (appContext.isRefreshCode(FormBase.stockType)) {
                    this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.displayCoords.secondAverageY, -22016);
                }

                this.drawLeftColumns(painter, this.topRect, this.tableData, "");
                if (this.crosshairActive) {
                    this.drawTable(painter, this.topRect, this.midRect, this.tableData, this.cursorRow - this.startIndex <= this.visibleCount / 2);
                }
            }
        } else {
            this.resetCanvas();
            this.drawTopChart(painter, false);
            this.applyCanvasStyle();
            if (this.pageInfo.pageId != 1606 && this.pageInfo.pageId != 1604) {
                // Custom-length periods 7 and 8 build their label from the length and a suffix
                // entry before the title is drawn.
                if (this.indicatorType == 7) {
                    this.indicatorNames[this.indicatorType] = String.valueOf(appContext.pageHeight) + this.indicatorNames[0];
                } else if (this.indicatorType == 8) {
                    this.indicatorNames[this.indicatorType] = String.valueOf(appContext.bottomOffset) + this.indicatorNames[9];
                }

                this.drawIndicatorTitle(painter, this.topRect, this.indicatorNames[this.indicatorType]);
            }

            if (this.pageInfo.pageId != 1604 && this.pageInfo.pageId != 1606) {
                this.drawMiddleChart(painter, false);
            }

            if (pendingCount <= 0) {
                this.applyCanvasStyle();
                this.drawAxisLabels(painter, this.topRect, Paint.Align.RIGHT);
                if (this.pageInfo.pageId != 1604 && this.pageInfo.pageId != 1606) {
                    this.drawMinMaxLabels(painter, this.midRect, Paint.Align.LEFT);
                }

                this.drawRowLabels(painter, this.midRect, this.midRect.left);
            } else if (this.currentBuffer != null) {
                long range = this.endTime - this.lowValue;
                switch (this.pageInfo.pageId) {
                    case 1607:
                        this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.displayCoords.firstAverageY, this.greenColor);
                        break;
                    default:
                        // Signal mode draws decorated candles and the two trend lines instead of
                        // the moving averages.
                        if (appContext.scaleDigits == 1) {
                            this.drawBarSeriesWithSignals(painter, this.topRect, this.currentBuffer, this.displayCoords.xPositions, range, this.startIndex, this.barWidths[this.widthLevel], this.gridColor, this.downColor);
                        } else {
                            this.drawBarSeries(painter, this.topRect, this.currentBuffer, this.displayCoords.xPositions, range, this.startIndex, this.barWidths[this.widthLevel], this.gridColor, this.downColor);
                        }

                        if (appContext.scaleDigits == 1) {
                            if (this.signalData != null && this.signalData.downTrendY != null) {
                                this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.signalData.downTrendY, this.rgb(0, 255, 100));
                            }

                            if (this.signalData != null && this.signalData.upTrendY != null) {
                                this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.signalData.upTrendY, this.rgb(255, 25, 0));
                            }
                            break;
                        }

                        // Moving averages are drawn only when maLineMode is 1; menu code 10201
                        // toggles it.
                        if (appContext.maLineMode == 1) {
                            this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.displayCoords.thirdAverageY, this.yellowColor);
                            this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.displayCoords.secondAverageY, this.magentaColor);
                            this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.displayCoords.firstAverageY, this.greenColor);
                            this.drawPolyline(painter, this.topRect, this.displayCoords.xPositions, this.displayCoords.fourthAverageY, this.downColor);
                        }
                        break;
                }

                if (this.pageInfo.pageId != 1604 && this.pageInfo.pageId != 1606) {
                    try {
                        if (this.mapTable && this.percentView) {
                            this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, 100, 0, this.axisColor);
                        } else {
                            switch (this.selectedIndex) {
                                case 3:
                                    this.drawVolumeBars(painter, this.midRect, this.displayCoords.xPositions, this.displayCoords.volumeY, this.currentBuffer.opens, this.currentBuffer.closes, this.startIndex, this.barWidths[this.widthLevel], this.gridColor, this.downColor);
                                    this.drawPolyline(painter, this.midRect, this.displayCoords.xPositions, this.displayCoords.firstVolumeAverageY, this.magentaColor);
                                    this.drawPolyline(painter, this.midRect, this.displayCoords.xPositions, this.displayCoords.secondVolumeAverageY, this.yellowColor);
                                    break;
                                case 4:
                                    this.drawMacdSticks(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, AppUtil.upColor, this.downColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.secondSeries, maxValue, minValue, this.yellowColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.thirdSeries, maxValue, minValue, this.magentaColor);
                                    break;
                                case 5:
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, this.yellowColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.secondSeries, maxValue, minValue, this.magentaColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.thirdSeries, maxValue, minValue, this.greenColor);
                                    break;
                                case 6:
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, this.yellowColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.secondSeries, maxValue, minValue, this.magentaColor);
                                    break;
                                case 7:
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, this.yellowColor);
                                    break;
                                case 8:
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, this.yellowColor);
                                    break;
                                case 9:
                                    // BOLL widens its scale to the price range, so the OHLC bars
                                    // and the bands line up.
                                    if (maxValue < this.endTime) {
                                        maxValue = (int) this.endTime;
                                    }

                                    if (minValue > this.lowValue || minValue == 0) {
                                        minValue = (int) this.lowValue;
                                    }

                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, this.yellowColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.secondSeries, maxValue, minValue, this.magentaColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.thirdSeries, maxValue, minValue, this.whiteColor);
                                    this.drawBollBars(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer, this.currentBuffer.opens, this.currentBuffer.closes, this.barWidths[this.widthLevel], this.startIndex, maxValue, minValue, this.gridColor, this.downColor);
                                    break;
                                case 10:
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, this.yellowColor);
                                    break;
                                case 11:
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.firstSeries, maxValue, minValue, this.gridColor);
                                    this.drawIndicatorLine(painter, this.midRect, this.displayCoords.xPositions, this.currentBuffer.secondSeries, maxValue, minValue, this.whiteColor);
                                    break;
                                default:
                                    this.selectedIndex = 3;
                                    this.refreshIndicatorData();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                this.applyCanvasStyle();
                this.drawAxisLabels(painter, this.topRect, Paint.Align.RIGHT);
                if (this.pageInfo.pageId != 1604 && this.pageInfo.pageId != 1606) {
                    this.drawMinMaxLabels(painter, this.midRect, Paint.Align.LEFT);
                    this.drawRowLabels(painter, this.midRect, this.midRect.left);
                } else {
                    this.drawRowLabels(painter, this.topRect, this.topRect.left);
                }

                this.drawTopChart2(painter, this.topRect);
                if (this.pageInfo.pageId == 1606) {
                    // Page 1606 always shows the table; the side passed depends on whether the
                    // cursor is in the window's left half.
                    this.drawTable(painter, this.topRect, this.midRect, this.tableData, this.cursorRow - this.startIndex <= this.visibleCount / 2);
                } else {
                    if (this.indicatorType == 7) {
                        this.indicatorNames[this.indicatorType] = String.valueOf(appContext.pageHeight) + this.indicatorNames[0];
                    } else if (this.indicatorType == 8) {
                        this.indicatorNames[this.indicatorType] = String.valueOf(appContext.bottomOffset) + this.indicatorNames[9];
                    }

                    this.drawLeftColumns(painter, this.topRect, this.tableData, appContext.isNetworkCode(FormBase.stockType) ? "" : this.indicatorNames[this.indicatorType]);
                    if (this.crosshairActive) {
                        this.drawTable(painter, this.topRect, this.midRect, this.tableData, this.cursorRow - this.startIndex <= this.visibleCount / 2);
                        // The "分时" button appears under the crosshair only on page 1004, in the
                        // daily period, in config-enabled mode, and once the crosshair lies inside
                        // the chart. Its bounds become buttonRects[4], which onTouchEvent
                        // hit-tests.
                        if (AppState.config.enabled && this.pageInfo.pageId == 1004 && this.indicatorType == 0 && this.crossX + this.offsetX >= this.topRect.left) {
                            int boxWidth = (int) this.measureTextWithSize("分时", appContext.getColumnWidth()) + 6;
                            this.buttonRects[4] = new Bounds(this.crossX - boxWidth / 2, this.midRect.top, boxWidth / 2 + this.crossX, this.midRect.top + computeScreenWidth() + 6);
                            this.drawLine(painter, this.buttonRects[4], AppUtil.upColor, AppUtil.upColor);
                            painter.setColor(this.axisColor);
                            painter.drawAlignedText("分时", this.crossX, this.midRect.top + computeScreenWidth(), Paint.Align.CENTER);
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins consecutive points, skipping any segment that has a 0 y (no value). Points above the
     * pane are clamped to its top; the clamp writes back into ys, so the caller's array changes.
     */
    public void drawPolyline(CanvasPainter painter, Bounds rect, int[] xs, int[] ys, int color) {
        painter.clipRect(rect.left, rect.top, rect.width(), rect.height());
        painter.setColor(color);

        for (int index = 1; index < xs.length; ++index) {
            if (ys[index - 1] != 0 && ys[index] != 0) {
                if (ys[index - 1] < rect.top) {
                    ys[index - 1] = rect.top;
                }

                if (ys[index] < rect.top) {
                    ys[index] = rect.top;
                }

                painter.drawLine(xs[index - 1] + this.offsetX, ys[index - 1] + this.offsetY, xs[index] + this.offsetX, ys[index] + this.offsetY);
            }
        }
    }

    /**
     * Draws a volume bar per point, from y down to the pane bottom. Rising or flat bars (open at
     * or below close) are outlined and falling ones filled. Points with y 0 are skipped, and y
     * values at or past the bottom are pulled in so each bar keeps a height, again by writing into
     * ys.
     */
    public void drawVolumeBars(CanvasPainter painter, Bounds rect, int[] xs, int[] ys, long[] opens, long[] closes, int start, int barWidth, int riseColor, int fallColor) {
        int bottom = rect.top + rect.height();
        int halfWidth;
        if (barWidth == 1) {
            halfWidth = 0;
        } else {
            halfWidth = barWidth / 2;
        }

        for (int index = 0; index < xs.length; ++index) {
            if (ys[index] != 0) {
                if (opens[index] <= closes[index]) {
                    painter.setColor(riseColor);
                    if (ys[index] >= bottom) {
                        ys[index] = bottom - 1;
                    }

                    painter.drawRect(xs[index] + this.offsetX - halfWidth, ys[index] + this.offsetY, barWidth + 1, bottom + 1 - ys[index]);
                } else {
                    painter.setColor(fallColor);
                    if (ys[index] > bottom) {
                        ys[index] = bottom;
                    }

                    painter.fillRect(xs[index] + this.offsetX - halfWidth - 1, ys[index] + this.offsetY, barWidth + 1, bottom - ys[index]);
                }
            }
        }
    }

    /**
     * Draws a series as a line on the min..max scale, with the same power-of-ten precision as the
     * candles, clamping each point into the pane. Nothing is drawn for a null series or an empty
     * range.
     */
    public void drawIndicatorLine(CanvasPainter painter, Bounds rect, int[] xs, long[] values, int maxValue, int minValue, int color) {
        if (values != null && maxValue != minValue) {
            int top = rect.top;
            int bottom = rect.height() + top;
            int range = maxValue - minValue;
            int powerIndex = this.levelOf(rect.height(), (long) range) + this.scaleDigits;
            int pixelRange = (int) (rect.height() * AppUtil.powersOfTen[powerIndex] / range);
            painter.setColor(color);
            int previousY = (int) (bottom - (values[0] - minValue) * pixelRange / AppUtil.powersOfTen[powerIndex]);
            if (previousY > bottom) {
                previousY = bottom;
            } else if (previousY < rect.top) {
                previousY = rect.top;
            }

            int index = 1;
            while (index < xs.length) {
                int y = (int) (bottom - (values[index] - minValue) * pixelRange / AppUtil.powersOfTen[powerIndex]);
                if (y > bottom) {
                    y = bottom;
                } else if (y < rect.top) {
                    y = rect.top;
                }

                painter.drawLine(xs[index - 1] + this.offsetX, previousY + this.offsetY, xs[index] + this.offsetX, this.offsetY + y);
                ++index;
                previousY = y;
            }
        }
    }

    /**
     * Computes CCI for count bars from start, with period params[0]. The typical price is the mean
     * of close, open, high and low. The result is (typical - mean typical) / (0.015 * mean
     * deviation), in units of 10^scaleDigits. For example, typical 30 above the mean with mean
     * deviation 20 and scaleDigits 2 gives 30 * 1000 * 100 / 300 = 10000, that is 100. A zero mean
     * deviation gives 0.
     */
    public void fillCciSeries(TechChartBars quotes, int start, int count, int[] params) {
        if (quotes != null) {
            int out = 0;
            int index = start;

            try {
                for (; index < start + count && index < pendingCount; ++index) {
                    // Slots advance only for bars with a full window; earlier bars write 0 into
                    // the current slot.
                    if (index >= params[0] - 1) {
                        long sum = 0L;

                        for (int back = index + 1 - params[0]; back <= index; ++back) {
                            // CCI uses the average of close, open, high and low for each bar. The
                            // final value is divided by 0.015 * mean deviation and scaled by 1000
                            // and 10^scaleDigits.
                            sum += (quotes.closes[back] + quotes.opens[back] + quotes.highs[back] + quotes.lows[back]) / 4L;
                        }

                        long average = sum / params[0];
                        long deviation = 0L;

                        for (int back = index + 1 - params[0]; back <= index; ++back) {
                            deviation = (long) (deviation + Math.abs(((double) quotes.closes[back] + quotes.opens[back] + quotes.highs[back] + quotes.lows[back]) / 4.0 - average));
                        }

                        long meanDeviation = deviation / params[0];
                        if (meanDeviation > 0L) {
                            this.currentBuffer.firstSeries[out] = (int) ((((double) quotes.closes[index] + quotes.opens[index] + quotes.highs[index] + quotes.lows[index]) / 4.0 - average) * 1000.0 * AppUtil.powersOfTen[this.scaleDigits] / (meanDeviation * 15L));
                        } else {
                            this.currentBuffer.firstSeries[out] = 0L;
                        }

                        ++out;
                    } else {
                        this.currentBuffer.firstSeries[out] = 0L;
                    }
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Attaches per-bar note texts for the page 1606 markers, indexed like priceData; data must
     * already be loaded.
     */
    public void setStockNotes(String[] notes) {
        this.priceData.notes = notes;
    }

    /**
     * Always reports the key as handled. In trade mode on a landscape screen it only shows a
     * message. Otherwise keys are ignored while needsReload is true, and handled keys are followed
     * by a redraw unless a request is pending.
     */
    @Override
    public boolean canHandleKey(int keyCode) {
        if (AppState.config.enabled && AppState.isTradeEnabled() && appContext.isLandscape()) {
            sendText("请旋转手机到竖屏", 0);
        } else if (!this.needsReload(keyCode)) {
            this.handleKeyAction(keyCode, 1);
            if (!this.requesting) {
                this.requestRefresh();
            }
        }

        return true;
    }

    /**
     * Picks the parameter writer by action. 10116 is the contact request, and 20181 and 20182 are
     * the signal and flow requests. Every other action, including the price request 64, gets the
     * detailed parameters.
     */
    @Override
    public byte[] encodeRequest(LinkRequest request) {
        byte[] data;
        switch (request.action) {
            case 10116:
                data = this.encodeContactRequest(request, "1007");
                break;
            case 20181:
            case 20182:
                data = this.addRequestParams(request);
                break;
            default:
                data = this.addDetailedRequestParams(request);
                break;
        }

        return data;
    }

    /**
     * Routes answers. Contact answers set the caption whatever the stock. Other answers are used
     * only while the loaded code matches stockCode, or stockCode is empty; otherwise the view
     * takes stockCode and reloads. Price answers are parsed and, in signal mode, followed by a
     * signal request. Every data answer then runs refreshAfterData and makes sure the quote timer
     * runs on range-B pages.
     */
    @Override
    public synchronized void onBlock(LinkRequest request) {
        if (request.action == 10116) {
            this.handleQuoteResponse(request);
        } else if (!AppUtil.isEmpty(this.stockCode6) && (AppUtil.isEmpty(this.stockCode) || this.stockCode6.equals(this.stockCode))) {
            if (request.action == 32) {
                this.requesting = false;
            } else {
                if (request.action == 20181) {
                    this.parseGridData(request);
                } else if (request.action == 20182) {
                    this.parseFlowData(request);
                } else {
                    Logger.log("showTime", "getData(),t=" + System.currentTimeMillis());
                    // Only a network answer ends the fromPrevPage paging mode; a cached answer
                    // leaves it set.
                    if (!request.fromCache) {
                        this.fromPrevPage = false;
                    }

                    this.parseTechData(request);
                    if (appContext.scaleDigits == 1) {
                        this.requestSignals();
                    }
                }

                this.refreshAfterData(request);
                if (refreshTimer == null && !AppState.config.enabled && AppState.isRangeB(this.pageInfo.pageId)) {
                    startRefreshTimer(this, appContext.hqRefreshTime);
                }
            }
        } else {
            this.stockCode6 = this.stockCode;
            this.refreshFromScratch();
        }
    }

    /**
     * Outlines both panes and draws a divider halfway between the bottoms of the price and lower
     * panes. For network codes both panes are the same rectangle.
     */
    public void drawFrame(CanvasPainter painter) {
        painter.setColor(AppUtil.frameColor);
        painter.drawRect(this.topRect.left + this.offsetX, this.topRect.top + this.offsetY, this.topRect.width() + 1, this.topRect.height() + 2);
        painter.drawRect(this.midRect.left + this.offsetX, this.midRect.top + this.offsetY, this.midRect.width() + 1, this.midRect.height() + 2);
        int dividerY = (this.topRect.bottom + this.midRect.bottom) / 2 + 1;
        painter.drawLine(this.midRect.left + this.offsetX, this.offsetY + dividerY, this.midRect.left + this.offsetX + this.midRect.width(), dividerY + this.offsetY);
    }

    /**
     * Draws the two zoom icons at the bottom center of rect. The bitmaps and their tap rectangles
     * are created on first use and kept after that. The big icon dims (alpha 85) at the widest
     * zoom and the small one at the narrowest.
     */
    public void drawTopChart2(CanvasPainter painter, Bounds rect) {
        int iconSize = computeScreenWidth() * 4;
        if (this.bigIcon == null) {
            this.bigIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(this.getContext(), "tzt_tech2big"), iconSize, iconSize);
        }

        if (this.smallIcon == null) {
            this.smallIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(this.getContext(), "tzt_tech2small"), iconSize, iconSize);
        }

        int smallX = rect.left + rect.width() / 2 - iconSize;
        int left = rect.left;
        int bigX = rect.width() / 2 + left;
        int iconY = rect.bottom - this.bigIcon.getHeight() * 3 / 4;
        if (this.buttonRects[2] == null) {
            this.buttonRects[2] = new Bounds(bigX, iconY, bigX + iconSize, rect.bottom);
        }

        if (this.buttonRects[3] == null) {
            this.buttonRects[3] = new Bounds(smallX, iconY, iconSize + smallX, rect.bottom);
        }

        int bigAlpha = this.widthLevel == this.barWidths.length - 1 ? 85 : 255;
        painter.drawBitmap(this.bigIcon, bigX, iconY, bigAlpha, 255);
        int smallAlpha = this.widthLevel == 0 ? 85 : 255;
        painter.drawBitmap(this.smallIcon, smallX, iconY, smallAlpha, 255);
    }

    /**
     * Makes sure the quote timer runs on range-B pages, lets the panel handle the refresh, then
     * requests data with the given append flag.
     */
    @Override
    public void onRefreshRequested(boolean append) {
        if (refreshTimer == null && AppState.isRangeB(this.pageInfo.pageId)) {
            startRefreshTimer(this, appContext.hqRefreshTime);
        }

        super.onRefreshRequested(append);
        onEnabled(append);
    }

    @Override
    public boolean canScroll(int keyCode) {
        return true;
    }

    /**
     * Codes 1101 and 20 widen the bars, and 1100 and 19 narrow them, within the barWidths range;
     * at a limit nothing changes. When more than a page plus warm-up is stored, the view returns
     * to the newest page and the cursor is pulled into it. onDataRefresh then rebuilds the window
     * and redraws.
     */
    public void changeBarWidth(int keyCode) {
        if (keyCode != 1101 && keyCode != 20) {
            if (keyCode == 1100 || keyCode == 19) {
                if (this.widthLevel <= 0) {
                    return;
                }

                --this.widthLevel;
            }
        } else {
            if (this.widthLevel >= this.barWidths.length - 1) {
                return;
            }

            ++this.widthLevel;
        }

        this.visibleCount = this.computeVisibleCount("");
        if (pendingCount > this.visibleCount + appContext.pageWidth) {
            this.maxPageIndex = this.computePageCount();
            this.pageIndex8 = (pendingCount - this.cursorRow - 1) / this.visibleCount;
            this.pageIndex8 = 0;
            // Pulls the cursor into the newest page after the zoom change.
            if (this.cursorRow < pendingCount - this.visibleCount) {
                this.cursorRow = pendingCount - this.visibleCount;
            }
        }
        this.onDataRefresh();
    }

    /**
     * Starts a price request (action 64) for the current stock with the given append flag. Nothing
     * happens when isTradeRequired reports true, or when no stock code can be found. In trade mode
     * the host is refreshed first when its current view is a chart page or passes the configured
     * page checker.
     */
    @Override
    public void onEnabled(boolean append) {
        if (!appContext.isTradeRequired(this.pageInfo.pageId, append, appContext.unwrapGroup(this.hostView))) {
            if (AppState.isTradeEnabled()) {
                PhoneViewGroup group = (PhoneViewGroup) appContext.unwrapGroup(this.hostView);
                if (group.currentView instanceof ChartPageA || group.currentView instanceof ChartPageC || group.currentView instanceof TrendChartView || group.currentView instanceof TechChartView || AppState.config.getPageChecker() != null && AppState.config.getPageChecker().accepts(group)) {
                    AppState.refreshHost(this.hostView);
                }
            }

            // A missing stockCode is taken from PARAM_STOCKCODE; when that is empty too, no
            // request is made.
            if (AppUtil.isEmpty(this.stockCode)) {
                this.stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
                if (this.stockCode.equals("")) {
                    return;
                }
            }

            boolean adopted = false;
            if (AppUtil.isEmpty(this.stockCode6)) {
                this.stockCode6 = this.stockCode;
                adopted = true;
            }

            // A code taken from stockCode in this call skips the request and resets instead.
            if (!adopted && (!AppUtil.isEmpty(this.stockCode6) || AppUtil.isEmpty(this.stockCode) || this.stockCode6.equals(this.stockCode))) {
                this.requesting = true;
                LinkRequest request = new LinkRequest(64, 0, this);
                if (request != null) {
                    request.isAppend = append;
                    request.send();
                }
            } else {
                this.stockCode6 = this.stockCode;
                this.refreshFromScratch();
            }
        }
    }

    /**
     * Counts the bars that fit: (content width - gridLeft - half a step) / step, where step is the
     * bar width plus dpToPx(1) plus widthLevel. For width 720, gridLeft 40 and a step of 12: (720
     * - 40 - 6) / 12 = 56.
     */
    public int computeVisibleCount(String label) {
        int left = this.gridLeft;
        return (this.getContentWidth() - left - (this.barWidths[this.widthLevel] + appContext.dpToPx(1) + this.widthLevel) / 2) / (this.barWidths[this.widthLevel] + appContext.dpToPx(1) + this.widthLevel);
    }

    // The names the pages that embed this chart use, handed on.

    public void selectMenu(int code) {
        this.handleMenuCode(code);
    }

    public void refreshChart() {
        this.requestRefresh();
    }

    public void refreshData(boolean isLocal) {
        this.onEnabled(isLocal);
    }

    /**
     * Applies a popup menu choice. Codes below 100 set the period and reload. 111 picks indicator
     * 11 and reloads. Other codes up to 9999 pick indicator code % 100 and only recompute. 10001,
     * 10101, 10201 and 10301 toggle the adjustment flag, account colors, moving averages and
     * signal mode, each with a full reload. Negative codes are ignored.
     */
    public void handleMenuCode(int code) {
        if (code >= 0) {
            if (code < 100) {
                this.indicatorType = code;
                appContext.sortOrder = 0;
                this.mapTable = false;
                this.refreshFromScratch();
            } else if (code == 111) {
                this.selectedIndex = code % 100;
                this.refreshFromScratch();
            } else if (code < 10000) {
                this.selectedIndex = code % 100;
                this.refreshIndicatorData();
            } else if (code == 10001) {
                appContext.klineFuquan = (appContext.klineFuquan + 1) % 2;
                this.refreshFromScratch();
            } else if (code == 10101) {
                this.handleAction(new TextCell("", "1119", null, 0));
                this.refreshFromScratch();
            } else if (code == 10201) {
                appContext.maLineMode = (appContext.maLineMode + 1) % 2;
                this.refreshFromScratch();
            } else if (code == 10301) {
                appContext.scaleDigits = (appContext.scaleDigits + 1) % 2;
                this.refreshFromScratch();
            }

            this.requestRefresh();
        }
    }

    /**
     * Caches a fresh full daily answer under page key 1004, with startPos reset to 0;
     * refreshFromScratch loads it back for the daily period. Failures are ignored.
     */
    @Override
    public void onLoaded(LinkRequest request) {
        try {
            if (!request.fromCache && !request.isAppend && this.indicatorType == 0) {
                request.startPos = 0;
                ReqDataCache cache = new ReqDataCache(this, 1004);
                if (cache != null) {
                    cache.store(request, "", "");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * True when the window has not been built yet (for any key except 4), or when the configured
     * padding is one of four values. Key, touch and tap handling is skipped while it is true.
     */
    public boolean needsReload(int keyCode) {
        return this.currentBuffer == null && (keyCode == 0 || keyCode != 0 && keyCode != 4) || AppState.config.padding == 1300 || AppState.config.padding == 3300 || AppState.config.padding == 1202 || AppState.config.padding == 2500;
    }

    /**
     * Bar counts for requests. Mode 0 gives the bars at the narrowest width plus pageWidth
     * warm-up: 680 pixels at a step of 4 with pageWidth 25 give 195. Mode 1 gives one more bar
     * than fits at the current zoom, mode 2 a single bar, and any other mode half the width.
     */
    public final int getBarSpacing(int mode) {
        int spacing;
        if (mode == 0) {
            spacing = (this.getContentWidth() - this.gridLeft) / (this.barWidths[0] + 1) + appContext.pageWidth;
        } else if (mode == 1) {
            spacing = (this.getContentWidth() - this.gridLeft) / (barWidths[widthLevel] + appContext.dpToPx(1) + widthLevel) + 1;
        } else if (mode == 2) {
            spacing = 1;
        } else {
            spacing = (this.getContentWidth() - this.gridLeft) / 2;
        }
        return spacing;
    }

    /**
     * Reads the integer parameters of indicator row kind from column 2 up to the first "-1" or the
     * end of the row. A row whose parameter cells are 12, 26, 9, -1 gives {12, 26, 9}. An
     * out-of-range kind gives null.
     */
    public int[] parseParamList(int kind) {
        if (kind < 0 || kind > appContext.gridData.length - 1) {
            return null;
        }
        int intCount;
        for (intCount = 2; intCount < appContext.gridData[kind].length; intCount++) {
            if (appContext.gridData[kind][intCount].equals("-1")) {
                break;
            }
        }
        intCount -= 2;
        int[] result = new int[intCount];
        for (int intCount2 = 2; intCount2 < result.length + 2; intCount2++) {
            result[intCount2 - 2] = AppUtil.parseInt(appContext.gridData[kind][intCount2]);
        }
        return result;
    }

    /**
     * Formats the parameters as "(12,26,9)"; an empty list gives "()". kind must be a valid row,
     * because the list is used without a null check.
     */
    public String formatParams(int kind) {
        int[] params = parseParamList(kind);
        String str = "(";
        for (int i = 0; i < params.length; i++) {
            if (i == 0) {
                str += params[i];
            } else {
                str += "," + params[i];
            }
        }
        str += ")";
        return str;
    }

    /**
     * Draws with zero offsets through the shared painter after applying the theme; any drawing
     * exception is swallowed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);
        applyTheme(true);
        this.offsetX = 0;
        this.offsetY = 0;

        try {
            drawChart(painter);
        } catch (Exception ex) {
        }
        this.frameCount++;
        if (frameCount > 5) {
            frameCount = 0;
        }
    }

    /**
     * Handles touches only when the panel accepts the event. Down checks the tap targets first
     * (popup menus, zoom icons, the "分时" button) and otherwise moves the cursor. Up ends drags,
     * turning the page on a mostly horizontal one, or toggles the crosshair on a tap. Move tracks
     * the cursor while the crosshair is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = true;
        int index = 0;
        if (!super.onTouchEvent(e)) {
            handled = false;
        } else {
            actions:
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!needsReload(0)) {
                        if (!appContext.debugMode) {
                            for (int i2 = 0; i2 < buttonRects.length; i2++) {
                                if (buttonRects[i2] != null && buttonRects[i2].contains((int) e.getX(), (int) e.getY())) {
                                    if (i2 < 2) {
                                        crosshairActive = false;
                                        // Target 0 is the period popup, keyed by indicatorType;
                                        // target 1 is the indicator popup, keyed by selectedIndex
                                        // + 100, the same range handleMenuCode maps back.
                                        int t = i2 == 1 ? selectedIndex + 100 : indicatorType;
                                        AppUtil.setParam("PARAM_MENU_PAGETYPE", new StringBuilder(String.valueOf(t)).toString());
                                        Bounds bounds;
                                        if (AppState.config.enabled) {
                                            bounds = appContext.unwrapGroup(hostView).contentRect;
                                        } else {
                                            bounds = ((PadViewGroup) appContext.unwrapGroup(hostView)).popupAnchor;
                                        }
                                        String inputKey = i2 == 0 ? "techcycle" : "techindicate";
                                        String[][] gp = AppUtil.parseTable(AppState.getSystemSettings().getValue(inputKey, 8));
                                        applyCanvasStyle();
                                        // Popup height grows with the number of menu rows. In
                                        // config-enabled mode the popup opens above the button
                                        // when it would not fit below.
                                        int height = gp.length * FormBase.computeScreenWidth() * 2 + appContext.dpToPx(gp.length * 3);
                                        int width = ((int) measureText("自定义分钟线")) + 20;
                                        int x;
                                        int y;
                                        if (AppState.config.enabled) {
                                            if (height > AppState.getT() - appContext.getScreenWidth() - pageModel.top - buttonRects[i2].bottom) {
                                                int anchorRight = bounds.left + bounds.offsetX;
                                                x = anchorBounds.width() + anchorRight;
                                                y = AppState.getT() - height + buttonRects[i2].height() - 3;
                                            } else {
                                                x = bounds.offsetX + bounds.left;
                                                y = appContext.getScreenWidth() + pageModel.top + AppState.statusBarHeight() + buttonRects[i2].bottom;
                                            }
                                        } else {
                                            x = bounds.offsetX + bounds.left;
                                            y = appContext.getScreenWidth() + bounds.offsetY + buttonRects[i2].bottom;
                                        }
                                        Bounds rect = new Bounds(x, y, width + x, height + y);
                                        appContext.showPopup(i2 == 0 ? 1538 : 1539, this, rect, appContext.unwrapGroup(hostView));
                                    } else if (i2 == 2) {
                                        changeBarWidth(20);
                                    } else if (i2 == 3) {
                                        changeBarWidth(19);
                                    } else if (i2 == 4 && crosshairActive && priceData != null) {
                                        String dates = "";
                                        for (; index < priceData.dates.length; index++) {
                                            dates = new StringBuilder(String.valueOf(dates)).append(priceData.dates[index]).append("|").toString();
                                        }
                                        AppUtil.setParam("PARAM_HISTORYTREND_DATES", dates);
                                        AppUtil.setParam("PARAM_INFO_SELEETED", new StringBuilder(String.valueOf(cursorRow)).toString());
                                        appContext.unwrapGroup(hostView).getFormView((View) null).openPage(1603, true);
                                    }
                                    requestRefresh();
                                    break actions;
                                }
                            }
                            handleTouchAt((int) e.getX(), (int) e.getY(), e);
                            if (!AppState.config.enabled) {
                                // index is still 0 at this point, so this toggles the crosshair.
                                crosshairActive = !crosshairActive ? true : index != 0;
                                requestRefresh();
                            }
                            break;
                        }

                        // Debug mode handles only the zoom icons before moving the cursor.
                        while (true) {
                            if (index >= buttonRects.length) {
                                handleTouchAt((int) e.getX(), (int) e.getY(), e);
                                break;
                            }
                            if (buttonRects[index] != null && buttonRects[index].contains((int) e.getX(), (int) e.getY())) {
                                if (index == 2) {
                                    changeBarWidth(20);
                                } else if (index == 3) {
                                    changeBarWidth(19);
                                }
                                requestRefresh();
                                break;
                            }
                            index++;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!needsReload(0)) {
                        if (dragging) {
                            // A drag turns the page when its horizontal travel is more than three
                            // times the vertical.
                            if (Math.abs(dragDx) > Math.abs(dragDy) * 3) {
                                goToAdjacentPage();
                            }
                        } else if (!isHorizontalDragging()) {
                            boolean isNotToggleIndicator;
                            if (!appContext.debugMode) {
                                isNotToggleIndicator = true;
                                for (int i2 = 0; i2 < buttonRects.length; i2++) {
                                    if (buttonRects[i2] != null && buttonRects[i2].contains((int) e.getX(), (int) e.getY())) {
                                        isNotToggleIndicator = false;
                                    }
                                }
                            } else {
                                if (pageInfo.pageId == 1004 && !crosshairActive && midRect.contains((int) e.getX(), (int) e.getY())) {
                                    selectedIndex++;
                                    if (selectedIndex > 109) {
                                        selectedIndex = 103;
                                    }
                                    refreshIndicatorData();
                                    break;
                                }
                                isNotToggleIndicator = true;
                            }
                            // In config-enabled mode, a tap within the price pane's x range that
                            // misses every button toggles the crosshair.
                            if (AppState.config.enabled && isNotToggleIndicator && priceData != null && ((int) e.getX()) >= topRect.left && ((int) e.getX()) <= topRect.right) {
                                crosshairActive = !crosshairActive;
                                // Closing the crosshair returns the legend to the newest stored
                                // bar.
                                if (!crosshairActive && priceData.dates != null && priceData.dates.length > 0) {
                                    cursorRow = priceData.dates.length - 1;
                                    refreshLegend();
                                }
                                requestRefresh();
                            }
                        }
                    }
                    dragging = false;
                    dragDy = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isVerticalDragging()) {
                        dragging = true;
                        if (!AppState.config.enabled) {
                            crosshairActive = true;
                        }
                    }
                    // While the crosshair is shown, a horizontal drag moves it bar by bar.
                    if (crosshairActive && isHorizontalDragging() && !needsReload(0)) {
                        handleTouchAt((int) e.getX(), (int) e.getY(), e);
                    }
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * Clears the pending flag, rebuilds the chart through reloadChart, repeats the entitlement
     * notice when required and schedules a redraw; errors are logged.
     */
    @Override
    public void onDataRefresh() {
        this.requesting = false;
        super.onDataRefresh();

        try {
            reloadChart();
            Logger.log("showTime", "iniData(),t=" + System.currentTimeMillis());
            if (appContext.enforceVipFeature(this.pageInfo.pageId, this.pendingData)) {
                this.showAccessNotice();
            }
        } catch (Exception ex) {
            Logger.log("showTime", "initData Error");
            Logger.log("error", Logger.stackTrace(ex));
        }
        visible = false;
        postInvalidate();
    }

        /**
         * Full reload: resets state, sets fromPrevPage so the request uses StartPos and pageSize,
         * and sends a non-append request. For the daily period it also loads the cached answer
         * that onLoaded stored.
         */
        public void refreshFromScratch() {
        resetState2();
        fromPrevPage = true;
        onEnabled(false);
        if (indicatorType == 0) {
            ReqDataCache dataCache = new ReqDataCache(this, 1004);
            if (dataCache != null) {
                dataCache.load();
            }
        }
    }
}
