/*
 * ScrollView for the trend page that places its child using the owner's rectangles and asks the
 * owner to refresh its quote header on each scroll change.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

class TrendScrollView extends ScrollView {

    /**
     * 所属页面.
     * <p>
     * 作用: 滚动时通知其刷新, 布局时提供子视图的边界.
     */
    final TrendPage owner;

    TrendScrollView(TrendPage outer, Context context) {
        super(context);
        owner = outer;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 按页面区域的左右边界和内容区的底部摆放子视图.
        try {
            // super.onLayout is not called, so the child's bounds come only from here. While
            // either rectangle is missing or empty, the child keeps its old bounds, and an
            // exception from a missing child is swallowed.
            if (owner.contentRect != null && owner.contentRect.getHeight() > 0 && owner.pageRect != null) {
                View v = getChildAt(0);
                v.layout(owner.pageRect.left, 0, owner.pageRect.right, owner.contentRect.getBottom());
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        owner.refreshQuoteHeader();
    }
}
