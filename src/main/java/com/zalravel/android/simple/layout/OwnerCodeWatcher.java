/*
 * On each edit, text of six or more characters becomes the subscribe view's stockCode, focus is
 * cleared, and the owner handles the field in mode 1. The page is reloaded after every edit,
 * including edits that leave shorter text.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class OwnerCodeWatcher
  implements TextWatcher
{
  final NewStockSubscribeView owner;

  private final EditText input;

  OwnerCodeWatcher(NewStockSubscribeView owner, EditText editText)
  {
    this.owner = owner;
    this.input = editText;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    String str = this.input.getText().toString();
    if (str.length() >= 6)
    {
      this.owner.stockCode = str;
      this.owner.appContext.clearFocus();
      this.owner.handleViewAction(this.input, 1, "");
    }
    this.owner.reloadPage();
  }
}
