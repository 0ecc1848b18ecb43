/*
 * Drives the multi-bank transfer form: it wires the bank type, fund account and transfer-out
 * choices to their listeners, and on transfer forms it loads the choices once at construction.
 * Loading sends a local request (194 on 2140, 340 otherwise), and onResponse fills the choices,
 * bankCodes and lookup from its grid. 确定 runs showConfirmDialog. A confirmed result then reaches
 * onActionResult, which sends the transfer request. buildRequestBody reads the current selections
 * and fields into that request. Because bankCodes is read by choice position, the bank or
 * in-account choice must keep the items onResponse gave it.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The multi-bank transfer page (2135, 2136, 2138, 2140 with transfer style 0): the bank transfer
 * form with a fund account choice ("trade_*more_*" and "trade_zj2zj_*" fields). Choosing a fund
 * account fills each transfer's account and available amount from lookup and clears the
 * passwords; choosing a bank type clears the bank fields. 确定 on 卡转证券 (2135) and 证券转卡 (2136)
 * sends the multi-bank transfer (345), on 银行余额 (2138) the bank balance query (346), once
 * confirmed, as the multi-bank page (TransferPage) sends them; their bank and fund account choices
 * come from the account's banks (340). 资金调拨 (2140) lists the client's fund accounts (194) in its
 * out and in account choices and sends the move between them (344) once confirmed.
 */
public class MultiBankTransferPanel extends BankTransferPanel {
	/** Fund account and available amount by account code + account type. */
	public final AccountLookup lookup = new AccountLookup();
	/** The bank codes of the bank choice's items, in its order (on 2140 the in account choice's currency codes). */
	private final ArrayList<String> bankCodes = new ArrayList<String>();

	public MultiBankTransferPanel(Activity activity, View view, int code, Bounds bounds) {
		super(activity, view, code, bounds);
		// Each listener is attached only if the tagged view exists and is an AdapterView, so forms
		// without these fields skip it silently.
		setSelectListener("trade_bank2scmore_banktype", new MoreBankTypeSelectListener(this));
		setSelectListener("trade_zj2zj_zhuanchufundaccount", new ZjTransferAccountSelectListener(this));
		setSelectListener("trade_more_zjaccount", new MoreZjAccountSelectListener(this));
		// Only 2135, 2136, 2138 and 2140 load choices; any other code leaves the choices empty and
		// sends nothing here.
		if (transferPart() != null) {
			LinkRequest request = new LinkRequest(formInfo.code == 2140 ? 194 : 340, 1, this);
			// The load is marked local, unlike the confirmed transfer in onActionResult, which is
			// sent with isLocal false.
			request.isLocal = true;
			request.onSendDone();
		}
	}

	private void setSelectListener(String tag, AdapterView.OnItemSelectedListener listener) {
		View view = findViewWithTag(tag);
		if (view instanceof AdapterView)
			((AdapterView) view).setOnItemSelectedListener(listener);
	}

	/** The tag part of the transfer fields: "bank2scmore" on 2135, "sc2bankmore" on 2136, "bankbalance" on 2138, "zj2zj" on 2140, else null. */
	private String transferPart() {
		// Picks the tag part by form code, which builds tags such as
		// "trade_bank2scmore_transfermoney" for 2135.
		return formInfo.code == 2135 ? "bank2scmore" : formInfo.code == 2136 ? "sc2bankmore" : formInfo.code == 2138 ? "bankbalance" : formInfo.code == 2140 ? "zj2zj" : null;
	}

	@Override
	public void showConfirmDialog() {
		String part = transferPart();
		if (part == null) {
			super.showConfirmDialog();
			return;
		}
		String money = ViewUtils.getText(this, "trade_" + part + "_transfermoney");
		// A balance query (2138) carries no amount, so only the other forms reject an empty
		// amount.
		if (formInfo.code != 2138 && AppUtil.isEmpty(money)) {
			showAlert(941, appContext.dialogTitle, "转账金额不能为空", 3);
			return;
		}
		if (formInfo.code == 2140) {
			// The alert carries the form code; onActionResult sends only for these four codes with
			// a result of 23.
			showAlert(2140, appContext.dialogTitle, "资金调拨\r\n转出账户：" + getAccountCode() + "\r\n转入账户："
					+ selectedText("trade_zj2zj_zhuanrufundaccount") + "\r\n金额：" + money, 0);
			return;
		}
		showAlert(formInfo.code, appContext.dialogTitle, (formInfo.code == 2135 ? "银行转证券" : formInfo.code == 2136 ? "证券转银行" : "银行余额")
				+ "\r\n银行：" + selectedText("trade_" + part + "_banktype") + (formInfo.code == 2138 ? "" : "\r\n金额：" + money), 0);
	}

	@Override
	public void onActionResult(int code, int result, String text) {
		if (result == 23 && (code == 2135 || code == 2136 || code == 2138 || code == 2140)) {
			LinkRequest request = new LinkRequest(code == 2140 ? 344 : code == 2138 ? 346 : 345, 1, this);
			// Marked as waiting before sending, so the form counts as busy until the answer
			// arrives.
			waitingForResult = true;
			request.isLocal = false;
			request.onSendDone();
			return;
		}
		super.onActionResult(code, result, text);
	}

