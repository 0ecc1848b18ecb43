/*
 * Drives a fund subscription form in two modes chosen by formInfo.columnIndex: 4252 takes the
 * account from gridData, and 4253 takes it from a row picked in a stock list. requestData picks
 * the action from initDone, fundCode and pendingStockLoad: 523 fetches fund details and an account
 * grid, 524 fetches the stock list, and 521 sends the order. buildRequest routes each action to
 * its parameter builder. onResponse parses the answer by action into shared fields, then passes it
 * on so updateViews fills the tagged views or opens the stock dialog. onActionResult clears
 * initDone around one requestData call when a confirmation comes back, which turns that call into
 * a 521 submit.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

public class FundSubscribeView extends FormPageLayout {
	/**
	 * Rows of the 523 answer grid without its header; in mode 4252, columns 0 and 1 give the
	 * account and its type.
	 */
	public String gridData[][];
	/**
	 * Labels of the 524 stock list, one per row of formInfo.cellTexts; null means the list is not
	 * loaded, so a stock-code click requests it instead.
	 */
	public String stockNames[];
	private TextView titleView19;
	/**
	 * While true, requestData fetches data; while false, it sends the 521 order.
	 */
	private boolean initDone;
	protected String fundCode;
	protected String fundName;
	protected String price;
	protected String minVolume;
	protected String maxVolume;
	protected String count;
	/**
	 * Column positions inside formInfo.cellTexts, read from the 524 answer; each is -1 when its
	 * key is absent.
	 */
	protected int stockIndex;
	protected int stockNameIndex;
	protected int accountIndex;
	protected int marketIndex;
	protected int stockNumIndex;
	/**
	 * Set by a stock-code click so that the next requestData in mode 4253 asks for the stock list
	 * instead of fund details; it is cleared once that request is built.
	 */
	public boolean pendingStockLoad;
	android.view.View.OnClickListener stockClickListener;
	android.content.DialogInterface.OnClickListener stockDialogListener;

	public FundSubscribeView(Activity activity, View view, int i,
			Bounds bounds) {
		super(activity, view, bounds, i, false);
		initDone = false;
		fundCode = "";
		fundName = "";
		price = "";
		minVolume = "";
		maxVolume = "";
		count = "";
		stockIndex = 0;
		stockNameIndex = 0;
		accountIndex = 0;
		marketIndex = 0;
		stockNumIndex = 0;
		pendingStockLoad = false;
		stockClickListener = new StockCodeClickListener(this);
		stockDialogListener = new StockSelectDialogListener(this);
		if (AppState.config.padding == 1602)
			pageRect = setDigitFilter(true, pageRect);
		setGravity(Gravity.LEFT);
		formInfo.columnIndex = i;
		initTitle();
		initDone = true;
	}

	private void setViewText(String s, String s1) {
		View view = findViewWithTag(s);
		if (view instanceof TextView)
			((TextView) view).setText(s1);
	}

	private String getViewText(String s) {
		TextView textview = (TextView) findViewWithTag(s);
		if (textview != null)
			return textview.getText().toString();
		else
			return "";
	}

	/**
	 * Fills the action 521 order parameters on the request object and returns null. Any exception,
	 * such as a column index of -1 from the stock grid in mode 4253, is logged and leaves every
	 * parameter after the failing call unset.
	 */
	private byte[] buildSubscribeRequest(LinkRequest linkrequest) {
		try {
			linkrequest.sendDefault();
			switch (formInfo.columnIndex) {
			case 4252:
				// The account comes from gridData when offsetE indexes a row; otherwise it is empty.
				boolean hasAccount = gridData != null && offsetE >= 0 && offsetE < gridData.length;
				linkrequest.setParam("WTAccount", hasAccount ? gridData[offsetE][0] : "");
				linkrequest.setParam("WTAccountType", hasAccount ? gridData[offsetE][1] : "");
				linkrequest.setParam("FundCode", fundCode);
				linkrequest.setParam("StockCode", "");
				break;

			case 4253:
				linkrequest.setParam("WTAccount", formInfo.cellTexts[offsetE][accountIndex]);
				linkrequest.setParam("WTAccountType", formInfo.cellTexts[offsetE][marketIndex]);
				linkrequest.setParam("FundCode", fundCode);
				linkrequest.setParam("StockCode", formInfo.cellTexts[offsetE][stockIndex]);
				break;

			default:
				break;
			}
			linkrequest.setParam("Price", price);
			linkrequest.setParam("Volume", count);
			// Both modes send Direction B, with Price from the 523 answer and Volume as read by
			// confirmSubscribe.
			linkrequest.setParam("Direction", "B");
		} catch (Exception exception) {
			Logger.log("error", Logger.getStackTrace(exception));
		}
		return null;
	}

	/**
	 * Builds action 523, asking for the typed fund code under the account held in
	 * AppState.accountHost.
	 */
	private byte[] buildFundAccountRequest(LinkRequest linkrequest) {
		try {
			linkrequest.sendDefault();
			linkrequest.setParam("FundCode", fundCode);
			linkrequest.setParam("Account", AppState.accountHost.account);
		} catch (Exception exception) {
			Logger.log("error", Logger.getStackTrace(exception));
		}
		return null;
	}

	/**
	 * Builds action 524 for the stock list, asking for up to 1000 rows from position 0.
	 */
	private byte[] buildFundListRequest(LinkRequest linkrequest) {
		try {
			linkrequest.sendDefault();
			linkrequest.setParam("FundCode", fundCode);
			linkrequest.setParam("StartPos", "0");
			linkrequest.setParam("MaxCount", "1000");
		} catch (Exception exception) {
			Logger.log("error", Logger.getStackTrace(exception));
		}
		return null;
	}

	public void requestAccountInfo() {
		setTitleInfo(formInfo.name, "", "");
	}

	/**
	 * Checks run in order: a missing fund code, then an empty count in either mode, then, in mode
	 * 4253 only, no valid row in formInfo.cellTexts. Each failure shows a 941 message. When all
	 * pass, a confirmation dialog opens with the mode number as its code, the code that
	 * onActionResult switches on.
	 */
	public void confirmSubscribe() {
		if (AppUtil.isEmpty(fundCode)) {
			showMessageBox(941, appContext.dialogTitle, "请输入基金代码!", 3);
		} else {
			switch (formInfo.columnIndex) {
			case 4252:
				count = getViewText("moneyrg_rgcount");
				if (AppUtil.isEmpty(count))
					showMessageBox(941, appContext.dialogTitle, "请输入认购数量!", 3);
				else
					showMessageBox(
							4252,
							"",
							(new StringBuilder())
									.append("股东账号：")
									.append(
											gridData != null && offsetE >= 0
													&& gridData.length > offsetE ? gridData[offsetE][0]
													: "")
									.append("\r\n基金代码：").append(fundCode)
									.append("\r\n基金名称：").append(fundName)
									.append("\r\n委托数量：").append(count).append(
											"\r\n是否同意发出该笔委托?").toString(), 0);
				break;

			case 4253:
				count = getViewText("stockrg_rgcount");
				if (AppUtil.isEmpty(count))
					showMessageBox(941, appContext.dialogTitle, "请输入认购数量!", 3);
				else if (formInfo.cellTexts == null
						|| formInfo.cellTexts.length <= 0
						|| offsetE < 0 || offsetE >= formInfo.cellTexts.length)
					showMessageBox(941, appContext.dialogTitle, "请选择证券代码!", 3);
				else
					showMessageBox(
							4253,
							"",
							(new StringBuilder())
									.append("股东账号：")
									.append(
											formInfo.cellTexts[offsetE][accountIndex])
									.append("\r\n基金代码：").append(fundCode).append(
											"\r\n基金名称：").append(fundName).append(
											"\r\n委托数量：").append(count).append(
											"\r\n是否同意发出该笔委托?").toString(), 0);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Does nothing until parseStockGrid has filled stockNames; the item the user taps goes to
	 * selectStock through stockDialogListener.
	 */
	public void showStockDialog() {
		if (stockNames != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getContext());
			builder.setTitle("点击选择证券代码");
			builder.setItems(stockNames, stockDialogListener);
			builder.create();
			builder.show();
		}
	}

	public void onDialogDismissed() {
	}

	@Override
	public void onActionResult(int i, int j, String s) {
		// Code 941, used for plain messages, is ignored. For 4252 and 4253 with result 23,
		// initDone is cleared only for the requestData call, so that call builds action 521, and
		// is then set again. With result 4 they only call onDialogDismissed. Any other code leaves
		// initDone false afterwards.
		if (i != 941) {
			if (j == 23) {
				switch (i) {
				case 4252:
				case 4253:
					initDone = false;
					requestData(false);
					initDone = true;
					break;

				default:
					initDone = false;
					if (i > 0)
						onDialogDismissed();
					break;
				}
			} else if (j == 4) {
				switch (i) {
				case 4252:
				case 4253:
					onDialogDismissed();
					break;

				default:
					initDone = false;
					if (i > 0)
						onDialogDismissed();
					break;
				}
			}
		}
	}

	public void addTextWatcher(EditText edittext) {
		if (edittext != null)
			edittext
					.addTextChangedListener(new CodeTextWatcher(this, edittext));
	}

	@Override
	public void handleEvent(TextCell textcell) {
		// textSize carries the event code here: 1104 confirms, 1105 leaves the page, and any other
		// code goes to the base form.
		switch (textcell.textSize) {
		case 1104:
			confirmSubscribe();
			return;

		case 1105:
			handleCancel();
			return;
		}
		super.handleEvent(textcell);
	}

	@Override
	public byte[] buildRequest(LinkRequest linkrequest) {
		switch (linkrequest.action) {
		case 521:
			return buildSubscribeRequest(linkrequest);

		case 524:
			return buildFundListRequest(linkrequest);

		case 523:
			return buildFundAccountRequest(linkrequest);
		}
		return super.buildRequest(linkrequest);
	}

	@Override
	public synchronized void onResponse(LinkRequest linkrequest) {
		switch (linkrequest.action) {
		case 521:
			handleSubmitResult(linkrequest);
			break;

		case 523:
			parseSubscribeParams(linkrequest);
			break;

		case 524:
			parseStockGrid(linkrequest);
			break;

		default:
			break;
		}
		processResponse(linkrequest);
		try {
			initData();
		} catch (Exception exception) {
			Logger.debug("", "initData Error");
			Logger.log("error", Logger.getStackTrace(exception));
		}
		onResponseDone();
	}

	protected void setEditText(String s, String s1) {
		View view = findViewWithTag(s);
		if (view instanceof EditText)
			((EditText) view).setText(s1);
	}

	@Override
	public boolean onReset(int i, int j, int k) {
		// Clears the form only when the base reset succeeds. offsetE of -1 marks that no row is
		// chosen: confirmSubscribe rejects this in mode 4253 and shows an empty account in mode
		// 4252. gridData and formInfo.cellTexts are kept.
		boolean flag = super.onReset(i, j, k);
		if (flag) {
			fundCode = "";
			price = "";
			count = "";
			fundName = "";
			maxVolume = "";
			minVolume = "";
			stockNames = null;
			offsetE = -1;
			try {
				// An empty request carrying action k is pushed through processResponse so the
				// views are redrawn from the cleared fields.
				LinkRequest linkrequest = new LinkRequest(k, 0, null);
				processResponse(linkrequest);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return flag;
	}

	@Override
	public void initTitle() {
		if (formInfo.columnIndex == 4253)
			formInfo.name = "\u80A1\u7968\u8BA4\u8D2D";
		else if (formInfo.columnIndex == 4252)
			formInfo.name = "\u73B0\u91D1\u8BA4\u8D2D";
		requestAccountInfo();
	}

	@Override
	public void updateViews(LinkRequest linkrequest) {
		// A 524 answer only opens the stock dialog. Any other action rewrites the mode's fields,
		// and in mode 4253 it also blanks the shown stock code, name and count.
		if (linkrequest.action == 524)
			showStockDialog();
		else
			switch (formInfo.columnIndex) {
			case 4253:
				setEditText("stockrg_jjcode", fundCode);
				setViewText("stockrg_jjname", fundName);
				setViewText("stockrg_stockcode", "");
				setViewText("stockrg_stockname", "");
				setViewText("stockrg_cancount", "");
				setViewText("stockrg_rgprice", price);
				setViewText("stockrg_rgmin", minVolume);
				setViewText("stockrg_rgmax", maxVolume);
				setViewText("stockrg_rgcount", count);
				setViewText("stockrg_rgdecimal", "股");
				break;

			case 4252:
				setViewText("moneryrg_jjcode", fundCode);
				setViewText("moneyrg_jjname", fundName);
				setViewText("moneyrg_rgprice", price);
				setViewText("moneyrg_rgmin", minVolume);
				setViewText("moneyrg_rgmax", maxVolume);
				setViewText("moneyrg_rgcount", count);
				setViewText("moneyrg_rgdecimal", "股");
				break;

			default:
				break;
			}
		reloadPage();
	}

	@Override
	public void requestData(boolean flag) {
		waitingForResult = true;
		LinkRequest linkrequest = null;
		appContext.hideKeyboard();
		switch (formInfo.columnIndex) {
		case 4252:
			// With initDone true, this is a query: views are built on first use, an empty fund
			// code resets the page and sends nothing, and otherwise action 523 is sent.
			if (initDone) {
				if (titleView19 == null)
					buildViews();
				if (AppUtil.isEmpty(fundCode)) {
					safeReset();
					return;
				}
				linkrequest = new LinkRequest(523, 1, this);
			} else {
				linkrequest = new LinkRequest(521, 1, this);
			}
			break;
		case 4253:
			if (initDone) {
				if (titleView19 == null)
					buildViews();
				// Example: with stockNames null, a fund code typed and pendingStockLoad true after
				// a stock-code click, this sends action 524 and clears the flag, so the next call
				// falls through to 523.
				if (stockNames == null && !AppUtil.isEmpty(fundCode) && pendingStockLoad) {
					linkrequest = new LinkRequest(524, 1, this);
					pendingStockLoad = false;
				} else if (!AppUtil.isEmpty(fundCode)) {
					linkrequest = new LinkRequest(523, 1, this);
				} else {
					safeReset();
					return;
				}
			} else {
				linkrequest = new LinkRequest(521, 1, this);
			}
			break;

		default:
			break;
		}
		if (linkrequest != null) {
			linkrequest.isLocal = flag;
			linkrequest.send();
		}
	}

	public void handleSubmitResult(LinkRequest linkrequest) {
		// A non-negative errorNo resets the form with the request's action and then shows the
		// answer's errorMessage; a negative errorNo leaves the form unchanged.
		if (linkrequest.errorNo >= 0) {
			onReset(2, linkrequest.errorNo, linkrequest.action);
			showMessageBox(941, appContext.dialogTitle, linkrequest.errorMessage, 1);
		}
	}

	public View findView(String s) {
		return findViewWithTag(s);
	}

	/**
	 * Rows are split on '\r'. Example: a header and three rows, each ending in '\r', give i = 4;
	 * the header is dropped and rows 1 to 3 are kept. Each label is code, name and market joined
	 * by spaces; a missing column index of -1 makes the loop throw. A null Grid leaves everything
	 * unchanged.
	 */
	public boolean parseStockGrid(LinkRequest linkrequest) {
		int i;
		String as[][];
		linkrequest.answerData.getInt("MaxCount");
		String s = linkrequest.answerData.getString("Grid");
		if (s != null) {
			i = LinkRequest.countChar(s, '\r');
			formInfo.cellTexts = LinkRequest.splitLines(s, i);
			// drop the header row
			if (formInfo.cellTexts.length >= 2) {
				as = formInfo.cellTexts;
				formInfo.cellTexts = new String[i - 1][formInfo.cellTexts[0].length];
				System.arraycopy(as, 1, formInfo.cellTexts, 0, i - 1);
			}
			stockNames = new String[formInfo.cellTexts.length];
			stockIndex = linkrequest.answerData.getInt("stockindex", -1);
			stockNameIndex = linkrequest.answerData.getInt("stocknameindex", -1);
			accountIndex = linkrequest.answerData.getInt("accountindex", -1);
			marketIndex = linkrequest.answerData.getInt("marketindex", -1);
			stockNumIndex = linkrequest.answerData.getInt("stocknumindex", -1);
			for (i = 0; i < formInfo.cellTexts.length; i++)
				stockNames[i] = (new StringBuilder())
						.append(formInfo.cellTexts[i][stockIndex]).append(" ")
						.append(formInfo.cellTexts[i][stockNameIndex]).append(
								" ").append(
								formInfo.cellTexts[i][marketIndex]).toString();

		}
		return true;
	}

	/**
	 * Fills the fund fields that updateViews shows and the account grid used in mode 4252. The
	 * header row is dropped as in parseStockGrid, and a null Grid keeps the previous gridData.
	 */
	public boolean parseSubscribeParams(LinkRequest linkrequest) {
		int i;
		String as[][];
		fundCode = linkrequest.answerData.getString("FundCode");
		fundName = linkrequest.answerData.getString("FundName");
		price = linkrequest.answerData.getString("Price");
		minVolume = linkrequest.answerData.getString("MinVolumn");
		maxVolume = linkrequest.answerData.getString("MaxVolumn");
		linkrequest.answerData.getInt("MaxCount");
		String s = linkrequest.answerData.getString("Grid");
		if (s != null) {
			i = LinkRequest.countChar(s, '\r');
			gridData = LinkRequest.splitLines(s, i);
			// drop the header row
			if (gridData.length >= 2) {
				as = gridData;
				gridData = new String[i - 1][gridData[0].length];
				System.arraycopy(as, 1, gridData, 0, i - 1);
			}
		}
		return true;
	}

	/**
	 * Out-of-range positions are ignored. A valid position becomes offsetE, the row that
	 * confirmSubscribe and buildSubscribeRequest read, and the values at stockIndex,
	 * stockNameIndex and stockNumIndex are shown.
	 */
	void selectStock(int i) {
		if (stockNames != null && stockNames.length > 0 && i >= 0
				&& i < stockNames.length) {
			offsetE = i;
			if (formInfo.cellTexts != null
					&& offsetE < formInfo.cellTexts.length) {
				setViewText("stockrg_stockcode",
						formInfo.cellTexts[offsetE][stockIndex]);
				setViewText("stockrg_stockname",
						formInfo.cellTexts[offsetE][stockNameIndex]);
				setViewText("stockrg_cancount",
						formInfo.cellTexts[offsetE][stockNumIndex]);
			}
		}
	}
/*
 * 
 * 操作区界面
 * 
 * */
	@Override
	public void buildViews() {
		removeAllViews();
		titleView19 = createTitleView(formInfo.name);
		if (AppState.config.showTitle)
			addView(titleView19);
		ViewHelper.loadLayout(this, "", formInfo.columnIndex, appContext);
		ViewHelper.addToolbar(this, "commonyes", 3);
		switch (formInfo.columnIndex) {
		case 4252:
			View view = findViewWithTag("moneryrg_jjcode");
			// 8194 is InputType.TYPE_CLASS_NUMBER (2) plus TYPE_NUMBER_FLAG_DECIMAL (8192), which
			// gives decimal numeric entry; CodeTextWatcher then follows the typed code.
			if (view instanceof EditText) {
				((EditText) view).setInputType(8194);
				addTextWatcher((EditText) view);
			}
			setViewText("moneryrg_jjcode", fundCode);
			break;

		case 4253:
			View view1 = findViewWithTag("stockrg_jjcode");
			if (view1 instanceof EditText) {
				((EditText) view1).setInputType(8194);
				addTextWatcher((EditText) view1);
			}
			setViewText("stockrg_jjcode", fundCode);
			TextView textview = (TextView) findView("stockrg_stockcode");
			textview.setBackgroundDrawable(AppUtil.selectorBackground);
			textview.setOnClickListener(stockClickListener);
			break;

		default:
			break;
		}
	}

	// The names this page calls the form's steps by, handed on.

	/** Ends the wait for an answer. */
	public void onResponseDone() {
		// Runs at the end of onResponse, whether or not initData threw.
		cancelWaiting();
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void processResponse(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Takes the answer on the UI thread (onLinkResult). */
	@Override
	public void refreshAfterData(LinkRequest request) {
		updateViews(request);
	}

	/** Shows the page title. */
	public void setTitleInfo(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Shows a message dialog. */
	public void showMessageBox(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** Event 1105: leaves the page. */
	public void handleCancel() {
		goBack();
	}
}
