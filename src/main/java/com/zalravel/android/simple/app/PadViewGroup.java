/*
 * Extends the phone group with state that pad pages read and set directly: the current form id,
 * tab and column, layout mode, titles, and the form or URL to open later. Nearly every opener ends
 * in showForm or switchPage, which call onPageItemClick with no session info and no source view.
 * The override records a form as current only when the shown view's tag matches its id. The
 * stock-based openers set the static FormBase.stockCode first, so that value is shared by every
 * form.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.HqTopTabBar;

/**
 * The pad's root view group. It shows one form at a time like the phone's and keeps what the pad
 * pages ask of it: the tab and column in use, the title, the pending page or URL, and the stock
 * that a function is opened for (FormBase.stockCode).
 */
public class PadViewGroup extends PhoneViewGroup {

	public int currentFormId;
	public int currentTab;
	public int tabIndex;
	public int columnTotal = 1;
	public int displayMode;
	public int layoutMode;
	public int leftWidth;
	public int rightWidth;
	public int panelWidth;
	public int pendingPage = -1;
	public int pendingAction = -1;
	public boolean fullScreen;
	public boolean editable = true;
	public boolean active = true;
	public boolean stockMode = true;
	public String title = "";
	public String tabTitle = "";
	public String pendingUrl;
	public String selectedUrl;
	public View activePage;
	public View container;
	public View mainView;
	public View menuView;
	public View page;
	public Bounds popupAnchor;
	public FormPageLayout webPanel;

	private final HqTopTabBar[] tabBars = new HqTopTabBar[4];

	/** Message 1600 refreshes the panel (refreshPanel(0)). */
	public final Handler handler = new PadHandler(this);

	public PadViewGroup(Context context) {
		super(context);
		// The panel width is 337 dp converted to pixels for this device, once per group.
		panelWidth = AppState.getInstance().dpToPx(337);
	}

