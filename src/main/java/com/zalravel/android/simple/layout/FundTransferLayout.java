/*
 * Runs a form page for moving money between a bank and an account, or for querying a bank balance,
 * with the mode chosen by formInfo.columnIndex. requestData is the hub. Before submit it rebuilds
 * the views (currency and bank spinners, amount, bank and fund password edits) and for some
 * columns fetches a grid that supplies the available amount. After validateAndSubmit has checked
 * the input, stored it in fields and set submitted, requestData sends the matching request.
 * buildRequest dispatches by action to a builder that adds those fields as parameters.
 * handleResponse parses grid answers or resets the form, and posts to the UI thread, where
 * onDataUpdate refreshes the edits or the available-amount label.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class FundTransferLayout extends FormPageLayout {
	String titleText;
	String promptText;
	private LinearLayout currencyRow;
	private LinearLayout bankRow;
	private LinearLayout availableRow;
	private LinearLayout amountRow;
	private LinearLayout bankPwdRow;
	private LinearLayout fundPwdRow;
	private TextView titleLabel;
	private TextView availableLabel;
	private TextView availableValue;
	private tztEditText amountEdit;
	tztEditText bankPwdEdit;
	tztEditText fundPwdEdit;
	tztSpinner currencySpinner;
	tztSpinner bankSpinner;
	/**
	 * Entered values written by validateAndSubmit and read by the request builders; onReset
	 * empties the passwords and the amount, and onDataUpdate with action 0 writes them back into
	 * the edits.
	 */
	private String fundPassword;
	private String bankPassword;
	private String bankIndent;
	private String moneyType;
	private String direction;
	private String amountText;
	/**
	 * Set from the last grid row by parseAvailableMoney or parseGridAndIndex and shown in
	 * availableValue; starts empty so buildViews can show it before any answer arrives.
	 */
	private String availableMoney = "";
	/**
	 * Chooses what requestData does: false rebuilds the views and may fetch data, true sends the
	 * submit request. It becomes true only after validation passes, and onDataUpdate clears it on
	 * column 2131 after an action 126 answer.
	 */
	private boolean submitted;

	/**
	 * Adds the action 425 parameters to the request. If the fund password is null or empty it
	 * takes the bank password, otherwise the bank password is overwritten with the fund password,
	 * so both parameters carry one value; for example fund "" and bank "1234" send 1234 twice.
	 */
	private byte[] buildTransferRequest(LinkRequest request) {
		if (fundPassword == null || fundPassword.equals("")) {
			fundPassword = bankPassword;
		} else {
			bankPassword = fundPassword;
		}
		// data is never assigned, so the method returns null both on success and on failure; the
		// parameters are held on the request itself.
		byte[] data = null;

		try {
			request.sendDefault();
			request.addParam("account",
					AppState.lastJyAddress.account);
			request.addParam("FetchPassword", fundPassword);
			request.addParam("BankPassword", bankPassword);
			request.addParam("BankIndent", bankIndent);
			request.addParam("BankDirection", direction);
			request.addParam("BankVolume", amountText);
			request.addParam("MONEYTYPE", moneyType);
			return data;
		} catch (Exception e) {
			Logger.log("error",
					Logger.getStackTrace(e));
			return null;
		}
	}

	/**
	 * Adds the action 126 parameters, merging the two passwords as buildTransferRequest does.
	 * Branch, account, type and password come from lastJyAddress when AppState.isTradeCode accepts
	 * the column, otherwise from accountHost.
	 */
	private byte[] buildAccountRequest(LinkRequest request) {
		if (fundPassword == null || fundPassword.equals("")) {
			fundPassword = bankPassword;
		} else {
			bankPassword = fundPassword;
		}
		byte[] data = null;

		try {
			request.sendDefault();
			request.addParam("YybCode",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.branchCode
							: AppState.accountHost.branchCode);
			request.addParam("account",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.account
							: AppState.accountHost.account);
			request.addParam("accounttype",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.accountType
							: AppState.accountHost.accountType);
			request.addParam("password",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.password
							: AppState.accountHost.password);
			request.addParam("BankIndent", bankIndent);
			request.addParam("BankPassword", bankPassword);
			request.addParam("FetchPassword", fundPassword);
			request.addParam("BankDirection", direction);
			request.addParam("MONEYTYPE", moneyType);
			request.addParam("BankVolume", amountText);
			return data;
		} catch (Exception e) {
			Logger.log("error",
					Logger.getStackTrace(e));
			return null;
		}
	}

	/**
	 * Adds the action 427 parameters from the stored fields without merging the passwords, so an
	 * empty one is sent as it is.
	 */
	private byte[] buildPasswordRequest(LinkRequest request) {
		byte[] data = null;

		try {
			request.sendDefault();
			request.addParam("account",
					AppState.lastJyAddress.account);
			request.addParam("FetchPassword", fundPassword);
			request.addParam("BankPassword", bankPassword);
			request.addParam("BankIndent", bankIndent);
			return data;
		} catch (Exception e) {
			Logger.log("error",
					Logger.getStackTrace(e));
			return null;
		}
	}

	/**
	 * Adds the action 128 parameters, choosing the account source as buildAccountRequest does but
	 * sending no direction or amount and not merging the passwords.
	 */
	private byte[] buildBalanceRequest(LinkRequest request) {
		byte[] data = null;

		try {
			request.sendDefault();
			request.addParam("YybCode",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.branchCode
							: AppState.accountHost.branchCode);
			request.addParam("account",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.account
							: AppState.accountHost.account);
			request.addParam("accounttype",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.accountType
							: AppState.accountHost.accountType);
			request.addParam("password",
					AppState.isTradeCode(formInfo.columnIndex) ? AppState.lastJyAddress.password
							: AppState.accountHost.password);
			request.addParam("BankIndent", bankIndent);
			request.addParam("BankPassword", bankPassword);
			request.addParam("FetchPassword", fundPassword);
			request.addParam("MONEYTYPE", moneyType);
			return data;
		} catch (Exception e) {
			Logger.log("error",
					Logger.getStackTrace(e));
			return null;
		}
	}

	/**
	 * Adds the action 406 parameters, asking for at most 100 rows from position 0 for the
	 * lastJyAddress account.
	 */
	private byte[] buildListRequest(LinkRequest request) {
		byte[] data = null;

		try {
			request.sendDefault();
			request.addParam("account",
					AppState.lastJyAddress.account);
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "100");
			return data;
		} catch (Exception e) {
			Logger.log("error",
					Logger.getStackTrace(e));
			return null;
		}
	}

	/**
	 * Adds the action 194 parameters with the same 0 and 100 window. Under protocol2013 the filter
	 * fields go as separate parameters (empty, with MONEYTYPE 0); otherwise they are packed into
	 * one Hsstring of CRLF-separated key=value pairs.
	 */
	private byte[] buildPagedRequest(LinkRequest request) {
		byte[] data = null;

		try {
			request.sendDefault();
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "100");
			if (AppState.protocol2013) {
				request.addParam("FUNDACCOUNT", "");
				request.addParam("MONEYTYPE", "0");
				request.addParam("Direction", "");
			} else {
				request.addParam("Hsstring",
						"\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
			}

			return data;
		} catch (Exception e) {
			// Unlike the other builders, this one logs errors through the Android log, not Logger.
			Log.e("error", Log.getStackTraceString(e));
			return null;
		}
	}

	/**
	 * Reads an action 406 answer: splits Grid into rows, stores them in formInfo.cellTexts and
	 * takes availableMoney from the last row at column kyindex, or empty when kyindex is absent.
	 * Returns true on every path; a missing Grid leaves cellTexts and availableMoney unchanged.
	 */
	private boolean parseAvailableMoney(LinkRequest request) {
		String grid = request.answerData.getString("Grid");
		if (grid == null) {
			return true;
		} else {
			// 10 is the line feed character
			int index = LinkRequest.countChar(grid, 10);
			// The line feed count is passed to splitLines as the row count.
			formInfo.cellTexts = LinkRequest.splitLines(grid,
					index);
			index = request.answerData.getInt("ZJKYIndex", -1);
			if (request.answerData.getInt("KZCDBIndex", -1) > -1
					|| index > -1) {
				;
			}

			index = request.answerData.getInt("kyindex", -1);
			availableMoney = "";
			if (index > -1) {
				// Example: kyindex 2 and rows [a,b,c] and [x,y,z] give availableMoney "z".
				availableMoney = formInfo.cellTexts[formInfo.cellTexts.length - 1][index];
			}
			return true;
		}
	}

	/**
	 * Stores the column index that selects the title, the request flow and which code arrays are
	 * used; config padding 1602 also adjusts the page rectangle. setupTitleAndMode reads
	 * formInfo.columnIndex, so it must be set first.
	 */
	public FundTransferLayout(Activity activity, View view, int columnIndex, Bounds bounds) {
		super(activity, view, bounds, columnIndex, false);
		formInfo.columnIndex = columnIndex;
		if (AppState.config.padding == 1602) {
			pageRect = adjustRect(true, pageRect);
		}

		submitted = false;
		setupTitleAndMode();
	}

	/**
	 * Checks the form in a fixed order and stops at the first failure with a dialog: currency
	 * index, bank index, empty amount, presence of the name lists, amount format. The amount
	 * checks are skipped for 2133 and 4021, whose form has no amount row. On success it copies the
	 * input into the fields and sends the request.
	 */
	public void validateAndSubmit() {
		String amount = amountEdit.getText().toString();
		String bankPwd;
		// Password edits that were never built read as empty strings.
		if (bankPwdEdit == null) {
			bankPwd = "";
		} else {
			bankPwd = bankPwdEdit.getText().toString();
		}

		String fundPwd;
		if (fundPwdEdit == null) {
			fundPwd = "";
		} else {
			fundPwd = fundPwdEdit.getText().toString();
		}

		int currencyCount;
		if (isAltCurrencyMode()) {
			currencyCount = appContext.altCurrencyCodes.length;
		} else {
			currencyCount = appContext.currencyCodes.length;
		}

		int bankCount;
		// An index at or past the length of the code array, such as 0 with an empty array, means
		// nothing usable is selected.
		if (currencyIndex >= currencyCount) {
			showDialog(941, appContext.dialogTitle, "币种和银行不能为空", 3);
		} else {
			if (isAltCurrencyMode()) {
				bankCount = appContext.altBankCodes.length;
			} else {
				bankCount = appContext.bankCodes.length;
			}

			if (bankIndex >= bankCount) {
				showDialog(941, appContext.dialogTitle, "币种和银行不能为空", 3);
			} else {
				if (formInfo.columnIndex != 2133
						&& formInfo.columnIndex != 4021
						&& AppUtil.isEmpty(amount)) {
					showDialog(941, appContext.dialogTitle, "转账金额不能为空", 3);
				} else {
					if (isAltCurrencyMode()) {
						if (appContext.altCurrencyNames == null) {
							showDialog(941, appContext.dialogTitle, "币种不能为空", 3);
							return;
						}

						if (appContext.altBankNames == null) {
							showDialog(941, appContext.dialogTitle, "银行不能为空", 3);
							return;
						}
					} else {
						if (appContext.currencyNames == null) {
							showDialog(941, appContext.dialogTitle, "币种不能为空", 3);
							return;
						}

						if (appContext.bankNames == null) {
							showDialog(941, appContext.dialogTitle, "银行不能为空", 3);
							return;
						}
					}

					if (formInfo.columnIndex != 2133
							&& formInfo.columnIndex != 4021
							&& !AppUtil.isValidAmount(amount, true)) {
						showDialog(941, appContext.dialogTitle, "转账金额错误，请重新输入", 3);
						if (amountEdit != null) {
							// Clears the rejected amount so it must be typed again.
							amountEdit.setText("");
						}
					} else {
						// The fields change only here, after every check has passed, so a rejected
						// form keeps the previous values.
						fundPassword = fundPwd;
						bankPassword = bankPwd;
						if (isAltCurrencyMode()) {
							moneyType = appContext.altCurrencyCodes[currencyIndex];
							bankIndent = appContext.altBankCodes[bankIndex];
						} else {
							moneyType = appContext.currencyCodes[currencyIndex];
							bankIndent = appContext.bankCodes[bankIndex];
						}

						amountText = amount;
						appContext.hideKeyboard();
						// submitted must be true before requestData, which branches on it to send
						// rather than rebuild.
						submitted = true;
						requestData(false);
					}
				}
			}
		}
	}

	public void initTitle() {
		// formInfo.name has already been set by setupTitleAndMode.
		setPageTitle(formInfo.name, "", "");
	}

	/**
	 * True only for columns 4016, 4017 and 4021, which read the alt arrays of appContext; every
	 * other column reads the plain arrays. The 2130, 2131 and 2133 cases only repeat the default
	 * of false.
	 */
	public boolean isAltCurrencyMode() {
		boolean altMode = false;
		switch (formInfo.columnIndex) {
			case 4016:
			case 4017:
			case 4021:
				altMode = true;
				break;
			case 2130:
			case 2131:
			case 2133:
				altMode = false;
		}

		return altMode;
	}

	/**
	 * Shows both password rows, then hides them by config padding, branch code and column. In the
	 * general branch each column tests two digits of the selected bank's flag string: 2130 and
	 * 4016 use 3 and 4, 2131 and 4017 use 1 and 2, 2133 and 4021 use 5 and 6. The first digit
	 * keeps the bank row, the second keeps the fund row. Example: flags "235" on 2130 keep the
	 * bank row and hide the fund row.
	 */
	public void updateRowVisibility() {
		bankPwdRow.setVisibility(View.VISIBLE);
		fundPwdRow.setVisibility(View.VISIBLE);
		// Paddings 2300, 2301 and 2302 take the simpler rules in the outer else; branch code 22016
		// on either account, or padding 2800, takes the same rules in the inner else.
		if (AppState.config.padding != 2300
				&& AppState.config.padding != 2302
				&& AppState.config.padding != 2301) {
			// A null account counts as not matching the branch code.
			if ((AppState.accountHost == null || !AppState.accountHost.branchCode
					.equals("22016"))
					&& (AppState.lastJyAddress == null || !AppState.lastJyAddress.branchCode
							.equals("22016"))
					&& AppState.config.padding != 2800) {
				if (AppState.config.padding >= 1000 && AppState.config.padding < 1100) {
					// Paddings 1000 to 1099 replace appContext.bankPasswordFlags with the single
					// entry "235".
					appContext.bankPasswordFlags = new String[]{"235"};
				}

				switch (formInfo.columnIndex) {
					case 2130:
						if (appContext.bankPasswordFlags[bankIndex]
								.indexOf("3") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						if (appContext.bankPasswordFlags[bankIndex]
								.indexOf("4") < 0) {
							fundPwdRow.setVisibility(View.GONE);
						}
						break;
					case 2131:
						if (appContext.bankPasswordFlags[bankIndex]
								.indexOf("1") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						if (appContext.bankPasswordFlags[bankIndex]
								.indexOf("2") < 0) {
							fundPwdRow.setVisibility(View.GONE);
						}
						break;
					case 2133:
						if (appContext.bankPasswordFlags[bankIndex]
								.indexOf("5") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						if (appContext.bankPasswordFlags[bankIndex]
								.indexOf("6") < 0) {
							fundPwdRow.setVisibility(View.GONE);
						}
						break;
					case 4016:
						if (appContext.altBankPasswordFlags[bankIndex]
								.indexOf("3") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						if (appContext.altBankPasswordFlags[bankIndex]
								.indexOf("4") < 0) {
							fundPwdRow.setVisibility(View.GONE);
						}
						break;
					case 4017:
						if (appContext.altBankPasswordFlags[bankIndex]
								.indexOf("1") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						if (appContext.altBankPasswordFlags[bankIndex]
								.indexOf("2") < 0) {
							fundPwdRow.setVisibility(View.GONE);
						}
						break;
					case 4021:
						if (appContext.altBankPasswordFlags[bankIndex]
								.indexOf("5") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						if (appContext.altBankPasswordFlags[bankIndex]
								.indexOf("6") < 0) {
							fundPwdRow.setVisibility(View.GONE);
						}
						break;
					default:
						break;
				}
			} else {
				// Simpler rules: 2130, 2133, 4016 and 4021 always hide the fund row and keep the
				// bank row only when the flags contain 1; 2131 and 4017 hide the bank row and keep
				// the fund row.
				switch (formInfo.columnIndex) {
					case 2130:
					case 2133:
						if (appContext.bankPasswordFlags[bankIndex]
								.indexOf("1") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						fundPwdRow.setVisibility(View.GONE);
						return;
					case 2131:
						bankPwdRow.setVisibility(View.GONE);
						return;
					default:
						break;
					case 4016:
					case 4021:
						if (appContext.altBankPasswordFlags[bankIndex]
								.indexOf("1") < 0) {
							bankPwdRow.setVisibility(View.GONE);
						}

						fundPwdRow.setVisibility(View.GONE);
						return;
					case 4017:
						bankPwdRow.setVisibility(View.GONE);
				}

			}
		} else {
			// Same rules as the inner simpler branch, for paddings 2300 to 2302.
			switch (formInfo.columnIndex) {
				case 2130:
				case 2133:
					if (appContext.bankPasswordFlags[bankIndex]
							.indexOf("1") < 0) {
						bankPwdRow.setVisibility(View.GONE);
					}

					fundPwdRow.setVisibility(View.GONE);
					return;
				case 2131:
					bankPwdRow.setVisibility(View.GONE);
					return;
				default:
					break;
				case 4016:
				case 4021:
					if (appContext.altBankPasswordFlags[bankIndex]
							.indexOf("1") < 0) {
						bankPwdRow.setVisibility(View.GONE);
					}

					fundPwdRow.setVisibility(View.GONE);
					return;
				case 4017:
					bankPwdRow.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void dispatchAction(TextCell cell) {
		// The cell's textSize picks the action: 1104 validates and submits, 1105 closes the page,
		// any other value goes to the base form.
		switch (cell.textSize) {
			case 1104:
				validateAndSubmit();
				break;
			case 1105:
				finishPage();
				break;
			default:
				super.dispatchAction(cell);
		}

	}

	@Override
	public void onQueryResult(String message, int code, LinkRequest request) {
		if (waitingForResult) {
			showProgress(false, true, 100);
		}

		if (!AppUtil.isEmpty(message)) {
			if (request.errorNo < 0) {
				onReset(2, request.errorNo, request.action);
				showDialog(938, "",
						message, 3);
			} else {
				showDialog(941, appContext.dialogTitle,
						message, 3);
			}

		}
	}

	/**
	 * True when padding lies outside 1000 to 1099 and is none of 2800, 1100 or 1500; for example
	 * 1050 and 1100 give false and 1200 gives true. It decides whether buildViews adds the
	 * available-amount row and whether opening column 2131 fetches action 194.
	 */
	public boolean isLegacyLayout() {
		return (AppState.config.padding < 1000 ||
				AppState.config.padding >= 1100) &&
				AppState.config.padding != 2800 &&
				AppState.config.padding != 1100 &&
				AppState.config.padding != 1500;
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		byte[] data = null;
		switch (request.action) {
			case 126:
				data = buildAccountRequest(request);
				break;
			case 128:
				data = buildBalanceRequest(request);
				break;
			case 194:
				data = buildPagedRequest(request);
				break;
			case 406:
				data = buildListRequest(request);
				break;
			case 425:
				data = buildTransferRequest(request);
				break;
			case 427:
				data = buildPasswordRequest(request);
				break;
		}

		return data;
	}

	@Override
	public synchronized void handleResponse(LinkRequest request) {
		switch (request.action) {
			case 194:
				parseGridAndIndex(request);
				postUpdate(request);
				onRequestDone();
				return;
			case 406:
				parseAvailableMoney(request);
				postUpdate(request);
				onRequestDone();
				return;
			default:
				onReset(2, request.errorNo, request.action);
				if (request.errorMessage != null && !request.errorMessage.equals("")) {
					showDialog(938, "",
							request.errorMessage, 1);
					return;
				} else {
					finishPage();
				}
		}
	}

	@Override
	public void addTextWatcher(tztEditText edit) {
		edit.addTextChangedListener(new ScreenUtil(this, edit));
		super.addTextWatcher(edit);
	}

	@Override
	public boolean onReset(int type, int errorNo, int action) {
		boolean reset = super.onReset(type, errorNo, action);
		if (reset) {
			fundPassword = "";
			bankPassword = "";
			amountText = "";

			try {
				postUpdate(new LinkRequest(0, 0, null));
			} catch (Exception e) {
				;
			}
		}

		return reset;
	}

	@Override
	public void setupTitleAndMode() {
		switch (formInfo.columnIndex) {
			case 2130:
			case 4016:
				formInfo.name = "卡转证券";
				break;
			case 2131:
			case 4017:
				formInfo.name = "证券转卡";
				break;
			case 2133:
			case 4021:
				formInfo.name = "银行余额";
		}

		initTitle();
	}

	@Override
	public void onDataUpdate(LinkRequest request) {
		int action = request.action;
		if (action == 0) {
			fundPwdEdit.setText(fundPassword);
			bankPwdEdit.setText(bankPassword);
			amountEdit.setText(amountText);
		} else {
			switch (formInfo.columnIndex) {
				case 2131:
					if (action == 126) {
						submitted = false;
						requestData(false);
						return;
					}
					break;
				case 4017:
					break;
				default:
					return;
			}
			if (availableValue != null) {
				availableValue.setText(availableMoney);
				Logger.log("m_sKeQuMoney", availableMoney);
			}
			reloadPage();
		}
	}

	@Override
	public void requestData(boolean isLocal) {
		LinkRequest request = null;
		waitingForResult = true;
		switch (formInfo.columnIndex) {
			case 2130:
				// direction is 0 for 2130 and 4016 and 1 for 2131 and 4017; the balance columns
				// leave it unchanged.
				direction = "0";
				if (submitted) {
					request = new LinkRequest(126, 1, this);
					request.sendEnabled = false;
				} else {
					buildViews();
					safeReset();
				}
				break;
			case 2131:
				direction = "1";
				if (submitted) {
					request = new LinkRequest(126, 1, this);
					request.sendEnabled = false;
				} else {
					buildViews();
					safeReset();
					if (isLegacyLayout()) {
						request = new LinkRequest(194, 1, this);
					}
				}
				break;
			case 2133:
				// Opening a balance column sends no request.
				if (!submitted) {
					buildViews();
					safeReset();
					return;
				}

				request = new LinkRequest(128, 1, this);
				break;
			case 4016:
				direction = "0";
				if (submitted) {
					request = new LinkRequest(
							AppState.config.transferMode != 0 ? 126 : 425, 1, this, 1);
					request.sendEnabled = false;
				} else {
					buildViews();
					safeReset();
				}
				break;
			case 4017:
				direction = "1";
				if (submitted) {
					request = new LinkRequest(
							AppState.config.transferMode != 0 ? 126 : 425, 1, this, 1);
					request.sendEnabled = false;
				} else {
					buildViews();
					safeReset();
					request = new LinkRequest(406, 1, this, 1);
				}
				break;
			case 4021:
				if (!submitted) {
					buildViews();
					safeReset();
					return;
				}

				request = new LinkRequest(
						AppState.config.transferMode != 0 ? 128 : 427, 1, this, 1);
		}

		if (request != null) {
			// isLocal is copied onto the request before onSendDone is called.
			request.isLocal = isLocal;
			request.onSendDone();
		}
	}

	/**
	 * Reads an action 194 answer. itemCount is the line feed count minus one header line, the grid
	 * is split into itemCount + 1 rows, and with at least two rows the header is dropped.
	 * availableMoney then comes from the last remaining row at availableindex, or is empty.
	 * Example: three line feeds give itemCount 2, three split rows and two kept.
	 */
	public boolean parseGridAndIndex(LinkRequest request) {
		int index = request.answerData.getInt("MaxCount");
		// This MaxCount value is overwritten on the next line by the counted rows.
		formInfo.itemCount = index;
		String grid = request.answerData.getString("Grid");
		// 10 is the line feed character; the first line is the header
		formInfo.itemCount = LinkRequest.countChar(grid, 10) - 1;
		if (grid != null && grid.length() > 0) {
			formInfo.cellTexts = LinkRequest
					.splitLines(grid,
							formInfo.itemCount + 1);
			index = request.answerData
					.getInt("availableindex", -1);
			String[][] rows;
			Class type;
			if (formInfo.cellTexts.length >= 2) {
				rows = formInfo.cellTexts;
				SessionState info = formInfo;
				int[] dimensions = new int[2];
				dimensions[0] = formInfo.itemCount;
				dimensions[1] = formInfo.cellTexts[0].length;
				type = String.class;
				// The new array has itemCount rows, each as long as the header row; arraycopy then
				// replaces them with references to data rows 1 to itemCount.
				info.cellTexts = (String[][]) Array.newInstance(type, dimensions);
				System.arraycopy(rows, 1,
						formInfo.cellTexts, 0,
						formInfo.itemCount);
			}
			// With fewer than two rows, cellTexts still holds the header row, so the value is read
			// from it.
			if (index >= 0) {
				availableMoney = formInfo.cellTexts[formInfo.cellTexts.length - 1][index];
			} else {
				availableMoney = "";
			}
		}

		return true;
	}

	@Override
	public void buildViews() {
		removeAllViews();
		titleLabel = createTitleView(formInfo.name);

		currencyRow = createRowLayout(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);

		currencySpinner = createSpinner("币种类别");
		fillCurrencySpinner();
		currencyRow.addView(currencySpinner);
		bankRow = createRowLayout(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);


		bankSpinner = createSpinner("转账银行");
		fillBankSpinner();
		bankRow.addView(bankSpinner);

		if (AppState.config.showTitle) {
			addView(titleLabel);
		}
		addView(currencyRow);
		addView(bankRow);


		if (isLegacyLayout()) {
			if (formInfo.columnIndex == 2131
					|| formInfo.columnIndex == 4017) {

				availableRow = createRowLayout(
						AppUtil.getDrawableId(
								getContext(), "tzt_tablegroupcellcenter"), 0);
				availableRow.setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				availableRow.setOrientation(LinearLayout.HORIZONTAL);
				availableRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				availableLabel = new TextView(getContext());
				availableLabel.setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				availableLabel.setTextSize(appContext.fontSize);
				availableLabel.setText("可取金额:");
				availableLabel.setPadding(padding, 0, padding * 3, 0);

				availableValue = new TextView(getContext());
				availableValue.setTextSize(appContext.fontSize);
				availableValue.setText(availableMoney);

				availableRow.addView(availableLabel);
				availableRow.addView(availableValue);

				addView(availableRow);


			}
		}

		amountRow = createRowLayout(
				AppUtil.getDrawableId(
						getContext(), "tzt_tablegroupcellcenter"), 0);
		amountEdit = createEditText("转账金额", LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Amounts accept digits and a decimal point; the password edits below accept digits only
		// and mask their text.
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountRow.addView(amountEdit);

		if (formInfo.columnIndex != 2133
				&& formInfo.columnIndex != 4021) {
			addView(amountRow);
		}

		bankPwdRow = createRowLayout(
				AppUtil.getDrawableId(
						getContext(), "tzt_tablegroupcellcenter"), 2);
		bankPwdEdit = createEditText("银行密码", LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bankPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		bankPwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		if (AppState.config.padding == 2700
				|| AppState.config.padding == 2702) {
			addTextWatcher(bankPwdEdit);
		}

		setDigitFilter(true, bankPwdEdit);
		bankPwdRow.addView(bankPwdEdit);


		addView(bankPwdRow);
		fundPwdRow = createRowLayout(
				AppUtil.getDrawableId(
						getContext(), "tzt_tablegroupcellcenter"), 2);
		fundPwdEdit = createEditText("资金密码", LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fundPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		fundPwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		if (AppState.config.padding == 2700
				|| AppState.config.padding == 2702) {
			addTextWatcher(fundPwdEdit);
		}

		setDigitFilter(true, fundPwdEdit);
		fundPwdRow.addView(fundPwdEdit);

		addView(fundPwdRow);
		// Runs after both password rows exist, since it changes both, and reads bankIndex, which
		// fillBankSpinner has reset to 0.
		updateRowVisibility();
		loadButtons();
	}

	/**
	 * Resets currencyIndex to 0. If the name list for the current mode exists, shows it in the
	 * spinner with the first item selected and attaches a LeftSpinnerListener. With no names the
	 * spinner stays empty and validateAndSubmit later rejects the form.
	 */
	private void fillCurrencySpinner() {
		currencyIndex = 0;
		if (isAltCurrencyMode()) {
			if (appContext.altCurrencyNames == null) {
				return;
			}
		} else if (appContext.currencyNames == null) {
			return;
		}

		int i;
		ArrayList items = new ArrayList();
		int count;
		if (isAltCurrencyMode()) {
			count = appContext.altCurrencyNames.length;

			for (i = 0; i < count; ++i) {
				items.add(appContext.altCurrencyNames[i]);
			}
		} else {
			count = appContext.currencyNames.length;

			for (i = 0; i < count; ++i) {
				items.add(appContext.currencyNames[i]);
			}
		}

		// The adapter is built on AppState.activity, not on this view's context.
		Context context = AppState.activity;
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currencySpinner.setAdapter(adapter);
		currencySpinner.setSelection(0);
		currencySpinner.setOnItemSelectedListener(new LeftSpinnerListener(this));
	}

	/**
	 * Works like fillCurrencySpinner for the bank names, resetting bankIndex and attaching a
	 * RightSpinnerListener.
	 */
	private void fillBankSpinner() {
		bankIndex = 0;
		if (isAltCurrencyMode()) {
			if (appContext.altBankNames == null) {
				return;
			}
		} else if (appContext.bankNames == null) {
			return;
		}

		int i;
		ArrayList items = new ArrayList();
		int count;
		if (isAltCurrencyMode()) {
			count = appContext.altBankNames.length;

			for (i = 0; i < count; ++i) {
				items.add(appContext.altBankNames[i]);
			}
		} else {
			count = appContext.bankNames.length;

			for (i = 0; i < count; ++i) {
				items.add(appContext.bankNames[i]);
			}
		}

		Context context = AppState.activity;
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(adapter);
		bankSpinner.setSelection(0);
		bankSpinner.setOnItemSelectedListener(new RightSpinnerListener(this));
	}

	// The names this page calls the form's steps by, handed on.

	/** Ends the wait for an answer. */
	public void onRequestDone() {
		cancelWaiting();
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void postUpdate(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Shows the page title. */
	public void setPageTitle(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** The chosen rows of the two account spinners, the bank and the currency. */
	public int leftIndex;
	public int rightIndex;
	/**
	 * bankIndex indexes both the bank code array and the password flag array of the current mode,
	 * so their entries must line up.
	 */
	public int bankIndex;
	/**
	 * currencyIndex indexes the currency code array; both indexes return to 0 whenever the
	 * spinners are refilled.
	 */
	public int currencyIndex;
}
