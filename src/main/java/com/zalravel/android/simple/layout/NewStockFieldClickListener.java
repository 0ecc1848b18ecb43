/*
 * Forwards each non-null click to the owner's handleViewAction, with mode 1 and an empty value.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class NewStockFieldClickListener implements View.OnClickListener {
  final NewStockSubscribeView owner;

  NewStockFieldClickListener(NewStockSubscribeView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // The view is passed through with mode 1 and an empty value, matching the owner's handler
    // signature.
    if (v != null)
      this.owner.handleViewAction(v, 1, "");
  }
}
