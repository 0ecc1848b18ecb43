/*
 * Lays out and paints a landscape trend chart: a price panel (mainRect) over a volume panel
 * (volumeRect, also held as activeRect), with a price label column (priceRect) to their right.
 * layoutPanels computes these rectangles. drawGrid, drawVolumeGrid and drawTradeBox call it when
 * their rectangle is null, then draw frames, horizontal lines and, on request, drawVerticalGrid's
 * section lines. Text comes from arrays filled by other code: priceLabels, segmentLabels,
 * sectionLabels, splitWeights, rowCounts and rowColors. offsetX and offsetY shift most drawing.
 * crossX and touchY place drawTable's crosshair and tips. reloadData nulls the rectangles so the
 * next grid draw lays the panels out again.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.AppSettings;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;

public class TrendLandscapeForm extends FormBase {
	public TrendLandscapeView host;
	public int marketType;
	public BitmapHolder textMeasurer;
	public boolean landscapeMode;
	public Bounds activeRect;
	public int selectedIndex;
	public TrendChartLandscapeView chart;
	public Bounds[] topRects;
	public Bounds[] bottomRects;
	public int rowSpan;
	public int stepMode;
	public int decimalPlaces;
	public long updateTime;
	/**
	 * Holds two labels for each splitWeights entry: index*2 is the segment's start label and
	 * index*2+1 its end label, so drawLegend needs at least twice as many entries as there are
	 * weights.
	 */
	public String[] segmentLabels;
	/**
	 * The eleven slots are used by position: 0 to 4 by drawYAxisLabels, 5 to 7 by drawRightLabels
	 * and 8 to 10 by drawLowPrices. drawGrid also parses slots 0 and 2 as numbers.
	 */
	public String[] priceLabels;
	public int[] rowColors;
	/**
	 * Group sizes over the rows arrays, in order: [0] rows drawn in drawTable's box, [1] entries
	 * above the price panel, [2] entries above the volume panel. drawInfoRow draws every index
	 * after these three groups.
	 */
	public int[] rowCounts;
	public int crossIndex;
	/**
	 * x of the crosshair before offsetX is added; drawTable and drawCrossLine draw it.
	 */
	public int crossX;
	public int splitCount;
	public boolean splitEnabled;
	public int digits = 2;
	public long referenceValue = 0L;
	public long currentValue = 0L;
	public long averageValue = 0L;
	/**
	 * maxValue maps to mainRect.top and minValue to mainRect.bottom when drawTable turns touchY
	 * into a price.
	 */
	public long maxValue = 0L;
	public long minValue = 0L;
	public final int visibleRows = 8;
	public int upColor = Color.rgb(255, 180, 21);
	public int downColor = Color.rgb(255, 54, 49);
	public int flatColor = Color.rgb(75, 179, 40);
	public int neutralColor = -11742985;
	public int bidColor = -489306;
	public int askColor = -19435;
	public int dashStyle = 32768;
	public int whiteColor = 16777215;
	public int gridColor = -7829368;
	public long maxVolume = 0L;
	public long maxAmount = 0L;
	public int amountScale = 0;
	public int textPadding = AppState.getInstance().dpToPx(13);
	public int titleHeight = AppState.getInstance().dpToPx(42);
	public int lineColor = AppUtil.normalColor;
	public Canvas canvas = null;
	public Bitmap bitmap;
	/** One label per equal section, used by page 1023 instead of splitWeights. */
	public String[] sectionLabels;

	@Override
	public void initModels() {
		// Content and view bounds both become the page model, so the form scrolls over nothing
		// beyond its page.
		contentBounds = pageModel;
		viewBounds = pageModel;
		requestRedraw();
	}

	public void createBuffer() {
		// RGB_565 has no alpha channel, so anything drawn into this buffer is opaque. The buffer
		// is content width by model height, and the Canvas draws into it.
		bitmap = Bitmap.createBitmap(getContentWidth(), getModelHeight(), Bitmap.Config.RGB_565);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
	}

	public TrendLandscapeForm(Activity activity, View view, int pageIndex, Bounds pageRect, TrendLandscapeView host) {
		super(activity, view, pageRect, pageIndex, false);
		// padding 1300 turns on landscapeMode and, in initColors, the alternative palette. padding
		// 1500 only swaps flatColor, before initColors runs.
		this.landscapeMode = AppState.config.padding == 1300;
		switch (AppState.config.padding) {
			case 1500:
				this.flatColor = AppUtil.downColor;
				break;
			default:
				break;
		}
		this.host = host;

		// One tenth of the content width, set before any layout. layoutPanels takes it off the
		// panel width and uses it to size priceRect.
		this.labelWidth = getContentWidth() / 10;
		initLabels();
		initColors();
	}

	public void initColors() {
		// For any other padding the field initialisers stay in effect; flatColor may already hold
		// the 1500 override.
		if (AppState.config.padding == 1300) {
			this.upColor = Color.rgb(255, 180, 21);
			this.downColor = Color.rgb(217, 31, 31);
			this.flatColor = Color.rgb(74, 162, 52);
			this.neutralColor = Color.rgb(47, 137, 214);
			this.bidColor = Color.rgb(229, 89, 80);
			this.askColor = Color.rgb(248, 162, 15);
			this.dashStyle = 0x8000;
			this.whiteColor = 0xFFFFFF;
			this.gridColor = 0xFF888888;
		}
	}

	public void initLabels() {
		// Placeholders so every slot that measureLabelWidth and the draw methods read is non-null
		// until real labels arrive.
		String[] arrString = { "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00"};
		this.priceLabels = arrString;
	}

	public int lastTime = 0;

	public void reloadData() {
		// Acts only when config is disabled. Nulling the rectangles makes the next drawGrid,
		// drawVolumeGrid or drawTradeBox call layoutPanels again.
		if (!AppState.config.enabled) {
			activeRect = null;
			mainRect = null; // 重设主图区
			volumeRect = null;
			onDataRefresh();
			initModels();
			requestRefresh();
		}
	}

	public int touchY;

	/**
	 * Example with model height 600 and computeScreenWidth() 20: sepHeight 40 and panelHeight
	 * (600-120)/3 = 160. Taking the Bounds arguments as left, top, right and bottom, as in
	 * drawTable, mainRect spans y 40 to 360 and volumeRect spans 400 to 570.
	 */
	public void layoutPanels() {
		int leftWidth = measureLabelWidth();
		applyTextCanvas();
		int sepHeight = 2 * computeScreenWidth();
		int panelHeight = (getModelHeight() - 3 * sepHeight) / 3;
		int pageId = this.pageInfo.pageId;
		// These pages take another two separators and 5dp out of the height before splitting it
		// into thirds.
		if (pageId == 1003 || pageId == 1605 || pageId == 1627 || pageId == 1587 || pageId == 1603) {
			// These pages keep room for two more double text rows and 5dp.
			panelHeight = (getModelHeight() - 3 * sepHeight - 2 * sepHeight - AppState.getInstance().dpToPx(5)) / 3;
		}
		// Example with content width 900 and labelWidth 90: with a split the width is 600-1-90 =
		// 509, otherwise 899-90 = 809.
		int panelWidth = splitCount > 0 && splitEnabled ? 2 * getContentWidth() / 3 - 1 : getContentWidth() - 1;
		panelWidth -= this.labelWidth;

		mainRect = null;
		mainRect = new Bounds(leftWidth, sepHeight, panelWidth, sepHeight + 2 * panelHeight);

		/* right price label rect*/
		priceRect = new Bounds();
		// The label column starts 5dp right of the panels and ends 5dp short of labelWidth, so it
		// keeps 5dp of space on each side.
		priceRect.left = panelWidth + AppState.getInstance().dpToPx(5);
		priceRect.top = sepHeight;
		priceRect.right = priceRect.left + this.labelWidth - AppState.getInstance().dpToPx(5);

		// One separator height below mainRect's bottom edge, which leaves a text band between the
		// panels for drawInfoRows.
		int top2 = sepHeight + (sepHeight + 2 * panelHeight);

		volumeRect = null;
		volumeRect = new Bounds(leftWidth, top2, panelWidth, top2 + panelHeight + computeScreenWidth() / 2);

		// The label column runs from the top of the price panel to the bottom of the volume panel.
		priceRect.bottom = volumeRect.bottom;

		// activeRect is the same object as volumeRect. drawTradeBox, drawInfoRow and drawTable's
		// extra crosshair segment all draw on it.
		activeRect = volumeRect;
	}

	public boolean hasCrossLine = false;

	/**
	 * Starts from the width of a sample number, plus the unit character on screens at least 640
	 * wide. It then widens to the widest non-empty label among the first five slots, or first
	 * eight for a simple market. A space is added for padding 2900, as the draw methods do.
	 * wideLabels adds 3 more pixels.
	 */
	public int measureLabelWidth() {
		applyTextCanvas();
		int maxLabelWidth;
		if (getContentWidth() >= 640)
			maxLabelWidth = (int) measureText("88.88" + "万");
		else
			maxLabelWidth = (int) measureText("88.88");
		int maxLabels = AppState.getInstance().isSimpleMarket(this.marketType) ? 8 : 5;
		maxLabels = Math.min(maxLabels, priceLabels.length);
		for (int i = 0; i < maxLabels; i++) {
			if (!AppUtil.isEmpty(priceLabels[i])) {
				String label = priceLabels[i] + (AppState.config.padding == 2900 ? " " : "");
				int labelWidth = (int) measureText(label);
				if (maxLabelWidth < labelWidth)
					maxLabelWidth = labelWidth;
			}
		}
		int orderbookLabelWidth = AppState.getInstance().wideLabels ? 3 + maxLabelWidth : maxLabelWidth;
		return orderbookLabelWidth;
	}

	public void handleCloseAction() {
		// Timeout pages refresh the current view of the unwrapped group directly. Any exception
		// from the cast or the refresh is ignored.
		if (AppState.isTimeoutCode(pageInfo.pageId)) {
			ViewGroupBase group = AppState.getInstance().unwrapGroup(hostView);
			try {
				((PageView) group.currentView).refresh();
			} catch (Exception e) {
			}
		} else {
			this.host.applyRefresh(false);
		}
	}

	public String[][] quoteData;

	/**
	 * Relative segment widths along the x axis. drawVerticalGrid draws a line at each boundary and
	 * drawLegend places segmentLabels by the same shares.
	 */
	public int[] splitWeights;

	public String emptyText = "";
	public boolean dirty = false;

	public int priceScale = -1;


	/**
	 * Buckets the integer quotient value/factor by size. Example: factor 100 and value 2,500,000
	 * give 25,000, which is over 10,000 and returns 5. A factor of 0 throws ArithmeticException.
	 */
	public int calcScale(int factor, long value) {
		int divided = (int) (value / factor);
		if (divided > 100000)
			return 6;
		else if (divided > 10000)
			return 5;
		else if (divided > 1000)
			return 4;
		else if (divided > 100)
			return 3;
		else
			return 2;
	}

	/**
	 * Both schemes can draw on one call. The page 1023 sections put a line at the start of each
	 * section, including x itself; the splitWeights lines follow. y is expected to include offsetY
	 * already, and lines run to the bottom of targetRect plus 1.
	 */
	public void drawVerticalGrid(CanvasPainter canvas, int x, int y, int width, Bounds targetRect) {
		if (this.sectionLabels != null && this.pageInfo.pageId == 1023) {
			// Page 1023 splits the panel into equal sections, one per section label.
			int sectionWidth = targetRect.width() / this.sectionLabels.length;
			int lineX = x;
			for (int i = 0; i < this.sectionLabels.length; i++) {
				canvas.drawLine(lineX, y, lineX, targetRect.bottom + offsetY + 1);
				lineX += sectionWidth;
			}
		}
		if (this.splitWeights == null)
			return;
		// Lines go at the end of each weighted segment. Example: width 400 and weights {1,1,2}
		// give lines at x+100, x+200 and x+400, the last on the right edge.
		if (this.splitWeights.length > 2) {
			int totalWeight = 0;
			for (int weight : this.splitWeights) {
				totalWeight += weight;
			}
			int currentX = x;

			for (int i = 0; i < this.splitWeights.length; i++) {
				int segmentWidth = width * this.splitWeights[i] / totalWeight;
				currentX += segmentWidth;
				canvas.drawLine(currentX, y, currentX, targetRect.bottom + offsetY + 1);
			}
		} else if (this.splitWeights.length == 2) {
			// Each half-share is halved again, so lines fall at the middle and end of the first
			// segment and the middle of the second. Example: width 400 and weights {1,3} give
			// leftWeight 50 and rightWeight 150, so lines at x+50, x+100 and x+250.
			int leftWeight = width * ((this.splitWeights[0]) * 2) / (this.splitWeights[0] + this.splitWeights[1]) / 4;
			int rightWeight = width * ((this.splitWeights[1]) * 2)/ (this.splitWeights[0] +
							this.splitWeights[1]) / 4;
			int[] arrPosition = new int[]{leftWeight, leftWeight * 2, leftWeight * 2 + rightWeight, leftWeight * 2 +
							rightWeight * 2};
			canvas.drawLine(arrPosition[0] + x, y, arrPosition[0] + x, targetRect.bottom + offsetY + 1);
			canvas.drawLine(arrPosition[1] + x, y, arrPosition[1] + x, targetRect.bottom + offsetY + 1);
			canvas.drawLine(arrPosition[2] + x, y, arrPosition[2] + x, targetRect.bottom + offsetY + 1);
		} else {
			// With zero or one weight the width is cut into quarters and the three inner lines are
			// drawn.
			int[] arrPosition = new int[]{width / 4, 2 * width / 4, 3 * width / 4, width};
			canvas.drawLine(arrPosition[0] + x, y, arrPosition[0] + x, targetRect.bottom + offsetY + 1);
			canvas.drawLine(arrPosition[1] + x, y, arrPosition[1] + x, targetRect.bottom + offsetY + 1);
			canvas.drawLine(arrPosition[2] + x, y, arrPosition[2] + x, targetRect.bottom + offsetY + 1);
		}
	}

	public void drawLegend(CanvasPainter canvas, Bounds r, int x) {
		if (this.pageInfo.pageId == 1023 && this.sectionLabels != null) {
			// Each section label is centred in its section: with n half a section width, the
			// first centre is at r.left+n and each next one 2n further on.
			canvas.setColor(lineColor);
			int labelY = computeScreenWidth() + r.bottom + 2;
			int n = r.width() / (this.sectionLabels.length * 2);
			int centerX = r.left + n;
			for (int i = 0; i < this.sectionLabels.length; i++) {
				canvas.drawTextAligned(this.sectionLabels[i], centerX - 1 + this.offsetX, labelY + this.offsetY, Paint.Align.CENTER);
				centerX += n * 2;
			}
			return;
		}
		if (this.splitWeights == null) return;
		if (!(this.pageInfo.pageId == 1627)) {
			canvas.setColor(lineColor);
		} else {
			canvas.setColor(Color.rgb(162, 162, 162));
		}
		canvas.setColor(gridColor);
		// Labels sit one line height plus 2px below the rectangle's bottom edge.
		int y = computeScreenWidth() + r.bottom + 2;
		int sumWeight = 0;
		for (int weight : splitWeights) {
			sumWeight += weight;
		}
		int endX = x;
		boolean drawGroupLeft = true;
		boolean drawGroupRight = true;
		// Interior start labels are kept only if each fits its segment's width. The last segment
		// must also fit its start and end labels together. Interior end labels are kept only if
		// each non-last segment fits both of its labels.
		for (int index = 0; index < this.splitWeights.length; index++) {
			if (this.segmentLabels[index * 2] != null && (index > 0 && measureText(this.segmentLabels[index * 2]) > r.width() * this.splitWeights[index] / sumWeight || index == this.splitWeights.length - 1 && measureText(this.segmentLabels[(index * 2) + 0] + this.segmentLabels[(index * 2) + 1]) > r.width() * this.splitWeights[index] / sumWeight)) {
				drawGroupLeft = false;
			}
			endX += r.width() * this.splitWeights[index] / sumWeight;
			if (this.segmentLabels[index * 2 + 1] != null && index < this.splitWeights.length - 1 && measureText(this.segmentLabels[(index * 2) + 0] + this.segmentLabels[(index * 2) + 1]) > r.width() * this.splitWeights[index] / sumWeight) {
				drawGroupRight = false;
			}
		}
		// Once start labels are dropped, end labels are dropped too, so interior text never
		// appears on one side only.
		if (!drawGroupLeft) {
			drawGroupRight = false;
		}
		for (int index = 0; index < this.splitWeights.length; index++) {
			// The first start label and the last end label are drawn whenever they are non-null,
			// whatever the fit checks decided.
			if (this.segmentLabels[index * 2] != null && (drawGroupLeft || index == 0)) {
				canvas.drawTextAligned(this.segmentLabels[(index * 2) + 0], x + 1 + this.offsetX, this.offsetY + y, Paint.Align.LEFT);
			}
			x += r.width() * this.splitWeights[index] / sumWeight;
			if (this.segmentLabels[index * 2 + 1] != null && (drawGroupRight || index == this.splitWeights.length - 1)) {
				canvas.drawTextAligned(this.segmentLabels[(index * 2) + 1], x - 1 + this.offsetX, this.offsetY + y, Paint.Align.RIGHT);
			}
		}
	}

	@Override
	public void drawLine(CanvasPainter canvas, Bounds bounds, int fillColor, int frameColor) {
		// resetCanvas runs before filling, and the fill uses alpha 224, so the table box lets a
		// little of the chart show through.
		resetCanvas();
		canvas.setColor(fillColor);
		canvas.fillRectAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, 224);
		canvas.setColor(frameColor);
		canvas.drawFrame(bounds.left, bounds.top, bounds.width(), bounds.height());
	}

	public void drawYAxisLabels(CanvasPainter canvas, Bounds rect, Paint.Align align) {
		int lineHeight = computeScreenWidth();
		int quarterHeight = rect.height() / 4;
		// Labels 1 and 3 need more than eight line heights of panel height. Example: line height
		// 20 needs a panel taller than 160.
		int roomForAll = (lineHeight * 2) * 4 < rect.height() ? 1 : 0;
		int y = 0;
		for (int index = 0; index < 5; index++) {
			if (index == 0) {
				// Baselines sit at the top edge plus one line, then the quarter, middle and
				// three-quarter marks moved down half a line, and finally the bottom edge less 1.
				y = rect.top + lineHeight - 1;
				canvas.setColor(AppUtil.upColor);
			} else if (index == 1) {
				y = (rect.top + quarterHeight) - (lineHeight / 2) + lineHeight;
				canvas.setColor(AppUtil.upColor);
				// labels between the extremes are only drawn when there is room for all of them
				if (roomForAll == 0) {
					continue;
				}
			} else if (index == 2) {
				y = (rect.top + rect.top + rect.height()) / 2 - (lineHeight / 2) + lineHeight - 2;
				canvas.setColor(AppState.getInstance().isSimpleMarket(this.marketType) ? AppUtil.upColor : AppUtil.normalColor); // 中价
			} else if (index == 3) {
				y = ((rect.top + (quarterHeight * 3)) - (lineHeight / 2)) + lineHeight;
				canvas.setColor(AppState.getInstance().isSimpleMarket(this.marketType) ? AppUtil.upColor : AppUtil.downColor);
				if (roomForAll == 0) {
					continue;
				}
			} else if (index == 4) {
				y = rect.top + rect.height() - lineHeight + lineHeight - 1;
				canvas.setColor(AppState.getInstance().isSimpleMarket(this.marketType) ? AppUtil.upColor : AppUtil.downColor);
			}
			if (this.priceLabels[index] != null) {
				// Any label that is drawn ends in this grey, whichever colour its index set above.
				canvas.setColor(0xFF7C7C7C);
				canvas.drawTextAligned(this.priceLabels[index] + (AppState.config.padding == 2900 ? " " : ""), rect.left + this.offsetX, this.offsetY + y, align);
			}
		}
	}

	public void drawTitle(CanvasPainter canvas, Bounds bounds, String title) {
	}

	public void drawInfoRows(CanvasPainter canvas, Bounds r, String[][] rows, String name) {
		// rows[0] holds names and rows[1] values, both indexed the same way as rowColors.
		if (rows == null) return;
		if (rows.length <= 0) return;
		int gap = AppState.getInstance().dpToPx(3);
		int lineHeight = computeScreenWidth();
		int mainTop = this.mainRect.top;
		int textX;
		try {
			textX = this.mainRect.left;
		} catch (Exception e) {
			canvas.setColor(AppUtil.upColor);
			canvas.drawTextAligned(name, this.offsetX + 3, this.offsetY + (mainTop - ((mainTop - lineHeight) / 2)), Paint.Align.LEFT);
			textX = (int) ((gap + measureText(name)) + 3);
		}
		// Centres a line of text in the band above mainRect. Example: mainTop 40 and line height
		// 20 give baseline 30.
		int textY = mainTop - ((mainTop - lineHeight) / 2);

		int[] TREND_ROW_NUMS = this.rowCounts;

		// The price group covers indices rowCounts[0] to rowCounts[0]+rowCounts[1]-1. Entries are
		// drawn as name=value, left to right.
		for (int i = TREND_ROW_NUMS[0]; i < TREND_ROW_NUMS[0] + TREND_ROW_NUMS[1]; i++) {
			// A simple market draws entries with an empty name; other markets skip them.
			if (rows[0][i] != null && (AppState.getInstance().isSimpleMarket(this.marketType) || !rows[0][i].equals(""))) {
				String value = rows[0][i];
				if (rows[1][i] != null && !rows[1][i].equals("")) {
					value += ("=" + rows[1][i]);
				}
				canvas.setColor(this.rowColors[i]);
				canvas.drawTextAligned(value, this.offsetX + textX, this.offsetY + textY, Paint.Align.LEFT);
				// Each entry begins 3dp after the previous entry's text ends.
				textX = (int) ((((float) gap) + measureText(value)) + ((float) textX));
			}
		}
		// Simple markets and pages 1604 to 1606 stop here and get no volume-panel row.
		if (AppState.getInstance().isSimpleMarket(this.marketType) || this.pageInfo.pageId == 1604 || this.pageInfo.pageId == 1605 || this.pageInfo.pageId == 1606) return;

		textX = this.mainRect.left;
		// Centres the text in the gap between the panels. Example: mainRect.bottom 360,
		// volumeRect.top 400 and line height 20 give baseline 390.
		int volumeTextY = this.volumeRect.top - (this.volumeRect.top - this.mainRect.bottom - lineHeight) / 2;
		for (int j = TREND_ROW_NUMS[0] + TREND_ROW_NUMS[1]; j < TREND_ROW_NUMS[0] + TREND_ROW_NUMS[1] + TREND_ROW_NUMS[2]; j++) {
			// Unlike the price loop this does not check for null, so a null name here throws.
			if (!rows[0][j].equals("")) {
				String value = rows[0][j];
				// When name is non-empty, the first volume entry starts further right: one line
				// height in with wideLabels, otherwise past textMeasurer's width and a gap. If
				// that throws, textX stays at mainRect.left.
				if (name.length() > 0 && j == TREND_ROW_NUMS[0] + TREND_ROW_NUMS[1]) {
					try {
						if (AppState.getInstance().wideLabels) {
							textX = this.mainRect.left + computeScreenWidth();
						} else {
							textX += this.textMeasurer.getWidth() + gap;
						}
					} catch (Exception e2) {
					}
				}
				if (rows[1][j] != null && !rows[1][j].equals(""))
					value += ("=" + rows[1][j]);
				canvas.setColor(this.rowColors[j]);
				canvas.drawTextAligned(value, this.offsetX + textX, this.offsetY + volumeTextY, Paint.Align.LEFT);
				textX = (int) ((((float) gap) + measureText(value)) + ((float) textX));
			}
		}
	}

	public void drawTable(CanvasPainter canvas, Bounds r, Bounds mainBounds, String[][] rows, boolean z) {
		if (rows == null) return;
		if (rows.length <= 0) return;
		float maxNameWidth = 0.0f;
		float maxValueWidth = 0.0f;
		// rowCounts[0] must be above zero, or this division throws.
		int rowHeight = r.height() / this.rowCounts[0];
		for (int itemIndex = 0; itemIndex < this.rowCounts[0]; itemIndex++) {
			float measureText = measureText(rows[0][itemIndex]);
			if (maxNameWidth < measureText) {
				maxNameWidth = measureText;
			}
			float measureText2 = measureText(rows[1][itemIndex]);
			if (maxValueWidth < measureText2) {
				maxValueWidth = measureText2;
			}
		}
		int padding = AppState.getInstance().dpToPx(5);
		int boxWidth = (int) (maxNameWidth + maxValueWidth + 15.0f + (padding * 2));
		int boxHeight = r.height() + 1;
		// z puts the box against the right edge of r, 1px inside; otherwise it starts at x 0.
		int boxLeft = !z ? 0 : r.right - boxWidth - 1;
		resetCanvas();
		canvas.setColor(lineColor);
		// The crosshair, its price tip and its label tip are drawn only when the crosshair is at
		// or right of r.left.
		if (this.crossX + this.offsetX >= r.left) {
			int lineHeight = computeScreenWidth();
			canvas.swapStrokeWidth(2f);
			canvas.drawLine(this.crossX + this.offsetX, r.top + this.offsetY, this.crossX + this.offsetX, r.bottom + this.offsetY); //试图区域十字线
			if (!AppState.getInstance().isSimpleMarket(this.marketType)) {
				if (mainBounds != null) {
					canvas.drawLine(this.crossX + this.offsetX, mainBounds.top + this.offsetY, this.crossX + this.offsetX, mainBounds.bottom + this.offsetY);
				}
				if (AppState.config.enabled && activeRect != null) {
					canvas.drawLine(this.crossX + this.offsetX, activeRect.top + this.offsetY, this.crossX + this.offsetX, activeRect.bottom + this.offsetY);
				}
				canvas.swapStrokeWidth(0f);
				// A negative touchY means no horizontal crosshair and no price tip.
				if (this.touchY >= 0) {
					int tipY = this.touchY - (lineHeight / 2);
					tipY = tipY + 3;
					// Keeps the price tip inside mainRect vertically.
					if (this.touchY < this.mainRect.top + (lineHeight / 2)) {
						tipY = this.mainRect.top + 3;
					} else if (this.touchY > (this.mainRect.bottom - (lineHeight / 2)) - 3) {
						tipY = this.mainRect.bottom - lineHeight;
					}
					// Linear map from touchY to price. Example: max 1100, min 1000, height 200 and
					// touchY 50 below the top give 1100 - 0.25 × 100 = 1075.
					String str = AppUtil.formatDecimal((long) (this.maxValue - ((((float) (this.touchY - this.mainRect.top)) / ((float) this.mainRect.height())) * (this.maxValue - this.minValue))), this.decimalPlaces, this.digits);
					canvas.fillRect(0, tipY - 3, this.mainRect.left, tipY + lineHeight, AppSettings.getTheme() == 0 ? AppUtil.tipColor : -14053405);
					canvas.setColor(lineColor);
					canvas.drawFrame(0, tipY - 3, this.mainRect.left, lineHeight + 3);
					canvas.swapStrokeWidth(2f);
					canvas.drawLine(this.mainRect.left, this.touchY, this.mainRect.right, this.touchY);
					canvas.swapStrokeWidth(0f);
					applyTextCanvas();
					canvas.setColor(AppUtil.backgroundColor);
					canvas.drawTextAligned(str, this.mainRect.left - 1, (tipY + lineHeight) - 3, Paint.Align.RIGHT);
				}
			}
			// rows[1][0] is shown centred on the crosshair below mainBounds. It is pulled back
			// inside mainRect near either edge. mainBounds must be non-null on this path.
			String label = rows[1][0];
			if (!AppUtil.isEmpty(label)) {
				int tipWidth = ((int) measureText(label)) + 6;
				int tipX = (this.crossX + this.offsetX) - (tipWidth / 2);
				if (this.crossX < this.mainRect.left + (tipWidth / 2)) {
					tipX = this.mainRect.left + 3;
				} else if (this.crossX > (this.mainRect.right - (tipWidth / 2)) - 3) {
					tipX = this.mainRect.right - tipWidth;
				}
				int tipTop = mainBounds.bottom + 0;
				canvas.fillRect(tipX, tipTop + 3, tipX + tipWidth, AppState.getInstance().getTipExtraHeight() + (tipTop + 6 + lineHeight), AppSettings.getTheme() == 0 ? AppUtil.tipColor : -14053405);
				canvas.setColor(lineColor);
				canvas.drawFrame(tipX, tipTop + 3, tipWidth, lineHeight + 6);
				applyTextCanvas();
				canvas.setColor(AppUtil.backgroundColor);
				canvas.drawTextAligned(label, tipX + 3, tipTop + lineHeight + 3, Paint.Align.LEFT);
			}
		}
		if (!AppState.getInstance().isSimpleMarket(this.marketType)) {
			int tableTop = r.top;
			drawLine(canvas, new Bounds(this.offsetX + boxLeft, this.offsetY + tableTop, this.offsetX + boxLeft + boxWidth, this.offsetY + tableTop + boxHeight), AppSettings.getTheme() == 0 ? -15262946 : 0xFFECECEC, AppSettings.getTheme() == 0 ? -12894398 : 0xFFCCCCCC);
			applyTextCanvas();
			// The first baseline is one row height less padding below the top. Names are drawn
			// left-aligned in grey and values right-aligned in their row colour.
			int rowY = tableTop + (rowHeight - padding);
			for (int rowIndex = 0; rowIndex < this.rowCounts[0]; rowIndex++) {
				canvas.setColor(-7829368);
				if (rows[0][rowIndex] != null) {
					canvas.drawTextAligned(rows[0][rowIndex], this.offsetX + boxLeft + padding, this.offsetY + rowY, Paint.Align.LEFT);
				}
				canvas.setColor(this.rowColors[rowIndex]);
				if (rows[1][rowIndex] != null) {
					canvas.drawTextAligned(rows[1][rowIndex], (this.offsetX + boxLeft) + boxWidth - padding, this.offsetY + rowY, Paint.Align.RIGHT);
				}
				rowY += rowHeight;
			}
		}
	}

	public void drawGrid(CanvasPainter canvas, boolean isMultiSegment) {
		if (this.mainRect == null) {
			layoutPanels();
		}
		// Three horizontal lines split the price panel into four equal bands.
		int vCount = 4;
		int heightPerGrid = this.mainRect.height() / vCount;
		int mainWidth = this.mainRect.width();
		int mainTop = this.mainRect.top + this.offsetY;
		int mainX = this.mainRect.left + this.offsetX;
		canvas.setColor(AppSettings.getTheme() == 0 ? -12894398 : 0xFFCCCCCC);
		canvas.drawFrame(mainX, mainTop, mainWidth + 1, this.mainRect.height() + 2);
		canvas.drawLine(mainX, mainTop + (2 * heightPerGrid) + 1, mainX + mainWidth, mainTop + (2 * heightPerGrid) + 1);
		canvas.drawLine(mainX, mainTop + heightPerGrid + 1, mainX + mainWidth, mainTop + heightPerGrid + 1);
		canvas.drawLine(mainX, mainTop + (3 * heightPerGrid) + 1, mainX + mainWidth, mainTop + (3 * heightPerGrid) + 1);
		if (isMultiSegment) {
			drawVerticalGrid(canvas, mainX, mainTop, mainWidth, this.mainRect);
		}
		// On these pages the change of priceLabels[0] against priceLabels[2] is shown as a
		// percentage. Up is drawn at the top right and its negated string at the bottom right.
		if (this.pageInfo.pageId == 1003 || this.pageInfo.pageId == 1603 || this.pageInfo.pageId == 1587) {
			applyTextCanvas();
			String downRatio = "-.-%";
			String upRatio = "-.-%";
			double price = 0.0;
			try {
				price = Double.parseDouble(this.priceLabels[0]);
			} catch (Exception ignored) {
			}
			try {
				double basePrice = Double.parseDouble(this.priceLabels[2]);
				if (basePrice > 0.0) {
					// Passes (price-base)/base × 100000 to formatDecimal. If either parse fails or
					// base is not positive, both texts stay "-.-%".
					upRatio = new StringBuilder(String.valueOf(AppUtil.formatDecimal((long) ((price - basePrice) * 100000.0 / basePrice), 3, 2))).append("%").toString();
					downRatio = "-" + upRatio;
				}
			} catch (Exception ignored) {
			}
			int textWidth = this.mainRect.right - canvas.getTextWidth(upRatio);
			canvas.setColor(AppUtil.upColor);
			canvas.drawText(upRatio, textWidth, this.mainRect.top);
			textWidth = this.mainRect.right - canvas.getTextWidth(downRatio);
			canvas.setColor(AppUtil.downColor);
			canvas.drawText(downRatio, textWidth, this.mainRect.bottom - measureLineHeight());
		}
	}

	@Override
	public void onDataChanged(String data, int requestId, LinkRequest request) {
		// Ends the loading state before anything else, even for empty data.
		if (this.loading) {
			onStatus(false, true, 100);
		}
		// requestId -1 and empty data are ignored. Local requests are dropped, a negative errorNo
		// sends the data back through postRequest, and anything else goes to sendText.
		if (requestId == -1 || AppUtil.isEmpty(data)) {
		} else {
			if (request.isLocal) return;
			if (request.errorNo < 0) {
				postRequest(this.pageInfo.pageId, "", data, 3);
			} else {
				sendText(data, requestId);
			}
		}
	}

	public void drawRightLabels(CanvasPainter canvas, Bounds r, Paint.Align align) {
		int lineHeight = computeScreenWidth();
		int halfHeight = r.height() / 2;
		boolean roomForAll = (lineHeight * 2) * 2 < r.height();
		int y = 0;
		// Of slots 5 to 7 only the top (5) and bottom (7) labels are drawn; slot 6 always reaches
		// continue. Both are right-aligned at r.left.
		for (int index = 5; index < 8; index++) {
			if (index == 5) {
				y = (r.top + lineHeight) - 0;
				canvas.setColor(AppUtil.upColor);
			} else if (index == 6) {
				canvas.setColor(AppUtil.upColor);
				y = ((r.top + halfHeight) - (lineHeight / 2)) + lineHeight;
				// the middle label is never drawn
				continue;
			} else {
				y = ((r.top + r.height()) - lineHeight) + lineHeight;
				canvas.setColor(AppUtil.upColor);
			}
			canvas.setColor(this.gridColor);
			if (this.priceLabels[index] != null) {
				canvas.setColor(0xFF7C7C7C);
				canvas.drawTextAligned(this.priceLabels[index] + (AppState.config.padding == 2900 ? " " : ""), r.left + this.offsetX, y + this.offsetY, Paint.Align.RIGHT);
			}
		}
	}

	public void drawVolumeGrid(CanvasPainter canvas, boolean isMultiYAxis) {
		if (this.volumeRect == null) {
			layoutPanels();
		}
		// The volume panel gets one middle line.
		int heightPerGrid = this.volumeRect.height() / 2;
		int widthPerGrid = this.volumeRect.width();
		int mainTop = this.volumeRect.top + this.offsetY;
		int mainX = this.volumeRect.left + this.offsetX;
		canvas.setColor(AppUtil.frameColor);
		canvas.setColor(AppSettings.getTheme() == 0 ? -12894398 : 0xFFCCCCCC);
		canvas.drawFrame(mainX, mainTop, widthPerGrid + 1, this.volumeRect.height() + 2);
		resetCanvas();
		canvas.drawLine(mainX, mainTop + heightPerGrid + 1, mainX + widthPerGrid, mainTop + heightPerGrid + 1);
		if (isMultiYAxis) {
			drawVerticalGrid(canvas, mainX, mainTop, widthPerGrid, this.volumeRect);
		}
		// With config disabled, a further frame runs from the bottom of the volume panel down to
		// the bottom of the page model.
		if (!AppState.config.enabled)
			canvas.drawFrame(this.volumeRect.left + this.offsetX, this.volumeRect.bottom + this.offsetY, widthPerGrid + 1, this.pageModel.bottom - this.volumeRect.bottom);
	}

	public void drawCrossLine(CanvasPainter canvas, Bounds rect) {
		resetCanvas();
		canvas.setColor(lineColor);
		canvas.drawLine(this.offsetX + this.crossX, this.offsetY + rect.top, this.offsetX + this.crossX, this.offsetY + rect.bottom);
	}

	/**
	 * Draws the entries that follow the table, price and volume groups of rowCounts on one line
	 * above the active (volume) panel. A null name here throws, unlike the price-panel loop.
	 */
	public void drawInfoRow(CanvasPainter canvas, Bounds r, String[][] rows) {
		if (rows == null || rows.length <= 0) return;
		int[] counts = this.rowCounts;
		int lineHeight = computeScreenWidth();
		int textX = this.activeRect.left;
		int textY = this.activeRect.top - ((this.activeRect.top - this.mainRect.bottom - lineHeight) / 2);
		// Page 1255 centres the row in the band between y 0 and the panel top instead of between
		// the panels.
		if (this.pageInfo.pageId == 1255) {
			textY = this.activeRect.top - ((this.activeRect.top - lineHeight) / 2);
		}
		// Starts after the table, price and volume groups and runs to the end of rows[0]. rows[1]
		// and rowColors need at least that length.
		for (int i = counts[0] + counts[1] + counts[2]; i < rows[0].length; i++) {
			if (!rows[0][i].equals("")) {
				String value = rows[0][i];
				if (rows[1][i] != null && !rows[1][i].equals("")) {
					// This row joins name and value with ':' where the other rows use '=', and it
					// advances by 3px instead of 3dp.
					value += ":" + rows[1][i];
				}
				canvas.setColor(this.rowColors[i]);
				canvas.drawTextAligned(value, this.offsetX + textX, this.offsetY + textY, Paint.Align.LEFT);
				textX += 3 + (int) measureText(value);
			}
		}
	}

	/**
	 * Draws priceLabels 8 to 10 (the low side) in the right column, coloured by sign: a leading
	 * '-' means a fall. The middle one needs room for four text rows. A label wider than the top
	 * price is drawn from x=1 with the given alignment.
	 */
	public void drawLowPrices(CanvasPainter canvas, Bounds r, Paint.Align align) {
		int lineHeight = computeScreenWidth();
		int halfHeight = r.height() / 2;
		boolean roomForAll = lineHeight * 2 * 2 < r.height();
		for (int index = 8; index < 11; index++) {
			if (this.priceLabels[index] == null) continue;
			int y;
			if (index == 8) {
				y = r.top + lineHeight;
			} else if (index == 9) {
				y = r.top + halfHeight - lineHeight / 2 + lineHeight;
				if (!roomForAll) continue;
			} else {
				// The bottom label's baseline is on the rectangle's bottom edge.
				y = r.top + r.height();
			}
			canvas.setColor(this.priceLabels[index].startsWith("-") ? AppUtil.downColor : AppUtil.upColor);
			if (measureText(this.priceLabels[index]) > measureText(this.priceLabels[0])) {
				canvas.drawTextAligned(this.priceLabels[index], 1, this.offsetY + y, align);
			} else {
				canvas.drawTextAligned(this.priceLabels[index], this.offsetX + r.left, this.offsetY + y, Paint.Align.RIGHT);
			}
		}
	}

	public void drawTradeBox(CanvasPainter canvas, boolean isMultiYAxis) {
		if (this.activeRect == null) {
			layoutPanels();
		}
		// Like drawVolumeGrid but on activeRect. The middle line uses upColor, and the frame below
		// the panel is always drawn.
		int heightPerGrid = this.activeRect.height() / 2;
		int width = this.activeRect.width();
		int top = this.activeRect.top + this.offsetY;
		int x = this.activeRect.left + this.offsetX;
		canvas.setColor(AppSettings.getTheme() == 0 ? -12894398 : 0xFFCCCCCC);
		canvas.drawFrame(x, top, width + 1, this.activeRect.height() + 2);
		resetCanvas();
		canvas.setColor(AppUtil.upColor);
		canvas.drawLine(x, top + heightPerGrid + 1, x + width, top + heightPerGrid + 1);
		if (isMultiYAxis) {
			drawVerticalGrid(canvas, x, top, width, this.activeRect);
		}
		canvas.drawFrame(this.activeRect.left + this.offsetX, this.activeRect.bottom + this.offsetY, width + 1, this.pageModel.bottom - this.activeRect.bottom);
	}

	/**
	 * Moves the unit by amountScale: at 10000 a '万' becomes '亿' and a '亿' gets '万' before
	 * it; at 100000000 a second '亿' is added. Any other scale, or text without a unit, stays.
	 */
	public String formatUnit(String text) {
		// Examples: with amountScale 10000, "12.3万" becomes "12.3亿". With amountScale 100000000,
		// "1.2万" becomes "1.2万亿".
		StringBuffer buff = new StringBuffer(text);
		int unitIndex = text.indexOf('万');
		if (unitIndex > -1) {
			if (this.amountScale == 10000) {
				buff.setCharAt(unitIndex, '亿');
			} else if (this.amountScale == 100000000) {
				buff.insert(unitIndex + 1, '亿');
			}
		} else {
			unitIndex = text.indexOf('亿');
			if (unitIndex > -1) {
				if (this.amountScale == 10000) {
					buff.insert(unitIndex, '万');
				} else if (this.amountScale == 100000000) {
					buff.insert(unitIndex, '亿');
				}
			}
		}
		return buff.toString();
	}

	/**
	 * Added to most drawn coordinates so the chart can be placed anywhere on the target canvas.
	 */
	public int offsetX;
	public int offsetY;

	@Override
	public void onHide() {
		if (AppState.config.enabled) {
			handleCloseAction();
		}
	}

	public Bounds mainRect;
	public Bounds volumeRect;
	public int labelWidth = 0;
	public Bounds priceRect;

	public boolean refreshPending = false;

	public boolean showGrid = true;

	@Override
	public void refreshAfterData(LinkRequest request) {
		// With config enabled and linkTopQuote set, every page except 1606 and 1627 sends an empty
		// LinkRequest to the host's top quote view, and any exception is ignored. With config
		// disabled, a non-local pending request makes the host PadViewGroup lay out again.
		// requestRefresh follows in every case.
		super.refreshAfterData(request);
		if (AppState.config.enabled) {
			if (AppState.getInstance().linkTopQuote) {
				if (this.pageInfo.pageId != 1606 && this.pageInfo.pageId != 1627) {
					try {
						(host.topQuoteView).onResponse(new LinkRequest(0, 0, null));
					} catch (Exception e) {
					}
				}
			}
		} else if (this.pendingData.isLocal) {
		} else {
			((PadViewGroup) this.hostView).relayout();
		}
		requestRefresh();
	}

	@Override
	public void applyTheme(boolean isDark) {
		if (AppState.config.enabled) {
			if (AppState.config.isQuotePage(this.pageInfo.pageId)) {
				this.painter.setColor(AppUtil.backgroundColor);
			} else {
				if (this.pageInfo.pageId == 1627) {
					this.painter.setColor(Color.rgb(22, 22, 22));
				} else {
					this.painter.setColor(AppUtil.backgroundColor);
				}
			}
			// Fills the page model grown by 3px on each side. Page 1627 uses a near-black grey
			// when it is not a quote page.
			this.painter.fillRectSize(this.pageModel.left - 3, this.pageModel.top - 3, this.pageModel.width() + 6, this.pageModel.height() + 6);
		} else {
			// With config disabled, the black fill starts at the current scroll position. It spans
			// five page widths and heights, so it covers the scrolled area.
			int scrollY = 0;
			if (this.hostView instanceof MyScrollView) {
				scrollY = ((MyScrollView) this.hostView).getScrollY();
			}
			this.painter.setColor(0xFF000000);
			this.painter.fillRectSize(this.pageModel.left - this.pageModel.width(), scrollY, this.contentBounds.right + (5 * this.pageModel.width()), scrollY + (5 * this.pageModel.height()));
		}
	}

}
