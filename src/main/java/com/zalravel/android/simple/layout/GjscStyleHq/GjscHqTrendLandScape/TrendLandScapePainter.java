/*
 * Draws the landscape intraday chart, working on fields it shares with TrendChartLandscapeView.
 * layoutPanels splits the model area into mainRect for prices, volumeRect for the lower panel and
 * activeRect, choosing the split by matchKey.code and the extra-panel setting. drawForeground
 * paints grids, the price, volume and open-interest series, and axis labels into those rectangles.
 * drawInfoRows and drawRightLabels add the text around the panels. drawTable draws the crosshair
 * with its price and time tips, and the onDrag methods pass tableData, rowColors and hasExtra to
 * dragTarget.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.tool.FontUtil;
import com.zalravel.android.simple.app.AppState;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.CanvasPainter;

public class TrendLandScapePainter extends TrendChartLandscapeView
{
  /**
   * Colour given to every lower-panel label drawn by drawRightLabels.
   */
  public int axisTextColor = -10066330;

  public TrendLandScapePainter(Activity activity, View parentView, int pageType, Bounds bounds, TrendLandscapeView trendView, TrendLandScapeHeader header, MatchKey matchKey)
  {
    super(activity, parentView, pageType, bounds, trendView, header, matchKey);
  }

  /**
   * Repaints the whole foreground on each call and is synchronized, so it never overlaps another
   * synchronized call on this painter. With rowHeight at or below zero, only grids and axis labels
   * are drawn. With data present, the series come first and the labels last, so text sits on top.
   */
  @Override
  public synchronized void drawForeground(CanvasPainter painter)
  {
    int defaultFillColor = -1441390034;
    resetCanvas();
    drawGrid(painter, true);
    // Code 1605 gets no volume grid here and, further down, no volume bars and no lower-panel
    // labels.
    if (this.matchKey.code != 1605)
      drawVolumeGrid(painter, true);
    if (this.rowHeight <= 0)
    {
      applyTextCanvas();
      drawYAxisLabels(painter, this.mainRect, Paint.Align.LEFT);
      if ((this.matchKey.code != 1605) && (this.matchKey.code != 1627))
        drawRightLabels(painter, this.volumeRect, Paint.Align.LEFT);
    }
    else if (this.trendData != null)
    {
      if (this.matchKey.code != 1627)
      {
        // Theme 0 uses the app main colour for the price line, and any other theme uses fixed
        // colours for line, area and fill.
        int priceColor = AppSettings.getThemeIndex() == 0 ? AppUtil.mainColor : -14845500;
        int areaColor = AppSettings.getThemeIndex() == 0 ? -1441390034 : Color.rgb(140, 193, 238);
        int fillColor = AppSettings.getThemeIndex() != 0 ? Color.rgb(233, 241, 247) : defaultFillColor;
        drawPriceArea(painter, this.mainRect, this.trendData.prices, this.positions.values, this.scaleRange, priceColor, areaColor, fillColor);
        // The grid is drawn again after the filled area so its lines stay visible above the fill.
        drawGrid(painter, true);
      }
      else
      {
        // Code 1627 gets a plain price line with no filled area.
        drawPriceLine(painter, this.mainRect, this.trendData.prices, this.positions.values, this.scaleRange, AppUtil.mainColor);
      }
      // When shouldShowTabs is true, the refPrices series is overlaid as a second line in upColor.
      if (shouldShowTabs())
        drawPriceLine(painter, this.mainRect, this.trendData.refPrices, this.positions.values, this.scaleRange, this.upColor);
      if (this.subType == 0)
      {
        if (this.matchKey.code != 1605)
        {
          drawVolumeBars(painter, this.volumeRect, this.trendData.prices, this.trendData.volumes, this.positions.values, this.peakVolume, this.riseColor, this.fallColor);
          // The open-interest line is drawn against the span maxChiCang minus minChiCang,
          // recomputed on every repaint; for example, 1200 and 1000 give 200.
          this.chiCangRange = (this.maxChiCang - this.minChiCang);
          drawAverageLine(painter, this.volumeRect, this.trendData.openInterest, this.positions.values, this.chiCangRange, this.accentColor);
        }
        applyTextCanvas();
        drawYAxisLabels(painter, this.mainRect, Paint.Align.RIGHT);
        if (this.matchKey.code != 1605)
        {
          drawRightLabels(painter, this.volumeRect, Paint.Align.LEFT);
          drawLegend(painter, this.volumeRect, this.volumeRect.left);
        }
        else
        {
          // Without a volume panel, the legend is placed at the left of the price area.
          drawLegend(painter, this.mainRect, this.mainRect.left);
        }
      }
      else
      {
        applyTextCanvas();
        drawYAxisLabels(painter, this.mainRect, Paint.Align.RIGHT);
        // For a non-zero subType, the lower labels and legend go into activeRect when the extra
        // panel is on, and into volumeRect otherwise.
        if (AppState.config.showExtraPanel)
        {
          drawLowPrices(painter, this.activeRect, Paint.Align.LEFT);
          drawLegend(painter, this.activeRect, this.activeRect.left);
        }
        else
        {
          drawRightLabels(painter, this.volumeRect, Paint.Align.LEFT);
          drawLegend(painter, this.volumeRect, this.volumeRect.left);
        }
      }
    }
  }

  /**
   * Writes up to three labels from priceLabels down the lower panel. With a text height of 20 and
   * a panel height of 200, the y values are top+20, top+110 and top+200, and the middle one is
   * kept since 80 < 200.
   */
  @Override
  public void drawRightLabels(CanvasPainter painter, Bounds bounds, Paint.Align align)
  {
    // Whatever computeScreenWidth returns is used as the text height in this method.
    int textHeight = computeScreenWidth();
    int halfHeight = bounds.getHeight() / 2;
    // the middle label is only drawn when the area is tall enough
    boolean showMiddle = textHeight * 2 * 2 < bounds.getHeight();
    // Entries 5 to 7 of priceLabels are the top, middle and bottom labels of the lower panel.
    for (int index = 5; index < 8; index++)
    {
      int y;
      if (index == 5)
      {
        y = bounds.top + textHeight;
        painter.setColor(this.axisTextColor);
      }
      else if (index == 6)
      {
        y = bounds.top + halfHeight - textHeight / 2 + textHeight;
        painter.setColor(this.axisTextColor);
        if (!showMiddle)
          continue;
      }
      else
      {
        y = bounds.top + bounds.getHeight() - textHeight + textHeight;
        painter.setColor(this.axisTextColor);
      }
      // A null entry leaves its slot blank. A label wider than priceLabels[0] is drawn at x = 1
      // with the caller's alignment, while narrower ones are right-aligned at bounds.left +
      // offsetX. A config padding of 2900 appends a trailing space.
      if (this.priceLabels[index] != null)
      {
        if (measureText(this.priceLabels[index]) > measureText(this.priceLabels[0]))
          painter.drawTextAligned(this.priceLabels[index] + (AppState.config.padding == 2900 ? " " : ""), 1, y + this.offsetY, align);
        else
          painter.drawTextAligned(this.priceLabels[index] + (AppState.config.padding == 2900 ? " " : ""), bounds.left + this.offsetX, y + this.offsetY, Paint.Align.RIGHT);
      }
    }
  }

  /**
   * Draws the caption box of the lower panel and the name:value readings beside it, from texts[0]
   * names and texts[1] values. This happens only when texts is non-empty and isSimpleMarket is
   * false for stockType.
   */
  @Override
  public void drawInfoRows(CanvasPainter painter, Bounds bounds, String[][] texts, String title)
  {
    if ((texts != null) && (texts.length > 0))
    {
      int textHeight = computeScreenWidth();
      // Centres a baseline in the band above mainRect; for example, mainRect.top 40 and text
      // height 20 give a baseline at 30.
      int baseY = this.mainRect.top - (this.mainRect.top - textHeight) / 2;
      try
      {
        if (!AppState.getInstance().wideLabels)
        {
          int titleEnd = 3 + (this.textMeasurer.getWidth() + 3);
        }
        else
        {
          int left = this.mainRect.left;
          int titleEnd = computeScreenWidth() + left;
        }
      }
      catch (Exception e)
      {
        painter.setColor(AppUtil.titleColor);
        painter.drawTextAligned(title, this.offsetX + 3, baseY + this.offsetY, Paint.Align.LEFT);
        int titleEnd = (int)(3 + (measureText(title) + 3.0F));
      }
      int[] rowCounts = this.rowCounts;
      if (!AppState.getInstance().isSimpleMarket(this.stockType))
      {
        // Right edge of the caption box: the volume panel's left edge plus 3 plus the measured
        // width of the fixed caption string at the current text size.
        int labelEnd = this.volumeRect.left + 3 + (int)FontUtil.getStringWidth("\u5206\u65f6\u91cf\u3000", AppState.getInstance().getTextSize());
        painter.setColor(-6580334);
        int left = this.volumeRect.left;
        int bottom = this.mainRect.bottom;
        // The box runs from 5 dp below mainRect to 3 dp above volumeRect, filling the strip
        // between the two panels.
        painter.drawThickRect(left, AppState.getInstance().dpToPx(5) + bottom, labelEnd, this.volumeRect.top - AppState.getInstance().dpToPx(3), 255);
        // Centres the text baseline in the gap between mainRect.bottom and volumeRect.top, in the
        // same way as baseY.
        int labelY = this.volumeRect.top - (this.volumeRect.top - this.mainRect.bottom - textHeight) / 2;
        painter.setColor(AppUtil.tipTextColor);
        painter.drawTextAligned("\u5206\u65f6\u91cf", this.volumeRect.left + AppState.getInstance().dpToPx(5), this.offsetY + labelY, Paint.Align.LEFT);
        painter.setColor(AppUtil.mainColor);
        int textX = labelEnd + AppState.getInstance().dpToPx(3);
        // Only the third group of columns is drawn; with rowCounts {4, 2, 3}, the loop covers
        // columns 6, 7 and 8.
        for (int col = rowCounts[0] + rowCounts[1]; col < rowCounts[0] + rowCounts[1] + rowCounts[2]; col++)
        {
          // Columns whose name is blank are skipped and do not move textX.
          if (!texts[0][col].equals(""))
          {
            String str = texts[0][col];
            // Before the first column of the group, when a title exists, textX is pushed right
            // past the measurer width or set to computeScreenWidth plus mainRect.left. Any
            // exception there is swallowed and the current textX kept.
            if ((title.length() > 0) && (col == rowCounts[0] + rowCounts[1]))
            {
              try
              {
                if (!AppState.getInstance().wideLabels)
                {
                  textX += this.textMeasurer.getWidth() + 3;
                }
                else
                {
                  int priceLeft = this.mainRect.left;
                  textX = computeScreenWidth() + priceLeft;
                }
              }
              catch (Exception e)
              {
              }
            }
            // A non-null, non-blank value is joined to its name with a colon.
            if ((texts[1][col] != null) && (!texts[1][col].equals("")))
              str = str + ":" + texts[1][col];
            painter.setColor(this.rowColors[col]);
            painter.drawTextAligned(str, this.offsetX + textX, this.offsetY + labelY, Paint.Align.LEFT);
            // Each drawn entry moves textX by its measured width plus a 3-pixel gap.
            textX = (int)(textX + (measureText(str) + 3.0F));
          }
        }
      }
    }
  }

  /**
   * Draws the crosshair for the touched point with its price and time tips, then pushes the table
   * to dragTarget through onDragStep. texts[1][0] supplies the time text and texts[1][1] the price
   * text, and nothing happens when texts is null or empty.
   */
  @Override
  public void drawTable(CanvasPainter painter, Bounds bounds, Bounds lowerBounds, String[][] texts, boolean alignRight)
  {
    if ((texts != null) && (texts.length > 0))
    {
      float maxNameWidth = 0.0F;
      float maxValueWidth = 0.0F;
      int cellSize = bounds.getHeight() / this.rowCounts[0];
      // Finds the widest name and widest value over the first rowCounts[0] columns.
      for (int col = 0; col < this.rowCounts[0]; col++)
      {
        float nameWidth = measureText(texts[0][col]);
        if (maxNameWidth < nameWidth)
          maxNameWidth = nameWidth;
        float valueWidth = measureText(texts[1][col]);
        if (maxValueWidth < valueWidth)
          maxValueWidth = valueWidth;
      }
      int tableWidth = (int)(AppState.getInstance().dpToPx(5) * 2 + (maxValueWidth + maxNameWidth + 15.0F));
      bounds.getHeight();
      if (alignRight)
      {
        int tableLeft = bounds.right - tableWidth - 1;
      }
      resetCanvas();
      painter.setColor(this.lineColor);
      // The crosshair is drawn only when its x, after adding offsetX, lies at or right of
      // bounds.left.
      if (this.crossX + this.offsetX >= bounds.left)
      {
        int textHeight = computeScreenWidth();
        painter.swapStrokeWidth(2.0F);
        painter.drawLine(this.crossX + this.offsetX, bounds.top + this.offsetY, this.crossX + this.offsetX, bounds.bottom + this.offsetY);
        // When isSimpleMarket is true, only the vertical line through bounds and the time tip are
        // drawn.
        if (!AppState.getInstance().isSimpleMarket(this.stockType))
        {
          if (lowerBounds != null)
            painter.drawLine(this.crossX + this.offsetX, lowerBounds.top + this.offsetY, this.crossX + this.offsetX, lowerBounds.bottom + this.offsetY);
          if ((AppState.config.showExtraPanel) && (this.activeRect != null))
            painter.drawLine(this.crossX + this.offsetX, this.activeRect.top + this.offsetY, this.crossX + this.offsetX, this.activeRect.bottom + this.offsetY);
          painter.swapStrokeWidth(0.0F);
          // A negative touchY means no horizontal line and no price tip.
          if (this.touchY >= 0)
          {
            // Centres the price tip on touchY and clamps it inside mainRect. With a text height of
            // 20 and touchY 100 the tip top is 93. A touchY within 10 of the top pins it to top +
            // 3, and one within 13 of the bottom pins it to bottom − 20.
            int labelTop = this.touchY - textHeight / 2 + 3;
            if (this.touchY < this.mainRect.top + textHeight / 2)
              labelTop = this.mainRect.top + 3;
            else if (this.touchY > this.mainRect.bottom - textHeight / 2 - 3)
              labelTop = this.mainRect.bottom - textHeight;
            String priceLabel = texts[1][1];
            // The tip box spans the label margin from x = 0 to mainRect.left, and its fill depends
            // on the theme index.
            painter.fillRect(0, labelTop - 3, this.mainRect.left, labelTop + textHeight, AppSettings.getThemeIndex() == 0 ? AppUtil.tipBackColor : -16725505);
            painter.setColor(this.lineColor);
            painter.drawFrame(0, labelTop - 3, this.mainRect.left, textHeight + 3);
            painter.swapStrokeWidth(2.0F);
            painter.drawLine(this.mainRect.left, this.touchY, this.mainRect.right, this.touchY);
            painter.swapStrokeWidth(0.0F);
            applyTextCanvas();
            painter.setColor(AppUtil.tipTextColor);
            painter.drawTextAligned(priceLabel, this.mainRect.left - 1, labelTop + textHeight - 3, Paint.Align.RIGHT);
          }
        }
        String timeLabel = texts[1][0];
        if (!AppUtil.isEmpty(timeLabel))
        {
          // The time tip is 6 pixels wider than its text and centred on the cross. For a text
          // width of 40 it is 46 wide, pinned to mainRect.left + 3 when crossX is within 23 of the
          // left edge and to mainRect.right − 46 within 26 of the right edge.
          int labelWidth = (int)measureText(timeLabel) + 6;
          int labelLeft = this.crossX + this.offsetX - labelWidth / 2;
          if (this.crossX < this.mainRect.left + labelWidth / 2)
            labelLeft = this.mainRect.left + 3;
          else if (this.crossX > this.mainRect.right - labelWidth / 2 - 3)
            labelLeft = this.mainRect.right - labelWidth;
          // The tip sits 3 pixels below lowerBounds.bottom; its filled height adds
          // getTipExtraHeight to the text height plus 6.
          int labelTop = lowerBounds.bottom + 0 + 3;
          int labelBottom = lowerBounds.bottom + 0 + 6 + textHeight;
          painter.fillRect(labelLeft, labelTop, labelLeft + labelWidth, AppState.getInstance().getTipExtraHeight() + labelBottom, AppSettings.getThemeIndex() == 0 ? AppUtil.tipBackColor : -16725505);
          painter.setColor(this.lineColor);
          painter.drawFrame(labelLeft, lowerBounds.bottom + 0 + 3, labelWidth, textHeight + 6);
          applyTextCanvas();
          painter.setColor(AppUtil.tipTextColor);
          painter.drawTextAligned(timeLabel, labelLeft + 3, lowerBounds.bottom + 0 + textHeight + 3, Paint.Align.LEFT);
        }
      }
      // The floating table is refreshed on every crosshair redraw, not only when a drag starts.
      onDragStep();
      if (AppState.getInstance().isSimpleMarket(this.stockType))
      {
        return;
      }
      return;
    }
  }

  /**
   * Sets mainRect, volumeRect and activeRect from getModelHeight and getContentWidth, with
   * measureLabelWidth as the left edge of every panel. Some codes share one rectangle between
   * several of these fields.
   */
  @Override
  public void layoutPanels()
  {
    int rowFactor = 3;
    int left = measureLabelWidth();
    // Code 1255 uses a single rectangle for all three fields, starting two text heights down.
    if (this.matchKey.code == 1255)
    {
      applyTextCanvas();
      int top = computeScreenWidth() * 2;
      int height = getModelHeight() - top;
      int right = getContentWidth() - 1;
      this.activeRect = null;
      this.activeRect = new Bounds(left, top, right, height + top - top);
      this.mainRect = this.activeRect;
      this.volumeRect = this.activeRect;
    }
    else if (this.matchKey.code == 1606)
    {
      applyTextCanvas();
      int titleHeight = computeScreenWidth() * 2;
      // The height is rounded down to a multiple of 3; a model height of 401 and a title height of
      // 40 give 358 → 357, so mainRect spans y 3 to 360.
      int height = (getModelHeight() - titleHeight - 3) / 3 * 3;
      this.mainRect = null;
      this.mainRect = new Bounds(left, 3, getContentWidth() - 1, height + 3);
      this.volumeRect = this.mainRect;
    }
    else if ((this.matchKey.code != 1604) && (this.matchKey.code != 1605))
    {
      // With the extra panel on, the top margin is 5 dp and the height less two title heights is
      // split into thirds: two for price and one for the lower panel, separated by a title height.
      if (AppState.config.showExtraPanel)
      {
        applyTextCanvas();
        int titleHeight = computeScreenWidth() * 2;
        int top = AppState.getInstance().dpToPx(5);
        int unit = (getModelHeight() - titleHeight * 2) / 3;
        int right;
        // While a touch is pending and the crosshair is shown, the panels narrow to two thirds of
        // the content width.
        if ((this.pendingTouch > 0) && (this.crosshairShown))
          right = getContentWidth() * 2 / 3 - 1;
        else
          right = getContentWidth() - 1;
        int priceHeight = unit * 2;
        this.mainRect = null;
        this.mainRect = new Bounds(left, top, right, top + priceHeight);
        int volumeTop = titleHeight + priceHeight + top;
        this.volumeRect = null;
        this.volumeRect = new Bounds(left, volumeTop, right, unit + volumeTop);
        this.activeRect = this.volumeRect;
      }
      else
      {
        applyTextCanvas();
        int titleHeight = computeScreenWidth() * 2;
        // For a model height of 600 and a title height of 40, unit = (600 − 120) / 3 = 160,
        // mainRect spans 40 to 360 and volumeRect spans 400 to 560. Code 1003 subtracts only two
        // title heights and starts at 0.
        int unit = (getModelHeight() - (this.matchKey.code == 1003 ? 2 : rowFactor) * titleHeight) / 3;
        int top;
        if (this.matchKey.code == 1003)
          top = 0;
        else
          top = titleHeight;
        int right;
        if ((this.pendingTouch > 0) && (this.crosshairShown))
          right = getContentWidth() * 2 / 3 - 1;
        else
          right = getContentWidth() - 1;
        int priceHeight = unit * 2;
        this.mainRect = null;
        this.mainRect = new Bounds(left, top, right, top + priceHeight);
        int volumeTop = top + (titleHeight + priceHeight);
        this.volumeRect = null;
        this.volumeRect = new Bounds(left, volumeTop, right, unit + volumeTop);
        this.activeRect = this.volumeRect;
      }
    }
    else
    {
      applyTextCanvas();
      int titleHeight = computeScreenWidth() * 2;
      // Codes 1604 and 1605 get one three-unit price rectangle below a title band plus 3 pixels,
      // shared with volumeRect.
      int unit = (getModelHeight() - titleHeight * 2 - 3) / 3;
      int top = titleHeight + 3;
      this.mainRect = null;
      this.mainRect = new Bounds(left, top, getContentWidth() - 1, unit * 3 + top);
      this.volumeRect = this.mainRect;
    }
  }

  @Override
  public void onDragEnd()
  {
    // With no dragTarget, there is no table to hide.
    if (this.dragTarget != null)
      this.dragTarget.hideTable();
  }

  @Override
  public void onDragStart()
  {
    // Sets hasExtra on dragTarget first, then shows the table once through onDragStep.
    if (this.dragTarget != null)
    {
      this.dragTarget.setHasExtra(this.hasExtra);
      onDragStep();
    }
  }

  @Override
  public void onDragStep()
  {
    if (this.dragTarget != null)
      this.dragTarget.showTable(this.tableData, this.rowColors, this.hasExtra);
  }
}
