/*
 * Runs one order form for over-the-counter products, and its mode comes from the form code: 20011
 * for 认购, 20010 for 申购 and 20012 for 赎回. Tapping the product code field sends a list query (5216
 * for the first two modes, 5214 for redemption) when fundList is empty, and otherwise opens a
 * chooser whose pick fills the name, price and related fields. onResponse parses list and
 * available-money answers into fundList, the column index fields and availableMoney, and
 * handleResponse, which refreshViews calls, writes them into the form. Toolbar action 1104 checks
 * the form, stores fundCode and amount and asks for confirmation. Accepting sends 5210, 5211 or
 * 5212, built from those two stored values.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

import java.util.LinkedList;

/**
 * OTC交易（申购、认购、赎回）
 */
public class OtcFundSubscribePage extends FormPageLayout implements ActionListener 
{

	/**
	 * Created on every refreshView; it is added to the page only when the compact layout is off.
	 */
	private TextView titleView26;
	/**
	 * Tag of the field whose query requestCurrencyList should send. applyFieldAction sets it just
	 * before that call and puts "" back right after, so it is only non-empty while that call runs.
	 */
	private String currentCodeTag = "";
	
    /**
     * Sent as FUNDCODE in order requests and as StockCode in 5216. onRefresh sets it from an app
     * parameter, redemption's fillSelectedFundInfo from the code field, and confirmSubscription
     * from the form. onHide empties it.
     */
    String fundCode = "";	// 产品代码
    /**
     * Count text stored by confirmSubscription. It goes out as MONEY for 5210/5211 and as VOLUME
     * for 5212.
     */
    private String amount = ""; // 数量

    /**
     * Row of fundList picked in the chooser. selectFund resets it to 0, and onResult sets it when
     * a type-936 dialog answers.
     */
    private int selectedFundIndex = 0; // 产品选择索引
    /**
     * Holds String[] rows from the last 5214 or 5216 answer that had MaxCount > 0. While it is
     * empty, a tap on a code field sends a query. Once it has rows, the tap opens the chooser from
     * it instead.
     */
    private LinkedList fundList = new LinkedList(); // 产品列表
    /**
     * Set by formParseResponse3 from a 116 answer and written into the 认购/申购 kequjine field when
     * handleResponse sees action 116.
     */
    private String availableMoney = ""; // 可用资金

    /**
     * These six hold column positions within each fundList row and are read from the answer's
     * index keys. They are -1 when a key is absent and 0 until the first list answer. Only 5216
     * sets the date, yield and price indexes, and only 5214 sets availableIndex.
     */
    private int fundCodeIndex = 0; // 产品代码索引
    private int fundNameIndex = 0; // 产品名称索引
    private int expiryDateIndex = 0; // 到日期索引
    private int yieldIndex = 0; // 收益率索引
    private int priceIndex = 0; // 净值索引
    private int availableIndex = 0; // 可用索引

    // 产品代码选择监听
    public AdapterView.OnItemSelectedListener itemSelectedListener = new EmptyItemSelectedListener(this);

    // 下拉框
    private View.OnClickListener fundCodeClickListener = new OtcFundCodeClickListener(this);

    // 全部按钮处理
    private View.OnClickListener redeemAllClickListener = new RedeemCountClickListener(this);

    /**
     * 构造函数
     * @param context
     * @param page
     * @param id
     * @param rect
     */
	public OtcFundSubscribePage(Activity context, View page, int id, Bounds rect) {
        // formInfo.code must be set before setupPage and refreshView, because both switch on it to
        // choose the title, fields and toolbar.
        super(context, page, rect, id, false);
        this.formInfo.code = id;
        setupPage();
        refreshView();

	}

	/**
	 * submitOrder(发送委托请求)
	 */
	private void submitOrder()
	{
		// Set so that onRequestError ends the progress display if this order fails.
		waitingForResult = true;
		LinkRequest request = null;
		// 20010 (申购) sends 5211, 20011 (认购) sends 5210 and 20012 (赎回) sends 5212. buildRequest
		// routes 5210/5211 to the MONEY builder and 5212 to the VOLUME builder. Any other code
		// sends nothing.
		switch (formInfo.code)
		{
			case 20010:
				// 申购
				request = new LinkRequest(5211, 1, this);
				break;
			case 20011:
				// 认购
				request = new LinkRequest(5210, 1, this);
				break;
			case 20012:
				// 赎回
				request = new LinkRequest(5212, 1, this);
				break;
			default:
				break;
		}
		if (request != null)
		{
			request.isLocal = false;
			request.onSendDone();
		}
	}

