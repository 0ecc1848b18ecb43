/*
 * Builds and updates a title bar with a back icon on the left and a right-hand search icon. A
 * hidden online-service button shares the search icon's place, and a 1dp shadow strip sits below
 * the bar. The centre holds either a title or a two-tab market/watchlist switcher, both in the
 * same spot. buildTitleBar creates these views and must run before updateTabBar, which uses them.
 * updateTabBar picks, per page code, whether the tabs or the title show, resizes backButton, tags
 * the tabs and records the chosen tab in selectedTab. onPageShown reruns updateTabBar, and
 * onDataResult reads selectedTab and leftTab.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.layout.listeners.MainPageView;

public class ConfigTitleBar extends MainPageView {

	public ConfigTitleBar(Activity activity, View parentView, int pageId, Bounds bounds) {
		super(activity, parentView, pageId, bounds);
	}

	@Override
	public View buildTitleBar() {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// The outer height is the bar height plus 1dp so the shadow added last fits below the bar;
		// with topBarHeight 96 px and 1dp = 2 px the container is 98 px.
		layout.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), this.topBarHeight + this.appContext.dpToPx(1)));
		RelativeLayout barLayout = new RelativeLayout(layout.getContext());
		barLayout.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), this.topBarHeight));
		barLayout.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlebarbg"));
		this.leftIcon = new ImageView(this.getContext());
		this.leftIcon.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_ht_zl_left"));
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL, pinning the back icon to the
		// left edge.
		leftParams.addRule(9);
		leftParams.addRule(15);
		this.leftIcon.setLayoutParams(leftParams);
		this.leftIcon.setOnTouchListener(this.backTouchListener);
		barLayout.addView(this.leftIcon);
		this.searchIcon = new ImageView(this.getContext());
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rule 11 is ALIGN_PARENT_RIGHT, and this params object is also given to serviceButton, so
		// both share the right-edge slot; updateTabBar keeps only the search icon visible.
		rightParams.addRule(11);
		rightParams.addRule(15);
		this.searchIcon.setLayoutParams(rightParams);
		this.searchIcon.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlesearch"));
		this.searchIcon.setOnClickListener(new ToggleClickListener(this));
		this.serviceButton = new Button(this.getContext());
		this.serviceButton.setLayoutParams(rightParams);
		this.serviceButton.setBackgroundResource(0);
		this.serviceButton.setText("在线客服");
		this.serviceButton.setTextColor(AppUtil.defaultTextColor);
		this.serviceButton.setVisibility(View.GONE);
		this.serviceButton.setOnClickListener(new OnlineServiceClickListener(this));
		this.buildTabBar(barLayout);
		barLayout.addView(this.searchIcon);
		barLayout.addView(this.serviceButton);
		layout.addView(barLayout);
		ImageView shadow = new ImageView(this.getContext());
		shadow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.appContext.dpToPx(1)));
		shadow.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_htsccfttitlebarshadw"));
		layout.addView(shadow);
		return layout;
	}

	@Override
	public void initContent() {
		// These are the colours updateTabBar gives the selected tab (normalColor) and the other
		// tab (highlightColor); the divider in buildTabBar uses the same value as highlightColor.
		this.normalColor = -328966;
		this.highlightColor = -806222;
	}

	@Override
	public void onDataResult(int eventId, int resultCode, String data) {
		// Only result code 23 for events 2128, 4043 or 945 is handled; any other combination
		// leaves the page untouched.
		if (resultCode != 4 && resultCode == 23 && (eventId == 2128 || eventId == 4043 || eventId == 945)) {
			this.appContext.ready = true;
			this.appContext.applyReadyState();
			// The ready flag is applied even without a pageHost, but the pending URL, page info,
			// stored tab states and login state are refreshed only when one exists.
			if (this.pageHost != null) {
				this.pendingUrl = "";
				this.appContext.updatePageInfo(this.formInfo);
				this.pageStore.clearMaps();
				this.syncLoginState();
				// With the menu open, only the second tab of page 1287 is switched back to the
				// left tab; with it closed, the content is reloaded only when it is a web form.
				if (this.slidingMenu.isOpen()) {
					if (this.formInfo.pageCode == 1287 && this.selectedTab == 50522) {
						this.pauseContent();
						this.selectPage(1287, this.leftTab);
					}
				} else if (this.contentView instanceof WebFormView) {
					((WebFormView) this.contentView).webView.reload();
				}
				if (!AppUtil.isEmpty(data) && this.contentView != null) {
					((WebFormView) this.contentView).onEventData(data);
				}
			}
		}
	}

	/**
	 * Adds the centred title and a hidden tab bar (left tab, 1dp divider, right tab) to the given
	 * bar; both tabs share tabClickListener and get their text and tags later in updateTabBar.
	 */
	public void buildTabBar(RelativeLayout layout) {
		this.titleView4 = this.createTitleView(this.appContext.pendingTrace);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rule 13 is CENTER_IN_PARENT; tabBar reuses this params object, so title and tabs occupy
		// the same place and updateTabBar shows only one of them.
		centerParams.addRule(13);
		this.titleView4.setLayoutParams(centerParams);
		if (AppState.config.padding == 1300 && AppSettings.getThemeMode() == 1) {
			this.titleView4.setTextColor(AppUtil.altTextColor);
		} else {
			this.titleView4.setTextColor(AppUtil.defaultTextColor);
		}
		this.titleView4.getPaint().setFakeBoldText(true);
		this.titleView4.setSingleLine();
		// Sizes follow pageIndex in sp: with pageIndex 14 the title is 16, the left tab starts at
		// 18 and the right tab at 16 until updateTabBar resizes them.
		this.titleView4.setTextSize(this.appContext.pageIndex + 2);
		layout.addView(this.titleView4);
		this.tabBar = new LinearLayout(layout.getContext());
		this.tabBar.setOrientation(LinearLayout.HORIZONTAL);
		this.tabBar.setGravity(Gravity.CENTER);
		this.tabBar.setLayoutParams(centerParams);
		this.tabBar.setVisibility(View.GONE);
		int textSize = this.appContext.pageIndex + 2;
		this.leftTab = new TextView(this.tabBar.getContext());
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftParams.rightMargin = this.appContext.dpToPx(8);
		this.leftTab.setLayoutParams(leftParams);
		// Gravity 21 is RIGHT|CENTER_VERTICAL and 19 below is LEFT|CENTER_VERTICAL, so both tab
		// texts lean toward the divider.
		this.leftTab.setGravity(21);
		this.leftTab.setSingleLine();
		this.leftTab.setTextSize(textSize + 2);
		this.leftTab.setTextColor(AppUtil.defaultTextColor);
		this.leftTab.setOnClickListener(this.tabClickListener);
		this.rightTab = new TextView(this.tabBar.getContext());
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightParams.leftMargin = this.appContext.dpToPx(8);
		this.rightTab.setLayoutParams(rightParams);
		this.rightTab.setGravity(19);
		this.rightTab.setSingleLine();
		this.rightTab.setTextSize(textSize);
		this.rightTab.setTextColor(AppUtil.defaultTextColor);
		this.rightTab.setOnClickListener(this.tabClickListener);
		ImageView divider = new ImageView(this.tabBar.getContext());
		divider.setBackgroundColor(-806222);
		divider.setLayoutParams(new LinearLayout.LayoutParams(this.appContext.dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT));
		this.tabBar.addView(this.leftTab);
		this.tabBar.addView(divider);
		this.tabBar.addView(this.rightTab);
		layout.addView(this.tabBar);
	}

	@Override
	public void updateTabBar(int pageId, boolean preferLeft) {
		int leftTag = 0;
		this.searchIcon.setVisibility(View.VISIBLE);
		this.serviceButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.backButton.getLayoutParams();
		String leftText;
		String rightText;
		int rightTag;
		switch (pageId) {
			case 1035:
			case 50501:
			case 50521:
				this.tabBar.setVisibility(View.GONE);
				this.titleView4.setVisibility(View.VISIBLE);
				// Cases 1035, 50501 and 50521 behave like default; with page height 1200 and
				// AppState.getY() 60 the back button becomes 1200 - 180 = 1020 tall.
				layoutParams.height = this.getPageHeight() - AppState.getY() * 3;
				leftText = "";
				rightText = "";
				rightTag = 0;
				break;
			case 1131:
			case 1206:
			case 1516:
				// pages with the two-tab title bar
				rightTag = 1516;
				this.tabBar.setVisibility(View.VISIBLE);
				this.titleView4.setVisibility(View.GONE);
				// These writes happen before pageStore.getState is read below; state 1 leads to
				// the left tab and 2 to the right.
				this.pageStore.setState(1206, 1);
				this.pageStore.setState(1516, 2);
				layoutParams.height = this.getPageHeight() - AppState.getY() * 4 - this.appContext.dpToPx(200);
				leftTag = 1206;
				rightText = "自选股";
				leftText = "市场";
				break;
			default:
				this.tabBar.setVisibility(View.GONE);
				this.titleView4.setVisibility(View.VISIBLE);
				layoutParams.height = this.getPageHeight() - AppState.getY() * 3;
				leftText = "";
				rightText = "";
				rightTag = 0;
				break;
		}
		this.backButton.setLayoutParams(layoutParams);
		int textSize = this.appContext.pageIndex + 2;
		this.leftTab.setText(leftText);
		this.leftTab.setTag(Integer.valueOf(leftTag));
		this.rightTab.setText(rightText);
		this.rightTab.setTag(Integer.valueOf(rightTag));
		int tabState = this.pageStore.getState(pageId);
		// The left tab is chosen for state 1 or 3, or for state 0 with preferLeft; any other
		// state, such as 2, chooses the right. The chosen tab is 4 sp larger, so with pageIndex 14
		// it is 20 against 16. On single-title pages both tags are 0, so selectedTab becomes 0
		// either way.
		if (preferLeft && tabState == 0 || tabState == 1 || tabState == 3) {
			this.selectedTab = leftTag;
			this.leftTab.setTextSize(textSize + 4);
			this.rightTab.setTextSize(textSize);
			this.leftTab.setTextColor(this.normalColor);
			this.rightTab.setTextColor(this.highlightColor);
		} else {
			this.selectedTab = rightTag;
			this.leftTab.setTextSize(textSize);
			this.rightTab.setTextSize(textSize + 4);
			this.leftTab.setTextColor(this.highlightColor);
			this.rightTab.setTextColor(this.normalColor);
		}
		this.updateLeftIcon();
	}

	@Override
	public void onPageShown(boolean visible) {
		// Refreshes the tab bar for the current form's page code, preferring the left tab, only
		// when the content view is a PageView.
		super.onShow();
		if (this.contentView != null && this.contentView instanceof PageView) {
			this.updateTabBar(this.formInfo.pageCode, true);
		}
	}
}
