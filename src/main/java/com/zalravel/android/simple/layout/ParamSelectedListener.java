/*
 * Tracks the selected row in the owning TransferPage's offsetF. When cellTexts has more than one
 * row, it also copies that row's fund account and usable amount into the page fields and their
 * text views.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class ParamSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final TransferPage owner;

  ParamSelectedListener(TransferPage serviceform)
  {
    this.owner = serviceform;
  }

  @Override
  public void onItemSelected(AdapterView adapterview, View view, int i, long l)
  {
    this.owner.offsetF = i;
    // With zero or one row, only offsetF changes. Each text view is updated only when it exists.
    if ((this.owner.formInfo.cellTexts != null) && (this.owner.formInfo.cellTexts.length > 1))
    {
      this.owner.fundAccount = this.owner.formInfo.cellTexts[this.owner.offsetF][TransferPage.fundAccountIndex];
      if (this.owner.fundAccountText != null)
        this.owner.fundAccountText.setText(this.owner.fundAccount);
      this.owner.usableAmount = this.owner.formInfo.cellTexts[this.owner.offsetF][TransferPage.usableIndex];
      if (this.owner.usableText != null)
      {
        this.owner.usableText.setText(this.owner.usableAmount);
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView adapterview)
  {
  }
}
