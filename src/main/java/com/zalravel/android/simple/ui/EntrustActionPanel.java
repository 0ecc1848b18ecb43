package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.View;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.QueryGridView;

// Trade query panel: reads grid column indexes from a response and builds entrust, cancel and
// account request parameters and confirmation messages.
public class EntrustActionPanel extends QueryGridView
{
    /**
     * Set once the response data has been read; until then this panel has nothing to act on.
     */
    boolean dataReady;
    public String stockCode5 = "";
    public String stockName3 = "";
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
    public String businessType = "";
    public int marketIndex = -1;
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
     * Whether a row can be submitted from the grid. It stays true unless
     * PARAM_TRADETABLETWICECLICK is set to something other than "0".
     */
    private boolean canSubmit = true;


    public EntrustActionPanel(Activity activity, View layout, int action, Bounds bounds)
    {
        super(activity, layout, action, bounds);

        // -1 means no grid row is selected. The confirm methods test for it before reading row
        // widthHint + 1.
        this.session.widthHint = -1;
        // A blank parameter leaves canSubmit at its default of true. Only the exact value "0"
        // keeps it true; any other non-blank value turns it off.
        String limitOff = AppUtil.getParam("PARAM_TRADETABLETWICECLICK", true);
        if (!AppUtil.isBlank(limitOff))
        {
            this.canSubmit = limitOff.equals("0");
        }
        onHide();
        switch(action)
        {
            case 5014:
                this.stockCode5 = AppUtil.getParam("PARAM_STOCKCODE", true);
                break;
            case 3004:
                this.stockCode5 = AppUtil.getParam("PARAM_STOCKCODE", true);
                this.businessType = AppUtil.getParam("PARAM_SANBAN_TYPE", true);
                // "all" is treated as no filter, so an empty business type is sent rather than the
                // literal word.
                if (this.businessType.equals("all"))
                    this.businessType = "";
                break;
        }
    }

    /**
     * Fills the request fields for a paged query. The result is carried in the request itself,
     * which is why this always returns null. Column 13450 asks for cycle type 1 and every other
     * column asks for 2. A failure while filling is printed and swallowed, so the request may go
     * out only partly filled.
     */
    private byte[] fillCycleParams(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            // StartPos is the paging offset kept in session.scale, and MaxCount is the page size.
            request.setField("StartPos", new StringBuilder(String.valueOf(this.session.scale)).toString());
            request.setField("MaxCount", new StringBuilder(String.valueOf(this.maxPageRows)).toString());
            if(this.session.columnIndex == 13450)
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
    /**
     * Same paging fields as fillCycleParams. OPERATION is set only for columns 4623 ("0") and 4624
     * ("1"); any other column sends no OPERATION field. Always returns null.
     */
    private byte[] fillOperationParams(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            request.setField("StartPos", new StringBuilder(String.valueOf(this.session.scale)).toString());
            request.setField("MaxCount", new StringBuilder(String.valueOf(this.maxPageRows)).toString());
            if(this.session.columnIndex == 4623)
            {
                request.setField("OPERATION", "0");
            }
            else if(this.session.columnIndex == 4624)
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
     * Returns false on a blank grid. In that case the cell texts and the three indexes are left as
     * they were.
     */
    private boolean readGridAndDateIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        request.answerData.peek("MaxCount");
        String grid = request.answerData.getString("Grid");
        if (AppUtil.isBlank(grid)) {
            return false;
        }
        // Row count is the number of '\n' characters (code 10) in the grid text. The grid is then
        // split into that many rows.
        int rows = LinkRequest.countChar(grid, 10);
        this.session.cellTexts = LinkRequest.splitLines(grid, rows);
        this.dateIndex = request.answerData.getInt("DateIndex", -1);
        this.serialNoIndex = request.answerData.getInt("SerialNoIndex", -1);
        this.accountIndex = request.answerData.getInt("ZJAccountIndex", -1);
        return true;
    }

    /**
     * The three index lookups after the split keep nothing; only the grid rows are stored.
     */
    private boolean readGridStockIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        String grid = request.answerData.getString("Grid");
        if (AppUtil.isBlank(grid)) {
            return false;
        }
        int rows = LinkRequest.countChar(grid, 10);
        this.session.cellTexts = LinkRequest.splitLines(grid, rows);
        request.answerData.getInt("StockCodeIndex", -1);
        request.answerData.getInt("DateIndex", -1);
        request.answerData.getInt("PriceIndex", -1);
        return true;
    }

