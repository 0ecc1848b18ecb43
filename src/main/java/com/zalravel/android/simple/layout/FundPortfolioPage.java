/*
 * Drives the portfolio purchase, redemption and description screens; formInfo.columnIndex picks
 * the layout in rebuildViews, the buttons in loadButtons and the title in initTitle. loadData
 * either builds a 25024 request or, when appContext.cachedGroupGrid already holds a grid, reuses
 * it through requestSelectedGrid, which calls onDataLoaded directly. handleResponse dispatches
 * each answer on request.action to parsers that fill column indexes, grids, selectedItems and
 * usableAmount, then runs afterResponse, initData and finishResponse in that order. Outgoing
 * requests are filled in place by buildRequest, keyed on the same action codes. Button handlers
 * check the entered amount, write codes and weights to app parameters through saveYijianParams and
 * open follow-on pages.
 */
package com.zalravel.android.simple.layout;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.LogUtil;
import com.zalravel.android.simple.tool.tztSpinner;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Vector;

public class FundPortfolioPage extends FormPageLayout
{

    protected Vector cells;
    /**
     * Set by refreshIfIdle just before it reloads, so other code can tell that the load came from
     * a user refresh.
     */
    protected boolean pendingRefresh;

    private tztSpinner groupSpinner;
    private TextView nameLabel;
    EditText groupNameInput;
    private LinearLayout headerLayout;
    /**
     * Sub-page created by initYijianView; onDataLoaded refreshes its pageView after the redemption
     * spinner is filled.
     */
    private TradeMenuPanel zhuheView;

    protected int fundCompanyCode;
    protected int fundCompanyName;
    /**
     * Rows of the 612 answer grid; row 0 is read only for exKeyValue, and rows from 1 on become
     * selectedItems.
     */
    public String[][] gridData;

    /**
     * Column positions into each formInfo.cellTexts row. They are static, so values that
     * applyProductIndexes learns from one 25024 answer hold for every instance and for later
     * pages; the literals here apply until an answer supplies a non-negative index.
     */
    public static int productIndex = 0;

    public static int groupCodeIndex = 2;
    public static int groupNameIndex = 1;

    public static int groupStockIndex = 16;
    public static int latestIndex = 17;
    public static int groupTypeIndex = 3;
    public static int initDateIndex = 8;
    public static int updateDateIndex = 6;
    public static int riskWarningIndex = 7;
    public static int amountIndex = 15;


    /**
     * Static, so the value taken from row 1 of the last 612 grid is shared across instances.
     */
    public static String exKeyValue = "";

    /**
     * Column positions read from the 612 answer by applyGridIndexes; -1 when the answer omits
     * them.
     */
    private int fundCodeIndex;
    private int weightIndex;
    private int exKeyIndex;
    /**
     * Sent as PortfolioCode by buildPortfolioRequest.
     */
    String portfolioCode;
    /**
     * Minimum purchase amount copied from the selected row's amount column; shown under tag
     * fund_zhuixiao.
     */
    String minBuyAmount;
    /**
     * Either "&code&weight" strings built by applyGridIndexes or the group stock field split on
     * ',' in onDataLoaded; saveYijianParams and the submit buttons read it.
     */
    String[] selectedItems;
    /**
     * Sent as CommBatchEntrustInfo by buildCommitRequest for actions 620 to 625.
     */
    private String batchEntrustInfo;

    private int readOnlyFlag;
    /**
     * Last usable amount found for the "人民币" currency row; written to tag fund_keyong by
     * onDataLoaded.
     */
    private String usableAmount;

    /**
     * Ignores the refresh while an answer is awaited, so repeated taps do not stack up requests.
     */
    public void refreshIfIdle()
    {
        if (!waitingForResult)
        {
            pendingRefresh = true;
            loadData(false);
        }
    }

