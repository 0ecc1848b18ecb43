/*
 * Screen for subscribing to and redeeming exchange-traded funds: it looks up a typed code, fetches
 * available money, then submits an order after a confirm dialog. Field changes go through
 * handleFieldAction by tag with action 1 (query), 2 (set text) or 3 (choice dialog). Network work
 * runs as a chain: pendingAction picks the request in requestData, buildRequest fills it by action
 * number, onResponse parses the answer into stored fields, and onLinkResult copies those fields
 * into the views. Dialog picks come back through onDialogResult under 928, 936 or the form id.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.ZTLogger;

/**
 * 交易所基金申购、赎回
 */

public class TradeView extends FormPageLayout implements ActionListener{
	/**
	 * Indexed by tradeType (0 subscribe, 1 redeem): column 0 is sent as PriceType and column 1 as
	 * Direction.
	 */
	private String[][] tradeCodes = {{"3","B"},{"4","S"}};
	/**
	 * Single-column rows so showChoiceDialog can read [i][0]; the picked row index becomes
	 * tradeType.
	 */
	private String[][] tradeTypeNames = {{"基金申购"},{"基金赎回"}};
	/**
	 * Rows parsed from the query's Grid: column 0 is the account shown and sent, column 1 its
	 * type, column 2 feeds maxVolume; offsetE selects the row.
	 */
	private String[][] accounts;
	/**
	 * Package-visible so TradeCodeTextWatcher can compare and set it; resetOnConfirm clears it.
	 */
	String stockCode = "";
	private String stockName = "";
	private String maxMoney = "";
	private String maxVolume = "";
	private String inputAmount = "";
	
	/**
	 * 0 subscribe, 1 redeem; switches labels, hints and which tradeCodes row is sent.
	 */
	private int tradeType = 0;
	
