/*
 * Runs the fund split/merge form (code 2621): it builds a layout whose fields are found by tag,
 * wires listeners to them and routes every field update through handleTagAction. Actions 1, 2 and
 * 3 there mean "request data", "set the value" and "open the account picker". requestData picks
 * the request from focusedTag; buildRequest puts the parameters on it, and onResponse parses the
 * answer into shared state (stockCode, volume, accountRows, accountList, productList) before
 * posting it on. confirmSubmit checks the input and opens a confirmation dialog whose id is the
 * form code. onDialogResult answers a confirmed dialog, or a choice from a list, and only a
 * confirmation leads to sendSplitRequest.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.LinkedList;

public class LofTradeView extends FormPageLayout implements ActionListener {

   /**
    * Created only when config.showTitle is false; otherwise it stays null and buildViews adds no
    * title view.
    */
   private TextView titleView23;
    public int selectedIndex = -1;
    public int pendingIndex = -1;
    public int tradeIndex = -1;
    public int stockIndexColumn = -1;
    public int filterIndex = -1;
    public int sortIndex = -1;
    public int lastEventCode = -1;
    public int lastPageIndex = -1;
    /**
     * Third column (index 2) of the first account row from a query answer, shown in
     * gl_lof_keyongshuliang after a 150/151 response.
     */
    public String availableVolume = "";
    /**
     * Tells onDialogResult which list the shared dialog 936 showed: 0 is the product list, 1 the
     * account list.
     */
    public int dialogTarget = 0;
    /**
     * Holds ChiCangL from action-150 answers; it is cleared for 151 answers and whenever a 150
     * request is built.
     */
    private String positionInfo = "";
    /**
     * Becomes "1" when an action-150 request is built and is sent as CommBatchEntrustInfo.
     */
    private String batchFlag = "0";
    /**
     * Code the query and the trade are sent for, filled by a query answer or a list choice and
     * cleared by resetOnConfirm; confirmSubmit refuses to continue while it is empty.
     */
    String stockCode = "";
    /**
     * Starts as the query answer's Price and is replaced by the entered amount in confirmSubmit;
     * buildTradeRequest sends it as Volume.
     */
    private String volume = "";
    /**
     * Fund name shown in gl_lof_jjname; a non-empty Title in a query answer sets it, and so does
     * column 1 of a chosen product.
     */
    private String productTitle = "";
    /**
     * Account rows parsed from a query Grid: column 0 is the account, column 1 is sent as the
     * account type, column 2 is the available amount.
     */
    public String[][] accountRows;
    /**
     * Column 0 of each accountRows entry in the same order, so one index (offsetE) picks both the
     * shown account and the traded row.
     */
    private LinkedList accountList = new LinkedList();
    /**
     * Field that last asked for data: it picks the request in requestData and the branch in
     * refreshViews, and "" means the fields get cleared.
     */
    private String focusedTag = "";
    private View.OnClickListener productClickListener = new KerengouClickListener(this);
    private View.OnClickListener accountClickListener = new AccountClickListener(this);
    /**
     * Row of productList picked in the product dialog; reset to 0 whenever a product answer is
     * loaded.
     */
    int selectedProductRow = -1;
    /**
     * Entries are String[]{code, name} pairs built by loadProductList.
     */
    LinkedList productList = new LinkedList();
    private AdapterView.OnItemSelectedListener typeSelectListener = new TypeSelectListener(this);
    /**
     * 0 selects split (action 632), 1 selects merge (633); it also chooses the amount label.
     */
    int typeIndex = -1;
    /**
     * Filled by splitting the config value tzttrade_gl_lof_caozhuo on "|"; its entries feed the
     * operation spinner.
     */
    ArrayList typeNames = new ArrayList();

    public LofTradeView(Activity todo_Context, View todo_Parent,
            int formCode, Bounds bounds) {
        super(todo_Context, todo_Parent, bounds, formCode, true);

        this.setGravity(Gravity.LEFT);
        // formInfo.code must be set before initTitle and buildViews, because both switch on it.
        formInfo.code = formCode;

        initTitle();
        buildViews();
    }

    /**
     * Binds only form 2621 and touches a tagged view only if it exists with the expected widget
     * type. Each input and display field is first cleared through action 2 with "".
     */
    private void bindLofViews() {
        switch (formInfo.code) {
            case 2621:
                // LOF基金拆分合并

                // 构建拆分/合并下拉
                AppUtil.split(
                        ViewHelper.getConfigValue("tzttrade_gl_lof_caozhuo"),
                        "|",
                        this.typeNames);
                View allViews = findViewWithTag("gl_lof_caozhuotype");
                if (allViews instanceof Spinner) {
                    ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
                            android.R.layout.simple_spinner_item,
                            typeNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Index 0 is the first configured entry and, by the labels in handleTagAction,
                    // the split operation.
                    typeIndex=0;
                    ((Spinner) allViews).setSelection(typeIndex);
                    ((Spinner) allViews).setOnItemSelectedListener(typeSelectListener);
                    ((Spinner) allViews).setAdapter(adapter);
                }


                // 可认购基金下拉
                allViews = findViewWithTag("gl_lof_kerengou");
                if (allViews instanceof TextView) {
                    allViews.setOnClickListener(productClickListener);
                }

                // 股东帐号下拉
                allViews = findViewWithTag("gl_lof_zhanghao");
                if (allViews instanceof TextView) {
                    allViews.setOnClickListener(accountClickListener);
                }
                // LOF基金代码
                allViews = findViewWithTag("gl_lof_jjcode");
                if (allViews instanceof EditText) {
                    // The code box gets a text watcher, a 6-character limit and a digit filter
                    // before it is cleared.
                    addCodeTextWatcher((EditText) allViews);
                    ((EditText) allViews).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    setDigitFilter(true, allViews);
                    handleTagAction((EditText) allViews, 2, "");
                }
                // 份额
                allViews = findViewWithTag("gl_lof_jine");
                if (allViews instanceof EditText) {
                    setDigitFilter(true, allViews);
                    handleTagAction((EditText) allViews, 2, "");
                }
                // LOF基金名称
                allViews = findViewWithTag("gl_lof_jjname");
                if (allViews instanceof TextView) {
                    handleTagAction((TextView) allViews, 2, "");
                }

                // 状态
                allViews = findViewWithTag("gl_lof_zhuangtai");
                if (allViews instanceof TextView) {
                    handleTagAction((TextView) allViews, 2, "");
                }

                break;
            default: // do nothing
                break;
        }
    }

    // 处理特殊窗口的动作
    void handleTagAction(View v, int action, String data) {
        // Does nothing for a null view, an empty tag, or a tag/action pair not listed below.
        String tag = null;
        if (v == null) {
            return;
        }
        tag = (String) v.getTag();
        if (AppUtil.isEmpty(tag)) {
            return;
        }

        // LOF基金代码
        if (tag.equals("gl_lof_jjcode")) {
            // A preload records this field as focused so requestData sends the code query (151),
            // with isCache false, so live data is asked for.
            if (action == 1) {// 预加载
                focusedTag = tag;
                requestData(false);
            } else if (action == 2) {// 初始化
                ViewHelper.setTagValue(this, tag, data);
            }
        } else if (tag.equals("gl_lof_kerengou")) {
            if (action == 1) {// 预加载
                focusedTag = tag;
                requestData(false);
            } else if (action == 2) {// 初始化
                ViewHelper.setTagValue(this, tag, data);
            }
        } else if (tag.equals("gl_lof_zhanghao")) {

            // Action 3 opens the account list with target 1, so onDialogResult treats the chosen
            // row as an account.
            if (action == 3) {// 选择股东账号
                showAccountDialog("股东账号", accountList, 1);
            } else if (action == 2) {// 初始化
                ViewHelper.setTagValue(this, tag, data);
            }

        } else if (tag.equals("gl_lof_jine")) {
            if (action == 2) {// 初始化
                ViewHelper.setTagValue(this, tag, data);
            }
        } else if (tag.equals("gl_lof_jjname")) {
            if (action == 2) { // 基金名称
                ViewHelper.setTagValue(this, tag, data);
            }
        } else if (tag.equals("gl_lof_zhuangtai")) { // 状态字段
            if (action == 2) {// 初始化
                ViewHelper.setTagValue(this, tag, data);
            }
        } else if (tag.equals("gl_lof_jinename")) {
            if (action == 2) {// 初始化
                ViewHelper.setTagValue(this, tag, data);
            }
        } else if (tag.equals("gl_lof_caozhuotype")) { // 操作类型

            // This branch ignores action and data and relabels gl_lof_jinename. When
            // config.padding is 2800 the label is "委托数量"; otherwise typeIndex 1 gives "合并份额", and
            // any index other than 0 or 1 leaves it "".
            String title = "";
            if (AppState.config.padding == 2800) {
                title = "委托数量";
            } else {
                switch (this.typeIndex) {
                    case 0: // 拆分
                        title = "拆分份额";
                        break;
                    case 1: // 合并
                        title = "合并份额";
                        break;
                }
            }
            View allViews = findViewWithTag("gl_lof_jinename");
            if (allViews instanceof TextView) {
                handleTagAction((TextView) allViews, 2, title);
            }
        } else if (tag.equals("gl_lof_keyongshuliang")) { // 可用数量
            if (action == 2) {// 初始化
                ViewHelper.setTagValue(this, tag, data);
            }
        }
    }

    private void addCodeTextWatcher(EditText view) {
        view.addTextChangedListener(new LofCodeTextWatcher(this, view));
    }

    /**
     * Sets dialogTarget even when the list is empty, in which case no dialog opens.
     */
    private void showAccountDialog(String title, LinkedList dataList,
            int target) {
        this.dialogTarget = target;
        if (title == null) {
            title = "";
        }
        String accounts[];
        // The entries are copied into an array because ConfirmDialog takes a String[]; the order
        // of the list is kept, so the chosen position is an index into accountList.
        if (dataList != null && dataList.size() > 0) {
            int n = dataList.size();
            accounts = new String[n];
            for (int i = 0; i < dataList.size(); i++) {
                String item = (String) dataList.get(i);
                accounts[i] = item;
            }

            new ConfirmDialog(AppState.activity, this, 936, "选择" + title,
                    accounts);

            onDialogShown();
        }

    }

    /**
     * Lists column 0 (the fund code) of each product; the chosen position later indexes
     * productList through selectedProductRow.
     */
    private void showProductDialog(String title, int target) {
        this.dialogTarget = target;
        if (title == null) {
            title = "";
        }
        String accounts[];
        if (productList != null && productList.size() > 0) {
            int n = productList.size();
            accounts = new String[n];
            for (int i = 0; i < productList.size(); i++) {
                String item[] = (String[]) productList.get(i);
                accounts[i] = item[0];
            }

            new ConfirmDialog(AppState.activity, this, 936, "选择" + title,
                    accounts);

            onDialogShown();
        }

    }

    @Override
    public void onRefresh(boolean isCache) {

    }

    /**
     * 处理对话框确认
     *
     * @param action 对话框编号
     * @param subAction 选中项或按钮
     * @param data 附加数据
     */
    @Override
    public void onDialogResult(int action, int subAction, String data) {
        // 941 is the id of the validation and info boxes, so their results are ignored.
        if (action != 941) {
            // Dialog 936 is the shared list picker, and subAction is the chosen row.
            if (action == 936) { // 列表选择
                if (this.dialogTarget == 0) {
                    this.selectedProductRow = subAction;
                    this.fillSelectedProduct(1);
                } else if (this.dialogTarget == 1) {
                    // offsetE becomes the account row that buildTradeRequest sends from.
                    this.offsetE = subAction;

                    // Flag 0 updates only the account field; stockCode and the code box keep their
                    // values.
                    this.onAccountSelected(0, accountList);
                }

            } else if (subAction == 23) {
                switch (action) {

                    case 2621:
                        sendSplitRequest();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Shows accountList[offsetE] in the account field, so offsetE must be a valid index whenever
     * the list is non-empty. With nFlag 1 the account is also copied into stockCode and the code
     * box; an empty list clears the field.
     */
    public void onAccountSelected(int nFlag, LinkedList accountList) {
        View spAccount = null;
        View rkCode = null;
        switch (formInfo.code) {
            case 2621:
                spAccount = findViewWithTag("gl_lof_zhanghao");
                rkCode = findViewWithTag("gl_lof_jjcode");
                break;
        }

        if (spAccount == null) {
            return;
        } else if (spAccount instanceof TextView) {
            if (accountList != null && accountList.size() > 0) {
                String account = (String) accountList.get(this.offsetE);
                if (account == null) {
                    account = "";
                }
                handleTagAction(spAccount, 2, account);
                if (nFlag == 1) {
                    // 基金代码
                    stockCode = account;
                    handleTagAction(rkCode, 2, account);
                }
            } else {
                handleTagAction(spAccount, 2, "");
            }
        }
    }

    @Override
    public void handleEvent(TextCell cell) {
        switch (cell.eventId) {
            // The confirm button event starts validation; every other event goes to the
            // superclass.
            case 1104: // 确认提交
               	confirmSubmit();
                break;
        
            default:
                super.handleEvent(cell);
                break;
        }

    }

    @Override
    public void onError(String info, int index, LinkRequest request) {
        // Hides the progress display only if a request was marked as waiting.
        if (this.waitingForResult) {
            setProgressState(false, true, 100);
        }
        if (!AppUtil.isEmpty(info)) {
            // A negative errorNo resets the form through resetOnConfirm and shows the text in box
            // 938; other errors go to showError. An empty info shows nothing.
            if (request.errorNo < 0) {
                resetOnConfirm(2, request.errorNo, request.action);
                showMessageBox(938, "", info, 3);
            } else {
                showError(info, index);
            }
        }
    }

    @Override
    public byte[] buildRequest(LinkRequest request) {
        // Every path returns null: the builders add their parameters to the request object itself,
        // and unknown actions add none.
        switch (request.action) {
            case 150:
            case 151:
                return this.buildBatchRequest(request);
            case 137:
            case 117:
                return this.buildProductRequest(request);
            // LOF基金拆分
            case 632:
            case 633:
                return this.buildTradeRequest(request);
        }
        return null;
    }

    @Override
    public synchronized void onResponse(LinkRequest request) {
        // The answer is parsed into fields before processResponse posts it, so the state that goes
        // on already holds the new data.
        switch (request.action) {
            // 基金股东代码下拉查询
            case 150:
            case 151:
                handleQueryResult(request);
                break;
            case 137:
            case 117:
                loadProductList(request);
                break;
            // LOF基金拆分
            case 632:
            case 633:
                handleSplitResult(request);
                break;
        }
        processResponse(request);
        // Errors from initData are printed and swallowed, so refreshLayout still runs.
        try {
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
        this.refreshLayout();
    }

    @Override
    public boolean resetOnConfirm(int arg0, int arg1, int arg2) {
        // Page state is cleared only when the superclass reports a reset.
        boolean result = super.resetOnConfirm(arg0, arg1, arg2);
        if (result) {
            this.focusedTag = "";
            this.typeIndex = 0;
            this.stockCode = "";
            this.volume = "";
           
            accountRows = null;
            accountList = new LinkedList();
            try {
                // An empty action-0 request is posted; if it reaches refreshViews, action 0 and an
                // empty focusedTag select the branch that clears the fields.
                LinkRequest request = new LinkRequest(0,0,null);
                processResponse(request);
            }
            catch(Exception e)
            {
            	
            }
        }
        return result;
    }

    @Override
    public void onStateChanged(boolean active) {
        super.onStateChanged(active);
        // The flag goes on as the request's isLocal, as in FundOperationView: false queries live data.
        requestData(active);
    }

    @Override
    public void initTitle() {

        // Only form 2621 sets a title; other codes keep the title they already had.
        switch (formInfo.code) {
            case 2621:
                formInfo.title = "基金拆分合并";
                break;
        }
        showCaption();
    }

    @Override
    public void refreshViews(LinkRequest request) {
        int action = request.action;
        View allViews=null;
        // After a query answer the name, the first account and the available amount are shown.
        // offsetE is set back to 0 so the trade row matches the account on screen.
        if (action == 150 || action == 151) {
            switch (formInfo.code) {
                case 2621:
                    allViews = findViewWithTag("gl_lof_jjname");
                    handleTagAction(allViews, 2, this.productTitle);
                    allViews = findViewWithTag("gl_lof_zhanghao");
                    this.offsetE = 0;
                    handleTagAction(allViews, 2, accountList.size() > 0 ? (String) accountList.get(0) : "");
                    allViews = findViewWithTag("gl_lof_keyongshuliang");
                    handleTagAction(allViews, 2, this.availableVolume);
                    break;
                default:
                    break;
            }

        } else if (this.focusedTag.equals("")) {
            // 清空
            allViews = findViewWithTag("gl_lof_jjname");
            handleTagAction(allViews, 2, "");
            allViews = findViewWithTag("gl_lof_zhanghao");
            handleTagAction(allViews, 2, "");

            // 基金代码
            allViews = findViewWithTag("gl_lof_jjcode");
            handleTagAction(allViews, 2, "");
            allViews = findViewWithTag("gl_lof_jine");
            handleTagAction(allViews, 2, "");

        } else if (this.focusedTag.equals("gl_lof_kerengou")) {
            // 显示基金选择
            this.showProductDialog("货币基金", 0);
        }

        return;

    }

    @Override
    public void requestData(boolean isCache) {

        // 构造网络请求
        LinkRequest request = null;
        // The page is marked as waiting before it is known whether focusedTag matches a field.
        this.waitingForResult = true;
        if (this.focusedTag.equals("gl_lof_jjcode")) {
            // 发送查询
            request = new LinkRequest(151, 1, this);
        } else if (this.focusedTag.equals("gl_lof_kerengou")) { // 可认购基金
            // The product list is action 117 when config.padding is 1202 and 137 otherwise;
            // onResponse and buildRequest treat both the same.
            if (AppState.config.padding == 1202) {
                request = new LinkRequest(117, 1, this);
            } else {
                request = new LinkRequest(137, 1, this);
            }

        }

        if (request != null) {
            request.isLocal = isCache;
            request.onSendDone();
        }

    }

    protected boolean handleSplitResult(LinkRequest request) {
        // Any trade answer resets the form and shows the server message in box 937.
        resetOnConfirm(2, request.errorNo, request.action);
        showMessageBox(937, "", request.errorMessage, 1);
        return true;
    }

    protected boolean handleQueryResult(LinkRequest request) {
        request.answerData.getString("BankLsh");// 银行流水号
        String temp;
        temp = request.answerData.getString("Title");
        // An empty Title keeps the previous name, and a null StockCode or Price keeps the earlier
        // value.
        if (!AppUtil.isEmpty(temp)) {
            productTitle = temp;
        }
        temp = request.answerData.getString("StockCode");// 股票代码
        if (temp != null) {
            this.stockCode = temp;
        }
        temp = request.answerData.getString("Price");
        if (temp != null) {
            this.volume = temp;
        }
        request.answerData.getString("buysell");//拆分、合并
        int maxCount = 0;
        maxCount = request.answerData.getInt("MaxCount");
        // Parsing needs MaxCount > 0 and a Grid. The grid must yield at least one row with three
        // or more columns, because row 0 column 2 is read. For example, rows [A1,T1,500,…] and
        // [A2,T2,0,…] give accountList [A1,A2] and availableVolume "500".
        if (maxCount > 0) {
            String grid = request.answerData.getString("Grid");
            if (grid != null) {

                int colCount = 13;
                accountRows = LinkRequest.splitLines(grid,
                        LinkRequest.countChar(grid, colCount));

                // 处理数据，加入账号列表
                accountList.clear();
                for (int i = 0; i < accountRows.length; i++) {
                    accountList.add(accountRows[i][0]);
                }
                this.availableVolume = accountRows[0][2];

                // Only action 150 keeps the ChiCangL text; 151 clears it.
                if (request.action == 150) {
                    if (AppUtil.isEmpty(request.answerData.getString("Lead"))) {

                    }

                    temp = request.answerData.getString("ChiCangL");

                    if (AppUtil.isEmpty(temp)) {

                        temp = "";
                    }

                    positionInfo = temp;

                } else {
                    positionInfo = "";
                }

            }

        }
        return true;
    }

    protected byte[] buildBatchRequest(LinkRequest request) {
        // Asks for up to 100 rows from position 1 for stockCode; action 150 also sends the batch
        // flag. Exceptions are logged, not thrown.
        try {
            request.sendDefault();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "100");
            request.addParam("StockCode", stockCode);
            request.addParam("NeedCheck", "1");

            if (request.action == 150) {
                batchFlag = "1";
                this.positionInfo = "";
                request.addParam("CommBatchEntrustInfo", batchFlag);
            }

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    public byte[] buildProductRequest( LinkRequest request) {
        // Asks for up to 1000 product rows starting at position 1.
        try {
            request.sendDefault();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "1000");

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }
    /**
     * Reads accountRows[offsetE]: column 0 as the account and column 1 as its type. confirmSubmit
     * checks that row before the confirmation can be given.
     */
    protected byte[] buildTradeRequest( LinkRequest request) {
        try {
            request.sendDefault();

            request.addParam("Account", AppState.accountHost.account);
            request.addParam("WTAccountType", this.accountRows[this.offsetE][1]);
            request.addParam("WTAccount", this.accountRows[this.offsetE][0]);
            request.addParam("StockCode", this.stockCode);
            request.addParam("Volume", this.volume);       

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    public void sendSplitRequest() {
        waitingForResult = true;
        LinkRequest request = null;
        switch (formInfo.code) {
            case 2621: {
                // 632 拆分, 633 合并
                int action = typeIndex == 0 ? 632 : typeIndex == 1 ? 633 : 0;
                request = new LinkRequest(action, 1, this);
                break;
            }
            default:
                break;
        }
        if (request != null) {
            // A trade is always sent as a live request, never served locally.
            request.isLocal = false;
            request.onSendDone();
        }
    }

    /**
     * Checks the code, the account row and the share amount, then asks for confirmation in a
     * dialog whose id is the form code; onDialogResult answers code 23 by sending the trade.
     */
    public void confirmSubmit() {
        // stockCode, not the text in the code box, gates this first check; a query answer or a
        // list choice fills it.
        if (AppUtil.isEmpty(this.stockCode)) {
            showMessageBox(941, appContext.dialogTitle, "请输入LOF基金代码!", 3);
        } else {
            String code, info, volume, name, volumeTitle;
            code = "";
            name = "";
            info = "";
            volumeTitle = "";
            volume = "";

            String title="";
            
            switch (formInfo.code) {
                case 2621:
                    code = ViewHelper.getTagValue(this, "gl_lof_jjcode");// 基金代码
                    volume = ViewHelper.getTagValue(this, "gl_lof_jine");// 份额
                    name = ViewHelper.getTagValue(this, "gl_lof_jjname");// 基金名称


                    if (!AppUtil.isValidCode(code)) {
                        title = "请输入" + "基金代码";
                        showMessageBox(941, appContext.dialogTitle, title, 3);
                        return;
                    }
                    // the account row the trade is sent from (buildTradeRequest)
                    if (accountRows == null || offsetE < 0 || offsetE >= accountRows.length) {
                        showMessageBox(941, appContext.dialogTitle, "请选择股东账号", 3);
                        return;
                    }
                	volumeTitle="份额";

                    if (!AppUtil.isValidAmount(volume, true)) {
                        title = "请输入" + volumeTitle;
                        showMessageBox(941, appContext.dialogTitle, title, 3);
                        return;
                    }
                    break;
                default:
                    break;
            }
            
             // For form codes other than 2621 no field is read, so the message is built from empty
             // strings.
             info = "LOF基金代码：" + code + "\r\nLOF基金名称：" + name + "\r\n" + volumeTitle
                    + "：" + volume + "\r\n是否同意发出该笔委托?";
            
            // A non-empty entered amount replaces the Price-derived volume, so the trade carries
            // what the user typed.
            if (!AppUtil.isEmpty(volume)) {
                this.volume = volume;
            }
            // The dialog id is the form code, which onDialogResult matches (2621 with subAction
            // 23) to send the trade.
            showMessageBox(formInfo.code, "", info, 0);
        }
    }

    public void showCaption() {
       setCaption(formInfo.title, "", "");
    }

    @Override
    public void buildViews() {
        // Views are cleared first so that a rebuild does not duplicate them. The layout must exist
        // before bindLofViews, which finds fields by tag, and the buttons come last.
        removeAllViews();

        if (!AppState.config.showTitle) {
            titleView23 = createTitleView(formInfo.title);
        }

        if (titleView23 != null) {
            addView(titleView23);
        }
        ViewHelper.buildLayout(this, "", formInfo.code,appContext);
        this.bindLofViews();
        ViewHelper.showButtons(this, "commonyes", 3);
    }

    @Override
    public void onRefresh() {
        EditText codeBox = null;
        switch (formInfo.code) {

            case 2621:
                // The cast needs the tagged view to be an EditText; a missing view gives null and
                // nothing is prefilled.
                codeBox = (EditText) findViewWithTag("gl_lof_jjcode");

                break;
            default:
                break;
        }

        if (codeBox != null) {
            // The code box is prefilled from PARAM_STOCKCODE, which also triggers
            // LofCodeTextWatcher.
            codeBox.setText(AppUtil.getParam("PARAM_STOCKCODE", true));
        }

    }

    /**
     * Shows productList[selectedProductRow] in the product field and takes its name (column 1) as
     * productTitle. With retrieve 1 its code also becomes stockCode and fills the code box; an
     * empty list clears the field.
     */
    public void fillSelectedProduct(int retrieve)
    {
    	 View spProduct = null;
         View rkCode=null;
         switch (formInfo.code) {
             case 2621:
                 spProduct = findViewWithTag("gl_lof_kerengou");
                 rkCode = findViewWithTag("gl_lof_jjcode");
                 break;
         }

         if (spProduct == null) {
             return;
         } else if (spProduct instanceof TextView) {
             if (productList != null && productList.size() > 0) {
                 String product[] = (String[]) productList.get(this.selectedProductRow);
                 productTitle = product[1];

                 String account = product[0];
                 if (account == null) {
                     account = "";
                 }
                 handleTagAction(spProduct, 2, account);
                 if (retrieve == 1) {
                     // 基金代码
                     stockCode = account;
                     handleTagAction(rkCode, 2, account);

                 }
             } else {
                 handleTagAction(spProduct, 2, "");
             }
         }    	
    }
    /**
     * The code column comes from StockIndex, or from JJDMIndex when StockIndex is missing, and the
     * name column from jjmcindex. For example, StockIndex -1, JJDMIndex 0 and jjmcindex 1 turn a
     * row ["160105","Fund A",…] into {"160105","Fund A"}.
     */
    private boolean loadProductList(LinkRequest request) {
        int index;
        String temp = null;

        index = request.answerData.getIntValue("StockIndex", -1);
        if (index < 0) {
            index = request.answerData.getIntValue("JJDMIndex", -1);
        }
        // 基金名称所在列
        int nameIndex = request.answerData.getIntValue("jjmcindex", -1);

        request.answerData.getInt("maxcount");

        temp = request.answerData.getString("Grid");

        if (temp != null) {
            int colCount = 10;

            String dataRows[][] = LinkRequest.splitLines(temp,
                    LinkRequest.countChar(temp, colCount));

            // productList is rebuilt only when the grid parses to at least one row; otherwise the
            // old list stays.
            if (dataRows != null && dataRows.length > 0) {
                this.productList.clear();
                this.selectedProductRow = 0;
                for (int i = 0; i < dataRows.length; i++) {
                    String stock[] = dataRows[i];
                    if (stock == null || stock.length <= 0) {
                        continue;
                    }
                    // Rows too short to hold the code column are skipped.
                    if (index < 0 || index >= stock.length) {
                        continue;
                    }
                    String code2=stock[index];
                    String temp2="";
                    // A name is read only when nameIndex > 0, so a name index of 0 leaves every
                    // name "".
                    if(nameIndex>0)
                    {
                   	 temp2=stock[nameIndex];
                    }
               	 	 if(AppUtil.isEmpty(code2))
               	 	 {
               	 		 code2="";
               	 	 }
                	 // Rows whose code cell holds the status text "处理成功" or "查无记录" are skipped.
                	 if(code2.indexOf("处理成功")>=0 || code2.indexOf("查无记录")>=0)
                	 {
                		 continue;
                	 }
           	 		productList.add(new String[]{code2,temp2});                    
                }

                // If every row was filtered out, the user is told no product was found.
                if (productList == null || productList.size() <= 0) {
                    showMessageBox(941, appContext.dialogTitle, "查无产品!", 3);                    
                }

            }

        }
        return true;
    }

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void processResponse(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Shows the page title. */
	public void setCaption(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Shows or hides the progress of a request. */
	public void setProgressState(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/** Shows a message dialog. */
	public void showMessageBox(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** Hides the keyboard under the dialog that has just opened. */
	public void onDialogShown() {
		appContext.hideKeyboard();
	}
}
