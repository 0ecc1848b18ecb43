/*
 * Runs a grid-based trade query page whose behaviour is chosen by the page code in
 * pageInfo.columnIndex. onEnabled maps that code, and the alternateQuery switch, to a LinkRequest
 * action and sends it. encodeRequest fills the request's parameters, and onBlock routes the answer
 * by action to a reader that records column indexes and the grid in pageInfo.cellTexts before
 * showData runs. Row 0 of cellTexts is the header row, the selected data row is read at
 * pageInfo.widthHint + 1, and -1 in an index field means the answer named no such column. Row and
 * action handlers either store cell values with AppUtil.setParam and open a page through
 * setPendingPage, or post a confirmation built from the row. When that confirmation comes back
 * through onResultText, resetState sets showPageHint and reloads, so encodeRequest sends the
 * follow-up parameters once instead of the list query.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.View;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.app.PadViewGroup;

// Trade query panel: reads grid column indexes from a response and builds entrust, cancel and
// account request parameters and confirmation messages.
public class EntrustActionPanel extends QueryGridView
{
    boolean dataReady;
    /**
     * Code of the stock or fund in focus. loadNextRowInfo refreshes it from the selected row, and
     * the constructor seeds it from PARAM_STOCKCODE for actions 5014 and 3004. Most row handlers
     * copy it back to PARAM_STOCKCODE before opening another page, and buildFundCodeRequest and
     * buildBusinessRequest send it as a request field.
     */
    public String stockCode5 = "";
    /**
     * Name paired with stockCode5. setSelectedValues sets it, or clears it when a new code arrives
     * with no name, and handleRequest copies it into PARAM_TRADE_FUND_NAME for pages 541, 4113 and
     * 3508.
     */
    public String stockName3 = "";
    /**
     * Column indexes into the rows of pageInfo.cellTexts. Each starts at -1, which the handlers
     * treat as "column not present". The readers reset them from the answer's index keys, with -1
     * as the default when a key is missing, so a stale index from an earlier page can survive only
     * in fields a later reader does not touch.
     */
    public int fundCodeIndex = -1;
    public int accountIndex = -1;
    public int bankCodeIndex = -1;
    public int contactIndex = -1;
    public int entrustNoIndex = -1;
    public int bankNameIndex = -1;
    public int currencyCodeIndex = -1;
    public int currentSetIndex = -1;
    public int costPriceIndex = -1;
    public int marketValueIndex = -1;
    public int dateIndex = -1;
    public int amountIndex = -1;
    /**
     * Filter text sent with some queries: buildBusinessRequest sends it as YXMMLB and
     * addFundCodeParams as FUNDCODE. The constructor fills it for action 3004, and onEnabled
     * refills it from PARAM_JIJIN_CHAXUNDAIMA for pages 2525, 2526, 2530 and 4161.
     */
    public String businessType = "";
    /**
     * Market or account-type column. readAllIndexes fills it from MarketIndex, and
     * putStockContactParams, putFundEntrustParams, buildSellOrderRequest and addAccountParams send
     * the selected row's cell from it as the account type.
     */
    public int marketIndex = -1;
    /**
     * Fund code column, read from JJDMIndex, jjdmindex, fundcodeindex or FundCodeIndex depending
     * on the reader. confirmWithdrawDetail, cancelEntrust and the 541, 20050 and 20053 row
     * handlers take the selected fund code through it.
     */
    public int fundCodeIndex2 = -1;
    public int fundNameIndex = -1;
    public int shareIndex = -1;
    public int netValueIndex = -1;
    public int chargeTypeIndex = -1;
    public int dividendIndex = -1;
    public int nameColumn = -1;
    public int volumeIndex = -1;
    public int directionIndex = -1;
    public int amountIndex2 = -1;
    public int serialNoIndex = -1;
    public int productTypeIndex = -1;
    public int riskLevelIndex = -1;
    public int statusIndex = -1;
    public int bondRedeemIndex = -1;
    public int bondRedeemDateIndex = -1;
    public int beginDateIndex = -1;
    public int endDateIndex = -1;
    public int profitTypeIndex = -1;
    public int extraIndex = -1;
    public int availableFundIndex = -1;
    public int frozenIndex = -1;
    public int balanceIndex = -1;
    public String pageTitle = "";
    public int pageMode = 0;
    public int contractNoIndex = -1;
    public int oppositeSideIndex = -1;
    public int feeIndex = -1;
    public int timeIndex = -1;
    public int limitIndex = -1;
    public int quotaIndex = -1;
    public int orderTypeIndex = -1;
    /**
     * Starts true. The constructor keeps it true only when PARAM_TRADETABLETWICECLICK is "0"; any
     * other non-empty value makes it false. isDetailMode reads it for pages 2107 and 4009 under
     * padding 1600 and 1602.
     */
    private boolean canSubmit = true;
    public int stockIndex = -1;
    public int stockCodeIndex = -1;
    public int stockNameIndex = -1;
    public int codeIndex = -1;
    public int nameIndex = -1;
    public int drawIndex = -1;
    /**
     * Column that tells whether an entrust can still be withdrawn, used by confirmWithdraw,
     * confirmWithdrawDetail and confirmRevoke2. confirmWithdraw fills it from the "drawindex"
     * entry of pageInfo.labelC the first time it is still negative.
     */
    public int FlowGridData = -1;
    public int fundCompanyIndex = -1;
    public int profitIndex = -1;
    public int registrarIndex = -1;
    public int backDateIndex = -1;
    public int debitBalanceIndex = -1;
    public int debitInterestIndex = -1;
    public int debitTypeIndex = -1;
    public int needReturnBalanceIndex = -1;
    /** The column of the stock code in the grid rows. */
    public int selectedRow = -1;
    /** -1 means every cell of a row is taken. */
    public int pendingRowLimit = -1;
    /**
     * Reset to -1 at the start of every onEnabled call.
     */
    public int segResult = -1;
    /**
     * Makes onEnabled send the second action code of pages that have two queries, for example 120
     * instead of 152 on page 2105, or 431 instead of 413 on page 4028.
     */
    public boolean alternateQuery;
    /**
     * Set by loadAllocationGrid (unless PARAM_YIJIAN_XIANSHI is "1120") and by saveCombinedData;
     * buildBatchRequest clears it for actions 622 and 623.
     */
    public boolean needRefresh;


    public EntrustActionPanel(Activity activity, View layout, int action, Bounds bounds)
    {
        super(activity, layout, action, bounds);

        // widthHint is the selected data row, and -1 means no row is chosen yet. The confirm
        // methods refuse to act on -1, while handleAction and openStockDetail2 clamp a negative
        // value to 0 so they fall back to the first data row.
        this.pageInfo.widthHint = -1;
        String limitOff = AppUtil.getParam("PARAM_TRADETABLETWICECLICK", true);
        // An empty parameter leaves canSubmit at its default of true; only a non-empty value can
        // change it.
        if (!AppUtil.isEmpty(limitOff))
        {
            this.canSubmit = limitOff.equals("0");
        }
        // onHide fills pageInfo.title from PARAM_TITLE or the per-page title table, so the title
        // is ready before the first query.
        onHide();
        // Only actions 5014 and 3004 start with a preset code; every other action starts with
        // empty stockCode5 and businessType.
        switch(action)
        {
            case 5014:
                this.stockCode5 = AppUtil.getParam("PARAM_STOCKCODE", true);
                break;
            case 3004:
                this.stockCode5 = AppUtil.getParam("PARAM_STOCKCODE", true);
                this.businessType = AppUtil.getParam("PARAM_SANBAN_TYPE", true);
                // "all" is turned into an empty string, so buildBusinessRequest sends no
                // business-type filter for it.
                if (this.businessType.equals("all"))
                    this.businessType = "";
                break;
        }
    }

    /**
     * Used by encodeRequest for pages 4622 and 4625. Like the other builders in this class, it
     * writes the fields into request and returns null rather than encoded bytes.
     */
    private byte[] fillCycleParams(LinkRequest request)
    {
        try
        {
            // sendDefault runs before the fields are added. If it or a later setField throws, the
            // stack trace is printed and the remaining fields stay unset, but the method still
            // returns normally.
            request.sendDefault();
            // StartPos is the paging offset kept in pageInfo.scale, and MaxCount is the page size.
            request.setField("StartPos", new StringBuilder(String.valueOf(this.pageInfo.scale)).toString());
            // StartPos comes from pageInfo.scale and MaxCount from maxPageRows, so the page size
            // follows whatever encodeRequest set; full-list pages force maxPageRows to 1000 first.
            request.setField("MaxCount", new StringBuilder(String.valueOf(this.maxPageRows)).toString());
            // CycleType is "1" only when the page code is 13450; any other code sends "2".
            if(this.pageInfo.columnIndex == 13450)
            {
                request.setField("CycleType", "1");
            }
            else
            {
                request.setField("CycleType", "2");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    private byte[] fillOperationParams(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            request.setField("StartPos", new StringBuilder(String.valueOf(this.pageInfo.scale)).toString());
            request.setField("MaxCount", new StringBuilder(String.valueOf(this.maxPageRows)).toString());
            // OPERATION is "0" for page 4623 and "1" for page 4624. Page 4699 also reaches here
            // and sends no OPERATION field at all.
            if(this.pageInfo.columnIndex == 4623)
            {
                request.setField("OPERATION", "0");
            }
            else if(this.pageInfo.columnIndex == 4624)
            {
                request.setField("OPERATION", "1");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles answers 370 and 371. An empty Grid returns false and leaves pageInfo.cellTexts and
     * the indexes from the previous answer in place.
     */
    private boolean readGridAndDateIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        request.answerData.peek("MaxCount");
        String grid = request.answerData.getString("Grid");
        if (AppUtil.isEmpty(grid)) {
            return false;
        }
        // The row count is the number of newline characters (code 10) in the grid text. splitLines
        // uses it to cut the text into rows, so a grid of three newline-terminated lines gives 3.
        int rows = LinkRequest.countChar(grid, 10);
        this.pageInfo.cellTexts = LinkRequest.splitLines(grid, rows);
        // These three indexes feed later requests: buildDateContactRequest sends dateIndex and
        // serialNoIndex from the selected row, and confirmEntrust shows them.
        this.dateIndex = request.answerData.getInt("DateIndex", -1);
        this.serialNoIndex = request.answerData.getInt("SerialNoIndex", -1);
        this.accountIndex = request.answerData.getInt("ZJAccountIndex", -1);
        return true;
    }

    /**
     * Handles answer 44332. It splits the grid like readGridAndDateIndexes but stores no column
     * indexes, so any earlier indexes stay.
     */
    private boolean readGridStockIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        String grid = request.answerData.getString("Grid");
        if (AppUtil.isEmpty(grid)) {
            return false;
        }
        int rows = LinkRequest.countChar(grid, 10);
        this.pageInfo.cellTexts = LinkRequest.splitLines(grid, rows);
        request.answerData.getInt("StockCodeIndex", -1);
        request.answerData.getInt("DateIndex", -1);
        request.answerData.getInt("PriceIndex", -1);
        return true;
    }

    /**
     * Handles answers 664 and 665 (pages 2534 and 2535). The fund code column is stored before the
     * grid is parsed, and the result of parseSegmentedGrid is returned.
     */
    private boolean readJjdmQueryIndex(com.zalravel.android.simple.app.LinkRequest request) {
        this.fundCodeIndex2 = request.answerData.getInt("jjdmindex", -1);
        return parseSegmentedGrid(request);
    }

    /**
     * Called from onResultText when message 937 comes back on pages other than 622, 623, 2613 and
     * 2614.
     */
    private void initCodeFlags() {
        // Clearing showPageHint first makes sure the reload below sends the plain list query, not
        // a follow-up.
        this.showPageHint = false;
        switch (this.pageInfo.columnIndex) {
            case 2105:
            case 2108:
            case 2519:
            case 2606:
            case 2607:
            case 2624:
            case 2625:
            case 2654:
            case 2656:
            case 3001:
            case 3002:
            case 3502:
            case 3503:
            case 3509:
            case 3510:
            case 3511:
            case 3512:
            case 3521:
            case 3522:
            case 3523:
            case 4007:
            case 4010:
            case 4028:
            case 4050:
            case 4085:
            case 4095:
            case 4124:
            case 4156:
            case 4254:
            case 4270:
            case 4358:
            case 4375:
            case 4616:
            case 4654:
            case 4655:
            case 4694:
            case 13665:
            case 20051:
            case 20052:
                // For these page codes the list is reloaded after the message: needsReload forces
                // fresh data and onEnabled(false) sends the page's query. Other pages only have
                // the flag cleared.
                this.needsReload = true;
                onEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Handles answers 355, 530 and 539. The fund code column is looked up first as "fundcodeindex"
     * and, if that gives -1 or less, as "jjdmindex".
     */
    private boolean readFundCodeIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        this.fundCodeIndex2 = request.answerData.getInt("fundcodeindex", -1);
        if (this.fundCodeIndex2 <= -1) {
            this.fundCodeIndex2 = request.answerData.getInt("jjdmindex", -1);
        }
        // currentSetIndex and availableFundIndex feed handleRequest for pages 4125 to 4384, which
        // copy the selected row's cells into PARAM_TRADE_FUND_STATE and PARAM_JIJIN_COUNT.
        this.currentSetIndex = request.answerData.getInt("CurrentSet", -1);
        this.availableFundIndex = request.answerData.getInt("JJKYIndex", -1);
        return parseSegmentedGrid(request);
    }

    /**
     * Asks for confirmation before a cancel (revoke). A column index that is still unset
     * (negative) is looked up again in pageInfo.labelC, which the read* methods fill as
     * "\r\nkey=value\r\n" text. Row 0 of cellTexts holds the headers, so the selected row is
     * widthHint + 1.
     */
    private void confirmRevoke() {
        // withdrawStatusColumn is normally set by readAllIndexes from DrawIndex; the labelC lookup
        // only runs while it is still negative.
        if (this.withdrawStatusColumn < 0) {
            this.withdrawStatusColumn = BankParams.findIndex(this.pageInfo.labelC, "drawindex", this.withdrawStatusColumn);
        }
        // Without a data row, or when no row is selected, the method posts 941 and stops.
        if (hasGridRows() && this.pageInfo.widthHint != -1) {
            // A selected row whose status cell reads "不可撤", "否" or "0" cannot be revoked and gets
            // the 941 message instead of a confirmation.
            if (this.withdrawStatusColumn >= 0 && (this.pageInfo.cellTexts != null && this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.withdrawStatusColumn].equals("不可撤") || this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.withdrawStatusColumn].equals("否") || this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.withdrawStatusColumn].equals("0"))) {
                postRequest(941, "", "该委托不可撤!", 1);
            } else {
                // The account and contact columns are also recovered from labelC when no reader
                // has set them.
                if (this.accountIndex < 0) {
                    this.accountIndex = BankParams.findIndex(this.pageInfo.labelC, "accountindex", this.accountIndex);
                }
                if (this.contactIndex < 0) {
                    this.contactIndex = BankParams.findIndex(this.pageInfo.labelC, "contactindex", this.contactIndex);
                }
                // All four of account, stock, market and contact columns must be known. A single
                // -1 among them posts the parameter error instead of a confirmation.
                if (this.accountIndex >= 0 && this.stockIndex >= 0 && this.marketIndex >= 0 && this.contactIndex >= 0) {
                    // The largest of the four indexes must fit inside the selected row. For a row
                    // of 8 cells, a contact index of 8 gives a maximum of 8, which is not below 8,
                    // so the error is posted.
                    if (Math.max(this.accountIndex, Math.max(this.stockIndex, Math.max(this.marketIndex, this.contactIndex))) >= this.pageInfo.cellTexts[this.pageInfo.widthHint + 1].length) {
                        postRequest(941, "", "撤单参数错误!", 1);
                    } else {
                        String confirmText;
                        try {
                            confirmText = String.valueOf("") + "是否同意发出该笔撤单?\r\n";
                        } catch (Exception e) {
                            postRequest(941, "", "撤单参数错误!", 1);
                            return;
                        }
                        // Posted with code 2105. onResultText treats the answer to 2105 like the
                        // other cancel codes: resetState reloads, and page 4254 then sends
                        // buildDefaultRequest while page 4270 sends buildEntrustDateRequest.
                        postRequest(2105, "撤单确认信息", confirmText, 0);
                    }
                } else {
                    postRequest(941, "", "撤单参数错误!", 1);
                }
            }
        } else {
            // Reached when hasGridRows is false or widthHint is -1.
            postRequest(941, "", "没有可撤委托!", 3);
        }
    }

    /**
     * Handles answer 536 (pages 4117 and 4375). The fund company code column is read from JJGSDM
     * and falls back to JJGSDMINDEX when that key is missing.
     */
    private boolean readFundCompanyIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        this.extraColumn = request.answerData.getInt("JJGSMC", -1);
        this.secondaryKeyColumn = request.answerData.getInt("JJGSDM", -1);
        if (this.secondaryKeyColumn == -1) {
            this.secondaryKeyColumn = request.answerData.getInt("JJGSDMINDEX", -1);
        }
        // Fund code, name, initial date and serial number land in stockIndex, sortColumn,
        // dateIndex and contactIndex, the fields that buildSerialRequest and confirmCancelAccount
        // read.
        this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
        this.sortColumn = request.answerData.getInt("JJMCIndex", -1);
        this.dateIndex = request.answerData.getInt("InitDateIndex", -1);
        this.contactIndex = request.answerData.getInt("SerialNoIndex", -1);
        return parseSegmentedGrid(request);
    }

    /**
     * Used for page 2607 and action 2606. It builds a confirmation listing each known column of
     * the selected row as "header：value".
     */
    private void confirmCancelAccount() {
        // Without data rows the 941 message is posted and nothing else happens.
        if (!hasGridRows()) {
            postRequest(941, "", "没有可销户委托!", 1);
            return;
        }
        String confirmText;
        try {
            // The heading line comes first, and each optional line below is added only when its
            // index is 0 or more.
            String text = "销户确认信息\r\n";
            // The label is the header text from row 0 and the value comes from the selected row at
            // widthHint + 1. With sortColumn 1, a header "A" and a cell "B", the text gains the
            // line "A：B".
            if (this.sortColumn >= 0) {
                text = text + this.pageInfo.cellTexts[0][this.sortColumn] + "：" + this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.sortColumn] + "\r\n";
            }
            if (this.stockIndex >= 0) {
                text = text + this.pageInfo.cellTexts[0][this.stockIndex] + "：" + this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.stockIndex] + "\r\n";
            }
            if (this.amountIndex2 >= 0) {
                text = text + this.pageInfo.cellTexts[0][this.amountIndex2] + "：" + this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.amountIndex2] + "\r\n";
            }
            if (this.serialNoIndex >= 0) {
                text = text + this.pageInfo.cellTexts[0][this.serialNoIndex] + "：" + this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.serialNoIndex] + "\r\n";
            }
            if (this.dateIndex >= 0) {
                text = text + this.pageInfo.cellTexts[0][this.dateIndex] + "：" + this.pageInfo.cellTexts[this.pageInfo.widthHint + 1][this.dateIndex] + "\r\n";
            }
            // The question line ends the text, so it shows after all the field lines.
            confirmText = text + "是否同意发出请求?\r\n";
        } catch (Exception e) {
            // An index past the end of the row throws inside the try, and the parameter error is
            // shown instead of a partly built confirmation.
            postRequest(941, "", "销户参数错误!", 1);
            return;
        }
        // Code 2606 is answered through onResultText, which calls resetStateAgain so that page
        // 2607 sends addFundAccountParams once.
        postRequest(2606, "销户确认信息", confirmText, 0);
    }

    /**
     * Each reader of this kind stores its indexes in the fields and writes the same values into
     * pageInfo.labelC. That lets later lookups, such as those in confirmRevoke, find them by
     * lower-case key.
     */
    private boolean readStockAccountIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        // Handles answers 117 and 5017 (pages 1071, 2107, 2146 and 12367).
        this.stockIndex = message.answerData.getInt("StockIndex", -1);
        this.accountIndex = message.answerData.getInt("AccountIndex", -1);
        this.highlightColumn = message.answerData.getInt("ykindex", -1);
        this.sortColumn = message.answerData.getInt("StockNameIndex", -1);
        // labelC is replaced, not appended to, so keys from an earlier reader are dropped.
        // handlePendingRequest reads "stockindex", "accountindex" and "ykindex" back from this
        // text.
        this.pageInfo.labelC = "\r\n" + "stockindex=" + this.stockIndex + "\r\n" + "accountindex=" + this.accountIndex + "\r\n" + "ykindex=" + this.highlightColumn + "\r\n";
        return parseSegmentedGrid(message);
    }

    /**
     * Handles answers 135, 136 and 652, the history queries.
     */
    private boolean readJjdmIndex(com.zalravel.android.simple.app.LinkRequest message) {
        this.stockIndex = message.answerData.getInt("jjdmindex", -1);
        // Replaces labelC with the single jjdmindex entry; later lookups of other keys in labelC
        // get their defaults.
        this.pageInfo.labelC = "\r\n" + "jjdmindex=" + this.stockIndex + "\r\n";
        return parseSegmentedGrid(message);
    }

    /**
     * Handles answer 194 (pages 2139 and 2142). These are the three keys handlePendingRequest
     * reads back for pages 2139 and 2142.
     */
    private boolean readFundAccountIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        this.accountIndex = message.answerData.getInt("fundaccountindex", -1);
        this.bankNameIndex = message.answerData.getInt("banknameindex", -1);
        this.currencyCodeIndex = message.answerData.getInt("currencycodeindex", -1);
        // The bank name and currency columns stored here are used by confirmFundCollection and
        // buildTransferOutRequest.
        this.pageInfo.labelC = "\r\n" + "fundaccountindex=" + this.accountIndex + "\r\n" + "banknameindex=" + this.bankNameIndex + "\r\n" + "currencycodeindex=" + this.currencyCodeIndex + "\r\n";
        return parseSegmentedGrid(message);
    }

    /**
     * Handles answer 154 (pages 2526, 2530 and 4161). openAccountPage reads the selected row
     * through secondaryKeyColumn and extraColumn.
     */
    private boolean readFundCompanyNameIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        this.secondaryKeyColumn = message.answerData.getInt("jjgsdm", -1);
        this.extraColumn = message.answerData.getInt("jjgsmc", -1);
        this.pageInfo.labelC = "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "jjgsmc=" + this.extraColumn + "\r\n";
        return parseSegmentedGrid(message);
    }

    /**
     * Handles answer 616 (page 2603).
     */
    private boolean readFundCompanyAndJjdm(com.zalravel.android.simple.app.LinkRequest message) {
        this.secondaryKeyColumn = message.answerData.getInt("jjgsdm", -1);
        this.stockIndex = message.answerData.getInt("jjdmindex", -1);
        this.pageInfo.labelC = "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "jjdmindex=" + this.stockIndex + "\r\n";
        return parseSegmentedGrid(message);
    }

    /**
     * Handles answer 553 (page 2607). Unlike most readers, it parses the grid first and reads the
     * indexes afterwards, returning the parse result at the end.
     */
    private boolean readBondRedeemIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        boolean ret = parseSegmentedGrid(message);
        this.amountIndex2 = message.answerData.getInt("SendSnIndex", -1);
        this.serialNoIndex = message.answerData.getInt("SnoIndex", -1);
        this.stockIndex = message.answerData.getInt("FundCodeIndex", -1);
        this.dateIndex = message.answerData.getInt("OrderDateIndex", -1);
        this.secondaryKeyColumn = message.answerData.getInt("jjgsdm", -1);
        this.bondRedeemIndex = message.answerData.getInt("kgzqindex", -1);
        this.bondRedeemDateIndex = message.answerData.getInt("kgrqindex", -1);
        this.beginDateIndex = message.answerData.getInt("begindateindex", -1);
        this.endDateIndex = message.answerData.getInt("enddateindex", -1);
        this.profitTypeIndex = message.answerData.getInt("tzytindex", -1);
        this.extraIndex = message.answerData.getInt("tzjeindex", -1);
        this.productTypeIndex = message.answerData.getInt("producttypeindex", -1);
        // The fund code column falls back to "jjdmindex" when FundCodeIndex is missing.
        if (this.stockIndex < 0) {
            this.stockIndex = message.answerData.getInt("jjdmindex", -1);
        }
        // labelC gets a subset of the indexes, while the full set, including the send and serial
        // number columns, goes to PARAM_TRADE_FUND_SHUOYING, where it outlives this panel.
        this.pageInfo.labelC = "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "kgzqindex=" + this.bondRedeemIndex + "\r\n" + "kgrqindex=" + this.bondRedeemDateIndex + "\r\n" + "begindateindex=" + this.beginDateIndex + "\r\n" + "enddateindex=" + this.endDateIndex + "\r\n" + "tzytindex=" + this.profitTypeIndex + "\r\n" + "tzjeindex=" + this.extraIndex + "\r\n";
        // Each entry is written as CRLF, key=value, CRLF, so the text reads
        // "\r\nsendsnindex=2\r\nsnoindex=5\r\n...".
        AppUtil.setParam("PARAM_TRADE_FUND_SHUOYING", "\r\n" + "sendsnindex=" + this.amountIndex2 + "\r\n" + "snoindex=" + this.serialNoIndex + "\r\n" + "stockindex=" + this.stockIndex + "\r\n" + "dateindex=" + this.dateIndex + "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "kgzqindex=" + this.bondRedeemIndex + "\r\n" + "kgrqindex=" + this.bondRedeemDateIndex + "\r\n" + "begindateindex=" + this.beginDateIndex + "\r\n" + "enddateindex=" + this.endDateIndex + "\r\n" + "tzytindex=" + this.profitTypeIndex + "\r\n" + "tzjeindex=" + this.extraIndex + "\r\n" + "producttypeindex=" + this.productTypeIndex + "\r\n");
        return ret;
    }

    /**
     * Handles answer 114 (page 2109).
     */
    private boolean readContactIndex(com.zalravel.android.simple.app.LinkRequest message) {
        this.contactIndex = message.answerData.getInt("ContactIndex", -1);
        this.pageInfo.labelC = "\r\n" + "contactindex=" + this.contactIndex + "\r\n";
        return parseSegmentedGrid(message);
    }

    /**
     * Handles answers 668 and 5019 (pages 4255 and 4270). The date key is written as "DateIndex"
     * in labelC, while the contact key is lower case.
     */
    private boolean readContactAndDateIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        this.contactIndex = message.answerData.getInt("ContactIndex", -1);
        this.dateIndex = message.answerData.getInt("DateIndex", -1);
        this.pageInfo.labelC = "\r\n" + "DateIndex=" + this.dateIndex + "\r\n" + "contactindex=" + this.contactIndex + "\r\n";
        return parseSegmentedGrid(message);
    }

    /**
     * Handles the largest group of list answers. It picks the stock, account, contact, draw and
     * date columns, and then, depending on the page code range, records them in labelC and fills
     * extra fund columns.
     */
    private boolean readAllIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        // hideSegmentIndex is taken as sent, -1 when the answer has no such key.
        this.hideSegmentIndex = request.answerData.getInt("HideSegmentIndex", -1);
        this.stockIndex = request.answerData.getInt("StockIndex", -1);
        // With padding 1100 on page 2533, JJDMIndex replaces StockIndex even when StockIndex was
        // present, possibly with -1.
        if (AppState.config.padding == 1100 && this.pageInfo.columnIndex == 2533) {
            this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
        }
        // Fallback order for the stock column: StockIndex, then JJDMIndex, then stockcodeindex.
        // The first that is not -1 wins.
        if (this.stockIndex == -1) {
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
            }
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("stockcodeindex", -1);
            }
        }
        // For answer 356 the account column is left as it was; every other answer resets it from
        // AccountIndex.
        if (request.action != 356) {
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
            }
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("stockcodeindex", -1);
            }
            this.accountIndex = request.answerData.getInt("AccountIndex", -1);
        }
        // Contact, draw and date columns are reset on every call, so a missing key here yields -1
        // even if an earlier answer had one.
        this.contactIndex = request.answerData.getInt("ContactIndex", -1);
        this.withdrawStatusColumn = request.answerData.getInt("DrawIndex", -1);
        this.dateIndex = request.answerData.getInt("DateIndex", -1);
        // Pages 2000 to 2499 record the four main indexes in labelC and the name, price, direction
        // and amount columns in labelD. The labelD values go straight from the answer into the
        // text without touching any field.
        if (this.pageInfo.columnIndex >= 2000 && this.pageInfo.columnIndex < 2500) {
            this.pageInfo.labelC = "\r\n" + "stockindex=" + this.stockIndex + "\r\n" + "accountindex=" + this.accountIndex + "\r\n" + "contactindex=" + this.contactIndex + "\r\n" + "drawindex=" + this.withdrawStatusColumn + "\r\n";
            this.pageInfo.labelD = "\r\n" + "stocknameindex=" + request.answerData.getInt("stocknameindex", -1) + "\r\n" + "priceindex=" + request.answerData.getInt("priceindex", -1) + "\r\n" + "buydirectionindex=" + request.answerData.getInt("buydirectionindex", -1) + "\r\n" + "amountindex=" + request.answerData.getInt("amountindex", -1);
        } else if ((this.pageInfo.columnIndex >= 2500 && this.pageInfo.columnIndex < 3000) || AppUtil.isSpecialCode(this.pageInfo.columnIndex) || ((this.pageInfo.columnIndex >= 4354 && this.pageInfo.columnIndex < 4371) || (this.pageInfo.columnIndex >= 4611 && this.pageInfo.columnIndex < 4630))) {
            this.pageInfo.labelC = "";
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("jjdmindex", -1);
            }
            // Each append puts a CRLF before and after the pair, so the text looks like
            // "\r\njjdmindex=3\r\n\r\njjmcindex=5\r\n" with an empty line between entries.
            SessionState sessionState = this.pageInfo;
            sessionState.labelC = String.valueOf(sessionState.labelC) + "\r\n" + "jjdmindex=" + this.stockIndex + "\r\n";
            // Fields that this method does not reset, such as sortColumn, secondaryKeyColumn and
            // amountIndex, are filled from the answer only when still -1. A value from an earlier
            // answer on the same panel is kept.
            if (this.sortColumn == -1) {
                this.sortColumn = request.answerData.getInt("jjmcindex", -1);
            }
            SessionState sessionState2 = this.pageInfo;
            sessionState2.labelC = String.valueOf(sessionState2.labelC) + "\r\n" + "jjmcindex=" + this.sortColumn + "\r\n";
            if (this.secondaryKeyColumn == -1) {
                this.secondaryKeyColumn = request.answerData.getInt("jjgsdm", -1);
            }
            SessionState sessionState3 = this.pageInfo;
            sessionState3.labelC = String.valueOf(sessionState3.labelC) + "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n";
            if (this.extraColumn == -1) {
                this.extraColumn = request.answerData.getInt("jjgsmc", -1);
            }
            SessionState sessionState4 = this.pageInfo;
            sessionState4.labelC = String.valueOf(sessionState4.labelC) + "\r\n" + "jjgsmc=" + this.extraColumn + "\r\n";
            // The account column falls back to jjaccountindex only when AccountIndex was missing.
            if (this.accountIndex == -1) {
                this.accountIndex = request.answerData.getInt("jjaccountindex", -1);
            }
            SessionState sessionState5 = this.pageInfo;
            sessionState5.labelC = String.valueOf(sessionState5.labelC) + "\r\n" + "jjaccountindex=" + this.accountIndex + "\r\n";
            if (this.contactIndex == -1) {
                this.contactIndex = request.answerData.getInt("contactindex", -1);
            }
            SessionState sessionState6 = this.pageInfo;
            sessionState6.labelC = String.valueOf(sessionState6.labelC) + "\r\n" + "contactindex=" + this.contactIndex + "\r\n";
            if (this.withdrawStatusColumn == -1) {
                this.withdrawStatusColumn = request.answerData.getInt("drawindex", -1);
            }
            SessionState sessionState7 = this.pageInfo;
            sessionState7.labelC = String.valueOf(sessionState7.labelC) + "\r\n" + "drawindex=" + this.withdrawStatusColumn + "\r\n";
            if (this.dateIndex == -1) {
                this.dateIndex = request.answerData.getInt("dateindex", -1);
            }
            SessionState sessionState8 = this.pageInfo;
            sessionState8.labelC = String.valueOf(sessionState8.labelC) + "\r\n" + "dateindex=" + this.dateIndex + "\r\n";
            if (this.amountIndex == -1) {
                this.amountIndex = request.answerData.getInt("amountindex", -1);
            }
            SessionState sessionState9 = this.pageInfo;
            sessionState9.labelC = String.valueOf(sessionState9.labelC) + "\r\n" + "amountindex=" + this.amountIndex + "\r\n";
            if (this.currentSetIndex == -1) {
                this.currentSetIndex = request.answerData.getInt("currentset", -1);
            }
            SessionState sessionState10 = this.pageInfo;
            sessionState10.labelC = String.valueOf(sessionState10.labelC) + "\r\n" + "currentset=" + this.currentSetIndex + "\r\n";
            if (this.availableFundIndex == -1) {
                this.availableFundIndex = request.answerData.getInt("jjkyindex", -1);
            }
            SessionState sessionState11 = this.pageInfo;
            sessionState11.labelC = String.valueOf(sessionState11.labelC) + "\r\n" + "jjkyindex=" + this.availableFundIndex + "\r\n";
            // nameColumn receives the PriceIndex value and is recorded under the key "priceindex",
            // which queryFundIndexes reads back.
            if (this.nameColumn == -1) {
                this.nameColumn = request.answerData.getInt("PriceIndex", -1);
            }
            SessionState sessionState12 = this.pageInfo;
            sessionState12.labelC = String.valueOf(sessionState12.labelC) + "\r\n" + "priceindex=" + this.nameColumn + "\r\n";
            // On pages 2654 and 2656 under padding 1600 or 1602, the market column is always
            // re-read and also recorded in labelC as "accountTypeIndex".
            if ((this.pageInfo.columnIndex == 2656 || this.pageInfo.columnIndex == 2654) && (AppState.config.padding == 1600 || AppState.config.padding == 1602)) {
                this.marketIndex = request.answerData.getInt("MarketIndex", -1);
                SessionState sessionState13 = this.pageInfo;
                sessionState13.labelC = String.valueOf(sessionState13.labelC) + "\r\n" + "accountTypeIndex=" + this.marketIndex + "\r\n";
            }
            // Other fund pages fill marketIndex only when it is still unset and do not record it
            // in labelC.
            if (this.marketIndex == -1) {
                this.marketIndex = request.answerData.getInt("MarketIndex", -1);
            }
        } else if (this.pageInfo.columnIndex > 3000 && this.pageInfo.columnIndex < 3500) {
            if (this.accountIndex == -1) {
                this.accountIndex = request.answerData.getInt("jjaccountindex", -1);
                if (this.accountIndex == -1) {
                    this.accountIndex = request.answerData.getInt("AccountIndex", -1);
                }
            }
            this.sortColumn = request.answerData.getInt("stocknameIndex", -1);
            if (this.amountIndex == -1) {
                this.amountIndex = request.answerData.getInt("amountindex", -1);
            }
            if (this.contractNoIndex == -1) {
                this.contractNoIndex = request.answerData.getInt("contractnoindex", -1);
            }
            if (this.oppositeSideIndex == -1) {
                this.oppositeSideIndex = request.answerData.getInt("seatnoindex", -1);
            }
        }
        // The grid is parsed last, after every index is in place.
        return parseSegmentedGrid(request);
    }

    // Caps each row's available value at the one stored for its fund code and stores the result back.
    private boolean computeYijianZhuhe(com.zalravel.android.simple.app.LinkRequest request) {
        // fundCodeIndex and scrollStartX name the fund code and available-value columns of the 611
        // answer.
        this.fundCodeIndex = request.answerData.getInt("JJDMIndex", -1);
        this.scrollStartX = request.answerData.getInt("KYIndex", -1);
        this.lastScrollX = request.answerData.getInt("ExKeyIndex", -1);
        request.answerData.peek("MaxCount");
        String grid = request.answerData.getString("Grid");
        if (grid != null) {
            // Rows are counted by newline characters, and at least two lines (a header and one
            // data row) are needed before anything changes.
            int rows = LinkRequest.countChar(grid, 10);
            if (rows >= 2) {
                this.pageInfo.cellTexts = LinkRequest.splitLines(grid, rows);
                // PARAM_YIJIAN_ZHUHESHUJU holds "code,value;" entries, as written by
                // saveCombinedData. Without it the grid is stored and nothing is capped.
                String resultD = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
                String yijian = "";
                if (this.pageInfo.cellTexts != null && this.pageInfo.cellTexts.length > 1 && !AppUtil.isEmpty(resultD)) {
                    for (int j = 1; j < this.pageInfo.cellTexts.length; j++) {
                        // offset points just past the code in the saved text, at its comma. With
                        // saved text "000001,500;000002,300;" and code "000002", indexOf gives 11,
                        // offset 17 and end 21, so substring(18, 21) is "300".
                        int offset = resultD.indexOf(this.pageInfo.cellTexts[j][this.fundCodeIndex]) + this.pageInfo.cellTexts[j][this.fundCodeIndex].length();
                        int end = resultD.indexOf(";", offset);
                        try {
                            if (offset >= 0) {
                                // oldR is the saved value and newR the row's available value; a
                                // non-numeric value throws and the row is skipped by the empty
                                // catch.
                                float oldR = Float.valueOf(resultD.substring(offset + 1, end)).floatValue();
                                float newR = Float.valueOf(this.pageInfo.cellTexts[j][this.scrollStartX]).floatValue();
                                // A row where either value is zero keeps its cell unchanged and is
                                // left out of the new saved text.
                                if (!(oldR == 0.0f || newR == 0.0f)) {
                                    String[] strArr = this.pageInfo.cellTexts[j];
                                    int i = this.scrollStartX;
                                    StringBuilder sb = new StringBuilder();
                                    // The cell gets the smaller of the two values. Saved 300
                                    // against a row value of 400 writes "300.0", because a float
                                    // is appended.
                                    if (!(oldR > newR)) {
                                        newR = oldR;
                                    }
                                    strArr[i] = sb.append(newR).toString();
                                    // The kept rows are collected again as "code,value;" with the
                                    // capped value, for example "000002,300.0;".
                                    yijian = String.valueOf(yijian) + this.pageInfo.cellTexts[j][this.fundCodeIndex] + "," + this.pageInfo.cellTexts[j][this.scrollStartX] + ";";
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The saved parameter is replaced by the capped list, so rows skipped above
                    // drop out of it.
                    AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", yijian);
                    return true;
                }
            }
        }
        // Every path returns true, whether or not the grid was long enough.
        return true;
    }
	public String name2 = "";
	public int nameColumn2 = -1;
	public int entrustTypeIndex = -1;
	public int jjgsdmIndex = -1;
	public int priceIndex = -1;

	/**
	 * Handles answer 624 (page 2613). It adds two columns to the grid from
	 * PARAM_YIJIAN_QUANZHONGJINE.
	 */
	private boolean loadAllocationGrid(LinkRequest rs) {
		// 基金代码的列
		fundCodeIndex = rs.answerData.getInt("JJDMIndex", -1);
		rs.answerData.readValue("MaxCount");
		// 数据的串
		String gridText = rs.answerData.getString("Grid");

		// A missing Grid leaves pageInfo.cellTexts and needRefresh as they were.
		if (gridText != null) {
			String[][] content = LinkRequest.splitLines(gridText,
					LinkRequest.countChar(gridText, 10));

			// A header row with fewer than two columns is treated as no data, so content becomes
			// null and cellTexts is cleared below.
			if (content != null && content.length > 0
					&& content[0].length < 2) {
				content = null;
			}
			String p = AppUtil.getParam("PARAM_YIJIAN_QUANZHONGJINE", false);
			// The parameter is split by ';' into one entry per data row, and each entry is split
			// by ',' into the two values for the new columns.
			String[] p2 = AppUtil.split(p, ';');
			if (content != null && content.length > 1) {
				// Each row gets two more cells. A grid of 3 rows by 4 columns becomes 3 by 6, with
				// the two new header cells named right after.
				String[][] temp = new String[content.length][content[0].length + 2];
				temp[0][temp[0].length - 2] = "基金权重";
				temp[0][temp[0].length - 1] = "基金金额";
				for (int i = 0; i < content.length; i++) {
					for (int j = 0; j < content[0].length; j++) {
						temp[i][j] = content[i][j];
					}
					if (i != 0) {
						// Data row i uses entry i - 1, so the first data row takes the first
						// entry. The method expects one entry per data row, each holding two
						// comma-separated values.
						String[] p3 = AppUtil.split(p2[i - 1], ',');
						temp[i][temp[0].length - 2] = p3[0];
						temp[i][temp[0].length - 1] = p3[1];
					}
				}
				// The widened grid replaces pageInfo.cellTexts; with one row or less, content goes
				// in unchanged.
				pageInfo.cellTexts = temp;
			} else {
				pageInfo.cellTexts = content;
			}

			// needRefresh is set unless PARAM_YIJIAN_XIANSHI is "1120", the same value onHide uses
			// to pick the title of page 2613.
			String xs = AppUtil.getParam("PARAM_YIJIAN_XIANSHI", true);
			if (!xs.equals("1120"))
				needRefresh = true;
		}
		return true;
	}

	/**
	 * Handles answers 622 and 623. It shows the answer's error message, or lists the rows the
	 * server marked with "-1" in the contact column.
	 */
	private boolean checkGridForErrors(LinkRequest rs) {
		rs.answerData.getInt("JJDMIndex", -1);
		// The contact column decides which rows count as failed; the fund code index is read but
		// not kept.
		int contactColumn = rs.answerData.getInt("ContactIndex", -1);
		rs.answerData.readValue("MaxCount");
		// 数据的串
		String gridText = rs.answerData.getString("Grid");

		// With no grid, the answer's error message (if any) is shown as 937. An empty message
		// shows nothing.
		if (gridText == null) {
			if (!AppUtil.isEmpty(rs.errorMessage)) {
				postRequest(937, "", rs.errorMessage, 1);
				return true;
			}
		} else {
			String[][] content = LinkRequest.splitLines(gridText,
					LinkRequest.countChar(gridText, 10));

			// A single-column header means no real grid, and the error message is shown instead.
			if (content != null && content.length > 0
					&& content[0].length < 2) {
				if (!AppUtil.isEmpty(rs.errorMessage)) {
					postRequest(937, "", rs.errorMessage, 1);
					return true;
				}
			} else if (content.length > 1) {
				// For each data row whose contact cell is "-1", every "header：value" pair of that
				// row is appended. A failed row with three columns adds three lines.
				String errorMessage = "";
				for (int i = 1; i < content.length; i++) {
					for (int j = 0; j < content[0].length; j++) {
						if (content[i][contactColumn].equals("-1")) {
							errorMessage = errorMessage + content[0][j] + "：";
							errorMessage = errorMessage + content[i][j] + "\r\n";
						}
					}
				}
				// Only when at least one row failed is the collected text posted as 941.
				if (!AppUtil.isEmpty(errorMessage)) {
					postRequest(941, "", errorMessage, 1);
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Handles answer 625 (page 2614). It stores each row's fund code and available value for the
	 * follow-up 611 query.
	 */
	private boolean saveCombinedData(LinkRequest rs) {
		String param = "";
		// An error message is shown as 937 and nothing is stored.
		if (!AppUtil.isEmpty(rs.errorMessage))
			postRequest(937, "", rs.errorMessage, 1);
		else {
			fundCodeIndex = rs.answerData.getInt("JJDMIndex", -1);
			// fixedColumnCount holds the available-value column (KYIndex) of this answer.
			fixedColumnCount = rs.answerData.getInt("KYIndex", -1);
			rs.answerData.readValue("MaxCount");

			// 数据的串
			String gridText = rs.answerData.getString("Grid");
			String[][] content = LinkRequest.splitLines(gridText,
					LinkRequest.countChar(gridText, 10));

			// With fewer than two lines the grid is cleared, and no 611 request follows.
			if (content.length < 2) {
				pageInfo.cellTexts = null;
			} else {
				if (content != null && content.length > 1) {
					// Builds "code,value;" for each data row. Rows (code 000001, value 500) and
					// (000002, 300) give "000001,500;000002,300;".
					for (int i = 1; i < content.length; i++) {
						param = param + content[i][fundCodeIndex]
								+ ","
								+ content[i][fixedColumnCount] + ";";
					}
					// This is the text computeYijianZhuhe reads back, and handleAction 1121
					// refuses to continue on page 2614 while it is empty.
					AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", param);
				}
				needRefresh = true;
				// This answer's grid is not put into pageInfo.cellTexts; the grid shown comes from
				// the 611 answer that requestEntrustList asks for.
				requestEntrustList();
			}
		}
		return true;
	}

	/**
	 * Handles answers 620 and 621. It builds a "company code,company name;" list in
	 * PARAM_YIJIAN_FUNDGS or, when there is nothing to list, opens the next page of the flow.
	 */
	private boolean loadFundCompanyGrid(LinkRequest rs) {
		int index = 0;

		String gridText;
		String param2;
		int lineLength;

		AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
		// 基金公司代码
		jjgsdmIndex = rs.answerData.getInt("JJGSDM", -1);
		// 基金公司代码的列
		jjgsdmIndex = jjgsdmIndex > -1 ? jjgsdmIndex : 0;
		// 基金公司名称的列
		int companyNameIndex = rs.answerData.getInt("JJGSMC", -1);
		// A missing JJGSDM or JJGSMC key falls back to column 0 rather than -1, so the loops below
		// never use a negative index.
		companyNameIndex = companyNameIndex > -1 ? companyNameIndex : 0;
		int contactColumn;
		// Only answer 621 filters rows by the contact column; for 620 the column is fixed at 0 and
		// not checked.
		if (rs.action == 621) {
			contactColumn = rs.answerData.getInt("ContactIndex", -1);
			contactColumn = contactColumn > -1 ? contactColumn : 0;
		} else {
			contactColumn = 0;
		}
		rs.answerData.readValue("MaxCount");

		gridText = rs.answerData.getString("Grid");
		// Without a grid, PARAM_YIJIAN_PAGETYPE decides the next page: 2608 opens 2610, 2609 opens
		// 2611, and anything else, including text that is not a number, opens nothing.
		if (gridText == null) {
			try {
				index = Integer.valueOf(AppUtil.getParam(
						"PARAM_YIJIAN_PAGETYPE", true));
			} catch (Exception e) {
				index = 0;
			}
			switch (index) {
			case 2608:
				setPendingPage(2610, false);
				break;
			case 2609:
				setPendingPage(2611, false);
				break;
			}
			return true;
		} else {
			lineLength = LinkRequest.countChar(gridText, 10);
			// Fewer than two lines means a header at most, and it is handled like a missing grid.
			if (lineLength < 2) {
				try {
					index = Integer.valueOf(AppUtil.getParam(
							"PARAM_YIJIAN_PAGETYPE", true));
				} catch (Exception e) {
					index = 0;
				}
				switch (index) {
				case 2608:
					setPendingPage(2610, false);
					break;
				case 2609:
					setPendingPage(2611, false);
					break;
				}
				return true;
			} else {
				pageInfo.cellTexts = LinkRequest.splitLines(gridText, lineLength);
				// A grid that fails hasGridRows is cleared and handled like a missing grid.
				if (hasGridRows()) {
					param2 = "";
					String currentValue = "";
					switch (rs.action) {
					case 620:
						if (pageInfo.cellTexts != null && pageInfo.cellTexts.length > 1) {
							for (int i = 1; i < pageInfo.cellTexts.length; i++) {
								// Only adjacent duplicates are dropped, because currentValue
								// remembers the last code written. Codes A, A, B, A give
								// "A,..;B,..;A,..;".
								if (!currentValue
										.equals(pageInfo.cellTexts[i][jjgsdmIndex])) {
									currentValue = pageInfo.cellTexts[i][jjgsdmIndex];
									param2 = param2 + pageInfo.cellTexts[i][jjgsdmIndex]
											+ "," + pageInfo.cellTexts[i][companyNameIndex]
											+ ";";
								}
							}
						}
						break;
					// For 621 only rows whose contact cell is "-1" are listed, with the same
					// adjacent-duplicate rule.
					case 621:
						if (pageInfo.cellTexts != null && pageInfo.cellTexts.length > 1) {
							for (int i = 1; i < pageInfo.cellTexts.length; i++) {
								// 如果委托的状态是-1才进行处理
								if (pageInfo.cellTexts[i][contactColumn].equals("-1")) {
									if (!currentValue
											.equals(pageInfo.cellTexts[i][jjgsdmIndex])) {
										currentValue = pageInfo.cellTexts[i][jjgsdmIndex];
										param2 = param2
												+ pageInfo.cellTexts[i][jjgsdmIndex]
												+ ","
												+ pageInfo.cellTexts[i][companyNameIndex]
												+ ";";
									}
								}
							}
						}
						break;
					}
					// buildBatchRequest sends this list as CommBatchEntrustInfo for action 621.
					AppUtil.setParam("PARAM_YIJIAN_FUNDGS", param2);
				} else {
					pageInfo.cellTexts = null;
					try {
						index = Integer.valueOf(AppUtil.getParam(
								"PARAM_YIJIAN_PAGETYPE", true));
					} catch (Exception e) {
						index = 0;
					}
					switch (index) {
					case 2608:
						setPendingPage(2610, false);
						break;
					case 2609:
						setPendingPage(2611, false);
						break;
					}
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Handles answers 191, 352, 522, 635, 650, 661 and 670. It reads the lower-case index keys,
	 * then runs readEntrustIndexes and turns the draw column's 0 and 1 flags into text.
	 */
	private boolean loadIndexesAndDrawStatus(LinkRequest rs) {
		stockIndex = rs.answerData.getInt("stockindex", -1);
		accountIndex = rs.answerData.getInt("accountindex", -1);
		marketIndex = rs.answerData.getInt("marketindex", -1);
		drawIndex = rs.answerData.getInt("drawindex", -1);
		fundCodeIndex2 = rs.answerData.getInt("jjdmindex", -1);
		fundNameIndex = rs.answerData.getInt("jjmcindex", -1);
		priceIndex = rs.answerData.getInt("priceindex", -1);
		amountIndex = rs.answerData.getInt("stocknumindex", -1);
		// readEntrustIndexes parses the grid and re-reads contactIndex, dateIndex and, for most
		// actions, drawIndex, overriding the values read just above.
		readEntrustIndexes(rs);
		// A draw column of 0 or less, or one past the header's width, leaves the grid as it is.
		if (pageInfo.cellTexts == null || pageInfo.cellTexts[0] == null || drawIndex <= 0
				|| drawIndex >= pageInfo.cellTexts[0].length) {
			return true;
		}
		// 设置可撤的列的值为可撤和不可以撤
		for (int i = 0; i < pageInfo.cellTexts.length; i++) {
			// Every row is checked, including the header row 0. Cells that read "0" or "1" get the
			// text, and any other value is left alone.
			if (pageInfo.cellTexts[i][drawIndex].equals("0"))
				pageInfo.cellTexts[i][drawIndex] = "不可撤";
			else if (pageInfo.cellTexts[i][drawIndex].equals("1"))
				pageInfo.cellTexts[i][drawIndex] = "可撤";
		}
		return true;
	}

	/**
	 * Shows the answer's error message as 937 when there is one. Otherwise it parses the answer
	 * with readEntrustIndexes and ignores any exception.
	 */
	private boolean validateAndReload(LinkRequest rs) {
		if (rs.errorMessage != null && rs.errorMessage.length() > 0) {
			postRequest(937, "", rs.errorMessage, 1);
			return true;
		} else {
			try {
				// Exceptions here are swallowed, so a malformed answer still leaves the method
				// returning true.
				readEntrustIndexes(rs);
			} catch (Exception e) {
			}
			return true;
		}
	}

	/**
	 * Follow-up parameters for the repurchase and terminate pages (3502, 3503, 3509, 3510, 3511,
	 * 3512 and 3516). ContactID always comes from the selected row; the other fields depend on the
	 * page.
	 */
	private byte[] buildEntrustParams(LinkRequest rs) {
		try {
			rs.sendDefault();
			// If contactIndex is -1 or the row is missing, the exception skips every later field
			// and is only logged.
			rs.put("ContactID", "" + pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
			// Page 3502 sends the selected row's date as BEGINDATE.
			if (pageInfo.columnIndex == 3502) {
				rs.put("BEGINDATE", ""
						+ pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
			} else if (pageInfo.columnIndex == 3510) {
				// Page 3510 sends the logged-in account. The entrust date goes as its own field
				// under protocol2013, or otherwise inside an HsString block of CRLF-separated
				// key=value lines.
				rs.put("WTACCOUNT", AppState.accountHost.account);
				rs.put("WTACCOUNTTYPE", AppState.accountHost.accountType);
				if (AppState.protocol2013)
					rs.put("ENTRUSTDATE",
							pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
				else
					rs.put("HsString", "\r\nENTRUSTDATE="
							+ pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex] + "\r\n");
			} else if (pageInfo.columnIndex == 3511 || pageInfo.columnIndex == 3512) {
				// Pages 3511 and 3512 send Direction "0" under padding 1600 and 1602. Otherwise
				// 3511 sends "0" and 3512 sends "1".
				if (AppState.config.padding == 1602 || AppState.config.padding == 1600) {
					rs.put("Direction", "0");
				} else {
					rs.put("Direction", pageInfo.columnIndex == 3511 ? "0"
							: pageInfo.columnIndex == 3512 ? "1" : "0");
				}
				rs.put("BEGINDATE", ""
						+ pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
			} else if (pageInfo.columnIndex == 3503) {
				// Page 3503 adds Direction "1" only under padding 1600 or 1602; pages 3509 and
				// 3516 send ContactID alone.
				if (AppState.config.padding == 1602 || AppState.config.padding == 1600)
					rs.put("Direction", "1");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Follow-up for page 3510 when the action is 386. It sends the selected row's contact, begin
	 * date and end date with Direction "1".
	 */
	private byte[] buildDirectionRequest2(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("ContactID", "" + pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
			rs.put("Direction", "1");
			rs.put("BEGINDATE", pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
			rs.put("ENDNDATE", pageInfo.cellTexts[pageInfo.widthHint + 1][endDateIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for page 3505. pageInfo.labelA and labelB are sent as the begin and end dates, after
	 * onEnabled has run loadDateRange.
	 */
	private byte[] buildDateRangeRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("BEGINDATE", pageInfo.labelA);
			rs.put("ENDDATE", pageInfo.labelB);
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "" + maxPageRows);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Follow-up for page 4375: the last trade account and the selected row's contact number.
	 */
	private byte[] buildAccountQueryRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("account", AppState.lastJyAddress.account);
			rs.put("ContactID", "" + pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for page 4127. Direction comes from PARAM_ZRT_ZANQIHEYUESETTING, with paging from
	 * pageInfo.
	 */
	private byte[] buildAccountPageRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("account", AppState.lastJyAddress.account);
			rs.put("Direction", AppUtil.getParam("PARAM_ZRT_ZANQIHEYUESETTING",
					false));
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "" + maxPageRows);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for page 4090. The stock code, business and term values come from the PARAM_ZRT
	 * settings, and applyStockSetting is one writer of the stock code setting.
	 */
	private byte[] buildStockQueryRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StockCode",
					AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false));
			rs.put("direction", AppUtil.getParam("PARAM_ZRT_YEWUSETTING", false));
			rs.put("TermCode", AppUtil.getParam("PARAM_ZRT_QIXIANSETTING",
					false));
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "" + maxPageRows);
			rs.put("RefMode", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Follow-up for page 4254. Action 671 also gets three empty filter fields.
	 */
	private byte[] buildDefaultRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			if (rs.action == 671) {
				rs.put("WTAccount", "");
				rs.put("StockCode", "");
				rs.put("CompCode", "");
			}
			rs.put("StartPos", "0");
			// This fixed page of 1000 rows ignores startPos and maxPageRows.
			rs.put("MaxCount", "1000");
			rs.put("STOCKCODE", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Plain query for pages 20051 and 20052: the first 100 rows, whatever pageInfo.scale holds.
	 */
	private byte[] buildPagedRequest3(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for pages 4618, 4638 and 4674 to 4679, with paging from pageInfo.
	 */
	private byte[] buildFundQueryRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "" + maxPageRows);
			// Actions 605 and 606 add the fund account and trade account fields, except under
			// padding 2200, 2201, 3000 or 3001.
			if ((rs.action == 605 || rs.action == 606)
					&& AppState.config.padding != 2200
					&& AppState.config.padding != 2201
					&& AppState.config.padding != 3000
					&& AppState.config.padding != 3001) {
				if (rs.action == 606 || rs.action == 605) {
					rs.put("fundaccount", AppState.accountHost.fundAccount);
					rs.put("WTACCOUNT", AppState.accountHost.account);
					rs.put("WTACCOUNTTYPE", AppState.accountHost.accountType);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for page 4018 when queryMode is 0. Each field is sent only when its column is known,
	 * so with both indexes at -1 only the default fields go out.
	 */
	private byte[] buildDateContactRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			// The date and contact columns come from readGridAndDateIndexes or readEntrustIndexes,
			// and ContactID is taken from the serial number column.
			if (dateIndex >= 0)
				rs.put("BEGINDATE", pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
			if (serialNoIndex >= 0)
				rs.put("ContactID",
						pageInfo.cellTexts[pageInfo.widthHint + 1][serialNoIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Plain query for page 3521. The page size is fixed at 100 while StartPos still follows
	 * pageInfo.scale.
	 */
	private byte[] buildStockPageRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StockCode", "");
			rs.put("identity_type", "");
			rs.put("WTAccount", "");
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for pages 2534, 2535, 4352 and 4353 with empty company and fund filters.
	 */
	private byte[] buildFundCompanyRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("JJDJGSDM", "");
			rs.put("FUNDCODE", "");
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "" + maxPageRows);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Follow-up for pages 2622, 2624, 2625, 3504, 4654, 4655 and 4656. It sends the selected row's
	 * date and serial number.
	 */
	private byte[] buildSerialRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("INITDATE", pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
			rs.put("SERIALNO",
					pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
			// Padding 2200 and 2201 also send the registrar and fund code cells of the selected
			// row.
			if (AppState.config.padding == 2200 || AppState.config.padding == 2201) {
				rs.put("JJDJGSDM", pageInfo.cellTexts[pageInfo.widthHint + 1][registrarIndex]);
				rs.put("FUNDCODE", pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex]);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for page 3013. The date range is filled from labelA and labelB only when the page code
	 * is 4117; otherwise both dates are empty.
	 */
	private byte[] buildVolumeRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("BeginDate", pageInfo.columnIndex == 4117 ? pageInfo.labelA : "");
			rs.put("EndDate", pageInfo.columnIndex == 4117 ? pageInfo.labelB : "");
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "" + maxPageRows);
			rs.put("Volume", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Plain query for page 4085.
	 */
	private byte[] buildBankRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("account", AppState.lastJyAddress.account);
			rs.put("StartPos", "" + pageInfo.scale);
			rs.put("MaxCount", "" + maxPageRows);
			rs.put("BankPassword", "");
			// BankIndent is the first entry of BankParams.bankIndents, or "0" when that list is
			// missing or empty.
			String bankIndent = "0";
			if (BankParams.bankIndents != null && BankParams.bankIndents.length > 0)
				bankIndent = BankParams.bankIndents[0];
			// Page 4018 uses the first entry of secondBankIndents instead, again falling back to
			// "0".
			rs.put("BankIndent", pageInfo.columnIndex == 4018 ? (BankParams.secondBankIndents != null
					&& BankParams.secondBankIndents.length > 0 ? BankParams.secondBankIndents[0] : "0")
					: bankIndent);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Builds request 611, sent by requestEntrustList after saveCombinedData.
	 * PARAM_YIJIAN_ZHUHEDAIMA is sent as fundpfcode.
	 */
	private byte[] buildCombineRequest(LinkRequest rs) {
		String fcode = AppUtil.getParam("PARAM_YIJIAN_ZHUHEDAIMA", false);

		try {
			rs.sendDefault();
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
			rs.put("fundpfcode", fcode);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for pages 4695, 4697 and 4698. The batch text comes from a parameter chosen by the
	 * action code.
	 */
	private byte[] buildBatchRequest(LinkRequest rs) {
		String fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
		// Action 621 sends the company list from loadFundCompanyGrid, 622 and 623 send the capped
		// holdings from PARAM_YIJIAN_ZHUHESHUJU, and all others send PARAM_YIJIAN_FUNDCODE.
		switch (rs.action) {
		case 621:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
			break;
		case 622:
		case 623:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
			// Clearing needRefresh here marks the stored holdings as sent.
			needRefresh = false;
			break;
		case 624:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
			break;
		case 625:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
			break;
		}
		try {
			rs.sendDefault();
			rs.put("FUNDACCOUNT", AppState.accountHost.account);
			rs.put("CommBatchEntrustInfo", fundcode);
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Plain query for page 2656. It reads the account and contact of the row at widthHint + 1, and
	 * the account type is fixed to "sbaccount".
	 */
	private byte[] buildSbAccountRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("WTACCOUNT", pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex]);
			rs.put("WTACCOUNTTYPE", "sbaccount");
			rs.put("ContactID",
					pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Follow-up for page 3521: a sell ("S") order built from the selected row's account, account
	 * type, fund code, price and volume.
	 */
	private byte[] buildSellOrderRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("WTAccount", pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex]);
			rs.put("WTAccountType", pageInfo.cellTexts[pageInfo.widthHint + 1][marketIndex]);
			rs.put("FundCode", pageInfo.cellTexts[pageInfo.widthHint + 1][fundCodeIndex2]);
			// StockCode is added only when the cell holds at least six characters; shorter or
			// empty codes are left out.
			if (!AppUtil.isEmpty(pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex])
					&& pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex].length() >= 6) {
				rs.put("StockCode", pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex]);
			}
			rs.put("Price", pageInfo.cellTexts[pageInfo.widthHint + 1][priceIndex]);
			rs.put("Volume", pageInfo.cellTexts[pageInfo.widthHint + 1][amountIndex]);
			rs.put("Direction", "S");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Query for pages 2106, 3517, 3518, 3519, 3522 and 3523. It reads the first data row (row 1),
	 * not the selected row.
	 */
	private byte[] buildTransferOutRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			String fundaccount = pageInfo.cellTexts[1][accountIndex];
			String moneytype = pageInfo.cellTexts[1][currencyCodeIndex];
			// Under protocol2013 the fields go separately; otherwise they are packed into one
			// HsString as "\r\nOUTFUNDACCOUNT=...\r\nMONEYTYPE=...\r\nCASHCHECK=\r\n".
			if (AppState.protocol2013) {
				rs.put("OUTFUNDACCOUNT", fundaccount);
				rs.put("MONEYTYPE", moneytype);
				rs.put("CASHCHECK", "");
			} else {
				rs.put("HsString", "\r\nOUTFUNDACCOUNT=" + fundaccount
						+ "\r\nMONEYTYPE=" + moneytype + "\r\nCASHCHECK=\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Follow-up for page 4085: the first 100 rows with empty currency and direction filters, in
	 * either protocol form.
	 */
	private byte[] buildCashCheckRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
			if (AppState.protocol2013) {
				rs.put("MONEYTYPE", "");
				rs.put("Direction", "");
			} else {
				rs.put("HsString",
						"\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public String p10 = "";
	public String p11 = "";
	public int endDateColumn = -1;
	public int accountColumn = -1;
	public int bankColumn = -1;
	public int yieldIndex = -1;
	public int entrustAccountTypeIndex = -1;
	public int exchangeTypeIndex = -1;
	public int exchangeIndex = -1;
	public int priorIndex = -1;
	public int idIndex = -1;
	public int p1Index = -1;
	public int p6Index = -1;
	public int p2Index = -1;
	public int p3Index = -1;

	/**
	 * Plain query shared by many pages. The page size is fixed at 100, while StartPos follows
	 * pageInfo.scale.
	 */
	private byte[] putPagingParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putEntrustDateParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Row 0 of pageInfo.cellTexts is the header, so the data row for selectedRow is at
			// selectedRow + 1. If the index is -1 or the row is out of range, the exception is
			// only logged and the request is sent without the field.
			request.put("EntrustDate", pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
			// If EntrustDate fails, this line is skipped too, so both fields are missing together.
			request.put("ContactIndex", pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Follow-up for the cancel pages (2105, 2108, 13665 and others). The batch text is built from
	 * the selected row.
	 */
	private byte[] putBatchEntrustParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			// The batch text is ",account,contact;". An account "A1" and a contact "77" give
			// ",A1,77;".
			String t = "," + pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex] + ","
			+ pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex] + ";";
			// protocol2013 sends it as CommBatchEntrustInfo; otherwise it goes under the Hsstring
			// key.
			if (AppState.protocol2013) {
				request.put("CommBatchEntrustInfo", t);
			}  else {
				request.put("Hsstring", t);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Sends only the selected row's contact number, for pages 4694, 13450, 13451 and 13452.
	 */
	private byte[] putContactParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("ContactID", pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Follow-up for fund cancel pages such as 2519, 4156 and 13452. It carries the selected row's
	 * contact, date and fund code.
	 */
	private byte[] putContactDateParams(LinkRequest request) {
		try {
			request.sendDefault();
			// protocol2013 sends three separate fields. Otherwise a key=value block also carries
			// an empty FundAccount and the fund company cell.
			if (AppState.protocol2013) {
				request.put("ContactID", pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
				request.put("ENTRUSTDATE", pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
				request.put("FUNDCODE", pageInfo.cellTexts[pageInfo.widthHint + 1][stockCodeIndex]);
			} else {
				// key=value lines, each followed by a line break
				String nl = "\r\n";
				// Starting with a line break gives text such as
				// "\r\nContactID=77\r\nFundAccount=\r\n...", the same layout as the other HsString
				// blocks.
				String t = nl;
				t += "ContactID=" + pageInfo.cellTexts[pageInfo.widthHint+1][contactIndex] + nl;
				t += "FundAccount=" + nl;
				t += "ENTRUSTDATE=" + pageInfo.cellTexts[pageInfo.widthHint+1][dateIndex] + nl;
				t += "FUNDCODE=" + pageInfo.cellTexts[pageInfo.widthHint+1][stockCodeIndex] + nl;
				t += "JJDJGSDM=" + pageInfo.cellTexts[pageInfo.widthHint+1][fundCompanyIndex] + nl;
				request.put("Hsstring", t);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for page 2132, and for page 4018 when queryMode is not 0. The login fields come from
	 * AppState.
	 */
	private byte[] putLoginParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Page 4018 takes branch, account, type and password from the credit login; every
			// other page uses the trade login.
			request.put("YybCode", pageInfo.columnIndex == 4018 ? AppState.creditLogin.branchCode : AppState.tradeLogin.branchCode);
			request.put("account", pageInfo.columnIndex == 4018  ? AppState.creditLogin.account
					: AppState.tradeLogin.account);
			request.put("accounttype", pageInfo.columnIndex == 4018 ? AppState.creditLogin.accountType
					: AppState.tradeLogin.accountType);
			request.put("password", pageInfo.columnIndex == 4018 ? AppState.creditLogin.password
					: AppState.tradeLogin.password);
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			// The bank indent is the first configured entry or "0"; page 4018 reads the credit
			// list instead.
			String tempBank = BankParams.bankIndents != null && BankParams.bankIndents.length > 0 ? BankParams.bankIndents[0]
					: "0";
			String bankinden = pageInfo.columnIndex == 4018 ? (BankParams.creditBankIndents != null && BankParams.creditBankIndents.length > 0 ? BankParams.creditBankIndents[0]
					: "0")
					: tempBank;
			request.put("BankIndent", bankinden);
			request.put("BankPassword", "");
			request.put("FetchPassword", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Handles answer 7106. It shows the error message as 937 when present and otherwise does
	 * nothing.
	 */
	private boolean showQueryMessage(LinkRequest request) {
		if (!(request.errorMessage == null || request.errorMessage.equals("")))
			postRequest(937, "", request.errorMessage, 1);
		return true;
	}

	/**
	 * Handles answer 7105 (page 4095). It reads the contact, date and priority columns and, when
	 * all three are known, offers them as sort choices.
	 */
	private boolean readContactIndexes2(LinkRequest t) {
		this.contactIndex = t.answerData.getInt("ContactIndex", -1);
		this.dateIndex = t.answerData.getInt("DateIndex", -1);
		this.priorIndex = t.answerData.getInt("PriorIndex", -1);
		parseSegmentedGrid(t);
		// Each sort entry is header text, column number and sort order. A priority column 4 with
		// header "P" gives {"P", "4", "1"}, and contact and date follow as orders "2" and "3".
		if (pageInfo.cellTexts != null && (contactIndex > -1 && dateIndex > -1 && priorIndex > -1))
			sortColumns = (new String[][] {
					{ pageInfo.cellTexts[0][priorIndex], priorIndex + "", "1" },
					{ pageInfo.cellTexts[0][contactIndex], contactIndex + "", "2" },
					{ pageInfo.cellTexts[0][dateIndex], dateIndex + "", "3" } });
		return true;
	}

	/**
	 * Reads the fund code column, preferring JJDMIndex over FundCodeIndex, then splits the grid
	 * using MaxCount as the row count.
	 */
	private boolean readGridData(LinkRequest t) {
		fundCodeIndex2 = t.answerData.getInt("JJDMIndex", -1);
		if (fundCodeIndex2 == -1)
			fundCodeIndex2 = t.answerData.getInt("FundCodeIndex", -1);
		int maxCount = t.answerData.getInt("MaxCount");
		String content = t.answerData.getString("Grid");
		if (!AppUtil.isEmpty(content))
			pageInfo.cellTexts = LinkRequest.splitLines(content,
					maxCount);
		return true;
	}

	/**
	 * Handles answer 5216 (page 20050). It reads the fund code, name, end date, yield and price
	 * columns.
	 */
	private boolean readPriceGrid(LinkRequest t) {
		fundCodeIndex2 = t.answerData.getInt("JJDMIndex", -1);
		fundNameIndex = t.answerData.getInt("JJMCIndex", -1);
		dateIndex = t.answerData.getInt("EndDateIndex", -1);
		yieldIndex = t.answerData.getInt("YieldIndex", -1);
		priceIndex = t.answerData.getInt("PriceIndex", -1);
		// The grid is read only when MaxCount is above 0, and rows are counted by carriage returns
		// (code 13), not newlines.
		if (t.answerData.getInt("MaxCount") > 0) {
			String grid = t.answerData.getString("Grid");
			if (grid != null) {
				// one row per carriage return
				int rowCount = LinkRequest.countChar(grid,
						13);
				pageInfo.cellTexts = LinkRequest.splitLines(grid, rowCount);
			}
		}
		return true;
	}

	/**
	 * Query for many credit pages; msgCode is the page code passed by encodeRequest.
	 */
	private byte[] putAccountParams(LinkRequest request,
			int msgCode) {
		try {
			request.sendDefault();
			request.put("StockCode", "");
			// Page 3508 omits identity_type and WTAccount; every other page sends them empty.
			if (msgCode != 3508) {
				request.put("identity_type", "");
				request.put("WTAccount", "");
			}
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for page 4084: the credit account and the stock code from PARAM_ZRT_STOCKCODESETTING.
	 */
	private byte[] putStockSettingParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StockCode",
					AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false));
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for pages 2137 and 2141.
	 */
	private byte[] putAccountPagingParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Action 7113 is sent without the account field.
			if (request.action != 7113)
				request.put("account", AppState.creditLogin.account);
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Follow-up for pages 2139, 2141 and 2142: the credit account with direction "1".
	 */
	private byte[] putDirectionParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			request.put("direction", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for pages 4012 and 4059.
	 */
	private byte[] putAccountTypeParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Reads the column indexes, records them in the header and replaces the
	 * draw flags with readable text.
	 */
	private boolean readDrawIndexes(LinkRequest t) {
		this.accountIndex = t.answerData.getInt("AccountIndex", -1);
		this.contactIndex = t.answerData.getInt("ContactIndex", -1);
		this.drawIndex = t.answerData.getInt("DrawIndex", -1);
		nameColumn2 = t.answerData.getInt("wtaccounttypeIndex", -1);
		// stockindex and jysindex are written from stockCodeIndex and exchangeIndex, which this
		// method does not read, so they carry whatever an earlier answer left, or -1.
		pageInfo.labelC = "\r\nstockindex=" + stockCodeIndex + "\r\naccountindex=" + accountIndex
				+ "\r\ncontactindex=" + contactIndex + "\r\ndrawindex=" + drawIndex
				+ "\r\ncontactindex=" + contactIndex + "\r\njysindex=" + exchangeIndex
				+ "\r\nwtaccounttypeIndex=" + nameColumn2 + "\r\n";
		// labelD takes its values straight from the answer, so its jysindex can differ from the
		// one in labelC.
		pageInfo.labelD = "\r\nstocknameindex=" + t.answerData.getInt("stocknameindex", -1)
				+ "\r\npriceindex=" + t.answerData.getInt("priceindex", -1)
				+ "\r\nbuydirectionindex=" + t.answerData.getInt("buydirectionindex", -1)
				+ "\r\namountindex=" + t.answerData.getInt("amountindex", -1)
				+ "\r\njysindex=" + t.answerData.getInt("jysindex", -1)
				+ "\r\nwtaccounttypeIndex=" + t.answerData.getInt("wtaccounttypeIndex", -1);
		// The grid is filled by parseSegmentedGrid, so the draw flags can only be translated after
		// this call.
		boolean flag = parseSegmentedGrid(t);
		// Column 0 is excluded by "drawIndex > 0", and the header row 0 is included in the loop.
		if (pageInfo.cellTexts != null && pageInfo.cellTexts[0] != null && drawIndex > 0
				&& drawIndex < pageInfo.cellTexts[0].length) {
			for (int i = 0; i < pageInfo.cellTexts.length; i++) {
				if (pageInfo.cellTexts[i][drawIndex].equals("0"))
					pageInfo.cellTexts[i][drawIndex] = "不可撤";
				else if (pageInfo.cellTexts[i][drawIndex].equals("1"))
					pageInfo.cellTexts[i][drawIndex] = "可撤";
			}
		}
		return flag;
	}

	/**
	 * Handles answers 413 and 420 (pages 4028, 4050, 4056 and 4081).
	 */
	private boolean readAmountIndexes(LinkRequest t) {
		this.drawIndex = t.answerData.getInt("DrawIndex", -1);
		this.contactIndex = t.answerData.getInt("ContactIndex", -1);
		this.accountIndex = t.answerData.getInt("AccountIndex", -1);
		t.answerData.getInt("PriceIndex", -1);
		this.amountIndex = t.answerData.getInt("AmountIndex", -1);
		t.answerData.getInt("MarketIndex", -1);
		entrustAccountTypeIndex = t.answerData.getInt("WTACCOUNTTYPEINDEX", -1);
		return parseSegmentedGrid(t);
	}

	/**
	 * Handles most credit answers (402 to 463 and 7113). Each column has a primary key and, for
	 * some, a fallback.
	 */
	private boolean readStockIndexes2(LinkRequest t) {
		try {
			// The stock code column prefers stockcodeindex, then stockindex; the amount column
			// prefers kyindex, then debitamountindex.
			int stkindex = t.answerData.getInt("stockcodeindex", -1);
			if (stkindex < 0)
				stkindex = t.answerData.getInt("stockindex", -1);
			stockCodeIndex = stkindex;
			amountIndex = t.answerData.getInt("kyindex", -1);
			if (amountIndex < 0)
				amountIndex = t.answerData.getInt("debitamountindex", -1);
			serialNoIndex = t.answerData.getInt("SerialNoIndex", -1);
			stockNameIndex = t.answerData.getInt("stocknameindex", -1);
			backDateIndex = t.answerData.getInt("backdateindex", -1);
			debitBalanceIndex = t.answerData.getInt("debitbalanceindex", -1);
			debitInterestIndex = t.answerData.getInt("debitinterestindex", -1);
			debitTypeIndex = t.answerData.getInt("debittypeindex", -1);
			needReturnBalanceIndex = t.answerData.getInt("needreturnbalanceindex", -1);
			exchangeTypeIndex = t.answerData.getInt("exchangetypeindex", -1);
			dateIndex = t.answerData.getInt("initdateindex", -1);
		} catch (Exception e) {
		}
		// The grid is parsed even if reading an index threw, because the catch above is empty.
		return parseSegmentedGrid(t);
	}

	/**
	 * Plain query for pages 2139 and 2142: the credit account with paging.
	 */
	private byte[] putStockCodeParamsHelper(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Handles answers 406, 442 and 462. These columns are filled only while still -1, so the first
	 * answer that names them fixes them for the rest of this panel's life.
	 */
	private boolean readFundIndexes2(LinkRequest t) {

		if (colIndex0 == -1)
			colIndex0 = t.answerData.getInt("dbblindex", -1);
		if (colIndex1 == -1)
			colIndex1 = t.answerData.getInt("dbzcindex", -1);
		if (colIndex2 == -1)
			colIndex2 = t.answerData.getInt("gsindex", -1);
		if (colIndex3 == -1)
			colIndex3 = t.answerData.getInt("fzzjeindex", -1);
		if (colIndex4 == -1)
			colIndex4 = t.answerData.getInt("fzjeindex", -1);
		if (colIndex5 == -1)
			colIndex5 = t.answerData.getInt("fzlxindex", -1);
		if (colIndex6 == -1)
			colIndex6 = t.answerData.getInt("zjhkindex", -1);
		if (colIndex7 == -1)
			colIndex7 = t.answerData.getInt("rzrqindex", -1);

		return parseSegmentedGrid(t);
	}

	/**
	 * Query for pages 4694 and 4696.
	 */
	private byte[] putContactAccountParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Padding 1600 and 1602 take the account from the selected row; other paddings use the
			// credit login account.
			if (AppState.config.padding != 1600
					&& AppState.config.padding != 1602)
				request.put("account", AppState.creditLogin.account);
			else
				request.put("account", pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex]);
			request.put("contactid", pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
			// Those paddings also add the batch text ",account,contact;\r\n" built from the same
			// row.
			if (AppState.config.padding == 1600
					|| AppState.config.padding == 1602) {
				String temp = "," + pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex] + ","
						+ pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex] + ";\r\n";
				request.put("CommBatchEntrustInfo", temp);
			}
			// accountMode 2 with a known wtaccounttypeIndex column (from readDrawIndexes) adds the
			// row's account and account type.
			if (AppState.config.accountMode == 2 && nameColumn2 >= 0) {
				request.put("Wtaccount", pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex]);
				request.put("Wtaccounttype", pageInfo.cellTexts[pageInfo.widthHint + 1][nameColumn2]);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for pages 4061, 4062 and 4063: the first 100 rows for the trade account.
	 */
	private byte[] putBankParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", 0 + "");
			request.put("MaxCount", 100 + "");
			request.put("Account", AppState.tradeLogin.account);
			// Action 456 (page 4063) adds three empty filter fields.
			if (request.action == 456) {
				request.put("StockCode", "");
				request.put("WTACCOUNT", "");
				request.put("WTACCOUNTTYPE", "");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Handles answer 20271 (page 10422). It stores five column indexes and passes the answer to
	 * parseGridResponse.
	 */
	private void readIndexIds(LinkRequest t) {
		idIndex = t.answerData.getInt("index_id", -1);
		p6Index = t.answerData.getInt("index_p6", -1);
		p1Index = t.answerData.getInt("index_p1", -1);
		p2Index = t.answerData.getInt("index_p2", -1);
		p3Index = t.answerData.getInt("index_p3", -1);
		parseGridResponse(t);
	}

	/**
	 * Stores the trimmed code and name of the selected row; without a valid
	 * name column the name is taken from the first column after its first dot.
	 */
	private void setSelectedValues(int stockCodeColumn,
			int stockNameColumn) {
		// Only the code column is range-checked, and the last column is excluded because the check
		// is "< length - 1". When the check fails, stockCode5 and stockName3 keep their previous
		// values.
		if (stockCodeColumn < pageInfo.cellTexts[0].length - 1 && stockCodeColumn >= 0) {
			String code = pageInfo.cellTexts[pageInfo.widthHint + 1][stockCodeColumn];
			// The fallback name is the text after the first '.' in column 0. "SZ.000001" gives
			// "000001", and a cell without a dot gives index 0 and so the whole cell.
			int index = (pageInfo.cellTexts[pageInfo.widthHint + 1][0].indexOf(".") + 1);
			String codeTemp = pageInfo.cellTexts[pageInfo.widthHint + 1][0].substring(index,
					pageInfo.cellTexts[pageInfo.widthHint + 1][0].length());
			// The name column has the same bounds test as the code column, so the last column
			// cannot serve as the name either.
			if (stockNameColumn >= 0
					&& stockNameColumn < pageInfo.cellTexts[0].length - 1)
				codeTemp = pageInfo.cellTexts[pageInfo.widthHint + 1][stockNameColumn];
			String name = codeTemp;
			if (!AppUtil.isEmpty(code)) {
				AppUtil.isEmpty(name);
			}
			// An empty code leaves stockCode5 unchanged. A non-empty code with an empty name clears
			// stockName3, so a name from an earlier row is not shown next to the new code.
			if (!AppUtil.isEmpty(code)) {
				this.stockCode5 = code.trim();
				if (AppUtil.isEmpty(name)) {
					this.stockName3 = "";
				}
			}
			if (!AppUtil.isEmpty(name)) {
				this.stockName3 = name.trim();
			}

		}
	}

	/**
	 * Query for pages 3502, 3503, 3507, 3509 and 3516; msgType is the page code.
	 */
	private byte[] putSwitchParams(LinkRequest request, int msgType) {
		try {
			request.sendDefault();
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			// Page 3503 adds Direction "0" under padding 1600 or 1602, page 3509 adds Direction
			// "1" only under padding 1600, and page 3516 adds empty account fields.
			switch (msgType) {
			case 3503:
				if (AppState.config.padding == 1600
						|| AppState.config.padding == 1602)
					request.put("Direction", "0");
				break;
			case 3509:
				if (AppState.config.padding == 1600)
					request.put("Direction", "1");
				break;
			case 3516:
				request.put("WTACCOUNT", "");
				request.put("WTACCOUNTTYPE", "");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Follow-up for pages 2654 and 2656. Each field is added only when its column lies inside the
	 * header row.
	 */
	public byte[] putStockContactParams(LinkRequest request) {
		try {
			request.sendDefault();
			// The guards check the header's width but not the selected row, so a short selected
			// row can still throw, and that is only logged.
			if (pageInfo.cellTexts != null && pageInfo.cellTexts.length > 0) {
				if (pageInfo.cellTexts[0].length > stockCodeIndex && stockCodeIndex > -1) {
					request.put("StockCode", pageInfo.cellTexts[pageInfo.widthHint + 1][stockCodeIndex]);
		          }

				if (pageInfo.cellTexts[0].length > contactIndex
						&& contactIndex > -1) {
					request.put("ContactID", pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
				}
				if (pageInfo.cellTexts[0].length > marketIndex
						&& marketIndex > -1) {
					request.put("WTACCOUNTTYPE", pageInfo.cellTexts[pageInfo.widthHint + 1][marketIndex]);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Follow-up for pages 4007, 4010 and 4028: empty account and stock filters with direction "0".
	 */
	public byte[] putWtAccountCancelParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
			request.put("Direction", "0");
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Same fields as putWtAccountCancelParams. encodeRequest picks this one for pages 4050 and
	 * 4056, and for page 4028 when the action is 431.
	 */
	public byte[] putWtAccountRecallParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
			request.put("Direction", "0");
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Plain query for page 2607, built from the selected row's contact, fund account, fund code
	 * and account type.
	 */
	public byte[] putFundEntrustParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("ContactID", pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
			request.put("FundAccount", pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex]);
			request.put("FundCode", pageInfo.cellTexts[pageInfo.widthHint + 1][stockCodeIndex]);
			request.put("WTAccountType", pageInfo.cellTexts[pageInfo.widthHint + 1][marketIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Plain query for pages 2622, 2624, 2625, 3504, 4654, 4655 and 4656, with paging and empty
	 * filters.
	 */
	public byte[] putAccountNoFilterParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			request.put("Account", AppState.tradeLogin.account);
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Follow-up for page 2654 under padding 1600 or 1602, sent with an empty ContactID.
	 */
	public byte[] putAccountContactParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			request.put("Account", AppState.tradeLogin.account);
			request.put("WTAccountType", "");
			request.put("StockCode", "");
			request.put("ContactID", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for pages 2612 to 2614 and the credit history pages. labelA and labelB are sent as the
	 * begin and end dates.
	 */
	public byte[] putDateRangeParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			// Action 2626 is sent without the account, but it still gets the date range from
			// page.
			if (request.action != 2626)
				request.put("Account", AppState.tradeLogin.account);
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
			request.put("BeginDate", pageInfo.labelA);
			request.put("EndDate", pageInfo.labelB);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Plain query for page 2654, with paging and the date range.
	 */
	public byte[] putDateRangeAccountParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Action 445 is sent without the credit account.
			if (request.action != 445)
				request.put("account", AppState.creditLogin.account);
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
			request.put("BeginDate", pageInfo.labelA);
			request.put("EndDate", pageInfo.labelB);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for pages 2525, 2526, 2530, 2602 and 4161.
	 */
	public byte[] putFundCodeParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Only actions 570 and 571 get paging fields; the others send just the two empty
			// filters.
			switch (request.action) {
			case 570:
			case 571:
				request.put("StartPos", pageInfo.scale + "");
				request.put("MaxCount", maxPageRows + "");
				break;
			default:
				break;
			}
			request.put("FUNDCODE", "");
			request.put("JJDJGSDM", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Query for pages 2623 and 2626, with empty fund filters and paging.
	 */
	public byte[] putFundAccountParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("FUNDACCOUNT", "");
			request.put("FUNDCODE", "");
			request.put("JJDJGSDM", "");
			request.put("JJTADM", "");
			request.put("StartPos", pageInfo.scale + "");
			request.put("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}
    /**
     * Columns used by the readers in this part. loadNextRowInfo reads itemCodeIndex and
     * itemNameIndex for the product pages, and handleRequest reads the company and state columns.
     */
    public int itemCodeIndex = -1;
    public int itemNameIndex = -1;
    public int stateIndex = -1;
    public int compNameIndex = -1;
    public int compCodeIndex = -1;
    public int interPriceIndex = -1;
    public int daysIndex = -1;
    public int sendSnIndex = -1;
    public int availableIndex = -1;
    public int useCashIndex = -1;
    /**
     * Priority number typed in the 929 prompt; onItemSelected stores it and buildCancelRequest
     * sends it as PRIOR.
     */
    public String auxText = "";

    /**
     * Follow-up for page 2607, sent after the 2606 confirmation comes back.
     */
    public byte[] addFundAccountParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("FUNDACCOUNT", AppState.accountHost.account);

            // tradeMode 0 sends empty ENTRUSTDATE and SNO plus the row's product type. Other modes
            // send the row's date and serial number and no product type.
            if (AppState.config.tradeMode == 0)
            {
                linkRequest.addParam("JJDJGSDM", pageInfo.cellTexts[pageInfo.widthHint + 1][fundCompanyIndex]);
                linkRequest.addParam("SENDSN", pageInfo.cellTexts[pageInfo.widthHint + 1][sendSnIndex]);
                linkRequest.addParam("FUNDCODE", pageInfo.cellTexts[pageInfo.widthHint + 1][codeIndex]);
                linkRequest.addParam("ENTRUSTDATE", "");
                linkRequest.addParam("SNO", "");
                linkRequest.addParam("ProductType", pageInfo.cellTexts[pageInfo.widthHint + 1][productTypeIndex]);
            }
            else
            {
                // The company, send number and fund code cells are read the same way in both
                // modes.
                linkRequest.addParam("JJDJGSDM", pageInfo.cellTexts[pageInfo.widthHint + 1][fundCompanyIndex]);
                linkRequest.addParam("SENDSN", pageInfo.cellTexts[pageInfo.widthHint + 1][sendSnIndex]);
                linkRequest.addParam("FUNDCODE", pageInfo.cellTexts[pageInfo.widthHint + 1][codeIndex]);
                linkRequest.addParam("ENTRUSTDATE", pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
                linkRequest.addParam("SNO", pageInfo.cellTexts[pageInfo.widthHint + 1][serialNoIndex]);
            }
        }
        catch (Exception e)
        {
            Logger.print("error", Logger.getStackTrace(e));
        }

        return null;
    }

    public byte[] addPagingDateParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("StartPos", new StringBuilder(String.valueOf(pageInfo.scale)).toString());
            linkRequest.addParam("MaxCount", new StringBuilder(String.valueOf(maxPageRows)).toString());

            // In tradeMode 2 the date range comes from page. Otherwise only broker types
            // 2000, 2001 and 2800 add extra fields. Type 2800 also sends "0" for both dates.
            if (AppState.config.tradeMode == 2)
            {
                linkRequest.addParam("BeginDate", pageInfo.labelA);
                linkRequest.addParam("EndDate", pageInfo.labelB);
            }
            else
            {
                switch (AppState.config.padding)
                {
                case 2000:
                case 2001:
                    linkRequest.addParam("fundaccount", " ");
                    break;
                case 2800:
                    linkRequest.addParam("fundaccount", " ");
                    linkRequest.addParam("BeginDate", "0");
                    linkRequest.addParam("EndDate", "0");
                    break;
                default:
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Logger.print("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Handles answers 671, 672 and 673. MaxCount is used as the row count when the grid is split.
     */
    public boolean readGridAndIndexes(LinkRequest linkRequest)
    {
        int i = 0;
        // A count of 0 or less, or an empty grid, leaves the old grid and indexes and makes the
        // method return false.
        int j = linkRequest.answerData.getInt("MaxCount");
        if (j > 0)
        {
            String s1 = linkRequest.answerData.getString("Grid");
            if (!AppUtil.isEmpty(s1))
            {
                pageInfo.cellTexts = LinkRequest.splitLines(s1, j);
                // The indexes are read only after a non-empty grid was stored, so they always
                // describe the grid in pageInfo.cellTexts.
                if (pageInfo.cellTexts != null && pageInfo.cellTexts.length > 0)
                {
                    accountIndex = linkRequest.answerData.getIntOrDefault("AccountIndex", -1);
                    marketIndex = linkRequest.answerData.getIntOrDefault("marketindex", -1);
                    itemCodeIndex = linkRequest.answerData.getIntOrDefault("stockcodeindex", -1);
                    itemNameIndex = linkRequest.answerData.getIntOrDefault("stocknameindex", -1);
                    compCodeIndex = linkRequest.answerData.getIntOrDefault("compcodeindex", -1);
                    compNameIndex = linkRequest.answerData.getIntOrDefault("compnameindex", -1);
                    amountIndex = linkRequest.answerData.getIntOrDefault("proamountindex", -1);
                    i = 1;
                }
            }
        }
        return i > 0;
    }

    /**
     * Handles answer 541. The code column prefers JJDMIndex over FundCodeIndex, and rows are
     * counted by carriage returns.
     */
    public boolean readFundIndexes(LinkRequest linkrequest)
    {
        itemCodeIndex = linkrequest.answerData.getIntOrDefault("JJDMIndex", -1);
        if (itemCodeIndex == -1)
        {
            itemCodeIndex = linkrequest.answerData.getIntOrDefault("FundCodeIndex", -1);
        }
        itemNameIndex = linkrequest.answerData.getIntOrDefault("JJMCIndex", -1);
        stateIndex = linkrequest.answerData.getIntOrDefault("StateIndex", -1);
        linkrequest.answerData.getInt("MaxCount");
        String s1 = linkrequest.answerData.getString("Grid");
        if (s1 != null)
        {
            int i = LinkRequest.countChar(s1, 13);
            pageInfo.cellTexts = LinkRequest.splitLines(s1, i);
        }
        return true;
    }

    /**
     * Splits the grid on carriage returns, and only when MaxCount is above 0; no indexes are read.
     */
    public boolean readGridIfAny(LinkRequest linkrequest)
    {
        if (linkrequest.answerData.getInt("MaxCount") > 0)
        {
            String s1 = linkrequest.answerData.getString("Grid");
            if (s1 != null)
            {
                int i = LinkRequest.countChar(s1, 13);
                pageInfo.cellTexts = LinkRequest.splitLines(s1, i);
            }
        }
        return true;
    }

    @Override
    public boolean loadNextRowInfo()
    {
        boolean flag = true;
        // The selected row must exist: widthHint below length - 1 keeps widthHint + 1 inside the
        // grid. With a header and two data rows, widthHint 1 reads row 2 and widthHint 2 is
        // refused.
        if (pageInfo.cellTexts != null && pageInfo.cellTexts.length > 1 && pageInfo.widthHint < pageInfo.cellTexts.length - 1)
        {
            // These product pages take the code and name from itemCodeIndex and itemNameIndex; all
            // others use codeIndex and nameIndex.
            if (pageInfo.columnIndex == 4127 || pageInfo.columnIndex == 2534 || pageInfo.columnIndex == 2535 || pageInfo.columnIndex == 4125 || pageInfo.columnIndex == 4267
            		|| pageInfo.columnIndex == 4268 || pageInfo.columnIndex == 4269 || pageInfo.columnIndex == 4113 || pageInfo.columnIndex == 2670 || pageInfo.columnIndex == 4131
            		|| pageInfo.columnIndex == 4132 || pageInfo.columnIndex == 4383 || pageInfo.columnIndex == 4384 || pageInfo.columnIndex == 20050 || pageInfo.columnIndex == 20053)
                setSelectedValues(itemCodeIndex, itemNameIndex);
            else
                setSelectedValues(codeIndex, nameIndex);
        }
        return flag;
    }

    /**
     * Handles answer 5215 (pages 20051 and 20052). Rows are counted by carriage returns, and the
     * grid is read only when MaxCount is above 0.
     */
    public boolean readContactIndexes(LinkRequest linkrequest)
    {
        // codeIndex is taken from the code key, "JJDMIndex", and nameIndex from the name key,
        // "JJMCIndex", as loadNextRowInfo reads them.
        codeIndex = linkrequest.answerData.getIntOrDefault("JJDMIndex", -1);
        nameIndex = linkrequest.answerData.getIntOrDefault("JJMCIndex", -1);
        contactIndex = linkrequest.answerData.getIntOrDefault("ContactIndex", -1);
        dateIndex = linkrequest.answerData.getIntOrDefault("DateIndex", -1);
        if (linkrequest.answerData.getInt("MaxCount") > 0)
        {
            String s1 = linkrequest.answerData.getString("Grid");
            if (s1 != null)
            {
                int i = LinkRequest.countChar(s1, 13);
                pageInfo.cellTexts = LinkRequest.splitLines(s1, i);
            }
        }
        return true;
    }

    /**
     * Handles answer 5214 (page 20053): fund code, name, amount and available columns, then a
     * carriage-return split.
     */
    public boolean readStockIndexes(LinkRequest linkrequest)
    {
        itemCodeIndex = linkrequest.answerData.getIntOrDefault("JJDMIndex", -1);
        itemNameIndex = linkrequest.answerData.getIntOrDefault("JJMCIndex", -1);
        amountIndex = linkrequest.answerData.getIntOrDefault("StockNumIndex", -1);
        availableIndex = linkrequest.answerData.getIntOrDefault("JJKYIndex", -1);
        if (linkrequest.answerData.getInt("MaxCount") > 0)
        {
            String s1 = linkrequest.answerData.getString("Grid");
            if (s1 != null && s1.length() > 0)
            {
                int i = LinkRequest.countChar(s1, 13);
                pageInfo.cellTexts = LinkRequest.splitLines(s1, i);
            }
        }
        return true;
    }

    public void handlePendingRequest()
    {
        // Clearing loading lets the next onEnabled call send a request again.
        loading = false;
        // Pages 2000 to 2499 and 3000 to 3499 recover their indexes from labelC; 2139 and 2142 use
        // the fund account keys that readFundAccountIndexes writes.
        if (pageInfo.columnIndex >= 2000 && pageInfo.columnIndex < 2500 || pageInfo.columnIndex >= 3000 && pageInfo.columnIndex < 3500)
        {
            if (pageInfo.columnIndex != 2139 && pageInfo.columnIndex != 2142)
            {
                codeIndex = BankParams.readIndex(pageInfo.labelC, "stockindex", codeIndex);
                accountIndex = BankParams.readIndex(pageInfo.labelC, "accountindex", accountIndex);
                contactIndex = BankParams.readIndex(pageInfo.labelC, "contactindex", contactIndex);
                drawIndex = BankParams.readIndex(pageInfo.labelC, "drawindex", drawIndex);
                profitIndex = BankParams.readIndex(pageInfo.labelC, "ykindex", profitIndex);
            }
            else
            {
                accountIndex = BankParams.readIndex(pageInfo.labelC, "fundaccountindex", accountIndex);
                bankNameIndex = BankParams.readIndex(pageInfo.labelC, "banknameindex", bankNameIndex);
                currencyCodeIndex = BankParams.readIndex(pageInfo.labelC, "currencycodeindex", currencyCodeIndex);
            }
        }
        else if (pageInfo.columnIndex >= 2500 && pageInfo.columnIndex < 3000)
        {
            // Fund pages 2500 to 2999 recover the fund keys written by readAllIndexes.
            codeIndex = BankParams.readIndex(pageInfo.labelC, "jjdmindex", codeIndex);
            nameIndex = BankParams.readIndex(pageInfo.labelC, "jjmcindex", nameIndex);
            accountIndex = BankParams.readIndex(pageInfo.labelC, "jjaccountindex", accountIndex);
            contactIndex = BankParams.readIndex(pageInfo.labelC, "contactindex", contactIndex);
            drawIndex = BankParams.readIndex(pageInfo.labelC, "drawindex", drawIndex);
            fundCompanyIndex = BankParams.readIndex(pageInfo.labelC, "jjgsdm", fundCompanyIndex);
            dateIndex = BankParams.readIndex(pageInfo.labelC, "dateindex", dateIndex);
            amountIndex = BankParams.readIndex(pageInfo.labelC, "amountindex", amountIndex);
            currentSetIndex = BankParams.readIndex(pageInfo.labelC, "currentset", currentSetIndex);
        }

        // PARAM_ORDERCANCLE_SELECT holds a row number saved elsewhere. An empty value ends the
        // method after the index recovery.
        String s = AppUtil.getParam("PARAM_ORDERCANCLE_SELECT", true);
        if (s.length() > 0)
        {
            // The saved number becomes the selected row, so the action below works on that row at
            // widthHint + 1.
            pageInfo.widthHint = AppUtil.parseInt(s);
            // PARAM_MENU_PAGETYPE decides the action on the shared pages; for example 2502 opens
            // the stock detail and 2503 the fund detail.
            String s2 = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
            switch (pageInfo.columnIndex)
            {
            case 2105:
            case 2108:
            case 13665:
                confirmWithdraw();
                break;
            case 2139:
                confirmFundCollection();
                break;
            case 2146:
                break;
            case 2502:
                requestStockDetail();
                break;
            case 2503:
                requestFundDetail();
                break;
            case 2515:
            case 4160:
                selectFund();
                break;
            case 2519:
            case 2522:
            case 2533:
            case 3503:
            case 3509:
            case 4124:
            case 4125:
            case 4126:
            case 4131:
            case 4132:
            case 4155:
            case 4156:
            case 4159:
            case 4358:
            case 4361:
            case 4362:
            case 4383:
            case 4384:
            case 4616:
            case 4617:
            case 4619:
            case 4694:
            case 13452:
            case 20051:
            case 20052:
                // Any of these menu codes leads to the withdraw confirmation; other menu codes
                // outside 2502 and 2503 do nothing here.
                if ("2522".equals(s2) || "2519".equals(s2)
                        || "4156".equals(s2) || "4358".equals(s2)
                        || "4362".equals(s2) || "4124".equals(s2)
                        || "4126".equals(s2) || "4619".equals(s2)
                        || "4616".equals(s2) || "4617".equals(s2)
                        || "3509".equals(s2) || "3503".equals(s2)
                        || "4155".equals(s2) || "4694".equals(s2)
                        || "20051".equals(s2) || "13452".equals(s2)
                        || "20052".equals(s2))
                    confirmWithdraw2();
                else if ("2502".equals(s2))
                    requestStockDetail();
                else if ("2503".equals(s2))
                    requestFundDetail();
                break;
            case 2524:
                queryFundIndexes();
                break;
            case 2526:
            case 4161:
                openAccountPage();
                break;
            case 2603:
            case 2604:
                saveFundParams();
                break;
            case 2607:
                // On page 2607, menu code 2605 opens the modify page and 2606 the cancel-account
                // confirmation.
                if ("2605".equals(s2))
                    submitModifyFund();
                else if ("2606".equals(s2))
                    confirmCancelAccount();
                break;
            case 2624:
            case 2625:
            case 2654:
            case 2656:
            case 3001:
            case 3002:
            case 4007:
            case 4010:
            case 4028:
            case 4254:
            case 4654:
            case 4655:
                confirmWithdraw();
                break;
            case 4095:
                postRequest(929, "\u8bbe\u7f6e\u4f18\u5148\u7ea7", "", 0);
                break;
            case 4375:
                confirmCancelPreorder();
                break;
            default:
                // Other pages run the menu code as an action, as if a cell with that code had been
                // pressed.
                if (!AppUtil.isEmpty(s2))
                {
                    handleAction(new TextCell("", s2, null, 0));
                }
                break;
            }
        }
    }

    /**
     * Handles answer 380 (page 3508). The grid is parsed first, and the price, amount and days
     * columns follow.
     */
    protected boolean readPriceIndexes(LinkRequest linkrequest)
    {
        boolean flag = parseSegmentedGrid(linkrequest);
        // As in readContactIndexes, codeIndex receives the code index and nameIndex receives the
        // name index.
        codeIndex = linkrequest.answerData.getIntOrDefault("stockcodeindex", -1);
        nameIndex = linkrequest.answerData.getIntOrDefault("stocknameindex", -1);
        priceIndex = linkrequest.answerData.getIntOrDefault("PriceIndex", -1);
        interPriceIndex = linkrequest.answerData.getIntOrDefault("InterPriceIndex", -1);
        amountIndex = linkrequest.answerData.getIntOrDefault("AmonutIndex", -1);
        daysIndex = linkrequest.answerData.getIntOrDefault("DaysIndex", -1);
        return flag;
    }

    /**
     * Shared reader for the entrust answers, also called from loadIndexesAndDrawStatus and
     * validateAndReload. It returns the parseSegmentedGrid result.
     */
    protected boolean readEntrustIndexes(LinkRequest linkrequest)
    {
        int i = 0;
        boolean flag = parseSegmentedGrid(linkrequest);

        // HideSegmentIndex is read only for answer 122 under padding 1200 or 1201.
        if ((AppState.config.padding == 1200 || AppState.config.padding == 1201) && (linkrequest.action == 122)) {
            hideSegmentIndex = linkrequest.answerData.getIntOrDefault("HideSegmentIndex", -1);
        }

        // The contact column is read with no default, unlike the keys below.
        contactIndex = linkrequest.answerData.getInt("contactIndex");
        // Answer 388 reads only the date column.
        if (linkrequest.action == 388)
        {
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
        }
        else if (linkrequest.action == 390)
        {
            // Answer 390 also reads the end date, serial number and fund account columns; the
            // serial number falls back to CONTACTINDEX.
            drawIndex = linkrequest.answerData.getInt("drawindex");
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
            endDateIndex = linkrequest.answerData.getIntOrDefault("enddateindex", -1);
            serialNoIndex = linkrequest.answerData.getIntOrDefault("SerialNoIndex", -1);
            if (serialNoIndex < 0)
            {
                serialNoIndex = linkrequest.answerData.getIntOrDefault("CONTACTINDEX", -1);
            }
            accountIndex = linkrequest.answerData.getIntOrDefault("ZJAccountIndex", -1);
        }
        else if (linkrequest.action == 391 || linkrequest.action == 392)
        {
            // Answers 391 and 392 read the date column only; every other answer also reads the
            // draw column.
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
        }
        else
        {
            drawIndex = linkrequest.answerData.getInt("drawindex");
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
        }

        // Replace the 0/1 withdrawable flag with display text
        if (pageInfo.cellTexts != null && pageInfo.cellTexts[0] != null && (pageInfo.columnIndex == 3509 || pageInfo.columnIndex == 3503 || pageInfo.columnIndex == 3510))
        {
            // Only pages 3503, 3509 and 3510 translate the flags, and only for a draw column from
            // 1 up to the header width.
            if (drawIndex > 0 && drawIndex < pageInfo.cellTexts[0].length)
                while (i < pageInfo.cellTexts.length)
                {
                    if (pageInfo.cellTexts[i][drawIndex].equals("0"))
                        pageInfo.cellTexts[i][drawIndex] = "\u4e0d\u53ef\u64a4";
                    else if (pageInfo.cellTexts[i][drawIndex].equals("1"))
                        pageInfo.cellTexts[i][drawIndex] = "\u53ef\u64a4";
                    i++;
                }
        }
        return flag;
    }

    /**
     * Follow-up for pages 3001 and 3002: the last trade login and the selected row's contact.
     */
    public byte[] addAccountParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("account", AppState.lastJyAddress.account);
            linkRequest.addParam("password", AppState.lastJyAddress.password);
            linkRequest.addParam("ContactID", pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);

            // tradeMode 2 takes account and type from the selected row; other modes send the
            // login's account type only.
            if (AppState.config.tradeMode == 2)
            {
                linkRequest.addParam("WTACCOUNT", pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex]);
                linkRequest.addParam("WTACCOUNTTYPE", pageInfo.cellTexts[pageInfo.widthHint + 1][marketIndex]);
            }
            else
            {
                linkRequest.addParam("WTACCOUNTTYPE", AppState.lastJyAddress.accountType);
            }
        }
        catch (Exception e)
        {
            Logger.print("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Query for page 2529 with only the default fields.
     */
    public byte[] addDefaultParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
        }
        catch (Exception e)
        {
            Logger.print("error", Logger.getStackTrace(e));
        }

        return null;
    }

    @Override
    public boolean isDetailMode()
    {
        boolean flag = true;
        // Under padding 1600 or 1602 this returns false only for pages 2107 and 4009 when
        // canSubmit is false, and it does not consult the parent class there.
        if (AppState.config.padding == 1600 || AppState.config.padding == 1602)
        {
            if ((pageInfo.columnIndex == 2107 || pageInfo.columnIndex == 4009) && !canSubmit)
                flag = false;
        }
        else
        {
            flag = super.isDetailMode();
        }
        return flag;
    }

    /**
     * Query for page 2603. businessType is sent as FUNDCODE, as its own field under protocol2013
     * or inside HsString otherwise.
     */
    public byte[] addFundCodeParams(LinkRequest linkrequest)
    {
        try
        {
            linkrequest.sendDefault();
            linkrequest.addParam("StartPos", (new StringBuilder(String.valueOf(pageInfo.scale))).toString());
            linkrequest.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
            if (AppState.protocol2013)
                linkrequest.addParam("FUNDCODE", businessType);
            else
                linkrequest.addParam("HsString", (new StringBuilder("\r\nFUNDCODE=")).append(businessType).append("\r\n").toString());
        }
        catch (Exception exception)
        {
            Logger.print("error", Logger.getStackTrace(exception));
        }
        return null;
    }

    /**
     * Paging-only query for pages 4267, 4268 and 4269.
     */
    public byte[] addPagingParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("StartPos", new StringBuilder(String.valueOf(pageInfo.scale)).toString());
            linkRequest.addParam("MaxCount", new StringBuilder(String.valueOf(maxPageRows)).toString());
        }
        catch (Exception e)
        {
            Logger.print("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Query for action 20271. It has no try block, so an exception goes to the caller of
     * encodeRequest.
     */
    public byte[] addMobileParams(LinkRequest linkRequest)
	{
	    linkRequest.sendDefault();
	    // The same AppState.pendingUrl value is sent in all three fields.
	    linkRequest.addParam("Mobile_tel", AppState.pendingUrl);
	    linkRequest.addParam("Uniqueid", AppState.pendingUrl);
	    linkRequest.addParam("MobileCode", AppState.pendingUrl);
	    linkRequest.addParam("StartPos", new StringBuilder(String.valueOf(pageInfo.scale)).toString());
	    linkRequest.addParam("MaxCount", new StringBuilder(String.valueOf(maxPageRows)).toString());
	    return null;
	}

    public boolean hasGridRows()
    {
        boolean flag;
        // In effect this needs at least two rows and a header of at least two columns. A 1-row
        // grid gives false, 2 rows by 1 column gives false, and 2 by 2 gives true.
        if (pageInfo.cellTexts != null && (pageInfo.cellTexts.length > 2 || pageInfo.cellTexts[0].length > 1) && pageInfo.cellTexts.length > 1 && pageInfo.cellTexts[0].length > 1)
            flag = true;
        else
            flag = false;
        return flag;
    }

    @Override
    public void onResultText(int i, int j, String s)
    {
        // Only answers where j is 23 are handled, and never for code 941; i is the code the
        // confirmation was posted with.
        if (i != 941 && j == 23) switch (i)
        {
        // After a 937 message the list reloads through initCodeFlags, except on pages 622, 623,
        // 2613 and 2614.
        case 937:
	    	switch (pageInfo.columnIndex)
	        {
	    	case 622:
	    	case 623:
	    	case 2613:
	    	case 2614:
	    		break;
	    	default:
	    		initCodeFlags();
	    		break;
	    	}
	    	break;

	    case 2105:
	    case 2108:
	    case 2624:
	    case 2625:
	    case 2654:
	    case 2656:
	    case 3001:
	    case 3002:
	    case 3502:
	    case 3503:
	    case 3509:
	    case 3510:
	    case 3511:
	    case 3512:
	    case 3521:
	    case 3522:
	    case 3523:
	    case 4007:
	    case 4010:
	    case 4028:
	    case 4050:
	    case 4085:
	    case 4254:
	    case 4270:
	    case 4375:
	    case 4654:
	    case 4655:
	    case 13665:
	    case 20051:
	    case 20052:
		    // These are the codes the confirm methods post. resetState sets showPageHint and
		    // reloads, so the follow-up parameters go out once.
		    resetState();
		    break;

	    // requestRefresh3 does the same two steps as resetState for these codes.
	    case 2139:
			requestRefresh3();
			break;

	    case 2519:
	    case 4156:
	    case 4358:
	    case 4616:
	    case 4694:
		    requestRefresh3();
		    break;

	    // 2606 comes from confirmCancelAccount and reloads page 2607 with its follow-up.
	    case 2606:
			resetStateAgain();
			break;

        default:
            break;
        }
    }

    @Override
    public void onItemSelected(int i, String s, int j)
    {
        // 929 is the priority prompt posted for page 4095.
        if (i == 929 && j == 23)
        {
            // The input must be numeric and at most six characters: "12" is accepted, while
            // "1234567" and "a1" get the 941 hint.
            if (s.length() <= 6 && AppUtil.isNumeric(s))
            {
                // The stored priority is sent by buildCancelRequest, once, on the reload that
                // showPageHint triggers.
                auxText = s;
                showPageHint = true;
                onEnabled(false);
            }
            else
                postRequest(941, "", "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4f18\u5148\u7ea7\u5e8f\u53f7", 1);
        }
    }

    @Override
    public void handleAction(TextCell textcell)
    {
        // With no selection the first data row is used, so actions still read row widthHint + 1 =
        // 1.
        if (pageInfo.widthHint < 0)
            pageInfo.widthHint = 0;
        // textSize holds the action code of the pressed cell.
        switch (textcell.textSize)
        {
        // 1021 selects the row's stock, stores it and the F10 tab found by findF10TabIndex, and
        // opens the page, but only when a code was found.
        case 1021:
        	loadNextRowInfo();
            if (!AppUtil.isEmpty(stockCode5))
            {
                setStockInfo(stockCode5, stockName3, 0);
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                AppUtil.setParam("PARAM_INFO_SELEETED", (new StringBuilder(String.valueOf(findF10TabIndex()))).toString());
                setPendingPage(textcell.textSize, true);
            }
            break;

        case 1070:
	        openInfoUrl();
	    	break;

        // 1108 reloads the list with the plain query.
        case 1108:
            showPageHint = false;
            needsReload = true;
            onEnabled(false);
            break;

        // 1121 checks that a grid exists, that page 2614 still has stored holdings, and that the
        // header has two columns, before confirmRepurchase.
        case 1121:
	        if (pageInfo.cellTexts == null || pageInfo.cellTexts.length <= 1)
            {
                postRequest(941, "", "\u8be5\u7ec4\u5408\u7b56\u7565\u7684\u80a1\u7968\u4ee3\u7801\u4e3a\u7a7a", 1);
            }
            else if (pageInfo.columnIndex == 2614 && AppUtil.isEmpty(AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false)))
            {
                postRequest(941, "", "\u8be5\u7ec4\u5408\u6301\u6709\u4efd\u989d\u4e3a\u96f6\u4e0d\u80fd\u8d4e\u56de", 1);
            }
            else if (pageInfo.cellTexts[0].length < 2)
            {
            	postRequest(941, "", "\u65e0\u53ef\u8d4e\u56de\u7ec4\u5408\u57fa\u91d1\uff01", 1);
            }
            else
            {
	            confirmRepurchase();
            }
	    	break;

    	// 1122 sends request 621 for the fund company list.
    	case 1122:
	        requestFundList();
	    	break;

        // 1600 does the same as 1021 but always selects tab "1".
        case 1600:
        	loadNextRowInfo();
            if (!AppUtil.isEmpty(stockCode5))
            {
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                setStockInfo(stockCode5, stockName3, 0);
                AppUtil.setParam("PARAM_INFO_SELEETED", "1");
                setPendingPage(textcell.textSize, true);
            }
            break;

        // These codes select the row and open the page named by the code.
        case 2104:
        case 2152:
		case 12319:
            isSegmentVisible(textcell.textSize);
            break;

        // The cancel action: most pages use confirmWithdraw, while pages 4254 and 4270 use
        // confirmRevoke and page 4375 uses confirmCancelPreorder.
        case 2105:
        case 13665:
            // Pages 2654 and 2656 under padding 1600 or 1602 show the agent entrust confirmation;
            // other paddings use the normal withdraw confirmation.
            switch (pageInfo.columnIndex)
            {
            case 2654:
            case 2656:
                if (AppState.config.padding != 1600 && AppState.config.padding != 1602)
                {
                    confirmWithdraw();
                    break;
                }
                confirmAgentEntrust();
                break;
            case 3524:
                requestStockInfo();
                break;
            case 4254:
            case 4270:
                confirmRevoke();
                break;
            case 4375:
                confirmCancelPreorder();
                break;
            default:
                confirmWithdraw();
                break;
            }
            break;

        // These codes open their page with no row selected.
        case 2106:
	    case 2107:
	    case 12367:
        	setPendingPage(textcell.textSize, false);
	        break;

        case 2115:
        case 4042:
            // Page 4095 stores the index numbers themselves, not cell values, for the detail page.
            if (pageInfo.columnIndex == 4095)
            {
                AppUtil.setParam("PARAM_RZRQ_CONTACTID", new StringBuilder(String.valueOf(contactIndex)).toString());
                AppUtil.setParam("PARAM_DATE", new StringBuilder(String.valueOf(dateIndex)).toString());
                AppUtil.setParam("PARAM_RZRQ_YONGXIANJI", new StringBuilder(String.valueOf(useCashIndex)).toString());
            }

            // Padding 1200 or 1201 on page 2126 with code 2115 uses the paged detail, whose row
            // width is capped by pendingRowLimit.
            if ((AppState.config.padding == 1200 || AppState.config.padding == 1201) && (pageInfo.columnIndex == 2126) && (textcell.textSize == 2115))
            {
                openStockDetailPaged();
            }
            else
            {
                openStockDetail2();
            }
            break;

        case 2139:
            confirmFundCollection();
            break;

	    case 2142:
            requestRefresh3();
	        break;

        case 2501:
            requestEntrustQuery();
            break;

        case 2502:
        	requestStockDetail();
            break;

        case 2503:
            requestFundDetail();
            break;

	    case 2516:
        	selectFund();
	        break;

	    case 2517:
	    	queryFundIndexes();
	        break;

        case 2519:
        case 4156:
        case 4358:
        case 4616:
        case 4694:
	    case 13452:
	    case 20051:
	    case 20052:
        	confirmWithdraw2();
            break;

        case 2527:
	    case 2537:
        case 4161:
            openAccountPage();
            break;

        case 2604:
            saveFundParams();
            break;

        case 2605:
            submitModifyFund();
            break;

        case 2606:
            confirmCancelAccount();
            break;

        // 3009 and 3010 store columns 6 and 2 of the selected row, joined by "&", when the header
        // is wider than 6 columns.
        case 3009:
        case 3010:
            if (pageInfo.cellTexts != null && pageInfo.cellTexts.length > 1 && pageInfo.cellTexts[0].length > 6)
                AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", pageInfo.cellTexts[pageInfo.widthHint + 1][6] + "&" + pageInfo.cellTexts[pageInfo.widthHint + 1][2]);
            isSegmentVisible(textcell.textSize);
            break;

        case 3501:
            submitRepurchase(textcell);
            break;

    	// 3502 and 3512 show the detailed withdraw confirmation.
    	case 3502:
    	case 3512:
    	    confirmWithdrawDetail();
    	    break;

        // These codes confirm with a title chosen from the code in confirmEntrust.
        case 3503:
        case 3510:
        case 3511:
        case 3521:
        case 3522:
        case 3523:
            confirmEntrust(textcell.textSize);
            break;

        // 4002 stores the code even when it is empty.
        case 4002:
        	loadNextRowInfo();
            AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
            setPendingPage(textcell.textSize, true);
            break;

        case 4007:
        case 4010:
            confirmWithdraw();
            break;

        case 4008:
        case 4009:
        	setPendingPage(textcell.textSize, false);
            break;

        case 4082:
	        applyStockSetting(textcell);
	        break;

        case 4085:
        	confirmExtend(textcell);
            break;

        case 4095:
            postRequest(929, "\u8bbe\u7f6e\u4f18\u5148\u7ea7", "", 0);
            break;

        case 20012:
            cancelEntrust(textcell);
            break;

        // Codes not handled here go to the parent class.
        default:
            super.handleAction(textcell);
            break;
    	}
    }

    @Override
    public void drawHighlight(CanvasPainter canvaspainter, int i, int j, int k, int l, int i1)
    {
        resetCanvas();
        canvaspainter.setColor(gridLineColor);
        // The strip starts one pixel above j, so the highlight covers the line above the row.
        canvaspainter.fillRectSize(i, j - 1, k, l);
        applyCanvasStyle();
    }

	public int auxIndexD = -1;

	@Override
	public void onDataChanged(String str, int i, LinkRequest request) {
		// A reply ends the loading state shown by onStatus.
		if (this.loading) {
			onStatus(false, true, 100);
		}

		// An empty text ends here with nothing shown.
		if (AppUtil.isEmpty(str))
			return;

		// A negative errorNo shows the text as a 941 message; otherwise sendText passes it on with
		// its type.
		if (request.errorNo < 0) {
			postRequest(941, "", str, 3);
		} else {
			sendText(str, i);
		}
	}

	@Override
	public byte[] encodeRequest(LinkRequest request) {
		// Full-list pages raise maxPageRows to 1000, and the value stays for the rest of this
		// panel.
		if (AppUtil.isFullListPage(pageInfo.columnIndex)) {
			maxPageRows = 1000;
		}
		byte[] result;
		// Actions 611 and 20271 have their own builders whatever page is shown; all others are
		// chosen by page code.
		switch (request.action) {
		case 611:
			result = buildCombineRequest(request);
			break;
		case 20271:
			result = addMobileParams(request);
			break;
		default:
			// showPageHint picks the follow-up request once and is then cleared
			switch (pageInfo.columnIndex) {
			// Each page code maps to one builder. Where showPageHint is set, the follow-up builder
			// runs once and the flag is cleared.
			case 541:
				result = buildFundCodeRequest(request);
				break;
			case 1071:
			case 2105:
			case 2107:
			case 2108:
			case 2109:
			case 2126:
			case 2146:
			case 2515:
			case 2524:
			case 2533:
			case 4078:
			case 4125:
			case 4131:
			case 4132:
			case 4159:
			case 4160:
			case 4361:
			case 4363:
			case 4383:
			case 4384:
			case 4617:
			case 12367:
			case 13665:
				// On the cancel pages the follow-up is the batch cancel from the selected row;
				// otherwise a plain 100-row page.
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putBatchEntrustParams(request);
				} else {
					result = putPagingParams(request);
				}
				break;
			case 2106:
				result = buildTransferOutRequest(request);
				break;
			case 2120:
				result = putPagingParams(request);
				break;
			case 2121:
			case 2123:
			case 2124:
			case 2125:
			case 2154:
			case 2155:
			case 2520:
			case 2521:
			case 2655:
			case 4034:
			case 4079:
			case 4080:
			case 4081:
			case 4094:
			case 4157:
			case 4158:
			case 4620:
			case 4621:
			case 12384:
			case 12385:
				// buildDateRequest covers the history pages, whose dates come from onEnabled's
				// loadDateRange call.
				result = buildDateRequest(request);
				break;
			case 2132:
				result = putLoginParams(request);
				break;
			case 2137:
				result = putAccountPagingParams(request);
				break;
			// Pages 2139 and 2142 send direction "1" as the follow-up and the plain credit-account
			// query otherwise.
			case 2139:
			case 2142:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putDirectionParams(request);
				} else {
					result = putStockCodeParamsHelper(request);
				}
				break;
			case 2141:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putDirectionParams(request);
				} else {
					result = putAccountPagingParams(request);
				}
				break;
			case 2153:
				result = buildMoneyRequest(request);
				break;
			// The fund cancel pages send the selected row's contact, date and fund code as the
			// follow-up.
			case 2519:
			case 2522:
			case 4124:
			case 4126:
			case 4155:
			case 4156:
			case 4358:
			case 4362:
			case 4616:
			case 4619:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putContactDateParams(request);
				} else {
					result = putPagingParams(request);
				}
				break;
			case 2523:
			case 4255:
			case 4260:
			case 4262:
			case 4264:
				result = putPagingParams(request);
				break;
			case 2525:
			case 2526:
			case 2530:
			case 2602:
			case 4161:
				result = putFundCodeParams(request);
				break;
			case 2528:
				result = putPagingParams(request);
				break;
			case 2529:
				result = addDefaultParams(request);
				break;
			case 2534:
			case 2535:
			case 4352:
			case 4353:
				result = buildFundCompanyRequest(request);
				break;
			case 2603:
				result = addFundCodeParams(request);
				break;
			// Page 2607 sends addFundAccountParams after the 2606 confirmation and
			// putFundEntrustParams otherwise.
			case 2607:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = addFundAccountParams(request);
				} else {
					result = putFundEntrustParams(request);
				}
				break;
			case 2612:
			case 2613:
			case 2614:
				result = putDateRangeParams(request);
				break;
			case 2622:
			case 2624:
			case 2625:
			case 3504:
			case 4654:
			case 4655:
			case 4656:
				// buildSerialRequest is chosen while showPageHint is set; this branch leaves the
				// flag as it is.
				result = this.showPageHint ? buildSerialRequest(request)
						: putAccountNoFilterParams(request);
				break;
			case 2623:
				result = putFundAccountParams(request);
				break;
			case 2626:
				result = putFundAccountParams(request);
				break;
			case 2654:
				// Page 2654 differs by padding: 1600 and 1602 send the date-range query until the
				// flag is set, then putAccountContactParams.
				if (AppState.config.padding != 1600
						&& AppState.config.padding != 1602) {
					if (this.showPageHint) {
						this.showPageHint = false;
						result = putStockContactParams(request);
					} else {
						result = putDateRangeAccountParams(request);
					}
				} else {
					result = !this.showPageHint ? putDateRangeAccountParams(request)
							: putAccountContactParams(request);
				}
				break;
			case 2656:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putStockContactParams(request);
				} else {
					result = buildSbAccountRequest(request);
				}
				break;
			case 2670:
				result = putPagingParams(request);
				break;
			// Pages 3001 and 3002 differ only in action_in: 0 for 3001 and 1 for 3002.
			case 3001:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = addAccountParams(request);
				} else {
					result = fillRequestParams(request, 0);
				}
				break;
			case 3002:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = addAccountParams(request);
				} else {
					result = fillRequestParams(request, 1);
				}
				break;
			case 3004:
				result = buildBusinessRequest(request);
				break;
			case 3013:
				result = buildVolumeRequest(request);
				break;
			// For page 3502 both branches clear the flag, so a stale flag cannot carry over to the
			// next query.
			case 3502:
				if (pageInfo.columnIndex == 3502 && this.showPageHint) {
					this.showPageHint = false;
					result = buildEntrustParams(request);
				} else {
					this.showPageHint = false;
					result = putSwitchParams(request, pageInfo.columnIndex);
				}
				break;
			case 3503:
			case 3509:
			case 3516:
				if (!this.showPageHint) {
					result = putSwitchParams(request, pageInfo.columnIndex);
				} else {
					this.showPageHint = false;
					result = buildEntrustParams(request);
				}
				break;
			case 3505:
				result = buildDateRangeRequest(request);
				break;
			case 3507:
				result = putSwitchParams(request, pageInfo.columnIndex);
				break;
			case 3508:
				result = putAccountParams(request, pageInfo.columnIndex);
				break;
			// Page 3510's follow-up depends on the action: 383 uses buildEntrustParams, 386 uses
			// buildDirectionRequest2, and any other action uses the plain query.
			case 3510:
				if (!this.showPageHint) {
					result = putAccountParams(request, pageInfo.columnIndex);
				} else {
					this.showPageHint = false;
					switch (request.action) {
					case 383:
						result = buildEntrustParams(request);
						break;
					case 386:
						result = buildDirectionRequest2(request);
						break;
					default:
						result = putAccountParams(request, pageInfo.columnIndex);
						break;
					}
				}
				break;
			case 3511:
			case 3512:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildEntrustParams(request);
				} else {
					result = putAccountParams(request, pageInfo.columnIndex);
				}
				break;
			case 3517:
			case 3518:
			case 3519:
			case 3522:
			case 3523:
				result = buildTransferOutRequest(request);
				break;
			case 3521:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildSellOrderRequest(request);
				} else {
					result = buildStockPageRequest(request);
				}
				break;
			case 4007:
			case 4010:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putWtAccountCancelParams(request);
				} else {
					// The plain query differs: page 4007 uses buildDirectionRequest and page 4010
					// uses putAccountParams.
					result = pageInfo.columnIndex == 4007 ? buildDirectionRequest(request)
							: putAccountParams(request, pageInfo.columnIndex);
				}
				break;
			// These credit pages clear the flag and always send the plain account query.
			case 4008:
			case 4009:
			case 4011:
			case 4013:
			case 4014:
			case 4033:
			case 4035:
			case 4036:
			case 4037:
			case 4038:
			case 4051:
			case 4052:
			case 4053:
			case 4054:
			case 4087:
			case 4088:
			case 12365:
				this.showPageHint = false;
				result = putAccountParams(request, pageInfo.columnIndex);
				break;
			case 4012:
			case 4059:
				result = putAccountTypeParams(request);
				break;
			// Page 4018 follows queryMode: 0 sends date and contact, anything else sends the login
			// fields.
			case 4018:
				this.showPageHint = false;
				if (AppState.config.queryMode == 0) {
					result = buildDateContactRequest(request);
				} else {
					result = putLoginParams(request);
				}
				break;
			case 4028:
				if (this.showPageHint) {
					this.showPageHint = false;
					// On page 4028 the follow-up is chosen by action: 431 uses the recall builder
					// and the others use the cancel builder.
					result = request.action == 431 ? putWtAccountRecallParams(request)
							: putWtAccountCancelParams(request);
				} else {
					result = putEntrustDateParams(request);
				}
				break;
			case 4029:
			case 4030:
			case 4031:
			case 4032:
			case 4039:
			case 4040:
			case 4055:
			case 4057:
			case 4093:
				result = putDateRangeParams(request);
				break;
			case 4050:
			case 4056:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putWtAccountRecallParams(request);
				} else {
					result = putAccountParams(request, pageInfo.columnIndex);
				}
				break;
			case 4061:
			case 4062:
			case 4063:
				result = putBankParams(request);
				break;
			case 4070:
			case 4071:
				result = putPagingParams(request);
				break;
			case 4084:
				result = putStockSettingParams(request);
				break;
			case 4085:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildCashCheckRequest(request);
				} else {
					result = buildBankRequest(request);
				}
				break;
			case 4090:
				result = buildStockQueryRequest(request);
				break;
			case 4092:
			case 4096:
				result = putAccountParams(request, pageInfo.columnIndex);
				break;
			// Page 4095 sends the priority change as the follow-up and the sorted list otherwise.
			case 4095:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildCancelRequest(request);
				} else {
					result = buildSortRequest(request);
				}
				break;
			case 4102:
				result = buildFundRequest(request);
				break;
			case 4106:
				result = putPagingParams(request);
				break;
			case 4113:
				result = putPagingParams(request);
				break;
			case 4117:
				result = addPagingDateParams(request);
				break;
			case 4127:
				result = buildAccountPageRequest(request);
				break;
			case 4162:
				result = putPagingParams(request);
				break;
			case 4254:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildDefaultRequest(request);
				} else {
					result = putPagingParams(request);
				}
				break;
			case 4267:
			case 4268:
			case 4269:
				result = addPagingParams(request);
				break;
			case 4270:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildEntrustDateRequest(request);
				} else {
					result = putPagingParams(request);
				}
				break;
			case 4375:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildAccountQueryRequest(request);
				} else {
					result = addPagingDateParams(request);
				}
				break;
			case 4618:
			case 4638:
			case 4674:
			case 4677:
			case 4678:
			case 4679:
				result = buildFundQueryRequest(request);
				break;
			case 4622:
			case 4625:
				result = fillCycleParams(request);
				break;
			case 4694:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putContactParams(request);
				} else {
					result = putContactAccountParams(request);
				}
				break;
			case 4695:
			case 4697:
			case 4698:
				result = buildBatchRequest(request);
				break;
			case 4696:
				result = putContactAccountParams(request);
				break;
			case 4623:
			case 4624:
			case 4699:
				result = fillOperationParams(request);
				break;
			case 4704:
				result = buildPageRequest(request);
				break;
			case 12335:
			case 12336:
			case 12366:
				result = putPagingParams(request);
				break;
			case 13450:
			case 13451:
				result = putContactParams(request);
				break;
			case 13452:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putContactDateParams(request);
				} else {
					result = putContactParams(request);
				}
				break;
			case 20013:
				result = buildFirstPageRequest(request);
				break;
			case 20050:
				result = buildStockRequest(request);
				break;
			case 20051:
			case 20052:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildPagedRequest2(request);
				} else {
					result = buildPagedRequest3(request);
				}
				break;
			case 20053:
				result = buildAccountPageRequest2(request);
				break;
			// Unknown page codes get no parameters and return null.
			default:
				result = null;
				break;
			}
			break;
		}
		return result;
	}

	/**
	 * Query for pages 3001 and 3002. action is the action_in value, 0 or 1, sent in either
	 * protocol form.
	 */
	public byte[] fillRequestParams(LinkRequest request, int action) {
		try {
			request.sendDefault();
			request.putParam("StartPos", new StringBuilder().append(
					this.pageInfo.scale).toString());
			request.putParam("MaxCount", new StringBuilder().append(
					this.maxPageRows).toString());
			// The account type is fixed to "sbaccount" and the stock code is empty.
			request.putParam("WTAccountType", "sbaccount");
			request.putParam("StockCode", "");
			if (AppState.protocol2013) {
				request
						.putParam("action_in", new StringBuilder().append(
								action).toString());
			} else {
				request
						.putParam("HsString", new StringBuilder()
								.append("\r\naction_in=").append(action)
								.append("\r\n").toString());
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public void openInfoUrl() {
		// Both widthHint and selectedRow are compared with the header's column count; any failing
		// check leaves without storing anything.
		if ((this.pageInfo.cellTexts == null)
				|| (this.pageInfo.cellTexts.length <= 0)
				|| (this.pageInfo.widthHint < 0)
				|| (this.pageInfo.widthHint >= this.pageInfo.cellTexts[0].length)
				|| (this.selectedRow < 0)
				|| (this.selectedRow >= this.pageInfo.cellTexts[0].length))
			return;
		// The URL pattern comes from the system settings, and the selected row's cell in column
		// selectedRow fills its placeholder.
		AppUtil
				.setParam("PARAM_HTTPServer", String.format(AppState
						.getSystemSettings().getConfigString("tztdgzqcftccinfourl", 1),
						new Object[] { this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.selectedRow] }));
		// Page 1070 opens with the stored PARAM_HTTPServer address.
		setPendingPage(1070, true);
	}

	public void showFinancingTitle() {
		updateTitle();

		// Padding 2100 and 2101 override the title for page 4053 (when PARAM_INFOSTRING1 is not
		// empty) and for page 4013.
		if (((AppState.config.padding == 2100) || (AppState.config.padding == 2101))
				&& (this.pageInfo.columnIndex == 4053)
				&& (!AppUtil.getParam("PARAM_INFOSTRING1",
						false).equals("")))
			this.pageInfo.title = "融资合约明细";
		else if (((AppState.config.padding == 2100) || (AppState.config.padding == 2101))
				&& (this.pageInfo.columnIndex == 4013))
			this.pageInfo.title = "融资负债";
		// The title is passed on with empty second and third arguments.
		openUrl(this.pageInfo.title, "", "");
	}

	/**
	 * Returns the row number of the first entry whose first cell is "1021" in the F10 button
	 * table.
	 */
	public int findF10TabIndex() {
		try {
			String[][] matrix = AppUtil.parseTable(AppState.getSystemSettings()
					.getConfigString("tzthqtopbarbtn_f10_all", 8));
			// With rows starting "1020" and then "1021" the result is 1. No match, or any parse
			// failure, gives 0.
			for (int i = 0; i < matrix.length; i++) {
				if (matrix[i][0].equals("1021")) {
					return i;
				}
			}
			return 0;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Passes the whole grid, the selection and key columns to a detail page through parameters.
	 */
	public void openStockDetail2() {
		String str = "";

		if (hasGridRows()) {
			if ((this.pageInfo.cellTexts[0].length <= 1)
					&& (this.pageInfo.cellTexts[0][0].length() < 6)) {
				postRequest(941, "", "无可显示的记录!", 3);
				return;
			}
			// Each cell is followed by "|" and each row ends with CRLF. A grid
			// [["A","B"],["c","d"]] becomes "A|B|\r\nc|d|\r\n".
			for (int i = 0; i < this.pageInfo.cellTexts.length; i++) {
				for (int j = 0; j < this.pageInfo.cellTexts[i].length; j++) {
					str = new StringBuilder().append(str).append(this.pageInfo.cellTexts[i][j])
							.append("|").toString();
				}
				str = new StringBuilder().append(str).append("\r\n").toString();
			}

			if (this.pageInfo.widthHint < 0) {
				this.pageInfo.widthHint = 0;
			}
			// The action text is
			// sourceId|columnIndex|widthHint|title|selectedRow|contactIndex|sortColumn|| and tells
			// the detail page how to read the content.
			AppUtil
					.setParam("PARAM_STOCKDETAIL_ACTION",
							new StringBuilder()
									.append(this.pageInfo.sourceId)
									.append("|")
									.append(this.pageInfo.columnIndex)
									.append("|")
									.append(this.pageInfo.widthHint)
									.append("|")
									.append(this.pageInfo.title)
									.append("|")
									.append(this.selectedRow)
									.append("|")
									.append(this.contactIndex)
									.append("|")
									.append(this.sortColumn)
									.append("||").toString());
			AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", str);
			long actionId;
			// Padding 2100 on page 4053 changes the extra data by PARAM_INFOSTRING1: "fromH"
			// stores a list of column numbers, and "fromM" stores cell values.
			if ((AppState.config.padding == 2100)
					&& (this.pageInfo.columnIndex == 4053)
					&& (AppUtil.getParam(
							"PARAM_INFOSTRING1", false).equals("fromH"))) {
				AppUtil
						.setParam("PARAM_STOCKDETAILSHOWINDEX", new StringBuilder()
								.append(this.serialNoIndex).append(",")
								.append(this.selectedRow).append(",")
								.append(this.sortColumn).append(",")
								.append(this.tagColumn).append(",")
								.append(this.volumeColumn).append(",")
								.append(this.flagColumn).append(",")
								.append(this.volumeColumn).append(",")
								.append(this.marketColumn).append(",")
								.append(this.nameColumn).toString());
				// The code is taken from the selected row's cell in column selectedRow.
				this.stockCode5 = this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.selectedRow];
				AppUtil.setParam("PARAM_STOCKCODE", this.stockCode5);
			} else if ((AppState.config.padding == 2100)
					&& (this.pageInfo.columnIndex == 4053)
					&& (AppUtil.getParam(
							"PARAM_INFOSTRING1", false).equals("fromM"))) {
				// All five columns must be known and the name column inside the header; otherwise
				// five empty, comma-separated values are stored.
				if ((this.serialNoIndex > -1) && (this.marketColumn > -1)
						&& (this.dateIndex > -1) && (this.auxIndexD > -1)
						&& (this.nameColumn > -1)
						&& (this.nameColumn < this.pageInfo.cellTexts[0].length)) {
					AppUtil
							.setParam("PARAM_STOCKDETAIL_CONTENT1", new StringBuilder()
									.append(
											this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.serialNoIndex])
									.append(",")
									.append(
											this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.marketColumn])
									.append(",")
									.append(
											this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.dateIndex])
									.append(",")
									.append(
											this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.auxIndexD])
									.append(",")
									.append(
											this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.serialNoIndex])
									.append(",")
									.append(
											this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.nameColumn])
									.toString());
				} else {
					AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", ",,,,,");
				}
				this.stockCode5 = this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.selectedRow];
				AppUtil.setParam("PARAM_STOCKCODE", this.stockCode5);
			}

			// Trade codes open page 4042; all others open 2115.
			if (AppState.isTradeCode(this.pageInfo.columnIndex)) {
				actionId = 4042;
			} else {
				actionId = 2115;
			}

			setPendingPage((int) actionId, true);
		} else {
			// Reached when hasGridRows is false.
			postRequest(941, "", "无可显示的记录!", 3);
		}
	}

	public void openStockDetailPaged() {
		String str = "";

		if (hasGridRows()) {
			if ((this.pageInfo.cellTexts[0].length <= 1)
					&& (this.pageInfo.cellTexts[0][0].length() < 6)) {
				postRequest(941, "", "无可显示的记录!", 3);
				return;
			}
			for (int i = 0; i < this.pageInfo.cellTexts.length; i++) {
				// pendingRowLimit caps the cells written per row. With a limit of 3 a row of five
				// cells gives "a|b|c|", while -1 writes every cell.
				for (int j = 0; j < (this.pendingRowLimit == -1 ? this.pageInfo.cellTexts[i].length
						: this.pendingRowLimit); j++) {
					str = new StringBuilder().append(str).append(this.pageInfo.cellTexts[i][j])
							.append("|").toString();
				}
				str = new StringBuilder().append(str).append("\r\n").toString();
			}

			if (this.pageInfo.widthHint < 0) {
				this.pageInfo.widthHint = 0;
			}
			// The action text has the same layout as in openStockDetail2.
			AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", new StringBuilder().append(
					this.pageInfo.sourceId).append("|").append(this.pageInfo.columnIndex)
					.append("|").append(this.pageInfo.widthHint).append("|").append(
							this.pageInfo.title).append("|").append(
							this.selectedRow).append("|").append(
							this.contactIndex).append("|").append(
							this.sortColumn).append("||").toString());
			AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", str);
			long actionId;
			if (AppState.isTradeCode(this.pageInfo.columnIndex)) {
				actionId = 4042;
			} else {
				actionId = 2115;
			}
			setPendingPage((int) actionId, true);
		} else {
			postRequest(941, "", "无可显示的记录!", 3);
		}
	}

	public void selectFund() {
		String company = "";
		String infoString = "";

		// loadNextRowInfo refreshes stockCode5 before it is stored below.
		loadNextRowInfo();
		if ((this.pageInfo.cellTexts != null) && (this.pageInfo.cellTexts.length > 1)
				&& (this.pageInfo.cellTexts[0].length > 1)) {
			// The company comes from sortColumn and the info text from currentSetIndex, each only
			// when inside the header's width.
			if ((this.sortColumn <= this.pageInfo.cellTexts[0].length - 1)
					&& (this.sortColumn >= 0)) {
				company = this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.sortColumn];
			}
			if ((this.currentSetIndex <= this.pageInfo.cellTexts[0].length - 1)
					&& (this.currentSetIndex >= 0)) {
				infoString = this.pageInfo.cellTexts[(this.pageInfo.widthHint + 1)][this.currentSetIndex];
			}
			// An empty company means there is nothing to set, and 941 is posted.
			if (AppUtil.isEmpty(company)) {
				postRequest(941, "", "无可设置的基金!", 3);
			} else {
				AppUtil.setParam("PARAM_STOCKCODE", this.stockCode5);
				AppUtil.setParam("PARAM_ACCOUNT_COMPANY", company);
				AppUtil.setParam("PARAM_INFOSTRING", infoString);
				// PARAM_ACCOUNT_DEPART receives the column number secondaryKeyColumn as text, not
				// a cell value.
				AppUtil.setParam(
						"PARAM_ACCOUNT_DEPART",
						new StringBuilder().append(this.secondaryKeyColumn)
								.toString());

				// The settings page opens only when allowFundSetting is on; the parameters are
				// stored either way.
				if (AppState.config.allowFundSetting) {
					setPendingPage(2516, true);
				}
			}

		} else {
			postRequest(941, "", "无可设置的基金!", 3);
		}
	}

    // Handlers that react to a function code by sending a stock, fund or entrust request,
    // plus the confirmation dialogs for cancel, withdraw, terminate and repurchase actions.
    public int auxIndexA = -1;
    /**
     * auxIndexA gives the yield cell for page 20050, auxIndexC the extra fund cell for pages 4267
     * to 4269, and auxIndexF is stored for page 4095.
     */
    public int auxIndexC = -1;
    public int auxIndexF = -1;

    /**
     * Dispatches on pageInfo.columnIndex. Row 0 of pageInfo.cellTexts is the header row, so the
     * selected data row is always read at selectedRow + 1, and rowData[0].length is the column
     * count used to bound every column index. An index of -1 means the column is absent, and most
     * branches then skip that parameter. When AppState.config.isOffline() is set, most codes fall back
     * to openStockDetail2 or do nothing.
     */
    public void handleRequest() {
        switch (pageInfo.columnIndex) {
        // Pages 541 and 4113 store the selected fund's code, name and other cells, then show the
        // code in the pad group.
        case 541:
        case 4113:
            if (!AppState.config.isOffline()) {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                AppUtil.setParam("PARAM_TRADE_FUND_NAME", stockName3);
                // Page 541 overwrites the code and name from the fund code and name columns,
                // checked against the header width.
                if (pageInfo.columnIndex == 541) {
                    if ((pageInfo.cellTexts != null)
                            && (pageInfo.cellTexts[0].length > accountColumn)
                            && (accountColumn >= 0))
                        AppUtil.setParam("PARAM_TRADE_FUND_TYPE",
                                pageInfo.cellTexts[pageInfo.widthHint + 1][accountColumn]);
                    if ((pageInfo.cellTexts != null)
                            && (pageInfo.cellTexts.length > 1)
                            && (pageInfo.cellTexts[0].length > fundCodeIndex2)) {
                        stockCode5 = pageInfo.cellTexts[pageInfo.widthHint + 1][fundCodeIndex2];
                        AppUtil.setParam("PARAM_STOCKCODE",
                                pageInfo.cellTexts[pageInfo.widthHint + 1][fundCodeIndex2]);
                    }
                    if (pageInfo.cellTexts != null
                            && (pageInfo.cellTexts.length > 1)
                            && (pageInfo.cellTexts[0].length > fundNameIndex)) {
                        stockName3 = pageInfo.cellTexts[pageInfo.widthHint + 1][fundNameIndex];
                        AppUtil.setParam("PARAM_TRADE_FUND_NAME", stockName3);
                    }
                }
                if (pageInfo.cellTexts != null
                        && (pageInfo.cellTexts[0].length > compNameIndex)
                        && (compNameIndex >= 0))
                    AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][compNameIndex]);
                if (pageInfo.cellTexts != null
                        && (pageInfo.cellTexts[0].length > amountIndex)
                        && (amountIndex >= 0))
                    AppUtil.setParam("PARAM_JIJIN_COUNT",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][amountIndex]);
                if (pageInfo.cellTexts != null
                        && (pageInfo.cellTexts[0].length > priceIndex)
                        && (priceIndex >= 0))
                    AppUtil.setParam("PARAM_TRADE_FUND_CFJE",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][priceIndex]);
                // The pad group is used only when the unwrapped host group is a PadViewGroup.
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCode(stockCode5, pageInfo.columnIndex);
            }
            break;
        // These cancel pages confirm the withdraw unless the config is offline, which shows the
        // detail instead.
        case 2105:
        case 2108:
        case 3001:
        case 3002:
        case 4270:
        case 13665:
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        // Pages 2107, 4159 and 12367 open the code in the pad group; view 4026 decides between
        // openCodeFunc and openCode.
        case 2107:
        case 4159:
        case 12367:
            if (AppState.config.isOffline())
                openStockDetail2();
            else if (true) {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                PadViewGroup vg = appContext.unwrapGroup(hostView) instanceof PadViewGroup ? (PadViewGroup) appContext.unwrapGroup(hostView) : null;
                if (vg != null) {
                    // The phone's group is no PadViewGroup: vg is null there, so nothing opens.
                    if (vg.findView(4026) != null)
                        vg.openCodeFunc(stockCode5, pageInfo.columnIndex);
                    else
                        vg.openCode(stockCode5);
                }
            }
            break;
        // Page 2126 under padding 1200 uses the paged detail.
        case 2126:
            if (AppState.config.padding == 1200)
                openStockDetailPaged();
            else
                openStockDetail2();
            break;
        case 2139:
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                confirmFundCollection();
            break;
        case 2142:
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                requestRefresh3();
            break;
        case 2146:
            if (AppState.config.isOffline())
                openStockDetail2();
            break;
        // Page 2515 runs selectFund and then shows the code.
        case 2515:
            if (AppState.config.isOffline())
                openStockDetail2();
            else {
                selectFund();
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCodeAt(stockCode5, pageInfo.columnIndex);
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
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 2524:
            if (AppState.config.isOffline())
                openStockDetail2();
            else {
                queryFundIndexes();
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCodeAt(stockCode5, pageInfo.columnIndex);
            }
            break;
        case 2526:
        case 4161:
            if (AppState.config.isOffline())
                openStockDetail2();
            else {
                openAccountPage();
            }
            break;
        // These fund pages store the code and show it in the pad group.
        case 2533:
        case 2534:
        case 2535:
        case 2670:
        case 4617:
            if (AppState.config.isOffline())
                openStockDetail2();
            else if (true) {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCodeAt(stockCode5, pageInfo.columnIndex);
            }
            break;
        case 2602:
        case 2603:
            if (AppState.config.isOffline())
                openStockDetail2();
            else {
                saveFundParams();
            }
            break;
        // Page 2607 chooses the modify page or the cancel-account confirmation.
        case 2607:
            if (AppState.config.isOffline())
                openStockDetail2();
            else {
                PadViewGroup vg = appContext.unwrapGroup(hostView) instanceof PadViewGroup ? (PadViewGroup) appContext.unwrapGroup(hostView) : null;
                // If view 2605 is already in the pad's host group, the modify is submitted;
                // otherwise (and on the phone's group) the cancel-account confirmation is shown.
                if (vg != null && vg.findView(2605) != null)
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
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 2654:
        case 2656:
            if (AppState.config.isOffline())
                openStockDetail2();
            else if (AppState.config.padding != 2502)
                confirmWithdraw();
            break;
        // Page 3004 stores the amount, contract number and opposite seat cells when their columns
        // are known.
        case 3004:
            if (AppState.config.isOffline())
                ;
            else {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                if ((pageInfo.cellTexts[0].length > amountIndex)
                        && (amountIndex > -1))
                    AppUtil.setParam("PARAM_SANBAN_SHULIANG",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][amountIndex]);
                if ((pageInfo.cellTexts[0].length > contractNoIndex)
                        && (contractNoIndex > -1))
                    AppUtil.setParam("PARAM_SANBAN_YUEDINGXUHAO",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][contractNoIndex]);
                if ((pageInfo.cellTexts[0].length > oppositeSideIndex)
                        && (oppositeSideIndex > -1))
                    AppUtil.setParam("PARAM_SANBAN_DUISHIOXIWEI",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][oppositeSideIndex]);
                PadViewGroup vg = appContext.unwrapGroup(hostView) instanceof PadViewGroup ? (PadViewGroup) appContext.unwrapGroup(hostView) : null;
                if (vg != null)
                    vg.openCode(stockCode5);
            }
            break;
        // Page 3502 asks for the repurchase confirmation, ignoring the offline setting.
        case 3502:
            confirmRepurchase();
            break;
        // Pages 3503 and 3509 under padding 2200 show the detail instead of the revoke
        // confirmation.
        case 3503:
        case 3509:
            if (AppState.config.padding == 2200)
                openStockDetail2();
            else
                confirmRevoke2();
            break;
        case 3508:
            // The code is stored before loadNextRowInfo runs, so PARAM_BJHGSTOCKCODE holds the
            // code from before this selection.
            AppUtil.setParam("PARAM_BJHGSTOCKCODE", stockCode5);
            if (AppState.config.isOffline())
                ;
            else if (true) {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                AppUtil.setParam("PARAM_TRADE_FUND_NAME", stockName3);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).selectCode(stockCode5);
            }
            break;
        // Pages 3510 to 3512 under padding 2200 show the detail instead of the terminate
        // confirmation.
        case 3510:
        case 3511:
        case 3512:
            if (AppState.config.padding == 2200)
                openStockDetail2();
            else
                confirmTerminate();
            break;
        case 4007:
        case 4010:
        case 4028:
        case 4050:
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        case 4009:
        case 4014:
            if (AppState.config.isOffline())
                openStockDetail2();
            else if (true) {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).openCodeFunc(stockCode5, pageInfo.columnIndex);
            }
            break;
        case 4051:
        case 4052:
            if (AppState.config.isOffline())
                openStockDetail2();
            else if (true) {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).openCodeFunc(stockCode5, pageInfo.columnIndex);
            }
            break;
        case 4095:
            // These parameters hold column numbers, not cell values, and are stored whether or not
            // the config is offline.
            AppUtil.setParam("PARAM_RZRQ_CONTACTID",
                    String.valueOf(contactIndex));
            AppUtil.setParam("PARAM_DATE", String.valueOf(dateIndex));
            AppUtil.setParam("PARAM_RZRQ_YONGXIANJI",
                    String.valueOf(auxIndexF));
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                postRequest(929, "设置优先级", "", 0);
            break;
        // These product pages store the available amount and state cells, each only when its
        // column is known and inside the header.
        case 4125:
        case 4127:
        case 4131:
        case 4132:
        case 4383:
        case 4384:
            if (AppState.config.isOffline())
                openStockDetail2();
            else if (true) {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                if ((pageInfo.cellTexts != null)
                        && (availableFundIndex > -1)
                        && (pageInfo.cellTexts[0].length > availableFundIndex)
                        && (availableFundIndex >= 0))
                    AppUtil.setParam("PARAM_JIJIN_COUNT",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][availableFundIndex]);
                if ((pageInfo.cellTexts != null)
                        && (currentSetIndex > -1)
                        && (pageInfo.cellTexts[0].length > currentSetIndex)
                        && (currentSetIndex >= 0))
                    AppUtil.setParam("PARAM_TRADE_FUND_STATE",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][currentSetIndex]);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCode(stockCode5, pageInfo.columnIndex);
            }
            break;
        case 4155:
        case 4156:
        case 4160:
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                confirmWithdraw();
            break;
        // Pages 4267 to 4269 need at least one data row, then store up to six cells of the
        // selected row.
        case 4267:
        case 4268:
        case 4269:
            if (AppState.config.isOffline())
                ;
            else if ((pageInfo.cellTexts != null)
                    && (pageInfo.cellTexts.length > 1)) {
                loadNextRowInfo();
                if ((pageInfo.cellTexts[0].length > fundNameIndex)
                        && (fundNameIndex > -1))
                    AppUtil.setParam("PARAM_TRADE_FUND_NAME",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][fundNameIndex]);
                if ((pageInfo.cellTexts[0].length > accountIndex)
                        && (accountIndex > -1))
                    AppUtil.setParam("PARAM_JIJIN_GUDONDAIMA",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex]);
                if ((pageInfo.cellTexts[0].length > amountIndex)
                        && (amountIndex > -1))
                    AppUtil.setParam("PARAM_JIJIN_COUNT",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][amountIndex]);
                if ((pageInfo.cellTexts[0].length > compCodeIndex)
                        && (compCodeIndex > -1))
                    AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][compCodeIndex]);
                if ((pageInfo.cellTexts[0].length > compNameIndex)
                        && (compNameIndex > -1))
                    AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][compNameIndex]);
                if ((pageInfo.cellTexts[0].length > auxIndexC)
                        && (auxIndexC > -1))
                    AppUtil.setParam("PARAM_JIJIN_JIAOYILEBEI",
                            pageInfo.cellTexts[pageInfo.widthHint + 1][auxIndexC]);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCodeDetail(stockCode5, pageInfo.columnIndex);
            }
            break;
        // Page 4361 uses stockCode5 as it stands, without re-reading the row.
        case 4361:
            if (AppState.config.isOffline()) {
                openStockDetail2();
            } else {
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).viewCode(stockCode5);
            }
            break;
        case 4375:
            if (AppState.config.isOffline())
                openStockDetail2();
            else
                confirmCancelPreorder();
            break;
        // Page 20050 stores five cells of the selected row; these lookups have no bounds checks.
        case 20050:
            if (AppState.config.isOffline())
                ;
            else {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.cellTexts[pageInfo.widthHint + 1][fundCodeIndex2]);
                AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.cellTexts[pageInfo.widthHint + 1][fundNameIndex]);
                AppUtil.setParam("PARAM_DATE", pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
                AppUtil.setParam("PARAM_JIJIN_SOUYILU", pageInfo.cellTexts[pageInfo.widthHint + 1][auxIndexA]);
                AppUtil.setParam("PARAM_JIJIN_JINZHI", pageInfo.cellTexts[pageInfo.widthHint + 1][priceIndex]);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCodeExtra(stockCode5, pageInfo.columnIndex);
            }
            break;
        case 20053:
            if (AppState.config.isOffline())
                ;
            else {
                loadNextRowInfo();
                AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.cellTexts[pageInfo.widthHint + 1][fundCodeIndex2]);
                AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.cellTexts[pageInfo.widthHint + 1][fundNameIndex]);
                AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.cellTexts[pageInfo.widthHint + 1][availableFundIndex]);
                if (appContext.unwrapGroup(hostView) instanceof PadViewGroup)
                    ((PadViewGroup) appContext.unwrapGroup(hostView)).showCodeExtra(stockCode5, pageInfo.columnIndex);
            }
            break;
        // Any page not listed shows the detail page.
        default:
            openStockDetail2();
            break;
        }
    }

    public void confirmCancelPreorder() {
        // A missing grid or no selection posts 941 and stops.
        if ((!hasGridRows()) || (pageInfo.widthHint == -1))
            postRequest(941, "", "没有可撤委托!", 3);
        else if (true) {
            // Both columns must fit inside the selected row; otherwise nothing is posted.
            if ((dateIndex >= 0)
                    && (dateIndex < pageInfo.cellTexts[pageInfo.widthHint + 1].length)
                    && (contactIndex >= 0)
                    && (contactIndex < pageInfo.cellTexts[pageInfo.widthHint + 1].length)) {
                // The text shows the contact number first and the date second, followed by the
                // question.
                String s = String.format(
                        "流水号：%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?",
                        pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex],
                        pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
                // Code 4375 comes back through onResultText, and resetState then sends
                // buildAccountQueryRequest.
                postRequest(4375, "确认信息", s, 0);
            }
        }
    }

    public void confirmWithdraw() {
        // Padding 2700 and 2702 skip the grid and flag checks entirely.
        if (AppState.config.padding == 2700
                || AppState.config.padding == 2702)
            ;
        else {
            // column telling whether an entrust may still be withdrawn
            if (FlowGridData < 0)
                FlowGridData = appContext.getIntOrDefault(
                        pageInfo.labelC, "drawindex", FlowGridData);
            // Without data rows or a selection 941 is posted and the method ends.
            if ((!hasGridRows()) || (pageInfo.widthHint == -1)) {
                postRequest(941, "", "没有可撤委托!", 3);
                return;
            } else if ((FlowGridData >= 0)
                    && (((pageInfo.cellTexts != null) && (pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                            .equals("不可撤")))
                            || (pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                                    .equals("否")) || (pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                            .equals("0")))) {
                postRequest(941, "", "该委托不可撤!", 1);
                return;
            }
        }
        String shareInfo = "";
        // Account and contact columns are recovered from labelC when still unset.
        if (accountIndex < 0)
            accountIndex = appContext.getIntOrDefault(pageInfo.labelC,
                    "accountindex", accountIndex);
        if (contactIndex < 0)
            contactIndex = appContext.getIntOrDefault(pageInfo.labelC,
                    "contactindex", contactIndex);
        try {
            // The account and stock lines are each added only when their column is known; the
            // question line is always added.
            if (accountIndex >= 0) {
                shareInfo = "撤单确认信息\r\n股东账号：";
                shareInfo += pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex];
                shareInfo += "\r\n";
            }
            if (stockIndex >= 0) {
                shareInfo += "股票代码：";
                shareInfo += pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex];
                shareInfo += "\r\n";
            }
            shareInfo += "是否同意发出该笔委托?\r\n";

        } catch (Exception e) {
            postRequest(941, "", "撤单参数错误!", 1);
            return;
        }
        // Code 2105 makes onResultText send the page's follow-up.
        postRequest(2105, "撤单确认信息", shareInfo, 0);
    }

    public void confirmWithdrawDetail() {
        if ((!hasGridRows())) {
            postRequest(941, "", "没有可撤委托!", 3);
        } else if (FlowGridData >= 0
                && (((pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData] != null) && pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                        .equals("不可撤"))
                        || ((pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData] != null) && pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                                .equals("否")) || ((pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData] != null) && pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                        .equals("0")))) {
            postRequest(941, "", "该委托不可撤!", 1);
        } else {
            String infoBuffer = "";
            try {
                // The account line is always written, so an unknown account column (-1) throws and
                // shows the parameter error.
                infoBuffer = "撤单确认信息\r\n股东账号：";
                infoBuffer += pageInfo.cellTexts[pageInfo.widthHint + 1][accountIndex];
                infoBuffer += "\r\n";
                // Fund code, name, price and amount lines follow, each only when its column is
                // known.
                if (fundCodeIndex2 >= 0) {
                    infoBuffer += "基金代码：";
                    infoBuffer += pageInfo.cellTexts[pageInfo.widthHint + 1][fundCodeIndex2];
                    infoBuffer += "\r\n";
                }
                if (fundNameIndex >= 0) {
                    infoBuffer += "基金名称：";
                    infoBuffer += pageInfo.cellTexts[pageInfo.widthHint + 1][fundNameIndex];
                    infoBuffer += "\r\n";
                }
                if (priceIndex >= 0) {
                    infoBuffer += "委托价格：";
                    infoBuffer += pageInfo.cellTexts[pageInfo.widthHint + 1][priceIndex];
                    infoBuffer += "\r\n";
                }
                if (amountIndex >= 0) {
                    infoBuffer += "委托数量：";
                    infoBuffer += pageInfo.cellTexts[pageInfo.widthHint + 1][amountIndex];
                    infoBuffer += "\r\n";
                }
                infoBuffer += "是否同意发出该笔委托?\r\n";
            } catch (Exception e) {
                postRequest(941, "", "撤单参数错误!", 1);
                return;
            }
            // Posted as 2105, which onResultText treats like the other cancel codes.
            postRequest(2105, "撤单确认信息", infoBuffer, 0);
        }
    }

    public void confirmTerminate() {
        // With an unknown contact or date column nothing is posted.
        if (contactIndex >= 0 && dateIndex >= 0) {
            if (!hasGridRows()) {
                postRequest(941, "", "没有可撤委托!", 1);
            } else {
                // The page code itself is the answer code, so onResultText reloads pages 3510 to
                // 3512 with their follow-up.
                postRequest(pageInfo.columnIndex, "终止确认信息",
                        "您确定对所选证券进行终止处理吗？", 0);
            }
        }
    }

    public void confirmRepurchase() {
        // Posted with the page code when the contact and date columns are known, and nothing
        // otherwise.
        if (contactIndex >= 0 && dateIndex >= 0) {
            postRequest(pageInfo.columnIndex, "购回确认信息",
                    "您确定对所选证券进行提前回购处理吗？", 0);
        }
    }

    public void confirmRevoke2() {
        if ((!hasGridRows())) {
            postRequest(941, "", "没有可撤委托!", 3);
        } else if (FlowGridData >= 0
                && ((((pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                        .equals("不可撤")))
                        || ((pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                                .equals("否")) || ((pageInfo.cellTexts[pageInfo.widthHint + 1][FlowGridData]
                        .equals("0"))))))) {
            postRequest(941, "", "该委托不可撤!", 1);
        } else {
            // Posted with the page code: 3503 or 3509, both of which onResultText reloads.
            postRequest(pageInfo.columnIndex, "撤单确认信息",
                    "您确定对所选证券进行撤单处理吗？", 0);
        }
    }

    /**
     * A confirmed action: the next request is the one-shot follow-up (showPageHint), sent at once.
     * resetStateAgain below repeats the same two steps.
     */
    public void resetState() {
        showPageHint = true;
        onEnabled(false);
    }

    /**
     * Used for code 2606, so page 2607 sends addFundAccountParams next.
     */
    public void resetStateAgain() {
        showPageHint = true;
        onEnabled(false);
    }


   /**
    * Shows a confirmation dialog for revocable entrusted orders.
    */
   public void confirmWithdraw2() {
      if (!hasGridRows()) {
         postRequest(941, "", "没有可撤委托!", 1);
         return;
      }

      // Row 0 of pageInfo.cellTexts holds the column headers, so the selected data row is always
      // selectedRow + 1. A row is blocked when its status cell reads "不可撤", "否" or "0"; the check
      // is skipped entirely when withdrawStatusColumn is negative.
      if (withdrawStatusColumn >= 0 && (pageInfo.cellTexts[pageInfo.widthHint + 1][withdrawStatusColumn].equals("不可撤") || pageInfo.cellTexts[pageInfo.widthHint + 1][withdrawStatusColumn].equals("否") || pageInfo.cellTexts[pageInfo.widthHint + 1][withdrawStatusColumn].equals("0"))) {
         this.postRequest(941, "", "该委托不可撤!", 1);
         return;
      }

      String str;

      try {
         str = "撤单确认信息\r\n";

         // Name, code and amount lines use the header text of row 0 as their label.
         if (sortColumn >= 0) {
            str = str + pageInfo.cellTexts[0][sortColumn] + "：" + pageInfo.cellTexts[pageInfo.widthHint + 1][sortColumn] + "\r\n";
         }

         if (stockIndex >= 0) {
            str = str + pageInfo.cellTexts[0][stockIndex] + "：" + pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex] + "\r\n";
         }

         if (amountIndex >= 0) {
            str = str + pageInfo.cellTexts[0][amountIndex] + "：" + pageInfo.cellTexts[pageInfo.widthHint + 1][amountIndex] + "\r\n";
         }

         str = str + "是否同意发出该笔委托?\r\n";
      } catch (Exception e) {
         this.postRequest(941, "", "撤单参数错误!", 1);
         return;
      }

      // The answer code depends on the page: 2519, 4156 or 4358 for these groups, and the page
      // code itself for 3509 and 20051/20052.
      if (pageInfo.columnIndex == 2519 || pageInfo.columnIndex == 2522 || pageInfo.columnIndex == 4126|| pageInfo.columnIndex == 4124 || pageInfo.columnIndex == 4619|| pageInfo.columnIndex == 4616 || pageInfo.columnIndex == 13452) {
         postRequest(2519, "撤单确认信息",str, 0);
      } else if (pageInfo.columnIndex == 4156 || pageInfo.columnIndex == 4155) {
         postRequest(4156, "撤单确认信息",str, 0);
      } else if (pageInfo.columnIndex == 4358 || pageInfo.columnIndex == 4362 ) {
         postRequest(4358, "撤单确认信息", str, 0);
      } else if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
         if (pageInfo.columnIndex == 3509) {
            postRequest(pageInfo.columnIndex, "撤单确认信息", str, 0);
         }
      }else if (pageInfo.columnIndex == 20051 || pageInfo.columnIndex == 20052) {
         postRequest(pageInfo.columnIndex, "撤单确认信息", str, 0);
      }
   }

   /**
    * Asks for confirmation of a fund collection order built from the first grid row.
    */
   public void confirmFundCollection() {
      // Needs data rows and an account column; the bank column may be missing only under padding
      // 1900 or 3500.
      if (hasGridRows() && accountIndex >= 0 && (bankNameIndex >= 0 || AppState.config.padding == 1900 || AppState.config.padding == 3500)) {
         String str = "资金归集确认信息\r\n";

         if (accountIndex >= 0) {
            // These lines read row 1, the first data row, not the selected row.
            str = str + pageInfo.cellTexts[0][accountIndex] + "：" + pageInfo.cellTexts[1][accountIndex] + "\r\n";
         }

         if (bankNameIndex >= 0) {
            str = str + pageInfo.cellTexts[0][bankNameIndex] + "：" + pageInfo.cellTexts[1][bankNameIndex] + "\r\n";
         }

         str = str + "是否同意发出该笔资金归集委托?";
         postRequest(2139, "确认信息", str, 0);
      } else {
         postRequest(941, "", "资金归集参数错误!", 1);
      }
   }

   /**
    * Turns on the page hint and calls onEnabled(false).
    */
   public void requestRefresh3() {
      // Used for codes 2139 and 2519 in onResultText, and for action 2142.
      showPageHint = true;
      onEnabled(false);
   }

   /**
    * Requests a stock detail page for the selected row.
    */
   public void requestStockDetail() {
      // Wealth product pages open 4153; all others open 2502.
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);

      if (AppUtil.isWealthProductPage(pageInfo.columnIndex)) {
         setPendingPage(4153, true);
      } else {
         setPendingPage(2502, true);
      }
   }

   /**
    * Requests a stock info page for the selected row.
    */
   public void requestStockInfo() {
      // Wealth product pages open 4152; all others open 2501.
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);

      if (AppUtil.isWealthProductPage(pageInfo.columnIndex)) {
         setPendingPage(4152, true);
      } else {
         setPendingPage(2501, true);
      }
   }

   /**
    * Opens the account page using company and depart codes from the selected row.
    */
   public void openAccountPage() {
      // Each code is stored only when its column is inside the header.
      if (secondaryKeyColumn >= 0 && secondaryKeyColumn < pageInfo.cellTexts[0].length && pageInfo.widthHint < pageInfo.cellTexts.length) {
         AppUtil.setParam("PARAM_ACCOUNT_DEPART", pageInfo.cellTexts[pageInfo.widthHint + 1][secondaryKeyColumn]);
      }

      if (extraColumn >= 0 && extraColumn < pageInfo.cellTexts[0].length && pageInfo.widthHint < pageInfo.cellTexts.length) {
         AppUtil.setParam("PARAM_ACCOUNT_COMPANY", pageInfo.cellTexts[pageInfo.widthHint + 1][extraColumn]);
      }

      // With config.enabled the account page 2527 opens; otherwise the pad group's openAccount
      // handles it.
      if (AppState.config.enabled) {
         setPendingPage(2527, true);
      } else {
         ((PadViewGroup)appContext.unwrapGroup(hostView)).openAccount(stockCode5, pageInfo.columnIndex);
      }
   }

   /**
    * Stores the selected row's fund codes and full content, then opens the detail page.
    */
   public void saveFundParams() {
      int i = pageInfo.columnIndex;

      // With data rows, the fund and company codes of the selected row are stored; without them
      // the company code is cleared.
      if (hasGridRows()) {
         if (stockIndex >= 0 && pageInfo.widthHint >= 0 && pageInfo.widthHint < pageInfo.cellTexts.length && stockIndex < pageInfo.cellTexts[pageInfo.widthHint].length) {
            AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex]);
         }

         if (secondaryKeyColumn >= 0 && pageInfo.widthHint >= 0 && pageInfo.widthHint < pageInfo.cellTexts.length && secondaryKeyColumn < pageInfo.cellTexts[pageInfo.widthHint].length) {
            AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", pageInfo.cellTexts[pageInfo.widthHint + 1][secondaryKeyColumn]);
         }
      } else {
         AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", "");
      }

      if (pageInfo.widthHint < 0) {
         pageInfo.widthHint = 0;
      }

      // Fewer than two rows ends here, after the parameters above are set.
      if (pageInfo.cellTexts == null || pageInfo.cellTexts.length < 2) {
         return;
      }

      String str = "";

      // Only the selected row is written, each cell followed by "|", ending with CRLF.
      for(int i1 = 0; i1 < pageInfo.cellTexts[0].length; ++i1) {
         str = str + pageInfo.cellTexts[pageInfo.widthHint + 1][i1] + "|";
      }

      str = str + "\r\n";
      // The action text is parentId|columnIndex|widthHint|rowStart|stockIndex|contactIndex||.
      AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", pageInfo.parentId + "|" + pageInfo.columnIndex + "|" + pageInfo.widthHint + "|" + pageInfo.rowStart + "|" + stockIndex + "|" + contactIndex + "||");
      AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", str);

      // With config.enabled page 2604 opens; otherwise the pad group shows the detail.
      if (AppState.config.enabled) {
         setPendingPage(2604, true);
         return;
      }

      PadViewGroup padViewGroup = (PadViewGroup)appContext.unwrapGroup(hostView);
      padViewGroup.showStockDetail();
   }

   /**
    * Stores the selected fund's count, company and price fields, using the column indexes from the page parameters.
    */
   public void queryFundIndexes() {
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
      String indexInfo = "";
      // Missing keys default to 0, so a page without them reads column 0.
      int i1 = appContext.getIntOrDefault(pageInfo.labelC, "jjkyindex", 0);
      int i2 = appContext.getIntOrDefault(pageInfo.labelC, "jjgsdm", 0);
      int i3 = appContext.getIntOrDefault(pageInfo.labelC, "jjmcindex", 0);
      int i4 = appContext.getIntOrDefault(pageInfo.labelC, "priceindex", 0);

      if (i1 >= 0 && i1 < pageInfo.cellTexts[0].length && pageInfo.widthHint < pageInfo.cellTexts.length) {
         AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.cellTexts[pageInfo.widthHint + 1][i1]);
      }

      if (i2 >= 0 && i2 < pageInfo.cellTexts[0].length && pageInfo.widthHint < pageInfo.cellTexts.length) {
         // indexInfo collects the company code, name and price cells as key=value lines.
         indexInfo = "jjgsdmindex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][i2] + "\r\n";
         AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", pageInfo.cellTexts[pageInfo.widthHint + 1][i2]);
      }

      if (i3 >= 0 && i3 < pageInfo.cellTexts[0].length && pageInfo.widthHint < pageInfo.cellTexts.length) {
         AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.cellTexts[pageInfo.widthHint + 1][i3]);
         indexInfo = indexInfo + "jjmcindex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][i3] + "\r\n";
      }

      if (i4 >= 0 && i4 < pageInfo.cellTexts[0].length && pageInfo.widthHint < pageInfo.cellTexts.length) {
         indexInfo = indexInfo + "priceindex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][i4] + "\r\n";
      }

      // This replaces the plain company code stored above with the key=value text.
      AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", indexInfo);

      if (AppState.config.enabled) {
         setPendingPage(2517, true);
      }

   }

   /**
    * Sends request 611.
    */
   public void requestEntrustList() {
      // loading makes onEnabled return at once until a reply clears it, so a list query cannot
      // overlap this request.
      loading = true;
      LinkRequest linkRequest = new LinkRequest(611, 1, this);

      if (linkRequest != null) {
         // isLocal is false so the request goes to the server; onSendDone is the same call
         // onEnabled uses to dispatch.
         linkRequest.isLocal = false;
         linkRequest.onSendDone();
      }

   }

   /**
    * Sends request 623 on page 2614 and request 622 on any other page.
    */
   public void requestEntrustQuery() {
      loading = true;
      LinkRequest linkRequest;
      // Page 2614 sends 623 and any other page sends 622; checkGridForErrors handles both answers.
      switch (pageInfo.columnIndex) {
         case 2614:
            linkRequest = new LinkRequest(623, 1, this);
            break;
         default:
            linkRequest = new LinkRequest(622, 1, this);
            break;
      }

      if (linkRequest != null) {
         linkRequest.isLocal = false;
         linkRequest.onSendDone();
      }
   }

   /**
    * Sends request 621.
    */
   public void requestFundList() {
      // The 621 answer goes to loadFundCompanyGrid.
      loading = true;
      LinkRequest linkRequest = new LinkRequest(621, 1, this);

      if (linkRequest != null) {
         linkRequest.isLocal = false;
         linkRequest.onSendDone();
      }

   }

   /**
    * Collects the selected fund row for the modify page and opens it.
    */
   public void submitModifyFund() {
      String rowFields = "";

      if (!hasGridRows()) {
         postRequest(941, "", "没有可修改的基金!", 1);
         return;
      }

      // fundModifyMode 0 joins every cell of the selected row with "|".
      if (AppState.config.fundModifyMode == 0) {
         for(int j = 0; j < pageInfo.cellTexts[pageInfo.widthHint + 1].length; ++j) {
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][j] + "|";
         }
      } else {
         // If any of the eleven indexes is out of range the exception lands here with rowFields already
         // holding the fields appended before it; the fallback lines are added after that partial
         // text.
         try {
            // Other modes use eleven fixed columns in this order, the last ending with CRLF.
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][secondaryKeyColumn] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][bondRedeemIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][bondRedeemDateIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][beginDateIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][endDateIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][profitTypeIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][extraIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][amountIndex2] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][serialNoIndex] + "|";
            rowFields = rowFields + pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex] + "|\r\n";
         } catch (Exception e) {
            // Fall back to key=value lines for the columns that exist
            if (stockIndex > -1 && stockIndex < pageInfo.cellTexts[0].length) {
               rowFields = rowFields + "stockIndex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex] + "\r\n";
            }

            if (secondaryKeyColumn > -1 && secondaryKeyColumn < pageInfo.cellTexts[0].length) {
               rowFields = rowFields + "JJGSDMIndex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][secondaryKeyColumn] + "\r\n";
            }

            if (beginDateIndex > -1 && beginDateIndex < pageInfo.cellTexts[0].length) {
               rowFields = rowFields + "StartDateIndex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][beginDateIndex] + "\r\n";
            }

            if (endDateIndex > -1 && endDateIndex < pageInfo.cellTexts[0].length) {
               rowFields = rowFields + "EndDateIndex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][endDateIndex] + "\r\n";
            }

            if (bondRedeemIndex > -1 && bondRedeemIndex < pageInfo.cellTexts[0].length) {
               rowFields = rowFields + "KkzqIndex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][bondRedeemIndex] + "\r\n";
            }

            if (bondRedeemDateIndex > -1 && bondRedeemDateIndex < pageInfo.cellTexts[0].length) {
               rowFields = rowFields + "KkDateIndex=" + pageInfo.cellTexts[pageInfo.widthHint + 1][bondRedeemDateIndex] + "\r\n";
            }
         }
      }

      // The info text and the selected fund code are stored for the modify page.
      AppUtil.setParam("PARAM_INFOSTRING", rowFields);
      AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex]);

      // With config.enabled page 2605 opens; otherwise the pad group shows the modify view.
      if (AppState.config.enabled) {
         setPendingPage(2605, true);
      } else {
         ((PadViewGroup)appContext.unwrapGroup(hostView)).showFundModify();
      }

   }

   /**
    * Requests the selected fund detail page.
    */
   public void requestFundDetail() {
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
      // jjkyindex defaults to 0 when labelC has no such key.
      int i = appContext.getIntOrDefault(pageInfo.labelC, "jjkyindex", 0);

      // Unlike the other methods, this one checks pageInfo.cellTexts for null before reading row 0.
      if (pageInfo.cellTexts != null && i >= 0 && i < pageInfo.cellTexts[0].length && pageInfo.widthHint < pageInfo.cellTexts.length) {
         AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", pageInfo.cellTexts[pageInfo.widthHint + 1][i]);
      }

      // Wealth product pages open 4154; all others open 2503.
      if (AppUtil.isWealthProductPage(pageInfo.columnIndex)) {
         setPendingPage(4154, true);
      } else {
         setPendingPage(2503, true);
      }

   }

   /**
    * Shows the agent entrust cancellation confirmation dialog.
    */
   public void confirmAgentEntrust() {
      if (!hasGridRows()) {
         postRequest(941, "", "请选择代理委托!", 3);
         return;
      } else {
         String str = "";

         try {
            // With an unknown contact column the heading line is skipped too, and the text starts
            // with the date.
            if (contactIndex >= 0) {
               str = "代理委托确认信息" + "\r\n委托号：" + pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex] + "\r\n";
            }

            if (dateIndex >= 0) {
               str = str + "委托日期：" + pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex] + "\r\n";
            }

            str = str + "是否同意发出该笔委托?\r\n";
         } catch (Exception e) {
            postRequest(941, "", "代理委托参数错误!", 1);
            return;
         }

         // Posted as 2105, the same code as the normal withdraw.
         postRequest(2105, "代理委托撤单确认信息", str, 0);
      }
   }

   /**
    * Routes a completed request to its reply handler.
    */
   @Override
   public synchronized void onBlock(LinkRequest linkRequest) {
      // A 128 answer with an error message is shown through onDataChanged with type 3 and is not
      // parsed.
      if (linkRequest.action == 128 && linkRequest.errorMessage != null && !linkRequest.errorMessage.equals("")) {
         onDataChanged(linkRequest.errorMessage, 3, linkRequest);
         return;

      }
      // A cancel sent with the list's action (the entrust lists 152 and 113 with the chosen row's
      // batch) answers with its result: shown as the operations' answers are, the list reloaded
      // once it is confirmed.
      if ((linkRequest.action == 152 || linkRequest.action == 113) && !AppUtil.isEmpty(linkRequest.errorMessage)) {
         validateAndReload(linkRequest);
         return;
      }

      // Every action below maps to one reader; actions not listed go straight to showData.
      switch (linkRequest.action) {
         // These answers only need the grid, with no extra column indexes.
         case 10:
         case 189:
         case 347:
         case 571:
         case 604:
         case 605:
         case 606:
         case 608:
         case 631:
         case 639:
         case 674:
         case 5001:
         case 7102:
            parseSegmentedGrid(linkRequest);
            break;
         // Operation results: they show an error or re-read the entrust indexes.
         case 111:
         case 120:
         case 141:
         case 195:
         case 198:
         case 343:
         case 383:
         case 384:
         case 385:
         case 386:
         case 401:
         case 431:
         case 521:
         case 537:
         case 552:
            validateAndReload(linkRequest);
            break;
         // These list answers go through readAllIndexes, which also records the labelC keys.
         case 113:
         case 134:
         case 137:
         case 145:
         case 152:
         case 157:
         case 179:
         case 199:
         case 356:
         case 357:
         case 472:
         case 593:
         case 637:
         case 643:
         case 677:
         case 678:
         case 4695:
         case 4696:
         case 4697:
         case 4698:
         case 7000:
         case 7001:
         case 7004:
         case 7005:
         case 7006:
         case 7008:
         case 7009:
            readAllIndexes(linkRequest);
            break;
         case 114:
            readContactIndex(linkRequest);
            break;
         case 154:
            readFundCompanyNameIndexes(linkRequest);
            break;
         // Entrust and history answers share readEntrustIndexes.
         case 115:
         case 116:
         case 121:
         case 122:
         case 123:
         case 125:
         case 127:
         case 149:
         case 197:
         case 341:
         case 387:
         case 388:
         case 390:
         case 391:
         case 392:
         case 393:
         case 394:
         case 426:
         case 441:
         case 465:
         case 474:
         case 475:
         case 511:
         case 630:
         case 634:
         case 636:
         case 651:
         case 5018:
            readEntrustIndexes(linkRequest);
            break;
         case 117:
         case 5017:
            readStockAccountIndexes(linkRequest);
            break;
         case 135:
         case 136:
         case 652:
            readJjdmIndex(linkRequest);
            break;
         // These answers read the lower-case indexes and translate the draw column.
         case 191:
         case 352:
         case 522:
         case 635:
         case 650:
         case 661:
         case 670:
            loadIndexesAndDrawStatus(linkRequest);
            break;
         case 194:
            readFundAccountIndexes(linkRequest);
            break;
         case 349:
         case 5013:
         case 5014:
         case 5016:
         case 6015:
         case 6016:
         case 6017:
         case 7101:
         case 7103:
         case 7107:
            parseSegmentedGrid(linkRequest);
            break;
         case 353:
         case 354:
            parseSegmentedGrid(linkRequest);
            break;
         case 355:
         case 530:
         case 539:
            readFundCodeIndexes(linkRequest);
            break;
         case 370:
         case 371:
            readGridAndDateIndexes(linkRequest);
            break;
         case 372:
         case 373:
         case 374:
            parseSegmentedGrid(linkRequest);
            break;
         case 380:
            readPriceIndexes(linkRequest);
            break;
         case 389:
         case 411:
         case 433:
         case 437:
         case 445:
         case 446:
         case 647:
         case 648:
         case 7109:
            parseSegmentedGrid(linkRequest);
            break;
         case 402:
         case 403:
         case 405:
         case 407:
         case 408:
         case 412:
         case 414:
         case 415:
         case 416:
         case 417:
         case 418:
         case 419:
         case 434:
         case 448:
         case 454:
         case 455:
         case 456:
         case 463:
         case 7113:
            readStockIndexes2(linkRequest);
            break;
         case 404:
            readDrawIndexes(linkRequest);
            break;
         case 406:
         case 442:
         case 462:
            readFundIndexes2(linkRequest);
            break;
         case 413:
         case 420:
            readAmountIndexes(linkRequest);
            break;
         case 469:
         case 470:
         case 20011:
         case 20014:
            parseSegmentedGrid(linkRequest);
            break;
         case 536:
            readFundCompanyIndexes(linkRequest);
            break;
         case 541:
            readFundIndexes(linkRequest);
            break;
         case 553:
            readBondRedeemIndexes(linkRequest);
            break;
         // 611 caps the holdings saved by saveCombinedData.
         case 611:
            computeYijianZhuhe(linkRequest);
            break;
         case 616:
            readFundCompanyAndJjdm(linkRequest);
            break;
         // 620 and 621 build the company list or move to the next page.
         case 620:
         case 621:
            loadFundCompanyGrid(linkRequest);
            break;
         case 622:
         case 623:
            checkGridForErrors(linkRequest);
            break;
         // 624 widens the grid with the weight and amount columns.
         case 624:
            loadAllocationGrid(linkRequest);
            break;
         // 625 saves holdings and sends 611.
         case 625:
            saveCombinedData(linkRequest);
            break;
         case 664:
         case 665:
            readJjdmQueryIndex(linkRequest);
            break;
         case 668:
            readContactAndDateIndexes(linkRequest);
            break;
         case 671:
         case 672:
         case 673:
            readGridAndIndexes(linkRequest);
            break;
         case 5019:
            readContactAndDateIndexes(linkRequest);
            break;
         case 5213:
            validateAndReload(linkRequest);
            break;
         case 5214:
            readStockIndexes(linkRequest);
            break;
         case 5215:
            readContactIndexes(linkRequest);
            break;
         case 5216:
            readPriceGrid(linkRequest);
            break;
         case 5218:
            readGridIfAny(linkRequest);
            break;
         case 7105:
            readContactIndexes2(linkRequest);
            break;
         case 7106:
            showQueryMessage(linkRequest);
            break;
         case 20271:
            readIndexIds(linkRequest);
            break;
         case 44332:
            readGridStockIndexes(linkRequest);
            break;
      }

      // showData runs for every answer, including those not listed.
      showData(linkRequest);
   }

   /**
    * Switches to the page named by the given text.
    */
   @Override
   public void onText(String newText) {
      // The text is the new page code; a non-numeric value goes through AppUtil.parseInt.
      pageInfo.columnIndex = AppUtil.parseInt(newText);
      pageInfo.offset = 0;
      fromPrevPage = false;

      // Redirect pages show popup 2116 instead of reloading.
      if (AppState.isRedirectPage(pageInfo.columnIndex)) {
         appContext.showPopup(2116, null, null, appContext.unwrapGroup(hostView));
      } else {
         // needsReload and pendingReset make onEnabled start the new page from scratch.
         needsReload = true;
         pendingReset = true;
         onEnabled(false);
      }

   }

   /**
    * Places the selected stock code into the setting field and opens the page given by the cell.
    */
   public void applyStockSetting(TextCell pageAction) {
      // The stock column and widthHint are both checked against the header's column count.
      if (pageInfo.cellTexts != null && pageInfo.cellTexts.length > 0 && pageInfo.cellTexts[0] != null && pageInfo.cellTexts[0].length >= 2 && pageInfo.widthHint >= 0 && pageInfo.widthHint < pageInfo.cellTexts[0].length && stockIndex >= 0 && stockIndex < pageInfo.cellTexts[0].length) {
         AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", pageInfo.cellTexts[pageInfo.widthHint + 1][stockIndex]);
         setPendingPage(pageAction.textSize, true);
      }
   }

    /*
     * Grid page whose refresh and hide behaviour depends on pageInfo.columnIndex; the same numeric codes
     * drive both the reload list and the title table below.
     */

    @Override
    public void onRefreshRequested(boolean userAction) {

        // resetState sets showPageHint and calls onEnabled(false) right after the parent refresh.
        super.onRefreshRequested(userAction);
        resetState();

        // For these pages loading is cleared and onEnabled runs again with userAction, so the
        // guard does not stop the second call.
        switch (pageInfo.columnIndex) {
            case 2107: //查询股票
            case 2515: //分红设置
            case 2607: //已定投基金
            case 4160: //分红设置
            case 2105: //查撤委托
            case 1071: //持仓消息
            case 12367: //历史成交汇总
                this.loading = false;
                needsReload = true;
                this.onEnabled(userAction);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHide() {

        // The title is set only when showTitle is on or the host group is active.
        if (AppState.config.showTitle || ((PadViewGroup) appContext.unwrapGroup(hostView)).isActive()) {
            // An existing title is kept, so the table applies only on the first show.
            if ((pageInfo.title == null) || (pageInfo.title.equals(""))) {
                pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);

                // From here on the title depends on the page code and, for some codes, on
                // AppState.config.padding, so the same code can show different titles per branch.
                if ((pageInfo.title == null) || pageInfo.title.equals("")) {

                    // Fall back to a default title for the page code
                    switch (pageInfo.columnIndex) {
                        case 4007: //委托撤单
                            pageInfo.title = "委托撤单";
                            break;
                        case 4008: //资金查询
                            pageInfo.title = "资金查询";
                            break;
                        case 4009: //股票查询
                            pageInfo.title = "股票查询";
                            break;
                        case 4010: //查询委托
                            pageInfo.title = "查询委托";
                            break;
                        case 4011: //当日成交
                            pageInfo.title = "当日成交";
                            break;

                        case 4013: //融资合约

                            // The same page code can get a different title per padding; 1300 and
                            // 3300 use their own wording.
                            if (AppState.config.padding == 1300) {
                                pageInfo.title = "融资负债";
                            } else if (AppState.config.padding == 3300) {
                                pageInfo.title = "融资负债查询";
                            } else {
                                pageInfo.title = "融资合约";
                            }

                            break;

                        case 4014: //融券合约
                            if (AppState.config.padding == 1300) {
                                pageInfo.title = "融券负债";
                            } else if (AppState.config.padding == 3300) {
                                pageInfo.title = "融券负债查询";
                            } else {
                                pageInfo.title = "融券合约";
                            }
                            break;
                        case 4012: //查询资产
                            pageInfo.title = "查询资产";
                            break;

                        case 4031: //融资融券资金流水
                            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) {
                                pageInfo.title = "资金流水";
                            } else {
                                pageInfo.title = "融资融券资金流水";
                            }
                            break;

                        case 4056:
                            pageInfo.title = "非交易委托过户";
                            break;
                        case 4033: //融资融券信用合约未平仓查询
                            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) {
                                pageInfo.title = "信用合约未平仓查询";
                            } else {
                                if ((AppState.config.padding == 1300) || (AppState.config.padding == 3300)) {
                                    pageInfo.title = "合约查询";
                                } else {
                                    pageInfo.title = "融资融券信用合约未平仓查询";
                                }
                            }
                            break;

                        case 4034: //融资融券信用合约已平仓查询
                            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) {
                                pageInfo.title = "信用合约已平仓查询";
                            } else {
                                if ((AppState.config.padding == 3001) || (AppState.config.padding == 3000)) {
                                    pageInfo.title = "已了结合约查询";
                                } else {
                                    pageInfo.title = "融资融券信用合约已平仓查询";
                                }
                            }
                            break;

                        case 4038: //查询担保品
                            pageInfo.title = "查询担保品";
                            break;

                        case 4039: //融资融券交割单查询

                            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) {
                                pageInfo.title = "交割单查询";
                            } else {
                                pageInfo.title = "融资融券交割单查询";
                            }
                            break;
                        case 4040: //融资融券对账单查询

                            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) {
                                pageInfo.title = "对账单查询";
                            } else {
                                pageInfo.title = "融资融券对账单查询";
                            }
                            break;

                        case 2534: //可认购基金
                            pageInfo.title = "可认购基金";
                            break;
                        case 2535: //可申购基金
                            pageInfo.title = "可申购基金";
                            break;
                        case 2526: //基金开户
                            pageInfo.title = "基金开户";
                            break;

                        case 2525: //基金净值
                            pageInfo.title = "基金净值";
                            break;

                        case 2528: //基金帐户
                            pageInfo.title = "基金账户";
                            break;

                        case 2530: //查询基金公司
                            pageInfo.title = "基金公司";
                            break;
                            
                        case 2612: //一键式开户
                            pageInfo.title = "一键式开户";
                            break;
                        case 2603: //可定投基金
                            pageInfo.title = "可定投基金";
                            break;

                        case 2607: //已定投基金
                        	switch(AppState.config.padding){
                        	case 3300:
                        		 pageInfo.title = "基金定投";
                        		break;
                        	default:
	                            pageInfo.title = "已定投基金";
	                            break;
                        	}
                            break;

                        // Page 2613's title depends on PARAM_YIJIAN_XIANSHI, as loadAllocationGrid
                        // does.
                        case 2613:
                            if (AppUtil.getParam("PARAM_YIJIAN_XIANSHI", false).equals("1120")) {
                                pageInfo.title = "组合基金";
                            } else {
                                pageInfo.title = "组合申购";
                            }
                            break;
                        case 2614:
                            pageInfo.title = "组合赎回";
                            break;
                            
                        case 4090: //转融券预约期限费率查询
                            pageInfo.title = "转融券预约期限费率查询";
                            break;

                        case 4093: //新股配号查询
                            pageInfo.title = "新股配号查询";
                            break;

                        case 2139: //资金归集 
                            pageInfo.title = "资金归集";
                            break;

                        case 2155: //历史内转查询
                            pageInfo.title = "历史内转查询";
                            break;
                        case 2126: //股东资料
                            pageInfo.title = "股东资料";
                            break;
                        case 2125: //查询配号
                            pageInfo.title = "查询配号";
                            break;
                        case 3502:
                            pageInfo.title = "提前购回";
                            break;
                        case 3503: //委托查询
                            pageInfo.title = "委托查询";
                            break;
                        case 3505: //历史委托查询
                            pageInfo.title = "历史委托查询";
                            break;
                        case 3507: //未到期查询
                            pageInfo.title = "未到期查询";
                            break;
                        case 4677: //未到期回购查询
                            pageInfo.title = "未到期回购查询";
                            break;
                        case 3509: //续作终止
                            pageInfo.title = "续作终止";
                            break;
                        case 3510: //续作终止
                            pageInfo.title = "续作终止";
                            break;
                        case 3512: //预约提前购回
                            pageInfo.title = "预约提前购回";
                            break;
                        case 3516:
                        case 4674: //质押明细查询
                            pageInfo.title = "质押明细查询";
                            break;
                        case 4050:
                            pageInfo.title = "划转流水";
                            break;
                        case 4080:
                            pageInfo.title = "已偿还融券负债";
                            break;
                        case 4079:
                            pageInfo.title = "已偿还融资负债";
                            break;
                        case 4051:
                            if (AppState.config.padding == 3300) {
                                pageInfo.title = "融资标的";
                            } else {
                                pageInfo.title = "标的券查询";
                            }
                            break;
                        case 4085:
                            pageInfo.title = "预约合约查询";
                            break;
                        case 4052:
                            if (AppState.config.padding == 3300) {
                                pageInfo.title = "融券券源查询";
                            } else {
                                pageInfo.title = "可融证券";
                            }
                            break;
                        case 4053:
                            if (AppState.config.padding == 3300) {
                                pageInfo.title = "融资负债明细";
                            } else {
                                pageInfo.title = "融资债细";
                            }
                            break;
                        case 4054:
                            if (AppState.config.padding == 3300) {
                                pageInfo.title = "融券负债明细";
                            } else {
                                pageInfo.title = "融券债细";
                            }
                            break;
                        case 4055:
                            pageInfo.title = "负债变动流水";
                            break;
                        case 4081:
                            pageInfo.title = "历史非交易划转查询";
                            break;
                        case 2124: //交割单查询
                            pageInfo.title = "交割单查询";
                            break;
                        case 2153: //对账单查询
                            pageInfo.title = "对账单查询";
                            break;
                        case 2154: //计划转账查询
                            pageInfo.title = "计划转账查询";
                            break;
                        case 20053: //OTC份额查询
                            pageInfo.title = "OTC份额查询";
                            break;
                        case 2123: //资金流水
                            pageInfo.title = "资金流水";
                            break;
                        case 2132: //转账流水
                            pageInfo.title = "转账流水";
                            break;
                        case 2137: //转账流水
                            pageInfo.title = "转账流水";
                            break;
                        case 4018: //转账流水
                            pageInfo.title = "转账流水";
                            break;

                        case 20051: //OTC当日委托
                            pageInfo.title = "OTC当日委托";
                            break;
                        case 4155: //当日委托
                            pageInfo.title = "当日委托";
                            break;
                        case 4028: //划转撤单
                            pageInfo.title = "划转撤单";
                            break;
                        case 4030: //融资融券历史委托
                            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) {
                                pageInfo.title = "历史委托";
                            } else {
                                pageInfo.title = "融资融券历史委托查询";
                            }

                            break;
                        case 20052: //OTC委托撤单
                            pageInfo.title = "OTC委托撤单";
                            break;
                        case 4029: //融资融券历史成交
                            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) {
                                pageInfo.title = "历史成交";
                            } else {
                                pageInfo.title = "融资融券历史成交查询";
                            }
                            break;
                        case 20050: //OTC产品查询
                            pageInfo.title = "OTC产品查询";
                            break;
                        case 4094:
                        case 12384:
                            pageInfo.title = "新股中签查询";
                            break;
                        case 2524: //基金转换
                            pageInfo.title = "基金转换";
                            break;

                        case 4622: //多空比
                            pageInfo.title = "本期多空比";
                            break;
                        case 4625: //委托盈亏预估
                            pageInfo.title = "本期委托盈亏预估";
                            break;
                        case 4623: //委托查询
                            pageInfo.title = "本期委托查询";
                            break;
                        case 4624: //委托查询
                            pageInfo.title = "下期委托查询";
                            break;
                        case 2519: //撤销委托
                        case 4156: //撤销委托
                            pageInfo.title = "撤销委托";
                            break;
                        case 4616: //委托撤单
                            pageInfo.title = "委托撤单";
                            break;
                        case 4678: //标准券明细查询
                            pageInfo.title = "标准券明细查询";
                            break;
                        case 2656: //查撤委托
                        case 2105: //查撤委托
                            pageInfo.title = "查撤委托";
                            break;
                        case 2106: //查询资金
                            pageInfo.title = "查询资金";
                            break;
                        case 2107: //查询股票
                            if (AppState.config.padding == 1602) {
                                pageInfo.title = "我的持仓";
                            } else {
                                pageInfo.title = "查询股票";
                            }
                            break;
                        case 2108:
                            pageInfo.title = "当日委托";
                            break;
                        case 2109:
                            pageInfo.title = "当日成交";
                            break;
                        case 2120:
                            pageInfo.title = "资产总值";
                            break;

                        case 2521: //历史成交
                        case 4621: //历史成交
                        case 4699: //历史成交
                        case 4157: //历史成交
                            pageInfo.title = "历史成交";
                            break;

                        case 2121: //历史成交
                            pageInfo.title = "历史成交";
                            break;

                        case 2520: //历史委托
                        case 2655: //历史委托
                        case 12385: //历史委托
                        case 4620: //历史委托
                        case 4158: //历史委托
                            pageInfo.title = "历史委托";
                            break;

                        case 2522: //当日委托
                            pageInfo.title = "当日委托";
                            break;

                        case 2623: //LOF历史委托
                            pageInfo.title = "LOF历史委托";
                            break;
                        case 2626: //LOF历史成交
                            pageInfo.title = "LOF历史成交";
                            break;

                        case 3001: //委托查询
                            pageInfo.title = "委托查询";
                            break;

                        case 3002: //三板撤单
                            pageInfo.title = "三板撤单";
                            break;

                        case 3004: //三板行情
                            pageInfo.title = "三板行情";
                            break;

                        case 12336:
                            pageInfo.title = "查询可申购新股";
                            break;
                        case 12367: //历史成交汇总
                            pageInfo.title = "历史成交汇总";
                            break;
                        case 12365: //证券出借合约查询
                            pageInfo.title = "证券出借合约查询";
                            break;
                        case 4084: //转融通预约标的信息查询


                            pageInfo.title = "转融通预约标的信息查询";


                            break;
                        case 13665:
                            pageInfo.title = "债券撤单";
                            break;

                        case 13451: //综合查询-周版
                            pageInfo.title = "周版综合查询";
                            break;
                        case 13452: //周版撤单查询
                            pageInfo.title = "周版撤单查询";
                            break;
                        case 13450: //综合查询-日版
                            pageInfo.title = "日版综合查询";
                            break;
                        case 4070: //专项股票头寸
                            pageInfo.title = "专项股票头寸";
                            break;
                        case 4071: //专项资金头寸
                            pageInfo.title = "专项资金头寸";
                            break;
                        case 4092: //新股申购额度
                        case 12366: //新股申购额度
                            pageInfo.title = "新股申购额度查询";
                            break;
                        case 4096:
                        case 12335:
                            pageInfo.title = "委托查询";
                            break;
                        case 4111:
                            pageInfo.title = "服务策略";
                            break;
                        case 4117: //预约取款
                            pageInfo.title = "预约取款";
                            break;
                        case 4057: //资金历史
                            pageInfo.title = "资金历史";
                            break;
                        case 4088:
                            pageInfo.title = "查询专项证券申报委托";
                            break;
                        case 4087:
                            pageInfo.title = "查询专项头寸标的券";
                            break;
                        case 4260:
                        case 4264:
                            pageInfo.title = "股票认购查询";
                            break;
                        case 4255: //现金认购
                            pageInfo.title = "现金认购查询";
                            break;
                        case 4262:
                            pageInfo.title = "深市认购查询";
                            break;
                        case 4254:
                            pageInfo.title = "ETF委托撤单";
                            break;
                        case 2146:
                        case 4159:
                            pageInfo.title = "持仓产品";
                            break;
                        case 2141:
                            pageInfo.title = "调拨流水";
                            break;
                        case 4132:
                            pageInfo.title = "可申购产品";
                            break;
                        case 4131:
                            pageInfo.title = "可认购产品";
                            break;
                        case 4162:
                            pageInfo.title = "示例账户查询";
                            break;
                        case 4161:
                            pageInfo.title = "基金开户";
                            break;
                        case 2515:
                        case 4160:
                            pageInfo.title = "分红设置";
                            break;
                        case 1071:
                            pageInfo.title = "持仓消息";
                            break;
                        case 4638:
                            pageInfo.title = "行情查询";
                            break;
                        case 4654:
                            pageInfo.title = "基金撤单";
                            break;
                        case 4655:
                            pageInfo.title = "查询委托";
                            break;
                        case 4656:
                            pageInfo.title = "查询成交";
                            break;
                        case 20013: //OTC电子合同
                            pageInfo.title = "OTC电子合同查询";
                            pageInfo.title = "转融券预约期限费率查询";           
                            break;
                        case 2533: //持仓基金
                        case 4125: //持仓基金
                        case 4361: //持仓基金
                        case 4617: //持仓基金
                            pageInfo.title = "持仓基金";
                            break;
                        // Codes not in the table use PARAM_TITLE again.
                        default:
                            pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
                            break;
                    }
                }
            }

            // While refreshing, the financing title step is skipped.
            if (!this.refreshing) {
                this.showFinancingTitle();
            }

        }
    }

    public void confirmExtend(TextCell cell) {

        // This checks pageInfo.rows, not cellTexts, for at least two rows before posting with the
        // page code.
        if ((contactIndex >= 0) && (pageInfo.rows != null) && (pageInfo.rows.length >= 2)) {
            this.postRequest((pageInfo.columnIndex), "申请展期确认信息", "您确定对所选定项进行申请展期？", 0);
        }
    }

	/**
	 * Set when page 2603 sends its 616 query.
	 */
	boolean specialQuery;

	@Override
	public void onEnabled(boolean isLocal)
	{
		LinkRequest request = null;
		// Each call starts with segResult reset.
		segResult = -1;
		// The checks below are skipped when skipLoginCheck is on.
		if (!AppState.city.skipLoginCheck)
		{
			// When BankParams.canSend returns true, nothing is sent here.
			if (BankParams.canSend(pageInfo.columnIndex, isLocal, appContext.unwrapGroup(hostView)))
				return;
			// Without a trade login, pages that need it save the page code and show popup 2050.
			if (!AppState.tradeLoggedIn && AppState.isFunctionAvailable(pageInfo.columnIndex, 0))
			{
				AppState.setSavedOrientation(pageInfo.columnIndex);
				appContext.showPopup(2050, null, null, appContext.unwrapGroup(hostView));
				return;
			}
			// Trade codes need group 4000 enabled; otherwise popup 4020.
			if (!AppState.group4000Enabled && AppState.isTradeCode(pageInfo.columnIndex))
			{
				AppState.setSavedOrientation(pageInfo.columnIndex);
				appContext.showPopup(4020, null, null, appContext.unwrapGroup(hostView));
				return;
			}
			// Market codes without cancelPending show popup 4691.
			if (!AppState.cancelPending && AppState.isMarketCode(pageInfo.columnIndex))
			{
				AppState.setSavedOrientation(pageInfo.columnIndex);
				appContext.showPopup(4691, null, null, appContext.unwrapGroup(hostView));
				return;
			}
		}
		// A request already in flight, or page 2100, sends nothing.
		if (loading || pageInfo.columnIndex == 2100)
		{
			return;
		}
		// loading stays set until a reply or handlePendingRequest clears it.
		loading = true;
		// reloadFlag 1 is consumed here.
		if (pageInfo.reloadFlag == 1)
			pageInfo.reloadFlag = 0;
		// Each page maps to one action, often with an alternate code chosen by alternateQuery.
		switch (pageInfo.columnIndex)
		{
		case 541:
			request = new LinkRequest(541, 1, this);
			break;
		case 1071:
		case 2107:
			request = new LinkRequest(117, 1, this);
			break;
		case 2105:
		case 13665:
			request = new LinkRequest(alternateQuery ? 120 : 152, 1, this);
			break;
		case 2106:
			request = new LinkRequest(116, 1, this);
			break;
		case 2108:
			request = new LinkRequest(alternateQuery ? 120 : 113, 1, this);
			break;
		case 2109:
			request = new LinkRequest(114, 1, this);
			break;
		case 2120:
			request = new LinkRequest(631, 1, this);
			break;
		case 2121:
			// History pages call loadDateRange before the request so the dates are in place for
			// encodeRequest.
			loadDateRange();
			request = new LinkRequest(115, 1, this);
			break;
		case 2123:
			loadDateRange();
			request = new LinkRequest(125, 1, this);
			break;
		case 2124:
			loadDateRange();
			request = new LinkRequest(121, 1, this);
			break;
		case 2125:
			loadDateRange();
			request = new LinkRequest(123, 1, this);
			break;
		case 2126:
			request = new LinkRequest(122, 1, this);
			break;
		case 2132:
			request = new LinkRequest(127, 1, this);
			break;
		case 2137:
			request = new LinkRequest(341, 1, this);
			break;
		case 2139:
			request = new LinkRequest(alternateQuery ? 343 : 194, 1, this);
			break;
		case 2141:
			loadDateRange();
			request = new LinkRequest(197, 1, this);
			break;
		case 2142:
			request = new LinkRequest(alternateQuery ? 195 : 194, 1, this);
			break;
		case 2146:
			request = new LinkRequest(117, 1, this);
			break;
		case 2153:
			loadDateRange();
			request = new LinkRequest(630, 1, this);
			break;
		case 2154:
			loadDateRange();
			request = new LinkRequest(511, 1, this);
			break;
		case 2155:
			loadDateRange();
			request = new LinkRequest(651, 1, this);
			break;
		case 2515:
		case 2524:
		case 4160:
			request = new LinkRequest(137, 1, this);
			break;
		case 2519:
		case 4156:
		case 4358:
		case 4616:
			request = new LinkRequest(alternateQuery ? 141 : 157, 1, this);
			break;
		case 2520:
		case 4158:
		case 4620:
			loadDateRange();
			request = new LinkRequest(135, 1, this);
			break;
		case 2521:
		case 4157:
		case 4621:
			loadDateRange();
			request = new LinkRequest(136, 1, this);
			break;
		case 2522:
		case 4155:
		case 4362:
		case 4619:
			request = new LinkRequest(alternateQuery ? 141 : 134, 1, this);
			break;
		case 2523:
			request = new LinkRequest(639, 1, this);
			break;
		case 2525:
			// These fund pages refresh businessType from PARAM_JIJIN_CHAXUNDAIMA before querying.
			businessType = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(145, 1, this);
			break;
		case 2526:
		case 2530:
		case 4161:
			businessType = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(154, 1, this);
			break;
		case 2528:
			request = new LinkRequest(149, 1, this);
			break;
		case 2529:
			request = new LinkRequest(189, 1, this);
			break;
		case 2533:
		case 4159:
		case 4361:
		case 4617:
			request = new LinkRequest(alternateQuery ? 141 : 137, 1, this);
			break;
		case 2534:
			request = new LinkRequest(664, 1, this);
			break;
		case 2535:
			request = new LinkRequest(665, 1, this);
			break;
		case 2602:
			request = new LinkRequest(145, 1, this);
			break;
		case 2603:
			specialQuery = true;
			request = new LinkRequest(616, 1, this);
			break;
		case 2607:
			request = new LinkRequest(alternateQuery ? 552 : 553, 1, this);
			break;
		case 2612:
			request = new LinkRequest(620, 1, this);
			break;
		case 2613:
			request = new LinkRequest(624, 1, this);
			break;
		case 2614:
			request = new LinkRequest(625, 1, this);
			break;
		case 2622:
		case 4656:
			request = new LinkRequest(635, 1, this);
			break;
		case 2623:
			loadDateRange();
			request = new LinkRequest(636, 1, this);
			break;
		case 2624:
		case 2625:
		case 4654:
		case 4655:
			request = new LinkRequest(alternateQuery ? 638 : 637, 1, this);
			break;
		case 2626:
			request = new LinkRequest(634, 1, this);
			break;
		// Pages 2654 and 2656 use 643/640 normally, and 593/592 under padding 1600 or 1602.
		case 2654:
		case 2656:
			if (AppState.config.padding != 1600 && AppState.config.padding != 1602)
			{
				request = new LinkRequest(alternateQuery ? 640 : 643, 1, this);
			} else
			{
				request = new LinkRequest(alternateQuery ? 592 : 593, 1, this);
			}
			break;
		case 2655:
			loadDateRange();
			request = new LinkRequest(652, 1, this);
			break;
		case 2670:
			request = new LinkRequest(191, 1, this);
			break;
		case 3001:
		case 3002:
			request = new LinkRequest(alternateQuery ? 198 : 179, 1, this);
			break;
		case 3004:
			request = new LinkRequest(199, 1, this);
			break;
		case 3013:
			request = new LinkRequest(347, 1, this);
			break;
		case 3502:
		case 3507:
			// Only page 3502 can use 384; page 3507 always sends 388.
			request = new LinkRequest(pageInfo.columnIndex == 3502 && alternateQuery ? 384 : 388, 1, this);
			break;
		// Page 3503 picks among 387, 383 and 385 by alternateQuery and padding.
		case 3503:
			if (!alternateQuery)
			{
				request = new LinkRequest(387, 1, this);
			} else if (AppState.config.padding != 1600 && AppState.config.padding != 1602)
			{
				request = new LinkRequest(383, 1, this);
			} else
			{
				request = new LinkRequest(385, 1, this);
			}
			break;
		case 3504:
			request = new LinkRequest(650, 1, this);
			break;
		case 3505:
			loadDateRange();
			request = new LinkRequest(389, 1, this);
			break;
		case 3508:
			request = new LinkRequest(380, 1, this);
			break;
		case 3509:
			if (!alternateQuery)
			{
				request = new LinkRequest(AppState.config.padding != 1600 && AppState.config.padding != 1602 ? 393 : 387, 1, this);
			} else
			{
				request = new LinkRequest(383, 1, this);
			}
			break;
		// Page 3510 sends 390 normally; the alternate is 386 under padding 2200 or 2201 and 383
		// otherwise.
		case 3510:
			if (alternateQuery)
			{
				request = new LinkRequest(AppState.config.padding != 2200 && AppState.config.padding != 2201 ? 383 : 386, 1, this);
			} else
			{
				request = new LinkRequest(390, 1, this);
			}
			break;
		case 3511:
			request = new LinkRequest(alternateQuery ? 385 : 391, 1, this);
			break;
		case 3512:
			if (alternateQuery)
			{
				request = new LinkRequest(385, 1, this);
			} else
			{
				request = new LinkRequest(AppState.config.padding != 1600 && AppState.config.padding != 1602 ? 392 : 388, 1, this);
			}
			break;
		case 3516:
			request = new LinkRequest(394, 1, this);
			break;
		case 3517:
			request = new LinkRequest(372, 1, this);
			break;
		case 3518:
			request = new LinkRequest(373, 1, this);
			break;
		case 3519:
			request = new LinkRequest(374, 1, this);
			break;
		case 3521:
			request = new LinkRequest(alternateQuery ? 375 : 390, 1, this);
			break;
		case 3522:
			request = new LinkRequest(alternateQuery ? 384 : 370, 1, this);
			break;
		case 3523:
			request = new LinkRequest(alternateQuery ? 385 : 371, 1, this);
			break;
		case 4007:
		case 4010:
			// Credit pages pass an extra constructor argument of 1.
			request = new LinkRequest(alternateQuery ? 401 : 404, 1, this, 1);
			break;
		case 4008:
			request = new LinkRequest(402, 1, this, 1);
			break;
		case 4009:
			request = new LinkRequest(403, 1, this, 1);
			break;
		case 4011:
			request = new LinkRequest(405, 1, this, 1);
			break;
		case 4012:
			request = new LinkRequest(406, 1, this, 1);
			break;
		case 4013:
			request = new LinkRequest(407, 1, this, 1);
			break;
		case 4014:
			request = new LinkRequest(408, 1, this, 1);
			break;
		case 4018:
			request = new LinkRequest(426, 1, this, 1);
			break;
		case 4028:
			request = new LinkRequest(alternateQuery ? 431 : 413, 1, this, 1);
			break;
		case 4029:
			loadDateRange();
			request = new LinkRequest(433, 1, this, 1);
			break;
		case 4030:
			loadDateRange();
			request = new LinkRequest(446, 1, this, 1);
			break;
		// Page 4031 sends 7109 under padding 3000 or 3001, and 411 otherwise.
		case 4031:
			loadDateRange();
			if (AppState.config.padding != 3001 && AppState.config.padding != 3000)
				request = new LinkRequest(411, 1, this, 1);
			else
				request = new LinkRequest(7109, 1, this, 1);
			break;
		case 4032:
			request = new LinkRequest(437, 1, this, 1);
			break;
		case 4033:
			request = new LinkRequest(AppState.config.padding == 1300 ? 7113 : 407, 1, this, 1);
			break;
		case 4034:
			loadDateRange();
			request = new LinkRequest(445, 1, this, 1);
			break;
		case 4035:
			request = new LinkRequest(442, 1, this, 1);
			break;
		case 4036:
			request = new LinkRequest(462, 1, this, 1);
			break;
		case 4037:
			request = new LinkRequest(448, 1, this, 1);
			break;
		case 4038:
			request = new LinkRequest(414, 1, this, 1);
			break;
		case 4039:
			loadDateRange();
			request = new LinkRequest(412, 1, this, 1);
			break;
		case 4040:
			loadDateRange();
			request = new LinkRequest(463, 1, this, 1);
			break;
		case 4050:
			request = new LinkRequest(alternateQuery ? 431 : 413, 1, this, 1);
			break;
		case 4051:
			request = new LinkRequest(415, 1, this, 1);
			break;
		case 4052:
			request = new LinkRequest(416, 1, this, 1);
			break;
		case 4053:
			request = new LinkRequest(417, 1, this, 1);
			break;
		case 4054:
			request = new LinkRequest(418, 1, this, 1);
			break;
		case 4055:
			loadDateRange();
			request = new LinkRequest(419, 1, this, 1);
			break;
		case 4056:
			if (alternateQuery)
			{
				request = new LinkRequest(431, 1, this, 1);
			} else
			{
				loadDateRange();
				request = new LinkRequest(420, 1, this, 1);
			}
			break;
		case 4057:
			loadDateRange();
			request = new LinkRequest(434, 1, this, 1);
			break;
		case 4059:
			request = new LinkRequest(472, 1, this, 1);
			break;
		case 4061:
			request = new LinkRequest(454, 1, this, 1);
			break;
		case 4062:
			request = new LinkRequest(455, 1, this, 1);
			break;
		case 4063:
			request = new LinkRequest(456, 1, this, 1);
			break;
		case 4070:
			request = new LinkRequest(469, 1, this);
			break;
		case 4071:
			request = new LinkRequest(470, 1, this);
			break;
		case 4078:
			request = new LinkRequest(441, 1, this, 1);
			break;
		case 4079:
			loadDateRange();
			request = new LinkRequest(474, 1, this, 1);
			break;
		case 4080:
			loadDateRange();
			request = new LinkRequest(475, 1, this, 1);
			break;
		case 4081:
			loadDateRange();
			if (AppState.config.padding != 3000 && AppState.config.padding != 3001)
				request = new LinkRequest(465, 1, this, 1);
			else
				request = new LinkRequest(413, 1, this, 1);
			break;
		case 4084:
			request = new LinkRequest(7000, 1, this, 1);
			break;
		case 4085:
			request = new LinkRequest(alternateQuery ? 7017 : 7004, 1, this, 1);
			break;
		case 4087:
			request = new LinkRequest(7008, 1, this, 1);
			break;
		case 4088:
			request = new LinkRequest(7009, 1, this, 1);
			break;
		case 4090:
			request = new LinkRequest(7001, 1, this, 1);
			break;
		case 4092:
			request = new LinkRequest(7101, 1, this, 1);
			break;
		case 4093:
			loadDateRange();
			request = new LinkRequest(7102, 1, this, 1);
			break;
		case 4094:
			loadDateRange();
			request = new LinkRequest(7103, 1, this, 1);
			break;
		case 4095:
			request = new LinkRequest(alternateQuery ? 7106 : 7105, 1, this, 1);
			break;
		case 4096:
			request = new LinkRequest(7107, 1, this, 1);
			break;
		case 4102:
			request = new LinkRequest(571, 1, this);
			break;
		case 4106:
			request = new LinkRequest(134, 1, this);
			break;
		case 4113:
			request = new LinkRequest(530, 1, this);
			break;
		case 4117:
			loadDateRange();
			request = new LinkRequest(536, 1, this);
			break;
		case 4124:
		case 4126:
			request = new LinkRequest(alternateQuery ? 141 : 356, 1, this);
			break;
		case 4125:
			request = new LinkRequest(alternateQuery ? 141 : 355, 1, this);
			break;
		case 4127:
			request = new LinkRequest(352, 1, this);
			break;
		case 4131:
			request = new LinkRequest(353, 1, this);
			break;
		case 4132:
			request = new LinkRequest(354, 1, this);
			break;
		case 4162:
			request = new LinkRequest(10, 1, this);
			break;
		case 4254:
			request = new LinkRequest(alternateQuery ? 521 : 522, 1, this);
			break;
		case 4255:
			request = new LinkRequest(668, 1, this);
			break;
		case 4260:
		case 4264:
			request = new LinkRequest(670, 1, this);
			break;
		case 4262:
			request = new LinkRequest(661, 1, this);
			break;
		case 20013:
			// 创建后不发送，继续落入 4267 的请求
			new LinkRequest(5218, 1, this);
		case 4267:
			request = new LinkRequest(671, 1, this);
			break;
		case 4268:
			request = new LinkRequest(672, 1, this);
			break;
		case 4269:
			request = new LinkRequest(673, 1, this);
			break;
		case 4270:
			if (!alternateQuery)
				request = new LinkRequest(668, 1, this);
			else
				request = new LinkRequest(5019, 1, this);
			break;
		case 4352:
			request = new LinkRequest(647, 1, this);
			break;
		case 4353:
			request = new LinkRequest(648, 1, this);
			break;
		case 4363:
			request = new LinkRequest(357, 1, this);
			break;
		case 4375:
			request = new LinkRequest(alternateQuery ? 537 : 536, 1, this);
			break;
		case 4383:
			request = new LinkRequest(AppState.config.padding != 2200 && AppState.config.padding != 2201 ? 539 : 530, 1, this);
			break;
		case 4384:
			request = new LinkRequest(530, 1, this);
			break;
		case 4618:
			request = new LinkRequest(674, 1, this);
			break;
		case 4622:
			request = new LinkRequest(6016, 1, this);
			break;
		case 4623:
		case 4624:
			request = new LinkRequest(6015, 1, this);
			break;
		case 4625:
			request = new LinkRequest(6017, 1, this);
			break;
		case 4638:
			request = new LinkRequest(5001, 1, this);
			break;
		case 4674:
			request = new LinkRequest(604, 1, this);
			break;
		case 4677:
			request = new LinkRequest(605, 1, this);
			break;
		case 4678:
			request = new LinkRequest(606, 1, this);
			break;
		case 4679:
			request = new LinkRequest(608, 1, this);
			break;
		case 4694:
			// These pages pass 2 as the extra argument.
			request = new LinkRequest(alternateQuery ? 366 : 166, 1, this, 2);
			break;
		case 4695:
			request = new LinkRequest(165, 1, this, 2);
			break;
		case 4696:
			request = new LinkRequest(166, 1, this, 2);
			break;
		case 4697:
			request = new LinkRequest(164, 1, this, 2);
			break;
		case 4698:
			request = new LinkRequest(170, 1, this, 2);
			break;
		case 4699:
			loadDateRange();
			request = new LinkRequest(368, 1, this, 2);
			break;
		case 4704:
			request = new LinkRequest(163, 1, this, 2);
			break;
		// Page 10422 passes 0 as the second argument, unlike every other page here.
		case 10422:
			request = new LinkRequest(20271, 0, this);
			break;
		case 12335:
			request = new LinkRequest(5016, 1, this);
			break;
		case 12336:
			request = new LinkRequest(5014, 1, this, 0);
			break;
		case 12365:
			request = new LinkRequest(7006, 1, this);
			break;
		case 12366:
			request = new LinkRequest(5013, 1, this, 0);
			break;
		case 12367:
			request = new LinkRequest(5017, 1, this);
			break;
		case 12384:
			loadDateRange();
			request = new LinkRequest(349, 1, this);
			break;
		case 12385:
			loadDateRange();
			request = new LinkRequest(5018, 1, this);
			break;
		case 13450:
		case 13451:
			request = new LinkRequest(677, 1, this);
			break;
		case 13452:
			request = new LinkRequest(alternateQuery ? 141 : 678, 1, this);
			break;
		case 20050:
			request = new LinkRequest(5216, 1, this);
			break;
		case 20051:
		case 20052:
			request = new LinkRequest(alternateQuery ? 5213 : 5215, 1, this);
			break;
		case 20053:
			request = new LinkRequest(5214, 1, this);
			break;
		default:
			break;
		}
		// Unknown page codes leave request null and send nothing, though loading stays set.
		if (request != null)
		{
			// isLocal is passed on from the caller before sending.
			request.isLocal = isLocal;
			request.onSendDone();
		}
	}

	/**
	 * Selects the row's code, stores it and opens the page for actionId.
	 */
	public void isSegmentVisible(int actionId) {
		loadNextRowInfo();
		AppUtil.setParam("PARAM_STOCKCODE",
				stockCode5);
		setPendingPage(actionId, true);

	}

	@Override
	public void onRowSelected(int row) {
		// A selection runs handleRequest only when the row is inside the grid and the page is not
		// 10422.
		if (pageInfo.cellTexts != null && pageInfo.widthHint >= 0
				&& pageInfo.widthHint < pageInfo.cellTexts.length
				&& pageInfo.columnIndex != 10422) {
			this.handleRequest();
		}
	}

	/**
	 * Follow-up for pages 20051 and 20052: paging fields are written twice, first fixed and then
	 * from pageInfo.
	 */
	protected byte[] buildPagedRequest2(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");
			request.putParam("StartPos", pageInfo.scale + "");
			request.putParam("MaxCount", maxPageRows + "");
		} catch (Exception e) {

		}

		return null;
	}

	@Override
	public void onBack() {
		// Pages that need login clear the saved date range on leaving.
		if (AppState.isLoginRequired(pageInfo.columnIndex)) {
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		super.onBack();
	}

	protected byte[] buildSortRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", pageInfo.scale + "");
			request.putParam("MaxCount", maxPageRows + "");
			// Sort column 0 is sent as 1, and the direction comes from pageInfo.tabIndex.
			request.putParam("SortCol", (pageInfo.sortColumn == 0 ? 1
					: pageInfo.sortColumn) + "");
			request
					.putParam("SortDirection",
							pageInfo.tabIndex + "");
		} catch (Exception eIgnore) {

		}
		return null;
	}

	@Override
	public void onLoadPrevious(int id) {
		this.onBack();
	}

	@Override
	public void onSortClicked(int id) {
		setSortColumn(id);
	}

	/**
	 * Sorting restarts from the first page and reloads.
	 */
	public void setSortColumn(int columnIndex) {
		pageInfo.sortColumn = (short) columnIndex;

		// scale and pageNo go back to 1, so the sorted list starts at its top.
		pageInfo.scale = 1;

		pageInfo.pageNo = 1;
		this.needsReload = true;
		this.pendingReset = true;

		this.onEnabled(false);
	}

	/**
	 * Paging query for page 4704.
	 */
	public byte[] buildPageRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", pageInfo.scale + "");
			request.putParam("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	/**
	 * Paging query for page 20053 with account type "sbaccount".
	 */
	public byte[] buildAccountPageRequest2(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", pageInfo.scale + "");
			request.putParam("MaxCount", maxPageRows + "");
			request.putParam("WTACCOUNTTYPE", "sbaccount");

		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	/**
	 * Follow-up for page 4270; a missing column skips both fields, and no error is logged.
	 */
	protected byte[] buildEntrustDateRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("ContactID",
					pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
			request.putParam("ENTRUSTDATE",
					pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);

		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * Follow-up for page 4095: contact, deal date and the priority from auxText.
	 */
	protected byte[] buildCancelRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("ContactID",
					pageInfo.cellTexts[pageInfo.widthHint + 1][contactIndex]);
			request.putParam("DEALDATE",
					pageInfo.cellTexts[pageInfo.widthHint + 1][dateIndex]);
			request.putParam("PRIOR", auxText);
		} catch (Exception eIgnore) {

		}
		return null;
	}

	/**
	 * Query for page 3004, with stockCode5 as the code and businessType as YXMMLB.
	 */
	public byte[] buildBusinessRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", pageInfo.scale + "");
			request.putParam("MaxCount", maxPageRows + "");
			request.putParam("WTACCOUNTTYPE", "sbaccount");
			request.putParam("StockCode", stockCode5);

			// YXMMLB goes as its own field under protocol2013 and inside HsString otherwise.
			if (AppState.protocol2013) {
				request.putParam("YXMMLB", businessType);
			} else {
				request.putParam("HsString", "\r\nYXMMLB=" + businessType
						+ "\r\n");
			}

		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	/**
	 * Query for page 4102 with empty company and fund filters.
	 */
	public byte[] buildFundRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("JJDJGSDM", "");
			request.putParam("FUNDCODE", "");
			request.putParam("StartPos", pageInfo.scale + "");
			request.putParam("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	/**
	 * First-page query for page 20013: 100 rows from 0.
	 */
	protected byte[] buildFirstPageRequest(LinkRequest request) {
		try {
			request.sendDefault();

			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");

		} catch (Exception eIgnore) {

		}
		return null;
	}

	/**
	 * First-page query for page 20050 with an empty stock code.
	 */
	protected byte[] buildStockRequest(LinkRequest request) {
		try {
			request.sendDefault();

			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");
			request.putParam("StockCode", "");

		} catch (Exception eIgnore) {

		}
		return null;
	}

	/**
	 * Query for page 541: stockCode5 is sent as FUNDCODE.
	 */
	protected byte[] buildFundCodeRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("FUNDCODE", stockCode5);

		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	public void confirmEntrust(int postId) {
		String title = "";
		// The title is chosen by code; an unknown code leaves it empty.
		switch (postId) {
		case 3502:
			title = "提前终止";
			break;
		case 3503:
			title = "委托查询";
			break;
		case 3510:
			title = "续作终止";
			break;
		case 3511:
			title = "大额预约终止";
			break;
		case 3512:
			title = "预约终止撤单";
			break;
		case 3521:
			title = "不在续做";
			break;
		case 3522:
			title = "提前回购";
			break;
		case 3523:
			title = "提前回购预约";
			break;
		}

		// Without data rows the hint names the title and asks for a selection.
		if (!this.hasGridRows()) {
			this.postRequest(941, "", "请选择" + title + "的委托!",
					3);
			return;
		}

		String hintstr = "";
		try {
			// Each line is added only when its column is known; the heading comes with the account
			// line.
			if (this.accountIndex >= 0) {
				hintstr += title + "确认信息\r\n账号："
						+ pageInfo.cellTexts[pageInfo.widthHint + 1][this.accountIndex]
						+ "\r\n";
			}

			// 股票代码
			if (this.stockCodeIndex >= 0) {
				hintstr += "股票代码："
						+ pageInfo.cellTexts[pageInfo.widthHint + 1][this.stockCodeIndex]
						+ "\r\n";
			}

			// 委托序号
			if (this.serialNoIndex >= 0) {
				hintstr += "流水号："
						+ pageInfo.cellTexts[pageInfo.widthHint + 1][this.serialNoIndex]
						+ "\r\n";
			}

			// 委托日期
			if (this.dateIndex >= 0) {
				hintstr += "委托日期："
						+ pageInfo.cellTexts[pageInfo.widthHint + 1][this.dateIndex]
						+ "\r\n";
			}

			hintstr += "是否同意发出该笔委托?\r\n";
		} catch (Exception e) {
			// An index past the row's end shows the title's parameter error.
			this.postRequest(941, "", title + "参数错误!",
					1);
			return;
		}

		// The code itself is the answer code, so onResultText reloads these pages with their
		// follow-up.
		this.postRequest(postId, title + "确认信息", hintstr, 0);
	}

	// 回购
	public void submitRepurchase(TextCell textCell) {
		// widthHint is checked against the header's column count, and nothing happens when the
		// check fails.
		if (pageInfo.cellTexts == null || pageInfo.cellTexts.length <= 0
				|| pageInfo.widthHint < 0
				|| pageInfo.widthHint >= pageInfo.cellTexts[0].length) {
			return;
		}

		// The stock code column must be inside the header.
		if (stockCodeIndex < 0
				|| stockCodeIndex >= pageInfo.cellTexts[0].length) {
			return;
		}

		// The repurchase page reads PARAM_BJHGSTOCKCODE.
		AppUtil.setParam("PARAM_BJHGSTOCKCODE",
				pageInfo.cellTexts[pageInfo.widthHint + 1][this.stockCodeIndex]);

		this.setPendingPage(textCell.textSize, true);

	}

	// 基金 撤单判断
	public void cancelEntrust(TextCell textCell) {
		if (pageInfo.cellTexts == null || pageInfo.cellTexts.length <= 0
				|| pageInfo.cellTexts[0] == null || pageInfo.cellTexts[0].length < 2) {// 都没有
			this.postRequest(941, "", "没有可撤委托!",
					3);
			return;
		}

		// widthHint and both fund columns are checked against the header width; a failed check
		// returns without a message.
		if (pageInfo.widthHint < 0
				|| pageInfo.widthHint >= pageInfo.cellTexts[0].length
				|| this.fundCodeIndex2 < 0
				|| this.fundCodeIndex2 >= pageInfo.cellTexts[0].length
				|| this.fundNameIndex < 0
				|| this.fundNameIndex >= pageInfo.cellTexts[0].length) {
			return;
		}

		// The fund code and name of the selected row are stored before the page opens.
		AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA",
				pageInfo.cellTexts[pageInfo.widthHint + 1][this.fundCodeIndex2]);
		AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN",
				pageInfo.cellTexts[pageInfo.widthHint + 1][this.fundNameIndex]);
		// The available amount is optional: an answer without JJKYIndex leaves it out.
		if (this.availableFundIndex >= 0 && this.availableFundIndex < pageInfo.cellTexts[0].length)
			AppUtil.setParam("PARAM_JIJIN_COUNT",
					pageInfo.cellTexts[pageInfo.widthHint + 1][this.availableFundIndex]);

		this.setPendingPage(textCell.textSize, true);
	}
}
