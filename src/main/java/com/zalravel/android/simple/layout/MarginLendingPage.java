/*
 * Drives one form page in four variants, chosen by the function code 4082, 4083, 4086 or 12350: it
 * lays out tagged fields, wires them, and fills them from server answers. A field asks for data
 * through setFieldValue with action 1, which sets pendingTag, lets sendRequest turn that tag into
 * a LinkRequest action, and clears the tag again. buildRequest then fills the request's
 * parameters, and onData parses the answer into shared fields such as marketGrid, creditBalance,
 * answerNo and codeList. refreshViews copies those fields into the views for the answer's action
 * and often starts the next request, so one code entry can chain several requests. The listener
 * objects are built with this page and reach its public fields.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.LinkedList;
import java.util.List;

/**
 * A form page that the base class calls back: onPageEvent for button cells, buildRequest to fill
 * an outgoing request, onData for an answer, and onResult for dialog choices. formInfo.functionId
 * picks which tagged fields and requests are in play.
 */
public class MarginLendingPage extends FormPageLayout implements ActionListener
{
    /**
     * Set by rebuildView only while AppState.config.showTitle is on; otherwise it keeps whatever
     * an earlier build left, which starts as null.
     */
    private TextView titleView33;

    public int selectedRow = -1;
    public int selectedCol = -1;
    /**
     * Sent as StockCode by every builder. setFieldValue action 1 on a code field sends its request
     * only once this holds at least six characters. onReset empties it.
     */
    public String stockCode = "";
    public String priceText = "";

    /**
     * Value from the last row of a 406 answer. refreshViews shows it in the yysq_keyong field for
     * 4082 or the baozhengjin field for 4086.
     */
    private String creditBalance = "";
    /**
     * Column of marketGrid read for the zhanyong field. -1 means unknown, and refreshViews then
     * leaves that field alone.
     */
    int stdRateIndex = -1;
    /**
     * Column of marketGrid read for the shiyong field, with the same -1 rule as stdRateIndex.
     */
    int rateIndex = -1;

    /**
     * Column of a 7000/7008 grid whose values parseCodeGrid collects into codeList.
     */
    private int stockCodeIndex = -1;
    /**
     * Column of marketGrid or formInfo.grid that holds the name shown in the name fields.
     */
    private int stockNameIndex = -1;
    /**
     * Title of a 150 answer. For 12350 it becomes the zqcj_name text.
     */
    private String title = "";
    /**
     * Answerno of a 7007 or 7011 answer, shown in the keyong field of 12350 or 4086.
     */
    private String answerNo = "";
    /**
     * Sent as Volume by the 7003, 7005 and 7010 builders. submitApply sets it only when the count
     * field is non-empty, so an earlier value otherwise remains until onReset.
     */
    private String volume = "";
    /**
     * Value at MarketIndex in row 1 of a 7001 answer, sent as WtAccountType by the 7003, 7010 and
     * 7011 builders.
     */
    private String marketValue = "";
    /**
     * Non-empty only while a setFieldValue call is inside sendRequest. sendRequest maps it to a
     * request action, and an empty tag builds no request.
     */
    public String pendingTag = "";
    /**
     * Position into termCodes and termList used by the builders. The reset button sets it back to
     * 0.
     */
    public int selectedIndex = 0;
    /**
     * Set by sendRequest before a 7001 request: "1" for the 4082 code field, "0" for the 4086 one.
     * buildRefRequest sends it as RefMode.
     */
    public String refMode = "";

    /**
     * Second part of each term spinner entry, kept at the same position as the spinner item.
     * Whichever term spinner was loaded last replaces the array.
     */
    public String[] termCodes = null;
    /**
     * Entries of the form label,code. buildEntrustRequest reads the codes and the mrqixian spinner
     * shows the labels.
     */
    public List termList = null;
    public List entrustList = null;
    /**
     * Second part of each business-type spinner entry, kept at the spinner positions. The 4083
     * confirm button reads it.
     */
    public String[] businessTypes = null;

    /**
     * Grid of the latest 7001 answer. Only row 1 is read, and row 0 only bounds the column
     * indices.
     */
    public String[][] marketGrid = null;
    /**
     * Grid of a 150 answer. Row 1, columns 0 and 1, are sent as WtAccount and WtAccountType by the
     * 7005 and 7007 builders.
     */
    public String[][] accountGrid = null;

    /**
     * Codes gathered from 7000/7008 answers and offered in choice dialog 936. The position chosen
     * there is an index into this list.
     */
    private LinkedList codeList = new LinkedList();

