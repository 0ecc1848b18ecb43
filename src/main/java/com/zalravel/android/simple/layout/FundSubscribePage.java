/*
 * Builds and drives a form for a regular fund investment plan: form 2604 collects a new plan, and
 * form 2605 shows a plan handed in through parameters with most fields disabled. The constructor
 * sets the title first, because initLayout then builds the tagged views that initViews or
 * initFromParams fill from configuration and parameters. Field actions go through setFieldValue,
 * which records pendingTag and sends a lookup. onResponse parses each answer by action into shared
 * lists and column indexes, and refreshResult then runs onSelectionReturned on the UI thread to
 * fill the fields for that pendingTag. submit checks the inputs and asks for confirmation;
 * startSubmit sends the plan, built by buildCommitRequest or buildSubmitRequest.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.zalravel.android.simple.tool.LogUtil;
import com.zalravel.android.simple.tool.tztSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

/**
 * Implements ActionListener so that answers, request building and dialog results all come back to
 * this page; the state those callbacks share lives in the instance fields below.
 */
public class FundSubscribePage extends FormPageLayout implements ActionListener {
	
	/**
	 * formId selects the variant; setTitleByMode runs before initLayout because initLayout reads
	 * formInfo.title when it creates the title view.
	 */
	public FundSubscribePage(Activity activity, View parent, int formId, Bounds parentBounds)	{
		super(activity, parent, parentBounds, formId, true);
		
		setGravity(Gravity.LEFT);
		
		formInfo.formId = formId;
		
		setTitleByMode();
		
		initLayout();
	}
	
	@Override
	public void initLayout() {	
		// Earlier children are removed first so the form can be rebuilt in place without duplicate
		// views.
		removeAllViews();
		// The title view is created only when configuration shows titles; the null check below
		// then keeps a page without one from adding it.
		if (AppState.config.showTitle) {
			titleView20 = createTitleView(formInfo.title);	
		}
		
		if (titleView20 != null) {
			addView(titleView20);
		}
		
		// buildForm must run before initViews: it creates the views carrying the funddtkh_ tags
		// that initViews looks up with findViewWithTag.
		ViewHelper.buildForm(this, "", formInfo.formId, appContext);

		initViews();
		
		ViewHelper.addButtons(this, "commonyes", 3);
	}
	
	/**
	 * Fills the form for its variant: 2604 reads fund and company code from parameters and sets
	 * dates, spinners and listeners itself, while 2605 hands all of this to initFromParams; other
	 * form ids leave the views as buildForm made them.
	 */
	public void initViews() {
		switch (formInfo.formId) {
		case 2604:
			// The stock code parameter wins; the query-code parameter is only the fallback when it
			// is empty.
			fundCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			if (AppUtil.isEmpty(fundCode)) {
				fundCode = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", true);	
			}
			
			companyCode = AppUtil.getParam("PARAM_JIJIN_GONGSIDAIMA", true);
			
			// initDates must run before the date fields below are written, since it sets beginDate
			// to today and endDate to about ten years on.
			initDates();
			
			// Each row of the configured table is one deduction type; the spinner shows only its
			// first column, while submit later reads the second column as the action mode.
			deductTypes = AppUtil.parseTable(ViewHelper.getConfig("tzttradefunddtkhkoukuantype"));
			ArrayList<String> typeList = new ArrayList<String>();
			for (int i = 0; i < deductTypes.length; i++) {
				typeList.add(deductTypes[i][0]);
			}
			View dktype = findViewWithTag("funddtkh_koukuantype");
			if (dktype instanceof Spinner) {
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AppState.activity,
						android.R.layout.simple_spinner_item, typeList);
				arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// spinnerPosition starts at 0 so that submit's lookup into deductTypes reads row 0
				// unless spinnerPosition changes later.
				spinnerPosition = 0;
				((Spinner) dktype).setSelection(spinnerPosition);
				((Spinner) dktype).setOnItemSelectedListener(spinnerListener);
				((Spinner) dktype).setAdapter(arrayAdapter);
			}	
			
			// Deduction days come from a |-separated configuration string, one spinner item per
			// entry; submit later reads the chosen text back and sends it as SENDDAY.
			ArrayList<String> dateList = new ArrayList<String>();
			AppUtil.split(ViewHelper.getConfig("tzttradefunddtkhkoukuandatemonth"), "|", dateList);
			View dkdate = findViewWithTag("funddtkh_koukuandate");
			if (dkdate instanceof Spinner) {
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AppState.activity,
						android.R.layout.simple_spinner_item, dateList);
				arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerPosition = 0;
				((Spinner) dkdate).setSelection(spinnerPosition);
				((Spinner) dkdate).setOnItemSelectedListener(spinnerListener);
				((Spinner) dkdate).setAdapter(arrayAdapter);
			}	
			
