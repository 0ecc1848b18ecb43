/*
 * Builds a form page whose title depends on its page code, then lays out its fields and a button
 * bar. The constructor sets formInfo.code before resolveTitle and rebuildView, because both of
 * them read it.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

public class BondTransferPanel extends FormPageLayout {
	private TextView titleView;

	public BondTransferPanel(final Activity activity, final View owner,
			final int pageCode, final Bounds bounds) {
		super(activity, owner, bounds, pageCode, true);
		setGravity(Gravity.LEFT);
		formInfo.code = pageCode;
		resolveTitle();
		rebuildView();
	}

	private void initEmptyView() {
	}

	public void showTitle() {
		setTitleText(formInfo.title, "", "");
	}

	@Override
	public void resolveTitle() {
		// Codes 4453 and 4452 each get their own title. Any other code leaves formInfo.title
		// unchanged, and showTitle runs in every case.
		switch (formInfo.code) {
		default:
			break;
		case 4453:
			formInfo.title = "债券出库";
			break;
		case 4452:
			formInfo.title = "债券入库";
			break;
		}

		showTitle();
	}

	@Override
	public void rebuildView() {
		removeAllViews();

		if (!AppState.config.showTitle) {
			titleView = createTitleView(formInfo.title);
		}

		// titleView is a field, so a view created by an earlier rebuild is added again even after
		// showTitle has become true.
		if (titleView != null) {
			addView(titleView);
		}

		ViewHelper.loadLayout(this, "", formInfo.code, appContext);
		initEmptyView();
		ViewHelper.addButtonBar(this, "commonyes", 3);
	}

	// The names this page calls the form's steps by, handed on.

	/** Shows the page title. */
	public void setTitleText(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}
}
