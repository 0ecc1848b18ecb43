/*
 * Shows a header of three quote columns over a chart of the selected quote, and keeps the quotes
 * fresh by polling. requestData sends action 60, and handleResponse parses the answer's grid and
 * Base64 color bytes into the rows list and passes the request on; onLinkResult then has
 * updateRows write values, details and colors into the column that matches each row's code.
 * selectTab picks a code from tabKeys, publishes it in static FormBase fields and the
 * PARAM_STOCKCODE parameter, moves the indicator strip and swaps in a new chart page. currentTab
 * and the touch start point are shared with SwipeTouchListener, which changes tabs on vertical
 * swipes. buildLayout must run before selectTab, because it fills tabKeys and creates the
 * indicators.
 */
package com.zalravel.android.simple.layout.tabs;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.TrendChartView;

import java.util.LinkedList;

public class QuoteTabView extends FormPageLayout {
	/**
	 * Value text of the column showing code "1A0001"; the center and right ones show "2A01" and
	 * "1A0300", in the same order as tabKeys.
	 */
	protected TextView leftValue;
	protected TextView centerValue;
	protected TextView rightValue;

	/**
	 * Single-line rows under each value; updateRows fills them with the label plus the detail, and
	 * colors only the detail part.
	 */
	protected TextView leftDetail;
	protected TextView centerDetail;
	protected TextView rightDetail;
	/**
	 * Thin strips under the three columns; for any tab from 0 to 2, selectTab leaves exactly one
	 * of them visible.
	 */
	protected View leftIndicator;
	protected View centerIndicator;
	protected View rightIndicator;

	/**
	 * Holds the chart below the header; the first selectTab call creates it and each later call
	 * empties it.
	 */
	protected LinearLayout tabContainer;

	/**
	 * Height of the header row; selectTab subtracts it from the page height to size the chart.
	 */
	protected int headerHeight = AppState.dpToPx(50);

	/**
	 * Chart for the selected tab; selectTab releases it and builds a new one on every call.
	 */
	protected TrendChartView contentView;

	/**
	 * Parsed quote rows, written by handleResponse and read by updateRows. They are cleared only
	 * once a response has parsed as far as its colors, so an early return keeps the previous rows.
	 */
	private LinkedList rows = new LinkedList<RowInfo>();

	/**
	 * Maps a tab index to a quote code; buildLayout fills it in left, center, right order, so
	 * indexes 0, 1 and 2 match the columns and the indicators.
	 */
	protected LinkedList tabKeys = new LinkedList();

	/**
	 * Index into tabKeys of the selected tab. SwipeTouchListener changes it before calling
	 * selectTab, which wraps it back into range.
	 */
	protected int currentTab = 0;

	/**
	 * A single listener instance serves all three columns; it tells them apart by the tag each
	 * column sets.
	 */
	private OnClickListener tabClickListener = new QuoteColumnClickListener(this);

	/**
	 * Start point of the current touch, written by SwipeTouchListener. It is reset to 0 after a
	 * tab switch, so the same drag cannot switch again until a new press sets it.
	 */
	int touchStartX = 0;
	int touchStartY = 0;

	/**
	 * Set on each chart that selectTab creates, so that vertical swipes on the chart change the
	 * tab.
	 */
	protected OnTouchListener touchListener = new SwipeTouchListener(this);

