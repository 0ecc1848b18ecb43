/*
 * Pages a ViewPager through a fixed list of Views; each view is its own page key, which
 * isViewFromObject compares by identity. instantiateItem first detaches the view from any earlier
 * parent, since a View can have only one parent, and destroyItem removes it again. Failures in
 * either are printed and swallowed, and a failed instantiateItem returns null. getItemPosition
 * returns POSITION_NONE, so every page is rebuilt on notifyDataSetChanged, and saveState keeps
 * nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public class ViewPagerAdapter extends PagerAdapter {
	private LinkedList pages;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			((ViewPager) container).removeView((View) this.pages.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return this.pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = null;
		try {
			View child = (View) this.pages.get(position);
			ViewGroup parent = (ViewGroup) child.getParent();
			if (parent != null) {
				parent.removeView(child);
			}
			((ViewPager) container).addView((View) this.pages.get(position));
			obj = this.pages.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public ViewPagerAdapter(LinkedList views) {
		this.pages = views;
	}
}
