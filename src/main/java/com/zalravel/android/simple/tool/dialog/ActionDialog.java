/*
 * Builds and shows a custom Android dialog and reports its outcome back to the view that opened
 * it. The first constructor assembles a title row, a message row and a row of buttons whose labels
 * depend on buttonMode. For some request ids it uses a seek-bar row instead, which rewrites a
 * highlighted time in the title. The second constructor builds a share form with remark and share
 * checkboxes inside a FormPageLayout host. The row builders read dialogWidth, so buildBody or
 * buildSpannedBody must set it before they run. Every dismissal goes through notifyResult, and its
 * dismissed flag lets only the first call reach the host.
 */
package com.zalravel.android.simple.tool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.ExpressSettingView;
import com.zalravel.android.simple.layout.TradeOrderPanel;
import com.zalravel.android.simple.tool.CanvasPainter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActionDialog
{
	/**
	 * Stays null when the constructor's text argument is blank, and show then does nothing.
	 */
	Dialog dialog;
	/**
	 * Parameter string given to the second constructor; ConfirmClickListener and notifyResult
	 * append the remark text to it before sending it to the host.
	 */
	String remark;
	/**
	 * remarkEdit, addRemarkBox and shareBox are created only by the second constructor and stay
	 * null with the first.
	 */
	EditText remarkEdit;
	CheckBox addRemarkBox;
	CheckBox shareBox;
	/**
	 * Decides cancelability, which body builder runs, and which AppState time field the seek bar
	 * writes.
	 */
	int requestId;
	private View host;
	private boolean dismissed = false;
	AppState config = AppState.getInstance();
	/**
	 * Selects the button set in buildButtons (0 to 5; any other value gives no buttons) and, for 4
	 * and 5, adds a close button to the title row.
	 */
	public int buttonMode;
	private int value1 = 0;
	private int value2 = 0;
	private int value3 = 0;
	private int value4 = 0;
	
	/**
	 * message must not be null, because trim is called on it; a blank message skips all setup and
	 * leaves dialog null.
	 */
	public ActionDialog(Context ctx, View host, int requestId,String title, String message,int buttons)
	{
		if (!AppUtil.isEmpty(message.trim()))
		{
			this.host = host;
			this.requestId = requestId;
			this.buttonMode = buttons;
			dialog = new Dialog(ctx, AppUtil.getStyleId(ctx, "diatztdialogthemelog"));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOnDismissListener(new DismissCallbackListener(this));
			// buildBody and buildSpannedBody set these flags again further down, and those later
			// calls decide the final behaviour.
			if (requestId == 934)
			{
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
			}
			else
			{
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
			}

			View contentView = null;
			// The highlighted-time layout is used only when the padding setting is 3600 and the
			// request id is 4020, 2050 or 10090; every other case gets the plain message layout.
			if (AppState.config.padding == 3600 && (requestId == 4020 || requestId == 2050 || requestId == 10090))
				contentView = buildSpannedBody(ctx, title, message);
			else
				contentView = buildBody(ctx, title, message);
			
			dialog.setContentView(contentView);
		}
	}

	/**
	 * remark must be non-null and host must be a FormPageLayout, because one is trimmed and the
	 * other is cast. The dialog is created on AppState.activity with theme 0 and reports dismissal
	 * through DismissResultListener.
	 */
	public ActionDialog(Context ctx, View host, int requestId,String title, String remark,int time,String shareNo)
	{
		 if (!AppUtil.isEmpty(remark.trim())) 
		 {
			 this.host = host;
			 this.requestId = requestId;
			 dialog = new Dialog(AppState.activity, 0);
			 dialog.setCanceledOnTouchOutside(true);
			 dialog.setTitle(title);
			 dialog.setOnDismissListener(new DismissResultListener(this));
			 this.remark = remark;
		
			FormPageLayout parent = (FormPageLayout) host;
			// One LayoutParams object is shared by several rows below; with parent.padding 5 its
			// margins are 10 left, top and right and 5 bottom.
			LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp1.setMargins(parent.padding * 2, parent.padding * 2,parent.padding * 2, parent.padding);
			
			// errorMsg, sharelable and sharelable2 are read by key from the remark parameter
			// string.
			String errorInfo = AppState.getInstance().extractParam(this.remark, "errorMsg");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			Date curDate = new Date();
			String shareNoStr1 = formatter.format(curDate) + "\r\n" + AppState.getInstance().extractParam(this.remark, "sharelable");
			// The share text is the current time formatted to the minute, then sharelable, then
			// sharelable2, each on its own CRLF-separated line.
			String shareNoStr2 = shareNoStr1 + "\r\n" + AppState.getInstance().extractParam(this.remark, "sharelable2");
			
			LinearLayout ll = new LinearLayout(ctx); 
			ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			ll.setOrientation(LinearLayout.VERTICAL);

			
			//滚动条
			ScrollView sv = new ScrollView(ctx);
			// Weight 1 gives the scroll area the height that remains, so the button bar added
			// after it stays below the content.
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			lp.weight = 1;
			sv.setLayoutParams(lp);
			
			LinearLayout contentLl = new LinearLayout(ctx);
			contentLl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			contentLl.setGravity(Gravity.CENTER);
			contentLl.setOrientation(LinearLayout.VERTICAL);

			
			LinearLayout errorTipLl = new LinearLayout(ctx); 
			// Height 1 turns this layout into a thin divider line.
			errorTipLl.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
			errorTipLl.setPadding(0, parent.padding,0, parent.padding * 2);
			errorTipLl.setBackgroundResource(AppUtil.getDrawableId(ctx, "tzt_listview_divider"));
			contentLl.addView(errorTipLl);

			LinearLayout errorInfoLl = new LinearLayout(ctx); 
			errorInfoLl.setLayoutParams(lp1);
			errorInfoLl.setOrientation( LinearLayout.HORIZONTAL);
			errorInfoLl.setGravity(Gravity.LEFT);

			TextView label = parent.createCellText("委托情况",LayoutParams.FILL_PARENT ,parent.appContext.pageIndex, AppState.getInstance().dpToPx(70),0);
			label.setGravity(Gravity.LEFT);
			label.setTextColor(AppUtil.labelColor);
			errorInfoLl.addView(label);
			
			TextView btnText = parent.createCellText(errorInfo,LayoutParams.FILL_PARENT , parent.appContext.pageIndex, LayoutParams.WRAP_CONTENT,0);
			btnText.setPadding(0, 0, parent.appContext.dpToPx(10), 0);
			btnText.setGravity(Gravity.LEFT);
			btnText.setSingleLine(false);
			errorInfoLl.addView(btnText);
			contentLl.addView(errorInfoLl);

			LinearLayout shareNoLl = new LinearLayout(ctx); 
			shareNoLl.setLayoutParams(lp1);
			shareNoLl.setOrientation( LinearLayout.HORIZONTAL);
			shareNoLl.setGravity(Gravity.LEFT);
			
			 label = parent.createCellText("分享内容",LayoutParams.FILL_PARENT ,parent.appContext.pageIndex, AppState.getInstance().dpToPx(75),0);
			 label.setGravity(Gravity.LEFT);
			 label.setTextColor(AppUtil.labelColor);
			shareNoLl.addView(label);
			
			 btnText = parent.createCellText(shareNoStr2,LayoutParams.FILL_PARENT,parent.appContext.pageIndex, LayoutParams.WRAP_CONTENT,0);
			 btnText.setPadding(0, 0, parent.appContext.dpToPx(10), 0);
			 btnText.setGravity(Gravity.LEFT);
			btnText.setSingleLine(false);
			shareNoLl.addView(btnText);
			contentLl.addView(shareNoLl);

			LinearLayout errorTipLl2 = new LinearLayout(ctx); 
			errorTipLl2.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
			errorTipLl2.setPadding(0, parent.padding * 4, 0, parent.padding * 2);
			errorTipLl2.setBackgroundColor(AppUtil.labelColor);
			contentLl.addView(errorTipLl2);

			LinearLayout addRemarkLl = new LinearLayout(ctx); 
			addRemarkLl.setLayoutParams(lp1);

			remarkEdit = new EditText(ctx);
			remarkEdit.setLayoutParams(lp1);
			remarkEdit.setHint("请输入备注内容");
			remarkEdit.setGravity(Gravity.LEFT);
			remarkEdit.setSingleLine(false);
			remarkEdit.setMinLines(3);
			remarkEdit.clearFocus();
			// The remark area starts hidden; RemarkVisibilityListener shows it while addRemarkBox
			// is checked.
			addRemarkLl.setVisibility( View.GONE);
			addRemarkLl.addView(remarkEdit);
			
			LinearLayout btnsLayout = new LinearLayout(ctx);
			btnsLayout.setLayoutParams(lp1);
			btnsLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnsLayout.setGravity(Gravity.CENTER);

			addRemarkBox = new CheckBox(ctx);
			addRemarkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			addRemarkBox.setSelected(false);
			addRemarkBox.setText("添加备注");
			// With caogenShare off, the share box starts unchecked and the remark controls start
			// disabled; ShareToggleListener enables them once sharing is checked.
			if (!AppState.getInstance().caogenShare) {
				addRemarkBox.setEnabled(false);
				remarkEdit.setEnabled(false);
			}
			addRemarkBox.setOnCheckedChangeListener(new RemarkVisibilityListener(this, addRemarkLl));
			
			shareBox = new CheckBox(ctx);
			shareBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			shareBox.setChecked(AppState.getInstance().caogenShare);
			shareBox.setText("分享 ");
			shareBox.setOnCheckedChangeListener(new ShareToggleListener(this));

			btnsLayout.addView(addRemarkBox);
			btnsLayout.addView(shareBox);
			
			contentLl.addView(btnsLayout);
			contentLl.addView(addRemarkLl);
			sv.addView(contentLl);
			ll.addView(sv);

			//按钮
			LinearLayout buttonBox = new LinearLayout(ctx);
			buttonBox.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			buttonBox.setPadding(0, parent.padding * 2, 0, parent.padding);
			buttonBox.setBackgroundColor(Color.GRAY);
			buttonBox.setGravity(Gravity.CENTER);
			
			Button button = new Button(ctx);
			button.setText("确定");
			button.setLayoutParams(new LayoutParams(AppState.getInstance().dpToPx(150), LayoutParams.WRAP_CONTENT));
			// ConfirmClickListener sends the share request when sharing is checked and then
			// dismisses, which reaches notifyResult through the dismiss listener.
			button.setOnClickListener(new ConfirmClickListener(this,host));
			buttonBox.addView(button);

			ll.addView(buttonBox);
			dialog.setContentView(ll);
			
			// setCanceledOnTouchOutside(true) also makes an Android dialog cancelable, so the
			// false value for request 934 must be applied after that call.
			if(requestId == 934)
				dialog.setCancelable(false);
		 }
	}

	private int scale(int value)
	{
		// With density at its initial -1, the value is returned unchanged; a non-negative density
		// d gives d*value/160, e.g. d 480 and value 10 give 30.
		return density >= 0 ? (density * value / 160): value;
	}

	/**
	 * Returns a row of up to two buttons, or null for a buttonMode outside 0 to 5. Labels come
	 * first from PARAM_DialogBUTTONS (key 1 for confirm, key 0 for cancel). Each mode only fills
	 * in defaults for empty labels, so a configured label still produces its button even in a mode
	 * that would not supply a default. Reads dialogWidth, so it must run after the body builder
	 * has set it.
	 */
	private View buildButtons(Context ctx)
	{
		
		LinearLayout buttonsLayout = new LinearLayout(ctx);
		buttonsLayout.setLayoutParams(new LayoutParams(
				dialogWidth,LayoutParams.WRAP_CONTENT));
		buttonsLayout.setGravity(Gravity.CENTER);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setPadding(0, 0, 0, scale(34));//最后加上距离下边框的高度
		String sureText = "";
		String cancelText = "";
		String buttonString = AppUtil.getParam(
				"PARAM_DialogBUTTONS", true);
		if (!AppUtil.isEmpty(buttonString))
		{
			sureText = AppState.getInstance().extractParam(
					buttonString, "1");
			cancelText = AppState.getInstance().extractParam(
					buttonString, "0");
		}
		switch (buttonMode)
		{
		case 0:
			if (AppUtil.isEmpty(sureText))
				sureText = "确定";
			if (AppUtil.isEmpty(cancelText))
				cancelText = "取消";
			break;
		case 1:
			if (AppUtil.isEmpty(sureText))
				sureText = "确定";
			break;
		case 2:
		case 3:
			if (AppUtil.isEmpty(cancelText))
				cancelText = "确定";
			break;
		case 4:
			if (AppUtil.isEmpty(sureText))
				sureText = "同意";
			if (AppUtil.isEmpty(cancelText))
				cancelText = "不同意";
			break;
		case 5:
			if (AppUtil.isEmpty(sureText))
				sureText = "退出帐号";
			if (AppUtil.isEmpty(cancelText))
				cancelText = "切换帐号";
			break;

		default:
			return null;
		}
		int gap = scale(10);
		// Example: dialogWidth 864, dpToPx(56) of 168 and gap 10 give 432 - 84 - 10 = 338 px per
		// button; with 10 px margins on each side, two buttons take 716 px and fit in the row.
		int buttonWidth = dialogWidth / 2 - (config.dpToPx(56) / 2) - gap;
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				buttonWidth, config.dpToPx(40));
		buttonLayoutParams.bottomMargin = gap;
		buttonLayoutParams.topMargin = gap;
		buttonLayoutParams.leftMargin = gap;
		buttonLayoutParams.rightMargin = gap;
		Button sureButton = null;
		Button cancelButton = null;
		if (sureText != null && sureText.length() > 0)
		{
			sureButton = createButton(ctx, buttonLayoutParams, AppUtil.getDrawableId(ctx,"tzt_customdialog_confirm_btnbg"), null, null, sureText);
			sureButton.setTextColor(Color.WHITE);
			sureButton.setOnClickListener(new PositiveClickListener(this));
		}
		if (cancelText != null && cancelText.length() > 0)
		{
			// A lone cancel button gets the confirm background and white text, so it looks like
			// the primary button.
			int btbResID;
			if ((sureText == null) || (sureText.length() <= 0))
				btbResID = AppUtil.getDrawableId(ctx,"tzt_customdialog_confirm_btnbg");
			else
				btbResID = AppUtil.getDrawableId(ctx,"tzt_customdialog_cancel_btnbg");

			cancelButton = createButton(ctx, buttonLayoutParams,btbResID, null, null, cancelText);
			if ((sureText == null) || (sureText.length() <= 0))
			{
				cancelButton.setTextColor(Color.WHITE);
			}
			cancelButton.setOnClickListener(new NegativeClickListener(this));
		}

		// The setting only swaps the order in which the buttons are added; both buttons share one
		// LayoutParams object.
		if (AppState.config.isCancelButtonFirst())
		{
			if(cancelButton != null)
				buttonsLayout.addView(cancelButton);
			if(sureButton != null)
				buttonsLayout.addView(sureButton);
		}
		else
		{
			if(sureButton != null)
				buttonsLayout.addView(sureButton);
			if(cancelButton != null)
				buttonsLayout.addView(cancelButton);
		}
		return buttonsLayout;

	}
	
	/**
	 * Like buildMessageRow, but uses an inflated layout with a seek bar that rewrites the title
	 * time in messageView.
	 */
	private View buildSeekBarRow(Context ctx,final TextView messageView, String titleTemplate, String message, String timeStr)
	{
		String realmessage = message;
		if (message == null || message.length() <= 0)
			realmessage = "";
		LinearLayout timeRowLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		rowParams.bottomMargin = scale(2);
		
		timeRowLayout.setLayoutParams(rowParams);
		timeRowLayout .setMinimumHeight(config.dpToPx(50));
		timeRowLayout .setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		ScrollView tztScrollView = null;
		// Messages over 250 characters go into a square scroll view, dialogWidth on each side, so
		// long text does not stretch the dialog.
		if (realmessage.length() > 250)
		{
			tztScrollView = new ScrollView(ctx); //建立滚动条
			tztScrollView.setLayoutParams(new LinearLayout.LayoutParams( dialogWidth,  dialogWidth));
		}
		
		final LinearLayout timeLayout=(LinearLayout) LayoutInflater.from(ctx).inflate(AppUtil.getLayoutId(ctx, "tzt_tradeautologintime_layout"), null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( dialogWidth, LayoutParams.FILL_PARENT );
		timeLayout.setLayoutParams(layoutParams );
		TextView dialogText = (TextView) timeLayout.findViewById(AppUtil.getViewId(ctx, "tzt_tradeautologintime_lable"));
		
		/** 定义文字显示在中间 */
		int textLength = CanvasPainter.caculateWidth(realmessage, config.pageIndex);
		// Text that has a CRLF after its first character, or that measures wider than dialogWidth,
		// is aligned top-left; other text is centred. A CRLF at index 0 does not count, because
		// the test is greater than 0.
		if (realmessage.indexOf("\r\n") > 0 || textLength > dialogWidth) 
			dialogText.setGravity(Gravity.LEFT|Gravity.TOP);
		else 
			dialogText.setGravity(Gravity.CENTER);
		dialogText.setText(realmessage);
		dialogText.setTextColor( 0xFF303030 );
		dialogText.setTextSize( config.pageIndex );
		// Padding is a tenth of the width at the sides and a twentieth above and below; for 864 px
		// that is 86 and 43.
		dialogText.setPadding( dialogWidth / 10, dialogWidth / 20, dialogWidth / 10, dialogWidth / 20 );
		dialogText.setLineSpacing(config.dpToPx(2), 1.0F);// 设置行距
		
		final SeekBar timeSeekBar = (SeekBar) timeLayout.findViewById(AppUtil.getViewId(ctx, "tzt_tradeautologintime_seekbar"));
		// The progress is set before the listener is attached, so the title keeps the time text
		// from buildSpannedBody until the bar moves; after that TimeSeekBarListener shows progress
		// plus 10.
		timeSeekBar.setProgress(AppUtil.parseInt(timeStr));
		timeSeekBar.setOnSeekBarChangeListener(new TimeSeekBarListener(this, titleTemplate, messageView));

		if(tztScrollView != null)
		{
			tztScrollView.addView(timeLayout);
			timeRowLayout .addView(tztScrollView);
		}
		else
			timeRowLayout .addView(timeLayout);
		
		return timeRowLayout;
		
	}
	
	/**
	 * The title row is 60dp tall. Its text is narrowed by 50dp to leave room for the 40dp close
	 * button that modes 4 and 5 add on the right, which dismisses through CloseClickListener.
	 */
	private View buildTitleRow(Context ctx,String title)
	{
		LinearLayout titleRowLayout = new LinearLayout(ctx);
		titleRowLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, config.dpToPx(60)));
		titleRowLayout .setGravity(Gravity.CENTER);
		titleRowLayout .setOrientation(LinearLayout.HORIZONTAL);

		TextView titleText = new TextView(ctx);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(dialogWidth - config.dpToPx(50),
				LayoutParams.MATCH_PARENT);
		textParams.setMargins(0, config.dpToPx(15), 0, config.dpToPx(15));
		titleText.setLayoutParams(textParams);
		titleText.setText(title);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(config.pageIndex + 4);
		titleText.setSingleLine();
		titleText.setGravity(Gravity.CENTER);
		titleRowLayout.addView(titleText);
		switch (this.buttonMode) 
		{
			case 4:
			case 5:
				TextView titleHintBtn = new TextView(ctx);
				LinearLayout.LayoutParams btnParams = new  LinearLayout.LayoutParams(config.dpToPx(40),
						config.dpToPx(40));
				btnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				btnParams.rightMargin = config.dpToPx(10);
				titleHintBtn.setBackgroundResource(AppUtil.getDrawableId(ctx,"tztwidgetdialogclose"));
				titleHintBtn.setGravity(Gravity.CENTER);
				titleHintBtn.setOnClickListener(new CloseClickListener(this));
				titleRowLayout.addView(titleHintBtn);
				break;

		}
		return titleRowLayout;
	}
	
	/**
	 * Four fifths of the screen width, e.g. 864 px on a 1080 px screen. buildBody and
	 * buildSpannedBody set it and every row builder reads it, so it is 0 until one of those two
	 * runs.
	 */
	private int dialogWidth = 0;
	/**
	 * Stacks the title row, a 1dp divider at nine tenths of the width, the message row and the
	 * buttons; a null or empty title falls back to config.dialogTitle.
	 */
	private View buildBody(Context ctx, String title, String message)
	{
		//最大尺寸
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		dialogWidth = dm.widthPixels * 4 / 5;
		
		LinearLayout dialogLayout = new LinearLayout(ctx);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth,LayoutParams.FILL_PARENT);
		
		dialogLayout.setLayoutParams(layoutParams);
		dialogLayout.setGravity(Gravity.CENTER);
		dialogLayout.setBackgroundResource(AppUtil.getDrawableId(ctx, "wane_shape"));

		String realtitle = title;
		if (realtitle == null || realtitle.length() <= 0)
			realtitle = config.dialogTitle;
		
		View titleRowLayout =  buildTitleRow(ctx, realtitle);
		dialogLayout.addView(titleRowLayout);

		ImageView timeLinerView = new ImageView(ctx);
		layoutParams = new LinearLayout.LayoutParams(dialogWidth*9/10,config.dpToPx(1));
		timeLinerView.setLayoutParams(layoutParams);
		int lintstr = 0xFFE9E9E9; 
		timeLinerView.setBackgroundColor(lintstr);
		dialogLayout.addView(timeLinerView);
		
		//2.滚动条布局
		View seekBarRowLayout=  buildMessageRow(ctx,message);
		dialogLayout.addView(seekBarRowLayout);
		View buttonsLayout  = buildButtons(ctx);
		// With buttons the dialog still closes on Back but not on an outside tap; without buttons
		// an outside tap also closes it.
		if (buttonsLayout != null)
		{
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialogLayout.addView(buttonsLayout);
		}
		else
		{
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		return dialogLayout;
	}
	
	
	/**
	 * Plain-text message row: null becomes empty text, text over 250 characters gets the square
	 * scroll view, and alignment follows the same CRLF and width test.
	 */
	private View buildMessageRow(Context ctx,String message)
	{
		String realmessage = message;
		if (message == null || message.length() <= 0)
			realmessage = "";
		LinearLayout rowMessageLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		rowParams.bottomMargin = scale(2);
		
		rowMessageLayout.setLayoutParams(rowParams);
		rowMessageLayout .setMinimumHeight(config.dpToPx(50));
		rowMessageLayout .setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		
		ScrollView scrollView = null;
		if (realmessage.length() > 250)
		{
			scrollView = new ScrollView(ctx); //建立滚动条
			scrollView.setLayoutParams(new 
					LinearLayout.LayoutParams( dialogWidth,  dialogWidth));
		}


		TextView dialogText = new TextView(ctx);
		dialogText.setLayoutParams(new 
				LinearLayout.LayoutParams( dialogWidth,  LayoutParams.FILL_PARENT ));
		
		/** 定义文字显示在中间 */
		int textLength = CanvasPainter.caculateWidth(realmessage, config.pageIndex);
		if (realmessage.indexOf("\r\n") > 0 || textLength > dialogWidth) 
			dialogText.setGravity(Gravity.LEFT|Gravity.TOP);
		else 
			dialogText.setGravity(Gravity.CENTER);
		dialogText.setText(realmessage);
		dialogText.setTextColor( 0xFF303030 );
		dialogText.setTextSize( config.pageIndex );
		dialogText.setPadding( dialogWidth / 10, dialogWidth / 20, dialogWidth / 10, dialogWidth / 20 );
		dialogText.setLineSpacing(config.dpToPx(2), 1.0F);// 设置行距

		if(scrollView != null)
		{
			scrollView.addView(dialogText);
			rowMessageLayout .addView(scrollView);
		}
		else
			rowMessageLayout .addView(dialogText);
		
		return rowMessageLayout;
	}

	//交易高亮显示动作
	private View buildSpannedBody(Context ctx, String title, String message) {
		//最大尺寸
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// Same width rule as buildBody; the title row is built inline here so its text can be
		// recoloured with a span.
		dialogWidth = dm.widthPixels * 4 / 5;
		LinearLayout dialogLayout = new LinearLayout(ctx);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, LayoutParams.FILL_PARENT);
		dialogLayout.setLayoutParams(layoutParams);
		dialogLayout.setGravity(Gravity.CENTER);
		dialogLayout.setBackgroundResource(AppUtil.getDrawableId(ctx, "wane_shape"));

		String realtitle = title;
		boolean isRzrq = requestId==4020;
		if (realtitle == null || realtitle.length() <= 0)
			realtitle = config.dialogTitle;
		LinearLayout 	titleRowLayout = new LinearLayout(ctx);
		titleRowLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, config.dpToPx(60)));
		titleRowLayout.setGravity(Gravity.CENTER);
		titleRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView titleText = new TextView(ctx);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(dialogWidth - config.dpToPx(50), LinearLayout.LayoutParams.MATCH_PARENT);
		textParams.setMargins(0, config.dpToPx(15), 0, config.dpToPx(15));
		titleText.setLayoutParams(textParams);
		titleText.setText(realtitle);
		titleText.setTextColor(Color.BLACK);

		titleText.setTextSize(config.pageIndex + 4);
		titleText.setSingleLine();
		titleText.setGravity(Gravity.CENTER);
		titleRowLayout.addView(titleText);
		dialogLayout.addView(titleRowLayout);

		// Request 4020 reads the Rzrq auto-login time and every other request reads autoLoginTime;
		// both fall back to 30 when their flag is off or the value is empty.
		String time = "30";
		if(isRzrq)
		{
			if(config.doRzrqAutoLoginTime && !AppUtil.isEmpty(config.autoRzrqLoginTime))
				time = config.autoRzrqLoginTime;
		}else
		{
			if(config.doAutoLoginTime && !AppUtil.isEmpty(config.autoLoginTime))
				time = config.autoLoginTime;
		}
		//区分开高亮显示时间
		SpannableString spanString = new SpannableString(realtitle);
		// realtitle must contain time, because indexOf gives -1 otherwise and setSpan rejects a
		// negative start; only the first occurrence is coloured.
		ForegroundColorSpan span = new ForegroundColorSpan(AppUtil.highlightColor);
		//设置高亮样式一
		spanString.setSpan(span, realtitle.indexOf(time), realtitle.indexOf(time) + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setText(spanString);

		// Every occurrence of time becomes xx, and TimeSeekBarListener later replaces that
		// placeholder; e.g. login after 30 min with time 30 becomes login after xx min.
		String titleTemplate = realtitle.replace(time,"xx");
		
		ImageView timeLinerView = new ImageView(ctx);
		layoutParams = new LinearLayout.LayoutParams(dialogWidth*9/10,config.dpToPx(1));
		timeLinerView.setLayoutParams(layoutParams);
		int lintstr = 0xFFE9E9E9; 
		timeLinerView.setBackgroundColor(lintstr);
		dialogLayout.addView(timeLinerView);

//2.时间布局
		View seekBarRowLayout = buildSeekBarRow(ctx,titleText,titleTemplate,message,time);
		dialogLayout.addView(seekBarRowLayout);

		//3.按钮布局
		View buttonsLayout = buildButtons(ctx);
		if (buttonsLayout != null) {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialogLayout.addView(buttonsLayout);
		} else {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		
		return dialogLayout;
	}

	private int density = -1;
	
	public Button createButton(Context ctx,LinearLayout.LayoutParams logLayoutParams, int resId, DialogInterface.OnClickListener onclick,
			DialogInterface.OnClickListener onconfirm, String buttonString)
	{
		Button dialogButton = new Button(ctx);
		dialogButton.setLayoutParams(logLayoutParams);
		// A resId of 0 or less keeps the default Button background.
		if (resId > 0)
			dialogButton.setBackgroundResource(resId);
		dialogButton.setText(buttonString);
		dialogButton.setTextSize(config.pageIndex);
		return dialogButton;
	}

	public void show()
	{
		// Does nothing when the constructor skipped setup for blank text.
		if (dialog != null)
			dialog.show();
	}

	protected void notifyResult(int requestCode, int reponseCode)
	{
		if (!dismissed)
		{
			// The flag must be set before dismiss: dismissing fires the dismiss listener, which
			// calls notifyResult again, and the flag makes that second call return without a
			// second report.
			dismissed = true;
			if (dialog != null)
				dialog.dismiss();
			
			int res = reponseCode;
			// Response 0 dispatches on the request code; any other response, including the 2 sent
			// by both dismiss listeners, reports code 4 to the host.
			if(res == 0 )
			{
				switch(requestCode)
				{
				// Cases 931, 942 and 943 cast host to a specific view type, so the host must be of
				// that type.
				case 931:
					((ExpressSettingView)host).setTimeRange(requestCode, value1, value2, value3, value4);
					break;
				case 942:
					if (remarkEdit != null) 
					{
						String remarkString = remarkEdit.getText().toString();
						((ExpressSettingView)host).setIntervalAndRequest(requestCode, remarkString);
					}
					break;
				// Needs shareBox and remarkEdit, which only the second constructor creates. Unlike
				// ConfirmClickListener, it puts no CRLF before remark= and adds the text whether
				// or not addRemarkBox is checked.
				case 943:
					if(shareBox.isChecked())
					{
						remark = remark+ "remark=" + remarkEdit.getText();
						((TradeOrderPanel)host).sendShareRequest(requestCode, true, remark);
					}
					
					break;

					// Other request codes go to a PageView or ViewGroupBase host with code 23; a
					// host of any other type receives nothing.
					default:
						if (this.host instanceof PageView)
							((PageView)this.host).onPageResult(requestCode, 23, "");
						else if (this.host instanceof ViewGroupBase)
							((ViewGroupBase)this.host).onDialogResult(requestCode, 23, "");
				}
			}
			else
			{
				// The host types are tested in order FormBase, FormPageLayout, ViewGroupBase, and
				// only the first match is called.
				if (this.host instanceof FormBase)
					((FormBase)this.host).onResultText(requestCode, 4, "");
				else if (this.host instanceof FormPageLayout)
					((FormPageLayout)this.host).onFormResult(requestCode, 4, "");
				else if (this.host instanceof ViewGroupBase)
					((ViewGroupBase)this.host).onDialogResult(requestCode, 4, "");
			}
		}
	}
}
