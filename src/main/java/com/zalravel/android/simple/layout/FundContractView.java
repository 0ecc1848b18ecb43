/*
 * Drives a family of fund contract forms on top of FormPageLayout, one for each functionNo.
 * sendRequest first sends the function's list request and clears dataLoaded, so the next call
 * sends the submit request. buildRequest fills each request's parameters by action number, and
 * parseResponse parses the reply into formInfo.grid and column indexes before calling
 * onResponseParsed, initData and refreshLayout. refreshRowViews fills the spinners from the grid,
 * and the spinner listeners set selectedIndex or subSelectedIndex and call applyRowValues.
 * collectConfirmInputs copies the form into the request fields and shows a confirm dialog; its
 * result reaches onDialogResult, which triggers the submit. The request fields and column indexes
 * are state shared by all these steps, so a submit carries whatever the last list reply and the
 * last selection left in them.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class FundContractView extends FormPageLayout {

   /**
    * The string fields below hold the values sent in the query and submit requests. They start
    * empty and are filled by applyRowValues, collectConfirmInputs, loadColumnIndexes and the reply
    * parsers.
    */
   protected String fundCompanyCode;
   protected String fundCode;
   protected String pagingHint;
   private String subscribeMode;
   private String riskLevel;
   private String customerFlag;
   private String entrustMode;
   private String serviceFlag;
   private String contactId;
   private String beginDate;
   protected String balance;
   private String endDate;
   private String bankIndent;
   private String moneyType;
   private String dealDate;
   private String state;
   private String serviceFlagCode;
   private String serialNo;
   /**
    * Cleared by sendRequest after a list load and by onDialogResult. Only the constructor sets it
    * to true, so after the first load every sendRequest submits.
    */
   private boolean dataLoaded;
   /**
    * Column indexes into the rows of formInfo.grid, read from each list reply by the parse
    * methods. A value of -1 means the reply did not name that column.
    */
   public int fundNameIndex;
   public int fundCodeIndex;
   public int fundStateIndex;
   public int priceIndex;
   public int companyCodeIndex;
   public int companyNameIndex;
   public int riskLevelIndex;
   public int subscribeModeIndex;
   public int contractIndex;
   public int dateIndex;
   public int balanceIndex;
   /**
    * currencyIndex, currencyCodeIndex, bankIndex, bankNameIndex, availableIndex and
    * passwordIdentifyIndex are not set in the constructor. Until a reply sets them they hold
    * Java's default 0, which names the first column rather than no column.
    */
   private int currencyIndex;
   private int currencyCodeIndex;
   private int bankIndex;
   public int serverFlagIndex;
   private int bankNameIndex;
   protected int fundAccountIndex;
   protected int usableIndex;
   private int availableIndex;
   public int initDateIndex;
   public int serialNoIndex;
   /**
    * The data rows of the 116 reply, with the header dropped. Only row 0 is read, by function
    * 4107.
    */
   public String[][] accountGrid;
   /**
    * Has the same length and width as formInfo.grid. fillFilteredSpinner fills only its first
    * slots with the matching rows and leaves the rest null, so a spinner position is valid only
    * below the match count.
    */
   public String[][] filteredGrid;
   /**
    * year, month and day hold the chosen date, with month kept 0-based as Calendar gives it. They
    * are set by initViews and onDateChosen.
    */
   int year;
   int month;
   int day;
   /**
    * The position in stateOptions chosen on the 4105 state spinner. While it is -1,
    * collectConfirmInputs leaves state as it was.
    */
   public int selectedStateIndex;
   /**
    * Rows of [label, value] parsed from the setstates option setting in initViews. The label is
    * shown in the spinner, and the value is sent as STATE in request 577.
    */
   public String[][] stateOptions;
   private int passwordIdentifyIndex;
   /**
    * The labels shown in the company spinner by fillUniqueSpinner, indexed by spinner position.
    * FundCompanySpinnerListener reads them to find the chosen company.
    */
   public String[] companyNames;
   /**
    * The click listener for the 4114 date field and the date dialog's callback. Both are created
    * once in the constructor and route back into this page.
    */
   View.OnClickListener clickListener;
   DatePickerDialog.OnDateSetListener dateSetListener;
   /**
    * The MaxCount sent by the 536 history request. It is set once in the constructor.
    */
   private int pageSize;

   /**
    * The trailing true is passed through to FormPageLayout unchanged. After this, all request
    * strings start empty and all named indexes start at -1, so a parse method can tell a missing
    * column apart.
    */
   public FundContractView(Activity c, View view, int functionNo, Bounds bound) {
      super(c, view, bound, functionNo, true);
      this.dataLoaded = false;
      this.fundCompanyCode = "";
      this.fundCode = "";
      this.pagingHint = "";
      this.subscribeMode = "";
      this.riskLevel = "";
      this.customerFlag = "";
      this.entrustMode = "";
      this.serviceFlag = "";
      this.contactId = "";
      this.beginDate = "";
      this.balance = "";
      this.endDate = "";
      this.bankIndent = "";
      this.moneyType = "";
      this.dealDate = "";
      this.state = "";
      this.serviceFlagCode = "";
      this.serialNo = "";
      this.fundNameIndex = -1;
      this.fundCodeIndex = -1;
      this.fundStateIndex = -1;
      this.priceIndex = -1;
      this.companyCodeIndex = -1;
      this.companyNameIndex = -1;
      this.riskLevelIndex = -1;
      this.subscribeModeIndex = -1;
      this.contractIndex = -1;
      this.dateIndex = -1;
      this.balanceIndex = -1;
      this.serverFlagIndex = -1;
      this.initDateIndex = -1;
      this.serialNoIndex = -1;
      this.selectedStateIndex = -1;
      // Both listeners hold this page, so the date field's click and the dialog's result come back
      // to onDateChosen here.
      this.clickListener = new DateClickListener(this);
      this.dateSetListener = new DateSetHandler(this);
      this.setGravity(Gravity.LEFT);
      // Every switch in this class dispatches on formInfo.functionNo. It must be set before
      // initTitle and before any request is sent.
      this.formInfo.functionNo = functionNo;
      // The row height is 40 dp in pixels from LayoutConfig. The division below is integer
      // division, so a partial row is dropped before multiplying by 3.
      int rowHeight = this.layoutConfig.getRowHeight();
      // The page holds three screens' worth of rows, with a floor of 15. For example, a height of
      // 800 and a row height of 40 give 60.
      this.pageSize = ScreenUtil.screenHeight / rowHeight * 3;
      if(this.pageSize < 15) {
         this.pageSize = 15;
      }

      // initTitle fills formInfo.title and pushes it to the header through refreshView and
      // setHeader.
      this.initTitle();
      // dataLoaded is set true only now, so the first sendRequest loads the list rather than
      // submitting.
      this.dataLoaded = true;
   }

   /**
    * Reply to request 579. The server's date becomes endDate, which function 4107 both shows and
    * sends as its deal date. It is replaced even when the reply carries no date.
    */
   private boolean loadEndDate(LinkRequest request) {
      this.endDate = request.answerData.getString("date");
      return true;
   }

   /**
    * Builds request 116, the available-amount query sent by queryAccount after the account list
    * arrives. Like every builder here, it writes its parameters onto the request and returns null.
    */
   private byte[] buildPagedRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("StartPos", this.formInfo.startPos + "");
         // Paged requests ask for at most 100 rows from formInfo.startPos. The history request
         // uses pageSize instead.
         request.setParam("MaxCount", "100");
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 572 for function 4103. It sends the company and fund codes and the subscribe
    * mode and risk level taken by applyRowValues, the customer flag from loadColumnIndexes, and
    * the service flag read from the checkbox in collectConfirmInputs.
    */
   private byte[] buildSubscribeRequest(LinkRequest request) {
      try {
         request.clearParams();
         // The newer protocol sends each field separately. The older one packs them into
         // "HsString" as CRLF-separated key=value lines with a leading CRLF.
         if(AppState.protocol2013) {
            request.setParam("JJDJGSDM", this.fundCompanyCode);
            request.setParam("FUNDCODE", this.fundCode);
            request.setParam("JJSFFS", this.subscribeMode);
            request.setParam("JJFXDJ", this.riskLevel);
            request.setParam("KHQR", this.customerFlag);
            request.setParam("SJWTFS", this.entrustMode);
            request.setParam("SERVICEFLAG", this.serviceFlag);
         } else {
            request.setParam("HsString", "\r\nJJDJGSDM=" + this.fundCompanyCode + "\r\nFUNDCODE=" + this.fundCode + "\r\nJJSFFS=" + this.subscribeMode + "\r\nJJFXDJ=" + this.riskLevel + "\r\nKHQR=" + this.customerFlag + "\r\nSJWTFS=" + this.entrustMode + "\r\nSERVICEFLAG=" + this.serviceFlag);
         }
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 573 for function 4109. contactId is the row's contract id picked in
    * collectConfirmInputs.
    */
   private byte[] buildContactRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("ContactID", this.contactId);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 574 for function 4104. It sends the contract id, the endDate that
    * applyRowValues took from the row's stop date, and the reserved amount read from the form. The
    * balance follows the same protocol split as request 572, with a trailing CRLF in the packed
    * form.
    */
   private byte[] buildBalanceRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("ContactID", this.contactId);
         request.setParam("EndDate", this.endDate);
         if(AppState.protocol2013) {
            request.setParam("Balance", this.balance);
         } else {
            request.setParam("HsString", "\r\nBalance=" + this.balance + "\r\n");
         }
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request for function 4107 (575) and function 4108 (576). It sends the bank, currency
    * code, amount and deal date that collectConfirmInputs gathered; only the bank is always sent
    * as its own parameter.
    */
   private byte[] buildDealRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("BankIndent", this.bankIndent);
         if(AppState.protocol2013) {
            request.setParam("MONEYTYPE", this.moneyType);
            request.setParam("Balance", this.balance);
            request.setParam("DealDate", this.dealDate);
         } else {
            request.setParam("HsString", "\r\nMONEYTYPE=" + this.moneyType + "\r\nBalance=" + this.balance + "\r\nDealDate=" + this.dealDate + "\r\n");
         }
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 577 for function 4105. It sends the contract id and the value half of the
    * chosen stateOptions entry.
    */
   private byte[] buildStateRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("ContactID", this.contactId);
         if(AppState.protocol2013) {
            request.setParam("STATE", this.state);
         } else {
            request.setParam("HsString", "\r\nSTATE=" + this.state + "\r\n");
         }
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * List request 340 for function 4107, for the account in AppState.accountHost. Its reply goes
    * to parseAccountGrid, which then sends requests 116 and 579. Errors here are logged with
    * android.util.Log rather than Logger.
    */
   private byte[] buildAccountRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("account", AppState.accountHost.account);
      } catch (Exception e) {
         Log.e("error", Log.getStackTraceString(e));
      }

      return null;
   }

   /**
    * Request 579, sent from queryTrade. It carries only an empty WTAccountType, and its reply
    * supplies endDate through loadEndDate.
    */
   private byte[] buildWTAccountTypeRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("WTAccountType", "");
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Reads the lowercase index keys used by the 570, 571 and 581 replies. A missing key resets
    * that index to -1, so a later reply without a column drops the value from an earlier one.
    */
   private void loadColumnIndexes(LinkRequest request) {
      this.fundNameIndex = request.answerData.getIntOrDefault("jjmcindex", -1);
      this.fundStateIndex = request.answerData.getIntOrDefault("jjstateindex", -1);
      this.priceIndex = request.answerData.getIntOrDefault("priceindex", -1);
      this.companyCodeIndex = request.answerData.getIntOrDefault("jjgsdm", -1);
      this.fundCodeIndex = request.answerData.getIntOrDefault("jjdmindex", -1);
      this.companyNameIndex = request.answerData.getIntOrDefault("jjgsmcindex", -1);
      this.riskLevelIndex = request.answerData.getIntOrDefault("jjfxdjindex", -1);
      this.subscribeModeIndex = request.answerData.getIntOrDefault("jjsffsindex", -1);
      this.contractIndex = request.answerData.getIntOrDefault("xybhindex", -1);
      this.dateIndex = request.answerData.getIntOrDefault("dateindex", -1);
      // customerFlag keeps the number itself as text, so a missing key becomes "-1" and is sent as
      // KHQR=-1 in request 572.
      this.customerFlag = request.answerData.getIntOrDefault("khqr", -1) + "";
      this.balanceIndex = request.answerData.getIntOrDefault("balanceindex", -1);
      this.currencyIndex = request.answerData.getIntOrDefault("currencyindex", -1);
      this.currencyCodeIndex = request.answerData.getIntOrDefault("currencycodeindex", -1);
      this.bankIndex = request.answerData.getIntOrDefault("bankindex", -1);
   }

   private void showDate(TextView dateTxt) {
      // Shows the date as year-MM-dd. month holds Calendar's value, which starts at 0, hence the
      // +1.
      dateTxt.setText(new StringBuilder().append(this.year).append("-").append(this.padTwoDigits(this.month + 1)).append("-").append(this.padTwoDigits(this.day)));
   }

   // Fills the spinner with the rows whose matchCol equals matchVal and keeps those rows in filteredGrid.
   void fillFilteredSpinner(String spinnerTag, int matchCol, int fillCol, String matchVal) {
      // The spinner's position is reset to 0 so that it indexes filteredGrid, not the full grid.
      this.subSelectedIndex = 0;
      // A null or empty grid rebuilds nothing, but subSelectedIndex has already been reset to 0.
      if(this.formInfo.grid != null && this.formInfo.grid.length >= 1) {
         // Only matchCol is checked against the row width. fillCol must also be in range.
         if(matchCol >= this.formInfo.grid[0].length) {
            return;
         }

         // list holds the spinner labels and idx counts the matches, so label k and
         // filteredGrid[k] always come from the same row.
         ArrayList list = new ArrayList();
         int idx = 0;
         this.filteredGrid = new String[this.formInfo.grid.length][this.formInfo.grid[0].length];

         int adapter;
         for(adapter = 0; adapter < this.formInfo.grid.length; ++adapter) {
            // The match is an exact, case-sensitive string compare. For example, rows whose match
            // column holds A, B, A give two labels for matchVal A, and filteredGrid[0] and [1] are
            // rows 0 and 2.
            if(this.formInfo.grid[adapter][matchCol].equals(matchVal)) {
               list.add(this.formInfo.grid[adapter][fillCol]);
               // The row array is shared with formInfo.grid, not copied.
               this.filteredGrid[idx] = this.formInfo.grid[adapter];
               ++idx;
            }
         }

         ArrayAdapter spinnerAdapter = new ArrayAdapter(AppState.activity, 17367048, list);
         spinnerAdapter.setDropDownViewResource(17367049);
         // The tagged view must exist and be a Spinner, because it is cast and used without a
         // check. The tag is looked up on each call, so a layout rebuilt by initViews is found.
         Spinner spinner = (Spinner)this.findViewWithTag(spinnerTag);
         spinner.setAdapter(spinnerAdapter);
         // A new DateSpinnerListener is attached on every fill. Its selection sets
         // subSelectedIndex and runs applyRowValues.
         spinner.setOnItemSelectedListener(new DateSpinnerListener(this, spinner));
      } else {
         return;
      }
   }

   /**
    * Fills the spinner with the values of labelCol, skipping every row that repeats row 0's value.
    * Only row 0's value is collapsed; other repeats all stay. For example, labels A,A,B,B give
    * companyNames [A,B,B].
    */
   private void fillUniqueSpinner(String spinnerTag, String matchTag, int labelCol, int codeCol) {
      // selectedIndex is reset because the spinner is rebuilt at position 0.
      this.selectedIndex = 0;
      if(this.formInfo.grid != null && this.formInfo.grid.length >= 1) {
         if(labelCol >= this.formInfo.grid[0].length) {
            return;
         }

         ArrayList adapter = new ArrayList();
         // The count starts at 1 for row 0. Then it adds each row whose label differs from row 0,
         // so it matches the second loop below, which starts at row 1.
         int uniqueCount = 1;

         int index;
         for(index = 0; index < this.formInfo.grid.length; ++index) {
            if(!this.formInfo.grid[0][labelCol].equals(this.formInfo.grid[index][labelCol])) {
               ++uniqueCount;
            }
         }

         // companyNames is replaced on each fill, so FundCompanySpinnerListener's positions always
         // index the current list.
         this.companyNames = new String[uniqueCount];
         this.companyNames[0] = this.formInfo.grid[0][labelCol];
         index = 1;

         int row;
         for(row = 1; row < this.formInfo.grid.length; ++row) {
            if(!this.formInfo.grid[0][labelCol].equals(this.formInfo.grid[row][labelCol])) {
               this.companyNames[index] = this.formInfo.grid[row][labelCol];
               ++index;
            }
         }

         for(row = 0; row < this.companyNames.length; ++row) {
            adapter.add(this.companyNames[row]);
         }

         ArrayAdapter spinnerAdapter = new ArrayAdapter(AppState.activity, 17367048, adapter);
         spinnerAdapter.setDropDownViewResource(17367049);
         Spinner spinner = (Spinner)this.findViewWithTag(spinnerTag);
         spinner.setAdapter(spinnerAdapter);
         spinner.setSelection(0);
         // The listener gets labelCol as its match column and codeCol as its fill column. The
         // dependent spinner therefore shows the codeCol values of the rows whose labelCol equals
         // the chosen name.
         spinner.setOnItemSelectedListener(new FundCompanySpinnerListener(this, spinner, matchTag, labelCol, codeCol));
         // For client codes 1600 and 1602, the dependent spinner is filled straight away for the
         // first entry. For other clients it is left to the selection listener.
         if((AppState.config.padding == 1600 || AppState.config.padding == 1602) && this.companyNames != null & this.companyNames.length > 0) {
            this.fillFilteredSpinner(matchTag, labelCol, codeCol, this.companyNames[0]);
         }

      } else {
         return;
      }
   }

   /**
    * Disabling also removes focus. Enabling leaves focusability unchanged.
    */
   private void setViewEnabled(String tag, boolean enabled) {
      // A missing view, or a view of any other type, is left as it is.
      View view = this.findViewWithTag(tag);
      if(view instanceof EditText) {
         ((EditText)view).setEnabled(enabled);
         ((EditText)view).setClickable(enabled);
         if(!enabled) {
            ((EditText)view).setFocusable(enabled);
         }
      } else if(view instanceof CheckBox) {
         view.setEnabled(enabled);
      }

   }

   private void fillSpinnerColumn(String columnKey, int columnIndex) {
      this.selectedIndex = 0;
      // A negative or too-large column leaves the spinner unchanged, but selectedIndex has already
      // been reset to 0.
      if(this.formInfo.grid == null || this.formInfo.grid.length < 1 || columnIndex < 0 || columnIndex >= this.formInfo.grid[0].length) {
         return;
      }

      // Every row's value is listed, duplicates included, so a spinner position equals a grid row.
      // SingleSpinnerListener handles the choice.
      ArrayList list = new ArrayList();

      for(int adapter = 0; adapter < this.formInfo.grid.length; ++adapter) {
         list.add(this.formInfo.grid[adapter][columnIndex]);
      }

      ArrayAdapter spinnerAdapter = new ArrayAdapter(AppState.activity, 17367048, list);
      spinnerAdapter.setDropDownViewResource(17367049);
      // Only a Spinner with that tag gets the adapter. Otherwise the list is built and then
      // dropped.
      View view = this.findViewWithTag(columnKey);
      if(view instanceof Spinner) {
         ((Spinner)view).setAdapter(spinnerAdapter);
         ((Spinner)view).setSelection(0);
         ((Spinner)view).setOnItemSelectedListener(new SingleSpinnerListener(this, (Spinner)view));
      }

   }

   /**
    * The tag must name a TextView or nothing at all. A missing view is skipped by the instanceof
    * test, but a view of another type fails at the cast.
    */
   private void setTextViewValue(String tag, String value) {
      TextView view = (TextView)this.findViewWithTag(tag);
      if(view instanceof TextView) {
         view.setText(value);
      }

   }

   private void setCheckBoxEnabled(String tag, boolean enabled) {
      View view = this.findViewWithTag(tag);
      if(view instanceof CheckBox) {
         ((CheckBox)view).setEnabled(enabled);
      }

   }

   /**
    * The same rule holds here: a missing view is skipped, and a tagged view that is not an
    * EditText fails at the cast.
    */
   private void setEditTextValue(String tag, String value) {
      EditText text = (EditText)this.findViewWithTag(tag);
      if(text instanceof EditText) {
         text.setText(value);
      }

   }

   private void setCheckBoxChecked(String tag, boolean checked) {
      View view = this.findViewWithTag(tag);
      if(view instanceof CheckBox) {
         ((CheckBox)view).setChecked(checked);
      }

   }

   /**
    * The cast runs before the null check, so the tag must name an EditText or nothing.
    */
   private String readEditText(String tag) {
      EditText text = (EditText)this.findViewWithTag(tag);
      // A missing view reads as empty text, so callers see it as an empty input.
      return text != null?text.getText().toString():"";
   }

   /**
    * Because EditText extends TextView, this also reads the amount fields that setEditTextValue
    * fills.
    */
   private String readTextView(String tag) {
      TextView view = (TextView)this.findViewWithTag(tag);
      return view != null?view.getText().toString():"";
   }

   /**
    * A missing checkbox reads as unticked, so the service flag then becomes "0".
    */
   private boolean readCheckBox(String tag) {
      CheckBox box = (CheckBox)this.findViewWithTag(tag);
      return box != null?box.isChecked():false;
   }

   /**
    * Pads to two digits, e.g. 7 gives "07".
    */
   private String padTwoDigits(int value) {
      // Only values from 0 to 99 come out as two digits; 100 stays "100".
      return value < 10?"0" + String.valueOf(value):String.valueOf(value);
   }

   /**
    * List request 539 for function 4110. It has no parameters, and its reply goes to
    * parseGridWithIndexes.
    */
   private byte[] buildEmptyRequest(LinkRequest request) {
      try {
         request.clearParams();
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Request 538 sends only the company code. Its reply is parsed the same way as 539's.
    */
   private byte[] buildCodeRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("JJDJGSDM", this.fundCompanyCode);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 537 for function 4116. endDate and serialNo hold the selected row's initial
    * date and serial number, which collectConfirmInputs picked.
    */
   private byte[] buildInitDateRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("INITDATE", this.endDate);
         request.setParam("SERIALNO", this.serialNo);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * List request 536 for function 4116. initViews sets beginDate and endDate to today's date, and
    * the reply goes to parseInitGrid.
    */
   private byte[] buildHistoryRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("BEGINDATE", this.beginDate);
         request.setParam("ENDDATE", this.endDate);
         request.setParam("StartPos", this.formInfo.startPos + "");
         request.setParam("MaxCount", this.pageSize + "");
         request.setParam("JJDJGSDM", this.fundCompanyCode);
         request.setParam("FUNDCODE", this.fundCode);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 535 for function 4114. dealDate is the yyyyMMdd date and balance is the amount
    * typed, both set in collectConfirmInputs.
    */
   private byte[] buildBalanceQueryRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("JJDJGSDM", this.fundCompanyCode);
         request.setParam("FUNDCODE", this.fundCode);
         request.setParam("DEALDATE", this.dealDate);
         request.setParam("BALANCE", this.balance);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 534 for function 4115. It sends the company and fund codes of the filtered
    * spinner's row.
    */
   private byte[] buildFundQueryRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("JJDJGSDM", this.fundCompanyCode);
         request.setParam("FUNDCODE", this.fundCode);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 533 for function 4110. It adds the checkbox's service flag ("1" or "0") and
    * the reserved amount typed on the form.
    */
   private byte[] buildServiceBalanceRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("JJDJGSDM", this.fundCompanyCode);
         request.setParam("SERVICEFLAG", this.serviceFlagCode);
         request.setParam("FUNDCODE", this.fundCode);
         request.setParam("BALANCE", this.balance);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Submit request 531 for function 4111. It sends the company, the fund code and the checkbox's
    * service flag, with no amount.
    */
   private byte[] buildServiceRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("JJDJGSDM", this.fundCompanyCode);
         request.setParam("FUNDCODE", this.fundCode);
         request.setParam("SERVICEFLAG", this.serviceFlagCode);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * List request 570 serves function 4103; 571 serves functions 4104, 4105 and 4109.
    */
   private byte[] buildPagedFundRequest(LinkRequest request) {
      try {
         request.clearParams();
         // Actions 570 and 571 fall through into the default branch. They send the first 100 rows
         // and also the fund and company codes. Other actions send only the codes.
         switch(request.action) {
         case 570:
         case 571:
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", "100");
         default:
            request.setParam("FUNDCODE", this.fundCode);
            request.setParam("JJDJGSDM", this.fundCompanyCode);
         }
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * List request 581 for function 4108. It asks for the first 100 rows for the current account,
    * and parseGridAndIndexes handles the reply.
    */
   private byte[] buildAccountPagedRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("StartPos", "0");
         request.setParam("MaxCount", "100");
         request.setParam("account", AppState.accountHost.account);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Reply to requests 570 and 571. Rows in the Grid text are counted by their code-13 characters
    * and split by LinkRequest.splitLines.
    */
   private boolean parseFilteredGrid(LinkRequest request) {
      // A non-positive MaxCount clears the paging hint. The grid is still parsed even when the
      // count is 0.
      if(request.answerData.getInt("MaxCount") <= 0) {
         this.pagingHint = "";
      }

      // A reply without a Grid key leaves formInfo.grid from the earlier reply in place.
      String gridText = request.answerData.getString("Grid");
      if(gridText != null) {
         int rowCount = LinkRequest.countChar(gridText, 13);
         this.formInfo.grid = LinkRequest.splitLines(gridText, rowCount);
         // A grid with only a header row is left in place, so in that case row 0 is the header,
         // not data.
         if(this.formInfo.grid.length >= 2) {
            // drop the header row
            String[][] newGrid = this.formInfo.grid;
            // This keeps rows 1..rowCount-1, which drops the header row. rowCount is the count of
            // code-13 characters, so a grid of a header and 2 data rows yields 2 rows. The copy
            // assumes splitLines returned at least rowCount rows.
            this.formInfo.grid = new String[rowCount - 1][this.formInfo.grid[0].length];
            System.arraycopy(newGrid, 1, this.formInfo.grid, 0, rowCount - 1);
         }

         // The column indexes are read only when a grid is present. Otherwise the indexes from the
         // earlier reply stay in effect.
         this.loadColumnIndexes(request);
      }

      return true;
   }

   /**
    * Reply to requests 538 and 539. The upper-case index keys are read before the grid, so they
    * change even when no grid comes back, unlike in parseFilteredGrid.
    */
   private boolean parseGridWithIndexes(LinkRequest request) {
      this.companyCodeIndex = request.answerData.getIntOrDefault("JJGSDM", -1);
      this.companyNameIndex = request.answerData.getIntOrDefault("JJGSMC", -1);
      this.fundCodeIndex = request.answerData.getIntOrDefault("JJDMIndex", -1);
      this.fundNameIndex = request.answerData.getIntOrDefault("JJMCIndex", -1);
      this.serverFlagIndex = request.answerData.getIntOrDefault("ServerFlagIndex", -1);
      if(request.answerData.getInt("MaxCount") <= 0) {
         this.pagingHint = "";
      }

      String gridText = request.answerData.getString("Grid");
      if(gridText != null) {
         int rowCount = LinkRequest.countChar(gridText, 13);
         this.formInfo.grid = LinkRequest.splitLines(gridText, rowCount);
         if(this.formInfo.grid.length >= 2) {
            String[][] newGrid = this.formInfo.grid;
            this.formInfo.grid = new String[rowCount - 1][this.formInfo.grid[0].length];
            System.arraycopy(newGrid, 1, this.formInfo.grid, 0, rowCount - 1);
         }
      }

      return true;
   }

   /**
    * Reply to request 536 for function 4116. It reads the name, code, initial date and serial
    * number columns. companyCodeIndex is not touched here, so it keeps its earlier value or -1.
    */
   private boolean parseInitGrid(LinkRequest request) {
      this.companyNameIndex = request.answerData.getIntOrDefault("JJGSMC", -1);
      this.fundCodeIndex = request.answerData.getIntOrDefault("JJDMIndex", -1);
      this.fundNameIndex = request.answerData.getIntOrDefault("JJMCIndex", -1);
      this.initDateIndex = request.answerData.getIntOrDefault("InitDateIndex", -1);
      this.serialNoIndex = request.answerData.getIntOrDefault("SerialNoIndex", -1);
      if(request.answerData.getInt("MaxCount") <= 0) {
         this.pagingHint = "";
      }

      String gridText = request.answerData.getString("Grid");
      if(gridText != null) {
         int rowCount = LinkRequest.countChar(gridText, 13);
         this.formInfo.grid = LinkRequest.splitLines(gridText, rowCount);
         if(this.formInfo.grid.length >= 2) {
            String[][] newGrid = this.formInfo.grid;
            this.formInfo.grid = new String[rowCount - 1][this.formInfo.grid[0].length];
            System.arraycopy(newGrid, 1, this.formInfo.grid, 0, rowCount - 1);
         }
      }

      return true;
   }

   /**
    * Reply to request 581 for function 4108. It follows the same steps as parseFilteredGrid,
    * including the lowercase index keys.
    */
   private boolean parseGridAndIndexes(LinkRequest request) {
      if(request.answerData.getInt("MaxCount") <= 0) {
         this.pagingHint = "";
      }

      String gridText = request.answerData.getString("Grid");
      if(gridText != null) {
         int rowCount = LinkRequest.countChar(gridText, 13);
         this.formInfo.grid = LinkRequest.splitLines(gridText, rowCount);
         if(this.formInfo.grid.length >= 2) {
            String[][] newGrid = this.formInfo.grid;
            this.formInfo.grid = new String[rowCount - 1][this.formInfo.grid[0].length];
            System.arraycopy(newGrid, 1, this.formInfo.grid, 0, rowCount - 1);
         }

         this.loadColumnIndexes(request);
      }

      return true;
   }

   /**
    * Reply to the 575, 576 and 577 submits. showMessage gets id 937 and type 1.
    */
   private boolean handleErrorResult(LinkRequest request) {
      // The message is shown only for a positive error code.
      if(request.errorNo > 0) {
         this.showMessage(937, "", request.errorMessage, 1);
      }

      if(request.answerData.getString("answerno") == null) {
         ;
      }

      return true;
   }

   /**
    * applyRowValues and refreshRowViews use this to tick the service checkbox. It always reads row
    * selectedIndex, even for functions whose labels come from subSelectedIndex.
    */
   public int getServiceFlagValue() {
      int result = 0;
      // An index of 0 is treated as no column, as well as -1. The cell must look like "code-text",
      // e.g. "1-on" gives serviceFlagCode "1" and the result 1.
      if(this.serverFlagIndex > 0 && this.formInfo.grid != null && this.formInfo.grid.length > 0 && this.formInfo.grid[0].length > this.serverFlagIndex) {
         // Only the width of row 0 is checked, so selectedIndex must already be a valid row.
         String serviceFlag = this.formInfo.grid[this.selectedIndex][this.serverFlagIndex];

         // A cell without '-' makes substring throw, leaving serviceFlagCode unchanged and the
         // result 0. Text before the '-' that is not a number, such as "x-on", sets
         // serviceFlagCode to "x" and still returns 0.
         try {
            this.serviceFlagCode = serviceFlag.substring(0, serviceFlag.indexOf("-"));
            result = Integer.valueOf(this.serviceFlagCode);
         } catch (Exception ignored) {
            ;
         }
      }

      return result;
   }

   /**
    * Copies codes from the selected rows into the request fields, then fills the labels for the
    * function. The company, mode and risk values come from selectedIndex, but the fund code comes
    * from subSelectedIndex. The column indexes are used without a range check, so they must fit
    * the row when they are non-negative.
    */
   public void applyRowValues() {
      boolean flag = true;
      // Without a grid, neither the request fields nor the labels change.
      if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
         if(this.companyCodeIndex > -1) {
            // This class never sets filteredGrid back to null. Once fillFilteredSpinner has built
            // it, both codes come from the filtered row for the rest of the page's life.
            this.fundCompanyCode = this.filteredGrid != null?this.filteredGrid[this.subSelectedIndex][this.companyCodeIndex]:this.formInfo.grid[this.selectedIndex][this.companyCodeIndex];
         }

         if(this.fundCodeIndex > -1) {
            this.fundCode = this.filteredGrid != null?this.filteredGrid[this.subSelectedIndex][this.fundCodeIndex]:this.formInfo.grid[this.subSelectedIndex][this.fundCodeIndex];
         }

         if(this.subscribeModeIndex > -1) {
            this.subscribeMode = this.formInfo.grid[this.selectedIndex][this.subscribeModeIndex];
         }

         if(this.riskLevelIndex > -1) {
            this.riskLevel = this.formInfo.grid[this.selectedIndex][this.riskLevelIndex];
         }

         switch(this.formInfo.functionNo) {
         case 4103:
            // These functions read from filteredGrid, so fillFilteredSpinner must have run first.
            this.setTextViewValue("openui_jjdmmc", this.filteredGrid[this.subSelectedIndex][this.fundNameIndex]);
            break;
         case 4104:
            this.setTextViewValue("setedu_jjdmmc", this.formInfo.grid[this.selectedIndex][this.fundNameIndex]);
            this.setTextViewValue("setedu_stopdate", this.formInfo.grid[this.selectedIndex][this.dateIndex]);
            this.setEditTextValue("setedu_moneyvalue", this.formInfo.grid[this.selectedIndex][this.balanceIndex]);
            // For 4104 the stop date doubles as endDate, which is sent in request 574.
            this.endDate = this.formInfo.grid[this.selectedIndex][this.dateIndex];
            break;
         case 4105:
            this.setTextViewValue("setstates_jjdmmc", this.filteredGrid[this.subSelectedIndex][this.fundNameIndex]);
            this.setEditTextValue("setstates_moneyvalue", this.filteredGrid[this.subSelectedIndex][this.balanceIndex]);
            break;
         // For 4107 the available amount comes from row 0 of accountGrid at availableIndex. That
         // index stays 0 until a 116 reply names the column.
         case 4107:
            if(this.accountGrid != null && this.accountGrid.length > 0) {
               this.setTextViewValue("tellermoney_canusemoney", this.accountGrid[0][this.availableIndex]);
            }

            this.setTextViewValue("tellermoney_tellermoneydate", this.endDate);
            break;
         case 4108:
            this.setTextViewValue("tellerwithdraw_currency", this.formInfo.grid[this.selectedIndex][this.currencyIndex]);
            this.setTextViewValue("tellerwithdraw_qukuanmoney", this.formInfo.grid[this.selectedIndex][this.balanceIndex]);
            break;
         case 4109:
            this.setTextViewValue("cancelxjlc_jjdmmc", this.formInfo.grid[this.selectedIndex][this.fundNameIndex]);
            this.setEditTextValue("cancelxjlc_moneyvalue", this.formInfo.grid[this.selectedIndex][this.balanceIndex]);
            this.setTextViewValue("cancelxjlc_xieyiid", this.formInfo.grid[this.selectedIndex][this.contractIndex]);
            break;
         case 4110:
            this.setTextViewValue("openui_ht_jjdmmc", this.filteredGrid[this.subSelectedIndex][this.fundNameIndex]);
            break;
         // Functions 4111, 4112, 4114 and 4115 take their labels from formInfo.grid at
         // subSelectedIndex, not from filteredGrid.
         case 4111:
            // The box is ticked only when the service flag code parses to 1.
            this.setCheckBoxChecked("openui_ht_enjoytype", this.getServiceFlagValue() == 1?flag:false);
            this.setTextViewValue("openui_ht_jjdmmc", this.formInfo.grid[this.subSelectedIndex][this.fundNameIndex]);
            this.setEditTextValue("openui_ht_moneyvalue", this.formInfo.grid[this.subSelectedIndex][this.balanceIndex]);
            break;
         case 4112:
            this.setCheckBoxChecked("openui_ht_enjoytype", this.getServiceFlagValue() == 1?flag:false);
            // 4112 also disables the checkbox, so the flag taken from the row cannot be changed on
            // that form.
            this.setCheckBoxEnabled("openui_ht_enjoytype", false);
            this.setTextViewValue("openui_ht_jjdmmc", this.formInfo.grid[this.subSelectedIndex][this.fundNameIndex]);
            this.setEditTextValue("openui_ht_moneyvalue", this.formInfo.grid[this.subSelectedIndex][this.balanceIndex]);
            break;
         case 4113:
            this.setTextViewValue("tellerwithdraw_currency", this.formInfo.grid[this.selectedIndex][this.currencyIndex]);
            break;
         case 4114:
            this.setTextViewValue("tellermoney_ht_jjdmmc", this.formInfo.grid[this.subSelectedIndex][this.fundNameIndex]);
            break;
         case 4115:
            this.setCheckBoxChecked("openui_ht_enjoytype", this.getServiceFlagValue() == 1?flag:false);
            this.setTextViewValue("openui_ht_jjdmmc", this.formInfo.grid[this.subSelectedIndex][this.fundNameIndex]);
            this.setEditTextValue("openui_ht_moneyvalue", this.formInfo.grid[this.subSelectedIndex][this.balanceIndex]);
            break;
         // 4116 fills all four labels from row selectedIndex of the full grid, with no filtered
         // list involved.
         case 4116:
            this.setTextViewValue("canceltellermoney_ht_jjgsmc", this.formInfo.grid[this.selectedIndex][this.companyNameIndex]);
            this.setTextViewValue("canceltellermoney_ht_jjdm", this.formInfo.grid[this.selectedIndex][this.fundCodeIndex]);
            this.setTextViewValue("canceltellermoney_ht_jjdmmc", this.formInfo.grid[this.selectedIndex][this.fundNameIndex]);
            this.setTextViewValue("canceltellermoney_ht_fsrq", this.formInfo.grid[this.selectedIndex][this.initDateIndex]);
         }
      }

   }

   /**
    * Gathers the inputs for a confirm, checks them, and either shows an alert (messageStringId 3)
    * or shows the confirmation text (type 0). The dialog result then drives the submit through
    * onDialogResult.
    */
   public void collectConfirmInputs() {
      byte messageStringId = 3;
      String message = "";
      String companyName = "";
      switch(this.formInfo.functionNo) {
      case 4103:
         // 4103 runs no checks: the checkbox becomes the service flag, and fundCode is whatever
         // applyRowValues set last.
         this.serviceFlag = this.readCheckBox("openui_enjoytype")?"1":"0";
         message = "基金代码：" + this.fundCode + "\r\n是否同意发出该笔委托?";
         this.showMessage(this.formInfo.functionNo, "", message, 0);
         break;
      case 4104:
         // The amount is read through a TextView lookup, which also works for the EditText that
         // applyRowValues fills.
         this.balance = this.readTextView("setedu_moneyvalue");
         // The contract id is taken only when both the row index and the column index are in
         // range. Otherwise the previous contactId stays.
         if(this.formInfo.grid != null && this.selectedIndex >= 0 && this.contractIndex >= 0 && this.selectedIndex < this.formInfo.grid.length && this.contractIndex < this.formInfo.grid[this.selectedIndex].length) {
            this.contactId = this.formInfo.grid[this.selectedIndex][this.contractIndex];
         }

         // For 4104 a dialog appears only when the amount is empty; a filled amount shows no
         // dialog here.
         if(this.balance.equals("")) {
            this.showMessage(this.formInfo.functionNo, this.layoutConfig.alertTitle, "请输入保留金额", messageStringId);
         }
         break;
      // No dialog is shown for 4105. Only contactId and state are updated.
      case 4105:
         if(this.formInfo.grid != null && this.selectedIndex >= 0 && this.contractIndex >= 0 && this.selectedIndex < this.formInfo.grid.length && this.contractIndex < this.formInfo.grid[this.selectedIndex].length) {
            this.contactId = this.formInfo.grid[this.selectedIndex][this.contractIndex];
         }

         if(this.stateOptions != null && this.stateOptions.length > this.selectedStateIndex && this.selectedStateIndex >= 0) {
            this.state = this.stateOptions[this.selectedStateIndex][1];
         }
         break;
      case 4107:
         // The amount field is read once for this check and read again below to set balance.
         if(this.readTextView("tellermoney_tellermoneymoney").equals("")) {
            this.showMessage(this.formInfo.functionNo, this.layoutConfig.alertTitle, "预约取款金额不能为空", messageStringId);
         } else {
            // Only currencyCodeIndex is range-checked. bankIndex is trusted to fit the row.
            if(this.formInfo.grid != null && this.selectedIndex >= 0 && this.selectedIndex < this.formInfo.grid.length && this.currencyCodeIndex < this.formInfo.grid[0].length) {
               this.moneyType = this.formInfo.grid[this.selectedIndex][this.currencyCodeIndex];
               this.bankIndent = this.formInfo.grid[this.selectedIndex][this.bankIndex];
            }

            this.balance = this.readTextView("tellermoney_tellermoneymoney");
            // The deal date is the endDate loaded by request 579.
            this.dealDate = this.endDate;
         }
         break;
      // 4108 takes the deal date, currency code, amount and bank from the selected row, and shows
      // no dialog here.
      case 4108:
         if(this.formInfo.grid != null && this.selectedIndex >= 0 && this.selectedIndex < this.formInfo.grid.length && this.contractIndex < this.formInfo.grid[this.selectedIndex].length) {
            this.dealDate = this.formInfo.grid[this.selectedIndex][this.dateIndex];
            this.moneyType = this.formInfo.grid[this.selectedIndex][this.currencyCodeIndex];
            this.balance = this.formInfo.grid[this.selectedIndex][this.balanceIndex];
            this.bankIndent = this.formInfo.grid[this.selectedIndex][this.bankIndex];
         }
         break;
      case 4109:
         // initViews disables this field for 4109, so the value read is the one applyRowValues
         // filled in from the row.
         this.balance = this.readTextView("cancelxjlc_moneyvalue");
         if(this.formInfo.grid != null && this.selectedIndex >= 0 && this.contractIndex >= 0 && this.selectedIndex < this.formInfo.grid.length && this.contractIndex < this.formInfo.grid[this.selectedIndex].length) {
            this.contactId = this.formInfo.grid[this.selectedIndex][this.contractIndex];
         }
         break;
      case 4110:
         // The upper bound allows subSelectedIndex to equal the array length. The company name is
         // read from the full grid at selectedIndex, not from filteredGrid.
         if(this.filteredGrid != null && this.subSelectedIndex >= 0 && this.subSelectedIndex <= this.filteredGrid.length) {
            if(this.companyCodeIndex > -1) {
               this.fundCompanyCode = this.filteredGrid[this.subSelectedIndex][this.companyCodeIndex];
            }

            if(this.fundCodeIndex > -1) {
               this.fundCode = this.filteredGrid[this.subSelectedIndex][this.fundCodeIndex];
            }

            if(this.companyNameIndex > -1) {
               companyName = this.formInfo.grid[this.selectedIndex][this.companyNameIndex];
            }

            // The checkbox now sets serviceFlagCode, replacing any code that getServiceFlagValue
            // took from the row.
            this.serviceFlagCode = this.readCheckBox("openui_ht_enjoytype")?"1":"0";
            this.balance = this.readEditText("openui_ht_moneyvalue");
            if(AppUtil.isEmpty(this.balance)) {
               this.showMessage(this.formInfo.functionNo, this.layoutConfig.alertTitle, "请输入保留金额", messageStringId);
            } else if(AppUtil.parseDouble(this.balance, -1.0D) < 0.0D) {
               this.showMessage(this.formInfo.functionNo, this.layoutConfig.alertTitle, "保留金额输入有误", messageStringId);
            } else {
               message = "基金公司：" + companyName + "\r\n基金代码：" + this.fundCode + "\r\n数量：" + this.balance + "\r\n是否同意发出该笔委托?";
               this.showMessage(4110, "", message, 0);
            }
         }
         break;
      case 4111:
      case 4112:
      case 4115:
         // For 4111 and 4115 the amount sent is the row's own, because initViews disables the
         // amount field on those forms.
         if(this.filteredGrid != null && this.subSelectedIndex >= 0 && this.subSelectedIndex <= this.filteredGrid.length) {
            if(this.companyCodeIndex > -1) {
               this.fundCompanyCode = this.filteredGrid[this.subSelectedIndex][this.companyCodeIndex];
            }

            if(this.fundCodeIndex > -1) {
               this.fundCode = this.filteredGrid[this.subSelectedIndex][this.fundCodeIndex];
            }

            if(this.balanceIndex > -1) {
               this.balance = this.filteredGrid[this.subSelectedIndex][this.balanceIndex];
            }

            // For 4112 the balance typed by the user overrides the balance from the row.
            if(this.formInfo.functionNo == 4112) {
               this.balance = this.readEditText("openui_ht_moneyvalue");
            }

            if(this.companyNameIndex > -1) {
               companyName = this.formInfo.grid[this.selectedIndex][this.companyNameIndex];
            }

            this.serviceFlagCode = this.readCheckBox("openui_ht_enjoytype")?"1":"0";
            // Each function confirms under its own number, so onDialogResult submits the matching
            // request through sendRequest.
            message = "基金公司：" + companyName + "\r\n基金代码：" + this.fundCode + "\r\n数量：" + this.balance + "\r\n是否同意发出该笔委托?";
            this.showMessage(this.formInfo.functionNo, "", message, 0);
         }
         break;
      case 4114:
         // The company name starts empty, so the message still builds when no name column is
         // known.
         String message2 = companyName;
         // The date is built as yyyyMMdd, e.g. 2024, month 0 and day 5 give "20240105". Calendar
         // months start at 0, which is why 1 is added.
         this.dealDate = this.year + this.padTwoDigits(this.month + 1) + this.padTwoDigits(this.day);
         this.balance = this.readEditText("tellermoney_ht_tellermoneymoney");
         if(AppUtil.isEmpty(this.balance)) {
            this.showMessage(this.formInfo.functionNo, this.layoutConfig.alertTitle, "预约金额不能为空", messageStringId);
         } else {
            // The company name is read from the full grid at selectedIndex, the row chosen in the
            // company spinner.
            if(this.companyNameIndex > -1) {
               message2 = this.formInfo.grid[this.selectedIndex][this.companyNameIndex];
            }

            message = "基金公司：" + message2 + "\r\n基金代码：" + this.fundCode + "\r\n日期：" + this.dealDate + "\r\n取款金额：" + this.balance + "\r\n是否同意发出该笔委托?";
            this.showMessage(this.formInfo.functionNo, "", message, 0);
         }
         break;
      case 4116:
         // Each nested value is set only when its column exists. The confirmation appears only
         // when both the fund code column and the date column are present.
         if(this.selectedIndex >= 0 && this.formInfo.grid != null && this.formInfo.grid.length > 0) {
            if(this.companyCodeIndex > -1 && this.companyCodeIndex < this.formInfo.grid[this.selectedIndex].length) {
               this.fundCompanyCode = this.formInfo.grid[this.selectedIndex][this.companyCodeIndex];
            }

            if(this.fundCodeIndex > -1 && this.fundCodeIndex < this.formInfo.grid[this.selectedIndex].length) {
               this.fundCode = this.formInfo.grid[this.selectedIndex][this.fundCodeIndex];
               if(this.balanceIndex > -1 && this.balanceIndex < this.formInfo.grid[this.selectedIndex].length) {
                  this.balance = this.formInfo.grid[this.selectedIndex][this.balanceIndex];
               }

               if(this.initDateIndex > -1 && this.initDateIndex < this.formInfo.grid[this.selectedIndex].length) {
                  // For a cancel, endDate holds the row's initial date and is sent as INITDATE in
                  // request 537.
                  this.endDate = this.formInfo.grid[this.selectedIndex][this.initDateIndex];
                  if(this.serialNoIndex > -1 && this.serialNoIndex < this.formInfo.grid[this.selectedIndex].length) {
                     this.serialNo = this.formInfo.grid[this.selectedIndex][this.serialNoIndex];
                  }

                  if(this.companyNameIndex > -1 && this.companyNameIndex < this.formInfo.grid[this.selectedIndex].length) {
                     companyName = this.formInfo.grid[this.selectedIndex][this.companyNameIndex];
                  }

                  message = "基金公司：" + companyName + "\r\n基金代码：" + this.fundCode + "\r\n发生日期：" + this.endDate + "\r\n是否同意取消该笔委托?";
                  this.showMessage(this.formInfo.functionNo, "", message, 0);
               }
            }
         }
      }

   }

   /**
    * Sends request 116 for the available amount and marks the page as waiting. parseAccountGrid
    * calls it.
    */
   public void queryAccount() {
      this.waitingForResult = true;
      LinkRequest request = new LinkRequest(116, 1, this);
      if(request != null) {
         // This request is always sent with isLocal false, while sendRequest passes on its
         // caller's flag.
         request.isLocal = false;
         request.onSendDone();
      }

   }

   /**
    * Sends request 579. Its reply sets endDate through loadEndDate.
    */
   public void queryTrade() {
      this.waitingForResult = true;
      LinkRequest request = new LinkRequest(579, 1, this);
      if(request != null) {
         request.isLocal = false;
         request.onSendDone();
      }

   }

   /**
    * Shows the title; the other two header texts are always empty.
    */
   public void refreshView() {
      this.setHeader(this.formInfo.title, "", "");
   }

   /**
    * type is the id given to showMessage: a function number for confirm dialogs, or a message id
    * such as 937, 938 or 941.
    */
   @Override
   public void onDialogResult(int type, int result, String value) {
      if(result == 23) {
         switch(type) {
         case 4103:
         case 4104:
         case 4105:
         case 4107:
         case 4108:
         case 4109:
         case 4110:
         case 4111:
         case 4112:
         case 4113:
         case 4114:
         case 4115:
         case 4116:
            // A result of 23 on any of these functions clears dataLoaded before
            // sendRequest(false). That sends the submit request. Other types only clear the flag.
            this.dataLoaded = false;
            this.sendRequest(false);
            break;
         default:
            this.dataLoaded = false;
         }
      } else if(result == 4) {
         switch(type) {
         case 4103:
         case 4104:
         case 4105:
         case 4107:
         case 4108:
         case 4109:
         case 4110:
         case 4111:
         case 4112:
         case 4113:
         case 4114:
         case 4115:
            break;
         default:
            this.dataLoaded = false;
         }
      }

   }

   /**
    * 1104 confirms and 1105 leaves the page. 4110 and 4114 to 4117 open that function's page
    * through openPage with flag false, and any other id goes to FormPageLayout.
    */
   @Override
   public void onUiEvent(TextCell item) {
      switch(item.actionId) {
      case 1104:
         this.collectConfirmInputs();
         break;
      case 1105:
         this.handleCancel();
         break;
      case 4110:
         this.performAction(4110, false);
         break;
      case 4114:
      case 4116:
         this.performAction(item.actionId, false);
         break;
      case 4115:
         this.performAction(4115, false);
         break;
      case 4117:
         AppUtil.setParam("PARAM_DATE_BEGIN", "");
         AppUtil.setParam("PARAM_DATE_END", "");
         // Clears the date parameters and loads the 4117 toolbar before switching to that
         // function.
         this.buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue("inquirytellermoneybar", 9));
         this.performAction(4117, false);
         break;
      default:
         super.onUiEvent(item);
      }

   }

   /**
    * Maps each action number to its parameter builder. The list and lookup requests are 116, 340,
    * 530, 536, 538, 539, 570, 571, 579 and 581, and the rest are submits. Every builder returns
    * null after writing its parameters onto the request.
    */
   @Override
   public byte[] buildRequest(LinkRequest request) {
      switch(request.action) {
      case 116:
         return this.buildPagedRequest(request);
      case 340:
         return this.buildAccountRequest(request);
      case 530:
         return this.buildFundCodeRequest(request);
      case 531:
         return this.buildServiceRequest(request);
      case 532:
         return this.buildBalanceFundRequest(request);
      case 533:
         return this.buildServiceBalanceRequest(request);
      case 534:
         return this.buildFundQueryRequest(request);
      case 535:
         return this.buildBalanceQueryRequest(request);
      case 536:
         return this.buildHistoryRequest(request);
      case 537:
         return this.buildInitDateRequest(request);
      case 538:
         return this.buildCodeRequest(request);
      case 539:
         return this.buildEmptyRequest(request);
      case 570:
      case 571:
         return this.buildPagedFundRequest(request);
      case 572:
         return this.buildSubscribeRequest(request);
      case 573:
         return this.buildContactRequest(request);
      case 574:
         return this.buildBalanceRequest(request);
      case 575:
      case 576:
         return this.buildDealRequest(request);
      case 577:
         return this.buildStateRequest(request);
      case 579:
         return this.buildWTAccountTypeRequest(request);
      case 581:
         return this.buildAccountPagedRequest(request);
      default:
         return super.buildRequest(request);
      }
   }

   /**
    * Because the method is synchronized, replies are parsed one at a time on this page.
    */
   @Override
   public synchronized void parseResponse(LinkRequest request) {
      switch(request.action) {
      case 116:
         this.parseAvailableGrid(request);
         break;
      case 340:
         this.parseAccountGrid(request);
         break;
      case 530:
         this.parseServiceGrid(request);
         break;
      case 531:
      case 532:
      case 533:
      case 534:
      case 535:
      case 537:
         // Replies to the service, balance and appointment submits only show any error text and
         // store ANSWERNO.
         this.handleAnswerNo(request);
         break;
      case 536:
         this.parseInitGrid(request);
         break;
      case 538:
      case 539:
         this.parseGridWithIndexes(request);
         break;
      case 570:
      case 571:
         this.parseFilteredGrid(request);
         break;
      // Replies to the 573 and 574 submits always show their message, including on success.
      case 573:
      case 574:
         this.handleResultMessage(request);
         break;
      case 575:
      case 576:
      case 577:
         this.handleErrorResult(request);
         break;
      case 579:
         this.loadEndDate(request);
         break;
      case 581:
         this.parseGridAndIndexes(request);
      }

      // This runs for every action, including ones the switch does not handle. Any exception from
      // initData is logged and does not stop the layout refresh.
      this.onResponseParsed(request);

      try {
         this.initData();
      } catch (Exception e) {
         Logger.logMessage("", "initData Error");
         Logger.logError("error", Logger.getStackTrace(e));
      }

      this.refreshLayout();
   }

   @Override
   public void initTitle() {
      // A title passed in by parameter takes precedence over the default title for the function.
      this.formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
      if(AppUtil.isEmpty(this.formInfo.title)) {
         // 4113 has no default title here, so it keeps whatever the title parameter held, even an
         // empty one.
         switch(this.formInfo.functionNo) {
         case 4103:
            this.formInfo.title = "合约开通";
            break;
         case 4104:
            this.formInfo.title = "额度设置";
            break;
         case 4105:
            this.formInfo.title = "状态设置";
            break;
         case 4107:
         case 4114:
            this.formInfo.title = "预约取款";
            break;
         case 4108:
            this.formInfo.title = "预约撤单";
            break;
         case 4109:
            this.formInfo.title = "合约注销";
            break;
         case 4110:
            this.formInfo.title = "开通天天发";
            break;
         case 4111:
            this.formInfo.title = "服务策略";
            break;
         case 4112:
            this.formInfo.title = "保留金额";
            break;
         case 4115:
            this.formInfo.title = "取消天天发";
            break;
         case 4116:
            this.formInfo.title = "预约取消";
         }
      }

      this.refreshView();
   }

   /**
    * Called with each reply to fill the function's spinner and fields from the new grid, then
    * redraw. balance is cleared on every reply, so a submit sends only an amount picked up after
    * this point.
    */
   @Override
   public void refreshRowViews(LinkRequest request) {
      boolean result = true;
      int action = request.action;
      this.balance = "";
      // submit replies leave the form rows untouched
      boolean shouldRefresh = true;
      switch(action) {
      case 531:
      case 532:
      case 533:
      case 534:
      case 535:
      case 537:
         shouldRefresh = false;
      }

      if(shouldRefresh) {
         switch(this.formInfo.functionNo) {
         case 4103:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               // 4103 lists companies by name; choosing one fills the fund code spinner with that
               // company's codes.
               this.fillUniqueSpinner("openui_jjgsmc", "openui_jjdm", this.companyNameIndex, this.fundCodeIndex);
            }
            break;
         case 4104:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               // 4104, 4108 and 4109 use a flat spinner with one entry per row, so the position is
               // the grid row.
               this.fillSpinnerColumn("setedu_jjdm", this.fundCodeIndex);
            }
            break;
         case 4105:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               this.fillUniqueSpinner("setstates_jjgs", "setstates_jjdm", this.companyNameIndex, this.fundCodeIndex);
            }
            break;
         case 4107:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               // 4107 lists banks by name and puts currency labels in the dependent spinner.
               // bankNameIndex stays 0 unless the 340 reply named it.
               this.fillUniqueSpinner("tellermoney_outbank", "tellermoney_currency", this.bankNameIndex, this.currencyIndex);
            }
            break;
         case 4108:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               this.fillSpinnerColumn("tellerwithdraw_fsdate", this.dateIndex);
            }
            break;
         case 4109:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               this.fillSpinnerColumn("cancelxjlc_jjdm", this.fundCodeIndex);
            }
            break;
         // 4110 and 4115 share the company and fund spinners. 4115 also shows the selected row's
         // name, amount and service flag.
         case 4110:
         case 4115:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               this.fillUniqueSpinner("openui_ht_jjgsmc", "openui_ht_jjdm", this.companyNameIndex, this.fundCodeIndex);
            }

            if(this.formInfo.functionNo == 4115 && this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               // For 4115 the fields are filled from row selectedIndex. The method returns early
               // when the name or balance column is out of range, and that return skips
               // refreshDisplay.
               if(this.fundNameIndex < 0 || this.balanceIndex < 0 || this.fundNameIndex >= this.formInfo.grid[0].length || this.balanceIndex >= this.formInfo.grid[0].length) {
                  return;
               }

               this.setCheckBoxChecked("openui_ht_enjoytype", this.getServiceFlagValue() == 1?result:false);
               this.setTextViewValue("openui_ht_jjdmmc", this.formInfo.grid[this.selectedIndex][this.fundNameIndex]);
               this.setEditTextValue("openui_ht_moneyvalue", this.formInfo.grid[this.selectedIndex][this.balanceIndex]);
            }
            break;
         case 4111:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               // All four columns must exist in row 0 before the spinner and fields are filled.
               // Otherwise it returns without calling refreshDisplay.
               if(this.companyNameIndex >= 0 && this.fundCodeIndex >= 0 && this.fundNameIndex >= 0 && this.balanceIndex >= 0 && this.companyNameIndex < this.formInfo.grid[0].length && this.fundCodeIndex < this.formInfo.grid[0].length && this.fundNameIndex < this.formInfo.grid[0].length && this.balanceIndex < this.formInfo.grid[0].length) {
                  this.fillUniqueSpinner("openui_ht_jjgsmc", "openui_ht_jjdm", this.companyNameIndex, this.fundCodeIndex);
                  this.setCheckBoxChecked("openui_ht_enjoytype", this.getServiceFlagValue() == 1?result:false);
                  this.setTextViewValue("openui_ht_jjdmmc", this.formInfo.grid[this.selectedIndex][this.fundNameIndex]);
                  this.setEditTextValue("openui_ht_moneyvalue", this.formInfo.grid[this.selectedIndex][this.balanceIndex]);
               } else {
                  return;
               }
            }
            break;
         case 4112:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               if(this.companyNameIndex >= 0 && this.fundCodeIndex >= 0 && this.fundNameIndex >= 0 && this.balanceIndex >= 0 && this.companyNameIndex < this.formInfo.grid[0].length && this.fundCodeIndex < this.formInfo.grid[0].length && this.fundNameIndex < this.formInfo.grid[0].length && this.balanceIndex < this.formInfo.grid[0].length) {
                  this.fillUniqueSpinner("openui_ht_jjgsmc", "openui_ht_jjdm", this.companyNameIndex, this.fundCodeIndex);
                  this.setCheckBoxChecked("openui_ht_enjoytype", this.getServiceFlagValue() == 1?result:false);
                  this.setCheckBoxEnabled("openui_ht_enjoytype", false);
                  // 4112 fills from subSelectedIndex, while 4111 uses selectedIndex.
                  this.setTextViewValue("openui_ht_jjdmmc", this.formInfo.grid[this.subSelectedIndex][this.fundNameIndex]);
                  this.setEditTextValue("openui_ht_moneyvalue", this.formInfo.grid[this.subSelectedIndex][this.balanceIndex]);
               } else {
                  return;
               }
            }
            break;
         // 4114 needs no balance column, because its amount is typed in by the user.
         case 4114:
            if(this.formInfo.grid != null && this.formInfo.grid.length > 0) {
               if(this.companyNameIndex >= 0 && this.fundCodeIndex >= 0 && this.fundNameIndex >= 0 && this.companyNameIndex < this.formInfo.grid[0].length && this.fundCodeIndex < this.formInfo.grid[0].length && this.fundNameIndex < this.formInfo.grid[0].length) {
                  this.fillUniqueSpinner("tellermoney_ht_jjgsmc", "tellermoney_ht_jjdm", this.companyNameIndex, this.fundCodeIndex);
                  this.setTextViewValue("tellermoney_ht_jjdmmc", this.formInfo.grid[this.subSelectedIndex][this.fundNameIndex]);
               } else {
                  return;
               }
            }
            break;
         case 4116:
            // This check reads grid[0] before looking at the length, so an empty grid here throws.
            // The check is meant for a grid with at least one row.
            if(this.formInfo.grid != null && this.formInfo.grid[0].length > this.serialNoIndex) {
               if(this.serialNoIndex < 0 || this.companyNameIndex < 0 || this.fundCodeIndex < 0 || this.fundNameIndex < 0 || this.initDateIndex < 0 || this.serialNoIndex >= this.formInfo.grid[0].length || this.companyNameIndex >= this.formInfo.grid[0].length || this.fundCodeIndex >= this.formInfo.grid[0].length || this.fundNameIndex >= this.formInfo.grid[0].length || this.initDateIndex >= this.formInfo.grid[0].length) {
                  return;
               }

               this.fillSpinnerColumn("canceltellermoney_ht_lsh", this.serialNoIndex);
               this.setTextViewValue("canceltellermoney_ht_jjgsmc", this.formInfo.grid[this.selectedIndex][this.companyNameIndex]);
               this.setTextViewValue("canceltellermoney_ht_jjdm", this.formInfo.grid[this.selectedIndex][this.fundCodeIndex]);
               this.setTextViewValue("canceltellermoney_ht_jjdmmc", this.formInfo.grid[this.selectedIndex][this.fundNameIndex]);
               this.setTextViewValue("canceltellermoney_ht_fsrq", this.formInfo.grid[this.selectedIndex][this.initDateIndex]);
            }
         }
      }

      this.refreshDisplay();
   }

   // The first call loads the list data; later calls submit the form.
   @Override
   public void sendRequest(boolean isLocal) {
      LinkRequest request = null;
      this.waitingForResult = true;
      // A start position of 1 is sent as 0.
      if(this.formInfo.startPos == 1) {
         this.formInfo.startPos = 0;
      }

      // For each function, the first branch sends the list request and switches to submit mode,
      // and the second sends the submit. Functions not listed here send nothing.
      switch(this.formInfo.functionNo) {
      case 4103:
         if(this.dataLoaded) {
            // initViews rebuilds the layout before the list request goes out, so the reply fills
            // fresh views.
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(570, 1, this);
         } else {
            request = new LinkRequest(572, 1, this);
         }
         break;
      case 4104:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(571, 1, this);
         } else {
            request = new LinkRequest(574, 1, this);
         }
         break;
      case 4105:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(571, 1, this);
         } else {
            request = new LinkRequest(577, 1, this);
         }
         break;
      case 4107:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(340, 1, this);
         } else {
            request = new LinkRequest(575, 1, this);
         }
         break;
      case 4108:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(581, 1, this);
         } else {
            request = new LinkRequest(576, 1, this);
         }
         break;
      case 4109:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(571, 1, this);
         } else {
            request = new LinkRequest(573, 1, this);
         }
         break;
      case 4110:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(539, 1, this);
         } else {
            request = new LinkRequest(533, 1, this);
         }
         break;
      case 4111:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(530, 1, this);
         } else {
            request = new LinkRequest(531, 1, this);
         }
         break;
      case 4112:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(530, 1, this);
         } else {
            request = new LinkRequest(532, 1, this);
         }
         break;
      // 4113 only loads. Once dataLoaded is cleared, later calls build no request.
      case 4113:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(530, 1, this);
         }
         break;
      case 4114:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(530, 1, this);
         } else {
            request = new LinkRequest(535, 1, this);
         }
         break;
      case 4115:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(530, 1, this);
         } else {
            request = new LinkRequest(534, 1, this);
         }
         break;
      case 4116:
         if(this.dataLoaded) {
            this.initViews();
            this.dataLoaded = false;
            request = new LinkRequest(536, 1, this);
         } else {
            request = new LinkRequest(537, 1, this);
         }
      }

      if(request != null) {
         request.isLocal = isLocal;
         request.onSendDone();
      }

   }

   /**
    * Used for the 573 and 574 submit replies, with message id 941.
    */
   public void handleResultMessage(LinkRequest request) {
      // An error code of 0 or above shows the message, so success results are shown too.
      if(request.errorNo >= 0) {
         this.showMessage(941, this.layoutConfig.alertTitle, request.errorMessage, 1);
      }

   }

   /**
    * Submit request 532 for function 4112. It sends the company and fund codes and the amount
    * typed on the form.
    */
   protected byte[] buildBalanceFundRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("JJDJGSDM", this.fundCompanyCode);
         request.setParam("FUNDCODE", this.fundCode);
         request.setParam("BALANCE", this.balance);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * List request 530 for functions 4111, 4112, 4113, 4114 and 4115. It sends the fund and company
    * codes as they stand.
    */
   public byte[] buildFundCodeRequest(LinkRequest request) {
      try {
         request.clearParams();
         request.setParam("FUNDCODE", this.fundCode);
         request.setParam("JJDJGSDM", this.fundCompanyCode);
      } catch (Exception e) {
         Logger.logError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Reply to submits 531 to 535 and 537. Any error text is shown with message id 938.
    */
   protected boolean handleAnswerNo(LinkRequest request) {
      if(!AppUtil.isEmpty(request.errorMessage)) {
         this.showMessage(938, "", request.errorMessage, 1);
      }

      // The answer number from a submit reply replaces serialNo, even when it is absent.
      this.serialNo = request.answerData.getString("ANSWERNO");
      return true;
   }

   /**
    * Reply to request 530. The indexes use upper-case keys and are set even when no grid arrives.
    */
   public boolean parseServiceGrid(LinkRequest request) {
      this.companyCodeIndex = request.answerData.getIntOrDefault("JJGSDM", -1);
      this.companyNameIndex = request.answerData.getIntOrDefault("JJGSMC", -1);
      this.fundCodeIndex = request.answerData.getIntOrDefault("JJDMIndex", -1);
      this.fundNameIndex = request.answerData.getIntOrDefault("JJMCIndex", -1);
      this.serverFlagIndex = request.answerData.getIntOrDefault("ServiceFlagIndex", -1);
      // The key is read with this exact mixed case. The other parsers use "balanceindex".
      this.balanceIndex = request.answerData.getIntOrDefault("BaLanceIndex", -1);
      // When the reply gives no service flag column, column 4 is assumed.
      if(this.serverFlagIndex == -1) {
         this.serverFlagIndex = 4;
      }

      if(request.answerData.getInt("MaxCount") <= 0) {
         this.pagingHint = "";
      }

      String gridText = request.answerData.getString("Grid");
      if(gridText != null) {
         int rowCount = LinkRequest.countChar(gridText, 13);
         this.formInfo.grid = LinkRequest.splitLines(gridText, rowCount);
         if(this.formInfo.grid.length >= 2) {
            String[][] newGrid = this.formInfo.grid;
            this.formInfo.grid = new String[rowCount - 1][this.formInfo.grid[0].length];
            System.arraycopy(newGrid, 1, this.formInfo.grid, 0, rowCount - 1);
         }
      }

      return true;
   }

   /**
    * Reply to request 116 for function 4107. availableIndex names the column of accountGrid row 0
    * that holds the amount applyRowValues shows.
    */
   public boolean parseAvailableGrid(LinkRequest request) {
      // accountGrid is replaced only when MaxCount is positive and a grid is present. Otherwise
      // the previous accountGrid and availableIndex stay in place.
      if(request.answerData.getInt("MaxCount") > 0) {
         String gridText = request.answerData.getString("Grid");
         if(gridText != null) {
            int rowCount = LinkRequest.countChar(gridText, 13);
            this.accountGrid = LinkRequest.splitLines(gridText, rowCount);
            if(this.accountGrid.length >= 2) {
               String[][] newGrid = this.accountGrid;
               this.accountGrid = new String[rowCount - 1][this.accountGrid[0].length];
               System.arraycopy(newGrid, 1, this.accountGrid, 0, rowCount - 1);
            }

            this.availableIndex = request.answerData.getIntOrDefault("availableindex", -1);
         }
      }

      return true;
   }

   /**
    * Reply to request 340 for function 4107. It parses the account rows, records one password flag
    * per row, then starts queries 116 and 579. It returns false only when the reply has no Grid.
    */
   public boolean parseAccountGrid(LinkRequest request) {
      boolean result = false;
      String gridText = request.answerData.getString("Grid");
      if(gridText != null) {
         // This reply is split on '\n', not on code 13 as in the other parsers. rowCount leaves
         // out the header line, so 3 newlines give rowCount 2. The split is asked for rowCount + 1
         // lines so that the header is kept for now.
         this.formInfo.rowCount = LinkRequest.countChar(gridText, '\n') - 1;
         this.formInfo.grid = LinkRequest.splitLines(gridText, this.formInfo.rowCount + 1);
         // A two-line grid with a single column is treated as a header and value pair to show to
         // the user, e.g. "code,text". The grid is still parsed as usual afterwards.
         if(this.formInfo.grid != null && this.formInfo.grid.length == 2 && this.formInfo.grid[0].length == 1) {
            this.showMessage(938, "", this.formInfo.grid[0][0] + "," + this.formInfo.grid[1][0], 3);
         }

         // Beyond the columns that loadColumnIndexes reads, this reply also names the bank name,
         // fund account, usable and password columns.
         this.currencyIndex = request.answerData.getIntOrDefault("currencyindex", -1);
         this.bankIndex = request.answerData.getIntOrDefault("bankindex", -1);
         this.bankNameIndex = request.answerData.getIntOrDefault("banknameindex", -1);
         this.fundAccountIndex = request.answerData.getIntOrDefault("fundaccountindex", -1);
         this.currencyCodeIndex = request.answerData.getIntOrDefault("currencycodeindex", -1);
         this.usableIndex = request.answerData.getIntOrDefault("usableindex", -1);
         this.passwordIdentifyIndex = request.answerData.getIntOrDefault("passwordidentifyindex", -1);
         // This array has one slot per data row. The loop below fills it from grid rows 1 onward,
         // so it must run before the header row is stripped.
         this.layoutConfig.passwordFlags = new String[this.formInfo.rowCount];
         int newGrid = 0;

         for(int i = 1; i < this.formInfo.grid.length; ++i) {
            // Row 0 of the raw grid is the header, so passwordFlags[k] belongs to data row k+1.
            // For example, a 3-line grid gives flags[0] and flags[1] from rows 1 and 2. Without an
            // index column every row gets "1".
            this.layoutConfig.passwordFlags[newGrid] = this.passwordIdentifyIndex > -1?this.formInfo.grid[i][this.passwordIdentifyIndex]:"1";
            ++newGrid;
         }

         // The header row is dropped only after the password flags have been read. Doing it
         // earlier would shift every flag by one row.
         if(this.formInfo.grid.length >= 2) {
            String[][] oldGrid = this.formInfo.grid;
            this.formInfo.grid = new String[this.formInfo.rowCount][this.formInfo.grid[0].length];
            System.arraycopy(oldGrid, 1, this.formInfo.grid, 0, this.formInfo.rowCount);
         }

         // The account list triggers two follow-up requests: 116 fills accountGrid and
         // availableIndex, and 579 fills endDate. Function 4107 then shows both in applyRowValues.
         this.queryAccount();
         this.queryTrade();
         result = true;
      }

      return result;
   }

   /**
    * Rebuilds the whole form for the function: views are removed and laid out again by ViewHelper,
    * the button bar is reloaded, and then function-specific defaults are applied.
    */
   @Override
   public void initViews() {
      this.removeAllViews();
      ViewHelper.buildLayout(this, "", this.formInfo.functionNo, this.layoutConfig);
      this.loadButtons();
      if(this.formInfo.functionNo == 4105) {
         View stateSpinner = this.findViewWithTag("setstates_statesoption");
         if(stateSpinner instanceof Spinner) {
            String settings = AppState.getSystemSettings().getValue("tzttradexjlc_setstates_option", 9);
            // With no setting the method returns here, so for 4105 the amount field below stays
            // enabled.
            if(AppUtil.isEmpty(settings)) {
               return;
            }

            // entries are "label,value" pairs separated by '|'
            String[] stateItems = AppUtil.split(settings, "|");
            String[] item;
            // stateOptions rows line up with spinner positions, which selectedStateIndex indexes.
            this.stateOptions = new String[stateItems.length][2];
            ArrayAdapter adapter = new ArrayAdapter(AppState.activity, 17367048);
            adapter.setDropDownViewResource(17367049);

            for(int moneyValue = 0; moneyValue < stateItems.length; ++moneyValue) {
               item = AppUtil.split(stateItems[moneyValue], ",");
               this.stateOptions[moneyValue][0] = item[0];
               this.stateOptions[moneyValue][1] = item[1];
               adapter.add(this.stateOptions[moneyValue][0]);
            }

            ((Spinner)stateSpinner).setAdapter(adapter);
            ((Spinner)stateSpinner).setOnItemSelectedListener(new StatesSelectListener(this));
         }

         View moneyValueView = this.findViewWithTag("setstates_moneyvalue");
         // The 4105 amount is filled from the row but cannot be edited.
         if(moneyValueView instanceof EditText) {
            ((EditText)moneyValueView).setEnabled(false);
         }
      } else if(this.formInfo.functionNo == 4109) {
         View cancelMoneyView = this.findViewWithTag("cancelxjlc_moneyvalue");
         if(cancelMoneyView instanceof EditText) {
            ((EditText)cancelMoneyView).setEnabled(false);
         }
      } else if(this.formInfo.functionNo == 4103) {
         View enjoyTypeView = this.findViewWithTag("openui_enjoytype");
         // 4103 starts with the service checkbox ticked, so collectConfirmInputs sends "1" unless
         // the user clears it.
         if(enjoyTypeView instanceof CheckBox) {
            ((CheckBox)enjoyTypeView).setChecked(true);
         }
      } else if(this.formInfo.functionNo == 4115) {
         // 4115 shows the row's amount and flag without letting either change; 4111 locks only the
         // amount.
         this.setViewEnabled("openui_ht_moneyvalue", false);
         this.setViewEnabled("openui_ht_enjoytype", false);
      } else if(this.formInfo.functionNo == 4111) {
         this.setViewEnabled("openui_ht_moneyvalue", false);
      } else if(this.formInfo.functionNo == 4114) {
         // default withdrawal date is tomorrow
         Calendar calendar = Calendar.getInstance();
         // This adds one day.
         calendar.add(5, 1);
         // month stays 0-based here; the date is formatted with 1 added to the month.
         this.year = calendar.get(1);
         this.month = calendar.get(2);
         this.day = calendar.get(5);
         // The field must exist for 4114 because it is used without a null check. Its clicks go to
         // DateClickListener.
         TextView dateView = (TextView)this.findViewWithTag("tellermoney_ht_tellermoneydate");
         dateView.setBackgroundDrawable(AppUtil.inputBackground);
         dateView.setOnClickListener(this.clickListener);
         this.showDate(dateView);
      } else if(this.formInfo.functionNo == 4116) {
         Calendar today = Calendar.getInstance();
         this.year = today.get(1);
         this.month = today.get(2);
         this.day = today.get(5);
         // The begin and end dates both default to today as yyyyMMdd, e.g. "20240105".
         this.beginDate = this.year + this.padTwoDigits(this.month + 1) + this.padTwoDigits(this.day);
         this.endDate = this.beginDate;
      }

   }

   /**
    * The chosen name selects the toolbar definition passed to ViewHelper.buildToolbar. initViews
    * calls this after each rebuild.
    */
   @Override
   public void loadButtons() {
      // Functions without a specific bar use "commonyes".
      String buttonType = "commonyes";
      switch(this.formInfo.functionNo) {
      case 4110:
         buttonType = "openxjlcbar";
         break;
      case 4114:
         buttonType = "tellermoneybar";
         break;
      case 4115:
         buttonType = "cancelxjlcbar";
         break;
      case 4116:
         buttonType = "canceltellermoneybar";
         break;
      case 4117:
         buttonType = "inquirytellermoneybar";
      }

      ViewHelper.buildToolbar(this, buttonType, 9);
   }

	/** True while a request is out; the date buttons wait. */
	public boolean loading;
	/**
	 * The row of formInfo.grid chosen in the main spinner. fillUniqueSpinner and fillSpinnerColumn
	 * reset it to 0, and applyRowValues and refreshRowViews use it as a row index without a range
	 * check.
	 */
	public int selectedIndex;

	/** The row chosen in the filtered spinner (an index into filteredGrid). */
	int subSelectedIndex;
	/** The form's row height, alert title and the password flag of each account row. */
	final LayoutConfig layoutConfig = new LayoutConfig();

	/**
	 * Per-page display settings. The alert title is copied from AppState.dialogTitle when the page
	 * is created, and passwordFlags is replaced by each 340 reply.
	 */
	class LayoutConfig {
		String alertTitle = AppState.dialogTitle;
		String[] passwordFlags;

		int getRowHeight() {
			// 40 dp is converted to pixels, so the pageSize computed from it follows the screen
			// density.
			return AppState.dpToPx(40);
		}
	}

	/** The date of the date dialog: shown in the withdrawal date field. */
	void onDateChosen(int year, int month, int day) {
		// The dialog gives a 0-based month, which is stored as it is, matching the Calendar values
		// set in initViews.
		this.year = year;
		this.month = month;
		this.day = day;
		View dateView = findViewWithTag("tellermoney_ht_tellermoneydate");
		// Without that field the date is kept but not shown.
		if (dateView instanceof TextView)
			showDate((TextView) dateView);
	}

	/**
	 * refreshView calls this with the title and two empty texts.
	 */
	public void setHeader(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Redraws the form after its fields changed. */
	public void refreshDisplay() {
		// postInvalidate only schedules a redraw and may be called from any thread.
		postInvalidate();
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void onResponseParsed(LinkRequest request) {
		// Called from parseResponse after parsing and before initData and refreshLayout.
		postLinkRequest(request);
	}

	public void performAction(int code, boolean flag) {
		// onUiEvent uses this for the 4110 to 4117 buttons, always with flag false.
		openPage(code, flag);
	}

	/** Event 1105: leaves the page. */
	public void handleCancel() {
		goBack();
	}

	/** An answer (handleResponse) is taken as parseResponse. */
	@Override
	public void handleResponse(LinkRequest request) {
		// Every reply takes the same path: parse, hand to postLinkRequest, initData, then
		// refreshLayout.
		parseResponse(request);
	}

	/** The button row's actions (handleEvent) come to this page as onUiEvent. */
	@Override
	public void handleEvent(TextCell cell) {
		onUiEvent(cell);
	}
}
