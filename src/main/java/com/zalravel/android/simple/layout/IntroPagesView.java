/*
 * Builds a full-screen, horizontally paged intro from image names listed in the system settings.
 * rebuildToolbar fills a TztScrollerLayout with the image pages, then a page holding the enter
 * button, then a trailing blank page, and attaches IntroPageChangeListener. The listeners share
 * the scroller and allowScroll fields with this view. IntroPageChangeListener reads the page count
 * and toggles scrolling, and both it and IntroEnterClickListener save the check code before
 * leaving for the home page.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.scrollerview.TztScrollerLayout;

public class IntroPagesView extends FormPageLayout
{
  /**
   * Created anew by each rebuildToolbar; the page-change listener reads its page count.
   */
  TztScrollerLayout scroller = null;

  int currentPage = 0;

  /**
   * Passed to addPage for every page except the blank one, and read by the page-change listener
   * under padding 2701.
   */
  boolean allowScroll = true;

  /**
   * The page rect is adjusted and made full screen before its width and height size the layout and
   * the pages.
   */
  public IntroPagesView(Activity activity, View parent, int pageId, Bounds bounds)
  {
    super(activity, parent, bounds, pageId, false);
    this.formInfo.pageId = pageId;
    this.pageRect = adjustRect(this.pageRect);
    this.pageRect = applyFullScreen(true, this.pageRect);
    setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight()));
    rebuildToolbar();
  }

  @Override
  public boolean onKeyPressed(int keyCode) {
    // 4 is the back key
    if (keyCode == 4) {
      // Back asks the unwrapped view group to confirm exiting; with no group the key is ignored.
      ViewGroupBase viewGroup = this.appContext.unwrapGroup(this.hostView);
      if (viewGroup != null) {
        viewGroup.confirmExit();
      }
    }
    // The key is always reported as not consumed.
    return false;
  }

  @Override
  public void rebuildToolbar() {
    // Clears earlier children so a rebuild replaces the pages instead of stacking them.
    removeAllViews();
    this.scroller = new TztScrollerLayout(getContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPageWidth(), getPageHeight());
    this.scroller.setLayoutParams(layoutParams);
    this.scroller.setScrollEnabled(true);

    int width = 0;
    int height = 0;
    String pageList = AppState.getSystemSettings().getValue("tztintroducepages", 0);
    // Entries are separated by "|". With a null result only the blank page is added.
    String[] pageNames = AppUtil.split(pageList, "|");

    if (pageNames != null) {
      // every entry but the last is a plain image page; the last one carries the enter button
      if (pageNames.length > 1) {
        for (int n = 0; n < pageNames.length - 1; n++) {
          ImageView pageImage = new ImageView(this.scroller.getHostContext());
          int drawableId = AppUtil.getDrawableId(getContext(), pageNames[n]);
          pageImage.setBackgroundResource(drawableId);
          // The size is worked out once from the first image and reused for every image page.
          if (width == 0) {
            int intrinsicHeight = getResources().getDrawable(drawableId).getIntrinsicHeight();
            int intrinsicWidth = getResources().getDrawable(drawableId).getIntrinsicWidth();
            height = getPageHeight();
            // Scales the image to page height, then widens it to page width if it is narrower. A
            // 600x1280 image on a 1080x1920 page gives width 900, so a scale of 1.2 yields
            // 1080x2304.
            width = intrinsicWidth * height / intrinsicHeight;

            if (width < getPageWidth()) {
              float scale = (float) getPageWidth() / width;
              width = getPageWidth();
              height = (int)(height * scale);
            }
          }
          pageImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
          this.scroller.addPage(pageImage, this.allowScroll);
        }
      }

      // With a single entry no image page sets the width, so the scroller keeps the page size.
      this.scroller.setLayoutParams(new LinearLayout.LayoutParams(width == 0 ? getPageWidth() : width, width == 0 ? getPageHeight() : height));
      RelativeLayout lastPage = new RelativeLayout(this.scroller.getHostContext());
      lastPage.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight()));
      // The last entry is drawn as the background of the button page.
      lastPage.setBackgroundResource(AppUtil.getDrawableId(getContext(), pageNames[(pageNames.length - 1)]));

      Button enterButton = new Button(getContext());
      enterButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_intropages_changepagebtn"));
      // the placeholder art carries no word: the button says what it does
      enterButton.setText("立即进入");
      enterButton.setTextColor(0xFFFFFFFF);
      enterButton.setOnTouchListener(new IntroButtonTouchListener(this));
      int imageHeight = getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_intropages_changepagebtn")).getIntrinsicHeight();
      int imageWidth = getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_intropages_changepagebtn")).getIntrinsicWidth();
      // The button is half the page width by default, two thirds for padding 1502 and six tenths
      // for 2701. On a 1080-wide page that gives 540, 720 or 648.
      int buttonWidth = getPageWidth() / 2;
      if (AppState.config.padding == 1502)
        buttonWidth = getPageWidth() * 2 / 3;
      else if (AppState.config.padding == 2701) {
        buttonWidth = getPageWidth() * 6 / 10;
      }
      // The height keeps the button art's aspect ratio; for example, 300x80 art at width 540 gives
      // 144.
      int buttonHeight = imageHeight * buttonWidth / imageWidth;
      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      buttonParams.alignWithParent = true;
      // Rules 12 and 14 are align-parent-bottom and center-horizontal, which pin the button to the
      // bottom middle.
      buttonParams.addRule(12);
      buttonParams.addRule(14);
      // Under padding 2701 the gap below the button equals its height; otherwise it is 30dp.
      if (AppState.config.padding == 2701)
        buttonParams.bottomMargin = buttonHeight;
      else {
        buttonParams.bottomMargin = this.appContext.dpToPx(30);
      }
      buttonParams.topMargin = 10;
      enterButton.setLayoutParams(buttonParams);
      lastPage.addView(enterButton);
      enterButton.setOnClickListener(new IntroEnterClickListener(this));
      this.scroller.addPage(lastPage, this.allowScroll);
    }

    // The trailing empty page is added with false. Scrolling onto it makes the page-change
    // listener leave for the home page.
    ImageView blankPage = new ImageView(this.scroller.getHostContext());
    blankPage.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight()));
    this.scroller.addPage(blankPage, false);

    this.scroller.setOnPageChangeListener(new IntroPageChangeListener(this));

    addView(this.scroller);
  }
}
