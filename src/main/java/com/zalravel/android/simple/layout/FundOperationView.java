/*
 * Builds one fund order form whose rows, title, checks and server calls all depend on
 * formInfo.actionId, which the constructor sets once. rebuildViews lays out the rows, and
 * requestData, run from onStateChanged, sends a lookup for the current code as action 145 or 150.
 * onResponse fills fundRows or accountRows from that answer and chains a local balance query, 132
 * or 137, that fills availableAmount. confirmAndSubmit checks the inputs against the last
 * looked-up code and shows a confirm dialog keyed by the action id; onServerResult, on result 23,
 * calls doServerRequest to send the order, and showResult reports it and clears the form through
 * resetOnConfirm. buildRequest fills each outgoing request either as separate fields or, when
 * AppState.protocol2013 is false, as one Hsstring block, and selectedIndex is shared by the
 * spinners, the account list and several request fields.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;

/**
 * Passed as the third argument of every LinkRequest it creates, so buildRequest and onResponse
 * switch on the same action numbers those requests carry.
 */
public class FundOperationView extends FormPageLayout implements ActionListener {
	/**
	 * Each row is a horizontal LinearLayout holding a label and a value or input. buildFundLayout
	 * creates all of its rows for every action and adds only some, so refreshViews can set text on
	 * rows that are not on screen.
	 */
	private LinearLayout rowMarketNetValue;
	private LinearLayout rowAvailableShares;
	private LinearLayout rowDividendType;
	private LinearLayout rowCurrentSetting;
	private LinearLayout rowCompanyCode;
	private LinearLayout rowFundCompany;
	LinearLayout rowNewAccount;
	private LinearLayout rowNote;
	private LinearLayout rowRedeemFlag;
	private LinearLayout rowAccountType;
	private LinearLayout rowTargetCode;

	private TextView titleLabel;
	private TextView accountSelectValue;
	private TextView accountLabel;
	private TextView codeLabel;
	private TextView targetCodeLabel;
	private TextView amountLabel;
	private TextView fundNameLabel;
	private TextView fundNameValue;
	private TextView fundStatusLabel;
	private TextView fundStatusValue;
	private TextView availableLabel;
	private TextView availableValue;
	private TextView netValueLabel;
	private TextView netValueText;
	private TextView marketNetValueLabel;
	/**
	 * Filled from the Grid of a 150 answer by readStockInfo. Column 0 is shown as the account and
	 * sent as WTACCOUNT, column 1 is sent as WTACCOUNTTYPE, and column 2 goes to rowCount.
	 */
	public String[][] accountRows;
	/**
	 * Filled from the Grid of a 145 answer; refreshViews and buildTradeRequest read fund values
	 * from row 1, and readFundInfo checks row 0's width before trusting the lookup.
	 */
	public String[][] fundRows;
	/**
	 * Holds the 150 answer's MaxCount as text, then column 2 of the chosen account row; it is set
	 * to an empty string when a 145 answer has no rows, when accountRows is null in showAccount,
	 * or on reset.
	 */
	public String rowCount;
	private LinearLayout rowAccount;
	private LinearLayout rowCode;
	private LinearLayout rowAmount;
	private LinearLayout rowFundName;
	private LinearLayout rowFundStatus;
	private LinearLayout rowAvailable;
	private LinearLayout rowNetValue;
	private TextView marketNetValueText;
	private TextView availableSharesLabel;
	private TextView availableSharesText;
	private TextView dividendTypeLabel;
	private TextView currentSettingLabel;
	private TextView currentSettingValue;
	private TextView fundCompanyLabel;
	private TextView fundCompanyValue;
	private TextView companyCodeLabel;
	private TextView companyCodeValue;
	private TextView newAccountLabel;
	private TextView noteText;
	private TextView redeemFlagLabel;
	private TextView accountTypeLabel;
	tztEditText codeInput;
	tztEditText targetCodeInput;
	tztEditText amountInput;
	private tztEditText newAccountInput;
	private tztSpinner dividendSpinner;
	private tztSpinner redeemSpinner;
	private tztSpinner accountTypeSpinner;
	private ArrayList dividendOptions;
	private ArrayList redeemOptions;
	private ArrayList accountTypeOptions;
	private String amountTitle;
	/**
	 * Column positions reported by the 145 answer. -1 is the fallback when a key is missing, and
	 * refreshViews treats any index outside row 1 as an empty value.
	 */
	public int stockIndex = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int drawIndex = -1;
	public int fundNameIndex = -1;
	public int fundStateIndex = -1;
	public int priceIndex = -1;
	public int fundCompanyIndex = -1;
	/**
	 * The code the form works on. It is preset from PARAM_STOCKCODE, replaced by the typed code in
	 * confirmAndSubmit and by the answer's StockCode in readStockInfo, and cleared by
	 * resetOnConfirm for the order forms.
	 */
	public String stockCode = "";
	public String targetCode = "";
	/**
	 * Sent as Price, MONEY or VOLUME in trade requests. readStockInfo sets it from the answer, and
	 * confirmAndSubmit overwrites it with the typed amount whenever that amount is not empty.
	 */
	public String price = "";
	public String companyName = "";
	/**
	 * Set by the two balance readers, or from PARAM_JIJIN_COUNT for 2517, and shown in the
	 * available row.
	 */
	public String availableAmount = "";
	public String accountDepart = "";
	public String infoString = "";
	public String newAccount = "";

	/**
	 * True until the first refreshViews pass for 2516 or 4160, which locks the code field;
	 * requestData posts its empty refresh only while this is still true.
	 */
	private boolean firstRefresh = true;
	/**
	 * Attached in buildFundLayout to the account label, which only the 2504 to 2506 forms add to
	 * the page.
	 */
	View.OnClickListener accountClickListener = new AccountPickerClickListener(this);

	/**
	 * The preset code, or the code whose lookup last returned data. Outside action 2527,
	 * confirmAndSubmit stops unless the typed code equals it.
	 */
	protected String lastStockCode;

	/**
	 * formInfo.actionId is set before anything else because every later switch reads it, and
	 * initTitle runs before rebuildViews so the title view gets the chosen title.
	 */
	public FundOperationView(Activity activity, View view, int action, Bounds bounds) {
		super(activity, view, bounds, action, true);
		setGravity(Gravity.LEFT);

		formInfo.actionId = action;
		// Each group reads its start values from the page parameters. Setting lastStockCode to the
		// preset code lets a form opened with a code pass confirmAndSubmit's code check without
		// typing it again.
		switch (formInfo.actionId) {
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 4152:		
		case 4153:
		case 4154: {
			stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			lastStockCode = stockCode;
			break;
		}
		case 2516:
		case 2527:
		case 4160: {
			stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
			accountDepart = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);
			lastStockCode = stockCode;
			break;
		}
		case 2517: {
			stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			availableAmount = AppUtil.getParam("PARAM_JIJIN_COUNT", true);
			lastStockCode = stockCode;
			break;
		}
		}
		initTitle();

