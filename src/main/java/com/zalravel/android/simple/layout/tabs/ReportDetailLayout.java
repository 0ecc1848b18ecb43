/*
 * Builds a stock report page from a content view chosen by form type, an optional extra strip and
 * toolbar rows whose buttons come from '|'-separated system settings. Button tags drive the rest
 * through ToolbarClickListener: numeric tags open pages, and the others reach handleToolbarClick.
 * That method shows popup menus or swaps between two main toolbar layouts, saving the choice in
 * slot 48 and caching it in appContext.toolbarMode. popupWindow and menuView are replaced on each
 * popup and shared with the dismiss and touch listeners. refreshView turns the exists flag, which
 * onResponse sets, into the selected or plain warning icon when action 44810 is refreshed.
 */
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

public class ReportDetailLayout
  extends FormPageLayout
{
  /**
   * Page created by pageIndex for the form type; getReportView and onBack cast it to ChartPageA,
   * while activate, deactivate and release use it only when it is a PageView.
   */
  public View contentView;
  /**
   * Set by onResponse from the answer's exist field; refreshView reads it to choose the warning
   * image.
   */
  public boolean exists = false;
  /**
   * Overflow entries of the main toolbar setting, kept in their 'label,tag' text form;
   * addToolbarButtons refills it and the toolbarmoremenu popup shows it.
   */
  public LinkedList menuItems = new LinkedList();
  /**
   * Height of the extra strip, and the amount taken from the content height when that strip is
   * shown: column width plus 12.
   */
  public int menuOffset;
  /**
   * Row built from the HK toolbar setting; it stays null when that setting is empty, and activate
   * then shows only toolbarRow.
   */
  LinearLayout hkToolbarRow;
  public PopupMenuView menuView;
  public Bounds bounds;
  public int toolbarHeight;
  /**
   * Latest popup created by handleToolbarClick; the dismiss and touch listeners act on whichever
   * popup this holds when they fire.
   */
  public PopupWindow popupWindow;
  /**
   * Main toolbar; handleToolbarClick removes it and addToolbarButtons rebuilds it when switching
   * between the two layouts.
   */
  LinearLayout toolbarRow;
  /**
   * Icon of the most recently built entry whose label contains 预警, from either toolbar;
   * refreshView swaps its image.
   */
  public ImageView warningIcon;
  /**
   * One instance of each listener, shared by all buttons and popups this layout creates.
   */
  private View.OnClickListener buttonClickListener = new ToolbarClickListener(this);
  private PopupWindow.OnDismissListener dismissListener = new MenuDismissListener(this);
  private OnMenuItemClickListener menuClickListener = new MenuItemClickListener(this);
  
  /**
   * toolbarHeight comes from the frame's bottom bar, so toolbar rows and popups match it; the
   * fields are set before buildLayout because it reads toolbarHeight, menuOffset and formType.
   */
  public ReportDetailLayout(Activity activity, View view, int formType, Bounds pageBounds)
  {
    super(activity, view, pageBounds, formType, false);
    this.toolbarHeight = this.appContext.getFrame(this.hostView).bottomRect.getHeight();
    this.menuOffset = (this.appContext.getColumnWidth() + 12);
    this.formInfo.formType = formType;
    this.pageRect = setDigitFilter(true, this.pageRect);
    buildLayout();
  }
  
  /**
   * A 1dp-wide, toolbar-high gray strip placed after each toolbar button.
   */
  private View createToolbarDivider()
  {
    ImageView divider = new ImageView(getContext());
    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(this.appContext.dpToPx(1), this.toolbarHeight);
    divider.setLayoutParams(dividerParams);
    divider.setBackgroundColor(Color.rgb(92, 92, 92));
    return divider;
  }
  
  /**
   * Handles non-numeric tags. The more-menu tag pops up the stored overflow entries. The two
   * toolbar tags rebuild the main row from the other setting and persist the mode:
   * tztreportdetailtoolbarbtnrzrq gives 1 and tztreportdetailtoolbarbtn gives 0. Any other tag is
   * looked up as a setting whose entries form a popup above the pressed button.
   */
  void handleToolbarClick(String tag, View button)
  {
    if (tag.equals("toolbarmoremenu"))
    {
      // The menu receives menuItems itself, so it shows the overflow from the latest
      // addToolbarButtons call.
      this.menuView = new PopupMenuView(getContext(), this.appContext.getFrame(this.hostView), this.menuItems, this.toolbarHeight, -1);
      // -2 is LayoutParams.WRAP_CONTENT for width and height; the last argument makes the popup
      // focusable.
      this.popupWindow = new PopupWindow(this.menuView, -2, -2, true);
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      // 85 is Gravity.BOTTOM|RIGHT: the menu sits at the bottom-right corner, raised by
      // toolbarHeight so it opens just above the toolbar.
      this.popupWindow.showAtLocation(this, 85, 0, this.toolbarHeight);
      this.menuView.setPopup(this.popupWindow);
      this.menuView.setItemListener(this.menuClickListener);
    }
    else if (tag.equals("tztreportdetailtoolbarbtnrzrq"))
    {
      // The old row is removed first so two main toolbars do not stack; the rebuilt row is
      // appended at the end of this layout.
      removeView(this.toolbarRow);
      addToolbarButtons(this, tag);
      // Mode 1 also makes buildLayout pick this setting the next time it runs.
      saveToolbarMode(1);
    }
    else if (tag.equals("tztreportdetailtoolbarbtn"))
    {
      removeView(this.toolbarRow);
      addToolbarButtons(this, tag);
      saveToolbarMode(0);
    }
    else
    {
      // Any other tag names a settings entry listing the items of a popup menu
      LinkedList items = new LinkedList();
      items.clear();
      String setting = AppState.getSystemSettings().getValue(tag, 8);
      // A missing or empty setting returns before any popup is made, so the button does nothing.
      if ((setting == null) || (setting.length() <= 0)) {
        return;
      }
      // Example: 'A,601|B,602' yields two entries, each becoming one popup item.
      String[] entries = AppUtil.split(setting, "|");
      if ((entries == null) || (entries.length <= 0)) {
        return;
      }
      for (int i = 0; i < entries.length; i++) {
        items.add(entries[i]);
      }
      this.menuView = new PopupMenuView(getContext(), this.appContext.getFrame(this.hostView), items, this.toolbarHeight, -1);
      this.popupWindow = new PopupWindow(this.menuView, -2, -2, true);
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      // 83 is Gravity.BOTTOM|LEFT; x is the pressed button's left edge, so the menu opens above
      // that button.
      this.popupWindow.showAtLocation(this, 83, button.getLeft(), this.toolbarHeight);
      this.menuView.setPopup(this.popupWindow);
      this.menuView.setItemListener(this.menuClickListener);
    }
    // This also runs for the toolbar-switch tags and then reconfigures any earlier popup still
    // referenced; afterwards outside touches reach MenuTouchListener and dismissal runs
    // MenuDismissListener.
    if (this.popupWindow != null)
    {
      this.popupWindow.setFocusable(true);
      this.popupWindow.setOutsideTouchable(true);
      this.popupWindow.setOnDismissListener(this.dismissListener);
      this.popupWindow.setTouchInterceptor(new MenuTouchListener(this));
    }
  }
  
  // Reads the toolbar mode stored in slot 48; 0 when missing or unreadable
  public int readToolbarMode()
  {
    int mode = 0;
    try
    {
      // Opened with false; saveToolbarMode opens the same slot 48 with true and writes the mode as
      // decimal text.
      byte[] bytes = new RequestPacket(48, false).read();
      if (bytes != null) {
        int k = bytes.length;
      }
      String text = new String(bytes);
      if (text != null) {
        text.length();
      }
      // Example: a stored '1' gives mode 1; a value parsing below zero keeps the default 0.
      int number = AppUtil.parseInt(text);
      if (number >= 0) {
        mode = number;
      }
    }
    catch (Exception e) {}
    return mode;
  }
  
  /**
   * Precondition: contentView must be a ChartPageA, or the cast throws.
   */
  public ChartPageA getReportView()
  {
    return (ChartPageA)this.contentView;
  }
  
  /**
   * Adds a full-width strip of form 1099, menuOffset high, at the page's left edge; it is stored
   * as the frame's tabName so release can free it.
   */
  public void addExtraView(LinearLayout parent)
  {
    Bounds extraBounds = new Bounds(this.pageRect.left, 0, this.pageRect.width(), this.menuOffset);
    this.appContext.getFrame(this.hostView).tabName = this.appContext.getFrame(this.hostView).pageIndex.createView(AppState.activity, this.appContext.getFrame(this.hostView), 1099, extraBounds, true, true);
    ((PageView)this.appContext.getFrame(this.hostView).tabName).activate(true);
    parent.addView(this.appContext.getFrame(this.hostView).tabName);
  }
  
  /**
   * Builds the main toolbar from settingName: at most maxCount buttons, each followed by a
   * divider, plus a '. . .' button collecting the rest. Example: five entries with the default
   * maximum of 3 give three buttons and a more button, and menuItems then holds entries 3 and 4.
   */
  public void addToolbarButtons(LinearLayout parent, String settingName)
  {
    int maxCount = 3;
    // The default of 3 holds unless the max-count setting parses to zero or more; zero sends every
    // entry to the more menu.
    int i = AppUtil.parseInt(AppState.getSystemSettings().getValue("tztreportdetailtoolbarbtnmaxcount", 8));
    if (i >= 0) {
      maxCount = i;
    }
    String setting = AppState.getSystemSettings().getValue(settingName, 8);
    if ((setting == null) || (setting.length() <= 0)) {
      return;
    }
    String[] entries = AppUtil.split(setting, "|");
    if ((entries == null) || (entries.length <= 0)) {
      return;
    }
    this.toolbarRow = new LinearLayout(getContext());
    // The row spans the page; each button has weight 1, so the buttons share the row by equal
    // weight, and the dividers keep a fixed 1dp width.
    this.toolbarRow.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), this.toolbarHeight));
    this.toolbarRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toolbarHeight);
    buttonParams.weight = 1.0F;
    // 17 is Gravity.CENTER.
    buttonParams.gravity = 17;
    int overflowCount;
    if (entries.length > maxCount) {
      overflowCount = entries.length - maxCount;
    } else {
      overflowCount = 0;
    }
    int background = AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg");
    int shownCount;
    if (entries.length > maxCount) {
      shownCount = maxCount;
    } else {
      shownCount = entries.length;
    }
    // Each entry is "label,tag"; a label containing 预警 becomes the warning icon
    for (i = 0; i < shownCount; i++)
    {
      // Skipped entries still use a slot of shownCount, so the row can hold fewer buttons than the
      // maximum.
      if ((entries[i] == null) || (entries[i].length() <= 0)) {
        continue;
      }
      // fields[0] is the label and fields[1] the tag; without a tag the view has none, and
      // ToolbarClickListener ignores its clicks.
      String[] fields = AppUtil.split(entries[i], ",");
      if ((fields == null) || (fields.length <= 0) || (fields[0] == null) || (fields[0].length() <= 0)) {
        continue;
      }
      if (fields[0].indexOf("预警") >= 0)
      {
        LinearLayout iconHolder = new LinearLayout(getContext());
        iconHolder.setLayoutParams(buttonParams);
        iconHolder.setGravity(Gravity.CENTER);
        this.warningIcon = new ImageView(this.toolbarRow.getContext());
        this.warningIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
        if ((fields.length > 1) && (fields[1] != null) && (fields[1].length() > 0)) {
          iconHolder.setTag(fields[1]);
        }
        iconHolder.addView(this.warningIcon);
        iconHolder.setBackgroundResource(background);
        iconHolder.setOnClickListener(this.buttonClickListener);
        this.toolbarRow.addView(iconHolder);
      }
      else
      {
        Button button = new Button(this.toolbarRow.getContext());
        button.setLayoutParams(buttonParams);
        // A '∧' after the first character starts a dark gray span that runs to the end of the
        // label; at index 0 the label stays plain. Example: in 'AB∧' only the final '∧' is
        // colored.
        if (fields[0].lastIndexOf("∧") > 0)
        {
          String label = fields[0];
          SpannableStringBuilder styledLabel = new SpannableStringBuilder(label);
          styledLabel.setSpan(new ForegroundColorSpan(Color.rgb(48, 48, 48)), label.lastIndexOf("∧"), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          button.setText(styledLabel);
        }
        else
        {
          button.setText(fields[0]);
        }
        if ((fields.length > 1) && (fields[1] != null) && (fields[1].length() > 0)) {
          button.setTag(fields[1]);
        }
        // -1 is opaque white.
        button.setTextColor(-1);
        // Labels of six or more characters use size 12; shorter ones use 18.
        if (fields[0].length() >= 6) {
          button.setTextSize(12.0F);
        } else {
          button.setTextSize(18.0F);
        }
        button.setBackgroundResource(background);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this.buttonClickListener);
        this.toolbarRow.addView(button);
      }
      // A divider follows every shown button, including the last; the more button gets none.
      this.toolbarRow.addView(createToolbarDivider());
    }
    if (overflowCount > 0)
    {
      // Entries beyond the maximum count go into the "more" popup menu
      Button moreButton = new Button(this.toolbarRow.getContext());
      moreButton.setLayoutParams(buttonParams);
      moreButton.setText(". . .");
      moreButton.setTextColor(-1);
      moreButton.setTextSize(18.0F);
      moreButton.getPaint().setFakeBoldText(true);
      moreButton.setTag("toolbarmoremenu");
      moreButton.setBackgroundResource(background);
      moreButton.setOnClickListener(this.buttonClickListener);
      this.toolbarRow.addView(moreButton);
      // Cleared first so a rebuild does not append to the previous overflow; when there is no
      // overflow the old list is kept.
      this.menuItems.clear();
      for (i = maxCount; i < entries.length; i++) {
        this.menuItems.add(entries[i]);
      }
    }
    parent.addView(this.toolbarRow);
  }
  
  public void addContentView(LinearLayout parent, boolean withExtraView)
  {
    // Content height is the page height minus the toolbar, and minus menuOffset when the extra
    // strip shares the page. Example: page 800, toolbar 60 and offset 72 give 668.
    int contentHeight = getPageHeight() - this.toolbarHeight;
    if (withExtraView) {
      contentHeight -= this.menuOffset;
    }
    this.bounds = new Bounds(this.pageRect.left, 0, this.pageRect.width(), contentHeight);
    this.contentView = this.appContext.getFrame(this.hostView).pageIndex.createView(AppState.activity, this.appContext.getFrame(this.hostView), this.formInfo.formType, this.bounds, true, true);
    parent.addView(this.contentView);
  }
  
  @Override
  public void onRequestError(String message, int code, LinkRequest request)
  {
    // Stops the progress indicator if a result was awaited, then reports only when code is not -1
    // and the message is non-empty.
    if (this.waitingForResult) {
      updateProgress(false, true, 100);
    }
    if ((code != -1) && (!AppUtil.isEmpty(message)))
    {
      // Local requests and action 44810 stay silent; a negative errorNo shows an alert, and other
      // errors show a message.
      if (request.isLocal) {
        return;
      }
      if (request.action == 44810) {
        return;
      }
      if (request.errorNo < 0)
      {
        showAlert(this.formInfo.formType, "", message, 3);
        return;
      }
      showMessage(message, code);
    }
  }
  
  @Override
  public byte[] buildRequest(LinkRequest request)
  {
    // Defaults are set first, so uniqueid and stockcode are added on top of them before the base
    // class builds the bytes.
    request.sendDefault();
    request.setParam("uniqueid", AppState.pendingUrl);
    request.setParam("stockcode", FormBase.stockCode);
    return super.buildRequest(request);
  }
  
  /**
   * Uses the same 'label,tag' entry format as addToolbarButtons, but every entry becomes a button:
   * there is no overflow menu, and the text size is fixed at 18.
   */
  public void addHkButtons(LinearLayout parent, String settingName)
  {
    String setting = AppState.getSystemSettings().getValue(settingName, 8);
    if ((setting == null) || (setting.length() <= 0)) {
      return;
    }
    String[] entries = AppUtil.split(setting, "|");
    if ((entries == null) || (entries.length <= 0)) {
      return;
    }
    this.hkToolbarRow = new LinearLayout(getContext());
    this.hkToolbarRow.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), this.toolbarHeight));
    this.hkToolbarRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toolbarHeight);
    buttonParams.weight = 1.0F;
    buttonParams.gravity = 17;
    int background = AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg");
    for (int i = 0; i < entries.length; i++)
    {
      if ((entries[i] == null) || (entries[i].length() <= 0)) {
        continue;
      }
      String[] fields = AppUtil.split(entries[i], ",");
      if ((fields == null) || (fields.length <= 0) || (fields[0] == null) || (fields[0].length() <= 0)) {
        continue;
      }
      if (fields[0].indexOf("预警") >= 0)
      {
        LinearLayout iconHolder = new LinearLayout(getContext());
        iconHolder.setLayoutParams(buttonParams);
        iconHolder.setGravity(Gravity.CENTER);
        this.warningIcon = new ImageView(this.hkToolbarRow.getContext());
        this.warningIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
        if ((fields.length > 1) && (fields[1] != null) && (fields[1].length() > 0)) {
          iconHolder.setTag(fields[1]);
        }
        iconHolder.addView(this.warningIcon);
        iconHolder.setBackgroundResource(background);
        iconHolder.setOnClickListener(this.buttonClickListener);
        this.hkToolbarRow.addView(iconHolder);
      }
      else
      {
        Button button = new Button(this.hkToolbarRow.getContext());
        button.setLayoutParams(buttonParams);
        if (fields[0].lastIndexOf("∧") > 0)
        {
          String label = fields[0];
          SpannableStringBuilder styledLabel = new SpannableStringBuilder(label);
          styledLabel.setSpan(new ForegroundColorSpan(Color.rgb(48, 48, 48)), label.lastIndexOf("∧"), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          button.setText(styledLabel);
        }
        else
        {
          button.setText(fields[0]);
        }
        if ((fields.length > 1) && (fields[1] != null) && (fields[1].length() > 0)) {
          button.setTag(fields[1]);
        }
        button.setTextColor(-1);
        button.setTextSize(18.0F);
        button.setBackgroundResource(background);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this.buttonClickListener);
        this.hkToolbarRow.addView(button);
      }
      this.hkToolbarRow.addView(createToolbarDivider());
    }
    parent.addView(this.hkToolbarRow);
  }
  
  @Override
  public synchronized void onResponse(LinkRequest request)
  {
    // A missing exist field reads as 0 and clears the flag; values other than 0 and 1 keep the
    // previous state, and handleResponse runs after the update.
    switch (request.answerData.getInt("exist", 0))
    {
    default: 
      break;
    case 0: 
      this.exists = false;
      break;
    case 1: 
      this.exists = true;
    }
    handleResponse(request);
  }
  
  @Override
  public void deactivate(boolean active)
  {
    // Deactivates the content page first, then sends an action 44810 request whose isLocal copies
    // the flag, and finally runs the base deactivation.
    if ((this.contentView instanceof PageView))
    {
      PageView page = (PageView)this.contentView;
      page.deactivate(active);
    }
    LinkRequest request = new LinkRequest(44810, 0, this);
    request.isLocal = active;
    request.onSendDone();
    super.deactivate(active);
  }
  
  @Override
  public void refreshView(LinkRequest request)
  {
    // Only action 44810 changes the icon, and only when a 预警 entry created one.
    if ((request.action == 44810) && (this.warningIcon != null)) {
      if (this.exists) {
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning_sel"));
      } else {
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
      }
    }
  }
  
  @Override
  public void activate(boolean active)
  {
    if ((this.contentView instanceof PageView))
    {
      if (this.hkToolbarRow != null)
      {
        // The normal row shows unless the stock type passes isPushCode2, or the stock has no name
        // and a code starting with H. Example: an empty name with code 'h00700' uppercases to
        // 'H00700', so the HK row shows.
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
      
      ((PageView)this.contentView).activate(active);
    }
    // On deactivation the 44810 request goes out with isLocal false.
    if (!active)
    {
      LinkRequest request = new LinkRequest(44810, 0, this);
      request.isLocal = active;
      request.onSendDone();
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
    // Releases the content page and the extra strip kept in the frame's tabName before the base
    // release.
    if ((this.contentView instanceof PageView)) {
      ((PageView)this.contentView).release();
    }
    if ((this.appContext.getFrame(this.hostView).tabName instanceof PageView)) {
      ((PageView)this.appContext.getFrame(this.hostView).tabName).release();
    }
    super.release();
  }
  
  public void saveToolbarMode(int mode)
  {
    // Writes the mode as decimal text to slot 48; a failed write is ignored, but toolbarMode is
    // still updated, so the current session follows the choice.
    try
    {
      RequestPacket packet = new RequestPacket(48, true);
      packet.write(String.valueOf(mode));
      packet.close();
    }
    catch (Exception e) {}
    this.appContext.toolbarMode = mode;
  }
  
  @Override
  public void buildLayout()
  {
    // Rebuilds all children in order: content, optional extra strip, main toolbar, then the HK
    // toolbar, which starts hidden until activate picks a row.
    removeAllViews();
    setBackgroundColor(Color.rgb(42, 42, 42));
    boolean withExtraView = false;
    // Config padding values 3400 and 1602 turn on the extra strip; other values leave it off.
    switch (AppState.config.padding)
    {
    default: 
      break;
    case 3400: 
    case 1602: 
      withExtraView = true;
    }
    addContentView(this, withExtraView);
    if (withExtraView) {
      addExtraView(this);
    }
    // -1 means not loaded yet; the stored mode is read only once and then kept in toolbarMode.
    if (this.appContext.toolbarMode == -1) {
      this.appContext.toolbarMode = readToolbarMode();
    }
    // Mode 0 uses the tztreportdetailtoolbarbtn setting; any other mode uses
    // tztreportdetailtoolbarbtnrzrq.
    if (this.appContext.toolbarMode == 0) {
      addToolbarButtons(this, "tztreportdetailtoolbarbtn");
    } else {
      addToolbarButtons(this, "tztreportdetailtoolbarbtnrzrq");
    }
    addHkButtons(this, "tztreportdetailhktoolbarbtn");
    if (this.hkToolbarRow != null) {
      this.hkToolbarRow.setVisibility(View.GONE);
    }
  }
}
