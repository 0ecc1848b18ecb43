/*
 * Stock lookup page with a header (back button, search field capped at 8 characters, search
 * button), hot and history tabs, and a result list. With an empty keyword the list shows
 * historyList, filled from the local history store or from a hot-stock server request. With a
 * keyword, results come from the app's local stock index or, when it finds nothing, from a delayed
 * server search. onResponse parses replies into stockList or historyList, and onLinkResult turns
 * them into adapter items. Choosing an item fills stockCode, stockName and stockType, and doQuery
 * records the stock and opens a quote page.
 */
package com.zalravel.android.simple.layout.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.graphics.Paint;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.base.tztEditText;

import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

/**
 * StockSearchView — Stock symbol lookup with history/hot tab support.
 */
public class StockSearchView extends com.zalravel.android.simple.layout.StockSearchView {

    // Search tab implementation — two tabs: "热门搜索" (hot) and "历史搜索" (history)
    LinkedList stockList;          // current search results
    DragListView stockListView;    // search results list
    private LinearLayout tabLayout;
    TextView hotTab;
    TextView historyTab;
    LinkedList historyList;        // hot or history stocks shown when no keyword is entered
    private static final int RQ_HISTORY = 43;  // local history store id
    private int favoriteFlag;      // 1 when the toggled stock was already a self stock
    boolean pendingRefresh;        // flag: true when onFormLoaded() returned false
    /**
     * Shared by every delayed search: each refreshSearch that finds no local match schedules its
     * own SearchRefreshTask. These tasks run on this timer's background thread, not the UI thread.
     */
    private Timer refreshTimer2;   // 500ms delay timer for search refresh
    int currentTab;                // 0=hot search, 1=history search
    /**
     * One listener instance serves both tabs; onTabClick tells them apart by comparing the clicked
     * view with hotTab and historyTab.
     */
    private View.OnClickListener tabClickListener;

    /**
     * tabClickListener must exist before buildLayout, which attaches it to both tabs, and pageRect
     * is prepared before the layout is built. initPage runs last and calls requestStockInfo, which
     * opens a URL using the title initPage has just set.
     */
    public StockSearchView(Activity hostActivity, View self, int pageCode, Bounds bounds) {
        super(hostActivity, self, pageCode, bounds);
        stockListView = null;
        historyList = new LinkedList();
        refreshTimer2 = new Timer();
        currentTab = 0;
        tabClickListener = new SearchTabClickListener(this);
        formInfo.pageType = pageCode;
        this.pageRect = prepareParams(true, this.pageRect);
        this.pageRect = completeParams(this.pageRect);
        buildLayout();
        initPage();
    }

