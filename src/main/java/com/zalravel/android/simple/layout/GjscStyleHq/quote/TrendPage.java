/*
 * Builds and runs a stock quote screen: a title bar on top, a scroll view below it, and for
 * isQuoteCode2 stocks two fixed toolbars under the scroll view. The scroll view holds the quote
 * header, an expand arrow row, an optional holding strip, a tab bar, the current content page and
 * some detail panels. rebuild normalizes menuAction, runs layoutBounds to size every region and
 * then runs buildLayout to create the views, so the Bounds fields must be set before any view
 * reads them. Most tab clicks post a LinkRequest, and onLinkResult then swaps the content page
 * through showPage, which builds each page once and keeps it in a per-action field. refresh and
 * getCallback dispatch to that cached page by menuAction, and resetState drops every view so that
 * the next refresh rebuilds the page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.base.AppSettings;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.layout.GjscStyleHq.StockToolbarView;
import com.zalravel.android.simple.layout.HqTopTabBar;
import com.zalravel.android.simple.layout.StockTitleBar;
import com.zalravel.android.simple.tool.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * menuAction, separatorView, buttonData, tabLayout, markerView, headerBounds, contentBounds,
 * footerBounds, pageRect and padding are used here but not declared here, so they come from
 * HqTopTabBar or its parents; separatorView is the content page that showPage last chose.
 */
public class TrendPage extends HqTopTabBar {
	/**
	 * Each ACTION_ value is a menuAction code and matches the action column of the tab rows in
	 * buttonData; getCallback, refresh, showPage and rebuild switch on these codes.
	 */
	public static final int ACTION_TREND = 1003;
	public static final int ACTION_KLINE = 1004;
	public static final int ACTION_FENTICK = 1023;
	public static final int ACTION_DAKOU = 1236;
	public static final int ACTION_ZHUXIAN = 1237;
	public static final int ACTION_RILINE = 1238;
	public static final int ACTION_DAKOU2 = 1239;
	public static final int ACTION_LIUTONGJIEJIN = 1240;
	public static final int ACTION_LHBFUPAN = 1241;
	public static final int ACTION_LHBSHENDU = 1242;

	/**
	 * Content pages cached by action: showPage builds each one on first use and reuses it after
	 * that, with mainPage also serving actions 1605 and 1627; resetState sets them all back to
	 * null.
	 */
	public View mainPage;
	public View page1004;
	public View page1023;
	public View page1236;
	public View page1237;
	public View page1238;
	public View page1240;
	public View page1241;
	public View page1242;
	public View page1239;

	/**
	 * Header passed to every content page built in showPage, and the source of the name, code,
	 * price and change shown in the title bar.
	 */
	public TrendQuoteHeader quoteView;
	/**
	 * Built by addChildPanels only for isSpecialCode2 or isWindowCode stocks, while midPanel and
	 * bottomPanel are built only for the other stocks, so one build creates either the lower panel
	 * or some of the mid/bottom pair.
	 */
	public PankouTabView lowerPanel;
	public HqTabMenuBar bottomPanel;
	public PankouTabView midPanel;

	/**
	 * A null scrollView2 marks an unbuilt page: refresh then calls rebuild, and updateLayoutSize
	 * falls back to the superclass.
	 */
	public ScrollView scrollView2;
	/** 持仓面板 */
	public LinearLayout holdPanel;
	/** 弹出面板 */
	public PopupWindow popupWindow;
	/**
	 * layoutBounds sets this to AppState.getY() + AppState.getZ() for isCaogenCode stocks and for
	 * isPushCode2 stocks that are not isWindowCode, and to 0 otherwise; it lengthens the content
	 * page and the scrollable height and shortens the expanded header overlay.
	 */
	public int extraTop;
	/**
	 * layoutBounds recomputes all four with top 0; only their width and height are used, as layout
	 * sizes for the scroll view and the child panels and as terms in updateLayoutSize.
	 */
	public Bounds scrollBounds;
	public Bounds lowerBounds;
	public Bounds midBounds;
	public Bounds bottomBounds;
	/** 箭头 */
	public ImageView arrowImage;
	/**
	 * 12 dp row that holds arrowImage; its height is subtracted from the content page height and
	 * added to the total height.
	 */
	public Bounds arrowBounds;
	/**
	 * Difference between the height last passed to setAnchorHeight and the bottomBounds height; it
	 * can be negative and is added to the scrollable height.
	 */
	public int panelExtra;

	/** 持仓条 */
	public TextView holdCountText;
	public TextView holdCostText;
	public TextView holdProfitText;
	/**
	 * Strip size comes from holdHeight, so initHoldBounds must run again whenever holdHeight
	 * changes; computePopupBounds and the header overlay both add this height.
	 */
	public Bounds holdBounds;
	public int holdHeight;
	public LinearLayout tabLayout2;
	/**
	 * Whether the quote header starts expanded when buildLayout calls layoutTrendPanel; resetState
	 * sets it back to false.
	 */
	public boolean trendOpen;
	/**
	 * Built only for isQuoteCode2 stocks; updateToolbarVisibility shows one of the two according
	 * to appContext.toolbarMode.
	 */
	public StockToolbarView trendToolbar;
	public StockToolbarView trendRzrqToolbar;
	/**
	 * The stock this page shows; setStockCode writes its key and code, and refreshQuoteHeader
	 * falls back to its title and key when the header has no name or code.
	 */
	public MatchKey stockInfo;

	/** 标题 */
	public TextView titleText;
	public TextView subTitleText;
	public LinearLayout headerLayout;
	/** 内容区 */
	public LinearLayout contentLayout;
	public int pageOffset;
	/**
	 * getTopOffset returns this value unchanged.
	 */
	public int topOffset;
	/**
	 * Rows of the "techcycle" setting, each holding a label and an action code, filled in by
	 * buildPopupMenu.
	 */
	public String[][] toolbarItems;
	/**
	 * resetState sets this spacing to one fifth of AppState.getY(); it is used as margins of the
	 * tab bar and the popup menu and is subtracted twice in layoutBounds.
	 */
	public int gap;

	boolean firstLayout;


	protected TrendPage() {
		super(null, null, 0, null);
	}

	/**
	 * The cast depends on showPage having built the matching type. The chart actions use
	 * TechCanvasView pages, while ACTION_TREND, ACTION_FENTICK and any other code use TrendPanel.
	 * separatorView must therefore be the page for the current menuAction, or the cast throws
	 * ClassCastException.
	 */
	public MatchKey getStockInfo() {
		MatchKey matchKey = null;
		switch (menuAction) {
			case ACTION_KLINE:
			case ACTION_DAKOU:
			case ACTION_ZHUXIAN:
			case ACTION_RILINE:
			case ACTION_DAKOU2:
			case ACTION_LIUTONGJIEJIN:
			case ACTION_LHBFUPAN:
			case ACTION_LHBSHENDU:
				matchKey = ((TechCanvasView) separatorView).getMatchKey();
				break;
			default:
				matchKey = ((TrendPanel) separatorView).getMatchKey();
				break;
		}
		return matchKey;
	}

