/*
 * Refills the owner's account spinner and account-type spinner from their lists, skipping either
 * one whose list is still null.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

class RefreshTask implements Runnable {
    final TradeEntrustPanel owner;

    RefreshTask(TradeEntrustPanel panel) {
        this.owner = panel;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.accountList != null) {
            this.owner.fillAccountSpinner();
        }
        if (this.owner.secondAccountList != null) {
            this.owner.fillAccountTypeSpinner();
        }
    }
}
