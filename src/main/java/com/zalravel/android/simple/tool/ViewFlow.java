/*
 * Adapter view that places its children side by side, each exactly the view's size, and shows one
 * of them by scrolling to index × width. setAdapter registers a data observer and rebuilds every
 * child through reloadViews, and a global layout listener is registered at construction. Swipes
 * and setSelection move currentIndex, and the optional ViewFlowListener hears of attaches, scroll
 * offsets, index changes and taps.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/*
 * 横向翻页视图：适配器的每一项占一屏宽，左右滑动超过宽度的 1/3 翻页；
 * 翻页时通知指示器（ViewFlowListener，如 CircleFlowIndicator）。
 */
public class ViewFlow extends AdapterView<Adapter> {

    Adapter adapter;
    ViewFlowDataObserver dataObserver;
    ViewFlowLayoutListener layoutListener;
    /** Adapter position shown. */
    int currentIndex = 0;
    /** Child holding the view of currentIndex. */
    int currentChildIndex = 0;
    private ViewFlowListener indicator;
    private float downX;

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutListener = new ViewFlowLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is unregistered first, so the old adapter no longer holds
        // this view's observer.
        if (this.adapter != null && dataObserver != null)
            this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        if (adapter != null) {
            dataObserver = new ViewFlowDataObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
        reloadViews();
        if (indicator != null)
            indicator.onFlowAttached(this);
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setFlowIndicator(ViewFlowListener indicator) {
        this.indicator = indicator;
        indicator.onFlowAttached(this);
    }

    @Override
    public View getSelectedView() {
        return getChildAt(currentChildIndex);
    }

    public int getSelectedItemPosition() {
        return currentIndex;
    }

    /** Builds one child for each adapter item and shows currentIndex again. */
    void reloadViews() {
        // Every item is built fresh with no recycled view, so child index equals adapter position;
        // currentIndex is pulled back into range when the count shrinks, e.g. 5 with 3 items
        // becomes 2, and with no items it becomes 0.
        removeAllViewsInLayout();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
        }
        if (currentIndex >= count)
            currentIndex = Math.max(0, count - 1);
        currentChildIndex = currentIndex;
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions are ignored, which also stops a swipe past the first or last
        // item.
        if (position < 0 || position >= getCount())
            return;
        int oldLeft = getScrollX();
        currentIndex = position;
        currentChildIndex = position;
        // Example: position 2 on a 480-wide view scrolls to x = 960.
        scrollTo(position * getWidth(), 0);
        if (indicator != null) {
            // The indicator gets the new and the old horizontal scroll offsets, then the new
            // index.
            indicator.onRangeChanged(getScrollX(), 0, oldLeft, 0);
            indicator.onIndicesChanged(new int[] { currentIndex });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is forced to exactly the view's size, so one child fills the whole view.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans x from i × width to (i + 1) × width, and the scroll is set again after
            // every layout so the current child stays in view when the width changes.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
        }
        scrollTo(currentIndex * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            downX = ev.getX();
        // Children keep the touch until a move passes a tenth of the width from the press, e.g. 48
        // pixels on a 480-wide view; from then on the flow takes it.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // On release, a swipe left of more than a third of the width goes to the next item and
            // one right goes to the previous, e.g. more than 160 pixels on a 480-wide view; a
            // movement under 10 pixels counts as a tap and goes to the indicator.
            if (dx < -getWidth() / 3)
                setSelection(currentIndex + 1);
            else if (dx > getWidth() / 3)
                setSelection(currentIndex - 1);
            else if (Math.abs(dx) < 10 && indicator != null)
                indicator.onItemClick(getSelectedView(), currentIndex);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
