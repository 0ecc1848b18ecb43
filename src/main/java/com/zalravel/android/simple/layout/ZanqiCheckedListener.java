/*
 * Ties a checkbox on a TradeMenuPanel to the PARAM_ZRT_ZANQIHEYUESETTING parameter. The panel's
 * pageView is read at click time, so the refresh reaches whatever page is shown then.
 */
package com.zalravel.android.simple.layout;

import android.widget.CompoundButton;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.QueryGridView;

/**
 * Stores the checkbox state as "1" or "0" and asks a query grid to reload with it.
 */
class ZanqiCheckedListener
implements CompoundButton.OnCheckedChangeListener
{
  final TradeMenuPanel owner;

  ZanqiCheckedListener(TradeMenuPanel tradeMenuPanel)
  {
    owner = tradeMenuPanel;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Saved whether or not a grid is present, so a later query still sees the choice.
    AppUtil.setParam("PARAM_ZRT_ZANQIHEYUESETTING", isChecked ? "1" : "0");
    // Pages that are not a QueryGridView get no refresh.
    if ((owner.pageView != null) && ((owner.pageView instanceof QueryGridView)))
      ((QueryGridView)owner.pageView).onEnabled(true);
  }
}