    /**
     * The jjdm column index is stored before the generic grid read.
     */
    private boolean readJjdmQueryIndex(com.zalravel.android.simple.app.LinkRequest request) {
        this.fundCodeIndex2 = request.answerData.getInt("jjdmindex", -1);
        return readGridAnswer(request);
    }

    /**
     * Turns off the page hint. The listed function codes also mark the view for reload and disable
     * its controls; every other code is left as it is.
     */
    private void initCodeFlags() {
        this.showPageHint = false;
        switch (this.session.columnIndex) {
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
                this.needsReload = true;
                onEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * The index under "fundcodeindex" is preferred. "jjdmindex" is read only when the first key is
     * missing or negative.
     */
    private boolean readFundCodeIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        this.fundCodeIndex2 = request.answerData.getInt("fundcodeindex", -1);
        if (this.fundCodeIndex2 <= -1) {
            this.fundCodeIndex2 = request.answerData.getInt("jjdmindex", -1);
        }
        this.currentSetIndex = request.answerData.getInt("CurrentSet", -1);
        this.availableFundIndex = request.answerData.getInt("JJKYIndex", -1);
        return readGridAnswer(request);
    }

    /**
     * Asks for confirmation before a cancel (revoke). A column index that is still unset
     * (negative) is looked up again in session.labelC, which the read* methods fill as
     * "\r\nkey=value\r\n" text. Row 0 of cellTexts holds the headers, so the selected row is
     * widthHint + 1.
     */
    private void confirmRevoke() {
        if (this.withdrawStatusColumn < 0) {
            this.withdrawStatusColumn = BankParams.findIndex(this.session.labelC, "drawindex", this.withdrawStatusColumn);
        }
        if (hasGridRows() && this.session.widthHint != -1) {
            // A draw-status cell of "不可撤", "否" or "0" marks an order that cannot be cancelled. The
            // user gets a message and no cancel is posted.
            if (this.withdrawStatusColumn >= 0 && (this.session.cellTexts != null && this.session.cellTexts[this.session.widthHint + 1][this.withdrawStatusColumn].equals("不可撤") || this.session.cellTexts[this.session.widthHint + 1][this.withdrawStatusColumn].equals("否") || this.session.cellTexts[this.session.widthHint + 1][this.withdrawStatusColumn].equals("0"))) {
                postRequest(941, "", "该委托不可撤!", 1);
            } else {
                if (this.accountIndex < 0) {
                    this.accountIndex = BankParams.findIndex(this.session.labelC, "accountindex", this.accountIndex);
                }
                if (this.contactIndex < 0) {
                    this.contactIndex = BankParams.findIndex(this.session.labelC, "contactindex", this.contactIndex);
                }
                // All four columns must be known, and each must fall inside the selected row.
                // Otherwise a parameter error is shown instead of the confirmation.
                if (this.accountIndex >= 0 && this.stockIndex >= 0 && this.marketIndex >= 0 && this.contactIndex >= 0) {
                    if (Math.max(this.accountIndex, Math.max(this.stockIndex, Math.max(this.marketIndex, this.contactIndex))) >= this.session.cellTexts[this.session.widthHint + 1].length) {
                        postRequest(941, "", "撤单参数错误!", 1);
                    } else {
                        String confirmText;
                        try {
                            confirmText = String.valueOf("") + "是否同意发出该笔撤单?\r\n";
                        } catch (Exception e) {
                            postRequest(941, "", "撤单参数错误!", 1);
                            return;
                        }
                        // 2105 is the request posted when the user agrees. The error messages
                        // above are posted as 941.
                        postRequest(2105, "撤单确认信息", confirmText, 0);
                    }
                } else {
                    postRequest(941, "", "撤单参数错误!", 1);
                }
            }
        } else {
            // Reached with an empty grid or with no row selected.
            postRequest(941, "", "没有可撤委托!", 3);
        }
    }

    /**
     * Fund company columns. The company code is read under "JJGSDM" and falls back to
     * "JJGSDMINDEX" when that is missing (-1).
     */
    private boolean readFundCompanyIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        this.extraColumn = request.answerData.getInt("JJGSMC", -1);
        this.secondaryKeyColumn = request.answerData.getInt("JJGSDM", -1);
        if (this.secondaryKeyColumn == -1) {
            this.secondaryKeyColumn = request.answerData.getInt("JJGSDMINDEX", -1);
        }
        this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
        this.sortColumn = request.answerData.getInt("JJMCIndex", -1);
        this.dateIndex = request.answerData.getInt("InitDateIndex", -1);
        this.contactIndex = request.answerData.getInt("SerialNoIndex", -1);
        return readGridAnswer(request);
    }

