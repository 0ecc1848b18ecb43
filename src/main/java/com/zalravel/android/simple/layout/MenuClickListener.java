/*
 * Handles a tap on one menu button of a TradeMenuPanel. The button's buttonData row holds the
 * title in column 0, the action code in column 1 and, optionally, a sort key in column 3. The
 * panel selects the button and returns its row index, and an empty action stops there. Otherwise
 * the action goes straight to the page view as a TextCell or, for forms where isSpecialCode3
 * holds, into shared parameters and the menu-action calls.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.TextCell;

class MenuClickListener
implements View.OnClickListener
{
  private final Button button;
  final TradeMenuPanel owner;

  MenuClickListener(TradeMenuPanel tradeMenuPanel, Button menuButton)
  {
    owner = tradeMenuPanel;
    button = menuButton;
  }

  @Override
  public void onClick(View v)
  {
    owner.pendingButton = button;
    int i = owner.selectButton(button);
    // owner.selectedButton is deselected only for a row index above zero on forms that are not
    // known commands.
    if ((!owner.appContext.isKnownCommand(owner.formInfo.formID)) && (i != 0))
      owner.selectedButton.setSelected(false);
    String action = owner.buttonData[i][1];
    if (action.length() <= 0)
      return;
    // Config padding 2800 with form 1516 takes the direct route even when isSpecialCode3 would
    // match the form.
    if ((AppState.config.padding == 2800) && (owner.formInfo.formID == 1516))
      owner.pageView.handleAction(new TextCell("", action, new Bounds(0, 0, 0, 0), 0));
    else
      if (owner.appContext.isSpecialCode3(owner.formInfo.formID))
      {
        AppUtil.setParam("PARAM_TITLE", owner.buttonData[i][0]);
        AppUtil.setParam("PARAM_HQMENUACTION", action);
        // The sort key is set only when the row has a fourth column; a shorter row leaves
        // PARAM_SORT as it was.
        if (owner.buttonData[i].length >= 4)
          AppUtil.setParam("PARAM_SORT", owner.buttonData[i][3]);
        owner.appContext.selectMenuAction(AppUtil.parseInt(owner.buttonData[i][1]), i, owner.formInfo.type);
        ((QueryGridView)owner.pageView).setMenuAction(""+action);
      }
      else
      {
        owner.pageView.handleAction(new TextCell("", action, new Bounds(0, 0, 0, 0), 0));
      }
  }
}
