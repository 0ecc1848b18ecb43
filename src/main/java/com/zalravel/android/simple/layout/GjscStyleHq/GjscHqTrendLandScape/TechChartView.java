/*
 * Shows one stock's candlestick chart with volume bars below it. When shown, it requests up to 100
 * bars (action 64). onBlock decodes the answer into a Series, computes moving averages of closes
 * and volumes, and swaps the new Series in as a whole. On every draw, updateIndicatorData picks
 * the newest bars that fit the panel width, derives the price and volume limits, and fills
 * SeriesKeys with screen coordinates. The draw helpers then read those fields, so they depend on
 * updateIndicatorData having run first; onDraw keeps that order.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;

/**
 * The landscape K-line (tech) chart of one stock, drawn on the landscape form with its header.
 * TrendLandscapeView creates it for every period but real time, which uses RealtimeTechChartView.
 * Once shown it asks for the day bars (action 64), keeps them with their 10, 20 and 30 bar
 * averages (5, 10 and 20 for the volumes) and lays the visible ones out on the form's panels;
 * drawContent paints them.
 */
public class TechChartView extends TrendLandscapeForm {

	/** The bars, oldest first, with the averages of their closes. */
	public static class Series {
		public long[] dates;
		public long[] opens;
		public long[] highs;
		public long[] lows;
		public long[] closes;
		public long[] volumes;
		/**
		 * Assigned the same array as closes, not a copy, so drawVolumeBars (which receives this
		 * field) colours volume by close against the previous close.
		 */
		public long[] highPrices;
		public long[] ma10;
		public long[] ma20;
		public long[] ma30;
		public long[] volumeMa5;
		public long[] volumeMa10;
		public long[] volumeMa20;

		public Series(int count) {
			dates = new long[count];
			opens = new long[count];
			highs = new long[count];
			lows = new long[count];
			closes = new long[count];
			volumes = new long[count];
			ma10 = new long[count];
			ma20 = new long[count];
			ma30 = new long[count];
			volumeMa5 = new long[count];
			volumeMa10 = new long[count];
			volumeMa20 = new long[count];
			// Aliasing: any write to closes is seen through highPrices as well.
			highPrices = closes;
		}
	}

	/** Screen positions of the visible bars: x, the average lines and the volume bars. */
	public static class SeriesKeys {
		/**
		 * Sized to every loaded bar but filled only for startIndex..endIndex; the other entries
		 * stay 0, so readers must keep to that range.
		 */
		public int[] xPositions;
		public int[] firstLine;
		public int[] secondLine;
		public int[] thirdLine;
		public int[] fourthLine;
		public int[] volumeBars;
		public int[] volumeFirstLine;
		public int[] volumeSecondLine;
		public int[] volumeThirdLine;

		public SeriesKeys(int count) {
			xPositions = new int[count];
			firstLine = new int[count];
			secondLine = new int[count];
			thirdLine = new int[count];
			fourthLine = new int[count];
			volumeBars = new int[count];
			volumeFirstLine = new int[count];
			volumeSecondLine = new int[count];
			volumeThirdLine = new int[count];
		}
	}

	/** The y of the support and resistance levels of the visible bars, when there are any. */
	public static class PeakData {
		public int[] lowLevels;
		public int[] highLevels;
	}

	public TrendLandScapeHeader header;
	public MatchKey matchKey;
	public Series series;
	public SeriesKeys seriesKeys;
	public PeakData peakData;
	public BitmapHolder indicatorHolder;
	public int indicatorWidth;
	public int indicatorHeight;
	public Bounds[] indicatorBounds = new Bounds[2];
	public String[] titleTexts = new String[2];
	public int titleIndex;
	/**
	 * Passed as the rise colour to candles and volume bars; colorB is the fall colour.
	 */
	public int colorA = Color.rgb(255, 54, 49);
	public int colorB = Color.rgb(75, 179, 40);
	/**
	 * Index 0 is a raw 3 pixels, while the others are converted from dp. periodIndex selects one,
	 * so the default 3 gives dpToPx(7).
	 */
	public int[] barWidths = { 3, AppState.getInstance().dpToPx(3), AppState.getInstance().dpToPx(5),
			AppState.getInstance().dpToPx(7), AppState.getInstance().dpToPx(9),
			AppState.getInstance().dpToPx(13), AppState.getInstance().dpToPx(19) };
	public int periodIndex = 3;
	/** Bars loaded; 0 until the first answer, and then only the axes are drawn. */
	public int labelGap;
	public int startIndex;
	public int endIndex;
	public int visibleCount;
	public boolean showMarkers;
	public boolean isDual;
	public boolean dualFlag;
	/** The lower panel: 3 shows volume, other values the averages as an indicator. */
	public int priceMode = 3;
	public long maxLimit;
	public long minLimit;
	public long totalValue;

