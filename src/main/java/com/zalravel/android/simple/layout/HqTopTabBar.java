/*
 * Builds and drives a row of page tabs for market screens. buildTabs fills a given layout with
 * buttons tagged by their page code, and every button shares one TabClickListener that calls
 * onTabClicked. onTabClicked parses the tag, sends a page the user may not open to login or trade
 * handling, otherwise repaints the tab backgrounds in tabLayout and calls showData, which passes
 * through onTabSelected to onTabRequest. select stores an index and tag and replays a tap on the
 * matching tab. getPageId reports menuAction, which the constructor takes from a parameter.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.TextCell;

/**
 * 行情页面顶部标签栏
 * 处理标签的切换和内容显示
 */
public class HqTopTabBar extends FormPageLayout {

	/**
	 * Written only by select; the tag is kept as text and parsed to an int when matching button
	 * tags.
	 */
	public String selectedTag;
	
	public int selectedIndex;

	public Bounds contentBounds;
	
	public Bounds footerBounds;

	/** 标签容器布局 */
	public LinearLayout tabLayout;

	public ImageView markerView;

	public Bounds headerBounds;
	
	public View separatorView;

	public int tabSpacing = 8;

	/** 菜单操作ID */
	public int menuAction;
	
	WebFormView menuHelper = null;

	/**
	 * These defaults equal the non-3600 branch of updateColorScheme, which the constructor calls
	 * anyway.
	 */
	public int tabTextColor = Color.rgb(106, 113, 121);
	
	public int selectedTextColor = Color.rgb(0, 140, 220);

	public int tabWidth;
	
	public int selectedPosition = 0;

	/** 标签点击监听器 */
	public View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * 构造函数
	 * 创建顶部标签栏
	 * 
	 * @param activity 活动Activity
	 * @param hostView 宿主视图
	 * @param pageId 页面ID
	 * @param pageRect 页面矩形区域
	 */
	public HqTopTabBar(Activity activity, View hostView, int pageId, Bounds pageRect) {

		// 调用父类构造函数初始化基本属性
		super(activity, hostView, pageRect, pageId, true);

		formInfo.pageId = pageId;

		// Width of three label-plus-padding units; for example, a font of 16 px and padding 8
		// gives (16 + 16) * 3 = 96.
		tabWidth = (appContext.dpToPx(appContext.hqFont) + this.padding * 2) * 3;
		// menuAction stays 0 unless the parameter parses to a positive number.
		int p = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
		if (p > 0) {
			menuAction = p;
		}
		this.updateColorScheme();
	}
	
	/**
	 * 获取菜单操作ID
	 * 
	 * @return 菜单操作ID
	 */
	public int getMenuAction() {
		return menuAction;
	}
	
	/**
	 * 更新颜色方案
	 * 根据应用状态设置标签颜色
	 */
	public void updateColorScheme() {
		// Only the selected color differs between the two schemes.
		if (AppState.config.padding == 3600) {
			this.tabTextColor = Color.rgb(106, 113, 121);
			this.selectedTextColor = Color.rgb(0, 201, 255);
		} else {
			this.tabTextColor = Color.rgb(106, 113, 121);
			this.selectedTextColor = Color.rgb(0, 140, 220);
		}
	}
	
