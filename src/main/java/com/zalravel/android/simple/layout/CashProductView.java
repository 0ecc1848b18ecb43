/*
 * Runs one cash-product form whose fields, titles and requests depend on pageId. All methods share
 * their working state through fields: actionTag, fundCode, productRows, selectedRow and
 * statusOptions. A field tap reaches handleField in mode 1, which opens the product picker or sets
 * actionTag and calls sendRequestForAction. dispatchRequest then fills the request's parameters.
 * onResponse parses the reply and posts it through finishResponse, so onQueryResult fills the form
 * later on the UI thread. Message 1104 validates the form and opens a confirm dialog whose level
 * is the pageId, and button 23 there sends the action request.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.util.Log;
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
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.TextCell;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Form page for four product operations chosen by pageId: 4371 register, 4373 modify, 4374
 * scheduled withdrawal, 4378 cancel. It fetches the product list, fills the form from the chosen
 * row and sends one action request after the user confirms.
 */
public class CashProductView extends FormPageLayout implements ActionListener {
	/**
	 * Rows of the last 145 reply's grid, set only by parseQueryGrid. onQueryResult reads only row
	 * 1 (row 0 is the header). The array is not cleared between replies, so a reply with MaxCount
	 * 0 leaves the previous grid in place.
	 */
	private String[][] gridData;
	
	private TextView titleView28 = null;
	/**
	 * Tag of the field that started the pending lookup, or a *_nodialog variant set by onRefresh.
	 * sendRequestForAction picks the request by this tag, and onQueryResult decides by it whether
	 * to open the picker or fill the form from row 0. An empty tag makes both do nothing.
	 */
	private String actionTag = "";
	/**
	 * Code the next request is about. It is set from the code fields, from the passed-in parameter
	 * or by showConfirmDialog, and resetAndQuery clears it. onQueryResult ignores a 145 grid whose
	 * row 1 code differs from it.
	 */
	private String fundCode = "";
	/**
	 * Usable amount from the 145 reply, "0.000" when the reply lacks it. onQueryResult writes it
	 * into the kequzijin field of pages 4371 and 4373.
	 */
	private String usableAmount = "";
	/**
	 * Company code sent as JJDJGSDM by the 531, 533 and 534 requests. It is filled from row 1 of
	 * the 145 grid in onQueryResult, or from column 2 of the picked product row in
	 * showConfirmDialog.
	 */
	private String fundCompanyCode = "";
	/**
	 * Amount read from the form in showConfirmDialog. The 531, 533 and 535 builders send it as
	 * BALANCE.
	 */
	private String balanceAmount = "";
	/**
	 * Date in yyyyMMdd form, built by showConfirmDialog on page 4374 and sent as DEALDATE by the
	 * 535 request.
	 */
	private String dealDate = "";
	/**
	 * Column indexes into gridData, set together by parseColumnIndexes from the same 145 reply.
	 * Each is -1 when its column is missing, and onQueryResult then uses "" for that value.
	 */
	private int fundCodeIndex = -1; // 基金代码列
	private int fundNameIndex = -1; // 基金名称列
	private int companyNameIndex = -1; // 基金公司名称列
	private int companyCodeIndex = -1; // 基金公司代码列
	
	/**
	 * Entries are String[2] {code, label}, rebuilt from configuration in handleFieldBinding mode
	 * 2. The spinner adapter holds the labels in the same order, so one statusIndex addresses
	 * both.
	 */
	LinkedList statusOptions = new LinkedList(); // 触发状态列表
	/**
	 * Reset to 0 whenever the list is rebuilt. Every reader checks it against statusOptions.size()
	 * before indexing, so an out-of-range value gives an empty label and an empty code.
	 */
	int statusIndex = -1; // 选中的触发状态
	
	// 每行:
	// [0]基金代码
	// [1]基金名称
	// [2]基金公司代码
	// [3]基金公司名称
	// [4]服务标志
	// [5]StockNumIndex 列的值
	// [6]始终为空
	private LinkedList productRows = new LinkedList(); // 产品列表
	/**
	 * Index into productRows, and it can be stale or past the end. onDialogResult copies the
	 * picker's buttonId into it, and parseProductGrid sets it to 0 even when no row qualifies.
	 * Every reader checks it against productRows.size().
	 */
	private int selectedRow = -1; // 选择的行标
	
	/**
	 * Amount from the 649 reply, "0.000" when the reply lacks it. onQueryResult shows it in the
	 * cancel page's fene field.
	 */
	public String enableAmount="0";	
	/*
	 * 基金公司代码
	 */
	public String selectedCompanyCode = "";
	/*
	 * 基金代码
	 */
	public String selectedFundCode = "";	
	
	
	/**
	 * Withdrawal date for page 4374, stored with a 0-based month as Calendar and DatePickerDialog
	 * use it. It is the dialog's starting date and the source of dealDate.
	 */
	int dateYear;
	int dateMonth;
	int dateDay;

	/**
	 * One listener object of each kind, shared by every field of the page. Each is built with this
	 * page as its owner, so field events come back through handleField.
	 */
	private View.OnClickListener clickListener = new ProductOperationFieldClickListener(this);
	private AdapterView.OnItemSelectedListener itemSelectedListener = new StatusSpinnerListener(
			this);
	private DatePickerDialog.OnDateSetListener dateSetListener = new WithdrawDateSetListener(this);

	/**
	 * Order matters here. pageId must be in formInfo before initTitle picks the title and
	 * rebuildView builds and binds the page's fields.
	 */
	public CashProductView(Activity activity, View view, int pageId, Bounds container) {
		super(activity, view, container, pageId, true);
		setGravity(Gravity.LEFT);
		this.formInfo.pageId = pageId;
		this.initTitle();
		this.rebuildView();
	}

	/**
	 * 添加动作界面的控件
	 */
	private void initActionViews() {
		View v = null;
		Calendar calendar = null;
		// Only the current page's tags are looked up. A missing tag gives null, which
		// bindClickListener, bindTextWatcher and handleFieldBinding all ignore.
		switch (this.formInfo.pageId) {
		case 4371: // 登记
			v = findViewWithTag("tradetty_dengji_code");
			bindClickListener(v);
			v = findViewWithTag("tradetty_dengji_editcode");
			bindTextWatcher(v);
			v = findViewWithTag("tradetty_dengji_status");
			// The status spinner gets its listener in mode 1 and its option list in mode 2. Mode 2
			// is passed an empty value, so the first status stays selected.
			handleFieldBinding(v, 1, "");
			handleFieldBinding(v, 2, "");

			break;
		case 4373: // 修改
			v = findViewWithTag("tradetty_modify_code");
			bindClickListener(v);
			
			v = findViewWithTag("tradetty_modify_chufatype");
			// With an empty value no entry matches, so the first status is shown until
			// fillFormFields passes the picked row's service flag.
			handleFieldBinding(v, 1, "");
			handleFieldBinding(v, 2, "");
			break;
		case 4374: // 预约取款
			// The default withdrawal date is tomorrow. Calendar months are 0-based, so +1 is added
			// wherever the date is shown or sent.
			calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dateYear = calendar.get(Calendar.YEAR);
			dateMonth = calendar.get(Calendar.MONTH);
			dateDay = calendar.get(Calendar.DAY_OF_MONTH);

			v = findViewWithTag("tradetty_qukuan_code");
			bindClickListener(v);
			v = findViewWithTag("tradetty_qukuan_date");
			bindClickListener(v);
			// The field shows yyyy-MM-dd with two-digit parts. Example: dateMonth 2 and dateDay 9
			// show as "-03-09" after the year.
			handleFieldBinding(v, 2, dateYear + "-"
					+ padTwoDigits((dateMonth + 1)) + "-"
					+ padTwoDigits(dateDay));
			
			break;
		case 4378: // 取消
			v = findViewWithTag("tradetty_cancel_code");
			bindClickListener(v);
			bindClickListener(findViewWithTag("tradetty_cancel_fene")); // a tap asks for the amount registered (649)
			break;
		}
	}

