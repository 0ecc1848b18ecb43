/*
 * Sends every click, from whatever view, to the subscribe view's primary action handler.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class OwnerPrimaryClickListener
  implements View.OnClickListener
{
  final NewStockSubscribeView owner;

  OwnerPrimaryClickListener(NewStockSubscribeView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.onPrimaryAction();
  }
}
