/*
 * Shows one text page inside a form: either local text (an asset file, a string resource or the
 * trace log, chosen by the column) or a server item that can be stepped through with previous and
 * next. onBind picks the page type and the cached item at formInfo.widthHint, and requestData
 * picks the request action from that type. encodeRequest fills the request's parameters, and
 * onBlock parses the reply into contentText plus title, date and source strings. refreshAfterData
 * then puts those strings into the views initView built. formInfo.scale and formInfo.widthHint
 * move together as positions in the item list, and loginFailed, set by a not-logged-in reply,
 * makes later onShow calls leave the page.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

public class ArticleLayout extends FormPageLayout {

	/**
	 * Number of items asked for per request, sent as MaxCount or maxcount; set to 1 in the
	 * constructor, so each reply holds one article.
	 */
	public int pageSize;
	/**
	 * Sent as the DeviceType parameter by fillF10Request and fillSimpleRequest.
	 */
	public String deviceType;

	private ScrollView contentScroll;
	private TextView contentView;
	private TextView headlineView;
	private TextView sourceView;

	private String titleText;
	private String contentText;
	private String dateText;
	private String sourceText;
	/**
	 * Set when onBlock gets a not-logged-in reply without forceFlag; from then on onShow leaves
	 * the page instead of requesting again.
	 */
	private boolean loginFailed;
	/**
	 * Set in onBind for certain page types when iphoneKeyEnabled; decides whether initView builds
	 * the headline and source views and whether refreshAfterData fills them.
	 */
	private boolean showHeader;

	/**
	 * Read from PARAM_MENU_PAGETYPE, falling back to formInfo.columnIndex; this field, not the
	 * column, chooses the request action and the title.
	 */
	int pageType;

	public ArticleLayout(Activity activity, View parent, int pageType, Bounds bounds) {
		super(activity, parent, bounds, pageType, true);

		this.pageSize = 1;
		this.deviceType = "0";

		// The constructor's pageType argument only sets the column; the pageType field is filled
		// by onBind.
		formInfo.columnIndex = pageType;
		if ((formInfo.columnIndex == 1018 || formInfo.columnIndex == 1513)
				&& (AppState.config.padding == 1600 || AppState.config.padding == 1602)) {
		
			// For columns 1018 and 1513 under padding config 1600 or 1602, pageRect is replaced
			// before initView sizes the scroll view from its height.
			pageRect = setDigitFilter(true, pageRect);
		}

		// onBind must run before initView: it sets showHeader, which decides whether the header
		// views exist, and fills contentText for the local pages.
		onBind(null, "");
		setPadding(padding, padding, padding, padding);
		initView();
		updateTitle();
	}
	
	/**
	 * Steps back one cached item and reloads it; with no list, a single item, or index 0 already
	 * reached it only shows the boundary message. Example: widthHint 3 becomes 2 and pageTitle
	 * becomes item 2.
	 */
	public void showPrevious() {
		if (pageType == 1021) {

			if (AppState.cachedItems == null || AppState.cachedItems.size() <= 1) {
				sendText("第一条", 0);
				return;
			}

			// For type 1021 the scale moves down with the index, floored at 1, instead of going
			// through updatePageIndex.
			if (formInfo.widthHint > 0) {
				formInfo.scale--;
				if (formInfo.scale <= 0)
					formInfo.scale = 1;
				formInfo.widthHint--;
				formInfo.pageTitle = (String) AppState.cachedItems.get(formInfo.widthHint);
				requestData(false);
			} else {
				sendText("第一条", 0);
			}
		} else {
			if (AppState.cachedItems == null || AppState.cachedItems.size() <= 1) {
				sendText("第一条", 0);
				return;
			}
			if (formInfo.widthHint > 0) {
				formInfo.widthHint--;
				formInfo.pageTitle = (String) AppState.cachedItems.get(formInfo.widthHint);

				// 19 equals KeyEvent.KEYCODE_DPAD_UP, which updatePageIndex reads as a step back.
				updatePageIndex(19);
				requestData(false);
			} else {
				sendText("第一条", 0);
			}
		}
	}
	
	/**
	 * Sets the parameters on the request itself and returns null, as the other fill methods do; an
	 * exception is logged and leaves whatever parameters were already set.
	 */
	private byte[] fillF10Request(LinkRequest fd) {
		try {
			fd.sendDefault();
			fd.setParam("StartPos", formInfo.scale + "");
			fd.setParam("MaxCount", pageSize + "");
			fd.setParam("Volume", "1");
			boolean empty = false;
			// Page 1528, and page 1511 on an index or sector stock, send the fixed code 1A0001
			// instead of the current stock.
			if (pageType == 1528 || (pageType == 1511 && (AppState.isIndexStockType(FormBase.stockType) || AppState.isSectorStockType(FormBase.stockType)))) {
				empty = true;
			}

			fd.setParam("StockCode", empty ? "1A0001" : FormBase.stockCode);
			fd.setParam("DeviceType", deviceType);
			// Under protocol2013 the item key goes as both HsString and menu_id, with iphonekey as
			// its own parameter; otherwise iphonekey is appended to HsString after a CRLF break.
			if (AppState.protocol2013) {
				fd.setParam("HsString", formInfo.pageTitle);

				if (AppState.config.iphoneKeyEnabled) {
					fd.setParam("iphonekey", AppState.getImeiAndImsi());
				}
				fd.setParam("menu_id", formInfo.pageTitle);
			} else {
				String content = formInfo.pageTitle;
				if (AppState.config.iphoneKeyEnabled) {
					content = String.valueOf(content) + "\r\niphonekey=" + AppState.getImeiAndImsi();
				}
				fd.setParam("HsString", content);
			}
			
			fd.setParam("Title", "0");
			Logger.log("SetF10Content", "d.m_nSortStartPos=" + formInfo.scale);
			Logger.log("SetF10Content", "d.m_sInfoString=" + formInfo.pageTitle);

		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		return null;
	}

	

	/**
	 * Mirror of showPrevious, stepping forward while widthHint is below the last index. Example:
	 * with 5 cached items, widthHint 4 only shows the boundary message.
	 */
	public void showNext() {
		if (this.pageType == 1021) {
			if (AppState.cachedItems == null || AppState.cachedItems.size() <= 1) {
				this.sendText("\u6700\u540e\u4e00\u6761", 0);
				return;
			}
			if (this.formInfo.widthHint < AppState.cachedItems.size() - 1) {
				// For 1021 the scale wraps to 1 once it passes itemCount, e.g. scale 10 with
				// itemCount 10 becomes 1.
				++formInfo.scale;
				if (formInfo.scale > formInfo.itemCount)
					formInfo.scale = 1;
				this.formInfo.widthHint++;
				this.formInfo.pageTitle = (String) AppState.cachedItems.get(this.formInfo.widthHint);
				this.requestData(false);
			} else {
				this.sendText("\u6700\u540e\u4e00\u6761", 0);
			}
		} else if (AppState.cachedItems == null || AppState.cachedItems.size() <= 1) {
			this.sendText("\u6700\u540e\u4e00\u6761", 0);
		} else if (this.formInfo.widthHint < AppState.cachedItems.size() - 1) {
			this.formInfo.widthHint++;
			this.formInfo.pageTitle = (String) AppState.cachedItems.get(this.formInfo.widthHint);

			// 20 equals KeyEvent.KEYCODE_DPAD_DOWN, read by updatePageIndex as a step forward.
			this.updatePageIndex(20);
			this.requestData(false);
		} else {
			this.sendText("\u6700\u540e\u4e00\u6761", 0);
		}
	}

	/**
	 * Takes the reply's Grid text as the whole article, or the request's error message when Grid
	 * is empty; itemCount comes from MaxCount and itemsB is left holding only that text.
	 */
	private boolean parseGridResponse(LinkRequest request) {
		formInfo.itemCount = request.answerData.getInt("MaxCount");
		Logger.log("SetF10Content", "d.m_nMaxCount=" + formInfo.itemCount);
		String errorGrid = request.answerData.getString("Grid");
		if (AppUtil.isEmpty(errorGrid))
			errorGrid = request.errorMessage;
		formInfo.viewFlags = 2;
		formInfo.itemsB.clear();
		formInfo.itemsB.add(errorGrid);
		this.contentText = errorGrid;
		return true;
	}
	
	public void refreshTitle() {
		// Drops everything up to and including the first marker character before the name goes to
		// openUrl; a name without the marker is passed unchanged.
		int ps = this.formInfo.name.indexOf("\u25a0");
		if (ps >= 0) {
			this.formInfo.name = this.formInfo.name.substring(ps + 1, this.formInfo.name.length());
		}
		this.openUrl(this.formInfo.name, "", "");
	}

	public String getContent() {
		return formInfo.pageTitle;
	}

	@Override
	public void onError(int taskId, int errorNo, String errorMsg) {
		AppState.closePopup();
	}

	@Override
	public void handleAction(TextCell cell) {
		// The cell's textSize carries the action code: 19/1102 previous, 20/1103 next, 1104/1105
		// back, 1526 clears the trace log and rebuilds the view with empty text; anything else
		// goes to the base form.
		switch (cell.textSize) {
		case 19:
		case 1102:
			this.showPrevious();
			break;
		case 20:
		case 1103:
			this.showNext();
			break;
		case 1104:
		case 1105:
			this.onBack();
			break;
		case 1526:
			contentText = "";
			AppState.clearTraceLog();
			initView();
			break;
		default:
			super.handleAction(cell);
		}
	}

	@Override
	public void onBind(Bounds bounds, String pageData) {
		if (!AppState.config.liteMode) {
			AppUtil.getParam("PARAM_TITLE", true);
		}
		pageType = AppUtil.parseInt(AppUtil.getParam("PARAM_MENU_PAGETYPE", true));
		// Index into AppState.cachedItems; a negative value is raised to 0.
		formInfo.widthHint = AppUtil.parseInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
		if (formInfo.widthHint < 0) {
			formInfo.widthHint = 0;
		}

		if (pageType <= 0) {
			pageType = formInfo.columnIndex;
		}

		// Columns 1018, 1622 and 1525 get their text locally here and skip the cached-item request
		// below.
		if (formInfo.columnIndex == 1018) {
			pageType = formInfo.columnIndex;
			contentText = AppState.readAssetText("tzt_duty.html");
		} else if (formInfo.columnIndex == 1622) {
			contentText = this.getResources().getString(AppUtil.getStringId(getContext(), "tzt_shiyongshuoming"));
		} else if (formInfo.columnIndex == 1525) {
			contentText = String.valueOf(AppState.readTraceLog()) + Logger.lineBreak;
		} else {
			if (AppState.config.liteMode) {
				if (formInfo.columnIndex == 1153) {
					setBackgroundColor(AppUtil.colorMain);
				}
			}
			// Only these page types get the headline and source views, and only when
			// iphoneKeyEnabled.
			if (AppState.config.iphoneKeyEnabled) {
				switch (pageType) {
				case 1012:
				case 1151:
				case 1154:
				case 1155:
				case 1215:
				case 1217:
				case 1218:
				case 1219:
				case 1529:
				case 1530:
				case 1537:
				case 1542:
				case 1550:
				case 1551:
				case 1552:
				case 1553:
				case 1554:
				case 1555:
				case 1556:
				case 1557:
				case 1558:
				case 1559:
				case 1560:
				case 1561:
				case 1562:
				case 1563:
				case 1944:
					showHeader = true;
				}
			}

			try {
				if (AppState.cachedItems != null
						&& (formInfo.widthHint >= 0 || formInfo.widthHint < AppState.cachedItems.size())) {
					// An index past the end is pulled back to the last item, e.g. 7 with 5 items
					// becomes 4; an empty list makes get throw, which the catch below logs.
					if (formInfo.widthHint >= AppState.cachedItems.size()) {
						formInfo.widthHint = AppState.cachedItems.size() - 1;
					}
					formInfo.pageTitle = (String) AppState.cachedItems.get(formInfo.widthHint);
					// Key 0 keeps the 1021 scale as it is, but still derives the scale from
					// pageTitle for the listed types.
					updatePageIndex(0);
					requestData(false);
				} else {
					AppState.closePopup();
				}
			} catch (Exception ex) {
				Logger.log("error", Logger.stackTraceOf(ex));
			}
		}
	}

	@Override
	public void onDataChanged(String message, int localeCmd, LinkRequest request) {
		// In liteMode only the not-logged-in error is handled here: the status is stopped and, for
		// a negative error, the page goes back and shows the message; every other reply goes to
		// the base form. Outside liteMode each negative error shows dialog 941.
		if (AppState.config.liteMode) {
			if (request.errorNo == AppState.getInstance().ERROR_NO_LOGIN) {
				if (this.waitingForResult) {
					this.onStatus(false, true, 100);
				}
				if (request.errorNo < 0) {
					onBack();
					postRequest(this.formInfo.columnIndex, "", message, 2);
				}
			} else {
				super.onDataChanged(message, localeCmd, request);
			}
		} else {
			if (this.waitingForResult) {
				this.onStatus(false, true, 100);
			}
			if (request.errorNo < 0) {
				postRequest(941, "", message, 2);
			}
		}
	}

	@Override
	public boolean onKeyAction(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBack();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			showPrevious();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			showNext();
			break;
		}
		return true;
	}

	@Override
	public byte[] encodeRequest(LinkRequest catalog) {
		byte[] bytes = null;
		// Action 80 gets the plain parameter set, 40130 and 41035 the menu set, and every other
		// action the full F10 set.
		switch (catalog.action) {
		case 80: {
			bytes = fillSimpleRequest(catalog);
			break;
		}
		case 41035:
		case 40130: {
			bytes = fillMenuRequest(catalog);
			break;
		}
		default: {
			bytes = fillF10Request(catalog);
		}
		}

		return bytes;
	}

	@Override
	public synchronized void onBlock(LinkRequest request) {
		switch (request.action) {
		default: {
			// Page 1508 parses every reply as a menu reply, whatever its action.
			if (pageType == 1508) {
				parseMenuResponse(request);
			} else
				parseGridResponse(request);
			break;
		}
		case 40130:
		case 41035: {
			parseMenuResponse(request);
			break;
		}
		}

		try {
			this.onDataRefresh();
		} catch (Exception ex) {
			Logger.logError("", "initData Error");
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		// Unless forceFlag is set, a not-logged-in reply is not shown: loginFailed is set, and
		// with no mobileCode page 2001 is queued, otherwise the page is cleared and left.
		if ((AppState.forceFlag) || (request.errorNo != AppState.getInstance().ERROR_NO_LOGIN)) {
			showData(request);
		} else {
			loginFailed = true;
			if (AppUtil.isEmpty(AppState.mobileCode)) {
				setPendingPage(2001, false);
			} else {
				resetCanvas();
				onBack();
			}
			return;
		}
	}

	@Override
	public void onShow(boolean flag) {
		super.onShow(flag);
		// After a failed login, showing the page again leaves it and shows the stored contentText,
		// unless forceFlag allows a fresh request.
		if (!this.loginFailed) {
			requestData(flag);
		} else {
			if (AppState.forceFlag) {
				requestData(flag);
			} else {
				onBack();
				postRequest(formInfo.columnIndex, "", this.contentText, 2);
			}
		}
	}

	@Override
	public void updateTitle() {
	    // Titles are set only in liteMode; otherwise the title view from initView keeps its fixed
	    // text.
	    if (AppState.config.liteMode) {
			switch (this.pageType) {
			case 1018:
				if (AppState.config.padding == 2200 || AppState.config.padding == 2201) {
					formInfo.name = AppState.dialogTitle;
				} else
					formInfo.name = "免责条款";
				break;
			case 1211:
				if (AppUtil.isEmpty(formInfo.name))
					formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
				if (!AppUtil.isEmpty(formInfo.name)) {
					// Keeps only the text after the first dot, e.g. "3.News" becomes "News".
					if (formInfo.name.indexOf(".") >= 0) {
						formInfo.name = formInfo.name.substring(formInfo.name.indexOf(".") + 1, formInfo.name.length());
					}
					break;
				}
				// without a title falls through to the parameter lookup below
			case 1151:
			case 1154:
			case 1155:
				if (AppUtil.isEmpty(formInfo.name))
					formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
				break;
			case 1525:
				formInfo.name = "日志";
				break;
			case 1622:
				formInfo.name = "使用说明";
				break;
			default:
				formInfo.name = "资讯正文";
				break;
			}
			
			AppUtil.getParam("PARAM_TITLE", true);
			refreshTitle();
		}
	}

	@Override
	public void refreshAfterData(LinkRequest request) {
		// Three trailing line breaks leave room below the last line, and the scroll view is reset
		// to the top for the new article.
		contentView.setText(String.valueOf(contentText) + "\r\n\r\n\r\n");
		if (showHeader) {
			if (headlineView != null)
				headlineView.setText(titleText);
			if (sourceView != null)
				sourceView.setText(String.valueOf(dateText) + "   来源:" + sourceText);
		}
		contentScroll.scrollTo(0, 0);
		onScrollSettled();
	}

	@Override
	public void requestData(boolean isNew) {
		// Only one request is outstanding at a time: while waitingForResult is set, further calls
		// do nothing.
		if (!waitingForResult) {
			waitingForResult = true;

			LinkRequest fd = null;
			switch (pageType) {
			case 1012:
			case 1215:
			case 1218:
			case 1219:
			case 1508:
			case 1529:
			case 1530:
			case 1537:
			case 1542:
			case 1550:
			case 1551:
			case 1552:
			case 1553:
			case 1554:
			case 1555:
			case 1556:
			case 1557:
			case 1558:
			case 1559:
			case 1560:
			case 1561:
			case 1562:
			case 1563:
			case 1944: {
				if (AppState.config.iphoneKeyEnabled) {
					fd = new LinkRequest(40130, 2, this);
				} else {
					fd = new LinkRequest(80, 2, this);
				}
				break;
			}
			// Pages 1018 and 1622 show local text, so nothing is sent.
			case 1018:
			case 1622:
				return;
			// Page 1511 loads like the menu pages only under padding config 1201.
			case 1511:
				if (AppState.config.padding == 1201) {
					if (AppState.config.iphoneKeyEnabled) {
						fd = new LinkRequest(40130, 2, this);
					} else {
						fd = new LinkRequest(80, 2, this);
					}
					break;
				}
				// other products load it like 1021
			case 1021: {
				// 1021 uses action 45029 under padding config 3500, else 82.
				if (AppState.config.padding == 3500)
					fd = new LinkRequest(45029, 0, this);
				else {
					fd = new LinkRequest(82, 0, this);
				}
				break;
			}
			case 1151:
			case 1154:
			case 1155: {
				fd = new LinkRequest(41035, 2, this);
				break;
			}
			case 1211:
				fd = new LinkRequest(80, 2, this);
				break;
			case 1217:
			case 1528:
				fd = new LinkRequest(82, 0, this);
				break;
			// The log page hands action 41040 to a new ServerInfoPage and returns before the send
			// below.
			case 1525: {
				new LinkRequest(41040, 0, new ServerInfoPage(AppState.activity, null, 1523, null));
				return;
			}
			}

			// Page types not listed leave fd null, so nothing is sent; isNew is passed on as
			// isLocal.
			if (fd != null) {
				fd.isLocal = isNew;
				fd.send();
			}
		}
	}

	/**
	 * Menu parameter set for actions 40130 and 41035: the item key goes as menu_id, with lowercase
	 * maxcount and op_type 1.
	 */
	public byte[] fillMenuRequest(LinkRequest fd) {
		try {
			fd.sendDefault();
			fd.setParam("StartPos", formInfo.scale + "");
			fd.setParam("maxcount", pageSize + "");
			fd.setParam("menu_id", formInfo.pageTitle);
			fd.setParam("custom_id", "");
			fd.setParam("op_type", "1");
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		return null;
	}

	/**
	 * Like fillF10Request, but it always sends the current stock code and the bare item key, with
	 * no iphonekey.
	 */
	public byte[] fillSimpleRequest(LinkRequest fd) {
		try {
			fd.sendDefault();
			fd.setParam("StartPos", formInfo.scale + "");
			fd.setParam("MaxCount", pageSize + "");
			fd.setParam("Volume", "1");
			fd.setParam("StockCode", FormBase.stockCode);
			fd.setParam("DeviceType", deviceType);

			fd.setParam("HsString", formInfo.pageTitle);
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
		return null;
	}

	/**
	 * For the listed types, scale becomes the number after pageTitle's first five characters plus
	 * one, so a tail that parses to 12 gives 13; a title shorter than five characters throws and
	 * is logged.
	 */
	public void updatePageIndex(int keyCode) {
		try {
			if (this.pageType == 1511 || this.pageType == 1528 || this.pageType == 1529 || this.pageType == 1537
					|| this.pageType == 1542 || this.pageType == 1550 || this.pageType == 1551 || this.pageType == 1553
					|| this.pageType == 1552 || this.pageType == 1555 || this.pageType == 1554 || this.pageType == 1556
					|| this.pageType == 1557 || this.pageType == 1558 || this.pageType == 1559 || this.pageType == 1560
					|| this.pageType == 1562 || this.pageType == 1563 || this.pageType == 1561) {
				this.formInfo.scale = AppUtil.parseInt(this.formInfo.pageTitle.substring(5, this.formInfo.pageTitle
						.length())) + 1;
			} else if (this.pageType == 1021) {
				int tmpScale = this.formInfo.scale;
				if (keyCode == 19) {
					tmpScale = this.formInfo.scale - 1;
				} else if (keyCode == 20) {
					tmpScale = this.formInfo.scale + 1;
				}
				if (tmpScale <= 0) {
					this.formInfo.scale = this.formInfo.itemCount;
				} else if (tmpScale > this.formInfo.itemCount) {
					this.formInfo.scale = 1;
				} else {
					this.formInfo.scale = tmpScale;
				}
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTraceOf(ex));
		}
	}

	@Override
	public void initView() {
		// Removes and rebuilds every child view, so handleAction can call it again after clearing
		// the log.
		removeAllViews();

		int paddings = 0;
		if (!AppState.config.liteMode && pageType != 1508) {
			titleView = createTitleView("资讯正文");
			addView(titleView);
			// This 50 is taken off the scroll view's height below to leave room for the title.
			paddings += 50;
			footerBar = createDivider();
			if (footerBar != null) {
				addView(footerBar);
			}
		}
		if (!AppState.config.liteMode) {
			// A progress-bar row is added hidden, sized from the host group's itemSize.
			bottomBar = createRowLayout(-1, 0);

			ProgressBar pb = new ProgressBar(getContext());
			pb.setMinimumWidth(AppState.unwrapGroup(hostView).itemSize);
			pb.setMinimumHeight(AppState.unwrapGroup(hostView).itemSize);
			bottomBar.addView(pb);

			addView(bottomBar);
			bottomBar.setVisibility(View.GONE);
		}

		contentScroll = new ScrollView(getContext());
		contentScroll.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), pageRect.getHeight() - paddings));

		LinearLayout hlayout = new LinearLayout(getContext());
		hlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		hlayout.setOrientation(LinearLayout.VERTICAL);

		if (showHeader) {
			headlineView = new TextView(getContext());
			headlineView.setTextSize(AppState.pageIndex + 2);
			if (AppState.config.liteMode && formInfo.columnIndex == 1153) {
				headlineView.setTextColor(AppUtil.colorAlt);
			} else {
				headlineView.setTextColor(AppUtil.colorMain);
			}
			headlineView.setGravity(Gravity.CENTER_HORIZONTAL);
			headlineView.setPadding(padding, padding * 2, padding, padding);
			headlineView.getPaint().setFakeBoldText(true);
			hlayout.addView(headlineView);

			sourceView = new TextView(getContext());
			sourceView.setTextSize(AppState.hqFont);
			sourceView.setTextColor(0xff999999);
			sourceView.setGravity(Gravity.CENTER_HORIZONTAL);
			sourceView.setPadding(padding, padding * 2, padding, padding);
			hlayout.addView(sourceView);
		}

		this.contentView = new TextView(this.getContext());
		contentView.setSingleLine(false);
		contentView.setLineSpacing(6, 1);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(llp);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setVerticalScrollBarEnabled(true);
		contentView.setText(contentText);
		contentView.setTextSize(AppState.pageIndex);
		if (AppState.config.liteMode && formInfo.columnIndex == 1153) {
			contentView.setTextColor(AppUtil.colorAlt);
		} else {
			contentView.setTextColor(AppUtil.colorMain);
		}
		hlayout.addView(contentView);

		contentScroll.addView(hlayout);
		addView(contentScroll);

		// Outside liteMode, page 1021 gets previous and next buttons, each half the page width,
		// placed inside the scrolling content after the text.
		if (!AppState.config.liteMode && 1021 == this.pageType) {
			LinearLayout llayout = createHorizontalRow(0, 0);
			Button btn = createButton("上一条", this.getPageWidth() / 2, -10);
			btn.setOnClickListener(new PrevClickListener(this));
			Button btn0 = createButton("下一条", this.getPageWidth() / 2, 0);
			btn0.setOnClickListener(new NextClickListener(this));
			llayout.addView(btn);
			llayout.addView(btn0);
			hlayout.addView(llayout);
		}
	}

	private boolean parseMenuResponse(LinkRequest request) {
		formInfo.viewFlags = request.answerData.getInt("bmenu");
		formInfo.itemCount = request.answerData.getInt("MaxCount");
		formInfo.rowIndex = request.answerData.getInt("ErrorNo");
		contentText = request.answerData.getString("Grid");
		if (AppUtil.isEmpty(contentText)) {
			contentText = request.errorMessage;
		}

		// rowIndex ends as the size of itemsA, or 0 when itemsA is null, whatever ErrorNo held.
		if (formInfo.itemsA != null) {
			formInfo.rowIndex = formInfo.itemsA.size();
		} else {
			formInfo.rowIndex = 0;
		}

		// Title, date and source default to empty strings so refreshAfterData never prints "null".
		titleText = request.answerData.getString("title");
		titleText = (titleText == null ? "" : titleText);

		dateText = request.answerData.getString("date");
		dateText = (dateText == null ? "" : dateText);

		sourceText = request.answerData.getString("AccountList");
		sourceText = (sourceText == null ? "" : sourceText);
		return true;
	}

	// The names this page calls the form's steps by, handed on.

	/** Shows a message dialog. */
	public void postRequest(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** Shows a short message. */
	public void sendText(String message, int code) {
		showMessage(message, code);
	}

	/** Clears the article before the page closes. */
	public void resetCanvas() {
		removeAllViews();
	}

	/** Redraws the article after it was scrolled back to its top. */
	public void onScrollSettled() {
		postInvalidate();
	}
}
