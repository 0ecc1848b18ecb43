/*
 * Shows one stock's intraday minute chart in portrait. It requests the series with action 20109
 * and then the tick detail with action 44, and draws a price line, a second line, volume bars, a
 * holding line or a Level2 line, plus side tables. parseTrendResponse decodes each answer's
 * header, Grid, Lead, ChiCangL, Title and level2bin blocks into priceSeries and the Level2 arrays;
 * refreshLayout then copies the results into the drawing fields and computes the x positions.
 * Requests are incremental: after each answer dataStart points at the last point received, and a
 * gap in the data or a call to onResume forces a reload from 0. Parsing and drawing share the
 * instance lock through their synchronized methods, and keys or taps move a cursor or open the
 * landscape page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.app.AppState;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.layout.HistoryTrendPanel;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

public class TrendPanel extends PriceStatForm {
    /**
     * Only loadData uses it: on page 1603, when set, it receives the selected date as the trend
     * title.
     */
    HistoryTrendPanel panelListener;

    /**
     * drawAll sets this back to 0 whenever it reaches the side menu block.
     */
    public int touchCount = 0;
    public int lastTouchCount = 0;
    /**
     * Read from the 8 bytes at offset 14 of the trend header. updateDetailText divides the running
     * volume by it for column 7, and shows "-.-%" when it is 0.
     */
    public long totalVolume;
    public long maxDelta = 0;
    /**
     * maxHolding minus minHolding; drawBottomLine uses it as the vertical range and draws nothing
     * when it is 0.
     */
    public long holdingRange;
    public long turnoverRate;
    /**
     * Copy of lastTime taken in refreshLayout. The series lines are centred on it, and the detail
     * row measures change and colours against it.
     */
    public long prevClose;
    /**
     * Copy of scaleDigits taken in refreshLayout. It is the decimal count for prices and also the
     * number of extra fixed-point digits in the line scaling.
     */
    public int decimalDigits;
    /**
     * True while a key has placed the cursor. While it is set, refreshLayout stops moving the
     * selection to the newest point and drawAll shows the detail table.
     */
    public boolean cursorActive;
    /**
     * One row of seven per minute slot: slot 0 holds the leading value read from level2bin, slot 1
     * the sum of slots 2 and 3, and slots 2 to 6 the payload.
     */
    private long[][] level2Data;
    /**
     * Slot 1 of each level2Data row, drawn as the Level2 line.
     */
    private long[] level2Volume;
    private boolean isLevel2;
    /**
     * Largest and smallest ChiCangL value since the last full load; their difference becomes
     * holdingRange.
     */
    public long maxHolding;
    public long minHolding;
    /**
     * Copy of maxVolume taken in refreshLayout. drawHoldingBars uses it as the full bar height and
     * draws nothing while it is 0.
     */
    public long baseVolume = 0;
    /**
     * In this class, opens holds the price line and highs the second line, both absolute after
     * openPrice is added. volumes holds the per-point volume, closes the running volume sum, flags
     * the Lead values, holdings the ChiCangL values, and valid the points named by Title.
     */
    public TrendDataBuffer priceSeries;
    /**
     * x of each point, written by updateBounds for indices below pointCount; slots left at 0 make
     * the draw loops stop or skip.
     */
    public PositionSeries xyPos;

    /**
     * Built once, together with buttonBounds, in drawMenuButtons.
     */
    public BitmapHolder showMenuButton, hideMenuButton;

    /**
     * Number of 11-byte records in the last detail answer.
     */
    int gridCount = 0;
    /**
     * Each record holds time, price, volume and the mapped colour flag, in that order.
     */
    public int[][] detailRows;
    public int[][] detailIconIds;
    /**
     * Three display columns (time, price, volume) for the side detail table. Each column has as
     * many rows as fit the height, and trailing rows stay null.
     */
    public String[][] detailTexts = new String[3][];
    public int[][] detailColors = new int[3][];

    public boolean touchMoved;
    /**
     * History dates from PARAM_HISTORYTREND_DATES, split on "|".
     */
    public String[] dateList;
    /**
     * selectedDate is sent as BeginDate; fillTrendParams clears it after one request except on
     * page 1023.
     */
    public String selectedDate, endDate;
    public int dateIndex;
    /** Minute slots of the trading day, and how many of them hold data (dataStart). */
    public int maxCount;
    public int pointCount;
    /**
     * dataStart is also the first index each parsed block writes to, and a value of 0 makes the
     * parse treat the block as a full load with fresh buffers.
     */
    public int dataStart;
    /** Set when a gap in the minutes restarts the series from zero. */
    public boolean needReset;
    /**
     * Byte 8 of the trend header, passed to formatDecimal as its third argument for prices.
     */
    public int priceDigits;
    /**
     * Byte 9 of the trend header: the number of decimals in raw price values.
     */
    public int scaleDigits;
    /** Highest and lowest price of the day, and the symmetric axis limits built around them. */
    public long upperPrice;
    public long lowerPrice;
    /**
     * Rebuilt together with the axis labels: lastTime plus or minus twice halfSpan, with the
     * tenths divided back out.
     */
    public long upperLimit;
    public long lowerLimit;
    /** Side menu: which table it shows (menuMode), -1 in menuType right after reset(). */
    public int menuMode;
    /**
     * Value 0 draws name/value rows and value 1 draws the order levels in drawMenuButtons;
     * markPending sets 1.
     */
    public int menuType;
    /**
     * Whether drawMenuButtons paints the side panel; each trend answer sets it according to the
     * market.
     */
    public boolean menuVisible;
    /**
     * Slot 0 is the show button, slot 1 the hide button and slot 2 the side panel; all are null
     * until drawMenuButtons builds them.
     */
    public Bounds[] buttonBounds;
    /**
     * Entries of the EndDate row that parse as positive numbers; other entries stay null.
     */
    public String[] tradeDates;
    /**
     * First 4 bytes of level2bin. The parse loop is bounded by pointCount and the payload length,
     * not by this count.
     */
    public int level2Count;

    /**
     * History page 1603 reads its date list and clamps the selected index to the last date. Page
     * 1023 uses "-5" as its begin date.
     */
    public TrendPanel(Activity context, View view, int pageId, Bounds bounds,
                     TrendPage trendPage, TrendQuoteHeader panel, MatchKey matchKey) {
        super(context, view, pageId, bounds, trendPage);
        // The header panel doubles as subMenu; its quoteData feeds the side tables and is handed
        // on to the landscape page.
        subMenu = panel;
        pageInfo.pageType = pageId;
        // showFlag 0 selects the volume and holding panel in drawAll; a trend answer without
        // Level2 data sets it back to 0.
        showFlag = 0;
        columnCounts = new int[]{8, 3, 2, 5};
        // In full quote mode the side menu starts visible, except on pages 1587 and 1603.
        if (AppState.config.fullQuoteMode && !AppState.getInstance().simpleStyle) {
            if ((pageInfo.pageType != 1587) && (pageInfo.pageType != 1603)) {
                menuVisible = true;
            }
        }
        if (pageInfo.pageType == 1603) {// history trend page
            String datesStr = AppUtil.getParam(
                    "PARAM_HISTORYTREND_DATES", true);
            dateList = AppUtil.split(datesStr, "|");
            String idxStr = AppUtil
                    .getParam("PARAM_INFO_SELEETED", true);
            dateIndex = AppUtil.parseInt(idxStr);
            if (dateList != null) {
                // An index past the end falls back to the last date.
                if (dateIndex >= dateList.length)
                    dateIndex = dateList.length - 1;
                selectedDate = dateList[dateIndex];
            }
        } else if (pageInfo.pageType == 1023) {
            selectedDate = "-5";
        }
        if (matchKey != null) {
            // The match key's code becomes mode, the market number sent as NewMarketNo and tested
            // by every market check.
            stockCode = matchKey.key;
            mode = matchKey.code;
        }
        AppUtil.getParam("PARAM_STOCKCODE", false);
        // Layout runs before the first load, so the rectangles exist when answers arrive.
        onLayoutDone();
        loadData();
    }

    // minutes covered by each trading segment (begin/end time pairs "HH:MM")
    private void buildMinuteSlots() {
        // labelPairs alternates begin and end times, and a trailing odd entry is ignored. With
        // "09:30", "11:30", "13:00", "15:00" the weights are (11-9)*60+0 = 120 and (15-13)*60+0 =
        // 120.
        int pairCount = labelPairs.length / 2;
        columnWeights = new int[pairCount];
        int i = 0;
        while (i < pairCount) {
            // Hours come from characters 0-1 and minutes from characters 3-4, so each label needs
            // at least five characters.
            int beginHour = AppUtil.parseInt(labelPairs[i * 2].substring(0, 2));
            int beginMin = AppUtil.parseInt(labelPairs[i * 2].substring(3, 5));
            int endHour = AppUtil.parseInt(labelPairs[i * 2 + 1].substring(0, 2));
            int endMin = AppUtil.parseInt(labelPairs[i * 2 + 1].substring(3, 5));
            columnWeights[i] = (endHour - beginHour) * 60
                    + (endMin - beginMin);
            i++;
        }
    }

    /**
     * This draws a series against a min..max range using fixed-point scaling by a power of ten. It
     * does nothing when the range is empty, to avoid a division by zero.
     */
    private void drawPriceLine(CanvasPainter g, Bounds bounds, int[] xPos,
                               long[] values, int maxVal, int minVal) {
        if ((values == null) || (maxVal == minVal)) {
            return;
        }
        int baseY = bounds.bottom;
        int range = maxVal - minVal;
        // idx combines the digit count from levelForValue with decimalDigits, so the
        // pixels-per-unit factor below keeps its fraction as extra powers of ten.
        int idx = levelForValue(bounds.height(), range) + decimalDigits;
        // For a 200 px panel, range 400 and idx 2, totalHeight is 200*100/400 = 50, so a value 100
        // above minVal plots 100*50/100 = 50 px above the bottom.
        int totalHeight = (int) ((bounds.height() * AppUtil.powersOfTen[idx]) / range);

        // The first point is plotted without clamping; only later points are clamped to the
        // bounds.
        int prevY = (int) (baseY - ((values[0] - minVal) * totalHeight)
                / AppUtil.powersOfTen[idx]);

        g.setColor(-22016);
        int count = pointCount;
        if (pointCount == maxCount) {
            count = pointCount;
        }
        // Anti-aliasing is switched on the shared painter, not on g, and switched off again once
        // the loop ends.
        painter.setAntiAlias(true);
        int i = 1;
        // Drawing stops at the first point without an x position, so points beyond the received
        // data are not joined.
        while ((i < count) && (xPos[i] > 0)) {
            int curY;
            if (xPos[i] <= 0) {
                curY = prevY;
            } else {
                curY = (int) (baseY - ((values[i] - minVal) * totalHeight)
                        / AppUtil.powersOfTen[idx]);
                // Points outside the range are clamped to the top or bottom edge of the bounds.
                if (curY > baseY) {
                    curY = baseY;
                } else if (curY < bounds.top) {
                    curY = bounds.top;
                }
                g.drawLine(xPos[i - 1], prevY, xPos[i], curY);

            }
            i++;
            prevY = curY;
        }

        painter.setAntiAlias(false);
    }

    /**
     * This returns the max and min of column 1. It needs at least one row.
     */
    private long[] findPriceRange(long[][] data) {
        long maxVal = data[0][1];
        long minVal = data[0][1];
        int i = 1;
        while (i < data.length) {
            if (maxVal < data[i][1]) {
                maxVal = data[i][1];
            }
            if (minVal > data[i][1]) {
                minVal = data[i][1];
            }
            i++;
        }
        return new long[]{maxVal, minVal};
    }

    /**
     * This accepts HHMM or HHMMSS. For example, 930 gives "09:30" and 93015 gives "09:30:15".
     */
    private String formatTime(int timeVal) {
        String hour = Integer.toString(timeVal / 100);
        String min = Integer.toString(timeVal % 100);
        String sec = null;
        if (timeVal > 9999) {
            hour = Integer.toString(timeVal / 10000);
            min = Integer.toString((timeVal / 100) % 100);
            sec = Integer.toString(timeVal % 100);
        }
        // Each part is padded to two digits, so 905 gives "09:05".
        if (hour.length() < 2)
            hour = "0" + hour;
        if (min.length() < 2)
            min = "0" + min;
        if ((sec != null) && (sec.length() < 2))
            sec = "0" + sec;
        return hour + ":" + min + (sec != null ? (":" + sec) : "");
    }

    /**
     * This request asks for the first 50 detail records of the current stock. The parameters go
     * onto the request, and the method always returns null.
     */
    private byte[] fillHistoryParams(LinkRequest hrq) {
        try {
            hrq.sendDefault();
            hrq.addParam("StartPos", "0");
            hrq.addParam("MaxCount", "50");
            hrq.addParam("StockCode", stockCode);
            // Level is sent empty here, while the trend request sends "2".
            hrq.addParam("Level", "");
            hrq.addParam("AccountIndex", AppState.getInstance().getAccountIndex());
            hrq.addParam("NewMarketNo", mode + "");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Parameters are added to the request object itself. The method always returns null.
     */
    private byte[] fillTrendParams(LinkRequest request) {
        // Without a stock code, no parameter is added to the request.
        if (AppUtil.isEmpty(stockCode)) {
            return null;
        }
        // A start past the known points, or a pending reset, makes the request fetch the whole
        // series from 0.
        if ((dataStart >= pointCount) || needReset) {
            dataStart = 0;
        }
        try {
            request.sendDefault();
            request.addParam("StockCode", stockCode);
            // StartPos is the incremental start. After 125 points dataStart is 124, so the server
            // is asked for points from 124 on.
            request.addParam("StartPos", new StringBuilder(String.valueOf(dataStart))
                    .toString());
            // Level "2" asks the server to include the Level2 block parsed as level2bin.
            request.addParam("Level", "2");// 代表解析Level2
            request.addParam("AccountIndex", AppState.getInstance().getAccountIndex());
            request.addParam("NewMarketNo", mode + "");
            // 历史分时
            request.addParam("BeginDate", selectedDate);
            request.addParam("EndDate", endDate);
            // After one request, the begin date is cleared except on page 1023, so later requests
            // send it empty.
            selectedDate = (pageInfo.pageType == 1023) ? selectedDate : "";

            Logger.log("StockType", stockCode + ":" + mode);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * This parses the tick detail answer (action 44) into detailRows and the three display
     * columns. It returns true on every path.
     */
    private boolean parseBinData(LinkRequest hrq) {
        // The stocktype value read here does not affect the result.
        hrq.answerData.getInt("stocktype");
        byte[] response = hrq.answerData.getBytes("BinData");
        int rspLen = response == null ? -1 : response.length;

        if (rspLen >= 0) {
            // The part before the first "|" is skipped. Only the block between the first and
            // second "|" is decoded, whereas the trend header is decoded to the end of the data.
            int pos = LinkRequest.indexOfPipe(response, 0);
            new String(response, 0, pos).trim();
            byte[] decoded = Base64.decode(response, pos + 1, LinkRequest
                            .indexOfPipe(response, pos + 1) - pos - 1,
                    Base64.DEFAULT);
            // The decoded BinData starts with a 4-byte value passed to priceColor and a 1-byte
            // decimal count used to format prices.
            int date = hrq.readBcdInt(decoded, 0, 4);
            int scaleDigits = hrq.readBcdInt(decoded, 4, 1);
            byte[] gridbin = hrq.answerData.getBytes("Grid");
            gridbin = gridbin == null ? null : Base64.decode(gridbin, 0,
                    gridbin.length, Base64.DEFAULT);
            int gridLen = gridbin == null ? -1 : gridbin.length;
            // Grid sizes of 100000 bytes or more are ignored.
            if ((gridLen >= 0) && (gridLen > 0) && (gridLen < 100000)) {
                // each record: 2-byte time, 4-byte price, 4-byte volume, 1-byte flag
                gridCount = gridLen / 11;
                if (gridCount > 0) {
                    detailRows = new int[gridCount][];
                    int off = 0;
                    // Records are read at a fixed 11-byte stride; the division above drops any
                    // trailing partial record.
                    for (int i = 0; i < gridCount; i++) {
                        detailRows[i] = new int[4];
                        detailRows[i][0] = hrq.readShort(gridbin, off);
                        off += 2;
                        detailRows[i][1] = hrq.readBcdInt(gridbin, off, 4);
                        off += 4;
                        detailRows[i][2] = hrq.readBcdInt(gridbin, off, 4);
                        off += 4;
                        // The flag byte maps through *2 % 3: 0 stays 0, 1 becomes 2 and 2 becomes
                        // 1. The result is stored as that row's color value.
                        detailRows[i][3] = hrq.readBcdInt(gridbin, off, 1) * 2 % 3;
                        off += 1;
                    }

                }

                if ((detailRows != null) && (gridCount > 0)) {
                    // The row count is the content height divided by 1.5 times the large text
                    // height, minus 3 rows kept for the sell/buy/header rows of drawInfoTable.
                    int rows = getModelHeight() / (AppState.getInstance().dpToPx(AppState.getInstance().largeTextSize) * 3 / 2) - 3;
                    // Example: a content height of 600 and a large text of 20 px give 600 / 30 - 3
                    // = 17 rows.
                    detailTexts = new String[3][rows];
                    detailColors = new int[3][rows];

                    // Only the first rows that fit are formatted. Slots past the record count stay
                    // null.
                    int displayCount = (gridCount > rows) ? rows : gridCount;

                    for (int t = 0; t < displayCount; t++) {
                        detailTexts[0][t] = formatTime(detailRows[t][0]);
                        // Time is always drawn in the normal colour, while price is coloured
                        // against the header value and volume by the row's flag.
                        detailColors[0][t] = AppUtil.normalColor;
                        detailTexts[1][t] = AppUtil.formatPrice(
                                detailRows[t][1], false, true, scaleDigits, mode);
                        detailColors[1][t] = AppUtil.getPriceColor(
                                detailRows[t][1], date);
                        // Volume text is formatted for the market given by mode.
                        detailTexts[2][t] = AppState.getInstance().formatVolume(
                                (detailRows[t][2]), mode) + "";
                        detailColors[2][t] = (detailRows[t][3]);
                    }
                    try {
                        detailIconIds[0][0] = AppUtil.getDrawableId(getContext(), "tzt_detailnone");
                        detailIconIds[0][1] = AppUtil.getDrawableId(getContext(), "tzt_detaildown");
                        detailIconIds[0][2] = AppUtil.getDrawableId(getContext(), "tzt_detailup");
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns false for a negative record count or for a gap in StartPos, and true otherwise, even
     * when the parse throws. Only the true paths move dataStart to the last point read.
     */
    private synchronized boolean parseTrendResponse(LinkRequest request) {
        try {
            if (request.recordCount < 0) {
                return false;
            }
            int start = request.answerData.getInt("StartPos");
            // When the server answers from a later StartPos than the one requested, the points in
            // between are missing. The series restarts from zero, with needReset set, and the data
            // is requested again through onEnabled.
            if (dataStart < start) {
                dataStart = 0;
                needReset = true;
                onEnabled(true);
                return false;
            }

            // Only a full day answer (StartPos 0) that came from the network is cached. History
            // page 1603 answers, database and local answers never are.
            if ((pageInfo.pageType != 1603) && (start == 0) && !request.fromDatabase
                    && !request.isLocal) {
                // The cached copy is the raw full-day answer, stored before reset() clears the
                // state it will rebuild.
                cacheResponse(request);
            }
            // A StartPos of 0 means the block carries the whole series, so all earlier state is
            // cleared before anything is parsed.
            if (start == 0) {
                reset();
            }
            String endDatesStr = request.answerData.getString("EndDate");
            // Only the first row of the parsed EndDate table is used.
            String[][] endDateRS = AppUtil.parseTable(endDatesStr, "|");

            tradeDates = new String[endDateRS[0].length];
            for (int i = 0; i < tradeDates.length; ++i) {
                if (AppUtil.parseInt(endDateRS[0][i]) > 0)
                    tradeDates[i] = endDateRS[0][i];
            }
            String datesStr = request.answerData.getString("BeginDate");
            // A text ending in the separator gets a line break appended before splitting, so the
            // last row is not left on a trailing "|".
            if (datesStr.endsWith("|")) {
                datesStr = datesStr + "\r\n";
            }
            String[][] dateRS = AppUtil.parseTable(datesStr, "|");

            // The first row of the BeginDate table supplies the trading segment labels in
            // begin/end pairs, which buildMinuteSlots and timeAt read.
            labelPairs = new String[dateRS[0].length];
            for (int i = 0; i < labelPairs.length; ++i) {
                labelPairs[i] = dateRS[0][i];
            }

            // A full load rebuilds the segment minute counts from the new labelPairs. An
            // incremental block keeps the previous counts.
            if (dataStart == 0)
                columnWeights = null;
            if (columnWeights == null) {
                buildMinuteSlots();
            }

            // MaxCount sizes every per-point buffer allocated below, so it has to be read before
            // they are allocated.
            maxCount = request.answerData.getInt("MaxCount");

            long highPrice = 0;
            long openPrice = 0;
            // BinData is the stock name up to the first "|", then one Base64 block. The decoded
            // offsets are: 0 lastTime (4), 4 lastSeq (4), 8 priceDigits (1), 9 scaleDigits (1), 10
            // open (4), 14 totalVolume (8), 22 high (4), 26 reset flag (1) and 27 turnoverRate
            // (4).
            byte[] bin = request.answerData.getBytes("BinData");
            int rspLen = bin == null ? -1 : bin.length;
            if (rspLen > 0) {
                // The title bar is refreshed only on the first answer that sets stockName, and not
                // for products 1202 and 1300 or page 1003.
                boolean flag = AppUtil.isEmpty(stockName);
                int pos = LinkRequest.indexOfPipe(bin, 0);
                // Everything before the first "|" is the name; the rest is decoded as one block.
                stockName = new String(bin, 0, pos).trim();
                byte[] decoded = Base64.decode(bin, pos + 1, bin.length - pos - 1,
                        Base64.DEFAULT);
                if (flag && (AppState.config.padding != 1202)
                        && (AppState.config.padding != 1300)
                        && (pageInfo.pageType != 1003)) {
                    AppState.getInstance().updateTitleBar(hostView, AppState.getInstance().unwrapGroup(
                            hostView).getCaption(1), "", "",
                            this);
                }
                // lastTime becomes prevClose in refreshLayout and is the centre of the price axis.
                this.lastTime = request.readBcdInt(decoded, 0, 4);
                lastSeq = request.readBcdInt(decoded, 4, 4);
                priceDigits = request.readBcdInt(decoded, 8, 1);
                scaleDigits = request.readBcdInt(decoded, 9, 1);

                // The open is also the base that Grid prices are stored against.
                openPrice = request.readBcdInt(decoded, 10, 4);
                // lowerPrice is seeded with the open only while it is still 0, which is the state
                // after reset().
                if (lowerPrice == 0) {
                    lowerPrice = openPrice;
                }
                totalVolume = request.readBcdInt(decoded, 14, 8);
                highPrice = request.readBcdInt(decoded, 22, 4);
                // A flag value of 1 drops the series and the cursor. dataStart becomes 0, so the
                // check below allocates fresh buffers for this block.
                if (request.readBcdInt(decoded, 26, 1) == 1) {
                    priceSeries = null;
                    dataStart = 0;
                    cursorActive = false;
                    selectedIndex = 0;
                }

                // Integer division drops the last two digits, for example 1234 becomes 12.
                turnoverRate = (request.readBcdInt(decoded, 27,
                        4)) / 100;
            }

            // All per-point buffers hold maxCount entries. Every index up to pointCount - 1
            // written below must stay under maxCount.
            if ((priceSeries == null) || (dataStart == 0)) {
                priceSeries = new TrendDataBuffer(maxCount);
                xyPos = new PositionSeries(maxCount);
                level2Data = new long[maxCount][7];
                level2Volume = new long[maxCount];
            }

            // The new point count is the block start plus the records in this block. For example,
            // dataStart 120 with 5 records gives pointCount 125.
            pointCount = dataStart + request.recordCount;

            // peakVolume covers only the points of this block, while maxVolume keeps the largest
            // value seen since reset().
            long peakVolume = 0;

            byte[] gridbin = request.answerData.getBytes("Grid");
            gridbin = gridbin == null ? null : Base64.decode(gridbin, 0,
                    gridbin.length, Base64.DEFAULT);
            int gridLen = gridbin == null ? -1 : gridbin.length;
            // Grid holds 12 bytes per point: two 4-byte prices stored as offsets from openPrice,
            // then a 4-byte volume.
            if (gridLen > 0) {
                int offset = 0;
                int i = dataStart;
                // grid prices are stored relative to openPrice
                while (i < pointCount) {
                    // Both Grid prices get openPrice added, so opens and highs hold absolute
                    // values.
                    priceSeries.opens[i] = request.readBcdInt(
                            gridbin, offset, 4)
                            + openPrice;
                    offset += 4;
                    priceSeries.highs[i] = request.readBcdInt(gridbin, offset, 4) + openPrice;
                    offset += 4;
                    long volume = request.readBcdInt(gridbin, offset, 4);
                    offset += 4;
                    // A negative volume is clamped to 0 before it reaches the peak, the series and
                    // the running sum.
                    if (volume < 0) {
                        volume = 0;
                    }

                    peakVolume = peakVolume < volume ? volume : peakVolume;
                    priceSeries.volumes[i] = volume;
                    // closes is the running sum of volumes. For example, volumes 3 and 5 give
                    // closes 3 and 8. In an incremental block, closes[dataStart - 1] comes from
                    // the earlier answer.
                    priceSeries.closes[i] = ((i > 0 ? priceSeries.closes[i - 1]
                            : 0))
                            + volume;
                    ++i;
                }
            }

            // When lastSeq, the low or the high is missing, lastTime stands in for it. This keeps
            // the axis computation below from working off 0.
            if (lastSeq == 0) {
                lastSeq = lastTime;
            }

            // If no open has been seen since reset(), lastTime stands in for both openPrice and
            // lowerPrice, so the axis test below has a non-zero low.
            if (lowerPrice == 0) {
                openPrice = lastTime;
                lowerPrice = openPrice;
            }
            if (highPrice == 0) {
                highPrice = lastTime;
            }
            byte[] leadBin = request.answerData.getBytes("Lead");
            leadBin = leadBin == null ? null : Base64.decode(leadBin, 0,
                    leadBin.length, Base64.DEFAULT);
            int lead_len = leadBin == null ? -1 : leadBin.length;
            // Lead holds 4 bytes per point. When the field is absent, earlier flags are dropped so
            // stale values are not drawn.
            if (lead_len > 0) {
                // flags is allocated on first use and reused by later blocks, which write only
                // their own range of indices.
                if (priceSeries.flags == null) {
                    priceSeries.flags = new int[maxCount];
                }
                int offset = 0;
                int i = dataStart;
                while (i < pointCount) {
                    // Lead values are stored as read, with no base added.
                    priceSeries.flags[i] = (request.readBcdInt(
                            leadBin, offset, 4));
                    offset += 4;
                    ++i;
                }
            } else if (priceSeries.flags != null) {
                priceSeries.flags = null;
            }
            byte[] binbin = request.answerData.getBytes("ChiCangL");
            binbin = binbin == null ? null : Base64.decode(binbin, 0, binbin.length,
                    Base64.DEFAULT);
            int volume_len = binbin == null ? -1 : binbin.length;
            // ChiCangL holds 4 bytes per point. The holding max/min cover the whole series and are
            // cleared only on a full load, where minHolding is seeded from the first point
            // (k == dataStart == 0); otherwise it would stay 0.
            if (volume_len > 0) {
                if (priceSeries.holdings == null) {
                    priceSeries.holdings = new long[maxCount];
                }
                int offset = 0;
                int k = dataStart;
                if (dataStart == 0) {
                    maxHolding = 0;
                    minHolding = 0;
                }
                while (k < pointCount) {
                    priceSeries.holdings[k] = (request.readBcdInt(
                            binbin, offset, 4));
                    offset += 4;

                    if (maxHolding < priceSeries.holdings[k]) {
                        maxHolding = priceSeries.holdings[k];
                    }
                    if (minHolding > priceSeries.holdings[k]
                            || (k == dataStart && dataStart == 0)) {
                        minHolding = priceSeries.holdings[k];
                    }
                    ++k;
                }
            } else {
                // Without ChiCangL the holding range is cleared, so drawBottomLine draws nothing
                // for this answer.
                maxHolding = 0;
                minHolding = 0;
                if (priceSeries.holdings != null) {
                    priceSeries.holdings = null;
                }
            }
            byte[] px = request.answerData.getBytes("Title");
            px = px == null ? null : Base64.decode(px, 0, px.length,
                    Base64.DEFAULT);
            int titleLen = px == null ? -1 : px.length;
            // Title is a 4-byte count followed by that many 2-byte point offsets, relative to
            // dataStart. Each offset marks a valid point.
            if (titleLen > 0) {
                if (priceSeries.valid == null) {
                    priceSeries.valid = new boolean[maxCount];
                }
                int offset = 0;
                // count is the number of 2-byte offsets that follow.
                int count = request.readBcdInt(px, offset, 4);
                offset += 4;
                while (count-- > 0) {
                    int pos = dataStart + request.readBcdInt(px, offset, 2);
                    // dataStart plus the offset must stay under maxCount, the length of valid.
                    priceSeries.valid[pos] = true;
                    offset += 2;
                }
            }
            // The market number from the answer replaces the one that was sent, and the market
            // checks below use it.
            mode = request.answerData.getInt("NewMarketNo");
            // Option, Hong Kong (non-index), forex and futures markets show the side menu in mode
            // 2. All others hide it.
            if (isSpecialMarket()) {
                menuMode = 2;
                menuVisible = true;
            } else {
                menuMode = 0;
                menuVisible = false;
            }
            // menuType is -1 only right after reset(), so the first answer after a reset marks the
            // menu as pending (type 1).
            if (menuType == -1) {
                markPending();
            }

            String sb = request.answerData.getString("level");
            // Level2 is shown only when the level field is exactly "2" and level2bin is non-empty.
            // Otherwise the page falls back to showFlag 0.
            isLevel2 = ((sb == null)||(sb==""))?false:(sb.equals("2") ? true : false);
            byte[] binbin2 = request.answerData.getBytes("level2bin");
            binbin2 = binbin2 == null ? null : Base64.decode(binbin2, 0, binbin2.length,
                    Base64.DEFAULT);
            int volume_len2 = binbin2 == null ? -1 : binbin2.length;
            // Level2 also needs a non-empty decoded payload.
            isLevel2 &= volume_len2 > 0;
            if (!isLevel2) {
                showFlag = 0;
            }

            // level2bin layout: a 4-byte count, then for each point one 4-byte value. When that
            // value is non-zero, or the point is point 0, five more 4-byte values follow and fill
            // slots 2..6.
            if (isLevel2) {
                level2Count = request.readBcdInt(binbin2, 0, 4);
                int offset = 4;
                int k = dataStart;
                if (volume_len2 > 0) {

                    while (k < pointCount) {
                        // Once the payload runs out, the remaining points copy the previous point
                        // and get volume 0. This relies on k > 0 at that point.
                        if (offset >= volume_len2) {
                            System.arraycopy(level2Data[k - 1], 0, level2Data[k], 0,
                                    level2Data[k].length);
                            level2Volume[k] = 0;
                        } else {
                            // Each record starts with its 4-byte leading value, which decides
                            // whether five more fields carry new data.
                            level2Data[k][0] = (request.readBcdInt(binbin2, offset, 4));
                            offset += 4;
                            // Slot 1 is the sum of slots 2 and 3. For example, 300 and -100 give
                            // 200.
                            if ((k == 0) || (level2Data[k][0] != 0)) {
                                level2Data[k][1] = 0;
                                for (int j = 2; j < level2Data[k].length; j++) {
                                    level2Data[k][j] = (request.readBcdInt(
                                            binbin2, offset, 4));
                                    offset += 4;
                                    if (j < 4) {
                                        level2Data[k][1] += (level2Data[k][j]);
                                    }
                                }
                                // When slots 2..5 are all zero, the point repeats slots 1..6 of
                                // the previous point, including its sum.
                                if ((k != 0)
                                        && (level2Data[k][2] == 0)
                                        && (level2Data[k][3] == 0)
                                        && (level2Data[k][4] == 0)
                                        && (level2Data[k][5] == 0)) {
                                    System.arraycopy(level2Data[k - 1], 1, level2Data[k],
                                            1, level2Data[k].length - 1);

                                }
                                // level2Volume takes slot 1 after any copy from the previous
                                // point, so a repeated point also repeats its volume.
                                level2Volume[k] = level2Data[k][1];
                            } else {
                                // empty record: keep the previous values and skip its payload
                                System.arraycopy(level2Data[k - 1], 1, level2Data[k], 1,
                                        level2Data[k].length - 1);
                                // A zero leading value still has its five 4-byte fields in the
                                // payload (20 bytes), so they are skipped to keep the offset
                                // aligned.
                                offset += 20;
                                level2Volume[k] = level2Volume[k - 1];
                            }

                        }
                        ++k;
                    }

                }
                // The range spans column 1 of all maxCount rows. Rows not yet filled are zero and
                // take part in the max and min.
                long[] levelData = findPriceRange(level2Data);
                // The three side labels show top, middle and bottom of the Level2 range. The
                // middle is the integer mean of max and min.
                priceTexts[8] = insertUnit(AppUtil.formatVolume(
                        levelData[0], 0, 2));
                priceTexts[9] = insertUnit(AppUtil.formatVolume(
                        (levelData[0] + levelData[1]) / 2, 0, 2));
                priceTexts[10] = insertUnit(AppUtil.formatVolume(
                        levelData[1], 0, 2));

            }
            int accountIndex = request.answerData.getInt("AccountIndex");
            // Quote fields are shared through FormBase only when sync is on and the answer carries
            // a positive AccountIndex.
            if (AppState.getInstance().syncQuote && (accountIndex > 0)) {
                FormBase.stockType = mode;
                FormBase.stockName = stockName;
                FormBase.stockCode = stockCode;
                if (subMenu != null) {
                    // With a header panel, the panel refreshes its own quote from this answer;
                    // without one, the quote is parsed directly into priceData.
                    subMenu.refreshQuote(request);
                    subMenu.refreshAfterData(new LinkRequest(0, 0, null));
                } else {
                    priceData = AppState.getInstance()
                            .parseQuote(request, mode);
                }
            }
            // The volume axis labels are peak, half of peak and 0. They are relabelled when the
            // peak grows past the stored maximum or is 0.
            if ((maxVolume <= peakVolume) || (peakVolume == 0)) {
                priceTexts[5] = AppUtil.formatVolume(
                        peakVolume, 0, 2);
                priceTexts[6] = AppUtil.formatVolume(
                        peakVolume / 2, 0, 2);
                priceTexts[7] = "0";
            }

            // The price axis is symmetric around lastTime, worked in tenths to keep one extra
            // digit. For example, lastTime 1000, high 1050 and open 980 give val1 500, val2 200
            // and halfSpan 250. The limits are 1050 and 950, and the labels are 10500, 10250,
            // 1000, 9750 and 9500 (the outer four with one extra decimal).
            if ((upperPrice <= highPrice) || (lowerPrice >= openPrice) || (openPrice == 0) || (highPrice == 0)) {
                long val1 = Math.abs(lastTime - highPrice) * 10;
                long val2 = Math.abs(lastTime - openPrice) * 10;
                long halfSpan = (val1 < val2 ? val2 : val1) / 2;
                upperLimit = (lastTime * 10 + 2 * halfSpan) / 10;
                lowerLimit = (lastTime * 10 - 2 * halfSpan) / 10;

                priceTexts[0] = AppUtil.formatDecimal(lastTime * 10 + 2 * halfSpan, scaleDigits + 1, priceDigits);
                priceTexts[1] = AppUtil.formatDecimal(lastTime * 10 + halfSpan, scaleDigits + 1, priceDigits);
                priceTexts[2] = AppUtil.formatDecimal(lastTime, scaleDigits, priceDigits);
                priceTexts[3] = AppUtil.formatDecimal(lastTime * 10 - halfSpan, scaleDigits + 1, priceDigits);
                priceTexts[4] = AppUtil.formatDecimal(lastTime * 10 - halfSpan * 2, scaleDigits + 1, priceDigits);
                // A quarter label that rounds to the same text as its neighbour is blanked so the
                // same number is not printed twice.
                if (priceTexts[1].equals(priceTexts[0])
                        || priceTexts[1].equals(priceTexts[2])) {
                    priceTexts[1] = "";
                }
                if (priceTexts[3].equals(priceTexts[4])
                        || (priceTexts[3].equals(priceTexts[2]))) {
                    priceTexts[3] = "";
                }

            }
            // The stored maximum volume and the high/low only widen, never shrink, until reset()
            // clears them.
            if (maxVolume < peakVolume) {
                maxVolume = peakVolume;
            }
            if (upperPrice < highPrice) {
                upperPrice = highPrice;
            }
            if (lowerPrice > openPrice) {
                lowerPrice = openPrice;
            }
            // refreshLayout copies the parsed values into the drawing fields and recomputes the
            // positions and the detail row.
            refreshLayout();
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        // The next request starts at the last point received, which the next block reads again and
        // overwrites. This runs even after a parse exception.
        if (pointCount > 0) {
            dataStart = (pointCount - 1);
        }
        return true;
    }

    public MatchKey getMatchKey() {
        // The name comes from the header panel's quote when one is available, and is empty
        // otherwise.
        String name = ((subMenu != null) && (subMenu.quoteData != null)) ? subMenu.quoteData
                .getStockName() : "";
        return new MatchKey(name, stockCode, mode);
    }

    /**
     * This clears all per-stock state and allocates buffers of the current maxCount. menuType -1
     * makes the next answer mark the menu pending.
     */
    public void reset() {
        menuType = -1;
        menuMode = 0;
        dataStart = 0;
        maxVolume = 0;
        upperPrice = 0;
        lowerPrice = 0;
        cursorActive = false;
        pageInfo.caption = "";
        pointCount = 0;
        selectedIndex = 0;

        // These buffers take the maxCount of the previous answer. parseTrendResponse allocates
        // them again at the new MaxCount, because dataStart is 0 after this call.
        priceSeries = new TrendDataBuffer(maxCount);
        xyPos = new PositionSeries(maxCount);
        // A fresh ChartState empties the header strip until a quote arrives.
        priceData = new ChartState();
        layoutRects();
        level2Data = new long[maxCount][7];
        level2Volume = new long[maxCount];
        // The header panel's quote is emptied too, and the panel is redrawn.
        if (subMenu != null) {
            subMenu.quoteData = new ChartState();
            subMenu.requestRefresh();
        }

    }

    public boolean isSpecialMarket() {
        // Every check uses mode, which holds the market number from the match key or from the last
        // trend answer.
        return AppState.getInstance().isOptionMarket(mode)
                || (AppState.getInstance().isPushCode2(mode) && !AppState.getInstance()
                .isHongKongIndex(mode))
                || AppState.getInstance().isForexMarket(mode)
                || AppState.getInstance().isNetworkCode(mode);
    }

    public void markPending() {
        // menuType 1 makes drawMenuButtons draw the order-level table, unless the market is a
        // network code.
        menuType = 1;
    }

    /**
     * Index and sector index codes hide the second line, except "1A0001" and "2A01" in any letter
     * case.
     */
    public boolean canShowStock() {
        String upper = stockCode.toUpperCase();
        return !AppUtil.isEmpty(stockCode)
                && ((!AppState.getInstance().isGroupCode(mode) && !AppState.getInstance()
                .isSectorIndex(mode)) || upper.equals("1A0001") || upper.equals("2A01"));
    }

    /**
     * maxDelta is twice the larger distance from lastTime to high or low. The line drawers use it
     * as the full height of the price area, centred on lastTime.
     */
    public void refreshLayout() {
        long diffTop = Math.abs(lastTime - this.upperPrice);
        long diffBottom = Math.abs(lastTime - this.lowerPrice);
        long maxSpan = (diffTop < diffBottom ? diffBottom : diffTop);
        // Example: lastTime 1000, upperPrice 1050 and lowerPrice 980 give spans 50 and 20, so
        // maxDelta is 100.
        maxDelta = maxSpan * 2;
        layoutRects();

        // Without an active cursor, the selection follows the newest point.
        if ((!cursorActive) && (pointCount > 0)) {
            selectedIndex = pointCount - 1;
        }
        // Bounds are refreshed before the detail text, because the text reads the selected point's
        // data.
        updateBounds(this.topRect);
        updateDetailText();
        baseVolume = this.maxVolume;
        // holdingRange is computed here and computed again in drawAll just before the holding line
        // is drawn.
        holdingRange = (maxHolding - minHolding);
        // The fields used for drawing are copied here from the parse results, so the drawing sees
        // one consistent set.
        prevClose = lastTime;
        decimalDigits = scaleDigits;
    }

    /**
     * This fills the info row for selectedIndex. Any failure, such as an index outside the
     * buffers, is logged and the old texts stay.
     */
    public void updateDetailText() {
        if (priceSeries == null)
            return;
        // A digit count of 0 or less falls back to the header's scaleDigits.
        if (decimalDigits <= 0) {
            decimalDigits = scaleDigits;
        }
        try {
            // change is the selected point's price minus prevClose, truncated to int.
            int change = (int) (priceSeries.opens[selectedIndex] - prevClose);
            // The header row is built once; later calls only refill row 1.
            if (tableData == null) {
                tableData = new String[2][18];
                tableData[0] = new String[]{"时", "新", "昨", "涨", "幅",
                        "高", "低", "换", "", "", "", "", "", "净", "主", "大", "中", "散"};
            }
            tableData[1][0] = timeAt(selectedIndex);
            tableData[1][1] = AppUtil.formatDecimal(priceSeries.opens[selectedIndex], decimalDigits, priceDigits);
            tableData[1][2] = AppUtil.formatDecimal(prevClose, decimalDigits, priceDigits);
            tableData[1][3] = AppUtil.formatDecimal(change, decimalDigits, priceDigits);
            long rate = 0;
            // The change rate is worked in integers with extra digits. For example, with
            // priceDigits 2, decimalDigits 2, change 50 and prevClose 1000: rate = 50 * 1000 * 100
            // / 1000 = 5000, printed with 3 decimals as 5.000%.
            if (priceDigits < 2) {
                // With priceDigits 0 and decimalDigits 2, precision is 2+1+1 = 4. Change 50 over
                // prevClose 1000 then gives rate 50*10^6*10^2/1000 = 5,000,000, formatted with 6
                // decimal digits.
                int xx = decimalDigits != 0 ? 1 : 2;
                int precision = (2 - priceDigits) + xx + 1;
                // With a prevClose of 0 the rate stays 0 rather than dividing by zero.
                if (prevClose > 0) {
                    rate = (change * AppUtil.powersOfTen[(precision + 2)] * AppUtil.powersOfTen[decimalDigits])
                            / prevClose;
                }

                tableData[1][4] = AppUtil.formatDecimal(rate, (precision + decimalDigits), 2) + "%";
            } else {
                int xx = decimalDigits == 0 ? 2 : 1;
                if (prevClose > 0) {
                    rate = (change * AppUtil.powersOfTen[(xx + 2)] * AppUtil.powersOfTen[decimalDigits])
                            / prevClose;
                }
                tableData[1][4] = AppUtil.formatDecimal(rate, (xx + decimalDigits), 2) + "%";
            }

            tableData[1][5] = AppUtil.formatDecimal(upperPrice, decimalDigits, priceDigits);
            tableData[1][6] = AppUtil.formatDecimal(lowerPrice, decimalDigits, priceDigits);
            // This is the cumulative volume up to the selected point relative to totalVolume,
            // scaled by 10000 and printed with 2 decimals. For example, 500 of 2000 gives 2500,
            // shown as 25.00%.
            tableData[1][7] = totalVolume > 0 ? AppUtil.formatDecimal(priceSeries.closes[selectedIndex] * 10000 / totalVolume, 2, priceDigits) + "%" : "-.-%";
            // Columns 8 to 10 are left blank.
            tableData[1][8] = "";
            tableData[1][9] = "";
            tableData[1][10] = "";
            // Column 11 is the selected point's own volume, not the running sum.
            tableData[1][11] = AppUtil.formatVolume(priceSeries.volumes[selectedIndex], 0, 2);
            // The color array follows the order of the tableData columns. Up/down colors compare
            // against prevClose.
            colorIndexes = new int[]{textColor,
                    priceSeries.opens[selectedIndex] >= prevClose ? AppUtil.upColor : AppUtil.downColor,
                    textColor, change > 0 ? AppUtil.upColor : AppUtil.downColor,
                    change > 0 ? AppUtil.upColor : AppUtil.downColor,
                    upperPrice >= prevClose ? AppUtil.upColor : AppUtil.downColor,
                    lowerPrice >= prevClose ? AppUtil.upColor : AppUtil.downColor, textColor,
                    priceSeries.opens[selectedIndex] >= prevClose ? AppUtil.upColor : AppUtil.downColor,
                    priceSeries.highs[selectedIndex] >= prevClose ? AppUtil.upColor : AppUtil.downColor, textColor,
                    textColor,
                    magentaColor, yellowColor, magentaColor,
                    yellowColor, volumeColor, yellowColor};

            // Columns 13..17 show Level2 slots 1..5 of the selected point. A negative value is
            // printed as "-" followed by its absolute value.
            for (int i = 13; i < 18; i++) {
                if (level2Data != null) {
                    tableData[1][i] = ((level2Data[selectedIndex][i - 12] < 0) ? "-"
                            : "")
                            + insertUnit(AppUtil.formatVolume(
                            Math.abs(level2Data[selectedIndex][i - 12]), 0, 2));

                }
                // An empty cell is shown as "-.-".
                if (AppUtil.isEmpty(tableData[1][i])) {
                    tableData[1][i] = "-.-";
                }
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
    }

    public int maxTextWidth(String[] texts, boolean bold, int fontSize) {
        // Returns the widest non-empty text measured with the shared painter at fontSize, or 0
        // when every entry is empty.
        int maxWidth = 0;
        for (int i = 0; i < texts.length; i++) {
            if (!AppUtil.isEmpty(texts[i])) {
                int w = (int) painter.textWidth(texts[i], fontSize);

                if (maxWidth < w) {
                    maxWidth = w;
                }
            }
        }
        return maxWidth;
    }

    /**
     * Only the first row is checked for content. Every row must have the requested column.
     */
    public int maxColumnWidth(String[][] table, int column, int fontSize) {
        int maxWidth = 0;
        if ((table != null) && (table.length > 0) && (table[0] != null)
                && (table[0].length > 0) && (table[0][0] != null)) {
            String[] values = new String[table.length];
            for (int i = 0; i < table.length; i++) {
                values[i] = table[i][column];
            }
            return maxTextWidth(values, true, fontSize);
        }
        return maxWidth;
    }

    /**
     * A null key clears the page and redraws it empty. A new code reloads everything through
     * onResume. The same code only refreshes.
     */
    public void setStock(MatchKey key, int arrowOffset) {
        sideOffset = arrowOffset;
        if (key == null) {
            stockCode = "";
            mode = 0;
            reset();
            dataStart = 0;
            // onDataReady and a redraw follow, so the empty page shows at once.
            onDataReady();
            requestRefresh();
        } else if (!key.key.equals(stockCode)) {
            stockCode = key.key;
            mode = key.code;
            // onResume resets, sets needReset and requests the series from point 0.
            onResume();

        } else {
            stockCode = key.key;
            mode = key.code;
            // For the same code the request goes out again through onEnabled and continues from
            // dataStart.
            onEnabled(true);

        }
    }

    // x positions of the trend points across the chart width
    public void updateBounds(Bounds candle) {
        if ((xyPos != null) && (maxCount > 0) && (candle != null)) {
            // totalRows is the digit count from levelForValue for the candle height and maxCount;
            // the per-point step below keeps that many extra decimal digits.
            int totalRows = levelForValue(candle.height(), maxCount);

            // rows is the step per point in fixed point. With topRect 500 px wide, maxCount 240
            // and 2 digits, rows is 50000/240 = 208: point 5 gives 1040, so 10 px, and point 7
            // gives 1456, so 14 rounded up to 15 px past candle.left.
            int rows = (int) ((topRect.width() * AppUtil.powersOfTen[totalRows]) / maxCount);
            int start = candle.left;
            int div = (int) AppUtil.powersOfTen[totalRows];
            int half = (int) (AppUtil.powersOfTen[totalRows] / 2);
            int i = 0;
            try {
                // Only the first pointCount slots are written; later slots keep 0 from allocation
                // until data reaches them.
                while (i < pointCount) {
                    int scaled = rows * i;
                    long n = scaled / div;
                    // A remainder of at least half the divisor rounds up.
                    if ((scaled % div) >= half) {
                        ++n;
                    }
                    xyPos.xs[i] = ((int) (n + start));
                    ++i;
                }
            } catch (Exception e) {
                Logger.warn("", "m_pXYPos=" + xyPos + "m_pXYPos.m_x="
                        + xyPos.xs.length + "m_pXYPos=" + xyPos);
            }
        }
    }


    /**
     * New bounds drop the cached menu button layout so drawMenuButtons builds it again.
     */
    @Override
    public void onBind(Bounds candle, String stkCode) {
        if (candle != null) {
            // The new bounds become pageModel, which drawMenuButtons uses to place the side panel.
            pageModel = candle;
            buttonBounds = null;
        }
        // The same code only relays out and refreshes. Another code takes a full reload.
        if (!AppUtil.isEmpty(stockCode) && stockCode.equals(stkCode)) {
            layoutRects();
            // For the same code, onHide ends loading, relays out and reloads only if pending data
            // calls for it.
            onHide();
            requestRefresh();
        } else {
            if (!stockCode.equals(stkCode)) {
                stockCode = stkCode;
            }
            stockCode = stkCode;
            layoutRects();
            // A different code resets and reloads from 0 through onResume before initModels runs.
            onResume();
            initModels();
            requestRefresh();
        }
    }

    /**
     * This draws the Level2 page (type 1255): its volume line, side labels, detail rows and
     * labels.
     */
    public synchronized void drawContent(CanvasPainter g) {
        resetCanvas();
        drawActiveFrame(g, true);
        try {
            // Any failure here, for example before level2Data exists, skips the Level2 line, and
            // drawing continues.
            long[] levelData = findPriceRange(level2Data);
            // The range ends are cast to int for drawPriceLine.
            drawPriceLine(g, this.activeRect, this.xyPos.xs,
                    level2Volume, (int) levelData[0], (int) levelData[1]);
        } catch (Exception e) {
        }

        applyTextCanvas();
        drawSideStats(g, this.activeRect, Paint.Align.LEFT);
        drawDetailRows(g, this.bottomRect, this.tableData);
        drawLabels(g, this.activeRect, this.activeRect.left);
        if (cursorActive) {
            drawSeparator(g, this.activeRect);
        }
    }


    /**
     * Values are plotted relative to prevClose at the vertical middle, with half of range above it
     * and half below. Zero values and points without x are skipped, and the line bridges over
     * them.
     */
    public void drawSeriesLine(CanvasPainter g, Bounds candle, long[] values,
                               int[] xs, long range, int color) {
        if ((values == null) || (xs == null)) {
            return;
        }
        painter.swapStrokeWidth((float) AppState.getInstance().getLineWidth());
        painter.setAntiAlias(true);
        int idx = levelForValue(candle.height(), range);
        // With height 200, range 100, decimalDigits 2 and idx 0, yScale is 200*100/100 = 200, so a
        // value 25 above prevClose sits 200*25/100 = 50 px above the middle. Range 0 makes yScale
        // 0 and puts every point on the middle line.
        int yScale = range == 0 ? 0 : (int) ((candle.height() * AppUtil.powersOfTen[decimalDigits + idx]) / range);

        g.setColor(color);
        int midY = candle.top + candle.height() / 2;
        // Only the received points are read, so values and xs must hold at least pointCount
        // entries.
        int pointlen = pointCount;
        int prevY = 0;
        int curY = 0;
        int i = 0;
        while (i < pointlen) {
            if ((values[i] != 0) && (xs[i] > 0)) {
                curY = (int) (midY - (yScale * (values[i] - prevClose)) / AppUtil.powersOfTen[decimalDigits
                        + idx]);
                if (i > 0) {
                    // xPad and yPad shift every segment; onDraw sets both to 0 at the start of
                    // each frame.
                    g.drawLine(xs[i - 1] + xPad, prevY + yPad, xs[i] + xPad,
                            curY + yPad);
                }
                prevY = curY;
            }
            i++;
        }

        painter.swapStrokeWidth(0.0F);
        painter.setAntiAlias(false);
    }


    /**
     * This draws a gradient under the price line. It fills the whole area up to the last point,
     * then paints background-coloured vertical strokes above the line column by column, so only
     * the part under the line keeps the gradient.
     */
    public synchronized void drawGradientArea(CanvasPainter g,
                                              Bounds candle, long[] values, int[] xs, long range,
                                              int color, int startColor, int endColor) {
        if ((values == null) || (xs == null)) {
            return;
        }
        int line_width;
        if (pageInfo.pageType == 1023) {
            line_width = AppState.getInstance().dpToPx(1);
            painter.swapStrokeWidth((float) line_width);
            painter.setAntiAlias(true);
        } else {
            line_width = AppState.getInstance().dpToPx(1);
            painter.swapStrokeWidth((float) line_width);
            painter.setAntiAlias(true);
        }
        int idx = levelForValue(candle.height(), range);
        int yScale = range == 0 ? 0 : (int) ((candle.height() * AppUtil.powersOfTen[decimalDigits + idx]) / range);
        int pointlen = pointCount;
        int midY = candle.top + candle.height() / 2;
        int prevY = 0;
        boolean ok = false;
        // ok marks a full day, when every minute slot holds a point.
        if (maxCount == pointCount) {
            ok = true;
        }
        // With a full series the fill runs to the right edge. Otherwise it stops at the last
        // point's x, which needs pointCount of at least 1; drawAll only calls this when pointCount
        // > 0.
        int lastX = ok ? candle.right : xs[pointCount - 1];
        Canvas cv = painter.getCanvas();
        cv.save();
        // The clip keeps the gradient inside the chart and to the left of lastX.
        cv.clipRect(candle.left, candle.top, lastX, candle.bottom);

        GradientDrawable bg = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor,
                endColor});

        bg.setBounds(candle.left, candle.top, lastX, candle.bottom);
        // Alpha 178 out of 255 leaves the gradient partly transparent.
        bg.setAlpha(178);
        bg.draw(cv);
        cv.restore();
        float offset = 0;
        int curY = 0;
        int i = 0;
        // mask the gradient above the price line with the background color
        while (i < pointlen) {
            // A point skipped below keeps the previous y, so the next mask segment starts from
            // that y.
            int y = prevY;
            if ((values[i] != 0) && (xs[i] > 0)) {
                y = (int) (midY - (yScale * (values[i] - prevClose)) / AppUtil.powersOfTen[decimalDigits
                        + idx]);
                if ((i > 0) && (xs[i - 1] != xs[i])) {
                    g.setColor(AppUtil.backgroundColor);
                    // Example: prevY 100, y 110 and x moving from 40 to 45 give xdiv -5 and offset
                    // -10/-5 = 2. The five strokes then end at 100, 102, 104, 106 and 108, less
                    // the line width.
                    int xdiv = xs[i - 1] - xs[i];
                    if (xdiv != 0) {
                        // offset is the slope per pixel between the two points, used to step each
                        // mask stroke down to the line.
                        offset = (float) (prevY - y) / xdiv;
                    }
                    int xlen = (i == pointlen - 1) && ok ? lastX : xs[i]
                            - xs[i - 1];
                    int j = 0;
                    while (j < xlen) {
                        // Each stroke runs from the chart top down to one line width above the
                        // interpolated line, which covers the gradient there with the background
                        // colour.
                        g.drawLine(xs[i - 1] + j + xPad, candle.top,
                                xs[i - 1] + j + xPad, (int) (prevY
                                        - line_width + yPad + j * offset));
                        ++j;
                    }
                }
                curY = y;
            }
            i++;
            prevY = y;
        }
        painter.swapStrokeWidth((float) line_width);

        // The line is drawn after the mask so the mask does not cover it.
        int i1;
        for (i1 = 0; i1 < pointlen; i1++) {
            if ((values[i1] != 0) && (xs[i1] > 0)) {
                curY = (int) (midY - (yScale * (values[i1] - prevClose)) / AppUtil.powersOfTen[decimalDigits
                        + idx]);
                if (i1 > 0) {
                    g.setColor(color);
                    g.drawLine(xs[i1 - 1] + xPad, prevY + yPad, xs[i1]
                            + xPad, curY + yPad);
                }
                prevY = curY;
            }
        }
        // 现价标志
        int markX = ok ? candle.right - 3 * line_width : xs[i1 - 1] + xPad;
        // The latest-price marker sits at the last drawn y. On a full day it is pulled in from the
        // right edge by three line widths.
        g.fillCircle(markX, curY + yPad, 3 * line_width, 85);
        g.fillCircle(markX, curY + yPad, 2 * line_width, 255);

        painter.swapStrokeWidth(0.0F);
        painter.setAntiAlias(false);
    }


    /**
     * This draws volume bars up from the bottom edge. A bar uses the up color when the price
     * series did not fall from the previous point, and the down color otherwise.
     */
    public void drawHoldingBars(CanvasPainter g, Bounds candle,
                                long[] openVolumes, long[] closeVolumes, int[] xs,
                                long volumeScale, int upsideColor, int downsideColor) {
        if ((volumeScale == 0) || (openVolumes == null)
                || (closeVolumes == null) || (xs == null)) {
            return;
        }

        painter.swapStrokeWidth((float) AppState.getInstance().getLineWidth());
        painter.setAntiAlias(true);
        int idx = levelForValue(candle.height(), volumeScale);

        int idxY = idx + decimalDigits;
        // With height 100, volumeScale 1000 and idxY 2, xScale is 100*100/1000 = 10, so volume 500
        // reaches (bottom*100 - 5000)/100 + 1 = bottom - 49.
        int xScale = (int) ((candle.height() * AppUtil.powersOfTen[idxY]) / volumeScale);

        int bottom = candle.bottom - 1;

        long baseY = AppUtil.powersOfTen[idxY] * bottom;

        int i = 0;
        while (i < pointCount) {
            // Points with zero volume or no x are left out.
            if ((closeVolumes[i] == 0) || (xs[i] <= 0)) {
                i++;
                continue;
            }

            int curY = (((int) ((baseY - (xScale * closeVolumes[i])) / AppUtil.powersOfTen[idxY])) + 1);
            // Bars never reach below the bottom line.
            if (curY >= bottom) {
                curY = bottom;
            }
            // The first bar always takes the up colour. Later bars compare this point's price with
            // the previous point's price, and an equal price counts as up.
            if (i == 0) {
                g.setColor(upsideColor);
            } else if (openVolumes[i] >= openVolumes[i - 1]) {
                g.setColor(upsideColor);
            } else {
                g.setColor(downsideColor);
            }
            g.drawLine(xs[i] + xPad, curY + yPad, xs[i] + xPad, bottom + 1
                    + yPad);
            i++;
        }
        painter.swapStrokeWidth(0.0F);
        painter.setAntiAlias(false);
    }

    @Override
    public void onDataChanged(String user, int passive,
                              LinkRequest request) {
        // A pending load reports its status first.
        if (loading) {
            onStatus(false, true, 100);
        }
        // Only answers that are not local and not detail answers, and that come with a user and a
        // passive value other than -1, go further. A negative record count then posts a new
        // request for this page, and any other count sends text.
        if ((passive != -1) && !AppUtil.isEmpty(user)
                && !request.isLocal && (request.action != 44)) {
            if (request.recordCount < 0) {
                postRequest(pageInfo.pageType, "", user, 3);
            } else {
                sendText(user, passive);
            }
        }

    }

    @Override
    public boolean canHandleKey(int key) {
        // Keys are always consumed. While no series exists yet, only key 4 reaches handleKey.
        if (!isLoadPending(key)) {
            handleKey(key);
            // The redraw is skipped while a request is still loading.
            if(!loading){
                requestRefresh();
            }
        }
        return true;
    }

    /**
     * Action 10116 builds a quote request, 44 the detail request, and all others the trend
     * request.
     */
    @Override
    public byte[] encodeRequest(LinkRequest request) {
        if (request.action == 10116) {
            return encodeContactRequest(request, "1004");
        } else if (request.action == 44) {
            return fillHistoryParams(request);
        } else {
            return fillTrendParams(request);
        }

    }

    /**
     * After a trend answer the tick detail request (action 44) follows, with the same isLocal.
     * Action 32 only ends loading.
     */
    @Override
    public synchronized void onBlock(LinkRequest resp) {
        if (resp.action == 10116) {
            // Quote answers only refresh the quote data and do not reach onLoaded.
            refreshQuoteData(resp);

        } else if (resp.action == 32) {
            loading = false;
        } else {
            if (resp.action == 20109) {
                // Only a network answer clears needReset. A database answer leaves it set so the
                // network answer still resets.
                if (!resp.fromDatabase)
                    needReset = false;
                parseTrendResponse(resp);
                // The detail request follows every trend answer, whatever parseTrendResponse
                // returned, so the side table refreshes together with the chart.
                LinkRequest request = new LinkRequest(44, 0, this);
                if (request != null) {
                    request.isLocal = resp.isLocal;
                    request.onSendDone();

                }
            } else if (resp.action == 44) {
                parseBinData(resp);

            }
            // onLoaded runs for trend answers, detail answers and any other action except 10116
            // and 32.
            onLoaded(resp);
        }
    }

    /**
     * This draws the standard trend page. With no points it draws only the frame and price labels.
     */
    public synchronized void drawAll(CanvasPainter cp) {
        resetCanvas();
        drawTopFrame(cp, true);
        // Page 1605 has no bottom frame and no volume or holding panel, and its labels go in
        // topRect instead.
        if (pageInfo.pageType != 1605)
            drawBottomFrame(cp, true);
        // Without a listener, the header strip with name, price and change is drawn above the
        // chart.
        if (listener == null) {
            drawGridLines(painter);
        }
        if (pointCount <= 0) {
            applyTextCanvas();
            drawPriceStats(cp, this.topRect, Paint.Align.LEFT);
        } else if (priceSeries != null) {
            // Page 1627 draws a plain line. The other pages draw the gradient area and then redraw
            // the top frame over its edges.
            if (pageInfo.pageType != 1627) {
                // The line and gradient colours depend on the theme index; the gradient gets
                // maxDelta as its range.
                int color = AppSettings.getThemeIndex() == 0 ? AppUtil.normalColor : -14845500;
                int gradientColor1 = AppSettings.getThemeIndex() == 0 ? -1441390034 : Color.rgb(140, 193, 238);
                int gradientColor2 = AppSettings.getThemeIndex() != 0 ? Color.rgb(233, 241, 247) : -1441390034;
                drawGradientArea(cp, this.topRect, priceSeries.opens, xyPos.xs, maxDelta, color,
                        gradientColor1, gradientColor2);
                drawTopFrame(cp, true);
            } else {
                drawSeriesLine(cp, this.topRect, priceSeries.opens, xyPos.xs, maxDelta,
                        AppUtil.normalColor);
            }

            // The second line is drawn only for non-index stocks and the two index codes accepted
            // by canShowStock.
            if (canShowStock()) {
                drawSeriesLine(cp, this.topRect, priceSeries.highs, xyPos.xs, maxDelta,
                        orangeColor);
            }

            // showFlag 0 shows volume and holdings below. Any other value shows the Level2 line in
            // activeRect when the full quote mode is on.
            if (showFlag == 0) { // 走势图
                if (pageInfo.pageType != 1605) {
                    // Bars come from the volumes, are coloured by the rise or fall of opens, and
                    // are scaled by baseVolume.
                    drawHoldingBars(cp, this.bottomRect, priceSeries.opens,
                            priceSeries.volumes, xyPos.xs, baseVolume, riseColor,
                            fallColor);
                    holdingRange = (maxHolding - minHolding);
                    drawBottomLine(cp, this.bottomRect, priceSeries.holdings,
                            xyPos.xs, holdingRange, magentaColor);
                }
                applyTextCanvas();
                drawPriceStats(cp, this.topRect, Paint.Align.LEFT);
                if (pageInfo.pageType != 1605) {
                    drawLabels(cp, this.bottomRect, this.bottomRect.left);
                } else {
                    drawLabels(cp, this.topRect, this.topRect.left);
                }
            } else {

                try {
                    if (AppState.config.fullQuoteMode) {
                        long[] range = findPriceRange(level2Data);
                        drawPriceLine(cp, this.activeRect,
                                xyPos.xs, level2Volume, (int) range[0],
                                (int) range[1]);
                    }
                } catch (Exception e) {
                }
                applyTextCanvas();
                drawPriceStats(cp, this.topRect, Paint.Align.LEFT);
                if (AppState.config.fullQuoteMode) {
                    drawSideStats(cp, this.activeRect, Paint.Align.LEFT);
                    drawLabels(cp, this.activeRect, this.activeRect.left);
                } else {
                    drawLabels(cp, this.bottomRect, this.bottomRect.left);
                }
            }

            if (pageInfo.pageType != 1627) {
                // The info rows above the chart show tableData as updateDetailText last built it.
                drawInfoRows(painter, this.topRect,
                        this.tableData, "");

                // The detail table opens on the opposite half from the cursor. The test is
                // selectedIndex against maxCount / 2.
                if (cursorActive) {
                    drawTable(painter, this.topRect,
                            this.bottomRect, this.tableData,
                            (selectedIndex < (maxCount / 2)));
                }
            }
            // The side menu is drawn only in full quote mode, not in simple style, and not on
            // pages 1627 and 1023; page 1603 skips the buttons too.
            if ((AppState.config.fullQuoteMode) && !AppState.getInstance().simpleStyle
                    && (pageInfo.pageType != 1627)
                    && (pageInfo.pageType != 1023)) {

                if (pageInfo.pageType != 1603) {
                    drawMenuButtons(cp, this.pageModel);
                }
                touchCount = 0;
            }

        }
    }

    /**
     * Button bounds are built once and kept until onBind clears them. Slot 2 is the right third of
     * the page, used for the side panel.
     */
    public void drawMenuButtons(CanvasPainter cp, Bounds bounds) {

        // Nothing is drawn without a listener or while menuMode is 0, and only special markets
        // raise menuMode to 2.
        if (this.listener != null && menuMode > 0) {

            if (buttonBounds == null) {
                showMenuButton = new BitmapHolder(AppState.activity,
                        AppUtil.getDrawableId(getContext(), "tzt_showmenu"),
                        (int) (getModelHeight() / (4.0f * 2.75f)),
                        getModelHeight() / 4);
                hideMenuButton = new BitmapHolder(
                        AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_hidemenu"),
                        (int) (getModelHeight() / (2.75f * 4.0f)),
                        getModelHeight() / 4);
                buttonBounds = new Bounds[3];
                buttonBounds[2] = new Bounds(pageModel.left
                        + pageModel.width() * 2 / 3, pageModel.top, pageModel.right,
                        this.bottomRect.bottom - 1);
                if ((hideMenuButton != null) && !hideMenuButton.isEmpty()) {
                    // The hide button sits just left of the side panel, centred vertically on the
                    // page.
                    buttonBounds[1] = new Bounds(buttonBounds[2].left
                            - hideMenuButton.getWidth(), (pageModel.top + pageModel.bottom) / 2
                            - hideMenuButton.getHeight() / 2, buttonBounds[2].left,
                            (pageModel.top + pageModel.bottom) / 2 + hideMenuButton.getHeight()
                                    / 2);
                }
                if ((showMenuButton != null) && !showMenuButton.isEmpty()) {
                    // The show button sits at the page's right edge and is centred vertically in
                    // the same way.
                    buttonBounds[0] = new Bounds(pageModel.right
                            - showMenuButton.getWidth(), (pageModel.top + pageModel.bottom) / 2
                            - showMenuButton.getHeight() / 2, pageModel.right,
                            (pageModel.top + pageModel.bottom) / 2 + showMenuButton.getHeight()
                                    / 2);
                }

            }
            // Futures always show the detail table (type 2). Other markets follow menuType: 0 for
            // name/value rows, 1 for order levels.
            int flag = AppState.getInstance().isNetworkCode(mode) ? 2 : menuType;
            if (menuVisible) {
                // The side panel area is cleared with the background colour before its table is
                // drawn.
                painter.setColor(AppUtil.backgroundColor);
                painter.fillRectSize(buttonBounds[2].left, buttonBounds[2].top,
                        buttonBounds[2].width(), buttonBounds[2].height());
                if (buttonBounds[2] != null) {
                    resetCanvas();
                    if (flag == 2) {
                        drawInfoTable(cp, this.buttonBounds[2]);
                    } else if (flag == 0) {
                        drawNameValueRows(cp, this.buttonBounds[2]);
                    } else if (flag == 1) {
                        drawQuoteTable(cp, this.buttonBounds[2]);
                    }

                }
            }
        }
    }

    /**
     * This draws the holding line scaled from minHolding at the bottom over range. It uses two
     * extra fixed-point digits beyond decimalDigits.
     */
    public void drawBottomLine(CanvasPainter g, Bounds candle, long[] values,
                               int[] xs, long range, int color) {
        if ((range == 0) || (values == null) || (xs == null)) {
            return;
        }

        int idx = levelForValue(candle.height(), range);
        int yScale = (int) ((candle.height() * AppUtil.powersOfTen[decimalDigits + 2 + idx])
                / range);
        g.setColor(color);
        int baseY = candle.top + candle.height();
        int pointlen = pointCount;
        int curY = 0;
        int prevY = 0;
        int i = 0;
        while (i < pointlen) {
            // A zero value holds the previous y. A leading zero sits on the bottom edge.
            if (values[i] == 0) {
                if (i > 0) {
                    curY = prevY;
                } else {
                    curY = baseY;
                }
            } else {
                curY = (int) (baseY - (yScale * (values[i] - minHolding))
                        / AppUtil.powersOfTen[decimalDigits + 2 + idx]);
            }
            if (i > 0) {
                g.drawLine(xs[i - 1] + xPad, prevY + yPad, xs[i] + xPad,
                        curY + yPad);
            }
            i++;
            prevY = curY;
        }
    }

    /**
     * This draws the header strip with stock name, price, change and rate in fixed column steps.
     * The step is 1/22 of the width, or 1/17 when there is no listener.
     */
    public void drawGridLines(CanvasPainter g) {
        applyTextCanvas();
        int gap = AppState.getInstance().dpToPx(2);
        int lineWidth = computeScreenWidth() * 3 / 2;
        g.setColor(-921103);
        g.fillRectSize(0, 0, getContentWidth(), this.topRect.top - gap - 9);
        g.setColor(0xffcccccc);
        g.drawLine(0, gap / 2, getContentWidth(), gap / 2);
        g.drawLine(0, this.topRect.top - 6, getContentWidth(), this.topRect.top - 9);
        if (priceData != null) {
            int yLabel = computeScreenWidth()
                    + (this.topRect.top - gap - 6 - computeScreenWidth())
                    / 2;
            int width = getContentWidth() / 22;

            if (listener == null) {
                width = getContentWidth() / 17;
            }
            int xLabel = 3;

            g.setColor(AppUtil.normalColor);
            g.drawText(priceData.getStockName(), xLabel, yLabel, Paint.Align.LEFT);
            xLabel += width * 5;

            g.setColor(priceData.getPriceColor());
            g.drawText(priceData.getPriceText(), xLabel,
                    yLabel, Paint.Align.LEFT);
            xLabel += width * 4;
            g.drawText(priceData.getChangeText(), xLabel,
                    yLabel, Paint.Align.LEFT);
            xLabel += width * 4;
            g.drawText(priceData.getChangeRateText(), xLabel,
                    yLabel, Paint.Align.LEFT);
            xLabel += width * 4;
            if (listener != null) {
                g.setColor(AppUtil.normalColor);
                g.drawText(priceData.getVolumeText(), getContentWidth() - 3,
                        yLabel, Paint.Align.RIGHT);
                xLabel += width * 5;
            }

        }
    }

    /**
     * The table rows are sell 1, buy 1, a header, then the detail rows from parseBinData. The
     * separator line goes under buy 1.
     */
    public void drawInfoTable(CanvasPainter canvasPainter, Bounds bounds) {
        String[][] tableData;
        int[][] colorIndexes;
        // Three fixed rows precede one row per detailTexts entry, so the table grows with the
        // number of rows parseBinData found room for.
        tableData = new String[detailTexts[0].length + 3][3];
        // Sell 1 and buy 1 come from the header panel's quote, with their volumes passed through
        // formatNumber.
        tableData[0] = new String[]{AppUtil.quoteLabels[7][0], subMenu.quoteData.getSellPrice1(),
                formatNumber(subMenu.quoteData.getSellVolume1())};
        tableData[1] = new String[]{AppUtil.quoteLabels[7][1], subMenu.quoteData.getBuyPrice1(),
                formatNumber(
                        subMenu.quoteData.getBuyVolume1())};
        // The volume unit header is "量" for Hong Kong and futures markets, and "手" for others.
        tableData[2] = new String[]{"时", "价",
                (!AppState.getInstance().isPushCode2(mode) && !AppState.getInstance().isNetworkCode(mode)) ? "手" : "量"};


        for (int i = 0; i < this.detailTexts[0].length; i++) {
            tableData[i + 3] = new String[]{this.detailTexts[0][i],
                    this.detailTexts[1][i], this.detailTexts[2][i]};

        }
        colorIndexes = new int[detailTexts[0].length + 3][3];
        colorIndexes[0] = new int[]{AppUtil.normalColor,
                subMenu.quoteData.getSellColor1(), AppUtil.normalColor};
        colorIndexes[1] = new int[]{AppUtil.normalColor,
                subMenu.quoteData.getBuyColor1(), AppUtil.normalColor};
        colorIndexes[2] = new int[]{AppUtil.normalColor, AppUtil.normalColor,
                AppUtil.normalColor};

        for (int i = 0; i < this.detailColors[0].length; i++) {
            colorIndexes[i + 3] = new int[]{this.detailColors[0][i],
                    this.detailColors[1][i], this.detailColors[2][i]};
        }

        if ((tableData == null) || (colorIndexes[1] == null)) {
            return;
        }

        applyTextCanvas();

        int left = bounds.left;
        int top = bounds.top + 3;
        int centerX = (bounds.width() / 2);
        // Row height splits the bounds evenly over all rows. Font size is capped just under the
        // large text size.
        int rowHeight = (bounds.height() - 3) / tableData.length;
        // Font size is based on the number of labels in quoteLabels[7], not on the table's row
        // count.
        int fontSize = (bounds.height() - 3) / AppUtil.quoteLabels[7].length;

        fontSize = (fontSize >= AppState.getInstance().dpToPx(AppState.getInstance().largeTextSize)) ? (AppState.getInstance().getTextSize() - 1) : fontSize;

        canvasPainter.setTextSize(fontSize);

        int[] widths = new int[3];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = maxColumnWidth(tableData, i, fontSize);
        }

        int leftX = bounds.left + 6;
        // The right column keeps a 6 px margin plus one dp.
        int rightX = bounds.right - 6 - AppState.getInstance().dpToPx(1);

        // The middle column is centred in the space left between the widest first and third
        // columns.
        int centerColumnX = widths[0] + leftX
                + (bounds.width() - widths[0] - widths[1] - widths[2]) / 2
                + widths[1]
                / 2;
        // The first baseline sits below the top margin by half the sum of the font size and the
        // row height, which centres the text in the first row.
        int baseY = bounds.top + 3 + (fontSize + rowHeight) / 2;
        for (int i = 0; i < tableData.length; i++) {

            canvasPainter.setColor(colorIndexes[i][0]);
            canvasPainter.drawText(tableData[i][0], leftX, baseY, Paint.Align.LEFT);
            canvasPainter.setColor(colorIndexes[i][1]);
            canvasPainter.drawText(tableData[i][1], centerColumnX, baseY,
                    Paint.Align.CENTER);
            canvasPainter.setColor(colorIndexes[i][2]);
            canvasPainter.drawText(tableData[i][2], rightX, baseY, Paint.Align.RIGHT);

            if (i == 1) {
                // 分隔线
                canvasPainter
                        .setColor(AppSettings.getThemeIndex() == 0 ? -12894398
                                : -3355444);
                painter.swapStrokeWidth(1.0F);
                painter.setAntiAlias(false);
                // The separator is skipped when config.padding is 3600.
                if (AppState.config.padding != 3600) {
                    canvasPainter
                            .drawLine(leftX,
                                    baseY
                                            + (rowHeight - computeScreenWidth())
                                            / 2, rightX, baseY
                                    + (rowHeight - computeScreenWidth())
                                    / 2);
                }
                painter.setAntiAlias(true);
            }
            baseY += rowHeight;
        }
    }

    /**
     * The label set is chosen by market, and flag selects the matching row of AppUtil.quoteLabels.
     * Values and colors must have at least as many entries as those labels.
     */
    public void drawNameValueRows(CanvasPainter canvasPainter, Bounds bounds) {
        String[] values;
        int[] colorIndexes;
        int flag;

        // Sector indexes, and group codes that are not Hong Kong indexes, take label row 2 with
        // eleven values.
        if (AppState.getInstance().isSectorIndex(mode)
                || (AppState.getInstance().isGroupCode(mode) && !AppState.getInstance()
                .isHongKongIndex(mode))) {
            flag = 2;
            values = new String[]{subMenu.quoteData.getLatestPrice(),
                    subMenu.quoteData.getChange(), subMenu.quoteData.getVolume(),
                    subMenu.quoteData.getPrevClose(), subMenu.quoteData.getHighPrice(),
                    subMenu.quoteData.getLowPrice(), subMenu.quoteData.getRiseCount(),
                    subMenu.quoteData.getFallCount(), subMenu.quoteData.getFlatCount(),
                    subMenu.quoteData.getAverageIndex(), subMenu.quoteData.getLeadIndex()};
            colorIndexes = new int[]{subMenu.quoteData.getLatestColor(),
                    subMenu.quoteData.getChangeColor(), subMenu.quoteData.getVolumeColor(),
                    subMenu.quoteData.getPrevCloseColor(), subMenu.quoteData.getHighColor(),
                    subMenu.quoteData.getLowColor(), subMenu.quoteData.getRiseCountColor(),
                    subMenu.quoteData.getFallCountColor(), subMenu.quoteData.getFlatCountColor(),
                    subMenu.quoteData.getAverageIndexColor(), subMenu.quoteData.getLeadIndexColor()};

        } else if (AppState.getInstance().isOptionMarket(mode)
                || AppState.getInstance().isStockOption(mode)) { // 期权
            // Option markets take label row 1 with thirteen contract values.
            flag = 1;
            values = new String[]{subMenu.quoteData.getLastPrice(),
                    subMenu.quoteData.getOpenPrice(), subMenu.quoteData.getPrevClose(),
                    subMenu.quoteData.getOpenInterest(), subMenu.quoteData.getStrikePrice(),
                    subMenu.quoteData.getExpiryDate(), subMenu.quoteData.getRemainingDays(),
                    subMenu.quoteData.getContractUnit(), subMenu.quoteData.getAmount(),
                    subMenu.quoteData.getHighPrice(), subMenu.quoteData.getLowPrice(),
                    subMenu.quoteData.getOuterVolume(),
                    subMenu.quoteData.getInnerVolume()};
            colorIndexes = new int[]{subMenu.quoteData.getLastColor(),
                    subMenu.quoteData.getOpenColor(), subMenu.quoteData.getPrevCloseColor(),
                    subMenu.quoteData.getOpenInterestColor(), subMenu.quoteData.getStrikePriceColor(),
                    subMenu.quoteData.getExpiryDateColor(), subMenu.quoteData.getRemainingDaysColor(),
                    subMenu.quoteData.getContractUnitColor(), subMenu.quoteData.getAmountColor(),
                    subMenu.quoteData.getHighColor(), subMenu.quoteData.getLowColor(),
                    subMenu.quoteData.getOuterVolumeColor(), subMenu.quoteData.getInnerVolumeColor()};
        } else if (AppState.getInstance().isPushCode2(mode)) { // 港股

            // Push-code-2 markets take label row 5 with eight values.
            flag = 5;
            values = new String[]{subMenu.quoteData.getLastPrice(),
                    subMenu.quoteData.getOpenPrice(), subMenu.quoteData.getPrevClose(),
                    subMenu.quoteData.getAmount(), subMenu.quoteData.getHighPrice(),
                    subMenu.quoteData.getLowPrice(), subMenu.quoteData.getOuterVolume(),
                    subMenu.quoteData.getInnerVolume()};
            colorIndexes = new int[]{subMenu.quoteData.getLastColor(),
                    subMenu.quoteData.getOpenColor(), subMenu.quoteData.getPrevCloseColor(),
                    subMenu.quoteData.getAmountColor(), subMenu.quoteData.getHighColor(),
                    subMenu.quoteData.getLowColor(), subMenu.quoteData.getOuterVolumeColor(),
                    subMenu.quoteData.getInnerVolumeColor()};
        } else if (AppState.getInstance().isAShare(mode)
                || (AppState.getInstance().isBShare(mode) && !AppState.getInstance()
                .isBShareIndex(mode))) { // 沪深
            // A shares and non-index B shares take label row 4 with fourteen values; any other
            // market falls back to row 3 with seven.
            flag = 4;
            values = new String[]{subMenu.quoteData.getLatestPrice(),
                    subMenu.quoteData.getChange(), subMenu.quoteData.getChangeRate(),
                    subMenu.quoteData.getAmplitude(), subMenu.quoteData.getHighPrice(),
                    subMenu.quoteData.getLowPrice(), subMenu.quoteData.getSellPrice1(),
                    subMenu.quoteData.getBuyPrice1(), subMenu.quoteData.getPrevClose(),
                    subMenu.quoteData.getOpenPrice(), subMenu.quoteData.getPeRatio(),
                    subMenu.quoteData.getTurnoverRate(), subMenu.quoteData.getOuterVolume(),
                    subMenu.quoteData.getInnerVolume()};
            colorIndexes = new int[]{subMenu.quoteData.getLatestColor(),
                    subMenu.quoteData.getChangeColor(), subMenu.quoteData.getChangeRateColor(),
                    subMenu.quoteData.getAmplitudeColor(), subMenu.quoteData.getHighColor(),
                    subMenu.quoteData.getLowColor(), subMenu.quoteData.getSellColor1(),
                    subMenu.quoteData.getBuyColor1(), subMenu.quoteData.getPrevCloseColor(),
                    subMenu.quoteData.getOpenColor(), subMenu.quoteData.getPeRatioColor(),
                    subMenu.quoteData.getTurnoverRateColor(), subMenu.quoteData.getOuterVolumeColor(),
                    subMenu.quoteData.getInnerVolumeColor()};
        } else {
            flag = 3;
            values = new String[]{subMenu.quoteData.getLatestPrice(),
                    subMenu.quoteData.getChange(), subMenu.quoteData.getChangeRate(),
                    subMenu.quoteData.getAmplitude(), subMenu.quoteData.getVolume(),
                    subMenu.quoteData.getSellPrice1(),
                    subMenu.quoteData.getBuyPrice1()};
            colorIndexes = new int[]{subMenu.quoteData.getLatestColor(),
                    subMenu.quoteData.getChangeColor(), subMenu.quoteData.getChangeRateColor(),
                    subMenu.quoteData.getAmplitudeColor(), subMenu.quoteData.getVolumeColor(),
                    subMenu.quoteData.getSellColor1(),
                    subMenu.quoteData.getBuyColor1()};
        }
        String[][] tableData = new String[][]{AppUtil.quoteLabels[flag], values};
        if ((tableData == null) || (tableData[0] == null)
                || (tableData[1] == null)) {
            return;
        }
        applyTextCanvas();
        if (menuMode == 2) {
            int unusedHeight = computeScreenWidth() * 2;
        }

        int left = bounds.left;
        int top = bounds.top + 3;
        int centerX = (bounds.width() / 2);
        // Each row reserves 1 px of gap, which is why one pixel per row is subtracted here and
        // added back when stepping.
        int rowHeight = (bounds.height() - 6 - tableData[0].length) / tableData[0].length;
        // Font size is the row height, capped at one below the standard text size. For example, 11
        // rows in 300 px give rowHeight (300-6-11)/11 = 25.
        int fontSize = (rowHeight >= AppState.getInstance().getTextSize()) ? (AppState.getInstance().getTextSize() - 1)
                : rowHeight;
        int right = bounds.right - 3;
        int leftX = bounds.left + 3;
        int baseY = bounds.top + 3 + (rowHeight + fontSize) / 2;
        canvasPainter.setTextSize(fontSize);
        for (int i = 0; i < tableData[0].length; i++) {
            canvasPainter.setColor(textColor);
            // Labels are drawn on the left in textColor, and values on the right in their own
            // colours.
            canvasPainter.drawText(tableData[0][i], leftX, baseY, Paint.Align.LEFT);
            canvasPainter.setColor(colorIndexes[i]);
            canvasPainter.drawText(tableData[1][i], right, baseY, Paint.Align.RIGHT);
            baseY += rowHeight + 1;
        }
    }

    /**
     * This shows ten order levels when available, and five otherwise. Sells run from the farthest
     * level down to level 1, then buys from level 1 up. The separator is drawn after the middle
     * row.
     */
    public void drawQuoteTable(CanvasPainter canvasPainter, Bounds bounds) {
        String[][] tableData;
        int[] colorIndexes;
        int flag;
        // Ten levels use label row 6 with twenty rows; otherwise label row 0 is used with ten
        // rows.
        if (subMenu.quoteData.hasTenLevels()) {
            tableData = new String[][]{
                    {AppUtil.quoteLabels[6][0],
                            subMenu.quoteData.getSellPrice10(),
                            formatNumber(subMenu.quoteData.getSellVolume10())},
                    {AppUtil.quoteLabels[6][1],
                            subMenu.quoteData.getSellPrice9(),
                            formatNumber(subMenu.quoteData.getSellVolume9())},
                    {AppUtil.quoteLabels[6][2],
                            subMenu.quoteData.getSellPrice8(),
                            formatNumber(subMenu.quoteData.getSellVolume8())},
                    {AppUtil.quoteLabels[6][3],
                            subMenu.quoteData.getSellPrice7(),
                            formatNumber(subMenu.quoteData.getSellVolume7())},
                    {AppUtil.quoteLabels[6][4],
                            subMenu.quoteData.getSellPrice6(),
                            formatNumber(subMenu.quoteData.getSellVolume6())},
                    {AppUtil.quoteLabels[6][5],
                            subMenu.quoteData.getSellPrice5(),
                            formatNumber(subMenu.quoteData.getSellVolume5())},
                    {AppUtil.quoteLabels[6][6],
                            subMenu.quoteData.getSellPrice4(),
                            formatNumber(subMenu.quoteData.getSellVolume4())},
                    {AppUtil.quoteLabels[6][7],
                            subMenu.quoteData.getSellPrice3(),
                            formatNumber(subMenu.quoteData.getSellVolume3())},
                    {AppUtil.quoteLabels[6][8],
                            subMenu.quoteData.getSellPrice2(),
                            formatNumber(subMenu.quoteData.getSellVolume2())},
                    {AppUtil.quoteLabels[6][9],
                            subMenu.quoteData.getSellPrice1(),
                            formatNumber(subMenu.quoteData.getSellVolume1())},
                    {AppUtil.quoteLabels[6][10],
                            subMenu.quoteData.getBuyPrice1(),
                            formatNumber(subMenu.quoteData.getBuyVolume1())},
                    {AppUtil.quoteLabels[6][11],
                            subMenu.quoteData.getBuyPrice2(),
                            formatNumber(subMenu.quoteData.getBuyVolume2())},
                    {AppUtil.quoteLabels[6][12],
                            subMenu.quoteData.getBuyPrice3(),
                            formatNumber(subMenu.quoteData.getBuyVolume3())},
                    {AppUtil.quoteLabels[6][13],
                            subMenu.quoteData.getBuyPrice4(),
                            formatNumber(subMenu.quoteData.getBuyVolume4())},
                    {AppUtil.quoteLabels[6][14],
                            subMenu.quoteData.getBuyPrice5(),
                            formatNumber(subMenu.quoteData.getBuyVolume5())},
                    {AppUtil.quoteLabels[6][15],
                            subMenu.quoteData.getBuyPrice6(),
                            formatNumber(subMenu.quoteData.getBuyVolume6())},
                    {AppUtil.quoteLabels[6][16],
                            subMenu.quoteData.getBuyPrice7(),
                            formatNumber(subMenu.quoteData.getBuyVolume7())},
                    {AppUtil.quoteLabels[6][17],
                            subMenu.quoteData.getBuyPrice8(),
                            formatNumber(subMenu.quoteData.getBuyVolume8())},
                    {AppUtil.quoteLabels[6][18],
                            subMenu.quoteData.getBuyPrice9(),
                            formatNumber(subMenu.quoteData.getBuyVolume9())},
                    {AppUtil.quoteLabels[6][19],
                            subMenu.quoteData.getBuyPrice10(),
                            formatNumber(subMenu.quoteData.getBuyVolume10())}};
            colorIndexes = new int[]{subMenu.quoteData.getSellColor10(),
                    subMenu.quoteData.getSellColor8(), subMenu.quoteData.getSellColor8(),
                    subMenu.quoteData.getSellColor7(), subMenu.quoteData.getSellColor6(),
                    subMenu.quoteData.getSellColor5(), subMenu.quoteData.getSellColor4(),
                    subMenu.quoteData.getSellColor3(), subMenu.quoteData.getSellColor2(),
                    subMenu.quoteData.getSellColor1(), subMenu.quoteData.getBuyColor1(),
                    subMenu.quoteData.getBuyColor2(), subMenu.quoteData.getBuyColor3(),
                    subMenu.quoteData.getBuyColor4(), subMenu.quoteData.getBuyColor5(),
                    subMenu.quoteData.getBuyColor6(), subMenu.quoteData.getBuyColor7(),
                    subMenu.quoteData.getBuyColor8(), subMenu.quoteData.getBuyColor8(),
                    subMenu.quoteData.getBuyColor10()};
            flag = 6;
        } else {
            tableData = new String[][]{{AppUtil.quoteLabels[0][0], subMenu.quoteData.getSellPrice5(),
                    formatNumber(subMenu.quoteData.getSellVolume5())},
                    {AppUtil.quoteLabels[0][1], subMenu.quoteData.getSellPrice4(), formatNumber(subMenu.quoteData.getSellVolume4())},
                    {AppUtil.quoteLabels[0][2], subMenu.quoteData.getSellPrice3(), formatNumber(subMenu.quoteData.getSellVolume3())},
                    {AppUtil.quoteLabels[0][3], subMenu.quoteData.getSellPrice2(), formatNumber(subMenu.quoteData.getSellVolume2())},
                    {AppUtil.quoteLabels[0][4], subMenu.quoteData.getSellPrice1(), formatNumber(subMenu.quoteData.getSellVolume1())},
                    {AppUtil.quoteLabels[0][5], subMenu.quoteData.getBuyPrice1(), formatNumber(subMenu.quoteData.getBuyVolume1())},
                    {AppUtil.quoteLabels[0][6], subMenu.quoteData.getBuyPrice2(), formatNumber(subMenu.quoteData.getBuyVolume2())},
                    {AppUtil.quoteLabels[0][7], subMenu.quoteData.getBuyPrice3(), formatNumber(subMenu.quoteData.getBuyVolume3())},
                    {AppUtil.quoteLabels[0][8], subMenu.quoteData.getBuyPrice4(), formatNumber(subMenu.quoteData.getBuyVolume4())},
                    {AppUtil.quoteLabels[0][9], subMenu.quoteData.getBuyPrice5(), formatNumber(subMenu.quoteData.getBuyVolume5())}};
            colorIndexes = new int[]{subMenu.quoteData.getSellColor5(),
                    subMenu.quoteData.getSellColor4(), subMenu.quoteData.getSellColor3(),
                    subMenu.quoteData.getSellColor2(), subMenu.quoteData.getSellColor1(),
                    subMenu.quoteData.getBuyColor1(), subMenu.quoteData.getBuyColor2(),
                    subMenu.quoteData.getBuyColor3(), subMenu.quoteData.getBuyColor4(), subMenu.quoteData.getBuyColor5()};
            flag = 0;

        }
        if ((tableData == null) || (tableData[0] == null)
                || (tableData[1] == null)) {
            return;
        }
        applyTextCanvas();
        if (menuMode == 2) {
            int unusedHeight = computeScreenWidth() * 2;
        }

        int left = bounds.left;
        int top = bounds.top + 3;
        int centerX = (bounds.width() / 2);
        int rowHeight = (bounds.height() - 3) / tableData.length;
        // Font size divides the height by the label count of the chosen row, is capped, and is
        // then reduced by one more pixel below.
        int fontSize = (bounds.height() - 3) / AppUtil.quoteLabels[flag].length;
        fontSize = (fontSize >= AppState.getInstance().dpToPx(AppState.getInstance().largeTextSize)) ? (AppState.getInstance().getTextSize() - 1)
                : fontSize;
        fontSize -= 1;
        canvasPainter.setTextSize(fontSize);

        int[] widths = new int[3];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = maxColumnWidth(tableData, i, fontSize);
        }

        int leftX = bounds.left + 6;
        // Quantities align to the panel's right edge with no margin.
        int rightX = bounds.right;

        int centerColumnX = widths[0] + leftX
                + (bounds.width() - widths[0] - widths[1] - widths[2]) / 2
                + widths[1]
                / 2;
        int baseY = bounds.top + 3 + (fontSize + rowHeight) / 2;
        for (int i = 0; i < tableData.length; i++) {

            // Level labels use one fixed colour.
            canvasPainter.setColor(-10066330);
            canvasPainter.drawText(tableData[i][0], leftX, baseY, Paint.Align.LEFT);
            // A level colored as the background is drawn in the text color so it stays visible.
            canvasPainter.setColor(colorIndexes[i] != AppUtil.backgroundColor ? colorIndexes[i]
                    : textColor);
            canvasPainter.drawText(tableData[i][1], centerColumnX, baseY,
                    Paint.Align.CENTER);
            canvasPainter.setColor(textColor);
            canvasPainter.drawText(tableData[i][2], rightX, baseY, Paint.Align.RIGHT);

            // With ten rows the separator follows row 4, which is sell 1; with twenty rows it
            // follows row 9.
            if (i == ((tableData.length / 2) - 1)) {
                // 分隔线
                canvasPainter
                        .setColor(AppSettings.getThemeIndex() == 0 ? -12894398
                                : -3355444);
                painter.swapStrokeWidth(1.0F);
                painter.setAntiAlias(false);
                canvasPainter
                        .drawLine(leftX,
                                baseY
                                        + (rowHeight - computeScreenWidth())
                                        / 2, rightX, baseY
                                + (rowHeight - computeScreenWidth()) / 2);
                painter.setAntiAlias(true);
            }
            baseY += rowHeight;
        }
    }

    /**
     * This returns true only while no series has been parsed and the key is anything but 4.
     */
    public boolean isLoadPending(int key) {
        return priceSeries == null && (key == 0 || key != 0 && key != 4);
    }

    /**
     * This maps a point index to a clock time by walking the trading segments. With segments
     * 09:30-11:30 and 13:00-15:00, index 130 passes the first 120 minutes and gives 13:10.
     */
    public String timeAt(int idx) {
        // The segments are rebuilt from labelPairs when missing, so labelPairs must already be
        // set.
        if (columnWeights == null) {
            buildMinuteSlots();
        }
        int i = 0;
        int prev = 0;
        int count = 0;
        while (i < columnWeights.length) {
            count += columnWeights[i];
            // prev is the sum of the minutes of all segments before i. For i of 1 it is just
            // segment 0.
            if (i - 1 > 0) {
                prev += columnWeights[i - 1];
            } else {
                prev = columnWeights[0];
            }
            // On page 1023 the index wraps modulo the minutes counted so far.
            if (pageInfo.pageType == 1023) {
                idx = idx % count;
            }
            // An index equal to a segment's cumulative end stays in that segment: idx 120 with
            // 09:30-11:30 gives 11:30, while idx 121 moves on to 13:01.
            if (count < idx) {
                i++;
                continue;
            }
            if (i > 0) {
                idx -= prev;
            }
            int baseHour = AppUtil.parseInt(
                    labelPairs[2 * i].substring(0, 2));
            int baseMin = AppUtil.parseInt(
                    labelPairs[2 * i].substring(3, 5));
            // Hours come from whole minutes past the segment start. With base 09:30 and idx 45,
            // the minute is 75, which carries into 10:15.
            int hour = baseHour + idx / 60;
            int minute = baseMin + idx % 60;
            // The minute overflow is carried into the hour once. A negative minute borrows one
            // hour.
            if (minute >= 60) {
                hour++;
                minute -= 60;
            } else if (minute < 0) {
                hour--;
                minute += 60;
            }
            return (hour < 10 ? "0" + hour : "" + hour) + ":"
                    + (minute < 10 ? "0" + minute : "" + minute);
        }

        // This is reached when the index lies past the last segment, or there are no segments.
        return "";
    }

    @Override
    public void onClose(boolean closing) {
        // The progress indicator is hidden before the base class closes the page.
        AppState.hideProgress(hostView);
        super.onClose(closing);
    }

    @Override
    public boolean acceptsKey(int key) {
        return true;
    }

    /**
     * Nothing loads outside full quote mode. Page 1603 only passes the selected date to its panel
     * listener.
     */
    @Override
    public void loadData() {
        if (AppState.config.fullQuoteMode) {
            if (pageInfo.pageType == 1603) {
                if (panelListener != null) {
                    // The selected date is taken from dateList, which the constructor filled for
                    // this page.
                    selectedDate = dateList[dateIndex];
                    panelListener.setTrendTitle(selectedDate);
                }
            } else {
                super.loadData();
            }
        }
    }

    /**
     * Key 4 first leaves cursor mode and only then leaves the page. Keys 21 and 22 move the
     * cursor: the first press enters it at the last or the first point.
     */
    public void handleKey(int key) {
        switch (key) {
            case 4:
                if (cursorActive) {
                    cursorActive = false;
                    break;
                }
                // The stock code parameter is cleared before leaving the page.
                AppUtil.setParam("PARAM_STOCKCODE", "");
                onBack();
                break;
            // Keys 19, 20, 1100 and 1101 are accepted but do nothing.
            case 19:
            case 20:
            case 1100:
            case 1101:
                break;
            case 21:
                if (pointCount > 0) {
                    if (cursorActive) {
                        if (selectedIndex > 0) {
                            selectedIndex--;
                        }
                    } else {
                        cursorActive = true;
                        selectedIndex = pointCount - 1;
                    }
                    // The cursor x is taken from the positions computed in updateBounds.
                    cursorX = xyPos.xs[selectedIndex];
                    updateDetailText();
                }
                break;
            case 22:
                if (pointCount > 0) {
                    if (cursorActive) {
                        if (selectedIndex < pointCount - 1) {
                            selectedIndex++;
                        }
                    } else {
                        cursorActive = true;
                        selectedIndex = 0;
                    }
                    cursorX = xyPos.xs[selectedIndex];
                    updateDetailText();
                }
                break;
            case 23:
                openPage(1004, false);
                break;
            default:
                break;
        }
    }

    /**
     * This starts a trend request (action 20109) unless it is suppressed for this page. The
     * progress indicator is hidden on history page 1603 and shown otherwise.
     */
    @Override
    public void onEnabled(boolean isLocal) {
        if (!AppState.getInstance().isRequestSuppressed(pageInfo.pageType, isLocal, AppState.getInstance().unwrapGroup(hostView))) {
            if (AppState.isProgressEnabled()) {
                // The progress indicator is handled only for chart pages, trend panels, or groups
                // the trend filter accepts.
                PhoneViewGroup group = (PhoneViewGroup) AppState.getInstance().unwrapGroup(hostView);
                if (group.currentView instanceof ChartPageA
                        || group.currentView instanceof ChartPageC
                        || group.currentView instanceof TrendPanel
                        || AppState.config.getTrendFilter() != null
                        && AppState.config.getTrendFilter().accepts(group)) {
                    if (pageInfo.pageType == 1603) {
                        AppState.hideProgress(hostView);
                    } else {
                        AppState.showProgress(hostView);
                    }
                }
            }
            // loading stays true until an action 32 answer or onHide clears it; canHandleKey skips
            // redraws in the meantime.
            loading = true;
            LinkRequest request = new LinkRequest(20109, 0, this);
            if (request != null) {
                // isLocal is passed on to the request, and onBlock later copies it to the detail
                // request.
                request.isLocal = isLocal;
                request.onSendDone();
            }
        }
    }

    /**
     * Text that is not a whole number is returned unchanged.
     */
    public String formatNumber(String text) {
        try {
            // Whole numbers go through formatVolume, while text such as "1.5" or "-" fails to
            // parse and is returned as given.
            text = AppUtil.formatVolume(Long.parseLong(text), 0, 0);
        } catch (Exception e) {
        }
        return text;
    }

    @Override
    public void onRequestError(LinkRequest request) {
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Pads are reset for each frame. Page 1255 draws the Level2 view and all others the trend
     * view. Errors are printed so one bad frame does not stop later draws.
     */
    @Override
    public void onDraw(Canvas gc) {

        // The painter is pointed at this frame's canvas before any drawing.
        painter.setCanvas(gc);
        // 设置主题
        applyTheme(true);
        xPad = 0;
        yPad = 0;

        Canvas cv = painter.getCanvas();
        cv.save();
        // The clip keeps drawing inside the view and is restored after the page is drawn.
        cv.clipRect(0, 0, getWidth(), getHeight());
        try {
            if (pageInfo.pageType == 1255) {
                drawContent(painter);
            } else {
                drawAll(painter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cv.restore();
    }

    /**
     * A quick tap opens the landscape trend page. The first tap only records its time, and a
     * second tap within 500 ms without movement opens the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long dragTimeSpan = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press clears the movement flag.
                touchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical dragging counts as movement; any other motion still allows a tap.
                if (isVerticalDragging()) {
                    touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!touchMoved) {
                    // a second tap within 500 ms opens the landscape trend page
                    dragTimeSpan = System.currentTimeMillis() - touchDownTime;
                    // Example: taps ending 300 ms apart open the landscape page, while taps 700 ms
                    // apart only restart the timing.
                    if (dragTimeSpan < 500) {
                        if (listener != null) {
                            AppUtil.setParam("PARAM_STOCKCODE", stockCode);
                            // The header quote is handed over for the landscape page.
                            AppState.getInstance().currentQuote = subMenu.quoteData;
                            int pageType = pageInfo.pageType;
                            switch (pageInfo.pageType) {
                                case 1003:
                                    // Page 1003 opens the landscape page as type 1587. Other types
                                    // are passed unchanged.
                                    pageType = 1587;
                                    break;
                                default:
                                    break;
                            }
                            // The page type, name, code and market are passed through parameters
                            // for the new activity.
                            AppUtil.setParam("PARAM_PUSH_PageType",
                                    String.valueOf(pageType));
                            AppUtil.setParam("PARAM_STOCKNAME", subMenu.quoteData.getStockName());
                            AppUtil.setParam("PARAM_STOCKCODE", this.stockCode);
                            AppUtil.setParam("PARAM_STOCKTYPE",
                                    String.valueOf(mode));

                            Intent intent = new Intent();
                            intent.setClassName(
                                    AppState.activity.getPackageName(),
                                    GjscHqTrendLandScapeActivity.class.getName());
                            AppState.activity.startActivity(intent);
                            PageView pageView = (PageView) ((PhoneViewGroup) AppState.getInstance()
                                    .unwrapGroup(this.hostView)).currentView;
                            // The current page is finished after the landscape activity starts.
                            pageView.finishPage();

                        }
                        break;
                    } else {
                        // A tap that comes too late after the previous one starts a new timing
                        // window.
                        touchDownTime = System.currentTimeMillis();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Hiding ends loading and relays out. It reloads only when pending data calls for it.
     */
    @Override
    public void onHide() {
        // Clearing loading lets key handling redraw again.
        loading = false;
        try {
            refreshLayout();
            if (AppState.getInstance().needsReload(pageInfo.pageType, pendingData)) {
                loadData();
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        // visible is cleared last, after any reload has been requested.
        visible = false;
    }

    /**
     * A resume always clears everything and reloads from point 0 with a forced reset.
     */
    @Override
    public void onResume() {
        reset();
        dataStart = 0;
        // needReset makes fillTrendParams start at 0, and only a trend answer that did not come
        // from the database clears it.
        needReset = true;
        onEnabled(true);
    }
}
