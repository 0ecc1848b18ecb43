/*
 * Data observer for a ViewFlow. When the adapter data changes, it finds the adapter position whose
 * item equals the child view currently shown, stores that position as currentIndex and then
 * reloads the flow's views.
 */
package com.zalravel.android.simple.tool;

import android.database.DataSetObserver;
import android.view.View;

class ViewFlowDataObserver extends DataSetObserver {
    final ViewFlow owner;

    ViewFlowDataObserver(ViewFlow owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        View selected = owner.getChildAt(owner.currentChildIndex);
        if (selected != null) {
            // A linear search. If nothing matches, currentIndex keeps its old value.
            for (int i = 0; i < owner.adapter.getCount(); ++i) {
                try {
                    if (selected.equals(owner.adapter.getItem(i))) {
                        owner.currentIndex = i;
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }

        // Reloads even when no child is shown, so the views always follow the new data.
        owner.reloadViews();
    }

    @Override
    public void onInvalidated() {
    }
}
