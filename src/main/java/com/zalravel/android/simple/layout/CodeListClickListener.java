package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * A tap on the code field of the margin lending page (mode 3) offers the codes of the last
 * query in a list.
 */
class CodeListClickListener implements View.OnClickListener {
	final MarginLendingPage owner;

	CodeListClickListener(MarginLendingPage marginLendingPage) {
		owner = marginLendingPage;
	}

	@Override
	public void onClick(View view) {
		owner.showCodeDialog("证券代码");
	}
}
