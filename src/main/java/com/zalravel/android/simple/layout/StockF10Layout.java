/*
 * A tab-bar page whose button list comes from the setting "tzthqtopbarbtn_f10_all", with one child
 * page below the bar for the chosen tab (menuAction). The constructor settles menuAction, then
 * rebuild computes bounds, builds the bar and creates the child. onTabRequest swaps in a new child
 * (separatorView) when a tab is chosen. refresh, getCallback, getCurrentIndex and onStop forward
 * to the child for menuAction. Pages for 1025, 1621 and 1946 are kept and reused; 1511 and other
 * tabs get a new page each time. Special accounts get an extra first button that updateTabs shows
 * or hides depending on whether the stock is an index or group code.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.chart.ChartPageC;
import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.ui.TrendChartView;

public class StockF10Layout extends HqTopTabBar
{
  /**
   * The id in the second column of the first configured button; it stays 0 when the setting yields
   * no rows.
   */
  private int defaultTabId;

  /**
   * The child page for tab 1021 and any tab without a dedicated field below.
   */
  public View view;
  public InfoListView tabPage1511;
  public WebFormView tabPage1621;
  public StockDetailView tabPage1025;
  public WebFormView tabPage1946;

  /**
   * True when config.padding is 1602 or 3500; it is evaluated once, when the instance is created.
   */
  private boolean isSpecialAccount = 
    AppState.config.padding == 1602 || 
    AppState.config.padding == 3500;
  
  
  public StockF10Layout(Activity context, View view, int formId, Bounds rcPos)
  {
    super(context, view, formId, rcPos);

    // 页面格式编号
    formInfo.formId = formId;
    
    
    // 修正页面大小
    if(AppState.config.embeddedPage && AppState.config.largeScreen){
      // An embedded page on a large screen uses the host group's content rect instead of the given
      // bounds.
      pageRect = appContext.unwrapGroup(hostView).contentRect;
    }

    // 按钮标题文本
    String btn_text = AppState.getSystemSettings().getString("tzthqtopbarbtn_f10_all", 8);
    buttonData = AppUtil.parseTable(btn_text);
		
    if (buttonData.length > 0) {
      defaultTabId = AppUtil.parseInt(buttonData[0][1]);
    }

    // A menuAction of 1602 asks for the first configured tab.
    if(menuAction == 1602) {
    	
      menuAction = defaultTabId;
    }


    // The empty cases fall through to break, keeping these five ids; any other value becomes
    // defaultTabId.
    switch(menuAction){
     case 1021 : ;
     case 1025 : ;
     case 1511 : ;
     case 1621 : ;
     case 1946 : break;
     default : menuAction = defaultTabId; break;
    }//end sw
    
    
    //
    // 绘制界面
    //
    rebuild();
  }
  
  public void computeLayout()
  {
    // The tab bar is 6.5% of the screen height; for example, 1280 * 13 / 200 = 83. On large
    // screens, a height below the bar height is set to bar height minus 5.
    int tabH = appContext.getScreenHeight()*13/200;
    if(tabH < AppState.getBarHeight() && AppState.config.largeScreen){
      tabH = AppState.getBarHeight() - 5;
    }
    
    switch (AppState.config.padding)
    {
      case 2103:
        // With padding 2103 the tab strip gets zero height and the child area takes the full page
        // height.
        contentBounds = new Bounds(pageRect.left, pageRect.top, pageRect.right, pageRect.top+0);
        footerBounds = new Bounds(pageRect.left, 0, pageRect.right, pageRect.bottom - contentBounds.bottom);

        break;
      default:
        // Both areas lose padding*2 in width; the child height is the page height minus tabH, for
        // example 1000 - 83 = 917.
        contentBounds = new Bounds(pageRect.left, pageRect.top, pageRect.right-padding*2, tabH+pageRect.top );
        footerBounds = new Bounds(pageRect.left, 0, pageRect.right-padding*2, pageRect.bottom - contentBounds.bottom );
    }//end switch
  }
  
  @Override
  public PageView getCallback()
  {
  	PageView pagev;
    switch(menuAction) {
      case 1025 : pagev = tabPage1025; break;
      case 1511 : pagev = tabPage1511; break;
      case 1621 : pagev = tabPage1621; break;
      case 1946 : pagev = tabPage1946; break;
      // Tab 1021 and any unlisted tab resolve to view; the result is null until that tab's page
      // has been created.
      default : pagev = (PageView)view; break;
    }
    
    return pagev;
  }

  //更新特殊账户
  public void updateTabs(boolean isSetAction)
  {
    if (isSpecialAccount == false)
      return;

    //特殊情况处理
    boolean isIndex = appContext.isGroupCode(FormBase.stockType) || appContext.isIndexCode(FormBase.stockType);
    if (tabLayout == null) {
      return;
    }
    int tabCount = tabLayout.getChildCount();
    // special dealing with tabbar
    for (int i = 0; i < tabCount; i++) {
      Button child = (Button) tabLayout.getChildAt(i);
      if (child.getTag() == null) {
        continue;
      }

      int tag = AppUtil.parseInt(child.getTag().toString());
      // For a normal stock, button 0 (the extra entry) is hidden and the rest shown. For an index
      // or group code only button 0 is shown, and it switches to its tab unless the call came from
      // buildTabBar.
      if (!isIndex) {
        if (i == 0) {
          child.setVisibility(View.GONE);
        }
        else {
          child.setVisibility(View.VISIBLE);
        }
      }
      else if (i == 0) {
        if(!isSetAction) {
          menuAction = tag;
          onTabRequest(new LinkRequest(menuAction, 0, this));
        }
        child.setVisibility(View.VISIBLE);
        child.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_blank"));
      }
      else if (i == 1) {
        child.setVisibility(View.GONE);
        child.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
      }
      else {
        child.setVisibility(View.GONE);
        child.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
      }
    }
  }

  @Override
  public void onTabRequest(LinkRequest request)
  {
    // The previous child is removed before the new tab's page is created and added.
    super.removeView(separatorView);
    int  tag = request.action;
    menuAction = tag;
    // findTag is parsed from the tag of the button found for this action, so a button tagged with
    // menuAction must exist.
    Button thisTab = (Button)tabLayout.findViewWithTag(menuAction);
    int findTag = AppUtil.parseInt(thisTab.getTag().toString());
    switch(findTag) {
      case 1511 :
        if(findTag == tag){
          createPageView(findTag);
          addView( separatorView);
        }
        break;

      case 1025 :
        if(findTag == tag){
          createPageView(findTag);
          addView( separatorView);
        }
        break;

      case 1021 :
        if(findTag == tag){
          createPageView(findTag);
          addView( separatorView);
        }
        break;

      case 1621 :
        if(findTag == tag){
          createPageView(findTag);
          addView( separatorView);
        }
        break;

      case 1946 :
        if(findTag == tag){
          // The 1946 page is created only for trade-order codes. Otherwise a message is shown and
          // separatorView is pointed at tabPage1946 without being added, so it may be null.
          if( appContext.isTradeOrderCode(FormBase.stockType)){
            createPageView(findTag);
            addView( separatorView);
          }
          else{
            String str = "此股票暂无图 表F10";
            menuAction = findTag;
            separatorView = tabPage1946;
            showMessage(findTag, "", str, 3);
          }
        }
        break;
    }//end sw

    reloadPage();
  }

  @Override
  public void refresh(boolean local)
  {
    // When trading is enabled and the host currently shows a chart page, the host is laid out and
    // drawn anew (AppState.exitApp(View), "refresh the host").
    if(AppState.isTradeEnabled()) {
      // The host view must unwrap to a PhoneViewGroup, or this cast throws.
      PhoneViewGroup phoneHost = (PhoneViewGroup) appContext.unwrapGroup(hostView);
      if(phoneHost.currentView instanceof ChartPageA || phoneHost.currentView instanceof ChartPageC
         || phoneHost.currentView instanceof TrendChartView || phoneHost.currentView instanceof TechChartView
         || ( AppState.config.getChartFilter() != null && AppState.config.getChartFilter().matches(phoneHost) ) ){
        AppState.exitApp( hostView );
      }
    }
    //
    // 更新特殊情况处理
    //
    updateTabs(false);

    // A non-local refresh on tab 1946 hides the child and shows a message for codes that are not
    // trade-order codes. It creates the page through onTabRequest on first use. Otherwise it makes
    // the child visible and continues forwarding.
    if (menuAction == 1946 && local == false) {
      if (appContext.isTradeOrderCode(FormBase.stockType) == false) {
        if (separatorView != null) {
          separatorView.setVisibility(View.INVISIBLE);
        }
        showMessage(1946, "", "此股票暂无图表F10", 3);
        return;
      }
      else if (separatorView == null) {
        // 第一次需要进行初始化
        onTabRequest(new LinkRequest(menuAction, 0, this));
				return;
			}
   
		  separatorView.setVisibility(View.VISIBLE);
    }
    // Only a non-local refresh reaches the child page.
    if(getCallback() != null && local == false){
      getCallback().refresh(local);
    }
  }

  @Override
  public int getCurrentIndex()
  {
  	PageView pagev = getCallback();
  	// When the tab's page has not been created, the tab id itself is returned.
  	return pagev == null ? menuAction : pagev.getCurrentIndex();
  }

  @Override
  public void onStop()
  {
    // 子页面为空时继续向下处理
    switch(menuAction){
      case 1621 :
        // When the 1621 or 1946 child exists, it is stopped instead of the base class; in every
        // other case super.onStop runs.
        if (tabPage1621 != null) { tabPage1621.onStop(); break; }
      case 1946 :
        if(tabPage1946 != null) { tabPage1946.onStop(); break; }
      default : super.onStop();
    }//end sw
  }
  
  public void showTabs(int findTag)
  {
    // The bar is added before the child, so in the vertical layout the child sits below it, sized
    // to footerBounds.
    buildTabBar(findTag);

    addView(tabLayout);
    createPageView(findTag);
    LayoutParams lp = new LayoutParams(footerBounds.width(), footerBounds.height());
    separatorView.setLayoutParams(lp);
		addView(separatorView);
  }
  
  public void buildTabBar(int find)
  {
    tabLayout = new LinearLayout(getContext());
    tabLayout.setLayoutParams(new LayoutParams(contentBounds.width(), contentBounds.height()));

    // Special accounts get an extra first entry with id 1511 ahead of the configured buttons; it
    // is then styled as a non-clickable label and starts hidden.
    String str = (isSpecialAccount) ? "信息地雷,1511|" : "";
    String btn_text = AppState.getSystemSettings().getString("tzthqtopbarbtn_f10_all", 8);

    str += btn_text;
    buttonData = AppUtil.parseTable(str);
		
    super.buildTabs(buttonData, tabLayout, find);
    
    if (isSpecialAccount){
      Button child = (Button) tabLayout.getChildAt(0);
      child.setVisibility(View.GONE);
      child.setTextColor(0xFFBB7B00);
      child.setClickable(false);
      child.setTextSize(appContext.pageIndex + 2);
      child.setGravity(Gravity.LEFT);
      child.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_blank"));
    }
    else if(AppState.config.padding == 2103){
      Button child = (Button) tabLayout.getChildAt(0);
      child.setVisibility(View.INVISIBLE);
    }//end if
    
    // isSetAction is true, so updateTabs only adjusts visibility and does not switch tabs while
    // the bar is being built.
    updateTabs(true);
  }
  
  public void createPageView(int findTag)
  {
    // Pages for 1511 and other tabs are always created anew after resetOnCode. Pages for 1025,
    // 1621 and 1946 are created once and, when reused, refreshed through this.refresh(false).
    menuAction = findTag;
    switch(menuAction) {
      default :
        appContext.resetOnCode(1021);
        separatorView = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, hostView, menuAction, footerBounds, false, false);
        view = separatorView;
        break;
      case 1511 :
        appContext.resetOnCode(1511);
        separatorView = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, hostView, menuAction, footerBounds, false, false);
        tabPage1511 = (InfoListView)separatorView;
        break;
      case 1025 :
        if(tabPage1025 == null){
          separatorView = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, hostView, menuAction, footerBounds, false, false);
          tabPage1025 =  (StockDetailView)separatorView;
        }
        else {
          separatorView = tabPage1025;
          refresh(false);
        }
        break;
      case 1621 :
        if(tabPage1621 == null){
          separatorView = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, hostView, menuAction, footerBounds, false, false);
          tabPage1621 =  (WebFormView)separatorView;
        }
        else {
          separatorView = tabPage1621;
          refresh(false);
        }
        break;
      case 1946 :
        if(tabPage1946 == null){
          separatorView = appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity, hostView, menuAction, footerBounds, false, false);
          tabPage1946 =  (WebFormView)separatorView;
        }
        else {
          separatorView = tabPage1946;
          refresh(false);
        }
        break;
    }
  }
  
  @Override
  public void rebuild()
  {
    // Bounds must be computed before showTabs, because the bar and child sizes come from
    // contentBounds and footerBounds.
    removeAllViews();
    setOrientation(LinearLayout.VERTICAL);
    computeLayout();
    showTabs(menuAction);
  }
}
