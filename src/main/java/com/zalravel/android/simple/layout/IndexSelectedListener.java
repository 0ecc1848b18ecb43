/*
 * Records the selected spinner position in the owning TransferPage's offsetG. When the selection
 * is cleared, offsetG keeps its last value.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class IndexSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final TransferPage owner;

  IndexSelectedListener(TransferPage serviceform)
  {
    this.owner = serviceform;
  }

  @Override
  public void onItemSelected(AdapterView adapterview, View view, int i, long l)
  {
    this.owner.offsetG = i;
  }

  @Override
  public void onNothingSelected(AdapterView adapterview)
  {
  }
}
