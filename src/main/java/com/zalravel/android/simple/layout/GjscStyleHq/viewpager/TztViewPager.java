/*
 * Hosts a ViewPager that pages endlessly through the views of a ViewPagerAdapter and keeps a chart
 * or scroll view on the current page from losing its drag to the pager. onInterceptTouchEvent
 * records the touch-down point, fixes a drag direction once the finger moves more than 3 pixels,
 * and on each move calls checkDisallowIntercept. That method inspects the current page and calls
 * requestDisallowInterceptTouchEvent on the page's parent. Scroll-state and selection events from
 * the pager go to an optional PageChangeCallback.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.layout.MainFrame;
import com.zalravel.android.simple.layout.TechCyclePage;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.ui.TrendChartView;

public class TztViewPager extends LinearLayout implements OnPageChangeListener {
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    private PageChangeCallback pageListener;
    private int touchSlop = 15;
    private boolean autoDisallow = true;
    /**
     * 0 means no down point has been recorded yet; ACTION_MOVE tests for it before measuring the
     * drag.
     */
    private float downX = 0.0F;
    private float downY = 0.0F;
    /**
     * Drag direction of the current gesture: 0 undecided, 1 mostly vertical, 2 mostly horizontal;
     * reset on every ACTION_DOWN.
     */
    private int scrollDirection = 0;
    int paddingLeftHint = 0;
    int paddingTopHint = 0;
    Context context;

    public TztViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // The pager fills this host and reports its page changes to it.
        this.pager = new ViewPager(context);
        this.pager.setOnPageChangeListener(this);
        addView(this.pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
        this.pager.setAdapter(adapter);
    }

    public PageChangeCallback getPageListener() {
        return pageListener;
    }

    public void setPageListener(PageChangeCallback pageListener) {
        this.pageListener = pageListener;
    }

    // Decides whether the current page handles the drag itself and tells the parent accordingly
    protected boolean checkDisallowIntercept(int x, int y, int dx, int dy) {
        // Reads the page at the wrapped position, so this needs an adapter with at least one view.
        View view = (View) this.adapter.getViews().get(getCurrentPosition());
        boolean disallow;
        // First rule set: a MainFrame or TrendChartView page decides from its type, scroll content
        // or cursor state; any other view starts at false.
        if (view instanceof MainFrame) {
            MainFrame frame = (MainFrame) view;
            if (frame.getPageType() != 1003 && frame.getPageType() != 1605 && frame.getPageType() != 1627) {
                // A mostly vertical drag over a MyScrollView is kept for the scroll view, e.g. dx
                // 4, dy 20.
                if (frame.contentView != null && frame.contentView instanceof MyScrollView && dy > dx) {
                    disallow = true;
                } else {
                    disallow = false;
                }
            } else if (frame.chartView.isCursorShown()) {
                disallow = true;
            } else {
                disallow = false;
            }
        } else if (view instanceof TrendChartView) {
            TrendChartView chart = (TrendChartView) view;
            if (chart.pageInfo.columnIndex == 1587 && chart.cursorFixed) {
                disallow = true;
            } else {
                disallow = false;
            }
        } else {
            disallow = false;
        }
        // This second chain can only switch disallow on, never back off, so its result is ORed
        // with the first.
        if (view instanceof TechCyclePage) {
            TechCyclePage page = (TechCyclePage) view;
            if (page.getPageType() == 1004 || page.getPageType() == 1604) {
                if (page.techCycleList.crosshairActive) {
                    disallow = true;
                }
                // Any touch inside the chart area (bottomRect) is kept by the page even without a cursor.
                if (page.bottomRect != null && page.bottomRect.contains(x, y)) {
                    disallow = true;
                }
            }
        } else if (view instanceof TechChartView) {
            TechChartView chart = (TechChartView) view;
            if (chart.pageInfo.pageId == 1588 && chart.crosshairActive) {
                disallow = true;
            }
        }
        // The page's parent is the pager ViewPagerAdapter added it to; true stops the pager, and
        // the views above it, from taking this gesture, while false is sent explicitly so a later
        // move can hand the drag back to paging.
        if (disallow) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return disallow;
    }

    public int getCurrentPosition() {
        // The adapter reports Integer.MAX_VALUE items, so the pager index is folded into the real
        // list: with 3 views, item 7 is page 1.
        return this.pager.getCurrentItem() % getPageCount();
    }

    public int getPageCount() {
        // 0 while no adapter has been set.
        return this.adapter == null ? 0 : this.adapter.getViews().size();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case 0:
                // Only positive coordinates are stored, since 0 doubles as the unset marker.
                if (x > 0.0f) {
                    this.downX = x;
                }
                if (y > 0.0f) {
                    this.downY = y;
                }
                this.scrollDirection = 0;
                return super.onInterceptTouchEvent(motionEvent);
            case 2:
                // A move with no recorded down point just records the current point and lets the
                // event pass without intercepting.
                if (this.downX == 0.0f || this.downY == 0.0f) {
                    if (x > 0.0f) {
                        this.downX = x;
                    }
                    if (y > 0.0f) {
                        this.downY = y;
                    }
                    return false;
                }
                // Distances are absolute: down at (100, 100) and a move to (110, 102) give 10 and
                // 2.
                int abs = (int) Math.abs(x - this.downX);
                int abs2 = (int) Math.abs(y - this.downY);
                if (this.scrollDirection == 0) {
                    // Within 3 pixels on both axes the gesture still counts as a tap, so no
                    // direction is fixed yet.
                    if (Math.abs(abs) <= 3 && Math.abs(abs2) <= 3) {
                        return false;
                    }
                    // With 10 and 2 the direction becomes 2 (horizontal); equal distances count as
                    // vertical.
                    this.scrollDirection = Math.abs(abs) > Math.abs(abs2) ? 2 : 1;
                }
                // called for its effect on the parent's intercept flag
                if (checkDisallowIntercept((int) motionEvent.getX(), (int) motionEvent.getY(), abs, abs2)) {
                }
                return super.onInterceptTouchEvent(motionEvent);
            case 3:
                return super.onInterceptTouchEvent(motionEvent);
            default:
                return super.onInterceptTouchEvent(motionEvent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (getPageListener() != null) {
            getPageListener().onScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * position is the raw pager index, which can far exceed getPageCount(); a caller wanting the
     * real page takes it modulo the count, as getCurrentPosition does.
     */
    @Override
    public void onPageSelected(int position) {
        if (getPageListener() != null) {
            getPageListener().onPageChosen(position);
        }
    }
}
