/*
 * Shows a paged, scrollable table of query results and handles its paging, row selection and
 * sorting. parseGridResponse or parseSegmentedGrid turns a server answer into a grid of cell texts
 * and stages it in pageData. onScrollSettled copies that data into the shared pageInfo, either
 * once scrolling has stopped or at once when a reload is forced; onDataRefresh then rebuilds
 * column widths and bounds through reloadGrid. drawGrid paints the header row, the first column
 * and the clipped scrolling cells from pageInfo, columnWidths and the per-cell colors in
 * pageInfo.widths. Touch and key input select rows, change the sort column and move
 * pageInfo.scale, which the build*Request methods send as StartPos, with maxPageRows as MaxCount.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.SessionState;
import android.app.Activity;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.ContentView;
import com.zalravel.android.simple.ui.ExpandListener;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Row 0 of pageInfo.cellTexts is treated as the header row throughout; data row n is
 * cellTexts[n+1], and pageInfo.widthHint holds the selected data row as a zero-based index, with
 * -1 meaning no selection.
 */
public class QueryGridView extends FormBase {
    /**
     * Staging area between parsing and display: the parse methods fill it with setData, and
     * onScrollSettled copies it into pageInfo and then resets it.
     */
    public PageData pageData;
    /** The grid's session state (pageInfo) under the name AppState reads it by. */
    public final SessionState queryInfo = pageInfo;
    /**
     * Set by refreshAfterData when an answer with a positive action arrives and the view is
     * scrolled to the page offset.
     */
    public boolean hasNewData;
    /**
     * Page size sent as MaxCount: three screens of rows (getColumnCount() * 3), or 1000 on
     * full-list pages. Paging steps move StartPos by a third of this, so with 30 rows per page the
     * start moves 10 rows each step.
     */
    public int maxPageRows;
    /**
     * Row states taken from pageData and held between onScrollSettled and onDataRefresh, which
     * passes them to setColors and then clears them.
     */
    public int savedStates[];
    /**
     * Pixel width of each drawn column, rebuilt by buildColumnWidths; null makes the next draw
     * rebuild it. Index 0 is the first, fixed column.
     */
    public int columnWidths[];
    /**
     * Time of the last key accepted by canHandleKey, used to drop keys that arrive within 100 ms
     * of it.
     */
    public long lastClickTime;
    /**
     * Set by setDateRange; makes the next parsed answer apply at once through onScrollSettled even
     * while scrolling, and is cleared after that.
     */
    public boolean needsReload;
    /**
     * True when the current page was reached by paging back with key 1100; pageScrollOffset then
     * scrolls one row less, and refreshAfterData scrolls even when scale is 1.
     */
    public boolean fromPrevPage;
    public int gridLineColor;
    public int highlightColumn;
    /**
     * Extra columns of the last answer, built by parseGridResponse and handed to the secondary
     * listener together with the fixed row.
     */
    public QuoteColumns rowCache;
    /**
     * When set, the next refreshAfterData with a non-negative action scrolls back to the top and
     * clears the flag.
     */
    public boolean pendingReset;
    /**
     * Data row tapped once in detail mode; a second tap on the same row selects it.
     */
    private int pressedRow;
    public boolean showPageToast = true;
    public String sortOrderFlag = "1";
    /**
     * Sortable header names: entry n holds the header text at [0] and, at [2], the number passed
     * to onSortClicked. Null means no column can be sorted.
     */
    public String sortColumns[][];
    public boolean initialized;
    public BitmapHolder sortUpIcon;
    public BitmapHolder sortDownIcon;
    public BitmapHolder sortIndicatorIcon;
    /**
     * Taken from the answer's HideSegmentIndex; on pages whose columnIndex is above 2000, columns
     * from this index on are left out of drawing and of the width table. -1 hides nothing.
     */
    public int hideSegmentIndex;
    public int funcId;
    public int sortColumn;
    public int tagColumn;
    public int volumeColumn;
    public int nameColumn;
    public int marketColumn;
    public int codeColumn;
    public int flagColumn;
    public int secondaryKeyColumn;
    public int extraColumn;
    public int withdrawStatusColumn;
    public int amountColumn;
    public int countColumn;
    public int defaultPageSize;
    public int sortedColumn;
    public String headerText;
    public boolean showPageHint;
    public boolean firstLoad;
    /**
     * Per-page entries of [endRow, pageIndex], indexed by pageInfo.startRow and read by prevPage
     * and nextPage.
     */
    public int pageHistory[][];
    public boolean refreshing;
    public int scrollStartX;
    public int lastScrollX;
    public int fixedColumnCount;
    /**
     * With fixedRightX, the horizontal span in content coordinates of the column that accepts
     * selection taps on pages 2613 and 2614 when padding is 2700; the modify icon is scaled to fit
     * this span.
     */
    public int fixedLeftX;
    public int fixedRightX;
    public boolean hasHeaderIcon;
    public BitmapHolder modifyIcon;
    public BitmapHolder headerBackground;
    public int colIndex0;
    public int colIndex1;
    public int colIndex2;
    public int colIndex3;
    public int colIndex4;
    public int colIndex5;
    public int colIndex6;
    public int colIndex7;
    public final int linePadding = 3;

    public QueryGridView(Activity activity, View view, int columnId, Bounds bounds) {
        super(activity, view, bounds, columnId, 0 != 0);
        // -1 marks a column index as unset; checks such as withdrawStatusColumn > 0 and codeColumn
        // >= 0 skip unset columns.
        hideSegmentIndex = -1;
        funcId = -1;
        sortColumn = -1;
        tagColumn = -1;
        volumeColumn = -1;
        nameColumn = -1;
        marketColumn = -1;
        codeColumn = -1;
        flagColumn = -1;
        secondaryKeyColumn = -1;
        extraColumn = -1;
        withdrawStatusColumn = -1;
        amountColumn = -1;
        countColumn = -1;
        defaultPageSize = 20;
        sortedColumn = -1;
        headerText = "";
        showPageHint = false;
        firstLoad = true;
        refreshing = false;
        scrollStartX = 0;
        lastScrollX = 0;
        fixedColumnCount = 0;
        fixedLeftX = 0;
        fixedRightX = 0;
        hasHeaderIcon = false;
        modifyIcon = null;
        colIndex0 = -1;
        colIndex1 = -1;
        colIndex2 = -1;
        colIndex3 = -1;
        colIndex4 = -1;
        colIndex5 = -1;
        colIndex6 = -1;
        colIndex7 = -1;
        pendingReset = false;
        pressedRow = -1;
        maxPageRows = getColumnCount() * 3;
        titleBar = null;
        contentView = null;
        // Full-list pages take up to 1000 rows in one answer; their rows are cut into pages on the
        // device by parseSegmentedGrid and onScrollSettled.
        if(AppUtil.isFullListPage(columnId)) {
            maxPageRows = 1000;
        }
        // The page's column id is kept in the shared pageInfo, where most page-specific branches
        // below read it.
        pageInfo.columnIndex = columnId;
        sortColumns = null;
        initialized = true;
        pageData = new PageData();
        // The header background is tiled 100 pixels wide and one cell high; when the first
        // drawable yields no bitmap, a second drawable name is tried.
        headerBackground = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_tableheadbg"), 100, getCellSize());
        if(headerBackground.bitmap == null)
            headerBackground = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_tablehqheadbg"), 100, getCellSize());
        // The modify icon is loaded only for padding 2700, the one configuration under which
        // buildColumnWidths scales it and touch handling uses its span.
        if(AppState.config.padding == 2700 && modifyIcon == null)
            modifyIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_modifyimage"));
        if(AppState.config.padding == 1602)
            showPageToast = false;
    }

    private int drawFixedColumns(CanvasPainter canvasPainter, int i, int j, int k, int l) {
        int result = 0;
        // With a background bitmap, copies are laid side by side from x = i at height j; without
        // one, a solid band of color l, one cell high, is filled starting at k plus
        // pageModel.left.
        if(headerBackground != null) {
            int start = 0;
            if(i >= 0)
                start = i;
            int span = start + getContentWidth();
            // Enough tiles to cover the content width plus the start offset: for example, start 0,
            // content 480 and tile 100 give 480 / 100 + 1 = 5 tiles.
            int tiles = span / headerBackground.getWidth() + 1;
            for(int tile = 0; tile < tiles; tile++) {
                canvasPainter.drawBitmap(headerBackground, i, j, 0);
                i += headerBackground.getWidth();
            }

            // The result is the x just past the last tile drawn.
            result = i;
        } else {
            result = i;
            canvasPainter.setColor(l);
            canvasPainter.fillRectSize(k + pageModel.left, j, getContentWidth(), getCellSize());
        }
        return result;
    }

    private void drawRightAlignedText(CanvasPainter canvasPainter, String s, int i, int j, int k, int l) {
        // Draws s in color i at (j, k) with left alignment; a null s draws nothing.
        if(s != null) {
            canvasPainter.setColor(i);
            canvasPainter.drawTextAligned(s, j, k, android.graphics.Paint.Align.LEFT);
        }
    }

