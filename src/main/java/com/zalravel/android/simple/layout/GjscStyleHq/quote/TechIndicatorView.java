package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.app.AppConfig;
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
 * on the global MenuClickListener.pageCode, so one class serves several pages with different
 * geometry.
 */
public class TechIndicatorView extends TechCanvasView {
    public int lineColor;

    protected TechIndicatorView() {
        super(null, null, 0, null, null, null, null);
    }

    @Override
    public void layoutRects() {
        int leftOffset;
        int pos1;
        int pos3;
        leftOffset = getLeftOffset();
        if (MenuClickListener.pageCode == 1255) {
            // single area shared by all bounds
            prepareLayout();
            pos1 = getPadding() * 2;
            int pos3_calc = (getAvailableHeight() + extraHeight) - pos1;
            pos3_calc -= pos1;
            int pos2_calc = getViewHeight() - 1;
            fullBounds = null;
            fullBounds = new Bounds(leftOffset, pos1, pos2_calc, pos3_calc + pos1);
            upperBounds = fullBounds;
            lowerBounds = fullBounds;
            return;
        }
        if (MenuClickListener.pageCode == 1606) {
            // single area, height rounded down to a multiple of 3
            prepareLayout();
            pos1 = getPadding() * 2;
            int pos2_5d = (getAvailableHeight() + extraHeight) - pos1 - 3;
            // Rounds down to a multiple of 3, for example 200 becomes 198, so the three label rows
            // (top, middle, bottom) fall on whole pixels.
            pos2_5d = (pos2_5d / 3) * 3;
            upperBounds = null;
            upperBounds = new Bounds(leftOffset, 3, getViewHeight() - 1, 3 + pos2_5d);
            lowerBounds = upperBounds;
            return;
        }
        if (MenuClickListener.pageCode == 1604 || MenuClickListener.pageCode == 1605 || MenuClickListener.pageCode == 1627) {
            // single area
            prepareLayout();
            int pad = getPadding() * 2;
            // Integer division by 3 followed by multiplying back by 3 gives a height that is a
            // multiple of 3. With an available height of 310, extraHeight 0 and pad 8, h is (310 -
            // 16 - 3) / 3 = 97, so the area is 291 high.
            int h = (getAvailableHeight() + extraHeight) - pad * 2 - 3;
            h /= 3;
            pos3 = pad + 3;
            int pos2_h = getViewHeight() - 1;
            upperBounds = null;
            upperBounds = new Bounds(leftOffset, pos3, pos2_h, h * 3 + pos3);
            lowerBounds = upperBounds;
            return;
        }
        if (AppState.config.splitLayout) {
            // upper area takes two thirds, lower area one third
            prepareLayout();
            pos1 = getPadding() * 2;
            boolean has2Areas = false;
            if (MenuClickListener.pageCode == 1003 || MenuClickListener.pageCode == 1603 || MenuClickListener.pageCode == 1605
                    || MenuClickListener.pageCode == 1627 || MenuClickListener.pageCode == 1587) {
                has2Areas = true;
            }
            int baseHeight;
            if (has2Areas) {
                // Two-area pages leave out one padding gap and 3 pixels before taking thirds. With
                // a height of 300 and pos1 of 8, baseHeight is (300 - 16 - 3) / 3 = 93, so the
                // upper area is 186 high and the lower area 93.
                baseHeight = ((getAvailableHeight() - pos1 * 2) - 3) / 3;
                pos3 = 3;
            } else {
                baseHeight = (getAvailableHeight() - pos1 * 3) / 3;
                pos3 = pos1;
            }
            int pos1_calc = getViewHeight() - 1;
            upperBounds = null;
            upperBounds = new Bounds(leftOffset, pos3, pos1_calc, pos3 + baseHeight * 2);
            // The lower area starts one padding gap below the upper one. Both branches below build
            // the same rectangle, so has2Areas only changes baseHeight and the top offset.
            int lowerTop = pos3 + (pos1 + baseHeight * 2);
            if (has2Areas) {
                lowerBounds = null;
                lowerBounds = new Bounds(leftOffset, lowerTop, pos1_calc, baseHeight + lowerTop);
            } else {
                lowerBounds = null;
                lowerBounds = new Bounds(leftOffset, lowerTop, pos1_calc, baseHeight + lowerTop);
            }
            // fullBounds is set to the lower area here, not to the whole chart, so code that reads
            // fullBounds gets the indicator area on this layout.
            fullBounds = lowerBounds;
            return;
        }
        prepareLayout();
        int pad = getPadding() * 2;
        // Page 1003 takes two paddings out of the height and every other page takes three, because
        // page 1003 also uses no top gap. The remaining height is split 2:1 between the upper and
        // lower areas.
        int topPadding = (getAvailableHeight() + extraHeight - pad * (MenuClickListener.pageCode == 1003 ? 2 : 3)) / 3;
        int gap = (MenuClickListener.pageCode == 1003) ? 0 : pad;
        int bottomY;
        // When the split is active, the right edge stops at two thirds of getViewHeight(), which
        // leaves room beside the chart.
        if (splitIndex > 0 && splitEnabled) {
            bottomY = getViewHeight() * 2 / 3 - 1;
        } else {
            bottomY = getViewHeight() - 1;
        }
        int indicatorH = topPadding * 2;
        upperBounds = null;
        upperBounds = new Bounds(leftOffset, gap, bottomY, gap + indicatorH);
        // The lower area begins one padding gap below the bottom of the upper area.
        gap = gap + (pad + indicatorH);
        lowerBounds = null;
        lowerBounds = new Bounds(leftOffset, gap, bottomY, topPadding + gap);
        fullBounds = lowerBounds;
    }

