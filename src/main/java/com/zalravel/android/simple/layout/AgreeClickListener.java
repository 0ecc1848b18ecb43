/*
 * Refuses agreement before an account is chosen: the click unchecks the box again, which through
 * AgreeCheckListener disables both buttons, and asks for a shareholder code.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class AgreeClickListener
  implements View.OnClickListener
{
  final RightsSignView owner;

  AgreeClickListener(RightsSignView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    if (this.owner.selectedIndex < 0)
    {
      this.owner.agreeCheck.setChecked(false);
      this.owner.showMessage(941, "", "请先选择股东代码", 3);
    }
  }
}
