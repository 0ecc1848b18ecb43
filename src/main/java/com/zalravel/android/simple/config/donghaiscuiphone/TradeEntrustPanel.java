/*
 * Drives one entry form for securities margin tasks, chosen by the column index given to the
 * constructor: 1989, 4025, 4026, 4027 or 4060, each titled in initTitle. buildLayout creates the
 * rows and adds them in a column-specific order. requestCurrentData sends a query for the typed
 * stock code, or the submission request once needRefresh is set, and buildRequest fills each
 * request's parameters by its action number. Answers arrive in handleResponse, which parses grids
 * into formInfo.cellTexts, the two account lists and the quantity fields, then posts the request
 * and redraw messages, while onLinkResult copies that shared state back into the views.
 * submitOrder checks the inputs against the code confirmed by the last header answer and shows a
 * confirmation, and onDataResult reacts to picker choices and to that confirmation with action 23.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * 融资融券担保品划转、现券还券、余券划转及客户投票委托面板。
 */
public class TradeEntrustPanel extends OrderEntryPanel {

    /**
     * Row holding the shareholder-account label and spinner; requestCurrentData treats it being
     * null as the sign that buildLayout has not yet run.
     */
    protected LinearLayout accountRow2;
    public int modeIndex;
    /**
     * Selected row of secondAccountList. submitOrder reads the account for 1989 and 4060 from it,
     * parseHeader fills the maximum only while it is 0, and a 151 answer with it at 1 triggers a
     * 403 holding query.
     */
    public int accountTypeIndex;
    public boolean forceRefresh;
    protected TextView accountLabel;
    protected Spinner accountSpinner;
    protected LinearLayout accountTypeRow;
    protected TextView accountTypeLabel;
    protected Spinner accountTypeSpinner;
    protected LinearLayout directionRow;
    protected TextView directionLabel;
    protected Spinner directionSpinner;
    protected TextView codeLabel;
    protected LinearLayout maxRow;
    protected TextView maxLabel;
    protected TextView maxValue;
    protected TextView maxUnitLabel;
    protected LinearLayout amountRow;
    protected TextView amountLabel;
    protected EditText amountInput;
    protected TextView amountUnitLabel;
    protected LinearLayout nameRow;
    public TextView nameLabel;
    public TextView nameValue;
    public LinearLayout voteAmountRow;
    public TextView voteAmountLabel;
    /**
     * Used only by 4060: its text becomes pendingKey, which buildOrderParams sends as the Price
     * parameter of request 440.
     */
    public EditText voteAmountInput;
    /**
     * Created only when config.padding is 1600 or 1602, so each use checks it for null; it shows
     * spareText, the contract count.
     */
    protected TextView contractCountValue;

    /**
     * Created once with the panel and handed to the direction spinner each time buildLayout runs,
     * so a rebuilt layout reuses the same listener.
     */
    protected AdapterView.OnItemSelectedListener directionListener = new ModeSelectListener(this);

    public TradeEntrustPanel(Activity activity, View hostView, int columnIndex, Bounds bounds) {
        super(activity, hostView, columnIndex, bounds);
        setGravity(Gravity.LEFT);
        this.formInfo.columnIndex = columnIndex;
        // tradeType is set only for these columns; 4025, 4027 and unknown columns keep whatever
        // value the parent constructor left.
        switch (this.formInfo.columnIndex) {
        case 4026:
        case 1989:
            this.tradeType = 7;
            break;
        case 4060:
            this.tradeType = 9;
            break;
        default:
            break;
        }
    }

    /**
     * Parameters for action 7105, the account-type query that requestCurrentData sends for 4026 in
     * trade mode 2. The parameters go onto the request itself and the method returns null; on an
     * exception it is logged and the request keeps whatever was put before it.
     */
    private byte[] buildNextPageParams(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("StartPos", "1");
            linkRequest.putParam("MaxCount", "1000");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Parameters for action 117, the first page of up to 1000 rows starting at position 0; the
     * 7105 builder differs only by starting at 1.
     */
    private byte[] buildFirstPageParams(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("StartPos", "0");
            linkRequest.putParam("MaxCount", "1000");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Parameters for action 440, the 4060 vote order. Account number and type come from columns 0
     * and 1 of the selected accountList row, and Price carries pendingKey, the vote price read in
     * submitOrder; accountList must hold a row at accountIndex or the exception is logged and the
     * remaining parameters are left unset.
     */
    private byte[] buildOrderParams(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("StockCode", this.stockCode);
            linkRequest.putParam("WTACCOUNT", this.accountList[this.accountIndex][0]);
            linkRequest.putParam("WTACCOUNTTYPE", this.accountList[this.accountIndex][1]);
            linkRequest.putParam("Price", this.pendingKey);
            linkRequest.putParam("Volume", this.entrustVolume);
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Parameters for actions 403 and 408, the holding and price grids, tagged with the key of the
     * last trade address kept in AppState.
     */
    protected byte[] buildAccountPageParams(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("account", AppState.lastJyAddress.key);
            linkRequest.putParam("StartPos", "0");
            linkRequest.putParam("MaxCount", "1000");
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Parses a 117 answer. stocknameindex is tried before StockName, and kyindex keeps the
     * previous priceColumn when absent. A MaxCount of 0 or less clears availableQuantity but
     * leaves cellTexts as they were. Rows are split by '\r' here, while loadGrid splits by '\n'.
     */
    private boolean parseStockGrid2(LinkRequest linkRequest) {
        this.stockCodeColumn = linkRequest.answerData.getIntOrDefault("StockIndex", -1);
        if (linkRequest.answerData.getInt("MaxCount") <= 0) {
            this.availableQuantity = "";
        } else {
            String grid = linkRequest.answerData.getString("Grid");
            if (grid != null) {
                this.stockNameColumn = linkRequest.answerData.getIntOrDefault("stocknameindex", -1);
                if (this.stockNameColumn == -1) {
                    this.stockNameColumn = linkRequest.answerData.getIntOrDefault("StockName", -1);
                }
                this.priceColumn = linkRequest.answerData.getIntOrDefault("kyindex", this.priceColumn);
                String[][] rows = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, '\r'));
                try {
                    // 去掉首行表头
                    this.formInfo.cellTexts = (String[][]) Array.newInstance(String.class, rows.length - 1, rows[0].length);
                    // The copy moves row references, so each data row keeps its own width: a grid
                    // of a header and 3 rows leaves those 3 rows in cellTexts. An empty split
                    // makes rows[0] fail, and the catch keeps the raw rows instead.
                    System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
                } catch (Exception e) {
                    this.formInfo.cellTexts = rows;
                }
            }
        }
        return true;
    }

    /**
     * Parameters for action 422, the 4025 repayment, which requestCurrentData sends with
     * sendEnabled off once needRefresh is set; unlike 440 it carries no Price.
     */
    protected byte[] buildRevokeParams(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("account", AppState.lastJyAddress.key);
            linkRequest.putParam("StockCode", this.stockCode);
            linkRequest.putParam("WTACCOUNT", this.accountList[this.accountIndex][0]);
            linkRequest.putParam("WTACCOUNTTYPE", this.accountList[this.accountIndex][1]);
            linkRequest.putParam("Volume", this.entrustVolume);
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Grid loader used by parseHoldingGrid for 403 and 408 answers. cellTexts is cleared first, so
     * a missing Grid or a negative MaxCount leaves no rows, and a MaxCount of 0 or more is kept as
     * itemCount. It returns true in every case.
     */
    public boolean loadGrid(LinkRequest linkRequest) {
        this.formInfo.cellTexts = null;
        int maxCount = linkRequest.answerData.getInt("MaxCount");
        if (maxCount >= 0) {
            this.formInfo.itemCount = maxCount;
            String grid = linkRequest.answerData.getString("Grid");
            if (grid != null) {
                String[][] rows = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, '\n'));
                try {
                    // 去掉首行表头
                    this.formInfo.cellTexts = (String[][]) Array.newInstance(String.class, rows.length - 1, rows[0].length);
                    // As in parseStockGrid2: a header plus 4 lines leaves 4 rows, and an empty
                    // split falls back to the raw array in the catch.
                    System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
                } catch (Exception e) {
                    this.formInfo.cellTexts = rows;
                }
            }
        }
        return true;
    }

    @Override
    public void onHide() {
        this.entrustPrice = "";
        this.entrustVolume = "";
        this.pendingKey = "";
        this.availableQuantity = "";
        resetState();
        // A zero-length list rather than null, so the check below still calls
        // fillAccountTypeSpinner, which then only resets accountTypeIndex to 0 because there are
        // no rows to list.
        this.secondAccountList = (String[][]) Array.newInstance(String.class, 0, 0);
        // Only these padding values clear the contract count; with others spareText survives
        // hiding.
        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
            this.spareText = "";
        }
        if (this.accountList != null) {
            fillAccountSpinner();
        }
        if (this.secondAccountList != null) {
            fillAccountTypeSpinner();
        }
        if (this.contractCountValue != null) {
            this.contractCountValue.setText(this.spareText);
        }
        // maxValue is used without a null check, so buildLayout must have run before the panel is
        // hidden.
        this.maxValue.setText(this.availableQuantity);
        if (this.amountInput != null) {
            this.amountInput.setText(this.entrustVolume);
        }
    }

