/*
 * Lays out and paints a price-statistics panel: a framed upper area with quarter grid lines, a
 * lower framed area, column tick lines, price texts at the edges, axis labels and coloured
 * label:value rows. layoutRects turns the page height, sideOffset and the row step from
 * computeScreenWidth into topRect and bottomRect, and activeRect always ends up as bottomRect. The
 * three frame methods call layoutRects themselves when their rectangle is still null, but
 * drawPriceStats, drawDetailRows and drawInfoRows read topRect or activeRect directly, so layout
 * must happen before them. Network answers arrive in onDataChanged, and refreshAfterData then
 * updates the TrendPage listener and calls onDataReady.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ReqDataCache;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;

/**
 * Drawing state is kept in public fields: priceTexts, axisLabels, labelPairs, columnCounts,
 * columnWeights and colorIndexes are read by the draw methods and never filled here, so their
 * lengths have to match each other before any draw call.
 */
public class PriceStatForm extends FormBase {
	
	
	/**
	 * Receives the quote-header refresh, the stock code after a network answer, and a null
	 * onDataLoaded call in trade mode.
	 */
	public TrendPage listener;
	/**
	 * Added to every x and y coordinate that is drawn, as a shift of the whole panel.
	 */
	public int xPad, yPad;

	/**
	 * Added to the model height before layoutRects splits it into cells, so a positive value
	 * enlarges each cell.
	 */
	public int sideOffset = 0;

	public String code = "";
	public String name = "";
	public boolean hasData = false;
	public boolean ready = false;
	public boolean refreshing = false;
	public boolean visible = true;
	public int mode;
	public int showFlag;

	public int lineIndex = 0;
	public int rowIndex = 0;
	public int precision = 2;
	public long lastTime;
	public long lastSeq;

	public long startTime = 0, endTime = 0;
	public long dataTime = 0, seqNo = 0;
	public long requestTime = 0;
	public int columnSpan;
	public int xBase;
	ChartState priceData;
	/**
	 * Used only on page type 1023, with one tick line and one centred label per entry.
	 */
	public String[] axisLabels;
	/**
	 * Holds two entries per column weight: index 2i is drawn left-aligned at the start of column
	 * i, and index 2i+1 right-aligned at its end.
	 */
	public String[] labelPairs;
	
	
	public int valueCount;
	/**
	 * insertUnit only acts on 10000 or 100000000; any other value leaves labels unchanged.
	 */
	public int unitScale;
	/**
	 * Its width indents the info rows; when reading it throws, drawInfoRows writes the caller's
	 * title text instead.
	 */
	public BitmapHolder metrics;
	/**
	 * The first three entries are the sizes of consecutive groups in the column arrays: the table
	 * rows, the upper info row and the third row group, followed by the remaining entries.
	 */
	public int[] columnCounts;
	/**
	 * The weights must not sum to zero, because drawTicks and drawLabels divide by their total.
	 */
	public int[] columnWeights;
	
	public final int rowGap = 8;
	/**
	 * Needs at least eleven entries: 0, 2 and 4 are drawn by drawPriceStats, 8 to 10 by
	 * drawSideStats, and 0 and 2 are also parsed as numbers.
	 */
	public String[] priceTexts;
	public TrendQuoteHeader subMenu;

	/**
	 * All three rectangles stay null until layoutRects has run.
	 */
	public Bounds bottomRect;
	public Bounds topRect;
	public Bounds cellRects[];

	public Bounds activeRect;
	public int gridRows, gridCols;

	public String[][] tableData;
	/**
	 * Indexed like the column arrays, and each entry is passed straight to setColor for that
	 * entry's text.
	 */
	public int[] colorIndexes;

	public int splitSize;
	/**
	 * Together with splitSize and a non-null listener, narrows the panel to two thirds of the
	 * content width.
	 */
	public boolean splitEnabled;

	public int selectedIndex;
	public int orangeColor;
	public int riseColor;
	public int fallColor;
	public int yellowColor;
	public int magentaColor;
	public int volumeColor;
	public int amountColor;
	public int whiteColor;
	public int lineColor;
	public long maxVolume;
	public long maxAmount;
	public long totalVolume;
	public int cursorX;
	public int textColor;
	