    @Override
    public synchronized void drawCanvas(CanvasPainter painter) {
        int topLimit;
        int bottomLimit;
        topLimit = 0;
        bottomLimit = 0;
        try {
            // This condition also guards a later branch, and since this one is tested first, that
            // later branch can never run.
            if (isFullRange && isRatioMode) {
                stockCode[5] = "100%";
                stockCode[6] = "50%";
                stockCode[7] = "0%";
                bottomLimit = 0;
                topLimit = 0;
            } else if (displayMode == 3) {
                long autoReload = this.autoReload;
                stockCode[5] = AppUtil.formatDecimal(autoReload, 0, 2);
                long autoReload2 = this.autoReload;
                // The middle label is half of autoReload, using long division, so 7 gives 3.
                autoReload2 /= 2;
                stockCode[6] = AppUtil.formatDecimal(autoReload2, 0, 2);
                stockCode[7] = "0";
                bottomLimit = 0;
                topLimit = 0;
            } else if (displayMode == 5 || displayMode == 6 || displayMode == 7
                    || displayMode == 8) {
                // percentTable is indexed by priceDigits, so priceDigits must be a valid index
                // into it. The labels scale by 100 before formatting.
                topLimit = (int) AppUtil.powersOfTen[priceDigits];
                bottomLimit = 0;
                stockCode[5] = AppUtil.formatDecimal(topLimit * 100, priceDigits, 2);
                stockCode[6] = AppUtil.formatDecimal((topLimit + bottomLimit) / 2 * 100, priceDigits, 2);
                stockCode[7] = AppUtil.formatDecimal(0, priceDigits, 2);
                bottomLimit = 0;
            } else if (isFullRange && isRatioMode) {
                long[] shareParams = getShareParam(calcData);
                topLimit = (int) shareParams[0];
                bottomLimit = (int) shareParams[1];
                stockCode[5] = topLimit + "%";
                int middle = (topLimit + bottomLimit) / 2;
                stockCode[6] = (topLimit + bottomLimit) / 2 + "%";
                stockCode[7] = bottomLimit + "%";
            } else {
                long[] shareParams = getShareParam(calcData);
                topLimit = (int) shareParams[0];
                bottomLimit = (int) shareParams[1];
                stockCode[5] = AppUtil.formatDecimal(topLimit, priceDigits, 2);
                int middle = (topLimit + bottomLimit) / 2;
                stockCode[6] = AppUtil.formatDecimal(middle, priceDigits, 2);
                stockCode[7] = AppUtil.formatDecimal(bottomLimit, priceDigits, 2);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }

        // When display is disabled for this stock type, the full two-area chart is drawn.
        // Otherwise control skips to the simple trend drawing at the end.
        if (!AppConfig.isDisplayEnabled(stockType)) {
            resetCanvas();
            drawGridLines(painter, false);
            prepareLayout();
            // The label switches on adjustMode: 0 selects the first string and any other value
            // selects the second.
            textCache[stockIndex] = AppConfig.adjustMode == 0 ? "\u4e0d\u590d\u6743" : "\u590d\u6743";
            drawTitleText(painter, upperBounds, textCache[stockIndex]);
            if (MenuClickListener.pageCode != 1604 && MenuClickListener.pageCode != 1606) {
                drawBottomFrame(painter, false);
            }

            // With no data, only the axis labels are drawn, so the frame still appears empty.
            if (dataCount <= 0) {
                prepareLayout();
                drawAxisLabels(painter, upperBounds, Paint.Align.RIGHT);
                drawAxisLabelsAt(painter, lowerBounds, lowerBounds.left);
            } else if (calcData != null) {
                // Spread between maxValue and minValue, used to scale the upper curve.
                long dataRange = maxValue - minValue;

                if (MenuClickListener.pageCode != 1607) {
                    if (AppConfig.chartMode == 1) {
                        drawCurveAlt(painter, upperBounds, calcData, drawData.x, dataRange, firstIndex, periodSpacings[periodIndex], colorUp, colorFlat);
                    } else {
                        drawCurve(painter, upperBounds, calcData, drawData.x, dataRange, firstIndex, periodSpacings[periodIndex], colorUp, colorFlat);
                    }
                    if (AppConfig.chartMode == 1) {
                        if (overlayData != null && overlayData.firstLine != null) {
                            drawHorizontalLine(painter, upperBounds, drawData.x, overlayData.firstLine, rgb(0, 255, 100));
                        }
                        if (overlayData != null && overlayData.secondLine != null) {
                            drawHorizontalLine(painter, upperBounds, drawData.x, overlayData.secondLine, rgb(255, 25, 0));
                        }
                    } else if (AppConfig.chartMode2 == 1) {
                        drawHorizontalLine(painter, upperBounds, drawData.x, drawData.y3, colorMa1);
                        drawHorizontalLine(painter, upperBounds, drawData.x, drawData.y2, colorMa2);
                        drawHorizontalLine(painter, upperBounds, drawData.x, drawData.y1, colorMa3);
                        drawHorizontalLine(painter, upperBounds, drawData.x, drawData.y4, colorFlat);
                    }
                } else {
                    drawHorizontalLine(painter, upperBounds, drawData.x, drawData.y1, colorMa3);
                }

                // Pages 1604 and 1606 draw no lower indicator, which matches their single-area
                // layout in layoutRects.
                if (MenuClickListener.pageCode != 1604 && MenuClickListener.pageCode != 1606) {
                    try {
                        if (isFullRange && isRatioMode) {
                            drawSeries(painter, lowerBounds, drawData.x, calcData.firstLine, 100, 0, defaultColor);
                        } else {
                            // The stroke width and anti-aliasing set here apply to every indicator
                            // mode below.
                            linePaint.swapStrokeWidth((float) AppConfig.getStrokeWidth());
                            linePaint.setAntiAlias(true);
                            switch (displayMode) {
                                default:
                                    // unknown mode: reset to the default indicator
                                    displayMode = 3;
                                    updateIndicatorDraw();
                                    break;
                                case 3:
                                    drawBarSeries(painter, lowerBounds, drawData.x, drawData.y5, calcData.baseValues, calcData.compareValues, firstIndex, periodSpacings[periodIndex], colorUp, colorFlat);
                                    drawHorizontalLine(painter, lowerBounds, drawData.x, drawData.y6, colorMa2);
                                    drawHorizontalLine(painter, lowerBounds, drawData.x, drawData.y7, colorMa1);
                                    break;
                                case 4:
                                    drawSeriesWithSpacing(painter, lowerBounds, drawData.x, calcData.firstLine, topLimit, bottomLimit, AppUtil.spacingTable, colorFlat);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.secondLine, topLimit, bottomLimit, colorMa1);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.thirdLine, topLimit, bottomLimit, colorMa2);
                                    break;
                                case 5:
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.firstLine, topLimit, bottomLimit, colorMa1);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.secondLine, topLimit, bottomLimit, colorMa2);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.thirdLine, topLimit, bottomLimit, colorMa3);
                                    break;
                                case 6:
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.firstLine, topLimit, bottomLimit, colorMa1);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.secondLine, topLimit, bottomLimit, colorMa2);
                                    break;
                                case 7:
                                case 8:
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.firstLine, topLimit, bottomLimit, colorMa1);
                                    break;
                                case 9:
                                    // Mode 9 widens the limits so that maxValue and minValue fit.
                                    // A bottomLimit of 0 is treated as unset and replaced by
                                    // minValue.
                                    if (topLimit < maxValue) {
                                        topLimit = (int) maxValue;
                                    }
                                    if (bottomLimit > minValue || bottomLimit == 0) {
                                        bottomLimit = (int) minValue;
                                    }
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.firstLine, topLimit, bottomLimit, colorMa1);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.secondLine, topLimit, bottomLimit, colorMa2);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.thirdLine, topLimit, bottomLimit, colorMa4);
                                    drawRangeBars(painter, lowerBounds, drawData.x, calcData, calcData.baseValues, calcData.compareValues, periodSpacings[periodIndex], firstIndex, topLimit, bottomLimit, colorUp, colorFlat);
                                    break;
                                case 10:
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.firstLine, topLimit, bottomLimit, colorMa1);
                                    break;
                                case 11:
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.firstLine, topLimit, bottomLimit, colorUp);
                                    drawSeries(painter, lowerBounds, drawData.x, calcData.secondLine, topLimit, bottomLimit, colorMa4);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                prepareLayout();
                drawAxisLabels(painter, upperBounds, Paint.Align.LEFT);
                if (MenuClickListener.pageCode != 1604 && MenuClickListener.pageCode != 1606) {
                    drawSideLabels(painter, lowerBounds, Paint.Align.LEFT);
                    drawAxisLabelsAt(painter, lowerBounds, lowerBounds.left);
                } else {
                    drawAxisLabelsAt(painter, upperBounds, upperBounds.left);
                }
                drawFrame(painter, upperBounds);
                if (MenuClickListener.pageCode == 1606) {
                    // The title is placed on one side or the other depending on whether the
                    // selected index is in the left half of the visible bars.
                    drawRangeTitle(painter, upperBounds, lowerBounds, titleView, currentIndex - firstIndex <= visibleCount / 2);
                } else {
                    if (stockIndex == 7) {
                        // Indexes 7 and 8 build their title text from a fixed prefix or suffix
                        // plus cached text at index 0 or index 9.
                        textCache[stockIndex] = AppConfig.prefixValue + textCache[0];
                    } else if (stockIndex == 8) {
                        textCache[stockIndex] = AppConfig.suffixValue + textCache[9];
                    }

                    // This branch runs only while isDisplayEnabled is false, so this check always
                    // takes the else path here.
                    if (AppConfig.isDisplayEnabled(stockType)) {
                        drawTitleValue(painter, upperBounds, titleView, "");
                    } else {
                        drawTitleValue(painter, upperBounds, titleView, textCache[stockIndex]);
                    }
                }
            }
            return;
        }

        // Simple trend view: one line, plus an optional second line in color -22016 when marking
        // is enabled.
        resetCanvas();
        drawBackground(painter);
        prepareLayout();
        drawAxisLabels(painter, upperBounds, Paint.Align.RIGHT);
        drawAxisLabelsAt(painter, lowerBounds, lowerBounds.left);
        if (dataCount > 0) {
            drawHorizontalLine(painter, upperBounds, drawData.x, drawData.y1, defaultColor);
            if (AppConfig.isMarkEnabled(stockType)) {
                drawHorizontalLine(painter, upperBounds, drawData.x, drawData.y2, -22016);
            }
            drawTitleValue(painter, upperBounds, titleView, "");
            if (crosshairOn) {
                drawRangeTitle(painter, upperBounds, lowerBounds, titleView, currentIndex - firstIndex <= visibleCount / 2);
            }
        }
    }

    @Override
    public void drawSideLabels(CanvasPainter painter, Bounds bounds, Paint.Align align) {
        int padding = getPadding();
        int topY = bounds.getHeight() / 2;
        boolean hasMiddle = padding * 2 * 2 < bounds.getHeight();

        for (int i = 5; i < 8; ++i) {
            int y;
            if (i == 5) {
                y = bounds.top + padding;
                painter.setColor(lineColor);
            } else if (i == 6) {
                y = bounds.top + topY - padding / 2 + padding;
                painter.setColor(lineColor);
                if (!hasMiddle) {
                    continue;
                }
            } else {
                // The padding is subtracted and then added back, so the bottom label's y is
                // bounds.top plus the full height.
                y = bounds.top + bounds.getHeight() - padding + padding;
                painter.setColor(lineColor);
            }

            if (stockCode[i] != null) {
                // A label wider than stockCode[0] is drawn from x = 1 with the given alignment.
                // Otherwise it is right-aligned to the left edge of the bounds.
                if (measureText(stockCode[i]) > measureText(stockCode[0])) {
                    String text = stockCode[i] + (AppState.config.productCode == 2900 ? " " : "");
                    painter.drawTextAligned(text, 1, y + offsetY, align);
                } else {
                    String text = stockCode[i] + (AppState.config.productCode == 2900 ? " " : "");
                    painter.drawTextAligned(text, bounds.left + offsetX, y + offsetY, Paint.Align.RIGHT);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                if (!handleKey(0)) {
                    int hitIndex;
                    if (!AppConfig.debugMode) {
                        hitIndex = 0;
                        // Touch areas are checked by index: 0 toggles adjustMode, 1 moves to the
                        // next indicator, 2 and 3 change the period, and 4 opens page 1603 for the
                        // selected date. The first hit returns right away.
                        while (hitIndex < touchAreas.length) {
                            if (touchAreas[hitIndex] != null
                                    && touchAreas[hitIndex].contains((int) event.getX(), (int) event.getY())) {
                                if (hitIndex == 0) {
                                    AppConfig.adjustMode = (AppConfig.adjustMode + 1) % 2;
                                    onResume();
                                } else if (hitIndex == 1) {
                                    // Modulo 10 keeps displayMode from 0 to 9. Modes below 3 reach
                                    // the default branch of the draw switch, which resets to 3.
                                    displayMode = (displayMode + 1) % 10;
                                    updateIndicatorDraw();
                                } else if (hitIndex == 2) {
                                    changePeriod(20);
                                } else if (hitIndex == 3) {
                                    changePeriod(19);
                                } else if (hitIndex == 4) {
                                    if (crosshairOn && klineData != null) {
                                        String datesStr = "";
                                        int i = 0;
                                        while (i < klineData.dates.length) {
                                            // Dates are joined with a trailing '|' after each
                                            // entry, so two dates give "d1|d2|".
                                            datesStr = datesStr + klineData.dates[i] + "|";
                                            ++i;
                                        }
                                        AppUtil.setParam("PARAM_HISTORYTREND_DATES", datesStr);
                                        AppUtil.setParam("PARAM_INFO_SELEETED", currentIndex + "");
                                        AppConfig.getPhoneGroup(hostView).setView((View) null).openPage(1603, true);
                                    }
                                }
                                requestRefresh();
                                return true;
                            }
                            ++hitIndex;
                        }

                        // area spanning from the bottom of the upper chart to the bottom of the lower chart
                        Bounds indicatorBounds = new Bounds(upperBounds.left, upperBounds.bottom, upperBounds.right, lowerBounds.bottom);
                        if (indicatorBounds.contains((int) event.getX(), (int) event.getY())) {
                            displayMode = (displayMode + 1) % 10;
                            updateIndicatorDraw();
                            // A tap in the indicator area changes the mode and leaves
                            // lastTouchTime unchanged, so the following ACTION_UP is not taken as
                            // a short tap from this touch.
                            break;
                        }
                        lastTouchTime = System.currentTimeMillis();
                    } else {
                        hitIndex = 0;
                        while (hitIndex < touchAreas.length) {
                            if (touchAreas[hitIndex] != null
                                    && touchAreas[hitIndex].contains((int) event.getX(), (int) event.getY())) {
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
                if (isVerticalDragging()) {
                    isDragging = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!handleKey(0)) {
                    // A tap shorter than 500 ms with no drag opens the landscape trend activity
                    // after saving the stock parameters.
                    if (!isDragging && System.currentTimeMillis() - lastTouchTime < 500L && stockList != null) {
                        // short tap opens the landscape trend page
                        AppUtil.setParam("PARAM_STOCKCODE", currentCode);
                        int pageCode2 = MenuClickListener.pageCode;
                        if (MenuClickListener.pageCode == 1004
                                || MenuClickListener.pageCode == 1236
                                || MenuClickListener.pageCode == 1237
                                || MenuClickListener.pageCode == 1239
                                || MenuClickListener.pageCode == 1240
                                || MenuClickListener.pageCode == 1241
                                || MenuClickListener.pageCode == 1242
                                || MenuClickListener.pageCode == 123800) {
                            // These pages pass their code multiplied by 100 as the push page type,
                            // so 1004 becomes 100400.
                            pageCode2 = MenuClickListener.pageCode * 100;
                        }

                        AppConfig.cachedStock = stockItem.stock;
                        AppUtil.setParam("PARAM_PUSH_PageType", pageCode2 + "");
                        AppUtil.setParam("PARAM_STOCKNAME", stockItem.stock.getStockName());
                        AppUtil.setParam("PARAM_STOCKCODE", currentCode);
                        AppUtil.setParam("PARAM_STOCKTYPE", stockType + "");
                        Intent intent = new Intent();
                        intent.setClassName(AppState.activity.getPackageName(), GjscHqTrendLandScapeActivity.class.getName());
                        AppState.activity.startActivity(intent);
                        ((PageView) ((PhoneViewGroup) AppConfig.getPhoneGroup(hostView)).session).refresh();
                        break;
                    } else if (isDragging) {
                        // A vertical drag only changes page when it is more than three times as
                        // long as the horizontal movement.
                        if (Math.abs(deltaY) > Math.abs(deltaX) * 3) {
                            goToAdjacentPage();
                        }
                    } else if (!isHorizontalDragging()) {
                        boolean shouldToggleCrosshair = true;
                        if (!AppConfig.debugMode) {
                            int hitIndex = 0;
                            while (hitIndex < touchAreas.length) {
                                if (touchAreas[hitIndex] != null
                                        && touchAreas[hitIndex].contains((int) event.getX(), (int) event.getY())) {
                                    shouldToggleCrosshair = false;
                                }
                                ++hitIndex;
                            }
                        } else if (MenuClickListener.pageCode == 1004 && !crosshairOn
                                && lowerBounds.contains((int) event.getX(), (int) event.getY())) {
                            ++displayMode;
                            // On page 1004 in debug mode, the mode cycles from 103 to 109 and then
                            // back to 103.
                            if (displayMode > 109) {
                                displayMode = 103;
                            }
                            updateIndicatorDraw();
                            break;
                        }

                        if (AppState.config.splitLayout && shouldToggleCrosshair
                                && klineData != null
                                && (int) event.getX() >= upperBounds.left
                                && (int) event.getX() <= upperBounds.right) {
                            crosshairOn = !crosshairOn;
                            // When the crosshair is turned off, the selection moves to the last
                            // date so the info panel shows the latest bar.
                            if (!crosshairOn && klineData.dates != null && klineData.dates.length > 0) {
                                currentIndex = klineData.dates.length - 1;
                                updateInfoPanel();
                            }
                            requestRefresh();
                        }
                    }
                }
                // Drag state is cleared on every ACTION_UP, even when no branch above ran.
                isDragging = false;
                deltaX = 0;
                break;
        }
        return true;
    }
}
