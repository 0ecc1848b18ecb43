/*
 * Shows a price chart on top, a toggle bar, a header row and a list of the orders placed on one
 * chosen day. The constructor builds the views and reads the stock code, day and a mobile code
 * from a query-style parameter. Loading happens in stages. The first refresh loads the chart. A
 * later refresh sends request 41104. onResponse splits the Grid reply into PageState.gridRows and
 * hangs per-bar notes on the chart. refreshList then turns the chosen day's rows into list items.
 * Rows, date bounds and MaxCount live in the session state PageState, and the stock code in
 * FormBase's static field.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;
import com.zalravel.android.simple.ui.TechChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class EntrustPage extends FormPageLayout {

	private DragListView dragList;
	private StockListAdapter adapter;
	private TextView dateText;

	LinearLayout topLayout;
	TechChartView grid;
	private LinearLayout titleLayout;
	private LinearLayout buttonBar;

	private Button buttonTogglePending;

	LinearLayout listLayout;
	private String mobileCode = "";
	/**
	 * Starts true so the first refresh loads the chart before any order request is made, since
	 * onResponse needs the chart's bar dates.
	 */
	private boolean firstRequest = true;
	/**
	 * The chosen day as yyyyMMdd, matched as a prefix of each grid row's first column; kept in
	 * step with displayDate.
	 */
	private String saveDate = "";
	/**
	 * The same day as yyyy-MM-dd, written into the first header cell.
	 */
	private String displayDate;

	@Override
	public void initViews() {
		// AppState.getY() is used as the button bar's height; half of it is taken from the chart
		// row and the list so the bar fits between them.
		int buttonHeight = AppState.getY();

		// With a page height of 900 and a bar of 60, this row is 600 - 30 = 570 tall.
		topLayout = createRow((getPageHeight() * 2 / 3) - buttonHeight / 2);
		topLayout.setPadding(padding, padding, padding, 0);

		// The list row takes the remaining third, less padding at top and bottom.
		listLayout = createRow(getPageHeight() / 3 - padding * 2);
		listLayout.setPadding(0, padding, padding, padding);
		listLayout.setOrientation(LinearLayout.VERTICAL);

		dragList = new DragListView(AppState.activity, this, true);
		dragList.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth() - padding * 2, getPageHeight() / 3
						- buttonHeight / 2));
		dragList.setHandler(uiHandler);
		dragList.setVerticalFadingEdgeEnabled(false);
		listLayout.addView(dragList);

		buttonBar = new LinearLayout(getContext());
		buttonBar.setBackgroundColor(0x332323);
		buttonBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
		buttonBar.setGravity(Gravity.CENTER);

		// 隐藏/显示撤单按钮
		buttonTogglePending = new Button(getContext());
		buttonTogglePending.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Must run after the button exists, because updateToggleText does nothing while the field
		// is null.
		updateToggleText();
		buttonTogglePending.setBackgroundResource(AppUtil.getDrawableId(
				getContext(), "tzt_tabselected"));
		buttonTogglePending.setTextColor(AppUtil.textColor);
		buttonTogglePending.setOnClickListener(new HideToggleListener(this));
		buttonBar.addView(buttonTogglePending);

		titleLayout = new LinearLayout(getContext());
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth() - padding * 2,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xFF888888);

		// Starts blank; refreshList writes displayDate here once rows for that day exist.
		dateText = createCell(getContext(), "");
		titleLayout.addView(dateText);

		titleLayout.addView(createCell(getContext(), "委托类型"));

		titleLayout.addView(createCell(getContext(), "价格"));

		dragList.setOnItemSelectedListener(new ItemSelectListener(this));

		grid = new TechChartView(AppState.activity, hostView, 1606,
				new Bounds(0, 0, getPageWidth() - padding * 2,
						(getPageHeight() * 2 / 3)));
		grid.dataLoader = this;
		topLayout.addView(grid);

		// Added in on-screen order: chart, button bar, header row, list.
		addView(topLayout);
		addView(buttonBar);
		addView(titleLayout);
		addView(listLayout);
	}

	public EntrustPage(Activity activity, View parentView, int viewId,
			Bounds bounds) {
		super(activity, parentView, bounds, viewId, false);

		initViews();

		// The parameter is an '&'-separated list of name=value fields. Each field is matched by a
		// case-sensitive prefix, and its value is everything after the first '=', so
		// 'stockcode=ABC' sets the stock code to 'ABC'.
		String paramText = AppUtil.getParam("PARAM_HTTPSERVER_PARAM", true);

		if (!AppUtil.isEmpty(paramText)) {
			String[] fields = AppUtil.split(paramText, '&');
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].startsWith("mobilecode_bz")) {
					int pos = fields[i].indexOf("=");
					if (pos > -1) {
						mobileCode = fields[i].substring(pos + 1,
								fields[i].length());
					}
				}

				if (fields[i].startsWith("date")) {
					int pos = fields[i].indexOf("=");
					if (pos > -1) {
						displayDate = fields[i].substring(pos + 1,
								fields[i].length());
						// The date arrives as yyyy-MM-dd; saveDate is derived from it here.
						syncCompactDate();
					}
				}

				if (fields[i].startsWith("stockcode")) {
					int pos = fields[i].indexOf("=");
					if (pos > -1) {
						// Written to FormBase's static field, so other forms see the same code;
						// buildRequest sends it.
						FormBase.stockCode = fields[i].substring(pos + 1,
								fields[i].length());
					}
				}
			}
		}
	}

	/**
	 * Rebuilds displayDate from saveDate. If conversion fails, the old value is kept, unless it
	 * was empty, in which case it stays empty.
	 */
	private void syncDisplayDate() {
		if (AppUtil.isEmpty(displayDate)
				|| (!AppUtil.isEmpty(convertDate(saveDate, true)))) {
			displayDate = convertDate(saveDate, true);
		}
	}

	/**
	 * Called from initViews and again after each toggle so the label follows the flag.
	 */
	final void updateToggleText() {
		if (buttonTogglePending != null) {
			buttonTogglePending.setText(appContext.showCaogenChedanKline
					? "隐藏撤单" : "显示撤单");
		}
	}

	private TextView createCell(Context context, String data) {
		TextView cell = new TextView(context);

		// Each cell is a third of the inner width, the same width refreshList gives each list
		// column.
		cell.setWidth((getPageWidth() - padding * 2) / 3);
		cell.setTextColor(AppUtil.textColor);
		cell.setText(data);
		cell.setGravity(Gravity.CENTER);

		return cell;
	}

	/**
	 * With isDisplayFormat true it turns yyyyMMdd into yyyy-MM-dd; with false it does the reverse.
	 * A value that fails to parse leaves date null, so formatting throws, the exception is
	 * swallowed and an empty string is returned.
	 */
	private String convertDate(String value, boolean isDisplayFormat) {
		SimpleDateFormat sourceFormat = new SimpleDateFormat(
				isDisplayFormat ? "yyyyMMdd" : "yyyy-MM-dd");

		SimpleDateFormat targetFormat = new SimpleDateFormat(
				isDisplayFormat ? "yyyy-MM-dd" : "yyyyMMdd");

		Date date = null;

		try {
			date = sourceFormat.parse(value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = "";

		try {
			result = targetFormat.format(date);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Mirror of syncDisplayDate: derives saveDate from displayDate, keeping the old value when
	 * conversion fails and the old value is non-empty.
	 */
	private void syncCompactDate() {
		if (AppUtil.isEmpty(saveDate)
				|| (!AppUtil.isEmpty(convertDate(displayDate, false)))) {
			saveDate = convertDate(displayDate, false);
		}
	}

	private LinearLayout createRow(int height) {
		LinearLayout row = new LinearLayout(getContext());
		row.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), height));
		row.setGravity(Gravity.CENTER);
		return row;
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		// Date bounds are read from parameters only while unset, so once filled they stay in the
		// session state for later requests.
		if (PageState.beginDate == null)
			PageState.beginDate = AppUtil.getParam("PARAM_DATE_BEGIN", true);

		if (PageState.endDate == null)
			PageState.endDate = AppUtil.getParam("PARAM_DATE_END", true);

		try {
			// Fields go into the request object itself; any exception is logged and the method
			// returns null in every case.
			request.sendDefault();
			request.addParam("MobileCode_BZ", mobileCode);
			request.addParam("StockCode", FormBase.stockCode);
			request.addParam("direction", "1");
			request.addParam("begindate", PageState.beginDate);
			request.addParam("enddate", PageState.endDate);
		} catch (Exception e) {
			Logger.log("error", Logger.format(e));
		}

		return null;
	}

	@Override
	public synchronized void onResponse(LinkRequest request) {
		// MaxCount is stored and passed to splitLines together with the Grid text.
		PageState.maxCount = request.answerData.getInt("MaxCount");
		String gridData = request.answerData.getString("Grid");

		// A reply without Grid leaves gridRows as it was and redraws nothing.
		if (gridData != null) {
			PageState.gridRows = LinkRequest.splitLines(gridData,
					PageState.maxCount);
			long[] timestamps = grid.getPriceDates();
			String[] desc = new String[timestamps.length];

			// For each chart bar, every row whose first column starts with the bar's timestamp in
			// decimal adds a line of column 1, '|', column 2, '|' and CRLF. For example, two
			// matching rows give two such lines, and a bar with no match gets an empty note.
			for (int i = 0; i < timestamps.length; i++) {
				String description = "";

				for (int j = 0; j < PageState.gridRows.length; j++) {
					if (PageState.gridRows[j][0].startsWith(timestamps[i]
							+ "")) {
						description = description + PageState.gridRows[j][1]
								+ "|" + PageState.gridRows[j][2] + "|\r\n";
					}
				}

				desc[i] = description;
			}

			grid.setStockNotes(desc);

			grid.refreshChart();
			showData(request);
		}
	}

	@Override
	public void refreshList(LinkRequest request) {
		// Keeps only rows whose first column starts with saveDate, i.e. the chosen day's orders.
		Vector itemList = new Vector<String[]>();
		for (int i = 0; i < PageState.gridRows.length; i++) {
			if (PageState.gridRows[i][0].startsWith(saveDate)) {
				itemList.add(PageState.gridRows[i]);
			}
		}

		// With no rows for the day, the previous list and header date remain; requestRefresh still
		// runs.
		if (itemList.size() > 0) {
			dataRows = new ArrayList<ListItem>();
			int colWidth = (getPageWidth() - padding * 2) / 3;

			for (int i = 0; i < itemList.size(); i++) {
				ListItem item = new ListItem();
				String[] gridComponent = (String[]) itemList.elementAt(i);
				// Characters 8–9 and 10 onward of the first column become the time, so
				// 'yyyyMMdd1030' shows as '10:30'.
				item.firstText = gridComponent[0].substring(8, 10) + ":"
						+ gridComponent[0].substring(10);
				// Column 1 picks the label: '1', '3', or any other value gets the third label.
				// Column 3 equal to '1' picks one suffix in brackets, any other value the other
				// suffix.
				item.secondText = (gridComponent[1].equals("1") ? "委买" : gridComponent[1]
						.equals("3") ? "撤单" : "委卖")
						+ "("
						+ (gridComponent[3].equals("1") ? "实" : "模")
						+ ")";
				item.thirdText = gridComponent[2];

				item.firstColor = AppUtil.textColor;
				// Buy colour for '1', plain text colour for '3', sell colour for anything else,
				// matching the label choice above.
				item.secondColor = gridComponent[1].equals("1") ? AppUtil.buyColor
						: gridComponent[1].equals("3") ? AppUtil.textColor
								: AppUtil.sellColor;
				item.thirdColor = AppUtil.textColor;

				item.firstWidth = colWidth;
				item.secondWidth = colWidth;
				item.thirdWidth = colWidth;
				item.textSize = appContext.hqFont;

				dataRows.add(item);
			}

			// A new adapter replaces the old one each time, and the selection goes back to the
			// first row.
			adapter = new StockListAdapter(AppState.activity, dragList,
					dataRows, PageState.columnIndex);
			dragList.setAdapter(adapter);
			dragList.setSelection(0);

			dateText.setText(displayDate);
		}

		requestRefresh();
	}

	@Override
	public void refresh(boolean cached) {
		// Three stages: the first call loads the chart, a call with no rows yet sends the order
		// request, and later calls only react to a change of day.
		if (firstRequest) {
			grid.refreshData(cached);
			firstRequest = false;
		} else if (PageState.gridRows == null) {
			// The cached flag is copied into isLocal before sending.
			LinkRequest request = new LinkRequest(41104, 1, this);

			if (request != null) {
				request.isLocal = cached;
				request.onSendDone();
			}
		} else {
			// PARAM_DATE is taken as yyyyMMdd, because it goes straight into saveDate and
			// displayDate is derived from it. Nothing is requested again; the list is only redrawn
			// when the day differs.
			String dateStr = AppUtil.getParam("PARAM_DATE", true);
			if (!dateStr.equals(saveDate)) {
				saveDate = dateStr;
				syncDisplayDate();

				try {
					// An empty LinkRequest is passed, since refreshList reads the rows from
					// PageState.gridRows.
					showData(new LinkRequest());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// The names this page calls the form's steps by, handed on.

	/** The chart (grid.dataLoader) calls this once its bars are in, or a marked date is tapped. */
	@Override
	public void onEnabled(boolean cached) {
		refresh(cached);
	}

	/** The page's session state (formInfo), under the name this page uses. */
	com.zalravel.android.simple.app.SessionState PageState = formInfo;
}
