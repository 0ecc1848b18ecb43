/*
 * Keeps the margin panel's quote pager, its page index and its indicator in step when the user
 * selects a quote page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.WebPage;

/**
 * 实时行情切换控制
 * 
 */
public class QuotePageChangeListener implements ViewPager.OnPageChangeListener {

	final MarginTradePanel owner;

	public QuotePageChangeListener(MarginTradePanel panel) {
		owner = panel;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		owner.quotePageIndex = position;
		View page = (View) owner.quotePages.get(owner.quotePageIndex);
		// A web page is shown, and any other page is cast to PageView to request data. Every
		// non-web page must therefore be a PageView.
		if ((page instanceof WebPage))
			((WebPage) page).onShow();
		else
			((PageView) page).requestData(true);
		// The indicator follows the new index, and a refresh message is posted after the page has
		// been activated.
		owner.pageIndicator.selectPage(owner.quotePager, owner.quotePageIndex);
		owner.postRefreshMessage();
	}
}
