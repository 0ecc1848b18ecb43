/*
 * Builds and drives a main screen made of a sliding side menu and a content area. The side menu
 * holds a personal-center web page. The content area is framed by a title bar above it and a
 * bottom toolbar below it. The constructor reads settings and calls buildLayout, which creates the
 * start page, the side page and the toolbar, and attaches listener objects that call back into
 * this view. Later, switchPage (bottom toolbar) and selectPage (top tabs) swap the single child of
 * contentContainer, keeping pages in pageStore keyed by page code and recording the shown code in
 * pageType. Login changes flow through syncLoginState, refreshAccountUrl and onPageMessage, which
 * reload the web pages, and a host timer polls every 15 seconds.
 */
package com.zalravel.android.simple.layout.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionTask;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.AccountStore;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.WebPage;
import com.zalravel.android.simple.layout.BottomToolbar;
import com.zalravel.android.simple.layout.OnToolbarClickListener;
import com.zalravel.android.simple.layout.ToolbarPanel;
import com.zalravel.android.simple.layout.UiConstants;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.layout.tabs.PersonalAssetMenu;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.scrollerview.ScrollEventListener;
import com.zalravel.android.simple.tool.scrollerview.TztSlindingMenu;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;
import com.zalravel.android.simple.web.LocalWebServer;

import com.zalravel.android.simple.base.AppSettings;

import java.util.Map;

/**
 * Instance field initializers, including the listener objects and pageStore declared further down,
 * run after the super constructor returns and before the constructor body. Because of that order,
 * buildLayout can already rely on them and on pageHost.
 */
public class MainPageView extends FormPageLayout {
	/** The code of the page shown in the content area (the selected bottom tab). */
	public int pageType;

	/**
	 * Stays 0 until buildLayout copies AppState.getY() into it. buildTitleBar and every content
	 * height read it afterwards.
	 */
	public int topBarHeight = 0;// 顶端高度
	public int bottomBarHeight = 0;
	/**
	 * Rebuilt by buildLayout and by switchPage. selectPage creates pages with whichever value was
	 * set last.
	 */
	public Bounds contentBounds = null;
	/**
	 * Despite the name, this holds the bounds of the personal-center page in the side menu:
	 * page-rect origin, a width of page width minus menuWidth, and pageRect.bottom as the last
	 * argument.
	 */
	public Bounds toolbarBounds = null;

	/**
	 * Its menu is personalCenterView and its content is the framed main layout. Touch dragging is
	 * disabled, so it opens and closes only through toggle() calls in this class.
	 */
	public TztSlindingMenu slidingMenu;
	/**
	 * Sits over the bottom-left of the content area with menuWidth as its width. updateTabBar
	 * recomputes its height for each page, and its touches go to TouchConsumeListener.
	 */
	public ImageView backButton;
	/**
	 * Always holds exactly one child, the current content page. Every switch removes all its
	 * children before adding the next page.
	 */
	public LinearLayout contentContainer;
	public View contentView;
	public View personalCenterView;
	public ToolbarPanel toolbar;
	/**
	 * The width left over beside the open menu: buildLayout gives the menu getPageWidth() -
	 * menuWidth. For example, a 720 px page with menuWidth 100 gets a 620 px menu.
	 */
	public int menuWidth;

	/**
	 * Evaluated during field initialization from the hostView set up by the super constructor.
	 * Most page creation and action handling go through it.
	 */
	public ViewGroupBase pageHost = UiConstants.getHost(hostView);

	/**
	 * When above zero, onResume selects this page if a trade login exists and then resets it to 0
	 * either way.
	 */
	public int pendingPage = 0;

	/**
	 * A URL or "javascript:" string remembered by handleAction 10090 while logged out. onResume
	 * delivers it to the content page or the side page and then clears it.
	 */
	public String pendingUrl = "";
	/**
	 * Compared with the content web view's URL by isHotPageLoaded to decide whether the home page
	 * is the one shown.
	 */
	public String homeUrl = "";
	/** The layout of the tip shown when the side menu (page 10064) opens the first time. */
	public String pageName = "tzt_softupdatetip_10064";

	/**
	 * Set to GONE when built and again on every updateTabBar call, so only other code can make it
	 * visible.
	 */
	public Button serviceButton;

	// 公用控件
	public ImageView searchIcon;
	/**
	 * Its image gets the "_hot" variant while there are unread messages. updateLeftIcon sets its
	 * tag to "SHOWLEFT", which is the value handleTagTouch checks.
	 */
	public ImageView leftIcon;

	// 标题
	public TextView titleView4;


	/**
	 * appendHotSuffix picks the drawable: with noReadMsgCount at 3 the name becomes
	 * "tzt_ht_zl_left_hot", and with 0 it stays "tzt_ht_zl_left". The null guard covers calls made
	 * before buildTitleBar has created the icon.
	 */
	@Override
	public void refreshLeftIcon() {
		if (leftIcon != null) {
			leftIcon.setImageResource(AppUtil.getDrawableId(this.getContext(),
					appendHotSuffix("tzt_ht_zl_left")));
		}
	}

	/*
	 * 标题栏
	 */
	public View buildTitleBar() {
		// 主框架
		LinearLayout topBarWrapper = new LinearLayout(this.getContext());
		// Vertical stack of the title row and a 1 dip shadow line. The extra dip(1) in the height
		// leaves room for that line under the topBarHeight row.
		topBarWrapper.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				this.getPageWidth(), topBarHeight + UiConstants.dip(1));
		topBarWrapper.setLayoutParams(lp);

