/*
 * Keeps a ServerSettingView's enabled flag, its toggle icon and its spinners in step on each tap.
 * The listener holds no state of its own and works only through the owner's package-visible
 * fields.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

/**
 * Flips the enabled state and its icon, then reapplies it to the address and port spinners of each
 * service that is enabled in config.
 */
class ManualServerToggleClickListener implements View.OnClickListener {
	final ServerSettingView owner;

	ManualServerToggleClickListener(ServerSettingView serversettingview) {
		owner = serversettingview;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped before applyEnabled runs, so every spinner gets the new state.
		// Spinners of services that config disables keep whatever state they had.
		owner.enabled = !owner.enabled;
		if (owner.enabled) {
			owner.toggleImage.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_on"));
		} else {
			owner.toggleImage.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_off"));
		}
		if (AppState.config.isTradeEnabled()) {
			owner.applyEnabled(owner.tradeAddressSpinner);
			owner.applyEnabled(owner.tradePortSpinner);
		}
		if (AppState.config.isQuoteEnabled()) {
			owner.applyEnabled(owner.quoteAddressSpinner);
			owner.applyEnabled(owner.quotePortSpinner);
		}
		if (AppState.config.isInfoEnabled()) {
			owner.applyEnabled(owner.infoAddressSpinner);
			owner.applyEnabled(owner.infoPortSpinner);
		}
	}
}
