/*
 * Watchlist management page: it lists the shared AppState.defaultSelfStocks with a yujing icon and
 * a delete icon per row, plus title bar and bottom bar buttons that open other pages or the sync
 * popup. The constructor builds everything through buildView, and refreshList rebuilds the rows
 * from loadStockList on each refresh or deletion. Sync runs as a chain: MenuActionListener calls a
 * confirm method, which runs checkLogin and shows an alert with id 1, 2 or 3; onDataResult maps
 * those ids to the action field, requestData sends the request, buildRequest fills it by action,
 * and onResponse routes the reply, where download and merge may replace
 * AppState.defaultSelfStocks.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Vector;

import com.zalravel.android.simple.ui.BankParams;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.layout.tabs.OnMenuItemClickListener;
import com.zalravel.android.simple.layout.tabs.PopupMenuView;

public class WatchlistManageView extends FormPageLayout {
	/** Text colour of the list rows; the dark style swaps it. */
	protected int configDefaults = Color.BLACK;

	/**
	 * Returns white when dark is true and the given colour otherwise; the constructor passes true,
	 * so configDefaults becomes white.
	 */
	protected int mergeConfig(boolean dark, int color) {
		return dark ? Color.WHITE : color;
	}

	/** Colours from the settings may come without alpha; they are drawn opaque. */
	protected int normalizeConfig(int color) {
		// Example: 0x00336699 becomes 0xFF336699, while Color.WHITE, already 0xFFFFFFFF, stays as
		// it is.
		return color | 0xFF000000;
	}

	/**
	 * Rows of the current list as MenuEntry objects, refilled by loadStockList;
	 * StockRowClickListener reads it by the index in each icon's tag, so its order must match the
	 * rows on screen.
	 */
	LinkedList stockList = new LinkedList();
	/**
	 * Created on the first refreshList and reused afterwards; buildView places it inside the
	 * scroll view.
	 */
	private LinearLayout contentLayout;
	/**
	 * These two are set by SyncMenuClickListener on each tap of the sync button.
	 */
	PopupMenuView popupMenu;
	PopupWindow popupWindow;
	/**
	 * The sync operation in progress: upload, download, uionload, or empty for none. onDataResult
	 * sets it, buildRequest, requestData and onResponse branch on it, and onRequestError clears
	 * it.
	 */
	private String action = "";
	/**
	 * One listener shared by every yujing and delete icon, which it tells apart by tag.
	 */
	private View.OnClickListener rowClickListener;
	OnMenuItemClickListener menuListener;
	
	public WatchlistManageView(Activity context, View appView, int caseid, Bounds bounds)
	{
		super(context, appView, bounds, caseid, false);
		
		// Both listeners must exist before buildView, because refreshList attaches
		// rowClickListener to each row's icons.
		rowClickListener = new StockRowClickListener(this);
		menuListener = new MenuActionListener(this);
		
		this.formInfo.caseId = caseid;
		configDefaults = mergeConfig(true, configDefaults);

		configDefaults = normalizeConfig(configDefaults);
			
		buildView();
	}
	
	/**
	 * Copies the shared self stocks into stockList as MenuEntry rows (key to value, title to
	 * label, code to level) and returns true when at least one row results. A null or empty shared
	 * list is first filled through loadSelfStock; if it is still empty, stockList ends empty and
	 * the result is false.
	 */
	private boolean loadStockList()
	{
		boolean result = false;
		
		if(AppState.defaultSelfStocks == null || AppState.defaultSelfStocks.size() <= 0)
			appContext.loadSelfStock();
		
		Vector selfStocks = AppState.defaultSelfStocks;
		// Cleared first, so an empty source leaves no rows of stocks already deleted.
		stockList.clear();
		if(selfStocks != null && selfStocks.size() > 0)
		{
			for(int i = 0; i < selfStocks.size(); i++)
			{
				MenuEntry tabEntry = new MenuEntry();
			
				tabEntry.value = ((MatchKey)selfStocks.elementAt(i)).key;
				tabEntry.label = ((MatchKey)selfStocks.elementAt(i)).title;
				tabEntry.level = ((MatchKey)selfStocks.elementAt(i)).code;
			
				stockList.add(tabEntry);
			}
		}
		
		if(stockList != null && stockList.size() > 0)
			result = true;
		
		return result;
	}
	
	/**
	 * Builds the top bar, as tall as the host group's topRect: a back image on the left, the
	 * caption centred, and an image on the right that opens page 1107.
	 */
	private void addTitleBar()
	{
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(getPageWidth(), appContext.unwrapGroup(hostView).topRect.height());
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
		
		///左边返回按钮
		RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtnParams.leftMargin = appContext.dpToPx(5);
		ImageView backBtn = new ImageView(getContext());
		backBtn.setLayoutParams(backBtnParams);
		backBtn.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
		backBtn.setOnClickListener(new BackClickListener(this));
		
		///右边添加股票按钮
		RelativeLayout.LayoutParams addBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addBtnParams.rightMargin = appContext.dpToPx(5);
		ImageView addStockBtn = new ImageView(getContext());
		addStockBtn.setLayoutParams(addBtnParams);
		addStockBtn.setScaleType(ImageView.ScaleType.FIT_END);
		addStockBtn.setImageResource(AppUtil.getDrawableId(getContext(), "tztmanageruserstock_addstock"));
		addStockBtn.setVisibility(View.VISIBLE);
		addStockBtn.setOnClickListener(new AddStockClickListener(this));
		
		///标题文字
		RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		captionParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView caption = new TextView(getContext());
		caption.setLayoutParams(captionParams);
		caption.setGravity(Gravity.CENTER);
		caption.setTextColor(AppUtil.titleTextColor);
		// Caption size is two steps above pageIndex, the size the bottom buttons use.
		caption.setTextSize(appContext.pageIndex + 2);
		caption.setText("自选股管理");
		caption.getPaint().setFakeBoldText(true);
		caption.setSingleLine();

		titleLayout.addView(backBtn);
		titleLayout.addView(caption);
		titleLayout.addView(addStockBtn);

		addView(titleLayout);
	}
	
	/**
	 * Builds the bottom bar, AppState.getY() tall and the full page width, holding the sort button
	 * and the sync button. Both buttons share one LayoutParams with weight 1, so they take equal
	 * shares of the bar.
	 */
	private void addBottomButtons()
	{
		//底部按钮区
		LinearLayout bottomBtnsLayout = new LinearLayout(getContext());
		bottomBtnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams bottomBtnLayoutParams = new LinearLayout.LayoutParams(getPageWidth(), AppState.getY());
		bottomBtnsLayout.setLayoutParams(bottomBtnLayoutParams);
		bottomBtnsLayout.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams bottomButtonParams = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomButtonParams.weight = 1;
		bottomButtonParams.setMargins(appContext.dpToPx(5), appContext.dpToPx(3), appContext.dpToPx(5), appContext.dpToPx(5));
		//自选股排序
		Button btnSort = new Button(getContext());
		btnSort.setLayoutParams(bottomButtonParams);
		btnSort.setText("自选股排序");
		btnSort.setTextColor(Color.WHITE);
		btnSort.setTextSize(appContext.pageIndex);
		btnSort.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg_confirm"));
		btnSort.setGravity(Gravity.CENTER);
		btnSort.setOnClickListener(new SortClickListener(this));
		
		Button btnSync = new Button(getContext());
		btnSync.setLayoutParams(bottomButtonParams);
		btnSync.setText("与电脑同步");
		btnSync.setTextColor(Color.rgb(48, 48, 48));
		btnSync.setTextSize(appContext.pageIndex);
		btnSync.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg"));
		btnSync.setOnClickListener(new SyncMenuClickListener(this));
	
		bottomBtnsLayout.addView(btnSort);
		bottomBtnsLayout.addView(btnSync);
		
		addView(bottomBtnsLayout);
	}
	
	/**
	 * Rebuilds every row from a fresh loadStockList. The container is created on the first call
	 * and only emptied on later calls, so the scroll view keeps showing the same container; when
	 * loadStockList returns false it stays empty.
	 */
	private void refreshList()
	{
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(50));
		int mainColor = Color.rgb(48, 48, 48);
		int subColor = Color.rgb(136, 136, 136);
		
		//设置列的显示
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.FILL_PARENT);
    	contentLayoutParams.weight = 1;
    	LinearLayout.LayoutParams subContentLayoutParams = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.FILL_PARENT);
    	subContentLayoutParams.weight = 1;
    	subContentLayoutParams.leftMargin = appContext.dpToPx(10);
    	
    	if(contentLayout == null)
    	{
    		contentLayout = new LinearLayout(getContext());
    		contentLayout.setOrientation(LinearLayout.VERTICAL);
    		contentLayout.setLayoutParams(contentLayoutParams);
    		contentLayout.setBackgroundColor(Color.rgb(240, 240, 240));
    	}
    	else
    		contentLayout.removeAllViews();
    	
    	if(loadStockList())
		{
			for(int i = 0; i < stockList.size(); i++)
			{
				MenuEntry tabEntry = (MenuEntry) stockList.get(i);
				String rowData = tabEntry.label + "\r\n" + tabEntry.value;
				
				SpannableString spText = new SpannableString(rowData);
				spText.setSpan(new ForegroundColorSpan(mainColor), 
						0, rowData.indexOf("\r\n"),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				spText.setSpan(new ForegroundColorSpan(subColor), 
						rowData.indexOf("\r\n"), rowData.length(), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				spText.setSpan(new AbsoluteSizeSpan(40),
						0, rowData.indexOf("\r\n"),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				spText.setSpan(new AbsoluteSizeSpan(30),
						rowData.indexOf("\r\n"), rowData.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
				// Each row is 50 dp tall: the name column takes the remaining width, followed by a
				// 30 dp yujing icon, a 35 dp spacer, a 30 dp delete icon and another 35 dp spacer.
				LinearLayout linearRowItem = new LinearLayout(getContext());
				linearRowItem.setLayoutParams(rowLayoutParams);
				linearRowItem.setOrientation(LinearLayout.HORIZONTAL);
				linearRowItem.setGravity(Gravity.CENTER_VERTICAL);
					
				//名称
				LinearLayout nameLayout = new LinearLayout(getContext());
				nameLayout.setLayoutParams(subContentLayoutParams);
				nameLayout.setOrientation(LinearLayout.VERTICAL);
				TextView tvStockName = new TextView(nameLayout.getContext());
				tvStockName.setMinLines(2);
				
				tvStockName.setLayoutParams(subContentLayoutParams);
				tvStockName.setText(tabEntry.label);
				tvStockName.setTextColor(mainColor);
				tvStockName.setTextSize(appContext.pageIndex + 2);
				tvStockName.setGravity(Gravity.BOTTOM);
				
				//代码
				TextView tvStockCode = new TextView(nameLayout.getContext());
				tvStockCode.setMinLines(2);
				
				tvStockCode.setLayoutParams(subContentLayoutParams);
				tvStockCode.setText(tabEntry.value);
				tvStockCode.setTextColor(subColor);
				tvStockCode.setTextSize(appContext.pageIndex - 2);
				tvStockCode.setGravity(Gravity.TOP);
				
				nameLayout.addView(tvStockName);
				nameLayout.addView(tvStockCode);
				
				//预警
				ImageView imgYujing = new ImageView(linearRowItem.getContext());
				imgYujing.setLayoutParams(new LinearLayout.LayoutParams(appContext.dpToPx(30), appContext.dpToPx(30)));
				imgYujing.setImageResource(AppUtil.getDrawableId(getContext(), "tztmanageruserstock_yujing"));
				// Tag format is index|action|, e.g. 3|yujing| for the fourth row;
				// StockRowClickListener splits it on | to get back both parts.
				imgYujing.setTag(i + "|" + "yujing" + "|");
				
				// For these three padding values the icon is made INVISIBLE, not GONE, so it keeps
				// its 30 dp and the delete icon stays in place.
				if(AppState.config.padding == 1502 ||
						AppState.config.padding == 3100 ||
						AppState.config.padding == 3500)
				{
					imgYujing.setVisibility(View.INVISIBLE);
				}
				
				imgYujing.setOnClickListener(rowClickListener);

				ImageView imgTemp = new ImageView(linearRowItem.getContext());
				imgTemp.setLayoutParams(new LinearLayout.LayoutParams(appContext.dpToPx(35), appContext.dpToPx(30)));
				imgTemp.setImageResource(AppUtil.getDrawableId(getContext(), "tztmanageruserstock_yujing"));
				// Invisible spacer that keeps a 35 dp gap without showing its image.
				imgTemp.setVisibility(View.INVISIBLE);
				
				//删除
				ImageView imgDel = new ImageView(linearRowItem.getContext());
				imgDel.setLayoutParams(new LinearLayout.LayoutParams(appContext.dpToPx(30), appContext.dpToPx(30)));
				imgDel.setImageResource(AppUtil.getDrawableId(getContext(), "tztmanageruserstock_delstock"));
				imgDel.setTag(i + "|" + "delete" + "|");
				imgDel.setOnClickListener(rowClickListener);
				
				ImageView imgTemp2 = new ImageView(linearRowItem.getContext());
				imgTemp2.setLayoutParams(new LinearLayout.LayoutParams(appContext.dpToPx(35), appContext.dpToPx(30)));
				imgTemp2.setImageResource(AppUtil.getDrawableId(getContext(), "tztmanageruserstock_yujing"));
				imgTemp2.setVisibility(View.INVISIBLE);
				
				linearRowItem.addView(nameLayout);
				linearRowItem.addView(imgYujing);
				linearRowItem.addView(imgTemp);
				linearRowItem.addView(imgDel);
				linearRowItem.addView(imgTemp2);
				
				//分割线
				ImageView imgLine = new ImageView(getContext());
				imgLine.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(1)));
				imgLine.setBackgroundColor(Color.rgb(218, 218, 218));
    	
				contentLayout.addView(linearRowItem);
				contentLayout.addView(imgLine);
			}
		}
	}
		
	/**
	 * Acts only on an index inside stockList. The row's label, value and level are rebuilt into a
	 * MatchKey, checked with isRecordValid, and that result goes with the key to updateStockItem.
	 * The rebuild that follows renumbers the row tags; if the shared list is now empty,
	 * loadStockList first calls loadSelfStock.
	 */
	final void deleteStock(int id)
	{
		if(stockList != null && stockList.size() > 0 && id >= 0 && id < stockList.size())
		{
			MenuEntry tabEntry = (MenuEntry) stockList.get(id);
			
			MatchKey matchKey = new MatchKey(
					tabEntry.label,
					tabEntry.value,
					tabEntry.level);
			
			boolean valid = appContext.isRecordValid(matchKey);
			
			appContext.updateStockItem(valid, matchKey);
			
			refreshList();
		}
	}
	
	/**
	 * The three confirm methods differ only in alert id and text: download uses 1, upload 2, merge
	 * 3, the ids onDataResult maps to actions. The alert appears only when checkLogin returns true
	 * and BankParams.canSend, given the page's own case id rather than the caller's, returns
	 * false.
	 */
	final void confirmDownload(int caseid) {
		if (checkLogin(caseid) && !BankParams.canSend(formInfo.caseId, false, appContext.unwrapGroup(hostView)))
			showAlert(1, "自选股云同步", "确定要将服务器中自选股下载至手机,且覆盖手机本地自选股?", 0);
	}
	
	final void confirmUpload(int caseid) {
		if (checkLogin(caseid) && !BankParams.canSend(formInfo.caseId, false, appContext.unwrapGroup(hostView)))
			showAlert(2, "自选股云同步", "确定要将手机本地自选股上传至服务器,且覆盖服务器原有自选股?", 0);
	}
	
	final void confirmMerge(int caseid) {
		if (checkLogin(caseid) && !BankParams.canSend(formInfo.caseId, false, appContext.unwrapGroup(hostView)))
			showAlert(3, "自选股云同步", "确定要将手机本地自选股与服务器中自选股进行合并?", 0);
	}
	
	/**
	 * Returns true only when selectItem returns false and tradeFlag is set. If selectItem returns
	 * true, nothing else happens. If tradeFlag is clear, the page's case id is saved and 2050
	 * (when forceFlag is set) or else 2001 is shown, as a page when config.directLogin is set and
	 * as a popup otherwise.
	 */
	private boolean checkLogin(int caseid) {
		boolean flag = false;
		if (!AppState.selectItem(caseid, hostView))
			if (!appContext.tradeFlag) {
				AppState.setSavedOrientation(formInfo.caseId);
				if (AppState.config.directLogin) {
					if (AppState.forceFlag)
						openPage(2050, true);
					else
						openPage(2001, true);
				} else if (AppState.forceFlag)
					appContext.showPopup(2050, null, null, appContext.unwrapGroup(hostView));
				else
					appContext.showPopup(2001, null, null, appContext.unwrapGroup(hostView));
			} else {
				// The else pairs with the tradeFlag check, not with selectItem.
				flag = true;
			}
		return flag;
	}

	@Override
	public void onDataResult(int caseid, int result, String errMsg)
	{
		// Only result 23 starts a sync. caseid 1 sets action to download, 2 to upload and 3 to
		// uionload, each followed by requestData(false); any other id or result leaves action
		// unchanged.
		if (result == 23)
        {
            switch (caseid)
            {
            case 1:
                action = "download";
                requestData(false);
                break;

            case 2:
                action = "upload";
                requestData(false);
                break;

            case 3:
                action = "uionload";
                requestData(false);
                break;

            default:
                return;
            }
        }
	}
	
	/**
	 * Fills the given request in place according to action and returns null. Upload and merge both
	 * send the shared self stocks as Grid, built by buildFieldString, with Direction 2 for upload
	 * and 3 for merge; download asks for up to 200 rows from position 1. An empty action adds
	 * nothing.
	 */
	@Override
	public byte[] buildRequest(LinkRequest linkRequest) {
		if (action.equals("upload")) {
			String strStockList = appContext.buildFieldString(AppState.defaultSelfStocks);
			linkRequest.sendDefault();
			linkRequest.addParam("Direction", "2");
			linkRequest.addParam("Volume", "999");
			linkRequest.addParam("ErrorNo", "0");
			linkRequest.addParam("AccountType", "10");
			linkRequest.addParam("Grid", strStockList);
			linkRequest.addParam("Account", appContext.defaultAccount);
		} else if (action.equals("download")) {
			linkRequest.sendDefault();
			linkRequest.addParam("ErrorNo", "0");
			linkRequest.addParam("StartPos", "1");
			linkRequest.addParam("MaxCount", "200");
			linkRequest.addParam("AccountType", "10");
			linkRequest.addParam("Account", appContext.defaultAccount);
		} else if (action.equals("uionload")) {
			String strStockList = appContext.buildFieldString(AppState.defaultSelfStocks);
			linkRequest.sendDefault();
			linkRequest.addParam("Direction", "3");
			linkRequest.addParam("Volume", "999");
			linkRequest.addParam("ErrorNo", "0");
			linkRequest.addParam("AccountType", "10");
			linkRequest.addParam("MaxCount", "1000");
			linkRequest.addParam("Account", appContext.defaultAccount);
			linkRequest.addParam("Grid", strStockList);
		}
		return null;
	}

	/**
	 * Upload only stops waiting and shows the reply's errorMessage; download and merge go to their
	 * handlers. postVisibility(false) and postLinkRequest then run for every action.
	 */
	@Override
	public synchronized void onResponse(LinkRequest linkRequest)
	{
		if (action.equals("upload"))
        {
            waitingForResult = false;
            showAlert(941, "", linkRequest.errorMessage, 1);
        } 
		else if (action.equals("download"))
            onDownloadResponse(linkRequest);
		else if (action.equals("uionload"))
            onMergeResponse(linkRequest);
        postVisibility(false);
        postLinkRequest(linkRequest);
	}
	
	/**
	 * The flag is not used; each refresh rebuilds the whole list.
	 */
	@Override
	public void onRefresh(boolean flag)
	{
		refreshList();
	}

	/** Shown again (the page stack's refresh, e.g. back from the search's +): the list rebuilt from the self stocks. */
	@Override
	public void refresh()
	{
		onRefresh(false);
	}
	
		/**
		 * Clearing action means requestData sends nothing until onDataResult sets a new one.
		 */
		public void onRequestError(LinkRequest linkRequest)
	{
		action = "";
        refreshList();
	}
	
	/**
	 * Picks the request code from action: 55 for upload and merge, 56 for download, both on
	 * appContext.requestChannel. With an empty action the first LinkRequest is kept; a request is
	 * sent only when its action field is positive, and the flag becomes isLocal.
	 */
	@Override
	public void requestData(boolean flag)
	{
		LinkRequest linkRequest = new LinkRequest(0, 1, this);
        if (action.equals("upload"))
            linkRequest = new LinkRequest(55, appContext.requestChannel, this);
        else
        if (action.equals("download"))
            linkRequest = new LinkRequest(56, appContext.requestChannel, this);
        else
        if (action.equals("uionload"))
            linkRequest = new LinkRequest(55, appContext.requestChannel, this);
        if (linkRequest != null && linkRequest.action > 0)
        {
            linkRequest.isLocal = flag;
            linkRequest.onSendDone();
        }
	}
	
	/**
	 * Reads ErrorNo as the row count. When it is positive and Grid is not empty, the grid is split
	 * into that many rows, and the shared self stocks are cleared and refilled: columns 0, 1 and 2
	 * go into MatchKey in the order deleteStock passes label, value and level, each item is
	 * attached before it is added, and syncDefaultStocks runs. Otherwise the shared list is
	 * untouched. Returns true in every case.
	 */
	protected boolean onDownloadResponse(LinkRequest linkRequest)
	{
		String ret[][] = null;
        String data = null;
        int count = linkRequest.answerData.getInt("ErrorNo");
        if (count > 0)
        {
            data = linkRequest.answerData.getString("Grid");
            if (data != null && !data.equals(""))
            {
                ret = LinkRequest.splitLines(data, count);
                if (ret != null && ret.length > 0)
                {
                	AppState.defaultSelfStocks.clear();
                	for (int i = 0; i < ret.length; i++)
                	{
                		MatchKey item = new MatchKey(ret[i][0], ret[i][1], ret[i][2]);
                		item.attachTo(AppState.defaultSelfStocks);
                		AppState.defaultSelfStocks.add(item);
                	}
                	appContext.syncDefaultStocks();
                	return true;
                }
            }
        } 
        
        return true;
	}
	
	/**
	 * Unlike download, the row count is the number of carriage returns in Grid, so three \r
	 * characters pass 3 to splitLines, and items are added without attachTo. A negative ErrorNo or
	 * an empty Grid shows the reply's ErrorMessage instead. Returns true in every case.
	 */
	protected boolean onMergeResponse(LinkRequest linkRequest)
	{
		String data = null;
        String ret[][] = null;
        int count = linkRequest.answerData.getInt("ErrorNo");
        data = linkRequest.answerData.getString("Grid");
        if (data != null && !data.equals("") && count >= 0)
        {
            int iSeparator = LinkRequest.countChar(data, '\r');
            ret = LinkRequest.splitLines(data, iSeparator);
            if (ret.length > 0)
            {
            	AppState.defaultSelfStocks.clear();
                for (int i = 0; i < ret.length; i++)
                {
                	MatchKey item = new MatchKey(ret[i][0], ret[i][1], ret[i][2]);
                	AppState.defaultSelfStocks.add(item);
                }
                appContext.syncDefaultStocks();
                return true;
            }
        } else
        {
            showAlert(941, "", linkRequest.answerData.getString("ErrorMessage"), 3);
        }
        return true;
	}
	
	
		/**
		 * Lays the page out top to bottom: title bar, scroll view with the rows, bottom bar.
		 * refreshList must run before the scroll view is filled, because it creates contentLayout
		 * on first use. The scroll view starts at page height minus twice AppState.getY(), e.g.
		 * 1200 and 100 give 1000, and its weight 1 takes any leftover space.
		 */
		public void buildView()
	{
		this.removeAllViews();
		this.setBackgroundColor(Color.rgb(240, 240, 240));
		
		///创建标题
		addTitleBar();
		
		//中间列表
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(getPageWidth(), 
				getPageHeight() - AppState.getY() * 2);
		scrollViewParams.weight = 1;
		ScrollView scrollView = null;
		//子区域
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.FILL_PARENT);
    	contentLayoutParams.weight = 1;
		LinearLayout.LayoutParams subContentLayoutParams = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.FILL_PARENT);
    	subContentLayoutParams.weight = 1;
    	subContentLayoutParams.leftMargin = appContext.dpToPx(10);
		
		refreshList();
		
		scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(contentLayout);
		
		addView(scrollView);
		
		addBottomButtons();
	}
}