	/**
	 * selectFund(弹出产品选择框)
	 * @param title
	 * @param list
	 */
	private void selectFund(String title, LinkedList list)
	{
		if (title == null)
		{
			title = "";
		}
		// A null or empty list opens no dialog, and selectedFundIndex is left as it was.
		if (list != null && list.size() > 0)
		{
			// A new chooser always starts from row 0, so a stale index from an earlier, longer
			// list is not reused.
			selectedFundIndex = 0;
			String[] items = new String[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				// 代码 + 名称
				items[i] = ((String[]) list.get(i))[fundCodeIndex] + "  " + ((String[]) list.get(i))[fundNameIndex];
			}
			// Type 936 is the value onResult checks to treat the answer as a pick and call
			// fillSelectedFundInfo.
			new ConfirmDialog(AppState.activity, this, 936, "选择" + title, items);
			onDialogShown();
		}
	}

	/**
	 * handleResponse(处理响应)
	 * @param request
	 */
	@Override
	public void handleResponse(LinkRequest request) 
	{
		// 5216 answers both the product list query of 认购/申购 and the price query of redemption, so
		// the form code decides what the answer is for.
		if (request.action == 5216) 
        {
        	// 产品列表
            switch (formInfo.code) 
            {
            	case 20011:
	                // 认购
                    selectFund("OTC产品代码", fundList);
                    if (fundList != null && fundList.size() > 0) 
                    {
                    	// 可用资金  
                        applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_kequjine"), 1, "");
                    }
                    break;
                case 20012:
	                // 赎回
            		{
	                    if (fundList != null && fundList.size() > 0)
	                    {
	                        // 更新价格
	                        applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_price"), 2, ((String[])fundList.get(0))[priceIndex].toString());
	                        fundList.clear(); // the price list is not the held list the code chooser offers (5214)
	                    }
                    }
                    break;
                case 20010:
	                // 申购
                    selectFund("OTC产品代码", fundList);
                    if (fundList != null && fundList.size() > 0) 
                    {
                    	// 可用资金  
                        applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_kequjine"), 1, "");
                    }
                    break;
                default:
                	break;
            }
        } 
        else if (request.action == 116) 
        {
        	// 可认购(申购)信息
            switch (formInfo.code) 
            {

            // availableMoney holds whatever formParseResponse3 last stored. If the 116 answer had
            // no rows or no availableindex, the field gets the previous value, which starts as "".
            case 20011:
	                // 可用资金更新
	                applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_kequjine"), 2, availableMoney);
	                break;
            case 20010:
	                // 可用资金更新
	                applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_kequjine"), 2, availableMoney);
	                break;
            default:
	                break;
            }
        } 
        else if (request.action == 5214) 
        {
        	// 可赎回信息
            switch (formInfo.code) 
            {
            // Only redemption asks for 5214, so the other modes ignore this answer.
            case 20012:
	        			// 选择产品代码
	                    selectFund("OTC产品代码", fundList);
	                    break;
            default:
	                break;
            }
        }
	}

