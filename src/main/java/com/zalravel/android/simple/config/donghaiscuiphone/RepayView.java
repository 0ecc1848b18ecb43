/*
 * Runs a repayment form for page type 4024. It shows currency, an optional contract serial, the
 * balance, the owed amount and the repayment amount, and it sends the repayment. The first
 * requestData call builds the layout and sends the balance query (406); in trade mode 2 it also
 * sends contract queries 417 and 418. buildRequest fills parameters for each action, and
 * onResponse parses each reply into shared fields: column indexes, grid rows, fund account and the
 * contact list. onLinkResult copies those values into the views. submitRepay only opens a confirm
 * dialog; the repay request (421) goes out when onDataResult calls requestData while submitting is
 * true, and its reply sets needsRefresh so the whole load runs again.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;

public class RepayView extends FormPageLayout {

    /**
     * Position applied to the currency spinner each time it is filled; this class only ever sets
     * it to 0.
     */
    public int firstSelection;
    /**
     * Index into contactList of the chosen contract. SerialSpinnerListener sets it and
     * shouldRefresh resets it to 0. In trade mode 2, buildRepayRequest sends that entry's serial,
     * so it must index an existing entry.
     */
    public int secondSelection;
    private LinearLayout balanceRow;
    private LinearLayout repayRow;
    private LinearLayout currencyRow;
    private LinearLayout owedRow;
    private LinearLayout serialRow;
    private TextView currencyLabel;
    private TextView serialLabel;
    private TextView balanceLabel;
    private TextView owedLabel;
    private TextView repayLabel;
    private Spinner currencySpinner;
    private Spinner serialSpinner;
    private TextView balanceValue;
    TextView owedValue;
    private TextView amountUnitLabel;
    private TextView owedUnitLabel;
    private EditText amountInput;

    /**
     * Rows of the action 194 reply, split on carriage returns; row 0 is the header and row 1 the
     * first record.
     */
    String[][] fundRows;

    /**
     * Header line of the first balance page; parseGridData puts it in front of later pages before
     * splitting them.
     */
    public String gridCache = "";
    /**
     * Read from row 1 of the 194 reply and sent as ZJZH in trade mode 2.
     */
    private String fundAccount = "";
    /**
     * Each entry is a String[3] of {serial, owed amount, "code(name)" label}. Replies 417 and 418
     * both append here, so requestData clears the list before sending them.
     */
    ArrayList contactList = new ArrayList();

    /**
     * Column indexes, where -1 means not yet known. loadColumnIndexes sets each one only while it
     * is -1, so the first reply that names a column fixes it.
     */
    int dbblIndex = -1;
    int fzzjeIndex = -1;
    int fzjeIndex = -1;
    int fzlxIndex = -1;
    int zjhkIndex = -1;
    int rzrqIndex = -1;
    int moneyTypeIndex = -1;
    int moneyNameIndex = -1;

    /**
     * Set when the confirm dialog opens. While true, requestData sends the repay request 421.
     */
    public boolean submitting = false;
    /**
     * When true, the next requestData sends the initial queries instead of a repay, and clears the
     * flag.
     */
    private boolean needsRefresh = true;
    /**
     * Computed once, when the field is initialised; the spinners and value cells use it as their
     * width.
     */
    public final int contentWidth = getPageWidth() - appContext.dpToPx(120);

    private TextView titleView3;

    /**
     * Stores pageId as formInfo.pageType before initTitle, because initTitle, requestData and
     * loadButtons all switch on it.
     */
    public RepayView(Activity activity, View prevView, int pageId, Bounds bounds) {
        super(activity, prevView, bounds, pageId, true);
        setGravity(Gravity.LEFT);
        firstSelection = 0;
        secondSelection = 0;
        formInfo.pageType = pageId;
        initTitle();
    }

    /**
     * Needs a header row plus at least one data row. With a known name column it lists one name
     * per data row, so 3 grid rows give names from rows 1 and 2. An index of 0 counts as unknown
     * and gives the single default entry.
     */
    private void fillCurrencySpinner() {
        if (formInfo.gridRows == null || formInfo.gridRows.length < 2) {
            return;
        }
        ArrayList currencyNames = new ArrayList();
        if (moneyNameIndex > 0) {
            for (int i = 1; i < formInfo.gridRows.length; i++) {
                currencyNames.add(formInfo.gridRows[i][moneyNameIndex]);
            }
        } else {
            currencyNames.add("人民币");
        }
        ArrayAdapter spinnerAdapter = new ArrayAdapter(AppState.activity, 17367048, currencyNames);
        spinnerAdapter.setDropDownViewResource(17367049);
        currencySpinner.setAdapter(spinnerAdapter);
        currencySpinner.setSelection(firstSelection);
    }

    /**
     * On an empty list it returns and keeps whatever adapter the spinner had before.
     */
    private void fillSerialSpinner() {
        if (contactList == null || contactList.size() <= 0) {
            return;
        }
        ArrayList serialLabels = new ArrayList();
        for (int i = 0; i < contactList.size(); i++) {
            // The label is the serial, an ideographic space (U+3000), then the "code(name)" label.
            serialLabels.add(new StringBuilder(String.valueOf(((String[]) contactList.get(i))[0])).append("\u3000").append(((String[]) contactList.get(i))[2]).toString());
        }
        ArrayAdapter spinnerAdapter = new ArrayAdapter(AppState.activity, 17367048, serialLabels);
        spinnerAdapter.setDropDownViewResource(17367049);
        serialSpinner.setAdapter(spinnerAdapter);
        serialSpinner.setSelection(secondSelection);
    }

    /**
     * Parameters for actions 417 and 418: the last trading address's account, start position 1, at
     * most 1000 rows. Exceptions are logged, and null is returned in every case.
     */
    private byte[] buildContactRequest(LinkRequest req) {
        try {
            req.sendDefault();
            req.setParam("account", AppState.lastJyAddress.account);
            req.setParam("StartPos", "1");
            req.setParam("MaxCount", "1000");
        } catch (Exception e) {
            Logger.error("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildRepayRequest(LinkRequest req) {
        try {
            req.sendDefault();
            // The money type comes from the first data row's money-type column, or 0 if the column
            // is unknown, wrapped in CRLF. It is sent as HsString only when protocol2013 is off.
            String flatParam = new StringBuilder("\r\nMONEYTYPE=").append(moneyTypeIndex == -1 ? Integer.valueOf(0) : formInfo.gridRows[1][moneyTypeIndex]).append("\r\n").toString();
            req.setParam("account", AppState.lastJyAddress.account);
            req.setParam("Volume", amountInput.getText().toString());
            // Trade mode 2 also needs the fund account from the 194 reply and the serial of the
            // contract at secondSelection.
            if (AppState.config.tradeMode == 2) {
                req.setParam("ZJZH", fundAccount);
                req.setParam("contactId", ((String[]) contactList.get(secondSelection))[0]);
            }
            // protocol2013 sends the money type as its own parameter; otherwise it goes inside the
            // CRLF-delimited string.
            if (AppState.protocol2013) {
                req.setParam("MONEYTYPE", new StringBuilder().append(moneyTypeIndex == -1 ? Integer.valueOf(0) : formInfo.gridRows[1][moneyTypeIndex]).toString());
            } else {
                req.setParam("HsString", flatParam);
            }
        } catch (Exception e) {
            Logger.error("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * The reply's error number goes to shouldRefresh, which may reset the contract list; then the
     * server message is shown. Always returns true.
     */
    private boolean handleRepayReply(LinkRequest req) {
        shouldRefresh(2, req.errorNo, req.action);
        showDialog(req.action, "", req.errorMessage, 1);
        return true;
    }

    /**
     * Balance query for action 406: one row from position 0 for the current account.
     */
    private byte[] buildBalanceQuery(LinkRequest req) {
        try {
            req.sendDefault();
            req.setParam("account", AppState.lastJyAddress.account);
            req.setParam("StartPos", "0");
            req.setParam("MaxCount", "1");
        } catch (Exception e) {
            Logger.error("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Grid query for action 194: up to 100 rows from position 0; no account parameter is set.
     */
    private byte[] buildGridQuery(LinkRequest req) {
        try {
            req.sendDefault();
            req.setParam("StartPos", "0");
            req.setParam("MaxCount", "100");
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Finds the serial column, and the amount column by trying SQJEIndex, then XHJEIndex, then
     * SQAmountIndex. Returns false only when MaxCount is 0 or less, after reporting the server
     * message or a default no-records text; otherwise it returns true.
     */
    private boolean parseContactList(LinkRequest req) {
        boolean hasMore = false;
        int lshIdx = req.answerData.getIndex("lshindex", -1);
        int sqjeIdx = req.answerData.getIndex("SQJEIndex", -1);
        if (sqjeIdx < 0) {
            sqjeIdx = req.answerData.getIndex("XHJEIndex", -1);
        }
        if (sqjeIdx < 0) {
            sqjeIdx = req.answerData.getIndex("SQAmountIndex", -1);
        }
        if (req.answerData.getInt("MaxCount") <= 0) {
            if (req.errorMessage == null || req.errorMessage.equals("")) {
                onRequestMessage("处理成功，查无记录!", 3, req);
            } else {
                onRequestMessage(req.errorMessage, 3, req);
            }
        } else {
            // Code and name columns each have a fallback key; a column still at -1 is left out of
            // the label.
            int stockCodeIdx = req.answerData.getIndex("stockcodeindex", -1);
            int stockNameIdx = req.answerData.getIndex("stockname", -1);
            if (stockNameIdx == -1) {
                stockNameIdx = req.answerData.getIndex("stocknameindex", -1);
            }
            if (stockCodeIdx == -1) {
                stockCodeIdx = req.answerData.getIndex("stockindex", -1);
            }
            String grid = req.answerData.getString("Grid");
            if (grid != null) {
                // The row count passed is the number of carriage returns (char 13) in the grid.
                String[][] contactRows = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, 13));
                // Row 0 is the header line and is skipped.
                for (int i = 1; i < contactRows.length; i++) {
                    String contactLabel = "";
                    // With code 600000 and name X the label is "600000(X)"; with only a name it is
                    // "(X)".
                    if (stockCodeIdx >= 0) {
                        contactLabel = new StringBuilder(String.valueOf("")).append(contactRows[i][stockCodeIdx]).toString();
                    }
                    if (stockNameIdx >= 0) {
                        contactLabel = new StringBuilder(String.valueOf(contactLabel)).append("(").append(contactRows[i][stockNameIdx]).append(")").toString();
                    }
                    contactList.add(new String[]{contactRows[i][lshIdx], contactRows[i][sqjeIdx], contactLabel});
                }
                return true;
            }
            hasMore = true;
        }
        return hasMore;
    }

    /**
     * Fills only the indexes still unknown, then returns parseGridData's verdict, which onResponse
     * uses to decide whether to post the reply.
     */
    private boolean loadColumnIndexes(LinkRequest req) {
        if (dbblIndex == -1) {
            dbblIndex = req.answerData.getIndex("dbblindex", -1);
        }
        if (fzzjeIndex == -1) {
            fzzjeIndex = req.answerData.getIndex("fzzjeindex", -1);
        }
        if (fzjeIndex == -1) {
            fzjeIndex = req.answerData.getIndex("fzjeindex", -1);
        }
        if (fzlxIndex == -1) {
            fzlxIndex = req.answerData.getIndex("fzlxindex", -1);
        }
        if (zjhkIndex == -1) {
            zjhkIndex = req.answerData.getIndex("zjhkindex", -1);
        }
        if (rzrqIndex == -1) {
            rzrqIndex = req.answerData.getIndex("rzrqindex", -1);
        }
        if (moneyTypeIndex == -1) {
            moneyTypeIndex = req.answerData.getIndex("moneytypeindex", -1);
        }
        if (moneyNameIndex == -1) {
            moneyNameIndex = req.answerData.getIndex("moneynameindex", -1);
        }
        return parseGridData(req);
    }

    /**
     * An empty amount and one rejected by AppUtil.isValidAmount both show error dialog 941. A
     * valid amount hides the keyboard and builds the confirm text. Only page 4024 sets submitting
     * and opens dialog 4024; the repay itself is sent later, from onDataResult.
     */
    public void submitRepay() {
        String amountStr = amountInput.getText().toString();
        if (amountStr.equals("")) {
            showDialog(941, appContext.dialogTitle, "还款金额错误，请重新输入", 3);
        } else if (!AppUtil.isValidAmount(amountStr, true)) {
            showDialog(941, appContext.dialogTitle, "还款金额错误，请重新输入", 3);
        } else {
            appContext.hideKeyboard();
            String confirmMsg = new StringBuilder("操作类型:  现金还款\r\n还款金额:  ").append(amountStr).append(" 元\r\n是否同意发出该笔委托?").toString();
            if (formInfo.pageType == 4024) {
                submitting = true;
                showDialog(4024, "", confirmMsg, 0);
            }
        }
    }

    public void showTitle() {
        showMessage(formInfo.title, "", "");
    }

    @Override
    public void onDataResult(int resultCode, int eventType, String data) {
        if (eventType == 23) {
            switch (resultCode) {
                case 421:
                    needsRefresh = true;
                    requestData(false);
                    break;
                default:
                    requestData(false);
                    submitting = false;
                    break;
            }
        } else if (eventType == 4) {
            submitting = false;
            switch (resultCode) {
                case 938:
                    if (amountInput != null) {
                        amountInput.setText("");
                    }
                    break;
            }
        }
    }

    @Override
    public void handleEvent(TextCell action) {
        switch (action.textSize) {
            case 1104:
                submitRepay();
                break;
            case 1108:
                requestData(true);
                break;
            default:
                super.handleEvent(action);
                break;
        }
    }

    @Override
    public void onRequestMessage(String msg, int errorLevel, LinkRequest linkReq) {
        if (waitingForResult) {
            onProgress(false, true, 100);
        }
        if (!AppUtil.isEmpty(msg)) {
            if (linkReq.errorNo < 0) {
                shouldRefresh(2, linkReq.errorNo, linkReq.action);
                showDialog(938, "", msg, 3);
            } else {
                showMessage(msg, errorLevel);
            }
        }
    }

    @Override
    public byte[] buildRequest(LinkRequest req) {
        byte[] result = null;
        switch (req.action) {
            case 194:
                result = buildGridQuery(req);
                break;
            case 406:
                result = buildBalanceQuery(req);
                break;
            case 417:
            case 418:
                result = buildContactRequest(req);
                break;
            case 421:
                result = buildRepayRequest(req);
                break;
        }
        return result;
    }

    @Override
    public synchronized void onResponse(LinkRequest req) {
        switch (req.action) {
            case 194:
                parseFundAccount(req);
                break;
            case 406:
                // In trade mode 2 a 406 reply also triggers the 194 query for the fund account,
                // even when the balance reply had no records.
                boolean colReady = loadColumnIndexes(req);
                if (AppState.config.tradeMode == 2) {
                    LinkRequest fundReq = new LinkRequest(194, 1, this, 1);
                    if (fundReq != null) {
                        fundReq.showProgress = true;
                        fundReq.send();
                    }
                }
                // No records means the message was already shown, so the reply is not posted.
                if (!colReady) {
                    return;
                }
                break;
            case 417:
            case 418:
                parseContactList(req);
                break;
            case 421:
                handleRepayReply(req);
                // needsRefresh makes requestData take the initial path, reloading the balance and,
                // in trade mode 2, the contracts after a repay.
                needsRefresh = true;
                requestData(true);
                break;
            default:
                return;
        }
        postLinkRequest(req);
        try {
            postRedrawMessage();
        } catch (Exception e) {
            Logger.error("error", Log.getStackTraceString(e));
        }
        refresh();
    }

    @Override
    public boolean shouldRefresh(int gridPos, int pageSize, int eventParam) {
        boolean result = super.shouldRefresh(gridPos, pageSize, eventParam);
        if (result) {
            try {
                contactList = new ArrayList();
                secondSelection = 0;
                postLinkRequest(new LinkRequest(0, 0, null));
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void initTitle() {
        if (formInfo.title == null || formInfo.title.equals("")) {
            formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
            if (formInfo.title == null || formInfo.title.equals("")) {
                switch (formInfo.pageType) {
                    case 4024:
                        if (AppState.config.padding != 2200 && AppState.config.padding != 2201 && AppState.config.padding != 2000 && AppState.config.padding != 2001 && AppState.config.padding != 3300) {
                            formInfo.title = "直接还款";
                        } else {
                            formInfo.title = "现金还款";
                        }
                        break;
                }
            }
        }
        showTitle();
    }

    @Override
    public void onLinkResult(LinkRequest req) {
        switch (req.action) {
            case 194:
                if (AppState.config.tradeMode == 2) {
                    // The index is checked against the header row's width before row 1 is read.
                    if (zjhkIndex >= 0 && zjhkIndex < fundRows[0].length) {
                        balanceValue.setText(fundRows[1][zjhkIndex]);
                    }
                    fillCurrencySpinner();
                    break;
                }
                break;
            case 406:
                if (AppState.config.tradeMode != 2) {
                    // Here the balance and owed amount come from the 406 grid, not from fundRows.
                    if (zjhkIndex >= 0 && zjhkIndex < formInfo.gridRows[0].length) {
                        balanceValue.setText(formInfo.gridRows[1][zjhkIndex]);
                    }
                    if (fzjeIndex >= 0 && fzjeIndex < formInfo.gridRows[0].length) {
                        owedValue.setText(formInfo.gridRows[1][fzjeIndex]);
                    }
                }
                fillCurrencySpinner();
                break;
            case 417:
            case 418:
                if (AppState.config.tradeMode == 2) {
                    fillSerialSpinner();
                    // Shows the owed amount of the selected contract, when the list holds it.
                    if (secondSelection < contactList.size()) {
                        owedValue.setText(((String[]) contactList.get(secondSelection))[1]);
                    }
                    break;
                }
                break;
            case 421:
                amountInput.setText("");
                break;
        }
        invalidate();
    }

    @Override
    public void requestData(boolean showProgress) {
        waitingForResult = true;
        LinkRequest gridReq = null;
        switch (formInfo.pageType) {
            case 4024:
                if (currencyRow == null) {
                    buildLayout();
                }
                // First load: query balance, and in trade mode 2 also the repayment contracts
                if (needsRefresh) {
                    needsRefresh = false;
                    LinkRequest balReq = new LinkRequest(406, 1, this, 1);
                    if (balReq != null) {
                        balReq.showProgress = showProgress;
                        balReq.send();
                    }
                    if (AppState.config.tradeMode == 2) {
                        contactList.clear();
                        LinkRequest contactReq = new LinkRequest(417, 1, this, 1);
                        if (contactReq != null) {
                            contactReq.showProgress = showProgress;
                            contactReq.send();
                        }
                        LinkRequest allocReq = new LinkRequest(418, 1, this, 1);
                        if (allocReq != null) {
                            allocReq.showProgress = showProgress;
                            allocReq.send();
                        }
                        return;
                    }
                    return;
                }
                // Outside the initial load, a request is sent only while a confirmed repay is
                // pending; other page types send nothing.
                if (submitting) {
                    gridReq = new LinkRequest(421, 1, this, 1);
                    break;
                }
                break;
        }
        if (gridReq != null) {
            gridReq.showProgress = showProgress;
            gridReq.send();
        }
    }

    /**
     * Returns false only when MaxCount is 0 or less. A startPos of 0 is treated as 1: with a total
     * of 5 that gives 1 page row, and reqCount 2 on a first page because the header line is
     * counted too. Afterwards startPos is set to 1.
     */
    public boolean parseGridData(LinkRequest req) {
        boolean needRequest = true;
        int totalCount = req.answerData.getInt("MaxCount");
        if (totalCount <= 0) {
            if (req.errorMessage == null || req.errorMessage.equals("")) {
                onRequestMessage("处理成功，查无记录!", 3, req);
            } else {
                onRequestMessage(req.errorMessage, 3, req);
            }
            needRequest = false;
        } else {
            formInfo.totalCount = totalCount;
            int startPos = formInfo.startPos == 0 ? formInfo.startPos + 1 : formInfo.startPos;
            // pageRows is totalCount - startPos + 1 only once startPos has reached the total, as
            // with 5 and 5 giving 1; otherwise it is 1.
            if (startPos >= totalCount) {
                formInfo.pageRows = totalCount - startPos + 1;
            } else {
                formInfo.pageRows = 1;
            }
            int reqCount = formInfo.pageRows;
            if (formInfo.startPos == 0) {
                reqCount++;
            }
            String gridData = req.answerData.getString("Grid");
            if (gridData == null) {
                needRequest = true;
            } else {
                // Later pages are appended to the cached header line
                if (req.getIntParam("StartPos") > 0) { // the answered request's page (a reload asks from 0 again)
                    SessionState sessionState = formInfo;
                    String contactGrid = new StringBuilder(String.valueOf(gridCache)).append(gridData).toString();
                    // One more than reqCount, because the cached header line is placed in front of
                    // this page's rows.
                    int contactCol = reqCount + 1;
                    sessionState.gridRows = LinkRequest.splitLines(contactGrid, contactCol);
                } else {
                    gridCache = req.getHeaderLine(gridData);
                    formInfo.startPos = 1;
                    formInfo.gridRows = LinkRequest.splitLines(gridData, reqCount);
                }
                // Any grid other than exactly two rows of one cell is data. The selected row is
                // clamped to the last data row, so 4 rows and selection 5 give 2.
                if (formInfo.gridRows == null || formInfo.gridRows.length != 2 || formInfo.gridRows[0].length != 1) {
                    if (formInfo.selectedRow > formInfo.gridRows.length - 2) {
                        formInfo.selectedRow = formInfo.gridRows.length - 2;
                    }
                    needRequest = true;
                    return needRequest;
                }
                // A single-cell result is a server message
                onRequestMessage(new StringBuilder(String.valueOf(formInfo.gridRows[0][0])).append(",").append(formInfo.gridRows[1][0]).toString(), 3, req);
                needRequest = true;
            }
        }
        return needRequest;
    }

    /**
     * Handles the 194 reply. It takes the fzjeIndex and zjhkIndex columns from the ZJHKIndex and
     * JszhIndex keys, but only while they are still unknown. It splits the grid by carriage-return
     * count and reads the fund account from row 1. Always returns true.
     */
    public boolean parseFundAccount(LinkRequest req) {
        if (fzjeIndex == -1) {
            fzjeIndex = req.answerData.getIndex("ZJHKIndex", -1);
        }
        if (zjhkIndex == -1) {
            zjhkIndex = req.answerData.getIndex("JszhIndex", -1);
        }
        int fundAcctIdx = req.answerData.getIndex("FundAccountIndex", -1);
        String grid = req.answerData.getString("Grid");
        if (grid != null) {
            fundRows = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, 13));
            if (fundAcctIdx >= 0) {
                fundAccount = fundRows[1][fundAcctIdx];
            }
        }
        return true;
    }

    @Override
    public void buildLayout() {
        removeAllViews();
        if (AppState.config.showTitle) {
            titleView3 = createTitleView(formInfo.title);
            addView(titleView3);
        }

        currencyRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
        currencyRow.setId(currencyRow.hashCode());
        currencyLabel = createCellText("币种", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
        currencyLabel.setId(currencyLabel.hashCode());
        currencySpinner = createSpinner("选择币种");
        LinearLayout.LayoutParams spinnerParams = (LinearLayout.LayoutParams) currencySpinner.getLayoutParams();
        spinnerParams.width = contentWidth;
        currencySpinner.setLayoutParams(spinnerParams);
        currencySpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
        currencySpinner.setMinimumHeight(appContext.dpToPx(50));
        currencySpinner.setId(currencySpinner.hashCode());
        currencyRow.addView(currencyLabel);
        currencyRow.addView(currencySpinner);

        serialRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
        serialRow.setId(serialRow.hashCode());
        serialLabel = createCellText("流水号", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
        serialLabel.setId(serialLabel.hashCode());
        serialSpinner = createSpinner("选择流水号");
        // Shares the currency spinner's layout params object, so both spinners get contentWidth.
        serialSpinner.setLayoutParams(spinnerParams);
        serialSpinner.setId(serialSpinner.hashCode());
        serialRow.addView(serialLabel);
        serialRow.addView(serialSpinner);
        serialRow.setMinimumHeight(appContext.dpToPx(50));
        // Selecting a serial updates secondSelection and the owed amount shown.
        serialSpinner.setOnItemSelectedListener(new SerialSpinnerListener(this));

        balanceRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        balanceRow.setId(balanceRow.hashCode());
        balanceLabel = createCellText("可用余额", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
        balanceLabel.setId(balanceLabel.hashCode());
        balanceValue = createCellText("", -1, appContext.pageIndex, contentWidth, 0);
        balanceValue.setId(balanceValue.hashCode());
        balanceRow.addView(balanceLabel);
        balanceRow.addView(balanceValue);

        owedRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        owedRow.setId(owedRow.hashCode());
        owedLabel = createCellText("需还款额", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
        owedLabel.setId(owedLabel.hashCode());
        // Leaves padding * 3 of the width for the unit label after it; the amount input below does
        // the same.
        owedValue = createCellText("", -1, appContext.pageIndex, contentWidth - padding * 3, 0);
        owedValue.setId(owedValue.hashCode());
        owedUnitLabel = createCellText("元", -1, appContext.hqFont, padding * 3, 0);
        owedUnitLabel.setId(owedUnitLabel.hashCode());
        owedRow.addView(owedLabel);
        owedRow.addView(owedValue);
        owedRow.addView(owedUnitLabel);

        repayRow = createRowLayout(AppUtil.getDrawableId(getContext(), !AppState.config.showTitle ? "tzt_tablegroupcellcenter" : "tzt_tablegroupcellcenter"), !AppState.config.showTitle ? 2 : 0);
        repayRow.setId(repayRow.hashCode());
        repayLabel = createCellText("还款额", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
        repayLabel.setId(repayLabel.hashCode());
        amountInput = createEditText("输入金额", contentWidth - padding * 3, -2);
        amountInput.setId(amountInput.hashCode());
        amountInput.setInputType(8194);
        amountUnitLabel = createCellText("元", -1, appContext.pageIndex, padding * 3, 0);
        amountUnitLabel.setId(amountUnitLabel.hashCode());
        repayRow.addView(repayLabel);
        repayRow.addView(amountInput);
        repayRow.addView(amountUnitLabel);

        addView(currencyRow);
        if (AppState.config.tradeMode == 2) {
            addView(serialRow);
        }
        addView(balanceRow);
        addView(owedRow);
        addView(repayRow);
        loadButtons();
    }

    @Override
    public void loadButtons() {
        String btnName = "";
        switch (formInfo.pageType) {
            case 4024:
                btnName = "traderzrqzhijietomoneybar";
                break;
        }
        buttonData = AppUtil.parseTable(AppState.getMenuConfig().getValue(btnName, 6));
        addButtonRow(buttonData);
    }
}
