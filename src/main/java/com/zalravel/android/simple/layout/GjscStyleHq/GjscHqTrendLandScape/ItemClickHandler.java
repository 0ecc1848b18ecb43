/*
 * Turns any list item click into navigation on the owning view's parent, ignoring position and id.
 * A TrendLandScapeContainer parent moves to its next tab, and any other parent is cast to
 * MarginTradePanel and detached.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.layout.GjscStyleHq.MarginTradePanel;

class ItemClickHandler
  implements AdapterView.OnItemClickListener
{
  final HqTrendLandScapeView owner;

  ItemClickHandler(HqTrendLandScapeView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // With no parent, the click is ignored.
    if (this.owner.parentView == null)
      return;
    if ((this.owner.parentView instanceof TrendLandScapeContainer))
    {
      ((TrendLandScapeContainer)this.owner.parentView).nextTab();
      return;
    }
    ((MarginTradePanel)this.owner.parentView).onDetach();
  }
}
