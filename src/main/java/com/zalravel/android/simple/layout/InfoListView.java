/*
 * Builds a paged list page that fetches information menus and article lists for many column codes,
 * keeps each row's fields in index-aligned parallel lists, and opens the row the user taps.
 * requestData resolves the menu string through clearPlaceholderDummy and picks a request action.
 * buildRequestParams then fills that request's parameters for the column. onSendDone routes the
 * answer to one parser, which usually appends the new rows to the kept ones, and fillItemList
 * turns the lists into ListItem rows for the DragListView. Scrolling to the end advances
 * formInfo.scale by pageSize and asks for the next page. Inbox and favorites (columns 1154 and
 * 1155) come from local storage, and subscription toggles and deletions go through a confirmation
 * dialog that comes back as onMessage.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * formInfo, appContext, dataRows, listAdapter, listView and hostView come from FormPageLayout;
 * formInfo.columnIndex chooses the branch in most methods below, and formInfo.pageTitle carries
 * the menu string sent as HsString or menu_id.
 */
public class InfoListView extends FormPageLayout {

	/** True from sending the list request until its answer or failure. */
	private boolean waitingResponse;
	/**
	 * Sent as op_type by buildMenuRequest; requestData resets it to "0" and sets "1" for the menu
	 * columns it lists.
	 */
	private String opType;
	/**
	 * Taken from the clicked row's socIdList entry; when it and socType are both non-empty, the
	 * click sends request 41048 built from them instead of opening the item.
	 */
	private String socId;
	/**
	 * Upper-cased copy of the clicked row's socTypeList entry; the answer to 41048 passes it on to
	 * openStockDetail.
	 */
	private String socType;
	/**
	 * Stock this page last loaded for columns 1511 and 1021; requestData compares it with
	 * FormBase.stockCode and reloads when the two differ.
	 */
	private String stockCode;
	/**
	 * Column 1530's menu string at the top level, and the suffix added to the chosen sub-menu key
	 * below it.
	 */
	private String menuKindParam = "\r\nmenu_kind=3";
	/**
	 * Column 1944's menu string at the top level.
	 */
	private String menuKind = "S";
	/**
	 * Rows asked for per page and the step formInfo.scale advances by; the constructor recomputes
	 * it from the page height.
	 */
	private int pageSize = 10;
	/**
	 * -1 until fillItemList builds rows, then the number of rows shown; onListScroll compares it
	 * with totalCount to find the last page.
	 */
	private int itemCount = -1;
	/**
	 * Sent as DeviceType by most builders; buildFirstItemRequest sends "0" instead.
	 */
	public String deviceType = "0";
	/**
	 * For info-menu columns, read from PARAM_ACCOUNT_COMPANY in the constructor and sent as
	 * custom_id.
	 */
	private String customId = "";
	/**
	 * Key of the row whose subscription is being toggled. While it is non-empty, requestData sends
	 * 41033 for columns 1150 and 1151, and buildSavedRequest empties it once sent.
	 */
	private String pendingMenuId = "";
	/**
	 * Custom id that goes with pendingMenuId, sent and emptied together with it.
	 */
	private String pendingCustomId = "";
	/**
	 * Background for the info-menu columns (1150, 1151, 1154, 1155), passed to setBackgroundColor
	 * and addTabButtons.
	 */
	private int backgroundColor = -1381654;
	/**
	 * Menu-layout rows (viewFlags 1): grid column 0, drawn as the row's main text.
	 */
	public ArrayList titleList = new ArrayList();
	/**
	 * Menu-layout grid column 3, drawn as the row's extra text.
	 */
	public ArrayList subtitleList = new ArrayList();
	/**
	 * Menu-layout grid column 5: "1" draws the selected icon and anything else the unselected one;
	 * onSendDone flips "0" and "1" after a successful 41033.
	 */
	public ArrayList flagList = new ArrayList();
	/**
	 * Menu-layout grid column 6: "0" marks a group row, which gets the toggle icon, can be
	 * subscribed, and opens a sub-page on click.
	 */
	public ArrayList typeFlagList = new ArrayList();
	/**
	 * Article grid column 1; onItemClicked reads it as a number from 1 to 4 to choose how the item
	 * opens.
	 */
	public ArrayList typeIdList = new ArrayList();
	/**
	 * Article grid column 3; fillItemList reads it as a number from 1 to 4 to choose the row's
	 * icon.
	 */
	public ArrayList fileTypeList = new ArrayList();
	/**
	 * Article grid column 4, the id passed to markRead and matched against the read records.
	 * mergeGridRows adds to it directly, without the swap the other lists get, and only
	 * onDataChanged empties it.
	 */
	public ArrayList idList = new ArrayList();
	/**
	 * Secondary text under each title. It is filled by parseInfoGrid, parseGridRows, mergeGridRows
	 * and the cached-grid path, and it must stay aligned with itemTitles.
	 */
	public ArrayList summaryList = new ArrayList();
	/**
	 * Article grid column 6, or "" when the row is shorter.
	 */
	public ArrayList socIdList = new ArrayList();
	/**
	 * Article grid column 7, or "" when the row is shorter.
	 */
	public ArrayList socTypeList = new ArrayList();
	/**
	 * True until fillItemList first builds rows. While it is set, requestData may show the locally
	 * cached grid and fillItemList may open the first item by itself.
	 */
	private boolean firstLoad = true;
	/**
	 * Set only in the constructor for column 1511, and read by fillItemList's first-load step.
	 */
	private boolean hsFlag = true;
	/**
	 * Raw grid text of the last answer or of the local store: rows split by "\r\n" and fields by
	 * "|". Deletions cut rows out of it and save it back.
	 */
	private String gridContent;
	/**
	 * Column codes from column 1 of the "comminfotitle" settings table. For these columns each
	 * answer replaces the rows, and the first page is cached locally; onSendDone drops the array
	 * after the first answer, so later pages append.
	 */
	private int[] specialIds;

