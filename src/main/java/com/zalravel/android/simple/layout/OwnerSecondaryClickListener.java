/*
 * Sends every click, from whatever view, to the subscribe view's secondary action handler.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class OwnerSecondaryClickListener
  implements View.OnClickListener
{
  final NewStockSubscribeView owner;

  OwnerSecondaryClickListener(NewStockSubscribeView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.onSecondaryAction();
  }
}
