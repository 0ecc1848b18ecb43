/*
 * Builds and runs the K-line settings page: one rights choice plus up to four numeric parameters
 * for each indicator row of a settings table. loadData fills settingsTable, indexNames,
 * choiceIndex and itemIndex from appContext, and buildLayout turns them into rows, so buildLayout
 * must run after loadData and after the click listeners exist. Picker dialogs, error dialogs and
 * the reset confirmation report back through notificationCallback, keyed by request code.
 * validateInputs copies the edited text into settingsTable, and saveSettings then stores the
 * rights choice and the table in appContext and persists them.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.tztEditText;

public class KLineSettingsForm extends FormPageLayout {
	/**
	 * One row per indicator. Column 0 is the name shown in the picker, columns 2 to 5 hold
	 * parameter values, and a value starting with "-1" marks a parameter the indicator lacks.
	 * Because it is a shallow clone of appContext.gridData, its rows are the same arrays, so edits
	 * made here also appear in gridData.
	 */
	String[][] settingsTable;
	String[] indexNames;
	TextView titleView12;
	TextView rightsLabel;
	TextView rightsValue;
	TextView indexLabel;
	TextView indexValue;
	TextView param1Label;
	tztEditText param1Input;
	TextView param2Label;
	tztEditText param2Input;
	TextView param3Label;
	tztEditText param3Input;
	TextView param4Label;
	tztEditText param4Input;
	Button resetButton;
	private LinearLayout rightsRow;
	private LinearLayout indexRow;
	private LinearLayout param1Row;
	private LinearLayout param2Row;
	private LinearLayout param3Row;
	private LinearLayout param4Row;
	private LinearLayout resetRow;
	/**
	 * Indexed by choiceIndex and offered by the rights picker; the chosen index is what
	 * saveSettings stores as appContext.klineFuquan.
	 */
	String[] rightsOptions = { "不复权", "复权" };
	View.OnClickListener rightsClickListener;
	View.OnClickListener indexClickListener;

	public KLineSettingsForm(Activity context, View view, int childId,
			Bounds bounds) {
		super(context, view, bounds, childId, false);
		// The listeners are created before buildLayout because buildLayout attaches them. loadData
		// runs first because buildLayout reads settingsTable, indexNames, choiceIndex and
		// itemIndex.
		rightsClickListener = new RightsPickerListener(this);

		indexClickListener = new IndicatorPickerListener(this);
		formInfo.childId = childId;
		loadData();
		onHide();
		buildLayout();
	}

	/**
	 * Drops the cached table so that loadData re-parses it from the system setting, and sets the
	 * rights choice back to the first option. It then persists that state and rebuilds the page
	 * from it.
	 */
	private void resetToDefaults() {
		appContext.gridData = null;
		appContext.klineFuquan = 0;
		appContext.saveIndicatorSettings();
		loadData();
		buildLayout();
	}

	final void saveSettings() {
		// Nothing is stored unless every shown parameter passes validateInputs.
		if (this.validateInputs()) {
			this.appContext.klineFuquan = choiceIndex;
			try {
				// Column 2 of rows 0 and 1 feeds pageHeight and bottomOffset. Since settingsTable
				// shares these rows with gridData, they already hold the values just validated.
				// Any exception leaves the previous value in place.
				this.appContext.pageHeight = AppUtil
						.parseInt(this.appContext.gridData[0][2]);
			} catch (Exception e) {
			}
			try {
				this.appContext.bottomOffset = AppUtil
						.parseInt(this.appContext.gridData[1][2]);
			} catch (Exception e) {
			}
			// Puts settingsTable's row references back into gridData, position by position, before
			// saveIndicatorSettings persists it.
			System.arraycopy(this.settingsTable, 0, this.appContext.gridData, 0,
					this.settingsTable.length);
			this.appContext.saveIndicatorSettings();
			String notification = this.appContext.dialogTitle;
			// notificationCallback has no case for request code 10, so the result of this success
			// dialog is ignored.
			this.postRequest(10, notification, "操作成功!",
					1);
		}
	}

	@Override
	public void notificationCallback(int requestCode, int resultId,
			String resultText) {
		// Codes map to dialogs as follows: 1 is the rights picker, 2 the indicator picker, 6 the
		// reset confirmation, and 3 to 5 the error dialogs posted by validateInputs.
		switch (requestCode) {
		case 1:
			choiceIndex = resultId;
			rightsValue.setText("  " + rightsOptions[choiceIndex]);
			break;
		case 2:
			// The current item's inputs must pass first, which also stores them in settingsTable
			// before the page is rebuilt for the new item. If an input fails, the old item stays
			// selected and that input's error dialog is posted instead.
			if (validateInputs()) {
				itemIndex = resultId;
				buildLayout();
				reloadPage();
			}
			break;
		case 6:
			// Only result 23 triggers the reset; any other result leaves the settings unchanged.
			if (resultId == 23)
				resetToDefaults();
			break;
		case 3:
			// Cases 3 to 5 make the input named by the failed check focusable again after its
			// error dialog.
			this.param1Input.setFocusable(true);
			break;
		case 4:
			this.param2Input.setFocusable(true);
			break;
		case 5:
			this.param3Input.setFocusable(true);
			break;
		}
	}

	/**
	 * Checks the current item's inputs in order and writes each accepted text into settingsTable.
	 * The first failure posts an error dialog whose request code names the field and returns
	 * false; fields checked before it stay written.
	 */
	public boolean validateInputs() {
		String param1;
		String param2;
		String param3;
		String param4;
		// Items 0 and 1 only need a non-empty parameter 1, with no range check.
		if (this.itemIndex < 2) {
			param1 = this.param1Input.getText().toString();
			if (param1.length() == 0) {
				String errorMsg = this.appContext.dialogTitle;
				String errorText = "参数1输入错误，必须为大于0的整数!";
				this.postRequest(3, errorMsg, errorText,
						3);
				return false;
			}
			this.settingsTable[itemIndex][2] = param1;
		} else {
			// Every other item checks each parameter whose stored value does not start with "-1"
			// and requires 1 to 99. For example, an input parsed as 100 fails value >= 100 and
			// posts code 3.
			if (!this.settingsTable[itemIndex][2].startsWith("-1")) {
				param1 = this.param1Input.getText().toString();
				int value1 = AppUtil.parseInt(param1);
				if ((param1.length() == 0) || (value1 <= 0) || (value1 >= 100)) {
					String errorMsg = this.appContext.dialogTitle;
					String errorText = "参数1输入错误，必须为大于0且小于100的整数!";
					this.postRequest(3, errorMsg, errorText,
							3);
					return false;
				}
				// Parameter 1 is stored only when it is used.
				this.settingsTable[itemIndex][2] = param1;
			}

			if (!this.settingsTable[itemIndex][3].startsWith("-1")) {
				param2 = this.param2Input.getText().toString();
				int value = AppUtil.parseInt(param2);
				if ((param2.length() == 0) || (value <= 0) || (value >= 100)) {
					String errorMsg = this.appContext.dialogTitle;
					String errorText = "参数2输入错误，必须为大于0且小于100的整数!";
					this.postRequest(4, errorMsg, errorText,
							3);
					return false;
				}

				this.settingsTable[itemIndex][3] = param2;
			}
			if (!this.settingsTable[itemIndex][4].startsWith("-1")) {
				param3 = this.param3Input.getText().toString();
				int value = AppUtil.parseInt(param3);
				if ((param3.length() == 0) || (value <= 0) || (value >= 100)) {
					String errorMsg = this.appContext.dialogTitle;
					String errorText = "参数3输入错误，必须为大于0且小于100的整数!";
					this.postRequest(5, errorMsg, errorText,
							3);
					return false;
				}

				this.settingsTable[itemIndex][4] = param3;
			}
			// A fourth parameter exists only when the row has more than five columns.
			if ((this.settingsTable[itemIndex].length > 5)
					&& (!this.settingsTable[itemIndex][5].startsWith("-1"))) {
				param4 = this.param4Input.getText().toString();
				int value = AppUtil.parseInt(param4);
				if ((param4.length() == 0) || (value <= 0) || (value >= 100)) {
					String errorMsg = this.appContext.dialogTitle;
					String errorText = "参数4输入错误，必须为大于0且小于100的整数!";
					this.postRequest(5, errorMsg, errorText,
							3);
					return false;
				}

				this.settingsTable[itemIndex][5] = param4;
			}
		}

		// The keyboard is hidden only when every check passed.
		this.appContext.hideKeyboard();
		return true;
	}

	@Override
	public void onHide() {
		// Sets the page title and passes it to openUrl.
		formInfo.title = "K线设置";
		openUrl(formInfo.title, "", "");
	}

	@Override
	public void onEnabled(boolean m) {
		safeReset();
	}

	@Override
	public void loadData() {
		// The table is parsed from the "techsetindicate" system setting only when none is cached,
		// so edits held in gridData survive a reload. resetToDefaults clears the cache to force a
		// re-parse.
		if (this.appContext.gridData == null) {
			this.appContext.gridData = AppUtil.parseTable(AppState.getSystemSettings().getValue("techsetindicate",
					8));
		}

		this.settingsTable = this.appContext.gridData.clone();
		// indexNames[i] is column 0 of row i, so a picker position equals a row index.
		indexNames = new String[this.settingsTable.length];

		for (int i = 0; i < this.settingsTable.length; ++i) {
			indexNames[i] = settingsTable[i][0];
		}

		choiceIndex = this.appContext.klineFuquan;
		// Every load starts at the first item, so a reset always shows item 0.
		itemIndex = 0;
	}

	@Override
	public void buildLayout() {
		// Clears the previous views so that repeated builds, one per item switch or reset, do not
		// stack rows.
		this.removeAllViewsInLayout();

		titleView12 = createTitleView("K线设置");
		addView(this.titleView12);
		
		int resId = AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader");
		rightsRow = this.createRowLayout(resId, 1);
		rightsRow.setOrientation(LinearLayout.VERTICAL);
		rightsLabel = this.createCellText("除复权设置", -1, appContext.pageIndex, -1, 0);
		rightsValue = this.createCellText("除复权设置", -1, appContext.pageIndex, -1, 8);
		this.rightsValue.setBackgroundDrawable(AppUtil.popupBackground);
		this.rightsValue.setText("  " + this.rightsOptions[choiceIndex]);
		this.rightsValue.setOnClickListener(this.rightsClickListener);
		this.rightsRow.addView(this.rightsLabel);
		this.rightsRow.addView(this.rightsValue);
		this.addView(this.rightsRow);
		
		resId = AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter");
		indexRow = this.createRowLayout(resId, 0);
		indexRow.setOrientation(LinearLayout.VERTICAL);
		indexLabel = this.createCellText("参数设置", -1, appContext.pageIndex, -1, 0);
		indexValue = this.createCellText("选择设置项", -1, appContext.pageIndex, -1, 8);
		this.indexValue.setBackgroundDrawable(AppUtil.popupBackground);
		this.indexValue.setPadding(0, 8, 0, 8);
		this.indexValue.setText("  " + this.indexNames[itemIndex]);
		this.indexValue.setOnClickListener(this.indexClickListener);
		this.indexRow.addView(this.indexLabel);
		this.indexRow.addView(this.indexValue);
		this.addView(this.indexRow);

		// Each parameter row appears only when its column does not start with "-1"; columns 2 to 5
		// serve parameters 1 to 4. For example, a row whose column 3 is "-1" gets no parameter 2
		// row, and validateInputs skips that column too.
		if (!this.settingsTable[itemIndex][2].startsWith("-1")) {
			this.param1Row = this.createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			this.param1Row.setOrientation(LinearLayout.VERTICAL);
			this.param1Label = this.createCellText("参数1", -1, appContext.pageIndex, -1, 0);
			this.param1Input = this.createEditText("请输入参数值", -1, -2);
			// Input type 2 is InputType.TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
			this.param1Input.setInputType(2);
			this.param1Input.setText(this.settingsTable[itemIndex][2]);
			this.param1Row.addView(this.param1Label);
			this.param1Row.addView(this.param1Input);
			this.addView(this.param1Row);
		}

		if (!this.settingsTable[itemIndex][3].startsWith("-1")) {
			this.param2Row = this.createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			this.param2Row.setOrientation(LinearLayout.VERTICAL);
			this.param2Label = this.createCellText("参数2", -1, appContext.pageIndex, -1, 0);
			this.param2Input = this.createEditText("请输入参数值", -1, -2);
			this.param2Input.setInputType(2);
			this.param2Input.setText(this.settingsTable[itemIndex][3]);
			this.param2Row.addView(this.param2Label);
			this.param2Row.addView(this.param2Input);
			this.addView(this.param2Row);
		}

		if (!this.settingsTable[itemIndex][4].startsWith("-1")) {
			this.param3Row = this.createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			this.param3Row.setOrientation(LinearLayout.VERTICAL);
			this.param3Label = this.createCellText("参数3", -1, appContext.pageIndex, -1, 0);
			this.param3Input = this.createEditText("请输入参数值", -1, -2);
			this.param3Input.setInputType(2);
			this.param3Input.setText(this.settingsTable[itemIndex][4]);
			this.param3Row.addView(this.param3Label);
			this.param3Row.addView(this.param3Input);
			this.addView(this.param3Row);
		}

		if (this.settingsTable[itemIndex].length > 5) {
			if (!this.settingsTable[itemIndex][5].startsWith("-1")) {
				this.param4Row = this.createRowLayout(AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), 0);
				this.param4Row.setOrientation(LinearLayout.VERTICAL);
				this.param4Label = this.createCellText("参数4", -1, appContext.pageIndex, -1, 0);
				this.param4Input = this.createEditText("请输入参数值", -1, -2);
				this.param4Input.setInputType(2);
				this.param4Input.setText(this.settingsTable[itemIndex][5]);
				this.param4Row.addView(this.param4Label);
				this.param4Row.addView(this.param4Input);
				this.addView(this.param4Row);
			}
		}

		// When showBackButton is set, reset appears as its own row and the footer's right button
		// goes back. Otherwise the footer's right button is the reset. Both reset buttons post the
		// same code 6 confirmation.
		if (AppState.config.showBackButton) {
			this.resetRow = this.createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			this.resetRow.setOrientation(LinearLayout.VERTICAL);
			this.resetButton = this.createButton(" 还原设置 ", -2, 0);
			this.resetButton
					.setOnClickListener(new ResetConfirmListener(this));
			this.resetRow.addView(this.resetButton);
			this.addView(this.resetRow);
		}

		// The footer is kept in topBar, and every build wires leftButton to saveSettings.
		this.topBar = this.createRowLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellfooter"), 2);
		this.leftButton = this.createButton("确定", -2, 0);
		LinearLayout.LayoutParams layoutParams = this.buildButtonParams(
				this.leftButton, 2, 0);
		this.leftButton.setLayoutParams(layoutParams);
		this.leftButton.setOnClickListener(new SaveClickListener(this));
		this.topBar.addView(this.leftButton);
		if (AppState.config.showBackButton) {
			this.rightButton = this.createButton("返回", -2, 0);
			layoutParams = this.buildButtonParams(this.rightButton, 2, 1);
			this.rightButton.setLayoutParams(layoutParams);
			this.rightButton.setOnClickListener(new BackClickListener(this));
		} else {
			this.rightButton = this.createButton(" 还原设置 ", -2, 0);
			layoutParams = this.buildButtonParams(this.rightButton, 2, 1);
			this.rightButton.setLayoutParams(layoutParams);
			this.rightButton
					.setOnClickListener(new ResetDefaultsListener(this));
		}

		this.topBar.addView(this.rightButton);
		this.addView(this.topBar);
	}

	/** The chosen indicator item and the chosen rights option of the settings dialogs. */
	public int itemIndex;
	public int choiceIndex;

	/** A dialog's result (the pickers and the reset confirmation) goes to notificationCallback. */
	@Override
	public void onDialogResult(int code, int result, String text) {
		notificationCallback(code, result, text);
	}

	/** Shows a message dialog (the restore confirmations). */
	public void postRequest(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}
}