	/**
	 * Sets up the page for one column: sizes the page, loads local data for the inbox and
	 * favorites, reads the cached-list column codes, then builds the view and title.
	 */
	public InfoListView(Activity activity, View view, int columnIndex, Bounds rect) {
		super(activity, view, rect, columnIndex, false);
		formInfo.viewFlags = 1;
		formInfo.columnIndex = columnIndex;
		// Two rows per text height fit the page. For example, a height of 800 with text size 40
		// gives 800/40*2 = 40, while a height of 100 gives 2*2 = 4 and is raised to 10.
		pageSize = pageRect.getHeight() / appContext.getTextSize() * 2;
		if (pageSize < 10)
			pageSize = 10;
		if (isInfoMenu()) {
			setBackgroundColor(backgroundColor);
			customId = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);

			// Column 1154 lists the locally stored grid. It opens its first item on first load
			// only when a push title parameter is set.
			if (formInfo.columnIndex == 1154) {
				String pushStr = AppUtil.getParam("PARAM_PUSH_TITLE", true);
				gridContent = appContext.loadTechTable();
				firstLoad = !AppUtil.isEmpty(pushStr);
			} else if (formInfo.columnIndex == 1155) {
				AppUtil.setParam("PARAM_TITLE", "我的收藏");
				// Column 1155 lists the favorites saved by saveFavorites.
				gridContent = appContext.loadNoticeTable();
			} else if (formInfo.columnIndex == 1150) {
				// At the top menu level (currentPage -1), column 1150 starts with an empty cached
				// key list, which clearPlaceholderDummy fills later.
				if (AppState.currentPage == -1) {
					appContext.cachedItems = new ArrayList();
				}
			}
		}
		// hsFlag is true unless config is disabled, the column is 1511 and the setting is other
		// than "3".
		if (!AppState.config.enabled && formInfo.columnIndex == 1511) {
			String setting = AppState.getSystemSettings().getValue("tztinfohsstring", 0);
			hsFlag = "3".equals(setting);
		}
		// specialIds is read only while firstLoad is still true; for column 1154 with no push
		// title it stays null.
		if (firstLoad) {
			String str = AppState.getSystemSettings().getValue(
					"comminfotitle", 3);
			String[][] strList = AppUtil.parseTable(str);
			// When the table parses to null, specialIds stays null.
			if (strList != null) {
				specialIds = new int[strList.length];
				for (int i = 0; i < strList.length; i++) {
					specialIds[i] = AppUtil.parseInt(strList[i][1]);
				}
			}
		}
		// initView builds the toolbar and the list that fillItemList fills; resolveTitle then
		// fills in and shows the title.
		initView();
		resolveTitle();
	}

	private void clearPlaceholder() {
	}

	// Appends the freshly parsed rows to the rows kept from earlier pages
	private List mergeLists(List list, List oldList) {
		// The new rows go after the kept ones, and oldList itself is extended and returned: old
		// [a,b] with new [c] gives [a,b,c]. A null or empty new list gives null whatever oldList
		// held, so callers check the fields for null.
		if (list != null && list.size() > 0) {
			if (oldList == null) {
				oldList = new ArrayList();
			}
			oldList.addAll(list);
		} else {
			oldList = null;
		}
		return oldList;
	}

	/**
	 * Puts the paging parameters on the request: StartPos is the 1-based formInfo.scale, MaxCount
	 * and Volume are pageSize, and HsString is the menu string. The parameters travel on r, and
	 * the method returns null.
	 */
	private byte[] buildBaseParams(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("StartPos",
					new StringBuilder(String.valueOf(formInfo.scale)).toString());
			r.addParam("MaxCount",
					new StringBuilder(String.valueOf(pageSize)).toString());
			r.addParam("Volume",
					new StringBuilder(String.valueOf(pageSize)).toString());
			r.addParam("StockCode", "");
			r.addParam("DeviceType", deviceType);
			r.addParam("HsString", formInfo.pageTitle);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Picks the subscription icon of a menu row from flagList: "1" gives the selected icon,
	 * anything else the unselected one.
	 */
	private int getSelectIcon(int index) {
		String select = (String) flagList.get(index);
		if ("1".equals(select)) {
			return AppUtil.getDrawableId(getContext(), "tzt_imageselecton");
		}
		return AppUtil.getDrawableId(getContext(), "tzt_imageselectoff");
	}

	/**
	 * Asks for one row from position 1, with the menu string as HsString; it is used for columns
	 * 1013 and 1210.
	 */
	private byte[] buildFirstItemRequest(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("StartPos", "1");
			r.addParam("MaxCount", "1");
			r.addParam("Volume",
					new StringBuilder(String.valueOf(pageSize)).toString());
			r.addParam("StockCode", "");
			r.addParam("DeviceType", "0");
			r.addParam("HsString", formInfo.pageTitle);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Shows a single placeholder title ("no information content yet"). itemKeys is left empty, so
	 * onItemClicked's size check keeps the placeholder from opening anything.
	 */
	private void showEmptyList(LinkRequest r) {
		formInfo.itemKeys = new ArrayList();
		formInfo.itemTitles = new ArrayList();
		formInfo.itemTypes = new ArrayList();
		summaryList = new ArrayList();
		formInfo.itemTitles.add("暂无资讯内容");
		try {
			showData(r);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A MaxCount of zero or less means an empty list: the error message falls back to "there is no
	 * information under this column" and the placeholder is shown. Otherwise the grid is parsed,
	 * and rowCount becomes the number of keys after merging.
	 */
	private boolean parseListResponse(LinkRequest r) {
		boolean hasData = true;
		formInfo.totalCount = r.answerData.getInt("MaxCount");
		if (formInfo.totalCount <= 0) {
			if (AppUtil.isEmpty(r.errorMessage)) {
				r.errorMessage = "该资讯栏目下没有资讯信息!";
			}
			showEmptyList(r);
			hasData = false;
		} else {
			gridContent = r.answerData.getString("Grid");
			parseInfoGrid(gridContent, r);
			formInfo.viewFlags = 1;
			if (formInfo.itemKeys != null) {
				formInfo.rowCount = formInfo.itemKeys.size();
			}
		}
		return hasData;
	}

	/**
	 * A detail answer keeps the whole grid as the one title entry in text mode (viewFlags 2), and
	 * the title becomes its first line. For "Head\r\nBody" the title is "Head"; a grid starting
	 * with "\r\n" keeps the old title.
	 */
	private boolean parseDetailResponse(LinkRequest r) {
		formInfo.totalCount = r.answerData.getInt("MaxCount");
		String grid = r.answerData.getString("Grid");
		formInfo.viewFlags = 2;
		formInfo.itemTitles = new ArrayList();
		formInfo.itemTitles.add(grid);
		if (grid != null && !grid.equals("")) {
			int end = grid.indexOf("\r\n");
			if (end > 0 && end < grid.length()) {
				formInfo.title = grid.substring(0, end);
			}
		}
		return true;
	}

	/**
	 * Direction 1 is a list (viewFlags 1), 2 maps to viewFlags 3, and anything else to 2. Only the
	 * list case parses the grid and sets rowCount.
	 */
	private boolean handleDirectionResponse(LinkRequest r) {
		int direction = r.answerData.getInt("Direction");
		if (direction == 1) {
			formInfo.viewFlags = 1;
		} else if (direction == 2) {
			formInfo.viewFlags = 3;
		} else {
			formInfo.viewFlags = 2;
		}
		if (formInfo.viewFlags == 1) {
			formInfo.totalCount = r.answerData.getInt("MaxCount");
			gridContent = r.answerData.getString("Grid");
			parseInfoGrid(gridContent, r);
			if (formInfo.itemKeys != null) {
				formInfo.rowCount = formInfo.itemKeys.size();
			} else {
				formInfo.rowCount = 0;
			}
		}
		return true;
	}

	/**
	 * The answer's bmenu field gives the layout, and its ErrorNo field gives the number of grid
	 * rows to split. For example, MaxCount 30 with ErrorNo 10 splits 10 rows. When either is zero
	 * or less, a dialog shows the answer's error message instead.
	 */
	private boolean handleNetMenu(LinkRequest r) {
		formInfo.viewFlags = r.answerData.getInt("bmenu");
		formInfo.totalCount = r.answerData.getInt("MaxCount");
		formInfo.rowCount = r.answerData.getInt("ErrorNo");
		if (formInfo.totalCount > 0 && formInfo.rowCount > 0) {
			gridContent = r.answerData.getString("Grid");
			formInfo.gridData = LinkRequest.splitLines(gridContent, formInfo.rowCount);
			parseGridRows();
			if (formInfo.itemKeys != null) {
				formInfo.rowCount = formInfo.itemKeys.size();
			} else {
				formInfo.rowCount = 0;
			}
		} else {
			postRequest(r.action, "", r.errorMessage, 3);
		}
		return true;
	}

	/**
	 * Same checks as handleNetMenu, but the rows go through mergeGridRows, which knows the menu
	 * and article column layouts of columns 1150 and 1151.
	 */
	private boolean handleSubscribeResponse(LinkRequest r) {
		formInfo.viewFlags = r.answerData.getInt("bmenu");
		formInfo.totalCount = r.answerData.getInt("MaxCount");
		formInfo.rowCount = r.answerData.getInt("ErrorNo");
		if (formInfo.totalCount > 0 && formInfo.rowCount > 0) {
			gridContent = r.answerData.getString("Grid");
			formInfo.gridData = LinkRequest.splitLines(gridContent, formInfo.rowCount);
			mergeGridRows();
			if (formInfo.itemKeys != null) {
				formInfo.rowCount = formInfo.itemKeys.size();
			} else {
				formInfo.rowCount = 0;
			}
		} else {
			postRequest(r.action, "", r.errorMessage, 3);
		}
		return true;
	}

	/**
	 * Empties the visible lists. itemTitles is now empty, so fillItemList's size check builds no
	 * rows and leaves dataRows as it was.
	 */
	public void resetList() {
		formInfo.itemKeys = new ArrayList();
		formInfo.itemTitles = new ArrayList();
		summaryList = new ArrayList();
		formInfo.itemTypes = new ArrayList();
		int action;
		switch (formInfo.columnIndex) {
		case 1021:
			action = 81;
			break;
		case 1511:
			action = 82;
			break;
		default:
			action = 0;
			break;
		}
		fillItemList(new LinkRequest(action, 0, this));
	}

	/**
	 * Opens the selected row when config is disabled; nothing happens without keys. Columns 1021
	 * and 1210 first require isForceUpdate, otherwise the login page is asked for. Most other
	 * columns open page 1513 with the column and index saved in params.
	 */
	public void openItem() {
		if (formInfo.itemKeys != null && formInfo.itemKeys.size() > 0) {
			switch (formInfo.columnIndex) {
				case 1021:
				case 1210:
					if (!AppState.isForceUpdate()) {
						appContext.requireLogin((PageView) this);
						return;
					}
					break;
				case 1214:
				case 1216:
					// The row's key becomes the HsString of the detail page.
					AppUtil.setParam("PARAM_INFO_HSSTRING", (String) formInfo.itemKeys.get(formInfo.selectedIndex));
					onEnterDetail(formInfo.columnIndex);
					return;
				case 1215:
				{
					String s = (String) formInfo.itemKeys.get(formInfo.selectedIndex);
					// A key containing "title" is a sub-menu: it becomes the menu string and page
					// 1513 opens. Any other key is opened as a detail.
					if (s.indexOf("title") >= 0) {
						AppUtil.setParam("PARAM_MENU_PAGETYPE", formInfo.columnIndex + "");
						AppUtil.setParam("PARAM_INFO_SELEETED", formInfo.selectedIndex + "");
						formInfo.pageTitle = s;
						onEnterDetail(1513);
						return;
					}
					AppUtil.setParam("PARAM_INFO_HSSTRING", s);
					onEnterDetail(formInfo.columnIndex);
					return;
				}
				case 1508: {
					String s = (String) formInfo.itemKeys.get(formInfo.selectedIndex);
					// For 1508, only keys containing "title" open anything.
					if (s.indexOf("title") >= 0) {
						AppUtil.setParam("PARAM_MENU_PAGETYPE", formInfo.columnIndex + "");
						AppUtil.setParam("PARAM_INFO_SELEETED", formInfo.selectedIndex + "");
						formInfo.pageTitle = s;
						onEnterDetail(1513);
					}
					return;
				}
				default:
					break;
			}
			AppUtil.setParam("PARAM_MENU_PAGETYPE", formInfo.columnIndex + "");
			AppUtil.setParam("PARAM_INFO_SELEETED", formInfo.selectedIndex + "");
			appContext.openPage(1513, null, null, appContext.unwrapGroup(hostView));
		}
	}

	/**
	 * The menu string last resolved or set for the request.
	 */
	public String getHsString() {
		return formInfo.pageTitle;
	}

	/**
	 * Parses formInfo.gridData for columns 1150, 1151, 1154 and 1155 and appends the rows to the
	 * kept ones. The layout depends on viewFlags. Each row adds one entry to each list of its
	 * layout, so one index reaches a row's fields in every list.
	 */
	public void mergeGridRows() {
		if (formInfo.gridData != null) {
			ArrayList oldKeys = formInfo.itemKeys;
			ArrayList oldTitles = formInfo.itemTitles;
			ArrayList oldTypes = formInfo.itemTypes;
			formInfo.itemKeys = new ArrayList();
			formInfo.itemTitles = new ArrayList();
			formInfo.itemTypes = new ArrayList();
			if (formInfo.viewFlags == 1) {
				ArrayList t2 = titleList;
				ArrayList t5 = subtitleList;
				ArrayList t6 = flagList;
				ArrayList t7 = typeFlagList;
				ArrayList customIds = formInfo.itemCustomIds;
				titleList = new ArrayList();
				subtitleList = new ArrayList();
				flagList = new ArrayList();
				typeFlagList = new ArrayList();
				formInfo.itemCustomIds = new ArrayList();
				// Menu layout: 0 title, 1 key, 2 item title (drawn as subText), 3 subtitle, 4
				// custom id, 5 subscribed flag, 6 type flag. Every row needs at least seven
				// fields.
				for (int i = 0; i < formInfo.gridData.length; i++) {
					titleList.add(formInfo.gridData[i][0]);
					formInfo.itemKeys.add(formInfo.gridData[i][1]);
					formInfo.itemTitles.add(formInfo.gridData[i][2]);
					subtitleList.add(formInfo.gridData[i][3]);
					formInfo.itemCustomIds.add(formInfo.gridData[i][4]);
					flagList.add(formInfo.gridData[i][5]);
					typeFlagList.add(formInfo.gridData[i][6]);
				}
				titleList = (ArrayList) mergeLists(titleList, t2);
				subtitleList = (ArrayList) mergeLists(subtitleList, t5);
				flagList = (ArrayList) mergeLists(flagList, t6);
				typeFlagList = (ArrayList) mergeLists(typeFlagList, t7);
				formInfo.itemCustomIds = (ArrayList) mergeLists(formInfo.itemCustomIds, customIds);
			} else {
				ArrayList t3 = typeIdList;
				ArrayList t4 = fileTypeList;
				ArrayList summary = summaryList;
				ArrayList socId2 = socIdList;
				ArrayList socType2 = socTypeList;
				typeIdList = new ArrayList();
				fileTypeList = new ArrayList();
				summaryList = new ArrayList();
				socIdList = new ArrayList();
				socTypeList = new ArrayList();
				if (formInfo.gridData != null) {
					// Article layout: 0 title, 1 type id, 2 key, 3 file type, 4 id; fields 5 to 7
					// are optional and default to "".
					for (int i = 0; i < formInfo.gridData.length; i++) {
						formInfo.itemTitles.add(formInfo.gridData[i][0]);
						typeIdList.add(formInfo.gridData[i][1]);
						formInfo.itemKeys.add(formInfo.gridData[i][2]);
						fileTypeList.add(formInfo.gridData[i][3]);
						idList.add(formInfo.gridData[i][4]);
						summaryList.add(formInfo.gridData[i].length > 5 ? formInfo.gridData[i][5]
								: "");
						socIdList.add(formInfo.gridData[i].length > 6 ? formInfo.gridData[i][6]
								: "");
						socTypeList.add(formInfo.gridData[i].length > 7 ? formInfo.gridData[i][7]
								: "");
					}
					typeIdList = (ArrayList) mergeLists(typeIdList, t3);
					fileTypeList = (ArrayList) mergeLists(fileTypeList, t4);
					summaryList = (ArrayList) mergeLists(summaryList, summary);
					socIdList = (ArrayList) mergeLists(socIdList, socId2);
					socTypeList = (ArrayList) mergeLists(socTypeList, socType2);
				}
			}
			// itemTypes gets no new entries here, so it goes through mergeLists with an empty new
			// list.
			formInfo.itemKeys = (ArrayList) mergeLists(formInfo.itemKeys, oldKeys);
			formInfo.itemTitles = (ArrayList) mergeLists(formInfo.itemTitles, oldTitles);
			formInfo.itemTypes = (ArrayList) mergeLists(formInfo.itemTypes, oldTypes);
		}
	}

	/**
	 * Columns 1021, 1511 and 1528 show the host group's menu title. Other columns show their own
	 * title with a leading number and "■" removed and titleSuffix added, then hand it to openUrl.
	 */
	public void updateTitle() {
		if (formInfo.columnIndex == 1021
				|| formInfo.columnIndex == 1511
				|| formInfo.columnIndex == 1528) {
			String menuString = appContext.unwrapGroup(hostView).getMenuTitle(1);
			openUrl(menuString, "", "");
		} else {
			int index = formInfo.title.indexOf(".");
			// Only an all-digit prefix is cut: "12.News" becomes "News", while "A.News" stays as
			// it is.
			if (index > 0
					&& AppUtil.isNumeric(formInfo.title.substring(0, index))) {
				formInfo.title = formInfo.title.substring(index + 1,
						formInfo.title.length());
			}
			// Everything up to and including the first "■" goes, so "■News" becomes "News".
			index = formInfo.title.indexOf("■");
			if (index >= 0) {
				formInfo.title = formInfo.title.substring(index + 1, formInfo.title.length());
			}
			openUrl(formInfo.title + formInfo.titleSuffix, "", "");
		}
	}

	/**
	 * Resolves formInfo.pageTitle, the menu string of the next request, from AppState.currentPage.
	 * At the top level (-1) it comes from the column, the configuration or the menuHsStrings
	 * table. Inside a sub-menu it is the cached key at currentPage.
	 */
	public void clearPlaceholderDummy() {
		formInfo.menuIndex = AppState.currentPage;
		if (formInfo.menuIndex == -1) {
			switch (formInfo.columnIndex) {
			case 1012:
			case 1214:
				// For columns 1012 and 1214, a config.padding in [1200, 1300) reads the menu
				// string from settings. Otherwise it falls to the null below.
				if (AppState.config.padding >= 1200
						&& AppState.config.padding < 1300) {
					formInfo.pageTitle = AppState.getSystemSettings().getValue("tztinfohsstring", 0);
					return;
				}
				break;
			case 1021:
			case 1216:
			case 1529:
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
				break;
			case 1150:
				formInfo.pageTitle = null;
				return;
			case 1215:
			case 1217:
			case 1218:
			case 1219:
				// These columns take the menu string another page left in PARAM_INFO_HSSTRING.
				formInfo.pageTitle = AppUtil.getParam("PARAM_INFO_HSSTRING", false);
				return;
			case 1511:
				if (AppState.config.padding == 1201) {
					formInfo.pageTitle = "3E";
					formInfo.menuIndex = -1;
					return;
				}
				if (AppState.config.padding == 2502) {
					formInfo.pageTitle = "P0";
					formInfo.menuIndex = -1;
					return;
				}
				// falls through to the default code of 1528
			case 1528:
				formInfo.pageTitle = "000";
				formInfo.menuIndex = -1;
				return;
			case 1530:
				formInfo.pageTitle = menuKindParam;
				return;
			case 1944:
				formInfo.pageTitle = menuKind;
				return;
			default:
				// Looks the column up in menuHsStrings by its decimal text. Without a match the
				// menu string stays as it was.
				for (int i = 0; i < AppUtil.menuHsStrings.length; i++) {
					if (AppUtil.menuHsStrings[i][0]
							.equals(new StringBuilder(String.valueOf(formInfo.columnIndex)).toString())) {
						formInfo.pageTitle = AppUtil.menuHsStrings[i][1];
						return;
					}
				}
				return;
			}
			formInfo.pageTitle = null;
		} else {
			// On the first visit to a sub-menu, this page's own keys become the cached list, so
			// index currentPage picks its entry.
			if (AppState.currentPage == -1 && appContext.cachedItems == null) {
				AppState.currentPage = formInfo.menuIndex;
				appContext.cachedItems = formInfo.itemKeys;
			}
			// A missing list or an index outside it leaves pageTitle and menuIndex unchanged.
			try {
				formInfo.pageTitle = (String) appContext.cachedItems
						.get(AppState.currentPage);
				if (formInfo.columnIndex == 1530) {
					formInfo.pageTitle += menuKindParam;
				}
				formInfo.menuIndex = AppState.currentPage;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Parses formInfo.gridData from a menu answer into keys (field 0), titles (field 1) and
	 * summaries (field 6). When field 4 of the first row is "0", the rows are appended to the kept
	 * ones; otherwise they replace them.
	 */
	public void parseGridRows() {
		ArrayList oldKeys = null;
		if (formInfo.gridData != null && formInfo.gridData.length > 0) {
			boolean keep;
			ArrayList oldTypes;
			ArrayList oldTitles;
			ArrayList oldSummary;
			// Assumes at least seven fields per row: indexes 4 and 6 are read.
			if (formInfo.gridData[0][4].trim().equals("0")) {
				oldKeys = formInfo.itemKeys;
				oldTitles = formInfo.itemTitles;
				oldSummary = summaryList;
				oldTypes = formInfo.itemTypes;
				keep = true;
			} else {
				oldTypes = null;
				oldSummary = null;
				oldTitles = null;
				keep = false;
			}
			formInfo.itemKeys = new ArrayList();
			formInfo.itemTitles = new ArrayList();
			summaryList = new ArrayList();
			formInfo.itemTypes = new ArrayList();
			for (int i = 0; i < formInfo.gridData.length; i++) {
				formInfo.itemKeys.add(formInfo.gridData[i][0]);
				formInfo.itemTitles.add(formInfo.gridData[i][1]);
				summaryList.add(formInfo.gridData[i][6]);
			}
			if (keep) {
				formInfo.itemKeys = (ArrayList) mergeLists(formInfo.itemKeys, oldKeys);
				formInfo.itemTitles = (ArrayList) mergeLists(formInfo.itemTitles, oldTitles);
				summaryList = (ArrayList) mergeLists(summaryList, oldSummary);
				formInfo.itemTypes = (ArrayList) mergeLists(formInfo.itemTypes, oldTypes);
			}
		}
	}

	/**
	 * Handles the dialogs this page posted. Type 23 runs the confirmed action: clear all, delete
	 * one row, refresh, or send a subscription toggle. Type 4 only refreshes. Other ids go to the
	 * superclass.
	 */
	@Override
	public void onMessage(int id, int type, String title) {
		if (type == 23) {
			switch (id) {
			case 1112:
				if (formInfo.columnIndex == 1155) {
					appContext.saveFavorites("");
					sendText("清空收藏夹成功", 0);
				} else if (formInfo.columnIndex == 1154) {
					appContext.clearInbox();
					sendText("清空收件箱成功", 0);
				}
				// After clearing, the same column is queued as the next page so that it loads
				// empty.
				setPendingPage(formInfo.columnIndex, false);
				break;
			case 1156: {
				// The selected row is rebuilt as text and cut out of gridContent, which is saved
				// back. For example, if gridContent holds "a|b|c|d|e|f|||\r\n", deleting that row
				// leaves "".
				String content = rowToString(formInfo.selectedIndex);
				int pos = gridContent.indexOf(content);
				if (pos >= 0) {
					gridContent = gridContent.substring(0, pos)
							+ gridContent.substring(
									pos + content.length(),
									gridContent.length());
					appContext.saveFavorites(gridContent);
					formInfo.totalCount -= 1;
					formInfo.rowCount -= 1;
					// rowCount has just dropped by one, so the saved text is split again into one
					// row fewer.
					formInfo.gridData = LinkRequest.splitLines(gridContent, formInfo.rowCount);
				}
				// Even when the text was not found, the row is removed at selectedIndex from each
				// aligned list and from the adapter.
				formInfo.itemTitles.remove(formInfo.selectedIndex);
				typeIdList.remove(formInfo.selectedIndex);
				formInfo.itemKeys.remove(formInfo.selectedIndex);
				fileTypeList.remove(formInfo.selectedIndex);
				idList.remove(formInfo.selectedIndex);
				summaryList.remove(formInfo.selectedIndex);
				dataRows.remove(formInfo.selectedIndex);
				listAdapter.setItems(dataRows);
				listAdapter.notifyDataSetChanged();
				break;
			}
			case 1157: {
				String content = rowToString(formInfo.selectedIndex);
				int pos = gridContent.indexOf(content);
				if (pos >= 0) {
					gridContent = gridContent.substring(0, pos)
							+ gridContent.substring(
									pos + content.length(),
									gridContent.length());
					appContext.saveInbox(gridContent, true);
					formInfo.totalCount -= 1;
					formInfo.rowCount -= 1;
					formInfo.gridData = LinkRequest.splitLines(gridContent, formInfo.rowCount);
				}
				formInfo.itemTitles.remove(formInfo.selectedIndex);
				typeIdList.remove(formInfo.selectedIndex);
				formInfo.itemKeys.remove(formInfo.selectedIndex);
				fileTypeList.remove(formInfo.selectedIndex);
				idList.remove(formInfo.selectedIndex);
				summaryList.remove(formInfo.selectedIndex);
				dataRows.remove(formInfo.selectedIndex);
				listAdapter.setItems(dataRows);
				listAdapter.notifyDataSetChanged();
				break;
			}
			case 1158:
				listAdapter.setItems(dataRows);
				listAdapter.notifyDataSetChanged();
				break;
			case 41033: {
				// The toggle request is built later by buildSavedRequest from these two fields,
				// which it then empties.
				pendingMenuId = (String) formInfo.itemKeys.get(formInfo.selectedIndex);
				pendingCustomId = (String) formInfo.itemCustomIds.get(formInfo.selectedIndex);
				LinkRequest request = new LinkRequest(41033, 2, this);
				if (request != null) {
					request.isLocal = false;
					request.onSendDone();
				}
				break;
			}
			default:
				super.onMessage(id, type, "");
				break;
			}
		} else if (type == 4) {
			switch (id) {
			case 1158:
				listAdapter.setItems(dataRows);
				listAdapter.notifyDataSetChanged();
				break;
			default:
				super.onMessage(id, type, "");
				break;
			}
		}
	}

	/**
	 * Loads the next page when the list is scrolled to its last row. It does nothing with no rows
	 * or at the top. It shows "last page" once itemCount reaches totalCount.
	 */
	@Override
	public void onListScroll(AbsListView view, int scrollState) {
		if (this.formInfo.rowCount <= 0) {
			return;
		}
		if (view.getFirstVisiblePosition() == 0 && firstVisibleItem == 0) {
			return;
		}
		// Both the list's last visible position and the scroll counts must show the last row.
		if (view.getLastVisiblePosition() == itemCount - 1
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
			if (this.formInfo.totalCount <= itemCount) {
				sendText("最后一页", 0);
				return;
			}
			int step = pageSize;
			// Keeping the first visible row lets fillItemList's setSelection restore the scroll
			// position after the rows are rebuilt.
			this.formInfo.selectedIndex = view.getFirstVisiblePosition();
			this.formInfo.scale += step;
			// With pageSize 10 and totalCount 25, scale goes 1, 11, 21, and after the third page
			// itemCount 25 stops it. If a short page leaves scale at 21 with totalCount 20, then
			// 20 >= 20 and scale wraps to 1.
			if ((this.formInfo.scale - 1) >= this.formInfo.totalCount) {
				this.formInfo.scale = 1;
			}
			requestData(false);
		}
	}

	/**
	 * Turns the clear button (1112) into a confirmation for favorites or inbox, which comes back
	 * through onMessage. With config disabled, 1140 opens a settings page ("express settings").
	 * Every other id goes to the superclass.
	 */
	@Override
	public void onDialogResult(TextCell cell) {
		switch (cell.id) {
		case 1112:
			if (formInfo.columnIndex == 1155) {
				postRequest(cell.id, "", "确认要清空收藏夹么？", 0);
				break;
			}
			if (formInfo.columnIndex == 1154) {
				postRequest(cell.id, "", "确认要清空收件箱么？", 0);
			}
			break;
		default:
			if (!AppState.config.enabled) {
				switch (cell.id) {
				case 1140:
					appContext.openParamPage(
							(PadViewGroup) appContext.unwrapGroup(hostView),
							cell.id, "快递设置", true);
					return;
				default:
					break;
				}
			}
			super.onDialogResult(cell);
			break;
		}
	}

	/**
	 * A new bounds or data change drops all rows, empties each parallel list and reloads. Columns
	 * 1214, 1216 and 1508 are again allowed to open their first item by themselves.
	 */
	@Override
	public void onDataChanged(Bounds inRect, String id) {
		if (inRect != null)
			pageRect = inRect;
		if (formInfo.columnIndex == 1216 || formInfo.columnIndex == 1214 || formInfo.columnIndex == 1508) {
			firstLoad = true;
		}
		dataRows = null;
		if (formInfo.itemKeys != null) {
			formInfo.itemKeys.clear();
		}
		if (formInfo.itemTitles != null) {
			formInfo.itemTitles.clear();
		}
		if (formInfo.itemTypes != null) {
			formInfo.itemTypes.clear();
		}
		if (typeIdList != null)
			typeIdList.clear();
		if (fileTypeList != null)
			fileTypeList.clear();
		if (summaryList != null)
			summaryList.clear();

		if (titleList != null)
			titleList.clear();
		if (subtitleList != null)
			subtitleList.clear();
		if (flagList != null)
			flagList.clear();
		if (typeFlagList != null)
			typeFlagList.clear();

		if (formInfo.itemCustomIds != null)
			formInfo.itemCustomIds.clear();

		if (socIdList != null)
			socIdList.clear();
		if (socTypeList != null)
			socTypeList.clear();
		if (idList != null)
			idList.clear();
		reload();
	}

	/**
	 * Finds the tapped row, handles its row command (subscribe, delete) through a confirmation
	 * dialog, then opens the row in the way its column and row type choose.
	 */
	@Override
	public synchronized void onItemClicked(ListItem item) {
		appContext.dismissPopups();
		// The tapped item's index is the starting guess, and a row in dataRows with the same index
		// gives the position. The last match wins.
		formInfo.selectedIndex = AppUtil.parseInt(item.index + "");
		for (int i = 0; i < dataRows.size(); i++) {
			if (((ListItem) dataRows.get(i)).index == item.index) {
				formInfo.selectedIndex = i;
			}
		}
		if (formInfo.selectedIndex >= 0) {
			// Keys may have been dropped by an empty merge; they are rebuilt from gridData before
			// the size check.
			if (formInfo.itemKeys == null) {
				parseGridRows();
			}
			if (formInfo.itemKeys != null && formInfo.itemKeys.size() > formInfo.selectedIndex) {
				// A row command set by the list becomes a confirmation dialog and is cleared, so
				// the same tap does not also open the row. The subscribe text says "unsubscribe"
				// when the row shows the selected icon.
				if (formInfo.columnIndex == 1150) {
					if ("41033".equals(item.command)) {
						item.command = "";
						postRequest(41033, "", "确认要"
								+ (AppUtil.getDrawableId(getContext(), "tzt_imageselecton") == item.iconResId ? "退订" : "订阅")
								+ "“" + item.subText + "”的消息推送服务么？", 0);
						return;
					}
				} else if (formInfo.columnIndex == 1155) {
					if ("1156".equals(item.command)) {
						item.command = "";
						postRequest(1156, "", "确认要删除对“" + item.text
								+ "”的收藏么？", 0);
						return;
					}
				} else if (formInfo.columnIndex == 1154 && "1157".equals(item.command)) {
					item.command = "";
					postRequest(1157, "", "确认要删除“" + item.text
							+ "”么？", 0);
					return;
				}
				try {
					// The row's title is kept in cachedDeviceId, which the type 3 dialog below
					// sends.
					appContext.cachedDeviceId = (String) formInfo.itemTitles.get(formInfo.selectedIndex);
					if (AppState.config.enabled) {
						AppUtil.setParam("PARAM_TITLE", appContext.cachedDeviceId);
					}
				} catch (Exception e) {
				}
				// The previous key list and menu index are saved in formInfo for onSaveState to
				// restore. This page's keys then become the shared cached list that
				// clearPlaceholderDummy and later clicks read.
				formInfo.savedItems = appContext.cachedItems;
				formInfo.savedMenuIndex = AppState.currentPage;
				appContext.cachedItems = formInfo.itemKeys;
				if (formInfo.columnIndex == 1150) {
					formInfo.savedCustomIds = formInfo.itemCustomIds;
					// Group rows open a sub-page: a key of "yj" (any case) opens 1527 with the
					// row's custom id, and any other key opens 1151. Other rows reopen this column
					// with the key.
					boolean isGroup = "0".equals(typeFlagList.get(formInfo.selectedIndex));
					AppState.currentPage = formInfo.selectedIndex;
					String ctm = (String) formInfo.itemKeys.get(formInfo.selectedIndex);
					if (isGroup) {
						if (ctm.toLowerCase().equals("yj")) {
							AppUtil.setParam("PARAM_INFOSTRING", (String) formInfo.itemCustomIds.get(formInfo.selectedIndex));
							loadPage(1527, "", true);
						} else {
							AppUtil.setParam("PARAM_ACCOUNT_COMPANY",
									(String) formInfo.itemCustomIds.get(formInfo.selectedIndex));
							loadPage(1151, ctm, true);
						}
					} else {
						AppUtil.setParam("PARAM_ACCOUNT_COMPANY",
								(String) formInfo.itemCustomIds.get(formInfo.selectedIndex));
						loadPage(formInfo.columnIndex, ctm, true);
					}
				} else if (formInfo.columnIndex != 1151
						&& formInfo.columnIndex != 1154
						&& formInfo.columnIndex != 1155) {
					String ctm = (String) formInfo.itemKeys.get(formInfo.selectedIndex);
					if (formInfo.columnIndex == 1013) {
						AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", gridContent);
						AppUtil.setParam("PARAM_INFOSTRING", (String) formInfo.itemKeys.get(formInfo.selectedIndex));
						AppState.currentPage = formInfo.selectedIndex;
						setPendingPage(1210, true);
					} else if (formInfo.columnIndex == 1210) {
						AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", gridContent);
						AppState.currentPage = formInfo.selectedIndex;
						int targetColumnIndex;
						// An itemTypes entry of "0" opens sub-menu page 1211. Otherwise the key
						// picks the target: "sj_dealeasyown" gives 1212, "sj_dealcard" gives 1213,
						// and anything else 0.
						if (((String) formInfo.itemTypes.get(formInfo.selectedIndex)).equals("0")) {
							AppUtil.setParam("PARAM_MENU_PAGETYPE", "1211");
							AppUtil.setParam("PARAM_INFO_SELEETED", formInfo.selectedIndex + "");
							loadPage(1211, formInfo.pageTitle, true);
							targetColumnIndex = 0;
						} else {
							String str = (String) formInfo.itemKeys.get(formInfo.selectedIndex);
							if (str != null) {
								if (str.indexOf("sj_dealeasyown") >= 0) {
									targetColumnIndex = 1212;
								} else if (str.indexOf("sj_dealcard") >= 0) {
									targetColumnIndex = 1213;
								} else {
									targetColumnIndex = 0;
								}
							} else {
								targetColumnIndex = 0;
							}
						}
						setPendingPage(targetColumnIndex, true);
					} else if (AppState.config.enabled) {
						if (formInfo.columnIndex != 1537
								&& formInfo.columnIndex != 1542
								&& formInfo.columnIndex != 1529
								&& formInfo.columnIndex != 1550
								&& formInfo.columnIndex != 1511
								&& formInfo.columnIndex != 1528
								&& formInfo.columnIndex != 1021
								&& formInfo.columnIndex != 1551
								&& formInfo.columnIndex != 1553
								&& formInfo.columnIndex != 1552
								&& formInfo.columnIndex != 1555
								&& formInfo.columnIndex != 1554
								&& formInfo.columnIndex != 1556
								&& formInfo.columnIndex != 1557
								&& formInfo.columnIndex != 1558
								&& formInfo.columnIndex != 1559
								&& formInfo.columnIndex != 1560
								&& formInfo.columnIndex != 1562
								&& formInfo.columnIndex != 1563
								&& formInfo.columnIndex != 1561
								&& ctm != null && ctm.indexOf("title") < 0) {
							AppState.currentPage = formInfo.selectedIndex;
							loadPage(formInfo.columnIndex, formInfo.pageTitle, true);
						} else {
							AppUtil.setParam("PARAM_MENU_PAGETYPE", formInfo.columnIndex + "");
							AppUtil.setParam("PARAM_INFO_SELEETED", formInfo.selectedIndex + "");
							formInfo.pageTitle = (String) appContext.cachedItems.get(formInfo.selectedIndex);
							loadPage(1513, formInfo.pageTitle, true);
						}
					} else {
						openItem();
					}
				} else {
					// The clicked row's text is handed to the detail page. If the soc lists are
					// too short, the catch leaves socId and socType from an earlier click.
					AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", rowToString(formInfo.selectedIndex));
					int type = AppUtil.parseInt((String) typeIdList.get(formInfo.selectedIndex));
					try {
						socId = (String) socIdList.get(formInfo.selectedIndex);
						socType = ((String) socTypeList.get(formInfo.selectedIndex)).toUpperCase();
					} catch (Exception e) {
					}
					if (!AppUtil.isEmpty(socId) && !AppUtil.isEmpty(socType)) {
						LinkRequest r = new LinkRequest(41048, 2, this);
						if (r != null) {
							r.isLocal = false;
							r.onSendDone();
						}
					} else {
						// Type 4 opens page 1634 on an address built from the content URL setting,
						// the row's key and its type id, for example
						// "…?havenotitle=1&menu_id=K&type_id=4".
						if (type == 4) {
							AppUtil.setParam("PARAM_HTTPServer",
									AppState.getSystemSettings().getValue("tzttouzikuaidicontenturl", 1)
											+ "?havenotitle=1&menu_id="
											+ (String) appContext.cachedItems.get(formInfo.selectedIndex)
											+ "&type_id="
											+ (String) typeIdList.get(formInfo.selectedIndex));
							if (AppState.config.enabled) {
								AppUtil.setParam("PARAM_TITLE", formInfo.title);
								loadPage(1634, formInfo.pageTitle, true);
							} else {
								appContext.openPage(1634, null, null, appContext.unwrapGroup(hostView));
							}
						} else if (type == 3) {
							// Type 3 shows dialog 932 with the row's title, key and file type.
							postRequest(932, appContext.cachedDeviceId,
									(String) formInfo.itemKeys.get(formInfo.selectedIndex),
									(String) fileTypeList.get(formInfo.selectedIndex), 3);
						} else if (type == 2) {
							AppUtil.setParam("PARAM_MENU_PAGETYPE", formInfo.columnIndex + "");
							AppUtil.setParam("PARAM_INFO_SELEETED", formInfo.selectedIndex + "");
							if (AppState.config.enabled) {
								AppUtil.setParam("PARAM_TITLE", formInfo.title);
								loadPage(1153, formInfo.pageTitle, true);
							} else {
								appContext.openPage(1153, null, null, appContext.unwrapGroup(hostView));
							}
						} else if (type == 1) {
							AppUtil.setParam("PARAM_INFOSTRING",
									(String) formInfo.itemKeys.get(formInfo.selectedIndex));
							// 1152 is a web page: it shows the address handed on, the express content's as type 4 hands it
							AppUtil.setParam("PARAM_HTTPServer", AppState.getSystemSettings().getValue("tzttouzikuaidicontenturl", 1)
									+ "?havenotitle=1&menu_id=" + (String) formInfo.itemKeys.get(formInfo.selectedIndex) + "&type_id=" + type);
							if (AppState.config.enabled) {
								AppUtil.setParam("PARAM_TITLE", formInfo.title);
								loadPage(1152, formInfo.pageTitle, true);
							} else {
								appContext.openPage(1152, null, null, appContext.unwrapGroup(hostView));
							}
						}
						// The row is marked read in the local records, and its text takes the read
						// colour that fillItemList checks for. Any failure here is ignored.
						try {
							appContext.markRead((String) idList.get(formInfo.selectedIndex));
							if (dataRows != null) {
								ListItem rowItem = (ListItem) dataRows.get(formInfo.selectedIndex);
								rowItem.textColor = -9013642;
								dataRows.set(formInfo.selectedIndex, rowItem);
								listAdapter.setItems(dataRows);
								listAdapter.notifyDataSetChanged();
								reloadPage();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Ends the progress shown by requestData. A negative error number shows the empty-list
	 * placeholder instead of the superclass's error handling.
	 */
	@Override
	public void onRequestFailed(String message, int code, LinkRequest r) {
		if (waitingResponse) {
			setProgressState(false, true, 100);
		}
		if (r.errorNo < 0) {
			showEmptyList(r);
		} else {
			super.onRequestFailed(message, code, r);
		}
	}

	/**
	 * Parses a "\r\n"-separated grid of "|" rows into keys, titles, types and summaries, numbering
	 * the titles from formInfo.scale. Except for column 1021, the rows are appended to the kept
	 * ones.
	 */
	public void parseInfoGrid(String grid, LinkRequest r) {
		if (grid != null) {
			// Counts carriage returns (code 13) to tell whether the last row is terminated.
			int lineCount = LinkRequest.countChar(grid, 13);
			if (grid.indexOf("\r\n") < 0) {
				grid = grid + "\r\n";
			}
			// For "a|b\r\nc|d" there is one carriage return but two pieces, so "\r\n" is added and
			// both rows are read. For "a|b\r\nc|d\r\n" both counts are 2.
			int length = grid.split("\r\n").length;
			if (length > lineCount) {
				grid = grid + "\r\n";
			} else {
				length = lineCount;
			}
			ArrayList oldKeys = formInfo.itemKeys;
			ArrayList oldTitles = formInfo.itemTitles;
			ArrayList oldTypes = formInfo.itemTypes;
			ArrayList oldSummary = summaryList;
			formInfo.itemKeys = new ArrayList();
			formInfo.itemTitles = new ArrayList();
			formInfo.itemTypes = new ArrayList();
			summaryList = new ArrayList();
			String[][] rows = new String[length][];
			int start = 0;
			for (int i = 0; i < length; i++) {
				int end = grid.indexOf("\r\n", start);
				rows[i] = LinkRequest.splitRow(grid.substring(start, end), 10);
				// A leading "[...] " tag on the title is moved into the summary
				int tagEnd = rows[i][1].indexOf("] ");
				// For "[Tag] text", indexOf gives 4, so the summary is "[Tag]" and the title
				// "text". A tag at position 0 is not moved.
				summaryList.add(tagEnd > 0 ? rows[i][1].substring(0, tagEnd + 1) : "");
				if (tagEnd > 0) {
					rows[i][1] = rows[i][1].substring(tagEnd + 2, rows[i][1].length());
				}
				// At the top level with config.padding 2700, only rows 0 and 2 are kept, numbered
				// scale and scale+1.
				if (formInfo.menuIndex == -1 && AppState.config.padding == 2700) {
					if (i == 0 || i == 2) {
						if (AppState.config.listOptions.getNumberStyle() == 0) {
							formInfo.itemTitles.add("■" + rows[i][1]);
						} else {
							formInfo.itemTitles.add(new StringBuilder(String.valueOf((i == 0 ? i : 1) + formInfo.scale))
									.append(".").append(rows[i][1]).toString());
						}
						formInfo.itemKeys.add(rows[i][0]);
						formInfo.itemTypes.add(rows[i][2]);
					}
				} else {
					if (AppState.config.listOptions.getNumberStyle() == 0) {
						formInfo.itemTitles.add("■" + rows[i][1]);
					} else {
						// With scale 11 the rows read "11.title", "12.title" and so on; number
						// style 0 uses "■" instead.
						formInfo.itemTitles.add(new StringBuilder(String.valueOf(formInfo.scale + i)).append(".")
								.append(rows[i][1]).toString());
					}
					formInfo.itemKeys.add(rows[i][0]);
					formInfo.itemTypes.add(rows[i][2]);
				}
				start = end + 2;
			}
			if (formInfo.columnIndex != 1021) {
				formInfo.itemKeys = (ArrayList) mergeLists(formInfo.itemKeys, oldKeys);
				formInfo.itemTitles = (ArrayList) mergeLists(formInfo.itemTitles, oldTitles);
				formInfo.itemTypes = (ArrayList) mergeLists(formInfo.itemTypes, oldTypes);
				summaryList = (ArrayList) mergeLists(summaryList, oldSummary);
			}
		}
	}

	/**
	 * The four columns whose rows come from the subscription menu or local storage; they use the
	 * info background, keep a fixed list, and use their own request paths.
	 */
	public boolean isInfoMenu() {
		return formInfo.columnIndex == 1150
				|| formInfo.columnIndex == 1151
				|| formInfo.columnIndex == 1154
				|| formInfo.columnIndex == 1155;
	}

	/**
	 * Fills the request's parameters for the current column; action 41048 always uses socId and
	 * socType. Many columns first set pageTitle to their menu: the bare id for buildMenuRequest
	 * under protocol2013, or for most columns a "\r\nmenu_id=…\r\nop_type=1\r\nmaxmenucount=N\r\n"
	 * block sent as HsString by buildBaseParams. Unlisted columns get null.
	 */
	@Override
	public byte[] buildRequestParams(LinkRequest request) {
		byte[] data;
		if (request.action == 41048) {
			data = buildSocRequest(request);
		} else {
			switch (formInfo.columnIndex) {
			case 1012:
			case 1214:
			case 1215:
			case 1219:
			case 1530:
			case 1944:
				// These columns send the menu string clearPlaceholderDummy resolved, without
				// changing it.
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildCountRequest(request);
				}
				break;
			case 1013:
			case 1210:
				data = buildFirstItemRequest(request);
				break;
			case 1021:
			case 1216:
				data = buildCountRequest(request);
				break;
			case 1150:
			case 1151:
				// A pending subscription toggle on 1150/1151 sends the saved ids; otherwise the
				// menu is paged.
				if (request.action == 41033) {
					data = buildSavedRequest(request);
				} else {
					data = buildMenuRequest(request);
				}
				break;
			case 1217:
				data = buildHsRequest(request);
				break;
			case 1218:
				if (AppState.protocol2013) {
					// Under protocol2013 the menu string carries this object's hashCode as
					// iPhoneKey.
					formInfo.pageTitle = "2002\r\nmenu_id=2002\r\nTitle=1\r\nop_type=1\r\niPhoneKey=" + hashCode();
				} else {
					formInfo.pageTitle = "\r\nmenu_id=2002\r\nop_type=1\r\nmaxmenucount="
							+ pageSize + "\r\n";
				}
				data = buildBaseParams(request);
				break;
			case 1508:
				formInfo.pageTitle = "\r\nmenu_kind=6\r\nmenu_id=10001\r\nop_type=1\r\n";
				data = buildCountRequest(request);
				break;
			case 1511:
			case 1528:
				data = buildListRequest(request);
				break;
			case 1529: {
				String menuId = "805632192";
				if (AppState.config.padding == 1300
						|| AppState.config.padding == 1301
						|| AppState.config.padding == 3300
						|| AppState.config.padding == 1202
						|| AppState.config.padding == 2500) {
					menuId = "20";
				}
				if (AppState.protocol2013) {
					formInfo.pageTitle = menuId;
				} else {
					formInfo.pageTitle = "\r\nmenu_id=" + menuId + "\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
					// A config.padding in [1200, 1300) replaces the block with a short menu
					// string.
					if (AppState.config.padding >= 1200 && AppState.config.padding < 1300) {
						formInfo.pageTitle = "020";
					}
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			}
			case 1537: {
				if (AppState.protocol2013) {
					formInfo.pageTitle = "2015";
					data = buildMenuRequest(request);
					break;
				}
				formInfo.pageTitle = "\r\nmenu_id=2015\r\n" + "op_type=1\r\n"
						+ "maxmenucount=" + pageSize + "\r\n";
				if (AppState.config.padding >= 1200
						&& AppState.config.padding < 1300) {
					formInfo.pageTitle = "00";
				}
				data = buildBaseParams(request);
				break;
			}
			case 1542: {
				String id = "2081";
				if (AppState.config.padding == 1300
						|| AppState.config.padding == 1301
						|| AppState.config.padding == 1202) {
					id = "40";
				}
				if (AppState.protocol2013) {
					formInfo.pageTitle = id;
				} else {
					formInfo.pageTitle = "\r\nmenu_id=" + id + "\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
					if (AppState.config.padding >= 1200
							&& AppState.config.padding < 1300) {
						formInfo.pageTitle = "022";
					}
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			}
			case 1550:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "2068";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=2068\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1551:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "1010";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=1010\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1552:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "1045";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=1045\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1553:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "1037";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=1037\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1554:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "1036";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=1036\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1555:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "1047";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=1047\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1556:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "1044";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=1044\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1557:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "\r\nmenu_id=81\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				} else {
					formInfo.pageTitle = "81";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1558:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "\r\nmenu_id=00\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				} else {
					formInfo.pageTitle = "00";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1559:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "\r\nmenu_id=7\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				} else {
					formInfo.pageTitle = "7";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1560: {
				String id = "805632169";
				if (AppState.config.padding == 1300
						|| AppState.config.padding == 1301
						|| AppState.config.padding == 1202) {
					id = "1";
				}
				if (AppState.protocol2013) {
					formInfo.pageTitle = id;
				} else {
					formInfo.pageTitle = "\r\nmenu_id=" + id + "\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			}
			case 1561:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "8044";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=8044\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1562:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "8049";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=8049\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			case 1563:
				if (AppState.protocol2013) {
					formInfo.pageTitle = "8050";
				} else {
					formInfo.pageTitle = "\r\nmenu_id=8050\r\n" + "op_type=1\r\n"
							+ "maxmenucount=" + pageSize + "\r\n";
				}
				if (AppState.protocol2013) {
					data = buildMenuRequest(request);
				} else {
					data = buildBaseParams(request);
				}
				break;
			default:
				data = null;
				break;
			}
		}
		return data;
	}

	/**
	 * Picking a page returns to the top menu level (-1) and asks for its list again.
	 */
	@Override
	public void onPageSelected(int selectedIndex) {
		if (selectedIndex >= 0) {
			AppState.currentPage = -1;
			requestData(false);
		}
	}

	/**
	 * Routes each answer to the parser for the column and protocol, then shows the rows. Two
	 * answers return without showData: a subscription toggle (41033), which posts dialog 1158, and
	 * a 41048 answer in the default case, which opens the pushed item.
	 */
	@Override
	public synchronized void onSendDone(LinkRequest r) {
		// For the cached-list columns the kept rows are emptied, so this answer replaces them.
		if (AppUtil.contains(specialIds, formInfo.columnIndex)) {
			formInfo.itemKeys = new ArrayList();
			formInfo.itemTitles = new ArrayList();
			summaryList = new ArrayList();
			formInfo.itemTypes = new ArrayList();
		}
		switch (formInfo.columnIndex) {
		case 1012:
		case 1214:
		case 1215:
		case 1219:
		case 1508:
		case 1530:
		case 1944:
			if (AppState.protocol2013) {
				handleNetMenu(r);
				break;
			}
			handleDirectionResponse(r);
			break;
		case 1013:
		case 1210:
			handleDirectionResponse(r);
			break;
		case 1021:
		case 1216:
		case 1511:
		case 1528:
			if (formInfo.menuIndex == -1) {
				parseListResponse(r);
				break;
			}
			parseDetailResponse(r);
			break;
		case 1150:
		case 1151:
			if (r.action == 41033) {
				// Only a successful toggle on a group row flips its flag and redraws its icon.
				// Dialog 1158 then refreshes the adapter through onMessage.
				if (r.errorNo >= 0 && "0".equals(typeFlagList.get(formInfo.selectedIndex))) {
					String flag = (String) flagList.get(formInfo.selectedIndex);
					if (flag.equals("0")) {
						flagList.set(formInfo.selectedIndex, "1");
					} else if (flag.equals("1")) {
						flagList.set(formInfo.selectedIndex, "0");
					}
					ListItem rowItem = (ListItem) dataRows.get(formInfo.selectedIndex);
					rowItem.iconResId = getSelectIcon(formInfo.selectedIndex);
					dataRows.set(formInfo.selectedIndex, rowItem);
				}
				postRequest(1158, "", r.errorMessage, 1);
				return;
			}
			handleSubscribeResponse(r);
			break;
		case 1217:
			parseListResponse(r);
			break;
		case 1218:
		case 1529:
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
			if (AppState.protocol2013) {
				handleNetMenu(r);
			} else {
				handleDirectionResponse(r);
			}
			// Only the first page (scale 1) of a cached-list column is saved locally, for
			// requestData's next first load.
			if (AppUtil.contains(specialIds, formInfo.columnIndex)
					&& formInfo.scale <= 1) {
				appContext.saveCachedGrid(gridContent, formInfo.columnIndex);
			}
			break;
		default:
			if (r.action == 41048) {
				openStockDetail(r, socId, socType);
				return;
			}
			break;
		}
		// Later answers for this column append as usual.
		if (AppUtil.contains(specialIds, formInfo.columnIndex)) {
			specialIds = null;
		}
		showData(r);
	}

	/**
	 * Puts back the key list and menu index that onItemClicked saved, so the shared cached state
	 * matches this page again.
	 */
	@Override
	public synchronized void onSaveState(boolean hasSave) {
		AppState.currentPage = formInfo.menuIndex;
		appContext.cachedItems = formInfo.savedItems;
		appContext.cachedCustomIds = formInfo.savedCustomIds;
		if (formInfo.columnIndex == 1154) {
			addTabButtons(isInfoMenu() ? backgroundColor : AppUtil.backgroundColor, 0);
		}
		super.onSaveState(hasSave);
	}

	/**
	 * Runs only with config enabled. An empty title is filled from PARAM_TITLE or a default for
	 * the column, then shown through updateTitle. The listed menu columns return without showing
	 * it.
	 */
	@Override
	public void resolveTitle() {
		if (AppState.config.enabled) {
			if (formInfo.title == null || formInfo.title.equals("")) {
				switch (formInfo.columnIndex) {
				case 1012:
					formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (formInfo.title.equals("")) {
						formInfo.title = "资讯中心";
					}
					break;
				case 1013:
					formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (AppUtil.isEmpty(formInfo.title)) {
						formInfo.title = "软件充值";
					}
					break;
				case 1021:
					if (formInfo.menuIndex == -1) {
						formInfo.title = "个股资料";
					}
					break;
				case 1150:
				case 1151:
					formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (formInfo.title.equals("")) {
						formInfo.title = "投资快递";
					}
					break;
				case 1154:
					formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (formInfo.title.equals("")) {
						formInfo.title = "收件箱";
					}
					break;
				case 1155:
					formInfo.title = "我的收藏";
					break;
				case 1210:
				case 1218:
				case 1944:
					formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					break;
				case 1214:
				case 1215:
				case 1219:
				case 1528:
				case 1529:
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
					return;
				case 1216:
				case 1217:
					formInfo.title = FormBase.stockName;
					break;
				case 1511:
					formInfo.title = "信息地雷";
					break;
				case 1530:
					formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (formInfo.title.equals("")) {
						formInfo.title = "投资教育";
					}
					break;
				default:
					break;
				}
			}
			updateTitle();
		}
	}

	/**
	 * Builds the ListItem rows from the parallel lists once any titles exist. Most actions get a
	 * plain row per title. The menu actions get the subscription layout when viewFlags is 1, or
	 * otherwise the article layout. The rows then get their keys, and the first item may be opened
	 * on first load.
	 */
	@Override
	public void fillItemList(LinkRequest r) {
		int action = r.action;
		if (formInfo.itemTitles != null && formInfo.itemTitles.size() > 0) {
			dataRows = new ArrayList();
			if (action != 41035 && action != 1150 && action != 1151
					&& action != 1154 && action != 1155) {
				if (action == 41035) {
					requestData(false);
					return;
				}
				if (action == 41033) {
					listAdapter.setItems(dataRows);
					listAdapter.notifyDataSetChanged();
					return;
				}
				if (action == 41048) {
					PadViewGroup padG = (PadViewGroup) appContext.unwrapGroup(hostView);
					padG.showPage(padG, padG.container, 1636, "", false);
					return;
				}
				// Protocol-2013 menu answers in text mode (viewFlags 0) get "■" titles with their
				// summary as a second line.
				if (action == 40130 && formInfo.viewFlags == 0) {
					int w0 = appContext.dpToPx(40);
					int w2 = getPageWidth() - w0;
					for (int i = 0; formInfo.itemTitles != null && i < formInfo.itemTitles.size(); i++) {
						ListItem item = new ListItem();
						item.text = "■" + (String) formInfo.itemTitles.get(i);
						item.textWidth = w2 + w0;
						item.textSize = appContext.hqFont;
						item.subText = (summaryList != null && summaryList.size() > i) ? (String) summaryList.get(i) : "";
						item.subTextSize = appContext.listSubTextSize;
						item.backgroundColor = (AppState.config.isDarkStyle(formInfo.columnIndex)) ? AppUtil.textColor : AppUtil.backgroundColor;
						item.textColor = (AppState.config.isDarkStyle(formInfo.columnIndex)) ? AppUtil.backgroundColor : AppUtil.textColor;
						item.index = i;
						item.tag = new StringBuilder(String.valueOf(formInfo.columnIndex)).toString();
						item.multiLine = true;
						dataRows.add(item);
					}
					clearPlaceholder();
				} else {
					int w2 = getPageWidth();
					for (int i = 0; formInfo.itemTitles != null && i < formInfo.itemTitles.size(); i++) {
						ListItem item = new ListItem();
						item.text = (String) formInfo.itemTitles.get(i);
						if (summaryList != null && summaryList.size() > i) {
							item.subText = (String) summaryList.get(i);
						}
						if (action == 40130)
							item.text = "■" + (String) formInfo.itemTitles.get(i);
						item.textWidth = w2 + 20;
						// With config disabled, columns other than 1214, 1216 and 1508 cap the row
						// width at three times the font size.
						if (!AppState.config.enabled
								&& formInfo.columnIndex != 1214
								&& formInfo.columnIndex != 1216
								&& formInfo.columnIndex != 1508) {
							item.textSize = appContext.hqFont;
							item.maxWidth = FormBase.getFontSize() * 3;
						} else {
							item.textSize = appContext.hqFont;
							item.maxWidth = -1;
						}
						item.backgroundColor = AppUtil.backgroundColor;
						item.textColor = AppUtil.textColor;
						item.index = i;
						item.tag = new StringBuilder(String.valueOf(formInfo.columnIndex)).toString();
						dataRows.add(item);
					}
					clearPlaceholder();
				}
			} else if (formInfo.viewFlags == 1) {
				// Room is left for the title column (45dp), the icon (42dp), 32dp more and the
				// padding on both sides; on a 1080px page with 3px per dp and padding 10, the text
				// gets 1080−135−126−96−20 = 703px.
				int w0 = appContext.dpToPx(45);
				int m = appContext.dpToPx(42);
				int w2 = getPageWidth() - w0 - m - appContext.dpToPx(32)
						- padding * 2;
				for (int i = 0; formInfo.itemTitles != null && i < formInfo.itemTitles.size(); i++) {
					ListItem item = new ListItem();
					boolean flag = "0".equals(typeFlagList.get(i));
					item.text = (String) titleList.get(i);
					item.textWidth = w0;
					item.subText = (String) formInfo.itemTitles.get(i);
					item.textSize = appContext.hqFont;
					item.extraText = (String) subtitleList.get(i);
					item.subTextWidth = w2;
					item.subTextSize = appContext.listSubTextSize;
					String content = "";
					if (formInfo.itemKeys.size() > i) {
						content = (String) formInfo.itemKeys.get(i);
					}
					// "yj" rows get no icon. Group rows show the subscription state, and the
					// others a "more" arrow.
					if (!content.toLowerCase().equals("yj")) {
						if (flag) {
							item.iconResId = getSelectIcon(i);
						} else {
							item.iconResId = AppUtil.getDrawableId(getContext(), "tzt_infomenulist_more");
						}
					}
					item.iconWidth = m;
					item.backgroundColor = (AppState.config.isDarkStyle(formInfo.columnIndex)) ? AppUtil.textColor : AppUtil.backgroundColor;
					item.textColor = (AppState.config.isDarkStyle(formInfo.columnIndex)) ? AppUtil.backgroundColor : AppUtil.textColor;
					item.index = i;
					item.tag = new StringBuilder(String.valueOf(formInfo.columnIndex)).toString();
					dataRows.add(item);
				}
			} else {
				// Local read records are loaded once; a row whose id matches field 0 of a record
				// is drawn in the read colour.
				String s = appContext.loadReadRecords();
				String[][] arg = LinkRequest.parseGrid(s, LinkRequest.countChar(s, 13));
				int w2 = appContext.dpToPx(40);
				int w3 = getPageWidth() - w2;
				for (int i = 0; formInfo.itemTitles != null && i < formInfo.itemTitles.size(); i++) {
					ListItem item = new ListItem();
					item.text = "■" + (String) formInfo.itemTitles.get(i);
					item.textWidth = w3;
					item.textSize = appContext.hqFont;
					item.subText = (String) summaryList.get(i);
					item.subTextSize = appContext.listSubTextSize;
					if (arg != null) {
						for (int j = 0; j < arg.length; j++) {
							if (arg[j][0].equals(new StringBuilder(String.valueOf((String) idList.get(i))).toString())) {
								item.textColor = -9013642;
								break;
							}
						}
					}
					// The local inbox and favorites (whose action is their column code) show a
					// delete icon. Other lists show an icon for file types 1 to 4, and a row
					// without one takes the icon's 40dp into its text width.
					if (action != 1155 && action != 1154) {
						int type = AppUtil.parseInt((String) fileTypeList.get(i));
						if (type == 1) {
							item.iconResId = AppUtil.getDrawableId(getContext(), "tzt_infolistwithvedio");
						} else if (type == 2) {
							item.iconResId = AppUtil.getDrawableId(getContext(), "tzt_infolistwithpdf");
						} else if (type == 3) {
							item.iconResId = AppUtil.getDrawableId(getContext(), "tzt_infolistwithaudio");
						} else if (type == 4) {
							item.iconResId = AppUtil.getDrawableId(getContext(), "tzt_infolistwithword");
						} else {
							item.textWidth = w3 + w2;
						}
					} else {
						item.iconResId = AppUtil.getDrawableId(getContext(), "tzt_delbox_up");
					}
					item.backgroundColor = (AppState.config.isDarkStyle(formInfo.columnIndex)) ? AppUtil.textColor : AppUtil.backgroundColor;
					if (item.textColor != -9013642)
						item.textColor = (AppState.config.isDarkStyle(formInfo.columnIndex)) ? AppUtil.backgroundColor : AppUtil.textColor;
					item.index = i;
					item.tag = new StringBuilder(String.valueOf(formInfo.columnIndex)).toString();
					dataRows.add(item);
				}
				clearPlaceholder();
			}
			// a row with a key is one the list hands on when tapped (DragListView reads its code)
			for (int i = 0; formInfo.itemKeys != null && i < dataRows.size() && i < formInfo.itemKeys.size(); i++) {
				((ListItem) dataRows.get(i)).code = (String) formInfo.itemKeys.get(i);
			}
			// Each row gets the key at its position, as far as both lists reach; itemCount then
			// counts the rows for onListScroll.
			if (dataRows != null) {
				itemCount = dataRows.size();
			}
			refreshListView();
			listView.setSelection(formInfo.selectedIndex);
			// firstLoad is cleared before any opening. For 1154, a fake tap on row 0 opens the
			// first message. For 1508, 1215 (when hsFlag is set), 1214 and 1216, the first key
			// opens as a detail.
			if (firstLoad) {
				firstLoad = false;
				if (action == 1154) {
					ListItem item = new ListItem();
					item.index = 0;
					onItemClicked(item);
				} else if (formInfo.columnIndex != 1214
						&& formInfo.columnIndex != 1216) {
					if (formInfo.columnIndex == 1508) {
						if (formInfo.itemKeys != null && formInfo.itemKeys.size() > 0) {
							String string = (String) formInfo.itemKeys.get(0);
							AppUtil.setParam("PARAM_MENU_PAGETYPE", formInfo.columnIndex + "");
							AppUtil.setParam("PARAM_INFO_SELEETED", formInfo.selectedIndex + "");
							AppUtil.setParam("PARAM_INFO_HSSTRING", string);
							appContext.cachedItems = formInfo.itemKeys;
							onEnterDetail(1513);
						}
					} else if (formInfo.columnIndex == 1215 && hsFlag && formInfo.itemKeys != null && formInfo.itemKeys.size() > 0) {
						AppUtil.setParam("PARAM_INFO_HSSTRING", (String) formInfo.itemKeys.get(0));
						onEnterDetail(formInfo.columnIndex);
					}
				} else if (formInfo.itemKeys != null && formInfo.itemKeys.size() > 0) {
					AppUtil.setParam("PARAM_INFO_HSSTRING", (String) formInfo.itemKeys.get(0));
					onEnterDetail(formInfo.columnIndex);
				}
			}
		}
	}

	/**
	 * Resolves the menu string, builds a request for the current column and sends it. The inbox
	 * and favorites are instead shown from gridContent without a request.
	 */
	@Override
	public void requestData(boolean isLocal) {
		// Returns at once when the column needs a trade login first (the login page opens unless isLocal).
		if (!appContext.handledByCache(formInfo.columnIndex, isLocal, appContext.unwrapGroup(hostView))) {
			// If the stock changed since the last load, stockCode takes the new code and reload
			// starts over. The second pass finds the codes equal and goes on.
			if (formInfo.columnIndex == 1511 || formInfo.columnIndex == 1021) {
				if (AppUtil.isEmpty(stockCode)) {
					stockCode = FormBase.stockCode;
				}
				if (!AppUtil.isEmpty(stockCode) && !stockCode.equals(FormBase.stockCode)) {
					stockCode = FormBase.stockCode;
					reload();
					return;
				}
			}
			// Set before sending so that onRequestFailed knows to end the progress display.
			waitingResponse = true;
			// Must run before the switch, which reads menuIndex and pageTitle through the request
			// builders.
			clearPlaceholderDummy();
			opType = "0";
			LinkRequest request;
			switch (formInfo.columnIndex) {
			case 1012:
			case 1218:
			case 1530:
				if (AppState.protocol2013) {
					request = new LinkRequest(40130, 2, this);
				} else {
					request = new LinkRequest(80, 2, this);
				}
				break;
			case 1013:
			case 1210: {
				String infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
				if (infoString.length() > 0) {
					formInfo.pageTitle = infoString;
				}
				if (formInfo.pageTitle == null || formInfo.pageTitle.equals("")) {
					formInfo.pageTitle = "-1";
				}
				request = new LinkRequest(80, 2, this);
				break;
			}
			case 1021:
			case 1216:
				if (formInfo.menuIndex == -1) {
					request = new LinkRequest(81, 0, this);
				} else {
					request = new LinkRequest(82, 0, this);
				}
				break;
			// A pending subscription toggle (set by onMessage 41033) is sent instead of the menu
			// list.
			case 1150:
			case 1151:
				if (AppUtil.isEmpty(pendingMenuId)) {
					request = new LinkRequest(41035, 2, this);
				} else {
					request = new LinkRequest(41033, 2, this);
				}
				break;
			case 1154:
			case 1155: {
				// Inbox and favorites are kept locally, no request is sent
				formInfo.viewFlags = 0;
				// The local request uses the column code as its action, which fillItemList treats
				// as the inbox and favorites layout.
				LinkRequest localRequest = new LinkRequest(formInfo.columnIndex, 2, this);
				formInfo.rowCount = LinkRequest.countChar(gridContent, 13);
				formInfo.gridData = LinkRequest.splitLines(gridContent, formInfo.rowCount);
				// A stored text whose first row has at most one field is treated as empty, so "no
				// records" is shown.
				if (formInfo.gridData != null && formInfo.gridData.length >= 1 && formInfo.gridData[0].length <= 1) {
					formInfo.gridData = null;
					gridContent = "";
				}
				mergeGridRows();
				try {
					showData(localRequest);
				} catch (Exception e) {
				}
				if (AppUtil.isEmpty(gridContent)) {
					sendText("查无记录", 0);
				}
				finishLoading();
				return;
			}
			case 1214:
			case 1508:
			case 1529:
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
				opType = "1";
				if (AppState.protocol2013) {
					request = new LinkRequest(40130, 2, this);
				} else {
					request = new LinkRequest(80, 2, this);
				}
				break;
			case 1215:
			case 1219:
				// Without a menu string from the calling page, loading ends and nothing is sent.
				if (AppUtil.isEmpty(formInfo.pageTitle)) {
					finishLoading();
					request = null;
					break;
				}
				opType = "1";
				if (AppState.protocol2013) {
					request = new LinkRequest(40130, 2, this);
				} else {
					request = new LinkRequest(80, 2, this);
				}
				break;
			case 1217:
				if (AppUtil.isEmpty(formInfo.pageTitle)) {
					finishLoading();
					request = null;
					break;
				}
				request = new LinkRequest(82, 0, this);
				break;
			case 1511:
				// config.padding 1201 and 2502 use action 80; other values use 82.
				if (AppState.config.padding != 1201
						&& AppState.config.padding != 2502) {
					request = new LinkRequest(82, 0, this);
					break;
				}
				request = new LinkRequest(80, 2, this);
				break;
			case 1528:
				request = new LinkRequest(82, 0, this);
				break;
			default:
				request = null;
				break;
			}
			// Show the locally cached list first for the configured columns
			if (firstLoad && AppState.config.enabled && AppUtil.contains(specialIds, formInfo.columnIndex)
					&& AppUtil.isEmpty(gridContent)) {
				// The cached first page is shown only while nothing is listed yet. totalCount is
				// set to twice pageSize, so scrolling to the end still asks for more. A grid that
				// fails to parse is ignored.
				gridContent = appContext.loadCachedGrid(formInfo.columnIndex);
				if (!AppUtil.isEmpty(gridContent) && (formInfo.itemKeys == null || formInfo.itemKeys.size() <= 0)) {
					formInfo.rowCount = LinkRequest.countChar(gridContent, 13);
					formInfo.totalCount = pageSize * 2;
					formInfo.viewFlags = 0;
					try {
						formInfo.gridData = LinkRequest.splitLines(gridContent, formInfo.rowCount);
						ArrayList oldKeys = formInfo.itemKeys;
						ArrayList oldTitles = formInfo.itemTitles;
						ArrayList oldSummary = summaryList;
						ArrayList oldTypes = formInfo.itemTypes;
						formInfo.itemKeys = new ArrayList();
						formInfo.itemTitles = new ArrayList();
						summaryList = new ArrayList();
						formInfo.itemTypes = new ArrayList();
						for (int i = 0; i < formInfo.gridData.length; i++) {
							formInfo.itemKeys.add(formInfo.gridData[i][0]);
							formInfo.itemTitles.add(formInfo.gridData[i][1]);
							if (formInfo.gridData[i].length >= 7) {
								summaryList.add(formInfo.gridData[i][6]);
							}
						}
						formInfo.itemKeys = (ArrayList) mergeLists(formInfo.itemKeys, oldKeys);
						formInfo.itemTitles = (ArrayList) mergeLists(formInfo.itemTitles, oldTitles);
						if (summaryList.size() > 0) {
							summaryList = (ArrayList) mergeLists(summaryList, oldSummary);
						}
						formInfo.itemTypes = (ArrayList) mergeLists(formInfo.itemTypes, oldTypes);
						showData(request);
					} catch (Exception e) {
					}
				}
			}
			// A column without a request (null) sends nothing, and waitingResponse stays set.
			if (request != null) {
				request.isLocal = isLocal;
				request.onSendDone();
			}
		}
	}

	/**
	 * Paged menu request: StartPos from scale, maxcount pageSize, the menu string as menu_id, and
	 * op_type from requestData. The parameters travel on r, and the method returns null.
	 */
	public byte[] buildMenuRequest(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("StartPos",
					new StringBuilder(String.valueOf(formInfo.scale)).toString());
			r.addParam("maxcount",
					new StringBuilder(String.valueOf(pageSize)).toString());
			r.addParam("menu_id", formInfo.pageTitle);
			r.addParam("custom_id", customId);
			r.addParam("op_type", opType);
			r.addParam("iphonekey", appContext.getIphoneKey());
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Carries the clicked row's soc id and upper-cased type for request 41048.
	 */
	public byte[] buildSocRequest(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("socid", socId);
			r.addParam("type", socType);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Sends the toggled row's menu and custom id, then empties both, so the next requestData asks
	 * for the list again.
	 */
	public byte[] buildSavedRequest(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("menu_id", pendingMenuId);
			r.addParam("custom_id", pendingCustomId);
			pendingMenuId = "";
			pendingCustomId = "";
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Asks for up to 25 rows for the current stock. iphonekey is a separate parameter when
	 * separateIphoneKey is set, otherwise it is appended to HsString as "\r\niphonekey=…".
	 */
	public byte[] buildHsRequest(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("StartPos",
					new StringBuilder(String.valueOf(formInfo.scale)).toString());
			r.addParam("MaxCount", "25");
			r.addParam("Volume",
					new StringBuilder(String.valueOf(pageSize)).toString());
			r.addParam("StockCode", FormBase.stockCode);
			r.addParam("DeviceType", deviceType);
			if (AppState.separateIphoneKey) {
				r.addParam("HsString", formInfo.pageTitle);
				r.addParam("iphonekey", appContext.getIphoneKey());
			} else {
				r.addParam("HsString", formInfo.pageTitle
						+ "\r\niphonekey=" + appContext.getIphoneKey());
			}
			r.addParam("title", "0");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Same paging start as the list builders, but MaxCount 1, with the current stock and the
	 * iphonekey.
	 */
	public byte[] buildCountRequest(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("StartPos",
					new StringBuilder(String.valueOf(formInfo.scale)).toString());
			r.addParam("MaxCount", "1");
			r.addParam("Volume",
					new StringBuilder(String.valueOf(pageSize)).toString());
			r.addParam("StockCode", FormBase.stockCode);
			r.addParam("DeviceType", deviceType);
			r.addParam("HsString", formInfo.pageTitle);
			r.addParam("iphonekey", appContext.getIphoneKey());
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public void onEnterDetail(int columnIndex) {
	}

	/**
	 * Asks for the stock's list of columns 1511 and 1528: pageSize rows with config enabled,
	 * otherwise 50. Column 1528, and column 1511 for a market or block index, send the fixed code
	 * "1A0001". Title "1" asks for the list at the top level and "0" for a detail.
	 */
	public byte[] buildListRequest(LinkRequest r) {
		try {
			r.sendDefault();
			r.addParam("StartPos",
					new StringBuilder(String.valueOf(formInfo.scale)).toString());
			if (AppState.config.enabled) {
				r.addParam("MaxCount",
						new StringBuilder(String.valueOf(pageSize)).toString());
				r.addParam("Volume",
						new StringBuilder(String.valueOf(pageSize)).toString());
			} else {
				r.addParam("MaxCount",
						"50");
				r.addParam("Volume",
						"50");
			}
			boolean flag = formInfo.columnIndex == 1528;
			if (formInfo.columnIndex == 1511
					&& (appContext.isMarketIndex(FormBase.stockType) || appContext.isBlockIndex(FormBase.stockType))) {
				flag = true;
			}
			r.addParam("StockCode", flag ? "1A0001" : FormBase.stockCode);
			r.addParam("DeviceType", deviceType);
			r.addParam("HsString", formInfo.pageTitle);
			r.addParam("Title", (formInfo.menuIndex == -1) ? "1"
					: "0");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Rebuilds a grid row as stored text, with "|" after each field and "\r\n" at the end. A
	 * 6-field row gets "||" more, matching the 8-field stored form: [a,b,c,d,e,f] gives
	 * "a|b|c|d|e|f|||\r\n".
	 */
	public String rowToString(int rowIndex) {
		String content = "";
		int len = formInfo.gridData[rowIndex].length;
		for (int i = 0; i < len; i++) {
			content += formInfo.gridData[rowIndex][i] + "|";
		}
		if (len == 6) {
			content += "||";
		}
		content += "\r\n";
		return content;
	}

	/**
	 * Shown again (the page stack's back): it keeps the rows it shows, as the first commit's form
	 * left it (its refresh did nothing). Asked again, the answer's rows were added to them as a next
	 * page's are. A page that shows none yet (opened before the login it asked for) asks for them.
	 */
	@Override
	public void refresh() {
		if (dataRows == null || dataRows.isEmpty())
			super.refresh();
	}

	/**
	 * For the stock columns 1511 and 1021 the lists are emptied first, so the new stock's rows do
	 * not append to the old ones.
	 */
	@Override
	public void reload() {
		if (formInfo.columnIndex == 1511 || formInfo.columnIndex == 1021) {
			resetList();
		}
		requestData(false);
	}

	/**
	 * Rebuilds the page: toolbar, list and bottom buttons. A toolbar takes AppState.getZ() pixels
	 * off the bottom of pageRect. Dragging is off for the info-menu columns and for 1215, 1217 and
	 * 1219.
	 */
	@Override
	public void initView() {
		boolean draggable = true;
		try {
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setOrientation(LinearLayout.VERTICAL);
		initToolbar();
		if (buttonData != null && buttonData.length > 0) {
			int toolbarHeight = AppState.getZ();
			pageRect = new Bounds(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - toolbarHeight);
		}
		dataRows = new ArrayList();
		if (dataRows != null) {
			listView = new DragListView(AppState.activity, this,
					isInfoMenu() || formInfo.columnIndex == 1215 || formInfo.columnIndex == 1217
							|| formInfo.columnIndex == 1219 ? false : draggable);
			listView.setHandler(uiHandler);
			listAdapter = new StockListAdapter(AppState.activity, listView, dataRows, formInfo.columnIndex);
			listView.setAdapter(listAdapter);
			listView.setVerticalFadingEdgeEnabled(false);
			addView(listView);
		}
		addTabButtons(isInfoMenu() ? backgroundColor : AppUtil.backgroundColor, 0);
	}

	/**
	 * Only the inbox and favorites have a toolbar, read as a table from their settings key; other
	 * columns keep buttonData as it was.
	 */
	@Override
	public void initToolbar() {
		String key = "";
		switch (formInfo.columnIndex) {
		case 1154:
			key = "infocenternoreadbar";
			break;
		case 1155:
			key = "infocentersavedbar";
			break;
		default:
			break;
		}
		if (key.length() > 0) {
			buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue(key, 3));
		}
	}

	// The names this page calls the form's steps by, handed on.

	/** Ends the wait for an answer. */
	public void finishLoading() {
		cancelWaiting();
	}

	/** Shows a message dialog. */
	public void postRequest(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** Shows a message dialog that keeps a stock code to open (request 932, 944). */
	public void postRequest(int code, String title, String message, String stockCode, int style) {
		showDialog(code, title, message, stockCode, style);
	}

	/** Opens the pushed item of the answer (socid and type). */
	public boolean openStockDetail(LinkRequest r, String socId, String socType) {
		return handlePushLink(r, socId, socType);
	}

	/** Shows the bottom button row in the given colour. */
	public void addTabButtons(int color, int focusCode) {
		addBottomButtons(color, focusCode);
	}

	/** Shows a short message. */
	public void sendText(String message, int code) {
		showMessage(message, code);
	}

	/** Shows or hides the progress of a request. */
	public void setProgressState(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/** A dialog's result (a subscription or deletion confirmed) reaches the page as onMessage. */
	@Override
	public void ggfontonAction(int code, int result, String text) {
		onMessage(code, result, text);
	}
}
