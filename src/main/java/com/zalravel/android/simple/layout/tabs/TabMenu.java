/*
 * Builds a two-level tab menu: a top bar of tabs read from a system setting, a scrollable row of
 * sub-tabs, an optional drop-down QuoteTabView, and a content area for the chosen entry. Entries
 * are TabItem objects in items, and a tab's sub-tabs are the items whose group equals its key.
 * Selecting a tab calls showSubTabs, which highlights the first sub-tab and calls showTab. showTab
 * then either lists a group's items vertically or publishes shared parameters and swaps in a page
 * made by the host's dispatcher. The listeners share expanded, contentView and contentHolder with
 * this class.
 */
package com.zalravel.android.simple.layout.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.layout.hkstocktong.HkStockMenuLayout;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;

import java.util.LinkedList;

public class TabMenu extends FormPageLayout {
	/**
	 * Filled by loadTabs; its children alternate tab TextViews and 1dp separators, so loops over
	 * it skip children that are not TextViews.
	 */
	LinearLayout menuBar;
	/**
	 * Sub-tab row inside tabScroll; it is created on the first showSubTabs call and cleared on
	 * later ones.
	 */
	LinearLayout tabRow;
	/**
	 * Shown only for key "12" when AppState.config.padding is not 3500; it sits below the sub-tab
	 * row because of the order in which views are added.
	 */
	QuoteTabView dropDown;
	HorizontalScrollView tabScroll;
	/**
	 * Either a page created by the dispatcher or the ScrollView list built by buildSubTabs.
	 */
	View contentView;
	 /**
	  * Holds contentView with arrowView overlaid at its top-left, and is added to this layout only
	  * once.
	  */
	 RelativeLayout contentHolder;
	TextView arrowView;
	/**
	 * TabItem entries in input order; it is a raw LinkedList, so every read is cast.
	 */
	private LinkedList items;//目录
	TabItem selectedItem;
	/**
	 * Used as the top bar height; contentHeight uses the same value as the sub-tab row height.
	 */
	private int barHeight = AppState.getY() - appContext.dpToPx(10);
	private int contentHeight = AppState.getY() - appContext.dpToPx(10);
	/**
	 * Height of the drop-down; showTab also takes it out of the content height for key "12".
	 */
	int subMenuHeight = appContext.dpToPx(200);
	/**
	 * Width kept free at the right of the bar; createBar gives menuBar the page width minus this.
	 */
	private int arrowSize = appContext.dpToPx(40);
	int textColor = Color.rgb(143, 143, 143);
	int selectedTextColor = Color.rgb(232, 232, 232);
	int barColor = Color.rgb(48, 48, 48);
	int selectedColor = Color.rgb(60, 60, 60);
	/**
	 * When true, showTab keeps the current page and only changes its grid action; every path in
	 * these files that writes it sets it to false.
	 */
	boolean expanded = false;// drop down menu expanded

	private OnClickListener arrowClickListener = new ArrowClickListener(this);
	

	/**
	 * loadItems must run before buildLayout, because building the bar and selecting the first tab
	 * both read items.
	 */
	public TabMenu(Activity c, View hostView, int layoutCode, Bounds pageBounds) {
		super(c, hostView, pageBounds, layoutCode, false);
		// formInfo.code is shared state, so building a TabMenu replaces the code used by other
		// pages such as MarketPanel.
		formInfo.code = layoutCode;
		loadItems();
		buildLayout();
	}
	
