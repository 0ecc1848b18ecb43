/*
 * One-shot layout listener for a ViewFlow: on the first global layout it unregisters
 * owner.layoutListener and moves the flow to currentIndex.
 */
package com.zalravel.android.simple.tool;

import android.view.ViewTreeObserver;

class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewFlow owner;

    ViewFlowLayoutListener(ViewFlow owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The owner must hold this same instance in layoutListener, otherwise this listener stays
        // registered and fires again.
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(owner.layoutListener);
        // Applied once layout is done, when the flow's children have been laid out.
        owner.setSelection(owner.currentIndex);
    }
}
