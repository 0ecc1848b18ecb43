/*
 * Switches a QuoteTabView between three header columns. One indicator is made visible and the
 * other two hidden, currentTab is set to the column's index, and selectTab is called with that
 * index.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Header column clicks. The tag picks the tab: "left" is 0, "center" is 1, "right" is 2.
 */
class QuoteColumnClickListener implements View.OnClickListener {
	final QuoteTabView owner;

	QuoteColumnClickListener(QuoteTabView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View currentView) {
		if(currentView == null) {
			return;
		}
		
		String viewTag = (String) currentView.getTag();
		
		// Views without a tag are ignored. A tag that is not a String would fail the cast above.
		if(viewTag == null) {
			return;
		}
		
		// Tags match exactly and case-sensitively; any other string changes nothing.
		if(viewTag.equals("left")) {
			this.owner.leftIndicator.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden indicators' space, so the header does
			// not shift.
			this.owner.centerIndicator.setVisibility(View.INVISIBLE);
			this.owner.rightIndicator.setVisibility(View.INVISIBLE);
			// currentTab must be set before selectTab, which updates it only when wrapping.
			this.owner.currentTab = 0;
			this.owner.selectTab(owner.currentTab);
		}
		
		else if(viewTag.equals("center")) {
			this.owner.leftIndicator.setVisibility(View.INVISIBLE);
			this.owner.centerIndicator.setVisibility(View.VISIBLE);
			this.owner.rightIndicator.setVisibility(View.INVISIBLE);
			this.owner.currentTab = 1;
			this.owner.selectTab(owner.currentTab);
		}

		else if(viewTag.equals("right")) {
			this.owner.leftIndicator.setVisibility(View.INVISIBLE);
			this.owner.centerIndicator.setVisibility(View.INVISIBLE);
			this.owner.rightIndicator.setVisibility(View.VISIBLE);
			this.owner.currentTab = 2;
			this.owner.selectTab(owner.currentTab);
		}
	}
}
