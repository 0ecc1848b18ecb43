/*
 * Runs the order forms with types 1989, 4025, 4026, 4027 and 4060 on top of OrderEntryView.
 * buildLayout picks which rows to show for the form type and broker padding, and
 * prepareOrderRequest chooses which LinkRequest action to send. Each request comes back through
 * buildRequestBody, which fills the parameters for its action. onResponse then parses the reply
 * into shared fields such as formInfo.grid, creditAccountTable, availableVolume and pendingSerial,
 * and onRequestComplete copies those fields into the spinners and text views. An order takes two
 * steps: submitOrder checks the input and shows a confirmation dialog keyed by the form type, and
 * on click 23 onDialogResult sets orderInProgress and calls prepareOrderRequest again, which now
 * sends the order action instead of a query.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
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
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * The form type given to the constructor selects tradeMode, the rows buildLayout shows, the button
 * bar, the default title and the request actions. Any other type gets the default row order, an
 * empty button category and no request from prepareOrderRequest.
 */
public class CollateralTransferView extends OrderEntryView 
{
	/**
	 * Views created by buildLayout; they are null until it runs, which is why prepareOrderRequest
	 * builds the layout whenever accountRow3 is still null.
	 */
	protected LinearLayout accountRow3;
	protected TextView accountLabel;
	protected Spinner accountSpinner;
	/**
	 * Built only for forms 1989 and 4026 while tradeStyle is 0 or 2, and null otherwise, so
	 * callers check it or the same tradeStyle before using it.
	 */
	protected LinearLayout accountTypeRow;
	protected TextView accountTypeLabel;
	protected Spinner accountTypeSpinner;
	/**
	 * Built for forms 1989 and 4026 only; its spinner offers two direction entries whose wording
	 * depends on whether tradeStyle is 0.
	 */
	protected LinearLayout directionRow;
	protected TextView directionLabel;
	protected Spinner directionSpinner;
	protected TextView stockCodeLabel2;
	/**
	 * The value text of this row shows availableVolume for most forms and extraInfoText for form
	 * 4027, as set in onRequestComplete.
	 */
	protected LinearLayout maxQuantityRow;
	protected TextView maxQuantityLabel;
	protected TextView maxQuantityValue;
	protected TextView sharesUnitLabel;
	/**
	 * quantityInput2 is read into entrustVolume by submitOrder, and entrustVolume is written back
	 * into it after each completed request and on hide.
	 */
	protected LinearLayout quantityRow2;
	protected TextView quantityLabel2;
	protected EditText quantityInput2;
	protected TextView quantityUnitLabel;
	/**
	 * Added to the page only for forms 1989 and 4060, where onRequestComplete writes stockName
	 * into stockNameValue.
	 */
	protected LinearLayout stockNameRow;
	public TextView stockNameLabel2;
	public TextView stockNameValue;
	/**
	 * Built for every form but added to the page only for form 4060, whose vote price submitOrder
	 * reads from priceInput2 into pendingStockName.
	 */
	public LinearLayout priceRow2;
	public TextView priceLabel2;
	public EditText priceInput2;
	/**
	 * Created only when the broker padding is 1600 or 1602, hence the null checks wherever
	 * pendingSerial is written into it.
	 */
	protected TextView contractQuantityValue;
	
	/**
	 * Created once in the constructor and attached to the direction spinner each time buildLayout
	 * runs.
	 */
	protected AdapterView.OnItemSelectedListener directionSelectedListener;
	