    /**
     * Reads the local history store and returns a list that is never null. Each line with at least
     * three fields becomes a MatchKey, built from its first three fields in the title, key, code
     * order that addHistory writes; shorter lines are skipped. An exception keeps whatever was
     * read so far, so a missing or unreadable store gives an empty list.
     */
    private LinkedList loadHistory() {
        LinkedList list = new LinkedList();
        list.clear();
        try {
            RequestPacket req = new RequestPacket(RQ_HISTORY, false);
            byte[] result = req.read();
            req.close();
            if (result != null && result.length > 0) {
                String text = new String(result);
                if (text != null && text.length() > 0) {
                    String[][] rows = LinkRequest.splitLines(text, 0);
                    if (rows != null && rows.length > 0) {
                        for (int i = 0; i < rows.length; i++) {
                            String[] row = rows[i];
                            if (row != null && row.length >= 3) {
                                list.add(new MatchKey(row[0], row[1], AppUtil.parseInt(row[2])));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Moves the chosen stock to the front of the stored history and rewrites the whole store. An
     * index of 0 or more from indexIn means an equal entry is already stored. For example, stored
     * [A, B, C] plus B gives [B, A, C], and a new D gives [D, A, B, C]. Each entry is written as
     * title|key|code| followed by CRLF, which loadHistory parses back. Exceptions while writing
     * are ignored.
     */
    private void addHistory(MatchKey mk) {
        LinkedList history = loadHistory();
        if (history == null) {
            history = new LinkedList();
            history.clear();
        }
        int existingIdx = mk.indexIn(history);
        if (existingIdx >= 0) {
            history.remove(existingIdx);
        }
        history.addFirst(mk);
        try {
            RequestPacket req = new RequestPacket(RQ_HISTORY, true);
            String data = "";
            for (int i = 0; i < history.size(); i++) {
                MatchKey entry = (MatchKey) history.get(i);
                if (entry != null) {
                    data = data + entry.title + "|" + entry.key + "|" + entry.code + "|\r\n";
                }
            }
            req.write(data);
            req.close();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the field text into keyword and starts a search. keyword is reset first, so any
     * non-empty text counts as new and calls refreshSearch(false). Empty text leaves keyword empty
     * and requests nothing. Text of six or more characters, such as a full six-digit code, also
     * hides the soft keyboard.
     */
    private void handleSearchText(tztEditText editText, boolean clicked) {
        boolean needRefresh = false;
        String text = editText.getText().toString();
        keyword = "";
        if (text.length() > 0 && text.length() < 3) {
            keyword = text;
            if (keyword.length() >= 6) {
                appContext.hideKeyboard();
            }
            needRefresh = true;
        } else if (text.length() >= 3 && !text.equals(keyword)) {
            keyword = text;
            if (keyword.length() >= 6) {
                appContext.hideKeyboard();
            }
            needRefresh = true;
        }
        if (needRefresh) {
            refreshSearch(false);
        }
    }

    /** The search of the text in the search field, as typing or the search button runs it. */
    void doSearch(tztEditText editText, boolean clicked) {
        handleSearchText(editText, clicked);
    }

    /**
     * Build request parameters for action code 32 (search/list query).
     *
     * @param linkRequest the request object
     * @return always null; the parameters are set on the request
     */
    private byte[] fillRequestParams(LinkRequest linkRequest) {
        try {
            // Parameters are cleared first, so the request carries only the three below, with
            // StockCode set to the current keyword.
            linkRequest.clearParams();

            linkRequest.addParam("StockCode", keyword);
            linkRequest.addParam("Account", "1");

            linkRequest.addParam("NewMarketNo", "0");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Adds the fixed parameters of the request (action 20191) that refreshSearch sends when the
     * hot tab is selected. Unlike fillRequestParams, it does not clear earlier parameters first.
     * Like it, it returns null because the values are stored on the request.
     */
    private byte[] buildStockListParams(LinkRequest linkRequest) {
        try {
            linkRequest.addParam("AccountIndex", "0");
            linkRequest.addParam("Directioin", "1");
            linkRequest.addParam("Lead", "1");
            linkRequest.addParam("MaxCount", "10");
            linkRequest.addParam("StartPos", "1");
            linkRequest.addParam("StockCode", "1101,1201,1206,120B");
            linkRequest.addParam("DeviceType", "0");

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parse stock grid response and populate historyList from it.
     *
     * @param response the response to parse
     */

    private void parseStockGrid(LinkRequest response) {
        // A positive ErrorNo is required; it is passed to splitLines and also sizes the default
        // type array, filled with "0". historyList is replaced only when there is exactly one type
        // per data row (records minus the heading line); otherwise it is left unchanged. For
        // example, a Grid with a heading and three rows, plus DeviceType 0|1|0, yields three
        // entries. Each entry takes its code from the first column, its name from the last and its
        // type from the matching DeviceType value.
        int ever = response.answerData.getInt("ErrorNo");
        if (ever > 0) {
            String gridData = response.answerData.getString("Grid");
            if (gridData != null && !gridData.equals("")) {
                String[][] gridRecords = LinkRequest.splitLines(gridData, ever);
                String devicetype = response.answerData.getString("DeviceType");
                String[] deviceArray;
                if (devicetype == null || devicetype.equals("")) {
                    deviceArray = new String[ever];
                    Arrays.fill(deviceArray, "0");
                } else {
                    deviceArray = AppUtil.split(devicetype, '|');
                }

                // A non-empty NewMarketNo replaces the DeviceType values, so it decides the types
                // when both are present.
                String newMarketNo = response.answerData.getString("NewMarketNo");
                if (newMarketNo != null && !newMarketNo.equals("")) {
                    deviceArray = AppUtil.split(newMarketNo, '|');
                }

                if (gridRecords != null && gridRecords.length > 0) {
                    if (deviceArray.length == gridRecords.length - 1) { // first line is field names
                        this.historyList.clear();

                        for (int i = 1; i < gridRecords.length; i++) {
                            String[] stock = gridRecords[i];
                            String stockName = stock[stock.length - 1];
                            String stockCode = stock[0];
                            int stockType = AppUtil.parseInt(deviceArray[i - 1]);
                            MatchKey key = new MatchKey(stockCode, stockName, stockType);
                            this.historyList.add(key);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void doQuery() {
        // Codes shorter than three characters are ignored. The chosen stock becomes the shared
        // FormBase stock, with stockType parsed to an int, and is published as PARAM_STOCKCODE
        // before being added to the recent list and the stored history. The target page is 1946
        // when the PARAM_PAGETYPE_WST parameter is "1946"; otherwise it is 1601 for index types
        // and 1600 for the rest.
        if (stockCode.length() >= 3) {
            FormBase.stockCode = stockCode;
            FormBase.stockName = stockName;
            FormBase.stockType = AppUtil.parseInt(stockType);

            AppUtil.setParam("PARAM_STOCKCODE", stockCode);

            // Save to cache
            MatchKey key = new MatchKey(FormBase.stockName, FormBase.stockCode,
                    FormBase.stockType);

            appContext.addRecent(key);

            // Save to history
            addHistory(key);

            // Navigate to query page
            if (AppUtil.getParam("PARAM_PAGETYPE_WST", true).equals("1946"))
                setPendingPage(1946, true);
            else if (appContext.isIndexType(FormBase.stockType))
                setPendingPage(1601, false);
            else
                setPendingPage(1600, false);
        }
    }

    @Override
    public void requestStockInfo() {
        openUrl(formInfo.title, "", "");
    }

    @Override
    public int getToggleIconRes(MatchKey key) {
        // Returns 0 for a null key or for a key whose key text has two characters or fewer.
        // Otherwise it returns the delete icon when containsStock reports the stock as held, and
        // the add icon when it does not. For example, a key of 600000 already held gets
        // tzt_padquerydelstock.
        int toggleText = 0;
        if (key != null) {
            boolean contain = appContext.containsStock(key);
            if (key.key.length() > 2) {
                if (contain) {
                    toggleText = AppUtil.getDrawableId(getContext(), "tzt_padquerydelstock");
                } else {
                    toggleText = AppUtil.getDrawableId(getContext(), "tzt_padqueryaddstock");
                }
            }
        }
        return toggleText;
    }

    @Override
    public void onActionResult(int resultCode, int requestCode, String resultMessage) {
        if (AppState.autoClosePopup)
            appContext.closePopup();
    }

    /**
     * Tab click handler: switches between hot search and history search tabs.
     *
     * @param obj the clicked view (hotTab or historyTab)
     */
    public void onTabClick(View obj) {
        // Only clears the keyword and the field, records currentTab and restyles the two tabs. The
        // selected tab gets a white background and the underline flag; the other gets a grey
        // background and paint flags 257. Any other view is ignored, and reloading the list is
        // left to the caller, as SearchTabClickListener does.
        if (obj != null) {
            if (obj == this.historyTab) { // select history search tab
                keyword = "";
                this.searchEdit.setText(keyword);
                this.currentTab = 1;
                this.historyTab.setBackgroundColor(-1); // white
                this.historyTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                this.hotTab.setBackgroundColor(Color.rgb(228, 228, 228));
                this.hotTab.getPaint().setFlags(257);
            } else if (obj == this.hotTab) { // select hot search tab
                keyword = "";
                this.searchEdit.setText(keyword);
                currentTab = 0;
                this.hotTab.setBackgroundColor(-1);
                this.hotTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                this.historyTab.setBackgroundColor(Color.rgb(228, 228, 228));
                this.historyTab.getPaint().setFlags(257);
            }
        }
    }

    @Override
    public void onStockItemClick(View v, ListItem item, int i) {
        // Resolves the tapped stock from the passed item or, when item is null, from stockList at
        // position i through selectItem; for -1, selectItem may instead run a search or query the
        // first result. Page type 10063 stores stockname=...&stockcode=... in
        // PARAM_ACTIONPAGETYPE_PARAM and closes the page. Other pages hide the keyboard and query
        // the stock, skipping codes of two characters or fewer and the not-found placeholder that
        // onLinkResult inserts.
        if (v == null) {
            return;
        }
        // stockCode is reset first, so a failed lookup leaves an empty code that the length check
        // rejects.
        this.stockCode = "";
        if (item == null) {
            if (stockList != null && i >= 0 && i < this.stockList.size()) {
                this.stockCode = ((ListItem) this.stockList.get(i)).code;
            }
            selectItem(i);
        } else {
            this.stockCode = item.code;
            this.stockName = item.name;
            this.stockType = item.type;
        }
        if (this.formInfo.pageType == 10063) {
            AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "stockname=" + this.stockName + "&stockcode=" + this.stockCode);
            close();
        } else {
            appContext.hideKeyboard();
            if (this.stockCode.length() > 2 && !this.stockCode.equals("股票代码不存在")) {
                doQuery();
            }
        }
    }

    @Override
    public void onRequestMessage(String reply, int code, LinkRequest response) {
        // Ends the busy indicator if a request was pending. When AppState.config.isOffline() is
        // true, a negative error number shows the reply as a message and opens the popup if it is
        // not already showing. In every such case the reply goes no further.
        if (this.waitingForResult) {
            onStatus(false, true, 100);
        }
        if (AppState.config.isOffline()) {
            if (response.errorNo < 0) {
                showMessage(this.formInfo.pageType, "", reply, 3);
                if (!appContext.isPopupShowing()) {
                    appContext.showPopup(this.formInfo.pageType, null, null, appContext.unwrapGroup(hostView));
                    return;
                }
                return;
            }
            return;
        }
        // onLinkResult treats a null stockList as empty. With a keyword it then shows the
        // not-found placeholder; without one it falls back to historyList.
        this.stockList = null;
        try {
            postLinkRequest(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] buildRequestBody(LinkRequest req) {
        // Fills the outgoing request by action. Action 32 gets the keyword search parameters, and
        // action 20191 gets the hot-list parameters. Action 55, the favorite sync sent by
        // onFavoriteClick, gets the current stock as code|type together with favoriteFlag. For
        // example, stockCode " 600000" with type 1 gives 600000|1. Other actions get nothing here
        // and a null body.
        byte[] linkRequest = null;
        switch (req.action) {
            case 32:
                linkRequest = fillRequestParams(req);
                break;
            case 55:
                String keywords = this.stockCode.trim() + "|" + this.stockType;
                linkRequest = appContext.buildQueryRequest(req, keywords,
                        this.favoriteFlag, 0);
                break;
            case 20191:
                linkRequest = buildStockListParams(req);

                break;
        }
        return linkRequest;
    }

    /**
     * Favorite toggle click handler.
     *
     * @param v    the clicked favorite icon ImageView
     * @param item the list item (may be null)
     * @param i    position in the stock list
     */
    @Override
    public void onFavoriteClick(View v, ListItem item, int i) {
        // Ignores views without a tag, and toggles only when the tapped view has id
        // tzt_querystock_list_col3. The current stock comes from the item, or from stockList
        // through selectItem when item is null. Self stocks are loaded first when
        // AppState.defaultSelfStocks is empty.
        if (v != null && v.getTag() != null) {
            if (item != null) {
                this.stockCode = item.code;
                this.stockName = item.name;
                this.stockType = item.type;
            } else {
                selectItem(i);
            }
            if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
                appContext.loadSelfStock();
            }
            if (v.getId() == AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col3")) {
                MatchKey key = new MatchKey(stockName, stockCode, stockType);
                // addFavor holds the state before the toggle. The icon is then recomputed by
                // getToggleIconRes, which asks containsStock again after updateStockItem.
                // favoriteFlag is set before send because buildRequestBody reads it for action 55.
                boolean addFavor = appContext.containsStock(key);
                appContext.updateStockItem(addFavor, key);
                ((ImageView) v).setImageResource(getToggleIconRes(key));
                if (appContext.syncSelfStocks) {
                    this.favoriteFlag = addFavor ? 1 : 0;
                    LinkRequest linkRequest = new LinkRequest(55, appContext.syncChannel, this.self);
                    if (linkRequest != null) {
                        linkRequest.isLocal = true;
                        linkRequest.send();
                    }
                }
            }
        }
    }

    /**
     * Handle all server response data.
     *
     * @param linkRequest the response to process
     */
    @Override
    public synchronized void onResponse(LinkRequest linkRequest) {
        // Dispatches replies by action. Search replies (32) rebuild stockList and share it as
        // appContext.searchResults, and hot-list replies (20191) refill historyList. Sync replies
        // (55) clear waitingForResult, go to onSyncReply and return without redrawing. All other
        // replies pass through postLinkRequest, then initData, whose failures are only logged,
        // then updateDisplay.
        switch (linkRequest.action) {
            case 32:
                this.parseStockList(linkRequest);
                appContext.searchResults = this.stockList;
                break;
            case 55:
                this.waitingForResult = false;
                appContext.onSyncReply(linkRequest, this);
                return;
            case 20191:
                this.parseStockGrid(linkRequest);
                break;
        }
        postLinkRequest(linkRequest);
        try {
            this.initData();
        } catch (Exception e) {
            Logger.debug("", "initData Error");
            Logger.log("error", Logger.getStackTrace(e));
        }
        this.updateDisplay();
    }

    @Override
    public void addTextWatcher(tztEditText editText) {
        // Each call adds another SearchTextWatcher; buildLayout makes one call for each search
        // field it creates.
        editText.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void reload(boolean refresh) {
        // The flag goes on to refreshSearch, where it becomes isLocal on any hot-list or delayed
        // search request.
        super.reload(refresh);
        refreshSearch(refresh);
    }

    @Override
    public void initPage() {
        // The title must be set before requestStockInfo, which passes it to openUrl.
        formInfo.title = "个股查询";
        this.requestStockInfo();
    }

    @Override
    public void onLinkResult(LinkRequest response) {
        // Builds what the list shows, treating a null stockList as empty. With an empty list and a
        // keyword, one placeholder item is added with no icon, empty name and empty type. With no
        // keyword, each historyList entry becomes an item: key as code, title as name, the code
        // number as type text, plus a toggle icon. For example, a search for 99 with no results
        // shows a single row whose code is the placeholder text.
        int action = response.action;
        if (this.stockList == null) {
            this.stockList = new LinkedList();
            this.stockList.clear();
        }
        if (this.stockList.size() <= 0) {
            if (this.keyword != null && this.keyword.length() > 0) {
                this.stockList = new LinkedList();
                this.stockList.clear();
                ListItem item = new ListItem();
                item.code = "股票代码不存在";
                item.name = "";
                item.type = "";
                item.iconRes = 0;
                item.firstColor = AppUtil.defaultItemStyle;
                this.stockList.add(item);
            } else if ((this.keyword == null || this.keyword.length() <= 0)
                    && this.historyList != null && this.historyList.size() > 0) {
                this.stockList = new LinkedList();
                this.stockList.clear();
                for (int i = 0; i < this.historyList.size(); i++) {
                    MatchKey entry = (MatchKey) this.historyList.get(i);
                    if (entry != null) {
                        ListItem item = new ListItem();
                        item.code = AppUtil.isEmpty(entry.key) ? "" : entry.key;
                        item.name = AppUtil.isEmpty(entry.title) ? "" : entry.title;
                        item.type = new StringBuilder(String.valueOf(entry.code)).toString();
                        item.iconRes = this.getToggleIconRes(entry);
                        item.firstColor = AppUtil.defaultItemStyle;
                        this.stockList.add(item);
                    }
                }
            }
        }
        // An existing StockListAdapter is reused and given the new items; otherwise one is created
        // and attached, for example when the first results arrive.
        if (this.stockList != null) {
            ListAdapter adapter = this.stockListView.getAdapter();
            StockListAdapter stockListAdapter = null;
            if (adapter != null && (adapter instanceof StockListAdapter)) {
                stockListAdapter = (StockListAdapter) adapter;
            }
            if (stockListAdapter == null) {
                stockListAdapter = new StockListAdapter(this.getContext(), this.stockListView, this.stockList, this.formInfo.pageType);
                this.stockListView.setAdapter(stockListAdapter);
            } else {
                stockListAdapter.setItems(this.stockList);
                stockListAdapter.notifyDataSetChanged();
            }
        }
        // The flag is cleared before RefreshTask is posted to the UI thread, so each setting of
        // the flag leads to one posted refresh.
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            AppState.activity.runOnUiThread(new RefreshTask(this));
        }
    }

    @Override
    public void refreshSearch(boolean b) {
        // Chooses where results come from, after marking a result as awaited. Without a keyword,
        // the history tab loads the local store and posts a local result, and the hot tab sends
        // action 20191 with isLocal taken from b. With a keyword, the app's stock index is
        // searched. Any hit is posted at once; otherwise SearchRefreshTask sends action 32 after
        // 500 ms.
        this.waitingForResult = true;
        if (AppUtil.isEmpty(this.keyword)) {
            // A non-empty historyList is kept and nothing is requested, which is why
            // SearchTabClickListener clears it before calling here.
            if (this.historyList == null || this.historyList.size() <= 0) {
                if (this.currentTab == 1) { // history search tab
                    this.historyList = this.loadHistory();
                    try {
                        this.postLinkRequest(new LinkRequest(0, 0, this));
                    } catch (Exception ee) {
                    }
                } else {
                    LinkRequest linkRequest2 = new LinkRequest(20191, 0, this);
                    if (linkRequest2 != null) {
                        linkRequest2.isLocal = b;
                        linkRequest2.send();
                    }
                }
            }
        } else {
            // stockList becomes an empty list when no stock index is loaded. That case, like a
            // null or empty search result, leads to the delayed server search.
            if (!AppUtil.isEmpty(this.keyword) && appContext.stockIndex != null) {
                this.stockList = this.appContext.stockIndex.search(this.keyword, 100);
            } else {
                this.stockList = new LinkedList(); // stockList is null after an answer (onRequestMessage)
            }
            if (this.stockList != null && this.stockList.size() > 0) {
                try {
                    this.postLinkRequest(new LinkRequest(0, 0, null));
                } catch (Exception ee) {
                }
            } else {
                this.refreshTimer2.schedule(new SearchRefreshTask(this, b), 500L);
            }
        }
    }

    /**
     * Parse stock list from server response using DeviceType or NewMarketNo.
     * Populates stockList from BinData + DeviceType/NewMarketNo.
     * @param linkRequest the response to parse
     * @return the last stock name parsed (or empty string)
     */
    @Override
    protected String parseStockList(LinkRequest linkRequest) {
        // Rebuilds stockList from BinData, a run of pipe-separated code and name pairs, and
        // returns the last name read. The item count is the number of DeviceType (else
        // NewMarketNo) values, or 1 when there are none, in which case the single item takes the
        // stocktype integer. For example, BinData 600000|A|000001|B| with DeviceType 1|0 gives
        // (600000, A, 1) and (000001, B, 0). Without BinData, stockList is untouched and "" is
        // returned.
        int maxLen;
        String[] deviceTypes = null;
        String dt = linkRequest.answerData.getString("DeviceType");
        if (AppUtil.isEmpty(dt)) {
            dt = linkRequest.answerData.getString("NewMarketNo");
        }
        if (!AppUtil.isEmpty(dt)) {
            deviceTypes = AppUtil.split(dt, "|");
        }
        byte[] binData = linkRequest.answerData.getBytes("BinData");
        int binLen = binData == null ? -1 : binData.length;
        if (binLen >= 0) {
            String lastName = "";
            maxLen = deviceTypes == null ? 1 : deviceTypes.length;
            stockList = new LinkedList();
            stockList.clear();
            int pos = 0;
            for (int idx = 0; idx < maxLen; idx++) {
                ListItem listItem = new ListItem();
                int sepPos = LinkRequest.indexOfPipe(binData, pos);
                String code = new String(binData, pos, sepPos - pos);
                pos = sepPos + 1;
                sepPos = LinkRequest.indexOfPipe(binData, pos);
                lastName = new String(binData, pos, sepPos - pos).trim();
                pos = sepPos + 1;
                listItem.code = code;
                listItem.name = lastName;
                listItem.firstColor = AppUtil.defaultItemStyle;
                String stockTypeStr = deviceTypes == null
                        ? new StringBuilder(String.valueOf(linkRequest.answerData.getInt("stocktype"))).toString()
                        : deviceTypes[idx];
                listItem.type = stockTypeStr;
                // Only items with a non-empty type get an iconRes assignment from
                // getToggleIconRes.
                if (!AppUtil.isEmpty(stockTypeStr)) {
                    MatchKey key = new MatchKey(listItem.name, listItem.code, listItem.type);
                    listItem.iconRes = this.getToggleIconRes(key);
                }
                this.stockList.add(listItem);
            }
            return lastName;
        }
        return "";
    }

    /**
     * Select a stock item from the stockList at the given index.
     * @param index the position in stockList (-1 = query the first item, or search again when there is none)
     */
    @Override
    public void selectItem(int index) {
        // For -1, the search runs again as if clicked when there are no results or at most two
        // characters are typed; otherwise the first result is selected and queried at once. An
        // index inside stockList only copies that item into the current stock without querying.
        // Any other index changes nothing.
        if (index == -1) {
            if (this.stockList == null ||
                    this.stockList.size() <= 0 ||
                    this.searchEdit.getText().toString().length() <= 2) {
                this.handleSearchText(this.searchEdit, true);
            } else if (this.stockList != null && 0 < this.stockList.size()) {
                this.stockCode = ((ListItem) this.stockList.get(0)).code;
                this.stockName = ((ListItem) this.stockList.get(0)).name;
                this.stockType = ((ListItem) this.stockList.get(0)).type;
                this.doQuery();
            }
        } else if (this.stockList != null && index >= 0 && index < this.stockList.size()) {
            this.stockCode = ((ListItem) this.stockList.get(index)).code;
            this.stockName = ((ListItem) this.stockList.get(index)).name;
            this.stockType = ((ListItem) this.stockList.get(index)).type;
        }
    }

    /**
     * Build the page UI layout for StockSearchView.
     *
     * Layout: header (back button, search edit and search button),
     * tabs (height 45dp), list (fill remaining).
     */
    @Override
    public void buildLayout() {
        // Existing children are removed first, so calling buildLayout again replaces the page
        // instead of adding a second copy.
        removeAllViews();
        setBackgroundColor(Color.rgb(208, 208, 208));

        // Header: back button, search edit, search button
        LinearLayout headerLayout = new LinearLayout(this.getContext());
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                this.getPageWidth(), this.appContext.unwrapGroup(this.hostView).topRect.getBarHeight()));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlebarbg"));
        ImageView imageView = new ImageView(this.getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_navbarbackbg"));
        imageView.setOnClickListener(new ConfirmClickListener(this));
        headerLayout.addView(imageView);
        this.searchEdit = createEditText("请输入股票代码或拼音", -2, -2);
        this.searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.weight = 1.0f;
        editParams.gravity = 17;
        editParams.setMargins(this.appContext.dpToPx(6),
                this.appContext.dpToPx(4),
                this.appContext.dpToPx(3),
                this.appContext.dpToPx(3));
        this.searchEdit.setLayoutParams(editParams);
        headerLayout.addView(this.searchEdit);
        TextView trTextView = createCellText("搜索", 0, this.appContext.pageIndex, this.appContext.dpToPx(60), 0);
        trTextView.setTextColor(-1);
        trTextView.setGravity(Gravity.CENTER);
        trTextView.setOnClickListener(new SearchButtonClickListener(this));
        headerLayout.addView(trTextView);
        addView(headerLayout);

        // Saved history decides the starting tab. With any entries, the history tab starts white
        // and underlined and currentTab is 1; otherwise the hot tab does and currentTab is 0.
        LinkedList xlist = loadHistory();
        boolean hasHistory;
        if (xlist != null && xlist.size() > 0) {
            hasHistory = true;
        } else {
            hasHistory = false;
        }

        this.focusSearchEdit();

        this.addTextWatcher(this.searchEdit);
        // Registers the new search field in the shared AppState.editTextList, creating the list on
        // first use.
        if (AppState.editTextList == null) {
            AppState.editTextList = new Vector();
        }
        AppState.editTextList.add(this.searchEdit);

        // Tab row (height = appContext.dpToPx(45))
        int tabHeight = this.appContext.dpToPx(45);
        this.tabLayout = new LinearLayout(this.getContext());
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(
                this.getPageWidth(), tabHeight));
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Both tabs share these weighted parameters, so they split the row's width evenly.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
        tabLayoutParams.weight = 1.0f;
        this.hotTab = new TextView(this.getContext()); // 热门搜索
        this.hotTab.setLayoutParams(tabLayoutParams);
        this.hotTab.setText("热门搜索");
        this.hotTab.setTextColor(Color.rgb(48, 48, 48));
        if (!hasHistory) {
            this.hotTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        this.hotTab.setGravity(Gravity.CENTER);
        this.hotTab.setBackgroundColor(hasHistory ? Color.rgb(228, 228, 228) : -1);
        this.hotTab.setOnClickListener(this.tabClickListener);
        this.historyTab = new TextView(this.getContext()); // 历史搜索
        this.historyTab.setLayoutParams(tabLayoutParams);
        this.historyTab.setText("历史搜索");
        this.historyTab.setTextColor(Color.rgb(48, 48, 48));
        this.historyTab.setGravity(Gravity.CENTER);
        if (hasHistory) {
            this.historyTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        this.historyTab.setBackgroundColor(hasHistory ? -1 : Color.rgb(228, 228, 228));
        this.historyTab.setOnClickListener(this.tabClickListener);
        tabLayout.addView(this.hotTab);
        tabLayout.addView(this.historyTab);
        // When onFormLoaded reports false, the refresh is deferred: onLinkResult later sees
        // pendingRefresh and posts a RefreshTask to the UI thread.
        if (!this.appContext.onFormLoaded(this.hostView)) {
            this.pendingRefresh = true;
        }
        if (hasHistory) {
            this.currentTab = 1;
        } else {
            this.currentTab = 0;
        }
        addView(tabLayout);

        // List (fill remaining space)
        int listHeight = this.getPageHeight() - tabHeight - AppState.getY();
        this.stockListView = new DragListView(this.getContext(), this, true);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                this.getPageWidth(), listHeight);
        slp.weight = 1.0f;
        // Dividers use a blank drawable with zero height, so items sit directly against each
        // other.
        this.stockListView.setDivider(this.getContext().getResources().getDrawable(AppUtil.getDrawableId(this.getContext(), "tzt_blank")));
        this.stockListView.setDividerHeight(0);
        this.stockListView.setCacheColorHint(0);
        this.stockListView.setLayoutParams(slp);
        this.stockListView.setHandler(this.uiHandler);
        this.stockListView.setVerticalFadingEdgeEnabled(false);
        addView(stockListView);
    }
}