		rebuildViews();
	}

	/**
	 * Each spinner setup resets the shared selectedIndex to 0 and selects item 0, so the index
	 * matches what is shown. buildFundLayout runs the dividend setup last, which leaves
	 * selectedIndex at 0 after any rebuild.
	 */
	private void setupDividendSpinner() {
		selectedIndex = 0;
		dividendOptions = new ArrayList();
		dividendOptions.add("\u4efd\u989d\u5206\u7ea2");
		dividendOptions.add("\u73b0\u91d1\u5206\u7ea2");

		ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
				android.R.layout.simple_spinner_item, dividendOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dividendSpinner.setAdapter(adapter);
		dividendSpinner.setSelection(0);
	}

	/**
	 * Resets selectedIndex like the dividend setup. For action 140, selectedIndex is sent as the
	 * Continue value.
	 */
	private void setupRedeemSpinner() {
		selectedIndex = 0;
		redeemOptions = new ArrayList();
		redeemOptions.add("\u53d6\u6d88");
		redeemOptions.add("\u987a\u5ef6");

		ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
				android.R.layout.simple_spinner_item, redeemOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		redeemSpinner.setAdapter(adapter);
		redeemSpinner.setSelection(0);
	}

	/**
	 * For 2527, a selectedIndex of 1 makes confirmAndSubmit read and check the new-account field.
	 */
	private void setupAccountTypeSpinner() {
		selectedIndex = 0;
		accountTypeOptions = new ArrayList();
		accountTypeOptions.add("\u65b0\u5f00\u8d26\u6237");
		accountTypeOptions.add("\u65b0\u589e\u8d26\u6237");

		ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
				android.R.layout.simple_spinner_item, accountTypeOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountTypeSpinner.setAdapter(adapter);
		accountTypeSpinner.setSelection(0);
	}

	/**
	 * Fills the requests for actions 142, 143 and 153 after sendDefault. It writes into request
	 * through setValue and returns null; an exception is printed and leaves whatever was already
	 * set.
	 */
	private byte[] buildCodeRequest(LinkRequest request) {
		try {
			request.sendDefault();
			switch (request.action) {
			case 142: {
				// With companyName "ABC", stockCode "000001" and selectedIndex 1, h is
				// "\r\nJJDJGSDM=ABC\r\nFUNDCODE=000001\r\nFHTYPE=1\r\n", each key=value pair
				// framed by CR LF. The block is built on both paths but sent only when
				// protocol2013 is false.
				String h = "\r\nJJDJGSDM=" + companyName
						+ "\r\nFUNDCODE=" + stockCode
						+ "\r\nFHTYPE=" + selectedIndex
						+ "\r\n";
				if (AppState.protocol2013) {
					request.setValue("FUNDCODE", stockCode);
					request.setValue("JJDJGSDM", companyName);
					request.setValue("FHTYPE", new StringBuilder(String.valueOf(selectedIndex))
							.toString());
				} else {
					request.setValue("Hsstring", h);
				}
				break;
			}
			case 143: {
				// The Hsstring block names the source code OFUNDCODE, while the field form sends
				// it as FUNDCODE. Volume is read straight from amountInput and is empty when that
				// field was never built.
				String h = "\r\nOFUNDCODE=" + stockCode
						+ "\r\nIFUNDCODE=" + targetCode
						+ "\r\nVolume=" + (amountInput != null ? amountInput.getText().toString() : "")
						+ "\r\n";
				if (AppState.protocol2013) {
					request.setValue("FUNDCODE", stockCode);
					request.setValue("IFUNDCODE", targetCode);
					request.setValue("Volume", (amountInput != null ? amountInput.getText().toString() : ""));
				} else {
					request.setValue("Hsstring", h);
				}
				break;
			}
			// The field form sends six keys as empty strings plus accountDepart and newAccount.
			// The Hsstring form carries the same keys, with the six empty ones as bare KEY= lines.
			case 153: {
				if (AppState.protocol2013) {
					request.setValue("JJGDXM", "");
					request.setValue("JJGDLB", "");
					request.setValue("JJSEX", "");
					request.setValue("JJYZBM", "");
					request.setValue("JJADDRESS", "");
					request.setValue("JJTELPHONE", "");
					request.setValue("JJDJGSDM", accountDepart);
					request.setValue("JJTADM", newAccount);
				} else {
					String h = "\r\nJJGDXM=" + "\r\nJJGDLB=" + "\r\nJJSEX=" + "\r\nJJYZBM=" + "\r\nJJADDRESS=" + "\r\nJJTELPHONE=" + "\r\nJJDJGSDM=" + accountDepart + "\r\nJJTADM=" + newAccount + "\r\n";
					request.setValue("Hsstring", h);
				}
				break;
			}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Fills the order requests for 139, 140, 144 and 146 to 148. Price and Direction B are set for
	 * all of them before the switch. A null fundRows or accountRows, or an index outside them,
	 * throws here; the exception is printed and the request keeps what was set before it.
	 */
	private byte[] buildTradeRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setValue("Price", price);
			request.setValue("Direction", "B");
			switch (request.action) {
			case 139:
			case 144: {
				// JJDJGSDM comes from row 1 of fundRows at fundCompanyIndex, so these orders rely
				// on a 145 answer that reported the jjgsdm column.
				String h = "\r\nFUNDCODE=" + stockCode
						+ "\r\nJJDJGSDM=" + fundRows[1][fundCompanyIndex]
						+ "\r\nMONEY=" + price + "\r\n";
				if (AppState.protocol2013) {
					request.setValue("FUNDCODE", stockCode);
					request.setValue("JJDJGSDM", fundRows[1][fundCompanyIndex]);
					request.setValue("MONEY", price);
				} else {
					request.setValue("Hsstring", h);
				}

				break;
			}
			// Case 140 sets Price again with the same value and adds selectedIndex as Continue.
			case 140: {
				String h = "\r\nFUNDCODE=" + stockCode
						+ "\r\nJJDJGSDM=" + fundRows[1][fundCompanyIndex]
						+ "\r\nPrice=" + price
						+ "\r\nContinue=" + selectedIndex + "\r\n";
				if (AppState.protocol2013) {
					request.setValue("FUNDCODE", stockCode);
					request.setValue("JJDJGSDM", fundRows[1][fundCompanyIndex]);
					request.setValue("Price", price);
					request.setValue("Continue", new StringBuilder(String.valueOf(selectedIndex))
							.toString());
				} else {
					request.setValue("Hsstring", h);
				}

				break;
			}
			case 146:
			case 147:
			case 148: {
				// The order uses the account row at selectedIndex, with column 1 as the type and
				// column 0 as the account. It sends price, which confirmAndSubmit set from the
				// typed amount, as VOLUME.
				String h = "\r\nWTACCOUNTTYPE=" + accountRows[selectedIndex][1]
						+ "\r\nWTACCOUNT=" + accountRows[selectedIndex][0]
						+ "\r\nFUNDCODE=" + stockCode
						+ "\r\nVOLUME=" + price + "\r\n";
				if (AppState.protocol2013) {
					request.setValue("FUNDCODE", stockCode);
					request.setValue("WTACCOUNTTYPE", accountRows[selectedIndex][1]);
					request.setValue("WTACCOUNT", accountRows[selectedIndex][0]);
					request.setValue("VOLUME", new StringBuilder(String.valueOf(price)).toString());
				} else {
					request.setValue("Hsstring", h);
				}
				break;
			}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the action 150 lookup sent by requestData for 2504 to 2506. Unlike action 145, it has
	 * no Hsstring form, so the same fields go out whatever protocol2013 is.
	 */
	private byte[] buildStockQueryRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setValue("StartPos", "1");
			request.setValue("MaxCount", "100");
			request.setValue("StockCode", stockCode);
			request.setValue("NeedCheck", "0");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Action 145, sent by requestData and queryFundInfo, looks up stockCode; StartPos here is 0,
	 * while the 150 lookup uses 1.
	 */
	private byte[] buildFundQueryRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setValue("StartPos", "0");
			request.setValue("MaxCount", "100");
			if (AppState.protocol2013) {
				request.setValue("FUNDCODE", stockCode);
			} else {
				String h = "\r\nFUNDCODE=" + stockCode + "\r\n";
				request.setValue("Hsstring", h);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Clears the form through resetOnConfirm with the answer's errorNo, then shows the server's
	 * text, using a fixed success text when errorMessage is null or empty.
	 */
	private void showResult(LinkRequest request) {
		resetOnConfirm(2, request.errorNo, request.action);
		if (request.errorMessage == null || request.errorMessage.equals(""))
			request.errorMessage = "操作成功！";
		showMessage(937, appContext.dialogTitle, request.errorMessage, 1);
	}

	/**
	 * Reads the 137 balance answer. MaxCount is raised by one before splitting, so a MaxCount of 3
	 * passes 4 to splitLines; both column indexes are bounded by row 0's width. The first row
	 * whose code cell starts with stockCode wins, so "1600" also matches "160005". With no match,
	 * or no rows, availableAmount keeps its old value; the method returns true in every case.
	 */
	private boolean readFundAvailable(LinkRequest request) {
		String grid;
		int totalCount = request.answerData.getInt("MaxCount");
		if (totalCount > 0
				&& (grid = request.answerData.getString("Grid")) != null) {
			totalCount++;
			String[][] rows = LinkRequest.splitLines(grid, totalCount);
			int availableIndex = request.answerData.getInt("jjkyindex", -1);
			int stockCodeIndex = request.answerData.getInt("jjdmindex", -1);

			if (stockCodeIndex >= 0 && stockCodeIndex < rows[0].length && availableIndex >= 0 && availableIndex < rows[0].length) {
				for (int i = 0; i < rows.length; i++) {
					if (rows[i][stockCodeIndex].startsWith(stockCode)) {
						availableAmount = rows[i][availableIndex];
						break;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Reads the 132 answer, passing splitLines the count countChar gives for the grid. The loop
	 * has no break, so when several rows carry the matching currency text the last one sets
	 * availableAmount. The usable column is checked against row 0's width before it is read.
	 */
	private boolean readAvailableCurrency(LinkRequest request) {
		int totalCount = request.answerData.getInt("MaxCount");
		if (totalCount > 0) {
			String grid = request.answerData.getString("Grid");
			if (grid != null) {
				int columnCount = LinkRequest.countChar(grid, 10);
				String[][] rows = LinkRequest.splitLines(grid, columnCount);
				int availableIndex = request.answerData.getInt("usableindex", -1);
				int currencyIndex = request.answerData.getInt("currencyindex", -1);
				for (int i = 0; i < rows.length; i++) {
					if (rows[i][currencyIndex].equals("\u4eba\u6c11\u5e01") && availableIndex >= 0 && availableIndex < rows[0].length) {
						availableAmount = rows[i][availableIndex];
					}
				}
			}
		}
		return true;
	}

	/**
	 * Reads the 150 answer. companyName becomes Title, or empty when Title is missing, while
	 * stockCode and price change only when the answer carries them.
	 */
	private boolean readStockInfo(LinkRequest request) {
		String title = request.answerData.getString("Title");
		if (title != null) {
			companyName = title;
		} else {
			companyName = "";
		}

		String stockCode = request.answerData.getString("StockCode");
		if (stockCode != null) {
			this.stockCode = stockCode;
		}

		String price = request.answerData.getString("Price");
		if (price != null) {
			this.price = price;
		}

		// With at least one row, accountRows is filled and lastStockCode set when it is non-empty.
		// A local balance query follows: 132 for 2504 and 2505, and 137 for 2506.
		int totalCount = request.answerData.getInt("MaxCount");
		if (totalCount > 0) {
			rowCount = new StringBuilder(String.valueOf(totalCount)).toString();
			String grid = request.answerData.getString("Grid");
			if (grid != null) {
				accountRows = LinkRequest.splitLines(grid, totalCount);
				if (accountRows != null && accountRows.length > 0) {
					lastStockCode = this.stockCode;
				}
				LinkRequest balanceRequest = null;
				switch (formInfo.actionId) {
				case 2505:
				case 2504: {
					balanceRequest = new LinkRequest(132, 1, this);
					break;
				}
				case 2506: {
					balanceRequest = new LinkRequest(137, 1, this);
					break;
				}
				}
				if (balanceRequest != null) {
					balanceRequest.isLocal = true;
					balanceRequest.onSendDone();
				}
			}
		}
		return true;
	}

	/**
	 * Reads the 145 answer. The four index fields are refreshed first, each falling back to -1;
	 * with MaxCount 0 only rowCount is cleared, and fundRows keeps its old rows.
	 */
	private boolean readFundInfo(LinkRequest request) {
		stockIndex = request.answerData.getInt("StockIndex", -1);
		accountIndex = request.answerData.getInt("AccountIndex", -1);
		contactIndex = request.answerData.getInt("ContactIndex", -1);
		drawIndex = request.answerData.getInt("DrawIndex", -1);
		int totalCount = request.answerData.getInt("MaxCount");
		if (totalCount <= 0) {
			rowCount = "";
		} else {
			String grid = request.answerData.getString("Grid");
			if (grid != null) {
				int columnCount = LinkRequest.countChar(grid, 13);
				fundRows = LinkRequest.splitLines(grid, columnCount);
				// The code is accepted as looked up only with at least two rows and more than two
				// columns in row 0, so row 1, which refreshViews reads, exists.
				if (fundRows != null && fundRows.length >= 2
						&& fundRows[0].length > 2) {
					lastStockCode = stockCode;
				}
				readFundColumnIndexes(request);
				// The redemption forms 2503 and 4154 chain the 137 query; 2501, 2502, 4152 and
				// 4153 chain 132. A 145 answer for any other action starts nothing more.
				LinkRequest balanceRequest = null;
				switch (formInfo.actionId) {
				case 2503:
				case 4154: {
					balanceRequest = new LinkRequest(137, 1, this);
					break;
				}
				case 2502:
				case 4153: {
					balanceRequest = new LinkRequest(132, 1, this);
					break;
				}
				case 2501:
				case 4152: {
					balanceRequest = new LinkRequest(132, 1, this);
					break;
				}
				}
				if (balanceRequest != null) {
					balanceRequest.isLocal = true;
					balanceRequest.onSendDone();
				}
			}
		}
		return true;
	}

	private void readFundColumnIndexes(LinkRequest request) {
		fundNameIndex = request.answerData.getInt("jjmcindex", -1);
		fundStateIndex = request.answerData.getInt("jjstateindex", -1);
		priceIndex = request.answerData.getInt("priceindex", -1);
		fundCompanyIndex = request.answerData.getInt("jjgsdm", -1);
		// The current stockIndex is the fallback, so jjdmindex overrides the StockIndex read
		// earlier only when the answer carries it.
		stockIndex = request.answerData.getInt("jjdmindex", stockIndex);
	}

	public void showTitle() {
		setTitleBar(formInfo.title, "", "");
	}

	/**
	 * Builds the 2517 rows: two code fields, the available row and the amount row. They are added
	 * to the page only for 2517. Both code fields take at most 6 characters; the out-code field
	 * gets addTextWatcher's watcher, and the in-code field gets watchPriceInput's.
	 */
	public void buildTransferLayout() {
		amountTitle = "";
		switch (formInfo.actionId) {
		case 2517: {
			amountTitle = "\u57fa\u91d1\u8f6c\u6362";
			break;
		}
		}

		rowCode = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		codeLabel = createLabel("\u8f6c\u51fa\u4ee3\u7801", -1, appContext.fontSize, -2, 0);
		codeLabel.setPadding(0, 0, padding * 3, 0);
		codeInput = createEditText("", -1, -2);
		setupKeyboard(true, codeInput);
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (!AppUtil.isEmpty(stockCode)) {
			codeInput.setText(stockCode);
		}
		addTextWatcher(codeInput);
		codeInput.setOnTouchListener(new OutCodeFieldTouchListener(this));
		rowCode.addView(codeLabel);
		rowCode.addView(codeInput);

		rowTargetCode = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		targetCodeLabel = createLabel("\u8f6c\u5165\u4ee3\u7801", -1, appContext.fontSize, -2, 0);
		targetCodeLabel.setPadding(0, 0, padding * 3, 0);
		targetCodeInput = createEditText("", -1, -2);
		setupKeyboard(true, targetCodeInput);
		targetCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (!AppUtil.isEmpty(targetCode)) {
			targetCodeInput.setText(targetCode);
		}
		watchPriceInput(targetCodeInput);
		targetCodeInput.setOnTouchListener(new InCodeFieldTouchListener(this));
		rowTargetCode.addView(targetCodeLabel);
		rowTargetCode.addView(targetCodeInput);

		rowAvailable = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		rowAvailable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowAvailable.setOrientation(LinearLayout.HORIZONTAL);
		rowAvailable.setGravity(19);
		availableLabel = createLabel("\u6700\u5927\u53ef\u8f6c", -1, appContext.fontSize, -2, 0);
		availableLabel.setPadding(0, 0, padding * 3, 0);
		availableValue = new TextView(getContext());
		availableValue.setTextSize(appContext.fontSize);
		// Shows the PARAM_JIJIN_COUNT value read by the constructor; nothing in this layout path
		// updates it afterwards.
		availableValue.setText(availableAmount);
		rowAvailable.addView(availableLabel);
		rowAvailable.addView(availableValue);

		rowAmount = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		amountLabel = createLabel("\u8f6c\u6362\u4efd\u989d", -1, appContext.fontSize, -2, 0);
		amountLabel.setPadding(0, 0, padding * 3, 0);
		amountInput = createEditText("", -1, -2);
		amountInput.setInputType(8194);
		amountInput.setOnTouchListener(new TransferAmountFieldTouchListener(this));
		rowAmount.addView(amountLabel);
		rowAmount.addView(amountInput);
		switch (formInfo.actionId) {
		case 2517:
			addView(rowCode);
			addView(rowTargetCode);
			addView(rowAvailable);
			addView(rowAmount);
			break;
		}
	}

	/**
	 * Builds every row the non-transfer actions use, then adds only those of the current action.
	 * Rows left out still exist, so refreshViews and confirmAndSubmit can read them without null
	 * checks.
	 */
	public void buildFundLayout() {
		amountTitle = "";
		int rowType = 0;
		String label = "\u53ef\u7528\u8d44\u91d1";
		// Picks amountTitle, the available label and the available row's style argument. For 2503
		// the label takes the share text and then falls into 2506's case, which sets rowType 2 and
		// the redemption title. 2506 keeps the default label, and its form shows
		// rowAvailableShares instead. Actions outside this switch keep an empty title and rowType
		// 0.
		switch (formInfo.actionId) {
		case 2504:
		case 2501:
		case 4152: {
			amountTitle = "\u8ba4\u8d2d\u91d1\u989d";
			rowType = 0;
			label = "\u53ef\u7528\u8d44\u91d1";
			break;
		}
		case 2505:
		case 2502:
		case 4153: {
			amountTitle = "\u7533\u8d2d\u91d1\u989d";
			rowType = 0;
			label = "\u53ef\u7528\u8d44\u91d1";
			break;
		}
		case 2503:
		case 4154: {
			label = "\u53ef\u7528\u4efd\u989d";
		}
		// falls through: every redemption form uses the share title and row style
		case 2506: {
			rowType = 2;
			amountTitle = "\u8d4e\u56de\u4efd\u989d";
			break;
		}
		}

		rowCode = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		codeLabel = createLabel("\u57fa\u91d1\u4ee3\u7801", -1, appContext.fontSize, -2, 0);
		codeLabel.setPadding(0, 0, padding * 3, 0);
		codeInput = createEditText("", -1, -2);
		setupKeyboard(true, codeInput);
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (!AppUtil.isEmpty(stockCode)) {
			codeInput.setText(stockCode);
		}
		addTextWatcher(codeInput);
		codeInput.setOnTouchListener(new ShowCodeFieldTouchListener(this));
		rowCode.addView(codeLabel);
		rowCode.addView(codeInput);

		rowAccount = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		// Shows a fixed prompt until showAccount replaces it with column 0 of the chosen account
		// row.
		accountSelectValue = createLabel("\u70b9\u51fb\u9009\u62e9\u8d26\u53f7", -1,
				appContext.fontSize, -1, 8);
		accountSelectValue.setOnClickListener(accountClickListener);
		accountSelectValue.setBackgroundDrawable(AppUtil.selectorBackground);
		accountLabel = new TextView(getContext());
		accountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		accountLabel.setText("\u80a1\u4e1c\u8d26\u53f7 ");
		accountLabel.setPadding(0, 0, padding * 3, 0);
		accountLabel.setTextSize(appContext.fontSize);
		rowAccount.addView(accountLabel);
		rowAccount.addView(accountSelectValue);

		rowAmount = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		// amountTitle also heads the amount line and the error text in confirmAndSubmit.
		amountLabel = createLabel(amountTitle, -1, appContext.fontSize, -2, 0);
		amountLabel.setText(amountTitle);
		amountLabel.setPadding(0, 0, padding * 3, 0);
		amountInput = createEditText("", -1, -2);
		amountInput.setInputType(8194);
		amountInput.setOnTouchListener(new FundAmountFieldTouchListener(this));
		rowAmount.addView(amountLabel);
		rowAmount.addView(amountInput);

		rowRedeemFlag = createRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		rowRedeemFlag.setOrientation(LinearLayout.HORIZONTAL);
		rowRedeemFlag.setGravity(19);
		redeemFlagLabel = createLabel("\u8d4e\u56de\u6807\u8bb0", -1, appContext.fontSize, -2, 0);
		redeemFlagLabel.setPadding(0, 0, padding * 3, 0);
		redeemSpinner = createSpinner("");
		setupRedeemSpinner();
		redeemSpinner.setOnItemSelectedListener(new RedeemSpinnerListener(this));
		rowRedeemFlag.addView(redeemFlagLabel);
		rowRedeemFlag.addView(redeemSpinner);

		rowFundName = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		rowFundName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowFundName.setOrientation(LinearLayout.HORIZONTAL);
		rowFundName.setGravity(19);
		fundNameLabel = createLabel("\u57fa\u91d1\u540d\u79f0", -1, appContext.fontSize, -2, 0);
		fundNameLabel.setPadding(0, 0, padding * 3, 0);
		fundNameValue = new TextView(getContext());
		fundNameValue.setTextSize(appContext.fontSize);
		rowFundName.addView(fundNameLabel);
		rowFundName.addView(fundNameValue);

		rowFundStatus = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		rowFundStatus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowFundStatus.setOrientation(LinearLayout.HORIZONTAL);
		rowFundStatus.setGravity(19);
		fundStatusLabel = createLabel("\u57fa\u91d1\u72b6\u6001", -1, appContext.fontSize, -2, 0);
		fundStatusLabel.setPadding(0, 0, padding * 3, 0);
		fundStatusValue = new TextView(getContext());
		fundStatusValue.setTextSize(appContext.fontSize);
		rowFundStatus.addView(fundStatusLabel);
		rowFundStatus.addView(fundStatusValue);

		rowAvailable = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), rowType);
		rowAvailable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowAvailable.setOrientation(LinearLayout.HORIZONTAL);
		rowAvailable.setGravity(19);
		availableLabel = createLabel(label, -1, appContext.fontSize, -2, 0);
		availableLabel.setPadding(0, 0, padding * 3, 0);
		availableValue = new TextView(getContext());
		availableValue.setTextSize(appContext.fontSize);
		rowAvailable.addView(availableLabel);
		rowAvailable.addView(availableValue);

		rowNetValue = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		rowNetValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowNetValue.setOrientation(LinearLayout.HORIZONTAL);
		rowNetValue.setGravity(19);
		netValueLabel = createLabel("\u57fa\u91d1\u51c0\u503c", -1, appContext.fontSize, -2, 0);
		netValueLabel.setPadding(0, 0, padding * 3, 0);
		netValueText = new TextView(getContext());
		netValueText.setTextSize(appContext.fontSize);
		rowNetValue.addView(netValueLabel);
		rowNetValue.addView(netValueText);

		rowMarketNetValue = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		rowMarketNetValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowMarketNetValue.setOrientation(LinearLayout.HORIZONTAL);
		rowMarketNetValue.setGravity(19);
		marketNetValueLabel = createLabel("\u57fa\u91d1\u51c0\u503c", -1, appContext.fontSize, -2, 0);
		marketNetValueLabel.setPadding(0, 0, padding * 3, 0);
		marketNetValueText = new TextView(getContext());
		marketNetValueText.setTextSize(appContext.fontSize);
		rowMarketNetValue.addView(marketNetValueLabel);
		rowMarketNetValue.addView(marketNetValueText);

		rowAccountType = createRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		rowAccountType.setOrientation(LinearLayout.HORIZONTAL);
		rowAccountType.setGravity(19);
		accountTypeLabel = createLabel("\u5f00\u6237\u7c7b\u522b", -1, appContext.fontSize, -2, 0);
		accountTypeLabel.setPadding(0, 0, padding * 3, 0);
		accountTypeSpinner = createSpinner("");
		setupAccountTypeSpinner();
		accountTypeSpinner.setOnItemSelectedListener(new VisibilitySelectionListener(this));
		rowAccountType.addView(accountTypeLabel);
		rowAccountType.addView(accountTypeSpinner);

		rowDividendType = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		rowDividendType.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowDividendType.setOrientation(LinearLayout.HORIZONTAL);
		rowDividendType.setGravity(19);
		dividendTypeLabel = createLabel("\u5206\u7ea2\u65b9\u5f0f", -1, appContext.fontSize, -2, 0);
		dividendTypeLabel.setPadding(0, 0, padding * 3, 0);
		dividendSpinner = createSpinner("");
		setupDividendSpinner();
		// setupDividendSpinner has just set selectedIndex to 0, so this selects item 0 again.
		dividendSpinner.setSelection(selectedIndex);
		dividendSpinner.setOnItemSelectedListener(new DividendSpinnerListener(this));
		rowDividendType.addView(dividendTypeLabel);
		rowDividendType.addView(dividendSpinner);

		rowCurrentSetting = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		rowCurrentSetting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowCurrentSetting.setOrientation(LinearLayout.HORIZONTAL);
		rowCurrentSetting.setGravity(19);
		currentSettingLabel = createLabel("\u5f53\u524d\u8bbe\u7f6e", -1, appContext.fontSize, -2, 0);
		currentSettingLabel.setPadding(0, 0, padding * 3, 0);
		currentSettingValue = new TextView(getContext());
		currentSettingValue.setTextSize(appContext.fontSize);
		// Shows the PARAM_INFOSTRING value, which onRefresh re-reads for 2516 before rebuilding.
		currentSettingValue.setText(infoString);
		rowCurrentSetting.addView(currentSettingLabel);
		rowCurrentSetting.addView(currentSettingValue);

		rowAvailableShares = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		rowAvailableShares.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rowAvailableShares.setOrientation(LinearLayout.HORIZONTAL);
		rowAvailableShares.setGravity(19);
		availableSharesLabel = createLabel("\u53ef\u7528\u4efd\u989d", -1, appContext.fontSize, -2, 0);
		availableSharesLabel.setPadding(0, 0, padding * 3, 0);
		availableSharesText = new TextView(getContext());
		availableSharesText.setTextSize(appContext.fontSize);
		rowAvailableShares.addView(availableSharesLabel);
		rowAvailableShares.addView(availableSharesText);

		rowCompanyCode = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		companyCodeLabel = createLabel("\u516c\u53f8\u4ee3\u7801", -1, appContext.fontSize, -2, 0);
		companyCodeLabel.setPadding(0, 0, padding * 3, 0);
		companyCodeValue = new TextView(getContext());
		companyCodeValue.setTextSize(appContext.fontSize);
		rowCompanyCode.addView(companyCodeLabel);
		rowCompanyCode.addView(companyCodeValue);

		rowFundCompany = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		fundCompanyLabel = createLabel("\u57fa\u91d1\u516c\u53f8", -1, appContext.fontSize, -2, 0);
		fundCompanyLabel.setPadding(0, 0, padding * 3, 0);
		fundCompanyValue = new TextView(getContext());
		fundCompanyValue.setTextSize(appContext.fontSize);
		rowFundCompany.addView(fundCompanyLabel);
		rowFundCompany.addView(fundCompanyValue);

		rowNewAccount = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		newAccountLabel = createLabel("\u65b0\u589e\u8d26\u53f7", -1, appContext.fontSize, -2, 0);
		newAccountLabel.setPadding(0, 0, padding * 3, 0);
		newAccountInput = createEditText("", -1, -2);
		newAccountInput.setInputType(2);
		rowNewAccount.addView(newAccountLabel);
		rowNewAccount.addView(newAccountInput);

		rowNote = createCellRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		noteText = new TextView(getContext());
		noteText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		noteText.setTextSize(appContext.fontSize);
		noteText.setTextColor(-19456);
		noteText.setText("\u6ce8\uff1a\u82e5\u60a8\u5df2\u7ecf\u5728\u8be5\u673a\u6784\u767b\u8bb0\u8fc7\u8d26\u6237\uff0c\u8bf7\u8f93\u5165\u8be5\u8d26\u6237\uff1b\u82e5\u672a\u5728\u8be5\u673a\u6784\u767b\u8bb0\uff0c\u5219\u8bf7\u5ffd\u7565\u6b64\u9879\u3002");
		rowNote.addView(noteText);
		// Picks which of the built rows appear, top to bottom, for the current action.
		switch (formInfo.actionId) {
		case 2501:
		case 2502:
		case 2503:
		case 4152:
		case 4153:
		case 4154: {
			addView(rowCode);
			addView(rowAmount);
			// In this group only 2503 shows the redeem flag row; 4154 does not.
			if (formInfo.actionId == 2503) {
				addView(rowRedeemFlag);
			}
			addView(rowFundName);
			addView(rowFundStatus);
			addView(rowAvailable);
			addView(rowNetValue);
			break;
		}
		case 2504: {
			addView(rowCode);
			addView(rowAccount);
			addView(rowAmount);
			addView(rowFundName);
			addView(rowAvailable);
			addView(rowMarketNetValue);
			break;
		}
		case 2505: {
			addView(rowCode);
			addView(rowAccount);
			addView(rowAmount);
			addView(rowFundName);
			addView(rowAvailable);
			break;
		}
		case 2506: {
			addView(rowCode);
			addView(rowAccount);
			addView(rowAmount);
			addView(rowFundName);
			addView(rowAvailableShares);
			break;
		}
		case 2516:
		case 4160: {
			addView(rowCode);
			addView(rowDividendType);
			addView(rowCurrentSetting);
			fundNameValue.setText(companyName);
			addView(rowFundName);
			// The soft keyboard is raised for 4160 only. For both 2516 and 4160, refreshViews
			// later clears focus and disables the code field.
			if (codeInput != null) {
				if (formInfo.actionId != 2516) {
					if (codeInput != null) {
						codeInput.setFocusableInTouchMode(true);
						codeInput.requestFocus();
						InputMethodManager imm = (InputMethodManager) codeInput
								.getContext().getSystemService("input_method");
						imm.toggleSoftInput(0, 2);
					}
				}
			}
			break;
		}
		case 2527: {
			// 2527 shows no code field, which is why confirmAndSubmit skips the code check for it.
			fundCompanyValue.setText(companyName);
			addView(rowFundCompany);
			addView(rowAccountType);
			addView(rowNewAccount);
			// The new-account row is added but starts hidden.
			rowNewAccount.setVisibility(View.GONE);
			break;
		}
		}
	}

	/**
	 * Runs on event 1109. It sends the 145 lookup with isLocal true when stockCode is set. It also
	 * covers 2504 to 2506, which then get a 145 answer rather than the 150 answer requestData asks
	 * for. waitingForResult is set even when nothing is sent.
	 */
	public void queryFundInfo() {
		this.waitingForResult = true;

		LinkRequest request = null;
		switch (formInfo.actionId) {
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 4152:
		case 4153:
		case 4154: {
			if (!AppUtil.isEmpty(stockCode)) {
				request = new LinkRequest(145, 1, this);
			}
			break;
		}
		}

		if (request != null) {
			request.isLocal = true;
			request.onSendDone();
		}
	}

	/**
	 * Runs on event 1104. It validates the input per action, builds the confirm text and shows it
	 * with formInfo.actionId as the request type. It sends nothing itself; onServerResult switches
	 * on these same ids to send the order.
	 */
	public void confirmAndSubmit() {
		String amount = "";

		switch (formInfo.actionId) {
		case 2527: {
			break;
		}
		default: {
			// Outside 2527, the typed code replaces stockCode first. After a lookup for 000001, a
			// typed 110022 stops here with an error, as does an empty lastStockCode.
			stockCode = codeInput.getText().toString();
			if (AppUtil.isEmpty(lastStockCode) || !lastStockCode.equals(stockCode)) {
				showMessage(941, appContext.dialogTitle, "基金代码信息查询错误!", 3);
				return;
			}
			break;
		}
		}

		if (amountInput != null) {
			amount = amountInput.getText().toString();
		}

		String confirmMessage = "\u57fa\u91d1\u4ee3\u7801:"
				+ (codeInput != null ? codeInput.getText().toString() : "") + "\r\n"
				+ "\u57fa\u91d1\u540d\u79f0:"
				+ (fundNameValue != null ? fundNameValue.getText().toString() : "") + "\r\n"
				+ amountTitle + ":" + amount
				+ "\r\n" + "\u662f\u5426\u540c\u610f\u53d1\u51fa\u8be5\u7b14\u59d4\u6258?";

		// Both order groups require only an amount accepted by isValidAmount, and they keep the
		// confirm text built above.
		switch (formInfo.actionId) {
		case 2501:
		case 2502:
		case 2504:
		case 2505:
		case 4152:
		case 4153: {
			if (!AppUtil.isValidAmount(amount, true)) {
				showMessage(941, appContext.dialogTitle, "请输入" + amountTitle, 3);
				return;
			}
			break;
		}

		case 2503:
		case 2506:
		case 4154: {
			if (!AppUtil.isValidAmount(amount, true)) {
				showMessage(941, appContext.dialogTitle, "请输入" + amountTitle, 3);
				return;
			}
			break;
		}

		// For 2516 and 4160, the text lists the dividend option at selectedIndex instead of an
		// amount, and the check is that stockCode is numeric.
		case 2516:
		case 4160: {
			confirmMessage = "\u57fa\u91d1\u4ee3\u7801: " + stockCode + "\r\n"
					+ "\u57fa\u91d1\u540d\u79f0: " + companyName + "\r\n"
					+ "\u5206\u7ea2\u65b9\u5f0f: " + (String) dividendOptions.get(selectedIndex) + "\r\n";
			if (!AppUtil.isNumeric(stockCode)) {
				showMessage(941, appContext.dialogTitle, "请输入基金代码", 3);
				return;
			}
			break;
		}

		// For 2517, targetCode must be numeric and the amount valid before the transfer text is
		// shown.
		case 2517: {
			confirmMessage = "\u8f6c\u51fa\u4ee3\u7801: " + stockCode + "\r\n"
					+ "\u8f6c\u5165\u4ee3\u7801: " + targetCode + "\r\n"
					+ "\u8f6c\u51fa\u4efd\u989d: " + amount + "\r\n";
			if (!AppUtil.isNumeric(targetCode)) {
				showMessage(941, appContext.dialogTitle, "请输入转入代码", 3);
				return;
			}
			if (!AppUtil.isValidAmount(amount, true)) {
				showMessage(941, appContext.dialogTitle, "请输入转换份额", 3);
				return;
			}
			break;
		}

		// The text lists accountDepart and companyName. A new account is read, and required to be
		// non-empty and numeric, only when selectedIndex is 1; otherwise newAccount keeps its
		// value, which is empty after a reset.
		case 2527: {
			confirmMessage = "\u57fa\u91d1\u4ee3\u7801: " + accountDepart + "\r\n"
					+ "\u57fa\u91d1\u540d\u79f0: " + companyName + "\r\n";
			if (accountDepart.equals("")) {
				showMessage(941, appContext.dialogTitle, "基金公司代码不能为空", 3);
				return;
			}
			if (selectedIndex == 1 && newAccountInput != null) {
				newAccount = newAccountInput.getText().toString();
				if (AppUtil.isEmpty(newAccount) || !AppUtil.isNumeric(newAccount)) {
					showMessage(941, appContext.dialogTitle, "新增基金账号有误", 3);
					return;
				}
				confirmMessage += "\u65b0\u589e\u8d26\u53f7: " + newAccount + "\r\n";
			}
			break;
		}
		}

		// Runs after the per-action checks and reads the code field's text rather than stockCode.
		if (AppUtil.isWealthProductPage(formInfo.actionId)
				&& !AppUtil.isValidCode(codeInput.getText().toString(), false)) {
			showMessage(941, appContext.dialogTitle, "请输入正确的星河理财产品代码!", 3);
			return;
		}

		// Copying the amount into price is how the typed amount reaches the Price, MONEY and
		// VOLUME fields in buildTradeRequest. An empty amount leaves the looked-up price in place.
		if (!AppUtil.isEmpty(amount)) {
			price = amount;
		}
		showMessage(formInfo.actionId, "", confirmMessage, 0);
	}

	/**
	 * Maps each form action to its order action and sends it with isLocal false, unlike the
	 * lookups. Any action not listed, 2518 among them, sends nothing.
	 */
	public void doServerRequest() {
		this.waitingForResult = true;

		LinkRequest request = null;
		switch (formInfo.actionId) {
		case 2517: {
			request = new LinkRequest(143, 1, this);
			break;
		}
		case 2516:
		case 4160: {
			request = new LinkRequest(142, 1, this);
			break;
		}
		case 2501:
		case 4152: {
			request = new LinkRequest(144, 1, this);
			break;
		}
		case 2502:
		case 4153: {
			request = new LinkRequest(139, 1, this);
			break;
		}

		case 2503:
		case 4154: {
			request = new LinkRequest(140, 1, this);
			break;
		}

		case 2504: {
			request = new LinkRequest(146, 1, this);
			break;
		}

		case 2505: {
			request = new LinkRequest(147, 1, this);
			break;
		}

		case 2506: {
			request = new LinkRequest(148, 1, this);
			break;
		}
		case 2527: {
			request = new LinkRequest(153, 1, this);
			break;
		}
		}

		if (request != null) {
			request.isLocal = false;
			request.onSendDone();
		}
	}

	/**
	 * 2516 re-reads all four parameters and rebuilds, and 2527 re-reads the two it shows. Every
	 * other form only puts PARAM_STOCKCODE into the code field, which fires that field's text
	 * watcher.
	 */
	@Override
	public void onRefresh() {
		if (formInfo.actionId == 2516) {
			stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
			accountDepart = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);
			lastStockCode = stockCode;
			rebuildViews();
		} else if (formInfo.actionId == 2527) {
			accountDepart = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			rebuildViews();
		} else if (codeInput != null) {
			codeInput.setText(AppUtil.getParam("PARAM_STOCKCODE", true));
		}
	}

	/**
	 * Sends the order when request type is one of the form actions and result is 23. Request type
	 * 941, used by every error message in this class, is ignored.
	 */
	@Override
	public void onServerResult(int requestType, int result, String message) {
		if (requestType != 941 && result == 23) {
			switch (requestType) {
			case 2517:
			case 2527:
			case 4160:
			case 2501:
			case 2502:
			case 2503:
			case 2504:
			case 2505:
			case 2506:
			case 2516:
			case 4152:
			case 4153:
			case 4154: {
				doServerRequest();
				break;
			}
			}
		}
	}

	/**
	 * Event 1104 submits and 1109 repeats the fund lookup; every other event goes to the base
	 * class.
	 */
	@Override
	public void handleEvent(TextCell cell) {
		switch (cell.eventId) {
		case 1104: {
			confirmAndSubmit();
			break;
		}
		case 1109: {
			queryFundInfo();
			break;
		}
		default: {
			super.handleEvent(cell);
			break;
		}
		}
	}

	/**
	 * Hides the progress only while waiting for a result. A negative errorNo also resets the form,
	 * as showResult does, and uses type 938. Otherwise the message shows under type 941, which
	 * onServerResult ignores. An empty message shows nothing.
	 */
	@Override
	public void onRequestError(String message, int action, LinkRequest request) {
		if (this.waitingForResult) {
			showProgress(false, true, 100);
		}
		if (!AppUtil.isEmpty(message)) {
			if (request.errorNo < 0) {
				resetOnConfirm(2, request.errorNo, request.action);
				showMessage(938, "", message, 3);
			} else {
				showMessage(941, appContext.dialogTitle, message, 3);
			}
		}
	}

	@Override
	public void onRefresh(boolean local) {
	}

	/**
	 * Dispatches on request.action to the matching builder. Every builder here returns null, and
	 * so does an unknown action.
	 */
	@Override
	public byte[] buildRequest(LinkRequest request) {
		switch (request.action) {
		case 132:
		case 137: {
			return buildDateRequest(request);
		}
		case 139:
		case 144: {
			return buildTradeRequest(request);
		}
		case 142: {
			return buildCodeRequest(request);
		}
		case 140: {
			return buildTradeRequest(request);
		}
		case 143: {
			return buildCodeRequest(request);
		}
		case 153: {
			return buildCodeRequest(request);
		}
		case 145: {
			return buildFundQueryRequest(request);
		}
		case 146:
		case 147:
		case 148: {
			return buildTradeRequest(request);
		}
		case 150: {
			return buildStockQueryRequest(request);
		}
		}

		return (byte[]) null;
	}

	/**
	 * Synchronized so that answers are handled one at a time. Unknown actions return before the UI
	 * steps. Any chained balance query is started inside the readers, before showResponse,
	 * initData and endUpdate run for this answer.
	 */
	@Override
	public synchronized void onResponse(LinkRequest request) {
		switch (request.action) {
		case 146:
		case 147:
		case 148:
		case 143:
		case 153:
		case 142:
		case 144:
		case 139:
		case 140: {
			showResult(request);
			break;
		}
		case 145: {
			readFundInfo(request);
			break;
		}
		case 137: {
			readFundAvailable(request);
			break;
		}
		case 132: {
			readAvailableCurrency(request);
			break;
		}
		case 150: {
			readStockInfo(request);
			break;
		}
		default:
			return;
		}

		showResponse(request);
		try {
			// A failure in initData is only printed, so endUpdate still ends the wait.
			initData();
		} catch (Exception ex) {
			System.out.println("initData Error");
			ex.printStackTrace();
		}
		endUpdate();
	}

	/**
	 * Every code field built with this method gets an AccountCodeWatcher bound to that field.
	 */
	@Override
	public void addTextWatcher(tztEditText text) {
		text.addTextChangedListener(new AccountCodeWatcher(this, text));
	}

	/**
	 * Acts only when the base class reports that it handled the reset. The order forms clear the
	 * looked-up fund, code, price, balance and company, which refreshViews' null-fundRows branch
	 * then copies into the inputs. 2527 only forgets newAccount, and errors from the posted
	 * request are dropped.
	 */
	@Override
	public boolean resetOnConfirm(int requestType, int result, int action) {
		boolean handled = super.resetOnConfirm(requestType, result, action);
		if (handled) {
			switch (formInfo.actionId) {
			case 2501:
			case 2502:
			case 2503:
			case 2504:
			case 2505:
			case 2506:
			case 4152:
			case 4153:
			case 4154: {
				fundRows = (String[][]) null;
				price = "";

				stockCode = "";
				availableAmount = "";
				companyName = "";
				rowCount = "";
				break;
			}
			case 2527: {
				newAccount = "";
				break;
			}
			}
			try {
				showResponse(new LinkRequest(formInfo.actionId, 0, null));
			} catch (Exception ex) {
			}
		}
		return handled;
	}

	/**
	 * Each state change starts a fresh lookup through requestData after the base handling.
	 */
	@Override
	public void onStateChanged(boolean local) {
		super.onStateChanged(local);
		requestData(local);
	}

	/**
	 * 2518 gets a title here, although rebuildViews builds no rows for it. An action not listed
	 * keeps its current formInfo.title before showTitle runs.
	 */
	@Override
	public void initTitle() {
		switch (formInfo.actionId) {
		case 2501: {
			formInfo.title = "基金认购";
			break;
		}
		case 2502: {
			formInfo.title = "基金申购";
			break;
		}
		case 2503: {
			formInfo.title = "基金赎回";
			break;
		}
		case 2504: {
			formInfo.title = "场内认购";
			break;
		}
		case 2505: {
			formInfo.title = "场内申购";
			break;
		}
		case 2506: {
			formInfo.title = "场内赎回";
			break;
		}
		case 2516: {
			formInfo.title = "分红设置";
			break;
		}
		case 2517: {
			formInfo.title = "基金转换";
			break;
		}
		case 2518: {
			formInfo.title = "基金开户";
			break;
		}
		case 4152: {
			formInfo.title = "产品认购";
			break;
		}
		case 4153: {
			formInfo.title = "产品申购";
			break;
		}
		case 4154: {
			formInfo.title = "产品赎回";
			break;
		}
		case 2527: {
			formInfo.title = "基金开户";
			break;
		}
		}

		showTitle();
	}

	/**
	 * Copies the current state into the views for the current action.
	 */
	@Override
	public void refreshViews(LinkRequest request) {
		switch (formInfo.actionId) {
		case 2501:
		case 2502:
		case 2503:
		case 4152:
		case 4153:
		case 4154: {
			if (fundRows != null) {
				// Each index is checked against row 1 at both ends, and without a data row the
				// fields stay empty.
				String fundName = fundRows.length < 2 || fundNameIndex < 0 || fundNameIndex >= fundRows[1].length ? "" : fundRows[1][fundNameIndex];
				fundNameValue.setText(fundName);
				String fundState = fundRows.length < 2 || fundStateIndex < 0 || fundStateIndex >= fundRows[1].length ? "" : fundRows[1][fundStateIndex];
				fundStatusValue.setText(fundState);
				availableValue.setText(availableAmount);
				String netValue = fundRows.length < 2 || priceIndex < 0 || priceIndex >= fundRows[1].length ? "" : fundRows[1][priceIndex];
				netValueText.setText(netValue);

				break;
			}
			// Without fundRows, as after resetOnConfirm, the fund fields are emptied and the
			// inputs take stockCode and price, both empty after a reset. With fundRows, the inputs
			// are left as typed.
			fundNameValue.setText("");
			fundStatusValue.setText("");
			netValueText.setText("");
			availableValue.setText(availableAmount);

			codeInput.setText(stockCode);
			amountInput.setText(price);
			break;
		}

		case 2504:
		case 2505:
		case 2506: {
			// Runs only once a 150 answer has filled accountRows. It shows the account row at
			// selectedIndex, shows an empty balance as "0" in both balance rows, and clears the
			// amount input.
			if (accountRows != null) {
				showAccount(selectedIndex);
				fundNameValue.setText(companyName);
				if (AppUtil.isEmpty(availableAmount)) {
					availableAmount = "0";
				}
				if (AppUtil.isEmpty(availableAmount)) {
					availableAmount = "0";
				}
				availableValue.setText(availableAmount);
				availableSharesText.setText(availableAmount);
				marketNetValueText.setText(price);

				codeInput.setText(stockCode);
				amountInput.setText("");
			}
			break;
		}

		// The code field is locked once, on the first pass, and stays disabled until a rebuild
		// creates it again.
		case 2516:
		case 4160: {
			if (firstRefresh && codeInput != null) {
				codeInput.clearFocus();
				appContext.hideKeyboard();
				codeInput.setEnabled(false);
			}
			firstRefresh = false;
			break;
		}
		case 2526:
		// Puts newAccount, which is empty after a reset, back into the new-account field.
		case 2527: {
			newAccountInput.setText(newAccount);
			break;
		}
		}
	}

	/**
	 * The order forms use 145 and 2504 to 2506 use 150, both only when a code is set; local is
	 * passed on as isLocal. 2517 resets instead, and 2516 and 4160 return early. waitingForResult
	 * is set even when nothing is sent.
	 */
	@Override
	public void requestData(boolean local) {
		this.waitingForResult = true;
		LinkRequest request = null;
		switch (formInfo.actionId) {
		case 2501:
		case 2502:
		case 2503:
		case 4152:
		case 4153:
		case 4154: {
			if (!AppUtil.isEmpty(stockCode)) {
				request = new LinkRequest(145, 1, this);
			}
			break;
		}

		case 2504:
		case 2505:
		case 2506: {
			if (!AppUtil.isEmpty(stockCode)) {
				request = new LinkRequest(150, 1, this);
			}
			break;
		}
		case 2516:
		case 4160: {
			// Posts an empty LinkRequest through showResponse once, while firstRefresh is still
			// true, and sends no request.
			if (firstRefresh) {
				try {
					showResponse(new LinkRequest());
				} catch (Exception ex) {
				}
			}
			return;
		}
		case 2517: {
			safeReset();
			break;
		}
		}

		if (request != null) {
			request.isLocal = local;
			request.onSendDone();
		}
	}

	/**
	 * Used for the 2517 in-code field, so it gets a PurpleGoldCodeWatcher instead of the
	 * AccountCodeWatcher used on the out-code field.
	 */
	public void watchPriceInput(final tztEditText code) {
		code.addTextChangedListener(new PurpleGoldCodeWatcher(this, code));
	}

	/**
	 * Fills the 132 and 137 balance queries chained by the readers, setting date 0 and MaxCount
	 * 100 after sendDefault; like the other builders, it returns null.
	 */
	public byte[] buildDateRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setValue("date", "0");
			request.setValue("MaxCount", "100");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows column 0 of row index. rowCount comes from column 2 of row selectedIndex, which is the
	 * same row when refreshViews calls this. A null accountRows blanks the label instead. The
	 * layout is refreshed either way.
	 */
	public void showAccount(int index) {
		if (accountRows == null || accountRows == null) {
			accountSelectValue.setText("");
			rowCount = "";
		} else {
			accountSelectValue.setText(accountRows[index][0]);
			rowCount = accountRows[selectedIndex][2];
		}

		refreshLayout();
	}

	/**
	 * Re-runs initData and logs any failure, then stops waiting and refreshes the layout; 2517
	 * uses it in place of a lookup.
	 */
	@Override
	public void safeReset() {
		try {
			initData();
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		this.waitingForResult = false;
		refreshLayout();
	}

	/**
	 * Clears the page and builds it again. A title view is created only when
	 * AppState.config.showTitle is set, but a titleLabel from an earlier build is added again
	 * whatever the option is.
	 */
	@Override
	public void rebuildViews() {
		removeAllViews();

		if (AppState.config.showTitle) {
			if (AppUtil.isEmpty(formInfo.title)) {
				initTitle();
			}
			titleLabel = createTitleLabel(formInfo.title);
		}
		if (titleLabel != null) {
			addView(titleLabel);
		}

		// 2517 gets the transfer layout, and the other listed actions share buildFundLayout. An
		// action not listed ends up with only the title.
		switch (formInfo.actionId) {
		case 2501:
		case 4152:
		case 2502:
		case 4153:
		case 2503:
		case 4154:
		case 2504:
		case 2505:
		case 2506:
		case 2516:
		case 4160:
		case 2527:
			buildFundLayout();
			break;

		case 2517:
			buildTransferLayout();
			break;
		}

		finishLayout();
	}

	// The names this page calls the form's steps by, handed on.

	/** A row of the form. */
	public LinearLayout createCellRow(int background, int orientation) {
		return createRowLayout(background, orientation);
	}

	/** A row of the form. */
	public LinearLayout createRow(int background, int orientation) {
		return createRowLayout(background, orientation);
	}

	/** The title view of the form. */
	public TextView createTitleLabel(String title) {
		return createTitleView(title);
	}

	/** Ends the wait for an answer. */
	public void endUpdate() {
		cancelWaiting();
	}

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void showResponse(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Sets the digit filter of a code field. */
	public void setupKeyboard(boolean on, tztEditText edit) {
		setDigitFilter(on, edit);
	}

	/** The row chosen in the page's list. */
	public int selectedIndex;

	/** Lays the built rows out again. */
	public void finishLayout() {
		requestLayout();
	}
}
