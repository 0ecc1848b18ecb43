/*
 * View group with two children: a menu laid out at the left edge, menuWidth wide, and a content
 * view as wide as the group. Opening only shifts the content right by menuWidth on the next
 * layout, with no animation. toggle flips the state, requests layout and tells the listener, and
 * both a qualifying touch release and outside callers open or close the menu through it.
 */
package com.zalravel.android.simple.tool.scrollerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/*
 * 侧滑菜单：菜单在左，内容在右；toggle() 打开或关闭菜单（内容右移 menuWidth），
 * 打开时通知 ScrollEventListener.onRefresh，关闭时 onPullCancel。
 * With touch enabled a swipe on the content of more than a quarter of the menu width toggles it.
 */
public class TztSlindingMenu extends ViewGroup {

    private View menu;
    private View content;
    /**
     * At 0 the menu has no width and opening does not move the content.
     */
    private int menuWidth;
    private boolean menuOpen;
    private boolean touchEnabled = true;
    private ScrollEventListener scrollListener;
    private float downX;

    public TztSlindingMenu(Context context) {
        super(context);
    }

    public void setMenuWidth(int width) {
        menuWidth = width;
        requestLayout();
    }

    public void setMenu(View view) {
        if (menu != null)
            removeView(menu);
        menu = view;
        // Index 0 draws the menu before the content, so the content covers it while the menu is
        // closed.
        addView(view, 0);
    }

    public void setContent(View view) {
        if (content != null)
            removeView(content);
        content = view;
        addView(view);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScrollListener(ScrollEventListener listener) {
        scrollListener = listener;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * isMenuOpen, isMenuShowing and isOpen all report the same flag.
     */
    public boolean isMenuShowing() {
        return menuOpen;
    }

    public boolean isOpen() {
        return menuOpen;
    }

    public void toggle() {
        menuOpen = !menuOpen;
        requestLayout();
        if (scrollListener != null) {
            if (menuOpen)
                scrollListener.onRefresh(menu);
            else
                scrollListener.onPullCancel(menu);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (menu != null)
            menu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        if (content != null)
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: menuWidth 300 on a 1080-wide group puts the open content at 300 to 1380, so
        // part of it lies past the right edge.
        int offset = menuOpen ? menuWidth : 0;
        if (menu != null)
            menu.layout(0, 0, menuWidth, b - t);
        if (content != null)
            content.layout(offset, 0, offset + (r - l), b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            downX = ev.getX();
        // A horizontal move beyond a quarter of menuWidth takes the touch from the children, e.g.
        // 75 pixels for a 300-wide menu.
        return touchEnabled && ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > menuWidth / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled)
            return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // onPullStart gets this container, while onRefresh and onPullCancel get the menu view.
            if (scrollListener != null)
                scrollListener.onPullStart(this);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // Only a swipe toward the other state toggles: right opens a closed menu, and left
            // closes an open one.
            if ((dx > menuWidth / 4 && !menuOpen) || (dx < -menuWidth / 4 && menuOpen))
                toggle();
        }
        return true;
    }
}
