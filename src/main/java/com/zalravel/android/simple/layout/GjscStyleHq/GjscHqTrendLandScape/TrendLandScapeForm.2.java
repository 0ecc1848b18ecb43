package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.View;

import theme.AppSettings;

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

public class TrendLandScapeForm extends FormBase {
	public int stockType2;
	public Canvas canvas = null;
	public Bitmap bitmap;
	public boolean ready = true;
	public String text = "";
	public boolean dirty = false;
	public boolean loaded = false;
	public boolean pending = false;
	public boolean visible2 = true;
	public int leftPad = 0;
	public int topPad = 0;
	public int scaleStep = 2;
	public int[] proportions;
	public String[] labels;
	public String[] sectionLabels;
	public String[] priceTexts;
	public int labelWidth;
	public int unitScale;
	public final int maxLines;
	public int defaultColor;
	public int upColor;
	public int riseColor;
	public int fallColor;
	public int axisColor;
	public int highlightColor;
	public int accentColor;
	public int gridColor;
	public int textColor;
	public Bounds activeRect;
	public Bounds priceRect;
	public Bounds volumeRect;
	public int[] rowColors;
	public int rowHeight;
	public int lineSpacing;
	public int[] rowCounts;
	public int lineColor;
	public int backgroundColor;
	public Bounds[] rectArray;
	public int subType;
	public String[][] tableData;
	public int touchX;
	public int touchY;
	public int pendingTouch;
	public boolean crosshairShown;
	public int offsetX;
	public int offsetY;
	public BitmapHolder textMeasurer;
	public boolean hasExtra;
	public int extraCount;
	public TrendLandScapeHeader dataHelper;
	public long updateStartMs;
	public long updateEndMs;
	public long lastUpdateMs;
	public long lastDrawMs;
	public long lastTick;
	public long elapsedMs;
	public long frameMs;
	public long lastLoadMs;
	public long lastSaveMs;
	public TrendLandscapeView owner;
	public int selectedIndex;

	public TrendLandScapeForm(Activity hostActivity, View hostView,
			int pageType, Bounds pageInfo, TrendLandscapeView owner) {
		super(hostActivity, hostView, pageInfo, pageType, false);
		maxLines = 8;

		defaultColor = Color.WHITE;
		upColor = Color.rgb(255, 180, 21);
		riseColor = Color.rgb(255, 54, 49);// 涨
		fallColor = Color.rgb(75, 179, 40);// 跌
		axisColor = -13988125;
		highlightColor = upColor;
		accentColor = 0xFF00FF;
		gridColor = 0x008000;
		textColor = 0x008000;
		backgroundColor = 0xFFFFFF;
		lastLoadMs = 0;
		lastSaveMs = 0;
		selectedIndex = 0;
		lineColor = AppUtil.flatColor;
		switch (AppState.config.brandId) {
		case 1500:
			fallColor = AppUtil.downColor;
			break;

		default:
			break;
		}

		this.owner = owner;

		initPriceTexts();
	}

	@Override
	public void initModels() {// 初始化模型

		contentBounds = pageModel;
		viewBounds = pageModel;
		requestRedraw();
	}

	public void createBuffer() {// 创建缓冲器
		bitmap = Bitmap.createBitmap(getContentWidth(), getModelHeight(),
				Bitmap.Config.RGB_565);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
	}

	public void onDataChanged() {
	}

	/**
	 * There are eleven slots. Indices 0–4 are the price-axis labels, from top to bottom, and 2 is
	 * the middle value used as the percentage base. Indices 5–7 are read by drawHighPrices and
	 * 8–10 by drawLowPrices.
	 */
	public void initPriceTexts() {
		priceTexts = new String[] { "0.00", "0.00", "0.00", "0.00", "0.00",
				"0.00", "0.00", "0.00", "0.00", "0.00", "0.00" };
	}

	public void reloadData() {

		if (!AppState.config.padMode) {
			// The rects are cleared so that the draw*Box methods rebuild them through layoutRects
			// on the next paint, picking up any new text widths.
			activeRect = priceRect = volumeRect = null;
			onDataRefresh();
			initModels();
			requestRefresh();
		}
	}

