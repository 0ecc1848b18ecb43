/*
 * Restricts two TransferPage inputs to text that AppUtil.isNumeric accepts, or to empty text. The
 * last accepted value is kept in cardNo or cardName and written back after a rejected edit. Every
 * change ends with reloadPage.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class ParamTextWatcher
  implements TextWatcher
{
  final TransferPage owner;
  private final tztEditText editText;

  ParamTextWatcher(TransferPage serviceform, tztEditText tztedittext)
  {
    this.owner = serviceform;
    this.editText = tztedittext;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k)
  {
    String s = this.editText.getText().toString();
    if (this.editText == this.owner.bankPasswordEdit)
    {
      // Example: with cardNo at "12", an edit to "12a" that isNumeric rejects sets the field back
      // to "12".
      if ((AppUtil.isNumeric(s)) || ((AppUtil.isEmpty(s))))
        this.owner.cardNo = s;
      else
        this.owner.bankPasswordEdit.setText(this.owner.cardNo);
    }
    else if (this.editText == this.owner.fundPasswordEdit)
    {
      if ((AppUtil.isNumeric(s)) || ((AppUtil.isEmpty(s))))
        this.owner.cardName = s;
      else
        this.owner.fundPasswordEdit.setText(this.owner.cardName);
    }
    this.owner.reloadPage();
  }
}
