/*
 * Handles clicks on the order-entry panel's controls by comparing the clicked view's hashCode with
 * each control's id, in a fixed order. The account selector and the flow-number selector each open
 * a ConfirmDialog listing choices (codes 936 and 950). When their list is empty they show a 941
 * message instead. The account arrow cycles accountIndex. The price and quantity arrows focus
 * their input, then step its value through the panel.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class AccountPickListener
        implements View.OnClickListener
{
    final OrderEntryPanel form;

    AccountPickListener(OrderEntryPanel form)
    {
        this.form = form;
    }

    @Override
    public void onClick(View v)
    {
        if (v == null)
            return;
        // A branch matches only when the view's hashCode equals that control's id value.
        int i = v.hashCode();
        String[] choices;
        if (i == this.form.accountSelector.getId()){
            if ((this.form.accountList == null) || (this.form.accountList.length <= 0)){
                this.form.showDialog(941, "", "无股东账户!", 3);
                return;
            }
            choices = new String[this.form.accountList.length];
            for (int j = 0; j < this.form.accountList.length; j++)
                choices[j] = this.form.accountList[j][0];
            new ConfirmDialog(AppState.activity, this.form.self, 936, "选择账号", choices);
            this.form.clearDialog();
        }else if ((this.form.flowNumberView != null) && (i == this.form.flowNumberView.getId())){
            if ((this.form.flowEntries == null) || (this.form.flowEntries.size() <= 0)){
                this.form.showDialog(941, "", "无流水号!", 3);
                return;
            }
            choices = new String[this.form.flowEntries.size()];
            for (int k = 0; k < this.form.flowEntries.size(); k++)
                choices[k] = (((String[])this.form.flowEntries.get(k))[0] + "　" + ((String[])this.form.flowEntries.get(k))[2]);
            new ConfirmDialog(AppState.activity, this.form.self, 950, "选择流水号", choices);
            this.form.clearDialog();
        }else if (i == this.form.accountArrow.getId()){
            if (this.form.accountList != null)
            {
                // Wraps around. With 3 accounts, index 2 goes to 3 and resets to 0. With an empty
                // array, the index goes to 1, which is at least the length 0, so it resets to 0
                // before showAccount(0).
                this.form.accountIndex += 1;
                if (this.form.accountIndex >= this.form.accountList.length)
                    this.form.accountIndex = 0;
                this.form.showAccount(this.form.accountIndex);
            }
        }else if (i == this.form.priceUpArrow.getId()){
            this.form.priceInput.requestFocus();
            this.form.increasePrice();
        }else if (i == this.form.priceDownArrow.getId()){
            this.form.priceInput.requestFocus();
            this.form.decreasePrice();
        }else if (i == this.form.quantityDownArrow.getId()){
            this.form.quantityInput.requestFocus();
            this.form.decreaseQuantity();
        }else if (i == this.form.quantityUpArrow.getId()){
        	this.form.quantityInput.requestFocus();
        	this.form.increaseQuantity();
        }else if ((this.form.submitButton != null) && (i == this.form.submitButton.getId())){
            if (this.form.waitingForResult)
                return;
        }else if ((this.form.submitButton != null) && (i == this.form.resetButton.getId())){
            if (this.form.waitingForResult)
                return;
        }
    }
}
