/*
 * Builds a vertical quote-menu page with a hidden two-button toolbar on top, a menu bar of
 * configured tabs plus an arrow toggle, and a content area below. Choosing a tab replaces the
 * content. A tag that parses to a positive number becomes a native page from the host dispatcher;
 * any other tag becomes a web view whose URL carries the self-selected stock codes. The listener
 * classes in this package share the package-private fields `toolbar`, `arrowView`, `contentView`
 * and `pendingResize` to show or hide the toolbar and resize the content. When `shouldShowTabs` is
 * false, no menu bar is built and page 1516 opens directly.
 */
package com.zalravel.android.simple.layout.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Paint;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.zalravel.android.simple.ui.ExpandListener;

public class HqMenuView extends FormPageLayout {
	private final ExpandListener menuStateListener = new ToolbarStateListener(
			this);
	private final View.OnClickListener arrowClickListener = new ToggleClickListener(
			this);
	private final TztWebViewClientUrlDealListener urlDealListener = new UrlDealListener(
			this);
	boolean pendingResize = false;
	TextView arrowView;
	LinearLayout tabRow;
	LinearLayout toolbar;
	View contentView;
	int textColor = Color.rgb(143, 143, 143);
	int selectedTextColor = Color.rgb(232, 232, 232);
	private final View.OnClickListener toolbarActionListener = new ToolbarActionListener(
			this);

	int backgroundColor = Color.rgb(48, 48, 48);
	int selectedBackgroundColor = Color.rgb(60, 60, 60);
	/**
	 * The arrow is a square of 40dp: its width here and the menu bar height through
	 * `toolbarHeight`.
	 */
	private int arrowHeight = this.appContext.dpToPx(40);
	/**
	 * Despite its name, this is the height of the menu bar (tabs plus arrow), not of the toolbar,
	 * which is 2 × text size high.
	 */
	private int toolbarHeight = this.arrowHeight;

	public HqMenuView(Activity activity, View view, int i,
                      Bounds pageBounds) {
		super(activity, view, pageBounds, i, false);
		// `buildLayout` must run after the form code is set, because it ends by passing
		// `formInfo.code` to the update tip.
		this.formInfo.code = i;
		buildLayout();
	}

	// comma separated codes of the self selected stocks, used in the web page url
	private String getSelectedCodes() {
		String codes = "";
		// Loads the self stocks lazily the first time they are empty, then checks again, since
		// loading may still leave the list empty.
		if (AppUtil.isEmpty(AppState.defaultSelfStocks))
			this.appContext.loadSelfStock();
		if (!AppUtil.isEmpty(AppState.defaultSelfStocks)) {
			for (int i = 0; i < AppState.defaultSelfStocks.size(); i++) {
				MatchKey stock = (MatchKey) AppState.defaultSelfStocks
						.elementAt(i);
				// Null entries and the placeholder key "--" are skipped, so keys "600000", "--",
				// "000001" give "600000,000001,".
				if (stock != null)
					if (!stock.key.equals("--"))
						codes = new StringBuilder(
								String.valueOf(codes)).append(
								stock.key).append(",").toString();
			}
		}
		// Drops the trailing comma left by the loop. An empty list yields "" rather than a lone
		// comma.
		if (codes.length() > 0 && codes
				.lastIndexOf(",") == codes.length() - 1)
			codes = codes.substring(0,
					codes.lastIndexOf(","));
		return codes;
	}

	private boolean shouldShowTabs() {
		return (AppState.config.padding != 1502) && (AppState.config.padding != 3100)
				&& (AppState.config.padding != 2000);
	}

	protected View createTabRow(View parent) {
		this.tabRow = new LinearLayout(parent.getContext());
		// The width is the page width minus the arrow, and weight 1 lets the row take whatever the
		// arrow leaves in the menu bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth() - this.arrowHeight,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1.0F;
		this.tabRow.setLayoutParams(params);
		this.tabRow.setOrientation(LinearLayout.HORIZONTAL);
		// 19 is `Gravity.LEFT` (3) combined with `Gravity.CENTER_VERTICAL` (16).
		this.tabRow.setGravity(19);
		this.tabRow.setBackgroundColor(this.backgroundColor);
		buildTabs("tzthqtableparentmenuuserstock");
		return this.tabRow;
	}

