/*
 * Pager adapter that repeats a fixed list of views without end: it reports Integer.MAX_VALUE items
 * and maps each position onto the list by modulo. Each view is a single shared instance, re-added
 * to the pager whenever its position is instantiated and left in place by destroyItem.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.LinkedList;

public class ViewPagerAdapter extends PagerAdapter {
    private LinkedList views;

    public ViewPagerAdapter(LinkedList views) {
        this.views = views;
    }

    public LinkedList getViews() {
        return this.views;
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(View view, int i) {
        // With 4 views, position 9 maps to view 1; the modulo needs a non-empty list.
        int size = i % this.views.size();
        System.out.println("nViewIndex InstantiateItem " + size);
        // A view that still has a parent is removed from the pager first, since addView rejects a
        // child that already has one.
        if (((View) this.views.get(size)).getParent() != null) {
            ((ViewPager) view).removeView((View) this.views.get(size));
        }
        ((ViewPager) view).addView((View) this.views.get(size), 0);
        return this.views.get(size);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return arg0 == arg1;
    }
}
