/*
 * Lays out and paints a stock-style chart panel of up to three stacked sections (topRect, midRect,
 * bottomRect) with frames, time ticks, axis labels, a cursor crosshair with value boxes, legend
 * lines and indicator title buttons. layoutSections derives the section rectangles from
 * pageInfo.pageId, AppState.config.enabled, the line height and the label width. Each drawXxxChart
 * method calls it lazily when its rectangle is null, and resetState nulls them to force a new
 * layout. The label drawers read fixed slices of the values array, and the legend drawers read
 * consecutive row groups sized by rowCounts. Data callbacks (onDataChanged, refreshAfterData,
 * openUrl) route server results back into the host view and the touchListener.
 */
package com.zalravel.android.simple.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;

public class IndicatorChartPanel extends FormBase {
	/**
	 * Section rectangles set by layoutSections; several layouts make two or all three of these
	 * refer to the same Bounds object, so they must be treated as shared rather than edited in
	 * place.
	 */
	public Bounds topRect;
	public Bounds midRect;
	public Bounds bottomRect;
	public int lineWidth;
	public int textHeight;
	public int offsetX;
	public int offsetY;
	public BitmapHolder indicatorButton;
	/**
	 * Slot 0 receives the hit area of the title button above topRect and slot 1 the button between
	 * topRect and midRect, both written in drawIndicatorTitle each time it paints.
	 */
	public Bounds[] buttonRects;
	public int scaleDigits;
	public int unitScale;
	public long maxVolume;
	public long minVolume;
	/**
	 * Relative widths of the time segments along the x axis; drawTicks and drawRowLabels split the
	 * section width in proportion to these, and with two entries summing to at most 360 the units
	 * are also spaced into ticks every 60.
	 */
	public int[] ratios;
	/**
	 * Two labels per ratios entry: index 2k is drawn at the segment's left edge and 2k+1 at its
	 * right edge, so the array needs twice as many entries as ratios.
	 */
	public String[] labels;
	/**
	 * Axis label texts: indices 0 to 4 feed drawAxisLabels, 5 to 7 drawMinMaxLabels and 8 to 10
	 * drawMarkLabels. Index 0 is also the width reference in the latter two, and indices 0 and 2
	 * are parsed as numbers in drawTopChart.
	 */
	public String[] values;
	public String[][] tableData;
	/**
	 * One color per legend row, indexed like the rows of the string tables passed to the legend
	 * drawers.
	 */
	public int[] rowColors;
	/**
	 * Sizes of consecutive row groups in the legend tables: [0] rows of the cursor box in
	 * drawTable, [1] entries of the line above topRect, [2] entries of the line above midRect;
	 * rows after the sum of all three form the lower legend line.
	 */
	public int[] rowCounts;
	public int cursorRow;
	/**
	 * Cursor position used by drawTable and drawVolumeLine; crossX is shifted by offsetX when
	 * drawn, and a negative crossY suppresses the horizontal line and the value box.
	 */
	public int crossX;
	public int crossY;
	/**
	 * Together with highlighted, a positive count makes layoutSections narrow the sections to
	 * leave room at the right.
	 */
	public int pendingCount;
	public boolean topEnabled = false;
	public boolean highlighted;
	/**
	 * When both flags are set, the title between topRect and midRect is replaced by a fixed text.
	 */
	public boolean flagOne = false;
	public boolean flagTwo = false;
	public boolean showLabels = true;
	/**
	 * Row of appContext.gridData whose second column gives the title drawn between topRect and
	 * midRect. Zero also selects which legend group drawLeftColumns shows on pages 1003, 1603 and
	 * 1587.
	 */
	public int selectedIndex;
	public int firstOffset = 0;
	public int secondOffset = 0;
	public int decimalPlaces = 2;

	public long startTime = 0L;
	public long endTime = 0L;
	public long lowValue = 0L;
	/**
	 * highValue and closeValue are the values at the top and bottom edges of topRect; drawTable
	 * interpolates between them to label the cursor height.
	 */
	public long highValue = 0L;
	public long closeValue = 0L;

	public final int rowCount = 8;
	public int nullColor = -1;
	public int backColor = -22016;
	public int gridColor = AppUtil.upColor;

	/**
	 * Picked from config.padding when the instance is created; the constructor may still override
	 * it for another padding value.
	 */
	public int textColor = AppState.config.padding == 2103 ? AppUtil.downColor
			: 65535;
	public int yellowColor = 16776960;
	public int magentaColor = 16711935;
	public int greenColor = 32768;
	public int downColor = 32768;
	public int whiteColor = 16777215;
	public long beginValue = 0L;
	public long finishValue = 0L;
	/**
	 * Receives each link result after refreshAfterData when config.enabled is set; its exceptions
	 * are swallowed.
	 */
	public FormPageLayout touchListener;

	public int gridLeft;
	public int scrollOffset = 0;

	/**
	 * Density-based defaults; the first bitmap load in drawIndicatorTitle replaces both with sizes
	 * derived from the text line height.
	 */
	int buttonHeight = appContext.dpToPx(13);
	int buttonWidth = appContext.dpToPx(42);
	public int axisColor = AppUtil.axisColor;

	public IndicatorChartPanel(Activity act, View view, int sx, Bounds area) {
		// The label array is filled only after the super call, so anything the superclass
		// constructor does must not rely on values.
		super(act, view, area, sx, false);

		switch (AppState.config.padding) {
			case 1500:
				this.textColor = AppUtil.downColor;
				break;
		}
		// Gives values eleven placeholder entries so that measureLabelWidth and the label drawers
		// can index 0 to 10 before any data arrives.
		initValues();
	}

	@Override
	public void initModels() {
		// Content and view bounds both cover the whole page model, so this panel never scrolls
		// inside its own area.
		this.contentBounds = this.pageModel;
		this.viewBounds = this.pageModel;
		requestRedraw();
	}

	public void initValues() {
		this.values = new String[]{"0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00",
				"0.00"};
	}

	public void resetState() {
		// Only in the disabled configuration: nulling the rectangles makes the next drawTopChart,
		// drawMiddleChart or drawBottomChart call layoutSections again with the current sizes.
		if (!AppState.config.enabled) {
			this.bottomRect = null;
			this.topRect = null;
			this.midRect = null;
			onDataRefresh();
			initModels();
			requestRefresh();
		}
	}