	public CollateralTransferView(Activity activity, View view, int aType, Bounds bounds) 
	{
		super(activity, view, aType, bounds);
		
		directionSelectedListener = new DirectionSelectedListener(this);
		
		setGravity(Gravity.LEFT);
		formInfo.type = aType;
		
		// Forms 1989 and 4026 use tradeMode 7 and form 4060 uses 9; the constructor leaves
		// tradeMode as it is for 4025, 4027 and any other type.
		switch(formInfo.type)
		{
		case 1989:
		case 4026:
			tradeMode = 7;
			break;
		case 4060:
			tradeMode = 9;
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the parameters for action 7105, which prepareOrderRequest sends for form 4026 when
	 * tradeStyle is 2 and whose reply parseAccountGrid stores as creditAccountTable. It asks for
	 * up to 1000 records from position 1 and returns null, leaving the parameters on data.
	 */
	private byte[] buildNextPageRequest(LinkRequest data)
	{
		try
		{
			data.clearParams();
			data.setParam("StartPos", "1");
			data.setParam("MaxCount", "1000");
		}
		catch (Exception ex)
		{
			// A failure is logged and any parameters already set stay on data; the method still
			// returns null.
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}
	
	/**
	 * Fills the parameters for action 117, asking for up to 1000 records from position 0;
	 * parseStockList reads the reply into formInfo.grid, which form 4026 shows in its stock
	 * picker.
	 */
	private byte[] buildFirstPageRequest(LinkRequest data)
	{
		try
		{
			data.clearParams();
			data.setParam("StartPos", "0");
			data.setParam("MaxCount", "1000");
		}
		catch (Exception ex)
		{
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}
	
	/**
	 * Fills the order parameters for action 440, which prepareOrderRequest sends for form 4060
	 * once the confirmation dialog sets orderInProgress. The account and its type come from
	 * columns 0 and 1 of the selected accountTable row.
	 */
	private byte[] buildOrderRequest2(LinkRequest data)
	{		
		try
		{
			data.clearParams();
			data.setParam("StockCode", stockCode);
			// Assumes accountTable is non-null and selectedAccountIndex is within range; otherwise the
			// exception is logged and the parameters set so far stay in data.
			data.setParam("WTACCOUNT", accountTable[selectedAccountIndex][0]);
			data.setParam("WTACCOUNTTYPE", accountTable[selectedAccountIndex][1]);
			// For form 4060 pendingStockName holds the vote price that submitOrder read from
			// priceInput2 and checked, so that value is sent as Price.
			data.setParam("Price", pendingStockName);
			data.setParam("Volume", entrustVolume);
		}
		catch (Exception ex)
		{
			Log.e("error",  Log.getStackTraceString(ex));
		}
	
		return null;
	}
	
	/**
	 * Fills the parameters for actions 403 and 408, both holdings queries answered through
	 * parseHoldingRecords. The account comes from AppState.currentAccount, and up to 1000 records
	 * are asked for from position 0.
	 */
	private byte[] buildAccountPageRequest(LinkRequest data)
	{
		try
		{
			data.clearParams();
			data.setParam("account", AppState.currentAccount.accountId);
			data.setParam("StartPos", "0");
			data.setParam("MaxCount", "1000");
		}
		catch (Exception ex)
		{
			Log.e("error",  Log.getStackTraceString(ex));
		}
	
		return null;
	}
	
	/**
	 * Reads the reply to action 117 into formInfo.grid and into the column indices used by
	 * selectRow and onDialogResult. A MaxCount of zero or less only clears availableVolume and
	 * leaves the previous grid in place, and so does a missing Grid. availableColumn keeps its old
	 * value when the reply has no kyindex.
	 */
	private boolean parseStockList(LinkRequest data)
	{
		stockCodeColumn = data.answerData.optInt("StockIndex", -1);
		
		int count = data.answerData.getInt("MaxCount");
		
		if(count <= 0)
		{
			availableVolume = "";
		}
		else
		{
			String gridString = data.answerData.getString("Grid");
			
			if (gridString != null) 
			{
				// The name column comes from stocknameindex, else from StockName, else -1.
				stockNameColumn = data.answerData.optInt("stocknameindex", -1);
				
				if(stockNameColumn == -1)
				{
					stockNameColumn = data.answerData.optInt("StockName", -1);
				}
				
				availableColumn = data.answerData.optInt("kyindex", availableColumn);
				
				int infoLine = LinkRequest.findInfoLine(gridString, 13);
				
				String[][] gridData = LinkRequest.splitLines(gridString, infoLine);
				
				try 
				{
					// drop the header row
	        		formInfo.grid = new String[gridData.length - 1][gridData[0].length];
	        		// arraycopy moves the parsed row arrays themselves into the new outer array,
	        		// replacing the rows allocated above, so each row keeps its parsed length.
	        		// Example: three split lines give a two-row grid. With no lines, reading
	        		// gridData[0] throws, and the catch keeps the empty result as the grid.
	        		System.arraycopy(gridData, 1, formInfo.grid, 0, gridData.length - 1);
	        	}
				catch (Exception ex)
				{
					// Falls back to the grid with its first line still in place.
					formInfo.grid = gridData;
				}    		
			}
		}
		
		return true;
	}
	
	/**
	 * Fills the order parameters for action 422, which prepareOrderRequest sends for form 4025
	 * once orderInProgress is set. Unlike the 440 builder it also sends the login account, and it
	 * sends no price.
	 */
	protected byte[] buildCancelOrderRequest(LinkRequest data)
	{		
		try
		{
			data.clearParams();
			data.setParam("account", AppState.currentAccount.accountId);
			data.setParam("StockCode", stockCode);
			data.setParam("WTACCOUNT", accountTable[selectedAccountIndex][0]);
			data.setParam("WTACCOUNTTYPE", accountTable[selectedAccountIndex][1]);
			data.setParam("Volume", entrustVolume);
		}
		catch (Exception ex)
		{
			Log.e("error",  Log.getStackTraceString(ex));
		}
	
		return null;
	}
	
	/**
	 * Clears formInfo.grid before parsing, so a reply with a negative MaxCount leaves the grid
	 * null and recordCount unchanged. A MaxCount of zero still sets recordCount to 0 and parses
	 * Grid when present. The first line is dropped the same way as in parseStockList.
	 */
	public boolean parseGridResponse(LinkRequest data)
	{
		formInfo.grid = null;
		int count = data.answerData.getInt("MaxCount");
		
		if(count < 0)
		{
			return true;
		}
		else
		{
			formInfo.recordCount = count;
		}
 
		String gridString = data.answerData.getString("Grid");
		
		if (gridString != null) 
		{
			int infoLine = LinkRequest.findInfoLine(gridString, 10);
						
			String[][] gridData = LinkRequest.splitLines(gridString, infoLine);
			
			try 
			{
				// drop the header row
        		formInfo.grid = new String[gridData.length - 1][gridData[0].length];
        		System.arraycopy(gridData, 1, formInfo.grid, 0, gridData.length - 1);
        	}
			catch (Exception ex)
			{
				formInfo.grid = gridData;
			} 
		}
		
		return true;
	}
	
	/**
	 * Clears the entered order values and the credit account table when the page is hidden, then
	 * writes the cleared values back into the views that exist.
	 */
	@Override
	public void onHide()
	{
		pendingText = "";
		entrustVolume = "";
		pendingStockName = "";
		availableVolume = "";
		updateFlags();
		final int size1[] = new int[] { 0, 0 };
		// Array.newInstance with dimensions {0, 0} gives an empty String[0][0]. It is not null, so
		// the check below still calls refreshTypeSpinner, which then only resets
		// creditAccountIndex because the table has no rows.
		creditAccountTable = (String[][])Array.newInstance(String.class, size1);
		
		// Only broker paddings 1600 and 1602 clear pendingSerial; for those paddings
		// contractQuantityValue also exists to show it.
		if(AppState.config.padding == 1600 || AppState.config.padding == 1602)
		{
			pendingSerial = "";
		}	
		
		if (accountTable != null) 
		{
			refreshAccountSpinner();
		}
		
		if (creditAccountTable != null) 
		{
			refreshTypeSpinner();
		}
		
		if(contractQuantityValue != null)
		{
			contractQuantityValue.setText(pendingSerial);
		}
		
		// maxQuantityValue is created by buildLayout, which has to have run before the page is
		// hidden.
		maxQuantityValue.setText(availableVolume);
		
		if(quantityInput2 != null)
		{
			quantityInput2.setText(entrustVolume);
		}
	}
	
	/**
	 * Sends holdings query 403 with a progress display; the reply goes through
	 * parseHoldingRecords, and stockMatchDone makes onRequestResult hide the progress again.
	 */
	public void requestStockQuery()
	{
		stockMatchDone = true;
		
		LinkRequest request = new LinkRequest(403, 1, this, 1);
		if (request != null) 
		{
			request.showProgress = true;
			request.send();
		}
	}
	
	/**
	 * Same as requestStockQuery but with action 408; validateRepayAmount calls it when
	 * pendingSerial is still empty.
	 */
	public void requestStockDetailQuery()
	{
		stockMatchDone = true;
		LinkRequest request = new LinkRequest(408, 1, this, 1);
		if (request != null) 
		{
			request.showProgress = true;
			request.send();
		}
	}
	
	/**
	 * Goes on only when confirmedStockCode, which parseOrderDetail sets from the details reply,
	 * equals the code now typed. It then checks the code and quantity, picks the account to show,
	 * checks the vote price for form 4060 and shows a confirmation dialog whose index is the form
	 * type. Every error dialog uses index 941, which onDialogResult ignores.
	 */
	@Override
	public void submitOrder()
	{
		stockCode = stockCodeInput.getText().toString();
		entrustVolume = quantityInput2.getText().toString();
		
		if (!AppUtil.isEmpty(confirmedStockCode)
				&& confirmedStockCode.equals(stockCode)) 
		{
			if(AppUtil.isEmpty(stockCode))
			{
				showDialog(941, appContext.dialogTitle, "请输入证券代码!", 3);
				return;
			}
			
			if(!AppUtil.isValidCode(stockCode))
			{
				showDialog(941, appContext.dialogTitle, "证券代码有误!", 3);
				return;
			}
			
			if(!AppUtil.isValidAmount(entrustVolume, true))
			{
				entrustVolume = "";
				showDialog(941, appContext.dialogTitle, "数量错误，请重新输入!", 3);
				return;
			}
			
			appContext.hideKeyboard();
			
			String orderAccount = "";
			
			// The account shown starts as column 0 of the selected accountTable row, and stays
			// empty when there is no table.
			if (accountTable != null && accountTable.length > 0) 
			{
				// selectedAccountIndex is not range-checked against accountTable.
				orderAccount = accountTable[selectedAccountIndex][0];
			}
			
			// Forms 1989 and 4060 show the credit account instead, taken from the
			// creditAccountTable row at selectedAccountType rather than at creditAccountIndex.
			if(formInfo.type == 1989 || formInfo.type == 4060)
			{
				if (creditAccountTable != null && creditAccountTable.length > 0) 
				{
					orderAccount = creditAccountTable[selectedAccountType][0];
				}
			}
			
			if(formInfo.type == 4060)
			{
				// 检查投票价格
				if (priceInput2 != null) 
				{
					pendingStockName = priceInput2.getText().toString();
					if (!AppUtil.isValidAmount(pendingStockName, true)) 
					{
						showDialog(941, appContext.dialogTitle, "价格错误，请重新输入!", 3);
						return;
					}
				}
			}
			
			// The lines of the confirmation text are joined with CRLF; forms 1989, 4025, 4026 and
			// 4027 use this text.
			String text =  formInfo.title + "\r\n"
					+ "股东账号：" + orderAccount + "\r\n"
					+ "证券代码：" + stockCode + "\r\n"
					+ "证券名称：" + stockName + "\r\n"
					+ "委托数量：" + entrustVolume + "\r\n"
					+ "是否同意发出该笔委托?";
			
			// The dialog index is the form type, and onDialogResult sends the order when such a
			// dialog returns click 23. For any other form type no dialog appears and nothing is
			// sent.
			switch(formInfo.type)
			{
			case 1989:
			case 4025:
			case 4026:
			case 4027:
				showDialog(formInfo.type, "", text, 0);
				break;
			case 4060:
				// Form 4060 replaces the text with one that labels the account differently and
				// adds the vote price.
				text =  formInfo.title + "\r\n"
						+ "委托账号：" + orderAccount + "\r\n"
						+ "证券代码：" + stockCode + "\r\n"
						+ "证券名称：" + stockName + "\r\n"
						+ "投票价格：" + pendingStockName + "\r\n"
						+ "委托数量：" + entrustVolume + "\r\n"
						+ "是否同意发出该笔委托?";
				showDialog(formInfo.type, "", text, 0);
				break;
			default:
				break;
			}
		}
		else
		{
			// Reached when no details reply has confirmed a code yet, or when the code was edited
			// after the reply, for example when code A was confirmed and code B is now typed.
			showDialog(941, appContext.dialogTitle, "证券代码信息查询错误!", 3);
		}
	}
	
	/**
	 * Works out availableVolume for form 4025 while no picker is pending, querying whichever input
	 * is missing first. An empty matchedAvailable sends holdings query 403, and an empty
	 * pendingSerial sends detail query 408. With both present it keeps the smaller number.
	 * Example: matchedAvailable "500" and pendingSerial "300" give "300", and a value that is not
	 * an integer gives "0".
	 */
	public void validateRepayAmount()
	{
		switch(formInfo.type)
		{
		case 4025:
			if (!pickerPending) 
			{
				if(AppUtil.isEmpty(matchedAvailable))
				{
					requestStockQuery();
				}
				else
				{
					// Padding 2500 copies matchedAvailable into pendingSerial, so query 408 is
					// never needed and availableVolume ends up as matchedAvailable itself.
					if(AppState.config.padding == 2500)
					{
						pendingSerial = matchedAvailable;
					}
										
					if(AppUtil.isEmpty(pendingSerial))
					{
						requestStockDetailQuery();
					}
					else
					{
						try
						{
							int maxAmount = Integer.parseInt(matchedAvailable);
							int pendingAmount = Integer.parseInt(pendingSerial);
							
							if(AppState.config.padding == 2500)
							{
								// Parsing and printing drops leading zeros, so "0500" becomes
								// "500".
								availableVolume = new StringBuilder(String.valueOf(maxAmount)).toString();
							}
							else
							{
								// Equal values take the else branch, which gives the same number.
								if (maxAmount > pendingAmount) 
								{
									availableVolume = "" + pendingAmount;
								} 
								else 
								{
									availableVolume = "" + maxAmount;
								}
							}
							
						}
						catch(Exception e)
						{
							availableVolume = "0";
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the account spinner from column 0 of each accountTable row, selects the first entry
	 * and attaches a new AccountSelectedListener. selectedAccountIndex drops to 0 even when there
	 * is no table, which is why onRequestComplete saves the index before calling this.
	 */
	public void refreshAccountSpinner()
	{
		selectedAccountIndex = 0;
		
		if (accountTable != null) 
		{
			List<String> accountNames = new ArrayList<String>();
			
			for (int i = 0; i < accountTable.length; ++i) 
			{
				accountNames.add(accountTable[i][0]);
			}
			
			ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(AppState.activity,
					android.R.layout.simple_spinner_item, accountNames);
			
			accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			accountSpinner.setVisibility(View.GONE);        
			accountSpinner.setAdapter(accountAdapter);
			accountSpinner.setSelection(0);
			accountSpinner.setVisibility(View.VISIBLE);
			accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
		}
	}
	
	/**
	 * Rebuilds the account-type spinner from column 0 of each creditAccountTable row; with no rows
	 * it only resets creditAccountIndex. accountTypeSpinner is used without a null check, so
	 * onRequestComplete checks it first, and onHide calls this only after emptying the table.
	 */
	public void refreshTypeSpinner()
	{
		creditAccountIndex = 0;
		
		if(creditAccountTable != null && creditAccountTable.length >= 1)
		{
			List<String> accountTypes = new ArrayList<String>();
			for (int i = 0; i < creditAccountTable.length; ++i) 
			{
				accountTypes.add(creditAccountTable[i][0]);
			}
			
			ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>(
					AppState.activity,
					android.R.layout.simple_spinner_item,
					accountTypes);
			accountTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	        
	        accountTypeSpinner.setAdapter(accountTypeAdapter);
			accountTypeSpinner.setSelection(0);
			accountTypeSpinner.setOnItemSelectedListener(new AccountTypeSelectedListener(this));
		}
	}
	
	/**
	 * Only sets the title bar to formInfo.title; updateTitle calls it after choosing the title.
	 */
	public void showOrderDialog()
	{
		setTitleBar(formInfo.title, "", "");
	}
	
	/**
	 * For form 4026 under tradeStyle 0 or 2 this opens page 4058 instead, with the form type set
	 * as the page to return to. Example: with dualLogin false it always redirects; with dualLogin
	 * true and equal primary and secondary ids it stays and fills the stock code.
	 */
	@Override
	public void onRefresh()
	{
		if(formInfo.type == 4026)
		{
			if(AppState.systemConfig.tradeStyle == 0 || AppState.systemConfig.tradeStyle == 2)
			{
				if(!AppState.dualLogin || (AppState.dualLogin && AppState.primaryAccount != null && !AppState.primaryAccount.accountId.equals(AppState.secondaryAccount.accountId)))
				{
					((PadViewGroup) appContext.unwrapGroup(hostView)).setReturnPageType(formInfo.type);
					appContext.openPage(4058, null, null, appContext.unwrapGroup(hostView));	
					return;
				}
			}			
		}
		
		// The local stockCode hides the field of the same name; the field keeps its value and only
		// the input text is set.
		String stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
		stockCodeInput.setText(stockCode);
	}
	
	/**
	 * pickerPending is cleared for every result, and message dialogs (941) end here. For picker
	 * dialogs the click index is the chosen row: 117 and 403 select it, and under tradeStyle 2
	 * they also take its available amount; 408 only selects it; 418 fills the serial and amount
	 * when the serial row exists; 936 selects an account. A confirmation dialog, indexed by form
	 * type, sends the order on click 23.
	 */
	@Override
	public void onDialogResult(int dialogIndex, int clickIndex, String params) 
	{
		pickerPending = false;
		
		if (dialogIndex == 941)
		{
			return;
		}
		
		switch (dialogIndex) {
		case 117:
		case 403:
			selectedRowIndex = clickIndex;
			selectRow(selectedRowIndex);
			
			if(AppState.systemConfig.tradeStyle == 2)
			{
				// The amount comes from the chosen row's availableColumn, which parseStockList
				// sets from kyindex.
				availableVolume = formInfo.grid[selectedRowIndex][availableColumn];			
				// Calls onRequestComplete directly with a blank request to push the new
				// availableVolume into the views without sending anything.
				onRequestComplete(new LinkRequest());
			}
			
			return;
		case 408:
			selectedRowIndex = clickIndex;
			selectRow(selectedRowIndex);
			return;
		case 418:
			if(hasSerialRow)
			{
				selectedRowIndex = clickIndex;
				selectRow(selectedRowIndex);

				serialValue.setText(formInfo.grid[clickIndex][serialNumberColumn]);
				availableVolume = formInfo.grid[selectedRowIndex][amountColumn];
				maxQuantityValue.setText(availableVolume);
			}
			// Unlike the other picker cases, 418 breaks out to the click checks below, which have
			// no case for it.
			break;
		case 936:
			selectedAccountIndex = clickIndex;
			updateSelectedStock(selectedAccountIndex);
			return;
		default:
			break;
		}
	
		if(clickIndex == 23)
		{
			switch(dialogIndex)
			{
			case 1989:
			case 4025:	
			case 4026:	
			case 4027:
			case 4060:
				// orderInProgress switches prepareOrderRequest from the query actions to the order
				// actions: 430, 422, 460 or 440 depending on the form.
				orderInProgress = true;
				prepareOrderRequest(false);
				break;
			default:
				break;
			}
		}
		else if( clickIndex == 4)
		{
			switch(dialogIndex)
			{
			default:
				break;
			}
		}		
	}
	
	@Override
	public void onEvent(TextCell item)
	{
		// Action 1104 runs submitOrder; every other action goes to the superclass.
		switch(item.actionId)
		{
		case 1104:
			submitOrder();
			break;
		default:
			super.onEvent(item);
			break;
		}
	}
	
	/**
	 * Hides the progress when stockMatchDone is set, then ignores an empty result. A negative
	 * errorNo is passed to handleRetry together with the request action before dialog 938 shows
	 * the text; otherwise showResult shows it with the request id.
	 */
	@Override
	public void onRequestResult(String result, int requestId, LinkRequest request)
	{
		if(stockMatchDone)
		{
			setLoading(false, true, 100);
		}
		
		if (!AppUtil.isEmpty(result)) 
		{
			if(request.errorNo < 0)
			{
				handleRetry(2, request.errorNo, request.action);
				showDialog(938, "", result, 3);
			}
			else
			{
				showResult(result, requestId);
			}
		}
	}
	
	/**
	 * Routes each action to the builder that fills its parameters: 117 and 7105 for the lists, 151
	 * for the check, 403 and 408 for holdings, 428, 429 and 461 for quotes, and 422, 430, 440 and
	 * 460 for orders. Any other action, including 400, is left to the superclass.
	 */
	@Override
	public byte[] buildRequestBody(LinkRequest data)
	{
		byte[] result = null;
		
		switch(data.action)
		{
		case 117:
			result = buildFirstPageRequest(data);
			break;
		case 151:
			result = buildCheckRequest(data);
			break;
		case 403:
		case 408:
			result = buildAccountPageRequest(data);
			break;
		case 422:
			result = buildCancelOrderRequest(data);
			break;
		case 428:	
		case 429:
		case 461:
			result = buildQuoteRequest(data);
			break;
		case 430:
			result = buildTradeRequest(data);
			break;
		case 440:
			result = buildOrderRequest2(data);
			break;
		case 460:
			result = buildOrderRequest(data);
			break;
		case 7105:	
			result = buildNextPageRequest(data);
			break;
		default:
			result = super.buildRequestBody(data);
			break;
		}	
		
		return result; 
	}
	
	/**
	 * Parses each reply by action. Then, unless the superclass handled it, the method may
	 * recompute the repay amount, posts the request, refreshes the view state and redraws. Because
	 * it is synchronized, two replies never run through this method at the same time.
	 */
	@Override
	synchronized public void onResponse(final LinkRequest data)
	{
		boolean refreshContractValue = false;
		
		switch(data.action)
		{
		case 117:
			parseStockList(data);
			break;
		case 151:
			parseOrderDetail(data);
			
			// With account type 1 the details reply is followed by holdings query 403 (mode 2),
			// whose reply sets pendingSerial.
			if(selectedAccountType == 1)
			{
				requestForMode(2);
			}	
			break;
		case 400:
		case 422:
		case 430:
		case 460:
			parseOrderResult(data);
			break;
		case 403:	
			parseHoldingRecords(data);
			break;
		case 408:
			parseHoldingRecords(data);
			break;
		case 428:
		case 429:
			// Under tradeStyle 0 a 429 quote reply chains one more query: details 151 for forms
			// 4026 and 1989, and holdings 403 for every other form except 4025. That query is sent
			// before this reply is parsed.
			if(data.action == 429 && AppState.systemConfig.tradeStyle == 0)
			{
				if(formInfo.type == 4026 || formInfo.type == 1989)
				{
					requestForMode(0);
				}			
				else if(formInfo.type != 4025)
				{
					requestForMode(2);
				}
			}
			
			parseQuoteResponse(data);
			
			// Form 4025 takes availableVolume from the grid only when the broker padding is none
			// of the listed values, the broker is not special, and pendingIndex fits the first
			// row.
			if(formInfo.type == 4025 && AppState.config.padding != 1600 && AppState.config.padding != 1602
					&& AppState.config.padding != 2200 && AppState.config.padding != 2201
					&& AppState.config.padding != 2100 && AppState.config.padding != 2101
					&& AppState.config.padding != 1301 && AppState.config.padding != 1300
					&& !AppState.isSpecialBroker()
					&& formInfo.grid != null && formInfo.grid.length > 0
					&& formInfo.grid[0].length > pendingIndex && pendingIndex >= 0
					&& formInfo.grid.length > selectedRowIndex + 1)
			{
				// The +1 index assumes the grid still has its header row; the number of rows is
				// checked before the row is read.
				availableVolume = formInfo.grid[selectedRowIndex + 1][pendingIndex];
			}
			break;
		case 440:
			parseOrderResult(data);
			break;
		case 461:
			parseSurplusStock(data);
			break;
		case 7105:	
			parseAccountGrid(data);
			break;
		// Actions handled elsewhere go to the superclass and return, skipping the refresh steps
		// below.
		default:
			super.onResponse(data);
			return;	
		}
	
		// Only brokers 1600–1602 recompute the repay amount after a reply; a holdings reply that
		// leaves the matched available amount empty does not start another holdings query.
		if(AppState.config.padding == 1600 || AppState.config.padding == 1601 || AppState.config.padding == 1602)
		{
			refreshContractValue = true;
		}
		
		if(refreshContractValue && !(data.action == 403 && AppUtil.isEmpty(matchedAvailable)))
		{
			validateRepayAmount();
		}
		
		notifyUpdate(data);
		
		// An updateState failure is logged so that redraw still runs.
		try
		{		
			updateState();
		}
		catch(Exception ex)
		{
			Log.e("error",  Log.getStackTraceString(ex));
		}
		
		redraw();
	}
	
	/**
	 * buildLayout attaches this CollateralInputTextWatcher to the stock code input.
	 */
	@Override
	public void addTextWatcher(tztEditText aEditText)
	{
		aEditText.addTextChangedListener(new CollateralInputTextWatcher(this, aEditText));
	}
	
	/**
	 * When the superclass reports a retry, the page state is wiped as on hide, together with the
	 * stock code and the grid, and the views are reset. The superclass result is returned
	 * unchanged.
	 */
	@Override
	public boolean handleRetry(int index, int dialogIndex, int clickIndex)
	{
		boolean result = super.handleRetry(index, dialogIndex, clickIndex);
		
		if(result)
		{
			stockCode = "";
			pendingText = "";
			entrustVolume = "";
			pendingStockName = "";
			formInfo.grid = null;
			updateFlags();
			final int size1[] = new int[] { 0, 0 };
			creditAccountTable = (String[][])Array.newInstance(String.class, size1);
			
			if(AppState.config.padding == 1600 || AppState.config.padding == 1602)
			{
				pendingSerial = "";
			}
			
			// The views are reset by ResetViewRunnable on the UI thread, then a blank request is
			// posted; a failure while posting it is ignored.
			AppState.activity.runOnUiThread(new ResetViewRunnable(this));
			
			try
			{
				notifyUpdate(new LinkRequest(0, 0, null));
			}
			catch(Exception ex)
			{
				
			}
		}
		
		return result;
	}
	
	/**
	 * Uses the PARAM_TITLE parameter when it is set, else a default title for the form type; other
	 * types keep what getParam returned. The title is then shown through showOrderDialog.
	 */
	@Override
	public void updateTitle()
	{
		formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		
		if(AppUtil.isEmpty(formInfo.title))
		{
			switch(formInfo.type)
			{
				case 1989:
					formInfo.title = "担保品转信用";
					break;
				case 4025:
					formInfo.title = "现券还券";
					break;
				case 4026:
					formInfo.title = "担保品划转";
					break;
				case 4027:
					formInfo.title = "余券划转";
					break;
				case 4060:
					formInfo.title = "客户投票";
					break;
				default:
					break;
			}
		}
		
		showOrderDialog();
	}
	
	/**
	 * Copies the parsed fields into the views once a request finishes. The account spinner is
	 * rebuilt first, which resets the selection, so the earlier index is put back when it still
	 * fits the table.
	 */
	@Override
	public void onRequestComplete(LinkRequest request)
	{
		int requestId = request.action;
		int previousAccountIndex = selectedAccountIndex;
		
		if (accountTable != null) 
		{
			refreshAccountSpinner();
		}
		
		// Index 0 needs no restore. Example: index 2 with a three-row table is restored, but if
		// the table shrank to two rows the selection stays at 0.
		if (accountTable != null && previousAccountIndex > 0 && previousAccountIndex < accountTable.length)
		{
			selectedAccountIndex = previousAccountIndex;
			accountSpinner.setSelection(previousAccountIndex);
		}
		
		// accountTypeSpinner is checked because it exists only for forms 1989 and 4026 under
		// tradeStyle 0 or 2.
		if (creditAccountTable != null && accountTypeSpinner != null
				&& (AppState.systemConfig.tradeStyle == 0 || AppState.systemConfig.tradeStyle == 2)) 
		{
			refreshTypeSpinner();
		}
		
		switch(formInfo.type)
		{
		case 1989:
		case 4060:
			maxQuantityValue.setText(availableVolume);
			stockNameValue.setText(stockName);
			if(priceInput2 != null)
			{
				priceInput2.setText(pendingStockName);
			}
			break;
		case 4025:
			// Form 4025 shows the stock picker while pickerPending is set and a grid exists;
			// otherwise it shows pendingSerial and availableVolume.
			if(pickerPending)
			{
				if(formInfo.grid != null)
				{
					showStockPicker("请选择负债证券", requestId);
				}
			}
			else
			{
				if(contractQuantityValue != null)
				{
					contractQuantityValue.setText(pendingSerial);
				}
				
				if (maxQuantityValue != null) 
				{
					maxQuantityValue.setText(availableVolume);
				}
			}
			break;
		case 4026:
			switch(requestId)
			{
			// For form 4026 a 117 reply opens the picker of stocks to move in, and a 403 reply
			// with pickerPending opens the picker of holdings to move out.
			case 117:
				pickerPending = false;
				if(formInfo.grid != null)
				{
					showStockPicker("请选择划入担保品", requestId);
				}
				break;
			case 403:
				if(pickerPending)
				{
					pickerPending = false;
					if(formInfo.grid != null)
					{
						showStockPicker("请选择划出担保品", requestId);
					}
					break;
				}				
			// A 403 reply without pickerPending falls through to here and shows availableVolume,
			// as every other action does.
			default:
				maxQuantityValue.setText(availableVolume);
				break;
			}
			break;
		case 4027:
			// Form 4027 shows extraInfoText rather than availableVolume.
			maxQuantityValue.setText(extraInfoText);
			break;
		default:
			break;
		}
		
		if(stockCodeInput != null)
		{
			// The code input is written only when stockCode is empty, which clears it; a non-empty
			// code is left as typed.
			if(AppUtil.isEmpty(stockCode))
			{
				stockCodeInput.setText(stockCode);
			}
		}
		
		if (quantityInput2 != null) 
		{
			quantityInput2.setText(entrustVolume);
		}
			
		if(stockNameLabel != null)
		{
			stockNameLabel.setText(stockName);
		}
		
		if(serialValue != null)
		{
			// The serial text is cleared only when there is no grid.
			if(formInfo.grid == null)
			{
				serialValue.setText("");
			}
		}
	}
	
	/**
	 * Sends the next request for the form: a query for the typed code while orderInProgress is
	 * false, and the order itself once it is set. An empty stockCode calls safeReset and sends
	 * nothing. Only a request built in this method gets showLoading; requests sent through
	 * requestForMode always hide progress.
	 */
	@Override
	public void prepareOrderRequest(boolean showLoading)
	{
		stockMatchDone = true;
		LinkRequest request = null;
		
		switch(formInfo.type)
		{
		case 1989:
			if (accountRow3 == null) 
			{
				buildLayout();
			}
			
			if(orderInProgress)
			{
				if(!AppUtil.isEmpty(stockCode))
				{
					request = new LinkRequest(430, 1, this, 0);
				}
				else
				{
					safeReset();
					return;
				}
			}
			else
			{
				if(!AppUtil.isEmpty(stockCode))
				{
					// Mode 0 sends details query 151; its reply fills creditAccountTable and
					// confirms the code for submitOrder.
					requestForMode(0);
				}
				else
				{
					safeReset();
					return;
				}
			}
			break;
		// Form 4025 builds the layout only in the query phase, and sends its order 422 with
		// confirmed set to false.
		case 4025:
			if(!orderInProgress)
			{			
				if (accountRow3 == null) 
				{
					buildLayout();
				}
				
				if(!AppUtil.isEmpty(stockCode))
				{
					request = new LinkRequest(429, 1, this, 1);
				}
				else
				{
					 safeReset();
					 return;
				}
			}
			else
			{
				request = new LinkRequest(422, 1, this, 1);
				request.confirmed = false;
			}
			break;
		case 4026:
			if (accountRow3 == null) 
			{
				buildLayout();
			}
			
			if(orderInProgress)
			{
				if(!AppUtil.isEmpty(stockCode))
				{
					request = new LinkRequest(430, 1, this, 1);
				}
				else
				{
					safeReset();
					return;
				}
			}
			else
			{
				if(!AppUtil.isEmpty(stockCode))
				{
					// Mode 1 clears the quantity and sends quote 429. Under tradeStyle 2 the 7105
					// list is fetched as well. The method returns here, so showLoading is not
					// applied.
					requestForMode(1);
					
					if(AppState.systemConfig.tradeStyle == 2)
					{
						request = new LinkRequest(7105, 1, this, 1);
						if(request != null)
						{
							request.showProgress = false;
							request.send();
						}
					}					
					
					return;
				}
				else
				{
					safeReset();
					return;
				}
			}
			break;
		case 4027:
			if(!orderInProgress)
			{
				if (accountRow3 == null) 
				{
					buildLayout();
				}
			
				if (!AppUtil.isEmpty(stockCode)) 
				{
					request = new LinkRequest(461, 1, this, 1);
				}
				else
				{
					safeReset();
					return;
				}
			}
			else
			{
				request = new LinkRequest(460, 1, this, 1);
				request.confirmed = false;
			}
			break;	
		case 4060:
			if (accountRow3 == null) 
			{
				buildLayout();
			}
			
			if(orderInProgress)
			{
				if(!AppUtil.isEmpty(stockCode))
				{
					request = new LinkRequest(440, 1, this, 1);
				}
				else
				{
					safeReset();
					return;
				}
			}
			else
			{
				if(!AppUtil.isEmpty(stockCode))
				{
					// Form 4060 queries with quote 429 as form 4026 does, then orders with 440.
					requestForMode(1);
				}
				else
				{
					safeReset();
					return;
				}
			}
			break;
		default:
			break;
		}
		
		if (request != null) 
		{
			request.showProgress = showLoading;
			request.send();
		}
	}
	
	/**
	 * Sends a query for the typed code without a progress display: mode 0 the details (151), mode
	 * 1 a quote (429) after clearing availableVolume and the quantity input, mode 2 the holdings
	 * (403) after clearing availableVolume. An empty stockCode or any other mode sends nothing.
	 */
	public void requestForMode(int mode)
	{
		if(!AppUtil.isEmpty(stockCode))
		{
			stockMatchDone = true;
			LinkRequest request = null;
			
			switch(mode)
			{
			case 0:
				request = new LinkRequest(151, 1, this, 0);
				break;	
			case 1:
				availableVolume = "";
				if(quantityInput2 != null)
				{
					quantityInput2.setText("");
				}
				request = new LinkRequest(429, 1, this, 1);
				break;
			case 2:
				availableVolume = "";
				request = new LinkRequest(403, 1, this, 1);
				break;
			default:
				break;
			}
			
			if (request != null) 
			{
				request.showProgress = false;
				request.send();
			}
		}
	}
	
	/**
	 * Clears pendingText and availableVolume, then puts the row's code in the input and "(code)
	 * name" in stockCodeLabel. The row is used only if the grid has it and stockCodeColumn is less
	 * than the first row's length.
	 */
	@Override
	protected void selectRow(int rowIndex)
	{
		pendingText = "";
		availableVolume = "";
		
		if (formInfo.grid != null
				&& formInfo.grid.length > rowIndex
				&& formInfo.grid[0].length > stockCodeColumn) 
		{
			
			if(stockCodeInput != null)
			{
				stockCodeInput.setText(formInfo.grid[rowIndex][stockCodeColumn]);
			}
			
			if (stockCodeLabel != null) 
			{
				stockCodeLabel.setText("(" + formInfo.grid[rowIndex][stockCodeColumn] + ") "
						+ formInfo.grid[rowIndex][stockNameColumn]);
			}
		}
		
		redraw();
	}
	
	/**
	 * Reads a holdings reply (403 or 408). Column indices come from several keys in turn, for
	 * example the name from stockname and else from stocknameindex. A failure while reading them
	 * is ignored and leaves the indices set so far. After parseGridResponse fills the grid, the
	 * amount in the row whose code equals stockCode becomes pendingSerial.
	 */
	@Override
	public boolean parseHoldingRecords(LinkRequest data)
	{
		try
		{
			stockNameColumn = data.answerData.optInt("stockname", -1);
			
			stockCodeColumn = data.answerData.optInt("stockcodeindex", -1);
			pendingIndex = data.answerData.optInt("debitamountindex", -1);
			
			if(stockNameColumn == -1)
			{
				stockNameColumn = data.answerData.optInt("stocknameindex", -1);
			}
			
			if(pendingIndex == -1)
			{
				pendingIndex = data.answerData.optInt("stocknumindex", -1);
			}
			
			if(stockCodeColumn == -1)
			{
				stockCodeColumn = data.answerData.optInt("stockindex", -1);
			}
			
			serialNumberColumn = data.answerData.optInt("lshindex", -1);		
			amountColumn = data.answerData.optInt("SQAmountIndex", -1);
		}
		catch(Exception e)
		{
			
		}
		
		boolean result = parseGridResponse(data);
		
		// Requires at least one row. It assumes stockCodeColumn is
		// a valid index.
		if(formInfo.grid != null
				&& formInfo.grid.length > 0
				&& pendingIndex > -1
				&& pendingIndex < formInfo.grid[0].length)
		{
			// When several rows match, the last one wins; when none does, pendingSerial keeps its
			// previous value.
			for(int i = 0; i < formInfo.grid.length; ++i)
			{
				if(formInfo.grid[i][stockCodeColumn].equals(stockCode))
				{
					pendingSerial = formInfo.grid[i][pendingIndex];
				}
			}
		}
		
		// Without this, an empty value would make validateRepayAmount send query 408 again.
		if(AppUtil.isEmpty(pendingSerial))
		{
			pendingSerial = "0";
		}
	
		return result;
	}
	
	/**
	 * Fills the order parameters for action 460, which prepareOrderRequest sends for form 4027
	 * once orderInProgress is set; Direction and Price are sent empty.
	 */
	protected byte[] buildOrderRequest(LinkRequest data)
	{		
		try
		{
			data.clearParams();
			data.setParam("account", AppState.currentAccount.accountId);
			data.setParam("StockCode", stockCode);
			
			data.setParam("WTACCOUNT", accountTable[selectedAccountIndex][0]);
			data.setParam("WTACCOUNTTYPE", accountTable[selectedAccountIndex][1]);
			
			data.setParam("Direction", "");
			data.setParam("Price", "");
			data.setParam("Volume", entrustVolume); 
		}
		catch (Exception ex)
		{
			Log.e("error",  Log.getStackTraceString(ex));
		}
	
		return null;
	}
	
	/**
	 * Rebuilds every row from scratch, with removeAllViews dropping the old ones first, so it can
	 * run more than once. Rows are created for every form, then only those that the form type and
	 * broker padding need are added, in their order, and the button bar is loaded last. Each view
	 * gets its own hashCode as its id.
	 */
	@Override
	public void buildLayout()
	{
		removeAllViews();
		
		accountRow3 = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		accountRow3.setId(accountRow3.hashCode());
		
		accountLabel = createCellText("股东代码", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
		
		// Form 4026 relabels this row for the credit account.
		if(formInfo.type == 4026)
		{
			accountLabel.setText("信用账户");
		}
		
		accountLabel.setId(accountLabel.hashCode());	
		
		accountSpinner = createSpinner("选择股东账号");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)accountSpinner.getLayoutParams();
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		accountSpinner.setLayoutParams(params);
		accountSpinner.setId(accountSpinner.hashCode());
		accountSpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
		accountSpinner.setMinimumHeight(appContext.dpToPx(50));
		
		accountRow3.addView(accountLabel);
        accountRow3.addView(accountSpinner);
        
        // 普通/信用
        if(formInfo.type == 4026 || formInfo.type == 1989)
        {
        	// The account-type row exists only under tradeStyle 0 or 2, and the row order below
        	// checks the same condition before adding it.
        	if(AppState.systemConfig.tradeStyle == 0 || AppState.systemConfig.tradeStyle == 2)
        	{
        		accountTypeRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
        		accountTypeRow.setId(accountTypeRow.hashCode());
        		
        		String typeCaption = "";
        		
        		switch (formInfo.type) 
        		{
        		case 1989:
        		case 4026:
        			typeCaption = "普通账户";
        			break;
        		default:
        			break;
        		}
        		
        		accountTypeLabel = createCellText(typeCaption, -1, appContext.pageIndex, appContext.dpToPx(80), 0);
        		accountTypeLabel.setId(accountTypeLabel.hashCode());
        		
        		accountTypeSpinner = createSpinner("选择" + typeCaption);
        		params = (LinearLayout.LayoutParams)accountTypeSpinner.getLayoutParams();
        		params.width = LinearLayout.LayoutParams.FILL_PARENT;
        		accountTypeSpinner.setLayoutParams(params);
        		accountTypeSpinner.setId(accountTypeSpinner.hashCode());
        		accountTypeSpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
        		accountTypeSpinner.setMinimumHeight(appContext.dpToPx(50));
        		
        		accountTypeRow.addView(accountTypeLabel);
                accountTypeRow.addView(accountTypeSpinner);
        	}
        	
        	directionRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        	directionRow.setId(directionRow.hashCode());
        	
        	directionLabel = createCellText("划转方向", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
        	directionLabel.setId(directionLabel.hashCode());
        	directionLabel.setMinimumHeight(appContext.dpToPx(50));
        	
        	directionSpinner = createSpinner("选择划转方向");
        	directionSpinner.setBackgroundDrawable(AppUtil.spinnerBackground);
        	directionSpinner.setMinimumHeight(appContext.dpToPx(50));
        	
        	List<String> accountTypes = new ArrayList<String>();
        	
			// tradeStyle 0 words the two entries as moving into and out of the credit account;
			// other styles show arrows between the two account kinds. Entry 0 is selected at
			// first.
			if(AppState.systemConfig.tradeStyle == 0)
			{
				accountTypes.add("划入信用账户");
				accountTypes.add("划出信用账户");
			}
			else
			{
				accountTypes.add("普通 => 信用");
				accountTypes.add("信用 => 普通");
			}
				
			ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>(
					AppState.activity,
					android.R.layout.simple_spinner_item,
					accountTypes);
			accountTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	        
	        directionSpinner.setAdapter(accountTypeAdapter);
	        directionSpinner.setSelection(0);
	        directionSpinner.setOnItemSelectedListener(directionSelectedListener);
	        
	        params = (LinearLayout.LayoutParams)directionSpinner.getLayoutParams();
			params.width = LinearLayout.LayoutParams.FILL_PARENT;
			directionSpinner.setLayoutParams(params);
        	directionSpinner.setId(directionSpinner.hashCode());
        	
        	directionRow.addView(directionLabel);
            directionRow.addView(directionSpinner);
        }
     
        stockCodeRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
        stockCodeRow.setId(stockCodeRow.hashCode());
		
		stockCodeLabel2 = createCellText("证券代码", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
		stockCodeLabel2.setId(stockCodeLabel2.hashCode());
		
		stockCodeInput = createEditText("输入证券代码", (getPageWidth() - appContext.dpToPx(80)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);			
		stockCodeInput.setId(stockCodeInput.hashCode());
		// The code input takes at most six digits and gets the collateral text watcher.
		stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		stockCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		addTextWatcher(stockCodeInput);	
		
		stockCodeRow.addView(stockCodeLabel2);
	    stockCodeRow.addView(stockCodeInput);
	    
	    String type = "股票";
	    
	    // Only tradeStyle 0 and 2 change the code row; paddings 1500 and 1501 use a different noun
	    // in the picker captions.
	    switch(AppState.systemConfig.tradeStyle)
		{
		case 0:
		case 2:
			if(AppState.config.padding == 1500 || AppState.config.padding == 1501)
			{
				type = "证券";
			}
			
			switch(formInfo.type)
			{
		    case 4025:
		    	// With groupedStyle, form 4025 hides the code input and shows a clickable label
		    	// that uses defaultClickListener in its place.
		    	if(AppState.systemConfig.groupedStyle)
		    	{
		    		stockCodeInput.setVisibility(View.GONE);
		    		
		    		stockCodeLabel = createCellText("点击选择持仓" + type,
							-1, appContext.pageIndex, -1,
							View.GONE);
		    		stockCodeLabel.setBackgroundDrawable(AppUtil.spinnerBackground);
					stockCodeLabel.setText("点击选择持仓" + type);
					stockCodeLabel.setTextColor(grayTextColor);
					stockCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
					stockCodeLabel.setOnClickListener(defaultClickListener);
					stockCodeRow.addView(stockCodeLabel);
		    	}    	
		    	break;
		    case 4026:	    	
		    	// Form 4026 keeps the typed input only for padding 3300, where it gets a right
		    	// drawable and StockCodeActionCallback; every other padding replaces it with the
		    	// clickable label.
		    	switch(AppState.config.padding)
		    	{
		    	case 3300:
		    		stockCodeInput.setRightDrawable(getResources().getDrawable(AppUtil.getDrawableId(AppState.activity, "tzt_edittext_dlgbg")), true);	
		    		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(inputWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		stockCodeInput.setLayoutParams(params2);
		    		stockCodeInput.setActionCallback(new StockCodeActionCallback(this));
		    		break;
		    	default:		    		
		    		stockCodeInput.setVisibility(View.GONE);
		    		
		    		stockCodeLabel = createCellText("点击选择持仓" + type,
							-1, appContext.pageIndex, -1, View.GONE);
		    		stockCodeLabel.setBackgroundDrawable(AppUtil.spinnerBackground);
					stockCodeLabel.setTextColor(grayTextColor);
					stockCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
					stockCodeLabel.setHint("点击选择持仓" + type);
					stockCodeLabel.setOnClickListener(defaultClickListener);
					stockCodeRow.addView(stockCodeLabel);
		    		break;
		    	}   	
		    	break;
		    default:
		    	break;
			}
			
			break;
		default:
			break;
		}  
	    
		// This row is filled only for paddings 1600 and 1602, and is added to the page only in
		// their form 4025 layout at the end.
		LinearLayout rzrq5Layout = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		
		if(AppState.config.padding == 1600 || AppState.config.padding == 1602)
		{
			TextView textView5 = createCellText("合约数量", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
			
			contractQuantityValue = new TextView(getContext());
			contractQuantityValue.setId(contractQuantityValue.hashCode());
			contractQuantityValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			contractQuantityValue.setTextSize(appContext.pageIndex);
			
			rzrq5Layout.addView(textView5);
			rzrq5Layout.addView(contractQuantityValue);
		}
		
		// stockNameLabel sits at the end of the code row; form 4025 hides it for paddings 1200,
		// 2500 and 3300.
		stockNameLabel = new TextView(getContext());			
		stockNameLabel.setId(stockNameLabel.hashCode());
		stockNameLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		stockNameLabel.setTextSize(appContext.pageIndex);
		stockNameLabel.setTextColor(AppUtil.stockNameColor);
		stockCodeRow.addView(stockNameLabel);
		
		switch(formInfo.type)
		{
		case 4025:  	
			switch(AppState.config.padding)
			{
			case 1200:
			case 2500:
			case 3300:
				stockNameLabel.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	
		maxQuantityRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		maxQuantityRow.setId(maxQuantityRow.hashCode());
		
		// Caption of the maximum row: forms 4026 and 4027 share one, 4025 depends on tradeStyle 2,
		// 1989 has its own, and 4060 or any other type keeps this initial text.
		String typeStr = "最大可还";
		
		if(formInfo.type != 4027 && formInfo.type != 4026)
		{
			if(formInfo.type == 4025)
			{
				typeStr = AppState.systemConfig.tradeStyle == 2 ? "当前负债" : "最大可还";
			}
			else if(formInfo.type == 1989)
			{
				typeStr = "最大可转";
			}
		}
		else
		{
			typeStr = "最大可划";
		}
		
		maxQuantityLabel = createCellText(typeStr, -1, appContext.pageIndex, appContext.dpToPx(80), 0);
		maxQuantityLabel.setId(maxQuantityLabel.hashCode());
		
		maxQuantityValue = createCellText("", -1, appContext.pageIndex, appContext.dpToPx(170), 0);
		maxQuantityValue.setId(maxQuantityValue.hashCode());
		
		sharesUnitLabel = createCellText("股", -1, appContext.pageIndex, padding * 3, 0);
		sharesUnitLabel.setId(sharesUnitLabel.hashCode());
		
		maxQuantityRow.addView(maxQuantityLabel);
        maxQuantityRow.addView(maxQuantityValue);
        maxQuantityRow.addView(sharesUnitLabel);
        
        int showMode = AppState.systemConfig.groupedStyle ? 2 : 0;
        
        quantityRow2 = createHorizontalRow(AppState.systemConfig.groupedStyle ? (AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter")) : (AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter")), showMode);
		quantityRow2.setId(quantityRow2.hashCode());
		
		// keeps the caption of the row above when no form type matches
		if(formInfo.type != 4027 && formInfo.type != 4026)
		{
			if(formInfo.type == 4025)
			{
				typeStr = "还券数量";
			}
			else if(formInfo.type == 1989)
			{
				typeStr = "转入数量";
			}
			else if(formInfo.type == 4060)
			{
				typeStr = "委托数量";
			}
		}
		else
		{
			typeStr = "划转数量";
		}
		
		quantityLabel2 = createCellText(typeStr, -1, appContext.pageIndex, appContext.dpToPx(80), 0);
		quantityLabel2.setId(quantityLabel2.hashCode());
		
		quantityInput2 = createEditText("输入" + typeStr, -1, LinearLayout.LayoutParams.WRAP_CONTENT);			
		quantityInput2.setId(quantityInput2.hashCode());
		quantityInput2.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		quantityUnitLabel = createCellText("股", -1, appContext.pageIndex, padding * 3, 0);
		quantityUnitLabel.setId(quantityUnitLabel.hashCode());
		
		quantityRow2.addView(quantityLabel2);
        quantityRow2.addView(quantityInput2);
        quantityRow2.addView(quantityUnitLabel);
        
        stockNameRow = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
        stockNameRow.setId(stockNameRow.hashCode());
		
		stockNameLabel2 = createCellText("股票名称", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
		stockNameLabel2.setId(stockNameLabel2.hashCode());
		
		stockNameValue = createCellText("", -1, appContext.pageIndex, -1, 0);
		stockNameValue.setId(stockNameValue.hashCode());
		
		stockNameRow.addView(stockNameLabel2);
        stockNameRow.addView(stockNameValue);
		
		// Built for every form, but added only for form 4060 below.
		priceRow2 = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 1);
		priceRow2.setId(priceRow2.hashCode());
		
		priceLabel2 = createCellText("投票金额", -1, appContext.pageIndex, appContext.dpToPx(80), 0);
		priceLabel2.setId(priceLabel2.hashCode());
		
		priceInput2 = createEditText("输入投票金额", -1, LinearLayout.LayoutParams.WRAP_CONTENT);			
		priceInput2.setId(priceInput2.hashCode());
		priceInput2.setInputType(InputType.TYPE_CLASS_NUMBER);
		priceRow2.addView(priceLabel2);
        priceRow2.addView(priceInput2);
        
		// Adds the rows in form order. Form 1989 adds accountRow3 but hides it, and form 4060
		// hides the unit after the quantity.
		switch (formInfo.type) 
		{
		case 1989:
			this.addView(stockCodeRow);
			this.addView(accountRow3);
			// accountTypeRow exists only when tradeStyle is 0 or 2.
			if(AppState.systemConfig.tradeStyle == 0 || AppState.systemConfig.tradeStyle == 2)
			{
				this.addView(accountTypeRow);
			}
			this.addView(stockNameRow);
			accountRow3.setVisibility(View.GONE);
			this.addView(maxQuantityRow);
			this.addView(quantityRow2);
			break;
		case 4025:
			this.addView(stockCodeRow);
			
			// Under tradeStyle 2, form 4025 adds the serial row from the superclass helper and
			// hides the shares unit of the maximum row.
			if(AppState.systemConfig.tradeStyle == 2)
			{
				buildSerialTextRow();
				serialLabel.setText("流水号        ");
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, appContext.dpToPx(40));
				params2.setMargins(padding, 0, padding, 0);
				serialValue.setLayoutParams(params2);
				this.addView(serialRow);
				
				if(sharesUnitLabel != null)
				{
					sharesUnitLabel.setVisibility(View.GONE);
				}
			}
			
			this.addView(accountRow3);		
			this.addView(maxQuantityRow);
			this.addView(quantityRow2);	
			break;
		case 4026:
			
			switch(AppState.config.padding)
			{
			// Padding 3300 puts the direction row first and adds the account-type row only for
			// tradeStyle 0, so under tradeStyle 2 the row is built but not shown.
			case 3300:
				this.addView(directionRow);
				this.addView(stockCodeRow);
				this.addView(accountRow3);
				if(AppState.systemConfig.tradeStyle == 0)
				{
					this.addView(accountTypeRow);
				}
				this.addView(maxQuantityRow);
				this.addView(quantityRow2);
				break;
			default:
				this.addView(stockCodeRow);
				this.addView(accountRow3);
				if(AppState.systemConfig.tradeStyle == 0 || AppState.systemConfig.tradeStyle == 2)
				{
					this.addView(accountTypeRow);
				}
				this.addView(directionRow);
				this.addView(maxQuantityRow);
				this.addView(quantityRow2);
				break;
			}
			break;
		case 4060:
			this.addView(stockCodeRow);
			this.addView(accountRow3);
			this.addView(stockNameRow);
			this.addView(priceRow2);
			this.addView(quantityRow2);
			quantityUnitLabel.setVisibility(View.GONE);
			break;
		default:
			this.addView(stockCodeRow);
			this.addView(accountRow3);
			this.addView(maxQuantityRow);
			this.addView(quantityRow2);
			break;
		}
		
		// Paddings 1600, 1602 and 2800 bring back the typed code input for form 4025. 2800 stops
		// there, while 1600 and 1602 replace the whole row order with one that includes the
		// contract-quantity row, which also leaves out the serial row.
		switch (AppState.config.padding) 
		{
		case 1600:
		case 1602:
		case 2800:
			if(formInfo.type == 4025)
			{
				if(stockCodeInput != null)
				{
					stockCodeInput.setVisibility(View.VISIBLE);
				}
				if(stockCodeArrow != null)
				{
					stockCodeArrow.setVisibility(View.GONE);
				}
				if(stockCodeLabel != null)
				{
					stockCodeLabel.setVisibility(View.GONE);
				}
				
				if(AppState.config.padding != 1600 && AppState.config.padding != 1602)
				{
					break;
				}
				
				removeAllViews();
				this.addView(stockCodeRow);
				this.addView(accountRow3);
				this.addView(rzrq5Layout);
				this.addView(maxQuantityRow);
				this.addView(quantityRow2);	
			}
			break;
		default:
			break;
		}
		
		loadButtons();
	}
	
	/**
	 * Fills the parameters for details query 151: up to 100 records from position 1 for stockCode,
	 * with needCheckFlag sent as NeedCheck.
	 */
	protected byte[] buildCheckRequest(LinkRequest data) 
	{
		try {
			data.clearParams();
			data.setParam("StartPos", "1");
			data.setParam("MaxCount", "100");
			data.setParam("StockCode", stockCode);
			data.setParam("NeedCheck", needCheckFlag);
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}

		return null;
	}
	
	/**
	 * Reads the 7105 reply into creditAccountTable with every split line kept, whereas
	 * parseOrderDetail may drop the first line; a missing Grid leaves the table as it was.
	 */
	public boolean parseAccountGrid(LinkRequest data)
	{
		String gridString = data.answerData.getString("Grid");
		
		if (gridString != null) 
		{						
			int infoLine = LinkRequest.findInfoLine(gridString, 13);
						
			creditAccountTable = LinkRequest.splitLines(gridString, infoLine);
		}
		
		return true;
	}
	
	/**
	 * Chooses the menu category by form type, with 1989 and 4026 sharing one. It reads the menu
	 * with argument 6, parses it into buttonData and adds the buttons; other types ask for the
	 * empty category.
	 */
	@Override
	public void loadButtons()
	{
		String category = "";
		
		switch(formInfo.type)
		{
		case 1989:
		case 4026:
			category = "traderzrqdanbaotranfserbar";
			break;	
		case 4025:
			category = "traderzrqxianquantoquanbar";
			break;	
		case 4027:
			category = "traderzrqyuquantoquanbar";
			break;	
		case 4060:
			category = "traderzrqtouqiaobar";
			break;	
		default:
			break;
		}
		
		String menuString = AppState.getMenuConfig().getMenu(category, 6);
		buttonData = AppUtil.parseTable(menuString);
		addButtonRow(buttonData);
	}
	
	/**
	 * Handles the details reply: sets the name and code and marks the code as confirmed for
	 * submitOrder. For account type 0 it takes the available amount from column 2 of row 0 of the
	 * account table, whose header line is dropped.
	 */
	protected boolean parseOrderDetail(LinkRequest data) 
	{
		String stockNameStr = data.answerData.getString("Title");
		if (stockNameStr != null) 
			stockName = stockNameStr;
		else {
			stockName = "";
			pendingText = "";
		}
		
		String newStockCode = data.answerData.getString("StockCode");
		if(newStockCode != null)
		{
			stockCode = newStockCode;
		}
		
		// The code is confirmed even when the reply has no StockCode, in which case the code
		// already held is the one confirmed.
		confirmedStockCode = stockCode;
		
		int count = data.answerData.getInt("MaxCount");
		
		// A MaxCount of zero or less clears availableVolume but leaves creditAccountTable as it
		// was.
		if(count <= 0)
		{
			availableVolume = "";
		}
		else
		{
			String gridString = data.answerData.getString("Grid");
			
			if (gridString != null) 
			{
				int infoLine = LinkRequest.findInfoLine(gridString, 13);
				creditAccountTable = LinkRequest.splitLines(gridString, infoLine);
				// The first line is dropped only when infoLine is above 1.
				if (infoLine > 1)
					creditAccountTable = java.util.Arrays.copyOfRange(creditAccountTable, 1, creditAccountTable.length);
				
				if (selectedAccountType == 0)
		        	availableVolume = creditAccountTable[0][2];			
			}
		}	
	
		return true;
	}

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void notifyUpdate(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Clears the kept order fields (the account table, name, price and amounts). */
	public void updateFlags() {
		resetFields();
	}

	/** Refreshes the page's views after an answer. */
	public void updateState() {
		refreshView();
	}

	/** Reads the answer to request 461 (page 4027), which has the form of a quote answer. */
	protected boolean parseSurplusStock(LinkRequest data) {
		return parseQuoteResponse(data);
	}

	/** Redraws the page. */
	public void redraw() {
		postInvalidate();
	}

	/** Shows or hides the progress of a request. */
	public void setLoading(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Shows a short message. */
	public void showResult(String message, int code) {
		showMessage(message, code);
	}
}
