/*
 * Menu page whose rows come from a server grid answer. The constructor reads the title, info
 * string and stock code from AppUtil params, builds the title, then creates an empty DragListView.
 * requestData sends a LinkRequest whose code depends on config.padding, and buildRequest fills its
 * parameters. onResponse parses the Grid lines into ListItem rows and passes the request to
 * showData, while updateAdapter binds items to a StockListAdapter. openDetail copies every row's
 * code into appContext.cachedItems and sends the selected row's code.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuListPage extends FormPageLayout {

	private DragListView listView5;
	/**
	 * startPos and maxCount are sent as StartPos and MaxCount in every request and are not changed
	 * in this class.
	 */
	private int startPos = 1;
	private int maxCount = 100;
	/**
	 * Sent twice, as both HsString and menu_id.
	 */
	private String infoString = "";
	/**
	 * Rows shown by the list: onResponse appends to it, and openDetail and updateAdapter read it.
	 */
	private List items = new ArrayList();
	/**
	 * Compared with FormBase.stockCode in requestData to choose between sending a request and
	 * resetting.
	 */
	private String stockCode;

	public MenuListPage(Activity activity, View hostView, int columnIndex, Bounds rect) {
		super(activity, hostView, rect, columnIndex, true);

		this.formInfo.columnIndex = columnIndex;
		this.pageRect = this.buildPageRect(true, this.pageRect);
		this.formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
		this.formInfo.name = this.formInfo.name.replace("\u25A0", "");
		this.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
		this.stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
		// initTitle only sets the title text, so it can run before the list view exists.
		this.initTitle();
		this.initListView();
	}

	public void loadMenuPage() {
		// For columns 1021, 1511 and 1528 the caption is the host group's text at index 1, and
		// formInfo.name is ignored.
		if (this.formInfo.columnIndex == 1021 || this.formInfo.columnIndex == 1511 || this.formInfo.columnIndex == 1528) {
			String caption = appContext.unwrapGroup(this.hostView).getText(1);
			setTitleText(caption, "", "");
		} else {
			// A numeric prefix is stripped: "12.Funds" becomes "Funds", "A.Funds" keeps its prefix
			// because "A" is not numeric, and a leading "." is kept because pos must be above 0.
			int pos = this.formInfo.name.indexOf(".");
			if (pos > 0) {
				String flag = this.formInfo.name.substring(0, pos);
				if (AppUtil.isNumeric(flag)) {
					this.formInfo.name = this.formInfo.name.substring(pos + 1, this.formInfo.name.length());
				}
			}
			pos = this.formInfo.name.indexOf('\u25A0');
			if (pos >= 0) {
				this.formInfo.name = this.formInfo.name.substring(pos + 1, this.formInfo.name.length());
			}
			setTitleText(this.formInfo.name + this.formInfo.value, "", "");
		}
	}

	@Override
	public void openDetail(ListItem data) {
		// A null row is ignored.
		if (data != null) {
			int index = data.index;
			appContext.selectedTitle = data.title;
			if (AppState.config.showTitle) {
				AppUtil.setParam("PARAM_TITLE", appContext.selectedTitle);
			}
			ArrayList menuCodeList = new ArrayList();
			menuCodeList.clear();
			// cachedItems receives every row's code in row order, so a row's index field is also
			// its position in cachedItems.
			for (int j = 0; j < this.items.size(); j++) {
				ListItem data2 = (ListItem) this.items.get(j);
				menuCodeList.add(data2.code);
			}
			appContext.cachedItems = menuCodeList;
			AppUtil.setParam("PARAM_MENU_PAGETYPE", "1021");
			AppUtil.setParam("PARAM_INFO_SELEETED", index + "");
			// Index must be in range of items, since cachedItems was filled from items in the same
			// order.
			this.formInfo.pageTitle = (String) appContext.cachedItems.get(index);
			// The selected row's code becomes the page title and is sent with code 1513.
			this.sendRequest(1513, this.formInfo.pageTitle, true);
		}
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		// Defaults are set before this page's own parameters, and the returned bytes come from the
		// superclass build; Volume is fixed at 100.
		request.sendDefault();
		request.putParam("StartPos", "" + startPos); //$NON-NLS-1$
		request.putParam("StockCode", stockCode);//$NON-NLS-1$
		request.putParam("Title", "1");//$NON-NLS-1$
		request.putParam("Volume", "" + 100); //$NON-NLS-1$
		request.putParam("MaxCount", "" + this.maxCount); //$NON-NLS-1$
		request.putParam("HsString", this.infoString); //$NON-NLS-1$
		request.putParam("menu_id", this.infoString); //$NON-NLS-1$
		request.putParam("iphoneKey", appContext.getImeiAndImsi()); //$NON-NLS-1$
		return super.buildRequest(request);
	}

	/**
	 * This list is not cleared here, so each response adds to the rows already held; shown again
	 * the page asks nothing while it holds rows (refresh).
	 */
	@Override
	public synchronized void onResponse(LinkRequest request) {
		// A missing ErrorNo reads as -1 and is shown as an error dialog like any negative code; an
		// absent or empty Grid returns without touching the list.
		int errNo = request.answerData.getInt("ErrorNo", -1);//$NON-NLS-1$
		if (errNo < 0) {
			this.postRequest(941, "", request.answerData.getString("ErrorMessage", ""), 3);//$NON-NLS-1$
			return;
		} else {
			String grid = request.answerData.getValue("Grid");//$NON-NLS-1$
			if (grid == null || grid.length() <= 0) {
				return;
			} else {
				ArrayList lines = new ArrayList();
				lines.clear();
				// Each \r\n-separated line is one row of "|"-separated fields: field 0 is the
				// code, 1 the title and 4 the extra value.
				AppUtil.split(grid, "\r\n", lines);
				if (lines.size() > 0) {
					for (int i = 0; i < lines.size(); i++) {
						int pageWidth = this.getPageWidth();
						ListItem itemData = new ListItem();
						String[] fields = AppUtil.split((String) lines.get(i), "|");//$NON-NLS-1$
						// split a leading "[...] " tag off the title into info
						int pos = fields[1].indexOf("] ");
						// For "[A] Name", pos is 2, so info becomes "[A]" and the title becomes
						// "Name".
						if (pos >= 0) {
							itemData.info = fields[1].substring(0, pos + 1);
							fields[1] = fields[1].substring(pos + 2, fields[1].length());
						}
						itemData.text = itemData.firstText = itemData.title = '\u25A0' + fields[1];
						itemData.rowTop = pageWidth + 20;
						itemData.textSize = appContext.pageIndex;
						itemData.icon = AppUtil.defaultIcon;
						itemData.textColor = AppUtil.defaultColor;
						// index is the list size before the add, so appended rows keep running
						// positions that match their place in items.
						itemData.index = this.items.size();
						itemData.code = fields[0];
						itemData.extra = fields[4];
						itemData.pageCode = "1022";
						this.items.add(itemData);
					}
					// showData is reached only when at least one line was parsed.
					this.showData(request);
				}
			}
		}
	}

	/**
	 * Shown again (the page stack's back): it keeps the rows it shows, as the first commit's form
	 * left it (its refresh did nothing); asked again, the answer's rows were added to them. A page
	 * that shows none yet (opened before the login it asked for) asks for them.
	 */
	@Override
	public void refresh() {
		if (items == null || items.isEmpty())
			super.refresh();
	}

	@Override
	public void initTitle() {
		// A null or empty name gets a fixed default before loadMenuPage formats it.
		if (this.formInfo.name == null || this.formInfo.name.equals("")) {
			this.formInfo.name = "标题列表";
		}
		loadMenuPage();
	}

	@Override
	public void updateAdapter(LinkRequest request) {
		// The first call creates the adapter over items; later calls push items into the existing
		// adapter, and an adapter of another type is left as it is.
		if (this.items == null) {
			this.items = new ArrayList();
			this.items.clear();
		}
		ListAdapter adapter = listView5.getAdapter();
		if (adapter == null) {
			StockListAdapter listAdapter = new StockListAdapter(getContext(), listView5, items, this.formInfo.columnIndex);
			listAdapter.setData(items);
			listView5.setAdapter(listAdapter);
		} else {
			if (adapter instanceof StockListAdapter) {
				((StockListAdapter) adapter).setData(items);
				((StockListAdapter) adapter).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void requestData(boolean local) {
		// The method stops here when appContext reports this column as handled, and a local call
		// does nothing further in this class.
		if (appContext.isRequestHandled(this.formInfo.columnIndex, local, appContext.unwrapGroup(this.hostView))) {
			return;
		}
		if (!local) {
			if (AppUtil.isEmpty(this.stockCode)) {
				this.stockCode = FormBase.stockCode;
			}
			// A request is sent only when no stock code is known or it still equals
			// FormBase.stockCode; otherwise the page adopts the new code and calls
			// resetAndRequest.
			if (AppUtil.isEmpty(this.stockCode) || this.stockCode.equals(FormBase.stockCode)) {
				this.waitingForResult = true;
				LinkRequest request = null;
				// config.padding selects which of two request codes is sent.
				if (AppState.config.padding == 3500) {
					request = new LinkRequest(45029, 0, this);
				} else {
					request = new LinkRequest(82, 0, this);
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
	}

	@Override
	public void initListView() {
		// Existing child views are removed, so the page holds only the new list, sized to the full
		// page.
		this.removeAllViews();
		this.listView5 = new DragListView(this.getContext(), this, true);
		LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(this.getPageWidth(), this.getPageHeight());
		this.listView5.setLayoutParams(l5);
		this.addView(this.listView5);
	}

	// The names this page calls the form's steps by, handed on.

	/** Shows the page title. */
	public void setTitleText(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Shows a message dialog. */
	public void postRequest(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}
}