		// titlebar...
		LinearLayout titleBar2 = new LinearLayout(topBarWrapper.getContext());
		// Children are added left to right in this order: left icon, title and tab bar, search
		// icon, service button.
		lp = new LinearLayout.LayoutParams(this.getPageWidth(), topBarHeight);
		titleBar2.setLayoutParams(lp);
		titleBar2.setGravity(Gravity.CENTER);
		titleBar2.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
				"tzt_titlebarbg"));

		// 左侧按钮
		leftIcon = new ImageView(this.getContext());
		leftIcon.setImageResource(AppUtil.getDrawableId(this.getContext(),
				"tzt_ht_zl_left"));
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftIcon.setLayoutParams(lp);
		// backTouchListener is a field initializer, so it already exists when the title bar is
		// built.
		leftIcon.setOnTouchListener(backTouchListener);
		titleBar2.addView(leftIcon);

		// 搜索
		searchIcon = new ImageView(this.getContext());
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(UiConstants.dip(4), UiConstants.dip(2), UiConstants.dip(2),
				UiConstants.dip(2));
		searchIcon.setLayoutParams(lp);
		searchIcon.setImageResource(AppUtil.getDrawableId(this.getContext(),
				"tzt_titlesearch"));
		// ToggleClickListener receives this view, so the search icon's click is handled through
		// it.
		searchIcon.setOnClickListener(new ToggleClickListener(this));

		// 在线客服，与搜索图标共用布局参数
		serviceButton = new Button(this.getContext());
		lp.setMargins(UiConstants.dip(4), UiConstants.dip(2), UiConstants.dip(2),
				UiConstants.dip(2));
		serviceButton.setLayoutParams(lp);
		// Removes the default button background so only the text shows in the title bar.
		serviceButton.setBackgroundResource(0);
		serviceButton.setText("在线客服");
		serviceButton.setTextColor(AppUtil.titleTextColor);
		serviceButton.setVisibility(GONE);
		serviceButton.setOnClickListener(new IntentClickListener(this));

		// 标题及标签
		buildTabBar(titleBar2);

		// 把这几个图标排在右侧
		titleBar2.addView(searchIcon);
		titleBar2.addView(serviceButton);

		topBarWrapper.addView(titleBar2);
		// 包含一个分隔层及背景
		ImageView IDC_TITLEBAR_BELOWLINE = new ImageView(this.getContext());
		// Full width and 1 dip high, which fills the dip(1) the wrapper added to its height.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiConstants.dip(1));
		IDC_TITLEBAR_BELOWLINE.setLayoutParams(lp);
		IDC_TITLEBAR_BELOWLINE.setBackgroundResource(AppUtil.getDrawableId(
				this.getContext(), "tzt_htsccfttitlebarshadw"));
		topBarWrapper.addView(IDC_TITLEBAR_BELOWLINE);
		return topBarWrapper;
	}

	// 左侧菜单初始大小
	public void initSideWidth() {
		// 左侧大小
		menuWidth = UiConstants.dip(50);
	}

	/**
	 * The order of steps matters. initSideWidth must set menuWidth before buildLayout uses it.
	 * homeUrl is read only after the layout exists. Polling starts last.
	 */
	public MainPageView(Activity activity, View owner, int id,
			Bounds rect) {
		super(activity, owner, rect, id, false);
		// Only when both start parameters are empty does pageStore apply its own page parameter. A
		// non-empty page type is left for buildLayout to read.
		String url = AppUtil.getParam("PARAM_HTTPServer", false);
		String actiontype = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", false);
		if ((actiontype == null || actiontype.length() <= 0)
				&& AppUtil.isEmpty(url)) {
			pageStore.applyPageParam();
		}

		AppState.serviceStarted = true;
		// 初始化大小
		pageRect = adjustRect(true, pageRect);
		pageRect = fitRect(pageRect);

		AccountStore.initialize();
		this.initSideWidth();
		this.initSideWidth();
		// 标签及内容
		initContent();
		buildLayout();
		// 取首页的地址
		homeUrl = AppState.getSystemSettings().get("tzthtschomepagecenterurl", 1);

		if (homeUrl.startsWith("http://127.0.0.1:8888")) {
			homeUrl = LocalWebServer.getBaseUrl()
					+ homeUrl.substring("http://127.0.0.1:8888".length(),
							homeUrl.length());
		}

		// Starts the 15-second poll right after construction.
		schedulePolling();

		// buildTitleBar already set the plain icon, so it is only swapped here when unread
		// messages exist.
		if (appContext.noReadMsgCount > 0) {
			refreshLeftIcon();
		}
	}

	// 包裹标题栏和底部toolbar
	public View wrapWithChrome(View toolbarView) {
		// 主框架
		LinearLayout mainLayout = new LinearLayout(this.getContext());
		// Vertical frame holding the title bar, a weighted middle and the toolbar. Weight 1 gives
		// the middle whatever height the two fixed bars leave.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				this.getPageWidth(), this.getPageHeight());
		mainLayout.setLayoutParams(lp);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// titlebar + content
		RelativeLayout tabs = new RelativeLayout(this.getContext());
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.weight = 1f;
		tabs.setLayoutParams(lp);

		// real content
		backButton = new ImageView(this.getContext());
		// Height is half the page minus four title heights. For example, a 1200 px page with
		// getY() at 80 gives 600 - 320 = 280 px; updateTabBar later replaces this value.
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				menuWidth, this.getPageHeight() / 2 - AppState.getY() * 4);
		lp2.alignWithParent = true;
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backButton.setLayoutParams(lp2);
		// Bottom padding equals the bottom bar height from AppState.getZ().
		backButton.setPadding(0, 0, 0, AppState.getZ());
		backButton.setOnTouchListener(new TouchConsumeListener(this));

		// 内容
		contentContainer = new LinearLayout(this.getContext());
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.weight = 1f;
		contentContainer.setLayoutParams(lp);
		// contentView must already exist when this runs; buildLayout only calls wrapWithChrome
		// after creating it.
		contentContainer.addView(contentView);

		// 加到真正的界面树上
		tabs.addView(contentContainer);
		// Added after the content, so the RelativeLayout draws it above the content and it sees
		// touches in its corner first.
		tabs.addView(backButton);

		// buildTitleBar creates leftIcon, searchIcon, serviceButton, titleView4 and the tab views.
		// updateTabBar and refreshTitle use them, so both must run after this point.
		mainLayout.addView(buildTitleBar());
		mainLayout.addView(tabs);
		mainLayout.addView(toolbarView);

		return mainLayout;

	}

	// 构造布局
	@Override
	public void buildLayout() {
		// 去除子元素
		removeAllViews();

		// Bar heights are read first because buildTitleBar and the content heights below depend on
		// them. removeAllViews above keeps a rebuild from stacking a second sliding menu.
		topBarHeight = AppState.getY();
		bottomBarHeight = AppState.getZ();

		// 滑动效果
		slidingMenu = new TztSlindingMenu(getContext());
		slidingMenu.setLayoutParams(new LinearLayout.LayoutParams(
				this.getPageWidth(), getPageHeight()));

		// The menu covers the page width minus menuWidth. The same width is used for the
		// personal-center bounds below.
		int tempMenuWidth = getPageWidth() - menuWidth;

		slidingMenu.setMenuWidth(tempMenuWidth);

		// This flag ends up as updateTabBar's ifleft argument. It decides which top tab is
		// selected when pageStore holds no tab state for the page.
		boolean needOptimizePerformance = false;

		// Pauses any previous content page (there is none on the first build) before a new one
		// replaces it.
		this.pauseContent();

		// Page-rect origin and width, with the bottom bar height removed. For example, a 0–1200
		// rect with a 100 px bottom bar gives a 1100 px high area.
		contentBounds = new Bounds(this.pageRect.left, this.pageRect.top,
				this.pageRect.getWidth(), pageRect.bottom - pageRect.top - bottomBarHeight);

		// The start page code decides which page fills the content area. Any code the switch does
		// not list goes to its default branch.
		String code = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", true);
		int initializedPageType = AppUtil.parseInt(code);

		// For quote page codes, 1516 is created as itself and every other code is created as page
		// 1206.
		if (AppState.isQuotePage(initializedPageType)) {
			if (initializedPageType == 1516) {
				contentView = pageHost.dispatcher.createPage(AppState.activity, pageHost,
						1516, contentBounds, false, false);
				needOptimizePerformance = false;
			} else {
				contentView = pageHost.dispatcher.createPage(AppState.activity, pageHost,
						1206, contentBounds, false, false);
				needOptimizePerformance = true;
			}
			contentView.setLayoutParams(new LinearLayout.LayoutParams(
					this.getPageWidth(), pageRect.bottom - pageRect.top
							- bottomBarHeight));
		} else {
			// 1131 is built as page 1206. 1908 and 50501 are built by the dispatcher under their
			// own codes. 1287, 50521 and 1132 become web forms. Anything else becomes a web form.
			switch (initializedPageType) {

			case 1131:
				contentView = pageHost.dispatcher.createPage(AppState.activity, pageHost,
						1206, contentBounds, false, false);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), pageRect.bottom - pageRect.top
								- bottomBarHeight));
				needOptimizePerformance = true;
				break;

			case 1908:
			case 50501:
				// For this pair, the flag is false only for 1908.
				needOptimizePerformance = initializedPageType == 1908 ? false
						: true;
				contentBounds = new Bounds(this.pageRect.left, this.pageRect.top,
						this.pageRect.getWidth(), pageRect.bottom - pageRect.top
								- bottomBarHeight);
				contentView = pageHost.dispatcher.createPage(AppState.activity, pageHost,
						initializedPageType, contentBounds, false, false);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), pageRect.bottom - pageRect.top
								- bottomBarHeight));
				break;

			case 1287:
			case 50521:
			case 1132:
				contentView = new WebFormView(AppState.activity, pageHost,
						initializedPageType, contentBounds, this);
				needOptimizePerformance = true;
				break;
			default:
				// If the form itself is 50501, that code is used. Otherwise PARAM_HTTPServer is
				// pointed at the home URL before a 1037 web form is created, and the page is
				// recorded as 1035.
				if (formInfo.pageCode == 50501) {
					initializedPageType = formInfo.pageCode;
					contentView = new WebFormView(AppState.activity, pageHost,
							initializedPageType, contentBounds, this);
					needOptimizePerformance = true;
				} else {
					// 首页的地址
					AppUtil.setParam("PARAM_HTTPServer", AppState.getSystemSettings().get("tzthtschomepagecenterurl", 1));
					contentView = new WebFormView(AppState.activity, pageHost,
							1037, contentBounds, this);
					needOptimizePerformance = true;
					initializedPageType = 1035;
				}
				break;

			}
		}

		// Every branch ends with this height, which replaces any params set inside the branch: the
		// page height minus both bars. For example, 1200 - 80 - 100 gives 1020.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				this.getPageWidth(), pageRect.bottom - pageRect.top - topBarHeight
						- bottomBarHeight));
		((PageView) contentView).onPageShown(false);

		// 设置背景颜色
		if (this.contentView instanceof WebFormView) {
			((WebFormView) this.contentView).setBackgroundColor(Color.WHITE);
			((WebFormView) this.contentView).webView
					.setBackgroundColor(Color.WHITE);
		}

		// The side page is as wide as the menu set above, so its page fits the area the menu
		// shows.
		toolbarBounds = new Bounds(this.pageRect.left, this.pageRect.top,
				tempMenuWidth, this.pageRect.bottom);

		// 创建个人中心
		AppUtil.setParam("PARAM_HTTPServer",
				AppState.getSystemSettings().get(
						!AppState.tradeLoggedIn ? "tztgerenzhongxinurl"
								: "tztgerenzhongxinloginedurl", 1));
		// PARAM_HTTPServer was set just before this, so the 1966 web form opens the logged-in or
		// logged-out personal-center URL according to AppState.tradeLoggedIn.
		personalCenterView = new WebFormView(AppState.activity, pageHost, 1966,
				toolbarBounds, this);

		personalCenterView.setBackgroundColor(AppUtil.menuBackgroundColor);
		((PageView) personalCenterView).onPageShown(false);

		// 创建底部功能按钮
		int actionCode = initializedPageType;

		// Finds the toolbar row whose column 1 equals the page code as a string. A missing 1516 is
		// retried as 1131, and no match falls back to row 0. For example, code 1516 with "1131" in
		// row 2 gives index 2.
		int index = -1;
		this.buttonData = AppUtil.parseTable(AppState.getSystemSettings().get(
				"newcomtoolbar", 3));
		for (int i = 0; i < this.buttonData.length; i++) {
			if (this.buttonData[i][1].equals(actionCode + "")) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			// 找不到1516时用1131代替
			if (actionCode == 1516)
				actionCode = 1131;
			for (int i = 0; i < this.buttonData.length; i++) {
				if (this.buttonData[i][1].equals(actionCode + "")) {
					index = i;
					break;
				}
			}
		}
		if (index < 0)
			index = 0;
		// Built with the row index so the toolbar starts with the entry for the shown page
		// selected.
		this.toolbar = new ToolbarPanel(AppState.activity, pageHost, 1502,
				pageHost.bottomRect, true, index);

		toolbar.reload(false);
		toolbar.onPageShown(false);
		toolbar.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				toolbar.getPageHeight()));
		this.toolbar.setListener(toolbarListener);
		// switchPage later casts pageHost.sideView to BottomToolbar to move the selection, so the
		// toolbar registered here is what those calls reach.
		pageHost.sideView = this.toolbar;

		// 设置左侧边栏
		slidingMenu.setMenu(personalCenterView);
		// 设置活动界面
		View mainLayout = wrapWithChrome(toolbar);

		// 设置内容
		slidingMenu.setContent(mainLayout);
		// With touch disabled, the menu only moves through toggle() calls in this class.
		slidingMenu.setTouchEnabled(false);
		slidingMenu.setScrollListener(this.slidingMenuListener);

		addView(slidingMenu);

		// 设置监听器
		if (contentView instanceof WebFormView) {
			((WebFormView) this.contentView).webView
					.setTztWebViewClientUrlDealListener(this.urlListener);
			((WebFormView) this.contentView).webView
					.setTztWebViewProgressListener(this.progressListener);
			((WebFormView) this.contentView).webView.setReplaceView(false);

			// 设置背景颜色
			((WebFormView) this.contentView).setBackgroundColor(Color.WHITE);
			((WebFormView) this.contentView).webView
					.setBackgroundColor(Color.WHITE);
		}

		// The side page gets mainUrlListener, while the content page gets urlListener and
		// progressListener, so their URL handling differs.
		if (this.personalCenterView instanceof WebFormView) {
			((WebFormView) personalCenterView).webView
					.setTztWebViewClientUrlDealListener(this.mainUrlListener);
		}

		// Recorded before updateTabBar. switchPage's early return compares a requested code
		// against this value.
		this.pageType = initializedPageType;

		this.updateTabBar(initializedPageType, needOptimizePerformance);
		// 首页
		pageStore.setView(initializedPageType, contentView);
		// Stores the selected tab's state as this page's value so updateTabBar can restore the tab
		// later. For page 1131: with no stored value and ifleft true, the left tab 1206 is
		// selected, and getState(1206) returns 1, so 1 is stored and keeps the left tab next time.
		pageStore.setValue(initializedPageType,
				pageStore.getState(this.selectedTab));
		this.refreshTitle();
	}

	// 切换某个页面
	public boolean switchPage(View currentPage, int pageCode) {

		// Returns true when the code is already shown, and true after a handled switch. It returns
		// false after the 1035 branch and for codes the switch does not list.
		if (pageType == pageCode) {
			return true;
		}
		// The outgoing page is stored under its code before pausing, so switching back reuses it
		// through pageStore.getView.
		pageStore.setView(pageType, contentView);
		// 先暂停当前的
		this.pauseContent();
		// If the login state changed while away, this reloads the personal center and the other
		// stored pages before the next page is chosen.
		this.syncLoginState();
		// Unlike buildLayout, the top is 0 and both bars are removed. For example, 1200 - 80 - 100
		// gives a 1020 px area.
		contentBounds = new Bounds(pageRect.left, 0, pageRect.getWidth(), pageRect.getHeight()
				- topBarHeight - bottomBarHeight);
		switch (pageCode) {
		case 1035:
			this.updateTabBar(pageCode, true);
			// With the menu open, the menu is only closed and the shown page stays in place,
			// although the tab bar has already been updated and the page paused.
			if (slidingMenu.isMenuOpen()) {
				slidingMenu.toggle();
				return true;
			}

			// Reuses the page stored under 1035, which buildLayout registered when it started as
			// the home page.
			contentView = pageStore.getView(pageCode);
			if (contentView == null) {
				contentView = new WebFormView(AppState.activity, pageHost,
						1037, contentBounds, this);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), contentBounds.getHeight()));
				((PageView) contentView).onPageShown(false);
			}

			this.contentContainer.removeAllViews();
			this.contentContainer.addView(contentView);

			// 切换到页面
			this.pageType = pageCode;

			((BottomToolbar) pageHost.sideView).setSelectedPage(pageType);

			// 设置监听器
			if (contentView instanceof WebFormView) {
				((WebFormView) this.contentView).webView
						.setTztWebViewClientUrlDealListener(this.urlListener);
				((WebFormView) this.contentView).webView
						.setTztWebViewProgressListener(this.progressListener);
				((WebFormView) this.contentView).webView.setReplaceView(false);
				// 设置背景颜色
				((WebFormView) this.contentView).setBackgroundColor(Color.WHITE);
				((WebFormView) this.contentView).webView
						.setBackgroundColor(Color.WHITE);

				// Only this branch reschedules polling and calls this view's onPageShown, which
				// may run the home page's javascript hot() call.
				this.schedulePolling();
				this.onPageShown(true);
			}
			this.refreshTitle();
			// The 1035 switch returns false even though it replaced the content.
			return false;
		case 1132:
		case 50501:
			this.updateTabBar(pageCode, true);
			contentView = pageStore.getView(pageCode);
			if (contentView == null) {
				// The full-screen parameter is set only when a new page must be created, just
				// before its constructor runs.
				AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
				// 1132 and 50501 are both built as a 50501 web form. Unlike 1035, these web pages
				// get setReplaceView(true).
				contentView = new WebFormView(AppState.activity, pageHost,
						50501, contentBounds, this);
				((PageView) contentView).onPageShown(false);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), contentBounds.getHeight()));
			}

			this.contentContainer.removeAllViews();
			this.contentContainer.addView(contentView);

			// 切换到页面
			this.pageType = pageCode;

			((BottomToolbar) pageHost.sideView).setSelectedPage(pageType);

			// 设置监听器
			if (contentView instanceof WebFormView) {
				((WebFormView) this.contentView).webView
						.setTztWebViewClientUrlDealListener(this.urlListener);
				((WebFormView) this.contentView).webView
						.setTztWebViewProgressListener(this.progressListener);
				((WebFormView) this.contentView).webView.setReplaceView(true);
				// 设置背景颜色
				((WebFormView) this.contentView).setBackgroundColor(Color.WHITE);
				((WebFormView) this.contentView).webView
						.setBackgroundColor(Color.WHITE);
			}
			this.refreshTitle();
			break;
		case 50521:
			this.updateTabBar(pageCode, true);

			contentView = pageStore.getView(pageCode);
			if (contentView == null) {
				AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
				contentView = new WebFormView(AppState.activity, pageHost,
						50521, contentBounds, this);
				((PageView) contentView).onPageShown(false);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), contentBounds.getHeight()));
			}

			this.contentContainer.removeAllViews();
			this.contentContainer.addView(contentView);

			this.pageType = pageCode;

			((BottomToolbar) pageHost.sideView).setSelectedPage(pageType);

			// 设置监听器
			if (contentView instanceof WebFormView) {
				((WebFormView) this.contentView).webView
						.setTztWebViewClientUrlDealListener(this.urlListener);
				((WebFormView) this.contentView).webView
						.setTztWebViewProgressListener(this.progressListener);
				((WebFormView) this.contentView).webView.setReplaceView(true);
				// 设置背景颜色
				((WebFormView) this.contentView).setBackgroundColor(Color.WHITE);
				((WebFormView) this.contentView).webView
						.setBackgroundColor(Color.WHITE);
			}
			this.refreshTitle();
			break;
		// 1131 is built through the dispatcher as page 1206. A stored page is resumed with
		// onResume(true) because pauseContent above paused it.
		case 1131:
			this.updateTabBar(pageCode, true);
			contentView = pageStore.getView(pageCode);
			if (contentView == null) {
				AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
				contentView = pageHost.dispatcher.createPage(AppState.activity, pageHost,
						1206, contentBounds, false, false);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), contentBounds.getHeight()));
			} else {
				if (contentView instanceof PageView) {
					((PageView) contentView).onResume(true);
				}
			}

			this.contentContainer.removeAllViews();
			this.contentContainer.addView(contentView);

			this.pageType = pageCode;

			((BottomToolbar) pageHost.sideView).setSelectedPage(pageType);
			this.refreshTitle();
			break;
		// Built as a web form under its own code, with the theme color as background instead of
		// white.
		case 1287:
			this.updateTabBar(pageCode, true);
			contentView = pageStore.getView(pageCode);
			if (contentView == null) {
				AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
				contentView = new WebFormView(AppState.activity, pageHost,
						pageCode, contentBounds, this);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), contentBounds.getHeight()));
				((PageView) contentView).onPageShown(false);
			}

			this.contentContainer.removeAllViews();
			this.contentContainer.addView(contentView);

			this.pageType = pageCode;

			((BottomToolbar) pageHost.sideView).setSelectedPage(pageType);

			// 设置监听器
			if (contentView instanceof WebFormView) {
				((WebFormView) this.contentView).webView
						.setTztWebViewClientUrlDealListener(this.urlListener);
				((WebFormView) this.contentView).webView
						.setTztWebViewProgressListener(this.progressListener);
				((WebFormView) this.contentView).webView.setReplaceView(true);
				// 设置背景颜色
				((WebFormView) this.contentView)
						.setBackgroundColor(AppUtil.themeColor);
				((WebFormView) this.contentView).webView
						.setBackgroundColor(AppUtil.themeColor);
			}
			this.refreshTitle();
			break;
		// 1209 and 1516 are also built as page 1206 and resumed like 1131 when stored.
		case 1209:
		case 1516:
			this.updateTabBar(pageCode, true);
			contentView = pageStore.getView(pageCode);
			if (contentView == null) {
				AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
				contentView = pageHost.dispatcher.createPage(AppState.activity, pageHost,
						1206, contentBounds, false, false);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						this.getPageWidth(), contentBounds.getHeight()));
			} else {
				if (contentView instanceof PageView) {
					((PageView) contentView).onResume(true);
				}
			}

			this.contentContainer.removeAllViews();
			this.contentContainer.addView(contentView);

			this.pageType = pageCode;

			((BottomToolbar) pageHost.sideView).setSelectedPage(pageType);
			this.refreshTitle();
			break;
		default:
			return false;

		}
		return true;
	}

	// 选择某个页面
	public void selectPage(int pageCode, View currentTab) {

		// Set when no suitable stored page exists. It decides between storing the page and
		// refreshing it at the end.
		boolean creation = false;

		// 更新选择
		this.selectedTab = pageCode;
		// Saves the chosen tab's state under the current page code so updateTabBar restores it.
		// For example, choosing 1516 on page 1131 stores 2, which selects the right tab next time.
		pageStore.setValue(pageType, pageStore.getState(pageCode));

		// The selected tab is drawn 4 units larger and gets normalColor, while the other tab gets
		// highlightColor.
		int fontSize = appContext.fontSize + 2;

		// 设置标签
		if (currentTab != null && currentTab == this.leftTab) {
			this.leftTab.setTextSize(fontSize + 4);
			this.rightTab.setTextSize(fontSize);
			this.leftTab.setTextColor(this.normalColor);
			this.rightTab.setTextColor(this.highlightColor);
		} else {
			this.leftTab.setTextSize(fontSize);
			this.rightTab.setTextSize(fontSize + 4);
			this.leftTab.setTextColor(this.highlightColor);
			this.rightTab.setTextColor(this.normalColor);
		}

		int lastY = this.topBarHeight;
		contentView = pageStore.getView(pageCode);
		// A stored view is discarded when its own page type differs from the code for 1287, 50522,
		// 1908 or 50501, so a page stored under a shared code is not shown as the wrong kind.
		if (contentView != null) {
			// 再检查每个框架的页面类型
			if (pageCode == 1287 && ((PageView) contentView).getPageType() != 1287)
				contentView = null;
			else if (pageCode == 50522 && ((PageView) contentView).getPageType() != 50522)
				contentView = null;
			else if (pageCode == 1908 && ((PageView) contentView).getPageType() != 1908)
				contentView = null;
			else if (pageCode == 50501
					&& ((PageView) contentView).getPageType() != 50501)
				contentView = null;
		}
		// New pages are created with the contentBounds from the last buildLayout or switchPage
		// call.
		if (contentView == null) {
			creation = true;
			// 创建框架
			contentView = pageHost.dispatcher.createPage(AppState.activity, pageHost,
					pageCode, this.contentBounds, false, false);
		}

		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				this.getPageWidth(), contentBounds.getHeight()));
		this.contentContainer.removeAllViews();
		this.contentContainer.addView(contentView);
		((PageView) contentView).onPageShown(true);

		// Only a newly created page is stored; a reused one is already in pageStore.
		if (creation)
			pageStore.setView(pageCode, contentView);
		else // a kept page shown again is refreshed, as the page stack refreshes one (the 自选股 tab's list after an add)
			((PageView) contentView).refresh();
	}

	/*
	 * 页面传送消息
	 */
	@Override
	public void onPageMessage(int msgType, int msgCode,
			String extraData) {
		// Message code 4 with type 945 logs out through handleLogout, clears every stored page,
		// and has the side page handle action 10090. If extra data is given, it is then opened in
		// the web content.
		if (msgCode == 4) {
			if (msgType == 945)
			{
				appContext.ready = true;
				appContext.applyReadyState();

				if (pageHost != null) {
					appContext.handleLogout(2128, this, 2128, false);
					pendingUrl = "";

					pageStore.clearMaps();

					if (slidingMenu.isMenuOpen()) {
						pendingUrl = AppState.getSystemSettings().get(
								"tztgerenzhongxinurl", 1);
						pendingUrl = AppState.getSystemSettings().get(
								"tztgerenzhongxinloginedurl", 1);
					}

					this.syncLoginState();
					// Passing 10090 with empty data sends the personal-center page through the
					// host's action handling after the login state has been synced.
					pageHost.handleAction((WebFormView) personalCenterView,
							10090, "");

					if (!AppUtil.isEmpty(extraData)) {
						if (contentView instanceof WebFormView)
							((WebFormView) contentView).openUrl(extraData);
					}
				}
			}

		} else if (msgCode == 23) {
			// Message code 23 for types 2128, 4043 or 945 resets the app state and the stored
			// pages before syncing the login state.
			if (msgType == 2128 || msgType == 4043 || msgType == 945) {
				appContext.ready = true;
				appContext.applyReadyState();

				if (pageHost != null) {
					pendingUrl = "";
					appContext.resetAll(hostView);
					pageStore.clearMaps();
					this.syncLoginState();
					// 刷新
					if (slidingMenu.isMenuOpen()) {
						// With the menu open, a 1287 page on its right tab 50522 is paused and
						// reselected on its left tab. With the menu closed, web content is simply
						// reloaded.
						if (pageType == 1287
								&& this.selectedTab == 50522) {
							pauseContent(); // 先停止
							selectPage(1287, leftTab);
						}
					} else if (contentView instanceof WebFormView)
						((WebFormView) contentView).webView.reload();

					if (!AppUtil.isEmpty(extraData)) {
						if (contentView instanceof WebFormView)
							((WebFormView) contentView).openUrl(extraData);
					}
				}
			}
		}
	}

	/**
	 * Any existing task goes through pauseContent before a new one is scheduled. Nothing is
	 * scheduled when there is no host.
	 */
	public void schedulePolling() {
		if (pollTask != null)
			pauseContent();
		if (UiConstants.getHost(hostView) != null) {
			// The host timer is created on first use and purged on later calls before the new task
			// is added.
			if (UiConstants.getHost(hostView).timer == null)
				UiConstants.getHost(hostView).createTimer();
			else
				UiConstants.getHost(hostView).timer.purge();

			// A new ActionTask (this, 5, 0) fires after 15 seconds and then every 15 seconds.
			pollTask = new ActionTask(this, 5, 0);

			UiConstants.getHost(hostView).timer
					.schedule(pollTask, 15000, 15000);
		}
	}

	/**
	 * Toolbar clicks go to KeyActionListener, which buildLayout attaches to the toolbar.
	 */
	public OnToolbarClickListener toolbarListener = new KeyActionListener(
			this);

	// 顶部的两个标签
	public LinearLayout tabBar;
	/**
	 * Both tabs carry the page codes set by updateTabBar as tags, and clicks on either go to
	 * tabClickListener.
	 */
	public TextView leftTab;
	public TextView rightTab;

	/**
	 * The title and the tab bar both take weight 1 in the title row; updateTabBar shows one and
	 * hides the other.
	 */
	public void buildTabBar(LinearLayout parent) {
		titleView4 = createTitleView(appContext.pendingTrace);
		titleView4.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		titleView4.setLayoutParams(lp);
		// Landscape with theme mode 1 uses the theme color; every other case uses the title text
		// color.
		if (AppState.isLandscapeKind()
				&& AppSettings.getThemeMode() == 1)
			titleView4.setTextColor(AppUtil.themeColor);
		else
			titleView4.setTextColor(AppUtil.titleTextColor);
		titleView4.setSingleLine();
		titleView4.setTextSize(appContext.fontSize + 2);
		parent.addView(titleView4);

		tabBar = new LinearLayout(parent.getContext());
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setGravity(Gravity.CENTER);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		tabBar.setLayoutParams(lp);
		tabBar.setVisibility(GONE);
		int fontSize = appContext.fontSize + 2;

		leftTab = new TextView(tabBar.getContext());
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.rightMargin = UiConstants.dip(8);
		leftTab.setLayoutParams(lp);
		leftTab.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		leftTab.setSingleLine();
		leftTab.setTextSize(fontSize + 2);
		leftTab.setTextColor(AppUtil.titleTextColor);
		leftTab.setOnClickListener(tabClickListener);

		rightTab = new TextView(tabBar.getContext());
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.leftMargin = UiConstants.dip(8);
		rightTab.setLayoutParams(lp);
		rightTab.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rightTab.setSingleLine();
		rightTab.setTextSize(fontSize);
		rightTab.setTextColor(AppUtil.titleTextColor);
		rightTab.setOnClickListener(tabClickListener);

		// A 1 dip, full-height divider between the two tabs (-1 is MATCH_PARENT). Its color
		// depends on config.padding.
		ImageView bd = new ImageView(tabBar.getContext());
		if (AppState.config.padding == 1602)
			bd.setBackgroundColor(Color.rgb(231, 84, 82));
		else
			bd.setBackgroundColor(Color.rgb(255, 255, 255));
		lp = new LinearLayout.LayoutParams(UiConstants
				.dip(1), -1);
		bd.setLayoutParams(lp);

		tabBar.addView(leftTab);
		tabBar.addView(bd);
		tabBar.addView(rightTab);
		parent.addView(tabBar);
	}

	/**
	 * Shared by both top tabs, so it reads the clicked tab's tag to know the page code.
	 */
	public OnClickListener tabClickListener = new TabClickListener(this);

	public OnTouchListener backTouchListener = new TouchDelegateListener(
			this);

	// 选择的tab
	public int selectedTab = 0;

	/**
	 * Last accountKey seen by refreshAccountUrl. A different key means the account changed.
	 */
	public String lastAccountUrl = "";

	/**
	 * Applied to the selected, larger tab; highlightColor goes to the other one.
	 */
	public int normalColor = Color.rgb(246, 246, 246);
	public int highlightColor = Color.rgb(252, 199, 197);

	/**
	 * Mirror of AppState.tradeLoggedIn. syncLoginState acts only when the two differ.
	 */
	public boolean loggedIn = false;
	/**
	 * Lets onPageShown run initialLoad once.
	 */
	public boolean firstLoad = true;
	public boolean active = true;

	// 更新tab
	public void updateTabBar(int pageCode, boolean ifleft) {
		String leftTitle = "", rightTitle = "";
		int leftType = 0, rightType = 0;
		// The search icon is always shown and the service button always hidden, whichever page is
		// selected.
		searchIcon.setVisibility(VISIBLE);

		this.serviceButton.setVisibility(GONE);

		// backButton lives in a RelativeLayout, so its params must be cast to that type.
		// wrapWithChrome must have run before this.
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) backButton
				.getLayoutParams();
		// Pages without tabs get a back area height of page height minus three title heights,
		// while tabbed pages lose a fourth title height and 200 dip more. For a 1200 px page with
		// getY() at 80, that is 960 px versus 880 px minus dip(200).
		switch (pageCode) {
		case 1035:
		case 50501:
		case 50521:
			tabBar.setVisibility(GONE);
			titleView4.setVisibility(VISIBLE);
			lp.height = getPageHeight() - AppState.getY() * 3;
			leftTitle = "";
			rightTitle = "";
			leftType = 0;
			rightType = 0;
			break;
		case 1287:
			// In landscape, or with padding 2303, 1287 shows a plain title instead of tabs.
			if (AppState.isLandscapeKind()
					|| AppState.config.padding == 2303) {
				tabBar.setVisibility(GONE);
				titleView4.setVisibility(VISIBLE);
				lp.height = getPageHeight() - AppState.getY() * 3;
				leftTitle = "";
				rightTitle = "";
				leftType = 0;
				rightType = 0;
			} else {
				rightType = 50522;
				tabBar.setVisibility(VISIBLE);
				titleView4.setVisibility(GONE);
				// Registers the tab states: 1287 is 3 and 50522 is 4, just as 1206 is 1 and 1516
				// is 2 below. Those values are what tabMode is checked against.
				pageStore.setState(1287, 3);
				pageStore.setState(50522, 4);
				lp.height = getPageHeight() - AppState.getY() * 4
						- UiConstants.dip(200);
				leftType = 1287;
				rightTitle = "持仓股";
				leftTitle = "委托交易";
			}
			break;
		case 1131:
			rightType = 1516;
			tabBar.setVisibility(VISIBLE);
			titleView4.setVisibility(GONE);
			pageStore.setState(1206, 1);
			pageStore.setState(1516, 2);
			lp.height = getPageHeight() - AppState.getY() * 4
					- UiConstants.dip(200);
			leftType = 1206;
			rightTitle = "自选股";
			leftTitle = "市场";
			break;
		default:
			tabBar.setVisibility(GONE);
			titleView4.setVisibility(VISIBLE);
			lp.height = getPageHeight() - AppState.getY() * 3;
			leftTitle = "";
			rightTitle = "";
			leftType = 0;
			rightType = 0;
		}
		backButton.setLayoutParams(lp);

		int fontSize = appContext.fontSize + 2;

		this.leftTab.setText(leftTitle);
		this.leftTab.setTag(leftType);
		this.rightTab.setText(rightTitle);
		this.rightTab.setTag(rightType);

		// 0 means no state is stored, so ifleft decides. 1 or 3 selects the left tab and 2 or 4
		// the right one. In the default branch both types are 0, so selectedTab becomes 0 either
		// way.
		int tabMode = pageStore.getValue(pageCode);

		if ((ifleft && tabMode == 0) || tabMode == 1 || tabMode == 3) {
			this.selectedTab = leftType;
			this.leftTab.setTextSize(fontSize + 4);
			this.rightTab.setTextSize(fontSize);
			this.leftTab.setTextColor(this.normalColor);
			this.rightTab.setTextColor(this.highlightColor);
		} else {
			this.selectedTab = rightType;
			this.leftTab.setTextSize(fontSize);
			this.rightTab.setTextSize(fontSize + 4);
			this.leftTab.setTextColor(this.highlightColor);
			this.rightTab.setTextColor(this.normalColor);
		}
		this.updateLeftIcon();

	}

	/**
	 * Receives the sliding menu's scroll events; buildLayout attaches it with setScrollListener.
	 */
	public ScrollEventListener slidingMenuListener = new ScrollStateListener(
			this);

	/**
	 * Empty here; the constructor calls it before buildLayout.
	 */
	public void initContent() {
	}

	/*
	 * 刷新账号，个人中心界面刷新，如果账号变化，则刷新右侧
	 */
	public void refreshAccountUrl(boolean must) {
		// Used only on the logged-out path. There it is true unless the checks below clear it.
		boolean reload = true;
		// True when an account key exists and differs from lastAccountUrl. For example, a last
		// value of "" with key "A" gives true.
		boolean impossibleAfter = AppState.accountHost != null
				&& AppState.accountHost.accountKey != null
				&& !AppState.accountHost.accountKey.equals(this.lastAccountUrl);
		String currentUrl = ((WebFormView) this.personalCenterView).webView
				.getUrl();

		if (AppState.tradeLoggedIn) {
			// A forced call or an account change reopens the logged-in personal-center URL.
			if (must || impossibleAfter) {
				String url = AppState.getSystemSettings().get(
						"tztgerenzhongxinloginedurl", 1);
				((WebFormView) this.personalCenterView).openUrl(url);
			}

			if (impossibleAfter) {

				// 刷新右侧现有界面
				this.lastAccountUrl = AppState.accountHost == null ? ""
						: AppState.accountHost.accountKey;

				// && binds tighter than ||, so web content reloads when pageType is 1035, or when
				// pageType is 0 or 1287 while the form's code is 1035, 1287 or 50501.
				if (this.contentView instanceof WebFormView
						&& ((this.pageType == 0 || this.pageType == 1287)
								&& (formInfo.pageCode == 1035
										|| formInfo.pageCode == 1287
										|| formInfo.pageCode == 50501)
								|| this.pageType == 1035)) {
					((WebFormView) this.contentView).webView.ClearWebViewCache();
					((WebFormView) this.contentView).webView.reload();
				}
			}

			// 检查是否有消息传过来
			((WebFormView) this.personalCenterView).webView
					.loadUrl("javascript:getMessage();");
		}

		else {
			String url = AppState.getSystemSettings().get("tztgerenzhongxinurl",
					1);
			// With padding 1600, the side page is not reloaded when its current URL already
			// contains the settings URL's path after the loopback prefix. For example, the path
			// "/user/index.htm" already present means no reload. Otherwise it reloads only when
			// forced.
			if (AppState.config.padding == 1600)
			{
				if (currentUrl != null
						&& currentUrl.indexOf(url.substring("http://127.0.0.1:8888"
								.length(), url.length())) >= 0)
					reload = false;
			} else
				reload = must;
			// A null current URL means the side page has not loaded anything yet, and then nothing
			// is reopened.
			if (currentUrl != null && reload) {
				((WebFormView) this.personalCenterView).openUrl(url);
				// 刷新右侧现有界面
				this.lastAccountUrl = AppState.accountHost == null ? ""
						: AppState.accountHost.accountKey;

				// Content reloads only when it is a web page shown as 1035 or 1287, and the
				// pending or form code is 1035.
				if (this.contentView instanceof WebFormView
						&& (this.pendingPage == 0 && formInfo.pageCode == 1035
								|| this.pendingPage == 1035)
						&& (this.pageType == 1035 || this.pageType == 1287)) {
					((WebFormView) this.contentView).webView
							.ClearWebViewCache();
					((WebFormView) this.contentView).webView.reload();
				}
			}
		}
	}

	@Override
	public void refreshTitle() {
		// The web view's title or the native form's title replaces formInfo.title only when it is
		// non-empty, so an empty title keeps the previous text.
		String string = "";
		if (this.contentView instanceof WebFormView)
			string = ((WebFormView) contentView).webView.getTitle();
		else if (this.contentView instanceof FormPageLayout)
			string = ((FormPageLayout) contentView).formInfo.title;

		if (!AppUtil.isEmpty(string))
			this.formInfo.title = string;

		if (!AppUtil.isEmpty(formInfo.title))
			this.titleView4.setText(this.formInfo.title);

		updateLeftIcon();
	}

	/**
	 * If the web content reports its back button shown, the icon and tag are left unchanged.
	 * Otherwise the menu icon returns with the "SHOWLEFT" tag.
	 */
	public void updateLeftIcon() {
		boolean flag = true;
		if (this.contentView instanceof WebFormView) {
			flag = !((WebFormView) this.contentView).isBackShown();
		}
		if (flag) {
			this.leftIcon.setImageResource(AppUtil.getDrawableId(this.getContext(),
					"tzt_ht_zl_left"));
			leftIcon.setTag("SHOWLEFT");
		}
	}

	/**
	 * Acts only on a change of trade login: it records the new state, forces the personal-center
	 * reload and reloads every stored page except the shown one.
	 */
	public void syncLoginState() {
		if (this.loggedIn != AppState.tradeLoggedIn) {
			this.loggedIn = AppState.tradeLoggedIn;
			this.refreshAccountUrl(true);

			// 更新其他界面
			pageStore.reloadOthers(contentView);
		}
	}

	/*
	 * 对中心服务器的请求应答
	 */
	@Override
	public void onActionEvent(LinkRequest data) {
		// Each central-server reply simply triggers refreshData.
		this.refreshData();
	}

	@Override
	public void onResume(boolean show) {
		this.syncLoginState();
		// A pending page is selected only if a trade login exists, and it is cleared either way.
		// This branch neither reschedules polling nor calls super.onResume.
		if (pendingPage > 0) {
			if (contentView instanceof WebFormView && pageType != 1131
					&& pageType != 1209 && AppState.tradeLoggedIn) {
				this.loggedIn = AppState.tradeLoggedIn;
				pageStore.reloadOthers(contentView);
			}
			if (!AppState.tradeLoggedIn) {
				pendingPage = 0;
			} else {
				selectPage(pendingPage, (View) null);
				pendingPage = 0;
			}
		} else {
			// A remembered URL goes to the content web page while the menu is closed, or to the
			// side page while it is open. "javascript:" strings run in the current inner web view,
			// and the URL is cleared afterwards.
			if (personalCenterView != null && !AppUtil.isEmpty(pendingUrl)) {
				refreshAccountUrl(false);
				if (!slidingMenu.isMenuOpen() && contentView instanceof WebPage) {
					if (AppState.tradeLoggedIn && pendingUrl != null
							&& pendingUrl.length() > 0) {
						if (pendingUrl.toLowerCase().indexOf("javascript:") >= 0) {
							((WebFormView) contentView).webView.getCurWebView()
									.loadUrl(pendingUrl);
						} else {
							((WebFormView) contentView).webView.loadUrl(pendingUrl);
						}
					} else {
						((WebFormView) contentView).webView.GoBackOnLoad(AppUtil
								.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
					}
				} else if (slidingMenu.isMenuOpen() && AppState.tradeLoggedIn
						&& pendingUrl != null && pendingUrl.length() > 0) {
					if (pendingUrl.toLowerCase().indexOf("javascript:") >= 0) {
						((WebFormView) personalCenterView).webView
								.getCurWebView().loadUrl(pendingUrl);
					} else {
						((WebFormView) personalCenterView).webView
								.loadUrl(pendingUrl);
					}
				}
				pendingUrl = "";
			} else if (personalCenterView != null) {
				((WebFormView) personalCenterView).webView
						.loadUrl("javascript:getMessage();");
			}
			// Unless the menu is open, a web content page is handed the go-back-on-load parameter
			// when returning.
			if (!slidingMenu.isMenuOpen() && contentView instanceof WebFormView) {
				((WebFormView) contentView).webView.GoBackOnLoad(AppUtil
						.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
			}
			// Native pages are resumed directly; web forms and web views are covered by the steps
			// above.
			if (!(contentView instanceof WebFormView)
					&& !(contentView instanceof TztWebView)
					&& contentView instanceof PageView) {
				((PageView) contentView).onResume(show);
			}
			// Polling restarts and the hot check runs each time the view resumes without a pending
			// page.
			schedulePolling();
			onPageShown(true);
			super.onResume(show);
		}
	}

	/** Shown again by the page stack (back from a page it opened): its native content too (the 自选股 tab after an add through its +). */
	@Override
	public void refresh() {
		super.refresh();
		// Only native content is refreshed here; web content is left as it is.
		if (contentView instanceof PageView && !(contentView instanceof WebFormView))
			((PageView) contentView).refresh();
		// the page stack then selects its key's item (1035, 首页); the tab shown (行情 after its search) keeps its own
		post(() -> toolbar.setSelectedPage(pageType));
	}

	@Override
	public void onPageShown(boolean checkOnly) {
		// initialLoad runs only on the first call.
		if (firstLoad) {
			this.initialLoad();
			firstLoad = false;
		}

		// The hot() script runs only while the shown web page is exactly the home URL.
		if (isHotPageLoaded(this.homeUrl)) {
			((WebFormView) this.contentView).webView
					.loadUrl("javascript:hot();");
			Logger.log("hot", "loadUrl(javascript:hot()");
		}
	}

	/**
	 * For example, "tzt_titlesearch" becomes "tzt_titlesearch_hot" when unread messages exist.
	 */
	public String appendHotSuffix(String keyName) {
		return keyName + (appContext.noReadMsgCount > 0 ? "_hot" : "");
	}

	@Override
	public void pauseContent() {

		// The content page is paused before this view's own pause.
		if (contentView != null && contentView instanceof PageView) {
			((PageView) contentView).pauseContent();
		}
		super.pauseContent();
	}

	// 当前显示的是首页且地址一致时返回真
	public boolean isHotPageLoaded(String url) {
		// Requires web content whose current inner web view URL equals the given URL exactly, with
		// the host's current page type at 1035. Any exception along the way yields false.
		boolean loaded = false;
		try {
			if (contentView != null && contentView instanceof WebFormView
					&& ((WebFormView) contentView).webView != null
					&& ((WebFormView) contentView).webView.getCurWebView() != null
					&& url.equals(((WebFormView) contentView).webView
							.getCurWebView().getUrl())
					&& UiConstants.getHost(hostView)
							.getCurrentPage((View) null).getPageType() == 1035) {
				return true;
			}
			loaded = false;
		} catch (Exception e) {
		}
		return loaded;
	}

	/**
	 * Always false here.
	 */
	public boolean handleUrl(String url){
		return false;
	};

	@Override
	public boolean handleBackKey(int origin) {
		// Back closes an open menu. With the menu closed, it asks the host to confirm exiting. It
		// always returns false, and other key codes do nothing.
		switch (origin) {
		case KeyEvent.KEYCODE_BACK:
		{
			boolean close = true;

			if (!slidingMenu.isMenuOpen()) {
				boolean isWebPage = contentView instanceof WebFormView;
			} else {
				slidingMenu.toggle();
				close = false;
			}

			if (close) {
				if (pageHost != null)
					pageHost.confirmExit();
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	/*
	 * 子窗口切换左侧悬窗状态
	 */
	public boolean handleTagTouch(View clickedView, MotionEvent event) {
		// A view without a tag is treated as consumed. Both tags react only on ACTION_UP, and the
		// method returns true in every case.
		if (clickedView == null || clickedView.getTag() == null)
			return true;
		if (clickedView.getTag().equals("BACK")) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				handleBackKey(KeyEvent.KEYCODE_BACK);
				break;
			}
		} else if (clickedView.getTag().equals("SHOWLEFT")) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Opening the menu also refreshes the personal center without forcing it, then
				// starts the update-tip check for 10064 with the host attached.
				slidingMenu.toggle();
				refreshAccountUrl(false);
				TztSoftUpdateTipView sc = new TztSoftUpdateTipView(
						getContext(), AppState.activity);
				sc.setHost(UiConstants.getHost(hostView));
				sc.startCheck(10064);
				break;
			}

		}
		return true;
	}

	@Override
	public void sendToolbarMessage(int actionCode, String extra) {
		// Forwards toolbar messages straight to the toolbar built in buildLayout.
		this.toolbar.onDataUpdate(actionCode, extra);
	}

	/**
	 * Handles URLs from the personal-center page only.
	 */
	public TztWebViewClientUrlDealListener mainUrlListener = new WebUrlDealListener(
			this);

	/**
	 * Handles URLs from content web pages; each switch reattaches it.
	 */
	public TztWebViewClientUrlDealListener urlListener = new WebUrlLoadListener(
			this);

	public TztWebViewProgressListener progressListener = new WebProgressListener(
			this);

	public boolean openUrlPage(String url, String quotedCode) {
		// A non-empty value is stored as FormBase.stockCode, with name and type cleared. It then
		// opens page 1600 when quotes are enabled, or otherwise the host's stock view. It returns
		// whether anything was opened.
		boolean flag = false;
		if (!AppUtil.isEmpty(url)) {
			FormBase.stockCode = url;
			FormBase.stockName = "";
			FormBase.stockType = 0;
			if (AppState.config.quoteEnabled)
				openPage(1600, false);
			else
				appContext.openStock(FormBase.stockType, pageHost);
			flag = true;
		}
		return flag;
	}

	/**
	 * Holds the stored page views, their tab states and their per-page values. All switching in
	 * this class reads and writes through it.
	 */
	public PageStateManager pageStore = new PageStateManager();

	/*
	 * 调用页面某些功能
	 */
	public boolean handleAction(View view, int actionCode, String data,
			Map extras) {
		// The code is mapped before matching, so the cases compare mapped codes.
		actionCode = AppUtil.mapActionCode(actionCode);
		boolean handled;

		switch (actionCode) {
		// Closes the menu, switches to page 1131 (which builds the tab bar and contentBounds),
		// then selects the right tab 1516 using those bounds; the order matters.
		case 1516:
		{
			if (slidingMenu.isMenuOpen()) {
				slidingMenu.toggle();
			}
			toolbar.selectTab(1131);
			switchPage((View) null, 1131);
			selectPage(actionCode, (View) null);
			handled = true;
			break;
		}
		case 2128:
			// For other padding values with a trade login, empty content resets through
			// onPageMessage code 23 with the given URL. Otherwise a dialog shows the given title
			// and content. extras must not be null here.
			if (AppState.config.padding != 1602
					&& AppState.config.padding != 3100
					&& AppState.config.padding != 1502) {
				if (AppState.tradeLoggedIn) {
					if (AppUtil.isEmpty((String) extras.get("content"))) {
						onPageMessage(actionCode, 23, (String) extras.get("url"));
					} else {
						showDialog(2128, (String) extras.get("title"),
								(String) extras.get("content"), 5);
					}
				}
				handled = true;
				break;
			}
			// Shows either a logout confirmation (945) or a no-account notice (941), depending on
			// the trade login state.
			if (AppState.tradeLoggedIn) {
				showDialog(945, "", "确定要退出当前帐号?", 5);
			} else {
				showDialog(941, "", "当前没有账号登录!", 1);
			}
			handled = true;
			break;
		case 10090:// 用户中心切换用
		{

			String loginkind = (String) extras.get("loginkind");
			String loginstr = (String) extras.get("logintype");
			int ifclear = AppUtil.parseInt((String) extras.get("quittrade"));
			// quittrade 1 logs out the trade account when logintype is "2", and the quote account
			// otherwise.
			if (ifclear == 1) {
				if ("2".equals(loginstr)) {
					AppState.getInstance().resetTrade();// 退出当前交易帐号
				} else {
					AppState.getInstance().resetQuote();// 退出当前行情账号
				}
			}

			// Logged in: either the named JavaScript function runs or the URL opens in the calling
			// view, which must be a WebFormView, and the method returns true.
			if (AppState.tradeLoggedIn) {

				String url = (String) extras.get("url");
				if (AppUtil.isEmpty(url)) {
					((WebFormView) view).webView
							.getCurWebView()
							.loadUrl(
									"javascript:"
											+ (String) extras.get("jsfuncname"));
				} else {
					((WebFormView) view).openUrl(url);// 右侧改变
				}
				return true;
			}

			// Logged out: the URL, or else "javascript:" plus the function name, is kept in
			// pendingUrl for onResume.
			this.pendingUrl = "";
			this.pendingUrl = (String) extras.get("url");

			if (AppUtil.isEmpty(pendingUrl)) {
				String jsname = (String) extras.get("jsfuncname");
				if (!AppUtil.isEmpty(jsname))
					jsname = "javascript:" + jsname;
				this.pendingUrl = jsname;
			}

			// 如果logintype不存在或者为1，且loginkind不存在，那么用1
			if(AppUtil.isEmpty(loginstr)){
				loginstr = "1";
			}
			if(loginstr.equals("1")&&AppUtil.isEmpty(loginkind)){
				loginkind = "1";
			}

			// There is no break after this, so control falls into default, which passes the action
			// to the host and returns false.
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM",
					"loginkind=" + loginkind);

		}
		// 继续交给框架处理
		default:
			// Any other code is passed to the host with the view cast to WebFormView, and false is
			// returned.
			if (pageHost != null) {
				pageHost.handleAction(((WebFormView) view), actionCode,
						data);
			}
			handled = false;
			break;
		// Although it follows default in the source, a switch matches labels directly, so 10320
		// reaches this case. It starts the forward handler's intent if one is produced and returns
		// true.
		case 10320:
			if(AppState.config.getForwardHandler()!=null){
				Intent intent = AppState.config.getForwardHandler()
						.createIntent(this, actionCode, null);
				if(intent != null){
					AppState.activity.startActivity(intent);
				}
			}
			handled = true;
			break;
		}

		return handled;
	}
}
