/*
 * Builds and fills a one-row quote header for a landscape trend screen: a name column, a bar of
 * price, change rate, volume and amount cells, and a close icon on the right. The constructor
 * sizes the three columns from the page. The first onLinkResult builds the child views through
 * buildViews, and each later call only rewrites texts and colours from this.quote. Price and
 * change rate share one colour, which is picked from the sign of the change string.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;

public class LandscapeTopQuoteView extends TrendLandScapeHeader {
    public LandscapeTopQuoteView(Activity activity, View view, GjscHqTrendLandScapeActivity gjscHqTrendLandScapeActivity, int i, Bounds bounds, MatchKey matchKey) {
        super(activity, view, gjscHqTrendLandScapeActivity, i, bounds, matchKey);
        // Three columns share the page width (twice its centre). The name column gets a tenth of
        // it, less the close column's width, and the quote bar gets eight tenths of the centre;
        // the close column is as wide as the bar is high.
        this.nameColumnWidth = ((getPageWidth() / 2) * 2) / 10 - getPageHeight();
        this.priceColumnWidth = ((getPageWidth() / 2) * 8) / 10;
        this.closeColumnWidth = getPageHeight();
    }

    /**
     * The views are built on the first call only, because buildViews assigns headerContainer and
     * later calls then skip it. All shown data comes from this.quote, not from the argument.
     */
    @Override // com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.TrendLandScapeHeader
    public void onLinkResult(LinkRequest signalData) {
        if (this.headerContainer == null) {
            buildViews();
        }
        // A change that starts with one minus sign picks downColor, while "--" is kept out of that
        // branch and falls to the numeric test. Otherwise a parsed change of at least 0.0001 picks
        // upColor and anything smaller picks equalColor: "-0.35" gives down, "0.12" gives up and
        // "0.00" gives equal.
        int i = this.quote.getChange().startsWith("-") && !this.quote.getChange().startsWith("--") ? AppUtil.downColor : AppUtil.parseDouble(this.quote.getChange()) >= 1.0E-4d ? AppUtil.upColor : AppUtil.equalColor;
        this.nameView.setText(this.quote.getName().trim());
        this.priceView.setText(this.quote.getPrice() + "");
        this.priceView.setTextColor(i);
        this.changeRateView.setText(this.quote.getChangeRate());
        this.changeRateView.setTextColor(i);
        // Volume and amount keep the neutral colour whatever the sign of the change.
        this.volumeView.setText(this.quote.getVolume());
        this.volumeView.setTextColor(AppUtil.equalColor);
        this.amountView.setText(this.quote.getAmount());
        this.amountView.setTextColor(AppUtil.equalColor);
    }

    @Override // com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.TrendLandScapeHeader
    public void buildViews() {
        // Base text size for the quote cells; the name uses this size plus 2.
        int i = appContext.autoReload;
        setBackgroundColor(AppUtil.backgroundColor);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One dp in pixels, but never less than 1 even if the conversion rounds down to 0; it is
        // used as the thin margin around the bar and the grid.
        int max = Math.max(1, appContext.dpToPx(1));
        if (AppSettings.getMode() == 0) {
        }
        // Shared by the four value cells: the width wraps, but weight 1 splits the grid's spare
        // width equally among them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        // Used by the two caption cells, which take only the width their text needs and get no
        // share of the spare width.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.headerContainer = new LinearLayout(getContext());
        this.headerContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The name column has a fixed size, nameColumnWidth wide and one page height high.
        this.headerContainer.setLayoutParams(new LinearLayout.LayoutParams(this.nameColumnWidth, getPageHeight()));
        this.nameView = createTextView(getContext());
        TextView textView = this.nameView;
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setTextSize(i + 2);
        textView.setText(this.quote.getName());
        textView.setGravity(Gravity.LEFT);
        // A fixed colour constant rather than one of the AppUtil colours, so the name never
        // follows the sign of the change.
        textView.setTextColor(-14053405);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(this.padding, 0, 0, 0);
        this.headerContainer.addView(this.nameView);
        this.priceBarContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(this.priceColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // The bar is inset by max (at least one pixel) on the left and right and by this.padding
        // on the top and bottom.
        layoutParams3.setMargins(max, this.padding, max, this.padding);
        this.priceBarContainer.setLayoutParams(layoutParams3);
        // The grid fills the bar less max on every side and holds six cells from left to right:
        // price, change rate, caption, volume, caption, amount.
        this.quoteGridContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams4.setMargins(max, max, max, max);
        this.quoteGridContainer.setLayoutParams(layoutParams4);
        this.quoteGridContainer.setGravity(Gravity.CENTER_VERTICAL);
        this.priceView = createTextView(getContext());
        this.priceView.setTextSize(i);
        this.priceView.setLayoutParams(layoutParams);
        this.priceView.setSingleLine();
        this.quoteGridContainer.addView(this.priceView);
        this.priceView.setGravity(Gravity.CENTER_VERTICAL);
        this.priceView.setPadding(this.padding, 0, 0, 0);
        this.changeRateView = createTextView(getContext());
        this.changeRateView.setTextSize(i);
        this.changeRateView.setLayoutParams(layoutParams);
        this.changeRateView.setSingleLine();
        this.quoteGridContainer.addView(this.changeRateView);
        this.changeRateView.setGravity(Gravity.CENTER_VERTICAL);
        TextView createTextView = createTextView(getContext());
        createTextView.setTextSize(i);
        createTextView.setLayoutParams(layoutParams2);
        // The captions are fixed text set once here; onLinkResult only rewrites the four value
        // cells.
        createTextView.setText("成交:");
        this.quoteGridContainer.addView(createTextView);
        createTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.volumeView = createTextView(getContext());
        this.volumeView.setTextSize(i);
        this.volumeView.setLayoutParams(layoutParams);
        this.volumeView.setSingleLine();
        this.quoteGridContainer.addView(this.volumeView);
        this.volumeView.setGravity(Gravity.CENTER_VERTICAL);
        TextView createTextView2 = createTextView(getContext());
        createTextView2.setTextSize(i);
        createTextView2.setLayoutParams(layoutParams2);
        createTextView2.setText("时间:");
        this.quoteGridContainer.addView(createTextView2);
        createTextView2.setGravity(Gravity.CENTER_VERTICAL);
        this.amountView = createTextView(getContext());
        this.amountView.setTextSize(i);
        this.amountView.setLayoutParams(layoutParams);
        this.amountView.setSingleLine();
        this.quoteGridContainer.addView(this.amountView);
        this.amountView.setGravity(Gravity.CENTER_VERTICAL);
        this.priceBarContainer.addView(this.quoteGridContainer);
        this.closeContainer = new LinearLayout(getContext());
        // The close column is as wide as the page is high, and the icon is centred in it at the
        // closeIconLayoutSize square.
        this.closeContainer.setLayoutParams(new LinearLayout.LayoutParams(this.closeColumnWidth, getPageHeight()));
        this.closeContainer.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(this.closeIconLayoutSize, this.closeIconLayoutSize));
        // The drawable id is looked up from a name string, so a renamed resource is not caught at
        // compile time.
        imageView.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_close_landtrend"));
        imageView.setOnClickListener(new FinishClickListener(this));
        this.closeContainer.addView(imageView);
        // The order of the addView calls sets the horizontal order: name, then bar, then close
        // icon.
        addView(this.headerContainer);
        addView(this.priceBarContainer);
        addView(this.closeContainer);
    }
}
