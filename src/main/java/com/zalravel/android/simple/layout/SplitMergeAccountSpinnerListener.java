/*
 * Refreshes the split/merge panel's available-count field whenever an account is chosen, by
 * passing each of the two cancount views to FundSplitMergePanel.handleField with reason 1 and an
 * empty value.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class SplitMergeAccountSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FundSplitMergePanel owner;

    /**
     * One listener is shared by both account spinners.
     */
    SplitMergeAccountSpinnerListener(FundSplitMergePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int option, long index) {
        // A null parent skips both calls.
        if (parent != null) {
            // Both cancount tags are tried, and only the one present in the loaded layout has a
            // view. A missing view makes handleField return at once.
            owner.handleField(owner.findViewWithTag("fundpanhou_fenchai_cancount"), 1, "");
            owner.handleField(owner.findViewWithTag("fundpanhou_hebing_cancount"), 1, "");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