	/**
	 * Sets colours and the eleven default price texts; only page type 1627 also gets its own
	 * ChartState.
	 */
	public PriceStatForm(Activity context, View hostView, int pageIndex,
			Bounds chartRect, TrendPage pListener) {
		super(context, hostView, chartRect, pageIndex, false);

		selectedIndex = -1;
		orangeColor = Color.rgb(255, 180, 21);
		riseColor = Color.rgb(255, 54, 49);
		fallColor = Color.rgb(75, 179, 40);
		yellowColor = 16776960;
		magentaColor = 16711935;
		volumeColor = 32768;
		amountColor = 32768;
		whiteColor = 16777215;
		lineColor = -13988125;
		maxVolume = 0L;
		maxAmount = 0L;
		totalVolume = 0L;
		cursorX = 0;
		textColor = AppUtil.normalColor;
		// A padding setting of 1500 switches the fall colour to the app-wide down colour; every
		// other value keeps the fixed one.
		switch (AppState.config.padding) {
			case 1500:
				fallColor = AppUtil.downColor;
				break;
			default:
				break;
		}

		listener = pListener;
		initPrices();

		if (pageInfo.pageType == 1627) {
			priceData = new ChartState();
		}
	}

	/**
	 * Makes the content and view bounds both the page model, then asks for a redraw.
	 */
	@Override
	public void initModels() {
		contentBounds = pageModel;
		viewBounds = pageModel;

		requestRedraw ();
	}

	public void initPrices() {
		priceTexts = new String[] { "0.00", "0.00", "0.00", "0.00", "0.00",
				"0.00", "0.00", "0.00", "0.00", "0.00", "0.00" };
	}

	/** Keeps a full answer from the network in the answer cache, under the current stock. */
	public void cacheResponse(LinkRequest request) {
		// A new cache object is built on each call, and the stock type is stored as text beside
		// the stock code.
		new ReqDataCache(this, 1003).saveAnswer(request, stockCode, String.valueOf(stockType));
	}

	/** The panel's quote (action 10116) goes to the quote header above the chart. */
	public void refreshQuoteData(LinkRequest request) {
		// Without a quote header the answer is dropped.
		if (this.subMenu != null) {
			this.subMenu.refreshQuote(request);
		}
	}

	/**
	 * Empty hook, run as the last step of refreshAfterData.
	 */
	public void onDataReady () {

	}
	
	/**
	 * Splits the model height into three equal cells: topRect gets two of them and bottomRect one,
	 * with a gap of one row step between them.
	 */
	public void layoutRects(){
		int inst = getInset();
		applyTextCanvas();

		int lineSize = computeScreenWidth();
		// For page 1627 the header reserves three row steps plus 3 px. With height 600, sideOffset
		// 0 and step 20: cellHeight (600-80-3)/3 = 172, y 63, topRect 63..407, bottomRect
		// 427..599.
		if (pageInfo.pageType == 1627) {
			int y;
			int cellHeight;
			if (pageInfo.pageType == 1003
					|| pageInfo.pageType == 1627
					|| pageInfo.pageType == 1605
					|| pageInfo.pageType == 1587
					|| pageInfo.pageType == 1603) {
				cellHeight = (getModelHeight() + sideOffset - computeScreenWidth() * 4 - 3) / 3;
				y = computeScreenWidth() * 3 + 3;
			} else {
				cellHeight = (getModelHeight() + sideOffset - lineSize * 3) / 3;
				y = lineSize;
			}
			int rightOffset = getContentWidth() - appContext.dpToPx(3);

			topRect = null;
			topRect = new Bounds(inst, y, rightOffset, y + cellHeight * 2);
			int rt = y + (lineSize + cellHeight * 2);
			bottomRect = null;
			bottomRect = new Bounds(inst, rt, rightOffset, rt + cellHeight);

			activeRect = bottomRect;

		} else if (pageInfo.pageType == 1023) {
			// Page 1023 starts the top cell 3 px down and reserves only one row step, for the gap
			// between the cells.
			int cellHeight = (getModelHeight() + sideOffset - lineSize - 3) / 3;
			int rightOffset = getContentWidth() - appContext.dpToPx(3);
			topRect = null;
			topRect = new Bounds(inst, 3, rightOffset, 3 + cellHeight * 2);
			int rt = lineSize + cellHeight * 2 + 3;
			bottomRect = null;
			bottomRect = new Bounds(inst, rt, rightOffset, rt + cellHeight);

			activeRect = bottomRect;

		} else {

			int y;

			int cellHeight;
			if (pageInfo.pageType == 1003
					|| pageInfo.pageType == 1605
					|| pageInfo.pageType == 1587
					|| pageInfo.pageType == 1603) {
				// Without a listener these pages reserve a header like page 1627; with one, the
				// top cell starts 3 px down.
				if (listener == null) {
					cellHeight = (getModelHeight() + sideOffset - computeScreenWidth() * 4 - 3) / 3;
					y = computeScreenWidth() * 3 + 3;
				} else {
					cellHeight = (getModelHeight() + sideOffset - lineSize - 3) / 3;
					y = 3;
				}

			} else {
				cellHeight = (getModelHeight() + sideOffset - lineSize * 3) / 3;
				y = lineSize;
			}
			int rightOffset;

			// leave room for the side panel when the split view is shown
			if (splitSize > 0 && splitEnabled && listener != null) {
				// With a content width of 900 the right edge becomes 599, leaving the last third
				// for the side panel.
				rightOffset = getContentWidth() * 2 / 3 - 1;
			} else {
				rightOffset = getContentWidth() - appContext.dpToPx(3);
			}

			topRect = null;
			topRect = new Bounds(inst, y, rightOffset, y + cellHeight * 2);
			int rt = y + (lineSize + cellHeight * 2);
			bottomRect = null;
			bottomRect = new Bounds(inst, rt, rightOffset, rt + cellHeight);

			activeRect = bottomRect;
		}

	}

