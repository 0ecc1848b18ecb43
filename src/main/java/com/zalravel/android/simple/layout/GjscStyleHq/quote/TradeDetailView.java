/*
 * Shows one of several quote list pages in a DragListView, picked by formInfo.pageId: a paged
 * trade-detail list (1020, 1249), a price and volume table (1024), label:value finance text
 * (1025), a chart menu (1538, 1539) or a three-column table (1284). For the network pages,
 * onEnabled maps the page to a request action and sends it, and encodeRequest attaches that page's
 * parameters. onBlock parses the reply by action into gridRows, prices, financeText or menuItems,
 * and onDataRefresh then turns those into the column-major cellTexts and cellStyles arrays.
 * onLinkResult rebuilds the ListItem rows from that state and copies them back into the list the
 * adapter was given in onPreload. onResume empties the page through loadData before it sends
 * again.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.ui.TrendChartView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import com.zalravel.android.simple.base.AppSettings;

/**
 * All state below is shared between the parse, refresh and render steps, so a change to one
 * array's shape has to be matched in onBlock's parsers, onDataRefresh and onLinkResult.
 */
public class TradeDetailView extends FormPageLayout {

    /**
     * The chart view that a menu choice is applied to in onItemClick; its type also picks the
     * settings table in onEnabled and the divider style in onPreload.
     */
    View currentView;
    /**
     * Menu value drawn with the selected background in onLinkResult; onEnabled replaces it with
     * PARAM_MENU_PAGETYPE when that parameter is not empty.
     */
    String selectedKey = "0";
    /**
     * Indexed as cellTexts[column][row], with three columns on the detail pages and two on page
     * 1024; a 1x1 array marks an error message instead of data.
     */
    private String[][] cellTexts;
    /**
     * Same shape as cellTexts and holds colors, except that on the detail pages row 2 holds a
     * direction index from 0 to 2 into iconIds[0].
     */
    private int[][] cellStyles;
    /**
     * Row offset sent as StartPos by buildDetailRequest; scrolling on page 1020 and keys 21 and 22
     * move it.
     */
    private int startPos;
    /**
     * Rows per page; each parse resets it to the number of whole rows in the grid, and key 21 sets
     * it to the page height.
     */
    private int pageSize = 50;
    /**
     * Row count after the last render, -1 before the first; onScrollStateChanged compares it with
     * the last visible position and with formInfo.maxCount.
     */
    private int totalCount = -1;
    /**
     * Finance page text; onLinkResult splits it on CRLF and shows each line as a row.
     */
    private String financeText;
    /**
     * Set only on page 1249 when quoteLevel is at least 1 and the reply's Level is "2"; it
     * controls whether onLinkResult adds questionIcon.
     */
    private boolean hasQuestion = false;
    private ImageView questionIcon;
    public String stockCode = "";
    public int marketNo;
    /**
     * Resource ids of the trade direction icons, filled in onDataRefresh and read by the direction
     * stored in cellStyles[2].
     */
    private int[][] iconIds;
    /**
     * The -1 values mean no scroll state has been recorded yet. A scrollPosition of -1 also skips
     * the setSelection call in onLinkResult.
     */
    private int firstVisible = -1;
    private int visibleCount = -1;
    /**
     * Holds absListView.getCount() from the last scroll event.
     */
    private int prefetchThreshold = -1;
    private int scrollPosition = -1;
    /**
     * Read from header bytes 0 to 3 and passed to AppUtil.getPriceColor as the value a price is
     * colored against.
     */
    private int precision;
    /**
     * Read from header byte 4 and passed to AppUtil.formatPrice for each price.
     */
    private int scale;
    private String viewType;
    /**
     * Volume column for page 1024, already divided by 100; entries below zero are left out when
     * the cells are built.
     */
    private long[] prices;
    /**
     * One int[4] per trade: time, price, volume and a direction index from 0 to 2.
     */
    private int[][] gridRows;
    /**
     * Price column for page 1024, kept unscaled so formatPrice and getPriceColor get the raw
     * value.
     */
    private int[] rawPrices;

    public TradeDetailView(Activity activity, View view, int code, Bounds bounds, MatchKey matchKey) {

        // The super constructor runs before the field resets below, so these values hold no matter
        // what it set.
        super(activity, view, bounds, code, false);
        cellTexts = new String[3][];
        cellStyles = new int[3][];
        pageSize = 50;
        totalCount = -1;
        hasQuestion = false;
        this.stockCode = "";
        firstVisible = -1;
        visibleCount = -1;
        prefetchThreshold = -1;
        scrollPosition = -1;
        // Every later branch keys off pageId, so it is set from the caller's code before anything
        // else reads it.
        this.formInfo.pageId = code;
        // A null matchKey leaves stockCode empty and marketNo at 0, and those values are what the
        // request builders send.
        if (matchKey != null) {
            this.stockCode = matchKey.key;
            this.marketNo = matchKey.code;
        }
        // Only row 0 is allocated; onLinkResult reads only iconIds[0].
        this.iconIds = new int[2][];
        this.iconIds[0] = new int[3];
        // Color 0 is fully transparent, so the parent's background shows through.
        setBackgroundColor(0);
        onHide();
        this.viewType = "2";
    }

