/*
 * Builds and drives an order-entry form page: rows for a security code, name, balance, amount,
 * minimum amount, trade unit, term, two yields, an optional quota row and an end-date row, filled
 * from server answers. sendQuery picks one of three request actions (380 query, 381 answer number,
 * 382 order) from stockCode, the padding configuration and orderSubmitted. buildRequest sets each
 * request's parameters, and onResponse parses the answer and hands it through dispatchUpdate to
 * updateViews. Placing an order runs handleAction 1104, submitEntrust, confirm dialog 3501,
 * onMessageResult, and a second sendQuery that sends the order. Grid column positions arrive with
 * each 380 answer and are kept in fields that the parser, fillRowMap and updateViews must all read
 * the same way.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Serves as its own ActionListener, so button events, request building and answer handling all
 * land on this instance and share its row and field state.
 */
public class DateFilterLayout extends FormPageLayout implements ActionListener {

    /**
     * Switches sendQuery from the query path to the order path. onMessageResult sets it after the
     * confirm dialog, and sendQuery clears it once it has made the order request, as does
     * onRefresh.
     */
    boolean orderSubmitted = false;
    /**
     * Code the page queries and orders. It is read from the PARAM_BJHGSTOCKCODE parameter at
     * construction and on refresh, replaced by the code field's text in submitEntrust, and emptied
     * by clearIfSucceeded. When it is empty, sendQuery makes no 380 query.
     */
    String stockCode = "";
    /**
     * Amount text captured by submitEntrust and sent as the Volume parameter of the order.
     */
    private String entrustAmount = "";
    /**
     * Column positions inside each grid row, set from the 380 answer by parseStockGrid; -1 means
     * the answer named no such column. They double as the keys of matchedRow, so fillRowMap and
     * updateViews must read with the values the parser set.
     */
    private int stockCodeColumn = -1;
    private int stockNameColumn = -1;
    private int repoTermColumn = -1;
    private int currentYieldColumn = -1;
    private int proYieldColumn = -1;
    private int minBuyAmountColumn = -1;
    private int tradeMaxAmountColumn = -1;
    private int tradeUnitColumn = -1;
    private int availableBalanceColumn = -1;
    private int statusColumn = -1;
    /**
     * Column whose value "1" makes updateViews enable and tick the end-date checkbox; any other
     * value disables it.
     */
    private int noDrawFirstColumn = -1;
    /**
     * Column supplying the account type that buildEntrustRequest falls back to when accountType is
     * empty.
     */
    private int accountTypeColumn = -1;
    /**
     * Set to 0 by addRow once a non-matching row is stored, and back to -1 whenever the row lists
     * are cleared.
     */
    protected int listRowIndex = -1;
    /**
     * Rows, as String arrays, whose code differs from stockCode. A non-empty list combined with an
     * empty stockCode makes updateViews skip its field updates.
     */
    private LinkedList rowList = new LinkedList();
    /**
     * Reset to -1 together with matchedRow.
     */
    protected int mapRowIndex = -1;
    /**
     * Copy of the row whose code equals stockCode, keyed by column index, with null cells stored
     * as empty strings. When several rows match, later rows overwrite the earlier keys.
     */
    private Map matchedRow = new HashMap();
    /**
     * Account type for the order. buildEntrustRequest resolves it lazily, and it is cleared on
     * hide and on success so the next order resolves it again.
     */
    private String accountType = "";
    /**
     * Value of the answerno field from a 381 answer, shown in the balance row. Only a non-empty
     * answer replaces it.
     */
    private String answerNo = "";
    private LinearLayout codeRow;
    private TextView codeLabel;
    tztEditText codeInput;
    private ImageView arrowImage;
    private LinearLayout nameRow;
    private TextView nameLabel;
    private TextView nameText;
    private LinearLayout balanceRow;
    private TextView balanceLabel;
    private TextView balanceText;
    private LinearLayout amountRow;
    private TextView amountLabel;
    private tztEditText amountInput;
    private TextView amountUnitText;
    private LinearLayout minAmountRow;
    private TextView minAmountLabel;
    private TextView minAmountText;
    private TextView minAmountUnit;
    private LinearLayout accountRow;
    private TextView accountLabel;
    private TextView accountText;
    private TextView accountUnit;
    private LinearLayout termRow;
    private TextView termLabel;
    private TextView termDaysText;
    private TextView termUnitText;
    private LinearLayout annualYieldRow;
    private TextView annualYieldLabel;
    private TextView annualYieldText;
    private TextView annualYieldUnit;
    private LinearLayout earlyYieldRow;
    private TextView earlyYieldLabel;
    private TextView earlyYieldText;
    private TextView earlyYieldUnit;
    private LinearLayout unusedQuotaRow;
    private TextView unusedQuotaLabel;
    private TextView unusedQuotaText;

    private LinearLayout endDateRow;
    /**
     * Its checked state decides whether the order carries an end date with Direction 1, or an
     * empty date with Direction 0.
     */
    private CheckBox endDateCheckBox;

    private TextView titleView;

