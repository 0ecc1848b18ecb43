/*
 * Stores the position of each spinner selection in the subscribe view's selectedIndex and ignores
 * events without a parent. Clearing the selection leaves the stored index unchanged.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class OwnerSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final NewStockSubscribeView owner;

  OwnerSpinnerListener(NewStockSubscribeView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    if (parent != null)
    {
      this.owner.selectedIndex = position;
      int pageCode = this.owner.formInfo.pageCode;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