	/**
	 * 显示确认信息对话框
	 */
	private void showConfirmDialog() {
		// actionTag is cleared first so that a reply arriving after this point does not reopen the
		// picker or refill the form through the tag branches of onQueryResult.
		actionTag = "";
		switch (this.formInfo.pageId) {
		// Each case checks the code first and then the amount, and stops at the first failure with
		// a level 941 message, which onDialogResult ignores. When both pass, the confirm dialog's
		// level is the pageId, and onDialogResult uses that level to send the action.
		case 4373:
			fundCode = ViewHelper.getText(this, "tradetty_modify_code"); // 获取基金代码
			balanceAmount=ViewHelper.getText(this, "tradetty_modify_jine");
			if (AppUtil.isEmpty(fundCode)) {
				showMessage(941, appContext.dialogTitle
						,
						"请输入正确的产品代码", 3);
				return;
			}
			// Modify and withdrawal call isValidAmount with true, while register calls it with
			// false.
			if(!AppUtil.isValidAmount(balanceAmount,true)){
				showMessage(941, appContext.dialogTitle
						, "请输入触发金额"
						, 3);
				return;
			}
			
			// The company code is taken from the picked row only when selectedRow is in range.
			// Otherwise the value from the last 145 reply, or from an earlier pick, stays.
			if (this.selectedRow >= 0 && this.productRows != null
					&& this.productRows.size() > 0) {
				// Reading column 2 needs both bound checks, because selectedRow can outlive a
				// shorter productRows after a new list reply.
				if (this.selectedRow < this.productRows.size()) {
				fundCompanyCode = ((String[]) this.productRows
							.get(this.selectedRow))[2];// 基金公司代码
				}
			}
			
			String xcfundcodename2 = ViewHelper.getText(this,
					"tradetty_modify_name"); // 基金名称
			String xcfundecompany2 = ViewHelper.getText(this,
					"tradetty_modify_gongsi"); // 基金公司名称

			String statusName2 = "";
			if (this.statusIndex >= 0 && statusOptions != null
					&& statusOptions.size() > 0
					&& this.statusIndex < statusOptions.size()) {
				// statusOptions entries are {code, label}. The label is shown here, and the code
				// is sent as SERVICEFLAG.
				statusName2 = ((String[]) statusOptions.get(this.statusIndex))[1];
			}
			String registerText = String
					.format(
							"产品代码：%s\r\n产品名称：%s\r\n产品公司：%s\r\n公司代码：%s\r\n触发状态：%s\r\n触发金额：%s\r\n\r\n确认登记?",
							fundCode, xcfundcodename2, xcfundecompany2,
							fundCompanyCode, statusName2, balanceAmount);
			showMessage(this.formInfo.pageId, "确认信息", registerText,
					0);
			break;

		case 4371:
			fundCode = ViewHelper.getText(this, "tradetty_dengji_code");
			// When the picked-code field is empty, the code typed in the edit box is used instead,
			// so either way of entering a code reaches the same checks.
			if (fundCode.equals("")) {
				fundCode = ViewHelper
						.getText(this, "tradetty_dengji_editcode");
			}
			balanceAmount = ViewHelper.getText(this, "tradetty_dengji_jine");
			if (AppUtil.isEmpty(fundCode)) {
				showMessage(941, appContext.dialogTitle
						,
						"请输入正确的产品代码", 3);
				return;
			}
			// For brokerId 1500 to 1599, an amount that AppUtil.parseInt reads as 0 is replaced by
			// the available-funds field before validation.
			if (AppState.config.padding >= 1500 && AppState.config.padding < 1600&&AppUtil.parseInt(balanceAmount)==0) {
				balanceAmount=ViewHelper.getText(this, "tradetty_dengji_kequzijin");
			}

			if(!AppUtil.isValidAmount(balanceAmount,false)){
				showMessage(941, appContext.dialogTitle
						, "请输入触发金额"
						, 3);
				return;
			}
			String xcfundcodename = ViewHelper.getText(this,
					"tradetty_dengji_name"); // 基金名称
			String xcfundecompany = ViewHelper.getText(this,
					"tradetty_dengji_gongsi"); // 基金公司名称

			String statusName3 = "";
			if (this.statusIndex >= 0 && statusOptions != null
					&& statusOptions.size() > 0
					&& this.statusIndex < statusOptions.size()) {
				statusName3 = ((String[]) statusOptions.get(this.statusIndex))[1];
			}
			String str = String
					.format(
							"产品代码:%s\r\n产品名称:%s\r\n产品公司:%s\r\n公司代码:%s\r\n触发状态:%s\r\n触发金额:%s\r\n\r\n确认登记?",
							fundCode, xcfundcodename, xcfundecompany,
							fundCompanyCode, statusName3, balanceAmount);
			showMessage(this.formInfo.pageId, "确认信息", str,
					0);
			break;
		case 4374:
			fundCode = ViewHelper.getText(this, "tradetty_qukuan_code");
			// On this page the gongsi field holds the reserve amount (column 5 of the picked row,
			// as fillFormFields writes it), not a company name.
			balanceAmount = ViewHelper
					.getText(this, "tradetty_qukuan_gongsi");
			if (AppUtil.isEmpty(fundCode)) {
				showMessage(941, appContext.dialogTitle
						,
						"请输入正确的产品代码", 3);
				return;
			}
			if (!AppUtil.isValidAmount(balanceAmount, true)) {
				showMessage(941, appContext.dialogTitle
						,
						"请输入保留额度", 3);
				return;
			}

			String xcfundcodename6 = ViewHelper.getText(this,
					"tradetty_qukuan_name"); // 基金名称
			
			// Builds the date as yyyyMMdd with no separators. Example: year 2024, month 0, day 5
			// gives "20240105". The display field uses "yyyy-MM-dd" instead.
			dealDate=dateYear+(dateMonth+1<10?("0"+(dateMonth + 1)):(""+(dateMonth + 1)))+(dateDay<10?("0"+dateDay):(""+dateDay));

			String reserveText = String.format("产品代码：%s\r\n产品名称：%s\r\n保留额度：%s\r\n保留至：%s\r\n\r\n确认登记?",
					fundCode,xcfundcodename6,
					balanceAmount,dealDate);
			showMessage(this.formInfo.pageId,"确认信息",reserveText,0);
			break;
		case 4378:
			fundCode = ViewHelper.getText(this, "tradetty_cancel_code");
			// fene holds the row's share column, or the 649 amount after a tap. It is shown in the
			// dialog but not checked before sending.
			balanceAmount = ViewHelper.getText(this, "tradetty_cancel_fene");
			if (AppUtil.isEmpty(fundCode)) {
				showMessage(941, appContext.dialogTitle,
						"请选择产品代码", 3);
				return;
			}
			String xcfundcodename3 = ViewHelper.getText(this,
					"tradetty_cancel_name"); // 基金名称
			String xcfundecompany3 = ViewHelper.getText(this,
					"tradetty_cancel_gongsi"); // 基金公司名称
			if (this.selectedRow >= 0 && this.productRows != null
					&& this.productRows.size() > 0) {
				if (this.selectedRow < this.productRows.size()) {
				fundCompanyCode = ((String[]) this.productRows
							.get(this.selectedRow))[2];// 基金公司代码
				}
			}
			String cancelText = String
					.format(
							"产品代码:%s\r\n产品名称:%s\r\n产品公司:%s\r\n公司代码:%s\r\n触发金额:%s\r\n\r\n确认取消?",
							fundCode, xcfundcodename3, xcfundecompany3,
							fundCompanyCode, balanceAmount);
			showMessage(this.formInfo.pageId, "确认信息", cancelText,
					0);
			break;

		default:
			break;
		}
	}

