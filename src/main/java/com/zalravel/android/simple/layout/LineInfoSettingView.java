/*
 * Builds and runs a quote-settings form page: a timed-refresh toggle and interval, optional
 * general and quote font sizes, a two-way rights choice, and editable numeric parameters for one
 * selected row of a parameter table. The constructor maps the current values in appContext to list
 * indexes (offsetE, offsetF, offsetG). loadSettings then copies the table, and buildView draws
 * every row from those indexes. Pickers and dialogs report back through onAction, which updates an
 * index and its label and reloads the page; onMessage routes events 1104 and 1105 to applySettings
 * and the restore. Parameter edits are checked and written into paramValues by validateInputs
 * before the selected row changes and before saving.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.tztRestartActivity;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;

public class LineInfoSettingView extends FormPageLayout{
	ImageView refreshToggle;
	TextView resetRightsLabel,resetRightsValue;
	TextView paramsLabel,paramsValue;
	TextView param1Label,param2Label,param3Label,param4Label;
	Button restoreKlineButton;
	tztEditText param1Input,param2Input,param3Input,param4Input;
	private TextView refreshToggleLabel, refreshIntervalLabel,
			refreshIntervalValue, fontLabel, fontValue,
			lineFontLabel, lineFontValue;
	private LinearLayout headerRow;
	LinearLayout refreshRow;
	private LinearLayout paramsRow;
	private LinearLayout fontRow,lineFontRow,resetRightsRow;
	private LinearLayout param1Row,param2Row,param3Row,restoreKlineRow,param4Row;
	private TextView settingsTitle;
	/**
	 * Seconds offered for the refresh interval. The constructor always replaces this list, and
	 * adds 3 at the front when the config's padding is 3300.
	 */
	int[] refreshIntervals=new int[] { 5, 10, 15, 20, 25, 30, 60, 120 };
	/**
	 * Sizes offered by both the general and the quote font pickers; offsetF and offsetG index into
	 * this one list.
	 */
	int[] fontSizes=new int[]{10,11,12,13,14,15,16,17,18,19,20};
	int[] lineSpacings=new int[]{20,25,30,35,40,45,50};
	/**
	 * Working copy of the parameter table. Each row holds its title in column 0 and values in
	 * columns 2 to 5; a value starting with "-1" has no input row and is skipped by the checks.
	 */
	String[][] paramValues;
	/**
	 * rightsNames is indexed by offsetI, which is also the number saved as klineFuquan;
	 * paramTitles holds column 0 of each table row for the item picker.
	 */
	String[] rightsNames=new String[]{"不复权","复权"},paramTitles;
	
	View.OnClickListener refreshIntervalListener = new LineInfoRefreshIntervalClickListener(
			this);
	View.OnClickListener fontSizeListener = new GeneralFontClickListener(this);
	View.OnClickListener lineFontListener = new LineInfoFontClickListener(this);
	View.OnClickListener lineHeightListener = new LineInfoLineHeightClickListener(this);
	View.OnClickListener refreshToggleListener = new LineInfoRefreshToggleClickListener(this);
	View.OnClickListener resetRightsListener = new RestoreSettingsClickListener(this);
	View.OnClickListener paramItemListener=new SelectSettingItemClickListener(this);

	/**
	 * Pending toggle state, copied to appContext.hqRefresh only by applySettings; while it is
	 * false, buildView hides the interval row.
	 */
	boolean refreshEnabled;
	

	public LineInfoSettingView(Activity activity, View hostView,
			int pageNumber, Bounds bounds) {
		super(activity, hostView, bounds, pageNumber, false);
		formInfo.code = pageNumber;
		if (AppState.config.padding == 1602){
			
			pageRect = setDigitFilter(true, pageRect);
		}

		switch (AppState.config.padding) {

		case 3300:
			refreshIntervals = new int[] { 3, 5, 10, 15, 20, 25, 30, 60, 120 };
			break;
		default:
			refreshIntervals = new int[] { 5, 10, 15, 20, 25, 30, 60, 120 };
			break;
		}
		// Each index starts at 0, so a stored value missing from its list selects the first entry.
		offsetE = 0;
		offsetF = 0;
		offsetG = 0;
		offsetH = 0;
		// select the list entries that match the current settings
		for (int j = 0; j < refreshIntervals.length; j++)
			if (appContext.hqRefreshTime == refreshIntervals[j]) {
				offsetE = j;
				break;
			}

		for (int j = 0; j < fontSizes.length; j++)
			if (appContext.fontSize == fontSizes[j]) {
				offsetF = j;
				break;
			}
		// The quote font is looked up in the same fontSizes list as the general font.
		for (int j = 0; j < fontSizes.length; j++)
			if (appContext.lineFontSize == fontSizes[j]) {
				offsetG = j;
				break;
			}
		
		refreshEnabled = appContext.hqRefresh;
		initTitle();
		// Fills paramValues and paramTitles, which buildView reads when the page is shown.
		loadSettings();
	}

	/**
	 * Clearing gridData makes loadSettings parse the table again from the stored system segment,
	 * so every parameter row returns to the values kept there. The rights choice goes back to
	 * index 0, and the page is redrawn on the first parameter row.
	 */
	private void resetDefaults() {

		appContext.gridData=null;
		appContext.klineFuquan=0;
		appContext.saveGrid();
		loadSettings();
		buildView();
	}

	/**
	 * Stores nothing unless validateInputs accepts the current row. Because paramValues shares its
	 * rows with gridData, the edited text is already in gridData[0][2] and gridData[1][2] when
	 * hqParam1 and hqParam2 are read. If parsing throws, the earlier number is kept. The arraycopy
	 * then puts the copy's rows back into gridData before it is saved.
	 */
	final void saveSettings(){

		if(validateInputs()){
			appContext.klineFuquan=offsetI;
			try{
				appContext.hqParam1=AppUtil.parseInt(appContext.gridData[0][2]);
			}catch(Exception ex){
				
			}
			try{
				appContext.hqParam2=AppUtil.parseInt(appContext.gridData[1][2]);
			}catch(Exception ex){
				
			}
			System.arraycopy(paramValues, 0, appContext.gridData, 0, paramValues.length);
			appContext.saveGrid();
		}
	}

	/**
	 * Checks the inputs for the selected row offsetJ, and only when they pass writes their text
	 * into paramValues and hides the keyboard. Rows 0 and 1 need only a non-empty first parameter;
	 * the other rows need each shown parameter to be a whole number from 1 to 99. On the first
	 * failure it shows a dialog and returns false. The dialog's code (13, 14, 15 or 17) comes back
	 * through onAction to make the matching input focusable.
	 */
	public boolean validateInputs() {
		String paramValue=param1Input.getText().toString();
		if (offsetJ < 2) {
			if (paramValue.length() == 0) {
				showDialog(13, appContext.dialogTitle, "参数1输入错误，必须为大于0的整数!",
						3);
				return false;
			}
			paramValues[offsetJ][2]=paramValue;
		} else {
			// Example: "150" fails because 150 >= 100, and "0" fails because 0 <= 0. A column
			// holding "-1…" has no input and is left as it is.
			if (!paramValues[offsetJ][2].startsWith("-1")) {
				if (paramValue.length() == 0
						|| AppUtil.parseInt(paramValue) <= 0
						|| AppUtil.parseInt(paramValue) >= 100) {
					showDialog(13, appContext.dialogTitle,
							"参数1输入错误，必须为大于0且小于100的整数!", 3);
					return false;
				}
				paramValues[offsetJ][2]=paramValue;
			}

			if (!paramValues[offsetJ][3].startsWith("-1")) {
				paramValue=param2Input.getText().toString();
				if (paramValue.length() == 0
						|| AppUtil.parseInt(paramValue) <= 0
						|| AppUtil.parseInt(paramValue) >= 100) {
					showDialog(14, appContext.dialogTitle,
							"参数2输入错误，必须为大于0且小于100的整数!", 3);
					return false;
				}
				paramValues[offsetJ][3]=paramValue;
			}
			if (!paramValues[offsetJ][4].startsWith("-1")) {
				paramValue=param3Input.getText().toString();
				if (paramValue.length() == 0
						|| AppUtil.parseInt(paramValue) <= 0
						|| AppUtil.parseInt(paramValue) >= 100) {
					showDialog(15, appContext.dialogTitle,
							"参数3输入错误，必须为大于0且小于100的整数!", 3);
					return false;
				}
				paramValues[offsetJ][4]=paramValue;
			}
			// Only rows with more than five columns have a fourth parameter; the length test keeps
			// the index in range.
			if (paramValues[offsetJ].length>5 && !paramValues[offsetJ][5].startsWith("-1")) {
				paramValue=param4Input.getText().toString();
				if (paramValue.length() == 0
						|| AppUtil.parseInt(paramValue) <= 0
						|| AppUtil.parseInt(paramValue) >= 100) {
					showDialog(17, appContext.dialogTitle,
							"参数4输入错误，必须为大于0且小于100的整数!", 3);
					return false;
				}
				paramValues[offsetJ][5]=paramValue;
			}


		}
		appContext.hideKeyboard();
		return true;
	}

	public void refreshTitle() {
		setTitleBar(formInfo.title, "", "");

	}

	/**
	 * Writes the pending toggle and interval to appContext. Only under config padding 1000, where
	 * buildView shows the font rows, does it also write the two font sizes. It then saves and
	 * shows dialog 1015, whose answer onAction handles.
	 */
	public void applySettings() {
		appContext.hqRefresh = refreshEnabled;
		appContext.hqRefreshTime = refreshIntervals[offsetE];

		if (AppState.config.padding == 1000) {
			appContext.fontSize = fontSizes[offsetF];
			// fontSize must be stored before the line-height floor below reads it. For example,
			// fontSize 14 with padding 4 raises any lineHeight under 32 to 32, while a larger one
			// is kept.
			appContext.lineFontSize = fontSizes[offsetG];
			// keep the line height at least twice the font size plus padding
			if(appContext.lineHeight<appContext.fontSize*2+padding)
				appContext.lineHeight=appContext.fontSize*2+padding;
		}
		appContext.saveGrid();

		// Both branches use the same dialog code; only the text differs, the second one also
		// asking for a restart.
		if (AppState.config.applyWithoutRestart) {
			
			showDialog(
					1015, "", "行情设置成功",
					1);
		} else {
			showDialog(
					1015, "", "行情设置成功,请重启软件",
					1);
		}


	}

	/**
	 * Handles picker results and dialog answers: action names the source, and offset is the chosen
	 * index or the dialog's result. Every case except 1015 ends in reloadPage, so the changed
	 * label shows.
	 */
	@Override
	public void onAction(int action, int offset, String value) {

		switch (action) {
		case 1:
			offsetE = offset;
			refreshIntervalValue.setText("  " + refreshIntervals[offsetE] + "秒");
			break;
		case 2:
			offsetF = offset;
			fontValue.setText("  " + fontSizes[offsetF]);
			break;
		case 3:
			offsetG = offset;
			lineFontValue.setText("  " + fontSizes[offsetG]);
			break;

		case 11:
	
			offsetI=offset;
			this.resetRightsValue.setText("  "+rightsNames[offsetI]);
			break;
		case 12:
			// The current row's inputs are validated and stored before offsetJ moves. Switching
			// rows therefore keeps the edits, and an invalid entry keeps the user on the current
			// row.
			if(validateInputs()){
				offsetJ=offset;
				buildView();
				reloadPage();
			}
			break;
		case 13:
			param1Input.setFocusable(true);
		
			break;
		case 14:
			param2Input.setFocusable(true);
		
			break;
		case 15:
			param3Input.setFocusable(true);
		
			break;
		case 16:
			// Only a result of 23 from the restore confirmation triggers the reset; any other
			// answer just reloads.
			if(offset==23)
				resetDefaults();
			break;
		case 17:
			param4Input.setFocusable(true);
		
			break;
		case 1015:
			// Both stock lists are synced whatever the answer; only a result of 23 goes on to
			// apply the change.
			AppState.getInstance().syncDefaultStocks();
			AppState.getInstance().syncSelfStocks();
			if (offset == 23) {
				if (AppState.config.applyWithoutRestart) {
					// With in-place apply, the enclosing view group redraws its views and the home
					// page is shown.
					ViewGroupBase base=appContext.unwrapGroup(hostView);
					if (base != null)
						
						base.refreshViews();
					changePage(AppUtil.homePageId, false);
				} else {
					// Without in-place apply, the restart activity is started and the process
					// ends. killProcess is skipped when the config says so, and System.exit(10)
					// follows either way.
					AppState.getInstance().flushTraceLog();
					Intent intent = new Intent(AppState.activity,
							tztRestartActivity.class);
					intent.putExtra("restarttype", "padrestart");
					AppState.activity.startActivity(intent);

					if (!AppState.config.skipKillProcess) {					
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
					System.exit(10);
				}
			}
			
			// Returns early so the page is not reloaded after it has been left.
			return;
		default:

			break;
		}
		reloadPage();

	}

	@Override
	public void onMessage(TextCell message) {

		// The message's textSize field carries the event code here; codes other than 1104 and 1105
		// go to the base form.
		switch (message.textSize) {
		case 1104:
			applySettings();
			break;
		case 1105:
			resetRights();
			break;
		default:
			super.onMessage(message);
			break;

		}

	}

	@Override
	public void initTitle() {
		this.formInfo.title = "行情设置";
		refreshTitle();

	}



	@Override
	public void onVisibleChanged(boolean visible) {
		this.buildView();
		refreshLayout();
	}

	@Override
	public void loadSettings() {
		// The table is parsed from the stored segment only when gridData is null; later calls
		// reuse gridData as it is.
		if(appContext.gridData==null)
			appContext.gridData=AppUtil.parseTable(AppState.getSystemSettings().saveSegment("techsetindicate",8));
		// clone copies only the outer array, so paramValues and gridData share the same row
		// arrays, and edits to a row show in both.
		paramValues=appContext.gridData.clone();
		paramTitles=new String[paramValues.length];
		for(int i=0;i<paramValues.length;i++){
			paramTitles[i]=paramValues[i][0];
		}
		offsetI=appContext.klineFuquan;
		// The page always reopens on the first parameter row.
		offsetJ=0;

	}

	@Override
	public void buildView() {
		// Every call drops all child views and builds fresh ones from the current indexes, so it
		// serves both the first display and each redraw.
		this.removeAllViews();

		if (!(this.hostView instanceof MyScrollView)) {
			useScroll=false;
			scrollView = new ScrollView(getContext());
			// With fullHeight set, the scroll area runs from the page's top Y to the bottom of the
			// screen; otherwise it takes the page height.
			int height=(this.formInfo.fullHeight != 0) 
					? (AppState.getScreenHeight() - AppState.getY())
					: this.getPageHeight();
			
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height));
			
			contentLayout = new LinearLayout(getContext());
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			contentLayout.setOrientation(LinearLayout.VERTICAL);
			scrollView.setVerticalFadingEdgeEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.addView(contentLayout);
			
		}
		else{
			// The host already scrolls: the rows go straight onto the page.
			scrollView=null;
			contentLayout=this;
			useScroll=true;
		}


		// Labels get a fixed 100dp width; value cells take weight 1, so they fill the rest of the
		// row.
		final LinearLayout.LayoutParams headerp = new LinearLayout.LayoutParams(
				appContext.dpToPx(100),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout.LayoutParams spinnerp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinnerp.weight = 1f;

		settingsTitle = createTitleView("行情设置");
		headerRow = createRowLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellheader"), 1);
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		headerRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		refreshToggleLabel = createCellText("是否定时刷新", -1,
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

		// The division happens first: a page width of 1080 gives 108 * 6 = 648 pixels.
		LinearLayout.LayoutParams togglelayout = new LinearLayout.LayoutParams(getPageWidth()/10*6, LinearLayout.LayoutParams.WRAP_CONTENT);				
		refreshToggleLabel.setLayoutParams(togglelayout);
		refreshToggleLabel.setTextSize(appContext.fontSize);

		refreshToggle = new ImageView(getContext());
		LinearLayout.LayoutParams toggleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		toggleLayout.weight = 1f;
		toggleLayout.setMargins(padding*4, 0, 0, 0);
		refreshToggle.setLayoutParams(toggleLayout);
		
		if (!refreshEnabled) {
			refreshToggle.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_toggle_off"));
		
		} else{
			refreshToggle.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_toggle_on"));	
		}

		refreshToggle.setOnClickListener(refreshToggleListener);
		
		headerRow.addView(refreshToggleLabel);
		headerRow.addView(refreshToggle);

		refreshRow = createRowLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		refreshRow.setOrientation(LinearLayout.HORIZONTAL);

		refreshIntervalLabel = createCellText("刷新间隔", -1,
				appContext.fontSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		refreshIntervalLabel.setLayoutParams(headerp);
		refreshIntervalValue = createCellText("刷新间隔", -1,
				appContext.fontSize, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		refreshIntervalValue.setBackgroundDrawable(createSpinner("")
				.getBackground());
		refreshIntervalValue.setText("  " + refreshIntervals[offsetE] + "秒");
		refreshIntervalValue.setPadding(0, 0, 0, 0);
		refreshIntervalValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		refreshIntervalValue.setTextColor(AppUtil.themeTextColor);
		refreshIntervalValue.setOnClickListener(refreshIntervalListener);
		refreshIntervalValue.setLayoutParams(spinnerp);
		refreshRow.addView(refreshIntervalLabel);
		refreshRow.addView(refreshIntervalValue);

		fontRow = createRowLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		fontRow.setOrientation(LinearLayout.HORIZONTAL);

		fontLabel = createCellText("通用字体", -1,
				appContext.fontSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		fontLabel.setLayoutParams(headerp);
		fontValue = createCellText("点击选择字体", -1,
				appContext.fontSize, LinearLayout.LayoutParams.MATCH_PARENT, 8);
		fontValue.setBackgroundDrawable(createSpinner("").getBackground());
		fontValue.setText("  " + fontSizes[offsetF]);
		fontValue.setOnClickListener(fontSizeListener);
		
		fontRow.addView(fontLabel);
		fontRow.addView(fontValue);

		lineFontRow = createRowLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		lineFontRow.setOrientation(LinearLayout.HORIZONTAL);
		lineFontLabel = createCellText("行情字体", -1, appContext.fontSize,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				0);
		lineFontLabel.setLayoutParams(headerp);
		lineFontValue = createCellText("点击选择字体", -1,
				appContext.fontSize, LinearLayout.LayoutParams.MATCH_PARENT, 8);
		lineFontValue
				.setBackgroundDrawable(createSpinner("").getBackground());
		lineFontValue.setText("  " + fontSizes[offsetG]);
		lineFontValue.setOnClickListener(lineFontListener);
		lineFontRow.addView(lineFontLabel);
		lineFontRow.addView(lineFontValue);

		// The title row appears only when in-place apply is off.
		if (!AppState.config.applyWithoutRestart)
			contentLayout.addView(settingsTitle);
		contentLayout.addView(headerRow);
		contentLayout.addView(refreshRow);
		// The interval row is still added, but it is hidden while refreshEnabled is false.
		if(!refreshEnabled)
		refreshRow.setVisibility(View.GONE);
		// The font rows appear only under the same config value that makes applySettings store the
		// font sizes.
		if (AppState.config.padding == 1000) {
			contentLayout.addView(fontRow);
			contentLayout.addView(lineFontRow);
		} 

		resetRightsRow = createRowLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), 1);
		resetRightsRow.setOrientation(LinearLayout.HORIZONTAL);

		resetRightsLabel = createCellText("除复权设置", -1,
				appContext.fontSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		resetRightsLabel.setLayoutParams(headerp);
		resetRightsValue = createCellText("除复权设置", -1,
				appContext.fontSize, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		resetRightsValue
				.setBackgroundDrawable(createSpinner("").getBackground());
		resetRightsValue.setPadding(0, 0, 0, 0);
		resetRightsValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		resetRightsValue.setText("  "
				+ rightsNames[offsetI]);
		resetRightsValue.setTextColor(AppUtil.themeTextColor);
		resetRightsValue.setOnClickListener(resetRightsListener);
		resetRightsValue.setLayoutParams(spinnerp);
		resetRightsRow.addView(resetRightsLabel);
		resetRightsRow.addView(resetRightsValue);
		
		contentLayout.addView(resetRightsRow);
		
		paramsRow = createRowLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		paramsRow.setOrientation(LinearLayout.HORIZONTAL);

		paramsLabel = createCellText("参数设置", -1,
				appContext.fontSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		paramsLabel.setLayoutParams(headerp);
		paramsValue = createCellText("选择设置项", -1,
				appContext.fontSize, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
		paramsValue.setBackgroundDrawable(createSpinner("").getBackground());
		// Needs loadSettings to have run, since paramTitles is filled there.
		paramsValue.setText("  " + paramTitles[offsetJ]);
		paramsValue.setPadding(0, 0, 0, 0);
		paramsValue.setTextColor(AppUtil.themeTextColor);
		paramsValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		paramsValue.setOnClickListener(paramItemListener);
		paramsValue.setLayoutParams(spinnerp);
		paramsRow.addView(paramsLabel);
		paramsRow.addView(paramsValue);
		
		
		contentLayout.addView(paramsRow);
		
		// An input row is built only for a column not starting with "-1", matching the checks in
		// validateInputs. Each input starts with the stored value.
		if(!paramValues[offsetJ][2].startsWith("-1")){
			param1Row=this.createHorizontalRow(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			param1Row.setOrientation(LinearLayout.HORIZONTAL);

			param1Label = createCellText("参数1", -1,
					appContext.fontSize,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			param1Label.setLayoutParams(headerp);
			param1Input=createEditText("请输入参数值", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			param1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
			param1Input.setText(paramValues[offsetJ][2]);
			param1Input.setPadding(padding, 0, 0, 0);
			param1Input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param1Row.addView(param1Label);
			param1Row.addView(param1Input);
		
			contentLayout.addView(param1Row);
		}
		if(!paramValues[offsetJ][3].startsWith("-1")){
			param2Row=this.createHorizontalRow(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			param2Row.setOrientation(LinearLayout.HORIZONTAL);

			param2Label = createCellText("参数2", -1,
					appContext.fontSize,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			param2Label.setLayoutParams(headerp);
			param2Input=createEditText("请输入参数值", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			param2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
			param2Input.setText(paramValues[offsetJ][3]);
			param2Input.setPadding(padding, 0, 0, 0);
			param2Input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param2Input.setLayoutParams(spinnerp);
			param2Row.addView(param2Label);
			param2Row.addView(param2Input);
		
			contentLayout.addView(param2Row);
		}
		if(!paramValues[offsetJ][4].startsWith("-1")){
			param3Row=this.createHorizontalRow(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			param3Row.setOrientation(LinearLayout.HORIZONTAL);

			param3Label = createCellText("参数3", -1,
					appContext.fontSize,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			param3Label.setLayoutParams(headerp);
			param3Input=createEditText("请输入参数值", LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
			param3Input.setText(paramValues[offsetJ][4]);
			param3Input.setPadding(padding, 0, 0, 0);
			param3Input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param3Input.setLayoutParams(spinnerp);
			param3Row.addView(param3Label);
			param3Row.addView(param3Input);
		
			contentLayout.addView(param3Row);
		}
		// Only rows longer than five columns get a fourth input.
		if(paramValues[offsetJ].length>5 && !paramValues[offsetJ][5].startsWith("-1")){
			param4Row=this.createHorizontalRow(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			param4Row.setOrientation(LinearLayout.HORIZONTAL);

			param4Label = createCellText("参数4", -1,
					appContext.fontSize,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			param4Label.setLayoutParams(headerp);
			param4Input=createEditText("请输入参数值", LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
			param4Input.setText(paramValues[offsetJ][5]);
			param4Input.setPadding(padding, 0, 0, 0);
			param4Input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param4Input.setLayoutParams(spinnerp);
			param4Row.addView(param4Label);
			param4Row.addView(param4Input);
		
			contentLayout.addView(param4Row);
		}
		// With in-place apply, the restore action gets its own row, since the footer's right
		// button then becomes Back.
		if(AppState.config.applyWithoutRestart){
			restoreKlineRow=this.createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			restoreKlineRow.setOrientation(LinearLayout.VERTICAL);
			restoreKlineButton=this.createButton(" 还原K线设置 ", LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			restoreKlineButton.setTextColor(AppUtil.accentColor);
			restoreKlineButton.setOnClickListener(new RestoreKlineClickListener(this));
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams)restoreKlineButton.getLayoutParams();
			parms.height=appContext.dpToPx(45);			
			restoreKlineButton.setLayoutParams(parms);
			restoreKlineRow.addView(restoreKlineButton);
			contentLayout.addView(restoreKlineRow);
		}


		footerBar = createRowLayout(
				AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellfooter"), 2);

		leftButton = createButton("确定",
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		leftButton.setTextColor(AppUtil.accentColor);
		// Under config 1602 the confirm button is created again with its own background, white
		// text and a 45dp height, and no right button is added below.
		if (AppState.config.padding == 1602) {
			leftButton = createButton("确定",
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			leftButton.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tzt_htsccfttradebtnbg"));
			leftButton.setTextColor(-1);
			int defBackColor = Color.rgb(34, 34, 34);
			footerBar.setBackgroundColor( defBackColor);
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams)leftButton.getLayoutParams();
			parms.height=appContext.dpToPx(45);			
			leftButton.setLayoutParams(parms);
		}
		
		LinearLayout.LayoutParams buttonp = buildButtonParams(leftButton,2,0);
		leftButton.setLayoutParams(buttonp);
		leftButton.setOnClickListener(new LineInfoConfirmClickListener(this));

		footerBar.addView(leftButton);
		if (AppState.config.padding != 1602) {
			if (AppState.config.applyWithoutRestart) {
				rightButton = createButton(
						"返回", LinearLayout.LayoutParams.WRAP_CONTENT,
						0);
				rightButton.setTextColor(AppUtil.accentColor);
				LinearLayout.LayoutParams buttonp2 = buildButtonParams(rightButton,2,1);
				rightButton.setLayoutParams(buttonp2);
				rightButton.setOnClickListener(new LineInfoBackClickListener(this));
			} else {
				rightButton = createButton(
						" 还原K线设置 ", LinearLayout.LayoutParams.WRAP_CONTENT,
						0);
				buttonp = buildButtonParams(rightButton,2,1);
				rightButton.setLayoutParams(buttonp);

				rightButton.setOnClickListener(new RestoreKlineClickListener(this));
			}
			footerBar.addView(rightButton);
		}
		contentLayout.addView(footerBar);

		// Under config 1602, each row field that is set gets the same dark background as the
		// footer; the null checks skip rows that were never created.
		if (AppState.config.padding == 1602) {
			
			int defBackColor = Color.rgb(34, 34, 34);
			headerRow.setBackgroundColor(defBackColor);
			if (refreshRow != null)
				refreshRow.setBackgroundColor(defBackColor);
			if (resetRightsRow != null)
				resetRightsRow.setBackgroundColor( defBackColor);
			if (paramsRow != null)
				paramsRow.setBackgroundColor( defBackColor);
			if (param1Row != null)
				param1Row.setBackgroundColor( defBackColor);
			if (param2Row != null)
				param2Row.setBackgroundColor( defBackColor);
			if (param3Row != null)
				param3Row.setBackgroundColor( defBackColor);
			if (restoreKlineRow != null)
				restoreKlineRow.setBackgroundColor( defBackColor);

		}
		
		// The scroll view is attached only after all rows are in it; when the host scrolls, the
		// rows were added to this page directly.
		if (scrollView != null)
			this.addView(scrollView);

	}

	// The names this page calls the form's steps by, handed on.

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** The page the settings dialogs answer to, and the line heights they offer. */
	LineInfoSettingView parentPage = this;
	int[] lineHeights = lineSpacings;

	/** Loading the page (PageStack's loadPage) builds its rows, as showing it does. */
	@Override
	public void refresh(boolean flag) {
		// The flag is not used; the page is always rebuilt and laid out again.
		onVisibleChanged(true);
	}

	/** A dialog's result (the pickers, the restore and restart confirmations) goes to onAction. */
	@Override
	public void onDialogResult(int code, int result, String text) {
		onAction(code, result, text);
	}

	/** Event 1105: puts the settings back to their defaults. */
	public void resetRights() {
		// Takes the same path as a confirmed restore (action 16 with result 23), but without a
		// confirmation dialog.
		resetDefaults();
	}
}
