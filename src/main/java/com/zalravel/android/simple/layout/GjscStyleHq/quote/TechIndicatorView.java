/*
 * Lays out and draws a stock chart with an upper price area and a lower indicator area, and
 * handles taps and swipes on it. computeChartRects sets upperRect, lowerRect and sometimes
 * volumeRect from pageInfo.pageCode and the splitLayout setting. drawChart and onTouchEvent then
 * read those rectangles. drawChart fills the value labels in valueTexts slots 5 to 7 and the
 * limits for the current drawMode, draws price curves in the upper area and the chosen indicator
 * in the lower one, and drawVolumeChart places those three labels. onTouchEvent shares drawMode,
 * manualCursor, extraCount, touchDownTime and touchMoved with drawing, so a touch changes what the
 * next refresh shows.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.app.AppState;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

/**
 * Chart view with an upper price area and a lower indicator area. Both layout and drawing switch
 * on the global pageInfo.pageCode, so one class serves several pages with different
 * geometry.
 */
public class TechIndicatorView extends TechCanvasView {
    /**
     * Colour set before each of the three value labels drawn by drawVolumeChart; nothing in this
     * class assigns it.
     */
    public int lineColor;

    protected TechIndicatorView() {
        super(null, null, 0, null, null, null, null);
    }

    /**
     * Checks run in a fixed order and each matching branch returns at once: page 1255, page 1606,
     * pages 1604/1605/1627, then the splitLayout setting, and last the default split. Every branch
     * uses computeScreenWidth() * 2 as padding and getContentWidth() - 1 as the right edge, except
     * the default branch when a split is active.
     */
    @Override
    public void computeChartRects() {
        int leftOffset;
        int pos1;
        int pos3;
        // Shared left edge of every rectangle built below.
        leftOffset = getChartLeft();
        if (pageInfo.pageCode == 1255) {
            // single area shared by all bounds
            applyTextCanvas();
            pos1 = computeScreenWidth() * 2;
            // The area is the full height less padding at top and bottom. With getModelHeight()
            // 310, layoutHeight 0 and pos1 8, pos3_calc is 310 - 8 - 8 = 294, and the area runs
            // from y 8 to 302.
            int pos3_calc = (getModelHeight() + layoutHeight) - pos1;
            pos3_calc -= pos1;
            int pos2_calc = getContentWidth() - 1;
            volumeRect = null;
            volumeRect = new Bounds(leftOffset, pos1, pos2_calc, pos3_calc + pos1);
            // All three fields point to one Bounds object on this page, so the upper and lower
            // drawing both land in the same area.
            upperRect = volumeRect;
            lowerRect = volumeRect;
            return;
        }
        if (pageInfo.pageCode == 1606) {
            // single area, height rounded down to a multiple of 3
            applyTextCanvas();
            pos1 = computeScreenWidth() * 2;
            // Only one padding is taken off here and the top is fixed at 3. With 310 available and
            // pos1 8, this gives 299, rounded down to 297 on the next line, so the area runs from
            // y 3 to 300. volumeRect is not assigned in this branch and keeps its earlier value.
            int pos2_5d = (getModelHeight() + layoutHeight) - pos1 - 3;
            pos2_5d = (pos2_5d / 3) * 3;
            upperRect = null;
            upperRect = new Bounds(leftOffset, 3, getContentWidth() - 1, 3 + pos2_5d);
            lowerRect = upperRect;
            return;
        }
        if (pageInfo.pageCode == 1604 || pageInfo.pageCode == 1605 || pageInfo.pageCode == 1627) {
            // single area
            applyTextCanvas();
            int pad = computeScreenWidth() * 2;
            // Integer division by 3 followed by multiplying back by 3 gives a height that is a
            // multiple of 3. With an available height of 310, layoutHeight 0 and pad 8, h is (310 -
            // 16 - 3) / 3 = 97, so the area is 291 high.
            int h = (getModelHeight() + layoutHeight) - pad * 2 - 3;
            h /= 3;
            pos3 = pad + 3;
            int pos2_h = getContentWidth() - 1;
            upperRect = null;
            // With pad 8 the top is 11, and with h 97 the bottom is 11 + 291 = 302.
            upperRect = new Bounds(leftOffset, pos3, pos2_h, h * 3 + pos3);
            lowerRect = upperRect;
            return;
        }
        if (AppState.config.splitLayout) {
            // upper area takes two thirds, lower area one third
            applyTextCanvas();
            pos1 = computeScreenWidth() * 2;
            // Pages in this list get a top edge of 3 and only two paddings taken from the height;
            // other pages start at one padding and lose three.
            boolean has2Areas = false;
            if (pageInfo.pageCode == 1003 || pageInfo.pageCode == 1603 || pageInfo.pageCode == 1605
                    || pageInfo.pageCode == 1627 || pageInfo.pageCode == 1587) {
                has2Areas = true;
            }
            int baseHeight;
            if (has2Areas) {
                // Unlike the other branches, this split ignores layoutHeight. With
                // getModelHeight() 310 and pos1 8, baseHeight is (310 - 16 - 3) / 3 = 97, the
                // upper area spans y 3 to 197, and the lower area starts at 3 + 8 + 194 = 205 and
                // ends at 302.
                baseHeight = ((getModelHeight() - pos1 * 2) - 3) / 3;
                pos3 = 3;
            } else {
                // With the same 310 and 8, baseHeight is (310 - 24) / 3 = 95. The upper area spans
                // y 8 to 198, and the lower one spans 206 to 301.
                baseHeight = (getModelHeight() - pos1 * 3) / 3;
                pos3 = pos1;
            }
            int pos1_calc = getContentWidth() - 1;
            upperRect = null;
            upperRect = new Bounds(leftOffset, pos3, pos1_calc, pos3 + baseHeight * 2);
            // The lower area begins one padding below the upper area's bottom, because pos3 +
            // baseHeight * 2 is the upper bottom.
            int lowerTop = pos3 + (pos1 + baseHeight * 2);
            if (has2Areas) {
                lowerRect = null;
                lowerRect = new Bounds(leftOffset, lowerTop, pos1_calc, baseHeight + lowerTop);
            } else {
                lowerRect = null;
                lowerRect = new Bounds(leftOffset, lowerTop, pos1_calc, baseHeight + lowerTop);
            }
            // volumeRect is set to the lower area here, not to the whole chart, so code that reads
            // volumeRect gets the indicator area on this layout.
            volumeRect = lowerRect;
            return;
        }
        // Default layout: two thirds of the height for the upper area and one third for the lower,
        // with one padding between them.
        applyTextCanvas();
        int pad = computeScreenWidth() * 2;
        // topPadding is one height unit, not a margin. Page 1003 subtracts two paddings, and any
        // other page subtracts three. With 310 available and pad 8, page 1003 gets (310 - 16) / 3
        // = 98 and other pages get 95.
        int topPadding = (getModelHeight() + layoutHeight - pad * (pageInfo.pageCode == 1003 ? 2 : 3)) / 3;
        // Page 1003 starts the upper area at y 0, and other pages start one padding down.
        int gap = (pageInfo.pageCode == 1003) ? 0 : pad;
        int bottomY;
        // When the split is active, the right edge stops at two thirds of getContentWidth(), which
        // leaves room beside the chart.
        if (splitIndex > 0 && splitEnabled) {
            // With getContentWidth() 600 this gives a right edge of 399.
            bottomY = getContentWidth() * 2 / 3 - 1;
        } else {
            bottomY = getContentWidth() - 1;
        }
        int indicatorH = topPadding * 2;
        upperRect = null;
        upperRect = new Bounds(leftOffset, gap, bottomY, gap + indicatorH);
        // gap now holds the lower area's top. For a page other than 1003 with a unit of 95 and pad
        // 8, the upper area spans 8 to 198, and the lower area spans 206 to 301.
        gap = gap + (pad + indicatorH);
        lowerRect = null;
        lowerRect = new Bounds(leftOffset, gap, bottomY, topPadding + gap);
        // volumeRect again names the indicator area, as in the split branch.
        volumeRect = lowerRect;
    }