    /**
     * Shows the chosen end date as yyyy-MM-dd. It is clickable only after updateViews finds the
     * matched row's noDrawFirstColumn value to be 1.
     */
    TextView endDateText;
    /**
     * End date as a yyyyMMdd number, year*10000 + (month index + 1)*100 + day. It stays 0 until
     * buildViews sets the default.
     */
    long endDateValue = 0;
    /**
     * Label column width in dp, converted with dpToPx each time a label is created.
     */
    private int labelWidth = 140;

    /**
     * One listener instance shared by the arrow image and endDateText.
     */
    View.OnClickListener clickListener = new DatePickerClickListener(this);

    /**
     * Receives the date picked in the dialog; DateSetListener is given this page.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
    /**
     * Default end date computed by buildViews; the month is zero-based, as Calendar returns it.
     */
    int targetYear;
    int targetMonth;
    int targetDay;

    /**
     * Date that setDateText shows, also with a zero-based month; buildViews seeds it from the
     * target fields.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    /**
     * Passes bounds and pageId to the base in the base's parameter order, then sets
     * formInfo.pageId explicitly because sendQuery switches on it. No views are built here:
     * sendQuery builds them the first time it runs while codeRow is still null.
     */
    public DateFilterLayout(Activity activity, View parentView, int pageId, Bounds bounds) {
        super(activity, parentView, bounds, pageId, true);
        setGravity(Gravity.LEFT);
        formInfo.pageId = pageId;
        stockCode = AppUtil.getParam("PARAM_BJHGSTOCKCODE", true);
        initTitle();
    }

    /**
     * Validates the code first and then the amount, showing dialog 941 for the first one that is
     * empty. Otherwise it shows confirm dialog 3501, whose answer reaches onMessageResult; with
     * code 23, that sends the order.
     */
    private void submitEntrust() {
        // Both fields are copied before validation, so stockCode follows the typed code even when
        // the amount check fails.
        stockCode = codeInput.getText().toString();
        entrustAmount = amountInput.getText().toString();
        if (AppUtil.isEmpty(stockCode)) {
            showMessageDialog(941, pageContext.dialogTitle, "请输入股票代码", 3);
        } else if (AppUtil.isEmpty(entrustAmount)) {
            showMessageDialog(941, pageContext.dialogTitle, "请输入委托金额", 3);
        } else {
            pageContext.hideKeyboard();
            // The confirm text joins the code, the displayed name and the amount with CRLF breaks.
            // The id 3501 is the one onMessageResult checks.
            showMessageDialog(3501, "", "证券代码：" + stockCode + "\r\n股票名称：" + nameText.getText().toString() + "\r\n委托金额：" + entrustAmount + "\r\n是否同意发出该笔委托?", 0);
        }
    }