	public TechChartView(Activity activity, View parentView, int pageType, Bounds bounds,
			TrendLandscapeView trendView, TrendLandScapeHeader header, MatchKey matchKey) {
		super(activity, parentView, pageType, bounds, trendView);
		this.header = header;
		this.matchKey = matchKey;
	}

	/**
	 * This view is the landscape page's current K-line view, so the page's refresh lands here:
	 * handing it back to the page (the form's close action) would refresh this view again, endlessly.
	 */
	@Override
	public void onHide() {
	}

	/** Put on screen (by its tab or its landscape page): fetches its K-lines. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onVisibilityChanged(true);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Nothing is requested without a stock key, so the chart then stays at its empty axes.
		if (visible && this.matchKey != null && !AppUtil.isEmpty(this.matchKey.key)) {
			LinkRequest request = new LinkRequest(64, 0, this);
			request.isLocal = false;
			request.onSendDone();
		}
	}

	@Override
	public byte[] encodeRequest(LinkRequest request) {
		// The values below are added as named request parameters; StartPos 0 with MaxCount 100
		// asks for at most 100 bars from the first position.
		request.sendDefault();
		request.addParam("StockCode", this.matchKey.key);
		request.addParam("StockIndex", "0");
		request.addParam("StartPos", "0");
		request.addParam("MaxCount", "100");
		request.addParam("NewMarketNo", String.valueOf(this.matchKey.code));
		return null;
	}

	/** Grid holds date, open, high, low, close and volume for each bar, 4 bytes each. */
	@Override
	public synchronized void onBlock(LinkRequest answer) {
		if (answer.action != 64 || answer.answerData == null) {
			return;
		}
		byte[] grid = answer.answerData.getBytes("Grid");
		byte[] bin = answer.answerData.getBytes("BinData");
		if (grid == null) {
			return;
		}
		if (bin != null) {
			// The header follows the first pipe in BinData; only its first byte is read, as the
			// number of decimal places used when formatting price labels.
			int pos = LinkRequest.indexOfPipe(bin, 0);
			byte[] head = Base64.decode(bin, pos + 1, bin.length - pos - 1, Base64.DEFAULT);
			this.decimalPlaces = answer.readBcdInt(head, 0, 1);
		}
		grid = Base64.decode(grid, 0, grid.length, Base64.DEFAULT);
		// Each bar is six 4-byte fields, 24 bytes in all; trailing bytes short of a full bar are
		// dropped. For example, 2400 bytes give 100 bars.
		int count = grid.length / 24;
		Series data = new Series(count);
		for (int i = 0, offset = 0; i < count; i++, offset += 24) {
			data.dates[i] = answer.readBcdInt(grid, offset, 4);
			data.opens[i] = answer.readBcdInt(grid, offset + 4, 4);
			data.highs[i] = answer.readBcdInt(grid, offset + 8, 4);
			data.lows[i] = answer.readBcdInt(grid, offset + 12, 4);
			data.closes[i] = answer.readBcdInt(grid, offset + 16, 4);
			data.volumes[i] = answer.readBcdInt(grid, offset + 20, 4);
		}
		average(data.closes, data.ma10, 10);
		average(data.closes, data.ma20, 20);
		average(data.closes, data.ma30, 30);
		average(data.volumes, data.volumeMa5, 5);
		average(data.volumes, data.volumeMa10, 10);
		average(data.volumes, data.volumeMa20, 20);
		// The Series is built completely before it is assigned, so readers never see a partly
		// decoded one.
		series = data;
		labelGap = count;
		requestRefresh();
	}