	public void layoutSections() {
		// Smaller side of the panel; the highlighted layouts cut a third (or a half on page 1587)
		// of it from the right edge.
		int i = Math.min(getContentWidth(), getModelHeight());
		// Every section starts right of the widest axis label, so the labels fit in the left
		// gutter.
		int measureLabelWidth = measureLabelWidth();
		if (this.pageInfo.pageId == 1255) {
			applyTextCanvas();
			int computeScreenWidth = computeScreenWidth() * 2;
			int modelHeight = getModelHeight() - computeScreenWidth;
			int contentWidth = getContentWidth() - 1;
			this.bottomRect = null;
			// Single full-height section: with line height L, the gap is 2L and the rectangle
			// spans from y=2L down to the model height minus 2L; all three references then share
			// it.
			this.bottomRect = new Bounds(measureLabelWidth, computeScreenWidth, contentWidth,
					modelHeight + computeScreenWidth - computeScreenWidth);
			this.midRect = this.bottomRect;
			this.topRect = this.bottomRect;
		} else if (this.pageInfo.pageId == 1606) {
			applyTextCanvas();
			int computeScreenWidth2 = computeScreenWidth() * 2;
			// Integer division rounds the usable height down so that three equal parts fit; the
			// one rectangle below is three parts tall and starts at 3 px. bottomRect is left as it
			// was.
			int modelHeight2 = ((getModelHeight() - computeScreenWidth2) - 3) / 3;
			this.topRect = null;
			this.topRect = new Bounds(measureLabelWidth, 3, getContentWidth() - 1, modelHeight2 * 3 + 3);
			this.midRect = this.topRect;
		} else if (this.pageInfo.pageId == 1604 || this.pageInfo.pageId == 1605) {
			applyTextCanvas();
			int computeScreenWidth3 = computeScreenWidth() * 2;
			int modelHeight3 = ((getModelHeight() - (computeScreenWidth3 * 2)) - 3) / 3;
			int i2 = computeScreenWidth3 + 3;
			this.topRect = null;
			this.topRect = new Bounds(measureLabelWidth, i2, getContentWidth() - 1, (modelHeight3 * 3) + i2);
			this.midRect = this.topRect;
		} else if (this.pageInfo.pageId == 1627) {
			applyTextCanvas();
			int computeScreenWidth4 = computeScreenWidth();
			// Unlike the other branches, this page uses a single line height as the gap and starts
			// half a line plus 3 px from the top.
			int modelHeight4 = ((getModelHeight() - (computeScreenWidth4 * 2)) - 3) / 3;
			int i3 = (computeScreenWidth4 / 2) + 3;
			this.topRect = null;
			this.topRect = new Bounds(measureLabelWidth, i3, getContentWidth() - 1, (modelHeight4 * 3) + i3);
			this.midRect = this.topRect;
		} else if (!AppState.config.enabled) {
			applyTextCanvas();
			int computeScreenWidth5 = computeScreenWidth() * 2;
			// Disabled configuration: top gets two parts and mid one part, with a gap of 2L above
			// each except that page 1003 has no gap above top. Example: height 600, L=20, other
			// page: gap 40, part (600-120)/3=160, top 40..360, mid 400..560, bottom shares mid.
			int modelHeight5 = (getModelHeight() - ((this.pageInfo.pageId == 1003 ? 2 : 3) * computeScreenWidth5)) / 3;
			int i4 = this.pageInfo.pageId == 1003 ? 0 : computeScreenWidth5;
			int contentWidth2 = (this.pendingCount <= 0 || !this.highlighted) ? getContentWidth() - 1
					: (getContentWidth() - (i / 3)) - 1;
			this.topRect = null;
			this.topRect = new Bounds(measureLabelWidth, i4, contentWidth2, i4 + (modelHeight5 * 2));
			int midTop = i4 + (computeScreenWidth5 + modelHeight5 * 2);
			this.midRect = null;
			this.midRect = new Bounds(measureLabelWidth, midTop, contentWidth2, midTop + modelHeight5);
			this.bottomRect = this.midRect;
		} else {
			applyTextCanvas();
			int computeScreenWidth6 = computeScreenWidth() * 2;
			boolean z = true;
			// z marks pages whose top section starts 3 px from the edge instead of below a gap,
			// freeing one gap for the parts.
			if (this.pageInfo.pageId != 1003 && this.pageInfo.pageId != 1605 && this.pageInfo.pageId != 1627
					&& this.pageInfo.pageId != 1587 && this.pageInfo.pageId != 1603) {
				z = false;
			}
			// Example with z: height 600, L=20, gap 40, part (600-80-3)/3=172; top spans 3..347
			// and mid starts at 3+344+40=387 and ends at 559.
			int modelHeight6 = z ? (getModelHeight() - (computeScreenWidth6 * 2) - 3) / 3
					: (getModelHeight() - (computeScreenWidth6 * 3)) / 3;
			int i5 = z ? 3 : computeScreenWidth6;
			int contentWidth3 = this.pageInfo.pageId != 1587 ? getContentWidth() - 1
					: (this.pendingCount <= 0 || !this.highlighted) ? getContentWidth() - 1
							: (getContentWidth() - (i / 2)) - 1;
			this.topRect = null;
			this.topRect = new Bounds(measureLabelWidth, i5, contentWidth3, i5 + (modelHeight6 * 2));
			int i6 = i5 + modelHeight6 + computeScreenWidth6 + modelHeight6;
			if (z) {
				this.midRect = null;
				this.midRect = new Bounds(measureLabelWidth, i6, contentWidth3, i6 + modelHeight6);
				this.bottomRect = this.midRect;
				return;
			}
			this.midRect = null;
			this.midRect = new Bounds(measureLabelWidth, i6, contentWidth3, i6 + modelHeight6);
			this.bottomRect = this.midRect;
		}
	}

	/**
	 * Returns the pixel width of the left label gutter: it starts from a sample text (a wider
	 * sample once the content is at least 640 px wide) and grows to the widest of the first five
	 * values, or eight when isNetworkCode holds. It adds the same trailing space the drawers
	 * append for padding 2900, plus 3 px in debugMode.
	 */
	public int measureLabelWidth() {
		applyTextCanvas();
		int measureText = getContentWidth() >= 640 ? (int) measureText("88.88万") : (int) measureText("88.88");
		int min = Math.min(appContext.isNetworkCode(stockType) ? 8 : 5, this.values.length);
		for (int i = 0; i < min; i++) {
			if (!AppUtil.isEmpty(this.values[i])) {
				int measureText2 = (int) measureText(new StringBuilder(String.valueOf(this.values[i])).append(
						AppState.config.padding == 2900 ? " " : "").toString());
				if (measureText < measureText2) {
					measureText = measureText2;
				}
			}
		}
		return (appContext.debugMode ? 3 : 0) + measureText;
	}

