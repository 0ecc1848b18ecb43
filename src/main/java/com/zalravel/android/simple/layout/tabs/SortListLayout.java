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

/**
 * Page that lists the self-selected stocks in a drag-reorderable list, under a title bar with a
 * back arrow.
 */
public class SortListLayout
  extends FormPageLayout
{
  public SortListLayout(Activity paramActivity, View paramView, int paramInt, Bounds paramBounds)
  {
    super(paramActivity, paramView, paramBounds, paramInt, false);
    this.formInfo.formType = paramInt;
    // The filtered bounds are reassigned before buildLayout runs, so the list is sized from the
    // adjusted bounds.
    this.pageRect = setDigitFilter(true, this.pageRect);
    this.pageRect = applyToolbarOffset(this.pageRect);
    // Loads the self-stock list only when it is empty, so an already filled list is kept as is.
    if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
      this.appContext.loadSelfStock();
    }
    buildLayout();
  }
  
  private void addTitleBar()
  {
    RelativeLayout localRelativeLayout = new RelativeLayout(getContext());
    // The bar height comes from the frame's cached items, so the title bar matches the height of
    // the other bars in the frame.
    localRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(getPageWidth(), this.appContext.getFrame(this.hostView).topRect.getHeight()));
    localRelativeLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams1.addRule(9);
    localLayoutParams1.addRule(15);
    localLayoutParams1.leftMargin = this.appContext.dpToPx(5);
    ImageView localImageView = new ImageView(getContext());
    localImageView.setLayoutParams(localLayoutParams1);
    localImageView.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
    localImageView.setOnClickListener(new BackClickListener(this));
    ImageView localAddImageView = new ImageView(getContext());
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams.rightMargin = this.appContext.dpToPx(10);
    localAddImageView.setLayoutParams(localLayoutParams);
    localAddImageView.setScaleType(ImageView.ScaleType.FIT_END);
    localAddImageView.setImageResource(AppUtil.getDrawableId(getContext(), "tztmanageruserstock_addstock"));
    // The add-stock image is created but stays hidden, so the title bar shows only the
    // back arrow and the title.
    localAddImageView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams localTitleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localTitleLayoutParams.addRule(13);
    TextView localTextView = new TextView(getContext());
    localTextView.setLayoutParams(localTitleLayoutParams);
    localTextView.setGravity(Gravity.CENTER);
    localTextView.setTextColor(AppUtil.titleColor);
    // Title size follows pageIndex plus two, so the title scales with the same setting as the rest
    // of the page.
    localTextView.setTextSize(this.appContext.pageIndex + 2);
    localTextView.setText("自选股排序");
    localTextView.getPaint().setFakeBoldText(true);
    localTextView.setSingleLine();
    localRelativeLayout.addView(localImageView);
    localRelativeLayout.addView(localTextView);
    localRelativeLayout.addView(localAddImageView);
    addView(localRelativeLayout);
  }
  
  @Override
  public void buildLayout()
  {
    // Clears earlier children first, so calling buildLayout again does not stack a second title
    // bar and list.
    removeAllViews();
    setBackgroundColor(AppUtil.themeBackground);
    addTitleBar();
    DragListView localDragListView = new DragListView(getContext(), this, true);
    // The list takes the page height minus AppState.getY(), the space taken above it.
    localDragListView.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight() - AppState.getY()));
    localDragListView.setHandler(this.uiHandler);
    localDragListView.setDivider(new ColorDrawable(-10066330));
    localDragListView.setDividerHeight(1);
    LinkedList localLinkedList = new LinkedList();
    localLinkedList.clear();
    // The size check always passes on a freshly cleared list, so rows are built whenever the
    // self-stock list is not empty.
    if ((localLinkedList.size() <= 0) && (!AppUtil.isEmpty(AppState.defaultSelfStocks))) {
      for (int i = 0; i < AppState.defaultSelfStocks.size(); i++)
      {
        ListItem localListItem = new ListItem();
        localListItem.alias = ((MatchKey)AppState.defaultSelfStocks.get(i)).title;
        localListItem.key = ((MatchKey)AppState.defaultSelfStocks.get(i)).key;
        localListItem.x = AppState.getY();
        // The code is stored as text; each row keeps alias and key from the same MatchKey and the
        // order of defaultSelfStocks.
        localListItem.text = String.valueOf(((MatchKey)AppState.defaultSelfStocks.get(i)).code);
        localLinkedList.add(localListItem);
      }
    }
    localDragListView.setAdapter(new StockListAdapter(getContext(), localDragListView, localLinkedList, this.formInfo.formType));
    localDragListView.setVerticalFadingEdgeEnabled(false);
    addView(localDragListView);
  }
}
