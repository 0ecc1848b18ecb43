/*
 * Lays out and paints a trend chart form: a price area (upperRect), a lower area (lowerRect,
 * usually also volumeRect), their grids and tick lines, axis value texts, a cursor crosshair with
 * price and time tips, a table of values, and the indicator-name buttons. computeChartRects must
 * size the rectangles before drawing. drawPriceChart and drawVolumeGrid call it when their
 * rectangle is null, but drawTable, drawRowTexts and drawIndicatorName read upperRect and
 * lowerRect directly. The draw methods share the cursor position, the offsetX/offsetY shift,
 * columnWidths with cellLabels, valueTexts, and table rows grouped by rowCounts. refreshAfterData
 * passes new data on to either the pad host view or the owning TrendPage, then calls the
 * onDataUpdated hook.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ReqDataCache;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.tool.CanvasPainter;

public class ChartForm
  extends FormBase
{
  public TrendQuoteHeader panel;
  public int marketType;
  /**
   * Row index into AppState's labelTable; column 1 of that row is the default name drawn on the
   * lower indicator button.
   */
  public int labelRow;
  public Bounds upperRect;
  public Bounds lowerRect;
  public int offsetX;
  public int offsetY;
  public com.zalravel.android.simple.tool.BitmapHolder indicatorButton;
  /**
   * drawIndicatorName stores the upper and lower button hit areas in slots 0 and 1 without
   * allocating the array, so it needs at least two slots before drawing.
   */
  public Bounds[] subRects;
  public Bounds volumeRect;
  public int volumeDigits;
  public int priceDigits;
  public long baseTime;
  /**
   * Relative weights of the chart's time columns; drawTicks and drawCellLabels split the width in
   * proportion to them, and a null array turns both off.
   */
  public int[] columnWidths;
  /**
   * Two labels per column: slot 2m is drawn left-aligned at the start of column m and slot 2m+1
   * right-aligned at its end, so the array needs twice as many entries as columnWidths.
   */
  public String[] cellLabels;
  /**
   * Axis texts by slot: 0 and 4 are drawn by drawValueLabels at the top and bottom of the price
   * area, 5 to 7 by drawVolumeChart, and drawPriceChart parses 0 and 2 as prices.
   */
  public String[] valueTexts;
  public String[][] tableData;
  /**
   * One colour per table row, indexed the same way as the table's columns.
   */
  public int[] rowColors;
  /**
   * Sizes of three consecutive row groups in the table: [0] rows fill the cursor value box, [1]
   * rows run across the top of the price area, and [2] rows run across the gap above the lower
   * area.
   */
  public int[] rowCounts;
  public int scrollPos;
  public int cursorX;
  /**
   * A negative value hides the horizontal price line and its price tip in drawTable.
   */
  public int cursorY;
  /**
   * When splitIndex is positive and splitEnabled is set, the chart areas end at two thirds of the
   * content width instead of the full width.
   */
  public int splitIndex;
  public boolean splitEnabled;
  public int layoutHeight;
  public String stockCode3 = "";
  public String stockName2;
  public boolean indexMode;
  public boolean showIndicator;
  public boolean loaded;
  public boolean enabled3;
  public int pendingCount;
  public int selectedIndex;
  public int decimalDigits;
  public long lastUpdateTime;
  public long startTime;
  public long endTime;
  /**
   * Price scale of upperRect: its top edge maps to maxPrice and its bottom edge to minPrice when
   * drawTable converts cursorY into a price.
   */
  public long maxPrice;
  public long minPrice;
  public final int margin = 8;
  public int focusIndex;
  public int upColor;
  public int downColor;
  public int flatColor;
  public int ma1Color;
  public int ma2Color;
  public int ma3Color;
  public int backgroundColor;
  public int textColor;
  public int axisColor;
  public long lastTickTime;
  public long lastDataTime;
  public int scrollOffset;
  /**
   * Start from dp sizes and are replaced by the scaled bitmap size the first time
   * drawIndicatorName loads the indicator button.
   */
  int indicatorHeight;
  int indicatorWidth;
  public int defaultColor;
  public boolean phoneMode;
  public TrendPage owner;
  
  /**
   * Sets the default state and colours, then adjusts the colours for the configured padding value.
   * applyThemeColors runs last, so for padding 1300 its palette overrides every colour set here.
   */
  public ChartForm(Activity hostActivity, View hostView, int hostViewKey, Bounds drawBoundsRect, TrendPage owner)
  {
    super(hostActivity, hostView, drawBoundsRect, hostViewKey, false);
    
    this.layoutHeight = 0;
    this.stockName2 = "";
    this.loaded = false;
    this.showIndicator = false;
    this.indexMode = false;
    this.enabled3 = true;
    this.pendingCount = 0;
    this.selectedIndex = 0;
    this.decimalDigits = 2;
    this.lastUpdateTime = 0L;
    this.startTime = 0L;
    this.endTime = 0L;
    this.maxPrice = 0L;
    this.minPrice = 0L;
    this.focusIndex = -1;
    this.upColor = Color.rgb(255, 180, 21);
    this.downColor = Color.rgb(255, 54, 49);
    this.flatColor = Color.rgb(75, 179, 40);
    this.ma1Color = -11742985;
    this.ma2Color = -489306;
    this.ma3Color = -19435;
    this.backgroundColor = 32768;
    this.textColor = 16777215;
    this.axisColor = -7829368;
    this.lastTickTime = 0L;
    this.lastDataTime = 0L;
    this.scrollOffset = 0;
    this.indicatorHeight = AppState.getInstance().dpToPx(13);
    this.indicatorWidth = AppState.getInstance().dpToPx(42);
    this.defaultColor = AppUtil.normalColor;
    
    // Only padding 1500 changes the flat colour; since there is a single case, a break is not
    // needed.
    switch (AppState.config.padding) {
      case 1500: 
        this.flatColor = AppUtil.colorAlt;
    }
    this.phoneMode = (AppState.config.padding == 1300);
    
    this.owner = owner;
    
    // The draw methods index valueTexts without checking the array for null, so it is filled
    // before any drawing.
    initValueTexts();
    applyThemeColors();
  }
  
  @Override
  public void initModels()
  {
    // Both bounds share the pageModel object itself, so a change to one is seen through the
    // others.
    this.contentBounds = this.pageModel;
    this.viewBounds = this.pageModel;
    requestRefresh();
  }
  
  public void applyThemeColors()
  {
    if (AppState.config.padding == 1300)
    {
      this.upColor = Color.rgb(255, 180, 21);
      this.downColor = Color.rgb(217, 31, 31);
      this.flatColor = Color.rgb(74, 162, 52);
      this.ma1Color = Color.rgb(47, 137, 214);
      this.ma2Color = Color.rgb(229, 89, 80);
      this.ma3Color = Color.rgb(248, 162, 15);
      this.backgroundColor = 32768;
      this.textColor = 16777215;
      this.axisColor = -7829368;
    }
  }
  
  public void initValueTexts()
  {
    // Eleven slots, matching the indices 0 to 10 that the draw methods read.
    this.valueTexts = new String[] { "0.00", "0.00", 

      "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00" };
  }
  
  public void onDataUpdated() {}

  /** Keeps a full answer from the network in the answer cache, under the current stock. */
  public void cacheResponse(LinkRequest request) {
    new ReqDataCache(this, 1004).saveAnswer(request, stockCode, String.valueOf(stockType));
  }

  /** The panel's quote (action 10116) goes to the quote header above the chart. */
  public void refreshQuoteData(LinkRequest request) {
    if (this.panel != null) {
      this.panel.refreshQuote(request);
    }
  }
  
  // Lays out the price, indicator and volume areas for the current page.
  public void computeChartRects()
  {
    int left = getChartLeft();
    // Each branch derives a row height, fontSize, as twice computeScreenWidth and divides the
    // remaining height. Page 1255 gives one full-height area and points upperRect and lowerRect at
    // the same object as volumeRect.
    if (pageInfo.pageCode == 1255)
    {
      applyTextCanvas();
      int fontSize = computeScreenWidth() * 2;
      int bottomBorder = getModelHeight() + this.layoutHeight - fontSize;
      int rightBorder = getContentWidth() - 1;
      this.volumeRect = null;
      // bottomBorder + fontSize - fontSize equals bottomBorder. With model height 400,
      // layoutHeight 0 and fontSize 20, the area spans 20 to 380.
      this.volumeRect = new Bounds(left, fontSize, rightBorder, bottomBorder + fontSize - fontSize);
      this.upperRect = this.volumeRect;
      this.lowerRect = this.volumeRect;
    }
    else if (pageInfo.pageCode == 1606)
    {
      applyTextCanvas();
      int fontSize = computeScreenWidth() * 2;
      // Integer division then multiplication rounds the height down to a multiple of 3. With
      // height 400 and fontSize 20: (400-20-3)/3*3 = 375, giving a rect from 3 to 378. volumeRect
      // keeps its previous value in this branch and in the next one.
      int bottomBorder = (getModelHeight() + this.layoutHeight - fontSize - 3) / 3 * 3;
      this.upperRect = null;
      this.upperRect = new Bounds(left, 3, getContentWidth() - 1, bottomBorder + 3);
      this.lowerRect = this.upperRect;
    }
    else if ((pageInfo.pageCode == 1604) || (pageInfo.pageCode == 1605) || (pageInfo.pageCode == 1627))
    {
      applyTextCanvas();
      int fontSize = computeScreenWidth() * 2;
      // With height 400 and fontSize 20: sectionHeight = (400-40-3)/3 = 119 and top = 23, so the
      // single shared area spans 23 to 380.
      int sectionHeight = (getModelHeight() + this.layoutHeight - fontSize * 2 - 3) / 3;
      int topBorder = fontSize + 3;
      this.upperRect = null;
      this.upperRect = new Bounds(left, topBorder, getContentWidth() - 1, sectionHeight * 3 + topBorder);
      
      this.lowerRect = this.upperRect;
    }
    else if (!AppState.config.enabled)
    {
      applyTextCanvas();
      int fontSize = computeScreenWidth() * 2;
      // Two sections go to the price area and one to the lower area, with a gap of one fontSize
      // between them; the price area starts at y 0.
      int sectionHeight = (getModelHeight() + this.layoutHeight - fontSize * 2) / 3;
      int rightBorder = (this.splitIndex > 0 ? this.splitEnabled ? getContentWidth() * 2 / 3 - 1 : getContentWidth() - 1 : getContentWidth() - 1);
      this.upperRect = null;
      this.upperRect = new Bounds(left, 0, rightBorder, 0 + sectionHeight * 2);
      int lowerTop = 0 + (fontSize + sectionHeight * 2);
      this.lowerRect = null;
      this.lowerRect = new Bounds(left, lowerTop, rightBorder, sectionHeight + lowerTop);
      
      this.volumeRect = this.lowerRect;
    }
    else
    {
      applyTextCanvas();
      int fontSize = computeScreenWidth() * 2;
      // Page 1003 reserves two rows of height and starts at the top; other pages reserve three
      // rows and start one row down. With height 400 and fontSize 20: sectionHeight 113, upper 20
      // to 246, lower 266 to 379.
      int sectionHeight = (getModelHeight() + this.layoutHeight - (pageInfo.pageCode == 1003 ? 2 : 3) * fontSize) / 3;
      int topBorder = (pageInfo.pageCode == 1003 ? 0 : fontSize);
      int rightBorder = (this.splitIndex > 0 ? this.splitEnabled ? getContentWidth() * 2 / 3 - 1 : getContentWidth() - 1 : getContentWidth() - 1);
      this.upperRect = null;
      this.upperRect = new Bounds(left, topBorder, rightBorder, topBorder + sectionHeight * 2);
      int lowerTop = topBorder + (fontSize + sectionHeight * 2);
      this.lowerRect = null;
      this.lowerRect = new Bounds(left, lowerTop, rightBorder, sectionHeight + lowerTop);
      
      this.volumeRect = this.lowerRect;
    }
  }
  
  /**
   * Always returns 3. The text canvas is set up first, as every other layout path does.
   */
  public int getChartLeft()
  {
    applyTextCanvas();
    int left = 3;
    
    return left;
  }
  
  public void requestChartRefresh()
  {
    // On non-timeout pages only the owner's quote header is refreshed. Otherwise the current
    // PageView of the unwrapped host group is refreshed, and a failed cast or a null view is
    // swallowed by the catch.
    if (!AppState.isTimeoutCode(pageInfo.pageCode))
    {
      this.owner.refreshQuoteHeader(); return;
    }
    {
      ViewGroupBase parent = AppState.getInstance().unwrapGroup(this.hostView);
      try
      {
        ((PageView)parent.currentView).refresh();
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Maps the value per pixel to a level from 2 to 6. For example, 5,000,000 over 400 pixels gives
   * 12500, which is above 10000, so the level is 5. A screenWidth of 0 throws ArithmeticException.
   */
  public int getScaleLevel(int screenWidth, long baseValue)
  {
    int levelKey = (int)(baseValue / screenWidth);
    return levelKey > 100000 ? 6 : levelKey > 10000 ? 5 : levelKey > 1000 ? 4 : levelKey > 100 ? 3 : 2;
  }
  
  public void drawTicks(CanvasPainter painter, int left, int top, int screenWidth, Bounds bounds)
  {
    if (this.columnWidths == null) return;
    int[] xPositions;
    // With more than two weights, a line is drawn at each cumulative column boundary, the last one
    // at the right edge. Weights {1,1,2} over 400 give x = 100, 200 and 400 past left. A zero
    // weight sum throws ArithmeticException.
    if (this.columnWidths.length > 2)
    {
      int weightSum = 0;
      for (int width : this.columnWidths) {
        weightSum += width;
      }
      int x = left;
      for (int c = 0; c < this.columnWidths.length; c++)
      {
        x += this.columnWidths[c] * screenWidth / weightSum;
        
        painter.drawLine(x, top, x, bounds.bottom + this.offsetY + 1);
      }
    }
    else
    {
      if (this.columnWidths.length == 2)
      {
        // Each of the two columns is cut into two halves. Weights {1,3} over 400 give 1*800/4/4 =
        // 50 and 3*800/4/4 = 150, so the positions are 50, 100, 250 and 400, and only the first
        // three are drawn.
        int leftChartWidth = this.columnWidths[0] * screenWidth * 2 / (this.columnWidths[0] + this.columnWidths[1]) / 4;
        int rightChartWidth = this.columnWidths[1] * screenWidth * 2 / (this.columnWidths[0] + this.columnWidths[1]) / 4;
        xPositions = new int[] { leftChartWidth, leftChartWidth * 2, leftChartWidth * 2 + rightChartWidth, leftChartWidth * 2 + rightChartWidth * 2 };
      }
      else
      {
        xPositions = new int[] { screenWidth / 4, screenWidth * 2 / 4, screenWidth * 3 / 4, screenWidth };
      }
      painter.drawLine(xPositions[0] + left, top, xPositions[0] + left, bounds.bottom + this.offsetY + 1);
      painter.drawLine(xPositions[1] + left, top, xPositions[1] + left, bounds.bottom + this.offsetY + 1);
      painter.drawLine(xPositions[2] + left, top, xPositions[2] + left, bounds.bottom + this.offsetY + 1);
    }
  }
  
  /**
   * Writes the time labels one row below the bottom of the bounds. The first pass decides which
   * labels fit in their columns; the second pass draws them. Column 0's left label and the last
   * column's right label are always drawn.
   */
  public void drawCellLabels(CanvasPainter painter, Bounds bounds, int left)
  {
    if (this.columnWidths == null) return;
    if (pageInfo.pageCode == 1627) {
      painter.setColor(Color.rgb(162, 162, 162));
    } else
      painter.setColor(this.defaultColor);
    int screenWidth = computeScreenWidth();
    int top = screenWidth + bounds.bottom + 2;
    
    int allWidth = 0;
    for (int w : this.columnWidths) {
      allWidth += w;
    }
    boolean onlySecondCellInCorrectWidth = true;boolean allowColon = true;
    
    int x = left;
    for (int m = 0; m < this.columnWidths.length; m++)
    {
      // Fitting fails if any later column's left label is wider than its column, or if the last
      // column's combined left and right labels are wider than its column; either case hides every
      // left label except column 0's.
      if ((this.cellLabels[(m * 2)] != null) && (((m > 0) && (measureText(this.cellLabels[(m * 2)]) > bounds.getWidth() * this.columnWidths[m] / allWidth)) || 
        ((m == this.columnWidths.length - 1) && (measureText(new StringBuilder(String.valueOf(this.cellLabels[(m * 2)])).append(this.cellLabels[(m * 2 + 1)]).toString()) > bounds.getWidth() * this.columnWidths[m] / allWidth)))) {
        onlySecondCellInCorrectWidth = false;
      }
      x += bounds.getWidth() * this.columnWidths[m] / allWidth;
      if (this.cellLabels[(m * 2 + 1)] != null)
      {
        // If any non-last column's combined labels overflow, every right label except the last is
        // hidden.
        if ((m < this.columnWidths.length - 1) && (measureText(new StringBuilder(String.valueOf(this.cellLabels[(m * 2)])).append(this.cellLabels[(m * 2 + 1)]).toString()) > bounds.getWidth() * this.columnWidths[m] / allWidth))
        {
          allowColon = false;
        }
      }
    }
    // Overflowing left labels also hide the right labels, so the surviving labels stay at the two
    // outer ends.
    if (onlySecondCellInCorrectWidth == false) { allowColon = false;
    }
    x = left;
    
    for (int m = 0; m < this.columnWidths.length; m++)
    {
      if ((this.cellLabels[(m * 2)] != null) && (onlySecondCellInCorrectWidth || (m == 0)))
      {
        painter.drawTextAligned(this.cellLabels[(m * 2)], 1 + x + this.offsetX, top + this.offsetY, Paint.Align.LEFT);
      }
      x += bounds.getWidth() * this.columnWidths[m] / allWidth;
      if ((this.cellLabels[(m * 2 + 1)] != null) && (allowColon || (m == this.columnWidths.length - 1)))
      {
        painter.drawTextAligned(this.cellLabels[(m * 2 + 1)], -1 + x + this.offsetX, top + this.offsetY, Paint.Align.RIGHT);
      }
    }
  }
  
  public void drawValueLabels(CanvasPainter painter, Bounds bounds, Paint.Align cellX)
  {
    int j = 0;
    int screenWidth = computeScreenWidth();
    int labelHeight = bounds.getHeight() / 4;
    if (screenWidth * 2 * 4 < bounds.getHeight()) {}
    // Only slots 0 and 4 are drawn, at the top and at the bottom of the bounds; loop steps 1 to 3
    // are skipped.
    for (int i = 0; i < 5; i++)
    {
      if (i == 0)
      {
        j = bounds.top + screenWidth - 1;
        painter.setColor(AppUtil.textColor);
      }
      else
      {
        if ((i == 1) || (i == 2) || (i == 3)) {
          continue;
        }
        if (i == 4)
        {
          j = bounds.top + bounds.getHeight() - screenWidth + screenWidth - 1;
          // The bottom text takes the alternate colour when the market type has no volume.
          painter.setColor(AppState.getInstance().hasVolume(this.marketType) ? AppUtil.textColor : AppUtil.colorAlt);
        }
      }
      
      if (this.valueTexts[i] != null)
        painter.drawTextAligned(new StringBuilder(String.valueOf(this.valueTexts[i])).append(AppState.config.padding == 2900 ? " " : "").toString(), bounds.left + this.offsetX, j + this.offsetY, cellX);
    }
  }
  
  // Draws the cursor cross, its price and time tips, and the value table.
  public void drawTable(CanvasPainter painter, Bounds bounds, Bounds lowerBounds, String[][] table, boolean alignRight)
  {
    // Only the first two table columns are read: column 0 holds the row names and column 1 their
    // values, each indexed by row.
    if ((table == null) || (table.length <= 0)) { return;
    }
    float width = 0.0F; float width2 = 0.0F;
    int rectHeight = computeScreenWidth() * 3 / 2;
    
    for (int i = 0; i < this.rowCounts[0]; i++)
    { float width3 = measureText(table[0][i]);
      if (width < width3) {
        width = width3;
      }
      
      float width4 = measureText(table[1][i]);
      if (width2 < width4) {
        width2 = width4;
      }
    }
    // The box width is the widest name plus the widest value plus 15, and each row is 1.5 text
    // rows high. alignRight puts the box against the right edge of the bounds; otherwise it starts
    // at x 0.
    int areaWidth = (int)(width + width2 + 15.0F);
    int areaHeight = this.rowCounts[0] * rectHeight + 2 + 2;
    int startX = alignRight ? bounds.right - areaWidth - 1 : 0;
    resetCanvas();
    painter.setColor(this.defaultColor);
    // The crosshair and tips are drawn only while the shifted cursor x is at or to the right of
    // the bounds' left edge.
    if (this.cursorX + this.offsetX >= bounds.left)
    {
      int screenWidth = computeScreenWidth();
      painter.drawLine(this.cursorX + this.offsetX, bounds.top + this.offsetY, this.cursorX + this.offsetX, bounds.bottom + this.offsetY);
      if (!AppState.getInstance().hasVolume(this.marketType))
      {
        if (lowerBounds != null) {
          painter.drawLine(this.cursorX + this.offsetX, lowerBounds.top + this.offsetY, this.cursorX + this.offsetX, lowerBounds.bottom + this.offsetY);
        }
        
        if ((!AppState.config.enabled) && (this.volumeRect != null)) {
          painter.drawLine(this.cursorX + this.offsetX, this.volumeRect.top + this.offsetY, this.cursorX + this.offsetX, this.volumeRect.bottom + this.offsetY);
        }
        
        if (this.cursorY >= 0)
        {
          // i is the top of the price tip, centred on the cursor but clamped so the tip stays
          // inside upperRect vertically.
          int i = this.cursorY - screenWidth / 2 + 3;
          if (this.cursorY < this.upperRect.top + screenWidth / 2) {
            i = this.upperRect.top + 3;
          } else if (this.cursorY > this.upperRect.bottom - screenWidth / 2 - 3) {
            i = this.upperRect.bottom - screenWidth;
          }
          // Linear mapping from pixel to price. With max 1200, min 1000, top 20, height 200 and
          // cursorY 70: 1200 - 200*0.25 = 1150.
          long value2 = (long)(this.maxPrice - (this.maxPrice - this.minPrice) * ((float)(this.cursorY - this.upperRect.top) / this.upperRect.getHeight()));
          String text = AppUtil.formatDecimal(value2, this.priceDigits, this.decimalDigits);
          
          // The price tip fills the margin to the left of upperRect, and its text is right-aligned
          // against upperRect.left.
          painter.fillRect(0, i - 3, this.upperRect.left, i + screenWidth, AppUtil.colorBorder);
          painter.setColor(this.defaultColor);
          painter.drawFrame(0, i - 3, this.upperRect.left, screenWidth + 3);
          painter.drawLine(this.upperRect.left, this.cursorY, this.upperRect.right, this.cursorY);
          applyTextCanvas();
          painter.drawTextAligned(text, this.upperRect.left - 1, i + screenWidth - 3, Paint.Align.RIGHT);
        }
      }
      
      // The first value cell is shown as a tip under lowerBounds, centred on the cursor and
      // clamped to upperRect's width. lowerBounds is read here without a null check, so a
      // non-empty tip needs a non-null lowerBounds.
      String text = table[1][0];
      if (!AppUtil.isEmpty(text))
      {
        int tValue = (int)measureText(text) + 6;
        int tLeft = this.cursorX + this.offsetX - tValue / 2;
        if (this.cursorX < this.upperRect.left + tValue / 2) {
          tLeft = this.upperRect.left + 3;
        } else if (this.cursorX > this.upperRect.right - tValue / 2 - 3) {
          tLeft = this.upperRect.right - tValue;
        }
        int fixGap = screenWidth / 2 - 3;
        painter.fillRect(tLeft, lowerBounds.bottom + fixGap + 3, tLeft + tValue, lowerBounds.bottom + fixGap + 6 + screenWidth, AppUtil.colorBorder);
        
        painter.setColor(this.defaultColor);
        painter.drawFrame(tLeft, lowerBounds.bottom + fixGap + 3, tValue, screenWidth + 6);
        applyTextCanvas();
        painter.drawTextAligned(text, tLeft + 3, lowerBounds.bottom + fixGap + screenWidth + 3, Paint.Align.LEFT);
      }
    }
    
    if (!AppState.getInstance().hasVolume(this.marketType))
    {
      int v = bounds.top;
      drawLine(painter, new Bounds(startX + 1 + this.offsetX, this.offsetY + v, this.offsetX + startX + areaWidth, this.offsetY + v + areaHeight), AppUtil.backgroundColor, AppUtil.textColor);
      applyTextCanvas();
      
      // Names are drawn left-aligned and values right-aligned at the box's right edge, one
      // rectHeight apart, starting just inside the box top.
      int j = rectHeight - 2 + v;
      for (int i = 0; i < this.rowCounts[0]; i++)
      {
        // The name colour depends on the padding value; each value uses its own rowColors entry.
        if ((AppState.config.padding != 1600) && (AppState.config.padding != 1602)) {
          painter.setColor(4784127);
        }
        else {
          painter.setColor(13027014);
        }
        
        if (table[0][i] != null) {
          painter.drawTextAligned(table[0][i], this.offsetX + startX + 1, this.offsetY + j, Paint.Align.LEFT);
        }
        
        painter.setColor(this.rowColors[i]);
        if (table[1][i] != null) {
          painter.drawTextAligned(table[1][i], this.offsetX + startX + areaWidth, this.offsetY + j, Paint.Align.RIGHT);
        }
        j += rectHeight;
      }
    }
  }
  
  public void drawRowTexts(CanvasPainter painter, Bounds bounds, String[][] table, String rowsText)
  {
    if ((table == null) || (table.length <= 0)) { return;
    }
    int rowHeight = computeScreenWidth();
    // Centres the text baseline within the band above upperRect; with top 20 and row height 20,
    // startY is 20.
    int startY = this.upperRect.top - (this.upperRect.top - rowHeight) / 2;
    
    int i = 0;
    // Reading upperRect.left can only fail when upperRect is null; in that case rowsText is drawn
    // first, and the row texts follow after it.
    try
    {
      i = this.upperRect.left;
    }
    catch (Exception e)
    {
      painter.setColor(AppUtil.textColor);
      painter.drawTextAligned(rowsText, this.offsetX + 3, this.offsetY + startY, Paint.Align.LEFT);
      i = (int)(3 + (3.0F + measureText(rowsText)));
    }
    
    // Group 1 rows are chained left to right as "name:value" (or just the name when the value is
    // empty), each advancing by its width plus 3. Empty names are skipped unless the market type
    // has volume.
    for (int m = this.rowCounts[0]; m < this.rowCounts[0] + this.rowCounts[1]; m++)
    {
      if ((table[0][m] != null) && ((AppState.getInstance().hasVolume(this.marketType)) || (!table[0][m].equals(""))))
      {
        String text = table[0][m];
        if ((table[1][m] != null) && (!table[1][m].equals(""))) {
          text = new StringBuilder(String.valueOf(text)).append(":").append(table[1][m]).toString();
        }
        painter.setColor(this.rowColors[m]);
        painter.drawTextAligned(text, this.offsetX + i, this.offsetY + startY, Paint.Align.LEFT);
        i = (int)(i + (3.0F + measureText(text)));
      }
    }
    
    if (!AppState.getInstance().hasVolume(this.marketType)) {
      int m = 3;
      // Group 2 texts sit in the gap between upperRect and lowerRect and start at x 3. The first
      // one is pushed past the lower indicator button, or to one row right of upperRect.left in
      // debug mode, when rowsText is not empty.
      int m2 = this.lowerRect.top - (this.lowerRect.top - this.upperRect.bottom - rowHeight) / 2;
      for (int i2 = this.rowCounts[0] + this.rowCounts[1]; i2 < this.rowCounts[0] + this.rowCounts[1] + this.rowCounts[2]; i2++)
      {
        if (!table[0][i2].equals(""))
        {
          String text = table[0][i2];
          if ((rowsText.length() > 0) && (i2 == this.rowCounts[0] + this.rowCounts[1])) {
            try {
              if (!AppState.getInstance().debugMode) {
                m += this.indicatorButton.getWidth() + 3;
              } else {
                m = this.upperRect.left + computeScreenWidth();
              }
            } catch (Exception e) {}
          }
          if ((table[1][i2] != null) && (!table[1][i2].equals(""))) {
            text = new StringBuilder(String.valueOf(text)).append(":").append(table[1][i2]).toString();
          }
          painter.setColor(this.rowColors[i2]);
          painter.drawTextAligned(text, this.offsetX + m, this.offsetY + m2, Paint.Align.LEFT);
          m = (int)(m + (3.0F + measureText(text)));
        }
      }
    }
  }
  
  public void drawIndicatorName(CanvasPainter painter, Bounds painter2, String value)
  {
    if (this.upperRect == null) {
      return;
    }
    applyTextCanvas();
    int rowHeight = computeScreenWidth();
    int size = 3;
    int m = this.upperRect.top - (this.upperRect.top - rowHeight) / 2;
    // The upper button is drawn at the right edge of the given bounds unless the value is empty or
    // the padding is 1602 or 2103.
    if ((value.length() > 0) && (AppState.config.padding != 1602) && (AppState.config.padding != 2103)) {
      try
      {
        if (!AppState.getInstance().debugMode) {
          if (this.indicatorButton == null)
          {
            // Loaded once and scaled to 1.5 rows high, keeping its aspect ratio: a 60x30 bitmap
            // with row height 20 becomes 60 wide and 30 high.
            this.indicatorButton = new com.zalravel.android.simple.tool.BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"));
            int bh = this.indicatorButton.getHeight();
            int bw = this.indicatorButton.getWidth();
            this.indicatorHeight = (rowHeight * 3 / 2);
            this.indicatorWidth = (bw * this.indicatorHeight / bh);
            this.indicatorButton.scaleTo(this.indicatorWidth, this.indicatorHeight);
          }
          
          size = painter2.right - this.indicatorButton.getWidth() - 3;
          this.subRects[0] = new Bounds(size, 0, painter2.right, this.indicatorButton.getHeight());
          painter.drawBitmap(this.indicatorButton, size, (rowHeight * 2 - this.indicatorHeight) / 2, 0);
        }
        
        int fontType = AppSettings.getColorScheme() == 1 ? -1 : this.defaultColor;
        painter.setColor(fontType);
        // In debug mode the button is not drawn, but its width is still read here; a null button
        // drops into the catch, which draws the plain name instead.
        size = painter2.right - this.indicatorButton.getWidth() - 3;
        
        int fontWidth = (int)measureText(value);
        // A name at least as wide as the button is offset by two thirds of the hit-area width; a
        // narrower one is centred on the button.
        if (fontWidth >= this.indicatorWidth)
        {
          int leftBounder = this.offsetX + size;
          int chartWidth = this.subRects[0].getWidth();
          painter.drawTextAligned(value, leftBounder + (chartWidth * 2 / 3 - fontWidth) / 2, this.offsetY + m - 3, Paint.Align.LEFT);
        }
        else
        {
          painter.drawTextAligned(value, this.offsetX + size + this.indicatorWidth / 2, this.offsetY + m - 3, Paint.Align.CENTER);
        }
      }
      catch (Exception e)
      {
        painter.setColor(AppUtil.textColor);
        painter.drawTextAligned(value, this.offsetX + size, this.offsetY + m, Paint.Align.LEFT);
        size = (int)(size + (3.0F + measureText(value)));
      }
    }
    
    // This branch checks FormBase.stockType, while the other draw methods check marketType.
    if (!AppState.getInstance().hasVolume(FormBase.stockType))
    {
      String myIndicatorName = AppState.getInstance().labelTable[this.labelRow][1];
      m = this.lowerRect.top - (this.lowerRect.top - this.upperRect.bottom - rowHeight) / 2;
      size = 3;
      try
      {
        if (!AppState.getInstance().debugMode) {
          if (this.indicatorButton == null)
          {
            this.indicatorButton = new com.zalravel.android.simple.tool.BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"), this.indicatorWidth, this.indicatorHeight);
          }
          
          // The lower button sits at the left, in the gap between the two areas, and its hit area
          // covers that gap's height.
          this.subRects[1] = new Bounds(3, this.upperRect.bottom, this.indicatorButton.getWidth() + 3, this.lowerRect.top);
          painter.drawBitmap(this.indicatorButton, 0, (rowHeight * 2 - this.indicatorHeight) / 2 + this.upperRect.bottom, 0);
        }
        
        int fontType = AppSettings.getColorScheme() == 1 ? -1 : this.defaultColor;
        painter.setColor(fontType);
        // When loaded and showIndicator are both set, a fixed label replaces the name from
        // labelTable.
        if ((this.loaded) && (this.showIndicator)) {
          myIndicatorName = "指标";
        }
        int fontWidth = (int)measureText(myIndicatorName);
        if (fontWidth >= this.indicatorWidth)
        {
          int leftBounder = this.offsetX + size;
          int chartWidth = this.subRects[1].getWidth();
          painter.drawTextAligned(myIndicatorName, leftBounder + (chartWidth * 2 / 3 - fontWidth) / 2, this.offsetY + m - 3 - 2, Paint.Align.LEFT);
        }
        else
        {
          painter.drawTextAligned(myIndicatorName, this.offsetX + size + this.indicatorWidth / 2, this.offsetY + m - 3, Paint.Align.CENTER);
        }
      }
      catch (Exception e) {}
    }
  }
  
  public void drawPriceChart(CanvasPainter painter, boolean value)
  {
    if (this.upperRect == null) {
      computeChartRects();
    }
    // Grid lines mark the quarter heights; the frame is one pixel wider and two pixels taller than
    // upperRect.
    int sectionHeight = this.upperRect.getHeight() / 4;
    int leftTextPos = this.upperRect.getWidth();
    int startY = this.upperRect.top + this.offsetY;
    int startX = this.upperRect.left + this.offsetX;
    
    int fontType = AppSettings.getColorScheme() == 0 ? -12894398 : -3355444;
    painter.setColor(fontType);
    painter.drawFrame(startX, startY, 1 + leftTextPos, this.upperRect.getHeight() + 2);
    
    painter.drawLine(startX, startY + sectionHeight * 2 + 1, startX + leftTextPos, startY + sectionHeight * 2 + 1);
    painter.drawLine(startX, startY + sectionHeight + 1, startX + leftTextPos, startY + sectionHeight + 1);
    painter.drawLine(startX, startY + sectionHeight * 3 + 1, startX + leftTextPos, startY + sectionHeight * 3 + 1);
    if (value) {
      drawTicks(painter, startX, startY, leftTextPos, this.upperRect);
    }
    // On these pages, the change of valueTexts[0] against valueTexts[2] is written at the top
    // right, and its negation at the bottom right.
    if ((pageInfo.pageCode == 1003) || (pageInfo.pageCode == 1603) || (pageInfo.pageCode == 1587))
    {
      applyTextCanvas();
      String txt6 = "-.-%";
      String txt2 = "-.-%";
      double price = 0.0D;double price2 = 0.0D;
      try
      {
        price = Double.parseDouble(this.valueTexts[0]);
      } catch (Exception e) {}
      try {
        price2 = Double.parseDouble(this.valueTexts[2]);
        if (price2 > 0.0D) {
          // The rate is kept as a long scaled by 1000 percent: 11 against 10 gives (1)*100000/10 =
          // 10000 before formatDecimal. A text that fails to parse leaves its price at 0, and a
          // base price of 0 or less keeps "-.-%".
          long rateValue = (long)((price - price2) * 100000.0D / price2);
          txt6 = new StringBuilder(String.valueOf(AppUtil.formatDecimal(rateValue, 3, 2))).append("%").toString();
          txt2 = "-" + txt6;
        }
      } catch (Exception e) {}
      int left7 = this.upperRect.right - painter.measureWidth(txt6);
      painter.setColor(AppUtil.textColor);
      painter.drawText(txt6, left7, this.upperRect.top);
      
      int left2 = this.upperRect.right - painter.measureWidth(txt2);
      painter.setColor(AppUtil.colorAlt);
      painter.drawText(txt2, left2, this.upperRect.bottom - measureLineHeight()); }
  }
  
  @Override
  public void onDataChanged(String code, int action, LinkRequest irs)
  {
    // The loading status is cleared even when the answer triggers no further request.
    if (this.loading) {
      onStatus(false, true, 100);
    }
    // Short-circuiting means irs is read only for a real action with a non-empty code. Local
    // answers cause no follow-up.
    if ((action != -1) && (!AppUtil.isEmpty(code)) && 
      (!irs.isLocal)) {
      // A negative error number repeats the page request for the same code; otherwise the text is
      // sent on.
      if (irs.errorNo < 0) {
        postRequest(pageInfo.pageCode, "", code, 3);
      } else {
        sendText(code, action);
      }
    }
  }
  
  public void drawVolumeChart(CanvasPainter painter, Bounds bounds, Paint.Align align)
  {
    int rowHeight2 = computeScreenWidth();
    int startY = bounds.getHeight() / 2;
    boolean bool = rowHeight2 * 2 * 2 < bounds.getHeight();
    // Slots 5, 6 and 7 go at the top, middle and bottom of the bounds. The middle one is skipped
    // unless the bounds are taller than four rows.
    for (int i = 5; i < 8; i++)
    {
      int j;
      if (i == 5)
      {
        j = bounds.top + rowHeight2;
        painter.setColor(AppUtil.textColor);
      }
      else if (i == 6)
      {
        j = bounds.top + startY - rowHeight2 / 2 + rowHeight2;
        painter.setColor(AppUtil.textColor);
        if (!bool) {
          continue;
        }
      }
      else
      {
        j = bounds.top + bounds.getHeight() - rowHeight2 + rowHeight2;
        painter.setColor(AppUtil.textColor);
      }
      
      if (this.valueTexts[i] != null)
      {
        // A text wider than valueTexts[0] is drawn from x 1 with the caller's alignment; otherwise
        // it is right-aligned against the bounds' left edge.
        if (measureText(this.valueTexts[i]) > measureText(this.valueTexts[0]))
        {
          painter.drawTextAligned(new StringBuilder(String.valueOf(this.valueTexts[i])).append(AppState.config.padding == 2900 ? " " : "").toString(), 1, j + this.offsetY, align);
        }
        else
        {
          painter.drawTextAligned(new StringBuilder(String.valueOf(this.valueTexts[i])).append(AppState.config.padding == 2900 ? " " : "").toString(), bounds.left + this.offsetX, j + this.offsetY, Paint.Align.RIGHT);
        }
      }
    }
  }
  
  public void drawVolumeGrid(CanvasPainter average, boolean flaggg)
  {
    if (this.lowerRect == null) {
      computeChartRects();
    }
    // One midline splits the lower area in half; the frame is one pixel wider and two pixels
    // taller than lowerRect.
    int sectionHeight = this.lowerRect.getHeight() / 2;
    int leftTextPos = this.lowerRect.getWidth();
    int startY = this.lowerRect.top + this.offsetY;
    int startX = this.lowerRect.left + this.offsetX;
    average.setColor(AppUtil.colorLabel);
    
    int fontType = AppSettings.getColorScheme() == 0 ? -12894398 : -3355444;
    average.setColor(fontType);
    average.drawFrame(startX, startY, 1 + leftTextPos, this.lowerRect.getHeight() + 2);
    
    resetCanvas();
    
    average.drawLine(startX, startY + sectionHeight + 1, startX + leftTextPos, startY + sectionHeight + 1);
    if (flaggg) {
      drawTicks(average, startX, startY, leftTextPos, this.lowerRect);
    }
    if (AppState.config.enabled)
    {
      // In pad mode an extra frame runs from the bottom of the lower area down to the bottom of
      // the page model.
      average.drawFrame(this.lowerRect.left + this.offsetX, this.lowerRect.bottom + this.offsetY, 1 + leftTextPos, this.pageModel.bottom - this.lowerRect.bottom);
    }
  }
  
  @Override
  public void onRefresh()
  {
    // Only non-pad mode refreshes through requestChartRefresh.
    if (!AppState.config.enabled) {
      requestChartRefresh();
    }
  }
  
  @Override
  public void refreshAfterData(LinkRequest irs)
  {
    // The base class handles the data first. Both modes then end with the onDataUpdated hook.
    super.refreshAfterData(irs);
    
    if (AppState.config.enabled)
    {
      // Pad mode re-lays out the host only for answers that did not come from the local cache.
      if (!this.pendingData.isLocal) {
        ((PadViewGroup)this.hostView).refreshLayout();
      }
    }
    else
    {
      // Failures from the owner in trade mode are swallowed so the header still refreshes.
      if ((AppState.getInstance().isTradeMode) && (pageInfo.pageCode != 1606) && (pageInfo.pageCode != 1627)) {
        try {
          this.owner.onDataLoaded((ChartState)null);
        } catch (Exception e) {}
      }
      if (!irs.isLocal) {
        // Only network answers push the stock code and market type to the owner; cached answers
        // keep the current ones.
        this.owner.setStockCode(this.stockCode3, this.marketType);
      }
      this.owner.refreshQuoteHeader();
    }
    onDataUpdated();
  }
  
  @Override
  public void applyTheme(boolean onBorder)
  {
    if (AppState.config.enabled)
    {
      // The fill starts at the current scroll offset and extends well past the page on the left,
      // right and bottom, so the scrolled view is fully covered.
      int hhh = 0;
      if ((this.hostView instanceof MyScrollView)) {
        hhh = ((MyScrollView)this.hostView).getScrollY();
      }
      painter.setColor(-16777216);
      painter.fillRectSize(this.pageModel.left - this.pageModel.getWidth(), hhh, this.contentBounds.right + this.pageModel.getWidth() * 5, this.pageModel.getHeight() * 5 + hhh);
    }
    else
    {
      // Outside pad mode only the painter colour is chosen here: page 1627 gets its own dark grey,
      // and every other page uses the shared background colour.
      if (AppState.config.isGrayPage(pageInfo.pageCode)) {
        painter.setColor(AppUtil.backgroundColor);
      } else if (pageInfo.pageCode == 1627) {
        painter.setColor(Color.rgb(22, 22, 22));
      } else
        painter.setColor(AppUtil.backgroundColor);
    }
  }
}
