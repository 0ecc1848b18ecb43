/*
 * Lays out a vertical page of up to three bands: a quote view on top, a horizontally scrolling row
 * of cycle buttons, and a TechChartView filling the rest. buildLayout runs computeRects before
 * buildPage because the views take their sizes from the bounds it sets. buildPage also creates the
 * chart through setPageType. The button row is built only for config padding 1602 or 2103 with a
 * stock type that isNetworkCode rejects, the same test computeRects uses to reserve its middle
 * band. Cycle buttons and the two trailing toggles feed menu codes to the chart.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.ui.FundDetailForm;
import com.zalravel.android.simple.ui.TechChartView;

public class TechCyclePage extends HqTopTabBar
{
  /**
   * Holds the cycle buttons followed by the two toggles; updateButtonStates relies on that order.
   */
  private LinearLayout techCycleRow;
  /**
   * Selection state of the last toggle, built from the final settings row; set on each build and
   * flipped by TechCycleSecondToggleListener.
   */
  boolean firstToggled;
  /**
   * Selection state of the first toggle, flipped by TechCycleToggleListener; starts false.
   */
  boolean secondToggled;
  public TechChartView techCycleList;
  public Bounds topRect;
  public Bounds middleRect;
  public Bounds bottomRect;
  boolean quoteEnabled;
  /**
   * Static, so all pages share one quote view; each buildPage with the quote band on replaces it.
   */
  public static FundDetailForm topQuoteView;
  /** The page shown last; the app state repaints it when its quote is pushed (repaintTop). */
  public static TechCyclePage instance;
  /** The chart (or cycle list) under the bars. */
  View contentView;
  /** The height of the quote band over the chart. */
  int quoteHeight;

  public TechCyclePage(Activity activity, View parent, int pageType, Bounds pageRect)
  {
    super(activity, parent, pageType, pageRect);
    formInfo.pageType = pageType;
    // With group bounds on and titles hidden, the group's titleView bounds become the content
    // area.
    if ((AppState.config.useGroupRect) && (!AppState.config.showTitle))
    {
      contentRect = appContext.unwrapGroup(hostView).titleView;
    }
    // Only 1004 and 1604 are kept; any other type, such as 1500, becomes 1004.
    switch (formInfo.pageType)
    {
      case 1004:
      case 1604:
        break;
      default:
        formInfo.pageType = 1004;
    }
    quoteEnabled = true;
    // Three rows tall: a row height of 60 gives a 180-pixel band.
    quoteHeight = appContext.getRowHeight() * 3;
    instance = this;
    buildLayout();
  }

  private View createTechCycleBar()
  {
    HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
    scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, appContext.dpToPx(40)));
    scrollView.setHorizontalScrollBarEnabled(false);

    techCycleRow = new LinearLayout(getContext());
    techCycleRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

     // Each table row is a label then a tag; the tag is the menu code the listeners parse.
     String str = AppState.getSystemSettings().getValue("techcycle", 8);
     if ((str != null) && (str.length() > 0))
    {
        String[][] strings = AppUtil.parseTable(str);
        int i;
        if ((strings != null) && (strings.length > 0))
      {
        // every row but the last two is a cycle button; the last two are toggles
        for (i = 0; i < strings.length - 2; i++)
        {
          // Rows with fewer than two columns produce no button.
          if (strings[i].length < 2)
            continue;
          Button button = createButton(strings[i][0], strings[i][1]);
          button.setOnClickListener(new TechCycleClickListener(this));
          techCycleRow.addView((View)button);
        }
        // The last two rows become the toggle pair, so the table needs at least two rows of two
        // columns.
        addButtonPair(strings[(strings.length - 2)], strings[(strings.length - 1)]);
      }
    }
    scrollView.addView(techCycleRow);
    return scrollView;
  }

  /**
   * Splits contentRect into bands. Take a 1000-pixel area from 0, quoteHeight 180 and 40dp at 120
   * pixels. With the button row this gives top 0 to 180, middle 180 to 300 and bottom 300 to 1000;
   * without the row, bottom starts at 180. Middle and bottom end padding*2 short of the right
   * edge. With the quote band off, the chart gets the whole area.
   */
  public void computeRects()
  {
    if (quoteEnabled)
    {
        if ((AppState.config.padding == 1602) && (!AppState.getInstance().isNetworkCode(FormBase.stockType)))
      {
        topRect = new Bounds(contentRect.left, contentRect.top, contentRect.right, contentRect.top + quoteHeight);
        middleRect = new Bounds(contentRect.left, topRect.bottom, contentRect.right - padding * 2, topRect.bottom + appContext.dpToPx(40));
        bottomRect = new Bounds(contentRect.left, middleRect.bottom, contentRect.right - padding * 2, contentRect.bottom);
      }
      else if ((AppState.config.padding == 2103) && (!AppState.getInstance().isNetworkCode(FormBase.stockType)))
      {
        topRect = new Bounds(contentRect.left, contentRect.top, contentRect.right, contentRect.top + quoteHeight);
        middleRect = new Bounds(contentRect.left, topRect.bottom, contentRect.right - padding * 2, topRect.bottom + appContext.dpToPx(40));
        bottomRect = new Bounds(contentRect.left, middleRect.bottom, contentRect.right - padding * 2, contentRect.bottom);
      }
      else
      {
        topRect = new Bounds(contentRect.left, contentRect.top, contentRect.right, contentRect.top + quoteHeight);
        bottomRect = new Bounds(contentRect.left, topRect.bottom, contentRect.right - padding * 2, contentRect.bottom);
      }
    }
    else
    {
      bottomRect = contentRect;
    }
  }

    /**
     * Returns the chart, which stays null until setPageType first runs; getFormType turns null
     * into -1.
     */
    @Override
    public PageView getCallback()
    {
        switch (formInfo.pageType)
        {
        }
        return techCycleList;
    }

    @Override
    public void handleAction(TextCell cell)
    {
        // Code 1119 goes to the chart; all others go to the base bar.
        switch (cell.textSize)
        {
            default:
                super.handleAction(cell);
                break;
            case 1119:
                techCycleList.handleAction(cell);
        }
    }

  public void updateButtonStates(boolean updateLast)
  {
    if (techCycleRow != null)
    {
      // Stops two short of the child count so the toggles keep their own state. If the tags are
      // "1" and "2" and indicatorType is 2, only the second button gets the selected background.
      for (int i = 0; i < techCycleRow.getChildCount() - 2; i++)
      {
          Button button = (Button)techCycleRow.getChildAt(i);
        if (button == null)
          continue;
        int j = AppUtil.parseInt(button.getTag().toString());
        if ((techCycleList != null) && (j == techCycleList.indicatorType))
          button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzttechcyclebg_sel"));
        else
          button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzttechcyclebg"));
      }
      // Marks the last toggle selected and sets firstToggled to match, so that toggle's next tap
      // turns it off; the row must hold at least one child.
      if (updateLast)
      {
        firstToggled = true;
        View lastButton = techCycleRow.getChildAt(techCycleRow.getChildCount() - 1);

        lastButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzttechcyclebg_sel"));
      }
    }
  }

  /**
   * The first pair's button flips secondToggled and the second pair's button flips firstToggled.
   */
  public void addButtonPair(String[] pairA, String[] pairB)
  {
      Button button;
    button = createButton(pairA[0], pairA[1]);
    button.setOnClickListener(new TechCycleToggleListener(this));
    techCycleRow.addView(button);

    button = createButton(pairB[0], pairB[1]);
    button.setOnClickListener(new TechCycleSecondToggleListener(this));
    techCycleRow.addView(button);
  }

  public Button createButton(String text, String tag)
  {
      // Uses the row's context, so techCycleRow must exist before any button is made.
      Button mButton = new Button(techCycleRow.getContext());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

      params.gravity = Gravity.CENTER;
    params.leftMargin = appContext.dpToPx(3);
    params.rightMargin = appContext.dpToPx(3);

    mButton.setLayoutParams(params);
    mButton.setGravity(Gravity.CENTER);
    // -1 is opaque white as an ARGB int.
    mButton.setTextColor(-1);
    mButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzttechcyclebg"));

    mButton.setText(text);
    mButton.setTag(tag);
    return mButton;
  }

  @Override
  public void onVisibilityChanged(boolean visible)
  {
    techCycleList.onVisibilityChanged(visible);
  }

  /** Redraws the quote band and the chart with the data already held. */
  public void repaint(LinkRequest request)
  {
    if (topQuoteView != null)
      topQuoteView.postInvalidate();
    if (contentView != null)
      contentView.postInvalidate();
  }

  @Override
  public void refresh(boolean flag)
  {
    // Only 1004 and 1604 refresh the chart; after that a new TztSoftUpdateTipView is made and
    // shown for the page type on every call.
    switch (formInfo.pageType)
    {
      case 1004:
      case 1604:
        techCycleList.refresh(flag);
    }

      TztSoftUpdateTipView tipView = new TztSoftUpdateTipView(getContext(), AppState.activity);
      tipView.setGroup(appContext.unwrapGroup(hostView));
      tipView.showTip(formInfo.pageType);
  }

  @Override
  public int getFormType()
  {
    PageView callback = getCallback();
    if (callback == null)
      return -1;
    return callback.getFormType();
  }

  @Override
  public void release()
  {
    // The chart is released before the base class.
    if (techCycleList != null)
      techCycleList.release();
    super.release();
  }

  public void buildPage(int pageType)
  {
    // Replaces the shared topQuoteView with a new view of type 1257 sized to topRect.
    if (quoteEnabled)
    {
        topQuoteView = (FundDetailForm)appContext.unwrapGroup(hostView).autoReload.createView(AppState.activity, hostView, 1257, topRect, false, false);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(topRect.getWidth(), topRect.getHeight());
        topQuoteView.setLayoutParams(topParams);
        topQuoteView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_topquotebg"));
        addView(topQuoteView);
    }

    if ((AppState.config.padding == 1602) && (!AppState.getInstance().isNetworkCode(FormBase.stockType)))
    {
      addView(createTechCycleBar());
    }
    else if ((AppState.config.padding == 2103) && (!AppState.getInstance().isNetworkCode(FormBase.stockType)))
    {
      addView(createTechCycleBar());
    }
    // Has to come before the sizing below, since it creates or reuses contentView.
    setPageType(pageType);
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(bottomRect.getWidth(), bottomRect.getHeight());
    contentView.setLayoutParams(contentParams);
    addView(contentView);
    // Passing true marks the last toggle selected on each build.
    updateButtonStates(true);
  }

  public void setPageType(int pageType)
  {
    formInfo.pageType = pageType;
    pageType = formInfo.pageType;
    // The first call builds the chart on bottomRect; later calls reuse it and refresh it, which
    // shows the update tip again.
    if (techCycleList == null)
    {
      contentView = new TechChartView(AppState.activity, hostView, formInfo.pageType, bottomRect);
      techCycleList = ((TechChartView)contentView);
    }
    else
    {
      contentView = techCycleList;
      refresh(false);
    }
  }

  @Override
  public void buildLayout()
  {
    // Clearing first keeps a rebuild from stacking old bands above the new ones.
    removeAllViews();
    setOrientation(LinearLayout.VERTICAL);
    computeRects();
    buildPage(formInfo.pageType);
  }
}
