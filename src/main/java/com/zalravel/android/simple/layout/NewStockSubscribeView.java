/*
 * Drives a form for subscribing to new stock issues, using one of two tag families picked by form
 * code: tzttraderzrq for 4091 and tzttrade for 12318. User actions on tagged fields pass through
 * applyField, where mode 3 binds listeners at build time, mode 1 sets pendingTag and calls
 * requestData to send the matching request action, and mode 2 writes a field's text. buildRequest
 * fills the outgoing request by action. handleResponse parses the answer into shared fields:
 * title, price, available amount, the account grid accountRows and the stock grid newStockRows.
 * refreshViews then copies those fields back into the form for the same action. Both grids keep a
 * header in row 0, so selectedRow and codeRow count data rows and are always read at index plus
 * one. Submitting validates the form and opens a confirmation; an answer of 23 to it fires the
 * count field, whose request is built from the saved price, volume and selected account.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.ActionCallback;
import com.zalravel.android.simple.tool.Logger;

/**
 * A form page that also acts as the listener for its own dialogs. Most per-form switches only act
 * when formInfo.code is 4091 or 12318.
 */
public class NewStockSubscribeView extends FormPageLayout implements ActionListener {
    /**
     * formInfo.code is set before initTitle and buildViews because both switch on it. initTitle
     * runs first so that buildViews can show formInfo.title.
     */
    public NewStockSubscribeView(Activity activity, View pageEntry, int code, Bounds parentBounds) {
        super(activity, pageEntry, parentBounds, code, true);
        setGravity(Gravity.LEFT);
        // With config.padding 1602, the page rectangle is passed through setDigitFilter and
        // replaced by its result.
        if (AppState.config.padding == 1602)
            pageRect = setDigitFilter(true, pageRect);
        formInfo.code = code;
        initTitle();
        buildViews();
    }

    /**
     * stockCode is the code that answers are matched against: parseAccountResponse drops any
     * answer whose StockCode differs, and submitOrder requires the code field to equal it. price
     * holds the last looked-up or confirmed price and gates both price buttons. pendingTag names
     * the field whose request requestData should build; it is empty between requests.
     */
    public String stockCode = "", price = "", pendingTag = "";
    /**
     * Values parsed from answers and read by refreshViews and the builders. volume is set only by
     * submitOrder and read by the entrust and volume builders. onReset empties every one of these
     * except holdRatio.
     */
    private String title = "", availableAmount = "", volume = "", holdRatio = "";
    /**
     * Column indexes taken from answers; -1 means not known yet. dbblIndex is read from the first
     * hold answer that supplies it and kept after that.
     */
    private int codeIndex = -1, nameIndex = -1, dbblIndex = -1;
    /**
     * priceScale is the number of price steps per unit. decimalDigits is its digit count minus
     * one, so 100 gives 2 decimals and 1000 gives 3.
     */
    int priceScale = 100, decimalDigits = 2;
    /**
     * Row 0 of each grid is a header and data starts at row 1, which is why the selectors list
     * rows from 1 and every read adds one to the row index. In accountRows, column 0 is the
     * account that is shown and sent, column 1 its type, and column 2 the value written to the
     * kemai field.
     */
    public String[][] accountRows = null, newStockRows = null;
    /**
     * Zero-based data-row indexes into accountRows and newStockRows. selectRow sets them, the
     * clear button zeroes both, and handleResponse zeroes selectedRow on each code answer.
     */
    public int selectedRow = 0, codeRow = 0;
    /**
     * True while the list on screen is the stock list rather than the account list. selectRow uses
     * it to decide which grid a picked index belongs to, and refreshViews clears it after writing
     * the chosen stock's name.
     */
    public boolean gridPending = false;
    private TextView titleView;
    /**
     * Attached only to the tzttraderzrq code field, and only outside the padding values listed in
     * applyField.
     */
    private ActionCallback actionCallback = new RequestCallbackImpl(this);

