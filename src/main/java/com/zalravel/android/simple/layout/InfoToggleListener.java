/*
 * Handles clicks on the info header's toggle button: it flips the owner's toggled flag, sets the
 * matching arrow background, and passes the new state to the hosting PadViewGroup for page 1511.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;

class InfoToggleListener implements android.view.View.OnClickListener
{
	final NewsInfoLayout owner;

	InfoToggleListener(NewsInfoLayout newsinfolayout)
	{
		owner = newsinfolayout;
	}

	@Override
	public void onClick(View view)
	{
		owner.toggled = !owner.toggled;
		owner.toggleButton.setBackgroundResource(AppUtil.getDrawableId(owner
				.getContext(), owner.toggled ? "tzt_infotitledown"
				: "tzt_infotitleup"));
		((PadViewGroup) owner.appContext.unwrapGroup(owner.hostView)).setInfoExpanded(
				1511, owner.toggled);
	}
}