	public void refreshIndicator() {
		// Pages 1603 and 1627 skip the status request; the other pages send the host group's
		// status text through openUrl.
		if (!(this.pageInfo.pageId == 1603 || this.pageInfo.pageId == 1627)) {
			openUrl(appContext.unwrapGroup(this.hostView).buildStatusText(1), "", "");
		}
		if (AppState.isTimeoutCode(this.pageInfo.pageId)) {
			ViewGroupBase base = appContext.unwrapGroup(this.hostView);
			// Refresh of the current view is best effort: a view that is not a PageView, or any
			// failure in refresh, is ignored.
			try {
				((PageView) base.currentView).refresh();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Maps the quotient j / i to a level from 2 to 6 by decimal thresholds; for example j=250000,
	 * i=10 gives 25000, above 10000, so level 5. The quotient is truncated, and i=0 throws
	 * ArithmeticException.
	 */
	public int levelOf(int i, long j) {
		int i2 = (int) (j / ((long) i));
		if (i2 > 100000) {
			return 6;
		}
		if (i2 > 10000) {
			return 5;
		}
		if (i2 > 1000) {
			return 4;
		}
		if (i2 > 100) {
			return 3;
		}
		return 2;
	}

	/**
	 * Draws vertical grid lines from y i2 down to just below bounds, starting at x i across width
	 * i3. Nothing is drawn when ratios is null. With more than two ratios, one line is drawn at
	 * each cumulative boundary, the right edge included: ratios {1,1,2} at width 400 give lines at
	 * 100, 200 and 400.
	 */
	public void drawTicks(CanvasPainter canvasPainter, int i, int i2, int i3, Bounds bounds) {
		int index = 0;
		if (this.ratios != null) {
			if (this.ratios.length > 2) {
				int i9 = 0;
				for (int i10 : this.ratios) {
					i9 += i10;
				}
				for (; index < this.ratios.length; index++) {
					i += (this.ratios[index] * i3) / i9;
					canvasPainter.drawLine(i, i2, i, bounds.bottom + this.offsetY + 1);
				}
				return;
			}
			int[] positions;
			if (this.ratios.length == 2) {
				int i4 = this.ratios[0] + this.ratios[1];
				if (i4 <= 360) {
					// one tick per 60 units inside each part, plus the border between the two parts
					int[] copy = this.ratios.clone();
					for (int i5 = 0; i5 < copy.length; i5++) {
						for (int i6 = 0; (i6 + 1) * 60 < copy[i5]; i6++) {
							canvasPainter.drawLine(i3 * 60 * (i6 + 1) / i4 + i, i2, i3 * 60 * (i6 + 1) / i4 + i,
									bounds.bottom + this.offsetY + 1);
						}
						if (i5 == 0) {
							i += this.ratios[0] * i3 / i4;
							canvasPainter.drawLine(i, i2, i, bounds.bottom + this.offsetY + 1);
						}
					}
					return;
				}
				// Above 360 total, i7 and i8 are half the widths of the two parts, giving the
				// middle and end of each part; only the first three positions are drawn, because
				// the last one is the right edge.
				int i7 = this.ratios[0] * i3 * 2 / (this.ratios[0] + this.ratios[1]) / 4;
				int i8 = this.ratios[1] * i3 * 2 / (this.ratios[0] + this.ratios[1]) / 4;
				positions = new int[]{i7, i7 * 2, i7 * 2 + i8, i7 * 2 + i8 * 2};
			} else {
				// One ratio or none: lines at the quarters, skipping the right edge.
				positions = new int[]{i3 / 4, (i3 * 2) / 4, (i3 * 3) / 4, i3};
			}
			canvasPainter.drawLine(positions[0] + i, i2, positions[0] + i, bounds.bottom + this.offsetY + 1);
			canvasPainter.drawLine(positions[1] + i, i2, positions[1] + i, bounds.bottom + this.offsetY + 1);
			canvasPainter.drawLine(positions[2] + i, i2, positions[2] + i, bounds.bottom + this.offsetY + 1);
		}
	}

	public void drawVolumeLine(CanvasPainter canvasPainter, Bounds bounds) {
		// Resets the canvas before choosing axisColor, so earlier stroke settings do not leak into
		// the cursor line.
		resetCanvas();
		canvasPainter.setColor(this.axisColor);
		canvasPainter.drawLine(this.crossX + this.offsetX, bounds.top + this.offsetY, this.crossX + this.offsetX,
				bounds.bottom + this.offsetY);
	}

	/**
	 * Draws the segment labels one line below the section at x positions matching drawTicks. A
	 * label is suppressed when it is wider than its segment's share of bounds width.
	 */
	public void drawRowLabels(CanvasPainter canvasPainter, Bounds bounds, int x) {
		int index = 0;
		if (this.ratios != null) {
			if (this.pageInfo.pageId == 1627) {
				canvasPainter.setColor(Color.rgb(162, 162, 162));
			} else {
				canvasPainter.setColor(this.axisColor);
			}
			int textY = computeScreenWidth() + bounds.bottom + 2;
			int total = 0;
			for (int ratio : this.ratios) {
				total = ratio + total;
			}
			// labels are only drawn where they fit into their cell
			boolean fitRight = true;
			boolean fitLeft = true;
			int cursor = x;
			for (int k = 0; k < this.ratios.length; k++) {
				// fitLeft fails when any later left label, or the last segment's combined pair, is
				// wider than its cell; && binds tighter than || in this test.
				if (this.labels[k * 2] != null && (k > 0
						&& measureText(this.labels[k * 2]) > bounds.getWidth() * this.ratios[k] / total
						|| k == this.ratios.length - 1 && measureText(this.labels[k * 2] + this.labels[k * 2 + 1])
								> bounds.getWidth() * this.ratios[k] / total)) {
					fitLeft = false;
				}
				cursor += bounds.getWidth() * this.ratios[k] / total;
				if (this.labels[k * 2 + 1] != null && k < this.ratios.length - 1
						&& measureText(this.labels[k * 2] + this.labels[k * 2 + 1])
								> bounds.getWidth() * this.ratios[k] / total) {
					fitRight = false;
				}
			}
			// Right labels are never shown unless all left labels fit, so a crowded axis keeps
			// only the outermost pair.
			if (!fitLeft) {
				fitRight = false;
			}
			for (; index < this.ratios.length; index++) {
				// The first left label and the last right label are always drawn, marking both
				// ends of the axis.
				if (this.labels[index * 2] != null && (fitLeft || index == 0)) {
					canvasPainter.drawTextAligned(this.labels[index * 2], x + 1 + this.offsetX, this.offsetY + textY,
							Paint.Align.LEFT);
				}
				x += bounds.getWidth() * this.ratios[index] / total;
				if (this.labels[index * 2 + 1] != null && (fitRight || index == this.ratios.length - 1)) {
					canvasPainter.drawTextAligned(this.labels[index * 2 + 1], x - 1 + this.offsetX,
							this.offsetY + textY, Paint.Align.RIGHT);
				}
			}
		}
	}

	public void drawAxisLabels(CanvasPainter canvasPainter, Bounds bounds, Paint.Align align) {
		int y = 0;
		int lineHeight = computeScreenWidth();
		int quarter = bounds.getHeight() / 4;
		boolean roomy = lineHeight * 2 * 4 < bounds.getHeight();
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				y = bounds.top + lineHeight - 1;
				canvasPainter.setColor(AppUtil.upColor);
			} else if (i == 1) {
				y = bounds.top + quarter - lineHeight / 2 + lineHeight;
				canvasPainter.setColor(AppUtil.upColor);
				if (!roomy) {
					// continue skips the draw only; y and color were already set for this slot.
					continue;
				}
			} else if (i == 2) {
				y = (bounds.top + bounds.top + bounds.getHeight()) / 2 - lineHeight / 2 + lineHeight - 2;
				// Network codes use one color for every label; otherwise the middle gets the equal
				// color and the lower ones the down color.
				canvasPainter.setColor(appContext.isNetworkCode(stockType) ? AppUtil.upColor : AppUtil.equalColor);
			} else if (i == 3) {
				y = bounds.top + quarter * 3 - lineHeight / 2 + lineHeight;
				canvasPainter.setColor(appContext.isNetworkCode(stockType) ? AppUtil.upColor : AppUtil.downColor);
				if (!roomy) {
					continue;
				}
			} else if (i == 4) {
				// The line-height terms cancel, so the bottom label's baseline sits 1 px above
				// bounds.bottom.
				y = bounds.top + bounds.getHeight() - lineHeight + lineHeight - 1;
				canvasPainter.setColor(appContext.isNetworkCode(stockType) ? AppUtil.upColor : AppUtil.downColor);
			}
			if (values[i] != null) {
				canvasPainter.drawTextAligned(new StringBuilder(String.valueOf(values[i])).append(
						AppState.config.padding == 2900 ? " " : "").toString(), bounds.left + this.offsetX,
						this.offsetY + y, align);
			}
		}
	}

	/**
	 * Draws the cursor overlay and the cursor data box. strArr[0] holds row names and strArr[1]
	 * row values, each with at least rowCounts[0] entries. When z is set the box sits at the right
	 * edge of bounds, otherwise at x=0.
	 */
	public void drawTable(CanvasPainter canvasPainter, Bounds bounds, Bounds bounds2, String[][] strArr,
			boolean z) {
		int i;
		int i2;
		if (strArr != null) {
			if (strArr.length > 0) {
				float f = 0.0f;
				float f2 = 0.0f;
				int computeScreenWidth = (computeScreenWidth() * 3) / 2;
				int i4 = 0;
				while (true) {
					if (i4 >= this.rowCounts[0]) {
						break;
					}
					float measureText = measureText(strArr[0][i4]);
					if (f < measureText) {
						f = measureText;
					}
					float measureText2 = measureText(strArr[1][i4]);
					if (f2 < measureText2) {
						f2 = measureText2;
					}
					i4++;
				}
				// Box width is the widest name plus the widest value plus 15 px, and its height is
				// rowCounts[0] rows of 1.5 line heights plus 4 px.
				int i5 = (int) ((f + f2) + 15.0f);
				int i6 = (this.rowCounts[0] * computeScreenWidth) + 2 + 2;
				if (!z) {
					i = 0;
				} else {
					i = (bounds.right - i5) - 1;
				}
				resetCanvas();
				canvasPainter.setColor(this.axisColor);
				// Crosshair and value boxes are drawn only when the cursor lies at or right of the
				// section's left edge.
				if (this.crossX + this.offsetX >= bounds.left) {
					int computeScreenWidth2 = computeScreenWidth();
					canvasPainter.drawLine(this.crossX + this.offsetX, bounds.top + this.offsetY,
							this.crossX + this.offsetX, bounds.bottom + this.offsetY);
					if (!appContext.isNetworkCode(stockType)) {
						if (bounds2 != null) {
							canvasPainter.drawLine(this.crossX + this.offsetX, bounds2.top + this.offsetY,
									this.crossX + this.offsetX, bounds2.bottom + this.offsetY);
						}
						if (AppState.config.enabled && this.bottomRect != null) {
							canvasPainter.drawLine(this.crossX + this.offsetX, this.bottomRect.top + this.offsetY,
									this.crossX + this.offsetX, this.bottomRect.bottom + this.offsetY);
						}
						// The value box is clamped vertically so it stays inside topRect near its
						// top and bottom edges.
						if (this.crossY >= 0) {
							int i7 = (this.crossY - (computeScreenWidth2 / 2)) + 3;
							if (this.crossY < this.topRect.top + (computeScreenWidth2 / 2)) {
								i7 = this.topRect.top + 3;
							} else if (this.crossY > (this.topRect.bottom - (computeScreenWidth2 / 2)) - 3) {
								i7 = this.topRect.bottom - computeScreenWidth2;
							}
							// value at the cursor height, interpolated between high and close
							String priceText = AppUtil.formatDecimal((long) (this.highValue
									- (this.highValue - this.closeValue)
											* ((float) (this.crossY - this.topRect.top) / this.topRect.getHeight())),
									this.scaleDigits, this.decimalPlaces);
							canvasPainter.fillRect(0, i7 - 3, this.topRect.left, i7 + computeScreenWidth2,
									AppUtil.backgroundColor);
							canvasPainter.setColor(this.axisColor);
							canvasPainter.drawFrame(0, i7 - 3, this.topRect.left, computeScreenWidth2 + 3);
							canvasPainter.drawLine(this.topRect.left, this.crossY, this.topRect.right, this.crossY);
							applyTextCanvas();
							canvasPainter.drawTextAligned(priceText, this.topRect.left - 1, i7 + computeScreenWidth2 - 3,
									Paint.Align.RIGHT);
						}
					}
					// The first value entry is shown as a box under bounds2 at the cursor x,
					// clamped horizontally to topRect; its width is the text width plus 6 px.
					String str = strArr[1][0];
					if (!AppUtil.isEmpty(str)) {
						int measureText3 = ((int) measureText(str)) + 6;
						int i8 = (this.offsetX + this.crossX) - (measureText3 / 2);
						if (this.crossX < this.topRect.left + (measureText3 / 2)) {
							i2 = this.topRect.left + 3;
						} else if (this.crossX > (this.topRect.right - (measureText3 / 2)) - 3) {
							i2 = this.topRect.right - measureText3;
						} else {
							i2 = i8;
						}
						canvasPainter.fillRect(i2, bounds2.bottom + 3, i2 + measureText3, (bounds2.bottom + 3)
								+ 3 + computeScreenWidth2, AppUtil.backgroundColor);
						canvasPainter.setColor(this.axisColor);
						canvasPainter.drawFrame(i2, bounds2.bottom + 3, measureText3, computeScreenWidth2 + 3);
						applyTextCanvas();
						canvasPainter.drawTextAligned(str, i2 + 3, bounds2.bottom + 3 + computeScreenWidth2,
								Paint.Align.LEFT);
					}
				}
				// The row list is skipped for network codes; there only the crosshair and the
				// bottom box are drawn.
				if (!appContext.isNetworkCode(stockType)) {
					int top = bounds.top;
					drawFramedBox(canvasPainter, new Bounds(i + 1 + this.offsetX, this.offsetY + top,
							this.offsetX + i + i5, this.offsetY + top + i6), AppUtil.backgroundColor,
							AppUtil.upColor);
					applyTextCanvas();
					int i9 = computeScreenWidth - 2 + top;
					int i10 = 0;
					while (i10 < this.rowCounts[0]) {
						// Names use a fixed color that depends on config.padding, and values use
						// each row's color from rowColors.
						if (AppState.config.padding != 1600 && AppState.config.padding != 1602) {
							canvasPainter.setColor(4784127);
						} else {
							canvasPainter.setColor(13027014);
						}
						if (strArr[0][i10] != null) {
							canvasPainter.drawTextAligned(strArr[0][i10], this.offsetX + i + 1, this.offsetY + i9,
									Paint.Align.LEFT);
						}
						canvasPainter.setColor(this.rowColors[i10]);
						if (strArr[1][i10] != null) {
							canvasPainter.drawTextAligned(strArr[1][i10], this.offsetX + i + i5, this.offsetY + i9,
									Paint.Align.RIGHT);
						}
						i10++;
						i9 += computeScreenWidth;
					}
				}
			}
		}
	}

	/**
	 * Draws the title of the top indicator in the gap above topRect and, unless isNetworkCode
	 * holds, the title from gridData between topRect and midRect. Outside debugMode each title
	 * sits on a shared button bitmap, and the hit rectangles go into buttonRects.
	 */
	public void drawIndicatorTitle(CanvasPainter canvasPainter, Bounds bounds, String str) {
		int white = -1;
		if (this.topRect != null) {
			applyTextCanvas();
			int lineHeight = computeScreenWidth();
			int left = 3;
			int titleY = this.topRect.top - (this.topRect.top - lineHeight) / 2;
			if (str.length() > 0 && AppState.config.padding != 1602 && AppState.config.padding != 2103) {
				try {
					if (!this.appContext.debugMode) {
						// The bitmap is loaded once and scaled to 1.5 line heights keeping its
						// aspect: an 84x26 image at line height 20 becomes 96x30.
						if (this.indicatorButton == null) {
							this.indicatorButton = new BitmapHolder(AppState.activity,
									AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"));
							int height = this.indicatorButton.getHeight();
							int width = this.indicatorButton.getWidth();
							this.buttonHeight = lineHeight * 3 / 2;
							this.buttonWidth = width * this.buttonHeight / height;
							this.indicatorButton.scaleTo(this.buttonWidth, this.buttonHeight);
						}
						this.buttonRects[0] = new Bounds(3, 0, this.indicatorButton.getWidth() + 3,
								this.indicatorButton.getHeight());
						canvasPainter.drawBitmap(this.indicatorButton, 0, (lineHeight * 2 - this.buttonHeight) / 2, 0);
					}
					canvasPainter.setColor(AppSettings.current.getColorScheme() == 1 ? -1 : this.axisColor);
					int textWidth = (int) measureText(str);
					// A title at least as wide as the button is left-aligned to center it on two
					// thirds of the button; a narrower one is center-aligned at two fifths of the
					// button width.
					if (textWidth >= this.buttonWidth) {
						int textX = this.offsetX + 3;
						canvasPainter.drawTextAligned(str, (this.buttonRects[0].getWidth() * 2 / 3 - textWidth) / 2
								+ textX, this.offsetY + titleY - 3, Paint.Align.LEFT);
					} else {
						canvasPainter.drawTextAligned(str, this.offsetX + 3 + this.buttonWidth * 2 / 5,
								this.offsetY + titleY - 3, Paint.Align.CENTER);
					}
				} catch (Exception e) {
					canvasPainter.setColor(AppUtil.upColor);
					canvasPainter.drawTextAligned(str, this.offsetX + 3, titleY + this.offsetY, Paint.Align.LEFT);
					left = (int) (3 + (measureText(str) + 3.0F));
				}
			}
			if (!appContext.isNetworkCode(stockType)) {
				String title = this.appContext.gridData[this.selectedIndex][1];
				int midY = this.midRect.top - (this.midRect.top - this.topRect.bottom - lineHeight) / 2;
				try {
					if (!this.appContext.debugMode) {
						if (this.indicatorButton == null) {
							this.indicatorButton = new BitmapHolder(AppState.activity,
									AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"), this.buttonWidth,
									this.buttonHeight);
						}
						this.buttonRects[1] = new Bounds(left, this.topRect.bottom,
								this.indicatorButton.getWidth() + left, this.midRect.top);
						BitmapHolder button = this.indicatorButton;
						int bottom = this.topRect.bottom;
						canvasPainter.drawBitmap(button, 0, (lineHeight * 2 - this.buttonHeight) / 2 + bottom, 0);
					}
					canvasPainter.setColor(AppSettings.current.getColorScheme() != 1 ? this.axisColor : white);
					if (this.flagTwo && this.flagOne) {
						title = "指标";
					}
					int textWidth = (int) measureText(title);
					if (textWidth >= this.buttonWidth) {
						canvasPainter.drawTextAligned(title, left + this.offsetX
								+ (this.buttonRects[1].getWidth() * 2 / 3 - textWidth) / 2,
								this.offsetY + midY - 3 - 2, Paint.Align.LEFT);
					} else {
						canvasPainter.drawTextAligned(title, left + this.offsetX + this.buttonWidth * 2 / 5,
								this.offsetY + midY - 3, Paint.Align.CENTER);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Draws the lower legend line: entries after the first three rowCounts groups, as name or
	 * name:value, 3 px apart, starting at bottomRect.left. Its baseline is centered in the gap
	 * between midRect and bottomRect, or in the gap above bottomRect on page 1255. Entries with an
	 * empty name are skipped.
	 */
	public void drawRightColumn(CanvasPainter canvasPainter, Bounds bounds, String[][] strArr) {
		if (strArr != null && strArr.length > 0) {
			int[] counts = this.rowCounts;
			int lineHeight = computeScreenWidth();
			int x = this.bottomRect.left;
			int y = this.bottomRect.top - (this.bottomRect.top - this.midRect.bottom - lineHeight) / 2;
			if (this.pageInfo.pageId == 1255) {
				y = this.bottomRect.top - (this.bottomRect.top - lineHeight) / 2;
			}
			int start = counts[0] + counts[1];
			for (int i = counts[2] + start; i < strArr[0].length; i++) {
				if (!strArr[0][i].equals("")) {
					String text = strArr[0][i];
					if (strArr[1][i] != null && !strArr[1][i].equals("")) {
						text = text + ":" + strArr[1][i];
					}
					canvasPainter.setColor(this.rowColors[i]);
					canvasPainter.drawTextAligned(text, this.offsetX + x, this.offsetY + y, Paint.Align.LEFT);
					x = (int) (measureText(text) + 3.0F + x);
				}
			}
		}
	}

	/**
	 * Draws the legend line above topRect (group 1) for the listed pages, starting after the title
	 * button, then one further line chosen by page and selectedIndex. Pages 1604 to 1606 and
	 * network codes get no second line.
	 */
	public void drawLeftColumns(CanvasPainter canvasPainter, Bounds bounds, String[][] strArr, String str) {
		if (strArr != null && strArr.length > 0) {
			int lineHeight = computeScreenWidth();
			int y = this.topRect.top - (this.topRect.top - lineHeight) / 2;
			int x;
			try {
				if (!this.appContext.debugMode) {
					x = 3 + (this.indicatorButton.getWidth() + 3);
				} else {
					int left = this.topRect.left;
					x = computeScreenWidth() + left;
				}
			} catch (Exception e) {
				canvasPainter.setColor(AppUtil.upColor);
				canvasPainter.drawTextAligned(str, this.offsetX + 3, this.offsetY + y, Paint.Align.LEFT);
				x = (int) (3 + (measureText(str) + 3.0F));
			}
			int[] counts = this.rowCounts;
			int pageId = this.pageInfo.pageId;
			if (pageId == 1004 || pageId == 1607 || pageId == 1588 || pageId == 1604 || pageId == 1606
					|| pageId == 1605 || pageId == 1627 || pageId == 1603 || pageId == 1587
					|| pageId == 1003 && !AppState.config.enabled) {
				for (int i = counts[0]; i < counts[0] + counts[1]; i++) {
					// For network codes, entries with empty names still take part; only null names
					// are skipped.
					if (strArr[0][i] != null && (appContext.isNetworkCode(stockType) || !strArr[0][i].equals(""))) {
						String text = strArr[0][i];
						if (strArr[1][i] != null && !strArr[1][i].equals("")) {
							text = text + ":" + strArr[1][i];
						}
						canvasPainter.setColor(this.rowColors[i]);
						canvasPainter.drawTextAligned(text, this.offsetX + x, this.offsetY + y, Paint.Align.LEFT);
						x = (int) (measureText(text) + 3.0F + x);
					}
				}
			}
			if (!appContext.isNetworkCode(stockType) && pageId != 1604 && pageId != 1605 && pageId != 1606) {
				// Pages 1003, 1603 and 1587 with selectedIndex 0, and pages 1607, 1004 and 1588,
				// take the else branch, which shows group 2 above midRect; all others show the
				// tail group above bottomRect.
				if ((pageId != 1003 && pageId != 1603 && pageId != 1587 || this.selectedIndex != 0)
						&& pageId != 1607 && pageId != 1004 && pageId != 1588) {
					int rowX = 3;
					int rowY = this.bottomRect.top - (this.bottomRect.top - this.topRect.bottom - lineHeight) / 2;
					if (pageId == 1255) {
						rowY = this.bottomRect.top - (this.bottomRect.top - lineHeight) / 2;
					}
					for (int i = counts[0] + counts[1] + counts[2]; i < strArr[0].length; i++) {
						if (!strArr[0][i].equals("")) {
							String text = strArr[0][i];
							if (strArr[1][i] != null && !strArr[1][i].equals("")) {
								text = text + ":" + strArr[1][i];
							}
							canvasPainter.setColor(this.rowColors[i]);
							canvasPainter.drawTextAligned(text, this.offsetX + rowX, this.offsetY + rowY,
									Paint.Align.LEFT);
							rowX = (int) (rowX + (measureText(text) + 3.0F));
						}
					}
				} else {
					int rowX = 3;
					int rowY = this.midRect.top - (this.midRect.top - this.topRect.bottom - lineHeight) / 2;
					for (int i = counts[0] + counts[1]; i < counts[0] + counts[1] + counts[2]; i++) {
						if (!strArr[0][i].equals("")) {
							String text = strArr[0][i];
							// the first entry leaves room for the indicator button
							if (str.length() > 0 && i == counts[0] + counts[1]) {
								try {
									if (!this.appContext.debugMode) {
										rowX += this.indicatorButton.getWidth() + 3;
									} else {
										int left = this.topRect.left;
										rowX = computeScreenWidth() + left;
									}
								} catch (Exception e) {
								}
							}
							if (strArr[1][i] != null && !strArr[1][i].equals("")) {
								text = text + ":" + strArr[1][i];
							}
							canvasPainter.setColor(this.rowColors[i]);
							canvasPainter.drawTextAligned(text, this.offsetX + rowX, this.offsetY + rowY,
									Paint.Align.LEFT);
							rowX = (int) (rowX + (measureText(text) + 3.0F));
						}
					}
				}
			}
		}
	}

	/**
	 * Frames topRect, draws the three quarter lines and optional time ticks. On pages 1003, 1603
	 * and 1587 it also shows the percentage change of values[0] against values[2], positive at the
	 * top-right and negated at the bottom-right.
	 */
	public void drawTopChart(CanvasPainter g, boolean showFrame) {
		if (this.topRect == null) {
			layoutSections();
		}
		int h2 = this.topRect.getHeight() / 4;
		int w = this.topRect.getWidth();
		int y = this.topRect.top + this.offsetY;
		int x2 = this.topRect.left + this.offsetX;
		g.setColor(AppUtil.frameColor);
		g.drawFrame(x2, y, w + 1, this.topRect.getHeight() + 2);
		g.drawLine(x2, (y + (h2 * 2)) + 1, x2 + w, (y + (h2 * 2)) + 1);
		g.drawLine(x2, y + h2 + 1, x2 + w, y + h2 + 1);
		g.drawLine(x2, (y + (h2 * 3)) + 1, x2 + w, (y + (h2 * 3)) + 1);
		if (showFrame) {
			drawTicks(g, x2, y, w, this.topRect);
		}
		if (this.pageInfo.pageId == 1003 || this.pageInfo.pageId == 1603 || this.pageInfo.pageId == 1587) {
			applyTextCanvas();
			String str = "-.-%";
			String negStr = "-.-%";
			double d = 0.0d;
			try {
				// An unparsable values[0] leaves d at 0.
				d = Double.parseDouble(this.values[0]);
			} catch (Exception e) {
			}
			try {
				double parseDouble = Double.parseDouble(this.values[2]);
				// A reference of zero or less, or an unparsable one, keeps the placeholder texts.
				// Otherwise the change is scaled by 100000 before formatting with three scale
				// digits: 10.5 against 10 gives 5000.
				if (parseDouble > 0.0d) {
					str = new StringBuilder(String.valueOf(AppUtil.formatDecimal(
							(long) (((d - parseDouble) * 100000.0d) / parseDouble), 3, 2))).append("%").toString();
					negStr = "-" + str;
				}
			} catch (Exception e2) {
			}
			int textWidth = g.getTextWidth(str);
			int i = this.topRect.right;
			g.setColor(AppUtil.upColor);
			g.drawText(str, i - textWidth, this.topRect.top);
			int textWidth2 = g.getTextWidth(negStr);
			int i2 = this.topRect.right;
			g.setColor(AppUtil.downColor);
			g.drawText(negStr, i2 - textWidth2, this.topRect.bottom - this.measureLineHeight());
		}
	}

	/**
	 * Frames midRect with a center line and optional ticks. In the disabled configuration it also
	 * frames the strip from midRect.bottom to the page bottom.
	 */
	public void drawMiddleChart(CanvasPainter g, boolean showFrame) {
		if (this.midRect == null) {
			layoutSections();
		}
		int h = this.midRect.getHeight() / 2;
		int w = this.midRect.getWidth();
		int y = this.midRect.top + this.offsetY;
		int x = this.midRect.left + this.offsetX;
		g.setColor(AppUtil.frameColor);
		g.drawFrame(x, y, w + 1, this.midRect.getHeight() + 2);
		resetCanvas();
		g.drawLine(x, (y + h) + 1, x + w, (y + h) + 1);
		if (showFrame) {
			drawTicks(g, x, y, w, this.midRect);
		}
		if (!AppState.config.enabled) {
			g.drawFrame(this.midRect.left + this.offsetX, this.midRect.bottom + this.offsetY, w + 1,
					(this.pageModel.bottom - this.midRect.bottom));
		}
	}

	/**
	 * Draws values[5..7] at the top, middle and bottom of area; the middle one needs room for four
	 * lines. A label wider than values[0] is drawn at x=1 with the given alignment and without
	 * offsetX, otherwise right-aligned at area.left.
	 */
	public void drawMinMaxLabels(CanvasPainter g, Bounds area, Paint.Align align) {
		int cellWidth = computeScreenWidth();
		int h = area.getHeight() / 2;
		boolean z = (cellWidth * 2) * 2 < area.getHeight();
		for (int i = 5; i < 8; i++) {
			int y = 0;
			if (i == 5) {
				y = area.top + cellWidth;
				g.setColor(AppUtil.upColor);
			} else if (i == 6) {
				y = (area.top + h) - (cellWidth / 2) + cellWidth;
				g.setColor(AppUtil.upColor);
				if (!z) {
					continue;
				}
			} else {
				y = (area.top + area.getHeight()) - cellWidth + cellWidth;
				g.setColor(AppUtil.upColor);
			}
			if (values[i] != null) {
				if (measureText(values[i]) > measureText(values[0])) {
					g.drawTextAligned(new StringBuilder(String.valueOf(values[i])).append(
							AppState.config.padding == 2900 ? " " : "").toString(), 1, y + this.offsetY,
							align);
				} else {
					g.drawTextAligned(new StringBuilder(String.valueOf(values[i])).append(
							AppState.config.padding == 2900 ? " " : "").toString(), area.left + this.offsetX,
							y + this.offsetY, Paint.Align.RIGHT);
				}
			}
		}
	}

	/**
	 * Frames bottomRect with a center line in the up color and optional ticks, and always frames
	 * the strip below it down to the page bottom.
	 */
	public void drawBottomChart(CanvasPainter g, boolean showFrame) {
		if (this.bottomRect == null) {
			layoutSections();
		}
		int h = this.bottomRect.getHeight() / 2;
		int w = this.bottomRect.getWidth();
		int y = this.bottomRect.top + this.offsetY;
		int x = this.bottomRect.left + this.offsetX;
		g.setColor(AppUtil.frameColor);
		g.drawFrame(x, y, w + 1, this.bottomRect.getHeight() + 2);
		resetCanvas();
		g.setColor(AppUtil.upColor);
		g.drawLine(x, (y + h) + 1, x + w, (y + h) + 1);
		if (showFrame) {
			drawTicks(g, x, y, w, this.bottomRect);
		}
		g.drawFrame(this.bottomRect.left + this.offsetX, this.bottomRect.bottom + this.offsetY, w + 1,
				(this.pageModel.bottom - this.bottomRect.bottom));
	}

	/**
	 * Like drawMinMaxLabels but for values[8..10]: a null entry is skipped, and a text starting
	 * with "-" is drawn in the down color, otherwise the up color.
	 */
	public void drawMarkLabels(CanvasPainter g, Bounds area, Paint.Align align) {
		int cellWidth = computeScreenWidth();
		int h = area.getHeight() / 2;
		boolean z = (cellWidth * 2) * 2 < area.getHeight();
		for (int i = 8; i < 11; i++) {
			if (values[i] != null) {
				int y = 0;
				if (i == 8) {
					y = area.top + cellWidth;
				} else if (i == 9) {
					y = (area.top + h) - (cellWidth / 2) + cellWidth;
					if (!z) {
						continue;
					}
				} else {
					y = (area.top + area.getHeight()) - cellWidth + cellWidth;
				}
				g.setColor(values[i].startsWith("-") ? AppUtil.downColor
						: AppUtil.upColor);
				if (values[i] != null) {
					if (measureText(values[i]) > measureText(values[0])) {
						g.drawTextAligned(values[i], 1, y + this.offsetY, align);
					} else {
						g.drawTextAligned(values[i], area.left + this.offsetX, y + this.offsetY, Paint.Align.RIGHT);
					}
				}
			}
		}
	}

	/**
	 * Adjusts a unit mark in str by unitScale. If the character with code 19975 is present, a
	 * scale of 10000 replaces it and 100000000 inserts a mark after it. Otherwise a mark is
	 * inserted before the character with code 20159. Any other scale, or neither character,
	 * returns str unchanged, and null str throws NullPointerException.
	 */
	public String formatUnit(String str) {
		StringBuffer stringBuffer = new StringBuffer();
		int indexOf = str.indexOf(19975);
		stringBuffer.append(str);
		if (indexOf > -1) {
			if (this.unitScale == 10000) {
				stringBuffer.setCharAt(indexOf, '亿');
			} else if (this.unitScale == 100000000) {
				stringBuffer.insert(indexOf + 1, '亿');
			}
		} else {
			int indexOf2 = str.indexOf(20159);
			if (indexOf2 > -1) {
				if (this.unitScale == 10000) {
					stringBuffer.insert(indexOf2, '万');
				} else if (this.unitScale == 100000000) {
					stringBuffer.insert(indexOf2, '亿');
				}
			}
		}
		return stringBuffer.toString();
	}

	@Override
	public void onHide() {
		// The indicator refresh runs only in the enabled configuration.
		if (AppState.config.enabled) {
			refreshIndicator();
		}
	}

	@Override
	public void onDataChanged(String str, int i, LinkRequest linkRequest) {
		// Any loading indicator is cleared first, even when the result is then ignored.
		if (this.loading) {
			onStatus(false, true, 100);
		}
		// Results are ignored for i == -1, empty text or local requests. A negative errorNo
		// re-posts the text for the current page with type 3, and otherwise the text goes to
		// sendText.
		if (i != -1 && !AppUtil.isEmpty(str) && !linkRequest.isLocal) {
			if (linkRequest.errorNo < 0) {
				postRequest(pageInfo.pageId, "", str, 3);
			} else {
				sendText(str, i);
			}
		}
	}

	@Override
	public void openUrl(String url, String params, String postData) {
		// No page is shown yet while the first page is built: nothing to send the URL for.
		if (hostView != null && appContext.unwrapGroup(hostView).getPageInfo(appContext.unwrapGroup(hostView).currentView) != null) {
			// The message is sent only when config.checkOption accepts the page id of the host
			// group's current view.
			if (AppState.config
					.checkOption(appContext.unwrapGroup(hostView).getPageInfo(appContext.unwrapGroup(hostView).currentView).pageId)) {
				appContext.sendMessage(hostView, url, params, postData, this);
			}
		}
	}

	@Override
	public void refreshAfterData(LinkRequest req) {
		// onHide runs after the base refresh, so in the enabled configuration every data result
		// also refreshes the indicator.
		super.refreshAfterData(req);
		onHide();
		if (AppState.config.enabled) {
			// In trade mode the top area is repainted with one of two codes by page; pages 1606
			// and 1627 skip it.
			if (this.appContext.isTradeMode && this.pageInfo.pageId != 1606 && this.pageInfo.pageId != 1627) {
				if (this.pageInfo.pageId == 1003 || this.pageInfo.pageId == 1605) {
					this.appContext.repaintTop(1600);
				} else {
					this.appContext.repaintTop(1601);
				}
			}
			try {
				if (this.touchListener != null) {
					this.touchListener.onLinkResult(req);
				}
			} catch (Exception e) {
			}
		} else {
			// The disabled configuration refreshes the host, which must then be a PadViewGroup;
			// local pending data causes no refresh.
			if (!this.pendingData.isLocal) {
				((PadViewGroup) this.hostView).refreshContent();
			}
		}
	}

	@Override
	public void applyTheme(boolean isDarkMode) {
		// Enabled: only the painter color is set; page 1627 uses a fixed dark gray unless the
		// config gives it the default colors.
		if (AppState.config.enabled) {
			if(AppState.config.usesDefaultColors(pageInfo.pageId)) {
				painter.setColor(AppUtil.backgroundColor);
			}else {
				if(pageInfo.pageId==1627) {
					painter.setColor(Color.rgb(22, 22, 22));
				}else {
					painter.setColor(AppUtil.backgroundColor);
				}
			}
		} else {
			int scrollY = 0;
			if(hostView instanceof MyScrollView) {
				scrollY = ((MyScrollView)hostView).getScrollY();
			}
			painter.setColor(Color.BLACK);
			// Disabled: black is filled from the current scroll position, one page width to the
			// left and five widths and heights beyond, so the scrolled view has no unpainted area.
			painter.fillRectSize(this.pageModel.left-this.pageModel.getWidth(), scrollY, this.contentBounds.right+5*this.pageModel.getWidth(),scrollY + 5*this.pageModel.getHeight());
		}
	}

	/**
	 * Only affects layout: the narrowing takes effect at the next layoutSections call, such as
	 * after resetState.
	 */
	public void setHighlighted(boolean isMarked) {
		this.highlighted = isMarked;
	}
}