	/**
	 * 判断是否为行情页面
	 * 
	 * @return 是否为行情页面
	 */
	public boolean isHqPage() {
		// True for padding values 1000 through 1099; 1100 and above are false.
		if (AppState.config.padding >= 1000 && AppState.config.padding < 1100) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否已订阅
	 * 
	 * @return 是否已订阅
	 */
	public boolean isSubscribed() {
		// Both this check and isFavorite test the shared static FormBase.stockType.
		return appContext.isGroupCode(FormBase.stockType);
	}
	
	/**
	 * 判断是否已收藏
	 * 
	 * @return 是否已收藏
	 */
	public boolean isFavorite() {
		return appContext.isNetworkCode2(FormBase.stockType);
	}

	/**
	 * 获取回调视图
	 * 
	 * @return 回调视图对象
	 */
	public PageView getCallback() {
		// Returns null in every case.
		return null;
	}
	
	/**
	 * 标签点击事件处理
	 * 
	 * @param view 被点击的视图
	 */
	public void onTabClicked(View view) {
		// A child without a tag throws here; the catch prints the trace and the tap is dropped.
		try {
			int pageId = AppUtil.parseInt(view.getTag().toString());
			// When forceFlag is set the permission check is skipped entirely.
			if (AppState.forceFlag) {
			} else if (!AppState.isEnabled(pageId)) {
				// Without a mobile code, page 2001 is set as pending; otherwise the trade page
				// opens and status text 1 is sent; in both cases the selection does not change.
				if (AppUtil.isEmpty(AppState.mobileCode)) {
					setPendingPage(2001, false);
				} else {
					appContext.openTradePage((PageView) this);
					appContext.sendMessage(hostView, appContext.unwrapGroup(hostView).buildStatusText(1), "", "", this);
				}
				return;
			}
			
			// With a tab layout, every child is repainted, and only the tag equal to pageId gets
			// the selected drawable; without one, a tap on the current menuAction page is ignored.
			if (this.tabLayout != null) {
				for (int i = 0; i < this.tabLayout.getChildCount(); i++) {
					View child = this.tabLayout.getChildAt(i);
					if (child != null) {
						if (AppUtil.parseInt(child.getTag().toString()) == pageId) {
							child.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
						} else {
							child.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
						}
					}
				}
			} else {
				if (menuAction == pageId) {
					return;
				}
			}
			
			// showData leads through onTabSelected to onTabRequest.
			showData(new LinkRequest(pageId, 0, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleAction(TextCell cell) {
		// cell.textSize is used as the action code; 1108 switches the page off and all others go
		// to the base class.
		switch (cell.textSize) {
			case 1108:
				this.onEnabled(false);
				break;
			default:
				super.handleAction(cell);
		}
	}

	/**
	 * 构建标签按钮
	 * 
	 * @param items 标签项数组
	 * @param parent 父布局
	 * @param selectedId 当前选中标签ID
	 */
	public void buildTabs(String[][] items, LinearLayout parent, int selectedId) {
		// 没有数据时不处理
		if (items == null || items.length <= 0 || parent == null) {
			// Null or empty items, or a null parent, leave the parent untouched.
			return;
		}
		
		parent.removeAllViews();
		Button button = null;
		String[] buttonItems = null;
		
		for (int i = 0; i < items.length; i++) {
			buttonItems = items[i];
			// Rows with fewer than two fields are skipped; field 1 is the page code.
			if (buttonItems != null && buttonItems.length >= 2) {
				final int code = AppUtil.parseInt(buttonItems[1]);
				LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				buttonLP.weight = 1;
				buttonLP.leftMargin = this.padding;
				// First tab left margin 2, last tab right margin 2 with the padding on its left,
				// middle tabs padding; three tabs give left margins 2, padding, padding. A single
				// tab takes the first branch and has no right margin.
				if (i == 0) {
					buttonLP.leftMargin = 2;
				} else if (i == items.length - 1) {
					buttonLP.rightMargin = 2;
				} else {
					buttonLP.leftMargin = this.padding;
				}
				buttonLP.topMargin = this.padding;
				buttonLP.bottomMargin = this.padding;
				buttonLP.gravity = Gravity.CENTER;
				
				// 按钮宽度
				int buttonWidth = -2;
				// 创建按钮
				button = this.createButton(buttonItems[0], buttonWidth, 0);
				button.setLayoutParams(buttonLP);
				button.setTextSize(appContext.hqFont);
				// Boxed as an Integer, which onTabClicked parses back and select finds through
				// findViewWithTag.
				button.setTag(code);
				button.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
				
				button.setTextColor(getResources().getColor(AppUtil.getColorId(getContext(), "tzt_white")));
				button.setOnClickListener(tabClickListener);
				
				// The label is measured at size appContext.pageIndex and, when wider than the
				// button's current width, the font drops by 2.
				Paint temp = new Paint();
				temp.setTextSize(appContext.pageIndex);
				if (temp.measureText(buttonItems[0]) > button.getWidth()) {
					button.setTextSize(appContext.hqFont - 2);
				}
				
				// Only the tab whose code equals selectedId starts with the selected drawable.
				if (selectedId == code) {
					button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
				} else {
					button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
				}
				
				parent.addView(button);
			}
		}
	}
	
	public boolean isLocked() {
		boolean locked = false;
		// Locked if either lock check matches the shared stockType.
		if (appContext.isLockCode(FormBase.stockType) || appContext.isExtraLockCode(FormBase.stockType)) {
			locked = true;
		}
		return locked;
	}
	
	@Override
	public int getPageId() {
		// Reports menuAction, not the pageId given to the constructor.
		return menuAction;
	}

	public boolean isSpecialCode(int type) {
		// True when the type passes any one of the lock, group or second network check.
		if (appContext.isLockCode(type) || appContext.isGroupCode(type) || appContext.isNetworkCode2(type)) {
			return true;
		}

		return false;
	}

	/** A tab's answer: the tab pages show the page of request.action (StockF10Layout under its own name). */
	public void onTabSelected(LinkRequest request) {
		onTabRequest(request);
	}

	@Override
	public void showData(LinkRequest request) {
		onTabSelected(request);
	}

	/** Selects the tab of page tag (index in the bar), as a tap on it does. */
	public void select(int index, String tag) {
		// The index and tag are stored even when no matching tab exists, in which case no tap is
		// replayed.
		selectedIndex = index;
		selectedTag = tag;
		// The tag is parsed to an int so it equals the Integer tags set in buildTabs; a null
		// tabLayout finds nothing.
		View tab = tabLayout == null ? null : tabLayout.findViewWithTag(AppUtil.parseInt(tag));
		if (tab != null)
			onTabClicked(tab);
	}
}