    /**
     * Sets gravity and weight for a three-column row. Columns 0 and 2 get weight 1 and column 1
     * gets weight 2, so in a row using all three the middle view takes half the weighted width. A
     * col outside 0..2 leaves the params unchanged, and the view must already carry
     * LinearLayout.LayoutParams for the cast to succeed.
     */
    private void setColumnLayout(View view, int col) {
        if (view != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (col == 0) {
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                params.weight = 1.0F;
            } else if (col == 1) {
                params.gravity = Gravity.CENTER;
                params.weight = 2.0F;
            } else if (col == 2) {
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.weight = 1.0F;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Writes selectedYear-MM-dd, adding 1 to the zero-based month: year Y, month index 2 and day 5
     * give Y-03-05.
     */
    void setDateText(TextView textView) {
        textView.setText(new StringBuilder().append(selectedYear).append("-").append(formatTwoDigits(selectedMonth + 1)).append("-").append(formatTwoDigits(selectedDay)));
    }

    /**
     * Appends the row and marks listRowIndex as 0, the first stored row.
     */
    private void addRow(LinkedList que, String[] strArr) {
        listRowIndex = 0;
        que.add(strArr);
    }

    /**
     * Copies selected columns of one grid row into map under their column index, turning null
     * cells into empty strings. The first six columns are read without a range check, so they must
     * be valid indices into strArr. The optional columns are copied only when their index is above
     * -1. In special mode the trade max, trade unit, no-draw and account type columns are not
     * copied; prepareRow has set all four to column 0.
     */
    private void fillRowMap(Map map, String[] strArr, boolean isSpecial) {
        String str = "";
        if (strArr[stockCodeColumn] != null) {
            str = strArr[stockCodeColumn];
        }
        map.put(stockCodeColumn, str);
        str = "";
        if (strArr[stockNameColumn] != null) {
            str = strArr[stockNameColumn];
        }
        map.put(stockNameColumn, str);
        str = "";
        if (strArr[repoTermColumn] != null) {
            str = strArr[repoTermColumn];
        }
        map.put(repoTermColumn, str);
        str = "";
        if (strArr[currentYieldColumn] != null) {
            str = strArr[currentYieldColumn];
        }
        map.put(currentYieldColumn, str);
        str = "";
        if (strArr[proYieldColumn] != null) {
            str = strArr[proYieldColumn];
        }
        map.put(proYieldColumn, str);
        str = "";
        if (strArr[minBuyAmountColumn] != null) {
            str = strArr[minBuyAmountColumn];
        }
        map.put(minBuyAmountColumn, str);
        if (availableBalanceColumn > -1) {
            str = "";
            if (strArr[availableBalanceColumn] != null) {
                str = strArr[availableBalanceColumn];
            }
            map.put(availableBalanceColumn, str);
        }
        if (statusColumn > -1) {
            str = "";
            if (strArr[statusColumn] != null) {
                str = strArr[statusColumn];
            }
            map.put(statusColumn, str);
        }
        if (!isSpecial) {
            if (tradeMaxAmountColumn > -1) {
                str = "";
                if (strArr[tradeMaxAmountColumn] != null) {
                    str = strArr[tradeMaxAmountColumn];
                }
                map.put(tradeMaxAmountColumn, str);
            }
            str = "";
            if (strArr[tradeUnitColumn] != null) {
                str = strArr[tradeUnitColumn];
            }
            map.put(tradeUnitColumn, str);
            if (noDrawFirstColumn > -1) {
                str = "";
                if (strArr[noDrawFirstColumn] != null) {
                    str = strArr[noDrawFirstColumn];
                }
                map.put(noDrawFirstColumn, str);
            }
            if (accountTypeColumn > -1) {
                str = "";
                if (strArr[accountTypeColumn] != null) {
                    str = strArr[accountTypeColumn];
                }
                map.put(accountTypeColumn, str);
            }
        }
    }

    /**
     * Both branches return true, so the caller keeps every non-null line. In special mode the four
     * columns are reset to 0 on every call, replacing positions that parseStockGrid read from the
     * answer.
     */
    private boolean prepareRow(String[] strArr, boolean isSpecial) {
        // The special layout points these columns at column 0
        if (isSpecial) {
            accountTypeColumn = 0;
            noDrawFirstColumn = 0;
            tradeUnitColumn = 0;
            tradeMaxAmountColumn = 0;
            return true;
        }
        return true;
    }

    /**
     * Shows the 382 answer's errorMessage text in dialog 941 with style 1.
     */
    private void showResultMessage(LinkRequest request) {
        showMessageDialog(941, "", request.errorMessage, 1);
    }

    /**
     * The local variable shadows the field, so the this-qualified assignment is what stores the
     * value. An empty answer keeps the previous answerNo.
     */
    private void readAnswerNo(LinkRequest request) {
        String answerNo = request.answerData.getString("answerno");
        if (!AppUtil.isEmpty(answerNo)) {
            this.answerNo = answerNo;
        }
    }

    /**
     * Turns a 380 answer into matchedRow and rowList. A MaxCount of 0 or less reports through
     * handleError and leaves the earlier rows in place. Otherwise the column indices are read from
     * the answer, each with a fallback key, and the grid is split into maxCount + 1 lines.
     */
    private void parseStockGrid(LinkRequest request) {
        int maxCount = request.answerData.getInt("MaxCount");
        if (maxCount <= 0) {
            handleError("查无数据", 3, request);
            return;
        }
        String grid = request.answerData.getString("Grid");
        if (grid != null) {
            stockCodeColumn = request.answerData.optInt("stockcodeindex", -1);
            stockNameColumn = request.answerData.optInt("stocknameindex", -1);
            repoTermColumn = request.answerData.optInt("hgqxindex", -1);
            currentYieldColumn = request.answerData.optInt("dqnsylindex", -1);
            proYieldColumn = request.answerData.optInt("proghnsylindex", -1);
            minBuyAmountColumn = request.answerData.optInt("zxmrjeindex", -1);
            tradeMaxAmountColumn = request.answerData.optInt("jyzgjeindex", -1);
            tradeUnitColumn = request.answerData.optInt("jydwindex", -1);
            availableBalanceColumn = request.answerData.optInt("kyedindex", -1);
            statusColumn = request.answerData.optInt("statusindex", -1);
            noDrawFirstColumn = request.answerData.optInt("nodrawfirstcolindex", -1);
            accountTypeColumn = request.answerData.optInt("accounttypeindex", -1);
            // Each fallback key is tried only when the primary key gave -1.
            if (minBuyAmountColumn == -1) {
                minBuyAmountColumn = request.answerData.optInt("LeastBuyIndex", -1);
            }
            if (tradeUnitColumn == -1) {
                tradeUnitColumn = request.answerData.optInt("BuyUnitIndex", -1);
            }
            if (repoTermColumn == -1) {
                repoTermColumn = request.answerData.optInt("RepoDateIndex", -1);
            }
            if (currentYieldColumn == -1) {
                currentYieldColumn = request.answerData.optInt("YieldIndex", -1);
            }
            if (proYieldColumn == -1) {
                proYieldColumn = request.answerData.optInt("ProYieldIndex", -1);
            }
            String[][] lines = LinkRequest.splitLines(grid, maxCount + 1);
            if (lines != null && lines.length > 1) {
                int lineIndex;
                String[] line;
                // State is cleared only when the grid splits into more than one line, so an answer
                // with fewer lines keeps the previous rows.
                listRowIndex = -1;
                rowList.clear();
                mapRowIndex = -1;
                matchedRow.clear();
                for (lineIndex = 1; lineIndex < lines.length; lineIndex++) {
                    line = lines[lineIndex];
                    if (line != null) {
                        String code;
                        // The special-mode flag, padding 1600 or 1602, is recomputed for each line
                        // with the same test used in fillRowMap, updateViews and buildViews.
                        if (prepareRow(line, AppState.config.padding == 1600 || AppState.config.padding == 1602)) {
                            code = line[stockCodeColumn];
                            // A line with no code cell is skipped.
                            if (code == null) {
                                continue;
                            }
                            // A line whose code equals a non-empty stockCode fills matchedRow.
                            // Every other line goes to rowList, including all lines when stockCode
                            // is empty.
                            if (code.equals(stockCode) && !AppUtil.isEmpty(stockCode)) {
                                fillRowMap(matchedRow, line, AppState.config.padding == 1600 || AppState.config.padding == 1602);
                            } else {
                                addRow(rowList, line);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the 380 parameters: the code, start position 0, and a MaxCount of "1" when a code is
     * present or an empty string when not. An exception stops the remaining setParam calls
     * silently.
     */
    private byte[] buildStockQuery(LinkRequest request) {
        try {
            request.sendDefault();
            request.setParam("StockCode", stockCode);
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", stockCode != null && stockCode.length() > 0 ? "1" : "");
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Pads single-digit values with a leading zero: 7 gives "07", and 12 stays "12".
     */
    private String formatTwoDigits(int n) {
        if (n < 10) {
            return "0" + String.valueOf(n);
        }
        return String.valueOf(n);
    }

    /**
     * Resolves the account type, then sets the 382 parameters and the end-date pair. The account
     * type comes from the field first, then the matched row, then AppState.accountHost. With
     * padding 2200 or 2201 the WTACCOUNT and WTACCOUNTTYPE parameters are left out.
     */
    private byte[] buildEntrustRequest(LinkRequest request) {
        try {
            String endDate;
            // The account type is taken from the matched row only when it is not already set. The
            // check looks for the column index among the map's keys.
            if (AppUtil.isEmpty(accountType) && matchedRow != null && matchedRow.size() > 0
                    && accountTypeColumn >= 0 && matchedRow.containsKey(accountTypeColumn)) {
                accountType = (String) matchedRow.get(accountTypeColumn);
            }
            // Last fallback, used when neither the field nor the matched row gave a type.
            if (AppUtil.isEmpty(accountType)) {
                accountType = AppState.accountHost.accountType;
            }
            request.sendDefault();
            request.setParam("StockCode", stockCode);
            if (AppState.config.padding == 2200 || AppState.config.padding == 2201) {
            } else {
                request.setParam("WTACCOUNT", AppState.accountHost.account);
                request.setParam("WTACCOUNTTYPE", accountType);
            }
            request.setParam("Volume", entrustAmount);
            String direction = "";
            // When checked, EndDate is endDateValue as decimal text, for example a year*10000 +
            // 305 value for month index 2 and day 5, with Direction 1. When unchecked, EndDate is
            // empty and Direction is 0.
            if (endDateCheckBox.isChecked()) {
                endDate = String.valueOf(endDateValue);
                direction = "1";
            } else {
                endDate = "";
                direction = "0";
            }
            request.setParam("EndDate", endDate);
            request.setParam("Direction", direction);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Clears the rows, the resolved values and the displayed fields, but keeps stockCode and the
     * code field's text. clearIfSucceeded clears those two as well.
     */
    @Override
    public void onHide() {
        super.onHide();
        matchedRow.clear();
        rowList.clear();
        mapRowIndex = -1;
        listRowIndex = -1;
        entrustAmount = "";
        accountType = "";
        answerNo = "";
        amountInput.setText("");
        nameText.setText("");
        balanceText.setText("");
        minAmountText.setText("");
        accountText.setText("");
        termDaysText.setText("");
        annualYieldText.setText("");
        earlyYieldText.setText("");
    }

    /**
     * Shows formInfo.title with empty second and third texts.
     */
    public void refreshTitle() {
        setPageTitle(formInfo.title, "", "");
    }

    /**
     * Sends a 381 request outside sendQuery as a non-local request. It marks requestPending so
     * that handleError calls showProgress on failure.
     */
    public void requestAnswerNo() {
        requestPending = true;
        LinkRequest request = new LinkRequest(381, 1, this);
        if (request != null) {
            request.isLocal = false;
            request.onSendDone();
        }
    }

    /**
     * Re-reads the code parameter and clears orderSubmitted before sendQuery, so a refresh takes
     * the query branch and never resends an order. The code field is set afterwards because
     * sendQuery may be the call that first builds it.
     */
    @Override
    public void onRefresh() {
        stockCode = AppUtil.getParam("PARAM_BJHGSTOCKCODE", false);
        orderSubmitted = false;
        sendQuery(false);
        if (codeInput != null && !AppUtil.isEmpty(stockCode)) {
            codeInput.setText(stockCode);
        }
    }

    @Override
    public void onRefreshLocal(boolean runLocal) {

    }

    /**
     * Code 23 from confirm dialog 3501 arms orderSubmitted. The sendQuery that follows sees the
     * flag and builds the 382 order instead of a query.
     */
    @Override
    public void onMessageResult(int requestId, int code, String result) {
        if (code == 23 && requestId == 3501) {
            orderSubmitted = true;
            sendQuery(false);
        }
    }

    /**
     * Action 1104 starts the order flow through submitEntrust and 1105 empties the inputs; all
     * other ids go to the base form.
     */
    @Override
    public void handleAction(TextCell item) {
        switch (item.actionId) {
            case 1104:
                submitEntrust();
                break;
            case 1105:
                resetForm();
                break;
            default:
                super.handleAction(item);
                break;
        }
    }

    /**
     * Calls showProgress only when a request was marked pending. A non-empty message goes to
     * dialog 941 when request.errorNo is negative and to a toast otherwise, so the request must be
     * non-null whenever a message is given. An empty message shows nothing.
     */
    @Override
    public void handleError(String message, int type, LinkRequest request) {
        if (requestPending) {
            showProgress(false, true, 100);
        }
        if (!AppUtil.isEmpty(message)) {
            if (request.errorNo < 0) {
                showMessageDialog(941, "", message, 3);
            } else {
                showToast(message, type);
            }
        }
    }

    /**
     * Routes by request action to the matching builder; any other action gets null.
     */
    @Override
    public byte[] buildRequest(LinkRequest request) {
        switch (request.action) {
            case 380:
                return buildStockQuery(request);
            case 381:
                return buildAnswerNoQuery(request);
            case 382:
                return buildEntrustRequest(request);
            default:
                return null;
        }
    }

    /**
     * Synchronized, so two answers cannot parse into the shared row state at once. After parsing,
     * dispatchUpdate posts the request on to onResponseData and updateViews, and endRequest then
     * ends the wait. This sequence runs for every action, including unknown ones.
     */
    @Override
    public synchronized void onResponse(LinkRequest request) {
        switch (request.action) {
            case 380:
                parseStockGrid(request);
                break;
            case 381:
                readAnswerNo(request);
                break;
            case 382:
                showResultMessage(request);
                break;
        }
        dispatchUpdate(request);
        endRequest();
    }

    /**
     * PasswordWatcher is added ahead of the base form's watchers and receives this page and the
     * field.
     */
    @Override
    public void addTextWatcher(tztEditText text) {
        text.addTextChangedListener(new PasswordWatcher(this, text));
        super.addTextWatcher(text);
    }

    /**
     * Acts only when the base reports success. It then clears every value and field, including
     * stockCode and the code input, so the next sendQuery takes the no-code branch. updateViews
     * calls it after each 382 answer.
     */
    @Override
    public boolean clearIfSucceeded(int arg1, int arg2, int arg3) {
        boolean result = super.clearIfSucceeded(arg1, arg2, arg3);
        if (result) {
            stockCode = "";
            matchedRow.clear();
            rowList.clear();
            listRowIndex = -1;
            mapRowIndex = -1;
            entrustAmount = "";
            accountType = "";
            answerNo = "";
            codeInput.setText("");
            amountInput.setText("");
            nameText.setText("");
            balanceText.setText("");
            minAmountText.setText("");
            accountText.setText("");
            termDaysText.setText("");
            annualYieldText.setText("");
            earlyYieldText.setText("");
        }
        return result;
    }

    /**
     * The visibility flag is passed on as sendQuery's test argument, which becomes
     * request.isLocal.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        sendQuery(visible);
    }

    /**
     * The title comes from PARAM_TITLE, falling back to the default buy-order title when that is
     * empty, and is then shown through refreshTitle.
     */
    @Override
    public void initTitle() {
        formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(formInfo.title)) {
            formInfo.title = "委托买入";
        }
        refreshTitle();
    }

    /**
     * Runs after each answer. Fields change only when stockCode is set or rowList is empty. A 381
     * answer only writes answerNo into the balance row; any other answer copies matchedRow into
     * the fields when it holds a row. After a 382 answer, clearIfSucceeded runs whichever branch
     * was taken.
     */
    @Override
    public void updateViews(LinkRequest request) {
        String s1;
        boolean isSpecial;
        int requestType = request.action;
        if (!AppUtil.isEmpty(stockCode) || rowList.size() <= 0) {
            if (requestType == 381) {
                if (!AppUtil.isEmpty(answerNo) && balanceText != null) {
                    balanceText.setText(answerNo);
                }
            } else {
                if (matchedRow.size() > 0) {
                    // Special mode moves the available balance to the quota row, shows answerNo in
                    // the balance row, and skips the trade-unit and end-date columns.
                    isSpecial = AppState.config.padding == 1600 || AppState.config.padding == 1602;
                    if ((String) matchedRow.get(stockCodeColumn) == null) {
                    }
                    s1 = "";
                    if ((String) matchedRow.get(stockNameColumn) != null) {
                        s1 = (String) matchedRow.get(stockNameColumn);
                    }
                    nameText.setText(s1);
                    if (availableBalanceColumn > -1) {
                        s1 = "";
                        if ((String) matchedRow.get(availableBalanceColumn) != null) {
                            s1 = (String) matchedRow.get(availableBalanceColumn);
                        }
                        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
                            unusedQuotaText.setText(s1);
                            if (!AppUtil.isEmpty(answerNo)) {
                                balanceText.setText(answerNo);
                            }
                        } else {
                            balanceText.setText(s1);
                        }
                    }
                    s1 = "";
                    if ((String) matchedRow.get(minBuyAmountColumn) != null) {
                        s1 = (String) matchedRow.get(minBuyAmountColumn);
                    }
                    // The minimum buy amount both prefills the amount input and fills its own row,
                    // so each refill replaces whatever amount the user typed.
                    amountInput.setText(s1);
                    minAmountText.setText(s1);
                    s1 = "";
                    if ((String) matchedRow.get(repoTermColumn) != null) {
                        s1 = (String) matchedRow.get(repoTermColumn);
                    }
                    termDaysText.setText(s1);
                    s1 = "";
                    if ((String) matchedRow.get(currentYieldColumn) != null) {
                        s1 = (String) matchedRow.get(currentYieldColumn);
                    }
                    annualYieldText.setText(s1);
                    s1 = "";
                    if ((String) matchedRow.get(proYieldColumn) != null) {
                        s1 = (String) matchedRow.get(proYieldColumn);
                    }
                    earlyYieldText.setText(s1);
                    if (!isSpecial) {
                        s1 = "";
                        if ((String) matchedRow.get(tradeUnitColumn) != null) {
                            s1 = (String) matchedRow.get(tradeUnitColumn);
                        }
                        // The trade-unit column is shown in accountText, the row labelled as trade
                        // unit.
                        accountText.setText(s1);
                        if (noDrawFirstColumn > -1) {
                            s1 = "";
                            if ((String) matchedRow.get(noDrawFirstColumn) != null) {
                                s1 = (String) matchedRow.get(noDrawFirstColumn);
                            }
                            // Only the exact string "1" enables the end date. It also ticks the
                            // box, so the order carries Direction 1 unless the user unticks it.
                            if (s1.equals("1")) {
                                endDateCheckBox.setClickable(true);
                                endDateCheckBox.setChecked(true);
                                endDateText.setClickable(true);
                            } else {
                                endDateCheckBox.setClickable(false);
                                endDateCheckBox.setChecked(false);
                                endDateText.setClickable(false);
                            }
                        }
                    }
                    // Padding 2200 or 2201 chains a 381 request after the fields are filled. Its
                    // answer comes back through the 381 branch above, which makes no further
                    // request.
                    if (AppState.config.padding == 2200 || AppState.config.padding == 2201) {
                        requestAnswerNo();
                    }
                }
            }
        }
        if (requestType == 382) {
            clearIfSucceeded(2, 0, requestType);
        }
    }

    /**
     * Builds a request only for formInfo.pageId 3501; other pages send nothing. Without
     * orderSubmitted, it builds the views if needed and then queries the code with 380; with no
     * code, it calls safeReset and, in special mode only, asks for 381. With orderSubmitted, it
     * makes the 382 order and clears the flag so the next call queries again.
     */
    @Override
    public void sendQuery(boolean test) {
        requestPending = true;
        LinkRequest request = null;
        switch (formInfo.pageId) {
            case 3501:
                if (!orderSubmitted) {
                    if (codeRow == null) {
                        buildViews();
                    }
                    if (!AppUtil.isEmpty(stockCode)) {
                        request = new LinkRequest(380, 1, this);
                    } else {
                        safeReset();
                        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
                            request = new LinkRequest(381, 1, this);
                        }
                    }
                } else {
                    request = new LinkRequest(382, 1, this);
                    request.isFunctionAvailableFlag = false;
                    orderSubmitted = false;
                }
            default:
                break;
        }

        if (request != null) {
            // The test flag becomes isLocal before onSendDone is called.
            request.isLocal = test;
            request.onSendDone();
        }
    }

    /**
     * The 381 request carries only the default parameters; any exception is swallowed.
     */
    public byte[] buildAnswerNoQuery(LinkRequest request) {
        try {
            request.sendDefault();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Rebuilds the page from scratch, calling removeAllViews first so repeated calls do not stack
     * rows. Rows are added in a fixed order, with the quota row only in special mode, followed by
     * the buttons, the end-date reset and the default end date.
     */
    @Override
    public void buildViews() {
        removeAllViews();
        if (AppState.config.showTitle) {
            titleView = createTitleView(formInfo.title);
            addView(titleView);
        }
        // The code row uses the header background; every other row uses the centre background.
        codeRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
        codeLabel = createCellText("证券代码:", -1, pageContext.pageIndex, -2, 0);
        codeInput = createEditText("输入证券代码", -2, -2);
        arrowImage = new ImageView(codeRow.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, 0, 0);
        if (!AppUtil.isEmpty(stockCode)) {
            codeInput.setText(stockCode);
        }
        arrowImage.setLayoutParams(params);
        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
            arrowImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else {
            arrowImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup1"));
        }
        arrowImage.setId(arrowImage.hashCode());
        arrowImage.setOnClickListener(clickListener);
        // The arrow starts invisible but already shares the date click listener with endDateText.
        arrowImage.setVisibility(View.INVISIBLE);
        codeRow.addView(codeLabel);
        codeRow.addView(codeInput);
        codeRow.addView(arrowImage);
        addTextWatcher(codeInput);
        nameRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        nameLabel = createCellText("证券名称:", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        nameText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        nameText.setGravity(Gravity.CENTER);
        TextView nameSpacer = createCellText("", -1, pageContext.pageIndex, -2, 0);
        nameSpacer.setVisibility(View.INVISIBLE);
        // The name, minimum amount, trade unit, term, yield and balance rows use the 1:2:1 column
        // weights; the amount row keeps the params its views were created with.
        setColumnLayout(nameLabel, 0);
        setColumnLayout(nameText, 1);
        setColumnLayout(nameSpacer, 2);
        nameRow.addView(nameLabel);
        nameRow.addView(nameText);
        nameRow.addView(nameSpacer);
        balanceRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        balanceLabel = createCellText("可用余额:", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        balanceText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        balanceText.setGravity(Gravity.CENTER);
        TextView balanceSpacer = createCellText("", -1, pageContext.pageIndex, -2, 0);
        balanceSpacer.setVisibility(View.INVISIBLE);
        setColumnLayout(balanceLabel, 0);
        setColumnLayout(balanceText, 1);
        setColumnLayout(balanceSpacer, 2);
        balanceRow.addView(balanceLabel);
        balanceRow.addView(balanceText);
        balanceRow.addView(balanceSpacer);
        amountRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        amountLabel = createCellText("委托金额:", -1, pageContext.pageIndex, -2, -2);
        amountInput = createEditText("输入委托金额", -2, -2);
        amountUnitText = createCellText("元", -1, pageContext.pageIndex, -2, -2);
        amountUnitText.setGravity(Gravity.RIGHT);
        amountUnitText.setPadding(0, 0, padding * 3, 0);
        amountRow.addView(amountLabel);
        amountRow.addView(amountInput);
        amountRow.addView(amountUnitText);
        minAmountRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        minAmountLabel = createCellText("最小买入金额:", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        minAmountText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        minAmountText.setGravity(Gravity.CENTER);
        minAmountUnit = createCellText("元", -1, pageContext.pageIndex, -2, -2);
        minAmountUnit.setGravity(Gravity.RIGHT);
        minAmountUnit.setPadding(0, 0, padding * 3, 0);
        setColumnLayout(minAmountLabel, 0);
        setColumnLayout(minAmountText, 1);
        setColumnLayout(minAmountUnit, 2);
        minAmountRow.addView(minAmountLabel);
        minAmountRow.addView(minAmountText);
        minAmountRow.addView(minAmountUnit);
        accountRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        accountLabel = createCellText("交易单位:", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        accountText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        accountText.setGravity(Gravity.CENTER);
        accountUnit = createCellText("元", -1, pageContext.pageIndex, -2, -2);
        accountUnit.setGravity(Gravity.RIGHT);
        accountUnit.setPadding(0, 0, padding * 3, 0);
        setColumnLayout(accountLabel, 0);
        setColumnLayout(accountText, 1);
        setColumnLayout(accountUnit, 2);
        accountRow.addView(accountLabel);
        accountRow.addView(accountText);
        accountRow.addView(accountUnit);
        termRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        termLabel = createCellText("期限", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        termDaysText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        termDaysText.setGravity(Gravity.CENTER);
        termUnitText = createCellText("天", -1, pageContext.pageIndex, -2, -2);
        termUnitText.setGravity(Gravity.RIGHT);
        termUnitText.setPadding(0, 0, padding * 3, 0);
        setColumnLayout(termLabel, 0);
        setColumnLayout(termDaysText, 1);
        setColumnLayout(termUnitText, 2);
        termRow.addView(termLabel);
        termRow.addView(termDaysText);
        termRow.addView(termUnitText);
        annualYieldRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        annualYieldLabel = createCellText("到期年收益率", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        annualYieldText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        annualYieldText.setGravity(Gravity.CENTER);
        annualYieldUnit = createCellText("%", -1, pageContext.pageIndex, -2, -2);
        annualYieldUnit.setGravity(Gravity.RIGHT);
        annualYieldUnit.setPadding(0, 0, padding * 3, 0);
        setColumnLayout(annualYieldLabel, 0);
        setColumnLayout(annualYieldText, 1);
        setColumnLayout(annualYieldUnit, 2);
        annualYieldRow.addView(annualYieldLabel);
        annualYieldRow.addView(annualYieldText);
        annualYieldRow.addView(annualYieldUnit);
        earlyYieldRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        earlyYieldLabel = createCellText("提前终止年收益率", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        earlyYieldText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        earlyYieldText.setGravity(Gravity.CENTER);
        earlyYieldUnit = createCellText("%", -1, pageContext.pageIndex, -2, -2);
        earlyYieldUnit.setGravity(Gravity.RIGHT);
        earlyYieldUnit.setPadding(0, 0, padding * 3, 0);
        setColumnLayout(earlyYieldLabel, 0);
        setColumnLayout(earlyYieldText, 1);
        setColumnLayout(earlyYieldUnit, 2);
        earlyYieldRow.addView(earlyYieldLabel);
        earlyYieldRow.addView(earlyYieldText);
        earlyYieldRow.addView(earlyYieldUnit);
        unusedQuotaRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        unusedQuotaLabel = createCellText("未用额度", -1, pageContext.pageIndex, pageContext.dpToPx(labelWidth), -2);
        unusedQuotaText = createCellText("", -1, pageContext.pageIndex, -2, -2);
        unusedQuotaText.setGravity(Gravity.CENTER);
        setColumnLayout(unusedQuotaLabel, 0);
        // Both quota views get the column-0 settings: weight 1 each, aligned left and centred
        // vertically.
        setColumnLayout(unusedQuotaText, 0);
        unusedQuotaRow.addView(unusedQuotaLabel);
        unusedQuotaRow.addView(unusedQuotaText);
        int rowBackground = !AppState.config.showTitle ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter");
        if (!AppState.config.showTitle) {
        }
        endDateRow = createHorizontalRow(rowBackground, 0);
        endDateCheckBox = new CheckBox(endDateRow.getContext());
        endDateCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        endDateCheckBox.setText("终止日期");
        endDateCheckBox.setChecked(false);
        endDateCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        endDateText = createCellText("终止日期", -1, pageContext.pageIndex, -1, 8);
        endDateText.setBackgroundDrawable(AppUtil.inputBackground);
        LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) endDateText.getLayoutParams();
        dateParams.setMargins(padding * 3, 0, 0, 0);
        endDateText.setLayoutParams(dateParams);
        endDateText.setOnClickListener(clickListener);
        endDateText.setGravity(Gravity.CENTER);
        // Stays unclickable until updateViews finds a noDrawFirstColumn value of 1.
        endDateText.setClickable(false);
        endDateRow.addView(endDateCheckBox);
        endDateRow.addView(endDateText);
        addView(codeRow);
        addView(nameRow);
        addView(balanceRow);
        addView(amountRow);
        addView(minAmountRow);
        addView(accountRow);
        addView(termRow);
        addView(annualYieldRow);
        addView(earlyYieldRow);
        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
            addView(unusedQuotaRow);
        }
        addView(endDateRow);
        // the trade forms' 确定 row (commonyes), whose 1104 handleAction takes as the order
        ViewHelper.addButtons(this, "commonyes", 3);
        // Unticks the end-date box now that it exists.
        initRadioFields();
        // Default end date: one year from today, stored as yyyyMMdd
        Calendar cal = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is MONTH (zero-based) and 5 is DAY_OF_MONTH; the year is
        // advanced by one.
        cal.add(1, 1);
        targetYear = cal.get(1);
        targetMonth = cal.get(2);
        targetDay = cal.get(5);
        // Month index 2 and day 5 add 300 + 5 to year*10000, so the value ends in 0305.
        endDateValue = (long) (targetYear * 10000 + (targetMonth + 1) * 100 + targetDay);
        selectedYear = targetYear;
        selectedMonth = targetMonth;
        selectedDay = targetDay;
        // Shows the same default date in yyyy-MM-dd form.
        setDateText(endDateText);
    }

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void dispatchUpdate(LinkRequest request) {
		// Receives the request after onResponse has parsed it.
		postLinkRequest(request);
	}

	/** Ends the wait for an answer. */
	public void endRequest() {
		// Called last in onResponse, after the answer has been dispatched.
		cancelWaiting();
	}

	/** Shows the page title. */
	public void setPageTitle(String title, String text2, String text3) {
		// refreshTitle passes the title here with two empty strings.
		showMessage(title, text2, text3);
	}

	/** Shows a message dialog. */
	public void showMessageDialog(int code, String title, String message, int style) {
		// The code is the dialog id; a 3501 dialog's answer returns to onMessageResult.
		showDialog(code, title, message, style);
	}

	/** Shows a short message. */
	public void showToast(String message, int code) {
		showMessage(message, code);
	}

	/** The app state, under the name this page uses. */
	AppState pageContext = appContext;
	/** True while the query or the order is out. */
	boolean requestPending;

	/** The code field's watcher asks for the query as requestData, which sends it as sendRequest. */
	@Override
	public void sendRequest(boolean test) {
		// The test flag has the same meaning as in sendQuery: it becomes request.isLocal.
		sendQuery(test);
	}

	/** An answer on the UI thread (dispatchUpdate) fills the form as updateViews. */
	@Override
	public void onResponseData(LinkRequest request) {
		updateViews(request);
	}

	/** Event 1105: empties the code and amount fields. */
	public void resetForm() {
		// The null checks let action 1105 arrive before buildViews has run.
		if (codeInput != null)
			codeInput.setText("");
		if (amountInput != null)
			amountInput.setText("");
	}

	/** Shows the end-date row unchecked until the user picks an end date. */
	public void initRadioFields() {
		// The null check allows a call before the checkbox has been created.
		if (endDateCheckBox != null)
			endDateCheckBox.setChecked(false);
	}
}