    /**
     * Binds listeners (mode 3) on the query, minus, plus, code and account fields of the current
     * form's tag family. An absent tag yields a null view, which applyField ignores, and other
     * form codes bind nothing.
     */
    private void setupInputFilters() {
        switch (formInfo.code) {
            case 4091: {
                applyField(findViewWithTag("tzttraderzrq_xingushengou_chaxun"), 3, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_jian"), 3, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_jia"), 3, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_code"), 3, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao"), 3, "");
            }
            break;
            case 12318: {
                applyField(findViewWithTag("tzttrade_xingushengou_chaxun"), 3, "");
                applyField(findViewWithTag("tzttrade_xingushengou_jian"), 3, "");
                applyField(findViewWithTag("tzttrade_xingushengou_jia"), 3, "");
                applyField(findViewWithTag("tzttrade_xingushengou_code"), 3, "");
                applyField(findViewWithTag("tzttrade_xingushengou_gudongzhanghao"), 3, "");
            }
            break;
        }
    }

    /**
     * Each call adds one more watcher to the field, so binding the same field twice runs the
     * watcher twice per edit.
     */
    private void bindWatcher(EditText editText) {
        editText.addTextChangedListener(new OwnerCodeWatcher(this, editText));
    }

    /**
     * Lists the code column of every data row. With newStockRows holding a header plus 3 rows, the
     * dialog shows 3 labels; picking the first returns 0, which selectRow reads as
     * newStockRows[1]. Without at least one data row nothing is shown and gridPending is left
     * unchanged.
     */
    private void showSelector(String message) {
        if (message == null)
            message = "";
        if ((newStockRows == null) || (newStockRows.length <= 1))
            return;
        // Must be set before the dialog opens, since the dialog's answer reaches selectRow, which
        // picks the grid by this flag.
        gridPending = true;
        String[] labels = new String[newStockRows.length - 1];
        for (int i = 1; i < newStockRows.length; i++)
            labels[i - 1] = newStockRows[i][codeIndex];
        new ConfirmDialog(AppState.activity, this, 936,
                "选择" + message, labels);
        clearResult();
    }

    /**
     * Uses the same dialog id 936 as the stock list but takes its labels from column 0 of
     * accountRows. It leaves gridPending unchanged, so a pick counts as an account only while no
     * stock pick is pending.
     */
    private void showAccountSelector(String message) {
        if (message == null)
            message = "";
        if ((accountRows == null) || (accountRows.length <= 1))
            return;
        String[] labels = new String[accountRows.length - 1];
        for (int i = 1; i < accountRows.length; i++)
            labels[i - 1] = accountRows[i][0];
        new ConfirmDialog(AppState.activity, this, 936,
                "选择" + message, labels);
        clearResult();
    }

    /**
     * Reads the stock-code and stock-name column indexes and splits Grid into newStockRows,
     * replacing any earlier list. Answers to both 5014 and 7104 come here. When the column count
     * is at most 1, dialog 941 reports that nothing was found. The result is always true.
     */
    private boolean parseGridMeta(LinkRequest request) {

        codeIndex = request.answerData.getInt("StockCodeIndex");
        nameIndex = request.answerData.getInt("StockNameIndex");
        request.answerData.getInt("MaxCount");
        String grid = request.answerData.getString("Grid");
        int colCount = LinkRequest.countChar(grid, 13);
        if (grid != null) {
            colCount = LinkRequest.countChar(grid, 13);
            // The count of character 13 in the grid is handed to splitLines as its column count.
            newStockRows = LinkRequest.splitLines(grid, colCount);
            if (colCount <= 1) {
                showDialog(941, appContext.dialogTitle,
                        "查无可申购新股", 3);
            }
        }
        return true;
    }

    /**
     * Takes the first data row's value at dbblIndex into holdRatio. This happens only when the
     * answer has rows, the grid has a data row and the index lies inside the header row; otherwise
     * holdRatio keeps its old value. Always returns true.
     */
    private boolean parseHoldRatio(LinkRequest request) {
        if (dbblIndex == -1)
            dbblIndex = request.answerData.getInt("dbblindex", -1);
        int rowCount = request.answerData.getInt("MaxCount");
        if (rowCount > 0) {
            String grid = request.answerData.getString("Grid");
            if (grid != null) {
                int colCount = LinkRequest.countChar(grid, 13);
                String[][] table = LinkRequest.splitLines(grid, colCount);
                if ((table != null) && (table.length > 1)) {
                    if ((dbblIndex > -1) && (dbblIndex < table[0].length))
                        holdRatio = table[1][dbblIndex];
                }
            }
        }
        return true;
    }

    /**
     * Parses the answer to a code lookup (action 150 or 428). A NewShares value of 0 resets the
     * page and reports an invalid code; a missing NewShares reads as -1 and passes. An answer for
     * any code other than stockCode is dropped with false before any field changes, so a late
     * reply to an earlier code cannot overwrite the form.
     */
    private boolean parseAccountResponse(LinkRequest request) {
        int serverCode = request.answerData.getInt("NewShares", -1);
        if (serverCode == 0) {
            onReset(0, 0, 0);
            showDialog(938, appContext.dialogTitle,
                    "申购代码无效，请输入正确的新股申购代码！",
                    1);
            return false;
        }
        String currentStockCode = request.answerData.getString("StockCode");
        // A missing or empty StockCode becomes "", which matches only while stockCode is also
        // empty.
        if (AppUtil.isEmpty(currentStockCode))
            currentStockCode = "";
        if (!currentStockCode.equals(stockCode))
            return false;
        // Title, Price and AvailableAmt each keep their previous value when absent, and an empty
        // AvailableAmt is stored as 0.
        String resultTitle = request.answerData.getString("Title");
        if (resultTitle != null)
            title = resultTitle;
        String priceText = request.answerData.getString("Price");
        if (priceText != null)
            price = priceText;
        String availableText = request.answerData.getString("AvailableAmt");
        if (availableText != null) {
            availableAmount = availableText;
            if (AppUtil.isEmpty(availableAmount))
                availableAmount = "0";
        }
        // With no rows or no grid, the values above are still updated, accountRows keeps its
        // previous grid, and true is returned.
        int rowCount = request.answerData.getInt("MaxCount");
        if (rowCount <= 0)
            return true;
        String grid = request.answerData.getString("Grid");
        if (grid == null)
            return true;
        int colCount = LinkRequest.countChar(grid, 13);
        // accountRows is replaced only here and cleared only by onReset.
        accountRows = LinkRequest.splitLines(grid, colCount);
        if ((accountRows == null) || (accountRows.length <= 0))
            return false;
        request.answerData.getString("CommBatchEntrustInfo");
        request.answerData.getString("BankMoney");
        request.answerData.getString("StockKind");
        request.answerData.getString("BankVolume");
        return true;
    }

    /**
     * The builders add their parameters to the request itself and each one shown returns null, so
     * buildRequest returns null for every action. A failure is logged, and the request keeps
     * whatever parameters were added before it. This one asks for up to 100 rows from position 0.
     */
    private byte[] buildNewStockQuery(LinkRequest request) {
        try {
            request.sendDefault();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
        } catch (Exception ex) {
            Logger.logError("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Same paging as the stock list, plus the account number from AppState.lastJyAddress. Its
     * answer (7104) is parsed into newStockRows.
     */
    private byte[] buildAccountQuery(LinkRequest request) {
        try {
            request.sendDefault();
            request.addParam("account", AppState.lastJyAddress.accountNo);
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
        } catch (Exception ex) {
            Logger.logError("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Built for action 406, the hold query whose answer fills holdRatio. Its parameters match the
     * account query's.
     */
    private byte[] buildHoldQuery(LinkRequest request) {
        try {
            request.sendDefault();
            request.addParam("account", AppState.lastJyAddress.accountNo);
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
        } catch (Exception ex) {
            Logger.logError("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Looks up stockCode for action 150. On systems of type 2, a Direction value is added, chosen
     * by form code: 12318 gives "1", and a code missing from the list, such as 4091, adds no
     * Direction.
     */
    private byte[] buildCodeQuery(LinkRequest request) {
        try {
            request.sendDefault();
            request.addParam("startpos", "0");
            request.addParam("maxcount", "100");
            request.addParam("StockCode", stockCode);
            request.addParam("PRICETYPE", "3");
            request.addParam("updatesign", "1");
            request.addParam("CommBatchEntrustInfo", "1");
            if (AppState.config.systemType == 2) {
                String credit = "";
                switch (formInfo.code) {
                    case 2103:
                    case 3005:
                    case 12318://新股申购
                        credit = "1";
                        break;
                    case 3006:
                        credit = "2";
                        break;
                    case 3007:
                        credit = "57";
                        break;
                    case 3008:
                        credit = "58";
                        break;
                    case 3009:
                    case 13016:
                        credit = "59";
                        break;
                    case 3010:
                    case 13017:
                        credit = "60";
                        break;
                }
                // An unmapped form code leaves credit empty, and no Direction parameter is sent.
                if (!AppUtil.isEmpty(credit))
                    request.addParam("Direction", credit);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Checks run in order and stop at the first failure, each showing dialog 941: stockCode is
     * set; the code field is numeric, at least six characters long and equal to stockCode; an
     * account row exists at selectedRow + 1; the price is valid and not zero; and the amount is
     * valid. On success, price and volume take the entered values and a confirmation opens under
     * the form code.
     */
    public void submitOrder() {
        if (AppUtil.isEmpty(stockCode)) {
            showDialog(941, appContext.dialogTitle, "请输入申购代码!", 3);
            return;
        }
        String realCode = "", name = "", cost = "", amount = "";
        switch (formInfo.code) {
            case 4091: {
                realCode = ViewHelper.getTextByTag(this, "tzttraderzrq_xingushengou_code");
                name = ViewHelper.getTextByTag(this, "tzttraderzrq_xingushengou_name");
                amount = ViewHelper.getTextByTag(this, "tzttraderzrq_xingushengou_count");
                cost = ViewHelper.getTextByTag(this, "tzttraderzrq_xingushengou_jiage");
            }
            break;
            case 12318: {
                realCode = ViewHelper.getTextByTag(this, "tzttrade_xingushengou_code");
                name = ViewHelper.getTextByTag(this, "tzttrade_xingushengou_name");
                amount = ViewHelper.getTextByTag(this, "tzttrade_xingushengou_count");
                cost = ViewHelper.getTextByTag(this, "tzttrade_xingushengou_jiage");
            }
            break;
        }
        // realCode comes from the current form's code field. Under any other form code it stays
        // empty and fails here.
        if (!AppUtil.isNumeric(realCode) || (realCode.length() < 6)) {
            showDialog(941, appContext.dialogTitle, "请输入正确的" + "申购代码", 3);
            return;
        }
        // After the length check the code cannot be empty, so this fails only when the field
        // differs from the code last looked up.
        if (AppUtil.isEmpty(realCode) || (!stockCode.equals(realCode))) {
            showDialog(941, "温馨提示", "申购代码信息查询错误!",
                    3);
            return;
        }
        // With 3 rows (a header plus 2 accounts), selectedRow may be 0 or 1; a selectedRow of 2
        // would need row 3 and is rejected.
        if ((accountRows == null) || (accountRows.length < 1) || (selectedRow + 1 < 0)
                || (selectedRow + 1 >= accountRows.length)) {
            showDialog(941, appContext.dialogTitle, "请选择股东帐号",
                    3);
            return;
        } else if (!AppUtil.isValidAmount(cost, true) || (AppUtil.parseFloat(cost) == 0)) {
            showDialog(941, appContext.dialogTitle,
                    "请输入正确的" + "申购价格", 3);
            return;
        } else if (!AppUtil.isValidAmount(amount, true)) {
            showDialog(941, appContext.dialogTitle,
                    "请输入正确的" + "申购数量", 3);
            return;
        }

        // The account shown here is read from the same row that the entrust and volume builders
        // will send.
        String msg = "申购代码：" + realCode + "\r\n" + "申购名称：" + name + "\r\n" + "股东帐号："
                + accountRows[selectedRow + 1][0] + "\r\n" + "申购价格：" + cost + "\r\n" + "申购数量："
                + amount + "\r\n是否同意发出该笔委托?";
        // Empty values keep the earlier price and volume, which those builders then send.
        if (!AppUtil.isEmpty(amount))
            volume = amount;
        if (!AppUtil.isEmpty(cost))
            price = cost;
        // The form code serves as the dialog id with mode 0. onServerResult treats an answer of 23
        // under 4091 or 12318 as the go-ahead and fires the count field.
        showDialog(formInfo.code, "", msg, 0);
    }

    public void openTitlePage() {
        openPage(formInfo.title, "", "");
    }

    /**
     * Lowers the price field by one step of 1/priceScale. For example, field text 10.25 with a
     * scale of 100 gives 2 decimals; (10.25 + 0.00001) * 100 truncates to 1025, minus one is 1024,
     * shown as 10.24. Nothing happens while price is empty, even if the field has text.
     */
    public void decreasePrice() {
        if (AppUtil.isEmpty(price))
            return;
        String priceText = "";
        switch (formInfo.code) {
            case 4091:
                priceText = ViewHelper.getTextByTag(this, "tzttraderzrq_xingushengou_jiage");
                break;

            case 12318:
                priceText = ViewHelper.getTextByTag(this, "tzttrade_xingushengou_jiage");
                break;
        }
        // Unparsable text counts as 0.0, so the result is clamped to 0.
        double priceValue = AppUtil.parseDouble(priceText, 0.0);
        priceScale = AppUtil.getPriceScale(priceText, priceScale);
        decimalDigits = (priceScale + "").length() - 1;
        // one price tick below the current price, never below zero
        int scaledPrice = (int) ((priceValue + 1e-05) * priceScale) - 1;
        if (scaledPrice < 0)
            scaledPrice = 0;
        // Builds a format such as %.2f from decimalDigits, so the field shows as many decimals as
        // the scale implies.
        String format = String.format("%%.%df", decimalDigits);
        // The division runs in float, and formatting then rounds to decimalDigits. Writing the
        // field does not change price; submitOrder later copies the field into price.
        priceText = String.format(format, (float) scaledPrice / priceScale);
        switch (formInfo.code) {
            case 4091:
                applyField(findViewWithTag("tzttraderzrq_xingushengou_jiage"),
                        2, priceText);
                break;

            case 12318:
                applyField(findViewWithTag("tzttrade_xingushengou_jiage"),
                        2, priceText);
                break;
        }
        reloadPage();
    }

    /**
     * Mirrors decreasePrice in the other direction: 10.25 at scale 100 becomes 1026 steps, shown
     * as 10.26. There is no upper limit.
     */
    public void increasePrice() {
        if (AppUtil.isEmpty(price))
            return;
        String priceText = "";
        switch (formInfo.code) {
            case 4091:
                priceText = ViewHelper.getTextByTag(this, "tzttraderzrq_xingushengou_jiage");
                break;

            case 12318:
                priceText = ViewHelper.getTextByTag(this, "tzttrade_xingushengou_jiage");
                break;
        }
        double priceValue = AppUtil.parseDouble(priceText, 0.0);
        priceScale = AppUtil.getPriceScale(priceText, priceScale);
        decimalDigits = (priceScale + "").length() - 1;
        // one price tick above the current price
        int scaledPrice = (int) ((priceValue + 1e-05) * priceScale) + 1;
        String format = String.format("%%.%df", decimalDigits);
        priceText = String.format(format, (float) scaledPrice / priceScale);
        switch (formInfo.code) {
            case 4091:
                applyField(findViewWithTag("tzttraderzrq_xingushengou_jiage"),
                        2, priceText);
                break;

            case 12318:
                applyField(findViewWithTag("tzttrade_xingushengou_jiage"),
                        2, priceText);
                break;
        }
        reloadPage();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onServerResult(int action, int result, String parms) {
        switch (action) {
            case 941: {
            }
            break;
            case 936: {
                selectRow(result);
            }
            break;
            default: {
                // Only an answer of 23 to the confirmation fires the count field. That sends
                // action 400 for 4091 or action 110 for 12318, both built from the price and
                // volume that submitOrder saved.
                if (result == 23) {
                    switch (action) {
                        case 4091: {
                            applyField(findViewWithTag("tzttraderzrq_xingushengou_count"),
                                    1, "");
                        }
                        break;
                        case 12318: {
                            applyField(findViewWithTag("tzttrade_xingushengou_count"),
                                    1, "");
                        }
                        break;
                    }
                }
            }
            break;
        }
    }

    // mode 1 triggers the field's action, 2 sets its text, 3 binds its listeners
    public void applyField(View fieldView, int mode, String value) {
        // Dispatches on the view's String tag; a null view, an empty tag, or an unlisted tag or
        // mode does nothing. The two families behave alike, except for mode 3 on the code field
        // and the weichidanbaobi field, which only the tzttraderzrq family has.
        if (fieldView == null)
            return;
        String tag = (String) fieldView.getTag();
        if (AppUtil.isEmpty(tag))
            return;
        if (tag.equals("tzttrade_xingushengou_chaxun")) {
            // Once the stock grid is loaded, a tap reopens the list. Before that, the tap requests
            // the list (5014 here, 7104 for tzttraderzrq), and refreshViews opens it when the
            // answer arrives.
            if (mode == 1) {
                if ((newStockRows != null) && (newStockRows.length > 0))
                    showSelector("可申购新股");
                else {
                    // requestData reads pendingTag during the call and it is cleared right after,
                    // so it names no field once the request is out.
                    pendingTag = tag;
                    requestData(false);
                    pendingTag = "";
                }
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3)
                fieldView.setOnClickListener(queryListener);
        } else if (tag.equals("tzttrade_xingushengou_code")) {
            if (mode == 1) {
                // Looks up the code only when stockCode has at least six characters, matching the
                // six-character length filter bound in mode 3.
                if (!AppUtil.isEmpty(stockCode) && (stockCode.length() >= 6)) {
                    pendingTag = tag;
                    requestData(false);
                    pendingTag = "";
                }
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3) {
                if (!(fieldView instanceof tztEditText))
                    return;
                tztEditText editText = (tztEditText) fieldView;
                // Caps input at six characters; the watcher and digit filter are added afterwards.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                if ((AppState.config.padding != 2100) && (AppState.config.padding != 2101)
                        && (AppState.config.padding != 1502) && (AppState.config.padding != 3100))
                    AppState.isLandscapeKind();
                bindWatcher((EditText) editText);
                setDigitFilter(true, editText);
            }
        } else if (tag.equals("tzttrade_xingushengou_name")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttrade_xingushengou_gudongzhanghao")) {
            if (mode == 1) {
                if ((accountRows != null) && (accountRows.length > 0))
                    showAccountSelector("股东账号");
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3)
                fieldView.setOnClickListener(queryListener);
        } else if (tag.equals("tzttrade_xingushengou_jian")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3) {
                if (!(fieldView instanceof ImageView))
                    return;
                ((ImageView) fieldView).setImageResource(AppUtil.getDrawableId(getContext(),
                        "tzt_arrowdown1"));
                ((ImageView) fieldView).setOnClickListener(decreaseClickListener);
            }
        } else if (tag.equals("tzttrade_xingushengou_jiage")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttrade_xingushengou_jia")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3) {
                if (!(fieldView instanceof ImageView))
                    return;
                ((ImageView) fieldView).setImageResource(AppUtil.getDrawableId(getContext(),
                        "tzt_arrowup1"));
                ((ImageView) fieldView).setOnClickListener(increaseClickListener);
            }
        } else if (tag.equals("tzttrade_xingushengou_edu")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttrade_xingushengou_kemai")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttrade_xingushengou_count")) {
            // This mode 1 is what sends the order or volume request after confirmation; see
            // onServerResult.
            if (mode == 1) {
                pendingTag = tag;
                requestData(false);
                pendingTag = "";
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttraderzrq_xingushengou_chaxun")) {
            if (mode == 1) {
                if ((newStockRows != null) && (newStockRows.length > 0))
                    showSelector("可申购新股");
                else {
                    pendingTag = tag;
                    requestData(false);
                    pendingTag = "";
                }
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3)
                fieldView.setOnClickListener(queryListener);
        } else if (tag.equals("tzttraderzrq_xingushengou_code")) {
            if (mode == 1) {
                if (!AppUtil.isEmpty(stockCode) && (stockCode.length() >= 6)) {
                    pendingTag = tag;
                    requestData(false);
                    pendingTag = "";
                }
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3) {
                if (!(fieldView instanceof tztEditText))
                    return;
                tztEditText editText = (tztEditText) fieldView;
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                // Outside the listed padding values, the code field gets a right-side drawable and
                // actionCallback, which the tzttrade code field never gets.
                if ((AppState.config.padding != 2100) && (AppState.config.padding != 2101)
                        && (AppState.config.padding != 1502) && (AppState.config.padding != 3300)
                        && (AppState.config.padding != 2500)) {
                    editText.setRightDrawable(getResources().getDrawable(
                            AppUtil.getDrawableId(AppState.activity, "tzt_edittext_dlgbg")), true);
                    editText.setActionCallback(actionCallback);
                }
                bindWatcher((EditText) editText);
                setDigitFilter(true, editText);
            }
        } else if (tag.equals("tzttraderzrq_xingushengou_name")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttraderzrq_xingushengou_gudongzhanghao")) {
            if (mode == 1) {
                if ((accountRows != null) && (accountRows.length > 0))
                    showAccountSelector("股东账号");
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3)
                fieldView.setOnClickListener(queryListener);
        } else if (tag.equals("tzttraderzrq_xingushengou_jian")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3) {
                if (!(fieldView instanceof ImageView))
                    return;
                ((ImageView) fieldView).setImageResource(AppUtil.getDrawableId(getContext(),
                        "tzt_arrowdown1"));
                ((ImageView) fieldView).setOnClickListener(decreaseClickListener);
            }
        } else if (tag.equals("tzttraderzrq_xingushengou_jiage")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttraderzrq_xingushengou_jia")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
            else if (mode == 3) {
                if (!(fieldView instanceof ImageView))
                    return;
                ((ImageView) fieldView).setImageResource(AppUtil.getDrawableId(getContext(),
                        "tzt_arrowup1"));
                ((ImageView) fieldView).setOnClickListener(increaseClickListener);
            }
        } else if (tag.equals("tzttraderzrq_xingushengou_edu")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttraderzrq_xingushengou_kemai")) {
            if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttraderzrq_xingushengou_count")) {
            if (mode == 1) {
                pendingTag = tag;
                requestData(false);
                pendingTag = "";
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        } else if (tag.equals("tzttraderzrq_xingushengou_weichidanbaobi")) {
            // refreshViews fires this after each 428 answer, fetching the hold ratio through
            // action 406.
            if (mode == 1) {
                pendingTag = tag;
                requestData(false);
                pendingTag = "";
            } else if (mode == 2)
                ViewHelper.setTextByTag(this, tag, value);
        }
    }

    @Override
    public void handleEvent(TextCell cell) {
        switch (cell.code) {
            case 1104: {
                submitOrder();
            }
            break;
            case 1112: {
                switch (formInfo.code) {
                    case 4091: {
                        codeRow = selectedRow = 0;
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_code"),
                                2, "");
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_name"), 2,
                                "");
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao"),
                                2, "");
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_jiage"), 2,
                                "");
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_edu"), 2, "");
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_kemai"), 2,
                                "");
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_count"), 2,
                                "");
                    }
                    break;
                    case 12318: {
                        codeRow = selectedRow = 0;
                        applyField(findViewWithTag("tzttrade_xingushengou_code"),
                                2, "");
                        applyField(findViewWithTag("tzttrade_xingushengou_name"), 2, "");
                        applyField(findViewWithTag("tzttrade_xingushengou_gudongzhanghao"),
                                2, "");
                        applyField(findViewWithTag("tzttrade_xingushengou_jiage"), 2, "");
                        applyField(findViewWithTag("tzttrade_xingushengou_edu"), 2, "");
                        applyField(findViewWithTag("tzttrade_xingushengou_kemai"), 2, "");
                        applyField(findViewWithTag("tzttrade_xingushengou_count"), 2, "");
                    }
                    break;
                }
            }
            break;
            default: {
                super.handleEvent(cell);
            }
            break;
        }
    }

    @Override
    public void onQueryResult(String html, int statusCode, LinkRequest request) {
        if (waitingForResult)
            showWaiting(false, true, 100);
        if (AppUtil.isEmpty(html))
            return;
        if (request.errorNo < 0) {
            onReset(2, request.errorNo, request.action);
            showDialog(938, "", html, 3);
        } else
            showDialogText(html, statusCode);
    }

    @Override
    public void onRefresh(boolean hasData) {
    }

    @Override
    public byte[] buildRequest(LinkRequest request) {
        byte[] data = null;
        switch (request.action) {
            case 110:
                data = buildVolumeRequest(request);
                break;
            case 150:
                data = buildCodeQuery(request);
                break;
            case 400:
                data = buildEntrustRequest(request);
                break;
            case 406:
                data = buildHoldQuery(request);
                break;
            case 428:
                data = buildSubmitRequest(request);
                break;
            case 5014:
                data = buildNewStockQuery(request);
                break;
            case 7104:
                data = buildAccountQuery(request);
                break;
        }
        return data;
    }

    @Override
    public boolean onReset(int flag, int errorNo, int action) {
        volume = "";
        availableAmount = "";
        title = "";
        price = "";
        accountRows = null;
        try {
            // Action 0 matches none of the actions refreshViews names, so if it reaches
            // refreshViews it lands in the branch that blanks both families' fields while
            // pendingTag is empty.
            LinkRequest req = new LinkRequest(0, 0, null);
            postRefresh(req);
        } catch (Exception ex) {
        }
        return true;
    }

    @Override
    public synchronized void handleResponse(LinkRequest request) {
        switch (request.action) {
            case 150:
            case 428:
                selectedRow = 0;
                parseAccountResponse(request);
                break;
            case 406:
                parseHoldRatio(request);
                break;
            case 5014:
            case 7104:
                parseGridMeta(request);
                break;
            default:
                if ((request.errorMessage != null) && !request.errorMessage.equals(""))
                    showDialog(938, "", request.errorMessage,
                            1);
                break;
        }
        postRefresh(request);
        try {
            refreshView();
        } catch (Exception ex) {
            System.out.println("initData Error");
            ex.printStackTrace();
        }
        notifyChanged();
    }

    @Override
    public void onActive(boolean isSwitch) {
        super.onActive(isSwitch);
        requestData(isSwitch);
    }

    @Override
    public void initTitle() {
        formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(formInfo.title))
            switch (formInfo.code) {
                case 4091:
                case 12318:
                    formInfo.title = "新股申购";
                    break;
            }
        openTitlePage();
    }

    @Override
    public void refreshViews(LinkRequest request) {
        int action = request.action;
        if (action == 150) {
            switch (formInfo.code) {
                case 12318: {
                    applyField(findViewWithTag("tzttrade_xingushengou_name"), 2, title);
                    applyField(findViewWithTag("tzttrade_xingushengou_jiage"), 2, price);
                    applyField(findViewWithTag("tzttrade_xingushengou_edu"), 2,
                            availableAmount);
                    if ((accountRows != null) && (accountRows.length > 0)) {
                        applyField(findViewWithTag("tzttrade_xingushengou_gudongzhanghao"), 2,
                                accountRows[selectedRow + 1][0]);
                        applyField(findViewWithTag("tzttrade_xingushengou_kemai"), 2,
                                accountRows[selectedRow + 1][2]);
                    } else {
                        applyField(findViewWithTag("tzttrade_xingushengou_gudongzhanghao"), 2,
                                "");
                        applyField(findViewWithTag("tzttrade_xingushengou_kemai"), 2,
                                "");
                    }
                    // When a stock was picked from the list, its name from newStockRows replaces
                    // the answer's title. Clearing gridPending lets the next list pick count as an
                    // account.
                    if (gridPending && (newStockRows != null) && (newStockRows.length > 0) && (nameIndex > -1)) {
                        applyField(findViewWithTag("tzttrade_xingushengou_name"), 2,
                                newStockRows[codeRow + 1][nameIndex]);
                        gridPending = false;
                    }
                    applyField(findViewWithTag("tzttrade_xingushengou_count"), 2,
                            volume);
                }
                break;
            }
        } else if (action == 428) {
            switch (formInfo.code) {
                case 4091: {
                    applyField(findViewWithTag("tzttraderzrq_xingushengou_name"), 2, title);
                    applyField(findViewWithTag("tzttraderzrq_xingushengou_jiage"), 2, price);
                    applyField(findViewWithTag("tzttraderzrq_xingushengou_edu"), 2,
                            availableAmount);
                    if ((accountRows != null) && (accountRows.length > 0)) {
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao"), 2,
                                accountRows[selectedRow + 1][0]);
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_kemai"), 2,
                                accountRows[selectedRow + 1][2]);
                    } else {
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao"), 2,
                                "");
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_kemai"), 2,
                                "");
                    }
                    if (gridPending && (newStockRows != null) && (newStockRows.length > 0) && (nameIndex > -1)) {
                        applyField(findViewWithTag("tzttraderzrq_xingushengou_name"), 2,
                                newStockRows[codeRow + 1][nameIndex]);
                        gridPending = false;
                    }
                    // Chains the hold-ratio request after every 4091 code answer.
                    applyField(findViewWithTag("tzttraderzrq_xingushengou_weichidanbaobi"),
                            1, "");
                    applyField(findViewWithTag("tzttraderzrq_xingushengou_count"), 2,
                            volume);
                }
                break;
            }
        } else if (action == 406) {
            applyField(findViewWithTag("tzttraderzrq_xingushengou_weichidanbaobi"), 2,
                    holdRatio);
        } else if ((action != 5014) && (action != 7104)) {
            if (pendingTag.equals("")) {
                applyField(findViewWithTag("tzttrade_xingushengou_code"), 2, "");
                applyField(findViewWithTag("tzttrade_xingushengou_name"), 2, "");
                applyField(findViewWithTag("tzttrade_xingushengou_gudongzhanghao"), 2, "");
                applyField(findViewWithTag("tzttrade_xingushengou_jiage"), 2, "");
                applyField(findViewWithTag("tzttrade_xingushengou_edu"), 2, "");
                applyField(findViewWithTag("tzttrade_xingushengou_kemai"), 2, "");
                applyField(findViewWithTag("tzttrade_xingushengou_count"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_code"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_name"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_jiage"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_edu"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_kemai"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_count"), 2, "");
                applyField(findViewWithTag("tzttraderzrq_xingushengou_weichidanbaobi"), 2, "");
            } else if (!pendingTag.equals("") && !pendingTag.equals("") && !pendingTag.equals("")
                    && !pendingTag.equals("") && !pendingTag.equals("") && !pendingTag.equals("")
                    && !pendingTag.equals("") && !pendingTag.equals(""))
                pendingTag.equals("");
        } else {
            // Reached only for 5014 and 7104, so the list opens as soon as its grid has been
            // parsed.
            showSelector("可申购新股");
        }
    }

    @Override
    public void requestData(boolean isLocal) {
        waitingForResult = true;
        LinkRequest request = null;
        if (pendingTag.equals("tzttrade_xingushengou_code"))
            request = new LinkRequest(150, 1, this);
        else if (pendingTag.equals("tzttrade_xingushengou_count"))
            request = new LinkRequest(110, 1, this);
        else if (pendingTag.equals("tzttraderzrq_xingushengou_code"))
            request = new LinkRequest(428, 1, this, 1);
        else if (pendingTag.equals("tzttraderzrq_xingushengou_count"))
            request = new LinkRequest(400, 1, this, 1);
        else if (pendingTag.equals("tzttraderzrq_xingushengou_weichidanbaobi"))
            request = new LinkRequest(406, 1, this, 1);
        else if (pendingTag.equals("tzttrade_xingushengou_chaxun"))
            request = new LinkRequest(5014, 1, this);
        else if (pendingTag.equals("tzttraderzrq_xingushengou_chaxun"))
            request = new LinkRequest(7104, 1, this, 1);
        if (request != null) {
            // isLocal comes from the caller: false from field actions, or the switch flag from
            // onActive.
            request.isLocal = isLocal;
            request.send();
        }
    }

    /**
     * Built for action 428, the tzttraderzrq code lookup, with Direction B and NeedCheck 0;
     * account and price are sent empty. With AppState.protocol2013, the credit and price types go
     * as separate parameters; otherwise they go as one HsString of CRLF-separated key=value pairs.
     */
    protected byte[] buildSubmitRequest(LinkRequest request) {
        try {
            request.sendDefault();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("StockCode", stockCode);
            request.addParam("WTACCOUNT", "");
            request.addParam("WTACCOUNTTYPE", "");
            request.addParam("Price", "");
            request.addParam("Direction", "B");
            request.addParam("NeedCheck", "0");
            request.addParam("CommBatchEntrustInfo", "1");
            if (AppState.protocol2013) {
                request.addParam("CREDITTYPE", "1");
                request.addParam("PRICETYPE", "3");
            } else
                request.addParam("HsString", "\r\nCREDITTYPE=1\r\nPRICETYPE=3\r\n");
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Action 400 sends stockCode, the account and its type from accountRows[selectedRow + 1], and
     * the price and volume saved by submitOrder, with price type 0. Without an account grid, the
     * row read throws inside the try and is logged, leaving only the parameters added before it.
     */
    protected byte[] buildEntrustRequest(LinkRequest request) {
        try {
            request.sendDefault();
            request.addParam("account", AppState.lastJyAddress.accountNo);
            request.addParam("StockCode", stockCode);
            request.addParam("WTACCOUNT", accountRows[selectedRow + 1][0]);
            request.addParam("WTACCOUNTTYPE", accountRows[selectedRow + 1][1]);
            request.addParam("Direction", "B");
            request.addParam("Price", price);
            request.addParam("Volume", volume);
            if (AppState.protocol2013) {
                request.addParam("PRICETYPE", "0");
                request.addParam("CREDITTYPE", "1");
            } else
                request.addParam("HsString", "\r\nPRICETYPE=0\r\nCREDITTYPE=1\r\n");
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Action 110 for the tzttrade family sends the same account row, code, price and volume as the
     * entrust request, plus CommBatchEntrustInfo 0 and PriceType 0, and has no protocol switch.
     */
    protected byte[] buildVolumeRequest(LinkRequest request) {
        try {
            request.sendDefault();
            request.addParam("WTAccountType", accountRows[selectedRow + 1][1]);
            request.addParam("WTAccount", accountRows[selectedRow + 1][0]);
            request.addParam("StockCode", stockCode);
            request.addParam("Price", price);
            request.addParam("Volume", volume);
            request.addParam("Direction", "B");
            request.addParam("CommBatchEntrustInfo", "0");
            request.addParam("PriceType", "0");
        } catch (Exception ex) {
            Logger.logError("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    /**
     * Applies an index picked in dialog 936. Without a pending stock pick, it selects account row
     * value + 1 and writes it to both families' account fields. With a pending stock pick, it
     * records codeRow and writes the code column of row value + 1 to both code fields; for
     * example, picking the second label gives 1 and reads row 2. A field missing on this form is
     * skipped by applyField.
     */
    public void selectRow(int value) {
        if (!gridPending && (accountRows != null) && (accountRows.length > value)) {
            selectedRow = value;
            applyField(findViewWithTag("tzttrade_xingushengou_gudongzhanghao"), 2,
                    accountRows[value + 1][0]);
            applyField(findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao"), 2,
                    accountRows[value + 1][0]);
        }
        if (gridPending && (newStockRows != null) && (newStockRows.length > value)) {
            codeRow = value;
            applyField(findViewWithTag("tzttrade_xingushengou_code"), 2,
                    newStockRows[value + 1][codeIndex]);
            applyField(findViewWithTag("tzttraderzrq_xingushengou_code"), 2,
                    newStockRows[value + 1][codeIndex]);
        }
    }

    @Override
    public void buildViews() {
        removeAllViews();
        if (!AppState.config.showTitle)
            titleView = createTextView(formInfo.title);
        if (titleView != null)
            addView(titleView);
        ViewHelper.inflateByCode(this, "", formInfo.code, appContext);
        setupInputFilters();
        setupButtons();
    }

    @Override
    public void setupButtons() {
        int code = formInfo.code;
        ViewHelper.setCommonButton(this, "commonyes", 9);
    }

    /**
     * Listener objects are created once per page. queryListener is bound to the query and account
     * fields, and the two price listeners to the minus and plus images.
     */
    private View.OnClickListener queryListener = new NewStockFieldClickListener(this);
    public View.OnClickListener increaseClickListener = new OwnerPrimaryClickListener(this);
    public View.OnClickListener decreaseClickListener = new OwnerSecondaryClickListener(this);
    public AdapterView.OnItemSelectedListener spinnerListener = new OwnerSpinnerListener(this);

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void postRefresh(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Shows a short message. */
	public void showDialogText(String message, int code) {
		showMessage(message, code);
	}

	/** Shows or hides the progress of a request. */
	public void showWaiting(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/** The name the field listeners use for applyField. */
	public void handleViewAction(View view, int mode, String value) {
		applyField(view, mode, value);
	}

	/** The row chosen in the page's list. */
	public int selectedIndex;

	/** The price buttons: increaseClickListener raises, decreaseClickListener lowers the price. */
	public void onPrimaryAction() {
		increasePrice();
	}

	public void onSecondaryAction() {
		decreasePrice();
	}

	/** Redraws the form after its data changed. */
	public void notifyChanged() {
		postInvalidate();
	}

	/**
	 * Builds the optional title view through createTitleView; buildViews calls it only when
	 * config.showTitle is false.
	 */
	public TextView createTextView(String title) {
		return createTitleView(title);
	}
}
