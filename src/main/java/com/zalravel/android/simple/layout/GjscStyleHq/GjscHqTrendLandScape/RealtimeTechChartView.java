/*
 * Draws a landscape price chart with a lower indicator panel in real-time mode, and keeps the host
 * TrendLandscapeView in step with the cursor. layoutPanels must run first, because it builds
 * mainRect, volumeRect, priceRect and activeRect, which every drawing method reads. drawContent
 * sets the lower panel's labels and extents from priceMode. It then draws either a line chart for
 * simple markets or candles with indicator series, followed by axis labels, titles, info rows and
 * the cursor table. drawTable draws the cross lines and tips, then reports the selection to the
 * host, while refreshSelection and notifyRelease switch the host's overlay and trend view.
 */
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

/**
 * The landscape TechChartView of real-time mode (TrendLandscapeView.isRealtimeEnabled): it shows the
 * cursor's bar in the host's real-time overlays and reaches the right edge, without a label column.
 */
public class RealtimeTechChartView extends TechChartView {
    public RealtimeTechChartView(Activity activity, View view, int index, Bounds bounds, TrendLandscapeView trendView, TrendLandScapeHeader header, MatchKey matchKey) {
        super(activity, view, index, bounds, trendView, header, matchKey);
        // labelWidth is zeroed after the super constructor, so any value left there is replaced
        // and layoutPanels reserves no right label column.
        labelWidth = 0;
    }

    @Override
    public void layoutPanels() {
        // leftMargin is the measured width of the left axis labels, so both panels start just
        // right of the strip where drawTable paints the price tip, from x 0 to mainRect.left.
        int leftMargin = measureLabelWidth();
        applyTextCanvas();
        // computeScreenWidth serves as the text row height throughout this class; each top margin
        // is two rows, which is also the band where the titles and the indicator button are drawn.
        int topMargin = computeScreenWidth() * 2;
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
        // Room for the right label column of width labelWidth, which is 0 in this view, so the
        // chart reaches the right edge.
        rightMargin -= labelWidth;

        mainRect = null;
        // The main panel spans two panel heights below the first top margin; with the example
        // above it runs from y 40 to 360.
        mainRect = new Bounds(leftMargin, topMargin, rightMargin, panelHeight * 2 + topMargin);

        // priceRect is rebuilt on every layout; its bottom is set only after volumeRect exists.
        priceRect = new Bounds();
        priceRect.left = AppState.getInstance().dpToPx(5) + rightMargin;
        priceRect.top = topMargin;
        // Label strip starts 5 dp right of the chart and spans labelWidth less that gap; with
        // labelWidth 0 its width is negative.
        priceRect.right = priceRect.left + labelWidth - AppState.getInstance().dpToPx(5);

        volumeRect = null;
        // Volume panel sits one more topMargin below the main panel and gets an extra half row at
        // the bottom for the time tip.
        volumeRect = new Bounds(leftMargin, (panelHeight * 2) + topMargin + topMargin, rightMargin, panelHeight + (panelHeight * 2) + topMargin + topMargin + computeScreenWidth() / 2);
        // With the example above, volumeRect spans y 400 to 570 (160 high plus a 10 px half row),
        // and the price strip likewise ends at 570.
        priceRect.bottom = volumeRect.bottom;
        // Secondary and volume bounds are the same object, so the cross line drawn for both lands
        // on the same panel.
        activeRect = volumeRect;
    }

    @Override
    public void notifySelection() {
        // Sends the cursor's quote rows, their colours and the marker flag to the host. drawTable
        // calls this after each cursor draw for non-simple markets, so the host overlay follows
        // the cursor. Without a host nothing happens.
        if (host != null) {
            host.updateRealtime(quoteData, rowColors, showMarkers);
        }
    }

    @Override
    public void refreshSelection() {
        // Shows or hides the host's real-time overlay to match showMarkers, then pushes the
        // current data so that a newly shown overlay is filled at once.
        if (host != null) {
            host.setRealtimeVisible(showMarkers);
            notifySelection();
        }
    }

    @Override
    public void notifyRelease() {
        // On release the host switches back to its trend view.
        if (host != null) {
            host.showTrendView();
        }
    }