    /**
     * Set on the keyongcode field by setFieldValue action 3.
     */
    private View.OnClickListener keyongClickListener = new CodeListClickListener(this);
    /**
     * Shared by the five term checkboxes of 12350, which receive ids 0 to 4 before it is attached.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new TermCheckedChangeListener(this);
    /**
     * Attached to every spinner that setFieldValue action 1 loads, and to the mrqixian spinner.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener = new SpinnerSelectedListener(this);

    public MarginLendingPage(Activity activity, View parent, int functionCode, Bounds pageBound)
    {
        super(activity, parent, pageBound, functionCode, true);
        setGravity(Gravity.LEFT);
        formInfo.functionId = functionCode;
        // currentEdit already holds pageRect here, because field initializers run after the super
        // call and before this line. When padding is 1602 it is replaced by what setDigitFilter
        // returns.
        if(AppState.config.padding == 1602)
        {
            currentEdit = setDigitFilter(true, currentEdit);
        }
        // initTitle runs first because rebuildView passes formInfo.titleText to createTitleView.
        initTitle();
        rebuildView();
    }

    /**
     * Called by rebuildView after buildLayout, so the tagged views already exist. findViewWithTag
     * gives null for a tag missing from the layout, and setFieldValue ignores null.
     */
    private void initViewsByPage()
    {
        switch(formInfo.functionId)
        {
            case 4082:
            {
                // The code field gets its length filter and watcher (action 3), and the term
                // spinner gets its items (action 1).
                setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_code"), 3, "");
                setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_qixian"), 1, "");
                // The 4083 confirm button in onPageEvent saves this parameter, so a code entered
                // on the query page reappears here.
                String settingCode = AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", true);
                if(!AppUtil.isEmpty(settingCode))
                {
                    setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_code"), 2, settingCode);
                }
            }
            break;
            case 4083:
                // Both 4083 spinners are loaded from config before the code field is set up.
                setFieldValue(findViewWithTag("tzttradezrt_zrq_flcx_ywlb"), 1, "");
                setFieldValue(findViewWithTag("tzttradezrt_zrq_flcx_qx"), 1, "");
                setFieldValue(findViewWithTag("tzttradezrt_zrq_flcx_code"), 3, "");
                break;
            case 4086:
                // The keyongcode field only receives its click listener here; its code list is
                // fetched on the first action 1.
                setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_code"), 3, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_qixian"), 1, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_keyongcode"), 3, "");
                break;
            case 12350:
                // The mrqixian spinner starts with an empty adapter, and each checkbox gets its id
                // and listener.
                setFieldValue(findViewWithTag("tzttraderzrq_zqcj_mrqixian"), 1, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zqcj_code"), 3, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zqcj_qixian3"), 3, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zqcj_qixian7"), 3, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zqcj_qixian14"), 3, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zqcj_qixian28"), 3, "");
                setFieldValue(findViewWithTag("tzttraderzrq_zqcj_qixian182"), 3, "");
                break;
            default:
                break;
        }
    }

    /**
     * Attaches a LendingCodeWatcher built with this page and the field. Each call adds one more
     * watcher, and setFieldValue action 3 is the only caller.
     */
    private void addCodeWatcher(EditText tag)
    {
        tag.addTextChangedListener(new LendingCodeWatcher(this, tag));
    }

    /**
     * Handles a 150 answer. title is always taken, but accountGrid is replaced only when MaxCount
     * is above 0 and Grid is present. Returns false only when that split gives null or no rows.
     */
    private boolean parseCommInfo(LinkRequest tztNewMSG)
    {
        boolean parseResult = true;
        title = tztNewMSG.answerData.getString("Title");
        if(AppUtil.isEmpty(tztNewMSG.answerData.getString("StockCode")))
        {
        }
        tztNewMSG.answerData.getString("Price");
        if(tztNewMSG.answerData.getInt("MaxCount") > 0)
        {
            String resBuff = tztNewMSG.answerData.getString("Grid");
            if(resBuff != null)
            {
                // This split is sized by the count of character 13 in the text, where the other
                // parsers count character 10.
                accountGrid = LinkRequest.splitLines(resBuff, LinkRequest.countChar(resBuff, 13));
                if(accountGrid != null && accountGrid.length > 0)
                {
                    tztNewMSG.answerData.getString("CommBatchEntrustInfo");
                    tztNewMSG.answerData.getString("BankMoney");
                    tztNewMSG.answerData.getString("StockKind");
                    tztNewMSG.answerData.getString("BankVolume");
                }
                else
                {
                    parseResult = false;
                }
            }
        }
        return parseResult;
    }

    /**
     * Copies codeList into an array for a ConfirmDialog with tag 936 titled "选择" plus the type.
     * The chosen position comes back through onResult. With an empty list nothing opens.
     */
    void showCodeDialog(String type)
    {
        if(type == null)
        {
            type = "";
        }
        if(codeList != null && codeList.size() > 0)
        {
            String[] codes = new String[codeList.size()];
            for(int i = 0; i < codeList.size(); i++)
            {
                codes[i] = (String)codeList.get(i);
            }
            new ConfirmDialog(AppState.activity, this, 936, "选择" + type, codes);
            // Runs after the dialog is created, to drop the keyboard under it.
            closePopup();
        }
    }

    /**
     * Handles 7000 and 7008 answers. The grid is split using the number of line-feed (10)
     * characters, and codes are read from rows 1 onward at stockCodeIndex, with row 0 only
     * bounding that index. Example: a three-row grid adds rows 1 and 2.
     */
    private boolean parseCodeGrid(LinkRequest tztNewMSG)
    {
        if(tztNewMSG.answerData.getInt("MaxCount") > 0)
        {
            String resBuff = tztNewMSG.answerData.getString("Grid");
            if(resBuff != null)
            {
                int colCount = LinkRequest.countChar(resBuff, 10);
                formInfo.grid = LinkRequest.splitLines(resBuff, colCount);
                stockNameIndex = tztNewMSG.answerData.getInt("StockNameIndex");
                stockCodeIndex = tztNewMSG.answerData.getInt("StockCodeIndex");
                if(formInfo.grid != null && formInfo.grid.length > 1 && stockCodeIndex < formInfo.grid[0].length)
                {
                    for(int i = 1; i < formInfo.grid.length; i++)
                    {
                        // Appends without clearing codeList, so a second answer's codes follow the
                        // first answer's.
                        codeList.add(formInfo.grid[i][stockCodeIndex]);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shared by 7007 and 7011 answers. Without a Grid, formInfo.grid and answerNo both stay as
     * they were.
     */
    private boolean parseAnswerNo(LinkRequest tztNewMSG)
    {
        tztNewMSG.answerData.getInt("MaxCount");
        String resBuff = tztNewMSG.answerData.getString("Grid");
        if(resBuff != null)
        {
            int colCount = LinkRequest.countChar(resBuff, 10);
            formInfo.grid = LinkRequest.splitLines(resBuff, colCount);
            answerNo = tztNewMSG.answerData.getString("Answerno");
        }
        return true;
    }

    /**
     * Handles a 7009 answer by replacing formInfo.grid and the three column indices. marketGrid is
     * left untouched, and refreshViews reads marketGrid only for 7001.
     */
    private boolean parseRateIndices(LinkRequest tztNewMSG)
    {
        if(tztNewMSG.answerData.getInt("MaxCount") > 0)
        {
            String resBuff = tztNewMSG.answerData.getString("Grid");
            if(resBuff != null)
            {
                int colCount = LinkRequest.countChar(resBuff, 10);
                formInfo.grid = LinkRequest.splitLines(resBuff, colCount);
                stdRateIndex = tztNewMSG.answerData.getInt("StdRateIndex");
                rateIndex = tztNewMSG.answerData.getInt("RateIndex");
                stockNameIndex = tztNewMSG.answerData.getInt("StockNameIndex");
            }
        }
        return true;
    }

    /**
     * Handles a 406 answer. CreditBalanceIndex defaults to -1, which keeps the old creditBalance.
     */
    private boolean parseCreditBalance(LinkRequest tztNewMSG)
    {
        String resBuff = tztNewMSG.answerData.getString("Grid");
        if(resBuff != null)
        {
            int colCount = LinkRequest.countChar(resBuff, 10);
            formInfo.grid = LinkRequest.splitLines(resBuff, colCount);
            int creditBalanceIndex = tztNewMSG.answerData.getInt("CreditBalanceIndex", -1);
            // The index is checked against the width of row 1 and then read from the last row.
            // Example: with four rows and index 2, the value is grid[3][2].
            if(creditBalanceIndex > -1 && formInfo.grid != null && formInfo.grid.length > 1 && creditBalanceIndex < formInfo.grid[1].length)
            {
                creditBalance = formInfo.grid[formInfo.grid.length - 1][creditBalanceIndex];
            }
        }
        return true;
    }

    /**
     * Handles a 7001 answer. A missing MarketIndex gives -1 and leaves marketValue as it was.
     */
    private boolean parseMarketGrid(LinkRequest tztNewMSG)
    {
        tztNewMSG.answerData.getInt("MaxCount");
        String resBuff = tztNewMSG.answerData.getString("Grid");
        if(resBuff != null)
        {
            marketGrid = LinkRequest.splitLines(resBuff, LinkRequest.countChar(resBuff, 10));
            stdRateIndex = tztNewMSG.answerData.getInt("StdRateIndex");
            rateIndex = tztNewMSG.answerData.getInt("RateIndex");
            stockNameIndex = tztNewMSG.answerData.getInt("StockNameIndex");
            int marketIndex = tztNewMSG.answerData.getInt("MarketIndex", -1);
            if(marketGrid != null && marketGrid.length > 1 && marketIndex > -1 && marketIndex < marketGrid[0].length)
            {
                marketValue = marketGrid[1][marketIndex];
            }
        }
        return true;
    }

    /**
     * Fills the 150 request in place. Like every builder here it returns null, which buildRequest
     * passes on unchanged.
     */
    private byte[] buildStockQuery(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("startpos", "0");
            tztNewMSG.addParam("maxcount", "100");
            tztNewMSG.addParam("StockCode", stockCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a 7005 request. Example: termList ["a,3", "b,7"] gives EnTermCode "3,7," with a
     * trailing comma. Any failure while joining, such as a null termList or an entry without a
     * comma, empties it.
     */
    private byte[] buildEntrustRequest(LinkRequest tztNewMSG)
    {
        String enTermCodes = "";
        try
        {
            for(int i = 0; i < termList.size(); i++)
            {
                enTermCodes += AppUtil.split((String)termList.get(i), ",")[1] + ",";
            }
        }
        catch (Exception e)
        {
            enTermCodes = "";
        }
        String termCode = "";
        try
        {
            // A failed lookup leaves TermCode empty and does not stop the send.
            termCode = AppUtil.split((String)termList.get(selectedIndex), ",")[1];
        }
        catch (Exception e) { }
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("account", AppState.accountHost.accountId);
            tztNewMSG.addParam("StockCode", stockCode);
            // If accountGrid is null or too short, the exception is caught and printed. account
            // and StockCode have already been added by then.
            tztNewMSG.addParam("WtAccountType", accountGrid[1][1]);
            tztNewMSG.addParam("WtAccount", accountGrid[1][0]);
            tztNewMSG.addParam("TermCode", termCode);
            tztNewMSG.addParam("EnTermCode", enTermCodes);
            tztNewMSG.addParam("Volume", volume);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a 7007 request with the same account columns as the 7005 request, plus a first page of
     * up to 100 rows.
     */
    private byte[] buildAccountRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("account", AppState.accountHost.accountId);
            tztNewMSG.addParam("StockCode", stockCode);
            tztNewMSG.addParam("WtAccountType", accountGrid[1][1]);
            tztNewMSG.addParam("WtAccount", accountGrid[1][0]);
            tztNewMSG.addParam("StartPos", "0");
            tztNewMSG.addParam("MaxCount", "100");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared by actions 7000 and 7008, and asks for up to 1000 codes in one page.
     */
    private byte[] buildStockListRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("StockCode", stockCode);
            tztNewMSG.addParam("StartPos", "0");
            tztNewMSG.addParam("MaxCount", "1000");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a 7010 request. A null termCodes or a selectedIndex beyond it throws at TermCode,
     * which is caught; StockCode and WtAccountType are already added.
     */
    private byte[] buildVolumeRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("StockCode", stockCode);
            tztNewMSG.addParam("WtAccountType", marketValue);
            tztNewMSG.addParam("TermCode", termCodes[selectedIndex]);
            tztNewMSG.addParam("Volume", volume);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a 7003 request with the same four parameters as the 7010 request.
     */
    private byte[] buildDeclareRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("StockCode", stockCode);
            tztNewMSG.addParam("WtAccountType", marketValue);
            tztNewMSG.addParam("TermCode", termCodes[selectedIndex]);
            tztNewMSG.addParam("Volume", volume);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a 7011 request. TermCode comes before WtAccountType, so a bad selectedIndex also
     * leaves out WtAccountType.
     */
    private byte[] buildKeyongRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("StockCode", stockCode);
            tztNewMSG.addParam("TermCode", termCodes[selectedIndex]);
            tztNewMSG.addParam("WtAccountType", marketValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a 7009 request with paging only.
     */
    private byte[] buildPageRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("StartPos", "0");
            tztNewMSG.addParam("MaxCount", "100");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a 406 request. The account comes from AppState.lastJyAddress, where the 7005 and 7007
     * builders use AppState.accountHost.
     */
    private byte[] buildAccountPageRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("account", AppState.lastJyAddress.accountId);
            tztNewMSG.addParam("StartPos", "0");
            tztNewMSG.addParam("MaxCount", "100");
        }
        catch (Exception e)
        {
            // Logs through Logger, where the other builders print the stack trace.
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Fills a 7001 request. refMode was set by sendRequest just before this request was built.
     */
    private byte[] buildRefRequest(LinkRequest tztNewMSG)
    {
        try
        {
            tztNewMSG.sendDefault();
            tztNewMSG.addParam("StockCode", stockCode);
            tztNewMSG.addParam("direction", "1");
            tztNewMSG.addParam("StartPos", "0");
            tztNewMSG.addParam("MaxCount", "100");
            tztNewMSG.addParam("RefMode", refMode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the page's code, name and count fields, then asks for confirmation in a dialog whose
     * tag is the function code. The order goes on only through onResult.
     */
    public void submitApply()
    {
        // stockCode is checked before any field, so an empty code stops every page variant here.
        if(AppUtil.isEmpty(stockCode))
        {
            showDialog(941, appContext.dialogTitle, "请输入产品代码!", 3);
        }
        else
        {
            String alias = "";
            String sum = "";
            String countLabel = "";
            // This local shadows the volume field, and the field changes only at the copy below.
            String volume = "";
            switch(formInfo.functionId)
            {
                case 4082:
                    alias = ViewHelper.getFieldText(this, "tzttradezrt_zrq_yysq_code");
                    sum = ViewHelper.getFieldText(this, "tzttradezrt_zrq_yysq_name");
                    volume = ViewHelper.getFieldText(this, "tzttradezrt_zrq_yysq_count");
                    // Each page checks its code first and its amount second, and returns at the
                    // first failure, so only one message shows.
                    if(!AppUtil.isValidCode(alias))
                    {
                        showDialog(941, appContext.dialogTitle, "请输入" + "证券代码", 3);
                        return;
                    }
                    countLabel = "预约数量";
                    if(!AppUtil.isValidAmount(volume, true))
                    {
                        showDialog(941, appContext.dialogTitle, "请输入" + "预约数量", 3);
                        return;
                    }
                    break;
                case 4086:
                    alias = ViewHelper.getFieldText(this, "tzttraderzrq_zxtcsb_code");
                    sum = ViewHelper.getFieldText(this, "tzttraderzrq_zxtcsb_name");
                    volume = ViewHelper.getFieldText(this, "tzttraderzrq_zxtcsb_count");
                    if(!AppUtil.isValidCode(alias))
                    {
                        showDialog(941, appContext.dialogTitle, "请输入" + "证券代码", 3);
                        return;
                    }
                    countLabel = "预约数量";
                    if(!AppUtil.isValidAmount(volume, true))
                    {
                        showDialog(941, appContext.dialogTitle, "请输入" + "预约数量", 3);
                        return;
                    }
                    break;
                case 12350:
                    alias = ViewHelper.getFieldText(this, "tzttraderzrq_zqcj_code");
                    sum = ViewHelper.getFieldText(this, "tzttraderzrq_zqcj_name");
                    volume = ViewHelper.getFieldText(this, "tzttraderzrq_zqcj_count");
                    if(!AppUtil.isValidCode(alias))
                    {
                        showDialog(941, appContext.dialogTitle, "请输入" + "证券代码", 3);
                        return;
                    }
                    countLabel = "融出数量";
                    if(!AppUtil.isValidAmount(volume, true))
                    {
                        showDialog(941, appContext.dialogTitle, "请输入" + "融出数量", 3);
                        return;
                    }
                    break;
                // 4083 never gets here, since onPageEvent handles its confirm earlier. Other codes
                // reach the message with empty parts.
                default:
                    break;
            }

            String message = "证券代码：" + alias + "\r\n证券名称：" + sum + "\r\n" + countLabel
                    + "：" + volume + "\r\n是否同意发出该笔委托?";
            // An empty count keeps the last volume for the builders.
            if(!AppUtil.isEmpty(volume))
            {
                this.volume = volume;
            }
            // Dialog type 0 carries the function code as its tag. onResult clears the matching
            // count field when select is 23.
            showDialog(formInfo.functionId, "", message, 0);
        }
    }

    public void showTitle()
    {
        setTitleBar(formInfo.titleText, "", "");
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onResult(int tag, int select, String name)
    {
        // Tag 941 is the validation dialog from submitApply and needs no follow-up.
        if(tag == 941)
        {
        }
        else if(tag == 936)
        {
            // Tag 936 is the code list from showCodeDialog, and select is the chosen position in
            // codeList.
            showCodeAt(select);
        }
        else if(select == 23)
        {
            // Only the function-code dialog from submitApply reaches this switch. It empties that
            // page's count field.
            switch(tag)
            {
                case 4082:
                    setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_count"), 1, "");
                    break;
                case 4086:
                    setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_count"), 1, "");
                    break;
                case 12350:
                    setFieldValue(findViewWithTag("tzttraderzrq_zqcj_count"), 1, "");
                    break;
                default:
                    break;
            }
        }
    }

    // edtAction: 1 = load data or request it, 2 = set the field text, 3 = set up the view
    public void setFieldValue(View fieldView, int edtAction, String actValue)
    {
        if(fieldView != null)
        {
            // The tag is cast to String, so a view whose tag has another type throws
            // ClassCastException here.
            String strTag = (String)fieldView.getTag();
            if(AppUtil.isEmpty(strTag))
            {
                return;
            }
            if(strTag.equals("tzttradezrt_zrq_yysq_code"))
            {
                if(edtAction == 1)
                {
                    // Codes shorter than six characters send nothing, so the name and rate fields
                    // stay unfilled until the code is complete.
                    if(!AppUtil.isEmpty(stockCode) && stockCode.length() >= 6)
                    {
                        // pendingTag lives only for this call. sendRequest reads it synchronously,
                        // and it is emptied as soon as the request is handed off.
                        pendingTag = strTag;
                        sendRequest(false);
                        pendingTag = "";
                    }
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof EditText)
                {
                    EditText edit = (EditText)fieldView;
                    // setFilters replaces any filters the layout gave, so the six-character limit
                    // must be set before setDigitFilter adds its own.
                    InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                    edit.setFilters(filters);
                    addCodeWatcher(edit);
                    setDigitFilter(true, edit);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_yysq_name"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_yysq_qixian"))
            {
                if(edtAction == 1)
                {
                    // Config text "x,1|y,2" gives spinner items x and y and termCodes ["1", "2"],
                    // so a spinner position also indexes termCodes. An entry without a comma
                    // throws here.
                    String[] parms = AppUtil.split(ViewHelper.getConfig("tzttradezrt_zrq_yysqhyqx"), "|");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppState.activity,
                            android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    termCodes = new String[parms.length];
                    for(int i = 0; i < parms.length; i++)
                    {
                        adapter.add(AppUtil.split(parms[i], ",")[0]);
                        termCodes[i] = AppUtil.split(parms[i], ",")[1];
                    }
                    ((tztSpinner)fieldView).setAdapter(adapter);
                    ((tztSpinner)fieldView).setSelection(0);
                    ((tztSpinner)fieldView).setOnItemSelectedListener(itemSelectedListener);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_yysq_zhanyong"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_yysq_shiyong"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_yysq_count"))
            {
                if(edtAction == 1)
                {
                    pendingTag = strTag;
                    sendRequest(false);
                    pendingTag = "";
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_yysq_keyong"))
            {
                if(edtAction == 1)
                {
                    pendingTag = strTag;
                    sendRequest(false);
                    pendingTag = "";
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_keyongcode"))
            {
                if(edtAction == 1)
                {
                    // Once codeList holds codes, the dialog opens at once and no further 7008
                    // request is sent.
                    if(codeList != null && codeList.size() > 0)
                    {
                        showCodeDialog("可用证券");
                    }
                    else
                    {
                        pendingTag = strTag;
                        sendRequest(false);
                        pendingTag = "";
                    }
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3)
                {
                    // The click listener is the only setup for this field; it is not made an
                    // editable code field.
                    fieldView.setOnClickListener(keyongClickListener);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_code"))
            {
                if(edtAction == 1)
                {
                    if(!AppUtil.isEmpty(stockCode) && stockCode.length() >= 6)
                    {
                        pendingTag = strTag;
                        sendRequest(false);
                        pendingTag = "";
                    }
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof EditText)
                {
                    EditText edit = (EditText)fieldView;
                    InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                    edit.setFilters(filters);
                    addCodeWatcher(edit);
                    setDigitFilter(true, edit);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_name"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_qixian"))
            {
                if(edtAction == 1)
                {
                    String[] parms = AppUtil.split(ViewHelper.getConfig("tzttraderzrq_zxtcsb_yysqhyqx"), "|");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppState.activity,
                            android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    termCodes = new String[parms.length];
                    for(int i = 0; i < parms.length; i++)
                    {
                        adapter.add(AppUtil.split(parms[i], ",")[0]);
                        termCodes[i] = AppUtil.split(parms[i], ",")[1];
                    }
                    ((tztSpinner)fieldView).setAdapter(adapter);
                    ((tztSpinner)fieldView).setSelection(0);
                    ((tztSpinner)fieldView).setOnItemSelectedListener(itemSelectedListener);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_zhanyong"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_shiyong"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_keyong"))
            {
                if(edtAction == 1)
                {
                    pendingTag = strTag;
                    sendRequest(false);
                    pendingTag = "";
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttraderzrq_zxtcsb_count"))
            {
                if(edtAction == 1)
                {
                    pendingTag = strTag;
                    sendRequest(false);
                    pendingTag = "";
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_yysq_baozhengjin"))
            {
                if(edtAction == 1)
                {
                    pendingTag = strTag;
                    sendRequest(false);
                    pendingTag = "";
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_flcx_ywlb"))
            {
                if(edtAction == 1)
                {
                    String[] parms = AppUtil.split(ViewHelper.getConfig("tzttradezrt_zrq_flcx_ywlbtype"), "|");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppState.activity,
                            android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    businessTypes = new String[parms.length];
                    for(int i = 0; i < parms.length; i++)
                    {
                        adapter.add(AppUtil.split(parms[i], ",")[0]);
                        businessTypes[i] = AppUtil.split(parms[i], ",")[1];
                    }
                    ((tztSpinner)fieldView).setAdapter(adapter);
                    ((tztSpinner)fieldView).setSelection(0);
                    ((tztSpinner)fieldView).setOnItemSelectedListener(itemSelectedListener);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_flcx_qx"))
            {
                if(edtAction == 1)
                {
                    String[] parms = AppUtil.split(ViewHelper.getConfig("tzttradezrt_zrq_flcx_yysqhyqx"), "|");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppState.activity,
                            android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    termCodes = new String[parms.length];
                    for(int i = 0; i < parms.length; i++)
                    {
                        adapter.add(AppUtil.split(parms[i], ",")[0]);
                        termCodes[i] = AppUtil.split(parms[i], ",")[1];
                    }
                    ((tztSpinner)fieldView).setAdapter(adapter);
                    ((tztSpinner)fieldView).setSelection(0);
                    ((tztSpinner)fieldView).setOnItemSelectedListener(itemSelectedListener);
                }
            }
            else if(strTag.equals("tzttradezrt_zrq_flcx_code"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof EditText)
                {
                    EditText edit = (EditText)fieldView;
                    InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                    edit.setFilters(filters);
                    addCodeWatcher(edit);
                    setDigitFilter(true, edit);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_code"))
            {
                if(edtAction == 1)
                {
                    if(!AppUtil.isEmpty(stockCode) && stockCode.length() >= 6)
                    {
                        pendingTag = strTag;
                        sendRequest(false);
                        pendingTag = "";
                    }
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof EditText)
                {
                    EditText edit = (EditText)fieldView;
                    InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                    edit.setFilters(filters);
                    addCodeWatcher(edit);
                    setDigitFilter(true, edit);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_name"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_qixian3"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof CheckBox)
                {
                    CheckBox checkBox = (CheckBox)fieldView;
                    // The five term boxes get ids 0 to 4 before all of them share
                    // checkChangeListener.
                    checkBox.setId(0);
                    checkBox.setOnCheckedChangeListener(checkChangeListener);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_qixian7"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof CheckBox)
                {
                    CheckBox checkBox = (CheckBox)fieldView;
                    checkBox.setId(1);
                    checkBox.setOnCheckedChangeListener(checkChangeListener);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_qixian14"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof CheckBox)
                {
                    CheckBox checkBox = (CheckBox)fieldView;
                    checkBox.setId(2);
                    checkBox.setOnCheckedChangeListener(checkChangeListener);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_qixian28"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof CheckBox)
                {
                    CheckBox checkBox = (CheckBox)fieldView;
                    checkBox.setId(3);
                    checkBox.setOnCheckedChangeListener(checkChangeListener);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_qixian182"))
            {
                if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
                else if(edtAction == 3 && fieldView instanceof CheckBox)
                {
                    CheckBox checkBox = (CheckBox)fieldView;
                    checkBox.setId(4);
                    checkBox.setOnCheckedChangeListener(checkChangeListener);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_mrqixian"))
            {
                if(edtAction == 1)
                {
                    // Action 1 installs an empty adapter. Action 3 later refills it from termList,
                    // so action 1 must run first, because action 3 takes the adapter from the
                    // spinner.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppState.activity,
                            android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((tztSpinner)fieldView).setAdapter(adapter);
                    ((tztSpinner)fieldView).setSelection(0);
                    ((tztSpinner)fieldView).setOnItemSelectedListener(itemSelectedListener);
                }
                else if(edtAction == 3)
                {
                    ArrayAdapter<String> adapter = (ArrayAdapter<String>)((tztSpinner)fieldView).getAdapter();
                    adapter.clear();
                    // Each termList entry contributes its label, the part before the first comma.
                    for(int i = 0; i < termList.size(); i++)
                    {
                        adapter.add(AppUtil.split((String)termList.get(i), ",")[0]);
                    }
                    ((tztSpinner)fieldView).setAdapter(adapter);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_keyong"))
            {
                if(edtAction == 1)
                {
                    pendingTag = strTag;
                    sendRequest(false);
                    pendingTag = "";
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
            else if(strTag.equals("tzttraderzrq_zqcj_count"))
            {
                if(edtAction == 1)
                {
                    pendingTag = strTag;
                    sendRequest(false);
                    pendingTag = "";
                }
                else if(edtAction == 2)
                {
                    ViewHelper.setFieldText(this, strTag, actValue);
                }
            }
        }
    }

    @Override
    public void onPageEvent(TextCell cell)
    {
        // The button is identified by the cell's textSize value.
        int clickId = cell.textSize;
        switch(clickId)
        {
            case 1104: // 确定
            {
                // The 4083 query page stores its choices as parameters and opens page 4090 instead
                // of placing an order.
                if(formInfo.functionId == 4083)
                {
                    // Spinner positions index the arrays filled by setFieldValue action 1; without
                    // that load, businessTypes or termCodes is null here.
                    String yewu = businessTypes[((tztSpinner)findViewWithTag("tzttradezrt_zrq_flcx_ywlb")).getSelectedItemPosition()];
                    String qixian = termCodes[((tztSpinner)findViewWithTag("tzttradezrt_zrq_flcx_qx")).getSelectedItemPosition()];
                    // An entry whose code is "&" is saved as an empty parameter.
                    if(yewu.equals("&"))
                    {
                        yewu = "";
                    }
                    if(qixian.equals("&"))
                    {
                        qixian = "";
                    }
                    // 保存参数
                    AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING",
                            ViewHelper.getFieldText(this, "tzttradezrt_zrq_flcx_code"));
                    AppUtil.setParam("PARAM_ZRT_YEWUSETTING", yewu);
                    AppUtil.setParam("PARAM_ZRT_QIXIANSETTING", qixian);
                    openPage(4090, true);
                    break;
                }
                submitApply();
                break;
            }

            // Reset empties each page's text fields and sets selectedIndex to 0; for 4083 it
            // reloads both spinners to bring their selection back to 0.
            case 1112: // 重置
            {
                switch(formInfo.functionId)
                {
                    case 4082:
                        selectedIndex = 0;
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_code"), 2, "");
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_name"), 2, "");
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, "");
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, "");
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_count"), 2, "");
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 2, "");
                        break;
                    case 4083:
                        selectedIndex = 0;
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_flcx_ywlb"), 1, "");
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_flcx_qx"), 1, "");
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_flcx_code"), 2, "");
                        break;
                    case 4086:
                        selectedIndex = 0;
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_code"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_name"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_count"), 2, "");
                        // The 4086 page clears its baozhengjin field, which is tagged under the
                        // yysq name.
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 2, "");
                        break;
                    case 12350:
                        selectedIndex = 0;
                        setFieldValue(findViewWithTag("tzttraderzrq_zqcj_code"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zqcj_name"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zqcj_keyong"), 2, "");
                        setFieldValue(findViewWithTag("tzttraderzrq_zqcj_count"), 2, "");
                        break;
                    default:
                        break;
                }
            }
            break;
            default:
                // Any other button is handled by FormPageLayout.
                super.onPageEvent(cell);
                break;
        }
    }

    @Override
    public void onResponse(String title, int errorCode, LinkRequest tztNewMSG)
    {
        // The progress view is dismissed only while a request is pending.
        if(waitingForResult)
        {
            showProgress(false, true, 100);
        }
        if(!AppUtil.isEmpty(title))
        {
            // A negative errorNo clears the page state through onReset before the message dialog
            // 938 opens. Otherwise the title is shown as a result.
            if(tztNewMSG.errorNo < 0)
            {
                onReset(2, tztNewMSG.errorNo, tztNewMSG.action);
                showDialog(938, "", title, 3);
            }
            else
            {
                showResult(title, errorCode);
            }
        }
    }

    @Override
    public void onActivate(boolean active)
    {
    }

    @Override
    public byte[] buildRequest(LinkRequest tztNewMSG)
    {
        byte[] result;
        // The action was chosen by sendRequest from pendingTag. Unknown actions get null, the same
        // value every builder here returns.
        switch(tztNewMSG.action)
        {
            case 150:
                result = buildStockQuery(tztNewMSG);
                break;
            case 406:
                result = buildAccountPageRequest(tztNewMSG);
                break;
            case 7000:
            case 7008:
                result = buildStockListRequest(tztNewMSG);
                break;
            case 7001:
                result = buildRefRequest(tztNewMSG);
                break;
            case 7003:
                result = buildDeclareRequest(tztNewMSG);
                break;
            case 7005:
                result = buildEntrustRequest(tztNewMSG);
                break;
            case 7007:
                result = buildAccountRequest(tztNewMSG);
                break;
            case 7009:
                result = buildPageRequest(tztNewMSG);
                break;
            case 7010:
                result = buildVolumeRequest(tztNewMSG);
                break;
            case 7011:
                result = buildKeyongRequest(tztNewMSG);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public synchronized void onData(LinkRequest tztNewMSG)
    {
        // Actions 7003, 7005 and 7010 have no parser and fall to default, where a non-empty
        // errorMessage opens dialog 938.
        switch(tztNewMSG.action)
        {
            case 150:
                parseCommInfo(tztNewMSG);
                break;
            case 406:
                parseCreditBalance(tztNewMSG);
                break;
            case 7000:
            case 7008:
                parseCodeGrid(tztNewMSG);
                break;
            case 7001:
                parseMarketGrid(tztNewMSG);
                break;
            case 7007:
                parseAnswerNo(tztNewMSG);
                break;
            case 7009:
                parseRateIndices(tztNewMSG);
                break;
            // 7011 shares parseAnswerNo with 7007, and refreshViews decides which field receives
            // answerNo.
            case 7011:
                parseAnswerNo(tztNewMSG);
                break;
            default:
                if(tztNewMSG.errorMessage != null && !tztNewMSG.errorMessage.equals(""))
                {
                    showDialog(938, "", tztNewMSG.errorMessage, 1);
                }
                break;
        }

        // Views are updated after parsing so refreshViews sees the new fields. A failing initData
        // is printed and does not stop finishUpdate.
        updateViews(tztNewMSG);
        try
        {
            initData();
        }
        catch (Exception e)
        {
            System.out.println("initData Error");
            e.printStackTrace();
        }
        // Ends the wait even after an error answer.
        finishUpdate();
    }

    @Override
    public boolean onReset(int functionNo, int requestID, int errorCode)
    {
        // Clears the answer-derived state and stockCode. codeList, termCodes and selectedIndex are
        // kept.
        volume = "";
        answerNo = "";
        stockCode = "";
        creditBalance = "";
        title = "";
        accountGrid = null;
        marketGrid = null;
        try
        {
            // Views are redrawn through a fresh empty request, and any failure is ignored.
            updateViews(new LinkRequest(0, 0, null));
        }
        catch (Exception e) { }
        return true;
    }

    @Override
    public void refresh(boolean connected)
    {
        super.refresh(connected);
        // At this point pendingTag is empty, so sendRequest builds no request and only marks
        // waitingForResult.
        sendRequest(connected);
    }

    @Override
    public void initTitle()
    {
        // A title given in PARAM_TITLE wins, and the per-page default is used only when it is
        // empty.
        formInfo.titleText = AppUtil.getParam("PARAM_TITLE", true);
        if(AppUtil.isEmpty(formInfo.titleText))
        {
            switch(formInfo.functionId)
            {
                case 4082:
                    formInfo.titleText = "转融券预约申请";
                    break;
                case 4083:
                    formInfo.titleText = "转融券预约期限费率查询";
                    break;
                case 4086:
                    formInfo.titleText = "专项头寸证券申报";
                    break;
                case 12350:
                    formInfo.titleText = "证券出借";
                    break;
                default:
                    break;
            }
        }
        showTitle();
    }

    @Override
    public void refreshViews(LinkRequest tztNewMSG)
    {
        int functionNo = tztNewMSG.action;
        // A 7001 answer fills name and rates from row 1 of marketGrid, each only when its column
        // is known and within the row.
        if(functionNo == 7001)
        {
            switch(formInfo.functionId)
            {
                case 4082:
                    if(marketGrid != null && marketGrid.length > 1 && stockNameIndex > -1 && stockNameIndex < marketGrid[0].length)
                    {
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_name"), 2, marketGrid[1][stockNameIndex]);
                    }
                    if(marketGrid != null && marketGrid.length > 1 && stdRateIndex > -1 && stdRateIndex < marketGrid[0].length)
                    {
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, marketGrid[1][stdRateIndex]);
                    }
                    if(marketGrid != null && marketGrid.length > 1 && rateIndex > -1 && rateIndex < marketGrid[0].length)
                    {
                        setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, marketGrid[1][rateIndex]);
                    }
                    // Action 1 on yysq_keyong starts the 406 request, so entering a 4082 code runs
                    // 7001 and then 406.
                    setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 1, "");
                    break;
                case 4086:
                    if(marketGrid != null && marketGrid.length > 1 && stockNameIndex > -1 && stockNameIndex < marketGrid[0].length)
                    {
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_name"), 2, marketGrid[1][stockNameIndex]);
                    }
                    if(marketGrid != null && marketGrid.length > 1 && stdRateIndex > -1 && stdRateIndex < marketGrid[0].length)
                    {
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, marketGrid[1][stdRateIndex]);
                    }
                    if(marketGrid != null && marketGrid.length > 1 && rateIndex > -1 && rateIndex < marketGrid[0].length)
                    {
                        setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, marketGrid[1][rateIndex]);
                    }
                    // For 4086 this starts 7011. Its answer then triggers 406 through the
                    // baozhengjin field, giving the chain 7001, 7011, 406.
                    setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 1, "");
                    break;
                default:
                    break;
            }
        }
        else if(functionNo == 406)
        {
            switch(formInfo.functionId)
            {
                case 4082:
                    // 406 answers fill a different field per page, so creditBalance serves both
                    // 4082 and 4086.
                    setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 2, creditBalance);
                    break;
                case 4086:
                    setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 2, creditBalance);
                    break;
                default:
                    break;
            }
        }
        else if(functionNo == 7011)
        {
            switch(formInfo.functionId)
            {
                case 4086:
                    setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 2, answerNo);
                    // The second step of the 4086 chain: answerNo is shown, then the 406 request
                    // is sent.
                    setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 1, "");
                    break;
                default:
                    break;
            }
        }
        else if(functionNo == 7000)
        {
            switch(formInfo.functionId)
            {
                case 12350:
                    // For 12350 a 7000 answer fills the name from row 1 and then requests 7007.
                    // Other pages open the code list.
                    if(formInfo.grid != null && formInfo.grid.length > 1 && stockNameIndex > -1 && stockNameIndex < formInfo.grid[0].length)
                    {
                        setFieldValue(findViewWithTag("tzttraderzrq_zqcj_name"), 2, formInfo.grid[1][stockNameIndex]);
                    }
                    setFieldValue(findViewWithTag("tzttraderzrq_zqcj_keyong"), 1, "");
                    break;
                default:
                    showCodeDialog("可用证券");
                    break;
            }
        }
        else if(functionNo == 7007)
        {
            // The 7007 answer is written to the 12350 keyong field whatever the function code.
            setFieldValue(findViewWithTag("tzttraderzrq_zqcj_keyong"), 2, answerNo);
        }
        else if(functionNo == 7008)
        {
            showCodeDialog("可用证券");
        }
        else if(functionNo == 150)
        {
            switch(formInfo.functionId)
            {
                case 12350:
                    // The 12350 chain runs 150 for the name, then 7007 for the amount shown in
                    // keyong.
                    setFieldValue(findViewWithTag("tzttraderzrq_zqcj_name"), 2, title);
                    setFieldValue(findViewWithTag("tzttraderzrq_zqcj_keyong"), 1, "");
                    break;
                default:
                    break;
            }
        }
        else if(pendingTag.equals(""))
        {
            // 清空所有控件
            setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_code"), 2, "");
            setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_name"), 2, "");
            setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, "");
            setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, "");
            setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_count"), 2, "");
            setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zqcj_code"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zqcj_name"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zqcj_keyong"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zqcj_count"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_code"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_name"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 2, "");
            setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_count"), 2, "");
            setFieldValue(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 2, "");
        }
        else if(!pendingTag.equals(""))
        {
            if(pendingTag.equals("")) { }
            else if(pendingTag.equals("")) { }
            else if(pendingTag.equals("")) { }
            else if(pendingTag.equals("")) { }
            else if(pendingTag.equals("")) { }
            else if(pendingTag.equals("")) { }
            else if(pendingTag.equals("")) { }
            else if(pendingTag.equals("")) { }
        }
    }

    @Override
    public void sendRequest(boolean refresh)
    {
        // The flag is set before the tag is matched, so it is set even when no request goes out.
        waitingForResult = true;

        LinkRequest tztSendMSG = null;
        if(pendingTag.equals("tzttradezrt_zrq_yysq_code"))
        {
            // Both code fields send 7001 and differ only in refMode, which buildRefRequest passes
            // on.
            tztSendMSG = new LinkRequest(7001, 1, this, 1);
            refMode = "1";
        }
        else if(pendingTag.equals("tzttradezrt_zrq_yysq_keyong"))
        {
            tztSendMSG = new LinkRequest(406, 1, this, 1);
        }
        else if(pendingTag.equals("tzttraderzrq_zxtcsb_code"))
        {
            tztSendMSG = new LinkRequest(7001, 1, this, 1);
            refMode = "0";
        }
        else if(pendingTag.equals("tzttraderzrq_zxtcsb_keyong"))
        {
            tztSendMSG = new LinkRequest(7011, 1, this, 1);
        }
        else if(pendingTag.equals("tzttradezrt_zrq_yysq_baozhengjin"))
        {
            tztSendMSG = new LinkRequest(406, 1, this, 1);
        }
        else if(pendingTag.equals("tzttradezrt_zrq_yysq_count"))
        {
            tztSendMSG = new LinkRequest(7003, 1, this, 1);
        }
        else if(pendingTag.equals("tzttraderzrq_zxtcsb_count"))
        {
            tztSendMSG = new LinkRequest(7010, 1, this, 1);
        }
        else if(pendingTag.equals("tzttraderzrq_zxtcsb_keyongcode"))
        {
            tztSendMSG = new LinkRequest(7008, 1, this, 1);
        }
        else if(pendingTag.equals("tzttraderzrq_zqcj_code"))
        {
            // The 12350 requests use the three-argument LinkRequest constructor, while the others
            // pass a fourth argument of 1.
            tztSendMSG = new LinkRequest(150, 1, this);
        }
        else if(pendingTag.equals("tzttraderzrq_zqcj_count"))
        {
            tztSendMSG = new LinkRequest(7005, 1, this);
        }
        else if(pendingTag.equals("tzttraderzrq_zqcj_keyong"))
        {
            tztSendMSG = new LinkRequest(7007, 1, this);
        }

        // An unmatched pendingTag sends nothing. A matched request carries the refresh flag and is
        // handed on by onSendDone.
        if(tztSendMSG != null)
        {
            tztSendMSG.isRefresh = refresh;
            tztSendMSG.onSendDone();
        }
    }

    public void showCodeAt(int selected)
    {
        // Only positions inside codeList are used, and only the 4086 code field text changes.
        if(codeList != null && codeList.size() > selected)
        {
            setFieldValue(findViewWithTag("tzttraderzrq_zxtcsb_code"), 2, (String)codeList.get(selected));
        }
    }

    @Override
    public void rebuildView()
    {
        // Removing all children first lets rebuildView run again without duplicating the layout.
        removeAllViews();
        if(AppState.config.showTitle)
        {
            titleView33 = createTitleView(formInfo.titleText);
        }
        if(titleView33 != null)
        {
            addView(titleView33);
        }
        // Builds the tagged fields for this function code. initViewsByPage must follow it, since
        // it looks those fields up by tag.
        ViewHelper.buildLayout(this, "", formInfo.functionId, appContext);
        initViewsByPage();
        loadButtons();
    }

    @Override
    public void loadButtons()
    {
        int headInst = formInfo.functionId;
        // The same button set is loaded for every function code.
        ViewHelper.addButtons(this, "traderzrqqxflcx", 9);
    }

	// The names this page calls the form's steps by, handed on.

	/** An answer to one of its requests, under the name the form hands answers on by. */
	@Override
	public void onResponse(LinkRequest request) {
		// Answers go straight to onData, so parsing, view updates and finishUpdate all run on one
		// path.
		onData(request);
	}

	/** A dialog's result (the order confirmed), under the name the form hands it on by. */
	@Override
	public void onDialogResult(int code, int result, String text) {
		// Dialog results go to onResult, which tells them apart by tag and select.
		onResult(code, result, text);
	}

	/** Ends the wait for an answer. */
	public void finishUpdate() {
		// Called at the end of every onData, including after error answers.
		cancelWaiting();
	}

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		// showTitle passes empty second and third texts.
		showMessage(title, text2, text3);
	}

	/** Shows a short message. */
	public void showResult(String message, int code) {
		// onResponse uses this for non-error answers, with the response title as the message.
		showMessage(message, code);
	}

	/** The page bounds as setDigitFilter adjusts them for broker type 1602. */
	Bounds currentEdit = pageRect;

	/** Hides the keyboard under the code list that has just opened. */
	public void closePopup() {
		// showCodeDialog calls this right after creating the ConfirmDialog.
		appContext.hideKeyboard();
	}
}
