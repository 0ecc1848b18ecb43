/*
 * Draws one of four capital-flow charts for a stock, chosen by pageInfo.pageId 1996–1999, from a
 * string grid that a server reply fills. onEnabled sends the request that matches the page id
 * (actions 44330–44333), and encodeRequest fills its parameters through loadPrices. onBlock passes
 * each reply to the parser for its action, which replaces the shared pageInfo.gridData and the
 * column-index fields; onDraw then reads that grid and those indices. For actions 44332 and 44333,
 * refreshAfterData also rebuilds a header row and a ListView in container. Each draw method falls
 * back to a built-in grid of placeholder rows when no usable data has arrived.
 */
package com.zalravel.android.simple.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapitalFlowView extends GridPanelView {
	/**
	 * Column indices into each row of pageInfo.gridData. The parsers set them from reply keys and
	 * use -1 when a key is absent; the fallback paths of the draw and list methods overwrite some
	 * of them with the placeholder's columns.
	 */
	private int captionIndex;// 说明
	private int directionIndex;// 买卖方向
	private int flagIndex;// 标识
	private int buyIndex;// 买入
	private int sellIndex;// 卖出
	private int timeIndex;// 时间
	int dateIndex;// 日期
	int priceIndex;// 金额
	private int stockCodeIndex;// 股票代码
	/**
	 * Rebuilt by each populateList call to hold the header item view followed by the ListView.
	 */
	public LinearLayout container;
	/**
	 * Replaced by populateList with one map per data row, keyed by the same text-view names that
	 * createItemView reads.
	 */
	List dataList;
	/**
	 * Draws an eight-slice pie, one slice per flag 1–8, with a legend table under it. Flags 1–4
	 * count as buying and 5–8 as selling. Synchronized on this view, as onBlock is, so a reply
	 * cannot swap the grid or the indices in the middle of a draw.
	 */
	private synchronized void drawSummaryPanel(CanvasPainter canvas) {
		String[][] sg = pageInfo.gridData;
		// Only a null grid selects the placeholder. Its header row is skipped later; each of its
		// data rows has a flag from 1 to 8 and a zero amount.
		if (sg == null || !(sg.length >= 0))
			sg = (new String[][] {
					{ "股票代码", "说明", "买卖方向", "金额", "标识" },
					{ "000000", "买入50-200万", "B", "0", "2" },
					{ "000000", "卖出50-200万", "S", "0", "6" },
					{ "000000", "买入50万以下", "B", "0", "1" },
					{ "000000", "卖出50万以下", "S", "0", "5" },
					{ "000000", "买入200-500万", "B", "0", "3" },
					{ "000000", "买入500万以上", "S", "0", "4" },
					{ "000000", "卖出200-500万", "S", "0", "7" },
					{ "000000", "卖出500万以上", "S", "0", "8" } });
		resetCanvas();
		// Height of one text line plus 6 px of padding; every row and gap below is measured in
		// these units.
		int lineHeight = measureLineHeight() + 6;
		int limit = Math.min(5 * lineHeight, getContentWidth() / 2);
		// Starts 3 px from the top and moves up with the scroll offset, so the whole panel scrolls
		// together.
		int top = 3 - getScrollOffsetY();
		// Leaves room for eight line heights below the pie.
		int diameter = pageModel.getHeight() - 8 * lineHeight;
		int[] margins = new int[3];
		int[] colors = { 0xffff7f7f, 0xfff53f3f, 0xffe42121, 0xff9d0c0c, 0xff77ed78, 0xff2fcb30,
				0xff0e980f, 0xff09750a };
		// margins is a fresh all-zero array, so this only caps the diameter at the content width.
		if (margins != null)
			diameter = Math.min(diameter, getContentWidth() - (margins[0] + margins[1] + margins[2]));
		// Centres the pie horizontally.
		int left = pageModel.getWidth() / 2 - diameter / 2;
		float total = 0.0F;
		float angles[] = new float[8];
		for (int j1 = 0; j1 < angles.length; j1++)
			angles[j1] = 0.0F;
		float sellTotal = 0.0F;
		float buyTotal = 0.0F;
		// Row 0 is the header. Flag 3 with amount 500 adds 500 to buyTotal; flag 6 with amount 200
		// adds 200 to sellTotal. Both also go into total.
		for (int k1 = 1; k1 < sg.length; k1++) {
			total += Float.parseFloat(sg[k1][priceIndex]);
			if (Integer.parseInt(sg[k1][flagIndex]) < 5)
				buyTotal += Float.parseFloat(sg[k1][priceIndex]);
			else
				sellTotal += Float.parseFloat(sg[k1][priceIndex]);
		}

		// Divides by 10000 and keeps two decimals. For example, 1234567 becomes round(12345.67) =
		// 12346, then 123.46 (rounded as a long: an index's day passes an int's 2147亿元).
		float buyWan = Math.round(buyTotal / 100D) / 100F;
		float sellWan = Math.round(sellTotal / 100D) / 100F;
		float totalWan = Math.round(total / 100D) / 100F;
		// Each slice gets its whole-number percent of total, stored at index flag-1. For example,
		// 250 of 1000 gives 25. A repeated flag keeps the last row's value. A flag outside 1–8
		// throws, and onDraw's catch logs it. A zero total gives NaN, which Math.round turns into
		// 0.
		for (int l1 = 1; l1 < sg.length; l1++)
			angles[Integer.parseInt(sg[l1][flagIndex]) - 1] = Math.round(Float
					.parseFloat(sg[l1][priceIndex]) / total * 100F);

		float angleSum = 0.0F;
		for (int i2 = 0; i2 < angles.length; i2++) {
			// Percent to degrees: 25 becomes 90.
			angles[i2] = (angles[i2] * 360F) / 100F;
			angleSum += angles[i2];
		}

		// When every slice is 0, as with the all-zero placeholder, each slice is given 60 degrees
		// so the pie still shows its colours.
		if (angleSum == 0.0F) {
			for (int j2 = 0; j2 < angles.length; j2++)
				angles[j2] = 60F;

		}
		int startAngle = -90;
		int l2 = 0;
		// Each slice starts where the previous one ended, truncated to whole degrees. The eighth
		// slice sweeps 270 minus its start, so it ends at 270, one full turn after -90. For
		// example, if the first seven slices end at 210, the last sweeps 60.
		for (; l2 < 8;) {
			if (l2 >= 1)
				startAngle += (int) angles[l2 - 1];
			int sweepAngle;
			if (l2 < 7)
				sweepAngle = (int) angles[l2];
			else
				sweepAngle = 270 - startAngle;
			canvas.setColor(colors[l2]);
			canvas.drawArc(new Bounds(left, top, left + diameter, top + diameter), startAngle, sweepAngle,
					true);
			l2++;
		}

		// Legend captions are indexed by flag-1 like the slices; a flag with no row shows "--".
		String captions[] = new String[8];
		for (int j3 = 0; j3 < captions.length; j3++)
			captions[j3] = "--";

		for (int k3 = 1; k3 < sg.length; k3++)
			captions[Integer.parseInt(sg[k3][flagIndex]) - 1] = sg[k3][captionIndex];

		int quarterWidth = pageModel.getWidth() / 4;
		int y = top + diameter;
		canvas.setColor(AppUtil.lineColor);
		// A box six line heights plus 10 px tall under the pie, split into buy and sell halves by
		// a centre line.
		canvas.drawRectSize(0, y + 5, pageModel.getWidth(),
				6 * lineHeight + 10);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawLine(pageModel.getWidth() / 2, y + 5, pageModel.getWidth() / 2,
				y + 5 + (6 * lineHeight + 10));
		// Gap between a text baseline and its separator line. With lineHeight 30: (6*30+10)/5 - 30
		// = 38 - 30 = 8.
		int rowPadding = (6 * lineHeight + 10) / 5 - lineHeight;
		y += lineHeight;
		int textWidth = canvas.getFonts().stringWidth("买入");
		canvas.setColor(AppUtil.lineColor);
		canvas.drawTextAligned("买入", quarterWidth - textWidth / 2, y, Paint.Align.LEFT);
		canvas.drawTextAligned("卖出", quarterWidth * 3 - textWidth / 2, y, Paint.Align.LEFT);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawLine(0, y + rowPadding, pageModel.getWidth() - 1, y + rowPadding);
		y += lineHeight;
		canvas.setColor(AppUtil.lineColor);
		canvas.drawTextAligned("共", 3, y, Paint.Align.LEFT);
		canvas.drawTextAligned("共", pageModel.getWidth() / 2 + 3, y, Paint.Align.LEFT);
		canvas.setColor(0xffffff00);
		// Share in percent with two decimals, from the rounded 万 values. For example, 120 of 480
		// gives round(2500)/100 = 25.0.
		float buyPercent = Math.round(buyWan / totalWan * 10000F) / 100F;
		float sellPercent = Math.round(sellWan / totalWan * 10000F) / 100F;
		canvas.drawTextAligned("     " + AppUtil.formatVolume((long) buyTotal, 0, 2, true) + "元 " + buyPercent + "%", 3, y, Paint.Align.LEFT);
		canvas.drawTextAligned(
				"     " + AppUtil.formatVolume((long) sellTotal, 0, 2, true) + "元 " + sellPercent + "%", pageModel.getWidth() / 2 + 3, y,
				Paint.Align.LEFT);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawLine(0, y + rowPadding, pageModel.getWidth() - 1, y + rowPadding);
		y += lineHeight;
		// Each legend row pairs a buy flag on the left with a sell flag on the right: 4 with 8,
		// then 3 with 7, 2 with 6 and 1 with 5. Each swatch uses the same colour index (flag-1) as
		// its pie slice.
		canvas.setColor(colors[3]);
		canvas.fillRectSize(3, (y - lineHeight + rowPadding) + 1, lineHeight - 5, lineHeight - 5);
		canvas.setColor(colors[7]);
		canvas.fillRectSize((pageModel.getWidth() / 2 + 3),
				(y - lineHeight + rowPadding) + 1, lineHeight - 5, lineHeight - 5);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawTextAligned(captions[3], lineHeight + 3, y, Paint.Align.LEFT);
		canvas.drawTextAligned(captions[7], lineHeight + 3 + pageModel.getWidth() / 2, y,
				Paint.Align.LEFT);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawLine(0, y + rowPadding, pageModel.getWidth() - 1, y + rowPadding);
		y += lineHeight;
		canvas.setColor(colors[2]);
		canvas.fillRectSize(3, (y - lineHeight + rowPadding) + 1, lineHeight - 5, lineHeight - 5);
		canvas.setColor(colors[6]);
		canvas.fillRectSize((pageModel.getWidth() / 2 + 3), (y - lineHeight + rowPadding) + 1, lineHeight - 5,
				lineHeight - 5);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawTextAligned(captions[2], lineHeight + 3, y, Paint.Align.LEFT);
		canvas.drawTextAligned(captions[6], lineHeight + 3 + pageModel.getWidth() / 2, y, Paint.Align.LEFT);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawLine(0, y + rowPadding, pageModel.getWidth() - 1, y + rowPadding);
		y += lineHeight;
		canvas.setColor(colors[1]);
		canvas.fillRectSize(3, (y - lineHeight + rowPadding) + 1, lineHeight - 5, lineHeight - 5);
		canvas.setColor(colors[5]);
		canvas.fillRectSize((pageModel.getWidth() / 2 + 3), (y - lineHeight + rowPadding) + 1, lineHeight - 5,
				lineHeight - 5);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawTextAligned(captions[1], lineHeight + 3, y, Paint.Align.LEFT);
		canvas.drawTextAligned(captions[5], lineHeight + 3 + pageModel.getWidth() / 2, y, Paint.Align.LEFT);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawLine(0, y + rowPadding, pageModel.getWidth() - 1, y + rowPadding);
		y += lineHeight;
		canvas.setColor(colors[0]);
		canvas.fillRectSize(3, (y - lineHeight + rowPadding) + 1, lineHeight - 5, lineHeight - 5);
		canvas.setColor(colors[4]);
		canvas.fillRectSize((pageModel.getWidth() / 2 + 3), (y - lineHeight + rowPadding) + 1, lineHeight - 5,
				lineHeight - 5);
		canvas.setColor(AppUtil.lineColor);
		canvas.drawTextAligned(captions[0], lineHeight + 3, y, Paint.Align.LEFT);
		canvas.drawTextAligned(captions[4], lineHeight + 3 + pageModel.getWidth() / 2, y, Paint.Align.LEFT);
	}

	/**
	 * Draws buy and sell bars for four intraday time slots, then a three-column table of the same
	 * rows. sg starts as the five-row placeholder every time.
	 */
	private synchronized void drawQueuePanel(CanvasPainter canvas) {
		String[][] sg = null;
		if (sg == null || !(sg.length >= 0)) {
			sg = (new String[][] {
					{ "股票代码", "时间段", "买入金额(万)", "卖出金额(万)" },
					{ "000000", "9:30-10:30", "0", "0" },
					{ "000000", "10:30-11:30", "0", "0" },
					{ "000000", "13:00-14:00", "0", "0" },
					{ "000000", "14:00-15:00", "0", "0" } });
			// Received rows are copied over the placeholder from row 0; any placeholder rows past
			// them keep their zeros. Without data, the indices are pointed at the placeholder's
			// columns.
			if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
				System
						.arraycopy(pageInfo.gridData, 0, sg, 0,
								pageInfo.gridData.length);

			} else {
				timeIndex = 1;
				buyIndex = 2;
				sellIndex = 3;
			}
		}
		resetCanvas();
		int v = measureLineHeight() + 6;
		int k = 3 - getScrollOffsetY();
		int i = 0;// y轴文字最大宽度
		int j = 0;// 时间最大宽度
		// 10 dp top margin above the chart.
		k += BankParams.dpToPx(10);
		// Height of one band of the chart grid; the chart is four bands tall and the table starts
		// after five.
		int h = pageModel.getHeight() / 8 - k; // 柱状图最大高度
		float maxAmount = 0.0F;
		// Keeps a running maximum over every buy and sell amount: bug takes max(previous max, buy)
		// and maxAmount then takes max(bug, sell). i becomes the widest amount text and j the
		// widest time label.
		for (int l = 1; l < sg.length; l++) {
			int a = canvas.getFonts()
					.stringWidth(sg[l][buyIndex]);
			float bug = Float.parseFloat(sg[l][buyIndex]);
			i = i > a ? i : a;
			bug = maxAmount > bug ? maxAmount : bug;

			a = canvas.getFonts().stringWidth(sg[l][sellIndex]);
			maxAmount = Float.parseFloat(sg[l][sellIndex]);
			i = i > a ? i : a;
			maxAmount = bug > maxAmount ? bug : maxAmount;

			j = j > canvas.getFonts()
					.stringWidth(sg[l][timeIndex]) ? j : canvas.getFonts()
					.stringWidth(sg[l][timeIndex]);
		}
		int a = CanvasPainter.getDefaultCharHeight() / 2;
		// Left axis, placed after the widest label plus one and a half character heights.
		int x = i + a * 3; // 横坐标左侧轴坐标
		// Width left for each of the four slots after reserving one time-label width per slot.
		int w = (pageModel.getWidth() - x - 4 * j) / 4; // 柱状图宽度
		int columns = sg.length -1;

		canvas.setColor(AppUtil.lineColor);
		// Five grid lines. Their labels fall from maxAmount to 0 in quarters, rounded to one
		// decimal: a maximum of 200 gives 200, 150, 100, 50 and 0.
		for (int i1 = 0; i1 < 5; i1++) { // y轴刻度数值及横线
			canvas.drawLine(x, h * i1+k + 2 - a, pageModel.getWidth(),
					h * i1+k + 2 - a);
			canvas
					.drawTextAligned("" + Math.round((maxAmount
							- maxAmount / 4.0F * i1) * 10.0F) / 10.0F, x, h * i1+k + 2,
							Paint.Align.RIGHT);
		}
		int fontSize = canvas.getTextSize();
		// Time labels use text 2 units smaller; the size is restored after the slot lines are
		// drawn.
		canvas.swapTextSize(fontSize - 2); // 左侧竖线
		canvas.drawLine(x, k-2, x, h * 4+k - 4);
		// Reads rows 1–4, which the five-row placeholder always provides. Each vertical line sits
		// at a slot centre, half a label width into the slot.
		for (int i2 = 0; i2 < 4; i2++) {// 柱状图纵坐标时间刻度
			int newAXis = j / 2 + x + w * i2 + j * i2;// 时间纵轴标刻度
			canvas.drawLine(newAXis, k-2, newAXis, h
					* 4+k - 4);
			canvas.drawTextAligned(sg[i2 + 1][timeIndex], w
					* i2 + x + j * i2, h * 4+k + 2
					+ a, Paint.Align.LEFT);
		}

		canvas.drawLine(pageModel.getWidth(), k - 4, pageModel.getWidth(),
				h * 4+k - 4);
		canvas.swapTextSize(fontSize);

		int maxYAXisHeight = h * 4;// 右侧刻度的总高度

		// Heights are stored in pairs, buy then sell for each row, scaled to the four-band height.
		// For example, with 4h = 400 and a maximum of 200, a buy of 50 gives 100. With all zeros,
		// 0/0 is NaN and the int cast gives 0.
		int heights[] = new int[columns * 2]; // 图形高度
		for (int k3 = 0, m3 = 1; m3 < sg.length; m3++) {
			heights[k3] = (int) (maxYAXisHeight * (Float.parseFloat(sg[m3][buyIndex]) / maxAmount));
			k3++;
			heights[k3] = (int) (maxYAXisHeight * (Float.parseFloat(sg[m3][sellIndex]) / maxAmount));
			k3++;
		}

		// For each slot, the buy bar spans a quarter label width left of the centre line and the
		// sell bar a quarter to the right; both rise from the bottom grid line.
		for (int j3=0,l3 = 1; l3 < sg.length; l3++) {
			// 买入
			canvas.fillRect(j / 2 + x + (l3 - 1) * w + (l3 - 1) * j - j / 4,
					h * 4 + k + 2 - a - heights[j3],
					(l3 - 1) * j + (j / 2 + x + (l3 - 1) * w),
					h * 4 + k + 2 - a, AppUtil.buyColor);
			j3++;
			// 卖出
			canvas.fillRect((l3 - 1) * j + (j / 2 + x + w
					* (l3 - 1)), h * 4+ k + 2 - a - heights[j3],
					j / 4 + (j / 2 + x + (l3 - 1) * w + (l3 - 1) * j),
					h * 4+ k + 2 - a, AppUtil.sellColor);
			j3++;
		}
		int tableTop = 0;

		// The table starts one band below the chart's bottom line.
		tableTop = h * 5+ k;

		int textOffset = (h - computeScreenWidth()) / 3;
		canvas.setColor(AppUtil.lineColor);
		// The table is split into thirds: time, buy and sell. Its header row shows row 0's
		// captions, with a colour swatch beside each amount caption.
		canvas.drawRectSize(0, (tableTop), pageModel.getWidth(),
				h * 5 + 10);
		canvas.drawLine(pageModel.getWidth() / 3, tableTop, pageModel.getWidth() / 3,
				h * 5+ (tableTop) + 10);

		canvas.drawLine(pageModel.getWidth() / 3 * 2, tableTop, pageModel.getWidth() / 3 * 2,
				h * 5+ (tableTop) + 10);

		canvas.drawLine(0, tableTop + h + 4, pageModel.getWidth(), tableTop + h
				+ 4);

		canvas.setColor(AppUtil.lineColor);// 图例
		canvas.drawTextAligned("时间", pageModel.getWidth() / 6
				- canvas.getFonts().stringWidth("时间") / 2, tableTop + h
				- textOffset, Paint.Align.LEFT);
		canvas.drawTextAligned(sg[0][buyIndex], pageModel.getWidth() / 3 + 3 + h,
				tableTop + h - textOffset, Paint.Align.LEFT);
		canvas.drawTextAligned(sg[0][sellIndex], pageModel.getWidth() / 3 * 2 + 3 + h,
				tableTop + h - textOffset, Paint.Align.LEFT);
		canvas.fillRect(pageModel.getWidth() / 3 + 3, (h / 2)
				+ tableTop - 2 - textOffset, pageModel.getWidth() / 3 + h, tableTop + h
				+ 2 - textOffset, AppUtil.buyColor);
		canvas.fillRect(pageModel.getWidth() / 3 * 2 + 3,
				(h / 2)+ tableTop - 2 - textOffset, pageModel.getWidth() / 3 * 2 + h, tableTop + h
						+ 2 - textOffset, AppUtil.sellColor);
		// Each data row is one band lower than the one before and is centred in its third; a
		// separator is drawn under every row but the last.
		for (int j2 = 1; j2 < sg.length; j2++) {
			canvas.setColor(AppUtil.lineColor);
			canvas.drawTextAligned(sg[j2][timeIndex], (pageModel.getWidth() / 6)
					- canvas.getFonts().stringWidth(sg[j2][timeIndex]) / 2, (h * j2)
					+ tableTop + h - textOffset, Paint.Align.LEFT);
			canvas.drawTextAligned(sg[j2][buyIndex], pageModel.getWidth() / 3 + 3
					+ pageModel.getWidth() / 6
					- canvas.getFonts().stringWidth(sg[j2][buyIndex]) / 2, (h * j2)
					+ tableTop + h - textOffset, Paint.Align.LEFT);
			canvas.drawTextAligned(sg[j2][sellIndex], pageModel.getWidth() / 3
					* 2 + 3
					+ pageModel.getWidth() / 6
					- canvas.getFonts().stringWidth(sg[j2][sellIndex]) / 2, (h * j2)
					+ tableTop + h - textOffset, Paint.Align.LEFT);
			if (j2 != (sg.length - 1)) {
				canvas.setColor(AppUtil.lineColor);
				canvas.drawLine(0, (h * j2) + tableTop + h + 4,
						pageModel.getWidth(), (h * j2) + tableTop + h + 4);
			}

		}
	}

	/**
	 * Draws one bar per date for the net amount, above or below a middle zero line. With data
	 * shorter than the nine-row placeholder, the rows are copied over it and priceIndex is set to
	 * the placeholder's column; with data at least as long, the received grid and the parser's
	 * priceIndex are used directly.
	 */
	private synchronized void drawRatioPanel(CanvasPainter canvas) {
		String[][] sg = null;
		if (sg == null || !(sg.length >= 0)) {
			sg = (new String[][] { { "股票代码", "日期", "金额净值" },
					{ "000000", "--", "0" }, { "000000", "--", "0" },
					{ "000000", "--", "0" }, { "000000", "--", "0" },
					{ "000000", "--", "0" }, { "000000", "--", "0" },
					{ "000000", "--", "0" }, { "000000", "--", "0" },
					{ "000000", "--", "0" } });
			if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
				if (pageInfo.gridData.length < sg.length) {
					System.arraycopy(pageInfo.gridData, 0,
							sg, 0,
							pageInfo.gridData.length);
					priceIndex = 2;
				} else {
					sg = pageInfo.gridData;
				}
			}
		}

		resetCanvas();

		int i = 3;
		i = i - getScrollOffsetY();

		int j = measureLineHeight() + 6;
		i += BankParams.dpToPx(10);

		int h = pageModel.getHeight() / 8 - i;
		float maxValue = 0;
		float minValue = 0;
		int maxTextWidth = 0;// 左侧文字最大宽
		// Only the integer part is used, so "-123.45" counts as -123. Because maxValue and
		// minValue start at 0, maxValue is never below 0 and minValue never above 0.
		for (int i1 = 1; i1 < sg.length; i1++) {
			int width = canvas.getFonts().stringWidth(
					sg[i1][priceIndex]);
			maxTextWidth = maxTextWidth > width ? maxTextWidth : width;
			float sign_I_First = 0.0f;
			if (sg[i1][priceIndex].indexOf(".") >= 0) {

				sign_I_First = AppUtil.parseFloat(sg[i1][priceIndex]
						.substring(0, sg[i1][priceIndex].indexOf(".")));
			} else {
				sign_I_First = AppUtil.parseFloat(sg[i1][priceIndex]);
			}
			maxValue = maxValue > sign_I_First ? maxValue : sign_I_First;
			minValue = !(minValue < sign_I_First) ? sign_I_First : minValue;
		}

		int space = CanvasPainter.getDefaultCharHeight() / 2;
		int widh = maxTextWidth + space;// 左侧坐标
		// Slot width: the space after the labels is split by the row count, header included, plus
		// 1. The bars start half a slot to the right of the axis.
		int dis = (pageModel.getWidth() - widh) / sg.length + 1;// 坐标点间距
		widh += dis / 2; // the axis (half a slot left of the bars) stands at the labels' width

		canvas.setColor(AppUtil.lineColor);
		int lineR = widh - dis / 2;
		// The right end of the grid lines snaps to whole slots. With width 480, axis 60 and slot
		// 50: 420/50 = 8, and 8*50+60 = 460.
		int xtodd = (pageModel.getWidth() - lineR) / dis * dis + lineR;
		// Six labels fall from maxValue to minValue in fifths. Each value is truncated to a long
		// and multiplied by 100 before formatDecimal, so only its integer part shows.
		for (int i2 = 0; i2 < 6; i2++) { // y轴、坐标
			canvas
					.drawTextAligned(
							"" + AppUtil
									.formatDecimal(
											(long) (maxValue - ((maxValue - minValue) / 5.0f) * i2) * 100L, 2, 2),
									widh - dis / 2, h * i2 + i, Paint.Align.RIGHT);
			canvas.drawLine(widh - dis / 2, h * i2 + i
					- space, xtodd, h * i2 + i - space);
		}
		canvas.setColor(AppUtil.lineColor);
		canvas.drawLine(widh - dis / 2, i - space, widh - dis
				/ 2, h * 5 + i - space);
		for (int i2 = 0; i2 < sg.length; i2++) {
			canvas.drawLine(dis * i2 + widh + dis / 2, i - space, dis
					* i2 + widh + dis / 2, h * 5 + i - space);
		}
		int barHeights[] = new int[sg.length - 1];
		// The zero line sits halfway down the five-band chart.
		int halfHeight = h * 5 / 2;
		canvas.setColor(0xff7a7fe0);
		float signNum = 0.0f;
		for (int j2 = 0; j2 < barHeights.length; j2++) {
			if (sg[j2 + 1][priceIndex].indexOf(".") >= 0) {
				signNum = AppUtil.parseFloat(sg[j2 + 1][priceIndex]
						.substring(0, sg[j2 + 1][priceIndex].indexOf(".")));

			} else {
				signNum = AppUtil.parseFloat(sg[j2 + 1][priceIndex]);
			}

			// Positive values are scaled against maxValue and drawn upward. For example, 250 of
			// 500 with halfHeight 200 gives (250*100/500)*200/100 = 100. Zero and negative values
			// are scaled against minValue and drawn downward; when minValue is also 0, 0/0 is NaN
			// and gives height 0.
			if (signNum > 0) {
				barHeights[j2] = (int) (((Math.abs(signNum) * 100) / Math.abs(maxValue))
						* halfHeight / 100);
				canvas.fillRectSize(dis * j2 + widh, i + halfHeight
						- space - barHeights[j2], dis, barHeights[j2]);
			} else {

				barHeights[j2] = (int) (((Math.abs(signNum) * 100) / Math.abs(minValue))
						* halfHeight / 100);
				canvas.fillRectSize(dis * j2 + widh, i + halfHeight
						- space, dis, barHeights[j2]);
			}

		}

	}

	/**
	 * Draws a buy bar and a sell bar per date, scaled against the largest amount. Amounts must be
	 * whole numbers, since they are read with Long.parseLong.
	 */
	private synchronized void drawLevel2Panel(CanvasPainter canvas) {
		String[][] sg = null;
		if (sg == null || !(sg.length >= 0)) {
			sg = (new String[][] {
					{ "股票代码", "成交日期", "大单净买值(万元)", "大单净卖值(万元)" },
					{ "000000", "0", "0", "0" }, 
					{ "000000", "0", "0", "0" },
					{ "000000", "0", "0", "0" }, 
					{ "000000", "0", "0", "0" },
					{ "000000", "0", "0", "0" }, 
					{ "000000", "0", "0", "0" }, 
					{ "000000", "0", "0", "0" },
					{ "000000", "0", "0", "0" }, 
					{ "000000", "0", "0", "0" } });
			if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
				if (pageInfo.gridData.length < sg.length) {
					System.arraycopy(pageInfo.gridData, 0,
							sg, 0,
							pageInfo.gridData.length);
					buyIndex = 2;
					sellIndex = 3;
				} else {
					sg = pageInfo.gridData;
				}
			}
		}

		resetCanvas();

		int i = 3;
		i = i - getScrollOffsetY();

		int j = measureLineHeight() + 6;
		i += BankParams.dpToPx(10);

		int h = pageModel.getHeight() / 8 - i;
		long maxAmount = 0;
		int buyX = 0;
		// Keeps a running maximum over every buy and sell amount, and the widest amount text in
		// buyX.
		for (int l = 1; l < sg.length; l++) {
			int a = canvas.getFonts()
					.stringWidth(sg[l][buyIndex]);
			long buyAmount = Long.parseLong(sg[l][buyIndex]);
			buyX = buyX > a ? buyX : a;
			buyAmount = maxAmount > buyAmount ? maxAmount : buyAmount;

			a = canvas.getFonts().stringWidth(sg[l][sellIndex]);
			long sellAmount = Long.parseLong(sg[l][sellIndex]);
			buyX = buyX > a ? buyX : a;
			maxAmount = buyAmount > sellAmount ? buyAmount : sellAmount;
		}
		int a = CanvasPainter.getDefaultCharHeight() / 2;
		int x = buyX + a * 1; // 横坐标左侧轴坐标
		canvas.setColor(AppUtil.lineColor);
		// Six labels fall in steps of maxAmount/5 using long division, so the last label need not
		// be 0. A maximum of 1234 gives 1234, 988, 742, 496, 250 and 4.
		for (int i1 = 0; i1 < 6; i1++) { // y轴刻度数值及横线
			canvas.drawLine(x, h * i1 + i + 2 - a,
					pageModel.getWidth(), h * i1 + i + 2 - a);
			canvas.drawTextAligned("" + (maxAmount - (maxAmount / 5l) * i1), x, h * i1 + i
					+ 2, Paint.Align.RIGHT);
		}
		canvas.drawLine(x, i - 2, x, h * 5 + i + 2 - a);
		// One slot per row, header included, so the divisor is never 0.
		int w = (pageModel.getWidth() - x) / (sg.length); // 柱状图宽度
		canvas.setColor(AppUtil.lineColor);// 横坐标柱状图时间刻度
		for (int i2 = 0; i2 < sg.length - 1; i2++) {
			int xx = x + w * (i2 + 1); // 时间刻度
			canvas.drawLine(xx, i - 2, xx, h * 5 + i + 2
					- a);
		}
		canvas.drawLine(pageModel.getWidth(), i - 2, pageModel.getWidth(), h
				* 5 + i + 2 - a);
		int maxYAXisHeight = h * 5;// 右侧刻度的总高度
		// Each amount is scaled to a whole percent first, then applied to the five-band height.
		// With 5h = 500, 37 of 200 gives 3700/200 = 18, then 500*18/100 = 90. When every amount is
		// 0, as in the placeholder, the long division by maxAmount throws ArithmeticException;
		// onDraw's catch logs it and no bars are drawn.
		int heights[] = new int[(sg.length - 1) * 2]; // 图形高度
		for (int k3 = 0, m3 = 1; m3 < sg.length; m3++) {
			heights[k3] = (int) (maxYAXisHeight * (Long.parseLong(sg[m3][buyIndex]) * 100 / maxAmount) / 100l);
			k3++;
			heights[k3] = (int) (maxYAXisHeight * (Long.parseLong(sg[m3][sellIndex]) * 100 / maxAmount) / 100l);
			k3++;
		}

		// Both bars of a row meet at the slot line x+w*l3: the buy bar reaches half a slot to its
		// left and the sell bar half a slot to its right.
		for (int j3 = 0, l3 = 1; l3 < sg.length; l3++) {
			// 买入
			canvas.fillRect(x + w * l3, h * 5 + i + 2
					- heights[j3] - a, w * l3 + x - w / 2, h
					* 5+ i + 2 - a, AppUtil.buyColor);
			j3++;
			// 卖出
			canvas.fillRect(x + w * l3, h * 5+ i + 2 - heights[j3]
					- a, w / 2 + (w * l3 + x), h * 5+ i
					+ 2 - a, AppUtil.sellColor);
			j3++;
		}

	}
	protected CapitalFlowView() {
		super(null, null, 0, null);
	}

	/**
	 * Builds the view for an activity and page, and creates the container that populateList fills.
	 */
	public CapitalFlowView(Activity activity, View view, int pageId, Bounds bounds) {
		super(activity, view, pageId, bounds);
		container = new LinearLayout(activity); // the list of 1998/1999's days, below the chart (MarketTabView adds it)
	}

	/**
	 * 实例化ListView的Item
	 * 
	 * @param layoutname
	 */
	public View createItemView(String layoutname, List list,
			int time_columnIndex, int bug_columnIndex, int sell_columnIndex,
			int num, int size, int selectedIndex, int visible) {
		// Inflates the named layout. Each text view is filled from the map at position size when
		// list is not null, or from row 0 of pageInfo.gridData otherwise. num == 2 hides the
		// second image and the sell column. visible is applied only to the item whose position
		// equals selectedIndex.
		View view = LayoutInflater.from(getContext()).inflate(
				AppUtil.getLayoutId(AppState.activity, layoutname),
				null);
		TextView tv_name;
		tv_name = (TextView) view.findViewById(AppUtil.getViewId(
				AppState.activity, "gtja_textTime"));
		if (list != null && list.size() >= 0) {
			tv_name.setText((String) ((Map) list.get(size)).get("gtja_textTime"));
		} else {
			tv_name.setText(pageInfo.gridData[0][time_columnIndex]);
		}

		tv_name = (TextView) view.findViewById(AppUtil.getViewId(
				AppState.activity, "gtja_textbug"));
		if (list != null && list.size() >= 0) {
			tv_name.setText((String) ((Map) list.get(size)).get("gtja_textbug"));
		} else {
			tv_name.setText(pageInfo.gridData[0][bug_columnIndex]);
		}

		ImageView iv = (ImageView) view.findViewById(AppUtil.getViewId(
				AppState.activity, "gtja_imageView4"));
		if (num == 2) {
			iv.setVisibility(View.GONE);
		}

		tv_name = (TextView) view.findViewById(AppUtil.getViewId(
				AppState.activity, "gtja_textsell"));
		if (num == 2) {
			tv_name.setVisibility(View.GONE);
		}
		if (list != null && list.size() >= 0) {
			tv_name.setText((String) ((Map) list.get(size)).get("gtja_textsell"));
		} else {
			tv_name.setText(pageInfo.gridData[0][sell_columnIndex]);
		}

		ImageView imageView = (ImageView) view.findViewById(AppUtil
				.getViewId(AppState.activity,
						"gtja_imageView2"));

		if (size == selectedIndex) {
			imageView.setVisibility(visible);
		}
		return view;
	}
	@Override
	public void onDataChanged(String stkcode, int action, LinkRequest rq) {
		refreshAfterData(rq);
	}
	@Override
	public byte[] encodeRequest(LinkRequest rq) {
		// Actions 44330–44333 have their parameters filled by loadPrices. Other actions go to the
		// superclass, but its result is not passed on; this method returns null on every path.
		switch (rq.action) {
		// 资金流向
		case 44330:
		case 44331:
		case 44332:
		case 44333:
			return loadPrices(rq);
		default:
			super.encodeRequest(rq);
			break;
		}
		return null;
	}
	@Override
	public synchronized void onBlock(LinkRequest rq) {
		// Replies that arrive while loading is true are dropped before any parsing, timer setup or
		// showData.
		if (this.loading)
			return;
		// Each action has its own parser. Every parser replaces the shared pageInfo.gridData and
		// the column indices that onDraw later reads.
		switch (rq.action) {
		case 44330:
			this.loadGridData(rq);
			break;
		case 44331:
			this.loadNewMarket(rq);
			break;
		case 44332:
			this.buildQuoteRequest(rq);
			break;
		case 44333:
			this.buildDetailRequest(rq);
			break;
		default:
			super.onBlock(rq);
			break;
		}

		// The refresh timer is started once per view, and only when refreshing is enabled in the
		// config and AppState.isRangeB accepts the page id.
		if (refreshTimer == null) {
			if (!AppState.config.refreshDisabled
					&& AppState.isRangeB(pageInfo.pageId)) {
				startRefreshTimer(this,
						appContext.hqRefreshTime);// 启动定时器
			}
		}
		showData(rq);
	}

	@Override
	public void onRefreshRequested(boolean foo) {
		super.onRefreshRequested(foo);
	}

	// the page stack's refresh() of this page shown again (PageStack.closePage) is its refresh(boolean): it asks again, not StockQuoteForm's quote drawing (it has no quote)
	@Override
	public void onRefresh() {
		refresh(false);
	}
	@Override
	public void refreshAfterData(LinkRequest rq) {
		if (BankParams.tradeMode) {
			BankParams.scheduleRefresh(1995);

		}

		// Only the date-based pages (actions 44332 and 44333) have a list below the chart.
		switch (rq.action) {
		case 44333:
		case 44332:
			populateList(rq.action);
			break;
		default:
			break;
		}
	}
	/**
	 * Sets the stock code, AccountIndex "1" and the market number, taken as a string from
	 * FormBase.stockType, on the request. Any exception is logged, and it returns null either way.
	 */
	private byte[] loadPrices(LinkRequest rq) {
		try {
			rq.sendDefault();
			rq.setParam("StockCode", stockCode);
			rq.setParam("AccountIndex", "1");
			rq.setParam("NewMarketNo",
					(new StringBuilder()).append(FormBase.stockType).toString());
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	@Override
	public void onEnabled(boolean enabled) {
		// The body runs only when BankParams.canSend returns false. The else binds to the
		// stock-code check: a request goes out only for the code FormBase already holds; otherwise
		// the view adopts FormBase's code and calls onResume.
		if (!BankParams.canSend(pageInfo.pageId, enabled,
				BankParams.resolveView(hostView)))
			if (!AppUtil.isEmpty(stockCode)
					&& stockCode.equals(FormBase.stockCode)) {
				loading = true;
				LinkRequest r1 = null;
				// Page ids 1996–1999 map in order to actions 44330–44333; any other id sends
				// nothing.
				switch (pageInfo.pageId) {
				// 资金流向
				case 1996:
					r1 = new LinkRequest(44330, 0,
							this);
					break;
				case 1997:
					r1 = new LinkRequest(44331, 0,
							this);
					break;
				case 1998:
					r1 = new LinkRequest(44332, 0,
							this);
					break;
				case 1999:
					r1 = new LinkRequest(44333, 0,
							this);
					break;
				}
					if (r1 != null) {
						r1.isLocal = enabled;
						r1.onSendDone();
					}
			} else {
				stockCode = FormBase.stockCode;
				onResume();
			}
	}
	// 解析数据
	private boolean loadGridData(LinkRequest rq) {
		String str = rq.answerData.getString("Grid");
		if (!AppUtil.isEmpty(str)) {
			int i = LinkRequest.countChar(str, 10);
			pageInfo.gridData = LinkRequest.splitLines(
					str, i);
			stockCodeIndex = rq.answerData.getInt(
					"StockCodeIndex", -1);// 获取股票在Grid中的列索引
			captionIndex = rq.answerData
					.getInt("CaptionIndex", -1);// 获取说明在Grid中的列索引
			directionIndex = rq.answerData.getInt(
					"DirectionIndex", -1);// 获取买卖方向在Grid中的列索引
			priceIndex = rq.answerData.getInt("PriceIndex",
					-1);// 获取金额在Grid中的列索引
			flagIndex = rq.answerData.getInt("FlagIndex", -1);// 获取标识在Grid中的列索引

			if (stockCodeIndex >= 0) {
			}

			// In trade mode, a positive AccountIndex from the reply attaches the account to the
			// request.
			int accountIndex = rq.answerData.getInt("AccountIndex");
			if (BankParams.tradeMode) {
				if (accountIndex > 0) {
					BankParams.attachAccount(rq,
							stockType);
				}

			}
			return true;
		}
		return false;

	}
	/**
	 * Reply parser for the time-slot page: sets the time, buy and sell columns that drawQueuePanel
	 * reads.
	 */
	private boolean loadNewMarket(LinkRequest rq) {
		String str = rq.answerData.getString("Grid");
		if (!AppUtil.isEmpty(str)) {
			int i = LinkRequest.countChar(str, 10);
			pageInfo.gridData = LinkRequest.splitLines(
					str, i);
			stockCodeIndex = rq.answerData.getInt(
					"StockCodeIndex", -1);// 获取股票在Grid中的列索引
			timeIndex = rq.answerData.getInt("TimeIndex",
					-1);// 获取时间
			buyIndex = rq.answerData.getInt("BuyIndex",
					-1);// 获取买入
			sellIndex = rq.answerData.getInt("SellIndex",
					-1);// 获取卖出

			int accountIndex = rq.answerData.getInt("AccountIndex");
			if (BankParams.tradeMode) {
				if (accountIndex > 0) {
					BankParams.attachAccount(rq,
							stockType);
				}
			}
			return true;
		}
		return false;

	}
	/**
	 * Reply parser for the net-amount page: sets the date and amount columns that drawRatioPanel
	 * and populateList read.
	 */
	private boolean buildQuoteRequest(LinkRequest rq) {
		String str = rq.answerData.getString("Grid");
		if (!AppUtil.isEmpty(str)) {
			int i = LinkRequest.countChar(str, 10);
			pageInfo.gridData = LinkRequest.splitLines(
					str, i);
			stockCodeIndex = rq.answerData.getInt(
					"StockCodeIndex", -1);// 获取股票在Grid中的列索引
			dateIndex = rq.answerData.getInt("DateIndex",
					-1);// 获取日期
			priceIndex = rq.answerData.getInt("PriceIndex",
					-1);// 获取金额

			int accountIndex = rq.answerData.getInt("AccountIndex");
			if (BankParams.tradeMode) {
				if (accountIndex > 0) {
					BankParams.attachAccount(rq,
							stockType);
				}
			}
			return true;
		}
		return false;

	}
	/**
	 * Reply parser for the buy/sell-by-date page: sets the date, buy and sell columns that
	 * drawLevel2Panel and populateList read.
	 */
	private boolean buildDetailRequest(LinkRequest rq) {
		String str = rq.answerData.getString("Grid");
		if (!AppUtil.isEmpty(str)) {
			int i = LinkRequest.countChar(str, 10);
			pageInfo.gridData = LinkRequest.splitLines(
					str, i);
			stockCodeIndex = rq.answerData.getInt(
					"StockCodeIndex", -1);// 获取股票在Grid中的列索引
			dateIndex = rq.answerData.getInt("DateIndex",
					-1);// 获取日期
			buyIndex = rq.answerData.getInt("BuyIndex",
					-1);// 获取买入
			sellIndex = rq.answerData.getInt("SellIndex",
					-1);// 获取卖出

			int accountIndex = rq.answerData.getInt("AccountIndex");
			if (BankParams.tradeMode) {
				if (accountIndex > 0) {
					BankParams.attachAccount(rq,
							stockType);
				}
			}
			return true;
		}
		return false;

	}

	/**
	 * Clears the container and rebuilds dataList. The header item is made with a null list, so its
	 * captions come from row 0 of pageInfo.gridData.
	 */
	public void populateList(int action) {
		container.removeAllViews();
		dataList = new ArrayList();
		LinearLayout itemView = null;
		// 实例化ListView
		ListView lv_text = new ListView(getContext());
		// Uses the same placeholder and index fallback as drawRatioPanel, so the list shows the
		// same rows as the chart. num 2 hides the sell column.
		if (action == 44332) {
			String[][] sg = null;
			if (sg == null || !(sg.length >= 0)) {
				sg = (new String[][] { { "股票代码", "日期", "金额净值" },
						{ "000000", "--", "0" }, { "000000", "--", "0" },
						{ "000000", "--", "0" }, { "000000", "--", "0" },
						{ "000000", "--", "0" }, { "000000", "--", "0" },
						{ "000000", "--", "0" }, { "000000", "--", "0" },
						{ "000000", "--", "0" } });
				if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
					if (pageInfo.gridData.length < sg.length) {
						System.arraycopy(
								pageInfo.gridData, 0,
								sg, 0,
								pageInfo.gridData.length);
						priceIndex = 2;
					} else {
						sg = pageInfo.gridData;
					}
				}
			}
			itemView = (LinearLayout) createItemView(
					"tzt_gtja_zhijinliuxiang", null, dateIndex,
					priceIndex, 0, 2, 0, 0, 0);
			// One map per data row, in grid order; the header row is skipped.
			for (int i = 1; i < sg.length; i++) {
				Map item = new HashMap();
				item.put("gtja_textTime", sg[i][dateIndex]);
				item.put("gtja_textbug", sg[i][priceIndex]);
				dataList.add(item);
			}
		} else if (action == 44333) {
			String[][] sg = null;
			if (sg == null || !(sg.length >= 0)) {
				sg = (new String[][] {
						{ "股票代码", "成交日期", "大单净买值(万元)", "大单净卖值(万元)" },
						{ "000000", "0", "0", "0" }, 
						{ "000000", "0", "0", "0" },
						{ "000000", "0", "0", "0" }, 
						{ "000000", "0", "0", "0" },
						{ "000000", "0", "0", "0" }, 
						{ "000000", "0", "0", "0" }, 
						{ "000000", "0", "0", "0" },
						{ "000000", "0", "0", "0" }, 
						{ "000000", "0", "0", "0" } });
				if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
					if (pageInfo.gridData.length < sg.length) {
						System.arraycopy(
								pageInfo.gridData, 0,
								sg, 0,
								pageInfo.gridData.length);
						buyIndex = 2;
						sellIndex = 3;
					} else {
						sg = pageInfo.gridData;
					}
				}
			}
			itemView = (LinearLayout) createItemView(
					"tzt_gtja_zhijinliuxiang", null, dateIndex,
					buyIndex, sellIndex, 3, 0, 0, 0);
			for (int i = 1; i < sg.length; i++) {
				Map item = new HashMap();
				item.put("gtja_textTime", sg[i][dateIndex]);
				item.put("gtja_textbug", sg[i][buyIndex]);
				item.put("gtja_textsell", sg[i][sellIndex]);
				dataList.add(item);
			}
		}

		lv_text.setAdapter(new FlowListAdapter(this,
				action));

		container.setOrientation(LinearLayout.VERTICAL);

		// The header item goes first so it stays above the scrolling list.
		container.addView(itemView);
		container.addView(lv_text);
	}
	/**
	 * Binds the shared painter to this frame's canvas and styles it before the page-specific draw.
	 * Any exception in a draw method is logged and the rest of that frame is skipped.
	 */
	public void onDraw(Canvas canvas) {
		painter.setCanvas(canvas);
		applyCanvasStyle();
		applyTheme(true);// 设置canvas样式
		try {
			switch (pageInfo.pageId) {
			// 资金流向
			case 1996:
				drawSummaryPanel(painter);
				break;
			case 1997:
				drawQueuePanel(painter);
				break;
			case 1998:
				drawRatioPanel(painter);
				break;
			case 1999:
				drawLevel2Panel(painter);
				break;
			default:
				super.onDraw(canvas);
				break;
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
	}
}
