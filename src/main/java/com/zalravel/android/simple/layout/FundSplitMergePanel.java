/*
 * Drives one form page for function id 4652 (split, DIRECTION 47) or 4653 (merge, DIRECTION 48);
 * funcId picks which set of tagged fields every step uses. A six-character code typed into the
 * code field leads through handleField reason 1 to requestByTag, which sends a list query (action
 * 150). Its answer fills the title and accountList, and updateFields then writes the name and
 * refills the account spinner. Refilling the spinner requests the available count (action 6001),
 * which is shown in the count field. The confirm cell builds a summary alert, and result code 23
 * from the alert sends the order (633 or 632). Shared state (stockCode, refreshTag,
 * responseValues, accountList, waitingForResult) links these steps across requests.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.LinkedList;

/**
 * 基金拆分/合并面板。
 * 覆盖功能号：4652（基金拆分）/ 4653（基金合并）。
 */
public class FundSplitMergePanel extends FormPageLayout {

    /**
     * Tag of the field whose request requestByTag sends next. handleField sets it just before
     * calling requestByTag, which maps the code tags to action 150 and the available-count tags to
     * 6001.
     */
    private String refreshTag = "";
    private TextView titleView27;
    /**
     * Code read from the code field when its request starts. buildAccountQueryParams and
     * buildListParams send it, and parseStockInfo accepts a list answer only when the answer's
     * StockCode equals it.
     */
    private String stockCode = "";
    /**
     * Positional: index 0 holds the title from the 150 answer and index 1 the amount text from the
     * 6001 answer. updateFields reads them by these positions.
     */
    private LinkedList responseValues = new LinkedList();
    /**
     * Rows from the 150 answer's Grid, each a String array whose element 0 is the account shown in
     * the spinner and element 1 its type. A spinner position is used directly as an index into
     * this list.
     */
    private LinkedList accountList = new LinkedList();
    /**
     * One listener instance is shared by both account spinners.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new SplitMergeAccountSpinnerListener(this);

    public FundSplitMergePanel(Activity activity, View contextView, int funcId,
            Bounds rect) {
        super(activity, contextView, rect, funcId, false);
        if ((AppState.config.padding == 1602) || (AppState.config.padding == 1502)) {
            pageRect = setDigitFilter(true, pageRect);
        }
        // funcId is set before initTitle and buildView because both switch on it: initTitle to
        // pick a default title, and buildView to load the layout and to choose the code field in
        // resetCodeFields.
        formInfo.funcId = funcId;
        initTitle();
        buildView();
    }

    /**
     * Each summary builder shows its own alert and returns "" when a field is missing or invalid,
     * so the confirm alert appears only for a complete form. Any funcId other than 4652 or 4653
     * leaves msg empty and shows nothing. The alert uses funcId as its id, and ggfontonAction
     * switches on the same values.
     */
    private void showCheckMessage() {
        String msg = "";
        switch (formInfo.funcId) {
            case 4652:
                msg = buildSplitSummary();
                break;
            case 4653:
                msg = buildMergeSummary();
                break;
        }
        if (!AppUtil.isEmpty(msg)) {
            showAlert(formInfo.funcId, "提示信息", msg, 0);
        }
    }

    /**
     * Passes reason -1 for the code field, which attaches the text watcher when that field is a
     * tztEditText. This runs from buildView after the layout is loaded, because findViewWithTag
     * needs the views to exist.
     */
    private void resetCodeFields() {
        switch (formInfo.funcId) {
            case 4652:
                handleField(findViewWithTag("fundpanhou_fenchai_code"), -1, "");
                break;
            case 4653:
                handleField(findViewWithTag("fundpanhou_hebing_code"), -1, "");
                break;
        }
    }