    @Override
    public void showDialogTitle() {
        showMessage(this.formInfo.name, "", "");
    }

        /**
         * Reads the code and amount from the inputs and goes on only when confirmedStockCode, set
         * by parseHeader from the last 151 answer, is non-empty and equals the typed code;
         * otherwise it shows a query-error message with code 941, whose result onDataResult
         * ignores. Checks then run in order: code format, then amount, where a bad amount also
         * clears entrustVolume.
         */
        public void submitOrder() {
        this.stockCode = this.stockCodeInput.getText().toString();
        this.entrustVolume = this.amountInput.getText().toString();
        if (!AppUtil.isEmpty(this.confirmedStockCode) && this.confirmedStockCode.equals(this.stockCode)) {
            if (AppUtil.isEmpty(this.stockCode)) {
                showMessage(941, this.appContext.dialogTitle, "请输入证券代码!", 3);
            } else if (!AppUtil.isValidCode(this.stockCode)) {
                showMessage(941, this.appContext.dialogTitle, "证券代码有误!", 3);
            } else if (!AppUtil.isValidAmount(this.entrustVolume, true)) {
                this.entrustVolume = "";
                showMessage(941, this.appContext.dialogTitle, "数量错误，请重新输入!", 3);
            } else {
                this.appContext.hideKeyboard();
                String accountNo = "";
                // The account number comes from column 0 of the selected accountList row; for 1989
                // and 4060 a non-empty secondAccountList overrides it with the row at
                // accountTypeIndex. With both lists empty the confirmation shows an empty account.
                if (this.accountList != null && this.accountList.length > 0) {
                    accountNo = this.accountList[this.accountIndex][0];
                }
                if ((this.formInfo.columnIndex == 1989 || this.formInfo.columnIndex == 4060) && this.secondAccountList != null && this.secondAccountList.length > 0) {
                    accountNo = this.secondAccountList[this.accountTypeIndex][0];
                }
                // Only 4060 reads a vote price, into pendingKey for buildOrderParams; an invalid
                // value ends the method after the error message.
                if (this.formInfo.columnIndex == 4060 && this.voteAmountInput != null) {
                    this.pendingKey = this.voteAmountInput.getText().toString();
                    if (!AppUtil.isValidAmount(this.pendingKey, true)) {
                        showMessage(941, this.appContext.dialogTitle, "价格错误，请重新输入!", 3);
                        return;
                    }
                }
                // The confirmation lists title, account, code, name and amount on separate \r\n
                // lines and ends with the question; 4060 builds its own text that adds the vote
                // price before the amount.
                String confirmText = new StringBuilder(String.valueOf(this.formInfo.name)).append("\r\n股东账号：").append(accountNo).append("\r\n").append("证券代码：").append(this.stockCode).append("\r\n").append("证券名称：").append(this.stockName).append("\r\n").append("委托数量：").append(this.entrustVolume).append("\r\n").append("是否同意发出该笔委托?").toString();
                // The dialog uses the column number as its code with type 0. onDataResult handles
                // that code with action 23 by setting needRefresh and calling requestCurrentData,
                // which then builds the submission request. Columns not listed show nothing.
                switch (this.formInfo.columnIndex) {
                case 1989:
                case 4025:
                case 4026:
                case 4027:
                    showMessage(this.formInfo.columnIndex, "", confirmText, 0);
                    break;
                case 4060:
                    String confirmText2 = new StringBuilder(String.valueOf(this.formInfo.name)).append("\r\n委托账号：").append(accountNo).append("\r\n").append("证券代码：").append(this.stockCode).append("\r\n").append("证券名称：").append(this.stockName).append("\r\n").append("投票价格：").append(this.pendingKey).append("\r\n").append("委托数量：").append(this.entrustVolume).append("\r\n").append("是否同意发出该笔委托?").toString();
                    showMessage(this.formInfo.columnIndex, "", confirmText2, 0);
                    break;
                default:
                    break;
                }
            }
        } else {
            showMessage(941, this.appContext.dialogTitle, "证券代码信息查询错误!", 3);
        }
    }

    @Override
    public void refresh() {
        if (this.stockCodeInput == null) buildLayout(); // opened by the page stack before its first request
        // The popup path is taken only for column 4026 in trade mode 0 or 2 while trade is not
        // logged in, or `accountHost` and the last credit address are both set and their keys
        // differ (a null address is no other account, as the page stack decides). In every other
        // case the stock code is just prefilled from `PARAM_STOCKCODE`.
        if (this.formInfo.columnIndex != 4026 || ((AppState.config.tradeMode != 0 && AppState.config.tradeMode != 2) || (AppState.tradeLoggedIn && (!AppState.tradeLoggedIn || AppState.accountHost == null || AppState.lastZxAddress == null || AppState.accountHost.key.equals(AppState.lastZxAddress.key))))) {
            this.stockCodeInput.setText(AppUtil.getParam("PARAM_STOCKCODE", true));
        } else {
            ((PadViewGroup) this.appContext.unwrapGroup(this.hostView)).setColumn(this.formInfo.columnIndex);
            this.appContext.showPopup(4058, null, null, this.appContext.unwrapGroup(this.hostView));
        }
    }