    private void drawCellText(CanvasPainter canvasPainter, String s, int i, int j, int k, int l, int sortColor, boolean flag) {
        // In the header row (l == 0), a sortable column name takes sortColor instead of i; with
        // padding 1602, both are replaced by a fixed grey.
        if(l == 0) {
            if(AppState.config.padding == 1602)
                sortColor = i = android.graphics.Color.rgb(123, 123, 123);
            if(sortColumns != null && sortColumns.length > 0) {
                for(int n = 0; n < sortColumns.length; n++)
                    if(s.equals(sortColumns[n][0])) {
                        i = sortColor;
                        break;
                    }

            }
        }
        canvasPainter.setColor(i);
        if(l == 0) {
            // The text is shifted left by the sort icon's width plus 3 dp, so that the icon drawn
            // at j + 3 dp + offset ends exactly at the column edge j.
            int offset = 0;
            if(sortIndicatorIcon != null)
                offset = -sortIndicatorIcon.getWidth();
            offset -= appContext.dpToPx(3);
            // The currently sorted column gets a direction mark. When no sort icons are loaded, an
            // arrow character chosen by tabIndex is appended; otherwise the up or down icon is
            // drawn, centred vertically in the header cell at the current scroll.
            if(sortColumns != null && sortedColumn >= 0 && sortedColumn < sortColumns.length && pageInfo.cellTexts[0][sortedColumn].equals(s)) {
                if(sortUpIcon == null || sortUpIcon.isEmpty())
                    canvasPainter.drawTextAligned((new StringBuilder(String.valueOf(s))).append(pageInfo.tabIndex != 0 ? "\u2193" : "\u2191").toString(), j, k, android.graphics.Paint.Align.RIGHT);
                else {
                    canvasPainter.drawTextAligned(s, j + offset, k, android.graphics.Paint.Align.RIGHT);
                    canvasPainter.drawBitmap(pageInfo.tabIndex != 1 ? sortDownIcon : sortUpIcon, j + appContext.dpToPx(3) + offset, getScrollY() + (getCellSize() - sortUpIcon.getHeight()) / 2, 255);
                }
                return;
            }
            // Other sortable columns get the neutral sort indicator. Header names that are not in
            // sortColumns, and every data row, fall through to a plain right-aligned draw at j.
            if(sortColumns != null)
                for(int n = 0; n < sortColumns.length; n++)
                    if(sortColumns[n][0].equals(s)) {
                        canvasPainter.drawTextAligned(s, j + offset, k, android.graphics.Paint.Align.RIGHT);
                        if(sortIndicatorIcon != null)
                            canvasPainter.drawBitmap(sortIndicatorIcon, j + appContext.dpToPx(3) + offset, getScrollY() + (getCellSize() - sortIndicatorIcon.getHeight()) / 2, 255);
                        return;
                    }

        }
        canvasPainter.drawTextAligned(s, j, k, android.graphics.Paint.Align.RIGHT);
    }

    private void drawTwoLineCell(CanvasPainter canvasPainter, String s, String subText, int i, int j, int k, int l, int sortColor) {
        boolean isSorted = false;
        // Used when columnIndex is 2000 or less. Header cells are left aligned, with the sort icon
        // just past the measured text; data cells show s on an upper line and subText, the row's
        // last column, on a lower line.
        if(s == null) {
            return;
        }
        if(l == 0) {
            canvasPainter.setColor(sortColor);
            if(AppState.config.padding == 1602)
                sortColor = android.graphics.Color.rgb(123, 123, 123);
            if(sortColumns != null && sortColumns.length > 0) {
                for(int n = 0; n < sortColumns.length; n++)
                    if(s.equals(sortColumns[n][0])) {
                        canvasPainter.setColor(sortColor);
                        break;
                    }

            }
            if(sortedColumn >= 0)
                isSorted = pageInfo.cellTexts[0][sortedColumn].equals(s);
            if(!AppState.isLandscapeKind())
                s = (new StringBuilder("    ")).append(s).toString();
            int iconOffset = appContext.dpToPx(3) + (int)canvasPainter.paint.measureText(s); // the text at the size it is drawn (the header row's, getTextSize() + 2)
            if(sortColumns != null && sortedColumn >= 0 && sortedColumn < sortColumns.length && isSorted) {
                if(sortUpIcon == null || sortUpIcon.isEmpty())
                    canvasPainter.drawTextAligned((new StringBuilder(String.valueOf(s))).append(pageInfo.tabIndex != 0 ? "\u2193" : "\u2191").toString(), j, k, android.graphics.Paint.Align.LEFT);
                else {
                    canvasPainter.drawTextAligned(s, j, k, android.graphics.Paint.Align.LEFT);
                    canvasPainter.drawBitmap(pageInfo.tabIndex != 1 ? sortDownIcon : sortUpIcon, j + iconOffset, getScrollY() + (getCellSize() - sortUpIcon.getHeight()) / 2, 255);
                }
            } else {
                canvasPainter.drawTextAligned(s, j, k, android.graphics.Paint.Align.LEFT);
                if(sortIndicatorIcon != null)
                    canvasPainter.drawBitmap(sortIndicatorIcon, j + iconOffset, getScrollY() + (getCellSize() - sortIndicatorIcon.getHeight()) / 2, 255);
            }
        } else {
            // The two lines sit half of getScreenWidth() above and below the row centre k, each
            // pushed further out by dividerHeight. The upper line uses the normal text size; the
            // lower one uses the small size and color 0x666666.
            int upperY = k - getScreenWidth() / 2 - dividerHeight;
            canvasPainter.swapTextSize(appContext.getTextSize());
            canvasPainter.setColor(i);
            canvasPainter.drawTextAligned(s, j + appContext.dpToPx(2), upperY, android.graphics.Paint.Align.LEFT);
            int lowerY = k + computeScreenWidth() / 2 + dividerHeight;
            canvasPainter.swapTextSize(appContext.getSmallTextSize());
            canvasPainter.setColor(0x666666);
            canvasPainter.drawTextAligned(subText, j + appContext.dpToPx(2), lowerY, android.graphics.Paint.Align.LEFT);
        }
    }

    private void drawHeaderBand(CanvasPainter canvasPainter, int i, int j) {
        // Fills a band of color j starting at y = i. It begins one page width left of the page
        // model and spans five page widths plus the content's right edge.
        painter.setColor(j);
        painter.fillRectSize(pageModel.left - pageModel.width(), i, pageModel.width() * 5 + contentBounds.right, i + pageModel.height() * 5);
    }

    private void drawRowBackground(CanvasPainter canvasPainter, int i, int j, int k, int l, int highlightColor) {
        // The selected row (widthHint equal to k - 1) gets the highlight color. Other data rows
        // get a drawMarker background: color l in mode 0, otherwise rowColorEven for even k and
        // rowColorOdd for odd k. The header row (k == 0) gets nothing here.
        if(pageInfo.widthHint >= 0 && pageInfo.widthHint == k - 1 && initialized) {
            int top = i - getCenterX() - dividerHeight;
            drawHighlight(canvasPainter, pageModel.left + j, top, getContentWidth(), getCellSize(), highlightColor);
        } else
        if(k != 0) {
            int color = 0;
            if(AppSettings.getMode() == 0)
                color = l;
            else
            if(k % 2 == 0)
                color = AppUtil.rowColorEven;
            else
                color = AppUtil.rowColorOdd;
            int top = i - getCenterX() - 2;
            drawMarker(canvasPainter, pageModel.left + j, top, getContentWidth(), getCellSize(), color);
        }
    }

    private boolean isSegmentVisible(int i) {
        // Returns true for columns that callers skip. It needs columnIndex above 2000 and a
        // hideSegmentIndex that is set. With i = -1 it asks whether any columns are hidden; with i
        // >= 0 it asks whether column i is at or past the cut. For example, hideSegmentIndex 4
        // skips columns 4, 5 and onward.
        boolean flag = pageInfo.columnIndex > 2000;
        boolean checkIndex = i >= 0;
        if(flag)
            if(checkIndex)
                return i >= hideSegmentIndex && hideSegmentIndex >= 0;
            else
                return hideSegmentIndex >= 0;
        else
            return false;
    }

    @Override
    public void initModels() {
        // Without cell data, the base layout is used. With widths, contentBounds runs from the end
        // of the first column to the sum of all widths plus 5 px; viewBounds is the visible area
        // below the header and right of the first column.
        if(pageInfo.cellTexts == null) {
            super.initModels();
            return;
        }
        if(columnWidths != null) {
            int startX = pageModel.left + columnWidths[0];
            for(int i = 1; i < columnWidths.length; i++)
                startX += columnWidths[i];

            int totalHeight = pageInfo.cellTexts.length * getCellSize();
            if(totalHeight < pageModel.height())
                totalHeight = pageModel.height();
            // The content height is all rows (at least one page) plus the page height, minus the
            // visible rows. For example, page 400, cell 40, 10 visible rows and 30 rows give 400 -
            // 400 + 1200 = 1200.
            int endY = (pageModel.height() - getCellSize() * getColumnCount()) + totalHeight;
            startX += 5;
            contentBounds = new Bounds(pageModel.left + columnWidths[0], pageModel.top + getCellSize(), startX, pageModel.top + endY);
            viewBounds = new Bounds(pageModel.left + columnWidths[0], pageModel.top + getCellSize(), pageModel.right, pageModel.bottom);
            requestRedraw();
            requestRefresh();
        }
    }

    public boolean isQuoteFunc() {
        // True for funcId 20199 and for 20650 to 20653; drawGrid and loadNextRowInfo branch on it.
        return funcId == 20199 || funcId >= 20650 && funcId <= 20653;
    }

    public boolean isFixedHeaderMode() {
        // Like isQuoteFunc, but false while pendingBlock is set. In this mode the first data row
        // is drawn pinned just below the header instead of scrolling.
        return !pendingBlock && (funcId == 20199 || funcId >= 20650 && funcId <= 20653);
    }

