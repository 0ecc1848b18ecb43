/*
 * Handles a tap on a top menu button of HkStockMenuLayout by selecting and underlining it, then
 * choosing what the content area shows. If the menu data has bottom rows for the button's code,
 * form 1189 rebuilds the bottom bar and starts its first item, while other forms swap in an
 * HqMenuView for that code. Otherwise a non-empty action of the button's own is published and the
 * stock list view is put back.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.layout.HqMenuView;

class TopMenuButtonClickListener implements View.OnClickListener {
   final HkStockMenuLayout outer;
   private final Button button;
   private final int index;

   TopMenuButtonClickListener(HkStockMenuLayout layout, Button button, int index) {
      this.outer = layout;
      this.button = button;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      outer.selectedTopButton = button;
      int selectedIndex = outer.selectTopButton(button);

      for (int i = 0; i < outer.topButtons.size(); i++) {
         // Tags are compared so only the tapped button keeps the underline; the others get plain
         // anti-aliased text flags.
         if (outer.selectedTopButton.getTag().toString().equals(((Button) outer.topButtons.get(i)).getTag().toString())) {
            ((Button)outer.topButtons.get(i)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
         } else {
            ((Button)outer.topButtons.get(i)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
         }
      }
      // index is the selection made at build time, so in non-touch style tapping any other button
      // clears the default button's selected look.
      if (!outer.appContext.isTouchStyle(outer.formInfo.formId) && selectedIndex != index)
         outer.defaultTopButton.setSelected(false);

      if (outer.hasBottomMenu(selectedIndex)) {
         if (outer.formInfo.formId == 1189) {
            // 下方有菜单
            outer.loadBottomMenu(selectedIndex);
            outer.buildBottomMenu();

            //show first menu content by default
            String action = outer.bottomMenuItems[0][1];
            if (action.length() > 0) {
               AppUtil.setParam("PARAM_TITLE", outer.bottomMenuItems[0][0]);
               AppUtil.setParam("PARAM_HQMENUACTION", action);
               if (outer.bottomMenuItems[0].length >= 4) {
                  AppUtil.setParam("PARAM_SORT", outer.bottomMenuItems[0][3]);
               }
               outer.appContext.setMenuAction(AppUtil.parseInt(
                       outer.bottomMenuItems[0][1]), 0,
                       outer.menuItems);
               outer.contentView.onText(action + "");
            }
         } else {
            AppUtil.setParam("PARAM_TITLE", outer.buttonData[selectedIndex][0]);
            // The sub view, form 1209 sized to layoutSize, is given this button's code and
            // replaces the content.
            outer.subLayout = new HqMenuView(AppState.activity, outer.hostView, 1209, outer.layoutSize);
            outer.subLayout.presetCodes = new String[]{outer.buttonData[selectedIndex][4]};
            outer.subLayout.refreshMenu(true);
            outer.contentContainer.removeAllViews();
            outer.contentContainer.addView(outer.subLayout);
         }
      }
      else {
         //do not have bottom menu
         String action = outer.buttonData[selectedIndex][1];
         if (action.length() > 0) {
            AppUtil.setParam("PARAM_TITLE", outer.buttonData[selectedIndex][0]);
            AppUtil.setParam("PARAM_HQMENUACTION", action);
            if (outer.buttonData[selectedIndex].length >= 4) {
               AppUtil.setParam("PARAM_SORT", outer.buttonData[selectedIndex][3]);
            }
            outer.appContext.setMenuAction(AppUtil.parseInt(
                    outer.buttonData[selectedIndex][1]), selectedIndex,
                    outer.formInfo.hqMenuButtons);
            outer.contentView.onText(action + "");
            outer.contentContainer.removeAllViews();
            outer.contentContainer.addView(outer.contentView);
         }
      }
   }
}
