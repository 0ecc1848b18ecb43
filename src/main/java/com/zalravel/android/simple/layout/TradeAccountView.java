/*
 * Runs a three-step exchange for form code 2051, with tradeMode choosing the step. Mode 0 builds
 * the rows and sends action 200, and its reply fills accountRows. When onLinkResult receives 200
 * it binds the account spinner, switches to mode 1 and sends 201. That reply fills
 * accountTypeRows, gridRows and comPasswordRequired for the other spinners. validateAndSubmit
 * reads the inputs, switches to mode 2 and sends 208 with the selected grid row, account type and
 * passwords. handleResponse parses each reply by action before postLinkRequest, and onReset clears
 * the credentials and posts an action-0 request whose values onLinkResult writes back into the
 * edit boxes.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PageStack;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.Vector;

/**
 * 交易账号页面
 * 
 * 构建账号选择、账户类型、账号与密码输入等布局，并处理相关协议请求与应答。
 */
public class TradeAccountView extends FormPageLayout
{
	/* ========== UI 组件引用 ========== */
	protected LinearLayout accountRow;                  // 账号行布局
	protected LinearLayout comPasswordRow;              // 通讯密码行
	protected LinearLayout directionRow;                // 方向输入行
	protected LinearLayout accountTypeRow;              // 账户类型行
	protected LinearLayout gridRow;                      // 网格选择行
	protected LinearLayout accountSpinnerRow;           // 账号选择下拉框行
	protected LinearLayout passwordRow;                 // 密码行
	protected TextView titleView11;
	protected TextView accountSpinnerLabel;
	protected TextView gridLabel;
	protected TextView accountTypeLabel;
	protected TextView accountLabel;
	protected TextView passwordLabel;
	protected TextView comPasswordLabel;
	protected TextView directionLabel;
	protected tztEditText accountEdit;                   // 账号输入框
	protected tztEditText passwordEdit;                  // 密码输入框
	protected tztEditText comPasswordEdit;               // 通讯密码输入框
	protected tztEditText directionEdit;                 // 方向输入框
	protected tztSpinner accountSpinner;                 // 账号下拉选择器
	protected tztSpinner gridSpinner;                    // 网格下拉选择器
	protected tztSpinner accountTypeSpinner;             // 账户类型下拉选择器

	/* ========== 协议数据 ========== */
	protected String[][] gridRows;                       // 网格选项数据
	private String[][] accountRows;                      // 账号列表
	protected String[][] accountTypeRows;                 // 账户类型列表
	protected String account;                             // 当前输入的资金账号
	protected String password;                            // 交易密码
	protected String comPassword;                         // 方向输入框中的密码值
	protected String comPasswordValue;                   // 通讯密码值

	/* ========== 状态变量 ========== */
	protected int tradeMode = 0;                         // 交易模式：0=初始化，1=账号列表获取，2=交易提交
	/**
	 * Set from the ComPassword value of the 201 reply; it decides whether the
	 * communication-password row is shown and whether validateAndSubmit insists on that field.
	 */
	protected boolean comPasswordRequired;               // 是否需要通讯密码

	/**
	 * 构造函数
	 */
	public TradeAccountView(Activity activity, View parent, int id, Bounds boundary) {
		super(activity, parent, boundary, id, false);
		// requestData switches on formInfo.code, so this id decides whether any request is ever
		// built; only 2051 produces one.
		this.formInfo.code = id;
		// Runs after the super constructor, so formInfo already exists when initialize may
		// overwrite its message.
		initialize();
	}

	/**
	 * 显示初始提示信息（可供子类重写）
	 */
	public void showInitialMessage() {
		showMessage(formInfo.message, "", "");
	}

