/*
 * Hosts a tab bar of info pages under a quote screen and swaps the page below it as tabs are
 * picked. The tab list comes from a system setting chosen by market type and market code.
 * selectAction maps a tab's action to a page, creating it on first use and caching it in a field.
 * List pages read their request through AppUtil params set just before, and web pages load a
 * setting-based address ending with the stock code. setStockCode updates code and market, rebuilds
 * the bar when the page kind no longer fits, and reselects the current action.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.hkstocktong.StockListPanel2;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.util.List;

public class PankouTabView  extends HqMenuBar {

  /**
   * Pages are created lazily by selectAction and kept for reuse; a null field means that tab has
   * not been opened yet.
   */
  public TztWebView rechargeView;
  public CapitalFlowPage fundFlowTab;
  public FormPageLayout indexTab;
  public TztWebView riskTipView;
  public StockListPanel2 hkStockTongTab;
  public StockListPanel2 sectorTab;
  public StockListPanel2 hkStockTongBTab;
  
  public TztWebView directTeachingView;
  public TztWebView premiumAdvisoryView;
  public TztWebView industryView;
  
  /**
   * Action read from the first row of the tab table; buildTabBar resets menuAction to it, and it
   * keeps its last value when the table is empty.
   */
  private int defaultTabIndex;

  // The address each cached web view last loaded, so a stock change reloads it.
  private String rechargeUrl, industryUrl, directTeachingUrl, riskTipUrl, premiumAdvisoryUrl;
  
  /**
   * Code of the shown stock, upper-cased by setStockCode but taken as given by the constructor;
   * web tab addresses end with it.
   */
  String stockCode = "";
  int marketCode;
  /**
   * 0 for a non-index stock, 1 for markets passing the isIndexCodeA/B/C checks, and 2 to 4 for HK
   * index codes as mapped by resolveMarketType; it picks the tab table and the list request.
   */
  int marketType = 0;

  /**
   * With a key, the stock code and market come from it and type is remapped; without one, type is
   * used as is and stockCode stays empty.
   */
  public PankouTabView(Activity context, View parent, TrendPage p, int action, Bounds bounds, MatchKey key, int type) {
    super(context, parent, action, bounds);
    this.host = p;
    if (key != null) {
      stockCode = key.key;
      marketCode = key.code;
      marketType = resolveMarketType(key.key, key.code, type);
    }else{
      this.marketType = type;
    }
  }
  
  /**
   * Only HK index markets are remapped: HSI becomes 2, HSCEI 3, HSCCI 4, and any other code 0.
   * Other markets return type unchanged. code must be non-null when the market is an
   * HK index market.
   */
  public int resolveMarketType(String code, int market, int type)
  {
    if (settings.isHkIndexMarket(market))
    {
      if (code.equals("HSI"))
        type = 2;
      else if (code.equals("HSCEI"))
        type = 3;
      else if (code.equals("HSCCI"))
        type = 4;
      else
        type = 0;
    }
    return type;
  }

  @Override
  public void selectAction(int action) {
    // These defaults are always overwritten below: a marketType from 1 to 4 picks a command, flag
    // and field, and every other case sets 0, 0 and empty; for example marketType 2 gives 20191,
    // flag 1 and field "2104".
    int command = 20192;
    String field = "";
    int flag = 0;
    this.menuAction = action;
    if (marketType > 0)
    {
      if (marketType == 1)
      {
        // For type 1 the field list depends on whether the market passes isShMarket.
        if (settings.isShMarket(marketCode))
          field = "1101";
        else
          field = "1201,1206,120B";
        command = 20191;
        flag = 0;
      }else if (marketType == 2)
      {
        command = 20191;
        flag = 1;
        field = "2104";
      }else if (marketType == 3)
      {
        command = 20192;
        flag = 1;
        field = "\u56FD\u4F01\u80A1";
      }else if (marketType == 4)
      {
        command = 20192;
        flag = 1;
        field = "\u7EA2\u7B79\u80A1";
      } else
      {
        command = 0;
        flag = 0;
        field = "";
      }
    }else{
      command = 0;
      flag = 0;
      field = "";
    }
    String url;
    // Each case sets currentView; an action matching no case leaves currentView as it was.
    switch (menuAction) {
      case 1258:
        if (fundFlowTab == null) {
          // Made with the current code and market; a cached page is reused and only re-enabled,
          // without a new key.
          currentView = fundFlowTab = new CapitalFlowPage(AppState.activity, anchorView, menuAction, subBounds, new MatchKey(stockCode,marketCode));
          fundFlowTab.onEnabled(true);
        }else{
          currentView = fundFlowTab;
          fundFlowTab.onEnabled(true);
        }
        break;
      case 1541:
        // The detail page gets this panel so its loadData can read the host's quote;
        // loadData(true) runs on every selection, new or cached.
        if (indexTab == null) {
          currentView = indexTab = new PankouQuoteView(AppState.activity, anchorView, this, menuAction, subBounds);
          indexTab.loadData(true);
        }else{
          currentView = indexTab;
          indexTab.loadData(true);
        }
        break;
      case 1954:
        // The list tabs read their request through these shared AppUtil params, so they are set
        // before the panel is made or asked for data; requestData runs on every selection.
        AppUtil.setParam("PARAM_HQMENUACTION", (new StringBuilder()).append(command).toString());
        AppUtil.setParam("PARAM_LISTACCOUTN", "10");
        AppUtil.setParam("PARAM_INFOSTRING", field);
        if (sectorTab == null) {
          // flag is passed only when this panel is created; a cached panel is reused without it.
          currentView = sectorTab = new HqInnerPanelIndexed(this, AppState.activity, anchorView, menuAction, subBounds, flag);
        }else{
          currentView = sectorTab;
        }
        sectorTab.requestData(true);
        break;
      case 1017:
        // The address is the setting value with the stock code appended, passed through
        // resolveUrl, and it is stored once a view loads it.
        url = AppState.getSystemSettings().getSetting("rechargeusway", 1)+stockCode;
        url = resolveUrl(url);
        if (rechargeView == null) {
          rechargeView = new TztWebView(getContext());
          currentView = rechargeView;
          bindUrlListener(rechargeView);
          rechargeView.loadUrl(url);
          rechargeUrl = url;
        }else{
          currentView = rechargeView;
          // A cached web view is reloaded when the address (the stock) changed, and its height
          // rechecked. Cases 1980, 1981 and 1979 don't recheck the height.
          if (!url.equals(rechargeUrl)) {
            rechargeUrl = url;
            rechargeView.loadUrl(url);
          }
          checkPageHeight(rechargeView);
        }
        break;
      case 1953:
        AppUtil.setParam("PARAM_HQMENUACTION", (new StringBuilder()).append(command).toString());
        AppUtil.setParam("PARAM_LISTACCOUTN", "10");
        AppUtil.setParam("PARAM_INFOSTRING", field);
        if (hkStockTongTab == null) {
          currentView = hkStockTongTab = new HqInnerPanel(this, AppState.activity, anchorView, menuAction, subBounds);
        }else{
          currentView = hkStockTongTab;
        }
        hkStockTongTab.requestData(true);
        break;
      case 1956:
        AppUtil.setParam("PARAM_HQMENUACTION", (new StringBuilder()).append(command).toString());
        AppUtil.setParam("PARAM_LISTACCOUTN", "10");
        AppUtil.setParam("PARAM_INFOSTRING", field);
        if (hkStockTongBTab == null) {
          currentView = hkStockTongBTab = new HqInnerPanelAlt(this, AppState.activity, anchorView, menuAction, subBounds);
        }else{
          currentView = hkStockTongBTab;
        }
        hkStockTongBTab.requestData(true);
        break;
      case 1621:
        url = AppState.getSystemSettings().getSetting("tztxinxidileiusurl", 1)+stockCode;
        url = resolveUrl(url);
        if (industryView == null) {
          industryView = new TztWebView(getContext());
          currentView = industryView;
          bindUrlListener(industryView);
          industryView.loadUrl(url);
          industryUrl = url;
        }else{
          currentView = industryView;
          if (!url.equals(industryUrl)) {
            industryUrl = url;
            industryView.loadUrl(url);
          }
          checkPageHeight(industryView);
        }
        break;
      case 1980:
        String keyName = "gtjayiyangzhijieshaourl";
        String code = stockCode;
        // For HK push markets another setting is used and a leading H is dropped from the code, so
        // "H00700" becomes "00700"; US stocks get a third setting.
        if (settings.isPushCode2(marketCode))
        {
          keyName = "gtjayiyangzhijieshaohkurl";
          if (code.toUpperCase().startsWith("H")) {
            code = code.substring(1,code.length());
          }
        }
        else if (settings.isUsStock(marketCode))
        {
          keyName = "gtjayiyangzhijieshaousurl";
        }
        url = AppState.getSystemSettings().getSetting(keyName, 1)+code;
        url = resolveUrl(url);
        if (directTeachingView == null) {
          directTeachingView = new TztWebView(getContext());
          currentView = directTeachingView;
          bindUrlListener(directTeachingView);
          directTeachingView.loadUrl(url);
          directTeachingUrl = url;
        }else{
          currentView = directTeachingView;
          if (!url.equals(directTeachingUrl)) {
            directTeachingUrl = url;
            directTeachingView.loadUrl(url);
          }
        }
        break;
      case 1981:
        String keyName1 = "gtjafengxiantishiurl";
        // Same rule as the case above for HK push markets, but US stocks keep the default setting
        // here.
        String code1 = stockCode;
        if (settings.isPushCode2(marketCode))
        {
          keyName1 = "gtjafengxiantishihkurl";
          if (code1.toUpperCase().startsWith("H")) {
            code1 = code1.substring(1,code1.length());
          }
        }

        url = AppState.getSystemSettings().getSetting(keyName1, 1)+code1;
        url = resolveUrl(url);
        if (riskTipView == null) {
          riskTipView = new TztWebView(getContext());
          currentView = riskTipView;
          bindUrlListener(riskTipView);
          riskTipView.loadUrl(url);
          riskTipUrl = url;
        }else{
          currentView = riskTipView;
          if (!url.equals(riskTipUrl)) {
            riskTipUrl = url;
            riskTipView.loadUrl(url);
          }
        }
        break;
      case 1979:
        url = AppState.getSystemSettings().getSetting("gtjajinpinzhixunurl", 1)+stockCode;
        url = resolveUrl(url);
        if (premiumAdvisoryView == null) {
          premiumAdvisoryView = new TztWebView(getContext());
          currentView = premiumAdvisoryView;
          bindUrlListener(premiumAdvisoryView);
          premiumAdvisoryView.loadUrl(url);
          premiumAdvisoryUrl = url;
        }else{
          currentView = premiumAdvisoryView;
          if (!url.equals(premiumAdvisoryUrl)) {
            premiumAdvisoryUrl = url;
            premiumAdvisoryView.loadUrl(url);
          }
        }
        break;
    }
  }
  
  @Override
  public void handleActionEvent(LinkRequest sd) {
    // The old page is removed before selectAction may replace currentView, and the resulting page
    // is added back after.
    removeView(currentView);
    int action = sd.action;
    this.menuAction = action;
    // The tab is found by a tag equal to the action, and its tag text is parsed back to the int
    // passed to selectAction; a tab tagged with this action must exist.
    TextView current = (TextView) tabContainer.findViewWithTag(menuAction);
    int type = AppUtil.parseInt(current.getTag().toString());
    selectAction(type);
    addView(currentView);
    // Only for actions 1258 and 1980 is the host told to resize its anchor to this panel's height.
    if(1258==action||1980==action){
      host.setAnchorHeight(boundsProvider.getHeight());
    }
  }

  public void setStockCode(String code,int market) {
    // An empty code changes nothing, and the same code as now returns before any rebuild.
    if(!AppUtil.isEmpty(code)){
      code = code.toUpperCase();
      if(code.equals(stockCode)){
        return;
      }
      //切换市场类型改变tab
      if(marketCode!=market&&currentView!=null){
        // Rebuilding the bar here also resets menuAction to the first tab of the table buildTabBar
        // picks.
        removeAllViews();
        buildTabBar(menuAction);
        addView(tabContainer);
        addView(currentView);
      }
      stockCode = code;
      marketCode = market;
    }
    
    if(!AppUtil.isEmpty(code)){
      // The page kind must fit the market: index markets expect a list panel and other stocks a
      // web view; otherwise tabContainer is dropped so rebuildLayout makes a fresh bar and page.
      if(settings.isHkIndexMarket(market)){
        marketType = resolveMarketType(code, market, 2);
        if (!(this.currentView instanceof StockListPanel2)) {
          tabContainer = null;
          rebuildLayout();
        }
      }else if(settings.isIndexCodeA(market)||settings.isIndexCodeB(market)||settings.isIndexCodeC(market)){
        marketType = 1;
        if (!(this.currentView instanceof StockListPanel2)) {
          tabContainer = null;
          rebuildLayout();
        }
      }else{
        marketType = 0;
        if (!(this.currentView instanceof WebView)) {
          tabContainer = null;
          rebuildLayout();
        }
      }
      // rebuildLayout resets menuAction to the first tab, and the selectAction below re-runs it so
      // the page follows the new code.
      if(tabContainer==null){
        rebuildLayout();
      }
      selectAction(menuAction);
    }
  }
  
  public void refreshTab(boolean force) {
    // With no page yet the whole layout is built; a list page asks for data only when its list is
    // null or empty, a PageView always reloads, and other pages such as web views are left alone.
    if (currentView == null){
      rebuildLayout();
    }else if (this.currentView instanceof StockListPanel2) {
      List stocks = ((StockListPanel2)currentView).stockList;
      if (stocks == null || stocks.size() <= 0) {
        ((StockListPanel2)this.currentView).requestData(force);
      }
    } else if (this.currentView instanceof PageView) {
      ((PageView)this.currentView).loadData(force);
    }
  }
  
  public void rebuildLayout() {
    // Order matters: bounds are computed before buildTabBar sizes the bar, and buildTabBar sets
    // menuAction to the first tab before showTab selects it.
    removeAllViews();
    setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    setOrientation(LinearLayout.VERTICAL);
    computeLayoutBounds();
    buildTabBar(0);
    addView(tabContainer);
    showTab(menuAction);
  }
  
  public void buildTabBar(int code) {
    // An existing container is reused, so callers set tabContainer to null to get a fresh one.
    if(tabContainer==null){
      tabContainer = new LinearLayout(getContext());
      tabContainer.setOrientation(LinearLayout.VERTICAL);
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemBounds.getWidth(), itemBounds.getHeight());
    layoutParams.topMargin = gap;
    layoutParams.bottomMargin = gap;
    tabContainer.setLayoutParams(layoutParams);
    if(tabContainer.getHeight()==0&&itemBounds.getHeight()>0){
      tabContainer.setLayoutParams(layoutParams);
    }
    String infoSetting = "tztgjscstyle_hsstock_infobtn";
    // A positive marketType picks an index table, 1 one kind and any other positive value the HK
    // index one; at 0 the market code picks the HK, US or default stock table.
    if(marketType>0){
      if(marketType==1){
        infoSetting = "tztgjscstyle_hsindex_infobtn";
      }else{
        infoSetting = "tztgjscstyle_hkindex_infobtn";
      }
    }else{
      if(settings.isPushCode2(marketCode)){
        infoSetting = "tztgjscstyle_hkstock_infobtn";
      }else if(settings.isUsStock(marketCode)){
        infoSetting = "tztgjscstyle_usstock_infobtn";
      }else{
        infoSetting = "tztgjscstyle_hsstock_infobtn";
      }
    }
    // The setting is parsed into rows, and column 1 of the first row is read as the default
    // action.
    menuItems = AppUtil.parseTable(AppState.getSystemSettings().getSetting(infoSetting, 8));
    if(menuItems.length>0){
      defaultTabIndex = AppUtil.parseInt(menuItems[0][1]);
    }
    menuAction = defaultTabIndex;
    // code goes to buildMenu unchanged; rebuildLayout passes 0.
    buildMenu(menuItems, tabContainer, code);
  }
  
  public void startIndicatorAnimation(boolean left) {
    if (indicator != null) {
      // Start and end X are both the selected slot's offset, width times selectedIndex over the
      // tab count, so the indicator jumps there and fillAfter keeps it; a width of 600 with 3 tabs
      // and index 2 gives 400.
      Animation animation = new TranslateAnimation((itemBounds.getWidth()*selectedIndex/menuItems.length),(itemBounds.getWidth()*selectedIndex/menuItems.length), 0, 0);
      animation.setFillAfter(true);
      animation.setDuration(100);
      indicator.startAnimation(animation);
    }
  }

  public void computeLayoutBounds() {
    int screenHeight = AppState.getY();
    int height = settings.normalRowHeight;
    // The page height is ten rows of normalRowHeight plus 10 each, in dp then converted to pixels,
    // so a row height of 40 gives 500 dp; both bounds take the width less two gaps.
    int barTotalHeight = ((height + 10) * 10);
    // 计算tabBar宽度
    itemBounds = new Bounds(boundsProvider.left, boundsProvider.top, boundsProvider.getWidth() - gap * 2, screenHeight + boundsProvider.top);
    barTotalHeight = settings.dpToPx(barTotalHeight);
    // item显示宽度
    subBounds = new Bounds(boundsProvider.left, 0, boundsProvider.getWidth() - gap * 2, barTotalHeight);
  }

  public void showTab(int code) {
    // selectAction must set currentView first, since it is sized and added right after.
    selectAction(code);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(subBounds.getWidth(), subBounds.getHeight());
    currentView.setLayoutParams(layoutParams);
    addView(currentView);
  }
}