    @Override
    public void onDataResult(int code, int action, String message) {
        // Any dialog or picker result ends the wait, so calcDisplayAmount and the 4025 branch of
        // onLinkResult no longer treat a query as pending.
        this.waitingForResult = false;
        // Code 941 belongs to the error messages of submitOrder; their results are ignored
        // entirely.
        if (code != 941) {
            switch (code) {
            // Codes 117 and 403 are picker choices, with action carrying the chosen row. In trade
            // mode 2 that row's priceColumn cell becomes availableQuantity and onLinkResult runs
            // with a fresh request to push it into the views.
            case 117:
            case 403:
                this.selectedRow = action;
                selectRow(this.selectedRow);
                if (AppState.config.tradeMode == 2) {
                    this.availableQuantity = this.formInfo.cellTexts[this.selectedRow][this.priceColumn];
                    onLinkResult(new LinkRequest());
                }
                return;
            case 408:
                this.selectedRow = action;
                selectRow(this.selectedRow);
                return;
            // Row choice from the flow-number picker, acted on only in flow mode: the flowIndex
            // cell fills flowNumberView and the amountIndex cell becomes the maximum. Unlike the
            // cases above it goes on to the action checks below.
            case 418:
                if (this.flowMode) {
                    this.selectedRow = action;
                    selectRow(this.selectedRow);
                    this.flowNumberView.setText(this.formInfo.cellTexts[action][this.flowIndex]);
                    this.availableQuantity = this.formInfo.cellTexts[this.selectedRow][this.amountIndex];
                    this.maxValue.setText(this.availableQuantity);
                }
                break;
            // 936 is an account choice; action is the new accountIndex.
            case 936:
                this.accountIndex = action;
                showAccount(this.accountIndex);
                return;
            default:
                break;
            }
            // Action 23 on one of the five form columns confirms the dialog from submitOrder;
            // needRefresh then makes requestCurrentData send the submission instead of a query.
            if (action == 23) {
                switch (code) {
                case 1989:
                case 4025:
                case 4026:
                case 4027:
                case 4060:
                    this.needRefresh = true;
                    requestCurrentData(false);
                    break;
                default:
                    break;
                }
            } else if (action == 4) {
                switch (code) {
                default:
                    break;
                }
            }
        }
    }

    @Override
    public void handleEvent(TextCell cell) {
        // Button cells are told apart by their textSize value; 1104 submits and every other value
        // goes to the parent.
        switch (cell.textSize) {
        case 1104:
            submitOrder();
            return;
        default:
            super.handleEvent(cell);
            return;
        }
    }

    @Override
    public void onRequestMessage(String message, int action, LinkRequest linkRequest) {
        // Closes the progress display for a request this panel was waiting on, before any message
        // is checked.
        if (this.waitingForResult) {
            onProgress(false, true, 100);
        }
        if (AppUtil.isEmpty(message)) {
            return;
        }
        // A negative errorNo resets the form through shouldRefresh with mode 2 before showing the
        // message with code 938; other messages go to onTextResult with their action.
        if (linkRequest.errorNo < 0) {
            shouldRefresh(2, linkRequest.errorNo, linkRequest.action);
            showMessage(938, "", message, 3);
            return;
        }
        onTextResult(action, message);
    }

    @Override
    public byte[] buildRequest(LinkRequest linkRequest) {
        // Routes each outgoing action to its parameter builder. Most of these actions are created
        // by requestCurrentData, requestByMode, queryStockList and queryPrice; unlisted actions
        // use the parent's builder.
        switch (linkRequest.action) {
        case 117:
            return buildFirstPageParams(linkRequest);
        case 151:
            return buildRefreshParams(linkRequest);
        case 403:
        case 408:
            return buildAccountPageParams(linkRequest);
        case 422:
            return buildRevokeParams(linkRequest);
        case 428:
        case 429:
        case 461:
            return buildSubmitRequest(linkRequest);
        case 430:
            return buildTransferRequest(linkRequest);
        case 440:
            return buildOrderParams(linkRequest);
        case 460:
            return buildCancelRequest(linkRequest);
        case 7105:
            return buildNextPageParams(linkRequest);
        default:
            return super.buildRequest(linkRequest);
        }
    }

    /**
     * Starts a local 403 holding query and marks the panel as waiting; the answer is parsed by
     * parseHoldingGrid.
     */
    public void queryStockList() {
        this.waitingForResult = true;
        LinkRequest request = new LinkRequest(403, 1, this, 1);
        if (request != null) {
            request.isLocal = true;
            request.onSendDone();
        }
    }

    /**
     * Same as queryStockList but for action 408, also parsed by parseHoldingGrid.
     */
    public void queryPrice() {
        this.waitingForResult = true;
        LinkRequest request = new LinkRequest(408, 1, this, 1);
        if (request != null) {
            request.isLocal = true;
            request.onSendDone();
        }
    }