	/**
	 * Read by requestData to choose the next request: trade_code, trade_maxmoney or trade; any
	 * other value resets instead.
	 */
	private String pendingAction = "";
	/**
	 * Set only when a query answer carries a non-null buysell; handleEvent submits only while it
	 * equals stockCode.
	 */
	protected String confirmedCode;
	private TextView titleView22;
	private View.OnClickListener clickListener = new TradeViewClickListener(this);
	public TradeView(Activity context, View parentView, int formId, Bounds bounds) {
		super(context, parentView, bounds, formId, true);
		setGravity(Gravity.LEFT);
		formInfo.formId = formId;
		initTitle();
		rebuildViews();
	}
	public void showTitle() {
		showMessage(formInfo.title, "", "");
	}
	/**
	 * View tags must be Strings, since the tag is cast before dispatch.
	 */
	void sendViewValue(View v,int action,String data)
	{
		if(v!=null)
		{
			final String tag=(String) v.getTag();//组件的Tag属性
			handleFieldAction(tag, action, data);
		}
	}
	//初始化组件
	private void bindTradeFields() {
		stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
		View tradeTypeView = findViewWithTag("trade_type");//交易类型
		if(tradeTypeView instanceof TextView){
			tradeTypeView.setOnClickListener(clickListener);
		}
		
		View accountView = findViewWithTag("trade_account");
		if(accountView instanceof TextView)
		{
			accountView.setOnClickListener(clickListener);
		}
		EditText codeView = (EditText)findViewWithTag("trade_code");
		// The box takes at most six digits, so the watcher's six-character test fires exactly when
		// the box is full.
		if(codeView instanceof EditText)
		{
			codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter filter = new InputFilter.LengthFilter(6);
			codeView.setFilters(new InputFilter[]{filter});
			addCodeWatcher(codeView);
			setDigitFilter(true,codeView);
			// Shows an empty code through the action-2 path.
			sendViewValue(codeView, 2, "");
		}
		EditText moneyView = (EditText)findViewWithTag("trade_money");
		moneyView.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	private void addCodeWatcher(EditText codeView) {
		codeView.addTextChangedListener(new TradeCodeTextWatcher(this,codeView));
	}
	//设置组件值
	private void handleFieldAction(String tag, int action, String data) {
		if(!AppUtil.isEmpty(tag)){
			//交易类型
			if(tag.equals("trade_type"))
			{
				if(action == 3)
				{
					showChoiceDialog("操作类型",tradeTypeNames,928);
				}
				else if(action == 2)
				{
					// Switching type first runs resetOnConfirm(1,0,150), which can clear the
					// stored code, amounts and accounts before the labels change.
					resetOnConfirm(1,0,150);
					ViewHelper.setViewText(this, tag, data);
					ViewHelper.setViewText(this, "trade_max_view", (tradeType==0)?"申购上限":"可赎份额");
					ViewHelper.setViewText(this, "trade_money_view", (tradeType==0)?"申购金额":"赎回份额");
				}
			}
			else if(tag.equals("trade_account")){
				if(action == 3)
				{
					showChoiceDialog("股东账号",accounts,936);
				}
				else if(action == 2)
				{
					ViewHelper.setViewText(this, tag, data);
				}
			}
			else if(tag.equals("trade_code")){
				// Records trade_code as the pending action; requestData turns it into action 150
				// or 151 by tradeType.
				if(action == 1)
				{
					pendingAction = tag;
					requestData(false);
				}
				else if(action==2)
				{
					ViewHelper.setViewText(this, tag, data);
				}
			}
			else if(tag.equals("trade_maxmoney"))//可用资金
			{
				if(action == 2)
				{
					ViewHelper.setViewText(this, tag, data);
				}
			}
			else if(tag.equals("trade_name"))
			{
				if(action == 2)
				{
					ViewHelper.setViewText(this, tag, data);
				}
			}
			else if(tag.equals("trade_max"))
			{
				if(action == 2)
				{
					ViewHelper.setViewText(this, tag, data);
				}
			}
			else if(tag.equals("trade_money"))
			{
				if(action == 2)
				{
					ViewHelper.setViewText(this, tag, data);
				}
			}
		}
	}
	
	private void showChoiceDialog(String title, String[][] data,int reqId) {
		// Needs at least two rows; with null, zero or one row no dialog appears.
		if(data==null||data.length<=1)
			return;
		String[] items = new String[data.length];
		for(int i=0;i<data.length;i++)
		{
			items[i] = data[i][0];
		}
		// reqId is the operateCode that onDialogResult checks: 928 for type, 936 for account.
		new ConfirmDialog(AppState.activity,this,reqId,"选择"+title,items);
		clearResult();
	}
	private boolean applyQueryResult(LinkRequest response) {
		// BankLsh becomes maxMoney, with an empty value mapped to "0".
		maxMoney = response.answerData.getString("BankLsh");
		if(AppUtil.isEmpty(maxMoney))
		{
			maxMoney="0";
		}
		ZTLogger.write("BankLsh", maxMoney);
		//交易所基金的标题名称
		stockName = response.answerData.getString("Title");
		String stockCodeValue = response.answerData.getString("StockCode");
		// A missing StockCode keeps the code the user typed.
		if(stockCodeValue!=null)
			stockCode = stockCodeValue;
		String confirming = response.answerData.getString("buysell");
		// Any non-null buysell, even an empty one, confirms the current stockCode for submission.
		if(confirming!=null)
			confirmedCode = stockCode;
		int maxCount = response.answerData.getInt("MaxCount");
		// Accounts are replaced only for a positive MaxCount and a present Grid; offsetE returns
		// to the first row, whose column 2 becomes maxVolume.
		if(maxCount > 0)
		{
			String gridData = response.answerData.getString("Grid");
			if(gridData!=null){
				accounts = LinkRequest.splitLines(gridData, maxCount);
				offsetE=0;
				if(accounts!=null&&accounts.length>0)
					maxVolume = accounts[offsetE][2];
				ZTLogger.write("BankMoney", response.answerData.getString("BankMoney"));
				ZTLogger.write("BankVolume", response.answerData.getString("BankVolume"));
			}
		}
		return true;
	}
	private byte[] buildInitRequest(LinkRequest response) {
		try {
			response.sendDefault();
			// Fills the request in place and returns null, so buildRequest also yields null for
			// this action.
			response.addParam("StartPos", "1");
			response.addParam("MaxCount", "100");
		} catch (Exception e) {
			ZTLogger.write("error", ZTLogger.stackTrace(e));
		}
		return null;
	}
	
	private byte[] buildQueryRequest(LinkRequest response) {
		try {
			response.sendDefault();
			response.addParam("startpos", "1");
			response.addParam("maxcount", "100");
			// Sends the stockCode stored by the code watcher or by an earlier answer.
			response.addParam("StockCode", stockCode);
			response.addParam("NeedCheck", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public void onRefresh()
	{
		final EditText stockCodeEdit = (EditText) findViewWithTag("trade_code");
		// setText on the box fires TradeCodeTextWatcher, so a new parameter value can start a
		// query.
		stockCodeEdit.setText(AppUtil.getParam("PARAM_STOCKCODE", true));
	}
	@Override
	public void onDialogResult(int operateCode, int choice, String buttonName) {
		// 941 is the id used for error messages here, so those results are ignored.
		if(operateCode != 941)
		{
			if(operateCode == 928)
			{
				// choice is the picked row, e.g. 1 selects redeem and the field shows
				// tradeTypeNames[1][0].
				tradeType = choice;
				handleFieldAction("trade_type",2,tradeTypeNames[tradeType][0]);//基金的交易类型
				resetOnConfirm(2,-1,0);
			}
			else if(operateCode == 936)
			{
				// Picking account row i shows accounts[i][0]; when redeeming, that row's column 2
				// becomes the shown maximum.
				offsetE = choice;
				View v = findViewWithTag("trade_account");//股东账号
				sendViewValue(v,2,accounts[offsetE][0]);
				if(tradeType == 1)//赎回
				{
					maxVolume = accounts[offsetE][2];
					v = findViewWithTag("trade_max");
					sendViewValue(v,2,maxVolume);
				}
			}
			else if(choice == 23 && operateCode == formInfo.formId)
			{
				// Choice 23 on the confirm dialog raised under formInfo.formId by handleEvent
				// starts the order request.
				pendingAction = "trade";
				requestData(false);
			}
			refreshLayout();
		}
	}
	@Override
	public void handleEvent(TextCell component)
	{
		if(component.textSize==1104){	//提交申赎
			String codeValue = ((EditText) findViewWithTag("trade_code")).getText().toString();
			
			inputAmount = ((EditText) findViewWithTag("trade_money")).getText().toString();
			String message = "";
			// Submitting needs a confirmed code equal to both stockCode and the box's text, and at
			// least one account row; otherwise a query error is shown.
			if(!(AppUtil.isEmpty(confirmedCode)||!confirmedCode.equals(stockCode)||!codeValue.equals(stockCode)
					||accounts==null||accounts.length==0)){
				// Failure names 金额 (amount) when subscribing or 数量 (quantity) when redeeming.
				if(!AppUtil.isValidAmount(inputAmount,true)){//验证金额或数量
					message = new StringBuilder(String.valueOf((tradeType==0)?"金额":"数量")).append("错误，请重新输入").toString();
					showMessage(941,"", message, 3);
					return;
				}
				// The summary is shown under formInfo.formId, the id onDialogResult checks before
				// sending the order.
				StringBuilder sb = new StringBuilder();
				sb.append(tradeTypeNames[tradeType][0])
				.append("\r\n").append("股东账号：").append(accounts[offsetE][0])//股东账号
				.append("\r\n").append("股票代码：").append(stockCode)//股票代码
				.append("\r\n").append("股票名称：").append(stockName).append("\r\n")//股票名称
				.append((tradeType==0)?"委托金额：":"委托数量：").append(inputAmount).append("\r\n")
				.append("是否同意发出该笔委托?");
				showMessage(formInfo.formId,"",sb.toString(),0);
			}
			else{
				message = "基金代码信息查询错误!";
				showMessage(941,"", message, 3);
			}
		}
		else
			super.handleEvent(component);
	}
	@Override
	public void onRequestMessage(String data, int action,LinkRequest response) {
		// waitingForResult is set by requestData; empty data ends handling after the indicator is
		// hidden.
		if(waitingForResult)
			showProgress(false,true,100);
		if(AppUtil.isEmpty(data)) 
			return;
		// A negative errorNo resets state and shows data as message 938; otherwise data is posted
		// under action.
		if(response.errorNo < 0)
		{
			resetOnConfirm(2,response.errorNo,response.action);
			showMessage(938,"",data,3);
		}
		else
			postText(data,action);
	}
	@Override
	public void onRefresh(boolean forceRefresh) { 
	}
	@Override
	public byte[] buildRequest(LinkRequest response) {
		byte[] bytes = null;
		// 116 (trade_maxmoney) gets the start/count builder, 150 and 151 the code query, 110 the
		// order; other actions return null.
		switch(response.action)
		{
			case 116:
			{
				bytes = buildInitRequest(response);
				break;
			}
			case 150:
			case 151:
			{
				bytes = buildQueryRequest(response);
				break;
			}
			case 110:
			{
				bytes = buildEntrustRequest(response);
				break;
			}
			default:
				break;
		}
		return bytes;
	}
	/**
	 * Synchronized, so two onResponse calls on one view never update the stored fields at once.
	 */
	@Override
	public synchronized void onResponse(LinkRequest response) {
		switch(response.action)
		{
			case 116:
			{
				parseAvailableMoney(response);//可用资金
				break;
			}
			case 150:
			case 151:
			{
				// A code query chains straight into the trade_maxmoney request and returns before
				// initData.
				applyQueryResult(response);//根据基金代码查询基金信息
				postLinkRequest(response);
				pendingAction = "trade_maxmoney";
				requestData(false);//可用资金
				return;
			}
			case 110:
			{
				// Every 110 answer goes through onTradeFailed, which resets and shows errorMessage
				// as message 937.
				onTradeFailed(response);
				break;
			}
			default:
				return;
		}
		// Only 116 and 110 reach here; after posting, initData runs and any exception is only
		// printed.
		postLinkRequest(response);
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
	}
	@Override
	public boolean resetOnConfirm(int operateCode,int choice,int action) {
		boolean result = super.resetOnConfirm(operateCode, choice, action);
		// Local state is cleared only when the base class reports a reset; accounts become an
		// empty array, not null, so later length checks still work.
		if(result)
		{
			offsetE = 0;
			stockCode ="";
			inputAmount = "";
			maxVolume = "";
			maxMoney = "";
			stockName = ""; 
			accounts = new String[0][0];
			try {
				// Posts an empty LinkRequest carrying action; any exception is ignored.
				postLinkRequest(new LinkRequest(action,0,null));
			} catch (Exception e) {
				;
			}
		}
		return result;
	}
	@Override
	public void initTitle() {
		// Both trade types set the same title; any other value keeps the old one.
		switch(tradeType)
		{
			case 0:
			{
				formInfo.title = "交易所基金申购赎回";
				break;
			}
			case 1:
			{
				formInfo.title = "交易所基金申购赎回";
				break;
			}
		}
		showTitle();
	}
	@Override
	public void onLinkResult(LinkRequest response) {
		switch(response.action)
		{
			// Refreshes every field, hint and label from stored values for the current tradeType;
			// the account is empty when no rows exist.
			case 928:
				handleFieldAction("trade_type",2,tradeTypeNames[tradeType][0]);//基金的交易类型
				handleFieldAction("trade_code",2,stockCode);
				handleFieldAction("trade_account",2,
				accounts!=null&&accounts.length!=0?accounts[offsetE][0]:"");
				handleFieldAction("trade_name",2,stockName);
				handleFieldAction("trade_maxmoney",2,maxMoney);
				handleFieldAction("trade_max",2,maxVolume);
				handleFieldAction("trade_money",2,inputAmount);
				EditText moneyView = (EditText) findViewWithTag("trade_money");
				moneyView.setHint((tradeType==0)?"输入申购金额":"输入赎回份额");
				ViewHelper.setViewText(this, "trade_max_view", (tradeType==0)?"申购上限":"可赎份额");
				ViewHelper.setViewText(this, "trade_money_view", (tradeType==0)?"申购金额":"赎回份额");
				ViewHelper.setViewText(this, "trade_maxmoney_lable", "可用资金");
				initTitle();
				break;
			// After a code query, fills limits, code, account and name.
			case 150:
			case 151:
				handleFieldAction("trade_maxmoney",2,maxMoney);
				handleFieldAction("trade_max",2,maxVolume);
				handleFieldAction("trade_code",2,stockCode);
				handleFieldAction("trade_account",2,
				(accounts==null||accounts.length==0)?"":accounts[offsetE][0]);
				handleFieldAction("trade_name",2,stockName);
				break;
			case 116:
			{
				handleFieldAction("trade_maxmoney",2,maxMoney);
				// maxVolume is shown here only when subscribing; when redeeming it comes from the
				// chosen account row.
				if(tradeType == 0)
					handleFieldAction("trade_max",2,maxVolume);
				break;
			}
		}
		refreshLayout();
	}
	@Override
	public void requestData(boolean takeCache)
	{
		// Lets onRequestMessage know to hide the progress indicator.
		waitingForResult = true;
		int action = 0;
		LinkRequest request = null;
		if(pendingAction.equals("trade_code"))
		{
			// Subscribe queries with 150 and redeem with 151, e.g. tradeType 1 gives 151.
			action = (tradeType==0)?150:151;
			request = new LinkRequest(action,1,TradeView.this);
		}
		else if(pendingAction.equals("trade_maxmoney"))//基金的可申购赎回额查询
		{
			request = new LinkRequest(116,1,TradeView.this);
		}
		else if(pendingAction.equals("trade"))
		{
			request = new LinkRequest(110, 1, TradeView.this);
		}
		else
		{
			// An unknown pendingAction sends nothing and calls safeReset.
			safeReset();
			return;
		}
		if(request != null)
		{
			// takeCache is stored as isLocal before onSendDone is called.
			request.isLocal = takeCache;
			request.onSendDone();
		}
	}
	protected boolean onTradeFailed(LinkRequest response) {
		// Resets with the answer's errorNo and action before showing the message.
		this.resetOnConfirm(2, response.errorNo, response.action);
		String message = response.errorMessage;
		showMessage(937,"",message,1);
		return true;
	}
	public boolean parseAvailableMoney(LinkRequest response) {
		if(response.answerData.getInt("MaxCount")>0)
		{
			String gridData = response.answerData.getString("Grid");
			if(gridData!=null){
				// Row count is the number of carriage returns (char 13) in Grid.
				int rows = LinkRequest.countChar(gridData, 13);
				String[][] returnMsg = LinkRequest.splitLines(gridData, rows);
				String[][] realReturn;
				//去掉首行
				if(returnMsg.length >= 2)
				{
					// The first row is dropped as a header, e.g. 3 rows become 2 copied from index
					// 1; under two rows the table is kept as is.
					int columns = returnMsg[0].length;
					realReturn = new String[rows - 1][columns];
					rows--;
					System.arraycopy(returnMsg, 1, realReturn, 0, rows);
				}
				else
				{
					realReturn = returnMsg;
				}
				// availableindex names the column of the first data row that holds available
				// money.
				int availableIndex = response.answerData.getInt("availableindex",-1);
				if(realReturn.length>0)
					maxMoney = realReturn[0][availableIndex];
				else
				{
					// An empty table clears maxMoney, and maxVolume too when subscribing.
					maxMoney = "";
					if(tradeType == 0)
						maxVolume = "";
				}
			}
		}
		return true;
	}
	protected byte[] buildEntrustRequest(LinkRequest response) {
		try
		{
			response.sendDefault();
			// Uses the selected account row: column 1 as account type, column 0 as account; Price
			// stays empty.
			response.addParam("WTAccountType", accounts[offsetE][1]);
			response.addParam("WTAccount", accounts[offsetE][0]);
			response.addParam("StockCode", stockCode);
			response.addParam("Price", "");
			response.addParam("Volume", inputAmount);
			// Direction and PriceType come from tradeCodes, e.g. redeem sends S and 4.
			response.addParam("Direction", tradeCodes[tradeType][1]);
			response.addParam("CommBatchEntrustInfo", "0");
			response.addParam("PriceType",tradeCodes[tradeType][0]);
		} catch (Exception e) {
			ZTLogger.write("error", ZTLogger.stackTrace(e));
		}
		return null;
	}
	
    /**
     * 重建所有组件
     */
    @Override
	public void rebuildViews()  {
		// Rebuilds the form: optional title, then fields from ViewHelper.initView, then
		// bindTradeFields, which must follow initView because it looks fields up by tag.
		removeAllViews();
		if(AppState.config.showTitle)
		{
			titleView22 = createTitleView(formInfo.title);
			addView(titleView22);
		}
		ViewHelper.initView(this,"",formInfo.formId, appContext);
		bindTradeFields();
		ViewHelper.setVisibleFlag(this,"commonyes", 3);
	}
}
