/*
 * List page for the current stock whose rows come from a server grid answer. requestData empties
 * the list through reloadItems and sends a LinkRequest whose code depends on config.padding, and
 * buildRequest fills its parameters. onResponse replaces items with the parsed Grid lines, and
 * onLinkResult binds items to a StockListAdapter on listView4. openDetail writes the chosen row to
 * the same three params that MenuListPage's constructor reads, then sets page 1022 pending.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StockListPage extends FormPageLayout {

	protected DragListView listView4;
	protected int startPos = 1;
	protected int maxCount = 100;
	/**
	 * Each reset clears the old list and swaps in a new one, and the adapter sees the new list
	 * only after onLinkResult calls setData.
	 */
	protected List items = new ArrayList();
	/**
	 * Starts as FormBase.stockCode; requestData compares the two to tell a changed stock from a
	 * repeat request.
	 */
	protected String stockCode;

	public StockListPage(Activity activity, View hostView, int columnIndex, Bounds rect) {
		super(activity, hostView, rect, columnIndex, true);

		this.formInfo.columnIndex = columnIndex;
		stockCode = FormBase.stockCode;
		this.initListView();
	}

	public void reloadItems() {
		// The rows are emptied and the adapter is refreshed at once through onLinkResult, which
		// ignores the code-0 request, so the list shows blank while a new answer is pending.
		this.items.clear();
		this.items = null;
		this.items = new ArrayList();
		LinkRequest p = new LinkRequest(0, 0, this);
		this.onLinkResult(p);
	}

	@Override
	public void openDetail(ListItem data) {
		if (data != null) {
			// info holds field 0 of the row's grid line and is passed on as PARAM_INFOSTRING.
			String stk = data.info;
			AppUtil.setParam("PARAM_TITLE", data.title);
			AppUtil.setParam("PARAM_INFOSTRING", stk);
			AppUtil.setParam("PARAM_STOCKCODE", stockCode);
			this.setPendingPage(1022, true);
		}
	}

	@Override
	public void loadPage(String grid, int totalLines, LinkRequest request) {
		// Clears the status when a request was pending, then replaces all rows with a single row
		// showing the grid text.
		if (this.waitingForResult) {
			this.onStatus(false, true, 100);
		}
		this.items.clear();
		this.items = null;
		this.items = new ArrayList();
		int pageWidth = this.getPageWidth();
		ListItem itemData = new ListItem();
		itemData.text = itemData.title = '\u25A0' + grid;
		itemData.rowTop = pageWidth + 20;
		itemData.textSize = itemData.pageIndex = appContext.pageIndex;
		itemData.icon = AppUtil.defaultIcon;
		itemData.textColor = itemData.color = AppUtil.defaultColor;
		itemData.index = 0;
		itemData.info = "";
		itemData.code = "";
		itemData.pageCode = "";
		this.items.add(itemData);
		try {

			// An exception from postLinkRequest is printed and not rethrown.
			this.postLinkRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		// Same parameters as MenuListPage, except Volume is 10 and there are no HsString, menu_id
		// or iphoneKey entries.
		request.sendDefault();
		request.putParam("StartPos", "" + startPos); //$NON-NLS-1$
		request.putParam("StockCode", stockCode);//$NON-NLS-1$
		request.putParam("Title", "1");//$NON-NLS-1$
		request.putParam("Volume", "" + 10); //$NON-NLS-1$
		request.putParam("MaxCount", "" + this.maxCount); //$NON-NLS-1$
		return super.buildRequest(request);
	}

	@Override
	public synchronized void onResponse(LinkRequest request) {
		// Rows are emptied before ErrorNo is checked, so an error answer or an empty Grid leaves
		// items empty.
		this.items.clear();
		this.items = null;
		this.items = new ArrayList();
		int errNo = request.answerData.getInt("ErrorNo", -1);//$NON-NLS-1$
		if (errNo < 0) {
			this.showDialog(941, "", request.answerData.getString("ErrorMessage", ""), 3);//$NON-NLS-1$
			return;
		} else {
			String grid = request.answerData.getValue("Grid");//$NON-NLS-1$
			if (grid == null || grid.length() <= 0) {
				return;
			} else {
				ArrayList lines = new ArrayList();
				lines.clear();
				AppUtil.split(grid, "\r\n", lines);
				if (lines.size() > 0) {
					for (int i = 0; i < lines.size(); i++) {
						String[] fields = AppUtil.split((String) lines.get(i), "|");//$NON-NLS-1$
						int pageWidth = this.getPageWidth();
						ListItem itemData = new ListItem();
						// Title comes from field 1, info from field 0 and code from field 4; index
						// is the line number because the list was emptied first.
						itemData.text = itemData.title = '\u25A0' + fields[1];
						itemData.rowTop = pageWidth + 20;
						itemData.textSize = itemData.pageIndex = appContext.pageIndex;
						itemData.icon = AppUtil.defaultIcon;
						itemData.textColor = itemData.color = AppUtil.defaultColor;
						itemData.index = i;
						itemData.info = fields[0];
						itemData.code = fields[4];
						itemData.pageCode = "1022";
						this.items.add(itemData);
					}
					// postLinkRequest runs only when at least one line was parsed.
					this.postLinkRequest(request);
				}
			}
		}
	}

	@Override
	public void refreshOnShow(boolean isVisible) {
		// After the base refresh, the current items are rebound to the adapter without a new
		// request.
		super.refreshOnShow(isVisible);
		LinkRequest p = new LinkRequest(0, 0, this);
		this.onLinkResult(p);
	}

	@Override
	public void onLinkResult(LinkRequest request) {
		// The request argument is not read; the method creates the adapter once, or pushes items
		// into an existing StockListAdapter.
		if (this.items == null) {
			this.items = new ArrayList();
			this.items.clear();
		}
		ListAdapter adapter = listView4.getAdapter();
		if (adapter == null) {
			StockListAdapter listAdapter = new StockListAdapter(getContext(), listView4, items, this.formInfo.columnIndex);
			listAdapter.setData(items);
			listView4.setAdapter(listAdapter);
		} else {
			if (adapter instanceof StockListAdapter) {
				((StockListAdapter) adapter).setData(items);
				((StockListAdapter) adapter).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void requestData(boolean local) {
		if (appContext.isRequestHandled(this.formInfo.columnIndex, local, appContext.unwrapGroup(this.hostView))) {
			return;
		}
		// Unlike MenuListPage, this page also requests on local calls, and it empties the list
		// before sending.
		if (AppUtil.isEmpty(this.stockCode)) {
			this.stockCode = FormBase.stockCode;
		}
		// When FormBase.stockCode has changed, stockCode takes the new value and resetAndRequest
		// calls back into requestData, which then finds them equal and sends.
		if (AppUtil.isEmpty(this.stockCode) || this.stockCode.equals(FormBase.stockCode)) {
			this.reloadItems();
			this.waitingForResult = true;
			LinkRequest request = null;
			if (AppState.config.padding == 3500) {
				request = new LinkRequest(45027, 0, this);
			} else {
				request = new LinkRequest(81, 0, this);
			}
			if (request != null) {
				request.isLocal = local;
				request.onSendDone();
			}
		} else {
			this.stockCode = FormBase.stockCode;
			this.resetAndRequest();
		}
	}

	@Override
	public void resetAndRequest() {
		// The call into requestData always passes false, whatever local flag the original caller
		// used.
		this.reloadItems();
		this.requestData(false);
	}

	@Override
	public void initListView() {
		// Existing child views are removed, so the page holds only the new list, sized to the full
		// page.
		this.removeAllViews();
		this.listView4 = new DragListView(this.getContext(), this, true);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(this.getPageWidth(), this.getPageHeight());
		this.listView4.setLayoutParams(l);
		this.addView(this.listView4);
	}
}