    /**
     * Dispatches on the view's tag and a reason. Reason -1 attaches a watcher to a code field.
     * Reason 1 starts a request. Reason 2 writes data into the field or, for an account spinner,
     * refills it from accountList. A null view or an empty tag returns at once, and unknown tags
     * or unlisted reasons do nothing.
     */
    void handleField(View panelView, int reason, String data) {
        if (panelView == null)
            return;

        String fieldCode = (String) panelView.getTag();
        if (AppUtil.isEmpty(fieldCode))
            return;

        // 基金代码
        if (fieldCode.equals("fundpanhou_fenchai_code")) {
            if (reason == -1 && panelView instanceof tztEditText) {
                addTextWatcher((tztEditText) panelView);
            } else if (reason == 1) {
                // stockCode is read from the field rather than taken from data. refreshTag is set
                // before requestByTag so that the request is built as action 150.
                stockCode = ViewHelper.getText(this, fieldCode);
                refreshTag = fieldCode;
                requestByTag(false);
            } else if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
        // 基金拆分：股东账号
        else if (fieldCode.equals("fundpanhou_fenchai_account")) {
            if (reason == 2 && panelView instanceof tztSpinner) {
                ArrayAdapter adapter = new ArrayAdapter(
                        AppState.activity,
                        android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
                // The adapter shows element 0 of each row, so spinner position i matches
                // accountList index i, which the param builders rely on.
                if (accountList.size() > 0) {
                    for (int i = 0; i < accountList.size(); ++i) {
                        adapter.add(((String[]) accountList.get(i))[0]);
                    }
                }
                ((tztSpinner) panelView).setAdapter(adapter);
                ((tztSpinner) panelView).setSelection(0);
                ((tztSpinner) panelView)
                        .setOnItemSelectedListener(itemSelectedListener);
                // After refilling the spinner with position 0 selected, this asks at once for the
                // available count of that first account. With an empty accountList the request is
                // skipped.
                handleField(findViewWithTag("fundpanhou_fenchai_cancount"), 1, "");
            }
        }
        // 拆分数量
        else if (fieldCode.equals("fundpanhou_fenchai_amount")) {
            if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
        // 基金名称
        else if (fieldCode.equals("fundpanhou_fenchai_name")) {
            if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
        // 可拆分数量
        else if (fieldCode.equals("fundpanhou_fenchai_cancount")) {
            // The count query needs an account to send, so it is skipped while accountList is
            // empty.
            if (reason == 1) {
                if (accountList.size() > 0) {
                    refreshTag = fieldCode;
                    requestByTag(false);
                }
            } else if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
        // 基金合并：基金代码
        else if (fieldCode.equals("fundpanhou_hebing_code")) {
            if (reason == -1 && panelView instanceof tztEditText) {
                addTextWatcher((tztEditText) panelView);
            } else if (reason == 1) {
                stockCode = ViewHelper.getText(this, fieldCode);
                refreshTag = fieldCode;
                requestByTag(false);
            } else if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
        // 基金合并：股东账号
        else if (fieldCode.equals("fundpanhou_hebing_account")) {
            if (reason == 2 && panelView instanceof tztSpinner) {
                ArrayAdapter adapter = new ArrayAdapter(
                        AppState.activity,
                        android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
                if (accountList.size() > 0) {
                    for (int i = 0; i < accountList.size(); ++i) {
                        adapter.add(((String[]) accountList.get(i))[0]);
                    }
                }
                ((tztSpinner) panelView).setAdapter(adapter);
                ((tztSpinner) panelView).setSelection(0);
                ((tztSpinner) panelView)
                        .setOnItemSelectedListener(itemSelectedListener);
                // Same chain as the split spinner: refill, select position 0, then request the
                // available count.
                handleField(findViewWithTag("fundpanhou_hebing_cancount"), 1, "");
            }
        }
        // 合并数量
        else if (fieldCode.equals("fundpanhou_hebing_amount")) {
            if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
        // 基金名称
        else if (fieldCode.equals("fundpanhou_hebing_name")) {
            if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
        // 可合并数量
        else if (fieldCode.equals("fundpanhou_hebing_cancount")) {
            if (reason == 1) {
                if (accountList.size() > 0) {
                    refreshTag = fieldCode;
                    requestByTag(false);
                }
            } else if (reason == 2) {
                ViewHelper.setText(this, fieldCode, data);
            }
        }
    }

    /**
     * Fills param0 with the code, the volume, the selected account, its type and DIRECTION 48. An
     * index outside accountList leaves both account values empty. It always returns null; its work
     * is the params set on param0.
     */
    private byte[] buildMergeParams(LinkRequest param0) {
        String codeStr = ViewHelper.getText(this, "fundpanhou_hebing_code");
        String amountStr = ViewHelper.getText(this, "fundpanhou_hebing_amount");
        String wtAccount = "";
        String wtAccountType = "";
        int acctIdx = ViewHelper.getSelectedIndex(this, "fundpanhou_hebing_account");
        if (acctIdx >= 0 && accountList.size() > 0
                && acctIdx < accountList.size()) {
            wtAccount = ((String[]) accountList.get(acctIdx))[0];
            wtAccountType = ((String[]) accountList.get(acctIdx))[1];
        }
        try {
            param0.clearParams();
            param0.setParam("StockCode", codeStr);
            param0.setParam("Volume", amountStr);
            param0.setParam("WtAccount", wtAccount);
            param0.setParam("WtAccountType", wtAccountType);
            // the operation named as the quantity query names it (DIRECTION 48 a merge)
            param0.setParam("DIRECTION", "48");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors buildMergeParams for the split fields, with DIRECTION 47.
     */
    private byte[] buildSplitParams(LinkRequest param0) {
        String codeStr = ViewHelper.getText(this, "fundpanhou_fenchai_code");
        String amountStr = ViewHelper.getText(this, "fundpanhou_fenchai_amount");
        String wtAccount = "";
        String wtAccountType = "";
        int acctIdx = ViewHelper.getSelectedIndex(this, "fundpanhou_fenchai_account");
        if (acctIdx >= 0 && accountList.size() > 0
                && acctIdx < accountList.size()) {
            wtAccount = ((String[]) accountList.get(acctIdx))[0];
            wtAccountType = ((String[]) accountList.get(acctIdx))[1];
        }
        try {
            param0.clearParams();
            param0.setParam("StockCode", codeStr);
            param0.setParam("Volume", amountStr);
            param0.setParam("WtAccount", wtAccount);
            param0.setParam("WtAccountType", wtAccountType);
            param0.setParam("DIRECTION", "47");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the 6001 count query from stockCode, the account picked in the spinner that funcId
     * selects, and DIRECTION 47 or 48. These keys are upper case (WTACCOUNT), unlike the order
     * builders. For any other funcId, acctIdx stays -1, so the account values stay empty and no
     * DIRECTION is set.
     */
    private byte[] buildAccountQueryParams(LinkRequest param0) {
        String wtAccount = "";
        String wtAccountType = "";
        int acctIdx = -1;
        switch (formInfo.funcId) {
            case 4652:
                acctIdx = ViewHelper.getSelectedIndex(this, "fundpanhou_fenchai_account");
                break;
            case 4653:
                acctIdx = ViewHelper.getSelectedIndex(this, "fundpanhou_hebing_account");
                break;
        }
        if (acctIdx >= 0 && accountList != null && accountList.size() > 0
                && acctIdx < accountList.size()) {
            wtAccount = ((String[]) accountList.get(acctIdx))[0];
            wtAccountType = ((String[]) accountList.get(acctIdx))[1];
        }
        try {
            param0.clearParams();
            param0.setParam("StockCode", stockCode);
            param0.setParam("WTACCOUNT", wtAccount);
            param0.setParam("WTACCOUNTTYPE", wtAccountType);
            if (formInfo.funcId == 4652)
                param0.setParam("DIRECTION", "47");
            else if (formInfo.funcId == 4653)
                param0.setParam("DIRECTION", "48");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for up to 100 rows starting at position 1 for stockCode; parseStockInfo reads the
     * answer.
     */
    private byte[] buildListParams(LinkRequest param0) {
        try {
            param0.clearParams();
            param0.setParam("startpos", "1");
            param0.setParam("maxcount", "100");
            param0.setParam("StockCode", stockCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps responseValues at exactly two entries. It pads index 0 with "" if the list is empty,
     * drops everything after index 0, then appends the amount. For example, [title, oldAmount]
     * becomes [title, newAmount]. If the answer lacks the field, the error number is shown
     * instead: errorNo -1 gives "-1".
     */
    private boolean parseAmountResult(LinkRequest param0) {
        String fieldName = "";
        switch (formInfo.funcId) {
            case 4652:
                fieldName = "Split_amount";
                break;
            case 4653:
                fieldName = "Merge_amount";
                break;
        }
        if (responseValues.size() <= 0) {
            responseValues.add("");
        }
        String amountVal = param0.answerData.getString(fieldName);
        String displayValue = AppUtil.isEmpty(amountVal)
                ? "" + param0.errorNo
                : amountVal;
        while (responseValues.size() > 1) {
            responseValues.removeLast();
        }
        responseValues.add(displayValue);
        return true;
    }

    /**
     * Resets responseValues to the title alone. Then, only when the answer's StockCode equals
     * stockCode, MaxCount is positive and a Grid exists, it splits the Grid into rows and replaces
     * accountList with the non-empty rows. It returns true when the rows are replaced, and also
     * when MaxCount is zero or less or the Grid is absent.
     */
    private boolean parseStockInfo(LinkRequest param0) {
        boolean result = false;
        responseValues.clear();
        String titleVal = param0.answerData.getString("Title");
        if (titleVal != null) {
            responseValues.add(titleVal);
        } else {
            responseValues.add("");
        }
        String codeVal = param0.answerData.getString("StockCode");
        codeVal = AppUtil.isEmpty(codeVal) ? "" : codeVal;
        // An answer for an earlier code that arrives after the field has changed leaves
        // accountList as it was.
        if (codeVal.equals(stockCode)) {
            param0.answerData.getString("Price");
            if (param0.answerData.getInt("MaxCount") <= 0) {
                return true;
            }
            String gridStr = param0.answerData.getString("Grid");
            if (gridStr == null) {
                return true;
            }
            // The row count is the number of char 13 characters in the Grid, and splitLines is
            // given that count.
            int rowCount = LinkRequest.countChar(gridStr, 13);
            String[][] rows = LinkRequest.splitLines(gridStr, rowCount);
            if (rows != null && rows.length > 0) {
                accountList.clear();
                for (int i = 0; i < rows.length; ++i) {
                    if (rows[i] != null && rows[i].length > 0) {
                        accountList.add(rows[i]);
                    }
                }
                param0.answerData.getString("CommBatchEntrustInfo");
                param0.answerData.getString("BankMoney");
                param0.answerData.getString("StockKind");
                param0.answerData.getString("BankVolume");
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks in order: the code (non-empty and exactly 6 characters), the account, then the amount
     * (non-empty, then parsed to more than 0). The first failure shows its own alert and returns
     * "". On success it returns one CRLF-ended line each for the heading, code, name, account and
     * amount. An empty name still appears as an empty value.
     */
    public String buildMergeSummary() {
        String summary = "";
        String codeStr = ViewHelper.getText(this, "fundpanhou_hebing_code");
        if ((!AppUtil.isEmpty(codeStr)) && (codeStr.length() == 6)) {
            String nameStr = "";
            String accountStr = "";
            String amountStr = "";
            int amountVal = 0;

            summary = summary + "基金合并:" + "\r\n";
            summary = summary + "基金代码:" + codeStr + "\r\n";
            nameStr = ViewHelper.getText(this, "fundpanhou_hebing_name");
            nameStr = AppUtil.isEmpty(nameStr) ? "" : nameStr;
            summary = summary + "基金名称:" + nameStr + "\r\n";

            accountStr = ViewHelper.getText(this, "fundpanhou_hebing_account");
            if (AppUtil.isEmpty(accountStr)) {
                showAlert(941, "提示信息", "请选择股东账号", 3);
                return "";
            }
            summary = summary + "股东账号:" + accountStr + "\r\n";

            amountStr = ViewHelper.getText(this, "fundpanhou_hebing_amount");
            amountVal = AppUtil.parseInt(amountStr);
            if (AppUtil.isEmpty(amountStr)) {
                showAlert(941, "提示信息", "请输入合并数量", 3);
                return "";
            }
            if (amountVal <= 0) {
                showAlert(941, "提示信息", "您输入的合并数量有误", 3);
                return "";
            }
            summary = summary + "合并数量:" + amountStr + "\r\n";
            return summary;
        } else {
            showAlert(941, "提示信息", "请输入基金代码", 3);
            return "";
        }
    }

    /**
     * Sends action 633 without cache and sets waitingForResult; unlike requestByTag, it does not
     * check waitingForResult first. Its params come from buildSplitParams through
     * buildRequestBody, which reads the fields at that time.
     */
    public void requestSplit() {
        LinkRequest linkreq = new LinkRequest(633, 1, this);
        this.waitingForResult = true;
        linkreq.useCache = false;
        linkreq.send();
    }

    /**
     * Sends action 632, whose params buildMergeParams fills in the same way.
     */
    public void requestMerge() {
        LinkRequest linkreq = new LinkRequest(632, 1, this);
        this.waitingForResult = true;
        linkreq.useCache = false;
        linkreq.send();
    }

    public void showTitle() {
        updateTitleBar(formInfo.title, "", "");
    }

    /**
     * Same checks, order and output shape as buildMergeSummary, but for the split fields, with an
     * early return for a bad code.
     */
    public String buildSplitSummary() {
        String summary = "";
        String codeStr = ViewHelper.getText(this, "fundpanhou_fenchai_code");
        if ((AppUtil.isEmpty(codeStr)) || (codeStr.length() != 6)) {
            showAlert(941, "提示信息", "请输入基金代码", 3);
            return "";
        }

        String nameStr = "";
        String accountStr = "";
        String amountStr = "";
        int amountVal = 0;

        summary = summary + "基金分拆:" + "\r\n";
        summary = summary + "基金代码:" + codeStr + "\r\n";
        nameStr = ViewHelper.getText(this, "fundpanhou_fenchai_name");
        nameStr = AppUtil.isEmpty(nameStr) ? "" : nameStr;
        summary = summary + "基金名称:" + nameStr + "\r\n";

        accountStr = ViewHelper.getText(this, "fundpanhou_fenchai_account");
        if (AppUtil.isEmpty(accountStr)) {
            showAlert(941, "提示信息", "请选择股东账号", 3);
            return "";
        }
        summary = summary + "股东账号:" + accountStr + "\r\n";

        amountStr = ViewHelper.getText(this, "fundpanhou_fenchai_amount");
        amountVal = AppUtil.parseInt(amountStr);
        if (AppUtil.isEmpty(amountStr)) {
            showAlert(941, "提示信息", "请输入分拆数量", 3);
            return "";
        }
        if (amountVal <= 0) {
            showAlert(941, "提示信息", "您输入的分拆数量有误", 3);
            return "";
        }
        summary = summary + "分拆数量:" + amountStr + "\r\n";
        return summary;
    }

    /**
     * Only result code 23 goes on. actionId 4652 sends the split order, 4653 the merge order, and
     * any other id sends nothing.
     */
    @Override
    public void ggfontonAction(int actionId, int resultCode, String message) {
        if (resultCode != 23) {
            return;
        }
        switch (actionId) {
            default:
                break;
            case 4652:
                requestSplit();
                break;
            case 4653:
                requestMerge();
                break;
        }
    }

    /**
     * Switches on p.textSize: 1104 opens the confirmation summary, and every other value goes to
     * the base class.
     */
    @Override
    public void onCellAction(TextCell p) {
        switch (p.textSize) {
            default:
                super.onCellAction(p);
                break;
            case 1104:
                showCheckMessage();
                break;
        }
    }

    /**
     * Maps each action to its param builder: 6001 to the count query, 150 to the list, 633 to the
     * split order and 632 to the merge order. Every path returns null.
     */
    @Override
    public byte[] buildRequestBody(LinkRequest p0) {
        byte[] result = null;
        switch (p0.action) {
            default:
                break;
            case 6001:
                result = buildAccountQueryParams(p0);
                break;
            case 150:
                result = buildListParams(p0);
                break;
            case 633:
                result = buildSplitParams(p0);
                break;
            case 632:
                result = buildMergeParams(p0);
                break;
        }
        return result;
    }

    /**
     * Parses the answer by action into responseValues and accountList, or alerts the message for
     * the two orders. It then posts updateFields through afterResponse, so updateFields does not
     * run inside this call, before initData and refreshLayout.
     */
    @Override
    public synchronized void onResponse(LinkRequest p0) {
        switch (p0.action) {
            default:
                break;
            case 6001:
                parseAmountResult(p0);
                break;
            case 150:
                parseStockInfo(p0);
                break;
            case 633:
            case 632:
                checkResultError(p0);
                break;
        }
        afterResponse(p0);
        try {
            // An exception from initData is printed and swallowed so that refreshLayout still
            // runs.
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
        refreshLayout();
    }

    /**
     * Each call adds another SplitMergeCodeTextWatcher; no earlier listener is removed.
     */
    @Override
    public void addTextWatcher(final tztEditText editText) {
        editText.addTextChangedListener(new SplitMergeCodeTextWatcher(this, editText));
    }

    /**
     * A non-empty PARAM_TITLE wins. Otherwise funcId picks the default title, and any other funcId
     * leaves the title as returned.
     */
    @Override
    public void initTitle() {
        formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(formInfo.title)) {
            switch (formInfo.funcId) {
                case 4652:
                    formInfo.title = "基金拆分";
                    break;
                case 4653:
                    formInfo.title = "基金合并";
                    break;
            }
        }
        showTitle();
    }

    /**
     * Runs from afterResponse's posted task. 6001 writes responseValues[1] into the
     * available-count field. 150 writes the title into the name field and refills the account
     * spinner, which then asks for the count. 633 and 632 clear the amount field whatever the
     * error. The size checks skip the update when responseValues is too short.
     */
    @Override
    public void updateFields(LinkRequest p0) {
        switch (p0.action) {
            default:
                break;
            case 6001:
                if (responseValues.size() > 1) {
                    switch (formInfo.funcId) {
                        case 4652:
                            handleField(findViewWithTag("fundpanhou_fenchai_cancount"), 2, (String) responseValues.get(1));
                            break;
                        case 4653:
                            handleField(findViewWithTag("fundpanhou_hebing_cancount"), 2, (String) responseValues.get(1));
                            break;
                    }
                }
                break;
            case 150:
                if (responseValues.size() > 0) {
                    switch (formInfo.funcId) {
                        case 4652:
                            handleField(findViewWithTag("fundpanhou_fenchai_name"), 2, (String) responseValues.get(0));
                            handleField(findViewWithTag("fundpanhou_fenchai_account"), 2, "");
                            break;
                        case 4653:
                            handleField(findViewWithTag("fundpanhou_hebing_name"), 2, (String) responseValues.get(0));
                            handleField(findViewWithTag("fundpanhou_hebing_account"), 2, "");
                            break;
                    }
                }
                break;
            case 633:
                handleField(findViewWithTag("fundpanhou_fenchai_amount"), 2, "");
                break;
            case 632:
                handleField(findViewWithTag("fundpanhou_hebing_amount"), 2, "");
                break;
        }
    }

    /**
     * Sends nothing while waitingForResult is set or when refreshTag matches none of the four
     * tags. Otherwise it sets waitingForResult before sending, so a second trigger arriving
     * meanwhile is dropped.
     */
    @Override
    public void requestByTag(boolean useCache) {
        if (this.waitingForResult) return;
        LinkRequest linkreq = null;
        if (refreshTag.equals("fundpanhou_fenchai_code")) {
            linkreq = new LinkRequest(150, 1, this);
        } else if (refreshTag.equals("fundpanhou_fenchai_cancount")) {
            linkreq = new LinkRequest(6001, 1, this);
        } else if (refreshTag.equals("fundpanhou_hebing_code")) {
            linkreq = new LinkRequest(150, 1, this);
        } else if (refreshTag.equals("fundpanhou_hebing_cancount")) {
            linkreq = new LinkRequest(6001, 1, this);
        }
        if ((linkreq != null) && (linkreq.action > 0)) {
            linkreq.useCache = useCache;
            this.waitingForResult = true;
            linkreq.send();
        }
    }

    /**
     * Alerts the server message when errorNo is zero or more and a message is present; a negative
     * errorNo shows nothing. Always returns true.
     */
    public boolean checkResultError(LinkRequest p0) {
        if ((p0.errorNo >= 0) && (!AppUtil.isEmpty(p0.errorMessage))) {
            showAlert(941, "提示信息", p0.errorMessage, 1);
        }
        return true;
    }

    @Override
    public void buildView() {
        // Clears the page, adds the title view only when config.showTitle is set, and loads the
        // layout for funcId. resetCodeFields comes last because it looks up views that the layout
        // has just added.
        removeAllViews();
        titleView27 = createTitleView(formInfo.title);
        if (AppState.config.showTitle) {
            addView(titleView27);
        }
        ViewHelper.loadLayout(this, "", formInfo.funcId, appContext);
        ViewHelper.configureView(this, "commonyes", 3);
        resetCodeFields();
    }

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread, where it fills the fields (updateFields). */
	public void afterResponse(final LinkRequest request) {
		uiHandler.post(() -> updateFields(request));
	}

	/** Shows the page title. */
	public void updateTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}
}