    /**
     * Builds the three-column header (time, latest, current volume) for page 1020; onPreload calls
     * it before adding the list, so the header sits above it.
     */
    private void addTimeHeader() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.rgb(42, 42, 42));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), appContext.getTextSize() - appContext.dpToPx(8)));
        // Same width formula as the detail rows in onLinkResult, so the header columns line up
        // with the data; for example a 720 px page with dpToPx(15) returning 45 gives 195 px, and
        // weight 1 shares out any space left over.
        int pageWidth = (getPageWidth() / 3) - appContext.dpToPx(15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setText("时间");
        // 19 is Gravity.CENTER_VERTICAL combined with Gravity.LEFT; 21 further down is
        // CENTER_VERTICAL with RIGHT.
        textView.setGravity(19);
        textView.setTextColor(Color.rgb(254, 254, 254));
        textView.setPadding(appContext.dpToPx(2), 0, 0, 0);
        TextView textView2 = new TextView(getContext());
        textView2.setLayoutParams(layoutParams);
        textView2.setText("最新");
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(Color.rgb(254, 254, 254));
        TextView textView3 = new TextView(getContext());
        textView3.setLayoutParams(layoutParams);
        // Fund and quote markets get the volume label, other markets the lots label.
        textView3.setText((appContext.isFundCode(this.marketNo) || appContext.isQuoteCode(this.marketNo)) ? "现量" : "现手");
        textView3.setGravity(21);
        textView3.setTextColor(Color.rgb(254, 254, 254));
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        linearLayout.addView(textView3);
        // Shortens the list by 20 dp to leave room for the header row.
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight() - appContext.dpToPx(20)));
        addView(linearLayout);
    }

    /**
     * Two-column header (price, quantity) for page 1024, built like addTimeHeader.
     */
    private void addPriceHeader() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.rgb(42, 42, 42));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), appContext.getTextSize() - appContext.dpToPx(8)));
        int pageWidth = (getPageWidth() / 3) - appContext.dpToPx(15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setText("价格");
        textView.setGravity(19);
        textView.setTextColor(Color.rgb(254, 254, 254));
        textView.setPadding(appContext.dpToPx(2), 0, 0, 0);
        TextView textView2 = new TextView(getContext());
        textView2.setLayoutParams(layoutParams);
        textView2.setText("数量");
        textView2.setGravity(21);
        textView2.setTextColor(Color.rgb(254, 254, 254));
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight() - appContext.dpToPx(20)));
        addView(linearLayout);
    }

    /**
     * Parses an action 44 reply: BinData holds the stock name up to the first pipe, then a Base64
     * header up to the next pipe; Grid holds the Base64 trade rows.
     */
    private boolean parseDetailData(LinkRequest linkRequest) {
        int length = -1;
        // The server's total row count; onScrollStateChanged stops paging forward once it is
        // reached.
        this.formInfo.maxCount = linkRequest.answerData.getInt("MaxCount");
        int marketType = linkRequest.answerData.getInt("stocktype");
        byte[] bytes = linkRequest.answerData.getBytes("BinData");
        // A missing BinData gives -1 and skips the whole parse, so the previous gridRows stay in
        // place.
        int length4 = bytes == null ? -1 : bytes.length;
        if (length4 >= 0) {
            int indexOfPipe = LinkRequest.indexOfPipe(bytes, 0);
            String trim = new String(bytes, 0, indexOfPipe - 0).trim();
            int i = indexOfPipe + 1;
            if (!AppUtil.isEmpty(trim)) {
                // stockName is a static field on FormBase, so a non-empty name here is seen by
                // every form that reads it.
                FormBase.stockName = trim;
            }
            // The header starts one byte past the first pipe and ends at the next one: bytes 0 to
            // 3 give precision and byte 4 gives scale.
            byte[] header = Base64.decode(bytes, i, LinkRequest.indexOfPipe(bytes, i) - i, 0);
            this.precision = linkRequest.readBcdInt(header, 0, 4);
            this.scale = linkRequest.readBcdInt(header, 4, 1);
            byte[] b = linkRequest.answerData.getBytes("Grid");
            if (b != null) {
                b = Base64.decode(b, 0, b.length, 0);
            }
            if (b != null) {
                length = b.length;
            }
            // Only a grid of 1 to 99999 decoded bytes is parsed; otherwise the earlier rows and
            // marketNo are kept.
            if (length >= 0 && length > 0 && length < 100000) {
                // each row: 2-byte time, 4-byte price, 4-byte volume, 1-byte direction
                this.pageSize = length / 11;
                if (this.pageSize > 0) {
                    this.gridRows = new int[this.pageSize][];
                    int i3 = 0;
                    for (int i4 = 0; i4 < this.pageSize; i4++) {
                        this.gridRows[i4] = new int[4];
                        this.gridRows[i4][0] = linkRequest.readShort(b, i3);
                        i3 += 2;
                        this.gridRows[i4][1] = linkRequest.readBcdInt(b, i3, 4);
                        i3 += 4;
                        this.gridRows[i4][2] = linkRequest.readBcdInt(b, i3, 4);
                        i3 += 4;
                        // Maps the raw direction through (v*2)%3: 0 stays 0, 1 becomes 2 and 2
                        // becomes 1, so raw 1 picks iconIds[0][2] and raw 2 picks iconIds[0][1].
                        this.gridRows[i4][3] = ((linkRequest.readBcdInt(b, i3, 1) * 2) % 3);
                        i3++;
                    }
                }
                String level = linkRequest.answerData.getString("Level");
                // The question mark is only considered on page 1249 with quoteLevel at least 1;
                // any other Level removes an icon that is already shown.
                if (appContext.config.quoteLevel >= 1 && this.formInfo.pageId == 1249) {
                    boolean z = level != null && level.equals("2");
                    this.hasQuestion = z;
                    if (!this.hasQuestion && this.questionIcon != null) {
                        removeView(this.questionIcon);
                    }
                }
                // A positive NewMarketNo wins over stocktype, and the result is what the next
                // request sends as NewMarketNo.
                int newMarketNo = linkRequest.answerData.getInt("NewMarketNo");
                if (newMarketNo > 0) {
                    this.marketNo = newMarketNo;
                } else {
                    this.marketNo = marketType;
                }
                int accountIndex = linkRequest.answerData.getInt("AccountIndex");
                // Account data is loaded only in trade mode and only when the reply carries a
                // positive AccountIndex.
                if (appContext.isTradeMode && accountIndex > 0) {
                    appContext.loadBaseResponse(linkRequest, this.marketNo);
                }
            }
        }
        return true;
    }

    /**
     * Parses an action 35 reply with the same BinData name and header layout as parseDetailData,
     * but Grid rows of a 4-byte price and a 4-byte volume, with no upper size limit.
     */
    private boolean parseVolumeData(LinkRequest linkRequest) {
        int length = -1;
        int marketType = linkRequest.answerData.getInt("stocktype");
        byte[] bytes = linkRequest.answerData.getBytes("BinData");
        int length4 = bytes == null ? -1 : bytes.length;
        if (length4 >= 0) {
            int indexOfPipe = LinkRequest.indexOfPipe(bytes, 0);
            String trim = new String(bytes, 0, indexOfPipe - 0).trim();
            indexOfPipe++;
            if (!AppUtil.isEmpty(trim)) {
                FormBase.stockName = trim;
            }
            byte[] header = Base64.decode(bytes, indexOfPipe, LinkRequest.indexOfPipe(bytes, indexOfPipe) - indexOfPipe, 0);
            this.precision = linkRequest.readBcdInt(header, 0, 4);
            this.scale = linkRequest.readBcdInt(header, 4, 1);
            byte[] b = linkRequest.answerData.getBytes("Grid");
            if (b != null) {
                b = Base64.decode(b, 0, b.length, 0);
            }
            if (b != null) {
                length = b.length;
            }
            if (length >= 0 && length > 0) {
                // each row: 4-byte price, 4-byte volume
                this.pageSize = length / 8;
                if (this.pageSize > 0) {
                    this.prices = new long[this.pageSize];
                    this.rawPrices = new int[this.pageSize];
                    int offset = 0;
                    for (int i = 0; i < this.pageSize; i++) {
                        this.rawPrices[i] = linkRequest.readBcdInt(b, offset, 4);
                        offset += 4;
                        // Integer division, so a volume of 12345 is stored as 123.
                        this.prices[i] = (long) (linkRequest.readBcdInt(b, offset, 4) / 100);
                        offset += 4;
                    }
                }
                int newMarketNo = linkRequest.answerData.getInt("NewMarketNo");
                if (newMarketNo > 0) {
                    this.marketNo = newMarketNo;
                } else {
                    this.marketNo = marketType;
                }
                int accountIndex = linkRequest.answerData.getInt("AccountIndex");
                if (appContext.isTradeMode && accountIndex > 0) {
                    appContext.loadBaseResponse(linkRequest, this.marketNo);
                }
            }
        }
        return true;
    }

    /**
     * Parses an action 37 reply, where BinData is the plain stock name and Grid the finance text.
     */
    private boolean parseFinanceData(LinkRequest linkRequest) {
        linkRequest.answerData.getInt("stocktype");
        String a = linkRequest.answerData.getString("BinData");
        if (!AppUtil.isEmpty(a)) {
            FormBase.stockName = a;
        }
        // Falls back from Grid to the request's error message and then to a fixed "no finance
        // data" text, so onLinkResult always has something to split.
        this.financeText = linkRequest.answerData.getString("Grid");
        if (AppUtil.isEmpty(this.financeText)) {
            this.financeText = linkRequest.errorMessage;
        }
        if (AppUtil.isEmpty(this.financeText)) {
            this.financeText = "暂无财务数据";
        }
        if (linkRequest.answerData.getInt("NewMarketNo") > 0) {
        }
        return true;
    }

    /**
     * Request for page 1284 with only the default parameters.
     */
    private byte[] prepareRequest(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Counts the CRLF-separated lines of Grid and passes that count to splitLines to build the
     * menuItems table that onLinkResult reads for page 1284.
     */
    private void parseMenuItems(LinkRequest linkRequest) {
        String a = linkRequest.answerData.getString("Grid");
        String[] split = a.split("\r\n");
        this.formInfo.menuItems = LinkRequest.splitLines(a, split.length);
    }

    /**
     * Detail request for pages 1020 and 1249: StartPos follows paging, while MaxCount is fixed at
     * 50 whatever pageSize currently is.
     */
    private byte[] buildDetailRequest(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.addParam("StartPos", new StringBuilder(String.valueOf(this.startPos)).toString());
            linkRequest.addParam("MaxCount", "50");
            linkRequest.addParam("StockCode", this.stockCode);
            linkRequest.addParam("Level", "");
            linkRequest.addParam("AccountIndex", appContext.getModeCode());
            linkRequest.addParam("NewMarketNo", new StringBuilder(String.valueOf(this.marketNo)).toString());
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Formats HHMM or HHMMSS integers: 930 gives "9" and "30", padded to "09:30"; 93005 is above
     * 9999, so it splits into 9, 30 and 5 and becomes "09:30:05".
     */
    private String formatTime(int rawTime) {
        String toString = Integer.toString(rawTime / 100);
        String toString2 = Integer.toString(rawTime % 100);
        String toString3 = null;
        if (rawTime > 9999) {
            toString = Integer.toString(rawTime / 10000);
            toString2 = Integer.toString((rawTime / 100) % 100);
            toString3 = Integer.toString(rawTime % 100);
        }
        if (toString.length() < 2) {
            toString = "0" + toString;
        }
        if (toString2.length() < 2) {
            toString2 = "0" + toString2;
        }
        if (toString3 != null && toString3.length() < 2) {
            toString3 = "0" + toString3;
        }
        return new StringBuilder(String.valueOf(toString)).append(":").append(toString2).append(toString3 != null ? ":" + toString3 : "").toString();
    }

    /**
     * Price table request for page 1024, always from row 0.
     */
    private byte[] buildPriceRequest(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.addParam("StartPos", "0");
            linkRequest.addParam("MaxCount", "50");
            linkRequest.addParam("StockCode", this.stockCode);
            linkRequest.addParam("AccountIndex", appContext.getModeCode());
            linkRequest.addParam("NewMarketNo", new StringBuilder(String.valueOf(this.marketNo)).toString());
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Finance request for page 1025, always from row 0 and asking for up to 200 rows.
     */
    private byte[] buildListRequest(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.addParam("StartPos", "0");
            linkRequest.addParam("MaxCount", "200");
            linkRequest.addParam("StockCode", this.stockCode);
            linkRequest.addParam("NewMarketNo", new StringBuilder(String.valueOf(this.marketNo)).toString());
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Clears the cached cells before the first render. The 3x0 shape means onLinkResult adds
     * no rows, instead of rendering a stale page.
     */
    public void loadData() {
        this.cellTexts = (String[][]) Array.newInstance(String.class, new int[]{3, 0});
        this.cellStyles = (int[][]) Array.newInstance(Integer.TYPE, new int[]{3, 0});
        this.financeText = "";
        this.startPos = 0;
        int i = this.formInfo.pageId;
        // Same page-to-action mapping as onEnabled: 1020 and 1249 to 44, 1024 to 35, 1025 to 37,
        // and 0 for any other page.
        int action = (i == 1020 || i == 1249) ? 44 : this.formInfo.pageId == 1024 ? 35 : this.formInfo.pageId == 1025 ? 37 : 0;
        // Calls onLinkResult directly with a new request, so the emptied cells are drawn at once
        // without a reply from the server.
        onLinkResult(new LinkRequest(action, 0, this));
    }

    public void requestRedraw() {
    }

    public void setCurrentView(View view) {
        this.currentView = view;
    }

    /**
     * Paging by scroll is active only on page 1020.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (this.formInfo.pageId == 1020) {
            this.firstVisible = absListView.getFirstVisiblePosition();
            this.visibleCount = absListView.getChildCount();
            this.prefetchThreshold = absListView.getCount();
            // Pages forward only when the last visible row is the last loaded row, the visible
            // window reaches the list's count and the server reports more rows than are loaded.
            if (absListView.getLastVisiblePosition() == this.totalCount - 1 && this.firstVisible + this.visibleCount >= this.prefetchThreshold && this.formInfo.maxCount > this.totalCount) {
                // For example startPos 0 and pageSize 50 make the next request ask for StartPos
                // 50; the first visible row is saved so onLinkResult can restore it.
                if (this.formInfo.maxCount > this.startPos && this.formInfo.maxCount != this.totalCount) {
                    int temp = this.pageSize;
                    this.scrollPosition = absListView.getFirstVisiblePosition();
                    this.startPos += temp;
                    onEnabled(true);
                    return;
                }
                // Shown when the end conditions hold but startPos has already reached maxCount or
                // the loaded count equals it.
                postText("最后一页", 0);
            } else if (absListView.getFirstVisiblePosition() == 0 && this.firstVisible == 0) {
                if (this.startPos == 0) {
                    postText("第一页", 0);
                    return;
                }
                int temp2 = this.pageSize;
                this.scrollPosition = absListView.getFirstVisiblePosition();
                // Steps back one page and clamps at 0: startPos 30 with pageSize 50 becomes 0, not
                // -20.
                this.startPos -= temp2;
                if (this.startPos < 0) {
                    this.startPos = 0;
                }
                onEnabled(true);
            }
        }
    }

    @Override
    public void handleAction(TextCell textCell) {
        // The cell's textSize field carries an action code here: 1002 and 1021 open a page, and
        // 1100 and 1101 act as the up and down keys.
        switch (textCell.textSize) {
            case 1002:
            case 1021:
                setPendingPage(textCell.textSize, false);
                return;
            case 1100:
                canHandleKey(19);
                return;
            case 1101:
                canHandleKey(20);
                return;
            default:
                super.handleAction(textCell);
                return;
        }
    }

    @Override
    public void onItemClick(ListItem listItem) {
        // Only the chart menus react to a click: the popup closes and the row's value goes to the
        // current chart as an int.
        if (this.formInfo.pageId == 1538 || this.formInfo.pageId == 1539) {
            appContext.closePopup();
            if (this.currentView instanceof TechChartView) {
                ((TechChartView) this.currentView).selectMenu(AppUtil.parseInt(listItem.value));
            } else if (this.currentView instanceof TechCanvasView) {
                ((TechCanvasView) this.currentView).setIndicatorType(AppUtil.parseInt(listItem.value));
            }
        }
    }

    @Override
    public void onDataChanged(String sender, int state, LinkRequest request) {
        // Detail replies and pages 1249 and 1024 are handled here; every other case goes to the
        // superclass.
        if (request.action == 44 || this.formInfo.pageId == 1249 || this.formInfo.pageId == 1024) {
            if (this.waitingForResult) {
                onStatus(false, true, 100);
            }
            // A state of -1 leaves the page as it is; any other state replaces the cells with the
            // error message.
            if (state != -1) {
                // The cells are replaced with a 1x1 grid holding the error message.
                // onLinkResult recognises this shape and draws a single full-width message
                // row.
                this.cellTexts = (String[][]) Array.newInstance(String.class, new int[]{1, 1});
                this.cellTexts[0][0] = request.errorMessage;
                try {
                    // Even on this path, trade mode still loads account data for actions 35 and 44
                    // when AccountIndex is positive.
                    switch (request.action) {
                        case 35: {
                            int accountIndex = request.answerData.getInt("AccountIndex");
                            if (appContext.isTradeMode && accountIndex > 0) {
                                appContext.loadBaseResponse(request, this.marketNo);
                            }
                            break;
                        }
                        case 44: {
                            int accountIndex2 = request.answerData.getInt("AccountIndex");
                            if (appContext.isTradeMode && accountIndex2 > 0) {
                                appContext.loadBaseResponse(request, this.marketNo);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Logger.log("解析错误", Logger.getStackTrace(e));
                }
                try {
                    // Hands the request on, the same step onBlock ends with, so the error row can
                    // be displayed.
                    postLinkRequest(request);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                return;
            }
            return;
        }
        super.onDataChanged(sender, state, request);
    }

    @Override
    public boolean canHandleKey(int keyCode) {
        // Always reports the key as handled; the redraw is skipped while a request is still
        // outstanding.
        handleKey(keyCode);
        if (!this.waitingForResult) {
            postRedrawMessage();
        }
        return true;
    }

    @Override
    public byte[] encodeRequest(LinkRequest linkRequest) {
        // Each builder attaches its parameters to the LinkRequest itself and returns null, so this
        // method returns null on every page.
        switch (this.formInfo.pageId) {
            case 1020:
            case 1249:
                return buildDetailRequest(linkRequest);
            case 1024:
                return buildPriceRequest(linkRequest);
            case 1025:
                return buildListRequest(linkRequest);
            case 1284:
                return prepareRequest(linkRequest);
            default:
                return null;
        }
    }

    @Override
    public synchronized void onBlock(LinkRequest linkRequest) {
        if (linkRequest != null) {
            switch (linkRequest.action) {
                case 35:
                    parseVolumeData(linkRequest);
                    break;
                case 37:
                    parseFinanceData(linkRequest);
                    break;
                case 44:
                    parseDetailData(linkRequest);
                    break;
                case 10125:
                    parseMenuItems(linkRequest);
                    break;
                default:
                    break;
            }
            // Runs after the parse because onDataRefresh reads the gridRows, prices and pageSize
            // just written, then the request is posted for display.
            onDataRefresh();
            postLinkRequest(linkRequest);
        }
    }

    @Override
    public void onRefreshRequested(boolean z) {
        // After the superclass refresh, the page's request is sent again with the same local flag.
        super.onRefreshRequested(z);
        onEnabled(z);
    }

    @Override
    public void onHide() {
        requestRedraw();
    }

    /** The rows above under the names that StockListAdapter's rows read: columns 1-5, font, height, image. */
    private static void toAdapterNames(List rows) {
        // Every row is cast to ListItem, so dataRows must hold only ListItem objects.
        for (Object row : rows) {
            ListItem r = (ListItem) row;
            r.firstText = r.text1; r.secondText = r.text2; r.thirdText = r.text3; r.fourthText = r.text4; r.fifthText = r.text5;
            r.firstColor = r.color1; r.secondColor = r.color2; r.thirdColor = r.color3; r.fourthColor = r.color4; r.fifthColor = r.color5;
            r.firstWidth = r.width1; r.secondWidth = r.width2; r.thirdWidth = r.width3; r.fourthWidth = r.width4; r.fifthWidth = r.width5;
            r.textSize = r.font; r.rowHeight = r.height; r.iconRes = r.imageId;
        }
    }

    @Override
    public void onLinkResult(LinkRequest linkRequest) {
        int action = linkRequest.action;
        // The old list is the one the adapter was built with in onPreload, so it is kept here and
        // refilled at the end rather than replaced.
        List list = this.dataRows;
        this.dataRows = new ArrayList();
        int i;
        int i2;
        int i3;
        if (this.formInfo.pageId == 1020 || this.formInfo.pageId == 1249) {
            if ((this.formInfo.pageId == 1020 || this.formInfo.pageId == 1249) && this.dataRows != null) {
                this.dataRows.clear();
                if (list != null) {
                    list.clear();
                }
            }
            // Same third-of-page-minus-15-dp width as addTimeHeader's columns.
            i = (getPageWidth() / 3) - appContext.dpToPx(15);
            // With no first column nothing is rendered and the adapter is not notified.
            if (this.cellTexts[0] == null) {
                return;
            }
            // The 1x1 error shape draws one full-width row; the empty 3x0 arrays from loadData
            // make the loop add no rows.
            if (this.cellTexts.length != 1 || this.cellTexts[0].length != 1) {
                for (i2 = 0; i2 < this.cellTexts[0].length; i2++) {
                    ListItem listItem = new ListItem();
                    listItem.text3 = this.cellTexts[0][i2];
                    listItem.text4 = this.cellTexts[1][i2];
                    listItem.text5 = this.cellTexts[2][i2];
                    listItem.color3 = this.cellStyles[0][i2];
                    listItem.color4 = this.cellStyles[1][i2];
                    listItem.color5 = -22016;
                    listItem.width3 = i;
                    listItem.width4 = i;
                    listItem.width5 = i;
                    // The direction stored in cellStyles[2] picks the none, down or up icon that
                    // onDataRefresh resolved.
                    listItem.imageId = this.iconIds[0][this.cellStyles[2][i2]];
                    listItem.font = appContext.hqFont;
                    this.dataRows.add(listItem);
                }
            } else {
                i3 = getPageWidth();
                ListItem listItem2 = new ListItem();
                listItem2.text3 = this.cellTexts[0][0];
                listItem2.text4 = "";
                listItem2.text5 = "";
                listItem2.color3 = -1;
                listItem2.color4 = -1;
                listItem2.color5 = -1;
                listItem2.width3 = i3;
                listItem2.width4 = 0;
                listItem2.width5 = 0;
                listItem2.font = appContext.pageIndex;
                listItem2.height = appContext.getTextSize();
                this.dataRows.add(listItem2);
            }
            // The icon is created once and reused; later renders do not add it again.
            if (this.hasQuestion && this.questionIcon == null) {
                this.questionIcon = new ImageView(getContext());
                this.questionIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_questionmark"));
                this.questionIcon.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.questionMarkImage.getWidth(), AppUtil.questionMarkImage.getHeight()));
                addView(this.questionIcon);
            }
            // With autoRepaint on in trade mode, each detail reply also repaints the top area
            // through repaintTop(1600).
            if (appContext.config.autoRepaint && action == 44 && appContext.isTradeMode) {
                appContext.repaintTop(1600);
            }
        } else if (this.formInfo.pageId == 1024) {
            if (this.dataRows != null) {
                this.dataRows.clear();
                if (list != null) {
                    list.clear();
                }
            }
            // Price takes half the page less 15 px and volume a quarter; the middle column is left
            // blank.
            i = (getPageWidth() / 2) - 15;
            int pageWidth2 = getPageWidth() / 4;
            if (this.cellTexts[0] == null) {
                return;
            }
            if (this.cellTexts.length != 1 || this.cellTexts[0].length != 1) {
                for (i3 = 0; i3 < this.cellTexts[0].length; i3++) {
                    ListItem listItem3 = new ListItem();
                    listItem3.text3 = this.cellTexts[0][i3];
                    listItem3.text4 = "";
                    listItem3.text5 = this.cellTexts[1][i3];
                    listItem3.color3 = this.cellStyles[0][i3];
                    listItem3.color4 = 0;
                    listItem3.color5 = this.cellStyles[1][i3];
                    listItem3.width3 = i;
                    listItem3.width4 = pageWidth2;
                    listItem3.width5 = pageWidth2;
                    listItem3.imageId = -1;
                    listItem3.font = appContext.hqFont;
                    this.dataRows.add(listItem3);
                }
            } else {
                i2 = getPageWidth();
                ListItem listItem4 = new ListItem();
                listItem4.text3 = this.cellTexts[0][0];
                listItem4.text4 = "";
                listItem4.text5 = "";
                listItem4.color3 = -1;
                listItem4.color4 = -1;
                listItem4.color5 = -1;
                listItem4.width3 = i2;
                listItem4.width4 = 0;
                listItem4.width5 = 0;
                listItem4.imageId = -1;
                listItem4.font = appContext.pageIndex;
                listItem4.height = appContext.getTextSize();
                this.dataRows.add(listItem4);
            }
            if (appContext.config.autoRepaint && action == 35 && appContext.isTradeMode) {
                appContext.repaintTop(1600);
            }
        } else if (this.formInfo.pageId == 1025) {
            if (this.dataRows != null) {
                this.dataRows.clear();
                if (list != null) {
                    list.clear();
                }
            }
            if (this.financeText != null) {
                // A non-empty text always splits into at least one piece, but a text made only of
                // CRLFs splits to an empty array, which the fallback row below covers.
                String[] split = this.financeText.split("\r\n");
                i = getPageWidth() / 2;
                if (split.length <= 0) {
                    split = new String[]{"暂无财务数据"};
                }
                for (i2 = 0; i2 < split.length; i2++) {
                    ListItem listItem5 = new ListItem();
                    int indexOf = split[i2].indexOf(":");
                    // A colon after the first character splits the line: "PE:12.3" becomes the
                    // label "PE" and the value "12.3"; with no colon, or a colon at index 0, the
                    // whole line fills one full-width row.
                    if (indexOf > 0) {
                        listItem5.text1 = split[i2].substring(0, indexOf);
                        listItem5.text2 = split[i2].substring(indexOf + 1, split[i2].length());
                        listItem5.color1 = AppUtil.textColor;
                        listItem5.color2 = AppUtil.textColor;
                        listItem5.width1 = i;
                        listItem5.width2 = i;
                        listItem5.font = appContext.hqFont;
                    } else {
                        listItem5.text1 = split[i2];
                        listItem5.text2 = "";
                        listItem5.color1 = AppUtil.textColor;
                        listItem5.color2 = AppUtil.textColor;
                        listItem5.width1 = getPageWidth();
                        listItem5.width2 = 0;
                        listItem5.font = appContext.pageIndex;
                        listItem5.height = appContext.getTextSize();
                    }
                    this.dataRows.add(listItem5);
                }
            }
        } else if (this.formInfo.pageId == 1538 || this.formInfo.pageId == 1539) {
            // Without menu items the page is left as it was.
            if (this.formInfo.menuItems == null) {
                return;
            }
            if (this.dataRows != null) {
                this.dataRows.clear();
                if (list != null) {
                    list.clear();
                }
            }
            new CanvasPainter().swapTextSize(appContext.getColumnWidth());
            // Each menu row is twice computeScreenWidth() tall and as wide as the page less
            // padding on both sides.
            i = FormBase.computeScreenWidth() * 2;
            i3 = getPageWidth() - (padding * 2);
            for (i2 = 0; i2 < this.formInfo.menuItems.length; i2++) {
                ListItem listItem6 = new ListItem();
                listItem6.text1 = this.formInfo.menuItems[i2][0];
                listItem6.color1 = AppUtil.textColor;
                listItem6.backgroundColor = AppSettings.getSkinType() == 0 ? -12895429 : AppUtil.itemBackground;
                listItem6.width1 = i3;
                listItem6.height = i;
                listItem6.font = appContext.hqFont;
                // The tag holds the page id as text, and value holds the code that onItemClick
                // parses.
                listItem6.tag = new StringBuilder(String.valueOf(this.formInfo.pageId)).toString();
                listItem6.value = this.formInfo.menuItems[i2][1];
                // highlight the entry that matches the current selection
                if (this.formInfo.menuItems[i2][1].equals(this.selectedKey)) {
                    listItem6.imageId = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (this.formInfo.menuItems[i2][1].equals(new StringBuilder(String.valueOf(appContext.klineFuquan + 10000)).toString())) {
                    listItem6.imageId = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (this.formInfo.menuItems[i2][1].equals(new StringBuilder(String.valueOf(appContext.sortOrder + 10100)).toString())) {
                    listItem6.imageId = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (this.formInfo.menuItems[i2][1].equals(new StringBuilder(String.valueOf(appContext.tradeType + 10200)).toString())) {
                    listItem6.imageId = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (this.formInfo.menuItems[i2][1].equals(new StringBuilder(String.valueOf(appContext.marketType + 10300)).toString())) {
                    listItem6.imageId = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
                }
                this.dataRows.add(listItem6);
            }
        } else if (this.formInfo.pageId == 1284) {
            i = getPageWidth() / 3;
            for (i2 = 0; this.formInfo.menuItems != null && i2 < this.formInfo.menuItems.length; i2++) {
                ListItem listItem7 = new ListItem();
                listItem7.text1 = this.formInfo.menuItems[i2][0];
                // Row 0 shows its second field as it is; on later rows a non-empty field shows "至"
                // followed by its first four characters, a dash, the next two, a dash and the
                // rest.
                listItem7.text2 = i2 == 0 ? this.formInfo.menuItems[i2][1] : this.formInfo.menuItems[i2][1].length() > 0 ? "至" + this.formInfo.menuItems[i2][1].substring(0, 4) + "-" + this.formInfo.menuItems[i2][1].substring(4, 6) + "-" + this.formInfo.menuItems[i2][1].substring(6) : "";
                listItem7.text3 = this.formInfo.menuItems[i2][2];
                listItem7.color1 = AppUtil.textColor;
                listItem7.color2 = AppUtil.textColor;
                listItem7.color3 = AppUtil.textColor;
                // The +20 and -20 shift width from the third column to the first while the three
                // widths still add up to the page width.
                listItem7.width1 = i + 20;
                listItem7.width2 = i;
                listItem7.width3 = i - 20;
                listItem7.font = appContext.hqFont;
                this.dataRows.add(listItem7);
            }
        }
        // The new rows are copied into the adapter's list, and totalCount from that list is what
        // the scroll paging compares against.
        if (!(this.dataRows == null || list == null)) {
            list.addAll(this.dataRows);
            this.dataRows = list;
            this.totalCount = this.dataRows.size();
        }
        toAdapterNames(this.dataRows);
        notifyListViewDataSetChanged();
        // After a page turn, selects the row after the saved first visible position; -1 means
        // nothing was saved.
        if (this.scrollPosition >= 0) {
            this.listView.setSelection(this.scrollPosition + 1);
        }
        reloadPage();
    }

    @Override
    public void onEnabled(boolean z) {
        // Builds the list and its adapter on first use, before any reply can be shown.
        if (this.listView == null) {
            onPreload();
        }
        switch (this.formInfo.pageId) {
            case 1020:
            case 1024:
            case 1025:
            case 1249:
                // In trade-enabled mode, when the host group's current view is one of these chart
                // types, the host orientation is set through setUserOrientation.
                if (appContext.isTradeEnabled()) {
                    PhoneViewGroup now = (PhoneViewGroup) appContext.unwrapGroup(this.hostView);
                    if ((now.currentView instanceof ChartPageA) || (now.currentView instanceof ChartPageC) || (now.currentView instanceof TrendChartView) || (now.currentView instanceof TechChartView)) {
                        appContext.setUserOrientation(this.hostView);
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Stays true until onDataRefresh clears it; canHandleKey and onDataChanged check it.
        this.waitingForResult = true;
        LinkRequest linkRequest = null;
        switch (this.formInfo.pageId) {
            case 1020:
            case 1249:
                linkRequest = new LinkRequest(44, 0, this);
                break;
            case 1024:
                linkRequest = new LinkRequest(35, 0, this);
                break;
            case 1025:
                linkRequest = new LinkRequest(37, 0, this);
                break;
            case 1284:
                linkRequest = new LinkRequest(10125, 0, this);
                break;
            // The chart menus send no request: the menu comes from system settings (the fuquan
            // table for a TechCanvasView, otherwise the cycle table) and the page is reset
            // straight away.
            case 1538:
                String pageType = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
                if (!AppUtil.isEmpty(pageType)) {
                    this.selectedKey = pageType;
                }
                setPadding(padding, padding, padding, padding);
                String techfuquan = this.currentView instanceof TechCanvasView ? "techfuquan" : "techcycle";
                this.formInfo.menuItems = AppUtil.parseTable(appContext.getSystemSettings().getValue(techfuquan, 8));
                safeReset();
                return;
            case 1539:
                pageType = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
                if (!AppUtil.isEmpty(pageType)) {
                    this.selectedKey = pageType;
                }
                setPadding(padding, padding, padding, padding);
                this.formInfo.menuItems = AppUtil.parseTable(appContext.getSystemSettings().getValue("techindicate", 8));
                safeReset();
                return;
            default:
                break;
        }
        if (linkRequest != null) {
            // The caller's flag is stored on the request before it is sent.
            linkRequest.isLocal = z;
            linkRequest.onSendDone();
        }
    }

    @Override
    public boolean canDispatchKey(int keyCode) {
        return true;
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            // Key codes 4 and 19 to 23 are Android's back and directional pad codes; 1100 and 1101
            // reach here from handleAction.
            case 4:
                onBack();
                return;
            case 19:
            case 1100:
                // Moves the selection up and wraps: currentIndex 0 with itemCount 5 becomes 4.
                this.formInfo.currentIndex--;
                if (this.formInfo.currentIndex < 0) {
                    this.formInfo.currentIndex = this.formInfo.itemCount - 1;
                }
                onHide();
                return;
            case 20:
            case 1101:
                this.formInfo.currentIndex++;
                if (this.formInfo.currentIndex >= this.formInfo.itemCount) {
                    this.formInfo.currentIndex = 0;
                }
                onHide();
                return;
            case 21:
                // Left pages back only when at least one page is behind; pageSize becomes the page
                // height before the step.
                if (this.startPos >= this.pageSize) {
                    this.pageSize = getPageHeight();
                    this.startPos -= this.pageSize;
                    onEnabled(true);
                    return;
                }
                return;
            case 22:
                // Right pages forward only while pageSize equals the page height; each reply
                // resets pageSize to its row count, so after a reply this needs that count to
                // match.
                if (this.pageSize == getPageHeight()) {
                    this.startPos += this.pageSize;
                    onEnabled(true);
                    return;
                }
                return;
            case 23:
                // The centre key opens page 1600.
                setPendingPage(1600, false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDataRefresh() {
        // Cleared first so keys can trigger redraws again even if no cells are built below.
        this.waitingForResult = false;
        switch (this.formInfo.pageId) {
            case 1020:
            case 1249:
                // Without parsed rows this returns before the selectItem check below.
                if (this.gridRows != null && this.pageSize > 0) {
                    this.cellTexts = (String[][]) Array.newInstance(String.class, new int[]{3, this.pageSize});
                    this.cellStyles = (int[][]) Array.newInstance(Integer.TYPE, new int[]{3, this.pageSize});
                    for (int i = 0; i < this.pageSize; i++) {
                        this.cellTexts[0][i] = formatTime(this.gridRows[i][0]);
                        this.cellStyles[0][i] = AppUtil.textColor;
                        this.cellTexts[1][i] = AppUtil.formatPrice(this.gridRows[i][1], false, true, this.scale, this.marketNo);
                        // Each price is colored against precision, and its direction index goes
                        // into the style row for onLinkResult's icon lookup.
                        this.cellStyles[1][i] = AppUtil.getPriceColor(this.gridRows[i][1], this.precision);
                        this.cellTexts[2][i] = new StringBuilder(String.valueOf(appContext.formatVolume(this.gridRows[i][2], this.marketNo))).toString();
                        this.cellStyles[2][i] = this.gridRows[i][3];
                    }
                    try {
                        // The icon ids are resolved on every refresh; if a lookup throws, the ids
                        // already set stay in place.
                        this.iconIds[0][0] = AppUtil.getDrawableId(getContext(), "tzt_detailnone");
                        this.iconIds[0][1] = AppUtil.getDrawableId(getContext(), "tzt_detaildown");
                        this.iconIds[0][2] = AppUtil.getDrawableId(getContext(), "tzt_detailup");
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
                return;
            case 1024:
                if (this.prices != null && this.pageSize > 0) {
                    int i2 = 0;
                    // Counts the rows whose volume is not negative, which sets the column lengths.
                    for (int i3 = 0; i3 < this.pageSize; i3++) {
                        i2 = this.prices[i3] >= 0 ? i2 + 1 : i2;
                    }
                    this.cellTexts = new String[3][];
                    this.cellTexts[0] = new String[i2];
                    this.cellTexts[1] = new String[i2];
                    // Only the two used rows of cellStyles are replaced, so its outer array must
                    // already have at least two entries, as set up in the constructor and
                    // loadData.
                    this.cellStyles[0] = new int[i2];
                    this.cellStyles[1] = new int[i2];
                    int i3 = 0;
                    // filled from the end so the list shows the rows in reverse order
                    for (int i4 = 0; i4 < this.pageSize; i4++) {
                        int i5 = this.rawPrices[i4];
                        if (this.prices[i4] >= 0) {
                            // Kept rows are written from the end: with three kept rows the first
                            // goes to index 2 and the last to index 0.
                            this.cellTexts[0][(i2 - i3) - 1] = AppUtil.formatPrice(i5, false, true, this.scale, this.marketNo);
                            this.cellStyles[0][(i2 - i3) - 1] = AppUtil.getPriceColor(i5, this.precision);
                            this.cellTexts[1][(i2 - i3) - 1] = new StringBuilder(String.valueOf(this.prices[i4])).toString();
                            this.cellStyles[1][(i2 - i3) - 1] = -22016;
                            i3++;
                        }
                    }
                    break;
                }
                return;
            case 1538:
            case 1539:
                try {
                    // The menu pages post a new request with action 1538 instead of building
                    // cells.
                    postLinkRequest(new LinkRequest(1538, 0, this));
                    break;
                } catch (Exception e2) {
                    Logger.log("error", Logger.getStackTrace(e2));
                    break;
                }
            default:
                break;
        }
        // A page chosen by appContext.selectItem triggers onHide after the data refresh.
        if (appContext.selectItem(this.formInfo.pageId, this.self)) {
            onHide();
        }
    }

    @Override
    public void onResume() {
        // The old cells are emptied and drawn before the new request goes out, so a stale page
        // never shows while the reply is pending.
        loadData();
        onEnabled(true);
    }

    /**
     * Rebuilds the view tree: the new dataRows list is what the adapter wraps and what
     * onLinkResult later refills.
     */
    @Override
    public void onPreload() {
        try {
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dataRows = new ArrayList();
        if (this.dataRows != null) {
            this.listView = new DragListView(appContext.activity, this, true);
            this.listView.setHandler(this.uiHandler);
            this.listAdapter = new StockListAdapter(appContext.activity, this.listView, this.dataRows, this.formInfo.pageId);
            this.listView.setAdapter(this.listAdapter);
            this.listView.setVerticalFadingEdgeEnabled(false);
            // Menu pages shown over a TechIndicatorView get no divider line between rows.
            if (this.currentView instanceof TechIndicatorView) {
                switch (this.formInfo.pageId) {
                    case 1538:
                    case 1539:
                        this.listView.setDividerHeight(0);
                        this.listView.setDivider(getContext().getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_blank")));
                        break;
                    default:
                        break;
                }
            }
            // The header is added before the list, so it appears above it; pages other than 1020
            // and 1024 have no header.
            if (this.formInfo.pageId == 1020) {
                addTimeHeader();
            } else if (this.formInfo.pageId == 1024) {
                addPriceHeader();
            }
            addView(this.listView);
        }
    }
}
