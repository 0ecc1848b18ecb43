/*
 * Shows a menu tree as a collapsible list and sends a tapped entry on to another page. The menu
 * text comes from a server answer (action 20190), a cached copy, or trees in the system settings.
 * parseMenuData splits that text into formInfo.rows: column 0 is the code, 1 the parent code ("0"
 * for top level), 2 the text and 3 the action. It also rebuilds checkedItems, which marks the rows
 * to show. buildItems turns the shown rows into the ListItem list the adapter draws, and
 * selectItem or onItemClicked either opens or closes a parent row or hands a leaf's action to one
 * of the dispatch methods.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Overrides the FormPageLayout hooks (requestData, fillItemList, onRequestComplete, onResponse,
 * buildResponse) so the base page can drive loading. rows, checkedItems and dataRows are shared
 * state that every handler reads and rewrites.
 */
public class HqMenuView extends FormPageLayout {

	/**
	 * Action id to select once the list has items. onSelectionCommand sets it while dataRows is
	 * empty, and the end of buildItems uses it and resets it to -1.
	 */
	public int pendingPageId;

	/**
	 * Cleared in the constructor when a parent id arrives through PARAM_HQMENUParentID.
	 */
	public boolean useDefaultList = true;
	/**
	 * Codes that decide which rows parseMenuData shows; null means they are derived from the data
	 * itself. In single-page mode, exactly one entry means only that parent's direct children are
	 * listed.
	 */
	public String[] presetCodes;
	/**
	 * Code of the row selected last. It starts as "" and buildItems sets it to row 0's code while
	 * it is still empty.
	 */
	public String selectedCode;
	/**
	 * One flag per row of formInfo.rows, at the same index; true means the row is listed.
	 * parseMenuData allocates it again on every parse, so any earlier expand or collapse state is
	 * lost.
	 */
	private boolean[] checkedItems;
	/**
	 * Number of lines expected in the menu text. When it is 0 or less, parseMenuData counts the
	 * '\r' characters instead; loadMenuTree resets it to 0, and the server-backed types copy
	 * appContext.hqMenuCount into it.
	 */
	private int pageCount;
	/**
	 * Builds the page and its list view. The menu is not loaded here; it loads later through
	 * requestData. The title is loaded only when the page already has a height.
	 */
	public HqMenuView(Activity activity, View contentView, int pageId,
			Bounds pageRect) {
		super(activity, contentView, pageRect, pageId, true);
		formInfo.pageType = pageId;

		selectedCode = "";
		formInfo.selectedIndex = 0; // the first row until an item is picked (buildItems walks up from it)

		// In single-page mode, a parent id passed in PARAM_HQMENUParentID narrows the menu to that
		// one parent. onItemClicked stores that id before reopening the same page type.
		if (AppState.config.singlePageMode) {
			switch (AppState.config.padding) {
			case 1602:
			case 1502:
			case 2000:
			case 2303:
				String fullScreen = AppUtil.getParam(
						"PARAM_NEEDFULLSCREEN_PARAM", true);
				if (fullScreen != null && fullScreen.equals("1")) {
					pageBounds = applyFullScreen(true, pageBounds);
				}
				break;

			}

			// A single preset code makes parseMenuData list only the rows whose parent equals this
			// id.
			String parentId = AppUtil
					.getParam("PARAM_HQMENUParentID", true);
			if (!AppUtil.isEmpty(parentId)) {
				presetCodes = new String[] { parentId };
				useDefaultList = false;
			}
		}

		if ((AppState.config.padding == 1600 || AppState.config.padding == 1602)
				&& formInfo.pageType == 1200) {
			AppUtil.getParam("PARAM_TITLE", true);
		}

		// Registers this page under its host group and page id so AppState can reach it.
		AppState.getInstance().registerPage(appContext.unwrapGroup(hostView), pageId, this);

		// The list view and adapter must exist before any buildItems or refreshListView call.
		initList();

		if (getPageHeight() > 0) {
			loadTitle3();
		}
	}

	/**
	 * Handles a tapped leaf on the detail page types. The parameter isFixedValue holds the row's
	 * parent code. For the top-level codes "1" and "2" it jumps to page 1516 or 1009; with padding
	 * 2000, code "1" instead stores "-1516" in PARAM_INFOSTRING and finishes the page. Any other
	 * row stores its page type, action and sort order as params before opening 1208 or 1505.
	 */
	private void handleDetailItem(String sDataVer, String isFixedValue,
			ListItem menuItem) {
		if (isFixedValue.equals("0"))
		{
			if (sDataVer.equals("1"))
			{
				if (AppState.config.padding == 2000) {
					AppUtil.setParam("PARAM_INFOSTRING", "-1516");
					finishPage();
					return;
				} else {
					changePage(1516, true);
					return;
				}

			} else if (sDataVer.equals("2")) {
				changePage(1009, true);
				return;
			}
		}

		AppUtil
				.setParam("PARAM_HQMENU_PAGETYPE", String.valueOf(formInfo.pageType));
		// Column 3 is the row's action, so each row needs at least four columns; column 5, the
		// sort order, is read only when present.
		int nAction = AppUtil.parseInt(formInfo.rows[menuItem.index][3]);
		AppUtil.setParam("PARAM_HQMENUACTION", formInfo.rows[menuItem.index][3]);
		if (formInfo.rows[menuItem.index].length > 5) {
			AppUtil.setParam("PARAM_SORT", formInfo.rows[menuItem.index][5]);
		}
		appContext.setParamInfo(nAction, menuItem.index, formInfo.rows);
		// Action 20196 and the actions AppState.isDirectAction accepts open page 1208. All other
		// actions record the row's code in formInfo.currentCode and open page 1505.
		if (nAction == 20196
				|| AppState.isDirectAction(nAction)) {
			changePage(1208, true);
		} else {
			formInfo.currentCode = formInfo.rows[menuItem.index][0];
			// For page type 1194, changePage gets false as its second argument instead of true.
			changePage(1505, formInfo.pageType != 1194 ? true : false);
		}
	}

	/**
	 * Handles a tapped leaf on the page types 1202 and 1209 (multi-page mode). The top-level codes
	 * "1" and "2" switch the host group to page 1516 or 1009 with PARAM_SORT set to "19". Other
	 * rows store their action and sort order, then go through dispatchKey with the row text as
	 * identifier.
	 */
	private void handleGroupItem(String sDataVer, String isFixedValue,
			ListItem menuItem) {
		if (isFixedValue.equals("0"))
		{
			PadViewGroup up = (PadViewGroup) appContext
					.unwrapGroup(hostView);
			if (sDataVer.equals("1"))
			{
				AppUtil.setParam("PARAM_SORT", "19");
				up.switchToPage(1516, false);
				return;
			} else if (sDataVer.equals("2"))
			{
				AppUtil.setParam("PARAM_SORT", "19");
				up.switchToPage(1009, false);
				return;
			}
		}

		int nAction = AppUtil.parseInt(formInfo.rows[menuItem.index][3]);
		AppUtil.setParam("PARAM_HQMENUACTION", formInfo.rows[menuItem.index][3]);
		if (formInfo.rows[menuItem.index].length > 5)
		{
			AppUtil.setParam("PARAM_SORT", formInfo.rows[menuItem.index][5]);
		}
		appContext.setParamInfo(nAction, menuItem.index, formInfo.rows);
		dispatchKey(nAction, formInfo.rows[menuItem.index][2]);
	}