	public PadViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		panelWidth = AppState.getInstance().dpToPx(337);
	}

	@Override
	public void onPageItemClick(SessionState info, View view, int command, String actionUrl, boolean returnBack,
			boolean animate) {
		super.onPageItemClick(info, view, command, actionUrl, returnBack, animate);
		// The super call shows the page and ends in onViewAdded with the command as its key. The
		// fields are updated only when the current view's tag reads as the command's number, e.g.
		// tag "2104" for command 2104, so a page that could not be created leaves currentFormId,
		// activePage and page as they were.
		if (currentView != null && String.valueOf(command).equals(String.valueOf(currentView.getTag()))) {
			currentFormId = command;
			activePage = currentView;
			page = currentView;
		}
	}

	public void showForm(int formId) {
		// Every single-form opener below funnels here: no session info, no source view, an empty
		// URL, nothing kept for going back, and no animation.
		onPageItemClick(null, null, formId, "", false, false);
	}

	public void openPage(int formId) {
		showForm(formId);
	}

	public void showPage(int formId) {
		showForm(formId);
	}

	public void switchPage(int formId) {
		showForm(formId);
	}

	public void switchPage(int formId, boolean returnBack) {
		onPageItemClick(null, null, formId, "", returnBack, false);
	}

	public void switchToPage(int formId, boolean returnBack) {
		switchPage(formId, returnBack);
	}

	public void switchToPageId(String formId) {
		showForm(AppUtil.parseInt(formId));
	}

	public void openPageById(String formId) {
		showForm(AppUtil.parseInt(formId));
	}

	public void openPageById(int formId) {
		showForm(formId);
	}

	public void showCode(int formId) {
		showForm(formId);
	}

	public void showFunction(int formId) {
		showForm(formId);
	}

	public void showWebPage(int formId) {
		showForm(formId);
	}

	public void showQueryPage(int formId) {
		showForm(formId);
	}

	public void showCreditPage(int formId) {
		showForm(formId);
	}

	public void showCreditTrade(int formId) {
		showForm(formId);
	}

	public void openCreditPage(int formId) {
		showForm(formId);
	}

	public void showStockTrade(int formId) {
		showForm(formId);
	}

	public void openTradePage(int formId) {
		showForm(formId);
	}

	/**
	 * A zero or negative id keeps the current page and only refreshes it, so refreshPanel(0)
	 * refreshes without switching.
	 */
	public void refreshPanel(int formId) {
		if (formId > 0) {
			showForm(formId);
		} else {
			refreshContent();
		}
	}

	// A stock function: the stock becomes the current one, then the function's form opens.
	public void showCode(String code, int formId) {
		// stockCode is static and set before showForm, so it is already in place when the new form
		// is created.
		FormBase.stockCode = code;
		showForm(formId);
	}

	public void showCodeAt(String code, int formId) {
		showCode(code, formId);
	}

	public void showCodeDetail(String code, int formId) {
		showCode(code, formId);
	}

	public void showCodeExtra(String code, int formId) {
		showCode(code, formId);
	}

	public void openCodeFunc(String code, int formId) {
		showCode(code, formId);
	}

	public void openAccount(String code, int formId) {
		showCode(code, formId);
	}

	public void openInfoPage(String code, int formId) {
		showCode(code, formId);
	}

	public void openCode(String code) {
		// Reopens the current form for another stock; currentFormId is 0 until onPageItemClick has
		// recorded a form.
		showCode(code, currentFormId);
	}

	public void viewCode(String code) {
		openCode(code);
	}

	public void selectCode(String code) {
		FormBase.stockCode = code;
	}

	public void showMenu(int formId, boolean returnBack) {
		switchPage(formId, returnBack);
	}

	public void openMenuPage(int formId, boolean returnBack) {
		showMenu(formId, returnBack);
	}

	/**
	 * Selects the tab: the pad's tab strip shows one of the modes (tabIndex).
	 */
	public void selectTab(int tab) {
		// currentTab and tabIndex are set together here, while selectIndex and onCursorChanged
		// change only tabIndex.
		currentTab = tab;
		tabIndex = tab;
		requestLayout();
	}

	/** The page to go back to when the current one closes. */
	public void setReturnPageType(int formId) {
		pendingPage = formId;
	}

	public void showStockDetail() {
		showForm(1600);
	}

	public void showStockPage() {
		showForm(1600);
	}

	public void showBuyDetail() {
		showForm(2104);
	}

	public void showSellDetail() {
		showForm(2105);
	}

	public void showFundModify() {
		showForm(currentFormId);
	}

	public void showMainPage() {
		showForm(AppUtil.homePageId);
	}

	public void showSubPage() {
		// pendingPage starts at -1, so nothing opens until setPendingPage or setReturnPageType has
		// stored a positive form id.
		if (pendingPage > 0) {
			showForm(pendingPage);
		}
	}

	public void closeSubPage() {
		// The dispatcher goes back from the current form, given its id both as a number and as
		// text.
		dispatcher.goBack(currentFormId, String.valueOf(currentFormId));
	}

	public void backToGroup() {
		closeSubPage();
	}

	public void openGroup() {
		showSubPage();
	}

	public void setPendingPage(int formId) {
		pendingPage = formId;
	}

	public void setPendingAction(int action) {
		pendingAction = action;
	}

	public void setTitle(String title) {
		// null becomes an empty string, so the header is never handed null.
		this.title = title == null ? "" : title;
		onTitleChanged(this.title);
	}

	public void setTabTitle(String title) {
		tabTitle = title == null ? "" : title;
	}

	public void setColumn(int column) {
		// Zero or negative counts are ignored, so columnTotal never drops below its starting 1.
		if (column > 0) {
			columnTotal = column;
		}
	}

	public void selectIndex(int index) {
		tabIndex = index;
	}

	public void selectMarket(int market) {
		FormBase.stockType = market;
	}

	public void setInfoExpanded(int formId, boolean expanded) {
		layoutMode = expanded ? 1 : 0;
		requestLayout();
	}

	public void onCursorChanged(boolean shown, int index, boolean moved) {
		tabIndex = index;
	}

	public void onUpperDoubleTap() {
		// Toggles between 0 and 1; any other value, e.g. 2, becomes 1.
		layoutMode = layoutMode == 1 ? 0 : 1;
		requestLayout();
	}

	public void onLowerDoubleTap() {
		onUpperDoubleTap();
	}

	public void onPopupDismissed() {
		popupAnchor = null;
	}

	public void refreshLayout() {
		requestLayout();
	}

	public void relayout() {
		requestLayout();
	}

	public void refreshContent() {
		// Only a PageView refreshes; a MyScrollView host or any other view is left as it is.
		if (currentView instanceof PageView) {
			((PageView) currentView).refresh();
		}
	}

	public void handleMessage(String message) {
		AppState.getInstance().showToast(message);
	}

	/**
	 * Keeps the URL for the web form, then shows that form.
	 */
	public void loadUrl(String url, int formId, boolean returnBack) {
		// pendingUrl is stored before the switch, so it is already set when the form opens.
		pendingUrl = url;
		switchPage(formId, returnBack);
	}

	public void loadUrlPage(String url, int formId, boolean returnBack) {
		loadUrl(url, formId, returnBack);
	}

	public void openTabUrl(String url, int formId, boolean returnBack) {
		// selectedUrl keeps the tab's URL, while pendingUrl holds the one being loaded; both get
		// the same url here.
		selectedUrl = url;
		loadUrl(url, formId, returnBack);
	}

	public void openUrlPage(String url, int formId) {
		loadUrl(url, formId, false);
	}

	public void sendKey(int keyCode) {
		// A full key press, down then up, both through this group's own dispatchKeyEvent.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	public View findView(int tag) {
		return findChildByTag(tag);
	}

	public PageView getPageView(View view) {
		return view instanceof PageView ? (PageView) view : null;
	}

	public HqTopTabBar getTabBar(int tab) {
		// An out-of-range tab gives null rather than an exception.
		return tab >= 0 && tab < tabBars.length ? tabBars[tab] : null;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public boolean isStockMode() {
		return stockMode;
	}

	// The forms the pages call: back is whether the page returns to this one on back.
	public void openPage(int formId, boolean back) {
		// back true keeps the current page on the history, so the back key returns to it.
		onPageItemClick(null, null, formId, "", back, false);
	}

	public void showPage(int formId, boolean back) {
		openPage(formId, back);
	}

	public void showPage(PadViewGroup group, View from, int formId, String param, boolean back) {
		onPageItemClick(null, from, formId, param, back, false);
	}
}