	/**
	 * 发送动作包
	 */
	private void sendActionRequest() {
		// Maps each page to its action request: 4371→533, 4373→531, 4374→535, 4378→534. For any
		// other page, sendId stays 0 and nothing is sent.
		int sendId = 0;
		// The page decides the action. The request's fields are not set here: dispatchRequest
		// fills them later from fundCode, fundCompanyCode, balanceAmount, dealDate and
		// statusIndex, as showConfirmDialog left them.
		switch (this.formInfo.pageId) {
		case 4371:
			sendId = 533;
			break;

		case 4373:
			sendId = 531;
			break;

		case 4374:
			sendId = 535;
			break;

		case 4378:
			sendId = 534;
			break;

		default:
			break;
		}

		LinkRequest requestData =null;
		if(sendId>0){
			requestData =	new LinkRequest(sendId, 1, this);
			requestData.isLocal = false;
			requestData.send();
		}
	

	}

	/**
	 * Single switch point for every form field, keyed by the view's tag, and reached from the
	 * field listeners through handleField. A null view or an empty tag does nothing, so callers
	 * can pass findViewWithTag results unchecked.
	 */
	private void handleFieldBinding(View v, int mode, String value) {
		if (v == null)
			return;
		String tagName = (String) v.getTag();
		if (AppUtil.isEmpty(tagName)) {
			return;
		}
		// mode 1 means the field was clicked or activated. mode 2 means a value is written into
		// the field. Tags that are not listed are ignored.
		if (tagName.equals("tradetty_dengji_code")) {
			if (mode == 1) {
				if (this.productRows != null && this.productRows.size() > 0) {
					// With products already loaded, the picker opens at once. Otherwise the list
					// is fetched first, and onQueryResult opens the picker when the reply arrives
					// and actionTag still holds this tag.
					showProductPicker("选择产品代码");
				} else {
					this.actionTag = tagName;
					sendRequestForAction(false);
				}
			} else if (mode == 2) {
				// fundCode is set here so that picking a row with a 6-character code sends a 145
				// lookup at once. productRows is then non-empty, and sendRequestForAction chooses
				// 145 over the list query.
				this.fundCode = value;
				ViewHelper.setText(this, tagName, value);
				// Only a complete 6-character code triggers a lookup, so partial input does not
				// send requests.
				if(!AppUtil.isEmpty(this.fundCode)&&this.fundCode.length()==6){
					this.actionTag = tagName;
					sendRequestForAction(false);
				}
			}
		} else if (tagName.equals("tradetty_dengji_editcode")) {
			if (mode == 1) {
				// value carries the typed code. sendRequestForAction sends 145 for this tag only
				// when the code is non-empty.
				this.fundCode = value;
				this.actionTag = tagName;
				sendRequestForAction(false);
				// The tag is cleared right after sending, so a later onQueryResult does not open
				// the picker for edit-box lookups.
				this.actionTag = "";
			} else if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_dengji_name")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_dengji_gongsi")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_dengji_kequzijin")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_dengji_status")) {
			if (mode == 1) {
				if (v instanceof Spinner) {
					((Spinner) v).setOnItemSelectedListener(itemSelectedListener);
				}
			} else if (mode == 2) {
				// The list is rebuilt from configuration on every mode 2 call, and clearing it
				// first keeps statusOptions and the adapter aligned one to one. Example:
				// "0,Off|1,On" gives {"0","Off"} and {"1","On"}, and the spinner shows Off and On.
				this.statusOptions.clear();
				this.statusIndex = 0;
				String statusType = ViewHelper
						.getConfigValue("tzttradetty_dengji_statustype");
				if (!AppUtil.isEmpty(statusType)) {
					String[] statusFields = AppUtil.split(statusType, "|");
					if (statusFields != null && statusFields.length > 0) {
						for (int i = 0; i < statusFields.length; i++) {
							String statusField = statusFields[i];
							String[] statusItem = new String[2];
							// An entry without a comma is kept as {null, null}. It still takes a
							// spinner slot, and its null code makes SERVICEFLAG empty.
							if (statusField.indexOf(",") >= 0) {
								statusItem[0] = AppUtil.split(statusField,
										",")[0];
								statusItem[1] = AppUtil.split(statusField,
										",")[1];
							}
							statusOptions.add(statusItem);
						}
					}
				}
				// Mode 2 needs the view to be a Spinner. Only mode 1 checks the type before
				// attaching the listener.
				Spinner spinner = (Spinner) v;
				ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
						android.R.layout.simple_spinner_item);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < statusOptions.size(); i++) {
					adapter.add(((String[]) statusOptions.get(i))[1]);
				}
				spinner.setAdapter(adapter);
				spinner.setSelection(this.statusIndex);
			}
		} else if (tagName.equals("tradetty_cancel_code")) {
			// Same flow as the register code field: open the picker on loaded rows, otherwise
			// fetch the list, which for this tag is always 530.
			if (mode == 1) {
				if (this.productRows != null && this.productRows.size() > 0) {
					showProductPicker("选择产品代码");
				} else {

					this.actionTag = tagName;
					sendRequestForAction(false);
				}

			} else if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_cancel_name")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		}

		else if (tagName.equals("tradetty_cancel_gongsi")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_cancel_fene")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			} else if (mode == 1) {
				// A tap sends 649, which carries selectedCompanyCode and selectedFundCode rather
				// than fundCode. onQueryResult writes the answer back into this field.
				this.actionTag = tagName;
				sendRequestForAction(false);
			}
		} else if (tagName.equals("tradetty_modify_code")) {
			if (mode == 1) {
				if (this.productRows != null && this.productRows.size() > 0) {
					showProductPicker("选择产品代码");
				} else {
					this.actionTag = tagName;
					sendRequestForAction(false);
				}
			} else if (mode == 2) {
				// As on the register page, a 6-character code written here starts a 145 lookup. A
				// row picked from a loaded list therefore refreshes the usable amount.
				this.fundCode = value;
				ViewHelper.setText(this, tagName, value);
				if(!AppUtil.isEmpty(this.fundCode)&&this.fundCode.length()==6){
					this.actionTag = tagName;
					sendRequestForAction(false);
				}
				
				
			}

		} else if (tagName.equals("tradetty_modify_name")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_modify_gongsi")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_modify_kequzijin")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_modify_jine")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_modify_chufatype")) {
			if (mode == 1) {
				if (v instanceof Spinner) {
					((Spinner) v).setOnItemSelectedListener(itemSelectedListener);
				}
			} else if (mode == 2) {
				this.statusOptions.clear();
				// The modify spinner reads the same config key as the register spinner, so both
				// pages offer the same status list.
				this.statusIndex = 0;
				String statusType = ViewHelper
						.getConfigValue("tzttradetty_dengji_statustype");
				if (!AppUtil.isEmpty(statusType)) {
					String[] statusFields = AppUtil.split(statusType, "|");
					if (statusFields != null && statusFields.length > 0) {
						for (int i = 0; i < statusFields.length; i++) {
							String statusField = statusFields[i];
							String[] statusItem = new String[2];
							if (statusField.indexOf(",") >= 0) {
								statusItem[0] = AppUtil.split(statusField,
										",")[0];
								statusItem[1] = AppUtil.split(statusField,
										",")[1];
								// 选中与传入值相同的状态
								if (!AppUtil.isEmpty(value) && statusItem[0].equals(value)) {
									// Example: value "1" with "0,Off|1,On" sets statusIndex to 1.
									// A value that matches no code leaves statusIndex at 0.
									statusIndex = i;
								}
							}
							statusOptions.add(statusItem);
						}
					}
				}
				Spinner spinner = (Spinner) v;
				ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
						android.R.layout.simple_spinner_item);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < statusOptions.size(); i++) {
					adapter.add(((String[]) statusOptions.get(i))[1]);
				}
				spinner.setAdapter(adapter);
				spinner.setSelection(this.statusIndex);
			}

		} else if (tagName.equals("tradetty_qukuan_code")) {
			if (mode == 1) {
				if (this.productRows != null && this.productRows.size() > 0) {
					showProductPicker("选择产品代码");
				} else {
					this.actionTag = tagName;
					sendRequestForAction(false);
				}
			} else if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_qukuan_gongsi")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_qukuan_date")) {
			if (mode == 1) {
				// The dialog opens at the stored date. dateMonth is passed 0-based, as
				// DatePickerDialog expects.
				new DatePickerDialog(AppState.activity, dateSetListener,
						dateYear, dateMonth, dateDay).show();
			} else if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_qukuan_name")) {
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("tradetty_dengji_jine")){
			
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		} else if (tagName.equals("")){
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		}else if (tagName.equals("")){
			if (mode == 2) {
				ViewHelper.setText(this, tagName, value);
			}
		}
	}

	/**
	 * 为控件设置点击监听
	 * 
	 * @param v
	 */
	private void bindClickListener(View v) {
		if (v != null) {
			v.setOnClickListener(clickListener);
		}
	}

	/**
	 * 组装预约取款请求数据包 (535)
	 * 
	 * @return 请求数据
	 */
	private byte[] buildRegisterRequest(LinkRequest lr) {
		byte[] byteData = null;

		try {
			// The withdrawal fields go onto lr as parameters. fundCode, dealDate and balanceAmount
			// are whatever showConfirmDialog set for page 4374.
			lr.clearParams();
			// The company code is always sent empty for the withdrawal request, unlike the other
			// action requests.
			lr.setParam("JJDJGSDM", ""); // 基金登记公司代码
			lr.setParam("FUNDCODE", this.fundCode); // 基金代码
			lr.setParam("DEALDATE", dealDate);
			lr.setParam("BALANCE", balanceAmount);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteData;
	}

	/**
	 * 创建基金产品的选择列表 Dialog
	 * 
	 * @param dialogTitle
	 */
	private void showProductPicker(String dialogTitle) {
		if (dialogTitle == null)
			dialogTitle = "";
		if (this.productRows == null || this.productRows.size() <= 0) {
			showMessage(941, appContext.dialogTitle,
					"无产品信息", 2);
			return;
		}
		// Each entry reads "(code)name". Example: code "000001" with name "Cash" gives
		// "(000001)Cash". An entry's index equals its row in productRows, so the picked index can
		// serve as selectedRow directly.
		String[] productNames = new String[this.productRows.size()];
		for (int i = 0; i < this.productRows.size(); i++) {
			switch (this.formInfo.pageId) {
			case 4371:
			case 4373:
			case 4374:
			case 4378:
				String productFundCode = ((String[]) this.productRows.get(i))[0];
				String productFundName = ((String[]) this.productRows.get(i))[1];

				if (!AppUtil.isEmpty(productFundCode)) {
					productNames[i] = "("+productFundCode+")"+productFundName;
				}
				break;
			}
		}

		if (productNames != null && productNames.length > 0) {
			// The dialog opens only when the first entry has a code. Entries with an empty code
			// stay null in the list.
			if (!AppUtil.isEmpty(productNames[0])) {
				// The picked index returns through onDialogResult level 936 as buttonId and
				// becomes selectedRow.
				new ConfirmDialog(AppState.activity, this, 936,
						dialogTitle, productNames);
				clearResult();
			}
		}
	}

	/**
	 * 组装修改登记请求数据包 (531)
	 * 
	 * @return 请求数据
	 */
	private byte[] buildRedeemRequest(LinkRequest lr) {
		byte[] byteData = null;

		try {
			lr.clearParams();
			// Sent for 531 together with the company code taken from the picked row or from the
			// last 145 reply.
			lr.setParam("JJDJGSDM", this.fundCompanyCode); // 基金登记公司代码
			lr.setParam("FUNDCODE", this.fundCode); // 基金代码
			// The code half of the chosen status entry becomes SERVICEFLAG. An out-of-range
			// statusIndex leaves it empty.
			String serviceFlag = "";
			if (statusIndex >= 0 && statusOptions != null
					&& statusOptions.size() > 0
					&& statusIndex < statusOptions.size()) {
				serviceFlag = ((String[]) statusOptions.get(statusIndex))[0];
			}
			// For brokerId 1500 to 1599, an empty service flag is sent as "0".
			if (AppUtil.isEmpty(serviceFlag)
					&& AppState.config.padding >= 1500
					&& AppState.config.padding < 1600) {
				serviceFlag = "0";
			}
			lr.setParam("SERVICEFLAG", serviceFlag); // 服务标志
			lr.setParam("BALANCE", this.balanceAmount); // 触发金额
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteData;
	}

	/**
	 * 组装基金交易账号查询请求数据包
	 * 
	 * @return 请求数据
	 */
	private byte[] buildAccountQueryRequest(LinkRequest lr) {
		byte[] byteData = null;

		try {
			lr.clearParams();

			// The list query sends an empty account and password and asks from position 0.
			lr.setParam("FundAccount", "");
			lr.setParam("Password", "");
			lr.setParam("StartPos", "0"); // 批量查询开始
			// Asks for at most 1000 rows starting at 0. Any rows past that are not fetched.
			lr.setParam("MaxCount", "1000");// 每批请求最大记录数

		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteData;
	}

	/**
	 * 组装取消登记请求数据包 (534)
	 * 
	 * @return 请求数据
	 */
	private byte[] buildCodeQueryRequest(LinkRequest lr) {
		byte[] byteData = null;

		try {
			lr.clearParams();

			// Only the two codes are sent for 534. fundCompanyCode comes from the picked row when
			// showConfirmDialog found it in range.
			lr.setParam("JJDJGSDM", this.fundCompanyCode); // 基金登记公司代码
			lr.setParam("FUNDCODE", this.fundCode); // 基金代码

		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteData;
	}

	/**
	 * 组装登记请求数据包 (533)
	 * 
	 * @return 请求数据
	 */
	private byte[] buildModifyRequest(LinkRequest lr) {
		byte[] byteData = null;

		try {
			lr.clearParams();
			// Page 4371 gets fundCompanyCode only from onQueryResult's 145 branch, because
			// showConfirmDialog does not read the picked row on this page.
			lr.setParam("JJDJGSDM", this.fundCompanyCode); // 基金登记公司代码
			String serviceFlag = "";
			if (statusIndex >= 0 && statusOptions != null
					&& statusOptions.size() > 0
					&& statusIndex < statusOptions.size()) {
				serviceFlag = ((String[]) statusOptions.get(statusIndex))[0];
			}
			// For brokerId 2200 and 2201, SERVICEFLAG is always "0" whatever status is chosen. For
			// 1500 to 1599 it is "0" only when empty.
			if ((AppUtil.isEmpty(serviceFlag)
					&& AppState.config.padding >= 1500 && AppState.config.padding < 1600) || AppState.config.padding == 2200 || AppState.config.padding == 2201) {
				serviceFlag = "0";
			}

			lr.setParam("SERVICEFLAG", serviceFlag); // 服务标志
			lr.setParam("FUNDCODE", this.fundCode); // 基金代码
			lr.setParam("BALANCE", this.balanceAmount); // 触发金额

		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteData;
	}

	/**
	 * Example: 5 gives "05" and 12 gives "12".
	 */
	private String padTwoDigits(int i) {
		return i < 10 ? ("0" + String.valueOf(i)) : String.valueOf(i);
	}

	/**
	 * 组装产品列表请求
	 * 
	 * @return
	 */
	private byte[] buildProductListRequest(LinkRequest lr) {
		byte[] byteData = null;

		try {
			lr.clearParams();
			// Action 539 is sent with no parameters. Only 145 carries paging and the fund code.
			if(lr.action !=539){
			lr.setParam("StartPos", "0"); // 批量查询开始
			// 100 rows per call here, against 1000 for the 530 list query.
			lr.setParam("MaxCount", "100"); // 每批请求最大记录数
			// The code goes either as its own FUNDCODE field or inside an Hsstring block framed by
			// CRLF, depending on the app-wide flag.
			if (AppState.useFundCodeParam) {
				lr.setParam("FUNDCODE", this.fundCode); // 基金代码
			} else {
				lr.setParam("Hsstring",
						"\r\nFUNDCODE=" + this.fundCode + "\r\n"); // Hsstring
			}
			}
 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteData;
	}

	/**
	 * 解析可用金额
	 * 
	 * @return
	 */
	private boolean parseBalance(LinkRequest lr) {

		// The value is only stored here. onQueryResult shows it after finishResponse hands the
		// request to the UI thread.
		enableAmount = lr.answerData.getString("Enable_amount");

		// A missing amount shows as "0.000" instead of null.
		if (enableAmount == null) {
			enableAmount="0.000";
		}
		return true;
	}
	
	
	
	/**
	 * 组装基金详细信息查询请求数据包
	 * @return 请求数据
	 */
	private byte[] buildDetailRequest(LinkRequest lr){
		byte[] byteData = null;
		
		try {			
			// Both codes come from the selected* fields, not from fundCode and fundCompanyCode, so
			// a code typed by hand does not reach this request.
			lr.clearParams();

			lr.setParam("JJDJGSDM", selectedCompanyCode);	//基金登记公司代码
			lr.setParam("FUNDCODE", selectedFundCode);	//基金代码			
			
				
		} catch (Exception e) {
			
		}
		
		return byteData;
	}

	/**
	 * 解析产品列表
	 */
	private void parseProductGrid(LinkRequest lr) {
		// StockNumIndex 列
		int stockCodeIndex = lr.answerData.getIndex("StockNumIndex",
				-1);
		// 基金公司代码
		int companyCodeIndex = lr.answerData.getIndex("JJGSDM", -1);
		// 基金公司名称
		int companyNameIndex = lr.answerData.getIndex("JJGSMC", -1);
		// 基金代码
		int fundCodeIndex = lr.answerData.getIndex("JJDMIndex", -1);
		// 基金名称
		int fundNameIndex = lr.answerData.getIndex("JJMCIndex", -1);
		// 服务标志
		int serviceFlagIndex = lr.answerData.getIndex("ServerFlagIndex",
				-1);
		// A 530 reply is parsed only when MaxCount > 0; other actions are parsed whatever MaxCount
		// says.
		if (lr.answerData.getInt("MaxCount") > 0 || lr.action != 530) {
			// The grid arrives as one string. countChar gives splitLines the number of rows to cut
			// it into.
			String resultGrid = lr.answerData.getString("Grid");
			if (resultGrid != null) {
				String[][] gridValue = LinkRequest
						.splitLines(
								resultGrid,
								LinkRequest.countChar(resultGrid,
										13));
				// Row 0 of the grid is the header, so rows are read from index 1. A grid of
				// exactly two rows whose header has a single column is treated as empty: the list
				// stays cleared and selectedRow keeps its old value.
				if (gridValue != null && gridValue.length > 1) {
					this.productRows.clear();
					if (gridValue.length == 2 && gridValue[0].length == 1) {

					} else {
						// selectedRow is reset to 0 before the rows are filled. If no row
						// qualifies, it can point past the end of the list, and every reader
						// checks the bound.
						this.selectedRow = 0;
						for (int i = 1; i < gridValue.length; i++) {
							String[] row = gridValue[i];
							// Each kept row becomes a 7-slot array in the layout described above
							// productRows. Missing columns become "", so readers of slots 1 to 6
							// never see null.
							String[] rowData = new String[7];
							// Rows without a usable fund code column are skipped. Row indexes in
							// productRows can therefore differ from the grid rows.
							if (fundCodeIndex >= 0
									&& fundCodeIndex < row.length) {
								// selectedFundCode and selectedCompanyCode hold the values from
								// the last row read until fillFormFields sets them from
								// selectedRow on the cancel page. The 649 request uses these values.
								selectedFundCode=row[fundCodeIndex];
								rowData[0] = row[fundCodeIndex]; // 基金代码
								rowData[1] = fundNameIndex >= 0
										&& fundNameIndex < row.length ? row[fundNameIndex]
										: ""; // 基金名称
								if (companyCodeIndex >= 0
										&& companyCodeIndex < row.length){
									selectedCompanyCode =row[companyCodeIndex];
									rowData[2] = row[companyCodeIndex]; 
									}
								else
									 rowData[2] ="";
								rowData[3] = companyNameIndex >= 0
										&& companyNameIndex < row.length ? row[companyNameIndex]
										: ""; // 基金公司名称
								rowData[4] = serviceFlagIndex >= 0
										&& serviceFlagIndex < row.length ? row[serviceFlagIndex]
										: ""; // 服务标志
								rowData[5] =stockCodeIndex >= 0
										&& stockCodeIndex < row.length ? row[stockCodeIndex]
										: "";
								rowData[6] ="";
								this.productRows.add(rowData);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 处理操作结果
	 * 
	 * @param lr
	 */
	private void handleOperationResult(LinkRequest lr) {
		// A reply with no error text counts as a success and shows "操作成功！".
		if (AppUtil.isEmpty(lr.errorMessage)) {
			lr.errorMessage = "操作成功！";
		}
		// resetAndQuery clears the amounts, the codes and productRows, then runs onQueryResult
		// with this action. Its action switch calls fillFormFields, which blanks the page because
		// the list is now empty.
		resetAndQuery(2,lr.action,lr.action);
		showMessage(941, appContext.dialogTitle,
				lr.errorMessage, 1);
	}

	/**
	 * 解析产品详情，获得基金名称，基金公司，基金代码
	 */
	private boolean parseQueryGrid(LinkRequest lr) {
		int limitSumIndex = lr.answerData.getIndex("StockIndex", -1);
		int fundAccountIndex = lr.answerData.getIndex("AccountIndex", -1);
		int contactIndex = lr.answerData.getIndex("ContactIndex", -1);
		int drawLabelIndex = lr.answerData.getIndex("DrawIndex", -1);

		// Parsed only when MaxCount > 0. Otherwise gridData, the indexes and usableAmount keep the
		// previous reply's values.
		if (lr.answerData.getInt("MaxCount") > 0) {
			String resultGrid = lr.answerData.getString("Grid");
			if (null != resultGrid) {
				this.gridData = LinkRequest
						.splitLines(
								resultGrid,
								LinkRequest.countChar(resultGrid,
										13));
				if (null != gridData && gridData.length >= 2) {
					int cols = gridData[0].length;
				}

				// The column indexes come from the same reply as gridData, so they always describe
				// this grid.
				parseColumnIndexes(lr);
				String m_sU = lr.answerData.getString("Usable");
				// A missing usable amount defaults to "0.000".
				if(m_sU==null){
					m_sU="0.000";
				}
				this.usableAmount =m_sU;// 可用金额
			}
		}
		return true;
	}

	/**
	 * The indexes are kept in fields because onQueryResult reads them later on the UI thread,
	 * after onResponse has returned.
	 */
	private void parseColumnIndexes(LinkRequest lr) {
		// 基金名称
		fundNameIndex = lr.answerData.getIndex("jjmcindex",
				-1);
		// 基金公司名称
		companyNameIndex = lr.answerData.getIndex("jjgsmc", -1);
		// 基金公司代码
		companyCodeIndex = lr.answerData.getIndex("jjgsdm", -1);
		// 基金代码
		fundCodeIndex = lr.answerData.getIndex("jjdmindex",
				-1);
	}

	/**
	 * 根据 selectedRow 填充界面基金数据
	 */
	public void fillFormFields() {
		// Writes the selectedRow product into the current page's fields through handleFieldBinding
		// mode 2. On 4371 and 4373 writing the code field also sets fundCode and can send a 145
		// lookup.
		switch (this.formInfo.pageId) {
		case 4371:
			if (selectedRow >= 0 && productRows != null
					&& productRows.size() > 0) {
				if (this.selectedRow < this.productRows.size()) {
					handleFieldBinding(findViewWithTag("tradetty_dengji_code"),
							2, ((String[]) productRows.get(selectedRow))[0]); // 基金代码
					handleFieldBinding(findViewWithTag("tradetty_dengji_name"),
							2, ((String[]) productRows.get(selectedRow))[1]); // 基金名称
					handleFieldBinding(findViewWithTag("tradetty_dengji_gongsi"),
							2, ((String[]) productRows.get(selectedRow))[3]); // 基金公司名称
				}
			}else{
				// The fields are blanked only when the list is empty. An out-of-range selectedRow
				// with a non-empty list leaves the fields unchanged.
				if (productRows.size()==0) {
					handleFieldBinding(findViewWithTag("tradetty_dengji_code"),
							2, ""); // 基金代码
					handleFieldBinding(findViewWithTag("tradetty_dengji_name"),
							2, ""); // 基金名称
					handleFieldBinding(findViewWithTag("tradetty_dengji_gongsi"),
							2, ""); // 基金公司名称
					handleFieldBinding(findViewWithTag("tradetty_dengji_kequzijin"),
							2, "");
					handleFieldBinding(findViewWithTag("tradetty_dengji_jine"),
							2, "");
				}
			}
			break;
		case 4373:
			if (selectedRow >= 0 && productRows != null
					&& productRows.size() > 0 && selectedRow < productRows.size()) {
				handleFieldBinding(findViewWithTag("tradetty_modify_code"),
						2, ((String[]) productRows.get(selectedRow))[0]); // 基金代码
				handleFieldBinding(findViewWithTag("tradetty_modify_name"),
						2, ((String[]) productRows.get(selectedRow))[1]); // 基金名称
				handleFieldBinding(findViewWithTag("tradetty_modify_gongsi"),
						2, ((String[]) productRows.get(selectedRow))[3]); // 基金公司名称
				// Column 5 (the StockNumIndex value) fills the trigger amount. Column 4 (the
				// service flag) selects the matching status entry in the spinner.
				handleFieldBinding(findViewWithTag("tradetty_modify_jine"),
						2, ((String[]) productRows.get(selectedRow))[5]);
				handleFieldBinding(findViewWithTag("tradetty_modify_chufatype"),
						2, ((String[]) productRows.get(selectedRow))[4]); // 服务标志
				// For brokerId 2200 and 2201, the amount is overwritten with column 6, which
				// parseProductGrid always fills with "".
				if (AppState.config.padding == 2200 || AppState.config.padding == 2201) {
					handleFieldBinding(findViewWithTag("tradetty_modify_jine"),
							2, ((String[]) productRows.get(selectedRow))[6]);

				}
			}else{
				if (productRows.size()==0) {
					handleFieldBinding(findViewWithTag("tradetty_modify_code"),
							2, ""); // 基金代码
					handleFieldBinding(findViewWithTag("tradetty_modify_name"),
							2, ""); // 基金名称
					handleFieldBinding(findViewWithTag("tradetty_modify_gongsi"),
							2, ""); // 基金公司名称
					handleFieldBinding(findViewWithTag("tradetty_modify_jine"),
							2, "");
					handleFieldBinding(findViewWithTag("tradetty_modify_chufatype"),
							2, "");
				}
			}
			break;
		case 4374:
			if (selectedRow >= 0 && productRows != null
					&& productRows.size() > 0 && selectedRow < productRows.size()) {
				handleFieldBinding(findViewWithTag("tradetty_qukuan_code"),
						2, ((String[]) productRows.get(selectedRow))[0]); // 基金代码
				handleFieldBinding(findViewWithTag("tradetty_qukuan_name"),
						2, ((String[]) productRows.get(selectedRow))[1]); // 基金名称
				handleFieldBinding(findViewWithTag("tradetty_qukuan_gongsi"),
						2, ((String[]) productRows.get(selectedRow))[5]); // 保留额度
				
			}else{
				if (productRows.size()==0) {
					handleFieldBinding(findViewWithTag("tradetty_qukuan_code"),
							2, ""); // 基金代码
					handleFieldBinding(findViewWithTag("tradetty_qukuan_name"),
							2, ""); // 基金名称
					handleFieldBinding(findViewWithTag("tradetty_qukuan_gongsi"),
							2, ""); // 保留额度
				}
			}
			break;
		case 4378:

			if (selectedRow >= 0 && productRows != null
					&& productRows.size() > 0 && selectedRow < productRows.size()) {
				handleFieldBinding(findViewWithTag("tradetty_cancel_code"),
						2, ((String[]) productRows.get(selectedRow))[0]); // 基金代码
				handleFieldBinding(findViewWithTag("tradetty_cancel_name"),
						2, ((String[]) productRows.get(selectedRow))[1]); // 基金名称
				handleFieldBinding(findViewWithTag("tradetty_cancel_gongsi"),
						2, ((String[]) productRows.get(selectedRow))[3]); // 基金公司名称
				handleFieldBinding(findViewWithTag("tradetty_cancel_fene"),
						2, ((String[]) productRows.get(selectedRow))[5]); // 份额
				// These are the codes the 649 request sends when the fene field is tapped
				// afterwards.
				selectedFundCode = ((String[]) productRows.get(selectedRow))[0];
				selectedCompanyCode = ((String[]) productRows.get(selectedRow))[2];
				
			}else{
				if (productRows.size()==0) {
					handleFieldBinding(findViewWithTag("tradetty_cancel_code"),
							2, ""); // 基金代码
					handleFieldBinding(findViewWithTag("tradetty_cancel_name"),
							2, ""); // 基金名称
					handleFieldBinding(findViewWithTag("tradetty_cancel_gongsi"),
							2, ""); // 基金公司名称
					handleFieldBinding(findViewWithTag("tradetty_cancel_fene"),
							2, ""); // 份额
				}
			}

			break;
		}
	}

	public void refreshTitle() {
		updateTitle(formInfo.title, "", "");
	}

	@Override
	public void onRefresh() {
		EditText editText = null;
		// Each page shows the passed code. When the code has 6 characters, a list query goes out
		// under a *_nodialog tag, so onQueryResult fills the form from row 0 instead of opening
		// the picker.
		fundCode = AppUtil.getParam("PARAM_STOCKCODE",
				true); // 获取传递过来的基金代码
		View v = null;
		switch (this.formInfo.pageId) {
		case 4371:
			ViewHelper.setText(this,"tradetty_dengji_code",fundCode);
			// Only a 6-character code passed in starts an automatic lookup.
			if (!AppUtil.isEmpty(fundCode)&&fundCode.length()==6) {
				this.actionTag = "tradetty_dengji_code_nodialog";
				sendRequestForAction(false);
			}
			// return skips the editText step at the end, which is not needed here because editText
			// is null on this page.
			return;
		case 4373:
			// On this page the modify code field is filled and looked up only when no
			// "gl_huobi_shengou_jjcode" field exists. Otherwise that field gets the code at the
			// end.
			editText = (EditText) findViewWithTag("gl_huobi_shengou_jjcode");
			if (editText == null) {
				v = findViewWithTag("tradetty_modify_code");
				if (v != null && !(v instanceof EditText)) {
				}
				ViewHelper.setText(this,"tradetty_modify_code",fundCode);
				if (!AppUtil.isEmpty(fundCode)&&fundCode.length()==6) {
					this.actionTag = "tradetty_modify_code_nodialog";
					sendRequestForAction(false);
				}
			}
			break;
		case 4374:
			ViewHelper.setText(this,"tradetty_qukuan_code",fundCode);
			if (!AppUtil.isEmpty(fundCode)&&fundCode.length()==6) {
				this.actionTag = "tradetty_qukuan_code_nodialog";
				sendRequestForAction(false);
			}
			return;
		case 4378:
			editText = (EditText) findViewWithTag("gl_huobi_rengou_jjcode");
			if (editText == null) {
				v = findViewWithTag("tradetty_cancel_code");
				if (v != null && !(v instanceof EditText)) {

				}
				ViewHelper.setText(this,"tradetty_cancel_code",fundCode);
				if (!AppUtil.isEmpty(fundCode)) {
					if(fundCode.length()==6){
					this.actionTag = "tradetty_cancel_code_nodialog";
					sendRequestForAction(false);
					}
				}
			}

			break;
		default:
			break;
		}
		// Only 4373 and 4378 get here, and only when they have their gl_huobi_* field, which then
		// receives the passed code.
		if (editText != null) {
			editText.setText(fundCode);
		}
	}

	@Override
	public void onDialogResult(int level, int buttonId, String inputValue) {
		switch (level) {
		case 941:
			// 941 is the level of every plain message on this page, so closing such a message does
			// nothing.
			break;
		case 936: // 产品选择对话框
			// buttonId is used as the row index. fillFormFields checks it against productRows
			// before reading.
			this.selectedRow = buttonId;
			fillFormFields();
			break;

		default:

			// For confirm dialogs the page id is passed as the dialog level, so only button 23 on
			// those levels sends the action.
			if (buttonId == 23) { // 确认按钮
				switch (level) {
				case 4371:
				case 4373:
				case 4374:
				case 4378:
					sendActionRequest();
					break;

				default:
					break;
				}
			}
			break;
		}
	}
	/**
	 * 为输入框添加文本监听
	 * 
	 * @param view
	 */
	protected void bindTextWatcher(View view) {
		// Only EditText views get a watcher. Other or missing views are skipped quietly.
		if (view == null ||!(view instanceof EditText)) {
			return;
		}
		EditText v = (EditText) view;
			v.addTextChangedListener(new EditTextWatcher(this, v, view));
	}

	@Override
	public void onUiMessage(TextCell message) {
		// Message 1104 starts the confirm step. Every other message is left to FormPageLayout.
		switch (message.what) {
		case 1104:
			showConfirmDialog();
			break;
			default:
			super.onUiMessage(message);
		}

	}

	@Override
	public void onReply(String text, int status, LinkRequest request) {
		// Every reply resets the form first, then the base class handles it.
		resetAndQuery(2,request.action,request.action);
		super.onReply(text, status, request);
	}

	@Override
	public void onStateChanged(boolean state) {

	}

	@Override
	public byte[] dispatchRequest(LinkRequest forRequest) {
		// Every builder writes its fields onto the request with setParam and returns null. This
		// method therefore returns null for every action, including unknown ones.
		byte[] byteData = null;
		switch (forRequest.action) {
		// 145 and 539 share one builder, which sends no parameters for 539.
		case 145:
		case 539:
			byteData = buildProductListRequest(forRequest);
			break;
		case 530:// 基金交易账号查询
			byteData = buildAccountQueryRequest(forRequest);
			break;
		case 531:
			byteData = buildRedeemRequest(forRequest);
			break;
		case 533:
			byteData = buildModifyRequest(forRequest);
			break;
		case 534:
			byteData = buildCodeQueryRequest(forRequest);
			break;
		case 535:
			byteData = buildRegisterRequest(forRequest);
			break;
		case 649:
			byteData = buildDetailRequest(forRequest);
			break;

		default:
			break;
		}

		return byteData;
	}

	/**
	 * Synchronized so that replies cannot parse into productRows and gridData at the same time.
	 */
	@Override
	public synchronized void onResponse(LinkRequest recvMsg) {

		// Runs before the UI step and only parses into fields: 145 fills gridData and the column
		// indexes, 530 and 539 fill productRows, the four action replies reset the form, and 649
		// stores enableAmount.
		switch (recvMsg.action) {
		case 145:

			parseQueryGrid(recvMsg);
			break;
		case 530:
		case 539:
			parseProductGrid(recvMsg);
			break;
		case 535:
		case 531:
		case 534:
		case 533:
			handleOperationResult(recvMsg);
			break;
		case 649:
			parseBalance(recvMsg);
			break;

		// Unknown actions return before finishResponse, initData and refreshLayout.
		default:
			return;
		}

		// The request is posted to the UI thread, and onQueryResult then reads the fields that
		// were just parsed.
		finishResponse(recvMsg);

		// An initData failure is logged and skipped, so refreshLayout still runs.
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}

		refreshLayout();

	}

	@Override
	public boolean resetAndQuery(int requestMode, int operateId,
			int queryReqNo) {
		// Local state and the product list are cleared only when the base reset succeeds. After
		// that, onQueryResult runs with an empty request of the same action.
		boolean result = super.resetAndQuery(requestMode, operateId,
				queryReqNo);
		if (result) {
			fundCode="";
			usableAmount="";
			fundCompanyCode="";
			balanceAmount="";
			dealDate="";
			this.productRows.clear();
			// The new request carries the same action, so onQueryResult follows that action's
			// path. Example: 533 calls fillFormFields, which blanks the page because productRows
			// is now empty.
			onQueryResult(new LinkRequest(queryReqNo,
					0, this));
		}
		return result;
	}

	@Override
	public void initTitle() {
		// padding 2200 and 2201 get their own titles for 4371, 4373 and 4378, while 4374 keeps one
		// title. An unknown pageId leaves formInfo.title unchanged.
		switch (this.formInfo.pageId) {
		case 4371:
			formInfo.title = "现金增值登记";
			if(AppState.config.padding == 2200 || AppState.config.padding == 2201)
				formInfo.title = "天天盈登记";
			break;
		case 4373:
			formInfo.title = "现金增值修改";
			if(AppState.config.padding == 2200 || AppState.config.padding == 2201)
				formInfo.title = "状态变更";
			break;
		case 4374:
			formInfo.title = "预约取款";
			break;
		case 4378:
			formInfo.title = "现金增值取消";
			if(AppState.config.padding == 2200 || AppState.config.padding == 2201)
				formInfo.title = "天天盈解约";
			break;
		default:

			break;
		}
		// The title goes out through updateTitle to the three-string showMessage.
		refreshTitle();

	}

	@Override
	public void onQueryResult(LinkRequest recvMsg) {
		// The action of the request decides the path: 649 fills the amount, 145 fills product
		// details, and any other action falls through to the actionTag checks.
		int m_nOldPage = recvMsg.action;
		// The 649 amount goes to the cancel page's fene field whatever page is shown. On other
		// pages findViewWithTag gives null and nothing happens.
		if (m_nOldPage == 649) {
			Log.i("1"," m_sKY=="+enableAmount);
			handleFieldBinding(findViewWithTag("tradetty_cancel_fene"),
					2, enableAmount); // 金额
			
		} else if (m_nOldPage == 145) {

			if (gridData != null && gridData.length > 1) {
	
				String jj_provide = usableAmount;

				String productName = "";
				String productCompany = "";

				int m_sFRateEnd=fundCodeIndex;//基金代码
				
				// Only row 1 of gridData is read; row 0 is the header. The length > 1 check above
				// guarantees this row exists.
				String codeText = m_sFRateEnd >= 0
						&& m_sFRateEnd < gridData[1].length ? gridData[1][m_sFRateEnd]
						: "";
				// 返回的不是当前基金代码时忽略
				if(!codeText.equals(fundCode)){
					// Example: fundCode "000001" with row 1 holding "000002" returns without
					// touching the form. A missing code column gives "", which matches only an
					// empty fundCode.
					return;
				}
			m_sFRateEnd = fundNameIndex;//基金名称
							
							productName = m_sFRateEnd >= 0
									&& m_sFRateEnd < gridData[1].length ? gridData[1][m_sFRateEnd]
									: "";
			m_sFRateEnd = companyNameIndex;//基金公司名称
			
			productCompany = m_sFRateEnd >= 0
					&& m_sFRateEnd < gridData[1].length ? gridData[1][m_sFRateEnd]
					: "";
					
			m_sFRateEnd = companyCodeIndex;//基金公司代码
			
			// fundCompanyCode is set before the page switch, so on 4371 the 533 request also sends
			// it as JJDJGSDM.
			fundCompanyCode = m_sFRateEnd >= 0
					&& m_sFRateEnd < gridData[1].length ? gridData[1][m_sFRateEnd]
					: "";
			
				// Pages 4374 and 4378 take nothing from 145 beyond fundCompanyCode.
				switch (this.formInfo.pageId) {

				case 4371:
					handleFieldBinding(findViewWithTag("tradetty_dengji_name"),
							2, productName); // 基金名称
					handleFieldBinding(findViewWithTag("tradetty_dengji_gongsi"),
					2, productCompany); // 基金公司

					handleFieldBinding(findViewWithTag("tradetty_dengji_kequzijin"),
							2, jj_provide); // 可用金额
					break;
				case 4373:
					handleFieldBinding(findViewWithTag("tradetty_modify_kequzijin"),
							2, jj_provide); // 可用金额
					break;

				}
			} else {
				// Also shown when gridData is still null, for example when no 145 reply with
				// MaxCount > 0 has arrived yet.
				showMessage(941, appContext.dialogTitle
						, "查无记录"
						, 1);
				}
		} else if (this.actionTag
				.equals("tradetty_dengji_code")) {
			showProductPicker("选择产品代码");
		} else if (this.actionTag.equals("tradetty_dengji_code_nodialog")||this.actionTag.equals("tradetty_cancel_code_nodialog")
				||this.actionTag.equals("tradetty_modify_code_nodialog")||this.actionTag.equals("tradetty_qukuan_code_nodialog")) {
			{
				// selectedRow 0 shows the first list row without asking. On 4371 and 4373
				// fillFormFields then writes the code field, which sends the 145 lookup for that
				// row.
				selectedRow=0;
				fillFormFields();
			}
		} else if (this.actionTag
				.equals("tradetty_cancel_code")) {
			showProductPicker("选择产品代码");
		} else if (this.actionTag
				.equals("tradetty_modify_code")) {
			showProductPicker("选择产品代码");
		} else if (this.actionTag
				.equals("tradetty_qukuan_code")) {
			showProductPicker("选择产品代码");
		}

		// After an action reply, resetAndQuery has already cleared productRows, so the size()==0
		// branches in fillFormFields blank the form.
		switch (m_nOldPage) {
		case 534:
		case 535: 
		case 531: 
		case 533:
			fillFormFields();
			break;

		default:
			break;
		}
	}

	@Override
	public void sendRequestForAction(boolean m_bIsLocal) {
		waitingForResult = true;
		LinkRequest clDealQ_Request = null;
		// actionTag decides which request goes out. With rows already loaded and a code entered, a
		// detail query (145) is sent; with no rows, the list query (530 or 539, by broker) is sent
		// first.
		if (this.actionTag
				.equals("tradetty_dengji_code")||this.actionTag.equals("tradetty_dengji_code_nodialog")) {
			if (this.productRows != null && this.productRows.size() > 0) {
				if (!AppUtil.isEmpty(fundCode)) {

					clDealQ_Request = new LinkRequest(
							145,
							1, this);
				}
			} else {
				// The register page asks for 530 under padding 2200 and 2201 and for 539
				// otherwise. The modify, cancel and withdrawal pages always use 530.
				if(AppState.config.padding == 2200 || AppState.config.padding == 2201)
					clDealQ_Request = new LinkRequest(
							530,
							1, this);
				else
					clDealQ_Request = new LinkRequest(
							539,
							1, this);
			}
		}else if (this.actionTag.equals("tradetty_dengji_editcode")) {
			// The edit box always goes straight to 145, even when no list has been loaded.
			if (!AppUtil.isEmpty(fundCode)) {

				clDealQ_Request = new LinkRequest(
						145,
						1, this);
			}
			
		}else if (this.actionTag.equals("tradetty_cancel_code")||this.actionTag.equals("tradetty_cancel_code_nodialog")) {
			// Cancel and withdrawal always fetch the list again with 530, even when productRows
			// already holds rows.
			clDealQ_Request = new LinkRequest(
					530,
					1, this);
		}else if (this.actionTag.equals("tradetty_modify_code")||this.actionTag.equals("tradetty_modify_code_nodialog")) {
			if (this.productRows != null && this.productRows.size() > 0) {
				if (!AppUtil.isEmpty(fundCode)) {

					clDealQ_Request = new LinkRequest(
							145,
							1, this);
				}
			} else {
				clDealQ_Request = new LinkRequest(
						530,
						1, this);
			}
		}else if (this.actionTag.equals("tradetty_qukuan_code")||this.actionTag.equals("tradetty_qukuan_code_nodialog")) {
			clDealQ_Request = new LinkRequest(
					530,
					1, this);
		}else if (this.actionTag.equals("tradetty_cancel_fene")) {
			clDealQ_Request = new LinkRequest(
					649, // 可用额度查询
					1, this);
		}else if (this.actionTag.equals("")) {
		}
		// When no branch matches, or a branch needs a non-empty fundCode and has none, nothing is
		// sent, but waitingForResult is still left true.
		if (clDealQ_Request != null) {
			// m_bIsLocal is passed through unchanged, and every caller in this class passes false.
			clDealQ_Request.isLocal = m_bIsLocal;
			clDealQ_Request.send();
		}
	}

	@Override
	public void rebuildView() {
		// All views are removed first, so initActionViews must run after buildForm, once the
		// tagged fields exist again.
		this.removeAllViews();

		if (AppState.config.showTitle)
			this.titleView28 = createTitleView(formInfo.title);
		if (this.titleView28 != null)
			this.addView(this.titleView28);
		ViewHelper.buildForm(this, "", formInfo.pageId, appContext);

		initActionViews();

		ViewHelper.addButtons(this, "commonyes",
				3);

	}

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void finishResponse(LinkRequest request) {
		postLinkRequest(request);
	}

	/** The name the field listeners use for handleFieldBinding. */
	public void handleField(View view, int mode, String value) {
		handleFieldBinding(view, mode, value);
	}

	/** Two digits for a month or day: 5 gives "05". */
	public String padNumber(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public void updateTitle(String title, String text2, String text3) {
		// The three strings go to the base class's showMessage overload that takes no level.
		showMessage(title, text2, text3);
	}

	/** A request's fields, as the link asks for them (buildRequestBody), built by dispatchRequest. */
	@Override
	public byte[] buildRequestBody(LinkRequest request) {
		return dispatchRequest(request);
	}

	/** An answer on the UI thread (finishResponse) is taken as onQueryResult. */
	@Override
	public void onResponseData(LinkRequest request) {
		onQueryResult(request);
	}

	/** The button row's actions (handleEvent) come to this page as onUiMessage. */
	@Override
	public void handleEvent(TextCell cell) {
		onUiMessage(cell);
	}
}