	/**
	 * The 3 dp returned here is the left margin, and layoutRects also takes 3 dp off the right
	 * edge.
	 */
	public int getInset(){
		
		int inst = appContext.dpToPx(3);
		return inst;
	}
	
	public void refreshData () {
		// On timeout-code pages the host group's current view is refreshed; any exception, such as
		// the view not being a PageView, is swallowed.
		if (AppState.isTimeoutCode (pageInfo.pageType)) {
			ViewGroupBase group = appContext.unwrapGroup (hostView);

			try {
				PageView pv = (PageView) group.currentView;

				pv.refresh ();
			}
			catch (Exception ex) {}
		}else 
		if (listener != null){
			listener.refreshQuoteHeader ();
		}
	}

	/**
	 * Picks 2 to 6 from the size of value / defaultPrec; for example 1234567 / 100 = 12345, which
	 * is above 10000, so the result is 5. A zero defaultPrec throws ArithmeticException.
	 */
	public int levelForValue(int defaultPrec, long value) {
		int scaled = (int) (value / defaultPrec);

		return scaled > 100000 ? 6
				: scaled > 10000 ? 5
						: scaled > 1000 ? 4
								: scaled > 100 ? 3 : 2;
	}

	/**
	 * Draws vertical column lines from y down to one pixel below the rectangle.
	 */
	public void drawTicks (CanvasPainter canvas, int x, int y, int width, Bounds rect) {
		// Page 1023 recomputes width as one slice per axis label and draws a line at the start of
		// each slice.
		if (axisLabels != null && pageInfo.pageType == 1023) {
			width = rect.width () / axisLabels.length;

			for (int i = 0; i < axisLabels.length; i++) {
				canvas.drawLine (x, y, x, rect.bottom + yPad + 1);
				x += width;
			}
		}
		if (columnWeights != null) {
			if (columnWeights.length > 2) {
				int total = 0;
				for (int w : columnWeights) {
					total += w;
				}
				// Lines fall on the running sums of the weights; weights {1,2,1} over width 400
				// put them at x+100, x+300 and x+400.
				for (int i = 0; i < columnWeights.length; i++) {
					x += columnWeights[i] * width / total;
					canvas.drawLine (x, y, x, rect.bottom + yPad + 1);
				}
			} else {
				int[] pos;
				// i and j are half of each column's share. Weights {3,1} over width 400 give i=150
				// and j=50, so lines are drawn at 150, 300 and 350: the middle of the first
				// column, the column boundary and the middle of the second.
				if (columnWeights.length == 2) {
					int i = columnWeights[0]*width*2 /(columnWeights[0] + columnWeights[1])/4;
					int j =  columnWeights[1]*width*2 /(columnWeights[0] + columnWeights[1])/4;
					pos = new int[] {
							i, 2*i , 2*i+ j, 2*i + 2*j};
				} else {
					// With one weight or none, the three lines fall on the quarter marks.
					pos = new int[] { width / 4, width * 2 / 4, width * 3 / 4, width };
				}
				
				canvas.drawLine (pos[0] + x, y, pos[0] + x, rect.bottom + yPad + 1);
				canvas.drawLine (pos[1] + x, y, pos[1] + x, rect.bottom + yPad + 1);
				canvas.drawLine (pos[2] + x, y, pos[2] + x, rect.bottom + yPad + 1);
			}
		}
	}

	public void drawGridEmpty(CanvasPainter canvas, int x, int y,
			int incre, String[][] parts, int wid) { 
	}
	