	@Override
	public byte[] buildRequestBody(LinkRequest request) {
		String part = transferPart();
		// Every other action, and every form without a transfer part, falls back to the parent's
		// body.
		if ((request.action != 345 && request.action != 346 && request.action != 340 && request.action != 344) || part == null)
			return super.buildRequestBody(request);
		// Default parameters come first; 340 needs no more, and each branch returns null after
		// adding its params.
		request.sendDefault();
		if (request.action == 340)
			return null;
		if (request.action == 344) {
			int in = ((AdapterView) findViewWithTag("trade_zj2zj_zhuanrufundaccount")).getSelectedItemPosition();
			request.putParam("OUTFUNDACCOUNT", getAccountCode());
			request.putParam("INFUNDACCOUNT", selectedText("trade_zj2zj_zhuanrufundaccount"));
			// The in-account position indexes bankCodes. With no selection the position is -1,
			// which gives an empty currency code instead of an index error.
			request.putParam("MONEYTYPE", in >= 0 && in < bankCodes.size() ? bankCodes.get(in) : "");
			request.putParam("BankVolume", ViewUtils.getText(this, "trade_zj2zj_transfermoney"));
			return null;
		}
		int bank = ((AdapterView) findViewWithTag("trade_" + part + "_banktype")).getSelectedItemPosition();
		request.putParam("BankIndent", bank >= 0 && bank < bankCodes.size() ? bankCodes.get(bank) : "");
		request.putParam("BankPassword", ViewUtils.getText(this, "trade_" + part + "_bankpwd"));
		request.putParam("FetchPassword", ViewUtils.getText(this, "trade_" + part + "_zjpwd"));
		// A balance query stops here, with only the bank code and the two passwords.
		if (request.action == 346)
			return null;
		// Direction is "0" only for 卡转证券 (2135); 证券转卡 (2136) sends "1".
		request.putParam("BankDirection", formInfo.code == 2135 ? "0" : "1");
		request.putParam("BankVolume", ViewUtils.getText(this, "trade_" + part + "_transfermoney"));
		return null;
	}

	/** The account's banks (340), on 2140 its fund accounts (194), fill the bank and fund account choices and the lookup. */
	@Override
	public synchronized void onResponse(LinkRequest request) {
		// A 194 answer is handled here only on 2140; everything else, and 194 on other forms, goes
		// to the parent.
		if (request.action != 340 && (request.action != 194 || formInfo.code != 2140)) {
			super.onResponse(request);
			return;
		}
		String grid = request.answerData.getString("Grid");
		if (grid != null && transferPart() != null) {
			// Rows are split on newline (char 10). The loop starts at row 1, so row 0 is never
			// read as data.
			String[][] rows = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, 10));
			boolean funds = request.action == 194;
			int code = request.answerData.getInt(funds ? "currencycodeindex" : "bankindex", -1);
			int account = request.answerData.getInt("fundaccountindex", -1);
			// For fund accounts the displayed name is the account code itself.
			int name = funds ? account : request.answerData.getInt("banknameindex", -1);
			// 2140 reads UsableIndex before availableindex, as TransferPage does
			int usable = request.answerData.getInt("usableindex", funds ? request.answerData.getInt("availableindex", -1) : -1);
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> accounts = new ArrayList<String>();
			// If any column index is missing (-1), no row is read, but the choices are still set
			// to empty lists.
			for (int i = 1; i < rows.length && code >= 0 && name >= 0 && account >= 0 && usable >= 0; i++) {
				names.add(rows[i][name]);
				// Codes are appended in row order beside the names, so an item's position in the
				// choice matches its code's position here.
				bankCodes.add(rows[i][code]);
				// Accounts are de-duplicated for the fund account choice, while every row still
				// updates the lookup. A later row for the same account overwrites its available
				// amount.
				if (!accounts.contains(rows[i][account]))
					accounts.add(rows[i][account]);
				// The key is the account code alone, so lookups must use the bare code.
				lookup.put(rows[i][account], rows[i][account], rows[i][usable]);
			}
			setItems(funds ? "trade_zj2zj_zhuanrufundaccount" : "trade_" + transferPart() + "_banktype", names);
			setItems("trade_more_zjaccount", accounts);
		}
		// Completion handling and finishing the action run even when the grid is missing.
		handleCompleted(request);
		finishAction();
	}

	private void setItems(String tag, ArrayList<String> items) {
		View view = findViewWithTag(tag);
		if (view instanceof AdapterView) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			((AdapterView) view).setAdapter(adapter);
		}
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
		// Returns the selected item's text; a non-adapter TextView gives its text, and anything
		// else, including an empty selection, gives "".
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
		// Mode -1 clears only editable fields. Mode 2 sets any TextView, EditText included, with
		// null shown as "". Other modes change nothing.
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
			// A missing key gives "" rather than null, for both the account and the available
			// amount.
			return row == null ? "" : row[0];
		}

		public String lookupAvailable(String key) {
			String[] row = accounts.get(key);
			return row == null ? "" : row[1];
		}
	}
}
