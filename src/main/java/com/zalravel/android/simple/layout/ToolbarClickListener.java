/*
 * Handles a tap on one toolbar item: redraws every item with only the tapped one selected, stores
 * its function code in the toolbar's nAction and starts or stops location updates. A positive
 * badge on the tapped tab clears the unread count and refreshes the page, and positive codes go on
 * to handleAction.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class ToolbarClickListener implements View.OnClickListener {

	final BottomToolbar owner;

	private final LinearLayout v;

	ToolbarClickListener(BottomToolbar owner,LinearLayout layout) {
		this.owner = owner;
		v = layout;
	}

	@Override
	public void onClick(View v1) {
		owner.nAction = -1;
		boolean bFind = false;
		for (int i = 0; i < owner.items.size(); i++) {
			String tabPage = owner.getTabValue(owner.MatchTabPage(), i);
			// Items are matched by the index tag set in rebuildToolbar.
			if (!v.getTag().toString().equals("" + i)) {
				owner.updateItem(owner.items.elementAt(i),
						(ImageView) owner.items.elementAt(i)
						.getChildAt(0),
						AppUtil.parseInt(tabPage),
						(TextView) owner.items.elementAt(i)
						.getChildAt(1), i, false);
				continue;
			}
			owner.nAction = AppUtil.parseInt(owner.nBarButton[i][1]);						
			if (owner.nAction != 50521)	owner.appContext.stopLocation();				
			else owner.appContext.startLocation(null);
			int iValue = AppUtil.parseInt(tabPage);
			if (iValue > 0)
				bFind = true;
			owner.updateItem(owner.items.elementAt(i),
					(ImageView) owner.items.elementAt(i)
					.getChildAt(0),
					iValue,
					(TextView) owner.items.elementAt(i)
					.getChildAt(1), i,
					true);
		} // end for
		if (bFind) {
			owner.appContext.noReadMsgCount = 0;
			owner.appContext.unwrapGroup(owner.hostView)
			.refreshPage();
		}

		// A code that parses to zero or less redraws the items but opens nothing.
		if (owner.nAction > 0) {
			owner.handleAction(v1, v, owner.nAction);
		}

	}
}