	/**
	 * Draws one vertical line at xBase across the given rectangle, in the text colour.
	 */
	public void drawSeparator (CanvasPainter canvas, Bounds rect) {
		resetCanvas ();
		canvas.setColor (textColor);
		canvas.drawLine (xBase + xPad, rect.top + yPad, xBase + xPad, rect.bottom
				+ yPad);
	}

	/**
	 * Draws price texts 0, 2 and 4 at the top, middle and bottom of the rectangle. Levels 1 and 3
	 * are positioned but skipped through continue.
	 */
	public void drawPriceStats (CanvasPainter canvas, Bounds rect, Paint.Align align) {
		int y = 0;

		int step = computeScreenWidth ();
		int period = rect.height () / 4;

		for (int i = 0; i < 5; i++) {

			if (i == 0) {
				y = rect.top + step - 1;
				canvas.setColor (AppUtil.upColor);
			} else if (i == 1) {
				y = rect.top + period - step / 2 + step;
				canvas.setColor (AppUtil.upColor);
				continue;
			} else if (i == 2) {
				y = (rect.top + rect.top + rect.height ()) / 2 - step / 2 + step - 2;
				canvas.setColor (appContext.isNetworkCode (mode) ? AppUtil.upColor
						: AppUtil.normalColor);
			} else if (i == 3) {
				y = rect.top + period * 3 - step / 2 + step;
				canvas.setColor (appContext.isNetworkCode (mode) ? AppUtil.upColor
						: AppUtil.downColor);
				continue;
			} else if (i == 4) {
				// The row step cancels out, so this is the rectangle's bottom minus one; with top
				// 100, height 200 and step 20 the three y values are 119, 208 and 299.
				y = rect.top + rect.height () - step + step - 1;
				canvas.setColor (appContext.isNetworkCode (mode) ? AppUtil.upColor
						: AppUtil.downColor);
			}
			canvas.setColor (lineColor);
			// With a padding setting of 2900 a trailing space is added to each text.
			if (priceTexts[i] != null) {
				canvas.drawTextAligned (
						priceTexts[i]
								+ (AppState.config.padding == 2900 ? " "
										: ""), rect.left + xPad, y + yPad, align);
			}
		}

		// For these pages, texts 0 and 2 are parsed, and their relative difference is drawn at the
		// right edge of topRect's top and bottom.
		if (pageInfo.pageType == 1003
				|| pageInfo.pageType == 1627
				|| pageInfo.pageType == 1603
				|| pageInfo.pageType == 1587) {
			applyTextCanvas();
			
			double chg = 0.0;
			String chgStr = "-.-%";
			String costStr = "-.-%";
			
			try{
				// When text 0 cannot be parsed, chg stays 0.0.
				chg = Double.parseDouble(priceTexts[0]);
			}catch(Exception e){
				
			}
			
			// When text 2 cannot be parsed or is not positive, both strings keep "-.-%".
			try{
				double cost = Double.parseDouble(priceTexts[2]);
				if (cost > 0){
					// The change is scaled by 100000 before formatting; 11.00 against 10.00 gives
					// (1.0 * 100000) / 10 = 10000.
					chgStr = AppUtil.formatDecimal((long) ((chg - cost) * 100000.0 / cost), 3, 2) + "%";
					costStr = "-" + chgStr;
				}
			}catch(Exception e){
				
			}
			
			int chgX = topRect.right - canvas.getTextWidth(chgStr);

			canvas.setColor(lineColor);
			canvas.drawText(chgStr, chgX, topRect.top );

			int costX = topRect.right - canvas.getTextWidth(costStr);
			int lineHeight = measureLineHeight();
			canvas.setColor(lineColor);
			canvas.drawText(costStr, costX, topRect.bottom - lineHeight);
		}
	}

	/**
	 * Measures the widest left text and the widest right text over the first columnCounts[0] rows,
	 * and places a box that wide (plus 15) against rect1's right edge when leftSide, or at x 0.
	 */
	public void drawTable (CanvasPainter canvas, Bounds rect1, Bounds rect2,
			String[][] columns, boolean leftSide) {
		if (columns != null && columns.length > 0) {
			int rowHeight = computeScreenWidth() * 3 / 2;
			float maxWidth = 0f;
			float rightSize = 0f;

			// columns[0] and columns[1] must each hold at least columnCounts[0] entries.
			for (int i = 0; i < columnCounts[0]; i++) {
				float size = measureText(columns[0][i]);

				if (maxWidth < size) {
					maxWidth = size;
				}

				size = measureText(columns[1][i]);

				if (rightSize < size) {
					rightSize = size;
				}
			}

			int maxWid = (int) (maxWidth + rightSize + 15);
			int maxHeight = rowHeight * columnCounts[0] + 2 + 2;
			 int x2 = !leftSide ? 0 : (rect1.right - maxWid - 1);

			drawGridEmpty(canvas, x2, 0, rowHeight,
					columns, maxWid);

		}
	}

