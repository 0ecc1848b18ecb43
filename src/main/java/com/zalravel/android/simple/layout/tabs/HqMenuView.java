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

/**
 * A page with a tab row of quote menus and an arrow that shows or hides a toolbar, with a web or
 * page view under them.
 */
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
	private int arrowHeight = this.appContext.dpToPx(40);
	private int toolbarHeight = this.arrowHeight;

	public HqMenuView(Activity activity, View view, int i,
                      Bounds pageBounds) {
		super(activity, view, pageBounds, i, false);
		this.formInfo.code = i;
		buildLayout();
	}

	// comma separated codes of the self selected stocks, used in the web page url
	private String getSelectedCodes() {
		String localStringBuffer = "";
		if (AppUtil.isEmpty(AppState.defaultSelfStocks))
			this.appContext.loadSelfStock();
		if (!AppUtil.isEmpty(AppState.defaultSelfStocks)) {
			for (int i = 0; i < AppState.defaultSelfStocks.size(); i++) {
				MatchKey localMatchKey = (MatchKey) AppState.defaultSelfStocks
						.elementAt(i);
				if (localMatchKey != null)
					if (!localMatchKey.key.equals("--"))
						localStringBuffer = new StringBuilder(
								String.valueOf(localStringBuffer)).append(
								localMatchKey.key).append(",").toString();
			}
		}
		// Drops the trailing comma, so "a,b," becomes "a,b"; with no stocks the result is empty.
		if (localStringBuffer.length() > 0 && localStringBuffer
				.lastIndexOf(",") == localStringBuffer.length() - 1)
			localStringBuffer = localStringBuffer.substring(0,
					localStringBuffer.lastIndexOf(","));
		return localStringBuffer;
	}

	private boolean shouldShowTabs() {
		// Menu types 1502, 3100 and 2000 show no tab row.
		return (AppState.config.padding != 1502) && (AppState.config.padding != 3100)
				&& (AppState.config.padding != 2000);
	}

	protected View createTabRow(View paramView) {
		this.tabRow = new LinearLayout(paramView.getContext());
		// The tab row takes the page width less the arrow width, for example 480 minus 40 dp gives
		// 440.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(getPageWidth() - this.arrowHeight,
				LinearLayout.LayoutParams.MATCH_PARENT);
		localLayoutParams.weight = 1.0F;
		this.tabRow.setLayoutParams(localLayoutParams);
		this.tabRow.setOrientation(LinearLayout.HORIZONTAL);
		this.tabRow.setGravity(19);
		this.tabRow.setBackgroundColor(this.backgroundColor);
		buildTabs("tzthqtableparentmenuuserstock");
		return this.tabRow;
	}

	public void addToolbar(LinearLayout paramLinearLayout) {
		this.toolbar = new LinearLayout(paramLinearLayout.getContext());

		this.toolbar.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				2 * this.appContext.getTextSize()));
		this.toolbar.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_manageruserstockbg"));
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams.weight = 1.0F;
		// This value replaces the weight of 1 set just above.
		localLayoutParams.weight = this.appContext.dpToPx(5);
		localLayoutParams.gravity = Gravity.CENTER;
		ImageView localImageView = new ImageView(this.toolbar.getContext());
		localImageView.setLayoutParams(localLayoutParams);
		localImageView.setImageResource(AppUtil.getDrawableId(getContext(),
				"tzt_manageruserstock_manager"));
		localImageView.setTag("left");
		localImageView.setOnClickListener(this.toolbarActionListener);
		ImageView localObject = new ImageView(this.toolbar.getContext());
		localObject.setLayoutParams(localLayoutParams);
		localObject.setImageResource(AppUtil.getDrawableId(getContext(),
				"tzt_manageruserstock_addstock"));
		localObject.setTag("right");
		localObject.setOnClickListener(this.toolbarActionListener);
		this.toolbar.addView(localImageView);
		this.toolbar.addView((View) localObject);
		paramLinearLayout.addView(this.toolbar);
		// The toolbar starts hidden; the arrow or an expanding grid shows it.
		this.toolbar.setVisibility(View.GONE);
	}

	// a tag that is no positive page code is a key of a web page url
	protected void loadContent(String paramString, Bounds bounds) {
		if ((paramString != null) && (paramString.length() > 0)) {
			if (this.contentView != null)
				removeView(this.contentView);
			int i = AppUtil.parseInt(paramString);
			// Tags such as a setting name give 0 or less and open a web page whose URL is read
			// from settings.
			if (i <= 0) {
				release();
				if (this.toolbar != null) {
					this.toolbar.setVisibility(View.GONE);
					this.arrowView.setText("∨");
				}
				String str = AppState.getSystemSettings().getValue(paramString, 1);
				TztWebView localObject = new TztWebView(getContext());
				localObject.setLayoutParams(new LinearLayout.LayoutParams(bounds.getWidth(), bounds.getHeight()));
				localObject.setTztWebViewClientUrlDealListener(this.urlDealListener);
				if ((str != null) && (str.length() > 0))
					localObject.loadUrl(String.format(str, getSelectedCodes()));
				this.contentView = ((View) localObject);
			} else {
				this.contentView = this.appContext.unwrapGroup(this.hostView).dispatcher
						.createPage(AppState.activity,
								this.appContext.unwrapGroup(this.hostView), i, bounds, true,
								false);
				// Grids report expand and collapse so the toolbar can follow their scrolling.
				if ((this.contentView instanceof QueryGridView))
					((QueryGridView) this.contentView)
							.setPrimaryListener(this.menuStateListener);
				if ((this.contentView instanceof PageView))
					((PageView) this.contentView).setTitleVisible(false);
			}
			if (this.contentView != null)
				addView(this.contentView);
		}
	}

	@Override
	public void setActive(boolean paramBoolean) {
		if ((this.contentView != null) && ((this.contentView instanceof PageView)))
			((PageView) this.contentView).setActive(paramBoolean);
		super.setActive(paramBoolean);
	}

	/** Shown again: its content (the self stocks 1518) too. */
	@Override
	public void refresh() {
		if (this.contentView instanceof PageView)
			((PageView) this.contentView).refresh();
	}

	protected boolean openTab(int paramInt, String paramString) {
		loadContent(paramString, new Bounds(this.pageRect.left, 0, this.pageRect.width(),
				this.pageRect.height() - (shouldShowTabs() ? this.toolbarHeight : 0)));
		return false;
	}

	protected void buildTabs(String paramString) {
		// Each row of the setting is a title and, when present, a tag; a missing tag becomes an
		// empty string.
		String[][] arrayOfString = AppUtil.parseTable(AppState.getSystemSettings().getValue(paramString, 8));
		if ((arrayOfString != null) && (arrayOfString.length > 0)) {
			this.tabRow.removeAllViews();
			for (int i = 0; i < arrayOfString.length; i++) {
				TextView localTextView = new TextView(this.tabRow.getContext());
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				localLayoutParams.leftMargin = this.appContext.dpToPx(0);
				localLayoutParams.rightMargin = this.appContext.dpToPx(0);
				localLayoutParams.weight = 1.0F;
				localTextView.setLayoutParams(localLayoutParams);
				localTextView.setGravity(Gravity.CENTER);
				String str = arrayOfString[i][0];
				// Tabs with an empty title are not added to the row, but still get a click
				// listener.
				if ((str != null) && (str.length() > 0)) {
					localTextView.setText(str);
					localTextView.setTextColor(this.textColor);
					localTextView
							.setTextSize(this.appContext.pageIndex);
					if (arrayOfString[i].length >= 2)
						localTextView.setTag(arrayOfString[i][1]);
					else
						localTextView.setTag("");
					ImageView localImageView = new ImageView(this.tabRow.getContext());
					localImageView.setLayoutParams(new LinearLayout.LayoutParams(
							this.appContext.dpToPx(1), -1));
					localImageView.setBackgroundColor(this.selectedBackgroundColor);
					this.tabRow.addView(localTextView);
					this.tabRow.addView(localImageView);
				}
				localTextView.setOnClickListener(new HqMenuTabClickListener(
						this));
			}
		}
	}

	@Override
	public void release() {
		if ((this.contentView != null) && ((this.contentView instanceof PageView)))
			((PageView) this.contentView).release();
		super.release();
	}

	@Override
	public void buildLayout() {
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		addToolbar(this);
		LinearLayout localLinearLayout = new LinearLayout(getContext());
		localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), this.toolbarHeight));

		localLinearLayout.setBackgroundColor(Color.rgb(48, 48, 48));

		localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout.setGravity(19);
		this.arrowView = new TextView(localLinearLayout.getContext());
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(this.arrowHeight,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.arrowView.setLayoutParams(localLayoutParams);
		this.arrowView.setGravity(Gravity.CENTER);
		this.arrowView.setText("∨");
		this.arrowView.setTextSize(24.0F);
		this.arrowView.setTextColor(this.textColor);
		this.arrowView.setBackgroundColor(this.backgroundColor);
		this.arrowView.setOnClickListener(this.arrowClickListener);
		if (shouldShowTabs()) {
			localLinearLayout.addView(createTabRow(localLinearLayout));
			localLinearLayout.addView(this.arrowView);
			addView(localLinearLayout);
			// the first tab starts selected and is opened
			for (int i = 0; i < this.tabRow.getChildCount(); i++) {
				if (!(this.tabRow.getChildAt(i) instanceof TextView))
					continue;
				TextView localIterator = (TextView) this.tabRow.getChildAt(i);
				// Only the first child is selected and opened; all later tabs start unselected.
				if ((localIterator == null) || (i == 0)) {
					if ((localIterator == null) || (i != 0))
						continue;
					localIterator.setTextColor(this.selectedTextColor);
					localIterator.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					localIterator.setBackgroundColor(this.selectedBackgroundColor);
					openTab(0, localIterator.getTag().toString());
					continue;
				}
				localIterator.setTextColor(this.textColor);
				localIterator.getPaint().setFlags(257);
				localIterator.setBackgroundColor(this.backgroundColor);
			}
		} else
			openTab(0, "1516");
		TztSoftUpdateTipView view = new TztSoftUpdateTipView(getContext(), AppState.activity);
		view.setFormHost(this.appContext.unwrapGroup(this.hostView));
		view.showTip(this.formInfo.code);
	}
}