    public void loadDateRange() {
        // Fills the range only while labelA is empty. It reads both saved params and writes the
        // same values back, so a range already set by setDateRange is kept.
        if(pageInfo.labelA == null || pageInfo.labelA.length() <= 0) {
            pageInfo.labelA = AppUtil.getParam("PARAM_DATE_BEGIN", false);
            pageInfo.labelB = AppUtil.getParam("PARAM_DATE_END", false);
            AppUtil.setParam("PARAM_DATE_BEGIN", pageInfo.labelA);
            AppUtil.setParam("PARAM_DATE_END", pageInfo.labelB);
        }
    }

    public boolean loadNextRowInfo() {
        // Needs a selected row (widthHint -1: none, whose row 0 is the header); widthHint is the
        // zero-based data row, so data row widthHint+1 is read. The stock code is taken from the
        // last column and the name from the text after the first dot of the first cell.
        if(pageInfo != null && pageInfo.cellTexts != null && pageInfo.cellTexts.length > 1 && pageInfo.widthHint >= 0 && pageInfo.widthHint < pageInfo.cellTexts.length - 1) {
            try {
                stockCode = pageInfo.cellTexts[pageInfo.widthHint + 1][pageInfo.cellTexts[0].length - 1];
                int begin = pageInfo.cellTexts[pageInfo.widthHint + 1][0].indexOf(".") + 1;
                stockName = pageInfo.cellTexts[pageInfo.widthHint + 1][0].substring(begin, pageInfo.cellTexts[pageInfo.widthHint + 1][0].length());
            } catch(Exception exception) { }
            try {
                if(pageInfo.headers != null) {
                    int delta = 0;
                    // For quote functions the header list is read one entry further on, so
                    // stockType comes from headers[widthHint + 1]. Without headers, or on an entry
                    // that fails, it is 0.
                    if(isQuoteFunc())
                        delta = 1;
                    stockType = AppUtil.parseInt(pageInfo.headers[pageInfo.widthHint + delta]);
                } else {
                    stockType = 0;
                }
            } catch(Exception exception) {
                stockType = 0;
            }
            return true;
        } else {
            return false;
        }
    }

    /** The grid takes a new menu action (PARAM_HQMENUACTION) in place of a new page. */
    public void setAction(String action) {
        onText(action);
    }

    public void reloadGrid() {
        // Widths are rebuilt before initModels, which sizes contentBounds and viewBounds from
        // them.
        buildColumnWidths(pageInfo.cellTexts);
        initModels();
    }

    public void clearPending() {
    }

    public void prevPage() {
        if(pageHistory != null) {
            // Steps back one entry in pageHistory and restores that page's endRow and pageIndex.
            // At the first entry the index stays put; a refresh is requested either way.
            if(pageInfo.startRow > 0) {
                pageInfo.startRow--;
                pageInfo.endRow = pageHistory[pageInfo.startRow][0];
                pageInfo.pageIndex = pageHistory[pageInfo.startRow][1];
            }
            requestRefresh();
        }
    }

    public void nextPage() {
        if(pageHistory != null) {
            // Steps forward one entry, stopping at the last one, and restores that entry's endRow
            // and pageIndex before refreshing.
            if(pageInfo.startRow < pageHistory.length - 1) {
                pageInfo.startRow++;
                pageInfo.endRow = pageHistory[pageInfo.startRow][0];
                pageInfo.pageIndex = pageHistory[pageInfo.startRow][1];
            }
            requestRefresh();
        }
    }

    public int pageScrollOffset() {
        // Scroll position after a page change: past the header and getColumnCount() rows, or one
        // row less when arriving from a later page. For example, 10 rows of 40 px give 440, or 400
        // after paging back.
        return !fromPrevPage ? (getColumnCount() + 1) * getCellSize() : getColumnCount() * getCellSize();
    }

    public boolean isDetailMode() {
        if(AppState.config.padding == 1600)
            return false;
        if(AppState.config.padding == 1602)
            return false;
        return false;
    }

    public boolean isWithdrawable() {
        // True for the listed page ids; parseSegmentedGrid then rewrites the values 0 and 1 in
        // withdrawStatusColumn into display texts.
        switch(pageInfo.columnIndex) {
        case 2105:
        case 2108:
        case 2519:
        case 2522:
        case 2624:
        case 2625:
        case 2654:
        case 2656:
        case 3001:
        case 3002:
        case 4007:
        case 4010:
        case 4050:
        case 4124:
        case 4126:
        case 4155:
        case 4156:
        case 4358:
        case 4362:
        case 4694:
        case 13665:
        case 20051:
        case 20052:
            return true;
        }
        return false;
    }

    public ExpandListener getPrimaryListener() {
        return titleBar;
    }

    public ContentView getSecondaryListener() {
        return contentView;
    }

    public int maxTextWidth(String s[], boolean flag) {
        // Widest text measured at the header text size, getTextSize() + 2. Entries that
        // AppUtil.isEmpty accepts are skipped, so an array of only such entries gives 0.
        int max = 0;
        for(int k = 0; k < s.length; k++) {
            if(AppUtil.isEmpty(s[k]))
                continue;
            int width = (int)painter.measureText(s[k], appContext.getTextSize() + 2);
            if(max < width)
                max = width;
        }

        return max;
    }

    public int calcColumnWidth(String cells[][], int i) {
        // Returns 0 when the grid or its header is missing, or when column i lies past the header.
        // Otherwise it returns 1.1 times the widest cell of column i, with rows too short for i
        // measured as the text "200". For example, a widest cell of 100 px gives 110.
        if(cells == null || cells.length <= 0 || cells[0] == null || cells[0].length <= 0 || cells[0][0] == null || cells[0].length - 1 < i)
            return 0;
        String column[] = new String[cells.length];
        for(int j = 0; j < cells.length; j++)
            if(cells[j].length - 1 >= i)
                column[j] = cells[j][i];
            else
                column[j] = "200";

        int k = maxTextWidth(column, true);
        k = (int)((float)k * 1.1F);
        return k;
    }

    public void onSegmentChange(int i, int j) {
        // The selected row's code and name are refreshed before the key is applied, and the redraw
        // is skipped while a load is running.
        loadNextRowInfo();
        handleKeyCode(i);
        if(!loading)
            requestRefresh();
    }

    public void setDateRange(long l, long l1) {
        AppUtil.getParam("PARAM_DATE_BEGIN", false);
        AppUtil.getParam("PARAM_DATE_END", false);
        // The begin and end values are kept as decimal text in labelA and labelB, which the date
        // requests send as BeginDate and EndDate; needsReload makes the next answer apply at once.
        needsReload = true;
        pageInfo.labelA = (new StringBuilder(String.valueOf(l))).toString();
        pageInfo.labelB = (new StringBuilder(String.valueOf(l1))).toString();
        onEnabled(0 != 0);
    }

    @Override
    public void handleAction(TextCell textcell) {
        // The cell's textSize carries the action code. 1100 and 1101 page back and forward through
        // handleKeyCode; the listed codes go to onPacketIgnored, which does nothing in this class;
        // all other codes go to the base class.
        switch(textcell.textSize) {
        case 1100:
            handleKeyCode(textcell.textSize);
            return;

        case 1101:
            handleKeyCode(textcell.textSize);
            return;

        case 2104:
        case 2105:
        case 2115:
        case 2139:
        case 2142:
        case 2502:
        case 2503:
        case 2516:
        case 2519:
        case 2538:
        case 4042:
        case 4156:
        case 4358:
        case 4375:
        case 4616:
        case 4694:
        case 12319:
        case 13665:
        case 20013:
        case 20050:
        case 20051:
        case 20052:
        case 20053:
            onPacketIgnored(textcell);
            return;
        }
        super.handleAction(textcell);
    }

