/*
 * Forwards a click, such as one on the sort page's back arrow, to the owning SortListLayout's
 * onBack.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final SortListLayout layout;
  
  BackClickListener(SortListLayout listLayout)
  {
    this.layout = listLayout;
  }
  
  @Override
  public void onClick(View v)
  {
    this.layout.onBack();
  }
}
