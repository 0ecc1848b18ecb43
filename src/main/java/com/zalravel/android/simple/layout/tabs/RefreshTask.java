/*
 * Runnable that binds the owner's search field to the frame's keyboard view, passing the owner as
 * the listener.
 */
package com.zalravel.android.simple.layout.tabs;

class RefreshTask implements Runnable {
    final StockSearchView owner;

    RefreshTask(StockSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.appContext.getFrame(owner.hostView).keyboardView.bindEdit(owner.searchEdit, owner);
    }
}
