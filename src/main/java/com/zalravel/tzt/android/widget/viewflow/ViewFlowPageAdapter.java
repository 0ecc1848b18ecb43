/*
 * Builds one full-stretch ImageView per pager position and adds it to the container. destroyItem
 * removes it. Each page view is its own key object, so isViewFromObject compares by identity.
 * ViewFlow reads the keys field directly to count the real pages.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per key: the picture "tzt_viewflow_<key>" (or "<tag>_<key>" when the ViewFlow's tag is
 * set), scaled into the given bounds. With loop set the pages repeat without end.
 */
public class ViewFlowPageAdapter extends PagerAdapter {
	private final Context context;
	final int[] keys;
	private final Rect bounds;
	private final boolean loop;
	private final String prefix;

	public ViewFlowPageAdapter(Context context, int[] keys, Rect bounds, boolean loop, int paddingX,
			int paddingY, String tag) {
		this.context = context;
		this.keys = keys == null ? new int[0] : keys;
		// Padding shrinks the bounds on every side. For example, bounds (0,0,480,200) with
		// paddingX 10 and paddingY 5 become (10,5,470,195), so each page is 460×190.
		this.bounds = new Rect(bounds.left + paddingX, bounds.top + paddingY, bounds.right - paddingX,
				bounds.bottom - paddingY);
		this.loop = loop;
		this.prefix = tag == null || tag.length() == 0 ? "tzt_viewflow" : tag;
	}

	@Override
	public int getCount() {
		// With no keys the count is 0 even when looping, so instantiateItem's modulo never meets
		// zero keys.
		return loop && keys.length > 0 ? Integer.MAX_VALUE : keys.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setLayoutParams(new ViewGroup.LayoutParams(bounds.width(), bounds.height()));
		// For example, keys {4,7,9} at position 5 take keys[2], which is 9, and load the drawable
		// named "tzt_viewflow_9".
		int key = keys[position % keys.length];
		page.setImageResource(context.getResources().getIdentifier(prefix + "_" + key, "drawable",
				context.getPackageName()));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
