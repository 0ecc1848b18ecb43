/*
 * Loads paged monitor grids for one stock and shows them in the inherited list view. requestData
 * picks an action from the page type (20116, 20117 or 20118; page 1248 only redraws what it
 * holds), and encodeRequest fills that request's parameters. onBlock hands each reply to
 * parseGridData before showData. The first reply after a reset keeps the header row in itemsA and
 * its column colours in columnIndexes, then sets startPos to 1; later replies get that header and
 * those colours put back in front. A refresh timer is started for pages AppState.isRangeB accepts.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.Logger;

public class StockMonitorView extends StockListView {
	
	/**
	 * Stock code of the last request; when stockCode differs from it, requestData drops the cached
	 * grid and paging.
	 */
	private String lastStockCode = "";
	/** The colour of each column of the monitor grid, read from the answer. */
	private int[] columnTypes;
	
	protected String[][] gridRows;
	/**
	 * Colours of the header columns, copied from the first page's reply and put in front of later
	 * pages' colours.
	 */
	private int [] columnIndexes = null;
	
	public StockMonitorView(Activity c, View v, int modelIndex, Bounds bounds) {
		super(c, v, modelIndex, bounds);
		
		// Starts at the first page, so the first reply is parsed as the one carrying the header.
		pageInfo.startPos = 0;
		
		if (pageInfo.pageType != 1247)
			initialized = false;
		
		if (refreshTimer == null && AppState.isRangeB(pageInfo.pageType))
			startRefreshTimer(this, appContext.refreshInterval);
	}
	
	/**
	 * Only sets parameters on the request (StartPos from pageInfo, MaxCount from maxPageRows) and
	 * gives back no bytes, so encodeRequest returns null for the three monitor actions; a failure
	 * while setting them is logged and skipped.
	 */
	private byte[] buildMonitorRequest(LinkRequest request) {
		try {
			request.clearParams();
			request.setParam("StockCode", stockCode);
			request.setParam("StartPos", pageInfo.startPos + "");
			request.setParam("MaxCount", maxPageRows + "");
			request.setParam("DeviceType", deviceType);
			request.setParam("NewMarketNo", FormBase.stockType + "");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		
		return null;
	}
	
	private void parseGridReply(LinkRequest r) {
		parseGridData(r, true, true);
	}
	
	private void applyDeviceType(LinkRequest r) {
		// The reply's '|'-separated DeviceType list, where "1|2|3" gives three entries; an empty
		// or absent value leaves the earlier list in place.
		String value = r.answerData.getString("DeviceType");
		if (value == null || value.equals(""))
			return;
		
		pageInfo.deviceTypes = AppUtil.split(value, '|');
		
		// With config disabled, stockType is derived again right away from the new list.
		if (!AppState.config.enabled) {
			loadNextRowInfo();
		}
	}
	
	@Override
	public boolean loadNextRowInfo() {
		// Page 1247 always uses stock type 0 and succeeds; other pages need more than one row and
		// a widthHint below the last row index, then take deviceTypes[widthHint], falling back to
		// 0 when there is no list or the lookup or parse throws.
		if (pageInfo.pageType == 1247)
			stockType = 0;
		else {
			if (pageInfo == null || pageInfo.cellTexts == null ||
				pageInfo.cellTexts.length <= 1 || pageInfo.widthHint >= pageInfo.cellTexts.length -1) {
				return false;
			}
			
			try {
				if(pageInfo.deviceTypes != null) {
					stockType = AppUtil.parseInt(pageInfo.deviceTypes[pageInfo.widthHint]);
				} else {
					stockType = 0;
				}
			} catch (Exception e) {
				stockType = 0;
			}
		}
		
		return true;
	}
	
	protected void parseGridData(LinkRequest r, boolean hasError, boolean isStock) {
		String newGrid;
		String id = "Grid";
		
		pageInfo.maxCount = r.answerData.getInt("MaxCount");
		
		// hasError true takes the row count from the ErrorNo field; otherwise it is the number of
		// newline (10) characters in the Grid text.
		if (hasError) {
			pageInfo.rowCount = r.answerData.getInt("ErrorNo");
			newGrid = r.answerData.getString(id);
		} else {
			newGrid = r.answerData.getString(id);
			pageInfo.rowCount = LinkRequest.countChar(newGrid, 10);
		}
		
		gridRows = LinkRequest.splitLines(newGrid, pageInfo.rowCount);
		
		// A null split keeps the previous cellTexts.
		if (gridRows != null)
			pageInfo.cellTexts = gridRows;
		
		if (isStock && AppState.protocol2013) {
			byte[] head = r.answerData.getBytes("BinData");
			
			if (head != null)
				head = Base64.decode(head, 0, head.length, 0);
			
			int size;
			if (head == null)
				size = -1;
			else
				size = head.length;
			
			// When BinData is absent the method returns here, so the header and paging steps below
			// are skipped for this reply.
			if (size < 0)
				return;
			
			// The decoded bytes start with two one-byte values combined as first*100+second (1 and
			// 5 give 105); every byte after them is one column colour, with 0 replaced by
			// AppUtil.defaultColor.
			int nOffset = 0;
			int nDevtypeLen = r.readBcdInt(head, nOffset++, 1) * 100 +
								r.readBcdInt(head, nOffset++, 1);
			
			columnTypes = new int[size - 2];
			for (int j = 0; j < size - 2; ++j) {
				columnTypes[j] = r.readBcdInt(head, nOffset++, 1);
				if (columnTypes[j] == 0)
					columnTypes[j] = AppUtil.defaultColor;
			}
		}

		if (r.getIntParam("StartPos") != 0) { // the answered request's page (a refresh sends two)
			// One row larger than the reply: row 0 gets the saved header and the reply rows follow
			// shifted by one, so 20 rows become 21.
			String newGrid2[][] = new String[pageInfo.cellTexts.length + 1][pageInfo.cellTexts[0].length];
			for (int i = 0; i < pageInfo.itemsA.size(); i++)
				newGrid2[0][i] = (String)pageInfo.itemsA.get(i);
			
			System.arraycopy(pageInfo.cellTexts, 0, newGrid2, 1, pageInfo.cellTexts.length);
			pageInfo.cellTexts = newGrid2;
			
			if (isStock && columnTypes != null) {
				// Header colours come first, then this reply's colours, matching the header row
				// placed at index 0.
				int[] temp = new int[columnTypes.length + columnIndexes.length];
				System.arraycopy(columnIndexes, 0, temp, 0, columnIndexes.length);
				System.arraycopy(columnTypes, 0, temp, columnIndexes.length, columnTypes.length);
				columnTypes = temp;
			}
			
			return;
		}
		
		// Later requests now send StartPos 1, so their replies take the branch above.
		pageInfo.startPos = 1;
		
		// The header row is recorded only while itemsA is empty, so it is kept from the first
		// page.
		if (pageInfo.itemsA.size() == 0)
			for (int i = 0; i < pageInfo.cellTexts[0].length; ++i) {
				pageInfo.itemsA.add(pageInfo.cellTexts[0][i]);

			}
		
		if (isStock && columnTypes != null) {
			columnIndexes = new int[pageInfo.itemsA.size()];
			System.arraycopy(columnTypes, 0, columnIndexes, 0, columnIndexes.length);
		}
	}
	
	@Override
	public void onBind(Bounds bounds, String extra) {
		// With config enabled the held rows are redrawn before onResume requests fresh data;
		// reloadGrid then runs again once the request is sent.
		if (bounds != null)
			pageModel = bounds;
		
		if (AppState.config.enabled) {
			refreshRows(pageInfo.cellTexts);
			reloadGrid();
		}
		
		onResume();
		
		reloadGrid();
	}
	
	@Override
	public void onDataChanged(String stockCode, int action, LinkRequest r) {
		// With config enabled, replies to 20116 and 20117 end the loading status and, for a
		// non-local request with a stock code and an action other than -1, send the text; they
		// never reach the superclass handler.
		if (AppState.config.enabled
				&& (r.action == 20116 || r.action == 20117)) {
			
			if (loading) {
				onStatus(false, true, 100);
			}
			
			if (action != -1 && !AppUtil.isEmpty(stockCode) && !r.isLocal) {
				sendText(stockCode, action);
			}
			
			return;
		}
		
		super.onDataChanged(stockCode, action, r);
	}
	
	@Override
	public byte[] encodeRequest(LinkRequest request) {
		byte[] content = null;
		
		switch (request.action) {
			case 20116:
			case 20117:
			case 20118:
				content = buildMonitorRequest(request);
				break;
			default:
				return super.encodeRequest(request);
		}
		
		return content;
	}
	
	@Override
	public synchronized void onBlock(LinkRequest r) {
		// 20116 also takes the title from the reply and 20117 also reads its device types; any
		// other action goes to the superclass and skips showData and the timer check here.
		switch (r.action) {
			case 20116:
				parseGridReply(r);
				stockName = r.answerData.getString("title");
				break;
			case 20117:
				parseGridReply(r);
				
				applyDeviceType(r);
				
				break;
			case 20118:
				parseGridReply(r);
				break;
			default:
				super.onBlock(r);
				return;
		}
		
		showData(r);
		
		// Unlike the constructor and onRefreshRequested, this start also needs config enabled; the
		// null check keeps a single timer.
		if (refreshTimer == null && AppState.config.enabled && AppState.isRangeB(pageInfo.pageType)) 				
		{
			startRefreshTimer(this, appContext.refreshInterval);						
		}
	}
	
	@Override
	public void onRefreshRequested(boolean isLocal) {
		// Makes sure the timer runs, lets the superclass refresh, then always requests data again.
		if(refreshTimer == null && AppState.isRangeB(pageInfo.pageType)) 				
		{
			startRefreshTimer(this, appContext.refreshInterval);						
		}
		super.onRefreshRequested(isLocal);
		
		requestData(isLocal);
	}
	
	@Override
	public void updateTitle() {
		// Only fills an empty title while config is disabled; the suffixes read individual-stock
		// monitor, capital flow, whole-market monitor and cumulative data, and other page types
		// keep the empty title.
		if (!AppState.config.enabled
				&& (pageInfo.title == null || pageInfo.title.equals(""))) {
			switch (pageInfo.pageType) {
				case 1246:
					pageInfo.title = stockName + "-个股监控";
					break;
				case 1254:
					pageInfo.title = stockName + "-资金流向";
					break;
				case 1247:
					pageInfo.title = stockName + "-全盘监控";
					break;
				case 1248:
					pageInfo.title = stockName + "-累计数据";
					break;
			}
		}
	}
	
	@Override
	public void requestData(boolean isLocal) {
		LinkRequest request = null;
		
		// BankParams may take the request over, in which case nothing below runs.
		if (BankParams.interceptRequest(pageInfo.pageType, isLocal, appContext.unwrapGroup(hostView)))
			return;
		
		// A new stock code clears the grid, row count and start position so the next reply is
		// parsed as a first page.
		if (!lastStockCode.equals(stockCode))
		{
			pageInfo.cellTexts = null;
			pageInfo.rowCount = 0;
			pageInfo.startPos = 0;
		}
		
		lastStockCode = stockCode;
		
		scrollMode = 2;
		loading = true;
		
		switch (pageInfo.pageType) {
			case 1246:
				request = new LinkRequest(20116, 0, this);
				break;
			case 1247:
				request = new LinkRequest(20117, 0, this);
				break;
			case 1248:
				// No request is sent here; the grid already held is shown again, and without one
				// (a new stock code drops it) the page shows no rows.
				pageInfo.rowCount = pageInfo.cellTexts == null ? 0 : pageInfo.cellTexts.length - 1;
				refreshPage();
				return;
			case 1254:
				request = new LinkRequest(20118, 0, this);
		}
		
		if (request != null) {
			request.isLocal = isLocal;
			request.send();
		}
	}
	
		public void onPageChanged(int page) {
		requestRefresh();
	}
	
	@Override
	public void onResume() {
		// Always a non-local request.
		requestData(false);
	}
}