	/**
	 * Draws every entry after the first three groups on one line, in the gap above activeRect.
	 */
	public void drawDetailRows(CanvasPainter canvas, Bounds rect, String[][] columns) {
		if (columns != null && columns.length > 0) {

			int[] colCounts = columnCounts;
			int step = computeScreenWidth();
			int startX = activeRect.left;
			// Centres the text line vertically in the gap between topRect and activeRect.
			int y = activeRect.top - (activeRect.top - topRect.bottom - step)/2;

			// Page 1255 ignores topRect and places the line using activeRect alone.
			if (pageInfo.pageType == 1255) {
				y = activeRect.top - (activeRect.top - step) / 2;
			}

			// The loop starts after the table rows, the upper info row and the third group.
			int count = colCounts[0] + colCounts[1];
			for (int i = colCounts[2] + count; i < columns[0].length; i++) {

				// An empty label skips the entry, and a null label throws, so every label from
				// this index on must be non-null.
				if (!columns[0][i].equals("")) {
					String s = columns[0][i];

					if (columns[1][i] != null && !columns[1][i].equals("")) {
						s += (":" + columns[1][i]);
					}

					// Each drawn text moves the next one right by its measured width plus 3 px, so
					// entries flow left to right with no wrapping.
					canvas.setColor( colorIndexes[i]);
					canvas.drawTextAligned(s, xPad + startX, yPad + y,
							Paint.Align.LEFT);
					startX += measureText(s) + 3;
				}
			}

		}
	}

	/**
	 * Draws the upper info row above topRect, then either the third group or the remaining entries
	 * in the gap below topRect. undeStr is the fallback title and must be non-null when the third
	 * group is drawn.
	 */
	public void drawInfoRows(CanvasPainter canvas, Bounds rect, String[][] columns,
			String undeStr) {

		if (columns != null && columns.length > 0) {

			int step = computeScreenWidth();
			int startX = 0;


			// The row sits above topRect: with top 63 and step 20 the text y is 63 - 21 = 42.
			int y = topRect.top - (topRect.top - step) / 2;

			// The row starts after the metrics image plus 3 px margins, or one step inside topRect
			// in debug mode; if that throws, the title is drawn in the up colour and the row
			// starts after it.
			try {
				if (!appContext.debugMode){
					startX = 3 + (metrics.getWidth () + 3);
				} else{
					startX = topRect.left + computeScreenWidth ();
				}
			} catch (Exception e) {
				canvas.setColor (AppUtil.upColor);
				String title = undeStr;
				canvas.drawTextAligned(title, xPad + 3, yPad + y, Paint.Align.LEFT);
				startX = (int) (3 + (measureText(title) + 3));
			}

			int start = columnCounts[0];

			for (int i = start; i < start + columnCounts[1]; i++) {

				// In network mode an empty label is still drawn; a null label is skipped in every
				// mode.
				if (columns[0][i] != null && (appContext.isNetworkCode(mode) || (!columns[0][i].equals("")))) {
					String s = columns[0][i];

					if (columns[1][i] != null && !columns[1][i].equals("")) {
						s += (":" + columns[1][i]);
					}

					canvas.setColor ( colorIndexes[i]);
					canvas.drawTextAligned(s, xPad + startX, yPad + y,
							Paint.Align.LEFT);
					startX += measureText(s) + 3;
				}
			}

			// Network mode and pages 1604 to 1606 show only the upper info row.
			if (appContext.isNetworkCode(mode)
					|| pageInfo.pageType == 1604
					|| pageInfo.pageType == 1605
					|| pageInfo.pageType == 1606) {
				return;
			}

			// These pages draw the third group in the gap between topRect and bottomRect, then
			// return.
			if (((pageInfo.pageType == 1003
					|| pageInfo.pageType == 1603 || pageInfo.pageType == 1587)
					&& showFlag == 0)
					|| pageInfo.pageType == 1607
					|| pageInfo.pageType == 1004
					|| pageInfo.pageType == 1588) {
				startX = 3;
				y = bottomRect.top - (bottomRect.top - topRect.bottom - step) / 2;

				int startIdx = columnCounts[0] + columnCounts[1];
				int endIdx = columnCounts[0] + columnCounts[1] + columnCounts[2];
				for (int i = startIdx; i <  endIdx; i++) {

					if (!columns[0][i].equals("")) {
						String s = columns[0][i];

						// The indent for the metrics image is applied only when the group's first
						// entry has a non-empty label and a title was passed in; exceptions leave
						// startX unchanged.
						if (undeStr.length() > 0){
							if (i == columnCounts[0] + columnCounts[1]){
								try {
									if (!appContext.debugMode){
										startX += 3 + metrics.getWidth ();
									} else {
										startX = topRect.left + computeScreenWidth();
									}
								} catch (Exception e) {

								}
							}
						}

						if (columns[1][i] != null && !columns[1][i].equals("")) {
							s += (":" + columns[1][i]);
						}

						canvas.setColor( colorIndexes[i]);
						canvas.drawTextAligned(s, xPad + startX, yPad + y,
								Paint.Align.LEFT);
						startX += measureText(s) + 3;
					}
				}

				return;
			}

			// Every other page draws the entries after the three groups in the gap above
			// activeRect.
			startX = 3;
			y = activeRect.top - (activeRect.top - topRect.bottom - step) / 2;

			
			if (pageInfo.pageType == 1255) {
				y = activeRect.top - (activeRect.top - step) / 2;
			}

			int offset = columnCounts[0] + columnCounts[1] + columnCounts[2];
			for (int i = offset; i < columns[0].length; i++) {

				if (!columns[0][i].equals("")) {
					String s = columns[0][i];


					if (columns[1][i] != null && !columns[1][i].equals("")) {
						s += (":" + columns[1][i]);
					}

					canvas.setColor( colorIndexes[i]);
					canvas.drawTextAligned(s, xPad + startX, yPad + y,
							Paint.Align.LEFT);
					startX += measureText(s) + 3;
				}
			}

		}
	}



