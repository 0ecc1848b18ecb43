/*
 * Builds the quote settings page: a timed-refresh toggle, an interval picker shown only while the
 * toggle is on, two font size pickers and a line height picker. Each picker's choice is kept as an
 * index (offsetE, offsetF, offsetG, offsetH) into a fixed option array. The constructor maps the
 * current appContext values to these indices. The listener classes open dialogs whose ids 1, 2, 3
 * and 5 return the chosen index through onDialogResult. saveSettings writes the matching values
 * back to appContext and persists them. buildLayout recreates every view from these fields, so the
 * fields, not the widgets, hold the page state.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.tztRestartActivity;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;

public class SettingsView extends FormPageLayout {

	private LinearLayout headerLayout;
	/**
	 * Package-visible so ToggleClickListener can show or hide the interval row without rebuilding
	 * the page.
	 */
	LinearLayout centerLayout;
	private LinearLayout fontGroupLayout;
	private LinearLayout quoteFontGroupLayout;
	private LinearLayout lineHeightGroupLayout;

	private TextView titleView8;
	private TextView timedRefreshView;
	private TextView refreshIntervalLabel;
	private TextView refreshIntervalValue;
	private TextView fontLabel;
	private TextView fontValue;
	private TextView quoteFontLabel;
	private TextView quoteFontValue;
	private TextView lineHeightLabel;
	private TextView lineHeightValue;
	ImageView toggleImage;
	/**
	 * Working copy of appContext.hqRefresh. It is flipped by ToggleClickListener and written back
	 * only by saveSettings.
	 */
	boolean timedRefresh;
	/**
	 * Fixed option tables with 8, 11 and 7 entries. The offset fields index into them, so each
	 * offset must stay below its array's length. fontSizeOptions serves both font pickers.
	 */
	int[] intervalOptions;
	int[] fontSizeOptions;
	int[] lineHeightOptions;
	private int textColor;

	/**
	 * Created once in the constructor and attached again to the new views on each buildLayout.
	 */
	View.OnClickListener refreshIntervalListener;
	View.OnClickListener fontListener;
	View.OnClickListener quoteFontListener;
	View.OnClickListener lineHeightListener;
	View.OnClickListener toggleListener;

	public SettingsView(Activity activity, View hostView0, int viewId0, Bounds scrBounds) {
		super(activity, hostView0, scrBounds, viewId0, false);
		intervalOptions = new int[] { 5, 10, 15, 20, 25, 30, 60, 120 };
		fontSizeOptions = new int[] { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
		lineHeightOptions = new int[] { 20, 25, 30, 35, 40, 45, 50 };
		textColor = AppUtil.defaultTextColor;
		refreshIntervalListener = new RefreshIntervalClickListener(this);
		fontListener = new FontSizeClickListener(this);
		quoteFontListener = new LineFontClickListener(this);
		lineHeightListener = new LineHeightClickListener(this);
		toggleListener = new ToggleClickListener(this);

		formInfo.code = viewId0;
		// An offset stays 0, the first option, when the stored value matches no entry. For
		// example, hqRefreshTime 7 leaves offsetE at 0, and saving would then store 5.
		offsetE = 0;
		offsetF = 0;
		offsetG = 0;
		offsetH = 0;

		// A linear search maps the stored value to its index, so a refresh time of 30 gives
		// offsetE 5.
		for (int i = 0; i < intervalOptions.length; i++) {
			if (appContext.hqRefreshTime == intervalOptions[i]) {
				offsetE = i;
				break;
			}
		}

		// The general font size is stored in appContext.pageIndex, which buildLayout also uses as
		// the text size of every cell.
		for (int i = 0; i < fontSizeOptions.length; i++) {
			if (appContext.pageIndex == fontSizeOptions[i]) {
				offsetF = i;
				break;
			}
		}

		for (int i = 0; i < fontSizeOptions.length; i++) {
			if (appContext.hqFont == fontSizeOptions[i]) {
				offsetG = i;
				break;
			}
		}

		for (int i = 0; i < lineHeightOptions.length; i++) {
			if (appContext.lineHeight == lineHeightOptions[i]) {
				offsetH = i;
				break;
			}
		}

		timedRefresh = appContext.hqRefresh;
		initTitle();
		applyTextColor();
	}

	/**
	 * Padding 1202 selects the alternate text color, and every other value uses the default.
	 */
	private void applyTextColor() {
		switch (AppState.config.padding) {
			case 1202 :
				textColor = AppUtil.alternateTextColor;
				break;
			default :
				textColor = AppUtil.defaultTextColor;
				break;
		}
	}

	// 显示标题
	public void showTitle() {
		showMessage(formInfo.title, "", "");
	}

	//保存用户的选择
	public void saveSettings() {
		// Each index is turned back into its option value, so offsetE 6 stores 60 as
		// hqRefreshTime.
		appContext.hqRefresh = timedRefresh;
		appContext.hqRefreshTime = intervalOptions[offsetE];
		appContext.pageIndex = fontSizeOptions[offsetF];
		appContext.hqFont = fontSizeOptions[offsetG];
		appContext.lineHeight = lineHeightOptions[offsetH];
		// Persists only after all five fields are assigned, so the saved config holds the whole
		// selection.
		appContext.saveConfig();
		// applyWithoutRestart only changes the message text; the settings are saved either way.
		if (AppState.config.applyWithoutRestart) {
			showMessage(formInfo.code, "", "行情设置成功", 1);
		}
		else {
			showMessage(formInfo.code, "", "行情设置成功,请重启软件", 1);
		}
	}

	@Override
	public void onDialogResult(int dialogId, int buttonIndex, String buttonText) {
		if (dialogId == 1) {
			// 刷新间隔
			offsetE = buttonIndex;
			refreshIntervalValue.setText("  " + intervalOptions[offsetE] + "秒");
		}
		else if (dialogId == 2) {
			// 通用字体
			offsetF = buttonIndex;
			fontValue.setText("  " + fontSizeOptions[offsetF]); // 文字的大小
		}
		else if (dialogId == 3) {
			// 行情字体
			offsetG = buttonIndex;
			quoteFontValue.setText("  " + fontSizeOptions[offsetG]);
		}
		else if (dialogId == 5) {
			// 行高
			offsetH = buttonIndex;
			lineHeightValue.setText("  " + lineHeightOptions[offsetH]);
		}
		else if (dialogId == 1015) {
			AppState ctx = AppState.getInstance();
			ctx.syncDefaultStocks();
			ctx.syncSelfStocks();
			// Only button 23 restarts or reinitializes; other buttons just return after the sync.
			if (buttonIndex == 23) {
				if (!AppState.config.applyWithoutRestart) {
					// 重启程序
					AppState.getInstance().flushTraceLog();
					Intent intent = new Intent(AppState.activity, tztRestartActivity.class);
					intent.putExtra("restarttype", "padrestart");
					AppState.activity.startActivity(intent);
					// When keepAlive is false, the process is also killed by its own pid before
					// System.exit(10).
					if (AppState.config.keepAlive == false) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
					System.exit(10);
				}
				else {
					// 交易版，刷新页面
					ViewGroupBase vg = this.appContext.unwrapGroup(this.hostView);
					if (vg != null) {
						vg.onInit();
					}
					this.changePage(AppUtil.homePageId, false);
				}
			}
			// Returns early, so dialog 1015 skips the reloadPage below.
			return;
		}
		// Ids 1 to 5 and any unknown id end here, so the page redraws with the updated offsets.
		reloadPage();
	}

	@Override
	public void handleEvent(TextCell cell) {
		// Buttons are told apart by cell.textSize: 1104 saves, 1105 goes back, and anything else
		// goes to the base class.
		switch (cell.textSize) {
			case 1104 :
				// 保存
				saveSettings();
				break;
			case 1105 :
				// 返回
				onBack();
				break;
			default :
				super.handleEvent(cell);
				break;
		}
	}

	@Override
	public void initTitle() {
		formInfo.title = "行情设置";
		showTitle();
	}

	@Override
	public void refresh(boolean flag) {
		// Rebuilds every view from the current fields, then calls safeReset.
		buildLayout();
		safeReset();
	}

	//初始化整个行情设置页面
	@Override
	public void buildLayout() {
		// Each call creates fresh views, so the old ones are removed first; otherwise every
		// rebuild would add another copy of the page.
		removeAllViews();

		titleView8 = createTitleView("行情设置");

		headerLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		timedRefreshView = createCellText("是否定时刷新", -1, 0, -2, 0);
		// Integer division comes first, so a page width of 725 gives 72 * 6 = 432 pixels for the
		// label.
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(getPageWidth() / 10 * 6, LinearLayout.LayoutParams.WRAP_CONTENT);
		timedRefreshView.setLayoutParams(labelParams);
		timedRefreshView.setTextSize(appContext.pageIndex);

		toggleImage = new ImageView(getContext());
		LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the toggle take the rest of the row, after a left margin of four times
		// padding.
		toggleParams.weight = 1.0F;
		toggleParams.setMargins(padding * 4, 0, 0, 0);
		toggleImage.setLayoutParams(toggleParams);

		// The toggle image follows timedRefresh, so a rebuild keeps the unsaved toggle state.
		if (!timedRefresh) {
			toggleImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
		}
		else {
			toggleImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
		}
		toggleImage.setOnClickListener(toggleListener);

		headerLayout.addView(timedRefreshView);
		headerLayout.addView(toggleImage);

		centerLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		centerLayout.setOrientation(LinearLayout.VERTICAL);

		// Each picker row pairs a label with a value cell. Labels pass 0 as the last
		// createCellText argument, and the clickable value cells pass 8.
		refreshIntervalLabel = createCellText("刷新间隔", -1, appContext.pageIndex, -1, 0);

		refreshIntervalValue = createCellText("刷新间隔", -1, appContext.pageIndex, -1, 8);
		refreshIntervalValue.setBackgroundDrawable(AppUtil.popupBackground);
		// Shows the current option with the seconds suffix, so offsetE 1 gives "  10秒".
		refreshIntervalValue.setText("  " + intervalOptions[offsetE] + "秒");
		refreshIntervalValue.setTextColor(textColor);
		refreshIntervalValue.setOnClickListener(refreshIntervalListener);

		centerLayout.addView(refreshIntervalLabel);
		centerLayout.addView(refreshIntervalValue);

		fontGroupLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		fontGroupLayout.setOrientation(LinearLayout.VERTICAL);

		fontLabel = createCellText("通用字体设置", -1, appContext.pageIndex, -1, 0);

		fontValue = createCellText("点击选择字体", -1, appContext.pageIndex, -1, 8);
		fontValue.setBackgroundDrawable(AppUtil.popupBackground);
		fontValue.setText("  " + fontSizeOptions[offsetF]);
		fontValue.setOnClickListener(fontListener);
		fontValue.setTextColor(textColor);

		fontGroupLayout.addView(fontLabel);
		fontGroupLayout.addView(fontValue);

		quoteFontGroupLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		quoteFontGroupLayout.setOrientation(LinearLayout.VERTICAL);

		quoteFontLabel = createCellText("行情字体设置", -1, appContext.pageIndex, -1, 0);

		quoteFontValue = createCellText("点击选择字体", -1, appContext.pageIndex, -1, 8);
		quoteFontValue.setBackgroundDrawable(AppUtil.popupBackground);
		quoteFontValue.setTextColor(textColor);
		quoteFontValue.setText("  " + fontSizeOptions[offsetG]);
		quoteFontValue.setOnClickListener(quoteFontListener);

		quoteFontGroupLayout.addView(quoteFontLabel);
		quoteFontGroupLayout.addView(quoteFontValue);

		lineHeightGroupLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		lineHeightGroupLayout.setOrientation(LinearLayout.VERTICAL);

		lineHeightLabel = createCellText("行高设置", -1, appContext.pageIndex, -1, 0);

		lineHeightValue = createCellText("点击选择行高", -1, appContext.pageIndex, -1, 8);
		lineHeightValue.setBackgroundDrawable(createSpinner("").getBackground());
		lineHeightValue.setText("  " + lineHeightOptions[offsetH]);
		lineHeightValue.setTextColor(textColor);
		lineHeightValue.setOnClickListener(lineHeightListener);

		lineHeightGroupLayout.addView(lineHeightLabel);
		lineHeightGroupLayout.addView(lineHeightValue);

		// The order of these addView calls sets the on-screen order: title, toggle row, interval
		// row, then the font and line height rows.
		addView(titleView8);
		addView(headerLayout);
		addView(centerLayout);
		// The interval row is always added but hidden while timed refresh is off, so
		// ToggleClickListener only has to change its visibility.
		if (timedRefresh != true) {
			centerLayout.setVisibility(View.GONE);
		}
		addView(fontGroupLayout);
		addView(quoteFontGroupLayout);
		addView(lineHeightGroupLayout);
		loadButtons();
	}

}
