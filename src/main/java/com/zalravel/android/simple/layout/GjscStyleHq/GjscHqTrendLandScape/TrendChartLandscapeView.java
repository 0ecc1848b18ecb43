/*
 * Fetches one stock's minute line with action 20109 whenever the view is attached or made visible.
 * The answer is decoded into absolute prices, a second price series and volumes, and a price scale
 * is set symmetrically around the previous close together with the axis label texts. onDraw lays
 * out the panels on first use, recomputes one x position per minute slot from the main panel
 * width, and then calls drawForeground. onBlock and drawForeground are both synchronized on the
 * view, so a draw never runs between the field assignments of one answer. The draw helpers stop at
 * whichever is smaller: the received point count or the position count.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.CanvasPainter;

/**
 * The landscape trend chart of one stock: the landscape form with its header and the stock it
 * shows. TrendLandScapeContainer creates it (or its painter variant) for the trend tab. Once
 * shown it asks for the day's minute line (action 20109) and keeps the prices, the average line
 * and the volumes with their x positions; drawForeground paints them on the form's panels.
 */
public class TrendChartLandscapeView extends TrendLandscapeForm {

	/** The day's minute line, one slot per minute. */
	public static class TrendData {
		/**
		 * Absolute prices: onBlock adds the header's base to each 4-byte Grid value before storing
		 * it, so the drawing code never adds a base itself.
		 */
		public long[] prices;
		/**
		 * Second value of each Grid record, made absolute the same way; drawForeground draws it in
		 * upColor over the prices.
		 */
		public long[] refPrices;
		/**
		 * Per-minute volume, stored as read with no base added; onBlock keeps its peak for the bar
		 * scale and the volume labels.
		 */
		public long[] volumes;
		public long[] openInterest;

		public TrendData(int count) {
			prices = new long[count];
			refPrices = new long[count];
			volumes = new long[count];
		}
	}

	/** The x position of each minute slot. */
	public static class Positions {
		/**
		 * Refilled by onDraw on every frame; slot i sits at i/n of the main panel's width to the
		 * right of its left edge.
		 */
		public int[] values;

		public Positions(int count) {
			values = new int[count];
		}
	}

	/** Receives the crosshair table while a finger drags over the chart. */
	public interface DragTarget {
		void showTable(String[][] table, int[] colors, boolean hasExtra);

		void hideTable();

		void setHasExtra(boolean hasExtra);
	}

	public TrendLandScapeHeader header;
	public MatchKey matchKey;
	public TrendData trendData;
	public Positions positions;
	public DragTarget dragTarget;
	/** Points received so far; no series is drawn while it is 0. */
	public int rowHeight;
	/**
	 * Slots in the day (MaxCount), which sizes both TrendData and Positions; it can be larger than
	 * the number of points received.
	 */
	public int maxPoints;
	/** 0 shows volume below the prices, any other value the extra panel. */
	public int subType;
	/** Half the price axis, around the previous close. */
	public long scaleRange;
	/**
	 * Read from the first four bytes of the decoded header; the price axis is centred on it and
	 * the first volume bar's colour is judged against it.
	 */
	public long prevClose;
	/**
	 * Largest volume in the answer, used as the full height of a volume bar; drawVolumeBars draws
	 * nothing while it is 0.
	 */
	public long peakVolume;
	public long maxChiCang;
	public long minChiCang;
	public long chiCangRange;
	public boolean hasExtra;
	public boolean crosshairShown;
	public int pendingTouch;
	public String[][] tableData;
	public int riseColor = Color.rgb(255, 54, 49);
	public int fallColor = Color.rgb(75, 179, 40);
	public int accentColor = 0xFFFF00FF;

	public TrendChartLandscapeView(Activity activity, View parentView, int pageType, Bounds bounds,
			TrendLandscapeView trendView, TrendLandScapeHeader header, MatchKey matchKey) {
		super(activity, parentView, pageType, bounds, trendView);
		this.header = header;
		this.matchKey = matchKey;
	}

