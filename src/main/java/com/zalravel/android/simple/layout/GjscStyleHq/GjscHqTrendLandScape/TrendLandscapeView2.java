package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.AppState;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

import com.zalravel.android.simple.base.AppSettings;

public class TrendLandscapeView2 extends TechChartView {
    public TrendLandscapeView2(Activity activity, View view, int index, Bounds bounds, TrendLandscapeView trendView, TrendLandScapeHeader header, MatchKey matchKey) {
        super(activity, view, index, bounds, trendView, header, matchKey);
        barOffset = 0;
    }

    @Override
    public void layoutPanels() {
        int leftMargin = measureHeight();
        applyTextCanvas();
        int topMargin = getRowHeight() * 2;
        // Three equal slices after three top margins; main panel takes two, volume panel one.
        // Example: model height 600, row 20 gives topMargin 40 and panelHeight (600-120)/3 = 160.
        int panelHeight = (getModelHeight() - topMargin * 3) / 3;
        int rightMargin;
        if (splitCount > 0 && splitEnabled) {
            // With a split active the chart keeps only two thirds of the width; the minus one
            // keeps the right edge inside the content.
            rightMargin = (getContentWidth() * 2 / 3) - 1;
        } else {
            rightMargin = getContentWidth() - 1;
        }
        // Room for the right label column of width barOffset, which is 0 in this view, so the
        // chart reaches the right edge.
        rightMargin -= barOffset;

        mainBounds = null;
        mainBounds = new Bounds(leftMargin, topMargin, rightMargin, panelHeight * 2 + topMargin);

        labelBounds = new Bounds();
        labelBounds.left = AppState.getInstance().dpToPx(5) + rightMargin;
        labelBounds.top = topMargin;
        // Label strip starts 5 dp right of the chart and spans barOffset less that gap; with
        // barOffset 0 its width is negative.
        labelBounds.right = labelBounds.left + barOffset - AppState.getInstance().dpToPx(5);

        volumeBounds = null;
        // Volume panel sits one more topMargin below the main panel and gets an extra half row at
        // the bottom for the time tip.
        volumeBounds = new Bounds(leftMargin, (panelHeight * 2) + topMargin + topMargin, rightMargin, panelHeight + (panelHeight * 2) + topMargin + topMargin + getRowHeight() / 2);
        labelBounds.bottom = volumeBounds.bottom;
        // Secondary and volume bounds are the same object, so the cross line drawn for both lands
        // on the same panel.
        secondaryBounds = volumeBounds;
    }

    @Override
    public void notifySelection() {
        if (host != null) {
            host.showInfo(infoRows, titleView, showMarkers);
        }
    }

    @Override
    public void refreshSelection() {
        if (host != null) {
            host.setCrossVisible(showMarkers);
            notifySelection();
        }
    }

    @Override
    public void notifyRelease() {
        if (host != null) {
            host.hideInfo();
        }
    }