    public synchronized void drawGrid(CanvasPainter canvasPainter) {
        // Nothing is drawn without a header row. Widths are built on first use, and drawing stops
        // if they still cannot be built.
        if(pageInfo == null || pageInfo.cellTexts == null || pageInfo.cellTexts[0] == null)
            return;
        if(columnWidths == null)
            buildColumnWidths(pageInfo.cellTexts);
        if(columnWidths == null)
            return;
        for(int j = 0; j > columnWidths.length; j++)
            if(columnWidths[j] <= 0)
                return;

        // For funcId 20199 with a secondary listener, the first data row is offered to the
        // listener as a fixed row while lastKey is 0 or equals the last row index. If the listener
        // accepts it, pendingBlock is set.
        if(isQuoteFunc() && (funcId < 20650 || funcId > 20653) && getSecondaryListener() != null && (lastKey == 0 || pageInfo.cellTexts.length - 1 == lastKey)) {
            pendingBlock = getSecondaryListener().showFixedRow(pageInfo.cellTexts[1], pageInfo.widths, rowCache, 1, pageInfo.caption);

            if(pendingBlock) {
                // the second row is shown by the listener, so it is dropped from the grid
                String newCells[][] = new String[pageInfo.cellTexts.length - 1][];
                System.arraycopy(pageInfo.cellTexts, 0, newCells, 0, 1);
                System.arraycopy(pageInfo.cellTexts, 2, newCells, 1, pageInfo.cellTexts.length - 2);
                // pageInfo.widths holds one color per cell in row-major order, so the second row's
                // block of cells[0].length colors is cut out the same way. For example, 10 rows of
                // 5 columns turn 50 colors into 45.
                int newColors[] = new int[pageInfo.widths.length - pageInfo.cellTexts[0].length];
                System.arraycopy(pageInfo.widths, 0, newColors, 0, pageInfo.cellTexts[0].length);
                System.arraycopy(pageInfo.widths, pageInfo.cellTexts[0].length * 2, newColors, pageInfo.cellTexts[0].length, pageInfo.widths.length - pageInfo.cellTexts[0].length * 2);
                pageInfo.cellTexts = null;
                pageInfo.cellTexts = newCells;
                lastKey = pageInfo.cellTexts.length;
                pageInfo.widths = null;
                pageInfo.widths = newColors;
            }
        }
        String cells[][] = pageInfo.cellTexts;
        int colWidths[] = columnWidths;
        int colColors[] = pageInfo.widths;
        // A selection past the end is pulled back to cells.length.
        if(pageInfo.widthHint >= cells.length)
            pageInfo.widthHint = cells.length;
        int scrollY = getScrollY();
        int scrollX = getScrollX();
        // Default colors come from AppUtil; page 10422 replaces the band, header, text, grid line
        // and row colors with a fixed light palette.
        int bandColor = AppUtil.backgroundColor;
        int headerColor = AppSettings.getMode() != 0 ? AppUtil.altTextColor : AppUtil.textColor;
        int textColor = AppUtil.defaultTextColor;
        gridLineColor = AppUtil.gridColor;
        int rowColor = AppUtil.rowColorEven;
        int sortColor = AppUtil.defaultTextColor;
        boolean singleLine = pageInfo.columnIndex > 2000;
        if(AppState.config.padding == 1602) {
            bandColor = AppUtil.textColor;
        } else if(AppState.config.padding == 1602) {
            sortColor = android.graphics.Color.rgb(34, 34, 34);
        }
        if(pageInfo.columnIndex == 10422) {
            bandColor = android.graphics.Color.rgb(228, 228, 228);
            headerColor = android.graphics.Color.rgb(228, 228, 228);
            textColor = android.graphics.Color.rgb(85, 85, 85);
            gridLineColor = android.graphics.Color.rgb(215, 215, 215);
            rowColor = android.graphics.Color.rgb(240, 240, 240);
        }
        // The header band and background are drawn at scrollY, so the header row stays at the top
        // while the grid scrolls vertically.
        drawHeaderBand(canvasPainter, scrollY, bandColor);
        drawFixedColumns(canvasPainter, scrollX, scrollY, scrollY, headerColor);
        int pos_y = 0;
        Canvas canvas = canvasPainter.getCanvas();

        int i = 0;
        // Row 0 is drawn at the top of the visible area, and in fixed header mode row 1 is pinned
        // below it. The first scrolling row opens a clip below the pinned rows, which is restored
        // after the loop. Later rows outside the visible window are skipped but still advance
        // pos_y.
        for(; i < cells.length && i < cells.length; i++) {
            canvasPainter.paint.setFakeBoldText(0 != 0);
            if(i == 0) {
                pos_y = scrollY + getCenterX();
            } else if(i == 1 && isFixedHeaderMode()) {
                pos_y = scrollY + getCellSize() + getCenterX();
                if(funcId == 20199) {
                    canvasPainter.paint.setFakeBoldText(1 != 0);
                    canvasPainter.swapTextSize(appContext.getTextSize() + 2);
                }
            } else if(i == 2 && isFixedHeaderMode()) {
                int top = getCellSize() * 2;
                if(pendingBlock)
                    top = getCellSize();
                // getScrollOffsetY shifts the first scrolling row. Its top drops to one cell when
                // pendingBlock has moved the fixed row out of the grid.
                pos_y = (top + getCenterX()) - getScrollOffsetY();
                if(viewBounds != null) {
                    canvas.save();
                    canvas.clipRect(pageModel.left + scrollX, top + scrollY, viewBounds.right + scrollX, viewBounds.bottom + scrollY);
                }
            } else if(i == 1 && !isFixedHeaderMode()) {
                pos_y = (getCenterX() + getCellSize()) - getScrollOffsetY();
                if(viewBounds != null) {
                    canvas.save();
                    canvas.clipRect(pageModel.left + scrollX, scrollY + getCellSize(), viewBounds.right + scrollX, viewBounds.bottom + scrollY);
                }
            } else {
                float f = (float)scrollY / (float)getCellSize();
                // Rows at or above scrollY / cellSize, or more than getColumnCount() + 2 rows
                // below it, are skipped. For example, scrollY 400 and cell 40 give f = 10, so with
                // 10 visible rows only rows 11 to 22 are drawn.
                if((float)i <= f || (float)i > f + (float)getColumnCount() + 2.0F) {
                    pos_y = pos_y + getCellSize();
                    continue;
                }
            }
            if(viewBounds != null) {
                painter.swapTextSize(appContext.getTextSize() + 2);
                drawRowBackground(canvasPainter, pos_y, scrollX, i, rowColor, gridLineColor);
                int firstX = pageModel.left + 3 + scrollX;
                // Index of the row's first cell in the row-major color array; the header row keeps
                // textColor.
                int colorIndex = cells[0].length * i;
                int cellColor = textColor;
                if(colColors != null && i != 0) {
                    if(colorIndex >= 0 && colorIndex < colColors.length)
                        cellColor = colColors[colorIndex];
                }
                // Pages up to columnIndex 2000 draw the first column as two lines (first and last
                // cell); higher pages draw a single text.
                if(!singleLine) {
                    int x = firstX;
                    if(AppState.isLandscapeKind())
                        x += appContext.dpToPx(15);
                    drawTwoLineCell(canvasPainter, cells[i][0], cells[i][cells[i].length - 1], cellColor, x, pos_y, i, sortColor);
                } else {
                    if(i == 0 && AppState.config.padding == 1602)
                        cellColor = android.graphics.Color.rgb(123, 123, 123);
                    drawRightAlignedText(canvasPainter, cells[i][0], cellColor, firstX, pos_y, i);
                }
                Canvas rowCanvas = canvasPainter.getCanvas();
                rowCanvas.save();
                // Each row's remaining columns are clipped to viewBounds, so they scroll
                // underneath the first column.
                rowCanvas.clipRect(viewBounds.left + scrollX, scrollY, viewBounds.right + scrollX, viewBounds.bottom + scrollY);
                int text_x = (pageModel.left + 3) + colWidths[0];
                // In two-line mode the last column is left out, because drawTwoLineCell already
                // shows it below the first cell. Hidden segments cut the range at
                // hideSegmentIndex.
                int columnEnd = cells[0].length;
                if(!singleLine)
                    columnEnd = cells[0].length - 1;
                if(isSegmentVisible(-1))
                    columnEnd = hideSegmentIndex;
                painter.swapTextSize(appContext.getTextSize() + 2);
                for(int col = 1; col < columnEnd; col++) {
                    if(isSegmentVisible(col))
                        continue;
                    int cellIndex = cells[0].length * i + col;
                    // Cells are right aligned, so text_x advances to the right edge of column col
                    // before drawing, and skipped columns take no space. For example, widths 120,
                    // 80 and 90 put column 1's edge at 203 and column 2's at 293 past
                    // pageModel.left.
                    text_x = (text_x) + colWidths[col];
                    int color = textColor;
                    if(i > 0 && colColors != null && cellIndex >= 0 && cellIndex < colColors.length)
                        color = colColors[cellIndex];
                    // When highlightColumn is set, data cells take the down color if that column's
                    // text starts with '-' and the up color otherwise. Under padding 1600 or 1602
                    // this applies to every column of the row; elsewhere it applies only to the
                    // highlight column itself.
                    if(i > 0 && highlightColumn > 0 && (highlightColumn == col || AppState.config.padding == 1600 || AppState.config.padding == 1602))
                        if(cells[i][highlightColumn].length() > 0 && cells[i][highlightColumn].charAt(0) == '-')
                            color = AppUtil.downColor;
                        else
                            color = AppUtil.upColor;
                    if(cells[i].length > col)
                        drawCellText(canvasPainter, cells[i][col], color, text_x, pos_y, i, sortColor, singleLine);
                }

                rowCanvas.restore();
            }
            // Divider lines are drawn below data rows only in non-landscape layouts or when both
            // row colors match. Below the pinned row in fixed header mode, the divider is a 2 px
            // grid-color line.
            if(!AppState.isLandscapeKind() || AppUtil.rowColorOdd == AppUtil.rowColorEven) {
                int pos_y2 = pos_y + (getCellSize() - getScreenWidth()) / 2;
                if(i > 0) {
                    if(i == 1 && isFixedHeaderMode()) {
                        canvasPainter.setColor(AppUtil.dividerColor);
                        resetCanvas();
                        painter.swapStrokeWidth(2.0F);
                        painter.setColor(AppUtil.gridColor);
                        canvasPainter.drawLine(scrollX, pos_y2, scrollX + pageModel.right, pos_y2);
                        applyCanvasStyle();
                    } else {
                        drawBackground(canvasPainter, pos_y2, scrollX, scrollX + pageModel.right);
                    }
                }
            }
            pos_y = pos_y + getCellSize();
        }

        canvas.restore();
    }

    public void setPrimaryListener(ExpandListener expandlistener) {
        titleBar = expandlistener;
    }

    public void setSecondaryListener(ContentView contentview) {
        contentView = contentview;
    }

    @Override
    public boolean canHandleKey(int i) {
        // Once data is present (or always for key 4), keys that arrive within 100 ms of the last
        // accepted one are dropped, and accepted keys go through onSegmentChange. The method
        // returns true whether or not the key was used.
        if(!isWaitingFor(i)) {
            if(System.currentTimeMillis() - lastClickTime < 100L)
                return false;
            lastClickTime = System.currentTimeMillis();
            onSegmentChange(i, 3);
        }
        return true;
    }