	/**
	 * 数据更新回调
	 * <p>
	 * 在协议响应处理完成后被调用，根据协议类型更新各个 UI 组件。
	 * 子类可重写此方法处理特定协议的数据刷新。
	 * </p>
	 * 
	 * @param response 服务器响应
	 */
	@Override
	public void onLinkResult(LinkRequest response) {
		switch (response.action) {
		case 200:
			bindAccountSpinner();
			// Moving to mode 1 before calling requestData makes it send 201, the request that
			// needs the account row at index offsetE.
			tradeMode = 1;
			requestData(false);
			break;
		case 201:
			bindGridSpinner();
			bindAccountTypeSpinner();
			// comPasswordRequired was set by applyAccountTypes when the reply carried a Grid; the
			// row's visibility follows it.
			if (comPasswordRequired) {
				if (comPasswordRow != null) {
					comPasswordRow.setVisibility(View.VISIBLE);
				}
			} else {
				if (comPasswordRow != null) {
					comPasswordRow.setVisibility(View.GONE);
				}
			}
			appContext.hideKeyboard();
			break;
		// Both 208 and the action-0 request posted by onReset push the stored account, password
		// and communication password into the edit boxes; after onReset these are empty strings,
		// so the boxes are cleared.
		case 208:
			accountEdit.setText(account);
			passwordEdit.setText(password);
			if (comPasswordEdit != null) {
				comPasswordEdit.setText(comPasswordValue);
			}
			break;
		case 0:
			accountEdit.setText(account);
			passwordEdit.setText(password);
			if (comPasswordEdit != null) {
				comPasswordEdit.setText(comPasswordValue);
			}
			break;
		}
	}

	/**
	 * 构建请求数据
	 * <p>
	 * 根据 formInfo.code 与 tradeMode 构建对应的协议请求。
	 * </p>
	 */
	@Override
	public void requestData(boolean flag) {
		// Set even when no request is built; validateAndSubmit returns early while it is true, and
		// onRequestMessage uses it to stop the progress display.
		waitingForResult = true;
		LinkRequest request = null;
		switch (formInfo.code) {
		case 2051:
			// tradeMode selects the step: 2 sends 208, 1 sends 201, and any other value rebuilds
			// the views and starts over with 200.
			if (tradeMode == 2) {
				request = new LinkRequest(208, 1, this);
			} else if (tradeMode == 1) {
				request = new LinkRequest(201, 1, this);
			} else {
				// buildViews recreates every row before safeReset and the first request, so the
				// spinners exist before onLinkResult binds data to them.
				buildViews();
				safeReset();
				request = new LinkRequest(200, 1, this);
			}
			break;
		}
		if (request != null) {
			request.isLocal = flag;
			request.onSendDone();
		}
	}

	/**
	 * 处理工具栏按钮点击
	 */
	@Override
	public void handleEvent(TextCell layout) {
		// The cell's textSize field serves as the button code here: 1104 submits, 1105 leaves or
		// opens popup 2050, and any other code goes to FormPageLayout.
		switch (layout.textSize) {
		case 1104:
			validateAndSubmit();
			break;
		case 1105:
		{
			if (AppState.config.simpleMode) {
				finishTrade();
				// In simple mode this break leaves the switch right after finishTrade; otherwise
				// the popup is shown and the outer break is reached.
				break;
			} else {
				appContext.showPopup(2050, null, null, appContext.unwrapGroup(hostView));
			}
		}
		break;
		default:
			super.handleEvent(layout);
			break;
		}
	}

	/**
	 * 构建网络请求数据包
	 */
	@Override
	public byte[] buildRequest(LinkRequest response) {
		byte[] data = null;
		// Every builder in this class returns null, so buildRequest returns null; the request
		// content is carried by the fields added to the LinkRequest.
		switch (response.action) {
		case 201:
			data = buildGridRequest(response);
			break;
		case 208:
			data = buildTradeRequest(response);
			break;
		default:
			data = buildDefaultRequest(response);
			break;
		}
		return data;
	}

