/*
 * Builds a futures settings form for page code 4706. It fills the choice spinners from stored
 * option lists and a saved settings string, and saves the edited choices after a confirmation
 * dialog. Construction sets the page code and then runs initTitle and initView. initView creates
 * the tagged fields before loadSettingViews reads the string saved under key 38 into settingsValue
 * and calls updateSettingView on each spinner. An event whose textSize is 1104 runs
 * showSaveConfirm, which rewrites settingsValue from the fields and shows a dialog. When onMessage
 * gets button action 23 for dialog code 4706, that string is stored back under key 38.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;

import java.util.ArrayList;
import java.util.LinkedList;

public class FuturesSettingPage extends FormPageLayout {
	/**
	 * Nothing in this class assigns it after this line; while it is empty, requestData builds a
	 * request.
	 */
	private String pendingTag = "";
	private TextView titleView;
	String lastCode = "";
	/**
	 * Spinner positions chosen by updateSettingView. Each is the entry matching the saved value,
	 * or 0 when that value is empty, and stays -1 until its spinner is first built.
	 */
	public int directionIndex = -1;
	public int buyPositionIndex = -1;
	public int sellPositionIndex = -1;
	public int tipIndex = -1;
	public int linkageIndex = -1;
	private LinkedList dataListA = new LinkedList();
	private LinkedList dataListB = new LinkedList();
	private LinkedList dataListC = new LinkedList();
	/**
	 * Settings as "key=value|" pairs, for example "tishi=1|liandong=0|". loadSettingViews loads
	 * it, showSaveConfirm rewrites it, and getSettingValue reads single values out of it.
	 */
	public String settingsValue = "";
	
	/**
	 * Each spinner selection made through this listener calls back into updateSettingView by way
	 * of FuturesSpinnerListener.
	 */
	public AdapterView.OnItemSelectedListener itemSelectedListener = new FuturesSpinnerListener(
			this);

	protected View.OnClickListener clickListener = new FuturesClickListener(this);

	public FuturesSettingPage(Activity activity, View contentView, int menuId,
			Bounds bounds) {
		super(activity, contentView, bounds, menuId, false);
		// The page code must be set before initTitle and initView, because both switch on it to
		// choose the title, fields and buttons.
		this.formInfo.pageCode = menuId;
		initTitle();
		initView();
	}

	private void updateState(boolean setupView) {

	}

	@Override
	public void onHide() {
		// Clearing the lists and lastCode lets the next complete code be treated as new by
		// FuturesSettingCodeWatcher.
		this.dataListA.clear();
		this.dataListB.clear();
		this.dataListC.clear();
		this.lastCode = "";
		updateState(false);
	}

	public void loadSettingViews() {
		switch (formInfo.pageCode) {
		/**
		 * 期货设置(4706)
		 */
		case 4706: {
			// The saved string is loaded first because each updateSettingView call below looks up
			// its saved choice in settingsValue. A tag with no matching view yields null, which
			// updateSettingView skips.
			settingsValue = AppState.readRemoteText(String.valueOf(38));
			View directionView = findViewWithTag("tzttradefutures_setting_fangxiang");
			updateSettingView(directionView, 1, "");

			View buypositionView = findViewWithTag("tzttradefutures_setting_buychangwei");
			updateSettingView(buypositionView, 1, "");

			View sellpositionView = findViewWithTag("tzttradefutures_setting_sellchangwei");
			updateSettingView(sellpositionView, 1, "");

			View tipView = findViewWithTag("tzttradefutures_setting_tishi");
			updateSettingView(tipView, 1, "");

			View linkageView = findViewWithTag("tzttradefutures_setting_liandong");
			updateSettingView(linkageView, 1, "");

			break;
		}
		}
	}

	public void showTitleBar() {
		createTitleBar(this.formInfo.title, "", "");
	}

	/**
	 * For page code 4706 this reads the eight fields into a confirmation text and a new
	 * settingsValue. For any other code every value stays empty.
	 */
	public void showSaveConfirm() {
		String codeValue = "";
		String directionValue = "";
		String buypositionValue = "";
		String sellpositionValue = "";
		String priceValue = "";
		String countValue = "";
		String tipValue = "";
		String linkageValue = "";
		switch (formInfo.pageCode) {
		/**
		 * 期货设置(4706)
		 */
		case 4706: {
			codeValue = ViewHelper
					.getFieldValue(this, "tzttradefutures_setting_code");
			directionValue = ViewHelper.getFieldValue(this,
					"tzttradefutures_setting_fangxiang");
			buypositionValue = ViewHelper.getFieldValue(this,
					"tzttradefutures_setting_buychangwei");
			sellpositionValue = ViewHelper.getFieldValue(this,
					"tzttradefutures_setting_sellchangwei");
			priceValue = ViewHelper.getFieldValue(this,
					"tzttradefutures_setting_price");
			countValue = ViewHelper.getFieldValue(this,
					"tzttradefutures_setting_count");
			tipValue = ViewHelper.getFieldValue(this,
					"tzttradefutures_setting_tishi");
			linkageValue = ViewHelper.getFieldValue(this,
					"tzttradefutures_setting_liandong");
			break;
		}
		}

		String tipMessage = "默认交易代码:" + codeValue + "\r\n默认买卖方向:" + directionValue
				+ "\r\n买入默认仓位:" + buypositionValue + "\r\n卖出默认仓位:" + sellpositionValue
				+ "\r\n默认交易价格:" + priceValue + "\r\n默认交易数量:" + countValue
				+ "\r\n委托是否提示:" + tipValue + "\r\n委托价格联动:" + linkageValue + "\r\n是否保存该设置?";
		// The code field appears in the confirmation text but not in this string. settingsValue is
		// replaced before the user answers, so a declined dialog still leaves these unsaved values
		// in memory until loadSettingViews reloads them.
		settingsValue = "fangxiang=" + directionValue + "|buychangwei=" + buypositionValue
				+ "|sellchangwei=" + sellpositionValue + "|pirce=" + priceValue + "|count=" + countValue 
				+ "|tishi=" + tipValue + "|liandong=" + linkageValue + "|";

		if (!AppUtil.isEmpty(tipMessage)) {
			// The page code is used as the dialog code, and onMessage saves only for dialog code
			// 4706.
			showDialog(this.formInfo.pageCode, this.appContext.dialogId,
					tipMessage, 0);
		}
	}

	@Override
	public void onMessage(int dialogCode, int btnAction, String inputText) {
		// Code 936 goes to handleStatus whatever the button. Otherwise, only button action 23 on
		// dialog 4706 stores settingsValue under key 38, which is the key loadSettingViews reads,
		// and then shows a second dialog with code 941.
		if (dialogCode == 936) {
			handleStatus(btnAction);
		} else if (btnAction == 23) {
			switch (dialogCode) {
			/**
			 * 期货设置(4706)
			 */
			case 4706: {
				this.appContext.saveValue(String.valueOf(38), settingsValue);
				showDialog(941,
						this.appContext.dialogId, "保存成功",
						2);
				break;
			}
			}
		}
	}

	/**
	 * Updates one view chosen by its tag. Mode 1 of isbin rebuilds a spinner's option list and
	 * selection; mode 2 writes value into the field through ViewHelper.setFieldValue; other modes
	 * do nothing. A null view, an empty tag or an unrecognised tag is ignored.
	 */
	public void updateSettingView(View view, int isbin, String value) {
		if (view != null) {
			String tagString = (String) view.getTag();
			if (!AppUtil.isEmpty(tagString)) {
				if(tagString.equals("tzttradefutures_setting_fangxiang")){												// 买卖方向
					if (isbin == 1) {
						// Each stored entry adds the text before its first comma as a label. For
						// example, with labels a and b and saved value b, position ends at 1.
						ArrayList dataList = new ArrayList();									
						String settingDataListA = ViewHelper.getStoredValue("tzttradefutures_setting_fangxiang");
						String A[] = AppUtil.split(settingDataListA, "|");
						int position = 0;
						if(A != null  && A.length > 0){
							for(int i = 0; i < A.length; i ++){
								String[] B = AppUtil.split(A[i], ",");
								dataList.add(B[0]);
								// The saved value is compared with the label. If nothing matches,
								// position stays 0; if several match, the last one wins.
								if(B[0].equals(getSettingValue("fangxiang"))) {
									position = i;
								}
							}
						}
						// Only a Spinner receives the list; any other view with this tag is left
						// unchanged.
						if (view instanceof Spinner) {
							ArrayAdapter adapter = new ArrayAdapter(
									AppState.activity,
									android.R.layout.simple_spinner_item,
									dataList);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							try {
								directionIndex = position;
								// An empty saved value selects the first entry. getSettingValue
								// returns "" both for a missing key and for an unreadable one.
								if(AppUtil.isEmpty(getSettingValue("fangxiang"))){
									directionIndex = 0;
								}
							} catch (Exception e) {
								directionIndex = 0;
							}
							((Spinner) view).setAdapter(adapter);
							((Spinner) view).setSelection(directionIndex, true);
						}
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}																			// 买卖方向
				} else if (tagString.equals("tzttradefutures_setting_buychangwei")){										// 买入默认仓位
					// Same steps as the direction branch, using its own stored list key and the
					// saved key "buychangwei", with the result kept in buyPositionIndex.
					if (isbin == 1) {
						ArrayList dataList = new ArrayList();									
						String settingDataListA = ViewHelper.getStoredValue("tzttradefutures_setting_sellchangwei_value");
						String A[] = AppUtil.split(settingDataListA, "|");
						int position = 0;
						if(A != null  && A.length > 0){
							for(int i = 0; i < A.length; i ++){
								String[] B = AppUtil.split(A[i], ",");
								dataList.add(B[0]);
								if(B[0].equals(getSettingValue("buychangwei"))) {
									position = i;
								}
							}
						}
						if (view instanceof Spinner) {
							ArrayAdapter adapter = new ArrayAdapter(
									AppState.activity,
									android.R.layout.simple_spinner_item,
									dataList);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							try {
								buyPositionIndex = position;
								if(AppUtil.isEmpty(getSettingValue("buychangwei"))){
									buyPositionIndex = 0;
								}
							} catch (Exception e) {
								buyPositionIndex = 0;
							}
							((Spinner) view).setAdapter(adapter);
							((Spinner) view).setSelection(buyPositionIndex, true);
						}
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}																			// 买入默认仓位
				} else if (tagString.equals("tzttradefutures_setting_sellchangwei")){									// 卖出默认仓位
					// Same steps as the direction branch, matching the saved key "sellchangwei"
					// and keeping the result in sellPositionIndex.
					if (isbin == 1) {
						ArrayList dataList = new ArrayList();									
						String settingDataListA = ViewHelper.getStoredValue("tzttradefutures_setting_sellchangwei_value");
						String A[] = AppUtil.split(settingDataListA, "|");
						int position = 0;
						if(A != null  && A.length > 0){
							for(int i = 0; i < A.length; i ++){
								String[] B = AppUtil.split(A[i], ",");
								dataList.add(B[0]);
								if(B[0].equals(getSettingValue("sellchangwei"))) {
									position = i;
								}
							}
						}
						if (view instanceof Spinner) {
							ArrayAdapter adapter = new ArrayAdapter(
									AppState.activity,
									android.R.layout.simple_spinner_item,
									dataList);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							try {
								sellPositionIndex = position;
								if(AppUtil.isEmpty(getSettingValue("sellchangwei"))){
									sellPositionIndex = 0;
								}
							} catch (Exception e) {
								sellPositionIndex = 0;
							}
							((Spinner) view).setAdapter(adapter);
							((Spinner) view).setSelection(sellPositionIndex, true);
						}
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}																			// 卖出默认仓位
				} else if (tagString.equals("tzttradefutures_setting_tishi")){									// 委托是否提示
					// Same steps as the direction branch, matching the saved key "tishi" and
					// keeping the result in tipIndex.
					if (isbin == 1) {
						ArrayList dataList = new ArrayList();									
						String settingDataListA = ViewHelper.getStoredValue("tzttradefutures_setting_liandong_value");
						String A[] = AppUtil.split(settingDataListA, "|");
						int position = 0;
						if(A != null  && A.length > 0){
							for(int i = 0; i < A.length; i ++){
								String[] B = AppUtil.split(A[i], ",");
								dataList.add(B[0]);
								if(B[0].equals(getSettingValue("tishi"))) {
									position = i;
								}
							}
						}
						if (view instanceof Spinner) {
							ArrayAdapter adapter = new ArrayAdapter(
									AppState.activity,
									android.R.layout.simple_spinner_item,
									dataList);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							try {
								tipIndex = position;
								if(AppUtil.isEmpty(getSettingValue("tishi"))){
									tipIndex = 0;
								}
							} catch (Exception e) {
								tipIndex = 0;
							}
							((Spinner) view).setAdapter(adapter);
							((Spinner) view).setSelection(tipIndex, true);
						}
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}																			// 委托是否提示
				} else if (tagString.equals("tzttradefutures_setting_liandong")){									// 委托价格联动
					// Same steps as the direction branch, matching the saved key "liandong" and
					// keeping the result in linkageIndex.
					if (isbin == 1) {
						ArrayList dataList = new ArrayList();									
						String settingDataListA = ViewHelper.getStoredValue("tzttradefutures_setting_liandong_value");
						String A[] = AppUtil.split(settingDataListA, "|");
						int position = 0;
						if(A != null  && A.length > 0){
							for(int i = 0; i < A.length; i ++){
								String[] B = AppUtil.split(A[i], ",");
								dataList.add(B[0]);
								if(B[0].equals(getSettingValue("liandong"))) {
									position = i;
								}
							}
						}
						if (view instanceof Spinner) {
							ArrayAdapter adapter = new ArrayAdapter(
									AppState.activity,
									android.R.layout.simple_spinner_item,
									dataList);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							try {
								linkageIndex = position;
								if(AppUtil.isEmpty(getSettingValue("liandong"))){
									linkageIndex = 0;
								}
							} catch (Exception e) {
								linkageIndex = 0;
							}
							((Spinner) view).setAdapter(adapter);
							((Spinner) view).setSelection(linkageIndex, true);
						}
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}																					// 委托价格联动	
				} else if(tagString.equals("tzttradefutures_setting_code")) {										// 交易代码
					// The code, price and count views are plain fields: mode 1 leaves them alone,
					// and only mode 2 sets their text.
					if(isbin == 1) {
						
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}
				} else if(tagString.equals("tzttradefutures_setting_price")) {										// 交易价格
					if(isbin == 1) {
						
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}
				} else if(tagString.equals("tzttradefutures_setting_count")) {										// 交易数量
					if(isbin == 1) {
						
					} else if (isbin == 2) {
						ViewHelper.setFieldValue(this, tagString, value);
					}
				}
			}
		}
	}

	@Override
	public void dispatchEvent(TextCell cell) {
		// The event id is read from cell.textSize. Id 1104 opens the save confirmation, and every
		// other id gets the form's default handling.
		switch (cell.textSize) {

		case 1104: {
			showSaveConfirm();
			break;
		}
		default:
			super.dispatchEvent(cell);
		}
	}

	@Override
	public byte[] packRequest(LinkRequest request) {
		byte[] buffer = null;
		int pageCode = request.action;
		// The switch has no case that packs anything, so every request gets a null buffer.
		switch (pageCode) {
		default:
		}
		return buffer;
	}

	@Override
	public synchronized void onDataReceived(LinkRequest request) {
		int pageCode = request.action;
		processData(request);
		// A failure in refreshView is printed and swallowed, so the callback still returns
		// normally after processData has run.
		try {
			refreshView();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
	}

	@Override
	public void addTextWatcher(tztEditText codeEdit) {
		// Each call adds another watcher, so calling it twice on one field makes both watchers
		// react to every edit.
		codeEdit.addTextChangedListener(new FuturesSettingCodeWatcher(this, codeEdit));
	}

	@Override
	public void initTitle() {
		switch (this.formInfo.pageCode) {
		/**
		 * 期货设置(4706)
		 */
		case 4706: {
			this.formInfo.title = "期货设置";
			break;
		}
		default:
			break;
		}
		// The title bar is shown even when the page code matched no case; formInfo.title then
		// keeps whatever it already held.
		showTitleBar();
	}

	@Override
	public void onLoadFinished(LinkRequest request) {

	}

	@Override
	public void requestData(boolean islocal) {
		LinkRequest request = null;
		// waitingForResult is set even when nothing is sent.
		this.waitingForResult = true;
		if (this.pendingTag.equals("")) {
			request = new LinkRequest(0, 1, this);
		}
		// A request is sent only if one was built and its action is above 0, with islocal copied
		// onto it first.
		if ((request != null) && request.action > 0) {
			request.isLocal = islocal;
			request.onSendDone();
		}
	}

	/**
	 * Reads the value stored after "key=" in the "key=value|" settings string.
	 */
	public String getSettingValue(String key) {	
		String resultString = "";
		// Worked example: with settingsValue "tishi=1|liandong=0|" and key "liandong", the start
		// is 8. The value runs from 8+8+1=17 up to the "|" at 18, giving "0". If no "|" follows,
		// substring throws, and the catch leaves "".
		int startPosition = settingsValue.indexOf(key);
		if(startPosition < 0) {
			resultString = "";	
		} else {
			try {
				resultString = settingsValue.substring(startPosition + key.length() + 1, settingsValue.indexOf("|", startPosition + 1));
			} catch (Exception e) {}
		}
		return resultString;
	}
	
	public void handleStatus(int okCancle) {

	}

	@Override
	public void initView() {
		// The page is rebuilt from scratch. The title view is created every time but added only
		// when config.showTitle is set.
		removeAllViews();
		titleView = createTitleView(this.formInfo.title);
		if (AppState.config.showTitle) {
			addView(titleView);
		}
		// Fields must exist before loadSettingViews, because it finds them by tag.
		ViewHelper.initFields(this, "", this.formInfo.pageCode, this.appContext);
		loadButtons();
		loadSettingViews();
	}

	@Override
	public void loadButtons() {
		String funcCode = "";
		switch (this.formInfo.pageCode) {
		/**
		 * 期货设置(4706)
		 */
		case 4706: {
			funcCode = "tradefuturescommonyes";
			break;
		}

		}
		// For page codes other than 4706, funcCode stays empty and applyStyle still runs with it.
		ViewHelper.applyStyle(this, funcCode, 10);
	}

	// The names this page calls the form's steps by, handed on.

	/** Shows the page title. */
	public void createTitleBar(String title, String text2, String text3) {
		// All three texts pass unchanged to showMessage.
		showMessage(title, text2, text3);
	}

	public void processData(LinkRequest request) {
		// Replies reach the form's own handling only through this call, which onDataReceived makes
		// before refreshing.
		postLinkRequest(request);
	}

	/** A button's action (ToolbarClickListener) reaches the page as dispatchEvent. */
	@Override
	public void dispatchAction(TextCell cell) {
		dispatchEvent(cell);
	}

	/** A dialog's result (the save's confirmation) reaches the page as onMessage. */
	@Override
	public void ggfontonAction(int code, int result, String text) {
		onMessage(code, result, text);
	}
}