    /**
     * Synchronized on this view, so a draw cannot interleave with other synchronized members of
     * the same instance.
     */
    @Override
    public synchronized void drawContent(CanvasPainter canvas) {
        // extentA and extentB are the lower panel's top and bottom values, and midExtent is their
        // midpoint. They stay 0 when a branch does not set them.
        int extentA = 0;
        int extentB = 0;
        int midExtent = 0;

        try {
            // Axis labels 5..7 are top, middle and bottom of the lower panel; each branch sets
            // extentA/extentB as that panel's max/min for the drawing below.
            if (isDual && dualFlag) {
                priceLabels[5] = "100%";
                priceLabels[6] = "50%";
                priceLabels[7] = "0%";
            } else if (priceMode == 3) {
                priceLabels[5] = AppUtil.formatVolume(totalValue, 0, 2);
                priceLabels[6] = AppUtil.formatVolume(totalValue / 2, 0, 2);
                // Volume mode leaves the extents at 0; its bars and lines scale against seriesKeys
                // instead.
                extentB = 0;
                priceLabels[7] = "0";
            } else if (priceMode != 5 && priceMode != 6 && priceMode != 7 && priceMode != 8) {
                long[] range;
                if (isDual && dualFlag) {
                    range = getRange(series);
                    extentA = (int) range[0];
                    extentB = (int) range[1];
                    midExtent = (extentA + extentB) / 2;

                    priceLabels[5] = new StringBuilder().append(extentA).append("%").toString();
                    priceLabels[6] = new StringBuilder().append((extentA + extentB) / 2).append("%").toString();
                    priceLabels[7] = new StringBuilder().append(extentB).append("%").toString();
                } else {
                    range = getRange(series);
                    // midExtent uses integer division: extents 1250 and 1000 give 1125, and 1251
                    // and 1000 give 1125 too.
                    extentA = (int) range[0];
                    extentB = (int) range[1];
                    midExtent = (extentA + extentB) / 2;

                    priceLabels[5] = AppUtil.formatDecimal(extentA, decimalPlaces, 2);
                    priceLabels[6] = AppUtil.formatDecimal((extentA + extentB) / 2, decimalPlaces, 2);
                    priceLabels[7] = AppUtil.formatDecimal(extentB, decimalPlaces, 2);
                }
            } else {
                // Modes 5 to 8 use a fixed 0..100% scale: one unit at the current decimal places
                // is the top, shown times 100.
                extentA = (int) AppUtil.powersOfTen[decimalPlaces];
                extentB = 0;
                // Example: if powersOfTen[2] is 100, then with two decimal places extentA is 100
                // and midExtent 50, and the labels are formatted from 10000, 5000 and 0.
                priceLabels[5] = AppUtil.formatDecimal(extentA * 100, decimalPlaces, 2);
                midExtent = (extentA + extentB) / 2;
                priceLabels[6] = AppUtil.formatDecimal(midExtent * 100, decimalPlaces, 2);
                priceLabels[7] = AppUtil.formatDecimal(0, decimalPlaces, 2);
                extentB = 0;
            }
        } catch (Exception ex) {
            // Any exception while labelling is only logged, and drawing goes on with the extents
            // set so far, which are 0 where none were set.
            Logger.log("error", Logger.getStackTrace(ex));
        }

        // Simple markets get a line chart only: a header, the left axis labels and the legend,
        // then the price line, an optional average line and the info rows once data exists.
        if (AppState.getInstance().isSimpleMarket(marketType)) {
            resetCanvas();
            drawHeaderLabel(canvas);
            applyTextCanvas();
            drawYAxisLabels(canvas, mainRect, Paint.Align.RIGHT);
            drawLegend(canvas, volumeRect, volumeRect.left);

            // A labelGap above 0 marks loaded data, as in the other branch; without it only the
            // axes and the legend appear.
            if (labelGap > 0) {
                drawLine(canvas, mainRect, seriesKeys.xPositions, seriesKeys.firstLine, lineColor);

                if (AppState.getInstance().hasAverageLine(marketType)) {
                    // The average line uses a fixed colour literal rather than one of the theme
                    // colour fields.
                    drawLine(canvas, mainRect, seriesKeys.xPositions, seriesKeys.secondLine, -22016);
                }

                drawInfoRows(canvas, mainRect, quoteData, "");

                if (showMarkers) {
                    // The table is placed by which half of the visible window is covered.
                    drawTable(canvas, mainRect, volumeRect, quoteData, (endIndex - startIndex) <= visibleCount / 2);
                }
            }
        } else {
            resetCanvas();
            // Full chart: the grid and title come first, then either the axes alone or the series
            // with the lower panel. Later calls paint over earlier ones, so this order keeps the
            // labels on top.
            drawVolumeGrid(canvas, false);
            applyTextCanvas();
            // Title shows the adjustment state and is stored so drawInfoRows can reuse it.
            titleTexts[titleIndex] = (AppState.getInstance().adjustMode == 0) ? "不复权" : "复权";
            drawTitle(canvas, mainRect, titleTexts[titleIndex]);

            // Codes 1604 and 1606 have no lower panel, so its grid, labels and indicators are
            // skipped and labels go under the main panel.
            if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                drawGrid(canvas, false);
            }

            // No label gap means no data yet: only axes and labels are drawn.
            if (labelGap <= 0) {
                applyTextCanvas();
                drawYAxisLabels(canvas, mainRect, Paint.Align.RIGHT);

                if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                    drawRightLabels(canvas, volumeRect, Paint.Align.LEFT);
                }

                drawLegend(canvas, volumeRect, volumeRect.left);
            } else if (series != null) {
                // Price span of the main panel used to scale candles or fill.
                long range = maxLimit - minLimit;

                // Code 1607 draws only the first line series in askColor; every other code draws
                // candles or a filled series, depending on candleStyle.
                switch (pageInfo.code) {
                    case 1607:
                        drawLine(canvas, mainRect, seriesKeys.xPositions, seriesKeys.firstLine, askColor);
                        break;
                    default:
                        if (AppState.getInstance().candleStyle == 1) {
                            drawSeriesFill(canvas, mainRect, series, seriesKeys.xPositions, range, startIndex, barWidths[periodIndex], colorA, colorB);
                        } else {
                            drawCandles(canvas, mainRect, series, seriesKeys.xPositions, range, startIndex, barWidths[periodIndex], colorA, colorB);
                        }

                        // In fill style, peakData's low and high levels are drawn when present.
                        // Otherwise showMaLines 1 adds four average lines, drawn third, second,
                        // first and fourth, so the first two land on top.
                        if (AppState.getInstance().candleStyle == 1) {
                            if (peakData != null && peakData.lowLevels != null) {
                                drawLine(canvas, mainRect, seriesKeys.xPositions, peakData.lowLevels, rgb(0, 255, 100));
                            }

                            if (peakData != null && peakData.highLevels != null) {
                                drawLine(canvas, mainRect, seriesKeys.xPositions, peakData.highLevels, rgb(255, 25, 0));
                            }
                        } else if (AppState.getInstance().showMaLines == 1) {
                            drawLine(canvas, mainRect, seriesKeys.xPositions, seriesKeys.thirdLine, neutralColor);
                            drawLine(canvas, mainRect, seriesKeys.xPositions, seriesKeys.secondLine, bidColor);
                            drawLine(canvas, mainRect, seriesKeys.xPositions, seriesKeys.firstLine, askColor);
                            drawLine(canvas, mainRect, seriesKeys.xPositions, seriesKeys.fourthLine, colorB);
                        }
                        break;
                }

                // The lower panel is skipped for codes 1604 and 1606. Any exception inside it is
                // swallowed, so the axis labels, legend and frame below still draw.
                if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                    try {
                        // In dual mode the first indicator series is drawn on a fixed 100 to 0
                        // scale, which matches the 100%, 50% and 0% labels set earlier.
                        if (isDual && dualFlag) {
                            drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, 100, 0, lineColor);
                        } else {
                            switch (priceMode) {
                                case 3:
                                    // Volume mode draws bars from highPrices and volumes, then
                                    // three volume average lines from seriesKeys.
                                    drawVolumeBars(canvas, volumeRect, seriesKeys.xPositions, seriesKeys.volumeBars, series.highPrices, series.volumes, startIndex, barWidths[periodIndex], colorA, colorB);
                                    drawLine(canvas, volumeRect, seriesKeys.xPositions, seriesKeys.volumeFirstLine, askColor);
                                    drawLine(canvas, volumeRect, seriesKeys.xPositions, seriesKeys.volumeSecondLine, bidColor);
                                    drawLine(canvas, volumeRect, seriesKeys.xPositions, seriesKeys.volumeThirdLine, neutralColor);
                                    break;
                                case 4:
                                    // Modes 4 to 8, 10 and 11 draw against extentA and extentB
                                    // from the label step, so the lines share the scale that
                                    // produced labels 5 to 7.
                                    drawIndicatorColumns(canvas, volumeRect, seriesKeys.xPositions, series.ma10, extentA, extentB, AppUtil.upColor, colorB);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma20, extentA, extentB, neutralColor);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma30, extentA, extentB, bidColor);
                                    break;
                                case 5:
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma20, extentA, extentB, bidColor);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma30, extentA, extentB, askColor);
                                    break;
                                case 6:
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma20, extentA, extentB, bidColor);
                                    break;
                                case 7:
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    break;
                                case 8:
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    break;
                                case 9:
                                    // Mode 9 widens the scale to cover both the indicator extents
                                    // and the main price limits; an extentB of 0 counts as unset
                                    // and falls back to minLimit.
                                    int upperLimit = (extentA >= maxLimit) ? extentA : (int) maxLimit;
                                    // Example: extentA 900, extentB 0 and limits 1000 and 800 give
                                    // a scale of 1000 to 800. An extentB of 750 would lower the
                                    // bottom to 750.
                                    int lowerLimit = (extentB > minLimit || extentB == 0) ? (int) minLimit : extentB;
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, upperLimit, lowerLimit, neutralColor);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma20, upperLimit, lowerLimit, bidColor);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma30, upperLimit, lowerLimit, dashStyle);
                                    // The indicator candles are drawn last, so they sit over the
                                    // three lines on the same scale.
                                    drawIndicatorCandles(canvas, volumeRect, seriesKeys.xPositions, series, series.highPrices, series.volumes, barWidths[periodIndex], startIndex, upperLimit, lowerLimit, colorA, colorB);
                                    break;
                                case 10:
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, extentA, extentB, neutralColor);
                                    break;
                                case 11:
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma10, extentA, extentB, colorA);
                                    drawIndicatorLine(canvas, volumeRect, seriesKeys.xPositions, series.ma20, extentA, extentB, dashStyle);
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

                // Axis labels are drawn after the series, so they stay on top of the lines and
                // candles.
                applyTextCanvas();
                drawYAxisLabels(canvas, mainRect, Paint.Align.RIGHT);

                // Without a lower panel the legend moves into the main panel.
                if (pageInfo.code != 1604 && pageInfo.code != 1606) {
                    drawRightLabels(canvas, volumeRect, Paint.Align.LEFT);
                    drawLegend(canvas, volumeRect, volumeRect.left);
                } else {
                    drawLegend(canvas, mainRect, mainRect.left);
                }

                drawFrame(canvas, mainRect);

                // Code 1606 always draws the cursor table and skips the info rows; other codes
                // draw the table only when showMarkers is set.
                if (pageInfo.code == 1606) {
                    drawTable(canvas, mainRect, volumeRect, quoteData, (endIndex - startIndex) <= visibleCount / 2);
                } else {
                    // isSimpleMarket was already false to reach this branch, so the title here is
                    // the stored adjustment title.
                    String title = AppState.getInstance().isSimpleMarket(marketType) ? "" : titleTexts[titleIndex];
                    drawInfoRows(canvas, mainRect, quoteData, title);

                    if (showMarkers) {
                        drawTable(canvas, mainRect, volumeRect, quoteData, (endIndex - startIndex) <= visibleCount / 2);
                    }

                    drawBackground(canvas, priceRect);
                }
            }
        }
    }

    /**
     * Draws nothing, so the priceRect strip passed in from drawContent is left unpainted.
     */
    @Override
    public void drawBackground(CanvasPainter canvas, Bounds bounds) {
    }

    @Override
    public void drawYAxisLabels(CanvasPainter canvas, Bounds bounds, Paint.Align align) {
        // Places priceLabels 0 to 4 at the top, first quarter, middle, third quarter and bottom of
        // bounds. Each y is a text baseline, shifted by offsetY when drawn.
        int rowHeight = computeScreenWidth();
        int yOffset = 0;
        // Panel split into quarters; labels 1 and 3 sit on the quarter lines.
        int labelHeight = bounds.height() / 4;
        // Example: a row of 20 needs 160 px. A 320 px panel shows all five labels, while a 150 px
        // panel shows only the top, middle and bottom ones.
        int totalHeight = rowHeight * 2 * 4;

        // Quarter labels need two rows each across four slots; in shorter panels they are skipped
        // to avoid overlap.
        boolean shouldShowSecond = totalHeight < bounds.height();

        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                // The top label sits one row down so its baseline stays inside the panel; the
                // bottom one ends just above the bottom edge.
                yOffset = bounds.top + rowHeight - 1;
                // Colours follow the scale: the rise colour for the top two labels, the level
                // colour in the middle and the fall colour below, except in simple markets, which
                // use the rise colour throughout.
                canvas.setColor(AppUtil.upColor);
            } else if (i == 1) {
                // The quarter baseline falls half a row below the quarter line: with top 40,
                // height 320 and a row of 20 it is 40 + 80 - 10 + 20 = 130.
                yOffset = bounds.top + labelHeight - rowHeight / 2 + rowHeight;
                canvas.setColor(AppUtil.upColor);
                if (!shouldShowSecond) continue;
            } else if (i == 2) {
                // The middle baseline sits half a row below the centre, less 2 px; the same
                // example gives 200 + 10 - 2 = 208.
                yOffset = ((bounds.top + bounds.top + bounds.height()) / 2) - rowHeight / 2 + rowHeight - 2;
                canvas.setColor(AppState.getInstance().isSimpleMarket(marketType) ? AppUtil.upColor : AppUtil.levelColor);
            } else if (i == 3) {
                yOffset = bounds.top + labelHeight * 3 - rowHeight / 2 + rowHeight;
                canvas.setColor(AppState.getInstance().isSimpleMarket(marketType) ? AppUtil.upColor : AppUtil.downColor);
                if (!shouldShowSecond) continue;
            } else if (i == 4) {
                // The minus and plus rowHeight cancel, leaving the bottom edge less 1.
                yOffset = bounds.top + bounds.height() - rowHeight + rowHeight - 1;
                canvas.setColor(AppState.getInstance().isSimpleMarket(marketType) ? AppUtil.upColor : AppUtil.downColor);
            }

            // Null labels are skipped and leave their slot empty. When AppState.config.padding is
            // 2900, each drawn label gets a trailing space.
            if (priceLabels[i] != null) {
                canvas.drawTextAligned(
                    new StringBuilder()
                        .append(priceLabels[i])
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
    public void drawTable(CanvasPainter canvas, Bounds bounds, Bounds subBounds, String[][] quoteData, boolean inLeftHalf) {
        // Rows 0 and 1 of quoteData are names and values; the first rowCounts[0] entries fill the
        // table.
        if (quoteData == null || quoteData.length <= 0) return;

        float maxNameWidth = 0.0F;
        float maxValueWidth = 0.0F;
        // rowCounts[0] must be non-zero or this divides by zero.
        int rowSpacing = bounds.height() / rowCounts[0];
        // The widest name and the widest value across the table rows set the box width. quoteData
        // must have at least two rows of rowCounts[0] entries.
        for (int i = 0; i < rowCounts[0]; i++) {
            float nameWidth = measureText(quoteData[0][i]);
            if (maxNameWidth < nameWidth) {
                maxNameWidth = nameWidth;
            }
            float valueWidth = measureText(quoteData[1][i]);
            if (maxValueWidth < valueWidth) {
                maxValueWidth = valueWidth;
            }
        }
        // The box is 5 dp of padding on each side plus both widths and 15 px; for example, widths
        // 60 and 40 with 5 dp at 10 px give 20 + 100 + 15 = 135.
        int boxWidth = (int) (AppState.getInstance().dpToPx(5) * 2 + (maxValueWidth + maxNameWidth + 15.0F));
        int boxBottom = bounds.height() + 1;
        if (inLeftHalf) {
            int boxLeft = bounds.right - boxWidth - 1;
        }

        resetCanvas();
        canvas.setColor(lineColor);
        // A cross left of the chart's left edge draws no lines or tips, only the selection notice.
        if (crossX + offsetX >= bounds.left) {
            int rowHeight = computeScreenWidth();
            // vertical cross line through the charts
            canvas.setStrokeWidth(2.0F);
            // The vertical cross line runs from the main panel's top to its bottom and is shifted
            // by the view's drawing offsets.
            canvas.drawLine(crossX + offsetX, bounds.top + offsetY, crossX + offsetX, bounds.bottom + offsetY);

            // Simple markets get only the main-panel vertical line; the sub panel line, the
            // all-panels line and the price tip are drawn only for other markets.
            if (!AppState.getInstance().isSimpleMarket(marketType)) {
                if (subBounds != null) {
                    canvas.drawLine(crossX + offsetX, subBounds.top + offsetY, crossX + offsetX, subBounds.bottom + offsetY);
                }
                if (AppState.config.crossAllPanels && activeRect != null) {
                    canvas.drawLine(crossX + offsetX, activeRect.top + offsetY, crossX + offsetX, activeRect.bottom + offsetY);
                }
                canvas.setStrokeWidth(0.0F);

                // horizontal cross line with the price tip on the left axis
                if (touchY >= 0) {
                    // The tip starts centred on touchY, 3 px lower. Example with a row of 20 and
                    // mainRect from 40 to 360: touchY 45 pins it to 43, and touchY 355 pins it to
                    // 340.
                    int tipTop = touchY - rowHeight / 2 + 3;
                    // Tip is clamped so it stays within the main panel near its top and bottom
                    // edges.
                    if (touchY < mainRect.top + rowHeight / 2) {
                        tipTop = mainRect.top + 3;
                    } else if (touchY > mainRect.bottom - rowHeight / 2 - 3) {
                        tipTop = mainRect.bottom - rowHeight;
                    }
                    // Inverse of the y scale: the top maps to maxValue, the bottom to minValue.
                    // Example: max 1200, min 1000, cross halfway gives 1100.
                    String priceText = AppUtil.formatDecimal((long) (maxValue
                            - (maxValue - minValue) * ((float) (touchY - mainRect.top) / mainRect.height())), decimalPlaces, digits);
                    // Tip fills the left axis strip, from x 0 to the chart's left edge.
                    canvas.fillRect(0, tipTop - 3, mainRect.left, tipTop + rowHeight, AppSettings.getThemeMode() == 0 ? AppUtil.tipBackgroundColor : -16725505);
                    canvas.setColor(lineColor);
                    canvas.drawRect(0, tipTop - 3, mainRect.left, rowHeight + 3);
                    canvas.setStrokeWidth(2.0F);
                    canvas.drawLine(mainRect.left, touchY, mainRect.right, touchY);
                    canvas.setStrokeWidth(0.0F);
                    applyTextCanvas();
                    canvas.setColor(AppUtil.tipTextColor);
                    // The price text is right-aligned 1 px inside the tip, just left of the chart.
                    canvas.drawTextAligned(priceText, mainRect.left - 1, tipTop + rowHeight - 3, Paint.Align.RIGHT);
                }
            }

            // time tip under the sub chart
            String timeText = quoteData[1][0];
            if (!AppUtil.isEmpty(timeText)) {
                // Example: a 40 px text gives a 46 px tip centred on the cross. With mainRect.left
                // at 60, a cross at x 70 is pushed to start at 63.
                int tipWidth = (int) measureText(timeText) + 6;
                int tipLeft = crossX + offsetX - tipWidth / 2;
                // Tip is kept inside the chart width near its left and right ends.
                if (crossX < mainRect.left + tipWidth / 2) {
                    tipLeft = mainRect.left + 3;
                } else if (crossX > mainRect.right - tipWidth / 2 - 3) {
                    tipLeft = mainRect.right - tipWidth;
                }
                // subBounds is dereferenced here without the null check used above.
                int tipTop = subBounds.bottom + 3;
                int tipBottom = subBounds.bottom + 6 + rowHeight;
                // The time tip starts 3 px below the sub panel, is one row plus 3 px tall, and is
                // extended downward by getTipExtraHeight. Theme mode 0 fills it with
                // tipBackgroundColor, and any other mode with a fixed colour literal.
                canvas.fillRect(tipLeft, tipTop, tipLeft + tipWidth, AppState.getInstance().getTipExtraHeight() + tipBottom, AppSettings.getThemeMode() == 0 ? AppUtil.tipBackgroundColor : -16725505);
                canvas.setColor(lineColor);
                canvas.drawRect(tipLeft, subBounds.bottom + 3, tipWidth, rowHeight + 6);
                applyTextCanvas();
                canvas.setColor(AppUtil.tipTextColor);
                canvas.drawTextAligned(timeText, tipLeft + 3, subBounds.bottom + rowHeight + 3, Paint.Align.LEFT);
            }
        }

        // Line-only charts skip the selection notice from the table.
        if (!AppState.getInstance().isSimpleMarket(marketType)) {
            notifySelection();
        }
    }

    @Override
    public void drawTitle(CanvasPainter canvas, Bounds bounds, String title) {
        // Nothing is drawn until layoutPanels has built mainRect.
        if (mainRect == null) return;

        applyTextCanvas();
        int rowHeight = computeScreenWidth();

        // Title is centred vertically in the band above the main panel.
        int titleY = mainRect.top - (mainRect.top - rowHeight) / 2;
        int xOffset = 3;

        // The main title is drawn only when it is non-empty and AppState.config.padding is neither
        // 1602 nor 2103; the lower panel title below does not depend on this.
        if (title.length() > 0 && (AppState.config.padding != 1602 && AppState.config.padding != 2103)) {
            try {
                if (!AppState.getInstance().hideIndicatorButton) {
                    // The button bitmap is loaded and scaled once, then reused for both titles;
                    // indicatorWidth and indicatorHeight are computed only on this first load.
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
                        // Example: a row of 20 gives a height of 30, so a 120 x 60 bitmap becomes
                        // 60 x 30.
                        indicatorWidth = bitmapWidth * indicatorHeight / bitmapHeight;

                        indicatorHolder.scaleTo(indicatorWidth, indicatorHeight);
                    }

                    // Button is anchored to the right edge of the given bounds, 3 px in.
                    xOffset = bounds.right - indicatorHolder.getWidth() - 3;
                    // indicatorBounds[0] stores the button's area; its width also places long
                    // titles below.
                    indicatorBounds[0] = new Bounds(xOffset, 0, bounds.right, indicatorHolder.getHeight());
                    // The button is centred in the two-row band at the top: (40 - 30) / 2 = 5 px
                    // down with a row of 20.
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

        // The lower panel title is drawn for every non-simple stock type, judged by
        // FormBase.stockType rather than marketType. Its name comes from
        // indicatorNames[priceMode][1].
        if (!AppState.getInstance().isSimpleMarket(FormBase.stockType)) {
            title = AppState.getInstance().indicatorNames[priceMode][1];
            // Example for the baseline below: main bottom 360, volume top 400 and a row of 20 give
            // 400 - (400 - 360 - 20) / 2 = 390.
            xOffset = volumeRect.left + 3;
            // Centred in the gap between the main and volume panels.
            titleY = volumeRect.top - (volumeRect.top - mainRect.bottom - rowHeight) / 2;

            // Any exception inside this block silently drops the rest of the lower title.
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

                    // indicatorBounds[1] covers the band between the two panels and is as wide as
                    // the button.
                    indicatorBounds[1] = new Bounds(xOffset, mainRect.bottom, xOffset + indicatorHolder.getWidth(), volumeRect.top);
                    canvas.drawBitmap(indicatorHolder, xOffset, mainRect.bottom + (rowHeight * 2 - indicatorHeight) / 2, 0);
                }

                canvas.setColor(AppSettings.getThemeMode() == 1 ? -1 : lineColor);

                if (isDual && dualFlag) {
                    // In dual mode the generic indicator label replaces the mode's name.
                    title = "指标";
                }

                int textWidth = (int) measureText(title);
                // The same placement rule as the main title applies, using indicatorBounds[1]; in
                // the left-aligned case the text sits 2 px higher.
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
    public void drawInfoRows(CanvasPainter canvas, Bounds bounds, String[][] quoteData, String title) {
        // Without quote data no info rows are drawn.
        if (quoteData == null || quoteData.length <= 0) return;

        int rowHeight = computeScreenWidth();
        // Main-panel entries start at the panel's left edge on the title baseline; the title
        // parameter is checked only in the lower loop.
        int xOffset = mainRect.left;
        // Same baseline as the main title band.
        int yOffset = mainRect.top - (mainRect.top - rowHeight) / 2;
        // Example: rowCounts {6, 3, 2} draws entries 6 to 8 above the main panel and entries 9 and
        // 10 above the volume panel.
        int[] rowConfig = rowCounts;

        // rowCounts holds three counts: table rows, main-panel rows, then lower-panel rows, laid
        // out in that order in quoteData.
        for (int i = rowConfig[0]; i < rowConfig[0] + rowConfig[1]; i++) {
            // Null names are skipped; empty names are kept only for line-only charts.
            if (quoteData[0][i] == null || (!AppState.getInstance().isSimpleMarket(marketType) && quoteData[0][i].equals(""))) continue;

            String text = quoteData[0][i];
            if (quoteData[1][i] != null && !quoteData[1][i].equals("")) {
                // An entry with a value is shown as name:value; otherwise the name appears alone.
                text = text + ":" + quoteData[1][i];
            }

            // rowColors is indexed like quoteData, so it needs at least as many entries as the
            // last index used.
            canvas.setColor(rowColors[i]);
            canvas.drawTextAligned(text, offsetX + xOffset, offsetY + yOffset, Paint.Align.LEFT);
            // Entries run left to right with a 3 px gap.
            xOffset += (int) (measureText(text) + 3.0F);
        }

        // Simple markets draw only the main-panel entries.
        if (AppState.getInstance().isSimpleMarket(marketType)) return;

        // Lower-panel entries start past the indicator button.
        xOffset = mainRect.left + indicatorWidth + 3;
        // Lower entries share the baseline of the band between the panels.
        yOffset = volumeRect.top - (volumeRect.top - mainRect.bottom - rowHeight) / 2;

        for (int i = rowConfig[0] + rowConfig[1]; i < rowConfig[0] + rowConfig[1] + rowConfig[2]; i++) {
            // Names here must be non-null, unlike the main-panel loop.
            if (quoteData[0][i].equals("")) continue;

            String text = quoteData[0][i];
            // The first lower entry is reset to after the button, or one row in when the button is
            // hidden.
            if (title.length() > 0 && i == rowConfig[0] + rowConfig[1]) {
                try {
                    if (!AppState.getInstance().hideIndicatorButton) {
                        // When the button is shown, this repeats the start set before the loop. An
                        // empty title keeps that start even when the button is hidden.
                        xOffset = mainRect.left + indicatorWidth + 3;
                    } else {
                        xOffset = mainRect.left + computeScreenWidth();
                    }
                } catch (Exception e) {
                }
            }

            if (quoteData[1][i] != null && !quoteData[1][i].equals("")) {
                text = text + ":" + quoteData[1][i];
            }

            canvas.setColor(rowColors[i]);
            canvas.drawTextAligned(text, offsetX + xOffset, offsetY + yOffset, Paint.Align.LEFT);
            // Each entry moves the next one by its width plus 3 px, so a 50 px entry shifts the
            // next by 53 px.
            xOffset += (int) (measureText(text) + 3.0F);
        }
    }
}
