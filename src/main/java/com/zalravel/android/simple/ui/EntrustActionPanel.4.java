package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

public class EntrustActionPanel extends QueryGridView {

    public String stockCode5 = "";
    public String stockName3 = "";
    public int accountIndex = -1;
    public int contactIndex = -1;
    public int bankNameIndex = -1;
    public int currencyCodeIndex = -1;
    public int currentSetIndex = -1;
    public int dateIndex = -1;
    public int amountIndex = -1;
    public String businessType = "";
    public int itemCodeIndex = -1;
    public int itemNameIndex = -1;
    public int stateIndex = -1;
    public int compNameIndex = -1;
    public int compCodeIndex = -1;
    public int priceIndex = -1;
    public int interPriceIndex = -1;
    public int daysIndex = -1;
    public int sendSnIndex = -1;
    public int serialNoIndex = -1;
    public int productTypeIndex = -1;
    public int marketIndex = -1;
    public int endDateIndex = -1;
    public int availableIndex = -1;
    public int useCashIndex = -1;
    public String auxText = "";
    private boolean canSubmit = true;

    public byte[] addFundAccountParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("FUNDACCOUNT", AppState.accountHost.account);

            // When tradeMode is 0, ENTRUSTDATE and SNO are sent empty and ProductType is added.
            // Any other mode reads the date and serial number from the selected row and sends no
            // ProductType.
            if (AppState.config.tradeMode == 0)
            {
                // Row 0 of gridData is the column header, so data row n is at index n + 1.
                // selectedRow counts data rows from 0.
                linkRequest.addParam("JJDJGSDM", HeaderView.gridData[HeaderView.selectedRow + 1][fundCompanyIndex]);
                linkRequest.addParam("SENDSN", HeaderView.gridData[HeaderView.selectedRow + 1][sendSnIndex]);
                linkRequest.addParam("FUNDCODE", HeaderView.gridData[HeaderView.selectedRow + 1][codeIndex]);
                linkRequest.addParam("ENTRUSTDATE", "");
                linkRequest.addParam("SNO", "");
                linkRequest.addParam("ProductType", HeaderView.gridData[HeaderView.selectedRow + 1][productTypeIndex]);
            }
            else
            {
                linkRequest.addParam("JJDJGSDM", HeaderView.gridData[HeaderView.selectedRow + 1][fundCompanyIndex]);
                linkRequest.addParam("SENDSN", HeaderView.gridData[HeaderView.selectedRow + 1][sendSnIndex]);
                linkRequest.addParam("FUNDCODE", HeaderView.gridData[HeaderView.selectedRow + 1][codeIndex]);
                linkRequest.addParam("ENTRUSTDATE", HeaderView.gridData[HeaderView.selectedRow + 1][dateIndex]);
                linkRequest.addParam("SNO", HeaderView.gridData[HeaderView.selectedRow + 1][serialNoIndex]);
            }
        }
        catch (Exception e)
        {
            // Any failure, such as an index left at -1 or no row selected, is only logged. The
            // request keeps whatever parameters were added before the failure.
            Logger.print("error", Logger.getStackTrace(e));
        }

        // The request is built through linkRequest, so this method always returns null.
        return null;
    }

    public byte[] addPagingDateParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("StartPos", new StringBuilder(String.valueOf(HeaderView.startPos)).toString());
            linkRequest.addParam("MaxCount", new StringBuilder(String.valueOf(maxPageRows)).toString());

            // In tradeMode 2 the date range comes from HeaderView. Otherwise only broker types
            // 2000, 2001 and 2800 add extra fields. Type 2800 also sends "0" for both dates.
            if (AppState.config.tradeMode == 2)
            {
                linkRequest.addParam("BeginDate", HeaderView.beginDate);
                linkRequest.addParam("EndDate", HeaderView.endDate);
            }
            else
            {
                switch (AppState.config.brokerType)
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

    public boolean readGridAndIndexes(LinkRequest linkRequest)
    {
        int i = 0;
        // A MaxCount of 0 or less leaves gridData and the indexes untouched and returns false.
        int j = linkRequest.answerData.getInt("MaxCount");
        if (j > 0)
        {
            String s1 = linkRequest.answerData.getString("Grid");
            if (!AppUtil.isEmpty(s1))
            {
                // gridData is replaced before its length is checked. A null or empty split result
                // still overwrites the old grid, but the column indexes keep their earlier values.
                HeaderView.gridData = LinkRequest.splitGrid(s1, j);
                if (HeaderView.gridData != null && HeaderView.gridData.length > 0)
                {
                    // A column index is -1 when the answer does not include it. Code that reads
                    // gridData with that index throws ArrayIndexOutOfBoundsException.
                    accountIndex = linkRequest.answerData.getIntOrDefault("AccountIndex", -1);
                    marketIndex = linkRequest.answerData.getIntOrDefault("marketindex", -1);
                    itemCodeIndex = linkRequest.answerData.getIntOrDefault("stockcodeindex", -1);
                    itemNameIndex = linkRequest.answerData.getIntOrDefault("stocknameindex", -1);
                    compCodeIndex = linkRequest.answerData.getIntOrDefault("compcodeindex", -1);
                    compNameIndex = linkRequest.answerData.getIntOrDefault("compnameindex", -1);
                    amountIndex = linkRequest.answerData.getIntOrDefault("proamountindex", -1);
                    // i is set to 1 only after a non-empty grid has been parsed, so the method
                    // returns true only in that case.
                    i = 1;
                }
            }
        }
        return i > 0;
    }

    public boolean readFundIndexes(LinkRequest linkrequest)
    {
        itemCodeIndex = linkrequest.answerData.getIntOrDefault("JJDMIndex", -1);
        // "JJDMIndex" takes priority, and "FundCodeIndex" is read only when it is absent.
        if (itemCodeIndex == -1)
        {
            itemCodeIndex = linkrequest.answerData.getIntOrDefault("FundCodeIndex", -1);
        }
        itemNameIndex = linkrequest.answerData.getIntOrDefault("JJMCIndex", -1);
        stateIndex = linkrequest.answerData.getIntOrDefault("StateIndex", -1);
        // The MaxCount value is read and then discarded. The row count comes from the number of CR
        // (13) characters in the grid text.
        linkrequest.answerData.getInt("MaxCount");
        String s1 = linkrequest.answerData.getString("Grid");
        if (s1 != null)
        {
            // The grid is split by counting CR characters. Text with no CR gives a count of 0 for
            // splitGrid.
            int i = LinkRequest.countChar(s1, 13);
            HeaderView.gridData = LinkRequest.splitGrid(s1, i);
        }
        // The method returns true even when the answer has no grid. In that case the previous
        // gridData stays in place.
        return true;
    }

    public boolean readGridIfAny(LinkRequest linkrequest)
    {
        if (linkrequest.answerData.getInt("MaxCount") > 0)
        {
            String s1 = linkrequest.answerData.getString("Grid");
            if (s1 != null)
            {
                int i = LinkRequest.countChar(s1, 13);
                HeaderView.gridData = LinkRequest.splitGrid(s1, i);
            }
        }
        return true;
    }

    @Override
    public boolean loadNextRowInfo()
    {
        boolean flag = true;
        // gridData must hold a data row besides the header, and selectedRow must not be past the
        // last data row. Otherwise stockCode5 and stockName3 keep their earlier values.
        if (HeaderView.gridData != null && HeaderView.gridData.length > 1 && HeaderView.selectedRow < HeaderView.gridData.length - 1)
        {
            // These pages fill their columns through itemCodeIndex and itemNameIndex. All other
            // pages use codeIndex and nameIndex.
            if (HeaderView.pageId == 4127 || HeaderView.pageId == 2534 || HeaderView.pageId == 2535 || HeaderView.pageId == 4125 || HeaderView.pageId == 4267
            		|| HeaderView.pageId == 4268 || HeaderView.pageId == 4269 || HeaderView.pageId == 4113 || HeaderView.pageId == 2670 || HeaderView.pageId == 4131
            		|| HeaderView.pageId == 4132 || HeaderView.pageId == 4383 || HeaderView.pageId == 4384 || HeaderView.pageId == 20050 || HeaderView.pageId == 20053)
                setSelectedValues(itemCodeIndex, itemNameIndex);
            else
                setSelectedValues(codeIndex, nameIndex);
        }
        return flag;
    }

    public boolean readContactIndexes(LinkRequest linkrequest)
    {
        // nameIndex is taken from the code key, "JJDMIndex", and codeIndex from the name key,
        // "JJMCIndex". Callers rely on this pairing.
        nameIndex = linkrequest.answerData.getIntOrDefault("JJDMIndex", -1);
        codeIndex = linkrequest.answerData.getIntOrDefault("JJMCIndex", -1);
        contactIndex = linkrequest.answerData.getIntOrDefault("ContactIndex", -1);
        dateIndex = linkrequest.answerData.getIntOrDefault("DateIndex", -1);
        if (linkrequest.answerData.getInt("MaxCount") > 0)
        {
            String s1 = linkrequest.answerData.getString("Grid");
            if (s1 != null)
            {
                int i = LinkRequest.countChar(s1, 13);
                HeaderView.gridData = LinkRequest.splitGrid(s1, i);
            }
        }
        return true;
    }

    public boolean readStockIndexes(LinkRequest linkrequest)
    {
        itemCodeIndex = linkrequest.answerData.getIntOrDefault("JJDMIndex", -1);
        itemNameIndex = linkrequest.answerData.getIntOrDefault("JJMCIndex", -1);
        amountIndex = linkrequest.answerData.getIntOrDefault("StockNumIndex", -1);
        availableIndex = linkrequest.answerData.getIntOrDefault("JJKYIndex", -1);
        if (linkrequest.answerData.getInt("MaxCount") > 0)
        {
            String s1 = linkrequest.answerData.getString("Grid");
            // Unlike the sibling readers, an empty grid string is skipped here, so it never
            // replaces the existing gridData.
            if (s1 != null && s1.length() > 0)
            {
                int i = LinkRequest.countChar(s1, 13);
                HeaderView.gridData = LinkRequest.splitGrid(s1, i);
            }
        }
        return true;
    }

    @Override
    public void handlePendingRequest()
    {
        // The index overrides from pageParams are applied before the pending action runs. That
        // action then reads the columns using the updated indexes.
        loading = false;
        // The page-id range decides which pageParams keys apply. Pages 2139 and 2142 take bank and
        // currency columns instead of the stock columns. IDs outside these ranges keep their
        // current indexes.
        if (HeaderView.pageId >= 2000 && HeaderView.pageId < 2500 || HeaderView.pageId >= 3000 && HeaderView.pageId < 3500)
        {
            if (HeaderView.pageId != 2139 && HeaderView.pageId != 2142)
            {
                codeIndex = BankParams.readIndex(HeaderView.pageParams, "stockindex", codeIndex);
                accountIndex = BankParams.readIndex(HeaderView.pageParams, "accountindex", accountIndex);
                contactIndex = BankParams.readIndex(HeaderView.pageParams, "contactindex", contactIndex);
                drawIndex = BankParams.readIndex(HeaderView.pageParams, "drawindex", drawIndex);
                profitIndex = BankParams.readIndex(HeaderView.pageParams, "ykindex", profitIndex);
            }
            else
            {
                accountIndex = BankParams.readIndex(HeaderView.pageParams, "fundaccountindex", accountIndex);
                bankNameIndex = BankParams.readIndex(HeaderView.pageParams, "banknameindex", bankNameIndex);
                currencyCodeIndex = BankParams.readIndex(HeaderView.pageParams, "currencycodeindex", currencyCodeIndex);
            }
        }
        else if (HeaderView.pageId >= 2500 && HeaderView.pageId < 3000)
        {
            codeIndex = BankParams.readIndex(HeaderView.pageParams, "jjdmindex", codeIndex);
            nameIndex = BankParams.readIndex(HeaderView.pageParams, "jjmcindex", nameIndex);
            accountIndex = BankParams.readIndex(HeaderView.pageParams, "jjaccountindex", accountIndex);
            contactIndex = BankParams.readIndex(HeaderView.pageParams, "contactindex", contactIndex);
            drawIndex = BankParams.readIndex(HeaderView.pageParams, "drawindex", drawIndex);
            fundCompanyIndex = BankParams.readIndex(HeaderView.pageParams, "jjgsdm", fundCompanyIndex);
            dateIndex = BankParams.readIndex(HeaderView.pageParams, "dateindex", dateIndex);
            amountIndex = BankParams.readIndex(HeaderView.pageParams, "amountindex", amountIndex);
            currentSetIndex = BankParams.readIndex(HeaderView.pageParams, "currentset", currentSetIndex);
        }

        // A non-empty PARAM_ORDERCANCLE_SELECT means an action is waiting on a previously chosen
        // row. Its value becomes selectedRow before dispatch. It is read with true, like
        // PARAM_MENU_PAGETYPE.
        String s = AppUtil.getParam("PARAM_ORDERCANCLE_SELECT", true);
        if (s.length() > 0)
        {
            HeaderView.selectedRow = AppUtil.parseInt(s);
            String s2 = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
            switch (HeaderView.pageId)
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
                // On these pages the stored menu page type picks the action. A type that is not
                // listed does nothing.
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
                // Any other page forwards the stored page type as an action id through a TextCell,
                // so it reaches handleAction.
                if (!AppUtil.isEmpty(s2))
                {
                    handleAction(new TextCell("", s2, null, 0));
                }
                break;
            }
        }
    }

    protected boolean readPriceIndexes(LinkRequest linkrequest)
    {
        boolean flag = parseSegmentedGrid(linkrequest);
        // As in readContactIndexes, nameIndex receives the code index and codeIndex receives the
        // name index.
        nameIndex = linkrequest.answerData.getIntOrDefault("stockcodeindex", -1);
        codeIndex = linkrequest.answerData.getIntOrDefault("stocknameindex", -1);
        priceIndex = linkrequest.answerData.getIntOrDefault("PriceIndex", -1);
        interPriceIndex = linkrequest.answerData.getIntOrDefault("InterPriceIndex", -1);
        // The key is spelled "AmonutIndex" and must match the answer field exactly.
        amountIndex = linkrequest.answerData.getIntOrDefault("AmonutIndex", -1);
        daysIndex = linkrequest.answerData.getIntOrDefault("DaysIndex", -1);
        return flag;
    }

    protected boolean readEntrustIndexes(LinkRequest linkrequest)
    {
        int i = 0;
        boolean flag = parseSegmentedGrid(linkrequest);

        // HideSegmentIndex is read only for broker types 1200 and 1201, and only on action 122.
        if ((AppState.config.brokerType == 1200 || AppState.config.brokerType == 1201) && (linkrequest.action == 122)) {
            hideSegmentIndex = linkrequest.answerData.getIntOrDefault("HideSegmentIndex", -1);
        }

        // contactIndex uses getInt rather than getIntOrDefault, so it does not fall back to -1
        // like the other indexes.
        contactIndex = linkrequest.answerData.getInt("contactIndex");
        if (linkrequest.action == 388)
        {
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
        }
        else if (linkrequest.action == 390)
        {
            drawIndex = linkrequest.answerData.getInt("drawindex");
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
            endDateIndex = linkrequest.answerData.getIntOrDefault("enddateindex", -1);
            serialNoIndex = linkrequest.answerData.getIntOrDefault("SerialNoIndex", -1);
            // When SerialNoIndex is missing, the contact column is used as the serial number
            // column.
            if (serialNoIndex < 0)
            {
                serialNoIndex = linkrequest.answerData.getIntOrDefault("CONTACTINDEX", -1);
            }
            accountIndex = linkrequest.answerData.getIntOrDefault("ZJAccountIndex", -1);
        }
        else if (linkrequest.action == 391 || linkrequest.action == 392)
        {
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
        }
        else
        {
            drawIndex = linkrequest.answerData.getInt("drawindex");
            dateIndex = linkrequest.answerData.getIntOrDefault("dateindex", -1);
        }

        // Replace the 0/1 withdrawable flag with display text
        if (HeaderView.gridData != null && HeaderView.gridData[0] != null && (HeaderView.pageId == 3509 || HeaderView.pageId == 3503 || HeaderView.pageId == 3510))
        {
            // The check is drawIndex > 0, so a drawIndex of 0 leaves the flags unchanged. The loop
            // starts at row 0, so the header row is rewritten too if it holds "0" or "1". Each row
            // must have at least drawIndex + 1 cells, or the loop throws.
            if (drawIndex > 0 && drawIndex < HeaderView.gridData[0].length)
                while (i < HeaderView.gridData.length)
                {
                    if (HeaderView.gridData[i][drawIndex].equals("0"))
                        HeaderView.gridData[i][drawIndex] = "\u4e0d\u53ef\u64a4";
                    else if (HeaderView.gridData[i][drawIndex].equals("1"))
                        HeaderView.gridData[i][drawIndex] = "\u53ef\u64a4";
                    i++;
                }
        }
        return flag;
    }

    public byte[] addAccountParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("account", AppState.lastJyAddress.account);
            linkRequest.addParam("password", AppState.lastJyAddress.password);
            // The contact id comes from the selected data row, offset past the header. A missing
            // contact column is only logged by the catch below.
            linkRequest.addParam("ContactID", HeaderView.gridData[HeaderView.selectedRow + 1][contactIndex]);

            // Only tradeMode 2 takes the account and its type from the grid row. Other modes send
            // the account type of the last trading address.
            if (AppState.config.tradeMode == 2)
            {
                linkRequest.addParam("WTACCOUNT", HeaderView.gridData[HeaderView.selectedRow + 1][accountIndex]);
                linkRequest.addParam("WTACCOUNTTYPE", HeaderView.gridData[HeaderView.selectedRow + 1][marketIndex]);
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
        // For broker types 1600 and 1602, detail mode is turned off only on pages 2107 and 4009
        // while canSubmit is false. Every other broker uses the inherited rule.
        if (AppState.config.brokerType == 1600 || AppState.config.brokerType == 1602)
        {
            if ((HeaderView.pageId == 2107 || HeaderView.pageId == 4009) && !canSubmit)
                flag = false;
        }
        else
        {
            flag = super.isDetailMode();
        }
        return flag;
    }

    public byte[] addFundCodeParams(LinkRequest linkrequest)
    {
        try
        {
            linkrequest.sendDefault();
            linkrequest.addParam("StartPos", (new StringBuilder(String.valueOf(HeaderView.startPos))).toString());
            linkrequest.addParam("MaxCount", (new StringBuilder(String.valueOf(maxPageRows))).toString());
            // The 2013 protocol sends FUNDCODE as its own field. The older protocol wraps it in
            // HsString as "\r\nFUNDCODE=<code>\r\n".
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

    public byte[] addPagingParams(LinkRequest linkRequest)
    {
        try
        {
            linkRequest.sendDefault();
            linkRequest.addParam("StartPos", new StringBuilder(String.valueOf(HeaderView.startPos)).toString());
            linkRequest.addParam("MaxCount", new StringBuilder(String.valueOf(maxPageRows)).toString());
        }
        catch (Exception e)
        {
            Logger.print("error", Logger.getStackTrace(e));
        }

        return null;
    }

    public byte[] addMobileParams(LinkRequest linkRequest)
	{
	    // This method has no try/catch, so an exception from building the request reaches the
	    // caller. The same pending value is sent for all three mobile fields.
	    linkRequest.sendDefault();
	    linkRequest.addParam("Mobile_tel", AppState.pendingUrl);
	    linkRequest.addParam("Uniqueid", AppState.pendingUrl);
	    linkRequest.addParam("MobileCode", AppState.pendingUrl);
	    linkRequest.addParam("StartPos", new StringBuilder(String.valueOf(HeaderView.startPos)).toString());
	    linkRequest.addParam("MaxCount", new StringBuilder(String.valueOf(maxPageRows)).toString());
	    return null;
	}

    public boolean hasGridRows()
    {
        boolean flag;
        // The result is true only when there is a header plus at least one data row, and the
        // header has at least two columns. A single-column grid counts as having no rows.
        if (HeaderView.gridData != null && (HeaderView.gridData.length > 2 || HeaderView.gridData[0].length > 1) && HeaderView.gridData.length > 1 && HeaderView.gridData[0].length > 1)
            flag = true;
        else
            flag = false;
        return flag;
    }

    @Override
    public void onResultText(int i, int j, String s)
    {
        // Only result code 23 is handled, and item 941 is ignored. Switching on i then selects the
        // follow-up for each originating page or action.
        if (i != 941 && j == 23) switch (i)
        {
        case 937:
	    	switch (HeaderView.pageId)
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
		    resetState();
		    break;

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
        if (i == 929 && j == 23)
        {
            // A priority number is accepted only if it is at most 6 characters and all digits.
            // Anything else shows an error through action 941.
            if (s.length() <= 6 && AppUtil.isDigits(s))
            {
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
        // A negative selection is clamped to 0 so that the row + 1 lookups below point at the
        // first data row.
        if (HeaderView.selectedRow < 0)
            HeaderView.selectedRow = 0;
        // The action id is carried in the textSize field of the TextCell.
        switch (textcell.textSize)
        {
        case 1021:
        	loadNextRowInfo();
            if (!AppUtil.isEmpty(stockCode5))
            {
                selectStock(stockCode5, stockName3, 0);
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                AppUtil.setParam("PARAM_INFO_SELEETED", (new StringBuilder(String.valueOf(findF10TabIndex()))).toString());
                setPendingPage(textcell.textSize, true);
            }
            break;

        case 1070:
	        openInfoUrl();
	    	break;

        case 1108:
            showPageHint = false;
            reloadPending = true;
            onEnabled(false);
            break;

        case 1121:
	        if (HeaderView.gridData == null || HeaderView.gridData.length <= 1)
            {
                postRequest(941, "", "\u8be5\u7ec4\u5408\u7b56\u7565\u7684\u80a1\u7968\u4ee3\u7801\u4e3a\u7a7a", 1);
            }
            else if (HeaderView.pageId == 2614 && AppUtil.isEmpty(AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false)))
            {
                postRequest(941, "", "\u8be5\u7ec4\u5408\u6301\u6709\u4efd\u989d\u4e3a\u96f6\u4e0d\u80fd\u8d4e\u56de", 1);
            }
            else if (HeaderView.gridData[0].length < 2)
            {
            	postRequest(941, "", "\u65e0\u53ef\u8d4e\u56de\u7ec4\u5408\u57fa\u91d1\uff01", 1);
            }
            else
            {
	            confirmRepurchase();
            }
	    	break;

    	case 1122:
	        requestFundList();
	    	break;

        case 1600:
        	loadNextRowInfo();
            if (!AppUtil.isEmpty(stockCode5))
            {
                AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
                selectStock(stockCode5, stockName3, 0);
                AppUtil.setParam("PARAM_INFO_SELEETED", "1");
                setPendingPage(textcell.textSize, true);
            }
            break;

        case 2104:
        case 2152:
		case 12319:
            isSegmentVisible(textcell.textSize);
            break;

        case 2105:
        case 13665:
            switch (HeaderView.pageId)
            {
            case 2654:
            case 2656:
                // On pages 2654 and 2656, broker types 1600 and 1602 go to the agent-entrust
                // confirmation. Other brokers get a plain withdrawal.
                if (AppState.config.brokerType != 1600 && AppState.config.brokerType != 1602)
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
                confirmOrderCancel();
                break;
            case 4375:
                confirmCancelPreorder();
                break;
            default:
                confirmWithdraw();
                break;
            }
            break;

        case 2106:
	    case 2107:
	    case 12367:
        	setPendingPage(textcell.textSize, false);
	        break;

        case 2115:
        case 4042:
            if (HeaderView.pageId == 4095)
            {
                // On page 4095 the column indexes are stored as parameters, not cell values, so
                // the next page can read the row by itself.
                AppUtil.setParam("PARAM_RZRQ_CONTACTID", new StringBuilder(String.valueOf(contactIndex)).toString());
                AppUtil.setParam("PARAM_DATE", new StringBuilder(String.valueOf(dateIndex)).toString());
                AppUtil.setParam("PARAM_RZRQ_YONGXIANJI", new StringBuilder(String.valueOf(useCashIndex)).toString());
            }

            if ((AppState.config.brokerType == 1200 || AppState.config.brokerType == 1201) && (HeaderView.pageId == 2126) && (textcell.textSize == 2115))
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
            requestStockInfo2();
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

        case 3009:
        case 3010:
            // Fixed columns 6 and 2 of the selected row are joined with "&". This is guarded by a
            // header that has more than 6 columns.
            if (HeaderView.gridData != null && HeaderView.gridData.length > 1 && HeaderView.gridData[0].length > 6)
                AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", HeaderView.gridData[HeaderView.selectedRow + 1][6] + "&" + HeaderView.gridData[HeaderView.selectedRow + 1][2]);
            isSegmentVisible(textcell.textSize);
            break;

        case 3501:
            openBuyPage(textcell);
            break;

    	case 3502:
    	case 3512:
    	    confirmFundEntrust();
    	    break;

        case 3503:
        case 3510:
        case 3511:
        case 3521:
        case 3522:
        case 3523:
            confirmEntrust(textcell.textSize);
            break;

        case 4002:
        	loadNextRowInfo();
            // Unlike 1021 and 1600, the stock code is stored and the page opened even when
            // stockCode5 is empty.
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

        default:
            super.handleAction(textcell);
            break;
    	}
    }

    @Override
    public void drawHighlight(CanvasPainter canvaspainter, int i, int j, int k, int l, int i1)
    {
        onLayoutDone();
        canvaspainter.setColor(gridLineColor);
        // The fill starts one pixel above j, so it covers the row's top border.
        canvaspainter.fillRectSize(i, j - 1, k, l);
        applyCanvasStyle();
    }

}
