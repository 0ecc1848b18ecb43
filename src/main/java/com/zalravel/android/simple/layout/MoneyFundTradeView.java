/*
 * Drives the money fund subscription, purchase and redemption forms. It builds the form, binds
 * listeners to tagged fields, turns field actions into server queries and turns the replies back
 * into field text. A query starts in onFieldAction or submitOrder, which set pendingTag or pick an
 * order action. buildRequest fills the parameters by action, onResponseData parses the reply into
 * shared fields (fundNames, accountList, stockCode, volume, usableAmount, limitValue), and
 * finishRequest posts fillFieldValues to the UI thread. List choices return through
 * onSelectResult, which writes selectedIndex or offsetE before refilling fields. resetState clears
 * these fields after an order.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.Gravity;

import java.util.LinkedList;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

/**
 * Form page for the three money fund (货币基金) pages 2651, 2652 and 2653. Every field is found by a view tag whose
 * middle part (rengou, shengou, shuhui) follows formInfo.pageId, so each switch on pageId must
 * list the same three pages.
 */
public class MoneyFundTradeView
  extends FormPageLayout
  implements ActionListener
{
  /**
   * Rows from the 150/151 detail reply. This is null until such a reply arrives and again after
   * resetState, and the order builders index it with offsetE.
   */
  public String[][] accountList;
  private String[][] gridData;
  private TextView titleView21;
  /**
   * Column indexes read from reply fields. A value of -1 means the reply did not name that column.
   */
  public int stockIndex = -1;
  public int accountIndex = -1;
  public int contactIndex = -1;
  public int drawIndex = -1;
  public int fundNameIndex = -1;
  public int fundStateIndex = -1;
  public int priceIndex = -1;
  public int fundCompanyIndex = -1;
  /**
   * Tells onSelectResult what the shared list dialog 936 was showing: 0 means fundNames and 1
   * means accountList. It is set each time a dialog is asked for, even if none opens.
   */
  public int dialogMode = 0;
  /**
   * Tag of the field whose query is in flight, or empty for none. sendFundQuery picks the action
   * from it, and fillFieldValues picks which fields to fill from it.
   */
  public String pendingTag = "";
  /**
   * Index into fundNames of the fund last picked in the dialog.
   */
  int selectedIndex = -1;
  /**
   * Raw list of fund codes. The 117, 137 and 664/665 parsers clear and rebuild it. While it is
   * non-empty, the list fields open the dialog without a new query.
   */
  LinkedList fundNames = new LinkedList();
  /**
   * Shared by all three pages. bindActionViews attaches them to the account and list fields.
   */
  private View.OnClickListener accountClickListener = new FundAccountClickListener(this);
  private View.OnClickListener jjcodeClickListener = new FundListClickListener(this);
  /**
   * Usable value of the row matching stockCode in a 117 reply. It is shown in the redemption limit
   * field and emptied by resetState.
   */
  private String limitValue = "";
  protected String recordCount;
  /**
   * Fund name from the Title field of the detail reply.
   */
  private String title = "";
  /**
   * Written by the 666, 145, 150/151 and 132 parsers. The reply parsed last decides what
   * fillFieldValues shows.
   */
  private String usableAmount = "";
  /**
   * stockCode and volume are what the order builders send. Both are emptied by resetState.
   */
  public String stockCode = "";
  public String volume = "";
  
  /**
   * Finds the page's account and code fields, then writes the account at offsetE into them.
   * Example: with offsetE 1 and accounts {{"A1","0","5"},{"A2","1","9"}}, the account field shows
   * "A2". On page 2653 with padding 1602, the gl_huobi_shuhui_zhijin field also gets "9".
   */
  public void applyAccountSelection(int mode, String[][] accounts)
  {
    View codeView;
    View accountView;
    // An unknown pageId leaves both views null, so the instanceof check below skips everything.
    switch (this.formInfo.pageId)
    {
    case 2651: 
      accountView = findViewWithTag("gl_huobi_rengou_zhanghao");
      codeView = findViewWithTag("gl_huobi_rengou_jjcode");
      break;
    case 2652: 
      accountView = findViewWithTag("gl_huobi_shengou_zhanghao");
      codeView = findViewWithTag("gl_huobi_shengou_jjcode");
      break;
    case 2653: 
      accountView = findViewWithTag("gl_huobi_shuhui_zhanghao");
      codeView = findViewWithTag("gl_huobi_shuhui_jjcode");
      break;
    default: 
      codeView = null;
      accountView = null;
      break;
    }
    if ((accountView != null) && ((accountView instanceof TextView)))
    {
      if ((accounts != null) && (accounts.length > 0))
      {
        // The chosen row comes from offsetE, so offsetE must index a row of accounts. Column 0
        // holds the account, column 1 its type, and column 2 is read for brokers 1600 and 1602.
        String account = accounts[this.offsetE][0];
        if (account == null) {
          account = "";
        }
        onFieldAction(accountView, 2, account);
        // Mode 1 also copies the account into stockCode and the code field. The account dialog
        // calls with mode 0, so only the account field changes there.
        if (mode == 1)
        {
          this.stockCode = account;
          onFieldAction(codeView, 2, account);
        }
        // Only brokers 1600 and 1602 on the redemption page fill the amount field from column 2 of
        // the selected row.
        if (((AppState.config.padding == 1600) || (AppState.config.padding == 1602)) && (this.formInfo.pageId == 2653)) {
          onFieldAction(findViewWithTag("gl_huobi_shuhui_zhijin"), 2, accounts[this.offsetE][2]);
        }
      }
      else
      {
        // A null or empty list blanks the account field instead of keeping an old value.
        onFieldAction(accountView, 2, "");
      }
    }
  }
  
  /**
   * Used for actions 117 and 132. It asks for up to 1000 rows starting at position 1 and always
   * returns null, because the parameters travel on the request itself.
   */
  public byte[] buildPagedParams(LinkRequest request)
  {
    try
    {
      // Every builder here calls sendDefault before adding its own parameters.
      request.sendDefault();
      request.putParam("StartPos", "1");
      request.putParam("MaxCount", "1000");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * refreshLabels must run before buildLayout, because buildLayout reads formInfo.title when it
   * creates the title view.
   */
  public MoneyFundTradeView(Activity activity, View parentView, int pageId, Bounds bounds)
  {
    super(activity, parentView, bounds, pageId, true);
    setGravity(Gravity.LEFT);
    this.formInfo.pageId = pageId;
    // Broker 1602 applies the digit filter to pageRect before the labels and layout are built.
    if (AppState.config.padding == 1602) {
      this.pageRect = setDigitFilter(true, this.pageRect);
    }
    refreshLabels();
    buildLayout();
  }
  
  /**
   * Copies the PARAM_STOCKCODE parameter into the current page's code field. The cast requires the
   * tagged view to be an EditText. This method itself does not touch stockCode.
   */
  @Override
  public void applyStockParam()
  {
    EditText codeEdit = null;
    switch (this.formInfo.pageId)
    {
    case 2651: 
      codeEdit = (EditText)findViewWithTag("gl_huobi_rengou_jjcode");
      break;
    case 2652: 
      codeEdit = (EditText)findViewWithTag("gl_huobi_shengou_jjcode");
      break;
    case 2653: 
      codeEdit = (EditText)findViewWithTag("gl_huobi_shuhui_jjcode");
      break;
    default: 
      break;
    }
    if (codeEdit != null) {
      codeEdit.setText(AppUtil.getParam("PARAM_STOCKCODE", true));
    }
  }
  
  /**
   * For each page, the list field gets the fund-list listener and the account field gets the
   * account listener. The code field is limited to six characters and gets a watcher and a digit
   * filter. Only page 2651 also takes its starting stockCode from PARAM_STOCKCODE. The three cases
   * differ only in the middle part of the tags.
   */
  private void bindActionViews()
  {
    switch (this.formInfo.pageId)
    {
    case 2651: 
    {
      this.stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
      View listView = findViewWithTag("gl_huobi_rengou_kerengou");
      if ((listView instanceof TextView)) {
        listView.setOnClickListener(this.jjcodeClickListener);
      }
      View accountView = findViewWithTag("gl_huobi_rengou_zhanghao");
      if ((accountView instanceof TextView)) {
        accountView.setOnClickListener(this.accountClickListener);
      }
      View codeView = findViewWithTag("gl_huobi_rengou_jjcode");
      if ((codeView instanceof EditText))
      {
        ((EditText)codeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        attachLengthWatcher((EditText)codeView);
        setDigitFilter(true, codeView);
        // initInputField with action 2 and "" empties the field through onFieldAction's tag
        // dispatch.
        initInputField((EditText)codeView, 2, "");
      }
      View amountView = findViewWithTag("gl_huobi_rengou_jine");
      if ((amountView instanceof EditText))
      {
        // The amount field gets the digit filter but no length limit or watcher.
        setDigitFilter(true, amountView);
        initInputField((EditText)amountView, 2, "");
      }
      break;
    }
    case 2652: 
    {
      View listView = findViewWithTag("gl_huobi_shengou_kerengou");
      if ((listView instanceof TextView)) {
        listView.setOnClickListener(this.jjcodeClickListener);
      }
      View accountView = findViewWithTag("gl_huobi_shengou_zhanghao");
      if ((accountView instanceof TextView)) {
        accountView.setOnClickListener(this.accountClickListener);
      }
      View codeView = findViewWithTag("gl_huobi_shengou_jjcode");
      if ((codeView instanceof EditText))
      {
        ((EditText)codeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        attachLengthWatcher((EditText)codeView);
        setDigitFilter(true, codeView);
        initInputField((EditText)codeView, 2, "");
      }
      View amountView = findViewWithTag("gl_huobi_shengou_jine");
      if ((amountView instanceof EditText))
      {
        setDigitFilter(true, amountView);
        initInputField((EditText)amountView, 2, "");
      }
      break;
    }
    case 2653: 
    {
      View listView = findViewWithTag("gl_huobi_shuhui_kerengou");
      if ((listView instanceof TextView)) {
        listView.setOnClickListener(this.jjcodeClickListener);
      }
      View accountView = findViewWithTag("gl_huobi_shuhui_zhanghao");
      if ((accountView instanceof TextView)) {
        accountView.setOnClickListener(this.accountClickListener);
      }
      View codeView = findViewWithTag("gl_huobi_shuhui_jjcode");
      if ((codeView instanceof EditText))
      {
        ((EditText)codeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        attachLengthWatcher((EditText)codeView);
        setDigitFilter(true, codeView);
        initInputField((EditText)codeView, 2, "");
      }
      View amountView = findViewWithTag("gl_huobi_shuhui_jine");
      if ((amountView instanceof EditText))
      {
        setDigitFilter(true, amountView);
        initInputField((EditText)amountView, 2, "");
      }
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * Adds one FundCodeWatcher that holds both this page and the field being edited.
   */
  private void attachLengthWatcher(EditText editText)
  {
    editText.addTextChangedListener(new FundCodeWatcher(this, editText));
  }
  
  /**
   * Subscription order (action 110). It reads the account and type from the row at offsetE, so
   * accountList must be filled first; otherwise the exception is only logged.
   */
  protected byte[] buildSubscribeParams(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.putParam("WTAccountType", this.accountList[this.offsetE][1]);
      request.putParam("WTAccount", this.accountList[this.offsetE][0]);
      // stockCode and volume are sent as they are. submitOrder has already required a non-empty
      // stockCode and copied a non-empty entered amount into volume.
      request.putParam("StockCode", this.stockCode);
      request.putParam("Price", "");
      request.putParam("Volume", this.volume);
      // Price is sent empty and the direction is fixed to "B".
      request.putParam("Direction", "B");
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.stackTrace(e));
    }
    return null;
  }
  
  private byte[] buildFundListParams(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      // Action 666 asks for 100 rows from position 0, with an empty company code and the fund
      // code. Every other action asks for 1000 rows. Under protocol2013 the code goes in FUNDCODE;
      // otherwise it is wrapped in CRLF lines, e.g. "000001" becomes "\r\nFUNDCODE=000001\r\n".
      if (request.action == 666)
      {
        request.putParam("JJDJGSDM", "");
        request.putParam("FUNDCODE", this.stockCode);
        request.putParam("StartPos", "0");
        request.putParam("MaxCount", "100");
      }
      else
      {
        // Any action other than 666 that reaches this builder asks for up to 1000 rows from
        // position 0.
        request.putParam("StartPos", "0");
        request.putParam("MaxCount", "1000");
        if (AppState.protocol2013) {
          request.putParam("FUNDCODE", this.stockCode);
        } else {
          request.putParam("Hsstring", "\r\nFUNDCODE=" + this.stockCode + "\r\n");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  @Override
  public void buildLayout()
  {
    // All children are removed first, so calling this again rebuilds the form instead of adding a
    // second copy.
    removeAllViews();
    if (AppState.config.showTitle) {
      this.titleView21 = createTitleView(this.formInfo.title);
    }
    if (this.titleView21 != null) {
      addView(this.titleView21);
    }
    // Listeners and filters can only be bound after the form has created the tagged views.
    ViewHelper.buildForm(this, "", this.formInfo.pageId, this.appContext);
    bindActionViews();
    // The button bar is added after the form and its bindings, so it follows the fields in child
    // order.
    ViewHelper.addButtonBar(this, "commonyes", 3);
  }
  
  /**
   * Order for action 642, sent from page 2653. It carries the same account, code and volume as the
   * subscription order, but no Price or Direction.
   */
  protected byte[] buildVolumeParams(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.putParam("WTAccountType", this.accountList[this.offsetE][1]);
      request.putParam("WTAccount", this.accountList[this.offsetE][0]);
      request.putParam("StockCode", this.stockCode);
      request.putParam("Volume", this.volume);
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.stackTrace(e));
    }
    return null;
  }
  
  /**
   * Fund detail query for actions 150 and 151. It asks for 100 rows from position 1 for the
   * current stockCode and the logged-in account number.
   */
  private byte[] buildQueryParams(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.putParam("StartPos", "1");
      request.putParam("MaxCount", "100");
      request.putParam("StockCode", this.stockCode);
      request.putParam("NeedCheck", "0");
      request.putParam("CommBatchEntrustInfo", "1");
      // AppState.accountHost must be set, because accountNo is read on every detail query.
      request.putParam("Account", AppState.accountHost.accountNo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Order for action 641, sent from page 2652. Its parameters match buildVolumeParams exactly, so
   * only the action number tells the two orders apart.
   */
  protected byte[] buildSellParams(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.putParam("WTAccountType", this.accountList[this.offsetE][1]);
      request.putParam("WTAccount", this.accountList[this.offsetE][0]);
      request.putParam("StockCode", this.stockCode);
      request.putParam("Volume", this.volume);
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.stackTrace(e));
    }
    return null;
  }
  
  @Override
  public byte[] buildRequest(LinkRequest request)
  {
    byte[] data;
    // Maps each action to its parameter builder. 117 and 132 share the paged builder, and 150 and
    // 151 share the detail query. Unknown actions get null.
    switch (request.action)
    {
    case 110: 
      data = buildSubscribeParams(request);
      break;
    case 117: 
      data = buildPagedParams(request);
      break;
    case 132: 
      data = buildPagedParams(request);
      break;
    case 145: 
      data = buildFundListParams(request);
      break;
    case 150: 
    case 151: 
      data = buildQueryParams(request);
      break;
    case 641: 
      data = buildSellParams(request);
      break;
    case 642: 
      data = buildVolumeParams(request);
      break;
    default: 
      data = null;
      break;
    }
    return data;
  }
  
  @Override
  public void fillFieldValues(LinkRequest request)
  {
    // Runs on the UI thread through finishRequest, after the parser for the same action has
    // already updated the shared fields.
    int action = request.action;
    // For every response except 150 and 151, pendingTag decides what gets filled. The list-tag
    // checks come before the action 117 check, so a 117 reply for a list tag opens the dialog
    // rather than setting the limit.
    if ((action != 150) && (action != 151))
    {
      if (this.pendingTag.equals("gl_huobi_rengou_kerengou")) {
        // showFundDialog shows nothing when fundNames is empty. An empty 117 reply therefore
        // leaves only the notice from parseFundStock.
        showFundDialog("可认购基金", 0);
      } else if (this.pendingTag.equals("gl_huobi_shengou_kerengou")) {
        showFundDialog("可申购基金", 0);
      } else if (this.pendingTag.equals("gl_huobi_shuhui_kerengou")) {
        showFundDialog("可赎回基金", 0);
      } else if (action == 117) {
        // Any 117 reply whose pendingTag is not a list tag lands here. This includes the limit
        // query, once parseFundStock has emptied pendingTag.
        onFieldAction(findViewWithTag("gl_huobi_shuhui_shangxian"), 2, this.limitValue);
      } else if (this.pendingTag.equals("")) {
        // no pending field: reset the form to its initial texts
        switch (this.formInfo.pageId)
        {
        // Example: a finished 110 order runs resetState, which empties pendingTag. The fill queued
        // by finishRequest then takes this branch and restores the initial texts.
        case 2651: 
          onFieldAction(findViewWithTag("gl_huobi_rengou_kerengou"), 2, "查询可认购基金");
          onFieldAction(findViewWithTag("gl_huobi_rengou_zhanghao"), 2, "股东账号");
          onFieldAction(findViewWithTag("gl_huobi_rengou_jjname"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_rengou_zhijin"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_rengou_shangxian"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_rengou_jjcode"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_rengou_jine"), 2, "");
          break;
        case 2652: 
          onFieldAction(findViewWithTag("gl_huobi_shengou_kerengou"), 2, "查询可申购基金");
          onFieldAction(findViewWithTag("gl_huobi_shengou_zhanghao"), 2, "股东账号");
          onFieldAction(findViewWithTag("gl_huobi_shengou_jjname"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shengou_zhijin"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shengou_shangxian"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shengou_jjcode"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shengou_jine"), 2, "");
          break;
        case 2653: 
          onFieldAction(findViewWithTag("gl_huobi_shuhui_kerengou"), 2, "查询可赎回基金");
          onFieldAction(findViewWithTag("gl_huobi_shuhui_zhanghao"), 2, "股东账号");
          onFieldAction(findViewWithTag("gl_huobi_shuhui_jjname"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shuhui_zhijin"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shuhui_shangxian"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shuhui_jjcode"), 2, "");
          onFieldAction(findViewWithTag("gl_huobi_shuhui_jine"), 2, "");
          break;
        default: 
          break;
        }
      } else if ((this.pendingTag.equals("gl_huobi_shengou_jjcode")) && (this.usableAmount != null) && (this.usableAmount.length() > 0)) {
        // Reached on page 2652 by the 132 follow-up that parseStockDetail sends. pendingTag still
        // holds the code tag then, and parseUsableBalance has just set usableAmount.
        onFieldAction(findViewWithTag("gl_huobi_shengou_zhijin"), 2, this.usableAmount);
      } else if ((!this.pendingTag.equals("")) && (!this.pendingTag.equals("")) && (!this.pendingTag.equals("")) && (!this.pendingTag.equals("")) && (!this.pendingTag.equals(""))
          && (!this.pendingTag.equals("")) && (!this.pendingTag.equals("")) && (!this.pendingTag.equals("")) && (!this.pendingTag.equals(""))) {
        this.pendingTag.equals("");
      }
    }
    else
    {
      // Branch for detail replies: the fund name, the usable value and the selected account row
      // are written to the page's fields.
      String fundName = this.title;
      String usable = this.usableAmount;
      String limit = "";
      String account = "";
      // Limit and account are read from the chosen row of 150's accounts (account, type, limit),
      // as applyAccountSelection shows them; without one both stay empty.
      if ((this.accountList != null) && (this.accountList.length > 0) && (this.accountList[0].length > 2))
      {
        limit = this.accountList[this.offsetE][2];
        account = this.accountList[this.offsetE][0];
      }
      switch (this.formInfo.pageId)
      {
      case 2651: 
        onFieldAction(findViewWithTag("gl_huobi_rengou_jjname"), 2, fundName);
        onFieldAction(findViewWithTag("gl_huobi_rengou_zhijin"), 2, usable);
        onFieldAction(findViewWithTag("gl_huobi_rengou_shangxian"), 2, limit);
        onFieldAction(findViewWithTag("gl_huobi_rengou_zhanghao"), 2, account);
        break;
      case 2652: 
        onFieldAction(findViewWithTag("gl_huobi_shengou_jjname"), 2, fundName);
        onFieldAction(findViewWithTag("gl_huobi_shengou_zhijin"), 2, usable);
        onFieldAction(findViewWithTag("gl_huobi_shengou_shangxian"), 2, limit);
        onFieldAction(findViewWithTag("gl_huobi_shengou_zhanghao"), 2, account);
        break;
      case 2653: 
        // Brokers other than 1600 and 1602 show the usable amount in the redemption field instead
        // of column 2. An empty value is shown as "0".
        if ((AppState.config.padding != 1600) && (AppState.config.padding != 1602)) {
          limit = usable;
        }
        onFieldAction(findViewWithTag("gl_huobi_shuhui_jjname"), 2, fundName);
        onFieldAction(findViewWithTag("gl_huobi_shuhui_zhijin"), 2, limit.equals("") ? "0" : limit);
        // Action 1 on the limit field sets no text. It sets pendingTag to the limit tag and sends
        // a 117 query, whose reply later fills limitValue.
        onFieldAction(findViewWithTag("gl_huobi_shuhui_shangxian"), 1, "");
        onFieldAction(findViewWithTag("gl_huobi_shuhui_zhanghao"), 2, account);
        break;
      default: 
        break;
      }
    }
  }
  
  @Override
  public synchronized void onResponseData(LinkRequest request)
  {
    // Actions not listed return at once, skipping finishRequest, initData and refreshPage.
    switch (request.action)
    {
    case 110: 
      // A finished subscription resets the page state before the result message is shown.
      resetState(2, request.errorNo, request.action);
      showMessageDialog(937, "", request.errorMessage, 1);
      break;
    case 117: 
      parseFundStock(request);
      break;
    case 132: 
      parseUsableBalance(request);
      break;
    case 137: 
      parseProductList(request);
      break;
    case 145: 
      parseIndexes(request);
      break;
    case 150: 
    case 151: 
      parseStockDetail(request);
      break;
    case 641: 
    case 642: 
      onTradeResult(request);
      break;
    case 664: 
    case 665: 
      parseFundList(request);
      break;
    case 666: 
      parseAccountGrid(request);
      break;
    default: 
      return;
    }
    // finishRequest only queues the fill, so initData and refreshPage run before the fields show
    // the new values.
    finishRequest(request);
    // A failure in initData is only printed, so refreshPage still runs.
    try
    {
      initData();
    }
    catch (Exception e)
    {
      System.out.println("initData Error");
      e.printStackTrace();
    }
    refreshPage();
  }
  
  @Override
  public void onResponse(String message, int code, LinkRequest request)
  {
    // The progress indicator is hidden before any message. A negative errorNo resets the state and
    // shows an error dialog; other messages go to onMessage.
    if (this.waitingForResult) {
      showProgress(false, true, 100);
    }
    // An empty message skips both branches, so a failure without text only hides the progress
    // indicator.
    if (!AppUtil.isEmpty(message))
    {
      if (request.errorNo < 0)
      {
        resetState(2, request.errorNo, request.action);
        showMessageDialog(938, "", message, 3);
      }
      else
      {
        onMessage(message, code);
      }
    }
  }
  
  /**
   * Action 2 sets the field text, action 1 starts a query, and action 3 opens the account dialog.
   * A null view or empty tag is ignored, and tags not listed fall through with no effect.
   */
  public void onFieldAction(View view, int action, String value)
  {
    if (view == null) {
      return;
    }
    // The tag is cast to String, so every view reaching here must carry a String tag or none.
    String tag = (String)view.getTag();
    if (AppUtil.isEmpty(tag)) {
      return;
    }
    if (tag.equals("gl_huobi_rengou_kerengou"))
    {
      if (action == 1)
      {
        // An already loaded fund list is shown directly. Only an empty list sets pendingTag and
        // queries.
        if ((this.fundNames != null) && (this.fundNames.size() > 0))
        {
          showFundDialog("可认购产品", 0);
        }
        else
        {
          // pendingTag must be set before sendFundQuery, which reads it to choose the action. For
          // list tags that action is 117.
          this.pendingTag = tag;
          sendFundQuery(false);
        }
      }
      else if (action == 2)
      {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_rengou_zhanghao"))
    {
      if (action == 3) {
        // The account fields ignore value and open the dialog over accountList. With fewer than
        // two accounts, action 3 shows nothing.
        showAccountDialog("股东账号", this.accountList, 1);
      } else if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_rengou_jjcode"))
    {
      if (action == 1)
      {
        // The entered text is not read here. A detail query for the code tag goes out only if
        // stockCode is already non-empty, as fillSelectedFund leaves it.
        this.pendingTag = tag;
        sendFundQuery(false);
      }
      else if (action == 2)
      {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_rengou_jine"))
    {
      // The amount, name, usable and limit fields take only action 2. Any other action is ignored.
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_rengou_jjname"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_rengou_zhijin"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_rengou_shangxian"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shengou_kerengou"))
    {
      if (action == 1)
      {
        if ((this.fundNames != null) && (this.fundNames.size() > 0))
        {
          showFundDialog("可申购产品", 0);
        }
        else
        {
          this.pendingTag = tag;
          sendFundQuery(false);
        }
      }
      else if (action == 2)
      {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shengou_zhanghao"))
    {
      if (action == 3) {
        showAccountDialog("股东账号", this.accountList, 1);
      } else if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shengou_jjcode"))
    {
      if (action == 1)
      {
        this.pendingTag = tag;
        sendFundQuery(false);
      }
      else if (action == 2)
      {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shengou_jine"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shengou_jjname"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shengou_zhijin"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shengou_shangxian"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shuhui_kerengou"))
    {
      if (action == 1)
      {
        if ((this.fundNames != null) && (this.fundNames.size() > 0))
        {
          showFundDialog("可赎回产品", 0);
        }
        else
        {
          this.pendingTag = tag;
          sendFundQuery(false);
        }
      }
      else if (action == 2)
      {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shuhui_zhanghao"))
    {
      if (action == 3) {
        showAccountDialog("股东账号", this.accountList, 1);
      } else if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shuhui_jjcode"))
    {
      if (action == 1)
      {
        // Same path as on the other pages, but sendFundQuery turns this tag into action 151
        // instead of 150.
        this.pendingTag = tag;
        sendFundQuery(false);
      }
      else if (action == 2)
      {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shuhui_jine"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shuhui_jjname"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shuhui_zhijin"))
    {
      if (action == 2) {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
    else if (tag.equals("gl_huobi_shuhui_shangxian"))
    {
      // On the redemption page the limit field also takes action 1, which sends a 117 query to
      // fill limitValue.
      if (action == 1)
      {
        this.pendingTag = tag;
        sendFundQuery(false);
      }
      else if (action == 2)
      {
        ViewHelper.setFieldText(this, tag, value);
      }
    }
  }
  
  @Override
  public void onCommand(TextCell command)
  {
    // The command number is read from the cell's textSize. 1104 submits the order, and any other
    // number goes to the base form.
    switch (command.textSize)
    {
    case 1104: 
      submitOrder();
      break;
    default: 
      super.onCommand(command);
      break;
    }
  }
  
  @Override
  public void sendFundQuery(boolean local)
  {
    // waitingForResult is set even when no request gets built, e.g. a code tag with an empty
    // stockCode or an unknown tag.
    this.waitingForResult = true;
    LinkRequest request = null;
    if (this.pendingTag.equals("gl_huobi_rengou_kerengou"))
    {
      // All list tags and the redemption limit tag use 117. The code tags use 150, except the
      // redemption page, which uses 151.
      request = new LinkRequest(117, 1, this);
    }
    else if (this.pendingTag.equals("gl_huobi_rengou_jjcode"))
    {
      if (!AppUtil.isEmpty(this.stockCode)) {
        request = new LinkRequest(150, 1, this);
      }
    }
    else if (this.pendingTag.equals("gl_huobi_shengou_kerengou"))
    {
      request = new LinkRequest(117, 1, this);
    }
    else if (this.pendingTag.equals("gl_huobi_shengou_jjcode"))
    {
      if (!AppUtil.isEmpty(this.stockCode)) {
        request = new LinkRequest(150, 1, this);
      }
    }
    else if (this.pendingTag.equals("gl_huobi_shuhui_kerengou"))
    {
      request = new LinkRequest(117, 1, this);
    }
    else if (this.pendingTag.equals("gl_huobi_shuhui_jjcode"))
    {
      if (!AppUtil.isEmpty(this.stockCode)) {
        request = new LinkRequest(151, 1, this);
      }
    }
    else if (this.pendingTag.equals("gl_huobi_shuhui_shangxian"))
    {
      request = new LinkRequest(117, 1, this);
    }
    // The local flag comes from the caller. The field actions pass false, and onPageChanged passes
    // on its own flag.
    if (request != null)
    {
      request.isLocal = local;
      request.onSendDone();
    }
  }
  
  public void onTradeResult(LinkRequest request)
  {
    // An empty server message is replaced with a success text before the state is reset.
    if (AppUtil.isEmpty(request.errorMessage)) {
      request.errorMessage = "操作成功！";
    }
    resetState(2, request.errorNo, request.action);
    // Id 941 is a plain notice in onSelectResult, so dismissing it sends nothing further.
    showMessageDialog(941, this.appContext.dialogTitle, request.errorMessage, 1);
  }
  
  @Override
  public void onPageChanged(boolean local)
  {
    // Each page change re-sends the query for whatever pendingTag holds.
    super.onPageChanged(local);
    sendFundQuery(local);
  }
  
  /**
   * Reply to 666. It sets the usable amount from StockNum and, when rows exist, reads the column
   * indexes.
   */
  private boolean parseAccountGrid(LinkRequest request)
  {
    String stockNum = request.answerData.getString("StockNum");
    // A missing StockNum becomes "0.000".
    this.usableAmount = stockNum == null ? "0.000" : stockNum;
    int count = request.answerData.getInt("MaxCount");
    if (count > 0)
    {
      String grid = request.answerData.getString("Grid");
      if (!AppUtil.isEmpty(grid))
      {
        // splitLines is asked for one row more than MaxCount, e.g. MaxCount 3 gives 4.
        count++;
        this.gridData = LinkRequest.splitLines(grid, count);
        if ((this.gridData != null) && (this.gridData.length > 0)) {
          // The indexes are read only when the grid split into at least one row. Otherwise the
          // earlier indexes stay.
          readColumnIndexes(request);
        }
      }
    }
    return true;
  }
  
  /**
   * Reply to 664/665. It rebuilds fundNames from the jjdmindex column of every row, row 0
   * included, unlike the 117 and 137 parsers, which start at row 1.
   */
  private boolean parseFundList(LinkRequest request)
  {
    int count = request.answerData.getInt("MaxCount");
    if (count > 0)
    {
      String grid = request.answerData.getString("Grid");
      if (!AppUtil.isEmpty(grid))
      {
        String[][] rows = LinkRequest.splitLines(grid, count);
        if ((rows != null) && (rows.length > 0))
        {
          this.fundNames.clear();
          // selectedIndex returns to 0 so that it cannot point past the rebuilt list.
          this.selectedIndex = 0;
          // The code column defaults to -1. Then every row is skipped, and the "no records"
          // message is shown.
          int codeIndex = request.answerData.getInt("jjdmindex", -1);
          for (int i = 0; i < rows.length; i++)
          {
            String[] row = rows[i];
            if ((row != null) && (row.length > 0) && (codeIndex >= 0) && (codeIndex < row.length))
            {
              String code = row[codeIndex];
              if (AppUtil.isEmpty(code)) {
                code = "";
              }
              // Rows whose code cell holds a status text are left out of the list.
              if ((code.indexOf("处理成功") < 0) && (code.indexOf("查无记录") < 0)) {
                this.fundNames.add(code);
              }
            }
          }
          if ((this.fundNames != null) && (this.fundNames.size() > 0)) {
            return true;
          }
          String message = "查无产品记录!";
          // The message depends on pageId. On pages 2652 and 2653 the generic text is shown.
          if (this.formInfo.pageId == 2651) {
            message = "查无可认购产品";
          } else if (this.formInfo.pageId == 2502) {
            message = "查无可申购产品";
          }
          showMessageDialog(941, this.appContext.dialogTitle, message, 3);
          return true;
        }
      }
    }
    return true;
  }
  
  public boolean parseFundStock(LinkRequest request)
  {
    // The stock index column has no default, while the usable column defaults to -1. A row is used
    // only when both indexes fall inside it.
    int codeIndex = request.answerData.getInt("StockIndex");
    // The usable index is needed even for rows that only add a code to fundNames. A reply without
    // kyindex therefore yields an empty list.
    int usableIndex = request.answerData.getInt("kyindex", -1);
    request.answerData.getInt("maxcount");
    String grid = request.answerData.getString("Grid");
    if (grid != null)
    {
      // The row count is the number of newline characters in the grid.
      String[][] rows = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, 10));
      if ((rows != null) && (rows.length > 0))
      {
        this.fundNames.clear();
        this.selectedIndex = 0;
        // row 0 is the positions grid's header
        for (int i = 1; i < rows.length; i++)
        {
          String[] row = rows[i];
          if ((row != null) && (row.length > 0) && (codeIndex >= 0) && (codeIndex < row.length) && (usableIndex >= 0) && (usableIndex < row.length))
          {
            String code = row[codeIndex];
            if (AppUtil.isEmpty(code)) {
              code = "";
            }
            // The row matching stockCode sets limitValue from its usable column. An empty cell
            // becomes "0".
            if (row[codeIndex].equals(this.stockCode))
            {
              this.limitValue = row[usableIndex];
              if (AppUtil.isEmpty(this.limitValue)) {
                this.limitValue = "0";
              }
            }
            if ((code.indexOf("处理成功") < 0) && (code.indexOf("查无记录") < 0)) {
              this.fundNames.add(code);
            }
          }
        }
        // A limit query gets no "no product" dialog. Clearing pendingTag afterwards makes
        // fillFieldValues take its action 117 branch.
        if (((this.fundNames == null) || (this.fundNames.size() <= 0)) && (!this.pendingTag.equals("gl_huobi_shuhui_shangxian"))) {
          showMessageDialog(941, this.appContext.dialogTitle, "查无产品!", 3);
        }
        if (this.pendingTag.equals("gl_huobi_shuhui_shangxian"))
        {
          if (AppUtil.isEmpty(this.limitValue)) {
            this.limitValue = "0";
          }
          this.pendingTag = "";
        }
        return true;
      }
    }
    return true;
  }
  
  /**
   * Reply to 145. It stores the four indexes, then, if there are records, reads the column indexes
   * and the usable amount. A MaxCount of zero or less only empties recordCount.
   */
  private boolean parseIndexes(LinkRequest request)
  {
    this.stockIndex = request.answerData.getInt("StockIndex", -1);
    this.accountIndex = request.answerData.getInt("AccountIndex", -1);
    this.contactIndex = request.answerData.getInt("ContactIndex", -1);
    this.drawIndex = request.answerData.getInt("DrawIndex", -1);
    if (request.answerData.getInt("MaxCount") <= 0)
    {
      this.recordCount = "";
    }
    else
    {
      String grid = request.answerData.getString("Grid");
      if (grid != null)
      {
        // Here the rows are counted by carriage-return characters, unlike the 117 and 132 parsers.
        this.gridData = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, 13));
        if ((this.gridData != null) && (this.gridData.length >= 2)) {
          int columns = this.gridData[0].length;
        }
        // readColumnIndexes runs whenever Grid is present, even if the split gives fewer than two
        // rows, and it replaces stockIndex with jjdmindex.
        readColumnIndexes(request);
        String usable = request.answerData.getString("Usable");
        // A missing Usable becomes "0.000", as in parseAccountGrid. parseStockDetail uses "0"
        // instead.
        this.usableAmount = usable == null ? "0.000" : usable;
      }
    }
    return true;
  }
  
  /**
   * Reply to 137, the follow-up for page 2506. It rebuilds fundNames from the jjdmindex column
   * without row 0. Unlike parseFundList, it leaves selectedIndex unchanged.
   */
  private boolean parseProductList(LinkRequest request)
  {
    int count = request.answerData.getInt("MaxCount");
    if (count > 0)
    {
      String grid = request.answerData.getString("Grid");
      if (grid != null)
      {
        // One row more than MaxCount is asked for, as in parseAccountGrid. For example, MaxCount 5
        // asks splitLines for 6.
        count++;
        String[][] rows = LinkRequest.splitLines(grid, count);
        if ((rows != null) && (rows.length > 1))
        {
          int codeIndex = request.answerData.getInt("jjdmindex", -1);
          this.fundNames.clear();
          for (int i = 1; i < rows.length; i++)
          {
            String[] row = rows[i];
            // Row 0 is skipped, and the code index is checked against the width of row 1 for every
            // row.
            if ((row != null) && (codeIndex >= 0) && (codeIndex < rows[1].length))
            {
              String code = row[codeIndex];
              if ((!AppUtil.isEmpty(code)) && (code.indexOf("处理成功") < 0) && (code.indexOf("查无记录") < 0)) {
                this.fundNames.add(code);
              }
            }
          }
          if ((this.fundNames != null) && (this.fundNames.size() > 0)) {
            return true;
          }
          String label = "产品信息";
          // The label depends on pageId. For the three pages this view builds, it stays the
          // generic text.
          if (this.formInfo.pageId == 2516) {
            label = "可分红产品";
          } else if (this.formInfo.pageId == 2503) {
            label = "可赎回产品";
          }
          showMessageDialog(941, this.appContext.dialogTitle, "查无" + label, 3);
          return true;
        }
      }
    }
    return true;
  }
  
  public boolean parseStockDetail(LinkRequest request)
  {
    String name = request.answerData.getString("Title");
    if (name != null) {
      // title is replaced on every detail reply, so a reply without Title blanks the fund name
      // field.
      this.title = name;
    } else {
      this.title = "";
    }
    String code = request.answerData.getString("StockCode");
    // A missing StockCode keeps the code already held.
    if (code != null) {
      this.stockCode = code;
    }
    String price = request.answerData.getString("Price");
    if (price != null) {
      // The reply's Price goes into volume. submitOrder later replaces it with a non-empty entered
      // amount.
      this.volume = price;
    }
    // The grid becomes accountList, so the account dialog and the order builders depend on a
    // successful detail reply.
    int count = request.answerData.getInt("MaxCount");
    if (count > 0)
    {
      this.recordCount = String.valueOf(count);
      String grid = request.answerData.getString("Grid");
      if (grid != null)
      {
        // count rows are asked for here, not count + 1 as in the 137 and 666 parsers.
        this.accountList = LinkRequest.splitLines(grid, count);
        if (this.accountList != null) {
          int rowCount = this.accountList.length;
        }
        // An empty or missing Usable becomes "0".
        this.usableAmount = request.answerData.getString("Usable");
        if ((this.usableAmount == null) || (this.usableAmount.equals(""))) {
          this.usableAmount = "0";
        }
        LinkRequest followUp = null;
        // Pages 2504 and 2505 follow up with 132 and page 2506 with 137. Page 2652 follows up with
        // 132 only for brokers 2500 and 2502. Follow-ups are sent locally.
        switch (this.formInfo.pageId)
        {
        case 2504: 
        case 2505: 
          followUp = new LinkRequest(132, 1, this);
          break;
        case 2506: 
          followUp = new LinkRequest(137, 1, this);
          break;
        case 2652: 
          if ((AppState.config.padding != 2500) && (AppState.config.padding != 2502)) {
            break;
          }
          followUp = new LinkRequest(132, 1, this);
          break;
        default: 
          break;
        }
        if (followUp != null)
        {
          followUp.isLocal = true;
          followUp.onSendDone();
        }
      }
    }
    return true;
  }
  
  private boolean parseUsableBalance(LinkRequest request)
  {
    // With no records or no grid, usableAmount keeps the value set by the detail reply.
    if (request.answerData.getInt("MaxCount") > 0)
    {
      String grid = request.answerData.getString("Grid");
      if (grid != null)
      {
        String[][] rows = LinkRequest.splitLines(grid, LinkRequest.countChar(grid, 10));
        // The last row whose currency cell equals "人民币" wins. Rows without a currency cell at the
        // currency index are skipped.
        int usableIndex = request.answerData.getInt("usableindex", -1);
        int currencyIndex = request.answerData.getInt("currencyindex", -1);
        for (int i = 0; i < rows.length; i++) {
          if ((currencyIndex >= 0) && (currencyIndex < rows[i].length) && (rows[i][currencyIndex].equals("人民币")) && (usableIndex >= 0) && (usableIndex < rows[0].length)) {
            this.usableAmount = rows[i][usableIndex];
          }
        }
      }
    }
    return true;
  }
  
  /**
   * Every index missing from the reply becomes -1.
   */
  public void readColumnIndexes(LinkRequest request)
  {
    this.fundNameIndex = request.answerData.getInt("jjmcindex", -1);
    this.fundStateIndex = request.answerData.getInt("jjstateindex", -1);
    this.priceIndex = request.answerData.getInt("priceindex", -1);
    this.fundCompanyIndex = request.answerData.getInt("jjgsdm", -1);
    // stockIndex is overwritten from jjdmindex, replacing the value parseIndexes read from
    // StockIndex.
    this.stockIndex = request.answerData.getInt("jjdmindex", -1);
  }
  
  @Override
  public boolean resetState(int mode, int errorNo, int action)
  {
    // Local fields are cleared only when the base reset reports true. offsetE goes back to 0, so
    // the next order uses the first account row.
    boolean reset = super.resetState(mode, errorNo, action);
    if (reset)
    {
      this.pendingTag = "";
      this.selectedIndex = 0;
      this.offsetE = 0;
      this.stockCode = "";
      this.volume = "";
      this.limitValue = "";
      // accountList becomes null, so the next order needs a fresh detail reply before its builder
      // can read an account row.
      this.accountList = null;
      try
      {
        // A placeholder request is finished to release any pending one. Its errors are ignored.
        finishRequest(new LinkRequest(0, 0, null));
      }
      catch (Exception e) {}
    }
    return reset;
  }
  
  private void showAccountDialog(String label, String[][] accounts, int mode)
  {
    // dialogMode is set even when no dialog opens.
    this.dialogMode = mode;
    if (label == null) {
      label = "";
    }
    // The dialog opens only for more than one account, so a single account never offers a choice.
    if ((accounts != null) && (accounts.length > 1))
    {
      // Each item is column 0 of its row, so every row must have at least one column.
      String[] items = new String[accounts.length];
      for (int i = 0; i < accounts.length; i++) {
        items[i] = accounts[i][0];
      }
      new ConfirmDialog(AppState.activity, this, 936, "选择" + label, items);
      // The dialog result arrives later through onSelectResult with id 936.
      clearResult();
    }
  }
  
  /**
   * Uses the same dialog id 936 as the account dialog, and dialogMode is how onSelectResult tells
   * them apart. Every call shown passes mode 0.
   */
  private void showFundDialog(String label, int mode)
  {
    this.dialogMode = mode;
    if (label == null) {
      label = "";
    }
    if ((this.fundNames != null) && (this.fundNames.size() > 0))
    {
      String[] items = new String[this.fundNames.size()];
      for (int i = 0; i < this.fundNames.size(); i++) {
        items[i] = ((String)this.fundNames.get(i));
      }
      new ConfirmDialog(AppState.activity, this, 936, "选择" + label, items);
      clearResult();
    }
  }
  
  public void showHeader()
  {
    setTitleText(this.formInfo.title, "", "");
  }
  
  /**
   * Refresh requests are ignored by this page.
   */
  @Override
  public void onRefresh(boolean refresh) {}
  
  @Override
  public void onSelectResult(int dialogId, int selection, String text)
  {
    // 941 dialogs are only notices. 936 is a list choice, routed by dialogMode: 0 for funds, 1 for
    // accounts. Any other id is the order confirmation, whose id is the pageId; selection 23 sends
    // the order.
    if (dialogId != 941)
    {
      // 936: a choice from the list dialog
      if (dialogId == 936)
      {
        if (this.dialogMode == 0)
        {
          this.selectedIndex = selection;
          // fillSelectedFund(1) also makes the chosen fund the stockCode and fills the code field.
          fillSelectedFund(1);
        }
        else if (this.dialogMode == 1)
        {
          this.offsetE = selection;
          applyAccountSelection(0, this.accountList);
        }
      }
      else if (selection == 23)
      {
        // Example: confirming the order on page 2652 returns dialogId 2652 with selection 23, and
        // sendInitRequest then sends 641.
        switch (dialogId)
        {
        case 2651: 
        case 2652: 
        case 2653: 
          sendInitRequest();
          break;
        default: 
          break;
        }
      }
    }
  }
  
  /**
   * Writes the chosen fund code into the list field. With mode 1 it also becomes stockCode and
   * fills the code field. Example: fundNames ["000001","000002"] with selectedIndex 1 puts
   * "000002" in both.
   */
  public void fillSelectedFund(int mode)
  {
    View codeView;
    View listView;
    switch (this.formInfo.pageId)
    {
    case 2651: 
      listView = findViewWithTag("gl_huobi_rengou_kerengou");
      codeView = findViewWithTag("gl_huobi_rengou_jjcode");
      break;
    case 2652: 
      listView = findViewWithTag("gl_huobi_shengou_kerengou");
      codeView = findViewWithTag("gl_huobi_shengou_jjcode");
      break;
    case 2653: 
      listView = findViewWithTag("gl_huobi_shuhui_kerengou");
      codeView = findViewWithTag("gl_huobi_shuhui_jjcode");
      break;
    default: 
      codeView = null;
      listView = null;
      break;
    }
    if ((listView != null) && ((listView instanceof TextView)))
    {
      if ((this.fundNames != null) && (this.fundNames.size() > 0))
      {
        // selectedIndex must index fundNames. The fund parsers reset it to 0 whenever they rebuild
        // the list.
        String code = (String)this.fundNames.get(this.selectedIndex);
        if (code == null) {
          code = "";
        }
        onFieldAction(listView, 2, code);
        if (mode == 1)
        {
          this.stockCode = code;
          onFieldAction(codeView, 2, code);
        }
      }
      else
      {
        // An empty fund list blanks the list field.
        onFieldAction(listView, 2, "");
      }
    }
  }
  
  @Override
  public void refreshLabels()
  {
    // A non-empty title parameter overrides the built-in page titles.
    this.formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
    if (AppUtil.isEmpty(this.formInfo.title)) {
      switch (this.formInfo.pageId)
      {
      case 2651: 
        this.formInfo.title = "货币认购";
        break;
      case 2652: 
        this.formInfo.title = "货币申购";
        break;
      case 2653: 
        this.formInfo.title = "货币赎回";
        break;
      default: 
        break;
      }
    }
    // The header is redrawn from formInfo.title on every call.
    showHeader();
  }
  
  public void sendInitRequest()
  {
    // waitingForResult makes onResponse hide the progress indicator when the answer arrives.
    this.waitingForResult = true;
    LinkRequest request = null;
    // Page 2651 sends 110, 2652 sends 641 and 2653 sends 642. These are always sent non-locally.
    switch (this.formInfo.pageId)
    {
    case 2651: 
      request = new LinkRequest(110, 1, this);
      break;
    case 2652: 
      request = new LinkRequest(641, 1, this);
      break;
    case 2653: 
      request = new LinkRequest(642, 1, this);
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
  
  public void submitOrder()
  {
    // Checks run in this order: stockCode is non-empty, then the code field, then the amount. The
    // first failure shows one message and stops.
    if (AppUtil.isEmpty(this.stockCode))
    {
      showMessageDialog(941, this.appContext.dialogTitle, "请输入产品代码!", 3);
      return;
    }
    String amount = "";
    String code = "";
    String name = "";
    String amountLabel = "";
    switch (this.formInfo.pageId)
    {
    case 2651: 
      amount = ViewHelper.getFieldText(this, "gl_huobi_rengou_jine");
      code = ViewHelper.getFieldText(this, "gl_huobi_rengou_jjcode");
      name = ViewHelper.getFieldText(this, "gl_huobi_rengou_jjname");
      // The check runs on the code field's text, not on stockCode, so both must hold a value for
      // an order to pass.
      if (!AppUtil.isValidCode(code))
      {
        showMessageDialog(941, this.appContext.dialogTitle, "请输入" + "基金代码", 3);
        return;
      }
      amountLabel = "认购金额";
      if (!AppUtil.isValidAmount(amount, true))
      {
        showMessageDialog(941, this.appContext.dialogTitle, "请输入" + "认购金额", 3);
        return;
      }
      break;
    case 2652: 
      amount = ViewHelper.getFieldText(this, "gl_huobi_shengou_jine");
      code = ViewHelper.getFieldText(this, "gl_huobi_shengou_jjcode");
      name = ViewHelper.getFieldText(this, "gl_huobi_shengou_jjname");
      if (!AppUtil.isValidCode(code))
      {
        showMessageDialog(941, this.appContext.dialogTitle, "请输入" + "基金代码", 3);
        return;
      }
      amountLabel = "申购份额";
      if (!AppUtil.isValidAmount(amount, true))
      {
        showMessageDialog(941, this.appContext.dialogTitle, "请输入" + "申购份额", 3);
        return;
      }
      break;
    case 2653: 
      amount = ViewHelper.getFieldText(this, "gl_huobi_shuhui_jine");
      code = ViewHelper.getFieldText(this, "gl_huobi_shuhui_jjcode");
      name = ViewHelper.getFieldText(this, "gl_huobi_shuhui_jjname");
      if (!AppUtil.isValidCode(code))
      {
        showMessageDialog(941, this.appContext.dialogTitle, "请输入" + "基金代码", 3);
        return;
      }
      amountLabel = "赎回份额";
      if (!AppUtil.isValidAmount(amount, true))
      {
        showMessageDialog(941, this.appContext.dialogTitle, "请输入" + "赎回份额", 3);
        return;
      }
      break;
    default: 
      break;
    }
    // Example: code "000001", name "X" and amount "100" on page 2651 give the lines "基金代码：000001",
    // "基金名称：X" and "认购金额：100", followed by the question, all joined by CRLF.
    String confirmText = "基金代码：" + code + "\r\n" + "基金名称：" + name + "\r\n" + amountLabel + "：" + amount + "\r\n" + "是否同意发出该笔委托?";
    // Pages flagged by needsCodeCheck also require a product-style code before the confirmation is
    // offered.
    if ((AppUtil.isWealthProductPage(this.formInfo.pageId)) && (!AppUtil.isValidCode(code, false)))
    {
      showMessageDialog(941, this.appContext.dialogTitle, "请输入正确的青禾产品代码!", 3);
    }
    else
    {
      // volume keeps its previous value when the amount is empty.
      if (!AppUtil.isEmpty(amount)) {
        this.volume = amount;
      }
      // The confirmation uses pageId as the dialog id, which onSelectResult maps to
      // sendInitRequest.
      showMessageDialog(this.formInfo.pageId, "", confirmText, 0);
    }
  }

	// The names this page calls the form's steps by, handed on.

	/**
	 * Hands an answer to the UI thread, where it fills the fields (fillFieldValues); not back
	 * through onLinkResult, whose chain ends in this page's answer handler (onResponseData).
	 */
	public void finishRequest(final LinkRequest request) {
		// The request is final so the queued lambda can still read it after this method has
		// returned.
		uiHandler.post(() -> fillFieldValues(request));
	}

	/** Shows the page title. */
	public void setTitleText(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Shows a message dialog. */
	public void showMessageDialog(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** The name the field listeners use for onFieldAction. */
	public void setFieldValue(View view, int mode, String value) {
		onFieldAction(view, mode, value);
	}

	/**
	 * bindActionViews uses this to empty the code and amount fields. The EditText goes through
	 * onFieldAction's tag dispatch like any other view.
	 */
	public void initInputField(EditText view, int mode, String value) {
		onFieldAction(view, mode, value);
	}

	/**
	 * Messages that onResponse does not treat as errors end here with their code.
	 */
	public void onMessage(String message, int code) {
		showMessage(message, code);
	}
}
