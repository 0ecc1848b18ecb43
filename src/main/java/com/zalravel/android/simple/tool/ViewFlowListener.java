/*
 * Callback interface for a ViewFlow: it adds range-change, attach and index-change notifications
 * on top of item clicks.
 */
package com.zalravel.android.simple.tool;

public interface ViewFlowListener extends ItemClickListener {
    void onRangeChanged(int left, int top, int oldLeft, int oldTop);

    void onFlowAttached(ViewFlow flow);

    void onIndicesChanged(int[] indices);
}