	/**
	 * Sizes every region from pageRect and must run before buildLayout, because the views take
	 * these Bounds as their sizes. For the content page, take tabWidth 200 and
	 * TrendQuoteHeader.padding 20: offset is 20 + 180 / 2 = 110. The footer height is what is left
	 * of the pageRect height after subtracting offset, the arrow row, two tab-bar heights, two
	 * gaps, padding and AppState.getY() + AppState.getZ(), and then adding extraTop.
	 */
	public void layoutBounds() {
		// The header height is tabWidth and does not depend on the quote data.
		headerBounds = new Bounds(pageRect.left, pageRect.top, pageRect.right, pageRect.top + tabWidth);
		arrowBounds = new Bounds(0, 0, pageRect.right, appContext.dpToPx(12));
		initHoldBounds();
		int unitHeight = AppState.getY();
		// Tab bar and popup row size: AppState.getY() tall and as wide as the page less padding on
		// both sides.
		contentBounds = new Bounds(pageRect.left, 0, pageRect.right - padding * 2, unitHeight);
		if (appContext.isCaogenCode(selectedIndex) || (appContext.isPushCode2(selectedIndex) && !appContext.isWindowCode(selectedIndex))) {
			extraTop = AppState.getY() + AppState.getZ();
		} else {
			extraTop = 0;
		}
		int offset = TrendQuoteHeader.padding + (headerBounds.getHeight() - TrendQuoteHeader.padding) / 2;
		int trendLimit = pageRect.getHeight() - offset - arrowBounds.getHeight() - contentBounds.getHeight() * 2 - gap * 2 - padding - (AppState.getY() + AppState.getZ()) + extraTop;
		// The content page is never shorter than half the page width: a computed 400 on a
		// 1080-wide page becomes 540.
		trendLimit = (trendLimit < getPageWidth() / 2) ? getPageWidth() / 2 : trendLimit;
		footerBounds = new Bounds(pageRect.left, 0, pageRect.right - padding * 2, trendLimit);

		// The title bar is AppState.getY() tall and each fixed toolbar is AppState.getZ() tall.
		// The scroll view therefore gets the page height below the title bar plus padding, minus
		// the toolbar height only for isQuoteCode2 stocks, which are the ones that get toolbars.
		if (appContext.isQuoteCode2(selectedIndex)) {
			unitHeight = 0;
		} else {
			unitHeight = AppState.getZ();
		}
		scrollBounds = new Bounds(pageRect.left, 0, pageRect.right - padding * 2, unitHeight + (pageRect.getHeight() - AppState.getY() - AppState.getZ()) + padding);
		// Height is AppState.getY() plus six lines of appContext.lineHeight dp.
		midBounds = new Bounds(pageRect.left, 0, pageRect.right, AppState.getY() + appContext.dpToPx(appContext.lineHeight * 6));
		// Ten rows of lineHeight + 10 dp: a lineHeight of 20 gives 300 dp, converted to pixels
		// before three quarters of AppState.getY() are added.
		unitHeight = appContext.dpToPx((appContext.lineHeight + 10) * 10);
		lowerBounds = new Bounds(pageRect.left, 0, pageRect.right, unitHeight + AppState.getY() * 3 / 4);
		// Uses pageRect.right, the page width, as one height term next to three times
		// AppState.getY().
		bottomBounds = new Bounds(pageRect.left, 0, pageRect.right, AppState.getY() * 3 + pageRect.right);
	}

	public void initHoldBounds() {
		holdBounds = new Bounds(0, 0, pageRect.right, holdHeight);
	}

