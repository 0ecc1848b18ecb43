/*
 * Handles a tap on a bottom menu button made by HkStockMenuLayout.buildBottomMenu. It records the
 * button on the layout and lets the layout swap backgrounds and return the tag's index. It then
 * publishes that item's title, action and sort as params, hands the action to the app context and
 * tells the content view to load it.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.AppUtil;

class BottomMenuButtonClickListener implements View.OnClickListener {
   final HkStockMenuLayout outer;
   private final Button button;

   BottomMenuButtonClickListener(HkStockMenuLayout layout, Button button) {
      this.outer = layout;
      this.button = button;
   }

   @Override
   public void onClick(View view) {

      outer.selectedBottomButton = button;
      int selectedIndex = outer.selectBottomButton(button);

      String action = outer.bottomMenuItems[selectedIndex][1];
      // An empty action string skips the rest, so the highlight moves but no content loads.
      if (action.length() > 0) {
         AppUtil.setParam("PARAM_TITLE", outer.bottomMenuItems[selectedIndex][0]);
         AppUtil.setParam("PARAM_HQMENUACTION", action);
         if (outer.bottomMenuItems[selectedIndex].length >= 4) {
            AppUtil.setParam("PARAM_SORT", outer.bottomMenuItems[selectedIndex][3]);
         }
         outer.appContext.setMenuAction(AppUtil.parseInt(
                 outer.bottomMenuItems[selectedIndex][1]), selectedIndex,
                 outer.menuItems);
         outer.contentView.onText(action + "");
      }
   }
}
