/*
 * Draws a scrollable candlestick chart with a selectable indicator sub-chart and a cursor readout
 * table, fed by paged bar data from the request layer. encodeRequest builds the requests and
 * onBlock receives the answers. parseKlineResponse rebuilds or extends klineData and then calls
 * updateDataView, while parseMainGrid and parseSubGrid fill the signal grids. updateDataView
 * slices the current page into calcData through prepareVisibleData, maps values to pixel rows in
 * drawData, runs the chosen indicator through computeIndicators and refreshes the readout in
 * updateIndicatorDraw; drawChart later paints from those buffers. digits, visibleCount, pageIndex,
 * firstIndex and extraCount are shared paging state that key handling, zoom changes and every fill
 * method read, so window buffers must be rebuilt whenever firstIndex moves. A full (non-update)
 * response calls resetState first, so klineData is always rebuilt from scratch in that case.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

import java.util.Vector;

/**
 * Fields such as upperRect, lowerRect, startTime, endTime, priceDigits, valueTexts and tableData
 * are not declared here, so they come from ChartForm or its ancestors; this class fills them and
 * drawChart reads them.
 */
public class TechCanvasView extends ChartForm {
    /**
     * True while the user steers the cursor with keys. While it is false, updateDataView pins
     * extraCount to the newest bar of the page, and the cursor table is drawn only on page 1606.
     */
    public boolean manualCursor;
    /**
     * Read from the packed header in parseKlineResponse, eight bytes starting at byte offset 10.
     */
    public long serverTime;
    /**
     * Signal grid with 34 fields per row, parsed by parseMainGrid from the 20181 answer. In
     * layoutMode 1, prepareVisibleData aligns it by date into overlayData. resetState drops it, so
     * the next answer is parsed again.
     */
    public KlineBuffer mainGrid;
    /**
     * Three fields per row (date, mainValues, retailValues) from the 20182 answer; fillTripleRows
     * shows them when drawMode is 11.
     */
    public TripleBuffer subGrid;
    /**
     * Per-slot copy of mainGrid for the visible window, rebuilt by prepareVisibleData in
     * layoutMode 1. Slot i matches calcData slot i, and a slot with no matching date keeps the
     * previous trend lines and zero flags.
     */
    public KlineBuffer overlayData;
    /**
     * The whole loaded series, oldest bar first, with digits bars. Every window buffer below is a
     * slice of it that starts at firstIndex.
     */
    public TrendSeriesBuffer klineData;
    /**
     * Window values: OHLCV, moving averages ma1..ma4 and indicator lines line1..line3. Slot 0 is
     * klineData[firstIndex]. The buffer is replaced on every prepareVisibleData call.
     */
    public QuoteBuffer calcData;
    /**
     * Pixel positions that match calcData slot by slot: xs come from fillXPositions and the y rows
     * from the fill methods. A y of 0 means there is no point to draw.
     */
    public PositionBuffer drawData;
    /**
     * Absolute klineData index of the leftmost visible bar, as computed by calcFirstIndex.
     */
    public int firstIndex;
    /**
     * Bars that fit across the chart at the current zoom. It can exceed digits, which is why
     * visibleItemCount clamps it.
     */
    public int visibleCount;
    /**
     * Pages counted back from the newest bars; 0 shows the latest page.
     */
    public int pageIndex;
    /**
     * Page count from calcPageCount. prepareVisibleData clamps pageIndex to it.
     */
    public int maxPage;
    /**
     * Set by parseKlineResponse when a full answer holds at most requestCount − pendingCount rows.
     * While it is false, paging left past the last page asks for older bars. calcPageCount counts
     * a partial last page only when it is true.
     */
    public boolean hasMoreHistory;
    /**
     * Sent as the Direction parameter by fillDetailParams.
     */
    public int direction;
    /**
     * Zoom icons created on first use in drawIndicatorButtons and reused after that.
     */
    protected BitmapHolder bigIcon;
    protected BitmapHolder smallIcon;
    public PageView parentPage;
    /**
     * Set by a vertical drag so that the next ACTION_UP is not taken as a tap.
     */
    public boolean touchMoved;
    /**
     * Largest magnitude among the level-2 values passed to trackMaxAbs; resetState does not clear
     * it.
     */
    public long maxAbsValue = 0L;
    /**
     * Ten labels indexed by stockIndex. drawChart blanks the entry at stockIndex each time it
     * draws.
     */
    public String[] periodNames = {"日线", "5MIN", "15MIN", "30MIN", "60MIN", "周线", "月线", "", "", "MIN"};
    /**
     * Candidate bar spacings in ascending pixels, chosen by periodIndex. The full pitch is this
     * value plus one dp plus periodIndex, as both calcVisibleCount and fillXPositions compute it.
     */
    public int[] periodSpacings = {appContext.dpToPx(3), appContext.dpToPx(5), appContext.dpToPx(7),
            appContext.dpToPx(9), appContext.dpToPx(13), appContext.dpToPx(19)};
    /**
     * Zoom level, from 0 to periodSpacings.length − 1. changePeriod moves it one step at a time,
     * and drawIndicatorButtons dims the icon whose end has been reached.
     */
    public int periodIndex = 1;
    /**
     * Hit targets for the signal markers drawn on page 1606; each candle pass on that page clears
     * them first.
     */
    private Vector quoteTags = new Vector();
    /**
     * Indicator selector sent to the server as StockIndex. The constructor derives it from the
     * page code, setIndicatorType sets it for codes below 100, and turning on account mode forces
     * it to 0. Only full live answers with stockIndex 0 are cached.
     */
    public int stockIndex;
    /** Bars loaded in klineData. */
    public int digits;
    /** Absolute index into klineData of the bar under the cursor. */
    public int extraCount;
    /** Sub-chart indicator: code % 100 of the chosen menu entry (3 is volume). */
    public int drawMode;
    /**
     * Colours candles from klineData.accountColors instead of by direction. handleAction keeps it
     * on only when the last answer carried account data.
     */
    public boolean accountMode;
    /**
     * Together with accountMode, switches the sub chart to the percents series on a fixed 0..100
     * axis. parseKlineResponse clears it on each answer that brings rows.
     */
    public boolean accountPercent;
    /**
     * Set when an answer carries the Account grid and cleared when it does not.
     */
    public boolean hasAccountInfo;
    /**
     * Largest volume among the visible bars, used as the top of the volume axis.
     */
    public long maxVolume;
    /**
     * Close of the bar just before firstIndex, or the close of firstIndex itself when the window
     * starts at bar 0.
     */
    public long prevClose;
    /**
     * Set when a request is sent and cleared by onDataRefresh or an answer with action 32. While
     * it is set, canHandleKey skips its own refresh.
     */
    public boolean requesting;
    /**
     * Set by onResume so the next update request asks for a full range instead of one row. onBlock
     * clears it when a live (non-database) bar answer arrives.
     */
    public boolean fullReload;
    public boolean dataFlag;
    /**
     * Keeps the last non-null bounds passed to onBind.
     */
    public Bounds areaBounds;
    /**
     * MaxCount for a full request. It starts at calcPageSize(0) and grows when paging asks for
     * older bars.
     */
    public int requestCount;
    // The table column offsets set in the constructor; buildDateLabels later reuses columnWidths
    // for the date label widths that drawCellLabels reads (twin: TechChartView.rowCounts/ratios).
    private int[] rowCounts;

    /**
     * Picks stockIndex from the page code, chooses the table layout by market, loads the shared
     * indicator settings once, then binds the stock from key.
     */
    public TechCanvasView(Activity activity, View view, int page, Bounds area, TrendPage trendPage,
            TrendQuoteHeader panel, MatchKey key) {
        super(activity, view, page, area, trendPage);
        this.panel = panel;
        pageInfo.code = page;
        drawMode = 3;
        switch (pageInfo.code) {
            case 1004:
            case 1604:
                // An empty PARAM_TECH_TYPE selects indicator 0; any other value is parsed as an
                // integer.
                String str = AppUtil.getParam("PARAM_TECH_TYPE", false);
                if (!str.equals("")) {
                    stockIndex = Integer.parseInt(str);
                } else {
                    stockIndex = 0;
                }
                break;
            case 1606:
                String techType = AppUtil.getParam("PARAM_TECH_TYPE", false);
                if (!techType.equals("")) {
                    stockIndex = Integer.parseInt(techType);
                } else {
                    stockIndex = 0;
                }
                // Page 1606 starts at a middle zoom: 6 / 2 = 3, the fourth of the six spacings.
                periodIndex = periodSpacings.length / 2;
                break;
            case 1239:
                stockIndex = 4;
                break;
            case 1240:
                stockIndex = 1;
                break;
            case 1241:
                stockIndex = 2;
                break;
            case 1242:
                stockIndex = 3;
                break;
            case 1236:
                stockIndex = 5;
                break;
            case 1237:
                stockIndex = 6;
                break;
            case 1238:
                stockIndex = 9;
                break;
            default:
                stockIndex = 0;
                break;
        }
        // First request size: the bars that fit at the narrowest spacing, plus maxPeriod warm-up
        // bars so the first page has history for the longest indicator period. It uses the
        // maxPeriod already in shared state; initIndicatorSettings recomputes it below.
        requestCount = calcPageSize(0);
        // Five hit-box slots; drawIndicatorButtons fills slots 2 and 3.
        subRects = new Bounds[5];
        // This test reads marketType before key.code is assigned to it below, so it sees the
        // inherited value rather than the key's market.
        if (appContext.isPushCode2(marketType)) {
            periodIndex = 0;
            if (appContext.isUsMarket(marketType)) {
                columnWidths = new int[] { 0, 3 };
            } else {
                columnWidths = new int[] { 0, 2 };
            }
        } else {
            // Stock layout: seven fixed readout columns (time, open, high, low, close, change,
            // rate), four moving-average columns and three indicator columns. updateIndicatorDraw
            // places the averages at 7..10 and the indicator at 7 + 4 = 11..13 of its 14 columns.
            columnWidths = new int[] { 7, 4, 3, 0 };
        }
        // rowCounts keeps this array after buildDateLabels assigns a new one to columnWidths, so
        // the readout offsets survive every page change.
        rowCounts = columnWidths;
        // gridData is shared application state parsed from the techsetindicate setting; once it is
        // set, later views reuse it.
        if (appContext.gridData == null) {
            appContext.gridData = AppUtil.parseTable(AppState.shared().getSetting("techsetindicate", 8));
        }
        // Starts outside account display; handleAction sets 1 when account mode turns on.
        appContext.displayMode = 0;
        initIndicatorSettings();
        stockCode = key.key;
        marketType = key.code;
        AppUtil.getParam("PARAM_STOCKCODE", false);
        onHide();
    }

    /**
     * Derives maxPeriod, the longest configured indicator period, from columns 2 onward of every
     * gridData row; calcPageSize adds it as a warm-up margin and calcPageCount holds it back.
     * Example: rows holding 5, 10, 20 and 12, 26, 9 give 26. With no positive value it falls back
     * to 25.
     */
    private void initIndicatorSettings() {
        AppState state = appContext;
        state.maxPeriod = 0;
        if (appContext.gridData == null) {
            appContext.gridData = AppUtil.parseTable(AppState.shared().getSetting("techsetindicate", 8));
        }
        for (int i = 0; i < state.gridData.length; i++) {
            for (int j = 2; j < state.gridData[i].length; j++) {
                int value = AppUtil.parseInt(state.gridData[i][j]);
                if (state.maxPeriod < value) {
                    state.maxPeriod = value;
                }
            }
        }
        if (state.maxPeriod == 0) {
            state.maxPeriod = 25;
        }
        // Column 2 of rows 0 and 1 gives the periods that fillDetailParams sends as Volume for
        // stockIndex 7 and 8. A missing row or cell leaves the previous value in place.
        try {
            state.minPeriodA = AppUtil.parseInt(state.gridData[0][2]);
        } catch (Exception e) {
        }
        try {
            state.minPeriodB = AppUtil.parseInt(state.gridData[1][2]);
        } catch (Exception e) {
        }
    }

    /**
     * Maps the sign of a level-2 value to the up, down or unchanged colour.
     */
    private long colorForSign(long value) {
        if (value > 0) {
            return AppUtil.upColor;
        }
        if (value < 0) {
            return AppUtil.downColor;
        }
        return AppUtil.equalColor;
    }

    /**
     * One exponential-smoothing step with factor 2 / (period + 1), in integer maths. Example:
     * current 110, period 12, previous 100 gives (220 + 11 × 100) / 13 = 1320 / 13 = 101. Seeding
     * previous with current returns current unchanged.
     */
    private final long weightedSmooth(long current, long period, long previous) {
        return (2 * current + (period - 1) * previous) / (period + 1);
    }

    /**
     * Weighted step: weight parts of value plus period − weight parts of previous, divided by
     * period. Example: value 90, period 3, weight 1, previous 60 gives (90 + 2 × 60) / 3 = 70.
     * period must not be 0.
     */
    private final long smoothValue(long value, long period, long weight, long previous) {
        return (weight * value + (period - weight) * previous) / period;
    }