	public void layoutRects() {

		int fw = measureMaxWidth();
		applyTextCanvas();
		int fh = computeScreenWidth() * 2;

		if (pageInfo.top == 1003 || pageInfo.top == 1605 || pageInfo.top == 1627
				|| pageInfo.top == 1587 || pageInfo.top == 1603) {
			// These page codes keep an extra two text rows of room plus 5dp. Otherwise the height
			// left after one double row is split into thirds: two thirds go to the price area and
			// one third to the volume area.
			fh = (getModelHeight() - fh * 2 - appContext.dipToPx(5)) / 3;
		} else {
			fh = (getModelHeight() - fh) / 3;
		}

		int sh = appContext.dipToPx(5);
		int rw = getContentWidth() - 1;

		// The volume area starts where the price area ends and takes the last third plus half a
		// text row. The trade area shares this same Bounds, so a later change to volumeRect is
		// seen through activeRect.
		priceRect = null;
		priceRect = new Bounds(fw, sh, rw, sh + fh * 2);

		int vy = sh + fh * 2;
		volumeRect = null;
		volumeRect = new Bounds(fw, vy, rw, vy + fh + computeScreenWidth() / 2);
		activeRect = volumeRect;
	}

	/**
	 * The result is the width of the widest price label, and it sets the left edge of the chart
	 * areas. Index stocks measure up to the first 8 price texts, others only the first 5.
	 * Measurement never goes past priceTexts.length.
	 */
	public int measureMaxWidth() {
		applyTextCanvas();

		int maxWidth = 0;

		if (getContentWidth() >= 640) {
			maxWidth = (int) (measureText("88.88万") + 0);
		} else {
			maxWidth = (int) (measureText("88.88") + 0);
		}

		int len = appContext.isIndexType(stockType2) ? 8 : 5;
		len = Math.min(len, priceTexts.length);

		int mw;
		for (int i = 0; i < len; i++) {
			if (!AppUtil.isEmpty(priceTexts[i])) {
				// The measured width must match the drawn text, so the same trailing space added
				// when drawing is included here.
				mw = (int) (measureText(priceTexts[i] + (AppState.config.brandId == 2900?" ":"")));
				if (maxWidth < mw) {
					maxWidth = mw;
				}
			}
		}
		return maxWidth + (appContext.compactMode ? 3 : 0);
	}

	public void refreshOrRequest() {

		// Timeout page codes refresh the host's current PageView directly. Any failure, including
		// a non-PageView, is ignored.
		if (AppState.isTimeoutCode(pageInfo.top)) {
			ViewGroupBase view = appContext.findViewGroup(hostView);
			try {
				((PageView) view.currentView).refresh();
			} catch (Exception e) {
			}

		} else {
			owner.onPrepare2();
		}
	}

	/**
	 * Buckets value/level by magnitude: with level 1, 150 gives 3, 20000 gives 5 and anything
	 * above 100000 gives 6. The result is never below 2. A level of 0 throws ArithmeticException.
	 */
	public int scaleLevel(int level, long value) {
		int t = (int) (value / level);

		if (t > 100000) {
			return 6;
		}
		if (t > 10000) {
			return 5;
		}
		if (t > 1000) {
			return 4;
		}
		if (t > 100) {
			return 3;
		}
		return 2;
	}

	@Override
	public void drawItem(CanvasPainter g, Bounds rect, int border, int fill) {
		resetCanvas();
		g.setColor(border);
		g.fillRectAlpha(rect.left, rect.top, rect.right, rect.bottom, 224);
		g.setColor(fill);
		g.drawRect(rect.left, rect.top, rect.width(),
				rect.height());
	}

	public void drawGridLines(CanvasPainter g, int lx, int ly, int w,
			Bounds rect) {

		if (sectionLabels != null) {
			if (pageInfo.top == 1023) {
				w = rect.width() / sectionLabels.length;
				for (int i = 0; i < sectionLabels.length; i++) {
					g.drawLine(lx, ly, lx, offsetY + rect.bottom + 1);
					lx += w;
				}
			}
		}

		if (proportions != null) {
			if (proportions.length > 2) {
				int sum = 0;
				for (int i : proportions) {
					sum += i;
				}

				// Each line is drawn after its section's width is added, so the last line lands on
				// the right edge. If the proportions sum to zero, the division throws.
				for (int i = 0; i < proportions.length; i++) {
					lx += w * proportions[i] / sum;
					g.drawLine(lx, ly, lx, offsetY + rect.bottom + 1);
				}
			} else if (proportions.length == 2) {
				// With two proportions, the width is split into two equal halves, each sized by
				// its weight, and only three interior lines are drawn. For example, w=400 with
				// proportions {1,1} gives w0=w1=100, so lines fall at 100, 200 and 300.
				int w0 = w * proportions[0] * 2 / (proportions[0] + proportions[1]) / 4;
				int w1 = w * proportions[1] * 2 / (proportions[0] + proportions[1]) / 4;
				int[] wl = { 1 * w0, 2 * w0, 2 * w0 + w1, 2 * w0 + 2 * w1 };
				g.drawLine(lx + wl[0], ly, lx + wl[0], offsetY + rect.bottom + 1);
				g.drawLine(lx + wl[1], ly, lx + wl[1], offsetY + rect.bottom + 1);
				g.drawLine(lx + wl[2], ly, lx + wl[2], offsetY + rect.bottom + 1);
			} else {
				// With fewer than two proportions, the width is cut into quarters and the right
				// edge itself is not drawn.
				int[] wl = { w * 1 / 4, w * 2 / 4, w * 3 / 4, w };
				g.drawLine(lx + wl[0], ly, lx + wl[0], offsetY + rect.bottom + 1);
				g.drawLine(lx + wl[1], ly, lx + wl[1], offsetY + rect.bottom + 1);
				g.drawLine(lx + wl[2], ly, lx + wl[2], offsetY + rect.bottom + 1);
			}
		}
	}

