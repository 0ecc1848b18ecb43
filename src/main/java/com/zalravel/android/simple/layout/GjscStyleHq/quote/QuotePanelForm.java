/*
 * Shows one stock quote as a scrolling panel. It sends request 43, decodes the binary reply into
 * the long array quoteValues, turns those numbers into three parallel columns of label, price and
 * value text with colours, and paints them in one of two layouts. onEnabled builds the request for
 * page type 1002, and encodeRequest adds the stock code and market parameters. The reply arrives
 * in onBlock, which parses it and passes it to showData, while onDataRefresh fills cellText and
 * cellColor from quoteValues and resizes the scroll content. onDraw reads the same arrays, using
 * drawRows for the wide layout and drawTable otherwise, and rebuilds the tap areas iconBounds,
 * sellArea and buyArea on every frame.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

public class QuotePanelForm
  extends FormBase
{
  /**
   * Extra vertical spacing: drawRows adds it to a running offset once per row, and drawHeader uses
   * it to size its two-row block.
   */
  public int rowHeight;
  /**
   * Sent as NewMarketNo and passed to every formatPrice call. onDataRefresh uses it to choose the
   * label set and which quote slots fill rows 8 onward.
   */
  public int marketNo;
  /**
   * Multiplied by displayMode - 1 to derive the column indexes that drawRows and drawTable read.
   */
  protected int pageSize;
  /**
   * Text indexed as [column][row]. Column 0 holds row labels, column 1 an optional second value
   * (prices in the order-book rows) and column 2 the main value; cellColor has the same shape and
   * holds one colour per cell.
   */
  protected String[][] cellText = new String[3][];
  protected int[][] cellColor = new int[3][];
  /**
   * onBlock always sets this to 3. Values above 2 switch on the middle column in both layouts.
   */
  protected int displayMode;
  /**
   * Holds 37 slots for the full record and 31 for the short one. Slots past the raw fields hold
   * values derived in parseBinData, so the same index means different things in the two layouts.
   */
  protected long[] quoteValues;
  /**
   * Read starting at offset 124 of the decoded payload in both record layouts.
   */
  protected String timeText;
  /**
   * Read as a single signed byte at offset 123 of the decoded payload and passed to formatPrice.
   */
  protected int priceScale;
  protected long[] extraValues;
  /**
   * Adds rows 27 to 36 from extraValues in onDataRefresh and halves the content height estimate in
   * initModels.
   */
  protected boolean level2Mode = false;
  /**
   * Sent as StockCode. parseBinData replaces it with the code found in the reply when that code is
   * non-empty, and onDataRefresh shows it as value row 0.
   */
  public String stockCode2 = "";
  public String stockTitle = "";
  /**
   * Colour that onDataRefresh gives to every label in column 0.
   */
  public int defaultColor = AppUtil.textColor;
  /**
   * Created in createIcon. iconBounds is cleared on each draw and set only when drawHeader paints
   * the icon, so it stays null in the table layout.
   */
  protected BitmapHolder icon;
  protected Bounds iconBounds;
  /**
   * sellArea and buyArea are reset to null on each draw and rebuilt by the layout pass. buyArea
   * starts at sellArea.bottom, so the sell area must be found earlier in the same pass.
   */
  protected Bounds sellArea;
  /**
   * sellY and buyY are recorded only by drawTable, as the baseline of the row just below each
   * divider.
   */
  private int sellY;
  protected Bounds buyArea;
  private int buyY;
  
  /**
   * Passes false as the last FormBase argument and stores the page id as pageType so onEnabled can
   * choose the request. The onHide call does nothing in this class itself.
   */
  public QuotePanelForm(Activity activity, View view, int pageId, Bounds model)
  {
    super(activity, view, model, pageId, false);
    this.pageInfo.pageType = pageId;
    onHide();
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    // The canvas is set on the shared painter first because every draw helper below writes through
    // this.painter.
    this.painter.setCanvas(canvas);
    applyCanvasStyle();
    applyTheme(true);
    try
    {
      // Tap areas are cleared so a region from an earlier frame or from the other layout is not
      // left behind; the chosen layout recreates the areas it draws.
      this.iconBounds = null;
      this.sellArea = null;
      this.buyArea = null;
      // Any exception while drawing is swallowed, so a partly filled table just stops painting
      // where the failure happened.
      if (AppState.config.wideLayout) {
        drawRows(this.painter);
      } else {
        drawTable(this.painter);
      }
    }
    catch (Exception ex) {}
  }
  
  @Override
  public void onRefreshRequested(boolean local)
  {
    // The base refresh runs first, then the quote request is sent again with the same local flag.
    super.onRefreshRequested(local);
    onEnabled(local);
  }
  
  /**
   * Sets loading, which stays true until onDataRefresh clears it; canHandleKey skips
   * requestRefresh while it is set. Only page type 1002 sends a request (action 43, the one
   * onBlock parses); for any other page type nothing is sent and loading stays true.
   */
  @Override
  public void onEnabled(boolean local)
  {
    this.loading = true;
    LinkRequest question = null;
    switch (this.pageInfo.pageType)
    {
    case 1002: 
      question = new LinkRequest(43, 0, this);
      break;
    }
    if (question != null)
    {
      question.isLocal = local;
      question.onSendDone();
    }
  }
  
  /**
   * Delegates to the protected fillRequest, which can be overridden.
   */
  @Override
  public byte[] encodeRequest(LinkRequest question)
  {
    return fillRequest(question);
  }
  
  /**
   * Adds StockCode, an empty Level, AccountIndex and NewMarketNo onto the LinkRequest object
   * itself and always returns null, so the parameters travel on the request rather than in the
   * returned bytes. With an empty stockCode2 nothing is added, not even sendDefault. An exception
   * is logged and the method still returns null.
   */
  protected byte[] fillRequest(LinkRequest question)
  {
    if (!AppUtil.isEmpty(this.stockCode2)) {
      try
      {
        question.sendDefault();
        question.addParam("StockCode", this.stockCode2);
        question.addParam("Level", "");
        question.addParam("AccountIndex", this.appContext.getAccountIndex());
        question.addParam("NewMarketNo", this.marketNo + "");
      }
      catch (Exception e)
      {
        Logger.log("error", Logger.describe(e));
      }
    }
    return null;
  }
  
  /**
   * Only action 43 is parsed, but every reply forces displayMode to 3 before showData. This method
   * and the layout passes are synchronized on this object, so parsing and painting of the shared
   * arrays cannot interleave.
   */
  @Override
  public synchronized void onBlock(LinkRequest question)
  {
    switch (question.action)
    {
    case 43: 
      processBinData(question);
    }
    useThreeColumns();
    showData(question);
  }
  
  /**
   * With displayMode 3, drawTable reads prices from cellText column 1 and values from column 2.
   */
  protected void useThreeColumns()
  {
    this.displayMode = 3;
  }
  
  protected boolean processBinData(LinkRequest question)
  {
    return parseBinData(question);
  }
  
  /**
   * BinData is split at separator positions from LinkRequest.indexOfPipe. Bytes before the first
   * separator are skipped, the text up to the second becomes the trimmed stockTitle, and the bytes
   * up to the third are Base64-decoded with flag 0 into the payload bb. In bb, byte 0 is the
   * record type that selects the full or short layout, bytes 1 to 6 hold a code string, and
   * numeric fields start at offset 7. Every path returns true; a failure is only logged, and
   * fields assigned before it keep their new values.
   */
  protected boolean parseBinData(LinkRequest question)
  {
    try
    {
      byte[] data = question.answerData.getBytes("BinData");
      // A null BinData yields -1 and skips parsing entirely; an empty array still enters the
      // block.
      if ((data == null ? -1 : data.length) >= 0)
      {
        int start = LinkRequest.indexOfPipe(data, 0);
        start++;int end1 = LinkRequest.indexOfPipe(data, start);
        this.stockTitle = new String(data, start, end1 - start).trim();
        end1++;int end2 = LinkRequest.indexOfPipe(data, end1);
        byte[] bb = Base64.decode(data, end1, end2 - end1, 0);
        end2++;
        
        byte restype = bb[0];
        
        String testCode = question.readString(bb, 1, 6, false);
        // A blank code in the reply keeps the code that was requested.
        if (!AppUtil.isEmpty(testCode)) {
          this.stockCode2 = testCode;
        }
        // The two layouts use different field widths and skips, but both reach the priceScale byte
        // at offset 123 and the time at offset 124.
        int pos = 7;
        if (!this.appContext.usesShortRecord(restype))
        {
          // full record: 27 fixed fields, then extra fields and derived values
          this.quoteValues = new long[37];
          // Fields 0 to 26 take 4 bytes each, at offsets 7 to 114. Field 6 is read with readPrice
          // and all the others as BCD integers.
          for (int i = 0; i < 27; i++)
          {
            if (i == 6) {
              this.quoteValues[i] = question.readPrice(bb, pos);
            } else {
              this.quoteValues[i] = question.readBcdInt(bb, pos, 4);
            }
            pos += 4;
          }
          // Skips the 4 bytes at offset 115, so field 27 is read from offset 119 and the scale
          // byte from 123.
          pos += 4;
          this.quoteValues[27] = question.readBcdInt(bb, pos, 4);
          pos += 4;
          
          this.priceScale = bb[pos];
          pos++;
          
          this.timeText = question.readTime(bb, pos);
          // The time takes two bytes, so slots 34, 35 and 36 are read from offsets 126, 130 and
          // 134.
          pos++;pos++;
          
          this.quoteValues[34] = question.readBcdInt(bb, pos, 4);
          pos += 4;
          this.quoteValues[35] = question.readBcdInt(bb, pos, 4);
          pos += 4;
          this.quoteValues[36] = question.readBcdInt(bb, pos, 4);
          pos += 4;
          
          // Slot 28 divides field 6 by field 5 expressed in hundreds, then multiplies by 10,
          // truncating at each step. For example, fields 6 = 50000 and 5 = 1000 give 50000 / 10 *
          // 10 = 50000. A field 5 below 100 makes the divisor 0, and the slot then stays 0.
          if (this.quoteValues[5] / 100L != 0L) {
            this.quoteValues[28] = (this.quoteValues[6] / (this.quoteValues[5] / 100L) * 10L);
          }
          // Slot 29 is field 4 minus field 0, forced to 0 when either of them is zero.
          if ((this.quoteValues[4] != 0L) && (this.quoteValues[0] != 0L)) {
            this.quoteValues[29] = (this.quoteValues[4] - this.quoteValues[0]);
          } else {
            this.quoteValues[29] = 0L;
          }
          // Slot 30 is the relative change in units of 1/10000, which is the scale formatPercent
          // is later given. It takes the difference times 100000 over field 0, then drops the last
          // digit. For example, field 0 = 1000 and field 4 = 1050 give 50 * 100000 / 1000 = 5000;
          // the last digit is 0, so the result is 500, shown as 5%.
          if (this.quoteValues[1] != 0L)
          {
            long plstr = this.quoteValues[4] - this.quoteValues[0];
            
            plstr = (plstr * 1000L * 100L / this.quoteValues[0]);
            
            plstr = AppUtil.parseLong(plstr + "");
            
            // round half up on the last digit
            int last = (int)(plstr % 10L);
            // A negative difference leaves a remainder of 0 or below, so it is only truncated
            // toward zero and never rounded away from it.
            plstr /= 10L;
            if (last >= 5) {
              plstr += 1L;
            }
            this.quoteValues[30] = plstr;
          }
          // buyLots sums fields 8, 10, 12, 20 and 22, and sellLots sums fields 14, 16, 18, 24 and
          // 26. These are the same fields onDataRefresh shows as volumes in rows 22 to 26 and 17
          // to 21.
          long buyLots = 0L;
          long sellLots = 0L;
          
          buyLots += this.quoteValues[8];
          buyLots += this.quoteValues[10];
          buyLots += this.quoteValues[12];
          buyLots += this.quoteValues[20];
          buyLots += this.quoteValues[22];
          
          sellLots += this.quoteValues[14];
          sellLots += this.quoteValues[16];
          sellLots += this.quoteValues[18];
          sellLots += this.quoteValues[24];
          sellLots += this.quoteValues[26];
          // Slot 31 is (buy - sell) / (buy + sell) in units of 1/10000. When the difference
          // exceeds 10000, the sum is divided by 100 first, which keeps the product smaller. For
          // example, buy 30000 and sell 10000 give 20000 * 100 / 400 = 5000, and buy 300 and sell
          // 100 give 200 * 10000 / 400 = 5000; both mean 50%.
          if (buyLots + sellLots != 0L)
          {
            if (Math.abs(buyLots - sellLots) > 10000L) {
              this.quoteValues[31] = ((buyLots - sellLots) * 100L / ((buyLots + sellLots) / 100L));
            } else {
              this.quoteValues[31] = ((buyLots - sellLots) * 1000L * 10L / (buyLots + sellLots));
            }
          }
          // Slot 32 keeps the raw difference, which is set even when the sum is zero.
          this.quoteValues[32] = (buyLots - sellLots);
          if (this.quoteValues[1] != 0L) {
            // Slot 33 is field 2 minus field 3 over field 0, also in units of 1/10000.
            this.quoteValues[33] = ((this.quoteValues[2] - this.quoteValues[3]) * 1000L * 10L / this.quoteValues[0]);
          }
        }
        else
        {
          // Short record layout: fields 0 to 5 take 4 bytes from offset 7, and the price at offset
          // 31 is scaled by 10. Two 2-byte fields sit at 35 and 37, then 2 bytes are skipped.
          // 4-byte fields 9 and 10 sit at 41 and 45, then 16 bytes are skipped. A 2-byte total
          // sits at 65, and 56 more bytes are skipped to reach offset 123.
          this.quoteValues = new long[31];
          for (int i = 0; i < 6; i++)
          {
            this.quoteValues[i] = question.readBcdInt(bb, pos, 4);
            pos += 4;
          }
          this.quoteValues[6] = (question.readPrice(bb, pos) * 10L);
          pos += 4;
          
          this.quoteValues[7] = question.readBcdInt(bb, pos, 2);
          pos += 2;
          this.quoteValues[8] = question.readBcdInt(bb, pos, 2);
          pos += 2;pos += 2;
          
          this.quoteValues[9] = question.readBcdInt(bb, pos, 4);
          pos += 4;
          this.quoteValues[10] = question.readBcdInt(bb, pos, 4);
          pos += 4;pos += 16;
          int total = question.readBcdInt(bb, pos, 2);
          pos += 2;pos += 56;
          this.priceScale = bb[pos];
          pos++;
          this.timeText = question.readTime(bb, pos);
          
          // Slot 13 is the imbalance of fields 9 and 10 in units of 1/10000, slot 14 their
          // difference, and slot 15 the total minus fields 7 and 8. Slot 29 is set unconditionally
          // here, and slot 30 is not rounded, unlike in the full layout.
          if (this.quoteValues[9] + this.quoteValues[10] != 0L) {
            this.quoteValues[13] = ((this.quoteValues[9] - this.quoteValues[10]) * 1000L * 10L / (this.quoteValues[9] + this.quoteValues[10]));
          }
          this.quoteValues[14] = (this.quoteValues[9] - this.quoteValues[10]);
          this.quoteValues[15] = (total - this.quoteValues[7] - this.quoteValues[8]);
          this.quoteValues[29] = (this.quoteValues[4] - this.quoteValues[0]);
          if (this.quoteValues[1] != 0L) {
            this.quoteValues[30] = ((this.quoteValues[4] - this.quoteValues[0]) * 1000L * 10L / this.quoteValues[0]);
          }
        }
        // Short records always turn level-2 off. For full records the Level answer decides only
        // when quoteLevel is at least 1; otherwise level2Mode keeps its previous value.
        if (this.appContext.usesShortRecord(restype)) {
          this.level2Mode = false;
        } else if (AppState.config.quoteLevel >= 1) {
          String v = question.answerData.getString("Level");
          this.level2Mode = ((v != null) && (v.equals("2")));
        }
      }
    }
    catch (Exception ex)
    {
      Logger.log("error", Logger.describe(ex));
    }
    return true;
  }
  
  /**
   * Wide layout with two halves per row. The left half puts labels at x 3 and values at one fifth
   * of the width. The right half puts the label at two fifths, the optional price at three fifths
   * and the value right-aligned near the edge. Row ii sits at (ii + 1) line pitches plus the
   * scroll offset plus ii * rowHeight. Up to 100 rows are attempted, and each branch returns as
   * soon as it runs past the labels.
   */
  public synchronized void drawRows(CanvasPainter painter)
  {
    if ((this.cellText == null) || (this.cellText[0] == null)) {
      return;
    }
    int top = 0 - getScrollOffsetY();
    int fifth = getContentWidth() / 5;
    int col0 = -1;int screenX = -1;int col2 = -1;int col3 = -1;
    // At displayMode 2 or lower there is no middle column (col2 is -1), and the right-aligned
    // value moves to three fifths of the width.
    if (this.displayMode > 2)
    {
      col0 = fifth * 2;
      screenX = getContentWidth() - 6;
      col2 = fifth * 3;
      col3 = fifth;
    }
    else
    {
      col0 = fifth * 2;
      col2 = -1;
      screenX = fifth * 3;
      col3 = fifth;
    }
    int sideCol = this.pageSize * (this.displayMode - 1) + 2;
    int colSize = this.cellText.length - 1;
    if ((this.displayMode == 3) && (sideCol > colSize)) {}
    int cellCount = this.cellText[0] != null ? this.cellText[0].length : 0;
    
    applyTextCanvas();
    int interval = 0;
    // Line pitch is the measured text height plus 6 pixels.
    int lineHeight = measureLineHeight() + 6;
    try
    {
      int start = 0;
      for (int ii = 0; ii < 100; ii++)
      {
        interval = (ii + 1) * lineHeight + top + start;
        // With more than 18 labels, the right half lists rows 17 to 26 from the top, and the left
        // half lists rows 4 to 10 and later the indexes computed from ii 10 onward.
        if (cellCount > 18) {
          if (ii == 0)
          {
            // Row 0 draws the large price header and icon, resets the text style, then places the
            // first right-hand row one line below the top, replacing the computed interval.
            drawHeader(painter, interval, top, col0, lineHeight);
            applyTextCanvas();
            interval = top + lineHeight;
            painter.setColor(this.cellColor[0][(ii + 17)]);
            painter.drawTextAligned(this.cellText[0][(ii + 17)], col0, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[1][(ii + 17)]);
            painter.drawTextAligned(this.cellText[1][(ii + 17)], col2, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[2][(ii + 17)]);
            painter.drawTextAligned(this.cellText[2][(ii + 17)], screenX, interval, Paint.Align.RIGHT);
          }
          else if (ii == 1)
          {
            painter.setColor(this.cellColor[0][(ii + 17)]);
            painter.drawTextAligned(this.cellText[0][(ii + 17)], col0, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[1][(ii + 17)]);
            painter.drawTextAligned(this.cellText[1][(ii + 17)], col2, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[2][(ii + 17)]);
            painter.drawTextAligned(this.cellText[2][(ii + 17)], screenX, interval, Paint.Align.RIGHT);
          }
          else if (ii == 2)
          {
            // The left half of row 2 shows value cells 2 and 3, and index 1 is the header price,
            // which is why the left labels start at index 4.
            painter.setColor(this.cellColor[2][2]);
            painter.drawTextAligned(this.cellText[2][2], 3, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[2][3]);
            painter.drawTextAligned(this.cellText[2][3], col3, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[0][(ii + 17)]);
            painter.drawTextAligned(this.cellText[0][(ii + 17)], col0, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[1][(ii + 17)]);
            painter.drawTextAligned(this.cellText[1][(ii + 17)], col2, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[2][(ii + 17)]);
            painter.drawTextAligned(this.cellText[2][(ii + 17)], screenX, interval, Paint.Align.RIGHT);
          }
          else if (ii < 10)
          {
            painter.setColor(this.cellColor[0][(ii + 1)]);
            painter.drawTextAligned(this.cellText[0][(ii + 1)], 3, interval, Paint.Align.LEFT);
            
            painter.setColor(this.cellColor[2][(ii + 1)]);
            painter.drawTextAligned(this.cellText[2][(ii + 1)], col3, interval, Paint.Align.LEFT);
            
            painter.setColor(this.cellColor[0][(ii + 17)]);
            painter.drawTextAligned(this.cellText[0][(ii + 17)], col0, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[1][(ii + 17)]);
            painter.drawTextAligned(this.cellText[1][(ii + 17)], col2, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[2][(ii + 17)]);
            painter.drawTextAligned(this.cellText[2][(ii + 17)], screenX, interval, Paint.Align.RIGHT);
            // At ii 4 the right half has just drawn row 21, the last row built from the sell-side
            // fields, so the divider and sellArea end there. At ii 9, row 26 closes buyArea, which
            // starts at the sellArea.bottom set five rows earlier.
            if (ii == 4)
            {
              painter.setColor(-13948117);
              painter.drawLine(col0, interval + 6, screenX, interval + 6);
              this.sellArea = new Bounds(col0, 0 - getScrollOffsetY(), getContentWidth(), interval);
            }
            else if (ii == 9)
            {
              this.buyArea = new Bounds(col0, this.sellArea.bottom, getContentWidth(), interval);
            }
          }
          else if (ii < 17)
          {
            // From ii 10 the left index is 3 * ii - 21 and the right index is 3 * ii - 20; ii 10
            // gives 9 and 10, and ii 11 gives 12 and 13. Drawing stops when the left index reaches
            // length - 10. When only the right index reaches that limit, the stock code (row 0) is
            // drawn in the right half as the last entry.
            if ((ii - 10) * 2 + ii - 1 >= this.cellText[0].length - 10) {
              return;
            }
            painter.setColor(this.cellColor[0][((ii - 10) * 2 + ii - 1)]);
            painter.drawTextAligned(this.cellText[0][((ii - 10) * 2 + ii - 1)], 3, interval, Paint.Align.LEFT);
            
            painter.setColor(this.cellColor[2][((ii - 10) * 2 + ii - 1)]);
            painter.drawTextAligned(this.cellText[2][((ii - 10) * 2 + ii - 1)], col3, interval, Paint.Align.LEFT);
            if ((ii - 10) * 2 + ii >= this.cellText[0].length - 10) {
              painter.setColor(this.cellColor[0][0]);
              painter.drawTextAligned(this.cellText[0][0], col0, interval, Paint.Align.LEFT);
              painter.setColor(this.cellColor[2][0]);
              painter.drawTextAligned(this.cellText[2][0], screenX, interval, Paint.Align.RIGHT);
              return;
            }
            painter.setColor(this.cellColor[0][((ii - 10) * 2 + ii)]);
            painter.drawTextAligned(this.cellText[0][((ii - 10) * 2 + ii)], col0, interval, Paint.Align.LEFT);
            if (this.cellText[1][((ii - 10) * 2 + ii)] != null)
            {
              painter.setColor(this.cellColor[1][((ii - 10) * 2 + ii)]);
              painter.drawTextAligned(this.cellText[1][((ii - 10) * 2 + ii)], col2, interval, Paint.Align.LEFT);
            }
            painter.setColor(this.cellColor[2][((ii - 10) * 2 + ii)]);
            painter.drawTextAligned(this.cellText[2][((ii - 10) * 2 + ii)], screenX, interval, Paint.Align.RIGHT);
          }
        } else {
          // backCols is half the label count after row 0, rounded up, plus one, and is the first
          // index shown in the right half. For example, 17 labels give 16 / 2 = 8 with no
          // remainder, plus 1 = 9, so the right half shows 9 to 16 and the left half shows 4 to 8.
          int backCols = (this.cellText[0].length - 1) / 2;
          if ((this.cellText[0].length - 1) % 2 > 0) {
            backCols++;
          }
          backCols++;
          if (ii == 0)
          {
            drawHeader(painter, interval, top, col0, lineHeight);
            applyTextCanvas();
            interval = top + lineHeight;
            painter.setColor(this.cellColor[0][backCols]);
            painter.drawTextAligned(this.cellText[0][backCols], col0, interval, Paint.Align.LEFT);
            // Column 1 is checked for null because only some label sets fill it.
            if (this.cellText[1][backCols] != null)
            {
              painter.setColor(this.cellColor[1][backCols]);
              painter.drawTextAligned(this.cellText[1][backCols], col2, interval, Paint.Align.LEFT);
            }
            painter.setColor(this.cellColor[2][backCols]);
            painter.drawTextAligned(this.cellText[2][backCols], screenX, interval, Paint.Align.RIGHT);
          }
          else if (ii == 1)
          {
            painter.setColor(this.cellColor[0][(ii + backCols)]);
            painter.drawTextAligned(this.cellText[0][(ii + backCols)], col0, interval, Paint.Align.LEFT);
            if (this.cellText[1][(ii + backCols)] != null)
            {
              painter.setColor(this.cellColor[1][(ii + backCols)]);
              painter.drawTextAligned(this.cellText[1][(ii + backCols)], col2, interval, Paint.Align.LEFT);
            }
            painter.setColor(this.cellColor[2][(ii + backCols)]);
            painter.drawTextAligned(this.cellText[2][(ii + backCols)], screenX, interval, Paint.Align.RIGHT);
          }
          else if (ii == 2)
          {
            painter.setColor(this.cellColor[2][2]);
            painter.drawTextAligned(this.cellText[2][2], 3, interval, Paint.Align.LEFT);
            painter.setColor(this.cellColor[2][3]);
            painter.drawTextAligned(this.cellText[2][3], col3, interval, Paint.Align.LEFT);
            
            painter.setColor(this.cellColor[0][(ii + backCols)]);
            painter.drawTextAligned(this.cellText[0][(ii + backCols)], col0, interval, Paint.Align.LEFT);
            if (this.cellText[1][(ii + backCols)] != null)
            {
              painter.setColor(this.cellColor[1][(ii + backCols)]);
              painter.drawTextAligned(this.cellText[1][(ii + backCols)], col2, interval, Paint.Align.LEFT);
            }
            painter.setColor(this.cellColor[2][(ii + backCols)]);
            painter.drawTextAligned(this.cellText[2][(ii + backCols)], screenX, interval, Paint.Align.RIGHT);
          }
          else if (ii + 1 < backCols)
          {
            if (ii + 1 >= this.cellText[0].length) {
              return;
            }
            painter.setColor(this.cellColor[0][(ii + 1)]);
            painter.drawTextAligned(this.cellText[0][(ii + 1)], 3, interval, Paint.Align.LEFT);
            
            painter.setColor(this.cellColor[2][(ii + 1)]);
            painter.drawTextAligned(this.cellText[2][(1 + ii)], col3, interval, Paint.Align.LEFT);
            if (ii + backCols >= this.cellText[0].length)
            {
              painter.setColor(this.cellColor[0][0]);
              painter.drawTextAligned(this.cellText[0][0], col0, interval, Paint.Align.LEFT);
              painter.setColor(this.cellColor[2][0]);
              painter.drawTextAligned(this.cellText[2][0], screenX, interval, Paint.Align.RIGHT);
              return;
            }
            painter.setColor(this.cellColor[0][(ii + backCols)]);
            painter.drawTextAligned(this.cellText[0][(ii + backCols)], col0, interval, Paint.Align.LEFT);
            if (this.cellText[1][(ii + backCols)] != null)
            {
              painter.setColor(this.cellColor[1][(ii + backCols)]);
              painter.drawTextAligned(this.cellText[1][(ii + backCols)], col2, interval, Paint.Align.LEFT);
            }
            painter.setColor(this.cellColor[2][(ii + backCols)]);
            painter.drawTextAligned(this.cellText[2][(ii + backCols)], screenX, interval, Paint.Align.RIGHT);
          }
        }
        start += this.rowHeight;
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Draws value cell 1 and the icon as one group centred in the left half, inside a block two rows
   * tall. It starts at text size 32 and steps down from 31 until the text plus 30 pixels for the
   * icon fits. For example, with half 200 and text 120 pixels wide, the text goes at x 25 and the
   * icon at x 145, so the group spans 25 to 175.
   */
  public void drawHeader(CanvasPainter painter, int row, int top, int half, int lineHeight)
  {
    this.painter.swapTextSize(32);
    this.painter.swapStrokeWidth(2.0F);
    
    // The baseline is the bottom of the block minus half of (block height - computeScreenWidth());
    // a block of 100 with computeScreenWidth() 40 gives top + 70.
    int interval = top + (this.rowHeight + lineHeight) * 2;
    interval -= ((this.rowHeight + lineHeight) * 2 - computeScreenWidth()) / 2;
    painter.setColor(this.cellColor[2][1]);
    int len1 = (int)painter.paint.measureText(this.cellText[2][1]);
    if (len1 + 30 > half)
    {
      // shrink the price text until it fits beside the icon
      int textsize = 31;
      for (;;)
      {
        this.painter.swapTextSize(textsize--);
        len1 = (int)painter.paint.measureText(this.cellText[2][1]);
        if (len1 + 30 < half) {
          break;
        }
      }
    }
    painter.drawTextAligned(this.cellText[2][1], (half - len1 - 30) / 2, interval, Paint.Align.LEFT);
    if (this.icon != null)
    {
      // The icon uses the same offset without the block height added, and iconBounds covers the
      // whole two-row block, 30 pixels wide.
      int offsetY = ((this.rowHeight + lineHeight) * 2 - computeScreenWidth()) / 2 + top;
      painter.drawBitmap(this.icon, (half + len1 - 30) / 2, offsetY, 0);
      this.iconBounds = new Bounds((half + len1 - 30) / 2, top, (len1 + half - 30) / 2 + 30, top + (this.rowHeight + lineHeight) * 2);
    }
  }
  
  /**
   * Narrow layout: a name block at the top, then one list row per label in the order given by
   * orders. Labels go at x 6, the side column is right-aligned at col2 and the front column at the
   * right edge.
   */
  public synchronized void drawTable(CanvasPainter painter)
  {
    if ((this.cellText == null) || (this.cellText[0] == null)) {
      return;
    }
    int top = 0 - getScrollOffsetY();
    if (!AppState.config.wideLayout) {
      drawItem(painter, 3, 0);
    }
    int screenX = getContentWidth() - 3;
    int col2 = -1;
    if (this.displayMode > 2) {
      // In three-column mode the side column ends one glyph width past the middle of the content.
      col2 = getContentWidth() / 2 + (int)measureText("卖");
    } else {
      col2 = screenX;
    }
    // In displayMode 3 with pageSize 0, sideCol is 1 and backCols is 2, so frontCols becomes 2.
    // With pageSize 1 or more, backCols exceeds 2, so sideCol is set to 1 and frontCols stays 2.
    // Either way, mode 3 reads prices from column 1 and values from column 2.
    int sideCol = this.pageSize * (this.displayMode - 1) + 1;
    int backCols = this.pageSize * (this.displayMode - 1) + 2;
    int frontCols = this.cellText.length - 1;
    if ((this.displayMode == 3) && (backCols > frontCols)) {
      sideCol = frontCols - 1;
    } else {
      frontCols = backCols;
    }
    int interval = 0;
    
    int lineHeight = measureLineHeight() + 6;
    // display order of the rows; orders[10] stays 0, the stock code row
    int[] orders = new int[24];
    orders[0] = 17;
    orders[1] = 18;
    orders[2] = 19;
    orders[3] = 20;
    orders[4] = 21;
    orders[5] = 22;
    orders[6] = 23;
    orders[7] = 24;
    orders[8] = 25;
    orders[9] = 26;
    orders[11] = 4;
    orders[12] = 5;
    orders[13] = 6;
    orders[14] = 7;
    orders[15] = 8;
    orders[16] = 9;
    orders[17] = 10;
    orders[18] = 11;
    orders[19] = 12;
    orders[20] = 13;
    orders[21] = 14;
    orders[22] = 15;
    orders[23] = 16;
    int cellRow = 0;
    int cellCount = 0;
    if (this.cellText[0] != null) {
      // cellCount is the smaller of 24 and the label count.
      cellCount = orders.length > this.cellText[0].length ? this.cellText[0].length : orders.length;
    }
    
    // The name block shows the front column's value cells 1 to 3 in the colour of cell 1, and its
    // returned height is where the list starts.
    int[] block = drawNameBlock(painter, this.cellText[frontCols][1], 
      this.cellText[frontCols][2], this.cellText[frontCols][3], this.cellColor[frontCols][1], 6, 9, cellCount);
    
    int rowStep = measureLineHeight() + 6;
    interval = block[1];
    painter.setColor(-13948117);
    
    painter.drawLine(6, interval + 6, screenX, interval + 6);
    try
    {
      for (int jInterval = 0; jInterval < cellCount; jInterval++)
      {
        // With 17 labels or fewer, the list starts at orders[10] (the stock code row), then rows 4
        // onward; for 17 labels cellRow runs 10 to 26, and positions past 23 fail the bounds
        // check. Above 18, the list starts with order-book rows 17 to 26. At exactly 18, only the
        // first pass uses cellRow 0, and later passes use jInterval + 10.
        if (cellCount <= 17) {
          cellRow = jInterval + 10;
        } else if ((cellCount > 18) || (jInterval <= 0)) {
          cellRow = jInterval;
        } else {
          cellRow = jInterval + 10;
        }
        // Rows whose label index falls outside the current label array are skipped without
        // advancing interval.
        if ((cellRow < orders.length) && (orders[cellRow] < this.cellText[0].length))
        {
          interval += rowStep;
          if (this.cellText[0][orders[cellRow]] != null)
          {
            painter.setColor(this.cellColor[0][orders[cellRow]]);
            painter.drawTextAligned(this.cellText[0][orders[cellRow]], 6, interval, Paint.Align.LEFT);
          }
          if (this.displayMode > 1)
          {
            if ((this.cellText.length > 1) && (this.cellText[sideCol][orders[cellRow]] != null))
            {
              painter.setColor(this.cellColor[sideCol][orders[cellRow]]);
              painter.drawTextAligned(this.cellText[sideCol][orders[cellRow]], col2, interval, Paint.Align.RIGHT);
            }
            if ((this.displayMode > 2) && (this.cellText.length > 1) && (this.cellText[frontCols][orders[cellRow]] != null))
            {
              painter.setColor(this.cellColor[frontCols][orders[cellRow]]);
              painter.drawTextAligned(this.cellText[frontCols][orders[cellRow]], screenX, interval, Paint.Align.RIGHT);
            }
          }
          int step = 1;
          // When the label at the previous position (clamped to position 0) is one of the two
          // marker labels, a divider is drawn above this row and the matching area and baseline
          // are recorded. buyArea reads sellArea.bottom, so it depends on the sell marker coming
          // first.
          if (cellCount > 17)
          {
            int tmp = cellRow - step;
            if (tmp < 0) {
              tmp = 0;
            }
            if ((this.cellText[0][orders[tmp]] == "卖一") || (this.cellText[0][orders[tmp]] == "买五"))
            {
              painter.setColor(-13948117);
              painter.drawLine(6, interval - rowStep + 6, screenX, interval - rowStep + 6);
              if (this.cellText[0][orders[tmp]] == "卖一") {
                this.sellArea = new Bounds(0, 0 - getScrollOffsetY(), getContentWidth(), interval - lineHeight + 3);
              } else if (this.cellText[0][orders[tmp]] == "买五") {
                this.buyArea = new Bounds(0, this.sellArea.bottom, getContentWidth(), interval - lineHeight + 3);
              }
              if (this.cellText[0][orders[tmp]] == "卖一") {
                this.sellY = interval;
              }
              if (this.cellText[0][orders[tmp]] == "买五") {
                this.buyY = interval;
              }
            }
          }
        }
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Draws a title with two smaller lines to its right and returns {row pitch, block height}. The
   * height argument is replaced by text size plus computeScreenWidth() plus 3. The do-while lowers
   * the size at least once, with sub lines at size / 2 - 3, until the title width plus the wider
   * sub line fits within the content width minus 9.
   */
  public synchronized int[] drawNameBlock(CanvasPainter painter, String title, String text, String second, int color, int left, int height, int rowCount)
  {
    applyTextCanvas();
    height = this.appContext.getTextSize() + computeScreenWidth();
    height += 3;
    int size = height;
    int titleWidth;
    // shrink until the title and both sub lines fit into the width
    do
    {
      size--;
      painter.swapTextSize(size);
      titleWidth = (int)measureTextWithSize(title, size);
      painter.swapTextSize(size / 2 - 3);
    } while ((int)(titleWidth + Math.max(measureTextWithSize(text, size / 2 - 3), measureTextWithSize(second, size / 2 - 3))) > getContentWidth() - 9);
    painter.swapTextSize(size);
    painter.setColor(color);
    painter.drawText(title, left, (height - computeScreenWidth()) / 2);
    int col = (int)measureTextWithSize(title, size);
    // The sub lines start at the larger of the title width and half the view width, plus 3 and the
    // left margin.
    if (col <= getWidth() / 2) {
      col = getWidth() / 2;
    }
    col += 3;
    col += left;
    
    painter.swapTextSize(size / 2 - 3);
    // With w = computeScreenWidth(), the first sub line sits at (height - 2w) / 2 and the second
    // at twice that plus w. For height 60 and w 20 they fall at 10 and 40, and the title baseline
    // at 20.
    int offsetY = (height - computeScreenWidth() * 2) / 2;
    painter.drawText(text, col, offsetY);
    offsetY += computeScreenWidth() + offsetY;
    painter.drawText(second, col, offsetY);
    applyTextCanvas();
    
    // The first returned value spreads the remaining model height over rowCount rows; a rowCount
    // of 0 makes this division throw.
    int top = (getModelHeight() - height - computeScreenWidth()) / rowCount;
    return new int[] { top, height };
  }
  
  /**
   * Action codes 1100 and 1101 become key codes 19 and 20, which handleKeyCode uses to move to the
   * previous and next page; any other action goes to the base class.
   */
  @Override
  public void handleAction(TextCell action)
  {
    switch (action.code)
    {
    case 1100: 
      handleKeyCode(19);
      break;
    case 1101: 
      handleKeyCode(20);
      break;
    default: 
      super.handleAction(action);
    }
  }
  
  /**
   * Only touches the base class consumes are handled. Action 2 (MotionEvent.ACTION_MOVE) sets
   * enabled while a vertical drag is in progress, and action 1 (ACTION_UP) clears the drag deltas
   * and enabled. The result mirrors the base result.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean used = false;
    if (super.onTouchEvent(event))
    {
      switch (event.getAction())
      {
      case 2: 
        if (isVerticalDragging()) {
          this.enabled = true;
        }
        break;
      case 1: 
        this.deltaX = 0;
        this.deltaY = 0;
        this.enabled = false;
      }
      used = true;
    }
    return used;
  }
  
  @Override
  public void onHide() {}
  
  /**
   * Reports scrolling as possible in every direction.
   */
  @Override
  public boolean canScroll(int direction)
  {
    return true;
  }
  
  @Override
  public void onResume() {}
  
  /**
   * Builds the display columns from quoteValues. The label set is 4 in level-2 mode, 1 for markets
   * using the short record, 2 or 3 (split by isSecondaryMarket) for market numbers above 8192,
   * which are the only ones passing both tests, and 0 otherwise. Each branch writes up to a fixed
   * row index, so the chosen label array must be at least that long.
   */
  @Override
  public void onDataRefresh()
  {
    this.loading = false;
    int colType = 0;
    if (this.level2Mode) {
      colType = 4;
    } else if (this.appContext.usesShortRecord(this.marketNo)) {
      colType = 1;
    } else if ((this.marketNo > 70) && (this.marketNo > 8192)) {
      if (this.appContext.isSecondaryMarket(this.marketNo)) {
        colType = 2;
      } else {
        colType = 3;
      }
    }
    this.cellText[0] = AppUtil.quoteLabels[colType];
    // Column 0 colours are all defaultColor. Columns 1 and 2 start as new arrays of null text and
    // zero colours, and only the cells written below get text.
    this.cellColor[0] = new int[this.cellText[0].length];
    for (int i = 0; i < this.cellText[0].length; i++) {
      this.cellColor[0][i] = this.defaultColor;
    }
    this.cellText[1] = new String[this.cellText[0].length];
    this.cellColor[1] = new int[this.cellText[0].length];
    this.cellText[2] = new String[this.cellText[0].length];
    this.cellColor[2] = new int[this.cellText[0].length];
    
    // quoteValues[0] is the reference getPriceColor uses for every price cell, while change-type
    // cells compare against 0.
    long exchangeCode = this.quoteValues[0];
    this.cellText[2][0] = this.stockCode2;
    this.cellColor[2][0] = -22016;
    
    this.cellText[2][1] = AppUtil.formatPrice(this.quoteValues[4], false, true, this.priceScale, this.marketNo);
    this.cellColor[2][1] = AppUtil.getPriceColor(this.quoteValues[4], exchangeCode);
    
    this.cellText[2][2] = AppUtil.formatPrice(this.quoteValues[29], false, false, this.priceScale, this.marketNo);
    this.cellColor[2][2] = AppUtil.getPriceColor(this.quoteValues[29], 0L);
    this.cellText[2][3] = AppUtil.formatPercent(this.quoteValues[30], 10000, false);
    this.cellColor[2][3] = this.cellColor[2][2];
    
    this.cellText[2][4] = AppUtil.formatPrice(this.quoteValues[0], false, true, this.priceScale, this.marketNo);
    this.cellColor[2][4] = AppUtil.getPriceColor(this.quoteValues[0], exchangeCode);
    
    this.cellText[2][5] = AppUtil.formatPrice(this.quoteValues[1], false, true, this.priceScale, this.marketNo);
    this.cellColor[2][5] = AppUtil.getPriceColor(this.quoteValues[1], exchangeCode);
    
    this.cellText[2][6] = AppUtil.formatPrice(this.quoteValues[2], false, true, this.priceScale, this.marketNo);
    this.cellColor[2][6] = AppUtil.getPriceColor(this.quoteValues[2], exchangeCode);
    
    this.cellText[2][7] = AppUtil.formatPrice(this.quoteValues[3], false, true, this.priceScale, this.marketNo);
    this.cellColor[2][7] = AppUtil.getPriceColor(this.quoteValues[3], exchangeCode);
    // Markets 16, 32, 4352 and 4608 read short-layout slots 5 to 15, show slot 15 as "--" when it
    // is negative, and force level-2 off. Markets 81, 82, 83, 33024, 33280 and 33536 show slot 33
    // and two prices; all other markets fall to the default branch.
    switch (this.marketNo)
    {
    case 16: 
    case 32: 
    case 4352: 
    case 4608: 
      this.level2Mode = false;
      this.cellText[2][8] = Long.toString(this.quoteValues[5]);
      this.cellColor[2][8] = -22016;
      this.cellText[2][9] = AppUtil.formatPrice(this.quoteValues[6], false, true, this.priceScale, this.marketNo);
      this.cellColor[2][9] = -15597569;
      this.cellText[2][10] = Long.toString(this.quoteValues[9]);
      this.cellColor[2][10] = AppUtil.buyColor;
      this.cellText[2][11] = Long.toString(this.quoteValues[10]);
      this.cellColor[2][11] = AppUtil.sellColor;
      this.cellText[2][12] = AppUtil.formatPercent(this.quoteValues[13], 10000, false);
      this.cellColor[2][12] = AppUtil.getPriceColor(this.quoteValues[13], 0L);
      this.cellText[2][13] = Long.toString(this.quoteValues[14]);
      this.cellColor[2][13] = this.cellColor[2][12];
      this.cellText[2][14] = Long.toString(this.quoteValues[7]);
      this.cellColor[2][14] = AppUtil.buyColor;
      this.cellText[2][15] = (this.quoteValues[15] < 0L ? "--" : Long.toString(this.quoteValues[15]));
      this.cellColor[2][15] = AppUtil.equalColor;
      this.cellText[2][16] = Long.toString(this.quoteValues[8]);
      this.cellColor[2][16] = AppUtil.sellColor;
      break;
    case 81: 
    case 82: 
    case 83: 
    case 33024: 
    case 33280: 
    case 33536: 
      this.cellText[2][8] = AppUtil.formatPercent(this.quoteValues[33], 10000, false);
      this.cellColor[2][8] = AppUtil.getPriceColor(this.quoteValues[33], 0L);
      this.cellText[2][9] = AppUtil.formatPrice(this.quoteValues[13], false, true, this.priceScale, this.marketNo);
      this.cellColor[2][9] = AppUtil.getPriceColor(this.quoteValues[13], exchangeCode);
      this.cellText[2][10] = AppUtil.formatPrice(this.quoteValues[7], false, true, this.priceScale, this.marketNo);
      this.cellColor[2][10] = AppUtil.getPriceColor(this.quoteValues[7], exchangeCode);
      break;
    default: 
      // For market numbers above 8192, only rows 8 to 17 are filled, with prices in column 1 and
      // volumes divided by 100 in column 2.
      if ((this.marketNo > 70) && (this.marketNo > 8192))
      {
        this.cellText[2][8] = AppUtil.formatPercent(this.quoteValues[31], 10000, false);
        this.cellColor[2][8] = AppUtil.getPriceColor(this.quoteValues[31], 0L);
        this.cellText[2][9] = Long.toString(this.quoteValues[32] / 100L);
        this.cellColor[2][9] = this.cellColor[2][8];
        
        this.cellText[1][10] = AppUtil.formatPrice(this.quoteValues[13], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][10] = AppUtil.getPriceColor(this.quoteValues[13], exchangeCode);
        this.cellText[2][10] = Long.toString(this.quoteValues[14] / 100L);
        this.cellColor[2][10] = -22016;
        this.cellText[1][11] = AppUtil.formatPrice(this.quoteValues[7], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][11] = AppUtil.getPriceColor(this.quoteValues[7], exchangeCode);
        this.cellText[2][11] = Long.toString(this.quoteValues[8] / 100L);
        this.cellColor[2][11] = -22016;
        
        this.cellText[2][12] = Long.toString(this.quoteValues[5] / 100L);
        this.cellColor[2][12] = -22016;
        this.cellText[2][13] = Long.toString(this.quoteValues[9] / 100L);
        this.cellColor[2][13] = -22016;
        this.cellText[2][14] = Long.toString(this.quoteValues[27] / 100L);
        this.cellColor[2][14] = -22016;
        this.cellText[2][15] = Long.toString(this.quoteValues[19] / 100L);
        this.cellColor[2][15] = AppUtil.getPriceColor(this.quoteValues[19], 0L);
        
        this.cellText[2][16] = Long.toString(this.quoteValues[15] / 100L);
        this.cellColor[2][16] = -22016;
        this.cellText[2][17] = Long.toString(this.quoteValues[17] / 100L);
        this.cellColor[2][17] = -22016;
      }
      else
      {
        // Otherwise rows 8 to 16 show summary slots of the full layout. Rows 17 to 26 then pair a
        // price in column 1 with its volume over 100 in column 2. Rows 17 to 21 use fields 25/26,
        // 23/24, 17/18, 15/16 and 13/14, and rows 22 to 26 use 7/8, 9/10, 11/12, 19/20 and 21/22,
        // matching the sellLots and buyLots sums.
        this.cellText[2][8] = AppUtil.formatPrice(this.quoteValues[28], false, true, this.priceScale, this.marketNo);
        this.cellColor[2][8] = AppUtil.getPriceColor(this.quoteValues[28], exchangeCode);
        this.cellText[2][9] = Long.toString(this.quoteValues[5] / 100L);
        this.cellColor[2][9] = -22016;
        this.cellText[2][10] = AppUtil.formatPrice(this.quoteValues[6] / 10L, false, true, this.priceScale, this.marketNo);
        this.cellColor[2][10] = -15597569;
        this.cellText[2][11] = Long.toString(this.quoteValues[27] / 100L);
        this.cellColor[2][11] = -22016;
        this.cellText[2][12] = AppUtil.formatPercent(this.quoteValues[34], 10000, false);
        this.cellColor[2][12] = -22016;
        this.cellText[2][13] = AppUtil.formatPercent(this.quoteValues[31], 10000, false);
        this.cellColor[2][13] = AppUtil.getPriceColor(this.quoteValues[31], 0L);
        this.cellText[2][14] = Long.toString(this.quoteValues[32] / 100L);
        this.cellColor[2][14] = this.cellColor[2][13];
        this.cellText[2][15] = Long.toString(this.quoteValues[35] / 100L);
        this.cellColor[2][15] = AppUtil.sellColor;
        this.cellText[2][16] = Long.toString(this.quoteValues[36] / 100L);
        this.cellColor[2][16] = AppUtil.buyColor;
        
        this.cellText[1][17] = AppUtil.formatPrice(this.quoteValues[25], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][17] = AppUtil.getPriceColor(this.quoteValues[25], exchangeCode);
        this.cellText[2][17] = Long.toString(this.quoteValues[26] / 100L);
        this.cellColor[2][17] = -22016;
        this.cellText[1][18] = AppUtil.formatPrice(this.quoteValues[23], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][18] = AppUtil.getPriceColor(this.quoteValues[23], exchangeCode);
        this.cellText[2][18] = Long.toString(this.quoteValues[24] / 100L);
        this.cellColor[2][18] = -22016;
        this.cellText[1][19] = AppUtil.formatPrice(this.quoteValues[17], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][19] = AppUtil.getPriceColor(this.quoteValues[17], exchangeCode);
        this.cellText[2][19] = Long.toString(this.quoteValues[18] / 100L);
        this.cellColor[2][19] = -22016;
        this.cellText[1][20] = AppUtil.formatPrice(this.quoteValues[15], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][20] = AppUtil.getPriceColor(this.quoteValues[15], exchangeCode);
        this.cellText[2][20] = Long.toString(this.quoteValues[16] / 100L);
        this.cellColor[2][20] = -22016;
        this.cellText[1][21] = AppUtil.formatPrice(this.quoteValues[13], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][21] = AppUtil.getPriceColor(this.quoteValues[13], exchangeCode);
        this.cellText[2][21] = Long.toString(this.quoteValues[14] / 100L);
        this.cellColor[2][21] = -22016;
        this.cellText[1][22] = AppUtil.formatPrice(this.quoteValues[7], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][22] = AppUtil.getPriceColor(this.quoteValues[7], exchangeCode);
        this.cellText[2][22] = Long.toString(this.quoteValues[8] / 100L);
        this.cellColor[2][22] = -22016;
        this.cellText[1][23] = AppUtil.formatPrice(this.quoteValues[9], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][23] = AppUtil.getPriceColor(this.quoteValues[9], exchangeCode);
        this.cellText[2][23] = Long.toString(this.quoteValues[10] / 100L);
        this.cellColor[2][23] = -22016;
        this.cellText[1][24] = AppUtil.formatPrice(this.quoteValues[11], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][24] = AppUtil.getPriceColor(this.quoteValues[11], exchangeCode);
        this.cellText[2][24] = Long.toString(this.quoteValues[12] / 100L);
        this.cellColor[2][24] = -22016;
        this.cellText[1][25] = AppUtil.formatPrice(this.quoteValues[19], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][25] = AppUtil.getPriceColor(this.quoteValues[19], exchangeCode);
        this.cellText[2][25] = Long.toString(this.quoteValues[20] / 100L);
        this.cellColor[2][25] = -22016;
        this.cellText[1][26] = AppUtil.formatPrice(this.quoteValues[21], false, true, this.priceScale, this.marketNo);
        this.cellColor[1][26] = AppUtil.getPriceColor(this.quoteValues[21], exchangeCode);
        this.cellText[2][26] = Long.toString(this.quoteValues[22] / 100L);
        this.cellColor[2][26] = -22016;
        // Level-2 adds rows 27 to 36 from extraValues in descending pairs, from 18/19 at row 27
        // down to 0/1 at row 36.
        if (this.level2Mode)
        {
          this.cellText[1][27] = AppUtil.formatPrice(this.extraValues[18], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][27] = AppUtil.getPriceColor(this.extraValues[18], exchangeCode);
          this.cellText[2][27] = Long.toString(this.extraValues[19] / 100L);
          this.cellColor[2][27] = -22016;
          this.cellText[1][28] = AppUtil.formatPrice(this.extraValues[16], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][28] = AppUtil.getPriceColor(this.extraValues[16], exchangeCode);
          this.cellText[2][28] = Long.toString(this.extraValues[17] / 100L);
          this.cellColor[2][28] = -22016;
          this.cellText[1][29] = AppUtil.formatPrice(this.extraValues[14], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][29] = AppUtil.getPriceColor(this.extraValues[14], exchangeCode);
          this.cellText[2][29] = Long.toString(this.extraValues[15] / 100L);
          this.cellColor[2][29] = -22016;
          this.cellText[1][30] = AppUtil.formatPrice(this.extraValues[12], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][30] = AppUtil.getPriceColor(this.extraValues[12], exchangeCode);
          this.cellText[2][30] = Long.toString(this.extraValues[13] / 100L);
          this.cellColor[2][30] = -22016;
          this.cellText[1][31] = AppUtil.formatPrice(this.extraValues[10], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][31] = AppUtil.getPriceColor(this.extraValues[10], exchangeCode);
          this.cellText[2][31] = Long.toString(this.extraValues[11] / 100L);
          this.cellColor[2][31] = -22016;
          this.cellText[1][32] = AppUtil.formatPrice(this.extraValues[8], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][32] = AppUtil.getPriceColor(this.extraValues[8], exchangeCode);
          this.cellText[2][32] = Long.toString(this.extraValues[9] / 100L);
          this.cellColor[2][32] = -22016;
          this.cellText[1][33] = AppUtil.formatPrice(this.extraValues[6], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][33] = AppUtil.getPriceColor(this.extraValues[6], exchangeCode);
          this.cellText[2][33] = Long.toString(this.extraValues[7] / 100L);
          this.cellColor[2][33] = -22016;
          this.cellText[1][34] = AppUtil.formatPrice(this.extraValues[4], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][34] = AppUtil.getPriceColor(this.extraValues[4], exchangeCode);
          this.cellText[2][34] = Long.toString(this.extraValues[5] / 100L);
          this.cellColor[2][34] = -22016;
          this.cellText[1][35] = AppUtil.formatPrice(this.extraValues[2], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][35] = AppUtil.getPriceColor(this.extraValues[2], exchangeCode);
          this.cellText[2][35] = Long.toString(this.extraValues[3] / 100L);
          this.cellColor[2][35] = -22016;
          this.cellText[1][36] = AppUtil.formatPrice(this.extraValues[0], false, true, this.priceScale, this.marketNo);
          this.cellColor[1][36] = AppUtil.getPriceColor(this.extraValues[0], exchangeCode);
          this.cellText[2][36] = Long.toString(this.extraValues[1] / 100L);
          this.cellColor[2][36] = -22016;
        }
      }
      break;
    }
    // After the cells are filled, initModels resizes the scroll content and requests a redraw, the
    // page count is reset to 1, and the icon is recreated.
    this.visible = false;
    initModels();
    resetCursor();
    createIcon();
    // onHide runs when appContext.needsReset reports it for this page type and pendingData.
    if (this.appContext.needsReset(this.pageInfo.pageType, this.pendingData)) {
      onHide();
    }
  }
  
  private void resetCursor()
  {
    // With a single page, the wrapping in handleKeyCode keeps pageIndex at 0 in both directions.
    this.pageInfo.pageCount = 1;
  }
  
  @Override
  public void initModels()
  {
    // For content height, level-2 mode uses (labels / 2 + 2) line pitches and otherwise labels +
    // 1; for example, 27 labels at a pitch of 30 give 840. The height is never less than the page
    // model, so a short list still fills the view. Without labels, the base layout is used.
    if ((this.cellText != null) && (this.cellText[0] != null))
    {
      int bottom = 0;
      if (this.level2Mode) {
        bottom = (this.cellText[0].length / 2 + 2) * (measureLineHeight() + 6);
      } else {
        bottom = (this.cellText[0].length + 1) * (measureLineHeight() + 6);
      }
      if (bottom < this.pageModel.height()) {
        bottom = this.pageModel.height();
      }
      this.contentBounds = new Bounds(this.pageModel.left, this.pageModel.top, this.pageModel.right, this.pageModel.top + bottom);
      this.viewBounds = this.pageModel;
      requestRedraw();
    }
    else
    {
      super.initModels();
    }
  }
  
  public void createIcon()
  {
    // Picks one of two drawable resources, looked up by name, depending on
    // appContext.isRecordValid().
    this.icon = new BitmapHolder(AppState.activity, this.appContext.isRecordValid() ? AppUtil.getDrawableId(getContext(), "tzt_padquerydelstock") : AppUtil.getDrawableId(getContext(), "tzt_padqueryaddstock"));
  }
  
  /**
   * The previous and next codes move pageIndex with wrap-around between 0 and pageCount - 1. Code
   * 4 calls onBack, code 23 queues page 1600 through setPendingPage, and any other code changes
   * nothing.
   */
  public void handleKeyCode(int keyCode)
  {
    switch (keyCode)
    {
      
    case 1100: 
    case 19: 
      this.pageInfo.pageIndex -= 1;
      if (this.pageInfo.pageIndex < 0) {
        this.pageInfo.pageIndex = (this.pageInfo.pageCount - 1);
      }
      break;
    case 1101: 
    case 20: 
      this.pageInfo.pageIndex += 1;
      if (this.pageInfo.pageIndex >= this.pageInfo.pageCount) {
        this.pageInfo.pageIndex = 0;
      }
      break;
    case 4: 
      onBack();
      return;
    case 23: 
      setPendingPage(1600, false);
    }
  }
  
  /**
   * Every key is passed to handleKeyCode and reported as handled, but a refresh is requested only
   * when no load is pending.
   */
  @Override
  public boolean canHandleKey(int keyCode)
  {
    handleKeyCode(keyCode);
    if (!this.loading) {
      requestRefresh();
    }
    return true;
  }
}