    /**
     * Draws a round signal marker at (cx, cy) and returns a square box of half-width radius around
     * it, which drawCandles stores as the marker's hit target. Kinds 1 and 2 draw an outer ring of
     * radius + 2, a disc of radius and a dot of radius 2, each kind in its own colours. Kind 3
     * draws only the ring, and only when showCaogenChedanKline is set. Any other kind draws
     * nothing but still returns the box.
     */
    private Bounds drawSignMarker(CanvasPainter canvas, int kind, int cx, int cy, int radius) {
        resetCanvas();
        if (kind == 1) {
            canvas.setColor(-256);
            canvas.fillCircle(cx, cy, radius + 2, 170);
            canvas.setColor(16711731);
            canvas.fillCircle(cx, cy, radius, 170);
            canvas.setColor(16737894);
            canvas.fillCircle(cx, cy, 2, 255);
        } else if (kind == 2) {
            canvas.setColor(-256);
            canvas.fillCircle(cx, cy, radius + 2, 170);
            canvas.setColor(39219);
            canvas.fillCircle(cx, cy, radius, 170);
            canvas.setColor(65382);
            canvas.fillCircle(cx, cy, 2, 255);
        } else if (kind == 3 && appContext.showCaogenChedanKline) {
            // Kind 3 switches the paint to stroke so fillCircle traces only the ring, then back to
            // fill so later fills are solid.
            canvas.paint.setStyle(Paint.Style.STROKE);
            canvas.setColor(-256);
            canvas.fillCircle(cx, cy, radius + 2, 170);
            canvas.paint.setStyle(Paint.Style.FILL);
        }
        applyTextCanvas();
        return new Bounds(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    /**
     * Copies the visible bars' percents into line1 and maps them to volumeYs on a fixed 0..100
     * scale of area.height() / 100 pixels per unit. Example: a height of 200 gives 2 px per unit,
     * so 30 sits 60 px above the bottom. Because the division is integer, any height below 100
     * gives 0 px per unit and puts every point on the bottom edge.
     */
    private void fillPriceCells(TrendSeriesBuffer source, Bounds area, int offset, int count) {
        if (count == 0 || source == null) {
            return;
        }
        int pixelPerUnit = area.height() / 100;
        int baseY = area.top + area.height();
        int rowIndex = 0;
        for (int index = offset; index < offset + count; index++) {
            calcData.line1[rowIndex] = source.percents[index];
            drawData.volumeYs[rowIndex] = (int) (baseY - pixelPerUnit * source.percents[index]);
            rowIndex++;
        }
    }

    // Moving averages of the close price, one line per configured period
    private void fillSeriesBars(TrendSeriesBuffer source, Bounds area, int offset, int count, long topValue) {
        if (topValue == 0 || source == null) {
            return;
        }
        // pixelPer is height × powersOfTen[scaleIndex] / topValue, a fixed-point pixels-per-unit;
        // the y formula divides the same factor back out. The result is y = baseY − height × (avg
        // − endTime) / topValue without losing the fraction to integer division. topValue here is
        // the visible price range.
        int scaleIndex = getScaleLevel(area.height(), topValue) + priceDigits;
        int pixelPer = (int) (area.height() * AppUtil.powersOfTen[scaleIndex] / topValue);
        int lineIndex = 0;
        int baseY = area.top + area.height();
        // Each configured period in row 2, from column 2 on, becomes one line. "-1" and
        // non-positive entries are skipped without using a line slot, and only the first four
        // lines are stored, in ma1..ma4.
        for (int col = 2; col <= appContext.gridData[2].length - 1; col++) {
            if (appContext.gridData[2][col].equals("-1")) {
                continue;
            }
            int period = AppUtil.parseInt(appContext.gridData[2][col]);
            if (period < 1) {
                continue;
            }
            long sum = 0;
            int pointIdx = 0;
            int slotCount = 0;
            // When offset leaves room, the scan starts period − 1 bars before the window so the
            // first visible bar already has a full average; otherwise it starts at bar 0.
            for (int scanIdx = offset - period >= 0 ? offset - (period - 1) : 0; scanIdx < offset + count; scanIdx++) {
                slotCount++;
                sum += source.closes[scanIdx];
                long avg;
                // sum holds the last period closes: it is complete on the period-th bar, and from
                // then on the close leaving the window is subtracted.
                if (slotCount == period) {
                    avg = sum / period;
                } else {
                    if (slotCount <= period) {
                        // While the first window fills, pointIdx moves only if the scan began at
                        // bar 0, so the first average lands in the slot of absolute bar period −
                        // 1. Example: offset 0, period 5: bars 0..3 advance pointIdx to 4 and bar
                        // 4 writes slot 4. With offset at least period, the pre-roll bars write
                        // nothing and the first average goes to slot 0.
                        pointIdx = scanIdx + offset < period - 1 ? pointIdx + 1 : pointIdx;
                        continue;
                    }
                    sum -= source.closes[scanIdx - period];
                    avg = sum / period;
                }
                int yPos;
                if (avg <= endTime && avg >= startTime) {
                    yPos = 0;
                } else {
                    yPos = (int) (baseY - pixelPer * (avg - endTime) / AppUtil.powersOfTen[scaleIndex]);
                }
                // A point outside the price area becomes 0, which drawSegmentLine treats as a gap.
                if (yPos < area.top) {
                    yPos = 0;
                } else if (yPos > area.bottom) {
                    yPos = 0;
                }
                switch (lineIndex) {
                    case 0:
                        calcData.ma1[pointIdx] = avg;
                        drawData.ys1[pointIdx] = yPos;
                        break;
                    case 1:
                        calcData.ma2[pointIdx] = avg;
                        drawData.ys2[pointIdx] = yPos;
                        break;
                    case 2:
                        calcData.ma3[pointIdx] = avg;
                        drawData.ys3[pointIdx] = yPos;
                        break;
                    case 3:
                        calcData.ma4[pointIdx] = avg;
                        drawData.ys4[pointIdx] = yPos;
                        break;
                    default:
                        break;
                }
                pointIdx++;
            }
            lineIndex++;
        }
    }

    /**
     * For isPushCode2 markets, maps the closes and volumes of the visible bars onto the price
     * scale. The raw values go into ma1/ma2 and the rows into ys1/ys2. Both series share the
     * closes' axis, which is why prepareVisibleData includes volumes in the range for isUsMarket
     * markets.
     */
    private void fillBarLevels(TrendSeriesBuffer source, Bounds area, int offset, int count, long topValue,
            boolean inverted) {
        if (topValue == 0 || source == null) {
            return;
        }
        // Same fixed-point scale as fillSeriesBars, so the two lines and the price labels agree.
        int scaleIndex = getScaleLevel(area.height(), topValue) + priceDigits;
        int pixelPer = (int) (area.height() * AppUtil.powersOfTen[scaleIndex] / topValue);
        int baseY = area.top + area.height();
        int secondY = 0;
        int pointIdx = 0;
        for (int i = offset; i < offset + count; i++) {
            long closeValue = source.closes[i];
            long volumeValue = source.volumes[i];
            int closeY;
            if (closeValue <= endTime && closeValue >= startTime) {
                closeY = 0;
            } else {
                closeY = (int) (baseY - pixelPer * (closeValue - endTime) / AppUtil.powersOfTen[scaleIndex]);
                secondY = (int) (baseY - pixelPer * (volumeValue - endTime) / AppUtil.powersOfTen[scaleIndex]);
            }
            calcData.ma1[pointIdx] = closeValue;
            calcData.ma2[pointIdx] = volumeValue;
            drawData.ys1[pointIdx] = closeY;
            drawData.ys2[pointIdx] = secondY;
            pointIdx++;
        }
    }

    /**
     * Converts the overlay's upper and lower trend prices into y rows on the main area, using the
     * candles' fixed-point scale. The loop covers the whole overlay array. Nothing happens when
     * the range is zero or either overlay is missing.
     */
    private void fillOverlayLevels(KlineBuffer overlay, Bounds area, int offset, int count, long range) {
        if (range != 0L && overlay != null && overlayData != null) {
            int shift = getScaleLevel(area.height(), range);
            int scaleIndex = priceDigits + shift;
            int pixelPer = (int) (area.height() * AppUtil.powersOfTen[scaleIndex] / range);
            int top = area.top;
            int baseY = area.height() + top;
            for (int i = 0; i < overlay.upperTrend.length; i++) {
                int upperY = (int) (baseY - pixelPer * (overlay.upperTrend[i] - endTime) / AppUtil.powersOfTen[scaleIndex]);
                int lowerY = (int) (baseY - pixelPer * (overlay.lowerTrend[i] - endTime) / AppUtil.powersOfTen[scaleIndex]);
                overlay.upperYs[i] = upperY;
                overlay.lowerYs[i] = lowerY;
            }
        }
    }

    /**
     * Copies main and retail values into line1 and line2. Rows below offset are skipped, and
     * any exception for a row is ignored.
     */
    private void fillTripleRows(TripleBuffer source, int offset, int count, int[] periods) {
        int i = 0;
        if (source != null) {
            int pointIdx = 0;
            // Scans from bar 0 and treats subGrid row i as the row of klineData bar i, copying
            // only rows from offset on.
            for (; i < digits; i++) {
                try {
                    if (i >= offset && i < source.mainValues.length) {
                        calcData.line1[pointIdx] = source.mainValues[i];
                        calcData.line2[pointIdx] = source.retailValues[i];
                        // Stops as soon as the window is full.
                        if (++pointIdx >= count) {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Widens the pair {max, min} with the values and returns a new pair. A minimum of 0 counts as
     * unset, so the next value replaces it. max starts from range[0], which rangeOf seeds with 0,
     * so an all-negative line keeps a maximum of 0. Example: {0, 0} widened with {-5, 3, 8} gives
     * {8, -5}. A null array returns the range unchanged.
     */
    private long[] mergeRange(long[] values, long[] range) {
        long max = range[0];
        long min = range[1];
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (max < values[i]) {
                    max = values[i];
                }
                if (min > values[i] || min == 0L) {
                    min = values[i];
                }
            }
        }
        return new long[] { max, min };
    }

    /**
     * Slices the current page out of klineData. It recomputes the window size, page count and
     * firstIndex, allocates fresh calcData and drawData, and copies OHLCV. It also finds the price
     * range (startTime as the top, endTime as the bottom) and the largest volume. In layoutMode 1
     * it aligns mainGrid into overlayData by date. Both buffers are replaced here, so x and y rows
     * must be filled after it runs.
     */
    private void prepareVisibleData() {
        if (klineData != null) {
            visibleCount = calcVisibleCount("");
            maxPage = calcPageCount();
            // Clamps the page to maxPage; calcFirstIndex then floors any negative start at 0.
            if (pageIndex >= maxPage) {
                pageIndex = maxPage;
            }
            this.firstIndex = calcFirstIndex();
            try {
                // An index outside the series is logged, and prevClose keeps its old value.
                prevClose = klineData.closes[this.firstIndex - (this.firstIndex > 0 ? 1 : 0)];
            } catch (Exception e) {
                Logger.write("error", Logger.stackTraceOf(e));
            }
            calcData = null;
            calcData = new QuoteBuffer(visibleItemCount());
            drawData = null;
            drawData = new PositionBuffer(visibleItemCount());
            buildDateLabels();
            // isUsMarket markets draw close and volume as two lines on the price axis, so both
            // widen the range; other markets use highs and lows. An endTime of 0 counts as unset,
            // so the first bar always sets it.
            boolean usMarket = appContext.isUsMarket(marketType);
            startTime = 0L;
            endTime = 0L;
            maxVolume = 0L;
            if (klineData != null) {
                int index = this.firstIndex;
                int row = 0;
                while (index < this.firstIndex + visibleItemCount()) {
                    if (usMarket) {
                        if (klineData.closes[index] > startTime) {
                            startTime = klineData.closes[index];
                        }
                        if (klineData.volumes[index] > startTime) {
                            startTime = klineData.volumes[index];
                        }
                        if (klineData.closes[index] < endTime || endTime == 0L) {
                            endTime = klineData.closes[index];
                        }
                        if (klineData.volumes[index] < endTime || endTime == 0L) {
                            endTime = klineData.volumes[index];
                        }
                    } else {
                        if (klineData.highs[index] > startTime) {
                            startTime = klineData.highs[index];
                        }
                        if (klineData.lows[index] < endTime || endTime == 0L) {
                            endTime = klineData.lows[index];
                        }
                    }
                    if (klineData.volumes[index] > maxVolume) {
                        maxVolume = klineData.volumes[index];
                    }
                    calcData.dates[row] = klineData.dates[index];
                    calcData.opens[row] = klineData.opens[index];
                    calcData.highs[row] = klineData.highs[index];
                    calcData.lows[row] = klineData.lows[index];
                    calcData.closes[row] = klineData.closes[index];
                    calcData.volumes[row] = klineData.volumes[index];
                    index++;
                    row++;
                }
            }
            // Keeps the range at least 4 so the quarter step in updateDataView is never 0.
            // Example: a high of 1000 and a low of 999 move endTime to 996.
            if (startTime < endTime + 4L) {
                endTime = startTime - 4L;
            }
            if (appContext.layoutMode == 1) {
                overlayData = null;
                overlayData = new KlineBuffer(visibleItemCount());
                if (mainGrid != null) {
                    int start = 0;
                    // Finds the mainGrid row dated like the first visible bar. With no match,
                    // start stays 0; with repeated dates, the last one wins.
                    for (int i = 0; i < mainGrid.dates.length; i++) {
                        if (mainGrid.dates[i] == calcData.dates[0]) {
                            start = i;
                        }
                    }
                    try {
                        for (int i = 0; i < calcData.dates.length; i++) {
                            // Walks both sequences together. A matching date copies the row and
                            // advances start. A miss zeroes the flags and repeats the trend lines
                            // of the row before start, so the overlay lines run flat across the
                            // gap.
                            if (start < mainGrid.dates.length && mainGrid.dates[start] == calcData.dates[i]) {
                                overlayData.dates[i] = mainGrid.dates[start];
                                overlayData.warmBars[i] = mainGrid.warmBars[start];
                                overlayData.coolBars[i] = mainGrid.coolBars[start];
                                overlayData.darkBars[i] = mainGrid.darkBars[start];
                                overlayData.lowerTrend[i] = mainGrid.lowerTrend[start];
                                overlayData.upperTrend[i] = mainGrid.upperTrend[start];
                                overlayData.entryLevel[i] = mainGrid.entryLevel[start];
                                overlayData.buyFlags[i] = mainGrid.buyFlags[start];
                                overlayData.secondFlags[i] = mainGrid.secondFlags[start];
                                overlayData.thirdFlags[i] = mainGrid.thirdFlags[start];
                                overlayData.sellFlags[i] = mainGrid.sellFlags[start];
                                overlayData.hollowStars[i] = mainGrid.hollowStars[start];
                                overlayData.solidStars[i] = mainGrid.solidStars[start];
                                overlayData.buyPrices[i] = mainGrid.buyPrices[start];
                                overlayData.secondPrices[i] = mainGrid.secondPrices[start];
                                overlayData.thirdPrices[i] = mainGrid.thirdPrices[start];
                                overlayData.sellPrices[i] = mainGrid.sellPrices[start];
                                overlayData.buySignals[i] = mainGrid.buySignals[start];
                                overlayData.sellSignals[i] = mainGrid.sellSignals[start];
                                start++;
                            } else {
                                overlayData.dates[i] = 0L;
                                overlayData.warmBars[i] = 0L;
                                overlayData.coolBars[i] = 0L;
                                overlayData.darkBars[i] = 0L;
                                overlayData.lowerTrend[i] = mainGrid.lowerTrend[start - 1 >= 0 ? start - 1 : 0];
                                overlayData.upperTrend[i] = mainGrid.upperTrend[start - 1 >= 0 ? start - 1 : 0];
                                overlayData.entryLevel[i] = 0L;
                                overlayData.buyFlags[i] = 0L;
                                overlayData.secondFlags[i] = 0L;
                                overlayData.thirdFlags[i] = 0L;
                                overlayData.sellFlags[i] = 0L;
                                overlayData.hollowStars[i] = 0L;
                                overlayData.solidStars[i] = 0L;
                                overlayData.buySignals[i] = 0L;
                                overlayData.sellSignals[i] = 0L;
                                overlayData.buyPrices[i] = 0L;
                                overlayData.secondPrices[i] = 0L;
                                overlayData.thirdPrices[i] = 0L;
                                overlayData.sellPrices[i] = 0L;
                            }
                        }
                        // Maps the copied trend lines to rows. Any index error during the copy
                        // ends the method quietly and leaves overlayData partly filled.
                        fillOverlayLevels(overlayData, upperRect, this.firstIndex, visibleItemCount(), startTime - endTime);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Puts the first and last visible dates into cellLabels as 8-character strings for
     * drawCellLabels, and sets columnWidths to one entry holding the visible bar count. A date
     * shorter than 8 characters gains one leading zero, and a longer one keeps its last 8 digits.
     * Nothing changes when klineData or its dates are null.
     */
    private void buildDateLabels() {
        if (klineData != null && klineData.dates != null) {
            int count;
            if (visibleCount > digits) {
                count = digits;
            } else {
                count = visibleCount;
            }
            columnWidths = new int[1];
            columnWidths[0] = count;
            cellLabels = new String[2];
            cellLabels[0] = String.valueOf(klineData.dates[firstIndex]);
            if (cellLabels[0].length() < 8) {
                cellLabels[0] = "0" + cellLabels[0];
            } else if (cellLabels[0].length() > 8) {
                cellLabels[0] = cellLabels[0].substring(cellLabels[0].length() - 8, cellLabels[0].length());
            }
            cellLabels[1] = String.valueOf(klineData.dates[count + firstIndex - 1]);
            if (cellLabels[1].length() < 8) {
                cellLabels[1] = "0" + cellLabels[1];
            } else if (cellLabels[1].length() > 8) {
                cellLabels[1] = cellLabels[1].substring(cellLabels[1].length() - 8, cellLabels[1].length());
            }
        }
    }

    /**
     * Bars actually shown: visibleCount, or digits when fewer bars are loaded. Every window buffer
     * is sized with it.
     */
    private int visibleItemCount() {
        return visibleCount > digits ? digits : visibleCount;
    }

    /**
     * Counts the pages of visibleCount bars. When hasMoreHistory is false, the oldest maxPeriod
     * bars are held back as warm-up and only whole pages count. When it is true, every bar counts
     * and a partial last page adds one. Example: digits 300, maxPeriod 25, visibleCount 60 gives
     * 275 / 60 = 4 pages, or 5 with the flag set. The result is at least 1, and visibleCount must
     * not be 0.
     */
    private int calcPageCount() {
        int pages;
        if (digits <= appContext.maxPeriod) {
            pages = 1;
        } else {
            int usable = digits - (hasMoreHistory ? 0 : appContext.maxPeriod);
            pages = usable / visibleCount;
            if (hasMoreHistory && usable % visibleCount > 0) {
                pages++;
            }
            if (pages < 1) {
                pages = 1;
            }
        }
        return pages;
    }

    /**
     * Start of page pageIndex, counted back from the newest bar and floored at 0. Example: digits
     * 300 and visibleCount 60 put page 0 at 240, page 4 at 0 and page 5 also at 0.
     */
    private int calcFirstIndex() {
        int index = digits - visibleCount * (pageIndex + 1);
        return index < 0 ? 0 : index;
    }

    /**
     * Keeps maxAbsValue as the largest magnitude seen so far.
     */
    private void trackMaxAbs(long value) {
        long abs = Math.abs(value);
        if (maxAbsValue < abs) {
            maxAbsValue = abs;
        }
    }

    /**
     * Computes the MACD lines. Two exponential averages of the close, over periods[0] and
     * periods[1], give their difference in line3. Its periods[2] average goes into line2, and
     * twice their gap into line1 as the histogram. The loop runs from bar 0 so the averages are
     * warm by offset, writes only from offset on, and stops after count slots. It needs exactly
     * three periods.
     */
    private void fillDiffBars(TrendSeriesBuffer source, int offset, int count, int[] periods) {
        if (source == null || periods == null || periods.length != 3) {
            return;
        }
        long fast = 0;
        long macd = 0;
        long dea = 0;
        int pointIdx = 0;
        for (int i = 0; i < digits; i++) {
            if (i > 0) {
                fast = weightedSmooth(source.closes[i], periods[0], fast);
                dea = weightedSmooth(source.closes[i], periods[1], dea);
                macd = weightedSmooth(fast - dea, periods[2], macd);
            } else {
                // The first bar seeds each average with its own value, so both averages start at
                // the first close and the signal starts at 0.
                fast = weightedSmooth(source.closes[i], periods[0], source.closes[i]);
                dea = weightedSmooth(source.closes[i], periods[1], source.closes[i]);
                macd = weightedSmooth(fast - dea, periods[2], fast - dea);
            }
            if (i >= offset) {
                calcData.line3[pointIdx] = fast - dea;
                calcData.line2[pointIdx] = macd;
                // Example: a difference of 30 and a signal of 20 give a histogram of 2 × (30 − 20)
                // = 20.
                calcData.line1[pointIdx] = 2 * (calcData.line3[pointIdx] - calcData.line2[pointIdx]);
                if (++pointIdx >= count) {
                    break;
                }
            }
        }
    }

    /**
     * Fills the volume sub chart. Raw volumes go into line1 with their bar tops in volumeYs. Then
     * the moving averages configured in columns 2..4 of gridData row 3 go into line2/volumeYs1 and
     * line3/volumeYs2. topValue is maxVolume, the top of the axis.
     */
    private void fillVolumeBars(TrendSeriesBuffer source, Bounds area, int offset, int count, long topValue) {
        if (topValue == 0 || source == null) {
            return;
        }
        int scaleIndex = getScaleLevel(area.height(), topValue) + priceDigits;
        // y = baseY − height × volume / topValue with the fixed-point factor, so a bar at
        // maxVolume reaches the top of the area.
        int pixelPer = (int) (area.height() * AppUtil.powersOfTen[scaleIndex] / topValue);
        int baseY = area.top + area.height();
        int pointIdx = 0;
        int i = offset;
        while (i < offset + count) {
            calcData.line1[pointIdx] = source.volumes[i];
            drawData.volumeYs[pointIdx] = (int) (baseY - pixelPer * source.volumes[i] / AppUtil.powersOfTen[scaleIndex]);
            i++;
            pointIdx++;
        }
        int indicatorIdx = 1;
        // Only columns 2 to 4 are read, so row 3 needs at least five entries. "-1" columns are
        // skipped without using a line slot.
        for (int col = 2; col <= 4; col++) {
            if (appContext.gridData[3][col].equals("-1")) {
                continue;
            }
            int period = AppUtil.parseInt(appContext.gridData[3][col]);
            int pointIdx2 = 0;
            int scanIdx;
            // Same pre-roll as fillSeriesBars: the scan starts period − 1 bars early when
            // possible, so the first visible slot has a full average.
            if (offset - period >= 0) {
                scanIdx = (offset) - (period - 1);
            } else {
                scanIdx = 0;
            }

            long sum = 0;
            long avg = 0;
            int slotCount = 0;
            while (scanIdx < offset + count) {
                slotCount++;
                sum += source.volumes[scanIdx];
                if (slotCount == period && period > 0) {
                    avg = sum / period;
                } else {
                    // A period of 0 or less never yields an average, because every bar takes this
                    // branch; this also avoids dividing by zero.
                    if (slotCount <= period || period <= 0) {
                        if (scanIdx + offset < period - 1) {
                            pointIdx2++;
                        }
                        scanIdx++;
                        continue;
                    }
                    sum -= source.volumes[scanIdx - period];
                    avg = sum / period;
                }
                // The averages use the bars' scale, so they overlay the volume columns.
                int yPos = (int) (baseY - pixelPer * avg / AppUtil.powersOfTen[scaleIndex]);
                switch (indicatorIdx) {
                    case 1:
                        calcData.line2[pointIdx2] = avg;
                        drawData.volumeYs1[pointIdx2] = yPos;
                        break;
                    case 2:
                        calcData.line3[pointIdx2] = avg;
                        drawData.volumeYs2[pointIdx2] = yPos;
                        break;
                    default:
                        break;
                }
                pointIdx2++;
                scanIdx++;
            }
            indicatorIdx++;
        }
    }

    /**
     * Computes KDJ from bar 0. RSV places the close in the high-low range of the last periods[0]
     * bars (fewer at the start), scaled so a close at the high gives powersOfTen[priceDigits]. K
     * smooths RSV over periods[1], D smooths K over periods[2], and J = 3K − 2D. Example: periods
     * 9, 3, 3, previous K and D of 50 and an RSV of 60 give K = (60 + 100) / 3 = 53, D = (53 +
     * 100) / 3 = 51 and J = 159 − 102 = 57.
     */
    private void fillKdjRows(TrendSeriesBuffer source, int offset, int count, int[] periods) {
        if (source == null) {
            return;
        }
        long k = 0;
        long winLow = 0;
        long winHigh = 0;
        long d = 0;
        int pointIdx = 0;
        for (int i = 0; i < digits; i++) {
            long jValue;
            if (i != 0) {
                // Before a full window exists, the range covers every bar from 0 to i.
                if (i <= periods[0] - 1) {
                    for (int scan = 0; scan <= i; scan++) {
                        if (scan == 0) {
                            winHigh = source.highs[scan];
                            winLow = source.lows[scan];
                        } else {
                            if (winHigh < source.highs[scan]) {
                                winHigh = source.highs[scan];
                            }
                            if (winLow > source.lows[scan]) {
                                winLow = source.lows[scan];
                            }
                        }
                    }
                    // A flat range gives an RSV of 0 instead of dividing by zero.
                    k = smoothValue(winHigh != winLow
                            ? (source.closes[i] - winLow) * AppUtil.powersOfTen[priceDigits] / (winHigh - winLow) : 0L,
                            periods[1], 1L, k);
                    d = smoothValue(k, periods[2], 1L, d);
                    jValue = 3L * k - 2L * d;
                } else {
                    // With a full window, the range covers the last periods[0] bars ending at i.
                    for (int scan = i + 1 - periods[0]; scan <= i; scan++) {
                        if (scan == i + 1 - periods[0]) {
                            winHigh = source.highs[scan];
                            winLow = source.lows[scan];
                        } else {
                            if (winHigh < source.highs[scan]) {
                                winHigh = source.highs[scan];
                            }
                            if (winLow > source.lows[scan]) {
                                winLow = source.lows[scan];
                            }
                        }
                    }
                    k = smoothValue(winHigh != winLow
                            ? (source.closes[i] - winLow) * AppUtil.powersOfTen[priceDigits] / (winHigh - winLow) : 0L,
                            periods[1], 1L, k);
                    d = smoothValue(k, periods[2], 1L, d);
                    jValue = 3L * k - 2L * d;
                }
            } else {
                // Bar 0 uses its own range and smooths from 0, so K and D start low.
                k = smoothValue(source.highs[i] != source.lows[i]
                        ? (source.closes[i] - source.lows[i]) * AppUtil.powersOfTen[priceDigits] / (source.highs[i] - source.lows[i])
                        : 0L, periods[1], 1L, 0L);
                d = smoothValue(k, periods[2], 1L, 0L);
                jValue = 3L * k - 2L * d;
            }
            // Bars before offset only warm K and D; the output starts at slot 0 with the first
            // visible bar.
            if (i >= offset) {
                calcData.line1[pointIdx] = k;
                calcData.line2[pointIdx] = d;
                calcData.line3[pointIdx] = jValue;
                pointIdx++;
                if (pointIdx >= count) {
                    return;
                }
            }
        }
    }

    /**
     * Computes two RSI lines: periods[0] into line1 and periods[1] into line2. Up to each period
     * it sums gains and losses, and at the period bar it emits gain / (gain + loss). After that it
     * keeps running averages, computed as average × (p − 1) plus the move, divided by p, with
     * moves stored times 10 for precision. Bars before each period give 0.
     */
    private void fillRsiRows(TrendSeriesBuffer source, int offset, int count, int[] periods) {
        if (source == null) {
            return;
        }
        long gain1 = 0;
        long loss1 = 0;
        long gain2 = 0;
        long loss2 = 0;
        long avgGain1 = 0;
        long avgLoss1 = 0;
        long avgGain2 = 0;
        long avgLoss2 = 0;
        // scale sits one power of ten above the output unit; adding 5 and dividing by 10 rounds to
        // that unit. Example with a scale of 1000: gains of 30 and losses of 10 give (1000 × 30 /
        // 40 + 5) / 10 = 75.
        int scale = (int) AppUtil.powersOfTen[priceDigits + 1];
        int pointIdx = 0;
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                // Bar 0 has no earlier close, so both lines start at 0.
                calcData.line1[pointIdx] = 0;
                calcData.line2[pointIdx] = 0;
            } else {
                if (i < periods[0]) {
                    if (source.closes[i] > source.closes[i - 1]) {
                        gain1 += source.closes[i] - source.closes[i - 1];
                    } else if (source.closes[i] < source.closes[i - 1]) {
                        loss1 += source.closes[i - 1] - source.closes[i];
                    }
                    calcData.line1[pointIdx] = 0;
                } else if (i == periods[0]) {
                    if (source.closes[i] > source.closes[i - 1]) {
                        gain1 += source.closes[i] - source.closes[i - 1];
                    } else if (source.closes[i] < source.closes[i - 1]) {
                        loss1 += source.closes[i - 1] - source.closes[i];
                    }
                    // Seeds the running averages from the sums, times 10 to match the later steps.
                    // Example: period 6 with gains of 30 gives 300 / 6 = 50.
                    avgGain1 = 10 * gain1 / periods[0];
                    avgLoss1 = 10 * loss1 / periods[0];
                    if (avgGain1 + avgLoss1 != 0) {
                        calcData.line1[pointIdx] = (scale * gain1 / (gain1 + loss1) + 5) / 10;
                    } else {
                        calcData.line1[pointIdx] = 0;
                    }
                } else {
                    if (source.closes[i] > source.closes[i - 1]) {
                        // Keeps p − 1 parts of the old average and adds this bar's move times 10;
                        // the division by p follows below.
                        avgGain1 = avgGain1 * (periods[0] - 1) + (source.closes[i] - source.closes[i - 1]) * 10;
                        avgLoss1 = avgLoss1 * (periods[0] - 1);
                    } else if (source.closes[i] < source.closes[i - 1]) {
                        avgGain1 = avgGain1 * (periods[0] - 1);
                        avgLoss1 = avgLoss1 * (periods[0] - 1) + (source.closes[i - 1] - source.closes[i]) * 10;
                    } else {
                        avgGain1 = avgGain1 * (periods[0] - 1);
                        avgLoss1 = avgLoss1 * (periods[0] - 1);
                    }
                    avgGain1 /= periods[0];
                    avgLoss1 /= periods[0];
                    if (avgGain1 + avgLoss1 != 0) {
                        calcData.line1[pointIdx] = (scale * avgGain1 / (avgGain1 + avgLoss1) + 5) / 10;
                    } else {
                        calcData.line1[pointIdx] = 0;
                    }
                }
                if (i < periods[1]) {
                    if (source.closes[i] > source.closes[i - 1]) {
                        gain2 += source.closes[i] - source.closes[i - 1];
                    } else if (source.closes[i] < source.closes[i - 1]) {
                        loss2 += source.closes[i - 1] - source.closes[i];
                    }
                    calcData.line2[pointIdx] = 0;
                } else if (i == periods[1]) {
                    if (source.closes[i] > source.closes[i - 1]) {
                        gain2 += source.closes[i] - source.closes[i - 1];
                    } else if (source.closes[i] < source.closes[i - 1]) {
                        loss2 += source.closes[i - 1] - source.closes[i];
                    }
                    avgGain2 = 10 * gain2 / periods[1];
                    avgLoss2 = 10 * loss2 / periods[1];
                    if (avgGain2 + avgLoss2 != 0) {
                        calcData.line2[pointIdx] = (scale * gain2 / (gain2 + loss2) + 5) / 10;
                    } else {
                        calcData.line2[pointIdx] = 0;
                    }
                } else {
                    if (source.closes[i] > source.closes[i - 1]) {
                        avgGain2 = avgGain2 * (periods[1] - 1) + (source.closes[i] - source.closes[i - 1]) * 10;
                        avgLoss2 = avgLoss2 * (periods[1] - 1);
                    } else if (source.closes[i] < source.closes[i - 1]) {
                        avgGain2 = avgGain2 * (periods[1] - 1);
                        avgLoss2 = avgLoss2 * (periods[1] - 1) + (source.closes[i - 1] - source.closes[i]) * 10;
                    } else {
                        avgGain2 = avgGain2 * (periods[1] - 1);
                        avgLoss2 = avgLoss2 * (periods[1] - 1);
                    }
                    avgGain2 /= periods[1];
                    avgLoss2 /= periods[1];
                    if (avgGain2 + avgLoss2 != 0) {
                        calcData.line2[pointIdx] = (scale * avgGain2 / (avgGain2 + avgLoss2) + 5) / 10;
                    } else {
                        calcData.line2[pointIdx] = 0;
                    }
                }
            }
            // Values for bars before offset land in slot 0 and are overwritten, so only the
            // window's bars keep their values.
            if (i >= offset) {
                if (++pointIdx >= count) {
                    return;
                }
            }
        }
    }

    /**
     * Over the last periods[0] bars, computes how far the close sits below the window high as a
     * percent of the high-low range, then multiplies by powersOfTen[priceDigits − 2];
     * updateIndicatorDraw labels it WR. Only periods[0] is used, and priceDigits must be at least
     * 2. Example: high 120, low 100, close 105 gives (15 × 100) / 20 = 75.
     */
    private void fillPsyRows(TrendSeriesBuffer source, int offset, int count, int[] periods) {
        if (source == null || priceDigits < 2 || source == null) {
            return;
        }
        int scale = (int) AppUtil.powersOfTen[priceDigits - 2];
        int pointIdx = 0;
        long winHigh = 0;
        long winLow = 0;
        for (int row = 0; row < 1; row++) {
            if (periods[row] <= 0) {
                for (int i = 0; i < digits; i++) {
                    calcData.line1[pointIdx] = 0;
                }
                continue;
            }
            // Bars before the first full window give 0.
            for (int i = 0; i < digits; i++) {
                if (i >= periods[row] - 1) {
                    for (int scan = i + 1 - periods[row]; scan <= i; scan++) {
                        if (scan == i + 1 - periods[row]) {
                            winHigh = source.highs[scan];
                            winLow = source.lows[scan];
                        } else {
                            if (winHigh < source.highs[scan]) {
                                winHigh = source.highs[scan];
                            }
                            if (winLow > source.lows[scan]) {
                                winLow = source.lows[scan];
                            }
                        }
                    }
                    calcData.line1[pointIdx] = winHigh != winLow ? (winHigh - source.closes[i]) * 100 / (winHigh - winLow) : 0;
                } else {
                    calcData.line1[pointIdx] = 0;
                }
                // Only visible bars are scaled; values for earlier bars were written to slot 0 and
                // are overwritten.
                if (i >= offset) {
                    calcData.line1[pointIdx] *= scale;
                    if (++pointIdx >= count) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * For each visible bar, computes the share of rising closes among the last periods[0]
     * bar-to-bar steps, as upCount × powersOfTen[priceDigits] / periods[0]; updateIndicatorDraw
     * labels it PSY. base shifts the loop so that i = window + j reads bar offset + j, whose
     * window spans bars offset + j − window to offset + j. Example: 7 rises in a window of 12 give
     * 7 × scale / 12.
     */
    private void fillUpCounts(TrendSeriesBuffer source, int offset, int count, int[] periods) {
        if (source == null) {
            return;
        }
        int scale = (int) AppUtil.powersOfTen[priceDigits];
        int window = periods[0] - 1;
        int pointIdx = 0;
        int base = offset - window;
        for (int i = 0; i < window + count && i < digits && pointIdx < calcData.line1.length; i++) {
            int upCount = 0;
            if (i >= window) {
                for (int scan = i - window; scan <= i; scan++) {
                    // A bar counts when its close beats the one before it. Bar 0 and positions
                    // outside the series never count.
                    if (base + scan > 0 && base + scan < source.closes.length
                            && source.closes[base + scan] > source.closes[base + scan - 1]) {
                        upCount++;
                    }
                }
                calcData.line1[pointIdx] = upCount * scale / periods[0];
                pointIdx++;
            } else {
                // When the page starts less than a full window after bar 0, early slots get a
                // partial ratio over bars 1..i. These slots also advance pointIdx, so the loop
                // stops at line1.length.
                if (base + i < 0) {
                    if (i == 0) {
                        upCount = 1;
                    }
                    for (int scan = 1; scan <= i; scan++) {
                        if (scan < source.closes.length && source.closes[scan] > source.closes[scan - 1]) {
                            upCount++;
                        }
                    }
                    calcData.line1[pointIdx] = upCount * scale / (i + 1);
                    pointIdx++;
                }
            }
        }
    }

    /**
     * For each visible bar, computes Bollinger bands over the last periods[0] closes. line1 is
     * their mean, and line2/line3 are the mean plus and minus periods[1] × the population standard
     * deviation. Example: closes 10, 12, 14 with periods 3 and 2 give a mean of 12, a variance of
     * 8 / 3 = 2, a deviation of 1 after truncation, and bands at 14 and 10.
     */
    private void fillBollRows(TrendSeriesBuffer source, int offset, int count, int[] periods) {
        if (source == null) {
            return;
        }
        int window = periods[0] - 1;
        int pointIdx = 0;
        int base = offset - window;
        for (int i = 0; i < window + count && i < digits; i++) {
            // Warm-up iterations only zero slot 0 and leave pointIdx alone, so the output begins
            // with the first full window, which ends at bar offset.
            if (i < periods[0] - 1) {
                calcData.line1[pointIdx] = 0;
                calcData.line2[pointIdx] = 0;
                calcData.line3[pointIdx] = 0;
                continue;
            }
            long avg = 0;
            for (int scan = i - window; scan <= i; scan++) {
                // Positions before bar 0 or past the series are left out of the sum, but the
                // divisor stays periods[0].
                if (base + scan >= 0 && base + scan < source.closes.length) {
                    avg += source.closes[base + scan];
                }
            }
            calcData.line1[pointIdx] = avg / periods[0];
            long variance = 0;
            for (int scan = i - window; scan <= i; scan++) {
                if (base + scan >= 0 && base + scan < source.closes.length) {
                    variance += (source.closes[base + scan] - calcData.line1[pointIdx])
                            * (source.closes[base + scan] - calcData.line1[pointIdx]);
                }
            }
            // Variance is divided in integer maths before the square root, and the root is
            // truncated.
            long stddev = (long) Math.sqrt(variance / periods[0]);
            calcData.line2[pointIdx] = calcData.line1[pointIdx] + stddev * periods[1];
            calcData.line3[pointIdx] = calcData.line1[pointIdx] - stddev * periods[1];
            pointIdx++;
        }
    }

    /**
     * Builds the parameters for the signal grid requests, 20181 and 20182. An update on loaded
     * data without fullReload asks for rows from 0 with MaxCount calcPageSize(2), which is 1. Any
     * other request asks for requestCount rows from pendingCount. Nothing is added for an empty
     * stock code, and the method always returns null.
     */
    private byte[] fillBasicParams(LinkRequest request) {
        if (!AppUtil.isEmpty(stockCode)) {
            try {
                request.clearParams();
                request.addParam("StockCode", stockCode);
                if (request.isUpdate && digits > 0 && !fullReload) {
                    request.addParam("StartPos", "0");
                    request.addParam("MaxCount", calcPageSize(2) + "");
                } else {
                    request.addParam("StartPos", pendingCount + "");
                    request.addParam("MaxCount", requestCount + "");
                }
            } catch (Exception e) {
                Logger.write("error", Logger.stackTraceOf(e));
            }
        }
        return null;
    }

    /**
     * Builds the bar request: the same row-range rule as fillBasicParams, plus indicator,
     * direction, level, title and account parameters, which are also logged. Nothing is added for
     * an empty stock code, and the method always returns null.
     */
    private byte[] fillDetailParams(LinkRequest request) {
        if (!AppUtil.isEmpty(stockCode)) {
            try {
                request.clearParams();
                request.addParam("StockCode", stockCode);
                if (request.isUpdate && digits > 0 && !fullReload) {
                    request.addParam("StartPos", "0");
                    request.addParam("MaxCount", calcPageSize(2) + "");
                } else {
                    request.addParam("StartPos", pendingCount + "");
                    request.addParam("MaxCount", requestCount + "");
                }
                request.addParam("StockIndex", stockIndex + "");
                // Volume carries a period only for stockIndex 8 (minPeriodB) and 7 (minPeriodA);
                // every other indicator sends 0.
                String volume = (stockIndex == 8 ? appContext.minPeriodB : stockIndex == 7 ? appContext.minPeriodA : 0) + "";
                request.addParam("Volume", volume);
                request.addParam("Direction", direction + "");
                request.addParam("BankDirection", appContext.bankDirection + "");
                request.addParam("level", "2");
                String title = AppState.config.showTitle ? "1" : "0";
                request.addParam("title", title);
                // yybcode is sent with the same flag value as title.
                request.addParam("yybcode", title);
                request.addParam("AccountIndex", appContext.accountIndex());
                request.addParam("NewMarketNo", marketType + "");
                Logger.write("TechCanvas", "StockCode=" + stockCode);
                Logger.write("TechCanvas", "StartPos=" + pendingCount);
                Logger.write("TechCanvas", "MaxCount=" + requestCount);
                Logger.write("TechCanvas", "StockIndex=" + stockIndex);
                Logger.write("TechCanvas", "volume=" + volume);
                Logger.write("TechCanvas", "Direction=" + direction);
                Logger.write("TechCanvas", "BankDirection=" + appContext.bankDirection);
                Logger.write("TechCanvas", "Level=2");
                Logger.write("TechCanvas", "title=" + title);
                Logger.write("TechCanvas", "yybcode=" + title);
            } catch (Exception e) {
                Logger.write("error", Logger.stackTraceOf(e));
            }
        }
        return null;
    }

    /**
     * Decodes the Base64 Grid of a 20181 answer into mainGrid: MaxCount rows of 34 four-byte
     * fields, 136 bytes per row, starting with the date. Parsing happens only when mainGrid is
     * null, so later answers are ignored until resetState clears it. The buffer is sized to
     * digits, so a read error, such as more rows than digits, ends parsing quietly with the rows
     * read so far. Always returns true.
     */
    private boolean parseMainGrid(LinkRequest request) {
        int offset = 0;
        int maxCount = request.answerData.getInt("MaxCount");
        byte[] grid = request.answerData.getBytes("Grid");
        if (grid != null) {
            grid = Base64.decode(grid, 0, grid.length, 0);
        }
        int gridLength = grid == null ? -1 : grid.length;
        if (gridLength >= 0) {
            try {
                if (mainGrid == null) {
                    mainGrid = new KlineBuffer(digits);
                } else {
                    // A grid is already held, so reading zero rows keeps it unchanged.
                    maxCount = 0;
                }
                for (int row = 0; row < maxCount; row++) {
                    mainGrid.dates[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.lowerTrend[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.upperTrend[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.entryLevel[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.buySignals[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.sellSignals[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.buyFlags[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.secondFlags[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.thirdFlags[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.sellFlags[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.hollowStars[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.solidStars[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.buyPrices[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.secondPrices[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.thirdPrices[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.sellPrices[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.warmBars[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column17[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column18[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column19[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column20[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column21[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.coolBars[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column23[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column24[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column25[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column26[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column27[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.darkBars[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column29[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column30[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column31[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column32[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    mainGrid.column33[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Same scheme as parseMainGrid for the 20182 grid: three four-byte fields per row (date,
     * mainValues, retailValues), parsed only into a fresh subGrid sized to digits. Always returns
     * true.
     */
    private boolean parseSubGrid(LinkRequest request) {
        int offset = 0;
        int maxCount = request.answerData.getInt("MaxCount");
        byte[] grid = request.answerData.getBytes("Grid");
        if (grid != null) {
            grid = Base64.decode(grid, 0, grid.length, 0);
        }
        int gridLength = grid == null ? -1 : grid.length;
        if (gridLength >= 0) {
            try {
                if (subGrid == null) {
                    subGrid = new TripleBuffer(digits);
                } else {
                    maxCount = 0;
                }
                for (int row = 0; row < maxCount; row++) {
                    subGrid.dates[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    subGrid.mainValues[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                    subGrid.retailValues[row] = request.readBcdInt(grid, offset, 4);
                    offset += 4;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Parses a bar answer, where errorNo carries the row count. A full answer resets the view and
     * rebuilds klineData, while an update merges its rows at the newest end. The method then reads
     * the packed header, the 24-byte bar rows and, for new rows, the account values, level-2
     * values and account colours, before updateDataView rebuilds the view. It returns false only
     * for a count of 0 or less; other errors are logged and it still returns true.
     */
    private boolean parseKlineResponse(LinkRequest request) {
        try {
            Logger.write("TechCanvas", "===getTechData().j.errorNo=" + request.errorNo);
            if (request.errorNo <= 0) {
                return false;
            }
            // Only live, full answers for indicator 0 go to the cache.
            boolean flag = !request.fromDatabase && !request.isUpdate && stockIndex == 0;
            if (flag) {
                cacheResponse(request);
            }
            if (!request.isUpdate) {
                resetState();
            }
            // The flag is set when the row count is at most requestCount − pendingCount, which
            // stops later paging from asking for older bars.
            if (!hasMoreHistory && !request.isUpdate && request.errorNo < requestCount - pendingCount + 1) {
                hasMoreHistory = true;
            }
            AppUtil.setParam("PARAM_DATE_BEGIN", request.answerData.getString("BeginDate"));
            AppUtil.setParam("PARAM_DATE_END", request.answerData.getString("EndDate"));
            byte[] binData = request.answerData.getBytes("BinData");
            if ((binData == null ? -1 : binData.length) > 0) {
                // BinData holds the stock name up to a separator, then a Base64 header.
                int nameEnd = LinkRequest.indexOfPipe(binData, 0);
                stockName = new String(binData, 0, nameEnd).trim();
                int packedStart = nameEnd + 1;
                byte[] packedData = Base64.decode(binData, packedStart, binData.length - packedStart, 0);
                if (packedData.length > 0) {
                    // Header layout: byte 0 holds the decimal digits, and the rest of the header
                    // is ignored when that value is above 4. Byte 1 holds priceDigits, bytes 2..5
                    // a value that can raise startTime, and bytes 10..17 serverTime.
                    int decimals = request.readBcdInt(packedData, 0, 1);
                    if (decimals <= 4) {
                        decimalDigits = decimals;
                        priceDigits = request.readBcdInt(packedData, 1, 1);
                        long topValue = request.readBcdInt(packedData, 2, 4);
                        if (startTime < topValue) {
                            startTime = topValue;
                        }
                        request.readBcdInt(packedData, 6, 4);
                        serverTime = request.readBcdInt(packedData, 10, 8);
                        // isUsMarket markets show price and change from bytes 26..33. Other
                        // isPushCode2 markets show rise and fall rates from bytes 18..25, coloured
                        // up when positive.
                        if (appContext.isUsMarket(marketType)) {
                            panel.quoteData.setPriceText(AppUtil.formatDecimal(request.readBcdInt(packedData, 26, 4), priceDigits, decimalDigits));
                            panel.quoteData.setChangeText(AppUtil.formatDecimal(request.readBcdInt(packedData, 30, 4), priceDigits, 2) + "%");
                        } else if (appContext.isPushCode2(marketType)) {
                            int rise = request.readBcdInt(packedData, 18, 4);
                            panel.quoteData.setRiseText(AppUtil.formatDecimal(rise, 2, 2) + "%");
                            panel.quoteData.setRiseColor(rise > 0 ? AppUtil.upColor : AppUtil.downColor);
                            int fall = request.readBcdInt(packedData, 22, 4);
                            panel.quoteData.setFallText(AppUtil.formatDecimal(fall, 2, 2) + "%");
                            panel.quoteData.setFallColor(fall > 0 ? AppUtil.upColor : AppUtil.downColor);
                        }
                    }
                }
            }
            int index = 0;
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
            Vector<String> duplicates = new Vector<String>();
            int[] days = new int[request.errorNo];
            // Pre-reads each row's date. A row is 24 bytes (date, open, high, low, close and
            // volume, four bytes each), so a step of 24 reaches the next date.
            for (int i = 0; i < request.errorNo; i++) {
                days[i] = request.readBcdInt(grid, offset, 4);
                offset += 24;
            }
            int end;
            int readOffset;
            if (this.klineData == null) {
                // New series: its size is pendingCount plus the rows, minus duplicates.
                digits = pendingCount + request.errorNo;
                end = request.errorNo;
                for (int i = 1; i < request.errorNo; i++) {
                    // A row whose non-zero date equals the previous row's is a duplicate; it is
                    // left out of the count, and the read loop overwrites it.
                    if (days[i] > 0 && days[i - 1] == days[i]) {
                        duplicates.add(String.valueOf(i));
                    }
                }
                digits -= duplicates.size();
                this.klineData = new TrendSeriesBuffer(digits);
                readOffset = 0;
                // Page 1606 hides its progress indicator on the first data.
                if (pageInfo.code == 1606) {
                    parentPage.showProgress(false);
                    index = 0;
                    readOffset = 0;
                }
            } else {
                if (!request.isUpdate) {
                    for (int i = 0; i < request.errorNo; i++) {
                        if (days[i] == this.klineData.dates[0]) {
                            request.errorNo = i;
                        }
                    }
                    digits += request.errorNo;
                    firstNew = 0;
                    end = request.errorNo;
                    for (int i = 1; i < request.errorNo; i++) {
                        if (days[i] > 0 && days[i - 1] == days[i]) {
                            duplicates.add(String.valueOf(i));
                        }
                    }
                    digits -= duplicates.size();
                    readOffset = 0;
                    index = 0;
                } else {
                    // An update trims the rows through the one matching the newest held date.
                    // When a row matches, firstNew is the slot of the newest bar, which is
                    // rewritten with the fresh values; otherwise the rows go after it.
                    int fromIndex = -1;
                    // Example: with 300 bars held and an update of 2 rows whose first matches the
                    // newest date, fromIndex is 0, errorNo stays 2, firstNew is 299 and digits
                    // becomes 301. Rows are then read into slots 299 and 300.
                    for (int i = 0; i < request.errorNo; i++) {
                        if (days[i] == this.klineData.dates[this.klineData.dates.length - 1]) {
                            request.errorNo -= i;
                            if (fromIndex < 0) {
                                fromIndex = i;
                            }
                        }
                    }
                    boolean matched = fromIndex >= 0;
                    if (!matched) {
                        fromIndex = 0;
                    }
                    firstNew = matched ? digits - 1 : digits;
                    digits += matched ? request.errorNo - 1 : request.errorNo;
                    end = digits;
                    for (int i = 1; i < request.errorNo; i++) {
                        if (days[i - 1] == days[i]) {
                            duplicates.add(String.valueOf(i));
                        }
                    }
                    digits -= duplicates.size();
                    // Rows older than the match are skipped by starting the read that many 24-byte
                    // rows in.
                    readOffset = fromIndex * 24;
                    index = firstNew;
                }
                int fetchSize;
                if (request.isUpdate) {
                    fetchSize = 0;
                } else {
                    fetchSize = request.errorNo;
                }
                // When the merged count outgrows klineData, a larger buffer is allocated and the
                // old columns are copied to its start, since fetchSize is 0 here. This leaves the
                // new slots at the end for the read loop. calcData and drawData are dropped, and
                // updateDataView rebuilds them.
                if (fetchSize == 0 && this.klineData.dates.length < digits) {
                    calcData = null;
                    drawData = null;
                    TrendSeriesBuffer backup = this.klineData;
                    this.klineData = null;
                    this.klineData = new TrendSeriesBuffer(digits);
                    int length1 = backup.dates.length;
                    System.arraycopy(backup.dates, 0, this.klineData.dates, fetchSize, length1);
                    backup.dates = null;
                    System.arraycopy(backup.opens, 0, this.klineData.opens, fetchSize, length1);
                    backup.opens = null;
                    System.arraycopy(backup.highs, 0, this.klineData.highs, fetchSize, length1);
                    backup.highs = null;
                    System.arraycopy(backup.lows, 0, this.klineData.lows, fetchSize, length1);
                    backup.lows = null;
                    System.arraycopy(backup.closes, 0, this.klineData.closes, fetchSize, length1);
                    backup.closes = null;
                    System.arraycopy(backup.volumes, 0, this.klineData.volumes, fetchSize, length1);
                    backup.volumes = null;
                    System.arraycopy(backup.percents, 0, this.klineData.percents, fetchSize, length1);
                    backup.percents = null;
                    System.arraycopy(backup.accountValues, 0, this.klineData.accountValues, fetchSize, length1);
                    backup.accountValues = null;
                    System.arraycopy(backup.accountColors, 0, this.klineData.accountColors, fetchSize, length1);
                    backup.accountColors = null;
                    System.arraycopy(backup.level2B, 0, this.klineData.level2B, fetchSize, length1);
                    backup.level2B = null;
                    System.arraycopy(backup.level2D, 0, this.klineData.level2D, fetchSize, length1);
                    backup.level2D = null;
                    System.arraycopy(backup.level2C, 0, this.klineData.level2C, fetchSize, length1);
                    backup.level2C = null;
                    System.arraycopy(backup.level2A, 0, this.klineData.level2A, fetchSize, length1);
                    backup.level2A = null;
                    System.arraycopy(backup.level2Sum, 0, this.klineData.level2Sum, fetchSize, length1);
                    backup.level2Sum = null;
                    System.arraycopy(backup.level2BColors, 0, this.klineData.level2BColors, fetchSize, length1);
                    backup.level2BColors = null;
                    System.arraycopy(backup.level2DColors, 0, this.klineData.level2DColors, fetchSize, length1);
                    backup.level2DColors = null;
                    System.arraycopy(backup.level2CColors, 0, this.klineData.level2CColors, fetchSize, length1);
                    backup.level2CColors = null;
                    System.arraycopy(backup.level2AColors, 0, this.klineData.level2AColors, fetchSize, length1);
                    backup.level2AColors = null;
                    // signals can be absent, so it is copied only when present.
                    if (backup.signals != null) {
                        System.arraycopy(backup.signals, 0, this.klineData.signals, fetchSize, length1);
                    }
                    backup.signals = null;
                    // Keeps the cursor on the newest bar of the current page after the buffer
                    // grows.
                    extraCount = digits - visibleCount * pageIndex - 1;
                }
            }
            // The volume unit multiplies every volume; a missing or non-positive value counts as
            // 1.
            int volumeUnit = request.answerData.getInt("Volume");
            if (volumeUnit <= 0) {
                volumeUnit = 1;
            }
            int skipped = 0;
            // Writes each row to slot index − skipped. Example: dates A, B, B, C give the
            // duplicate list {2}. A goes to slot 0, B to 1, and the second B to 2, which raises
            // skipped; C then overwrites slot 2, leaving A, B, C.
            for (; index < end; index++) {
                this.klineData.dates[index - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.klineData.opens[index - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.klineData.highs[index - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.klineData.lows[index - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.klineData.closes[index - skipped] = request.readBcdInt(grid, readOffset, 4);
                readOffset += 4;
                this.klineData.volumes[index - skipped] = request.readUInt32(grid, readOffset, 4) * volumeUnit;
                readOffset += 4;
                if (index > 0 && duplicates.size() > skipped
                        && index == AppUtil.parseInt(duplicates.elementAt(skipped))) {
                    skipped++;
                }
            }
            // The rest applies only when the answer added or rewrote rows, and fills slots
            // firstNew..end − 1.
            if (firstNew < end) {
                marketType = request.answerData.getInt("NewMarketNo");
                if (appContext.isPushCode2(marketType)) {
                    // isPushCode2 markets switch to zoom level 2.
                    periodIndex = 2;
                }
                byte[] accountGrid = request.answerData.getBytes("AccountList");
                if (accountGrid != null) {
                    accountGrid = Base64.decode(accountGrid, 0, accountGrid.length, 0);
                }
                int accountLength = accountGrid == null ? -1 : accountGrid.length;
                if (accountLength > 0) {
                    int accountOffset = 0;
                    // Account values are four bytes per row, read in row order starting at
                    // firstNew.
                    for (int i = firstNew; i < end; i++) {
                        this.klineData.accountValues[i] = request.readBcdInt(accountGrid, accountOffset, 4);
                        accountOffset += 4;
                    }
                }
                String enableLevel2 = request.answerData.getString("level");
                byte[] level2Grid = request.answerData.getBytes("level2bin");
                if (level2Grid != null) {
                    level2Grid = Base64.decode(level2Grid, 0, level2Grid.length, 0);
                }
                int level2Length = level2Grid == null ? -1 : level2Grid.length;
                int level2Offset = 0;
                // Level-2 data is read only when level is "2": four four-byte values per row (A,
                // B, C, D). level2Sum is A + B, and each value is coloured by its sign.
                if (enableLevel2 != null && enableLevel2.equals("2") && level2Length > 0) {
                    for (int i = firstNew - 1; ++i < end;) {
                        this.klineData.level2A[i] = request.readBcdInt(level2Grid, level2Offset, 4);
                        level2Offset += 4;
                        trackMaxAbs(this.klineData.level2A[i]);
                        this.klineData.level2B[i] = request.readBcdInt(level2Grid, level2Offset, 4);
                        level2Offset += 4;
                        trackMaxAbs(this.klineData.level2B[i]);
                        this.klineData.level2C[i] = request.readBcdInt(level2Grid, level2Offset, 4);
                        level2Offset += 4;
                        trackMaxAbs(this.klineData.level2C[i]);
                        this.klineData.level2D[i] = request.readBcdInt(level2Grid, level2Offset, 4);
                        level2Offset += 4;
                        trackMaxAbs(this.klineData.level2D[i]);
                        this.klineData.level2Sum[i] = this.klineData.level2A[i] + this.klineData.level2B[i];
                        this.klineData.level2AColors[i] = colorForSign(this.klineData.level2A[i]);
                        this.klineData.level2BColors[i] = colorForSign(this.klineData.level2B[i]);
                        this.klineData.level2CColors[i] = colorForSign(this.klineData.level2C[i]);
                        this.klineData.level2DColors[i] = colorForSign(this.klineData.level2D[i]);
                    }
                }
                byte[] stateGrid = request.answerData.getBytes("Account");
                if (stateGrid != null) {
                    stateGrid = Base64.decode(stateGrid, 0, stateGrid.length, 0);
                }
                int stateLength = stateGrid == null ? -1 : stateGrid.length;
                int stateOffset = 0;
                if (stateLength > 0) {
                    hasAccountInfo = true;
                    for (int i = firstNew; i < end; i++) {
                        // One byte per row picks the candle colour: 0 the default, 1 up, 2 a fixed
                        // third colour, and anything else down.
                        long state = request.readBcdInt(stateGrid, stateOffset, 1);
                        stateOffset += 1;
                        this.klineData.accountColors[i] = state == 0L ? defaultColor
                                : state == 1L ? AppUtil.upColor
                                : state == 2L ? -22016 : AppUtil.downColor;
                    }
                } else {
                    // Without account data, account mode is switched off.
                    hasAccountInfo = false;
                    accountMode = false;
                }
                // Each answer that brings rows takes the sub chart out of percent mode.
                accountPercent = false;
                int accountIndex = request.answerData.getInt("AccountIndex");
                // With a positive AccountIndex, the quote panel is refreshed from this answer and
                // then shown with an empty request.
                if (appContext.accountIndexEnabled && accountIndex > 0 && panel != null) {
                    panel.refreshQuote(request);
                    panel.showData(new LinkRequest(0, 0, null));
                }
            }
            updateDataView();
        } catch (Exception e) {
            Logger.write("error", Logger.stackTraceOf(e));
        }
        return true;
    }

    /**
     * Sends a full 20181 request; encodeRequest builds it through fillBasicParams, and onBlock
     * passes the answer to parseMainGrid. onBlock calls this after each bar answer in layoutMode
     * 1.
     */
    public void requestSignalGrid() {
        requesting = true;
        LinkRequest request = new LinkRequest(20181, 0, this);
        if (request != null) {
            request.isUpdate = false;
            request.onSendDone();
        }
    }

    /**
     * Builds the key for this chart, taking the name from the quote panel when one is present.
     */
    public MatchKey getMatchKey() {
        if (panel != null && panel.quoteData != null) {
            stockName = panel.quoteData.getStockName();
        }
        return new MatchKey(stockName, stockCode, marketType);
    }

    /** Re-reads the indicator periods from the settings (twin: TechChartView.initIndicatorParams). */
    private void resetView() {
        initIndicatorSettings();
    }

    /** Rebuilds the page models for a newly bound stock, as ChartPageBase.onBind does. */
    private void resetStock() {
        initModels();
    }

    /**
     * Clears loaded data and paging so the next answer starts a fresh series. It drops klineData,
     * both grids and both buffers, and returns to page 0 with the automatic cursor. It also resets
     * requestCount to a first-page size and reloads the indicator settings. The quote panel gets a
     * new empty state. digits is left as is; parseKlineResponse recomputes it when it rebuilds
     * klineData.
     */
    public void resetState() {
        pendingCount = 0;
        maxVolume = 0L;
        startTime = 0L;
        endTime = 0L;
        pageInfo.title = "";
        mainGrid = null;
        subGrid = null;
        klineData = null;
        manualCursor = false;
        pageIndex = 0;
        extraCount = 0;
        requestCount = calcPageSize(0);
        calcData = null;
        resetView();
        drawData = null;
        hasMoreHistory = false;
        if (panel != null) {
            panel.quoteData = new ChartState();
            panel.onDataRefresh();
        }
    }

    /**
     * Recomputes the sub-chart lines for drawMode into fresh line1..line3 arrays sized to the
     * window, then refreshes the readout. Pages 1604 and 1606 have no sub chart, so only the
     * readout is updated. An unknown drawMode falls back to volume (3) and recurses once.
     * prepareVisibleData must have run for the current page, since every fill reads firstIndex and
     * calcData.
     */
    public void computeIndicators() {
        calcData.line1 = null;
        calcData.line2 = null;
        calcData.line3 = null;
        calcData.line1 = new long[visibleItemCount()];
        calcData.line2 = new long[visibleItemCount()];
        calcData.line3 = new long[visibleItemCount()];
        if (pageInfo.code != 1604 && pageInfo.code != 1606) {
            if (accountMode && accountPercent) {
                fillPriceCells(klineData, lowerRect, firstIndex, visibleItemCount());
            } else {
                switch (drawMode) {
                    case 3:
                        fillVolumeBars(klineData, lowerRect, firstIndex, visibleItemCount(), maxVolume);
                        break;
                    case 4:
                        fillDiffBars(klineData, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    case 5:
                        fillKdjRows(klineData, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    case 6:
                        fillRsiRows(klineData, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    case 7:
                        fillPsyRows(klineData, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    case 8:
                        fillUpCounts(klineData, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    case 9:
                        fillBollRows(klineData, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    case 10:
                        fillTypicalPrice(klineData, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    case 11:
                        fillTripleRows(subGrid, firstIndex, visibleItemCount(), getIndicatorParams(drawMode));
                        break;
                    default:
                        drawMode = 3;
                        computeIndicators();
                        break;
                }
            }
        }
        updateIndicatorDraw();
    }

    /**
     * Rebuilds everything derived from klineData for the current page: window and range, axis
     * labels, layout, cursor, x positions, price-area lines and the sub chart. With no bars it
     * only lays out and draws the empty frame.
     */
    public void updateDataView() {
        if (digits <= 0) {
            if (appContext.isPushCode2(marketType)) {
                layoutFundArea();
            } else {
                computeChartRects();
            }
            drawChart(null);
            if (appContext.matchesCode(pageInfo.code, dataFlag)) {
                onHide();
            }
            return;
        }

        long volumeTop;
        long volumeMid;
        // Volume labels read 100 and 50 in account percent mode and maxVolume otherwise. They are
        // set again below, after prepareVisibleData refreshes maxVolume.
        volumeTop = accountMode && accountPercent ? 100L : maxVolume;
        valueTexts[5] = AppUtil.formatDecimal(volumeTop, 0, 2);
        volumeMid = accountMode && accountPercent ? 50L : maxVolume / 2L;
        valueTexts[6] = AppUtil.formatDecimal(volumeMid, 0, 2);
        valueTexts[7] = "0";
        long quarter = (startTime - endTime) / 4L;
        prepareVisibleData();
        volumeTop = accountMode && accountPercent ? 100L : maxVolume;
        valueTexts[5] = AppUtil.formatDecimal(volumeTop, 0, 2);
        volumeMid = accountMode && accountPercent ? 50L : maxVolume / 2L;
        valueTexts[6] = AppUtil.formatDecimal(volumeMid, 0, 2);
        valueTexts[7] = "0";
        // Five price labels split the range into quarters from endTime up. Example: endTime 1000
        // and startTime 1200 give a step of 50 and labels 1200, 1150, 1100, 1050 and 1000.
        // maxPrice is endTime + 4 × step, which falls below startTime when the range is not a
        // multiple of 4.
        long range = startTime - endTime;
        long step = range / 4L;
        valueTexts[0] = AppUtil.formatDecimal(endTime + 4L * step, priceDigits, decimalDigits);
        valueTexts[1] = AppUtil.formatDecimal(endTime + 3L * step, priceDigits, decimalDigits);
        valueTexts[2] = AppUtil.formatDecimal(endTime + 2L * step, priceDigits, decimalDigits);
        valueTexts[3] = AppUtil.formatDecimal(endTime + step, priceDigits, decimalDigits);
        valueTexts[4] = AppUtil.formatDecimal(endTime, priceDigits, decimalDigits);
        maxPrice = step * 4L + endTime;
        minPrice = endTime;
        if (appContext.isPushCode2(marketType)) {
            layoutFundArea();
        } else {
            computeChartRects();
        }
        // This second pass replaces calcData and drawData again, and the fills below write into
        // these buffers.
        prepareVisibleData();
        if (appContext.isPushCode2(marketType)) {
            layoutFundArea();
        } else {
            computeChartRects();
        }
        try {
            // The automatic cursor sits on the newest bar of the page. Example: digits 300,
            // visibleCount 60 and page 1 give 239, the last of bars 180..239. A manual cursor left
            // of the window jumps to the newest bar, and one right of it is pulled back to the
            // window's last bar.
            if (!manualCursor) {
                if (digits < visibleCount) {
                    extraCount = digits - 1;
                } else {
                    extraCount = digits - visibleCount * pageIndex - 1;
                }
            } else if (extraCount < firstIndex) {
                extraCount = digits - 1;
            } else if (extraCount > firstIndex + visibleItemCount() - 1) {
                extraCount = firstIndex + visibleItemCount() - 1;
            }
            // The pitch is the spacing plus one dp plus periodIndex, the same value
            // calcVisibleCount divides by, so the bars fill the width.
            fillXPositions(upperRect, firstIndex, visibleItemCount(),
                    periodSpacings[periodIndex] + appContext.dpToPx(1) + periodIndex);
            // Other markets get moving averages and an indicator; isPushCode2 markets get only the
            // two value lines.
            if (!appContext.isPushCode2(marketType)) {
                fillSeriesBars(klineData, upperRect, firstIndex, visibleItemCount(), range);
                computeIndicators();
            } else {
                fillBarLevels(klineData, upperRect, firstIndex, visibleItemCount(), range, appContext.isUsMarket(marketType));
                updateIndicatorDraw();
            }
        } catch (Exception e) {
            Logger.write("error", Logger.stackTraceOf(e));
        }
    }

    /**
     * Fund layout: one area with margins of twice the computeScreenWidth() value above and below; the sub
     * area is the same object as the main area.
     */
    public void layoutFundArea() {
        int top = computeScreenWidth() * 2;
        int height = getModelHeight() - top * 2;
        int left = getChartLeft();
        int right = getContentWidth() - 1;
        upperRect = null;
        upperRect = new Bounds(left, top, right, height + top);
        lowerRect = upperRect;
    }

    /**
     * Fills tableData and rowColors with the readout for the bar at extraCount, and sets cursorX
     * to that bar's x. isPushCode2 markets show the date, the value and, for isUsMarket ones, the
     * second series. Other markets show the date, OHLC, change and rate against the previous bar,
     * the average or overlay columns and the current indicator. The local columnWidths reads
     * rowCounts, because the field now holds the date label width. Errors are logged and leave the
     * table partly filled.
     */
    public void updateIndicatorDraw() {
        if (klineData == null) {
            return;
        }
        int[] columnWidths = rowCounts;
        try {
            // Keeps the cursor from sitting left of the window, so extraCount − firstIndex is
            // never negative.
            if (extraCount < firstIndex) {
                extraCount = firstIndex;
            }
            cursorX = drawData.xs[extraCount - firstIndex];
            if (appContext.isPushCode2(marketType)) {
                if (tableData == null) {
                    if (appContext.isUsMarket(marketType)) {
                        tableData = new String[][] { { "时间", "万份", "七日" }, { "", "", "" } };
                    } else {
                        tableData = new String[][] { { "时间", "净值" }, { "", "" } };
                    }
                    rowColors = new int[] { 0xffffaa00, defaultColor, 0xffffaa00 };
                }
                tableData[0][0] = klineData.dates[extraCount] + "";
                tableData[1][0] = "";
                tableData[1][1] = AppUtil.formatDecimal(klineData.closes[extraCount], priceDigits, decimalDigits);
                if (appContext.isUsMarket(marketType)) {
                    tableData[1][2] = AppUtil.formatDecimal(klineData.volumes[extraCount], priceDigits, 2) + "%";
                }
            } else {
                long change;
                long changeRate;
                // Change and rate use account values when the previous one is non-zero, and closes
                // otherwise. Example: closes of 200 then 210 give a change of 10 and a rate of 10
                // × 100 × powersOfTen[priceDigits] / 200 = 5 × powersOfTen[priceDigits]. With no
                // usable previous value, both take −1000 × powersOfTen[priceDigits], which the
                // cells show as "-.-".
                if (klineData.accountValues.length > 1 && extraCount > 0 && klineData.accountValues.length > extraCount
                        && klineData.accountValues[extraCount - 1] != 0L) {
                    change = extraCount >= 1 ? klineData.accountValues[extraCount] - klineData.accountValues[extraCount - 1]
                            : AppUtil.powersOfTen[priceDigits] * -1000L;
                    changeRate = extraCount >= 1
                            ? (klineData.accountValues[extraCount] - klineData.accountValues[extraCount - 1]) * 100L
                            * AppUtil.powersOfTen[priceDigits] / klineData.accountValues[extraCount - 1]
                            : -1000L * AppUtil.powersOfTen[priceDigits];
                } else if (klineData.closes.length > 1 && extraCount > 0 && klineData.closes[extraCount - 1] != 0L) {
                    change = extraCount >= 1 ? klineData.closes[extraCount] - klineData.closes[extraCount - 1]
                            : AppUtil.powersOfTen[priceDigits] * -1000L;
                    changeRate = extraCount >= 1
                            ? (klineData.closes[extraCount] - klineData.closes[extraCount - 1]) * 100L
                            * AppUtil.powersOfTen[priceDigits] / klineData.closes[extraCount - 1]
                            : -1000L * AppUtil.powersOfTen[priceDigits];
                } else {
                    change = AppUtil.powersOfTen[priceDigits] * -1000L;
                    changeRate = -1000L * AppUtil.powersOfTen[priceDigits];
                }
                // reference is the previous close, or the bar's own close on bar 0 or in a one-bar
                // series. Each OHLC cell is coloured up when it is at or above reference.
                long reference = klineData.closes[extraCount - (klineData.closes.length == 1 ? 0 : extraCount == 0 ? 0 : 1)];
                if (tableData == null) {
                    tableData = new String[2][14];
                    tableData[0] = new String[] { "时", "开", "高", "低", "收", "涨", "幅", "", "", "", "", "", "", "" };
                    tableData[1] = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
                    rowColors = new int[14];
                }
                tableData[1][0] = klineData.dates[extraCount] + "";
                if (tableData[1][0].length() < 8) {
                    tableData[1][0] = "0" + tableData[1][0];
                } else if (tableData[1][0].length() > 8) {
                    tableData[1][0] = tableData[1][0].substring(tableData[1][0].length() - 8, tableData[1][0].length());
                }
                tableData[1][1] = AppUtil.formatDecimal(klineData.opens[extraCount], priceDigits, decimalDigits);
                tableData[1][2] = AppUtil.formatDecimal(klineData.highs[extraCount], priceDigits, decimalDigits);
                tableData[1][3] = AppUtil.formatDecimal(klineData.lows[extraCount], priceDigits, decimalDigits);
                tableData[1][4] = AppUtil.formatDecimal(klineData.closes[extraCount], priceDigits, decimalDigits);
                tableData[1][5] = change > -1000L * AppUtil.powersOfTen[priceDigits]
                        ? AppUtil.formatDecimal(change, priceDigits, decimalDigits) : "-.-";
                tableData[1][6] = changeRate > -1000L * AppUtil.powersOfTen[priceDigits]
                        ? AppUtil.formatDecimal(changeRate, priceDigits, decimalDigits) + "%" : "-.-%";
                rowColors[0] = defaultColor;
                rowColors[1] = klineData.opens[extraCount] >= reference ? AppUtil.upColor : AppUtil.downColor;
                rowColors[2] = klineData.highs[extraCount] >= reference ? AppUtil.upColor : AppUtil.downColor;
                rowColors[3] = klineData.lows[extraCount] >= reference ? AppUtil.upColor : AppUtil.downColor;
                rowColors[4] = klineData.closes[extraCount] >= reference ? AppUtil.upColor : AppUtil.downColor;
                rowColors[5] = changeRate > 0L ? AppUtil.upColor : AppUtil.downColor;
                rowColors[6] = rowColors[5];
                // An average's header appears only once extraCount is at least period − 1, so the
                // average has enough bars behind it, and its value cell stays empty while the
                // header is empty. The fourth average exists only when row 2 has more than five
                // entries.
                tableData[0][columnWidths[0]] = extraCount >= AppUtil.parseInt(appContext.gridData[2][2]) - 1
                        ? "MA" + appContext.gridData[2][2] : "";
                tableData[0][columnWidths[0] + 1] = extraCount >= AppUtil.parseInt(appContext.gridData[2][3]) - 1
                        ? "MA" + appContext.gridData[2][3] : "";
                tableData[0][columnWidths[0] + 2] = extraCount >= AppUtil.parseInt(appContext.gridData[2][4]) - 1
                        ? "MA" + appContext.gridData[2][4] : "";
                if (appContext.gridData[2].length > 5) {
                    tableData[0][columnWidths[0] + 3] = extraCount >= AppUtil.parseInt(appContext.gridData[2][5]) - 1
                            ? "MA" + appContext.gridData[2][5] : "";
                }
                tableData[1][columnWidths[0]] = !tableData[0][columnWidths[0]].equals("")
                        ? AppUtil.formatDecimal(calcData.ma1[extraCount - firstIndex], priceDigits, decimalDigits) : "";
                tableData[1][columnWidths[0] + 1] = !tableData[0][columnWidths[0] + 1].equals("")
                        ? AppUtil.formatDecimal(calcData.ma2[extraCount - firstIndex], priceDigits, decimalDigits) : "";
                tableData[1][columnWidths[0] + 2] = !tableData[0][columnWidths[0] + 2].equals("")
                        ? AppUtil.formatDecimal(calcData.ma3[extraCount - firstIndex], priceDigits, decimalDigits) : "";
                tableData[1][columnWidths[0] + 3] = tableData[0][columnWidths[0] + 3].equals("") ? ""
                        : AppUtil.formatDecimal(calcData.ma4[extraCount - firstIndex], priceDigits, decimalDigits);
                rowColors[columnWidths[0]] = ma3Color;
                rowColors[columnWidths[0] + 1] = ma2Color;
                rowColors[columnWidths[0] + 2] = ma1Color;
                rowColors[columnWidths[0] + 3] = flatColor;
                // In layoutMode 1 the same columns show the overlay's lower trend, upper trend and
                // entry level instead of moving averages.
                if (appContext.layoutMode == 1) {
                    tableData[0][columnWidths[0]] = extraCount >= AppUtil.parseInt(appContext.gridData[2][2]) - 1
                            ? "下趋" : "";
                    tableData[0][columnWidths[0] + 1] = extraCount >= AppUtil.parseInt(appContext.gridData[2][3]) - 1
                            ? "上趋" : "";
                    tableData[0][columnWidths[0] + 2] = extraCount >= AppUtil.parseInt(appContext.gridData[2][4]) - 1
                            ? "参考介入" : "";
                    tableData[0][columnWidths[0] + 3] = "";
                    tableData[1][columnWidths[0]] = !tableData[0][columnWidths[0]].equals("")
                            ? AppUtil.formatDecimal(overlayData.lowerTrend[extraCount - firstIndex], priceDigits, decimalDigits) : "";
                    tableData[1][columnWidths[0] + 1] = !tableData[0][columnWidths[0] + 1].equals("")
                            ? AppUtil.formatDecimal(overlayData.upperTrend[extraCount - firstIndex], priceDigits, decimalDigits) : "";
                    tableData[1][columnWidths[0] + 2] = !tableData[0][columnWidths[0] + 2].equals("")
                            ? AppUtil.formatDecimal(overlayData.entryLevel[extraCount - firstIndex], priceDigits, decimalDigits) : "";
                    tableData[1][columnWidths[0] + 3] = tableData[0][columnWidths[0] + 3].equals("") ? "" : "";
                    rowColors[columnWidths[0]] = backgroundColor;
                    rowColors[columnWidths[0] + 1] = downColor;
                    rowColors[columnWidths[0] + 2] = textColor;
                    rowColors[columnWidths[0] + 3] = flatColor;
                }
                // Indicator columns follow the fixed and average columns: 7 + 4 = 11 with the
                // stock layout.
                int col = columnWidths[0] + columnWidths[1];
                tableData[0][col] = "";
                tableData[0][col + 1] = "";
                tableData[0][col + 2] = "";
                tableData[1][col] = "";
                if (accountMode && accountPercent) {
                    tableData[0][col] = " ";
                    tableData[1][col] = klineData.percents[extraCount] + "%";
                    rowColors[col + 1] = rowColors[col] = defaultColor;
                } else {
                    // Each case names the indicator, with its periods from getParamText, and fills
                    // up to three value cells from line1..line3 at the cursor slot. The
                    // 0..powersOfTen[priceDigits] oscillators are multiplied by 100 before
                    // formatting.
                    switch (drawMode) {
                        case 3:
                            tableData[0][col] = extraCount >= 0 ? appContext.gridData[drawMode][1] : "";
                            if (!tableData[0][col].equals("")) {
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex], 0, 2);
                                // The volume cell's colour follows whether the close is at or
                                // above reference.
                                rowColors[col] = klineData.closes[extraCount] >= reference ? downColor : flatColor;
                            }
                            tableData[0][col + 1] = extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][2]) - 1
                                    ? appContext.gridData[drawMode][2] : "";
                            if (!tableData[0][col + 1].equals("")) {
                                tableData[1][col + 1] = AppUtil.formatDecimal(calcData.line2[extraCount - firstIndex], 0, 2);
                                rowColors[col + 1] = ma2Color;
                            }
                            tableData[0][col + 2] = extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][3]) - 1
                                    ? appContext.gridData[drawMode][3] : "";
                            if (!tableData[0][col + 2].equals("")) {
                                tableData[1][col + 2] = AppUtil.formatDecimal(calcData.line3[extraCount - firstIndex], 0, 2);
                                rowColors[col + 2] = ma1Color;
                            }
                            break;
                        case 4:
                            tableData[0][col] = "MACD" + getParamText(drawMode);
                            if (extraCount >= 1) {
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col] = calcData.line1[extraCount - firstIndex] >= 0L ? AppUtil.upColor : flatColor;
                            }
                            tableData[0][col + 1] = extraCount >= 1 ? "DIF" : "";
                            if (!tableData[0][col + 1].equals("")) {
                                tableData[1][col + 1] = AppUtil.formatDecimal(calcData.line3[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col + 1] = ma2Color;
                            }
                            tableData[0][col + 2] = extraCount >= 1 ? "DEA" : "";
                            if (!tableData[0][col + 2].equals("")) {
                                tableData[1][col + 2] = AppUtil.formatDecimal(calcData.line2[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col + 2] = ma1Color;
                            }
                            break;
                        case 5:
                            tableData[0][col] = "KDJ" + getParamText(drawMode);
                            if (extraCount >= 1) {
                                tableData[0][col] += " K";
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex] * 100L, priceDigits, 2);
                                rowColors[col] = ma1Color;
                            }
                            tableData[0][col + 1] = extraCount >= 1 ? "D" : "";
                            if (!tableData[0][col + 1].equals("")) {
                                tableData[1][col + 1] = AppUtil.formatDecimal(calcData.line2[extraCount - firstIndex] * 100L, priceDigits, 2);
                                rowColors[col + 1] = ma2Color;
                            }
                            tableData[0][col + 2] = extraCount >= 1 ? "J" : "";
                            if (!tableData[0][col + 2].equals("")) {
                                tableData[1][col + 2] = AppUtil.formatDecimal(calcData.line3[extraCount - firstIndex] * 100L, priceDigits, 2);
                                rowColors[col + 2] = ma3Color;
                            }
                            break;
                        case 6:
                            tableData[0][col] = "RSI" + getParamText(drawMode);
                            if (extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][2]) - 1) {
                                tableData[0][col] += " RSI" + appContext.gridData[drawMode][2];
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex] * 100L, priceDigits, 2);
                                rowColors[col] = ma1Color;
                            }
                            tableData[0][col + 1] = extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][3]) - 1
                                    ? "RSI" + appContext.gridData[drawMode][3] : "";
                            if (!tableData[0][col + 1].equals("")) {
                                tableData[1][col + 1] = AppUtil.formatDecimal(calcData.line2[extraCount - firstIndex] * 100L, priceDigits, 2);
                                rowColors[col + 1] = ma2Color;
                            }
                            break;
                        case 7:
                            tableData[0][col] = "WR" + getParamText(drawMode);
                            if (extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][2]) - 1) {
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex] * 100L, priceDigits, 2);
                                rowColors[col] = ma1Color;
                            }
                            break;
                        case 8:
                            tableData[0][col] = "PSY" + getParamText(drawMode);
                            if (extraCount >= 1) {
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex] * 100L, priceDigits, 2);
                                rowColors[col] = ma1Color;
                            }
                            break;
                        case 9:
                            tableData[0][col] = "BOLL" + getParamText(drawMode)
                                    + (extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][2]) - 1 ? " MID" : "");
                            if (extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][2])) {
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col] = ma1Color;
                                tableData[0][col + 1] = "UP";
                                tableData[1][col + 1] = AppUtil.formatDecimal(calcData.line2[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col + 1] = ma2Color;
                                tableData[0][col + 2] = "LOW";
                                tableData[1][col + 2] = AppUtil.formatDecimal(calcData.line3[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col + 2] = backgroundColor;
                            }
                            break;
                        case 10:
                            tableData[0][col] = "CCI" + getParamText(drawMode);
                            if (extraCount >= AppUtil.parseInt(appContext.gridData[drawMode][2]) - 1) {
                                tableData[1][col] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col] = ma1Color;
                            }
                            break;
                        case 11:
                            tableData[0][col] = "资金指数";
                            rowColors[col] = textColor;
                            tableData[0][col + 1] = extraCount >= 1 ? "主力" : "";
                            if (!tableData[0][col + 1].equals("")) {
                                tableData[1][col + 1] = AppUtil.formatDecimal(calcData.line1[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col + 1] = downColor;
                            }
                            tableData[0][col + 2] = extraCount >= 1 ? "散户" : "";
                            if (!tableData[0][col + 2].equals("")) {
                                tableData[1][col + 2] = AppUtil.formatDecimal(calcData.line2[extraCount - firstIndex], priceDigits, 2);
                                rowColors[col + 2] = backgroundColor;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.write("error", Logger.stackTraceOf(e));
        }
    }

    /**
     * Handles cursor, zoom and navigation keys; step is how many bars one left or right press
     * moves. Key 4 first leaves manual cursor mode and only on a second press calls onBack. Keys
     * 19, 20, 1100 and 1101 change the zoom. Keys 21 and 22 move the cursor left and right, paging
     * when it passes a window edge. Key 23 opens page 1002, or calls onBack on isPushCode2
     * markets.
     */
    public void handleKeyEvent(int keyCode, int step) {
        switch (keyCode) {
            case 4:
                if (manualCursor) {
                    manualCursor = false;
                    break;
                }
                onBack();
                break;
            case 19:
            case 20:
            case 1100:
            case 1101:
                changePeriod(keyCode);
                break;
            case 21:
                if (digits > 0) {
                    if (manualCursor) {
                        // At the left edge with more bars than a page, shows the next older page.
                        // Past the last loaded page, unless hasMoreHistory is set, it asks for
                        // older bars instead: pendingCount becomes digits + 1, requestCount adds
                        // one more page at the current pitch, and onEnabled(false) sends a full
                        // request.
                        if (extraCount <= digits - visibleCount * (pageIndex + 1) && digits > visibleCount) {
                            pageIndex++;
                            if (pageIndex >= maxPage && !hasMoreHistory) {
                                pageIndex = maxPage;
                                pendingCount = digits + 1;
                                requestCount = pendingCount + calcPageSize(1);
                                onEnabled(false);
                                break;
                            }
                            firstIndex = calcFirstIndex();
                            if (firstIndex > 0) {
                                // The cursor lands on the newest bar of the older page.
                                extraCount = firstIndex + visibleCount - 1;
                            }
                            onDataRefresh();
                            break;
                        }
                        extraCount -= step;
                        if (extraCount < firstIndex) {
                            extraCount = firstIndex;
                        }
                    } else {
                        // The first press turns on the manual cursor at the newest bar of the
                        // page.
                        manualCursor = true;
                        extraCount = digits - visibleCount * pageIndex - 1;
                    }
                    updateIndicatorDraw();
                }
                break;
            case 22:
                if (digits > 0) {
                    if (manualCursor) {
                        if (extraCount < firstIndex + visibleItemCount() - 1) {
                            extraCount += step;
                            if (extraCount > firstIndex + visibleItemCount() - 1) {
                                extraCount = firstIndex + visibleItemCount() - 1;
                            }
                        } else if (pageIndex > 0) {
                            pageIndex--;
                            firstIndex = calcFirstIndex();
                            if (extraCount < firstIndex || extraCount >= firstIndex + visibleItemCount() - 1) {
                                extraCount = firstIndex;
                            }
                            onDataRefresh();
                            break;
                        }
                    } else {
                        // The first press turns on the manual cursor at the page's first bar, or
                        // at bar 0 when fewer bars than a page are loaded.
                        manualCursor = true;
                        if (digits < visibleCount) {
                            extraCount = 0;
                        } else {
                            extraCount = digits - visibleCount * (pageIndex + 1);
                        }
                    }
                    updateIndicatorDraw();
                }
                break;
            case 23:
                if (appContext.isPushCode2(marketType)) {
                    onBack();
                    break;
                }
                openPage(1002, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleAction(TextCell textCell) {
        // Action 1119 toggles account colouring. Turning it on selects indicator 0, and the mode
        // stays on only when the last answer had account data. The display mode follows, and a
        // refresh is requested either way.
        if (textCell.actionId == 1119) {
            accountMode = !accountMode;
            if (accountMode) {
                stockIndex = 0;
                accountMode = hasAccountInfo;
                if (hasAccountInfo) {
                    computeIndicators();
                    updateIndicatorDraw();
                }
            }
            appContext.displayMode = accountMode ? 1 : 0;
            requestRefresh();
        } else {
            super.handleAction(textCell);
        }
    }

    /**
     * Sets drawData.xs for count bars, step pixels apart, with the first half a step in from
     * bounds.left + 1. Example: left 10 and step 9 give 15, 24, 33. offset only bounds the count.
     */
    public void fillXPositions(Bounds bounds, int offset, int count, int step) {
        int row = 0;
        int left = bounds.left;
        int startX = (step == 1 ? 0 : step / 2) + left + 1;
        for (int i = offset; i < offset + count; i++) {
            if (i == offset) {
                drawData.xs[row] = startX;
            } else {
                drawData.xs[row] = drawData.xs[row - 1] + step;
            }
            row++;
        }
    }

    @Override
    public void onBind(Bounds bounds, String code) {
        if (bounds != null) {
            areaBounds = bounds;
        }
        if (!AppUtil.isEmpty(stockCode) && stockCode.equals(code) && stockCode.equals(code)) {
            computeChartRects();
            onDataRefresh();
            requestRefresh();
            return;
        }
        if (!stockCode.equals(code)) {
        }
        stockCode = code;
        computeChartRects();
        onResume();
        resetStock();
        requestRefresh();
    }

    // CCI based on the average of close, open, high and low
    public void fillTypicalPrice(TrendSeriesBuffer series, int offset, int count, int[] periods) {
        if (series == null) {
            return;
        }
        int valueIndex = 0;
        int i = offset;
        try {
            // The loop starts at offset, so the window test uses absolute indexes. Slots advance
            // only from the first bar with a full periods[0] window; earlier iterations write 0 to
            // the current slot without advancing.
            for (; i < offset + count && i < digits; i++) {
                if (i >= periods[0] - 1) {
                    long sum = 0L;
                    for (int scan = i + 1 - periods[0]; scan <= i; scan++) {
                        sum += (series.closes[scan] + series.opens[scan] + series.highs[scan] + series.lows[scan]) / 4L;
                    }
                    // avg is the mean typical price, where each bar's (close + open + high + low)
                    // / 4 is truncated. deviation sums the absolute distances from avg in floating
                    // point and truncates the running total.
                    long avg = sum / periods[0];
                    long deviation = 0L;
                    for (int scan = i + 1 - periods[0]; scan <= i; scan++) {
                        deviation = (long) (deviation + Math.abs(((double) series.closes[scan] + series.opens[scan]
                                + series.highs[scan] + series.lows[scan]) / 4.0 - avg));
                    }
                    long meanDeviation = deviation / periods[0];
                    if (meanDeviation > 0L) {
                        // Dividing by 15 × meanDeviation and multiplying by 1000 is dividing by
                        // 0.015 × meanDeviation, then scaling by powersOfTen[priceDigits].
                        // Example: a typical price 3 above avg with a mean deviation of 2 gives 3
                        // × 1000 / 30 = 100 units of powersOfTen[priceDigits]. A zero mean
                        // deviation gives 0.
                        calcData.line1[valueIndex] = (int) ((((double) series.closes[i] + series.opens[i] + series.highs[i]
                                + series.lows[i]) / 4.0 - avg) * 1000.0 * AppUtil.powersOfTen[priceDigits] / (meanDeviation * 15L));
                    } else {
                        calcData.line1[valueIndex] = 0L;
                    }
                    valueIndex++;
                } else {
                    calcData.line1[valueIndex] = 0L;
                }
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Paints the chart from the prepared buffers. It first picks the sub-chart axis for drawMode
     * and writes its three labels. It then draws either the isPushCode2 layout (frames, labels,
     * one or two lines, readout) or the stock layout (price chart, candles with averages or
     * overlay, sub chart, labels and cursor table). It shares the object lock with onBlock, so the
     * two never run at the same time.
     */
    public synchronized void drawChart(CanvasPainter canvas) {
        int yAxisMax = 0;
        int yAxisMin = 0;
        try {
            // Percent mode uses a fixed 0..100 axis.
            if (accountMode && accountPercent) {
                valueTexts[5] = "100%";
                valueTexts[6] = "50%";
                valueTexts[7] = "0%";
                yAxisMin = 0;
                yAxisMax = 0;
            } else if (drawMode == 3) {
                long volumeTop = this.maxVolume;
                valueTexts[5] = AppUtil.formatDecimal(volumeTop, 0, 2);
                long volumeMid = this.maxVolume / 2L;
                valueTexts[6] = AppUtil.formatDecimal(volumeMid, 0, 2);
                valueTexts[7] = "0";
                yAxisMin = 0;
                yAxisMax = 0;
            } else if (drawMode == 5 || drawMode == 6 || drawMode == 7 || drawMode == 8) {
                yAxisMax = (int) AppUtil.powersOfTen[priceDigits];
                yAxisMin = 0;
                valueTexts[5] = AppUtil.formatDecimal(yAxisMax * 100, priceDigits, 2);
                valueTexts[6] = AppUtil.formatDecimal((yAxisMax + 0) / 2 * 100, priceDigits, 2);
                valueTexts[7] = AppUtil.formatDecimal(0, priceDigits, 2);
                yAxisMin = 0;
            } else {
                if (accountMode && accountPercent) {
                    long[] levels = rangeOf(calcData);
                    yAxisMax = (int) levels[0];
                    yAxisMin = (int) levels[1];
                    valueTexts[5] = yAxisMax + "%";
                    valueTexts[6] = (yAxisMax + yAxisMin) / 2 + "%";
                    valueTexts[7] = yAxisMin + "%";
                } else {
                    // Other indicators scale to the combined extremes of line1..line3.
                    long[] levels = rangeOf(calcData);
                    yAxisMax = (int) levels[0];
                    yAxisMin = (int) levels[1];
                    valueTexts[5] = AppUtil.formatDecimal(yAxisMax, priceDigits, 2);
                    valueTexts[6] = AppUtil.formatDecimal((yAxisMax + yAxisMin) / 2, priceDigits, 2);
                    valueTexts[7] = AppUtil.formatDecimal(yAxisMin, priceDigits, 2);
                }
            }
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
        if (appContext.isPushCode2(marketType)) {
            applyTextCanvas();
            drawFrames(canvas);
            resetCanvas();
            drawValueLabels(canvas, upperRect, Paint.Align.RIGHT);
            drawCellLabels(canvas, lowerRect, lowerRect.left);
            if (digits > 0) {
                drawSegmentLine(canvas, upperRect, drawData.xs, drawData.ys1, defaultColor);
                if (appContext.isUsMarket(marketType)) {
                    drawSegmentLine(canvas, upperRect, drawData.xs, drawData.ys2, 0xffffaa00);
                }
                drawRowTexts(canvas, upperRect, tableData, "");
                if (manualCursor) {
                    drawTable(canvas, upperRect, lowerRect, tableData, extraCount - firstIndex <= visibleCount / 2);
                }
            }
            return;
        }
        applyTextCanvas();
        drawPriceChart(canvas, false);
        resetCanvas();
        // stockIndex also indexes periodNames, which has ten entries.
        periodNames[stockIndex] = "";
        if (pageInfo.code != 1604 && pageInfo.code != 1606) {
            drawVolumeGrid(canvas, false);
        }
        if (digits <= 0) {
            resetCanvas();
            drawValueLabels(canvas, upperRect, Paint.Align.RIGHT);
            drawCellLabels(canvas, lowerRect, lowerRect.left);
        } else if (calcData != null) {
            // Candles use the same price range as the average rows, so lines and bodies align.
            long priceRange = startTime - endTime;
            switch (pageInfo.code) {
                // Page 1607 draws only the ys1 line instead of candles.
                case 1607:
                    drawSegmentLine(canvas, upperRect, drawData.xs, drawData.ys1, ma3Color);
                    break;
                default:
                    if (appContext.layoutMode == 1) {
                        drawCandlesDetailed(canvas, upperRect, calcData, drawData.xs, priceRange, firstIndex,
                                periodSpacings[periodIndex], downColor, flatColor);
                    } else {
                        drawCandles(canvas, upperRect, calcData, drawData.xs, priceRange, firstIndex,
                                periodSpacings[periodIndex], downColor, flatColor);
                    }
                    // Overlay mode draws the two trend lines and leaves out the moving averages.
                    if (appContext.layoutMode == 1) {
                        if (overlayData != null && overlayData.lowerYs != null) {
                            drawSegmentLine(canvas, upperRect, drawData.xs, overlayData.lowerYs, rgb(0, 255, 100));
                        }
                        if (overlayData != null && overlayData.upperYs != null) {
                            drawSegmentLine(canvas, upperRect, drawData.xs, overlayData.upperYs, rgb(255, 25, 0));
                        }
                        break;
                    }
                    // Moving averages are drawn only when extraMode is 1.
                    if (appContext.extraMode == 1) {
                        drawSegmentLine(canvas, upperRect, drawData.xs, drawData.ys3, ma1Color);
                        drawSegmentLine(canvas, upperRect, drawData.xs, drawData.ys2, ma2Color);
                        drawSegmentLine(canvas, upperRect, drawData.xs, drawData.ys1, ma3Color);
                        drawSegmentLine(canvas, upperRect, drawData.xs, drawData.ys4, flatColor);
                    }
                    break;
            }

            if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                try {
                    if (accountMode && accountPercent) {
                        drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, 100, 0, defaultColor);
                    } else {
                        switch (drawMode) {
                            case 3:
                                drawRangeBars(canvas, lowerRect, drawData.xs, drawData.volumeYs, calcData.opens, calcData.closes,
                                        firstIndex, periodSpacings[periodIndex], downColor, flatColor);
                                drawSegmentLine(canvas, lowerRect, drawData.xs, drawData.volumeYs1, ma2Color);
                                drawSegmentLine(canvas, lowerRect, drawData.xs, drawData.volumeYs2, ma1Color);
                                break;
                            case 4:
                                drawZeroLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, AppUtil.upColor, flatColor);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line2, yAxisMax, yAxisMin, ma1Color);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line3, yAxisMax, yAxisMin, ma2Color);
                                break;
                            case 5:
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, ma1Color);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line2, yAxisMax, yAxisMin, ma2Color);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line3, yAxisMax, yAxisMin, ma3Color);
                                break;
                            case 6:
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, ma1Color);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line2, yAxisMax, yAxisMin, ma2Color);
                                break;
                            case 7:
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, ma1Color);
                                break;
                            case 8:
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, ma1Color);
                                break;
                            case 9:
                                // The bands share their axis with the OHLC bars drawn below, so
                                // the axis widens to the visible price range.
                                if (yAxisMax < startTime) {
                                    yAxisMax = (int) startTime;
                                }
                                if (yAxisMin > endTime || yAxisMin == 0) {
                                    yAxisMin = (int) endTime;
                                }
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, ma1Color);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line2, yAxisMax, yAxisMin, ma2Color);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line3, yAxisMax, yAxisMin, backgroundColor);
                                drawPairLines(canvas, lowerRect, drawData.xs, calcData, calcData.opens, calcData.closes,
                                        periodSpacings[periodIndex], firstIndex, yAxisMax, yAxisMin, downColor, flatColor);
                                break;
                            case 10:
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, ma1Color);
                                break;
                            case 11:
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line1, yAxisMax, yAxisMin, downColor);
                                drawTrendLine(canvas, lowerRect, drawData.xs, calcData.line2, yAxisMax, yAxisMin, backgroundColor);
                                break;
                            // An unknown mode falls back to volume; the recomputed lines are drawn
                            // on the next frame.
                            default:
                                drawMode = 3;
                                computeIndicators();
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
            resetCanvas();
            drawValueLabels(canvas, upperRect, Paint.Align.LEFT);
            if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                drawCellLabels(canvas, lowerRect, lowerRect.left);
            } else {
                drawCellLabels(canvas, upperRect, upperRect.left);
            }
            // Page 1606 always shows the cursor table; other pages show it only in manual cursor
            // mode. The flag tells drawTable whether the cursor slot lies in the left half of the
            // window.
            if (pageInfo.code == 1606) {
                drawTable(canvas, upperRect, lowerRect, tableData, extraCount - firstIndex <= visibleCount / 2);
            } else if (manualCursor) {
                drawTable(canvas, upperRect, lowerRect, tableData, extraCount - firstIndex <= visibleCount / 2);
            }
        }
    }

    /**
     * Draws the zoom icons at the bottom of bounds: right-aligned when config.padding is 3600 and
     * centred otherwise. Their hit boxes go into subRects[2] and [3], created once. An icon is
     * drawn with alpha 85 instead of 255 once its zoom direction is used up. Example: periodIndex
     * 0 dims the small icon.
     */
    public void drawIndicatorButtons(CanvasPainter canvas, Bounds bounds) {
        int size = computeScreenWidth() * 4;
        if (bigIcon == null) {
            bigIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_tech2big"), size, size);
        }
        if (smallIcon == null) {
            smallIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_tech2small"), size, size);
        }
        int bigX;
        int smallX;
        if (AppState.config.padding == 3600) {
            smallX = bounds.left + bounds.width() - size * 2;
            bigX = bounds.left + bounds.width() - size;
        } else {
            smallX = bounds.left + bounds.width() / 2 - size;
            bigX = bounds.left + bounds.width() / 2;
        }
        int top = bounds.bottom - bigIcon.getHeight() * 3 / 4;
        if (subRects[2] == null) {
            subRects[2] = new Bounds(bigX, top, bigX + size, bounds.bottom);
        }
        if (subRects[3] == null) {
            subRects[3] = new Bounds(smallX, top, size + smallX, bounds.bottom);
        }
        int bigAlpha = periodIndex == periodSpacings.length - 1 ? 85 : 255;
        canvas.drawBitmap(bigIcon, bigX, top, bigAlpha, 255);
        int smallAlpha = periodIndex == 0 ? 85 : 255;
        canvas.drawBitmap(smallIcon, smallX, top, smallAlpha, 255);
    }

    /**
     * Draws one candle per window slot on the startTime..endTime scale, coloured by direction or,
     * in account mode, by accountColors. On page 1606 it also draws the server signal markers and
     * stores their hit boxes in quoteTags. quotes is indexed by slot and klineData by absolute
     * bar.
     */
    public void drawCandles(CanvasPainter canvas, Bounds bounds, QuoteBuffer quotes, int[] xs, long range, int offset,
            int barWidth, int upBarColor, int downBarColor) {
        if (quotes == null || range == 0) {
            return;
        }
        int scaleIndex = getScaleLevel(bounds.height(), range) + priceDigits;
        int pixelPer = (int) (bounds.height() * AppUtil.powersOfTen[scaleIndex] / range);
        int baseY = bounds.top + bounds.height();
        int halfWidth;
        // halfWidth centres the body on x; one-pixel bars have none.
        if (barWidth == 1) {
            halfWidth = 0;
        } else {
            halfWidth = barWidth / 2;
        }
        applyTextCanvas();
        if (pageInfo.code == 1606) {
            quoteTags.clear();
        }
        for (int index = offset; index < xs.length + offset; index++) {
            int openY = (int) (baseY - pixelPer * (quotes.opens[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int highY = (int) (baseY - pixelPer * (quotes.highs[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int lowY = (int) (baseY - pixelPer * (quotes.lows[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int closeY = (int) (baseY - pixelPer * (quotes.closes[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int x = xs[index - offset];
            if (accountMode) {
                canvas.setColor(klineData.accountColors[index]);
            }
            if (quotes.closes[index - offset] > quotes.opens[index - offset]) {
                int bodyHeight;
                // Bodies are at least 2 px tall so a near-flat candle stays visible; the body's
                // top moves up one pixel in that case.
                if (openY - closeY < 2) {
                    bodyHeight = 2;
                    closeY--;
                } else {
                    bodyHeight = openY - closeY;
                }
                if (!accountMode) {
                    canvas.setColor(upBarColor);
                }
                // Rising candles draw the wick in two parts, above the close and below the open,
                // so it does not cross the body.
                canvas.drawLine(offsetX + x, highY + offsetY, offsetX + x, offsetY + closeY);
                canvas.drawLine(offsetX + x, openY + offsetY - 1, offsetX + x, lowY + offsetY);
                // On phones, past zoom level 0, rising bodies are outlined instead of filled.
                if (phoneMode && periodIndex > 0) {
                    canvas.drawRect(xs[index - offset] - halfWidth + offsetX - 1, closeY + offsetY, barWidth + 1, bodyHeight);
                } else {
                    canvas.fillRect(xs[index - offset] - halfWidth + offsetX, closeY + offsetY, barWidth + 1, bodyHeight);
                }
            } else {
                int bodyHeight;
                if (closeY - openY < 2) {
                    bodyHeight = 2;
                    openY--;
                } else {
                    bodyHeight = closeY - openY;
                }
                if (!accountMode) {
                    // A candle with close equal to open takes its colour from the move against the
                    // previous close, but only from the third slot on; the first two slots use the
                    // default colour.
                    if (quotes.closes[index - offset] == quotes.opens[index - offset]) {
                        if (index - offset > 1) {
                            if (quotes.closes[index - offset] > quotes.closes[index - offset - 1]) {
                                canvas.setColor(upBarColor);
                            } else if (quotes.closes[index - offset] < quotes.closes[index - offset - 1]) {
                                canvas.setColor(downBarColor);
                            } else {
                                canvas.setColor(defaultColor);
                            }
                        } else {
                            canvas.setColor(defaultColor);
                        }
                    } else {
                        canvas.setColor(downBarColor);
                    }
                }
                canvas.drawLine(offsetX + x, highY + offsetY, offsetX + x, lowY + offsetY);
                canvas.fillRect(xs[index - offset] - halfWidth + offsetX - 1, openY + offsetY, barWidth + 1, bodyHeight);
            }
            if (pageInfo.code == 1606 && klineData.signals != null) {
                String signal = klineData.signals[index];
                // Each line of signals[index] holds a marker kind in field 0 and a decimal price
                // in field 1. The price is scaled by powersOfTen[priceDigits] onto the price axis.
                int lineCount = LinkRequest.countChar(signal, 13);
                if (!AppUtil.isEmpty(signal) && lineCount > 0) {
                    String[][] lines = LinkRequest.splitLines(signal, lineCount);
                    if (lines != null) {
                        for (int j = 0; j < lines.length; j++) {
                            int markY = (int) (baseY - pixelPer * (AppUtil.parseDouble(lines[j][1])
                                    * AppUtil.powersOfTen[priceDigits] - endTime) / AppUtil.powersOfTen[scaleIndex]);
                            // The marker radius is (barWidth + 6) / 2, so the marker is wider than
                            // the bar.
                            quoteTags.add(new QuoteTag(this, klineData.dates[index],
                                    drawSignMarker(canvas, AppUtil.parseInt(lines[j][0]), x, markY + offsetY, (barWidth + 6) / 2)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws an OHLC bar per slot against minValue..maxValue: a vertical high-low line, an open
     * tick to the left and a close tick to the right. Each bar is coloured by whether the close is
     * at or above the open. Nothing is drawn when the axis is flat. Example: a barWidth of 9 gives
     * ticks of 9 / 2 + 1 = 5 px.
     */
    public void drawPairLines(CanvasPainter canvas, Bounds bounds, int[] xs, QuoteBuffer quotes, long[] opens,
            long[] closes, int barWidth, int offset, int maxValue, int minValue, int upBarColor, int downBarColor) {
        if (maxValue != minValue) {
            int baseY = bounds.top + bounds.height();
            int range = maxValue - minValue;
            int shift = getScaleLevel(bounds.height(), (long) range);
            int scaleIndex = priceDigits + shift;
            int pixelPer = (int) (bounds.height() * AppUtil.powersOfTen[scaleIndex] / range);
            int tick;
            if (barWidth == 1) {
                tick = 0;
            } else {
                tick = barWidth / 2 + 1;
            }
            for (int i = 0; i < xs.length; i++) {
                if (opens[i] <= closes[i]) {
                    canvas.setColor(upBarColor);
                } else {
                    canvas.setColor(downBarColor);
                }
                int highY = (int) (baseY - (quotes.highs[i] - minValue) * pixelPer / AppUtil.powersOfTen[scaleIndex]);
                int lowY = (int) (baseY - (quotes.lows[i] - minValue) * pixelPer / AppUtil.powersOfTen[scaleIndex]);
                int closeY = (int) (baseY - (quotes.closes[i] - minValue) * pixelPer / AppUtil.powersOfTen[scaleIndex]);
                int openY = (int) (baseY - (quotes.opens[i] - minValue) * pixelPer / AppUtil.powersOfTen[scaleIndex]);
                canvas.drawLine(xs[i] + offsetX, highY + offsetY, xs[i] + offsetX, lowY + offsetY);
                canvas.drawLine(xs[i] - tick + offsetX, offsetY + openY, xs[i] + offsetX, openY + offsetY);
                canvas.drawLine(xs[i] + offsetX, offsetY + closeY, xs[i] + tick + offsetX, closeY + offsetY);
            }
        }
    }

    /**
     * Joins successive points with anti-aliased segments, skipping any segment with an end at y 0,
     * the value the fill methods use for no point. Points above the area are clamped to its top
     * and written back into ys. Stroke width and anti-aliasing are reset afterwards.
     */
    public void drawSegmentLine(CanvasPainter canvas, Bounds bounds, int[] xs, int[] ys, int color) {
        int i = 1;
        painter.setStrokeWidth((float) appContext.lineWidth());
        painter.setAntiAlias(true);
        canvas.setClip(bounds.left, bounds.top, bounds.width(), bounds.height());
        canvas.setColor(color);
        for (; i < xs.length; i++) {
            if (ys[i - 1] != 0 && ys[i] != 0) {
                if (ys[i - 1] < bounds.top) {
                    ys[i - 1] = bounds.top;
                }
                if (ys[i] < bounds.top) {
                    ys[i] = bounds.top;
                }
                canvas.drawLine(xs[i - 1] + offsetX, ys[i - 1] + offsetY, xs[i] + offsetX, ys[i] + offsetY);
            }
        }
        painter.setStrokeWidth(0.0F);
        painter.setAntiAlias(false);
    }

    /**
     * Draws volume columns from each top ys[i] down to the area bottom, skipping zero entries.
     * Rising bars (open at or below close) use upBarColor and are outlined on phones. Falling bars
     * are filled in downBarColor, one pixel shorter. A top below the bottom is clamped in place.
     */
    public void drawRangeBars(CanvasPainter canvas, Bounds bounds, int[] xs, int[] ys, long[] opens, long[] closes,
            int offset, int barWidth, int upBarColor, int downBarColor) {
        int baseY = bounds.top + bounds.height();
        int halfWidth;
        if (barWidth == 1) {
            halfWidth = 0;
        } else {
            halfWidth = barWidth / 2;
        }
        for (int i = 0; i < xs.length; i++) {
            if (ys[i] != 0) {
                if (opens[i] <= closes[i]) {
                    canvas.setColor(upBarColor);
                    if (ys[i] >= baseY) {
                        ys[i] = baseY;
                    }
                    if (phoneMode) {
                        canvas.drawRect(xs[i] + offsetX - halfWidth - 1, ys[i] + offsetY, barWidth + 1, baseY + 1 - ys[i]);
                    } else {
                        canvas.fillRect(xs[i] + offsetX - halfWidth, ys[i] + offsetY, barWidth + 1, baseY + 1 - ys[i]);
                    }
                } else {
                    canvas.setColor(downBarColor);
                    if (ys[i] > baseY) {
                        ys[i] = baseY;
                    }
                    canvas.fillRect(xs[i] + offsetX - halfWidth - 1, ys[i] + offsetY, barWidth + 1, baseY - ys[i]);
                }
            }
        }
    }

    /**
     * Draws values as a polyline against minValue..maxValue, with every y clamped into bounds.
     * Nothing is drawn for a null array or a flat axis. Example: an axis of 0..100 with a height
     * of 200 puts a value of 25 at 50 px above the bottom.
     */
    public void drawTrendLine(CanvasPainter canvas, Bounds bounds, int[] xs, long[] values, int maxValue, int minValue,
            int color) {
        if (values != null && maxValue != minValue) {
            int top = bounds.top;
            int baseY = bounds.height() + top;
            int range = maxValue - minValue;
            int scaleIndex = getScaleLevel(bounds.height(), (long) range) + priceDigits;
            int pixelPer = (int) (bounds.height() * AppUtil.powersOfTen[scaleIndex] / range);
            canvas.setColor(color);
            int prevY = (int) (baseY - (values[0] - minValue) * pixelPer / AppUtil.powersOfTen[scaleIndex]);
            if (prevY > baseY) {
                prevY = baseY;
            } else if (prevY < bounds.top) {
                prevY = bounds.top;
            }
            int i = 1;
            while (i < xs.length) {
                int y = (int) (baseY - (values[i] - minValue) * pixelPer / AppUtil.powersOfTen[scaleIndex]);
                if (y > baseY) {
                    y = baseY;
                } else if (y < bounds.top) {
                    y = bounds.top;
                }
                canvas.drawLine(xs[i - 1] + offsetX, prevY + offsetY, xs[i] + offsetX, offsetY + y);
                i++;
                prevY = y;
            }
        }
    }

    /**
     * Draws the histogram as one vertical line per slot, from the zero level to the value, in
     * upColor for non-negative values and downColor otherwise. Example: an axis of −100..100 with
     * a height of 200 and a bottom of 300 puts zero at 200 and a value of 50 at 150.
     */
    public void drawZeroLine(CanvasPainter canvas, Bounds bounds, int[] xs, long[] values, int maxValue, int minValue,
            int upColor, int downColor) {
        if (maxValue != minValue) {
            int top = bounds.top;
            int baseY = bounds.height() + top;
            int range = maxValue - minValue;
            getScaleLevel(bounds.height(), (long) range);
            int zeroY = baseY - (0 - minValue) * bounds.height() / range;
            if (zeroY > baseY) {
                zeroY = baseY;
            }
            for (int i = 0; i < xs.length; i++) {
                int y = (int) (baseY - (values[i] - minValue) * bounds.height() / range);
                if (values[i] >= 0L) {
                    canvas.setColor(upColor);
                } else {
                    canvas.setColor(downColor);
                }
                canvas.drawLine(xs[i] + offsetX, offsetY + zeroY, xs[i] + offsetX, y + offsetY);
            }
        }
    }

    /**
     * Routes a key. In landscape with portrait locked it only shows a rotate prompt. Otherwise
     * keys that handleKey does not block go to handleKeyEvent with a step of 1, followed by a
     * refresh unless a request is pending. The key is always reported as handled.
     */
    @Override
    public boolean canHandleKey(int keyCode) {
        if (AppState.config.rotateTip && AppState.isLandscape() && appContext.isPortraitLocked()) {
            appContext.showToast("请旋转手机到竖屏");
        } else if (!handleKey(keyCode)) {
            handleKeyEvent(keyCode, 1);
            if (!requesting) {
                requestRefresh();
            }
        }
        return true;
    }

    /**
     * Picks the parameter builder by action: 10116 quote contacts, 20181 and 20182 the signal
     * grids, and any other action, such as 64, the detail parameters.
     */
    @Override
    public byte[] encodeRequest(LinkRequest request) {
        switch (request.action) {
            case 10116:
                return encodeContactRequest(request, "1007");
            case 20181:
            case 20182:
                return fillBasicParams(request);
            default:
                return fillDetailParams(request);
        }
    }

    /**
     * Returns the combined {max, min} over line1, line2 and line3, starting from {0, 0}, so the
     * maximum is never below 0.
     */
    public long[] rangeOf(QuoteBuffer quotes) {
        long[] range = new long[2];
        long[] range1 = mergeRange(quotes.line1, range);
        long[] range2 = mergeRange(quotes.line2, range1);
        return mergeRange(quotes.line3, range2);
    }

    /**
     * Dispatches answers by action under the object lock. 10116 refreshes the quote, 32 only
     * clears requesting, 20181 and 20182 fill the signal grids, and anything else is bar data. A
     * live bar answer ends fullReload and, in layoutMode 1, triggers the signal grid request.
     * showData runs for every action except 10116 and 32.
     */
    @Override
    public synchronized void onBlock(LinkRequest request) {
        if (request.action == 10116) {
            refreshQuoteData(request);
            return;
        }
        if (request.action == 32) {
            requesting = false;
            return;
        }
        if (request.action == 20181) {
            parseMainGrid(request);
        } else if (request.action == 20182) {
            parseSubGrid(request);
        } else {
            Logger.write("showTime", "getData(),t=" + System.currentTimeMillis());
            if (!request.fromDatabase) {
                fullReload = false;
            }
            parseKlineResponse(request);
            if (appContext.layoutMode == 1) {
                requestSignalGrid();
            }
        }
        showData(request);
    }

    /**
     * Outlines both areas and draws a divider at the midpoint of their bottoms. layoutFundArea
     * makes both rectangles the same object, so in that layout the divider sits one pixel below
     * the area.
     */
    public void drawFrames(CanvasPainter canvas) {
        canvas.setColor(AppUtil.backgroundColor);
        canvas.drawRect(upperRect.left + offsetX, upperRect.top + offsetY, upperRect.width() + 1, upperRect.height() + 2);
        canvas.drawRect(lowerRect.left + offsetX, lowerRect.top + offsetY, lowerRect.width() + 1, lowerRect.height() + 2);
        int middleY = (upperRect.bottom + lowerRect.bottom) / 2 + 1;
        canvas.drawLine(lowerRect.left + offsetX, offsetY + middleY, lowerRect.left + offsetX + lowerRect.width(), middleY + offsetY);
    }

    /**
     * Draws candles the same way as drawCandles, but rising bodies are always outlined. It also
     * draws the layoutMode 1 overlay: stacked bands for warm, cool and dark bars, buy arrows and
     * prices on rising candles, sell arrows and prices on falling ones, and a star on the last
     * bar.
     */
    public void drawCandlesDetailed(CanvasPainter canvas, Bounds bounds, QuoteBuffer quotes, int[] xs, long range,
            int offset, int barWidth, int upBarColor, int downBarColor) {
        if (quotes == null || range == 0) {
            return;
        }
        int scaleIndex = getScaleLevel(bounds.height(), range) + priceDigits;
        int pixelPer = (int) (bounds.height() * AppUtil.powersOfTen[scaleIndex] / range);
        int baseY = bounds.top + bounds.height();
        int halfWidth;
        if (barWidth == 1) {
            halfWidth = 0;
        } else {
            halfWidth = barWidth / 2;
        }
        applyTextCanvas();
        if (pageInfo.code == 1606) {
            quoteTags.clear();
        }
        for (int index = offset; index < xs.length + offset; index++) {
            int openY = (int) (baseY - pixelPer * (quotes.opens[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int highY = (int) (baseY - pixelPer * (quotes.highs[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int lowY = (int) (baseY - pixelPer * (quotes.lows[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int closeY = (int) (baseY - pixelPer * (quotes.closes[index - offset] - endTime) / AppUtil.powersOfTen[scaleIndex]);
            int x = xs[index - offset];
            if (accountMode) {
                canvas.setColor(klineData.accountColors[index]);
            }
            if (quotes.closes[index - offset] > quotes.opens[index - offset]) {
                int bodyHeight;
                if (openY - closeY < 2) {
                    bodyHeight = 2;
                    closeY--;
                } else {
                    bodyHeight = openY - closeY;
                }
                if (!accountMode) {
                    canvas.setColor(upBarColor);
                }
                canvas.drawLine(offsetX + x, highY + offsetY, offsetX + x, offsetY + closeY);
                canvas.drawLine(offsetX + x, offsetY + openY - 1, offsetX + x, offsetY + lowY);
                canvas.drawRect(xs[index - offset] - halfWidth + offsetX, offsetY + closeY, barWidth + 1, bodyHeight);
                int barX = xs[index - offset] - halfWidth + offsetX;
                int barW = barWidth + 1;
                if (appContext.layoutMode == 1) {
                    // Each band is six rectangles, each narrower and shifted right so they nest
                    // around the bar centre. Example: a barW of 20 gives widths 18, 16, 14, 12, 10
                    // and 8 at offsets 0, 2, 3, 4, 5 and 6, all centred at 10 except the first at
                    // 9. On rising candles, warm and dark bands fill the lower half of the body
                    // and cool fills the upper half.
                    if (overlayData != null && overlayData.warmBars != null && overlayData.warmBars[index - offset] > 0L) {
                        canvas.setColor(rgb(255, 51, 0));
                        canvas.fillRect(barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 102, 0));
                        canvas.fillRect(barW * 2 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 2 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 153, 0));
                        canvas.fillRect(barW * 3 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 3 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 187, 0));
                        canvas.fillRect(barW * 4 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 4 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 221, 0));
                        canvas.fillRect(barW * 5 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 5 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 255, 0));
                        canvas.fillRect(barW * 6 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 6 / 10, bodyHeight / 2);
                    }
                    if (overlayData != null && overlayData.coolBars != null && overlayData.coolBars[index - offset] > 0L) {
                        canvas.setColor(rgb(0, 68, 255));
                        canvas.fillRect(barX, offsetY + closeY, barW - barW / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 119, 255));
                        canvas.fillRect(barW * 2 / 20 + barX, offsetY + closeY, barW - barW * 2 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(17, 153, 255));
                        canvas.fillRect(barW * 3 / 20 + barX, offsetY + closeY, barW - barW * 3 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(34, 187, 255));
                        canvas.fillRect(barW * 4 / 20 + barX, offsetY + closeY, barW - barW * 4 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(51, 221, 255));
                        canvas.fillRect(barW * 5 / 20 + barX, offsetY + closeY, barW - barW * 5 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(51, 255, 255));
                        canvas.fillRect(barW * 6 / 20 + barX, closeY + offsetY, barW - barW * 6 / 10, bodyHeight / 2);
                    }
                    if (overlayData != null && overlayData.darkBars != null && overlayData.darkBars[index - offset] > 0L) {
                        canvas.setColor(rgb(0, 0, 85));
                        canvas.fillRect(barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 119));
                        canvas.fillRect(barW * 2 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 2 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 153));
                        canvas.fillRect(barW * 3 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 3 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 187));
                        canvas.fillRect(barW * 4 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 4 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 221));
                        canvas.fillRect(barW * 5 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 5 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 255));
                        canvas.fillRect(barW * 6 / 20 + barX, offsetY + openY - 1 - bodyHeight / 2, barW - barW * 6 / 10, bodyHeight / 2);
                    }
                    if (overlayData != null && overlayData.buySignals != null && overlayData.buySignals[index - offset] > 0L) {
                        canvas.setColor(rgb(255, 25, 0));
                        // The buy arrow sits at the open, centred by its measured width.
                        canvas.drawText("↑", offsetX + x - measureText("↑") / 2.0F, offsetY + openY - 1 + 5);
                    }
                    if (overlayData != null && overlayData.buyFlags != null && overlayData.buyFlags[index - offset] > 0L
                            && overlayData != null && overlayData.buyPrices != null) {
                        canvas.setColor(rgb(255, 25, 0));
                        String priceText = AppUtil.formatDecimal(overlayData.buyPrices[index - offset], priceDigits, 2);
                        float textX = offsetX + x - measureText(AppUtil.formatDecimal(overlayData.buyPrices[index - offset], priceDigits, 2)) / 2.0F;
                        int textY = openY + offsetY - 1 + 5;
                        canvas.drawText(priceText, textX, bodyHeight / 2 + textY);
                    }
                }
            } else {
                int bodyHeight;
                if (closeY - openY < 2) {
                    bodyHeight = 2;
                    openY--;
                } else {
                    bodyHeight = closeY - openY;
                }
                if (!accountMode) {
                    if (quotes.closes[index - offset] == quotes.opens[index - offset]) {
                        if (index - offset > 1) {
                            if (quotes.closes[index - offset] > quotes.closes[index - offset - 1]) {
                                canvas.setColor(upBarColor);
                            } else if (quotes.closes[index - offset] < quotes.closes[index - offset - 1]) {
                                canvas.setColor(downBarColor);
                            } else {
                                canvas.setColor(defaultColor);
                            }
                        } else {
                            canvas.setColor(defaultColor);
                        }
                    } else {
                        canvas.setColor(downBarColor);
                    }
                }
                canvas.drawLine(offsetX + x, offsetY + highY, offsetX + x, offsetY + lowY);
                canvas.fillRect(xs[index - offset] - halfWidth + offsetX - 1, offsetY + openY, barWidth + 1, bodyHeight);
                int barX = xs[index - offset] - halfWidth + offsetX;
                int barW = barWidth + 1;
                if (appContext.layoutMode == 1) {
                    // On falling candles the halves swap: warm and dark fill the upper half of the
                    // body and cool the lower half.
                    if (overlayData != null && overlayData.warmBars != null && overlayData.warmBars[index - offset] > 0L) {
                        canvas.setColor(rgb(255, 51, 0));
                        canvas.fillRect(barX, offsetY + openY - 1, barW - barW / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 102, 0));
                        canvas.fillRect(barW * 2 / 20 + barX, offsetY + openY - 1, barW - barW * 2 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 153, 0));
                        canvas.fillRect(barW * 3 / 20 + barX, offsetY + openY - 1, barW - barW * 3 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 187, 0));
                        canvas.fillRect(barW * 4 / 20 + barX, offsetY + openY - 1, barW - barW * 4 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 221, 0));
                        canvas.fillRect(barW * 5 / 20 + barX, offsetY + openY - 1, barW - barW * 5 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(255, 255, 0));
                        canvas.fillRect(barW * 6 / 20 + barX, offsetY + openY - 1, barW - barW * 6 / 10, bodyHeight / 2);
                    }
                    if (overlayData != null && overlayData.coolBars != null && overlayData.coolBars[index - offset] > 0L) {
                        canvas.setColor(rgb(0, 68, 255));
                        canvas.fillRect(barX, offsetY + closeY - bodyHeight / 2, barW - barW / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 119, 255));
                        canvas.fillRect(barW * 2 / 20 + barX, offsetY + closeY - bodyHeight / 2, barW - barW * 2 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(17, 153, 255));
                        canvas.fillRect(barW * 3 / 20 + barX, offsetY + closeY - bodyHeight / 2, barW - barW * 3 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(34, 187, 255));
                        canvas.fillRect(barW * 4 / 20 + barX, offsetY + closeY - bodyHeight / 2, barW - barW * 4 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(51, 221, 255));
                        canvas.fillRect(barW * 5 / 20 + barX, offsetY + closeY - bodyHeight / 2, barW - barW * 5 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(51, 255, 255));
                        canvas.fillRect(barW * 6 / 20 + barX, closeY + offsetY - bodyHeight / 2, barW - barW * 6 / 10, bodyHeight / 2);
                    }
                    if (overlayData != null && overlayData.darkBars != null && overlayData.darkBars[index - offset] > 0L) {
                        canvas.setColor(rgb(0, 0, 85));
                        canvas.fillRect(barX, offsetY + openY - 1, barW - barW / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 119));
                        canvas.fillRect(barW * 2 / 20 + barX, offsetY + openY - 1, barW - barW * 2 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 153));
                        canvas.fillRect(barW * 3 / 20 + barX, offsetY + openY - 1, barW - barW * 3 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 187));
                        canvas.fillRect(barW * 4 / 20 + barX, offsetY + openY - 1, barW - barW * 4 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 221));
                        canvas.fillRect(barW * 5 / 20 + barX, offsetY + openY - 1, barW - barW * 5 / 10, bodyHeight / 2);
                        canvas.setColor(rgb(0, 0, 255));
                        canvas.fillRect(barW * 6 / 20 + barX, openY + offsetY - 1, barW - barW * 6 / 10, bodyHeight / 2);
                    }
                    if (overlayData != null && overlayData.sellSignals != null && overlayData.sellSignals[index - offset] > 0L) {
                        canvas.setColor(rgb(0, 255, 0));
                        canvas.drawText("↓", offsetX + x - measureText("↑") / 2.0F, highY - bodyHeight / 2 + 5);
                    }
                    if (overlayData != null && overlayData.sellFlags != null && overlayData.sellFlags[index - offset] > 0L
                            && overlayData != null && overlayData.sellPrices != null) {
                        canvas.setColor(rgb(0, 255, 0));
                        canvas.drawText(AppUtil.formatDecimal(overlayData.sellPrices[index - offset], priceDigits, 2),
                                offsetX + x - measureText(AppUtil.formatDecimal(overlayData.sellPrices[index - offset], priceDigits, 2)) / 2.0F,
                                highY + offsetY - 1 - bodyHeight + 10);
                    }
                }
            }
            // The star reads the overlay's last entry rather than this bar's, and is drawn at the
            // low of the last visible bar.
            if (appContext.layoutMode == 1 && index == xs.length + offset - 1) {
                canvas.setColor(upBarColor);
                String star = "";
                if (overlayData != null && overlayData.hollowStars != null
                        && overlayData.hollowStars[overlayData.hollowStars.length - 1] > 0L) {
                    star = "☆";
                } else if (overlayData != null && overlayData.solidStars != null
                        && overlayData.solidStars[overlayData.solidStars.length - 1] > 0L) {
                    star = "★";
                }
                canvas.drawText(star, offsetX + x - measureText(star) / 2.0F, offsetY + lowY);
            }
            if (pageInfo.code == 1606 && klineData.signals != null) {
                String signal = klineData.signals[index];
                int lineCount = LinkRequest.countChar(signal, 13);
                if (!AppUtil.isEmpty(signal) && lineCount > 0) {
                    String[][] lines = LinkRequest.splitLines(signal, lineCount);
                    if (lines != null) {
                        for (int j = 0; j < lines.length; j++) {
                            int markY = (int) (baseY - pixelPer * (AppUtil.parseDouble(lines[j][1])
                                    * AppUtil.powersOfTen[priceDigits] - endTime) / AppUtil.powersOfTen[scaleIndex]);
                            quoteTags.add(new QuoteTag(this, klineData.dates[index],
                                    drawSignMarker(canvas, AppUtil.parseInt(lines[j][0]), x, markY + offsetY, (barWidth + 6) / 2)));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefreshRequested(boolean bindOnly) {
        AppState.releaseView(hostView);
        super.onRefreshRequested(bindOnly);
    }

    @Override
    public boolean canScroll(int deltaRight) {
        return true;
    }

    /**
     * Counts the bars that fit across the content width at the current pitch, keeping half a pitch
     * of margin. Example: content width 720, left 60 and pitch 10 give (660 − 5) / 10 = 65.
     */
    public int calcVisibleCount(String s) {
        int left = getChartLeft();
        return (getContentWidth() - left - (periodSpacings[periodIndex] + appContext.dpToPx(1) + periodIndex) / 2)
                / (periodSpacings[periodIndex] + appContext.dpToPx(1) + periodIndex);
    }

    /**
     * Steps the zoom. Keys 1101 and 20 move to a wider spacing with fewer bars, and keys 1100 and
     * 19 to a narrower one with more bars. At either end it returns without refreshing. With
     * enough bars it recomputes maxPage, returns to the newest page and keeps the cursor within
     * the newest visibleCount bars, then refreshes.
     */
    public void changePeriod(int keyCode) {
        if (keyCode != 1101 && keyCode != 20) {
            if (keyCode == 1100 || keyCode == 19) {
                if (periodIndex <= 0) {
                    return;
                }
                periodIndex--;
            }
        } else {
            if (periodIndex >= periodSpacings.length - 1) {
                return;
            }
            periodIndex++;
        }
        visibleCount = calcVisibleCount("");
        if (digits > visibleCount + appContext.maxPeriod) {
            maxPage = calcPageCount();
            pageIndex = (digits - extraCount - 1) / visibleCount;
            pageIndex = 0;
            // Example: digits 300 and visibleCount 60 pull a cursor below 240 up to 240.
            if (extraCount < digits - visibleCount) {
                extraCount = digits - visibleCount;
            }
        }
        onDataRefresh();
    }

    /**
     * Sends the bar request, action 64, unless matchesCode says this page should not load.
     * bindOnly becomes isUpdate, so true asks only for the newest row once data is held. In
     * landscape, chart pages first start the host view's request state. The answer reaches onBlock
     * and then parseKlineResponse.
     */
    @Override
    public void onEnabled(boolean bindOnly) {
        if (appContext.matchesCode(pageInfo.code, bindOnly, appContext.unwrapGroup(hostView))) {
            return;
        }
        if (AppState.isLandscape()) {
            PhoneViewGroup group = (PhoneViewGroup) appContext.unwrapGroup(hostView);
            if (group.currentView instanceof ChartPageA || group.currentView instanceof ChartPageC
                    || group.currentView instanceof TechCanvasView
                    || AppState.config.getMenuHandler() != null && AppState.config.getMenuHandler().matches(group)) {
                AppState.beginRequest(hostView);
            }
        }
        requesting = true;
        LinkRequest request = new LinkRequest(64, 0, this);
        if (request != null) {
            request.isUpdate = bindOnly;
            request.onSendDone();
        }
    }

    /**
     * Applies a menu code. A code below 100 selects server indicator stockIndex and reloads, and
     * 111 selects drawMode 11 and reloads. Other codes below 10000 set drawMode to code % 100 and
     * recompute locally: 105 gives 5. Codes 10000/10001, 10101, 10201 and 10301 toggle bank
     * direction, account mode, the average lines and the overlay layout. Negative codes are
     * ignored, and every other code ends with a refresh request.
     */
    public void setIndicatorType(int code) {
        if (code < 0) {
            return;
        }
        if (code < 100) {
            stockIndex = code;
            int tech_design_mode = stockIndex;
            appContext.displayMode = 0;
            accountMode = false;
            onResume();
        } else if (code == 111) {
            drawMode = code % 100;
            onResume();
        } else if (code < 10000) {
            drawMode = code % 100;
            computeIndicators();
        } else if (code == 10000 || code == 10001) {
            appContext.bankDirection = (appContext.bankDirection + 1) % 2;
            onResume();
        } else if (code == 10101) {
            handleAction(new TextCell("", "1119", null, 0));
            onResume();
        } else if (code == 10201) {
            appContext.extraMode = (appContext.extraMode + 1) % 2;
            onResume();
        } else if (code == 10301) {
            appContext.layoutMode = (appContext.layoutMode + 1) % 2;
            onResume();
        }
        requestRefresh();
    }

    @Override
    public void onDataRefresh(LinkRequest request) {
    }

    /**
     * Returns true when a key must be ignored. Before window data exists, every key except 4 is
     * blocked. When config.padding is 1300 or 1202, every key is blocked.
     */
    public boolean handleKey(int keyCode) {
        return calcData == null && (keyCode == 0 || keyCode != 0 && keyCode != 4)
                || AppState.config.padding == 1300 || AppState.config.padding == 1202;
    }

    /**
     * Returns row counts for requests. Mode 0 is the bars that fit at the narrowest spacing plus
     * maxPeriod warm-up bars. Mode 1 is one page at the current pitch plus one. Mode 2 is exactly
     * 1, the update size. Any other mode is half the chart width. Example: a width of 660, a
     * narrowest spacing of 9 px and a maxPeriod of 25 give 660 / 10 + 25 = 91 for mode 0.
     */
    public final int calcPageSize(int i) {
        int j = 1;
        if (i == 0) {
            j = (getContentWidth() - getChartLeft()) / (periodSpacings[0] + 1) + appContext.maxPeriod;
        } else if (i == 1) {
            int width = getContentWidth() - getChartLeft();
            int spacing = periodSpacings[periodIndex];
            j = width / (appContext.dpToPx(1) + spacing + periodIndex) + 1;
        } else if (i != 2) {
            j = (getContentWidth() - getChartLeft()) / 2;
        }
        return j;
    }

    /**
     * Reads the periods in gridData row j, from column 2 up to the first "-1" or the end of the
     * row. Example: columns 2 onward holding "12", "26", "9", "-1" give {12, 26, 9}. A row outside
     * gridData returns null.
     */
    public int[] getIndicatorParams(int j) {
        if (j < 0 || j > appContext.gridData.length - 1) {
            return null;
        }
        int k;
        for (k = 2; k < appContext.gridData[j].length; k++) {
            if (appContext.gridData[j][k].equals("-1")) {
                break;
            }
        }

        int[] params = new int[k - 2];
        for (k = 2; k < params.length + 2; k++) {
            params[k - 2] = AppUtil.parseInt(appContext.gridData[j][k]);
        }

        return params;
    }

    /**
     * Formats the periods as a bracketed list: {12, 26, 9} becomes "(12,26,9)", and an empty list
     * becomes "()".
     */
    public String getParamText(int j) {
        int[] params = getIndicatorParams(j);
        String s = "(";
        for (int k = 0; k < params.length; k++) {
            if (k == 0) {
                s = s + params[k];
            } else {
                s = s + "," + params[k];
            }
        }

        s = s + ")";
        return s;
    }

    /**
     * Binds the painter to this frame's canvas, applies the theme, zeroes the draw offsets and
     * clips to the view before calling drawChart. Drawing exceptions are swallowed so the frame
     * still reaches restore, which pairs with save.
     */
    @Override
    public void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);
        applyTheme(true);
        offsetX = 0;
        offsetY = 0;
        Canvas cas = painter.getCanvas();
        cas.save();
        cas.clipRect(0, 0, getWidth(), getHeight());
        try {
            drawChart(painter);
        } catch (Exception ex) {
        }
        cas.restore();
    }

    /**
     * Detects a double tap. An ACTION_UP with no drag, within 500 ms of touchDownTime as set by
     * the previous tap, stores the stock parameters and opens the landscape trend activity.
     * Otherwise the tap records the time for the next one. A vertical drag cancels the tap, and
     * every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!touchMoved) {
                    if (System.currentTimeMillis() - touchDownTime < 500L) {
                        AppUtil.setParam("PARAM_STOCKCODE", stockCode);
                        int pageType = pageInfo.code;
                        switch (pageInfo.code) {
                            case 1004:
                            case 1236:
                            case 1237:
                            case 1239:
                            case 1240:
                            case 1241:
                            case 1242:
                            case 1238:
                                // These pages pass their code times 100 as the push page type, so
                                // 1004 becomes 100400.
                                pageType = pageInfo.code * 100;
                                break;
                            default:
                                break;
                        }
                        appContext.currentQuote = panel.quoteData;
                        AppUtil.setParam("PARAM_PUSH_PageType", pageType + "");
                        AppUtil.setParam("PARAM_STOCKNAME", panel.quoteData.getStockName());
                        AppUtil.setParam("PARAM_STOCKCODE", stockCode);
                        AppUtil.setParam("PARAM_STOCKTYPE", marketType + "");
                        Intent intent = new Intent();
                        intent.setClassName(AppState.activity.getPackageName(),
                                GjscHqTrendLandScapeActivity.class.getName());
                        AppState.activity.startActivity(intent);
                        ((PageView) ((PhoneViewGroup) appContext.unwrapGroup(hostView)).currentView).refreshPage();
                        break;
                    }
                    touchDownTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isVerticalDragging()) {
                    touchMoved = true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Clears requesting, lets the base class refresh, rebuilds the view data and schedules a
     * redraw with postInvalidate. Errors are logged, and the redraw is still scheduled.
     */
    @Override
    public void onDataRefresh() {
        requesting = false;
        super.onDataRefresh();
        try {
            updateDataView();
            Logger.write("showTime", "iniData(),t=" + System.currentTimeMillis());
            if (appContext.matchesCode(pageInfo.code, dataFlag)) {
                onHide();
            }
        } catch (Exception e) {
            Logger.write("showTime", "initData Error");
            Logger.write("error", Logger.stackTraceOf(e));
        }
        visible = false;
        postInvalidate();
    }

    /**
     * Reloads from scratch. resetState drops the data, and fullReload makes the onEnabled(true)
     * request ask for a full range, because fillDetailParams uses the one-row update range only
     * when fullReload is false.
     */
    @Override
    public void onResume() {
        resetState();
        fullReload = true;
        onEnabled(true);
    }
}
