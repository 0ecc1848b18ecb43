/*
 * Serves as the base for the app's form pages: a vertical LinearLayout that sizes itself from the
 * bounds its host passes in, builds the shared widgets (rows, labels, edit texts, spinners, button
 * bars), and routes key presses, server answers, dialogs and timers for the page. Work that
 * changes views is queued as numbered messages to uiHandler rather than done in the caller, with
 * any data left first in the pending fields. Most hooks are empty or hand on to another name,
 * forming chains for an answer, a request body, a dialog result, an action, a list item and a
 * load, so a subclass may override any link. The state these share is formInfo (the page's column
 * code and bar flags), the static refreshTimer, the per-page pollTask and the waitingForResult
 * flag. The first onDraw calls reloadPage, which measures the content and queues the reload
 * messages.
 */
package com.zalravel.android.simple.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.text.Spanned;

import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.app.ActionTask;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageStack;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.layout.HqMenuView;
import com.zalravel.android.simple.tool.CharSet;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;
import com.zalravel.android.simple.tool.tztSpinner;
import com.zalravel.android.simple.ui.HeaderView;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class FormPageLayout extends LinearLayout implements PageView
{
	/**
	 * Static, so one refresh task exists across all pages: startPolling on any page cancels the
	 * task another page started, and stopPolling on any page stops it.
	 */
	public static ActionTask refreshTimer = null;
	public static Vector cachedViews = null;
	public boolean flagC;
	public boolean flagD;
	public int pageIndex;
	public View hostView;
	public TextView titleView;
	public Button leftButton;
	public Button rightButton;
	public LinearLayout topBar;
	public LinearLayout bottomBar;
	public LinearLayout footerBar;
	public Vector buttonList;
	/**
	 * The page's area, taken from the constructor's bounds; getPageWidth and getPageHeight read
	 * it, and contentRect takes its left, top and right from it.
	 */
	public Bounds pageRect;
	/**
	 * Starts as the same object as pageRect; updateLayoutSize replaces it with a rectangle of
	 * pageRect's width that is at least as tall as the page.
	 */
	public Bounds contentRect;
	public Bounds anchorRect;
	/**
	 * Set by the first onDraw, so the reload that onDraw triggers runs once per page.
	 */
	public boolean drawn;
	public int unusedCounter = 0;
	/**
	 * The page's session data: columnIndex is the page code that many branches here test, and
	 * hasToolbar and hasTitleBar record the bar adjustments made to bounds in compact mode.
	 */
	public SessionState formInfo = new SessionState();
	/** formInfo, under the name the pages and the view group read it by. */
	public final SessionState pageInfo = formInfo;
	public AppState appContext = AppState.getInstance();
	public FormPageLayout self = this;
	/** What a request refreshes on the page shown when its own page is not the one on screen. */
	public PageView statusBar = this;
	
	/**
	 * The bottom bar built by addBottomButtons, kept so that a later call can remove the old row
	 * before it adds a new one.
	 */
	public LinearLayout buttonRow;
	/**
	 * The request that postLinkRequest hands to uiHandler along with message 10.
	 */
	public LinkRequest pendingDialog;
	/**
	 * The dialog that showDialog fills before it queues message 8; the five-argument showDialog
	 * adds a stock code to it, and clearDialog drops it.
	 */
	public ConfirmDialog pendingResult;
	/**
	 * True while a request waits for an answer: postVisibility sets it together with the progress
	 * state, and onProgress at state 100, cancelWaiting and a back key while waiting clear it.
	 */
	public boolean waitingForResult;
	/**
	 * Filled from the commonyes setting by loadButtons and read again by addBottomButtons, whose
	 * buttons carry their row index as tag while addButtonRow's carry the code.
	 */
	public String[][] buttonData; // 按钮数据，每项为{标题, 功能号}
	public boolean pendingFlag;
	/**
	 * pendingText holds postText's text, and pendingFlagValue and pendingCode hold openPage's
	 * arguments; each is written just before the matching message is queued, because the message
	 * itself carries only its number.
	 */
	public String pendingText;
	public boolean pendingFlagValue;
	public int pendingCode;
	/**
	 * This page's own task, scheduled by startTimer on the host group's timer and cancelled by
	 * stopTimer; unlike the static refreshTimer, each page has one of its own.
	 */
	public ActionTask pollTask;
	/**
	 * The last three values onScroll received from the list.
	 */
	public int firstVisibleItem;
	public int visibleItemCount;
	public int totalItemCount;
	/**
	 * The rows that listView shows; notifyListViewDataSetChanged and refreshListView push them
	 * into the adapter.
	 */
	public List dataRows = null;
	public StockListAdapter listAdapter = null;
	public DragListView listView = null;
	/**
	 * Five dp converted to pixels in the constructor; the margin and padding unit for the widgets
	 * built here.
	 */
	public int padding;
	/**
	 * With useScroll false and both contentLayout and scrollView set, addButtonRow puts its row
	 * into contentLayout instead of this layout.
	 */
	public boolean useScroll;
	public LinearLayout contentLayout;
	public ScrollView scrollView;
	/**
	 * Takes the numbered messages that this class queues instead of changing views directly.
	 */
	public Handler uiHandler = new FormPageHandler(this);
	public int offsetE;
	public int offsetF;
	public int offsetG;
	public int offsetH;
	public int offsetI;
	public int offsetJ;

	public FormPageLayout(Context context, View view, Bounds bounds, int _columnId,
			boolean isPopup)
	{
		super(context);
		padding = appContext.dpToPx(5);
		useScroll = true;
		contentLayout = null;
		scrollView = null;
		formInfo.columnIndex = _columnId;
		hostView = view;
		// In compact mode pageRect is a copy, so the height change below leaves the caller's
		// Bounds as it was; otherwise pageRect is the caller's object itself.
		if (AppState.config.compact)
		{
			pageRect = new Bounds(bounds);
			// Only under config padding 1600 with adjustPageHeight: a page whose column has
			// function 1 available, or whose code is one of those listed, ends at the bottom of
			// the host group's top rectangle.
			if (AppState.config.padding == 1600 && AppState.config.adjustPageHeight)
			{
				boolean tempFlag = false;
							
				if (AppState.isFunctionAvailable(formInfo.columnIndex, 1))
				{
					tempFlag = true;
				} else
				{
					switch (formInfo.columnIndex)
					{
							case 1018:
							case 1017:
							case 1026:
							case 1030:
							case 1968:
							case 2061:
							case 2062:
							case 2063:
							case 2064:
							case 2065:
							tempFlag = true;
							break;
							}
				}
				if (tempFlag)
					pageRect.bottom = (appContext.unwrapGroup(view)).topRect.bottom;
			}
		} else
		{
			pageRect = bounds;
		}
		// contentRect and anchorRect begin as the same object as pageRect; updateLayoutSize later
		// gives contentRect a rectangle of its own.
		contentRect = pageRect;
		anchorRect = pageRect;
		drawn = false;
		super.setOrientation(VERTICAL);
		super.setGravity(Gravity.CENTER_HORIZONTAL);
		// The empty branch keeps the current background for non-compact mode, for the listed
		// columns, or when applyThemeBackground returns true; because || stops at the first true,
		// applyThemeBackground is only called when every earlier test fails. Otherwise the config
		// value picks a color, tested in the order shown.
		if (!AppState.config.compact || formInfo.columnIndex == 1538 || formInfo.columnIndex == 1539 || formInfo.columnIndex == 1514 || formInfo.columnIndex == 1610 || formInfo.columnIndex == 1501 || formInfo.columnIndex == 1502 || formInfo.columnIndex == 1288 || formInfo.columnIndex == 1289 || appContext.applyThemeBackground(appContext.unwrapGroup(view), formInfo.columnIndex, this))
			;
		else if (AppState.config.padding == 1602)
			setBackgroundColor(Color.rgb(34, 34, 34));
		else if (AppState.config.padding == 2701 || AppState.config.padding == 2302 || AppState.config.padding == 2102)
			setBackgroundColor(AppUtil.secondaryColor);
		else if (AppState.isLandscapeKind())
			setBackgroundColor(AppUtil.primaryColor);
		else if (AppState.config.padding == 3000)
		{
			// Under config 3000, special pages take the secondary color and every other page a
			// fixed color value.
			if (AppState.config.isSpecialPage(formInfo.columnIndex))
				setBackgroundColor(AppUtil.secondaryColor);
			else
				setBackgroundColor(-1776412);
		} else {
			setBackgroundColor(AppUtil.backgroundColor);
		}
		// A LinearLayout skips onDraw by default; turning that off lets onDraw run and start the
		// first reloadPage.
		setWillNotDraw(false);
	}

	public static int getDeviceType()
	{
		return CharSet.getDeviceType();
	}

	public int getPageWidth()
	{
		return pageRect.width();
	}

	public int getPageHeight()
	{
		return pageRect.height();
	}
       
	/**
	 * Empty here; pages override these hooks.
	 */
	public void onShow()
	{
	}
	
	public void onHide()
	{
	}

	public void onRelease()
	{
	}

	//分割线
	public LinearLayout createDivider()
	{
		// A strip the full width of its parent and two pixels high, drawn with the
		// tzt_poptitlesplit drawable.
		LinearLayout divider = new LinearLayout(getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		divider.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_poptitlesplit"));
		return divider;
	}

	/**
	 * The image covers only the first character (span 0 to 1), so callers begin the text with a
	 * space, as addButtonRow does with " " + title. When the drawable name gives no positive id,
	 * the plain text is returned.
	 */
	public SpannableString createImageText(String text, String drawableName) {
		SpannableString spannable = new SpannableString(text);
		int	i = AppUtil.getDrawableId(AppState.activity, drawableName);
		if (i > 0)
		{
			ImageSpan imageSpan = new ImageSpan(AppState.activity, i);
			spannable = new SpannableString(text);
			spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * A background of 0 or less leaves the view without one.
	 */
	public ImageView createImageView(int background, int width, int height) {
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		if (background > 0)
			imageView.setBackgroundResource(background);
		return imageView;
	}

	/**
	 * Edits and returns the button's existing LinearLayout params, so the button must already have
	 * some, as createButton sets. With two or more buttons each gets weight 1; buttons after the
	 * first get a left margin of 18 px when there are two and 8 px when there are three or more.
	 * Example: three buttons give left margins 0, 8 and 8 before addButtonRow adds its own.
	 */
	public LinearLayout.LayoutParams buildButtonParams(Button button, int buttonCount, int index) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
		if (buttonCount > 1)
			params.weight = 1.0F;
		if (index != 0) {
			if (buttonCount < 3)
				params.leftMargin = 18;
			else
				params.leftMargin = 8;
		}
		return params;
	}

	/**
	 * A centred row as wide as the page. The bottom padding is 15 dp when paramInt2 is 2 and 10 dp
	 * otherwise; style 3 also lowers the top padding from 15 dp to 2 dp and adds a 3 dp top
	 * margin. Example: paramInt2 3 gives padding 20, 2, 20, 10 dp.
	 */
	public LinearLayout createRowLayout(int background, int paramInt2) {
		LinearLayout row = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER);
		if (background > 0)
		{
			row.setBackgroundResource(background);
		}
		if (paramInt2 == 3) {
			row.setPadding(this.appContext.dpToPx(20), this.appContext.dpToPx(2), this.appContext.dpToPx(20), this.appContext.dpToPx((paramInt2 != 2 ? 5 : 10) + 5));
			// The margin is set after setLayoutParams and still applies, because the row keeps
			// this same params object.
			params.setMargins(0, this.appContext.dpToPx(3), 0, 0);
		}
		else
			row.setPadding(this.appContext.dpToPx(20), this.appContext.dpToPx(15), this.appContext.dpToPx(20), this.appContext.dpToPx((paramInt2 != 2 ? 5 : 10) + 5));
		return row;
	}

	/**
	 * Uses the secondary color when useThemeTextColor(0) is true; otherwise the text keeps the
	 * platform's default color.
	 */
	public TextView createTextView(Context context) {
		TextView textView = new TextView(getContext());
		if (AppState.config.useThemeTextColor(0))
			textView.setTextColor(AppUtil.secondaryColor);
		return textView;
	}

	/**
	 * A single-line title that ends in an ellipsis when it is too long; its size is the app's
	 * fontSize in compact mode and 22 sp otherwise.
	 */
	public TextView createTitleView(String text) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setPadding(this.padding * 2, this.padding, this.padding * 2, this.padding);
		textView.setTextColor(AppUtil.primaryColor);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		if (AppState.config.compact)
			textView.setTextSize(appContext.fontSize);
		else
			textView.setTextSize(22.0F);
		textView.setText(text);
		return textView;
	}

	public TextView createSubtitleView(String text) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setSingleLine();
		textView.setTextSize(appContext.fontSize);
		textView.setText(text);
		if (AppState.config.useThemeTextColor(0))
			textView.setTextColor(AppUtil.secondaryColor);
		return textView;
	}

	/**
	 * Padded on every side and sized by hqFont; it is not set single-line, so long text wraps.
	 */
	public TextView createDetailText(String text) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setPadding(this.padding, this.padding, this.padding, this.padding);
		textView.setTextSize(appContext.hqFont);
		textView.setText(text);
		if (AppState.config.useThemeTextColor(0))
			textView.setTextColor(AppUtil.secondaryColor);
		return textView;
	}

	/**
	 * Vertical padding is given in dp; the side padding is the page padding only when there is a
	 * background, and 0 otherwise. A textSize of 0 or less keeps the default size. The theme color
	 * is checked against this page's column, where the helpers above check 0.
	 */
	public TextView createCellText(String text, int background, int textSize, int width, int verticalPadding) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (background > 0)
		{
			textView.setBackgroundResource(background);
			textView.setPadding(this.padding, this.appContext.dpToPx(verticalPadding), this.padding, this.appContext.dpToPx(verticalPadding));
		} else {
			textView.setPadding(0, this.appContext.dpToPx(verticalPadding), 0, this.appContext.dpToPx(verticalPadding));
		}
		textView.setSingleLine();
		if (textSize > 0)
			textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(text);
		if (AppState.config.useThemeTextColor(formInfo.columnIndex))
		{
			textView.setTextColor(AppUtil.secondaryColor);
		}
		return textView;
	}

	/** A label: createCellText under the names the dialogs and pages call it by. */
	public TextView createLabel(String text, int background, int textSize, int width, int padding) {
		return createCellText(text, background, textSize, width, padding);
	}

	public TextView createTextView(String text, int background, int textSize, int width, int padding) {
		return createCellText(text, background, textSize, width, padding);
	}

	/**
	 * Same sizing and padding as createCellText, but centred both ways and always in the caller's
	 * color.
	 */
	public TextView createCenteredText(String text, int background, int textSize, int width, int verticalPadding, int textColor) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (background > 0) {
			textView.setBackgroundResource(background);
			textView.setPadding(this.padding, this.appContext.dpToPx(verticalPadding), this.padding, this.appContext.dpToPx(verticalPadding));
		} else {
			textView.setPadding(0, this.appContext.dpToPx(verticalPadding), 0, this.appContext.dpToPx(verticalPadding));
		}
		textView.setSingleLine();
		if (textSize > 0)
			textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setTextColor(textColor);
		return textView;
	}

	/**
	 * Each edit text made here is added to the static AppState.editTextList, which is created on
	 * first use. IME option 6 is the Done action. In special trade mode the field also gets the
	 * digit key filter, which only takes effect when isMode2700 is true, and its own background.
	 */
	public tztEditText createEditText(String hint, int width, int height) {
		tztEditText editText = new tztEditText(AppState.activity, this);
		editText.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		editText.setTextSize(appContext.fontSize);
		editText.setTextColor(AppUtil.primaryColor);
		editText.setHint(hint);
		editText.setImeOptions(6);
		if (appContext.isSpecialTradeMode()) {
			setDigitFilter(true, editText);
			editText.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztedittextbg"));
		}
		if (AppState.editTextList == null) {
			AppState.editTextList = new Vector();
		}
		AppState.editTextList.add(editText);
		if (AppState.config.useThemeTextColor(0))
			editText.setTextColor(AppUtil.secondaryColor);
		return editText;
	}

	/**
	 * Gravity 19 is CENTER_VERTICAL | LEFT, so the row's children start at the left and are
	 * centred vertically.
	 */
	public LinearLayout createHorizontalRow(int background, int paramInt2) {
		LinearLayout row = createRowLayout(background, paramInt2);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(19);
		return row;
	}

	/**
	 * Compact mode only: records that the page has a toolbar and extends bottom by the height of
	 * the host group's bottom rectangle. The Bounds is changed in place and returned; for example,
	 * bottom 900 with a 100 px bar becomes 1000.
	 */
	public Bounds addToolbarHeight(Bounds bounds)
	{
		if (AppState.config.compact)
		{
			formInfo.hasToolbar = true;
			bounds.bottom += appContext.unwrapGroup(hostView).bottomRect.height();
		}
		return bounds;
	}

	/**
	 * The same steps as addToolbarHeight; completeParams, fitRect and adjustRect(Bounds) all come
	 * here.
	 */
	public Bounds applyToolbarOffset(Bounds bounds)
	{
		if (AppState.config.compact)
		{
			formInfo.hasToolbar = true;
			bounds.bottom += appContext.unwrapGroup(hostView).bottomRect.height();
		}
		return bounds;
	}

	/**
	 * Compact mode only. When the title bar is there by default, hiding it (shown false) takes its
	 * height off bottom; when it is absent by default, showing it adds that height; the other two
	 * cases leave bounds as they are. Example: a default bar 100 px high with shown false turns
	 * bottom 1000 into 900. In non-compact mode hasTitleBar is not touched.
	 */
	public Bounds adjustForTitleBar(boolean shown, Bounds bounds)
	{
		if (AppState.config.compact)
		{
			formInfo.hasTitleBar = shown;
			if (AppState.isTitleBarDefault())
			{
				if (!shown)
					bounds.bottom -= appContext.unwrapGroup(hostView).topRect.height();
			} else if (shown)
			{
				bounds.bottom += appContext.unwrapGroup(hostView).topRect.height();
			}
		}
		return bounds;
	}

	// The names the pages call adjustForTitleBar and applyToolbarOffset by.

	public Bounds setDigitFilter(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds adjustRect(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds adjustBounds(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds buildPageRect(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds applyThemeInset(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds applyFullScreen(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds adjustPageSize(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds adjustPageRect(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds prepareParams(boolean shown, Bounds bounds)
	{
		return adjustForTitleBar(shown, bounds);
	}

	public Bounds completeParams(Bounds bounds)
	{
		return applyToolbarOffset(bounds);
	}

	public Bounds fitRect(Bounds bounds)
	{
		return applyToolbarOffset(bounds);
	}

	public Bounds adjustRect(Bounds bounds)
	{
		return applyToolbarOffset(bounds);
	}

	/**
	 * Cancels any earlier refresh task, whichever page started it, then runs ActionTask action 4
	 * for this page every hqRefreshTime seconds, the first run coming after one period. Example:
	 * hqRefreshTime 5 gives runs at 5 s, 10 s, 15 s and so on.
	 */
	public void startPolling()
	{
		stopPolling();
		refreshTimer = new ActionTask(this, 4, 0);
		long l1 = appContext.hqRefreshTime * 1000;
		(appContext.unwrapGroup(hostView)).timer.schedule(refreshTimer, l1, l1);
	}

	/**
	 * Leaves pollTask alone; stopTimer handles that one.
	 */
	public void stopPolling()
	{
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}

	@Override
	public void onDataResult(int code, int result, String text)
	{
		onDialogResult(code, result, text);
	}

	@Override
	public void onMessage(int code, String text, int arg)
	{
	}

	@Override
	public void onBoundsChanged(Bounds bounds, String text)
	{
	}

	public void onPageEvent(TextCell callback)
	{
		onCellAction(callback);
	}

	/**
	 * silent becomes the request's isLocal, which makes onRequestMessage skip showing the
	 * request's message.
	 */
	public void sendRequest(int action, int accountTag, boolean silent)
	{
		LinkRequest request = new LinkRequest(action, accountTag, this);
		if (request != null)
		{
			request.isLocal = silent;
			request.send();
		}
	}

	@Override
	public void showDialog(int code, String title, String message, int style)
	{
		if (code == 929 || !AppUtil.isEmpty(message.trim()))
		{
			pendingResult = new ConfirmDialog();
			pendingResult.code = code;
			pendingResult.title = title;
			pendingResult.message = message;
			pendingResult.mode = style;
			if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602))
				appContext.hideKeyboard();
			if (pendingResult.code > 0)
				uiHandler.sendMessage(Message.obtain(uiHandler, 8));
		}
	}

	/**
	 * Adds the stock code to the dialog prepared by the four-argument showDialog.
	 */
	public void showDialog(int code, String title, String message, String stockCode, int style)
	{
		showDialog(code, title, message, style);
		if (pendingResult != null)
			pendingResult.pendingStockCode = stockCode;
	}

	/** Opens page code through openMenuPage (callers: the phone-login pages, page 2001). */
	public void sendRequest(int code, String title, boolean flag) { openMenuPage(code, title, flag); }

	/**
	 * Marks the page as waiting, stops its poll task and runs the beforeOpenPage hook before
	 * appContext opens the page. The last argument is false for code 1621, and for 1004 when
	 * FormBase.stockType is a network code; it is true otherwise.
	 */
	public void openMenuPage(int code, String title, boolean flag)
	{
		waitingForResult = true;
		stopTimer();
		beforeOpenPage();
		appContext.dispatchMenuClick(this, hostView, formInfo, pageRect, code, title, flag,
				(code != 1004 || !appContext.isNetworkCode(FormBase.stockType)) && code != 1621);
	}

	@Override
	public void openPage(int code, boolean flag)
	{
		if (!AppState.interceptAction(code, this))
		{
			if (AppState.config.padding == 1602)
				stopTimer();
			pendingCode = code;
			pendingFlagValue = flag;
			uiHandler.sendMessage(Message.obtain(uiHandler, 9));
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount)
	{
		firstVisibleItem = firstVisible;
		visibleItemCount = visibleCount;
		totalItemCount = totalCount;
	}

	@Override
	public void stopTimer()
	{
		if (pollTask != null)
		{
			pollTask.cancel();
			pollTask = null;
		}
		(appContext.unwrapGroup(hostView)).timer.purge();
	}

	@Override
	public void onMenuAction(TextCell action)
	{
		appContext.resetOnCode(action.textSize);
		switch (action.textSize)
		{
		case 4:
		case 1104:
		case 1105:
			close();
			break;
		case 1000:
			stopTimer();
			PageStack stack = (appContext.unwrapGroup(hostView)).dispatcher;
			// The code is passed as its decimal text, for example "1000", together with true.
			stack.open(stack.current(), new StringBuilder().append(action.textSize).toString(), true);
			break;
		case 1012:
			AppUtil.setParam("PARAM_TITLE", "");
			openPage(action.textSize, true);
			break;
		case 1106:
			goBack();
			break;
		case 1514:
			appContext.onViewAction(hostView, -1);
			break;
		case 2103:
		case 2151:
			AppState.setStockCode(FormBase.stockCode);
			openPage(action.textSize, true);
			break;
		default:
			openPage(action.textSize, true);
			break;
		}
	}

	/**
	 * Returns the other entry of the first pair whose left entry (toId true) or right entry (toId
	 * false) matches, or -1 when none does. 1205 appears twice, so with toId it gives the first
	 * pair's value: 414 under config 1600, 1602 or 3200, and 4 otherwise. Examples: (1190, true)
	 * gives 405; (405, false) gives 1190; (4, false) gives 1205.
	 */
	public int mapCodeToId(int normalCode, boolean toId)
	{
		int map[][] = { { 1191, 3 },
				{ 1205,
						(AppState.config.padding == 1600 || AppState.config.padding == 1602 || AppState.config.padding == 3200) ? 414
								: 4 }, { 1190, 405 }, { 1205, 4 },
				{ 1196, 6 }, { 1197, 7 }, { 1198, 8 }, { 1207, 9 },
				{ 1199, 10 }, { 1193, 11 }, { 1189, 13 }, { 1188, 14 },
				{ 1187, 17 } };

		for (int i = 0; i < map.length; i++)
		{
			if (toId)
			{
				if (map[i][0] == normalCode)
					return map[i][1];
			} else
			{
				if (map[i][1] == normalCode)
					return map[i][0];
			}
		}
		return -1;
	}

	/**
	 * Under config 1600, 1602 or 3100 the spinner gets the tztspinnerbg background; otherwise it
	 * keeps the platform default.
	 */
	public tztSpinner createSpinner(String prompt) {
		tztSpinner spinner = new tztSpinner(getContext());
		spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		spinner.setPrompt(prompt);
		if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602) || (AppState.config.padding == 3100))
			spinner.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztspinnerbg"));
		return spinner;
	}

	@Override
	public View getHostView()
	{
		return hostView;
	}

	/**
	 * True when i is 1. Otherwise a negative k defers to the config check in isSpecialAppType, and
	 * any other k to the code list. Examples: (1, -5, 0) is true; (0, 3, 110) is true; (0, 3, 111)
	 * is false; (0, -1, 110) is true only under config 2700 or 2702.
	 */
	public boolean shouldRefresh(int i, int k, int l)
	{
		if (i != 1)
		{
			if (k < 0)
				return isSpecialAppType();
			return isRefreshableCode(l);
		}
		return true;
	}

	// 负数一律视为可刷新
	private boolean isRefreshableCode(int code)
	{
		// Codes in the list keep the flag true, and any other code of 0 or more sets it false; for
		// example 5102 and -7 give true, and 111 gives false.
		boolean flag = true;
		if (code >= 0)
		{
			switch (code)
			{
			case 110:
			case 126:
			case 128:
			case 139:
			case 140:
			case 142:
			case 143:
			case 144:
			case 146:
			case 147:
			case 148:
			case 150:
			case 153:
			case 178:
			case 208:
			case 344:
			case 345:
			case 346:
			case 382:
			case 400:
			case 421:
			case 422:
			case 425:
			case 427:
			case 430:
			case 460:
			case 466:
			case 467:
			case 468:
			case 521:
			case 551:
			case 615:
			case 641:
			case 642:
			case 1112:
			case 5102:
			case 41139:
				break;
			default:
				flag = false;
				break;
			}
		}
		return flag;
	}

	public int getHalfPadding()
	{
		// Returns 50 dp converted to pixels.
		return this.appContext.dpToPx(50);
	}

	private boolean isSpecialAppType()
	{
		// True only under config 2700 or 2702.
		boolean publishable = false;
		switch (AppState.config.padding)
		{
		case 2700:
		case 2702:
			publishable = true;
			break;
		}
		return publishable;
	}

	/**
	 * First reads PARAM_TITLE with the flag true and drops the result. Page 1946 sends only under
	 * config 2500 or 3300, and only when the first string has a line break. Other pages send when
	 * appContext.canOpenPage allows it, or when the page is 1621 and the host group's current view
	 * is not a ChartPageA. Under config 2800, pages from 2101 up, except 4020, get the stock name
	 * added to the first string when an account host exists.
	 */
	public void showMessage(String paramString1, String paramString2, String paramString3)
	{
		AppUtil.getParam("PARAM_TITLE", true);
		if (hostView != null)
		{
			if (formInfo.columnIndex == 1946)
			{
				switch (AppState.config.padding)
				{
				case 2500:
				case 3300:
					if (paramString1.contains("\n"))
						appContext.sendMessage(hostView, paramString1, paramString2, paramString3, this);
					break;
				}
			} else if ((formInfo.columnIndex != 1946)
					&& ((appContext.canOpenPage(formInfo.columnIndex,
							(LinkRequest) null)) || ((formInfo.columnIndex == 1621)
							&& (formInfo.columnIndex == 1621) && 
							(!(appContext.unwrapGroup(hostView).currentView instanceof ChartPageA)))))
			{
				if ((AppState.config.padding == 2800) && (formInfo.columnIndex >= 2101)
						&& (formInfo.columnIndex != 4020)
						&& (AppState.accountHost != null))
					paramString1 = appContext.appendStockName(paramString1);
				appContext.sendMessage(hostView, paramString1, paramString2, paramString3, this);
			}
		}
	}

	/**
	 * Does not read its argument: returns the primary color under config 3100 and the secondary
	 * color otherwise.
	 */
	public int getTextColor(int paramInt)
	{
		int i;
		switch (AppState.config.padding)
		{
		case 3100:
			i = AppUtil.primaryColor;
			break;
		default:
			i = AppUtil.secondaryColor;
			break;
		}
		return i;
	}

	/**
	 * Acts only when isMode2700 is true, the view is an EditText and enable is true; enable false
	 * leaves any existing key listener in place. The listener is a FilterKeyListener without
	 * capitalization.
	 */
	public void setDigitFilter(boolean enable, View view) {
		if (appContext.isMode2700()) {
			if ((view != null) && ((view instanceof EditText))) {
				if (enable) {
					FilterKeyListener keyListener = new FilterKeyListener(this, TextKeyListener.Capitalize.NONE, true);
					((EditText)view).setKeyListener(keyListener);
				}
			}
		}
	}

	/**
	 * Compact mode reads setting type 2 under the key for columnId, drops its first four
	 * characters, parses the rest as a table and returns column 0 of the first row whose column 1
	 * is columnId in decimal; for example, row {"Buy", "1017"} with columnId 1017 gives "Buy".
	 * Other modes, when the host's main view is an HqMenuView, return entry 2 of the first menu
	 * item whose entry 3 is this page's own columnIndex. If nothing matches, the fallback is
	 * returned.
	 */
	public String lookupLabel(int columnId, String fallback) {
		if (AppState.config.compact)
		{
			String value = AppState.getSystemSettings().getValue(AppState.getSystemSettings().getKey(columnId), 2);
			if (!AppUtil.isEmpty(value))
			{
				String[][] rows = AppUtil.parseTable(value.substring(4));
				int i = rows.length;
				if (i > 0)
				{
					for (int j = 0; j < i; j++)
						if (rows[j][1].equals(new StringBuilder().append(columnId).toString())) {
							return rows[j][0];
						}
				}
			}
		} else {
			PadViewGroup group = (PadViewGroup) appContext.unwrapGroup(hostView);
			if ((group.mainView instanceof HqMenuView)) {
				int k = ((HqMenuView)group.mainView).formInfo.menuItems.length;

				for (int m = 0; m < k; m++)
					if (((HqMenuView)group.mainView).formInfo.menuItems[m][3].equals(new StringBuilder().append(formInfo.columnIndex).toString()))
						return ((HqMenuView)group.mainView).formInfo.menuItems[m][2];
			}
		}
		return fallback;
	}

	/**
	 * Accepts a single View or a LinkedList of Views; null entries are skipped, and null or any
	 * other kind of object is ignored. The values 8, 4 and 0 used below are GONE, INVISIBLE and
	 * VISIBLE.
	 */
	private void setVisibilityOf(Object target, int visibility) {
		if (target != null) {
			if ((target instanceof View))
				((View)target).setVisibility(visibility);
			else if ((target instanceof LinkedList)) {
				LinkedList views = (LinkedList)target;
				if (views.size() > 0)
					for (int i = 0; i < views.size(); i++) {
						View view = (View)views.get(i);
						if (view != null)
							view.setVisibility(visibility);
					}
			}
		}
	}

	public void setGone(Object target) {
		setVisibilityOf(target, 8);
	}

	public void setInvisible(Object target) {
		setVisibilityOf(target, 4);
	}

	public void setVisible(Object target) {
		setVisibilityOf(target, 0);
	}

	public void addTextWatcher(tztEditText editText) {
		editText.addTextChangedListener(new EditTextWatcher(this, editText));
	}

	public void setFocusListener(tztEditText editText) {
		editText.setOnFocusChangeListener(new EditFocusListener(this, editText));
	}

	public void bindEditText(tztEditText editText)
	{
	}

	/**
	 * Calls onInputFocusChanged before onEditFocusChanged, so a page may override either one; both
	 * are empty here.
	 */
	public void onEditFocus(tztEditText editText, boolean hasFocus)
	{
		onInputFocusChanged(editText, hasFocus);
		onEditFocusChanged(editText, hasFocus);
	}

	/**
	 * With its own bottomBar the page shows that bar and reloads so the layout is measured again;
	 * without one, the host group's toolbar is shown instead.
	 */
	public void showBottomBar()
	{
		if (bottomBar != null)
		{
			bottomBar.setVisibility(View.VISIBLE);
			reloadPage();
		} else {
			(appContext.unwrapGroup(hostView)).showToolbar();
		}
	}

	/**
	 * The mirror of showBottomBar: hides the page's own bar and reloads, or hides the host group's
	 * toolbar.
	 */
	public void hideBottomBar()
	{
		if (bottomBar != null)
		{
			bottomBar.setVisibility(View.GONE);
			reloadPage();
		} else {
			(appContext.unwrapGroup(hostView)).hideToolbar();
		}
	}

	/**
	 * The prompt depends on config: values 1600 to 1699 get one text, 1200 and 1201 another, and
	 * every other value the default.
	 */
	public String getLoginPromptText()
	{
		String prompt = "登录信息";
		if ((AppState.config.padding >= 1600) && (AppState.config.padding < 1700))
			prompt = "版本升级啦";
		else if ((AppState.config.padding == 1200) || (AppState.config.padding == 1201))
			prompt = "温馨提示";
		return prompt;
	}

	public void prepareLoad()
	{
	}

	@Override
	public void startTimer(PageView page, int timeout)
	{
		if (pollTask != null)
			stopTimer();
		if (appContext.unwrapGroup(hostView) != null)
		{
			if ((appContext.unwrapGroup(hostView)).timer == null)
				(appContext.unwrapGroup(hostView)).startTimer();
			else
				(appContext.unwrapGroup(hostView)).timer.purge();
			pollTask = new ActionTask(page, 0, 0);
			// Example: timeout 10 in non-compact mode gives a first run between 6000 and 13999 ms,
			// then one every 10000 ms; nextInt(8000) yields 0 to 7999, so the offset runs from
			// -4000 to 3999.
			long l = timeout * 1000;
			Random random = new Random();
			int k = 0;
			// 非紧凑模式下加入±4秒的随机偏移
			if (!AppState.config.compact)
			k = -4000 + random.nextInt(8000);
			(appContext.unwrapGroup(hostView)).timer.schedule(pollTask, l
					+ (long) k, l);
		}
	}

	/**
	 * Compact mode only, and hostView must be a MyScrollView. The row is the edit text's parent
	 * when the grandparent is this layout; otherwise it is the grandparent when the grandparent's
	 * parent is this layout, and the great-grandparent else. The scroll puts the row's bottom at
	 * 28% of the page height. Example: row top 900, height 60, scrollY 200, page height 1000 gives
	 * 960 - 200 - 280 = 480 px down.
	 */
	public void scrollToEditText(tztEditText editText) {
		if (AppState.config.compact) {
			View row = (View)editText.getParent();
			View grandparent = (View)row.getParent();
			if (!(grandparent instanceof FormPageLayout)) {
				row = (View)grandparent.getParent();
				if ((row instanceof FormPageLayout)) {
					row = grandparent;
				}
			}
			int i = row.getTop() + row.getHeight() - ((MyScrollView)hostView).getScrollY() - getPageHeight() * 28 / 100;
			((MyScrollView)hostView).scrollBy(0, i);
		}
	}

	/**
	 * The text travels in pendingText rather than in the Message, and the caller's what picks how
	 * it is handled.
	 */
	public void postText(String text, int what)
	{
		pendingText = text;
		uiHandler.sendMessage(Message.obtain(uiHandler, what));
	}

	@Override
	public void onRequestMessage(String message, int code, LinkRequest request)
	{
		if (waitingForResult)
			onProgress(false, true, 100);
		if (code != -1 && !AppUtil.isEmpty(message) && !request.isLocal)
		{
			if (request.errorNo < 0)
				showDialog(formInfo.columnIndex, "", message, 3);
			else
				postText(message, code);
		}
	}

	@Override
	public void onProgress(boolean showing, boolean error, int state)
	{
		if (state == 0)
		{
			postVisibility(true);
		} else if (state == 100)
		{
			waitingForResult = false;
			postVisibility(false);
		}
	}

	public void goBack()
	{
		appContext.openMenu();
	}

	public void requestRefresh() { postInvalidate(); } // asks for the page to be drawn again
	@Override
	public void refresh()
	{
		onRefresh();
	}

	/**
	 * The flag is dropped, and both forms end in requestData(false).
	 */
	@Override
	public void refresh(boolean flag)
	{
		refresh();
	}

	@Override
	public void setPageActive(boolean active)
	{
	}

	/**
	 * The default hook that onKeyDown calls for every key except menu; it does nothing and returns
	 * false.
	 */
	public boolean onKeyPressed(int keyCode)
	{
		return false;
	}

	@Override
	public void close()
	{
		finishPage(0);
	}

	/**
	 * t is not read. Under config 1600 or 1602 the keyboard is hidden. When the page is not the
	 * root and the host's popup menu is showing, the popup is dismissed and the method stops
	 * there, except under 1600 or 1602 for pages 1107 and 10063, which go on to close.
	 */
	public void finishPage(int t)
	{
		if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602))
			appContext.hideKeyboard();
		// In a landscape kind, pages 1956, 1953, 1957 and 1505 also read PARAM_TEMPPAGETYPEACTION
		// with the flag true.
		if ((AppState.isLandscapeKind()) && ((this.formInfo.columnIndex == 1956) || (this.formInfo.columnIndex == 1953) || (this.formInfo.columnIndex == 1957) || (this.formInfo.columnIndex == 1505)))
			AppUtil.getParam("PARAM_TEMPPAGETYPEACTION", true);
		if ((!appContext.isRootPage(hostView)) && (appContext.unwrapGroup(hostView).popupMenu.isShowing()))
		{
			appContext.unwrapGroup(hostView).popupMenu.dismiss();
			if (((AppState.config.padding != 1600) && (AppState.config.padding != 1602)) || ((this.formInfo.columnIndex != 1107) && (this.formInfo.columnIndex != 10063)))
				return;
		}
		stopTimer();
		stopPolling();
		// Message 4 is queued only after both timers are stopped, so neither timer schedules
		// further runs after the close is queued.
		uiHandler.sendMessage(Message.obtain(uiHandler, 4));
	}

	/**
	 * Runs seven hooks in this order; refreshViews goes on to onResponseData, and all of them are
	 * empty here.
	 */
	public void onLinkResult(LinkRequest request)
	{
		// The pages take the answer on the main thread under one of these names.
		refreshAfterData(request);
		fillItemList(request);
		refreshList(request);
		refreshView(request);
		updateAdapter(request);
		refreshViews(request);
		refreshRowViews(request);
	}

	@Override
	public void onPageResume()
	{
		onSaveState(true); // shown again (the page stack's back): the state kept for the pages it opened comes back (InfoListView)
	}

	@Override
	public int getColumnIndex()
	{
		return this.formInfo.columnIndex;
	}

	@Override
	public void setWaiting(boolean waiting)
	{
		waitingForResult = waiting;
	}

	@Override
	public void cancelWaiting()
	{
		waitingForResult = false;
	}

	/**
	 * Synchronized on the page, so two calls for the same page run one after the other; the answer
	 * then enters the chain at onResponse.
	 */
	@Override
	public synchronized void handleServerLink(LinkRequest request) throws IOException
	{
		onResponse(request);
	}

	/**
	 * The body chain ends in buildResponse, which returns null here, so unless a page overrides
	 * some link of the chain the body is null.
	 */
	@Override
	public byte[] buildRequest(LinkRequest request)
	{
		return buildRequestBody(request);
	}

	@Override
	public void setStatus(int status)
	{
	}

	public void onTextResult(int code, String text)
	{
	}

	public void postVisibility(boolean visible)
	{
		// Message 6 shows the progress and 7 hides it; waitingForResult takes the same value.
		int what = visible ? 6 : 7;
		waitingForResult = visible;
		uiHandler.sendMessage(Message.obtain(uiHandler, what));
	}

	public void postLinkRequest(LinkRequest request)
	{
		pendingDialog = request;
		uiHandler.sendMessage(Message.obtain(uiHandler, 10));
	}

	@Override
	public void setHeaderTitle(String title)
	{
		// Non-compact only; the header view is cast to HeaderView, so the host's headerView must
		// be one whenever it is set.
		if (!AppState.config.compact)
		{
			View header = appContext.unwrapGroup(hostView).headerView;
			if (header != null)
				((HeaderView) header).setTitle(title);
		}
	}

	/**
	 * Reads title, stockcode, oper, modify and Grid; a negative modify makes it re-read oper with
	 * -1 as the default. oper 1 or 2 points PARAM_HTTPServer at the push URL setting with socid
	 * and type appended, then opens page 1636 in compact mode and queues message 10 otherwise.
	 * oper 3 shows Grid in a dialog: code 932 for modify 1, 944 for modify 2, and none for any
	 * other value. Always returns true.
	 */
	public boolean handlePushLink(LinkRequest request, String socId, String type)
	{
		String title = request.params.getString("title");
		request.params.getString("dates");
		String stockCode = request.params.getString("stockcode");
		int i = request.params.getInt("oper");
		int j = request.params.getInt("modify");
		String grid = request.params.getString("Grid");
		if (j < 0)
			i = request.params.getIntOr("oper", -1);
		if ((i == 1) || (i == 2)) {
			AppUtil.setParam("PARAM_HTTPServer", String.valueOf(AppState.getSystemSettings().getValue("tzttouzikuaiditextpushurl", 1)) + "?socid=" + socId + "&type=" + type);
			if (AppState.config.compact) {
				AppUtil.setParam("PARAM_TITLE", title);
				openPage(1636, true);
			} else {
				postLinkRequest(request);
			}
		} else {
			if (i == 3) {
				if (j == 1) {
					showDialog(932, title, grid, stockCode, 3);
				} else if (j == 2) {
					showDialog(944, title, grid, stockCode, 3);
				}

			}

		}

		return true;
	}

	/**
	 * True when the table has more than two rows or its first row more than one column. Otherwise,
	 * with showError, every cell is joined into one message shown as dialog 941 with style 1. A
	 * null table gives false and no dialog. Example: {{"no record"}} gives false and shows "no
	 * record"; {{"a","b"}} gives true.
	 */
	public boolean checkTableResult(String[][] table, boolean showError)
	{
		if (table != null)
		{
			if ((table.length > 2) || (table[0].length > 1))
				return true;
			if (showError)
			{
				int i = table.length;
				String message = "";
				for (int j = 0; j < i; j++)
				{
					String[] row = table[j];
					int k = row.length;
					for (int m = 0; m < k; m++)
						message = message + row[m];
				}
				showDialog(941, "", message, 1);
			}
		}
		return false;
	}

	@Override
	public boolean onKeyAction(int keyCode)
	{
		switch (keyCode)
		{
		case 4:
			close();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Content height is the children's heights plus padding when the layout already has a height
	 * and the children add up to more than 0. It is twice the page height in compact mode (1.5
	 * times otherwise) when they add up to 0, and twice the page height before the first layout.
	 * contentRect gets that height, never less than the page's. Example: page 800 and children 500
	 * give 510, below 800, so 800 is used; children of 0 in non-compact mode give 400 + 800 =
	 * 1200.
	 */
	public void updateLayoutSize()
	{
		int i;
		int j = 0;
		if (getHeight() > 0) {
			int k = getChildCount();
			int m = 0;
			for (i = 0; i < k; i++)
				m += getChildAt(i).getHeight();
			if (m <= 0)
			{
				int n;
				if (AppState.config.compact)
					n = pageRect.height() + pageRect.height();
				else
					n = pageRect.height() / 2 + pageRect.height();
				i = n;
			} else {
				i = padding + m;
			}

		} else {
			i = 2 * pageRect.height();
		}
		if (i >= getPageHeight())
			j = i;
		else
			j = getPageHeight();
		contentRect = new Bounds(pageRect.left, pageRect.top, pageRect.right, pageRect.top + j);
		anchorRect = pageRect;
	}

	@Override
	public void refreshLayout()
	{
		// Measures first, so contentRect is current before message 0 is queued.
		updateLayoutSize();
		uiHandler.sendMessage(Message.obtain(uiHandler, 0));
	}

	/**
	 * Reads PARAM_TITLE with the flag true, then keeps formInfo.name unless lookupLabel finds a
	 * non-empty label for this page.
	 */
	public void loadTitle()
	{
		AppUtil.getParam("PARAM_TITLE", true);
		String label = lookupLabel(formInfo.columnIndex, "");
		if (!AppUtil.isEmpty(label))
			formInfo.name = label;
	}

	public void loadButtons()
	{
		// The buttons come from setting commonyes of type 3; buttonData keeps the table so that
		// addBottomButtons can use it later.
		buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue("commonyes", 3));
		addButtonRow(buttonData);
	}

	public void addButtonRow(String[][] rows)
	{
		// Builds one horizontal row in footer style (createRowLayout with 2, so 15 dp of bottom
		// padding) and one button for each entry. Null entries and entries with fewer than two
		// values are skipped, but rows.length still decides the widths and margins.
		if ((rows != null) && (rows.length > 0)) {
			LinearLayout rowLayout = createRowLayout(
					AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellfooter"), 2);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setTag("tzttradetoolbarlayout");
			String title;
			for(int i = 0; i < rows.length; i++) {
				String[] row = rows[i];
				if ((row == null) || (row.length < 2)) {
					continue;
				}
				title = row[0];

				if (AppUtil.isEmpty(title)) {
					title = "";
				}

				int j;
				// A lone button is 80% of the page width (a 1000 px page gives 800); with several,
				// the width is -1 (MATCH_PARENT) and weight 1 shares the row between them.
				if (rows.length == 1)
					j = getPageWidth() * 8 / 10;
				else
					j = -1;
				Button button = createButton(title, j, 0);
				LinearLayout.LayoutParams params = buildButtonParams(
						button, rows.length, i);
				params.height = appContext.dpToPx(45);
				params.topMargin = padding;
				params.bottomMargin = padding;
				// The first button's left margin and the last one's right margin become padding,
				// so the group sits in from both edges.
				if (rows.length > 1) {
					if (i == 0)
						params.leftMargin = padding;
					else if (i == rows.length - 1) {
						params.rightMargin = padding;
					}

				}
				button.setTextColor(AppUtil.primaryColor);
				int k;
				// Titles equal to the buy and sell literals get their own backgrounds. Under
				// config 2800 a single such button also gets the dot image and the buy or sell
				// color; under 1602, 1502 or 2000 its text is white (-1).
				if (title.equals("买入")) {
					if ((AppState.config.padding == 2800)
							&& (rows.length == 1)) {
						button.setText(createImageText(" " + title,
								"tzt_buybutton_dot"));
						button.setTextColor(AppUtil.buyColor);
					} else if ((AppState.config.padding == 1602)
							|| (AppState.config.padding == 1502)
							|| (AppState.config.padding == 2000)) {
						button.setTextColor(-1);
					}

					k = AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg_buy");
					button.setBackgroundResource(k);
				} else if (title.equals("卖出")) {
					if ((AppState.config.padding == 2800)
							&& (rows.length == 1)) {
						button.setText(createImageText(" " + title,
								"tzt_sellbutton_dot"));
						button.setTextColor(AppUtil.sellColor);
					} else if ((AppState.config.padding == 1602)
							|| (AppState.config.padding == 1502)
							|| (AppState.config.padding == 2000)) {
						button.setTextColor(-1);
					}

					k = AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg_sell");
					button.setBackgroundResource(k);
				} else {
					k = AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg");
					button.setBackgroundResource(k);
					button.setTextColor(AppUtil.primaryColor);
				}

				// An empty title keeps its space in the row but is INVISIBLE.
				if (AppUtil.isEmpty(title)) {
					button.setVisibility(View.INVISIBLE);
				}
				button.setLayoutParams(params);

				// Entry 1 is the code; it becomes the tag as a String and the view id as an int,
				// and an empty code becomes "0".
				String strCode = row[1];
				if (AppUtil.isEmpty(strCode)) {
					strCode = "0";
				}
				button.setTag(strCode);
				button.setId(AppUtil.parseInt(strCode));
				button
						.setOnClickListener(new ToolbarClickListener(this));
				rowLayout.addView(button);
			}

			// The row goes into contentLayout when both containers exist and useScroll is false;
			// otherwise it is added to this layout.
			if ((scrollView != null) && (contentLayout != null) && (!useScroll)) {
				contentLayout.addView(rowLayout);
				return;
			}

			addView(rowLayout);
		}
	}

	public void addBottomButtons(int color, int focusCode)
	{
		// Removes any earlier bottom row and always starts buttonList afresh, even when buttonData
		// is empty.
		if (buttonRow != null)
			removeView(buttonRow);
		buttonList = new Vector();
		if ((buttonData != null) && (buttonData.length > 0))
		{
			// The row height is AppState.getZ(), and the buttons share the width equally through
			// weight 1.
			int height = AppState.getZ();
			buttonRow = new LinearLayout(getContext());
			buttonRow.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), height));
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);
			buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
			// Under config 1602 or a landscape kind the row gets the caller's color; the padding
			// is the same either way.
			if ((AppState.config.padding != 1602) && (!AppState.isLandscapeKind()))
			{
				buttonRow.setPadding(padding, 0, padding, 0);
			} else {
				buttonRow.setBackgroundColor(color);
				buttonRow.setPadding(padding, 0, padding, 0);
			}
			for (int i = 0; i < buttonData.length; i++)
			{
				Button button = new Button(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.gravity = 17;
				params.bottomMargin = padding;
				params.topMargin = padding;
				params.weight = 1.0F;
				button.setTextColor(appContext.getButtonTextColor(formInfo.columnIndex));
				// Background by config: 1602 uses its own drawable; 3300 and 2500 use the caller's
				// color; 1200 and every other value use a drawable with a left margin of padding
				// on every button but the first.
				if (AppState.config.padding == 1602)
				{
					button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg"));
				} else if ((AppState.config.padding != 3300) && (AppState.config.padding != 2500))
				{
					if (AppState.config.padding == 1200)
					{
						button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_bottombtnbarbg"));
						params.setMargins(i == 0 ? 0 : padding, padding, 0, padding);
					} else {
						button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg"));
						params.setMargins(i == 0 ? 0 : padding, padding, 0, padding);
					}
				} else {
					button.setBackgroundColor(color);
				}
				button.setLayoutParams(params);
				button.setFocusable(true);
				// The button whose code (buttonData[i][1]) equals a positive focusCode takes the
				// focus.
				if ((focusCode > 0) && (focusCode == AppUtil.parseInt(buttonData[i][1])))
				{
					button.setFocusableInTouchMode(true);
					button.requestFocus();
				}
				button.setTag(Integer.valueOf(i));
				button.setText(buttonData[i][0]);
				button.setSingleLine();
				button.setOnClickListener(new BottomButtonClickListener(this, button, focusCode));
				buttonRow.addView(button);
				buttonList.addElement(button);
			}
			addView(buttonRow);
		}
	}

	public void selectTab(int tabIndex)
	{
	}

	public void openQuickPage(boolean flag)
	{
		// Acts only when quick open is enabled: pendingFlag keeps the flag, and page 55 opens
		// under the quick-open title.
		if (appContext.quickOpenEnabled)
		{
			pendingFlag = flag;
			openMenuPage(55, appContext.quickOpenTitle, false);
		}
	}

	// 当前页可见且为交易类功能号
	public boolean isActiveTradeCode(int code)
	{
		// Requires the page to be shown. This list and isTradeCode's overlap but differ: 2104 is
		// only in isTradeCode, and 4064 only here.
		boolean flag = false;
		if (isShown())
		{
			switch (code)
			{
			case 2103:
			case 2151:
			case 3005:
			case 3007:
			case 3009:
			case 4001:
			case 4003:
			case 4004:
			case 4005:
			case 4022:
			case 4064:
			case 4067:
			case 4632:
			case 4634:
			case 4636:
			case 13016:
			case 13017:
				flag = true;
				break;
			default:
				break;
			}
		}
		return flag;
	}

	public boolean isTradeCode(int code)
	{
		boolean flag;
		switch (code)
		{
		case 2103:
		case 2104:
		case 2151:
		case 2152:
		case 3005:
		case 3006:
		case 3007:
		case 3008:
		case 3009:
		case 3010:
		case 4001:
		case 4002:
		case 4003:
		case 4004:
		case 4005:
		case 4006:
		case 4022:
		case 4023:
		case 4632:
		case 4633:
		case 4634:
		case 4635:
		case 4636:
		case 4637:
		case 12319:
		case 13016:
		case 13017:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * Reuses the list's adapter when it is a StockListAdapter, giving it dataRows and notifying
	 * it; otherwise it builds a new adapter for this page's column and sets it. Without a listView
	 * it only logs.
	 */
	public void notifyListViewDataSetChanged()
	{
		if (listView == null)
		{
			Logger.log("notifyListViewDataSetChanged", "m_ListView is null");
		} else if ((listView.getAdapter() != null) && (listView.getAdapter() instanceof StockListAdapter))
		{
			listAdapter = (StockListAdapter) listView.getAdapter();
			listAdapter.setData(dataRows);
			listAdapter.notifyDataSetChanged();
		} else {
			listAdapter = new StockListAdapter(AppState.activity, listView, dataRows, formInfo.columnIndex);
			listAdapter.setData(dataRows);
			listView.setAdapter(listAdapter);
		}
	}

	public void onSelect(int index)
	{
	}

	public Button createButton(String text, int width, int leftMargin) {
		Button button = new Button(getContext());
		// The height is lineHeight in dp plus padding above and below; leftMargin is taken in dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, this.appContext.dpToPx(this.appContext.lineHeight) + padding * 2);
		params.setMargins(this.appContext.dpToPx(leftMargin), 0, 0, 0);
		button.setLayoutParams(params);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg"));
		button.setTextSize(appContext.fontSize);
		if (AppState.config.useThemeTextColor(formInfo.columnIndex)) 
		{
			button.setTextColor(AppUtil.primaryColor);
		}
		button.setText(text);
		return button;
	}

	public void clearDialog()
	{
		pendingResult = null;
	}

	public void postRefreshMessage()
	{
		uiHandler.sendMessage(Message.obtain(uiHandler, 12));
	}

	public void postUpdateMessage()
	{
		uiHandler.sendMessage(Message.obtain(uiHandler, 13));
	}

	public void postRedrawMessage()
	{
		uiHandler.sendMessage(Message.obtain(uiHandler, 15));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The first draw marks the page as drawn and reloads it, so the content is measured once
		// the view is being drawn.
		if (!drawn)
		{
			drawn = true;
			reloadPage();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns true for every key, so each key is consumed here; the menu key (82) is skipped,
		// and every other key goes to onKeyPressed.
		switch (keyCode)
		{
		case 82:
			break;
		default:
			onKeyPressed(keyCode);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back (4) closes an open dialog and does nothing more; otherwise a waiting page hides its
		// progress and then onKeyAction runs, which by default closes the page. Menu (82) passes
		// -1 to onViewAction, as action 1514 does. Every key returns true.
		switch (keyCode)
		{
		case 4:
			if (appContext.isDialogShowing())
			{
				appContext.closeDialog();
				break;
			}
			if (waitingForResult)
				postVisibility(false);
			onKeyAction(keyCode);
			break;
		case 82:
			appContext.onViewAction(hostView, -1);
			break;
		default:
			break;
		}
		return true;
	}

	public void beforeOpenPage()
	{
	}

	public void onCleared()
	{
	}

	public void cancelAndReload()
	{
		// If a cancelWaiting override throws, the error is logged, and the flag is still cleared
		// and the page reloaded.
		try
		{
			cancelWaiting();
		} catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		waitingForResult = false;
		reloadPage();
	}

	public void onLayoutDone()
	{
	}

	public void onRestorePage()
	{
	}

	public void reloadPage()
	{
		// refreshLayout queues message 0 before message 5 is queued here, so uiHandler receives
		// the two in that order.
		refreshLayout();
		uiHandler.sendMessage(Message.obtain(uiHandler, 5));
	}

	// The names the list listeners, tasks and dialogs call these by.

	public void onListScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount)
	{
		onScroll(view, firstVisible, visibleCount, totalCount);
	}

	public void onListScrollStateChanged(AbsListView view, int scrollState)
	{
		onScrollStateChanged(view, scrollState);
	}

	/** A row of the form's list was chosen; the pages take it under one of the names below. */
	public void openItem(ListItem item)
	{
		onItemClicked(item);
	}

	/** A row's action (its icon, or the row a drag stopped on): a page that takes no selection opens it. */
	public void onItemAction(ListItem item)
	{
		onItemSelected(item);
	}

	/** False for a page shown in a popup rather than as a page of its own. */
	public boolean standalone = true;

	/** A popup page built by AppState.showPopup: marked, then loaded as the page stack loads a page. */
	public void setStandalone(boolean standalone)
	{
		this.standalone = standalone;
		loadPage(standalone);
	}

	public void onRefresh(boolean flag)
	{
		refresh(flag);
	}

	public void onRefresh2()
	{
		refresh();
	}

	public void clearResult()
	{
		clearDialog();
	}

	public void prepare()
	{
		prepareLoad();
	}

	public void onFormResult(int code, int result, String text)
	{
		onDataResult(code, result, text);
	}

	public void onDataUpdate(int code, String text)
	{
		onTextResult(code, text);
	}

	public void handleMessage(String message, String title, String extra)
	{
		showMessage(message, title, extra);
	}

	// Steps that the pages run on themselves while they build (each page calls its own).

	public void initTitle()
	{
	}

	public void buildLayout()
	{
	}

	public void buildViews()
	{
	}

	public void buildView()
	{
	}

	public void rebuildView()
	{
	}

	public void createView()
	{
	}

	public void initView()
	{
	}

	public void initViews()
	{
	}

	public void rebuild()
	{
	}

	public void updateTitle()
	{
	}

	public void initData()
	{
	}

	// The names the pages take an answer, build a request, get a dialog's result, handle an
	// action and load their data by: each hands on to the next, so a page may take any of them.

	@Override
	public void onResponse(LinkRequest request)
	{
		handleResponse(request);
	}

	public void handleResponse(LinkRequest request)
	{
		onDataReceived(request);
	}

	@Override
	public byte[] buildRequestBody(LinkRequest request)
	{
		return encodeRequest(request);
	}

	public void onDialogResult(int code, int result, String text)
	{
		onActionResult(code, result, text);
	}

	@Override
	public void handleAction(TextCell cell)
	{
		handleEvent(cell);
	}

	public void handleEvent(TextCell cell)
	{
		onEvent(cell);
	}

	@Override
	public void requestData(boolean flag)
	{
		onRefreshRequested(flag);
	}

	public int findPageCode(int code, boolean toId)
	{
		return mapCodeToId(code, toId);
	}

	public void onSelectAction(int index)
	{
		onSelect(index);
	}

	/** Shows the page's own dialog for an action that came without text; pages that have one show it. */
	public void showActionDialog(int code)
	{
	}

	// The steps and callbacks the pages override under their own names. Those of one kind hand
	// on to each other (an answer: handleResponse, onDataReceived, onBlock, updateFromResponse,
	// updateViews, refreshViews; a request's body: buildRequestBody, encodeRequest,
	// buildRequestParams, buildRequestData, packRequest, buildResponse; a dialog's result: onDialogResult,
	// onActionResult, handleDialogResult, onMessageResult, onServerResult, onResultText, onSelectResult,
	// ggfontonAction; an action:
	// handleEvent, onEvent, dispatchAction, onPageEvent, onCellAction, onMessage, onMenuAction; loading: refresh, onRefresh,
	// requestData, onRefreshRequested, sendRequest), so a page may take any one of them.

	public void afterRequest(LinkRequest request)
	{
	}

	public void applyFontSize()
	{
	}

	public void buildItems(LinkRequest request)
	{
	}

	public void buildMainLayout()
	{
	}

	public byte[] buildRequestData(LinkRequest request)
	{
		return packRequest(request);
	}

	public byte[] buildRequestParams(LinkRequest request)
	{
		return buildRequestData(request);
	}

	public byte[] buildResponse(LinkRequest request)
	{
		return null;
	}

	public void buildTitleViews()
	{
	}

	public boolean canDispatchKey(int i)
	{
		return false;
	}

	public boolean canHandle(int i)
	{
		return false;
	}

	public boolean canHandleKey(int i)
	{
		return false;
	}

	public boolean canLeave(int i)
	{
		return false;
	}

	public boolean clearIfSucceeded(int i1, int i2, int i3)
	{
		return false;
	}

	public void clearTransferFields(LinkRequest request)
	{
	}

	public void closePage()
	{
	}

	public boolean consumeKey(int i)
	{
		return false;
	}

	public void createLayout()
	{
	}

	public void createViews()
	{
	}

	public void dispatchAction(TextCell cell)
	{
		onPageEvent(cell);
	}

	/** A button's action as FuturesSettingPage hands on what it does not take: the form's default (a page code opens that page). */
	public void dispatchEvent(TextCell cell)
	{
		onPageEvent(cell);
	}

	public byte[] dispatchRequest(LinkRequest request)
	{
		return null;
	}

	public boolean dispatchRequest(int i1, int i2, int i3)
	{
		return false;
	}

	public byte[] encodeRequest(LinkRequest request)
	{
		return buildRequestParams(request);
	}

	public void fillCells()
	{
	}

	public void fillForm(LinkRequest request)
	{
	}

	public void fillItemList(LinkRequest request)
	{
	}

	public void ggfontonAction(int i1, int i2, String text)
	{
	}

	public void goToTradePage()
	{
	}

	public byte[] handleAction(LinkRequest request)
	{
		return null;
	}

	public boolean handleBackKey(int i)
	{
		return false;
	}

	public void handleButtonClick(TextCell cell)
	{
	}

	public void handleDialogResult(int i1, int i2, String text)
	{
		onMessageResult(i1, i2, text);
	}

	public void handleError(String text, int i, LinkRequest request)
	{
	}

	public boolean handleKeyDown(int i)
	{
		return false;
	}

	public void handleMessageId(String text)
	{
	}

	public void handleResponse(String text, int i, LinkRequest request)
	{
	}

	public void handleResult(int i1, int i2, String text)
	{
	}

	public boolean handleRetry(int i1, int i2, int i3)
	{
		return false;
	}

	public void initByType()
	{
	}

	public void initContent()
	{
	}

	public void initDefaults()
	{
	}

	public void initLayout()
	{
	}

	public void initList()
	{
	}

	public void initListView()
	{
	}

	public void initPage()
	{
	}

	public void initPageConfig()
	{
	}

	public void initParams()
	{
	}

	public void initToolbar()
	{
	}

	public void initialize()
	{
	}

	public boolean isRefreshEnabled(int i)
	{
		return false;
	}

	public void loadItems(boolean flag)
	{
	}

	public void loadPage(String text, int i, LinkRequest request)
	{
	}

	public void loadSettings()
	{
	}

	public void loadTabConfig()
	{
	}

	public void loadTitle3()
	{
	}

	public void notificationCallback(int i1, int i2, String text)
	{
	}

	public void onAction(int i1, int i2, String text)
	{
	}

	public void onActionEvent(LinkRequest request)
	{
	}

	public void onActionResult(int i1, int i2, String text)
	{
		handleDialogResult(i1, i2, text);
	}

	public void onActivate()
	{
	}

	public void onActivate(boolean flag)
	{
	}

	public void onActivated(boolean flag)
	{
	}

	public void onActive(boolean flag)
	{
	}

	public void onAppendData(boolean flag)
	{
	}

	public void onBlock(LinkRequest request)
	{
		updateFromResponse(request);
	}

	public void onCancel()
	{
	}

	public void onCellAction(TextCell cell)
	{
		onMessage(cell);
	}

	public void onCellClick(TextCell cell)
	{
	}

	public void onCleanup()
	{
	}

	public void onClose()
	{
	}

	public void onData(LinkRequest request)
	{
	}

	public void onDataChanged(Bounds bounds, String text)
	{
	}

	public void onDataChanged(String text, int i, LinkRequest request)
	{
	}

	public void onDataLoaded(LinkRequest request)
	{
	}

	public void onDataLoaded(String text, int i, LinkRequest request)
	{
	}

	public void onDataPacket(LinkRequest request)
	{
	}

	public void onDataReceived(LinkRequest request)
	{
		// the info lists take an answer as onSendDone
		onSendDone(request);
		// updateFromResponse, updateViews and refreshViews follow from here, ending in
		// onResponseData.
		onBlock(request);
	}

	public void onDataRefresh()
	{
	}

	public void onDataUpdate(LinkRequest request)
	{
	}

	public void onDialogResult(TextCell cell)
	{
	}

	public void onEditFocusChanged(tztEditText edit, boolean flag)
	{
	}

	public void onError(String text, int i, LinkRequest request)
	{
	}

	public void onError(int i1, int i2, String text)
	{
	}

	public boolean onError(int i1, int i2, int i3)
	{
		return false;
	}

	public void onEvent(TextCell cell)
	{
		dispatchAction(cell);
	}

	public void onEvent(int i1, int i2, String text)
	{
	}

	public boolean onExitResult(int i1, int i2, int i3)
	{
		return false;
	}

	public void onInputFocusChanged(tztEditText edit, boolean flag)
	{
	}

	/**
	 * openItem reaches this link through onItemClicked; the chain ends at openDetail, which is
	 * empty here.
	 */
	public void onItemClick(ListItem item)
	{
		onListItem(item);
	}

	public void onItemClicked(ListItem item)
	{
		onItemClick(item);
	}

	public void onItemSelected(ListItem item)
	{
		openItem(item);
	}

	public boolean onItemTap(int i1, int i2, int i3)
	{
		return false;
	}

	public boolean onKey(int i)
	{
		return false;
	}

	public boolean onKeyBack(int i)
	{
		return false;
	}

	public void onLeave()
	{
	}

	/** A tapped row (DragListView, through onItemAction): the pages that have one open its detail. */
	public void onListItem(ListItem item)
	{
		openDetail(item);
	}

	public void onListScroll(AbsListView list, int i)
	{
	}

	public void onLoadFinished(LinkRequest request)
	{
	}

	public void onMenuItemMessage(ListItem item)
	{
	}

	public void onMessage(TextCell cell)
	{
		onCommand(cell);
	}

	public void onCommand(TextCell cell)
	{
		onViewMessage(cell);
	}

	public void onMessage(int i1, int i2, String text)
	{
	}

	public void onMessageResult(int i1, int i2, String text)
	{
		onServerResult(i1, i2, text);
	}

	public void onPageChanged(Bounds bounds, String text)
	{
	}

	public void onPageMessage(int i1, int i2, String text)
	{
	}

	public void onPageSelected(int i)
	{
	}

	public void onPause()
	{
	}

	/** The page stops its loading (tab pages hand it to their shown child). */
	public void onStop()
	{
	}

	public void onPostResponse(LinkRequest request)
	{
	}

	protected void onPreload()
	{
	}

	public void onPrepareRequest(LinkRequest request)
	{
	}

	public void onQueryResult(LinkRequest request)
	{
	}

	public void onQueryResult(String text, int i, LinkRequest request)
	{
	}

	public void onReceive(LinkRequest request)
	{
	}

	public void onRefresh()
	{
		requestData(false);
	}

	public void onRefresh3(boolean flag)
	{
	}

	public void onRefreshLocal(boolean flag)
	{
	}

	public void onRefreshRequested(boolean flag)
	{
		sendRequest(flag);
	}

	public void onReload(boolean flag)
	{
	}

	public void onReply(String text, int i, LinkRequest request)
	{
	}

	public void onRequestComplete(LinkRequest request)
	{
	}

	public void onRequestComplete(String text, int i, LinkRequest request)
	{
	}

	public void onRequestError(LinkRequest request)
	{
	}

	public void onRequestError(String text, int i, LinkRequest request)
	{
	}

	public void onRequestFailed(String text, int i, LinkRequest request)
	{
	}

	public void onRequestFinished(String text, int i, LinkRequest request)
	{
	}

	public void onRequestResult(String text, int i, LinkRequest request)
	{
	}

	public void onRequestStart(LinkRequest request)
	{
	}

	public boolean onReset(int i1, int i2, int i3)
	{
		return false;
	}

	public void onResourceLoaded(boolean flag)
	{
	}

	public void onResponse(String text, int i, LinkRequest request)
	{
	}

	public void onResponseMessage(String text, int i, LinkRequest request)
	{
	}

	public void onResultText(int i1, int i2, String text)
	{
		onSelectResult(i1, i2, text);
	}

	/**
	 * The dialog-result chain that starts at onDataResult stops here, because ggfontonAction is
	 * empty.
	 */
	public void onSelectResult(int code, int result, String text)
	{
		ggfontonAction(code, result, text);
	}

	public boolean onRetry(int i1, int i2, int i3)
	{
		return false;
	}

	public void onReturn()
	{
	}

	public void onSaveState(boolean flag)
	{
	}

	public void onSelectionCommand(Bounds bounds, String text)
	{
	}

	public void onSelectionReturned(LinkRequest request)
	{
	}

	public byte[] onSend(LinkRequest request)
	{
		return null;
	}

	public void onSendDone(LinkRequest request)
	{
	}

	public void onServerEvent(int i1, int i2, String text)
	{
	}

	public void onServerResult(int i1, int i2, String text)
	{
		onResultText(i1, i2, text);
	}

	public void onShow(boolean flag)
	{
	}

	public void onShowChanged(boolean flag)
	{
	}

	public void onShown(boolean flag)
	{
	}

	public void onStatusMessage(String text, int i)
	{
	}

	public void onSuspend()
	{
	}

	public void onTabRequest(LinkRequest request)
	{
	}

	public void onUiEvent(TextCell cell)
	{
	}

	public void onUiMessage(TextCell cell)
	{
	}

	/**
	 * The last link of the action chain: a TextCell given to handleAction or onPageEvent ends in
	 * onMenuAction, which by default opens its code as a page.
	 */
	public void onViewMessage(TextCell cell)
	{
		onMenuAction(cell);
	}

	public void onVisibleChanged(boolean flag)
	{
	}

	public void openDetail(ListItem item)
	{
	}

	public void openUrl(String text1, String text2, String text3)
	{
	}

	/**
	 * Leads to buildResponse, which returns null, so the default request body is null.
	 */
	public byte[] packRequest(LinkRequest request)
	{
		return buildResponse(request);
	}

	public void parseResponse(LinkRequest request)
	{
	}

	public void prepareOrderRequest(boolean flag)
	{
	}

	public void rebuildToolbar()
	{
	}

	public void rebuildViews()
	{
	}

	public void refreshAfterData(LinkRequest request)
	{
	}

	public void refreshData()
	{
		// Hands false to the flag form, which is empty here.
		refreshData(false);
	}

	/** The first show of a page loads its data as a refresh does. */
	public void initialLoad()
	{
		requestData(false);
	}

	/** The page is drawn again once its answer is shown. */
	public void updateDisplay()
	{
		requestRefresh();
	}

	public void refreshData(boolean flag)
	{
	}

	public void refreshFields(LinkRequest request)
	{
	}

	public void refreshLeftIcon()
	{
	}

	public void refreshList(LinkRequest request)
	{
	}

	/** The list shows the rows of dataRows again. */
	public void refreshListView()
	{
		// Nothing happens until both the adapter and the rows exist; unlike
		// notifyListViewDataSetChanged, no adapter is created here.
		if (listAdapter != null && dataRows != null)
		{
			listAdapter.setItems(dataRows);
			listAdapter.notifyDataSetChanged();
		}
	}

	public void refreshMenu(boolean flag)
	{
	}

	public void refreshOnShow(boolean flag)
	{
	}

	public void refreshQuote(boolean flag)
	{
	}

	public void refreshRowViews(LinkRequest request)
	{
	}

	public void refreshSearch(boolean flag)
	{
	}

	public void refreshTitle()
	{
	}

	public void refreshView()
	{
	}

	public void refreshView(LinkRequest request)
	{
	}

	public void refreshView(boolean flag)
	{
	}

	/**
	 * Both onLinkResult and the answer chain (through updateViews) arrive here.
	 */
	public void refreshViews(LinkRequest request)
	{
		onResponseData(request);
	}

	public void onResponseData(LinkRequest request)
	{
	}

	public void reloadAll(boolean flag)
	{
	}

	public void requestByTag(boolean flag)
	{
	}

	public void requestCurrencyList(boolean flag)
	{
	}

	public void requestFlow(boolean flag)
	{
	}

	public void requestNext(boolean flag)
	{
	}

	public void requestQuery(boolean flag)
	{
	}

	public boolean resetAndQuery(int i1, int i2, int i3)
	{
		// the base holds nothing to reset: a page's own reset (CashProductView's form) may go on
		return true;
	}

	public void resetAndRequest()
	{
	}

	public boolean resetOnConfirm(int i1, int i2, int i3)
	{
		return false;
	}

	public void resetPage()
	{
	}

	public void resetSession()
	{
	}

	public boolean resetState(int i1, int i2, int i3)
	{
		return false;
	}

	public void resolveTitle()
	{
	}

	public void restart(boolean flag)
	{
	}

	public void safeReset()
	{
		// as the pages' own (FundOperationView): no request waiting any more, the page drawn again
		initData();
		waitingForResult = false;
		refreshLayout();
	}

	public void selectCategory(int i)
	{
	}

	public void sendLookupRequest(boolean flag)
	{
	}

	public void sendOrder(boolean flag)
	{
	}

	public void sendPendingRequest(boolean flag)
	{
	}

	public void sendQuery(boolean flag)
	{
	}

	public void sendRequest(boolean flag)
	{
		// Unlike sendRequest(int, int, boolean), this form builds no request; it only hands on to
		// sendFundQuery, which is empty here.
		sendFundQuery(flag);
	}

	public void sendFundQuery(boolean flag)
	{
	}

	public void sendRequestForAction(boolean flag)
	{
	}

	public void sendToolbarMessage(int i, String text)
	{
	}

	public void setTitleByMode()
	{
	}

	public void setTitleTexts(String text1, String text2, String text3)
	{
	}

	public void setupButtons()
	{
	}

	public void setupPage()
	{
	}

	public void setupTitleAndMode()
	{
	}

	public void showData(LinkRequest request)
	{
		// Shows the answer by queuing message 10 with the request.
		postLinkRequest(request);
	}

	public void showRequestMessage(String text, int i, LinkRequest request)
	{
	}

	public void showTitle()
	{
	}

	public void startLogin(boolean flag)
	{
	}

	public void submit(boolean flag)
	{
	}

	public void updateAdapter(LinkRequest request)
	{
	}

	public void updateFields(LinkRequest request)
	{
	}

	public void updateFromResponse(LinkRequest request)
	{
		updateViews(request);
	}

	public void updateProgress(boolean flag1, boolean flag2, int i)
	{
	}

	public void updateRows(LinkRequest request)
	{
	}

	public void updateView(LinkRequest request)
	{
	}

	public void updateViews(LinkRequest request)
	{
		refreshViews(request);
	}

	public void applyStockParam()
	{
	}

	public void fillFieldValues(LinkRequest request)
	{
	}

	public void onPageChanged(boolean flag)
	{
	}

	public void refreshLabels()
	{
	}

	public void onExit()
	{
	}

	public void onFocusChanged(boolean hasFocus)
	{
	}

	/** Opens a page by its address (showMessage under the name the login pages call). */
	public void openPage(String url, String formType, String preCommands)
	{
		showMessage(url, formType, preCommands);
	}

	public void startPolling(PageView page, int seconds)
	{
		// This form schedules the per-page poll task through startTimer; startPolling() without
		// arguments starts the shared refreshTimer.
		startTimer(page, seconds);
	}

	/** isActiveTradeCode under the name the message service and the trade pages call it by. */
	public boolean isDialogCode(int code)
	{
		return isActiveTradeCode(code);
	}
}