	/**
	 * Returns true when a row other than currIndex has code as its parent code (column 1), which
	 * means the row has children. For example, with rows {"2","0",…} and {"201","2",…},
	 * hasDuplicateCode("2", 0) is true. Null parent cells are skipped, and it returns false when
	 * there are no rows.
	 */
	private boolean hasDuplicateCode(String code, int currIndex) {
		boolean exist = false;
		if (formInfo.rows != null) {
			for (int i = 0; i < formInfo.rows.length; i++) {
				if (i != currIndex)
					if (formInfo.rows[i][1] != null
							&& formInfo.rows[i][1].equals(String.valueOf(code))) {
						exist = true;
						break;
					}
			}
		}
		return exist;
	}

	/**
	 * Fills the 20190 request with the menu version and key that extractMenuData saved from the
	 * previous answer, plus AccountType "1". It returns null, so buildResponse hands back null for
	 * that action.
	 */
	private byte[] buildBankPacket(LinkRequest request) {
		request.clearParams();
		request.put("BankIndent", appContext.hqMenuVersion);
		request.put("Volume", appContext.cachedKey);
		request.put("AccountType", "1");
		return null;
	}

	/**
	 * Hides every descendant of catCode, recursing through each child found. It searches dataRows,
	 * the items listed now, so only descendants that are currently shown are reached. selectItem
	 * relies on this to collapse an open row.
	 */
	private void uncheckChildren(String catCode) {
		for (int i = 0; i < dataRows.size(); i++) {
			ListItem item = (ListItem) dataRows.get(i);
			if (item.parentCode.equals(catCode)) {
				checkedItems[item.index] = false;
				uncheckChildren(item.code);
			}
		}
	}

	/**
	 * Shows every top-level row (parent "0") and leaves all other flags as they are. checkedItems
	 * must already be sized to the rows.
	 */
	public void markDefaultItems() {
		for (int i = 0; i < formInfo.rows.length; i++) {
			if (!AppUtil.isEmpty(formInfo.rows[i][1])
					&& formInfo.rows[i][1].equals("0")) {
				checkedItems[i] = true;
			}
		}
	}

	public void reloadTitle() {
		setTitleBar(formInfo.title, "", "");
	}

