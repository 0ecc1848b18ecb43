/*
 * Sends clicks on a FuturesOrderForm's arrow buttons to its price and volume step methods. The
 * clicked view's hashCode is checked in turn against priceUpButton, priceDownButton,
 * volumeDownButton and volumeUpButton, so those four fields must be non-null whenever a click
 * arrives. A null view, or an id that matches none of the checks, does nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class FuturesOrderArrowClickListener implements View.OnClickListener {
	final FuturesOrderForm owner;

	FuturesOrderArrowClickListener(final FuturesOrderForm owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		if (view != null) {
			// The view's hashCode is compared with the button ids, so a button only matches if its
			// hashCode equals its id.
			final int viewId = view.hashCode();
			if (viewId == owner.priceUpButton.getId()) {
				owner.increasePrice();
			} else {
				if (viewId == owner.priceDownButton.getId()) {
					owner.decreasePrice();
				} else {
					if (viewId == owner.volumeDownButton.getId()) {
						owner.decreaseVolume();
					} else {
						if (viewId == owner.volumeUpButton.getId()) {
							owner.increaseVolume();
						} else if (owner.leftButton2 != null
								&& viewId == owner.leftButton2.getId()) {
							if (owner.waitingForResult) {
							}
						} else {
							// Only leftButton2 is checked for null before rightButton2 is used.
							if (owner.leftButton2 != null
									&& viewId == owner.rightButton2.getId()) {
								if (owner.waitingForResult) {
								}
							}
						}
					}
				}
			}
		}
	}
}