    /**
     * Works out the 4025 maximum from availableQuantity, the holding, and spareText, the contract
     * count. An empty holding starts queryStockList and an empty contract count starts queryPrice,
     * each ending the call, and nothing happens while a query is pending.
     */
    public void calcDisplayAmount() {
        switch (this.formInfo.columnIndex) {
        case 4025:
            if (!this.waitingForResult) {
                if (AppUtil.isEmpty(this.availableQuantity)) {
                    queryStockList();
                    break;
                }
                // With padding 2500 the holding is also taken as the contract count, so the price
                // query is not needed and the result is the holding itself.
                if (AppState.config.padding == 2500) {
                    this.spareText = this.availableQuantity;
                }
                if (AppUtil.isEmpty(this.spareText)) {
                    queryPrice();
                    break;
                }
                try {
                    // Example: holding 800 and contract 500 give "500"; holding 300 and contract
                    // 500 give "300". A value that is not an integer, such as "12.5", sets "0".
                    int holding = Integer.parseInt(this.availableQuantity);
                    int contract = Integer.parseInt(this.spareText);
                    if (AppState.config.padding == 2500) {
                        this.availableQuantity = String.valueOf(holding);
                        break;
                    }
                    // 取持仓数量与合约数量中的较小者
                    this.availableQuantity = holding > contract ? "" + contract : "" + holding;
                } catch (Exception e) {
                    this.availableQuantity = "0";
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Lists column 0 of each accountList row and selects the first one. accountIndex is reset to 0
     * even when the list is null; the spinner is hidden while its adapter is replaced, and its
     * listener is attached only after setSelection(0).
     */
    public void fillAccountSpinner() {
        this.accountIndex = 0;
        if (this.accountList != null) {
            ArrayList<String> spinnerData = new ArrayList<>();
            for (int i = 0; i < this.accountList.length; i++) {
                spinnerData.add(this.accountList[i][0]);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(AppState.activity, android.R.layout.simple_spinner_item, spinnerData);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.accountSpinner.setVisibility(View.GONE);
            this.accountSpinner.setAdapter(adapter);
            this.accountSpinner.setSelection(0);
            this.accountSpinner.setVisibility(View.VISIBLE);
            this.accountSpinner.setOnItemSelectedListener(new ComboSelectListener(this));
        }
    }

    /**
     * Lists column 0 of each secondAccountList row; an empty or null list leaves the spinner's old
     * adapter in place but still resets accountTypeIndex to 0.
     */
    public void fillAccountTypeSpinner() {
        this.accountTypeIndex = 0;
        if (this.secondAccountList != null && this.secondAccountList.length >= 1) {
            ArrayList<String> spinnerData = new ArrayList<>();
            for (int i = 0; i < this.secondAccountList.length; i++) {
                spinnerData.add(this.secondAccountList[i][0]);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(AppState.activity, android.R.layout.simple_spinner_item, spinnerData);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.accountTypeSpinner.setAdapter(adapter);
            this.accountTypeSpinner.setSelection(0);
            this.accountTypeSpinner.setOnItemSelectedListener(new StyleSelectListener(this));
        }
    }

    @Override
    public synchronized void handleResponse(LinkRequest linkRequest) {
        // Handled actions continue to the shared tail below; unknown actions go to the parent and
        // return before it.
        switch (linkRequest.action) {
        case 117:
            parseStockGrid2(linkRequest);
            break;
        // A 151 header answer; with the second account type selected, the holding grid (403) is
        // fetched right after.
        case 151:
            parseHeader(linkRequest);
            if (this.accountTypeIndex == 1) {
                requestByMode(2);
            }
            break;
        // These answers are only passed to handleError here.
        case 400:
        case 422:
        case 430:
        case 440:
        case 460:
            handleError(linkRequest);
            break;
        case 403:
            parseHoldingGrid(linkRequest);
            break;
        case 408:
            parseHoldingGrid(linkRequest);
            break;
        case 429:
            // In trade mode 0 a 429 answer chains the next query: a 151 header for 4026 and 1989,
            // none for 4025, and a 403 holding grid for any other column.
            if (AppState.config.tradeMode == 0) {
                if (this.formInfo.columnIndex == 4026 || this.formInfo.columnIndex == 1989) {
                    requestByMode(0);
                } else if (this.formInfo.columnIndex != 4025) {
                    requestByMode(2);
                }
            }
            // 之后与 428 一样解析委托信息
        case 428:
            parseOrderInfo(linkRequest);
            // For 4025, outside the listed padding values and landscape layouts, the maximum is
            // read from the spareIndex column of selectedRow, the row chosen earlier in a picker.
            if (this.formInfo.columnIndex == 4025 && AppState.config.padding != 1600 && AppState.config.padding != 1602 && AppState.config.padding != 2200 && AppState.config.padding != 2201 && AppState.config.padding != 2100 && AppState.config.padding != 2101 && AppState.config.padding != 1301 && AppState.config.padding != 1300 && !AppState.isLandscapeKind() && this.formInfo.cellTexts != null && this.formInfo.cellTexts.length > 0 && this.formInfo.cellTexts[0].length > this.spareIndex && this.spareIndex >= 0) {
                this.availableQuantity = this.formInfo.cellTexts[this.selectedRow][this.spareIndex];
            }
            break;
        case 461:
            parseOrderInfo(linkRequest);
            break;
        case 7105:
            parseTypeGrid(linkRequest);
            break;
        default:
            super.handleResponse(linkRequest);
            return;
        }
        // Padding 1600, 1601 and 1602 recompute the 4025 maximum after each handled answer;
        // calcDisplayAmount does nothing for other columns.
        if (AppState.config.padding == 1600 || AppState.config.padding == 1601 || AppState.config.padding == 1602) {
            calcDisplayAmount();
        }
        // The request is posted back, then redraw and update messages follow; a failing redraw
        // post is only logged and the update message is still sent.
        postLinkRequest(linkRequest);
        try {
            postRedrawMessage();
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        postUpdateMessage();
    }

    @Override
    public void addTextWatcher(tztEditText editText) {
        // Each edit text passed in gets a PasswordWatcher bound to this panel; buildLayout passes
        // the stock code input.
        editText.addTextChangedListener(new PasswordWatcher(this, editText));
    }

    @Override
    public boolean shouldRefresh(int mode, int action, int flag) {
        // Only when the parent accepts is the entry state cleared, including stockCode and
        // cellTexts, which onHide keeps. RefreshTask is run on the UI thread, and an empty request
        // with action 0 is posted with any failure ignored.
        boolean accepted = super.shouldRefresh(mode, action, flag);
        if (accepted) {
            this.stockCode = "";
            this.entrustPrice = "";
            this.entrustVolume = "";
            this.pendingKey = "";
            this.formInfo.cellTexts = null;
            resetState();
            this.secondAccountList = (String[][]) Array.newInstance(String.class, 0, 0);
            if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
                this.spareText = "";
            }
            AppState.activity.runOnUiThread(new RefreshTask(this));
            try {
                postLinkRequest(new LinkRequest(0, 0, null));
            } catch (Exception e) {
            }
        }
        return accepted;
    }

    @Override
    public void initTitle() {
        // A PARAM_TITLE parameter wins; otherwise each known column gets its fixed name and an
        // unknown column keeps the empty value. The name becomes the dialog title and heads the
        // confirmation text in submitOrder.
        this.formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(this.formInfo.name)) {
            switch (this.formInfo.columnIndex) {
            case 1989:
                this.formInfo.name = "担保品转信用";
                break;
            case 4025:
                this.formInfo.name = "现券还券";
                break;
            case 4026:
                this.formInfo.name = "担保品划转";
                break;
            case 4027:
                this.formInfo.name = "余券划转";
                break;
            case 4060:
                this.formInfo.name = "客户投票";
                break;
            default:
                break;
            }
        }
        showDialogTitle();
    }

    @Override
    public void onLinkResult(LinkRequest currentRequest) {
        int action = currentRequest.action;
        // The account spinner is refilled whenever accountList is set, which resets accountIndex
        // to 0, and accountTypeIndex is reset too when the type spinner is refilled.
        if (this.accountList != null) {
            fillAccountSpinner();
        }
        // The type spinner is refilled only when buildLayout created it and the trade mode is 0 or
        // 2.
        if (!(this.secondAccountList == null || this.accountTypeSpinner == null || (AppState.config.tradeMode != 0 && AppState.config.tradeMode != 2))) {
            fillAccountTypeSpinner();
        }
        switch (this.formInfo.columnIndex) {
        case 1989:
        case 4060:
            this.maxValue.setText(this.availableQuantity);
            this.nameValue.setText(this.stockName);
            if (this.voteAmountInput != null) {
                this.voteAmountInput.setText(this.pendingKey);
            }
            break;
        case 4025:
            // While a 4025 query is pending, a non-empty grid opens the picker for the debt stock
            // instead of refreshing the fields; waitingForResult stays set until onDataResult
            // receives the choice.
            if (this.waitingForResult) {
                if (this.formInfo.cellTexts != null) {
                    showStockPicker("请选择负债证券", action);
                }
                break;
            }
            if (this.contractCountValue != null) {
                this.contractCountValue.setText(this.spareText);
            }
            if (this.maxValue != null) {
                this.maxValue.setText(this.availableQuantity);
            }
            break;
        case 4026:
            // For 4026, a 117 answer opens the picker for pledged stock to move in. A 403 answer
            // asked for by the picker's tap opens the picker for pledged stock to move out.
            if (action == 117) {
                this.waitingForResult = false;
                this.gridCached = false;
                if (this.formInfo.cellTexts != null) {
                    showStockPicker("请选择划入担保品", action);
                }
                break;
            }
            if (action == 403 && this.gridCached) {
                this.gridCached = false;
                if (this.formInfo.cellTexts != null) {
                    showStockPicker("请选择划出担保品", action);
                }
                break;
            }
            this.maxValue.setText(this.availableQuantity);
            break;
        case 4027:
            // 4027 shows extraData as its maximum rather than availableQuantity.
            this.maxValue.setText(this.extraData);
            break;
        default:
            break;
        }
        // stockCode is written into the input only when it is empty, which clears the input after
        // a reset; a non-empty code is left as typed.
        if (this.stockCodeInput != null && AppUtil.isEmpty(this.stockCode)) {
            this.stockCodeInput.setText(this.stockCode);
        }
        if (this.amountInput != null) {
            this.amountInput.setText(this.entrustVolume);
        }
        if (this.stockNameView != null) {
            this.stockNameView.setText(this.stockName);
        }
        // The flow number is cleared when no grid is loaded.
        if (this.flowNumberView != null && this.formInfo.cellTexts == null) {
            this.flowNumberView.setText("");
        }
    }

    @Override
    public void requestCurrentData(boolean isLocal) {
        // Picks the request for the current column: with needRefresh unset it queries the typed
        // code, with it set it sends the submission. An empty stockCode resets the state and sends
        // nothing. A request stored in request is sent at the end with the given isLocal, while
        // requestByMode paths send their own with isLocal false.
        this.waitingForResult = true;
        LinkRequest request = null;
        switch (this.formInfo.columnIndex) {
        case 1989:
            // 1989, 4026 and 4060 build the layout if needed whatever needRefresh is; 4025 and
            // 4027 do so only in the query branch.
            if (this.accountRow2 == null) {
                buildLayout();
            }
            if (this.needRefresh) {
                if (!AppUtil.isEmpty(this.stockCode)) {
                    // 1989 submits with action 430 and 0 as the last constructor argument, where
                    // 4026 passes 1.
                    request = new LinkRequest(430, 1, this, 0);
                    break;
                }
                resetState();
                return;
            }
            if (!AppUtil.isEmpty(this.stockCode)) {
                // The 1989 query is the 151 header sent by requestByMode; break then finds request
                // null, so nothing more is sent.
                requestByMode(0);
                break;
            }
            resetState();
            return;
        case 4025:
            if (!this.needRefresh) {
                if (this.accountRow2 == null) {
                    buildLayout();
                }
                if (!AppUtil.isEmpty(this.stockCode)) {
                    request = new LinkRequest(429, 1, this, 1);
                    break;
                }
                resetState();
                return;
            }
            // 4025 submits with 422, sendEnabled off.
            request = new LinkRequest(422, 1, this, 1);
            request.sendEnabled = false;
            break;
        case 4026:
            if (this.accountRow2 == null) {
                buildLayout();
            }
            if (this.needRefresh) {
                if (!AppUtil.isEmpty(this.stockCode)) {
                    request = new LinkRequest(430, 1, this, 1);
                    break;
                }
                resetState();
                return;
            }
            if (!AppUtil.isEmpty(this.stockCode)) {
                // The 4026 query is a 429 via requestByMode, plus in trade mode 2 a 7105
                // account-type query; it returns so the shared send at the end does not run.
                requestByMode(1);
                if (AppState.config.tradeMode == 2) {
                    LinkRequest request2 = new LinkRequest(7105, 1, this, 1);
                    if (request2 != null) {
                        request2.isLocal = false;
                        request2.onSendDone();
                    }
                }
                return;
            }
            resetState();
            return;
        case 4027:
            if (!this.needRefresh) {
                if (this.accountRow2 == null) {
                    buildLayout();
                }
                if (!AppUtil.isEmpty(this.stockCode)) {
                    request = new LinkRequest(461, 1, this, 1);
                    break;
                }
                resetState();
                return;
            }
            // 4027 submits with 460, sendEnabled off, after querying with 461.
            request = new LinkRequest(460, 1, this, 1);
            request.sendEnabled = false;
            break;
        case 4060:
            if (this.accountRow2 == null) {
                buildLayout();
            }
            if (this.needRefresh) {
                if (!AppUtil.isEmpty(this.stockCode)) {
                    request = new LinkRequest(440, 1, this, 1);
                    break;
                }
                resetState();
                return;
            }
            if (!AppUtil.isEmpty(this.stockCode)) {
                requestByMode(1);
                break;
            }
            resetState();
            return;
        // Unknown columns send nothing yet leave waitingForResult set, as do the reset paths
        // above.
        default:
            break;
        }
        if (request != null) {
            request.isLocal = isLocal;
            request.onSendDone();
        }
    }

    @Override
    protected void selectRow(int rowIndex) {
        // Clears price and quantity, then shows the chosen row's code in the input and "(code)
        // name" in the label, e.g. "(000001) X" for a row whose code and name columns hold 000001
        // and X. The row is written only when rowIndex is below the row count and stockCodeColumn
        // fits the first row; postUpdateMessage runs in every case.
        this.entrustPrice = "";
        this.availableQuantity = "";
        if (this.formInfo.cellTexts != null && this.formInfo.cellTexts.length > rowIndex && this.formInfo.cellTexts[0].length > this.stockCodeColumn) {
            if (this.stockCodeInput != null) {
                this.stockCodeInput.setText(this.formInfo.cellTexts[rowIndex][this.stockCodeColumn]);
            }
            if (this.stockCodeLabel != null) {
                this.stockCodeLabel.setText("(" + this.formInfo.cellTexts[rowIndex][this.stockCodeColumn] + ") " + this.formInfo.cellTexts[rowIndex][this.stockNameColumn]);
            }
        }
        postUpdateMessage();
    }

    /**
     * Sends one non-local query for stockCode: mode 0 is the 151 header, 1 the 429 query after
     * clearing the maximum and amount input, 2 the 403 holding grid after clearing the maximum. An
     * empty code sends nothing and leaves waitingForResult as it was; an unknown mode sets waiting
     * but sends nothing.
     */
    public void requestByMode(int mode) {
        if (!AppUtil.isEmpty(this.stockCode)) {
            this.waitingForResult = true;
            LinkRequest request = null;
            switch (mode) {
            case 0:
                request = new LinkRequest(151, 1, this, 0);
                break;
            case 1:
                this.availableQuantity = "";
                if (this.amountInput != null) {
                    this.amountInput.setText("");
                }
                request = new LinkRequest(429, 1, this, 1);
                break;
            case 2:
                this.availableQuantity = "";
                request = new LinkRequest(403, 1, this, 1);
                break;
            default:
                break;
            }
            if (request != null) {
                request.isLocal = false;
                request.onSendDone();
            }
        }
    }

    @Override
    public boolean parseHoldingGrid(LinkRequest linkRequest) {
        // Column indices come with fallback keys: stockname then stocknameindex, stockcodeindex
        // then stockindex, debitamountindex then stocknumindex, with -1 when both are missing. An
        // exception here is ignored, so indices not yet read keep their earlier values.
        try {
            this.stockNameColumn = linkRequest.answerData.getIntOrDefault("stockname", -1);
            this.stockCodeColumn = linkRequest.answerData.getIntOrDefault("stockcodeindex", -1);
            this.spareIndex = linkRequest.answerData.getIntOrDefault("debitamountindex", -1);
            if (this.stockNameColumn == -1) {
                this.stockNameColumn = linkRequest.answerData.getIntOrDefault("stocknameindex", -1);
            }
            if (this.spareIndex == -1) {
                this.spareIndex = linkRequest.answerData.getIntOrDefault("stocknumindex", -1);
            }
            if (this.stockCodeColumn == -1) {
                this.stockCodeColumn = linkRequest.answerData.getIntOrDefault("stockindex", -1);
            }
            this.flowIndex = linkRequest.answerData.getIntOrDefault("lshindex", -1);
            this.amountIndex = linkRequest.answerData.getIntOrDefault("SQAmountIndex", -1);
        } catch (Exception e) {
        }
        boolean result = loadGrid(linkRequest);
        // spareText is looked up only when the grid has at least two rows and spareIndex fits the
        // first row, and the last row whose code equals stockCode wins. Example: rows for 000001
        // and 000002, spareIndex 2, stockCode 000002 and cell "800" give spareText "800".
        if (!(this.formInfo.cellTexts == null || this.formInfo.cellTexts.length <= 1 || this.spareIndex <= -1 || this.spareIndex >= this.formInfo.cellTexts[0].length)) {
            for (int i = 0; i < this.formInfo.cellTexts.length; i++) {
                if (this.formInfo.cellTexts[i][this.stockCodeColumn].equals(this.stockCode)) {
                    this.spareText = this.formInfo.cellTexts[i][this.spareIndex];
                }
            }
        }
        // No match and no earlier value leave spareText as "0", so calcDisplayAmount does not
        // query for it again.
        if (AppUtil.isEmpty(this.spareText)) {
            this.spareText = "0";
        }
        return result;
    }

    @Override
    protected byte[] buildCancelRequest(LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("account", AppState.lastJyAddress.key);
            linkRequest.putParam("StockCode", this.stockCode);
            linkRequest.putParam("WTACCOUNT", this.accountList[this.accountIndex][0]);
            linkRequest.putParam("WTACCOUNTTYPE", this.accountList[this.accountIndex][1]);
            linkRequest.putParam("Direction", "");
            linkRequest.putParam("Price", "");
            linkRequest.putParam("Volume", this.entrustVolume);
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public void buildLayout() {
        // Rebuilds every view from scratch, giving each view its own hash code as id. Rows are
        // created first and only then added in a column-specific order, so a row that is built but
        // not added stays off screen.
        removeAllViews();
        this.accountRow2 = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.accountRow2.setId(this.accountRow2.hashCode());
        this.accountLabel = createCellText("股东代码", -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
        if (this.formInfo.columnIndex == 4026) {
            this.accountLabel.setText("信用账户");
        }
        this.accountLabel.setId(this.accountLabel.hashCode());
        this.accountSpinner = createSpinner("选择股东账号");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.accountSpinner.getLayoutParams();
        params.width = -1;
        this.accountSpinner.setLayoutParams(params);
        this.accountSpinner.setId(this.accountSpinner.hashCode());
        this.accountSpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
        this.accountSpinner.setMinimumHeight(this.appContext.dpToPx(50));
        this.accountRow2.addView(this.accountLabel);
        this.accountRow2.addView(this.accountSpinner);
        // Only 1989 and 4026 get a direction row, plus an account-type row in trade mode 0 or 2;
        // in other modes accountTypeRow stays null, and the add steps below check the mode again
        // before using it.
        if (this.formInfo.columnIndex == 4026 || this.formInfo.columnIndex == 1989) {
            if (AppState.config.tradeMode == 0 || AppState.config.tradeMode == 2) {
                this.accountTypeRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
                this.accountTypeRow.setId(this.accountTypeRow.hashCode());
                String labelText = "";
                switch (this.formInfo.columnIndex) {
                case 1989:
                case 4026:
                    labelText = "普通账户";
                    break;
                default:
                    break;
                }
                this.accountTypeLabel = createCellText(labelText, -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
                this.accountTypeLabel.setId(this.accountTypeLabel.hashCode());
                this.accountTypeSpinner = createSpinner("选择" + labelText);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.accountTypeSpinner.getLayoutParams();
                params2.width = -1;
                this.accountTypeSpinner.setLayoutParams(params2);
                this.accountTypeSpinner.setId(this.accountTypeSpinner.hashCode());
                this.accountTypeSpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
                this.accountTypeSpinner.setMinimumHeight(this.appContext.dpToPx(50));
                this.accountTypeRow.addView(this.accountTypeLabel);
                this.accountTypeRow.addView(this.accountTypeSpinner);
            }
            this.directionRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
            this.directionRow.setId(this.directionRow.hashCode());
            this.directionLabel = createCellText("划转方向", -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
            this.directionLabel.setId(this.directionLabel.hashCode());
            this.directionLabel.setMinimumHeight(this.appContext.dpToPx(50));
            this.directionSpinner = createSpinner("选择划转方向");
            this.directionSpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
            this.directionSpinner.setMinimumHeight(this.appContext.dpToPx(50));
            ArrayList<String> spinnerData = new ArrayList<>();
            // Trade mode 0 names the directions by the credit account, other modes show arrows
            // between the two accounts; item 0 is selected first.
            if (AppState.config.tradeMode == 0) {
                spinnerData.add("划入信用账户");
                spinnerData.add("划出信用账户");
            } else {
                spinnerData.add("普通 => 信用");
                spinnerData.add("信用 => 普通");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(AppState.activity, android.R.layout.simple_spinner_item, spinnerData);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.directionSpinner.setAdapter(adapter);
            this.directionSpinner.setSelection(0);
            this.directionSpinner.setOnItemSelectedListener(this.directionListener);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.directionSpinner.getLayoutParams();
            params3.width = -1;
            this.directionSpinner.setLayoutParams(params3);
            this.directionSpinner.setId(this.directionSpinner.hashCode());
            this.directionRow.addView(this.directionLabel);
            this.directionRow.addView(this.directionSpinner);
        }
        this.stockCodeRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
        this.stockCodeRow.setId(this.stockCodeRow.hashCode());
        this.codeLabel = createCellText("证券代码", -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
        this.codeLabel.setId(this.codeLabel.hashCode());
        // The code input takes half the width left after the 80 dp label, accepts at most 6
        // characters, and uses input type 2, the number class.
        this.stockCodeInput = createEditText("输入证券代码", (getPageWidth() - this.appContext.dpToPx(80)) / 2, -2);
        this.stockCodeInput.setId(this.stockCodeInput.hashCode());
        this.stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.stockCodeInput.setInputType(2);
        addTextWatcher(this.stockCodeInput);
        this.stockCodeRow.addView(this.codeLabel);
        this.stockCodeRow.addView(this.stockCodeInput);
        // In trade modes 0 and 2, 4025 with the compact layout and 4026 without padding 3300 hide
        // the input and show a tap label wired to defaultClickListener; padding 3300 keeps the
        // input for 4026 with a right drawable and a confirm callback.
        switch (AppState.config.tradeMode) {
        case 0:
        case 2:
            String stockLabel = "股票";
            if (AppState.config.padding == 1500 || AppState.config.padding == 1501) {
                stockLabel = "证券";
            }
            switch (this.formInfo.columnIndex) {
            case 4025:
                if (AppState.config.useCompactLayout) {
                    this.stockCodeInput.setVisibility(View.GONE);
                    this.stockCodeLabel = createCellText("点击选择持仓" + stockLabel, -1, this.appContext.fontSize, -1, 8);
                    this.stockCodeLabel.setBackgroundDrawable(AppUtil.spinnerBackground);
                    this.stockCodeLabel.setText("点击选择持仓" + stockLabel);
                    this.stockCodeLabel.setTextColor(grayColor);
                    this.stockCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
                    this.stockCodeLabel.setOnClickListener(this.defaultClickListener);
                    this.stockCodeRow.addView(this.stockCodeLabel);
                }
                break;
            case 4026:
                switch (AppState.config.padding) {
                case 3300:
                    this.stockCodeInput.setRightDrawable(getResources().getDrawable(AppUtil.getDrawableId(AppState.activity, "tzt_edittext_dlgbg")), true);
                    LinearLayout.LayoutParams stockParams = new LinearLayout.LayoutParams(this.inputWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    this.stockCodeInput.setLayoutParams(stockParams);
                    this.stockCodeInput.setActionCallback(new ConfirmActionCallback(this));
                    break;
                default:
                    this.stockCodeInput.setVisibility(View.GONE);
                    this.stockCodeLabel = createCellText("点击选择持仓" + stockLabel, -1, this.appContext.fontSize, -1, 8);
                    this.stockCodeLabel.setBackgroundDrawable(AppUtil.inputBackground);
                    this.stockCodeLabel.setTextColor(grayColor);
                    this.stockCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
                    this.stockCodeLabel.setHint("点击选择持仓" + stockLabel);
                    this.stockCodeLabel.setOnClickListener(this.defaultClickListener);
                    this.stockCodeRow.addView(this.stockCodeLabel);
                    break;
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        // The contract-count row is created for every column but filled only for padding 1600 and
        // 1602, and added only in the 4025 re-layout near the end.
        LinearLayout contractRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
            TextView label = createCellText("合约数量", -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
            this.contractCountValue = new TextView(getContext());
            this.contractCountValue.setId(this.contractCountValue.hashCode());
            this.contractCountValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.contractCountValue.setTextSize(this.appContext.fontSize);
            contractRow.addView(label);
            contractRow.addView(this.contractCountValue);
        }
        this.stockNameView = new TextView(getContext());
        this.stockNameView.setId(this.stockNameView.hashCode());
        this.stockNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.stockNameView.setTextSize(this.appContext.fontSize);
        this.stockNameView.setTextColor(AppUtil.nameColor);
        this.stockCodeRow.addView(this.stockNameView);
        // The name view is appended to the code row but starts hidden.
        this.stockNameView.setVisibility(View.GONE);
        switch (this.formInfo.columnIndex) {
        case 4025:
            switch (AppState.config.padding) {
            case 1200:
            case 2500:
            case 3300:
                this.stockNameView.setVisibility(View.GONE);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        this.maxRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.maxRow.setId(this.maxRow.hashCode());
        // Label of the maximum row: 最大可划 for 4027 and 4026, 当前负债 for 4025 in trade mode 2 and 最大可还
        // otherwise, 最大可转 for 1989; 4060 keeps 最大可还 but never adds this row.
        String labelText2 = "最大可还";
        if (this.formInfo.columnIndex == 4027 || this.formInfo.columnIndex == 4026) {
            labelText2 = "最大可划";
        } else if (this.formInfo.columnIndex == 4025) {
            labelText2 = AppState.config.tradeMode == 2 ? "当前负债" : "最大可还";
        } else if (this.formInfo.columnIndex == 1989) {
            labelText2 = "最大可转";
        }
        this.maxLabel = createCellText(labelText2, -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
        this.maxLabel.setId(this.maxLabel.hashCode());
        this.maxValue = createCellText("", -1, this.appContext.fontSize, this.appContext.dpToPx(170), 0);
        this.maxValue.setId(this.maxValue.hashCode());
        this.maxUnitLabel = createCellText("股", -1, this.appContext.fontSize, this.padding * 3, 0);
        this.maxUnitLabel.setId(this.maxUnitLabel.hashCode());
        this.maxRow.addView(this.maxLabel);
        this.maxRow.addView(this.maxValue);
        this.maxRow.addView(this.maxUnitLabel);
        this.amountRow = createHorizontalRow(AppState.config.useCompactLayout ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), AppState.config.useCompactLayout ? 2 : 0);
        this.amountRow.setId(this.amountRow.hashCode());
        // The amount label starts as the maximum label and is replaced per column; the hint reads
        // 输入 followed by it, e.g. 输入还券数量 for 4025.
        String amountLabelText = labelText2;
        if (this.formInfo.columnIndex == 4027 || this.formInfo.columnIndex == 4026) {
            amountLabelText = "划转数量";
        } else if (this.formInfo.columnIndex == 4025) {
            amountLabelText = "还券数量";
        } else if (this.formInfo.columnIndex == 1989) {
            amountLabelText = "转入数量";
        } else if (this.formInfo.columnIndex == 4060) {
            amountLabelText = "委托数量";
        }
        this.amountLabel = createCellText(amountLabelText, -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
        this.amountLabel.setId(this.amountLabel.hashCode());
        this.amountInput = createEditText("输入" + amountLabelText, -1, -2);
        this.amountInput.setId(this.amountInput.hashCode());
        this.amountInput.setInputType(2);
        ((LinearLayout.LayoutParams) this.amountInput.getLayoutParams()).weight = 1; // leaves the row's room to 股
        this.amountUnitLabel = createCellText("股", -1, this.appContext.fontSize, this.padding * 3, 0);
        this.amountUnitLabel.setId(this.amountUnitLabel.hashCode());
        this.amountRow.addView(this.amountLabel);
        this.amountRow.addView(this.amountInput);
        this.amountRow.addView(this.amountUnitLabel);
        this.nameRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
        this.nameRow.setId(this.nameRow.hashCode());
        this.nameLabel = createCellText("股票名称", -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
        this.nameLabel.setId(this.nameLabel.hashCode());
        this.nameValue = createCellText("", -1, this.appContext.fontSize, -1, 0);
        this.nameValue.setId(this.nameValue.hashCode());
        this.nameRow.addView(this.nameLabel);
        this.nameRow.addView(this.nameValue);
        this.voteAmountRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
        this.voteAmountRow.setId(this.voteAmountRow.hashCode());
        this.voteAmountLabel = createCellText("投票金额", -1, this.appContext.fontSize, this.appContext.dpToPx(80), 0);
        this.voteAmountLabel.setId(this.voteAmountLabel.hashCode());
        this.voteAmountInput = createEditText("输入投票金额", -1, -2);
        this.voteAmountInput.setId(this.voteAmountInput.hashCode());
        this.voteAmountInput.setInputType(2);
        this.voteAmountRow.addView(this.voteAmountLabel);
        this.voteAmountRow.addView(this.voteAmountInput);
        // Row order per column. 1989 puts the code first and hides accountRow2, while submitOrder
        // takes its account from secondAccountList; 4025 in trade mode 2 inserts a flow-number row
        // and hides the unit of the maximum; 4060 shows name and vote amount and hides the amount
        // unit.
        switch (this.formInfo.columnIndex) {
        case 1989:
            addView(this.stockCodeRow);
            addView(this.accountRow2);
            if (AppState.config.tradeMode == 0 || AppState.config.tradeMode == 2) {
                addView(this.accountTypeRow);
            }
            addView(this.nameRow);
            this.accountRow2.setVisibility(View.GONE);
            addView(this.maxRow);
            addView(this.amountRow);
            break;
        case 4025:
            addView(this.stockCodeRow);
            if (AppState.config.tradeMode == 2) {
                buildFlowNumberRow();
                this.flowNumberLabel.setText("流水号        ");
                // The flow number view fills the row's width at 40 dp high, with side margins of
                // padding.
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.appContext.dpToPx(40));
                params4.setMargins(this.padding, 0, this.padding, 0);
                this.flowNumberView.setLayoutParams(params4);
                addView(this.flowNumberRow);
                if (this.maxUnitLabel != null) {
                    this.maxUnitLabel.setVisibility(View.GONE);
                }
            }
            addView(this.accountRow2);
            addView(this.maxRow);
            addView(this.amountRow);
            break;
        case 4026:
            // With padding 3300 the direction row moves to the top and the type row is added only
            // in trade mode 0, not 2.
            switch (AppState.config.padding) {
            case 3300:
                addView(this.directionRow);
                addView(this.stockCodeRow);
                addView(this.accountRow2);
                if (AppState.config.tradeMode == 0) {
                    addView(this.accountTypeRow);
                }
                addView(this.maxRow);
                addView(this.amountRow);
                break;
            default:
                addView(this.stockCodeRow);
                addView(this.accountRow2);
                if (AppState.config.tradeMode == 0 || AppState.config.tradeMode == 2) {
                    addView(this.accountTypeRow);
                }
                addView(this.directionRow);
                addView(this.maxRow);
                addView(this.amountRow);
                break;
            }
            break;
        case 4060:
            addView(this.stockCodeRow);
            addView(this.accountRow2);
            addView(this.nameRow);
            addView(this.voteAmountRow);
            addView(this.amountRow);
            this.amountUnitLabel.setVisibility(View.GONE);
            break;
        default:
            addView(this.stockCodeRow);
            addView(this.accountRow2);
            addView(this.maxRow);
            addView(this.amountRow);
            break;
        }
        // For 4025 with padding 1600, 1602 or 2800 the plain code input is shown again and the tap
        // label hidden; 1600 and 1602 also clear all views and re-add them with the contract row
        // between account and maximum.
        switch (AppState.config.padding) {
        case 1600:
        case 1602:
        case 2800:
            if (this.formInfo.columnIndex == 4025) {
                if (this.stockCodeInput != null) {
                    this.stockCodeInput.setVisibility(View.VISIBLE);
                }
                if (this.codeArrow != null) {
                    this.codeArrow.setVisibility(View.GONE);
                }
                if (this.stockCodeLabel != null) {
                    this.stockCodeLabel.setVisibility(View.GONE);
                }
                if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
                    removeAllViews();
                    addView(this.stockCodeRow);
                    addView(this.accountRow2);
                    addView(contractRow);
                    addView(this.maxRow);
                    addView(this.amountRow);
                    break;
                }
            }
            break;
        default:
            break;
        }
        // Buttons are added last, below all rows.
        loadButtons();
    }

    protected byte[] buildRefreshParams(LinkRequest linkRequest) {
        // Parameters for action 151, the header query: from position 1, up to 100 rows, for
        // stockCode, with needCheckFlag as NeedCheck.
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("StartPos", "1");
            linkRequest.putParam("MaxCount", "100");
            linkRequest.putParam("StockCode", this.stockCode);
            linkRequest.putParam("NeedCheck", this.needCheckFlag);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Parses the 7105 account-type grid into secondAccountList. When a type column is given and
     * the grid has exactly one row per account, rows are reordered to match accountList by its
     * column 1, so row i belongs to account i; if any account finds no row, the grid is kept as
     * received.
     */
    protected boolean parseTypeGrid(LinkRequest linkRequest) {
        String grid = linkRequest.answerData.getString("Grid");
        if (grid != null) {
            int index = linkRequest.answerData.getIntOrDefault("wtaccounttypeindex", -1);
            String[][] texts = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, '\r'));
            if (index < 0 || this.accountList == null || texts.length != this.accountList.length) {
                this.secondAccountList = texts;
            } else {
                // 按账户类型与股东账号逐一对应
                this.secondAccountList = new String[this.accountList.length][];
                // Example: accounts typed "0" and "1" with grid rows typed "1" then "0" give the
                // rows in reverse order. When two rows share a type, the later one is kept.
                for (int i = 0; i < this.accountList.length; i++) {
                    int j = 0;
                    while (true) {
                        if (j >= texts.length) {
                            break;
                        }
                        if (this.accountList[i][1].equals(texts[j][index])) {
                            this.secondAccountList[i] = texts[j];
                        }
                        j++;
                    }
                    if (this.secondAccountList[i] == null) {
                        this.secondAccountList = texts;
                        return true;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void loadButtons() {
        // The settings key of the button bar is picked by column, with 1989 and 4026 sharing one
        // bar; an unknown column asks for an empty key. The segment is parsed into buttonData and
        // added as a button row.
        String key = "";
        switch (this.formInfo.columnIndex) {
        case 1989:
        case 4026:
            key = "traderzrqdanbaotranfserbar";
            break;
        case 4025:
            key = "traderzrqxianquantoquanbar";
            break;
        case 4027:
            key = "traderzrqyuquantoquanbar";
            break;
        case 4060:
            key = "traderzrqtouqiaobar";
            break;
        default:
            break;
        }
        this.buttonData = AppUtil.parseTable(AppState.getSystemSettings().getSegment(key, 6));
        addButtonRow(this.buttonData);
    }

    protected boolean parseHeader(LinkRequest linkRequest) {
        // Parses the 151 answer. Title becomes stockName, and without it name and price are
        // cleared. An echoed StockCode replaces the typed one, and confirmedStockCode is set in
        // every case, which is the value submitOrder requires to match. A MaxCount of 0 or less
        // clears the maximum but keeps secondAccountList.
        String title = linkRequest.answerData.getString("Title");
        if (title != null) {
            this.stockName = title;
        } else {
            this.stockName = "";
            this.entrustPrice = "";
        }
        String tag = linkRequest.answerData.getString("StockCode");
        if (tag != null) {
            this.stockCode = tag;
        }
        this.confirmedStockCode = this.stockCode;
        if (linkRequest.answerData.getInt("MaxCount") <= 0) {
            this.availableQuantity = "";
        } else {
            String grid = linkRequest.answerData.getString("Grid");
            if (grid != null) {
                // The grid of the header response replaces the account type list, its header line
                // dropped when there is more than one line. With the first type selected, the
                // maximum comes from column 2 of its first row.
                this.secondAccountList = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, '\r'));
                if (LinkRequest.countChar(grid, '\r') > 1)
                    this.secondAccountList = java.util.Arrays.copyOfRange(this.secondAccountList, 1, this.secondAccountList.length);
                if (this.accountTypeIndex == 0) {
                    // Example: with the row ["A1","0","1500"] left after the header,
                    // availableQuantity becomes "1500".
                    this.availableQuantity = this.secondAccountList[0][2];
                }
            }
        }
        return true;
    }
}