	/** Put on screen (by its tab or its landscape page): fetches the day's minute line. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching counts as becoming visible, so the fetch also runs when the view is added
		// without any visibility change.
		onVisibilityChanged(true);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Nothing is sent without a stock key. The request carries this view, so encodeRequest
		// supplies its parameters and onBlock receives the answer with action 20109.
		if (visible && this.matchKey != null && !AppUtil.isEmpty(this.matchKey.key)) {
			LinkRequest request = new LinkRequest(20109, 0, this);
			request.isLocal = false;
			request.onSendDone();
		}
	}

	@Override
	public byte[] encodeRequest(LinkRequest request) {
		request.sendDefault();
		request.addParam("StockCode", this.matchKey.key);
		// StartPos is always 0, so every answer carries the whole day from its first minute and
		// replaces the previous series completely.
		request.addParam("StartPos", "0");
		request.addParam("NewMarketNo", String.valueOf(this.matchKey.code));
		return null;
	}

	/**
	 * Reads the minute line: BinData is the name, a "|" and one Base64 block (previous close,
	 * open, decimals, scale, the base that Grid's prices count from, total volume, high); Grid
	 * holds price, average and volume for each point, 4 bytes each.
	 */
	@Override
	public synchronized void onBlock(LinkRequest answer) {
		// Answers to other actions, or answers without data, leave the series already drawn
		// untouched.
		if (answer.action != 20109 || answer.answerData == null) {
			return;
		}
		int count = answer.answerData.getInt("MaxCount");
		byte[] bin = answer.answerData.getBytes("BinData");
		byte[] grid = answer.answerData.getBytes("Grid");
		if (count <= 0 || bin == null || grid == null) {
			return;
		}
		int pos = LinkRequest.indexOfPipe(bin, 0);
		// Only the part after the first '|' is decoded; the name before it is not kept.
		byte[] head = Base64.decode(bin, pos + 1, bin.length - pos - 1, Base64.DEFAULT);
		prevClose = answer.readBcdInt(head, 0, 4);
		this.decimalPlaces = answer.readBcdInt(head, 8, 1);
		long base = answer.readBcdInt(head, 10, 4);
		grid = Base64.decode(grid, 0, grid.length, Base64.DEFAULT);
		TrendData data = new TrendData(count);
		// A Grid shorter than MaxCount records fills only the leading slots. For example, MaxCount
		// 240 with 1200 decoded bytes gives 100 points, and slots 100 to 239 stay 0.
		int points = Math.min(count, grid.length / 12);
		// maxMove starts at 1, so the half-range of the axis is never 0, even when every price
		// equals the previous close.
		long maxMove = 1;
		long peak = 0;
		for (int i = 0, offset = 0; i < points; i++, offset += 12) {
			data.prices[i] = answer.readBcdInt(grid, offset, 4) + base;
			data.refPrices[i] = answer.readBcdInt(grid, offset + 4, 4) + base;
			data.volumes[i] = answer.readBcdInt(grid, offset + 8, 4);
			// The axis is symmetric: the largest distance of any price from the previous close,
			// above or below, sets both limits.
			maxMove = Math.max(maxMove, Math.abs(data.prices[i] - prevClose));
			peak = Math.max(peak, data.volumes[i]);
		}
		// The new arrays and counts replace the old ones only after the loop. Since this method
		// and drawForeground share the lock, a draw sees either the whole old answer or the whole
		// new one.
		trendData = data;
		maxPoints = count;
		rowHeight = points;
		scaleRange = maxMove;
		peakVolume = peak;
		this.maxValue = prevClose + maxMove;
		this.minValue = prevClose - maxMove;
		// Five price labels step down from the top by half of maxMove. With prevClose 1000 and
		// maxMove 40 they are 1040, 1020, 1000, 980 and 960.
		for (int i = 0; i < 5; i++) {
			long value = this.maxValue - maxMove * i / 2;
			priceLabels[i] = AppUtil.formatDecimal(value, this.decimalPlaces, this.decimalPlaces);
		}
		// Labels 5 to 7 mark the volume panel: the peak, half the peak by integer division, and 0.
		priceLabels[5] = String.valueOf(peak);
		priceLabels[6] = String.valueOf(peak / 2);
		priceLabels[7] = "0";
		requestRefresh();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The panels are laid out lazily on the first draw; mainRect must exist before the
		// positions below use it.
		if (this.mainRect == null) {
			layoutPanels();
		}
		// Positions is reallocated only when the slot count changes. At least one slot is kept, so
		// the division below never divides by 0.
		if (positions == null || positions.values.length != Math.max(1, maxPoints)) {
			positions = new Positions(Math.max(1, maxPoints));
		}
		for (int i = 0; i < positions.values.length; i++) {
			// Integer maths: a 480 px panel with 240 slots puts slot 10 at left + 20.
			positions.values[i] = this.mainRect.left + this.mainRect.width() * i / positions.values.length;
		}
		drawForeground(this.painter);
	}