    public void initFundView()
    {
        // Builds the form from the layout registered for this column index, then attaches the
        // toolbar.
        ViewHelper.buildLayout(this, "", formInfo.columnIndex, appContext);
        loadButtons();

        View view =null;
        switch (formInfo.columnIndex)
        {
            // The amount field accepts digits with a decimal point, matching the Float parsing
            // done when the purchase is submitted.
            case 2608: // 组合申购
                view = findViewWithTag("fund_jine");
                if (view instanceof EditText)
                {
                    EditText et = (EditText) view;
                    et.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 输入数值
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the redemption layout: a header row with a name label plus either a spinner (2609) or
     * a disabled name field (2608, 2610), and below it a sub-page created by the group's
     * dispatcher.
     */
    public void initYijianView()
    {
        LinearLayout.LayoutParams layoutParam = null;
        cells = new Vector();

        headerLayout = createLinearLayout(AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcelloneline"), 0);
        // Header height is two units of AppState.getY(); the same amount is taken off the sub-page
        // bounds further down so the two fill the screen between them.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(getViewWidth(), 2 * AppState.getY()));
        // Gives the view an id taken from its hash code so it does not keep the default id.
        headerLayout.setId(headerLayout.hashCode());

        nameLabel = createLabel("组合名称 ", LinearLayout.LayoutParams.MATCH_PARENT, appContext.cellHeight, appContext.dpToPx(90), 0);
        nameLabel.setId(nameLabel.hashCode());
        nameLabel.setTextColor(-19456);

        switch (formInfo.columnIndex)
        {
            case 2609:
                groupSpinner = createSpinner("");
                // Spinner choices are handled by itemSelectedListener; the adapter is set later in
                // onDataLoaded once the grid is known.
                groupSpinner.setOnItemSelectedListener(itemSelectedListener);

                headerLayout.addView(nameLabel);
                headerLayout.addView(groupSpinner);
                break;
            case 2610:
            case 2608:
                groupNameInput = createEditText("", LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParam = (LinearLayout.LayoutParams) groupNameInput.getLayoutParams();
                layoutParam.topMargin = 5;
                layoutParam.bottomMargin = 5;
                layoutParam.leftMargin = 10;
                layoutParam.weight = 1;
                groupNameInput.setLayoutParams(layoutParam);
                groupNameInput.setId(groupNameInput.hashCode());
                // Read-only display; for 2610 it is filled from PARAM_YIJIAN_ZHUHEMINCHENG at the
                // end of this method.
                groupNameInput.setEnabled(false);

                headerLayout.addView(nameLabel);
                headerLayout.addView(groupNameInput);
                break;
            default:
                break;
        }

        addView(headerLayout);

        int headerHeight = 2 * AppState.getY();
        Bounds bounds = new Bounds(ScreenUtil.left,
                ScreenUtil.top, ScreenUtil.width,
                ScreenUtil.height - headerHeight);

        ViewGroupBase cb = appContext.unwrapGroup(hostView);

        // Picks which page the dispatcher builds below the header: 2614 for 2609, 2613 for 2610,
        // and 0 for any other column index.
        int tabIndex = 0;
        switch (formInfo.columnIndex)
        {
            case 2609:
                tabIndex = 2614;
                break;
            case 2610:
                tabIndex = 2613;
                break;
        }

        // The created page is cast to TradeMenuPanel, so the dispatcher must return that type for
        // these tab indexes.
        zhuheView = (TradeMenuPanel) cb.dispatcher.createPage(
                AppState.activity, hostView, tabIndex,
                bounds, false, true);
        addView(zhuheView);

        switch (formInfo.columnIndex)
        {
            case 2610:
                // Reads the group name that fillDetailFields saved from the selected row, so this
                // page shows the group chosen earlier.
                String groupName = AppUtil.getParam("PARAM_YIJIAN_ZHUHEMINCHENG", false);
                if (groupNameInput != null)
                    groupNameInput.setText(groupName);
                break;
            default:
                break;
        }
    }

    public void updateTitle()
    {
        setTitleText(formInfo.name, "", "");
    }

    /**
     * Fills the description fields or saves the shared one-step parameters from row offsetE of
     * formInfo.cellTexts; does nothing when there are no rows.
     */
    public void fillDetailFields()
    {
        if (formInfo.cellTexts != null && formInfo.cellTexts.length > 0)
        {
            switch (formInfo.columnIndex)
            {
                case 2615: // 组合说明
                {
                    // Dates come from the update and creation columns of the selected row.
                    setTextByTag("fund_funddata", formInfo.cellTexts[offsetE][updateDateIndex]);
                    setTextByTag("fund_fundchenglidata", formInfo.cellTexts[offsetE][initDateIndex]);

                    int value = 0;
                    String type = "";
                    try
                    {
                        // A missing or non-numeric type leaves value at 0, which matches no case
                        // below and shows an empty type.
                        value = Integer.valueOf(formInfo.cellTexts[offsetE][groupTypeIndex]);
                    }
                    catch (Exception e)
                    {

                    }
                    // Type 1 shows 股票, 2 shows 开放式基金, 3 shows 定投基金; for example "2" parses to 2
                    // and displays 开放式基金.
                    switch (value)
                    {
                        case 1:
                            type = "股票";
                            break;
                        case 2:
                            type = "开放式基金";
                            break;
                        case 3:
                            type = "定投基金";
                            break;
                    }

                    setTextByTag("fund_zhuhetype", type);
                    // Shows how many times character code 44 occurs in the group stock field, as
                    // counted by LinkRequest.countChar.
                    setTextByTag("fund_zhuheshuliang",
                            LinkRequest.countChar(formInfo.cellTexts[offsetE][groupStockIndex], 44)+ "");
                    setTextByTag("fund_zhuidi", formInfo.cellTexts[offsetE][amountIndex]);
                }
                break;
                default:
                    // 保存一键操作公共信息
                    saveYijianParams();
                    // 组合名称
                    AppUtil.setParam("PARAM_YIJIAN_ZHUHEMINCHENG",
                            formInfo.cellTexts[offsetE][groupNameIndex]);
                    break;
            }
        }
    }

    /**
     * Writes only when the tagged view is a TextView (EditText included); a missing tag is
     * ignored.
     */
    private void setTextByTag(String tag, String value)
    {
        View view = findViewWithTag(tag);
        if (view instanceof TextView)
        {
            TextView txt = ((TextView) view);
            txt.setText(value);
        }
    }

    /**
     * Returns "" when no view carries the tag; the cast assumes any view with that tag is an
     * EditText.
     */
    private String getTextByTag(String tag)
    {
        EditText editText = (EditText) findViewWithTag(tag);
        return editText != null ? editText.getText().toString() : "";
    }
    /**
     * Marks the page as waiting before action 132 goes out; buildPagedRequest fills it and
     * parseUsableAmount reads the answer.
     */
    public void requestUsableAmount()
    {
        waitingForResult = true;
        LinkRequest request = new LinkRequest(132, 1, this);
        if (request != null)
        {
            request.isLocal = false;
            request.onSendDone();
        }
    }

    /**
     * Action 612 is filled by buildPortfolioRequest with portfolioCode and answered through
     * applyGridIndexes.
     */
    public void requestPortfolio()
    {
        waitingForResult = true;
        LinkRequest request = new LinkRequest(612, 1, this);
        if (request != null)
        {
            request.isLocal = false;
            request.onSendDone();
        }
    }

    /**
     * Rebuilds formInfo.cellTexts from the grid cached by applyProductIndexes and then feeds it to
     * onDataLoaded with a 25024 request, so the page updates exactly as if the answer had just
     * arrived.
     */
    public void requestSelectedGrid()
    {
        if (appContext.cachedGroupGrid != null)
        {
            // Line count of the cached grid, found with countChar, sizes the split.
            int count = LinkRequest.countChar(appContext.cachedGroupGrid, 10);
            formInfo.cellTexts = LinkRequest.parseGrid(appContext.cachedGroupGrid, count);

            // Drops the first row: a 4-row grid gives count 4, a new 3-row array, and rows 1 to 3
            // copied to positions 0 to 2; with fewer than 2 rows the array is kept as is.
            if (formInfo.cellTexts.length >= 2)
            {
                String[][] pbText = formInfo.cellTexts;
                formInfo.cellTexts = (String[][]) Array.newInstance(
                        String.class, count - 1,
                        formInfo.cellTexts[0].length);
                System.arraycopy(pbText, 1, formInfo.cellTexts, 0, count - 1);
            }

            // The request is built only to carry action 25024 into onDataLoaded; its send steps
            // are not called here.
            onDataLoaded(new LinkRequest(25024, 0, this));
        }
    }

    // 保存一键操作公共信息
    public void saveYijianParams()
    {
        // With no usable selection the four shared parameters are cleared so a following page does
        // not pick up an earlier portfolio.
        if (selectedItems == null || selectedItems.length <= 0
                || selectedItems[0] == null)
        {
            AppUtil.setParam("PARAM_YIJIAN_FUNDCODE", "");
            AppUtil.setParam("PARAM_YIJIAN_PAGETYPE", "");
            AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", "");
            AppUtil.setParam("PARAM_YIJIAN_QUANZHONGJINE", "");
            return;
        }

        String fundCodes = "";
        String stockInfo = "";
        String groupQuan="";
        // Each entry is read as "&code&weight", element 1 being the code and element 2 the weight.
        // With entries for A at 40 and B at 60 and an amount of 1000 this saves "A;B;",
        // "A,400.0;B,600.0;" and "40,400.0;60,600.0;".
        for (int i = 0; i < selectedItems.length; i++)
        {
            // An entry without '&' ends the method before anything is written, so earlier
            // parameter values stay in place.
            if (selectedItems[i] == null || selectedItems[i].indexOf('&') < 0)
                return;

            String[] codeWeight = AppUtil.split(selectedItems[i], '&');
            fundCodes += codeWeight[1] + ";";
            stockInfo += codeWeight[1] + "," + calcAmountByRatio(codeWeight[2]) + ";";
            groupQuan+=codeWeight[2] + "," + calcAmountByRatio(codeWeight[2]) + ";";
        }

        AppUtil.setParam("PARAM_YIJIAN_FUNDCODE", fundCodes);
        AppUtil.setParam("PARAM_YIJIAN_PAGETYPE", formInfo.columnIndex + "");
        AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", stockInfo);
        AppUtil.setParam("PARAM_YIJIAN_QUANZHONGJINE",groupQuan);
    }

    @Override
    public void onMessage(int type, int param, String str)
    {
    }

    @Override
    public void handleButtonClick(TextCell cell)
    {
        // The cell's textSize field carries the button's function code here.
        switch (cell.textSize)
        {
            case 1105:
            {
                goBack();
                break;
            }
            case 1104:
            {
                refreshIfIdle();
                break;
            }
            case 1123: // 风险提示
            case 1124: // 组合概况
            {
                String content = "";
                // Text is read from row offsetE only when there is more than one row; otherwise,
                // or when the column is empty, the fallback message is shown.
                if (formInfo.cellTexts != null
                        && formInfo.cellTexts.length > 1)
                    content = cell.textSize == 1124 ? formInfo.cellTexts[offsetE][latestIndex]
                            : formInfo.cellTexts[offsetE][riskWarningIndex];
                if (AppUtil.isEmpty(content))
                    content = "无相关说明";

                showMessage(941,
                        cell.textSize == 1123 ? "风险提示"
                                : cell.textSize == 1124 ? "组合概况"
                                : "", content,
                        3);
                break;
            }
            case 1121:
            {
                // Purchase checks run in order: amount present, amount format, amount not above
                // usable funds, amount not below the minimum; the first failure shows its message
                // and stops.
                String fundJine = getTextByTag("fund_jine");
                if (formInfo.columnIndex == 2608)
                {
                    if (AppUtil.isEmpty(fundJine))
                    {
                        showMessage(941, "", "请输入申购金额", 1);
                        return;
                    }
                    else if (!AppUtil.isValidAmount(fundJine, true))
                    {
                        showMessage(941, "", "申购金额输入错误", 1);
                        return;
                    }

                    float jine = 0.0f;
                    float keyong = 0.0f;
                    try
                    {
                        jine = Float.parseFloat(fundJine);
                        // A usable-funds label that does not parse is reported as an amount error,
                        // so submission is blocked until the usable amount is loaded.
                        keyong = Float.parseFloat(getTextViewText("fund_keyong"));
                    }
                    catch (Exception e)
                    {
                        showMessage(941, "", "申购金额输入错误", 1);
                        return;
                    }

                    if (jine > keyong)
                    {
                        showMessage(941, "", "申购金额大于可用资金", 1);
                        return;
                    }

                    // A minimum that does not parse counts as 0 and never blocks. With amount 500,
                    // usable 1000 and minimum 800 the first two checks pass and this one stops
                    // with the minimum message.
                    keyong = 0.0f;
                    try
                    {
                        keyong = Float.parseFloat(getTextViewText("fund_zhuixiao"));
                    }
                    catch (Exception e)
                    {

                    }

                    if (keyong > jine)
                    {
                        showMessage(941, "", "申购金额小于最低买入金额", 1);
                        return;
                    }
                }

                // Columns other than 2608 skip the amount checks and go straight to the selection
                // checks.
                if (selectedItems == null || selectedItems.length <= 0)
                {
                    showMessage(941, "", "请选择组合策略", 1);
                    return;
                }

                if (selectedItems[0] == null)
                {
                    showMessage(941, "", "该组合策略的股票代码为空", 1);
                    return;
                }

                // 保存一键操作公共信息
                saveYijianParams();

                AppUtil.getParam("PARAM_TITLE", true);

                // Parameters are saved before the page opens so it can read them.
                openPage(2612, true);
                break;
            }
            case 1120:
            {
                if (selectedItems == null || selectedItems.length <= 0)
                {
                    showMessage(941, "", "请选择组合策略", 1);
                    return;
                }

                if (selectedItems[0] == null)
                {
                    showMessage(941, "", "该组合策略的股票代码为空", 1);
                    return;
                }

                // Tells the opened page that it was reached from this button.
                AppUtil.setParam("PARAM_YIJIAN_XIANSHI", "1120");
                saveYijianParams();

                openPage(2613, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles the 612 answer: keeps the fund code, weight and extra key column indexes, then turns
     * each grid row after the first into an "&code&weight" entry of selectedItems.
     */
    private boolean applyGridIndexes(LinkRequest request)
    {
        fundCodeIndex = request.answerData.getInt("JJDMIndex", -1);
        weightIndex = request.answerData.getInt("QZIndex", -1);
        exKeyIndex = request.answerData.getInt("ExKeyIndex", -1);

        // MaxCount is replaced by the grid's line count whenever a grid is present.
        int count = request.answerData.getInt("MaxCount");
        String gridStr = request.answerData.getString("Grid");

        if (gridStr != null)
        {
            count = LinkRequest.countChar(gridStr, 10);
            if (count >= 2)
            {
                gridData = LinkRequest.splitLines(gridStr, count);
                if (gridData != null && gridData.length > 1)
                {
                    // exKeyValue always comes from the first row after row 0.
                    exKeyValue = gridData[1][exKeyIndex];
                    selectedItems = null;
                    selectedItems = new String[gridData.length - 1];

                    for (int i = 1; i < gridData.length; i++)
                    {
                        selectedItems[i - 1] = "&" + gridData[i][fundCodeIndex]
                               + "&" + gridData[i][weightIndex];
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fills the request in place: default fields first, then the portfolio code and paging from
     * position 0 for 100 rows; the method returns null.
     */
    private byte[] buildPortfolioRequest(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            request.addField("PortfolioCode", portfolioCode);
            request.addField("EX_TYPE", "");
            request.addField("StartPos", "0");
            request.addField("MaxCount", "100");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] buildCommitRequest(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            request.addField("FUNDACCOUNT", AppState.accountHost.fundAccount);
            request.addField("CommBatchEntrustInfo", batchEntrustInfo);

            request.addField("StartPos", "0");
            request.addField("MaxCount", "100");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The page type is sent as its own field under AppState.protocol2013, and otherwise inside the
     * HsString field.
     */
    private byte[] buildTypeRequest(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            if (AppState.protocol2013)
                request.addField("p_type", "2");
            else
                request.addField("HsString", "\r\np_type=2\r\n");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private String getTextViewText(String tag)
    {
        TextView textView = (TextView) findViewWithTag(tag);
        return textView != null ? textView.getText().toString() : "";
    }

    /**
     * Splits the entered amount by a percentage weight. Weight "30" with amount "1000" gives 1000
     * * 30 / 100 = "300.0"; "12.7" is cut to 12. When the weight does not parse, the amount is not
     * read either and the result is "0.0".
     */
    public String calcAmountByRatio(String ratio)
    {
        int weight = 0;
        float amount = 0.0f;
        try
        {
            weight = (int) Float.parseFloat(ratio);
            amount = Float.parseFloat(getTextByTag("fund_jine"));
        }
        catch (Exception e)
        {

        }
        return (amount * weight / 100) + "";
    }

    /**
     * Handles actions 620 to 625: 620 and 621 keep the fund company column indexes, then any grid
     * in the answer replaces formInfo.cellTexts with all of its rows, the first included.
     */
    private boolean applyFundCompanyData(LinkRequest request)
    {
        switch (request.action)
        {
            case 620:
            case 621:
            {
                fundCompanyCode = request.answerData.getInt("JJGSDM", -1);
                fundCompanyName = request.answerData.getInt("JJGSMC", -1);
                break;
            }
            case 622:
            case 623:
            {
                request.answerData.getInt("JJDMIndex", -1);
                request.answerData.getInt("ContactIndex", -1);
                break;
            }
            case 624:
            {
                request.answerData.getInt("JJDMIndex", -1);
                request.answerData.getInt("ContactIndex", -1);
                break;
            }
            case 625:
            {
                request.answerData.getInt("JJDMIndex", -1);
                request.answerData.getInt("KYIndex", -1);
                break;
            }
            default:
                break;
        }

        int count = request.answerData.getInt("MaxCount");
        String gridStr = request.answerData.getString("Grid");
        if (gridStr != null)
        {
            count = LinkRequest.countChar(gridStr, 10);
            formInfo.cellTexts = LinkRequest.splitLines(gridStr, count);
        }
        return true;
    }

    /**
     * Handles the 25024 answer: each index the answer supplies replaces the static default and a
     * missing one (-1) keeps it; the grid is cached on appContext for later loads.
     */
    private boolean applyProductIndexes(LinkRequest request)
    {
        int idx = request.answerData.getInt("ProductIndex", -1);
        productIndex = idx > -1 ? idx : productIndex;
        idx = request.answerData.getInt("GroupCodeIndex", -1);
        groupCodeIndex = idx > -1 ? idx : groupCodeIndex;
        idx = request.answerData.getInt("GroupNameIndex", -1);
        groupNameIndex = idx > -1 ? idx : groupNameIndex;
        idx = request.answerData.getInt("GroupStockIndex", -1);
        groupStockIndex = idx > -1 ? idx : groupStockIndex;
        idx = request.answerData.getInt("LatestIndex", -1);
        latestIndex = idx > -1 ? idx : latestIndex;
        idx = request.answerData.getInt("GroupTypeIndex", -1);
        groupTypeIndex = idx > -1 ? idx : groupTypeIndex;
        idx = request.answerData.getInt("InitDateIndex", -1);
        initDateIndex = idx > -1 ? idx : initDateIndex;
        idx = request.answerData.getInt("UpdateDateIndex", -1);
        updateDateIndex = idx > -1 ? idx : updateDateIndex;
        idx = request.answerData.getInt("RiskWarningIndex", -1);
        riskWarningIndex = idx > -1 ? idx : riskWarningIndex;
        idx = request.answerData.getInt("AmountIndex", -1);
        amountIndex = idx > -1 ? idx : amountIndex;

        int count = request.answerData.getInt("MaxCount");
        String gridStr = request.answerData.getString("Grid");
        if (gridStr != null)
        {
            appContext.cachedGroupGrid = gridStr;
            count = LinkRequest.countChar(gridStr, 10);
            formInfo.cellTexts = LinkRequest.splitLines(gridStr, count);

            // Same first-row drop as requestSelectedGrid, so cached and fresh grids give the same
            // rows.
            if (formInfo.cellTexts.length >= 2)
            {
                String[][] pbText = formInfo.cellTexts;
                formInfo.cellTexts = (String[][]) Array.newInstance(
                        String.class, count - 1,
                        formInfo.cellTexts[0].length);
                System.arraycopy(pbText, 1, formInfo.cellTexts, 0, count - 1);
            }

            // The usable amount is requested only after a grid arrives, which keeps the purchase
            // screen's usable-funds field in step with the grid.
            requestUsableAmount();
        }
        return true;
    }

    /**
     * Scans the 132 answer for rows whose currency column equals "人民币"; the loop runs through all
     * rows, so the last matching row sets usableAmount.
     */
    public boolean parseUsableAmount(LinkRequest request)
    {
        int num = request.answerData.getInt("MaxCount");
        if (num > 0)
        {
            String grid = request.answerData.getString("Grid");
            if (grid != null)
            {
                int max = LinkRequest.countChar(grid, 10);
                String[][] data = LinkRequest.splitLines(grid, max);

                int usableIen = request.answerData.getInt("usableindex", -1);
                int currencyIen = request.answerData.getInt("currencyindex", -1);

                for (int i = 0; i < data.length; i++)
                {
                    // The usable column is range-checked against the first row's width; the
                    // currency column is used without that check.
                    if (data[i][currencyIen].equals("人民币")
                            && usableIen >= 0 && usableIen < data[0].length)
                        usableAmount = data[i][usableIen];
                }
            }
        }
        return true;
    }

    /**
     * Fills the request in place with default fields and paging from position 0 for 100 rows; the
     * method returns null.
     */
    public byte[] buildPagedRequest(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            request.addField("StartPos", "0");
            request.addField("MaxCount", "100");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps each action to the builder that fills its fields; actions not listed get no extra
     * fields.
     */
    @Override
    public byte[] buildRequest(LinkRequest request)
    {
        byte[] retValue = null;

        switch (request.action)
        {
            case 132:
                retValue = buildPagedRequest(request);
                break;
            case 620:
            case 621:
            case 622:
            case 623:
            case 624:
            case 625:
                retValue = buildCommitRequest(request);
                break;
            case 612:
                retValue = buildPortfolioRequest(request);
                break;

            case 25024:
                retValue = buildTypeRequest(request);
                break;

            default:
                break;
        }
        return retValue;
    }

    /**
     * Synchronized so answers are parsed one at a time into the shared fields.
     */
    @Override
    public synchronized void handleResponse(LinkRequest request)
    {
        switch (request.action)
        {
            case 132:
                parseUsableAmount(request);
                break;
            case 620:
            case 621:
            case 622:
            case 623:
            case 624:
            case 625:
                applyFundCompanyData(request);
                break;
            case 612:
                applyGridIndexes(request);
                break;
            case 25024:
                applyProductIndexes(request);
                break;

            default:
                break;
        }

        // Posting runs before initData so the answer is handed on even when initData throws; the
        // exception is only logged.
        afterResponse(request);

        try
        {
            initData();
        }
        catch (Exception e)
        {
            LogUtil.info("", "initData Error");
            LogUtil.error("error", LogUtil.getStackTrace(e));
        }

        // Ends the wait in every case, after parsing and initData.
        finishResponse();
    }

    @Override
    public void initTitle()
    {
        switch (formInfo.columnIndex)
        {
            case 2608:
                formInfo.name = "组合申购";
                break;
            case 2609:
            case 2610:
                formInfo.name = "组合赎回";
                break;
            case 2615:
                formInfo.name = "组合说明";
                break;

            default:
                break;
        }
        // Runs even for column indexes not listed above, leaving the current name in place.
        updateTitle();
    }

    /**
     * Updates the screen once data is in; the selection-dependent parts run only for 25024,
     * whether from the network or from requestSelectedGrid.
     */
    @Override
    public void onDataLoaded(LinkRequest request)
    {
        int requestId = request.action;
        switch (formInfo.columnIndex)
        {
            case 2608: // 组合申购
            {
                if (formInfo.cellTexts != null
                        && formInfo.cellTexts.length > 0 && requestId == 25024)
                {
                    // Fills the strategy spinner with group names, then takes stocks and minimum
                    // amount from row offsetE; empty fields keep the previous values.
                    bindSpinner("fund_zhuhechelue", groupNameIndex);
                    if (formInfo.cellTexts[offsetE][groupStockIndex] != null
                            && !AppUtil
                            .isEmpty(formInfo.cellTexts[offsetE][groupStockIndex]))
                    {
                        selectedItems = AppUtil
                                .split(
                                        formInfo.cellTexts[offsetE][groupStockIndex],
                                        ',');
                    }
                    if (formInfo.cellTexts[offsetE][amountIndex] != null
                            && !AppUtil
                            .isEmpty(formInfo.cellTexts[offsetE][amountIndex]))
                    {
                        minBuyAmount = formInfo.cellTexts[offsetE][amountIndex];
                    }
                }
                // Written on every call, so a value from the 132 answer shows even when this call
                // is not for 25024.
                setTextByTag("fund_keyong", usableAmount);
                setTextByTag("fund_zhuixiao", minBuyAmount);
            }
            break;
            case 2609: // 组合赎回
            {
                // The redemption spinner is filled only when there is more than one row; it starts
                // on row 0 and then the detail parameters and the sub-page are refreshed.
                if (groupSpinner != null && formInfo.cellTexts != null && formInfo.cellTexts.length > 1)
                {
                    ArrayList lst = new ArrayList();
                    for (int i = 0; i < formInfo.cellTexts.length; i++)
                        lst.add(formInfo.cellTexts[i][groupNameIndex]);

                    ArrayAdapter adapter = new ArrayAdapter(AppState.activity, android.R.layout.simple_spinner_item, lst);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    groupSpinner.setAdapter(adapter);
                    groupSpinner.setSelection(0);
                    fillDetailFields();
                    zhuheView.pageView.onRefresh(false);
                }
            }
            break;
            case 2615: // 组合说明
            {
                if (formInfo.cellTexts != null
                        && formInfo.cellTexts.length > 0 && requestId == 25024)
                    bindSpinner("fund_zhuhechelueshuomin", groupNameIndex);

                fillDetailFields();
            }
            break;
            default:
                break;
        }
        // Puts the page title back after the data update.
        initTitle2();
    }

    @Override
    public void loadData(boolean direct)
    {
        // Marks the page as waiting before either path runs.
        waitingForResult = true;
        LinkRequest request = null;
        switch (formInfo.columnIndex)
        {
            case 2608: // 组合申购
            case 2609: // 组合赎回
            case 2615: // 组合说明
            {
                // Without a cached grid a fresh 25024 request is built; with one, the usable
                // amount is requested and the cached grid is shown at once.
                if (AppUtil.isEmpty(appContext.cachedGroupGrid))
                {
                    request = new LinkRequest(25024, 2, this);
                    break;
                }

                requestUsableAmount();
                requestSelectedGrid();
            }
            break;
            default:
                break;
        }

        if (request != null)
        {
            // The direct flag decides whether the 25024 request is served locally.
            request.sendEnabled = false;
            request.isLocal = direct;
            request.onSendDone();
        }
    }

    @Override
    public void rebuildViews()
    {
        // All child views are dropped before rebuilding, so a repeated call does not duplicate the
        // layout.
        removeAllViews();
        switch (formInfo.columnIndex)
        {
            case 2608: // 组合申购
            case 2615: // 组合说明
                initFundView();
                break;
            case 2609: // 组合赎回
            case 2610:
            case 2611:
                initYijianView();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadButtons()
    {
        // Each screen type reads its button table from system settings; the 2609 to 2611 branch
        // stores buttonData without calling setToolbarButtons.
        switch (formInfo.columnIndex)
        {
            case 2608:
            {
                if (("tradedibubar").length() > 0)
                {
                    buttonData = AppUtil
                            .parseTable(AppState
                                    .getSystemSettings()
                                    .getValue(
                                            ("tradedibubar"),
                                            5));
                }

                setToolbarButtons(buttonData);
                break;
            }
            case 2609:
            case 2610:
            case 2611:
            {
                if (("tradyijianbar").length() > 0)
                {
                    buttonData = AppUtil
                            .parseTable(AppState
                                    .getSystemSettings()
                                    .getValue(
                                            ("tradyijianbar"),
                                            5));
                }
                break;
            }
            case 2615:
            {
                if (("tradeshuominbar").length() > 0)
                {
                    buttonData = AppUtil
                            .parseTable(AppState
                                    .getSystemSettings()
                                    .getValue(
                                            ("tradeshuominbar"),
                                            5));
                }

                setToolbarButtons(buttonData);
                break;
            }
            default:
                break;
        }
    }

    // 构造函数
    protected FundPortfolioPage()
    {
        super(null, null, null, 0, false);
    }

    AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * Fills the tagged spinner with column idx of every row and selects row offsetE; returns early
     * when there are no rows or the column is beyond the first row's width.
     */
    private void bindSpinner(String tag, int idx)
    {
        if (formInfo.cellTexts == null || formInfo.cellTexts.length < 1 || idx >= formInfo.cellTexts[0].length)
            return;

        ArrayList list = new ArrayList();
        for (int i = 0; i < formInfo.cellTexts.length; i++)
            list.add(formInfo.cellTexts[i][idx]);

        ArrayAdapter adapter = new ArrayAdapter(
                AppState.activity,
                android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner = (Spinner) this.findViewWithTag(tag);
        // readOnlyFlag 1 disables the spinner so the choice cannot change.
        if (readOnlyFlag == 1)
            spinner.setEnabled(false);
        if (spinner instanceof Spinner)
        {
            spinner.setAdapter(adapter);
            spinner.setSelection(offsetE);
            // A new listener is set each time the spinner is rebound.
            spinner.setOnItemSelectedListener(new PortfolioSpinnerListener(this));
        }
    }

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void afterResponse(LinkRequest request) {
		postLinkRequest(request);
	}

	/** A row of the form. */
	public LinearLayout createLinearLayout(int background, int orientation) {
		return createRowLayout(background, orientation);
	}

	/** Ends the wait for an answer. */
	public void finishResponse() {
		cancelWaiting();
	}

	/**
	 * Width used for the redemption header row.
	 */
	public int getViewWidth() {
		return getPageWidth();
	}

	/** Shows the page title. */
	public void setTitleText(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** The button row: {title, function} rows. */
	public void setToolbarButtons(String[][] buttons) {
		addButtonRow(buttons);
	}

	/**
	 * Runs initTitle again, which sets formInfo.name by column index and shows it.
	 */
	public void initTitle2() {
		initTitle();
	}
}