	public void drawLabels(CanvasPainter g, Bounds rect,
			int lx) {
		int ly = computeScreenWidth() + rect.bottom + 2;
		if (pageInfo.top == 1023) {
			g.setColor(lineColor);
			// Each section label is centred in its section. With n as half a section width, the
			// first centre is at rect.left+n and each next centre is 2n further on.
			int n = rect.width() / (sectionLabels.length * 2);

			lx = rect.left + n;
			for (int i = 0; i < sectionLabels.length; i++) {
				g.drawString(sectionLabels[i], lx - 1 + offsetX, ly
						+ offsetY, Align.CENTER);
				lx += (n * 2);
			}
			return;
		}
		if (proportions != null) {
			if (pageInfo.top == 1627) {
				g.setColor(Color.rgb(162, 162, 162));
			} else {
				g.setColor(lineColor);
			}

			int sum = 0;
			for (int j : proportions) {
				sum += j;
			}

			boolean showAllRight = true;
			boolean showAllLeft = true;
			int k = lx;
			for (int i = 0; i < proportions.length; i++) {
				// Labels are stored in pairs, with labels[2i] for the left edge of section i and
				// labels[2i+1] for its right edge. The array must therefore hold at least twice as
				// many entries as proportions.
				if (labels[i * 2] != null) {
					if (i > 0
							&& measureText(labels[i * 2]) > rect.width()
									* proportions[i] / sum
							|| i == proportions.length - 1
							&& measureText(labels[i * 2] + labels[i * 2 + 1]) > rect
									.width()
									* proportions[i] / sum) {
						showAllLeft = false;
					}
				}
				k += rect.width() * proportions[i] / sum;
				if (labels[i * 2 + 1] != null && i < proportions.length - 1) {
					if (measureText(labels[i * 2] + labels[i * 2 + 1]) > rect
							.width()
							* proportions[i] / sum) {
						showAllRight = false;
					}
				}
			}
			// A right label can only be shown when every left label also fits. If any one does not
			// fit, only the first left label and the last right label are drawn.
			showAllRight = showAllRight && showAllLeft;
			for (int i = 0; i < proportions.length; i++) {
				if (labels[i * 2] != null && (showAllLeft || i == 0)) {
					g.drawString(labels[i * 2],
							lx + 1 + offsetX, ly + offsetY,
							Align.LEFT);
				}
				lx += rect.width() * proportions[i] / sum;
				if (labels[i * 2 + 1] != null
						&& (showAllRight || i == proportions.length - 1)) {
					g.drawString(labels[i * 2 + 1] + (i != proportions.length - 1
							? "/" : ""), lx - 1 + offsetX, ly + offsetY,
							Align.RIGHT);
				}
			}
		}

	}

	public void drawCrossLine(CanvasPainter g, Bounds rect) {
		resetCanvas();
		g.setColor(lineColor);
		g.drawLine(offsetX + touchX, offsetY + rect.top, offsetX + touchX,
				offsetY + rect.bottom);
	}