	/** Frames, axis labels and the series; the painter variant draws its own. */
	public synchronized void drawForeground(CanvasPainter painter) {
		drawGrid(painter, true);
		drawVolumeGrid(painter, true);
		// Until points arrive, only the frames and labels are drawn.
		if (rowHeight > 0 && trendData != null) {
			drawPriceLine(painter, this.mainRect, trendData.prices, positions.values, scaleRange, this.lineColor);
			drawPriceLine(painter, this.mainRect, trendData.refPrices, positions.values, scaleRange, this.upColor);
			drawVolumeBars(painter, this.volumeRect, trendData.prices, trendData.volumes, positions.values, peakVolume, riseColor, fallColor);
		}
		applyTextCanvas();
		drawYAxisLabels(painter, this.mainRect, android.graphics.Paint.Align.RIGHT);
		drawRightLabels(painter, this.priceRect, android.graphics.Paint.Align.RIGHT);
	}

	/** Whether the average line is drawn over the prices. */
	public boolean shouldShowTabs() {
		return trendData != null && trendData.refPrices != null;
	}

	private int priceY(Bounds rect, long value, long range) {
		long top = prevClose + range;
		// The top of rect is prevClose + range and the bottom is prevClose - range. With prevClose
		// 1000, range 40 and a 200 px panel, price 1020 lands 50 px below the top.
		return rect.top + (int) ((top - value) * rect.height() / Math.max(1, 2 * range));
	}

	public void drawPriceLine(CanvasPainter painter, Bounds rect, long[] values, int[] xs, long range, int color) {
		if (values == null) {
			return;
		}
		painter.setColor(color);
		// Segments join consecutive points from the second one on. They stop at the received count
		// or the position count, whichever is smaller.
		for (int i = 1; i < rowHeight && i < xs.length; i++) {
			painter.drawLine(xs[i - 1] + this.offsetX, priceY(rect, values[i - 1], range) + this.offsetY,
					xs[i] + this.offsetX, priceY(rect, values[i], range) + this.offsetY);
		}
	}

	/** The price line over a filled area down to the panel's bottom. */
	public void drawPriceArea(CanvasPainter painter, Bounds rect, long[] values, int[] xs, long range,
			int lineColor, int areaColor, int fillColor) {
		if (values == null) {
			return;
		}
		painter.setColor(areaColor);
		// One vertical stroke per point runs from the price down to the panel bottom; the line is
		// then drawn over the strokes.
		for (int i = 0; i < rowHeight && i < xs.length; i++) {
			painter.drawLine(xs[i] + this.offsetX, priceY(rect, values[i], range) + this.offsetY,
					xs[i] + this.offsetX, rect.bottom + this.offsetY);
		}
		drawPriceLine(painter, rect, values, xs, range, lineColor);
	}

	/** A bar per minute, in the rise colour when the price did not fall since the minute before. */
	public void drawVolumeBars(CanvasPainter painter, Bounds rect, long[] prices, long[] volumes, int[] xs,
			long peak, int riseColor, int fallColor) {
		if (volumes == null || peak <= 0) {
			return;
		}
		for (int i = 0; i < rowHeight && i < xs.length; i++) {
			// The first minute is compared with the previous close and each later minute with the
			// one before it; an equal price counts as a rise.
			boolean rise = i == 0 ? prices[i] >= prevClose : prices[i] >= prices[i - 1];
			painter.setColor(rise ? riseColor : fallColor);
			// Bar height is the volume's share of the peak times the panel height, so volume 300
			// with peak 600 in a 100 px panel rises 50 px.
			int top = rect.bottom - (int) (volumes[i] * rect.height() / peak);
			painter.drawLine(xs[i] + this.offsetX, top + this.offsetY, xs[i] + this.offsetX, rect.bottom + this.offsetY);
		}
	}

	/** A line scaled from the lowest open interest to the lowest plus range. */
	public void drawAverageLine(CanvasPainter painter, Bounds rect, long[] values, int[] xs, long range, int color) {
		if (values == null || range <= 0) {
			return;
		}
		painter.setColor(color);
		for (int i = 1; i < rowHeight && i < xs.length; i++) {
			// y rises from rect.bottom by the value's distance above minChiCang as a share of
			// range; the guard above makes sure range is positive.
			int y0 = rect.bottom - (int) ((values[i - 1] - minChiCang) * rect.height() / range);
			int y1 = rect.bottom - (int) ((values[i] - minChiCang) * rect.height() / range);
			painter.drawLine(xs[i - 1] + this.offsetX, y0 + this.offsetY, xs[i] + this.offsetX, y1 + this.offsetY);
		}
	}

	public void onDragStart() {
	}

	public void onDragStep() {
	}

	public void onDragEnd() {
	}
}
