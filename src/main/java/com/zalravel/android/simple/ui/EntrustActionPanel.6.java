package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.QueryGridView;

// Handlers that react to a function code by sending a stock, fund or entrust request,
// plus the confirmation dialogs for cancel, withdraw, terminate and repurchase actions.
public class EntrustActionPanel extends QueryGridView {
    public int accountColumn = -1;
    public int accountIndex = -1;
    public int amountIndex = -1;
    public int auxIndexA = -1;
    public int auxIndexC = -1;
    public int auxIndexF = -1;
    public int availableFundIndex = -1;
    public int compCodeIndex = -1;
    public int compNameIndex = -1;
    public int contactIndex = -1;
    public int contractNoIndex = -1;
    public int currentSetIndex = -1;
    public int dateIndex = -1;
    public int fundCodeIndex2 = -1;
    public int fundNameIndex = -1;
    public int oppositeSideIndex = -1;
    public int priceIndex = -1;
    public String stockCode5 = "";
    public String stockName3 = "";

    /**
     * Dispatches on HeaderView.functionCode. Row 0 of HeaderView.rowData is the header row, so the
     * selected data row is always read at selectedRow + 1, and rowData[0].length is the column
     * count used to bound every column index. An index of -1 means the column is absent, and most
     * branches then skip that parameter. When AppState.config.offline is set, most codes fall back
     * to openStockDetail2 or do nothing.
     */
    public void handleRequest() {
        switch (HeaderView.functionCode) {
        case 541:
        case 4113:
            if (!AppState.config.offline) {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                AppUtil.putParam("PARAM_TRADE_FUND_NAME", stockName3);
                if (HeaderView.functionCode == 541) {
                    // The fund type is stored only when accountColumn is a real column.
                    // PARAM_STOCKCODE and PARAM_TRADE_FUND_NAME were first set from the fields
                    // above, so for 541 they are overwritten here by the selected row's values.
                    // Those checks need rowData.length > 1, meaning at least one data row exists.
                    if ((HeaderView.rowData != null)
                            && (HeaderView.rowData[0].length > accountColumn)
                            && (accountColumn >= 0))
                        AppUtil.putParam("PARAM_TRADE_FUND_TYPE",
                                HeaderView.rowData[HeaderView.selectedRow + 1][accountColumn]);
                    // Unlike the other checks, this one does not test fundCodeIndex2 >= 0, so it
                    // relies on the index having been set before code 541 arrives.
                    if ((HeaderView.rowData != null)
                            && (HeaderView.rowData.length > 1)
                            && (HeaderView.rowData[0].length > fundCodeIndex2)) {
                        stockCode5 = HeaderView.rowData[HeaderView.selectedRow + 1][fundCodeIndex2];
                        AppUtil.putParam("PARAM_STOCKCODE",
                                HeaderView.rowData[HeaderView.selectedRow + 1][fundCodeIndex2]);
                    }
                    if (HeaderView.rowData != null
                            && (HeaderView.rowData.length > 1)
                            && (HeaderView.rowData[0].length > fundNameIndex)) {
                        stockName3 = HeaderView.rowData[HeaderView.selectedRow + 1][fundNameIndex];
                        AppUtil.putParam("PARAM_TRADE_FUND_NAME", stockName3);
                    }
                }
                if (HeaderView.rowData != null
                        && (HeaderView.rowData[0].length > compNameIndex)
                        && (compNameIndex >= 0))
                    AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN",
                            HeaderView.rowData[HeaderView.selectedRow + 1][compNameIndex]);
                if (HeaderView.rowData != null
                        && (HeaderView.rowData[0].length > amountIndex)
                        && (amountIndex >= 0))
                    AppUtil.putParam("PARAM_JIJIN_COUNT",
                            HeaderView.rowData[HeaderView.selectedRow + 1][amountIndex]);
                if (HeaderView.rowData != null
                        && (HeaderView.rowData[0].length > priceIndex)
                        && (priceIndex >= 0))
                    AppUtil.putParam("PARAM_TRADE_FUND_CFJE",
                            HeaderView.rowData[HeaderView.selectedRow + 1][priceIndex]);
                ((PadViewGroup) appContext.findHostChild(hostView)).showCode(stockCode5, HeaderView.functionCode);
            }
            break;
        case 2105:
        case 2108:
        case 3001:
        case 3002:
        case 4270:
        case 13665:
            if (AppState.config.offline)
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 2107:
        case 4159:
        case 12367:
            if (AppState.config.offline)
                openStockDetail2();
            else if (true) {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                PadViewGroup vg = (PadViewGroup) appContext.findHostChild(hostView);
                if (vg != null) {
                    // A null host group is skipped here, so nothing opens.
                    if (vg.findView(4026) != null)
                        vg.openCodeFunc(stockCode5, HeaderView.functionCode);
                    else
                        vg.openCode(stockCode5);
                }
            }
            break;
        case 2126:
            if (AppState.config.tradeKind == 1200)
                openStockDetailPaged();
            else
                openStockDetail2();
            break;
        case 2139:
            if (AppState.config.offline)
                openStockDetail2();
            else
                confirmFundCollection();
            break;
        case 2142:
            if (AppState.config.offline)
                openStockDetail2();
            else
                requestRefresh3();
            break;
        case 2146:
            if (AppState.config.offline)
                openStockDetail2();
            break;
        case 2515:
            if (AppState.config.offline)
                openStockDetail2();
            else {
                selectFund();
                ((PadViewGroup) appContext.findHostChild(hostView)).showCodeAt(stockCode5, HeaderView.functionCode);
            }
            break;
        case 2519:
        case 2522:
        case 4124:
        case 4126:
        case 4358:
        case 4362:
        case 4616:
        case 4619:
        case 4694:
        case 13452:
            if (AppState.config.offline)
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 2524:
            if (AppState.config.offline)
                openStockDetail2();
            else {
                queryFundIndexes();
                ((PadViewGroup) appContext.findHostChild(hostView)).showCodeAt(stockCode5, HeaderView.functionCode);
            }
            break;
        case 2526:
        case 4161:
            if (AppState.config.offline)
                openStockDetail2();
            else {
                openAccountPage();
            }
            break;
        case 2533:
        case 2534:
        case 2535:
        case 2670:
        case 4617:
            if (AppState.config.offline)
                openStockDetail2();
            else if (true) {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                ((PadViewGroup) appContext.findHostChild(hostView)).showCodeAt(stockCode5, HeaderView.functionCode);
            }
            break;
        case 2602:
        case 2603:
            if (AppState.config.offline)
                openStockDetail2();
            else {
                saveFundParams();
            }
            break;
        case 2607:
            if (AppState.config.offline)
                openStockDetail2();
            else {
                PadViewGroup vg = (PadViewGroup) appContext.findHostChild(hostView);
                // If view 2605 is already in the host group, the modify is submitted; otherwise
                // the cancel-account confirmation is shown.
                if (vg.findView(2605) != null)
                    submitModifyFund();
                else
                    confirmCancelAccount();
            }
            break;
        case 2613:
        case 2614:
            break;
        case 2624:
        case 2625:
        case 4654:
        case 4655:
        case 20051:
        case 20052:
            if (AppState.config.offline)
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 2654:
        case 2656:
            if (AppState.config.offline)
                openStockDetail2();
            else if (AppState.config.tradeKind != 2502)
                confirmWithdraw();
            break;
        case 3004:
            if (AppState.config.offline)
                ;
            else {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                // Unlike case 541, this case does not test rowData for null, so rowData must hold
                // a header row when code 3004 arrives.
                if ((HeaderView.rowData[0].length > amountIndex)
                        && (amountIndex > -1))
                    AppUtil.putParam("PARAM_SANBAN_SHULIANG",
                            HeaderView.rowData[HeaderView.selectedRow + 1][amountIndex]);
                if ((HeaderView.rowData[0].length > contractNoIndex)
                        && (contractNoIndex > -1))
                    AppUtil.putParam("PARAM_SANBAN_YUEDINGXUHAO",
                            HeaderView.rowData[HeaderView.selectedRow + 1][contractNoIndex]);
                if ((HeaderView.rowData[0].length > oppositeSideIndex)
                        && (oppositeSideIndex > -1))
                    AppUtil.putParam("PARAM_SANBAN_DUISHIOXIWEI",
                            HeaderView.rowData[HeaderView.selectedRow + 1][oppositeSideIndex]);
                PadViewGroup vg = (PadViewGroup) appContext.findHostChild(hostView);
                if (vg != null)
                    vg.openCode(stockCode5);
            }
            break;
        case 3502:
            confirmRepurchase();
            break;
        case 3503:
        case 3509:
            if (AppState.config.tradeKind == 2200)
                openStockDetail2();
            else
                confirmRevoke2();
            break;
        case 3508:
            // The repurchase stock code is stored before the offline test, so it is set even when
            // nothing else is sent.
            AppUtil.putParam("PARAM_BJHGSTOCKCODE", stockCode5);
            if (AppState.config.offline)
                ;
            else if (true) {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                AppUtil.putParam("PARAM_TRADE_FUND_NAME", stockName3);
                ((PadViewGroup) appContext.findHostChild(hostView)).selectCode(stockCode5);
            }
            break;
        case 3510:
        case 3511:
        case 3512:
            if (AppState.config.tradeKind == 2200)
                openStockDetail2();
            else
                confirmTerminate();
            break;
        case 4007:
        case 4010:
        case 4028:
        case 4050:
            if (AppState.config.offline)
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 4009:
        case 4014:
            if (AppState.config.offline)
                openStockDetail2();
            else if (true) {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                ((PadViewGroup) appContext.findHostChild(hostView)).openCodeFunc(stockCode5, HeaderView.functionCode);
            }
            break;
        case 4051:
        case 4052:
            if (AppState.config.offline)
                openStockDetail2();
            else if (true) {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                ((PadViewGroup) appContext.findHostChild(hostView)).openCodeFunc(stockCode5, HeaderView.functionCode);
            }
            break;
        case 4095:
            // These three parameters carry the index numbers themselves as text, not cell values.
            // With contactIndex 3 the parameter is "3", and an unset index gives "-1".
            AppUtil.putParam("PARAM_RZRQ_CONTACTID",
                    String.valueOf(contactIndex));
            AppUtil.putParam("PARAM_DATE", String.valueOf(dateIndex));
            AppUtil.putParam("PARAM_RZRQ_YONGXIANJI",
                    String.valueOf(auxIndexF));
            if (AppState.config.offline)
                openStockDetail2();
            else
                postRequest(929, "设置优先级", "", 0);
            break;
        case 4125:
        case 4127:
        case 4131:
        case 4132:
        case 4383:
        case 4384:
            if (AppState.config.offline)
                openStockDetail2();
            else if (true) {
                prepareParams();
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                // The > -1 and >= 0 tests are the same bound written twice. Either one keeps a
                // missing column from being read.
                if ((HeaderView.rowData != null)
                        && (availableFundIndex > -1)
                        && (HeaderView.rowData[0].length > availableFundIndex)
                        && (availableFundIndex >= 0))
                    AppUtil.putParam("PARAM_JIJIN_COUNT",
                            HeaderView.rowData[HeaderView.selectedRow + 1][availableFundIndex]);
                if ((HeaderView.rowData != null)
                        && (currentSetIndex > -1)
                        && (HeaderView.rowData[0].length > currentSetIndex)
                        && (currentSetIndex >= 0))
                    AppUtil.putParam("PARAM_TRADE_FUND_STATE",
                            HeaderView.rowData[HeaderView.selectedRow + 1][currentSetIndex]);
                ((PadViewGroup) appContext.findHostChild(hostView)).showCode(stockCode5, HeaderView.functionCode);
            }
            break;
        case 4155:
        case 4156:
        case 4160:
            if (AppState.config.offline)
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 4267:
        case 4268:
        case 4269:
            if (AppState.config.offline)
                ;
            else if ((HeaderView.rowData != null)
                    && (HeaderView.rowData.length > 1)) {
                prepareParams();
                if ((HeaderView.rowData[0].length > fundNameIndex)
                        && (fundNameIndex > -1))
                    AppUtil.putParam("PARAM_TRADE_FUND_NAME",
                            HeaderView.rowData[HeaderView.selectedRow + 1][fundNameIndex]);
                if ((HeaderView.rowData[0].length > accountIndex)
                        && (accountIndex > -1))
                    AppUtil.putParam("PARAM_JIJIN_GUDONDAIMA",
                            HeaderView.rowData[HeaderView.selectedRow + 1][accountIndex]);
                if ((HeaderView.rowData[0].length > amountIndex)
                        && (amountIndex > -1))
                    AppUtil.putParam("PARAM_JIJIN_COUNT",
                            HeaderView.rowData[HeaderView.selectedRow + 1][amountIndex]);
                if ((HeaderView.rowData[0].length > compCodeIndex)
                        && (compCodeIndex > -1))
                    AppUtil.putParam("PARAM_JIJIN_GONGSIDAIMA",
                            HeaderView.rowData[HeaderView.selectedRow + 1][compCodeIndex]);
                if ((HeaderView.rowData[0].length > compNameIndex)
                        && (compNameIndex > -1))
                    AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN",
                            HeaderView.rowData[HeaderView.selectedRow + 1][compNameIndex]);
                if ((HeaderView.rowData[0].length > auxIndexC)
                        && (auxIndexC > -1))
                    AppUtil.putParam("PARAM_JIJIN_JIAOYILEBEI",
                            HeaderView.rowData[HeaderView.selectedRow + 1][auxIndexC]);
                ((PadViewGroup) appContext.findHostChild(hostView)).showCodeDetail(stockCode5, HeaderView.functionCode);
            }
            break;
        case 4361:
            if (AppState.config.offline) {
                openStockDetail2();
            } else {
                AppUtil.putParam("PARAM_STOCKCODE", stockCode5);
                ((PadViewGroup) appContext.findHostChild(hostView)).viewCode(stockCode5);
            }
            break;
        case 4375:
            if (AppState.config.offline)
                openStockDetail2();
            else
                confirmCancelPreorder();
            break;
        case 20050:
            if (AppState.config.offline)
                ;
            else {
                // Every column index here is used without a range check. Each of fundCodeIndex2,
                // fundNameIndex, dateIndex, auxIndexA and priceIndex must already be a valid
                // column, or the array access throws.
                prepareParams();
                AppUtil.putParam("PARAM_JIJIN_CHAXUNDAIMA", HeaderView.rowData[HeaderView.selectedRow + 1][fundCodeIndex2]);
                AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN", HeaderView.rowData[HeaderView.selectedRow + 1][fundNameIndex]);
                AppUtil.putParam("PARAM_DATE", HeaderView.rowData[HeaderView.selectedRow + 1][dateIndex]);
                AppUtil.putParam("PARAM_JIJIN_SOUYILU", HeaderView.rowData[HeaderView.selectedRow + 1][auxIndexA]);
                AppUtil.putParam("PARAM_JIJIN_JINZHI", HeaderView.rowData[HeaderView.selectedRow + 1][priceIndex]);
                ((PadViewGroup) appContext.findHostChild(hostView)).showCodeExtra(stockCode5, HeaderView.functionCode);
            }
            break;
        case 20053:
            if (AppState.config.offline)
                ;
            else {
                // The same applies here to fundCodeIndex2, fundNameIndex and availableFundIndex.
                prepareParams();
                AppUtil.putParam("PARAM_JIJIN_CHAXUNDAIMA", HeaderView.rowData[HeaderView.selectedRow + 1][fundCodeIndex2]);
                AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN", HeaderView.rowData[HeaderView.selectedRow + 1][fundNameIndex]);
                AppUtil.putParam("PARAM_JIJIN_COUNT", HeaderView.rowData[HeaderView.selectedRow + 1][availableFundIndex]);
                ((PadViewGroup) appContext.findHostChild(hostView)).showCodeExtra(stockCode5, HeaderView.functionCode);
            }
            break;
        default:
            openStockDetail2();
            break;
        }
    }

    /**
     * Shows the cancel-preorder confirmation only when both the serial-number column and the date
     * column lie inside the selected row. If either does not, nothing is shown and no message is
     * posted.
     */
    public void confirmCancelPreorder() {
        if ((!hasGridRows()) || (HeaderView.selectedRow == -1))
            postRequest(941, "", "没有可撤委托!", 3);
        else if (true) {
            if ((dateIndex >= 0)
                    && (dateIndex < HeaderView.rowData[HeaderView.selectedRow + 1].length)
                    && (contactIndex >= 0)
                    && (contactIndex < HeaderView.rowData[HeaderView.selectedRow + 1].length)) {
                String s = String.format(
                        "流水号：%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?",
                        HeaderView.rowData[HeaderView.selectedRow + 1][contactIndex],
                        HeaderView.rowData[HeaderView.selectedRow + 1][dateIndex]);
                postRequest(4375, "确认信息", s, 0);
            }
        }
    }

    /**
     * Trade kinds 2700 and 2702 skip the withdrawable check and go straight to building the
     * confirmation text.
     */
    public void confirmWithdraw() {
        if (AppState.config.tradeKind == 2700
                || AppState.config.tradeKind == 2702)
            ;
        else {
            // column telling whether an entrust may still be withdrawn
            if (FlowGridData < 0)
                FlowGridData = appContext.getIntOrDefault(
                        HeaderView.configText, "drawindex", FlowGridData);
            // An empty grid or no selection (selectedRow of -1) reports the "nothing to withdraw"
            // message and returns before any row is read, since row lookups use selectedRow + 1.
            if ((!hasGridRows()) || (HeaderView.selectedRow == -1)) {
                postRequest(941, "", "没有可撤委托!", 3);
                return;
            } else if ((FlowGridData >= 0)
                    && (((HeaderView.rowData != null) && (HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                            .equals("不可撤")))
                            || (HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                                    .equals("否")) || (HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                            .equals("0")))) {
                postRequest(941, "", "该委托不可撤!", 1);
                return;
            }
        }
        String shareInfo = "";
        // Account and contact columns are loaded from configuration only while still negative, the
        // same pattern as drawindex.
        if (accountIndex < 0)
            accountIndex = appContext.getIntOrDefault(HeaderView.configText,
                    "accountindex", accountIndex);
        if (contactIndex < 0)
            contactIndex = appContext.getIntOrDefault(HeaderView.configText,
                    "contactindex", contactIndex);
        // Any failure while reading the row, such as an index past the row end, posts the
        // parameter-error message instead of the confirmation.
        try {
            if (accountIndex >= 0) {
                shareInfo = "撤单确认信息\r\n股东账号：";
                shareInfo += HeaderView.rowData[HeaderView.selectedRow + 1][accountIndex];
                shareInfo += "\r\n";
            }
            if (stockCodeIndex >= 0) {
                shareInfo += "股票代码：";
                shareInfo += HeaderView.rowData[HeaderView.selectedRow + 1][stockCodeIndex];
                shareInfo += "\r\n";
            }
            shareInfo += "是否同意发出该笔委托?\r\n";

        } catch (Exception e) {
            postRequest(941, "", "撤单参数错误!", 1);
            return;
        }
        // The confirmation is posted under code 2105, whatever the current function code is.
        postRequest(2105, "撤单确认信息", shareInfo, 0);
    }

    /**
     * A fund variant of the withdraw confirmation. It tests for null cells before comparing, and
     * it does not check selectedRow for -1.
     */
    public void confirmWithdrawDetail() {
        if ((!hasGridRows())) {
            postRequest(941, "", "没有可撤委托!", 3);
        } else if (FlowGridData >= 0
                && (((HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData] != null) && HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                        .equals("不可撤"))
                        || ((HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData] != null) && HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                                .equals("否")) || ((HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData] != null) && HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                        .equals("0")))) {
            postRequest(941, "", "该委托不可撤!", 1);
        } else {
            String infoBuffer = "";
            try {
                infoBuffer = "撤单确认信息\r\n股东账号：";
                // accountIndex is used without a sign check. A negative value throws and falls
                // into the catch below, which posts the parameter-error message.
                infoBuffer += HeaderView.rowData[HeaderView.selectedRow + 1][accountIndex];
                infoBuffer += "\r\n";
                if (fundCodeIndex2 >= 0) {
                    infoBuffer += "基金代码：";
                    infoBuffer += HeaderView.rowData[HeaderView.selectedRow + 1][fundCodeIndex2];
                    infoBuffer += "\r\n";
                }
                if (fundNameIndex >= 0) {
                    infoBuffer += "基金名称：";
                    infoBuffer += HeaderView.rowData[HeaderView.selectedRow + 1][fundNameIndex];
                    infoBuffer += "\r\n";
                }
                if (priceIndex >= 0) {
                    infoBuffer += "委托价格：";
                    infoBuffer += HeaderView.rowData[HeaderView.selectedRow + 1][priceIndex];
                    infoBuffer += "\r\n";
                }
                if (amountIndex >= 0) {
                    infoBuffer += "委托数量：";
                    infoBuffer += HeaderView.rowData[HeaderView.selectedRow + 1][amountIndex];
                    infoBuffer += "\r\n";
                }
                infoBuffer += "是否同意发出该笔委托?\r\n";
            } catch (Exception e) {
                postRequest(941, "", "撤单参数错误!", 1);
                return;
            }
            postRequest(2105, "撤单确认信息", infoBuffer, 0);
        }
    }

    /**
     * Does nothing unless both the contact and date columns are known. With no rows, the message
     * uses type 1, where the withdraw paths use type 3.
     */
    public void confirmTerminate() {
        if (contactIndex >= 0 && dateIndex >= 0) {
            if (!hasGridRows()) {
                postRequest(941, "", "没有可撤委托!", 1);
            } else {
                postRequest(HeaderView.functionCode, "终止确认信息",
                        "您确定对所选证券进行终止处理吗？", 0);
            }
        }
    }

    /**
     * Does not check for rows; it needs only the contact and date columns to be known.
     */
    public void confirmRepurchase() {
        if (contactIndex >= 0 && dateIndex >= 0) {
            postRequest(HeaderView.functionCode, "购回确认信息",
                    "您确定对所选证券进行提前回购处理吗？", 0);
        }
    }

    /**
     * Uses the same "not withdrawable" values as confirmWithdraw, but calls equals directly, so a
     * null cell in that column would throw.
     */
    public void confirmRevoke2() {
        if ((!hasGridRows())) {
            postRequest(941, "", "没有可撤委托!", 3);
        } else if (FlowGridData >= 0
                && ((((HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                        .equals("不可撤")))
                        || ((HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                                .equals("否")) || ((HeaderView.rowData[HeaderView.selectedRow + 1][FlowGridData]
                        .equals("0"))))))) {
            postRequest(941, "", "该委托不可撤!", 1);
        } else {
            postRequest(HeaderView.functionCode, "撤单确认信息",
                    "您确定对所选证券进行撤单处理吗？", 0);
        }
    }

    /**
     * Marks a refresh as requested and then disables the panel. resetStateAgain below repeats the
     * same two steps.
     */
    public void resetState() {
        refreshRequested = true;
        onEnabled(false);
    }

    public void resetStateAgain() {
        refreshRequested = true;
        onEnabled(false);
    }
}
