/*
 * Requests and draws one of several quote views, chosen by pageInfo.pageType: a buy/sell order
 * queue (1250), a ten-level depth book with quote statistics (1251), an order-size breakdown with
 * a pie (1252) and a capital-flow table drawn as a pie, bars or a summary (1258). onEnabled picks
 * the request action, encodeRequest fills its parameters, and onBlock parses the answer into
 * cellText2, extraValues or pageInfo.rows before recomputing column widths. onDataRefresh then
 * sizes contentBounds through initModels, and onDraw dispatches to the drawer for the page type.
 * The drawers record sellArea and buyArea, which onTouchEvent reads for double taps.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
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
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.AppPaint;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

import java.util.Arrays;
import java.util.Vector;

public class CapitalFlowPage extends QuotePanelForm {
	/**
	 * Wrapped lines of the buy and sell queue items, built by wrapLines when onLayoutDone seeds
	 * page 1250.
	 */
	protected Vector titleLines, subtitleLines;
	/**
	 * Text grid this page owns, whose shape depends on its source: a 5 x 4 seed for 1250, a 19 x 5
	 * seed for 1251, an 18 x 6 seed for 1252, 37 x 3 after resetCursor, and half the answer's
	 * lines by twice its columns after readGridData. Drawers index it by fixed row and column
	 * numbers, so each drawer assumes the shape its own page produces.
	 */
	private String[][] cellText2;
	// colours of the queue header rows; filled with the default colour for page 1250
	private int[][] labelColors;
	/**
	 * columnWidths holds the widest measured cell plus 6 for every column of cellText2;
	 * visibleColumnWidths is the padded slice from firstColumn to lastColumn made by fitColumns.
	 * The 1250, 1251 and 1252 drawers run only while both are non-null.
	 */
	private int[] columnWidths, visibleColumnWidths;
	/**
	 * Queue entries drawn as right-aligned cells in the queue grids; onLayoutDone sets each to one
	 * empty string and clearData sets both to null, which the drawers and initModels treat as
	 * having no entries.
	 */
	private String[] buyQueueItems, sellQueueItems;
	/**
	 * Landscape widths of the lower statistics table built in resetCursor: label and value of the
	 * left pair, then label and value of the right pair, each widened by an equal share of the
	 * spare width.
	 */
	private int[] sectionWidths;
	/**
	 * True when the landscape statistics pairs cannot fit side by side; drawTable then lists every
	 * row in the three-column form instead of drawing the paired lower table.
	 */
	private boolean narrowLayout;
	/**
	 * Down time of the last tap inside sellArea or buyArea; a second tap whose down time is less
	 * than 500 ms later counts as a double tap.
	 */
	private long lastTapTime = 0L;
	/**
	 * Down time of the touch being released, stored on every ACTION_UP and copied into lastTapTime
	 * after a tap in either area.
	 */
	private long downTime = 0L;
	/**
	 * Window of columns currently shown: firstColumn moves with the left and right keys, and
	 * fitColumns sets lastColumn to the last column that still fits after it.
	 */
	private int firstColumn = 0, lastColumn = 0;
	/**
	 * Set by fitColumns when every column from firstColumn onward fits; the right key then does
	 * nothing.
	 */
	private boolean allColumnsFit = false;
	/** Set while a touch moves, so lifting the finger after a drag is not taken as a tap. */
	public boolean dragging;


	/**
	 * Calls super first because pageInfo comes from it, then records the page type, stock key and
	 * market from matchKey, and seeds the placeholder table for that page type through
	 * onLayoutDone, so width measurement and drawing have a grid before any answer arrives.
	 */
	public CapitalFlowPage(Activity ctx, View host, int pageCode, Bounds data, MatchKey matchKey) {
		super(ctx, host, pageCode, data);
		pageInfo.pageType = pageCode;
		stockCode2 = matchKey.key;
		marketNo = matchKey.code;
		onLayoutDone();
	}

	/** Per-row level bytes of the last level-2 answer, one entry per row. */
	private int[] rowLevels;

	/** Keeps the level bytes read from the level-2 answer for the rows of pageInfo. */
	private void shiftLevels(int[] levels) {
		rowLevels = levels;
	}

	/** Empties the level-2 tables this page holds, so a plain quote is drawn without them. */
	private void clearData() {
		cellText2 = null;
		// Because onBlock returns right after clearData on the plain-quote path, these widths stay
		// null and onDraw's guards keep the table drawers from running.
		columnWidths = visibleColumnWidths = null;
		buyQueueItems = sellQueueItems = null;
		rowLevels = null;
	}

	/**
	 * Builds the 37 x 3 landscape depth table from quoteValues and extraValues: rows 0 to 9 are
	 * sell ten down to sell one, rows 10 to 19 buy one to buy ten, rows 20 to 35 label/value
	 * statistics, and row 36 stays empty. Column 0 holds the label, column 1 the price, column 2
	 * the volume or value. It also derives quoteValues 31 to 33 and, in landscape, the section
	 * widths drawTable uses. extraValues must hold at least 20 entries; readBinaryData leaves 27.
	 */
	private void resetCursor() {
		cellText2 = new String[37][3];
		// cellColor is replaced together with the text so both grids share the 37 x 3 shape; every
		// cell starts as an empty string in defaultColor.
		cellColor = new int[cellText2.length][cellText2[0].length];
		for (int r = 0; r < cellColor.length; r++) {
			for (int c = 0; c < cellColor[r].length; c++) {
				cellColor[r][c] = defaultColor;
				cellText2[r][c] = "";
			}
		}

		// Prices are coloured against the previous close in quoteValues[0]; changes and ratios are
		// coloured against zero instead.
		long base = quoteValues[0];
		cellText2[0][0] = "卖十";
		cellText2[1][0] = "卖九";
		cellText2[2][0] = "卖八";
		cellText2[3][0] = "卖七";
		cellText2[4][0] = "卖六";
		cellText2[5][0] = "卖五";
		cellText2[6][0] = "卖四";
		cellText2[7][0] = "卖三";
		cellText2[8][0] = "卖二";
		cellText2[9][0] = "卖一";
		cellText2[9 + 10][0] = "买十";
		cellText2[8 + 10][0] = "买九";
		cellText2[7 + 10][0] = "买八";
		cellText2[6 + 10][0] = "买七";
		cellText2[5 + 10][0] = "买六";
		cellText2[4 + 10][0] = "买五";
		cellText2[3 + 10][0] = "买四";
		cellText2[2 + 10][0] = "买三";
		cellText2[1 + 10][0] = "买二";
		cellText2[0 + 10][0] = "买一";
		int r = 0;
		// extraValues hold the deeper levels as price/volume pairs: indexes 0 to 9 fill rows 15 to
		// 19 (buy six to buy ten) and indexes 10 to 19 fill rows 4 down to 0 (sell six to sell
		// ten), so extraValues[10] and [11] become the price and volume of row 4. Volumes are
		// divided by 100 before display.
		for (int i = 0; i < 10; i += 2) { // rows 15..19
			cellText2[15 + r][1] = AppUtil.formatPrice(extraValues[i], false, true, priceScale, marketNo);
			cellColor[15 + r][1] = AppUtil.getPriceColor(extraValues[i], base);
			cellText2[15 + r][2] = Long.toString(extraValues[i + 1] / 100L);
			cellColor[15 + r][2] = -22016;
			r++;
		}
		r = 0;
		for (int i = 10; i < 20; i += 2) { // rows 4..0
			cellText2[4 - r][1] = AppUtil.formatPrice(extraValues[i], false, true, priceScale, marketNo);
			cellColor[4 - r][1] = AppUtil.getPriceColor(extraValues[i], base);
			cellText2[4 - r][2] = Long.toString(extraValues[i + 1] / 100L);
			cellColor[4 - r][2] = -22016;
			r++;
		}
		// The five nearest levels come from quoteValues in this fixed pairing of price index and
		// volume index: sell five to sell one from 25/26, 23/24, 17/18, 15/16 and 13/14, and buy
		// one to buy five from 7/8, 9/10, 11/12, 19/20 and 21/22.
		cellText2[5][1] = AppUtil.formatPrice(quoteValues[25], false, true, priceScale, marketNo);
		cellColor[5][1] = AppUtil.getPriceColor(quoteValues[25], base);
		cellText2[5][2] = Long.toString(quoteValues[26] / 100L);
		cellColor[5][2] = -22016;
		cellText2[6][1] = AppUtil.formatPrice(quoteValues[23], false, true, priceScale, marketNo);
		cellColor[6][1] = AppUtil.getPriceColor(quoteValues[23], base);
		cellText2[6][2] = Long.toString(quoteValues[24] / 100L);
		cellColor[6][2] = -22016;
		cellText2[7][1] = AppUtil.formatPrice(quoteValues[17], false, true, priceScale, marketNo);
		cellColor[7][1] = AppUtil.getPriceColor(quoteValues[17], base);
		cellText2[7][2] = Long.toString(quoteValues[18] / 100L);
		cellColor[7][2] = -22016;
		cellText2[8][1] = AppUtil.formatPrice(quoteValues[15], false, true, priceScale, marketNo);
		cellColor[8][1] = AppUtil.getPriceColor(quoteValues[15], base);
		cellText2[8][2] = Long.toString(quoteValues[16] / 100L);
		cellColor[8][2] = -22016;
		cellText2[9][1] = AppUtil.formatPrice(quoteValues[13], false, true, priceScale, marketNo);
		cellColor[9][1] = AppUtil.getPriceColor(quoteValues[13], base);
		cellText2[9][2] = Long.toString(quoteValues[14] / 100L);
		cellColor[9][2] = -22016;
		cellText2[10][1] = AppUtil.formatPrice(quoteValues[7], false, true, priceScale, marketNo);
		cellColor[10][1] = AppUtil.getPriceColor(quoteValues[7], base);
		cellText2[10][2] = Long.toString(quoteValues[8] / 100L);
		cellColor[10][2] = -22016;
		cellText2[11][1] = AppUtil.formatPrice(quoteValues[9], false, true, priceScale, marketNo);
		cellColor[11][1] = AppUtil.getPriceColor(quoteValues[9], base);
		cellText2[11][2] = Long.toString(quoteValues[10] / 100L);
		cellColor[11][2] = -22016;
		cellText2[12][1] = AppUtil.formatPrice(quoteValues[11], false, true, priceScale, marketNo);
		cellColor[12][1] = AppUtil.getPriceColor(quoteValues[11], base);
		cellText2[12][2] = Long.toString(quoteValues[12] / 100L);
		cellColor[12][2] = -22016;
		cellText2[13][1] = AppUtil.formatPrice(quoteValues[19], false, true, priceScale, marketNo);
		cellColor[13][1] = AppUtil.getPriceColor(quoteValues[19], base);
		cellText2[13][2] = Long.toString(quoteValues[20] / 100L);
		cellColor[13][2] = -22016;
		cellText2[14][1] = AppUtil.formatPrice(quoteValues[21], false, true, priceScale, marketNo);
		cellColor[14][1] = AppUtil.getPriceColor(quoteValues[21], base);
		cellText2[14][2] = Long.toString(quoteValues[22] / 100L);
		cellColor[14][2] = -22016;
		// Rows 20 to 22 (latest, change, percent) are not listed by the row loops of drawTable;
		// they feed its name block instead. Row 26 divides quoteValues[6] by 10 before formatting
		// it as a price.
		cellText2[10 + 10][0] = "最新";
		cellColor[10 + 10][0] = defaultColor;
		cellText2[10 + 10][2] = AppUtil.formatPrice(quoteValues[4], false, true, priceScale, marketNo);
		cellColor[10 + 10][2] = AppUtil.getPriceColor(quoteValues[4], base);
		cellText2[10 + 11][0] = "涨跌";
		cellColor[10 + 11][0] = defaultColor;
		cellText2[10 + 11][2] = AppUtil.formatPrice(quoteValues[29], false, false, priceScale, marketNo);
		cellColor[10 + 11][2] = AppUtil.getPriceColor(quoteValues[29], 0L);
		cellText2[10 + 12][0] = "幅度";
		cellColor[10 + 12][0] = defaultColor;
		cellText2[10 + 12][2] = AppUtil.formatPercent(quoteValues[30], 10000, false);
		cellColor[10 + 12][2] = cellColor[10 + 12][1];
		cellText2[10 + 13][0] = "换手";
		cellColor[10 + 13][0] = defaultColor;
		cellText2[10 + 13][2] = AppUtil.formatPercent(quoteValues[34], 10000, false);
		cellColor[10 + 13][2] = -22016;
		cellText2[10 + 14][0] = "现手";
		cellColor[10 + 14][0] = defaultColor;
		cellText2[10 + 14][2] = Long.toString(quoteValues[27] / 100L);
		cellColor[10 + 14][2] = -22016;
		cellText2[10 + 15][0] = "总手";
		cellColor[10 + 15][0] = defaultColor;
		cellText2[10 + 15][2] = Long.toString(quoteValues[5] / 100L);
		cellColor[10 + 15][2] = -22016;
		cellText2[10 + 16][0] = "总额";
		cellColor[10 + 16][0] = defaultColor;
		cellText2[10 + 16][2] = AppUtil.formatPrice(quoteValues[6] / 10L, false, true, priceScale, marketNo);
		cellColor[10 + 16][2] = -15597569;
		cellText2[10 + 17][0] = "均价";
		cellColor[10 + 17][0] = defaultColor;
		cellText2[10 + 17][2] = AppUtil.formatPrice(quoteValues[28], false, true, priceScale, marketNo);
		cellColor[10 + 17][2] = AppUtil.getPriceColor(quoteValues[28], base);
		cellText2[10 + 18][0] = "开盘";
		cellColor[10 + 18][0] = defaultColor;
		cellText2[10 + 18][2] = AppUtil.formatPrice(quoteValues[1], false, true, priceScale, marketNo);
		cellColor[10 + 18][2] = AppUtil.getPriceColor(quoteValues[1], base);
		cellText2[10 + 19][0] = "昨收";
		cellColor[10 + 19][0] = defaultColor;
		cellText2[10 + 19][2] = AppUtil.formatPrice(quoteValues[0], false, true, priceScale, marketNo);
		cellColor[10 + 19][2] = AppUtil.getPriceColor(quoteValues[0], base);
		cellText2[10 + 20][0] = "最高";
		cellColor[10 + 20][0] = defaultColor;
		cellText2[10 + 20][2] = AppUtil.formatPrice(quoteValues[2], false, true, priceScale, marketNo);
		cellColor[10 + 20][2] = AppUtil.getPriceColor(quoteValues[2], base);
		cellText2[10 + 21][0] = "最低";
		cellColor[10 + 21][0] = defaultColor;
		cellText2[10 + 21][2] = AppUtil.formatPrice(quoteValues[3], false, true, priceScale, marketNo);
		cellColor[10 + 21][2] = AppUtil.getPriceColor(quoteValues[3], base);

		// ask sums the volumes placed on rows 10 to 19, the rows labelled as buy levels, and bid
		// sums those on rows 0 to 9; the ratio and difference below are derived from these two
		// sums.
		long ask = 0;
		for (int i = 8; i <= 12; i += 2) {
			ask += quoteValues[i];
		}
		ask += quoteValues[20] + quoteValues[22];
		ask += extraValues[1] + extraValues[3] + extraValues[5];
		ask += +extraValues[7] + extraValues[9];
		long bid = 0;
		for (int i = 14; i <= 18; i += 2) {
			bid += quoteValues[i];
		}
		bid += quoteValues[24] + quoteValues[26];
		bid += extraValues[11] + extraValues[13] + extraValues[15];
		bid += +extraValues[17] + extraValues[19];
		// The ratio is (ask - bid) / (ask + bid) on a scale where 10000 is the whole, the scale
		// formatPercent receives. Both branches give about the same quotient; when the difference
		// exceeds 10000 the sum is divided by 100 first, so the multiplied numerator stays
		// smaller. Example: ask 3000 and bid 1000 give 2000 * 10000 / 4000 = 5000, half the scale.
		// With both sums zero the previous ratio is kept.
		if (ask + bid != 0) {
			if (Math.abs(ask - bid) > 10000) {
				quoteValues[31] = (ask - bid) * 100 / ((ask + bid) / 100);
			} else {
				quoteValues[31] = (ask - bid) * 1000 * 10 / (ask + bid);
			}
		}
		quoteValues[32] = ask - bid;
		// The guard tests the previous close in quoteValues[0], which is the divisor.
		if (quoteValues[0] != 0) {
			// Amplitude on the same 10000 scale: high 1100, low 1000 and previous close 1000 give
			// 10000 * 100 / 1000 = 1000.
			quoteValues[33] = 1000 * 10 * (quoteValues[2] - quoteValues[3]) / quoteValues[0];
		}
		cellText2[10 + 22][0] = "委比";
		cellColor[10 + 22][0] = defaultColor;
		cellText2[10 + 22][2] = AppUtil.formatPercent(quoteValues[31], 10000, false);
		cellColor[10 + 22][2] = AppUtil.getPriceColor(quoteValues[31], 0L);
		cellText2[10 + 23][0] = "委差";
		cellColor[10 + 23][0] = defaultColor;
		cellText2[10 + 23][2] = Long.toString(quoteValues[32] / 100L);
		cellColor[10 + 23][2] = cellColor[10 + 24][1];
		cellText2[10 + 24][0] = "内盘";
		cellColor[10 + 24][0] = defaultColor;
		cellText2[10 + 24][2] = Long.toString(quoteValues[35] / 100L);
		cellColor[10 + 24][2] = AppUtil.downColor;
		cellText2[10 + 25][0] = "外盘";
		cellColor[10 + 25][0] = defaultColor;
		cellText2[10 + 25][2] = Long.toString(quoteValues[36] / 100L);
		cellColor[10 + 25][2] = AppUtil.upColor;

		// In landscape the lower table shows rows 23 to 36 as pairs, odd rows on the left and even
		// rows on the right. Every section starts at the width of the outer-volume label, both
		// label sections together count as labelWidth, and each value section grows to the widest
		// value on its side.
		if (AppState.config.landscape) {
			sectionWidths = new int[4];
			Arrays.fill(sectionWidths, painter.getTextWidth(cellText2[10 + 25][0]));

			int labelWidth = sectionWidths[0] * 2;
			for (int i = 23; i < cellText2.length; i++) {
				int width = painter.getTextWidth(cellText2[i][2]);
				if (i % 2 != 0 && width > sectionWidths[1]) {
					sectionWidths[1] = width;
				} else if (i % 2 == 0 && width > sectionWidths[3]) {
					sectionWidths[3] = width;
				}
			}
			// What remains after a fixed allowance of 18, both value widths and both labels is
			// shared by the four sections. Example: content 400, labels 30, values 80 and 70 give
			// (400 - 18 - 80 - 70 - 60) / 4 = 43 added to each; a negative share sets narrowLayout
			// and leaves the widths as measured.
			int spare = (getContentWidth() - 18 - sectionWidths[1] - sectionWidths[3] - labelWidth) / 4;
			narrowLayout = spare < 0;
			if (!narrowLayout) {
				for (int i = 0; i < sectionWidths.length; i++) {
					sectionWidths[i] += spare;
				}
			}
		}
	}

	/**
	 * Draws the landscape depth table of page 1251 from tableData (cellText2 from resetCursor) and
	 * returns the baseline below the last line drawn. A name block with the latest price, change
	 * and percent comes first, and its returned position sets where rows start and how much extra
	 * spacing each row gets. Rows 0 to 19 follow, with dividers after sell one and buy ten, then
	 * the paired statistics unless narrowLayout is set. The bounds stored in sellArea and buyArea
	 * are the double-tap targets of onTouchEvent.
	 */
	private synchronized int drawTable(CanvasPainter g, int visibleOffset, int maxColumns, int rowCount,
			String[][] tableData) {
		int firstCol = 0, middleCol = 0, lastCol = 0;
		// Landscape anchors: labels left-aligned at 6, prices right-aligned at three fifths of the
		// width, volumes right-aligned 6 from the right edge. Outside landscape all three anchors
		// stay 0.
		if (AppState.config.landscape) {
			firstCol = 6;
			middleCol = getContentWidth() * 3 / 5;
			lastCol = getContentWidth() - 6;
		}
		int top = visibleOffset + (0 - getScrollOffsetY() + 0);
		if (AppState.config.landscape) {
			drawItem(g, 3, 0);
		}
		// facePosition[0] is clamped into the extra row spacing (0 to 6) and facePosition[1] is
		// the y the first row is measured from; rows are one line plus that spacing apart.
		int[] facePosition = drawNameBlock(g, tableData[20][2], tableData[21][2], tableData[22][2],
				cellColor[20][2], 6, top, 24);
		int paddingTopSpace = 0;
		if (facePosition[0] > 0) {
			paddingTopSpace = facePosition[0] > 6 ? 6 : facePosition[0];
		}
		int rowHeight = computeScreenWidth() + paddingTopSpace;
		int totalScrollY = facePosition[1] + rowHeight;
		g.setColor(-13948117);
		g.drawLine(firstCol, totalScrollY - computeScreenWidth(), lastCol, totalScrollY - computeScreenWidth());
		// draw rows
		int textX = 0;
		int x;
		// Without narrowLayout only the twenty price levels are listed here. With it every row is
		// listed, and the jump from 20 to 23 skips the three rows already shown in the name block.
		for (int r = 0; r < (narrowLayout ? tableData.length : 20); r++) {
			if (r == 20) {
				r += 3;
			}
			x = 0;
			// Only columns firstColumn to lastColumn from fitColumns are drawn; each goes to its
			// fixed anchor by column index, the label left-aligned and the numbers right-aligned.
			for (int c = firstColumn; c <= lastColumn; c++) {
				g.setColor(cellColor[r][c]);
				int w = visibleColumnWidths[c - firstColumn];
				if (c == 0) {
					textX = firstCol;
				} else if (c == 1) {
					textX = middleCol;
				} else {
					textX = lastCol;
				}
				g.drawTextAligned(tableData[r][c], textX, totalScrollY,
						c != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
				x += w;
			}
			// After sell one (row 9) the sell area runs from the scrolled top to this baseline;
			// after buy ten (row 19) the buy area starts where the sell area ends, which relies on
			// row 9 having been reached earlier in the same pass.
			if (r == 9) {
				sellArea = new Bounds(0, 0 - getScrollOffsetY() + 0, getContentWidth(), totalScrollY);
				g.setColor(-13948117);
				g.drawLine(firstCol, totalScrollY + paddingTopSpace, lastCol, totalScrollY + paddingTopSpace);
			} else if (r == 19) {
				buyArea = new Bounds(0, sellArea.bottom, getContentWidth(), totalScrollY);
				g.setColor(-13948117);
				g.drawLine(firstCol, totalScrollY + paddingTopSpace, lastCol, totalScrollY + paddingTopSpace);
			}
			totalScrollY += rowHeight;
		}
		// Rows 23 to 36 are drawn two per line: an odd row starts at x 6 with its value
		// right-aligned after sections 0 and 1, and the following even row continues 6 further on
		// with sections 2 and 3; y advances only after the even row. Example: with sections 30,
		// 120, 30 and 110, row 23's value ends at 156 and row 24's label starts at 162.
		if (!narrowLayout) {
			// draw bottom table, two label/value pairs per line
			for (int r = 23; r < tableData.length; r++) {
				if (r % 2 != 0) {
					textX = 6;
				}
				for (int c = 0; c < 3; c += 2) {
					g.setColor(cellColor[r][c]);
					g.drawTextAligned(tableData[r][c], textX, totalScrollY,
							c > 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
					if (c == 0) {
						textX += (r % 2 != 0) ? (sectionWidths[0] + sectionWidths[1])
								: (sectionWidths[2] + sectionWidths[3]);
					}
				}
				textX += 6;
				if (r % 2 == 0) {
					totalScrollY += rowHeight;
				}
			}
			return totalScrollY;
		}
		return totalScrollY;
	}

	/**
	 * Packs the items, each followed by a space, greedily into lines whose measured width plus 6
	 * stays within the content width. When adding an item would overflow, the current line is
	 * emitted first and the item starts the next one; if the first item alone is too wide, an
	 * empty line is emitted before it. Null or empty input gives an empty Vector.
	 */
	private Vector wrapLines(String[] itemLabels) {
		if (itemLabels == null || itemLabels.length == 0) {
			return new Vector();
		}
		Vector wrappedLines = new Vector();
		String accum = "";
		for (int i = 0; i < itemLabels.length; i++) {
			if (measureText(accum + itemLabels[i] + " ") + 6.0F > getContentWidth()) {
				wrappedLines.addElement(accum);
				accum = "";
			}
			accum += itemLabels[i] + " ";
		}
		if (!accum.equals("")) {
			wrappedLines.addElement(accum);
		}
		return wrappedLines;
	}

	/**
	 * Chooses which columns fit from firstColumn onward and pads them to fill the width. Widths
	 * are summed until the total passes the content width; the column before that becomes
	 * lastColumn, or the final column when all fit. The leftover width is split equally, minus 3,
	 * across the chosen columns. Example: content 300 and widths 100, 80, 90, 70 from column 0
	 * give total 270, lastColumn 2 and spare 30 / 3 - 3 = 7, so the result is 107, 87, 97.
	 */
	private int[] fitColumns(int[] widths) {
		allColumnsFit = true;
		int first = firstColumn, last = 0;
		// visible column widths
		int total = 0;
		for (int i = first; i < widths.length; i++) {
			total += widths[i];
			if (total > getContentWidth()) {
				last = i - 1;
				total -= widths[i];
				allColumnsFit = false;
				break;
			}
		}
		if (allColumnsFit) {
			last = widths.length - 1;
		}
		lastColumn = last;
		int[] colWidths = new int[last - first + 1];
		int spare = (getContentWidth() - total) / colWidths.length - 3;
		for (int i = 0; i < colWidths.length; i++) {
			colWidths[i] = widths[first + i] + spare;
		}
		return colWidths;
	}

	/**
	 * Widest measured text plus 6 for each column, null cells counting as 0. The column count
	 * comes from row 0, so every row needs at least that many cells; a null grid gives null, which
	 * keeps fitColumns from running.
	 */
	private int[] computeColumnWidths(String[][] grid) {
		if (grid == null) {
			return null;
		}
		// widest cell of each column
		int[] widths = new int[grid[0].length];
		for (int c = 0; c < widths.length; c++) {
			widths[c] = 0;
			for (int r = 0; r < grid.length; r++) {
				int width = grid[r][c] == null ? 0 : (int) measureText(grid[r][c]) + 6;
				if (width > widths[c]) {
					widths[c] = width;
				}
			}
		}
		return widths;
	}

	/**
	 * Shortens a plain digit string: more than 8 digits become hundreds of millions with two
	 * truncated decimals, 6 to 8 digits drop their last four digits and gain the ten-thousand
	 * unit, and shorter strings pass unchanged. Example: 1234567890 becomes 12.34 with the
	 * hundred-million unit, and 1234567 becomes 123 with the ten-thousand unit. A placeholder such
	 * as -- stays as it is because of its length.
	 */
	private String formatVolume(String vol) {

		if (vol.length() > 8) {
			vol = vol.substring(0, vol.length() - 8) + "." + vol.substring((vol.length() - 8), vol.length() - 6)
					+ "亿";
		} else if (vol.length() > 5) {
			vol = vol.substring(0, vol.length() - 4) + "万";
		}
		return vol;
	}

	/**
	 * Portrait layout of page 1250: the left half holds the sell queue and then the buy queue,
	 * each under its header row, and the right half lists the twenty price levels from the
	 * superclass cellText. Everything sits on a grid of lineHeight rows, twenty in total, the
	 * height initModels gives this layout. Header rows come from cellText2 rows 4 and 3 and use
	 * labelColors, which onLayoutDone fills only for page 1250.
	 */
	private synchronized void drawOrderBook(CanvasPainter g) {
		int colWidth = getContentWidth() / 2;
		// Cells are as wide as the text 88888 measures; widthQty is how many fit in half the
		// width, plus one when the remainder exceeds half a cell, in which case the cells shrink
		// to share the half. Example: half 200 and cell 36 give 5 with remainder 20 > 18, so 6
		// cells of 33; with cell 45 the remainder 20 is not above 22, and 4 cells of 45 remain.
		int totalWidth = (int) measureText("88888");
		int widthQty = colWidth / totalWidth;
		if (colWidth % totalWidth > totalWidth / 2) {
			widthQty++;
			totalWidth = colWidth / widthQty;
		}
		// draw the book
		int lineHeight = measureLineHeight() + 3;
		resetCanvas();
		g.setColor(-13948117);
		g.drawLine(pageModel.left + colWidth - 1, 0, pageModel.left + colWidth - 1, 20 * lineHeight);
		g.drawLine(0, 1, pageModel.getWidth(), 1);
		g.drawLine(0, 20 * lineHeight, pageModel.getWidth(), 20 * lineHeight);
		applyTextCanvas();
		int w = 0, y = 0 + lineHeight;
		if (cellText2 != null && cellText2.length > 4) {
			String row = "";
			for (int i = 0; i < cellText2[4].length; i++) {
				row += cellText2[4][i];
			}
			// Header labels are spread across the half width: the gap added after each label is
			// the unused width divided by the label count, so four labels measuring 100 in total
			// within a half of 200 get gaps of 25.
			int spare = (colWidth - (int) measureText(row)) / cellText2[4].length;
			for (int i = 0; i < cellText2[4].length; i++) {
				g.setColor(labelColors[4][i]);
				g.drawTextAligned(cellText2[4][i], w, y - 3, Paint.Align.LEFT);
				w += (int) measureText(cellText2[4][i]) + spare;
			}
		}
		resetCanvas();
		g.setColor(-13948117);
		g.drawLine(0, y, colWidth, y);
		applyTextCanvas();

		y += lineHeight;
		g.setColor(AppUtil.downColor);
		if (sellQueueItems != null) {
			w = 0;
			// At most nine rows of widthQty cells are drawn per queue; each text is right-aligned
			// 3 short of its cell end, and a row wraps after every widthQty cells.
			for (int i = 0; i < Math.min(9 * widthQty, sellQueueItems.length); i++) {
				w += totalWidth - 3;
				g.drawTextAligned(sellQueueItems[i], w, y - 3, Paint.Align.RIGHT);
				if (i > 0 && (i + 1) % widthQty == 0) {
					y += lineHeight;
					w = 0;
				}
			}
		}
		resetCanvas();
		y = 10 * lineHeight;
		g.setColor(-13948117);
		g.drawLine(0, y, colWidth, y);
		applyTextCanvas();

		w = 0;
		y += lineHeight;
		g.setColor(AppUtil.upColor);
		if (cellText2 != null && cellText2.length > 4) {
			String row = "";
			for (int i = 0; i < cellText2[3].length; i++) {
				row += cellText2[3][i];
			}
			int spare = (colWidth - (int) measureText(row)) / cellText2[3].length;
			for (int i = 0; i < cellText2[3].length; i++) {
				g.setColor(labelColors[3][i]);
				g.drawTextAligned(cellText2[3][i], w, y - 3, Paint.Align.LEFT);
				w += (int) measureText(cellText2[3][i]) + spare;
			}
		}
		resetCanvas();
		g.setColor(-13948117);
		g.drawLine(0, y, colWidth, y);
		applyTextCanvas();

		y += lineHeight;
		g.setColor(AppUtil.upColor);
		if (buyQueueItems != null) {
			w = 0;
			for (int i = 0; i < Math.min(9 * widthQty, buyQueueItems.length); i++) {
				w += totalWidth - 3;
				g.drawTextAligned(buyQueueItems[i], w, y - 3, Paint.Align.RIGHT);
				if (i > 0 && (i + 1) % widthQty == 0) {
					y += lineHeight;
					w = 0;
				}
			}
		}

		// draw the ten price levels on the right half
		resetCanvas();
		y = 10 * lineHeight;
		g.setColor(-13948117);
		g.drawLine(0, y, colWidth, y);
		// The right half needs the superclass cellText with at least 20 rows of price and volume
		// text; text beginning with a minus sign is shown as -- for a price and 0 for a volume.
		// Colours come from rows 0 to 19 of cellColor.
		if (cellText != null) {
			applyTextCanvas();
			int sectionWidth = colWidth / 3;
			String[] labels = { "卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "买六",
					"买七", "买八", "买九", "买十" };
			y = lineHeight;
			for (int i = 0; i < 20; i++) {
				g.setColor(cellColor[i][0]);
				g.drawTextAligned(labels[i], colWidth, y - 3, Paint.Align.LEFT);
				g.setColor(cellColor[i][1]);
				g.drawTextAligned(cellText[i][0].startsWith("-") ? "--" : cellText[i][0],
						colWidth + sectionWidth, y - 3, Paint.Align.LEFT);
				g.setColor(cellColor[i][2]);
				g.drawTextAligned(cellText[i][1].startsWith("-") ? "0" : cellText[i][1],
						sectionWidth * 3 + colWidth - 3, y - 3, Paint.Align.RIGHT);
				// line between 卖一 and 买一
				if (i == 9) {
					resetCanvas();
					g.setColor(-13948117);
					g.drawLine(colWidth, y, colWidth * 2, y);
					applyTextCanvas();
				}
				y += lineHeight;
			}
			return;
		}
	}

	/**
	 * Landscape layout of page 1250: a frame split down the middle, the sell queue on the left and
	 * the buy queue on the right, each under a title and its header row from cellText2. Horizontal
	 * rules follow the row count derived from the longer queue, the same way initModels sizes this
	 * layout, and all text moves with the scroll offset.
	 */
	private synchronized void drawQueuePanel(CanvasPainter g) {
		int itemWidth = (int) measureText("88888");

		// collumn is how many cells as wide as 88888 fit in one half. Example: content 600 and a
		// cell of 50 give 6 per half; 14 buy and 3 sell items then give max(2, 1) + 2 = 4 rows,
		// and rows + 3 = 7 rules are drawn.
		int collumn = getContentWidth() / (itemWidth * 2);

		int rows = Math.max(buyQueueItems == null ? 1 : Math.max(buyQueueItems.length / collumn, 1),
				sellQueueItems != null ? Math.max(sellQueueItems.length / collumn, 1) : 1) + 2;
		int lineHeight = measureLineHeight();
		int top = 3 - getScrollOffsetY();
		resetCanvas();
		g.setColor(!AppState.config.landscape ? -13948117 : AppUtil.colorBorder);
		g.drawFrame(0, top,
				pageModel.getWidth(),
				contentBounds.bottom - top);

		g.drawLine(pageModel.getWidth() / 2, top, pageModel.getWidth() / 2, contentBounds.bottom);

		int y = top;

		for (int i = 0; i < rows + 3; i++) {
			y += lineHeight;
			g.drawLine(0, y, pageModel.getWidth() - 3, y);
		}

		applyTextCanvas();
		// sell
		int padding = 3;
		int y2 = lineHeight - getScrollOffsetY();
		g.setColor(-22016);
		g.drawTextAligned("委卖队列", padding, y2, Paint.Align.LEFT);

		y2 += lineHeight;
		if (cellText2 != null && cellText2.length > 4) {
			// Header labels step by an eighth of the page width, so the four labels of the seeded
			// header fill one half.
			int iSection = pageModel.getWidth() / 8;
			int x0 = padding;
			for (int j = 0; j < cellText2[4].length; j++) {
				g.setColor(labelColors[4][j]);
				g.drawTextAligned(cellText2[4][j], x0, y2, Paint.Align.LEFT);
				x0 += iSection;
			}
		}

		y2 += lineHeight;
		g.setColor(AppUtil.downColor);
		if (sellQueueItems != null) {
			// Queue cells advance by one cell width less 3 and wrap after every collumn entries;
			// unlike the portrait book, the whole queue is drawn with no row limit.
			int x2 = 0;
			for (int i = 0; i < sellQueueItems.length; i++) {
				x2 += itemWidth - 3;
				g.drawTextAligned(sellQueueItems[i], x2, y2, Paint.Align.RIGHT);
				if (i > 0 && (i + 1) % collumn == 0) {
					y2 += lineHeight;
					x2 = 0;
				}
			}
		}

		// buy
		int x = pageModel.getWidth() / 2 + padding;
		y2 = lineHeight - getScrollOffsetY();

		g.setColor(-22016);
		g.drawTextAligned("委买队列", x, y2, Paint.Align.LEFT);

		y2 += lineHeight;
		if (cellText2 != null && cellText2.length > 4) {
			int ix = pageModel.getWidth() / 8;
			for (int j = 0; j < cellText2[3].length; j++) {
				g.setColor(labelColors[3][j]);
				g.drawTextAligned(cellText2[3][j], x, y2, Paint.Align.LEFT);
				x += ix;
			}
		}

		x = pageModel.getWidth() / 2;

		y2 += lineHeight;
		g.setColor(AppUtil.upColor);
		if (buyQueueItems != null) {
			for (int i = 0; i < buyQueueItems.length; i++) {
				x += itemWidth - 3;
				g.drawTextAligned(buyQueueItems[i], x, y2, Paint.Align.RIGHT);
				if (i > 0 && (i + 1) % collumn == 0) {
					y2 += lineHeight;
					x = pageModel.getWidth() / 2;
				}
			}
			return;
		}
	}

	/**
	 * Draws page 1252 from the 6-column grid: an eight-slice pie at the top left, a text table
	 * from pageInfo.rows beside it, and below them the buy block (columns 0 to 2) and sell block
	 * (columns 3 to 5) of rows 0 to 5. Each block row shows a label, a shortened volume and a
	 * percent, and rows 2 to 5 carry a swatch in the colour of their pie slice. The slice angles
	 * are parsed back from the percent text.
	 */
	private synchronized void drawSummaryPanel(CanvasPainter g) {
		if (cellText2 == null) {
			return;
		}
		// draw square
		resetCanvas();
		int section = pageModel.getWidth() / 6;
		int rowCount = cellText2.length;
		int lineHeight = measureLineHeight() + 6;
		int rowNum;
		if (pageInfo.rows != null) {
			rowNum = pageInfo.rows.length < 5 ? 5 : pageInfo.rows.length;
		} else {
			rowNum = 5;
		}
		// pieSize is the smaller of rowNum lines (at least 5) and half the width; when the height
		// left after rowCount lines exceeds that, it grows to the leftover, capped at two fifths
		// of the width. The same rule is repeated before the pie is drawn, then capped by the
		// width the text table leaves.
		int pieSize = Math.min(lineHeight * rowNum, getContentWidth() / 2);
		if ((getModelHeight() - lineHeight * rowCount) > pieSize)
			pieSize = Math.min(getModelHeight() - lineHeight * rowCount, getContentWidth() * 2 / 5);
		// Rules start just below the pie and repeat every lineHeight for rowCount lines; the
		// middle divider spans six lines, the header row plus the five block rows.
		int orginy = pieSize + 3 - getScrollOffsetY();
		resetCanvas();
		g.setColor(!AppState.config.landscape ? -13948117 : AppUtil.colorBorder);
		if (!AppState.config.landscape) {
			g.drawLine(0, orginy, pageModel.getWidth(), orginy);
			g.drawLine(pageModel.getWidth() / 2, orginy, pageModel.getWidth() / 2,
					lineHeight * 6 + orginy);
			for (int i = 0; i < rowCount; i++) {
				orginy += lineHeight;
				g.drawLine(0, orginy, pageModel.getWidth() - 3, orginy);
			}
		} else {
			g.drawFrame(0, orginy, pageModel.getWidth(), contentBounds.bottom - orginy);
			g.drawLine(pageModel.getWidth() / 2, orginy, pageModel.getWidth() / 2,
					lineHeight * 6 + orginy);
			for (int i = 0; i < rowCount; i++) {
				orginy += lineHeight;
				g.drawLine(0, orginy, pageModel.getWidth() - 3, orginy);

			}

		}
		applyTextCanvas();
		// left block: buy side
		int x = pageModel.getWidth() / 4;
		int y = pieSize + lineHeight - getScrollOffsetY();
		g.setColor(-22016);
		g.drawTextAligned(cellText2[0][1], x, y - 3, Paint.Align.CENTER);
		y += lineHeight;
		int x0 = 3 + section;
		int x1 = x0 + section;
		// pieColor entries 0 to 3 mark buy rows 2 to 5 and entries 4 to 7 mark sell rows 2 to 5,
		// the same order in which the pie angles are filled.
		int[] pieColor = { 5246762, 209787968, 11874408, 14173059, 537905, 1403494, 2205853, 3002042 };

		if (cellText2 != null) {
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[1][0], 3, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[1][1]), x0, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[1][2], x1, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(3, y - lineHeight + 6, 3 + lineHeight - 3,
					y, pieColor[0]); // pie slice colour
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[2][0], 3 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[2][1]), x0, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[2][2], x1, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(3, y - lineHeight + 6, 3 + lineHeight - 3,
					y, pieColor[1]);
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[3][0], 3 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[3][1]), x0, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[3][2], x1, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(3, y - lineHeight + 6, 3 + lineHeight - 3,
					y, pieColor[2]);
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[4][0], 3 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[4][1]), x0, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[4][2], x1, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(3, y - lineHeight + 6, 3 + lineHeight - 3,
					y, pieColor[3]);
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[5][0], 3 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[5][1]), x0, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[5][2], x1, y - 3,
					Paint.Align.LEFT);
		}
		// right block: sell side

		x = pageModel.getWidth() * 3 / 4;
		y = pieSize + lineHeight - getScrollOffsetY();
		g.setColor(-22016);
		g.drawTextAligned(cellText2[0][4], x, y - 3, Paint.Align.CENTER);
		y += lineHeight;
		x0 = pageModel.getWidth() / 2 + 3;
		x1 = x0 + section;
		int x2 = section + x1;

		if (cellText2 != null) {
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[1][3], x0, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[1][4]), x1, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[1][5], x2, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(x0, y - lineHeight + 6, x0 + lineHeight - 3,
					y, pieColor[4]);
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[2][3], x0 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[2][4]), x1, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[2][5], x2, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(x0, y - lineHeight + 6, x0 + lineHeight - 3,
					y, pieColor[5]);
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[3][3], x0 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[3][4]), x1, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[3][5], x2, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(x0, y - lineHeight + 6, x0 + lineHeight - 3,
					y, pieColor[6]);
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[4][3], x0 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[4][4]), x1, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[4][5], x2, y - 3,
					Paint.Align.LEFT);

			y += lineHeight;
			g.fillRect(x0, y - lineHeight + 6, x0 + lineHeight - 3,
					y, pieColor[7]);
			g.setColor(defaultColor);
			g.drawTextAligned(cellText2[5][3], x0 + lineHeight, y - 3,
					Paint.Align.LEFT);
			g.setColor(-22016);
			g.drawTextAligned(formatVolume(cellText2[5][4]), x1, y - 3,
					Paint.Align.LEFT);
			g.drawTextAligned(cellText2[5][5], x2, y - 3,
					Paint.Align.LEFT);
			y += lineHeight;
		}

		int[] sectionWidth = new int[3];

		// Each text column is measured over all rows and given its widest text plus 10. When the
		// three columns together need less than half the width, each gets a third of the rest and
		// the table starts at the middle; otherwise it is pushed against the right edge. Rows are
		// limited to as many as fit beside the pie, and an exception on any row ends the listing
		// at that row.
		if (pageInfo.rows != null) {
			int buy = lineHeight + 3 - getScrollOffsetY();
			for (int j = 0; j < 3; j++) {
				for (int i = 0; i < pageInfo.rows.length; i++) {
					if (sectionWidth[j] < measureText(pageInfo.rows[i][j])) {
						sectionWidth[j] = (int) measureText(pageInfo.rows[i][j]) + 10;
					}
				}
			}
			// if the columns need less than half the width, spread them over the right half
			int with = sectionWidth[0] + sectionWidth[1] + sectionWidth[2];
			int x3;
			if (with < getContentWidth() / 2) {
				int extra = (getContentWidth() / 2 - with) / 3;
				sectionWidth[0] += extra;
				sectionWidth[1] += extra;
				sectionWidth[2] = extra + sectionWidth[2];
				x3 = getContentWidth() / 2;
			} else
				x3 = getContentWidth() - with;
			y = buy - 3;
			int iRows = Math.min(pieSize / lineHeight, pageInfo.rows.length);
			for (int i = 0; i < iRows; i++) {
				try {
					g.setColor(defaultColor);
					g.drawTextAligned(pageInfo.rows[i][0], x3 + 3, y, Paint.Align.LEFT);
					g.setColor(pageInfo.rowTextColors[i]);
					g.drawTextAligned(pageInfo.rows[i][1], sectionWidth[0] + x3 + 3, y,
							Paint.Align.LEFT);
					g.drawTextAligned(pageInfo.rows[i][2], pageModel.getWidth() - 6, y,
							Paint.Align.RIGHT);
					y += lineHeight;
				} catch (Exception e) {
					break;
				}
			}
		}

		// draw pie chart
		y = 3 - getScrollOffsetY();
		pieSize = Math.min(lineHeight * rowNum, getContentWidth() / 2);
		if ((getModelHeight() - lineHeight * rowCount) > pieSize)
			pieSize = Math.min(getModelHeight() - lineHeight * rowCount, getContentWidth() * 2 / 5);
		if (sectionWidth != null)
			pieSize = Math.min(pieSize, getContentWidth() - (sectionWidth[0] + sectionWidth[1] + sectionWidth[2]));

		// b stays true only when every buy and sell percent from row 2 on reads 0.00%; the pie
		// then gets eight equal slices of 45 degrees. Otherwise each percent loses its trailing %
		// and becomes degrees, so 25.00% gives 90. With a six-row grid, rows 2 to 5 fill slices 0
		// to 3 from column 2 and slices 4 to 7 from column 5.
		boolean b = true;
		for (int i = 2; i < cellText2.length; i++) {
			if (!cellText2[i][2].equals("0.00%") || !cellText2[i][5].equals("0.00%")) {
				b = false;
				break;
			}
		}
		float[] angles = new float[8];
		String[] angleStr = new String[8];
		if (!b)
			for (int i = 2; i < cellText2.length; i++) {
				angles[i - 2] = Float.parseFloat(cellText2[i][2]
						.substring(0, cellText2[i][2].length() - 1)) * 360.0F / 100.0F;
				angles[i + 2] = Float.parseFloat(cellText2[i][5]
						.substring(0, cellText2[i][5].length() - 1)) * 360.0F / 100.0F;
				angleStr[i - 2] = cellText2[i][2];
				angleStr[i + 2] = cellText2[i][5];
			}
		else
			for (int i = 2; i < cellText2.length; i++) {
				angles[i - 2] = 360.0F * 12.5F / 100.0F;
				angles[i + 2] = 360.0F * 12.5F / 100.0F;
				angleStr[i - 2] = String.valueOf(12.5F);
				angleStr[i + 2] = String.valueOf(12.5F);
			}
		// Slices start at -90 and each begins where the previous truncated angle ended; the last
		// slice sweeps to 270, closing the circle whatever the truncation lost. Example: eight
		// slices of 45 give a last start of 225 and a sweep of 45.
		int baseAngle = -90;
		for (int i = 0; i < 8; i++) {
			if (i >= 1) {
				baseAngle += (int) angles[i - 1];
			}
			int sweepAngles = 0;
			if (i < 8 - 1) {
				sweepAngles = (int) angles[i];
			} else {
				sweepAngles = 270 - baseAngle;
			}
			g.setColor(pieColor[i]);
			g.drawArc(new Bounds(3, y, 3 + pieSize, y + pieSize),
					baseAngle,
					sweepAngles, true);
		}
	}

	/**
	 * Draws the 5 x 4 flow table as a four-slice pie of rows 1 and 4 (main and retail in the
	 * fallback table) with boxed percent labels, a centre disc with a title, and below it a table
	 * of the header and those two rows. It returns at once unless pageInfo.rows has that shape,
	 * which readFlowData ensures by falling back to a zero table.
	 */
	private synchronized void drawCapitalFlowPie(CanvasPainter g) {
		if (pageInfo.rows == null
				|| pageInfo.rows.length != 5 || pageInfo.rows[0].length != 4) {
			return;
		}
		applyTextCanvas();
		int[] pieColor = { 16724281, 16747575, 16747575, 4174407, 11589969, 11589969 };
		int lineHeight = computeScreenWidth();
		int padding = appContext.dpToPx(5);
		int x0 = padding + pageModel.getWidth() / 4;
		int y = padding + pageModel.getWidth() / 6;
		int pieSize = Math.min(pageModel.getHeight() / 2, getContentWidth() / 2) - padding * 2;
		// The slices share the absolute inflows and outflows of rows 1 and 4; after reordering
		// they run main inflow, retail inflow, retail outflow, main outflow, matching the labels.
		// Example: main in 300 and out 100, retail in 50 and out 50 give a total of 500 and slices
		// of 216, 36, 36 and 72 degrees, labelled 60%, 10%, 10% and 20%. A total of 1 or less
		// gives four 90-degree slices.
		float total = 0.0F + (Math.abs(AppUtil.parseFloat(pageInfo.rows[1][1]))
				+ Math.abs(AppUtil.parseFloat(pageInfo.rows[1][2])))
				+ (Math.abs(AppUtil.parseFloat(pageInfo.rows[4][1]))
						+ Math.abs(AppUtil.parseFloat(pageInfo.rows[4][2])));
		float[] fAngles = new float[4];
		if (total > 1.0F) {
			fAngles[0] = Math.abs(AppUtil.parseFloat(pageInfo.rows[1][2])) / total * 360.0F;
			fAngles[2] = Math.abs(AppUtil.parseFloat(pageInfo.rows[1][1])) / total * 360.0F;
			fAngles[1] = Math.abs(AppUtil.parseFloat(pageInfo.rows[4][2])) / total * 360.0F;
			fAngles[3] = Math.abs(AppUtil.parseFloat(pageInfo.rows[4][1])) / total * 360.0F;
		} else {
			fAngles[0] = 90.0F;
			fAngles[2] = 90.0F;
			fAngles[1] = 90.0F;
			fAngles[3] = 90.0F;
		}
		double[] angles = new double[4];
		angles[3] = fAngles[0];
		angles[2] = fAngles[1];
		angles[0] = fAngles[2];
		angles[1] = fAngles[3];
		int[] sliceColors = new int[4];
		sliceColors[3] = pieColor[3];
		sliceColors[2] = pieColor[4];
		sliceColors[0] = pieColor[0];
		sliceColors[1] = pieColor[1];
		String[] labels = { "主力流入", "散户流入", "散户流出", "主力流出" };
		String[] percents = { (int) (angles[0] * 100.0 / 360.0) + "%", (int) (angles[1] * 100.0 / 360.0) + "%",
				(int) (angles[2] * 100.0 / 360.0) + "%", (int) (angles[3] * 100.0 / 360.0) + "%" };
		int swept = 0;
		// Slices start at -180 and the last sweeps to 180, so truncated angles still close the
		// circle; in the example above the starts are -180, 36, 72 and 108, and the last sweep is
		// 72.
		int baseAngle = -180;
		for (int i = 0; i < 4; i++) {
			if (i >= 1) {
				baseAngle += (int) angles[i - 1];
			}
			int sweepAngles = i < 3 ? (int) angles[i] : 180 - baseAngle;
			g.setColor(sliceColors[i]);
			g.drawArc(new Bounds(x0, y, x0 + pieSize, y + pieSize), baseAngle, sweepAngles, true);
			// label position around the middle of the slice
			double middle = (swept + angles[i] / 2.0 + 360.0) % 180.0;
			double cos = Math.cos(Math.PI * middle / 180.0);
			double sin = Math.sin(middle * Math.PI / 180.0);
			int labelX;
			int labelY;
			switch (i) {
			case 0:
				labelX = (int) (pieSize / 2 + x0 - Math.abs(cos * (pieSize * 2 / 3)));
				labelY = (int) (pieSize / 2 + y - Math.abs(sin * (pieSize * 2 / 3)));
				break;
			case 1:
				labelX = (int) (pieSize / 2 + x0 + Math.abs(cos * (pieSize * 2 / 3)));
				labelY = (int) (pieSize / 2 + y - Math.abs(sin * (pieSize * 2 / 3)));
				break;
			case 2:
				labelX = (int) (pieSize / 2 + x0 + Math.abs(cos * (pieSize * 2 / 3)));
				labelY = (int) (Math.abs(sin * (pieSize * 2 / 3)) + (double) (pieSize / 2 + y));
				break;
			case 3:
				labelX = (int) (pieSize / 2 + x0 - Math.abs(cos * (pieSize * 2 / 3)));
				labelY = (int) (Math.abs(sin * (pieSize * 2 / 3)) + (double) (pieSize / 2 + y));
				break;
			default:
				labelY = 0;
				labelX = 0;
				break;
			}
			// The percent box is as wide as the text " 250% " and one and a half text heights
			// tall, with a triangle on the edge facing the pie; titles go above the box for the
			// two upper slices and below it for the others.
			int boxWidth = (int) g.measureText(" 250% ", appContext.dpToPx(appContext.baseTextSize));
			int boxHeight = CanvasPainter.getTextHeight() * 3 / 2;
			applyCanvasStyle();
			g.fillBox(new Bounds(labelX - boxWidth / 2, labelY - boxHeight / 2, boxWidth / 2 + labelX,
					boxHeight / 2 + labelY), 255);
			switch (i) {
			case 0:
				g.fillTriangle(labelX - boxWidth / 4, boxHeight / 2 + labelY, boxWidth / 4 + labelX,
						boxHeight / 2 + labelY, labelX + boxWidth / 2, labelY + boxHeight);
				break;
			case 1:
				g.fillTriangle(labelX - boxWidth / 4, boxHeight / 2 + labelY, boxWidth / 4 + labelX,
						boxHeight / 2 + labelY, labelX - boxWidth / 2, labelY + boxHeight);
				break;
			case 2:
				g.fillTriangle(labelX - boxWidth / 4, labelY - boxHeight / 2, boxWidth / 4 + labelX,
						labelY - boxHeight / 2, labelX - boxWidth / 2, labelY - boxHeight);
				break;
			case 3:
				g.fillTriangle(labelX - boxWidth / 4, labelY - boxHeight / 2, boxWidth / 4 + labelX,
						labelY - boxHeight / 2, labelX + boxWidth / 2, labelY - boxHeight);
				break;
			default:
				break;
			}
			g.setColor(AppUtil.colorHighlight);
			g.drawTextAligned(percents[i], labelX, boxHeight / 3 + labelY, Paint.Align.CENTER);
			int titleY = i <= 1 ? labelY - boxHeight * 5 / 4 : boxHeight * 4 / 5 + labelY;
			g.setColor(AppUtil.colorLabel);
			g.drawTextAligned(labels[i], labelX, titleY + boxHeight / 3, Paint.Align.CENTER);
			swept = (int) (swept + angles[i]);
		}
		g.setColor(AppUtil.colorHighlight);
		g.fillCircle(pieSize / 2 + x0, pieSize / 2 + y, pieSize / 3, 255);
		g.setColor(AppUtil.colorLabel);
		g.setTextSize(appContext.baseTextSize * 2);
		g.drawTextAligned("今日资金", pieSize / 2 + x0, pieSize / 2 + y - CanvasPainter.getTextHeight() * 4 / 5,
				Paint.Align.CENTER);
		g.setColor(-5592406);
		g.setTextSize(appContext.baseTextSize * 2);
		g.drawTextAligned("Capital Flows", pieSize / 2 + x0, pieSize / 2 + y + CanvasPainter.getTextHeight(),
				Paint.Align.CENTER);
		applyCanvasStyle();

		int flowHeight = pageModel.getHeight() / 15;
		int[] maxWidth = new int[4];
		int[] dataWidth = new int[4];
		int totalWidth = 0;
		// find max width
		for (int c = 0; c < 4; c++) {
			int max = 0, len = 0;
			for (int i = 2; i < pageInfo.rows.length - 1; i++) {
				len = (int) painter.measureText(pageInfo.rows[i][c], appContext.getRowHeight());
				max = max >= len ? max : len;
			}
			maxWidth[c] = max + padding;
			totalWidth += maxWidth[c];
		}
		int totalAllWidth = 0;
		for (int c = 0; c < 4; c++) {
			dataWidth[c] = maxWidth[c];

			int labelWidth = (int) painter.measureText(pageInfo.rows[0][c], appContext.getRowHeight());
			if (c == 1 || c == 2) {
				labelWidth += lineHeight;
			}
			if (dataWidth[c] < labelWidth) {
				dataWidth[c] = labelWidth;
			}
			totalAllWidth += dataWidth[c];

		}
		float newPercentage = pageModel.getWidth() * 100 / totalAllWidth;
		for (int c = 0; c < 4; c++) {
			dataWidth[c] = (int) (dataWidth[c] * newPercentage / 100.0F);
		}
		g.setColor(-2171170);
		int lineY = pageModel.getHeight() * 2 / 3 + flowHeight / 3;
		g.drawLine(10, lineY, getContentWidth() - 10, lineY);
		// Only the header and rows 1 and 4 are listed, row 1 on the third table line and row 4 on
		// the fourth. Inflow and outflow values get swatches in the colours of their slices, and
		// the net value is coloured by its sign.
		for (int i = 0; i < pageInfo.rows.length; i++) {
			if (i == 0) {
				int y2 = pageModel.getHeight() * 2 / 3 + (i + 2) * flowHeight - (flowHeight - lineHeight) / 2;
				g.setColor(AppUtil.colorLabel);
				g.drawTextAligned(pageInfo.rows[0][0], dataWidth[0] / 2 + 0, y2, Paint.Align.CENTER);
				int x2 = 0 + (dataWidth[0] + dataWidth[1]);
				g.drawTextAligned(pageInfo.rows[0][1], x2, y2, Paint.Align.RIGHT);
				x2 += dataWidth[2];
				g.drawTextAligned(pageInfo.rows[0][2], x2, y2, Paint.Align.RIGHT);
				g.drawTextAligned(pageInfo.rows[0][3], pageModel.getWidth() - padding, y2, Paint.Align.RIGHT);
			} else if (i == 1 || i == 4) {
				int rowIndex = i == 1 ? i : 2;
				int colorIndex = i == 1 ? 0 : 1;
				rowIndex += 2;
				int y2 = rowIndex * flowHeight + pageModel.getHeight() * 2 / 3 - (flowHeight - lineHeight) / 2;
				g.setColor(AppUtil.colorLabel);
				g.drawTextAligned(pageInfo.rows[i][0], dataWidth[0] / 2 + 0, y2, Paint.Align.CENTER);
				int x2 = 0 + (dataWidth[0] + dataWidth[1]);
				g.fillRect(x2 - maxWidth[1] - lineHeight - padding, y2 - lineHeight, x2 - maxWidth[1] - padding,
						y2, pieColor[colorIndex]);
				g.setColor(AppUtil.upColor);
				g.drawTextAligned(pageInfo.rows[i][1], x2, y2, Paint.Align.RIGHT);
				x2 += dataWidth[2];
				g.fillRect(x2 - maxWidth[2] - lineHeight - padding, y2 - lineHeight, x2 - maxWidth[2] - padding,
						y2, pieColor[colorIndex + 3]);
				g.setColor(AppUtil.downColor);
				g.drawTextAligned(pageInfo.rows[i][2], x2, y2, Paint.Align.RIGHT);
				g.setColor(AppUtil.parseFloat(pageInfo.rows[i][3]) > 0.0F ? AppUtil.upColor
						: AppUtil.downColor);
				g.drawTextAligned(pageInfo.rows[i][3], pageModel.getWidth() - padding, y2, Paint.Align.RIGHT);
			}
		}
	}

	/**
	 * Draws the inflow, outflow and net flow of row 1 as three gradient bars around a horizontal
	 * axis at a third of the usable height, then value labels and titles. The width minus two
	 * margins of a tenth each is split into three equal slots, each bar two thirds of a slot wide.
	 * Like the other flow drawers it returns unless pageInfo.rows is 5 x 4.
	 */
	private synchronized void drawFlowGradientBars(CanvasPainter g) {
		if (pageInfo.rows == null
				|| pageInfo.rows.length != 5 || pageInfo.rows[0].length != 4) {
			return;
		}
		applyTextCanvas();
		int uHeight = Math.min(getModelHeight(), appContext.getScreenHeight());
		int topHeight = uHeight / 3 * 8 / 10, space = getContentWidth() / 10,
				borderWidth = (getContentWidth() - space * 2) / 3,
				borderMarginRight = borderWidth / 3,
				midXA = borderWidth / 2 + space;
		int midYA = uHeight / 3;

		g.setColor(-5132889);
		g.drawLine(space, midYA, getContentWidth() - space, midYA);

		int[] shapeColorSell = { -16711871, -16723662 };
		int[] shapeColorBuy = { -309966, -21399 };

		float f1 = AppUtil.parseFloat(pageInfo.rows[1][1]); // inflow
		float f2 = AppUtil.parseFloat(pageInfo.rows[1][2]); // outflow
		float f3 = AppUtil.parseFloat(pageInfo.rows[1][3]); // net flow
		// scale maps the larger of inflow and outflow to topHeight, eight tenths of a third of the
		// usable height. Inflow rises above the axis, outflow hangs below it, and the net bar
		// rises when non-negative and hangs below when negative. Example: inflow 200, outflow 100
		// and topHeight 160 give scale 0.8, bars of 160 up and 80 down, and a net of 100 rises 80.
		float scale = topHeight / Math.max(Math.abs(f1), Math.abs(f2));
		Bounds rectBuy = new Bounds(borderWidth / 2 + space - borderMarginRight, (int) (midYA - f1 * scale),
				borderWidth / 2 + space + borderMarginRight, midYA);
		LinearGradient linearGradientB = new LinearGradient(rectBuy.left, rectBuy.top, rectBuy.right,
				rectBuy.bottom, shapeColorBuy[0], shapeColorBuy[1], Shader.TileMode.CLAMP);
		g.paint.setShader(linearGradientB);
		g.drawBox(rectBuy, -1);
		Bounds rectSell = new Bounds(space + borderWidth + borderWidth / 2 - borderMarginRight, midYA,
				space + borderWidth + borderWidth / 2 + borderMarginRight, (int) (midYA + scale * f2));
		LinearGradient linearGradientS = new LinearGradient(rectSell.left, rectSell.top, rectSell.right,
				rectSell.bottom, shapeColorSell[0], shapeColorSell[1], Shader.TileMode.CLAMP);
		g.paint.setShader(linearGradientS);
		g.drawBox(rectSell, -1);
		LinearGradient linearGradient;
		Bounds rect;
		if (f3 < 0.0F) {
			rect = new Bounds(borderWidth * 2 + space + borderWidth / 2 - borderMarginRight, midYA,
					borderWidth * 2 + space + borderWidth / 2 + borderMarginRight, (int) (midYA - scale * f3));
			linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
					shapeColorSell[0], shapeColorSell[1], Shader.TileMode.CLAMP);
		} else {
			rect = new Bounds(borderWidth * 2 + space + borderWidth / 2 - borderMarginRight,
					(int) (midYA - scale * f3), borderWidth * 2 + space + borderWidth / 2 + borderMarginRight, midYA);
			linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
					shapeColorBuy[0], shapeColorBuy[1], Shader.TileMode.CLAMP);
		}
		g.paint.setShader(linearGradient);
		g.drawBox(rect, -1);
		// A fresh AppPaint replaces the paint after the bars, so the last gradient shader does not
		// carry over into the text drawn next.
		g.paint = new AppPaint();
		applyTextCanvas();
		g.setColor(AppUtil.upColor);
		int size = midXA;
		// Each value label sits on the side of the axis opposite its bar; a negative net value is
		// shown without its first character, and the title below switches between inflow and
		// outflow by that same sign.
		g.drawTextAligned(pageInfo.rows[1][1] + "万", size, computeScreenWidth() * 2 + midYA,
				Paint.Align.CENTER);
		g.setColor(AppUtil.downColor);
		size = borderWidth * 3 / 2 + space;
		g.drawTextAligned(pageInfo.rows[1][2] + "万", size, midYA - computeScreenWidth(),
				Paint.Align.CENTER);
		size = borderWidth * 5 / 2 + space;
		if (f3 >= 0.0F) {
			g.setColor(AppUtil.upColor);
			g.drawTextAligned(pageInfo.rows[1][3] + "万", size, computeScreenWidth() * 2 + midYA,
					Paint.Align.CENTER);
		} else {
			g.setColor(AppUtil.downColor);
			g.drawTextAligned(pageInfo.rows[1][3].substring(1, pageInfo.rows[1][3].length()) + "万",
					size, midYA - computeScreenWidth(), Paint.Align.CENTER);
		}
		// flow titles
		g.setColor(AppUtil.colorLabel);
		int titleY = uHeight * 2 / 3;
		g.drawTextAligned("主力流入", midXA, AppState.getTextOffset() + titleY, Paint.Align.CENTER);
		g.drawTextAligned("主力流出", borderWidth * 3 / 2 + space, AppState.getTextOffset() + titleY,
				Paint.Align.CENTER);
		g.drawTextAligned("主力净流" + (pageInfo.rows[1][3].startsWith("-") ? "出" : "入"),
				space + borderWidth * 5 / 2, titleY + AppState.getTextOffset(), Paint.Align.CENTER);
	}

	/**
	 * Draws the flow table in three parts: the upper-left quarter lists the inflow, outflow and
	 * net of row 1 in three bands, the upper-right holds a six-slice pie of rows 2 to 4, and the
	 * lower half lists the header and rows 2 to 4 with swatches matching the slices. Returns
	 * unless pageInfo.rows is 5 x 4.
	 */
	private synchronized void drawCapitalSummary(CanvasPainter g) {
		if (pageInfo.rows == null || pageInfo.rows.length != 5 || pageInfo.rows[0].length != 4) {
			return;
		}
		applyTextCanvas();
		g.setColor(!AppState.config.landscape ? AppUtil.colorDivider : AppUtil.colorBorder);
		g.drawLine(0, 2, pageModel.getWidth(), 2);
		g.drawLine(0, pageModel.getHeight() / 2, pageModel.getWidth(), pageModel.getHeight() / 2);
		g.drawDashedLine(pageModel.getWidth() / 2, 2, pageModel.getWidth() / 2, pageModel.getHeight() / 2);
		int y2 = pageModel.getHeight() / 6;
		g.drawDashedLine(0, y2, pageModel.getWidth() / 2, y2);
		y2 = y2 + y2;
		g.drawDashedLine(0, y2, pageModel.getWidth() / 2, y2);

		int[] pieColor = { 10682882, 12256260, 16591407, 31235, 232198, 1956386 };
		int lineHeight = computeScreenWidth();
		int padding = appContext.dpToPx(5);
		int x0, y;
		{
			// The upper half is divided into six units of a twelfth of the height; each band uses
			// two units, a title in the first and swatches with the value in the second, each
			// baseline centred in its unit. Example: height 600 gives units of 50, so with a line
			// height of 20 the titles sit at 35, 135 and 235.
			int irecHeigth = (pageModel.getHeight() / 12);
			int rightHeight = irecHeigth - (irecHeigth - lineHeight) / 2;

			g.setColor(defaultColor);
			g.drawTextAligned(pageInfo.rows[1][0] + pageInfo.rows[0][1], padding, rightHeight,
					Paint.Align.LEFT);
			y = padding + padding;
			int boxBottom = rightHeight + irecHeigth;
			g.fillRect(y, boxBottom - lineHeight, y + lineHeight, boxBottom, pieColor[0]);
			x0 = y + (lineHeight + padding);
			g.fillRect(x0, boxBottom - lineHeight, x0 + lineHeight, boxBottom, pieColor[1]);
			g.setColor(AppUtil.upColor);
			g.drawTextAligned(pageInfo.rows[1][1], lineHeight + padding + x0, boxBottom, Paint.Align.LEFT);

			rightHeight = irecHeigth * 2 + irecHeigth - (irecHeigth - lineHeight) / 2;
			g.setColor(defaultColor);
			g.drawTextAligned(pageInfo.rows[1][0] + pageInfo.rows[0][2], padding, rightHeight,
					Paint.Align.LEFT);
			y = padding + padding;
			boxBottom = rightHeight + irecHeigth;
			g.fillRect(y, boxBottom - lineHeight, y + lineHeight, boxBottom, pieColor[3]);
			x0 = y + (lineHeight + padding);
			g.fillRect(x0, boxBottom - lineHeight, x0 + lineHeight, boxBottom, pieColor[4]);
			g.setColor(AppUtil.downColor);
			g.drawTextAligned(pageInfo.rows[1][2], lineHeight + padding + x0, boxBottom, Paint.Align.LEFT);

			// net inflow of the lower left box
			rightHeight = irecHeigth * 4 + irecHeigth - (irecHeigth - lineHeight) / 2;
			g.setColor(defaultColor);
			g.drawTextAligned(pageInfo.rows[1][0] + pageInfo.rows[0][3], padding, rightHeight,
					Paint.Align.LEFT);
			boxBottom = rightHeight + irecHeigth;
			g.setColor(AppUtil.parseFloat(pageInfo.rows[1][3]) > 0.0F ? AppUtil.upColor
					: AppUtil.downColor);
			g.drawTextAligned(pageInfo.rows[1][3], padding + padding + (lineHeight + padding) * 2,
					boxBottom, Paint.Align.LEFT);
		}
		// pie size and position
		x0 = padding + pageModel.getWidth() / 2;
		int pieSize = Math.min(pageModel.getHeight() / 2, getContentWidth() / 2) - padding * 2;
		// When the page is taller than wide the pie sits in the right half just past the padding
		// and is centred vertically in the upper half; otherwise it is centred horizontally in the
		// right half near the top.
		if (getModelHeight() > getContentWidth()) {
			y = (pageModel.getHeight() / 2 - pieSize) / 2;
		} else {
			x0 = pageModel.getWidth() / 2 + (getContentWidth() / 2 - pieSize) / 2;
			y = padding;
		}
		// slice angles

		float total = 0.0F;
		// The six slices share the absolute inflows and outflows of rows 2 to 4. After reordering,
		// slices 0 to 2 are the outflows of rows 2, 3 and 4 and slices 3 to 5 the inflows of rows
		// 4, 3 and 2, each keeping its swatch colour. A total of 1 or less gives six 60-degree
		// slices; the last slice sweeps to 270 to close the circle.
		for (int i = 2; i <= 4; i++) {
			total += Math.abs(AppUtil.parseFloat(pageInfo.rows[i][1]))
					+ Math.abs(AppUtil.parseFloat(pageInfo.rows[i][2]));
		}
		float[] fAngles = new float[6];
		if (total > 1.0F) {
			for (int i = 0; i < 3; i++) {
				fAngles[i] = Math.abs(AppUtil.parseFloat(pageInfo.rows[i + 2][1])) / total * 360.0F;
				fAngles[i + 3] = Math.abs(AppUtil.parseFloat(pageInfo.rows[i + 2][2])) / total * 360.0F;
			}
		} else {
			for (int i = 0; i < 3; i++) {
				fAngles[i] = 60.0F;
				fAngles[i + 3] = 60.0F;
			}
		}

		float[] angles = new float[6];
		angles[5] = fAngles[0];
		angles[4] = fAngles[1];
		angles[3] = fAngles[2];
		angles[0] = fAngles[3];
		angles[1] = fAngles[4];
		angles[2] = fAngles[5];
		int[] sliceColors = new int[6];
		sliceColors[5] = pieColor[0];
		sliceColors[4] = pieColor[1];
		sliceColors[3] = pieColor[2];
		sliceColors[0] = pieColor[3];
		sliceColors[1] = pieColor[4];
		sliceColors[2] = pieColor[5];

		int baseAngle = -90, sweepAngles;
		for (int i = 0; i < 6; i++) {

			if (i >= 1) {
				baseAngle += (int) angles[i - 1];
			}
			if (i < 5) {
				sweepAngles = (int) angles[i];
			} else {
				sweepAngles = 270 - baseAngle;
			}
			g.setColor(sliceColors[i]);
			g.drawArc(new Bounds(x0, y, x0 + pieSize, y + pieSize),
					baseAngle,
					sweepAngles, true);
		}
		applyCanvasStyle();
		// Table lines are an eighth of the height apart starting below the middle; row 0 takes the
		// first line and rows 2 to 4 the next three, each with swatches in the colours of its
		// inflow and outflow slices. Column widths are measured and scaled to the page width as in
		// drawCapitalFlowPie.
		int flowHeight = pageModel.getHeight() / 8;
		int[] maxWidth = new int[4];
		int[] dataWidth = new int[4];
		int totalWidth = 0;
		// find max width
		for (int c = 0; c < 4; c++) {
			int max = 0, len = 0;
			for (int i = 2; i < pageInfo.rows.length - 1; i++) {
				len = (int) painter.measureText(pageInfo.rows[i][c], appContext.getRowHeight());
				max = max >= len ? max : len;
			}
			maxWidth[c] = max + padding;
			totalWidth += maxWidth[c];
		}
		int totalAllWidth = 0;
		for (int c = 0; c < 4; c++) {
			dataWidth[c] = maxWidth[c];

			int labelWidth = (int) painter.measureText(pageInfo.rows[0][c], appContext.getRowHeight());
			if (c == 1 || c == 2) {
				labelWidth += lineHeight;
			}
			if (dataWidth[c] < labelWidth) {
				dataWidth[c] = labelWidth;
			}
			totalAllWidth += dataWidth[c];

		}
		float newPercentage = pageModel.getWidth() * 100 / totalAllWidth;
		for (int c = 0; c < 4; c++) {
			dataWidth[c] = (int) (dataWidth[c] * newPercentage / 100.0F);
		}

		for (int i = 0; i < pageInfo.rows.length; i++) {
			if (i == 0) {
				y = pageModel.getHeight() / 2 + flowHeight - (flowHeight - lineHeight) / 2;
				g.setColor(defaultColor);
				g.drawTextAligned(pageInfo.rows[0][0], dataWidth[0] / 2 + 0, y, Paint.Align.CENTER);
				x0 = 0 + (dataWidth[0] + dataWidth[1]);
				g.drawTextAligned(pageInfo.rows[0][1], x0, y,
						Paint.Align.RIGHT);

				x0 += dataWidth[2];
				g.drawTextAligned(pageInfo.rows[0][2], x0, y,
						Paint.Align.RIGHT);

				g.drawTextAligned(pageInfo.rows[0][3], pageModel.getWidth() - padding, y,
						Paint.Align.RIGHT);

			} else if (i > 1) {
				y = pageModel.getHeight() / 2 + (i - 1) * flowHeight + flowHeight - (flowHeight - lineHeight) / 2;
				g.setColor(defaultColor);
				g.drawTextAligned(pageInfo.rows[i][0], dataWidth[0] / 2 + 0, y,
						Paint.Align.CENTER);
				x0 = 0 + (dataWidth[0] + dataWidth[1]);
				g.fillRect(x0 - maxWidth[1] - lineHeight - padding, y - lineHeight,
						x0 - maxWidth[1] - padding, y,
						pieColor[i - 2]);
				g.setColor(AppUtil.upColor);
				g.drawTextAligned(pageInfo.rows[i][1], x0, y, Paint.Align.RIGHT);
				x0 += dataWidth[2];
				g.fillRect(x0 - maxWidth[2] - lineHeight - padding, y - lineHeight,
						x0 - maxWidth[2] - padding, y,
						pieColor[i - 2 + 3]);
				g.setColor(AppUtil.downColor);
				g.drawTextAligned(pageInfo.rows[i][2], x0, y, Paint.Align.RIGHT);
				g.setColor(AppUtil.parseFloat(pageInfo.rows[i][3]) > 0.0F ? AppUtil.upColor
						: AppUtil.downColor);
				g.drawTextAligned(pageInfo.rows[i][3], pageModel.getWidth() - padding, y,
						Paint.Align.RIGHT);
			}
		}
	}

	/**
	 * Reads the extra level values into a new 27-entry extraValues. Under protocol2013 the
	 * AccountIndex field is Base64-decoded, and a missing field returns false. In level2Mode the
	 * data must be exactly 108 bytes; any other length leaves level2Mode and returns false, which
	 * sends onBlock down its plain-quote path. Without protocol2013 it returns true with every
	 * value zero.
	 */
	private boolean readBinaryData(LinkRequest requestItem) {
		int c;
		extraValues = new long[27];
		if (AppState.protocol2013) {
			byte[] data = requestItem.answerData.getBytes("AccountIndex");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, 0);
			}
			int length = data == null ? -1 : data.length;
			if (length < 0) {
				return false;
			}

			if (level2Mode) {
				if (length != 108) {
					level2Mode = false;
					return false;
				}

				int li = 0;
				int lengthBase = 4;
				// Each pass reads two values of 4 BCD bytes, and the extra read at index 25 takes
				// the 27th value, leaving c at 26 so the loop ends at 27; li advances 4 bytes per
				// value and reaches 108.
				for (c = 0; c < extraValues.length; c++) {
					extraValues[c++] = requestItem.readBcdInt(data, li, lengthBase);
					li += lengthBase;
					extraValues[c] = requestItem.readBcdInt(data, li, lengthBase);
					li += lengthBase;
					if (c == 25) {
						extraValues[c = 26] = requestItem.readBcdInt(data, li, lengthBase);
						li += lengthBase;
					}
				}

			}
		}
		return true;
	}

	private boolean readGridData(LinkRequest requestItem) {
		pageInfo.errorNo = requestItem.answerData.getInt("ErrorNo");
		String[][] tickLines = LinkRequest.splitLines(requestItem.answerData.getString("Grid"), pageInfo.errorNo);

		// split pairs of columns
		try {
			cellText2 = new String[tickLines.length / 2][tickLines[0].length * 2];
		} catch (Exception e) {
		}
		cellColor = new int[tickLines.length / 2][tickLines[0].length * 2];

		// read grid
		for (int r = 0; r < tickLines.length / 2; r++) {
			for (int c = 0; c < tickLines[r].length; c++) {
				cellText2[r][c] = tickLines[r][c];

				cellText2[r][tickLines[r].length + c] = tickLines[tickLines.length / 2 + r][c];

				cellColor[r][c] = cellColor[r][c + tickLines[r].length] = (c == 0 && r != 0) ? defaultColor
						: -22016;
			}
		}
		// errorNo is halved just as the row count was when the halves were paired.
		pageInfo.errorNo /= 2;

		int itemCount2 = requestItem.answerData.getInt("MaxCount");
		if (itemCount2 > 0) {
			pageInfo.totalCount += itemCount2;
			String levelText = requestItem.answerData.getString("Level2Bin");
			pageInfo.rows = LinkRequest.splitLines(levelText, itemCount2);
			int[] levels2 = new int[pageInfo.rows.length];
			for (int i = 0; i < levels2.length; i++) {
				levels2[i] = defaultColor;
			}

			byte[] levelBytes = requestItem.answerData.getBytes("BinData");
			if (levelBytes != null) {
				levelBytes = Base64.decode(levelBytes, 0, levelBytes.length, 0);
			}
			if ((levelBytes == null ? -1 : levelBytes.length) > 0) {
				// Level bytes start at offset 2; the first two bytes form Time100Min as first *
				// 100 + second, so bytes 9 and 30 give 930. When BinData is missing or empty,
				// shiftLevels is not called and rowLevels keeps its earlier value.
				int Time100Min = requestItem.readBcdInt(levelBytes, 0, 1) * 100
						+ requestItem.readBcdInt(levelBytes, 1, 1);
				int za = 2;
				for (int c = 0; c < levels2.length; c++) {
					levels2[c] = requestItem.readBcdInt(levelBytes, za++, 1);
				}
				shiftLevels(levels2);
			}
		}
		// When the feature is enabled and the answer carries a positive AccountIndex, the answer
		// is saved with the current market number; readFlowData does the same after updating
		// marketNo.
		int accountIndex = requestItem.answerData.getInt("AccountIndex");
		if (appContext.accountIndexEnabled && accountIndex > 0) {
			appContext.saveAccountIndex(requestItem, marketNo);
		}
		return true;
	}

	/**
	 * Parses the capital-flow table into pageInfo.rows. Every flow drawer requires exactly 5
	 * rows of 4 columns. A reply of any other shape is replaced by a zero-valued table of that
	 * shape so that drawing can still proceed.
	 */
	private boolean readFlowData(LinkRequest requestItem) {
		pageInfo.errorNo = requestItem.answerData.getInt("ErrorNo");
		String grid = requestItem.answerData.getString("Grid");
		pageInfo.rows = LinkRequest.splitLines(grid, pageInfo.errorNo);
		if (pageInfo.rows == null || pageInfo.rows.length != 5 || pageInfo.rows[0].length != 4) {
			// empty table when the answer has not the expected 5 x 4 shape
			pageInfo.rows = LinkRequest.splitLines(
					"分类|流入(万元)|流出(万元)|净流入(万元)|\r\n主力|0.00|0.00|0.00|\r\n机构|0.00|0.00|0.00|\r\n大户|0.00|0.00|0.00|\r\n散户|0.00|0.00|0.00|\r\n",
					pageInfo.errorNo);
		}
		// The market number is replaced by the answer's NewMarketNo, which the next request built
		// by this page sends back.
		marketNo = requestItem.answerData.getInt("NewMarketNo");
		int accountIndex = requestItem.answerData.getInt("AccountIndex");
		if (appContext.accountIndexEnabled && accountIndex > 0) {
			appContext.saveAccountIndex(requestItem, marketNo);
		}
		return true;
	}

	/**
	 * Fills the request for action 20115 (page 1250): stock code, an empty Level, the mode code
	 * and the market number. Like the two builders below, it returns null in every path and logs a
	 * failure instead of throwing.
	 */
	private byte[] buildBasicRequest(LinkRequest requestItem) {
		try {
			requestItem.sendDefault();

			requestItem.putParam("StockCode", stockCode2);
			requestItem.putParam("Level", "");
			requestItem.putParam("AccountIndex", appContext.getModeCode());
			requestItem.putParam("NewMarketNo", "" + marketNo);
		} catch (Exception e) {
			Logger.log("error", Logger.formatError(e));
		}
		return null;
	}

	/**
	 * Request for action 20119 (page 1252); MaxCount comes from getColumnCount and DeviceType is
	 * fixed at 0.
	 */
	private byte[] buildCountRequest(LinkRequest requestItem) {
		try {
			requestItem.sendDefault();
			requestItem.putParam("StockCode", stockCode2);
			requestItem.putParam("MaxCount", "" + getColumnCount());
			requestItem.putParam("DeviceType", "0");
			requestItem.putParam("AccountIndex", appContext.getModeCode());
			requestItem.putParam("NewMarketNo", "" + marketNo);
		} catch (Exception e) {
			Logger.log("error", Logger.formatError(e));
		}
		return null;
	}

	/**
	 * Request for action 20130 (page 1258): the same parameters as the count request, without
	 * MaxCount.
	 */
	private byte[] buildDeviceRequest(LinkRequest requestItem) {
		try {
			requestItem.sendDefault();
			requestItem.putParam("StockCode", stockCode2);
			requestItem.putParam("DeviceType", "0");
			requestItem.putParam("AccountIndex", appContext.getModeCode());
			requestItem.putParam("NewMarketNo", "" + marketNo);
		} catch (Exception e) {
			Logger.log("error", Logger.formatError(e));
		}
		return null;
	}

	@Override
	public void initModels() {
		int contentHeight = pageModel.getHeight();
		switch (pageInfo.pageType)
		{
		case 1250:
			if (cellColor != null && columnWidths != null && visibleColumnWidths != null) {
				if (!AppState.config.landscape) {
					applyTextCanvas();
					contentHeight = 20 * (measureLineHeight() + 3);
					break;
				}
				int itemWidth = (int) measureText("88888");
				int collumn = getContentWidth() / (itemWidth * 2);
				contentHeight = (Math.max(buyQueueItems == null ? 1 : Math.max(buyQueueItems.length / collumn, 1),
						sellQueueItems != null ? Math.max(sellQueueItems.length / collumn, 1) : 1) + 2)
						* measureLineHeight() + 3;
			}
			break;
		case 1251:
			if (level2Mode) {
				contentHeight = (!AppState.config.landscape ? 21 : 31) * (measureLineHeight() + 6);
				break;
			}
			super.initModels();
			return;
		case 1252:
			contentHeight = (measureLineHeight() + 6) * 13;
			break;

		default:
			break;
		}

		if (contentHeight < pageModel.getHeight()) {
			contentHeight = pageModel.getHeight();
		}

		contentBounds = new Bounds(pageModel.left, pageModel.top, pageModel.right, contentHeight + pageModel.top);
		viewBounds = pageModel;
		requestRedraw();
	}

	@Override
	public void handleAction(TextCell cell) {
		switch (cell.textSize) {
		case 1002:
		case 1021:
			setPendingPage(cell.textSize, false);
			break;
		case 1100:
			canHandleKey(19);
			break;
		case 1101:
			canHandleKey(20);
			break;
		default:
			super.handleAction(cell);
			break;
		}
	}

	@Override
	public void onBind(Bounds area, String initialCode) {
		if (area != null) {
			this.pageModel = area;
		}
		this.stockCode2 = initialCode;
		marketNo = 0;
		onEnabled(true);
	}

	@Override
	public void onDataChanged(String s, int i, LinkRequest requestItem) {
		if (loading) {
			int delay = 100;
			onStatus(false, true, delay);
		}
		if (i != -1 && requestItem.errorNo < 0 && !requestItem.isLocal) {
			marketNo = 0;
			onEnabled(true);
		}
	}

	@Override
	public byte[] encodeRequest(LinkRequest requestItem) {
		switch (requestItem.action) {
		case 43:
			return super.encodeRequest(requestItem);
		case 20115:
			return buildBasicRequest(requestItem);
		case 20119:
			return buildCountRequest(requestItem);
		case 20130:
			return buildDeviceRequest(requestItem);
		default:
			return null;
		}
	}

	@Override
	public synchronized void onBlock(LinkRequest requestItem) {
		switch (requestItem.action) {
		case 43:
			if (processBinData(requestItem) && level2Mode && readBinaryData(requestItem)) {
				if (!AppState.config.landscape) {
					super.onDataRefresh();
					break;
				}
				resetCursor();
				break;
			}
			clearData();
			showData(requestItem);
			return;
		case 20119:
			readGridData(requestItem);
			break;
		case 20130:
			readFlowData(requestItem);
			break;
		default:
			break;
		}

		// Widths are recomputed from whatever cellText2 now holds before showData, so the drawers
		// see widths of the current grid; firstColumn is kept, and the visible window refits from
		// it.
		if (cellText2 != null) {
			columnWidths = computeColumnWidths(cellText2);
		}
		if (columnWidths != null) {
			visibleColumnWidths = fitColumns(columnWidths);
		}
		showData(requestItem);
	}

	/**
	 * Portrait drawing for page 1251 from the superclass cellText, read as cellText[column][item]
	 * with at least 37 items. The left side lists items 4 to 16 from columns 0 and 2, with items 2
	 * and 3 of column 2 on the third line; the right side lists items 27 to 31, then 17 to 26,
	 * then 36 down to 32, using columns 0, 1 and 2. Any exception ends the drawing quietly.
	 */
	public synchronized void drawPage(CanvasPainter g) {
		if (cellText == null || cellText[0] == null)
			return;
		int topY = 0 - getScrollOffsetY();
		int col = getContentWidth() / 5;
		int col2 = 0 + col;
		int col3 = 0 + col * 2;
		int col4 = 0 + (getContentWidth() - 6);
		int col5 = 0 + col * 3;
		int itemIndex = pageSize * (displayMode - 1) + 2;
		int iIndex2 = cellText.length - 1;
		if (displayMode == 3 && itemIndex > iIndex2) {
		}
		int ixlen = cellText[0] != null ? cellText[0].length : 0;
		applyTextCanvas();
		int lh = measureLineHeight() + 6;
		int ddd = 0;
		int offset = 0;
		for (int r = 0; r < 100; r++) {
			try {

				// Each line is one lh below the previous, shifted by the scroll offset and by
				// offset, which grows by the superclass rowHeight per line.
				int yOffset = (r + 1) * lh + topY + offset;
				if (ixlen >= 37) {
					if (r == 0) {
						drawHeader(g, yOffset, topY, col3, lh);
						applyTextCanvas();
						int y2 = topY + lh;
						g.setColor(cellColor[0][r + 27]);
						g.drawTextAligned(cellText[0][r + 27], col3, y2, Paint.Align.LEFT);
						g.setColor(cellColor[1][r + 27]);
						g.drawTextAligned(cellText[1][r + 27], col5, y2, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 27]);
						g.drawTextAligned(cellText[2][r + 27], col4, y2, Paint.Align.RIGHT);
					} else if (r == 1) {
						g.setColor(cellColor[0][r + 27]);
						g.drawTextAligned(cellText[0][r + 27], col3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[1][r + 27]);
						g.drawTextAligned(cellText[1][r + 27], col5, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 27]);
						g.drawTextAligned(cellText[2][r + 27], col4, yOffset, Paint.Align.RIGHT);
					} else if (r == 2) {
						g.setColor(cellColor[2][2]);
						g.drawTextAligned(cellText[2][2], 3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][3]);
						g.drawTextAligned(cellText[2][3], col2, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[0][r + 27]);
						g.drawTextAligned(cellText[0][r + 27], col3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[1][r + 27]);
						g.drawTextAligned(cellText[1][r + 27], col5, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 27]);
						g.drawTextAligned(cellText[2][r + 27], col4, yOffset, Paint.Align.RIGHT);
					} else if (r < 5) {
						if (r + 1 < 17) {
							g.setColor(cellColor[0][r + 1]);
							g.drawTextAligned(cellText[0][r + 1], 3, yOffset, Paint.Align.LEFT);
							g.setColor(cellColor[2][r + 1]);
							g.drawTextAligned(cellText[2][r + 1], col2, yOffset, Paint.Align.LEFT);
						}
						g.setColor(cellColor[0][r + 27]);
						g.drawTextAligned(cellText[0][r + 27], col3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[1][r + 27]);
						g.drawTextAligned(cellText[1][r + 27], col5, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 27]);
						g.drawTextAligned(cellText[2][r + 27], col4, yOffset, Paint.Align.RIGHT);
					} else if (r < 10) {
						if (r + 1 < 17) {
							g.setColor(cellColor[0][r + 1]);
							g.drawTextAligned(cellText[0][r + 1], 3, yOffset, Paint.Align.LEFT);
							g.setColor(cellColor[2][r + 1]);
							g.drawTextAligned(cellText[2][r + 1], col2, yOffset, Paint.Align.LEFT);
						}
						g.setColor(cellColor[0][r + 17 - 5]);
						g.drawTextAligned(cellText[0][r + 17 - 5], col3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[1][r + 17 - 5]);
						g.drawTextAligned(cellText[1][r + 17 - 5], col5, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 17 - 5]);
						g.drawTextAligned(cellText[2][r + 17 - 5], col4, yOffset, Paint.Align.RIGHT);
						if (r == 9) {
							// The sell and buy areas cover only the right-hand columns from col3,
							// ending at the sell-one and buy-ten lines, and serve the double taps
							// in onTouchEvent.
							sellArea = new Bounds(col3, 0 - getScrollOffsetY(), getContentWidth(), yOffset);
							g.setColor(-13948117);
							g.drawLine(col3, yOffset + 6, getContentWidth() - 3, yOffset + 6);
						}
					} else if (r < 15) {
						if (r + 1 < 17) {
							g.setColor(cellColor[0][r + 1]);
							g.drawTextAligned(cellText[0][r + 1], 3, yOffset, Paint.Align.LEFT);
							g.setColor(cellColor[2][r + 1]);
							g.drawTextAligned(cellText[2][r + 1], col2, yOffset, Paint.Align.LEFT);
						}
						g.setColor(cellColor[0][r + 17 - 5]);
						g.drawTextAligned(cellText[0][r + 17 - 5], col3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[1][r + 17 - 5]);
						g.drawTextAligned(cellText[1][r + 17 - 5], col5, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 17 - 5]);
						g.drawTextAligned(cellText[2][r + 17 - 5], col4, yOffset, Paint.Align.RIGHT);
					} else if (r < 20) {
						// ddd starts at 15 and grows by 2 per line, so r + 36 - ddd counts down:
						// 36 at r 15, 35 at r 16, down to 32 at r 19.
						if (r == 15) {
							ddd = r;
						}
						if (r + 1 < 17) {
							g.setColor(cellColor[0][r + 1]);
							g.drawTextAligned(cellText[0][r + 1], 3, yOffset, Paint.Align.LEFT);
							g.setColor(cellColor[2][r + 1]);
							g.drawTextAligned(cellText[2][r + 1], col2, yOffset, Paint.Align.LEFT);
						}
						// columns 36 down to 32
						g.setColor(cellColor[0][r + 36 - ddd]);
						g.drawTextAligned(cellText[0][r + 36 - ddd], col3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[1][r + 36 - ddd]);
						g.drawTextAligned(cellText[1][r + 36 - ddd], col5, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 36 - ddd]);
						g.drawTextAligned(cellText[2][r + 36 - ddd], col4, yOffset, Paint.Align.RIGHT);
						ddd += 2;
						if (r == 19) {
							buyArea = new Bounds(col3, sellArea.bottom, getContentWidth(), yOffset);
						}
					} else if (r + 1 < 17) {
						g.setColor(cellColor[0][r + 1]);
						g.drawTextAligned(cellText[0][r + 1], 3, yOffset, Paint.Align.LEFT);
						g.setColor(cellColor[2][r + 1]);
						g.drawTextAligned(cellText[2][r + 1], col2, yOffset, Paint.Align.LEFT);
					}
				}
				offset = rowHeight + offset;

			} catch (Exception e) {
				return;
			}
		}
	}

	@Override
	public void onRefreshRequested(boolean fullRefresh) {
		super.onRefreshRequested(fullRefresh);
		onEnabled(fullRefresh);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void handleKeyCode(int keyCode) {
		if (level2Mode || pageInfo.pageType != 1251) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					onBack();
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					pageInfo.pageIndex--;
					if (pageInfo.pageIndex < 0) {
						pageInfo.pageIndex = pageInfo.pageCount - 1;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					pageInfo.pageIndex++;
					if (pageInfo.pageIndex >= pageInfo.pageCount) {
						pageInfo.pageIndex = 0;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					firstColumn--;
					if (firstColumn < 0) {
						firstColumn = 0;
					}
					if (columnWidths != null) {
						visibleColumnWidths = fitColumns(columnWidths);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Right does nothing when all columns fit. Otherwise the window advances one
					// column, and wraps to column 0 when the previous fit already reached the
					// final column. Example: with five columns and columns 0 to 2 shown, right
					// shows from column 1; once column 4 is the last visible, right returns to
					// column 0.
					if (allColumnsFit || columnWidths == null) {
						break;
					}
					firstColumn++;
					if (lastColumn == columnWidths.length - 1
							|| firstColumn >= columnWidths.length) {
						firstColumn = 0;
					}
					visibleColumnWidths = fitColumns(columnWidths);
					break;
				default:
					break;
			}
		} else {
			super.handleKeyCode(keyCode);
		}
	}

	@Override
	public void onEnabled(boolean partial) {
		loading = true;
		LinkRequest requestItem = null;
		switch (pageInfo.pageType) {
		case 1250:
			requestItem = new LinkRequest(20115, 0, this);
			break;
		case 1251:
			requestItem = new LinkRequest(43, 0, this);
			break;
		case 1252:
			requestItem = new LinkRequest(20119, 0, this);
			break;
		case 1253:
			cancelTimer();
			refreshPage();
			return;
		case 1258:
			requestItem = new LinkRequest(20130, 0, this);
			break;
		default:
			break;
		}
		if (requestItem != null) {
			requestItem.isLocal = partial;
			requestItem.onSendDone();
		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		if (level2Mode || pageInfo.pageType != 1251) {
			painter.setCanvas(canvas);

			applyCanvasStyle();

			boolean portrait = true;
			applyTheme(portrait);
			try {
				switch (pageInfo.pageType) {
				case 1250:
					if (cellColor != null && columnWidths != null
							&& visibleColumnWidths != null) {
						if (!AppState.config.landscape) {
							drawOrderBook(painter);
						} else {
							drawQueuePanel(painter);
						}
					}
					break;
				case 1251:
					if (cellColor != null && columnWidths != null
							&& visibleColumnWidths != null) {
						if (AppState.config.landscape) {
							applyTheme(portrait);
						}
						// The tap areas are cleared before drawing so areas from an earlier layout
						// do not linger; drawPage and drawTable set them again.
						iconBounds = null;
						sellArea = null;
						buyArea = null;
						if (!AppState.config.landscape) {
							drawPage(painter);
						} else {
							drawTable(painter, 0, 0, cellText2.length, cellText2);
						}
					}
					break;
				case 1252:
					if (cellColor != null && columnWidths != null
							&& visibleColumnWidths != null) {
						drawSummaryPanel(painter);
					}
					break;
				case 1258:
					if (AppState.config.padding != 1300 && AppState.config.padding != 1202) {
						if (AppState.config.padding == 3600) {
							drawFlowGradientBars(painter);
						} else {
							drawCapitalSummary(painter);
						}
					} else {
						drawCapitalFlowPie(painter);
					}
					break;
				default:
					break;
				}
			} catch (Exception ex) {
			}
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!super.onTouchEvent(event)) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (isVerticalDragging()) {
					dragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				deltaX = 0;
				deltaY = 0;
				downTime = event.getDownTime();
				if (!dragging) {
					if (iconBounds != null
							&& iconBounds.contains((int) event.getX(), (int) event.getY())) {
						MatchKey matchKey = new MatchKey(stockName, stockCode2, marketNo);
						boolean inFav = appContext.isRecordValid(matchKey);
						appContext.updateStockItem(inFav, matchKey);
						createIcon();
						requestRefresh();
					} else if (sellArea != null
							&& sellArea.contains((int) event.getX(), (int) event.getY())) {
						// double tap
						if (lastTapTime != 0 && lastTapTime != downTime
								&& event.getDownTime() - lastTapTime < 500) {
							ViewGroupBase viewGroup = appContext.unwrapGroup(hostView);
							if (viewGroup instanceof PadViewGroup) {
								((PadViewGroup) viewGroup).onUpperDoubleTap();
							} else {
								setPendingPage(2103, false);
							}
						}
						lastTapTime = downTime;
					} else if (buyArea != null
							&& buyArea.contains((int) event.getX(), (int) event.getY())) {
						if (lastTapTime != 0 && lastTapTime != downTime
								&& event.getDownTime() - lastTapTime < 500) {
							ViewGroupBase viewGroup = appContext.unwrapGroup(hostView);
							if (viewGroup instanceof PadViewGroup) {
								((PadViewGroup) viewGroup).onLowerDoubleTap();
							} else {
								setPendingPage(2104, false);
							}
						}
						lastTapTime = downTime;
					}
				}
				dragging = false;
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onLayoutDone() {
		switch (pageInfo.pageType) {
		case 1250:
			cellText2 = new String[][] { { "总买:", "", "均价:", "" }, { "单差:", "", "", "" },
					{ "总卖:", "", "均价:", "" }, { "买一", "", "手", "笔" },
					{ "卖一", "", "手", "笔" } };
			labelColors = new int[cellText2.length][cellText2[0].length];
			for (int[] row : labelColors) {
				Arrays.fill(row, defaultColor);
			}
			buyQueueItems = new String[] { "" };
			titleLines = wrapLines(buyQueueItems);
			sellQueueItems = new String[] { "" };
			subtitleLines = wrapLines(sellQueueItems);
			break;
		case 1251:
			cellText2 = new String[][] { { "", "买盘", "", "卖盘", "" }, { "-.-", "--", "一", "-.-", "--" },
					{ "-.-", "--", "二", "-.-", "--" }, { "-.-", "--", "三", "-.-", "--" },
					{ "-.-", "--", "四", "-.-", "--" }, { "-.-", "--", "五", "-.-", "--" },
					{ "-.-", "--", "六", "-.-", "--" }, { "-.-", "--", "七", "-.-", "--" },
					{ "-.-", "--", "八", "-.-", "--" }, { "-.-", "--", "九", "-.-", "--" },
					{ "-.-", "--", "十", "-.-", "--" }, { "最新", "--", "", "现手", "--" },
					{ "均价", "--", "", "总手", "--" },
					{ "涨跌", "--", "", "总额", "--" },
					{ "幅度", "--", "", "换手", "--" },
					{ "开盘", "--", "", "昨收", "-.-" },
					{ "最高", "--", "", "最低", "-.-" },
					{ "委比", "--", "", "委差", "--" },
					{ "内盘", "--", "", "外盘", "--" } };
			break;
		case 1252:
			cellText2 = new String[][] { { "", "总买", "", "", "总卖", "" },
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

	@Override
	public void onDataRefresh() {
		if (level2Mode || pageInfo.pageType != 1251) {
			loading = false;
			initModels();
			if (appContext.runAction(pageInfo.pageType, pendingData)) {
				onHide();
			}

		} else {
			super.onDataRefresh();
		}
	}

}
