/*
 * Handles a click on one NewsInfoLayout tab: it clears focus and selection on every tab in
 * buttonList, then focuses and selects its own button. It records that button as selectedButton
 * and calls refreshContent, which reads the button's tag.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.Button;

class TabButtonClickListener implements android.view.View.OnClickListener
{
	final NewsInfoLayout owner;
	private final Button button;

	TabButtonClickListener(NewsInfoLayout newsinfolayout, Button button1)
	{
		owner = newsinfolayout;
		button = button1;
	}

	@Override
	public void onClick(View view)
	{
		for (int i = 0; i < owner.buttonList.size(); i++)
		{
			((Button) owner.buttonList.elementAt(i)).setFocusable(true);
			((Button) owner.buttonList.elementAt(i))
					.clearFocus();
			((Button) owner.buttonList.elementAt(i))
					.setSelected(false);
		}

		owner.selectedButton = button;
		button.requestFocus();
		button.setSelected(true);
		owner.refreshContent();
	}
}
