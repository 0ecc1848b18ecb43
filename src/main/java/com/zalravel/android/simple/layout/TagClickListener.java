/*
 * Turns a click into a page action: the view's tag, which must be a String, becomes the action of
 * a new TextCell passed to handleAction. Null views are ignored.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;

class TagClickListener implements View.OnClickListener {

	private final FormPageLayout page;

	TagClickListener(FormPageLayout p) {
		page = p;
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			String action = (String) v.getTag();
			TextCell element = new TextCell("", action, new Bounds(), 0);
			page.handleAction(element);
		}
	}
}
