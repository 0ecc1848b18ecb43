/*
 * Shows one stock's data as a scrolling list, and which data it shows depends on formInfo.code:
 * detail rows (1020/1249), a price–volume table (1024), text lines (1025), a three-column table
 * (1284), or a settings menu (1538/1539). loadItems creates a LinkRequest whose action matches the
 * code, and buildRequest fills in its parameters. onResponse hands the answer to a parse method
 * chosen by action, which decodes Base64 grids into arrays. fillCells turns those arrays into
 * cellTexts/cellColors, and onLinkResult turns the cells into ListItems under StockListAdapter's
 * field names. The static FormBase.stockCode/stockName/stockType are shared with other pages: the
 * parsers overwrite them, and the loaders compare them with this page's own stockCode to decide
 * when to reload.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.layout.GjscStyleHq.quote.TechCanvasView;
import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.ui.TrendChartView;

import java.util.ArrayList;
import java.util.List;

public class StockDetailView extends FormPageLayout
{

  /**
   * Holds one price per 8-byte Grid row, filled by parseVolume and kept in the same order as
   * volumes; fillCells reads both for code 1024.
   */
  private int[] prices;
  private long volumes[];
  /**
   * Holds the row count of the last decoded grid (bytes / 11 for detail, bytes / 8 for volume),
   * which is also the step startPos moves when paging. It starts at 50, the MaxCount that
   * buildDetailRequest sends.
   */
  private int pageSize = 50;
  /**
   * The offset sent as StartPos in detail requests; resetAndRequest sets it to 0, and scroll and
   * key paging move it.
   */
  private int startPos;
  /** The adapter of the detail list. */
  StockListAdapter dataAdapter;
  /**
   * The stock this page last loaded; onPageChanged, onResponse and loadItems compare it with
   * FormBase.stockCode to notice that the user switched stocks.
   */
  private String stockCode;
  /**
   * Read from byte 4 of the decoded BinData header and passed to formatPrice.
   */
  private int unitScale;
  /**
   * Read from bytes 0-3 of the decoded BinData header and passed to getPriceColor.
   */
  private int priceScale;
  /**
   * Stays -1 until onLinkResult first merges rows; scroll paging compares the last visible
   * position with rowCount - 1.
   */
  private int rowCount = -1;
  /**
   * Set only for code 1249, when config level is at least 1 and the response's Level is exactly
   * "2"; onLinkResult then adds questionIcon once.
   */
  private boolean showQuestion = false;
  private ImageView questionIcon;
  /**
   * Index 4 is 0 when the raw two-byte time is below 100 and -1 otherwise; fillCells prefixes
   * "00:" to rows flagged 0.
   */
  private int[][] timeRows; // per row: time, price, volume, direction, time flag
  /**
   * Together with the next two fields, a snapshot of the last scroll event for code 1020, each -1
   * until the first event arrives.
   */
  private int scrollState = -1;
  private int visibleCount = -1;
  private int totalCount = -1;
  
  /**
   * The first visible row, saved before a paging load; once it is 0 or more, onLinkResult moves
   * the selection to topPosition + 1.
   */
  private int topPosition = -1;
  /**
   * Text for code 1025; onLinkResult splits it on CRLF and splits each line at its first colon.
   */
  private String infoText;

  /**
   * The grid key of the menu row drawn with the selected background; loadItems replaces it with
   * PARAM_MENU_PAGETYPE when that is set.
   */
  String selectedKey = "0";
  
  /**
   * Three display columns per row. resetAndRequest empties each column, and onRequestMessage
   * replaces them with a single 1x1 message.
   */
  private String[][] cellTexts = new String[3][];
  /**
   * For 1020/1249, row 2 holds the direction index (0-2) that onLinkResult uses to pick from
   * iconIds[0].
   */
  private int[][] cellColors = new int[3][];
  /**
   * Only row 0 is allocated, with three slots; fillCells fills it with the none/down/up drawables.
   */
  private int[][] iconIds;// detail direction icons
  /**
   * Sent as the Level parameter: "2" from the four-argument constructor and "1" from the
   * five-argument one.
   */
  private String level;
  
  /**
   * The chart that the menu popups forward a chosen row to; it is set through setHeaderView.
   */
  View headerView;
  /**
   * Stores the code, allocates the icon slots and, for 1020/1249, may start the refresh timer,
   * then runs initContent and createView. createView has to come after the code is set because it
   * uses the code to choose the header.
   */
  public StockDetailView(Activity activity, View parentView, int menuCode, Bounds pageRect)
  {
    super(activity, parentView, pageRect, menuCode, false);
    formInfo.code = menuCode;
    iconIds = new int[2][];
    iconIds[0] = new int[3];
    setBackgroundColor(AppUtil.themeBackgroundColor);
    // Unlike the same test in onResponse and onActive, this one does not look at
    // AppState.config.enabled.
    if ((formInfo.code == 1249 || formInfo.code == 1020) && pollTask == null && AppState.isRangeB(formInfo.code))
    {

      startTimer(this, appContext.hqRefreshTime);
    }
    initContent();
    level = "2";
    createView();
  }

  public StockDetailView(Activity activity, View parentView, int menuCode, Bounds pageRect, boolean isIndex)
  {
    this(activity, parentView, menuCode, pageRect);
    // Overwrites the "2" set by the delegated constructor, so every later detail request sends
    // Level "1".
    level = "1";
  }

  /**
   * Builds the three-column header above the detail list (code 1020) and shrinks listView to the
   * page height minus 20dp. createView calls it after listView exists and before adding listView,
   * so the header sits above the list.
   */
  private void addTimeHeader()
  {
    LinearLayout llayout = new LinearLayout(this.getContext());
    llayout.setOrientation(LinearLayout.HORIZONTAL);
    llayout.setBackgroundColor(AppSettings.getThemeType() == 1 ? AppUtil.themeBackgroundColor : Color.rgb(42, 42, 42));
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getPageWidth(), appContext.getTextSize() - appContext.dpToPx(8));

    llayout.setLayoutParams(param);
    // Uses the same per-column width that onLinkResult gives detail cells. For example, a 720px
    // page where dpToPx(15) is 30 gives 210px per column, and weight 1 on every column shares out
    // the remaining width equally.
    int columnWidth = this.getPageWidth() / 3 - appContext.dpToPx(15);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth,
                                                                 LinearLayout.LayoutParams.MATCH_PARENT);
    lp.weight = 1;

    TextView time = new TextView(this.getContext());
    time.setLayoutParams(lp);
    time.setText("时间");
    time.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    time.setTextColor(AppSettings.getThemeType() == 1 ? AppUtil.themeTextColor : Color.rgb(254, 254, 254));
    time.setPadding(appContext.dpToPx(2), 0, 0, 0);
    TextView price = new TextView(this.getContext());
    price.setLayoutParams(lp);
    price.setText("最新");
    price.setGravity(Gravity.CENTER | Gravity.CENTER);
    price.setTextColor(AppSettings.getThemeType() == 1 ? AppUtil.themeTextColor : Color.rgb(254, 254, 254));

    TextView vol = new TextView(this.getContext());
    vol.setLayoutParams(lp);

    // Which label the volume column gets depends on the current stock type, checked through
    // isPushCode2 and isQuoteCode.
    vol.setText((appContext.isPushCode2(FormBase.stockType) || appContext.isQuoteCode(FormBase.stockType)) ? "现量" : "现手");

    vol.setGravity(Gravity.RIGHT | Gravity.CENTER);
    vol.setTextColor(AppSettings.getThemeType() == 1 ? AppUtil.themeTextColor : Color.rgb(254, 254, 254));
    llayout.addView(time);
    llayout.addView(price);
    llayout.addView(vol);
    listView.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(),
                                                           this.getPageHeight() - appContext.dpToPx(20)));
    this.addView(llayout);
  }
  
  /**
   * The two-column version of the header, for the code 1024 price–volume list; it reduces
   * listView's height in the same way.
   */
  private  void addPriceHeader()
  {
    LinearLayout llayout = new LinearLayout(this.getContext());
    llayout.setOrientation(LinearLayout.HORIZONTAL);
    llayout.setBackgroundColor(AppSettings.getThemeType() == 1 ? AppUtil.themeBackgroundColor : Color.rgb(42, 42, 42));
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getPageWidth(), appContext.getTextSize() - appContext.dpToPx(8));

    llayout.setLayoutParams(param);
    int columnWidth = this.getPageWidth() / 3 - appContext.dpToPx(15);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth,
                                                                 LinearLayout.LayoutParams.MATCH_PARENT);
    lp.weight = 1;

    TextView time = new TextView(this.getContext());
    time.setLayoutParams(lp);
    time.setText("价格");
    time.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    time.setTextColor(AppSettings.getThemeType() == 1 ? AppUtil.themeTextColor : Color.rgb(254, 254, 254));
    time.setPadding(appContext.dpToPx(2), 0, 0, 0);
    
    TextView vol = new TextView(this.getContext());
    vol.setLayoutParams(lp);

    vol.setText("数量");

    vol.setGravity(Gravity.RIGHT | Gravity.CENTER);
    vol.setTextColor(AppSettings.getThemeType() == 1 ? AppUtil.themeTextColor : Color.rgb(254, 254, 254));
    llayout.addView(time);
    llayout.addView(vol);
    listView.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(),
                                                           this.getPageHeight() - appContext.dpToPx(20)));
    this.addView(llayout);
  }

  /**
   * Decodes a detail answer. In BinData, the name runs up to the first pipe, followed by a Base64
   * part up to the next pipe that holds the scales. Grid is Base64 in 11-byte rows. The optional
   * Level2Bin adds one byte per row to each time. It always returns true.
   */
  private boolean parseDetail(LinkRequest request)
  {
    // Stored so scroll paging can compare the server's total with rowCount and startPos.
    formInfo.maxCount = request.answerData.getInt("MaxCount");

    int stockType = request.answerData.getInt("stocktype");
    byte[] bb = request.answerData.getBytes("BinData");
    int length = bb == null ? -1 : bb.length;
    if (length >= 0)
    {
      // Everything before the first pipe, trimmed, is the stock name; an empty name leaves the
      // previous FormBase.stockName in place.
      int index = LinkRequest.indexOfPipe(bb, 0);
      String name = new String(bb, 0, index - 0).trim();
      index += 1;
      if (!AppUtil.isEmpty(name))
      {
        FormBase.stockName = name;
      }

      // Base64 解码
      int strLength = LinkRequest.indexOfPipe(bb, index) - index;
      byte[] bins_codebyte = Base64.decode(bb, index, strLength, Base64.DEFAULT);
      priceScale = request.readBcdInt(bins_codebyte, 0, 4);
      unitScale = request.readBcdInt(bins_codebyte, 4, 1);

      byte[] b2 = request.answerData.getBytes("Grid");
      if (b2 != null)
      {
        b2 = Base64.decode(b2, 0, b2.length, Base64.DEFAULT);
      }
      length = b2 == null ? -1 : b2.length;
      // The upper bound limits a grid to fewer than 100000 bytes, so at most 9090 rows of 11
      // bytes.
      if (length >= 0 && length > 0 && length < 100000)
      {
        // Each row is 2 bytes of time, 4 of price, 4 of volume and 1 of direction. For example,
        // 550 bytes gives 50 rows; integer division drops a partial tail, so 555 bytes also gives
        // 50.
        pageSize = length / 11;
        if (pageSize > 0)
        {
          timeRows = new int[pageSize][];
          index = 0;
          for (int row = 0; row < pageSize; row++)
          {
            timeRows[row] = new int[5];// 时间、价格、现手、方向、时间标记

            timeRows[row][0] = request.readShort(b2, index);// 时间
            index += 2;
            timeRows[row][1] = request.readBcdInt(b2, index, 4);// 价格
            index += 4;
            timeRows[row][2] = request.readBcdInt(b2, index, 4);// 现手
            index += 4;
            // Remaps the raw direction to an iconIds[0] index: 0 stays 0 (none), raw 1 becomes 2
            // (up drawable) and raw 2 becomes 1 (down drawable).
            timeRows[row][3] = (request.readBcdInt(b2, index, 1) * 2) % 3; // 多空方向
            index += 1;
            //(0,1,2)(0,2,1)
            if (timeRows[row][0] < 100)
            {

              timeRows[row][4] = 0;
            }
            else
            {
              timeRows[row][4] = -1;
            }
          }
        }
        
        // This local variable hides the level field, so the field's value for the next request is
        // left unchanged.
        String level = request.answerData.getString("Level");
        
        if (AppState.config.level >= 1 && formInfo.code == 1249)
        {
          showQuestion = (level == null || !level.equals("2")) ? false : true;
          if (!showQuestion && questionIcon != null)
          {
            this.removeView(questionIcon);
          }
        }
        
        b2 = request.answerData.getBytes("Level2Bin");
        if (b2 != null)
        {
          b2 = Base64.decode(b2, 0, b2.length, Base64.DEFAULT);
        }
        length = b2 == null ? -1 : b2.length;
        if (length > 0)
        {
          index = 0;
          // Reads one byte per row for pageSize rows and makes the time hhmmss. For example, a
          // time of 930 with a byte that reads as 15 becomes 93015, which formatTime prints as
          // "09:30:15".
          for (int row = 0; row < pageSize; row++)
          {
            timeRows[row][0] = timeRows[row][0] * 100 + request.readBcdInt(b2, index, 1);
            
            index += 1;
          }
        }
        
        // A positive NewMarketNo takes precedence over stocktype; the result goes into the shared
        // FormBase.stockType, which the build methods send back.
        int newMarket = request.answerData.getInt("NewMarketNo");
        if (newMarket > 0)
        {
          FormBase.stockType = newMarket;
        }
        else
        {
          FormBase.stockType = stockType;
        }
        
        int accountIndex = request.answerData.getInt("AccountIndex");
        // Only in trade mode with a positive AccountIndex is the answer also passed to
        // loadBaseResponse.
        if (appContext.isTradeMode && accountIndex > 0)
        {
          appContext.loadBaseResponse(request, FormBase.stockType);
        }

      }
    }

    return true;
  }
  /**
   * Uses the same BinData header as parseDetail, but reads Grid as 8-byte rows of price and volume
   * for code 1024. It always returns true.
   */
  private boolean parseVolume(LinkRequest request)
  {
    int stockType = request.answerData.getInt("stocktype");
    byte[] bb = request.answerData.getBytes("BinData");
    int length = bb == null ? -1 : bb.length;
    if (length >= 0)
    {
      int index = LinkRequest.indexOfPipe(bb, 0);
      String name = new String(bb, 0, index - 0).trim();
      index += 1;
      if (!AppUtil.isEmpty(name))
      {
        FormBase.stockName = name;
      }

      // Base64 解码
      int strLength = LinkRequest.indexOfPipe(bb, index) - index;
      byte[] bins_codebyte = Base64.decode(bb, index, strLength, Base64.DEFAULT);
      priceScale = request.readBcdInt(bins_codebyte, 0, 4);
      unitScale = request.readBcdInt(bins_codebyte, 4, 1);

      byte[] b2 = request.answerData.getBytes("Grid");
      if (b2 != null)
      {
        b2 = Base64.decode(b2, 0, b2.length, Base64.DEFAULT);
      }
      length = b2 == null ? -1 : b2.length;
      if (length >= 0 && length > 0)
      {
        // Each row is 4 bytes of price and 4 of volume; for example, 1600 bytes gives 200 rows,
        // matching the MaxCount that buildVolumeRequest asks for.
        pageSize = length / 8;
        if (pageSize > 0)
        {
          volumes = new long[pageSize];
          prices = new int[pageSize];
          index = 0;
          for (int row = 0; row < pageSize; row++)
          {
            prices[row] = request.readBcdInt(b2, index, 4);
            index += 4;
            // The division is integer division done before widening to long, so a raw 12345 is
            // stored as 123.
            volumes[row] = request.readBcdInt(b2, index, 4) / 100;
            index += 4;
          }
        }
        
        int newMarket = request.answerData.getInt("NewMarketNo");
        if (newMarket > 0)
        {
          FormBase.stockType = newMarket;
        }
        else
        {
          FormBase.stockType = stockType;
        }
        
        int accountIndex = request.answerData.getInt("AccountIndex");
        if (appContext.isTradeMode && accountIndex > 0)
        {
          appContext.loadBaseResponse(request, FormBase.stockType);
        }

      }
    }

    return true;
  }

  /**
   * Handles the code 1025 answer, where BinData is a plain-string name and Grid is text. infoText
   * falls back first to the request's error message and then to a fixed no-data text, so it is
   * never empty afterwards.
   */
  private boolean parseInfo(LinkRequest request)
  {
    int stockType = request.answerData.getInt("stocktype");
    String name = request.answerData.getString("BinData");
    if (!AppUtil.isEmpty(name))
    {
      FormBase.stockName = name;
    }

    infoText = request.answerData.getString("Grid");
    if (AppUtil.isEmpty(infoText))
    {
      infoText = request.errorMessage;
    }
    if (AppUtil.isEmpty(infoText))
    {
      infoText = "暂无财务数据";
    }
    
    int newMarket = request.answerData.getInt("NewMarketNo");
    if (newMarket > 0)
    {
      FormBase.stockType = newMarket;
    }
    else
    {
      FormBase.stockType = stockType;
    }

    return true;
  }

  /**
   * Code 1284 needs only the default parameters; the request is filled in place, the return value
   * is always null, and any exception is logged.
   */
  private byte[] prepareEmptyRequest(LinkRequest request)
  {
    try
    {
      request.sendDefault();
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    return null;
  }

  /**
   * Counts the CRLF-separated lines of Grid and lets splitLines build formInfo.gridData from that
   * many lines; onLinkResult's 1284 branch reads the result.
   */
  private void parseLegend(LinkRequest request)
  {
    String grid = request.answerData.getString("Grid");
    String[] lines = grid.split("\r\n");

    formInfo.gridData = LinkRequest.splitLines(grid, lines.length);

  }

  /**
   * Fills the request in place with the paging offset, a fixed page size of 50, the stock, level,
   * account mode and market, and returns null.
   */
  private byte[] buildDetailRequest(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.setParam("StartPos", startPos + "");
      request.setParam("MaxCount", "50");
      request.setParam("StockCode", stockCode);
      request.setParam("Level", level);
      request.setParam("AccountIndex", appContext.getModeCode());
      request.setParam("NewMarketNo", FormBase.stockType+"");
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    return null;
  }

  /**
   * Formats a value of up to four digits as hh:mm and a longer one as hh:mm:ss, padding each part
   * to two digits. For example, 930 gives "09:30", 5 gives "00:05", and 93015 gives "09:30:15".
   */
  private String formatTime(int i)
  {
    String hh = Integer.toString(i / 100);
    String mm = Integer.toString(i % 100);
    String ss = null;
    if (i > 9999)
    {
      hh = Integer.toString(i / 10000);
      mm = Integer.toString(i / 100 % 100);
      ss = Integer.toString(i % 100);
    }

    if (hh.length() < 2)
    {
      // The int 0 concatenated with a String becomes a leading "0" character.
      hh = 0 + hh;
    }
    if (mm.length() < 2)
    {
      mm = 0 + mm;
    }
    if (ss != null && ss.length() < 2)
    {
      ss = 0 + ss;
    }

    return hh + ":" + mm + (ss != null ? ":" + ss : "");
  }

  /**
   * Always asks from row 0 for up to 200 rows and sends no Level, unlike the detail request.
   */
  private byte[] buildVolumeRequest(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.setParam("StartPos", "0");
      request.setParam("MaxCount", "200");
      request.setParam("StockCode", stockCode);
      request.setParam("AccountIndex", appContext.getModeCode());
      request.setParam("NewMarketNo", FormBase.stockType+"");
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    return null;
  }

  /**
   * Same as the volume request but without AccountIndex.
   */
  private byte[] buildInfoRequest(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.setParam("StartPos", "0");
      request.setParam("MaxCount", "200");
      request.setParam("StockCode", stockCode);
      request.setParam("NewMarketNo", FormBase.stockType+"");
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    return null;
  }

  /**
   * Empties every cell column and clears infoText, then passes a new request to onLinkResult
   * without sending it, so the list is rebuilt from the current state. The action is 44/35/37 for
   * the data codes and 0 otherwise.
   */
  public void resetAndRequest()
  {
    cellTexts = new String[3][0];
    cellColors = new int[3][0];
    infoText = "";
    int request = 0;
    startPos = 0;
    switch (formInfo.code)
    {
      case 1020:
      case 1249:
        request = 44;
        break;
      case 1024:
        request = 35;
        break;
      case 1025:
        request = 37;
        break;
    }
    LinkRequest bRequest = new LinkRequest(request, 0, this);
    // With zero-length columns the detail and volume branches add no rows. The 1284 and menu
    // branches rebuild from formInfo.gridData; loadItems relies on this for 1538/1539.
    onLinkResult(bRequest);
    if (MainFrame.pageView != null)
    {
      appContext.cachedResponse = new ChartState();
      MainFrame.pageView.refreshPage();
    }
  }

  /** The load a page or popup gets (PageView.loadPage reaches it by this name): onActive. */
  @Override
  public void requestData(boolean isLocal)
  {
    onActive(isLocal);
  }

  /** The menu popups' reset (1538, 1539): the list built again from their settings' rows. */
  @Override
  public void safeReset()
  {
    resetAndRequest();
  }

  /**
   * Code 1284 shows the title set by initContent; every other code shows the host group's page
   * title.
   */
  public void refreshView()
  {
    switch (formInfo.code)
    {
      case 1284:
        this.showMessage(formInfo.title, "", "");
        break;
      default:
        this.showMessage(appContext.unwrapGroup(hostView).getPageTitle(1), "", "");
        break;
    }
  }
  
  public void setHeaderView(View hView)
  {
    this.headerView = hView;
  }

  @Override
  public void onListScrollStateChanged(AbsListView view, int scrollState)
  {
    if (formInfo.code == 1020)
    {
      // 滑到底部加载下一页，滑到顶部加载上一页
      this.scrollState = scrollState;
      visibleCount = view.getChildCount();
      totalCount = view.getCount();
      if (view.getLastVisiblePosition() == rowCount - 1 && this.scrollState == 0
          && view.getFirstVisiblePosition() + visibleCount >= totalCount
          && formInfo.maxCount > rowCount)
      {
        // When startPos has reached MaxCount or every row is already shown, only a last-page
        // notice is shown.
        if ((formInfo.maxCount > startPos) && (formInfo.maxCount != rowCount))
        {
          int oldSize = pageSize;
          topPosition = view.getFirstVisiblePosition();
          startPos += oldSize;
          loadItems(false);
        }
        else
        {
          this.postText("最后一页", 0);
        }
      }
      else if (view.getFirstVisiblePosition() == 0 && this.scrollState == 0)
      {
        if (startPos == 0)
        {          
          this.postText("第一页", 0);
        }
        else
        {
          int oldSize = pageSize;
          topPosition = view.getFirstVisiblePosition();
          startPos -= oldSize;
          if (startPos < 0)
          {
            startPos = 0;
          }
          loadItems(false);
        }
      }
    }
    
  }

  @Override
  public void handleEvent(TextCell act)
  {
    int action = act.textSize;
    switch (action)
    {
    
      case 1002:
      case 1021:
      {
        super.setPendingPage(action, false);
        break;
      }
      case 1100:
      {
        this.onKey(KeyEvent.KEYCODE_DPAD_UP);
        break;
      }
      case 1101:
      {
        this.onKey(KeyEvent.KEYCODE_DPAD_DOWN);
        break;
      }
      default:
        super.handleEvent(act);
    }
    
  }

  @Override
  public void onPageChanged(Bounds pageBounds, String stockName)
  {
    if (pageBounds != null)
    {
      pageRect = pageBounds;
    }
    if (formInfo.code == 1020 || formInfo.code == 1024
        || formInfo.code == 1025)
    {
      if (AppUtil.isEmpty(stockCode) || !stockCode.equals(FormBase.stockCode))
      {
        stockCode = FormBase.stockCode;
      }
    }
    this.reload();
    this.updateLayoutSize();
  }
  
  @Override
  public void onMenuItemMessage(ListItem item)
  {
    if (formInfo.code == 1538 || formInfo.code == 1539)
    {
      appContext.closePopup();
      if (headerView instanceof TechChartView ) 
      {
        // 通过顶图菜单设定子图指标
        ((TechChartView)headerView).handleMenuCode(AppUtil.parseInt((item.code)));
      }
      else if (headerView instanceof TechCanvasView)
      {
        ((TechCanvasView)headerView).setIndicatorType(AppUtil.parseInt(item.code));
      }
    }
  }

  /** A tapped row of the list (DragListView hands it on here): the menu popups take it. */
  @Override
  public void onItemAction(ListItem item)
  {
    onMenuItemMessage(item);
  }
  
  @Override
  public void onRequestMessage(String stockCode, int menuCode, LinkRequest request)
  {
    if (request.action == 44 || formInfo.code == 1249
        || formInfo.code == 1024)
    {
      if (waitingForResult)
      {
        onStatus(false, true, 100);
      }
      if (menuCode != -1)
      {
        cellTexts = new String[1][1];
        cellTexts[0][0] = request.errorMessage;
        try
        {
          switch (request.action)
          {
            case 35:
              int accountIndex = request.answerData.getInt("AccountIndex");
              if (appContext.isTradeMode && accountIndex > 0)
              {
                appContext.loadBaseResponse(request, FormBase.stockType);
              }
              break;
          case 44:
            accountIndex = request.answerData.getInt("AccountIndex");
            if (appContext.isTradeMode && accountIndex > 0)
            {
              appContext.loadBaseResponse(request, FormBase.stockType);
            }
            break;
          }
        }
        catch (Exception ex)
        {
          Logger.log("解析错误", Logger.getStackTrace(ex));
        }
        try
        {
          postLinkRequest(request);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    else
    {
      super.onRequestMessage(stockCode, menuCode, request);
    }
  }

  @Override
  public boolean onKey(int keyCode)
  {
    this.handleKey(keyCode);
    if (!waitingForResult)
    {
      requestRefresh();
    }
    return true;
  }

  @Override
  public byte[] buildRequest(LinkRequest request)
  {
    byte[] bb = null;
    switch (formInfo.code)
    {
      case 1020:
      case 1249:
        bb = buildDetailRequest(request);
        break;
      case 1025:// 手机结构化财务资料 F10
        bb = buildInfoRequest(request);
        break;
      case 1024:// 成交分布
        bb = buildVolumeRequest(request);
        break;
      case 1284:
        bb = prepareEmptyRequest(request);
        break;
    }
    return bb;
  }

  @Override
  public synchronized void onResponse(LinkRequest request)
  {
    if (request != null)
    {
      if (formInfo.code == 1020 || formInfo.code == 1024
          || formInfo.code == 1025)
      {
        if (AppUtil.isEmpty(stockCode) || !stockCode.equals(FormBase.stockCode))
        {
          stockCode = FormBase.stockCode;
          reload();
          return;
        }
      }
      switch (request.action)
      {
        case 35:
          parseVolume(request);
          break;
        case 37:
          parseInfo(request);
          break;
        case 44:
          parseDetail(request);
          break;
        case 10125:
          parseLegend(request);
          break;
      }
      fillCells();
      postLinkRequest(request);
      if ((formInfo.code == 1249 || formInfo.code == 1020) && pollTask == null && !AppState.config.enabled&& AppState.isRangeB(formInfo.code))
      {
        startTimer(this, appContext.hqRefreshTime);
      }
    }
  }

  @Override
  public void onActive(boolean isLocal)
  {
    if ((formInfo.code == 1249 || formInfo.code == 1020) && pollTask == null && !AppState.config.enabled&& AppState.isRangeB(formInfo.code))
    {
      startTimer(this, appContext.hqRefreshTime);
    }
    super.onActive(isLocal);
    this.loadItems(isLocal);
  }

  @Override
  public void initContent()
  {
    if (AppState.config.enabled)
    {
      switch (formInfo.code)
      {
        case 1284:
          // 加载 找到有效期查询的名称
          String title = AppUtil.getParam("PARAM_TITLE", true);
          if (!AppUtil.isEmpty(title))
          {
            formInfo.title = title;
          }
          else
          {
            formInfo.title = "有效期查询";
          }
          break;
      }
      this.refreshView();
    }
  }

  @Override
  public void onLinkResult(LinkRequest response)
  {
    ListItem item;
    int requestCode = response.action;
    // The previous list object is kept so the rows built below can be moved back into it at the
    // end, leaving the object passed to the adapter in createView in place.
    List<ListItem> tempList = this.dataRows;
    dataRows = new ArrayList<ListItem>();
    	
    if (formInfo.code == 1020 || formInfo.code == 1249)
    {
      if (formInfo.code == 1020 || formInfo.code == 1249)
      {
        // Clearing the old rows means each paging load replaces the visible page rather than
        // appending to it.
        dataRows.clear();
        if (tempList != null)
        {
          tempList.clear();
        }
      }

      int pwidth = this.getPageWidth() / 3 - appContext.dpToPx(15);
      

      // Returns before notifying the list, so the current rows stay on screen.
      if (cellTexts[0] == null)
      {
        return;
      }
      // The single-cell shape set by onRequestMessage becomes one full-width row holding the
      // message.
      if (cellTexts.length == 1 && cellTexts[0].length == 1)
      {
        int cellWidth = this.getPageWidth();
        item = new ListItem();
        item.text = cellTexts[0][0];
        item.label = "";
        item.detail = "";
        item.colorA = Color.WHITE;
        item.colorB = Color.WHITE;
        item.colorC = Color.WHITE;
        item.offsetC = cellWidth;
        item.offsetD = 0;
        item.offsetE = 0;
        item.viewType = appContext.pageIndex;
        item.size = appContext.getTextSize();
        dataRows.add(item);
      }
      else
      {
        for (int x = 0; x < cellTexts[0].length; x++)
        {
          item = new ListItem();
          item.text = cellTexts[0][x];
          item.label = cellTexts[1][x];
          item.detail = cellTexts[2][x];
          item.colorA = cellColors[0][x];
          item.colorB = cellColors[1][x];
          item.colorC = Color.rgb(255, 170, 0);
          item.offsetC = pwidth;
          item.offsetD = pwidth;
          item.offsetE = pwidth;
          // cellColors[2] holds the 0-2 direction index set in fillCells, which selects the none,
          // down or up drawable.
          item.icon = iconIds[0][cellColors[2][x]];
          item.viewType = appContext.hqFont;
          dataRows.add(item);
        }
      }
      // 显示问号
      if (showQuestion && questionIcon == null)
      {
        questionIcon = new ImageView(this.getContext());
        questionIcon.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_questionmark"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtil.questionMarkImage.getWidth(),
            AppUtil.questionMarkImage.getHeight());
        questionIcon.setLayoutParams(lp);
        this.addView(questionIcon);
      }
      // In trade mode with config enabled, a detail answer (44) also repaints the top view with
      // 1600.
      if (AppState.config.enabled && requestCode == 44 && appContext.isTradeMode)
      {
        appContext.repaintTop(1600);
      }
    }
    else if (formInfo.code == 1024)
    {
      if (dataRows != null)
      {
        dataRows.clear();
      }
      if (tempList != null)
      {
        tempList.clear();
      }
      // Unlike the detail branch, 15 is subtracted here in pixels rather than dp; the two
      // quarter-width columns are used for offsetD and offsetE.
      int pwidth = this.getPageWidth() / 2 - 15;
      int pwidth2 = this.getPageWidth() / 4;

      if (cellTexts[0] == null)
      {
        return;
      }
      if (cellTexts.length == 1 && cellTexts[0].length == 1)
      {
        int cellWidth = this.getPageWidth();
        item = new ListItem();
        item.text = cellTexts[0][0];
        item.label = "";
        item.detail = "";
        item.colorA = Color.WHITE;
        item.colorB = Color.WHITE;
        item.colorC = Color.WHITE;
        item.offsetC = cellWidth;
        item.offsetD = 0;
        item.offsetE = 0;
        item.icon = -1;
        item.viewType = appContext.pageIndex;
        item.size = appContext.getTextSize();
        dataRows.add(item);
      }
      else
      {
        for (int x = 0; x < cellTexts[0].length; x++)
        {
          item = new ListItem();
          item.text = cellTexts[0][x];
          item.label = "";
          // Price goes in text and volume in detail; label stays empty and colorB 0, so this
          // layout uses two columns.
          item.detail = cellTexts[1][x];
          item.colorA = cellColors[0][x];
          item.colorB = 0;
          item.colorC = cellColors[1][x];
          item.offsetC = pwidth;
          item.offsetD = pwidth2;
          item.offsetE = pwidth2;
          item.icon = -1;
          item.viewType = appContext.hqFont;
          dataRows.add(item);
        }
      }
      if (AppState.config.enabled && requestCode == 35 && appContext.isTradeMode)
      {
        appContext.repaintTop(1600);
      }
    }
    else if (formInfo.code == 1025)
    {
      if (dataRows != null)
      {
        dataRows.clear();
      }
      if (tempList != null)
      {
        tempList.clear();
      }
      if (this.infoText != null)
      {
        
        // A line with a colon after its first character is split into title and value, so
        // "PE:12.3" becomes "PE" and "12.3". Any other line, including one starting with a colon,
        // becomes a full-width title.
        String[] lines = this.infoText.split("\r\n");
        int pwidth = this.getPageWidth() / 2;
        // An infoText made up only of separators, such as "\r\n", splits into zero strings; it
        // gets the fixed no-data line instead.
        if(lines.length <= 0)
        {
          lines = new String[1];
          lines[0] = "暂无财务数据";
        }
        int index = 0;
        for (String line : lines)
        {
          item = new ListItem();
          index = line.indexOf(":");
          if (index > 0)
          {
            item.title = line.substring(0, index);
            item.value = line.substring(index + 1, line.length());
            item.textColor = AppUtil.themeTextColor;
            item.valueColor = AppUtil.themeTextColor;
            item.offsetA = pwidth;
            item.offsetB = pwidth;
            item.viewType = appContext.hqFont;
          }
          else
          {
            item.title = line;
            item.value = "";
            item.textColor = AppUtil.themeTextColor;
            item.valueColor = AppUtil.themeTextColor;
            item.offsetA = this.getPageWidth();
            item.offsetB = 0;
            item.viewType = appContext.pageIndex;
            item.size = appContext.getTextSize();
          }

          dataRows.add(item);
        }
      }
    }
    else if (formInfo.code == 1284)
    {
      // Three columns of about a third each, with 20px moved from the third column to the first.
      int pwidth = this.getPageWidth() / 3;
      for (int x = 0; formInfo.gridData != null && x < formInfo.gridData.length; x++)
      {
        item = new ListItem();
        item.title = formInfo.gridData[x][0];
        // 首行原样显示，其余行把 yyyyMMdd 格式化为 至yyyy-MM-dd
        item.value = x == 0 ? formInfo.gridData[x][1]
            : formInfo.gridData[x][1].length() > 0
                ? "至" + formInfo.gridData[x][1].substring(0, 4) + "-" + formInfo.gridData[x][1].substring(4, 6) + "-"
                    + formInfo.gridData[x][1].substring(6)
                : "";
        item.text = formInfo.gridData[x][2];
        item.textColor = AppUtil.themeTextColor;
        item.valueColor = AppUtil.themeTextColor;
        item.colorA = AppUtil.themeTextColor;
        item.offsetA = pwidth + 20;
        item.offsetB = pwidth;
        item.offsetC = pwidth - 20;
        item.viewType = appContext.hqFont;
        dataRows.add(item);
      }
    }
    else if (formInfo.code == 1538 || formInfo.code == 1539)
    {

      if (dataRows != null)
      {
        dataRows.clear();
      }
      if (tempList != null)
      {
        tempList.clear();
      }
      
      CanvasPainter painer = new CanvasPainter();
      painer.swapTextSize(appContext.getColumnWidth());
      // Each menu row is twice the screen width that computeScreenWidth reports tall and fills the
      // page width inside the padding.
      int tmpHeight = FormBase.computeScreenWidth() * 2;
      int tmpWidth = getPageWidth() - padding * 2;
      
      // gridData was just set from the techcycle or techindicate settings in loadItems, and column
      // 1 holds each row's key.
      for (int x = 0; x < formInfo.gridData.length; x++)
      {
        item = new ListItem();
        item.title = formInfo.gridData[x][0];
        switch (AppState.config.padding)
        {
          // Style 2103 draws white text on a blue background; any other style uses the theme text
          // colour.
          case 2103:
            item.textColor = Color.WHITE;
            item.backgroundColor = 0xff4ca0ff;
            break;
          default:
            item.textColor = AppUtil.themeTextColor;
            break;
        }

        item.offsetA = tmpWidth;
        item.size = tmpHeight;
        item.viewType = appContext.hqFont;
        item.tag = formInfo.code+"";
        item.code = formInfo.gridData[x][1];
        // A row is marked if its key equals selectedKey or one of four context values plus a fixed
        // base. For example, klinePeriod 3 marks key "10203", and indexType 0 marks "10300".
        if (formInfo.gridData[x][1].equals(selectedKey))
        {
          item.icon = AppUtil.getDrawableId(this.getContext(), "tzt_techmenuselectedbg");
        }else if(formInfo.gridData[x][1].equals((appContext.klineFuquan+10000)+""))
        { 
          item.icon = AppUtil.getDrawableId(this.getContext(), "tzt_techmenuselectedbg");
        }else if(formInfo.gridData[x][1].equals((appContext.sortOrder+10100)+""))
        {
          item.icon = AppUtil.getDrawableId(this.getContext(), "tzt_techmenuselectedbg");
        }else if(formInfo.gridData[x][1].equals((appContext.klinePeriod+10200)+""))
        {
          item.icon = AppUtil.getDrawableId(this.getContext(), "tzt_techmenuselectedbg");
        }
        else if(formInfo.gridData[x][1].equals((appContext.indexType+10300)+""))
        {
          item.icon = AppUtil.getDrawableId(this.getContext(), "tzt_techmenuselectedbg");
        }
        
        dataRows.add(item);
      }
    }
    // Moves the new rows into the old list object under the adapter's field names, points dataRows
    // back at that object, and records rowCount for scroll paging.
    if (dataRows != null && tempList != null)
    {
      toAdapterNames(dataRows);
      tempList.addAll(dataRows);
      dataRows = tempList;
      rowCount = dataRows.size();

    }
    notifyListViewDataSetChanged();
    // Stays -1 until the first scroll-driven page, after which the list returns to just below the
    // row that was on top.
    if (topPosition >= 0)
    {
      listView.setSelection(topPosition + 1);
    }
    reloadPage();
  }

  /** The rows above under the names that StockListAdapter's rows read: columns 1-5, icon, font size, height. */
  private static void toAdapterNames(List<ListItem> rows)
  {
    for (ListItem r : rows)
    {
      r.firstText = r.title; r.secondText = r.value; r.thirdText = r.text; r.fourthText = r.label; r.fifthText = r.detail;
      r.firstColor = r.textColor; r.secondColor = r.valueColor; r.thirdColor = r.colorA; r.fourthColor = r.colorB; r.fifthColor = r.colorC;
      r.firstWidth = r.offsetA; r.secondWidth = r.offsetB; r.thirdWidth = r.offsetC; r.fourthWidth = r.offsetD; r.fifthWidth = r.offsetE;
      r.iconRes = r.icon; r.textSize = r.viewType; r.rowHeight = r.size;
    }
  }

  @Override
  public void loadItems(boolean isLocal)
  {
    // interceptLoad can stop the load before anything is requested.
    if (appContext.interceptLoad(formInfo.code, isLocal, appContext.unwrapGroup(hostView)))
    {
      return;
    }
    if (formInfo.code == 1020 || formInfo.code == 1024
        || formInfo.code == 1025 || formInfo.code == 1249)
    {
      if (AppUtil.isEmpty(stockCode))
      {
        stockCode = FormBase.stockCode;
      }
      // A stock switch goes through reload, which calls this method again; by then the codes
      // match, so the second call continues to the request.
      if (!AppUtil.isEmpty(stockCode) && !stockCode.equals(FormBase.stockCode))
      {
        stockCode = FormBase.stockCode;
        reload();
        return;
      }
    }

    switch (formInfo.code)
    {
      case 1020:
      case 1024:
      case 1025:
      case 1249:
        // In trade mode, when one of the four chart views is current in the host group, the host
        // is refreshed as well.
        if (AppState.isTradeEnabled())
        {
          PhoneViewGroup group = (PhoneViewGroup) appContext.unwrapGroup(hostView);
          if (group.currentView instanceof ChartPageA
              || group.currentView instanceof ChartPageC
              || group.currentView instanceof TrendChartView
              || group.currentView instanceof TechChartView)
          {
            AppState.refreshHost(hostView);
          }
        }
        break;
    }
    // Set before sending and cleared in fillCells; onKey skips its refresh while this is true.
    waitingForResult = true;
    LinkRequest bRequest = null;
    switch (formInfo.code)
    {
      case 1020:
      case 1249:
        bRequest = new LinkRequest(44, 0, this);
        break;
      case 1024:
        bRequest = new LinkRequest(35, 0, this);
        break;
      case 1025:
        bRequest = new LinkRequest(37, 0, this);
        break;
      case 1284:
        bRequest = new LinkRequest(10125, 0, this);
        break;
      case 1538:
      {
        // The menu popups make no network request: they load their rows from system settings, and
        // safeReset hands them to onLinkResult, so the method returns before the send below.
        setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_techmenubg"));
        String pageType = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
        if (!AppUtil.isEmpty(pageType))
        {
          selectedKey = pageType; 
        }
        setPadding(padding, padding, padding, padding);
        formInfo.gridData = AppUtil.parseTable(AppState.getSystemSettings().getValue("techcycle", 8));
        safeReset();
        return;
      }
      case 1539:
      {
        setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_techmenubg"));
        String pageType = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
        if (!AppUtil.isEmpty(pageType))
        {
          selectedKey = pageType;
        }
        setPadding(padding, padding, padding, padding);
        formInfo.gridData = AppUtil.parseTable(AppState.getSystemSettings().getValue("techindicate", 8));
        safeReset();
        return;
      }
    }
    // Codes with no matching action (bRequest still null) send nothing.
    if (bRequest != null)
    {
      bRequest.isLocal = isLocal;
      bRequest.onSendDone();
    }
  }

  @Override
  public boolean consumeKey(int keyCode)
  {
    // Reports every key as consumed.
    return true;
  }

  public void handleKey(int keyCode)
  {
    switch (keyCode)
    {
      case KeyEvent.KEYCODE_DPAD_UP:
      case 1100:
      {
        // Up and down move currentIndex in a wrap-around ring: with itemCount 5, moving up from 0
        // gives 4 and moving down from 4 gives 0.
        formInfo.currentIndex -= 1;
        if (formInfo.currentIndex < 0)
        {
          formInfo.currentIndex = formInfo.itemCount - 1;
        }
        initContent();
        break;
      }
      case KeyEvent.KEYCODE_DPAD_DOWN:  
      case 1101:
      {
        formInfo.currentIndex += 1;
        if (formInfo.currentIndex >= formInfo.itemCount)
        {
          formInfo.currentIndex = 0;
        }
        initContent();
        break;
      }
      case KeyEvent.KEYCODE_DPAD_LEFT:
      {
        // Left steps back only after a full page has been passed. It first sets pageSize to the
        // page height, and Right steps forward only while pageSize equals that height.
        if (startPos >= pageSize)
        {
          pageSize = this.getPageHeight();
          startPos -= pageSize;
          this.loadItems(false);
        }
        break;
      }
      case KeyEvent.KEYCODE_DPAD_RIGHT:
      {
        if (pageSize == this.getPageHeight())
        {
          startPos += pageSize;
          this.loadItems(false);
        }
        break;
      }
      case KeyEvent.KEYCODE_BACK:
      {
        this.onBack();
        break;
      }
      // The centre key opens pending page 1600.
      case KeyEvent.KEYCODE_DPAD_CENTER:
        setPendingPage(1600, false);
        break;
    }
  }

  @Override
  public void fillCells()
  {
    waitingForResult = false;
    if (formInfo.code == 1020 || formInfo.code == 1249)
    {
      if (timeRows == null || pageSize <= 0)
      {
        return;
      }
      cellTexts = new String[3][pageSize];
      cellColors = new int[3][pageSize];
      for (int row = 0; row < pageSize; row++)
      {

        // A row flagged 0 gets an extra "00:", so a raw time of 5 shows as "00:00:05".
        cellTexts[0][row] = (timeRows[row][4] < 0 ? "" : "00:") + this.formatTime(timeRows[row][0]);

        cellColors[0][row] = AppUtil.themeTextColor;
        cellTexts[1][row] = AppUtil.formatPrice(timeRows[row][1],false,true,unitScale,FormBase.stockType);
        // The colour comes from the raw price and priceScale, while the text is formatted with
        // unitScale.
        cellColors[1][row] = AppUtil.getPriceColor(timeRows[row][1],priceScale);
        cellTexts[2][row] = "" + appContext.formatVolume(timeRows[row][2], FormBase.stockType);
        cellColors[2][row] = timeRows[row][3];
      }

      try
      {
        // The drawable ids are looked up again on every fill; if a lookup throws, the slots keep
        // their earlier values, which are 0 before the first success.
        iconIds[0][0] = AppUtil.getDrawableId(this.getContext(), "tzt_detailnone");
        iconIds[0][1] = AppUtil.getDrawableId(this.getContext(), "tzt_detaildown");
        iconIds[0][2] = AppUtil.getDrawableId(this.getContext(), "tzt_detailup");
      }
      catch (Exception eE)
      {
        // 未获取到资源
      }
    }
    else if (formInfo.code == 1024)
    {
      if (volumes == null || pageSize <= 0)
      {
        return;
      }
      // Only rows with a non-negative volume are shown, and the column arrays are sized to that
      // count.
      int count = 0;
      for (int row = 0; row < pageSize; row++)
      {
        count += volumes[row] >= 0 ? 1 : 0;
      }
      cellTexts[0] = new String[count];
      cellTexts[1] = new String[count];
      cellColors[0] = new int[count];
      cellColors[1] = new int[count];
      
      // 倒序填入
      int countFilled = 0;
      int price = 0;
      // Rows are stored from the back: with count 3, parsed rows 0, 1 and 2 land in slots 2, 1 and
      // 0, so the list shows them in reverse.
      for (int row = 0; row < pageSize; row++)
      {
        price = prices[row];
        if (volumes[row]>=0)
        {
          cellTexts[0][count-countFilled-1] = AppUtil.formatPrice(price,false,true,unitScale,FormBase.stockType);
          cellColors[0][count-countFilled-1] = AppUtil.getPriceColor(price,priceScale);
          cellTexts[1][count-countFilled-1] = volumes[row] + "";
          cellColors[1][count-countFilled-1] = Color.rgb(255, 170, 0);
          countFilled++;
        }
      }
    }
    else if (formInfo.code == 1538 || formInfo.code == 1539)
    {
      try
      {
        // The menu popups post a new 1538 request in place of parsed cells.
        postLinkRequest(new LinkRequest(1538, 0, this));
      }
      catch (Exception ex)
      {
        Logger.log("error", Logger.getStackTrace(ex));
      }
    }

    // needsReinit decides, from the code and pendingDialog, whether initContent runs again after a
    // fill.
    if (appContext.needsReinit(formInfo.code, pendingDialog))
    {
      initContent();
    }
  }

  @Override
  public void reload()
  {
    this.resetAndRequest();
    this.loadItems(false);
  }

  @Override
  public void createView()
  {
    try
    {
      this.removeAllViews();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    dataRows = new ArrayList<ListItem>();
    if (dataRows != null)
    {
      switch (AppState.config.padding)
      {
        case 2103:
          listView = new DragListView(AppState.activity, this, false);
          listView.setBackgroundColor(Color.WHITE);
          break;
        default:
          listView = new DragListView(AppState.activity, this, true);
          break;
      }

      listView.setHandler(uiHandler);
      listView.setCacheColorHint(0);
      dataAdapter = new StockListAdapter(AppState.activity, listView, dataRows, formInfo.code);
      listView.setAdapter(dataAdapter);
      listView.setVerticalFadingEdgeEnabled(false);
      if (formInfo.code == 1020)
      {
        this.addTimeHeader();
      }
      else if (formInfo.code == 1024)
      {
        this.addPriceHeader();
      }
      this.addView(listView);
    }
  }
}
