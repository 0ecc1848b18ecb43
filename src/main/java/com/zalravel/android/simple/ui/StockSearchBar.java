/*
 * Draws and handles a title bar with a search field on top of the host PadViewGroup. onLayoutDone,
 * called from the constructor, loads the bar images and computes the tap regions from the host's
 * left and right pane widths. onDraw paints the background, then the images and texts chosen by
 * padView.displayMode, and then the search field with inputText. onTouchEvent maps a lifted finger
 * inside those regions to popups, navigation or key events. Tapping the search region also starts
 * a repeating ActionTask, which reset cancels while clearing the input.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.ActionTask;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.layout.StockQueryView;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.SelectionCallback;

public class StockSearchBar extends FormBase {
	protected int pageIndex7;

    /**
     * When true, onDraw draws a '|' after the input text.
     */
    public boolean cursorShown;
	
	/**
	 * Text shown in the search field: at most six characters, unless it is dot-prefixed command
	 * text.
	 */
	private String								inputText							= "";
	
	private String								leftText;
	
	private String								centerText;
	
	private BitmapHolder						leftArrowImage;
	
	private BitmapHolder						rightArrowImage;
	
	private BitmapHolder						searchImage;
	
	private BitmapHolder						navBackImage;
	
	private BitmapHolder						arrowRightImage;
	
	private BitmapHolder						editBackImage;
	
	private BitmapHolder						closeImage;
	
	/**
	 * Tap regions set in onLayoutDone; searchRegion is also rebuilt on every draw.
	 */
	private Bounds								leftRegion;
	private Bounds								rightRegion;
	private Bounds								searchRegion;
	private Bounds								backRegion;
	private Bounds								arrowRegion;
	private Bounds								editRegion;
	private Bounds								closeRegion;
	
	/**
	 * The host view cast once in onLayoutDone; the draw and touch code read its displayMode, pane
	 * widths and full-screen state.
	 */
	private PadViewGroup						padView;
	
	private StockQueryView						stockInput;
	
	/**
	 * The repeating task from startRefresh; null when none runs.
	 */
	private ActionTask							refreshTask;
	
	public StockSearchBar(Activity c, View v, int modelIndex, Bounds bounds) {
		super(c, v, bounds, modelIndex, false);
		
		pageInfo.pageType = modelIndex;
		// Regions and images must exist before the first draw or touch, so layout runs inside the
		// constructor.
		onLayoutDone();
	}
	
	public String getInputText() {
		return inputText;
	}
	
	public void reset() {
		// Cancelling also drops the task, so a later startRefresh creates a fresh one.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		
		cursorShown = false;
		inputText = "";
		
		requestRefresh();
	}
	
	public void handleInput(View ownerView, SelectionCallback inputCallback, String text, boolean isStart) {
		// Null text is ignored; a new query view is made on the first call or whenever isStart is
		// set.
		if (text == null)
			return;
		
		if (stockInput == null || isStart) {
			stockInput = new StockQueryView(AppState.activity, hostView, ownerView, inputCallback, 1512, pageModel);
		}
		
		// Dot-prefixed text is passed straight to the query view and stored whole; two command
		// texts also open popup 1626, or turn logging off and show the log.
		if (text.startsWith(".")) {
			stockInput.setStockCode(text);
			inputText = text;
			if (text.toLowerCase().equals(".zalravel"))
				appContext.showPopup(1626, null, null, appContext.unwrapGroup(hostView));
			else if (text.toLowerCase().equals(".logcat".toLowerCase())) {
				AppState.setLogEnabled(false);
				appContext.showLog();
			}
		} else {
			// Code input keeps six characters and is stored only if the held text or the new text
			// is shorter than six, so with "600000" held, "6000001" (cut to "600000") is ignored.
			// The query view is updated from three characters on.
			if (text.length() > 6)
				text = text.substring(0, 6);
			
			if (inputText.length() < 6 || text.length() < 6) {
				inputText = text;
				requestRefresh();
				
				if (stockInput != null && text.length() >= 3)
					stockInput.setStockCode(text);
			}
		}
	}
	
	public void startRefresh(FormBase owner) {
		// reset cancels the old task but also clears the input text and the cursor.
		if (refreshTask != null)
			reset();
		
		// First run after 500 ms, then every 500 ms on the host group's timer.
		refreshTask = new ActionTask(owner, 3, 0);
		appContext.unwrapGroup(hostView).timer.schedule(refreshTask, 500, 500);
	}
	
	/**
	 * Tiles the title image across the content width, adding one extra tile so a partial last tile
	 * still covers the right edge; for example, width 480 with a 100 px image gives 5 tiles. With
	 * no image, the model area is filled with the title bar color (AppUtil.titleBarColor).
	 */
	public void drawStocks(CanvasPainter g) {
		if (AppUtil.titleBarImage != null) {
			int top = 0;
			int width = 0;
			
			width = getContentWidth() / AppUtil.titleBarImage.width() + 1;
			
			for (int i = 0; i < width; ++i) {
				if (top < getContentWidth()) {
					g.drawImage(AppUtil.titleBarImage, top, 0, 0);
					top += AppUtil.titleBarImage.width();
				}
			}
		} else {
			g.setColor(AppUtil.titleBarColor);
			g.fillRect(pageModel.left, pageModel.top, pageModel.width(), pageModel.height());
		}
	}
	
	public void setTexts(String leftStr, String centerStr) {
		leftText = leftStr;
		centerText = centerStr;
		
		requestRefresh();
	}
	
	public void setCenterText(String centerStr) {
		leftText = "";
		centerText = centerStr;
		
		requestRefresh();
	}
	
	@Override
	public void requestData(boolean isLocal) {
		refreshPage();
	}
	
	@Override
	public synchronized void onDraw(Canvas canvas) {
		painter.setCanvas(canvas);
		
		applyCanvasStyle();
		
		applyTheme(false);
		
		CanvasPainter g = painter;
		
		// Any exception thrown while drawing is caught and dropped, so drawing simply stops at
		// that point.
		try
		{
			drawStocks(g);
			
			g.setColor(0xFFFFFFFF);

			// Baseline for all texts: with model height 60 and screen width 480 it is (60+480)/2-2
			// = 268.
			int textY = (getModelHeight() + getScreenWidth()) / 2 - 2;

			switch (padView.displayMode) {
				// A full-screen, editable pane shows the edit background with its "编辑" (edit)
				// label centred in editRegion; otherwise the back image appears only for padding
				// 1501 or 2600. The centre text goes to the middle of the content width.
				case 0:
					if(padView.isFullScreen() && padView.isEditable()){
		
						if (!editBackImage.isEmpty()) {
							g.drawImage(editBackImage, editRegion.left, editRegion.top, 0);
						}
						g.drawText("编辑", editRegion.left + editRegion.width() / 2, textY, Align.CENTER);
					} else if (AppState.config.padding == 1501 || AppState.config.padding == 2600) {
						g.drawImage(navBackImage, backRegion.left, backRegion.top, 0);
					}
					
					if (!AppUtil.isEmpty(centerText))
		
						g.drawText(centerText, getContentWidth() / 2, textY, Align.CENTER);
					break;
				case 2:
				case 3:
					if (AppState.config.padding == 1501 || AppState.config.padding == 2600) {
						g.drawImage(navBackImage, backRegion.left, backRegion.top, 0);
					}
					
					if (!AppUtil.isEmpty(centerText))
						g.drawText(centerText, getContentWidth() / 2, textY, Align.CENTER);
					break;
				// The left pane gets the arrow image and the left text centred in leftWidth, and
				// outside full screen an editable pane also shows the edit button. Both arrows are
				// drawn at their regions' midpoints, vertically centred, with the centre text
				// midway between leftRegion.right and rightRegion.left.
				case 1:
					if (!arrowRightImage.isEmpty()) {
						g.drawImage(arrowRightImage, arrowRegion.left, arrowRegion.top, 0);
					}
					
					if (!AppUtil.isEmpty(leftText) && padView.leftWidth > 0) {
						g.drawText(leftText, padView.leftWidth / 2, textY, Align.CENTER);
					}
					
					if(!padView.isFullScreen()){
		
						if(padView.isEditable()){
		
							if (!editBackImage.isEmpty()) {
								g.drawImage(editBackImage, editRegion.left, editRegion.top, 0);
							}
							g.drawText("编辑", editRegion.left + editRegion.width() / 2, textY, Align.CENTER);
						}
					}
					if (!leftArrowImage.isEmpty()) {
						g.drawImage(leftArrowImage, (leftRegion.left + leftRegion.right) / 2, (leftRegion.height() - leftArrowImage.height()) / 2, 0);
					}
					
					if (!AppUtil.isEmpty(centerText)) {
						int TWidth = getContentWidth() - padView.leftWidth - padView.rightWidth;
						
						int textX = (leftRegion.right + rightRegion.left) / 2;
						
						g.drawText(centerText, textX, textY, Align.CENTER);
					}
					
					if (!rightArrowImage.isEmpty()) {
						g.drawImage(rightArrowImage, (rightRegion.left + rightRegion.right) / 2, (rightRegion.height() - rightArrowImage.height()) / 2,
								0);
					}
					break;
				// The back image is always drawn; the centre text is placed midway between the two
				// arrow regions.
				case 5:
				case 7:
					g.drawImage(navBackImage, backRegion.left, backRegion.top, 0);
					
					if (!AppUtil.isEmpty(centerText)) {
						int TWidth = getContentWidth() - padView.leftWidth - padView.rightWidth;
						
						int textX = (leftRegion.right + rightRegion.left) / 2;
						
						if ((AppState.config.padding == 2101) && (padView.displayMode == 4))
							textX = getContentWidth() / 2;
						g.drawText(centerText, textX, textY, Align.CENTER);
					}
					break;
				case 6:
					g.drawImage(navBackImage, backRegion.left, backRegion.top, 0);
					
					if (!AppUtil.isEmpty(centerText)) {
						int TWidth = getContentWidth() - padView.leftWidth - padView.rightWidth;
						
						int textX = (leftRegion.right + rightRegion.left) / 2;
						
						if ((AppState.config.padding == 2101) && (padView.displayMode == 4))
							textX = getContentWidth() / 2;
						g.drawText(centerText, textX, textY, Align.CENTER);
					}
					break;
				// With padding 2101 the centre text moves to the middle of the content width
				// instead of sitting between the arrow regions.
				case 4:
					g.drawImage(navBackImage, backRegion.left, backRegion.top, 0);
					
					if (!AppUtil.isEmpty(centerText)) {
						int TWidth = getContentWidth() - padView.leftWidth - padView.rightWidth;
						
						int textX = (leftRegion.right + rightRegion.left) / 2;
						
						if ((AppState.config.padding == 2101) && (padView.displayMode == 4))
							textX = getContentWidth() / 2;
						g.drawText(centerText, textX, textY, Align.CENTER);
					}
					break;
			}
			
			// Right-aligned to the content width and vertically centred: model height 60 and a 40
			// px image give a margin of 10.
			int margin = (getModelHeight() - searchImage.height()) / 2;
			searchRegion = new Bounds(getContentWidth() - searchImage.width(), margin, getContentWidth(), getContentWidth()
					- margin);
			
			if (!searchImage.isEmpty()) {
				g.drawImage(searchImage, searchRegion.left, searchRegion.top, 0);
				
				g.setColor(AppUtil.searchTextColor);
				
				// The input text starts 30 px into the search image.
				g.drawText(inputText + (cursorShown ? "|" : ""), searchRegion.left + 30, textY, Align.LEFT);
			}
		}
		catch (Exception e)
		{			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only ACTION_UP acts, and every event is reported as handled.
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				int x = (int)e.getX();
				int y = (int)e.getY();
				
				switch (padView.displayMode) {
					// Display mode 0 and any mode not listed: an editable full-screen pane opens
					// popup 1518 from the edit region, and a back tap navigates back only when
					// AppState.hasBackButton() allows it.
					default: {
						if(padView.isFullScreen()){
							if(padView.isEditable() && editRegion.contains(x, y)){
								appContext.showPopup(1518, null, null, appContext.unwrapGroup(hostView));
								return true;
							}
						}
		
						if (AppState.hasBackButton() 
							&& backRegion.contains(x, y)) {
							appContext.navigateBack(appContext.unwrapGroup(hostView));
						}
		
						break;
					}
					case 1: {
						// After the arrow region, the gap between the arrows is split at its
						// midpoint: with leftRegion.right 100 and rightRegion.left 300 the
						// midpoint is 200, so x 150 sends DPAD_UP, x 250 sends DPAD_DOWN, and x
						// 200 matches the up test first.
						if (arrowRegion.contains(x, y)) {
							padView.onKeyUp(KeyEvent.KEYCODE_BACK, null);
							return true;
						} else if ((leftRegion.contains(x, y)) || ((x >= leftRegion.right) && (x <= (leftRegion.right + rightRegion.left)/ 2))) {

							padView.sendKey(KeyEvent.KEYCODE_DPAD_UP);
							return true;
						} else if (rightRegion.contains(x, y) || ((x <= rightRegion.left) && (x >= (leftRegion.right + rightRegion.left)/2))) {
							padView.sendKey(KeyEvent.KEYCODE_DPAD_DOWN);
							return true;
						}

						if(!padView.isFullScreen()){
							if(padView.isEditable() && editRegion.contains(x, y)){
								appContext.showPopup(1518, null, null, appContext.unwrapGroup(hostView));
								return true;
							}
						}
						
						break;
					}
					case 2:
					case 3: {
						if (AppState.hasBackButton() 
								&& backRegion.contains(x, y)) {
							appContext.navigateBack(appContext.unwrapGroup(hostView));
						}
						break;
					}
					case 4: {
						// The search region opens page 1512 anchored at it; the back region first
						// steps back inside a WebFormView's web view when it can, and only
						// otherwise sends the back key.
						if (searchRegion != null && searchRegion.contains(x, y)) {
							appContext.openPage(1512, null, searchRegion, appContext.unwrapGroup(hostView));
							startRefresh(this);
							return true;
						}
						else if ((backRegion != null) && (backRegion.contains(x, y)))
						{
							if ((padView.webPanel instanceof WebFormView) && (((WebFormView) padView.webPanel).webView != null) && (((WebFormView) padView.webPanel).webView.canGoBack()))
							{
								padView.webPanel.goBack();
								
								
								return true;
							}
							
							padView.onKeyUp(KeyEvent.KEYCODE_BACK, null);
							
							return true;
						}
						else if ((closeRegion != null) && (closeRegion.contains(x, y)))
						{
							padView.onKeyUp(KeyEvent.KEYCODE_BACK, null);
							return true;
						}
						
						break;
					}
					case 5:
					case 7: {
						if (backRegion.contains(x, y)) {
							padView.onKeyUp(KeyEvent.KEYCODE_BACK, null);
						}
						break;
					}
					case 6: {
						if (backRegion.contains(x, y)) {
							// A back tap in mode 6 selects the market for stockType instead of
							// navigating.
							padView.selectMarket(stockType);
						}
					}
					break;
					
				}
				
				// Reached only when no branch above returned, so a search tap opens popup 1512 and
				// starts the repeating task.
				if (searchRegion.contains(x, y)) {
					appContext.showPopup(1512, null, null, appContext.unwrapGroup(hostView));
					startRefresh(this);
				}
		}
		
		return true;
	}
		public void onLayoutDone() {
		// The host must be a PadViewGroup, or this cast throws ClassCastException.
		padView = (PadViewGroup)hostView;
		
		leftArrowImage = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_leftarrow"));
		rightArrowImage = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_rightarrow"));
		
		searchImage = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_searchstock"));
		
		editBackImage = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_userstockeditbg"));
		
		arrowRightImage = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_arrowright"));

		navBackImage = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
		
		closeImage = new BitmapHolder(AppState.activity, AppUtil.getDrawableId(getContext(), "tzt_infoclose"));
		
		int margin = (getModelHeight() - searchImage.height()) / 2;
		searchRegion = new Bounds(getContentWidth() - searchImage.width(), margin, getContentWidth(), getContentWidth()
				- margin);
		
		int TWidth = getContentWidth() - padView.leftWidth - padView.rightWidth;
		int bMargin = (getModelHeight() - leftArrowImage.height()) / 2;
		// The arrow regions bracket a sample index label centred in the middle pane: with
		// leftWidth 0, middle width 480 and label width 200, fSpace is 140, so leftRegion starts
		// at 90 and rightRegion at 0+340+50 = 390, each five arrow widths wide.
		int textWidth = (int)measureText("上证指数   1A0001");
		int fSpace = (TWidth - textWidth) / 2;

		int x = padView.leftWidth + fSpace - 50;

		leftRegion = new Bounds(x, 0, x + leftArrowImage.width() * 5, getModelHeight());

		x = padView.leftWidth + (TWidth + textWidth) / 2 + 50;

		rightRegion = new Bounds(x, 0, x + rightArrowImage.width() * 5, getModelHeight());

		bMargin = (getModelHeight() - arrowRightImage.height()) / 2;
		// Full screen puts the arrow region at the left edge; otherwise it ends at the left pane's
		// right edge.
		if (padView.isFullScreen())
			arrowRegion = new Bounds(0, bMargin, arrowRightImage.width(),
					getContentWidth() - bMargin);
		else
			arrowRegion = new Bounds(padView.leftWidth - arrowRightImage.width(), bMargin,
					padView.leftWidth, getContentWidth() - bMargin);

		bMargin = (getModelHeight() - navBackImage.height()) / 2;
		
		// The back and edit regions both start at x 0; the close region is right-aligned and twice
		// the close image wide.
		backRegion = new Bounds(0, bMargin, navBackImage.width(), getContentWidth() - bMargin);
		
		bMargin = (getModelHeight() - editBackImage.height()) / 2;
		
		editRegion = new Bounds(0, bMargin, editBackImage.width(), getContentWidth() - bMargin);
		
		bMargin = (getModelHeight() - closeImage.height()) / 2;
		closeRegion = new Bounds(getContentWidth() - closeImage.width() * 2, bMargin,
				getContentWidth(), getModelHeight() - bMargin);
		
		this.pageIndex7 = 0;
	}
}