    @Override
    public synchronized void drawContent(CanvasPainter canvas) {
        int extentA = 0;
        int extentB = 0;
        int midExtent = 0;

        try {
            // Axis labels 5..7 are top, middle and bottom of the lower panel; each branch sets
            // extentA/extentB as that panel's max/min for the drawing below.
            if (isDual && dualFlag) {
                axisLabels[5] = "100%";
                axisLabels[6] = "50%";
                axisLabels[7] = "0%";
            } else if (priceMode == 3) {
                axisLabels[5] = AppUtil.formatVolume(totalValue, 0, 2);
                axisLabels[6] = AppUtil.formatVolume(totalValue / 2, 0, 2);
                // Volume mode leaves the extents at 0; its bars and lines scale against seriesKeys
                // instead.
                extentB = 0;
                axisLabels[7] = "0";
            } else if (priceMode != 5 && priceMode != 6 && priceMode != 7 && priceMode != 8) {
                long[] range;
                if (isDual && dualFlag) {
                    range = getRange(series);
                    extentA = (int) range[0];
                    extentB = (int) range[1];
                    midExtent = (extentA + extentB) / 2;

                    axisLabels[5] = new StringBuilder().append(extentA).append("%").toString();
                    axisLabels[6] = new StringBuilder().append((extentA + extentB) / 2).append("%").toString();
                    axisLabels[7] = new StringBuilder().append(extentB).append("%").toString();
                } else {
                    range = getRange(series);
                    extentA = (int) range[0];
                    extentB = (int) range[1];
                    midExtent = (extentA + extentB) / 2;

                    axisLabels[5] = AppUtil.formatDecimal(extentA, decimalPlaces, 2);
                    axisLabels[6] = AppUtil.formatDecimal((extentA + extentB) / 2, decimalPlaces, 2);
                    axisLabels[7] = AppUtil.formatDecimal(extentB, decimalPlaces, 2);
                }
            } else {
                // Modes 5 to 8 use a fixed 0..100% scale: one unit at the current decimal places
                // is the top, shown times 100.
                extentA = (int) AppUtil.powersOfTen[decimalPlaces];
                extentB = 0;
                axisLabels[5] = AppUtil.formatDecimal(extentA * 100, decimalPlaces, 2);
                midExtent = (extentA + extentB) / 2;
                axisLabels[6] = AppUtil.formatDecimal(midExtent * 100, decimalPlaces, 2);
                axisLabels[7] = AppUtil.formatDecimal(0, decimalPlaces, 2);
                extentB = 0;
            }
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        if (AppState.getInstance().isLineOnly(flagCode)) {
            resetCanvas();
            drawHeaderLabel(canvas);
            applyTextCanvas();
            drawYAxisLabels(canvas, mainBounds, Paint.Align.RIGHT);
            drawLabels(canvas, volumeBounds, volumeBounds.left);

            if (labelGap > 0) {
                drawLine(canvas, mainBounds, seriesKeys.xPositions, seriesKeys.firstLine, lineColor);

                if (AppState.getInstance().hasAverageLine(flagCode)) {
                    drawLine(canvas, mainBounds, seriesKeys.xPositions, seriesKeys.secondLine, -22016);
                }

                drawInfoRows(canvas, mainBounds, infoRows, "");

                if (showMarkers) {
                    // The table is placed by which half of the visible window is covered.
                    drawTable(canvas, mainBounds, volumeBounds, infoRows, (endIndex - startIndex) <= visibleCount / 2);
                }
            }
        } else {
            resetCanvas();
            drawVolumeGrid(canvas, false);
            applyTextCanvas();
            // Title shows the adjustment state and is stored so drawInfoRows can reuse it.
            titleTexts[titleIndex] = (AppState.getInstance().adjustMode == 0) ? "不复权" : "复权";
            drawTitle(canvas, mainBounds, titleTexts[titleIndex]);

            // Codes 1604 and 1606 have no lower panel, so its grid, labels and indicators are
            // skipped and labels go under the main panel.
            if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                drawGrid(canvas, false);
            }

            // No label gap means no data yet: only axes and labels are drawn.
            if (labelGap <= 0) {
                applyTextCanvas();
                drawYAxisLabels(canvas, mainBounds, Paint.Align.RIGHT);

                if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                    drawRightLabels(canvas, volumeBounds, Paint.Align.LEFT);
                }

                drawLabels(canvas, volumeBounds, volumeBounds.left);
            } else if (series != null) {
                // Price span of the main panel used to scale candles or fill.
                long range = maxLimit - minLimit;

                switch (pageInfo.code) {
                    case 1607:
                        drawLine(canvas, mainBounds, seriesKeys.xPositions, seriesKeys.firstLine, askColor);
                        break;
                    default:
                        if (AppState.getInstance().candleStyle == 1) {
                            drawSeriesFill(canvas, mainBounds, series, seriesKeys.xPositions, range, startIndex, barWidths[periodIndex], colorA, colorB);
                        } else {
                            drawCandles(canvas, mainBounds, series, seriesKeys.xPositions, range, startIndex, barWidths[periodIndex], colorA, colorB);
                        }

                        if (AppState.getInstance().candleStyle == 1) {
                            if (peakData != null && peakData.lowLevels != null) {
                                drawLine(canvas, mainBounds, seriesKeys.xPositions, peakData.lowLevels, rgb(0, 255, 100));
                            }

                            if (peakData != null && peakData.highLevels != null) {
                                drawLine(canvas, mainBounds, seriesKeys.xPositions, peakData.highLevels, rgb(255, 25, 0));
                            }
                        } else if (AppState.getInstance().showMaLines == 1) {
                            drawLine(canvas, mainBounds, seriesKeys.xPositions, seriesKeys.thirdLine, neutralColor);
                            drawLine(canvas, mainBounds, seriesKeys.xPositions, seriesKeys.secondLine, bidColor);
                            drawLine(canvas, mainBounds, seriesKeys.xPositions, seriesKeys.firstLine, askColor);
                            drawLine(canvas, mainBounds, seriesKeys.xPositions, seriesKeys.fourthLine, colorB);
                        }
                        break;
                }

                if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                    try {
                        if (isDual && dualFlag) {
                            drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, 100, 0, lineColor);
                        } else {
                            switch (priceMode) {
                                case 3:
                                    drawVolumeBars(canvas, volumeBounds, seriesKeys.xPositions, seriesKeys.volumeBars, series.highPrices, series.volumes, startIndex, barWidths[periodIndex], colorA, colorB);
                                    drawLine(canvas, volumeBounds, seriesKeys.xPositions, seriesKeys.volumeFirstLine, askColor);
                                    drawLine(canvas, volumeBounds, seriesKeys.xPositions, seriesKeys.volumeSecondLine, bidColor);
                                    drawLine(canvas, volumeBounds, seriesKeys.xPositions, seriesKeys.volumeThirdLine, neutralColor);
                                    break;
                                case 4:
                                    drawIndicatorColumns(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, extentA, extentB, AppUtil.upColor, colorB);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma20, extentA, extentB, neutralColor);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma30, extentA, extentB, bidColor);
                                    break;
                                case 5:
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma20, extentA, extentB, bidColor);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma30, extentA, extentB, askColor);
                                    break;
                                case 6:
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma20, extentA, extentB, bidColor);
                                    break;
                                case 7:
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    break;
                                case 8:
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    break;
                                case 9:
                                    // Mode 9 widens the scale to cover both the indicator extents
                                    // and the main price limits; an extentB of 0 counts as unset
                                    // and falls back to minLimit.
                                    int upperLimit = (extentA >= maxLimit) ? extentA : (int) maxLimit;
                                    int lowerLimit = (extentB > minLimit || extentB == 0) ? (int) minLimit : extentB;
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, upperLimit, lowerLimit, neutralColor);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma20, upperLimit, lowerLimit, bidColor);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma30, upperLimit, lowerLimit, dashStyle);
                                    drawIndicatorCandles(canvas, volumeBounds, seriesKeys.xPositions, series, series.highPrices, series.volumes, barWidths[periodIndex], startIndex, upperLimit, lowerLimit, colorA, colorB);
                                    break;
                                case 10:
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    break;
                                case 11:
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma10, extentA, extentB, colorA);
                                    drawIndicatorLine(canvas, volumeBounds, seriesKeys.xPositions, series.ma20, extentA, extentB, dashStyle);
                                    break;
                                default:
                                    // An unknown mode resets to volume and rebuilds indicator
                                    // data; the new mode shows from the next draw.
                                    priceMode = 3;
                                    updateIndicatorData();
                                    break;
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                applyTextCanvas();
                drawYAxisLabels(canvas, mainBounds, Paint.Align.RIGHT);

                if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                    drawRightLabels(canvas, volumeBounds, Paint.Align.LEFT);
                    drawLabels(canvas, volumeBounds, volumeBounds.left);
                } else {
                    drawLabels(canvas, mainBounds, mainBounds.left);
                }

                drawFrame(canvas, mainBounds);

                if (pageInfo.code == 1606) {
                    drawTable(canvas, mainBounds, volumeBounds, infoRows, (endIndex - startIndex) <= visibleCount / 2);
                } else {
                    String title = AppState.getInstance().isLineOnly(flagCode) ? "" : titleTexts[titleIndex];
                    drawInfoRows(canvas, mainBounds, infoRows, title);

                    if (showMarkers) {
                        drawTable(canvas, mainBounds, volumeBounds, infoRows, (endIndex - startIndex) <= visibleCount / 2);
                    }

                    drawBackground(canvas, labelBounds);
                }
            }
        }
    }

    @Override
    public void drawBackground(CanvasPainter canvas, Bounds bounds) {
    }

    @Override
    public void drawYAxisLabels(CanvasPainter canvas, Bounds bounds, Paint.Align align) {
        int rowHeight = getRowHeight();
        int yOffset = 0;
        // Panel split into quarters; labels 1 and 3 sit on the quarter lines.
        int labelHeight = bounds.height() / 4;
        int totalHeight = rowHeight * 2 * 4;

        // Quarter labels need two rows each across four slots; in shorter panels they are skipped
        // to avoid overlap.
        boolean shouldShowSecond = totalHeight < bounds.height();

        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                // The top label sits one row down so its baseline stays inside the panel; the
                // bottom one ends just above the bottom edge.
                yOffset = bounds.top + rowHeight - 1;
                canvas.setColor(AppUtil.upColor);
            } else if (i == 1) {
                yOffset = bounds.top + labelHeight - rowHeight / 2 + rowHeight;
                canvas.setColor(AppUtil.upColor);
                if (!shouldShowSecond) continue;
            } else if (i == 2) {
                yOffset = ((bounds.top + bounds.top + bounds.height()) / 2) - rowHeight / 2 + rowHeight - 2;
                canvas.setColor(AppState.getInstance().isLineOnly(flagCode) ? AppUtil.upColor : AppUtil.levelColor);
            } else if (i == 3) {
                yOffset = bounds.top + labelHeight * 3 - rowHeight / 2 + rowHeight;
                canvas.setColor(AppState.getInstance().isLineOnly(flagCode) ? AppUtil.upColor : AppUtil.downColor);
                if (!shouldShowSecond) continue;
            } else if (i == 4) {
                yOffset = bounds.top + bounds.height() - rowHeight + rowHeight - 1;
                canvas.setColor(AppState.getInstance().isLineOnly(flagCode) ? AppUtil.upColor : AppUtil.downColor);
            }

            if (axisLabels[i] != null) {
                canvas.drawTextAligned(
                    new StringBuilder()
                        .append(axisLabels[i])
                        .append(AppState.config.padding == 2900 ? " " : "")
                        .toString(),
                    bounds.left + offsetX,
                    offsetY + yOffset,
                    align
                );
            }
        }
    }

    @Override
    public void drawTable(CanvasPainter canvas, Bounds bounds, Bounds subBounds, String[][] infoRows, boolean inLeftHalf) {
        // Rows 0 and 1 of infoRows are names and values; the first extraHeight[0] entries fill the
        // table.
        if (infoRows == null || infoRows.length <= 0) return;

        float maxNameWidth = 0.0F;
        float maxValueWidth = 0.0F;
        // extraHeight[0] must be non-zero or this divides by zero.
        int rowSpacing = bounds.height() / extraHeight[0];
        for (int i = 0; i < extraHeight[0]; i++) {
            float nameWidth = measureText(infoRows[0][i]);
            if (maxNameWidth < nameWidth) {
                maxNameWidth = nameWidth;
            }
            float valueWidth = measureText(infoRows[1][i]);
            if (maxValueWidth < valueWidth) {
                maxValueWidth = valueWidth;
            }
        }
        int boxWidth = (int) (AppState.getInstance().dpToPx(5) * 2 + (maxValueWidth + maxNameWidth + 15.0F));
        int boxBottom = bounds.height() + 1;
        if (inLeftHalf) {
            int boxLeft = bounds.right - boxWidth - 1;
        }

        resetCanvas();
        canvas.setColor(lineColor);
        // A cross left of the chart's left edge draws no lines or tips, only the selection notice.
        if (crossX + offsetX >= bounds.left) {
            int rowHeight = getRowHeight();
            // vertical cross line through the charts
            canvas.setStrokeWidth(2.0F);
            canvas.drawLine(crossX + offsetX, bounds.top + offsetY, crossX + offsetX, bounds.bottom + offsetY);

            if (!AppState.getInstance().isLineOnly(flagCode)) {
                if (subBounds != null) {
                    canvas.drawLine(crossX + offsetX, subBounds.top + offsetY, crossX + offsetX, subBounds.bottom + offsetY);
                }
                if (AppState.config.crossAllPanels && secondaryBounds != null) {
                    canvas.drawLine(crossX + offsetX, secondaryBounds.top + offsetY, crossX + offsetX, secondaryBounds.bottom + offsetY);
                }
                canvas.setStrokeWidth(0.0F);

                // horizontal cross line with the price tip on the left axis
                if (crossY >= 0) {
                    int tipTop = crossY - rowHeight / 2 + 3;
                    // Tip is clamped so it stays within the main panel near its top and bottom
                    // edges.
                    if (crossY < mainBounds.top + rowHeight / 2) {
                        tipTop = mainBounds.top + 3;
                    } else if (crossY > mainBounds.bottom - rowHeight / 2 - 3) {
                        tipTop = mainBounds.bottom - rowHeight;
                    }
                    // Inverse of the y scale: the top maps to axisMax, the bottom to axisMin.
                    // Example: max 1200, min 1000, cross halfway gives 1100.
                    String priceText = AppUtil.formatDecimal((long) (axisMax
                            - (axisMax - axisMin) * ((float) (crossY - mainBounds.top) / mainBounds.height())), decimalPlaces, priceDecimals);
                    // Tip fills the left axis strip, from x 0 to the chart's left edge.
                    canvas.fillRect(0, tipTop - 3, mainBounds.left, tipTop + rowHeight, AppSettings.getThemeMode() == 0 ? AppUtil.tipBackgroundColor : -16725505);
                    canvas.setColor(lineColor);
                    canvas.drawRect(0, tipTop - 3, mainBounds.left, rowHeight + 3);
                    canvas.setStrokeWidth(2.0F);
                    canvas.drawLine(mainBounds.left, crossY, mainBounds.right, crossY);
                    canvas.setStrokeWidth(0.0F);
                    applyTextCanvas();
                    canvas.setColor(AppUtil.tipTextColor);
                    canvas.drawTextAligned(priceText, mainBounds.left - 1, tipTop + rowHeight - 3, Paint.Align.RIGHT);
                }
            }

            // time tip under the sub chart
            String timeText = infoRows[1][0];
            if (!AppUtil.isEmpty(timeText)) {
                int tipWidth = (int) measureText(timeText) + 6;
                int tipLeft = crossX + offsetX - tipWidth / 2;
                // Tip is kept inside the chart width near its left and right ends.
                if (crossX < mainBounds.left + tipWidth / 2) {
                    tipLeft = mainBounds.left + 3;
                } else if (crossX > mainBounds.right - tipWidth / 2 - 3) {
                    tipLeft = mainBounds.right - tipWidth;
                }
                // subBounds is dereferenced here without the null check used above.
                int tipTop = subBounds.bottom + 3;
                int tipBottom = subBounds.bottom + 6 + rowHeight;
                canvas.fillRect(tipLeft, tipTop, tipLeft + tipWidth, AppState.getInstance().extraPadding() + tipBottom, AppSettings.getThemeMode() == 0 ? AppUtil.tipBackgroundColor : -16725505);
                canvas.setColor(lineColor);
                canvas.drawRect(tipLeft, subBounds.bottom + 3, tipWidth, rowHeight + 6);
                applyTextCanvas();
                canvas.setColor(AppUtil.tipTextColor);
                canvas.drawTextAligned(timeText, tipLeft + 3, subBounds.bottom + rowHeight + 3, Paint.Align.LEFT);
            }
        }

        // Line-only charts skip the selection notice from the table.
        if (!AppState.getInstance().isLineOnly(flagCode)) {
            notifySelection();
        }
    }

    @Override
    public void drawTitle(CanvasPainter canvas, Bounds bounds, String title) {
        if (mainBounds == null) return;

        applyTextCanvas();
        int rowHeight = getRowHeight();

        // Title is centred vertically in the band above the main panel.
        int titleY = mainBounds.top - (mainBounds.top - rowHeight) / 2;
        int xOffset = 3;

        if (title.length() > 0 && (AppState.config.padding != 1602 && AppState.config.padding != 2103)) {
            try {
                if (!AppState.getInstance().hideIndicatorButton) {
                    if (indicatorHolder == null) {
                        indicatorHolder = new BitmapHolder(
                            AppState.activity,
                            AppUtil.getDrawableId(getContext(), "tzt_indicatebtn")
                        );

                        int bitmapHeight = indicatorHolder.getHeight();
                        int bitmapWidth = indicatorHolder.getWidth();

                        // Button is one and a half rows tall with its width scaled to keep the
                        // bitmap aspect ratio.
                        indicatorHeight = rowHeight * 3 / 2;
                        indicatorWidth = bitmapWidth * indicatorHeight / bitmapHeight;

                        indicatorHolder.scaleTo(indicatorWidth, indicatorHeight);
                    }

                    // Button is anchored to the right edge of the given bounds, 3 px in.
                    xOffset = bounds.right - indicatorHolder.getWidth() - 3;
                    indicatorBounds[0] = new Bounds(xOffset, 0, bounds.right, indicatorHolder.getHeight());
                    canvas.drawBitmap(indicatorHolder, xOffset, (rowHeight * 2 - indicatorHeight) / 2, 0);
                }

                canvas.setColor(AppSettings.getThemeMode() == 1 ? -1 : lineColor);

                // With the button hidden indicatorHolder may be null; the exception path then
                // draws the title right-aligned in the rise color.
                xOffset = bounds.right - indicatorHolder.getWidth() - 3;
                int textWidth = (int) measureText(title);

                // Titles at least as wide as the button are placed in the left two thirds of its
                // bounds; shorter ones are centred on it.
                if (textWidth >= indicatorWidth) {
                    canvas.drawTextAligned(
                        title,
                        (indicatorBounds[0].width() * 2 / 3 - textWidth) / 2 + offsetX + xOffset,
                        offsetY + titleY - 3,
                        Paint.Align.LEFT
                    );
                } else {
                    canvas.drawTextAligned(
                        title,
                        offsetX + xOffset + indicatorWidth / 2,
                        offsetY + titleY - 3,
                        Paint.Align.CENTER
                    );
                }
            } catch (Exception e) {
                canvas.setColor(AppUtil.upColor);
                canvas.drawTextAligned(title, offsetX + xOffset, titleY + offsetY, Paint.Align.RIGHT);
                xOffset += (int) (measureText(title) + 3.0F);
            }
        }

        if (!AppState.getInstance().isLineOnly(FormBase.stockType)) {
            title = AppState.getInstance().indicatorNames[priceMode][1];
            xOffset = volumeBounds.left + 3;
            // Centred in the gap between the main and volume panels.
            titleY = volumeBounds.top - (volumeBounds.top - mainBounds.bottom - rowHeight) / 2;

            try {
                if (!AppState.getInstance().hideIndicatorButton) {
                    // Reuses the holder from the main title, else loads it at the size already
                    // computed.
                    if (indicatorHolder == null) {
                        indicatorHolder = new BitmapHolder(
                            AppState.activity,
                            AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"),
                            indicatorWidth,
                            indicatorHeight
                        );
                    }

                    indicatorBounds[1] = new Bounds(xOffset, mainBounds.bottom, xOffset + indicatorHolder.getWidth(), volumeBounds.top);
                    canvas.drawBitmap(indicatorHolder, xOffset, mainBounds.bottom + (rowHeight * 2 - indicatorHeight) / 2, 0);
                }

                canvas.setColor(AppSettings.getThemeMode() == 1 ? -1 : lineColor);

                if (isDual && dualFlag) {
                    // In dual mode the generic indicator label replaces the mode's name.
                    title = "指标";
                }

                int textWidth = (int) measureText(title);
                if (textWidth >= indicatorWidth) {
                    canvas.drawTextAligned(
                        title,
                        xOffset + offsetX + (indicatorBounds[1].width() * 2 / 3 - textWidth) / 2,
                        offsetY + titleY - 3 - 2,
                        Paint.Align.LEFT
                    );
                } else {
                    canvas.drawTextAligned(
                        title,
                        offsetX + xOffset + indicatorWidth / 2,
                        offsetY + titleY - 3,
                        Paint.Align.CENTER
                    );
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void drawInfoRows(CanvasPainter canvas, Bounds bounds, String[][] infoRows, String title) {
        if (infoRows == null || infoRows.length <= 0) return;

        int rowHeight = getRowHeight();
        int xOffset = mainBounds.left;
        // Same baseline as the main title band.
        int yOffset = mainBounds.top - (mainBounds.top - rowHeight) / 2;
        int[] rowConfig = extraHeight;

        // extraHeight holds three counts: table rows, main-panel rows, then lower-panel rows, laid
        // out in that order in infoRows.
        for (int i = rowConfig[0]; i < rowConfig[0] + rowConfig[1]; i++) {
            // Null names are skipped; empty names are kept only for line-only charts.
            if (infoRows[0][i] == null || (!AppState.getInstance().isLineOnly(flagCode) && infoRows[0][i].equals(""))) continue;

            String text = infoRows[0][i];
            if (infoRows[1][i] != null && !infoRows[1][i].equals("")) {
                text = text + ":" + infoRows[1][i];
            }

            canvas.setColor(titleView[i]);
            canvas.drawTextAligned(text, offsetX + xOffset, offsetY + yOffset, Paint.Align.LEFT);
            // Entries run left to right with a 3 px gap.
            xOffset += (int) (measureText(text) + 3.0F);
        }

        if (AppState.getInstance().isLineOnly(flagCode)) return;

        // Lower-panel entries start past the indicator button.
        xOffset = mainBounds.left + indicatorWidth + 3;
        yOffset = volumeBounds.top - (volumeBounds.top - mainBounds.bottom - rowHeight) / 2;

        for (int i = rowConfig[0] + rowConfig[1]; i < rowConfig[0] + rowConfig[1] + rowConfig[2]; i++) {
            // Names here must be non-null, unlike the main-panel loop.
            if (infoRows[0][i].equals("")) continue;

            String text = infoRows[0][i];
            // The first lower entry is reset to after the button, or one row in when the button is
            // hidden.
            if (title.length() > 0 && i == rowConfig[0] + rowConfig[1]) {
                try {
                    if (!AppState.getInstance().hideIndicatorButton) {
                        xOffset = mainBounds.left + indicatorWidth + 3;
                    } else {
                        xOffset = mainBounds.left + getRowHeight();
                    }
                } catch (Exception e) {
                }
            }

            if (infoRows[1][i] != null && !infoRows[1][i].equals("")) {
                text = text + ":" + infoRows[1][i];
            }

            canvas.setColor(titleView[i]);
            canvas.drawTextAligned(text, offsetX + xOffset, offsetY + yOffset, Paint.Align.LEFT);
            xOffset += (int) (measureText(text) + 3.0F);
        }
    }
}
