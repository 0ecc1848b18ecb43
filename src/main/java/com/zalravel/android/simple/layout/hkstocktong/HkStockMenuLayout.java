/*
 * Builds a quote menu page from four parts: a row of top buttons read from the PARAM_HQMENUBUTTONS
 * param, an optional bottom button row for form 1189, an optional fixed-line table and a
 * StockListView content area. The bottom rows are filtered from the app context's menu data by the
 * selected top button's code. buildLayout loads buttonData first because the bar heights and the
 * content height depend on it. The top and bottom click listeners call back into selectTopButton,
 * selectBottomButton, hasBottomMenu, loadBottomMenu and buildBottomMenu. They share buttonData,
 * bottomMenuItems, menuItems and contentContainer through package or public fields.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.QuoteColumns;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.HqMenuView;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.ui.ContentView;
import com.zalravel.android.simple.ui.OldStockBar;
import com.zalravel.android.simple.ui.StockListView;
import com.zalravel.android.simple.ui.TztTableFixLineLayout;

import java.util.Vector;

public class HkStockMenuLayout extends FormPageLayout {

   /**
    * Top buttons in creation order; position i holds the button tagged i, which selectTopButton
    * relies on.
    */
   public Vector topButtons;
   /**
    * Bottom buttons in creation order, refilled by buildBottomMenu, so position i matches row i of
    * bottomMenuItems.
    */
   public Vector bottomButtons;

   public OldStockBar bottomView;
   public String stockCode;
   /**
    * Set by a top button click and consumed by onRefresh, which reapplies focus in non-touch style
    * and then clears it.
    */
   public Button selectedTopButton;
   /**
    * The top button selected at build time in non-touch style; a later tap on a different index
    * clears its selected state.
    */
   public Button defaultTopButton;

   public Button selectedBottomButton;
   public HqMenuView subLayout;

   /**
    * Space left for content after the top bar, bottom bar and table heights are subtracted; set in
    * buildLayout and reused to size the sub menu view.
    */
   public Bounds layoutSize;


   public QueryGridView contentView;

   /**
    * Forwards secondary table data from the content view to showTable; the row argument is ignored
    * and the result is always true.
    */
   private ContentView tableCallback = (labels, ratio, data, row, type) -> {
      showTable(labels, ratio, data, type);
      return true;
   };
   private TztTableFixLineLayout tableLayout;
   /**
    * Zero unless form 1505 sets up the table, in which case it is 60 dp in pixels and is taken out
    * of the content height.
    */
   private int tableHeight;

   LinearLayout bottomButtonContainer;
   LinearLayout contentContainer;

   int bottomButtonWidth;
   int bottomButtonHeight;
   /**
    * Menu rows passed to setMenuAction; after loadBottomMenu succeeds it holds only the filtered
    * bottom items in columns 2 to 5, with columns 0 and 1 empty.
    */
   String[][] menuItems;

   /**
    * One row per bottom button: title, action, column 4 of the source row, and sort value.
    */
   public String[][] bottomMenuItems;

   protected HkStockMenuLayout() {
      super(null, null, null, 0, false);
   }

   /**
    * Creates the fixed-line table on first use and binds the given data to it.
    */
   private void showTable(String[] labels, int[] ratio, QuoteColumns data,
                          String type) {

      if (tableLayout == null) {
         tableLayout = new TztTableFixLineLayout(getContext());
         tableLayout.setLayoutParams(new
                 LinearLayout.LayoutParams(this.getPageWidth(), tableHeight));
         tableLayout.setGravity(Gravity.CENTER);
         tableLayout.setBackgroundColor(Color.rgb(32, 32, 32));
         tableLayout.setSize(this.getPageWidth(), tableHeight);
         this.addView(tableLayout);
      }
      // Calls after the first, including those from the content view callback, only rebind data to
      // the existing table.
      tableLayout.bindData(labels, ratio, data, type);
   }

   public void loadTopMenu() {
      // Lines are counted by carriage returns (char 13) and split into rows; each row needs at
      // least six columns.
      String content = AppUtil.getParam("PARAM_HQMENUBUTTONS", true);
      if (!AppUtil.isEmpty(content)) {
         int count = LinkRequest.countChar(content, 13);
         formInfo.hqMenuButtons = LinkRequest.splitLines(content, count);
         // Columns 2 to 5 become title, action, column 4 and sort. Column 0 goes last as the code
         // that loadBottomMenu and hasBottomMenu match against column 1 of menu rows.
         buttonData = new String[formInfo.hqMenuButtons.length][5];
         for (int i = 0; i < formInfo.hqMenuButtons.length; i++) {
            buttonData[i][0] = formInfo.hqMenuButtons[i][2];
            buttonData[i][1] = formInfo.hqMenuButtons[i][3];
            buttonData[i][2] = formInfo.hqMenuButtons[i][4];
            buttonData[i][3] = formInfo.hqMenuButtons[i][5];
            buttonData[i][4] = formInfo.hqMenuButtons[i][0];
         }

      }
   }

   /**
    * Returns the index whose tag string equals the button's tag, or 0 when none matches; the match
    * takes focus only in non-touch style, while every other button loses focusability in touch
    * mode.
    */
   public int selectTopButton(Button current) {
      int selectedIndex = 0;
      for (int i = 0; i < topButtons.size(); i++) {
         if (current.getTag().toString().equals(i + "")) {
            // current button is checked
            if (!appContext.isTouchStyle(formInfo.formId)) {
               ((Button) topButtons.elementAt(i)).setFocusableInTouchMode(true);
               ((Button) topButtons.elementAt(i)).requestFocus();

            }
            selectedIndex = i;
         } else {
            // others are unchecked
            ((Button) topButtons.elementAt(i)).setFocusableInTouchMode(false);
         }
      }
      return selectedIndex;
   }

   public void buildBottomMenu() {

      // Clearing both first keeps the container's children and the vector in step with the new
      // bottomMenuItems.
      bottomButtonContainer.removeAllViews();
      bottomButtons.removeAllElements();

      for (int i = 0; i < bottomMenuItems.length; i++) {
         Button btn = new Button(getContext());
         LinearLayout.LayoutParams vp = new
                 LinearLayout.LayoutParams(bottomButtonWidth, bottomButtonHeight);
         vp.gravity = Gravity.CENTER;
         vp.weight = 1;
         btn.setLayoutParams(vp);
         btn.setFocusable(true);
         btn.setTextColor(AppUtil.textColor);
         // The tag is the row index; selectBottomButton compares against it and the click listener
         // uses it to read bottomMenuItems.
         btn.setTag(i);
         btn.setText(bottomMenuItems[i][0]);
         // The first item starts with the selected background, matching the first item's action
         // that both callers start after building.
         if (i == 0) {
            // selected
            btn.setBackgroundResource(AppUtil.getDrawableId(getContext(),
                    "tztreporttablezjlschildselbg"));
         } else {
            // Only items after the first get a left gap, so spacing falls between buttons.
            vp.leftMargin = padding;
            btn.setBackgroundResource(AppUtil.getDrawableId(getContext(),
                    "tztreporttablezjlschildbg"));
         }
         btn.setOnClickListener(new BottomMenuButtonClickListener(this, btn));
         bottomButtonContainer.addView(btn);
         bottomButtons.addElement(btn);
      }
   }

   /**
    * Gives the matching button the selected background and every other one the normal background,
    * returning the matched index or 0 when no tag matches.
    */
   public int selectBottomButton(Button current) {
      int selectedIndex = 0;
      for (int i = 0; i < bottomButtons.size(); i++) {
         if (current.getTag().toString().equals(i + "")) {
            // current button is checked
            ((Button) bottomButtons.elementAt(i)).setBackgroundResource
                    (AppUtil.getDrawableId(getContext
                            (), "tztreporttablezjlschildselbg"));
            selectedIndex = i;
         } else {
            // others are unchecked
            ((Button) bottomButtons.elementAt(i)).setBackgroundResource
                    (AppUtil.getDrawableId(getContext
                            (), "tztreporttablezjlschildbg"));
         }
      }
      return selectedIndex;
   }

   @Override
   public void addTextWatcher(tztEditText editText) {
      editText.addTextChangedListener(new HkMenuStockCodeTextWatcher(this, editText));
   }

   @Override
   public void onRefresh(boolean userAction) {
      if (contentView != null) {
         contentView.onRefreshRequested(userAction);
      }
      // Focus is reapplied only in non-touch style, and only once per tap because the field is
      // then cleared.
      if (selectedTopButton != null && !appContext.isTouchStyle(formInfo.formId)) {
         this.selectTopButton(selectedTopButton);
         selectedTopButton = null;
      }
   }

   @Override
   public void onPause() {
      if (contentView != null) {
         contentView.onHide();
      }
   }

   @Override
   public void onReload(boolean refreshTitleOrNot) {
      safeReset();
   }

   @Override
   public void onClose() {
      //clear old settings
      if (AppState.isLoginRequired(formInfo.formId)) {
         // Only forms that need login clear the begin and end date params before the base class
         // closes.
         AppUtil.setParam("PARAM_DATE_BEGIN", "");
         AppUtil.setParam("PARAM_DATE_END", "");
      }
      super.onClose();
   }

   @Override
   public void onResume() {
      if (contentView != null) {
         contentView.cancelTimer();
      }
   }

   public void loadBottomMenu(int selectedIndex) {
      // Without top button data there is no code to filter by, so bottomMenuItems and
      // bottomButtons keep their previous values.
      if (buttonData == null)
         return;
      // Both are cleared first, so they stay null when the menu data has no carriage return.
      bottomButtons = null;
      bottomMenuItems = null;
      // Column 4 of buttonData is the top row's column 0, compared with column 1 of each menu row.
      String code = buttonData[selectedIndex][4];
      String data = appContext.getMenuData();
      int count = LinkRequest.countChar(data, 13);
      if (count > 0) {
         menuItems = null;
         try {
            menuItems = LinkRequest.splitLines(data, count);
         } catch (Exception ee) {
            // If splitting with the counted line breaks throws, the data is split again as one
            // line more; data with 3 carriage returns is split as 4 lines.
            count++;
            menuItems = LinkRequest.splitLines(data, count);
         }

         // A fresh vector that buildBottomMenu fills.
         bottomButtons = new Vector();
         try {
            int menuCount = 0;
            // Rows belong to this top button when column 1 equals its code, and rows with column 8
            // equal to "F" are skipped (a row without column 8 is shown); the same test runs twice
            // so the array can be sized first.
            for (int i = 0; i < menuItems.length; i++) {
               if (menuItems[i][1].equals(code)
                       && (menuItems[i].length < 9 || !menuItems[i][8].equals("F"))) {
                  menuCount++;
               }
            }

            // If the counting loop above throws, the catch below leaves bottomMenuItems null; if
            // it throws while filling, only the rows copied so far are set.
            bottomMenuItems = new String[menuCount][4];
            int k = 0;
            for (int j = 0; j < menuItems.length; j++) {
               if (menuItems[j][1].equals(code)
                       && (menuItems[j].length < 9 || !menuItems[j][8].equals("F"))) {
                  bottomMenuItems[k][0] = menuItems[j][2];
                  bottomMenuItems[k][1] = menuItems[j][3];
                  bottomMenuItems[k][2] = menuItems[j][4];
                  bottomMenuItems[k][3] = menuItems[j][5];
                  k++;
               }
            }

            // Rebuilt so that setMenuAction receives only the filtered items, at the same column
            // positions 2 to 5 as the source rows, with row k here equal to row k of
            // bottomMenuItems.
            menuItems = new String[bottomMenuItems.length][6];
            for (int l = 0; l < bottomMenuItems.length; l++) {
               menuItems[l][0] = "";
               menuItems[l][1] = "";
               menuItems[l][2] = bottomMenuItems[l][0];
               menuItems[l][3] = bottomMenuItems[l][1];
               menuItems[l][4] = bottomMenuItems[l][2];
               menuItems[l][5] = bottomMenuItems[l][3];
            }
         } catch (Exception ex) {

         }
      }
   }

   /**
    * Runs the same row filter as loadBottomMenu but stops at the first matching row and stores
    * nothing. A negative index, data without a carriage return or an exception during the scan
    * gives false.
    */
   public boolean hasBottomMenu(int selectedIndex) {
      if (selectedIndex < 0) {
         return false;
      }
      String code = buttonData[selectedIndex][4];
      String data = appContext.getMenuData();
      int count = LinkRequest.countChar(data, 13);
      String[][] menus;
      if (count > 0) {
         try {
            menus = LinkRequest.splitLines(data, count);
         } catch (Exception ee) {
            count++;
            menus = LinkRequest.splitLines(data, count);
         }
         try {
            for (int i = 0; i < menus.length; i++) {
               if (menus[i][1].equals(code)
                       && (menus[i].length < 9 || !menus[i][8].equals("F"))) {
                  return true;
               }
            }
         } catch (Exception ex) {
            return false;
         }
      }
      return false;
   }


   @Override
   public void buildLayout() {
      // Every call rebuilds the page from scratch.
      this.removeAllViews();
      this.setOrientation(LinearLayout.VERTICAL);

      Button btn;
      topButtons = new Vector();
      bottomButtonHeight = 0;
      int buttonContainerHeight = 0;
      ViewGroupBase view = appContext.unwrapGroup(hostView);
      // buttonData must be loaded before the heights below, which depend on whether any top
      // buttons exist.
      loadButtons();

      // top menu button bar height
      if (buttonData != null && buttonData.length > 0) {
         // The top bar takes the app context's getZ height only when there are top buttons.
         buttonContainerHeight = appContext.getZ();

      }

      if (formInfo.formId == 1189) {
         // Only form 1189 gets a bottom bar, two paddings shorter than the top bar.
         bottomButtonHeight = appContext.getZ() - 2 * padding;
      }

      boolean isShowFfsCode = false;
      if (formInfo.formId == 1505) {
         int action = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", false));
         // Of the actions tested here, only 20199 reaches the branch that sets a table height and
         // creates the table.
         if (action >= 20650 && action <= 20653) {
         } else if (action == 20199 || (action >= 20650 && action <= 20653)) {
            tableHeight = appContext.dpToPx(60);
            isShowFfsCode = true;
            showTable(null, null, null, null);
         }
      }

      // Content height is what remains of the page: an 800-pixel page with a 60-pixel top bar, a
      // 40-pixel bottom bar and no table leaves 700 pixels.
      layoutSize = new Bounds(pageRect.left, pageRect.top,
              pageRect.width(), pageRect.height() - buttonContainerHeight -
              bottomButtonHeight -
              tableHeight);

      int selectedIndex = 0; //show first menu content by default
      // The stored index picks the initially selected top button, and a negative value falls back
      // to the first.
      String selectedIdx = AppUtil.getParam("PARAM_INFO_SELEETED", true);
      selectedIndex = AppUtil.parseInt(selectedIdx);
      if (selectedIndex < 0)
         selectedIndex = 0;

      if (buttonData != null && buttonData.length > 0) {
         int buttonWidth = 0;
         for (int i = 0; i < buttonData.length; i++) {
            // The width starts as the widest label, measured at the font size in pixels plus 4.
            buttonWidth = Math.max(buttonWidth, CanvasPainter.measureWidth
                    (buttonData[i][0],
                            appContext.dpToPx
                                    (appContext
                                            .fontSize) + 4));
         }
         // When all buttons fit, they are spread evenly instead: a 720-pixel page with 4 buttons
         // and padding 5 gives 175 each.
         if (buttonData.length * buttonWidth < this.getPageWidth()) {
            buttonWidth = this.getPageWidth() / buttonData.length - padding;
         }
         HorizontalScrollView hsv = null;
         // More than three buttons go into a horizontal scroll view, so together they can exceed
         // the page width.
         if (buttonData.length > 3) {
            hsv = new HorizontalScrollView(getContext());
            LinearLayout.LayoutParams hsvp = new
                    LinearLayout.LayoutParams(this.getPageWidth(),
                    buttonContainerHeight);
            hsv.setLayoutParams(hsvp);
         }

         LinearLayout layoutBtnContainer = new LinearLayout(getContext());
         LinearLayout.LayoutParams lp = new
                 LinearLayout.LayoutParams(this.getPageWidth(),
                 buttonContainerHeight);
         layoutBtnContainer.setLayoutParams(lp);
         layoutBtnContainer.setMinimumWidth(this.getPageWidth());
         layoutBtnContainer.setOrientation(LinearLayout.HORIZONTAL);
         layoutBtnContainer.setGravity(Gravity.CENTER);

         for (int i = 0; i < buttonData.length; i++) {
            btn = new Button(getContext());
            LinearLayout.LayoutParams vp = new
                    LinearLayout.LayoutParams(buttonWidth, buttonContainerHeight - 2 * padding);
            vp.gravity = Gravity.CENTER;
            vp.weight = 1;
            // In non-touch style the container gets side padding and every button after the first
            // gets a left margin.
            if (appContext.isTouchStyle(formInfo.formId)) {
               btn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hkstockbottombtnbg"));
            } else {
               layoutBtnContainer.setPadding(padding, 0, padding, 0);
               vp.setMargins(i == 0 ? 0 : padding, 0, 0, 0);
               btn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hkstockbottombtnbg"));
            }
            btn.setLayoutParams(vp);
            btn.setFocusable(true);
            btn.setTextColor(AppUtil.textColor);
            btn.setTag(i);
            btn.setText(buttonData[i][0]);

            // In non-touch style the stored index gets focus, selection and underline and is
            // remembered as defaultTopButton.
            if (!appContext.isTouchStyle(formInfo.formId) && i == selectedIndex) {
               btn.setFocusable(true);
               btn.setFocusableInTouchMode(true);
               btn.requestFocus();
               btn.requestFocusFromTouch();
               btn.setSelected(true);
               defaultTopButton = btn;
               btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
            // The listener keeps the initial index, so a later tap on another button can clear the
            // default button's selection.
            btn.setOnClickListener(new TopMenuButtonClickListener(this, btn, selectedIndex));
            layoutBtnContainer.addView(btn);
            topButtons.addElement(btn);
         }

         // hsv is non-null exactly when there are more than three buttons, so the scroll wrapper
         // is used then.
         if (buttonData.length > 3 && hsv != null) {
            hsv.setHorizontalScrollBarEnabled(false);
            hsv.addView(layoutBtnContainer);
            this.addView(hsv);
         } else {
            this.addView(layoutBtnContainer);
         }
      }

      // The bottom bar is built here only on the first layout of form 1189; later changes come
      // from top button taps.
      if ((formInfo.formId == 1189) && bottomMenuItems == null) {
         loadBottomMenu(selectedIndex);
         // Bottom buttons share the page width: a 720-pixel page with 3 items and padding 5 gives
         // 235 each.
         bottomButtonWidth = this.getPageWidth() / bottomMenuItems.length - padding;
         HorizontalScrollView hsv = null;
         if (bottomMenuItems.length > 3) {
            hsv = new HorizontalScrollView(getContext());
            LinearLayout.LayoutParams hsvp = new
                    LinearLayout.LayoutParams(this.getPageWidth(),
                    bottomButtonHeight);
            hsv.setLayoutParams(hsvp);
         }
         //bottom menu
         bottomButtonContainer = new LinearLayout(getContext());
         LinearLayout.LayoutParams bmp = new
                 LinearLayout.LayoutParams(this.getPageWidth(),
                 bottomButtonHeight);
         bottomButtonContainer.setLayoutParams(bmp);
         bottomButtonContainer.setMinimumWidth(this.getPageWidth());
         bottomButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
         bottomButtonContainer.setGravity(Gravity.CENTER);

         buildBottomMenu();
         if (bottomMenuItems.length > 3 && hsv != null) {
            hsv.setHorizontalScrollBarEnabled(false);
            hsv.addView(bottomButtonContainer);
            this.addView(hsv);
         } else {
            this.addView(bottomButtonContainer);
         }

         //开始加载默认的第一个菜单
         String action = bottomMenuItems[0][1];
         // contentView is created further down, so this start of the first item sets only params
         // and the menu action, without the onText call the click listeners make.
         if (action.length() > 0) {
            AppUtil.setParam("PARAM_TITLE", bottomMenuItems[0][0]);
            AppUtil.setParam("PARAM_HQMENUACTION", action);
            if (bottomMenuItems[0].length >= 4) {
               AppUtil.setParam("PARAM_SORT", bottomMenuItems[0][3]);
            }
            appContext.setMenuAction(AppUtil.parseInt(bottomMenuItems[0][1]),
                    0, menuItems);
         }
      }

      contentContainer = new LinearLayout(getContext());
      LinearLayout.LayoutParams clp = new
              LinearLayout.LayoutParams(this.getPageWidth(),
              layoutSize.getHeight());
      contentContainer.setLayoutParams(clp);
      // Form 1208 keeps its own id for the list view, and every other form uses 1505.
      contentView = new StockListView(AppState.activity, view, formInfo.formId ==
              1208 ? 1208 : 1505, layoutSize);
      contentView.onEnabled(false);
      contentContainer.addView(contentView);
      this.addView(contentContainer);

      // The table gets data only when it was set up above.
      if (isShowFfsCode)
         contentView.setSecondaryListener(tableCallback);

      // bottomView is placed below the content, at AppState.getY height, only when something has
      // set it.
      if (bottomView != null) {
         LinearLayout box = new LinearLayout(getContext());
         LinearLayout.LayoutParams bp = new
                 LinearLayout.LayoutParams(this.getPageWidth(),
                 AppState.getY());
         box.setLayoutParams(bp);
         box.addView(bottomView);
         this.addView(box);
      }
   }

   @Override
   public void loadButtons() {
      loadTopMenu();
   }
}
