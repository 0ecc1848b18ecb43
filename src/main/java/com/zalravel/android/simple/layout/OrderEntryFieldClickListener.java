/*
 * Handles clicks on the order entry form. The clicked view is matched against the owner's widgets,
 * and each widget has its own action. The account and serial fields open a picker built from the
 * owner's tables, or show a message when the table is empty. The arrows cycle the account or step
 * the price and quantity. All state is read from and written to the owner.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class OrderEntryFieldClickListener
  implements View.OnClickListener
{
  final OrderEntryView owner;

  OrderEntryFieldClickListener(OrderEntryView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    if (view == null)
      return;
    // The view's hash code is compared with widget ids, so each branch matches only where those
    // values coincide.
    int i = view.hashCode();
    if (i == this.owner.accountSelector.getId())
    {
      if ((this.owner.accountTable != null) && (this.owner.accountTable.length > 0))
      {
        // Only the first column of each account row is shown in the picker; the chosen position
        // comes back under action 936.
        String[] accounts = new String[this.owner.accountTable.length];
        for (int j = 0; j < this.owner.accountTable.length; j++)
          accounts[j] = this.owner.accountTable[j][0];
        // Opens a picker of account names; clearResult runs after it opens.
        new ConfirmDialog(AppState.activity, this.owner.self, 936, "选择账号", accounts);
        this.owner.clearResult();
        return;
      }
      // Message 941 also appears when accountTable is null, so a missing table and an empty one
      // look the same to the user.
      this.owner.showMessage(941, "", "无股东账户!", 3);
    }
    else if ((this.owner.serialValue != null) && (i == this.owner.serialValue.getId()))
    {
      if ((this.owner.serialList != null) && (this.owner.serialList.size() > 0))
      {
        String[] serials = new String[this.owner.serialList.size()];
        // Each serial entry is a String array, and its first element is the one listed; the choice
        // returns under action 950.
        for (int k = 0; k < this.owner.serialList.size(); k++)
          serials[k] = ((String[])this.owner.serialList.get(k))[0];
        new ConfirmDialog(AppState.activity, this.owner.self, 950, "选择流水号", serials);
        this.owner.clearResult();
        return;
      }
      this.owner.showMessage(941, "", "无流水号!", 3);
    }
    else if (i == this.owner.accountArrow.getId())
    {
      if (this.owner.accountTable != null)
      {
        // Cycles to the next account and wraps to 0 after the last one.
        this.owner.offsetE++;
        // With 3 accounts, an offset of 2 moves to 3, which is not below the length, so it resets
        // to 0.
        if (this.owner.offsetE >= this.owner.accountTable.length)
          this.owner.offsetE = 0;
        this.owner.updateSelectedStock(this.owner.offsetE);
      }
    }
    else if (i == this.owner.priceUpArrow.getId())
    {
      // Focus moves to the field first so the step applies to what the user sees as active.
      this.owner.priceInput.requestFocus();
      this.owner.stepPriceUp();
    }
    else if (i == this.owner.priceDownArrow.getId())
    {
      this.owner.priceInput.requestFocus();
      this.owner.stepPriceDown();
    }
    else if (i == this.owner.quantityDownArrow.getId())
    {
      this.owner.quantityInput.requestFocus();
      this.owner.stepQuantityDown();
    }
    else if (i == this.owner.quantityUpArrow.getId())
    {
      this.owner.quantityInput.requestFocus();
      this.owner.stepQuantityUp();
    }
    else if ((this.owner.primaryButton != null) && (i == this.owner.primaryButton.getId()))
    {
      if (this.owner.waitingForResult)
      {
      }
    }
    else if ((this.owner.primaryButton != null) && (i == this.owner.secondaryButton.getId()) && (this.owner.waitingForResult))
    {
    }
  }
}