	/**
	 * Draws axis labels one row step plus 2 px below deskBounds, starting from startX for weighted
	 * columns.
	 */
	public void drawLabels (CanvasPainter canvas, Bounds deskBounds, int startX) {
		int baseY = computeScreenWidth () + deskBounds.bottom + 2;

		// Labels are centred in equal slices: width 600 with three labels gives slice 100 and
		// centres at 100, 300 and 500.
		if (pageInfo.pageType == 1023) {
			canvas.setColor (textColor);

			int slice = deskBounds.width () / (axisLabels.length * 2);
			int cursorX = deskBounds.left + slice;

			for (int i = 0; i < axisLabels.length; i++) {
				canvas.drawTextAligned (axisLabels[i], cursorX - 1 + xPad, yPad + baseY,
						Paint.Align.CENTER);
				cursorX += slice * 2;
			}
		} else if (columnWeights != null) {
			canvas.setColor (textColor);

			// With weights {1,1} and width 400, each column is 200 wide: the left label of the
			// first column sits at startX+1, and its right label, followed by "/", ends at
			// startX+199.
			int total = 0;
			for (int w : columnWeights) {
				total += w;
			}

			// labels are dropped when they do not fit their column
			boolean isNeedLableSpan = true, isNeedLableSpan2 = true;
			int x = startX;

			for (int i = 0; i < columnWeights.length; i++) {
				// One left label past the first column that is too wide, or a last-column pair
				// that is too wide together, hides every left label except the first one.
				if (labelPairs[i * 2] != null) {
					if ((i > 0 && measureText (labelPairs[i * 2]) > deskBounds.width()
							* columnWeights[i] / total)
							|| (i == columnWeights.length - 1 && measureText (labelPairs[i * 2]
									+ labelPairs[i * 2 + 1]) > deskBounds.width ()
									* columnWeights[i] / total)) {
						isNeedLableSpan = false;
					}
				}

				x += deskBounds.width () * columnWeights[i] / total;
				// A pair too wide for a column before the last hides the right labels except the
				// last one.
				if (labelPairs[i * 2 + 1] != null) {
					if (i < columnWeights.length - 1
							&& measureText (labelPairs[i * 2] + labelPairs[i * 2 + 1]) > deskBounds.width()
									* columnWeights[i] / total) {
						isNeedLableSpan2 = false;
					}
				}
			}

			// Hidden left labels hide the right labels as well.
			if (!isNeedLableSpan) {
				isNeedLableSpan2 = isNeedLableSpan;
			}

			x = startX;
			for (int i = 0; i < columnWeights.length; i++) {

				// The first column's left label and the last column's right label are drawn in
				// every case.
				if (labelPairs[i * 2] != null) {
					if (isNeedLableSpan || i == 0) {
						canvas.drawTextAligned(labelPairs[i * 2],
								x + 1 + xPad, yPad + baseY,
								Paint.Align.LEFT);
					}

				}

				x += deskBounds.width() * columnWeights[i] / total;
				if (labelPairs[i * 2 + 1] != null) {
					if (isNeedLableSpan2 || i == columnWeights.length - 1) {
						canvas.drawTextAligned(labelPairs[i * 2 + 1]
								+ (i != columnWeights.length - 1 ? "/" : ""),
								x - 1 + xPad, yPad + baseY,
								Paint.Align.RIGHT);
					}

				}

			}

		}
	}