	public void addToolbar(LinearLayout parent) {
		this.toolbar = new LinearLayout(parent.getContext());

		// The toolbar is two text sizes tall, which matches the 2 × text size that
		// `ToggleClickListener` and `ToolbarStateListener` add to or take from the content height.
		this.toolbar.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				2 * this.appContext.getTextSize()));
		this.toolbar.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_manageruserstockbg"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0F;
		params.weight = this.appContext.dpToPx(5);
		params.gravity = Gravity.CENTER;
		ImageView manageButton = new ImageView(this.toolbar.getContext());
		manageButton.setLayoutParams(params);
		manageButton.setImageResource(AppUtil.getDrawableId(getContext(),
				"tzt_manageruserstock_manager"));
		// The tags "left" and "right" are what `ToolbarActionListener` dispatches on to pick the
		// page to open.
		manageButton.setTag("left");
		manageButton.setOnClickListener(this.toolbarActionListener);
		ImageView addButton = new ImageView(this.toolbar.getContext());
		addButton.setLayoutParams(params);
		addButton.setImageResource(AppUtil.getDrawableId(getContext(),
				"tzt_manageruserstock_addstock"));
		addButton.setTag("right");
		addButton.setOnClickListener(this.toolbarActionListener);
		this.toolbar.addView(manageButton);
		this.toolbar.addView((View) addButton);
		parent.addView(this.toolbar);
		// The toolbar is added so it sits above the menu bar, but it starts hidden. The arrow or a
		// grid expand event shows it.
		this.toolbar.setVisibility(View.GONE);
	}

	// a tag that is no positive page code is a key of a web page url
	protected void loadContent(String tag, Bounds bounds) {
		// An empty or null tag changes nothing, and the current content stays in place.
		if ((tag != null) && (tag.length() > 0)) {
			if (this.contentView != null)
				removeView(this.contentView);
			int i = AppUtil.parseInt(tag);
			if (i <= 0) {
				// Before the web view replaces it, the old content is released. The toolbar is
				// also hidden and the arrow reset, so the web view starts at the full height it is
				// given.
				release();
				if (this.toolbar != null) {
					this.toolbar.setVisibility(View.GONE);
					this.arrowView.setText("∨");
				}
				String urlFormat = AppState.getSystemSettings().getValue(tag, 1);
				TztWebView webView = new TztWebView(getContext());
				webView.setLayoutParams(new LinearLayout.LayoutParams(bounds.getWidth(), bounds.getHeight()));
				webView.setTztWebViewClientUrlDealListener(this.urlDealListener);
				// The setting value is a format string whose placeholder receives the comma-joined
				// stock codes. With no format, the web view is still added but loads nothing.
				if ((urlFormat != null) && (urlFormat.length() > 0))
					webView.loadUrl(String.format(urlFormat, getSelectedCodes()));
				this.contentView = ((View) webView);
			} else {
				this.contentView = this.appContext.unwrapGroup(this.hostView).dispatcher
						.createPage(AppState.activity,
								this.appContext.unwrapGroup(this.hostView), i, bounds, true,
								false);
				// A grid page reports expand and collapse to `ToolbarStateListener`, which shows
				// or hides the toolbar above it.
				if ((this.contentView instanceof QueryGridView))
					((QueryGridView) this.contentView)
							.setPrimaryListener(this.menuStateListener);
				if ((this.contentView instanceof PageView))
					((PageView) this.contentView).setTitleVisible(false);
			}
			// `createPage` may return nothing, in which case the content area is left empty.
			if (this.contentView != null)
				addView(this.contentView);
		}
	}

	@Override
	public void setActive(boolean active) {
		// Forwards activation to a page-type content first, so the embedded page follows this
		// form's state.
		if ((this.contentView != null) && ((this.contentView instanceof PageView)))
			((PageView) this.contentView).setActive(active);
		super.setActive(active);
	}

	/** Shown again: its content (the self stocks 1518) too. */
	@Override
	public void refresh() {
		if (this.contentView instanceof PageView)
			((PageView) this.contentView).refresh();
	}

	protected boolean openTab(int paramInt, String tag) {
		loadContent(tag, new Bounds(this.pageRect.left, 0, this.pageRect.width(),
				this.pageRect.height() - (shouldShowTabs() ? this.toolbarHeight : 0)));
		return false;
	}

	protected void buildTabs(String settingName) {
		// Each row of the parsed setting is title, then tag. If the table is empty, the existing
		// tabs stay.
		String[][] tabs = AppUtil.parseTable(AppState.getSystemSettings().getValue(settingName, 8));
		if ((tabs != null) && (tabs.length > 0)) {
			this.tabRow.removeAllViews();
			for (int i = 0; i < tabs.length; i++) {
				TextView tab = new TextView(this.tabRow.getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = this.appContext.dpToPx(0);
				params.rightMargin = this.appContext.dpToPx(0);
				params.weight = 1.0F;
				tab.setLayoutParams(params);
				tab.setGravity(Gravity.CENTER);
				String title = tabs[i][0];
				// Only rows with a title are added. Each is followed by a 1dp divider, so the
				// row's children alternate tab and divider.
				if ((title != null) && (title.length() > 0)) {
					tab.setText(title);
					tab.setTextColor(this.textColor);
					tab
							.setTextSize(this.appContext.pageIndex);
					if (tabs[i].length >= 2)
						tab.setTag(tabs[i][1]);
					else
						tab.setTag("");
					ImageView divider = new ImageView(this.tabRow.getContext());
					divider.setLayoutParams(new LinearLayout.LayoutParams(
							this.appContext.dpToPx(1), -1));
					divider.setBackgroundColor(this.selectedBackgroundColor);
					this.tabRow.addView(tab);
					this.tabRow.addView(divider);
				}
				// The click listener is attached even to tabs that were not added to the row.
				tab.setOnClickListener(new HqMenuTabClickListener(
						this));
			}
		}
	}

	@Override
	public void release() {
		// Releases the embedded page before this form, the same order as `setActive`.
		if ((this.contentView != null) && ((this.contentView instanceof PageView)))
			((PageView) this.contentView).release();
		super.release();
	}

	@Override
	public void buildLayout() {
		// Rebuilding from scratch clears any earlier toolbar, menu bar and content before they are
		// recreated.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		addToolbar(this);
		LinearLayout menuBar = new LinearLayout(getContext());
		menuBar.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), this.toolbarHeight));

		menuBar.setBackgroundColor(Color.rgb(48, 48, 48));

		menuBar.setOrientation(LinearLayout.HORIZONTAL);
		menuBar.setGravity(19);
		this.arrowView = new TextView(menuBar.getContext());
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(this.arrowHeight,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.arrowView.setLayoutParams(arrowParams);
		this.arrowView.setGravity(Gravity.CENTER);
		this.arrowView.setText("∨");
		this.arrowView.setTextSize(24.0F);
		this.arrowView.setTextColor(this.textColor);
		this.arrowView.setBackgroundColor(this.backgroundColor);
		this.arrowView.setOnClickListener(this.arrowClickListener);
		if (shouldShowTabs()) {
			menuBar.addView(createTabRow(menuBar));
			menuBar.addView(this.arrowView);
			addView(menuBar);
			// the first tab starts selected and is opened
			for (int i = 0; i < this.tabRow.getChildCount(); i++) {
				// The dividers are ImageViews and are skipped. Child 0 is the first tab, which
				// gets the selected style and opens its tag, while every other tab gets the normal
				// style.
				if (!(this.tabRow.getChildAt(i) instanceof TextView))
					continue;
				TextView tab = (TextView) this.tabRow.getChildAt(i);
				if ((tab == null) || (i == 0)) {
					if ((tab == null) || (i != 0))
						continue;
					tab.setTextColor(this.selectedTextColor);
					tab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tab.setBackgroundColor(this.selectedBackgroundColor);
					openTab(0, tab.getTag().toString());
					continue;
				}
				tab.setTextColor(this.textColor);
				tab.getPaint().setFlags(257);
				tab.setBackgroundColor(this.backgroundColor);
			}
		} else
			openTab(0, "1516");
		// The update tip is shown for this form's code on every layout build, whether tabs are
		// shown or not.
		TztSoftUpdateTipView view = new TztSoftUpdateTipView(getContext(), AppState.activity);
		view.setFormHost(this.appContext.unwrapGroup(this.hostView));
		view.showTip(this.formInfo.code);
	}
}
