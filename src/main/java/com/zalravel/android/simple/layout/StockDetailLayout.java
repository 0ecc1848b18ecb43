/*
 * Shows one record of a table as a two-column label/value list, lets the user step through the
 * records, and jumps to other pages with the current record selected. refresh decodes the table
 * and a pipe-delimited action string from app params. From them it sets rows, the column indices,
 * pageType and rowIndex, then calls updateTitle and buildLayout. buildLayout loads the button set
 * chosen by pageType and creates an empty list, and onLinkResult fills that list from the header
 * row and the row at rowIndex. rowIndex is shared by every handler: row 0 of rows is the header,
 * so records are 1..recordCount, and navigation wraps within that range.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;

public class StockDetailLayout extends FormPageLayout {
	/**
	 * Fixed rows that actions 2112, 2113 and 2114 set rowIndex to; they index rows directly, so 1
	 * is the first record after the header.
	 */
	private int thirdRow = 3;
	private int secondRow = 2;
	private int firstRow = 1; 
	/**
	 * Because it is 1-based into rows, the openPage methods publish rowIndex - 1 as the zero-based
	 * selection, e.g. rowIndex 3 is stored as "2".
	 */
	private int rowIndex = 1; //行序号
	/**
	 * -1 marks that no name column is known; action 1600 then sets the stock with an empty name.
	 */
	private int columnName = -1;
	protected int pageOffset = 0;
	protected String titleText = "";
	protected String actionTitle = "";
	protected String extraText = "";
	protected boolean showHeader = true;
	protected String[][] rows;
	
	/**
	 * Column indices into each row, decoded from the action string in refresh; columnCode picks
	 * the stock code used by openStockDetail, action 1600 and openPage2604.
	 */
	private int columnCode;
	protected int columnPrice;
	protected int columnVolume;
	
	/**
	 * Type of the page that opened this detail, decoded in refresh; it picks the button set in
	 * loadButtons, decides what the centre key does, and is the page number openCurrentPage
	 * stores.
	 */
	private int pageType;

	/**
	 * Each openPage method stores the zero-based selected record and a target page number as app
	 * params, then calls onBack; the number stored matches the method name, except
	 * openPage2516Alt, which also stores 2516 and is reached from action 2139.
	 */
	public void openPage2606()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2606");//设置跳转的页面编号
		onBack();
	}
	public void openPage2103()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2103");//设置跳转的页面编号
		onBack();
	}
	public void openPage4095()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "4095");//设置跳转的页面编号
		onBack();
	}
	public void openCurrentPage()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", String.valueOf(pageType));
		onBack();
	}
	public void openPage1021()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "1021");//设置跳转的页面编号
		onBack();
	}
	public void openPage2502()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2502");//设置跳转的页面编号
		onBack();
	}
	public void openPage2516()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2516");//设置跳转的页面编号
		onBack();
	}
	public void openPage2516Alt()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2516");//设置跳转的页面编号
		onBack();
	}
	public void openPage2501()
	{	
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2501");//设置跳转的页面编号
		onBack();
	}
	public void openPage2517()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2517");
		onBack();
	}
	public void openPage2503()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2503");
		onBack();
	}
	public void openPage2527()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2527");
		onBack();
	}
	public void openPage2604()
	{
		// Under padding 2000 this opens page 2604 directly, with the current row's code as the
		// query code and a blank company code, and only when titles are shown; otherwise it takes
		// the same param-and-onBack path as the other openPage methods.
		if (AppState.config.padding == 2000)
		{
			AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", rows[rowIndex][columnCode]);
			AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", "");
			if (AppState.config.showTitle)
				setPendingPage(2604, true);
		}
		else
		{
			AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
			AppUtil.setParam("PARAM_MENU_PAGETYPE", "2604");
			onBack();
		}
	}
	public void openPage2605()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2605");
		onBack();
	}
	public void openPage4002()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", String.valueOf(rowIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "4002");
		onBack();
	}
	
	public StockDetailLayout(Activity activity, View view, int pageCode, Bounds pageRect) {
		super(activity, view, pageRect, pageCode, false);
		formInfo.pageCode = pageCode;
		// Padding 1602 adjusts the page bounds once, at construction.
		if (AppState.config.padding == 1602){
			this.pageRect = adjustBounds(true, this.pageRect);
		}
	}
	@Override
	public void handleAction(TextCell textCell)
	{
		// Actions are keyed by the cell's textSize value; codes not matched here go to the base
		// class.
		switch (textCell.textSize)
		{
		case 1021:
			openPage1021();
			break;
		case 1100:
			handleKeyCode(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case 1101:
			handleKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		case 1113:
			showPrevRecord();
			break;
		case 1114:
			showNextRecord();
			break;
		case 1600:
			// Sets the current stock from the selected row and opens page 1600; the name is passed
			// only when a name column is known and the row is long enough, otherwise it is left
			// empty.
			if (this.columnName != -1 && this.columnCode != -1 && rows[this.rowIndex].length > this.columnName)
			{
				String code = rows[this.rowIndex][this.columnCode];
				String name = rows[this.rowIndex][this.columnName];
				FormBase.setCurrentStock(code, name, 0);
				AppUtil.setParam("PARAM_STOCKCODE", code);
				AppUtil.setParam("PARAM_STOCKNAME", name);
				setPendingPage(textCell.textSize, true);
			}
			else
			{
				String code = rows[this.rowIndex][this.columnCode];
				FormBase.setCurrentStock(code, "", 0);
				AppUtil.setParam("PARAM_STOCKCODE", code);
				setPendingPage(textCell.textSize, true);
			}
			break;
		case 2103:
			openPage2103();
			break;
		// These pages open as a stock detail with the selected row's code, passing false to
		// setPendingPage where the other paths here pass true.
		case 2104:
		case 2152:
		case 12319:
			openStockDetail(textCell.textSize);
			break;
		// Jumps to a fixed record and keeps the pressed cell's text as actionTitle before
		// requesting a refresh.
		case 2112:
			this.rowIndex = this.firstRow;
			this.actionTitle = textCell.text;
			requestRefresh();
			break;
		case 2113:
			this.rowIndex = this.secondRow;
			this.actionTitle = textCell.text;
			requestRefresh();
			break;
		case 2114:
			this.rowIndex = this.thirdRow;
			this.actionTitle = textCell.text;
			requestRefresh();
			break;
		case 2139:
			openPage2516Alt();
			break;
		case 2501:
			openPage2501();
			break;
		case 2502:
			openPage2502();
			break;
		case 2503:
			openPage2503();
			break;
		case 2516:
			openPage2516();
			break;
		case 2517:
			openPage2517();
			break;
		case 2527:
			openPage2527();
			break;
		case 2604:
			openPage2604();
			break;
		case 2605:
			openPage2605();
			break;
		case 2606:
			openPage2606();
			break;
		case 4095:
			openPage4095();
			break;
		case 4002:
			openPage4002();
			break;
		// These codes return to the page that opened the detail, taken from pageType, rather than
		// to a fixed page.
		case 2105:
		case 2519:
		case 4007:
		case 3503:
		case 3509:
		case 3510:
		case 3511:
		case 3521:
		case 3522:
		case 3523:
		case 4156:
		case 4270:
		case 4616:
		case 4358:
		case 4375:
		case 4694:
		case  13665:
		case  13452:
		case 20051:
		case 20052:
			openCurrentPage();
			break;
		default:
			super.handleAction(textCell);
			break;
		}
	}
	
	/**
	 * Needs rows and columnCode from refresh; the code is read from the current record.
	 */
	public void openStockDetail(int pageType)
	{
		AppUtil.setParam("PARAM_STOCKCODE",rows[this.rowIndex][columnCode]);
		setPendingPage(pageType, false);
	}

	@Override
	public boolean canHandleKey(int keyCode)
	{	
		// Claims every key, so all keys reach handleKeyDown.
		return true;
	}
	@Override
	public boolean handleKeyDown(int keyCode)
	{	
		// Keys are ignored until refresh has loaded rows; after a key is handled, the page
		// refreshes unless a request result is pending, and every key is reported as consumed.
		if (rows != null)
		{
			handleKeyCode(keyCode);
			if (!waitingForResult)
				requestRefresh();
		}
		return true;
	}
	public void handleKeyCode(int keyCode)
	{
		switch (keyCode)
		{
		// Left and right step rowIndex within 1..recordCount and wrap; e.g. with 3 records, left
		// from 1 gives 3 and right from 3 gives 1.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (this.rowIndex > 1){
				this.rowIndex--;
			}
			else{
				this.rowIndex = formInfo.recordCount;
			}
			try {
				// Posts an empty request with no target; any exception from posting it is
				// swallowed.
				postLinkRequest(new LinkRequest(0, 0, null));
			} catch (Exception ex) {
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (this.rowIndex < formInfo.recordCount){
				this.rowIndex++;
			}
			else{
				this.rowIndex = 1;
			}
			try {
				postLinkRequest(new LinkRequest(0, 0, null));
			} catch (Exception ex) {
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Centre opens the stock detail for pageType 2104 or 2107, or page 2516 for 2515, and
			// then calls onBack in every case.
			if ((this.pageType == 2104 || this.pageType == 2107))
				openStockDetail(this.pageType);
			else if (this.pageType == 2515)
				openPage2516();
			onBack();
			break;
		case KeyEvent.KEYCODE_BACK:
			onBack();
			break;
		default: 
			break;
		}
	}

	public void showPrevRecord()
	{
		// Resets the scroll position before stepping; with a single record a dialog is shown and
		// rowIndex stays put, otherwise it wraps like the left key.
		this.formInfo.scrollPos = 0;
		if (this.formInfo.recordCount == 1)
			showDialog(941, "", "当前页第一条记录", 1);
		else if (this.rowIndex > 1)
			this.rowIndex--;
		else
			this.rowIndex = this.formInfo.recordCount;
		updateTitle();
		try {
			postLinkRequest(new LinkRequest(0, 0, null));
		} catch (Exception e) {
		}
	}

	public void showNextRecord()
	{
		// Mirrors showPrevRecord, wrapping from the last record back to 1.
		this.formInfo.scrollPos = 0;
		if (this.formInfo.recordCount == 1) 
			showDialog(941, "", "当前页最后一条记录", 1);
		else if (this.rowIndex < this.formInfo.recordCount)
			this.rowIndex++;
		else
			this.rowIndex = 1;
		updateTitle();
		
		try {
			postLinkRequest(new LinkRequest(0, 0, null));
		} catch (Exception e) {
		}
	}
	public void showTitle()
	{
		openUrl(formInfo.title, "", "");
	}
	@Override
	public void updateTitle()
	{
		if (AppState.config.showTitle)
		{
			// A null or empty title falls back to "详情" before it is shown; nothing happens when
			// titles are hidden.
			if ((formInfo.title == null) || formInfo.title.equals("")) {
				int pageType = this.formInfo.pageCode;
				formInfo.title = "详情";
			}
			showTitle();
		}
	}
	@Override
	public void onLinkResult(LinkRequest request)
	{
		// Builds one list item per column of the header row: the label comes from row 0 and the
		// value from the same column of rows[rowIndex], each taking half the page width. Nothing
		// is built when rows is null or empty.
		this.dataRows = new ArrayList<Object>();
		int width = this.getPageWidth();
		
		if(rows!=null&&rows.length>0){
			// An out-of-range rowIndex is reset to 0, so the reads below stay inside the array.
			if(this.rowIndex>=rows.length){
				this.rowIndex = 0;
			}
			for (int col = 0; col < rows[0].length; col++)
			{
				ListItem item = new ListItem();
				item.firstText = item.label = rows[0][col];
				item.secondText = item.value = rows[this.rowIndex][col];
				item.firstWidth = item.labelWidth = width / 2;
				item.secondWidth = item.valueWidth = item.labelWidth;
				item.highlightColor = AppUtil.highlightColor;
				item.secondColor = item.textColor = AppUtil.textColor;
				item.firstColor = item.labelColor = item.textColor;
				item.textSize = item.font = this.appContext.hqFont;
				this.dataRows.add(item);
			}
			String text="";
			// For padding 2100/2101 when opened with "fromH", the list is also flattened into
			// PARAM_STOCKDETAIL_CONTENT as label|value lines, e.g. two columns give
			// "A|1\r\nB|2\r\n".
			if ((AppState.config.padding == 2100 || AppState.config.padding == 2101) && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromH"))
			{
				for (int i = 0; i < this.dataRows.size(); i++)
					text = text + ((ListItem)this.dataRows.get(i)).label + "|" + ((ListItem)this.dataRows.get(i)).value + "\r\n";
				AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", text);
			}
			else
			{
				AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT", true);
			}
			notifyListViewDataSetChanged();
			reloadPage();
		}
	}
	
	@Override
	public void refresh(boolean fromCache)
	{
	    // Only page codes 4042 and 2115 load data; any other page code leaves the page as it is.
	    switch(this.formInfo.pageCode)
	    {
	    case 4042:
	    case 2115:
	    {
	        // The action string is pipe-delimited: record count, pageType, zero-based record
	        // index, title, code column, price column and volume column, each followed by "|". For
	        // example "3|2104|1|Orders|0|2|4|" gives pageType 2104, rowIndex 2, title "Orders -
	        // 详情" and columns 0, 2 and 4. A missing "|" makes indexOf return -1 and substring
	        // throw.
	        String params = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT", false);
	        String body = AppUtil.getParam("PARAM_STOCKDETAIL_ACTION", false);
	        int index = body.indexOf("|");
	        this.formInfo.recordCount = AppUtil.parseInt(body.substring(0, index));
	        // the line count of the content replaces the count from the action string
	        this.formInfo.recordCount = LinkRequest.countChar(params, '\n') - 1;
	        body = body.substring(index + 1, body.length());
	        index = body.indexOf("|");
	        pageType = AppUtil.parseInt(body.substring(0, index));
	        body = body.substring(index + 1, body.length());
	        index = body.indexOf("|");
	        this.rowIndex = AppUtil.parseInt(body.substring(0, index)) + 1;
	
	        body = body.substring(index + 1, body.length());
	        index = body.indexOf("|");
	        // Padding 1602 uses the title as given, padding 2100/2101 with a non-empty
	        // PARAM_INFOSTRING1 uses a fixed confirmation title, and all other cases append " -
	        // 详情".
	        if (AppState.config.padding == 1602) 
	        {
	            this.formInfo.title = body.substring(0, index);
	        }
	        else if ((AppState.config.padding == 2100 || AppState.config.padding == 2101) && !AppUtil.getParam("PARAM_INFOSTRING1", false).equals(""))
	            this.formInfo.title = "合约信息确认";
	        else
	            this.formInfo.title = body.substring(0, index) + " - 详情";
	        body = body.substring(index + 1, body.length());
	        index = body.indexOf("|");
	        this.columnCode = AppUtil.parseInt(body.substring(0, index));
	        body = body.substring(index + 1, body.length());
	        index = body.indexOf("|");
	        this.columnPrice = AppUtil.parseInt(body.substring(0, index));
	        body = body.substring(index + 1, body.length());
	        index = body.indexOf("|");
	        this.columnVolume = AppUtil.parseInt(body.substring(0, index));
	        this.formInfo.rowCount = this.formInfo.recordCount;
	        this.pageOffset = 0;
	        // splitLines is asked for recordCount + 1 rows, so the header is row 0 and the records
	        // are 1..recordCount, matching rowIndex.
	        String[][] lines = LinkRequest.splitLines(params, this.formInfo.rowCount + 1);
	        this.rows = lines;
	        // Order matters: pageType must be set before buildLayout, whose loadButtons reads it,
	        // and the list built there stays empty until onLinkResult fills it.
	        updateTitle();
	        buildLayout();
	        try {
	            postLinkRequest(new LinkRequest(0, 0, null));
	        } catch (Exception e) {
	           
	        }
	        break;
	    }
	    }
	}
	
	@Override
	public void buildLayout()
	{
		removeAllViews();
		setOrientation(VERTICAL);
		if (showHeader)
			loadButtons();
		// When a button row exists, the page bottom is raised by AppState.getY() to leave room for
		// it; since it starts from the current pageRect, each build shrinks it again.
		if (buttonData != null && buttonData.length > 0) 
		{
			int mY = AppState.getY();
			this.pageRect = new Bounds(this.pageRect.left, this.pageRect.top,
					this.pageRect.right, this.pageRect.bottom - mY);
		}
		this.dataRows = new ArrayList<Object>();
		
		if (this.dataRows != null) {
			// A fresh list view and adapter are created on each build, over the new empty
			// dataRows.
			listView = new DragListView(AppState.activity,this,true);
			listView.setHandler(uiHandler);
			listAdapter = new StockListAdapter(AppState.activity, listView, dataRows, formInfo.pageCode);
			listView.setAdapter(listAdapter);
			listView.setVerticalFadingEdgeEnabled(false);
			addView(listView);
		}
		setPageColors(AppUtil.highlightColor, 0);
	}
	
	@Override
	public void loadButtons()
	{
		// Picks the settings key for the button table from pageType on pages 4042 and 2115;
		// unlisted types and other pages keep "searchdetail". Some choices also depend on padding,
		// on PARAM_INFOSTRING1, or on whether a settings key has a value.
		String loadSign = "searchdetail";
		switch(formInfo.pageCode){
		case 4042:
		case 2115:
			switch (pageType)
			{
			case 1063:
				loadSign = "fundduoguyidetail";
				break;
			case 1064:
			case 1065:
			case 1066:
			case 1067:
				loadSign = "fundlicaidetail";
				break;
			case 2107:
				loadSign = "searchstockdetail";
				break;
			case 2139:
				loadSign = "multmoneycollectiondetail";
				break;
			case 2108:
			case 2624:
			case 2625:
			case 3001:
			case 3002:
			case 4028:
			case 4375:
			case 4654:
			case 4655:
			case  13665:
				loadSign = "searchcanceldetail";
				break;
			case 2515:
				loadSign = "fundfenhongdetail";
				break;
			case 2519:
			case 2522:
			case 4124:
			case 4126:
			case 4155:
			case 4156:
			case 4616:
			case 4358:
			case 4362:
			case 4619:
			case 4694:
				loadSign = "fundcanceldetail";
				break;
			case 2524:
				loadSign = "funddetail";
				break;
			case 2526:
			case 4161:
				loadSign = "fundkaihusearchdetail";
				break;
			case 2602:
				loadSign = "funddingtoudetail";
				break;
			case 2603:
				loadSign = "fundkedingtoudetail";
				break;
			case 2607:
				loadSign = "fundyidingtoudetail";
				break;
			case 2533:
			case 2670:
			case 4125:
			case 4131:
			case 4132:
			case 4159:
			case 4361:
			case 4384:
			case 4383:
			case 4617:
				loadSign = "fundsearchfunddetail";
				break;
			case 13452:
				loadSign = "fundcanceldetail";
				break;
			case 2654:
				loadSign = (AppState.config.padding == 2500 || AppState.config.padding == 1500) ? "searchdetail" : "searchcanceldetail";
				break;
			case 2105:
				loadSign = "searchcanceldetail";
				break;
			case 2656:
				loadSign = (AppState.config.padding == 1600 || AppState.config.padding == 1602 ) ? "searchcanceldetail" : "searchdetail";
				break;
			case 4007:
				loadSign = "traderzrqcanceldetail";
				break;
			case 3503:
			case 3509:
				loadSign = "tradebjhgweituochaxundetail";
				break;
			case 3510:
				loadSign = "tradebjhgxuzhuozhongzhidetail";
				break;
			case 3511:
				loadSign = "tradebjhgdaeyuyuezhongzhidetail";
				break;
			case 3512:
				loadSign = "tradebjhgyuyuetiqiangouhuidetail";
				break;
			case 4009:
				// Falls back to "searchdetail" when the settings hold no value for the specific
				// key.
				loadSign = AppUtil.isEmpty(AppState.getSystemSettings().getValue("traderzrqchaxungupiaodetail", 9)) ? "searchdetail" : "traderzrqchaxungupiaodetail";
				break;
			case 4010:
				loadSign = "traderzrqcanceldetail";
				break;
			case 4053:
			{
				if((AppState.config.padding == 2100 || AppState.config.padding == 2101) && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromH")){
					loadSign = "traderzrqfinancingsearchdetail";
				}else if((AppState.config.padding == 2100 || AppState.config.padding == 2101) && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM")){
					loadSign = "traderzrqsellcouponpayments";
				}else{
					loadSign = "searchdetail";
				}
				break;
			}
			case 4095:
				loadSign = "traderzrqzidinyishunxudetail";
				break;
			case 20051:
            case 20052:
                loadSign = "fundotcchedandetail";
                break;
            case 20053:
                loadSign = "fundotcfenedetail";
                break;
			}
			break;
		}
		// buttonData is parsed from the chosen key's value; buildLayout checks it to size the
		// page.
		String buttonStr = AppState.getSystemSettings().getValue(loadSign, 9);
		buttonData = AppUtil.parseTable(buttonStr);
	}

	/** Shows the bottom button row in the given colour. */
	public void setPageColors(int color, int focusCode) {
		addBottomButtons(color, focusCode);
	}
}