	/**
	 * 构建默认请求
	 */
	private byte[] buildDefaultRequest(LinkRequest response) {
		try {
			response.sendDefault();
			response.addField("StartPos", "0");
			response.addField("MaxCount", "");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		return null;
	}

	/**
	 * 构建账户类型与网格查询请求
	 */
	private byte[] buildGridRequest(LinkRequest response) {
		try {
			response.sendDefault();
			// Takes the first column of the account row at index offsetE, so accountRows must
			// already hold the 200 reply; otherwise the exception is caught and only logged.
			response.addField("", this.accountRows[offsetE][0]);
			response.addField("StartPos", "0");
			response.addField("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		return null;
	}

	/**
	 * 构建交易登录请求
	 */
	protected byte[] buildTradeRequest(LinkRequest response) {
		try {
			response.sendDefault();
			// offsetF indexes gridRows and offsetG indexes accountTypeRows; both arrays come from
			// the 201 reply.
			response.addField("", this.gridRows[this.offsetF][0]);
			response.addField("account", this.account);
			response.addField("accounttype", this.accountTypeRows[offsetG][0]);
			response.addField("password", this.password);
			// When the selected grid row's third column is "1", the value typed into the direction
			// row goes out as ComPassword and Direction is "1"; otherwise the communication
			// password and "0" are sent.
			response.addField("ComPassword", this.gridRows[this.offsetF][2].equals("1") ? this.comPassword : this.comPasswordValue);
			response.addField("Direction", this.gridRows[this.offsetF][2].equals("1") ? "1" : "0");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		return null;
	}

	/**
	 * 解析网格数据，得到账号列表
	 */
	public boolean loadGridRows(LinkRequest response) {
		String gridData = response.answerData.getValue("Grid");
		if (gridData != null) {
			// The count of '\r' characters is passed to splitLines as the number of lines.
			String[][] allRows = LinkRequest.splitLines(gridData, LinkRequest.countChar(gridData, '\r'));
			int kind = AppState.config.padding;
			String[][] rows = allRows;
			// At level 3 the list is narrowed in two passes: the first counts matches so the array
			// can be sized exactly, the second copies matching rows in their original order. With
			// three rows where only the first and third contain the filter, rows gets length 2
			// holding those two.
			if (com.zalravel.android.simple.app.AppState.config.level == 3) {
				// 只保留包含系统设置值的行
				String filter = com.zalravel.android.simple.app.AppState.getSystemSettings().getValue("", 0);
				int count = 0;
				int index = 0;
				for (; index < allRows.length; ++index) {
					if (allRows[index][0].indexOf(filter) >= 0) {
						++count;
					}
				}
				// The inner arrays of length 2 are replaced below by references to the original
				// rows, so each kept row keeps its full width.
				rows = new String[count][2];
				index = 0;
				for (int i = 0; i < allRows.length; ++i) {
					if (allRows[i][0].indexOf(filter) >= 0) {
						rows[index] = allRows[i];
						++index;
					}
				}
			}
			// Without a Grid value accountRows keeps its previous content; the method reports true
			// in either case.
			this.accountRows = rows;
		}
		return true;
	}

	/**
	 * 处理交易请求响应
	 */
	private boolean handleTradeReply(LinkRequest response) {
		// Code 2 is passed with the reply's error number and action; if the superclass resets, the
		// stored credentials are cleared.
		this.onReset(2, response.errorNo, response.action);
		// Dialog 937 carries the server message; its outcome is handled in onDialogResult.
		this.showDialog(937, "", response.errorMessage, 1);
		return true;
	}

	/**
	 * 绑定账号选择下拉框
	 */
	private void bindAccountSpinner() {
		if (accountRows != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					com.zalravel.android.simple.app.AppState.activity, 
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < accountRows.length; ++i) {
				// The spinner shows the second column, while buildGridRequest later sends the
				// first column of the row at offsetE.
				adapter.add(accountRows[i][1]);
			}
			if (accountSpinner != null) {
				accountSpinner.setAdapter(adapter);
				accountSpinner.setSelection(0);
				// With a single account there is nothing to choose, so the spinner is enabled only
				// for two or more rows.
				accountSpinner.setEnabled(accountRows.length > 1);
				accountSpinner.setOnItemSelectedListener(accountSpinnerListener);
			}
		}
	}

	/** 账号选择变化监听器 */
	private AdapterView.OnItemSelectedListener accountSpinnerListener = new TradeAccountSpinnerListener(this);

	/** 网格选择变化监听器 */
	protected AdapterView.OnItemSelectedListener gridSpinnerListener = new OptionSpinnerListener(this);

	/** 账户类型选择变化监听器 */
	protected AdapterView.OnItemSelectedListener accountTypeSpinnerListener = new AccountTypeSpinnerListener(this);

	/**
	 * 绑定网格下拉框
	 */
	public void bindGridSpinner() {
		if (gridRows != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					com.zalravel.android.simple.app.AppState.activity, 
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < gridRows.length; ++i) {
				adapter.add(gridRows[i][1]);
			}
			if (gridSpinner != null) {
				gridSpinner.setAdapter(adapter);
				gridSpinner.setSelection(0);
				gridSpinner.setOnItemSelectedListener(gridSpinnerListener);
			}
			// Only the first row's third column is checked, and this method only makes the
			// direction row visible; buildViews creates it hidden.
			if (gridRows[0][2].equals("1") && directionRow != null) {
				directionRow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 绑定账户类型下拉框
	 */
	public void bindAccountTypeSpinner() {
		if (accountTypeRows != null) {
			// offsetG restarts at 0 on each bind and is moved only by the loop below in selectMode
			// 0.
			offsetG = 0;
			int selectMode = 1;
			try {
				// selectMode becomes 0 when the page returned by popPageView(false) has code 4020;
				// any exception during the lookup leaves it at 1.
				PageStack possibleViews = appContext.unwrapGroup(hostView).pageStack;
				if (appContext.unwrapGroup(hostView).findPage(possibleViews.popPageView(false)).code == 4020) {
					selectMode = 0;
				}
			} catch (Exception ignore) {
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					com.zalravel.android.simple.app.AppState.activity, 
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < accountTypeRows.length; ++i) {
				if (i == 0) {
					// Index 0 is listed as an empty entry instead of its name, yet its code is
					// still sent by buildTradeRequest when offsetG is 0.
					adapter.add("");
				} else {
					adapter.add(accountTypeRows[i][1]);
				}
				// In selectMode 0 the last row whose code equals the literal compared here becomes
				// the selection; in selectMode 1 the selection stays at 0.
				if (selectMode == 0 && accountTypeRows[i][0].equals("")) {
					offsetG = i;
				}
			}
			accountTypeSpinner.setAdapter(adapter);
			accountTypeSpinner.setSelection(offsetG);
			accountTypeSpinner.setOnItemSelectedListener(accountTypeSpinnerListener);
		}
	}

	/**
	 * 处理服务器返回的响应
	 */
	@Override
	public synchronized void handleResponse(LinkRequest response)
	{
		switch (response.action)
		{
		case 200:
			loadGridRows(response);
			break;
		case 201:
			applyAccountTypes(response);
			break;
		case 208:	
			handleTradeReply(response);
			break;
		default:
			break;
		}
		// Called for every action, including ones not parsed above, and only after parsing so the
		// arrays are already filled.
		postLinkRequest(response);
		// A failure in initData is logged and swallowed so it does not leave the response handler.
		try {
			initData();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.log("error", Logger.stackTrace(e));
		}
	}

	/**
	 * 重置页面数据
	 */
	@Override
	public boolean onReset(int code, int status, int id)
	{
		// The superclass decides whether to reset; only then are the stored credentials cleared.
		boolean reset = super.onReset(code, status, id);
		if(reset)
		{
			account = "";//登录账户
			password="";//登录密码
			comPasswordValue="";//通讯密码
			try 
			{ 
				// Posting an action-0 request lets onLinkResult case 0 copy the now empty values
				// into the edit boxes; any exception here is ignored.
				LinkRequest curRes =new LinkRequest(0, 0, null); 
				postLinkRequest(curRes);  
			}catch (Exception e2) 
			{
			}            
		}
		return reset;
	}

	/**
	 * 初始化（发送提示信息）
	 */
	@Override
	public void initialize() {
		// Only in simple mode is the message blanked and shown; otherwise initialize does nothing.
		if(AppState.config.simpleMode== true)
		{
			this.formInfo.message ="";
			showInitialMessage();
		}
	}

	/**
	 * 消息处理
	 */
	@Override
	public void onDialogResult(int messageId, int resultType, String text) {
		// Result type 23 is handled for dialogs 937 and 2051, result type 4 closes the page after
		// dialog 937, and every other combination is ignored.
		if (resultType == 23) 
		{
			switch (messageId) {
			case 937:
			{
				if(com.zalravel.android.simple.app.AppState.config.simpleMode)
				{
					// In simple mode only codes 4020 and 2050 lead on: the code is stored with
					// setSavedOrientation and its page is opened.
					int code = com.zalravel.android.simple.app.AppState.getCode();
					if(code ==4020 || code ==2050)
					{
						com.zalravel.android.simple.app.AppState.setSavedOrientation(code);
						sendAccountRequest(code,false);
					}
				}else
				{
					int code = com.zalravel.android.simple.app.AppState.getCode();
					// Codes above 10000 drop their last digit before the checks, e.g. 20501
					// becomes 2050.
					if(code > 10000)
					{
						code = code/10;
					}
					// Popup 2050 comes first when the function is available; popup 4020 follows
					// only for a trade code, and otherwise nothing opens.
					if(com.zalravel.android.simple.app.AppState.isFunctionAvailable(code, 0))
					{
						appContext.showPopup(2050, null, null, appContext.unwrapGroup(hostView));
					}
					else if(com.zalravel.android.simple.app.AppState.isTradeCode(code))
					{
						appContext.showPopup(4020, null, null, appContext.unwrapGroup(hostView));
					}
				}		
				break;
			}
			case 2051:
				// Only with padding 2800, the same setting that adds the risk row in buildViews,
				// is the risk notice marked accepted and the box ticked.
				if(com.zalravel.android.simple.app.AppState.config.padding == 2800)
				{
					riskAccepted = true;
					if(riskCheckBox != null)
					{
						riskCheckBox.setChecked(riskAccepted);
					}
					if(riskTextView != null)
					{
						riskTextView.setText("\u6211\u540c\u610f\uff0c\u5df2\u7ecf\u9605\u8bfb\u98ce\u9669\u63d0\u793a");
					}
				}
				break;
			default:
				break;
			}
		}
		else if(resultType == 4)
		{
			switch (messageId) {
			case 937:
			{
				this.finishTrade();
				break;
			}
			default:
				break;
			}
		}
	}

	/** 风险提示行 */
	private LinearLayout riskRow;
	/** 风险提示复选框 */
	private CheckBox riskCheckBox;
	/** 风险提示文本 */
	TextView riskTextView;
	/** 风险提示是否已接受 */
	boolean riskAccepted = false;

	/**
	 * 处理网络响应
	 */
	@Override
	public void onRequestMessage(String message, int type, LinkRequest response) {
		// The progress display is stopped only while a result is awaited.
		if(waitingForResult)
		{
			setProgress(false, true, 100);
		}
		// A negative error number resets the page and shows dialog 938 with the message.
		if (response.errorNo < 0) {
			onReset(2, response.errorNo, response.action);
			showDialog(938, "", message, 3);
		}
	}

	/**
	 * 应用账户类型数据
	 */
	private boolean applyAccountTypes(LinkRequest response) {
		String accountTypeData = response.answerData.getValue("accounttype");
		if (accountTypeData != null) 
		{
			int i;
			String[][] parsedTypes = LinkRequest.splitLines(accountTypeData, LinkRequest.countChar(accountTypeData, '\r'));
			accountTypeRows = parsedTypes;
			// PARAM_TRADE_ACCOUNTTYPE overrides the server list: empty keeps it, "all" filters it,
			// and any other value replaces it with one row built from this value and
			// PARAM_TRADE_ACCOUNTTYPENAME.
			String paramValue = com.zalravel.android.simple.app.AppUtil.getParam("PARAM_TRADE_ACCOUNTTYPE", false);
			if (!com.zalravel.android.simple.app.AppUtil.isEmpty(paramValue)) 
			{
				if (paramValue.equals("all")) 
				{
					// 去掉代码以系统设置中所列前缀开头的账户类型
					String[] accountTypes = com.zalravel.android.simple.app.AppUtil.split(com.zalravel.android.simple.app.AppState.getSystemSettings().getValue("", 0), '|');
					Vector<String[]> keptRows = new Vector<String[]>();
					for (i = 0; i < this.accountTypeRows.length; ++i) 
					{
						boolean keep = true;
						// Each '|'-separated setting entry contributes its second comma-separated
						// field as a prefix, and a row is dropped when its lowercased code starts
						// with any prefix. With entries "x,ab" and "y,cd", a row coded "ABc"
						// becomes "abc" and is dropped, while "ef1" is kept.
						for (int j = 0; j < accountTypes.length; ++j) {
							String[] parts = accountTypes[j].split(",");
							if (this.accountTypeRows[i][0].toLowerCase().startsWith(parts[1])) 
							{
								keep = false;
								break;
							}
						}
						if (keep) {
							keptRows.add(this.accountTypeRows[i]);
						}
					}
					// The new array takes its width from the first row before filtering, and each
					// slot is then replaced by the kept row itself.
					this.accountTypeRows = new String[keptRows.size()][this.accountTypeRows[0].length];
					for (i = 0; i < keptRows.size(); ++i) {
						this.accountTypeRows[i] = keptRows.elementAt(i);
					}
				} else {
					this.accountTypeRows = new String[][]{{paramValue, com.zalravel.android.simple.app.AppUtil.getParam("PARAM_TRADE_ACCOUNTTYPENAME", false)}};
				}
			}
			String gridData = response.answerData.getValue("Grid");
			if (gridData != null) {
				// A missing trailing line break is added so the '\r' count used as the line count
				// includes the last line; "a\r\nb" becomes "a\r\nb\r\n", counted as two.
				if (!gridData.endsWith("\r\n")) {
					gridData = gridData + "\r\n";
				}
				String[][] parsedGrid = LinkRequest.splitLines(gridData, LinkRequest.countChar(gridData, '\r'));
				this.gridRows = parsedGrid;
				// comPasswordRequired changes only when the reply has a Grid, and it is true only
				// for the exact value "1".
				String comPasswordFlag = response.answerData.getValue("ComPassword");
				if (comPasswordFlag != null && comPasswordFlag.equals("1")) {
					this.comPasswordRequired = true;
				} else {
					this.comPasswordRequired = false;
				}
			}
		}
		return true;
	}

	/**
	 * 构建页面视图
	 */
	@Override
	public void buildViews()
	{
		// Everything is removed first, so each rebuild from requestData starts from an empty
		// layout.
		this.removeAllViews();
		this.titleView11 = this.createTitleView("");
		// The divider, like the title added later, is used only outside simple mode.
		if(AppState.config.simpleMode==false)
		{
			this.footerBar = this.createDivider();
		}
		this.accountSpinnerRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellheader"), 1);	
		this.accountSpinnerLabel = this.createCellText("", -1, appContext.pageIndex,appContext.dpToPx(80), 0);
		this.accountSpinner = this.createSpinner("");
		this.accountSpinnerRow.addView(this.accountSpinnerLabel);
		this.accountSpinnerRow.addView(this.accountSpinner);

		this.gridRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenter"), 0);	
		this.gridLabel = this.createCellText("", -1, appContext.pageIndex,appContext.dpToPx(80), 0);
		this.gridSpinner = this.createSpinner("");
		this.gridRow.addView(this.gridLabel);
		this.gridRow.addView(this.gridSpinner);

		this.accountTypeRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenter"), 0);	
		this.accountTypeLabel = this.createCellText("", -1, appContext.pageIndex,appContext.dpToPx(80), 0);
		this.accountTypeSpinner = this.createSpinner("");
		this.accountTypeRow.addView(this.accountTypeLabel);
		this.accountTypeRow.addView(this.accountTypeSpinner);

		this.accountRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenter"), 0);
		this.accountLabel = this.createCellText("", -1, appContext.pageIndex,appContext.dpToPx(80), 0);
		this.accountEdit = this.createEditText("", -1, -2);
		this.accountRow.addView(this.accountLabel);
		this.accountRow.addView(this.accountEdit);

		this.passwordRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenter"), 0);
		this.passwordLabel = this.createCellText("", -1, appContext.pageIndex,appContext.dpToPx(80), 0);
		this.passwordEdit = this.createEditText("", -1, -2);
		// 0x0081 is Android's text input class with the password variation, so typed characters
		// are masked.
		this.passwordEdit.setInputType(0x0081);
		this.setDigitFilter(true,this.passwordEdit);
		this.passwordRow.addView(passwordLabel);
		this.passwordRow.addView(this.passwordEdit);

		this.comPasswordRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenter"), 0);
		this.comPasswordLabel = this.createCellText("", -1, appContext.pageIndex,appContext.dpToPx(80), 0);
		this.comPasswordEdit = this.createEditText("", -1, -2);
		// 0x0002 is Android's number input class.
		this.comPasswordEdit.setInputType(0x0002);
		this.comPasswordRow.addView(this.comPasswordLabel);
		this.comPasswordRow.addView(this.comPasswordEdit);
		// Initial visibility uses comPasswordRequired from the last 201 reply; onLinkResult
		// updates it when the next one arrives.
		if (comPasswordRequired) {
			this.comPasswordRow.setVisibility(View.VISIBLE);
		} else {
			this.comPasswordRow.setVisibility(View.GONE);
		}
		// riskRow is assigned only with padding 2800, and the null check below adds it only then.
		if(AppState.config.padding == 2800)
		{
			this.riskRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenter"), 0);
			this.riskCheckBox = new CheckBox(this.getContext());
			riskCheckBox.setOnCheckedChangeListener(new RiskCheckListener(this));
			this.riskTextView = this.createCellText(riskAccepted? "" : "", -1, appContext.pageIndex,-2, 0);
			this.riskTextView.setOnClickListener(new AboutWarningClickListener(this));
			this.riskRow.addView(this.riskCheckBox);
			this.riskRow.addView(this.riskTextView);
		}
		this.directionRow = this.createRowLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenter"), 0);
		this.directionLabel = this.createCellText("", -1, appContext.pageIndex,appContext.dpToPx(80), 0);
		this.directionEdit = this.createEditText("", -1, -2);
		this.directionEdit.setInputType(0x0002);
		this.directionRow.addView(this.directionLabel);
		this.directionRow.addView(this.directionEdit);
		this.directionRow.setVisibility(View.GONE);//默认隐藏
		// Child order follows these addView calls, with loadButtons after the input rows.
		if(AppState.config.simpleMode==false)
		{
			addView(titleView11);
		}
		if(this.footerBar != null)
		{
			this.addView(this.footerBar);
		}
		addView(accountSpinnerRow);
		addView(gridRow);
		addView(accountTypeRow);
		addView(accountRow);
		addView(passwordRow);
		addView(comPasswordRow);
		if(riskRow != null) {addView(riskRow);}
		addView(directionRow);
		loadButtons();
		if(AppState.config.simpleMode==false)
		{
			// Outside simple mode a hidden row holding a progress bar, sized from the host's
			// minSize, is appended last.
			this.bottomBar = createRowLayout(-1, 0);
			ProgressBar bar = new ProgressBar(getContext());
			bar.setMinimumWidth(appContext.unwrapGroup(hostView).minSize);
			bar.setMinimumHeight(appContext.unwrapGroup(hostView).minSize);
			bottomBar.addView(bar);
			this.addView(bottomBar);
			bottomBar.setVisibility(View.GONE);	
		}
	}

	public void validateAndSubmit()
	{
		// A pending request blocks a second submit.
		if(waitingForResult) {return;}
		appContext.hideKeyboard();
		account = accountEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Cleared on each attempt so a value from an earlier submit is not resent when the field
		// is not required.
		comPasswordValue = "";
		// An empty account, an empty password or a required but empty communication password each
		// show dialog 941 and stop the submit.
		if (com.zalravel.android.simple.app.AppUtil.isEmpty(account)) {
			showDialog(941, appContext.dialogTitle, "", 3);
		} else if (com.zalravel.android.simple.app.AppUtil.isEmpty(password)) {
			showDialog(941, appContext.dialogTitle, "", 3);
		} else {
			if (comPasswordRequired) {
				comPasswordValue = comPasswordEdit.getText().toString();
				if (com.zalravel.android.simple.app.AppUtil.isEmpty(comPasswordValue)) {
					showDialog(941, appContext.dialogTitle, "", 3);
					return;
				}
			} else if (gridRows[this.offsetF][2].equals("1")) {
				comPassword = directionEdit.getText().toString();
			}
			// With padding 2800 the checkbox state is read back, and an unaccepted risk notice
			// shows dialog 941 with type 2 instead of submitting.
			if(com.zalravel.android.simple.app.AppState.config.padding == 2800)
			{
				if(riskCheckBox != null)
				{
					riskAccepted = riskCheckBox.isChecked();
				}
				if(riskAccepted == false)
				{
					showDialog(941, "", "", 2);
					return;
				}
			}
			// Mode 2 makes requestData send 208, which buildTradeRequest fills from the fields
			// just read.
			this.tradeMode = 2;
			this.requestData(false);
		}
	}

	/** Leaves the trade account page. */
	public void finishTrade() {
		// Reached from button 1105 in simple mode and from dialog 937 with result type 4.
		close();
	}

	/** Opens the trade page of the given code. */
	public void sendAccountRequest(int code, boolean flag) {
		// Called from onDialogResult in simple mode with code 4020 or 2050; flag goes to openPage
		// unchanged.
		openPage(code, flag);
	}
}
