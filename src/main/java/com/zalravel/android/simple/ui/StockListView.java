/*
 * Shows a paged, sortable stock grid whose behaviour is chosen by the page code in
 * pageInfo.pageType. The constructor, onIndex and onText set that code and the sort state through
 * loadSortSetting, then onEnabled creates a LinkRequest whose action depends on the code.
 * encodeRequest fills that request's parameters through one of three builders. Replies arrive in
 * onBlock, which parses them, handles direction replies, merges self-selected additions, shows the
 * data and may start the refresh timer. The sort column and direction live in pageInfo.sortType
 * and pageInfo.tabIndex and go out with each request.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Scroller;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.Logger;

import java.util.Vector;

public class StockListView extends QueryGridView {
	/**
	 * Sent as NewMarketNo only by buildQuoteRequest; the sort and grid builders send the fixed
	 * value 1.
	 */
	public int marketNo;
	public int pageSize = 1;
	/**
	 * Computed once when the view is created and sent as DeviceType by each of the three builders.
	 */
	public String deviceType = String.valueOf(appContext.getDeviceType());
	/**
	 * When set, page 1516 uses action 89 and the sort builder instead of a grid request, and pages
	 * 1001 and 1516 ask for 1000 rows; onBlock clears it after merging the reply rows into
	 * AppState.defaultSelfStocks.
	 */
	public boolean addingToSelfStock = false;
	/**
	 * Interval handed to startRefreshTimer, read from appContext.hqRefreshTime when the view is
	 * created.
	 */
	public int initialMode = appContext.hqRefreshTime;

	public StockListView(final Activity activity, final View parent, final int port, final Bounds model) {
		super(activity, parent, port, model);
		this.pageInfo.pageType = port; // the page code, read here under this name
		// A stored lead flag becomes this view's sort order flag and an empty one gives "0";
		// either way the shared flag is then set to "1", so a later view sees "1" unless something
		// clears it.
		if (BankParams.leadFlag.equals("")) {
			this.sortOrderFlag = "0";
			BankParams.leadFlag = "1";
		} else {
			this.sortOrderFlag = BankParams.leadFlag;
			BankParams.leadFlag = "1";
		}

		// No row is selected yet: onRowSelected acts only when widthHint is 0 or more.
		this.pageInfo.widthHint = -1;

		// Pages 1001 and 1516 record their code in PARAM_MENU_PAGETYPE, and pages 1208 and 1505
		// take their function id and info string from PARAM_HQMENUACTION and PARAM_INFOSTRING.
		switch (this.pageInfo.pageType) {
			case 1001:
			case 1516:
				AppUtil.getParam("PARAM_SORT", true);
				AppUtil.setParam("PARAM_MENU_PAGETYPE", String.valueOf(this.pageInfo.pageType));
				break;
			case 1009:
				AppUtil.getParam("PARAM_SORT", true);
				break;
			case 1208:
			case 1505:
				this.funcId = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
				this.pageInfo.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
				break;
			default:
				break;
		}

		// Runs after the switch so the page code is known; with no usable PARAM_SORT value the
		// per-page defaults in loadSortSetting apply.
		this.loadSortSetting();

		if (this.pageInfo.pageType == 1516 || this.pageInfo.pageType == 1001) {
			if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
				AppUtil.getParam("PARAM_TITLE", true);
			}

			// Self-selected pages load the stored self-selected list when it is still empty.
			if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
				BankParams.loadSelfStocks();
			}
		}

		int width, height;
		// Icon size depends on the orientation kind; each sort icon is built only while its field
		// is still null, so an existing icon keeps its earlier size.
		if (AppState.isLandscapeKind()) {
			width = BankParams.scaledSize(12);
			height = BankParams.scaledSize(14);
		} else {
			width = BankParams.scaledSize(2);
			height = BankParams.scaledSize(BankParams.iconSizeIndex);
		}
		if (sortIndicatorIcon == null) {
			sortIndicatorIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tztthirdpoint"), width, height);
		}
		if (sortUpIcon == null) {
			sortUpIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tztthirdpointup"), width, height);
		}
		if (sortDownIcon == null) {
			sortDownIcon = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tztthirdpointdown"), width, height);
		}

		// Pages in range B refresh periodically; the null check keeps a second timer from
		// starting.
		if (this.refreshTimer == null && AppState.isRangeB(this.pageInfo.pageType)) {
			startRefreshTimer(this, this.initialMode);
		}

		// Sets the title and shows the title bar before any data arrives.
		this.onHide();
	}

	/**
	 * Before each request page 1001 forces stock index 56, which buildSortRequest sends as
	 * StockIndex; other pages keep their current value.
	 */
	private void resetStockIndex() {
		switch (this.pageInfo.pageType) {
			case 1001:
				this.pageInfo.stockIndex = 56;
				break;
			default:
				break;
		}
	}

	/**
	 * Fills a sort-list request with start position, row count, sort column (AccountIndex),
	 * direction and lead flag. Exceptions are logged rather than thrown, so a partly filled
	 * request is left as it is.
	 */
	private byte[] buildSortRequest(LinkRequest req) {
		try {
			String errorNo = "";

			req.sendDefault();
			req.addParam("StartPos", String.valueOf(this.pageInfo.startPos));
			// count -1 means use maxPageRows; self-selected pages in adding mode ask for 1000 rows
			// instead, and those pages also send ErrorNo "0" rather than an empty value.
			int count = -1;
			if (this.pageInfo.pageType == 1001 || this.pageInfo.pageType == 1516) {
				errorNo = "0";
				if (this.addingToSelfStock) {
					count = 1000;
				}
			}

			req.addParam("MaxCount", String.valueOf(count < 0 ? this.maxPageRows : count));
			req.addParam("ErrorNo", String.valueOf(errorNo));
			req.addParam("StockIndex", String.valueOf(this.pageInfo.stockIndex));
			req.addParam("AccountIndex", String.valueOf(this.pageInfo.sortType));
			req.addParam("DeviceType", this.deviceType);
			req.addParam("Direction", String.valueOf(this.pageInfo.tabIndex));
			req.addParam("Lead", this.sortOrderFlag);
			req.addParam("NewMarketNo", "1");

			// The account is added only for action 89 under padding configuration 1600 or 1602.
			if ((AppState.config.padding == 1600
					|| AppState.config.padding == 1602)
					&& req.action == 89) {
				req.addParam("Account", BankParams.account);
			}

			Logger.log("m_nSortStartPos", String.valueOf(this.pageInfo.startPos));
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}

		Logger.log("TableSort", "d.m_nSortType=" + this.pageInfo.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + this.pageInfo.tabIndex);

		return null;
	}

	/**
	 * Builds a request for a fixed stock list: page 1009 uses the recently viewed stocks and page
	 * 1516 the self-selected list, which BankParams.buildStockGrid turns into the Grid parameter.
	 */
	private byte[] buildGridRequest(LinkRequest req) {
		String stockCode = null;
		Vector recentMessages = null;

		switch (this.pageInfo.pageType) {
			case 1009:
				recentMessages = AppState.recentMessages;

				if (recentMessages == null) {
					BankParams.loadRecentStocks();
					recentMessages = AppState.recentMessages;
				}

				// With no recent stocks, the defaultselfstock setting is normalised, commas become
				// '|', and the text is split into lines using the count of character 13 (carriage
				// return); each line gives the three MatchKey parts.
				if (AppUtil.isEmpty(recentMessages)) {
					final String ds = AppState.getSystemSettings().getValue("defaultselfstock", 0);

					if (!AppUtil.isEmpty(ds)) {
						final String did = AppUtil.normalizeList(ds);

						final String stockList = did.replace(",", "|");

						final String[][] aid = LinkRequest.splitLines(stockList, LinkRequest.countChar(stockList, 13));

						for (int n = 0; n < aid.length; n++) {
							// Null lines from splitLines are skipped.
							if (aid[n] != null) {
								recentMessages.add(new MatchKey(aid[n][0], aid[n][1], aid[n][2]));
							}
						}
					}
				}
				break;
			case 1516:
				if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
					BankParams.restoreSelfStocks();
				}
				recentMessages = AppState.defaultSelfStocks;
				break;
			default:
				break;
		}

		stockCode = BankParams.buildStockGrid(recentMessages);

		try {
			req.sendDefault();

			req.addParam("StartPos", String.valueOf(this.pageInfo.startPos));
			req.addParam("MaxCount", String.valueOf(this.maxPageRows));
			req.addParam("Grid", stockCode);
			// StockIndex is fixed at 1 here, unlike the sort builder, which sends
			// pageInfo.stockIndex.
			req.addParam("StockIndex", "1");
			req.addParam("DeviceType", this.deviceType);
			req.addParam("AccountIndex", String.valueOf(this.pageInfo.sortType));
			req.addParam("Direction", String.valueOf(this.pageInfo.tabIndex));
			req.addParam("Lead", this.sortOrderFlag);
			req.addParam("NewMarketNo", "1");

			Logger.log("stockList", stockCode + "UserStockCanvas");

			Logger.log("m_nSortStartPos", String.valueOf(this.pageInfo.startPos));
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}

		Logger.log("TableSort", "d.m_nSortType=" + this.pageInfo.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + this.pageInfo.tabIndex);

		return null;
	}

	/* 处理排序方向的返回消息，查无记录时返回false */
	private boolean handleDirectionReply(LinkRequest lq) {
		// Direction 1 maps to loadState 1, 2 to loadState 3, and any other value to 2; only state
		// 3 parses grid rows here.
		int oldSortFlag = lq.answerData.getInt("Direction");

		if (oldSortFlag == 1) {
			this.pageInfo.loadState = 1;
		} else if (oldSortFlag == 2) {
			this.pageInfo.loadState = 3;
		} else {
			this.pageInfo.loadState = 2;
		}

		if (this.pageInfo.loadState == 3) {
			this.parseGridResponse(lq);
			// An empty reply shows a no-records notice and returns false; rows beyond maxPageRows
			// are cut to one page (the grid's row count, rowIndex, as QueryGridView.onScrollSettled keeps it).
			if (this.pageInfo.rowIndex == 0) {
				this.onDataChanged("处理成功，查无记录!", 3, lq);
				return false;
			} else if (this.pageInfo.rowIndex > this.maxPageRows) {
				this.pageInfo.rowIndex = this.maxPageRows;
			}
		}

		return true;
	}

	@Override
	public void prepareSortColumn() {
		// Both branches do nothing, so every page goes straight to initMenuTable.
		switch (this.pageInfo.pageType) {
			case 1009:
			case 1516:
				break;
			default:
				break;
		}
		this.initMenuTable();
	}

	public void updateStockCode() {
		// Rewrites the fourth dot-separated part of infoString to encode the sort as 2*sortType
		// plus 1 when tabIndex is even; sortType -1 keeps the part. Example: "a.b.c.d" with
		// sortType 3 and tabIndex 0 gives "a.b.c.7.". A string that does not split into exactly
		// four parts is left unchanged.
		if (!AppUtil.isEmpty(this.pageInfo.infoString)) {
			final String[] parts = AppUtil.split(this.pageInfo.infoString, '.');
			int c = parts.length;

			if (c != 4) {
				return;
			}

			if (pageInfo.sortType == -1) {
				this.pageInfo.infoString = parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3] + ".";
			} else {
				this.pageInfo.infoString = parts[0] + "." + parts[1] + "." + parts[2] + "." + (2 * pageInfo.sortType + ((pageInfo.tabIndex + 1) % 2)) + ".";
			}
		}
	}

	@Override
	public void onBind(final Bounds region, final String aires) {
		// A null region keeps the current page model; a new Scroller replaces the old one before
		// the models are rebuilt.
		if (region != null) {
			this.pageModel = region;
		}
		this.scroller = new Scroller(this.getContext());
		this.initModels();
		this.onHide();
	}

	@Override
	public void onDataChanged(final String testbox_data, final int threshold_value, final LinkRequest lq) {
		super.onDataChanged(testbox_data, threshold_value, lq);
	}

	@Override
	public byte[] encodeRequest(final LinkRequest req) {
		// The page code picks the builder: 1001 and codes 1005, 1177, 1179 and 1040–1047 use the
		// sort builder, 1008/1208/1505 the quote builder and 1009 the grid builder, while 1516
		// depends on addingToSelfStock; any other code fills nothing and returns null.
		this.resetStockIndex();
		byte[] data = null;
		switch (this.pageInfo.pageType) {
			case 1001:
			case 1040:
			case 1041:
			case 1042:
			case 1043:
			case 1044:
			case 1045:
			case 1046:
			case 1047:
				data = this.buildSortRequest(req);
				break;
			case 1005:
			case 1177:
			case 1179:
				data = this.buildSortRequest(req);
				break;
			case 1008:
			case 1208:
			case 1505:
				data = this.buildQuoteRequest(req);
				break;
			case 1009:
				data = this.buildGridRequest(req);
				break;
			case 1516:
				if (this.addingToSelfStock) {
					data = this.buildSortRequest(req);
				} else {
					data = this.buildGridRequest(req);
				}
				break;
			default:
				break;
		}

		return data;
	}

	public void showTitleBar() {
		this.openUrl(this.pageInfo.title + this.pageInfo.subtitle, "", "");
	}

	public void initMenuTable() {
		// Maps column titles to menu ids; the id minus 1040 is the sortType value, so "总手" with
		// 1042 gives sortType 2. Built once and set back to null when the page changes.
		if (sortColumns == null) {
			sortColumns = new String[][]{
					{"幅度", "-1", "1040"},
					{"涨幅", "-1", "1040"},
					{"涨跌幅", "-1", "1040"},
					{"今日涨幅", "-1", "1040"},
					{"今日跌幅", "-1", "1040"},
					{"振幅", "-1", "1041"},
					{"总手", "-1", "1042"},
					{"量比", "-1", "1043"},
					{"总额", "-1", "1044"},
					{"委比", "-1", "1045"},
					{"换手", "-1", "1046"},
					{"代码", "-1", "1047"},
					{"名称", "-1", "1047"},
					{"股票名称", "-1", "1047"},
					{"日期", "-1", "1047"},
					{"股票简称", "-1", "1047"},
					{"买入人数", "-1", "1047"},
					{"卖出人数", "-1", "1047"},
					{"关注人数", "-1", "1047"},
					{"上涨天数", "-1", "1047"},
					{"下跌天数", "-1", "1047"},
					{"总涨幅", "-1", "1047"},
					{"总跌幅", "-1", "1047"},
					{"最新", "-1", "1048"},
					{"最新价", "-1", "1048"},
					{"净流入", "-1", "1081"},
					{"3日涨幅", "-1", "1112"},
					{"10日涨幅", "-1", "1113"},
					{"增仓比例", "-1", "1090"},
					{"增仓占比", "-1", "1090"},
					{"排名", "-1", "1100"},
					{"当日排名", "-1", "1100"},
					{"3日排名", "-1", "1100"},
					{"10日排名", "-1", "1100"},
			};
		}

		// When no column is marked yet or the order flag is "0", the first table title whose
		// sortType matches and appears in the header row cellTexts[0] becomes sortedColumn; with
		// no match it stays unchanged.
		if (this.sortedColumn < 0 || this.sortOrderFlag.equals("0")) {
			for (int n = 0; n < sortColumns.length; n++) {
				int sortFlag = AppUtil.parseInt(sortColumns[n][2]) - 1040;
				if (this.pageInfo.sortType == sortFlag) {
					for (int m = 0; m < this.pageInfo.cellTexts[0].length; m++) {
						// 找到当前标题数组中的相同项目
						if (sortColumns[n][0].equals(this.pageInfo.cellTexts[0][m])) {
							this.sortedColumn = m;
							return;
						}
					}
				}
			}
		}
	}

	public void loadSortSetting() {
		// PARAM_SORT packs the sort as 2*sortType+direction. A value of 10000 or more also resets
		// the lead flag, is divided by 10000 and is stored back. Example: 50000 becomes 5, giving
		// sortType 2 and tabIndex 1; 14 gives sortType 7 and tabIndex 0.
		String sortSetting = AppUtil.getParam("PARAM_SORT", false);
		int flag = AppUtil.parseInt(sortSetting);

		if (flag > -1) {
			if (flag >= 10000) {
				this.sortOrderFlag = "0";
				flag /= 10000;
				AppUtil.setParam("PARAM_SORT", (new StringBuilder(String.valueOf(flag))).toString());
			}

			this.pageInfo.sortType = (short) (flag / 2);
			this.pageInfo.tabIndex = (short) (flag % 2);
		} else {
			// Without a stored value each listed page code gets its default; unlisted codes keep
			// their current sortType and tabIndex.
			switch (this.pageInfo.pageType) {
				case 1001:
				case 1007:
				case 1173:
				case 1175:
					this.pageInfo.sortType = 7;
					break;
				case 1008:
					this.pageInfo.sortType = 7;
					this.pageInfo.tabIndex = 1;
					break;
				case 1009:
					this.pageInfo.sortType = 9;
					this.pageInfo.tabIndex = 0;
					break;
				case 1208:
				case 1505:
					this.pageInfo.sortType = 0;
					this.pageInfo.tabIndex = 1;
					break;
				case 1516:
					this.pageInfo.sortType = 9;
					this.pageInfo.tabIndex = 1;
					break;
				default:
					break;
			}
		}
	}

		public void onIndex(int index) {
		// A negative index is ignored. Otherwise the page changes code, drops the sort table so
		// initMenuTable rebuilds it, reloads the sort setting, restarts at the first row and sends
		// a request before updating the title.
		if (index >= 0) {
			this.pageInfo.pageType = index;
			this.sortColumns = null;
			this.sortedColumn = -1;

			this.loadSortSetting();
			this.pageInfo.startPos = 0;
			fromPrevPage = false;
			this.needsReload = true;
			this.onEnabled(false);

			String title = AppUtil.getParam("PARAM_TITLE", true);
			if (!AppUtil.isEmpty(title)) {
				this.pageInfo.title = title;
			}

			this.onHide();
		}
	}

	@Override
	public synchronized void onBlock(LinkRequest lq) {
		// Actions 20191 to 20199 and 20600 to 20699 are direction replies; showData runs whatever
		// handleDirectionReply returns.
		switch (lq.action) {
			case 20191:
			case 20192:
			case 20193:
			case 20194:
			case 20195:
			case 20196:
			case 20197:
			case 20198:
			case 20199:
				// 处理排序标志变化后的返回信息
				this.handleDirectionReply(lq);
				break;
			default:
				if (lq.action >= 20600 && lq.action <= 20699) {
					this.handleDirectionReply(lq);
				} else {
					this.parseGridResponse(lq);
					// Clears the add flag and merges the reply rows into the self-selected list;
					// row 0 is the header, so headers (the rows' market types) is offset by one, and duplicates are
					// skipped.
					if (this.addingToSelfStock) {
						this.addingToSelfStock = false;

						if (this.pageInfo.cellTexts != null) {
							for (int n = 1; n < this.pageInfo.cellTexts.length; n++) {
								// The key is built from the row's first cell, its last cell and
								// its market type.
								MatchKey matchKey = new MatchKey(this.pageInfo.cellTexts[n][0],
										this.pageInfo.cellTexts[n][this.pageInfo.cellTexts[n].length - 1],
										this.pageInfo.headers[n - 1]);

								if (!matchKey.containsIn(AppState.defaultSelfStocks)) {
									AppState.defaultSelfStocks.addElement(matchKey);
								}
							}
						}
					}
				}
				break;
		}

		Logger.log("m_nSortStartPos", "getData()");
		this.showData(lq);

		// After the data is shown, range-B pages below code 1500 start the refresh timer when none
		// is running and compact mode is off.
		if (this.pageInfo.pageType < 1500 && this.refreshTimer == null && !AppState.config.compactMode && AppState.isRangeB(this.pageInfo.pageType)) {
			startRefreshTimer(this, this.initialMode);
		}
	}

	@Override
	public void onText(String text) {
		// Empty text changes nothing. Otherwise the page code follows PARAM_HQMENUACTION: function
		// 20196 or one in range A gives 1208, others give 1505. The same reset as onIndex then
		// runs and also sets pendingReset.
		if (!AppUtil.isEmpty(text)) {
			this.pageInfo.pageType = 1505;
			this.funcId = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
			this.pageInfo.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
			if (this.funcId == 20196 || AppState.isRangeA(this.funcId)) {
				this.pageInfo.pageType = 1208;
			} else {
				this.pageInfo.pageType = 1505;
			}

			this.sortColumns = null;
			this.sortedColumn = -1;

			this.loadSortSetting();
			this.pageInfo.startPos = 0;
			fromPrevPage = false;
			this.needsReload = true;
			this.pendingReset = true;
			this.onEnabled(false);

			String title = AppUtil.getParam("PARAM_TITLE", true);
			if (!AppUtil.isEmpty(title)) {
				this.pageInfo.title = title;
			}

			this.onHide();
		}
	}

	@Override
	public void onRefreshRequested(final boolean wipe) {
		// The shown rows are saved before the base refresh runs, and a new request goes out only
		// when loadState is 0 or 3, with wipe passed through as the request's local flag.
		if (this.pageInfo.cellTexts != null) {
			BankParams.saveStockList(this.pageInfo.cellTexts, this.pageInfo.headers);
		}

		if (this.refreshTimer == null && AppState.isRangeB(this.pageInfo.pageType)) {
			startRefreshTimer(this, this.initialMode);
		}
		super.onRefreshRequested(wipe);

		if (this.pageInfo.loadState == 0 || this.pageInfo.loadState == 3) {
			this.onEnabled(wipe);
		}
	}

	@Override
	public void onHide() {
		// The title falls back from PARAM_TITLE to a per-page default; codes without a default
		// read PARAM_TITLE again.
		if (this.pageInfo.title == null || this.pageInfo.title.equals("")) {
			this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
			if (this.pageInfo.title == null || this.pageInfo.title.equals("")) {
				switch (this.pageInfo.pageType) {
					case 1001:
					case 1516:
						this.pageInfo.title = "我的自选";
						break;
					case 1005:
						this.pageInfo.title = "综合排名";
						break;
					case 1007:
						this.pageInfo.title = "全球市场";
						break;
					case 1008:
						this.pageInfo.title = "大盘指数";
						break;
					case 1009:
						this.pageInfo.title = "最近浏览";
						break;
					case 1179:
						this.pageInfo.title = "场外基金";
						break;
					default:
						this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
				}
			}
		}

		this.pageInfo.title.toUpperCase();

		// The title bar is not shown while a refresh is running.
		if (!this.refreshing) {
			this.showTitleBar();
		}
	}

	@Override
	public void onEnabled(final boolean wipe) {
		// Nothing is sent when BankParams.interceptRequest returns true. Otherwise the page code
		// picks the action: 89 for sort lists, 20198 for indexes, 60 for recent stocks, funcId for
		// 1208 and 1505, and 89 or 60 for 1516 depending on addingToSelfStock.
		if (!BankParams.interceptRequest(this.pageInfo.pageType, wipe, BankParams.resolveView(this.hostView))) {
			this.loading = true;

			LinkRequest req = null;
			switch (this.pageInfo.pageType) {
				case 1001:
				case 1040:
				case 1041:
				case 1042:
				case 1043:
				case 1044:
				case 1045:
				case 1046:
				case 1047:
					req = new LinkRequest(89, 0, this);
					break;
				case 1005:
				case 1177:
				case 1179:
					req = new LinkRequest(89, 0, this);
					break;
				case 1008:
					req = new LinkRequest(20198, 0, this);
					break;
				case 1009:
					req = new LinkRequest(60, 0, this);
					break;
				// Codes 1027 to 1029 call saveStockFavorite with true or false, or clear the
				// recent stocks, and return without building a request.
				case 1027:
					this.saveStockFavorite(true);
					return;
				case 1028:
					this.saveStockFavorite(false);
					return;
				case 1029:
					BankParams.clearRecentStocks();
					this.refreshPage();
					this.visible = true;
					this.onDataChanged("清空最近浏览记录成功！", 3, null);
					return;
				case 1208:
				case 1505:
					req = new LinkRequest(this.funcId, 0, this);
					break;
				case 1516:
				{
					if (this.addingToSelfStock) {
						req = new LinkRequest(89, 0, this);
					} else {
						req = new LinkRequest(60, 0, this);
					}
					break;
				}
				default:
					break;
			}

			Logger.log("m_nSortStartPos", "createReq()");

			// Codes without a case leave req null, so no request is sent.
			if (req != null) {
				req.isLocal = wipe;
				req.onSendDone();
			}
		}
	}

	@Override
	public void onRowSelected(int row) {
		// Ignored while BankParams.isLocked is set. Page 1247 calls the base class's
		// loadNextRowInfo directly; other pages go through this.loadNextRowInfo.
		if (!BankParams.isLocked) {
			boolean state = false;

			if (this.pageInfo.pageType == 1247) {
				state = super.loadNextRowInfo();
			} else {
				state = this.loadNextRowInfo();
			}

			if (state) {
				// cellTexts row 0 is the header, so the selected data row is at widthHint + 1.
				if (this.pageInfo.widthHint >= 0 && this.pageInfo.widthHint < this.pageInfo.cellTexts.length) {
					// In compact mode a row on page 1208 drills down: the text after the first dot
					// of its first cell becomes the title ("SH.Bank" gives "Bank"), and page 1505
					// opens with funcId plus 10 for range A, or 20199 otherwise.
					if (AppState.config.compactMode && this.pageInfo.pageType == 1208) {
						String optionalTitle = this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][0];
						int symbolLen = optionalTitle.indexOf(".");
						if (symbolLen > -1) {
							optionalTitle = optionalTitle.substring(symbolLen + 1, optionalTitle.length());
						}
						AppUtil.setParam("PARAM_TITLE", optionalTitle);

						if (AppState.isRangeA(this.funcId)) {
							AppUtil.setParam("PARAM_HQMENUACTION", String.valueOf(this.funcId + 10));
						} else {
							AppUtil.setParam("PARAM_HQMENUACTION", "20199");
						}
						AppUtil.setParam("PARAM_INFOSTRING", this.stockCode);

						this.setPendingPage(1505, true);
					} else {
						if (this.isQuoteFunc()) {
							// For quote functions, headers (the rows' market types) is copied from index 1 into length-2
							// keys, leaving out the header row and one key.
							int fullLen = this.pageInfo.cellTexts.length - 1;

							int offset = isQuoteFunc() ? 1 : 0;
							String[] keys = new String[fullLen - 1];
							System.arraycopy(this.pageInfo.headers, offset, keys, 0, keys.length);

							BankParams.saveStockList(this.pageInfo.cellTexts, keys);
						} else {
							BankParams.saveStockList(this.pageInfo.cellTexts, this.pageInfo.headers);
						}

						// Runs after the stock list has been saved by one of the branches above.
						this.openStockDetail();
					}
				}
			}
		}
	}

	public void onSortChanged(final int flag) {
		this.reloadGrid();
	}

	@Override
	public void onSortClicked(final int menuId) {
		// Only menu ids from the sort table react; isSegmentVisible turns each into sortType by
		// subtracting 1040.
		switch (menuId) {
			case 1040:
			case 1041:
			case 1042:
			case 1043:
			case 1044:
			case 1045:
			case 1046:
			case 1047:
			case 1048:
			case 1081:
			case 1090:
			case 1100:
			case 1112:
			case 1113:
				this.isSegmentVisible(menuId);
				break;
			default:
				break;
		}
	}

	public void isSegmentVisible(int k) {
		// Example: id 1048 gives sortType 8. Paging restarts at start position 1 and page 1,
		// infoString is rewritten for the new sort, and a request is sent at once.
		this.pageInfo.sortType = (short) (k - 1040);
		this.pageInfo.startPos = 1;
		this.pageInfo.pageIndex = 1;
		this.updateStockCode();
		this.needsReload = true;
		this.pendingReset = true;
		this.onEnabled(false);
	}

	public byte[] buildQuoteRequest(LinkRequest req) {
		// Quote lists send infoString as StockCode and marketNo as NewMarketNo; action 20197
		// leaves out Lead. Unlike the other builders, exceptions from addParam are not caught
		// here.
		req.sendDefault();
		req.addParam("StartPos", String.valueOf(this.pageInfo.startPos));
		req.addParam("MaxCount", String.valueOf(this.maxPageRows));
		req.addParam("AccountIndex", String.valueOf(this.pageInfo.sortType));
		req.addParam("Direction", String.valueOf(this.pageInfo.tabIndex));
		req.addParam("StockCode", this.pageInfo.infoString);
		req.addParam("DeviceType", this.deviceType);
		if (req.action != 20197) {
			req.addParam("Lead", this.sortOrderFlag);
		}
		req.addParam("NewMarketNo", String.valueOf(this.marketNo));

		Logger.log("m_nSortStartPos", String.valueOf(this.pageInfo.startPos));
		Logger.log("TableSort", "d.m_nSortType=" + this.pageInfo.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + this.pageInfo.tabIndex);

		return null;
	}
}