	/**
	 * Shows each top-level row whose code matches a preset, either as it stands or with up to two
	 * leading characters removed. For example, a row coded "9012" is trimmed to "12" and so
	 * matches the preset "12". presetCodes must not be null.
	 */
	public void applyPresetChecks() {
		for (int i = 0; i < formInfo.rows.length; i++) {
			if (formInfo.rows[i][1].equals("0")) {
				String code = formInfo.rows[i][0];
				// strip up to two leading characters of the top-level code
				if (!AppUtil.isEmpty(code)
						&& code.length() >= 1) {
					code = code.substring(1, code.length());
					if (!AppUtil.isEmpty(code)
							&& code.length() >= 1)
						code = code.substring(1, code.length());
				}
				for (int j = 0; j < presetCodes.length; j++) {
					if (code.equals(presetCodes[j])
							|| formInfo.rows[i][0].equals(presetCodes[j])) {
						checkedItems[i] = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Source 23 with result 1515 is the answer to the reactivation confirmation raised by
	 * showConfirm(1515, …). It logs out and opens page 2001, as a page change in single-page mode
	 * or as a popup otherwise. Every result then reloads the page.
	 */
	@Override
	public void onResult(int resultCode, int sourceId, String resultData) {
		if (sourceId == 23) {
			switch (resultCode) {
			case 1515:
				appContext.logout(getContext());
				if (AppState.config.singlePageMode) {
					changePage(2001, true);
				} else {
					appContext.showPopup(2001, null, null, appContext
							.unwrapGroup(hostView));
				}
				break;
			}
		}
		reloadPage();
	}

	/**
	 * Used for page type 1507. Four page ids go to switchToPage; any other action is opened by its
	 * id string.
	 */
	public void dispatchAction(PadViewGroup up, int nAction) {
		switch (nAction) {
		case 1001:
		case 1008:
		case 1009:
		case 1516:
			up.switchToPage(nAction, false);
			break;
		default:
			up.switchToPageId(String.valueOf(nAction));
			break;
		}
	}

	/**
	 * Used for page type 1204. Action 1515 first asks for confirmation, and the answer comes back
	 * through onResult. Any other action opens a parameter page with the given param.
	 */
	public void dispatchActionWithArg(PadViewGroup pvg, int nAction,
			String param) {
		if (nAction == 1515) {
			showConfirm(1515, "重新激活确认", "您确定要重新激活吗？", 0);
		} else {
			appContext.openParamPage(pvg, nAction, param, false);
		}
	}

	/**
	 * Turns the menu text into formInfo.rows and rebuilds checkedItems. When presetCodes is null,
	 * it first fills it from the data: it takes every top-level code, and when rows have at least
	 * nine columns, it skips rows whose column 8 is "F" (except with padding 1602).
	 */
	protected void parseMenuData(LinkRequest request, String strData) {
		// Drops leading characters until a digit comes first. strData must hold a digit: with an
		// empty string, substring(0, 1) throws.
		while (!AppUtil.isNumeric(strData.substring(0, 1)))
			strData = strData.substring(1, strData.length());
		// When no valid line is left, the saved menu text is cleared and the cached copy is parsed
		// instead.
		strData = LinkRequest.skipInvalidLine(strData);
		if (strData == null) {
			appContext.saveLoginInfo("");
			strData = appContext.readCachedDeviceId();
		}
		if (pageCount <= 0) {
			pageCount = LinkRequest.countChar(strData, '\r');
		}

		// With no line count, rows stays as it was and checkedItems is not rebuilt.
		if (pageCount > 0) {
			try {
				formInfo.rows = LinkRequest.splitLines(strData,
						pageCount);
			} catch (Exception ex) {
				// If splitting with pageCount lines throws, it tries again with one more line.
				formInfo.rows = LinkRequest.splitLines(strData,
						pageCount + 1);
			}

			if (presetCodes == null) {
				if (formInfo.rows[0].length > 8) {
					Vector<String> v = new Vector<String>();
					for (int i = 0; i < formInfo.rows.length; i++) {
						if (formInfo.rows[i][1].equals("0")) {
							if (!formInfo.rows[i][8].equals("F")
									|| AppState.config.padding == 1602) {
								v.add(formInfo.rows[i][0]);
							}
						}
					}

					presetCodes = new String[v.size()];
					for (int i = 0; i < v.size(); i++) {
						presetCodes[i] = v.elementAt(i).toString();
					}
				} else if (presetCodes == null) {
					Vector<String> v = new Vector<String>();
					for (int i = 0; i < formInfo.rows.length; i++) {
						if (formInfo.rows[i][1].equals("0")) {
							v.add(formInfo.rows[i][0]);
						}
					}

					presetCodes = new String[v.size()];
					for (int i = 0; i < v.size(); i++) {
						presetCodes[i] = v.elementAt(i).toString();
					}
				}
			}

			// Fresh flags, all false, sized to the new rows; the branches below decide which rows
			// become visible.
			checkedItems = new boolean[formInfo.rows.length];
			try {
				// In single-page mode: several presets show exactly those top-level rows. One
				// preset shows its direct children, skipping "F" rows unless padding is 1602; for
				// example, presetCodes {"9"} lists every row whose parent is "9". An empty or null
				// preset list shows every row.
				if (AppState.config.singlePageMode) {
					if (presetCodes != null && presetCodes.length > 1) {
						for (int i = 0; i < formInfo.rows.length; i++) {
							if (formInfo.rows[i][1].equals("0")) {
								for (int j = 0; j < presetCodes.length; j++) {
									if (formInfo.rows[i][0]
											.equals(presetCodes[j])) {
										checkedItems[i] = true;
										break;
									}
								}
							}
						}
					} else if (presetCodes != null && presetCodes.length == 1) {
						for (int i = 0; i < formInfo.rows.length; i++) {
							if (formInfo.rows[i][1].equals(presetCodes[0])) {
								if (formInfo.rows[i].length > 8
										&& formInfo.rows[i][8].equals("F")
										&& AppState.config.padding != 1602) {
									continue;
								}
								checkedItems[i] = true;
							}
						}
					} else {
						for (int i = 0; i < formInfo.rows.length; i++) {
							checkedItems[i] = true;
						}
					}

				} else {
					// In multi-page mode, only top-level rows start visible: all of them when
					// there are no presets, or just the matching ones otherwise.
					if (checkedItems != null) {
						if (presetCodes == null) {
							markDefaultItems();
						} else {
							applyPresetChecks();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Message 1104 finishes the page; every message, that one included, still goes on to the base
	 * class.
	 */
	@Override
	public void onMessage(TextCell message) {
		switch (message.messageId) {
		case 1104:
			finishPage();
			break;
		default:
			break;
		}

		super.onMessage(message);
	}

	/**
	 * Picks a category from outside the list; it is ignored in single-page mode or before rows
	 * exist. 1009 and 1516 select the first row coded "2" or "1" and rebuild the list. The other
	 * listed ids are handled by selectByCode, or stored in pendingPageId until buildItems has made
	 * items.
	 */
	@Override
	public void onSelectionCommand(Bounds bounds, String identifier) {
		if (AppState.config.singlePageMode)
			return;

		if (formInfo.rows == null || AppUtil.isEmpty(identifier))
			return;

		switch (AppUtil.parseInt(identifier)) {
		case 1009:
			selectedCode = "2";
			// rows can exist before any flags do, so the top-level rows are shown first.
			if (checkedItems == null) {
				checkedItems = new boolean[formInfo.rows.length];
				markDefaultItems();
			}

			for (int i = 0; i < formInfo.rows.length; i++) {
				if (formInfo.rows[i][0].equals(selectedCode)) {
					formInfo.selectedIndex = i;
					break;
				}
			}
			buildItems(new LinkRequest());
			break;
		case 1516:
		{
			selectedCode = "1";
			if (checkedItems == null) {
				checkedItems = new boolean[formInfo.rows.length];
				markDefaultItems();
			}
			for (int i = 0; i < formInfo.rows.length; i++) {
				if (formInfo.rows[i][0].equals(selectedCode)) {
					formInfo.selectedIndex = i;
					break;
				}
			}

			buildItems(new LinkRequest());
			break;
		}

		case 2103:
		case 2104:
		case 4001:
			if (dataRows != null && dataRows.size() > 0) {
				selectByCode(identifier);
			} else {
				pendingPageId = AppUtil.parseInt(identifier);
			}
		}
	}

	/**
	 * Does nothing while the list is empty. In single-page mode a tap opens the entry; otherwise
	 * selectItem expands or dispatches it, and the list loses key focus but keeps touch focus.
	 */
	@Override
	public synchronized void onItemSelected(ListItem menuItem) {
		if (dataRows != null && dataRows.size() > 0) {
			if (AppState.config.singlePageMode) {
				onItemClicked(menuItem);
			} else {
				selectItem(menuItem);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(true);
			}
		}
	}

	/**
	 * Marks the menu as loaded, so refreshMenu will not request it again. If no rows were parsed
	 * yet, it falls back to AppState.loadDefaultMenu(). Exceptions from applyData are ignored.
	 */
	@Override
	public void onRequestComplete(String requestBody, int status,
			LinkRequest request) {
		AppState.menuLoaded = true;
		if (waitingForResult) {
			setProgress(false, true, 100);
		}

		if (formInfo.rows == null) {
			String strData = AppState.loadDefaultMenu();
			parseMenuData(request, strData);
			try {
				applyData(request);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Opens the row whose code is pages[0] and whose parent is pages[1]; refreshMenu passes
	 * {"12","0"} for page type 1194. With no cached text or no such row, it changes to page 1008
	 * instead.
	 */
	public void openPresetMenu(String[] pages) {
		presetCodes = new String[] { pages[0] };
		String strData = appContext.readCachedDeviceId();
		boolean checked = false;
		if (!AppUtil.isEmpty(strData)) {
			parseMenuData(new LinkRequest(0, 0, this), strData);
			if (formInfo.rows != null) {
				ListItem menuItem = new ListItem();
				// Placeholder item so that onItemSelected sees a non-empty list and goes on to
				// handle the tap.
				dataRows.add(menuItem);

				int i = 0;
				while (i < formInfo.rows.length) {
					if (formInfo.rows[i][1].equals(pages[1])
							&& formInfo.rows[i][0].equals(pages[0]))
						break;
					i++;
				}

				if (i < formInfo.rows.length) {
					menuItem = new ListItem();
					menuItem.text = formInfo.rows[i][2];
					menuItem.code = formInfo.rows[i][0];
					menuItem.parentCode = formInfo.rows[i][1];
					menuItem.index = i;
					onItemSelected(menuItem);
					checked = true;
				}
			}
		}

		if (!checked) {
			changePage(1008, false);
		}
	}

	/**
	 * Only action 20190 gets a body built; every other action returns null.
	 */
	@Override
	public byte[] buildResponse(LinkRequest request) {
		byte[] outbuf = null;
		switch (request.action) {
		case 20190:
			outbuf = buildBankPacket(request);
			break;
		}

		return outbuf;
	}

	/**
	 * Maps an action id to a top-level code: "1" by default, and -1 does nothing. It then opens
	 * that code's row. For example, 1009 maps to "2": if row 4 is "2" and has children, and row 5
	 * is hidden, the first call expands row 4 and then row 5 is selected as well.
	 */
	@Override
	public void selectCategory(final int actionId) {

		String sParentCode = "1";
		switch (actionId) {
		case -1:
			return;
		case 1009:
			sParentCode = "2";
			break;
		case 1187:
			sParentCode = "17";
			break;
		case 1188:
			sParentCode = "14";
			break;
		case 1189:
			sParentCode = "13";
			break;
		case 1190:
			sParentCode = "405";
			break;
		case 1191:
			sParentCode = "3";
			break;
		case 1193:
			sParentCode = "11";
			break;
		case 1194:
			sParentCode = "12";
			break;
		case 1195:
			sParentCode = "3";
			break;
		case 1196:
			sParentCode = "6";
			break;
		case 1197:
			sParentCode = "7";
			break;
		case 1198:
			sParentCode = "8";
			break;
		case 1199:
			sParentCode = "10";
			break;
		case 1205:
			sParentCode = "4";
			break;
		case 1207:
			sParentCode = "9";
			break;
		}

		// The lookup needs rows; the mapping above is harmless without them.
		if (formInfo.rows == null) {
			return;
		}
		int n = 0;
		while (n < formInfo.rows.length)
		{
			if (formInfo.rows[n][1].equals("0")
					&& formInfo.rows[n][0].equals(sParentCode)) {
				break;
			}
			n++;
		}

		if (n < formInfo.rows.length) {
			if (dataRows == null || dataRows.size() <= 0) {
				buildItems(new LinkRequest());
			}

			// The last row cannot have a following child row, so it is selected directly below.
			if (n != formInfo.rows.length - 1)
			{
				boolean existed = hasDuplicateCode(formInfo.rows[n][0], n);
				// Selects the category row itself when it has no children, or when the row after
				// it is still hidden.
				if (!existed || (existed && !checkedItems[n + 1])) {
					ListItem menuItem = new ListItem();
					menuItem.text = formInfo.rows[n][2];
					menuItem.code = formInfo.rows[n][0];
					menuItem.parentCode = formInfo.rows[n][1];
					menuItem.index = n;
					onItemSelected(menuItem);
				}

				// When the category has children, n moves to the following row, which the code
				// below selects and records as selectedCode.
				if (hasDuplicateCode(formInfo.rows[n][0], n))
				{
					n++;
				} else {
					return;
				}
			}

			ListItem menuItem = new ListItem();
			menuItem.text = formInfo.rows[n][2];
			menuItem.index = n;
			menuItem.code = formInfo.rows[n][0];
			menuItem.parentCode = formInfo.rows[n][1];
			selectedCode = menuItem.code;
			onItemSelected(menuItem);
		}
	}

	/**
	 * Used for page type 1202; it routes the same way as dispatchAction.
	 */
	public void dispatchGroupAction(PadViewGroup up, int nAction) {
		switch (nAction) {
		case 1001:
		case 1008:
		case 1009:
		case 1516:
			up.switchToPage(nAction, false);
			break;
		default:
			up.switchToPageId(String.valueOf(nAction));
			break;
		}
	}

	/**
	 * Only a 20190 answer carries menu text to extract and parse. applyData then posts every
	 * response to the UI thread, and endRequest stops the wait.
	 */
	@Override
	public synchronized void onResponse(LinkRequest request) {
		AppState.menuLoaded = true;

		String strData = null;
		switch (request.action) {
		case 20190:
			strData = extractMenuData(request);
			parseMenuData(request, strData);
			break;
		}

		applyData(request);
		endRequest();
	}

	/**
	 * Handles a tap in single-page mode. sPwdInvalid holds the parent code. A row without children
	 * either goes to handleDetailItem, or, on page types 1192 and 1200, opens its action as a
	 * page. A row with children either opens a button page built from a linked row, or reopens
	 * this page type showing only that row's children.
	 */
	public void onItemClicked(ListItem menuItem) {
		String sDataVer = menuItem.code;
		String sPwdInvalid = menuItem.parentCode;
		boolean existed = hasDuplicateCode(sDataVer, menuItem.index);
		AppUtil.setParam("PARAM_TITLE", formInfo.rows[menuItem.index][2]);
		if (!existed) {
			switch (formInfo.pageType) {
			case 1187:
			case 1188:
			case 1189:
			case 1190:
			case 1191:
			case 1193:
			case 1194:
			case 1196:
			case 1197:
			case 1198:
			case 1199:
			case 1205:
			case 1206:
			case 1207:
			case 1209:
			case 50523:
				handleDetailItem(sDataVer, sPwdInvalid, menuItem);
				break;
			case 1192:
			case 1200:
			{
				AppUtil.setParam("PARAM_TITLE",
						formInfo.rows[menuItem.index][2]);
				int actionCode = AppUtil
						.parseInt(formInfo.rows[menuItem.index][3]);
				// Action 1515 clears the title and asks for reactivation confirmation instead of
				// changing page.
				if (actionCode == 1515) {
					AppUtil.setParam("PARAM_TITLE", "");
					showConfirm(1515, "重新激活确认", "您确定要重新激活吗？",
							0);
				} else
					changePage(actionCode, true);
			}
				break;
			}
		} else {
			// Column 6 names the code of another row whose action, title and sort order drive the
			// next page. It is read only from rows with more than seven columns, which also
			// guarantees the column 7 read below.
			String fromCode = "";
			if (formInfo.rows[menuItem.index].length > 7)
				fromCode = formInfo.rows[menuItem.index][6];
			if (!AppUtil.isEmpty(fromCode)
					&& AppUtil.parseInt(fromCode) > 0) {
				// Stays 0 when no row has the fromCode code.
				int nAction = 0;
				formInfo.currentCode = formInfo.rows[menuItem.index][0];
				for (int i = 0; i < formInfo.rows.length; i++) {
					if (formInfo.rows[i][0].equals(fromCode)) {
						nAction = AppUtil.parseInt(formInfo.rows[i][3]);

						AppUtil.setParam("PARAM_TITLE", formInfo.rows[i][2]);
						AppUtil.setParam("PARAM_HQMENUACTION",
								String.valueOf(nAction));
						if (formInfo.rows[i].length > 5) {
							AppUtil.setParam("PARAM_SORT", formInfo.rows[i][5]);
						}
						appContext.setParamInfo(nAction, i, formInfo.rows);
						break;
					}
				}

				// Every row whose parent equals column 7 becomes one line of its cells, each
				// followed by "|" and ending in "\r\n". For example, {"301","30","A","5"} gives
				// "301|30|A|5|\r\n". An exception keeps the lines gathered so far.
				String strKey = "";
				String menuId = formInfo.rows[menuItem.index][7];
				try {
					for (int i = 0; i < formInfo.rows.length; i++) {
						if (formInfo.rows[i][1].equals(menuId)) {
							for (int j = 0; j < formInfo.rows[i].length; j++) {
								strKey += formInfo.rows[i][j] + "|";
							}

							strKey += "\r\n";
						}
					}
				} catch (Exception ex) {

				}
				AppUtil.setParam("PARAM_HQMENUBUTTONS", strKey);
				changePage(nAction == 20196
						|| AppState.isDirectAction(nAction) ? 1208 : 1505, true);
			} else {
				// The constructor reads this id in single-page mode, so the reopened page lists
				// only this row's children.
				AppUtil.setParam("PARAM_HQMENUParentID", formInfo.rows[menuItem.index][0]);

				changePage(formInfo.pageType, true);
			}
		}
	}

	/**
	 * Picks the dispatcher by page type; other page types, or a missing host group, do nothing.
	 */
	public void dispatchKey(int actionId, String identifier) {
		if (appContext.unwrapGroup(hostView) == null)
			return;

		PadViewGroup up = (PadViewGroup) appContext
				.unwrapGroup(hostView);

		switch (formInfo.pageType) {
		case 1201:
			dispatchDefaultAction(up, actionId);
			break;
		case 1202:
			dispatchGroupAction(up, actionId);
			break;
		case 1203:
			dispatchPadAction(up, actionId);
			break;
		case 1204:
			dispatchActionWithArg(up, actionId, identifier);
			break;
		case 1507:
			dispatchAction(up, actionId);
			break;
		}
	}

	/**
	 * Used for page type 1203. The long list needs a trade login: without it the page is
	 * remembered and login popup 2050 is shown. The second group opens without a check.
	 */
	public void dispatchPadAction(PadViewGroup up, int actionId) {
		switch (actionId) {
		case 2147:
		{
			// Clears both login flags and goes back one step; it then falls into the next case as
			// 2103, so the trade login popup follows.
			AppState.tradeLoggedIn = false;
			AppState.creditLoggedIn = false;
			up.onKeyUp(KeyEvent.KEYCODE_BACK, null);
			actionId = 2103;
		}
			// continues with the login check for page 2103
		case 2103:
		case 2104:
		case 2110:
		case 2111:
		case 2119:
		case 2149:
		case 2150:
		case 2151:
		case 2152:
		case 2157:
		case 2158:
		case 2159:
		case 2160:
		case 2161:
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 2516:
		case 2517:
		case 2527:
		case 2604:
		case 2605:
		case 2606:
		case 2608:
		case 2609:
		case 2621:
		case 2651:
		case 2652:
		case 2653:
		case 3005:
		case 3006:
		case 3007:
		case 3008:
		case 3009:
		case 3010:
		case 3501:
		case 4075:
		case 4076:
		case 4077:
		case 4111:
		case 4112:
		case 4114:
		case 4121:
		case 4122:
		case 4123:
		case 4128:
		case 4135:
		case 4252:
		case 4253:
		case 4256:
		case 4257:
		case 4258:
		case 4261:
		case 4265:
		case 4266:
		case 4371:
		case 4373:
		case 4374:
		case 4378:
		case 4382:
		case 4672:
		case 4673:
		case 12319:
		case 12847:
		case 13016:
		case 13017:
		case 14014:
		case 14015:
		case 20013:
			// The page kept by setPendingPage is the one opened after the login popup.
			if (AppState.tradeLoggedIn) {
				up.openTradePage(actionId);
			} else {
				up.setPendingPage(actionId);
				appContext.showPopup(2050, null, null,
						appContext.unwrapGroup(hostView));
			}
			break;
		case 2117:
		case 2130:
		case 2131:
		case 2133:
		case 2135:
		case 2136:
		case 2138:
		case 2140:
		case 4141:
		case 4142:
		case 20010:
		case 20011:
		case 20012:
			up.openTradePage(actionId);
			break;
		// 2128 and 4043 open as child pages of this one, then a back key is sent to the host
		// group.
		case 2128:
			AppUtil.getParam("PARAM_TITLE", true);
			appContext.openPage(actionId, this, actionId, true);
			up.onKeyUp(KeyEvent.KEYCODE_BACK, null);
			break;

		case 4043:
		{
			appContext.openPage(actionId, this, actionId, true);
			up.onKeyUp(KeyEvent.KEYCODE_BACK, null);
			break;
		}
		default:
			// 4075 to 4077 are already matched by the login list above, so only the other ids in
			// this range reach dispatchDefaultAction.
			if (actionId >= 4000 && actionId <= 4100) {
				dispatchDefaultAction(up, actionId);
			} else {
				if (AppState.isLoginRequired(actionId)) {
					AppUtil.setParam("PARAM_DATE_BEGIN",
							"");
					AppUtil.setParam("PARAM_DATE_END", "");
				}

				up.openPageById(String.valueOf(actionId));
			}
			break;
		}
	}

	/**
	 * Handles a selection in multi-page mode. A row with children is opened or closed; a leaf's
	 * action is sent on to the dispatcher that matches the page type.
	 */
	public void selectItem(ListItem menuItem) {
		String sDataVer = menuItem.code;
		String sPwdInvalid = menuItem.parentCode;
		formInfo.selectedIndex = menuItem.index;
		selectedCode = sDataVer;
		boolean existed = hasDuplicateCode(sDataVer, formInfo.selectedIndex);

		if (existed) {
			// Cuts the parent code to its top-level prefix: two characters when the length is
			// even, one when it is odd. For example, "1203" becomes "12" and "120" becomes "1".
			if (sPwdInvalid.length() > 2) {
				sPwdInvalid = sPwdInvalid.substring(0,
						2 - (sPwdInvalid.length() % 2));
			}
			boolean isLevels = false;
			// Walks the rows in order, so children must follow their top-level row. Each top-level
			// row is shown and decides whether the rows after it stay visible; rows under any
			// other group are hidden. A top-level selection (parent "0") matches no group, which
			// closes every group.
			for (int k = 0; k < formInfo.rows.length; k++) {
				if (formInfo.rows[k][1].equals("0")) {
					isLevels = formInfo.rows[k][0].equals(sPwdInvalid);
					checkedItems[k] = true;
				} else {
					if (!isLevels) {
						checkedItems[k] = isLevels;
					}
				}
			}

			// Uses the previous list to see whether this row's children are listed now.
			boolean folded = false;
			for (int i = 0; i < dataRows.size(); i++) {
				ListItem item = (ListItem) dataRows.get(i);
				if (item.parentCode.equals(sDataVer)) {
					folded = true;
					break;
				}
			}

			// A closed row shows its direct children. uncheckChildren then finds none of them in
			// the old list, so the row stays expanded.
			if (!folded) {
				for (int l = 0; l < formInfo.rows.length; l++) {
					if (formInfo.rows[l][1].equals(String.valueOf(sDataVer)))
						checkedItems[l] = true;
				}
			}
			// For a row that was open, this hides the children and their shown descendants, so
			// each selection toggles the row.
			uncheckChildren(sDataVer);
			buildItems(new LinkRequest());
		} else {
			buildItems(new LinkRequest());
			AppUtil.setParam("PARAM_TITLE",
					formInfo.rows[menuItem.index][2]);

			// Only page types 1201 to 1204 and 1209 dispatch a leaf; other types just rebuild the
			// list.
			switch (formInfo.pageType) {
			case 1201:
			case 1203:
			case 1204:
			{
				AppUtil.getParam("PARAM_STOCKCODE",
						true);
				int nAction = AppUtil
						.parseInt(formInfo.rows[menuItem.index][3]);
				dispatchKey(nAction, formInfo.rows[menuItem.index][2]);
				break;
			}
			case 1202:
			case 1209:
				handleGroupItem(sDataVer, sPwdInvalid, menuItem);
				break;
			}
		}
	}

	/**
	 * After each visibility change, the list again takes focus only in touch mode, not from keys.
	 */
	@Override
	public void onVisibilityChanged(boolean isVisible) {
		super.onVisibilityChanged(isVisible);

		listView.setFocusable(false);
		listView.setFocusableInTouchMode(true);
	}

	/**
	 * Sets the title in single-page mode only. It tries formInfo.title, then the PARAM_TITLE
	 * param, then a fixed name for the page type, and some fixed names depend on the padding.
	 */
	@Override
	public void loadTitle3() {
		if (AppState.config.singlePageMode) {
			if (formInfo.title == null || formInfo.title.equals("")) {
				formInfo.title = AppUtil.getParam("PARAM_TITLE",
						true);
				if (formInfo.title == null || formInfo.title.equals("")) {
					switch (formInfo.pageType) {
					case 1188:
					case 1199:
						formInfo.title = "基金行情";
						break;
					case 1189:
						formInfo.title = "资金流向";
						break;
					case 1190:
						formInfo.title = "模型选股";
						break;
					case 1191:
						if (AppState.config.padding != 1600
								&& AppState.config.padding != 1602)
							formInfo.title = "沪深股市";
						else
							formInfo.title = "综合排名";
						break;
					case 1192:
						formInfo.title = "客服中心";
						break;
					case 1193:
						formInfo.title = "黄金价格";
						break;
					case 1196:
						formInfo.title = "港股市场";
						break;
					case 1197:
						formInfo.title = "期货市场";
						break;
					case 1198:
						formInfo.title = "外盘行情";
						break;
					case 1200:
						if (AppState.config.padding >= 1500
								&& AppState.config.padding < 1600)
							formInfo.title = "系统设置";
						else if (AppState.config.padding != 1600
								&& AppState.config.padding != 1602) {
							formInfo.title = "服务中心";
						} else {
							formInfo.title = "系统设置";
						}

						break;
					case 1205:
						formInfo.title = "热门关注";
						break;
					case 1206:
					case 50523:
						if (AppState.config.padding == 1600)
							formInfo.title = "其它市场";
						else if (AppState.config.padding != 1602
								&& AppState.config.padding != 1502
								&& AppState.config.padding != 3100)
							formInfo.title = "综合排名";
						else
							formInfo.title = "市场选择";
						break;
					case 1207:
						formInfo.title = "全球市场";
						break;
					case 1209:
						formInfo.title = "统一菜单";
						break;
					default:
						break;
					}
				}
			}

			formInfo.title.toUpperCase();
			reloadTitle();
		}
	}

	/**
	 * Used for page type 1201 and for actions 4000 to 4100 from dispatchPadAction. Credit pages
	 * need a credit login: without it the page is remembered and popup 4020 is shown.
	 */
	public void dispatchDefaultAction(PadViewGroup up, int actionId) {
		switch (actionId) {
		case 4026:
		{
			// Asks for account login (popup 4058) when trade is not logged in, or when its host
			// address differs from the last address. Otherwise it falls through to the
			// credit-login check below.
			if (AppState.config.loginType == 0 && AppState.config.loginType == 0
					&& (!AppState.tradeLoggedIn
					|| (AppState.tradeLoggedIn && AppState.accountHost != null
							&& AppState.lastZxAddress != null
							&& !AppState.accountHost.address
									.equals(AppState.lastZxAddress.address)))) {
				up.setPendingPage(actionId);
				appContext.showPopup(4058, null, null,
						appContext.unwrapGroup(hostView));
				break;
			}
		}
		case 4001:
		case 4002:
		case 4003:
		case 4004:
		case 4005:
		case 4006:
		case 4015:
		case 4016:
		case 4017:
		case 4021:
		case 4022:
		case 4023:
		case 4024:
		case 4025:
		case 4027:
		case 4060:
		case 4075:
		case 4076:
		case 4077:
		{
			if (AppState.creditLoggedIn) {
				up.openCreditPage(actionId);
			} else {
				up.setPendingPage(actionId);
				appContext.showPopup(4020,
						null, null, appContext.unwrapGroup(hostView));
			}
			break;
		}

		case 4043: {
			AppUtil.getParam("PARAM_TITLE", true);
			appContext.openPage(actionId, this, actionId, true);
			up.onKeyUp(KeyEvent.KEYCODE_BACK, null);
			break;
		}
		// When AppState.isLoginRequired accepts the action, the date range params are cleared
		// before the page opens by id.
		default:
			if (AppState.isLoginRequired(actionId)) {
				AppUtil.setParam("PARAM_DATE_BEGIN",
						"");
				AppUtil.setParam("PARAM_DATE_END", "");
			}

			up.openPageById(String.valueOf(actionId));
			break;
		}
	}

	/**
	 * Rebuilds dataRows from the shown rows with their icons, indents, backgrounds and arrows. It
	 * then refreshes the list and selects any pending page.
	 */
	@Override
	public void buildItems(LinkRequest request) {
		if (formInfo.rows == null)
			return;

		// A new list object each time; refreshListView hands it to the adapter.
		dataRows = new ArrayList<ListItem>();

		int listWidth = getPageWidth();

		// Collects the indices of the selected row's shown ancestors. It walks from the last row
		// up, and each row whose code equals the current row's parent becomes the new current row.
		// For example, if row "20101" is selected with parent "201", and "201" has parent "2", the
		// list gets the indices of "201" and "2". An ancestor is found only when it sits above the
		// row found before it.
		Vector<String> v = new Vector<String>();
		int nSelected = formInfo.selectedIndex;
		for (int i = formInfo.rows.length - 1; i >= 0; i--) {
			if (checkedItems[i] && formInfo.rows[i][0] != null
					&& formInfo.rows[i][0].equals(formInfo.rows[nSelected][1])) {
				nSelected = i;
				v.add(String.valueOf(i));
			}
		}

		// The number of visible rows, used to give the last item the footer background.
		int count = 0;
		for (int i = 0; i < checkedItems.length; i++) {
			if (checkedItems[i])
				count++;
		}

		// The settings-tree page types use icons named after each row's action.
		boolean useLocal = false;
		if (formInfo.pageType == 1204
				|| formInfo.pageType == 1203
				|| formInfo.pageType == 1201)
			useLocal = true;
		String sItemName;
		for (int i = 0; i < formInfo.rows.length; i++) {
			if (checkedItems[i] && formInfo.rows[i][0] != null) {
				if (i == 0 && AppUtil.isEmpty(selectedCode)) {
					selectedCode = formInfo.rows[i][0];
				}

				ListItem menuItem = new ListItem();
				menuItem.index = i;

				if (AppState.config.singlePageMode) {
					sItemName = "";
				} else {
					sItemName = "";
				}
				menuItem.text = sItemName + formInfo.rows[i][2];
				menuItem.width = listWidth;
				menuItem.style = appContext.pageIndex;
				menuItem.textColor = AppUtil.textColor;
				menuItem.code = formInfo.rows[i][0];
				menuItem.parentCode = formInfo.rows[i][1];

				// In multi-page mode, top-level rows get an icon named after their code with up to
				// two leading characters removed, or the default icon when there is none. Child
				// rows get no icon (-1).
				if (!AppState.config.singlePageMode) {
					if (useLocal) {
						menuItem.iconId = AppUtil.getDrawableId(getContext(),
								"tzt_" + formInfo.rows[i][3]);
					} else {
						if (formInfo.rows[i][1].equals("0")) {
							String iconCode = formInfo.rows[i][0];
							if (!AppUtil.isEmpty(iconCode)
									&& iconCode.length() >= 1) {
								// Strips up to two leading characters from a top-level code before
								// it is used in an icon name. Only a copy is changed, so the
								// stored code stays the same.
								iconCode = iconCode
										.substring(
												1,
												iconCode.length());
								if (!AppUtil
										.isEmpty(iconCode)
										&& iconCode
												.length() >= 1)
									iconCode = iconCode
											.substring(
													1,
													iconCode
															.length());
							}

							menuItem.iconId = AppUtil.getDrawableId(getContext(),
									"tzt_hqmenu_" + iconCode);
							if (menuItem.iconId <= 0)
								menuItem.iconId = AppUtil.getDrawableId(
										getContext(), "tzt_hqmenu_default");
						} else {
							menuItem.iconId = -1;
						}
					}

					// deeper codes are indented further
					if (formInfo.rows[i][0].length() <= 2) {
						menuItem.indent = itemIndent;
					} else if (formInfo.rows[i][0].length() <= 4) {
						menuItem.indent = appContext.dpToPx(32);
					} else if (formInfo.rows[i][0].length() <= 6) {
						// Codes of five or six characters, such as "20101", are indented by two
						// 32dp steps.
						menuItem.indent = appContext.dpToPx(32) * 2;
					} else {
						menuItem.indent = appContext.dpToPx(32) * 3;
					}
					// Only the row at formInfo.selectedIndex gets the selected background.
					menuItem.backgroundId = AppUtil.getDrawableId(getContext(),
							formInfo.selectedIndex == i ? "tzt_hqmenu_selectbg"
									: "tzt_hqmenu_bg");
				} else {
					// In single-page mode, pages 1206 and 50523 give top-level rows an icon named
					// after their full code, falling back to the default icon.
					menuItem.indent = itemIndent;
					menuItem.iconId = AppUtil.getDrawableId(getContext(),
							"tzt_hqmenu_default");
					if (AppState.config.singlePageMode
							&& (formInfo.pageType == 1206 || formInfo.pageType == 50523)
							&& formInfo.rows[i][1].equals("0")) {
						menuItem.iconId = AppUtil.getDrawableId(getContext(),
								"tzt_hqmenu_" + formInfo.rows[i][0]);
						if (menuItem.iconId > 0) {
							menuItem.text = formInfo.rows[i][2];
						} else {
							if (formInfo.rows[i][1].equals("0")) {
								menuItem.iconId = AppUtil.getDrawableId(getContext(),
										"tzt_hqmenu_default");
							}
						}
					}

					if (AppState.config.padding == 2000) {
						menuItem.textColor = AppUtil.lightTextColor;
					} else {
						// The first item added gets the header background and the last visible one
						// the footer; padding 2103 uses the center background for all of them.
						switch (AppState.config.padding) {
						case 2103:
							if (dataRows.size() == 0) {
								menuItem.backgroundId = AppUtil.getDrawableId(
										AppState.activity,
										"tzt_hqtablecellcenter");
							} else if (dataRows.size() == count - 1) {
								menuItem.backgroundId = AppUtil.getDrawableId(
										AppState.activity,
										"tzt_hqtablecellcenter");
							} else {
								menuItem.backgroundId = AppUtil.getDrawableId(
										AppState.activity,
										"tzt_hqtablecellcenter");
							}
							break;
						default:
							if (dataRows.size() == 0) {
								menuItem.backgroundId = AppUtil.getDrawableId(
										AppState.activity,
										"tzt_hqtablecellheader");
							} else if (dataRows.size() == count - 1) {
								menuItem.backgroundId = AppUtil.getDrawableId(
										AppState.activity,
										"tzt_hqtablecellfooter");
							} else {
								menuItem.backgroundId = AppUtil.getDrawableId(
										AppState.activity,
										"tzt_hqtablecellcenter");
							}
							break;
						}
					}
				}
				menuItem.textSize = appContext.getTextSize();
				// Rows on the ancestor path get a down arrow. The selected row gets one only when
				// it has children and the next row is a visible child of it, meaning it is open.
				boolean folded = false;
				if (formInfo.selectedIndex != i) {
					folded = false;
					for (int j = 0; j < v.size(); j++) {
						if (i == AppUtil.parseInt(v
								.elementAt(j).toString())) {
							folded = true;
						}
					}
				} else {
					folded = hasDuplicateCode(formInfo.rows[i][0], i) ? true
							: false;
					if (folded
							&& i < checkedItems.length - 1
							&& checkedItems[i + 1]
							&& formInfo.rows[i][0]
									.equals(formInfo.rows[i + 1][1]))
						folded = true;
					else
						folded = false;
				}
				if (folded) {
					menuItem.arrowId = AppUtil.getDrawableId(getContext(),
							"tzt_gridlistitem_arrow_down");
				} else {
					menuItem.arrowId = AppUtil
							.getDrawableId(getContext(), "tzt_gridlistitem_arrow");
				}

				dataRows.add(menuItem);
			}
		}

		refreshListView();

		reloadPage();

		// A selection that arrived before the list had items is carried out now that items exist.
		if (pendingPageId > 0) {
			String key = String.valueOf(pendingPageId);
			selectByCode(key);
			pendingPageId = -1;
		}
	}

	/**
	 * Loads the menu for the page type. Server-backed types read the cached text and create a
	 * 20190 request unless the menu is already loaded. Settings-tree types build their text with
	 * loadMenuTree, and 1194 goes through openPresetMenu. Cached text is parsed and applied at
	 * once; the request is sent afterwards.
	 */
	@Override
	public void refreshMenu(boolean animatedTransition) {
		waitingForResult = true;
		String strData = "";
		LinkRequest request = null;
		switch (formInfo.pageType) {
		case 1187:
		case 1188:
		case 1189:
		case 1190:
		case 1191:
		case 1193:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1205:
			pageCount = appContext.hqMenuCount;
			if (presetCodes == null) {
				// Without presets, the page type is mapped to a single parent code.
				int nParentID = mapCodeToId(formInfo.pageType, true);
				presetCodes = new String[] { String.valueOf(nParentID) };
			}

			strData = appContext.readCachedDeviceId();
			// Only the first load asks the server; later refreshes reuse the cached text.
			if (!AppState.menuLoaded) {
				request = new LinkRequest(20190, 0, this);
			}
			break;
		case 1192: {
			strData = loadMenuTree("gridkefu");
			break;
		}
		case 1194:
		{
			String[] pages = null;
			switch (formInfo.pageType) {
			case 1194:
				pages = new String[] { "12", "0" };
				break;
			}
			openPresetMenu(pages);
			return;
		}
		case 1200: {
			strData = loadMenuTree("gridsetting");
			break;
		}
		case 1201: {
			strData = loadMenuTree("tztLeftMenuLevel4000");
			break;
		}
		case 1202:
		case 1206:
		case 1209:
			pageCount = appContext.hqMenuCount;
			if (AppUtil.isEmpty(strData)) {
				strData = appContext.readCachedDeviceId();
			}
			if (!AppState.menuLoaded) {
				request = new LinkRequest(20190, 0, this);
			}
			break;
		case 1203: {
			strData = loadMenuTree("tztLeftMenuLevel2000");
			break;
		}
		case 1204: {
			strData = loadMenuTree("tztLeftMenuLevel1006");
			break;
		}
		// With padding 2800, five top-level codes are shown; any other padding shows only "9".
		case 1207:
			pageCount = appContext.hqMenuCount;
			if (presetCodes == null) {
				switch (AppState.config.padding) {
				case 2800:
					presetCodes = new String[] { "6", "7", "11", "8", "9" };
					break;
				default:
					presetCodes = new String[] { "9" };
					break;
				}
			}
			strData = appContext.readCachedDeviceId();
			if (!AppState.menuLoaded) {
				request = new LinkRequest(20190, 0, this);
			}
			break;
		// Default presets apply only when none were given. Padding 1602 and 3100 get eight codes;
		// padding 3500 gets four.
		case 50523:
		{
			pageCount = appContext.hqMenuCount;
			if (AppState.config.padding != 1602
					&& AppState.config.padding != 3100) {
				if (AppState.config.padding == 3500
						&& (presetCodes == null || presetCodes.length <= 0)) {
					presetCodes = new String[] { "6", "7", "9", "11" };
				}
			} else if (presetCodes == null || presetCodes.length <= 0) {
				presetCodes = new String[] { "2", "10", "6", "14", "7", "9", "11", "8" };
			}

			if (AppUtil.isEmpty(strData)) {
				strData = appContext.readCachedDeviceId();
			}
			if (!AppState.menuLoaded) {
				request = new LinkRequest(20190, 0, this);
			}
			break;
		}
		}

		// A placeholder with action 0 carries the cached data through applyData and is never sent.
		if (request == null) {
			request = new LinkRequest(0, 0, this);
		}
		if (!AppUtil.isEmpty(strData)) {
			parseMenuData(request, strData);

			// In single-page mode with one preset, a code of up to two characters must match a
			// top-level row, while a longer code may match any row. If that row (other than row 0)
			// links to a button page, that page opens and nothing else is applied.
			if (AppState.config.singlePageMode
					&& presetCodes != null
					&& presetCodes.length == 1
					&& formInfo.rows != null) {
				String sActionCode = presetCodes[0];
				int i = 0;
				while (i < formInfo.rows.length) {
					if ((sActionCode.length() <= 2 && formInfo.rows[i][1].equals("0") && formInfo.rows[i][0]
							.equals(sActionCode))
							|| (sActionCode.length() > 2 && formInfo.rows[i][0].equals(sActionCode))) {
						break;
					}
					i++;
				}

				if (i < formInfo.rows.length && i > 0 && openChildMenu(i)) {
					return;
				}
			}

			// Parsed cached data is shown right away, before any server answer arrives.
			try {
				resetState();
				applyData(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (request.action > 0 && request != null) {
			request.animated = animatedTransition;
			request.send();
		}
	}

	/**
	 * Saves the answer's menu version and key, which buildBankPacket sends back next time, along
	 * with its line count. Grid text longer than 32 characters is saved as the new cache; shorter
	 * or empty text falls back to the cached copy.
	 */
	public String extractMenuData(LinkRequest request) {
		String strData = "";
	
			appContext.hqMenuVersion = request.answerData.getValue("BankIndent");
			appContext.cachedKey = request.answerData
					.getValue("Volume");
			appContext.hqMenuCount = request.lineCount;
			pageCount = appContext.hqMenuCount;

			strData = request.answerData.getValue("Grid");
			if (!AppUtil.isEmpty(strData) && strData.length() > 32) {
				Logger.debug("getCommonHqMenu", strData);
				appContext.saveLoginInfo(strData);
			} else {
				strData = appContext.readCachedDeviceId();
			}
		
		return strData;
	}

	/**
	 * Converts settings entries, which use "," between cells and "|" between entries, into rows
	 * split by "|". For example, "A,0,x,1|" becomes "A|0|x|1|\r\n". pageCount is reset so that
	 * parseMenuData counts the lines itself.
	 */
	public String loadMenuTree(String sKey) {
		String strData = expandNested(sKey);

		pageCount = 0;
		strData = strData.replace("|", ",\r\n").replace(",", "|");
		return strData;
	}

	/**
	 * Inlines nested menus. When the character before a "|" is '1', column 3 of that entry names
	 * another settings key, "tztLeftMenuLevel" plus the value. That menu is expanded recursively
	 * and inserted right after the "|".
	 */
	public String expandNested(String sKey) {
		String strData = AppState.getSystemSettings().readValue(sKey, 2);

		int index = 0, lastIndex = 0;
		// The count is taken before any insertion, and index skips past inserted text. As a
		// result, the loop visits exactly the original separators.
		int count = LinkRequest.countChar(strData, '|');
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				index = strData.indexOf("|", lastIndex);
				// an entry ending in '1' has a nested menu to inline after it
				if (strData.charAt(index - 1) == '1') {
					String[] menuItem = AppUtil.split(strData
							.substring(lastIndex, index), ",");
					String nestedKey = menuItem[3];
					String nestedMenu = AppState.getSystemSettings().readValue(
							"tztLeftMenuLevel" + nestedKey, 2);
					nestedMenu = expandNested("tztLeftMenuLevel" + nestedKey);
					strData = strData.substring(0, index + 1) + nestedMenu
							+ strData.substring(index + 1, strData.length());
					index += nestedMenu.length();
				}
				lastIndex = index + 1;
			}
		}

		return strData;
	}

	/**
	 * Finds the first row whose action (column 3) equals code, then uses that row's parent code as
	 * a number. For example, code "2103" in row 12 with parent "21" selects row 12, and if that
	 * row is hidden, selects the item coded 21 to expand it. Top-level rows (parent "0") and
	 * unmatched codes do nothing.
	 */
	public void selectByCode(String code) {
		int nAction = -1, position = -1;
		if (formInfo.rows == null)
			return;

		for (int n = 0; n < formInfo.rows.length; n++) {
			if (formInfo.rows[n][3].equals(code)) {
				nAction = AppUtil.parseInt(formInfo.rows[n][1]);
				position = n;
				break;
			}
		}

		if (nAction > 0) {
			if (position != formInfo.selectedIndex) {
				formInfo.selectedIndex = position;
				try {
					applyData(new LinkRequest());
				} catch (Exception ex) {

				}
			}
			// A row that is already visible needs no expansion.
			if (checkedItems[position])
				return;

			for (int n = 0; n < dataRows.size(); n++) {
				ListItem item = (ListItem) dataRows.get(n);
				if (AppUtil.parseInt(item.code) == nAction) {
					selectItem(item);
					break;
				}
			}
		}
	}

	@Override
	public void refreshListView() {
		if (listAdapter != null) {
			listAdapter.setItems(dataRows);
			listAdapter.notifyDataSetChanged();
		} else {
			super.refreshListView();
		}
	}

	/**
	 * Opens the button page when the row at itemIndex links through column 6 to another row. It
	 * returns true only in that case, so refreshMenu can stop there. Rows flagged "F" in column 8
	 * are left off the buttons unless padding is 1602 or 3200.
	 */
	public boolean openChildMenu(int itemIndex) {
		boolean pageChanged = false;
		String fromCode = "";
		if (formInfo.rows[itemIndex].length > 7)
		{
			fromCode = formInfo.rows[itemIndex][6];
		}
		formInfo.currentCode = formInfo.rows[itemIndex][0];

		if (!AppUtil.isEmpty(fromCode)
				&& AppUtil.parseInt(fromCode) > 0) {
			int nAction = 0;
			for (int i = 0; i < formInfo.rows.length; i++) {
				if (formInfo.rows[i][0].equals(fromCode)) {
					nAction = AppUtil.parseInt(formInfo.rows[i][3]);

					AppUtil.setParam("PARAM_TITLE", formInfo.rows[i][2]);
					AppUtil.setParam("PARAM_HQMENUACTION",
							String.valueOf(nAction));
					if (formInfo.rows[i].length > 5) {
						AppUtil.setParam("PARAM_SORT",
								formInfo.rows[i][5]);
					}
					appContext.setParamInfo(nAction, i, formInfo.rows);

					break;
				}
			}

			String strKey = "";
			String menuId = formInfo.rows[itemIndex][7];
			try {
				for (int i = 0; i < formInfo.rows.length; i++) {
					if (formInfo.rows[i][1].equals(menuId)) {
						if (formInfo.rows[i].length <= 8
								|| !formInfo.rows[i][8].equals("F")
								|| AppState.config.padding == 1602
								|| AppState.config.padding == 3200) {
							for (int j = 0; j < formInfo.rows[i].length; j++) {
								strKey += formInfo.rows[i][j] + "|";
							}
							strKey += "\r\n";
						}
					}
				}
			} catch (Exception ex) {

			}
			AppUtil.setParam("PARAM_MENU_PAGETYPE",
					String.valueOf(formInfo.pageType));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", strKey);

			// Unlike onItemClicked, isDirectAction is not checked here; only 20196 opens page
			// 1208.
			changePage(nAction == 20196 ? 1208 : 1505, false);
			pageChanged = true;
		} else {
			// Padding 1602 with page type 1189 changes to page 1505 but still returns false, so
			// refreshMenu goes on to apply the data.
			if (AppState.config.padding == 1602 && formInfo.pageType == 1189) {
				AppUtil.setParam("PARAM_MENU_PAGETYPE",
						String.valueOf(formInfo.pageType));
				changePage(1505, false);
			}
		}
		return pageChanged;
	}

	/**
	 * Selects the first listed item whose row action equals actionId, building the list first if
	 * it is empty. It returns false when dataRows is null or no item matches.
	 */
	public boolean selectById(int actionId) {
		if (dataRows != null) {
			int size = dataRows.size();
			if (size <= 0) {
				buildItems(new LinkRequest());
				size = dataRows.size();
			}

			for (int i = 0; i < size; i++) {
				ListItem item = (ListItem) dataRows.get(i);
				if (formInfo.rows[item.index][3]
						.equals(String.valueOf(actionId))) {
					onItemSelected(item);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Replaces every child view with a new DragListView, whose adapter starts on the current
	 * dataRows list.
	 */
	@Override
	public void initList() {
		removeAllViews();
		listView = new DragListView(AppState.activity, this, true);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		listView.setHandler(uiHandler);

		if (dataRows == null) {
			dataRows = new ArrayList<ListItem>();
		}

		listAdapter = new StockListAdapter(AppState.activity, listView, dataRows, formInfo.pageType);

		listView.setAdapter(listAdapter);
		listView.setDivider(null);
		// An empty drawable as selector, so the list draws no highlight of its own; each item's
		// backgroundId supplies it.
		listView.setSelector(new ColorDrawable());
		listView.setVerticalFadingEdgeEnabled(false);
		addView(listView);
	}

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void applyData(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Loads the page (the page stack's loadPage, a refresh): its menu, from the cache or the server. */
	@Override
	public void requestData(boolean animated) {
		refreshMenu(animated);
	}

	/** Takes the menu on the UI thread (onLinkResult): its shown rows as the list's items. */
	@Override
	public void fillItemList(LinkRequest request) {
		buildItems(request);
	}

	/** Ends the wait for an answer. */
	public void endRequest() {
		cancelWaiting();
	}

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Shows a message dialog. */
	public void showConfirm(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** The page bounds, full screen where the setting asks for it. */
	Bounds pageBounds = pageRect;
	/** The indent of a first-level menu item. */
	int itemIndent = AppState.dpToPx(16);

	/**
	 * Calls the base reset with three zeros.
	 */
	public boolean resetState() {
		return resetState(0, 0, 0);
	}
}
