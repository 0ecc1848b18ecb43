/*
 * Draws an intraday price chart for one security code and keeps it current: onEnabled sends
 * request 20109, encodeRequest fills it through buildRequest, and onBlock hands the answer to
 * parseResponse, which decodes its Base64 blocks into the per-point arrays of trendData,
 * level2Values and level2Totals. Loading is incremental: startIndex marks where the next answer's
 * points are written and pendingCount how many are valid, and on some pages a timer repeats the
 * request. recalcStats then derives scale values, x positions (computePositions) and the cursor
 * table (updateInfoTable), which onDraw renders through drawChart or drawContent. Touch and key
 * handlers move cursorRow, open or close the side quote panel and, on page 1603, step through
 * history dates.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ReqDataCache;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.IndicatorChartPanel;
import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.layout.HistoryTrendPanel;
import com.zalravel.android.simple.layout.MainFrame;
import com.zalravel.android.simple.layout.hkstocktong.TrendPkSdLayout;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

/**
 * parseResponse, drawChart, drawContent and onBlock are all synchronized on this object, so an
 * answer is never decoded while one of the two draw methods is reading the same arrays.
 */
public class ChartPageBase extends IndicatorChartPanel {

	public BitmapHolder showMenuButton;
	public BitmapHolder hideMenuButton;
	public BitmapHolder orderSelectedButton;
	public BitmapHolder orderUnselectedButton;
	/**
	 * Filled only for page 1603, by splitting PARAM_HISTORYTREND_DATES on "|"; dateIndex selects
	 * the entry sent as beginDate, and prevDate/nextDate keep it within 0..length-1.
	 */
	public String[] historyDates;
	public int dateIndex;
	private boolean hasLevel2;
	/**
	 * When false, recalcStats moves cursorRow to the newest point on every update; when true, the
	 * cursor stays where the user put it and drawChart draws the detail table.
	 */
	public boolean cursorFixed;
	/**
	 * Per-point arrays sized maxCount; parseResponse writes indexes startIndex..pendingCount-1 and
	 * replaces the object whenever a load starts from position 0.
	 */
	private TrendData trendData;
	/**
	 * Pixel x of each point, filled by computePositions; handlePointer and every line drawer index
	 * it with the same point index as trendData.
	 */
	private PositionList pointPositions;
	/**
	 * Set only by the constructor that takes it; prevDate and nextDate call it without a null
	 * check, so they need that constructor.
	 */
	HistoryTrendPanel dateNavigator;
	/**
	 * Seven columns per point: column 0 is the record flag read from the answer, columns 2 to 6
	 * are the five values read after it, and column 1 is the sum of columns 2 and 3.
	 */
	private long[][] level2Values;
	/**
	 * Column 1 of level2Values per point, or the carried-forward total for skipped records; this
	 * is the series drawLevel2Line plots.
	 */
	private long[] level2Totals;

	/**
	 * Code whose data this page currently holds; onBind, onBlock and onEnabled compare it with
	 * stockCode, and a mismatch leads to onResume and a fresh load.
	 */
	private String stockCode7 = "";
	public boolean flagEnabled = true;
	/**
	 * Set in recalcStats to twice the larger distance of highPrice or lowPrice from prevClose;
	 * drawPriceLine maps half of it to half the top area's height.
	 */
	public long maxSpan = 0;// 价差
	/**
	 * Read from the answer header; zero makes the turnover cell show a placeholder instead of
	 * dividing.
	 */
	public long totalVolume;
	/**
	 * Holds maxVolume after recalcStats and is passed to drawVolumeBars as the volume that fills
	 * the middle area's height.
	 */
	public long startPrice = 0;
	public long costBase;
	public long maxHolding;// 最大持仓量
	public long minHolding;// 最小持仓量
	public long holdingSpread;// 持仓量的差值
	public long basePrice;// 基准价
	public int scaleIndex;// 小数位长度
	public String endDate;
	public String beginDate;
	public int maxCount;// 点数上限
	public int startIndex;// 请求起始位置
	/**
	 * Forces buildRequest to restart at position 0; onBlock clears it when an answer comes from
	 * the network rather than the database.
	 */
	public boolean needReload;
	/**
	 * Stays -1 until resetModeIndex runs after an answer; drawQuotePanel shows quote info for 0
	 * and the order book for 1.
	 */
	public int selectedState = -1;
	/**
	 * 0 after resetChart, then 1 or 2 once an answer arrives (2 when isIndexType holds).
	 * switchMode cycles through this many modes, hitTestArea and drawQuotePanel do nothing while
	 * it is 0 or less, and 2 adds the two tabs above the quote panels.
	 */
	public int scaleIndexState = 1;
	public int marketNo;
	public long prevClose;// 昨收
	public long openPrice;
	public long highPrice;
	public long lowPrice;
	/**
	 * Price axis limits, recomputed only when parseResponse rebuilds the axis.
	 */
	public long priceTop;
	public long priceBottom;
	public int avgLineColor = AppUtil.upColor;
	public int barUpColor = AppUtil.upColor;
	public int barDownColor = AppUtil.downColor;

	public ChartPageBase(Activity context, View hostView, int pageCode,
			Bounds pageModel) {
		super(context, hostView, pageCode, pageModel);
		// The page code drives every page-specific branch in this class, so it is stored before
		// any of them runs.
		pageInfo.columnIndex = pageCode;
		this.selectedIndex = 0;

		rowCounts = new int[] { 8, 3, 2, 5 };
		// When the config is enabled and simple mode is off, the page starts highlighted, which
		// drawQuotePanel draws as the open panel; pages 1587 and 1603 are left closed.
		if (AppState.config.enabled && !BankParams.isSimpleMode
				&& pageInfo.columnIndex != 1587 && pageInfo.columnIndex != 1603) {
			setHighlighted(true);
		}
		// The code is taken from the shared parameter here so that the first onEnabled can request
		// it without waiting for onBind.
		this.stockCode7 = AppUtil.getParam("PARAM_STOCKCODE", false);

		String age = AppUtil.getParam("PARAM_ACCOUNT_TYPE", false);
		if (!age.equals("")) {
			// A value that fails to parse leaves stockType as it was.
			try {
				this.stockType = AppUtil.parseInt(age);
			} catch (Exception e) {
			}
		}
		// Page 1603 starts on the date at the stored index, clamped to the last entry, so the
		// first request asks for that day. Example: three dates and a stored index of 5 give index
		// 2.
		if (pageInfo.columnIndex == 1603) {
			this.historyDates = AppUtil.split(
					AppUtil.getParam("PARAM_HISTORYTREND_DATES", true), "|");
			dateIndex = AppUtil.parseInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
			if (historyDates != null) {
				if (dateIndex >= historyDates.length) {
					dateIndex = historyDates.length - 1;
				}
				this.beginDate = historyDates[dateIndex];
			}
		}
		// Pages accepted by AppState.isRangeB, other than 1603, refresh on a timer at
		// appContext.hqRefreshTime; page 1603 shows a fixed day from historyDates and gets no
		// timer.
		if (this.refreshTimer == null && pageInfo.columnIndex != 1603
				&& AppState.isRangeB(pageInfo.columnIndex)) {
			this.startTimer(this, appContext.hqRefreshTime);
		}
		initValues();

		this.onHide();
	}

	/**
	 * A non-null touchListener makes drawChart draw the pad menu buttons instead of the quote
	 * panel, turns off the actions in handleMenuClick, and makes touches on a control area toggle
	 * highlighting and reload the listener.
	 */
	public ChartPageBase(Activity context, View hostView, int pageCode,
			Bounds pageModel, FormPageLayout main) {
		this(context, hostView, pageCode, pageModel);
		this.touchListener = main;
	}

	/**
	 * The navigator first shows the date the constructor above picked; prevDate and nextDate
	 * update it later.
	 */
	public ChartPageBase(Activity context, View hostView, int pageCode,
			Bounds pageModel, HistoryTrendPanel dateNavigator) {
		this(context, hostView, pageCode, pageModel);
		this.dateNavigator = dateNavigator;
		this.dateNavigator.setTrendTitle(this.beginDate);
	}

	/**
	 * Plots one series against [min, max] inside bounds, with the scale multiplied by 10^alpha to
	 * keep integer precision: mm = height * 10^alpha / (max - min), and y = bottom - (v - min) *
	 * mm / 10^alpha. Example: height 100, min 0, max 500 and alpha 2 give mm 20, so a value of 250
	 * lands 50 pixels above the bottom, at the middle. Returns at once for a null series or a flat
	 * range, which would divide by zero.
	 */
	private void drawLevel2Line(CanvasPainter g, Bounds bounds, int[] pX, long[] data,
			int max, int min) {
		if (data == null || max == min) {
			return;
		}
		int bottom = bounds.bottom;
		int dis = max - min;
		int alpha = this.levelOf(bounds.height(), (long) dis) + this.scaleIndex;

		int mm = (int) (bounds.height() * AppUtil.powersOfTen[alpha] / dis);
		int prevY = (int) (bottom - (data[0] - min) * mm / AppUtil.powersOfTen[alpha]), curY;
		g.setColor(0xFFFFAA00);
		int count = pendingCount;
		if (this.pendingCount == maxCount) {
			count = this.pendingCount;
		}
		painter.setAntiAlias(true);
		// The loop ends at the first point without a positive x, and each y is clamped into the
		// bounds so that outliers run along the edge instead of leaving the area.
		for (int i = 1; i < count && pX[i] > 0; i++) {
			if (pX[i] <= 0) {
				curY = prevY;
			} else {
				curY = (int) (bottom - (data[i] - min) * mm / AppUtil.powersOfTen[alpha]);
				if (curY > bottom) {
					curY = bottom;
				} else if (curY < bounds.top) {
					curY = bounds.top;
				}
				g.drawLine(pX[i - 1], prevY, pX[i], curY);
			}
			prevY = curY;
		}
		painter.setAntiAlias(false);
	}

	/**
	 * Returns {max, min} of column 1 over every row, including rows past pendingCount that are
	 * still zero from allocation. It needs at least one row; callers run it inside try blocks or
	 * inside parseResponse's catch.
	 */
	private long[] level2Range(long[][] level2) {
		long max = level2[0][1];
		long min = level2[0][1];
		for (int i = 1; i < level2.length; i++) {
			if (max < level2[i][1]) {
				max = level2[i][1];
			}
			if (min > level2[i][1]) {
				min = level2[i][1];
			}
		}

		return new long[] { max, min };
	}

	/**
	 * Because && binds tighter than ||, this is true for stocks, for funds that are not OTC, and
	 * for bonds. It decides whether scaleIndexState becomes 2 and whether switchMode cycles.
	 */
	private boolean isIndexType() {
		return BankParams.isStock(FormBase.stockType)
				|| BankParams.isFund(FormBase.stockType)
				&& !BankParams.isOtcType(FormBase.stockType)
				|| BankParams.isBond(FormBase.stockType);
	}

