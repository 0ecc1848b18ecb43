/*
 * Builds and shows Android dialogs for a form view and sends the user's answer back to that view.
 * The constructors build one variant each: a plain message with mode-based buttons, a share form,
 * a stock alert, an option list, or an input form. Each stores the owning view and request code,
 * then shows the dialog at once unless a configured dialog handler takes over. Listener objects
 * built in field initializers are bound to this instance. onButtonClick and notifyOwner branch on
 * the request code and the owner's runtime type to deliver a result, open a stock page or pass
 * typed input on. The actionDone flag lets only the first button action of an instance take
 * effect.
 */
package com.zalravel.android.simple.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.ExpressSettingView;
import com.zalravel.android.simple.layout.TradeOrderPanel;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 确认对话框
 * 显示消息，并接收用户确认或取消操作
 * 支持多种按钮模式(确定/取消、同意/不同意、翻页浏览等)
 * 支持时间选择、文本输入、列表选择等附加功能
 */
public class ConfirmDialog {
	public int mode;
	/**
	 * 确认对话框 显示消息，并接收用户确认或取消操作
	 */
	public ConfirmDialog() {

	}

	/**
	 * Shows a standard AlertDialog whose buttons depend on mode. Blank or whitespace-only contents
	 * shows nothing, and a null contents or title throws inside the try and is only logged.
	 */
	public ConfirmDialog(Context context, View view, int requestCode,
			String title, String contents, int mode) {
		try {
			if (AppUtil.isEmpty(contents.trim()))
				return;
			this.owner = view;
			// If the configured dialog handler reports that it displayed the dialog itself,
			// nothing more is built. In that case owner is already stored but requestCode is not.
			if (AppState.config.getDialogHandler() != null
					&& AppState.config.getDialogHandler().showDialog(context, view,
							requestCode, title, contents, mode))
				return;
			this.requestCode = requestCode;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// A blank title falls back to the application-wide dialog title.
			if (AppUtil.isEmpty(title.trim()))
				title = AppState.getInstance().dialogTitle;
			builder.setTitle(title);
			builder.setMessage(contents);
			// Modes outside 0 to 5 produce a dialog with the message and no buttons.
			switch (mode) {
			default:
				break;
			case 0: // 确定/取消
				builder.setPositiveButton("确定", positiveListener);
				builder.setNeutralButton("取消", neutralListener);
				break;
			case 1: // 确定
				builder.setPositiveButton("确定", positiveListener);
				break;
			case 2: // 返回
				builder.setNeutralButton("返回", neutralListener);
				break;
			case 3: // 关闭
				builder.setNeutralButton("关闭", neutralListener);
				break;
			case 4: // 同意/不同意
				builder.setPositiveButton("同意", positiveListener);
				builder.setNeutralButton("不同意", neutralListener);
				break;
			case 5: // 注销账户
				builder.setPositiveButton("注销账户", positiveListener);
				// AlertDialog.Builder keeps a single positive button, so for these padding values
				// the later call replaces the 注销账户 button with a 确定 button wired to
				// neutralListener.
				if (AppState.config.padding == 1300
						|| AppState.config.padding == 1202)
					builder.setPositiveButton("确定", neutralListener);
				if (AppState.config.padding == 3300
						|| AppState.config.padding == 2500)
					builder.setPositiveButton("确定", neutralListener);
				// Only these padding values add the 切换账户 button, and only while the account is not
				// locked.
				if (AppState.config.padding == 1600
						|| AppState.config.padding == 1602)
					if (!AppState.config.lockAccount)
						builder.setNeutralButton("切换账户", neutralListener);
				builder.setNegativeButton("取消", cancelListener);
				break;
			}
			dialog = builder.create();

			// Request code 934 makes the dialog non-cancelable, so back presses and outside taps
			// do not close it; the other constructors repeat this rule.
			if (requestCode == 934)
				dialog.setCancelable(false);
			
			dialog.show();
			
			// The dismiss listener is attached after show, and only for request code 1158.
			if(requestCode == 1158) {
				dialog.setOnDismissListener(new DismissListener(this));
			}
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
	}

	/**
	 * 自定义布局对话框(委托情况及分享内容)
	 * 
	 * @param context
	 *            显示环境
	 * @param view
	 *            所属的视图
	 * @param contents
	 *            数据键
	 */
	public ConfirmDialog(Context context, View view, int requestCode,
			String title, String contents, int mode, String contentBack) {
		try {
			// Blank contents aborts before anything is built. Otherwise contents doubles as the
			// data key that extractParam reads below.
			if (AppUtil.isEmpty(contents.trim()))
				return;
			this.owner = view;
			this.requestCode = requestCode;
			// Unlike the basic constructor, owner and requestCode are both stored before the
			// handler can take over.
			if (AppState.config.getDialogHandler() != null
					&& AppState.config.getDialogHandler().showDialog(context, view,
							requestCode, title, contents, mode, contentBack))
				return;
			// The dialog is created on the global activity rather than the passed context, and
			// outside taps may close it.
			customDialog = new Dialog(AppState.activity, 0);
			customDialog.setCanceledOnTouchOutside(true);
			customDialog.setTitle(title);
			dataKey = contents;
			String errorMsg = AppState.getInstance().extractParam(dataKey,
					"errorMsg");

			// The share text stacks three lines joined by CRLF: the current time in the 年月日 HH:mm
			// pattern, then the sharelable and sharelable2 parameters of the data key.
			Date now = new Date();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy年MM月dd日 HH:mm");
			String k = format.format(now);
			k = k
					+ "\r\n"
					+ AppState.getInstance().extractParam(dataKey, "sharelable");
			k = k
					+ "\r\n"
					+ AppState.getInstance().extractParam(dataKey,
							"sharelable2");
			// The owner view must be a FormPageLayout. Any other view throws ClassCastException,
			// which the catch only logs, so no dialog appears.
			FormPageLayout fragment = (FormPageLayout) view;

			// parent layout
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins((fragment.padding) * 2, (fragment.padding) * 2,
					(fragment.padding) * 2, (fragment.padding) * 1);

			// The root is vertical: the scroll view takes the remaining height through weight 1
			// and the button panel stays below it, so long text scrolls while 确定 stays visible.
			LinearLayout masterLayout = new LinearLayout(context);
			masterLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			masterLayout.setOrientation(LinearLayout.VERTICAL);

			ScrollView scrollView = new ScrollView(context);
			scrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
			
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			layout.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			layout.setOrientation(LinearLayout.VERTICAL);

			// A one-pixel-high divider, drawn from a drawable resource, sits above the first row.
			LinearLayout lineView = new LinearLayout(context);
			lineView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, 1));
			lineView.setPadding(0, fragment.padding, 0,
					(fragment.padding) * 2);
			lineView.setBackgroundResource(AppUtil.getDrawableId(AppState.activity, "tzt_listview_divider"));
			layout.addView(lineView);
			
			LinearLayout tempLayout = new LinearLayout(context);
			tempLayout.setLayoutParams(layoutParams);
			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			tempLayout.setGravity(Gravity.LEFT);

			// Each row pairs a fixed-width, accent-colored caption with a multi-line value label;
			// this row shows the errorMsg parameter.
			TextView textView = fragment.createLabel("委托情况",
					-1, fragment.appContext.rowHeight,
					AppState.getInstance().dpToPx(70),
					0);
			textView.setGravity(Gravity.LEFT);
			textView.setTextColor(AppUtil.accentColor);
			tempLayout.addView(textView);

			TextView tv = fragment.createLabel(errorMsg, -1,
					fragment.appContext.rowHeight,
					LayoutParams.WRAP_CONTENT,
					0);
			tv.setPadding(0, 0, fragment.appContext.dpToPx(10), 0);
			tv.setGravity(Gravity.LEFT);
			tv.setSingleLine(false);
			tempLayout.addView(tv);
			layout.addView(tempLayout);

			tempLayout = new LinearLayout(context);
			tempLayout.setLayoutParams(layoutParams);
			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			tempLayout.setGravity(Gravity.LEFT);

			textView = fragment.createLabel("分享内容", -1,
					fragment.appContext.rowHeight,
					AppState.getInstance().dpToPx(75),
					0);
			textView.setGravity(Gravity.LEFT);
			textView.setTextColor(AppUtil.accentColor);
			tempLayout.addView(textView);

			tv = fragment.createLabel(k, -1, fragment.appContext.rowHeight,
					LayoutParams.WRAP_CONTENT,
					0);
			tv.setPadding(0, 0, fragment.appContext.dpToPx(10), 0);
			tv.setGravity(Gravity.LEFT);
			tv.setSingleLine(false);
			tempLayout.addView(tv);
			layout.addView(tempLayout);

			lineView = new LinearLayout(context);
			lineView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, 1));
			lineView.setPadding(0, (fragment.padding) * 4, 0,
					(fragment.padding) * 2);
			lineView.setBackgroundColor(AppUtil.accentColor);
			layout.addView(lineView);

			// The remark input sits in its own layout, hidden with GONE until the
			// VisibilityToggleListener on the remark checkbox changes it.
			LinearLayout remarkLayout = new LinearLayout(context);
			remarkLayout.setLayoutParams(layoutParams);
			inputField = new EditText(context);
			inputField.setLayoutParams(layoutParams);
			inputField.setHint("请输入备注内容");
			inputField.setGravity(Gravity.LEFT);
			inputField.setSingleLine(false);
			inputField.setMinLines(3);
			inputField.clearFocus();
			remarkLayout.setVisibility(View.GONE);
			remarkLayout.addView(inputField);

			tempLayout = new LinearLayout(context);
			tempLayout.setLayoutParams(layoutParams);
			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			tempLayout.setGravity(Gravity.CENTER);

			addRemarkBox = new CheckBox(context);
			addRemarkBox.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			addRemarkBox.setSelected(false);
			addRemarkBox.setText("添加备注");
			// When sharing is off in the saved setting, the remark controls start disabled;
			// ShareCheckListener re-enables them once the share box is checked.
			if (!AppState.getInstance().caogenShare)
			{
				addRemarkBox.setEnabled(false);				
				inputField.setEnabled(false);
			}
			addRemarkBox
					.setOnCheckedChangeListener(new VisibilityToggleListener(this, remarkLayout));

			shareBox = new CheckBox(context);
			shareBox.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// The share box starts from the saved share setting, the same value that decides the
			// initial enabled state above.
			shareBox.setChecked(AppState.getInstance().caogenShare);
			Logger.log("SaveShareSetting", "MyDialog:m_bCaoGenShare="
					+ AppState.getInstance().caogenShare);
			shareBox.setText("分享 ");
			shareBox.setOnCheckedChangeListener(new ShareCheckListener(this));

			tempLayout.addView(shareBox);

			tempLayout.addView(addRemarkBox);
			layout.addView(tempLayout);
			layout.addView(remarkLayout);

			scrollView.addView(layout);
			masterLayout.addView(scrollView);
			
			LinearLayout buttonPanel = new LinearLayout(context); 
			buttonPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			buttonPanel.setPadding(0, (fragment.padding) * 2,0,fragment.padding);
			buttonPanel.setBackgroundColor(Color.GRAY);
			buttonPanel.setGravity(Gravity.CENTER);
			
			// This is the only button, 150dp wide. Its clicks go to ConfirmClickListener, which
			// receives this instance and the owner view.
			Button buttonConfirm = new Button(context);
			buttonConfirm.setText("确定");
			buttonConfirm.setLayoutParams(new LayoutParams(AppState.getInstance().dpToPx(150), LayoutParams.WRAP_CONTENT));
			buttonConfirm.setOnClickListener(new ConfirmClickListener(this, view));
			
			buttonPanel.addView(buttonConfirm);
			masterLayout.addView(buttonPanel);

			customDialog.setContentView(masterLayout);

			if (requestCode == 934)
				customDialog.setCancelable(false);
			customDialog.show();
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
	}

	/**
	 * 特别提醒提示（预警或炒跟）
	 * 
	 * @param context
	 *            显示环境
	 * @param view
	 *            所属视图
	 * @param requestCode
	 *            请求
	 * @param title
	 *            标题
	 * @param contents
	 *            显示内容
	 * @param stockcode
	 *            股票代码
	 */
	public ConfirmDialog(Context context, View view, int requestCode,
			String title, String contents, String stockcode) {
		// There is no try block here, so a null contents throws out to the caller.
		if (AppUtil.isEmpty(contents.trim()))
			return;
		this.owner = view;
		this.requestCode = requestCode;
		this.pendingStockCode = stockcode;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(0);
		// An empty title, checked without trimming, becomes 预警 for code 932, 炒跟 for code 944, or
		// the app-wide title otherwise.
		if (AppUtil.isEmpty(title))
			if (requestCode == 932)
				title = "预警";
			else if (requestCode == 944)
				title = "炒跟";
			else
				title = AppState.getInstance().dialogTitle;
		builder.setTitle(title);
		// Code 932 gets one 进入个股 button on positiveListener. Code 944 puts 跟 on followListener and
		// moves 进入个股 to the neutral slot. Any other code gets only the 关闭 button.
		if (requestCode == 932)
			builder.setPositiveButton("进入个股", positiveListener);
		else if (requestCode == 944) {
			builder.setPositiveButton("跟", followListener);
			builder.setNeutralButton("进入个股", positiveListener);
		}
		builder.setNegativeButton("关闭", neutralListener);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// messageView is kept in a field so that showCurrentItem writes paged text into this
		// scrolling TextView instead of the dialog message.
		messageView = new TextView(context);
		messageView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		messageView.setTextSize(18);
		messageView.setText(contents);
		messageView.setTextColor(AppUtil.textColor);
		messageView.setPadding(15, 10, 15, 10);
		scrollView.addView(messageView);
		dialog = builder.create();
		// The scrollable text is set on the created AlertDialog itself and takes the place of a
		// builder message.
		dialog.setView(scrollView);
		if (requestCode == 934)
			dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 选择列表框
	 * 
	 * @param context
	 *            执行环境
	 * @param view
	 *            所属视图
	 * @param requestCode
	 *            请求码
	 * @param title
	 *            消息头
	 * @param options
	 *            选择串
	 */
	public ConfirmDialog(Context context, View view, int requestCode,
			String title, String[] options) {
		// A null or empty options array shows nothing.
		if ((options == null) || (options.length <= 0))
			return;
		this.owner = view;
		this.requestCode = requestCode;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Item taps go to ChoiceClickListener with this instance. The dialog field stays null in
		// this constructor.
		builder.setItems(options, new ChoiceClickListener(this));
		builder.setTitle(title);
		// show below creates and displays its own dialog from the builder, so the cancelable
		// setting made after this line still takes effect.
		builder.create();
		if (this.requestCode == 934)
			builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 编辑框对话框
	 * 
	 * @param context
	 *            显示环境
	 * @param view
	 *            所属视图
	 * @param userAction
	 *            未使用
	 * @param requestCode
	 *            请求码
	 * @param title
	 *            消息头
	 * @param defaultText
	 *            默认文本
	 */
	public ConfirmDialog(Context context, View view, boolean userAction,
			int requestCode, String title, String defaultText) {
		try {
			this.owner = view;
			this.requestCode = requestCode;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// A blank title becomes 请输入; a null title throws and is only logged by the catch.
			if (AppUtil.isEmpty(title.trim()))
				title = "请输入";
			builder.setTitle(title);
			LinearLayout parentLayout = new LinearLayout(context);
			LayoutParams parentParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			parentLayout.setLayoutParams(parentParams);
			parentLayout.setGravity(Gravity.CENTER);
			parentLayout.setPadding(5, 0, 5, 0);// Left Top Right Bottom
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			// The request code picks the body: 929 a numeric field, 942 a numeric push-interval
			// field, 931 a pair of tappable start and end time labels. Any other code gets an
			// empty body with just the buttons.
			if (requestCode == 929) {
				inputField = new EditText(context);
				inputField.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				inputField.setText(defaultText);
				inputField.setGravity(Gravity.LEFT);
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputField.addTextChangedListener(new InputTextListener(this));
				parentLayout.addView(inputField);
			} else if (requestCode == 942) {
				inputField = new EditText(context);
				inputField.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				inputField.setHint("推送间隔(分钟)");
				inputField.setText(defaultText);
				inputField.setGravity(Gravity.LEFT);
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputField.addTextChangedListener(new IntervalTextWatcher(
						this, context, view));
				parentLayout.addView(inputField);
			} else if (requestCode == 931) {
				// Parses defaultText as start-end and takes the minutes as the last two characters
				// after a one-character separator. For example, 9:30-15:00 splits at index 4,
				// giving start 9 and 30 and end 15 and 00. With no dash, a dash at index 0, or a
				// part shorter than three characters, the affected values stay 0.
				int dividerPos = defaultText.indexOf("-");
				if (dividerPos > 0) {
					String startTime = defaultText.substring(0, dividerPos);
					if (startTime.length() >= 3) {
						startHour = AppUtil.parseInt(startTime.substring(
								0, startTime.length() - 3));
						startMinute = AppUtil.parseInt(startTime.substring(
								startTime.length() - 3 + 1, startTime
										.length()));
					}
					String endTime = defaultText.substring(dividerPos + 1,
							defaultText.length());
					if (endTime.length() >= 3) {
						endHour = AppUtil.parseInt(endTime.substring(0,
								endTime.length() - 3));
						endMinute = AppUtil.parseInt(endTime.substring(
								endTime.length() - 3 + 1, endTime.length()));
					}
				}

				int cellWidth = AppState.getInstance().dpToPx(
						120);
				// This branch also needs a FormPageLayout owner, for createLabel and the row
				// height.
				FormPageLayout fragment = (FormPageLayout) view;
				LinearLayout timeLabelsLayout = new LinearLayout(context);
				timeLabelsLayout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				timeLabelsLayout.setOrientation(LinearLayout.HORIZONTAL);
				timeLabelsLayout.setGravity(Gravity.CENTER);

				TextView startTimeLabel = fragment.createLabel("起始时间",
						-1,
						fragment.appContext.rowHeight, cellWidth,
						0);
				startTimeLabel.setGravity(Gravity.LEFT);
				timeLabelsLayout.addView(startTimeLabel);

				TextView endTimeLabel = fragment.createLabel("结束时间",
						-1,
						fragment.appContext.rowHeight, cellWidth,
						0);
				endTimeLabel.setGravity(Gravity.LEFT);
				timeLabelsLayout.addView(endTimeLabel);
				parentLayout.addView(timeLabelsLayout);

				LinearLayout timeInputLayout = new LinearLayout(context);
				timeInputLayout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				timeInputLayout.setOrientation(LinearLayout.HORIZONTAL);
				timeInputLayout.setGravity(Gravity.CENTER);

				// The time cells are labels, not inputs. StartTimeClickListener and
				// EndTimeClickListener receive this instance, and the hour and minute fields hold
				// the values shown, formatted by formatTime.
				startTimeView = fragment.createLabel("", -1,
						fragment.appContext.rowHeight, cellWidth,
						fragment.appContext.rowHeight);
				startTimeView.setBackground(AppUtil.inputBackground);
				startTimeView.setGravity(Gravity.LEFT);
				startTimeView.setText(formatTime(startHour, startMinute));
				startTimeView.setOnClickListener(new StartTimeClickListener(this));
				timeInputLayout.addView(startTimeView);

				endTimeView = fragment.createLabel("", -1,
						fragment.appContext.rowHeight, cellWidth,
						fragment.appContext.rowHeight);
				endTimeView.setBackground(AppUtil.inputBackground);
				endTimeView.setGravity(Gravity.LEFT);
				endTimeView.setText(formatTime(endHour, endMinute));
				endTimeView.setOnClickListener(new EndTimeClickListener(this));
				timeInputLayout.addView(endTimeView);

				parentLayout.addView(timeInputLayout);
			}

			builder.setView(parentLayout);
			builder.setPositiveButton("确定", positiveListener);
			builder.setNeutralButton("取消", neutralListener);

			builder.create();
			// Codes 929 and 934 are non-cancelable, so the user must leave through a button.
			if ((requestCode == 934)
					|| (requestCode == 929))
				builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
	}

	/**
	 * Holds the 1-based position of the item shown by showCurrentItem; clearItems sets it to -1.
	 */
	int index;
	/**
	 * These fields hold the time range parsed from defaultText for request code 931, passed to
	 * setTimeRange on confirm. They are 0 when missing.
	 */
	int startHour = 0;
	int startMinute = 0;
	int endHour = 0;
	int endMinute = 0;
	private Vector titles;
	Vector messages;
	private Vector extras;
	/**
	 * Stock code used by the 932 and 944 actions in onButtonClick.
	 */
	public String pendingStockCode;
	public int code;
	public String message;
	public String title;
	/**
	 * Set to contents in the share constructor; the 943 branch appends the remark to it.
	 */
	String dataKey;
	/**
	 * Set only by the message and stock-alert constructors; the list and input constructors and
	 * the empty constructor leave it null.
	 */
	AlertDialog dialog;
	Dialog customDialog;
	CheckBox addRemarkBox;
	EditText inputField;
	CheckBox shareBox;

	private TextView messageView;
	/**
	 * Decides which branch of onButtonClick runs, and is passed back in the owner callbacks.
	 */
	int requestCode;
	/**
	 * 按钮事件是否已处理
	 */
	boolean actionDone = false;

	/**
	 * Zero-pads both parts below 10: (9, 5) gives 09:05 and (15, 30) gives 15:30.
	 */
	public String formatTime(int hours, int minutes) {
		String timeText = "";
		timeText = timeText + (hours < 10 ? "0" : "");
		timeText = timeText + hours;
		timeText = timeText + ":";
		timeText = timeText + (minutes < 10 ? "0" : "");
		timeText = timeText + minutes;
		return timeText;
	}

	TextView startTimeView;
	TextView endTimeView;

	/**
	 * 显示当前项(逐条)
	 */
	final void showCurrentItem() {
		// Titles and messages are read at index - 1, so index must lie between 1 and the vector
		// sizes. The title gets an (index/size) suffix such as (2/5).
		dialog.setTitle((String) titles.elementAt(index - 1) + "(" + index
				+ "/" + titles.size() + ")");
		// The stock-alert constructor sets messageView, so its text is replaced there; otherwise
		// the AlertDialog message is updated.
		if (messageView == null)
			dialog.setMessage((CharSequence) messages.elementAt(index - 1));
		else
			messageView.setText((CharSequence) messages.elementAt(index - 1));
	}

	/**
	 * 清空所有消息项
	 */
	final void clearItems() {
		// Empties all three parallel vectors and sets index to -1, so showCurrentItem must not run
		// until items are added and index is 1 or more.
		messages.removeAllElements();
		titles.removeAllElements();
		extras.removeAllElements();
		index = -1;
	}

	/**
	 * 逐条向上显示监听(向前)
	 */
	private DialogInterface.OnClickListener prevListener = new PreviousItemListener(
			this);

	/**
	 * Like the other listener fields, this one is built in an initializer that runs before any
	 * constructor body, so the builders above get non-null listeners bound to this instance.
	 */
	private DialogInterface.OnClickListener secondaryListener = new NextClickListener(
			this);

	private DialogInterface.OnClickListener thirdListener = new ShowDialogClickListener(
			this);

	/**
	 * 点击确定监听
	 */
	private DialogInterface.OnClickListener positiveListener = new PositiveClickListener(
			this);

	/**
	 * Used only for the 跟 button in the stock-alert constructor.
	 */
	private DialogInterface.OnClickListener followListener = new NeutralClickListener(
			this);

	/**
	 * 点击取消/关闭监听
	 */
	private DialogInterface.OnClickListener neutralListener = new NegativeClickListener(
			this);

	/**
	 * 注销账户对话框的取消监听
	 */
	private DialogInterface.OnClickListener cancelListener = new DismissClickListener(
			this);

	/**
	 * 通报消息拥有者
	 * 
	 * @param option
	 *            选择项
	 */
	protected void notifyOwner(int option) {
		// Only FormPageControl owners are notified, with empty text; any other owner, including
		// null, gets nothing.
		if (owner instanceof FormPageControl)
			 {
				((FormPageControl) owner).onResult(requestCode, option, "");
			}
	}

	/**
	 * The view that receives results; its runtime type selects which callback onButtonClick uses.
	 */
	View owner;

	/**
	 * 按钮选择事件
	 * 
	 * @param dialog
	 *            对话框
	 * @param which
	 *            已选择项
	 */
	protected void onButtonClick(DialogInterface dialog, int which) {
		// Only the first call per instance acts, so a second button event cannot deliver a second
		// result.
		if (actionDone)
			return;
		actionDone = true;
		// A which value of 0 takes the confirm path, routed by request code; any other value is
		// handled after this block.
		if (which == 0) {
			switch (requestCode) {
			default:
				// Unlisted request codes report result 23 to a FormPageControl owner, or to a
				// ViewGroupBase owner through onDialogResult.
				if (owner instanceof FormPageControl)
					((FormPageControl) owner).onResult(
							requestCode, 23, "");
				else if (owner instanceof ViewGroupBase)
					 ((ViewGroupBase) owner).onDialogResult(
							requestCode, 23, "");
				break;
			case 943:
				// Shares only when the share box is checked. The remark text, possibly empty, is
				// appended to the data key after remark=, and the owner must be a TradeOrderPanel.
				boolean checked = shareBox.isChecked();
				if (checked) {
					String remark = inputField.getText().toString();
					dataKey = dataKey + "remark=" + remark;
					TradeOrderPanel layout = (TradeOrderPanel) owner;
					layout.sendShareRequest(requestCode, true, dataKey);
				}
				break;
			case 932:
			case 944:
				String stockCode = pendingStockCode;
				if (!AppUtil.isEmpty(stockCode)) {
					// Clears the shared FormBase stock selection before opening the stock page for
					// the pending code.
					FormBase.stockType = 0;
					FormBase.stockCode = "";
					FormBase.stockName = "";
					openStockDetail(stockCode);
					if (dialog != null) {
						try {
							// Sets the private mShowing flag of the dialog's superclass back to
							// true by reflection before dismissing; PreviousItemListener sets the
							// same flag to false.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (Exception ex) {
							Logger.log("error", Logger.stackTrace(ex));
						}
						dialog.dismiss();
					}
				}
				break;
			case 929: {
				String interval = "";
				// The owner must be a FormPageControl here; it receives the typed text with result
				// 23. A null field sends nothing.
				if (inputField != null) {
					interval = inputField.getText().toString();
					((FormPageControl) owner)
							.onInputResult(requestCode, interval,
									23);
				}
				break;
			}
			case 942: {
				String interval = "";
				// Requires an ExpressSettingView owner, which takes the interval text as typed.
				if (inputField != null) {
					interval = inputField.getText().toString();
					((ExpressSettingView) owner).setIntervalAndRequest(
							requestCode, interval);
				}
				break;
			}
			// Passes the four time parts; they stay 0 if defaultText had no parsable range.
			case 931:
				((ExpressSettingView) owner).setTimeRange(
						requestCode, startHour, startMinute, endHour,
						endMinute);
				break;
			}
			return;
		}
		// For code 944, which 1 opens the stock info page for the pending code. Every other
		// non-zero case reports result 4 to a FormBase owner through onResultText, or else to a
		// FormPageLayout owner.
		if (requestCode == 944
				&& which == 1) {
			String stockCode = pendingStockCode;
			if (!AppUtil.isEmpty(stockCode)) {
				FormBase.stockType = 0;
				FormBase.stockCode = "";
				FormBase.stockName = "";
				openStockInfo(stockCode);
			}
		} else {
			int code = requestCode;
			// FormBase is tested first, so an owner matching both types gets onResultText.
			if (owner instanceof FormBase)
				 {
					((FormBase) owner).onResultText(
							requestCode, 4, "");
				}
			else if (owner instanceof FormPageLayout)
				 {
					((FormPageLayout) owner)
							.onResult(requestCode, 4,
									"");
				}
		}
	}

	/**
	 * 打开个股详情页
	 * 
	 * @param stockcode
	 *            股票代码
	 */
	protected void openStockDetail(String stockcode) {
		// Acts only for non-empty codes that pass isValidCode, storing the code as the current
		// stock with type 0 and an empty name.
		if (!(AppUtil.isEmpty(stockcode))
				&& (AppUtil.isValidCode(stockcode))) {
			FormBase.setStockInfo(stockcode, "", 0);
			// Non-FormPageControl owners get the stock set but no page change. config.enabled
			// chooses between switchPage 1600 and the pad host's showStockPage.
			if (owner instanceof FormPageControl) {
				if (AppState.config.enabled)
					 {
						((FormPageControl) owner).switchPage(
								1600, true);
					}
				else
					 {
						((PadViewGroup) AppState.getInstance()
								.unwrapGroup(((FormPageControl) owner).getHostView())).showStockPage();
					}
			}
		}
	}

	/**
	 * 跟随操作：设置股票代码参数并切换页面
	 * 
	 * @param stockcode
	 *            股票代码
	 */
	protected void openStockInfo(String stockcode) {
		// Hands the code over through the PARAM_STOCKCODE parameter instead of FormBase, then
		// opens page 2103 in the same two ways as openStockDetail.
		if (!AppUtil.isEmpty(stockcode)
				&& AppUtil.isValidCode(stockcode)) {
			AppUtil.setParam("PARAM_STOCKCODE",
					stockcode);
			if (this.owner instanceof FormPageControl) {
				if (AppState.config.enabled)
					 {
						((FormPageControl) this.owner).switchPage(
								2103, true);
					}
				else
					 {
						((PadViewGroup) AppState.getInstance()
								.unwrapGroup(((FormPageControl) this.owner).getHostView())).showPage(2103);
					}
			}
		}
	}

}
