/*
 * Draws and feeds several quote pages for one stock, chosen by pageInfo.pageId: buy and sell
 * queues (1250), ten-level prices (1251), large-order statistics with a pie chart (1252) and a
 * level-two ring chart (1258). requestData picks a LinkRequest action for the page, and
 * buildRequest fills in its parameters. onBlock parses the reply into cells, cellColors,
 * levelValues or pageInfo.grid, then recomputes the column widths. onDraw sends each page to its
 * draw method, which reads those shared arrays and also sets sellRect and buyRect, the areas
 * onTouchEvent tests for double taps. Most layouts branch on AppState.config.enabled, and page
 * 1251 without level-two data is handed to the inherited quote form.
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
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

import java.util.Arrays;
import java.util.Vector;

public class GridPanelView extends StockQuoteForm {
	/** Set while a request runs, so a second one waits for it (hides FormBase's dialog field). */
	protected boolean pendingRequest;
	/**
	 * Set by onTouchEvent while a vertical drag is in progress and cleared on ACTION_UP, so a drag
	 * that ends over iconRect, sellRect or buyRect is not taken as a tap.
	 */
	protected boolean dragging;
	/** Lines per display mode of the ten-level page, and its number of modes. */
	protected int modeLines = 11;
	protected int modeCount = 3;
	/**
	 * 队列文字按行拆分的结果
	 */
	protected Vector topLines;
	/**
	 * Both line vectors are rebuilt by initCellTexts for page 1250 through wrapLines: topLines
	 * from sideNotesA, bottomLines from sideNotesB.
	 */
	protected Vector bottomLines;

	/**
	 * 数据单元格
	 */
	private String[][] cells; // 各单元格的文字内容
	/**
	 * Only initCellTexts for page 1250 fills this; the two queue panels read its rows 3 and 4 to
	 * color the 买一 and 卖一 header cells.
	 */
	private int[][] headerColors; // 单元格前景文字颜色
	/**
	 * Filled in onBlock by computeColumnWidths from cells; its length is the column count that
	 * fitColumns and handleKey scroll over.
	 */
	private int[] columnWidths; // 每列的宽度（像素）
	/**
	 * Result of fitColumns, one entry per column from firstColumn to lastColumn; drawTable looks
	 * up col - firstColumn here, and while it is null onDraw skips pages 1250 to 1252.
	 */
	private int[] visibleWidths; // 显示列的宽度（像素）
	/**
	 * Drawn in upColor as the buy queue by both queue panels, wrapping after every lineCount
	 * entries.
	 */
	private String[] sideNotesA; // 买盘队列
	/**
	 * Drawn in downColor as the sell queue, in the upper or left part of the queue panels.
	 */
	private String[] sideNotesB; // 卖盘队列
	/**
	 * Set by fillCells only when AppState.config.enabled: indexes 0 and 2 hold a label width, 1
	 * and 3 the widest values of the odd and even summary rows, all widened by an equal share of
	 * spare width.
	 */
	private int[] sectionWidths; // 委比、委差等剩余项目的分段宽度
	/**
	 * True when the summary rows cannot fit two to a line; drawTable then lists them one per line
	 * through its three-column loop.
	 */
	private boolean overflow; // 剩余项目一行放不下

	/**
	 * 其它参数
	 */
	private long lastTapTime = 0, downTime = 0; // 触摸屏幕时间
	/**
	 * Index of the leftmost shown column; the left and right keys change it and fitColumns starts
	 * its width sum here.
	 */
	private int firstColumn = 0; // 第一显示列
	/**
	 * Set by fitColumns to the last column that still fits; handleKey compares it with the final
	 * index to wrap scrolling back to column 0.
	 */
	private int lastColumn = 0; // 最后显示列
	/**
	 * True when every column from firstColumn to the end fits; the right key then does nothing.
	 */
	private boolean allColumnsFit = false; // 所有列是否都显示

	/**
	 * 构造函数
	 */
	public GridPanelView(Activity activity, View view, int pageId, Bounds pageBounds) {
		super(activity, view, pageId, pageBounds);
		// The page id must be set before initCellTexts and AppState.isRangeB run, since both
		// switch on it.
		pageInfo.pageId = pageId;
		initCellTexts();
		// The timer is started only while refreshTimer is null and the page id passes
		// AppState.isRangeB; onEnabled and onBlock use the same guard.
		if (refreshTimer == null && AppState.isRangeB(pageInfo.pageId)) {
			startRefreshTimer(this, appContext.hqRefreshTime);
		}
	}

	/**
	 * 填充十档行情单元格文字
	 */
	private void fillCells() {
		// 创建
		cells = new String[37][3];
		// 取得字体正常颜色
		cellColors = new int[cells.length][cells[0].length];
		// Builds the 37-row, three-column table drawn by drawTable: rows 0–19 are the ten sell and
		// ten buy levels (title, price, volume), rows 20–36 summary items with the title in column
		// 0 and the value in column 2. Every cell starts as "" in defaultColor, so cells not set
		// below draw blank.
		for (int row = 0; row < cellColors.length; row++) {
			for (int col = 0; col < cellColors[row].length; col++) {
				cellColors[row][col] = defaultColor;
				cells[row][col] = "";
			}
		}
		// Prices are colored by comparing them with quoteValues[0], the same value the 昨收 row
		// shows.
		long lastClose = quoteValues[0];
		// 设置各项内容
		int row = 15;
		// index walks levelValues in price/volume pairs: the first loop uses indexes 0–9 for rows
		// 15–19 (买六 to 买十), the second 10–19 for rows 4 down to 0 (卖六 to 卖十).
		int index = 0;
		// 十档委卖区域
		cells[0][0] = "卖十";// 标题
		cells[1][0] = "卖九";// 标题
		cells[2][0] = "卖八";// 标题
		cells[3][0] = "卖七";// 标题
		cells[4][0] = "卖六";// 标题
		cells[5][0] = "卖五";// 标题
		cells[6][0] = "卖四";// 标题
		cells[7][0] = "卖三";// 标题
		cells[8][0] = "卖二";// 标题
		cells[9][0] = "卖一";// 标题
		//
		cells[19][0] = "买十";// 标题
		cells[18][0] = "买九";// 标题
		cells[17][0] = "买八";// 标题
		cells[16][0] = "买七";// 标题
		cells[15][0] = "买六";// 标题
		cells[14][0] = "买五";// 标题
		cells[13][0] = "买四";// 标题
		cells[12][0] = "买三";// 标题
		cells[11][0] = "买二";// 标题
		cells[10][0] = "买一";// 标题
		// 买六到买十
		do {
			// 内容
			cells[row][1] = AppUtil.formatPrice(levelValues[index], 
					false, true, decimalDigits, 
					stockType); // 委托价（单位正常）
			cellColors[row][1] = AppUtil.getPriceColor(levelValues[index++], lastClose);

			
			// Volumes are divided by 100 and truncated to give 手; for example 12345 shows as 123.
			cells[row][2] = Long.toString(levelValues[index++] / 100); // 委托量（单位：手）
			cellColors[row][2] = -22016;
			row++;
		} while (row<20);
		// 卖六到卖十
		row = 4;
		// Runs five times because index climbs from 10 to 20 in steps of two while row counts down
		// 4, 3, 2, 1, 0, so levelValues[10] and [11] land on 卖六 and [18] and [19] on 卖十.
		do {
			// 内容
			cells[row][1] = AppUtil.formatPrice(levelValues[index], 
					false, true, decimalDigits, 
					stockType); // 委托价（单位正常）
			cellColors[row][1] = AppUtil.getPriceColor(levelValues[index++], lastClose);
			cells[row][2] = Long.toString(levelValues[index++] / 100); // 委托量（单位：手）
			cellColors[row][2] = -22016;
			row--;
		} while (index < 20);
		// 卖五到买五
		row = 5;
		// Rows 5–14 (卖五 to 买五) come from quoteValues instead, as price/volume pairs 25/26, 23/24,
		// 17/18, 15/16, 13/14 on the sell side and 7/8, 9/10, 11/12, 19/20, 21/22 on the buy side.
		cells[row][1] = AppUtil.formatPrice(quoteValues[25], false, true, decimalDigits, stockType); // 委托价
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[25], lastClose);
		cells[row][2] = Long.toString(quoteValues[26] / 100); // 委托量（单位：手）
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[23], false, true, decimalDigits, stockType); // 委托价
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[23], lastClose);
		cells[row][2] = Long.toString(quoteValues[24] / 100); // 委托量（单位：手）
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[17], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[17], lastClose);
		cells[row][2] = Long.toString(quoteValues[18] / 100);
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[15], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[15], lastClose);
		cells[row][2] = Long.toString(quoteValues[16] / 100);
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[13], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[13], lastClose);
		cells[row][2] = Long.toString(quoteValues[14] / 100);
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[7], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[7], lastClose);
		cells[row][2] = Long.toString(quoteValues[8] / 100);
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[9], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[9], lastClose);
		cells[row][2] = Long.toString(quoteValues[10] / 100);
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[11], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[11], lastClose);
		cells[row][2] = Long.toString(quoteValues[12] / 100);
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[19], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[19], lastClose);
		cells[row][2] = Long.toString(quoteValues[20] / 100);
		cellColors[row][2] = -22016;
		row++;
		cells[row][1] = AppUtil.formatPrice(quoteValues[21], false, true, decimalDigits, stockType);
		cellColors[row][1] = AppUtil.getPriceColor(quoteValues[21], lastClose);
		cells[row][2] = Long.toString(quoteValues[22] / 100);
		cellColors[row][2] = -22016;
		// 最新行情块
		row = 20;
		cells[row][0] = "最新"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPrice(quoteValues[4], false, true, decimalDigits, stockType);
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[4], lastClose);
		row++;
		cells[row][0] = "涨跌"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPrice(quoteValues[29], false, false, decimalDigits, stockType);
		// The change is colored against 0, so only its sign picks the color.
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[29], 0);
		row++;
		cells[row][0] = "幅度"; // 标题
		cellColors[row][0] = defaultColor;
		// Percent values are kept scaled by 10000, the same scale the 委比 code below uses, and
		// passed to formatPercent with that scale.
		cells[row][2] = AppUtil.formatPercent(quoteValues[30], 10000, false);
		cellColors[row][2] = cellColors[row][1];
		row++;
		cells[row][0] = "换手"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPercent(quoteValues[34], 10000, false);
		cellColors[row][2] = -22016;
		row++;
		cells[row][0] = "现手"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = Long.toString(quoteValues[27] / 100); // 单位：手
		cellColors[row][2] = -22016;
		row++;
		cells[row][0] = "总手"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = Long.toString(quoteValues[5] / 100); // 单位：手
		cellColors[row][2] = -22016;
		row++;
		cells[row][0] = "总额"; // 标题
		cellColors[row][0] = defaultColor;
		// The total amount is divided by 10 before it is formatted like a price.
		cells[row][2] = AppUtil.formatPrice(quoteValues[6] / 10, false, true, decimalDigits, stockType);
		cellColors[row][2] = -15597569;
		row++;
		cells[row][0] = "均价"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPrice(quoteValues[28], false, true, decimalDigits, stockType);
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[28], lastClose);
		row++;
		cells[row][0] = "开盘"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPrice(quoteValues[1], false, true, decimalDigits, stockType);
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[1], lastClose);
		row++;
		cells[row][0] = "昨收"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPrice(quoteValues[0], false, true, decimalDigits, stockType);
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[0], lastClose);
		row++;
		cells[row][0] = "最高"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPrice(quoteValues[2], false, true, decimalDigits, stockType);
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[2], lastClose);
		row++;
		cells[row][0] = "最低"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPrice(quoteValues[3], false, true, decimalDigits, stockType);
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[3], lastClose);
		row++;
		// 计算买卖的委比，委差
		long totalBuy = quoteValues[8] + quoteValues[10] + quoteValues[12]
				+ 	quoteValues[20] + quoteValues[22]
				+ levelValues[1] + levelValues[3] + levelValues[5]
				+ levelValues[7] + levelValues[9];
		long totalSell = quoteValues[14] + quoteValues[16] + quoteValues[18]
				+	quoteValues[24] + quoteValues[26]
				+ levelValues[11] + levelValues[13] + levelValues[15]
				+ levelValues[17] + levelValues[19];
		// Both branches give the difference over the sum scaled by 10000. With a difference over
		// 10000 the sum is also over 10000, so sum / 100 is never 0. Example: buy 30000, sell
		// 10000 gives 20000 × 100 / 400 = 5000, i.e. 50% on that scale. When both totals are 0,
		// quoteValues[31] keeps its previous value.
		if (totalBuy + totalSell != 0) //不能除以0
			if(Math.abs(totalBuy - totalSell) > 10000)
			quoteValues[31] = (totalBuy - totalSell) 
				* 100L / ((totalBuy + totalSell)/100L);
			else
			quoteValues[31] = (totalBuy - totalSell) 
				* 1000L * 10L / (totalBuy + totalSell); // 委比是10000的百分比
		// The difference stays in raw units; the 委差 row shows it divided by 100.
		quoteValues[32] = totalBuy - totalSell; // 委差是单位值
		// The range is (high − low) × 10000 / last close; high 1100, low 1000 and close 1000 give
		// 1000, i.e. 10%. It is stored in quoteValues[33] and not shown in this table.
		if(quoteValues[0] != 0) //不能除以0
		quoteValues[33] = (quoteValues[2] - quoteValues[3])
							* 1000L * 10L / quoteValues[0];	
		cells[row][0] = "委比"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = AppUtil.formatPercent(quoteValues[31], 10000, false);
		cellColors[row][2] = AppUtil.getPriceColor(quoteValues[31], 0);
		row++;
		cells[row][0] = "委差"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = Long.toString(quoteValues[32] / 100);
		cellColors[row][2] = cellColors[row+1][1];
		row++;
		cells[row][0] = "内盘"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = Long.toString(quoteValues[35] / 100);
		cellColors[row][2] = AppUtil.downColor;
		row++;
		cells[row][0] = "外盘"; // 标题
		cellColors[row][0] = defaultColor;
		cells[row][2] = Long.toString(quoteValues[36] / 100);
		cellColors[row][2] = AppUtil.upColor;

		// 计算两列的宽度
		if (AppState.config.enabled) {
			// Every section starts at the width of the 内盘 label, so a value column is never
			// narrower than that label.
			sectionWidths = new int[4];
			Arrays.fill(sectionWidths, painter.getTextWidth(cells[35][0]));
			int maxWidth;
			int fillWidth2 = sectionWidths[0] * 2;
			// Rows 23–36 are paired for two-per-line drawing: odd rows set the left value width
			// sectionWidths[1], even rows the right one sectionWidths[3].
			for (int i = 23; i < cells.length; i++) {
				maxWidth = painter.getTextWidth(cells[i][2]);
				if (i % 2 == 0 && maxWidth > sectionWidths[3]) {
					sectionWidths[3] = maxWidth;
				} else if (i % 2 > 0 && maxWidth > sectionWidths[1]) {
					sectionWidths[1] = maxWidth;
				}
			}
			// The spare width after a fixed 18 pixels, two value columns and two label widths is
			// split into four. Example: content width 480, label 40, values 80 and 100 give (480 −
			// 18 − 80 − 100 − 80) / 4 = 50 pixels added to each section.
			int autoFillWidth = (getContentWidth() - 18
					- sectionWidths[1] - sectionWidths[3] - fillWidth2) / 4;
			// A negative share means the pairs cannot fit, and drawTable falls back to one item
			// per line.
			overflow = autoFillWidth < 0;
			if (!overflow) {
				// 有富余的填充，添加到行情项目和数值之间
				for (int i = 0; i < sectionWidths.length; i++) {
					sectionWidths[i] = sectionWidths[i] + autoFillWidth;
				}
			}
		}
	}
	
	/**
	 * 按列绘制表格
	 */
	private synchronized int drawTable(CanvasPainter painter, int top, int left, int rows,
			String[][] texts) {
		// 三列文字的横坐标
		int cx1 = 0;
		int cx2 = 0;
		int cx3 = 0;
		// With AppState.config.enabled the columns sit 6 pixels from the left, at three fifths of
		// the width and 6 pixels from the right edge; for width 500 that is 6, 300 and 494. Column
		// 0 is left-aligned, the others right-aligned at these x values. Otherwise all three stay
		// at 0.
		if (AppState.config.enabled) {
			cx1 = 6;
			cx2 = getContentWidth() * 3 / 5;
			cx3 = getContentWidth() - 6;
		}

		// Subtracting getScrollOffsetY moves the whole table up as the view scrolls.
		int y = top + (0 - getScrollOffsetY() + 0);  
		if (AppState.config.enabled) {
			drawItem(painter, 3, 0);
		}
		// 最新价、涨跌、幅度的标题区
		int deltaTop = 0;
		// Rows 20–22 (latest, change, change rate) form a header drawn by drawRow. borders[1] is
		// the header's bottom, and borders[0], capped at 6 pixels, becomes extra spacing added to
		// every following line.
		int[] borders = drawRow(painter, texts[20][2],
				texts[21][2], texts[22][2],
				cellColors[20][2], 6, y, 24);
		if (borders[0] > 0) {
			deltaTop = borders[0] > 6 ? 6 : borders[0];
		}
		// Example: a 20-pixel text line and borders[0] of 9 give deltaTop 6 and lineHeight 26.
		int lineHeight = measureLineHeight() + deltaTop;
		y = borders[1] + lineHeight;
		// The separator sits one text line above the first level's baseline, just under the
		// header.
		painter.setColor(-13948117);
		painter.drawLine(cx1, y - measureLineHeight(),
				cx3, y - measureLineHeight());
		// 绘制文字
		int x = 0;
		// Without overflow this loop covers rows 0–19 only and the summary rows are drawn in pairs
		// below; with overflow it continues to row 36.
		int lastRow = overflow ? texts.length : 20;
		for (int row = 0; row < lastRow; row++) {
			// Rows 20–22 were already drawn in the header, so the loop jumps from 19 straight to
			// 23.
			if (row == 20) {
				row += 3;
			}
			// Only columns firstColumn to lastColumn are drawn, and visibleWidths is indexed
			// relative to firstColumn, so it must be rebuilt by fitColumns whenever firstColumn
			// changes.
			for (int col = firstColumn, offset = 0; col <= lastColumn; col++) {
				painter.setColor(cellColors[row][col]);
				int columnWidth = visibleWidths[col
						- firstColumn];
				// 内容
				if (col == 0) {
					x = cx1;
				} else if (col == 1) {
					x = cx2;
				} else {
					x = cx3;
				}
				painter.drawText(texts[row][col], x, y,
						col != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
				offset += columnWidth;
			}
			// 卖盘位置
			if (row == 9) {
				// After row 9 (卖一) the sell area runs from the scrolled top down to this baseline;
				// onTouchEvent uses it for the double tap that opens sell details.
				sellRect = new Bounds(0, 
						0 - getScrollOffsetY() + 0,
						getContentWidth(), y);
				painter.setColor(-13948117);
				painter.drawLine(cx1, y + deltaTop,
						cx3, y + deltaTop);
			}
			// 买盘位置
			if (row == 19) {
				// The buy area starts where the sell area ends, so it depends on row 9 having set
				// sellRect earlier in the same pass; onDraw clears both before calling this
				// method.
				buyRect = new Bounds(0, sellRect.bottom,
						getContentWidth(), y);
				painter.setColor(-13948117);
				painter.drawLine(cx1
						, y + deltaTop, cx3, y + deltaTop);
			}
			y += lineHeight;
		}
		// Summary rows share lines in pairs: rows 23 and 24 go on one line, odd rows starting at x
		// = 6 and even rows continuing from where the odd row ended.
		if (!overflow) {
			// 剩余项目，每行两项
			for (int row = 23; row < texts.length; row++) {
				if (row % 2 != 0) {
					x = 6;
				}
				for (int col = 0; col < 3; col += 2) {
					painter.setColor(cellColors[row][col]);
					painter.drawText(texts[row][col], x, y,
							col > 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
					// After the label, x jumps by that half's two section widths and the value is
					// right-aligned there. Example with sectionWidths {90, 130, 90, 150}: row 23
					// puts its label at 6 and ends its value at 226; row 24 starts at 232 and ends
					// its value at 472.
					x = col != 0 ? x : x
							+ (row % 2 != 0 ? sectionWidths[0]
									+ sectionWidths[1]
									: sectionWidths[2]
											+ sectionWidths[3]);
				}
				x = x + 6;
				// y advances only after an even row, so each odd/even pair shares one baseline.
				y += row % 2 == 0 ? lineHeight : 0;
			}
		}

		// Returns the baseline below the last drawn line; onDraw does not use the value.
		return y;
	}

	/**
	 * 按行换行
	 */
	private Vector wrapLines(String[] texts) {
		Vector lines;
		// Null or empty input gives an empty vector rather than one blank line.
		if (texts == null || texts.length == 0) {
			lines = new Vector();
			return lines;
		}
		int fillWidth = 6;
		lines = new Vector();
		String text = "";

		for (int i = 0; i < texts.length; i++) {
			// Greedy packing: the current line is closed when adding the next item, a space and
			// the 6-pixel margin would pass the content width. An item wider than the whole width
			// still goes on a new line, and if it is the first item an empty string is added
			// before it.
			if (measureText(text + texts[i] + " ")
					+ fillWidth > getContentWidth()) {
				lines.addElement(text);
				text = "";
			}
			text = text + texts[i] + " ";
		}
		// The last partial line is kept only if it has text; every line ends with a trailing
		// space.
		if (!text.equals("")) {
			lines.addElement(text);
		}

		return lines;
	}

	/**
	 * 计算每列的宽度
	 */
	private int[] computeColumnWidths(String[][] arr) {
		// Null input gives null. The column count comes from the first row, so every row needs at
		// least that many entries.
		if (arr == null) {
			return null;
		}
		// 赋予宽度的初始值
		int[] widths = new int[arr[0].length];
		int fillWidth = 6;
		// 每一列中最宽的单元格
		for (int col = 0; col < widths.length; col++) {
			widths[col] = 0;
			for (int row = 0; row < arr.length; row++) {
				// A column is as wide as its widest text plus a 6-pixel margin, and null cells
				// count as 0; texts measuring 40 and 52 give 58.
				int valueWidth = arr[row][col] == null ? 0 : (int) measureText(arr[row][col])
						+ fillWidth;
				if (valueWidth > widths[col]) {
					widths[col] = valueWidth;
				}
			}
		}
		return widths;
	}

	/**
	 * 计算显示列（某列显示不下则截掉）
	 */
	private int[] fitColumns(int[] w) {
		allColumnsFit = true;
		// Widths are summed from firstColumn on; the first column that pushes the sum past the
		// content width is left out, and lastColumn becomes the one before it.
		for (int i = firstColumn, columnsSum = 0; i < w.length; i++) {
			columnsSum += w[i];
			if (columnsSum > getContentWidth()) {
				lastColumn = i - 1;
				columnsSum -= w[i];
				allColumnsFit = false;
				break;
			}
		}
		// If the sum never overflows, every column from firstColumn to the end is shown.
		if (allColumnsFit) {
			lastColumn = w.length - 1;
		}
		int[] newWidths = new int[lastColumn - firstColumn + 1];
		int totalWidth = 0;
		for (int i = firstColumn; i <= lastColumn; i++) {
			totalWidth += w[i];
		}
		// 剩余宽度平均分配到各列
		int extraWidth = (getContentWidth() - totalWidth)
				/ newWidths.length - 3;
		// Spare width is shared equally, less 3 pixels per column. Example: widths {60, 80, 100},
		// firstColumn 0 and content width 300 all fit, leaving 60, so each gains 60 / 3 − 3 = 17,
		// giving {77, 97, 117}.
		for (int i = 0; i < newWidths.length; i++) {
			newWidths[i] = w[firstColumn + i] + extraWidth;
		}

		return newWidths;
	}

	/**
	 * Shortens a digit string by cutting digits, not rounding. More than 8 digits become 亿 with
	 * two decimals, 6 to 8 digits lose the last four and get 万, and shorter strings stay as they
	 * are. Examples: "1234567890" gives "12.34亿", "1234567" gives "123万", "98765" is unchanged.
	 * The text must not be null.
	 */
	private String formatAmount(String text) {
		if (text.length() > 8) {
			text = text.substring(0, text.length() - 8) + "."
					+ text.substring(text.length() - 8, text.length() - 6)
					+ "亿";
		} else if (text.length() > 5) {
			text = text.substring(0, text.length() - 4) + "万";
		}
		return text;
	}

	/**
	 * 买卖队列和十档行情
	 */
	private synchronized void drawSummaryPanel(CanvasPainter painter) {
		// Page 1250 layout when AppState.config.enabled is false: the queues on the left half, the
		// twenty price levels on the right half.
		int halfWidth = getContentWidth() / 2;
		int textWidth = (int) measureText("88888");
		int lineCount = halfWidth / textWidth;
		// Entries per line are the number of "88888"-wide slots in half the width; a leftover
		// wider than half a slot adds one more slot and narrows every slot. Example: halfWidth 240
		// and slot 50 give 4 with 40 left; 40 > 25, so 5 slots of 48 pixels.
		if (halfWidth % textWidth > textWidth / 2) {
			lineCount++;
			textWidth = halfWidth / lineCount;
		}
		// itemHeight is the same line-plus-3 height that initModels uses to size this layout's 20
		// rows.
		int itemHeight = measureLineHeight() + 3 ;
		// 绘制分隔线
		resetCanvas();
		// Grid lines are drawn after resetCanvas and text after applyCanvasStyle; every separator
		// below keeps that pairing.
		painter.setColor(-13948117); // 表格线颜色
		painter.drawLine(pageModel.left + halfWidth - 1, 0, pageModel.left + halfWidth - 1,
				20 * itemHeight);
		painter.drawLine(0, 1, pageModel.getWidth(), 1);
		painter.drawLine(0, 10 * itemHeight * 2, pageModel.getWidth(),
				10 * itemHeight * 2);
		applyCanvasStyle();
		// 标题
		int begin = 0; // 左位置
		int top = 0 + itemHeight;
		if (cells != null && cells.length > 4) {
			String sample = "";
			for (int i = 0; i < cells[4].length; i++) {
				sample += cells[4][i];
			}
			// Header cells share what the half width leaves after their text equally; four labels
			// totalling 120 pixels in a 240-pixel half get 30 pixels after each.
			int fillWidth = (halfWidth - (int) measureText(sample)) / cells[4].length;

			for (int col = 0; col < cells[4].length; col++) {
				painter.setColor(headerColors[4][col]);
				painter.drawText(cells[4][col], 
						begin, top - 3, Paint.Align.LEFT);
				begin += (int) measureText(cells[4][col]) + fillWidth;
			}
		}
		resetCanvas();
		painter.setColor(-13948117); // 表格线颜色
		painter.drawLine(0, top, halfWidth, top);
		applyCanvasStyle();
		top += itemHeight;
		// 卖盘队列
		begin = 0;
		painter.setColor(AppUtil.downColor);
		if (sideNotesB != null) {
			// At most nine lines of entries are drawn per queue; each entry is right-aligned 3
			// pixels before the end of its slot.
			for (int i = 0; i < Math.min(9 * lineCount, sideNotesB.length); i++) {
				begin += textWidth - 3;
				painter.drawText(sideNotesB[i], begin, top - 3, Paint.Align.RIGHT);
				// After every lineCount entries the next entry starts a new line at the left edge.
				if (i > 0 && (i + 1) % lineCount == 0) {
					top += itemHeight;
					begin = 0;
				}
			}
		}
		resetCanvas();
		painter.setColor(-13948117); // 表格线颜色
		// Java evaluates arguments left to right, so top becomes itemHeight * 10 before the second
		// y is read. The buy section therefore always starts ten rows down, however many sell
		// lines were drawn.
		painter.drawLine(0, top = itemHeight * 10, halfWidth, top);
		applyCanvasStyle();
		top += itemHeight;
		begin = 0;
		painter.setColor(AppUtil.upColor);
		if (cells != null && cells.length > 4) {
			String sample = "";
			for (int i = 0; i < cells[3].length; i++) {
				sample += cells[3][i];
			}
			int fillWidth = (halfWidth - (int) measureText(sample)) / cells[3].length;

			for (int col = 0; col < cells[3].length; col++) {
				painter.setColor(headerColors[3][col]);
				painter.drawText(cells[3][col], begin, top - 3, Paint.Align.LEFT);
				begin += (int) measureText(cells[3][col]) + fillWidth;
			}
		}
		resetCanvas();
		painter.setColor(-13948117); // 表格线颜色
		painter.drawLine(0, top, halfWidth, top);
		applyCanvasStyle();
		top += itemHeight;
		// 买盘队列
		begin = 0;
		painter.setColor(AppUtil.upColor);
		if (sideNotesA != null) {
			for (int i = 0; i < Math.min(9 * lineCount, sideNotesA.length); i++) {
				begin += textWidth - 3;
				painter.drawText(sideNotesA[i], begin, top - 3, Paint.Align.RIGHT);
				if (i > 0 && (i + 1) % lineCount == 0) {
					top += itemHeight;
					begin = 0;
				}
			}
		}
		resetCanvas();
		painter.setColor(-13948117); // 表格线颜色
		painter.drawLine(0, top = itemHeight * 10, halfWidth, top);

		// The right half draws twenty levels from cellTexts, where [count][0] is price and
		// [count][1] volume; a price starting with "-" shows as "--" and such a volume as "0".
		if (cellTexts != null) {
			applyCanvasStyle();
			// offsite splits the right half into thirds: the label at its start, the price one
			// third in, and the volume right-aligned 3 pixels before the right edge.
			int offsite = halfWidth / 3;
			String[] paiBanText = new String[]{"卖十","卖九","卖八","卖七","卖六","卖五","卖四","卖三","卖二","卖一","买一","买二","买三","买四","买五","买六","买七","买八","买九","买十"};				
			// 右半部分的十档行情
			top = itemHeight;
			for (int count = 0; count < 20; count++) {
				painter.setColor(cellColors[count][0]);
				painter.drawText(paiBanText[count], halfWidth, top - 3, Paint.Align.LEFT);
				painter.setColor(cellColors[count][1]);
				painter.drawText(cellTexts[count][0].startsWith("-") ? "--" : cellTexts[count][0],
						halfWidth + offsite, top - 3, Paint.Align.LEFT);
				painter.setColor(cellColors[count][2]);
				painter.drawText(cellTexts[count][1].startsWith("-") ? "0" : cellTexts[count][1],
						halfWidth + offsite * 3 - 3, top - 3, Paint.Align.RIGHT);
				// A line under the tenth level separates the sell levels from the buy levels.
				if(count == 9){
					resetCanvas();
					painter.setColor(-13948117); // 表格线颜色
					painter.drawLine(halfWidth, top, halfWidth*2, top);
					applyCanvasStyle();
				}
				top += itemHeight;
				
			}
		}
	}
	
	/**
	 * 委托队列
	 */
	private synchronized void drawQueuePanel(CanvasPainter painter) {
		// Page 1250 layout when AppState.config.enabled is true: the sell queue on the left half
		// and the buy queue on the right half, each with a title line and a header row.
		int textWidth = (int) measureText("88888");
		// lineCount counts "88888"-wide slots in half the content width; for example 480 / (2 ×
		// 48) gives 5 entries per line.
		int lineCount = getContentWidth() / (textWidth * 2);
		// Same count as initModels: the longer queue's entries divided by lineCount, at least 1,
		// plus two title lines. Example: 12 buy entries, lineCount 5 and no sell entries give
		// max(2, 1) + 2 = 4.
		int row = Math.max(sideNotesA == null ? 1 : Math.max(
				sideNotesA.length / lineCount, 1),
				sideNotesB == null ? 1 : Math.max(sideNotesB.length
						/ lineCount, 1))
				+ 2; // 包含两行标题，至少每边1行委托
		int height = measureLineHeight();
		int top = 3 - getScrollOffsetY();
		// 绘制表格线
		resetCanvas();
		painter.setColor(!AppState.config.enabled ? -13948117 : AppUtil.gridColor); // 表格线颜色
		painter.fillBackground(0, top, pageModel.getWidth(),
				contentBounds.bottom - top); // 填充底色
		painter.drawLine(pageModel.getWidth() / 2, top, pageModel.getWidth() / 2,
				contentBounds.bottom); // 分界线
		// row + 3 horizontal rules are drawn, one text height apart, below the 3-pixel top.
		for (int i = 0; i < row + 3; i++) {
			top += height;
			painter.drawLine(0, top, pageModel.getWidth() - 3, top);
		}
		applyCanvasStyle();
		top = height - getScrollOffsetY();
		painter.setColor(-22016);
		painter.drawText("委卖队列", 3, top, Paint.Align.LEFT);
		top += height;
		int begin = 3;
		if (cells != null && cells.length > 4) {
			// Header cells step by a fixed eighth of the page width, so four cells fill one half.
			int fillWidth = pageModel.getWidth() / 8;
			for (int col = 0; col < cells[4].length; col++) {
				painter.setColor(headerColors[4][col]);
				painter.drawText(cells[4][col], begin, top, Paint.Align.LEFT);
				begin += fillWidth;
			}
		}
		top += height;
		painter.setColor(AppUtil.downColor);
		begin = 0;
		if (sideNotesB != null) {
			for (int i = 0; i < sideNotesB.length; i++) {
				begin += textWidth - 3;
				painter.drawText(sideNotesB[i], begin, top, Paint.Align.RIGHT);
				if (i > 0 && (i + 1) % lineCount == 0) {
					top += height;
					begin = 0;
				}
			}
		}
		top = height - getScrollOffsetY();
		// The right half repeats the layout from the page middle; begin carries on from the title
		// into the header row.
		begin = pageModel.getWidth() / 2 + 3;
		painter.setColor(-22016);
		painter.drawText("委买队列", begin, top, Paint.Align.LEFT);
		top += height;
		if (cells != null && cells.length > 4) {
			int fillWidth = pageModel.getWidth() / 8;
			for (int col = 0; col < cells[3].length; col++) {
				painter.setColor(headerColors[3][col]);
				painter.drawText(cells[3][col], begin, top, Paint.Align.LEFT);
				begin += fillWidth;
			}
		}
		top += height;
		painter.setColor(AppUtil.upColor);
		// Buy entries wrap back to the page middle instead of the left edge.
		begin = pageModel.getWidth() / 2;
		if (sideNotesA != null) {
			for (int i = 0; i < sideNotesA.length; i++) {
				begin += textWidth - 3;
				painter.drawText(sideNotesA[i], begin, top, Paint.Align.RIGHT);
				if (i > 0 && (i + 1) % lineCount == 0) {
					top += height;
					begin = pageModel.getWidth() / 2;
				}
			}
		}
	}

	/**
	 * 大单监控：买卖统计、指标表格和饼图
	 */
	private synchronized void drawRatioPanel(CanvasPainter painter) {
		// Page 1252 layout: a pie and the indicator table share a band of colorHeight at the top.
		// Below it, two halves list the total and four order sizes, for buyers from cells columns
		// 0–2 and for sellers from columns 3–5.
		if (cells == null) {
			return;
		}
		resetCanvas();

		// Amount and percent columns sit at fixed steps of one sixth of the page width.
		int width = pageModel.getWidth() / 6; // 固定宽度
		int maxLines = cells.length;
		int height = measureLineHeight();
		int height2 = height + 6;
		// The band is sized for at least five indicator rows.
		int rowCount = pageInfo.grid == null ? 5
				: (pageInfo.grid.length < 5 ? 5 : pageInfo.grid.length);
		// Example: height2 30 and five rows give 150, and content width 480 caps that at 240, so
		// 150. With a model height of 800 and 18 rows (540) there are 260 pixels left, so
		// colorHeight becomes min(260, 192) = 192.
		int colorHeight = Math.min(height2 * rowCount, getContentWidth() / 2);	
		if (getModelHeight() - height2 * maxLines > colorHeight) {
			colorHeight = Math.min(getModelHeight()
				- height2 * maxLines, getContentWidth() * 2 / 5);
		}
		int top = colorHeight + 3 - getScrollOffsetY();
		// 绘制表格线
		resetCanvas();
		painter.setColor(!AppState.config.enabled ? -13948117 : AppUtil.gridColor); // 表格线颜色
		// Both branches draw a center divider six rows tall and maxLines horizontal rules; only
		// the enabled branch fills the background, and only the other branch draws the first
		// anchor line.
		if (!AppState.config.enabled) {
			painter.drawLine(0, top, pageModel.getWidth(), top); // 第一定位线
			painter.drawLine(pageModel.getWidth() / 2, top, pageModel.getWidth() / 2,		
					top + height2 * 6); // 分界线
			for (int i = 0; i < maxLines; i++) {
				top += height2;
				painter.drawLine(0, top, pageModel.getWidth() - 3, top);
			}
		} else {
			painter.fillBackground(0, top, pageModel.getWidth(),
					contentBounds.bottom - top); // 填充底色
			painter.drawLine(pageModel.getWidth() / 2, top, pageModel.getWidth() / 2,
					top + height2 * 6); // 分界线
			for (int i = 0; i < maxLines; i++) {
				top += height2;
				painter.drawLine(0, top, pageModel.getWidth() - 3, top); //横线
			}
		}
		applyCanvasStyle();
		int begin = pageModel.getWidth() / 4;
		// Text starts one row below the band.
		top = colorHeight + height2 - getScrollOffsetY();
		// 左半部分：总买
		painter.setColor(-22016);
		painter.drawText(cells[0][1], begin, top - 3, Paint.Align.CENTER);
		top += height2;
		// begin1 and begin2 are the amount and percent positions of the left half.
		int begin1 = 3 + width;
		int begin2 = begin1 + width;
		// 饼图及色标颜色
		int[] typeClr = {5246762, 209787968, 11874408, 14173059, 537905, 1403494, 2205853, 3002042};
		
		// Row 1 (共) has no color box. Rows 2–5 get boxes in typeClr[0]–[3] on the left and
		// typeClr[4]–[7] on the right, the same colors their pie slices use.
		if (cells != null) {
			painter.setColor(defaultColor);
			painter.drawText(cells[1][0], 3, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[1][1]), begin1, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[1][2], begin2, top - 3, Paint.Align.LEFT);
			
			top += height2;
			painter.fillBox(3, top - height2 + 6, 3 + height2 - 3, top, typeClr[0]);
			painter.setColor(defaultColor);
			painter.drawText(cells[2][0], 3 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[2][1]), begin1, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[2][2], begin2, top - 3, Paint.Align.LEFT);
			
			top += height2;
			painter.fillBox(3, top - height2 + 6, 3 + height2 - 3, top, typeClr[1]);
			painter.setColor(defaultColor);
			painter.drawText(cells[3][0], 3 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[3][1]), begin1, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[3][2], begin2, top - 3, Paint.Align.LEFT);
			
			top += height2;
			painter.fillBox(3, top - height2 + 6, 3 + height2 - 3, top, typeClr[2]);
			painter.setColor(defaultColor);
			painter.drawText(cells[4][0], 3 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[4][1]), begin1, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[4][2], begin2, top - 3, Paint.Align.LEFT);
			
			top += height2;
			painter.fillBox(3, top - height2 + 6, 3 + height2 - 3, top, typeClr[3]);
			painter.setColor(defaultColor);
			painter.drawText(cells[5][0], 3 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[5][1]), begin1, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[5][2], begin2, top - 3, Paint.Align.LEFT);
			
		}
		// 右半部分：总卖
		begin = pageModel.getWidth() * 3 / 4;
		// The right half restarts at the same top, with label, amount and percent starting at the
		// page middle plus 3.
		top = colorHeight + height2 - getScrollOffsetY();
		painter.setColor(-22016);
		painter.drawText(cells[0][4], begin, top - 3, Paint.Align.CENTER);
		top += height2;
		begin1 = pageModel.getWidth() / 2 + 3;
		begin2 = begin1 + width;
		int begin3 = begin2 + width;
		
		
		if (cells != null) {
			painter.setColor(defaultColor);
			painter.drawText(cells[1][3], begin1, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[1][4]), begin2, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[1][5], begin3, top - 3, Paint.Align.LEFT);
			
			top += height2;
			painter.fillBox(begin1, top - height2 + 6, begin1 + height2 - 3, top, typeClr[4]);
			painter.setColor(defaultColor);
			painter.drawText(cells[2][3], begin1 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[2][4]), begin2, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[2][5], begin3, top - 3, Paint.Align.LEFT);
			
			top += height2;
			painter.fillBox(begin1, top - height2 + 6, begin1 + height2 - 3, top, typeClr[5]);
			painter.setColor(defaultColor);
			painter.drawText(cells[3][3], begin1 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[3][4]), begin2, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[3][5], begin3, top - 3, Paint.Align.LEFT);

			top += height2;
			painter.fillBox(begin1, top - height2 + 6, begin1 + height2 - 3, top, typeClr[6]);
			painter.setColor(defaultColor);
			painter.drawText(cells[4][3], begin1 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[4][4]), begin2, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[4][5], begin3, top - 3, Paint.Align.LEFT);
			
			top += height2;
			painter.fillBox(begin1, top - height2 + 6, begin1 + height2 - 3, top, typeClr[7]);			
			painter.setColor(defaultColor);
			painter.drawText(cells[5][3], begin1 + height2, top - 3, Paint.Align.LEFT);
			painter.setColor(-22016);
			painter.drawText(formatAmount(cells[5][4]), begin2, top - 3, Paint.Align.LEFT);
			painter.drawText(cells[5][5], begin3, top - 3, Paint.Align.LEFT);
		}


		int[] columnWidths = new int[3];
		// 绘制指标表格
		if (pageInfo.grid != null) {
			// Table baselines start one height2 below the scrolled top.
			int rowHeight = height2 + 3 - getScrollOffsetY();
			// 调整列表宽度
			for (int col = 0; col < 3; col++) {
				// Each column becomes its widest text plus 10 pixels.
				for (int row = 0; row < pageInfo.grid.length; row++) {
					if (columnWidths[col] < measureText(pageInfo.grid[row][col])) {
						columnWidths[col] = (int) measureText(pageInfo.grid[row][col]) + 10;
					}
				}
			}
			// If the three columns fit in half the content width, the spare is shared and the
			// table starts at the middle; otherwise it starts so that it ends at the content
			// width. Example: columns totalling 180 with content width 480 gain (240 − 180) / 3 =
			// 20 each.
			int indexLeft = columnWidths[0] + columnWidths[1] + columnWidths[2];
			if (indexLeft < getContentWidth() / 2) {
				int indexWidth = (getContentWidth() / 2 - indexLeft) / 3;
				columnWidths[0] += indexWidth;
				columnWidths[1] += indexWidth;
				columnWidths[2] += indexWidth;
				indexLeft = getContentWidth() / 2;
			} else {
				indexLeft = getContentWidth() - indexLeft;
			}
			int startY = rowHeight - 3;
			// Only as many rows as fit in the band are drawn.
			int last = Math.min(colorHeight / height2, pageInfo.grid.length);
			for (int row = 0; row < last; row++) {
				// Values use the row's entry in pageInfo.gridColors; the catch ends the table at
				// the first row that throws.
				try {
					// 标题和值
					painter.setColor(defaultColor); // 普通表现			
					painter.drawText(pageInfo.grid[row][0], 3 + indexLeft, startY, Paint.Align.LEFT);
					
					//颜色
					painter.setColor(pageInfo.gridColors[row]);
					painter.drawText(pageInfo.grid[row][1], 3 + indexLeft
						+ columnWidths[0], startY, Paint.Align.LEFT);
					painter.drawText(pageInfo.grid[row][2], pageModel.getWidth() - 6, startY, Paint.Align.RIGHT);
					
					startY += height2;
				} catch (Exception e) {
					break;
				}
			}
		}
		// 剩余的用于绘制饼图
		top = 3 - getScrollOffsetY();

		// The band is recomputed as above, then capped so the pie fits left of the table's total
		// width.
		colorHeight = Math.min(height2 * rowCount, getContentWidth() / 2);

		if (getModelHeight() - height2 * maxLines > colorHeight) {
			colorHeight = Math.min(getModelHeight()
				- height2 * maxLines, getContentWidth() * 2 / 5);
		}
		if (columnWidths != null) {
			colorHeight = Math.min(colorHeight,
				getContentWidth() - (columnWidths[0] + columnWidths[1] + columnWidths[2]));
		}
		// When every percent in rows 2–5 on both sides reads "0.00%", all eight slices get equal
		// shares.
		boolean isAllZero = true;
		
		for (int row = 2; row < 6; row++) {
			if (!cells[row][2].equals("0.00%") || !cells[row][5].equals(
								"0.00%")) {
				isAllZero = false;
				break;
			}
		}
		
		float[] rats = new float[8];// 各扇区角度
		String[] texts = new String[8];// 对应顺序
		if (!isAllZero) {
			for (int row = 2; row < 6; row++) {
				// The trailing % is dropped and the percent turned into degrees: "25.00%" gives 25
				// × 360 / 100 = 90.
				rats[row - 2] = Float.parseFloat(cells[row][2].substring(0,
						cells[row][2].length() - 1)) * 360 / 100;
				rats[row + 2] = Float.parseFloat(cells[row][5].substring(0,
						cells[row][5].length() - 1)) * 360 / 100;
				texts[row - 2] = cells[row][2];
				texts[row + 2] = cells[row][5];
			}

		} else {
			// 全为0时平均分配
			for (int row = 2; row < 6; row++) {
				// 12.5% of 360 is 45 degrees, so eight equal slices make a full circle.
				rats[row - 2] = 12.5f * 360 / 100;
				rats[row + 2] = 12.5f * 360 / 100;
				texts[row - 2] = 12.5f + "";
				texts[row + 2] = 12.5f + "";
				
			}
		}
		// 绘制饼图，初始值为-90，从上部开始
		int ovalStart = -90;
		// Slices start at −90, the top; each start adds the previous slice's angle cut to int.
		for (int i = 0; i < 8; i++) {
			if (i >= 1) {
				ovalStart += (int) rats[i - 1];
			}

			int angle;
			// The last slice runs to 270, one full turn from −90, so any truncation loss is
			// absorbed and the circle closes. Example: eight 45-degree slices put slice 7 at 225,
			// giving 270 − 225 = 45.
			angle = i < 7 ? (int) rats[i] : 270 - ovalStart;
			painter.setColor(typeClr[i]);
			painter.drawArc(
					new Bounds(3, top, 3 + colorHeight, top + colorHeight),
					ovalStart, angle, true);
		}
	}

	/**
	 * 二级行情扇形环图
	 */
	private synchronized void drawLevel2Panel(CanvasPainter painter) {
		// Page 1258 needs a 5 × 4 grid: row 0 titles, row 1 summary values, rows 2–4 data; any
		// other shape draws nothing.
		if (pageInfo.grid == null || pageInfo.grid.length != 5
				|| pageInfo.grid[0].length != 4) {
			return;
		}
		// Upper half: three summary blocks on the left and a pie on the right; lower half: a table
		// of rows 0 and 2–4.
		applyCanvasStyle();
		// 绘制分隔线
		painter.setColor(!AppState.config.enabled ? AppUtil.frameColor : AppUtil.gridColor);
		painter.drawLine(0, 2, pageModel.getWidth(), 2);
		painter.drawLine(0, pageModel.getHeight() / 2, pageModel.getWidth(), 
					pageModel.getHeight() / 2);
		painter.drawDashedLine(pageModel.getWidth() / 2, 2, pageModel.getWidth() / 2,
				pageModel.getHeight() / 2);
		painter.drawDashedLine(0, pageModel.getHeight() / 6,
				pageModel.getWidth() / 2, pageModel.getHeight() / 6);
		painter.drawDashedLine(0, pageModel.getHeight() / 6 * 2,
				pageModel.getWidth() / 2, pageModel.getHeight() / 6 * 2);

		// Indexes 0–2 belong to column 1 (drawn in upColor) of rows 2–4, and indexes 3–5 to column
		// 2 (drawn in downColor).
		int[] startColors = new int[]{10682882, 12256260, 16591407, 31235, 232198, 1956386};
		int height = measureLineHeight();
		int margin = appContext.dpToPx(5);
		// The height is cut into twelve line slots, and each summary block takes two of them.
		int lineHeight = pageModel.getHeight() / 12;
		// Text is centered in its slot: with lineHeight 50 and text height 20 the baseline is 50 −
		// 15 = 35.
		int top = lineHeight - (lineHeight - height) / 2;
		painter.setColor(defaultColor); // 普通表现颜色
		painter.drawText(pageInfo.grid[1][0] + pageInfo.grid[0][1],
				margin, top, Paint.Align.LEFT);
		int begin = margin + margin;
		top = top + lineHeight;
		painter.fillBox(begin, top - height, begin + height, top, startColors[0]); // 颜色填充
		begin = begin + (height + margin);
		painter.fillBox(begin, top - height, begin + height, top, startColors[1]);
		painter.setColor(AppUtil.upColor);
		painter.drawText(pageInfo.grid[1][1], height + margin + begin, top, Paint.Align.LEFT);
		top = lineHeight * 2 + lineHeight - (lineHeight - height) / 2;
		painter.setColor(defaultColor); // 普通表现颜色
		painter.drawText(pageInfo.grid[1][0] + pageInfo.grid[0][2],
				margin, top, Paint.Align.LEFT);
		begin = margin + margin;
		top = top + lineHeight;
		painter.fillBox(begin, top - height, begin + height, top, startColors[3]); // 颜色填充
		begin = begin + (height + margin);
		painter.fillBox(begin, top - height, begin + height, top, startColors[4]);
		painter.setColor(AppUtil.downColor);
		painter.drawText(pageInfo.grid[1][2], height + margin + begin, top, Paint.Align.LEFT);
		top = lineHeight * 4 + lineHeight - (lineHeight - height) / 2;
		painter.setColor(defaultColor); // 普通表现颜色
		painter.drawText(pageInfo.grid[1][0] + pageInfo.grid[0][3],
				margin, top, Paint.Align.LEFT);
		top = top + lineHeight;
		// The third block has no color boxes, but its value starts where two boxes would end,
		// lining up with the values above.
		begin = margin + margin + (height + margin) * 2;		
		// A positive value draws in upColor; zero, negative or unparsable-as-positive values draw
		// in downColor.
		if(AppUtil.parseFloat(pageInfo.grid[1][3])>0){
		painter.setColor(AppUtil.upColor); //涨
		}
		else{
		painter.setColor(AppUtil.downColor);
		}
		
		
		painter.drawText(pageInfo.grid[1][3], begin, top, Paint.Align.LEFT);
		
		begin = margin + pageModel.getWidth() / 2;
		// The pie's diameter is the smaller of half the height and half the content width, less
		// two margins.
		int size = Math.min(pageModel.getHeight() / 2, getContentWidth() / 2)
				- margin * 2;
		// On a tall page the pie is centered vertically in the top half; otherwise it is centered
		// horizontally in the right half, a margin from the top.
		if(getModelHeight()>getContentWidth()){
			top = (pageModel.getHeight() / 2 - size) / 2;
		}
		else{
			begin = pageModel.getWidth() / 2 + (getContentWidth() / 2 - size) / 2;
			top = margin;
		}
		
		
		// The total sums the absolute values of columns 1 and 2 in rows 2–4.
		float total = 0.0F; // 总量
		for (int row = 2; row <= 4; row++) {
			total += Math.abs(AppUtil.parseFloat(pageInfo.grid[row][1]))
					+ Math.abs(AppUtil.parseFloat(pageInfo.grid[row][2]));
		}
		float[] rats = new float[6]; // 六个指标，依次顺序
		// Each angle is its share of the total times 360; a total of 1 or less gives six 60-degree
		// slices. Example: 30, 20, 10 and 15, 15, 10 give a total of 100 and a first slice of 108
		// degrees.
		if (total > 1) {
			for (int row = 0; row < 3; row++) {
				rats[row] = Math.abs(AppUtil.parseFloat(
						pageInfo.grid[row + 2][1])) / total * 360;
				rats[row + 3] = Math.abs(AppUtil.parseFloat(
						pageInfo.grid[row + 2][2])) / total * 360;
			}
		} else {
			for (int row = 0; row < 3; row++) {
				rats[row] = 60; // 缺省为各占1/6
				rats[row + 3] = 60;
			}
		}
		// 调整一次顺序以适应绘制
		float[] rats2 = new float[6];
		// Reordered so that, going clockwise from the top, come column 2 of rows 2, 3, 4 and then
		// column 1 of rows 4, 3, 2; the colors are reordered the same way, so each slice keeps its
		// table box's color.
		rats2[5] = rats[0];
		rats2[4] = rats[1];
		rats2[3] = rats[2];
		rats2[0] = rats[3];
		rats2[1] = rats[4];
		rats2[2] = rats[5];
		int[] startColors2 = new int[6];
		startColors2[5] = startColors[0];
		startColors2[4] = startColors[1];
		startColors2[3] = startColors[2];
		startColors2[0] = startColors[3];
		startColors2[1] = startColors[4];
		startColors2[2] = startColors[5];
		// 绘制饼图，初始值为-90，从上部开始
		int ovalStart = -90;
		for (int i = 0; i < 6; i++) {
			if (i >= 1) {
				ovalStart += (int) rats2[i - 1];
			}
			int angle;
			// The last of the six slices runs to 270, closing the circle despite truncation.
			angle = i < 5 ? (int) rats2[i] : 270 - ovalStart;
			painter.setColor(startColors2[i]);
			painter.drawArc(new Bounds(begin, top, begin + size, top
					+ size), ovalStart, angle, true);
		}
		resetCanvas();
		// 动态计算表格大小，列宽按比例分配，行间隔采用像素值
		int rowHeight = pageModel.getHeight() / 8;
		// 每列数据的最大宽度
		int[] dataColW = new int[4];
		// 每列含标题的宽度
		int[] maxNumColW = new int[4];
		int w;
		int totalWidth = 0;
		// Data widths come from rows 2 up to but not including the last grid row, each plus a
		// margin.
		for (int col = 0; col < 4; col++) {
			int maxW = 0;
			// 第一二行为资金信息,第一列为标题
			for (int row = 2; row < pageInfo.grid.length - 1; row++) {
				w = (int) painter.measureText(pageInfo.grid[row][col],
						appContext.getTextSize());
				if (maxW < w) {
					maxW = w;
				}
			}
			dataColW[col] = maxW + margin;
			totalWidth = totalWidth + dataColW[col];
		}
		// 标题
		totalWidth = 0;
		// Columns 1 and 2 add one text height for the color box beside the value, and each column
		// takes the wider of its title and its data.
		for (int col = 0; col < 4; col++) {
			maxNumColW[col] = dataColW[col];
			w = (int) painter.measureText(pageInfo.grid[0][col],
					appContext.getTextSize());
			if (col == 1 || col == 2) {
				w = w + height;
			}
			if (maxNumColW[col] < w) {
				maxNumColW[col] = w;
			}
			totalWidth = totalWidth + maxNumColW[col];
		}
		// 按比例分配
		float scale = pageModel.getWidth() * 100 / totalWidth;
		// scale is the page width over the summed widths in percent, divided as int before it
		// becomes float; multiplying every width by it makes the four columns fill the page.
		// Example: page 480 and total 400 give 120, so a 100-pixel column becomes 120.
		for (int col = 0; col < 4; col++) {
			maxNumColW[col] = (int) (maxNumColW[col]
					* scale / 100);
		}
		// Row 1 is skipped here because the upper summary blocks show it; data row r sits r − 1
		// slots below the title row.
		for (int row = 0; row < pageInfo.grid.length; row++) {
			if (row == 0) {
				// 标题行
				top = pageModel.getHeight() / 2 + rowHeight
						- (rowHeight - height) / 2;
				begin = 0;
				painter.setColor(defaultColor);
				painter.drawText(pageInfo.grid[0][0], maxNumColW[0] / 2 + begin,
						top, Paint.Align.CENTER);
				begin = begin + maxNumColW[0] + maxNumColW[1];
				painter.drawText(pageInfo.grid[0][1], begin, top,
						Paint.Align.RIGHT);
				begin = begin + maxNumColW[2];
				painter.drawText(pageInfo.grid[0][2], begin, top,
						Paint.Align.RIGHT);
				begin = pageModel.getWidth() - margin;
				painter.drawText(pageInfo.grid[0][3], begin, top,
						Paint.Align.RIGHT);
			} else if (row > 1) {
				top = pageModel.getHeight() / 2 + rowHeight
						* (row - 1) + rowHeight
						- (rowHeight - height) / 2;
				begin = 0;
				painter.setColor(defaultColor);
				painter.drawText(pageInfo.grid[row][0], maxNumColW[0] / 2 + begin,
						top, Paint.Align.CENTER);
				begin = begin + maxNumColW[0] + maxNumColW[1];
				// Each box ends one margin before the value's data width, measured back from the
				// value's right edge.
				painter.fillBox(begin - dataColW[1] - height - margin,
						top - height,
						begin - dataColW[1] - margin,
						top, startColors[row - 2]);
				painter.setColor(AppUtil.upColor);
				painter.drawText(pageInfo.grid[row][1], begin, top,
						Paint.Align.RIGHT);
				begin = begin + maxNumColW[2];
				painter.fillBox(begin - dataColW[2] - height - margin,
						top - height,
						begin - dataColW[2] - margin,
						top, startColors[row - 2 + 3]);
				painter.setColor(AppUtil.downColor);
				painter.drawText(pageInfo.grid[row][2], begin, top,
						Paint.Align.RIGHT);
				begin = pageModel.getWidth() - margin;	
				
				
				// The last column is colored by its sign, as in the summary block.
				if(AppUtil.parseFloat(pageInfo.grid[row][3])>0){
				painter.setColor(AppUtil.upColor); //涨
				}
				else{
				painter.setColor(AppUtil.downColor);
				}	
				painter.drawText(pageInfo.grid[row][3], begin, top,
						Paint.Align.RIGHT);
					
						
			}
		}
	}

	/**
	 * 解析十档行情的买卖盘数据
	 */
	private boolean loadPrices(LinkRequest h) {
		// levelValues becomes a zeroed 27-entry array before any check, so a failed parse leaves
		// zeros rather than the previous levels.
		levelValues = new long[27];
		// Without AppState.protocol2013 nothing is parsed and true is returned with every level
		// zero.
		if (AppState.protocol2013) {
			// The level block arrives Base64-encoded in the answer's "AccountIndex" field; a
			// missing field returns false.
			byte[] values = h.answerData.getBytes("AccountIndex");
			if (values != null) {
				values = Base64.decode(values, 0, values.length,
						Base64.DEFAULT);
			}
			int buffLen = values == null ? -1 : values.length;
			if (buffLen < 0) {
				return false;
			}
			if (isLevelTwo) {
				if (buffLen != 108) { // 行情数据应当是108个字节
					// A level-two reply must be 108 bytes; any other length clears isLevelTwo, so
					// later onBlock, onDraw and handleKey calls treat the page as not level two.
					isLevelTwo = false;
					return false;
				}
				// 每一项为价格和数量
				for (int pos = 0, i = 0; i < 27; i++) {
					// This i++ and the loop's own advance i by two per pass, reading a 4-byte
					// price and a 4-byte volume: pairs 0/1 through 24/25.
					levelValues[i++] = h.readBcdInt(values,
							pos, 4);
					pos += 4;
					levelValues[i] = h.readBcdInt(values, pos,
							4);
					pos += 4;
					
					// After the pair ending at 25, one more 4-byte value fills index 26; 13 pairs
					// plus this one make 27 values, i.e. 108 bytes.
					if(i==25){
					levelValues[++i] = h.readBcdInt(values, pos,
							4);
					pos += 4;
					}
				}
			}
		}
		// true is also returned with protocol2013 on and isLevelTwo off, where the block is
		// decoded but not read.
		return true;
	}

	/**
	 * 大单监控数据
	 */
	private boolean loadGridData(LinkRequest h) { 
				
		// Here the "ErrorNo" field carries the grid's row count.
		pageInfo.rowCount = h.answerData.getInt("ErrorNo");
		String content = h.answerData.getString("Grid");
		// The first half of the split rows are buyers, the second half sellers.
		String[][] gridDuplicateData = LinkRequest.splitLines(content, 
				pageInfo.rowCount);
		// 前半部分为买方，后半部分为卖方，合并为一行
		try{	
			cells = new String[gridDuplicateData.length / 2][gridDuplicateData[0].length * 2];
		}catch(Exception exp){}
		// Row i of the merged table holds buyer row i on the left and seller row i + n/2 on the
		// right. Example: 12 rows of 3 columns become 6 rows of 6 columns, with seller row 6
		// beside buyer row 0.
		cellColors = new int[gridDuplicateData.length / 2][gridDuplicateData[0].length * 2];
		
		for (int i=0;i<gridDuplicateData.length / 2;i++){
			for (int j=0;j<gridDuplicateData[i].length;j++){
				cells[i][j] = gridDuplicateData[i][j];
				cells[i][gridDuplicateData[i].length+j] = gridDuplicateData[gridDuplicateData.length / 2 + i][j];
				// Both halves share one rule: column 0 of every row after the first uses
				// defaultColor, all other cells the fixed color -22016.
				cellColors[i][j + gridDuplicateData[i].length] = cellColors[i][j] = (j == 0&&i!=0)?defaultColor:-22016;	
			}	
		}
		// rowCount is halved to match the merged rows.
		pageInfo.rowCount = pageInfo.rowCount / 2;
		
		// A positive "MaxCount" means an indicator table with that many rows comes in "Level2Bin";
		// totalCount adds it up across replies.
		int maxStocks = h.answerData.getInt("MaxCount"); // 取得数量
		if (maxStocks > 0) {
			pageInfo.totalCount += maxStocks;
			String level2Bin = h.answerData.getString("Level2Bin");
			pageInfo.grid = LinkRequest.splitLines(level2Bin, maxStocks);
			
			// 指标表格每行的颜色
			int[] rowColors = new int[pageInfo.grid.length];
			// Each row keeps defaultColor unless BinData supplies a code for it.
			for (int n=0;n<rowColors.length;n++){
			rowColors[n] = defaultColor;
			}
			
			byte[] bin = h.answerData.getBytes("BinData");			
			    	
			if (bin != null) {
				bin = Base64.decode(bin, 0, bin.length,
						Base64.DEFAULT);
			}
			int maxDataLen = bin == null ? -1 : bin.length;
			if (maxDataLen > 0) {
				// The first two bytes combine as first × 100 + second; the row codes follow from
				// offset 2, one byte per grid row.
				int index = h.readBcdInt(bin, 0, 1) * 100
						+ h.readBcdInt(bin, 1, 1);
			
				
				for (int k = 2, j = 0; j < rowColors.length; j++) {
					rowColors[j] = h.readBcdInt(bin, k++, 1);
				}
				// The per-row codes go to setColors.
				setColors(rowColors);
			}
		}	
		// With BankParams.syncAccount set and a positive AccountIndex, the reply goes to
		// BankParams.updateHoldings; loadNewMarket and onDataChanged repeat this check.
		int accountIndex = h.answerData.getInt("AccountIndex");
		if (BankParams.syncAccount&&accountIndex>0) {
			//根据匹配参数开始处理
			BankParams.updateHoldings(h, stockType);
		}
		
		return true;
	}
	
	/**
	 * 二级行情数据
	 */
	private boolean loadNewMarket(LinkRequest h) {
		
		// "ErrorNo" is the row count; the grid replaces pageInfo.grid, which drawLevel2Panel draws
		// only in a 5 × 4 shape.
		pageInfo.rowCount = h.answerData.getInt("ErrorNo");
		String content = h.answerData.getString("Grid");
		pageInfo.grid = LinkRequest.splitLines(content, 
				pageInfo.rowCount);
		
	
		// stockType is taken from the reply's "NewMarketNo" field.
		stockType = h.answerData.getInt("NewMarketNo");
		
		int accountIndex = h.answerData.getInt("AccountIndex");
		if (BankParams.syncAccount&&accountIndex>0) {
			//根据匹配参数开始处理
			BankParams.updateHoldings(h, stockType);
		}
		return true;
	}

	/**
	 * 买卖队列请求
	 */
	private byte[] buildQuoteRequest(LinkRequest h) {
		// The parameters are written into h; the method returns null, and buildRequest passes that
		// on for this action.
		try {
			h.clearParams();
			h.putParam("StockCode", stockCode4); // 证券代码
			h.putParam("Level", "");
			h.putParam("AccountIndex", BankParams.getAccountIndex()); // 账号索引
			h.putParam("NewMarketNo",FormBase.stockType+"");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	/**
	 * 大单监控请求
	 */
	private byte[] buildDetailRequest(LinkRequest h) {
		try {
			h.clearParams();
			h.putParam("StockCode", stockCode4); // 证券代码		

			// The page size sent as MaxCount comes from getColumnCount.
			h.putParam("MaxCount", getColumnCount() + "");//每页最大行数			
			h.putParam("DeviceType", "0"); // 机器类型
			h.putParam("AccountIndex", BankParams.getAccountIndex()); // 账号索引			
			h.putParam("NewMarketNo",FormBase.stockType+"");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	/**
	 * 二级行情请求
	 */
	private byte[] buildTickRequest(LinkRequest h) {
		try {
			// Same fields as the large-order request, without MaxCount.
			h.clearParams();
			h.putParam("StockCode", stockCode4); // 证券代码			
			h.putParam("DeviceType", "0"); // 机器类型
			h.putParam("AccountIndex", BankParams.getAccountIndex()); // 账号索引			
			h.putParam("NewMarketNo",FormBase.stockType+"");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	/**
	 * 重新计算滚动区域的尺寸
	 */
	@Override
	public void initModels() {
		// Sets contentBounds, the scrollable area, to the height the page's draw method needs, but
		// never less than the page height.
		int height = pageModel.getHeight();
		int lines = 0;
		switch (pageInfo.pageId) {
		case 1250:
			// Page 1250 keeps the page height until the width arrays exist.
			if (cellColors == null || columnWidths == null
					|| visibleWidths == null) {
				break;
			}
			if (!AppState.config.enabled) {
				applyCanvasStyle();
				// Matches drawSummaryPanel: 20 rows of line height plus 3.
				height = 20 * (measureLineHeight() + 3);
			} else {
				// Mirrors drawQueuePanel's count: the longer queue's lines, at least 1, plus two
				// title lines.
				int unitWidth = (int) measureText("88888");
				int unitLines = getContentWidth() / (unitWidth * 2);
				lines = Math.max(
						sideNotesA == null ? 1 : Math.max(sideNotesA.length
								/ unitLines, 1),
						sideNotesB == null ? 1 : Math.max(sideNotesB.length
								/ unitLines, 1))
						+ 2;
				height = lines * measureLineHeight() + 3 ;
			}
			break;
		case 1251:
			if (this.isLevelTwo) {
				// Level-two data takes 21 or 31 rows of line height plus 6 depending on the
				// config; without it the inherited sizing runs and this method returns.
				int unitHeight = !AppState.config.enabled ? 21 :31;			
				int textHeight = measureLineHeight();
				height = unitHeight * (textHeight + 6);	
			} else {
				super.initModels();
				return;
			}
			break;
		case 1252: {
			int textHeight = measureLineHeight();
			// Page 1252 gets 13 rows of line height plus 6.
			height = (textHeight + 6) * 13;
			break;
		}
		default:
			break;
		}
		if (height < pageModel.getHeight()) {
			height = pageModel.getHeight();
		}		
		// The content spans the page's left and right and the computed height from its top; the
		// visible area is the page itself.
		contentBounds = new Bounds(pageModel.left, pageModel.top,
				pageModel.right, height + pageModel.top);
		viewBounds = pageModel;
		requestRefresh();
	}

	/**
	 * 更新标题栏
	 */
		public void updateTitleBar() {
		// Title text comes from getTitleArea(1) of the group that wraps hostView.
		setTitleText(appContext.unwrapGroup(hostView).getTitleArea(1));
	}

	/**
	 * 菜单操作
	 */
	@Override
	public void onMenuAction(TextCell buttonInfo) {
		// TextCell.textSize carries the command code here. 1100 and 1101 become key codes 19 and
		// 20, KEYCODE_DPAD_UP and KEYCODE_DPAD_DOWN, so those menu items move the selection like
		// the keys.
		switch (buttonInfo.textSize) {
		case 1002:
		case 1021:
			openPage(buttonInfo.textSize, false);
			break;
		case 1100:
			handleKey(19);
			break;
		case 1101:
			handleKey(20);
			break;
		default:
			super.onMenuAction(buttonInfo);
			break;
		}
	}

	/**
	 * 设置页面区域并重新同步股票代码
	 */
	@Override
	public void onBind(Bounds bounds, String title) {
		// A null bounds keeps the current pageModel.
		if (bounds != null) {
			pageModel = bounds;
		}
		// stockCode4 follows FormBase.stockCode; the quote request is issued before initModels
		// sizes the content.
		if (AppUtil.isEmpty(stockCode4)
				|| !stockCode4.equals(FormBase.stockCode)) {
			stockCode4 = FormBase.stockCode;
		}
		requestQuot();
		initModels();
	}

	/**
	 * 请求完成后的处理
	 */
	@Override
	public void onDataChanged(String titleEx, int pageId,
			LinkRequest request) {
		// A pending request triggers onStatus(false, true, 100) first, even when pageId is −1.
		if (pendingRequest) {
			onStatus(false, true, 100);
		}
		if (pageId == -1) {
			return;
		}
		// For large-order replies the holdings sync runs here; any exception is ignored so the
		// checks below still run.
		if (request.action == 20119) {
			try {
				//匹配参数				
				int accountIndex = request.answerData.getInt("AccountIndex");
				if (BankParams.syncAccount&&accountIndex>0) {
					BankParams.updateHoldings(request,stockType);
				}
				
			} catch (Exception exp) {
			}
		}
		
		// Local requests, whose isLocal comes from requestData's update flag, and empty titles
		// stop here.
		if (AppUtil.isEmpty(titleEx) || request.isLocal) {
			return;
		}
		// A negative errorNo shows titleEx as a message on this page; otherwise it is passed on
		// with sendText.
		if (request.errorNo < 0) {
			// 输出错误信息到指定界面
			showMessage(pageInfo.pageId, "", titleEx, 3);
		} else {
			sendText(titleEx, pageId);
		}

	}

	/**
	 * 生成请求内容
	 */
	@Override
	public byte[] buildRequest(LinkRequest h) {
		byte[] respond = null;
		// Action 43 uses the inherited builder; 20115, 20119 and 20130 fill h's parameters and
		// return null.
		switch (h.action) {
		case 43:
			respond = super.buildRequest(h);
			break;
		case 20115: // 买卖队列
			respond = buildQuoteRequest(h);
			break;
		case 20119: //大单
			respond = buildDetailRequest(h);
			break;
		case 20130:
			respond = buildTickRequest(h);
			break;
		default:
			// the requests of a subclass (CapitalFlowView's 4433x) are filled by its encodeRequest
			respond = encodeRequest(h);
			break;
		}
		return respond;
	}

	/**
	 * 处理返回数据
	 */
	@Override
	public synchronized void onBlock(LinkRequest h) {
		// Without hostView the reply is dropped.
		if ((hostView == null)) {
			return;
		}
		// The labeled block lets a failed quote parse skip the width recomputation and still reach
		// the timer, resetMode and showData below.
		computeWidths: {
			switch (h.action) {
			case 43:
				// loadPrices runs only after decodeQuote succeeds and only with level-two data;
				// then the table is rebuilt by the inherited refreshPage or, when enabled, by
				// fillCells.
				if (this.decodeQuote(h) && isLevelTwo && loadPrices(h)) {
					if (!AppState.config.enabled) {
						super.refreshPage();
					} else {
						fillCells();
					}
					break;
				}
				// On failure the placeholder texts come back while columnWidths and visibleWidths
				// keep their previous values.
				initCellTexts(); 
				break computeWidths;
			case 20119: //大单		
				loadGridData(h);
				break;
			case 20130:
				loadNewMarket(h);
				break;
			default:
				break;
			}
			// Widths are recomputed from cells for every other action, including ones not listed
			// above.
			if (cells != null) {
				// 计算各列宽度
				columnWidths = computeColumnWidths(cells);
			}
			// 计算默认情况下，一页显示的列数和整体宽度
			if (columnWidths != null) {
				// 修改需要显示的列
				visibleWidths = fitColumns(columnWidths);
			}
		}
		// Same guard as the constructor, plus AppState.config.enabled.
		if (refreshTimer == null && AppState.config.enabled
				&& AppState.isRangeB(pageInfo.pageId)) {
			startRefreshTimer(this, appContext.hqRefreshTime);
		}
		// the quote form's columns shown, as the quote form's own handler that this one overrides sets them
		resetMode();
		// 同步数据
		showData(h);
	}

	/**
	 * 宽屏布局下绘制十档行情
	 */
	public synchronized void drawContents(CanvasPainter painter) {
		if (cellTexts == null) {
			return;
		}
		if (this.cellTexts[0] == null) {
			return;
		}
		int drawTop = 0 - getScrollOffsetY(); // 向下移动
		// Example: width 500 gives x1 100, x2 200, x4 300 and x3 494.
		int unit = getContentWidth() / 5;
		int x1 = 0 + unit;
		int x2 = 0 + unit * 2;
		int x3 = 0 + (getContentWidth() - 6);
		int x4 = 0 + unit * 3;
		int lastModeLines = modeLines * (modeCount - 1) + 2;
		int lastLine = cellTexts.length - 1;
		if (modeCount == 3 && lastModeLines > lastLine) {
		}
		int maxColumn = cellTexts[0] == null ? 0
				: cellTexts[0].length;
		applyCanvasStyle(); 
		int height = measureLineHeight();
		// Each line is the text height plus 6 pixels.
		height = height + 6;
		int top;
		int offsetY = 0;
		int line = 0;
		int deltaTop = 0;
		while (line < 100) {
			try {
				top = (line + 1) * height + drawTop + deltaTop;
				
				// Nothing is drawn unless column 0 holds at least 37 items; the highest index read
				// is 36.
				if(maxColumn>=37){
				if(line==0){			
					drawHeader(painter, top, drawTop, x2, height);			
					
					applyCanvasStyle();
					int titleTop = drawTop + height;					
					painter.setColor(cellColors[0][line+27]);
					painter.drawText(cellTexts[0][line+27], x2,
						titleTop, Paint.Align.LEFT);
					painter.setColor(cellColors[1][line+27]);
					painter.drawText(cellTexts[1][line+27], x4,
						titleTop, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+27]);	
					painter.drawText(cellTexts[2][line+27], x3,
						titleTop, Paint.Align.RIGHT);					
				}
				else if(line==1){
					painter.setColor(cellColors[0][line+27]);
					painter.drawText(cellTexts[0][line+27], x2,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[1][line+27]);
					painter.drawText(cellTexts[1][line+27], x4,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+27]);
					painter.drawText(cellTexts[2][line+27], x3,
							top, Paint.Align.RIGHT);	
				}
				else if(line==2){	
					painter.setColor(cellColors[2][line]);
					painter.drawText(cellTexts[2][line], 3,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+1]);
					painter.drawText(cellTexts[2][line+1], x1,
						top, Paint.Align.LEFT);
					painter.setColor(cellColors[0][line+27]);
					painter.drawText(cellTexts[0][line+27], x2,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[1][line+27]);
					painter.drawText(cellTexts[1][line+27], x4,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+27]);
					painter.drawText(cellTexts[2][line+27], x3,
							top, Paint.Align.RIGHT);	
				}
				
				else if (line < 5) {
					if (line+1 < 17) {				
						painter.setColor(cellColors[0][line +1]);
						painter.drawText(cellTexts[0][line + 1], 3,
								top, Paint.Align.LEFT);
						painter.setColor(cellColors[2][line +1]);
						painter.drawText(cellTexts[2][line + 1], x1,
								top, Paint.Align.LEFT);
					}
					painter.setColor(cellColors[0][line+27]);
					painter.drawText(cellTexts[0][line+27], x2,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[1][line+27]);
					painter.drawText(cellTexts[1][line+27], x4,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+27]);
					painter.drawText(cellTexts[2][line+27], x3,
							top, Paint.Align.RIGHT);				
					
				} else if (line < 10) {
					if (line+1 < 17) {				
						painter.setColor(cellColors[0][line +1]);
						painter.drawText(cellTexts[0][line + 1], 3,
								top, Paint.Align.LEFT);
						painter.setColor(cellColors[2][line +1]);
						painter.drawText(cellTexts[2][line + 1], x1,
								top, Paint.Align.LEFT);
					}
					
					painter.setColor(cellColors[0][line+17-5]);
					painter.drawText(cellTexts[0][line+17-5], x2,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[1][line+17-5]);
					painter.drawText(cellTexts[1][line+17-5], x4,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+17-5]);
					painter.drawText(cellTexts[2][line+17-5], x3,
							top, Paint.Align.RIGHT);
					
					// 卖盘区域
					if (line == 9) {
						sellRect = new Bounds(x2,
								0 - getScrollOffsetY(),
								getContentWidth(), top);
						painter.setColor(-13948117); // 表格边线
						int addHeight = top + 6;
						painter.drawLine(x2, addHeight,
								getContentWidth() - 3, addHeight);
					}
				} else if (line < 15) {
					if (line+1 < 17) {				
						painter.setColor(cellColors[0][line +1]);
						painter.drawText(cellTexts[0][line + 1], 3,
								top, Paint.Align.LEFT);
						painter.setColor(cellColors[2][line +1]);
						painter.drawText(cellTexts[2][line + 1], x1,
								top, Paint.Align.LEFT);
					}
					painter.setColor(cellColors[0][line+17-5]);
					painter.drawText(cellTexts[0][line+17-5], x2,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[1][line+17-5]);
					painter.drawText(cellTexts[1][line+17-5], x4,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+17-5]);
					painter.drawText(cellTexts[2][line+17-5], x3,
							top, Paint.Align.RIGHT);
					
				} else if (line < 20) {
					if (line == 15) {
						offsetY = line;
					}
					if (line+1 < 17) {				
						painter.setColor(cellColors[0][line +1]);
						painter.drawText(cellTexts[0][line + 1], 3,
								top, Paint.Align.LEFT);
						painter.setColor(cellColors[2][line +1]);
						painter.drawText(cellTexts[2][line + 1], x1,
								top, Paint.Align.LEFT);
					}
					// 从第36项开始倒序取值
					painter.setColor(cellColors[0][line+36-offsetY]);
					painter.drawText(cellTexts[0][line+36-offsetY], x2,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[1][line+36-offsetY]);
					painter.drawText(cellTexts[1][line+36-offsetY], x4,
							top, Paint.Align.LEFT);
					painter.setColor(cellColors[2][line+36-offsetY]);
					painter.drawText(cellTexts[2][line+36-offsetY], x3,
							top, Paint.Align.RIGHT);	
					
					offsetY = offsetY+2;				
					if(line==19){
						buyRect = new Bounds(x2,
								sellRect.bottom,
								getContentWidth(), top);
					}

				} else {
					if (line+1 < 17) {				
						painter.setColor(cellColors[0][line +1]);
						painter.drawText(cellTexts[0][line + 1], 3,
								top, Paint.Align.LEFT);
						painter.setColor(cellColors[2][line +1]);
						painter.drawText(cellTexts[2][line + 1], x1,
								top, Paint.Align.LEFT);
					}
				}
			}

				// dividerHeight builds up with each line, so rows lower down get more extra gap.
				deltaTop = dividerHeight + deltaTop;
				line++;
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * 显示到前台
	 */
	@Override
	public void onEnabled(boolean clearFirst) {
		// The timer starts before the inherited handling; the request then runs with clearFirst as
		// its update flag, which becomes h.isLocal.
		if (refreshTimer == null && AppState.isRangeB(pageInfo.pageId)) {
			startRefreshTimer(this, appContext.hqRefreshTime);
		}
		super.onEnabled(clearFirst);
		requestData(clearFirst);
	}

	/**
	 * 更新标题
	 */
	@Override
	public void updateTitle() {
		// Titles change only when config is disabled; pages 1250–1252 get stockName plus the page
		// name, and the title bar is refreshed.
		if (!AppState.config.enabled) {
			switch (pageInfo.pageId) {
			case 1250:
				pageInfo.title = 
						stockName + "-买卖队列";
				break;
			case 1251:
				pageInfo.title = stockName + "-十档报价";
				break;
			case 1252:
				pageInfo.title = stockName + "-大单监控";
				break;
			default:
				super.updateTitle();
				break;
			}
			updateTitleBar();
		}
	}

	/**
	 * 键盘按键
	 */
	@Override
	public void handleKey(int key) {
		// Page 1251 without level-two data hands keys to the inherited form.
		if (this.isLevelTwo || pageInfo.pageId != 1251) {
			switch (key) {
			case KeyEvent.KEYCODE_BACK:
				onBack();
				break;
			case KeyEvent.KEYCODE_DPAD_UP: {
				pageInfo.selectedIndex--;
				if (pageInfo.selectedIndex < 0) {
					// Up wraps from 0 to itemCount − 1, and down wraps from the end back to 0.
					pageInfo.selectedIndex = pageInfo.itemCount
							- 1;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				pageInfo.selectedIndex++;
				if (pageInfo.selectedIndex >= pageInfo.itemCount) {
					pageInfo.selectedIndex = 0;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left moves one column back, never below 0, and rebuilds visibleWidths.
				firstColumn--;
				if (firstColumn < 0) {
					firstColumn = 0;
				}
				// 修改需要显示的列
				visibleWidths = fitColumns(columnWidths);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (!allColumnsFit) {
					firstColumn++;
					// Right acts only when some column is hidden. Example: five columns with 0–2
					// visible moves firstColumn to 1; if lastColumn was already 4, it goes back to
					// 0.
					if (lastColumn == columnWidths.length - 1
							|| firstColumn >= columnWidths.length) {
						// 已经处于末尾列，则重头开始
						firstColumn = 0;
					}
					// 修改需要显示的列
					visibleWidths = fitColumns(columnWidths);
				}
				break;
			}
		} else {
			super.handleKey(key);
		}
	}

	/**
	 * 请求数据
	 */
	@Override
	public void requestData(boolean update) {
		// When BankParams.canSend returns true, this method sends nothing.
		if (BankParams.canSend(pageInfo.pageId, update,
				appContext.unwrapGroup(hostView))) {
			return;
		}
		// After a stock change only requestQuot runs; the page's own request waits for a later
		// call.
		if (AppUtil.isEmpty(stockCode4)
				|| !stockCode4
						.equals(FormBase.stockCode)) {
			stockCode4 = FormBase.stockCode;
			// 重新同步股票代码
			requestQuot();
		} else {
			// pendingRequest is cleared in refreshPage and checked by onDataChanged.
			pendingRequest = true;
			LinkRequest h = null;
			switch (pageInfo.pageId) {
			case 1250: // 买卖队列				
				h = new LinkRequest(20115, 0, this);
				break;
			case 1251: 
				h = new LinkRequest(43, 0, this);
				break;
			case 1252: 
				h = new LinkRequest(20119, 0, this);
				break;
			case 1258: 
				h = new LinkRequest(20130, 0, this);
				break;
			// Page 1253 sends no request; it calls initCellTexts and requestRefresh instead.
			case 1253: 							
				h = null;
				initCellTexts();
				requestRefresh();
				break;
			}
			if (h != null) {
				// A request sent with update set is local, and onDataChanged returns before
				// messages for it.
				h.isLocal = update;
				h.send();
			}
		}
	}

	/**
	 * 绘制图形
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// The painter draws onto this canvas for the rest of the call.
		painter.setCanvas(canvas);
		resetCanvas();
		// Calling invalidate inside onDraw asks Android for another frame, so the view keeps
		// redrawing while shown.
		invalidate();
		if (this.isLevelTwo || pageInfo.pageId != 1251) {
			// Any exception while drawing a page ends that frame with no message.
			try {
				switch (pageInfo.pageId) {
				case 1250:
					if (cellColors == null || columnWidths == null
							|| visibleWidths == null) {
						break;
					}
					// 买卖队列
					if (!AppState.config.enabled) {
						drawSummaryPanel(painter);
					} else {
						drawQueuePanel(painter);
					}
					break;
				case 1251:
					if (cellColors == null || columnWidths == null
							|| visibleWidths == null) {
						break;
					}					
					if (AppState.config.enabled) {
						invalidate();
					}
					// 十档行情
					iconRect = null;
					// iconRect, sellRect and buyRect are cleared before page 1251 draws, so the
					// touch areas come only from this frame; drawTable and drawContents set
					// sellRect and buyRect again.
					sellRect = null;
					buyRect = null;
					if (!AppState.config.enabled) {
						drawContents(painter);
					} else {
						// The enabled layout draws the 37-row cells built by fillCells.
						drawTable(painter, 0, 0, cells.length, cells);
					}
					break;
				case 1252:
					if (cellColors == null || columnWidths == null
							|| visibleWidths == null) {
						break;
					}					
					drawRatioPanel(painter);
					break;
				case 1258:
					drawLevel2Panel(painter);
					break;
				default:
					break;
				}
			} catch (Exception exp) {
			}
		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * 触摸屏幕
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled;
		// Events the inherited handler does not handle are returned unhandled.
		if (!super.onTouchEvent(ev)) {
			handled = false;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (isVerticalDragging()) {
					dragging = true;
					} 
				break;
			case MotionEvent.ACTION_UP:
				// A release resets the drag offsets and records when this gesture began.
				deltaX = 0;
				deltaY = 0;
				downTime = ev.getDownTime();
				// Only a release without a vertical drag counts as a tap.
				if (!dragging) {
					// 模拟单击事件
					if (iconRect != null
							&& iconRect.contains((int) ev.getX(),
									(int) ev.getY())) {
						// Tapping the icon passes the stock's current isMarked result to
						// setMarked, then reloads the icon and redraws.
						MatchKey matchKey = new MatchKey(
								stockName, stockCode, stockType);
						boolean matched = appContext
								.isMarked(matchKey);
						appContext.setMarked(
								matched, matchKey);
						loadIcon();
						requestRefresh();
					} else if (sellRect != null
							&& sellRect.contains((int) ev.getX(),
									(int) ev.getY())) {
						// 双击卖盘
						if (lastTapTime != 0
								&& lastTapTime != downTime
								&& ev.getDownTime()
										- lastTapTime < 500) {
							// A double tap is a release whose gesture began less than 500 ms after
							// the previous tap's down time, and is not that same gesture. Example:
							// taps down at 1000 and 1300 ms differ by 300. PadViewGroup hosts show
							// the sell detail in place; others open page 2103.
							ViewGroupBase vgb = appContext
									.unwrapGroup(hostView);
							if (vgb instanceof PadViewGroup) {
								((PadViewGroup) vgb).showSellDetail();
							} else {
								openPage(2103, false);
							}
						}
						// lastTapTime is shared by both areas, so a sell tap quickly followed by a
						// buy tap counts as a buy double tap.
						lastTapTime = downTime;
					} else if (buyRect != null
							&& buyRect.contains((int) ev.getX(),
									(int) ev.getY())) {
						// 双击买盘
						if (lastTapTime != 0
								&& lastTapTime != downTime
								&& ev.getDownTime()
										- lastTapTime < 500) {
							ViewGroupBase vgb = appContext
									.unwrapGroup(hostView);
							if (vgb instanceof PadViewGroup) {
								((PadViewGroup) vgb).showBuyDetail();
							} else {
								openPage(2104, false);
							}
						}
						lastTapTime = downTime;
					}
				}
				// Cleared on every release, so the next gesture starts as a tap.
				dragging = false;
				break;
			default:
				break;
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * 初始化数据单元格文字
	 */
		public void initCellTexts() {
		// Placeholder tables per page, shown until onBlock parses a reply; other page ids keep
		// their cells.
		switch (pageInfo.pageId) {
		case 1250: // 买卖队列			
			cells = new String[][] { { "总买:", "", "均价:", "" },
					{ "单差:", "", "", "" },
					{ "总卖:", "", "均价:", "" },
					{ "买一", "", "手", "笔" },
					{ "卖一", "", "手", "笔" } };
			// Header colors all start as defaultColor.
			headerColors = new int[cells.length][cells[0].length];
			for (int[] rowColors : headerColors) {
				Arrays.fill(rowColors, defaultColor);
			}
			// Each queue starts as one empty entry, which wrapLines turns into a single one-space
			// line.
			sideNotesA = new String[] { ""};
			topLines = wrapLines(sideNotesA);
			sideNotesB = new String[] { ""};
			bottomLines = wrapLines(sideNotesB);
			break;
		// A 19 × 5 placeholder; with config enabled, fillCells replaces it with the 37 × 3 table.
		case 1251: 
			cells = new String[][] {
						{ "", "买盘", "", "卖盘", "" },
						{ "-.-", "--", "一", "-.-", "--" },
						{ "-.-", "--", "二", "-.-", "--" },
						{ "-.-", "--", "三", "-.-", "--" },
						{ "-.-", "--", "四", "-.-", "--" },
						{ "-.-", "--", "五", "-.-", "--" },
						{ "-.-", "--", "六", "-.-", "--" },
						{ "-.-", "--", "七", "-.-", "--" },
						{ "-.-", "--", "八", "-.-", "--" },
						{ "-.-", "--", "九", "-.-", "--" },
						{ "-.-", "--", "十", "-.-", "--" },
						{ "最新", "--", "", "现手", "--" },
						{ "均价", "--", "", "总手", "--" },
						{ "涨跌", "--", "", "总额", "--" },
						{ "幅度", "--", "", "换手", "--" },
						{ "开盘", "--", "", "昨收", "-.-" },
						{ "最高", "--", "", "最低", "-.-" },
						{ "委比", "--", "", "委差", "--" },
						{ "内盘", "--", "", "外盘", "--" } };
			break;
		// drawRatioPanel reads rows 0–5, while the total row count also sets how many grid rules
		// it draws.
		case 1252: // 大单监控
			cells = new String[][] { { "", "总买", "", "", "总卖", "" },
					{ "共", "--", "--%", "共", "--", "--%" },
					{ "特大", "--", "--%", "特大", "--", "--%" },
					{ "大单", "--", "--%", "大单", "--", "--%" },
					{ "中单", "--", "--%", "中单", "--", "--%" },
					{ "小单", "--", "--%", "小单", "--", "--%" },
					{ "大笔买入", "0", "", "", "特大被动买", "405手" },
					{ "大笔卖出", "0", "", "", "特大主动买", "405手" },
					{ "急速拉升", "0", "", "", "特大被动买", "405手" },
					{ "猛烈打压", "0", "", "", "特大主动卖", "405手" },
					{ "特大主动买", "0", "1553手", "", "特大被动买", "405手" },
					{ "特大主动卖", "0", "", "", "特大被动买", "405手" },
					{ "特大被动买", "0", "", "", "特大被动买", "405手" },
					{ "特大被动卖", "0", "", "", "特大被动卖", "405手" },
					{ "特大挂买", "0", "", "", "特大被动买", "405手" },
					{ "特大挂卖", "0", "", "", "特大挂卖", "405手" },
					{ "拖拉机挂买", "0", "", "", "特大挂卖", "405手" },
					{ "拖拉机挂卖", "0", "", "", "拖拉机挂卖", "405手" } };
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新显示
	 */
		public void refreshPage() {
		// Same split as onDraw and handleKey: page 1251 without level-two data uses the inherited
		// refresh.
		if (this.isLevelTwo || pageInfo.pageId != 1251) {
			// Clearing pendingRequest here ends the wait that requestData started.
			pendingRequest = false;
			initModels();
			if (appContext.shouldUpdateTitle(pageInfo.pageId,
					this.displayMode)) {
				updateTitle();
			}
		} else {
			super.refreshPage();
		}
	}
}