	/**
	 * Fills tableData with header labels in row 0 and the values at cursorRow in row 1, and fills
	 * rowColors with one color per column; drawLeftColumns, drawRightColumn and drawTable render
	 * them. Any failure, such as cursorRow outside the arrays, is logged and leaves the earlier
	 * cells in place.
	 */
	private void updateInfoTable() {
		if (trendData == null) {
			return;
		}
		// Falls back to the digits from the answer until recalcStats has copied them into
		// scaleIndex.
		if (scaleIndex <= 0) {
			scaleIndex = scaleDigits;
		}
		try {
			// Change from basePrice at the cursor, in the same integer units as the prices.
			int up = (int) (trendData.prices[cursorRow] - basePrice);
			// The header row is built once; later calls only overwrite cells.
			if (tableData == null) {
				tableData = new String[2][18];
				tableData[0] = new String[] { "时", "新", "昨", "涨", "幅", "高", "低",
						"换", "", "", "", "分时量", "", "净", "主", "大", "中", "散" };
			}

			tableData[1][0] = timeAt(cursorRow);
			tableData[1][1] = AppUtil.formatDecimal(trendData.prices[cursorRow], scaleIndex,
					this.decimalPlaces);
			tableData[1][2] = AppUtil.formatDecimal(basePrice, scaleIndex, this.decimalPlaces);
			tableData[1][3] = AppUtil.formatDecimal(up, scaleIndex, this.decimalPlaces);
			// Change percent: val is up / basePrice * 100, scaled by 10^(newScaleIndex +
			// scaleIndex) and formatted with that many decimals. Example in the else branch, with
			// scaleIndex 2: newScaleIndex is 1, and up 50 against basePrice 1000 gives 50 * 1000 *
			// 100 / 1000 = 5000 with 3 decimals, that is 5%. A zero basePrice yields 0 instead of
			// dividing.
			if (this.decimalPlaces < 2) {
				int newScaleIndex = 2 - this.decimalPlaces
						+ (scaleIndex != 0 ? 1 : 2) + 1;
				long val = basePrice > 0 ? up
						* AppUtil.powersOfTen[newScaleIndex + 2] * AppUtil.powersOfTen[scaleIndex]
						/ basePrice : 0;
				tableData[1][4] = AppUtil.formatDecimal(val, newScaleIndex + scaleIndex, 2)
						+ "%";
			} else {
				int newScaleIndex = scaleIndex == 0 ? 2 : 1;
				long val = basePrice > 0 ? up
						* AppUtil.powersOfTen[newScaleIndex + 2] * AppUtil.powersOfTen[scaleIndex]
						/ basePrice : 0;
				tableData[1][4] = AppUtil
						.formatDecimal(val, newScaleIndex + scaleIndex, 2) + "%";
			}
			tableData[1][5] = AppUtil.formatDecimal(highPrice, scaleIndex, this.decimalPlaces);
			tableData[1][6] = AppUtil.formatDecimal(lowPrice, scaleIndex, this.decimalPlaces);
			// Turnover is the cumulative volume over the total in basis points, formatted with 2
			// decimals as a percentage. Example: 250 of 10000 gives 250 basis points, 2.50%.
			tableData[1][7] = totalVolume > 0 ? AppUtil
					.formatDecimal(trendData.totalVolumes[cursorRow] * 10000L
							/ totalVolume, 2, this.decimalPlaces)
					+ "%" : "-.-%";
			tableData[1][8] = "";
			tableData[1][9] = "";
			tableData[1][10] = "";
			tableData[1][11] = AppUtil
					.formatVolume(trendData.volumes[cursorRow], 0, 2);

			// Each color follows its value against basePrice: price, high and low take the up
			// color at or above it, while change and percent take it only when strictly positive.
			rowColors = new int[] {
					axisColor,
					trendData.prices[cursorRow] >= basePrice ? AppUtil.upColor
							: AppUtil.downColor,
					axisColor,
					up > 0 ? AppUtil.upColor : AppUtil.downColor,
					up > 0 ? AppUtil.upColor : AppUtil.downColor,
					highPrice >= basePrice ? AppUtil.upColor : AppUtil.downColor,
					lowPrice >= basePrice ? AppUtil.upColor : AppUtil.downColor,
					axisColor,
					trendData.prices[cursorRow] >= basePrice ? AppUtil.upColor
							: AppUtil.downColor,
					trendData.averages[cursorRow] >= basePrice ? AppUtil.upColor
							: AppUtil.downColor,
					axisColor,
					axisColor,
					magentaColor,
					yellowColor,
					magentaColor,
					yellowColor,
					greenColor,
					yellowColor };

			tableData[0][11] = "分时量";
			tableData[1][11] = AppUtil
					.formatVolume(trendData.volumes[cursorRow], 0, 2);

			// The holdings column is labeled only when the answer carried holdings; otherwise its
			// label is emptied and its value cell keeps what it held before.
			if (trendData.holdings != null) {
				tableData[0][12] = "持仓线";
				tableData[1][12] = trendData.holdings[cursorRow] + "";
			} else {
				tableData[0][12] = "";
			}

			if (this.pendingCount == maxCount) {
			}
			// Columns 13 to 17 show level2Values columns 1 to 5 at the cursor, with the sign
			// written separately so that formatVolume gets the absolute value; cells that are
			// still empty show "-.-".
			for (int i = 13; i < 18; i++) {
				if (level2Values != null) {
					tableData[1][i] = (level2Values[cursorRow][i - 12] < 0 ? "-"
							: "")
							+ formatUnit(AppUtil.formatVolume(
									Math.abs(level2Values[cursorRow][i - 12]), 0, 2));
				}
				if (AppUtil.isEmpty(tableData[1][i])) {
					tableData[1][i] = "-.-";
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
	}

	/**
	 * Turns labels, read as start/end pairs in HH:MM form, into the minutes of each time segment.
	 * Example: "09:30","11:30","13:00","15:00" give ratios {120, 120}.
	 */
	private void parseTimeSlots() {

		ratios = new int[labels.length / 2];
		for (int i = 0; i < ratios.length; i++) {
			int fromHour = AppUtil.parseInt(labels[i * 2]
					.substring(0, 2));
			int fromMin = AppUtil.parseInt(labels[i * 2]
					.substring(3, 5));
			int toHour = AppUtil.parseInt(labels[i * 2 + 1]
					.substring(0, 2));
			int toMin = AppUtil.parseInt(labels[i * 2 + 1]
					.substring(3, 5));
			ratios[i] = (toHour - fromHour) * 60 + (toMin - fromMin);
		}
	}

	/**
	 * Formats a numeric string as a volume with no decimals; text that Long.parseLong rejects is
	 * returned as given.
	 */
	private String formatVolume(String value) {
		try {
			value = AppUtil.formatVolume(
					Long.parseLong(value), 0,
					0);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * False only for page 1603 when the configured padding is one of the listed values; drawChart
	 * then leaves out the quote panel.
	 */
	private boolean isAllowedType(int pageCode) {
		boolean normal = true;
		switch (AppState.config.padding) {
		case 1100:
		case 1200:
		case 3100:
		case 2100:
		case 2101:
		case 2303:
			normal = false;
			break;
		default:
			break;
		}
		if (!normal && pageCode == 1603)
			return false;
		return true;
	}

	/**
	 * Converts a point index into a clock time by walking the segments: total is the end of
	 * segment i in minutes and prev the minutes before it. Example with ratios {120, 120} and
	 * labels 09:30-11:30, 13:00-15:00: index 150 passes segment 0 (total 120), falls in segment 1
	 * (total 240), becomes 150 - 120 = 30 and prints 13:30. An index past all segments returns an
	 * empty string.
	 */
	private String timeAt(int index) {
		if (this.ratios == null) {
			this.parseTimeSlots();
		}

		int total = 0;
		int prev = 0;
		String time = "";
		for (int i = 0; i < ratios.length; i++) {
			total += ratios[i];
			// For i of 0 and 1, prev is ratios[0]; from i = 2 on it accumulates, so at segment i
			// it holds the sum of ratios[0..i-1].
			if (i - 1 > 0) {
				prev += ratios[i - 1];
			} else {
				prev = ratios[0];
			}

			if (total >= index) {
				if (i > 0) {
					index -= prev;
				}

				int fromHour = AppUtil.parseInt(labels[i * 2]
						.substring(0, 2));
				int fromMin = AppUtil.parseInt(labels[i * 2]
						.substring(3, 5));
				int newHour = fromHour + index / 60;
				int newMin = fromMin + index % 60;
				// Carries minute overflow into the hour: with a single segment from 09:30, index
				// 150 would give 11:60 before this step and 12:00 after it.
				if (newMin >= 60) {
					newHour++;
					newMin -= 60;
				} else if (newMin < 0) {
					newHour--;
					newMin += 60;
				}

				time = (newHour < 10 ? ("0" + newHour) : ("" + newHour)) + ":"
						+ (newMin < 10 ? ("0" + newMin) : ("" + newMin));
				break;
			}
		}

		return time;
	}

	/**
	 * 发送标准分笔数据请求,并指明起始位置
	 */
	public byte[] buildRequest(LinkRequest request) {
		// Writes the trend query into the request's fields only when a code is loaded, and logs
		// any exception while doing so; the method always returns null.
		if (!AppUtil.isEmpty(this.stockCode7)) {
			// Restarts from position 0 when startIndex is beyond the points known so far or a
			// reload was asked for; otherwise StartPos carries startIndex and only later points
			// are asked for.
			if (this.startIndex >= this.pendingCount || this.needReload) {
				this.startIndex = 0;
			}

			try {
				// 标准的请求头
				request.sendDefault();

				// 其他信息
				request.put("StockCode", this.stockCode7);
				request.put("StartPos", this.startIndex + "");
				request.put("Level", "");
				request
						.put("AccountIndex", BankParams.getAccountIndex());
				request.put("NewMarketNo", FormBase.stockType + "");
				request.put("BeginDate", this.beginDate);
				request.put("EndDate", this.endDate);
				// beginDate is sent once; clearing it makes later timer refreshes ask for the
				// default date. The history trend (1603, no timer) keeps its day for the page's refresh.
				if (pageInfo.columnIndex != 1603)
					this.beginDate = "";
				Logger.log("StockType", this.stockCode7 + ":" + FormBase.stockType);
			} catch (Exception e) {
				Logger.log("error", Logger.stackTrace(e));
			}

		}

		return null;
	}

	/**
	 * 分析分笔数据应答包
	 */
	private synchronized boolean parseResponse(LinkRequest request) {
		// Merges one answer into the chart. Returns false when the answer reports an error, or
		// when it starts after startIndex, which triggers a full reload. Otherwise it returns
		// true, even after a decoding step has thrown, because exceptions are caught and logged.
		try // 数据初始化
		{
			// A negative errorNo still sets the panel mode from the current stockType, so the
			// quote panel can be drawn.
			if (request.errorNo < 0) {
				if (this.isIndexType()) {
					this.scaleIndexState = 2;
				} else {
					this.scaleIndexState = 1;
				}

				if (this.selectedState == -1) {
					resetModeIndex();
				}

				return false;
			}

			int startPos = request.answerData
					.getInt("StartPos");
			// The answer begins after the points already held, so the missing ones cannot be
			// filled in: the position is reset to 0, a reload is marked and the request is sent
			// again.
			if (this.startIndex < startPos) {
				this.startIndex = 0;
				this.needReload = true;
				this.onEnabled(false);

				return false;
			}

			// 检查是否当前需要开始请求交易参数
			if (pageInfo.columnIndex != 1603 && startPos == 0
					&& !request.fromDatabase && !request.isLocal) {
				// The contact request 10116 is sent only on the first page of a live network
				// answer, and never on page 1603.
				this.requestTradeParams(request);
			}

			// An answer from position 0 replaces everything: resetChart clears the extremes, the
			// cursor and the arrays before any data is read.
			if (startPos == 0) {
				this.resetChart();
			}

			// The BeginDate field carries the time-segment table. A trailing separator gets a line
			// end appended before AppUtil.parseTable splits it, and only its first row becomes
			// labels.
			String soc = request.answerData
					.getString("BeginDate");
			if (soc.endsWith("|")) {
				soc += "\r\n";
			}
			String[][] level = AppUtil.parseTable(soc, "|");
			labels = new String[level[0].length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = level[0][i];
			}
			// ratios are recomputed on a fresh load and reused otherwise, so timeAt works from the
			// current labels.
			if (this.startIndex == 0) {
				this.ratios = null;
			}
			if (this.ratios == null) {
				this.parseTimeSlots();
			}
			this.maxCount = request.answerData
					.getInt("MaxCount");

			byte[] data = request.answerData
					.getBytes("BinData");
			int dataLen = (data == null ? -1 : data.length);
			long high = 0, baseValue = 0, newValidDataLen = 0;
			int endPos;
			// Binary header: the bytes up to the first "|" are the name, which is kept unless the
			// page is 1627. The rest is Base64 holding fixed-size fields read by readBcdInt.
			if (dataLen > 0) {
				boolean firstData = AppUtil.isEmpty(stockName);

				endPos = LinkRequest.indexOfPipe(data, 0);
				if (pageInfo.columnIndex != 1627) {
					stockName = new String(data, 0, endPos - 0).trim();
					Logger.log("StockName", "1;" + stockName + ":"
							+ stockCode);
				} else {
					Logger.log("StockName", "2;" + stockName + ":"
							+ stockCode);
				}

				byte[] dataNew = Base64.decode(data, ++endPos, data.length
						- endPos, Base64.DEFAULT);
				// The trade panel is bound once, on the first answer that brings a name, for
				// special markets outside page 1003.
				if (firstData && this.isSpecialMarket()
						&& pageInfo.columnIndex != 1003) {
					BankParams
							.bindTradePanel(hostView, BankParams
											.getViewGroup(hostView).getPanel(1),
									"", "", this);
				}

				// Header layout by offset: 0 prevClose (4 bytes), 4 open (4), 8 decimalPlaces (1),
				// 9 scaleDigits (1), 10 baseValue (4), which seeds lowPrice and is added to every
				// grid price, 14 totalVolume (8), 22 newValidDataLen (4), which acts as the high,
				// 26 a refresh flag (1), and 27 costBase (4, divided by 100).
				this.prevClose = request.readBcdInt(dataNew, 0, 4);
				this.openPrice = request.readBcdInt(dataNew, 4, 4);
				this.decimalPlaces = request.readBcdInt(
						dataNew, 8, 1);
				this.scaleDigits = request.readBcdInt(dataNew,
						9, 1);
				baseValue = request.readBcdInt(dataNew, 10, 4);
				if (this.lowPrice == 0) {
					this.lowPrice = baseValue;
				}

				this.totalVolume = request.readBcdInt(dataNew, 14, 8);
				endPos = 22;
				newValidDataLen = request.readBcdInt(dataNew, endPos, 4);

				endPos += 4;

				int refreshInfo = request.readBcdInt(dataNew,
						endPos, 1);
				// Flag 1 drops all held points and the cursor, so the allocation below starts a
				// new series.
				if (refreshInfo == 1) {
					// 需要清空历史数据
					trendData = null;
					startIndex = 0;
					cursorFixed = false;
					cursorRow = 0;
				}
				endPos += 1;

				this.costBase = request.readBcdInt(dataNew,
						endPos, 4) / 100;
			}

			// Arrays are allocated at this answer's maxCount for a new series; later answers
			// append into the same arrays.
			if (trendData == null || startIndex == 0) {

				trendData = new TrendData(maxCount);
				pointPositions = new PositionList(maxCount);

				level2Values = new long[maxCount][7];
				level2Totals = new long[maxCount];
			}

			// errorNo carries the number of points in this response when it is non-negative, so
			// pendingCount is the running total. Example: startIndex 100 with 5 new points gives
			// pendingCount 105.
			pendingCount = startIndex + request.errorNo;

			// 加载分笔图数据块
			int offset = 0;
			// Grid block: for each point, three 4-byte fields: the price and the average as
			// offsets from baseValue, then that point's volume.
			data = request.answerData
					.getBytes("Grid");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			}
			dataLen = (data == null ? -1 : data.length);
			byte[] dataGrid = data;
			boolean hasGrid = (dataLen > 0);

			{
				if (hasGrid) {
					high = 0;
					offset = 0;
					for (int i = startIndex; i < pendingCount; i++) {
						trendData.prices[i] = baseValue
								+ request.readBcdInt(dataGrid, offset, 4);
						offset += 4;
						trendData.averages[i] = baseValue
								+ request.readBcdInt(dataGrid, offset, 4);
						offset += 4;
						long volume = request.readBcdInt(dataGrid, offset, 4);
						offset += 4;
						// Negative volumes are clamped to 0, and high tracks the largest volume in
						// this answer only.
						if (volume < 0) {
							volume = 0;
						}

						if (high < volume) {
							high = volume;
						}
						trendData.volumes[i] = volume;
						// totalVolumes is the running sum of volumes, continuing from the point
						// before startIndex; the turnover cell divides it by totalVolume.
						trendData.totalVolumes[i] = (i > 0 ? trendData.totalVolumes[i - 1] : 0)
								+ volume;
					}
				}
				// Fallbacks for zeros in the header: the open and the low take prevClose, and so
				// does a zero high.
				if (this.openPrice == 0) {
					this.openPrice = this.prevClose;
				}
				if (this.lowPrice == 0) {
					baseValue = this.prevClose;
					this.lowPrice = baseValue;
				}
				if (newValidDataLen == 0) {
					newValidDataLen = this.prevClose;
				}
			}

			// 解析领先指标
			data = request.answerData
					.getBytes("Lead");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			}
			dataLen = (data == null ? -1 : data.length);
			byte[] dataLead = data;
			boolean hasLead = (dataLen > 0);
			offset = 0;
			// Lead block: one 4-byte value per point. When the block is absent the array is
			// dropped, so drawLeadBars draws nothing.
			if (hasLead) {
				if (trendData.leads == null) {
					trendData.leads = new int[maxCount];
				}
				for (int i = startIndex; i < pendingCount; i++) {
					trendData.leads[i] = request
							.readBcdInt(dataLead, offset, 4);
					offset += 4;
				}
			} else if (trendData.leads != null) {
				trendData.leads = null;
			}

			// 加载持仓线,先检查是否存在持仓线
			data = request.answerData
					.getBytes("ChiCangL");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			}
			dataLen = (data == null ? -1 : data.length);
			byte[] dataChiC = data;
			boolean hasChiCang = (dataLen > 0);
			offset = 0;
			// Holdings block: one 4-byte value per point. maxHolding and minHolding give the
			// vertical range drawHoldingLine uses, and a new series restarts both.
			if (hasChiCang) {
				if (trendData.holdings == null) {
					trendData.holdings = new long[maxCount];
				}
				// 读取持仓信息
				if (startIndex == 0) {
					maxHolding = 0;
					minHolding = 0;
				}
				for (int i = startIndex; i < pendingCount; i++) {
					trendData.holdings[i] = request.readBcdInt(dataChiC,
							offset, 4);
					offset += 4;
					if (maxHolding < trendData.holdings[i]) {
						maxHolding = trendData.holdings[i];
					}
					// The first point of the day seeds minHolding, because minHolding starts at
					// 0 and would otherwise never rise above it.
					if (minHolding > trendData.holdings[i] || i == 0) {
						minHolding = trendData.holdings[i];
					}
				}

			} else {
				// Without a holdings block the range is zero, so drawHoldingLine returns early.
				minHolding = maxHolding = 0;
				if (trendData.holdings != null) {
					trendData.holdings = null;
				}
			}

			// 分析标识信息
			data = request.answerData.getBytes("Title");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			}
			dataLen = (data == null ? -1 : data.length);
			byte[] dataTitle = data;
			offset = 0;
			// Title block: a 4-byte count, then that many 2-byte point offsets relative to
			// startIndex. Each marked point gets a "*" from drawMarks and can open page 1511 from
			// handlePointer.
			if (dataLen > 0) {
				if (trendData.marks == null) {
					trendData.marks = new boolean[maxCount];
				}

				int count = request.readBcdInt(dataTitle, 0, 4);
				offset += 4;
				while (count-- > 0) {
					int index = request.readBcdInt(dataTitle, offset, 2)
							+ startIndex;
					trendData.marks[index] = true;

					offset += 2;
				}
			}

			// 获取综合交易参数
			this.stockType = request.answerData.getInt("NewMarketNo");
			if (this.stockType < 0) {
				this.stockType = request.answerData
						.getInt("stocktype");

			}
			this.marketNo = this.stockType;
			if (this.isIndexType()) {
				this.scaleIndexState = 2;
			} else {
				this.scaleIndexState = 1;
			}

			if (this.selectedState == -1) {
				resetModeIndex();
			}

			String levelString = request.answerData
					.getString("level");
			// Level2 data counts only when level is "2" and the block is non-empty; otherwise
			// selectedIndex goes back to 0, the volume view.
			this.hasLevel2 = (levelString != null && levelString.equals("2"));
			byte[] level2 = request.answerData
					.getBytes("level2bin");
			if (level2 != null) {
				level2 = Base64.decode(level2, 0, level2.length, Base64.DEFAULT);
			}
			dataLen = (level2 == null ? -1 : level2.length);
			this.hasLevel2 &= (dataLen > 0);
			if (!hasLevel2) {
				this.selectedIndex = 0;
			}

			if (this.hasLevel2) {
				offset = 0;
				// The first 4 bytes give unitScale, and the point records follow.
				this.unitScale = request.readBcdInt(level2, offset,
						4);
				offset += 4;
				if (dataLen > 0) {
					for (int i = startIndex; i < pendingCount; i++) {
						// When the block runs out before pendingCount, the point copies the
						// previous row and its total is 0.
						if (offset >= dataLen) {
							System.arraycopy(level2Values[i - 1], 0,
									level2Values[i], 0, level2Values[i].length);
							level2Totals[i] = 0;
						} else {
							level2Values[i][0] = request.readBcdInt(
									level2, offset, 4);
							offset += 4;
							// A non-zero flag, or the first point, is followed by five 4-byte
							// values; column 1 sums the first two of them.
							if (i == 0 || level2Values[i][0] != 0) {
								level2Values[i][1] = 0;
								for (int j = 2; j < level2Values[i].length; j++) {
									level2Values[i][j] = request.readBcdInt(
											level2, offset, 4);
									offset += 4;
									if (j < 4) {
										level2Values[i][1] += level2Values[i][j];
									}
								}
								// If the first four values read are all zero, the previous row's
								// columns 1 to 6 are kept instead.
								if (i != 0 && level2Values[i][2] == 0
										&& level2Values[i][3] == 0
										&& level2Values[i][4] == 0
										&& level2Values[i][5] == 0) {
									System.arraycopy(level2Values[i - 1], 1,
											level2Values[i], 1,
											level2Values[i].length - 1);
								}
								level2Totals[i] = level2Values[i][1];
							} else {
								// A zero flag still occupies 20 bytes (five values). They are
								// skipped, and the previous row's values and total are carried
								// forward.
								System.arraycopy(level2Values[i - 1], 1,
										level2Values[i], 1,
										level2Values[i].length - 1);
								offset += 20;
								level2Totals[i] = level2Totals[i - 1];
							}
						}
					}
				}

				// Axis labels for the level2 view: values[8], [9] and [10] hold the max, the
				// midpoint and the min of column 1.
				long[] outcap = level2Range(level2Values);
				values[8] = formatUnit(AppUtil.formatVolume(
						outcap[0], 0, 2));
				values[9] = formatUnit(AppUtil.formatVolume(
						(outcap[0] + outcap[1]) / 2, 0, 2));
				values[10] = formatUnit(AppUtil.formatVolume(
						outcap[1], 0, 2));
			}

			// 检查是否需要更新持仓信息
			int realAccountIndex = request.answerData
					.getInt("AccountIndex");
			// Holdings are refreshed only when account sync is on and the answer names a positive
			// account index.
			if (BankParams.syncAccount && realAccountIndex > 0) {
				BankParams.updateHoldings(request,
						this.stockType);
			}

			// The volume axis labels (peak, half, zero) are rewritten when this answer's peak
			// reaches the stored maxVolume or is zero.
			if (this.maxVolume <= high || high == 0) {
				values[5] = AppUtil.formatVolume(high, 0, 2);
				values[6] = AppUtil.formatVolume(high / 2, 0, 2);
				values[7] = "0";
			}

			long mm, hour;
			// The price axis is rebuilt when the answer's high or low reaches or passes the stored
			// extremes, or when either is zero. mm is half of ten times the larger distance from
			// prevClose, and the labels are prevClose ± mm and ± 2mm in tenths. Example: prevClose
			// 1000, high 1050 and low 980 give 500 and 200, so mm is 250; priceTop is (10000 +
			// 500) / 10 = 1050, and values[0] is 10500 with one extra decimal.
			if (this.highPrice <= newValidDataLen
					|| this.lowPrice >= baseValue
					|| baseValue == 0
					|| newValidDataLen == 0) {
				hour = Math.abs(this.prevClose - newValidDataLen) * 10;
				mm = Math.abs(this.prevClose - baseValue) * 10;
				mm = (hour < mm ? mm : hour) / 2;
				this.priceTop = (10 * this.prevClose + 2 * mm) / 10;
				this.priceBottom = (10 * this.prevClose - 2 * mm) / 10;
				values[0] = AppUtil.formatDecimal(10
						* this.prevClose + 2 * mm, this.scaleDigits + 1,
						this.decimalPlaces);
				values[1] = AppUtil.formatDecimal(10
						* this.prevClose + 1 * mm, this.scaleDigits + 1,
						this.decimalPlaces);
				values[2] = AppUtil.formatDecimal(this.prevClose,
						this.scaleDigits, this.decimalPlaces);
				values[3] = AppUtil.formatDecimal(10 * this.prevClose - 1
						* mm, this.scaleDigits + 1, this.decimalPlaces);
				values[4] = AppUtil.formatDecimal(10 * this.prevClose - 2
						* mm, this.scaleDigits + 1, this.decimalPlaces);

				// A middle label equal to a neighbor is blanked, so the same text is not printed
				// twice.
				if (values[1].equals(values[0]) || values[1].equals(values[2])) {
					values[1] = "";
				}
				if (values[3].equals(values[4]) || values[3].equals(values[2])) {
					values[3] = "";
				}
			}

			// The stored extremes are raised only after the axis test above, so the next answer is
			// compared against them.
			if (this.maxVolume < high) {
				this.maxVolume = high;
			}
			if (this.highPrice < newValidDataLen) {
				this.highPrice = newValidDataLen;
			}
			if (this.lowPrice > baseValue) {
				this.lowPrice = baseValue;
			}

			// recalcStats lays out the areas, moves the cursor, recomputes the x positions and
			// refreshes the table.
			this.recalcStats();
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}

		// The next request starts at the last point received, so that point is fetched again and
		// overwritten.
		if (pendingCount > 0) {
			this.startIndex = pendingCount - 1;
		}
		return true;
	}

	/**
	 * Clears everything tied to the loaded series and reallocates the arrays at the current
	 * maxCount. A scaleIndexState of 0 turns off the quote panel and hit tests until an answer
	 * arrives.
	 */
	public void resetChart() {
		selectedState = -1;
		scaleIndexState = 0;
		startIndex = 0;
		maxVolume = 0;
		highPrice = 0;
		lowPrice = 0;
		cursorFixed = false;
		pageInfo.caption = "";
		cursorRow = 0;
		trendData = new TrendData(maxCount);
		pointPositions = new PositionList(maxCount);
		applyTheme(appContext.isDarkStyle());
		level2Values = new long[maxCount][7];
		level2Totals = new long[maxCount];

		// With a main frame present, the shared chartState is replaced and the quote refreshed.
		if (MainFrame.instance != null) {
			appContext.chartState = new ChartState();
			MainFrame.instance.refreshQuote();
		}
	}

	/**
	 * Once the first trend answer is in, asks for the page's contact text (request 10116, built by
	 * encodeRequest and read by decodeContactResponse).
	 */
	private void requestTradeParams(LinkRequest answer) {
		// The follow-up request copies isLocal from the answer that triggered it.
		LinkRequest request = new LinkRequest(10116, 0, this);
		request.isLocal = answer.isLocal;
		request.onSendDone();
	}

	/** Keeps the text the contact answer carries; resetting the chart clears it. */
	private void decodeContactResponse(LinkRequest request) {
		String text = request.answerData.getString("Grid");
		pageInfo.caption = text == null ? "" : text;
	}

	/**
	 * True for three configured paddings. Such markets bind a trade panel on the first answer, and
	 * onDraw restarts loading for them while no code parameter is set.
	 */
	public boolean isSpecialMarket() {
		return (AppState.config.padding == 1300
				|| AppState.config.padding == 3300 || AppState.config.padding == 1202);
	}

	/**
	 * 切换显示实时数据类型
	 */
	public void switchMode() {
		// For isIndexType codes, selectedState steps modulo scaleIndexState (0, 1, 0, ... when it
		// is 2); other codes stay on 0. handleMenuClick reaches this only after hitTestArea has
		// passed, which requires a positive scaleIndexState. The panel is then opened and redrawn.
		if (this.isIndexType()) {
			selectedState = (selectedState + 1) % scaleIndexState;
		} else {
			selectedState = 0;
		}
		this.setHighlighted(true);
		this.onDataRefresh();
		this.requestRefresh();
	}

	/**
	 * 重置显示实时数据类型
	 */
	public void resetModeIndex() {
		// isIndexType codes start on the order book (1), all others on quote info (0).
		if (this.isIndexType()) {
			selectedState = 1;
		} else {
			selectedState = 0;
		}
	}

	/**
	 * Reports the cursor to the pad container only when the config is disabled, and in that case
	 * treats hostView as a PadViewGroup; the first flag is true for page 1003.
	 */
	public void notifyPadSelection() {
		if (!AppState.config.enabled)
			((PadViewGroup) hostView)
					.onCursorChanged(pageInfo.columnIndex == 1003,
							cursorRow, cursorFixed);
	}

	/**
	 * Steps one date back when history dates exist and the config is enabled: needReload makes
	 * buildRequest restart at 0, and onEnabled sends the new request. At the first date a message
	 * is shown instead.
	 */
	public void prevDate() {
		// 设置历史信息
		if (!AppState.config.enabled || this.historyDates == null)
			return;

		if (this.dateIndex > 0) {
			this.dateIndex--;
			this.needReload = true;
			this.beginDate = this.historyDates[this.dateIndex];
			this.dateNavigator.setTrendTitle(this.beginDate);
			this.onEnabled(false);
		} else {
			this.showMessage("第一日", 0);
		}
	}

	public void nextDate() {
		// 设置历史信息
		if (!AppState.config.enabled || this.historyDates == null)
			return;

		// Works like prevDate, one date forward; at the last date a message is shown instead.
		if (this.dateIndex < this.historyDates.length - 1) {
			this.dateIndex++;
			this.needReload = true;
			this.beginDate = this.historyDates[this.dateIndex];
			this.dateNavigator.setTrendTitle(this.beginDate);
			this.onEnabled(false);
		} else {
			this.showMessage("最后一日", 0);
		}
	}

	/**
	 * 是否绘制均价线
	 */
	public boolean isExtendedView() {

		// False without a loaded code or on page 1627. For index and board-index markets only two
		// codes qualify, and every other code draws the average line.
		String stock = AppUtil.isEmpty(this.stockCode7) ? FormBase.stockCode
				: this.stockCode7;
		stock = stock.toUpperCase();
		if (AppUtil.isEmpty(this.stockCode7)
				|| pageInfo.columnIndex == 1627)
			return false;
		else if (BankParams.isBoardIndex(this.marketNo)
				|| BankParams.isIndex(this.marketNo))
			return stock.equals("1A0001") || stock.equals("2A01");
		return true;
	}

	/**
	 * The x positions and the table depend on topRect from layoutSections, which is why
	 * layoutSections runs first. The table is filled before basePrice and scaleIndex are copied
	 * below, so it reads the values left by the previous call.
	 */
	public void recalcStats() {
		layoutSections();
		if (!cursorFixed && pendingCount > 0) {
			cursorRow = pendingCount - 1;
		}
		this.computePositions(topRect);
		this.updateInfoTable();

		// Example: prevClose 1000, high 1050 and low 980 give distances of 50 and 20, so maxSpan
		// is 100.
		long upValue = Math.abs(this.prevClose - this.highPrice);
		long diff = Math.abs(this.prevClose - this.lowPrice);
		upValue = upValue < diff ? diff : upValue;
		this.maxSpan = upValue * 2;
		this.startPrice = maxVolume;
		this.holdingSpread = this.maxHolding - this.minHolding;
		this.basePrice = this.prevClose;
		this.scaleIndex = this.scaleDigits;
	}

	/**
	 * Returns 0 for the show button while the panel is closed, and 1 for the hide button or 2 for
	 * the panel area while it is open. Anything else returns -1, as does a zero scaleIndexState, a
	 * state before the buttons exist, or page 1603.
	 */
	public int hitTestArea(int x, int y) {
		int findType = 1;
		if (scaleIndexState <= 0 || this.buttonRects == null
				|| pageInfo.columnIndex == 1603)
			return -1;
		if (highlighted) {
			if (buttonRects[1] != null && buttonRects[1].contains(x, y))
				findType = 1;
			else if (buttonRects[2] != null && buttonRects[2].contains(x, y))
				findType = 2;
			else
				findType = -1;
		} else {
			if (buttonRects[0] == null || !buttonRects[0].contains(x, y))
				findType = -1;
			else
				findType = 0;
		}
		return findType;

	}

	/**
	 * Moves the cursor to the point whose x interval contains x, or to the last point when x lies
	 * past it. A touch within the first text line of the top area on a marked point opens page
	 * 1511 and stops there. Touches outside the chart's vertical span release the cursor to the
	 * last point.
	 */
	public void handlePointer(int x, int y, MotionEvent event) {

		if (this.trendData == null || this.pointPositions == null
				|| this.pointPositions.positions == null
				|| this.topRect == null
				|| (pageInfo.columnIndex == 1003 && this.midRect == null)) {
			return;
		}

		if (!(pendingCount <= 0)) {

			// The vertical span runs from the top area down to the bottom area, or to the top
			// area's bottom when there is no bottom area.
			if (x > 0 && y >= topRect.top
					&& y <= (bottomRect == null ? topRect : bottomRect).bottom) {
				if (x < pointPositions.positions[pendingCount - 1]) {
					for (int i = 1; i < pendingCount; i++) {
						if (x >= pointPositions.positions[i - 1]
								&& x <= pointPositions.positions[i]) {
							if (this.cursorRow != i - 1) {
								cursorRow = i - 1;
							}
							if (AppState.config.enabled
									&& y < measureLineHeight()
											+ topRect.top
									&& this.trendData.marks != null
									&& this.trendData.marks[cursorRow]) {
								this.setPendingPage(1511, true);
								return;
							}
							break;
						}
					}
				} else {
					cursorRow = pendingCount - 1;
				}
				// The horizontal crosshair line is kept only inside the top area.
				if (y >= topRect.top && y <= topRect.bottom) {
					this.crossY = y;
				} else {
					this.crossY = -1;
				}
				this.crossX = pointPositions.positions[cursorRow];

				// On the listed paddings, a tap (not a drag) in the bottom area switches between
				// the volume and level2 views.
				if (AppState.config.enabled
						&& this.hasLevel2
						&& (AppState.config.padding == 1000
								|| AppState.config.padding == 1001 || AppState.config.padding == 1002)) {
					if (event.getAction() != MotionEvent.ACTION_MOVE
							&& y >= bottomRect.top
							&& y <= bottomRect.top + bottomRect.height()) {
						selectedIndex = (selectedIndex + 1) % 2;
					}
				}
				this.updateInfoTable();
			} else {
				if (this.cursorFixed)
					this.cursorFixed = false;
				cursorRow = pendingCount - 1;
				this.updateInfoTable();
			}
			// 通知PAD页面
			notifyPadSelection();
			this.requestRefresh();
		}
	}

	/**
	 * Spreads maxCount slots across the width of topRect, starting at bounds.left, and rounds in
	 * fixed point: spacing = width * 10^pos / maxCount and x = left + round(i * spacing / 10^pos).
	 * Example with width 300 and maxCount 241, if levelOf yields 2: spacing is 124, and point 10
	 * gives 1240 / 100 = 12 with remainder 40, under 50, so x = left + 12.
	 */
	public void computePositions(Bounds bounds) {
		if (pointPositions == null || maxCount <= 0) {
			return;
		}

		int height = bounds.height();
		int pos = this.levelOf(height, (long) maxCount);
		int freeHeight = (int) (topRect.width() * AppUtil.powersOfTen[pos] / maxCount);

		int baseY = bounds.left;
		int fNumber = (int) AppUtil.powersOfTen[pos];
		int halfNumber = (int) (AppUtil.powersOfTen[pos] / 2);

		int curY;
		try {
			for (int i = 0; i < pendingCount; i++) {
				int tHeight = (freeHeight * i);
				long left = tHeight / fNumber;
				int mod = tHeight % fNumber;
				if (mod >= halfNumber) {
					left += 1;
				}
				curY = (int) (baseY + left);
				pointPositions.positions[i] = curY;
			}
		} catch (Exception e) {
			Logger.warn("", "m_pXYPos=" + pointPositions + "m_pXYPos.m_x="
					+ pointPositions.positions.length + "m_pXYPos=" + pointPositions);
		}
	}

	/**
	 * A new model drops buttonRects so they are rebuilt to fit it. The same code is redrawn from
	 * the data held, while a different code becomes stockCode7 and is reloaded through onResume.
	 */
	@Override
	public void onBind(Bounds pageModel, String lastPageName) {
		if (pageModel != null) {
			this.pageModel = pageModel;
			this.buttonRects = null;
		}

		this.cursorFixed = false;
		if (!AppUtil.isEmpty(stockCode7)
				&& stockCode7.equals(stockCode)) {
			this.layoutSections();
			this.onDataRefresh();
			this.requestRefresh();
		} else {
			this.stockCode7 = this.stockCode;
			this.layoutSections();
			this.onResume();
			this.initModels();
			this.requestRefresh();
		}
	}

	/**
	 * Draws page 1255: the bottom chart, the level2 totals line, the labels and the right column,
	 * plus the volume line only while the cursor is fixed. A missing level2 array only skips the
	 * line, because that step's exceptions are swallowed.
	 */
	public synchronized void drawContent(CanvasPainter g) {
		// 清空背景
		resetCanvas();

		this.drawBottomChart(g, true);
		try {
			long[] outcap = level2Range(level2Values);
			drawLevel2Line(g, bottomRect, this.pointPositions.positions,
					level2Totals, (int) outcap[0],
					(int) outcap[1]);
		} catch (Exception e) {
		}
		applyCanvasStyle();
		this.drawMarkLabels(g, bottomRect, Paint.Align.LEFT);
		this.drawRightColumn(g, this.midRect, this.tableData);
		this.drawRowLabels(g, this.bottomRect,
				this.bottomRect.left);
		if (this.cursorFixed) {
			this.drawVolumeLine(g, bottomRect);
		}
	}

	/**
	 * Here pX carries the lead values and pY the x positions. Each bar rises or falls from the
	 * middle of the area, the value being a percentage of half its height; positive values use
	 * rcolor and negative ones gcolor. Example: a half height of 100 and a value of 50 draw a
	 * 50-pixel bar upward. Zero values and points without a positive x are skipped.
	 */
	public void drawLeadBars(CanvasPainter g, Bounds pageModel, int[] pX,
			int[] pY, int rcolor, int gcolor) {
		if (pX == null) {
			return;
		}

		int halfHeight = pageModel.height() / 2;
		int baseY = pageModel.top + halfHeight;
		int curY;
		for (int i = 0; i < pendingCount; i++) {
			if (pX[i] == 0 || pY[i] <= 0) {
				continue;
			}

			curY = baseY - pX[i] * halfHeight / 100;
			if (pX[i] >= 0) {
				g.setColor(rcolor);
			} else {
				g.setColor(gcolor);
			}
			g.drawLine(pY[i] + this.offsetX, curY
					+ this.offsetY, pY[i] + this.offsetX, this.offsetY
					+ baseY);
		}
	}

	/**
	 * Plots data around basePrice at the vertical center; max is a full span, so a distance of
	 * max/2 reaches the edge. Example: height 200, max 100 and a price 50 above basePrice give 100
	 * pixels, the top. Zero values and points without an x are skipped; after a skip, the next
	 * segment starts at the last drawn y but at the x of index i - 1.
	 */
	public void drawPriceLine(CanvasPainter g, Bounds bounds, long[] data,
			int[] pX, long max, int color) {
		if (data == null || pX == null) {
			return;
		}

		// 设置质感
		painter.setStrokeWidth((float) BankParams.getLineWidth());
		painter.setAntiAlias(true);

		// 计算可用高度
		int alpha = this.levelOf(bounds.height(), max);

		int mm = (max == 0 ? 0 : (int) (bounds.height() * AppUtil.powersOfTen[scaleIndex
				+ alpha] / max));
		g.setColor(color);

		// 绘制节点
		int baseY = bounds.top + bounds.height() / 2;
		int curY, prevY = 0;
		for (int i = 0; i < pendingCount; i++) {
			if (data[i] == 0 || pX[i] <= 0) {
				continue;
			} else {
				curY = (int) (baseY - mm
						* (data[i] - this.basePrice)
						/ AppUtil.powersOfTen[scaleIndex + alpha]);
			}

			if (i > 0) {
				g.drawLine(pX[i - 1] + this.offsetX, prevY
						+ this.offsetY, pX[i] + this.offsetX,
						this.offsetY + curY);
			}

			prevY = curY;
		}

		painter.setStrokeWidth(0f);
		painter.setAntiAlias(false);
	}

	/**
	 * Draws vertical bars up from the bottom of bounds, scaled so that max fills the height. A bar
	 * takes the up color when its price is not below the previous point's, and the first point
	 * always takes it. A top that would fall at or below baseY is set to baseY.
	 */
	public void drawVolumeBars(CanvasPainter g, Bounds bounds, long[] data,
			long[] vol, int[] pX, long max, int upColor, int dnColor) {
		if (max == 0 || data == null || vol == null || pX == null) {
			return;
		}

		// 计算可用高度
		int alpha = this.levelOf(bounds.height(), max);

		int mm = (int) (bounds.height() * AppUtil.powersOfTen[scaleIndex + alpha] / max);
		int baseY = bounds.bottom - 1;
		long constHeight = AppUtil.powersOfTen[scaleIndex + alpha] * baseY;

		// 绘制节点
		int curY = 0;
		for (int i = 0; i < pendingCount; i++) {
			if (vol[i] == 0 || pX[i] <= 0) {
				continue;
			} else {
				curY = (int) ((constHeight - mm * vol[i]) / AppUtil.powersOfTen[scaleIndex
						+ alpha]) + 1;
				if (curY >= baseY) {
					curY = baseY;
				}

				if (i == 0) {
					g.setColor(upColor);
				} else {
					if (data[i] >= data[i - 1]) {
						g.setColor(upColor);
					} else {
						g.setColor(dnColor);
					}
				}

				g.drawLine(pX[i] + this.offsetX, curY + this.offsetY,
						pX[i] + this.offsetX, this.offsetY + baseY + 1);
			}
		}
	}

	/**
	 * Draws a "*" one text line below the top of bounds at each marked point; nothing is drawn
	 * when the first point has no x inside bounds.
	 */
	public void drawMarks(CanvasPainter g, Bounds bounds,
			boolean[] data, int[] pX, int textColor) {
		if (data == null || pX == null || pX[0] == 0 || pX[0] < bounds.left) {
			return;
		}

		applyCanvasStyle();
		g.setColor(textColor);
		int baseY = bounds.top - 1 + measureLineHeight();

		for (int i = 0; i < pendingCount; i++) {
			if (data[i]) {
				g.drawText("*", pX[i] + this.offsetX, this.offsetY
						+ baseY, Paint.Align.CENTER);
			}
		}

		resetCanvas();
	}

	/**
	 * Always reports the key as handled. Keys reach handleKey only while isBlocked lets them
	 * through, and a redraw follows unless loading is in progress.
	 */
	@Override
	public boolean canHandleKey(int keyCode) {
		if (!this.isBlocked(keyCode)) {
			this.handleKey(keyCode);

			if (!this.loading)
				this.requestRefresh();
		}

		return true;
	}

	/**
	 * Action 10116 is the contact request; every other action gets the trend query.
	 */
	@Override
	public byte[] encodeRequest(LinkRequest request) {

		if (request.action == 10116)
			return encodeContactRequest(request, "1004");
		else
			return buildRequest(request);
	}

	/**
	 * Lets another view place the cursor; rows past the loaded points are ignored.
	 */
	public void selectRow(int row, boolean fixed) {
		if (row >= pendingCount || this.pointPositions == null)
			return;
		this.cursorFixed = fixed;
		this.cursorRow = row;
		this.crossX = this.pointPositions.positions[cursorRow];
		this.updateInfoTable();
		this.requestRefresh();
	}

	/**
	 * When stockCode7 is empty, or differs from a non-empty stockCode, the answer is dropped and
	 * loading restarts for stockCode. Action 32 only ends the loading state. A network answer
	 * clears needReload, so the next tick continues incrementally, while a database answer leaves
	 * it set.
	 */
	@Override
	public synchronized void onBlock(LinkRequest request) {

		if (request.action == 10116) {
			decodeContactResponse(request);
		} else {
			if (!AppUtil.isEmpty(this.stockCode7)
					&& (AppUtil.isEmpty(this.stockCode) || this.stockCode7
							.equals(this.stockCode))) {
				if (request.action == 32) {
					this.loading = false;
					return;
				}

				if (!request.fromDatabase) {
					this.needReload = false;
				}
				this.parseResponse(request);
				this.showData(request);

				// With the config disabled, the timer starts after the first answer if the
				// constructor did not start it.
				if (this.refreshTimer == null
						&& !AppState.config.enabled
						&& pageInfo.columnIndex != 1603
						&& AppState.isRangeB(pageInfo.columnIndex)) {
					this.startTimer(this, appContext.hqRefreshTime);
				}
			} else {
				this.stockCode7 = this.stockCode;
				this.onResume();
			}
		}
	}

	/**
	 * Draws the top price area and, except on pages 1605 and 1627, the middle area; with no points
	 * it draws only the axis labels. Otherwise it draws lead bars, the average and price lines and
	 * the marks, then either the volume view (selectedIndex 0) or the level2 view, then the table,
	 * and last the quote panel or the pad buttons.
	 */
	public synchronized void drawChart(CanvasPainter g) {
		// 清空背景
		resetCanvas();
		this.drawTopChart(g, true);
		if (pageInfo.columnIndex != 1605
				&& pageInfo.columnIndex != 1627)
			this.drawMiddleChart(g, true);

		if (pendingCount <= 0) {
			applyCanvasStyle();
			this.drawAxisLabels(g, topRect,
					Paint.Align.RIGHT);
			if (pageInfo.columnIndex != 1605
					&& pageInfo.columnIndex != 1627)
				this.drawMinMaxLabels(g,
						this.midRect, Paint.Align.LEFT);
		} else {
			if (this.trendData == null) {
				return;
			}

			// 添加领先曲线
			if (pageInfo.columnIndex != 1627) {
				this.drawLeadBars(g, this.topRect,
						this.trendData.leads,
						this.pointPositions.positions,
						this.barUpColor,
						this.barDownColor);
			}
			if (this.isExtendedView()) {
				this.drawPriceLine(g, this.topRect,
						this.trendData.averages,
						this.pointPositions.positions, this.maxSpan,
						avgLineColor);
			}
			this.drawPriceLine(g, this.topRect,
					this.trendData.prices,
					this.pointPositions.positions, this.maxSpan,
					AppUtil.priceLineColor);
			if (AppState.config.padding != 1600
					&& AppState.config.padding != 1602) {
				this.drawMarks(g, this.topRect,
						this.trendData.marks,
						this.pointPositions.positions, 0xFFFF00FF);
			}

			if (this.selectedIndex == 0) {
				if (pageInfo.columnIndex != 1605
						&& pageInfo.columnIndex != 1627) {
					// 绘制分时量图
					this.drawVolumeBars(g, this.midRect,
							this.trendData.prices,
							this.trendData.volumes,
							this.pointPositions.positions,
							this.startPrice, this.barUpColor,
							this.barDownColor);

					// 绘制持仓线
					this.holdingSpread = this.maxHolding - this.minHolding;
					this.drawHoldingLine(g, this.midRect,
							this.trendData.holdings,
							this.pointPositions.positions,
							this.holdingSpread, magentaColor);
				}

				// 添加坐标
				applyCanvasStyle();
				this.drawAxisLabels(g, topRect,
						Paint.Align.RIGHT);
				if (pageInfo.columnIndex != 1605
						&& pageInfo.columnIndex != 1627) {
					this.drawMinMaxLabels(g,
							this.midRect, Paint.Align.LEFT);
					// 添加动态标识
					this.drawRowLabels(g, this.midRect,
							this.midRect.left);
				} else {
					this.drawRowLabels(g, this.topRect,
							this.topRect.left);
				}
			} else {
				try {
					if (AppState.config.enabled) {
						long[] outcap = level2Range(level2Values);
						drawLevel2Line(g, bottomRect, this.pointPositions.positions,
								level2Totals, (int) outcap[0],
								(int) outcap[1]);
					}
				} catch (Exception e) {
				}

				applyCanvasStyle();
				// 添加坐标
				this.drawAxisLabels(g, topRect,
						Paint.Align.RIGHT);
				if (AppState.config.enabled) {
					this.drawMarkLabels(g,
							this.bottomRect, Paint.Align.LEFT);
					// 添加动态标识
					this.drawRowLabels(g, this.bottomRect,
							this.bottomRect.left);
				} else {
					this.drawMinMaxLabels(g,
							this.midRect, Paint.Align.LEFT);
					// 添加动态标识
					this.drawRowLabels(g, this.midRect,
							this.midRect.left);
				}
			}
			// 添加报表内容
			this.drawLeftColumns(painter,
					this.topRect, this.tableData, "");

			// The detail table is drawn only while the cursor is fixed; the last argument is true
			// while the cursor lies in the first half of the slots.
			if (cursorFixed) {
				this.drawTable(painter,
						topRect, midRect, this.tableData,
						cursorRow < this.maxCount / 2);
			}

			if (AppState.config.enabled
					&& !BankParams.isSimpleMode
					&& pageInfo.columnIndex != 1627) {
				if (this.touchListener == null) {
					if (this.isAllowedType(pageInfo.columnIndex)) {
						this.drawQuotePanel(g, pageModel);
					}
				} else {
					this.drawPadMenuButtons(g, pageModel);
				}
			}
		}
	}

	/**
	 * Lazily sizes both bitmaps to a fifth of the model height, each as wide as that height
	 * divided by 2.75, and places the hide button at the right edge of topRect, vertically
	 * centered. The show button shares that rectangle, and no panel rectangle [2] exists here.
	 */
	public void drawPadMenuButtons(CanvasPainter g, Bounds bounds) {

		if (this.buttonRects == null) {
			this.showMenuButton = new BitmapHolder(AppState.activity,
					AppUtil.getDrawableId(getContext(), "tzt_showmenu"),
					(int) (this.getModelHeight() / (5.0f * 2.75f)),
					this.getModelHeight() / 5);
			this.hideMenuButton = new BitmapHolder(AppState.activity,
					AppUtil.getDrawableId(getContext(), "tzt_hidemenu"),
					(int) (this.getModelHeight() / (2.75f * 5.0f)),
					this.getModelHeight() / 5);
			// 计算控制区域
			buttonRects = new Bounds[3];
			if (hideMenuButton != null && !hideMenuButton.isEmpty()) {
				buttonRects[1] = new Bounds(topRect.right
						- (hideMenuButton.getWidth()),
						(pageModel.top + pageModel.bottom) / 2
								- hideMenuButton.getHeight() / 2, topRect.right,
						(pageModel.top + pageModel.bottom) / 2
								+ hideMenuButton.getHeight() / 2);
			}
			buttonRects[0] = buttonRects[1];
		}
		if (this.highlighted) {
			if (hideMenuButton != null && !hideMenuButton.isEmpty()
					&& buttonRects[1] != null) {
				switch (AppState.config.padding) {
				case 2103:
					break;
				default:
					// 先添加按钮
					if (pageInfo.columnIndex != 1603) {
						g.drawBitmap(hideMenuButton, buttonRects[1].left,
								buttonRects[1].top, 0);
					}
				}

			}
		} else {
			if (showMenuButton != null && !showMenuButton.isEmpty()
					&& buttonRects[0] != null) {
				switch (AppState.config.padding) {
				case 2103:
					break;
				default:
					// 先添加按钮
					if (pageInfo.columnIndex != 1603) {
						g.drawBitmap(showMenuButton, buttonRects[0].left + 1,
								buttonRects[0].top, 0);
					}
					break;
				}
			}

		}
	}

	/**
	 * Plots holdings between minHolding at the bottom and minHolding + max at the top, scaled with
	 * two extra decimal digits. A zero holding repeats the previous y, or uses the bottom for the
	 * first point.
	 */
	public void drawHoldingLine(CanvasPainter g, Bounds bounds, long[] data,
			int[] pX, long max, int color) {
		if (max == 0 || data == null || pX == null) {
			return;
		}

		// 计算可用高度
		int alpha = this.levelOf(bounds.height(), max);

		int mm = (int) (bounds.height()
				* AppUtil.powersOfTen[scaleIndex + 2 + alpha] / max);
		g.setColor(color);
		int curY = 0, prevY = 0, baseY = bounds.top
				+ bounds.height();
		// 绘制节点
		for (int i = 0; i < pendingCount; i++) {
			if (data[i] == 0) {
				if (i > 0) {
					curY = prevY;
				} else {
					curY = baseY;
				}
			} else {
				curY = (int) (baseY - mm
						* (data[i] - this.minHolding)
						/ AppUtil.powersOfTen[scaleIndex + 2 + alpha]);
			}

			if (i > 0) {
				g.drawLine(pX[i - 1] + this.offsetX, prevY
						+ this.offsetY, pX[i] + this.offsetX,
						this.offsetY + curY);
			}

			prevY = curY;
		}
	}

	/**
	 * Maps a touch on the control areas to an action: 0 opens the panel and releases the cursor, 1
	 * closes it, and 2 switches mode. The actions run only when padding is not 1602 and there is
	 * no touchListener, but the touch still counts as handled. -1 returns false, so onTouchEvent
	 * treats the touch as a chart touch.
	 */
	public boolean handleMenuClick(int x, int y) {
		boolean handled = true;
		switch (hitTestArea(x, y)) {
		case 0:
			if (AppState.config.padding != 1602
					&& touchListener == null) {
				setHighlighted(true);
				cursorFixed = false;
				onDataRefresh();
				requestRefresh();
			}
			break;
		case 1:
			if (AppState.config.padding != 1602
					&& touchListener == null) {
				setHighlighted(false);
				onDataRefresh();
				requestRefresh();
			}
			break;
		case 2:
			if (AppState.config.padding != 1602
					&& touchListener == null) {
				switchMode();
			}
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}

	/**
	 * Builds the control rectangles once, until onBind clears them. [2] is a strip at the right of
	 * the content width, from the model top to the middle area, one third of min(content width,
	 * model height) wide, or half on page 1587. [1] sits just left of it and [0] at the model's
	 * right edge, both vertically centered. When open, it fills [2] and draws quote info or the
	 * order book according to selectedState.
	 */
	public void drawQuotePanel(CanvasPainter g, Bounds bounds) {
		if (this.scaleIndexState <= 0) {
			return;
		}
		if (this.buttonRects == null) {
			this.showMenuButton = new BitmapHolder(AppState.activity,
					AppUtil.getDrawableId(getContext(), "tzt_showmenu"),
					(int) (this.getModelHeight() / (4.0f * 2.75f)),
					this.getModelHeight() / 4);
			this.hideMenuButton = new BitmapHolder(AppState.activity,
					AppUtil.getDrawableId(getContext(), "tzt_hidemenu"),
					(int) (this.getModelHeight() / (2.75f * 4.0f)),
					this.getModelHeight() / 4);

			int arrowWidth = Math.min(this.getContentWidth(), this
					.getModelHeight());

			if (pageInfo.columnIndex == 1587) {
				arrowWidth = arrowWidth / 2;
			} else {
				arrowWidth = arrowWidth / 3;
			}
			// 计算控制区域
			buttonRects = new Bounds[3];
			buttonRects[2] = new Bounds(pageModel.left
					+ this.getContentWidth() - arrowWidth,
					pageModel.top, pageModel.right, midRect.bottom - 1);
			if (hideMenuButton != null && !hideMenuButton.isEmpty()) {
				buttonRects[1] = new Bounds(buttonRects[2].left
						- hideMenuButton.getWidth(), (pageModel.top + pageModel.bottom) / 2
						- hideMenuButton.getHeight() / 2, buttonRects[2].left,
						(pageModel.top + pageModel.bottom) / 2
								+ hideMenuButton.getHeight() / 2);
			}
			if (showMenuButton != null && !showMenuButton.isEmpty()) {
				buttonRects[0] = new Bounds(pageModel.right
						- showMenuButton.getWidth(), (pageModel.top + pageModel.bottom) / 2
						- showMenuButton.getHeight() / 2, pageModel.right,
						(pageModel.top + pageModel.bottom) / 2
								+ showMenuButton.getHeight() / 2);
			}
		}
		if (this.highlighted) {
			// 设置画笔
			painter.setColor(AppUtil.panelColor);
			painter.fillRect(buttonRects[2].left,
					buttonRects[2].top, buttonRects[2].width(),
					buttonRects[2].height());
			// 先添加按钮
			if (buttonRects[2] != null) {
				resetCanvas();
				painter.fillColorRect(buttonRects[2].left,
						buttonRects[2].top + 3, buttonRects[2].right,
						buttonRects[2].bottom, 0xFF2B2B2B);
				if (selectedState == 0) {
					this.drawQuoteInfo(g, this.buttonRects[2]);
				} else if (selectedState == 1) {
					this.drawOrderBook(g, this.buttonRects[2]);
				}

				if (hideMenuButton != null && !hideMenuButton.isEmpty()
						&& buttonRects[1] != null) {
					switch (AppState.config.padding) {
					case 2103:
						break;
					default:
						// 先添加按钮
						if (pageInfo.columnIndex != 1603) {
							g.drawBitmap(hideMenuButton, buttonRects[1].left,
									buttonRects[1].top, 0);
						}
					}
				}
			}
		} else {
			if (showMenuButton != null && !showMenuButton.isEmpty()
					&& buttonRects[0] != null) {
				switch (AppState.config.padding) {
				case 2103:
					break;
				default:
					// 先添加按钮
					if (pageInfo.columnIndex != 1603) {
						g.drawBitmap(showMenuButton, buttonRects[0].left + 1,
								buttonRects[0].top, 0);
					}
				}
			}
		}
	}

	/**
	 * Starts the timer if needed, lets the superclass handle the refresh, then requests data.
	 */
	@Override
	public void onRefreshRequested(boolean isLeft) {

		if ((this.refreshTimer == null && pageInfo.columnIndex != 1603)
				&& AppState.isRangeB(pageInfo.columnIndex)) {
			this.startTimer(this, appContext.hqRefreshTime);
		}
		super.onRefreshRequested(isLeft);
		this.onEnabled(isLeft);
	}

	@Override
	public boolean canScroll(int direction) {
		return true;
	}

	/**
	 * Center opens page 1004. Left and right fix the cursor on the first press (left at the last
	 * point, right at the first) and then move it one point per press, within the loaded range.
	 * Back first releases a fixed cursor; only a second Back clears the code parameter and leaves.
	 */
	public void handleKey(int keyCode) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_CENTER: {
			this.setPendingPage(1004, false);

			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			if (this.pendingCount > 0) {
				if (cursorFixed) {
					if (cursorRow > 0) {
						cursorRow--;
					}
				} else {
					cursorFixed = true;
					cursorRow = pendingCount - 1;
				}

				this.crossX = this.pointPositions.positions[cursorRow];
				this.updateInfoTable();
			}
		}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			if (this.pendingCount > 0) {
				if (cursorFixed) {
					if (cursorRow < pendingCount - 1) {
						cursorRow++;
					}
				} else {
					cursorFixed = true;
					cursorRow = 0;
				}

				this.crossX = this.pointPositions.positions[cursorRow];
				this.updateInfoTable();
			}
		}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
		case 1100:
		case 1101:
			if (this.loading) {
				return;
			}

			break;

		case KeyEvent.KEYCODE_BACK: {
			if (this.cursorFixed) {
				this.cursorFixed = false;
				break;
			}
			AppUtil.setParam("PARAM_STOCKCODE", "");
			this.onBack();
			break;
		}
		}
	}

	/**
	 * Picks a layout by market type, then draws label/value rows from
	 * AppUtil.quoteLabels[type_num] and chartState. The label row must not be longer than values
	 * and color, which are indexed in parallel with it. Rows share the height left below the tabs,
	 * with one pixel between rows, and the text size is capped below BankParams.getMaxRowHeight.
	 */
	public void drawQuoteInfo(CanvasPainter g, Bounds bounds) {
		// 先把数据集补齐
		String[][] tip_array2;
		String[] values;
		int[] color;
		int type_num = 1;
		// Because && binds tighter than ||, indexes and non-OTC board indexes take layout 2, while
		// futures and foreign types that are not foreign indexes take layout 4.
		if (BankParams.isIndex(FormBase.stockType)
				|| BankParams.isBoardIndex(FormBase.stockType)
				&& !BankParams.isOtcType(FormBase.stockType))
			type_num = 2;
		else if (BankParams.isStock(FormBase.stockType)
				|| BankParams.isBShare(FormBase.stockType))
			type_num = 1;
		else if (BankParams.isFund(FormBase.stockType))
			type_num = 5;
		else if (BankParams.isFutures(FormBase.stockType)
				|| BankParams.isForeign(FormBase.stockType)
				&& !BankParams.isForeignIndex(FormBase.stockType))
			type_num = 4;
		else
			type_num = 3;

		switch (type_num) {
		case 1:

			values = new String[] { appContext.chartState.lastPrice(),
					appContext.chartState.avgPrice(), appContext.chartState.amplitude(),
					appContext.chartState.changeValue(), appContext.chartState.limitUp(),
					appContext.chartState.limitDown(), appContext.chartState.innerVolume(),
					appContext.chartState.outerVolume(), appContext.chartState.openPrice(),
					appContext.chartState.highPrice(), appContext.chartState.lowPrice(),
					appContext.chartState.volume(), appContext.chartState.amount() };
			color = new int[] { appContext.chartState.lastPriceColor(),
					appContext.chartState.avgPriceColor(),
					appContext.chartState.amplitudeColor(),
					appContext.chartState.changeValueColor(),
					appContext.chartState.limitUpColor(),
					appContext.chartState.limitDownColor(),
					appContext.chartState.innerVolumeColor(),
					appContext.chartState.outerVolumeColor(),
					appContext.chartState.openPriceColor(),
					appContext.chartState.highPriceColor(),
					appContext.chartState.lowPriceColor(),
					appContext.chartState.volumeColor(),
					appContext.chartState.amountColor() };
			break;

		case 2:
			values = new String[] { appContext.chartState.latestValue(),
					appContext.chartState.upDownValue(),
					appContext.chartState.upDownRate(),
					appContext.chartState.amplitude(),
					appContext.chartState.highPrice(),
					appContext.chartState.lowPrice(),
					appContext.chartState.riseCount(),
					appContext.chartState.fallCount(),
					appContext.chartState.flatCount(),
					appContext.chartState.totalAmount(),
					appContext.chartState.totalVolume() };
			color = new int[] {
					appContext.chartState.latestValueColor(),
					appContext.chartState.upDownColor(),
					appContext.chartState.upDownRateColor(),
					appContext.chartState.amplitudeColor(),
					appContext.chartState.highPriceColor(),
					appContext.chartState.lowPriceColor(),
					appContext.chartState.riseCountColor(),
					appContext.chartState.fallCountColor(),
					appContext.chartState.flatCountColor(),
					appContext.chartState.totalAmountColor(),
					appContext.chartState.totalVolumeColor() };
			break;
		case 4:
			values = new String[] { appContext.chartState.latestValue(),
					appContext.chartState.upDownValue(),
					appContext.chartState.openValue(),
					appContext.chartState.prevClose(),
					appContext.chartState.highPrice(),
					appContext.chartState.lowPrice(),
					appContext.chartState.askPrice1(),
					appContext.chartState.bidPrice1(),
					appContext.chartState.amplitude(),
					appContext.chartState.avgPrice(),
					appContext.chartState.openInterest(),
					appContext.chartState.settlePrice(),
					appContext.chartState.volume(),
					appContext.chartState.amount() };
			color = new int[] {
					appContext.chartState.latestValueColor(),
					appContext.chartState.upDownColor(),
					appContext.chartState.openValueColor(),
					appContext.chartState.prevCloseColor(),
					appContext.chartState.highPriceColor(),
					appContext.chartState.lowPriceColor(),
					appContext.chartState.askColor1(),
					appContext.chartState.bidColor1(),
					appContext.chartState.amplitudeColor(),
					appContext.chartState.avgPriceColor(),
					appContext.chartState.openInterestColor(),
					appContext.chartState.settlePriceColor(),
					appContext.chartState.volumeColor(),
					appContext.chartState.amountColor() };
			break;

		case 5:

			values = new String[] { appContext.chartState.lastPrice(),
					appContext.chartState.avgPrice(), appContext.chartState.amplitude(),
					appContext.chartState.openPrice(),
					appContext.chartState.highPrice(), appContext.chartState.lowPrice(),
					appContext.chartState.volume(), appContext.chartState.amount() };
			color = new int[] { appContext.chartState.lastPriceColor(),
					appContext.chartState.avgPriceColor(),
					appContext.chartState.amplitudeColor(),
					appContext.chartState.openPriceColor(),
					appContext.chartState.highPriceColor(),
					appContext.chartState.lowPriceColor(),
					appContext.chartState.volumeColor(),
					appContext.chartState.amountColor() };
			break;
		case 3:
			// 其他品种

			values = new String[] { appContext.chartState.latestValue(),
					appContext.chartState.upDownValue(), appContext.chartState.openValue(),
					appContext.chartState.prevClose(), appContext.chartState.upDownRate(),
					appContext.chartState.askPrice1(), appContext.chartState.bidPrice1() };
			color = new int[] { appContext.chartState.latestValueColor(),
					appContext.chartState.upDownColor(),
					appContext.chartState.openValueColor(),
					appContext.chartState.prevCloseColor(),
					appContext.chartState.upDownRateColor(),
					appContext.chartState.askColor1(),
					appContext.chartState.bidColor1() };
			break;
		default:
			return;
		}

		tip_array2 = new String[][] { AppUtil.quoteLabels[type_num], values };

		if (tip_array2 == null || tip_array2[0] == null || tip_array2[1] == null) {
			return;
		}

		applyCanvasStyle();
		int borderHeight = 0;
		if (scaleIndexState == 2) {
			borderHeight = measureLineHeight() * 2;
		}

		int left = bounds.left;
		int top = bounds.top + 3;
		int width = bounds.width() / 2;
		int height = (bounds.height() - 6 - borderHeight - tip_array2[0].length)
				/ (tip_array2[0].length);

		int maxHeight;
		// 计算单行高度
		if (height < BankParams.getMaxRowHeight()) {
			maxHeight = height;
		} else {
			maxHeight = BankParams.getMaxRowHeight() - 1;
		}

		// Tabs: here the left tab uses the selected bitmap, and drawOrderBook swaps the two.
		if (scaleIndexState == 2) {
			if (this.orderSelectedButton == null) {
				this.orderSelectedButton = new BitmapHolder(AppState.activity,
						AppUtil.getDrawableId(this
								.getContext(), "tzt_newpkselected"),
						width, borderHeight);
			}

			if (this.orderUnselectedButton == null) {
				this.orderUnselectedButton = new BitmapHolder(AppState.activity,
						AppUtil.getDrawableId(this
								.getContext(), "tzt_newpkunselect"),
						width, borderHeight);
			}
			g.drawBitmapAligned(this.orderSelectedButton, left, top
					, Paint.Align.LEFT);
			g.drawBitmapAligned(this.orderUnselectedButton, left + width,
					top, Paint.Align.LEFT);
			g.setColor(axisColor);
			int titleY = bounds.top
					+ ((measureLineHeight() + borderHeight) / 2);
			g.drawText("盘口", left + width / 2, titleY,
					Paint.Align.CENTER);
			g.drawText("五档", left + width + width / 2, titleY,
					Paint.Align.CENTER);
		}

		int aligRight = bounds.right - 3;
		int rightLeft = bounds.left + 3;
		int startHeight = (bounds.top + 3) + borderHeight;
		int textHeight = startHeight + (height + maxHeight) / 2;

		g.setTextSize(maxHeight);

		// 画基础信息
		for (int i = 0; i < tip_array2[0].length; i++) {
			g.setColor(axisColor);
			g.drawText(tip_array2[0][i], rightLeft, textHeight,
					Paint.Align.LEFT);

			g.setColor(color[i]);
			g.drawText(tip_array2[1][i], aligRight, textHeight,
					Paint.Align.RIGHT);

			startHeight += height + 1;
			textHeight = startHeight + (height + maxHeight) / 2;
		}
	}

	/**
	 * Before any data arrives, every key except Back is blocked, including code 0, which the touch
	 * handler passes in; once data exists, nothing is blocked.
	 */
	public boolean isBlocked(int keyCode)
	{
		if (this.trendData != null) {
			return false;
		}

		if (keyCode == 0
				|| (keyCode != 0 && keyCode != KeyEvent.KEYCODE_BACK)) {
			return true;
		}

		return false;
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Draws into the Android Canvas through painter, clipped to the view. Page 1255 uses
	 * drawContent and other pages drawChart; drawing exceptions are swallowed, so that frame is
	 * simply not finished. scrollOffset cycles from 0 to 5, one step per frame.
	 */
	@Override
	public void onDraw(Canvas g) {
		// A special market with no code parameter restarts loading on each draw.
		if (this.isSpecialMarket()
				&& AppUtil.getParam("PARAM_STOCKCODE", false).equals("")) {
			onResume();
		}

		painter.setCanvas(g);
		// 重置画布
		resetCanvas();
		// 初始化画布边距
		offsetX = offsetY = 0;

		Canvas amt = painter.getCanvas();
		amt.save();
		amt.clipRect(0, 0, getWidth(), getHeight());
		try {
			if (pageInfo.columnIndex == 1255)
				drawContent(painter);
			else
				drawChart(painter);
		} catch (Exception e) {
		}
		amt.restore();

		// 偏移调整计数器
		this.scrollOffset++;
		if (this.scrollOffset > 5) {
			this.scrollOffset = 0;
		}
	}

	/**
	 * Runs its own logic only when the superclass accepted the event, and not on page 1003 for a
	 * special market without a code. Down: a touch on a control area toggles the panel through
	 * touchListener; any other touch moves the cursor, and when the config is disabled it also
	 * toggles fixing. Up: menu clicks come first; then a vertical swipe changes page (not on
	 * 1255), a horizontal swipe on 1603 changes date, and a tap inside the top area toggles the
	 * fixed cursor. Move: a vertical drag marks a swipe, and a horizontal drag with a fixed cursor
	 * moves it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;

		if (!super.onTouchEvent(event)) {
			handled = false;
		} else if (!this.isSpecialMarket()
				|| !AppUtil.getParam("PARAM_STOCKCODE", false).equals("")
				|| pageInfo.columnIndex != 1003) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!isBlocked(0)) {
					if (hitTestArea((int) event.getX(),
							(int) event.getY()) >= 0) {
						// 触摸控制区域
						if (touchListener != null) {
							// 如果panel存在进行处理
							this.setHighlighted(!this.highlighted);
							if (touchListener instanceof TrendPkSdLayout) {
								((TrendPkSdLayout) touchListener).fullWidth = this.highlighted;
							}
							try {
								this.touchListener
										.reload(new LinkRequest());
							} catch (Exception e) {
							}
							this.requestRefresh();
						}
						break;
					}
					this.handlePointer((int) event.getX(),
							(int) event.getY(), event);
					notifyPadSelection();
					if (!AppState.config.enabled) {
						this.cursorFixed = !this.cursorFixed;
						this.requestRefresh();
					}
				}

				break;
			case MotionEvent.ACTION_UP:
				if (!isBlocked(0)
						&& !this.handleMenuClick((int) event.getX(),
								(int) event.getY())) {
					if (this.enabled) {
						if (Math.abs(deltaY) > Math.abs(deltaX) * 3) {
							if (pageInfo.columnIndex != 1255)
								// 跳转其他页面
								this.goToAdjacentPage();
						} else if (pageInfo.columnIndex == 1603
								&& !this.cursorFixed
								&& Math.abs(deltaX) > Math.abs(deltaY) * 3) {
							// 查看历史分时图
							if (deltaX < 0) {
								prevDate();
							} else {
								nextDate();
							}
						}
					} else if (!isHorizontalDragging()) {
						if (AppState.config.enabled) {
							// 十字光标显示与否
							if ((int) event.getX() >= this.topRect.left
									&& (int) event.getX() <= this.topRect.right) {
								this.cursorFixed = !this.cursorFixed;
								this.requestRefresh();
							}
						}
					}
				}
				// The swipe state is cleared after every up.
				this.enabled = false;
				this.deltaX = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isVerticalDragging()) {
					this.enabled = true;
					if (!AppState.config.enabled) {
						this.cursorFixed = true;
					}
				}

				if (cursorFixed && isHorizontalDragging()) {
					if (!this.isBlocked(0)) {
						this.handlePointer((int) event.getX(),
								(int) event.getY(), event);
					}
				}
				break;
			}
		}

		return handled;
	}

	/**
	 * Ends loading and recomputes; BankParams.shouldReload may send the page to onHide.
	 */
	@Override
	public void onDataRefresh() {
		this.loading = false;
		try {
			this.recalcStats();

			if (BankParams.shouldReload(
					pageInfo.columnIndex, pendingData)) {
				this.onHide();
			}

		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		this.visible = false;
	}

	/**
	 * Drops all held data and requests the full series from position 0.
	 */
	@Override
	public void onResume() {
		this.resetChart();
		this.startIndex = 0;
		this.needReload = true;
		this.onEnabled(false);
	}

	/**
	 * A shared request handler may take over first. When stockCode is empty the code comes from
	 * the parameter, and with no code nothing is sent. The first time stockCode7 is empty, it
	 * adopts stockCode and goes through onResume, which resets the chart and calls back here; that
	 * call sends request 20109 with isLocal false, while the direct path uses isLeft.
	 */
	@Override
	public void onEnabled(boolean isLeft) {
		if (BankParams.handleSharedRequest(
				pageInfo.columnIndex, isLeft, BankParams
						.getViewGroup(hostView))) {
			return;
		}

		if (AppState.hasPhoneFrame()) {
			PhoneViewGroup panel = ((PhoneViewGroup) BankParams
					.getViewGroup(hostView));
			if (panel.currentView instanceof ChartPageA
					|| panel.currentView instanceof ChartPageC
					|| panel.currentView instanceof ChartPageBase
					|| panel.currentView instanceof TechChartView
					|| (AppState.config.getPageMatcher() != null && AppState.config
							.getPageMatcher().matches(panel))) {
				if (pageInfo.columnIndex == 1603) {
					appContext
							.updateHistoryToolbar(hostView);
				} else {
					appContext
							.updateToolbar(hostView);
				}
			}
		}

		if (AppUtil.isEmpty(this.stockCode)) {
			this.stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
			if (stockCode.equals("")) {
				return;
			}
		}
		boolean sameCode = false;
		if (AppUtil.isEmpty(this.stockCode7) && !stockCode.equals("")) {
			this.stockCode7 = this.stockCode;
			sameCode = true;
		}

		if (!sameCode && (!AppUtil.isEmpty(this.stockCode7)
				|| AppUtil.isEmpty(this.stockCode)
				|| this.stockCode7.equals(this.stockCode))) {
			this.loading = true;
			LinkRequest request = new LinkRequest(20109, 0,
					this);
			if (request != null) {
				request.isLocal = isLeft;
				request.onSendDone();
			}
		} else {
			this.stockCode7 = this.stockCode;
			this.onResume();
		}
	}

	/**
	 * On the first page of a live network answer, hands the request, with startPos 0, to a
	 * ReqDataCache for page 1003; any errors are ignored.
	 */
	@Override
	public void onLoaded(LinkRequest request) {
		boolean needAccountRequest = false;
		try {
			int startIndex = request.answerData
					.getInt("StartPos");
			if (startIndex == 0 && !request.fromDatabase && !request.isLocal) {
				needAccountRequest = true;
			}

			if (needAccountRequest) {
				request.startPos = 0;
				ReqDataCache dataCache = new ReqDataCache(this,
						1003);
				if (dataCache != null) {
					dataCache.fetch(request, "", "");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Ten rows: asks 5 down to 1, then bids 1 to 5, each with a label, a centered price and a
	 * right-aligned volume, and a separator after row 4 between asks and bids. The row height
	 * splits the area into ten rows, while the text size comes from the length of quoteLabels[1],
	 * so the text matches the layout 1 quote panel.
	 */
	public void drawOrderBook(CanvasPainter g, Bounds bounds) {

		String[][] tip_array = {
				new String[] { AppUtil.quoteLabels[0][0],
						appContext.chartState.askPrice5(),
						formatVolume(appContext.chartState.askVolume5()) },
				new String[] { AppUtil.quoteLabels[0][1],
						appContext.chartState.askPrice4(),
						formatVolume(appContext.chartState.askVolume4()) },
				new String[] { AppUtil.quoteLabels[0][2],
						appContext.chartState.askPrice3(),
						formatVolume(appContext.chartState.askVolume3()) },
				new String[] { AppUtil.quoteLabels[0][3],
						appContext.chartState.askPrice2(),
						formatVolume(appContext.chartState.askVolume2()) },
				new String[] { AppUtil.quoteLabels[0][4],
						appContext.chartState.askPrice1(),
						formatVolume(appContext.chartState.askVolume1()) },
				new String[] { AppUtil.quoteLabels[0][5],
						appContext.chartState.bidPrice1(),
						formatVolume(appContext.chartState.bidVolume1()) },
				new String[] { AppUtil.quoteLabels[0][6],
						appContext.chartState.bidPrice2(),
						formatVolume(appContext.chartState.bidVolume2()) },
				new String[] { AppUtil.quoteLabels[0][7],
						appContext.chartState.bidPrice3(),
						formatVolume(appContext.chartState.bidVolume3()) },
				new String[] { AppUtil.quoteLabels[0][8],
						appContext.chartState.bidPrice4(),
						formatVolume(appContext.chartState.bidVolume4()) },
				new String[] { AppUtil.quoteLabels[0][9],
						appContext.chartState.bidPrice5(),
						formatVolume(appContext.chartState.bidVolume5()) } };

		int[] color = { appContext.chartState.askColor5(),
				appContext.chartState.askColor4(), appContext.chartState.askColor3(),
				appContext.chartState.askColor2(), appContext.chartState.askColor1(),
				appContext.chartState.bidColor1(), appContext.chartState.bidColor2(),
				appContext.chartState.bidColor3(), appContext.chartState.bidColor4(),
				appContext.chartState.bidColor5() };
		if (tip_array == null || tip_array[0] == null
				|| tip_array[1] == null) {
			return;
		}
		applyCanvasStyle();

		int borderHeight = 0;
		if (scaleIndexState == 2) {
			borderHeight = measureLineHeight() * 2;
		}

		int left = bounds.left;
		int top = bounds.top + 3;
		int width = bounds.width() / 2;
		int height = (bounds.height() - 6 - borderHeight)
				/ tip_array.length;
		int height2 = (bounds.height() - 6 - borderHeight)
				/ (AppUtil.quoteLabels[1].length);
		int maxHeight;
		maxHeight = (height2 < BankParams.getMaxRowHeight() ? height2
				: (BankParams.getMaxRowHeight() - 1));

		// The tabs are swapped compared with drawQuoteInfo, so the selected bitmap marks the right
		// tab here.
		if (scaleIndexState == 2) {
			if (this.orderSelectedButton == null) {
				this.orderSelectedButton = new BitmapHolder(AppState.activity,
						AppUtil.getDrawableId(this
								.getContext(), "tzt_newpkselected"),
						width, borderHeight);
			}

			if (this.orderUnselectedButton == null) {
				this.orderUnselectedButton = new BitmapHolder(AppState.activity,
						AppUtil.getDrawableId(this.getContext(), "tzt_newpkunselect"),
						width, borderHeight);
			}
			// 左右颠倒显示
			g.drawBitmapAligned(this.orderSelectedButton, left + width,
					top, Paint.Align.LEFT);
			g.drawBitmapAligned(this.orderUnselectedButton, left, top,
					Paint.Align.LEFT);
			g.setColor(axisColor);
			int titleY = bounds.top
					+ ((measureLineHeight() + borderHeight) / 2);
			g.drawText("盘口", left + width / 2, titleY,
					Paint.Align.CENTER);
			g.drawText("五档", left + width + width / 2, titleY,
					Paint.Align.CENTER);
		}

		int alignRight = bounds.right - 3;
		int rightLeft = (bounds.right + bounds.left) / 2;
		int alignLeft = bounds.left + 3;
		int startHeight = bounds.top + 3 + borderHeight;
		int textHeight = startHeight + (height + maxHeight) / 2;

		g.setTextSize(maxHeight);
		// 画基础信息
		for (int i = 0; i < tip_array.length; i++) {
			g.setColor(axisColor);
			g.drawText(tip_array[i][0], alignLeft, textHeight,
					Paint.Align.LEFT);

			g.setColor(color[i]);
			g.drawText(tip_array[i][1], rightLeft, textHeight,
					Paint.Align.CENTER);

			g.setColor(axisColor);
			g.drawText(tip_array[i][2], alignRight, textHeight,
					Paint.Align.RIGHT);

			if (i == 4) {
				g.setColor(AppUtil.separatorColor);
				painter.setAntiAlias(false);
				g.drawLine(bounds.left, (height - (computeScreenWidth() + 3))
						/ 2 + textHeight, bounds.right, (height - (computeScreenWidth() + 3))
						/ 2 + textHeight);
				painter.setAntiAlias(true);
			}

			startHeight += height;
			textHeight = startHeight + (height + maxHeight) / 2;
		}
	}
}