	/**
	 * 创建标题条
	 * @return
	 */
	public View createTitleBar() {
		// The title and subtitle are stacked with bottom and top gravity so that the pair meets in
		// the middle. Both start empty, and refreshQuoteHeader fills them through runnables posted
		// to the UI thread.
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppState.getY()));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
		linearLayout.setGravity(Gravity.CENTER);
		titleText = createCellText("", -1, -1, -1, 3);
		titleText.setPadding(0, 0, 0, 0);
		titleText.setTextColor(StockTitleBar.titleTextColor);
		titleText.setSingleLine();
		titleText.setTextSize(appContext.pageIndex);
		titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		subTitleText = createCellText("", -1, -1, -1, 3);
		subTitleText.setPadding(0, 0, 0, 0);
		subTitleText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		subTitleText.setSingleLine();
		linearLayout.addView(titleText);
		linearLayout.addView(subTitleText);
		return linearLayout;
	}

	/**
	 * 更新工具条显示
	 */
	public void updateToolbarVisibility() {
		// Does nothing until buildLayout has created both toolbars; toolbarMode 0 shows
		// trendToolbar and any other value shows trendRzrqToolbar.
		if (trendRzrqToolbar != null && trendToolbar != null) {
			if (appContext.toolbarMode == 0) {
				trendRzrqToolbar.setVisibility(View.GONE);
				trendToolbar.setVisibility(View.VISIBLE);
			} else {
				trendToolbar.setVisibility(View.GONE);
				trendRzrqToolbar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 读取状态码, 失败或为负时返回0
	 * @return
	 */
	public int readToolbarMode() {
		// Builds a RequestPacket for code 48, turns its bytes into a string with the platform
		// default charset and parses that string as an int. A null result from build throws inside
		// the try, and every exception is swallowed, so the method then returns 0.
		int code = 0;
		try {
			RequestPacket rp = new RequestPacket(48, false);
			byte[] b = rp.build();
			if (b != null) {
				int length = b.length;
			}
			String s = new String(b);
			if (s != null) {
				s.length();
			}
			int parsed = AppUtil.parseInt(s);
			if (parsed >= 0) {
				code = parsed;
			}
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * 计算弹出位置矩形
	 * @return
	 */
	public Bounds computePopupBounds() {
		// Places the cycle popup in the right quarter of the page. On a 1080-wide page where 1 dp
		// is 3 px, left is 810 and right is 1080 - 6 = 1074, so the popup is 264 px wide. Its top
		// is built from the collapsed header height, two tab-bar heights and appContext.offsetY,
		// and it subtracts the scroll offset so that the popup follows the scrolled content.
		int r = 0;
		// holdPanel must exist whenever the holding manager reports a holding for selectedTag,
		// because its visibility is read here.
		if (appContext.holdingManager != null && appContext.holdingManager.hasHolding(selectedTag) && holdPanel.getVisibility() == View.VISIBLE) {
			r = holdBounds.getHeight();
		}
		int width = getPageWidth() * 3 / 4;
		int height = TrendQuoteHeader.padding + (headerBounds.getHeight() - TrendQuoteHeader.padding) / 2 + contentBounds.getHeight() * 2 + appContext.offsetY;
		int top = r + height - TrendQuoteHeader.padding / 2 - scrollView2.getScrollY();
		// Tall enough for three rows of tab-bar height plus padding above and below.
		int h = contentBounds.getHeight() * 3 + padding * 2;
		Bounds rect = null;
		rect = new Bounds(width, top, getPageWidth() - Math.max(1, appContext.dpToPx(1)) * 2, h + top);
		return rect;
	}

	/**
	 * 构建弹出菜单
	 * @return
	 */
	public LinearLayout buildPopupMenu() {
		// Builds a vertical menu from the "techcycle" rows, one button for each row that has at
		// least a label and an action. The action goes into the button tag and the row index into
		// its id for MenuItemClickListener. Returns null when the setting yields no rows.
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentBounds.getWidth(), contentBounds.getHeight());
		lp.topMargin = gap;
		lp.bottomMargin = gap;
		linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		toolbarItems = AppUtil.parseTable(AppState.getSystemSettings().getSetting("techcycle", 8));

		if (toolbarItems == null || toolbarItems.length <= 0 || linearLayout == null) {
			return null;
		}
		// Theme mode 0 picks the first color constant and any other mode picks the second;
		// buildTabs and onTabClicked follow the same rule with their own constants.
		linearLayout.setBackgroundColor(AppSettings.current.getThemeMode() == 0 ? -12894398 : -3355444);
		linearLayout.removeAllViews();
		for (int index = 0; index < toolbarItems.length; index++) {
			String[] item = toolbarItems[index];
			if (item != null && item.length >= 2) {
				int itemAction = AppUtil.parseInt(item[1]);
				// Each row is one pixel shorter than a tab-bar height and has weight 1, so the
				// rows share the popup height evenly.
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentBounds.getHeight() - 1);
				lp2.weight = 1;
				// At least one pixel, so the menu background still shows between rows where 1 dp
				// would round to 0.
				int dpi = Math.max(1, appContext.dpToPx(1));
				lp2.topMargin = dpi;
				// Every row keeps the top margin; only the last row also gets a bottom margin,
				// which closes the list.
				if (index == 0) {
					lp2.topMargin = dpi;
				} else if (index == toolbarItems.length - 1) {
					lp2.bottomMargin = dpi;
				} else {
					lp2.topMargin = dpi;
				}
				lp2.leftMargin = dpi;
				lp2.rightMargin = dpi;
				lp2.gravity = Gravity.CENTER;
				Button button = createButton(item[0], -1, 0);
				button.setLayoutParams(lp2);
				button.setBackgroundDrawable(null);
				button.setBackgroundColor(AppUtil.colorMinute);
				button.setTextSize(appContext.pageIndex);
				button.setTag(itemAction);
				button.setId(index);
				button.setOnClickListener(new MenuItemClickListener(this, button));
				button.setTextColor(AppUtil.equalColor);
                linearLayout.addView(button);
			}
		}
		return linearLayout;
	}

	/**
	 * 刷新顶部行情头
	 */
	public void refreshQuoteHeader() {
		// Builds the title text from the header name and code, falling back to the stockInfo title
		// and key when either is empty. Returns early without a header or stock, when
		// formInfo.columnIndex is 1603, or when both name and code are empty. Views change only
		// through runnables posted with runOnUiThread.
		String name;
		if (quoteView == null || stockInfo == null || formInfo.columnIndex == 1603) {
			return;
		}
		String code;
		String text = "";
		if (quoteView.quoteData == null || AppUtil.isEmpty(quoteView.quoteData.getName())) {
			name = stockInfo.title;
		} else {
			name = quoteView.quoteData.getName();
		}
		if (quoteView.quoteData == null || AppUtil.isEmpty(quoteView.quoteData.getCode())) {
			code = stockInfo.key;
		} else {
			code = quoteView.quoteData.getCode();
		}
		if (AppUtil.isEmpty(name) && AppUtil.isEmpty(code)) {
			return;
		}
		if (AppUtil.isEmpty(name)) {
			name = "";
		}
		// With a name present, name "Alpha" and code "600000" become "Alpha(600000)" followed by a
		// line break; with only a code, the code stays on its own.
		if (!AppUtil.isEmpty(name)) {
			if (!AppUtil.isEmpty(code)) {
				code = name + "(" + code + ")\r\n";
			} else {
				code = name;
			}
		}
		// Once the scroll passes the header height, the subtitle shows the price and the signed
		// changes instead of the time: price 10.50, change 0.20 and percent 1.94% give "10.50
		// +0.20 +1.94%".
		if (scrollView2 != null && scrollView2.getScrollY() > quoteView.getHeight()) {
			if (quoteView.quoteData != null) {
				String subtitle = text + quoteView.quoteData.getPrice() + " ";
				String change = quoteView.quoteData.getChange();
				// A leading minus is kept as it is; any other value, zero included, gets a plus,
				// so "0.00" shows as "+0.00".
				if (!change.startsWith("-")) {
					change = "+" + change;
				}
				subtitle = subtitle + change + " ";
				change = quoteView.quoteData.getChangePercent();
				if (!change.startsWith("-")) {
					change = "+" + change;
				}
				subtitle = subtitle + change;
				// 2 for a falling percent and 1 otherwise, the same codes that setTitleColor maps
				// to the down and up colors.
				int colorType = quoteView.quoteData.getChangePercent().startsWith("-") ? 2 : 1;
				AppState.activity.runOnUiThread(new TextUpdater(this, code, colorType, subtitle));
			}
		} else {
			// While the header is visible, the subtitle shows a marker when AppState reports the
			// quote's flag string, followed by the current time as month-day hour:minute:second.
			String highlight;
			if (quoteView.quoteData != null
					&& AppState.getInstance().hasFlag(quoteView.quoteData.getFlagString())) {
				highlight = " 融 ";
			} else {
				highlight = text;
			}
			String time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
			AppState.activity.runOnUiThread(new HighlightTextUpdater(this, code, 0, highlight, time));
		}

	}

	/**
	 * The flag is ignored and the stored topOffset is returned.
	 */
	public int getTopOffset(boolean z) {
		return topOffset;
	}

	@Override
	public PageView getCallback() {
		// Returns the cached page for menuAction, which is null until showPage has built it; 1605,
		// 1627 and any unknown code map to mainPage.
		switch (menuAction) {
			case ACTION_TREND:
				return (PageView) mainPage;
			case ACTION_KLINE:
				return (PageView) page1004;
			case ACTION_FENTICK:
				return (PageView) page1023;
			case ACTION_DAKOU:
				return (PageView) page1236;
			case ACTION_ZHUXIAN:
				return (PageView) page1237;
			case ACTION_RILINE:
				return (PageView) page1238;
			case ACTION_DAKOU2:
				return (PageView) page1239;
			case ACTION_LIUTONGJIEJIN:
				return (PageView) page1240;
			case ACTION_LHBFUPAN:
				return (PageView) page1241;
			case ACTION_LHBSHENDU:
				return (PageView) page1242;
		}
		return (PageView) mainPage;
	}

	/**
	 * Tag 1538 opens the cycle popup instead of switching pages. Any other tag requests that page
	 * through postLinkRequest. An existing popup is always closed first, so two are never stacked.
	 */
	@Override
	public void onTabClicked(View view) {
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// The tag is the action code that buildTabs stored on the button.
			int tag = AppUtil.parseInt(view.getTag().toString());
			if (tabLayout != null) {
				// curIndex is where the marker slides from: the row whose action equals the
				// current menuAction, or the last row if none matches. lastIndex is the clicked
				// button's id, which buildTabs set to its row index.
				int curIndex = buttonData.length - 1;
				int lastIndex = view.getId();
				for (int i = 0; i < buttonData.length; i++) {
					if (AppUtil.parseInt(buttonData[i][1]) == menuAction) {
						curIndex = i;
						break;
					}
				}
				// Child 0 is the button row that buildTabs adds. Child i is labelled from
				// buttonData[i], so every buttonData row must have produced a button for the
				// labels to line up.
				LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
				for (int i = 0; i < linearLayout.getChildCount(); i++) {
					View child = linearLayout.getChildAt(i);
					if (child != null && child != null) {
						boolean selected = false;
						if (AppUtil.parseInt(child.getTag().toString()) == tag) {
							selected = true;
						}
						// A button is selected when its tag equals the clicked tag; when the
						// clicked view has a negative id, the last button is selected as well.
						if (selected || (lastIndex < 0 && i == linearLayout.getChildCount() - 1)) {
							child.setBackgroundColor(AppSettings.current.getThemeMode() == 0 ? -15262946 : AppUtil.colorMinute);
							((Button) child).setTextColor(selectedTextColor);
							((Button) child).setTextSize(appContext.pageIndex + 2);
							((Button) child).setText(buttonData[i][0]);
							selectedPosition = i;
						} else {
							child.setBackgroundColor(AppSettings.current.getThemeMode() == 0 ? -15262946 : AppUtil.colorMinute);
							((Button) child).setTextColor(tabTextColor);
							((Button) child).setTextSize(appContext.pageIndex);
							((Button) child).setText(buttonData[i][0]);
						}
					}
				}
				// Slides the marker by row fractions of the tab width: at 1000 px with 4 rows,
				// going from row 0 to row 2 moves it from 0 to 500 px, and setFillAfter keeps it
				// there.
				if (markerView != null && lastIndex >= 0) {
					TranslateAnimation translateAnimation = new TranslateAnimation(contentBounds.getWidth() * curIndex / buttonData.length,
							contentBounds.getWidth() * lastIndex / buttonData.length, 0.0f, 0.0f);
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(100);
					markerView.startAnimation(translateAnimation);
				}
			} else if (menuAction == tag) {
				return;
			}
			if (tag == 1538) {
				Bounds bounds = computePopupBounds();
				LinearLayout popupLayout = buildPopupMenu();
				popupWindow = new PopupWindow(popupLayout, bounds.getWidth(), bounds.getHeight(), true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAtLocation(popupLayout, Gravity.TOP | Gravity.LEFT, bounds.left, bounds.top);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setOnDismissListener(new DismissClearListener(this));
				return;
			}
			// The page itself changes later, in onLinkResult, once the request comes back.
			LinkRequest request = new LinkRequest(tag, 0, null);
			postLinkRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加持仓面板
	 * @param container
	 */
	public void addHoldingPanel(LinearLayout container) {
		// Inflates the strip only once and only when there is a holding manager, so later calls
		// keep the first strip. It starts hidden when selectedTag has no holding, and
		// updateHoldingInfo toggles it afterwards.
		if (appContext.holdingManager != null && holdPanel == null) {
			holdPanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_hqchicang"), null);
			holdPanel.setLayoutParams(new LinearLayout.LayoutParams(holdBounds.getWidth(), holdBounds.getHeight()));
			holdCountText = (TextView) holdPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_hqchicang_chicangcount"));
			holdCostText = (TextView) holdPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_hqchicang_chengbenprice"));
			holdProfitText = (TextView) holdPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_hqchicang_yingkui"));
			container.addView(holdPanel);
			holdPanel.setOnClickListener(new ToggleClickListener(this));
			if (!appContext.holdingManager.hasHolding(selectedTag)) {
				holdPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the stale quote before refreshing, then reloads holding data priced at the quote shown
	 * before the clear.
	 */
	public void onDataLoaded(ChartState chartState) {
		String price = quoteView.quoteData.getPrice();
		quoteView.clearQuote();
		if (lowerPanel != null) {
			lowerPanel.refreshTab(true);
		}
		// The manager's row for selectedTag goes to updateHoldingInfo, which needs holdPanel to
		// exist already.
		if (appContext.holdingManager != null) {
			updateHoldingInfo(appContext.holdingManager.getHolding(selectedTag, price));
		}
	}

	@Override
	public void onRequestResult(String s, int flag, LinkRequest request) {
		super.onRequestResult(s, flag, request);
	}

	/**
	 * 更新持仓信息
	 * @param data
	 */
	public void updateHoldingInfo(String[] data) {
		// Expects count, cost and profit at indexes 0, 1 and 2, and needs holdingManager and
		// holdPanel to be set. The profit color follows its sign: an empty value uses the equal
		// color, "-120.5" the down color and "85" the up color.
		if (appContext.holdingManager.hasHolding(selectedTag)) {
			holdPanel.setVisibility(View.VISIBLE);
			if (holdCountText != null) {
				holdCountText.setText(data[0] + "股");
			}
			if (holdCostText != null) {
				holdCostText.setText(data[1]);
			}
			if (holdProfitText != null) {
				holdProfitText.setText(data[2]);
				if (AppUtil.isEmpty(data[2])) {
					holdProfitText.setTextColor(AppUtil.equalColor);
				} else if (data[2].startsWith("-")) {
					holdProfitText.setTextColor(AppUtil.downColor);
				} else {
					holdProfitText.setTextColor(AppUtil.upColor);
				}
			}
		} else {
			holdPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void buildTabs(String[][] buttons, final LinearLayout tabLayout, int tab) {
		// Lays out one row of buttons in a framed strip inside tabLayout; rows with fewer than two
		// columns are skipped, and null or empty input leaves tabLayout untouched.
		if (buttons != null && buttons.length > 0 && tabLayout != null) {
			tabLayout.setBackgroundColor(AppSettings.current.getThemeMode() == 0 ? -12894398 : -2171170);
			tabLayout.removeAllViews();
			int dpi = appContext.dpToPx(1);
			LinearLayout visibleLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentBounds.getWidth() - dpi * 2, contentBounds.getHeight() -
					dpi * 4);
			lp.setMargins(dpi, dpi, dpi, 0);
			visibleLayout.setLayoutParams(lp);
			visibleLayout.setOrientation(LinearLayout.HORIZONTAL);
			visibleLayout.setBackgroundColor(AppUtil.colorMinute);
			for (int i = 0; i < buttons.length; i++) {
				String[] item = buttons[i];
				if (item != null && item.length >= 2) {
					int itemAction = AppUtil.parseInt(item[1]);
					// Widths split contentBounds evenly with a one-dp adjustment: 1000 px, four
					// buttons and 3 px per dp give 250, 247, 247 and 253. With two buttons, button
					// 1 takes the first branch and loses the pixel.
					int buttonWidth = contentBounds.getWidth() / buttons.length;
					if (i == 1 || i == 2) {
						buttonWidth -= dpi;
					} else if (buttons.length - 1 == i) {
						buttonWidth += dpi;
					}
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(buttonWidth,
							LinearLayout.LayoutParams.MATCH_PARENT);
					lp2.gravity = Gravity.CENTER;
					Button button = createButton(item[0], buttonWidth, 0);
					button.setLayoutParams(lp2);
					button.setTextSize(appContext.pageIndex);
					button.setTag(itemAction);
					button.setId(i);
					button.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
					button.setOnClickListener(tabClickListener);
					button.setBackgroundColor(AppSettings.current.getThemeMode() == 0 ? -15262946 : AppUtil.colorMinute);
					// Only the button at selectedPosition gets the selected color and the larger
					// text, so the highlight carries over when the tabs are built again.
					if (i == selectedPosition) {
						button.setTextColor(selectedTextColor);
						button.setTextSize(appContext.pageIndex + 2);
					} else {
						button.setTextColor(tabTextColor);
						button.setTextSize(appContext.pageIndex);
					}
					visibleLayout.addView(button);
				}
			}
			tabLayout.addView(visibleLayout);
			// The marker strip is added only while markerView is null; after that, later calls
			// keep the old marker and its width.
			if (markerView == null) {
				LinearLayout markerContainer = new LinearLayout(getContext());
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(contentBounds.getWidth() - dpi * 2, dpi * 2);
				lp3.setMargins(dpi, 0, dpi, dpi);
				markerContainer.setLayoutParams(lp3);
				markerContainer.setBackgroundColor(AppUtil.colorMinute);
				markerView = new ImageView(getContext());
				markerView.setBackgroundColor(selectedTextColor);
				markerContainer.addView(markerView);
				tabLayout.addView(markerContainer);

				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(contentBounds.getWidth() / tabSpacing, LinearLayout.LayoutParams.MATCH_PARENT);
				// The marker is contentBounds width / tabSpacing wide and centered in one button
				// slot: with 1000 px, four buttons and a tabSpacing of 8 it is 125 px wide with 62
				// px side margins.
				int offsetX = (contentBounds.getWidth() / buttons.length - contentBounds.getWidth() / tabSpacing) / 2;
				lp2.setMargins(offsetX, 0, offsetX, 0);
				markerView.setLayoutParams(lp2);
			}
		}
	}

	@Override
	public boolean onKeyBack(int keyCode) {
		// Back closes an open popup first and leaves the page through onBack only when no popup is
		// open; true is returned for every key code.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				} else {
					onBack();
				}
				break;
		}
		return true;
	}

	@Override
	public byte[] buildRequest(LinkRequest linkRequest) {
		// Only action 117 produces bytes, built by the holding manager; every other action yields
		// null.
		byte[] bytes = null;
		switch (linkRequest.action) {
			case 117:
				if (appContext.holdingManager != null) {
					bytes = appContext.holdingManager.buildRequest(linkRequest);
				}
				break;
			default:
				break;
		}
		return bytes;
	}

	/**
	 * 添加子面板
	 * @param linearLayout
	 */
	public void addChildPanels(LinearLayout linearLayout) {
		// Chooses child panels by stock code. isSpecialCode2 or isWindowCode stocks get only the
		// lower panel. The others get nothing when the session type is 1202; otherwise they get a
		// mid panel unless isSpecialCode4, and a bottom panel unless isSpecialCode3, isNormalCode
		// or isLandscapeCode.
		if (!appContext.isSpecialCode2(selectedIndex) && !appContext.isWindowCode(selectedIndex)) {
			if (AppState.session.type != 1202) {
				if (!appContext.isSpecialCode4(selectedIndex)) {
					midPanel = new PankouTabView(AppState.activity, hostView, this,
							1511, midBounds, stockInfo, 0);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(midBounds.getWidth(), midBounds.getHeight());
					midPanel.setLayoutParams(lp);
					linearLayout.addView(midPanel);
				}
				if (!appContext.isSpecialCode3(selectedIndex) && !appContext.isNormalCode(selectedIndex) && !appContext.isLandscapeCode(selectedIndex)) {
					bottomPanel = new HqTabMenuBar(AppState.activity, hostView,
							this, 1511, bottomBounds, stockInfo);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(bottomBounds.getWidth(), bottomBounds.getHeight());
					bottomPanel.setLayoutParams(lp2);
					linearLayout.addView(bottomPanel);
				}
			}
		} else {
			lowerPanel = new PankouTabView(AppState.activity, hostView, this, 1511,
					lowerBounds, stockInfo, 1);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lowerBounds.getWidth(), lowerBounds.getHeight());
			lowerPanel.setLayoutParams(lp);
			linearLayout.addView(lowerPanel);
		}
	}

	/**
	 * The wait flag is cleared before dispatch so a refresh triggered during postLinkRequest can send a
	 * new request.
	 */
	@Override
	public synchronized void onResponse(LinkRequest request) {
		waitingForResult = false;
		switch (request.action) {
			case 117:
				if (appContext.holdingManager != null) {
					appContext.holdingManager.onResponse(request);
				}
				break;
			default:
				break;
		}
		// The same request goes back through postLinkRequest, and an error from onDataRefresh is
		// logged rather than passed to the caller; the whole method runs while holding this
		// object's lock.
		postLinkRequest(request);
		try {
			onDataRefresh();
		} catch (Exception e) {
			Logger.debug("", "initData Error");
			Logger.error("error", Logger.stackTrace(e));
		}
	}

	/**
	 * Stores the new stock and selection, routes them to the panels chosen by the code tests
	 * below, then resizes and scrolls. isCaogenCode stocks reach no panel. stockInfo and
	 * scrollView2 must already be built.
	 */
	public void setStockCode(String code, int key) {
		stockInfo.key = code;
		stockInfo.code = key;
		selectedTag = code;
		selectedIndex = key;
		if (!appContext.isCaogenCode(key)) {
			if (appContext.isSpecialCode2(key) || appContext.isWindowCode(key)) {
				if (lowerPanel != null) {
					lowerPanel.setStockCode(code, key);
				}
			} else if (appContext.isSpecialCode4(key)) {
				if (bottomPanel != null) {
					bottomPanel.setStock(code, key);
				}
			} else if (appContext.isSpecialCode3(selectedIndex) || appContext.isNormalCode(selectedIndex) || appContext.isLandscapeCode(selectedIndex)) {
				if (midPanel != null) {
					midPanel.setStockCode(code, key);
				}
			} else {
				if (midPanel != null) {
					midPanel.setStockCode(code, key);
				}
				if (bottomPanel != null) {
					bottomPanel.setStock(code, key);
				}
			}
		}
		// Both panels are made unfocusable after the update.
		if (midPanel != null) {
			midPanel.setFocusable(false);
		}
		if (bottomPanel != null) {
			bottomPanel.setFocusable(false);
		}
		// contentRect is recomputed before the scroll task is posted to the scroll view's queue.
		updateLayoutSize();
		this.scrollView2.post(new ScrollToTopRunnable(this));
	}

	@Override
	public boolean resetState(int indicatorId, int action, int v) {
		// Drops every child view and reference so that the page can be built again; refresh then
		// sees the null scrollView2 and calls rebuild. gap is recomputed, menuAction goes back to
		// ACTION_TREND, and false is returned.
		this.removeAllViews();
		scrollView2 = null;
		popupWindow = null;
		arrowImage = null;
		trendOpen = false;
		holdPanel = null;
		trendToolbar = null;
		trendRzrqToolbar = null;
		tabLayout2 = null;
		titleText = null;
		subTitleText = null;
		quoteView = null;
		lowerPanel = null;
		midPanel = null;
		bottomPanel = null;
		mainPage = null;
		page1023 = null;
		page1004 = null;
		page1236 = null;
		page1237 = null;
		page1238 = null;
		page1240 = null;
		page1241 = null;
		page1242 = null;
		page1239 = null;
		scrollBounds = null;
		lowerBounds = null;
		midBounds = null;
		bottomBounds = null;
		arrowBounds = null;
		stockInfo = null;
		headerLayout = null;
		contentLayout = null;
		pageOffset = 0;
		topOffset = 0;
		toolbarItems = null;
		extraTop = 0;
		panelExtra = 0;
		gap = AppState.getY() / 5;
		firstLayout = true;
		selectedPosition = 0;
		markerView = null;
		menuAction = ACTION_TREND;
		return false;
	}

	@Override
	public void onVisibleChanged(boolean flag) {
		super.onVisibleChanged(flag);
		// The start and end positions are equal, so this only snaps the marker to selectedPosition
		// without motion: 1000 px, four rows and position 2 place it at 500 px.
		if (markerView != null) {
			TranslateAnimation translateAnimation = new TranslateAnimation(contentBounds.getWidth() * selectedPosition / buttonData.length,
					contentBounds.getWidth() * selectedPosition / buttonData.length, 0.0f, 0.0f);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			markerView.startAnimation(translateAnimation);
		}
		// Only visible panels refresh, and each receives the visibility flag; holdings reload when
		// the manager is ready.
		if (midPanel != null && midPanel.getVisibility() == View.VISIBLE) {
			midPanel.refreshTab(flag);
		}
		if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
			bottomPanel.updateIndicator(flag);
		}
		if (lowerPanel != null && lowerPanel.getVisibility() == View.VISIBLE) {
			lowerPanel.refreshTab(flag);
		}
		if (appContext.holdingManager != null && appContext.holdingManager.isReady()) {
			appContext.holdingManager.refresh(this,true);
		}
	}

	@Override
	public void onLinkResult(LinkRequest linkRequest) {
		// Action 117 is a holding reply and only updates the strip at the current price. Any other
		// action switches pages, unless the current page is still loading, in which case that page
		// is reloaded instead.
		int action = linkRequest.action;
		if (action == 117) {
			updateHoldingInfo(appContext.holdingManager.getHolding(selectedTag, quoteView.quoteData.getPrice()));
		} else {
			this.setBackgroundColor(AppUtil.colorMinute);
			PageView callback = getCallback();
			// The loading check reads the page for the old menuAction, before menuAction changes
			// below.
			if (callback != null && (callback instanceof FormBase ? ((FormBase) callback).loading : callback instanceof FormPageLayout && ((FormPageLayout) callback).waitingForResult)) {
				reloadPage();
			} else {
				if (separatorView != null && separatorView.getVisibility() == View.INVISIBLE) {
					separatorView.setVisibility(View.VISIBLE);
				}
				// The old page is removed, showPage picks or builds the new one as separatorView,
				// and that page is added back at footerBounds size.
				contentLayout.removeAllViews();
				menuAction = action;
				showPage(action);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(footerBounds.getWidth(), footerBounds.getHeight());
				separatorView.setLayoutParams(lp);
				contentLayout.addView(separatorView);
			}
		}
	}

	@Override
	public void refresh(boolean immediate) {
		// Rebuilds the view tree first when resetState has cleared it. For holdings, a ready
		// manager reloads them; otherwise the cached row is shown at the header price, which needs
		// quoteView.quoteData.
		if (scrollView2 == null) {
			rebuild();
		}
		if (appContext.holdingManager != null) {
			if (appContext.holdingManager.isReady()) {
				appContext.holdingManager.refresh(this,true);
			} else {
				updateHoldingInfo(appContext.holdingManager.getHolding(selectedTag, this.quoteView.quoteData.getPrice()));
			}
		}
		refreshQuoteHeader();
		// Only the page for menuAction refreshes, and its field must already be built; 1605 and
		// 1627 match no case here.
		switch (menuAction) {
			case ACTION_TREND:
				((PageView) mainPage).refresh(immediate);
				break;
			case ACTION_KLINE:
				((PageView) page1004).refresh(immediate);
				break;
			case ACTION_FENTICK:
				((PageView) page1023).refresh(immediate);
				break;
			case ACTION_DAKOU:
				((PageView) page1236).refresh(immediate);
				break;
			case ACTION_ZHUXIAN:
				((PageView) page1237).refresh(immediate);
				break;
			case ACTION_RILINE:
				((PageView) page1238).refresh(immediate);
				break;
			case ACTION_DAKOU2:
				((PageView) page1239).refresh(immediate);
				break;
			case ACTION_LIUTONGJIEJIN:
				((PageView) page1240).refresh(immediate);
				break;
			case ACTION_LHBFUPAN:
				((PageView) page1241).refresh(immediate);
				break;
			case ACTION_LHBSHENDU:
				((PageView) page1242).refresh(immediate);
				break;
		}
		// The panels follow, and the bottom panel only while it is visible.
		if (midPanel != null) {
			midPanel.refreshTab(immediate);
		}
		if (bottomPanel != null && bottomPanel.getVisibility() == VISIBLE) {
			this.bottomPanel.ensureCreated(immediate);
		}
		if (this.lowerPanel != null) {
			this.lowerPanel.refreshTab(immediate);
		}
	}

	@Override
	public int getPageType() {
		// Returns -1 while the page for menuAction has not been built.
		PageView callback = getCallback();
		return callback == null ? -1 : callback.getPageId();
	}

	@Override
	public void onRelease() {
		// Only the page now shown is released here; the other cached pages are not touched.
		if (separatorView != null) {
			((PageView) separatorView).onRelease();
		}
		super.onRelease();
	}

	/**
	 * 布局行情头面板, 展开时弹出遮罩
	 * @param zhankai
	 */
	public void layoutTrendPanel(boolean zhankai) {
		// Sets the header height for the collapsed or expanded state. With a header of 200 and
		// TrendQuoteHeader.padding 20, hlen is 180 and a quarter is 45. Collapsed is 110; expanded
		// is 110 for font type 11, 155 for type 12 and the full 200 otherwise.
		int panelHeight;
		if (zhankai) {
			int hlen = headerBounds.getHeight() - TrendQuoteHeader.padding;
			int tmp = TrendQuoteHeader.padding + hlen / 4;
			if (quoteView.getFontSizeType(quoteView.quoteData.getTradeKind()) == 11) {
				panelHeight = tmp + hlen / 4;
			} else if (quoteView.getFontSizeType(quoteView.quoteData.getTradeKind()) == 12) {
				panelHeight = tmp + hlen / 4 * 2;
			} else {
				panelHeight = headerBounds.getHeight();
			}
		} else {
			int hlen = headerBounds.getHeight() - TrendQuoteHeader.padding;
			panelHeight = hlen / 4 + TrendQuoteHeader.padding + hlen / 4;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(headerBounds.getWidth(), panelHeight);
		quoteView.setLayoutParams(lp);
		arrowImage.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_gjsc_trend_opentop"));
		// For font type 11 the expanded and collapsed heights match, so the arrow is hidden and no
		// overlay opens; otherwise the arrow shows only when collapsed.
		if (quoteView.getFontSizeType(quoteView.quoteData.getTradeKind()) == 11) {
			arrowImage.setVisibility(View.INVISIBLE);
			zhankai = false;
		} else {
			arrowImage.setVisibility(zhankai ? View.INVISIBLE : View.VISIBLE);
		}
		if (zhankai) {
			// The overlay sits below the header. Its height works out to footer height + holding
			// height - extraTop + AppState.getZ() - screen width + offsetY / 4 + scroll offset,
			// because panelHeight and the other top terms cancel.
			int offset = panelHeight + appContext.offsetY + appContext.getScreenWidth() - scrollView2.getScrollY();
			Bounds bounds = new Bounds(0, offset, getPageWidth(),
					footerBounds.getHeight() + offset + holdBounds.getHeight()
							- extraTop
							+ AppState.getZ()
							- appContext.getScreenWidth()
							+ appContext.offsetY / 4
							+ scrollView2.getScrollY());
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(bounds.getWidth(), bounds.getHeight()));
			LinearLayout buttonEditTopContainer = new LinearLayout(getContext());
			buttonEditTopContainer.setLayoutParams(new LinearLayout.LayoutParams(TrendQuoteHeader.rowHeight, TrendQuoteHeader.rowHeight));
			ImageView imageView = new ImageView(getContext());
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.setMargins(padding * 2, 0, 0, 0);
			lp2.gravity = Gravity.LEFT;
			imageView.setLayoutParams(lp2);
			imageView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_gjsc_trend_closetop"));
			// A tap anywhere on the overlay goes to CloseClickListener, and dismissal runs
			// DismissResetListener. The overlay is kept in popupWindow, so onKeyBack and
			// onTabClicked close it too.
			linearLayout.setOnClickListener(new CloseClickListener(this));
			buttonEditTopContainer.addView(imageView);
			linearLayout.addView(buttonEditTopContainer);
			popupWindow = new PopupWindow(linearLayout, bounds.getWidth(), bounds.getHeight(), true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(linearLayout, Gravity.TOP | Gravity.LEFT, bounds.left, bounds.top);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new DismissResetListener(this));
		}
	}

	/**
	 * 设置底部面板高度
	 * @param height
	 */
	public void setAnchorHeight(int height) {
		// A bottomBounds height of 900 and a request of 1200 give a panelExtra of 300, which
		// updateLayoutSize adds; panelExtra is updated even when there is no bottom panel.
		if (bottomPanel != null) {
			bottomPanel.setLayoutParams(new LinearLayout.LayoutParams(bottomBounds.getWidth(), height));
		}
		panelExtra = height - bottomBounds.getHeight();
		updateLayoutSize();
	}

	/**
	 * 创建切换按钮
	 * @return
	 */
	public View createToolbar(int from) {
		// Creates a fresh container and tabLayout on each call and fills them from the
		// "tzthqtopbarbtn_trend_index" rows, which also become the buttonData that onTabClicked
		// reads.
		LinearLayout primaryContainer = null;
		getTopOffset(true);
		if (tabLayout == null || 0 == 0) {
			primaryContainer = new LinearLayout(getContext());
			primaryContainer.setOrientation(LinearLayout.VERTICAL);
			primaryContainer.setBackgroundColor(Color.WHITE);
			tabLayout = new LinearLayout(getContext());
			tabLayout.setOrientation(LinearLayout.VERTICAL);
			primaryContainer.addView(tabLayout);
		}

		// The tab bar is one contentBounds tall, indented by padding, with gap below it.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(contentBounds.getWidth(),
				contentBounds.getHeight());
		lp2.bottomMargin = gap;
		lp2.leftMargin = padding;
		tabLayout.setLayoutParams(lp2);
		if (tabLayout.getHeight() == 0 && contentBounds.getHeight() > 0) {
			tabLayout.setLayoutParams(lp2);
		}

		buttonData = AppUtil.parseTable(AppState.getSystemSettings().getSetting("tzthqtopbarbtn_trend_index", 8));
		buildTabs(buttonData, tabLayout, from);
		return primaryContainer;
	}

	/**
	 * 显示目标页面
	 * @param action
	 * @return
	 */
	public int showPage(int action) {
		// menuAction is set before the switch, even for a code that no case handles; such a code
		// leaves separatorView unchanged. Each new page gets footerBounds, quoteView and
		// stockInfo, and the method always returns 0, so buildLayout adds nothing to the footer
		// height.
		this.menuAction = action;
		Bounds bounds = footerBounds;
		switch (menuAction) {
			case ACTION_TREND:
			case 1605:
			case 1627:
				if (mainPage == null) {
					separatorView = new TrendPanel(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					mainPage =  (TrendPanel) separatorView;
				} else {
					// A reused mainPage recomputes the bounds before it refreshes; a newly built
					// one is not refreshed here.
					layoutBounds();
					separatorView = mainPage;
					refresh(true);
				}
				break;
			case ACTION_KLINE:
				if (page1004 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1004 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1004;
				}
				// Reused or new, these pages refresh right away.
				refresh(true);
				break;
			case ACTION_FENTICK:
				if (page1023 == null) {
					separatorView = new TrendPanel(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1023 = (TrendPanel) separatorView;
				} else {
					separatorView = page1023;
				}
				refresh(true);
				break;
			case ACTION_DAKOU:
				if (page1236 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1236 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1236;
				}
				refresh(true);
				break;
			case ACTION_ZHUXIAN:
				if (page1237 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1237 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1237;
				}
				refresh(true);
				break;
			case ACTION_RILINE:
				if (page1238 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1238 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1238;
				}
				refresh(true);
				break;
			case ACTION_DAKOU2:
				if (page1239 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1239 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1239;
				}
				refresh(true);
				break;
			case ACTION_LIUTONGJIEJIN:
				if (page1240 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1240 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1240;
				}
				refresh(true);
				break;
			case ACTION_LHBFUPAN:
				if (page1241 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1241 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1241;
				}
				refresh(true);
				break;
			case ACTION_LHBSHENDU:
				if (page1242 == null) {
					separatorView = new TechCanvasView(AppState.activity, hostView, action, bounds, this, quoteView, stockInfo);
					page1242 = (TechCanvasView) separatorView;
				} else {
					separatorView = page1242;
				}
				refresh(true);
				break;
		}
		return 0;
	}

	/**
	 * 设置副标题颜色
	 * @param value
	 */
	public void setTitleColor(int value) {
		// 1 selects the up color, 2 the down color and anything else colorMinute; subTitleText
		// must already exist from createTitleBar.
		switch (value) {
			case 1:
				subTitleText.setTextColor(AppUtil.upColor);
				return;
			case 2:
				subTitleText.setTextColor(AppUtil.downColor);
				return;
			default:
				subTitleText.setTextColor(AppUtil.colorMinute);
				return;
		}
	}

	/**
	 * Creates the whole view tree in a fixed order and needs layoutBounds to have run first, since
	 * every size comes from the Bounds fields.
	 */
	public void buildLayout(int action) {
		addView(createTitleBar());
		scrollView2 = new TrendScrollView(this, getContext());
		scrollView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollBounds.getHeight()));
		scrollView2.setVerticalFadingEdgeEnabled(false);
		scrollView2.setVerticalScrollBarEnabled(false);
		scrollView2.setHorizontalScrollBarEnabled(false);
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundColor(-1);
		quoteView = new TrendQuoteHeader(AppState.activity, hostView, this, 1257,
				headerBounds, stockInfo);
		quoteView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_topquotebg"));
		linearLayout.addView(quoteView);
		LinearLayout linearLayout2 = new LinearLayout(getContext());
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(arrowBounds.getWidth(), arrowBounds.getHeight()));
		linearLayout2.setBackgroundColor(-1);
		arrowImage = new ImageView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(padding * 2, 0, 0, 0);
		lp.gravity = Gravity.LEFT;
		arrowImage.setLayoutParams(lp);
		arrowImage.setOnClickListener(new RefreshClickListener(this));
		linearLayout2.addView(arrowImage);
		linearLayout.addView(linearLayout2);
		// Must come after quoteView and arrowImage exist, because it sizes the header and sets the
		// arrow.
		layoutTrendPanel(trendOpen);
		addHoldingPanel(linearLayout);
		linearLayout.addView(createToolbar(action));
		contentLayout = new LinearLayout(getContext());
		// showPage sets separatorView, which the next lines size and place.
		int extra = showPage(action);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(footerBounds.getWidth(),
				footerBounds.getHeight() + extra);
		separatorView.setLayoutParams(lp3);
		contentLayout.setLayoutParams(lp3);
		contentLayout.addView(separatorView);
		contentLayout.setBackgroundColor(AppUtil.colorMinute);
		linearLayout.addView(contentLayout);
		// isCaogenCode stocks get no child panels, and updateLayoutSize adds only padding for
		// them.
		if (!appContext.isCaogenCode(selectedIndex)) {
			addChildPanels(linearLayout);
		}
		scrollView2.addView(linearLayout);
		addView(scrollView2);

		// Only isQuoteCode2 stocks get the two fixed toolbars outside the scroll view. Exactly one
		// of them is shown, chosen by appContext.toolbarMode.
		if (appContext.isQuoteCode2(selectedIndex)) {
			// A toolbar mode of -1 means not yet read. readToolbarMode yields 0 on failure, which
			// selects the plain toolbar.
			if (appContext.toolbarMode == -1) {
				appContext.toolbarMode = readToolbarMode();
			}
			// 工具条中 1027/1028 按钮所在的位置, 没有时为 -1
			int nType = -1;
			// The toolbar rows are searched only for a stock that isMatchKeyValid accepts;
			// otherwise nType stays -1.
			if (stockInfo != null && appContext.isMatchKeyValid(stockInfo)) {
				String[][] arrData = AppUtil.parseTable(
						AppState.getSystemSettings().getSetting("trendlayouttoolbar", 3));
				for (int index = 0; index < arrData.length; ++index) {
					if (AppUtil.parseInt(arrData[index][1]) == 1027
							|| AppUtil.parseInt(arrData[index][1]) == 1028) {
						nType = index;
						break;
					}
				}
			}
			// The two toolbars share size, host and nType and differ only in their setting key;
			// both are added, then updateToolbarVisibility hides one of them.
			trendToolbar = new StockToolbarView(AppState.activity,
					appContext.unwrapGroup(hostView),
					this, 1502, new Bounds(0, 0, pageRect.right, AppState.getZ()),
					"trendlayouttoolbar",
					-1, nType);
			trendToolbar.reload(true);
			trendToolbar.setLayoutParams(new LinearLayout.LayoutParams(pageRect.getWidth(),
					AppState.getZ()));
			addView(trendToolbar);

			trendRzrqToolbar = new StockToolbarView(AppState.activity,
					appContext.unwrapGroup(hostView),
					this, 1502, new Bounds(0, 0, pageRect.right, AppState.getZ()),
					"trendlayoutrzrqtoolbar",
					-1, nType);
			trendRzrqToolbar.reload(true);
			trendRzrqToolbar.setLayoutParams(new LinearLayout.LayoutParams(pageRect.getWidth(),
					AppState.getZ()));
			addView(trendRzrqToolbar);

			updateToolbarVisibility();
		}
		// contentRect is computed before the scroll task is posted.
		updateLayoutSize();
		this.scrollView2.post(new ScrollToTopTask(this));
	}

	@Override
	public void updateLayoutSize() {
		// Before buildLayout has run there is no scroll view, so the superclass size is used.
		if (scrollView2 == null) {
			super.updateLayoutSize();
			return;
		}
		int size2;
		// Starts from the collapsed header height whatever trendOpen is: header 200 and padding 20
		// give 45 + 20 + 45 = 110. A 36 px arrow row, 20 padding, a 120 px tab bar and a 900 px
		// page bring it to 1186. An isSpecialCode4 stock with a 1500 px bottom panel then reaches
		// 2686 before extraTop and panelExtra.
		int hlen = headerBounds.getHeight() - TrendQuoteHeader.padding;
		int size = hlen / 4 + TrendQuoteHeader.padding + hlen / 4;
		size += arrowBounds.getHeight() + TrendQuoteHeader.padding + contentBounds.getHeight() + footerBounds.getHeight();
		if (appContext.isCaogenCode(selectedIndex)) {
			size2 = size + padding * 2;
		} else {
			// Panel heights are chosen by the same tests, in the same order, as in setStockCode.
			if (appContext.isSpecialCode2(selectedIndex) || appContext.isWindowCode(selectedIndex)) {
				size2 = size + lowerBounds.getHeight();
			} else if (appContext.isSpecialCode4(selectedIndex)) {
				size2 = size + bottomBounds.getHeight();
			} else if (appContext.isSpecialCode3(selectedIndex) || appContext.isNormalCode(selectedIndex) || appContext.isLandscapeCode(selectedIndex)) {
				size2 = size + midBounds.getHeight();
			} else {
				size2 = size + midBounds.getHeight() + bottomBounds.getHeight();
			}
			size2 += extraTop + panelExtra;
		}
		// contentRect spans this total from the page top; anchorRect is the page itself.
		contentRect = new Bounds(pageRect.left, pageRect.top, pageRect.right, size2 + pageRect.top);
		anchorRect = pageRect;
	}

	@Override
	public void rebuild() {
		this.removeAllViews();
		// Keeps the listed actions and 123800; ACTION_FENTICK, ACTION_RILINE and any other code
		// fall back to ACTION_TREND before layout.
		switch (menuAction) {
			case ACTION_TREND:
			case ACTION_KLINE:
			case ACTION_DAKOU:
			case ACTION_ZHUXIAN:
			case ACTION_DAKOU2:
			case ACTION_LHBFUPAN:
			case ACTION_LHBSHENDU:
			case ACTION_LIUTONGJIEJIN:
			case 123800:
				break;
			default:
				menuAction = ACTION_TREND;
				break;
		}
		topOffset = getTopOffset(false);
		setOrientation(LinearLayout.VERTICAL);
		// layoutBounds must come before buildLayout, because buildLayout reads the Bounds it sets.
		layoutBounds();
		buildLayout(menuAction);
	}
}
