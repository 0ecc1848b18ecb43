/*
 * Runs a page where the user picks one shareholder account, reads an agreement in a web view, and
 * opens or cancels a right or bond agreement for that account. initByType and initView configure
 * the page from its id. Loading then requests the account list: onResponse parses it into
 * accountList and onPostResponse turns it into check boxes. Open and cancel go through a confirm
 * dialog whose result, via onEvent, sends the sign request; that answer triggers a fresh list
 * request so rights and buttons refresh. Bond pages also query assets and refuse opening below 500
 * ten-thousands.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RightsSignView extends FormPageLayout
{
  private WebView webView;
  private LinearLayout webContainer;
  /**
   * Holds one check box per accountList entry, in list order, so a child's position equals its tag
   * and its list index.
   */
  LinearLayout accountLayout;
  CheckBox agreeCheck;
  Button openButton;
  Button cancelButton;
  /**
   * Each entry is a String array of market name, market code, account and rights text, in that
   * order, as built by parseAccountGrid.
   */
  protected ArrayList accountList = new ArrayList();
  /**
   * Index into accountList of the checked account, or -1; written by AccountCheckListener and
   * reset to -1 after every list reload.
   */
  int selectedIndex = -1;
  /**
   * True only for pages 4075 to 4077, which use list action 441 and pass the extra constructor
   * argument 1 on list and sign requests.
   */
  private boolean altType = false;
  /**
   * Its first two letters, compared ignoring case, decide which accounts parseAccountGrid keeps.
   */
  protected String typeCode = "";
  /**
   * Set by SignButtonListener before the confirm dialog; onEvent passes it to requestSign, true
   * for open and false for cancel.
   */
  boolean signing = false;
  /**
   * Set from the asset answer; on bond pages it stops the open button and shows
   * insufficientMessage.
   */
  boolean capitalInsufficient = false;
  String insufficientMessage = "";
  boolean agreeChecked = false;
  private String assetText = "";
  /**
   * Asset total divided by ten thousand and truncated, compared against 500 when the asset answer
   * arrives.
   */
  private int assetWan = 0;
  /**
   * One listener serves both open and cancel and tells them apart by comparing the clicked view.
   */
  private View.OnClickListener clickListener = new SignButtonListener(this);

  public RightsSignView(Activity activity, View view, int pageId, Bounds bounds)
  {
    super(activity, view, bounds, pageId, false);
    // Both init steps switch on formInfo.pageId, so it is set before they run.
    this.formInfo.pageId = pageId;
    initByType();
    initView();
  }

  /**
   * Only bond pages under padding 2100 ask for assets; the answer comes back as action 116 and
   * feeds parseAssetGrid.
   */
  private void requestAssetQuery()
  {
    if (!isBondType())
      return;
    LinkRequest request = new LinkRequest(116, 1, this);
    request.isLocal = false;
    request.onSendDone();
  }

  /**
   * Rebuilds the check boxes only when accountList has entries, so an empty list leaves the old
   * boxes in place. bindAgreeCheck runs in either case, so the agreement listeners are attached
   * even on the first, empty call from initView.
   */
  private void fillAccountList()
  {
    if ((this.accountList != null) && (this.accountList.size() > 0))
    {
      this.accountLayout.removeAllViews();
      for (int i = 0; i < this.accountList.size(); i++)
      {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Label is market name then the account in brackets; an entry of Name, SH, A123, w shows
        // as Name(A123).
        checkBox.setText(((String[])this.accountList.get(i))[0] + "(" + ((String[])this.accountList.get(i))[2] + ")");
        checkBox.setTextColor(-16777216);
        checkBox.setTag(Integer.valueOf(i));
        // Each box gets its own listener, but all of them write the same selectedIndex.
        checkBox.setOnCheckedChangeListener(new AccountCheckListener(this));
        this.accountLayout.addView(checkBox);
      }
      reloadPage();
    }
    bindAgreeCheck();
  }

  /**
   * Re-attaches both agreement listeners and sets the two buttons to the box's current state. A
   * checked box enables both buttons without looking at the selected account.
   */
  private void bindAgreeCheck()
  {
    this.agreeCheck.setOnClickListener(new AgreeClickListener(this));
    this.agreeCheck.setOnCheckedChangeListener(new AgreeCheckListener(this));
    if (!this.agreeCheck.isChecked())
    {
      this.openButton.setEnabled(false);
      this.cancelButton.setEnabled(false);
    }
    else
    {
      this.openButton.setEnabled(true);
      this.cancelButton.setEnabled(true);
    }
  }

  /**
   * On bond pages 2160 and 2161 both buttons simply follow agreeChecked. Other pages need a
   * selected account with a non-empty rights text. They then enable exactly one of open or cancel,
   * by whether that text holds the page's letter.
   */
  final void updateButtonState()
  {
    String str = "";
    // The rights text is column 3 of the selected entry; a negative or out-of-range index leaves
    // it empty, which disables both buttons below.
    if ((this.selectedIndex >= 0) && (this.accountList != null) && (this.accountList.size() > 0) && (this.selectedIndex < this.accountList.size()))
      str = ((String[])this.accountList.get(this.selectedIndex))[3];
    if (((this.formInfo.pageId == 2160) || (this.formInfo.pageId == 2161)) && (this.agreeChecked))
    {
      this.openButton.setEnabled(true);
      this.cancelButton.setEnabled(true);
      return;
    }
    if ((this.formInfo.pageId == 2160) || (this.formInfo.pageId == 2161))
    {
      this.openButton.setEnabled(false);
      this.cancelButton.setEnabled(false);
      return;
    }
    if ((str == null) || (str.length() <= 0))
    {
      this.openButton.setEnabled(false);
      this.cancelButton.setEnabled(false);
      return;
    }
    // non-zero when the selected account already holds the right
    int i;
    switch (this.formInfo.pageId)
    {
    case 2157:
    case 4075:
      // Example: rights text wd on page 2157 contains w, so i is 1, open is disabled and cancel
      // enabled; text d gives 0 and the reverse.
      i = str.indexOf("w") >= 0 ? 1 : 0;
      break;
    case 2158:
    case 4076:
      // Both delisting kinds, 2158/4076 here and 2159/4077 below, look for the letter d.
      i = str.indexOf("d") >= 0 ? 1 : 0;
      break;
    case 2159:
    case 4077:
      i = str.indexOf("d") >= 0 ? 1 : 0;
      break;
    case 2160:
      i = 0;
      break;
    case 2161:
      i = 0;
      break;
    default:
      i = 0;
      break;
    }
    if (i != 0)
    {
      this.openButton.setEnabled(false);
      this.cancelButton.setEnabled(true);
    }
    else
    {
      this.openButton.setEnabled(true);
      this.cancelButton.setEnabled(false);
    }
  }

  /**
   * Open sends 564, or 5120 on bond pages; cancel sends 565, or 5121. altType pages add the
   * argument 1. waitingForResult is set before sending so the page knows an answer is pending.
   */
  private void requestSign(boolean open)
  {
    LinkRequest request;
    if (open)
    {
      if (this.altType)
        request = new LinkRequest(564, 1, this, 1);
      else if ((this.formInfo.pageId != 2160) && (this.formInfo.pageId != 2161))
        request = new LinkRequest(564, 1, this);
      else
        request = new LinkRequest(5120, 1, this);
    }
    else if (this.altType)
      request = new LinkRequest(565, 1, this, 1);
    else if ((this.formInfo.pageId != 2160) && (this.formInfo.pageId != 2161))
      request = new LinkRequest(565, 1, this);
    else
      request = new LinkRequest(5121, 1, this);
    if (request != null)
    {
      this.waitingForResult = true;
      request.isLocal = false;
      request.onSendDone();
    }
  }

  /**
   * Fills the defaults and asks for the first page of up to 100 rows; errors are logged, and the
   * return value is null whichever way the call ends.
   */
  private byte[] buildAssetParams(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.setParam("StartPos", "0");
      request.setParam("MaxCount", "100");
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    return null;
  }

  /**
   * Maps the page to a stock kind code, which is empty on bond pages. It sends the selected
   * account's type (column 1) and account (column 2), with today's date as eight digits: year,
   * month, day.
   */
  private byte[] buildSignParams(LinkRequest request)
  {
    String str;
    switch (this.formInfo.pageId)
    {
    case 2157:
      str = "SHR";
      break;
    case 2158:
      str = "SHD";
      break;
    case 2159:
      str = "SZD";
      break;
    case 2160:
      str = "";
      break;
    case 2161:
      str = "";
      break;
    case 4075:
      str = "SHR";
      break;
    case 4076:
      str = "SHD";
      break;
    case 4077:
      str = "SZD";
      break;
    default:
      str = "";
      break;
    }
    try
    {
      request.sendDefault();
      // A selectedIndex outside accountList makes get throw inside this try, so the error is
      // logged and the later parameters are not set.
      request.setParam("WTACCOUNTTYPE", ((String[])this.accountList.get(this.selectedIndex))[1]);
      request.setParam("WTACCOUNT", ((String[])this.accountList.get(this.selectedIndex))[2]);
      request.setParam("STOCKKIND", str);
      request.setParam("RISKDATE", new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    return null;
  }

  /**
   * Same as the asset parameters but asks for up to 1000 rows.
   */
  private byte[] buildListParams(LinkRequest request)
  {
    try
    {
      request.sendDefault();
      request.setParam("StartPos", "0");
      request.setParam("MaxCount", "1000");
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    return null;
  }

  public void showTitle()
  {
    setPageTitle(this.formInfo.title, "", "");
  }

  @Override
  public void onEvent(int eventId, int eventType, String data)
  {
    // Only eventType 23 acts, and only on the eight rights pages; eventId and data are not read.
    if (eventType == 23)
    {
      switch (this.formInfo.pageId)
      {
      case 2157:
      case 2158:
      case 2159:
      case 2160:
      case 2161:
      case 4075:
      case 4076:
      case 4077:
        // signing holds the direction chosen by the last button press, so the dialog's answer
        // opens or cancels accordingly.
        requestSign(this.signing);
        break;
      default:
        break;
      }
    }
  }

  public boolean isBondType()
  {
    // Both conditions must hold: config padding 2100 and one of the two bond agreement pages.
    return (AppState.config.padding == 2100) && ((this.formInfo.pageId == 2160) || (this.formInfo.pageId == 2161));
  }

  @Override
  public byte[] buildRequestParams(LinkRequest request)
  {
    byte[] params;
    // Dispatches by action to the builder that fills that request's parameters; actions without a
    // case get null.
    switch (request.action)
    {
    case 116:
      params = buildAssetParams(request);
      break;
    case 122:
    case 441:
      params = buildListParams(request);
      break;
    case 564:
    case 565:
    case 5120:
    case 5121:
      params = buildSignParams(request);
      break;
    default:
      params = null;
      break;
    }
    return params;
  }

  @Override
  public synchronized void onResponse(LinkRequest request)
  {
    switch (request.action)
    {
    case 116:
      parseAssetGrid(request);
      break;
    case 122:
    case 441:
      parseAccountGrid(request);
      break;
    case 564:
    case 5120:
      if (!AppUtil.isEmpty(request.errorMessage))
      {
        showMessage(938, "", request.errorMessage, 3);
        break;
      }
      showMessage(938, "", "开通成功", 3);
      break;
    case 565:
    case 5121:
      if (!AppUtil.isEmpty(request.errorMessage))
        showMessage(938, "", request.errorMessage, 3);
      break;
    default:
      break;
    }
    finishResponse(request);
    try
    {
      initData();
    }
    catch (Exception e)
    {
      Logger.print("", "initData Error");
      Logger.log("error", Logger.getStackTrace(e));
    }
  }

  @Override
  public void initByType()
  {
    // Only 4075 to 4077 set altType; a page without a case keeps its existing title.
    this.altType = false;
    switch (this.formInfo.pageId)
    {
    case 2157:
      this.altType = false;
      this.formInfo.title = "上海风险警示板块权限设置";
      break;
    case 2158:
      this.altType = false;
      this.formInfo.title = "上海退市整理板块权限设置";
      break;
    case 2159:
      this.altType = false;
      this.formInfo.title = "深证退市整理板块权限设置";
      break;
    case 2160:
      this.altType = false;
      this.formInfo.title = "上海风险警示债券协议签署";
      break;
    case 2161:
      this.altType = false;
      this.formInfo.title = "深圳风险警示债券协议签署";
      break;
    case 4075:
      this.altType = true;
      this.formInfo.title = "上海风险警示板块权限设置";
      break;
    case 4076:
      this.altType = true;
      this.formInfo.title = "上海退市整理板块权限设置";
      break;
    case 4077:
      this.altType = true;
      this.formInfo.title = "深证退市整理板块权限设置";
      break;
    default:
      break;
    }
    showTitle();
  }

  @Override
  public void onPostResponse(LinkRequest request)
  {
    // For an asset answer, an asset of 4990000 gives assetWan 499 and blocks opening, while
    // 5000000 gives 500 and allows it. A list answer rebuilds the boxes, clears the selection,
    // refreshes the buttons and unchecks agreement, so the user must choose again. A sign answer
    // fetches the list again, not locally.
    switch (request.action)
    {
    case 116:
      if (this.assetWan < 500)
      {
        this.insufficientMessage = "尊敬的投资者您的资产小于500万，无法完成电子协议签署。";
        this.capitalInsufficient = true;
        break;
      }
      this.capitalInsufficient = false;
      break;
    case 122:
    case 441:
      fillAccountList();
      this.selectedIndex = -1;
      updateButtonState();
      this.agreeCheck.setChecked(false);
      break;
    case 564:
    case 565:
    case 5120:
    case 5121:
      requestFlow(false);
      break;
    default:
      break;
    }
  }

  @Override
  public void requestFlow(boolean isLocal)
  {
    // Asks for the account list, action 441 with argument 1 on altType pages and 122 otherwise;
    // the answer passes through parseAccountGrid and then fillAccountList.
    this.waitingForResult = true;
    LinkRequest request;
    if (this.altType)
      request = new LinkRequest(441, 1, this, 1);
    else
      request = new LinkRequest(122, 1, this);
    if (request != null)
    {
      request.isLocal = isLocal;
      request.onSendDone();
    }
  }

  protected boolean parseAssetGrid(LinkRequest request)
  {
    // Splits the Grid text into rows by the count of character code 13 and drops the header row
    // when there are at least two rows. The asset is then read from the last column of the first
    // data row.
    if (request.answerData.getInt("MaxCount") > 0)
    {
      String grid = request.answerData.getString("Grid");
      if (grid != null)
      {
        int lineCount = LinkRequest.countChar(grid, 13);
        String[][] rows = LinkRequest.splitLines(grid, lineCount);
        String[][] dataRows;
        // the first row is the header
        if (rows.length >= 2)
        {
          dataRows = (String[][])Array.newInstance(String.class, new int[] { lineCount - 1, rows[0].length });
          // lineCount is decremented so the copy length matches the new array's row count.
          lineCount--;
          System.arraycopy(rows, 1, dataRows, 0, lineCount);
        }
        else
        {
          dataRows = rows;
        }
        if (dataRows.length > 0)
        {
          this.assetText = dataRows[0][(dataRows[0].length - 1)];
          // asset in units of ten thousand
          this.assetWan = (int)Double.parseDouble(this.assetText) / 10000;
        }
      }
    }
    return true;
  }

  public void parseAccountGrid(LinkRequest request)
  {
    // Reads the column positions from the answer. It keeps rows from index 1 on whose market
    // column starts with typeCode's first two letters, ignoring case; for example, typeCode shw
    // keeps markets starting SH. A row is skipped unless all four positions are known and inside
    // it. accountList is cleared only when the grid yields rows, so an empty answer leaves the
    // previous entries.
    int count = request.answerData.getIntOrDefault("MaxCount", 0);
    if (count > 0)
    {
      String grid = request.answerData.getString("grid");
      if ((grid != null) && (grid.length() > 0))
      {
        String[][] rows = LinkRequest.splitLines(grid, count);
        if ((rows != null) && (rows.length > 0))
        {
          int marketNameIndex = request.answerData.getIntOrDefault("MarketNameIndex", -1);
          int accountIndex = request.answerData.getIntOrDefault("AccountIndex", -1);
          int marketIndex = request.answerData.getIntOrDefault("MarketIndex", -1);
          int rightsIndex = request.answerData.getIntOrDefault("RightsIndex", -1);
          this.accountList.clear();
          for (int i = 1; i < rows.length; i++)
          {
            String[] row = rows[i];
            if ((row != null) && (row.length > 0)
                && (Math.min(marketIndex, Math.min(marketNameIndex, Math.min(rightsIndex, accountIndex))) >= 0)
                && (Math.max(marketIndex, Math.max(marketNameIndex, Math.max(rightsIndex, accountIndex))) < row.length)
                && (this.typeCode != null) && (this.typeCode.length() > 0)
                && (row[marketIndex].toUpperCase().startsWith(this.typeCode.substring(0, 2).toUpperCase())))
            {
              String[] account = { row[marketNameIndex], row[marketIndex], row[accountIndex], row[rightsIndex] };
              this.accountList.add(account);
            }
          }
        }
      }
    }
  }

  @Override
  public void initView()
  {
    // Inflates the page layout, finds the account area, web area, agreement box and both buttons,
    // and adds a web view. It then picks typeCode and the agreement address from settings by page.
    // On pages without a case no address is loaded and typeCode stays as it was, empty on first
    // build, so no account passes the filter.
    removeAllViews();
    setGravity(Gravity.LEFT);
    setOrientation(LinearLayout.VERTICAL);
    View view = LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_quanxianqianshu"), null);
    view.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), getPageHeight()));
    addView(view);
    this.accountList.clear();
    this.accountLayout = ((LinearLayout)view.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshugdaccountlayout")));
    this.webContainer = ((LinearLayout)view.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshuweb")));
    this.agreeCheck = ((CheckBox)view.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshuisagree")));
    this.openButton = ((Button)view.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshukaitongbtn")));
    this.cancelButton = ((Button)view.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshuquxiaobtn")));
    this.webView = new WebView(this.webContainer.getContext());
    this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.webContainer.addView(this.webView);
    String str = "";
    switch (this.formInfo.pageId)
    {
    case 2157:
    case 4075:
      this.typeCode = "shw";
      str = AppState.getSystemSettings().getValue("tztquanxianqianshuurlshfx", 1);
      break;
    case 2158:
    case 4076:
      this.typeCode = "shd";
      str = AppState.getSystemSettings().getValue("tztquanxianqianshuurlshts", 1);
      break;
    case 2159:
    case 4077:
      this.typeCode = "szd";
      str = AppState.getSystemSettings().getValue("tztquanxianqianshuurlszts", 1);
      break;
    case 2160:
      this.typeCode = "shfxjszq";
      str = AppState.getSystemSettings().getValue("tztquanxianqianshuurlshfxjszq", 1);
      break;
    case 2161:
      this.typeCode = "szfxjszq";
      str = AppState.getSystemSettings().getValue("tztquanxianqianshuurlszfxjszq", 1);
      break;
    default:
      break;
    }
    if (str.length() > 0)
      this.webView.loadUrl(str);
    // accountList was just cleared, so this call only attaches the agreement listeners and sets
    // the buttons from the box's state.
    fillAccountList();
    this.openButton.setOnClickListener(this.clickListener);
    this.cancelButton.setOnClickListener(this.clickListener);
    isBondType();
    requestAssetQuery();
  }

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void finishResponse(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Shows the page title. */
	public void setPageTitle(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Loading the page asks for the account list (requestFlow). */
	@Override
	public void requestData(boolean isLocal) {
		requestFlow(isLocal);
	}

	/** An answer on the UI thread (onLinkResult). */
	@Override
	public void refreshViews(LinkRequest request) {
		onPostResponse(request);
	}

	/** The confirm dialog's result (event 23 sends the open or cancel). */
	@Override
	public void onDialogResult(int code, int result, String text) {
		onEvent(code, result, text);
	}
}
