/*
 * Draws a quote header for one instrument and turns taps on it into watchlist toggles, a
 * trend-panel request or a menu page request. onDraw picks one of six drawing routines through
 * getLayoutType on the quote's type. Each routine paints a price block above a grid of label and
 * value cells, and stores the priceArea, detailArea and, in one layout, menuArea boxes that
 * onTouchEvent then tests. refreshQuote parses a response, replaces quoteData only when the new
 * price is usable and sets trendDirection for the tint. encodeRequest builds each outgoing request
 * from the current code, the type and the pushFlag last set by sendSubscribe. onDataRefresh must
 * have run before the first draw, because the layouts read quoteData and both icon holders without
 * null tests.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.app.AppState;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.FontUtil;

/**
 * Quote header panel for one instrument. It draws one of six grids picked from the instrument type
 * and handles taps on the price block, the detail grid and the menu block.
 */
public class TrendQuoteHeader extends FormBase {
  /**
   * Builds the header inside the given area, records formId on pageInfo, then creates the quote
   * state and icons and finishes layout. When the constructor returns, quoteData is non-null, so
   * onDraw paints from the first frame even before any response arrives, using ChartState's
   * default strings.
   */
  public TrendQuoteHeader(Activity activity, View parentView, TrendPage callback, int formId, Bounds area, MatchKey stockInfo) {
    // stockInfo and callback are assigned only after the super call. onDataRefresh must come after
    // them, because it copies alias, key and code out of stockInfo.
    super(activity, parentView, area, formId, false);
    // pageInfo belongs to the base form; formId is passed to super as well and is copied here into
    // pageInfo.
    this.pageInfo.formId = formId;
    this.stockInfo = stockInfo;
    this.callback = callback;
    // Runs before onLayoutDone so quoteData and both icons exist before any draw that could follow
    // layout.
    onDataRefresh();
    onLayoutDone();
  }
  
  /**
   * Page that onTouchEvent asks to expand its trend panel when a tap is released over the detail
   * grid. It is called there without a null test.
   */
  public TrendPage callback;
  
  /**
   * Instrument this header shows. onDataRefresh copies its title, key and code into a new
   * quoteData, and refreshQuote parses every response against its code.
   */
  public MatchKey stockInfo;
  
  /**
   * Quote being drawn. onDraw skips the whole frame while it is null. The layouts, openMenu,
   * refreshQuote and the watchlist toggle read it without a null test.
   */
  public ChartState quoteData;
  /** Gap between the text and the edges of its block. */
  public static int padding = AppState.getInstance().dpToPx(5);
  
  /**
   * Called from the constructor, from clearQuote and after a watchlist toggle. Each call creates
   * only what is missing or recycled, so repeated calls leave an existing quote and live icons
   * untouched.
   */
  @Override
  public void onDataRefresh() {
    // quoteData is created only once. Later refreshes keep the parsed quote and rebuild only the
    // icons. With a null stockInfo the chart state stays empty, and the draw methods then read its
    // default strings.
    if (this.quoteData == null) {
      this.quoteData = new ChartState();
      if (this.stockInfo != null) {
        // Title becomes the alias, and key and code are copied as they are. The price and every
        // other field keep ChartState's defaults until refreshQuote swaps in a parsed quote.
        this.quoteData.setAlias(this.stockInfo.title);
        this.quoteData.setKey(this.stockInfo.key);
        this.quoteData.setCode(this.stockInfo.code);
      } 
    } 
    // Icons are rebuilt whenever their bitmap has been recycled, so calling this again after a
    // release restores them at iconSize square.
    if (this.addStockIcon == null || this.addStockIcon.isRecycled())
      this.addStockIcon = new BitmapHolder(getContext(), AppUtil.getDrawableId(getContext(), "tzt_gjsc_trend_addstock"), this.iconSize, this.iconSize); 
    // Same rule for the delete icon. Both use the final iconSize, so a rebuilt icon keeps the
    // pixel size of the first one.
    if (this.delStockIcon == null || this.delStockIcon.isRecycled())
      this.delStockIcon = new BitmapHolder(getContext(), AppUtil.getDrawableId(getContext(), "tzt_gjsc_trend_delstock"), this.iconSize, this.iconSize); 
  }
  
  /** Called by each layout once the header block (name, price, add/delete icon) is drawn. */
  protected void onHeaderDrawn() {
  }

  /**
   * Drops the shown quote and starts a fresh one for stockInfo, so nothing stale is drawn until
   * the next answer arrives.
   */
  public void clearQuote() {
    // Nulling first forces onDataRefresh down its create branch; with the old object still set, it
    // would keep it and only check the icons.
    this.quoteData = null;
    onDataRefresh();
    // Redraws at once, so the fresh state's default strings replace the old numbers on screen.
    requestRefresh();
  }

  /**
   * Shares the extra title and extra info through global params and then asks for page 1505. The
   * title joins the two with a CRLF line break.
   */
  public void openMenu() {
    // Reached from onTouchEvent when a release falls in menuArea, which is assigned only during a
    // draw that had a quote. For an extra title "T" and extra info "I" the param becomes "T",
    // CRLF, "I".
    AppUtil.setParam("PARAM_TITLE", (new StringBuilder(String.valueOf(this.quoteData.getExtraTitle()))).append("\r\n").append(this.quoteData.getExtraInfo()).toString());
    // The action code is stored as text, like the other params.
    AppUtil.setParam("PARAM_HQMENUACTION", "20199");
    // The info string is also stored on its own, apart from the joined title.
    AppUtil.setParam("PARAM_INFOSTRING", this.quoteData.getExtraInfo());
    // All three params are set before this call, so they are in place when the page change is
    // requested.
    setPendingPage(1505, true);
  }
  
