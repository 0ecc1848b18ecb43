package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.base.Bounds;

import java.util.HashMap;

/**
 * The multi-bank transfer page (2135, 2136, 2138, 2140 with transfer style 0): the bank transfer
 * form with a fund account choice ("trade_*more_*" and "trade_zj2zj_*" fields). Choosing a fund
 * account fills each transfer's account and available amount from lookup and clears the
 * passwords; choosing a bank type clears the bank fields.
 */
public class FundTradeView extends BankTransferPanel {
	/** Fund account and available amount by account code + account type. */
	public final AccountLookup lookup = new AccountLookup();

	public FundTradeView(Activity activity, View view, int code, Bounds bounds) {
		super(activity, view, code, bounds);
		setSelectListener("trade_bank2scmore_banktype", new MoreBankTypeSelectListener(this));
		setSelectListener("trade_zj2zj_zhuanchufundaccount", new ZjTransferAccountSelectListener(this));
		setSelectListener("trade_more_zjaccount", new MoreZjAccountSelectListener(this));
	}

	private void setSelectListener(String tag, AdapterView.OnItemSelectedListener listener) {
		View view = findViewWithTag(tag);
		if (view instanceof AdapterView)
			((AdapterView) view).setOnItemSelectedListener(listener);
	}

	/** The account code of the chosen fund account ("trade_more_zjaccount"). */
	public String getAccountCode() {
		return selectedText("trade_more_zjaccount");
	}

	/** The account type of the chosen fund account ("trade_more_accounttype"). */
	public String getAccountType() {
		return selectedText("trade_more_accounttype");
	}

	private String selectedText(String tag) {
		View view = findViewWithTag(tag);
		if (view instanceof AdapterView && ((AdapterView) view).getSelectedItem() != null)
			return ((AdapterView) view).getSelectedItem().toString();
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		return "";
	}

	/** Mode 2 shows value in the field, mode -1 clears a password field. */
	public void applyTagState(View view, int mode, String value) {
		if (view == null)
			return;
		if (mode == -1 && view instanceof EditText)
			((EditText) view).setText("");
		else if (mode == 2 && view instanceof TextView)
			((TextView) view).setText(value == null ? "" : value);
	}

	/** The fund accounts of the account answer, by account code + account type. */
	public static class AccountLookup {
		private final HashMap<String, String[]> accounts = new HashMap<String, String[]>();

		public void put(String key, String account, String available) {
			accounts.put(key, new String[] { account, available });
		}

		public String lookupAccount(String key) {
			String[] row = accounts.get(key);
			return row == null ? "" : row[0];
		}

		public String lookupAvailable(String key) {
			String[] row = accounts.get(key);
			return row == null ? "" : row[1];
		}
	}
}