    /**
     * Builds the confirmation for closing an account from the selected row. Each known column adds
     * a line of the form "header：value", with the header taken from row 0. Columns still at -1 are
     * left out. Any exception while reading the cells becomes a parameter error, and nothing is
     * posted as 2606.
     */
    private void confirmCancelAccount() {
        if (!hasGridRows()) {
            postRequest(941, "", "没有可销户委托!", 1);
            return;
        }
        String confirmText;
        try {
            String text = "销户确认信息\r\n";
            if (this.sortColumn >= 0) {
                text = text + this.session.cellTexts[0][this.sortColumn] + "：" + this.session.cellTexts[this.session.widthHint + 1][this.sortColumn] + "\r\n";
            }
            if (this.stockIndex >= 0) {
                text = text + this.session.cellTexts[0][this.stockIndex] + "：" + this.session.cellTexts[this.session.widthHint + 1][this.stockIndex] + "\r\n";
            }
            if (this.amountIndex2 >= 0) {
                text = text + this.session.cellTexts[0][this.amountIndex2] + "：" + this.session.cellTexts[this.session.widthHint + 1][this.amountIndex2] + "\r\n";
            }
            if (this.serialNoIndex >= 0) {
                text = text + this.session.cellTexts[0][this.serialNoIndex] + "：" + this.session.cellTexts[this.session.widthHint + 1][this.serialNoIndex] + "\r\n";
            }
            if (this.dateIndex >= 0) {
                text = text + this.session.cellTexts[0][this.dateIndex] + "：" + this.session.cellTexts[this.session.widthHint + 1][this.dateIndex] + "\r\n";
            }
            confirmText = text + "是否同意发出请求?\r\n";
        } catch (Exception e) {
            postRequest(941, "", "销户参数错误!", 1);
            return;
        }
        postRequest(2606, "销户确认信息", confirmText, 0);
    }

