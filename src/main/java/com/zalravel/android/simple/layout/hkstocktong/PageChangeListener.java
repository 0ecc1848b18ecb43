/*
 * Tracks swipes of a custom view pager and reports them to the pager's page listener. While a drag
 * is in progress, each scroll callback compares the new pixel offset with the one stored in
 * currentIndex, and sets pageSelecting or swipeEnabled according to the direction. When the pager
 * starts settling, both flags are passed to setPageLoading and then cleared. Page selections are
 * forwarded to selectTab.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.support.v4.view.ViewPager;
import android.util.Log;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
  final Gjviewpager viewpager;
  

 
  public PageChangeListener(Gjviewpager gjviewpager) {
     this.viewpager = gjviewpager;
  }

  // 当滑动状态改变时调用
  @Override
  public void onPageScrollStateChanged(int state) {
	  // Only the dragging state turns on direction tracking; idle and settling turn it off.
	  if(state == ViewPager.SCROLL_STATE_DRAGGING){
		  viewpager.pendingUpdate = true;
	  }else{
		  viewpager.pendingUpdate = false;
	  }
	  // The flags are reported once, when settling begins, and then reset so the next drag starts
	  // with both false.
	  if(state == ViewPager.SCROLL_STATE_SETTLING){
		    if(viewpager.pageListener != null){
		    	viewpager.pageListener.setPageLoading(viewpager.swipeEnabled,viewpager.pageSelecting);
		    }
	  		viewpager.swipeEnabled = viewpager.pageSelecting = false;
		  
	  }
  }

  // 当当前页面被滑动时调用
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	  
	  if(viewpager.pendingUpdate){
		  
		  
		  // A falling offset sets pageSelecting, for example from 120 to 80 pixels. A rising
		  // offset sets swipeEnabled. An unchanged offset clears both flags.
		  if(viewpager.currentIndex > positionOffsetPixels){
			  viewpager.pageSelecting = true;
			  viewpager.swipeEnabled = false;
		  }else if(viewpager.currentIndex < positionOffsetPixels){
			  viewpager.pageSelecting = false;
			  viewpager.swipeEnabled = true;
		  }else if(viewpager.currentIndex == positionOffsetPixels){
			  viewpager.swipeEnabled = viewpager.pageSelecting = 
				    false;
		  }
	  }

	  	
	  Log.i("meityitianViewPager", "meityitianViewPager onPageScrolled  last :arg2  ,"
			  +viewpager.currentIndex +":"+positionOffsetPixels);
	  // The offset is stored on every callback, whether dragging or not, so the next comparison
	  // uses the latest value.
	  viewpager.currentIndex = positionOffsetPixels;
  }

  // 当新的页面被选中时调用
  @Override
  public void onPageSelected(int position) {
	  if(viewpager.pageListener != null){
	    	viewpager.pageListener.selectTab(position);
	    }
  }

}
