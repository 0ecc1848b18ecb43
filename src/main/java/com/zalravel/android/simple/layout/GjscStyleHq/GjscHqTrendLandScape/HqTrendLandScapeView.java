/*
 * Shows one list page of the landscape trend screen; the page type given at construction picks the
 * mode: order book (1016), trades by time (1020, 1249), volume by price (1024), finance text
 * (1025), the validity list (1284) or a chart menu (1538, 1539). requestData creates a LinkRequest
 * whose action depends on the page type, and encodeRequest sets its parameters. onBlock hands the
 * reply to the parser for that action, then onDataRefresh turns the parsed arrays into column
 * strings and colour codes. onLinkResult turns those into ListItem rows for the adapter. The
 * methods share columnTexts, columnColors, detailRows, gridPrices, volumes, dataText and marketNo,
 * and any reply may overwrite marketNo.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.AppState;
import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.GjscStyleHq.quote.TechCanvasView;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.layout.GjscStyleHq.MarginTradePanel;
import com.zalravel.android.simple.layout.OrderEntryView;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.ui.BankParams;

import java.util.ArrayList;
import java.util.List;

// 分时横屏页中的盘口、明细、分价、财务及菜单列表
public class HqTrendLandScapeView extends FormPageLayout {
	/**
	 * Quote snapshot behind the order book; taken from parentDetail.quote when a parent header
	 * exists, otherwise from the app's cached response or an action-43 reply.
	 */
	ChartState quoteData;
	private String stockCode;
	private int marketNo;
	/**
	 * Sent as StartPos by buildTrendRequest; the left and right keys move it by rowCount, and
	 * resetData sets it back to zero.
	 */
	private int startPos; // 开始位置
	/**
	 * Read from the first four BCD bytes of the decoded first segment and passed to getPriceColor
	 * when building price colours.
	 */
	private int decimalDigits;
	/**
	 * The fifth byte of the same segment; passed to formatPrice for every price shown.
	 */
	private int priceUnit;
	/**
	 * Parallel with volumes: parseTickData fills one entry of each per 8-byte Grid row.
	 */
	private int[] gridPrices;
	private long[] volumes;
	/**
	 * Each row holds five ints: [0] time, [1] price, [2] volume, [3] side code 0/1/2, [4] 0 when a
	 * "00:" prefix is needed, else -1.
	 */
	private int[][] detailRows; // 明细行
	/**
	 * The three column headers exist only after buildTimeHeader has run (page 1020); elsewhere
	 * they stay null, which onLinkResult checks before resizing them.
	 */
	TextView headerLeft = null;
	TextView headerMiddle = null;
	TextView headerRight = null;
	/**
	 * The two quote rows above the list exist only in volumeMode on page 1020; onLinkResult writes
	 * quote values 9 and 10 into them.
	 */
	TextView subHeaderLeft = null;
	TextView subHeaderMiddle = null;
	TextView subHeaderRight = null;
	TextView firstRowLeft = null;
	TextView firstRowMiddle = null;
	TextView firstRowRight = null;
	CanvasPainter helper = new CanvasPainter();
	/**
	 * Compared as a string with each menu row's code so that the matching row gets the selected
	 * background.
	 */
	String selectedMenuKey = "0"; // 默认选中菜单
	private String dataText; // 文本数据
	/**
	 * Indexed [column][row]; onDataChanged can replace it with a single [1][1] cell holding an
	 * error text.
	 */
	private String[][] columnTexts = new String[3][]; // 列数据
	/**
	 * For column 2 this holds a side code (0, 1 or 2), which onLinkResult maps to the normal, up
	 * or down colour, not an ARGB value.
	 */
	private int[][] columnColors = new int[3][]; // 列颜色
	/**
	 * Overwritten by each binary parser with the decoded Grid length divided by the row size;
	 * onKeyAction also sets it to the page height.
	 */
	private int rowCount = 50; // 行数
	private int pendingRow = -1;
	/**
	 * Created only when the parent is a MarginTradePanel; it is a 5dp bar below the list.
	 */
	ImageView loadingView;
	private boolean loadingShown;

	/**
	 * Set only for page 1249 from the reply's Level field; it makes onLinkResult add the
	 * question-mark image once.
	 */
	private boolean showQuestionMark = false;
	private ImageView questionMarkView; // 大问号
	public TrendLandScapeHeader parentDetail;
	FormPageLayout parentView;
	/**
	 * Last values passed to onScroll.
	 */
	private int firstVisibleItem2 = -1;
	private int visibleItemCount2 = -1;
	private int totalItemCount2 = -1;
	/**
	 * When it is zero or more, each render scrolls the list to selectedIndex + 1.
	 */
	private int selectedIndex = -1;
	/**
	 * Gate for onLinkResult: onBlock sets it, and hideLoadingAfterDelay clears it after a render
	 * when the parent is a MarginTradePanel.
	 */
	public boolean dataReady = true;
	/**
	 * Set when isQuoteCode(marketNo) holds; it takes two extra rows off the list height and adds
	 * the two quote rows on page 1020.
	 */
	public boolean volumeMode = false;
	/**
	 * Row height in pixels for hqFont + 8 dp; for example, hqFont 14 gives 22dp converted to
	 * pixels.
	 */
	public int rowHeight = appContext.dpToPx(appContext.hqFont + 8);
	/**
	 * Compared with TechCanvasView and TechChartView to choose the menu segment and to decide
	 * where a chosen menu code is sent.
	 */
	View hostView;

	/**
	 * Only row 0 is allocated, with three slots; onDataRefresh fills them with the detail drawable
	 * ids.
	 */
	private int[][] iconIds;

	/**
	 * Constructor used inside the landscape container; it keeps the parent header so that the
	 * order book can share its quote.
	 */
	public HqTrendLandScapeView(Activity activity, View v,
								TrendLandScapeContainer iownLayout, int id, Bounds rect,
								TrendLandScapeHeader parentDetail, MatchKey matchKey) {
		super(activity, v, rect, id, false);
		formInfo.pageType = id;
		this.parentDetail = parentDetail;
		parentView = iownLayout;
		stockCode = matchKey.key;
		marketNo = matchKey.code;
		iconIds = new int[2][];
		iconIds[0] = new int[3];
		setBackgroundColor(Color.TRANSPARENT);
		// The periodic refresh starts here only for the trade pages 1249 and 1020, only when no
		// pollTask exists yet, and only when isRangeB accepts the page type.
		if ((formInfo.pageType == 1249 || formInfo.pageType == 1020) && pollTask == null && appContext.isRangeB(formInfo.pageType)) {
			startTimer(this, appContext.hqRefreshTime);
		}
		// When the parent quote has no latest price (empty or "--.--") but is for the same stock
		// as the app's cached response, the cached response takes its place; any exception on the
		// way is ignored and the quote is kept.
		if (formInfo.pageType == 1016) {
			try {
				String x = this.parentDetail.quote.getLatestPrice();
				if ((AppUtil.isEmpty(x) || x.equals("--.--"))
						&& this.parentDetail.quote.getStockCode().equals(appContext.cachedResponse.getStockCode())) {
					this.parentDetail.quote = appContext.cachedResponse;
				}
			} catch (Exception ex) {
			}
		}
		// volumeMode must be known before buildViews, which reads it to size the page and add the
		// extra rows.
		if (appContext.isQuoteCode(marketNo)) {
			volumeMode = true;
		}
		// For page 1284 this sets the title once the config is ready.
		onHide();
		setBackgroundColor(AppUtil.backgroundColor);
		buildViews();
	}

	/**
	 * Constructor used under a MarginTradePanel; it starts no timer, and the timer checks in
	 * onBlock and onRefreshRequested also require a TrendLandScapeContainer parent.
	 */
	public HqTrendLandScapeView(Activity activity, View v,
								MarginTradePanel panel, int id, Bounds rect, MatchKey matchKey) {
		super(activity, v, rect, id, false);
		formInfo.pageType = id;
		parentView = panel;
		stockCode = matchKey.key;
		marketNo = matchKey.code;
		iconIds = new int[2][];
		iconIds[0] = new int[3];
		setBackgroundColor(Color.TRANSPARENT);
		// parentDetail is not assigned by this constructor, so this swap only happens if the field
		// already holds a value.
		if (formInfo.pageType == 1016 && parentDetail != null) {
			try {
				String x = parentDetail.quote.getLatestPrice();
				if ((AppUtil.isEmpty(x) || x.equals("--.--"))
						&& parentDetail.quote.getStockCode().equals(appContext.cachedResponse.getStockCode())) {
					parentDetail.quote = appContext.cachedResponse;
				}
			} catch (Exception ex) {
			}
		}
		if (appContext.isQuoteCode(marketNo)) {
			volumeMode = true;
		}
		onHide();
		setBackgroundColor(AppUtil.backgroundColor);
		buildViews();
	}

	public void applyTheme() {
	}

	/**
	 * Rebuilds all children: an empty row list, a shrunken page rectangle, the list, any headers
	 * and the loading bar; headers are added before the list so they sit above it in this layout.
	 */
	@Override
	public void buildViews() {
		try {
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataRows = new ArrayList<ListItem>();
		if (dataRows != null) {
			// Each shrink keeps the page width and takes header rows off the height; page 1020 in
			// volumeMode loses three rows in total, e.g. 600px with 60px rows leaves 420px.
			if (volumeMode) {
				pageRect = new Bounds(pageRect.left, 0, pageRect.getWidth(), pageRect.getHeight() - rowHeight * 2);
			}
			if (formInfo.pageType == 1020 || formInfo.pageType == 1024) {
				pageRect = new Bounds(pageRect.left, 0, pageRect.getWidth(), pageRect.getHeight() - rowHeight);
			}
			// The list, adapter and click handler are created again each time, and the adapter is
			// bound to the new empty dataRows.
			listView = new TrendDragListView(this, appContext.activity, this, false);
			listView.setHandler(uiHandler);
			listAdapter = new StockListAdapter(appContext.activity, listView, dataRows, formInfo.pageType);
			listView.setAdapter(listAdapter);
			listView.setVerticalFadingEdgeEnabled(false);
			listView.setVerticalScrollBarEnabled(false);
			listView.setFocusable(false);
			listView.setFocusableInTouchMode(false);
			listView.setOnItemClickListener(new ItemClickHandler(this));
			listView.setCacheColorHint(Color.WHITE);
			// Rows draw their own separators, so the list's divider is turned off.
			listView.setDividerHeight(0); // 去除默认的横线
			// buildTimeHeader and buildPriceHeader set layout parameters on listView, so they must
			// run after it is created.
			if (formInfo.pageType == 1020) {
				if (volumeMode) {
					buildFirstHeader();
				}
				buildTimeHeader();
			} else if (formInfo.pageType == 1024) {
				buildPriceHeader();
			} else if (formInfo.pageType == 1016) {
				listView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight() - padding));
			}
			addView(listView);
			// The loading bar keeps its previous shown or hidden state across rebuilds through
			// loadingShown.
			if (parentView instanceof MarginTradePanel) {
				loadingView = new ImageView(getContext());
				loadingView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(5)));
				loadingView.setVisibility(loadingShown ? View.VISIBLE : View.GONE);
				addView(loadingView);
			}
		}
	}

	/**
	 * Adds the two quote rows (sell 1 and buy 1) with "--" placeholders, followed by a 1dp gray
	 * divider; onLinkResult later fills and resizes them.
	 */
	private void buildFirstHeader() {
		LinearLayout headerLayout = new LinearLayout(getContext());
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), rowHeight));
		// Each column requests a third of the width minus 15dp; because all three have weight 1,
		// the remaining space is split evenly between them.
		int columnWidth = getPageWidth() / 3 - appContext.dpToPx(15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT);
		params.weight = 1;
		firstRowLeft = new TextView(getContext());
		firstRowLeft.setLayoutParams(params);
		firstRowLeft.setText("卖1");
		firstRowLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		firstRowLeft.setTextColor(AppUtil.normalColor);
		firstRowLeft.setPadding(appContext.dpToPx(2), 0, 0, 0);
		// This second call replaces the 2dp padding set just above, so the left padding is the
		// page padding.
		firstRowLeft.setPadding(padding, 0, 0, 0);
		firstRowMiddle = new TextView(getContext());
		firstRowMiddle.setLayoutParams(params);
		firstRowMiddle.setText("--");
		firstRowMiddle.setGravity(Gravity.CENTER);
		firstRowMiddle.setTextColor(AppUtil.normalColor);
		firstRowRight = new TextView(getContext());
		firstRowRight.setLayoutParams(params);
		firstRowRight.setText("--");
		firstRowRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		firstRowRight.setTextColor(AppUtil.normalColor);
		firstRowRight.setPadding(0, 0, padding, 0);
		headerLayout.addView(firstRowLeft);
		headerLayout.addView(firstRowMiddle);
		headerLayout.addView(firstRowRight);
		addView(headerLayout);

		LinearLayout headerLayout1 = new LinearLayout(getContext());
		headerLayout1.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout1.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), rowHeight));
		subHeaderLeft = new TextView(getContext());
		subHeaderLeft.setLayoutParams(params);
		subHeaderLeft.setText("买1");
		subHeaderLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		subHeaderLeft.setTextColor(AppUtil.normalColor);
		subHeaderLeft.setPadding(appContext.dpToPx(2), 0, 0, 0);
		subHeaderLeft.setPadding(padding, 0, 0, 0);
		subHeaderMiddle = new TextView(getContext());
		subHeaderMiddle.setLayoutParams(params);
		subHeaderMiddle.setText("--");
		subHeaderMiddle.setGravity(Gravity.CENTER);
		subHeaderMiddle.setTextColor(AppUtil.normalColor);
		subHeaderRight = new TextView(getContext());
		subHeaderRight.setLayoutParams(params);
		subHeaderRight.setText("--");
		subHeaderRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		subHeaderRight.setTextColor(AppUtil.normalColor);
		subHeaderRight.setPadding(0, 0, padding, 0);
		headerLayout1.addView(subHeaderLeft);
		headerLayout1.addView(subHeaderMiddle);
		headerLayout1.addView(subHeaderRight);
		addView(headerLayout1);

		// Thin divider between the quote rows and the trade list.
		LinearLayout headerLayout2 = new LinearLayout(getContext());
		headerLayout2.setBackgroundColor(0xFFDDDDDD);
		headerLayout2.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(1)));
		addView(headerLayout2);
	}

	/**
	 * Adds the time, latest and volume column header for page 1020 and fixes the list height to
	 * the page height minus padding.
	 */
	private void buildTimeHeader() {
		LinearLayout headerLayout = new LinearLayout(getContext());
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// In volumeMode the header has no gray background, so it matches the quote rows above it.
		if (!volumeMode) {
			headerLayout.setBackgroundColor(0xFFDDDDDD);
		}
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), rowHeight));
		int columnWidth = getPageWidth() / 3 - appContext.dpToPx(15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT);
		params.weight = 1;
		headerLeft = new TextView(getContext());
		headerLeft.setLayoutParams(params);
		headerLeft.setText("时间");
		headerLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		headerLeft.setTextColor(AppUtil.normalColor);
		headerLeft.setPadding(appContext.dpToPx(2), 0, 0, 0);
		headerLeft.setPadding(padding, 0, 0, 0);
		headerMiddle = new TextView(getContext());
		headerMiddle.setLayoutParams(params);
		headerMiddle.setText("最新");
		headerMiddle.setGravity(Gravity.CENTER);
		headerMiddle.setTextColor(AppUtil.normalColor);
		headerRight = new TextView(getContext());
		headerRight.setLayoutParams(params);
		String x = "现量";
		// Push and quote codes show "现量", all other markets show "现手".
		if (appContext.isPushCode2(marketNo) || appContext.isQuoteCode(marketNo)) {
			x = "现量";
		} else {
			x = "现手";
		}
		headerRight.setText(x);
		headerRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		headerRight.setTextColor(AppUtil.normalColor);
		headerRight.setPadding(0, 0, padding, 0);
		headerLayout.addView(headerLeft);
		headerLayout.addView(headerMiddle);
		headerLayout.addView(headerRight);
		listView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight() - padding));
		addView(headerLayout);
	}

	/**
	 * Adds the price and quantity header for page 1024; it has only two labels over the three list
	 * columns.
	 */
	private void buildPriceHeader() {
		LinearLayout headerLayout = new LinearLayout(getContext());
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setBackgroundColor(0xFFDDDDDD);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), rowHeight));
		int columnWidth = getPageWidth() / 3 - appContext.dpToPx(15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT);
		params.weight = 1;
		TextView etimes = new TextView(getContext());
		etimes.setLayoutParams(params);
		etimes.setText("价格");
		etimes.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		etimes.setTextColor(AppUtil.normalColor);
		etimes.setPadding(padding, 0, 0, 0);
		TextView onsLeft = new TextView(getContext());
		onsLeft.setLayoutParams(params);
		onsLeft.setText("数量");
		onsLeft.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		onsLeft.setTextColor(AppUtil.normalColor);
		onsLeft.setPadding(0, 0, padding, 0);
		headerLayout.addView(etimes);
		headerLayout.addView(onsLeft);
		listView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight() - padding));
		addView(headerLayout);
	}

	/**
	 * Formats a whole-number string with zero decimal places; text that does not parse as a long,
	 * such as "--", is returned unchanged.
	 */
	private String formatNumber(String v) {
		try {
			long value = Long.parseLong(v);
			String str = AppUtil.formatDecimal(value, 0, 0);
			return str;
		} catch (Exception ex) {
		}
		return v;
	}

	/**
	 * Decodes an action-44 reply. BinData holds the stock name up to the first pipe, then a base64
	 * segment up to the next pipe. Grid is base64 with 11-byte rows. Level2Bin, when present, adds
	 * one seconds byte per row.
	 */
	private boolean parseMinuteData(LinkRequest response) {
		formInfo.maxCount = response.answerData.getInt("MaxCount");
		int responseMarketNo = response.answerData.getInt("stocktype");
		byte[] detailDataArea = response.answerData.getBytes("BinData");
		int l = detailDataArea == null ? -1 : detailDataArea.length;
		// An empty BinData array still passes this test, because only a null array gives -1.
		if (l >= 0) {
			int pos = 0;
			pos = LinkRequest.indexOfPipe(detailDataArea, pos);
			String stkName = new String(detailDataArea, 0, (pos - 0)).trim();
			pos = pos + 1; // 多第一个竖线
			if (!AppUtil.isEmpty(stkName)) {
				FormBase.stockName = stkName;
			}
			// 第一段
			int wlen = LinkRequest.indexOfPipe(detailDataArea, pos);
			// In the decoded segment, bytes 0-3 are the decimal digits and byte 4 is the price
			// unit, both read as BCD.
			byte[] tmp = Base64.decode(detailDataArea, pos, wlen - pos, Base64.DEFAULT);
			decimalDigits = response.readBcdInt(tmp, 0, 4);
			priceUnit = response.readBcdInt(tmp, 4, 1);
			// 第二段
			byte[] at = response.answerData.getBytes("Grid");
			at = at == null ? at : Base64.decode(at, 0, at.length, Base64.DEFAULT);
			int vlen = at == null ? -1 : at.length;
			if (vlen >= 0) {
				// Rows, Level, seconds and market are only taken when the decoded Grid is
				// non-empty and under 100000 bytes; otherwise the previous detailRows remain.
				if (vlen > 0 && vlen < 100000) {
					int rlen = 11;
					// Trailing bytes beyond a whole row are ignored; e.g. 113 bytes give 10 rows
					// and 3 bytes are dropped.
					rowCount = vlen / rlen;
					int pos2 = 0;
					if (rowCount > 0) {
						detailRows = new int[rowCount][];
						int[] tmpRow;
						for (int i = 0; i < rowCount; i++) {
							tmpRow = new int[5];
							detailRows[i] = tmpRow;
							tmpRow[0] = response.readShort(at, pos2);
							pos2 += 2; // 时间
							tmpRow[1] = response.readBcdInt(at, pos2, 4);
							pos2 += 4; // 价格
							tmpRow[2] = response.readBcdInt(at, pos2, 4);
							pos2 += 4; // 量
							int amark = response.readBcdInt(at, pos2, 1);
							// Remaps the side byte: 0 becomes 0, 1 becomes 2, 2 becomes 1 (4 % 3);
							// onLinkResult then shows 1 in the up colour and 2 in the down colour.
							tmpRow[3] = amark * 2 % 3;
							pos2 += 1; // 买卖

							// The flag is taken from the raw time, before seconds are appended; a
							// raw value under 100 gets 0, so onDataRefresh adds "00:", e.g. 45
							// shows as "00:00:45".
							if (tmpRow[0] < 100) {
								tmpRow[4] = 0;
							} else {
								tmpRow[4] = -1;
							}
						}
					}
					String level = response.answerData.getString("Level");
					// Only page 1249 with config level 1 or higher reacts to Level; "2" shows the
					// question mark, and any other value removes an existing one from the layout.
					if (appContext.config.level >= 1 && formInfo.pageType == 1249) {
						showQuestionMark = level != null && level.equals("2");
						if (!showQuestionMark) {
							if (questionMarkView != null) {
								removeView(questionMarkView);
							}
						}
					}
					// 第三段
					byte[] data3 = response.answerData.getBytes("Level2Bin");
					data3 = data3 == null ? data3 : Base64.decode(data3, 0, data3.length, Base64.DEFAULT);
					l = data3 == null ? -1 : data3.length;
					// Appends seconds from byte i of Level2Bin: time 930 with seconds 15 becomes
					// 93015, which formatTime shows as "09:30:15"; the loop reads rowCount bytes.
					if (l > 0) {
						for (int i = 0; i < rowCount; i++) {
							detailRows[i][0] = detailRows[i][0] * 100 + response.readBcdInt(data3, i, 1);
						}
					}
					// 实际市场类别
					int tmpCode = response.answerData.getInt("NewMarketNo");
					// A positive NewMarketNo wins over the stocktype field, and the result is used
					// for all later formatting and requests.
					if (tmpCode > 0) {
						marketNo = tmpCode;
					} else {
						marketNo = responseMarketNo;
					}
					int AccountIndex = response.answerData.getInt("AccountIndex");
					// In trade mode with a positive AccountIndex, the whole reply is also passed
					// to loadBaseResponse.
					boolean accountExpired = appContext.isTradeMode && AccountIndex > 0;
					if (accountExpired) {
						appContext.loadBaseResponse(response, marketNo);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Decodes an action-35 reply: the same BinData header as the minute reply, then 8-byte Grid
	 * rows of a 4-byte BCD price and a 4-byte BCD volume.
	 */
	private boolean parseTickData(LinkRequest response) {
		int responseMarketNo = response.answerData.getInt("stocktype");
		byte[] detailDataArea = response.answerData.getBytes("BinData");
		int l = detailDataArea == null ? -1 : detailDataArea.length;
		if (l >= 0) {
			int pos = 0;
			pos = LinkRequest.indexOfPipe(detailDataArea, pos);
			String stkName = new String(detailDataArea, 0, (pos - 0)).trim();
			pos = pos + 1; // 多第一个竖线
			if (!AppUtil.isEmpty(stkName)) {
				FormBase.stockName = stkName;
			}
			// 第一段
			int wlen = LinkRequest.indexOfPipe(detailDataArea, pos);
			byte[] tmp = Base64.decode(detailDataArea, pos, wlen - pos, Base64.DEFAULT);
			decimalDigits = response.readBcdInt(tmp, 0, 4);
			priceUnit = response.readBcdInt(tmp, 4, 1);
			// 第二段
			byte[] at = response.answerData.getBytes("Grid");
			at = at == null ? at : Base64.decode(at, 0, at.length, Base64.DEFAULT);
			int vlen = at == null ? -1 : at.length;
			if (vlen >= 0) {
				// Unlike the minute parser, this one sets no upper size limit on the Grid.
				if (vlen > 0) {
					int rlen = 8;
					rowCount = vlen / rlen;
					if (rowCount > 0) {
						volumes = new long[rowCount];
						gridPrices = new int[rowCount];
						int fpos2 = 0;
						for (int i = 0; i < rowCount; i++) {
							gridPrices[i] = response.readBcdInt(at, fpos2, 4);
							fpos2 += 4;
							// Integer division by 100 drops the remainder, e.g. 12345 becomes 123.
							volumes[i] = response.readBcdInt(at, fpos2, 4) / 100;
							fpos2 += 4;
						}
					}
					int tmpCode = response.answerData.getInt("NewMarketNo");
					if (tmpCode > 0) {
						marketNo = tmpCode;
					} else {
						marketNo = responseMarketNo;
					}
					int AccountIndex = response.answerData.getInt("AccountIndex");
					boolean accountExpired = appContext.isTradeMode && AccountIndex > 0;
					if (accountExpired) {
						// quoteData is replaced by a parsed quote only in trade mode with a
						// positive AccountIndex; otherwise it keeps its earlier value.
						quoteData = appContext.parseResponse(response, marketNo);
					}
					// quoteData must be non-null at this point; resetData and the action-43 path
					// are what create it.
					if (parentDetail == null) {
						quoteData.setReady(true);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Handles an action-37 reply, where BinData is already plain text (the stock name) and Grid is
	 * the finance text.
	 */
	private boolean parseFinanceData(LinkRequest response) {
		int responseMarketNo = response.answerData.getInt("stocktype");
		String stkName = response.answerData.getString("BinData");
		if (!AppUtil.isEmpty(stkName)) {
			FormBase.stockName = stkName;
		}
		dataText = response.answerData.getString("Grid");
		// The text falls back first to the reply's error message and then to a fixed notice, so
		// page 1025 always has something to show.
		if (AppUtil.isEmpty(dataText)) {
			dataText = response.errorMessage;
		}
		if (AppUtil.isEmpty(dataText)) {
			dataText = "暂无财务数据";
		}
		int tmpCode = response.answerData.getInt("NewMarketNo");
		if (tmpCode > 0) {
			marketNo = tmpCode;
		} else {
			marketNo = responseMarketNo;
		}
		return true;
	}

	/**
	 * Used for page 1284: resets the request to its defaults and sets no parameters of its own; it
	 * returns null.
	 */
	private byte[] prepareBlankRequest(LinkRequest response) {
		LinkRequest request = response;
		try {
			request.sendDefault();
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		return null;
	}

	/**
	 * Splits the Grid text on CRLF and passes the line count to splitLines, which fills
	 * formInfo.rows; the 1284 branch of onLinkResult then reads columns 0 to 2 of each row.
	 */
	private void parseSummary(LinkRequest response) {
		String gridData = response.answerData.getString("Grid");
		String rowValues[] = gridData.split("\r\n");
		formInfo.rows = LinkRequest.splitLines(gridData, rowValues.length);
	}

	/**
	 * 格式化时分秒
	 *
	 */
	private String formatTime(int tms) {
		// Values up to 9999 are read as HHMM, larger ones as HHMMSS, and each part is padded to
		// two digits: 930 gives "09:30", 5 gives "00:05", 93015 gives "09:30:15".
		String stms1 = Integer.toString(tms / 100);
		String stms2 = Integer.toString(tms % 100);
		String stms3 = null;
		if (tms > 9999) {
			stms1 = Integer.toString(tms / 10000);
			stms2 = Integer.toString((tms / 100) % 100);
			stms3 = Integer.toString(tms % 100);
		}
		if (stms1.length() < 2) {
			stms1 = "0" + stms1;
		}
		if (stms2.length() < 2) {
			stms2 = "0" + stms2;
		}
		if (stms3 != null && stms3.length() < 2) {
			stms3 = "0" + stms3;
		}
		String comb = stms1 + ":" + stms2
				+ ((stms3 != null) ? (":" + stms3) : "");
		return comb;
	}

	/**
	 * Parameter names shared by the request builders below.
	 */
	private static final String PARAM_STOCK_CODE = "StockCode";
	private static final String PARAM_LIMIT_MAX_COUNT = "MaxCount";
	private static final String PARAM_LIMIT_START_POS = "StartPos";
	private static final String PARAM_LEVEL = "Level";// 级别
	protected static final String PARAM_NEW_MARKET_NO = "NewMarketNo";

	/**
	 * Resets the request and sets the parameters for pages 1016, 1020 and 1249: start position, at
	 * most 50 rows, stock code, level 1, the app's mode code as AccountIndex, and the current
	 * market; it returns null.
	 */
	private byte[] buildTrendRequest(LinkRequest response) {
		byte b[] = null;
		LinkRequest dp = response;
		try {
			dp.sendDefault();
			dp.setParam(PARAM_LIMIT_START_POS, startPos + "");
			int reqSize = 50;
			dp.setParam(PARAM_LIMIT_MAX_COUNT, reqSize + "");
			dp.setParam(PARAM_STOCK_CODE, stockCode);
			dp.setParam(PARAM_LEVEL, "1");
			dp.setParam("AccountIndex", appContext.getModeCode());
			//实际市场
			dp.setParam(PARAM_NEW_MARKET_NO, marketNo + "");
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		return b;
	}

	/**
	 * Parameters for the volume-by-price page: always from position 0, up to 1000 rows, with stock
	 * code, mode code and market.
	 */
	private byte[] buildTickRequest(LinkRequest response) {
		LinkRequest dp = response;
		try {
			dp.sendDefault();
			dp.setParam(PARAM_LIMIT_START_POS, "0");
			int reqSize = 1000;
			dp.setParam(PARAM_LIMIT_MAX_COUNT, reqSize + "");
			dp.setParam(PARAM_STOCK_CODE, stockCode);
			dp.setParam("AccountIndex", appContext.getModeCode());
			//实际市场
			dp.setParam(PARAM_NEW_MARKET_NO, marketNo + "");
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		return null;
	}

	/**
	 * Parameters for the finance page: from position 0, up to 200 rows, with stock code and market
	 * but no AccountIndex.
	 */
	private byte[] buildFinanceRequest(LinkRequest response) {
		LinkRequest dp = response;
		try {
			dp.sendDefault();
			dp.setParam(PARAM_LIMIT_START_POS, "0");
			dp.setParam(PARAM_LIMIT_MAX_COUNT, "200");
			dp.setParam(PARAM_STOCK_CODE, stockCode);
			//实际市场
			dp.setParam(PARAM_NEW_MARKET_NO, marketNo + "");
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		return null;
	}

	/**
	 * Empties the columns, text, paging, quote, stock code and market, then renders an empty reply
	 * with the page's action so the list is cleared at once. Callers that still need the stock
	 * code restore it afterwards.
	 */
	public void resetData() {
		columnTexts = new String[3][0];
		columnColors = new int[3][0];
		dataText = "";
		startPos = 0;
		quoteData = new ChartState();
		stockCode = "";
		marketNo = 0;
		int request = 0;
		// Page types not listed here keep action 0; onLinkResult chooses its branch by page type,
		// not by this action.
		switch (formInfo.pageType) {
			case 1016:
			case 1020:
			case 1249:
				request = 44;
				break;
			case 1024:
				request = 35;
				break;
			case 1025:
				request = 37;
				break;
		}
		onLinkResult(new LinkRequest(request, 0, this));
	}

	/**
	 * 计算列最大宽度
	 */
	public int maxColumnWidth(String[] rows, boolean calc) {
		// Returns the pixel width of the widest non-empty string measured at hqFont - 2 dp,
		// truncated to int; both branches of calc measure the same way, and an empty array gives
		// 0.
		int maxw = 0;
		for (int i = 0; i < rows.length; i++) {
			if (AppUtil.isEmpty(rows[i])) {
				continue;
			}
			int cellWidth = 0;
			if (calc) {
				cellWidth = (int) helper.measureText(rows[i],
						appContext.dpToPx(appContext.hqFont - 2));
			} else {
				cellWidth = (int) helper.measureText(rows[i],
						appContext.dpToPx(appContext.hqFont - 2));
			}
			maxw = (maxw < cellWidth) ? cellWidth : maxw;
		}
		return maxw;
	}

	public int columnWidth(String[][] gridData, int i) {
		// Gives 0 when the grid, the column or its first cell is missing; otherwise it copies
		// column i and measures its widest entry.
		int colWidth = 0;
		if (gridData == null || gridData.length <= i || gridData[i] == null
				|| gridData[i].length <= 0) {
			return colWidth;
		}
		if (gridData[i][0] == null) {
			return colWidth;
		}
		String[] row1 = new String[gridData[i].length];
		for (int j = 0; j < gridData[i].length; j++) {
			row1[j] = gridData[i][j];
		}
		colWidth = maxColumnWidth(row1, true);
		return colWidth;
	}

	@Override
	public void onBind(Bounds rect, String stkCode) {
		// 窗口变更
		if (rect != null) {
			pageRect = rect;
		}
		// 股票变更
		if (formInfo.pageType == 1016
				|| formInfo.pageType == 1020
				|| formInfo.pageType == 1024
				|| formInfo.pageType == 1025) {
			// A new or first stock clears the old data first; resetData also sets marketNo to 0,
			// and the market is learned again from the next reply.
			if (AppUtil.isEmpty(stockCode) || !stockCode.equals(stkCode)) {
				resetData();
				stockCode = stkCode;
			}
		}
		// Requests data even when the stock has not changed, so each bind refreshes the page.
		requestData(false);
	}

	@Override
	public void onHide() {
		// Does nothing until the config is ready; then, for page 1284, it sets the title from
		// PARAM_TITLE, using "有效期查询" when that is empty, and calls the empty applyTheme.
		if (appContext.config.ready) {
			switch (formInfo.pageType) {
				case 1284: {
					String title = AppUtil.getParam("PARAM_TITLE", true);
					if (!AppUtil.isEmpty(title)) {
						formInfo.title = title;
					} else {
						formInfo.title = "有效期查询";
					}
				}
				break;
			}
			applyTheme();
		}
	}

	/** The rows above under the names that StockListAdapter's rows read: columns 1-5, font size, height. */
	private static void toAdapterNames(List<ListItem> rows) {
		// Copies the colN fields filled by onLinkResult into the first to fifth fields read by the
		// adapter; it has to run after all rows are built and before the adapter is notified.
		for (ListItem r : rows) {
			r.firstText = r.col1Text; r.secondText = r.col2Text; r.thirdText = r.col3Text; r.fourthText = r.col4Text; r.fifthText = r.col5Text;
			r.firstColor = r.col1Color; r.secondColor = r.col2Color; r.thirdColor = r.col3Color; r.fourthColor = r.col4Color; r.fifthColor = r.col5Color;
			r.firstWidth = r.col1Width; r.secondWidth = r.col2Width; r.thirdWidth = r.col3Width; r.fourthWidth = r.col4Width; r.fifthWidth = r.col5Width;
			r.textSize = r.fontSize; r.rowHeight = r.height;
		}
	}

	/**
	 * Builds dataRows for the current page type from the parsed state and refreshes the list; the
	 * incoming reply only supplies its action number for the log line.
	 */
	@Override
	public void onLinkResult(LinkRequest response) {
		// While dataReady is false the call is dropped entirely, including the list refresh and
		// the loading toggle.
		if (!dataReady) {
			return;
		}
		int itemId = response.action;
		// The previous list is kept so that the branches below can empty it after a new list has
		// been started.
		List<ListItem> oldRows = dataRows;
		dataRows = new ArrayList<ListItem>();
		if (formInfo.pageType == 1016) {
			if (parentDetail != null) {
				quoteData = parentDetail.quote;
			} else if (quoteData == null) {
				quoteData = new ChartState();
				quoteData.setReady(true);
			}
			String[][] kRows = null;
			int[] kColor = null;
			// The 10-level layout (labels from row 6, 21 rows with a spacer at index 10) is used
			// under a MarginTradePanel, for a flagged quote, or for push codes that are not window
			// codes; otherwise the 5-level layout (labels from row 0, 11 rows, spacer at index 5)
			// is used.
			if ((parentView != null && parentView instanceof MarginTradePanel) ||(quoteData.isFlagged())
					|| (appContext.isPushCode2(marketNo) && !appContext.isWindowCode(marketNo))) {
				kRows = new String[][] {
						{ AppUtil.quoteLabels[6][0], quoteData.getTextValue0(), formatNumber(quoteData.getNumericValue0()) },
						{ AppUtil.quoteLabels[6][1], quoteData.getTextValue1(), formatNumber(quoteData.getNumericValue1()) },
						{ AppUtil.quoteLabels[6][2], quoteData.getTextValue2(), formatNumber(quoteData.getNumericValue2()) },
						{ AppUtil.quoteLabels[6][3], quoteData.getTextValue3(), formatNumber(quoteData.getNumericValue3()) },
						{ AppUtil.quoteLabels[6][4], quoteData.getTextValue4(), formatNumber(quoteData.getNumericValue4()) },
						{ AppUtil.quoteLabels[6][5], quoteData.getTextValue5(), formatNumber(quoteData.getNumericValue5()) },
						{ AppUtil.quoteLabels[6][6], quoteData.getTextValue6(), formatNumber(quoteData.getNumericValue6()) },
						{ AppUtil.quoteLabels[6][7], quoteData.getTextValue7(), formatNumber(quoteData.getNumericValue7()) },
						{ AppUtil.quoteLabels[6][8], quoteData.getTextValue8(), formatNumber(quoteData.getNumericValue8()) },
						{ AppUtil.quoteLabels[6][9], quoteData.getTextValue9(), formatNumber(quoteData.getNumericValue9()) },
						{ "","", ""},
						{ AppUtil.quoteLabels[6][10], quoteData.getTextValue10(), formatNumber(quoteData.getNumericValue10()) },
						{ AppUtil.quoteLabels[6][11], quoteData.getTextValue11(), formatNumber(quoteData.getNumericValue11()) },
						{ AppUtil.quoteLabels[6][12], quoteData.getTextValue12(), formatNumber(quoteData.getNumericValue12()) },
						{ AppUtil.quoteLabels[6][13], quoteData.getTextValue13(), formatNumber(quoteData.getNumericValue13()) },
						{ AppUtil.quoteLabels[6][14], quoteData.getTextValue14(), formatNumber(quoteData.getNumericValue14()) },
						{ AppUtil.quoteLabels[6][15], quoteData.getTextValue15(), formatNumber(quoteData.getNumericValue15()) },
						{ AppUtil.quoteLabels[6][16], quoteData.getTextValue16(), formatNumber(quoteData.getNumericValue16()) },
						{ AppUtil.quoteLabels[6][17], quoteData.getTextValue17(), formatNumber(quoteData.getNumericValue17()) },
						{ AppUtil.quoteLabels[6][18], quoteData.getTextValue18(), formatNumber(quoteData.getNumericValue18()) },
						{ AppUtil.quoteLabels[6][19], quoteData.getTextValue19(), formatNumber(quoteData.getNumericValue19()) },
				};
				// One colour per row in the same order as kRows; the spacer row gets a dark or
				// light gray depending on the settings mode.
				kColor = new int[] { quoteData.getIntValue0(),
						quoteData.getIntValue1(), quoteData.getIntValue1(),
						quoteData.getIntValue2(), quoteData.getIntValue3(),
						quoteData.getIntValue4(), quoteData.getIntValue5(),
						quoteData.getIntValue6(), quoteData.getIntValue7(),
						quoteData.getIntValue8(),
						AppSettings.current.getMode() == 0 ? 0xFF3B3F42 : 0xFFDEDEDE,
						quoteData.getIntValue9(), quoteData.getIntValue10(),
						quoteData.getIntValue11(), quoteData.getIntValue12(),
						quoteData.getIntValue13(), quoteData.getIntValue14(),
						quoteData.getIntValue15(), quoteData.getIntValue16(),
						quoteData.getIntValue16(), quoteData.getIntValue17(),
						};
			} else {
				kRows = new String[][] {
						{ AppUtil.quoteLabels[0][0], quoteData.getTextValue5(), formatNumber(quoteData.getNumericValue5()) },
						{ AppUtil.quoteLabels[0][1], quoteData.getTextValue6(), formatNumber(quoteData.getNumericValue6()) },
						{ AppUtil.quoteLabels[0][2], quoteData.getTextValue7(), formatNumber(quoteData.getNumericValue7()) },
						{ AppUtil.quoteLabels[0][3], quoteData.getTextValue8(), formatNumber(quoteData.getNumericValue8()) },
						{ AppUtil.quoteLabels[0][4], quoteData.getTextValue9(), formatNumber(quoteData.getNumericValue9()) },
						{ "","", ""},
						{ AppUtil.quoteLabels[0][5], quoteData.getTextValue10(), formatNumber(quoteData.getNumericValue10()) },
						{ AppUtil.quoteLabels[0][6], quoteData.getTextValue11(), formatNumber(quoteData.getNumericValue11()) },
						{ AppUtil.quoteLabels[0][7], quoteData.getTextValue12(), formatNumber(quoteData.getNumericValue12()) },
						{ AppUtil.quoteLabels[0][8], quoteData.getTextValue13(), formatNumber(quoteData.getNumericValue13()) },
						{ AppUtil.quoteLabels[0][9], quoteData.getTextValue14(), formatNumber(quoteData.getNumericValue14()) },
				};
				kColor = new int[] {
						quoteData.getIntValue4(),
						quoteData.getIntValue5(),quoteData.getIntValue6(),
						quoteData.getIntValue7(),quoteData.getIntValue8(),
						AppSettings.current.getMode() == 0 ? 0xFF3B3F42 : 0xFFDEDEDE,
						quoteData.getIntValue9(), quoteData.getIntValue10(),
						quoteData.getIntValue11(), quoteData.getIntValue12(),
						quoteData.getIntValue13(),
				};
			}
			if (kRows == null) {
				return;
			}
			if (kRows[0] == null || kRows[1] == null) {
				return;
			}
			// Each of the three columns takes a third of the page width.
			int fixWidth = getPageWidth() / 3;
			for (int i = 0; i < kRows.length; i++) {
				ListItem cr = new ListItem();
				cr.col3Text = kRows[i][0];
				cr.col4Text = kRows[i][1];
				cr.col5Text = kRows[i][2] + " ";
				cr.col3Color = 0xFF666666;
				// A value of "--" is drawn in the normal colour instead of the row's quote colour.
				cr.col4Color = kRows[i][1].equals("--") ? AppUtil.normalColor : kColor[i];
				cr.col5Color = AppUtil.normalColor;
				cr.col3Width = fixWidth;
				cr.col4Width = fixWidth;
				cr.col5Width = fixWidth;
				// kRows.length / 2 is 10 for 21 rows and 5 for 11 rows, which is the spacer in
				// both layouts.
				if (kRows.length / 2 == i) {// 中间行
					// Under an OrderEntryView the spacer becomes a ratio bar. Rows after it are
					// summed as askAmount and rows before it as bidAmount. The ask share takes
					// col3 and the bid share is split between col4 and col5. E.g. width 600 with
					// ask 300 and bid 100 gives widths 450, 75 and 75.
					if(parentView != null && parentView instanceof OrderEntryView){
						float askAmount = 0;
						float bidAmount = 0;
						for (int k = 0; k < kRows.length; k++) {
							if (k > i) {
								askAmount = askAmount
										+ AppUtil.parseFloat(kRows[k][2]);
							} else if (k < i) {
								bidAmount = bidAmount
										+ AppUtil.parseFloat(kRows[k][2]);
							}
						}
						// 没有买卖数时特殊处理
						if (askAmount == 0 && bidAmount == 0){
							bidAmount =1;
							askAmount =1;
						}
						cr.col3Text = askAmount + "";
						cr.col4Text = bidAmount + "";
						cr.col5Text = bidAmount + "";
						cr.col3Width = (int) (getPageWidth() * askAmount
								/ (askAmount + bidAmount));
						cr.col4Width = (int) (getPageWidth() * bidAmount
								/ (askAmount + bidAmount) / 2);
						cr.col5Width = (int) (getPageWidth() * bidAmount
								/ (bidAmount + askAmount) / 2);
						cr.col3Color = 0xFFFF5C52;
						cr.col4Color = 0xFF008DE1;
						cr.col5Color = 0xFF008DE1;
						cr.height = appContext.dpToPx(10);
						cr.col1Color = AppUtil.backgroundColor;
					}else{
						// Outside an order-entry parent the spacer is a 1dp line in the spacer
						// colour.
						cr.height = appContext.dpToPx(1);
						cr.col1Color = kColor[i];
					}
				} else {
					// Rows share the page height with a minimum of hqFont + 6 dp; e.g. 630px over
					// 21 rows gives 30px unless that minimum is larger.
					cr.height = Math.max(getPageHeight() / kRows.length,
							appContext.dpToPx(appContext.hqFont + 6));
					cr.col1Color = AppUtil.backgroundColor;
				}
				cr.fontSize = appContext.hqFont - 2;
				dataRows.add(cr);
			}
			Logger.log("outmList", "====================" + (itemId)
					+ "==================");
		} else if (formInfo.pageType == 1020 || formInfo.pageType == 1249) {
			// Only page 1020 empties the old and new lists here.
			if (formInfo.pageType == 1020) {
				if (dataRows != null) {
					dataRows.clear();
				}
				if (oldRows != null) {
					oldRows.clear();
				}
			}
			if (parentDetail != null) {
				quoteData = parentDetail.quote;
			} else {
				quoteData = appContext.cachedResponse;
			}
			helper.swapTextSize(appContext.hqFont);
			// Runs only in volumeMode once buildFirstHeader has created the rows: quote values 9
			// fill the sell-1 row and values 10 fill the buy-1 row, each column a third of the
			// width.
			if (volumeMode && subHeaderLeft != null) {
				String[][] strRows = new String[][] {
						{ AppUtil.quoteLabels[7][0], quoteData.getTextValue9(), formatNumber(quoteData.getNumericValue9()) },
						{ AppUtil.quoteLabels[7][1], quoteData.getTextValue10(), formatNumber(quoteData.getNumericValue10()) },
				};
				int[] strColor = new int[] { quoteData.getIntValue8(), quoteData
						.getIntValue9() };
				int leftWidth = getPageWidth() / 3;
				int rightWidth = getPageWidth() / 3;
				int middleWidth = getPageWidth() / 3;
				subHeaderLeft.setWidth(leftWidth);
				subHeaderMiddle.setWidth(middleWidth);
				subHeaderRight.setWidth(rightWidth);
				firstRowLeft.setWidth(leftWidth);
				firstRowMiddle.setWidth(middleWidth);
				firstRowRight.setWidth(rightWidth);
				subHeaderLeft.setText(strRows[1][0]);
				subHeaderMiddle.setText(strRows[1][1]);
				subHeaderRight.setText(strRows[1][2]);
				firstRowLeft.setText(strRows[0][0]);
				firstRowMiddle.setText(strRows[0][1]);
				firstRowRight.setText(strRows[0][2]);
				subHeaderMiddle.setTextColor(strColor[1]);
				firstRowMiddle.setTextColor(strColor[0]);
			}
			// 按内容计算列宽, 剩余宽度平分
			int[] ws = new int[3];
			int lw = 0;
			for (int t = 0; t < ws.length; t++) {
				ws[t] = columnWidth(columnTexts, t);
				lw += ws[t];
			}
			if (lw < getPageWidth() - padding) {
				int extra = (getPageWidth() - padding - lw) / 3;
				for (int t = 0; t < ws.length; t++) {
					ws[t] = ws[t] + extra;
				}
			}
			// A null first column ends the call before the adapter is notified, so the list keeps
			// its previous rows.
			if (columnTexts[0] == null) {
				return;
			}
			// The error cell from onDataChanged becomes a single row in the first text column.
			if (columnTexts.length == 1 && columnTexts[0].length == 1) {
				ListItem cr = new ListItem();
				cr.col3Text = columnTexts[0][0];
				cr.col4Text = "";
				cr.col5Text = "";
				cr.col3Color = AppUtil.normalColor;
				cr.col4Color = AppUtil.normalColor;
				cr.col5Color = AppUtil.normalColor;
				cr.col3Width = ws[0];
				cr.col4Width = ws[1];
				cr.col5Width = ws[2];
				cr.fontSize = appContext.hqFont - 2;
				cr.height = appContext.getTextSize();
				dataRows.add(cr);
			} else {
				for (int i = 0; i < columnTexts[0].length; i++) {
					ListItem cr = new ListItem();
					cr.col3Text = columnTexts[0][i];
					cr.col4Text = columnTexts[1][i];
					cr.col5Text = columnTexts[2][i];
					cr.col3Color = columnColors[0][i];
					cr.col4Color = columnColors[1][i];
					// Side codes 1 and 2 select the up and down colours, 0 the normal colour; any
					// other value leaves col5Color at its default.
					if (columnColors[2][i] == 0) {
						cr.col5Color = AppUtil.normalColor;
					} else if (columnColors[2][i] == 1) {
						cr.col5Color = AppUtil.upColor;
					} else if (columnColors[2][i] == 2) {
						cr.col5Color = AppUtil.downColor;
					}
					cr.col3Width = ws[0];
					cr.col4Width = ws[1];
					cr.col5Width = ws[2];
					cr.fontSize = appContext.hqFont - 2;
					dataRows.add(cr);
				}
			}
			// Only page 1020 builds the column headers; page 1249 has none.
			if (headerLeft != null) {
				headerLeft.setWidth(ws[0]);
				headerMiddle.setWidth(ws[1]);
				headerRight.setWidth(ws[2]);
			}
			// Blank rows are added up to 20, so the list looks full; an error row is followed by
			// 19 blank rows.
			if (columnTexts[0].length < 20) {
				for (int j = columnTexts[0].length; j < 20; j++) {
					ListItem cr = new ListItem();
					cr.height = appContext.dpToPx(appContext.hqFont + 6);
					dataRows.add(cr);
				}
			}
			// The question-mark image is created and added once, and later renders reuse it.
			if (showQuestionMark) {
				if (questionMarkView == null) {
					questionMarkView = new ImageView(getContext());
					questionMarkView.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_questionmark"));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtil.questionMarkImage.width(), AppUtil.questionMarkImage.height());
					questionMarkView.setLayoutParams(params);
					addView(questionMarkView);
				}
			}
			Logger.log("outmList", "====================" + (itemId)
					+ "==================");
		} else if (formInfo.pageType == 1024) {
			// Volume-by-price page: the price goes in col3, col4 is blank and the volume goes in
			// col5 in a fixed colour.
			if (dataRows != null) {
				dataRows.clear();
			}
			if (oldRows != null) {
				oldRows.clear();
			}
			int leftWidth = getPageWidth() / 3;
			int rightWidth = getPageWidth() / 3;
			if (columnTexts[0] == null) {
				return;
			}
			if (columnTexts.length == 1 && columnTexts[0].length == 1) {
				// An error cell takes the full width, and the other two columns are set to zero
				// width.
				int columnWidth = getPageWidth();
				ListItem cr = new ListItem();
				cr.col3Text = columnTexts[0][0];
				cr.col4Text = "";
				cr.col5Text = "";
				cr.col3Color = AppUtil.normalColor;
				cr.col4Color = AppUtil.normalColor;
				cr.col5Color = AppUtil.normalColor;
				cr.col3Width = columnWidth;
				cr.col4Width = 0;
				cr.col5Width = 0;
				cr.backgroundRes = -1;
				cr.fontSize = appContext.hqFont - 2;
				cr.height = appContext.getTextSize();
				dataRows.add(cr);
			} else {
				for (int i = 0; i < columnTexts[0].length; i++) {
					ListItem cr = new ListItem();
					cr.col3Text = columnTexts[0][i];
					cr.col4Text = "";
					cr.col5Text = columnTexts[1][i];
					cr.col3Color = columnColors[0][i];
					cr.col4Color = AppUtil.normalColor;
					cr.col5Color = 0xFF222222;
					cr.col3Width = leftWidth;
					cr.col4Width = rightWidth;
					cr.col5Width = rightWidth;
					cr.backgroundRes = -1;
					cr.fontSize = appContext.hqFont - 2;
					dataRows.add(cr);
				}
			}
			// This local row height shadows the field; blank rows fill the list up to page height
			// / row height rows, e.g. 600px at 40px gives 15 rows in total.
			int rowHeight = appContext.dpToPx(appContext.hqFont + 6);
			if (columnTexts[0].length < getPageHeight() / rowHeight) {
				for (int i = columnTexts[0].length; i < getPageHeight()
						/ rowHeight; i++) {
					ListItem cr = new ListItem();
					cr.height = rowHeight;
					dataRows.add(cr);
				}
			}
		} else if (formInfo.pageType == 1025) {
			// Finance page: each CRLF line becomes one row.
			if (dataRows != null) {
				dataRows.clear();
			}
			if (oldRows != null) {
				oldRows.clear();
			}
			if (dataText != null) {
				String[] strLines = dataText.split("\r\n");
				int columnWidth = getPageWidth() / 2;
				if (strLines.length <= 0) {
					strLines = new String[] { "暂无财务数据" };
				}
				for (int i = 0; i < strLines.length; i++) {
					ListItem cr = new ListItem();
					int pos = strLines[i].indexOf(":");
					// A colon after the first character splits the line into a label and a value
					// in two half-width columns, e.g. "总股本:1000" becomes "总股本" and "1000"; lines
					// without one take the full width in the label font.
					if (pos > 0) {
						cr.col1Text = strLines[i].substring(0, pos);
						cr.col2Text = strLines[i].substring(pos + 1, strLines[i].length());
						cr.col1Color = AppUtil.normalColor;
						cr.col2Color = AppUtil.normalColor;
						cr.col1Width = columnWidth;
						cr.col2Width = columnWidth;
						cr.fontSize = appContext.hqFont;
					} else {
						cr.col1Text = strLines[i];
						cr.col2Text = "";
						cr.col1Color = AppUtil.normalColor;
						cr.col2Color = AppUtil.normalColor;
						cr.col1Width = getPageWidth();
						cr.col2Width = 0;
						cr.fontSize = appContext.hqLabelFont;
						cr.height = appContext.getTextSize();
					}
					dataRows.add(cr);
				}
			}
		} else if (formInfo.pageType == 1538
				|| formInfo.pageType == 1539) {
			// Menu page: rows come from formInfo.rows, with the text in column 0 and the menu code
			// in column 1.
			if (dataRows != null) {
				dataRows.clear();
			}
			if (oldRows != null) {
				oldRows.clear();
			}
			CanvasPainter mh = new CanvasPainter();
			mh.swapTextSize(appContext.getColumnWidth());
			// Each menu row is twice computeScreenWidth()'s value tall.
			int x = FormBase.computeScreenWidth() * 2;
			int w = getPageWidth() - padding * 2;
			for (int i = 0; i < formInfo.rows.length; i++) {
				ListItem cr = new ListItem();
				cr.col1Text = formInfo.rows[i][0];
				cr.col1Color = AppUtil.normalColor;
				cr.accentColor = 0xFF3B3B3B;
				cr.col1Width = w;
				cr.height = x;
				cr.fontSize = appContext.hqFont;
				cr.pageId = formInfo.pageType + "";
				cr.menuCode = formInfo.rows[i][1];
				// A row is highlighted when its code equals selectedMenuKey, or equals one of the
				// app's current settings offset by 10000, 10100, 10200 or 10300; with a numeric
				// klineFuquan of 1 the code compared is "10001".
				if (formInfo.rows[i][1].equals(selectedMenuKey)) {
					cr.backgroundRes = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				} else if (formInfo.rows[i][1].equals(appContext.klineFuquan
						+ 10000 + "")) {
					cr.backgroundRes = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				} else if (formInfo.rows[i][1].equals(appContext.sortOrder
						+ 10100 + "")) {
					cr.backgroundRes = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				} else if(formInfo.rows[i][1].equals(appContext.techBaseD
						+ 10200 + "")){
					cr.backgroundRes = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				}
				else if(formInfo.rows[i][1].equals(appContext.techBaseC
						+ 10300 + "")){
					cr.backgroundRes = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				}
				dataRows.add(cr);
			}
		} else if(formInfo.pageType == 1284){
			// Validity rows: the first row's column 1 is shown as is; later non-empty values are
			// split 4-2-2 characters with dashes and prefixed with "至", which requires at least
			// six characters.
			int col3 = getPageWidth() / 3;
			for (int i = 0; formInfo.rows != null && i < formInfo.rows.length; i++) {
				ListItem cr = new ListItem();
				cr.col1Text = formInfo.rows[i][0];
				cr.col2Text = i == 0 ? formInfo.rows[i][1] : (formInfo.rows[i][1].length() > 0 ? "至"
						+ formInfo.rows[i][1].substring(0, 4) + "-"
						+ formInfo.rows[i][1].substring(4, 6) + "-"
						+ formInfo.rows[i][1].substring(6)
						: "");
				cr.col3Text = formInfo.rows[i][2];
				cr.col1Color = AppUtil.normalColor;
				cr.col2Color = AppUtil.normalColor;
				cr.col3Color = AppUtil.normalColor;
				// The first column is 20px wider and the third 20px narrower than a third of the
				// width.
				cr.col1Width = col3 + 20;
				cr.col2Width = col3;
				cr.col3Width = col3 - 20;
				cr.fontSize = appContext.hqFont;
				dataRows.add(cr);
			}
		}
		// Runs for every page type, including types with no branch, which then show an empty list.
		toAdapterNames(dataRows);
		notifyListViewDataSetChanged();
		if (selectedIndex >= 0) {
			// The offset of one skips the list's first row when restoring the position.
			listView.setSelection(selectedIndex + 1);
		}
		// Scrolls the order book to about the middle. E.g. 21 rows, 400px page and a 30px minimum
		// give lineHeight 30 and an overflow of 200. 200 / 60 gives 3 with remainder 20; since 20
		// is more than 15, it rounds up to 4.
		if (formInfo.pageType == 1016) {
			int lineHeight = Math.max(getPageHeight()
					/ (dataRows.size() - 1), appContext.dpToPx(appContext.hqFont + 6));
			if ((dataRows.size() - 1) * lineHeight - getPageHeight() > 0) {
				int td = ((dataRows.size() - 1) * lineHeight - getPageHeight())
						% (lineHeight * 2);
				int p = ((dataRows.size() - 1) * lineHeight - getPageHeight())
						/ (lineHeight * 2);
				int mp = (td > lineHeight / 2) ? (p + 1) : p;
				listView.setSelection(mp);
			}
		}
		// Ends each render by toggling the loading bar under a MarginTradePanel, which also closes
		// the dataReady gate.
		hideLoadingAfterDelay();
	}

	/**
	 * Receives a finished reply and hands it to the parser for its action; other actions are
	 * parsed by nothing but still go through the refresh steps below.
	 */
	@Override
	public synchronized void onBlock(LinkRequest result) {
		// Order matters here. The response is parsed, dataReady is set, onDataRefresh turns raw
		// rows into column text, and then onLinkResult renders them.
		if (result == null)
			return;
		switch (result.action) {
			case 35:
				parseTickData(result);
				break;
			case 37:
				parseFinanceData(result);
				break;
			case 43:
				// Action 43 is the order book's own quote request; without a parent header the
				// quote is marked ready here.
				quoteData = appContext.parseResponse(result, marketNo);
				if (parentDetail == null) {
					quoteData.setReady(true);
				}
				break;
			case 44:
				parseMinuteData(result);
				break;
			case 10125:
				parseSummary(result);
				break;
		}
		dataReady = true;
		onDataRefresh();
		postLinkRequest(result);
		// Starts the refresh timer on the first reply when the parent is the landscape container,
		// the page is 1249 or 1020, no timer exists yet, the config is not ready and isRangeB
		// accepts the page type.
		if (parentView instanceof TrendLandScapeContainer && (formInfo.pageType == 1249 || formInfo.pageType == 1020) && pollTask == null
				&& !appContext.config.ready && appContext.isRangeB(formInfo.pageType)) {
			startTimer(this, appContext.hqRefreshTime);
		}
	}

	/**
	 * Uses the same timer check as onBlock before the base refresh, then requests data again,
	 * passing queued on as the autoRefresh flag.
	 */
	@Override
	public void onRefreshRequested(boolean queued) {
		if (parentView instanceof TrendLandScapeContainer && (formInfo.pageType == 1249 || formInfo.pageType == 1020) && pollTask == null
				&& !appContext.config.ready && appContext.isRangeB(formInfo.pageType)) {
			startTimer(this, appContext.hqRefreshTime);
		}
		super.onRefreshRequested(queued);
		requestData(queued);
	}

	/**
	 * Chooses and sends the request for the page type. The order book may skip the network, and
	 * the menu pages load their rows from system settings and return before anything is sent.
	 */
	@Override
	public void requestData(boolean format) {
		// isRangeA can cancel the request, based on the page type, the flag and whether the host
		// view's form could be opened.
		if (appContext.isRangeA(formInfo.pageType, format,
				appContext.tryOpenForm(appContext.unwrapGroup(hostView)))) {
			return;
		}
		// Marks a reply as pending before the switch, so this is set for every page type that gets
		// past isRangeA, including those that send nothing.
		waitingForResult = true;
		LinkRequest response = null;
		switch (formInfo.pageType) {
			case 1016:
				// Without a parent header the page fetches its own quote with action 43. Otherwise
				// it reuses the parent's quote and only redraws on the UI thread.
				if (parentDetail == null && !AppUtil.isEmpty(stockCode)) {
					response = new LinkRequest(43, 0,
							this);
					break;
				}
				reloadPage();
				appContext.activity.runOnUiThread(new RefreshTask(this));
				return;
			case 1020:
			case 1249:
				response = new LinkRequest(44, 0, this);
				break;
			case 1024:
				response = new LinkRequest(35, 0, this);
				break;
			case 1025:
				response = new LinkRequest(37, 0, this);
				break;
			case 1284:
				response = new LinkRequest(10125, 0,
						this);
				break;
			case 1538:
				// The menu code from PARAM_MENU_PAGETYPE, if present, becomes the selected row.
				String pl = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
				if (!AppUtil.isEmpty(pl)) {
					selectedMenuKey = pl;
				}
				setPadding(padding, padding, padding, padding);
				String toption = "techcycle";
				// With a TechCanvasView host the "techfuquan" segment is used instead of
				// "techcycle".
				if (hostView instanceof TechCanvasView) {
					toption = "techfuquan";
				}
				formInfo.rows = AppUtil.parseTable(AppState
						.getSystemSettings().getSegment(toption, 8));
				reloadPage();
				return;
			case 1539:
				String tl = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
				if (!AppUtil.isEmpty(tl)) {
					selectedMenuKey = tl;
				}
				setPadding(padding, padding, padding, padding);
				formInfo.rows = AppUtil.parseTable(AppState
						.getSystemSettings().getSegment("techindicate", 8));
				reloadPage();
				return;
		}
		// Page types not listed, and the branches that return early, send nothing.
		if (response != null) {
			response.autoRefresh = format;
			response.send();
		}
	}

	/**
	 * Handles a cell by using its textSize value as an action code: 1002 and 1021 set a pending
	 * page, 1100 and 1101 act as the up and down keys (Android key codes 19 and 20), and all other
	 * codes go to the base class.
	 */
	@Override
	public void handleAction(TextCell cell) {
		switch (cell.textSize) {
			case 1002:
			case 1021: {
				setPendingPage(cell.textSize, false);
			}
			break;
			case 1100:
				canHandleKey(19);
				break;
			case 1101:
				canHandleKey(20);
				break;
			default:
				super.handleAction(cell);
		}
	}

	/**
	 * Chooses the parameter builder for the page type; the builders set parameters on the passed
	 * request and return null, so null is returned in every case.
	 */
	@Override
	public byte[] encodeRequest(LinkRequest response) {
		byte[] bytes = null;
		switch (formInfo.pageType) {
			case 1002:
				bytes = buildDetailRequest(response);
				break;
			case 1016:
				bytes = buildTrendRequest(response);
				break;
			case 1020:
			case 1249:
				bytes = buildTrendRequest(response);
				break;
			case 1024:
				bytes = buildTickRequest(response);
				break;
			case 1025:
				bytes = buildFinanceRequest(response);
				break;
			case 1284:
				bytes = prepareBlankRequest(response);
				break;
		}
		return bytes;
	}

	/**
	 * Refresh is allowed for any options value.
	 */
	@Override
	public boolean isRefreshEnabled(int options) {
		return true;
	}

	/**
	 * Parameters for page 1002: stock code, an empty level, the mode code and the market, with no
	 * paging.
	 */
	protected byte[] buildDetailRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setParam(PARAM_STOCK_CODE, stockCode);
			request.setParam(PARAM_LEVEL, "");
			request.setParam("AccountIndex", appContext.getModeCode());
			request.setParam("NewMarketNo", marketNo + "");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/**
	 * Reports every key as handled and redraws at once unless a reply is still pending.
	 */
	@Override
	public boolean canHandleKey(int key) {
		onKeyAction(key);
		if (!waitingForResult) {
			postRedrawMessage();
		}
		return true;
	}

	/**
	 * Up and down move pageIndex with wrap-around, e.g. from 0 up to pageCount - 1. Left and right
	 * page through startPos. Center opens page 1600 and back goes back.
	 */
	public boolean onKeyAction(int key) {
		switch (key) {
			case KeyEvent.KEYCODE_BACK:
				onBack();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case 1100:
				formInfo.pageIndex--;
				if (formInfo.pageIndex < 0) {
					formInfo.pageIndex = formInfo.pageCount - 1;
				}
				onHide();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case 1101:
				formInfo.pageIndex++;
				if (formInfo.pageIndex >= formInfo.pageCount) {
					formInfo.pageIndex = 0;
				}
				onHide();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left does nothing while startPos is less than rowCount, e.g. at the first page;
				// otherwise rowCount is set to the page height and startPos steps back by that
				// amount.
				if (startPos < rowCount)
					return true;
				rowCount = getPageHeight();
				startPos -= rowCount;
				requestData(false);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right only moves when rowCount already equals the page height.
				if (rowCount != getPageHeight())
					return true;
				startPos += rowCount;
				requestData(false);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				setPendingPage(1600, false);
				break;
		}
		return true;
	}

	@Override
	public void onDataRefresh() {
		waitingForResult = false;
		switch (formInfo.pageType) {
			case 1020:
			case 1249:
				if (detailRows == null || rowCount <= 0) {
					return;
				}
				columnTexts = new String[3][rowCount];
				columnColors = new int[3][rowCount];
				for (int i = 0; i < rowCount; i++) {
					// Rows whose flag is 0 get "00:" before the formatted time.
					columnTexts[0][i] = (detailRows[i][4] < 0 ? "" : "00:") + formatTime(detailRows[i][0]);
					columnColors[0][i] = AppUtil.normalColor;
					columnTexts[1][i] = AppUtil.formatPrice(detailRows[i][1], false, true, priceUnit, marketNo);
					columnColors[1][i] = AppUtil.getPriceColor(detailRows[i][1] , decimalDigits);
					columnTexts[2][i] = appContext.formatVolume(detailRows[i][2], marketNo) + "";
					columnColors[2][i] = detailRows[i][3];
				}
				try {
					// Any exception while looking up the three detail drawables is ignored, and
					// the ids already stored are kept.
					iconIds[0][0] = AppUtil.getDrawableId(getContext(), "tzt_detailnone");
					iconIds[0][1] = AppUtil.getDrawableId(getContext(), "tzt_detaildown");
					iconIds[0][2] = AppUtil.getDrawableId(getContext(), "tzt_detailup");
				} catch (Exception ex) {
				}
				break;
			case 1024:
				if (volumes == null || rowCount <= 0) {
					return;
				}
				// First counts the rows with a volume of zero or more, so that the columns can be
				// sized exactly.
				int j = 0;
				for (int i = 0; i < rowCount; i++) {
					if (volumes[i] >= 0) {
						j++;
					}
				}
				// An error reply left a single column; the grid takes three again.
				columnTexts = new String[3][];
				columnTexts[0] = new String[j];
				columnTexts[1] = new String[j];
				columnColors[0] = new int[j];
				columnColors[1] = new int[j];
				int pos = 0;
				for (int i = 0; i < rowCount; i++) {
					int np = gridPrices[i];
					if (volumes[i] >= 0) {
						// Fills from the end: the first row kept goes to index j-1, so three kept
						// rows land at indices 2, 1 and 0 and the list shows them in reverse
						// order; columnColors[2] is not resized.
						columnTexts[0][j - pos - 1] = AppUtil.formatPrice(
								np, false, true, priceUnit, marketNo);
						columnColors[0][j - pos - 1] = AppUtil.getPriceColor(np , decimalDigits);
						columnTexts[1][j - pos - 1] = volumes[i] + "";
						columnColors[1][j - pos - 1] = 0xFFFFAA00;
						pos++;
					}
				}
				break;
			case 1538:
			case 1539:
				try {
					// Menu pages pass a LinkRequest with action 1538 through postLinkRequest.
					postLinkRequest(new LinkRequest(1538,
							0, this));
				} catch (Exception ex) {
					Logger.log("error", Logger.stackTraceOf(ex));
				}
				break;
		}
		// BankParams decides from the page type and the pending dialog whether the title step in
		// onHide runs again.
		if (BankParams.shouldReload(formInfo.pageType, pendingDialog)) {
			onHide();
		}
	}

	@Override
	public void onResume() {
		// Clears the previous stock's data before requesting, so stale rows are never redrawn;
		// resetData also clears the stock, which is kept.
		String code = stockCode;
		int market = marketNo;
		resetData();
		stockCode = code;
		marketNo = market;
		// The restored code and market are sent with the new request, so the same stock reloads on
		// an empty list.
		requestData(false);
	}

	/**
	 * Only when the parent is a MarginTradePanel and the gate is open: it closes the gate so later
	 * renders are dropped until onBlock opens it again, and it schedules a toggle of the loading
	 * bar.
	 */
	public void hideLoadingAfterDelay(){
		if(parentView instanceof MarginTradePanel && dataReady){
			dataReady = false;
			// Toggles the loading bar 200 ms later, without blocking the calling (UI) thread.
			postDelayed(() -> {
				// The bar's visibility is flipped rather than set, so each call reverses the
				// previous state.
				loadingShown = !loadingShown;
				loadingView.setVisibility(loadingShown ? View.VISIBLE : View.GONE);
			}, 200);
			Logger.log("DetailsLauout", "doDealAfterGetData.endtime=" + System.currentTimeMillis());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Stores the latest scroll position.
		this.firstVisibleItem2 = firstVisibleItem;
		this.visibleItemCount2 = visibleItemCount;
		this.totalItemCount2 = totalItemCount;
	}

	@Override
	public void onListItem(ListItem item) {
		if (formInfo.pageType == 1538
				|| formInfo.pageType == 1539) {
			appContext.closePopup();
			if (this.hostView != null
					&& this.hostView instanceof TechChartView) {
				TechChartView sub = (TechChartView) this.hostView;
				sub.handleMenuCode(AppUtil.parseInt(item.menuCode));
			} else if (this.hostView != null
					&& this.hostView instanceof TechCanvasView) {
				TechCanvasView sub = (TechCanvasView) this.hostView;
				sub.setIndicatorType(AppUtil.parseInt(item.menuCode));
			}
		}else if(formInfo.pageType == 1016){
			if(parentView != null && parentView instanceof OrderEntryView){
				((OrderEntryView)parentView).onFlagEvent(item.col4Text);
			}
		}
	}

	@Override
	public void onDataChanged(String itemData, int displayMode, LinkRequest request) {
		if(request.action != 44
				&& request.action != 35
				&& formInfo.pageType != 1249
				&& formInfo.pageType != 1024){
			super.onDataChanged(itemData, displayMode, request);
		}else{
			// Ends the progress display if a reply was pending.
			if (waitingForResult) {
				onStatus(false, true, 100);
			}
			// A displayMode of -1 leaves the current columns and list unchanged.
			if (displayMode != -1) {
				// Replaces the grid with one cell holding the error text, which onLinkResult
				// lays out as a single row.
				columnTexts = new String[1][1];
				columnTexts[0][0] = request.errorMessage;
				try {
					// Trade detail and volume replies with a positive AccountIndex in trade mode
					// still go to loadBaseResponse, the same as in the parsers; a parsing error is
					// only logged.
					int action = request.action;
					if(action == 35){
						int AccountIndex = request.answerData.getInt("AccountIndex");
						boolean accountExpired = appContext.isTradeMode && AccountIndex > 0;
						if(accountExpired){
							appContext.loadBaseResponse(request, marketNo);
						}
					}else if(action == 44){
						int AccountIndex = request.answerData.getInt("AccountIndex");
						boolean accountExpired = appContext.isTradeMode && AccountIndex > 0;
						if(accountExpired){
							appContext.loadBaseResponse(request, marketNo);
						}
					}
				} catch (Exception e) {
					Logger.log("解析错误", Logger.stackTraceOf(e));
				}
				try {
					// Passes the request on so that onLinkResult can show the error cell.
					postLinkRequest(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