    public void handleRowClick(int i, int j) {
        if(pageInfo == null || pageInfo.cellTexts == null) {
            return;
        }
        // Walks the rows from the top, with rowTop starting at -scrollY. For example, with cell 40
        // and scroll 0, a tap at y 95 hits row 2 and selects data row 1. A tap on the header
        // returns without a change. Outside detail mode, each data row passed without a hit clears
        // widthHint, so a tap below the last row leaves it at -1.
        int pos_y = j;
        int rowTop = -getScrollY();
        for(int row = 0; row < pageInfo.cellTexts.length; row++) {
            if(row == 0) {
                if(pos_y >= 0 && pos_y <= getCellSize() + 0) {
                    return;
                }
            } else
            if(row == 1 && isFixedHeaderMode()) {
                // The pinned first data row is hit-tested at its fixed place, one to two cells
                // from the top, regardless of scrolling.
                if(isFixedHeaderMode() && pos_y >= getCellSize() && pos_y <= getCellSize() * 2) {
                    pageInfo.widthHint = row - 1;
                    loadNextRowInfo();
                    onHide();
                    requestRefresh();
                    return;
                }
            } else if(pos_y >= rowTop && pos_y <= getCellSize() + rowTop) {
                if(pageInfo.widthHint == row - 1 && isDetailMode()) {
                    deltaX = 0;
                    deltaY = 0;
                    if(!isWaitingFor(0) && (pos_y < 0 || pos_y > getCellSize() + 0)) {
                        if(!enabled && !isDetailMode()) {
                            onRowSelected(23);
                            return;
                        }
                        enabled = false;
                    }
                    return;
                }
                // Selecting a row reloads its code and name, calls onHide and refreshes; with
                // simpleLayout, a repeat tap on the selected row changes nothing.
                if(pageInfo.widthHint != row - 1 || !AppState.config.simpleLayout) {
                    pageInfo.widthHint = row - 1;
                    loadNextRowInfo();
                    onHide();
                    requestRefresh();
                }
                return;
            } else
            if(!isDetailMode())
                pageInfo.widthHint = -1;
            // Each row passed adds one cell height, so row r spans from r * cellSize - scrollY
            // down one cell.
            rowTop += getCellSize();
        }
    }

    public void onPacketIgnored(TextCell textcell) {
    }

    public synchronized void buildColumnWidths(String cells[][]) {
        if(cells == null) {
            return;
        }
        // With simpleLayout, existing widths are kept when there is no cell data, or when their
        // count matches the header and the page does not have variable columns.
        if(AppState.config.simpleLayout && columnWidths != null && columnWidths.length > 0 && (pageInfo.cellTexts == null || pageInfo.cellTexts.length <= 0 || columnWidths.length == pageInfo.cellTexts[0].length && !appContext.isVariableColumn(pageInfo.columnIndex))) {
            return;
        }
        int width = 0;
        int columnCount = 0;

        // Pages below columnIndex 2000 leave out the last column, which is shown as the first
        // column's second line. On higher pages with hidden segments, the count stops at
        // hideSegmentIndex.
        if(isSegmentVisible(-1))
            if(pageInfo.columnIndex < 2000)
                columnCount = cells[0].length - 1;
            else
                columnCount = hideSegmentIndex;
        else
        if(pageInfo.columnIndex < 2000)
            columnCount = cells[0].length - 1;
        else
            columnCount = cells[0].length;
        columnWidths = null;
        columnWidths = new int[columnCount];
        int textWidth = getCellSize() * 2;
        applyCanvasStyle();
        // Each column gets its measured width; every column but the first is raised to at least
        // two cell heights, and the first gets 15 dp more.
        for(int i = 0; i < columnWidths.length; i++) {
            columnWidths[i] = calcColumnWidth(cells, i);
            if(i > 0 && textWidth > 0 && columnWidths[i] < textWidth)
                columnWidths[i] = textWidth;
            if(i == 0)
                columnWidths[i] += appContext.dpToPx(15);
        }

        for(int i = 0; i < columnWidths.length; i++)
            width += columnWidths[i];

        // When the columns are narrower than the content area, the spare width is shared evenly,
        // minus 2 px each. For example, content 600 with widths totalling 400 over 4 columns adds
        // 48 to each column. This does not happen on non-simple layouts whose host group has a
        // layoutMode other than 0.
        if(width < getContentWidth() && (pageInfo.columnIndex >= 2000 || pageInfo.columnIndex < 2000 && (AppState.config.simpleLayout || !AppState.config.simpleLayout && ((PadViewGroup)appContext.unwrapGroup(hostView)).layoutMode == 0))) {
            int extra = (getContentWidth() - width) / columnWidths.length - 2;
            for(int col = 0; col < columnWidths.length; col++)
                columnWidths[col] += extra;

        } else {
            // Otherwise every column gets an extra fifth of a cell height.
            for(int col = 0; col < columnWidths.length; col++) columnWidths[col] += getCellSize() / 5;
        }

        // In pad layout mode 1, the first three columns are widened equally until together they
        // reach the host group's columnTotal, minus 3 px each.
        if(!AppState.config.simpleLayout && pageInfo.columnIndex < 2000 && columnCount >= 3 && ((PadViewGroup)appContext.unwrapGroup(hostView)).layoutMode == 1) {
            int total = ((PadViewGroup)appContext.unwrapGroup(hostView)).columnTotal;
            if(columnWidths[0] + columnWidths[1] + columnWidths[2] < total) {
                int extra = (total - (columnWidths[0] + columnWidths[1] + columnWidths[2])) / 3 - 3;
                columnWidths[0] += extra;
                columnWidths[1] += extra;
                columnWidths[2] += extra;
            }
        }
        // Under padding 2700, page 2613 takes the last column as the fixed span and page 2614
        // takes the column at fixedColumnCount. The modify icon is scaled to that span, 4 px
        // smaller in width and height. Other pages return here.
        if(AppState.config.padding == 2700) {
            switch(pageInfo.columnIndex) {
            default:
                return;

            case 2613:
                fixedLeftX = 0;

                for(int col = 0; col < columnWidths.length - 1; col++)
                    fixedLeftX += columnWidths[col];

                fixedRightX = fixedLeftX + columnWidths[columnWidths.length - 1];
                if(modifyIcon == null) break;

                modifyIcon.scaleTo(fixedRightX - fixedLeftX - 4, getCellSize() - 4);
                break;

            case 2614:
                fixedLeftX = 0;

                for(int col = 0; col < fixedColumnCount; col++)
                    fixedLeftX += columnWidths[col];

                fixedRightX = fixedLeftX + columnWidths[fixedColumnCount];
                if(modifyIcon == null) break;

                modifyIcon.scaleTo(fixedRightX - fixedLeftX - 4, getCellSize() - 4);
                break;
            }
        }
    }

    @Override
    public boolean canScroll(int i) {
        return true;
    }

    @Override
    public void refreshAfterData(LinkRequest pendingdata) {
        // A positive action applies the staged data first. A refresh is requested in every case,
        // and a negative action returns before any scrolling.
        try {
            if(pendingdata.action > 0)
                onDataRefresh();
            requestRefresh();
        } catch(Exception exception) {
            Logger.log("error", Logger.format(exception));
        }
        if(pendingdata.action < 0) {
            return;
        }
        // After a reset, the view jumps back to the top at the current horizontal position.
        // Otherwise, a remote answer past the first page, or one reached by paging back, scrolls
        // to pageScrollOffset.
        if(pendingReset) {
            pendingReset = false;
            super.scrollTo(scroller.getCurrX(), 0);
            startScroll(scroller.getCurrX(), 0, 0, 1, 1);
        } else if(!pendingdata.isLocal && (pageInfo.scale > 1 || pageInfo.scale <= 1 && fromPrevPage))
            try {
                Logger.log("doDealAfterGetData", "doDealAfterGetData");
                if(pendingdata.action > 0)
                    hasNewData = true;
                int scroll_y = pageScrollOffset();
                super.scrollTo(0, scroll_y);
                startScroll(scroller.getCurrX(), getScrollY(), 0, 0, 1);
            }
            catch(Exception exception) { }
    }

    @Override
    public void onEnabled(boolean flag) {
    }

    public boolean isWaitingFor(int i) {
        // The condition reduces to: no cell data yet, and any key other than 4. Callers ignore
        // taps and keys until the first grid arrives.
        return pageInfo.cellTexts == null && (i == 0 || i != 0 && i != 4);
    }

