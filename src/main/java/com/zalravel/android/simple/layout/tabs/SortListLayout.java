/*
 * Shows the saved stocks in a draggable list under a title bar with a back arrow and a centered
 * title. The constructor loads the saved stocks when AppState.defaultSelfStocks is empty.
 * buildLayout then turns each MatchKey into a ListItem for StockListAdapter. The back arrow
 * reaches this layout's onBack through BackClickListener.
 */
package com.zalravel.android.simple.layout.tabs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.LinkedList;

public class SortListLayout
  extends FormPageLayout
{
  /**
   * pageRect is adjusted by the digit filter and the toolbar offset before buildLayout sizes views
   * from it. Loading comes before buildLayout because buildLayout copies the stocks only when the
   * list is non-empty.
   */
  public SortListLayout(Activity activity, View parent, int pageId, Bounds bounds)
  {
    super(activity, parent, bounds, pageId, false);
    this.formInfo.formType = pageId;
    this.pageRect = setDigitFilter(true, this.pageRect);
    this.pageRect = applyToolbarOffset(this.pageRect);
    if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
      this.appContext.loadSelfStock();
    }
    buildLayout();
  }
  
  private void addTitleBar()
  {
    RelativeLayout titleBar = new RelativeLayout(getContext());
    // Full page width, and the height of the frame's top bar.
    titleBar.setLayoutParams(new RelativeLayout.LayoutParams(getPageWidth(), this.appContext.getFrame(this.hostView).topRect.getHeight()));
    titleBar.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // 9 is ALIGN_PARENT_LEFT and 15 is CENTER_VERTICAL: the back arrow sits 5dp from the left
    // edge, centered vertically.
    backParams.addRule(9);
    backParams.addRule(15);
    backParams.leftMargin = this.appContext.dpToPx(5);
    ImageView backView = new ImageView(getContext());
    backView.setLayoutParams(backParams);
    backView.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
    backView.setOnClickListener(new BackClickListener(this));
    ImageView addStockView = new ImageView(getContext());
    RelativeLayout.LayoutParams addStockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    addStockParams.rightMargin = this.appContext.dpToPx(10);
    addStockView.setLayoutParams(addStockParams);
    addStockView.setScaleType(ImageView.ScaleType.FIT_END);
    addStockView.setImageResource(AppUtil.getDrawableId(getContext(), "tztmanageruserstock_addstock"));
    // The add-stock image is created but stays hidden, so the title bar shows only the
    // back arrow and the title.
    addStockView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // 13 is CENTER_IN_PARENT.
    titleParams.addRule(13);
    TextView titleText = new TextView(getContext());
    titleText.setLayoutParams(titleParams);
    titleText.setGravity(Gravity.CENTER);
    titleText.setTextColor(AppUtil.titleColor);
    // The text size is the app context's pageIndex value plus 2.
    titleText.setTextSize(this.appContext.pageIndex + 2);
    titleText.setText("自选股排序");
    titleText.getPaint().setFakeBoldText(true);
    titleText.setSingleLine();
    // Children are added in this order: back arrow, title, then the hidden add-stock image.
    titleBar.addView(backView);
    titleBar.addView(titleText);
    titleBar.addView(addStockView);
    addView(titleBar);
  }
  
  @Override
  public void buildLayout()
  {
    // Clears earlier children so a rebuild does not duplicate the title bar or the list.
    removeAllViews();
    setBackgroundColor(AppUtil.themeBackground);
    addTitleBar();
    DragListView stockList = new DragListView(getContext(), this, true);
    // The list fills the page height less AppState.getY(), the same value stored in each item's x.
    stockList.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight() - AppState.getY()));
    stockList.setHandler(this.uiHandler);
    // -10066330 is opaque gray 0xFF666666, drawn as a 1-pixel divider.
    stockList.setDivider(new ColorDrawable(-10066330));
    stockList.setDividerHeight(1);
    LinkedList items = new LinkedList();
    items.clear();
    // items is new and empty, so the size test always passes; only a non-empty stock list is
    // copied.
    if ((items.size() <= 0) && (!AppUtil.isEmpty(AppState.defaultSelfStocks))) {
      for (int i = 0; i < AppState.defaultSelfStocks.size(); i++)
      {
        ListItem item = new ListItem();
        // Example: a MatchKey with code 600000 gives an item whose alias is its title, whose key
        // is its key and whose text is '600000'.
        item.alias = ((MatchKey)AppState.defaultSelfStocks.get(i)).title;
        item.key = ((MatchKey)AppState.defaultSelfStocks.get(i)).key;
        item.x = AppState.getY();
        item.text = String.valueOf(((MatchKey)AppState.defaultSelfStocks.get(i)).code);
        items.add(item);
      }
    }
    // The adapter gets the list view, the items and the page's form type.
    stockList.setAdapter(new StockListAdapter(getContext(), stockList, items, this.formInfo.formType));
    stockList.setVerticalFadingEdgeEnabled(false);
    addView(stockList);
  }
}
