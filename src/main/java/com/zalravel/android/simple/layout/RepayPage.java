/*
 * Drives a cash-repayment form: it lays out currency, serial, available-balance, amount-due and
 * amount rows, fills them from server queries, and sends a repayment once the user confirms.
 * requestData starts the chain: the first load sends action 406 and, in trade mode 2, action 417,
 * and the 406 answer in trade mode 2 also triggers 194. buildRequest fills each outgoing request
 * by its action, and onResponse parses each answer into fields shared with updateViews and
 * buildRepayRequest, then posts it so updateViews can fill the rows. Submitting sets
 * confirmPending and shows a confirmation dialog; a confirming result calls requestData again,
 * which then sends action 421, and the 421 answer resets firstLoad and reloads.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

public class RepayPage extends FormPageLayout {

	/**
	 * Header line of the first 406 grid page; applyGridData puts it in front of later pages so
	 * their split still starts with the header row.
	 */
	public String gridCache = "";

	/**
	 * Fund account taken from row 1 of the 194 grid and sent as ZJZH in trade mode 2; it stays
	 * empty when the answer has no FundAccountIndex.
	 */
	private String zjzhAccount = "";

	/**
	 * Rows of the 194 grid with the header in row 0; updateViews reads the available balance from
	 * row 1.
	 */
	String[][] accountRows;

	/**
	 * Entries are two-element String arrays {serial id, amount due} built by parseContactList; the
	 * serial spinner shows element 0 and dueValue shows element 1.
	 */
	ArrayList contactList = new ArrayList();

	/**
	 * Column indexes into the answer grids, -1 meaning not known yet. Each is filled only while it
	 * is -1, so the first value found stays for later reloads.
	 */
	int dbblIndex = -1;
	int fzzjeIndex = -1;
	int fzjeIndex = -1;
	int fzlxIndex = -1;
	int zjhkIndex = -1;
	int rzrqIndex = -1;
	
	/**
	 * Columns of the currency code and name in formInfo.cellTexts; moneyTypeIndex feeds the repay
	 * request and moneyNameIndex the currency spinner.
	 */
	int moneyTypeIndex = -1;
	int moneyNameIndex = -1;

	/**
	 * While true and firstLoad is false, requestData sends the repay request (421) instead of the
	 * loading queries.
	 */
	public boolean confirmPending = false;
	/**
	 * When true, the next requestData sends the loading queries; it is cleared there and set again
	 * after a repay answer or a confirmed 421 dialog.
	 */
	private boolean firstLoad = true;

	private TextView titleView32;
	private LinearLayout currencyRow;
	private TextView currencyLabel;
	private Spinner currencySpinner;
	private LinearLayout serialRow;
	private TextView serialLabel;
	private Spinner serialSpinner;
	private LinearLayout availableRow;
	private TextView availableLabel;
	private TextView availableValue;
	private LinearLayout dueRow;
	private TextView dueLabel;
	TextView dueValue;
	private TextView dueUnitLabel;
	private LinearLayout amountRow;
	private TextView amountLabel;
	private EditText volumeInput;
	private TextView volumeUnitLabel;

	/**
	 * Both spinner selections start at 0, and the index becomes formInfo.columnIndex, which
	 * requestData, initTitle, loadButtons and submitRepay switch on; only 4024 has behavior there.
	 */
	public RepayPage(Activity activity, View parent, int index, Bounds bounds) {
		super(activity, parent, bounds, index, true);
		setGravity(Gravity.LEFT);
		this.primarySelection = 0;
		this.secondarySelection = 0;
		this.formInfo.columnIndex = index;
		initTitle();
	}

	/**
	 * Type 23 reloads: dialog 421, the result dialog opened by onRepayResult, resets firstLoad so
	 * the queries run again, while other dialogs such as the 4024 confirmation call requestData
	 * with confirmPending still true, which sends the repay request. Type 4 drops the pending
	 * confirmation, and for error dialog 938 also empties the amount field.
	 */
	@Override
	public void onDialogResult(int dialogId, int type, String text) {
		if (type == 23) {
			switch (dialogId) {
			case 421:
				this.firstLoad = true;
				requestData(false);
				break;
			default:
				requestData(false);
				// Cleared only after requestData has read it; swapping these two lines would stop
				// the repay request from being sent.
				this.confirmPending = false;
				break;
			}
		} else if (type == 4) {
			this.confirmPending = false;
			switch (dialogId) {
			case 938:
				if (this.volumeInput != null) {
					this.volumeInput.setText("");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Closes the progress display if a request is waiting; an empty message shows nothing. A
	 * negative errorNo sends the message to error dialog 938, any other errorNo to a plain
	 * message.
	 */
	@Override
	public void showRequestMessage(String message, int type, LinkRequest request) {
		if (this.waitingForResult) {
			updateProgress(false, true, 100);
		}
		if (!AppUtil.isEmpty(message)) {
			if (request.errorNo < 0) {
				onItemTap(2, request.errorNo, request.action);
				showDialog(938, "", message, 3);
			} else {
				showMessage(message, type);
			}
		}
	}

	/**
	 * The dialog id is the request's action, so a repay answer opens dialog 421, and confirming it
	 * makes onDialogResult reload the page.
	 */
	private boolean onRepayResult(LinkRequest request) {
		onItemTap(2, request.errorNo, request.action);
		showDialog(request.action, "", request.errorMessage, 1);
		return true;
	}

	/**
	 * Serial list query (417): up to 1000 records from position 1 for the last trade account.
	 */
	private byte[] buildAccountRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setValue("account", AppState.lastJyAddress.account);
			request.setValue("StartPos", "1");
			request.setValue("MaxCount", "1000");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Account grid query (194): up to 100 records from position 0, with no account field set.
	 */
	private byte[] buildGridRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setValue("StartPos", "0");
			request.setValue("MaxCount", "100");
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Sends the amount as typed, the code of the selected currency, and in trade mode 2 the fund
	 * account and the selected serial id. The currency goes as its own MONEYTYPE field under the
	 * 2013 protocol, otherwise inside HsString.
	 */
	private byte[] buildRepayRequest(LinkRequest request) {
		try {
			request.sendDefault();
			// With no currency column known, 0 is sent; otherwise the value is read from the data
			// row of the selected currency (row 0 is the header).
			int moneyRow = Math.max(this.currencySpinner.getSelectedItemPosition(), 0) + 1;
			String hsString = "\r\nMONEYTYPE="
					+ (this.moneyTypeIndex == -1 ? 0
							: formInfo.cellTexts[moneyRow][this.moneyTypeIndex])
					+ "\r\n";
			request.setValue("account", AppState.lastJyAddress.account);
			request.setValue("Volume", this.volumeInput.getText().toString());

			if (AppState.config.tradeMode == 2) {
				request.setValue("ZJZH", this.zjzhAccount);
				// secondarySelection must index an entry of contactList; if it does not, the
				// exception is logged and the request keeps the fields set so far.
				request.setValue("contactId", ((String[]) contactList.get(secondarySelection))[0]);
			}
			if (AppState.protocol2013) {
				request.setValue("MONEYTYPE", String.valueOf(this.moneyTypeIndex == -1 ? 0
						: formInfo.cellTexts[moneyRow][this.moneyTypeIndex]));
			} else {
				request.setValue("HsString", hsString);
			}

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Account query (406) for one record from position 0; its answer supplies the column indexes
	 * and the currency grid.
	 */
	private byte[] buildAccountQueryRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.setValue("account", AppState.lastJyAddress.account);
			request.setValue("StartPos", "0");
			request.setValue("MaxCount", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Each builder fills the request's fields in place and returns null, so every action yields
	 * null bytes here; exceptions inside a builder are logged and not rethrown.
	 */
	@Override
	public byte[] buildRequest(LinkRequest request) {
		switch (request.action) {
		case 417:
			return buildAccountRequest(request);
		case 194:
			return buildGridRequest(request);
		case 421:
			return buildRepayRequest(request);
		case 406:
			return buildAccountQueryRequest(request);
		default:
			return null;
		}
	}

	/**
	 * Rebuilds the whole form on each call. All rows are created in every mode, but the serial row
	 * is added only in trade mode 2.
	 */
	@Override
	public void createViews() {
		removeAllViews();

		if (AppState.config.showTitle) {
			this.titleView32 = createTitleView(formInfo.name);
			addView(this.titleView32);
		}
		this.currencyRow = createRow(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		this.currencyRow.setId(this.currencyRow.hashCode());

		this.currencyLabel = createCellText("币种", -1, appContext.pageIndex,
				appContext.dpToPx(90), 0);

		this.currencyLabel.setId(this.currencyLabel.hashCode());
		this.currencySpinner = createSpinner("选择币种");
		// This same LayoutParams object is also given to the serial spinner, so both share the 170
		// dp width and a later change to it affects both.
		LinearLayout.LayoutParams spinnerParams = (LinearLayout.LayoutParams) this.currencySpinner
				.getLayoutParams();
		spinnerParams.width = appContext.dpToPx(170);
		this.currencySpinner.setLayoutParams(spinnerParams);
		this.currencySpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
		this.currencySpinner.setMinimumHeight(appContext.dpToPx(50));
		this.currencySpinner.setId(this.currencySpinner.hashCode());

		this.currencyRow.addView(this.currencyLabel);
		this.currencyRow.addView(this.currencySpinner);

		this.serialRow = createRow(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
		this.serialRow.setId(this.serialRow.hashCode());

		this.serialLabel = createCellText("流水号", -1, appContext.pageIndex,
				appContext.dpToPx(90), 0);

		this.serialLabel.setId(this.serialLabel.hashCode());
		this.serialSpinner = createSpinner("选择流水号");
		this.serialSpinner.setLayoutParams(spinnerParams);

		serialSpinner.setId(this.serialSpinner.hashCode());
		this.serialRow.addView(this.serialLabel);
		this.serialRow.addView(this.serialSpinner);
		this.serialRow.setMinimumHeight(appContext.dpToPx(50));

		// Picking a serial updates secondarySelection and the shown amount due.
		this.serialSpinner.setOnItemSelectedListener(new SerialSelectListener(this));
		this.availableRow = createRow(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		this.availableRow.setId(this.availableRow.hashCode());

		this.availableLabel = createCellText("可用余额", -1, appContext.pageIndex,
				appContext.dpToPx(90), 0);
		this.availableLabel.setId(this.availableLabel.hashCode());

		this.availableValue = createCellText("", -1, appContext.pageIndex,
				appContext.dpToPx(170), 0);
		this.availableValue.setId(this.availableValue.hashCode());

		this.availableRow.addView(this.availableLabel);

		this.availableRow.addView(this.availableValue);

		this.dueRow = createRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);

		this.dueRow.setId(this.dueRow.hashCode());

		this.dueLabel = createCellText("需还款额", -1, appContext.pageIndex,
				appContext.dpToPx(90), 0);
		this.dueLabel.setId(this.dueLabel.hashCode());
		this.dueValue = createCellText("", -1, appContext.pageIndex,
				appContext.dpToPx(170), 0);
		this.dueValue.setId(this.dueValue.hashCode());

		this.dueUnitLabel = createCellText("元", -1, appContext.hqFont, padding
				* 3, 0);
		this.dueUnitLabel.setId(this.dueUnitLabel.hashCode());

		this.dueRow.addView(this.dueLabel);
		this.dueRow.addView(this.dueValue);
		this.dueRow.addView(this.dueUnitLabel);

		// Both branches pick the same background; only the second argument changes with showTitle.
		this.amountRow = createRow(!AppState.config.showTitle ? AppUtil.getDrawableId(
				getContext(), "tzt_tablegroupcellcenter") :
				AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), !AppState.config.showTitle ? 2 : 0);
		this.amountRow.setId(this.amountRow.hashCode());

		this.amountLabel = createCellText("还款额", -1, appContext.pageIndex,
				appContext.dpToPx(90), 0);
		this.amountLabel.setId(this.amountLabel.hashCode());
		this.volumeInput = createEditText("输入金额",
				appContext.dpToPx(170), -2);
		this.volumeInput.setId(this.volumeInput.hashCode());
		this.volumeInput.setInputType(8194);
		this.volumeUnitLabel = createCellText("元", -1,
				appContext.pageIndex, padding * 3, 0);
		this.volumeUnitLabel.setId(this.volumeUnitLabel.hashCode());

		this.amountRow.addView(this.amountLabel);
		this.amountRow.addView(this.volumeInput);
		this.amountRow.addView(this.volumeUnitLabel);

		addView(this.currencyRow);
		if (AppState.config.tradeMode == 2) {
			addView(this.serialRow);
		}
		addView(this.availableRow);
		addView(this.dueRow);
		addView(this.amountRow);

		loadButtons();
	}

	/**
	 * Lists each entry's serial id and restores secondarySelection; with an empty list the spinner
	 * keeps its previous adapter.
	 */
	private void fillSerialSpinner() {
		if ((this.contactList != null) && (this.contactList.size() > 0)) {
			ArrayList items = new ArrayList();
			for (int index = 0; index < this.contactList.size(); index++) {
				String value = ((String[]) this.contactList.get(index))[0];
				items.add(value);
			}
			ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
					android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			this.serialSpinner.setAdapter(adapter);
			this.serialSpinner.setSelection(secondarySelection);
		}
	}

	/**
	 * Needs a header and at least one data row. With a currency-name column above 0 it lists that
	 * column for each data row in order, so spinner position p matches cellTexts row p + 1 as
	 * buildRepayRequest expects; otherwise it offers one fixed entry.
	 */
	private void fillCurrencySpinner() {
		if ((this.formInfo.cellTexts != null)
				&& (this.formInfo.cellTexts.length >= 2)) {
			ArrayList items = new ArrayList();
			if (this.moneyNameIndex > 0) {
				for (int index = 1; index < this.formInfo.cellTexts.length; index++) {
					String value = this.formInfo.cellTexts[index][this.moneyNameIndex];
					items.add(value);
				}
			} else {
				items.add("人民币");
			}
			ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
					android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			this.currencySpinner.setAdapter(adapter);
			this.currencySpinner.setSelection(this.primarySelection);
		}
	}

	/**
	 * When the base class handles the tap, posts an empty request with action 0, which reaches
	 * updateViews, matches no case and only reloads the page; a failing post is ignored.
	 */
	@Override
	public boolean onItemTap(int type, int errorNo, int action) {
		boolean handled = super.onItemTap(type, errorNo, action);
		if (handled) {
			try {
				postUpdate(new LinkRequest(0, 0, null));
			} catch (Exception e) {
			}
		}
		return handled;
	}

	/**
	 * Buttons are told apart by their textSize code: 1108 reloads with getLocal true, 1104 starts
	 * a repayment, and any other code goes to the base class.
	 */
	@Override
	public void onMenuAction(TextCell button) {
		switch (button.textSize) {
		case 1108:
			requestData(true);
			break;
		case 1104:
			submitRepay();
			break;
		default:
			super.onMenuAction(button);
		}
	}

	/**
	 * Only page 4024 sends anything, creating the views first if needed. A call with firstLoad set
	 * sends 406 and, in trade mode 2, 417; otherwise 421 is sent only while confirmPending is
	 * true. waitingForResult is set even when nothing goes out.
	 */
	@Override
	public void requestData(boolean getLocal) {
		this.waitingForResult = true;
		LinkRequest request = null;
		switch (this.formInfo.columnIndex) {
		case 4024:
			if (this.currencyRow == null)
				createViews();
			if (this.firstLoad) {
				this.firstLoad = false;
				LinkRequest queryRequest = new LinkRequest(406, 1, this, 1);
				if (queryRequest != null) {
					queryRequest.isLocal = getLocal;
					queryRequest.onSendDone();
				}

				if (AppState.config.tradeMode == 2) {
					LinkRequest contactRequest = new LinkRequest(417, 1, this, 1);
					if (contactRequest != null) {
						contactRequest.isLocal = getLocal;
						contactRequest.onSendDone();
					}
				}
			} else if (this.confirmPending) {
				request = new LinkRequest(421, 1, this, 1);
			}
			break;
		}
		if (request != null) {
			request.isLocal = getLocal;
			request.onSendDone();
		}
	}

	/**
	 * Parses each answer into the page's fields, then posts it for updateViews and ends the wait;
	 * unknown actions return before any of that.
	 */
	@Override
	public synchronized void onResponse(LinkRequest httpRequest) {
		boolean hasData;
		switch (httpRequest.action) {
		case 417:
			parseContactList(httpRequest);
			break;
		case 194:
			parseAccountGrid(httpRequest);
			break;
		case 406:
			// The 194 query goes out before the data check, so in trade mode 2 it is sent even
			// when the 406 answer has no records; with none, the return skips posting and both
			// wait-ending calls.
			hasData = resolveColumnIndexes(httpRequest);
			if (AppState.config.tradeMode == 2) {
				LinkRequest accountRequest = new LinkRequest(194, 1, this, 1);
				if (accountRequest != null) {
					accountRequest.isLocal = true;
					accountRequest.onSendDone();
				}
			}
			if (!hasData)
				return;
			break;
		case 421:
			onRepayResult(httpRequest);
			// Restarts the first-load sequence so balances and lists show the state after the
			// repayment.
			this.firstLoad = true;
			requestData(true);
			break;
		default:
			return;
		}
		this.postUpdate(httpRequest);
		try {
			afterResponse();
		} catch (Exception e) {
			Logger.log("error", Log.getStackTraceString(e));
		}

		endRequest();
	}

	/**
	 * Reads each lower-case index key only while its field is -1, then returns applyGridData's
	 * result, which is false when the answer has no records.
	 */
	private boolean resolveColumnIndexes(LinkRequest request) {
		if (this.dbblIndex == -1) {
			this.dbblIndex = request.answerData.getInt("dbblindex", -1);
		}
		if (this.fzzjeIndex == -1) {
			this.fzzjeIndex = request.answerData.getInt("fzzjeindex", -1);
		}
		if (this.fzjeIndex == -1) {
			this.fzjeIndex = request.answerData.getInt("fzjeindex", -1);
		}
		if (this.fzlxIndex == -1) {
			this.fzlxIndex = request.answerData.getInt("fzlxindex", -1);
		}
		if (this.zjhkIndex == -1) {
			this.zjhkIndex = request.answerData.getInt("zjhkindex", -1);
		}
		if (this.rzrqIndex == -1) {
			this.rzrqIndex = request.answerData.getInt("rzrqindex", -1);
		}
		if (this.moneyTypeIndex == -1) {
			this.moneyTypeIndex = request.answerData.getInt("moneytypeindex", -1);
		}
		if (this.moneyNameIndex == -1) {
			this.moneyNameIndex = request.answerData.getInt("moneynameindex", -1);
		}
		return applyGridData(request);
	}

	/**
	 * Falls back from an existing name to the PARAM_TITLE parameter, then for page 4024 to one of
	 * two fixed titles chosen by AppState.config.padding; the title is shown in every case.
	 */
	@Override
	public void initTitle() {
		if ((formInfo.name == null) || (formInfo.name.equals(""))) {
			formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
			if ((formInfo.name == null) || (formInfo.name.equals(""))) {
				switch (formInfo.columnIndex) {
				case 4024:
					if ((AppState.config.padding == 2200)
							|| (AppState.config.padding == 2201)
							|| (AppState.config.padding == 2000)
							|| (AppState.config.padding == 2001)
							|| (AppState.config.padding == 3300)) {
						formInfo.name = "现金还款";
					} else {
						formInfo.name = "直接还款";
					}
					break;
				}
			}
		}
		showTitleMessage();
	}

	/**
	 * Only page 4024 has a settings key; any other page looks up an empty key.
	 */
	@Override
	public void loadButtons() {
		String key = "";
		switch (formInfo.columnIndex) {
		case 4024:
			key = "traderzrqzhijietomoneybar";
			break;
		}
		buttonData = AppUtil.parseTable(
				AppState.getSystemSettings().getValue(
						key, 6));

		addButtonRow(buttonData);
	}

	/**
	 * Stores the record count and splits the Grid text into formInfo.cellTexts with the header
	 * first. Example: first answer, scale 0, MaxCount 3: pageSize 1 is below 3, so rowIndex is 1
	 * and rowCount 2; the header is cached, scale becomes 1 and the grid is split with 2. A later
	 * answer has scale 1, so rowCount is 1 and cached header plus grid is split with 1 + 1 = 2
	 * again.
	 */
	public boolean applyGridData(LinkRequest request) {
		int itemCount = request.answerData.getInt("MaxCount");

		// No records: shows the server's error text or a fixed no-records message and reports
		// false, so onResponse stops before updating views.
		if (itemCount <= 0) {
			if ((request.errorMessage != null)
					&& (!request.errorMessage.equals("")))
				showRequestMessage(request.errorMessage,
						3, request);
			else {
				showRequestMessage("处理成功，查无记录!",
						3, request);
			}
			return false;
		}
		formInfo.itemCount = itemCount;

		int pageSize = formInfo.scale;
		if (pageSize == 0) {
			pageSize += 1;
		}

		// With MaxCount 1 and pageSize 1, rowIndex is 1 - 1 + 1 = 1.
		if (pageSize >= itemCount) {
			formInfo.rowIndex = (itemCount - pageSize + 1);
		} else {
			formInfo.rowIndex = 1;
		}

		int rowCount = formInfo.rowIndex;
		if (formInfo.scale == 0) {
			rowCount++;
		}

		String gridData = request.answerData.getString("Grid");
		// A missing Grid still counts as data and leaves cellTexts as it was.
		if (gridData == null) {
			return true;
		}

		// Later pages are parsed together with the header line cached from the first one
		if (formInfo.scale > 0) {
			formInfo.cellTexts = LinkRequest.splitLines(gridCache + gridData,
					rowCount + 1);
		} else {
			gridCache = request.firstLine(gridData);
			formInfo.scale = 1;
			formInfo.cellTexts = LinkRequest.splitLines(gridData, rowCount);
		}
		
		// A two-row grid whose header has one column is a message, shown as header and text joined
		// by a comma; otherwise widthHint is capped at the number of data rows minus one.
		if ((formInfo.cellTexts != null) && (formInfo.cellTexts.length == 2)
				&& (formInfo.cellTexts[0].length == 1)) {
			String message = formInfo.cellTexts[0][0] + ","
					+ formInfo.cellTexts[1][0];
			showRequestMessage(message, 3,
					request);
		} else if (formInfo.widthHint > formInfo.cellTexts.length - 2) {
			formInfo.widthHint = (formInfo.cellTexts.length - 2);
		}
		return true;
	}

	/**
	 * Fills fzjeIndex from ZJHKIndex and zjhkIndex from JszhIndex only when the 406 answer left
	 * them at -1, splits the grid into one line per '\r', and takes the fund account from the
	 * first data row. Always returns true.
	 */
	public boolean parseAccountGrid(LinkRequest request) {
		if (this.fzjeIndex == -1) {
			this.fzjeIndex = request.answerData.getInt("ZJHKIndex", -1);
		}
		if (this.zjhkIndex == -1) {
			this.zjhkIndex = request.answerData.getInt("JszhIndex", -1);
		}
		int zjzhIndex = request.answerData.getInt("FundAccountIndex", -1);
		String gridData = request.answerData.getString("Grid");
		if (gridData != null) {
			this.accountRows = LinkRequest.splitLines(gridData,
					LinkRequest.countChar(gridData, '\r'));
			if (zjzhIndex >= 0) {
				this.zjzhAccount = this.accountRows[1][zjzhIndex];
			}
		}
		return true;
	}

	/**
	 * Rebuilds contactList from the 417 answer, so repeated answers replace earlier entries. The
	 * amount column is SQJEIndex or, when that is missing, XHJEIndex; with no records the list
	 * stays empty, a message is shown and false is returned.
	 */
	private boolean parseContactList(LinkRequest request) {
		this.contactList.clear();
		int contactIndex = request.answerData.getInt("lshindex", -1);
		int amountIndex = request.answerData.getInt("SQJEIndex", -1);
		if (amountIndex < 0) {
			amountIndex = request.answerData.getInt("XHJEIndex", -1);
		}
		if (request.answerData.getInt("MaxCount") <= 0) {
			if ((request.errorMessage != null)
					&& (!request.errorMessage.equals("")))
				showRequestMessage(request.errorMessage,
						3, request);
			else
				showRequestMessage("处理成功，查无记录!",
						3, request);
		} else {
			String gridData = request.answerData.getString("Grid");
			if (gridData != null) {
				String[][] rows = LinkRequest.splitLines(gridData,
						LinkRequest.countChar(gridData, '\r'));

				for (int index = 1; index < rows.length; index++) {
					// Row 0 is the header line and is skipped.
					this.contactList.add(new String[] { rows[index][contactIndex],
							rows[index][amountIndex] });
				}
				return true;
			}
			return true;
		}
		return false;
	}

	public void showTitleMessage() {
		setTitles(this.formInfo.name, "", "");
	}

	/**
	 * In trade mode 2 the available balance comes from the 194 account grid and the amount due
	 * from the contact list; otherwise both come from the first data row of the 406 grid. Each
	 * column index is checked against the header width before use, and every call ends with
	 * reloadPage.
	 */
	@Override
	public void updateViews(LinkRequest request) {
		switch (request.action) {
		case 406:
			if (AppState.config.tradeMode != 2) {
				if ((this.zjhkIndex >= 0)
						&& (this.zjhkIndex < formInfo.cellTexts[0].length)) {
					this.availableValue
							.setText(formInfo.cellTexts[1][this.zjhkIndex]);
				}
				if ((this.fzjeIndex >= 0)
						&& (this.fzjeIndex < formInfo.cellTexts[0].length)) {
					this.dueValue.setText(formInfo.cellTexts[1][this.fzjeIndex]);
				}
			}
			fillCurrencySpinner();
			break;
		case 194:
			if (AppState.config.tradeMode == 2) {
				if ((this.zjhkIndex >= 0)
						&& (this.zjhkIndex < this.accountRows[0].length)) {
					this.availableValue.setText(this.accountRows[1][this.zjhkIndex]);
				}
				fillCurrencySpinner();
			}
			break;
		case 417:
			if (AppState.config.tradeMode == 2) {
				fillSerialSpinner();
				// Shows the amount due for the current serial selection, when there is one.
				if (this.secondarySelection < this.contactList.size()) {
					this.dueValue.setText(((String[]) this.contactList.get(this.secondarySelection))[1]);
				}
			}
			break;
		// A repay answer clears the amount entered.
		case 421:
			this.volumeInput.setText("");
			break;
		}
		reloadPage();
	}

	
	/**
	 * An empty or malformed amount shows dialog 941 and sends nothing. A valid one on page 4024
	 * sets confirmPending and shows confirmation dialog 4024; the repay request is sent only when
	 * onDialogResult receives type 23 for it.
	 */
	public void submitRepay() {
		String amountText = this.volumeInput.getText().toString();
		if (amountText.equals("")) {
			this.showDialog(941, appContext.dialogTitle, "还款金额错误，请重新输入", 3);
		} else if (!AppUtil.isValidAmount(amountText, true)) {
			this.showDialog(941, appContext.dialogTitle, "还款金额错误，请重新输入", 3);
		} else {
			appContext.hideKeyboard();
			String confirmMessage = "操作类型:  现金还款\r\n还款金额:  " + amountText
					+ " 元\r\n是否同意发出该笔委托?";
			switch (this.formInfo.columnIndex) {
			case 4024: {
				this.confirmPending = true;
				this.showDialog(4024, "", confirmMessage, 0);
				break;
			}

			default: {
				break;
			}
			}
		}
	}

	// The names this page calls the form's steps by, handed on.

	/** Ends the wait for an answer. */
	public void afterResponse() {
		cancelWaiting();
	}

	/** A row of the form. */
	public LinearLayout createRow(int background, int orientation) {
		return createRowLayout(background, orientation);
	}

	/** Ends the wait for an answer. */
	public void endRequest() {
		cancelWaiting();
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void postUpdate(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Shows the page title. */
	public void setTitles(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** The chosen rows of the currency and the contract spinners. */
	int primarySelection;
	/**
	 * Both start at 0; secondarySelection follows the serial spinner through SerialSelectListener
	 * and indexes contactList in buildRepayRequest and updateViews.
	 */
	int secondarySelection;
}