			// The third spinner's items come from another |-separated configuration string, split
			// the same way.
			ArrayList<String> qimaiList = new ArrayList<String>();
			AppUtil.split(ViewHelper.getConfig("tzttradefunddtkhqmtj"), "|", qimaiList);
			View qmtj = findViewWithTag("funddtkh_qimaitiaojian");
			if (qmtj instanceof Spinner) {
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AppState.activity,
						android.R.layout.simple_spinner_item, qimaiList);
				arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerPosition = 0;
				((Spinner) qmtj).setSelection(spinnerPosition);
				((Spinner) qmtj).setOnItemSelectedListener(spinnerListener);
				((Spinner) qmtj).setAdapter(arrayAdapter);
			}
			
			View jjmc = findViewWithTag("funddtkh_kerengou");
			if (jjmc instanceof TextView) {
				jjmc.setOnClickListener(companyClickListener);
			}
			
			View jjdm = findViewWithTag("funddtkh_fundcodekerengou");
			if (jjdm instanceof TextView) {
				jjdm.setOnClickListener(companyClickListener);
			}
			
			View fundcode = findViewWithTag("funddtkh_fundcode");
			// The length filter caps the code at 6 characters; the watcher and digit filter are
			// attached before setFieldValue writes the parameter code into the field.
			if (fundcode instanceof EditText) {
				((EditText) fundcode).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				addFundCodeWatcher(((EditText) fundcode));
				setDigitFilter(true, fundcode);
				setFieldValue(fundcode, 2, fundCode);		
			}
			
			View begindate = findViewWithTag("funddtkh_begindate");
			if (begindate instanceof TextView) {
				// A tap goes to beginDateClickListener; submit later reads the field text back
				// into beginDate, so whatever the field shows is what gets sent.
				begindate.setBackgroundDrawable(AppUtil.inputBackground);
				begindate.setOnClickListener(beginDateClickListener);
				setFieldValue(begindate, 2, beginDate);		
			}
			
			View enddate = findViewWithTag("funddtkh_enddate");
			if (enddate instanceof TextView) {
				enddate.setBackgroundDrawable(AppUtil.inputBackground);
				enddate.setOnClickListener(endDateClickListener);
				setFieldValue(enddate, 2, endDate);		
			}
			
			View touzijine = findViewWithTag("funddtkh_touzijine");
			if (touzijine instanceof EditText) {
				setDigitFilter(true, touzijine);
				setFieldValue(touzijine, 2, "");		
			}
			
			// availableMoney is still empty on the first build; parseCompanyInfo and
			// parseMoneyInfo set it later, and onSelectionReturned writes it back into this field.
			View canusemoney = findViewWithTag("funddtkh_canusemoney");
			setFieldValue(canusemoney, 2, this.availableMoney);	
			
			// Writing the purpose field with mode 2 is what loads its spinner items from
			// configuration; see setFieldValue.
			View topic = findViewWithTag("funddtkh_touziyongtu");
			setFieldValue(topic, 2, "");	
			
			break;	
		case 2605:
			// The edit variant takes its values from the plan handed in through parameters rather
			// than from defaults.
			initFromParams();
			
			break;
		}
	}
	
	/**
	 * Reads an existing plan for form 2605: PARAM_INFOSTRING holds the values, and
	 * PARAM_TRADE_FUND_SHUOYING names, per key, which row holds each one. Each field then shows
	 * that value, and the spinners and fund code are disabled. onRefresh calls this again when a
	 * new plan string arrives.
	 */
	private void initFromParams() {
		
		this.fundCode = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", true);
		String info = AppUtil.getParam("PARAM_INFOSTRING", true);	
		String paramCfg = AppUtil.getParam("PARAM_TRADE_FUND_SHUOYING", false);
		
		// Each index below picks a row of this table, and the value is that row's first column;
		// with begindateindex=2, beginDate becomes data[2][0]. An index of -1 means the
		// configuration does not name the field.
		String[][] data = AppUtil.parseTable(info);	
		
		int kgzqIndex = appContext.getIntOrDefault(paramCfg, "kgzqindex", -1);	
		int kgrqIndex = appContext.getIntOrDefault(paramCfg, "kgrqindex", -1);	
		int beginIdx = appContext.getIntOrDefault(paramCfg, "begindateindex", -1);
		int endIdx = appContext.getIntOrDefault(paramCfg, "enddateindex", -1);
		int tzjeIdx = appContext.getIntOrDefault(paramCfg, "tzjeindex", -1);
		int jjdmIdx = appContext.getIntOrDefault(paramCfg, "stockindex", -1);
		int snoIndex = appContext.getIntOrDefault(paramCfg, "snoindex", -1);
		int sendSnIndex = appContext.getIntOrDefault(paramCfg, "sendsnindex", -1);
		int producttypeindex = appContext.getIntOrDefault(paramCfg, "producttypeindex", -1);
		int jjgsdmIdx = appContext.getIntOrDefault(paramCfg, "jjgsdm", -1);
		
		// These three start empty so that an absent index falls back to configuration below; the
		// five fields on the next line are cleared so no value of an earlier plan survives a table
		// that lacks it.
		String rightTime = "", rightDay = "", investMoney = "";
		// fundCode keeps the value read from PARAM_JIJIN_CHAXUNDAIMA above unless the table gives
		// one through stockindex.
		beginDate = endDate = sendSn = serialNo = productType = "";
		if (data != null && data.length > 0) {
			if (beginIdx > -1) {
				beginDate = data[beginIdx][0];
			}
			if (endIdx > -1) {
				endDate = data[endIdx][0];
			}
			if (tzjeIdx > -1) {
				investMoney = data[tzjeIdx][0];
			}
			// A found value gets a trailing | before it is parsed or split below.
			if (kgzqIndex > -1) {
				rightTime = data[kgzqIndex][0] + "|";
			}
			if (kgrqIndex > -1) {
				rightDay = data[kgrqIndex][0] + "|";
			}
			if (jjdmIdx > -1) {
				fundCode = data[jjdmIdx][0];
			}
			if (snoIndex > -1) {
				serialNo = data[snoIndex][0];
			}
			if (sendSnIndex > -1) {
				sendSn = data[sendSnIndex][0];
			}
			if (producttypeindex > -1) {
				productType = data[producttypeindex][0];
			}
			if (jjgsdmIdx > -1) {
				companyCode = data[jjgsdmIdx][0];
			}
		}
		
		// Empty means the plan named no deduction type, so the full configured list is offered, as
		// on the new-plan form.
		if (AppUtil.isEmpty(rightTime)) {
			rightTime = ViewHelper.getConfig("tzttradefunddtkhkoukuantype");
		}	
		deductTypes = AppUtil.parseTable(rightTime);
		
		ArrayList<String> typeList = new ArrayList<String>();
		for (int i = 0; i < deductTypes.length; i++) {
			typeList.add(deductTypes[i][0]);
		}
		View dktype = findViewWithTag("funddtkh_koukuantype");
		// The spinners show the plan's values but are disabled, so the deduction type, the
		// deduction day and the third choice cannot be changed on this form.
		if (dktype instanceof Spinner) {
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AppState.activity,
					android.R.layout.simple_spinner_item, typeList);
			arrayAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerPosition = 0;
			((Spinner) dktype).setSelection(spinnerPosition);
			((Spinner) dktype).setOnItemSelectedListener(spinnerListener);
			((Spinner) dktype).setAdapter(arrayAdapter);
			((Spinner) dktype).setEnabled(false);
		}	
		
		if (AppUtil.isEmpty(rightDay)) {
			rightDay = ViewHelper.getConfig("tzttradefunddtkhkoukuandatemonth");
		}
		ArrayList<String> dateList = new ArrayList<String>();		
		AppUtil.split(rightDay, "|", dateList);
		View dkdate = findViewWithTag("funddtkh_koukuandate");
		if (dkdate instanceof Spinner) {
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AppState.activity,
					android.R.layout.simple_spinner_item, dateList);
			arrayAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerPosition = 0;
			((Spinner) dkdate).setSelection(spinnerPosition);
			((Spinner) dkdate).setOnItemSelectedListener(spinnerListener);
			((Spinner) dkdate).setAdapter(arrayAdapter);
			((Spinner) dkdate).setEnabled(false);
		}	
		
		ArrayList<String> qimaiList = new ArrayList<String>();
		AppUtil.split(ViewHelper.getConfig("tzttradefunddtkhqmtj"), "|", qimaiList);
		View qmtj = findViewWithTag("funddtkh_qimaitiaojian");
		if (qmtj instanceof Spinner) {
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AppState.activity,
					android.R.layout.simple_spinner_item, qimaiList);
			arrayAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerPosition = 0;
			((Spinner) qmtj).setSelection(spinnerPosition);
			((Spinner) qmtj).setOnItemSelectedListener(spinnerListener);
			((Spinner) qmtj).setAdapter(arrayAdapter);
			((Spinner) qmtj).setEnabled(false);
		}
		
		View fundcode = findViewWithTag("funddtkh_fundcode");
		if (fundcode instanceof EditText) {
			((EditText) fundcode).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			addFundCodeWatcher(((EditText) fundcode));
			
			// An empty code leaves the field as it was; the field is disabled either way, so a
			// plan's fund cannot be changed here.
			if (!AppUtil.isEmpty(fundCode)) {
				setFieldValue(fundcode, 2, fundCode);		
			}
			
			setDigitFilter(true, fundcode);
			((EditText) fundcode).setEnabled(false);
		}	
		
		// No click listeners are attached to the date fields here, unlike initViews; they only
		// show the plan's dates.
		View begindate = findViewWithTag("funddtkh_begindate");
		if (begindate instanceof TextView) {
			setFieldValue(begindate, 2, beginDate);		
		}	
		
		View enddate = findViewWithTag("funddtkh_enddate");
		if (enddate instanceof TextView) {
			setFieldValue(enddate, 2, endDate);		
		}
		
		// The amount field is not disabled, unlike the fund code and the spinners.
		View touzijine = findViewWithTag("funddtkh_touzijine");
		if (touzijine instanceof EditText) {
			setDigitFilter(true, touzijine);
			setFieldValue(touzijine, 2, investMoney);		
		}	
	}
	

	/**
	 * View tags of the two lookup fields; setFieldValue starts lookups on them and
	 * onSelectionReturned dispatches on pendingTag against them.
	 */
	private static final String PARAM_KERENGOU = "funddtkh_kerengou";
	private static final String PARAM_KERENGOUDM = "funddtkh_fundcodekerengou";

	private static final String PARAM_JINZHI = "funddtkh_jinzhi";
	private static final String PARAM_FUNDCODE = "funddtkh_fundcode";
	private static final String PARAM_FUNDNAME = "funddtkh_fundname";
	private static final String PARAM_BEGINDATE = "funddtkh_begindate";
	private static final String PARAM_ENDDATE = "funddtkh_enddate";
	private static final String PARAM_TOUZIJINE = "funddtkh_touzijine";
	private static final String PARAM_KOUKUANTYPE = "funddtkh_koukuantype";
	private static final String PARAM_KOUKUANDATE = "funddtkh_koukuandate";
	private static final String PARAM_SHOUFEI = "funddtkh_shoufei";
	private static final String PARAM_SQRQ = "funddtkh_shenqinriqi";
	private static final String PARAM_TOUZIYONGTU = "funddtkh_touziyongtu";
	private static final String PARAM_AVAILABLEMONEY = "funddtkh_canusemoney";
	
	/**
	 * Column positions in reply grids, read from the answer's index keys; -1 means the reply did
	 * not name that column.
	 */
	public int stockIndex = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int drawIndex = -1;
	public int fundNameIndex = -1;
	public int fundStateIndex = -1;
	public int priceIndex = -1;
	public int companyCodeIndex = -1;
	public int companyNameIndex = -1;

	/**
	 * Column whose value is shown in the fee field after a fund query.
	 */
	public int feeModeIndex = -1;
	
	/**
	 * Dates held as yyyy-MM-dd text while the form is shown; the request builders strip the
	 * dashes, so YYYY-MM-DD is sent as YYYYMMDD.
	 */
	public String beginDate = "", endDate = "";
	public String sendSn = "", serialNo = "", productType = "";
	
	/**
	 * Data rows of the last fund query with the header removed by parseCompanyInfo; row 0 feeds
	 * the name, price, fee and company code fields.
	 */
	public String[][] gridRows;

	/**
	 * Rows of the last title answer; resetState sets it back to null.
	 */
	private String[][] pageRows;

	protected String recordCountText;
	/**
	 * Today's date text from initDates, shown as the application date when a fund query answers.
	 */
	private String applyDate = "";
	/**
	 * Set by submit from the chosen deduction type and sent as ACTIONMODE.
	 */
	public String actionMode;
	/**
	 * 扣款方式列表
	 */
	public String[][] deductTypes = null;
	/**
	 * The chosen deduction-day text, sent as SENDDAY.
	 */
	public String sendDay;
	
	/**
	 * Calendar parts behind the date texts; months are zero-based as in Calendar, so every text
	 * adds one to them.
	 */
	int startYear, startMonth, startDay;
	int endYear, endMonth, endDay;
	
	/**
	 * Built with this page at field initialisation, so the listeners exist before the constructor
	 * body runs initLayout and attaches them.
	 */
	public View.OnClickListener companyClickListener = new ItemClickListener(this);
	public AdapterView.OnItemSelectedListener spinnerListener = new FundSubscribeSpinnerListener(this);
	public View.OnClickListener beginDateClickListener = new FundSubscribeStartDateClickListener(this);
	public View.OnClickListener endDateClickListener = new FundSubscribeEndDateClickListener(this);
	
	DatePickerDialog.OnDateSetListener beginDateSetListener = new FundSubscribeStartDateSetListener(this);	
	DatePickerDialog.OnDateSetListener endDateSetListener = new FundSubscribeEndDateSetListener(this);	

	protected String availableMoney = "";
	
	public int selectMode = 0; // 0 基金代码列表, 1 基金公司列表
	
	public String fundCode = "";	
	public String fundName = "";	
	
	/**
	 * Company code sent as JJDJGSDM; it comes from parameters, the picked company or the first row
	 * of a fund query, and a typed-code lookup clears it.
	 */
	public String companyCode = "";		
	/**
	 * Tag of the field whose lookup is under way; it decides which request sendLookupRequest sends
	 * and how onSelectionReturned uses the answer. resetState empties it.
	 */
	public String pendingTag = "";		
	/**
	 * Index picked in the selection dialog, applied to fundCodeList or to companyNames depending
	 * on selectMode.
	 */
	public int selectedIndex = -1;
	/**
	 * Parallel lists filled by parseCompanyList: entry i of companyCodes is the code for name i.
	 */
	public LinkedList companyNames = new LinkedList();
	public LinkedList companyCodes = new LinkedList();
	
	/**
	 * Fund codes from the last code query; they are the choices of the mode 0 selection dialog.
	 */
	LinkedList fundCodeList = new LinkedList();	
	/**
	 * Row of deductTypes that submit reads; -1 until initViews or initFromParams sets it to 0.
	 */
	public int spinnerPosition = -1;		
	
	ArrayList itemList = new ArrayList();

	private TextView titleView20;

	/**
	 * Amount sent as VOLUME, Price or MONEY; submit takes it from the amount field, and resetState
	 * clears it.
	 */
	private String amount = "";	

	protected String title = "";	
	
	public void setTitleText() {
		setTitleBar(formInfo.title, "", "");
	}	
	
	/**
	 * Routes dialog answers by trigger. Trigger 941 marks plain message boxes and is ignored.
	 * Trigger 936 is the list dialog from showSelectionDialog, whose back value is the picked
	 * index. A trigger equal to the form id is submit's confirmation, where back 23 sends the
	 * request.
	 */
	@Override
	public void onDialogResult(int triggerId, int back, String text) {
		if (triggerId != 941) {
			if (triggerId == 936) {
				selectedIndex = back;
				// kind 1 makes restoreSelection also copy a picked fund code into fundCode and
				// into the code field.
				restoreSelection(1, this.selectMode);
			}
			else if (back == 23) {
				switch (triggerId) {
				case 2604:
				case 2605:					
					startSubmit();
					break;							
				}
			}
		}
	}	
	
	/**
	 * Writes year-MM-dd from the start parts: startMonth 2 and startDay 5 give -03-05 after the
	 * year.
	 */
	void setStartDateText(TextView tv) {
		tv.setText(startYear + "-" + formatTwoDigits(startMonth + 1) + "-" + formatTwoDigits(startDay));
	}
	
	// lets the date listeners refresh the begin date field
	static void updateStartDateText(FundSubscribePage page, TextView tv) {
		page.setStartDateText(tv);
	}
	
	void setEndDateText(TextView tv) {
		tv.setText(endYear + "-" + formatTwoDigits(endMonth + 1) + "-" + formatTwoDigits(endDay));
	}
	
	// lets the date listeners refresh the end date field
	static void updateEndDateText(FundSubscribePage page, TextView tv) {
		page.setEndDateText(tv);
	}
	
	/**
	 * Pads one-digit numbers: 7 gives 07, while 12 stays 12.
	 */
	private String formatTwoDigits(int num) {
		return ((num < 10) ? "0" + String.valueOf(num) : String.valueOf(num));
	}
	
	/**
	 * For forms 2604 and 2605 the plan starts today and ends ten years later. For other forms it
	 * parses beginDate and endDate as 8-character yyyyMMdd text and rewrites them with dashes.
	 */
	public void initDates() {
		if (formInfo.formId == 2604 || formInfo.formId == 2605) {
			Calendar calendar = Calendar.getInstance();
			startYear = calendar.get(Calendar.YEAR);
			startMonth = calendar.get(Calendar.MONTH);	
			startDay = calendar.get(Calendar.DATE);
			
			// Parsing the year and month moves the calendar to the 1st of the current month; if
			// the parse fails it still holds today, so getActualMaximum gives the current month's
			// length either way.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
			try {
				calendar.setTime(sdf.parse(startYear + "/" + (startMonth + 1 < 10 ? "0" : "") + (startMonth + 1)));
			}
			catch (Exception e) {
			}
			
			int maxDate = calendar.getActualMaximum(Calendar.DATE);
			endYear = startYear + 10;
			// When today is the month's last day, the end moves to the 1st of the next month.
			// Example: startMonth 4 and startDay 31 give endMonth 5 and endDay 1; startMonth 11
			// and startDay 31 give endMonth 0, endDay 1 and endYear = startYear + 11.
			if (startDay == maxDate) {
				if (startMonth == 11) {
					endYear++;
					
					endMonth = 0;
					endDay = 1;
				}
				else {
					endMonth = startMonth  + 1;
					endDay = 1;
				}
				
			}
			else {
				endMonth = startMonth;
				endDay = startDay;
			}
			
			// applyDate and beginDate get the same text, so the application date shown after a
			// fund query is the plan's start.
			applyDate = beginDate = 
				new StringBuilder().append(startYear).append("-").
				append(startMonth + 1 < 10 ? "0" + (startMonth + 1) : (startMonth + 1) + "").append("-").
				append((startDay < 10) ? "0" + startDay : startDay + "").toString();	
			
				endDate = 
					new StringBuilder().append(endYear).append("-").
					append(endMonth + 1 < 10 ? "0" + (endMonth + 1) : (endMonth + 1) + "").append("-").
					append((endDay < 10) ? "0" + endDay : endDay + "").toString();	
			
			// Returns here so the parsing branch below runs only for other forms.
			return;
		}
		
		// Characters 0-3 are the year, 4-5 the month and 6-7 the day. Any failure, such as text
		// shorter than 8 characters, lands in the empty catch and keeps the parts assigned up to
		// that point.
		try {
			startYear = AppUtil.parseInt(this.beginDate.substring(0, 4));
			startMonth = AppUtil.parseInt(this.beginDate.substring(4, 6)) - 1;
			startDay = AppUtil.parseInt(this.beginDate.substring(6, 8));

			endYear = AppUtil.parseInt(this.endDate.substring(0, 4));
			endMonth = AppUtil.parseInt(this.endDate.substring(4, 6)) - 1;
			endDay = AppUtil.parseInt(this.endDate.substring(6, 8));

			applyDate = 
				beginDate = 
					new StringBuilder().append(startYear).append("-").
					append(startMonth + 1 < 10 ? "0" + (startMonth + 1) : (startMonth + 1) + "").append("-").
					append((startDay < 10) ? "0" + startDay : startDay).toString();	

			endDate = 
				new StringBuilder().append(endYear).append("-").
				append(endMonth + 1 < 10 ? "0" + (endMonth + 1) : (endMonth + 1) + "").append("-").
				append((endDay < 10) ? "0" + endDay : endDay).toString();	
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onRefresh() {
		View tmp;
		switch (formInfo.formId) {
		// The new-plan form copies the fund code parameter straight into the code field's text.
		case 2604:
			tmp = findViewWithTag("funddtkh_fundcode");
			((EditText) tmp).setText(AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", true));		

			// The company code passed with it, as the form's first build reads it.
			companyCode = AppUtil.getParam("PARAM_JIJIN_GONGSIDAIMA", true);
			break;	
		case 2605:
			// The page stack refreshes the form right after building it, when the plan handed on
			// has been read already: only a newly handed plan is read again.
			if (!AppUtil.isEmpty(AppUtil.getParam("PARAM_INFOSTRING", false))) {
				initFromParams();
			}
			break;							
		}
	}

	/**
	 * After the base class handles the change, any pending lookup is sent again with isSuppend as
	 * its local flag.
	 */
	@Override
	public void onShowChanged(boolean isSuppend) {
		super.onShowChanged(isSuppend);
		sendLookupRequest(isSuppend);
	}	
	
	/**
	 * Only 2604 and 2605 get a title here; setTitleText then shows formInfo.title, which for other
	 * ids keeps whatever it held.
	 */
	@Override
	public void setTitleByMode() {
		switch (formInfo.formId) {
		
		case 2604:
			formInfo.title = "定投申请";
			break;

		case 2605:
			formInfo.title = "定投修改";
			break;

		}
		setTitleText();
	}
	
	/**
	 * Applies the selectedIndex picked in the dialog. For mode 1, the company list, the name goes
	 * to the company field and companyCode comes from the same position. The fund list and
	 * fundCode are then cleared, since fund queries send the company code. In any other mode, the
	 * picked fund code goes to the pick field, on form 2604 only.
	 */
	public void restoreSelection(int kind, int mode) {
		View tmp = null;
		View fundcode = null;
		
		if (mode == 1) {
			tmp = findViewWithTag("funddtkh_kerengou");
			
			if (companyNames == null || companyNames.size() <= 0) {
				setFieldValue(tmp, 2, "");
			}
			else { 
				String companyName = (String) companyNames.get(this.selectedIndex);
				if (companyName == null) {
					companyName = "";
				}
				
				companyCode = (String) companyCodes.get(this.selectedIndex);
				if (companyCode == null) {
					companyCode = "";
				}
				else {
					fundCodeList.clear();
					fundCode = "";
				}
				
				setFieldValue(tmp, 2, companyName);
			}
			
			return;
		}
		
		if (formInfo.formId == 2604) {
			tmp = findViewWithTag("funddtkh_fundcodekerengou");
			fundcode = findViewWithTag("funddtkh_fundcode");
		}
		
		// Form 2605 has no pick field, so nothing is applied there.
		if (tmp == null || !(tmp instanceof TextView)) {
			return;
		}
		
		if (fundCodeList == null || fundCodeList.size() <= 0) {
			setFieldValue(tmp, 2, "");
		}
		else {
			String fundCode = (String) fundCodeList.get(this.selectedIndex);
			if (fundCode == null) {
				fundCode = "";
			}
			
			setFieldValue(tmp, 2, fundCode);
			
			// kind 1 also makes the pick the working fundCode that the request builders send, and
			// writes it into the fund code field.
			if (kind == 1) {
				this.fundCode = fundCode;
				setFieldValue(fundcode, 2, fundCode);
			}
		}
	}

	/**
	 * Offers fundCodeList (mode 0) or companyNames (mode 1) in a ConfirmDialog with trigger 936,
	 * whose answer returns to onDialogResult. An empty list shows no dialog, but selectMode is
	 * still updated, so restoreSelection later reads the list named here.
	 */
	public void showSelectionDialog(String Title, int mode) {
		String[] choices = null;
		
		if (Title == null) {
			Title = "";
		}
		
		selectMode = mode;
		
		switch (mode) {
		case 0:
			if (fundCodeList == null || fundCodeList.size() <= 0) {
				return;
			}
			choices = new String[fundCodeList.size()];
			
			for (int i = 0; i < fundCodeList.size(); i++) {
				choices[i] = (String) fundCodeList.get(i);
			}
			break;
		case 1:
			if (companyNames == null || companyNames.size() <= 0) {
				return;
			}
			choices = new String[companyNames.size()];
			
			for (int i = 0; i < companyNames.size(); i++) {
				choices[i] = (String) companyNames.get(i);
			}
			break;
		}
		
		// A fixed prefix goes before the given title text; a null title has become empty first.
		new ConfirmDialog(AppState.activity, this, 936, "选择" + Title, choices);
		onDialogOpened();		
	}

	/**
	 * Prompt texts put back into the two lookup fields when form 2604 is reset.
	 */
	private static final String JINGEN_ONLY_ALL = "点击查询基金公司";	
	private static final String JIJINDM_ONLY_ALL = "点击选择基金代码";

	/**
	 * Picks the request from pendingTag: the company field asks for the company list (154), and
	 * both fund fields run the fund query (145). Form 2605 with a known fund code reruns that
	 * query with no field pending. With nothing to ask, waitingForResult is cleared again so
	 * onRequestResult does not hide a progress display.
	 */
	@Override
	public void sendLookupRequest(boolean local) {
		this.waitingForResult = true;
		
		LinkRequest linkRequest = null;	
		
		if (pendingTag.equals(PARAM_KERENGOU)) {
			linkRequest = new LinkRequest(154, 1, this);
		}
		else if (pendingTag.equals(PARAM_KERENGOUDM)) {
			linkRequest = new LinkRequest(145, 1, this);
		}
		else if (pendingTag.equals(PARAM_FUNDCODE)) {
			linkRequest = new LinkRequest(145, 1, this);
		}
		else if (formInfo.formId == 2605 && !AppUtil.isEmpty(this.fundCode)) {
			linkRequest = new LinkRequest(145, 1, this);
		}	
		
		if (linkRequest != null) {
			// isLocal comes from the caller: false after a lookup started in setFieldValue, and
			// isSuppend when the page is shown again.
			linkRequest.isLocal = local;
			linkRequest.onSendDone();
		}
		else {
			this.waitingForResult = false;
		}
	}
	
	/**
	 * Runs on the UI thread through refreshResult after each handled answer, and after resetState.
	 * It branches on pendingTag first and on the action second, so the same answer can open a
	 * dialog or fill fields depending on which field asked.
	 */
	@Override
	public void onSelectionReturned(LinkRequest linkRequest) {
		int action = linkRequest.action;
		
		if (pendingTag.equals(PARAM_KERENGOU)) {
			// Shown for any answer while the company field is pending; an empty company list
			// returns without a dialog.
			showSelectionDialog("基金公司选择", 1);
		}
		else if (pendingTag.equals(PARAM_KERENGOUDM)) {
			showSelectionDialog("基金代码选择", 0);
			
			// The fields are filled only once a fund code is chosen. parseUsableMoneyRows must
			// accept the rows first, and each column is read from row 0 only when its index lies
			// inside that row.
			if (action == 145 && gridRows != null 
					&& gridRows.length > 0 && !AppUtil.isEmpty(this.fundCode)) {
				
				String fundName = "";
				String fundPrice = "";
				String poundageRate = "";
				String beginDate = applyDate;
				
				if (parseUsableMoneyRows(gridRows, false)) {
					fundName = (this.fundNameIndex >= 0 && fundNameIndex < gridRows[0].length) ? 
							gridRows[0][fundNameIndex] : "";
					fundPrice = (this.priceIndex >= 0 && priceIndex < gridRows[0].length) ? 
							gridRows[0][priceIndex] : "";
					poundageRate = (this.feeModeIndex >= 0 && feeModeIndex < gridRows[0].length) ? 
							gridRows[0][feeModeIndex] : "";									
							
					if (this.companyCodeIndex >= 0 && companyCodeIndex < gridRows[0].length) {
						companyCode = gridRows[0][companyCodeIndex];
					}
					else {
						// A missing company column clears companyCode instead of keeping the code
						// of an earlier fund.
						companyCode = "";
					}
				}				
				
				switch (formInfo.formId) {
				case 2604:
					setFieldValue(findViewWithTag(PARAM_FUNDNAME), 2, fundName);	
					setFieldValue(findViewWithTag(PARAM_JINZHI), 2, fundPrice);	
					setFieldValue(findViewWithTag(PARAM_SHOUFEI), 2, poundageRate);	
					// beginDate here is the local copy of applyDate, so the application date field
					// shows the plan's start date.
					setFieldValue(findViewWithTag(PARAM_SQRQ), 2, beginDate);		
					setFieldValue(findViewWithTag(PARAM_AVAILABLEMONEY), 2, availableMoney);	
					break;	
				}
				
			}
		}
		else if (pendingTag.equals(PARAM_FUNDCODE)) {
			// A typed fund code fills the same fields on both forms.
			if (gridRows != null && gridRows.length > 0 && !AppUtil.isEmpty(this.fundCode)) {
				String fundName = "";
				String fundPrice = "";
				String poundageRate = "";
				String beginDate = applyDate;				
				if (parseUsableMoneyRows(gridRows, false)) {
					fundName = (this.fundNameIndex >= 0 && fundNameIndex < gridRows[0].length) ? 
							gridRows[0][fundNameIndex] : "";
					fundPrice = (this.priceIndex >= 0 && priceIndex < gridRows[0].length) ? 
							gridRows[0][priceIndex] : "";
					poundageRate = (this.feeModeIndex >= 0 && feeModeIndex < gridRows[0].length) ? 
							gridRows[0][feeModeIndex] : "";						
							
					if (this.companyCodeIndex >= 0 && companyCodeIndex < gridRows[0].length) {
						companyCode = gridRows[0][companyCodeIndex];
					}
					else {
						companyCode = "";
					}
				}						
				
				switch (formInfo.formId) {
				case 2604:
				case 2605:
					setFieldValue(findViewWithTag(PARAM_FUNDNAME), 2, fundName);	
					setFieldValue(findViewWithTag(PARAM_JINZHI), 2, fundPrice);	
					setFieldValue(findViewWithTag(PARAM_SHOUFEI), 2, poundageRate);	
					setFieldValue(findViewWithTag(PARAM_SQRQ), 2, beginDate);	
					
					setFieldValue(findViewWithTag(PARAM_AVAILABLEMONEY), 2, availableMoney);	
					break;
				}
			}
		}
		else if (action == 145) {
			View tmp;
			
			if (gridRows != null && gridRows.length > 0 && !AppUtil.isEmpty(this.fundCode)) {
				String fundName = (this.fundNameIndex >= 0 && fundNameIndex < gridRows[0].length) ? 
						gridRows[0][fundNameIndex] : "";
				String fundPrice = (this.priceIndex >= 0 && priceIndex < gridRows[0].length) ? 
						gridRows[0][priceIndex] : "";
				String poundageRate = (this.feeModeIndex >= 0 && feeModeIndex < gridRows[0].length) ? 
						gridRows[0][feeModeIndex] : "";	
				
				switch (formInfo.formId) {
				case 2605:
					tmp = findViewWithTag(PARAM_FUNDNAME);	
					
					setFieldValue(tmp, 2, fundName);												
					
					tmp = findViewWithTag(PARAM_JINZHI);	
					setFieldValue(tmp, 2, fundPrice);	
					
					tmp = findViewWithTag(PARAM_SHOUFEI);												
					setFieldValue(tmp, 2, poundageRate);	
					break;
				}
			}
		}
		else if (pendingTag.equals("")) {
			View view2;
			switch (formInfo.formId) {
			case 2604:
				setFieldValue(findViewWithTag(PARAM_FUNDNAME), 2, "");	
				setFieldValue(findViewWithTag(PARAM_JINZHI), 2, "");	
				setFieldValue(findViewWithTag(PARAM_SQRQ), 2, "");	
				setFieldValue(findViewWithTag(PARAM_SHOUFEI), 2, "");	
				setFieldValue(findViewWithTag(PARAM_FUNDCODE), 2, "");		
				setFieldValue(findViewWithTag(PARAM_KERENGOU), 2, JINGEN_ONLY_ALL);
				setFieldValue(findViewWithTag(PARAM_KERENGOUDM), 2, JIJINDM_ONLY_ALL);					
				setFieldValue(findViewWithTag(PARAM_AVAILABLEMONEY), 2, availableMoney);	
				break;							
			case 2605:
				view2 = findViewWithTag(PARAM_TOUZIJINE);									
				setFieldValue(view2, 2, "");	
				view2 = findViewWithTag(PARAM_FUNDCODE);									
				setFieldValue(view2, 2, "");		
				view2 = findViewWithTag(PARAM_FUNDNAME);		
				setFieldValue(view2, 2, "");		
				view2 = findViewWithTag(PARAM_JINZHI);		
				setFieldValue(view2, 2, "");		
				break;
			}
		}
	}

	/**
	 * Hides the progress display only while a request of this page is awaited. A negative errorNo
	 * resets the page and shows the error under trigger 938; other errors go to showError.
	 */
	@Override
	public void onRequestResult(String error, int action, LinkRequest linkRequest) {
		if (this.waitingForResult) {
			showProgress(false, true, 100);	
		}
		
		if (!AppUtil.isEmpty(error)) {
			if (linkRequest.errorNo < 0) {
				resetState(2, linkRequest.errorNo, linkRequest.action);	
				showMessage(938, "", error, 3);
			}
			else {
				showError(error, action);
			}
		}
	}
	
	/**
	 * Parses each answer by action into the page's fields, then posts onSelectionReturned,
	 * rebuilds the data and redraws. Unknown actions return at once without any refresh. The
	 * method is synchronized, so two answers do not update the shared lists at the same time.
	 */
	@Override
    public synchronized void onResponse(LinkRequest linkRequest) {
    	switch (linkRequest.action) {
			case 132:
				parseMoneyInfo(linkRequest);
				break;
			case 137:
				parseFundCodeTableRetry(linkRequest);
				break;
	    	case 139:
	    	case 140:
	    	case 142:
	    	case 143:
	    	case 144:
	    	case 146:
	    	case 147:
	    	case 148:
				showResultMessage(linkRequest);
				break;
	    	case 145:
	    		parseCompanyInfo(linkRequest);
	    		break;	 
			case 150:
				onTitleResponse(linkRequest); 
				break;
	    	case 153:
				showResultMessage(linkRequest);
				break;
	    	case 154:
	    		parseCompanyList(linkRequest);
	    		break;	 			
			case 353:
			case 354:
				parseFundCodeResult(linkRequest);
				break;
			case 355:
				parseFundCodeTable(linkRequest);
				break;										
			case 551:
			case 615:
				onCommitResult(linkRequest);
	    		break;	
	    	default:
	    		return;
    		}
    	
		// refreshResult only posts onSelectionReturned to the UI handler, so it does not run
		// inside this call.
		refreshResult(linkRequest);
		
		// A failure in initData is printed and does not stop refreshView.
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		refreshView();
    }
	
	/**
	 * After a plan is sent (551 or 615), the page is reset and the server's message is shown under
	 * trigger 937, which onDialogResult does not act on.
	 */
	private boolean onCommitResult(LinkRequest linkRequest) {
		resetState(2, linkRequest.errorNo, linkRequest.action);	
		showMessage(937, "", linkRequest.errorMessage, 1);
	    return true;
	}
	
	/**
	 * A default success text fills in when the server gave none; trigger 941 makes onDialogResult
	 * ignore the answer.
	 */
	private void showResultMessage(LinkRequest linkRequest) {
		if (AppUtil.isEmpty(linkRequest.errorMessage)) {
			linkRequest.errorMessage = "操作成功！";
		}
		showMessage(941, appContext.appName, linkRequest.errorMessage, 1);
	}
	
	private boolean parseMoneyInfo(LinkRequest linkRequest) {
		if (linkRequest.answerData.getInt("MaxCount") > 0) {
			String gridString = linkRequest.answerData.getString("Grid");
			if (gridString != null) {
				// Lines are counted by line-feed characters (code 10); the usable-money and
				// currency columns come from the answer's index keys.
				String[][] dataRows = LinkRequest.splitLines(gridString, LinkRequest.countChar(gridString, 10));
				int usableIndex = linkRequest.answerData.getIndex("usableindex", -1);
				int currencyIndex = linkRequest.answerData.getIndex("currencyindex", -1);
				for (int i = 0; i < dataRows.length; i++) {
					// Only the renminbi row sets the available money, and the last such row wins.
					if (currencyIndex >= 0 && currencyIndex < dataRows[i].length && dataRows[i][currencyIndex].equals("人民币") && usableIndex >= 0 && usableIndex < dataRows[0].length) {
						this.availableMoney = dataRows[i][usableIndex];
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Takes title, fund code and price from the answer, then stores the grid as pageRows. Forms
	 * 2504 and 2505 chain a money request (132) and form 2506 a fund code request (137), both
	 * local; other forms stop there.
	 */
	public boolean onTitleResponse(LinkRequest linkRequest) {
		this.title = linkRequest.answerData.getString("Title");
		
		if (title == null) {
			this.title = "";
		}
		
		String stockCode = linkRequest.answerData.getString("StockCode");
		if (stockCode != null) {
			fundCode = stockCode;
		}
		
		String priceString = linkRequest.answerData.getString("Price");
		if (priceString != null) {
			this.amount = priceString;
		}
		
		// No rows means nothing more to store; title, code and amount have still been taken above.
		int MaxCount = linkRequest.answerData.getInt("MaxCount");
		
		if (MaxCount <= 0) {
			return true;
		}
		
		recordCountText = MaxCount + "";
		String gridString = linkRequest.answerData.getString("Grid");
		if (gridString == null) {
			return true;
		}
		
		pageRows = LinkRequest.splitLines(gridString, MaxCount);
		
		int count = pageRows != null ? pageRows.length : 0;
		
		LinkRequest companyInfoRequest = null;
		switch (formInfo.formId) {
		case 2504:
		case 2505:
			companyInfoRequest = new LinkRequest(132, 1, this);
			break;	
			
		case 2506:
			companyInfoRequest = new LinkRequest(137, 1, this);
			break;					
		}
		
		if (companyInfoRequest != null) {
			companyInfoRequest.isLocal = true;
			companyInfoRequest.onSendDone();
		}
		
		return true;
	}	
	
	/**
	 * Parses the fund query answer (145): it stores the data rows in gridRows, the column indexes,
	 * the usable money and the list of fund codes. An empty code list shows a no-record message.
	 */
	public boolean parseCompanyInfo(LinkRequest linkRequest) {
		stockIndex = linkRequest.answerData.getIndex("StockIndex", -1);
		accountIndex = linkRequest.answerData.getIndex("AccountIndex", -1);
		contactIndex = linkRequest.answerData.getIndex("ContactIndex", -1);
		drawIndex = linkRequest.answerData.getIndex("DrawIndex", -1);

		int MaxCount = linkRequest.answerData.getInt("MaxCount");
		
		if (MaxCount <= 0) {
			this.recordCountText = "";
			return true;
		}
		
		String gridString = linkRequest.answerData.getString("Grid");
		if (gridString == null) {
			return true;
		}
		
		// Rows are counted by carriage returns (code 13); four such lines leave three rows in
		// gridRows after the copy below.
		int count = LinkRequest.countChar(gridString, 13);
		String[][] dataRows = LinkRequest.splitLines(gridString, count);		
		
		// the first line is the header, keep only the data rows
		gridRows = new String[count - 1][dataRows[0].length];	
		System.arraycopy(dataRows, 1, gridRows, 0, count - 1);
		int columnCount = (gridRows != null && gridRows.length >= 2) ? gridRows[0].length : 0;
		
		// readColumnIndexes replaces stockIndex with the jjdmindex value, even with -1 when that
		// key is absent, so the StockIndex read above lasts only until here.
		readColumnIndexes(linkRequest);

		String usable = linkRequest.answerData.getString("Usable");
		// A missing Usable value shows as 0.000.
		availableMoney = (usable == null) ? "0.000" : usable;
		
		// The code list is rebuilt on each answer. Rows lacking the code or name column are left
		// out, and so are rows whose code cell holds one of the two status texts.
		fundCodeList.clear();
		if (parseUsableMoneyRows(gridRows, false)) {
        	for (int i = 0; i < gridRows.length; i++) {
        		String[] tmp = gridRows[i];
        		if (tmp == null || tmp.length <= 0 || 
        				stockIndex < 0 || stockIndex >= tmp.length ||
        				this.fundNameIndex < 0 || fundNameIndex >= tmp.length) {
        			continue;
        		}

        		String fundCode = tmp[stockIndex];
        		if (AppUtil.isEmpty(fundCode)) {
        			fundCode = "";
        		}
        		
        		if (fundCode.indexOf("处理成功") >= 0 || fundCode.indexOf("查无记录") >= 0) {
        			continue;
        		}
        		
        		fundCodeList.add(fundCode);
        	}
			
			// The company code of the first data row, when the reply names its column ("jjgsdm").
			if (companyCodeIndex >= 0 && companyCodeIndex < gridRows[0].length) {
				companyCode = gridRows[0][companyCodeIndex];
			}
		}
		
		if (fundCodeList == null || fundCodeList.size() <= 0) {
			showMessage(941, appContext.appName, "查无基金代码记录!", 3);
		}
	
	    return true;
	}
	
	/**
	 * Column keys of a fund query answer; each missing key sets its index to -1.
	 */
	private void readColumnIndexes(LinkRequest linkRequest) {
		fundNameIndex = linkRequest.answerData.getIndex("jjmcindex", -1);
		fundStateIndex = linkRequest.answerData.getIndex("jjstateindex", -1);
		priceIndex = linkRequest.answerData.getIndex("priceindex", -1);
		companyCodeIndex = linkRequest.answerData.getIndex("jjgsdm", -1);
		stockIndex = linkRequest.answerData.getIndex("jjdmindex", -1);
		feeModeIndex = linkRequest.answerData.getIndex("jjsffsindex", -1);
		companyNameIndex = linkRequest.answerData.getIndex("jjgsmc", -1);
	}
	
	/**
	 * Builds each request this page sends. The builders below fill the request through sendDefault
	 * and setParam and each return null, so buff is null in every case.
	 */
	@Override
	public byte[] buildRequest(LinkRequest linkRequest) {
        byte[] buff;
        switch (linkRequest.action) {
    	case 132:
    	case 137:
    		buff = queryStockParams(linkRequest);
    		break;	
    	case 139:
    	case 144:
    		buff = buildSubmitParams(linkRequest);
    		break;		    		
    	case 140:
    		buff = buildSubmitParams(linkRequest);
    		break;		    		
	    case 145:	
            buff = buildFundQueryParams(linkRequest);
	    	break;
		case 150:
            buff = buildStockQueryParams(linkRequest);
			break;												    	
	    case 154:	
	    	buff = buildCompanyListParams(linkRequest);
	    	break;	    
    	case 551:
            buff = buildCommitRequest(linkRequest);    		
            break;	    
    	case 615:
            buff = buildSubmitRequest(linkRequest);    		
            break;	
        default:
        	buff = null;
        	break;
    	}
        return buff;
	}
	
	/**
	 * Sends fund and company code with paging from 0 and up to 1000 rows. protocol2013 sends them
	 * as separate parameters; otherwise both go in one Hsstring of CRLF-separated key=value lines,
	 * as CRLF FUNDCODE=code CRLF JJDJGSDM=company CRLF. Either may be empty, since setFieldValue
	 * clears one before its lookup.
	 */
	private byte[] buildFundQueryParams(LinkRequest linkRequest) {
		try {
			linkRequest.sendDefault();
			if (linkRequest.action != 666 && linkRequest.action != 355) {
			linkRequest.setParam("StartPos", "0");
			linkRequest.setParam("MaxCount", "1000");
			
			if (AppState.protocol2013) {
				linkRequest.setParam("FUNDCODE", fundCode);
				linkRequest.setParam("JJDJGSDM", companyCode);
				
			}
			else {
				linkRequest.setParam("Hsstring", "\r\nFUNDCODE=" + fundCode + "\r\nJJDJGSDM=" + companyCode + "\r\n");
				
			}
			}
			else {
				linkRequest.setParam("JJDJGSDM", "");
				linkRequest.setParam("FUNDCODE", fundCode);
				linkRequest.setParam("StartPos", "0");
				linkRequest.setParam("MaxCount", "100");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Asks for up to 1000 companies from position 1, passing the current fund code.
	 */
	public byte[] buildCompanyListParams(LinkRequest linkRequest) {
		try {
			linkRequest.sendDefault();
			linkRequest.setParam("StartPos", "1");
			linkRequest.setParam("MaxCount", "1000");
			linkRequest.setParam("FUNDCODE", fundCode);
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTrace(e));
		}
		
		return null;
	}
    
    /**
     * Rebuilds companyNames and companyCodes together from the company list answer and resets the
     * pick to 0. Rows lacking either column are skipped, rows with a status text in code or name
     * are dropped, and a row with an empty code or name stays listed with an empty code.
     */
    private boolean parseCompanyList(LinkRequest linkRequest) {
		int MaxCount = linkRequest.answerData.getInt("MaxCount");
		
		if (MaxCount <= 0) {
			return true;
		}
		
		String gridString = linkRequest.answerData.getString("Grid");
		if (AppUtil.isEmpty(gridString)) {
			return true;
		}
		
		String[][] dataRows = LinkRequest.splitLines(gridString, MaxCount);
		
		if (dataRows == null || dataRows.length <= 0) {
			return true;
		}
		
		// The lists are cleared only once the answer has proved to hold rows, so an empty answer
		// keeps the previous list.
		companyNames.clear();
		companyCodes.clear();
		selectedIndex = 0;
		
		int codeIndex = linkRequest.answerData.getIndex("jjgsdm", -1);
		int nameIndex = linkRequest.answerData.getIndex("jjgsmc", -1);		
		
		for (int i = 0; i < dataRows.length; i++) {
			String[] tmp = dataRows[i];
    		if (tmp == null || tmp.length <= 0 || 
    				codeIndex < 0 || codeIndex >= tmp.length ||
    				nameIndex < 0 || nameIndex >= tmp.length) {
    			continue;
    		}
    		
    		String jjgsdm = tmp[codeIndex];
    		String jjgsmc = tmp[nameIndex];
    		
    		if (AppUtil.isEmpty(jjgsdm) || AppUtil.isEmpty(jjgsmc)) {
    			jjgsdm = "";
    		}
    		
    		if (jjgsdm.indexOf("处理成功") >= 0 || jjgsdm.indexOf("查无记录") >= 0) {
    			continue;
    		}
    		
    		if (jjgsmc.indexOf("处理成功") >= 0 || jjgsmc.indexOf("查无记录") >= 0) {
    			continue;
    		}
    		
    		companyNames.add(jjgsmc);
    		companyCodes.add(jjgsdm);
		}
		
		if (companyNames == null || companyNames.size() <= 0) {
			this.showMessage(941, appContext.appName, "查无基金公司记录!", 3);
		}
	
	    return true;
	}
	
	/**
	 * Paging from 1 with up to 100 rows for the current fund code; NeedCheck is sent as 0.
	 */
	private byte[] buildStockQueryParams(LinkRequest linkRequest) {
		try {
			linkRequest.sendDefault();
			linkRequest.setParam("StartPos", "1");
			linkRequest.setParam("MaxCount", "100");
			linkRequest.setParam("StockCode", fundCode);
			linkRequest.setParam("NeedCheck", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
    
    /**
     * Rebuilds fundCodeList from the jjdmindex column for actions 353 and 354 and resets the pick
     * to 0. The no-record text depends on the form id, with a general text for every other form,
     * 2604 and 2605 included.
     */
    public boolean parseFundCodeResult(LinkRequest linkRequest) {
		int MaxCount = linkRequest.answerData.getInt("MaxCount");
		
		if (MaxCount <= 0) {
			return true;
		}
		
		String gridString = linkRequest.answerData.getString("Grid");
		if (AppUtil.isEmpty(gridString)) {
			return true;
		}
		
		String[][] dataRows = LinkRequest.splitLines(gridString, MaxCount);
		
		if (dataRows == null || dataRows.length <= 0) {
			return true;
		}
		
		fundCodeList.clear();
		selectedIndex = 0;
		
		int codeIndex = linkRequest.answerData.getIndex("jjdmindex", -1);
		
		for (int i = 0; i < dataRows.length; i++) {
			String[] tmp = dataRows[i];
    		if (tmp == null || tmp.length <= 0 || 
    				codeIndex < 0 || codeIndex >= tmp.length) {
    			continue;
    		}
    		
    		String fundCode = tmp[codeIndex];
    		
    		if (AppUtil.isEmpty(fundCode)) {
    			fundCode = "";
    		}
    		
    		if (fundCode.indexOf("处理成功") >= 0 || fundCode.indexOf("查无记录") >= 0) {
    			continue;
    		}

    		fundCodeList.add(fundCode);
		}
		
		if (fundCodeList == null || fundCodeList.size() <= 0) {
			String msg = "查无基金记录!";
			
			if (formInfo.formId == 4121) {
				msg = "查无可认购基金";
			}
			else if (formInfo.formId == 2502) {
				msg = "查无可申购基金";
			}
			
			this.showMessage(941, appContext.appName, msg, 3);
		}
		
	    return true;
	}
	
	/**
	 * Splits MaxCount + 1 lines because the first is a header, which the loop starts past. Rows
	 * with empty codes or status texts are dropped, and the column is checked against the length
	 * of row 1, the first data row.
	 */
	private boolean parseFundCodeTable(LinkRequest linkRequest) {
		int MaxCount = linkRequest.answerData.getInt("MaxCount");
		
		if (MaxCount <= 0) {
			return true;
		}
		
		String gridString = linkRequest.answerData.getString("Grid");
		if (gridString == null) {
			return true;
		}
		
		String[][] dataRows = LinkRequest.splitLines(gridString, MaxCount + 1);
		
		if (dataRows == null || dataRows.length <= 1) {
			return true;
		}
		
		int codeIndex = linkRequest.answerData.getIndex("jjdmindex", -1);
		
		fundCodeList.clear();
		
    	for (int i = 1; i < dataRows.length; i++) {
    		String[] tmp = dataRows[i];
    		if (tmp == null || 
    			codeIndex < 0 || codeIndex >= dataRows[1].length) {
    			continue;
    		}
    		
    		String fundCode = tmp[codeIndex];
    		
    		if (AppUtil.isEmpty(fundCode)) {
    			continue;
    		}
    		
    		if (fundCode.indexOf("处理成功") >= 0 || fundCode.indexOf("查无记录") >= 0) {
    			continue;
    		}
    		
    		fundCodeList.add(fundCode);
    	}
    	
		if (fundCodeList == null || fundCodeList.size() <= 0) {
			String msg = "基金信息";
			
			if (formInfo.formId == 2516) {
				msg = "可分红基金";
			}
			else if (formInfo.formId == 2503) {
				msg = "可赎回基金";
			}
			
			this.showMessage(941, appContext.appName, "查无" + msg, 3);
		}
	
	    return true;
	}
	
	/**
	 * Parses like parseFundCodeTable, but is reached for action 137, which onTitleResponse chains
	 * for form 2506.
	 */
	private boolean parseFundCodeTableRetry(LinkRequest linkRequest) {
		int MaxCount = linkRequest.answerData.getInt("MaxCount");
		
		if (MaxCount <= 0) {
			return true;
		}
		
		String gridString = linkRequest.answerData.getString("Grid");
		if (gridString == null) {
			return true;
		}
		
		String[][] dataRows = LinkRequest.splitLines(gridString, MaxCount + 1);
		
		if (dataRows == null || dataRows.length <= 1) {
			return true;
		}
		
		int codeIndex = linkRequest.answerData.getIndex("jjdmindex", -1);
		
		fundCodeList.clear();
		
    	for (int i = 1; i < dataRows.length; i++) {
    		String[] tmp = dataRows[i];
    		if (tmp == null || 
    			codeIndex < 0 || codeIndex >= dataRows[1].length) {
    			continue;
    		}
    		
    		String fundCode = tmp[codeIndex];
    		
    		if (AppUtil.isEmpty(fundCode)) {
    			continue;
    		}
    		
    		if (fundCode.indexOf("处理成功") >= 0 || fundCode.indexOf("查无记录") >= 0) {
    			continue;
    		}
    		
    		fundCodeList.add(fundCode);
    	}
    	
		if (fundCodeList == null || fundCodeList.size() <= 0) {
			String msg = "基金信息";
			
			if (formInfo.formId == 2516) {
				msg = "可分红基金";
			}
			else if (formInfo.formId == 2503) {
				msg = "可赎回基金";
			}
			
			this.showMessage(941, appContext.appName, "查无" + msg, 3);
		}
	
	    return true;
	}
	
	/**
	 * Paging only, start 0 and up to 1000 rows, for the money (132) and code table (137) requests.
	 */
	public byte[] queryStockParams(LinkRequest linkRequest) {
		try {
			linkRequest.sendDefault();
			linkRequest.setParam("StartPos", "0");
			linkRequest.setParam("MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Checks the form and asks for confirmation. kind 0 comes from the submit event, and kind 1
	 * from onSubscribeStatus after the external confirmation. The request itself is sent only from
	 * onDialogResult once the confirmation dialog answers.
	 */
	public void submit(int kind) {
		// The stored fundCode is checked first, then the field contents below; both must pass.
		if (AppUtil.isEmpty(fundCode)) {
			showMessage(941, appContext.appName, "请输入基金代码!", 3);
			return;
		}
		
		String amountValue = "";
		String fcode = "";
		String fname = "";
		String amountType = "";
		
		switch (formInfo.formId) {
		
		case 2604:
		case 2605:
			amountValue = ViewHelper.getValue(this,PARAM_TOUZIJINE);
			fcode = ViewHelper.getValue(this,PARAM_FUNDCODE);
			fname = ViewHelper.getValue(this,PARAM_FUNDNAME);
			// The name field may be empty; fundName is the fallback then.
			fname = AppUtil.isEmpty(fname) ? fundName : fname;
			beginDate = ViewHelper.getValue(this,PARAM_BEGINDATE);
			endDate = ViewHelper.getValue(this,PARAM_ENDDATE);
			// The action mode is the second column of the chosen deduction type, or the first when
			// the row has one column: row {text, 1} gives 1, and row {text} gives text.
			// spinnerPosition must name a valid row here.
			this.actionMode = (this.deductTypes != null && this.deductTypes.length > 0) ? 
					(this.deductTypes[this.spinnerPosition].length > 1 ? this.deductTypes[this.spinnerPosition][1] : this.deductTypes[this.spinnerPosition][0]) : "";
			this.sendDay = ViewHelper.getValue(this,PARAM_KOUKUANDATE);
			// A failed check shows a message and returns before amount changes; the dates,
			// actionMode and sendDay have already been taken from the form.
			if (!AppUtil.isValidCode(fcode)) {
				showMessage(941, appContext.appName, "请输入" + "基金代码", 3);					
				return;
			}
			
			if (!AppUtil.isValidAmount(amountValue, true)) {
				showMessage(941, appContext.appName, "请输入" + "投资金额", 3);					
				return;
			}
			
			amount = amountValue;		
			amountType = "投资金额";
			break;	
		}	
		
		// With external confirmation on, kind 0 opens form 10021 and stops there. That form
		// reports back through onSubscribeStatus, whose status 1 calls submit(1) to reach the
		// dialog below.
		if (AppState.config.tradeOptions.externalConfirm) {
			switch (formInfo.formId) {
			case 2604:
			case 2605:	
				if (kind != 1) {
					int sanFangOffTop;
					// Without a title bar the confirmation form gets explicit bounds starting at
					// the content top plus AppState.getY(); with one it gets null bounds.
					if (!AppState.config.showTitle) {
						sanFangOffTop = appContext.getContentTop() + AppState.getY();
						appContext.openForm(10021, this, new Bounds(0, sanFangOffTop, ConfigDefaults.screenWidth, ConfigDefaults.getContentHeight() + sanFangOffTop), appContext.getHostInfo(hostView));
						return;
					}
					appContext.openForm(10021, this, null, appContext.getHostInfo(hostView));
					return;
				}
				break;					
			}
		}
		
		// The confirmation uses the form id as its trigger, which onDialogResult matches for 2604
		// and 2605.
		String dialMessage = "基金代码：" + fcode + "\r\n基金名称：" + fname + "\r\n"
			+ amountType + "：" + amountValue + "\r\n是否同意发出该笔委托?";
		
		showMessage(formInfo.formId, "", dialMessage, 0);	
	}
	
	/**
	 * Sends the plan: 551 for a new plan (buildCommitRequest) and 615 for an edit
	 * (buildSubmitRequest), never local. waitingForResult is set first so onRequestResult hides
	 * the progress display when the answer or error arrives.
	 */
	public void startSubmit() {
		this.waitingForResult = true;
		
		LinkRequest linkRequest = null;	
		
		switch (formInfo.formId) {
		case 2604:
			linkRequest = new LinkRequest(551, 1, this);
			break;	

		case 2605:
			linkRequest = new LinkRequest(615, 1, this);
			break;	
			
		}
		
		if (linkRequest != null) {
			linkRequest.isLocal = false;
			linkRequest.onSendDone();
		}
	}
	
	/**
	 * Sends the amount as Price and direction B, plus fund code, company code and money. The
	 * company code is read from row 1 of gridRows at companyCodeIndex, so both must exist when
	 * this runs; an exception is printed and ends the building early.
	 */
	private byte[] buildSubmitParams(LinkRequest linkRequest) {
		try {
			linkRequest.sendDefault();
			String jjgsdmParam = "JJDJGSDM";
			
			linkRequest.setParam("Price", this.amount);
			linkRequest.setParam("Direction", "B");
			
			switch (linkRequest.action) {
			case 139:
			case 144:
				if (AppState.protocol2013) {
					linkRequest.setParam("FUNDCODE", this.fundCode);
					linkRequest.setParam(jjgsdmParam, gridRows[1][this.companyCodeIndex]);
					linkRequest.setParam("MONEY", this.amount);
					
				}
				else {
					linkRequest.setParam("Hsstring", "\r\nFUNDCODE=" + this.fundCode + "\r\n" + jjgsdmParam + "=" + gridRows[1][this.companyCodeIndex] + "\r\nMONEY=" + this.amount + "\r\n");
					
				}
				break;	
				
			case 140:
				if (AppState.protocol2013) {
					linkRequest.setParam("FUNDCODE", this.fundCode);
					linkRequest.setParam(jjgsdmParam, gridRows[1][this.companyCodeIndex]);
					linkRequest.setParam("MONEY", this.amount);
					// Action 140 adds spinnerPosition as the Continue value.
					linkRequest.setParam("Continue", spinnerPosition + "");
					
				}
				else {
					linkRequest.setParam("Hsstring", "\r\nFUNDCODE=" + this.fundCode + "\r\n" + jjgsdmParam + "=" + gridRows[1][this.companyCodeIndex] + "\r\nPrice=" + this.amount + "\r\nContinue=" + spinnerPosition + "\r\n");
					
				}
				break;	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return null;
	}
	
	/**
	 * Edit request: sends the plan's SENDSN and product type from initFromParams together with the
	 * form values, while entrust date, SNO and Title go empty. Dashes are stripped from the dates,
	 * so YYYY-MM-DD becomes YYYYMMDD.
	 */
	public byte[] buildSubmitRequest(LinkRequest linkRequest) {
		try {
			linkRequest.sendDefault();
			linkRequest.setParam("FUNDACCOUNT", AppState.accountHost.fundAccount);
			linkRequest.setParam("JJDJGSDM", this.companyCode);
			linkRequest.setParam("SENDSN", this.sendSn);
			linkRequest.setParam("FUNDCODE", this.fundCode);
			linkRequest.setParam("ENTRUSTDATE", "");
			linkRequest.setParam("SNO", "");
			linkRequest.setParam("SENDDAY", this.sendDay);
			linkRequest.setParam("BEGINDATE", this.beginDate.replace("-", ""));
			linkRequest.setParam("ENDDATE", this.endDate.replace("-", ""));
			linkRequest.setParam("VOLUME", this.amount);
			linkRequest.setParam("ACTIONMODE", this.actionMode);
			linkRequest.setParam("Title", "");
			linkRequest.setParam("ProductType", this.productType);
			
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTrace(e));
		}
		
		return null;
	}
	
	/**
	 * New-plan request: the same fields as the edit one without SENDSN, SNO and product type, with
	 * the purpose field's text as Title.
	 */
	public byte[] buildCommitRequest(LinkRequest linkRequest) {
		try {
			linkRequest.sendDefault();
			linkRequest.setParam("FUNDACCOUNT", AppState.accountHost.fundAccount);
			linkRequest.setParam("JJDJGSDM", this.companyCode);
			linkRequest.setParam("FUNDCODE", this.fundCode);
			linkRequest.setParam("SENDDAY", this.sendDay);
			linkRequest.setParam("BEGINDATE", this.beginDate.replace("-", ""));
			linkRequest.setParam("ENDDATE", this.endDate.replace("-", ""));
			linkRequest.setParam("VOLUME", this.amount);
			linkRequest.setParam("ACTIONMODE", this.actionMode);
			linkRequest.setParam("Title", ViewHelper.getValue(this,PARAM_TOUZIYONGTU));
			
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTrace(e));
		}
		
		return null;
	}	
	
	public void addFundCodeWatcher(EditText edit2) {
		edit2.addTextChangedListener(new FundCodeTextWatcher(this, edit2));
	}
	
	/**
	 * Field actions dispatched on the view's tag: mode 2 writes value into the tagged field, while
	 * mode 1 on the three lookup tags starts a lookup instead. Views without a tag and unlisted
	 * tags are ignored.
	 */
	public void setFieldValue(View view, int mode, String value) {
		if (view == null) {
			return;
		}
		
		String tag = (String) view.getTag();
		if (AppUtil.isEmpty(tag)) {
			return;
		}
		
		if (tag.equals(PARAM_KERENGOU)) {
			// A company list already loaded is offered at once; only an empty list sends the
			// company request.
			if (mode == 1) {
				if (companyNames != null && companyNames.size() > 0) {
					showSelectionDialog("基金公司选择", 1);
				}
				else {
					pendingTag = tag;
					sendLookupRequest(false);
				}
			}
			else if (mode == 2) {
				ViewHelper.setValue(this, tag, value);
			}
		}
		else if (tag.equals(PARAM_KERENGOUDM)) {
			if (mode == 1) {
				pendingTag = tag;
				// Clearing fundCode makes the coming answer open the code list without filling the
				// fund detail fields, which onSelectionReturned fills only for a known code.
				fundCode = "";
				sendLookupRequest(false);
			}
			else if (mode == 2) {
				ViewHelper.setValue(this, tag, value);
			}
		}
		else if (tag.equals(PARAM_FUNDCODE)) {
			if (mode == 1) {
				pendingTag = tag;
				// The typed-code lookup clears companyCode so the query runs on the code alone;
				// onSelectionReturned can then refill it from the answer's first row.
				companyCode = "";
				sendLookupRequest(false);
			}
			else if (mode == 2) {
				ViewHelper.setValue(this, tag, value);
			}
		}
		else if (tag.equals(PARAM_TOUZIJINE)
				|| tag.equals(PARAM_FUNDNAME)
				|| tag.equals(PARAM_BEGINDATE)
				|| tag.equals(PARAM_ENDDATE)
				|| tag.equals(PARAM_JINZHI)
				|| tag.equals(PARAM_SHOUFEI)
				|| tag.equals(PARAM_SQRQ)
				|| tag.equals(PARAM_KOUKUANTYPE)
				|| tag.equals(PARAM_KOUKUANDATE)
				|| tag.equals(PARAM_AVAILABLEMONEY)) {
			if (mode == 2) {
				ViewHelper.setValue(this, tag, value);
			}
		}
		else if (tag.equals(PARAM_TOUZIYONGTU) && mode == 2 && view instanceof tztSpinner) {
			String[][] purposes = AppUtil.parseTable(ViewHelper.getConfig("tzttradefunddtkhtouzitype"));
			if (purposes != null && purposes.length > 0) {
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
				arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < purposes.length; i++) {
					arrayAdapter.add(purposes[i][0]);
				}
				((tztSpinner) view).setAdapter(arrayAdapter);
				((tztSpinner) view).setSelection(0);
			}
		}
	}
	
	/**
	 * textSize carries the event code here; 1104 starts submit with kind 0, and any other code
	 * goes to the base class.
	 */
	@Override
	public void handleEvent(TextCell textCell) {
		switch (textCell.textSize) {
		case 1104:
			submit(0);
			break;
		default:
			super.handleEvent(textCell);
			break;
		}
	}

	@Override
	public void onAppendData(boolean isAppend) {
	}

	/**
	 * When the base class reports a reset, the page drops its lookup state, fund code, amount and
	 * pageRows, then posts an action 0 request. With pendingTag now empty, onSelectionReturned
	 * takes its reset branch and clears the fields; failures while posting are ignored.
	 */
	@Override
	public boolean resetState(int kind, int errorNo, int action) {
		boolean hasCleared = super.resetState(kind, errorNo, action);
		
		if (hasCleared) {
			fundCodeList.clear();
			pendingTag = "";
			selectedIndex = 0;
			
			pageIndex = 0;	
			fundCode = "";
			amount = "";
			pageRows = null;
			
			try {
				refreshResult(new LinkRequest(0, 0, null));
			} catch (Exception e) {
			}		
		}
		
		return hasCleared;
	}

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread, where it fills the fields (onSelectionReturned). */
	public void refreshResult(final LinkRequest request) {
		uiHandler.post(() -> onSelectionReturned(request));
	}

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** True when the answer's rows hold a table (see checkTableResult). */
	public boolean parseUsableMoneyRows(String[][] rows, boolean showError) {
		return checkTableResult(rows, showError);
	}

	/** Hides the keyboard under the dialog that has just opened. */
	public void onDialogOpened() {
		appContext.hideKeyboard();
	}

	/** The status the fund company's page reports (10021): 1 means agreed, and the order goes on. */
	public void onSubscribeStatus(int status) {
		if (status == 1)
			submit(1);
	}

	/** The screen sizes the confirmation form is placed by. */
	final ScreenSize ConfigDefaults = new ScreenSize();

	/**
	 * screenWidth is read once, when ConfigDefaults is created after the super constructor has set
	 * appContext; getContentHeight reads the screen on each call.
	 */
	class ScreenSize {
		int screenWidth = appContext.screenWidth;

		int getContentHeight() {
			return appContext.screenHeight - appContext.getContentTop();
		}
	}
}