    public void handleKeyCode(int i) {
        switch(i) {
        case 4: // '\004'
            onLoadPrevious(i);
            break;

        // Key 19 moves the selection one data row up, and key 20 moves it down as far as rowIndex
        // - 1. At either end, a fixed notice text is shown instead.
        case 19: // '\023'
            if(pageInfo.widthHint > 0) {
                pageInfo.widthHint--;
                requestRefresh();
                onRowSelected(23);
            } else {
                sendText((new StringBuilder(String.valueOf("\u7B2C\u4E00\u6761"))).toString(), 0);
            }
            break;

        case 20: // '\024'
            if(pageInfo.widthHint < pageInfo.rowIndex - 1) {
                pageInfo.widthHint++;
                requestRefresh();
                onRowSelected(23);
            } else {
                sendText((new StringBuilder(String.valueOf("\u6700\u540E\u4E00\u6761"))).toString(), 0);
            }
            break;

        case 21: // '\025'
            prevPage();
            break;

        case 22: // '\026'
            nextPage();
            break;

        case 23: // '\027'
            onRowSelected(i);
            break;

        // Key 1100 pages back, only for viewFlags 0, 1 or 3, and only while there are more items
        // than maxPageRows and scale is past 1. scale drops by a third of maxPageRows, for example
        // from 11 to 1 with 30-row pages. Otherwise a notice is shown and the primary listener
        // gets onReachTop.
        case 1100:
            if(pageInfo.viewFlags != 0 && pageInfo.viewFlags != 1 && pageInfo.viewFlags != 3)
                return;
            if(pageInfo.itemCount > maxPageRows && (pageInfo.scale > 1)) {
                if(pageInfo.scale > 1)
                    pageInfo.scale -= maxPageRows / 3;
                else {
                    pageInfo.widthHint = 0;
                    pageInfo.scale = 1;
                }
                fromPrevPage = true;
                onEnabled(0 != 0);
            } else {
                if(showPageToast)
                    sendText((new StringBuilder(String.valueOf("\u7B2C\u4E00\u9875"))).toString(), 0);
                if(getPrimaryListener() != null)
                    getPrimaryListener().onReachTop();
            }
            break;

        case 1101:
            if(pageInfo.viewFlags != 0 && pageInfo.viewFlags != 1 && pageInfo.viewFlags != 3)
                return;
            // Key 1101 pages forward while scale + maxPageRows stays within itemCount. With 100
            // items and 30-row pages, scale goes 1, 11, 21 and so on up to 71; then 71 + 30 > 100,
            // so the end notice and onReachBottom follow.
            if(pageInfo.itemCount > maxPageRows && (pageInfo.scale + maxPageRows <= pageInfo.itemCount)) {
                pageInfo.scale += maxPageRows / 3;
                // If scale moves past itemCount, it goes back to 1.
                if(pageInfo.scale - 1 >= pageInfo.itemCount)
                    pageInfo.scale = 1;
                fromPrevPage = false;
                onEnabled(0 != 0);
            } else {
                if(showPageToast)
                    sendText((new StringBuilder(String.valueOf("\u6700\u540E\u4E00\u9875"))).toString(), 0);
                if(getPrimaryListener() != null)
                    getPrimaryListener().onReachBottom();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onVisibility(boolean flag) {
        // Unless a load is running, true pages back (1100) and false pages forward (1101), both
        // through the debounced canHandleKey.
        if(!loading)
            if(flag)
                canHandleKey(1100);
            else
                canHandleKey(1101);
    }

    /** The menu panel's new action (PARAM_HQMENUACTION is set): the grid loads it as onText does. */
    public void setMenuAction(String action) { onText(action); }

    /** The menu panel that holds the grid gained or lost focus: handled as a visibility change. */
    public void onFocusChanged(boolean hasFocus) { onVisibility(hasFocus); }

    public void onRowSelected(int i) {
    }

    // handleKeyCode's key 4: back leaves a query grid shown in the group on its own (the monitors 1246/1247/1254)
    public void onLoadPrevious(int i) {
        onBack();
    }

    public void onSortClicked(int i) {
    }

    /** The rows came: a list that sorts by its header builds its sort columns (StockListView). */
    public void prepareSortColumn() {
    }

    public byte[] buildStartPosRequest(LinkRequest pendingdata) {
        // The paging parameters are added to the request itself after its defaults: StartPos from
        // pageInfo.scale and MaxCount from maxPageRows. The returned array is null, and a failure
        // is only logged.
        byte data[] = null;
        try {
            pendingdata.sendDefault();
            pendingdata.addParam("StartPos", (new StringBuilder(String.valueOf(pageInfo.scale))).toString());
            pendingdata.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
        }
        catch(Exception exception) {
            Logger.log("error", Logger.format(exception));
        }
        return data;
    }

    public byte[] buildDirectionRequest(LinkRequest pendingdata) {
        byte data[] = null;
        try {
            pendingdata.sendDefault();
            pendingdata.addParam("StartPos", (new StringBuilder(String.valueOf(pageInfo.scale))).toString());
            pendingdata.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
            // Same as buildStartPosRequest, plus direction "1".
            pendingdata.addParam("direction", "1");
        }
        catch(Exception exception) {
            Logger.log("error", Logger.format(exception));
        }
        return data;
    }

    @Override
    public void onScrollSettled() {
        LinkRequest pendingdata = null;
        // Nothing happens until a parser has staged data. The staged totals, row states, headers,
        // request, rows and captions then replace those in pageInfo.
        if(pageData == null || pageData.isEmpty())
            return;
        pageInfo.itemCount = pageData.getTotalCount();
        pageInfo.rowIndex = pageData.getRowCount();
        savedStates = pageData.getStates();
        pageInfo.headers = pageData.getHeaders();
        pendingdata = pageData.getRequest();
        pageInfo.cellTexts = pageData.getRows();
        pageInfo.caption = pageData.getCaptions();
        // For remote answers with data, a range notice from scale to the last row of the total is
        // shown. It is not shown for actions 20400 and 20401, while a toast is showing, or on the
        // first load outside simpleLayout. For example, scale 11, 30-row pages and 35 items give
        // 11 to 35 of 35.
        if(pendingData != null && !pendingData.isLocal && !AppState.getInstance().toastShowing && pendingData.action != 20400 && pendingData.action != 20401 && pageInfo.itemCount > 0 && pageInfo.cellTexts[0].length > 1 && (!AppState.config.simpleLayout && !firstLoad || AppState.config.simpleLayout)) {
            int last = (pageInfo.scale + maxPageRows) - 1;
            if(pageInfo.scale + maxPageRows > pageInfo.itemCount)
                last = pageInfo.itemCount;
            if(showPageToast)
                sendText((new StringBuilder("\u5F53\u524D:")).append(pageInfo.scale).append("~").append(last).append(",").append("\u603B\u5171:").append(pageInfo.itemCount).toString(), 0);
        }
        if(firstLoad) {
            firstLoad = false;
        }
        // Under padding 1600 or 1602, a complete full-list answer is filtered here. Rows that fail
        // AppUtil.matchesFilter on the key column are set to null; action 154 uses
        // secondaryKeyColumn and a non-strict match.
        if(pendingdata != null && pageData.isComplete() && (AppState.config.padding == 1600 || AppState.config.padding == 1602) && AppUtil.isFullListPage(pageInfo.columnIndex) && (codeColumn >= 0 || secondaryKeyColumn >= 0 && pendingdata.action == 154)) {
            // filter the rows locally and cut out the requested page
            int keyColumn = pendingdata.action != 154 ? codeColumn : secondaryKeyColumn;
            // matched also counts the header, so it is one more than the number of kept data rows.
            int matched = 1;
            boolean strict = pendingdata.action != 154;
            for(int row = 1; row < pageInfo.cellTexts.length; row++)
                if(AppUtil.matchesFilter(pageInfo.cellTexts[row][keyColumn], strict))
                    matched++;
                else
                    pageInfo.cellTexts[row] = null;

            // With no match, only a copy of the header row remains.
            if(matched <= 1) {
                String header[] = pageInfo.cellTexts[0].clone();
                pageInfo.cellTexts = (String[][])Array.newInstance(java.lang.String.class, new int[] {
                    1, header.length
                });
                pageInfo.cellTexts[0] = header;
            }
            // A scale past the matches, or 0, restarts at the first row.
            if(pageInfo.scale > matched || pageInfo.scale == 0)
                pageInfo.scale = 1;
            int newLength = 0;
            // For example, 3 matches (matched 4), scale 2 and 30-row pages give newLength 3: the
            // header plus the 2nd and 3rd matching rows. rowIndex then becomes 2 and itemCount 3.
            if(matched - pageInfo.scale < maxPageRows)
                newLength = (matched - pageInfo.scale) + 1;
            else
                newLength = maxPageRows + 1;
            String oldRows[][] = pageInfo.cellTexts;
            pageInfo.cellTexts = (String[][])Array.newInstance(java.lang.String.class, new int[] {
                newLength, pageInfo.cellTexts[0].length
            });
            pageInfo.cellTexts[0] = oldRows[0];
            int skipped = 1;
            int next = 1;
            for(int row = 1; row < oldRows.length; row++)
                if(oldRows[row] != null)
                    if(skipped < pageInfo.scale)
                        skipped++;
                    else
                    if(pageInfo.cellTexts.length > next) {
                        pageInfo.cellTexts[next] = oldRows[row];
                        next++;
                    } else {
                        break;
                    }

            pageInfo.rowIndex = newLength - 1;
            pageInfo.itemCount = matched - 1;
        }
        // pageData is reset before onDataRefresh rebuilds widths and bounds from pageInfo.
        pageData.reset();
        onDataRefresh();
        requestRefresh();
    }

    public byte[] buildPagedRequest(LinkRequest pendingdata) {
        byte data[] = null;
        try {
            pendingdata.sendDefault();
            // Some pages add empty filter fields before the paging parameters, and page 4124 also
            // sends direction "1". Like the other builders, it returns null.
            if(pageInfo.columnIndex == 4262) {
                pendingdata.addParam("WTAccount", "");
                pendingdata.addParam("StockCode", "");
                pendingdata.addParam("CompCode", "");
            }
            if(pageInfo.columnIndex == 4125 || pageInfo.columnIndex == 4121 || pageInfo.columnIndex == 4122) {
                pendingdata.addParam("JJDJGSDM", "");
                pendingdata.addParam("FUNDCODE", "");
            }
            pendingdata.addParam("StartPos", (new StringBuilder(String.valueOf(pageInfo.scale))).toString());
            pendingdata.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
            if(pageInfo.columnIndex == 4124)
                pendingdata.addParam("direction", "1");
        }
        catch(Exception exception) {
            Logger.log("error", Logger.format(exception));
        }
        return data;
    }

    public byte[] buildFuturesRequest(LinkRequest pendingdata) {
        // The futures code param is sent as StockCode, along with the date range held in labelA
        // and labelB.
        String s = AppUtil.getParam("PARAM_QH_FUTURESCODE", true);
        byte data[] = null;
        try {
            pendingdata.sendDefault();
            pendingdata.addParam("StartPos", (new StringBuilder(String.valueOf(pageInfo.scale))).toString());
            pendingdata.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
            pendingdata.addParam("StockCode", s);
            pendingdata.addParam("BeginDate", pageInfo.labelA);
            pendingdata.addParam("EndDate", pageInfo.labelB);
        }
        catch(Exception exception) {
            Logger.log("error", Logger.format(exception));
        }
        return data;
    }

    public byte[] buildDateRequest(LinkRequest pendingdata) {
        byte data[] = null;
        try {
            pendingdata.sendDefault();
            pendingdata.addParam("StartPos", (new StringBuilder(String.valueOf(pageInfo.scale))).toString());
            pendingdata.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
            pendingdata.addParam("BeginDate", pageInfo.labelA);
            pendingdata.addParam("EndDate", pageInfo.labelB);
        }
        catch(Exception exception) {
            Logger.log("error", Logger.format(exception));
        }
        return data;
    }

    public byte[] buildMoneyRequest(LinkRequest pendingdata) {
        byte data[] = null;
        try {
            pendingdata.sendDefault();
            pendingdata.addParam("StartPos", (new StringBuilder(String.valueOf(pageInfo.scale))).toString());
            pendingdata.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
            // Adds MONEYTYPE "0" to the paging and date parameters.
            pendingdata.addParam("MONEYTYPE", "0");
            pendingdata.addParam("BeginDate", pageInfo.labelA);
            pendingdata.addParam("EndDate", pageInfo.labelB);
        }
        catch(Exception exception) {
            Logger.log("error", Logger.format(exception));
        }
        return data;
    }

    protected boolean parseGridResponse(LinkRequest pendingdata) {
        boolean flag = false;
        // The answer's ErrorNo value is taken as the number of grid lines, header included. A
        // value of zero or less, or an empty Grid, ends parsing with true and nothing staged.
        int maxCount = pendingdata.answerData.getInt("MaxCount");
        int rowCount = pendingdata.answerData.getInt("ErrorNo");
        if(rowCount <= 0)
            return true;
        String s = pendingdata.answerData.getString("Grid");
        if(s == null || s.equals(""))
            return true;
        String grid[][] = LinkRequest.splitLines(s, rowCount);

        // Each first cell loses everything up to and including its first dot.
        for(int row = 0; row < grid.length; row++)
            if(grid[row][0].indexOf(".") >= 0)
                grid[row][0] = grid[row][0].substring(grid[row][0].indexOf(".") + 1, grid[row][0].length());

        if(AppState.config.simpleLayout && !pendingdata.isLocal)
            loadNextRowInfo();
        // From here on, rowCount is the number of data rows.
        rowCount--;
        int dataLength = 0;
        // BinData arrives Base64 encoded. When it is missing or decodes to more than 20000 bytes,
        // parsing ends after onEnabled(true) and the grid is not staged.
        byte data[] = pendingdata.answerData.getBytes("BinData");
        if(data != null)
            data = Base64.decode(data, 0, data.length, 0);
        if(data == null)
            dataLength = -1;
        else
            dataLength = data.length;
        if(dataLength < 0 || dataLength > 20000) {
            int colors[] = new int[grid.length * grid[0].length];
            Arrays.fill(colors, 0);
            onEnabled(true);
            return true;
        } else {
            // two header bytes, then one color value per cell
            int version = pendingdata.readBcdInt(data, 0, 1) * 100 + pendingdata.readBcdInt(data, 1, 1);
            // Every byte after the two header bytes is read by readBcdInt, so 52 decoded bytes
            // give 50 values. A read failure ends parsing with false.
            int colorCount = dataLength - 2;
            int colors[] = null;
            try {
                colors = new int[colorCount];
            }
            catch(Exception exception) {
                colors = new int[grid.length * grid[0].length];
            }
            int offset = 2;
            try {
                for(int n = 0; n < colors.length; n++) {
                    colors[n] = pendingdata.readBcdInt(data, offset, 1);
                    offset++;
                }

            }
            catch(Exception exception) {
                Arrays.fill(colors, 0xffffff);
                onEnabled(true);
                return flag;
            }
            String deviceTypes[] = null;
            String deviceType = pendingdata.answerData.getString("DeviceType");
            // Without DeviceType, every data row gets "0". Without NewMarketNo, marketNos reuses
            // the device type list.
            if(deviceType == null || deviceType.equals("")) {
                deviceTypes = new String[rowCount];
                Arrays.fill(deviceTypes, "0");
            } else {
                deviceTypes = AppUtil.split(deviceType, '|');
            }
            String marketNos[] = null;
            String marketNo = pendingdata.answerData.getString("NewMarketNo");
            if(marketNo == null || marketNo.equals(""))
                marketNos = deviceTypes;
            else
                marketNos = AppUtil.split(marketNo, '|');
            rowCache = new QuoteColumns(grid, pendingdata);
            // Price, Volume and ContactID are passed to pageData as CRLF-terminated key=value
            // lines.
            String extra = (new StringBuilder("Price=")).append(pendingdata.answerData.getString("Price")).append("\r\n").append("Volume=").append(pendingdata.answerData.getString("Volume")).append("\r\n").append("ContactID=").append(pendingdata.answerData.getString("ContactID")).append("\r\n").toString();
            pageData.setData(maxCount, rowCount, grid, colors, marketNos, false, extra);
            // The staged data is applied at once when nothing is shown yet and scrolling has
            // stopped, when the answer is local, or when a reload was requested; otherwise it
            // stays in pageData. A reload also drops the widths and marks the request local.
            if(scroller.isFinished() && pageInfo.cellTexts == null || pendingdata.isLocal || needsReload) {
                onScrollSettled();
                if(needsReload) {
                    columnWidths = null;
                    pendingdata.isLocal = true;
                    needsReload = false;
                }
            }
            return true;
        }
    }

    public boolean parseSegmentedGrid(LinkRequest pendingdata) {
        // HideSegmentIndex is -1 when the answer lacks it.
        hideSegmentIndex = pendingdata.answerData.getInt("HideSegmentIndex", -1);
        String s = pendingdata.answerData.getString("Grid");
        if(s == null)
            return true;
        // When MaxCount is missing or not positive, the grid's line count is used instead. An
        // empty grid posts request 941 with the error message and stops.
        int maxCount = pendingdata.answerData.getInt("MaxCount");
        if(maxCount <= 0) {
            maxCount = LinkRequest.splitLines(s, 0).length;
            if(maxCount <= 0) {
                if(pendingdata.errorMessage != null && !pendingdata.errorMessage.equals("")) {
                    postRequest(941, "", pendingdata.errorMessage, 1);
                    return true;
                }
                postRequest(941, "", pendingdata.errorMessage, 1);
                return true;
            }
        }
        // seg_cnt counts newline characters; at scale 0 the first line is the header and is not
        // counted. For example, 25 newlines at scale 0 keep 24 rows from firstRow 1, while 50
        // newlines at scale 11 with 30-row pages keep 30.
        int seg_cnt = LinkRequest.countChar(s, '\n');
        if(pageInfo.scale == 0)
            seg_cnt--;
        int firstRow = pageInfo.scale == 0 ? pageInfo.scale + 1 : pageInfo.scale;
        int seg_cnt2 = (firstRow + maxPageRows) - 1 >= seg_cnt ? seg_cnt - firstRow + 1 : maxPageRows;
        int parseCount = seg_cnt2;
        // At scale 0, parseCount adds the header line.
        if(pageInfo.scale == 0)
            parseCount++;
        String grid[][] = null;
        // For later pages of ordinary lists, the header saved in headerText is put in front of the
        // text, and one more line is parsed.
        if(pageInfo.scale > 1 && !AppUtil.isFullListPage(pageInfo.columnIndex)) {
            parseCount++;
            if(pageInfo.columnIndex == 4059) {
                String parsed[][] = LinkRequest.splitLines((new StringBuilder(String.valueOf(headerText))).append(s).toString(), parseCount);
                // Page 4059 keeps four columns in the order colIndex0, colIndex1, colIndex3,
                // colIndex2; if any index is out of range, all columns are kept.
                String picked[][] = new String[parsed.length][4];
                try {
                    for(int row = 0; row < picked.length; row++) {
                        picked[row][0] = parsed[row][colIndex0];
                        picked[row][1] = parsed[row][colIndex1];
                        picked[row][2] = parsed[row][colIndex3];
                        picked[row][3] = parsed[row][colIndex2];
                    }

                    grid = picked;
                }
                catch(Exception exception) {
                    grid = parsed;
                }
            } else {
                grid = LinkRequest.splitLines((new StringBuilder(String.valueOf(headerText))).append(s).toString(), parseCount);
            }
        } else if(pageInfo.columnIndex == 4059) {
            String parsed[][] = LinkRequest.splitLines(s, parseCount);
            // The first page of 4059 saves its header fields joined into headerText for later
            // pages, and resets scale to 1.
            headerText = pendingdata.joinFields(parsed[0]);
            try {
                String picked[][] = new String[parsed.length][4];
                for(int row = 0; row < parsed.length; row++) {
                    picked[row][0] = parsed[row][colIndex0];
                    picked[row][1] = parsed[row][colIndex1];
                    picked[row][2] = parsed[row][colIndex3];
                    picked[row][3] = parsed[row][colIndex2];
                }

                parsed = picked;
            }
            catch(Exception exception) { }
            grid = parsed;
            pageInfo.scale = 1;
        } else {
            // Other first pages save the first line as headerText. Full-list pages parse every
            // line and keep their scale; other pages restart at scale 1.
            headerText = pendingdata.firstLine(s);
            if(AppUtil.isFullListPage(pageInfo.columnIndex))
                parseCount = LinkRequest.countChar(s, '\n');
            else
                pageInfo.scale = 1;
            grid = LinkRequest.splitLines(s, parseCount);
        }
        // On page 4054, blank cells become "0".
        if(pageInfo.columnIndex == 4054) {
            for(int row = 0; row < grid.length; row++)
                for(int col = 0; col < grid[0].length; col++)
                    if(grid[row][col].trim().length() <= 0)
                        grid[row][col] = "0";

        }
        // The selection is kept within the last data row (grid.length - 2) unless the grid is a
        // single one-column data row.
        if(grid == null || grid.length != 2 || grid[0].length != 1) {
            if(pageInfo.widthHint > grid.length - 2)
                pageInfo.widthHint = grid.length - 2;
            if(!pendingdata.isLocal)
                loadNextRowInfo();
        }
        // On withdrawable pages, the status column's values 0 and 1 become two fixed display
        // texts; other values stay as they are.
        if(grid != null && grid[0] != null && isWithdrawable() && withdrawStatusColumn > 0 && withdrawStatusColumn < grid[0].length) {
            for(int row = 0; row < grid.length; row++)
                if(!AppUtil.isEmpty(grid[row][withdrawStatusColumn]))
                    if(grid[row][withdrawStatusColumn].equals("0"))
                        grid[row][withdrawStatusColumn] = "\u4E0D\u53EF\u64A4";
                    else
                    if(grid[row][withdrawStatusColumn].equals("1"))
                        grid[row][withdrawStatusColumn] = "\u53EF\u64A4";

        }
        // Staged without colors or market numbers, then applied under the same conditions as in
        // parseGridResponse, but without dropping the widths.
        pageData.setData(maxCount, seg_cnt2, grid, null, null, true);
        pageData.setRequest(pendingdata);
        if(scroller.isFinished() && pageInfo.cellTexts == null || pendingdata.isLocal || needsReload) {
            onScrollSettled();
            if(needsReload) {
                pendingdata.isLocal = true;
                needsReload = false;
            }
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A failure while drawing is logged and reported through onEnabled(true) instead of
        // leaving the draw pass.
        painter.setCanvas(canvas);
        applyCanvasStyle();
        applyTheme(false);
        try {
            drawGrid(painter);
        } catch(Exception exception) {
            onEnabled(true);
            Logger.log("", Logger.format(exception));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag = false;
        // A touch first stops any running fling; events the base class does not accept are
        // refused.
        if(scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        if(!super.onTouchEvent(motionevent)) {
            return false;
        }
        int i = (int)motionevent.getX();
        int pos_y = (int)motionevent.getY();
        switch(motionevent.getAction()) {
        // ACTION_DOWN hit-tests the rows, so the selection can change before the finger lifts.
        case 0: // '\0'
            if(scrollMode >= 0)
                scrollMode = 0;
            if(!isWaitingFor(0))
                handleRowClick(i, pos_y);
            flag = true;
            break;

        // ACTION_UP after a drag: a vertical drag on a list that fits on screen tells the primary
        // listener whether it was pulled down (onReachTop) or up (onDragUp); any other drag
        // flings.
        case 1: // '\001'
            if(scrollMode > 0) {
                if(scrollMode == 1 && pageInfo.itemCount <= getColumnCount() - 1) {
                    if(getPrimaryListener() != null && (pageInfo.itemCount <= maxPageRows || pageInfo.scale <= 1) && scrollMode == 1)
                        if(touchDownY < motionevent.getY())
                            getPrimaryListener().onReachTop();
                        else
                            getPrimaryListener().onDragUp();
                } else {
                    updateFling();
                }
                scrollMode = 0;
            }
            // After a drag, lifting the finger only clears the drag flag; a tap instead sorts or
            // selects.
            if(!isWaitingFor(0))
                if(enabled || isVerticalDragging() || isHorizontalDragging()) {
                    enabled = false;
                } else {
                    if(pos_y >= 0 && pos_y <= getCellSize() + 0) {
                        // a tap on the header row may change the sort column
                        if(sortColumns != null && columnWidths != null && columnWidths.length > 2) {
                            // The tap x is moved into content coordinates and matched against the
                            // running sum of column widths.
                            int touchX = i;
                            touchX += getScrollX();
                            int left = 0;
                            for(int col = 0; col < columnWidths.length; col++) {
                                if(touchX >= left && touchX <= left + columnWidths[col]) {
                                    for(int n = 0; n < sortColumns.length; n++) {
                                        if(!sortColumns[n][0].equals(pageInfo.cellTexts[0][col]))
                                            continue;
                                        // Tapping the sorted column flips tabIndex between 0 and
                                        // 1. A new column becomes the sorted one, with tabIndex 1
                                        // if another column was sorted before, or flipped
                                        // otherwise.
                                        if(sortedColumn == col)
                                            pageInfo.tabIndex = (pageInfo.tabIndex + 1) % 2;
                                        else
                                        {
                                            pageInfo.tabIndex = sortedColumn >= 0 ? 1 : (pageInfo.tabIndex + 1) % 2;
                                            sortedColumn = col;
                                            sortOrderFlag = "1";
                                        }
                                        onSortClicked(AppUtil.parseInt(sortColumns[n][2]));
                                        requestRefresh();
                                        return true;
                                    }
                                    break;
                                }
                                left += columnWidths[col];
                            }

                        }
                        flag = true;
                        break;
                    }
                    // A tap below the header while a row is selected confirms it through
                    // onRowSelected(23). Under padding 2700 on pages 2613 and 2614, only taps
                    // inside the fixed span do this.
                    if(pageInfo.widthHint >= 0)
                        if(isDetailMode()) {
                            if(pressedRow >= 0 && pressedRow == pageInfo.widthHint) {
                                pressedRow = -1;
                                onRowSelected(23);
                            } else {
                                pressedRow = pageInfo.widthHint;
                            }
                        } else
                        if(AppState.config.padding == 2700) {
                            int touchX = i;
                            touchX += getScrollX();
                            switch(pageInfo.columnIndex) {
                            case 2613:
                            case 2614:
                                if(touchX > fixedLeftX && touchX < fixedRightX)
                                    onRowSelected(23);
                                break;

                            default:
                                onRowSelected(23);
                                break;
                            }
                        } else {
                            onRowSelected(23);
                        }
                }
            deltaX = 0;
            deltaY = 0;
            flag = true;
            break;

        // ACTION_MOVE: the first move after the touch-down point was cleared only records that
        // point and is refused; later moves measure the distance from it.
        case 2: // '\002'
            boolean firstMove = false;
            if(touchDownX == 0 && touchDownY == 0) {
                if(scrollMode >= 0)
                    scrollMode = 0;
                firstMove = true;
            }
            if(touchDownX == 0) touchDownX = i;
            if(touchDownY == 0) touchDownY = pos_y;
            if(!firstMove)
            {
                deltaX = touchDownX - i;
                deltaY = touchDownY - pos_y;
                // Once the drag passes the base class's thresholds, its main axis sets scrollMode
                // for the rest of the gesture: 2 for horizontal, 1 for vertical.
                if(scrollMode == 0)
                    if(isVerticalDragging() || isHorizontalDragging())
                    {
                        enabled = true;
                        if(Math.abs(deltaX) > Math.abs(deltaY))
                            scrollMode = 2;
                        else
                            scrollMode = 1;
                    } else
                    {
                        return false;
                    }
                // Vertical drags move the view only when there are more items than visible rows.
                if(scrollMode > 0 && (scrollMode != 1 || pageInfo.itemCount > getColumnCount() - 1))
                {
                    scrollTo(-1, -1);
                    if(getPrimaryListener() != null && (double)motionevent.getX() > 0.0D && scrollMode != 2)
                        getPrimaryListener().onDragUp();
                }
                flag = true;
            } else
            {
                return false;
            }
            break;

        default:
            flag = true;
            break;
        }
        return flag;
    }

    @Override
    public synchronized void onDataRefresh() {
        loading = false;
        if(!loading) {
            clearPending();
            if(pageInfo.cellTexts != null) {
                // On the first data, the header row is saved as '|'-joined text ending in CRLF,
                // which parseSegmentedGrid puts in front of later pages.
                if(headerText.equals("")) {
                    for(int i = 0; i < pageInfo.cellTexts[0].length; i++)
                        headerText = (new StringBuilder(String.valueOf(headerText))).append(pageInfo.cellTexts[0][i]).append("|").toString();

                    headerText = (new StringBuilder(String.valueOf(headerText))).append("\r\n").toString();
                }
                // Sort columns are prepared first, then widths and bounds are rebuilt, and the row
                // states staged by onScrollSettled are applied once and released.
                prepareSortColumn();
                reloadGrid();
                setColors(savedStates);
                savedStates = null;
            }
            if(appContext.needsRefresh(pageInfo.columnIndex, pendingData))
                onHide();
        }
        visible = false;
    }

    @Override
    public void onAfterRefresh() {
        // The settings key is "coml2", except on pages 1001 and 1516 outside padding 1600 and
        // 1602, which use "selfstockbar". The table under that key is parsed into rows and
        // refreshed.
        String key = "coml2";
        switch(pageInfo.columnIndex) {
        case 1001:
        case 1516:
            if(AppState.config.padding != 1600 && AppState.config.padding != 1602)
                key = "selfstockbar";
            else
                key = "coml2";
            break;
        }
        rows = AppUtil.parseTable(AppState.getSystemSettings().getValue(key, 9));
        refreshRows(rows);
    }

}
