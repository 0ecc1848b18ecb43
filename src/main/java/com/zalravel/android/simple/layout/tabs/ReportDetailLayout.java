package com.zalravel.android.simple.layout.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.text.Spanned;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.tool.Logger;

import java.util.LinkedList;

/**
 * Quote detail page: a chart content view, an optional extra tab view, and configurable toolbars
 * for normal and HK stocks.
 */
public class ReportDetailLayout
  extends FormPageLayout
{
  public View contentView;
  public boolean exists = false;
  public LinkedList menuItems = new LinkedList();
  public int menuOffset;
  LinearLayout hkToolbarRow;
  public PopupMenuView menuView;
  public Bounds bounds;
  public int toolbarHeight;
  public PopupWindow popupWindow;
  LinearLayout toolbarRow;
  public ImageView warningIcon;
  private View.OnClickListener buttonClickListener = new ToolbarClickListener(this);
  private PopupWindow.OnDismissListener dismissListener = new MenuDismissListener(this);
  private OnMenuItemClickListener menuClickListener = new MenuItemClickListener(this);
  
  public ReportDetailLayout(Activity paramActivity, View paramView, int paramInt, Bounds paramBounds)
  {
    super(paramActivity, paramView, paramBounds, paramInt, false);
    this.toolbarHeight = this.appContext.getFrame(this.hostView).bottomRect.getHeight();
    // The extra view's height is the column width plus 12 pixels, taken from the content height
    // when the extra view is shown.
    this.menuOffset = (this.appContext.getColumnWidth() + 12);
    this.formInfo.formType = paramInt;
    this.pageRect = setDigitFilter(true, this.pageRect);
    buildLayout();
  }
  
  private View createDivider4()
  {
    ImageView localImageView = new ImageView(getContext());
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(this.appContext.dpToPx(1), this.toolbarHeight);
    localImageView.setLayoutParams(localLayoutParams);
    localImageView.setBackgroundColor(Color.rgb(92, 92, 92));
    return localImageView;
  }
  
  /**
   * Handles a toolbar or menu tag that is not a page number: opens the "more" menu, switches
   * toolbar set, or opens a settings-defined popup.
   */
  void handleToolbarClick(String paramString, View paramView)
  {
    if (paramString.equals("toolbarmoremenu"))
    {
      this.menuView = new PopupMenuView(getContext(), this.appContext.getFrame(this.hostView), this.menuItems, this.toolbarHeight, -1);
      this.popupWindow = new PopupWindow(this.menuView, -2, -2, true);
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      // Gravity 85 is bottom|right; lifting the popup by toolbarHeight puts it just above the
      // toolbar.
      this.popupWindow.showAtLocation(this, 85, 0, this.toolbarHeight);
      this.menuView.setPopup(this.popupWindow);
      this.menuView.setItemListener(this.menuClickListener);
    }
    else if (paramString.equals("tztreportdetailtoolbarbtnrzrq"))
    {
      // The current row is removed before the other set is added, so only one normal toolbar row
      // is on screen at a time.
      removeView(this.toolbarRow);
      addToolbarButtons(this, paramString);
      // Mode 1 selects the rzrq button set; it is stored so the choice survives the next build.
      saveToolbarMode(1);
    }
    else if (paramString.equals("tztreportdetailtoolbarbtn"))
    {
      removeView(this.toolbarRow);
      addToolbarButtons(this, paramString);
      saveToolbarMode(0);
    }
    else
    {
      // Any other tag names a settings entry listing the items of a popup menu
      LinkedList localLinkedList = new LinkedList();
      localLinkedList.clear();
      String str = AppState.getSystemSettings().getValue(paramString, 8);
      // An empty or missing setting opens no popup and returns before the listeners below are
      // attached.
      if ((str == null) || (str.length() <= 0)) {
        return;
      }
      String[] arrayOfString = AppUtil.split(str, "|");
      if ((arrayOfString == null) || (arrayOfString.length <= 0)) {
        return;
      }
      for (int i = 0; i < arrayOfString.length; i++) {
        localLinkedList.add(arrayOfString[i]);
      }
      this.menuView = new PopupMenuView(getContext(), this.appContext.getFrame(this.hostView), localLinkedList, this.toolbarHeight, -1);
      this.popupWindow = new PopupWindow(this.menuView, -2, -2, true);
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      // Gravity 83 is bottom|left; the popup lines up with the left edge of the tapped button.
      this.popupWindow.showAtLocation(this, 83, paramView.getLeft(), this.toolbarHeight);
      this.menuView.setPopup(this.popupWindow);
      this.menuView.setItemListener(this.menuClickListener);
    }
    // Also reached when no new popup was made, in which case the earlier popup instance, if any,
    // is set up again.
    if (this.popupWindow != null)
    {
      this.popupWindow.setFocusable(true);
      this.popupWindow.setOutsideTouchable(true);
      this.popupWindow.setOnDismissListener(this.dismissListener);
      this.popupWindow.setTouchInterceptor(new MenuTouchListener(this));
    }
  }
  
  // Reads the toolbar mode stored in slot 48; 0 when missing or unreadable
  public int readStoredCount()
  {
    int i = 0;
    try
    {
      byte[] arrayOfByte = new RequestPacket(48, false).read();
      if (arrayOfByte != null) {
        int k = arrayOfByte.length;
      }
      // A null read throws here, and the catch returns the default of 0.
      String str = new String(arrayOfByte);
      if (str != null) {
        str.length();
      }
      int j = AppUtil.parseInt(str);
      // Negative values, including a parse failure, leave the default 0.
      if (j >= 0) {
        i = j;
      }
    }
    catch (Exception localException) {}
    return i;
  }
  
  public ChartPageA getReportView()
  {
    return (ChartPageA)this.contentView;
  }
  
  public void addExtraView(LinearLayout paramLinearLayout)
  {
    // The extra view goes at the top of the layout, menuOffset pixels high, across the full view
    // width.
    Bounds localBounds = new Bounds(this.pageRect.left, 0, this.pageRect.width(), this.menuOffset);
    this.appContext.getFrame(this.hostView).tabName = this.appContext.getFrame(this.hostView).pageIndex.createView(AppState.activity, this.appContext.getFrame(this.hostView), 1099, localBounds, true, true);
    ((PageView)this.appContext.getFrame(this.hostView).tabName).activate(true);
    paramLinearLayout.addView(this.appContext.getFrame(this.hostView).tabName);
  }
  
  public void addToolbarButtons(LinearLayout paramLinearLayout, String paramString)
  {
    int n = 3;
    // Buttons shown directly are capped by a setting; if it is missing or negative the cap stays
    // at 3.
    int i = AppUtil.parseInt(AppState.getSystemSettings().getValue("tztreportdetailtoolbarbtnmaxcount", 8));
    if (i >= 0) {
      n = i;
    }
    String str = AppState.getSystemSettings().getValue(paramString, 8);
    if ((str == null) || (str.length() <= 0)) {
      return;
    }
    String[] arrayOfEntries = AppUtil.split(str, "|");
    if ((arrayOfEntries == null) || (arrayOfEntries.length <= 0)) {
      return;
    }
    this.toolbarRow = new LinearLayout(getContext());
    this.toolbarRow.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), this.toolbarHeight));
    this.toolbarRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toolbarHeight);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.gravity = 17;
    int m;
    // Overflow count: with 5 entries and a cap of 3, two entries go to the "more" menu.
    if (arrayOfEntries.length > n) {
      m = arrayOfEntries.length - n;
    } else {
      m = 0;
    }
    int j = AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg");
    int k;
    if (arrayOfEntries.length > n) {
      k = n;
    } else {
      k = arrayOfEntries.length;
    }
    // Each entry is "label,tag"; a label containing 预警 becomes the warning icon
    for (i = 0; i < k; i++)
    {
      if ((arrayOfEntries[i] == null) || (arrayOfEntries[i].length() <= 0)) {
        continue;
      }
      String[] arrayOfString = AppUtil.split(arrayOfEntries[i], ",");
      if ((arrayOfString == null) || (arrayOfString.length <= 0) || (arrayOfString[0] == null) || (arrayOfString[0].length() <= 0)) {
        continue;
      }
      if (arrayOfString[0].indexOf("预警") >= 0)
      {
        LinearLayout localLinearLayout = new LinearLayout(getContext());
        localLinearLayout.setLayoutParams(localLayoutParams);
        localLinearLayout.setGravity(Gravity.CENTER);
        this.warningIcon = new ImageView(this.toolbarRow.getContext());
        this.warningIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
        if ((arrayOfString.length > 1) && (arrayOfString[1] != null) && (arrayOfString[1].length() > 0)) {
          localLinearLayout.setTag(arrayOfString[1]);
        }
        localLinearLayout.addView(this.warningIcon);
        localLinearLayout.setBackgroundResource(j);
        localLinearLayout.setOnClickListener(this.buttonClickListener);
        this.toolbarRow.addView(localLinearLayout);
      }
      else
      {
        Button localButton = new Button(this.toolbarRow.getContext());
        localButton.setLayoutParams(localLayoutParams);
        // Text from the last ∧ to the end is drawn dark grey; a ∧ at index 0 gets no span.
        if (arrayOfString[0].lastIndexOf("∧") > 0)
        {
          String label = arrayOfString[0];
          SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(label);
          localSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(48, 48, 48)), label.lastIndexOf("∧"), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          localButton.setText(localSpannableStringBuilder);
        }
        else
        {
          localButton.setText(arrayOfString[0]);
        }
        if ((arrayOfString.length > 1) && (arrayOfString[1] != null) && (arrayOfString[1].length() > 0)) {
          localButton.setTag(arrayOfString[1]);
        }
        localButton.setTextColor(-1);
        // Labels of six or more characters use a smaller text size so they fit the shared button
        // width.
        if (arrayOfString[0].length() >= 6) {
          localButton.setTextSize(12.0F);
        } else {
          localButton.setTextSize(18.0F);
        }
        localButton.setBackgroundResource(j);
        localButton.setGravity(Gravity.CENTER);
        localButton.setOnClickListener(this.buttonClickListener);
        this.toolbarRow.addView(localButton);
      }
      // Every button or icon, the last one included, is followed by a 1-dp divider.
      this.toolbarRow.addView(createDivider4());
    }
    if (m > 0)
    {
      // Entries beyond the maximum count go into the "more" popup menu
      Button localMoreButton = new Button(this.toolbarRow.getContext());
      localMoreButton.setLayoutParams(localLayoutParams);
      localMoreButton.setText(". . .");
      localMoreButton.setTextColor(-1);
      localMoreButton.setTextSize(18.0F);
      localMoreButton.getPaint().setFakeBoldText(true);
      localMoreButton.setTag("toolbarmoremenu");
      localMoreButton.setBackgroundResource(j);
      localMoreButton.setOnClickListener(this.buttonClickListener);
      this.toolbarRow.addView(localMoreButton);
      this.menuItems.clear();
      // Menu items are the raw "label,tag" entries, so menu taps resolve tags the same way as
      // toolbar taps.
      for (i = n; i < arrayOfEntries.length; i++) {
        this.menuItems.add(arrayOfEntries[i]);
      }
    }
    paramLinearLayout.addView(this.toolbarRow);
  }
  
  public void addContentView(LinearLayout paramLinearLayout, boolean paramBoolean)
  {
    // Content height is the page minus the toolbar, and also minus menuOffset when the extra view
    // is shown.
    int i = getPageHeight() - this.toolbarHeight;
    if (paramBoolean) {
      i -= this.menuOffset;
    }
    this.bounds = new Bounds(this.pageRect.left, 0, this.pageRect.width(), i);
    this.contentView = this.appContext.getFrame(this.hostView).pageIndex.createView(AppState.activity, this.appContext.getFrame(this.hostView), this.formInfo.formType, this.bounds, true, true);
    paramLinearLayout.addView(this.contentView);
  }
  
  @Override
  public void onRequestError(String paramString, int paramInt, LinkRequest paramLinkRequest)
  {
    // The progress indicator is closed first, so it ends even when no message follows.
    if (this.waitingForResult) {
      updateProgress(false, true, 100);
    }
    if ((paramInt != -1) && (!AppUtil.isEmpty(paramString)))
    {
      if (paramLinkRequest.isLocal) {
        return;
      }
      // Errors of the alert-state request 44810 are not shown to the user.
      if (paramLinkRequest.action == 44810) {
        return;
      }
      // Errors with a negative errorNo appear as an alert; others as a plain message.
      if (paramLinkRequest.errorNo < 0)
      {
        showAlert(this.formInfo.formType, "", paramString, 3);
        return;
      }
      showMessage(paramString, paramInt);
    }
  }
  
  @Override
  public byte[] buildRequest(LinkRequest paramLinkRequest)
  {
    paramLinkRequest.sendDefault();
    paramLinkRequest.setParam("uniqueid", AppState.pendingUrl);
    paramLinkRequest.setParam("stockcode", FormBase.stockCode);
    return super.buildRequest(paramLinkRequest);
  }
  
  /**
   * Builds the HK toolbar row with every configured entry; unlike the normal row it has no cap and
   * no "more" button.
   */
  public void addHkButtons(LinearLayout paramLinearLayout, String paramString)
  {
    String str = AppState.getSystemSettings().getValue(paramString, 8);
    if ((str == null) || (str.length() <= 0)) {
      return;
    }
    String[] arrayOfEntries = AppUtil.split(str, "|");
    if ((arrayOfEntries == null) || (arrayOfEntries.length <= 0)) {
      return;
    }
    this.hkToolbarRow = new LinearLayout(getContext());
    this.hkToolbarRow.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), this.toolbarHeight));
    this.hkToolbarRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toolbarHeight);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.gravity = 17;
    int j = AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg");
    for (int i = 0; i < arrayOfEntries.length; i++)
    {
      if ((arrayOfEntries[i] == null) || (arrayOfEntries[i].length() <= 0)) {
        continue;
      }
      String[] arrayOfString = AppUtil.split(arrayOfEntries[i], ",");
      if ((arrayOfString == null) || (arrayOfString.length <= 0) || (arrayOfString[0] == null) || (arrayOfString[0].length() <= 0)) {
        continue;
      }
      if (arrayOfString[0].indexOf("预警") >= 0)
      {
        LinearLayout localLinearLayout = new LinearLayout(getContext());
        localLinearLayout.setLayoutParams(localLayoutParams);
        localLinearLayout.setGravity(Gravity.CENTER);
        this.warningIcon = new ImageView(this.hkToolbarRow.getContext());
        this.warningIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
        if ((arrayOfString.length > 1) && (arrayOfString[1] != null) && (arrayOfString[1].length() > 0)) {
          localLinearLayout.setTag(arrayOfString[1]);
        }
        localLinearLayout.addView(this.warningIcon);
        localLinearLayout.setBackgroundResource(j);
        localLinearLayout.setOnClickListener(this.buttonClickListener);
        this.hkToolbarRow.addView(localLinearLayout);
      }
      else
      {
        Button localButton = new Button(this.hkToolbarRow.getContext());
        localButton.setLayoutParams(localLayoutParams);
        if (arrayOfString[0].lastIndexOf("∧") > 0)
        {
          String label = arrayOfString[0];
          SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(label);
          localSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(48, 48, 48)), label.lastIndexOf("∧"), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          localButton.setText(localSpannableStringBuilder);
        }
        else
        {
          localButton.setText(arrayOfString[0]);
        }
        if ((arrayOfString.length > 1) && (arrayOfString[1] != null) && (arrayOfString[1].length() > 0)) {
          localButton.setTag(arrayOfString[1]);
        }
        localButton.setTextColor(-1);
        localButton.setTextSize(18.0F);
        localButton.setBackgroundResource(j);
        localButton.setGravity(Gravity.CENTER);
        localButton.setOnClickListener(this.buttonClickListener);
        this.hkToolbarRow.addView(localButton);
      }
      this.hkToolbarRow.addView(createDivider4());
    }
    paramLinearLayout.addView(this.hkToolbarRow);
  }
  
  @Override
  public synchronized void onResponse(LinkRequest paramLinkRequest)
  {
    // An exist value other than 0 or 1 keeps the previous state.
    switch (paramLinkRequest.answerData.getInt("exist", 0))
    {
    default: 
      break;
    case 0: 
      this.exists = false;
      break;
    case 1: 
      this.exists = true;
    }
    handleResponse(paramLinkRequest);
  }
  
  @Override
  public void deactivate(boolean paramBoolean)
  {
    if ((this.contentView instanceof PageView))
    {
      PageView localPageView = (PageView)this.contentView;
      localPageView.deactivate(paramBoolean);
    }
    // Sends the 44810 alert-state request when the page is deactivated.
    LinkRequest localLinkRequest = new LinkRequest(44810, 0, this);
    localLinkRequest.isLocal = paramBoolean;
    localLinkRequest.onSendDone();
    super.deactivate(paramBoolean);
  }
  
  @Override
  public void refreshView(LinkRequest paramLinkRequest)
  {
    // Only 44810 responses change the warning icon: it is highlighted when an alert exists.
    if ((paramLinkRequest.action == 44810) && (this.warningIcon != null)) {
      if (this.exists) {
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning_sel"));
      } else {
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
      }
    }
  }
  
  @Override
  public void activate(boolean paramBoolean)
  {
    if ((this.contentView instanceof PageView))
    {
      if (this.hkToolbarRow != null)
      {
        // The HK row is shown for push-code-2 stock types, or for stocks with an empty name whose
        // code starts with "H"; otherwise the normal row is shown.
        if ((!this.appContext.isPushCode2(FormBase.stockType)) && ((!AppUtil.isEmpty(FormBase.stockName)) || (!FormBase.stockCode.toUpperCase().startsWith("H"))))
        {
          this.hkToolbarRow.setVisibility(View.GONE);
          this.toolbarRow.setVisibility(View.VISIBLE);
        }
        else
        {
          this.toolbarRow.setVisibility(View.GONE);
          this.hkToolbarRow.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        this.toolbarRow.setVisibility(View.VISIBLE);
      }
      
      Logger.log("createReq", "TztHtsccftHqReportDetailLayout.createReq.1,action=20109");
      
      ((PageView)this.contentView).activate(paramBoolean);
    }
    // On activation with false, the alert state is requested again.
    if (!paramBoolean)
    {
      LinkRequest localLinkRequest = new LinkRequest(44810, 0, this);
      localLinkRequest.isLocal = paramBoolean;
      localLinkRequest.onSendDone();
    }
  }
  
  @Override
  public void onBack()
  {
    ((ChartPageA)this.contentView).onBack();
  }
  
  @Override
  public void release()
  {
    if ((this.contentView instanceof PageView)) {
      ((PageView)this.contentView).release();
    }
    if ((this.appContext.getFrame(this.hostView).tabName instanceof PageView)) {
      ((PageView)this.appContext.getFrame(this.hostView).tabName).release();
    }
    super.release();
  }
  
  public void saveToolbarMode(int paramInt)
  {
    try
    {
      // Saves the toolbar mode in slot 48; a write failure is ignored, but the in-memory mode is
      // still updated.
      RequestPacket localRequestPacket = new RequestPacket(48, true);
      localRequestPacket.write(String.valueOf(paramInt));
      localRequestPacket.close();
    }
    catch (Exception localException) {}
    this.appContext.orientation = paramInt;
  }
  
  @Override
  public void buildLayout()
  {
    removeAllViews();
    setBackgroundColor(Color.rgb(42, 42, 42));
    boolean bool = false;
    // Page types 3400 and 1602 get the extra tab view below the content.
    switch (AppState.config.padding)
    {
    default: 
      break;
    case 3400: 
    case 1602: 
      bool = true;
    }
    addContentView(this, bool);
    if (bool) {
      addExtraView(this);
    }
    // -1 means not loaded yet; the stored mode is read only once and then kept in uiEnv.
    if (this.appContext.orientation == -1) {
      this.appContext.orientation = readStoredCount();
    }
    if (this.appContext.orientation == 0) {
      addToolbarButtons(this, "tztreportdetailtoolbarbtn");
    } else {
      addToolbarButtons(this, "tztreportdetailtoolbarbtnrzrq");
    }
    addHkButtons(this, "tztreportdetailhktoolbarbtn");
    // The HK row starts hidden; activate chooses which row to show.
    if (this.hkToolbarRow != null) {
      this.hkToolbarRow.setVisibility(View.GONE);
    }
  }
}