  /**
   * Used for types that isPushCode2 accepts. Following the frame math with a model height of 412,
   * header 12, content width 1080 and iconSize 90: rows are 100, columns 270, top is 112, and the
   * grid lines fall at 112, 212, 312 and 412.
   */
  public void drawLayoutFive() {
    // The panel is cut into four equal rows below the header strip. For example, a model height of
    // 412 and a header of 12 give rows of 100, and the grid starts at top = 112. Integer division
    // drops any remainder at the bottom edge.
    int column_height = (getModelHeight() - headerHeight) / 4;
    // Each column is a quarter of the content width. The price block uses the first three columns,
    // the change texts the fourth.
    int column_width = getContentWidth() / 4;
    // This local has the same name and the same value as the static field, and every padding below
    // reads this local.
    int padding = AppState.getInstance().dpToPx(5);
    // The first row plus the header forms the price block, and everything from top down is the
    // detail grid.
    int top = column_height + headerHeight;
    // Grid line colour, given as a packed ARGB int.
    this.painter.setColor(-3355444);
    // First horizontal line separates the price block from the grid.
    this.painter.drawLine(0, top, getContentWidth(), top);
    int yPos = top + column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    // Three inner verticals split each row into four cells of column_width and run down to the
    // third row's bottom line.
    this.painter.drawLine(column_width, top, column_width, top + column_height * 3);
    this.painter.drawLine(column_width * 2, top, column_width * 2, top + column_height * 3);
    this.painter.drawLine(column_width * 3, top, column_width * 3, top + column_height * 3);
    // The detail hit box runs from top to the full model height, including any leftover pixels
    // under the last row.
    this.detailArea = new Bounds(0, top, getContentWidth(), getModelHeight());
    // A non-zero trendDirection tints the price block red after a rise and green after a fall. The
    // 170 passed to fillRect is the fill's alpha.
    if (this.trendDirection != 0) {
      // 1 picks the rise colour; any other non-zero value, such as -1, picks the fall colour.
      if (this.trendDirection == 1) {
        this.painter.setColor(Color.rgb(245, 90, 84));
      } else {
        this.painter.setColor(Color.rgb(75, 179, 40));
      } 
      // Only the left three columns are tinted; the change column keeps the plain background. With
      // columns of 270 the tint is 810 wide and 112 high.
      this.painter.fillRect(0, 0, column_width * 3, top, 170);
    } 
    // Stroke width stays at 3 for the rest of this draw, since nothing below resets it.
    this.painter.setStrokeWidth(3.0F);
    // The price is drawn at three times the base size. The size is swapped back before the smaller
    // change texts, and every later measurement depends on that order.
    this.painter.swapTextSize(AppState.getInstance().getTextSize() * 3);
    // The price is centred in the left three columns, shifted left by one icon width to leave room
    // for the watchlist icon. The result is clamped at 0 so a narrow panel never gives a negative
    // x.
    int x = Math.max(column_width * 3 / 2 - this.iconSize, 0);
    // Baseline that centres one font height vertically inside the block, lifted by padding.
    int y = top - (top - FontUtil.getFontHeight()) / 2 - padding;
    // One colour taken from the change string is used for the price and both change texts, so all
    // three always agree.
    int flag = getChangeColor(this.quoteData.getChange());
    // With columns of 270, icon 90, font height 40 and padding 5, the price centre x is 405 - 90 =
    // 315 and its baseline is 112 - 36 - 5 = 71.
    this.painter.setColor(flag);
    this.painter.drawText(this.quoteData.getPrice(), x, y, Paint.Align.CENTER);
    // Centres the icon vertically in the price block; top 112 and icon 90 give 11.
    int icon_y = (top - this.iconSize) / 2;
    // With columns of 270 and icon 90 the icon spans 630 to 720, leaving one icon width of gap
    // before the change column at 810.
    int iconX = column_width * 3 - this.iconSize * 2;
    // The delete icon is shown when the instrument is already in the self-stock list, and the add
    // icon otherwise. The same tap area toggles between them in onTouchEvent.
    if (AppState.getInstance().isRecordValid(new MatchKey(this.quoteData.getCode(), this.quoteData.getType()))) {
      // The membership key is built from code and type only, so the icon choice ignores the
      // quote's name.
      this.painter.drawBitmapAligned(this.delStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } else {
      this.painter.drawBitmapAligned(this.addStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } 
    // The touch box is wider than the icon, reaching half an icon to the left and half an icon
    // past the right edge, for the full height of the block.
    this.priceArea = new Bounds(iconX - this.iconSize / 2, 0, iconX + this.iconSize * 3 / 2, top);
    // Back to the base size before onHeaderDrawn, so the hook and the change texts start from it.
    this.painter.swapTextSize(AppState.getInstance().getTextSize());
    // Runs after the price and icon are drawn and before the change texts and grid.
    onHeaderDrawn();
    // Change texts start at the fourth column's left edge, drawn left-aligned.
    int x2 = column_width * 3;
    // The change and the change rate are stacked in two half-height bands of the price block,
    // starting at the fourth column.
    y = top / 2 - (top / 2 - FontUtil.getFontHeight()) / 2;
    // Colour is set again because the icon draw may have run between the price text and here.
    this.painter.setColor(flag);
    String txt = this.quoteData.getChange();
    // A "+" is added to anything not starting with "-". A "--" placeholder therefore keeps its
    // dashes and gets no plus.
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    // With top 112 and font height 40, the first baseline is 56 - 8 = 48.
    this.painter.drawText(txt, x2, y, Paint.Align.LEFT);
    // Moves down half the block; the change rate baseline becomes 48 + 56 - 5 = 99 with padding 5.
    y += top / 2;
    txt = this.quoteData.getChangeRate();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.setColor(flag);
    this.painter.drawText(txt, x2, y - padding, Paint.Align.LEFT);
    // Half a row: each cell has a label band on top and a value band below.
    int tbh = column_height / 2;
    // Row step between grid rows, equal to column_height.
    int row = column_height;
    // Baseline offset that centres the label in the upper half of a grid cell. Each value is drawn
    // half a row lower, lifted by padding.
    int hpadding = tbh - (tbh - FontUtil.getFontHeight()) / 2;
    // Starts at the first column's centre; each cell then moves right by one column width, to 405,
    // 675 and 945 with columns of 270.
    x = column_width / 2;
    // With rows of 100 and font height 40, hpadding is 50 - 5 = 45, so the first label baseline is
    // 157 and its value 157 + 50 - 5 = 202.
    y = top + hpadding;
    // Each cell draws its label in labelColor and then its value in its own colour. The painter
    // colour must be set again before every drawText, because it carries over from the previous
    // one.
    this.painter.setColor(this.labelColor);
    this.painter.drawText("现量", x, y, Paint.Align.CENTER);
    y += row / 2;
    // Volumes use normalColor, while high, low, open and the change fields take the colour
    // ChartState supplies for them.
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getCurrentVolume(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("总量", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getVolume(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最高", x, y, Paint.Align.CENTER);
    y += row / 2;
    // High is drawn in its own colour from ChartState, not in the shared flag colour.
    this.painter.setColor(this.quoteData.getHighColor());
    this.painter.drawText(this.quoteData.getHigh(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最低", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getLowColor());
    this.painter.drawText(this.quoteData.getLow(), x, y - padding, Paint.Align.CENTER);
    // Second row: x returns to the first column's centre and y moves down one full row.
    x = column_width / 2;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("今开", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getOpenColor());
    this.painter.drawText(this.quoteData.getOpen(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("昨收", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getPreClose(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("涨幅", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getChangeRateColor());
    this.painter.drawText(this.quoteData.getChangeRate(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("涨跌", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getChangeColor());
    this.painter.drawText(this.quoteData.getChange(), x, y - padding, Paint.Align.CENTER);
  }
  
  /**
   * Same frame as the other layouts, with three detail rows of four cells.
   */
  public void drawLayoutThree() {
    // Used for types that isFund accepts when no earlier check in getLayoutType matched. The
    // frame, tint, price block and change texts match drawLayoutFive step for step. All three rows
    // hold four cells: volumes, average price and volume ratio; open, previous close, high and
    // low; order ratio, order difference, change rate and change.
    int column_height = (getModelHeight() - headerHeight) / 4;
    int column_width = getContentWidth() / 4;
    int padding = AppState.getInstance().dpToPx(5);
    int top = column_height + headerHeight;
    this.painter.setColor(-3355444);
    this.painter.drawLine(0, top, getContentWidth(), top);
    int yPos = top + column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    this.painter.drawLine(column_width, top, column_width, top + column_height * 3);
    this.painter.drawLine(column_width * 2, top, column_width * 2, top + column_height * 3);
    this.painter.drawLine(column_width * 3, top, column_width * 3, top + column_height * 3);
    // Hit box for the trend panel, from the grid's top line to the panel bottom.
    this.detailArea = new Bounds(0, top, getContentWidth(), getModelHeight());
    if (this.trendDirection != 0) {
      if (this.trendDirection == 1) {
        this.painter.setColor(Color.rgb(245, 90, 84));
      } else {
        this.painter.setColor(Color.rgb(75, 179, 40));
      } 
      // Tint covers the left three columns across the full block height.
      this.painter.fillRect(0, 0, column_width * 3, top, 170);
    } 
    this.painter.setStrokeWidth(3.0F);
    this.painter.swapTextSize(AppState.getInstance().getTextSize() * 3);
    int x = Math.max(column_width * 3 / 2 - this.iconSize, 0);
    int y = top - (top - FontUtil.getFontHeight()) / 2 - padding;
    // The one flag colour decides the price and both change texts, following the sign rules of
    // getChangeColor.
    int flag = getChangeColor(this.quoteData.getChange());
    this.painter.setColor(flag);
    this.painter.drawText(this.quoteData.getPrice(), x, y, Paint.Align.CENTER);
    int icon_y = (top - this.iconSize) / 2;
    int iconX = column_width * 3 - this.iconSize * 2;
    // Self-stock membership is checked on every draw, so the icon follows list changes made
    // elsewhere on the next redraw.
    if (AppState.getInstance().isRecordValid(new MatchKey(this.quoteData.getCode(), this.quoteData.getType()))) {
      this.painter.drawBitmapAligned(this.delStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } else {
      this.painter.drawBitmapAligned(this.addStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } 
    // Touch box runs half an icon left of the icon to half an icon past it: 585 to 765 with
    // columns of 270 and icon 90.
    this.priceArea = new Bounds(iconX - this.iconSize / 2, 0, iconX + this.iconSize * 3 / 2, top);
    this.painter.swapTextSize(AppState.getInstance().getTextSize());
    onHeaderDrawn();
    int x2 = column_width * 3;
    y = top / 2 - (top / 2 - FontUtil.getFontHeight()) / 2;
    this.painter.setColor(flag);
    String txt = this.quoteData.getChange();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.drawText(txt, x2, y, Paint.Align.LEFT);
    y += top / 2;
    txt = this.quoteData.getChangeRate();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.setColor(flag);
    this.painter.drawText(txt, x2, y - padding, Paint.Align.LEFT);
    int tbh = column_height / 2;
    int row = column_height;
    // Baseline offset for labels; the same value serves every cell, since all rows share one
    // height.
    int hpadding = tbh - (tbh - FontUtil.getFontHeight()) / 2;
    x = column_width / 2;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("现量", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getCurrentVolume(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("总量", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getVolume(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("均价", x, y, Paint.Align.CENTER);
    y += row / 2;
    // Average price takes its own colour from ChartState, unlike the volume cells beside it.
    this.painter.setColor(this.quoteData.getAveragePriceColor());
    this.painter.drawText(this.quoteData.getAveragePrice(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("量比", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    // Volume ratio stays in normalColor.
    this.painter.drawText(this.quoteData.getVolumeRatio(), x, y - padding, Paint.Align.CENTER);
    x = column_width / 2;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("今开", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getOpenColor());
    this.painter.drawText(this.quoteData.getOpen(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("昨收", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getPreClose(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最高", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getHighColor());
    this.painter.drawText(this.quoteData.getHigh(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最低", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getLowColor());
    this.painter.drawText(this.quoteData.getLow(), x, y - padding, Paint.Align.CENTER);
    x = column_width / 2;
    // Third row starts two full rows below top, at 312 with rows of 100.
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("委比", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    // Order ratio and difference use normalColor here; drawLayoutSix draws them in their own
    // colours.
    this.painter.drawText(this.quoteData.getOrderRatio(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("委差", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getOrderDiff(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("涨幅", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getChangeRateColor());
    this.painter.drawText(this.quoteData.getChangeRate(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("涨跌", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getChangeColor());
    this.painter.drawText(this.quoteData.getChange(), x, y - padding, Paint.Align.CENTER);
  }
  
  /**
   * Two-row grid. A price longer than seven characters moves the right edge of the price block
   * from three quarters to four fifths of the width.
   */
  public void drawLayoutOne() {
    // Used for types that isForex or isGlobalIndex accept. The frame has two grid rows:
    // horizontals at top, top + row and top + 2 rows, and the inner verticals stop after two rows,
    // while detailArea still reaches the panel bottom. All four cells sit in the first row.
    int column_height = (getModelHeight() - headerHeight) / 4;
    int column_width = getContentWidth() / 4;
    int padding = AppState.getInstance().dpToPx(5);
    int top = column_height + headerHeight;
    this.painter.setColor(-3355444);
    this.painter.drawLine(0, top, getContentWidth(), top);
    int yPos = top + column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    this.painter.drawLine(column_width, top, column_width, top + column_height * 2);
    this.painter.drawLine(column_width * 2, top, column_width * 2, top + column_height * 2);
    this.painter.drawLine(column_width * 3, top, column_width * 3, top + column_height * 2);
    this.detailArea = new Bounds(0, top, getContentWidth(), getModelHeight());
    int tw;
    // long prices get a wider header block
    if (this.quoteData.getPrice().length() > 7) {
      // With a content width of 1080, tw becomes 864 instead of 810. A price of eight or more
      // characters triggers this.
      tw = getContentWidth() * 4 / 5;
    } else {
      tw = column_width * 3;
    } 
    if (this.trendDirection != 0) {
      if (this.trendDirection == 1) {
        this.painter.setColor(Color.rgb(245, 90, 84));
      } else {
        this.painter.setColor(Color.rgb(75, 179, 40));
      } 
      // Tint width follows tw, so a long price widens the tinted area too.
      this.painter.fillRect(0, 0, tw, top, 170);
    } 
    this.painter.setStrokeWidth(3.0F);
    this.painter.swapTextSize(AppState.getInstance().getTextSize() * 3);
    // Here the price is shifted by only half an icon, because the icon sits closer to the variable
    // block edge tw.
    int x = Math.max(column_width * 3 / 2 - this.iconSize / 2, 0);
    // Same baseline as the other layouts: 71 with top 112, font height 40 and padding 5.
    int y = top - (top - FontUtil.getFontHeight()) / 2 - padding;
    int flag = getChangeColor(this.quoteData.getChange());
    this.painter.setColor(flag);
    this.painter.drawText(this.quoteData.getPrice(), x, y, Paint.Align.CENTER);
    int icon_y = (top - this.iconSize) / 2;
    // The icon is anchored one and a half icon widths inside tw. The touch box then spans from one
    // icon left of it up to tw.
    int iconX = tw - this.iconSize * 3 / 2;
    if (AppState.getInstance().isRecordValid(new MatchKey(this.quoteData.getCode(), this.quoteData.getType()))) {
      // Icon choice uses the same code and type key as the toggle in onTouchEvent.
      this.painter.drawBitmapAligned(this.delStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } else {
      this.painter.drawBitmapAligned(this.addStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } 
    // With tw 810 and icon 90, iconX is 675 and the box spans 585 to 810, the full block height.
    this.priceArea = new Bounds(iconX - this.iconSize, 0, tw, top);
    this.painter.swapTextSize(AppState.getInstance().getTextSize());
    onHeaderDrawn();
    // Change texts start where the tint ends, so they move right along with a long price.
    int x2 = column_width * 3;
    // Same length test as the tint, so the texts and the tint always share one edge.
    if (this.quoteData.getPrice().length() > 7)
      x2 = getContentWidth() * 4 / 5; 
    y = top / 2 - (top / 2 - FontUtil.getFontHeight()) / 2;
    this.painter.setColor(flag);
    String txt = this.quoteData.getChange();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.drawText(txt, x2, y, Paint.Align.LEFT);
    y += top / 2;
    txt = this.quoteData.getChangeRate();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.setColor(flag);
    this.painter.drawText(txt, x2, y - padding, Paint.Align.LEFT);
    int tbh = column_height / 2;
    int row = column_height;
    int hpadding = tbh - (tbh - FontUtil.getFontHeight()) / 2;
    x = column_width / 2;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    // High, low, open and previous close fill the first row; high, low and open take their own
    // colours.
    this.painter.drawText("最高", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getHighColor());
    this.painter.drawText(this.quoteData.getHigh(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最低", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getLowColor());
    this.painter.drawText(this.quoteData.getLow(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("今开", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getOpenColor());
    this.painter.drawText(this.quoteData.getOpen(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("昨收", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getPreClose(), x, y - padding, Paint.Align.CENTER);
  }
  
  /**
   * Two-row grid showing turnover amount and the up, down and flat counts.
   */
  public void drawLayoutTwo() {
    // Used for types that isIndex accepts when the forex and global index checks failed. The
    // frame, tint and price block follow drawLayoutFive, but with only two grid rows: horizontals
    // at top, top + row and top + 2 rows, and inner verticals that stop after two rows.
    int column_height = (getModelHeight() - headerHeight) / 4;
    int column_width = getContentWidth() / 4;
    int padding = AppState.getInstance().dpToPx(5);
    int top = column_height + headerHeight;
    this.painter.setColor(-3355444);
    this.painter.drawLine(0, top, getContentWidth(), top);
    int yPos = top + column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    this.painter.drawLine(column_width, top, column_width, top + column_height * 2);
    this.painter.drawLine(column_width * 2, top, column_width * 2, top + column_height * 2);
    this.painter.drawLine(column_width * 3, top, column_width * 3, top + column_height * 2);
    // detailArea still reaches the panel bottom, below the two framed rows.
    this.detailArea = new Bounds(0, top, getContentWidth(), getModelHeight());
    if (this.trendDirection != 0) {
      if (this.trendDirection == 1) {
        this.painter.setColor(Color.rgb(245, 90, 84));
      } else {
        this.painter.setColor(Color.rgb(75, 179, 40));
      } 
      this.painter.fillRect(0, 0, column_width * 3, top, 170);
    } 
    this.painter.setStrokeWidth(3.0F);
    this.painter.swapTextSize(AppState.getInstance().getTextSize() * 3);
    int x = Math.max(column_width * 3 / 2 - this.iconSize, 0);
    int y = top - (top - FontUtil.getFontHeight()) / 2 - padding;
    int flag = getChangeColor(this.quoteData.getChange());
    this.painter.setColor(flag);
    this.painter.drawText(this.quoteData.getPrice(), x, y, Paint.Align.CENTER);
    int icon_y = (top - this.iconSize) / 2;
    int iconX = column_width * 3 - this.iconSize * 2;
    if (AppState.getInstance().isRecordValid(new MatchKey(this.quoteData.getCode(), this.quoteData.getType()))) {
      this.painter.drawBitmapAligned(this.delStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } else {
      this.painter.drawBitmapAligned(this.addStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } 
    this.priceArea = new Bounds(iconX - this.iconSize / 2, 0, iconX + this.iconSize * 3 / 2, top);
    this.painter.swapTextSize(AppState.getInstance().getTextSize());
    onHeaderDrawn();
    int x2 = column_width * 3;
    y = top / 2 - (top / 2 - FontUtil.getFontHeight()) / 2;
    this.painter.setColor(flag);
    String txt = this.quoteData.getChange();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.drawText(txt, x2, y, Paint.Align.LEFT);
    y += top / 2;
    txt = this.quoteData.getChangeRate();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.setColor(flag);
    this.painter.drawText(txt, x2, y - padding, Paint.Align.LEFT);
    int tbh = column_height / 2;
    int row = column_height;
    int hpadding = tbh - (tbh - FontUtil.getFontHeight()) / 2;
    x = column_width / 2;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    // First row: turnover amount in normalColor, then the up, down and flat counts, each in its
    // own colour from ChartState.
    this.painter.drawText("成交额", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getAmount(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("涨家数", x, y, Paint.Align.CENTER);
    y += row / 2;
    // Up count colour comes from ChartState, not from the flag colour.
    this.painter.setColor(this.quoteData.getUpCountColor());
    this.painter.drawText(this.quoteData.getUpCount(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("跌家数", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getDownCountColor());
    this.painter.drawText(this.quoteData.getDownCount(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("平家数", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getFlatCountColor());
    this.painter.drawText(this.quoteData.getFlatCount(), x, y - padding, Paint.Align.CENTER);
    // Second row returns to the first column and holds high, low, open and previous close.
    x = column_width / 2;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最高", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getHighColor());
    this.painter.drawText(this.quoteData.getHigh(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最低", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getLowColor());
    this.painter.drawText(this.quoteData.getLow(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("今开", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getOpenColor());
    this.painter.drawText(this.quoteData.getOpen(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("昨收", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getPreClose(), x, y - padding, Paint.Align.CENTER);
  }
  
  /**
   * Three-row grid with a separate extra block in the last column. Only this layout assigns
   * menuArea to a real region.
   */
  public void drawLayoutFour() {
    // Default layout for every type the other checks reject. It is the only one with a fourth
    // block for the extra title and change, and the only one that assigns a real menuArea. With
    // columns of 270 and icon 90, the tint and price area end at 630 and the extra block starts at
    // 810.
    int column_height = (getModelHeight() - headerHeight) / 4;
    int column_width = getContentWidth() / 4;
    int padding = AppState.getInstance().dpToPx(5);
    int top = column_height + headerHeight;
    this.painter.setColor(-3355444);
    this.painter.drawLine(0, top, getContentWidth(), top);
    int yPos = top + column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    // Left edge of the extra block, three columns in.
    int px = column_width * 3;
    // Same pixel value as padding, used as the inset of the short divider.
    int vpadding = AppState.getInstance().dpToPx(5);
    // A short vertical divider sets off the extra block, inset vpadding from the top and bottom of
    // the price block.
    this.painter.drawLine(px, vpadding, px, top - vpadding);
    // Inner verticals run through all three grid rows.
    this.painter.drawLine(column_width, top, column_width, top + column_height * 3);
    this.painter.drawLine(column_width * 2, top, column_width * 2, top + column_height * 3);
    this.painter.drawLine(column_width * 3, top, column_width * 3, top + column_height * 3);
    // Detail hit box starts at the grid's top line, below the extra block, so taps on the extra
    // block never reach it.
    this.detailArea = new Bounds(0, top, getContentWidth(), getModelHeight());
    if (this.trendDirection != 0) {
      if (this.trendDirection == 1) {
        this.painter.setColor(Color.rgb(245, 90, 84));
      } else {
        this.painter.setColor(Color.rgb(75, 179, 40));
      } 
      // The tint stops a third of a column past the second column, where the change texts begin.
      this.painter.fillRect(0, 0, column_width / 3 + column_width * 2, top, 170);
    } 
    this.painter.setStrokeWidth(3.0F);
    this.painter.swapTextSize(AppState.getInstance().getTextSize() * 3);
    // Centre of the area left of the icon; columns of 270 and icon 90 give (540 + 90 - 180) / 2 =
    // 225.
    int x = Math.max((column_width * 2 + column_width / 3 - this.iconSize * 2) / 2, 0);
    int y = top - (top - FontUtil.getFontHeight()) / 2 - padding;
    int flag = getChangeColor(this.quoteData.getChange());
    // The price is read once for the fit; the space is appended only to the measured copy.
    String stName = this.quoteData.getPrice();
    // The appended space is measured but not drawn, which leaves about one space of margin before
    // the icon.
    String chName = (new StringBuilder(String.valueOf(stName))).append(" ").toString();
    // The font is shrunk until the price plus one space fits before the icon. fitText leaves the
    // painter at that reduced size for the drawText that follows.
    fitText(column_width * 2 + column_width / 3 - this.iconSize, chName, AppState.getInstance().getTextSize() * 3);
    // Colour is set after fitText, since fitText only changes the size.
    this.painter.setColor(flag);
    this.painter.drawText(this.quoteData.getPrice(), x, y, Paint.Align.CENTER);
    int icon_y = (top - this.iconSize) / 2;
    // The icon sits straddling the second column line.
    int iconX = column_width * 2 - this.iconSize / 2;
    if (AppState.getInstance().isRecordValid(new MatchKey(this.quoteData.getCode(), this.quoteData.getType()))) {
      this.painter.drawBitmapAligned(this.delStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } else {
      this.painter.drawBitmapAligned(this.addStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } 
    // With columns of 270 and icon 90, iconX is 495 and the box spans 450 to 630, exactly the
    // tinted width.
    this.priceArea = new Bounds(iconX - this.iconSize / 2, 0, iconX + this.iconSize * 3 / 2, top);
    // Restores the base size, undoing both the triple size and any cut that fitText made.
    this.painter.swapTextSize(AppState.getInstance().getTextSize());
    onHeaderDrawn();
    // Change texts start where the tint ends: 630 with columns of 270.
    int x2 = column_width / 3 + column_width * 2;
    y = top / 2 - (top / 2 - FontUtil.getFontHeight()) / 2;
    this.painter.setColor(flag);
    String txt = this.quoteData.getChange();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.drawText(txt, x2, y, Paint.Align.LEFT);
    // y2 is kept apart from y because y is reused below as the x offset of the extra texts.
    int y2 = y + top / 2;
    txt = this.quoteData.getChangeRate();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.setColor(flag);
    this.painter.drawText(txt, x2, y2 - padding, Paint.Align.LEFT);
    // Left edge of the extra block, the same as px.
    int x3 = column_width * 3;
    this.painter.setColor(AppUtil.normalColor);
    // With top 112 and font height 40, y is 48, so the extra title starts 48 pixels into the last
    // column and sits on the first baseline.
    this.painter.drawText(this.quoteData.getExtraTitle(), x3 + y, y, Paint.Align.LEFT);
    // Extra change gets the same plus rule as the main change.
    String priceStr = this.quoteData.getExtraChange();
    if (!priceStr.startsWith("-"))
      priceStr = (new StringBuilder("+")).append(priceStr).toString(); 
    // Its colour comes from its own sign, so it can differ from the main flag colour.
    this.painter.setColor(getChangeColor(this.quoteData.getExtraChange()));
    this.painter.drawText(priceStr, y + x3, y2 - padding, Paint.Align.LEFT);
    // menuArea covers the last column of the price block, and a tap there calls openMenu.
    this.menuArea = new Bounds(x3, 0, getContentWidth(), top);
    int tbh = column_height / 2;
    int row = column_height;
    int hpadding = tbh - (tbh - FontUtil.getFontHeight()) / 2;
    // Twelve cells over three rows. Only high, low and open take quote-specific colours; turnover,
    // amounts, inner and outer volume, volume ratio, PE ratio and the two market values use
    // normalColor.
    x = column_width / 2;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最高", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getHighColor());
    this.painter.drawText(this.quoteData.getHigh(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最低", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getLowColor());
    this.painter.drawText(this.quoteData.getLow(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("换手", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getTurnover(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("成交额", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getAmount(), x, y - padding, Paint.Align.CENTER);
    x = column_width / 2;
    // Second row, one row below top.
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("内盘", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getInnerVolume(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("外盘", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getOuterVolume(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("量比", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getVolumeRatio(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("成交量", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getVolume(), x, y - padding, Paint.Align.CENTER);
    x = column_width / 2;
    // Third row, two rows below top.
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("今开", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getOpenColor());
    this.painter.drawText(this.quoteData.getOpen(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("市盈率", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getPeRatio(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("流通市值", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getCirculatingValue(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("总市值", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getTotalValue(), x, y - padding, Paint.Align.CENTER);
  }
  
  /**
   * Three-row grid whose third row holds one cell, so the inner vertical lines stop after two
   * rows.
   */
  public void drawLayoutSix() {
    // Used for types that isFutures, isCommodityFutures or isFinancialFutures accept, once the
    // earlier checks fail. The first two rows hold four cells each, the third holds outer volume
    // alone at the left. The frame, tint, price block and change texts match drawLayoutFive.
    int column_height = (getModelHeight() - headerHeight) / 4;
    int column_width = getContentWidth() / 4;
    int padding = AppState.getInstance().dpToPx(5);
    int top = column_height + headerHeight;
    this.painter.setColor(-3355444);
    this.painter.drawLine(0, top, getContentWidth(), top);
    int yPos = top + column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    yPos += column_height;
    this.painter.drawLine(0, yPos, getContentWidth(), yPos);
    // Only the first inner vertical runs through the third row, closing off its single cell.
    this.painter.drawLine(column_width, top, column_width, top + column_height * 3);
    // The second and third verticals stop after two rows, leaving the rest of the third row open.
    this.painter.drawLine(column_width * 2, top, column_width * 2, top + column_height * 2);
    this.painter.drawLine(column_width * 3, top, column_width * 3, top + column_height * 2);
    this.detailArea = new Bounds(0, top, getContentWidth(), getModelHeight());
    if (this.trendDirection != 0) {
      if (this.trendDirection == 1) {
        this.painter.setColor(Color.rgb(245, 90, 84));
      } else {
        this.painter.setColor(Color.rgb(75, 179, 40));
      } 
      this.painter.fillRect(0, 0, column_width * 3, top, 170);
    } 
    this.painter.setStrokeWidth(3.0F);
    this.painter.swapTextSize(AppState.getInstance().getTextSize() * 3);
    int x = Math.max(column_width * 3 / 2 - this.iconSize, 0);
    int y = top - (top - FontUtil.getFontHeight()) / 2 - padding;
    int flag = getChangeColor(this.quoteData.getChange());
    this.painter.setColor(flag);
    this.painter.drawText(this.quoteData.getPrice(), x, y, Paint.Align.CENTER);
    int icon_y = (top - this.iconSize) / 2;
    int iconX = column_width * 3 - this.iconSize * 2;
    if (AppState.getInstance().isRecordValid(new MatchKey(this.quoteData.getCode(), this.quoteData.getType()))) {
      this.painter.drawBitmapAligned(this.delStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } else {
      this.painter.drawBitmapAligned(this.addStockIcon, iconX, icon_y, Paint.Align.LEFT);
    } 
    this.priceArea = new Bounds(iconX - this.iconSize / 2, 0, iconX + this.iconSize * 3 / 2, top);
    this.painter.swapTextSize(AppState.getInstance().getTextSize());
    onHeaderDrawn();
    int x2 = column_width * 3;
    y = top / 2 - (top / 2 - FontUtil.getFontHeight()) / 2;
    this.painter.setColor(flag);
    String txt = this.quoteData.getChange();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.drawText(txt, x2, y, Paint.Align.LEFT);
    y += top / 2;
    txt = this.quoteData.getChangeRate();
    if (!txt.startsWith("-"))
      txt = (new StringBuilder("+")).append(txt).toString(); 
    this.painter.setColor(flag);
    this.painter.drawText(txt, x2, y - padding, Paint.Align.LEFT);
    int tbh = column_height / 2;
    int row = column_height;
    int hpadding = tbh - (tbh - FontUtil.getFontHeight()) / 2;
    x = column_width / 2;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最高", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getHighColor());
    this.painter.drawText(this.quoteData.getHigh(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("最低", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getLowColor());
    this.painter.drawText(this.quoteData.getLow(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("日增", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getDailyIncrease(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("委比", x, y, Paint.Align.CENTER);
    y += row / 2;
    // Order ratio and difference take their own colours from ChartState here.
    this.painter.setColor(this.quoteData.getOrderRatioColor());
    this.painter.drawText(this.quoteData.getOrderRatio(), x, y - padding, Paint.Align.CENTER);
    x = column_width / 2;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("委差", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getOrderDiffColor());
    this.painter.drawText(this.quoteData.getOrderDiff(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("内盘", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getInnerVolume(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("买价", x, y, Paint.Align.CENTER);
    y += row / 2;
    // Buy and sell prices each take their own colour from ChartState.
    this.painter.setColor(this.quoteData.getBuyPriceColor());
    this.painter.drawText(this.quoteData.getBuyPrice(), x, y - padding, Paint.Align.CENTER);
    x += column_width;
    y = top + row + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("卖价", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(this.quoteData.getSellPriceColor());
    this.painter.drawText(this.quoteData.getSellPrice(), x, y - padding, Paint.Align.CENTER);
    // Third row: only the first cell is drawn, matching the shortened verticals.
    x = column_width / 2;
    y = top + row * 2 + hpadding;
    this.painter.setColor(this.labelColor);
    this.painter.drawText("外盘", x, y, Paint.Align.CENTER);
    y += row / 2;
    this.painter.setColor(AppUtil.normalColor);
    this.painter.drawText(this.quoteData.getOuterVolume(), x, y - padding, Paint.Align.CENTER);
  }
  
  // 1 after a price rise, -1 after a fall, 0 when no change is highlighted
  public int trendDirection = 0;
  
  /**
   * Kept as a plain pass-through to the base refresh.
   */
  @Override
  public void requestRefresh() {
    // clearQuote, refreshAfterData, refreshQuote and the watchlist toggle all redraw through here.
    super.requestRefresh();
  }
  
  /**
   * The order of the tests matters for any type that matches more than one check. Forex and global
   * index win over index, and anything unmatched falls to layout 4.
   */
  public int getLayoutType(int stType) {
    // Checks run in order and the first match wins. For example, a type that both isPushCode2 and
    // isFund accept gets layout 5, because that check comes first.
    int layoutType;
    if (AppState.getInstance().isForex(stType) || AppState.getInstance().isGlobalIndex(stType)) {
      layoutType = 1;
    } else if (AppState.getInstance().isIndex(stType)) {
      layoutType = 2;
    } else if (AppState.getInstance().isPushCode2(stType)) {
      // Layout numbers are not in check order: 5 is tested before 3.
      layoutType = 5;
    } else if (AppState.getInstance().isFund(stType)) {
      layoutType = 3;
    } else if (AppState.getInstance().isFutures(stType) || AppState.getInstance().isCommodityFutures(stType) || AppState.getInstance().isFinancialFutures(stType)) {
      // Three separate futures checks share layout 6.
      layoutType = 6;
    } else {
      // Default layout, the one drawn by drawLayoutFour.
      layoutType = 4;
    } 
    return layoutType;
  }
  
  /**
   * Maps layout 1 to 11, layouts 2 and 5 to 12, and all others to 13. The starting value of 5 is
   * never returned.
   */
  public int getFontSizeType(int stType) {
    // Reuses getLayoutType so the font category always follows the chosen layout; a forex type
    // gives layout 1 and so 11.
    int layoutType = getLayoutType(stType);
    int fontSizeType = 5;
    switch (layoutType) {
      case 1:
        fontSizeType = 11;
        break;
      case 2:
        fontSizeType = 12;
        break;
      case 5:
        fontSizeType = 12;
        break;
      // Layouts 3, 4 and 6 land here.
      default:
        fontSizeType = 13;
        break;
    } 
    return fontSizeType;
  }
  
  /**
   * A leading single "-" means a fall, but a "--" placeholder does not. A value parsed as at least
   * 0.0001 means a rise, and zero or non-numeric text gets the normal colour.
   */
  public int getChangeColor(String val) {
    // val is used without a null test. "-0.52" returns downColor at this first test, "0.52" parses
    // to 0.52 and returns upColor, and "0.00001" falls below the threshold and gets normalColor.
    if (val.startsWith("-") && !val.startsWith("--")) {
      return AppUtil.downColor;
    } else if (AppUtil.parseFloat(val) >= 1.0E-4D) {
      return AppUtil.upColor;
    } else {
      return AppUtil.normalColor;
    } 
  }
  
  @Override
  public byte[] encodeRequest(LinkRequest request) {
    int packetType = request.action;
    // Falls back to the shared static code and type when no quote is held yet.
    String stockCode = (this.quoteData == null) ? FormBase.stockCode : this.quoteData.getCode();
    int stockType = (this.quoteData == null) ? FormBase.stockType : this.quoteData.getType();
    // The request key is the trimmed code, a "|" and the numeric type.
    stockCode = (new StringBuilder(String.valueOf(stockCode.trim()))).append("|").append(stockType).toString();
    // pushFlag goes out with every request, so the value from the latest sendSubscribe stays in
    // force until the next one; the last argument is always 0.
    return AppState.getInstance().buildQuoteRequest(request, stockCode, this.pushFlag, 0);
  }
  
  @Override
  public void refreshAfterData(LinkRequest request) {
    // Every finished request just schedules a redraw; the quote itself is replaced in
    // refreshQuote.
    requestRefresh();
  }
  
  @Override
  public void onEnabled(boolean flag) {
    // Enabling and disabling both refresh the page; flag is not read.
    refreshPage();
  }
  
  @Override
  public synchronized void onBlock(LinkRequest request) {
    int packetType = request.action;
    // onBlock, onDraw and refreshQuote all lock this object, so a response is not processed while
    // a frame is being drawn from quoteData.
    AppState.getInstance().processResponse(request, this);
  }
  
  /**
   * Lowers the size one step at a time until the measured width is strictly below w, then leaves
   * the painter at that size.
   */
  public void fitText(int w, String text, int size) {
    // Example: with a limit of 540 and a text measuring 600 at size 48, the size drops to 47, 46
    // and so on until the measured width is below 540. If the first size already fits, the loop
    // body never runs.
    int width = (int)this.painter.measureText(text, size);
    while (width >= w) {
      width = (int)this.painter.measureText(text, --size);
    } 
    // Unlike measureText, this changes the painter's current size, which the caller's next
    // drawText uses.
    this.painter.swapTextSize(size);
  }
  
  public synchronized ChartState refreshQuote(LinkRequest request) {
    // The response is parsed against stockInfo.code, so stockInfo must be set even when quoteData
    // came from elsewhere.
    ChartState data = AppState.getInstance().parseQuote(request, this.stockInfo.code);
    // A trend is flagged only when the old price is a real value of at least 0.01 and the new text
    // differs. The first quote after an empty state therefore never tints.
    if (AppUtil.parseFloat(this.quoteData.getPrice()) >= 0.01F && !this.quoteData.getPrice().equals(data.getPrice())) {
      // Old and new prices are compared as numbers: 10.05 to 10.10 sets 1, and 10.05 to 9.98 sets
      // -1.
      if (AppUtil.parseFloat(this.quoteData.getPrice()) < AppUtil.parseFloat(data.getPrice())) {
        // Rise flag; the layouts use it to tint the price block in the rise colour.
        this.trendDirection = 1;
      } else {
        this.trendDirection = -1;
      } 
      (new DelayedResetThread(this)).start();
    } 
    // A packet whose price is below 0.01, including empty or non-numeric text, is dropped, and the
    // last good quote stays shown.
    if (AppUtil.parseFloat(data.getPrice()) >= 0.01F)
      this.quoteData = data; 
    // The redraw runs whether or not the packet was kept.
    requestRefresh();
    // Returns the quote being shown, which may be the old one if the new packet was dropped.
    return this.quoteData;
  }
  
  /**
   * 1 to subscribe and 0 to unsubscribe; starts at 0 and is set in sendSubscribe.
   */
  public int pushFlag;
  
  /**
   * Does nothing unless self-stock sync is on. pushFlag is read by encodeRequest, so it must be
   * set before the request is sent.
   */
  public void sendSubscribe(boolean subscribeFlag) {
    if (AppState.getInstance().selfStockSync) {
      // true gives 1 and false gives 0, set before the request below is built.
      this.pushFlag = subscribeFlag ? 1 : 0;
      // The request names this form as its owner and uses the self-stock link from AppState.
      LinkRequest lr = new LinkRequest(55, AppState.getInstance().selfStockLink, this);
      if (lr != null) {
        // Marked local before sending.
        lr.isLocal = true;
        lr.onSendDone();
      } 
    } 
  }
  
  /**
   * These boxes are assigned only while drawing, so a tap before the first draw hits none of them.
   */
  public Bounds priceArea = null;
  
  /**
   * Rebuilt by every layout as the strip from the grid's top line down to the panel bottom.
   */
  public Bounds detailArea = null;
  
  /**
   * onDraw resets it to an empty Bounds on every frame, so after the first draw it is no longer
   * null.
   */
  public Bounds menuArea = null;
  
  /**
   * Armed by a press inside priceArea; a release there toggles the watchlist only while it is
   * still set.
   */
  public boolean addPressed = false;
  
  /**
   * Armed by a press inside detailArea, and cleared by presses elsewhere and by releases over
   * priceArea or outside every box.
   */
  public boolean delPressed = false;
  
  @Override
  public synchronized void onDraw(Canvas canvas) {
    // Nothing is drawn, and no hit boxes are set, until quoteData exists.
    if (this.quoteData != null) {
      // The painter draws onto this canvas for the rest of the frame, and every layout goes
      // through it.
      this.painter.setCanvas(canvas);
      // menuArea is reset to an empty box on every draw, so only the layout that assigns it can
      // open the menu.
      this.menuArea = new Bounds();
      // The layout is chosen again on every frame from the quote's current type, so a type change
      // takes effect on the next draw.
      int layoutType = getLayoutType(this.quoteData.getType());
      if (layoutType == 1) {
        drawLayoutOne();
      } else if (layoutType == 2) {
        drawLayoutTwo();
      } else if (layoutType == 3) {
        drawLayoutThree();
      } else if (layoutType == 5) {
        drawLayoutFive();
      } else if (layoutType == 6) {
        drawLayoutSix();
      } else {
        drawLayoutFour();
      } 
    } 
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Coordinates are truncated to whole pixels before the hit tests.
    int x = (int)event.getX();
    int y = (int)event.getY();
    // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; moves, cancels and other actions leave
    // both flags as they were.
    switch (event.getAction()) {
      // On a press, the price box arms addPressed and the detail grid arms delPressed. A press
      // anywhere else clears both.
      case 0:
        // priceArea is tested first, so where it overlaps another box the watchlist press wins.
        if (this.priceArea != null && this.priceArea.contains(x, y)) {
          this.delPressed = false;
          this.addPressed = true;
          break;
        } 
        if (this.detailArea != null && this.detailArea.contains(x, y)) {
          this.addPressed = false;
          this.delPressed = true;
          break;
        } 
        this.addPressed = false;
        this.delPressed = false;
        break;
      // On release over the price box, the watchlist is toggled only if the press also began
      // there.
      case 1:
        // A release here always clears delPressed, even when the toggle does not run.
        if (this.priceArea != null && this.priceArea.contains(x, y)) {
          this.delPressed = false;
          if (this.addPressed) {
            this.addPressed = false;
            // A blank code is ignored, so an empty quote cannot be added.
            if (!AppUtil.isEmpty(this.quoteData.getCode().trim())) {
              // This key carries name, code and type, while the key the draw uses for the icon
              // choice has only code and type.
              MatchKey mk = new MatchKey(this.quoteData.getName(), this.quoteData.getCode(), this.quoteData.getType());
              // The list is loaded before the membership test so the toggle is based on the stored
              // state.
              if (AppUtil.isEmpty(AppState.defaultSelfStocks))
                AppState.getInstance().loadSelfStocks(); 
              // The flag holds membership before the update and is passed to updateSelfStock and
              // sendSubscribe as it stands.
              boolean add = AppState.getInstance().isRecordValid(mk);
              AppState.getInstance().updateSelfStock(add, mk);
              // The icons are rebuilt and the panel is redrawn, so the add or delete icon follows
              // the new state.
              onDataRefresh();
              requestRefresh();
              // Called with the membership found before updateSelfStock, so pushFlag becomes 1
              // when the instrument was already listed and 0 when it was not.
              sendSubscribe(add);
              // onEnabled runs refreshPage once the subscribe step has run.
              onEnabled(true);
            } 
          } 
          break;
        } 
        if (this.detailArea != null && this.detailArea.contains(x, y)) {
          // A release over the detail grid expands the trend panel whether or not the press began
          // there.
          this.callback.layoutTrendPanel(true);
          break;
        } 
        // Checked after the detail grid, so a release inside both boxes goes to the trend panel.
        if (this.menuArea != null && this.menuArea.contains(x, y)) {
          openMenu();
          break;
        } 
        // A release outside every box clears both flags, so a press that drags out of priceArea
        // before lifting never toggles the list.
        this.addPressed = false;
        this.delPressed = false;
        break;
      default:
        break;
    } 
    // The base handler always sees the event, and its result is what is returned.
    return super.onTouchEvent(event);
  }
  
  /**
   * Header height and iconSize are fixed once in pixels, and every row height above is derived
   * from them.
   */
  public static final int headerHeight = AppState.getInstance().dpToPx(12);
  
  public static final int rowHeight = AppState.getInstance().dpToPx(68);
  
  /**
   * Holder drawn when the quote is not in the self-stock list; onDataRefresh creates it and
   * rebuilds it after a recycle.
   */
  public BitmapHolder addStockIcon;
  
  /**
   * Holder drawn when the quote is in the self-stock list, under the same rebuild rule.
   */
  public BitmapHolder delStockIcon;
  
  /**
   * Side of the square icons in pixels, and the unit for the price shift and the touch boxes in
   * every layout.
   */
  public final int iconSize = AppState.getInstance().dpToPx(30);
  
  /**
   * Colour for every cell label in the grids, as a packed ARGB int.
   */
  int labelColor = -6776680;
  
  int textColor = AppUtil.normalColor;
  
  public int highlightColor = AppUtil.normalColor;
}