	/**
	 * Draws topRect's frame with horizontal lines at its quarter marks, and column ticks when tick
	 * is set.
	 */
	public void drawTopFrame(CanvasPainter canvas, boolean tick) {
		if (topRect == null) {
			layoutRects ();
		}

		// A height of 344 gives quarter 86, so the lines lie at y+87, y+173 and y+259.
		int quarter = topRect.height() / 4;
		int wid = topRect.width();
		int y = topRect.top + yPad;
		int x = xPad + topRect.left;

		// Theme 0 selects the first frame colour, and any other theme uses 0xFFCCCCCC; the two
		// other frame methods choose the same way.
		canvas.setColor(AppSettings.getTheme () == 0 ? -12894398 : 0xFFCCCCCC);

		canvas.drawFrame (x, y, wid + 1, topRect.height() + 2);

		canvas.drawLine (x, quarter * 2 + y + 1, x + wid, quarter * 2 + y + 1);
		canvas.drawLine (x, y + quarter + 1, x + wid, y + quarter + 1);
		canvas.drawLine (x, quarter * 3 + y + 1, x + wid, quarter * 3 + y + 1);
		
		if (tick) {
			drawTicks (canvas, x, y, wid, topRect);
		}
	}

	/**
	 * Ends the loading status, then handles only non-empty, non-local answers whose action is not
	 * -1.
	 */
	@Override
	public void onDataChanged(String data, int action, LinkRequest request) {
		if (loading) {
			onStatus(false, true, 100);
		}

		if (action != -1 && !AppUtil.isEmpty(data) && !request.isLocal) {
			// A negative error number sends the data on through postRequest with the page type,
			// while a valid answer goes to sendText. request is only read after the action and
			// data checks pass, so it may be null only when they fail.
			if (request.errorNo < 0) {
				postRequest(pageInfo.pageType, "", data, 3);
			} else {
				sendText(data, action);
			}
		}
	}

	/**
	 * Draws price texts 8 to 10 at the top, middle and bottom of the rectangle.
	 */
	public void drawSideStats(CanvasPainter canvas, Bounds rect, Paint.Align align) {
		int y;

		int step = computeScreenWidth();
		int period = rect.height() / 2;
		// The middle text is drawn only when the rectangle is taller than four row steps: height
		// 100 with step 20 shows it, and height 80 does not.
		boolean topLabel = step * 2 * 2 < rect.height();

		for (int i = 8; i < 11; i++) {
			if (priceTexts[i] != null) {
				if (i == 8) {
					y = rect.top + step;
				} else if (i == 9) {
					y = rect.top + period - step / 2 + step;
					if (!topLabel) continue;
				} else {
					y = rect.top + rect.height() - step + step;
				}

				// A text starting with "-" uses the down colour; every other text uses the up
				// colour.
				canvas.setColor(priceTexts[i].startsWith("-") ? AppUtil.downColor : AppUtil.upColor);
				if (priceTexts[i] != null) {
					// Text wider than price text 0 is drawn at x 1 with the caller's alignment;
					// otherwise it is right-aligned at the rectangle's left edge. Text 0 must
					// therefore be non-null.
					if (measureText(priceTexts[i]) > measureText(priceTexts[0])) {
						canvas.drawTextAligned(priceTexts[i], 0 + 1, y + yPad,
								align);
					} else {
						canvas.drawTextAligned(priceTexts[i], rect.left + xPad, y + yPad,
								Paint.Align.RIGHT);
					}
				}

			}
		}
	}

	/**
	 * Frames bottomRect and splits it with a single middle line.
	 */
	public void drawBottomFrame (CanvasPainter canvas, boolean simpleState) {
		if (bottomRect == null) {
			layoutRects ();
		}
		int period = bottomRect.height() / 2;
		int wid = bottomRect.width();


		int y = bottomRect.top + yPad;
		int x = xPad + bottomRect.left;

		canvas.setColor (AppSettings.getTheme () == 0 ? -12894398 : 0xFFCCCCCC);

		canvas.drawFrame (x, y, wid + 1, bottomRect.height() + 1);
		resetCanvas ();

		canvas.drawLine(x, y + period + 1, x + wid, period + y + 1);

		if (simpleState) {
			drawTicks(canvas, x, y, wid, bottomRect);
		}
		// When the config is disabled, a second frame covers the space from bottomRect's bottom to
		// the page model's bottom.
		if (!AppState.config.enabled) {
			canvas.drawFrame (bottomRect.left + xPad, bottomRect.bottom + yPad, wid + 1, pageModel.bottom
					- bottomRect.bottom);
		}
	}

