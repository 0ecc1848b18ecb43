/*
 * When a portfolio is picked, copies that row's stock list, name, code and minimum amount from the
 * page's loaded rows into FundPortfolioPage. It then publishes the code as a shared parameter,
 * requests the portfolio and refreshes the detail fields. All state lives on the page; this
 * listener only writes its fields.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppUtil;

class PortfolioSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FundPortfolioPage owner;

	PortfolioSpinnerListener(final FundPortfolioPage owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final AdapterView parent,
			final View selectedView, final int position, final long id) {
		// The spinner position doubles as the row index into formInfo.rows, so the spinner and the
		// rows must list portfolios in the same order.
		owner.offsetE = position;

		// A single row is treated as header only, so nothing is loaded; fillDetailFields still
		// runs below either way.
		if (owner.formInfo.rows != null && owner.formInfo.rows.length > 1) {
			if (owner.formInfo.rows[owner.offsetE][FundPortfolioPage.groupStockIndex] != null
					&& !AppUtil
							.isEmpty(owner.formInfo.rows[owner.offsetE][FundPortfolioPage.groupStockIndex])) {
				// An empty or null stock column keeps the previous selectedItems rather than
				// clearing them.
				owner.selectedItems = AppUtil.split(
						owner.formInfo.rows[owner.offsetE][FundPortfolioPage.groupStockIndex],
						',');
			}

			// The name field is optional. When it is null only the text is skipped, and the code
			// and amount below are still copied.
			if (owner.groupNameInput != null) {
				owner.groupNameInput
						.setText(owner.formInfo.rows[owner.offsetE][FundPortfolioPage.groupNameIndex]);
			}

			// These two are overwritten on every selection while more than one row is loaded, even
			// when the stock column was empty and selectedItems kept its old value.
			owner.portfolioCode = owner.formInfo.rows[owner.offsetE][FundPortfolioPage.groupCodeIndex];
			owner.minBuyAmount = owner.formInfo.rows[owner.offsetE][FundPortfolioPage.amountIndex];
			// The code is stored before requestPortfolio so the request can read it back as a
			// shared parameter.
			AppUtil.setParam("PARAM_YIJIAN_ZHUHEDAIMA", owner.portfolioCode);

			owner.requestPortfolio();
		}

		// With zero or one row, this redraws from whatever offsetE and selectedItems the page
		// already holds; offsetE has just been set to the new position.
		owner.fillDetailFields();
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
}
