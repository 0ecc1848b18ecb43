package com.zalravel.android.simple.layout.tabs;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe on the chart. Moving down switches to the previous tab, moving up to the next one.
 */
class SwipeTouchListener implements View.OnTouchListener {
	final QuoteTabView owner;

	SwipeTouchListener(QuoteTabView view) {
		this.owner = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch that starts at x or y equal to 0 never arms a swipe.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.touchStartX = (int) event.getX();
			this.owner.touchStartY = (int) event.getY();
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			int nMoveX = (int) event.getX();
			int nMoveY = (int) event.getY();

			// Fires once horizontal movement is between 1 and 50 px. Zeroing the start afterwards
			// allows one switch per gesture.
			if(this.owner.touchStartX>0 && this.owner.touchStartY>0 && 
					Math.abs(nMoveX-this.owner.touchStartX) <= 50 &&
					Math.abs(nMoveX-this.owner.touchStartX) > 0) {
				// The direction comes from the vertical distance: up past 50 px the next tab, down
				// past 50 px the previous; from -50 to 50 px switches nothing.
				if(nMoveY-this.owner.touchStartY < -50) {
					this.owner.currentTab ++;
					this.owner.touchStartX = 0;
					this.owner.touchStartY = 0;
					this.owner.selectTab(owner.currentTab);
					System.out.println("m_nCurrentSelCode ++");
				}
				else if(nMoveY-this.owner.touchStartY > 50) {
					this.owner.currentTab --;
					this.owner.touchStartX = 0;
					this.owner.touchStartY = 0;
					this.owner.selectTab(owner.currentTab);
					System.out.println("m_nCurrentSelCode --");
				}
			}
		}
		
		// Consumes every event, so the chart's own touch handling never sees them.
		return true;
	}

}