	/**
	 * Frames activeRect, draws its middle line in the up colour, and always frames the space below
	 * it down to the page model's bottom.
	 */
	public void drawActiveFrame(CanvasPainter canvas, boolean tick) {
		if (activeRect == null) {
			layoutRects ();
		}
		int period = activeRect.height() / 2;
		int wid = activeRect.width();
		int y = activeRect.top + yPad;
		int x = xPad + activeRect.left;

		canvas.setColor(AppSettings.getTheme () == 0 ? -12894398 : 0xFFCCCCCC);
		canvas.drawFrame(x, y, wid + 1, activeRect.height() + 2);
		resetCanvas ();
		canvas.setColor (AppUtil.upColor);
		canvas.drawLine(x, y + period + 1, x + wid, period + y + 1);

		if (tick) {
			drawTicks(canvas, x, y, wid, activeRect);
		}
		canvas.drawFrame(activeRect.left + xPad, activeRect.bottom + yPad, wid + 1, pageModel.bottom
				- activeRect.bottom);
	}
	
	// adjusts the \u4E07/\u4EBF unit marker of a label to the current unit scale
	public String insertUnit(String tips){
		StringBuffer s = new StringBuffer();
		
		int i = tips.indexOf (0x4E07);
		
		s.append(tips);
		if (i > -1){
			if ( unitScale == 10000 ){
				s.setCharAt (i, '\u4EBF');
			}else if ( unitScale == 100000000){
				i++;
				s.insert (i, '\u4EBF');
			}
		}else {
			// Without U+4E07, a U+4EBF marker gets U+4E07 (scale 10000) or a second U+4EBF (scale
			// 100000000) inserted in front of it.
			int j = tips.indexOf (0x4EBF);
			if ( j > -1){
				if(unitScale ==10000){
					s.insert (j, '\u4E07');
				}else if (unitScale == 100000000){
					s.insert (j, '\u4EBF');
				}
			}
		}
		return s.toString ();
	}
	
	/**
	 * Hiding the panel refreshes data only when the config is enabled.
	 */
	@Override
	public void onHide() {
		if (AppState.config.enabled) {
			refreshData();
		}
	}

	@Override
	public void refreshAfterData(LinkRequest request) {
		super.refreshAfterData(request);

		// When the config is disabled, a non-local pending answer re-lays out the host, which must
		// then be a PadViewGroup.
		if (!AppState.config.enabled) {
			if (!pendingData.isLocal) {
				((PadViewGroup) hostView).refreshLayout();
			}
		} else if (listener != null) {
			// In trade mode, pages other than 1606 and 1627 pass a null ChartState to the
			// listener, and any exception from that call is ignored.
			if (appContext.isTradeMode && pageInfo.pageType != 1606 && pageInfo.pageType != 1627) {
				try {
					listener.onDataLoaded((ChartState) null);
				} catch (Exception e) {
				}
			}
			// Only network answers update the listener's stock code; the header is refreshed
			// either way.
			if (!request.isLocal) {
				listener.setStockCode(code, mode);
			}
			listener.refreshQuoteHeader();
		}

		onDataReady ();
	}

	@Override
	public void applyTheme(boolean rev) {
		// The scroll offset keeps the fill aligned with the visible part of a scrolling host.
		int offset = hostView instanceof MyScrollView ? ((MyScrollView) hostView).getScrollY()
				: 0;
		// When the config is enabled, only the page model's area is filled with the background
		// colour, starting at y 0.
		if (AppState.config.enabled) {
			if (AppState.config.isQuotePage (pageInfo.pageType)){
				painter.setColor (AppUtil.backgroundColor);
			}else{
				painter.setColor (AppUtil.backgroundColor);
			}
			painter.fillRect(pageModel.left, 0, pageModel.right,
					pageModel.bottom);
		} else {
			// Otherwise the fill extends one page width to the left and up to five page widths and
			// heights further, starting at the scroll offset.
			painter.setColor(-16777216);
			painter.fillRect(pageModel.left - pageModel.width(), offset,
					contentBounds.right + pageModel.width () * 5, pageModel.height () * 5 + offset);
		}
	}

}