	public void drawPriceLabels(CanvasPainter g, Bounds rect, Align align) {
		int fh = computeScreenWidth();
		int ly = 0;

		int h;
		boolean showMiddle = false;

		int tw, th;

		h = rect.height() / 4;
		// The quarter labels at i==1 and i==3 are only drawn when the area is taller than eight
		// text rows. This keeps them from overlapping the top, middle and bottom labels.
		showMiddle = fh * 2 * 4 < rect.height();

		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				ly = rect.top + fh - 1;
				g.setColor(AppUtil.upColor);
			} else if (i == 1) {
				ly = rect.top + h - fh / 2 + fh;
				g.setColor(AppUtil.upColor);
				if (!showMiddle) {
					continue;
				}
			} else if (i == 2) {
				ly = (rect.top + rect.top + rect.height()) / 2 - fh / 2
						+ fh - 2;
				g.setColor(appContext.isIndexType(stockType2) ? AppUtil.upColor
						: AppUtil.flatColor);
			} else if (i == 3) {
				ly = rect.top + h * 3 - fh / 2 + fh;
				g.setColor(appContext.isIndexType(stockType2) ? AppUtil.upColor
						: AppUtil.downColor);
				if (!showMiddle) {
					continue;
				}
			} else if (i == 4) {
				ly = rect.top + rect.height() - fh
						+ fh - 1;
				g.setColor(appContext.isIndexType(stockType2) ? AppUtil.upColor
						: AppUtil.downColor);
			}
			if (priceTexts[i] != null) {

				g.drawString(priceTexts[i] + (AppState.config.brandId == 2900?" ":""), rect.left + offsetX, offsetY
						+ ly, align);
			}
		}

		if (priceTexts != null && !AppUtil.isEmpty(priceTexts[0])) {
			applyTextCanvas();

			String text1 = "-.-%";
			String text2 = "-.-%";

			double formValue = 0;
			double baseValue = 0;

			try {
				formValue = Double.parseDouble(priceTexts[0]);
			} catch (Exception e) {
			}

			try {
				baseValue = Double.parseDouble(priceTexts[2]);
				if (baseValue > 0) {
					// Percent change from the base is scaled by 1000 before formatDecimal. For
					// example, 11 against a base of 10 gives 10000, which is shown as "10.00%".
					// The bottom label is the same value negated.
					text1 = AppUtil.formatDecimal((long) (((formValue - baseValue) * 100000) / baseValue),
							3, 2) + "%";
					text2 = "-" + text1;
				}
			} catch (Exception e) {
			}

			tw = priceRect.right
					- g.stringWidth(text1);
			g.setColor(axisColor);
			g.drawText(text1, tw, priceRect.top);

			tw = priceRect.right
					- g.stringWidth(text2);
			th = measureLineHeight();
			g.setColor(axisColor);
			g.drawText(text2, tw, priceRect.bottom
					- th);
		}
	}

	public void drawInfoRow(CanvasPainter g, Bounds rect, String[][] values) {

		if (values == null || values.length <= 0) {
			return;
		}

		int[] counts = rowCounts;

		int ly = computeScreenWidth();
		int lx = activeRect.left;
		int y = activeRect.top
				- ((activeRect.top - volumeRect.bottom - ly) / 2);

		if (pageInfo.top == 1255) {
			y = activeRect.top - ((activeRect.top - ly) / 2);
		}

		// rowCounts splits the value rows into consecutive groups. The table uses the first
		// counts[0] rows, the header line uses the next counts[1], the volume caption uses
		// counts[2], and this row takes everything after those.
		int t0 = counts[0] + counts[1];
		for (int i = t0 + counts[2]; i < values[0].length; i++) {
			// An empty name hides the entry. A null name here throws, unlike the null check in the
			// header loop.
			if (!values[0][i].equals("")) {

				String text = values[0][i];
				if (values[1][i] != null && !values[1][i].equals("")) {
					text += ":" + values[1][i];
				}

				g.setColor(rowColors[i]);
				g.drawString(text, offsetX + lx, offsetY
						+ y, Align.LEFT);
				lx += 3 + measureText(text);
			}
		}
	}

	public void drawInfoColumns(CanvasPainter g, Bounds rect, String[][] values,
			String text) {

		if (values == null || values.length <= 0) {
			return;
		}

		int ly = computeScreenWidth();
		int y = priceRect.top - (priceRect.top - ly) / 2;

		int lx;

		int t1;
		try {
			// In the catch path, textMeasurer is unusable, so the fallback text is drawn first and
			// the entries start after its measured width.
			if (!appContext.compactMode) {
				lx = 3 + (textMeasurer.getWidth() + 3);
			} else {
				t1 = priceRect.left;
				lx = t1 + computeScreenWidth();
			}
		} catch (Exception e) {
			g.setColor(AppUtil.upColor);
			g.drawString(text, offsetX + 3, offsetY + y, Align.LEFT);
			lx = (int) (3 + (3 + measureText(text)));
		}

		String s2;

		int[] counts = rowCounts;

		if (pageInfo.top == 1004 || pageInfo.top == 1607 || pageInfo.top == 1588
				|| pageInfo.top == 1604 || pageInfo.top == 1606
				|| pageInfo.top == 1605 || pageInfo.top == 1627
				|| pageInfo.top == 1603 || pageInfo.top == 1587
				|| (pageInfo.top == 1003 && !AppState.config.padMode)) {
			for (int i = counts[0]; i < counts[0] + counts[1]; i++) {
				if (values[0][i] != null) {
					// For non-index stocks, empty names are skipped. For index stocks they still
					// take up a slot, with only the spacing added.
					if (!appContext.isIndexType(stockType2)
							&& values[0][i].equals("")) {
						continue;
					}
					s2 = values[0][i];
					if (values[1][i] != null && !values[1][i].equals("")) {
						s2 += "=" + values[1][i];
					}

					g.setColor(rowColors[i]);
					g.drawString(s2, offsetX + lx,
							offsetY + y, Align.LEFT);
					lx += 3 + measureText(s2);
				}

			}
		}

		// Index stocks and these pages have no second caption line.
		if (appContext.isIndexType(stockType2) || pageInfo.top == 1604
				|| pageInfo.top == 1605 || pageInfo.top == 1606) {
			return;
		}

		if ((pageInfo.top == 1003 || pageInfo.top == 1603 || pageInfo.top == 1587)
				&& subType == 0 || pageInfo.top == 1607 || pageInfo.top == 1004
				|| pageInfo.top == 1588) {
			lx = 3;
			int y2 = volumeRect.top
					- ((volumeRect.top - priceRect.bottom - ly) / 2);
			for (int i = counts[0] + counts[1]; i < counts[0]
					+ counts[1] + counts[2]; i++) {
				if (values[0][i].equals("")) {
					continue;
				}

				s2 = values[0][i];
				// The first volume caption is shifted right past the prefix text when one is
				// present, so the two do not overlap.
				if (text.length() > 0 && (i == counts[0] + counts[1])) {
					try {
						if (!appContext.compactMode) {
							lx += textMeasurer.getWidth() + 3;
						} else {
							t1 = priceRect.left;
							lx = t1 + computeScreenWidth();
						}
					} catch (Exception e) {
					}
				}
				if (values[1][i] != null && !values[1][i].equals("")) {
					s2 += "=" + values[1][i];
				}

				g.setColor(rowColors[i]);
				g.drawString(s2, offsetX + lx,
						offsetY + y2, Align.LEFT);
				lx += 3 + measureText(s2);
			}
		} else {
			lx = 3;
			int y2 = activeRect.top
					- ((activeRect.top - priceRect.bottom - ly) / 2);

			if (pageInfo.top == 1255) {
				y2 = activeRect.top - ((activeRect.top - ly) / 2);
			}

			for (int i = counts[0] + counts[1] + counts[2]; i < values[0].length; i++) {
				if (!values[0][i].equals("")) {

					String text2 = values[0][i];
					if (values[1][i] != null && !values[1][i].equals("")) {
						text2 += "=" + values[1][i];
					}

					g.setColor(rowColors[i]);
					g.drawString(text2, offsetX + lx, offsetY
							+ y2, Align.LEFT);
					lx += 3 + measureText(text2);
				}
			}
		}
	}

	public void drawVolumeTable(CanvasPainter g, Bounds rect, Bounds rect1,
			String[][] values, boolean showTable) {
		if (values == null || values.length <= 0) {
			return;
		}

		float lw = 0, rw = 0f;
		// The table rows share the area height equally. A rowCounts[0] of 0 throws. values[1][0]
		// holds the time label and values[1][1] holds the price tip.
		int h = rect.height() / rowCounts[0];
		for (int i = 0; i < rowCounts[0]; i++) {
			float mw = measureText(values[0][i]);
			if (lw < mw) {
				lw = mw;
			}
			mw = measureText(values[1][i]);
			if (rw < mw) {
				rw = mw;
			}
		}

		int spacing = appContext.dipToPx(5);
		// The table width is the widest name plus the widest value, with 15px of gap and 5dp of
		// padding on each side.
		int tw2 = (int) (lw + rw + 15 + spacing * 2);

		int ty = rect.top + 0;
		int th = rect.height();

		// horizontal position of the value table
		int tw;
		if (!showTable) {
			tw = 0;
		} else {
			tw = rect.right - tw2 - 1;
		}

		resetCanvas();
		g.setColor(lineColor);
		// The crosshair is only drawn once the touch lies inside the area. Before then only the
		// value table is painted.
		if (touchX + offsetX >= rect.left) {

			int ly = computeScreenWidth();
			g.setStrokeWidth(2.0F);
			g.drawLine(offsetX + touchX, offsetY + rect.top, offsetX
					+ touchX, offsetY + rect.bottom);
			if (!appContext.isIndexType(stockType2)) {
				if (rect1 != null) {
					g.drawLine(offsetX + touchX, offsetY + rect1.top,
							offsetX + touchX, offsetY + rect1.bottom);
				}

				if (AppState.config.padMode && activeRect != null) {
					g.drawLine(offsetX + touchX, offsetY + activeRect.top,
							offsetX + touchX, offsetY + activeRect.bottom);
				}

				g.setStrokeWidth(0.0F);
				if (touchY >= 0) {
					int textY = touchY - ly / 2 + 3;
					// The price tip is clamped so that its box stays within the price area near
					// the top and bottom edges.
					if (touchY < priceRect.top + ly / 2) {
						textY = priceRect.top + 3;
					} else if (touchY > priceRect.bottom - ly / 2
							- 3) {
						textY = priceRect.bottom - ly;
					}
					String text = values[1][1];
					g.fillRectWithColor(0, textY - 3, priceRect.left, textY + ly,
							AppSettings.getThemeMode() == 0 ? AppUtil.tipColor
									: -14053405);
					g.setColor(lineColor);
					g.drawRect(0, textY - 3, priceRect.left, ly + 3);
					g.setStrokeWidth(2.0F);
					g.drawLine(priceRect.left, touchY, priceRect.right, touchY);
					g.setStrokeWidth(0.0F);

					applyTextCanvas();
					g.setColor(AppUtil.backColor);
					g.drawString(text, priceRect.left - 1, textY + ly - 3,
							Align.RIGHT);
				}
			}

			String text2 = values[1][0];
			if (!AppUtil.isEmpty(text2)) {
				int bw = (int) measureText(text2) + 6;
				int bx = offsetX + touchX - bw / 2;
				// The time box is centred on the touch point but clamped to the price area's
				// horizontal extent. It needs a non-null rect1.
				if (touchX < priceRect.left + bw / 2) {
					bx = priceRect.left + 3;
				} else if (touchX > priceRect.right - bw / 2
						- 3) {
					bx = priceRect.right - bw;
				}

				int py1 = rect1.bottom + 0 + 3;
				int py2 = rect1.bottom + 0 + 3 + (3 + ly);
				g.fillRectWithColor(bx, py1, bx + bw, py2 + appContext.getTextOffset(),
						AppSettings.getThemeMode() == 0 ? AppUtil.tipColor
								: -14053405);
				g.setColor(lineColor);
				g.drawRect(bx, rect1.bottom + 0 + 3, bw, ly + (3 + 3));

				applyTextCanvas();
				g.setColor(AppUtil.backColor);
				g.drawString(text2, bx + 3, rect1.bottom + 0
						+ ly + 3, Align.LEFT);
			}

		}

		if (!appContext.isIndexType(stockType2)) {

			drawItem(g, new Bounds(offsetX + tw, offsetY + ty, offsetX + tw
					+ tw2, offsetY + ty + th),
					AppSettings.getThemeMode() == 0 ? -15262946 : -1250068,
					AppSettings.getThemeMode() == 0 ? -12894398 : -3355444);
			applyTextCanvas();

			ty += h - spacing;

			for (int i = 0; i < rowCounts[0]; i++) {
				g.setColor(-7829368);
				if (values[0][i] != null) {
					g.drawString(values[0][i], offsetX + tw
							+ spacing, offsetY + ty, Align.LEFT);
				}

				g.setColor(rowColors[i]);
				if (values[1][i] != null) {
					g.drawString(values[1][i], offsetX + tw
							+ tw2 - spacing, offsetY + ty, Align.RIGHT);
				}

				ty += h;
			}

		}

	}

	public void drawPriceBox(CanvasPainter g, boolean horz) {
		if (priceRect == null) {
			layoutRects();
		}

		int h = priceRect.height() / 4;

		int w = priceRect.width();
		int y = priceRect.top + offsetY;
		int x = priceRect.left + offsetX;

		g.setColor(AppSettings.getThemeMode() == 0 ? -12894398 : -3355444);
		g.drawRect(x, y, w + 1, priceRect.height() + 2);
		g.drawLine(x, y + 1 + h * 2, x
				+ w, y + 1 + h * 2);

		g.drawLine(x, y + 1 + h, x
				+ w, y + 1 + h);
		g.drawLine(x, y + 1 + h * 3, x
				+ w, y + 1 + h * 3);

		if (horz) {
			drawGridLines(g, x, y, w, priceRect);
		}

		if (pageInfo.top == 1003 || pageInfo.top == 1603 || pageInfo.top == 1587) {
			applyTextCanvas();

			String text1 = "-.-%";
			String text1_1 = "-.-%";
			String text2 = "-.-%";
			String text2_2 = "-.-%";

			double price = 0;
			double basePrice = 0;

			try {
				price = Double.parseDouble(priceTexts[0]);
			} catch (Exception e) {
			}

			try {
				basePrice = Double.parseDouble(priceTexts[2]);
				if (basePrice > 0) {
					// text2 is half of text1, used for the quarter gridline. For example, top 11
					// with base 10 gives 10.00% and 5.00%. If the base is not positive, every
					// label stays "-.-%".
					text1 = AppUtil.formatDecimal((long) (((price - basePrice) * 100000) / basePrice), 3, 2) + "%";
					text2 = AppUtil.formatDecimal((long) (((price - basePrice) * 100000) / (basePrice * 2)), 3, 2) + "%";
					text1_1 = "-" + text1;
					text2_2 = "-" + text2;
				}
			} catch (Exception e) {
			}

			x = priceRect.right;
			g.setColor(AppUtil.upColor);
			g.drawString(text1, x,priceRect.top+computeScreenWidth(), Align.LEFT);
			g.drawString(text2, x,priceRect.top+priceRect.height()/4+computeScreenWidth()/2, Align.LEFT);
			g.setColor(AppUtil.flatColor);
			g.drawString("0.00%", x,priceRect.top+priceRect.height()/2+computeScreenWidth()/2, Align.LEFT);
			g.setColor(AppUtil.downColor);
			g.drawString(text2_2, x,priceRect.top+priceRect.height() * 3 / 4+computeScreenWidth()/2, Align.LEFT);
			g.drawString(text1_1, x,priceRect.bottom, Align.LEFT);

		}
	}

	@Override
	public void onDataReceived(String text, int length, LinkRequest request) {
		// The loading indicator is cleared before any early return, so it never stays shown on
		// empty or local replies.
		if (loading) {
			onStatus(false, true, 100);
		}
		if (length == -1 || AppUtil.isEmpty(text)
				|| request.isLocal) {
			return;
		}

		// A negative errorNo is reported as a message for this page's code rather than being
		// parsed as data.
		if (request.errorNo < 0) {
			postRequest(pageInfo.top, "", text, 3);
		} else {
			sendText(text, length);
		}
	}

	public void drawHighPrices(CanvasPainter g, Bounds rect, Align align) {
		int ly = computeScreenWidth();
		int h = rect.height() / 2;

		boolean showMiddle = ly * 2 * 2 < rect.height();

		for (int i = 5; i < 8; i++) {
			int ty;
			if (i == 5) {
				ty = rect.top + ly;
				g.setColor(AppUtil.upColor);
			} else if (i == 6) {
				ty = rect.top + h - ly / 2 + ly;
				g.setColor(AppUtil.upColor);
				if (!showMiddle) {
					continue;
				}
			} else {
				ty = rect.top + rect.height() - ly + ly;
				g.setColor(AppUtil.upColor);
			}

			if (priceTexts[i] != null) {

				// A label wider than the top price would not fit left of the chart, so it is drawn
				// from x=1 with the given alignment. Otherwise it is right-aligned to the area's
				// left edge.
				if (measureText(priceTexts[i]) > measureText(priceTexts[0])) {

					g.drawString(priceTexts[i] + (AppState.config.brandId == 2900?" ":""), 1, offsetY
							+ ty, align);
				} else {
					g.drawString(priceTexts[i] + (AppState.config.brandId == 2900?" ":""), offsetX + rect.left, offsetY
							+ ty, Align.RIGHT);
				}
			}
		}
	}

	public void drawVolumeBox(CanvasPainter g, boolean horz) {

		if (volumeRect == null) {
			layoutRects();
		}

		int h = volumeRect.height() / 2;
		int w = volumeRect.width();
		int y0 = volumeRect.top + offsetY;
		int x = volumeRect.left + offsetX;

		int y = y0;

		g.setColor(AppUtil.frameColor);
		g.setColor(AppSettings.getThemeMode() == 0 ? -12894398 : -3355444);

		g.drawRect(x, y, w + 1, volumeRect.height() + 1);

		resetCanvas();
		g.drawLine(x, y + h + 1, x + w, y + h + 1);

		if (horz) {
			drawGridLines(g, x, y, w, volumeRect);
		}
		if (!AppState.config.padMode) {
			g.drawRect(volumeRect.left + offsetX, volumeRect.bottom + offsetY,
					w + 1, pageModel.bottom - volumeRect.bottom);
		}
	}

	public void drawLowPrices(CanvasPainter g, Bounds rect, Align align) {
		int ly = computeScreenWidth();
		int h = rect.height() / 2;

		boolean showMiddle = ly * 2 * 2 < rect.height();

		for (int i = 8; i < 11; i++) {
			if (priceTexts[i] != null) {
				int ty;
				if (i == 8) {
					ty = rect.top + ly;
				} else if (i == 9) {
					ty = rect.top + h - ly / 2 + ly;
					if (!showMiddle) {
						continue;
					}
				} else {
					ty = rect.top + rect.height() - ly + ly;
				}
				// The colour follows the sign of the text: a leading '-' means a fall, anything
				// else a rise.
				g.setColor(priceTexts[i].startsWith("-")?AppUtil.downColor:AppUtil.upColor);

				if (priceTexts[i] != null) {

					if (measureText(priceTexts[i]) > measureText(priceTexts[0])) {

						g.drawString(priceTexts[i], 1, offsetY
								+ ty, align);
					} else {
						g.drawString(priceTexts[i], offsetX + rect.left, offsetY
								+ ty, Align.RIGHT);
					}
				}
			}
		}
	}

	public void drawTradeBox(CanvasPainter g, boolean horz) {
		if (activeRect == null) {
			layoutRects();
		}

		int h = activeRect.height() / 2;
		int w = activeRect.width();
		int y0 = activeRect.top + offsetY;
		int x = activeRect.left + offsetX;

		int y = y0;

		g.setColor(AppUtil.frameColor);
		g.setColor(AppSettings.getThemeMode() == 0 ? -12894398 : -3355444);

		g.drawRect(x, y, w + 1, activeRect.height() + 2);

		resetCanvas();
		g.setColor(AppUtil.upColor);

		g.drawLine(x, y + h + 1, x + w, y + h + 1);

		if (horz) {
			drawGridLines(g, x, y, w, activeRect);
		}

		g.drawRect(activeRect.left + offsetX,
				activeRect.bottom + offsetY, w + 1, pageModel.bottom - activeRect.bottom);

	}

	/**
	 * The unit changes depending on unitScale: at 10000 a '万' becomes '亿', and a '亿' gets '万'
	 * inserted before it. At 100000000 a second '亿' is added. Any other scale, or text without a
	 * unit, is returned unchanged.
	 */
	public String formatUnit(String text) {
		StringBuffer buff = new StringBuffer();
		int unitIndex = text.indexOf('万');
		buff.append(text);
		if (unitIndex > -1) {
			if (unitScale == 10000) {
				buff.setCharAt(unitIndex, '亿');
			} else if (unitScale == 100000000) {
				buff.insert(unitIndex + 1, '亿');
			}
		} else {
			unitIndex = text.indexOf('亿');
			if (unitIndex > -1) {
				if (unitScale == 10000) {
					buff.insert(unitIndex, '万');
				} else if (unitScale == 100000000) {
					buff.insert(unitIndex, '亿');
				}
			}
		}

		return buff.toString();
	}

	@Override
	public void onHide() {
		if (AppState.config.padMode) {
			refreshOrRequest();
		}
	}

	@Override
	public void refreshAfterData(LinkRequest resp) {
		super.refreshAfterData(resp);
		if (!AppState.config.padMode) {
			if (!pendingData.isLocal) {
				((PadViewGroup) hostView).refreshLayout();
			}

		} else if (appContext.refreshTopQuote && pageInfo.top != 1606
				&& pageInfo.top != 1627) {
			try {
				owner.topQuoteView.requestQuote(
						new LinkRequest());
			} catch (Exception e) {
			}
		}

		requestRefresh();
		onDataChanged();
	}

	@Override
	public void applyTheme(boolean np) {

		int sl = 0;
		if (AppState.config.padMode) {
			if (AppState.config.usesBackColor(pageInfo.top)) {
				g.setColor(AppUtil.backColor);
			} else {
				if (pageInfo.top == 1627) {
					g.setColor(Color.rgb(22, 22, 22));

				} else {
					g.setColor(AppUtil.backColor);

				}
			}
			// The fill reaches 3px beyond the page on every side so that no unpainted border
			// shows.
			g.fillRect(pageModel.left - 3, pageModel.top - 3,
					pageModel.right + 6, pageModel.bottom + 6);
		} else {
			sl = 0;
			if (hostView instanceof MyScrollView) {
				// In scroll hosts the fill starts at the current scroll offset and covers five
				// page heights below it, so scrolled-in content is painted too.
				sl = ((MyScrollView) hostView).getScrollY();
			}
			g.setColor(Color.BLACK);
			g.fillRect(pageModel.left - pageModel.width(), sl, contentBounds.right
					+ pageModel.width() * 5, pageModel.height() * 5 + sl);
		}

	}

}
