/*
 * Lays out the landscape trend screen as a horizontal row: a trend chart on the left and, unless
 * the market code makes the screen full width, a right column with one side panel above a tab
 * strip. The constructor derives isFullWidth, isIndex and the starting menuAction from the
 * MatchKey. initContent then runs layoutBounds before createChildViews, because every child is
 * sized from the bounds it sets. Each tab carries its action code as a tag; a click restyles the
 * row, slides the marker, stores the code in menuAction and posts a LinkRequest. onLinkResult
 * swaps in the panel that selectPanel picks, and getCallback maps menuAction to the view that
 * receives visibility and state calls.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.HqTopTabBar;

public class TrendLandScapeContainer extends HqTopTabBar {

	public TrendLandScapeContainer(Activity activity, View hostView,
			int pageCode, Bounds bounds, TrendLandscapeView trendView,
			TrendLandScapeHeader landScapeHeader, MatchKey matchKey) {
		super(activity, hostView, pageCode, bounds);
		this.isFullWidth = false;
		this.isIndex = false;
		this.code = "";
		this.eventHandler = trendView;
		this.header = landScapeHeader;
		this.formInfo.pageCode = pageCode;
		// code and marketFlag come from the MatchKey's key and code; every later test on
		// marketFlag and every view built in createChildViews reads them.
		this.code = matchKey.key;
		this.marketFlag = matchKey.code;
		// With group layout on, the page rect is taken from the group around hostView;
		// layoutBounds reads pageRect for the footer height.
		if (AppState.config.groupLayout && AppState.config.groupEnabled) {
			this.pageRect = appContext.unwrapGroup(this.hostView).contentRect;
		}

		this.isIndex = appContext.isAnyCommandCode(this.marketFlag);
		// Full width for page code 1023, or for a market code that is not a page code, not a quote
		// code, and either not a push code or a window code. So a split screen that is not a quote
		// code always passes buildTabBar's code check and gets a tab strip.
		this.isFullWidth = this.formInfo.pageCode == 1023
				|| (!appContext.isPageCode(this.marketFlag)
						&& (!appContext.isPushCode2(this.marketFlag)
								|| appContext.isWindowCode(this.marketFlag))
						&& !appContext.isQuoteCode(this.marketFlag));
		// Index and quote codes open on panel 1020; every other code opens on 1016, the default
		// panel.
		if (this.isIndex || appContext.isQuoteCode(this.marketFlag)) {
			this.menuAction = 1020;
		} else {
			this.menuAction = 1016;
		}

		// Runs last because initContent reads all the fields set above.
		this.initContent();
	}

	/**
	 * Sets three sizes: bounds for the trend view, contentBounds for the tab strip and
	 * footerBounds for the side panel. For example, with page width 1280 and padding 8, a split
	 * screen gives the trend view 960 px and the side column 1280 / 4 - 16 = 304 px. Full width
	 * gives the trend view all 1280 px, and the side sizes are still computed.
	 */
	public void layoutBounds() {
		if (this.isFullWidth) {
			this.bounds = new Bounds(0, 0, this.getPageWidth(),
					this.getPageHeight());
		} else {
			this.bounds = new Bounds(0, 0, this.getPageWidth() * 3 / 4,
					this.getPageHeight());
		}

		int contentHeight = AppState.getY() * 3 / 4;
		// Quote codes get no tab strip, so its height is zero and the footer keeps that height.
		if (appContext.isQuoteCode(this.marketFlag)) {
			contentHeight = 0;
		}
		this.contentBounds = new Bounds(0, 0,
				this.getPageWidth() / 4 - this.padding * 2, contentHeight);
		// The footer height is what is left of pageRect below the tab strip, less one padding.
		this.footerBounds = new Bounds(0, 0,
				this.getPageWidth() / 4 - this.padding * 2,
				this.pageRect.getHeight() - this.contentBounds.bottom - this.padding);

	}

	/**
	 * Moves to the following tab by simulating a click on it; the modulo wraps the last tab back
	 * to the first. For example, with three tabs, position 2 becomes 3 and child 0 is clicked.
	 * onTabClicked then sets selectedPosition to the clicked tab's index.
	 */
	public void nextTab() {
		if (this.buttonData != null) {
			this.selectedPosition++;
			this.onTabClicked(
					((LinearLayout) this.tabLayout.getChildAt(0)).getChildAt(
							this.selectedPosition % this.buttonData.length));
		}
	}

	/**
	 * Fills tabLayout with a row of buttons, one per tabData row that has at least a label and an
	 * action code, plus a marker strip under the row. It does nothing for null or empty data or a
	 * null layout. Each button's tag holds its action code, which onTabClicked reads back. Its id
	 * holds its row index, which onTabClicked uses as the marker's target position.
	 */
	@Override
	public void buildTabs(String[][] tabData, LinearLayout tabLayout,
			int initialIndex) {
		if (tabData != null && tabData.length > 0 && null != tabLayout) {
			tabLayout.setBackgroundColor(AppSettings.getThemeType() == 0
					? -12894398
					: -2171170);
			// Clearing first lets the row be rebuilt without stacking old buttons on top of new
			// ones.
			tabLayout.removeAllViews();

			int borderWidth = appContext.dpToPx(1);
			LinearLayout btnContainer = new LinearLayout(this.getContext());
			// The row is inset by one border on the left, top and right, so the tabLayout
			// background shows as a frame.
			LayoutParams containerParams = new LayoutParams(
					this.contentBounds.getWidth() - borderWidth * 2,
					this.contentBounds.getHeight() - borderWidth * 4);
			containerParams.setMargins(borderWidth, borderWidth, borderWidth, 0);
			btnContainer.setLayoutParams(containerParams);
			btnContainer.setOrientation(LinearLayout.HORIZONTAL);
			btnContainer.setBackgroundColor(AppUtil.backgroundColor);

			for (int i = 0; i < tabData.length; i++) {
				String[] tabItem = tabData[i];
				if (tabItem != null && tabItem.length >= 2) {
					int tabAction = AppUtil.parseInt(tabItem[1]);
					// Each tab gets an equal share of the strip, and the last gives up two borders
					// for the insets. For example, a 304 px strip with three tabs and a 2 px
					// border gives 101, 101 and 97. Weight 1 spreads any leftover pixels.
					int tabWidth = this.contentBounds.getWidth() / tabData.length;
					if (tabData.length - 1 == i) {
						tabWidth -= borderWidth * 2;
					}

					LayoutParams btnParams = new LayoutParams(tabWidth,
							LayoutParams.MATCH_PARENT);
					btnParams.weight = 1f;
					btnParams.gravity = 17;
					Button tabButton = this.createButton(tabItem[0], tabWidth, 0);
					tabButton.setLayoutParams(btnParams);
					tabButton.setTextSize(appContext.pageIndex);
					tabButton.setTag(Integer.valueOf(tabAction));
					tabButton.setId(i);
					tabButton.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
					tabButton.setOnClickListener(this.tabClickListener);
					tabButton.setBackgroundColor(AppSettings.getThemeType() == 0
							? -15262946
							: AppUtil.backgroundColor);
					// The first tab starts out selected: selected color and text two points
					// larger, the same styling onTabClicked applies.
					if (i == 0) {
						tabButton.setTextColor(this.selectedTextColor);
						tabButton.setTextSize(appContext.pageIndex + 2);
					} else {
						tabButton.setTextColor(this.tabTextColor);
						tabButton.setTextSize(appContext.pageIndex);
					}

					btnContainer.addView(tabButton);
				}
			}

			tabLayout.addView(btnContainer);
			// The marker is one tab wide. It is never moved in the layout; onTabClicked and
			// onVisibilityChanged slide it sideways with a TranslateAnimation, and fill-after
			// keeps it at the end point.
			if (this.markerView == null) {
				LinearLayout markerBar = new LinearLayout(this.getContext());
				LayoutParams markerBarParams = new LayoutParams(
						this.contentBounds.getWidth() - borderWidth * 2,
						borderWidth * 2);
				markerBarParams.setMargins(borderWidth, 0, borderWidth,
						borderWidth);
				markerBar.setLayoutParams(markerBarParams);
				markerBar.setBackgroundColor(AppUtil.backgroundColor);
				this.markerView = new ImageView(this.getContext());
				LayoutParams markerParams = new LayoutParams(
						this.contentBounds.getWidth() / tabData.length,
						LayoutParams.MATCH_PARENT);
				int markerMargin = (this.contentBounds.getWidth() / tabData.length
						- this.contentBounds.getWidth() / tabData.length) / 2;
				markerParams.setMargins(markerMargin, 0, markerMargin, 0);
				this.markerView.setLayoutParams(markerParams);
				this.markerView.setBackgroundColor(this.selectedTextColor);
				markerBar.addView(this.markerView);
				tabLayout.addView(markerBar);
			}

			return;
		}
	}

	/**
	 * Only a split screen has a side panel to refresh. The container holds exactly one panel, so
	 * it is emptied and the panel selectPanel picks for menuAction is added back at footer size.
	 */
	@Override
	public void onLinkResult(LinkRequest request) {
		if (!this.isFullWidth) {
			this.contentContainer.removeAllViews();
			this.selectPanel(this.menuAction);
			this.contentContainer.addView(this.separatorView);
			LayoutParams contentParams = new LayoutParams(
					this.footerBounds.getWidth(), this.footerBounds.getHeight());
			this.separatorView.setLayoutParams(contentParams);

			// Non-default actions are told they are visible; the default panel instead gets a
			// fresh LinkRequest for 1016 that carries this container.
			if (this.menuAction != 1016) {
				this.getCallback().onVisibilityChanged(true);
			} else {
				this.defaultPanel.postLinkRequest(new LinkRequest(this.menuAction, 0,
						this));
			}

			this.reloadPage();
		}
	}

	/**
	 * Forwards the change to the trend view and to the view getCallback picks, then puts the
	 * marker under selectedPosition.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (this.separatorView == null) {
			this.safeReset();
		}

		if (this.tradeView != null) {
			this.tradeView.onVisibilityChanged(visible);
		}

		if (this.getCallback() != null) {
			this.getCallback().onVisibilityChanged(visible);
		}
		if (this.markerView != null) {
			// Start and end X are equal, so the 100 ms animation just parks the marker at the
			// selected tab. For example, a 304 px strip with three tabs and position 2 places it
			// at 202 px.
			Animation anim = new TranslateAnimation(
					this.contentBounds.getWidth() * this.selectedPosition
							/ this.buttonData.length,
					this.contentBounds.getWidth() * this.selectedPosition
							/ this.buttonData.length,
					0.0F, 0.0F);
			anim.setFillAfter(true);
			anim.setDuration(100L);
			this.markerView.startAnimation(anim);
		}

	}

	/**
	 * Maps menuAction to the view that receives visibility and state calls. 1016, 1020 and 1024
	 * give their panels, which may still be null, and any other code gives the trend view.
	 * selectPanel instead shows the default panel for every code except 1020 and 1024.
	 */
	@Override
	public PageView getCallback() {
		PageView result = null;
		switch (this.menuAction) {
			case 1016 :
				result = this.defaultPanel;
				break;
			case 1020 :
				result = this.panel1020;
				break;
			case 1024 :
				result = this.panel1024;
				break;
			default :
				result = this.tradeView;
				break;
		}
		return result;
	}

	/**
	 * Handles a click on a tab button; the clicked view's tag must hold an action code as text.
	 */
	@Override
	public void onTabClicked(View tabView) {
		try {
			int tabAction = AppUtil.parseInt(tabView.getTag().toString());
			if (this.tabLayout != null) {
				// currentIndex is where the marker sits now: the row whose action equals
				// menuAction, or the last row if none does.
				int currentIndex = this.buttonData.length - 1;
				for (int i = 0; i < this.buttonData.length; i++) {
					if (AppUtil.parseInt(this.buttonData[i][1]) == this.menuAction) {
						currentIndex = i;
						break;
					}
				}

				LinearLayout tabRow = (LinearLayout) this.tabLayout
						.getChildAt(0);
				// Restyles every button. The one whose tag matches the clicked action becomes
				// selected and sets selectedPosition; the rest get normal color and size. Both
				// branches use the same background, so only text color and size mark the
				// selection.
				for (int i = 0; i < tabRow.getChildCount(); i++) {
					View childView = tabRow.getChildAt(i);
					if (childView != null && childView != null) {
						if (AppUtil.parseInt(
								childView.getTag().toString()) != tabAction) {
							childView.setBackgroundColor(
									AppSettings.getThemeType() == 0
											? -15262946
											: AppUtil.backgroundColor);
							((Button) childView)
									.setTextColor(this.tabTextColor);
							((Button) childView)
									.setTextSize(appContext.pageIndex);
						} else {
							this.selectedPosition = i;
							childView.setBackgroundColor(
									AppSettings.getThemeType() == 0
											? -15262946
											: AppUtil.backgroundColor);
							((Button) childView)
									.setTextColor(this.selectedTextColor);
							((Button) childView)
									.setTextSize(appContext.pageIndex + 2);
						}
					}
				}

				// Slides the marker from the current tab to the clicked one. For example, with
				// actions 1016, 1020 and 1024 on a 304 px strip, menuAction 1016 and a click on id
				// 2 move it from 0 to 202 px.
				int targetIndex = tabView.getId();
				if (this.markerView != null && targetIndex >= 0) {
					Animation anim = new TranslateAnimation(this.contentBounds
							.getWidth() * currentIndex / this.buttonData.length,
							targetIndex * this.contentBounds.getWidth()
									/ this.buttonData.length,
							0.0F, 0.0F);
					anim.setFillAfter(true);
					anim.setDuration(100L);
					this.markerView.startAnimation(anim);
				}
			} else if (this.menuAction == tabAction) {
				return;
			}

			this.menuAction = tabAction;
			this.postLinkRequest(new LinkRequest(tabAction, 0, null));
		} catch (Exception e) {

			// Any failure, such as a child without a tag or one that is not a Button, is only
			// printed. It happens before menuAction changes or a request is posted.
			e.printStackTrace();
		}

	}

	/**
	 * Asks the view picked by getCallback, and falls back to menuAction while that view does not
	 * exist yet.
	 */
	@Override
	public int getCurrentState() {
		PageView pageView = this.getCallback();
		return pageView == null ? this.menuAction : pageView.getCurrentState();
	}

	/**
	 * Builds the children left to right: the trend view at full bounds, then, on a split screen, a
	 * vertical right column with the side panel above the tab strip. layoutBounds must have run
	 * first, since every size here comes from bounds, footerBounds and contentBounds.
	 */
	public void createChildViews(int actionCode) {
		// A config padding of 3600 selects the painter variant; it is stored in a
		// TrendChartLandscapeView field, so it is that type or a subclass of it.
		if (AppState.config.padding == 3600) {
			this.tradeView = new TrendLandScapePainter(AppState.activity,
					this.hostView, this.formInfo.pageCode, this.bounds,
					this.eventHandler, this.header,
					new MatchKey(this.code, this.marketFlag));
		} else {
			this.tradeView = new TrendChartLandscapeView(AppState.activity,
					this.hostView, this.formInfo.pageCode, this.bounds,
					this.eventHandler, this.header,
					new MatchKey(this.code, this.marketFlag));
		}

		LayoutParams tradeParams = new LayoutParams(this.bounds.getWidth(),
				this.bounds.getHeight());
		this.tradeView.setLayoutParams(tradeParams);
		// The trend view starts hidden until onVisibilityChanged forwards a visible state to it.
		this.tradeView.onVisibilityChanged(false);
		this.addView(this.tradeView);
		if (!this.isFullWidth) {
			LinearLayout rightColumn = new LinearLayout(this.getContext());
			rightColumn.setOrientation(LinearLayout.VERTICAL);
			LayoutParams rightColumnParams = new LayoutParams(
					this.footerBounds.getWidth(), this.bounds.getHeight());
			rightColumnParams.setMargins(this.padding, this.padding, 0, 0);
			rightColumn.setLayoutParams(rightColumnParams);
			int borderWidth = appContext.dpToPx(1);
			this.contentContainer = new LinearLayout(this.getContext());
			LayoutParams panelParams = new LayoutParams(this.footerBounds.getWidth(),
					this.footerBounds.getHeight() - this.padding);
			panelParams.setMargins(0, 0, 0, this.padding);
			this.contentContainer.setLayoutParams(panelParams);
			this.contentContainer.setBackgroundColor(
					AppSettings.getThemeType() == 0 ? -12894398
							: -2171170);
			// One border of padding lets the container's background frame the panel.
			this.contentContainer.setPadding(borderWidth, borderWidth,
					borderWidth, borderWidth);
			// selectPanel sets separatorView, which must exist before the next lines size it and
			// add it.
			this.selectPanel(actionCode);
			LayoutParams separatorParams = new LayoutParams(
					this.footerBounds.getWidth(),
					this.footerBounds.getHeight() - this.padding);
			this.separatorView
					.setLayoutParams(separatorParams);
			this.separatorView.setBackgroundColor(AppUtil.backgroundColor);
			this.contentContainer.addView(this.separatorView);
			rightColumn.addView(this.contentContainer);
			// Quote codes get no tab strip; their contentBounds height is zero as well.
			if (!appContext.isQuoteCode(this.marketFlag)) {
				this.buildTabBar(actionCode);
				rightColumn.addView(this.tabLayout);
			}

			this.addView(rightColumn);
		}

	}

	/**
	 * Creates a fresh tabLayout and fills it from the tab table stored in system settings,
	 * choosing the entry by market code. For a code that is neither a page code nor a non-window
	 * push code, it returns with an empty tabLayout and buttonData unchanged, and createChildViews
	 * still adds that layout.
	 */
	public void buildTabBar(int actionCode) {
		this.tabLayout = new LinearLayout(this.getContext());
		this.tabLayout.setOrientation(LinearLayout.VERTICAL);
		this.tabLayout.setLayoutParams(new LayoutParams(this.contentBounds.getWidth(),
				this.contentBounds.getHeight()));
		String key = "";
		if (appContext.isPageCode(this.marketFlag)) {
			key = "tzthqtopbarbtn_landscape_trend";
		} else {
			if (!appContext.isPushCode2(this.marketFlag)
					|| appContext.isWindowCode(this.marketFlag)) {
				return;
			}

			key = "tzthqtopbarbtn_landscape_hktrend";
		}

		// Each parsed row is read by buildTabs as label, then action code.
		this.buttonData = AppUtil
				.parseTable(AppState.getSystemSettings().getString(key, 8));
		this.buildTabs(this.buttonData, this.tabLayout, actionCode);
	}

	/**
	 * Records actionCode as menuAction and points separatorView at its panel. Each of the three
	 * panels is created on first use and reused afterwards, so a panel keeps its state across tab
	 * switches. The default branch covers every code other than 1020 and 1024, 1016 included.
	 */
	public void selectPanel(int actionCode) {
		this.menuAction = actionCode;
		switch (this.menuAction) {
			default :
				if (this.defaultPanel == null) {
					this.separatorView = new HqTrendLandScapeView(
							AppState.activity, this.hostView, this,
							this.menuAction, this.footerBounds, this.header,
							new MatchKey(this.code, this.marketFlag));
					this.defaultPanel = (HqTrendLandScapeView) separatorView;
					// Only the default panel gets a LinkRequest when it is created; panels 1020
					// and 1024 are instead told they are visible in onLinkResult.
					this.defaultPanel.postLinkRequest(
							new LinkRequest(this.menuAction, 0, this));
				} else {
					this.separatorView = this.defaultPanel;
				}
				break;
			case 1020 :
				if (this.panel1020 == null) {
					this.separatorView = new HqTrendLandScapeView(
							AppState.activity, this.hostView, this,
							this.menuAction, this.footerBounds, this.header,
							new MatchKey(this.code, this.marketFlag));
					this.panel1020 = (HqTrendLandScapeView) separatorView;
				} else {
					this.separatorView = this.panel1020;
				}
				break;
			case 1024 :
				if (this.panel1024 == null) {
					this.separatorView = new HqTrendLandScapeView(
							AppState.activity, this.hostView, this,
							this.menuAction, this.footerBounds, this.header,
							new MatchKey(this.code, this.marketFlag));
					this.panel1024 = (HqTrendLandScapeView) separatorView;
				} else {
					this.separatorView = this.panel1024;
				}
		}

	}

	/**
	 * Rebuilds the whole layout: bounds are computed first, then the children are created for the
	 * current menuAction.
	 */
	@Override
	public void initContent() {
		this.removeAllViews();
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.layoutBounds();
		this.createChildViews(this.menuAction);
	}

	public TrendLandScapeHeader header;
	/**
	 * Holds only the current side panel; onLinkResult swaps its single child.
	 */
	LinearLayout contentContainer;

	/**
	 * The left trend view, sized to bounds; it is null until createChildViews runs.
	 */
	public TrendChartLandscapeView tradeView;

	public HqTrendLandScapeView panel1020;
	/**
	 * Market code from the MatchKey; it decides full width, index status, the tab set and the
	 * starting action.
	 */
	int marketFlag;
	public HqTrendLandScapeView panel1024;
	public HqTrendLandScapeView defaultPanel;
	boolean isIndex;
	/**
	 * True when the screen has no side column; it is set once, in the constructor.
	 */
	boolean isFullWidth;
	/**
	 * Passed on to the trend view when it is created.
	 */
	public TrendLandscapeView eventHandler;
	String code;
	/**
	 * Trend view size from layoutBounds; the constructor's bounds argument goes only to the
	 * superclass.
	 */
	public Bounds bounds;
}