	/**
	 * onRefresh(初始化页面数据)
	 */
	@Override
	public void onRefresh() 
	{
		// The code comes from an app parameter here, and that value is also what formBuildRequest5
		// sends as StockCode for the price or list query started below.
		fundCode = AppUtil.getParam(
				"PARAM_JIJIN_CHAXUNDAIMA", true);

		switch (formInfo.code) 
        {
        	case 20011:
        		// 认购
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_currencytype"), 2, fundCode);
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_name"),
    					2,
    					AppUtil.getParam("PARAM_JIJIN_GONGSIMINGCHEN", true));
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_riqi"),
    					2,
    					AppUtil.getParam("PARAM_DATE", true));
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_shouyilv"),
    					2,
    					AppUtil.getParam("PARAM_JIJIN_SOUYILU", true));
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_price"),
    					2,
    					AppUtil.getParam("PARAM_JIJIN_JINZHI", true));
        		// 可用
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_kequjine"), 1, "");
        		break;
        	case 20012:
        		// 赎回
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 2, fundCode);
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_name"),
        						2,
        						AppUtil.getParam("PARAM_JIJIN_GONGSIMINGCHEN", true));
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_kequjine"),
        						2,
        						AppUtil.getParam("PARAM_JIJIN_COUNT", true));
        		// 可赎回产品价格
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_price"), 1, "");
        		break;
        	case 20010:
        		// 申购
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_currencytype"), 2, fundCode);
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_name"),
        						2,
        						AppUtil.getParam("PARAM_JIJIN_GONGSIMINGCHEN", true));
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_price"),
        						2,
        						AppUtil.getParam("PARAM_JIJIN_JINZHI", true));
        		// 可用
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_kequjine"), 1, "");
        		break;
        	default:
        		break;
        }
	}

	/**
	 * onResult(回调)
	 * @param type
	 * @param optionIndex 选项索引
	 * @param messageText
	 */
	@Override
	public void onResult(int type, int optionIndex, String messageText) 
	{
		// Two dialog kinds come back here: the chooser, with type 936, and the confirmation from
		// confirmSubscription, whose type is the form code. Only option 23 of a confirmation
		// submits, and any other option does nothing.
		if (type == 936) 
        {
            // 选择框
            this.selectedFundIndex = optionIndex;
            fillSelectedFundInfo();
        } 
        else if (optionIndex == 23) 
        {
            switch (type) 
            {
	            case 20011: // 认购
	            case 20012: // 赎回
	            case 20010: // 申购
	                // 委托提交
	                submitOrder();
	                break;
	            default:
	                break;
            }
        }
	}

	/**
	 * Left empty, and all refresh work is in the no-argument onRefresh.
	 */
	@Override
	public void onRefresh(boolean isClear) 
	{
	}

	/**
	 * buildRequest(组织请求)
	 * @param request
	 * @return
	 */
	@Override
	public byte[] buildRequest(LinkRequest request) 
	{	
		// Each builder adds its parameters onto the request itself and returns null, so this
		// returns null for every action, as it also does for unknown ones.
		byte[] result = null;
		switch (request.action) 
		{
		case 116:
			result = formBuildRequest3(request);
		    break;
		case 5216:
			result = formBuildRequest5(request);
		    break;
		case 5214:
			result = formBuildRequest4(request);
	        break;
		case 5210:
		case 5211:
			result = buildPurchaseRequest(request);
	        break;
		case 5212:
			result = buildRedeemRequest(request);
	        break;
		default:
			break;
		}	
		
	    return result;
	}

	/**
	 * onResponse(回调请求处理)
	 * @param request
	 */
	@Override
	public synchronized void onResponse(LinkRequest request) 
	{
	        // Runs before the answer is handed on, so the parsed state is in place for
	        // handleResponse.
	        switch (request.action) 
	        {
		        case 116:
		        	formParseResponse3(request);
		        	break;
		        case 5210:
		        case 5211:
		        case 5212:
		        	// handleOrderResult ends the progress display and shows the answer's error
		        	// message as a 937 message.
		        	handleOrderResult(request);
		        	// falls through to the list parse
		        case 5214:
		        	// For order answers this also runs, so an order answer with MaxCount > 0
		        	// replaces fundList and the code, name and available index fields.
		        	formParseResponse4(request);
		        	break;
		        case 5216:
		        	formParseResponse5(request);
		        	break;
		        default:
		        	break;
	        }
	        // Parsing comes first, so fundList, the indexes and availableMoney are already set
	        // when finishRequest hands the request on.
	        finishRequest(request);
	        try
	        {
	        	// Any exception from refreshing the fields is printed and does not leave
	        	// onResponse.
	        	refreshFields(); 
	        }
	        catch (Exception e)
	        {
	        	System.out.println("initData Error");
	        	e.printStackTrace();
	        }
	}

	/**
	 * Validates the form of the current mode and, if valid, shows a confirmation whose acceptance
	 * submits the order through onResult.
	 */
	public void confirmSubscription() 
	{
		// 委托
        String subscribeCode = "";
        String fundName = "";
        String displayText2 = "";
        String displayText3 = "";

        // For an unknown form code all three values stay "", so the check below reports a missing
        // product code.
        switch (formInfo.code) 
        {
        	case 20011:
                // 认购
                subscribeCode = ViewHelper.getFieldValue(this, "tzttradefund_otc_rengou_currencytype");
                fundName = ViewHelper.getFieldValue(this, "tzttradefund_otc_rengou_name");
                displayText3 = ViewHelper.getFieldValue(this, "tzttradefund_otc_rengou_count");
                displayText2 = "认购份额";
                break;
        	case 20012:
                // 赎回
                subscribeCode = ViewHelper.getFieldValue(this, "tzttradefund_otc_shuhui_currencytype");
                fundName = ViewHelper.getFieldValue(this, "tzttradefund_otc_shuhui_name");
                displayText3 = ViewHelper.getFieldValue(this, "tzttradefund_otc_shuhui_count");
                displayText2 = "赎回数量";
                break;
        	case 20010:
                // 申购
                subscribeCode = ViewHelper.getFieldValue(this, "tzttradefund_otc_shengou_currencytype");
                fundName = ViewHelper.getFieldValue(this, "tzttradefund_otc_shengou_name");
                displayText3 = ViewHelper.getFieldValue(this, "tzttradefund_otc_shengou_count");
                displayText2 = "申购数量";
                break;
        	default:
        		break;
        }

        // The code is checked first: an empty code shows "请输入产品代码" and the count is not checked. A
        // code with a count that AppUtil.isValidAmount rejects shows "请输入产品数量".
        if (AppUtil.isEmpty(subscribeCode)) 
        {
        	showMessage(
        			941,
        		appContext.dialogTitle,
        		"请输入产品代码",
                3);
        } 
        else if (!AppUtil.isValidAmount(displayText3)) 
        {
        	showMessage(
        			941,
            		appContext.dialogTitle,
            		"请输入产品数量",
                    3);
        } 
        else 
        {
            // Example: code "C1", name "N1", mode 赎回 and count "100" give the lines 产品代码：C1,
            // 产品名称：N1 and 赎回数量：100, then the question, joined with "\r\n".
            String subscriptionInfo = "产品代码：" + subscribeCode + "\r\n产品名称：" + fundName + "\r\n" + displayText2 + "："
                    + displayText3 + "\r\n是否同意发出该笔委托?";

            // 请求用
            fundCode = subscribeCode;
            amount = displayText3;

            // 委托
            if (!AppUtil.isEmpty(subscriptionInfo)) 
            {
	            // The dialog type is the form code, which lets onResult's switch match it and
	            // submit on option 23.
	            showMessage(formInfo.code, appContext.dialogTitle, subscriptionInfo, 0);
	        }
        }
	}

	public void initTitle() 
	{
		showTitleBar(formInfo.title, "", "");
	}

	@Override
	public void setupPage() 
	{
        // Any other code keeps the title already in formInfo.
        switch (formInfo.code) 
        {
        	case 20011:
	                this.formInfo.title = "otc产品认购";
	                break;
        	case 20012:
	                this.formInfo.title = "otc产品赎回";
	                break;
        	case 20010:
	                this.formInfo.title = "otc产品申购";
	                break;
        	default:
	                break;
        }

		initTitle();
	}

	@Override
	public void addTextWatcher(tztEditText view) {
        // EditText键盘监控
        view.addTextChangedListener(new CodeLengthWatcher(this, view));
	}

	/**
	 * fillSelectedFundInfo(填充选择产品代码信息)
	 */
	public void fillSelectedFundInfo()
	{
		// With no rows there is nothing to copy, so this returns and leaves the fields unchanged.
		if (fundList == null || fundList.size() < 1)
        {
        	return;
        }
        switch (formInfo.code) 
        {
        	case 20011:
                //认购
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_currencytype"), 2, ((String[]) fundList.get(selectedFundIndex))[fundCodeIndex]
                        .toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_name"), 2, ((String[]) fundList.get(selectedFundIndex))[fundNameIndex].toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_riqi"), 2, ((String[]) fundList.get(selectedFundIndex))[expiryDateIndex].toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_shouyilv"), 2, ((String[]) fundList.get(selectedFundIndex))[yieldIndex].toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_price"), 2, ((String[]) fundList.get(selectedFundIndex))[priceIndex].toString());
        		break;
        	case 20012:
                // 赎回
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 2, ((String[]) fundList.get(selectedFundIndex))[fundCodeIndex]
                        .toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_name"), 2, ((String[]) fundList.get(selectedFundIndex))[fundNameIndex].toString());
        		// Redemption takes the available count from the 5214 column, clears the price and
        		// sends a fresh 5216 price query through action 1. fundCode is then read back from
        		// the code field just filled.
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_kequjine"), 2, ((String[]) fundList.get(selectedFundIndex))[availableIndex].toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_price"), 1, "");
        		fundCode = ViewHelper.getFieldValue(this, "tzttradefund_otc_shuhui_currencytype");
                break;
        	case 20010:
	                // 申购
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_currencytype"), 2, ((String[]) fundList.get(selectedFundIndex))[fundCodeIndex]
                        .toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_name"), 2, ((String[]) fundList.get(selectedFundIndex))[fundNameIndex].toString());
        		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_price"), 2, ((String[]) fundList.get(selectedFundIndex))[priceIndex].toString());
                break;
        	default:
        		break;
        }
	}

	/**
	 * setupFieldClickListeners(绑定代码选择点击事件)
	 */
	public void setupFieldClickListeners()
	{
		// Action 3 binds fundCodeClickListener to the code field of the current mode. Redemption
		// also binds redeemAllClickListener to its quanbu field.
		switch (formInfo.code)
		{
			case 20010:
				// 申购
				applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_currencytype"), 3, "");
				break;
			case 20011:
				// 认购
				applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_currencytype"), 3, "");
				break;
			case 20012:
				// 赎回
				applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 3, "");
				applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_quanbu"), 3, "");
				break;
			default:
				break;
		}
	}

	@Override
	public void refreshView() 
	{
		// 画面提出
        this.removeAllViews();

        titleView26 = createTitleView(formInfo.title);

        if (!AppState.config.compact) 
        {
	        // Title
	        this.addView(titleView26);
        }
        
        // The fields must exist before setupFieldClickListeners, because findViewWithTag returns
        // null for a missing view and applyFieldAction ignores null.
        ViewHelper.buildFields(this, "", formInfo.code, appContext);

		loadButtons();
		
		setupFieldClickListeners();
	}

    /**
     * 表单处理响应消息3(功能号116)
     * @param request
     * @return
     */
    public boolean formParseResponse3(LinkRequest request) 
    {
    	// Example: if the row count taken from the Grid's character-13 count is 3 and splitLines
    	// returns 3 rows, rows 1 and 2 are copied and row 0 is dropped as the header. With only
    	// one row, that row is kept as data.
    	int total = request.answerData.getInt("MaxCount");
        // 记录数
        if (total > 0) 
        {
	        String dataText = request.answerData.getString("Grid");
	        if (dataText != null) 
	        {
	        	// 行数
	            int fieldCount = LinkRequest.countChar(dataText, 13);
	            String[][] text2dArray_1 = LinkRequest.splitLines(dataText, fieldCount);
	            String[][] text2dArray_2;
	            // 调整第一行标题行
	            if (text2dArray_1.length >= 2) 
	            {
		            String[][] subdata = new String[fieldCount - 1][text2dArray_1[0].length];
		            System.arraycopy(text2dArray_1, 1, subdata, 0, fieldCount - 1);
		            text2dArray_2 = subdata;
		        } 
		        else 
		        {
		        	text2dArray_2 = text2dArray_1;
		        }
	            
	            // This local shadows the field of the same name. The column comes from the
	            // answer's own key, and -1 when the key is absent skips the assignment.
	            int availableIndex = request.answerData.getInt("availableindex", -1);
	            if (text2dArray_2 != null && text2dArray_2.length > 0 && availableIndex >= 0 && text2dArray_2[0].length > availableIndex) 
		        {
		        	this.availableMoney = text2dArray_2[0][availableIndex];
		        }
	            
	        }
        }
        return true;
    }
    
	/**
     * 表单处理响应消息4(功能号5214)
     * @param request
     * @return
     */
    public boolean formParseResponse4(LinkRequest request) 
    {
        //选择赎回产品数据
        this.fundCodeIndex = request.answerData.getInt("JJDMIndex", -1);
        // The indexes are replaced on every 5214 answer, even one that carries no rows.
        this.fundNameIndex = request.answerData.getInt("JJMCIndex", -1);
        this.availableIndex = request.answerData.getInt("JJKYIndex", -1);

    	int total = request.answerData.getInt("MaxCount");
        // 记录数
        if (total > 0) 
        {
	        // fundList is emptied only when MaxCount > 0, so an answer with a zero count keeps the
	        // previous rows.
	        fundList.clear();
	
	        String dataText = request.answerData.getString("Grid");
	        if (dataText != null) 
	        {
		        // splitLines
		        String[][] data = LinkRequest.splitLines(dataText, LinkRequest.countChar(dataText, 13));
		
		        // A first row with fewer than two columns counts as no records: the message is
		        // shown and fundList stays empty.
		        if (data == null || data.length < 1 || data[0].length < 2) 
		        {
			        showMessage(941, appContext.dialogTitle, "查无产品记录!", 3);
			    } 
			    else 
			    {
			        for (int i = 0; i < data.length; i++) 
			        {
			        	fundList.add(data[i]);
			        }
			    }
		    }
        }
        return true;
    }
    
    /**
     * 表单处理响应消息5(功能号5216)
     * @param request
     * @return
     */
    private boolean formParseResponse5(LinkRequest request) 
    {
        // 产品数据
        this.fundCodeIndex = request.answerData.getInt("JJDMIndex", -1);
        // Same rules as formParseResponse4, but with the 5216 columns. The empty-result message
        // names the mode for 认购 and 申购.
        this.fundNameIndex = request.answerData.getInt("JJMCIndex", -1);
        this.expiryDateIndex = request.answerData.getInt("EndDateIndex", -1);
        this.yieldIndex = request.answerData.getInt("YieldIndex", -1);
        this.priceIndex = request.answerData.getInt("PriceIndex", -1);

    	int total = request.answerData.getInt("MaxCount");
        // 记录数
        if (total > 0) 
        {
	        fundList.clear();
	
	        String dataText = request.answerData.getString("Grid");
	        if (dataText != null) 
	        {
	        	// splitLines
	            String[][] data = LinkRequest.splitLines(dataText, LinkRequest.countChar(dataText, 13));
	
	            if (data == null || data.length < 1 || data[0].length < 2) 
	            {
		            String messageText = "查无产品记录!";
		            if (formInfo.code == 20011) 
		            {
		                messageText = "查无可认购产品";
		            }
		            else if (formInfo.code == 20010)
		            {
		            	messageText = "查无可申购产品";
		            }
		            showMessage(941, appContext.dialogTitle, messageText, 3);
		        } 
		        else 
		        {
		            for (int i = 0; i < data.length; i++) 
		            {
		            	fundList.add(data[i]);
		            }
		        }
		    }
        }
        return true;
    }

    /**
     * 委托结果处理
     * @param request
     * @return
     */
    protected boolean handleOrderResult(LinkRequest request)
    {
    	// Ends the progress display, marked as an error when errorNo is negative, then shows the
    	// answer's message with code 937.
    	showError(2, request.errorNo, request.action);
    	showMessage(937, "", request.errorMessage, 1);
    	return true;
    }
    
    /**
     * 表单请求3(功能号116)
     * @param request
     * @return
     */
    private byte[] formBuildRequest3(LinkRequest request) 
    {
        try 
        {
			// Asks for up to 100 rows starting at position 1. An exception is logged and null is
			// still returned.
			request.sendDefault();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "100");
		} 
        catch (Exception e) 
        {
			Logger.log("error", Logger.stackTrace(e));
		}
        return null;
    }
    
    /**
     * 表单请求4(功能号5214)
     * @param request
     * @return
     */
    private byte[] formBuildRequest4(LinkRequest request) 
    {
    	try 
    	{
    		request.sendDefault();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "100");
        } 
    	catch (Exception e) 
    	{
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }
    
    /**
     * 表单请求5(功能号5216)
     * @param request
     * @return
     */
    protected byte[] formBuildRequest5(LinkRequest request) 
    {
    	try 
		{
			request.sendDefault();
	        request.addParam("StartPos", "1");
	        request.addParam("MaxCount", "100");
	        // fundCode is "" until onRefresh, the chooser or confirmation sets it, so StockCode
	        // can go out empty.
	        request.addParam("StockCode", fundCode);
		} 
		catch (Exception e) 
		{
			Log.e("error", Log.getStackTraceString(e));
		}
        return null;
    }

    /**
     * 申购、认购请求(按金额)
     * @param request
     * @return
     */
    private byte[] buildPurchaseRequest(LinkRequest request)
    {
    	try 
		{
			request.sendDefault();
	        // 5210 and 5211 both send the stored amount as MONEY, while 5212 sends it as VOLUME.
	        request.addParam("FUNDCODE", fundCode);
	        request.addParam("MONEY", amount);
		} 
		catch (Exception e) 
		{
			Logger.log("error", Logger.stackTrace(e));
		}
        return null;
    }

    /**
     * 赎回请求(按份额)
     * @param request
     * @return
     */
    private byte[] buildRedeemRequest(LinkRequest request)
    {
    	try 
		{
			request.sendDefault();
	        request.addParam("FUNDCODE", fundCode);
	        request.addParam("VOLUME", amount);
		} 
		catch (Exception e) 
		{
			Logger.log("error", Logger.stackTrace(e));
		}
        return null;
    }
    
    /**
     * 处理页面单击事件
     */
	@Override
    public void dispatchAction(TextCell cell) 
	{

        switch (cell.action) 
        {
        // 1104 is the toolbar's order action. Every other action goes to the superclass.
        case 1104:
             confirmSubscription();
             break;

        default:
             super.dispatchAction(cell);
             break;
        }
    }
    
    // 错误处理
    @Override
	public void onRequestError(String detailMsg, int errorFlag,
	        LinkRequest request) 
    {

	    // The progress display ends only when a request of this page set waitingForResult.
	    if (waitingForResult) 
	    {
	    	setBusy(false, true, 100);
	    }
	
	    // An empty message shows nothing more.
	    if (AppUtil.isEmpty(detailMsg)) 
	    {
		    return;
		}
	
	    // A negative errorNo ends progress as an error and shows message 938. Otherwise the
	    // message goes to showRequestResult with errorFlag.
	    if (request.errorNo < 0) 
	    {
		    // 请求错误
	        showError(
	        		2, request.errorNo, request.action);
	        // 错误提示
	        showMessage(938, "", detailMsg, 3);
	    } 
	    else 
	    {
		    // 错误信息显示
		    showRequestResult(detailMsg, errorFlag);
		}
	}
    
    /**
     * 根据当前字段标签发送查询请求(产品列表、可用资金)
     */
	@Override
    public void requestCurrencyList(boolean isRefresh) 
    {
        // The tag picks the query: the 认购/申购 code fields send 5216, the redemption code field
        // sends 5214, the kequjine fields send 116 and the redemption price sends 5216. Any other
        // tag, including "", sends nothing.
        LinkRequest request = null;

        waitingForResult = true;

        if (currentCodeTag.equals("tzttradefund_otc_rengou_currencytype")) 
        {
            // 认购
            request = new LinkRequest(5216, 1, this);
        } 
        else if (currentCodeTag.equals("tzttradefund_otc_shengou_currencytype")) 
        {
            // 申购
            request = new LinkRequest(5216, 1, this);
        } 
        else if (currentCodeTag.equals("tzttradefund_otc_shuhui_currencytype")) 
        {
            // 赎回
            request = new LinkRequest(5214, 1, this);
        } 
        else if (currentCodeTag.equals("tzttradefund_otc_rengou_kequjine")) 
        {
            // 认购可用资金
            request = new LinkRequest(116, 1, this);
        } 
        else if (currentCodeTag.equals("tzttradefund_otc_shengou_kequjine")) 
        {
            // 申购可用资金
            request = new LinkRequest(116, 1, this);
        } 
        else if (currentCodeTag.equals("tzttradefund_otc_shuhui_price")) 
        {
	        // 赎回价格
            request = new LinkRequest(5216, 1, this);
        }

        if (request != null) 
        {
            // Callers in this page pass false, the same value submitOrder uses for orders.
            request.isLocal = isRefresh;
            request.onSendDone();
        }
    }

	/**
	 * applyFieldAction(字段处理)
	 * @param v
	 * @param action 操作标识(1:弹出产品选择框;2：数据填充;3：绑定监听器)
	 * @param fillInfo
	 */
	public void applyFieldAction(View v, int action, String fillInfo) 
	{
		// Null views and untagged views are ignored. This lets callers pass findViewWithTag
		// results for fields that the current mode's layout lacks, as clearInfo does.
		if (v == null) 
		{
			return;
		}
		String tag;
	    tag = (String) v.getTag();
	    if (AppUtil.isEmpty(tag)) 
	    {
	    	return;
	    }
	    if (tag.equals("tzttradefund_otc_rengou_currencytype"))
	    {
	    	// With no cached rows this sends the list query, and the answer later opens the
	    	// chooser in handleResponse. With rows, the chooser opens at once.
	    	if (action == 1) 
        	{
        		if (fundList == null || fundList.size() < 1) 
        		{
        			// 选择代码
        			currentCodeTag = tag;
        			// 可认购代码
        			requestCurrencyList(false);
        			currentCodeTag = "";
        		}
        		else
        		{
        			selectFund("OTC产品代码", fundList);
        		}        		
        	} 
	    	else if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    	else if (action == 3) 
	    	{
	    		// 添加点击事件
	    		v.setOnClickListener(fundCodeClickListener);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_rengou_name"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_rengou_riqi"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_rengou_shouyilv"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_rengou_price"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_rengou_kequjine"))
	    {
	    	// Action 1 sends the 116 available-money query, and action 2 writes the value.
	    	if (action == 1) 
	    	{
    		    // 选择代码
    		    currentCodeTag = tag;
    		    // 可用资金
    		    requestCurrencyList(false);
    	        currentCodeTag = "";
	    	}
	    	else if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_rengou_count"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shengou_currencytype"))
	    {
	    	if (action == 1) 
        	{
        		if (fundList == null || fundList.size() < 1)
        		{
        			// 选择代码
        			currentCodeTag = tag;
        			// 申购基金查询
        			requestCurrencyList(false);
        			currentCodeTag = "";
        		}
        		else
        		{
        			selectFund("OTC产品代码", fundList);
        		}
        	} 
	    	else if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    	else if (action == 3) 
	    	{
	    		// 添加点击事件
	    		v.setOnClickListener(fundCodeClickListener);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shengou_name"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shengou_price"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shengou_kequjine"))
	    {
	    	if (action == 1) 
	    	{
    		    // 选择代码
    		    currentCodeTag = tag;
    		    // 可用资金
    		    requestCurrencyList(false);
    	        currentCodeTag = "";
	    	}
	    	else if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shengou_count"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shuhui_currencytype"))
	    {
	    	if (action == 1) 
        	{
        		if (fundList == null || fundList.size() < 1)
        		{
        			// 选择代码
        			currentCodeTag = tag;
        			// 可用赎回基金查询
        			requestCurrencyList(false);
        			currentCodeTag = "";
        		}
        		else
        		{
        			selectFund("OTC产品代码", fundList);
        		}
        	} 
	    	else if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    	else if (action == 3) 
	    	{
	    		// 添加点击事件
	    		v.setOnClickListener(fundCodeClickListener);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shuhui_name"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shuhui_price"))
	    {
	    	// Action 1 sends a 5216 query whose first row becomes the price. Action 2 writes the
	    	// value.
	    	if (action == 1) 
        	{
    		    // 选择代码
    		    currentCodeTag = tag;
    		    // 赎回价格查询
    		    requestCurrencyList(false);
    	        currentCodeTag = "";
	    	}
	    	else if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shuhui_kequjine"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shuhui_count"))
	    {
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    }
	    else if (tag.equals("tzttradefund_otc_shuhui_quanbu"))
	    {
	    	// Action 3 binds the all-quantity listener. No action 1 is handled for this tag.
	    	if (action == 2) 
	    	{
	    		ViewHelper.setFieldValue(this, tag, fillInfo);
	    	}
	    	else if (action == 3) 
        	{
        		// 全部赎回
        		v.setOnClickListener(redeemAllClickListener);
        	}
	    }
	}

	@Override
	public void loadButtons() 
	{
		// All three modes share one toolbar, and any other code passes "".
		String code = "";
    	switch (formInfo.code)
    	{
    	case 20011:
        case 20012:
        case 20010:
    		code = "fundotcrengoubar";
    		break;
        default:
        	break;
    	}
		ViewHelper.buildToolbar(this, code, 5);
	}
	
	/**
     * onHide(隐藏页面)
     */
    @Override
	public void onHide() 
    {
    	// fundList, availableMoney and the indexes are kept, so after the page is shown again a
    	// tap on the code field reopens the chooser from the cached rows.
    	fundCode = "";
        amount = "";
    	clearInfo(false);
	}
	
    /**
     * clearInfo(清空页面可变信息)
     */
	private void clearInfo(boolean isReuest) 
	{
		// Fields of every mode are cleared. Those absent from the current layout are null and
		// skipped by applyFieldAction.
		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_currencytype"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_name"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_riqi"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_shouyilv"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_rengou_price"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_currencytype"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_name"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_shengou_price"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_name"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_price"), 2, "");
		applyFieldAction(findViewWithTag("tzttradefund_otc_shuhui_kequjine"), 2, "");
	}

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void finishRequest(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Shows or hides the progress of a request. */
	public void setBusy(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/** Shows a short message. */
	public void showRequestResult(String message, int code) {
		showMessage(message, code);
	}

	/** Shows the page title. */
	public void showTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Hides the keyboard under the dialog that has just opened. */
	public void onDialogShown() {
		appContext.hideKeyboard();
	}

	/** The name the field listeners use for applyFieldAction. */
	public void applyFieldValue(View view, int mode, String value) {
		applyFieldAction(view, mode, value);
	}

	/**
	 * The cast to LinkRequest picks the overload that takes a request.
	 */
	public void refreshFields() {
		refreshFields((LinkRequest) null);
	}

	/** An answer on the UI thread (onLinkResult): the list chooser and the fields it fills. */
	@Override
	public void refreshViews(LinkRequest request) {
		handleResponse(request);
	}

	/** Ends the progress of a request (state, error number, action). */
	public void showError(int state, int errorNo, int action) {
		// Progress ends with the error flag set only when errorNo is negative.
		onProgress(false, errorNo < 0, 100);
	}
}
