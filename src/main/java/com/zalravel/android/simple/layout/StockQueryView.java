/*
 * A stock-code lookup list. setStockCode uppercases the input and, for qualifying codes, schedules
 * a DelayedRefreshTask after 500 ms; that task calls requestData(true), which issues action 32
 * with the code. handleResponse parses the binary reply into stockList. onLinkResult either opens
 * the detail page at once for a single long code, or rebuilds the table with four views per row,
 * wired to two listeners. The current code, name and type live in instance fields and are copied
 * into FormBase's static fields. Icon taps can issue action 55, built from the code, type and
 * tradeMode, whose reply goes to onAccountLoaded.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.SelectionCallback;

public class StockQueryView extends FormPageLayout {
	TableLayout listTable = null;
	/**
	 * Four entries per row, at index row*4+k: code text, name text, then the two icons. Both
	 * listeners index this array by row.
	 */
	View[] itemViews = null;

	/**
	 * Each row holds the code, the name and the type as a string.
	 */
	String[][] stockList;
	public String stockCode;
	public String stockName;
	String stockType;
	int tradeMode;
	private View.OnClickListener iconClickListener = new StockRowClickListener(this);
	private View.OnClickListener rowClickListener = new QueryRowSelectListener(this);
	View rootView;
	SelectionCallback callback;

	public StockQueryView(Activity activity, View mainView, View rootView, SelectionCallback callback,
			int groupId, Bounds bounds) {
		super(activity, mainView, bounds, groupId, false);
		formInfo.groupId = groupId;
		this.rootView = rootView;
		this.callback = callback;
		this.initViews();
	}

	/**
	 * Fills an action 32 request with the code plus fixed Account "1" and NewMarketNo "0". It
	 * returns null after logging any exception.
	 */
	private byte[] fillStockRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StockCode", this.stockCode);
			request.putParam("Account", "1");
			request.putParam("NewMarketNo", "0");
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;

	}

	/**
	 * 打开代码详细的信息
	 */
	public void openStockDetail() {
		// The callback receives an empty string before any navigation.
		if (this.callback != null) {
			this.callback.onSelected("");
		}
		if (hostView instanceof PadViewGroup) {
			appContext.closePopup();
			PadViewGroup viewGroup = (PadViewGroup) hostView;
			int action = 0;
			// Only display mode 4 reads the action from the active page's tag. Example: a tag of
			// "1021" opens F10info and "1544" reloads the active page, while any other value, or
			// any other mode (action 0), opens page 1512.
			if (viewGroup.displayMode == 4) {
				String stockInfo = "";
				if (viewGroup.activePage != null && viewGroup.activePage.getTag() != null) {
					stockInfo = viewGroup.activePage.getTag().toString();
				}
				if (!AppUtil.isEmpty(stockInfo)) {
					action = AppUtil.parseInt(stockInfo);
				}
			}
			switch (action) {
			case 1510:
				viewGroup.openInfoPage("F9info", action);
				break;
			case 1021:
				viewGroup.openInfoPage("F10info", action);
				break;
			case 1544:
				((com.zalravel.android.simple.base.PageView) viewGroup.activePage).reload();
				break;
			default:
				viewGroup.openPage(1512);
			}
		}
	}

	/**
	 * 用户点击代码行
	 */
	public void selectStock(View view) {
		// The tag holds the row index, and indices outside stockList are ignored. The int-parsed
		// type goes to FormBase so other pages see the same selection.
		int rowIndex = AppUtil.parseInt(view.getTag().toString());
		if (rowIndex >= 0 && rowIndex < stockList.length) {
			stockCode = stockList[rowIndex][0];
			stockName = stockList[rowIndex][1];
			stockType = stockList[rowIndex][2];

			FormBase.stockCode = stockCode;
			FormBase.stockName = stockList[rowIndex][1];
			FormBase.stockType = AppUtil.parseInt(stockList[rowIndex][2]);
		}
	}

	/**
	 * Exactly one of the two icons is left visible: the close icon when the record is valid, the
	 * flag otherwise.
	 */
	void updateFlagIcons(ImageView flagView, ImageView closeIcon, MatchKey match) {
		if (flagView != null && closeIcon != null) {
			if (appContext.isRecordValid(match)) {
				closeIcon.setVisibility(View.VISIBLE);
				flagView.setVisibility(View.GONE);
			} else {
				closeIcon.setVisibility(View.GONE);
				flagView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 需要发出一条请求，由各模块打包请求的字节流
	 */
	@Override
	public byte[] buildRequest(LinkRequest request) {
		int action = request.action;
		byte[] result = null;
		switch (action) {
		case 32:
			// 查询代码，Action=32
			result = this.fillStockRequest(request);
			break;
		case 55:
			// 根据标记发出请求
			String stockCode = this.stockCode.trim() + "|" + stockType;
			result = appContext.buildQueryRequest(request, stockCode, tradeMode, 0);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 对返回的请求进行解析，处理各自的数据
	 */
	@Override
	synchronized public void handleResponse(LinkRequest request) {
		switch (request.action) {
		// Case 32 has no break, so after parsing it runs the default path of postLinkRequest,
		// initData and requestRefresh.
		case 32:
			parseStockData(request);
		default:
			postLinkRequest(request);
			try {
				initData();
			} catch (Exception e) {
				Logger.log("initData Error", Logger.stackTrace(e));
			}
			requestRefresh();
			break;
		case 55:
			// Only action 55 clears waitingForResult in this method.
			this.waitingForResult = false;
			appContext.onAccountLoaded(request, this);
			break;
		}
	}

	@Override
	public void onLinkResult(LinkRequest request) {
		if (stockList != null) {
			// A single match whose trimmed code has at least 6 characters skips the list and opens
			// the detail page directly.
			if (stockList.length == 1 && stockList[0][0].trim().length() >= 6) {
				FormBase.stockCode = stockList[0][0];
				FormBase.stockName = stockList[0][1];
				FormBase.stockType = AppUtil.parseInt(stockList[0][2]);
				openStockDetail();
				return;
			}
			listTable.removeAllViews();
			itemViews = new View[stockList.length * 4];
			for (int i = 0; i < stockList.length; i++) {
				TableRow itemRow = (TableRow) appContext.inflateByName("tzt_pad_querystock_list_items");
				itemViews[i * 4] = (TextView) itemRow.findViewById(AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col1"));
				itemViews[i * 4 + 1] = (TextView) itemRow.findViewById(AppUtil.getViewId(AppState.activity,
						"tzt_querystock_list_col2"));
				itemViews[i * 4 + 2] = (ImageView) itemRow.findViewById(AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col3"));
				itemViews[i * 4 + 3] = (ImageView) itemRow.findViewById(AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col4"));
				((TextView) itemViews[i * 4]).setText("");
				((TextView) itemViews[i * 4 + 1]).setText("");
				// The icons start invisible and carry the row index for StockRowClickListener;
				// updateFlagIcons then shows one of them.
				itemViews[i * 4 + 2].setVisibility(View.INVISIBLE);
				itemViews[i * 4 + 2].setTag(i);
				itemViews[i * 4 + 2].setOnClickListener(iconClickListener);
				itemViews[i * 4 + 3].setVisibility(View.INVISIBLE);
				itemViews[i * 4 + 3].setTag(i);
				itemViews[i * 4 + 3].setOnClickListener(iconClickListener);
				listTable.addView(itemRow);
				itemRow.setTag(i);
				itemRow.setOnClickListener(rowClickListener);
				// The else branch runs only for a null row: it shows blank text with the flag icon
				// visible.
				if (stockList != null && stockList.length > i && stockList[i] != null) {
					((TextView) itemViews[i * 4]).setText("(" + stockList[i][0] + ")");
					itemViews[i * 4].setTag(i);
					((TextView) itemViews[i * 4 + 1]).setText(stockList[i][1]);
					MatchKey key = new MatchKey(stockList[i][1], stockList[i][0], stockList[i][2]);
					updateFlagIcons((ImageView) itemViews[i * 4 + 2], (ImageView) itemViews[i * 4 + 3], key);
				} else {
					((TextView) itemViews[i * 4]).setText("");
					itemViews[i * 4].setTag(i);
					((TextView) itemViews[i * 4 + 1]).setText("");
					itemViews[i * 4 + 2].setVisibility(View.VISIBLE);
					itemViews[i * 4 + 3].setVisibility(View.GONE);
				}
			}
			listTable.setStretchAllColumns(true);
			this.reloadPage();
		}
	}

	/**
	 * 请求本页面的数据
	 */
	@Override
	public void requestData(boolean next) {
		this.waitingForResult = true;

		// Only a non-empty code issues action 32; isLocal takes the caller's flag.
		if (!AppUtil.isEmpty(stockCode)) {
			LinkRequest request = new LinkRequest(32, 0, this);
			if (request != null) {
				request.isLocal = next;
				request.onSendDone();
			}
		}
	}

	/**
	 * The row count is the number of pipe-separated entries in DeviceType (NewMarketNo as a
	 * fallback), or 1 if both are empty. BinData holds code|name| per row. For example, types
	 * "1|2" with data "A|x|B|y|" give [[A,x,1],[B,y,2]] and return "y". Without BinData it returns
	 * "" and leaves stockList unchanged.
	 */
	protected String parseStockData(LinkRequest request) {
		// 最末的提示
		String tip = "";
		String deviceType = request.answerData.getString("DeviceType");
		if (AppUtil.isEmpty(deviceType))
			deviceType = request.answerData.getString("NewMarketNo");
		String[] stockTypes = null;
		if (!AppUtil.isEmpty(deviceType)) {
			stockTypes = AppUtil.split(deviceType, "|");
		}
		byte[] data = request.answerData.getBytes("BinData");
		int dataLen = data == null ? -1 : data.length;
		// 没有数据
		if (dataLen < 0)
			return tip;

		int startIndex = 0;
		int row = stockTypes == null ? 1 : stockTypes.length;

		stockList = new String[row][3];

		// 每行依次为 代码|名称|
		for (int i = 0; i < row; i++) {
			int len;
			len = LinkRequest.indexOfPipe(data, startIndex) - startIndex;
			stockList[i][0] = new String(data, startIndex, len);
			startIndex = startIndex + len + 1;

			len = LinkRequest.indexOfPipe(data, startIndex) - startIndex;
			tip = new String(data, startIndex, len).trim();
			startIndex = startIndex + len + 1;
			stockList[i][1] = tip;

			// With no type list, every row takes the reply's single stocktype value, converted to
			// a string.
			stockList[i][2] = stockTypes == null ? request.answerData.getValue("stocktype") + "" : stockTypes[i];
		}
		return tip;
	}

	public void setStockCode(String code) {
		this.stockCode = code;
		// Uppercasing comes before the checks, so "2a01" matches "2A01".
		this.stockCode = this.stockCode.toUpperCase();
		boolean requestData = (this.stockCode != null && this.stockCode.length() >= 3)
				|| this.stockCode.trim().equals("2A01") || this.stockCode.equals("1A0001");
		if (requestData)
			uiHandler.postDelayed(new DelayedRefreshTask(this), 500);

		requestRefresh();
	}

	@Override
	public void initViews() {
		// Without a rootView, listTable stays null.
		if (rootView != null) {
			listTable = (TableLayout) rootView.findViewById(AppUtil.getViewId(AppState.activity, "tzt_padqueryvklist"));
		}

	}
}