	/**
	 * Called once per buildLayout; it creates a fresh menuBar and fills it from the settings table
	 * through loadTabs.
	 */
	protected View createBar(View parent) {
		menuBar = new LinearLayout(parent.getContext());
		LayoutParams layParams = new LayoutParams(getPageWidth()-arrowSize,
				LayoutParams.MATCH_PARENT);
		menuBar.setLayoutParams(layParams);
		menuBar.setOrientation(LinearLayout.HORIZONTAL);
		menuBar.setGravity((Gravity.LEFT | Gravity.CENTER_VERTICAL));
		menuBar.setBackgroundColor(barColor);

		loadTabs("tzthqtableparentmenumarket");
		return menuBar;
	}
	/**
	 * Splits the text into CRLF-separated lines and each line on "|", adding one TabItem per
	 * non-empty split; empty text leaves items untouched.
	 */
	protected void loadItems() {
		String respText = appContext.readCachedDeviceId();
		if (!AppUtil.isEmpty(respText)) {
			String lines[] = AppUtil.split(respText, "\r\n");
			String lstr[] = null;
			for (int i = 0; i < lines.length; i++) {
				lstr = AppUtil.split(lines[i], "|");
				if (lstr != null && lstr.length > 0) {
					addItem(lstr);
				}
			}
		}
	}
	/**
	 * When items of the group tabKey exist, they are listed through buildSubTabs. Otherwise it
	 * finds the item keyed tabKey, publishes its sort, title, action and info string, and creates
	 * or updates the content page.
	 */
	protected void showTab(String tabKey, Bounds pageBounds) {
		
		if (items == null || items.size() <= 0){
			return;
		}
			
		// The current page and the drop-down are recycled before anything is replaced.
		onRecycle();

		if (buildSubTabs(tabKey, pageBounds)) {
			return;
		}

		TabItem item = null;
		for (int i = 0; i < items.size(); i++) {
			if (((TabItem) items.get(i)).key == tabKey) {
				item = (TabItem) items.get(i);
				break;
			}
		}
		
		if (item == null)
			return;

		// For key "12" with padding not 3500, the drop-down's height is taken from the page; e.g.
		// a height of 900 with subMenuHeight 600 gives 300 as the fourth bound.
		Bounds bounds = pageBounds;
		if (tabKey.equals("12") && AppState.config.padding != 3500) {
			bounds = new Bounds(pageBounds.left, pageBounds.top,
					pageBounds.right, pageBounds.height() - subMenuHeight);
		} else {
			new Bounds(pageRect.left, 0, pageRect.right, pageRect.height()
					- barHeight);
		}

		selectedItem = item;
		
		// These shared parameters are set before the page below is created.
		AppUtil.setParam("PARAM_SORT", item.sort);
		AppUtil.setParam("PARAM_TITLE", item.title);
		AppUtil.setParam("PARAM_HQMENUACTION", item.action);
		
		setInfoString(item.action, item.actionData);
		
			// Layout 1505 is the default; action 20196, or any action AppState.isRangeA accepts,
			// picks 1208.
			int layoutCode = 1505;
			int name = AppUtil.parseInt(item.action);
			if (name == 20196 || AppState.isRangeA(name)) {
				layoutCode = 1208;
			}

			// Without bounds, the page is opened as a pending page instead of being embedded here.
			if (bounds == null) {
				setPendingPage(layoutCode, true);
				return;
			} else{
				// remove old one
				if (contentView != null && (!expanded || contentView instanceof ScrollView)) {
					if(contentView instanceof ScrollView){
						expanded = false;
					}
					
					contentHolder.removeView(contentView);
					contentHolder.removeView(arrowView);

				}

				// The 20x45dp arrow is built once at the holder's top-left with a
				// SortClickListener, and contentHolder is built at the same time if it is still
				// missing.
				if(arrowView==null){
					if(contentHolder==null) contentHolder = new RelativeLayout(this.getContext());
					arrowView = new TextView(this.getContext());
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(appContext.dpToPx(20), appContext.dpToPx(45));
					layoutParams.alignWithParent= true;
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP);
					arrowView.setLayoutParams(layoutParams);		
			    	arrowView.setText("▲");
					arrowView.setTextSize(appContext.hqFont);
					arrowView.setGravity(Gravity.CENTER);
					arrowView.setOnClickListener(new SortClickListener(this));
					// The holder is added only if it has no parent yet, so repeated calls never
					// add it twice.
					if(contentHolder.getParent()==null) addView(contentHolder);
				}

				// When expanded, the shown page is reused; if it, or the contentView of an
				// HkStockMenuLayout, is a QueryGridView, only its action is switched.
				if(expanded){
					expanded = false;
					View mview = contentView;
					if(contentView instanceof HkStockMenuLayout){
						mview = ((HkStockMenuLayout)contentView).contentView;
					}
					if(mview instanceof QueryGridView){
						((QueryGridView)mview).setAction(item.action);
					}
				
				}else{
					// A visible drop-down is refreshed together with the new page.
					if(dropDown.getVisibility() == View.VISIBLE){
						dropDown.refresh();
					}
		
					// The holder takes the size of bounds, and arrowView is added after the page
					// so the RelativeLayout draws it on top.
					contentView = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, appContext.unwrapGroup(hostView), layoutCode, bounds, false, false);
					LayoutParams tmpParams = new LayoutParams(bounds.getWidth(), bounds.getHeight());
					contentHolder.setLayoutParams(tmpParams);
					contentHolder.addView(contentView);
					contentHolder.addView(arrowView);
					// The arrow shows only in the same key "12" case that made room for the
					// drop-down.
					if (tabKey.equals("12") && AppState.config.padding != 3500) {
						arrowView.setVisibility(View.VISIBLE);
					} else {
						arrowView.setVisibility(View.GONE);
					}
					
				}
				
			}
	}
	/**
	 * Columns map by position: 0 key, 1 group, 2 title, 3 action, 4 actionData, 5 sort, 6 extra, 8
	 * visible. Column 7 is not read, and missing columns keep the TabItem defaults; e.g.
	 * "A1|12|Title|20191|x" sets key through actionData only.
	 */
	protected void addItem(String[] line) {
		if (items == null) {
			items = new LinkedList();
			items.clear();
		}

		int col = line.length;

		TabItem item = new TabItem();
		if (0 < line.length)
			item.key = line[0];
		if (1 < col)
			item.group = line[1];
		if (2 < col)
			item.title = line[2];
		if (3 < col)
			item.action = line[3];
		if (4 < col)
			item.actionData = line[4];
		// Only an exact "F" in column 8 hides the item.
		if(8<col)item.visible = !(line[8].equals("F"));
		if (6 < col)
			item.extra= line[6];		
		if (5 < col)
			item.sort = line[5];		

		items.add(item);
	}
	
	/**
	 * Picks PARAM_INFOSTRING from the numeric action: the action data, "56" or an empty string;
	 * 20195 writes nothing, so the previous value stays.
	 */
	public void setInfoString(String action, String actionData){
		int actionCode = AppUtil.parseInt(action);
		switch (actionCode) {
		case 20191:
		case 20192:
			AppUtil.setParam("PARAM_INFOSTRING", actionData);
			break;
		case 20193:
			AppUtil.setParam("PARAM_INFOSTRING", "56");
			break;
		case 20194:
			AppUtil.setParam("PARAM_INFOSTRING", "");
			break;
		case 20195:
			break;
		case 20196:
		case 20197:
			AppUtil.setParam("PARAM_INFOSTRING", actionData);
			break;
		case 20198:
			AppUtil.setParam("PARAM_INFOSTRING", "");
			break;
		// Actions 20610 to 20619 build the string from the default self-stock list, calling
		// loadSelfStock first only when that list is not empty; e.g. 20615 takes this path, while
		// 20620 stores actionData.
		default:
			
			if(actionCode < 20610 || actionCode >= 20620){
				AppUtil.setParam("PARAM_INFOSTRING", actionData);
			}else{
				if(!AppUtil.isEmpty(AppState.defaultSelfStocks)==true){
					appContext.loadSelfStock();
				}
				AppUtil.setParam("PARAM_INFOSTRING", appContext.buildSelfStockString(AppState.defaultSelfStocks));
			}
			
			

		}
	}

	/**
	 * Builds a scrollable vertical list of the items whose group is grpKey, makes it the content
	 * when any exist, and returns true. With null bounds or no match it returns false and the
	 * shown views are left unchanged.
	 */
	protected boolean buildSubTabs(String grpKey, Bounds bounds) {
		if (bounds != null) {
			ScrollView scrollView = new ScrollView(this.getContext());
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			LayoutParams scrollParams = new LayoutParams(bounds.getWidth(), bounds.getHeight());
			scrollParams.gravity = Gravity.CENTER;
			scrollView.setLayoutParams(scrollParams);
		

			LinearLayout lLayout = new LinearLayout(scrollView.getContext());
			lLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			lLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams vLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			vLayoutParams.weight = 1;
			vLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			lLayout.setLayoutParams(vLayoutParams);
			scrollView.addView(lLayout);
			
			
			boolean foundItem = false;
			for (int i = 0; i < items.size(); i++) {
				if (!((TabItem) items.get(i)).group.equals(grpKey))
					continue;

				foundItem = true;
				TabItem item = (TabItem) items.get(i);
				LinearLayout sublLayout = new LinearLayout(scrollView.getContext());
				sublLayout.setGravity(Gravity.CENTER);
				sublLayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams subLayParams = new LayoutParams((bounds.getWidth()-appContext.dpToPx(10)), LayoutParams.WRAP_CONTENT);
				sublLayout.setLayoutParams(subLayParams);
				
				TextView tview = new TextView(lLayout.getContext());
				LayoutParams layParams = new LayoutParams(
						 LayoutParams.MATCH_PARENT,
						 appContext.dpToPx(45));
				// set exactly layout params
				
				layParams.leftMargin = (appContext.dpToPx(15));
				layParams.rightMargin = (appContext.dpToPx(15));
				tview.setLayoutParams(layParams);
				tview.setGravity((Gravity.LEFT | Gravity.CENTER_VERTICAL));

				// Only items with a title and visible set get a row, tagged with their key; every
				// item gets a TabMenuItemClickListener, even one whose row is not shown.
				if (item.title != null && item.title.length() > 0) {
					tview.setText(item.title);
					tview.setTextColor(Color.rgb(243, 243, 243));
					tview.setTag(item.key);

					if (item.visible) {
						sublLayout.addView(tview);
						lLayout.addView(sublLayout);
					}
				}
				tview.setOnClickListener(new TabMenuItemClickListener(this));
			}

			if (foundItem) {
				// The holder may not exist yet when this list is the first content.
				if (contentHolder == null) {
					contentHolder = new RelativeLayout(this.getContext());
					addView(contentHolder);
				}
				contentHolder.removeView(contentView);
				// The first row gets the header drawable, the last the footer and the others the
				// center one; with one row the header wins because i==0 is checked first.
				int lastPosition = lLayout.getChildCount()-1;
				for (int i=0;i<lLayout.getChildCount();i++){
					if(i==0){//head backround
						lLayout.getChildAt(i).setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtablecellheader"));
					}else if(i==(lastPosition)){
						lLayout.getChildAt(i).setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtablecellfooter"));
					}else{
						lLayout.getChildAt(i).setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtablecellcenter"));
					}
				}
				contentView = scrollView;
				expanded = false;
				LayoutParams tmpParams = new LayoutParams(bounds.getWidth(), bounds.getHeight());
				contentHolder.setLayoutParams(tmpParams);
				contentHolder.addView(contentView);
			}
			
			return foundItem;
		}

		return false;
	}

	/**
	 * Activation goes to the page when it is a PageView, to the drop-down only while it is
	 * visible, then to the base class.
	 */
	@Override
	public void setActive(boolean active) {

		if (contentView != null && contentView instanceof PageView)
			((PageView) contentView).setActive(active);

		if(dropDown!=null){
			if(dropDown.getVisibility() == View.VISIBLE){
				dropDown.setActive(active);
			}
		}
		
		super.setActive(active);
	}

	/**
	 * Rebuilds the sub-tab row for hqMenuKey, marks the child at tabIndex as selected and shows it
	 * with contentBounds, returning true. If the group has no shown sub-tabs, it hides the row,
	 * shows hqMenuKey itself with bounds and returns false.
	 */
	protected boolean showSubTabs(int tabIndex, String hqMenuKey) {
		// bounds leaves out the top bar, and contentBounds also leaves out the sub-tab row.
		Bounds bounds = new Bounds(pageRect.left, 0, pageRect.right, pageRect.height()
				- barHeight);
		Bounds contentBounds = new Bounds(pageRect.left, 0, pageRect.right,
				pageRect.height() - barHeight-contentHeight);
		boolean needQuoteTab = (hqMenuKey.equals("12") && AppState.config.padding != 3500);

		// The scroll row, tabRow and dropDown are built only on the first call, so they follow the
		// top bar in order of addition.
		if (tabRow != null) {
			tabRow.removeAllViews();
		}else{
			tabScroll = new HorizontalScrollView(getContext());		
			LayoutParams scrollParams = new LayoutParams(getPageWidth(), contentHeight);
			tabScroll.setLayoutParams(scrollParams);
			tabScroll.setBackgroundColor(Color.rgb(34, 34, 34));
			tabScroll.setHorizontalScrollBarEnabled(false);
			tabScroll.setVerticalScrollBarEnabled(false);	
			
			addView(tabScroll);
			tabRow = new LinearLayout(tabScroll.getContext());
			LayoutParams vLayoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabRow.setLayoutParams(vLayoutParams1);
			tabRow.setGravity((Gravity.LEFT | Gravity.CENTER_VERTICAL));
			tabRow.setBackgroundColor(Color.rgb(34, 34, 34));
			
			tabScroll.addView(tabRow);
			
			dropDown = new QuoteTabView(getContext(),appContext.unwrapGroup(hostView), new Bounds(0, 0, getPageWidth(), subMenuHeight));
			LayoutParams dropDownLayoutParams = new LayoutParams(getPageWidth(), subMenuHeight);
			
			dropDown.setLayoutParams(dropDownLayoutParams);
			addView(dropDown);
		}
		
		// setHidden(false) is sent only when showing; hiding just sets GONE.
		if(needQuoteTab){
			dropDown.setVisibility(View.VISIBLE);
			dropDown.setHidden(false);
		}else{
			dropDown.setVisibility(View.GONE);
		}
		
		// maxTabWidth ends as the widest title measured at hqFont + 4, and is later used as a dp
		// width.
		int maxTabWidth = 0;
		int tabcount = 0;
		for (int i = 0; i < items.size(); i++) {

			TabItem item = (TabItem) items.get(i);
			if (item == null || item.group == null || !item.group.equals(hqMenuKey))
				continue;
			if (item.title == null || item.title.length() <= 0)
				continue;

			tabcount ++;
			int measuredWidth = CanvasPainter.measureWidth(item.title, appContext.hqFont + 4);
			int maxWidth1 = CanvasPainter.measureWidth(item.title, 32);
			maxTabWidth = Math.max(maxTabWidth, measuredWidth);
		}
		
		// With one to four tabs, each tab is at least an even share: page width / (int)(count ×
		// density) − 6; e.g. 1080px, 3 tabs and density 3 give 1080 / 9 − 6 = 114.
		if(tabcount>0&&tabcount<=4){//4个及以下均分宽度
			int avgTabWidth = getPageWidth()/(int) (tabcount*appContext.density)-6;
			maxTabWidth = Math.max(avgTabWidth, maxTabWidth);
		}
		
		for (int i = 0; i < items.size(); i++) {
			TabItem item = (TabItem) items.get(i);
			if (item == null || item.group == null || !item.group.equals(hqMenuKey))
				continue;

			// A view is made for each item in the group, but only titled, visible ones join
			// tabRow, so tabIndex counts shown tabs only.
			TextView tview = new TextView(menuBar.getContext());
			int width = LayoutParams.WRAP_CONTENT;
			if (item.title != null && item.title.length() > 0)
				width = appContext.dpToPx(maxTabWidth);
			LayoutParams layParams = new LayoutParams(
					width,
					LayoutParams.MATCH_PARENT);
			// set exactly layout params
			layParams.leftMargin = (appContext.dpToPx(3));
			layParams.rightMargin = (appContext.dpToPx(3));
			layParams.topMargin=(appContext.dpToPx(3));
			layParams.gravity = Gravity.CENTER;
			tview.setLayoutParams(layParams);
			tview.setGravity((Gravity.CENTER));
			if (item.title != null && item.title.length() > 0) {
				tview.setText(item.title);
				tview.setTextColor(Color.rgb(103, 102, 102));
				tview.setTextSize(appContext.hqFont);
				tview.setTag(item.key);
				if (item.visible) {
					tabRow.addView(tview);
				}
				
			}
			// Each sub-tab click carries contentBounds, the area under both rows.
			tview.setOnClickListener(new TabSelectListener(this,contentBounds));
		}
		
		// Exactly one child, the one at tabIndex, is styled selected and shown; an index past the
		// last child selects nothing.
		if (tabRow.getChildCount() > 0) {
			tabRow.setVisibility(VISIBLE);
			tabScroll.setVisibility(VISIBLE);
			//view 默认选中标志
			for (int i = 0; i < tabRow.getChildCount(); i++) {
				if (!(tabRow.getChildAt(i) instanceof TextView))
					continue;
				TextView tview = (TextView) tabRow.getChildAt(i);
				if (tview != null && tabIndex != i) {
					
					tview.setTextColor(textColor);
					tview.getPaint().setFlags((Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG));
					tview.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztreporttablechildbg"));
				} else if (tview != null) {
					tview.setTextColor(selectedTextColor);
					tview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tview.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztreporttablechildbgsel"));
					showTab(tview.getTag().toString(),contentBounds);
				}
			}
			return true;
		}else{
			tabRow.setVisibility(GONE);
			tabScroll.setVisibility(GONE);
		}

		showTab(hqMenuKey, bounds);
		return false;
	}

	/**
	 * Fills menuBar from a settings table in which column 0 is the title and column 1 the key
	 * matched against items. A matched item is reused, and its title is overwritten and visible
	 * forced to true, so later sub-tab lookups see the bar title.
	 */
	protected void loadTabs(String key) {
		String defText = AppState.getSystemSettings().getString(key, 8);

		String[][] grid = AppUtil.parseTable(defText);
		if (grid != null && grid.length > 0) {
			menuBar.removeAllViews();
			for (int i = 0; i < grid.length; i++) {
				// When no item matches, a fresh TabItem with the row's key is used.
				TabItem item = new TabItem();
				item.key = grid[i][1];
				for (int j = 0; j < items.size(); j++) {
					if (!((TabItem) items.get(j)).key.equals(grid[i][1])){
						continue;
					}
					item = (TabItem) items.get(j);
					break;
				}

				item.title = grid[i][0];
				item.visible = true;

				TextView tview = new TextView(menuBar.getContext());
				 
				 LayoutParams layParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					// set exactly layout params
					layParams.leftMargin = appContext.dpToPx(0);
					layParams.rightMargin = appContext.dpToPx(0);
					layParams.weight=1;
				tview.setLayoutParams(layParams);
				tview.setGravity((Gravity.CENTER));

				if (item.title != null && item.title.length() > 0) {
					tview.setText(item.title);
					tview.setTextColor(textColor);
					tview.setTextSize(appContext.hqFont);
					tview.setTag(item.key);
					if (item.visible) {
						// separator after each tab
						ImageView iv = new ImageView(menuBar.getContext());
						// A 1dp separator in selectedColor follows each shown tab.
						iv.setLayoutParams(new LayoutParams(appContext.dpToPx(1),LayoutParams.MATCH_PARENT));
						iv.setBackgroundColor(selectedColor);
						menuBar.addView(tview);
						menuBar.addView(iv);
					}
				}
				// Each tab view gets a TabClickListener, which restyles the bar and calls
				// showSubTabs with the tab's tag.
				tview.setOnClickListener(new TabClickListener(this));
			}
		}
	}

	/**
	 * The page, if it is a PageView, and the drop-down are recycled before the base class.
	 */
	@Override
	public void onRecycle() {
		if (contentView != null && contentView instanceof PageView) {
			((PageView) contentView).onRecycle();
		}
		if(dropDown!=null){
			dropDown.onRecycle();
		}
		super.onRecycle();
	}

	/**
	 * Clears this layout and adds the bar row with menuBar and an arrow handled by
	 * ArrowClickListener. It then selects one tab, and showSubTabs adds the sub-tab row, drop-down
	 * and content.
	 */
	@Override
	public void buildLayout() {
		
		removeAllViews();

		this.setOrientation(LinearLayout.VERTICAL);

		LinearLayout tabBarLayout = new LinearLayout(this.getContext());
		LayoutParams layParams = new LayoutParams(getPageWidth(), barHeight);
		tabBarLayout.setLayoutParams(layParams);
		tabBarLayout.setBackgroundColor(Color.rgb(48, 48, 48));
		tabBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabBarLayout.setGravity(Gravity.CENTER_VERTICAL);


		ImageView arrowView = new ImageView(tabBarLayout.getContext());
		LayoutParams arrowViewParams = new LayoutParams(appContext.dpToPx(40), appContext.dpToPx(40));
		arrowView.setLayoutParams(arrowViewParams);		
		arrowView.setImageResource(AppUtil.getDrawableId(tabBarLayout.getContext(), "tzt_rightarrow2"));
		

		arrowView.setOnClickListener(arrowClickListener);
		tabBarLayout.addView(createBar(tabBarLayout));
		tabBarLayout.addView(arrowView);
		addView(tabBarLayout);

		// A PARAM_MENU_PAGETYPE of one or two characters selects the tab with that tag, and if no
		// tag matches no tab is selected; otherwise the first child is selected by default.
		String pageType = AppUtil.getParam("PARAM_MENU_PAGETYPE",true);
		for (int i = 0; i < menuBar.getChildCount(); i++) {
			if (!(menuBar.getChildAt(i) instanceof TextView))
				continue;
			TextView tview = (TextView) menuBar.getChildAt(i);
			
			String tag = tview.getTag().toString();
			if (pageType != null && pageType.length() > 0&&pageType.length()<=2) {
				if (pageType.equals(tag)) {
					tview.setTextColor(selectedTextColor);
					tview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tview.setBackgroundColor(selectedColor);
					showSubTabs(0, tview.getTag().toString());
					
				} else {
					// deselect the others
					tview.setTextColor(textColor);
					tview.getPaint().setFlags((Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG));
					tview.setBackgroundColor(barColor);
				}
			}else if(tview!=null&&(i!=0)){//第一个为默认标签
					tview.setTextColor(textColor);
					tview.getPaint().setFlags((Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG));		
					tview.setBackgroundColor(barColor);	
			}else if(tview!=null&&(i==0)){
				//默认选中
				tview.setTextColor(selectedTextColor);
				tview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tview.setBackgroundColor(selectedColor);
				showSubTabs(0, tview.getTag().toString());
			}
		}
		// The update tip view is bound to the host group and given this page's formInfo.code.
		TztSoftUpdateTipView tipSwitch = new TztSoftUpdateTipView(this.getContext(),AppState.activity);
		tipSwitch.bindPage(appContext.unwrapGroup(hostView));
		tipSwitch.setPageCode(formInfo.code);
	}
}
