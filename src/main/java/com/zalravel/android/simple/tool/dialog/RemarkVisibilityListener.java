/*
 * Shows the remark input row while the add-remark checkbox is checked. When it is unchecked, the
 * row is set to GONE rather than INVISIBLE, so it takes no space in the layout.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class RemarkVisibilityListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ActionDialog owner;
  private final LinearLayout addRemarkLl;

  RemarkVisibilityListener(ActionDialog actionDialog, LinearLayout layout)
  {
    this.owner = actionDialog;
    this.addRemarkLl = layout;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      this.addRemarkLl.setVisibility(View.VISIBLE);
      return;
    }
    this.addRemarkLl.setVisibility(View.GONE);
  }
}
