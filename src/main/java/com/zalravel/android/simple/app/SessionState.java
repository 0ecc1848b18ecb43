/*
 * Plain mutable state for one page, with view attributes, table data, page ids, paging and sorting
 * values, and answer rows, all read and written directly. The constructor sets dirty only when
 * AppState.isSupportedKind() is true; every other field keeps its declared default.
 */
package com.zalravel.android.simple.app;

import java.util.ArrayList;

/** 会话状态 */
public class SessionState {
    /**
     * dirty starts true only for a supported kind; otherwise it stays false until a page sets it.
     */
    public SessionState() {
        if (AppState.isSupportedKind()) {
            dirty = true;
        }
    }

    // 视图属性
    public String name = "";

    public String value = "";

    public int widthHint = 0;

    public int heightHint = 0;

    public int gravity = 0;

    /**
     * scale and minScale start at 1, not 0, so a page that never sets them still has a factor of
     * one.
     */
    public int scale = 1;

    public int minScale = 1;

    public String caption = "";

    public int tabIndex = 0;

    public short styleId = 0;

    /**
     * The line spacing starts at 56 rather than 0.
     */
    public short lineSpacing = 56;

    public int viewFlags = 0;

    // 表格数据
    public String[] headers;

    public int[] widths;

    public int startRow;

    public int endRow;

    public int pageIndex;

    public String[][] cellTexts; // 表格值

    /**
     * itemsA to itemsF start as empty lists, never null, so they can be added to at once.
     */
    public ArrayList itemsA = new ArrayList();

    public ArrayList itemsB = new ArrayList();

    public ArrayList itemsC = new ArrayList();

    /**
     * selectedIndex and focusIndex start at -1, outside any valid index of 0 or more.
     */
    public int selectedIndex = -1;

    public ArrayList itemsD = new ArrayList();

    public ArrayList itemsE = new ArrayList();

    public int focusIndex = -1;

    public ArrayList itemsF = new ArrayList();

    public int columnIndex;

    public int rowIndex;

    /**
     * pageTitle and labelA to labelD start null, unlike message and title below, which start as
     * "".
     */
    public String pageTitle;

    public String labelA;

    public String labelB;

    public String labelC;

    public String labelD;

    public boolean hasSelection;

    /**
     * visible and enabled start true; hasSelection starts false.
     */
    public boolean visible = true;

    public boolean enabled = true;

    public boolean dirty;

    public int itemCount;

    // The page: its ids and type (formId, pageId, code ... as the pages name them), title and
    // request state.
    public int action;
    public int actionId;
    public int caseId;
    public int childId;
    public int code;
    public int formCode;
    public int formID;
    public int formId;
    public int formType;
    public int funcId;
    public int functionId;
    public int functionNo;
    public int groupId;
    public int pageCode;
    public int pageId;
    public int pageType;
    public int parentId;
    public int sourceId;
    public int type;
    public int requestType;
    /**
     * menuIndex and savedMenuIndex both start at -1, below any menu index of 0 or more.
     */
    public int menuIndex = -1;
    public int savedMenuIndex = -1;
    public int viewMode;
    public int loadState;
    public int reloadFlag;
    public int errorNo;
    public String message = "";
    public String title = "";
    public String titleText = "";
    public String titleSuffix = "";
    public String subtitle = "";
    public String infoString = "";
    public String currentCode = "";
    public String serverUrl = "";
    /** Date range of a query page; null until the page takes it from the parameters. */
    public String beginDate, endDate;
    public int id;
    /** The list style of the page's stock list. */
    public int config;
    public boolean customBackground;
    public boolean hasTitleBar;
    public boolean hasToolbar;
    public boolean fullScreen;
    public int width;
    public int fullHeight;
    public int offset;
    public int scrollPos;
    public int currentIndex;
    /**
     * selectedRow starts at -1, and the other position and size fields above start at 0.
     */
    public int selectedRow = -1;

    // Paging and sorting of a list request.
    public int startPos;
    public int rowStart;
    public int pageNo;
    public int pageRows;
    public int pageCount;
    public int rowCount;
    public int lineCount;
    public int fieldCount;
    public int recordCount;
    public int totalCount;
    public int maxCount;
    public int secondMaxCount;
    public int maxItems;
    public int sortColumn;
    public int sortDirection;
    public int sortType;
    public int stockIndex;

    // Answer data, as rows of fields.
    public String[][] grid;
    public String[][] rows;
    public String[][] gridData;
    public String[][] gridRows;
    public String[][] gridValues;
    public String[][] tableData;
    public String[][] records;
    public String[][] menuItems;
    public String[][] hqMenuButtons;
    public String[] fieldNames;
    public String[] deviceTypes;
    public String[] rowKeys;
    public int[] colors;
    public int[] gridColors;
    public int[] rowColors;
    public int[] rowTextColors;
    /**
     * items, spareItems and backupItems start empty, while savedItems and the item key, title,
     * type and id lists below start null until assigned.
     */
    public ArrayList items = new ArrayList();
    public ArrayList spareItems = new ArrayList();
    public ArrayList backupItems = new ArrayList();
    public ArrayList savedItems;
    public ArrayList itemKeys;
    public ArrayList itemTitles;
    public ArrayList itemTypes;
    public ArrayList itemCustomIds;
    public ArrayList savedCustomIds;
}
