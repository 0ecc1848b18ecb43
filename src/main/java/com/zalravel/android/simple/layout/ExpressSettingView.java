/*
 * Builds a settings page for message delivery: one delivery switch above a collapsible block with
 * Wi-Fi-only, receive-time, sound and vibration rows plus a server address line. The constructor
 * loads the config from appContext and fills in defaults. The toggle listeners flip the
 * package-private flags, and saveSettings writes them back. Times are held as digit strings, hours
 * followed by two-digit minutes. requestData creates action 41037 to load the times or 41034 to
 * send them, buildRequest adds the times to 41034, and onResponse applies the answer and posts
 * updateView to refresh the text.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.tztMsgService;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

public class ExpressSettingView extends FormPageLayout {
   /**
    * Created in buildView and replaced on each rebuild, so they are null before the first build.
    * The listeners read them through the owner at click time and so reach the current ones.
    */
   ImageView deliveryToggle;
   ImageView wifiToggle;
   TextView receiveTimeView;
   ImageView voiceToggle;
   ImageView shakeToggle;
   TextView intervalView;
   LinearLayout detailContainer;

   /**
    * True only while saveSettings calls requestData. It makes requestData create the sending
    * request 41034 instead of rebuilding the page and loading with 41037.
    */
   private boolean suppressToggle = false;

   /**
    * Package-private so the toggle listeners can flip them. They change only memory until
    * saveSettings copies them into appContext and saves.
    */
   boolean deliveryEnabled;
   boolean wifiOnly;
   boolean voiceEnabled;
   boolean shakeEnabled;

   /**
    * setIntervalAndRequest keeps this within 1..10. It is written to appContext only by
    * saveSettings.
    */
   private int intervalMinutes;
   /**
    * Digit strings such as "805" for 8:05. setTimeRange swaps its inputs when needed, so the begin
    * time it stores is never later than the end time.
    */
   private String beginDate;
   private String endDate;

   public ExpressSettingView(Activity activity, View view, int pageType, Bounds bounds) {
      super(activity, view, bounds, pageType, false);
      this.formInfo.code = pageType;
      if(AppState.config.padding == 1602) {
         this.pageRect = this.setDigitFilter(true, this.pageRect);
      }

      // Must run before the reads below, because they copy the loaded values into this page's
      // fields.
      this.appContext.loadPushConfig();
      this.deliveryEnabled = this.appContext.autoPushMsg;
      this.wifiOnly = this.appContext.pushOnlyWifi;
      this.voiceEnabled = this.appContext.noticeWithSound;
      this.shakeEnabled = this.appContext.noticeWithShake;
      this.intervalMinutes = this.appContext.pushTimeSpan;
      this.beginDate = this.appContext.pushBeginDate;
      this.endDate = this.appContext.pushEndDate;
      // Empty times fall back to "800" and "2000", shown as 8:00-20:00, and are written back into
      // appContext without saving. saveSettings then finds these defaults equal to the stored
      // times.
      if(AppUtil.isEmpty(this.beginDate)) {
         this.beginDate = "800";
         this.appContext.pushBeginDate = this.beginDate;
      }

      if(AppUtil.isEmpty(this.endDate)) {
         this.endDate = "2000";
         this.appContext.pushEndDate = this.endDate;
      }

      // A zero or negative interval becomes 3, again only in memory.
      if(this.intervalMinutes <= 0) {
         this.intervalMinutes = 3;
         this.appContext.pushTimeSpan = this.intervalMinutes;
      }

      // Sets and shows the title only; the widgets are built later, when requestData loads.
      this.initTitle();
   }

   /**
    * Sends the request with its default content and returns null. Any failure is only logged.
    */
   private byte[] requestOnly(LinkRequest request) {
      try {
         request.sendDefault();
      } catch (Exception e) {
         Logger.writeError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Used for 41034. It calls sendDefault, then sets BeginDate and EndDate from the current fields
    * and returns null; failures are only logged.
    */
   private byte[] requestWithDates(LinkRequest request) {
      try {
         request.sendDefault();
         request.setParam("BeginDate", this.beginDate);
         request.setParam("EndDate", this.endDate);
      } catch (Exception e) {
         Logger.writeError("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Puts a colon before the last two characters of each time, so "800" and "2030" give
    * "8:00-20:30". Strings shorter than three characters are shown unchanged.
    */
   public String getTimeRangeText() {
      String begin = this.beginDate;
      String end = this.endDate;
      String beginText = begin;
      if(this.beginDate.length() >= 3) {
         beginText = this.beginDate.substring(0, this.beginDate.length() - 2) + ":" + this.beginDate.substring(this.beginDate.length() - 2, this.beginDate.length());
      }

      String endText = end;
      if(this.endDate.length() >= 3) {
         endText = this.endDate.substring(0, this.endDate.length() - 2) + ":" + this.endDate.substring(this.endDate.length() - 2, this.endDate.length());
      }

      return beginText + "-" + endText;
   }

   public void showPage() {
      this.showMessage(this.formInfo.title, "", "");
   }

   /**
    * Copies the flags and the interval into appContext and saves them, but leaves the times alone.
    * If the times still match appContext's stored ones, dialog 937 opens at once. Otherwise
    * requestData sends them with 41034 and onSaveResponse handles the answer.
    */
   public void saveSettings() {
      this.appContext.autoPushMsg = this.deliveryEnabled;
      this.appContext.pushOnlyWifi = this.wifiOnly;
      this.appContext.noticeWithSound = this.voiceEnabled;
      this.appContext.noticeWithShake = this.shakeEnabled;
      this.appContext.pushTimeSpan = this.intervalMinutes;
      this.appContext.savePushConfig();
      boolean unchanged;
      if(this.beginDate.equals(this.appContext.pushBeginDate) && this.endDate.equals(this.appContext.pushEndDate)) {
         unchanged = true;
      } else {
         unchanged = false;
      }

      if(unchanged) {
         this.showDialog(937, "", "\u8bbe\u7f6e\u6210\u529f", 1);
      } else {
         // requestData reads this flag synchronously to choose 41034 and to skip the rebuild. The
         // flag is cleared right after, so later refreshes load with 41037 again.
         this.suppressToggle = true;
         this.requestData(true);
         this.suppressToggle = false;
      }

   }

   /**
    * Stores a chosen range with the begin time first. 8:05 to 20:30 gives "805" and "2030". 22:00
    * to 6:00 gives begin "600" and end "2200", because 1320 is not less than 360. Minutes under 10
    * get a leading zero and hours never do. The method then posts updateView with the given
    * action; 931 redraws the time text. Nothing is saved here.
    */
   public void setTimeRange(int action, int startHour, int startMinute, int endHour, int endMinute) {
      if(startHour * 60 + startMinute < endHour * 60 + endMinute) {
         StringBuilder startText =
               new StringBuilder(String.valueOf(startHour)).append(startMinute < 10 ? "0" : "");
         this.beginDate = startText.append(startMinute).toString();
         StringBuilder endText = new StringBuilder(String.valueOf(endHour));
         String endPad;
         if(endMinute < 10) {
            endPad = "0";
         } else {
            endPad = "";
         }

         this.endDate = endText.append(endPad).append(endMinute).toString();
      } else {
         StringBuilder startText =
               new StringBuilder(String.valueOf(startHour)).append(startMinute < 10 ? "0" : "");
         this.endDate = startText.append(startMinute).toString();
         StringBuilder endText = new StringBuilder(String.valueOf(endHour));
         String endPad;
         if(endMinute < 10) {
            endPad = "0";
         } else {
            endPad = "";
         }

         this.beginDate = endText.append(endPad).append(endMinute).toString();
      }

      try {
         this.sendRequest(new LinkRequest(action, 0, null));
      } catch (Exception e) {

      }
   }

   @Override
   public void handleDialogResult(int action, int result, String text) {
      // Only dialog 937 acts. saveSettings has already written autoPushMsg, so the message service
      // starts when delivery is on and stops when it is off.
      if(action == 937 && this.appContext.autoPushMsg) {
         this.appContext.startMsgService(this.appContext.unwrapGroup(this.hostView));
      } else if(action == 937) {
         this.appContext.stopMessageService();
      }
   }

   /**
    * Gives the view weight 1 and a gravity: align 0 means left, 1 means right, any other value
    * means centered, all vertically centered. The layout params must already be
    * LinearLayout.LayoutParams or the cast fails. The four switches share one params object, so
    * each call changes it for all of them.
    */
   public void setWeightAndGravity(View view, int align) {
      if (view != null) {
         LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
         layoutParams.weight = 1.0f;
         int gravity = Gravity.CENTER;
         if (align == 0) {
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
         } else if (align == 1) {
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
         }
         layoutParams.gravity = gravity;
         view.setLayoutParams(layoutParams);
      }
   }

   @Override
   public void handleEvent(TextCell textCell) {
      // 1104 saves and 1105 reloads; any other action goes to the base form.
      switch (textCell.actionId) {
         case 1104:
            saveSettings();
            return;
         case 1105:
            requestRefresh();
            return;
      }
      super.handleEvent(textCell);
   }

   @Override
   public byte[] buildRequest(LinkRequest linkRequest) {
      // Only 41034 carries the times. Every other action, including the 41037 load, is sent with
      // its defaults.
      switch (linkRequest.action) {
         case 41034:
            return requestWithDates(linkRequest);
         default:
            return requestOnly(linkRequest);
      }
   }

   @Override
   public synchronized void onResponse(LinkRequest linkRequest) {
      // Applies the answer first: 41034 goes through onSaveResponse and 41037 through readDates.
      // It then posts updateView, refreshes and redraws. updateView has no case for 41034, so that
      // action only reloads the page.
      switch (linkRequest.action) {
         case 41034:
            onSaveResponse(linkRequest);
            break;
         case 41037:
            readDates(linkRequest);
            break;
      }
      sendRequest(linkRequest);
      refreshView();
      postUpdate();
   }

   // 设置推送间隔
   public void setIntervalAndRequest(int action, String interval) {

      // Values outside 1..10 are ignored and the old interval stays, so "15" changes nothing. The
      // request is posted either way, so with action 942 intervalView gets whichever value was
      // kept.
      int minutes = AppUtil.parseInt(interval);
      if (minutes > 0 && minutes <= 10) {
         intervalMinutes = minutes;
      }

      try {
         sendRequest(new LinkRequest(action, 0, null));
      } catch (Exception e) {
      }
   }

   // 初始化标题
   @Override
   public void initTitle() {
      formInfo.title = "快递设置";
      showPage();
   }

   // 更新视图
   @Override
   public void updateView(LinkRequest request) {
      // 931 and 41037 set the time text and 942 sets the interval text. The page is reloaded for
      // every action.
      switch(request.action) {
         case 931:
            receiveTimeView.setText(getTimeRangeText());
            break;
         case 942:
            intervalView.setText(intervalMinutes + "");
            break;
         case 41037:
            receiveTimeView.setText(getTimeRangeText());
            break;
      }
      reloadPage();
   }

   // 请求数据
   @Override
   public void requestData(boolean isLocal) {
      waitingForResult = true;

      LinkRequest request = null;
      // Only form code 1140 creates a request; for any other code nothing is sent.
      switch(formInfo.code) {
         case 1140:
            if (suppressToggle) {
               request = new LinkRequest(41034, 2, this);
            } else {
               // A load rebuilds the widgets before asking for 41037, so the updateView posted
               // after readDates writes into the new views.
               buildView();
               safeReset();
               request = new LinkRequest(41037, 2, this);
            }

            break;
      }

      // 如果已创建请求
      if (request != null) {
         // Passes on the caller's flag; saveSettings passes true.
         request.isLocal = isLocal;
         request.onSendDone();
      }
   }

   // 读取日期
   public boolean readDates(LinkRequest linkRequest) {
      // Reads the keys "begindate" and "Enddate" exactly as spelled. An empty value keeps the
      // current time. The method always returns true.
      String begindate = linkRequest.answerData.getValue("begindate");
      if (!AppUtil.isEmpty(begindate)) {
         beginDate = begindate;
      }

      String enddate = linkRequest.answerData.getValue("Enddate");
      if (!AppUtil.isEmpty(enddate)) {
         endDate = enddate;
      }

      return true;
   }

   // 保存响应
   public boolean onSaveResponse(LinkRequest linkRequest) {
      // Acts only when the answer carries an error message. It then shows the message in dialog
      // 937 and stores and saves the current times in appContext.
      if (!AppUtil.isEmpty(linkRequest.errorMessage)) {
         showDialog(937, "", linkRequest.errorMessage, 1);

         appContext.pushBeginDate = beginDate;
         appContext.pushEndDate = endDate;

         appContext.savePushConfig();
      }
      return true;
   }

   // 构建视图
   @Override
   public void buildView() {
      // Clearing first lets each load rebuild the page without stacking duplicate rows.
      removeAllViews();

      // 标题视图
      TextView titleView = createTitleView("快递设置");

      // One 70x24 dp params object, shared by all four switch images.
      LinearLayout.LayoutParams toggleLayoutParams = new LinearLayout.LayoutParams(appContext.dpToPx(70), appContext.dpToPx(24));

      // 第一行布局
      LinearLayout oneCellLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcelloneline"), 0);
      oneCellLayout.setPadding(padding * 3, 0, 0, 0);
      oneCellLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView isAcceptReceivingTextView = createCellText("是否接受快递", Color.WHITE, appContext.pageIndex, getPageWidth() / 2, Color.TRANSPARENT);
      deliveryToggle = new ImageView(getContext());
      if (deliveryEnabled) {
         deliveryToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
      } else {
         deliveryToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
      }
      deliveryToggle.setLayoutParams(toggleLayoutParams);
      deliveryToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // The listener also gets this row so it can swap the row's background.
      deliveryToggle.setOnClickListener(new DeliveryToggleListener(this, oneCellLayout));
      setWeightAndGravity(isAcceptReceivingTextView, 0);
      setWeightAndGravity(deliveryToggle, 1);
      oneCellLayout.addView(isAcceptReceivingTextView);
      oneCellLayout.addView(deliveryToggle);

      // 主视图布局
      detailContainer = new LinearLayout(getContext());
      detailContainer.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
      detailContainer.setGravity(Gravity.CENTER);
      detailContainer.setOrientation(LinearLayout.VERTICAL);
      detailContainer.setPadding(appContext.dpToPx(20), 0, appContext.dpToPx(20), 0);

      // 接受Wifi下快递布局
      LinearLayout isAcceptInWifiLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
      isAcceptInWifiLayout.setPadding(padding * 3, padding * 2, 0, padding * 2);
      isAcceptInWifiLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView isAcceptInWifiTextView = createCellText("只在Wifi下接受快递", Color.WHITE,  appContext.pageIndex, getPageWidth() / 2, Color.TRANSPARENT);
      wifiToggle = new ImageView(getContext());
      if (wifiOnly) {
         wifiToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
      } else {
         wifiToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
      }
      wifiToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      wifiToggle.setLayoutParams(toggleLayoutParams);
      wifiToggle.setOnClickListener(new WifiToggleListener(this));
      setWeightAndGravity(isAcceptInWifiTextView, 0);
      setWeightAndGravity(wifiToggle, 1);
      isAcceptInWifiLayout.addView(isAcceptInWifiTextView);
      isAcceptInWifiLayout.addView(wifiToggle);

      // 接受快递时间布局
      LinearLayout receiveTimeLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
      receiveTimeLayout.setPadding(padding * 3, padding * 2, padding * 3, padding * 2);
      receiveTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView receiveTimeTextView = createCellText("接收快递时间", Color.WHITE, appContext.pageIndex, getPageWidth() / 2, Color.TRANSPARENT);
      receiveTimeView = createCellText(getTimeRangeText(), Color.WHITE, appContext.pageIndex, 150, Color.TRANSPARENT);
      receiveTimeView.setGravity(Gravity.RIGHT);
      receiveTimeView.setPadding(0, 0, appContext.dpToPx(20), 0);
      // Tapping the range opens the time dialog 931.
      receiveTimeView.setOnClickListener(new ReceiveTimeClickListener(this));
      setWeightAndGravity(receiveTimeTextView, 0);
      setWeightAndGravity(receiveTimeView, 1);
      receiveTimeLayout.addView(receiveTimeTextView);
      receiveTimeLayout.addView(receiveTimeView);

      // 声音提示布局
      LinearLayout voicePromptLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
      voicePromptLayout.setPadding(padding * 3, 0, 0, 0);
      voicePromptLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView voicePromptTextView = createCellText("声音提示", Color.WHITE,  appContext.pageIndex, getPageWidth() / 2, Color.TRANSPARENT);
      voiceToggle = new ImageView(getContext());
      if (voiceEnabled) {
         voiceToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
      } else {
         voiceToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
      }
      voiceToggle.setLayoutParams(toggleLayoutParams);
      voiceToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      voiceToggle.setOnClickListener(new VoiceToggleListener(this));
      setWeightAndGravity(voicePromptTextView, 0);
      setWeightAndGravity(voiceToggle, 1);
      voicePromptLayout.addView(voicePromptTextView);
      voicePromptLayout.addView(voiceToggle);

      // 震动提示布局
      LinearLayout vibrationPromptLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
      vibrationPromptLayout.setPadding(padding * 3, 0, 0, 0);
      vibrationPromptLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView vibrationPromptTextView = createCellText("震动提示", Color.WHITE,  appContext.pageIndex, getPageWidth() / 2, Color.TRANSPARENT);
      shakeToggle = new ImageView(getContext());
      if (shakeEnabled) {
         shakeToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
      } else {
         shakeToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
      }
      shakeToggle.setLayoutParams(toggleLayoutParams);
      shakeToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      shakeToggle.setOnClickListener(new ShakeToggleListener(this));
      setWeightAndGravity(vibrationPromptTextView, 0);
      setWeightAndGravity(shakeToggle, 1);
      vibrationPromptLayout.addView(vibrationPromptTextView);
      vibrationPromptLayout.addView(shakeToggle);

      // 快递服务地址显示布局
      LinearLayout expressStatusLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
      expressStatusLayout.setPadding(padding * 3, 0, 0, 0);
      expressStatusLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView expressStatusTextView = createCellText("快递服务器地址", Color.WHITE,  appContext.pageIndex, getPageWidth() / 2 - 15, Color.TRANSPARENT);
      // Shows an empty string when no message service instance exists.
      TextView expressStatusContentTextView = createCellText(tztMsgService.getInstance() == null ? "":tztMsgService.getInstance().getServerAddress(), Color.WHITE, appContext.pageIndex, getPageWidth() / 2 - 15, Color.TRANSPARENT);
      expressStatusContentTextView.setGravity(Gravity.RIGHT);
      expressStatusContentTextView.setPadding(0, 0, appContext.dpToPx(20), 0);
      setWeightAndGravity(expressStatusTextView, 0);
      setWeightAndGravity(expressStatusContentTextView, 1);
      expressStatusLayout.addView(expressStatusTextView);
      expressStatusLayout.addView(expressStatusContentTextView);

      // Every row except the first goes into the collapsible container.
      detailContainer.addView(isAcceptInWifiLayout);
      detailContainer.addView(receiveTimeLayout);
      detailContainer.addView(voicePromptLayout);
      detailContainer.addView(vibrationPromptLayout);
      detailContainer.addView(expressStatusLayout);
      // the rows (page wide from createRowLayout) take the container's width within its 20 dp sides
      for (int i = 0; i < detailContainer.getChildCount(); i++) {
         detailContainer.getChildAt(i).getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
      }

      if (AppState.config.showTitle) {
         addView(titleView);
      }
      addView(oneCellLayout);
      addView(detailContainer);

      // Hidden at build time when delivery is off, the same state DeliveryToggleListener sets on a
      // tap.
      if (!deliveryEnabled) {
         detailContainer.setVisibility(View.GONE);
      }

      loadButtons();
   }

	// The names this page calls the form's steps by, handed on.

	/** Asks for the page's data again. */
	public void requestRefresh() {
		refresh(false);
	}

	/** Shows what a request (an answer, or a value chosen in a dialog: 931, 942) set, on the main thread. */
	public void sendRequest(final LinkRequest request) {
		// updateView runs when the posted task runs, not inside this call.
		uiHandler.post(new Runnable() {
			public void run() {
				updateView(request);
			}
		});
	}

	/** Redraws the page after a setting was sent. */
	public void postUpdate() {
		postInvalidate();
	}
}