	/**
	 * The left strip starts visible and the other two invisible, which matches tab 0, the tab
	 * buildLayout selects first. The TextView only shows the background drawable.
	 */
	private View createLeftIndicator(LayoutParams params) {
		this.leftIndicator = new TextView(this.getContext());
		this.leftIndicator.setLayoutParams(params);
		this.leftIndicator
		.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),"tzthqreportsplitsreenkuohu"));
		this.leftIndicator.setVisibility(View.VISIBLE);
		return this.leftIndicator;
	}

	private View createCenterIndicator(LayoutParams params) {
		this.centerIndicator = new TextView(this.getContext());
		this.centerIndicator.setLayoutParams(params);
		this.centerIndicator
		.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),"tzthqreportsplitsreenkuohu"));
		this.centerIndicator.setVisibility(View.INVISIBLE);
		return this.centerIndicator;
	}

	private View createRightIndicator(LayoutParams params) {
		this.rightIndicator = new TextView(this.getContext());
		this.rightIndicator.setLayoutParams(params);
		this.rightIndicator
		.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),"tzthqreportsplitsreenkuohu"));
		this.rightIndicator.setVisibility(View.INVISIBLE);
		return this.rightIndicator;
	}

	/**
	 * Column tagged "left". QuoteColumnClickListener maps this tag to tab 0.
	 */
	protected View createLeftColumn(LayoutParams params, LayoutParams valuesParams) {
		LinearLayout container = new LinearLayout(this.getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);

		// The value size follows AppState.pageIndex and is 6 larger than the pageIndex - 4 that
		// updateRows later gives the detail.
		this.leftValue = new TextView(container.getContext());
		this.leftValue.setLayoutParams(valuesParams);
		this.leftValue.setGravity(Gravity.CENTER);
		this.leftValue.setText("");
		this.leftValue.setTextSize(AppState.pageIndex + 2);

		this.leftDetail = new TextView(container.getContext());
		this.leftDetail.setLayoutParams(valuesParams);
		this.leftDetail.setGravity(Gravity.CENTER);
		this.leftDetail.setText("");
		this.leftDetail.setSingleLine(true);

		// Clicks are handled on the whole column, not on the texts inside it.
		container.setOnClickListener(this.tabClickListener);
		container.setTag("left");

		container.addView(this.leftValue);
		container.addView(this.leftDetail);

		return container;
	}

	/**
	 * Restarts the chart timer and, if no poll is running, the quote poll; both are given
	 * AppState.hqRefreshTime.
	 */
	public void refresh() {

		if(contentView != null) {
			if(contentView instanceof PageView) {
				contentView.startTimer(contentView, AppState.hqRefreshTime);
			}
		}

		if(pollTask == null) {
			startPolling(this, AppState.hqRefreshTime);
		}
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		// 行情涵盖报价栏头
		try {
			// Default fields come first, then the quote fields. Grid names the same three codes as
			// tabKeys, and MaxCount 3 matches that number.
			request.sendDefault();

			request.setField("StartPos", "0");
			request.setField("MaxCount", "3");
			request.setField("Grid", "1A0001,2A01,1A0300");
			request.setField("StockIndex", "1");
			request.setField("DeviceType", "0");
			request.setField("AccountIndex", "9");
			request.setField("Direction", "0");
			request.setField("NewMarketNo", "1");
		} catch (Exception err) {
			Logger.log("error", Logger.getStackTrace(err));
		}
		// No bytes are returned here; the fields are set on the request object itself, and any
		// failure is only logged.
		return null;
	}

	// 把颜色编码(3位红,3位绿,2位蓝)展开为RGB
	public int[] toColors(int[] codes)
	{
		// A null array gives null back; each code maps to the color at the same index.
		int[] colors = null;
		if (codes != null)
		{
			colors = new int[codes.length];
			for (int i = 0; i < codes.length; i++)
			{
				// Worked example: code 0xE0 (224) gives red 224>>5 = 7, green (224>>2)%8 = 0 and
				// blue 224%4 = 0.
				int red = (codes[i] >> 5) % 8;
				int green = (codes[i] >> 2) % 8;
				int blue = (codes[i]) % 4;
				// Multiplying by 9 and then by 4 stretches 0..7 to 0..252 in steps of 36. Blue is
				// multiplied by 21 and then by 4, stretching 0..3 to 0..252 in steps of 84, so
				// 0xE0 becomes rgb(252, 0, 0).
				red = ((red << 3) + red) * 4;
				green = ((green << 3) + green) * 4;
				blue = ((blue << 4) + (blue << 2) + blue) * 4;
				colors[i] = Color.rgb(red, green, blue);
			}
		}
		return colors;
	}

	protected View createCenterColumn(LayoutParams params,
			LayoutParams valuesParams) {
		LinearLayout container = new LinearLayout(this.getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);

		this.centerValue = new TextView(container.getContext());
		this.centerValue.setLayoutParams(valuesParams);
		this.centerValue.setGravity(Gravity.CENTER);
		this.centerValue.setText("");
		this.centerValue.setTextSize(AppState.pageIndex + 2);

		this.centerDetail = new TextView(container.getContext());
		this.centerDetail.setLayoutParams(valuesParams);
		this.centerDetail.setGravity(Gravity.CENTER);
		this.centerDetail.setText("");
		this.centerDetail.setSingleLine(true);
		container.setOnClickListener(this.tabClickListener);
		container.setTag("center");

		container.addView(this.centerValue);
		container.addView(this.centerDetail);

		return container;
	}

	@Override
	public synchronized void handleResponse(LinkRequest win) {
		// Only answers to action 60, the action requestData sends, are parsed; any other action
		// goes straight to postLinkRequest.
		if (win.action == 60) {
			// ErrorNo is used as the number of grid lines. Zero or less ends here without posting,
			// so the columns keep their old text.
			int nCount = win.answerData.getInt("ErrorNo");
			if (nCount <= 0)
				return;

			String sGrid = win.answerData.getString("Grid");

			if (sGrid == null || sGrid.equals(""))
				return;

			String[][] grid = LinkRequest.splitLines(sGrid, nCount);
			if (grid == null)
				return;
			if (grid.length <= 0)
				return;

			// Color codes arrive Base64 encoded. A missing field leaves the size at -1, which
			// stops parsing just as a size over 20000 does.
			byte[] binBuffer = win.answerData.getBytes("BinData");
			int bufferSize = -1;
			if (binBuffer != null) {
				binBuffer = android.util.Base64.decode(binBuffer, 0,
						binBuffer.length, 0);
			}
			if (binBuffer != null)
				bufferSize = binBuffer.length;

			if (bufferSize < 0 || bufferSize > 20000) {
				return;
			}

			// 跳过前两个字节,其余每字节为一个颜色编码
			win.readBcdInt(binBuffer, 0, 1);
			win.readBcdInt(binBuffer, 1, 1);
			int pos = 2;

			// One color per byte after the first two, laid out one per grid cell, row by row.
			int nCodeCount = bufferSize - 2;
			int[] nCode = new int[nCodeCount];

			for (int i = 0; i < nCode.length; i++) {
				nCode[i] = win.readBcdInt(binBuffer, pos, 1);
				pos = pos + 1;
			}
			int[] colors = toColors(nCode);

			// 解析成功,添加到缓存
			this.rows.clear();

			for (int row = 1; row < grid.length; row++) {
				String[] cltData = grid[row];
				RowInfo info = new RowInfo();
				info.label = cltData[0];
				info.code = cltData[cltData.length - 1];
				info.value = cltData[1];
				info.detail = cltData[2];
				info.valueColor = colors[cltData.length * row + 1];
				info.detailColor = colors[cltData.length * row + 2];
				// Text up to the first dot is dropped, so "a.b" becomes "b"; a dot at position 0
				// leaves the label as it is.
				if (info.label.indexOf(".") > 0) {
					info.label = info.label.substring(info.label.indexOf(".") + 1);
				}
				this.rows.add(info);
			}
		}

		// Hands the request to the main thread, where onLinkResult calls updateRows.
		postLinkRequest(win);

	}

	protected View createRightColumn(LayoutParams params,
			LayoutParams valuesParams) {
		LinearLayout container = new LinearLayout(this.getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);

		this.rightValue = new TextView(container.getContext());
		this.rightValue.setLayoutParams(valuesParams);
		this.rightValue.setGravity(Gravity.CENTER);
		this.rightValue.setText("");
		this.rightValue.setTextSize(AppState.pageIndex + 2);

		this.rightDetail = new TextView(container.getContext());
		this.rightDetail.setLayoutParams(valuesParams);
		this.rightDetail.setGravity(Gravity.CENTER);
		this.rightDetail.setText("");
		this.rightDetail.setSingleLine(true);

		container.setOnClickListener(this.tabClickListener);
		container.setTag("right");

		container.addView(this.rightValue);
		container.addView(this.rightDetail);

		return container;
	}

	@Override
	public void onActivated(boolean activated) {
		// A poll starts only if none is running, so repeated activation does not add polls.
		if (this.pollTask == null) {
			startPolling(this, AppState.hqRefreshTime);
		}
		super.onActivated(activated);

		if (contentView != null) {
			// The selected tab's code goes into the static FormBase fields before the chart is
			// activated, and the name is blanked.
			FormBase.stockCode = (String) this.tabKeys.get(currentTab);
			FormBase.stockName = "";
			contentView.onActivated(true);
		}

		// Asks for the quotes right away on each activation.
		requestData(true);
	}

	/*
	 * 把解析缓存的行情涵盖数据显示到三个报价栏
	 */
	@Override
	public void updateRows(LinkRequest win) {
		// Needs at least three parsed rows; with fewer, the columns keep their previous text.
		if (win.action == 60) {
			if (this.rows == null || this.rows.size() < 3)
				return;

			for (int i = 0; i < this.rows.size(); i++) {
				RowInfo info = (RowInfo) this.rows.get(i);

				// A null entry stops the whole update and leaves the later columns unchanged.
				if (info == null)
					return;

				String descString = info.label + "  " + info.detail;
				// Only the detail is colored, from the first place its text occurs in the
				// label-plus-detail string up to the end.
				SpannableString spString = new SpannableString(descString);
				spString.setSpan(new ForegroundColorSpan(info.detailColor),
						descString.indexOf(info.detail), descString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The row's code picks the column, in the same order as tabKeys; rows with any
				// other code are ignored.
				if (info.code.equals("1A0001")) {
					this.leftValue.setText(info.value);
					this.leftValue.setTextColor(info.valueColor);

					this.leftDetail.setText(spString);
					this.leftDetail.setTextSize(AppState.pageIndex - 4);
				} else if (info.code.equals("2A01")) {
					this.centerValue.setText(info.value);
					this.centerValue.setTextColor(info.valueColor);

					this.centerDetail.setText(spString);
					this.centerDetail.setTextSize(AppState.pageIndex - 4);
				} else if (info.code.equals("1A0300")) {
					this.rightValue.setText(info.value);
					this.rightValue.setTextColor(info.valueColor);

					this.rightDetail.setText(spString);
					this.rightDetail.setTextSize(AppState.pageIndex - 4);
				}
			}
		}
	}

	/** The answer on the main thread (postLinkRequest): the quotes go to the three columns. */
	@Override
	public void onLinkResult(LinkRequest win) {
		updateRows(win);
	}

	/** The poll of startPolling (ActionTask): asks for the quotes again. */
	@Override
	public void refresh(boolean repaint) {
		requestData(repaint);
	}

	@Override
	public void requestData(boolean repaint) {
		// Action 60 is the action that handleResponse and updateRows act on; the repaint flag is
		// not used here.
		LinkRequest request = new LinkRequest(60, 0, this);
		request.isLocal = true;
		request.onSendDone();
	}

	@Override
	public void release() {

		// The chart is released before the base class releases this page.
		if(contentView != null) {
			if(contentView instanceof PageView) {
				contentView.release();
			}
		}

		super.release();
	}

	public void selectTab(int tabIndex) {
		// The chart gets the page height minus the header row.
		int contentHeight = getPageHeight() - this.headerHeight;

		if (this.tabContainer != null) {
			this.tabContainer.removeAllViews();
		} else {
			this.tabContainer = new LinearLayout(this.getContext());

			LayoutParams params = new LayoutParams(this.getPageWidth(),
					contentHeight);
			
			this.tabContainer.setLayoutParams(params);

			this.tabContainer.setGravity(Gravity.CENTER);

			this.addView(this.tabContainer);
		}

		// Out-of-range indexes wrap around: with three keys, 3 becomes 0 and -1 becomes 2, and
		// currentTab is updated to match. In-range values are not copied to currentTab, so callers
		// must set it themselves.
		if (tabIndex >= this.tabKeys.size()) {
			tabIndex = 0;
			this.currentTab = tabIndex;
		}
		if (tabIndex < 0) {
			tabIndex = this.tabKeys.size() - 1;
			this.currentTab = tabIndex;
		}
		// buildLayout must create the indicators before this runs, or these calls fail on null.
		if(tabIndex == 0) {
			this.leftIndicator.setVisibility(View.VISIBLE);
			this.centerIndicator.setVisibility(View.INVISIBLE);
			this.rightIndicator.setVisibility(View.INVISIBLE);
		}
		else if(tabIndex == 1) {
			this.leftIndicator.setVisibility(View.INVISIBLE);
			this.centerIndicator.setVisibility(View.VISIBLE);
			this.rightIndicator.setVisibility(View.INVISIBLE);
		}
		else if(tabIndex == 2) {
			this.leftIndicator.setVisibility(View.INVISIBLE);
			this.centerIndicator.setVisibility(View.INVISIBLE);
			this.rightIndicator.setVisibility(View.VISIBLE);
		}

		// The selected code goes to the static FormBase fields and to PARAM_STOCKCODE before the
		// new chart page is created.
		FormBase.stockCode = (String) this.tabKeys.get(tabIndex);
		FormBase.stockType = 0;
		AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
		// The old chart is released before a new one takes its place.
		if (this.contentView != null) {
			this.contentView.release();
			this.contentView = null;

		}

		// The host's dispatcher builds the page at the size of the area below the header.
		this.contentView = (TrendChartView) AppState.unwrapGroup(hostView).dispatcher
				.createPage(AppState.activity, AppState.unwrapGroup(hostView), 1627,
						new Bounds(0, 0, this.getPageWidth(), contentHeight),
						false, false);

		this.contentView.setOnTouchListener(touchListener);
		this.tabContainer.addView(this.contentView);
	}

	@Override
	public void buildLayout() {
		// Clears earlier views, then builds the header, the indicator strip and, through
		// selectTab, the chart, in that order.
		this.removeAllViews();

		// The order of the keys fixes which code belongs to each column and each tab index.
		this.tabKeys.add("1A0001");
		this.tabKeys.add("2A01");
		this.tabKeys.add("1A0300");

		// Skin type 1 uses the light background; any other value uses a dark gray.
		this
		.setBackgroundColor(AppSettings.getSkinType() == 1 ? AppUtil.lightBackgroundColor
				: Color.rgb(22, 22, 22));
		this.setOrientation(LinearLayout.VERTICAL);

		LinearLayout barContainer = new LinearLayout(this.getContext());
		LayoutParams barContainerParams = new LayoutParams(this.getPageWidth(),
				this.headerHeight);
		barContainer.setLayoutParams(barContainerParams);
		barContainer.setOrientation(LinearLayout.HORIZONTAL);

		// Each column and indicator gets weight 1, so each takes a third of the row width. The
		// indicators reuse these params so that each sits under its column.
		LayoutParams columnsParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		columnsParams.gravity = Gravity.CENTER;
		columnsParams.weight = 1;
		LayoutParams columnParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		columnParams.gravity = Gravity.CENTER;
		columnParams.weight = 1;

		View leftColumn = createLeftColumn(columnsParams, columnParams);
		barContainer.addView(leftColumn);

		View centerColumn = createCenterColumn(columnsParams, columnParams);
		barContainer.addView(centerColumn);

		View rightColumn = createRightColumn(columnsParams, columnParams);
		barContainer.addView(rightColumn);

		this.addView(barContainer);

		// Second row: the 2 dp strip that holds the three indicators.
		barContainer = new LinearLayout(this.getContext());
		barContainerParams = new LayoutParams(this.getPageWidth(), AppState.dpToPx(2));
		barContainer.setLayoutParams(barContainerParams);
		barContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		leftColumn = createLeftIndicator(columnsParams);
		barContainer.addView(leftColumn);

		centerColumn = createCenterIndicator(columnsParams);
		barContainer.addView(centerColumn);

		rightColumn = createRightIndicator(columnsParams);
		barContainer.addView(rightColumn);

		this.addView(barContainer);

		// Comes last, because selectTab needs the indicators created just above.
		selectTab(0);
	}

	public QuoteTabView(Context context, View parent, Bounds bounds) {
		super(context, parent, bounds, 0, false);

		// Builds the layout at once and starts the quote poll unless one is already running.
		buildLayout();

		if (this.pollTask == null) {
			startPolling(this, AppState.hqRefreshTime);
		}

	}
}