    /**
     * Each reader of this kind stores its indexes in the fields and writes the same values into
     * session.labelC. That lets later lookups, such as those in confirmRevoke, find them by
     * lower-case key.
     */
    private boolean readStockAccountIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        this.stockIndex = message.answerData.getInt("StockIndex", -1);
        this.accountIndex = message.answerData.getInt("AccountIndex", -1);
        this.highlightColumn = message.answerData.getInt("ykindex", -1);
        this.sortColumn = message.answerData.getInt("StockNameIndex", -1);
        this.session.labelC = "\r\n" + "stockindex=" + this.stockIndex + "\r\n" + "accountindex=" + this.accountIndex + "\r\n" + "ykindex=" + this.highlightColumn + "\r\n";
        return readGridAnswer(message);
    }

    private boolean readJjdmIndex(com.zalravel.android.simple.app.LinkRequest message) {
        this.stockIndex = message.answerData.getInt("jjdmindex", -1);
        this.session.labelC = "\r\n" + "jjdmindex=" + this.stockIndex + "\r\n";
        return readGridAnswer(message);
    }

    private boolean readFundAccountIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        this.accountIndex = message.answerData.getInt("fundaccountindex", -1);
        this.bankNameIndex = message.answerData.getInt("banknameindex", -1);
        this.currencyCodeIndex = message.answerData.getInt("currencycodeindex", -1);
        this.session.labelC = "\r\n" + "fundaccountindex=" + this.accountIndex + "\r\n" + "banknameindex=" + this.bankNameIndex + "\r\n" + "currencycodeindex=" + this.currencyCodeIndex + "\r\n";
        return readGridAnswer(message);
    }

    private boolean readFundCompanyNameIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        this.secondaryKeyColumn = message.answerData.getInt("jjgsdm", -1);
        this.extraColumn = message.answerData.getInt("jjgsmc", -1);
        this.session.labelC = "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "jjgsmc=" + this.extraColumn + "\r\n";
        return readGridAnswer(message);
    }

    private boolean readFundCompanyAndJjdm(com.zalravel.android.simple.app.LinkRequest message) {
        this.secondaryKeyColumn = message.answerData.getInt("jjgsdm", -1);
        this.stockIndex = message.answerData.getInt("jjdmindex", -1);
        this.session.labelC = "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "jjdmindex=" + this.stockIndex + "\r\n";
        return readGridAnswer(message);
    }

    /**
     * Unlike the other readers, this one reads the grid before the indexes. The result of that
     * grid read is what it returns.
     */
    private boolean readBondRedeemIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        boolean ret = readGridAnswer(message);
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
        // Falls back to "jjdmindex" when there is no FundCodeIndex.
        if (this.stockIndex < 0) {
            this.stockIndex = message.answerData.getInt("jjdmindex", -1);
        }
        this.session.labelC = "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "kgzqindex=" + this.bondRedeemIndex + "\r\n" + "kgrqindex=" + this.bondRedeemDateIndex + "\r\n" + "begindateindex=" + this.beginDateIndex + "\r\n" + "enddateindex=" + this.endDateIndex + "\r\n" + "tzytindex=" + this.profitTypeIndex + "\r\n" + "tzjeindex=" + this.extraIndex + "\r\n";
        // Publishes every redeem-related index as a global parameter in the same "key=value" line
        // format. Other screens can then read the columns without repeating this query.
        AppUtil.setParam("PARAM_TRADE_FUND_SHUOYING", "\r\n" + "sendsnindex=" + this.amountIndex2 + "\r\n" + "snoindex=" + this.serialNoIndex + "\r\n" + "stockindex=" + this.stockIndex + "\r\n" + "dateindex=" + this.dateIndex + "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n" + "kgzqindex=" + this.bondRedeemIndex + "\r\n" + "kgrqindex=" + this.bondRedeemDateIndex + "\r\n" + "begindateindex=" + this.beginDateIndex + "\r\n" + "enddateindex=" + this.endDateIndex + "\r\n" + "tzytindex=" + this.profitTypeIndex + "\r\n" + "tzjeindex=" + this.extraIndex + "\r\n" + "producttypeindex=" + this.productTypeIndex + "\r\n");
        return ret;
    }

    private boolean readContactIndex(com.zalravel.android.simple.app.LinkRequest message) {
        this.contactIndex = message.answerData.getInt("ContactIndex", -1);
        this.session.labelC = "\r\n" + "contactindex=" + this.contactIndex + "\r\n";
        return readGridAnswer(message);
    }

    private boolean readContactAndDateIndexes(com.zalravel.android.simple.app.LinkRequest message) {
        this.contactIndex = message.answerData.getInt("ContactIndex", -1);
        this.dateIndex = message.answerData.getInt("DateIndex", -1);
        this.session.labelC = "\r\n" + "DateIndex=" + this.dateIndex + "\r\n" + "contactindex=" + this.contactIndex + "\r\n";
        return readGridAnswer(message);
    }

    /**
     * Reads the column indexes for all function codes, with key fallbacks depending on channel,
     * action and column range. Order matters: each fallback only fills a field that is still -1,
     * so an earlier key wins.
     */
    private boolean readAllIndexes(com.zalravel.android.simple.app.LinkRequest request) {
        this.hideSegmentIndex = request.answerData.getInt("HideSegmentIndex", -1);
        this.stockIndex = request.answerData.getInt("StockIndex", -1);
        // Channel 1100 on column 2533 takes the fund code column in place of StockIndex.
        if (AppState.config.channelCode == 1100 && this.session.columnIndex == 2533) {
            this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
        }
        if (this.stockIndex == -1) {
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
            }
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("stockcodeindex", -1);
            }
        }
        // Action 356 keeps the current account index and skips the stock index fallbacks below.
        if (request.action != 356) {
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("JJDMIndex", -1);
            }
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("stockcodeindex", -1);
            }
            this.accountIndex = request.answerData.getInt("AccountIndex", -1);
        }
        this.contactIndex = request.answerData.getInt("ContactIndex", -1);
        this.withdrawStatusColumn = request.answerData.getInt("DrawIndex", -1);
        this.dateIndex = request.answerData.getInt("DateIndex", -1);
        // Codes 2000 to 2499 record the stock, account, contact and draw columns in labelC. The
        // name, price, direction and amount columns go in labelD.
        if (this.session.columnIndex >= 2000 && this.session.columnIndex < 2500) {
            this.session.labelC = "\r\n" + "stockindex=" + this.stockIndex + "\r\n" + "accountindex=" + this.accountIndex + "\r\n" + "contactindex=" + this.contactIndex + "\r\n" + "drawindex=" + this.withdrawStatusColumn + "\r\n";
            this.session.labelD = "\r\n" + "stocknameindex=" + request.answerData.getInt("stocknameindex", -1) + "\r\n" + "priceindex=" + request.answerData.getInt("priceindex", -1) + "\r\n" + "buydirectionindex=" + request.answerData.getInt("buydirectionindex", -1) + "\r\n" + "amountindex=" + request.answerData.getInt("amountindex", -1);
        } else if ((this.session.columnIndex >= 2500 && this.session.columnIndex < 3000) || AppUtil.isSpecialCode(this.session.columnIndex) || ((this.session.columnIndex >= 4354 && this.session.columnIndex < 4371) || (this.session.columnIndex >= 4611 && this.session.columnIndex < 4630))) {
            this.session.labelC = "";
            if (this.stockIndex == -1) {
                this.stockIndex = request.answerData.getInt("jjdmindex", -1);
            }
            SessionState sessionState = this.session;
            sessionState.labelC = String.valueOf(sessionState.labelC) + "\r\n" + "jjdmindex=" + this.stockIndex + "\r\n";
            if (this.sortColumn == -1) {
                this.sortColumn = request.answerData.getInt("jjmcindex", -1);
            }
            SessionState sessionState2 = this.session;
            sessionState2.labelC = String.valueOf(sessionState2.labelC) + "\r\n" + "jjmcindex=" + this.sortColumn + "\r\n";
            if (this.secondaryKeyColumn == -1) {
                this.secondaryKeyColumn = request.answerData.getInt("jjgsdm", -1);
            }
            SessionState sessionState3 = this.session;
            sessionState3.labelC = String.valueOf(sessionState3.labelC) + "\r\n" + "jjgsdm=" + this.secondaryKeyColumn + "\r\n";
            if (this.extraColumn == -1) {
                this.extraColumn = request.answerData.getInt("jjgsmc", -1);
            }
            SessionState sessionState4 = this.session;
            sessionState4.labelC = String.valueOf(sessionState4.labelC) + "\r\n" + "jjgsmc=" + this.extraColumn + "\r\n";
            if (this.accountIndex == -1) {
                this.accountIndex = request.answerData.getInt("jjaccountindex", -1);
            }
            SessionState sessionState5 = this.session;
            sessionState5.labelC = String.valueOf(sessionState5.labelC) + "\r\n" + "jjaccountindex=" + this.accountIndex + "\r\n";
            if (this.contactIndex == -1) {
                this.contactIndex = request.answerData.getInt("contactindex", -1);
            }
            SessionState sessionState6 = this.session;
            sessionState6.labelC = String.valueOf(sessionState6.labelC) + "\r\n" + "contactindex=" + this.contactIndex + "\r\n";
            if (this.withdrawStatusColumn == -1) {
                this.withdrawStatusColumn = request.answerData.getInt("drawindex", -1);
            }
            SessionState sessionState7 = this.session;
            sessionState7.labelC = String.valueOf(sessionState7.labelC) + "\r\n" + "drawindex=" + this.withdrawStatusColumn + "\r\n";
            if (this.dateIndex == -1) {
                this.dateIndex = request.answerData.getInt("dateindex", -1);
            }
            SessionState sessionState8 = this.session;
            sessionState8.labelC = String.valueOf(sessionState8.labelC) + "\r\n" + "dateindex=" + this.dateIndex + "\r\n";
            if (this.amountIndex == -1) {
                this.amountIndex = request.answerData.getInt("amountindex", -1);
            }
            SessionState sessionState9 = this.session;
            sessionState9.labelC = String.valueOf(sessionState9.labelC) + "\r\n" + "amountindex=" + this.amountIndex + "\r\n";
            if (this.currentSetIndex == -1) {
                this.currentSetIndex = request.answerData.getInt("currentset", -1);
            }
            SessionState sessionState10 = this.session;
            sessionState10.labelC = String.valueOf(sessionState10.labelC) + "\r\n" + "currentset=" + this.currentSetIndex + "\r\n";
            if (this.availableFundIndex == -1) {
                this.availableFundIndex = request.answerData.getInt("jjkyindex", -1);
            }
            SessionState sessionState11 = this.session;
            sessionState11.labelC = String.valueOf(sessionState11.labelC) + "\r\n" + "jjkyindex=" + this.availableFundIndex + "\r\n";
            // nameColumn holds the price column index and is recorded under "priceindex".
            if (this.nameColumn == -1) {
                this.nameColumn = request.answerData.getInt("PriceIndex", -1);
            }
            SessionState sessionState12 = this.session;
            sessionState12.labelC = String.valueOf(sessionState12.labelC) + "\r\n" + "priceindex=" + this.nameColumn + "\r\n";
            // Columns 2654 and 2656 on channels 1600 and 1602 always re-read MarketIndex and
            // record it as accountTypeIndex. Elsewhere MarketIndex is read only while the field is
            // unset.
            if ((this.session.columnIndex == 2656 || this.session.columnIndex == 2654) && (AppState.config.channelCode == 1600 || AppState.config.channelCode == 1602)) {
                this.marketIndex = request.answerData.getInt("MarketIndex", -1);
                SessionState sessionState13 = this.session;
                sessionState13.labelC = String.valueOf(sessionState13.labelC) + "\r\n" + "accountTypeIndex=" + this.marketIndex + "\r\n";
            }
            if (this.marketIndex == -1) {
                this.marketIndex = request.answerData.getInt("MarketIndex", -1);
            }
        } else if (this.session.columnIndex > 3000 && this.session.columnIndex < 3500) {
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
        return readGridAnswer(request);
    }

    // Caps each row's available value at the one stored for its fund code and stores the result back.
    private boolean computeYijianZhuhe(com.zalravel.android.simple.app.LinkRequest request) {
        this.fundCodeIndex = request.answerData.getInt("JJDMIndex", -1);
        this.scrollStartX = request.answerData.getInt("KYIndex", -1);
        this.lastScrollX = request.answerData.getInt("ExKeyIndex", -1);
        request.answerData.peek("MaxCount");
        String grid = request.answerData.getString("Grid");
        if (grid != null) {
            int rows = LinkRequest.countChar(grid, 10);
            // At least two lines are needed: the header row plus one data row. Otherwise the grid
            // is not stored at all.
            if (rows >= 2) {
                this.session.cellTexts = LinkRequest.splitLines(grid, rows);
                String resultD = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
                String yijian = "";
                if (this.session.cellTexts != null && this.session.cellTexts.length > 1 && !AppUtil.isBlank(resultD)) {
                    // Row 0 is the header, so matching starts at row 1.
                    for (int j = 1; j < this.session.cellTexts.length; j++) {
                        int offset = resultD.indexOf(this.session.cellTexts[j][this.fundCodeIndex]) + this.session.cellTexts[j][this.fundCodeIndex].length();
                        int end = resultD.indexOf(";", offset);
                        // A row that fails to parse is skipped without stopping the loop, and it
                        // is not written to the new parameter.
                        try {
                            if (offset >= 0) {
                                float oldR = Float.valueOf(resultD.substring(offset + 1, end)).floatValue();
                                float newR = Float.valueOf(this.session.cellTexts[j][this.scrollStartX]).floatValue();
                                // When either value is zero the row is left unchanged and dropped
                                // from the stored list.
                                if (!(oldR == 0.0f || newR == 0.0f)) {
                                    String[] strArr = this.session.cellTexts[j];
                                    int i = this.scrollStartX;
                                    StringBuilder sb = new StringBuilder();
                                    // This keeps the smaller of the two values. When they are
                                    // equal the stored one is used.
                                    if (!(oldR > newR)) {
                                        newR = oldR;
                                    }
                                    strArr[i] = sb.append(newR).toString();
                                    yijian = String.valueOf(yijian) + this.session.cellTexts[j][this.fundCodeIndex] + "," + this.session.cellTexts[j][this.scrollStartX] + ";";
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Replaces the whole stored list. Only the rows capped in this pass remain, so
                    // codes missing from this grid are forgotten.
                    AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", yijian);
                    return true;
                }
            }
        }
        return true;
    }
}
