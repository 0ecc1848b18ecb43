/*
 * Shows quote details for one instrument, in one of three layout sections picked by market type.
 * loadData takes the quote shared by the parent tab panel's host, and on the first call buildViews
 * inflates the layout, reveals the matching section and binds that section's TextViews; each call
 * then posts a request. onLinkResult writes quoteData values into whichever views were bound,
 * using the same three market checks in the same order. Once pankouLayout exists loadData does not
 * call buildViews again, so the market type seen on the first build decides which views can ever
 * be filled.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormPageLayout;

public class PankouQuoteView extends FormPageLayout {
  
  /**
   * Holds the same object as the host quote view's quoteData once loadData copies it; when none
   * was supplied, buildViews makes a blank ChartState.
   */
  ChartState quoteData;
  
  /**
   * Each TextView stays null until buildViews binds it, and only one section's views are bound;
   * openPriceView, prevClosePriceView and volumeRatioView are bound to different layout ids
   * depending on the section.
   */
  TextView limitUpView;
  TextView limitDownView;
  TextView volumeView;
  TextView turnoverView;
  TextView prevClosePriceView;
  TextView openPriceView;
  TextView outerVolumeView;
  TextView innerVolumeView;
  TextView entrustBuyView;
  TextView entrustSellView;
  TextView entrustRatioView;
  TextView entrustDiffView;
  TextView currentVolumeView;
  TextView totalVolumeView;
  TextView netAssetView;
  TextView volumeRatioView;
  TextView turnoverRateView;
  TextView dynamicPeRatioView;
  TextView staticPeRatioView;
  TextView marketPeView;
  TextView incomeLabelView;
  TextView totalMarketCapView;
  TextView floatMarketCapView;
  TextView incomeValueView;
  TextView totalSharesView;
  TextView floatSharesView;
  TextView riseCountView;
  TextView fallCountView;
  TextView unchangedCountView;
  
  /**
   * Null means buildViews has not run yet, and onLinkResult draws nothing while it is null.
   */
  LinearLayout pankouLayout;
  
  /**
   * Null when the first constructor is used; loadData then keeps whatever quoteData already holds,
   * and buildViews needs it whenever quoteData is still null.
   */
  PankouTabView parentPanel;
  
  /**
   * Leaves parentPanel null, so loadData cannot pull a quote from a host.
   */
  public PankouQuoteView(Context context, View parent, int action, Bounds bounds) {
    super(context, parent, bounds, action, true);
  }

  /**
   * PankouTabView passes itself here so loadData can reach its host's quote view.
   */
  public PankouQuoteView(Context context, View parent, PankouTabView parentPanel, int action, Bounds bounds) {
    this(context, parent, action, bounds);
    this.parentPanel = parentPanel;
  }
  
  @Override
  public void onLinkResult(LinkRequest sd) {
    // Nothing is drawn until quoteData is set and the views exist. The request argument is not
    // read; every value comes from quoteData.
    if (quoteData != null) {
      if(pankouLayout==null){
        return;
      }
      // The checks run in this order and the first match wins, the same order buildViews used, so
      // each branch writes only to views that branch bound; the others are skipped by the null
      // checks.
      if(appContext.isPageCode(quoteData.getMarketType())){
        if (openPriceView != null) {
          // The open price takes the quote's own text color, while limit up and limit down use the
          // fixed AppUtil up and down colors.
          openPriceView.setTextColor(quoteData.getTextColor());
          openPriceView.setText(quoteData.getOpenPrice());
        }
        if (prevClosePriceView != null) {
          prevClosePriceView.setText(quoteData.getPrevClose());
        }
        if (limitUpView != null) {
          limitUpView.setTextColor(AppUtil.upColor);
          limitUpView.setText(quoteData.getLimitUp());
        }
        if (turnoverView != null) {
          turnoverView.setText(quoteData.getTurnover());
        }
        if (limitDownView != null) {
          limitDownView.setTextColor(AppUtil.downColor);
          limitDownView.setText(quoteData.getLimitDown());
        }
        if (outerVolumeView != null) {
          outerVolumeView.setText(quoteData.getOuterVolume());
        }
        if (dynamicPeRatioView != null) {
          dynamicPeRatioView.setText(quoteData.getDynamicPe());
        }
        if (innerVolumeView != null) {
          innerVolumeView.setText(quoteData.getInnerVolume());
        }
        if (staticPeRatioView != null) {
          staticPeRatioView.setText(quoteData.getStaticPe());
        }
        if (volumeRatioView != null) {
          volumeRatioView.setText(quoteData.getVolumeRatio());
        }
        if (netAssetView != null) {
          netAssetView.setText(quoteData.getNetAsset());
        }
        // The label suffix depends on the price scale: 3, 6, 9 and 12 each pick one of four fixed
        // characters, so a scale of 6 gives the second one; any other scale leaves it empty and
        // the label shows empty parentheses.
        String typeText = "";
        int priceScale = quoteData.getPriceScale();
        if (priceScale == 3) {
          typeText = "\u4e00";
        } else if (priceScale == 6) {
          typeText = "\u4e8c";
        } else if (priceScale == 9) {
          typeText = "\u4e09";
        } else if (priceScale == 12) {
          typeText = "\u56db";
        }
        if (incomeLabelView != null) {
          incomeLabelView.setText((new StringBuilder("\u6536\u76ca(")).append(typeText).append("):").toString());
        }
        if (incomeValueView != null) {
          incomeValueView.setText(quoteData.getIncomeValue());
        }
        if (marketPeView != null) {
          marketPeView.setText(quoteData.getMarketPe());
        }
        if (totalSharesView != null) {
          totalSharesView.setText(quoteData.getTotalShares());
        }
        if (floatSharesView != null) {
          floatSharesView.setText(quoteData.getFloatShares());
        }
        if (totalMarketCapView != null) {
          totalMarketCapView.setText(quoteData.getTotalMarketCap());
        }
        if (floatMarketCapView != null) {
          floatMarketCapView.setText(quoteData.getFloatMarketCap());
        }
      }else if(appContext.isAnyCommandCode(quoteData.getMarketType())){
        if (volumeView != null) {
          volumeView.setText(quoteData.getVolume());
        }
        if (prevClosePriceView != null) {
          prevClosePriceView.setText(quoteData.getPrevClose());
        }
        if (entrustBuyView != null) {
          entrustBuyView.setText(quoteData.getEntrustBuy());
        }
        if (entrustSellView != null) {
          entrustSellView.setText(quoteData.getEntrustSell());
        }
        if (volumeRatioView != null) {
          volumeRatioView.setText(quoteData.getVolumeRatio());
        }
        if (turnoverRateView != null) {
          turnoverRateView.setText(quoteData.getTurnoverRate());
        }
        if (riseCountView != null) {
          riseCountView.setText(quoteData.getRiseCount());
        }
        if (fallCountView != null) {
          fallCountView.setText(quoteData.getFallCount());
        }
        if (unchangedCountView != null) {
          unchangedCountView.setText(quoteData.getUnchangedCount());
        }
      }else if(appContext.isPushCode2(quoteData.getMarketType())){
        if (openPriceView != null) {
          openPriceView.setTextColor(quoteData.getTextColor());
          openPriceView.setText(quoteData.getOpenPrice());
        }
        if (prevClosePriceView != null) {
          prevClosePriceView.setText(quoteData.getPrevClose());
        }
        if (currentVolumeView != null) {
          currentVolumeView.setText(quoteData.getCurrentVolume());
        }
        if (totalVolumeView != null) {
          totalVolumeView.setText(quoteData.getVolume());
        }
        if (volumeRatioView != null) {
          volumeRatioView.setText(quoteData.getVolumeRatio());
        }
        if (entrustDiffView != null) {
          entrustDiffView.setText(quoteData.getEntrustDiff());
        }
        if (entrustRatioView != null) {
          entrustRatioView.setText(quoteData.getEntrustRatio());
        }
      }
    }
  }

  @Override
  public void loadData(boolean force) {
    // Takes the host's current quote so this panel shows the same instrument, before the first
    // call builds the layout for that quote's market type.
    if (parentPanel != null && parentPanel.host.quoteView != null) {
      // Only the reference is copied, so later changes to that ChartState show on the next fill.
      quoteData = parentPanel.host.quoteView.quoteData;
    }
    // Built only once; later calls just post a new request, so a change of market type never swaps
    // the section shown.
    if(pankouLayout==null){
      buildViews();
    }
    try {
      // A fresh empty request is posted on every call; any exception is printed and swallowed, so
      // loadData does not throw from here.
      LinkRequest sd = new LinkRequest();
      this.postLinkRequest(sd);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void buildViews() {
    // Children are cleared on every call, but the layout is inflated and added back only while
    // pankouLayout is null.
    removeAllViews();
    if(pankouLayout==null){
      // The layout and each view are found by resource name through AppUtil, and the root is sized
      // to the full screen width and height.
      pankouLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(),"tzt_gjsc_quote5pankou"),null);
      pankouLayout.setLayoutParams(new LinearLayout.LayoutParams(appContext.getScreenWidth(), appContext.getScreenHeight()));
      // Without a quote, a blank ChartState is made with its period taken from the host's
      // menuAction; this reads parentPanel.host, so parentPanel must be set.
      if(quoteData==null){
        quoteData = new ChartState();
        quoteData.setPeriod(parentPanel.host.menuAction);
      }
      // Only the first matching section is made visible and bound here; if none matches, no
      // section is revealed and every value view stays null, so onLinkResult writes nothing.
      if(appContext.isPageCode(quoteData.getMarketType())){
        pankouLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_pankoulayout_quote5")).setVisibility(View.VISIBLE);
        openPriceView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_todayopenjia"));
        prevClosePriceView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_yestodayprice"));
        limitUpView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_zhangtingjia"));
        turnoverView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_chengjiaoe"));
        limitDownView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_dietingjia"));
        outerVolumeView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_waipan"));
        dynamicPeRatioView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_dongtaishiyinglv"));
        innerVolumeView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_neipan"));
        staticPeRatioView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_jingtaishiyinglv"));
        volumeRatioView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_liangbi"));
        netAssetView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_jingzhiben"));
        incomeLabelView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_shouyilable"));
        incomeValueView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_shouyivalue"));
        marketPeView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_shijinglv"));
        totalSharesView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_zongguben"));
        floatSharesView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_liutongguben"));
        totalMarketCapView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_zongshizhi"));
        floatMarketCapView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_liutongshizhi"));
      }else if(appContext.isAnyCommandCode(quoteData.getMarketType())){
        pankouLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_pankoulayout_index")).setVisibility(View.VISIBLE);
        volumeView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_chengjiaoliang"));
        prevClosePriceView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_dapanzuoshoujia"));
        entrustBuyView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_weimaibuy"));
        entrustSellView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_weimaisell"));
        volumeRatioView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_dapanliangbi"));
        turnoverRateView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_huanshoulv"));
        riseCountView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_shangzhagnjiashu"));
        fallCountView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_xiadiejiashu"));
        unchangedCountView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_pingpanjiashu"));
      }else if(appContext.isPushCode2(quoteData.getMarketType())){
        pankouLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_pankoulayout_hk")).setVisibility(View.VISIBLE);
        openPriceView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_hkJinKaiPrice"));
        prevClosePriceView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_hkzuoshoujia"));
        currentVolumeView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_xianliang"));
        totalVolumeView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_zongliang"));
        volumeRatioView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_hkliangbi"));
        entrustDiffView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_weicha"));
        entrustRatioView = (TextView)pankouLayout.findViewById(AppUtil.getViewId(getContext(),"tzt_pankouvalue_weibi"));
      }
      // Added as the only child, since removeAllViews ran first.
      this.addView(pankouLayout);
    }
  }
}
