/*
 * Draws the top strip of the landscape trend screen in three columns: stock name and price, a
 * framed row of change, change rate, high, low, average and open, and a close icon that finishes
 * the activity. The constructor splits the page width into these columns, and initData seeds a
 * ChartState from the MatchKey so a quote exists before any view reads it. The view tree is built
 * lazily on the first onVisibilityChanged or onLinkResult call. When shown with a non-empty code,
 * the header starts a request with action 43. onBlock passes the answer through loadResponse,
 * which replaces the quote, then posts onLinkResult, which fits and colors the values.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.CanvasPainter;

public class TrendLandScapeHeader extends FormPageLayout {
	/**
	 * The owning screen: CloseClickListener finishes it, and loadResponse reads its trendView.
	 */
	protected GjscHqTrendLandScapeActivity activity;

	protected TextView changeView;
	protected TextView changeRateView;
	protected TextView highView;
	protected TextView volumeView;
	protected TextView averageView;
	protected TextView nameView;
	protected TextView priceView;
	protected TextView lowView;
	protected TextView amountView;
	protected TextView openView;

	protected LinearLayout headerContainer;
	protected LinearLayout priceBarContainer;
	protected LinearLayout closeContainer;
	protected LinearLayout quoteGridContainer;

	protected int dataType = 0;
	/**
	 * Column widths set in the constructor; together they add up to the page width.
	 */
	protected int nameColumnWidth;
	protected int priceColumnWidth;
	protected int closeColumnWidth;
	protected int pageIndex3 = 0;
	protected Bounds pushTarget = null;
	protected Bounds refreshTarget = null;
	protected boolean initialized = false;
	protected boolean loaded = false;
	protected int neutralColor = AppUtil.equalColor;
	/**
	 * Field initializers run after the superclass constructor, so the page height is available
	 * here. The icon is three fifths of the strip height, for example 36 px for a 60 px strip.
	 */
	protected int closeIconLayoutSize = getPageHeight() * 3 / 5;
	/**
	 * Seeded by initData, replaced by loadResponse, and read for every value shown.
	 */
	protected ChartState quote;
	protected int marketType;
	
	/**
	 * Measures name and price widths in onLinkResult; its text size is set before each
	 * measurement.
	 */
	protected CanvasPainter textMeasurer = new CanvasPainter();
	protected MatchKey viewParams;

	public TrendLandScapeHeader(Activity activity, View hostView,
			GjscHqTrendLandScapeActivity root, int pageCode, Bounds bounds,
			MatchKey matchKey) {
		super(activity, hostView, bounds, pageCode, false);
		this.activity = root;
		this.textMeasurer.swapTextSize(appContext.pageIndex);
		// Example with a 1280 x 60 page: name column 384 - 60 = 324, price bar 896, close column
		// 60, together 1280.
		this.nameColumnWidth = getPageWidth() * 3 / 10 - getPageHeight();
		this.priceColumnWidth = getPageWidth() * 7 / 10;
		this.closeColumnWidth = getPageHeight();
		this.formInfo.pageCode = pageCode;
		this.viewParams = matchKey;
		// initData runs here so the quote exists before the lazily built views read its name.
		this.initData();
	}


	/**
	 * Builds the three columns. onVisibilityChanged and onLinkResult call it only while
	 * headerContainer is null, since a second call would add another set of columns.
	 */
	@Override
	public void initContent() {
		int positiveColor = -12894398;
		int alternateColor = -3355444;
		int baseFontSize = appContext.hqFont;
		int whiteColor = -921103;
		int greenColor = -15262946;

		this.setBackgroundColor(AppUtil.backgroundColor);
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		// At least 1 px, so the frame around the cells stays visible even if one dp converts to
		// zero pixels.
		int borderWidth = Math.max(1, appContext.dpToPx(1));

		// Cells take a dark fill in theme 0 and a light one otherwise. The bar and grid behind
		// them use a different color, which shows through the margins as a border.
		int bgColor = AppSettings.getThemeType() == 0 ? greenColor
				: whiteColor;
		// One LayoutParams instance is shared by all six value cells, each with weight 1, so they
		// split the width the wrap-content labels leave. Changing it changes all of them.
		LayoutParams weightedParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		weightedParams.weight = 1.0f;

		// Also a single shared instance, used by the four labels.
		LayoutParams fixedWrapParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		headerContainer = new LinearLayout(getContext());
		headerContainer.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams headerParams = new LayoutParams(nameColumnWidth,
				getPageHeight());
		headerContainer.setLayoutParams(headerParams);

		nameView = this.createTextView(getContext());
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		nameView.setLayoutParams(nameParams);
		nameView.setTextSize(baseFontSize + 2);
		nameView.setText(this.quote.getName());
		nameView.setGravity(Gravity.LEFT);
		nameView.setTextColor(-14053405);
		nameView.setSingleLine();
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		nameView.setPadding(this.padding, 0, 0, 0);

		priceView = this.createTextView(getContext());
		priceView.setTextSize(baseFontSize + 2);
		LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		priceView.setLayoutParams(priceParams);
		priceView.setSingleLine();
		priceView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		headerContainer.addView(nameView);
		headerContainer.addView(priceView);
		// Inset by one border left and right and by padding top and bottom.
		priceBarContainer = new LinearLayout(getContext());
		LayoutParams priceBarParams = new LayoutParams(priceColumnWidth,
		        LinearLayout.LayoutParams.MATCH_PARENT);
		priceBarParams.setMargins(borderWidth, this.padding, borderWidth,
				this.padding);
		priceBarContainer.setLayoutParams(priceBarParams);
		priceBarContainer.setBackgroundColor(
				AppSettings.getThemeType() == 0 ? positiveColor : alternateColor);

		quoteGridContainer = new LinearLayout(getContext());
		LayoutParams gridParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridParams.setMargins(borderWidth, borderWidth, borderWidth,
				borderWidth);
		quoteGridContainer.setLayoutParams(gridParams);
		quoteGridContainer.setGravity(Gravity.CENTER_VERTICAL);
		quoteGridContainer.setBackgroundColor(
				AppSettings.getThemeType() != 0 ? alternateColor : positiveColor);

		changeView = this.createTextView(getContext());
		changeView.setTextSize(baseFontSize);
		changeView.setLayoutParams(weightedParams);
		changeView.setBackgroundColor(bgColor);
		changeView.setSingleLine();
		quoteGridContainer.addView(changeView);
		changeView.setGravity(Gravity.CENTER_VERTICAL);
		changeView.setPadding(this.padding, 0, 0, 0);

		changeRateView = this.createTextView(getContext());
		changeRateView.setTextSize(baseFontSize);
		changeRateView.setLayoutParams(weightedParams);
		changeRateView.setBackgroundColor(bgColor);
		changeRateView.setSingleLine();
		quoteGridContainer.addView(changeRateView);
		changeRateView.setGravity(Gravity.CENTER_VERTICAL);

		// Labels carry fixed text and no data, so they are not kept in fields.
		TextView labelHigh = this.createTextView(getContext());
		labelHigh.setTextSize(baseFontSize);
		labelHigh.setLayoutParams(fixedWrapParams);
		labelHigh.setBackgroundColor(bgColor);
		labelHigh.setText("高");
		quoteGridContainer.addView(labelHigh);
		labelHigh.setGravity(Gravity.CENTER_VERTICAL);

		highView = this.createTextView(getContext());
		highView.setTextSize(baseFontSize);
		highView.setLayoutParams(weightedParams);
		highView.setBackgroundColor(bgColor);
		highView.setSingleLine();
		quoteGridContainer.addView(highView);
		highView.setGravity(Gravity.CENTER_VERTICAL);

		TextView labelLow = this.createTextView(getContext());
		labelLow.setTextSize(baseFontSize);
		labelLow.setLayoutParams(fixedWrapParams);
		labelLow.setBackgroundColor(bgColor);
		labelLow.setText("低");
		quoteGridContainer.addView(labelLow);
		labelLow.setGravity(Gravity.CENTER_VERTICAL);

		lowView = this.createTextView(getContext());
		lowView.setTextSize(baseFontSize);
		lowView.setLayoutParams(weightedParams);
		lowView.setBackgroundColor(bgColor);
		lowView.setSingleLine();
		quoteGridContainer.addView(lowView);
		lowView.setGravity(Gravity.CENTER_VERTICAL);

		TextView labelAvg = this.createTextView(getContext());
		labelAvg.setTextSize(baseFontSize);
		labelAvg.setLayoutParams(fixedWrapParams);
		labelAvg.setBackgroundColor(bgColor);
		labelAvg.setText("均价");
		quoteGridContainer.addView(labelAvg);
		labelAvg.setGravity(Gravity.CENTER_VERTICAL);

		averageView = this.createTextView(getContext());
		averageView.setTextSize(baseFontSize);
		averageView.setLayoutParams(weightedParams);
		averageView.setBackgroundColor(bgColor);
		averageView.setSingleLine();
		quoteGridContainer.addView(averageView);
		averageView.setGravity(Gravity.CENTER_VERTICAL);

		TextView labelOpen = this.createTextView(getContext());
		labelOpen.setTextSize(baseFontSize);
		labelOpen.setLayoutParams(fixedWrapParams);
		labelOpen.setBackgroundColor(bgColor);
		labelOpen.setText("开");
		quoteGridContainer.addView(labelOpen);
		labelOpen.setGravity(Gravity.CENTER_VERTICAL);

		openView = this.createTextView(getContext());
		openView.setTextSize(baseFontSize);
		openView.setLayoutParams(weightedParams);
		openView.setBackgroundColor(bgColor);
		openView.setSingleLine();
		quoteGridContainer.addView(openView);
		openView.setGravity(Gravity.CENTER_VERTICAL);

		priceBarContainer.addView(quoteGridContainer);
		closeContainer = new LinearLayout(getContext());
		LayoutParams closeParams = new LayoutParams(closeColumnWidth,
				getPageHeight());
		closeContainer.setLayoutParams(closeParams);
		closeContainer.setGravity(Gravity.CENTER);
		ImageView closeImageView = new ImageView(getContext());
		LayoutParams iconParams = new LayoutParams(this.closeIconLayoutSize,
				this.closeIconLayoutSize);
		closeImageView.setLayoutParams(iconParams);
		closeImageView.setImageResource(
				AppUtil.getDrawableId(getContext(), "tzt_close_landtrend"));
		// The listener reads this header's activity only at click time.
		closeImageView.setOnClickListener(new CloseClickListener(this));
		closeContainer.addView(closeImageView);
		// The order of these calls sets the columns from left to right.
		this.addView(headerContainer);
		this.addView(priceBarContainer);
		this.addView(closeContainer);
	}

	/**
	 * Formats the query target as the trimmed code, a bar and the stock type; for example, code "
	 * ABC " with type 1 gives "ABC|1". Without a quote, the shared FormBase values are used.
	 */
	@Override
	public byte[] buildRequest(LinkRequest request) {
		int reqId = request.action;
		String stockCode = quote == null ? FormBase.stockCode : quote.getCode();
		int stockType = quote == null ? FormBase.stockType : quote.getStockType();
		byte[] query = appContext.buildQueryRequest(request,
				stockCode.trim() + "|" + stockType, marketType, 0);
		return query;
	}

	/**
	 * Builds the view tree and posts a redraw on the first call, then calls safeReset on every
	 * call.
	 */
	@Override
	public void onVisibilityChanged(boolean enabled) {
		if (this.headerContainer == null) {
			this.initContent();
			this.postRedrawMessage();
		}
		this.safeReset();
		// shown: asks for the stock's quote (the pankou panel shows this header's quote too)
		if (enabled && !AppUtil.isEmpty(this.quote.getCode())) {
			LinkRequest request = new LinkRequest(43, 0, this);
			request.isLocal = false;
			request.onSendDone();
		}
	}

	/** The quote's answer: loaded into the quote here, shown on the main thread. */
	@Override
	public void onBlock(final LinkRequest request) {
		// Only action 43 is handled. loadResponse returns true in every case, so the action test
		// alone decides.
		if (request.action == 43 && loadResponse(request)) {
			post(() -> onLinkResult(request));
		}
	}

	/**
	 * Fills the views from the quote and fits name and price into the name column.
	 */
	@Override
	public void onLinkResult(LinkRequest request) {
		if (this.headerContainer == null) {
			this.initContent();
		}
		
		// Color by the sign of the change: a single leading minus means down, for example "-0.12".
		// A double minus is not treated as negative and goes on to parseDouble. 0.0001 or more
		// means up, for example "0.35", and anything else, such as "0.00", uses the equal color.
		int color = -1;
		if (this.quote.getChange().startsWith("-")
				&& !this.quote.getChange().startsWith("--")) {
			color = AppUtil.downColor;
		} else if (AppUtil.parseDouble(this.quote.getChange()) >= 0.0001) {
			color = AppUtil.upColor;
		} else {
			color = AppUtil.equalColor;
		}
		// Widths are measured in pixels at the sizes the views use: the name at hqFont and the
		// price two points larger.
		this.textMeasurer.swapTextSize(appContext.dpToPx(appContext.hqFont));
		int nameWidth = this.textMeasurer.getTextWidth(this.quote.getName().trim());
		this.textMeasurer.swapTextSize(appContext.dpToPx(appContext.hqFont + 2));
		int priceWidth = this.textMeasurer.getTextWidth(this.quote.getPrice());
		int totalWidth = nameWidth + priceWidth;
		int currentFont = appContext.hqFont;
		// Too wide: the price keeps its full width and the name gets the rest. For example, column
		// 324, padding 8, name 220 and price 120 give 340 > 316, so the name gets 324 - 120 - 8 =
		// 196.
		if (totalWidth > nameColumnWidth - padding) {
			priceView.setWidth(priceWidth);
			priceView.setTextSize(currentFont + 2);
			nameView.setWidth(nameColumnWidth - priceWidth - padding);
			int maxWidth = nameColumnWidth - priceWidth - padding;
			currentFont = appContext.hqFont;
			// shrink the name font until it fits beside the price, down to 1 where the price leaves no room
			while (nameWidth > maxWidth && currentFont > 1) {
				// Each pass measures at currentFont and then lowers it, and the first pass
				// re-measures at hqFont, so the size set afterwards is one below the last size
				// measured. For example, starting from 16, widths 220, 206 and 192 at sizes 16, 15
				// and 14 end the loop at 13.
				this.textMeasurer.swapTextSize(appContext.dpToPx(currentFont));
				nameWidth = this.textMeasurer
						.getTextWidth(this.quote.getName().trim());
				currentFont--;
			}
			nameView.setTextSize(currentFont);
		} else {
			// Enough room: half the slack is added to each view. For example, 316 - 200 = 116
			// gives both views 58 extra.
			int margin = (nameColumnWidth - padding - totalWidth) / 2;
			priceView.setWidth(priceWidth + margin);
			nameView.setWidth(nameWidth + margin);
			priceView.setTextSize(currentFont + 2);
			nameView.setTextSize(currentFont);
		}

		nameView.setText(this.quote.getName().trim());
		priceView.setText(this.quote.getPrice() + "");
		priceView.setTextColor(color);
		changeView.setText(this.quote.getChange());
		changeView.setTextColor(color);
		changeRateView.setText(this.quote.getChangeRate());
		changeRateView.setTextColor(color);

		// High, low, average and open use colors supplied by the quote rather than the change
		// color.
		highView.setText(this.quote.getHigh());
		highView.setTextColor(this.quote.getHighColor());

		lowView.setText(this.quote.getLow());
		lowView.setTextColor(this.quote.getLowColor());

		averageView.setText(this.quote.getAverage());
		averageView.setTextColor(this.quote.getAverageColor());

		openView.setText(this.quote.getOpen());
		openView.setTextColor(this.quote.getOpenColor());
	}

	/**
	 * Hands the response to appContext.onAccountLoaded with this header. It is synchronized on the
	 * same monitor as loadResponse, so the two never overlap on one header.
	 */
	@Override
	public synchronized void parseResponse(LinkRequest request) {
		int statusCode = request.action;
		appContext.onAccountLoaded(request, this);
	}

	/**
	 * Replaces the whole quote object with the parsed response, so the values seeded by initData
	 * are dropped.
	 */
	public synchronized boolean loadResponse(LinkRequest request) {
		// Uses the market type of the trend view's stock when it exists, and 0 otherwise.
		int rowCount = this.activity.trendView != null
				? this.activity.trendView.timer.code
				: 0;
		this.quote = appContext.loadBaseResponse(request, rowCount);
		return true;
	}

	/**
	 * Creates a quote only when none exists, so a later call keeps a loaded one. The seed takes
	 * name, code and stock type from the MatchKey's title, key and code, and stays empty without a
	 * MatchKey.
	 */
	@Override
	public void initData() {
		if (this.quote == null) {
			this.quote = new ChartState();
			if (this.viewParams != null) {
				this.quote.setName(this.viewParams.title);
				this.quote.setCode(this.viewParams.key);
				this.quote.setStockType(this.viewParams.code);
			}
		}
		
	}
}