	/**
	 * Keeps a running sum over the last period values and divides by the number of values summed
	 * so far. For values 2, 4, 6 with period 2: out is 2, then (2+4)/2=3, then (4+6)/2=5. Division
	 * is integer, so results truncate.
	 */
	private static void average(long[] values, long[] out, int period) {
		long sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
			if (i >= period) {
				sum -= values[i - period];
			}
			out[i] = sum / Math.min(i + 1, period);
		}
	}

	/** Picks the visible bars, the axis limits and every screen position for the current panels. */
	public void updateIndicatorData() {
		// Panels are laid out lazily on first use, because mainRect and volumeRect are needed
		// below.
		if (this.mainRect == null) {
			layoutPanels();
		}
		if (series == null || labelGap <= 0) {
			return;
		}
		int barWidth = Math.max(1, barWidths[periodIndex]);
		// Each bar takes its width plus a 1-pixel gap, with at least one bar shown. For a 600 px
		// panel with 21 px bars, 600/22 gives 27 bars; with 100 loaded that is indexes 73 to 99,
		// the last bars.
		visibleCount = Math.max(1, Math.min(labelGap, this.mainRect.width() / (barWidth + 1)));
		startIndex = labelGap - visibleCount;
		endIndex = labelGap - 1;
		// The price limits come from the visible highs and lows only, and totalValue is the
		// largest visible volume.
		maxLimit = Long.MIN_VALUE;
		minLimit = Long.MAX_VALUE;
		totalValue = 0;
		for (int i = startIndex; i <= endIndex; i++) {
			maxLimit = Math.max(maxLimit, series.highs[i]);
			minLimit = Math.min(minLimit, series.lows[i]);
			totalValue = Math.max(totalValue, series.volumes[i]);
		}
		// A flat range (all bars at one price) is widened by 1 so the scaling below never divides
		// by zero.
		if (maxLimit <= minLimit) {
			maxLimit = minLimit + 1;
		}
		this.maxValue = maxLimit;
		this.minValue = minLimit;
		for (int i = 0; i < 5; i++) {
			// Five labels run evenly from top to bottom; max 1200 and min 1000 give 1200, 1150,
			// 1100, 1050, 1000 before decimal formatting.
			priceLabels[i] = AppUtil.formatDecimal(maxLimit - (maxLimit - minLimit) * i / 4, this.decimalPlaces, this.decimalPlaces);
		}
		seriesKeys = new SeriesKeys(labelGap);
		for (int i = startIndex; i <= endIndex; i++) {
			// Each bar is centred in its slot. The multiplication happens before the division, so
			// rounding does not build up; with a 600 px width and 27 bars, the first x is left + 0
			// + 22/2 = left + 11.
			seriesKeys.xPositions[i] = this.mainRect.left + (i - startIndex) * this.mainRect.width() / visibleCount
					+ this.mainRect.width() / visibleCount / 2;
			seriesKeys.firstLine[i] = priceY(this.mainRect, series.ma10[i]);
			seriesKeys.secondLine[i] = priceY(this.mainRect, series.ma20[i]);
			seriesKeys.thirdLine[i] = priceY(this.mainRect, series.ma30[i]);
			seriesKeys.fourthLine[i] = priceY(this.mainRect, series.closes[i]);
			seriesKeys.volumeBars[i] = volumeY(series.volumes[i]);
			seriesKeys.volumeFirstLine[i] = volumeY(series.volumeMa5[i]);
			seriesKeys.volumeSecondLine[i] = volumeY(series.volumeMa10[i]);
			seriesKeys.volumeThirdLine[i] = volumeY(series.volumeMa20[i]);
		}
	}

	private int priceY(Bounds rect, long value) {
		// Maps minLimit to the rect's bottom and maxLimit to its top, linearly. It uses the fields
		// set by updateIndicatorData, so it is only meaningful after that has run.
		return rect.bottom - (int) ((value - minLimit) * rect.height() / Math.max(1, maxLimit - minLimit));
	}

	private int volumeY(long value) {
		// Zero volume sits at the panel's bottom and the largest visible volume at its top; the
		// Math.max guard covers an all-zero window.
		return this.volumeRect.bottom - (int) (value * this.volumeRect.height() / Math.max(1, totalValue));
	}

	/** The highest and lowest 10 bar average of the visible bars. */
	public long[] getRange(Series data) {
		long max = Long.MIN_VALUE;
		long min = Long.MAX_VALUE;
		for (int i = startIndex; i <= endIndex && i < data.ma10.length; i++) {
			max = Math.max(max, data.ma10[i]);
			min = Math.min(min, data.ma10[i]);
		}
		// If no index was visited (an empty window or short arrays), the sentinels stay crossed
		// and {0, 0} is returned instead.
		return max < min ? new long[] { 0, 0 } : new long[] { max, min };
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout is recomputed on every frame, so a new Series or a size change takes effect at
		// the next draw.
		updateIndicatorData();
		drawContent(this.painter);
	}

	/** Grids, axis labels, candles and volume; the real-time variant draws its own. */
	public synchronized void drawContent(CanvasPainter canvas) {
		drawGrid(canvas, false);
		drawVolumeGrid(canvas, false);
		// Before the first answer, only grids and axis labels are painted; only the 10-bar average
		// line is drawn over the candles.
		if (series != null && seriesKeys != null) {
			drawCandles(canvas, this.mainRect, series, seriesKeys.xPositions, maxLimit - minLimit, startIndex,
					barWidths[periodIndex], colorA, colorB);
			drawLine(canvas, this.mainRect, seriesKeys.xPositions, seriesKeys.firstLine, this.neutralColor);
			drawVolumeBars(canvas, this.volumeRect, seriesKeys.xPositions, seriesKeys.volumeBars, series.highPrices,
					series.volumes, startIndex, barWidths[periodIndex], colorA, colorB);
		}
		applyTextCanvas();
		drawYAxisLabels(canvas, this.mainRect, android.graphics.Paint.Align.RIGHT);
	}

	public void notifySelection() {
	}

	public void refreshSelection() {
	}

	public void notifyRelease() {
	}

	public void drawBackground(CanvasPainter canvas, Bounds bounds) {
	}

	/** The stock's code above the price panel. */
	public void drawHeaderLabel(CanvasPainter canvas) {
		if (this.matchKey != null && this.mainRect != null) {
			canvas.setColor(this.lineColor);
			canvas.drawTextAligned(this.matchKey.key,
					this.mainRect.left + this.offsetX, this.mainRect.top - 2 + this.offsetY, android.graphics.Paint.Align.LEFT);
		}
	}

	public void drawFrame(CanvasPainter canvas, Bounds rect) {
		canvas.setColor(this.gridColor);
		canvas.drawFrame(rect.left + this.offsetX, rect.top + this.offsetY, rect.width() + 1, rect.height() + 1);
	}

	/** A line through the visible points; a missing series draws nothing. */
	public void drawLine(CanvasPainter canvas, Bounds rect, int[] xs, int[] ys, int color) {
		if (xs == null || ys == null) {
			return;
		}
		canvas.setColor(color);
		// Starts one past startIndex because each segment joins a point to the one before it, and
		// both must be visible.
		for (int i = startIndex + 1; i <= endIndex && i < xs.length && i < ys.length; i++) {
			canvas.drawLine(xs[i - 1] + this.offsetX, ys[i - 1] + this.offsetY, xs[i] + this.offsetX, ys[i] + this.offsetY);
		}
	}

	/** A candle per visible bar: the high-low wick and the open-close body, rise or fall coloured. */
	public void drawCandles(CanvasPainter canvas, Bounds rect, Series data, int[] xs, long range, int start,
			int barWidth, int riseColor, int fallColor) {
		for (int i = start; i <= endIndex && i < xs.length; i++) {
			// An unchanged bar (close equal to open) counts as a rise.
			boolean rise = data.closes[i] >= data.opens[i];
			canvas.setColor(rise ? riseColor : fallColor);
			int x = xs[i] + this.offsetX;
			// The wick spans high to low. The body spans the larger to the smaller of open and
			// close, and is forced to at least 1 pixel high, so an open equal to close still shows
			// a line.
			canvas.drawLine(x, priceY(rect, data.highs[i]) + this.offsetY, x, priceY(rect, data.lows[i]) + this.offsetY);
			int top = priceY(rect, Math.max(data.opens[i], data.closes[i])) + this.offsetY;
			int bottom = priceY(rect, Math.min(data.opens[i], data.closes[i])) + this.offsetY;
			// Half the width on each side plus 1; a 7 px bar spans x-3 to x+4.
			canvas.fillRect(x - barWidth / 2, top, x + barWidth / 2 + 1, Math.max(top + 1, bottom),
					rise ? riseColor : fallColor);
		}
	}

	/** The close line over a filled area down to the panel's bottom. */
	public void drawSeriesFill(CanvasPainter canvas, Bounds rect, Series data, int[] xs, long range, int start,
			int barWidth, int lineColor, int areaColor) {
		canvas.setColor(areaColor);
		// The area is built from one vertical line per bar, running from the close down to the
		// rect's bottom.
		for (int i = start; i <= endIndex && i < xs.length; i++) {
			canvas.drawLine(xs[i] + this.offsetX, priceY(rect, data.closes[i]) + this.offsetY, xs[i] + this.offsetX,
					rect.bottom + this.offsetY);
		}
		// Only visible entries are filled; the rest stay 0, and drawLine never reads them.
		int[] ys = new int[xs.length];
		for (int i = start; i <= endIndex && i < xs.length; i++) {
			ys[i] = priceY(rect, data.closes[i]);
		}
		drawLine(canvas, rect, xs, ys, lineColor);
	}

	/** A volume bar per visible bar, in the rise colour when the price did not fall. */
	public void drawVolumeBars(CanvasPainter canvas, Bounds rect, int[] xs, int[] ys, long[] prices, long[] volumes,
			int start, int barWidth, int riseColor, int fallColor) {
		for (int i = start; i <= endIndex && i < xs.length; i++) {
			// The first loaded bar has no previous price to compare against, so it takes the rise
			// colour, which also keeps i-1 in bounds.
			boolean rise = i == 0 || prices[i] >= prices[i - 1];
			canvas.fillRect(xs[i] - barWidth / 2 + this.offsetX, ys[i] + this.offsetY, xs[i] + barWidth / 2 + 1 + this.offsetX,
					rect.bottom + this.offsetY, rise ? riseColor : fallColor);
		}
	}

	private int scaled(Bounds rect, long value, int max, int min) {
		// Same linear mapping as priceY, but with caller-given limits in place of the price
		// limits.
		return rect.bottom - (int) ((value - min) * rect.height() / Math.max(1, max - min));
	}

	/** A line of indicator values scaled between min and max. */
	public void drawIndicatorLine(CanvasPainter canvas, Bounds rect, int[] xs, long[] values, int max, int min, int color) {
		if (values == null) {
			return;
		}
		canvas.setColor(color);
		for (int i = startIndex + 1; i <= endIndex && i < xs.length; i++) {
			canvas.drawLine(xs[i - 1] + this.offsetX, scaled(rect, values[i - 1], max, min) + this.offsetY,
					xs[i] + this.offsetX, scaled(rect, values[i], max, min) + this.offsetY);
		}
	}

	/** A column per value from the middle of the range, up or down coloured. */
	public void drawIndicatorColumns(CanvasPainter canvas, Bounds rect, int[] xs, long[] values, int max, int min,
			int upColor, int downColor) {
		if (values == null) {
			return;
		}
		// The baseline is the midpoint of max and min; with max 100 and min -100, a value of 0
		// lies on it.
		int zero = scaled(rect, (max + min) / 2, max, min);
		for (int i = startIndex; i <= endIndex && i < xs.length; i++) {
			int y = scaled(rect, values[i], max, min);
			// A smaller y is higher on screen, so values at or above the midpoint use upColor.
			canvas.setColor(y <= zero ? upColor : downColor);
			canvas.drawLine(xs[i] + this.offsetX, zero + this.offsetY, xs[i] + this.offsetX, y + this.offsetY);
		}
	}

	/** Candles of the bars scaled between min and max in the lower panel. */
	public void drawIndicatorCandles(CanvasPainter canvas, Bounds rect, int[] xs, Series data, long[] closes,
			long[] volumes, int barWidth, int start, int max, int min, int riseColor, int fallColor) {
		for (int i = start; i <= endIndex && i < xs.length; i++) {
			// Only the high-low wick is drawn here, coloured by close against open.
			boolean rise = data.closes[i] >= data.opens[i];
			canvas.setColor(rise ? riseColor : fallColor);
			int x = xs[i] + this.offsetX;
			canvas.drawLine(x, scaled(rect, data.highs[i], max, min) + this.offsetY, x, scaled(rect, data.lows[i], max, min) + this.offsetY);
		}
	}
}
