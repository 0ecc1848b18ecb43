/*
 * Provides a stock lookup page made of a search box above a list of stock rows. Edits reach
 * handleSearchText and refreshSearch. These first search the local code index and otherwise
 * schedule a DelayedQueryTask after 500 ms, which sends action 32. buildRequestBody fills that
 * request and onResponse parses the answer with parseStockList. Picking a row copies its code,
 * name and type into stockCode, stockName and stockType, and doQuery then chooses a pending page.
 * dataRows is shared by most methods: it is rebuilt by the search, the parser and onLinkResult,
 * and read by row selection.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

public class StockSearchView extends FormPageLayout {
	/** The search bar of the tzt_gjsc_searchstock layout instead of the built one. */
	public boolean useSearchBarLayout;
	/**
	 * Set to 1 or 0 from isRecordValid in onFavoriteClick, and passed into the action 55 request
	 * body.
	 */
	public int selectedFlag;

	public String stockCode;
	public String stockName;
	public String stockType;
	/**
	 * Text of the last search. An empty keyword makes onLinkResult show recent stocks instead of
	 * search results.
	 */
	public String keyword;
	/**
	 * One timer serves all deferred searches. Each refresh without a local match queues another
	 * DelayedQueryTask on it.
	 */
	public Timer timer = new Timer();
	public tztEditText searchEdit;

	public final String clearHistoryText = "清除搜索历史";
	public final String stockNotFoundText = "股票代码不存在";

	/**
	 * buildLayout must run before initPage and the other methods, because it creates searchEdit,
	 * listView and the adapter. useSearchBarLayout is still false when buildLayout runs here, so
	 * the built-in search bar is made first.
	 */
	public StockSearchView(Activity activity, View formParent, int pageIndex, Bounds pr) {
		super(activity, formParent, pr, pageIndex, true);
		formInfo.pageId = pageIndex;
		pageRect = setDigitFilter(true, pageRect);
		// The page rectangle is shifted for the toolbar only in landscape kinds, before the layout
		// reads the page size.
		if (AppState.isLandscapeKind()) {
			pageRect = applyToolbarOffset(pageRect);
		}
		buildLayout();
		initPage();
	}

	/**
	 * keyword is cleared first, so any non-empty text becomes the new keyword and triggers
	 * refreshSearch(false). Empty text leaves the keyword empty and refreshes nothing. The
	 * keyboard hides once six or more characters are typed.
	 */
	void handleSearchText(tztEditText stockText, boolean isForce) {
		String text = stockText.getText().toString();
		keyword = "";
		if ((text.length() > 0) && (text.length() < 3)) {
			keyword = text;
			if (text.length() >= 6) {
				this.appContext.hideKeyboard();
			}
			refreshSearch(false);
		} else if (text.length() >= 3) {
			if (text.equals(keyword) == false) {
				keyword = text;
				if (text.length() >= 6) {
					this.appContext.hideKeyboard();
				}
				refreshSearch(false);
			}
		}
	}

	/**
	 * The search parameters are added onto httpLinkData itself, using the current keyword as
	 * StockCode. The returned array stays null. Exceptions are logged, not thrown.
	 */
	private byte[] fillRequestParams(LinkRequest httpLinkData) {
		byte[] bytePara = null;
		try {
			httpLinkData.sendDefault();
			httpLinkData.addParam("StockCode", this.keyword);
			httpLinkData.addParam("Account", "1");
			httpLinkData.addParam("NewMarketNo", "0"); 
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return bytePara;
	}

	/**
	 * stockCode and stockName must be non-null here, since both are trimmed. The stock is copied
	 * into FormBase statics, added to recent messages and set as a one-row account table before
	 * the target page is chosen.
	 */
	public void doQuery() {
		FormBase.stockCode = stockCode.trim();
		FormBase.stockName = stockName.trim();
		FormBase.stockType = AppUtil.parseInt(stockType);
		AppUtil.setParam("PARAM_STOCKCODE", stockCode.trim());
		this.appContext.addRecentMessage(new MatchKey(FormBase.stockName, FormBase.stockCode, FormBase.stockType));
		this.appContext.setAccountTable(new String[][] { { FormBase.stockCode, FormBase.stockName, FormBase.stockType + "" } });
		// A PARAM_PAGETYPE_WST of "1946" overrides the type test. Otherwise isNetworkCode picks
		// 1601 and every other type picks 1600.
		String act = AppUtil.getParam("PARAM_PAGETYPE_WST", true);
		if (act.equals("1946")) {
			setPendingPage(1946, true);
		} else {
			if (this.appContext.isNetworkCode(FormBase.stockType)) {
				setPendingPage(1601, false);
			} else {
				setPendingPage(1600, false);
			}
		}
	}

	public void requestStockInfo() {
		openUrl(formInfo.title, "", "");
	}

	/**
	 * Returns 0 for null. Otherwise returns one of two drawables, picked by whether isRecordValid
	 * accepts the stock. onLinkResult, parseStockList and onFavoriteClick all use it to draw the
	 * row icon.
	 */
	public int getToggleIconRes(MatchKey data) {
		if (data == null)
			return 0;
		if (this.appContext.isRecordValid(data)) {
			return AppUtil.getDrawableId(this.getContext(), "tzt_padquerydelstock");
		} else {
			return AppUtil.getDrawableId(this.getContext(), "tzt_padqueryaddstock");
		}
	}

	public void focusSearchEdit() {
		if (this.searchEdit != null) {
			this.searchEdit.requestFocus();
			this.searchEdit.setFocusable(true);
			this.searchEdit.setFocusableInTouchMode(true);
			this.searchEdit.setCursorVisible(true);
			searchEdit.bindHelper(this, searchEdit);
			// The custom keyboard view is bound only when isViewFree reports the host view as not
			// free.
			if (this.appContext.isViewFree(this.hostView) == false) {
				this.appContext.unwrapGroup(this.hostView).keyboardView.bindEdit(this.searchEdit, this);
			}
		}
	}

	@Override
	public void onDialogResult(int cmdId, int pageCode, String text) {
		if (AppState.tradeLoggedIn == true) {
			appContext.closePopup();
		}
		// Only the dialog opened for the clearHistoryText row (command 1526) with page code 23
		// wipes the self stocks, recent messages and rows. It then posts an empty request so the
		// list can redraw.
		if ((pageCode == 23) && (cmdId == 1526)) {
			this.appContext.resetSelfStocks();
			AppState.recentMessages = new Vector<MatchKey>();
			if (this.dataRows != null) {
				dataRows.clear();
			}
			try {
				postLinkRequest(new LinkRequest(0, 0, this));
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * With no ListItem, the code is read from dataRows at position and selectItem copies the rest.
	 * Otherwise the item's fields are used directly. Rows labelled clearHistoryText ask to confirm
	 * clearing, rows labelled stockNotFoundText are skipped, and any other row runs doQuery.
	 */
	public void onStockItemClick(View view, ListItem li, int position) {
		if (view == null) {
			return;
		}
		this.stockCode = "";
		if (li == null) {
			if ((this.dataRows != null) && (position >= 0) && (position < dataRows.size())) {
				this.stockCode = ((ListItem) this.dataRows.get(position)).code;
			}
			this.selectItem(position);
		} else {
			this.stockCode = li.code.trim();
			this.stockName = li.name.trim();
			this.stockType = li.type;
		}
		
		this.appContext.hideKeyboard();
		if ((AppUtil.isEmpty(this.stockCode) == false) || (AppUtil.isEmpty(this.stockName) == false)) {
			if ((this.stockName.equals(clearHistoryText)) || (this.stockCode.equals(clearHistoryText))) {
				showDialog(1526, "", "清除搜索历史记录？", 0);
			} else if ((this.stockName.equals(stockNotFoundText)) || ( this.stockCode.equals(stockNotFoundText))) {
				// placeholder row, nothing to open
			} else {
				this.doQuery();
			}
		}
	}

	@Override
	public void onRequestMessage(String url, int size, LinkRequest httpLinkData) {
		// The busy status is turned off before either branch runs. In local mode the rows are
		// dropped and the request is reposted. Otherwise a negative errorNo shows url as the
		// dialog message, opening a popup if none is showing.
		if (waitingForResult) {
			onStatus(false, true, 100);
		}
		if (AppState.config.localMode) {
			this.dataRows = null;
			try {
				this.postLinkRequest(httpLinkData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (httpLinkData.errorNo < 0) {
			showDialog(formInfo.pageId, "", url, 3);
			if (this.appContext.isPopupShowing() == false) {
				this.appContext.showPopup(formInfo.pageId, null, null, this.appContext.unwrapGroup(this.hostView));
			}
		}
	}

	@Override
	public byte[] buildRequestBody(LinkRequest httpLinkData) {
		byte[] para = null;
		// Action 32 carries the keyword search. Action 55 passes code and type joined by a bar,
		// for example "600000|17", together with selectedFlag. Any other action gets a null body.
		switch (httpLinkData.action) {
		case 32: {
			para = this.fillRequestParams(httpLinkData);
			break;
		}
		case 55: {
			para = this.appContext.buildQueryRequest(httpLinkData, this.stockCode.trim() + "|" + this.stockType, this.selectedFlag, 0);
			break;
		}
		default:
			break;
		}
		return para;
	}

	/**
	 * Nothing happens unless the view has a tag. Only the view with id tzt_querystock_list_col3
	 * acts: it checks isRecordValid, calls updateStockItem with that result, then redraws its own
	 * icon from the new state.
	 */
	public void onFavoriteClick(View view, ListItem li, int position) {
		if ((view == null) || (view.getTag() == null)) {
			return;
		}
		if (li != null) {
			this.stockCode = li.code.trim();
			this.stockName = li.name.trim();
			this.stockType = li.type;
		} else {	
			selectItem(position);
		}
		if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
			this.appContext.loadSelfStock();
		}
		if (!AppUtil.isEmpty(this.stockCode)) {
			int viewId = view.getId();
			if (viewId == AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col3")) {
				MatchKey data = new MatchKey(this.stockName, this.stockCode, this.stockType);
				boolean flag = this.appContext.isRecordValid(data);
				this.appContext.updateStockItem(flag, data);
				((ImageView) view).setImageResource(this.getToggleIconRes(data));
				// When tradeFlag is set, a local action 55 request is sent at once via onSendDone.
				// Its body is built in buildRequestBody from selectedFlag.
				if (this.appContext.tradeFlag) {
					this.selectedFlag = (flag ? 1 : 0);
					LinkRequest pdr = new LinkRequest(55, this.appContext.pendingCode, self);
					if (pdr != null) {
						pdr.isLocal = true;
						pdr.onSendDone();
					}
				}
			}
		}
	}

	@Override
	public synchronized void onResponse(LinkRequest httpLinkData) {
		// Action 32 parses the list, shares it through searchResults and then falls through into
		// default, which posts the request and calls initData. Action 55 jumps straight to its own
		// label and skips default.
		switch (httpLinkData.action) {
		case 32: {
			parseStockList(httpLinkData);
			this.appContext.searchResults = this.dataRows;
		}
		// falls through to show the parsed list
		default: {
			this.postLinkRequest(httpLinkData);
			try {
				this.initData();
			} catch (Exception ex) {
				Logger.debug("", "initData Error");
				Logger.log("error", Logger.getStackTrace(ex));
			}
			break;
		}
		case 55: {
			waitingForResult = false;
			this.appContext.loadAccountList(httpLinkData, this);
		}
		}
	}

	@Override
	public void addTextWatcher(tztEditText searchEdit) {
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void onRefreshRequested(boolean isCache) {
		// The cache flag is passed on to refreshSearch, and from there to DelayedQueryTask, where
		// it becomes the request's isLocal.
		super.onRefreshRequested(isCache);
		this.refreshSearch(isCache);
	}

	@Override
	public void initPage() {
		formInfo.title = "个股查询";
		requestStockInfo();
	}

	@Override
	public void onLinkResult(LinkRequest httpLinkData) {
		// With no rows and a non-empty keyword, a single blank row is shown. With an empty
		// keyword, the list is built from recent messages. If there are none, the defaultselfstock
		// setting is used, with its commas turned into bars and its rows parsed by LinkRequest.
		if (this.dataRows == null) {
			this.dataRows = new LinkedList<ListItem>();
			this.dataRows.clear();
		}
		if (this.dataRows.size() <= 0) {
			if ((this.keyword != null) && (this.keyword.length() > 0)) {
				ListItem firstItem;
				String text = "";
				this.dataRows = new LinkedList<ListItem>();
				this.dataRows.clear();
				firstItem = new ListItem();
				firstItem.code = text;
				firstItem.name = text;
				firstItem.type = text;
				firstItem.iconRes = 0;
				firstItem.textSize = this.appContext.getTextSize();
				this.dataRows.add(firstItem);
			} else if ((this.keyword == null) || (this.keyword.length() <= 0)) {
				if (AppState.recentMessages == null) {
					this.appContext.loadSelfStocks();
				}
				if (AppUtil.isEmpty(AppState.recentMessages) && AppUtil.isEmpty(AppState.recentMessages)) {
					String defaultStock = AppState.getSystemSettings().getValue("defaultselfstock", 0);
					if (!AppUtil.isEmpty(defaultStock)) {
						defaultStock = AppUtil.normalizeList(defaultStock).replace(",", "|");
						String[][] defaultMessages = LinkRequest.parseRows(defaultStock, LinkRequest.countChar(defaultStock, 13));
						for (int i = 0; i < defaultMessages.length; i++) {
							if (defaultMessages[i] != null) {
								AppState.recentMessages.add(new MatchKey(defaultMessages[i][0], defaultMessages[i][1], defaultMessages[i][2]));
							}
						}
					}
				}
				if (!AppUtil.isEmpty(AppState.recentMessages)) {
					this.dataRows = new LinkedList<ListItem>();
					this.dataRows.clear();
					for (int index = 0; index < AppState.recentMessages.size(); index++) {
						MatchKey data = (MatchKey) AppState.recentMessages.get(index);
						if (data != null) {
							ListItem li = new ListItem();
							li.code = AppUtil.isEmpty(data.key)?"":data.key;
							li.name = AppUtil.isEmpty(data.title)?"":data.title;
							li.type = data.code + "";
							li.iconRes = getToggleIconRes(data);
							li.textSize = this.appContext.getTextSize();
							// Rows alternate colours by index: index 0 gets evenRowColor and index
							// 1 gets oddRowColor.
							if ((index % 2) == 1) {
								li.backgroundColor = AppUtil.oddRowColor;
							} else {
								li.backgroundColor = AppUtil.evenRowColor;
							}
							this.dataRows.add(li);
						}
					}
				}
			}
		}
		// The adapter is fetched from listView and given the current list each time, because
		// dataRows may have been replaced by a new object above.
		if (this.dataRows != null) {
			listAdapter = (StockListAdapter) this.listView.getAdapter();
			listAdapter.setItems(this.dataRows);
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshSearch(boolean isCache) {
		waitingForResult = true;
		// An empty keyword posts a blank request at once and sends no search. Otherwise the local
		// code index is searched for up to 100 matches. Any match is posted immediately and
		// returns early.
		if (AppUtil.isEmpty(this.keyword)) {
			try {
				this.postLinkRequest(new LinkRequest(0, 0, null));
			} catch (Exception ex) {
			}
		} else {
			if (this.dataRows != null) {
				if ((AppUtil.isEmpty(this.keyword)) || (this.appContext.codeIndex == null)) {
					this.dataRows.clear();
				} else {
					this.dataRows = this.appContext.codeIndex.search(this.keyword, 100);
				}
				if ((this.dataRows != null) && (this.dataRows.size() > 0)) {
					try {
						this.postLinkRequest(new LinkRequest(0, 0, null));
					} catch (Exception ex) {
					}
					return;
				}
			}
			// Reached when no local match exists or dataRows is null. The server search waits 500
			// ms, and the task itself checks typing gaps before sending.
			this.timer.schedule(new DelayedQueryTask(this, isCache), 500);
		}
	}

	/**
	 * Market types come from DeviceType or, if that is empty, NewMarketNo, split on "|". Their
	 * count sets the row count, or 1 when absent. For example, "1|2" reads two code/name pairs
	 * from BinData. Without BinData, dataRows is left untouched and "" is returned. Otherwise the
	 * last parsed name is returned.
	 */
	protected String parseStockList(LinkRequest httpLinkData) {
		int marketCount = -1;
		String[] markets = null;
		String text = httpLinkData.answerData.getString("DeviceType");
		if (AppUtil.isEmpty(text)) {
			text = httpLinkData.answerData.getString("NewMarketNo");
		}
		if (AppUtil.isEmpty(text) == false) {
			markets = AppUtil.split(text, "|");
		}
		byte[] buffer = httpLinkData.answerData.getBytes("BinData");
		if (buffer == null) {
			marketCount = -1;
		} else {
			marketCount = buffer.length;
		}
		if (marketCount >= 0) {
			String stockName = "";
			int stockCount = 1;
			int start = 0;
			int end = 0;
			if (markets != null) {
				stockCount = markets.length;
			}
			this.dataRows = new LinkedList<ListItem>();
			this.dataRows.clear();
			for (int i = 0; i < stockCount; i++) {
				ListItem li = new ListItem();
				// Each row consumes two separator-ended fields, code then name. start skips past
				// each separator, so the fields must appear in that order.
				end = LinkRequest.nextSeparator(buffer, start);
				String[] rowData = new String[3];
				String stockCode = new String(buffer, start, end - start);
				rowData[0] = stockCode;
				li.code = stockCode;
				start = end + 1;
				end = LinkRequest.nextSeparator(buffer, start);
				stockName = new String(buffer, start, end - start).trim();
				rowData[1] = stockName;
				li.name = stockName;
				start = end + 1;
				// With no market list, every row takes the single stocktype value from the answer.
				if (markets == null) {
					rowData[2] = httpLinkData.answerData.getInt("stocktype") + "";
				} else {
					rowData[2] = markets[i];
				}
				li.type = rowData[2];
				if (AppUtil.isEmpty(li.type) == false) {
					li.iconRes = this.getToggleIconRes(new MatchKey(rowData[1], rowData[0], rowData[2]));
				}
				li.textSize = this.appContext.getTextSize();
				if ((i % 2) == 1) {
					li.backgroundColor = AppUtil.oddRowColor;
				} else {
					li.backgroundColor = AppUtil.evenRowColor;
				}
				li.marketName = this.getMarketName(AppUtil.parseInt(rowData[2]));
				this.dataRows.add(li);
			}
			return stockName;
		} else {
			return "";
		}
	}

	/**
	 * Position -1 picks the first row and runs doQuery. It falls back to handleSearchText when
	 * there are no rows or the box holds two characters or fewer. A valid position only copies the
	 * row's fields, and out-of-range positions are ignored.
	 */
	public void selectItem(int position) {
		if (position == -1) {
			if ((dataRows == null) || (dataRows.size() <= 0) || (searchEdit.getText().toString().length() <= 2)) {
				handleSearchText(searchEdit, true);
			} else {
				if ((dataRows != null) && (0 < dataRows.size())) {
					stockCode = ((ListItem) dataRows.get(0)).code;
					stockName = ((ListItem) dataRows.get(0)).name;
					stockType = ((ListItem) dataRows.get(0)).type;
					doQuery();
				}
			}
		} else if ((dataRows != null) && (position >= 0) && (position < dataRows.size())) {
			stockCode = ((ListItem) dataRows.get(position)).code;
			stockName = ((ListItem) dataRows.get(position)).name;
			stockType = ((ListItem) dataRows.get(position)).type;
		}
	}

	/**
	 * The predicates are tested in order and the first match wins. A type matching none gets the
	 * final fallback label.
	 */
	public String getMarketName(int stockType) {
		String sttx = "";
		if (this.appContext.isQuoteCode(stockType) || this.appContext.isCaogenCode(stockType)) {
			sttx = "美股";
		} else {
			if (this.appContext.isPushCode2(stockType)) {
				sttx = "港股";
			} else if (this.appContext.isLoginCode(stockType)) {
				sttx = "债券";
			} else if (this.appContext.isQueryCode(stockType)) {
				sttx = "基金";
			} else if (this.appContext.isCancelCode(stockType)) {
				sttx = "B股";
			} else if (this.appContext.isAnyCommandCode(stockType)) {
				sttx = "指数";
			} else if (this.appContext.isBrowserCode(stockType)) {
				sttx = "期货";
			} else if (this.appContext.isPushCode(stockType)) {
				sttx = "外汇";
			} else if (this.appContext.isWebCode(stockType)) {
				sttx = "外盘";
			} else {
				sttx = "A股";
			}
		}
		return sttx;
	}
	

	@Override
	public void buildLayout() {
		removeAllViews();
		LinearLayout searchMain = new LinearLayout(this.getContext());
		// The inflated bar and the built bar both limit input to 8 characters. Only the built bar
		// adds a label and fixes the text colour to dark grey.
		if (useSearchBarLayout) {
			
			LinearLayout searchBar = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(AppUtil.getLayoutId(this.getContext(), "tzt_gjsc_searchstock"), null);
			this.searchEdit = (tztEditText) searchBar.findViewById(AppUtil.getViewId(this.getContext(), "tz_searchstock_edit"));
			this.searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			this.searchEdit.setTextColor(AppUtil.textColor);
			((TextView) searchBar.findViewById(AppUtil.getViewId(this.getContext(), "tz_searchstock_backup"))).setOnClickListener(new SearchBackClickListener(
					this));
			
			searchMain.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), AppState.getY()));
			searchMain.addView(searchBar);
		} else {
			
			searchMain.setBackgroundResource(AppUtil.getDrawableId(AppState.activity, "tzt_tablegroupcelloneline"));
			LinearLayout.LayoutParams searchLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.appContext.dpToPx(40));
			searchLayout.setMargins(0, 0, 0, 0);
			searchLayout.weight = 1;
			searchMain.setLayoutParams(searchLayout);
			TextView searchLabel = this.createCellText("股票代码", -1, this.appContext.pageIndex, this.appContext.dpToPx(80), 0);
			searchLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			this.searchEdit = this.createEditText("代码或拼音", -1, -1);
			this.searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			this.searchEdit.setLayoutParams(searchLayout);
			this.searchEdit.setTextColor(0xFF1A1A1A);
			searchMain.addView(searchLabel);
			searchMain.addView(this.searchEdit);	
			searchMain.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), this.appContext.dpToPx(65)));
		}
		searchMain.setOrientation(LinearLayout.HORIZONTAL);
		searchMain.setGravity(Gravity.CENTER);
		searchMain.setPadding(padding, padding, padding, padding);
		this.addView(searchMain);
		// The edit is focused, watched and registered in the shared editTextList before the list
		// is built. The adapter receives the same dataRows object that the page starts with.
		this.focusSearchEdit();
		this.addTextWatcher(this.searchEdit);
		if (AppState.editTextList == null) {
			AppState.editTextList = new Vector<tztEditText>();
		}
		AppState.editTextList.add(this.searchEdit);
		this.listView = new DragListView(this.getContext(), this, true);
		LinearLayout.LayoutParams list_params = new LinearLayout.LayoutParams(this.getPageWidth(), this.getPageHeight() - AppState.getY());
		list_params.weight = 1;
		this.dataRows = new LinkedList<ListItem>();
		this.listAdapter = new StockListAdapter(AppState.activity, this.listView, this.dataRows, formInfo.pageId);
		this.listView.setAdapter(listAdapter);
		this.listView.setLayoutParams(list_params);
		this.listView.setHandler(uiHandler);
		this.listView.setVerticalFadingEdgeEnabled(false);
		this.addView(this.listView);
	}
}
