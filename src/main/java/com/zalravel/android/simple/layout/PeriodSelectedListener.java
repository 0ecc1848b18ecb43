/*
 * Stores the selected spinner position in the owning TransferPage's offsetE before calling
 * loadBanks, so loadBanks sees the new position.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class PeriodSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final TransferPage owner;

  PeriodSelectedListener(TransferPage serviceform)
  {
    this.owner = serviceform;
  }

  @Override
  public void onItemSelected(AdapterView adapterview, View view, int i, long l)
  {
    this.owner.currencySpinner.getSelectedItem().toString();
    this.owner.offsetE = i;
    this.owner.loadBanks();
  }

  @Override
  public void onNothingSelected(AdapterView adapterview)
  {
  }
}