    /**
     * Synchronized on this view, so two draws never interleave their writes to valueTexts and
     * drawMode. The first part computes topLimit, bottomLimit and the labels in valueTexts slots 5
     * to 7. The second part draws one of two ways, chosen by AppState.isDisplayEnabled(stockType).
     */
    @Override
    public synchronized void drawChart(CanvasPainter painter) {
        int topLimit;
        int bottomLimit;
        topLimit = 0;
        bottomLimit = 0;
        // If anything here throws, the error is logged and drawing goes on with whatever limits
        // and labels were set before the failure.
        try {
            // This check comes first, so in account percent mode the fixed 100/50/0 labels win
            // over any drawMode.
            if (accountMode && accountPercent) {
                valueTexts[5] = "100%";
                valueTexts[6] = "50%";
                valueTexts[7] = "0%";
                bottomLimit = 0;
                topLimit = 0;
            } else if (drawMode == 3) {
                // Mode 3 labels come from maxVolume, not from the limits, which stay 0. With
                // maxVolume 12345 the labels are built from 12345, 6172 (integer halving) and 0.
                long autoReload = this.maxVolume;
                valueTexts[5] = AppUtil.formatDecimal(autoReload, 0, 2);
                long autoReload2 = this.maxVolume;
                autoReload2 /= 2;
                valueTexts[6] = AppUtil.formatDecimal(autoReload2, 0, 2);
                valueTexts[7] = "0";
                bottomLimit = 0;
                topLimit = 0;
            } else if (drawMode == 5 || drawMode == 6 || drawMode == 7
                    || drawMode == 8) {
                // Modes 5 to 8 use a fixed top of AppUtil.powersOfTen[priceDigits], cast to int,
                // and a bottom of 0. The labels are those limits times 100.
                topLimit = (int) AppUtil.powersOfTen[priceDigits];
                bottomLimit = 0;
                valueTexts[5] = AppUtil.formatDecimal(topLimit * 100, priceDigits, 2);
                // The halving happens before the multiply, so an odd topLimit loses its remainder
                // before it is scaled.
                valueTexts[6] = AppUtil.formatDecimal((topLimit + bottomLimit) / 2 * 100, priceDigits, 2);
                valueTexts[7] = AppUtil.formatDecimal(0, priceDigits, 2);
                bottomLimit = 0;
            } else if (accountMode && accountPercent) {
                long[] shareParams = rangeOf(calcData);
                topLimit = (int) shareParams[0];
                bottomLimit = (int) shareParams[1];
                valueTexts[5] = topLimit + "%";
                int middle = (topLimit + bottomLimit) / 2;
                valueTexts[6] = (topLimit + bottomLimit) / 2 + "%";
                valueTexts[7] = bottomLimit + "%";
            } else {
                // rangeOf returns the top at index 0 and the bottom at index 1, both narrowed to
                // int. With 1005 and 990, the middle label is built from the integer mean 997.
                long[] shareParams = rangeOf(calcData);
                topLimit = (int) shareParams[0];
                bottomLimit = (int) shareParams[1];
                valueTexts[5] = AppUtil.formatDecimal(topLimit, priceDigits, 2);
                int middle = (topLimit + bottomLimit) / 2;
                valueTexts[6] = AppUtil.formatDecimal(middle, priceDigits, 2);
                valueTexts[7] = AppUtil.formatDecimal(bottomLimit, priceDigits, 2);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }

        // When display is not enabled for stockType, the full chart is drawn and the method
        // returns at the end of this block. Otherwise the plain line path after this block runs.
        if (!AppState.getInstance().isDisplayEnabled(stockType)) {
            resetCanvas();
            drawPriceChart(painter, false);
            applyTextCanvas();
            // The label for slot stockIndex is one of two fixed texts, chosen by whether
            // adjustMode is 0.
            valueTexts[stockIndex] = AppState.getInstance().adjustMode == 0 ? "\u4e0d\u590d\u6743" : "\u590d\u6743";
            drawIndicatorName(painter, upperRect, valueTexts[stockIndex]);
            // Pages 1604 and 1606 have no separate lower area, so no volume grid is drawn on them.
            if (pageInfo.pageCode != 1604 && pageInfo.pageCode != 1606) {
                drawVolumeGrid(painter, false);
            }

            // With no digits, only labels are drawn and no curve or table.
            if (digits <= 0) {
                applyTextCanvas();
                drawValueLabels(painter, upperRect, Paint.Align.RIGHT);
                drawCellLabels(painter, lowerRect, lowerRect.left);
            } else if (calcData != null) {
                // Spread between maxPrice and minPrice, used to scale the upper curve.
                long dataRange = maxPrice - minPrice;

                // Page 1607 draws just the ys1 line in the upper area; other pages draw candles
                // plus overlay lines.
                if (pageInfo.pageCode != 1607) {
                    // chartMode 1 picks the detailed candles. The same value then adds the two
                    // overlay lines, each only when overlayData and that array are non-null.
                    if (AppState.getInstance().chartMode == 1) {
                        drawCandlesDetailed(painter, upperRect, calcData, drawData.xs, dataRange, firstIndex, periodSpacings[periodIndex], downColor, flatColor);
                    } else {
                        drawCandles(painter, upperRect, calcData, drawData.xs, dataRange, firstIndex, periodSpacings[periodIndex], downColor, flatColor);
                    }
                    if (AppState.getInstance().chartMode == 1) {
                        if (overlayData != null && overlayData.lowerYs != null) {
                            drawSegmentLine(painter, upperRect, drawData.xs, overlayData.lowerYs, rgb(0, 255, 100));
                        }
                        if (overlayData != null && overlayData.upperYs != null) {
                            drawSegmentLine(painter, upperRect, drawData.xs, overlayData.upperYs, rgb(255, 25, 0));
                        }
                    } else if (AppState.getInstance().chartMode2 == 1) {
                        // When chartMode is not 1 and chartMode2 is 1, four lines are drawn from
                        // ys3, ys2, ys1 and ys4 in that order.
                        drawSegmentLine(painter, upperRect, drawData.xs, drawData.ys3, ma1Color);
                        drawSegmentLine(painter, upperRect, drawData.xs, drawData.ys2, ma2Color);
                        drawSegmentLine(painter, upperRect, drawData.xs, drawData.ys1, ma3Color);
                        drawSegmentLine(painter, upperRect, drawData.xs, drawData.ys4, flatColor);
                    }
                } else {
                    drawSegmentLine(painter, upperRect, drawData.xs, drawData.ys1, ma3Color);
                }

                // Pages 1604 and 1606 draw no lower indicator, which matches their single-area
                // layout in computeChartRects.
                if (pageInfo.pageCode != 1604 && pageInfo.pageCode != 1606) {
                    // The catch below is empty, so any exception while drawing the indicator ends
                    // only that part. The labels, frames and table after it are still drawn.
                    try {
                        if (accountMode && accountPercent) {
                            // In account percent mode, line1 is scaled against a fixed range of
                            // 100 to 0, whatever drawMode is.
                            drawTrendLine(painter, lowerRect, drawData.xs, calcData.line1, 100, 0, defaultColor);
                        } else {
                            // The stroke width and anti-alias are set on the painter before any
                            // indicator curve, so every case below draws with them.
                            painter.swapStrokeWidth((float) AppState.getInstance().getStrokeWidth());
                            painter.setAntiAlias(true);
                            switch (drawMode) {
                                // Nothing is drawn in the lower area on this pass. The reset to
                                // mode 3 and updateIndicatorDraw take effect on a later draw.
                                default:
                                    // unknown mode: reset to the default indicator
                                    drawMode = 3;
                                    updateIndicatorDraw();
                                    break;
                                case 3:
                                    // Mode 3 draws bars from y5 with two lines from y6 and y7 and
                                    // does not use topLimit or bottomLimit.
                                    drawRangeBars(painter, lowerRect, drawData.xs, drawData.y5, calcData.baseValues, calcData.compareValues, firstIndex, periodSpacings[periodIndex], downColor, flatColor);
                                    drawSegmentLine(painter, lowerRect, drawData.xs, drawData.y6, ma2Color);
                                    drawSegmentLine(painter, lowerRect, drawData.xs, drawData.y7, ma1Color);
                                    break;
                                case 4:
                                    // Mode 4 draws line1 against a zero line in up and flat
                                    // colours, then line2 and line3, all scaled to the same
                                    // limits.
                                    drawZeroLine(painter, lowerRect, drawData.xs, calcData.line1, topLimit, bottomLimit, AppUtil.upColor, flatColor);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line2, topLimit, bottomLimit, ma1Color);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line3, topLimit, bottomLimit, ma2Color);
                                    break;
                                case 5:
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line1, topLimit, bottomLimit, ma1Color);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line2, topLimit, bottomLimit, ma2Color);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line3, topLimit, bottomLimit, ma3Color);
                                    break;
                                case 6:
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line1, topLimit, bottomLimit, ma1Color);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line2, topLimit, bottomLimit, ma2Color);
                                    break;
                                case 7:
                                case 8:
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line1, topLimit, bottomLimit, ma1Color);
                                    break;
                                case 9:
                                    // Mode 9 widens the limits so that maxPrice and minPrice fit.
                                    // A bottomLimit of 0 is treated as unset and replaced by
                                    // minPrice.
                                    if (topLimit < maxPrice) {
                                        topLimit = (int) maxPrice;
                                    }
                                    if (bottomLimit > minPrice || bottomLimit == 0) {
                                        bottomLimit = (int) minPrice;
                                    }
                                    // With topLimit 120, bottomLimit 0, maxPrice 150 and minPrice
                                    // 90, the limits become 150 and 90 before these lines are
                                    // drawn. line3 is drawn in backgroundColor.
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line1, topLimit, bottomLimit, ma1Color);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line2, topLimit, bottomLimit, ma2Color);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line3, topLimit, bottomLimit, backgroundColor);
                                    // The paired lines use the same widened limits as the three
                                    // trend lines above.
                                    drawPairLines(painter, lowerRect, drawData.xs, calcData, calcData.baseValues, calcData.compareValues, periodSpacings[periodIndex], firstIndex, topLimit, bottomLimit, downColor, flatColor);
                                    break;
                                case 10:
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line1, topLimit, bottomLimit, ma1Color);
                                    break;
                                case 11:
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line1, topLimit, bottomLimit, downColor);
                                    drawTrendLine(painter, lowerRect, drawData.xs, calcData.line2, topLimit, bottomLimit, backgroundColor);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                applyTextCanvas();
                // The upper labels go on the left. The lower labels are drawn by drawVolumeChart,
                // except on pages 1604 and 1606, where the cell labels go in the upper area.
                drawValueLabels(painter, upperRect, Paint.Align.LEFT);
                if (pageInfo.pageCode != 1604 && pageInfo.pageCode != 1606) {
                    drawVolumeChart(painter, lowerRect, Paint.Align.LEFT);
                    drawCellLabels(painter, lowerRect, lowerRect.left);
                } else {
                    drawCellLabels(painter, upperRect, upperRect.left);
                }
                drawFrames(painter);
                if (pageInfo.pageCode == 1606) {
                    // The last argument is true when the cursor index is in the first half of the
                    // visible window. With visibleCount 60, firstIndex 100 and extraCount 125, 25
                    // <= 30 gives true.
                    drawTable(painter, upperRect, lowerRect, tableData, extraCount - firstIndex <= visibleCount / 2);
                } else {
                    // Slots 7 and 8 are rebuilt here from AppState's prefix or suffix and slot 0
                    // or slot 9. Slot 7 was already drawn above as the bottom label.
                    if (stockIndex == 7) {
                        valueTexts[stockIndex] = AppState.getInstance().prefixValue + valueTexts[0];
                    } else if (stockIndex == 8) {
                        valueTexts[stockIndex] = AppState.getInstance().suffixValue + valueTexts[9];
                    }

                    if (AppState.getInstance().isDisplayEnabled(stockType)) {
                        drawRowTexts(painter, upperRect, tableData, "");
                    } else {
                        drawRowTexts(painter, upperRect, tableData, valueTexts[stockIndex]);
                    }
                }
            }
            return;
        }

        // Plain path: frames and labels first, then one line from ys1 when digits is positive.
        resetCanvas();
        drawFrames(painter);
        applyTextCanvas();
        drawValueLabels(painter, upperRect, Paint.Align.RIGHT);
        drawCellLabels(painter, lowerRect, lowerRect.left);
        if (digits > 0) {
            drawSegmentLine(painter, upperRect, drawData.xs, drawData.ys1, defaultColor);
            // The mark line uses the fixed colour value -22016 and is drawn only when marks are
            // enabled for stockType.
            if (AppState.getInstance().isMarkEnabled(stockType)) {
                drawSegmentLine(painter, upperRect, drawData.xs, drawData.ys2, -22016);
            }
            drawRowTexts(painter, upperRect, tableData, "");
            // The table is drawn only while the cursor is fixed by touch; its side is chosen as in
            // the full path.
            if (manualCursor) {
                drawTable(painter, upperRect, lowerRect, tableData, extraCount - firstIndex <= visibleCount / 2);
            }
        }
    }

    /**
     * Draws valueTexts slots 5, 6 and 7 at the top, middle and bottom of bounds. A null slot is
     * skipped.
     */
    @Override
    public void drawVolumeChart(CanvasPainter painter, Bounds bounds, Paint.Align align) {
        // One padding, half the chart's usual padding, sets how far the top and middle labels sit
        // below their lines.
        int padding = computeScreenWidth();
        int topY = bounds.getHeight() / 2;
        // The middle label is kept only when the area is more than four paddings high. With
        // padding 4, the height must be over 16.
        boolean hasMiddle = padding * 2 * 2 < bounds.getHeight();

        for (int i = 5; i < 8; ++i) {
            int y;
            if (i == 5) {
                y = bounds.top + padding;
                painter.setColor(lineColor);
            } else if (i == 6) {
                // This is the middle plus padding minus padding / 2. With top 206, height 95 and
                // padding 4, y is 206 + 47 + 2 = 255; with an odd padding of 5 it adds 3.
                y = bounds.top + topY - padding / 2 + padding;
                painter.setColor(lineColor);
                if (!hasMiddle) {
                    continue;
                }
            } else {
                // The paddings cancel, so the bottom label sits on the bottom edge. With top 206
                // and height 95, y is 301.
                y = bounds.top + bounds.getHeight() - padding + padding;
                painter.setColor(lineColor);
            }

            if (valueTexts[i] != null) {
                // A label wider than valueTexts[0] is drawn from x = 1 with the given alignment.
                // Otherwise it is right-aligned to the left edge of the bounds.
                if (measureText(valueTexts[i]) > measureText(valueTexts[0])) {
                    // One space is appended when AppState.config.padding is 2900.
                    String text = valueTexts[i] + (AppState.config.padding == 2900 ? " " : "");
                    painter.drawTextAligned(text, 1, y + offsetY, align);
                } else {
                    String text = valueTexts[i] + (AppState.config.padding == 2900 ? " " : "");
                    painter.drawTextAligned(text, bounds.left + offsetX, y + offsetY, Paint.Align.RIGHT);
                }
            }
        }
    }

    /**
     * Returns true for every event, so the view keeps receiving the rest of each gesture. When
     * handleKey(0) returns true, DOWN and UP do nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                if (!handleKey(0)) {
                    int hitIndex;
                    // Outside debug mode, the first sub-rectangle that contains the touch decides
                    // the action, then a refresh is requested and the method returns at once.
                    if (!AppState.getInstance().debugMode) {
                        hitIndex = 0;
                        while (hitIndex < subRects.length) {
                            if (subRects[hitIndex] != null
                                    && subRects[hitIndex].contains((int) event.getX(), (int) event.getY())) {
                                if (hitIndex == 0) {
                                    // adjustMode flips between 0 and 1, and onResume runs so the
                                    // data can be loaded again for it.
                                    AppState.getInstance().adjustMode = (AppState.getInstance().adjustMode + 1) % 2;
                                    onResume();
                                } else if (hitIndex == 1) {
                                    // Modulo 10 keeps drawMode from 0 to 9. Modes below 3 reach
                                    // the default branch of the draw switch, which resets to 3.
                                    drawMode = (drawMode + 1) % 10;
                                    updateIndicatorDraw();
                                } else if (hitIndex == 2) {
                                    // Sub-rectangles 2 and 3 call changePeriod with 20 and 19.
                                    changePeriod(20);
                                } else if (hitIndex == 3) {
                                    changePeriod(19);
                                } else if (hitIndex == 4) {
                                    if (manualCursor && klineData != null) {
                                        String datesStr = "";
                                        int i = 0;
                                        // The dates are joined with a trailing bar, so two dates x
                                        // and y give "x|y|". This block runs only while
                                        // manualCursor is set and klineData exists.
                                        while (i < klineData.dates.length) {
                                            datesStr = datesStr + klineData.dates[i] + "|";
                                            ++i;
                                        }
                                        AppUtil.setParam("PARAM_HISTORYTREND_DATES", datesStr);
                                        AppUtil.setParam("PARAM_INFO_SELEETED", extraCount + "");
                                        // Opens page 1603 in the host group's form view after the
                                        // dates and the selected index have been stored as
                                        // parameters.
                                        AppState.getInstance().unwrapGroup(hostView).getFormView((View) null).openPage(1603, true);
                                    }
                                }
                                requestRefresh();
                                return true;
                            }
                            ++hitIndex;
                        }

                        // area spanning from the bottom of the upper chart to the bottom of the lower chart
                        Bounds indicatorBounds = new Bounds(upperRect.left, upperRect.bottom, upperRect.right, lowerRect.bottom);
                        // This test is reached only when no sub-rectangle matched. The area
                        // includes the gap between the two charts.
                        if (indicatorBounds.contains((int) event.getX(), (int) event.getY())) {
                            drawMode = (drawMode + 1) % 10;
                            updateIndicatorDraw();
                            // A tap in the indicator area changes the mode and leaves
                            // touchDownTime unchanged, so the following ACTION_UP is not taken as
                            // a short tap from this touch.
                            break;
                        }
                        // The time is recorded only for touches outside every sub-rectangle and
                        // the indicator area, so only those can become short taps on ACTION_UP.
                        touchDownTime = System.currentTimeMillis();
                    } else {
                        // In debug mode only the period rectangles react. The break leaves only
                        // the loop, and touchDownTime is not updated.
                        hitIndex = 0;
                        while (hitIndex < subRects.length) {
                            if (subRects[hitIndex] != null
                                    && subRects[hitIndex].contains((int) event.getX(), (int) event.getY())) {
                                if (hitIndex == 2) {
                                    changePeriod(20);
                                } else if (hitIndex == 3) {
                                    changePeriod(19);
                                }
                                requestRefresh();
                                break;
                            }
                            ++hitIndex;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Only a vertical drag marks the gesture as moved; a horizontal drag does not.
                if (isVerticalDragging()) {
                    touchMoved = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!handleKey(0)) {
                    // A short tap needs no vertical drag, under 500 ms since the last recorded
                    // DOWN, and a non-null panel.
                    if (!touchMoved && System.currentTimeMillis() - touchDownTime < 500L && panel != null) {
                        // short tap opens the landscape trend page
                        AppUtil.setParam("PARAM_STOCKCODE", stockCode);
                        int pageCode2 = pageInfo.pageCode;
                        // For these pages the page type passed on is the page code times 100, so
                        // 1236 becomes 123600.
                        if (pageInfo.pageCode == 1004
                                || pageInfo.pageCode == 1236
                                || pageInfo.pageCode == 1237
                                || pageInfo.pageCode == 1239
                                || pageInfo.pageCode == 1240
                                || pageInfo.pageCode == 1241
                                || pageInfo.pageCode == 1242
                                || pageInfo.pageCode == 1238) {
                            pageCode2 = pageInfo.pageCode * 100;
                        }

                        // The quote is shared through appContext before the landscape activity is
                        // started.
                        appContext.currentQuote = panel.quoteData;
                        AppUtil.setParam("PARAM_PUSH_PageType", pageCode2 + "");
                        AppUtil.setParam("PARAM_STOCKNAME", panel.quoteData.getStockName());
                        AppUtil.setParam("PARAM_STOCKCODE", stockCode);
                        AppUtil.setParam("PARAM_STOCKTYPE", stockType + "");
                        Intent intent = new Intent();
                        // The activity is started by class name inside this app's package, and the
                        // current page view is then refreshed.
                        intent.setClassName(AppState.activity.getPackageName(), GjscHqTrendLandScapeActivity.class.getName());
                        AppState.activity.startActivity(intent);
                        ((PageView) ((PhoneViewGroup) AppState.getInstance().unwrapGroup(hostView)).currentView).refresh();
                        // This break leaves the switch before touchMoved and deltaX are reset.
                        // touchMoved is already false on this path.
                        break;
                    } else if (touchMoved) {
                        // A swipe counts as vertical when |deltaY| is more than three times
                        // |deltaX|. With deltaY 90 and deltaX 20, 90 > 60, so the adjacent page
                        // opens.
                        if (Math.abs(deltaY) > Math.abs(deltaX) * 3) {
                            goToAdjacentPage();
                        }
                    } else if (!isHorizontalDragging()) {
                        boolean shouldToggleCrosshair = true;
                        // Outside debug mode, a tap on any sub-rectangle does not toggle the
                        // crosshair.
                        if (!AppState.getInstance().debugMode) {
                            int hitIndex = 0;
                            while (hitIndex < subRects.length) {
                                if (subRects[hitIndex] != null
                                        && subRects[hitIndex].contains((int) event.getX(), (int) event.getY())) {
                                    shouldToggleCrosshair = false;
                                }
                                ++hitIndex;
                            }
                        } else if (pageInfo.pageCode == 1004 && !manualCursor
                                && lowerRect.contains((int) event.getX(), (int) event.getY())) {
                            // In debug mode on page 1004, a tap in the lower area steps drawMode
                            // up by one. Once it passes 109 it wraps to 103, and the break skips
                            // the crosshair toggle and the reset below.
                            ++drawMode;
                            if (drawMode > 109) {
                                drawMode = 103;
                            }
                            updateIndicatorDraw();
                            break;
                        }

                        // The crosshair toggles only with split layout, loaded data, and a tap
                        // within the upper area's horizontal span.
                        if (AppState.config.splitLayout && shouldToggleCrosshair
                                && klineData != null
                                && (int) event.getX() >= upperRect.left
                                && (int) event.getX() <= upperRect.right) {
                            manualCursor = !manualCursor;
                            // When the crosshair turns off, the cursor index returns to the last
                            // date, and the indicator is rebuilt for it.
                            if (!manualCursor && klineData.dates != null && klineData.dates.length > 0) {
                                extraCount = klineData.dates.length - 1;
                                updateIndicatorDraw();
                            }
                            requestRefresh();
                        }
                    }
                }
                // Clears the gesture state so the next DOWN starts fresh. The two breaks above
                // skip this.
                touchMoved = false;
                deltaX = 0;
                break;
        }
        return true;
    }
}
