/*
 * Builds a card login form from a per-page text config, checks the entered values and sends them
 * as a network request. sendRequest picks the config line for AppState.currentPage, splits it into
 * configLines and calls rebuild. For columns 1212 and 1213, rebuild lays out one row per field
 * through buildFields, starting from configLines[3]. The inputs created there are read by
 * submitLogin, which validates them, copies them into the cardNumber, password, phone and
 * phoneConfirm fields and starts request 80; buildRequest then reads those fields. The answer's
 * Grid text is kept in gridConfig and shown in a dialog.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.Vector;

public class CardLoginView extends FormPageLayout {
	private boolean submitting;
	/**
	 * Raw config from PARAM_STOCKDETAIL_CONTENT, holding one \r\n-terminated line per page;
	 * sendRequest picks the line whose index equals AppState.currentPage.
	 */
	private String contentConfig;
	private String gridConfig;
	/**
	 * Filled from the inputs by submitLogin and read, trimmed, by buildRequest; sendRequest resets
	 * them to empty, and phone to AppState.mobileCode.
	 */
	private String cardNumber;
	private String password;
	private String phone;
	private String phoneConfirm;
	private tztSpinner cardSpinner;
	private Vector fieldViews;
	private tztEditText cardNumberInput;
	private tztEditText passwordInput;
	private tztEditText phoneInput;
	private tztEditText phoneConfirmInput;
	/**
	 * Fields of the chosen page line: index 0 is the page title, and field definitions start at
	 * index 3, each holding attributes written as key="value".
	 */
	private String[] configLines;

	public CardLoginView(Activity activity, View root, int pageId, Bounds bounds) {
		super(activity, root, bounds, pageId, false);

		// columnIndex picks the form variant in rebuild and the parameter names in buildRequest.
		this.formInfo.columnIndex = pageId;
		this.contentConfig = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT",
				false);
		this.initTitle();
		this.loadButtons();
	}

	/**
	 * Returns the quoted value after key=, or an empty string when the key or the closing quote is
	 * missing. Example: for line type="text" and key type, start is 0, becomes 2 + 4 = 6, the
	 * closing quote is found at 10, and substring(6, 10) gives text.
	 */
	private String extractAttribute(String line, String key) {
		String value = "";
		int start = line.indexOf(key + "=\"");
		int end = start;
		if (start >= 0) {
			int keyLength = key.length();
			// Skips the = and the opening quote, then the key's length, so start lands on the
			// value's first character.
			end += 2;
			start = end + keyLength;
			end = line.indexOf("\"", start);
			if (end >= 0) {
				value = line.substring(start, end);
			}
		}

		return value;
	}

	/**
	 * Fills cardSpinner with the comma-separated option attribute of field fieldIndex. The +3 maps
	 * a field index back to its configLines position, as buildFields starts reading at 3. offsetE
	 * is reset to 0 to match the selection of item 0, and buildRequest sends it as product.
	 */
	private void fillSpinnerOptions(int fieldIndex) {
		this.offsetE = 0;
		ArrayList options = new ArrayList();
		String optionText = this
				.extractAttribute(this.configLines[fieldIndex + 3], "option");

		// Makes the option text end with a comma before it is split.
		if (!optionText.endsWith(",")) {
			optionText = optionText + ",";
		}

		String[] parts = AppUtil.split(optionText, ',');

		int i;
		for (i = 0; i < parts.length; ++i) {
			String option = parts[i];
			options.add(option);
		}
		ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
				android.R.layout.simple_spinner_item, options);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.cardSpinner.setAdapter(adapter);
		this.cardSpinner.setSelection(0);
	}

	/**
	 * The first field row gets the header background; every later row gets the center background.
	 */
	private int headerLayoutId(int fieldIndex) {
		int layoutId = fieldIndex == 0 ? AppUtil.getDrawableId(this.getContext(),
				"tzt_tablegroupcellheader") : AppUtil.getDrawableId(this.getContext(),
				"tzt_tablegroupcellcenter");
		return layoutId;
	}

	/**
	 * Returns 0 for the first field and 1 for every other field, including the last one
	 * (fieldIndex equal to configLines.length - 4); createRowLayout gets it together with the
	 * background from headerLayoutId.
	 */
	private int fieldOrientation(int fieldIndex) {
		int orientation;
		if (fieldIndex == 0) {
			orientation = 0;
		} else {
			if (fieldIndex == this.configLines.length - 3 - 1) {
				orientation = 1;
			} else {
				orientation = 1;
			}
		}

		return orientation;
	}

	/**
	 * Walks configLines from index 3 until the array ends or an entry is null, turning each entry
	 * into a row whose content depends on its type attribute. A row of an unknown type is still
	 * put in fieldViews but is never added to the layout. Called from rebuild after
	 * removeAllViews; it ends with loadButtons so the buttons follow the fields.
	 */
	public void buildFields() {
		this.fieldViews = new Vector();
		int lineCount = this.configLines.length;
		int line = 3;
		int fieldIndex = 0;
		int passwordCount = 0;
		int textCount = 0;
		while (true) {
			if (line >= lineCount) {
				break;
			}
			if (this.configLines[line] == null) {
				break;
			}
			String type = this.extractAttribute(this.configLines[line], "type");
			String title = this.extractAttribute(this.configLines[line], "title");
			AppUtil.isEmpty(this.extractAttribute(this.configLines[line], "name"));
			LinearLayout row = this.createRowLayout(
					this.headerLayoutId(fieldIndex), this.fieldOrientation(fieldIndex));
			this.fieldViews.addElement(row);
			if (type.compareTo("string") == 0) {
				TextView label = this.createCellText(title, -1,
						this.appContext.pageIndex, -1, 0);
				label.setSingleLine(false);
				row.addView(label);
				this.addView(row);
			} else if (type.compareTo("text") == 0) {
				// Both text and password fields advance the slot counter used below. For the types
				// text, password, text, text, the password field fills passwordInput and the last
				// two text fields become phone and phone confirmation; a fifth text field gets no
				// input.
				row.setOrientation(LinearLayout.VERTICAL);
				TextView label = this.createCellText(title, -1, this.appContext.pageIndex,
						-1, 0);
				row.addView(label);
				// Text inputs are assigned in order: card number, password, phone, phone confirmation
				if (textCount + passwordCount == 0) {
					this.cardNumberInput = this.createEditText(title, -1, -2);
					// Input type 2 is InputType.TYPE_CLASS_NUMBER, so each of these slots takes
					// digits.
					this.cardNumberInput.setInputType(2);
					row.addView(this.cardNumberInput);
				} else if (textCount + passwordCount == 1) {
					this.passwordInput = this.createEditText(title, -1, -2);
					this.passwordInput.setInputType(2);
					row.addView(this.passwordInput);
				} else if (textCount + passwordCount == 2) {
					this.phoneInput = this.createEditText(title, -1, -2);
					this.phoneInput.setInputType(2);
					// Prefills the phone with the value sendRequest took from AppState.mobileCode.
					this.phoneInput.setText(this.phone);
					row.addView(this.phoneInput);
				} else if (textCount + passwordCount == 3) {
					this.phoneConfirmInput = this.createEditText(title, -1, -2);
					this.phoneConfirmInput.setInputType(2);
					row.addView(this.phoneConfirmInput);
				}

				this.addView(row);
				++textCount;
			} else if (type.compareTo("password") == 0) {
				row.setOrientation(LinearLayout.VERTICAL);
				TextView label = this.createCellText(title, -1, this.appContext.pageIndex,
						-1, 0);
				row.addView(label);
				this.passwordInput = this.createEditText(title, -1, -2);
				// 130 is TYPE_CLASS_NUMBER (2) combined with TYPE_NUMBER_VARIATION_PASSWORD (128),
				// giving a masked numeric input.
				this.passwordInput.setInputType(130);
				row.addView(this.passwordInput);
				this.addView(row);
				++passwordCount;
			} else if (type.compareTo("select") == 0) {
				row.setOrientation(LinearLayout.VERTICAL);
				TextView label = this.createCellText(title, -1, this.appContext.pageIndex,
						-1, 0);
				row.addView(label);
				this.cardSpinner = this.createSpinner(title);
				// fieldIndex lets fillSpinnerOptions find this field's option list in configLines.
				this.fillSpinnerOptions(fieldIndex);
				this.cardSpinner
						.setOnItemSelectedListener(new CardSpinnerSelectListener(this));
				row.addView(this.cardSpinner);
				this.addView(row);
			}
			++line;
			++fieldIndex;
		}
		this.loadButtons();
	}

	/**
	 * Keeps only the text after the first ■ in the form name, then opens the page under that name;
	 * a name without ■ is kept whole.
	 */
	public void showTitleAfterMarker() {
		int markerIndex = this.formInfo.name.indexOf("■");
		if (markerIndex >= 0) {
			SessionState info = this.formInfo;
			String name = this.formInfo.name;
			int start = markerIndex + 1;
			int end = this.formInfo.name.length();
			info.name = name.substring(start, end);
		}
		this.openPage(this.formInfo.name, "", "");
	}

	/**
	 * Checks the inputs in a fixed order and stops at the first failure with one message: card
	 * number, password, phone, phone confirmation, then whether the two phones match. Each phone
	 * entry must be exactly 11 characters. Only when every check passes are the values copied into
	 * the fields, and that happens before request 80 is created because buildRequest reads those
	 * fields.
	 */
	public void submitLogin() {
		// When an input is null the message is shown without setting focus on it.
		if (this.cardNumberInput == null
				|| AppUtil.isEmpty(this.cardNumberInput.getText()
						.toString())) {
			if (this.cardNumberInput != null) this.cardNumberInput.setFocusable(true);
			this.showMessage(941, this.appContext.dialogTitle, "卡号不能为空。", 3);
		} else if (this.passwordInput == null
				|| AppUtil.isEmpty(this.passwordInput.getText().toString())) {
			if (this.passwordInput != null) this.passwordInput.setFocusable(true);
			this.showMessage(941, this.appContext.dialogTitle, "密码不能为空。", 3);
		} else if (this.phoneInput == null
				|| AppUtil.isEmpty(this.phoneInput.getText().toString())
				|| this.phoneInput.getText().toString().length() != 11) {
			if (this.phoneInput != null) this.phoneInput.setFocusable(true);
			this.showMessage(941, this.appContext.dialogTitle, "手机号码不能为空或输入有误。", 3);
		} else if (this.phoneConfirmInput == null
				|| AppUtil.isEmpty(this.phoneConfirmInput.getText()
						.toString())
				|| this.phoneConfirmInput.getText().toString().length() != 11) {
			if (this.phoneConfirmInput != null) this.phoneConfirmInput.setFocusable(true);
			this.showMessage(941, this.appContext.dialogTitle, "确认手机号码不能为空或输入有误。", 3);
		} else if (!this.phoneInput.getText().toString()
				.equals(this.phoneConfirmInput.getText().toString())) {
			this.phoneConfirmInput.setFocusable(true);
			this.showMessage(941, this.appContext.dialogTitle, "两次输入的手机号码不一致，请重新输入。", 3);
		} else {
			this.cardNumber = this.cardNumberInput.getText().toString();
			this.password = this.passwordInput.getText().toString();
			this.phone = this.phoneInput.getText().toString();
			this.phoneConfirm = this.phoneConfirmInput.getText().toString();
			LinkRequest request = new LinkRequest(80, 0, this);
			request.sendEnabled = false;
			if (request != null) {
				request.isLocal = false;
				request.onSendDone();
			}
		}
	}

	@Override
	public void handleEvent(TextCell action) {
		// 1104 submits the form and 1105 clears the inputs; every other action goes to
		// FormPageLayout.
		switch (action.actionId) {
		case 1104:
			this.submitLogin();
			break;
		case 1105:
			this.resetInput();
			break;
		default:
			super.handleEvent(action);
		}
		return;
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		int action = request.action;
		try {
			request.sendDefault();
			request.putParam("StartPos", "1");
			request.putParam("MaxCount", "1");
			request.putParam("Volume", "9");
			request.putParam("StockCode", "");
			request.putParam("DeviceType", "0");
			if (this.formInfo.columnIndex == 1212) {
				request.putParam("HsString", this.formInfo.pageTitle);
				request.putParam("product", "" + this.offsetE);
				request.putParam("cardNumber", this.cardNumber.trim());
				request.putParam("cardPwd", this.password.trim());
				request.putParam("mobile_tel", this.phone.trim());
				request.putParam("mobile_tel1", this.phoneConfirm.trim());
			} else {
				request.putParam("HsString", this.formInfo.pageTitle);
				request.putParam("card_no", this.cardNumber.trim());
				request.putParam("pin", this.password.trim());
				request.putParam("mobile_tel", this.phone.trim());
				request.putParam("mobile_tel1", this.phoneConfirm.trim());
			}
		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	@Override
	public synchronized void handleResponse(LinkRequest request) {
		// The Grid text is stored first because applyGridConfig shows gridConfig through
		// updateFromResponse; the view is invalidated even when showing it fails, since that
		// exception is caught and logged.
		this.gridConfig = request.answerData.getString("Grid");
		applyResponse(request);
		try {
			applyGridConfig();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.write("error", Logger.stackTraceOf(e));
		}
		this.notifyListChanged();
	}

	@Override
	public void initTitle() {
		if (AppState.config.enabled) {
			if (AppUtil.isEmpty(this.formInfo.name)) {
				this.formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
			}
			if (this.formInfo.name.indexOf(".") >= 0) {
				SessionState info = this.formInfo;
				String name = this.formInfo.name;
				int start = this.formInfo.name.indexOf(".") + 1;
				int end = this.formInfo.name.length();
				info.name = name.substring(start, end);
			}
			this.showTitleAfterMarker();
		}
	}

	@Override
	public void updateFromResponse(LinkRequest request) {
		this.showMessage(941, this.appContext.dialogTitle, this.gridConfig, 3);
	}

	@Override
	public void sendRequest(boolean local) {
		if (!this.submitting) {
			this.flagC = false;
			this.flagD = false;
			this.phoneConfirm = "";
			this.password = "";
			this.cardNumber = "";
			this.phone = AppState.mobileCode;
			// contentConfig must hold at least lineCount lines ending in \r\n: each pass takes the
			// text up to the next \r\n and moves start past those two characters.
			int lineCount = LinkRequest.countChar(this.contentConfig, 13);
			String[] fields = null;
			int start = 0;
			int index = 0;
			while (index < lineCount) {
				int end = this.contentConfig.indexOf("\r\n", start);
				String line = this.contentConfig.substring(start, end);
				if (index == AppState.currentPage) {
					fields = LinkRequest.splitFields(line, 10);
				}
				start = end + 2;
				++index;
			}
			// If no line matched, configLines and pageTitle keep their earlier values.
			if (fields != null) {
				int fieldCount = 0;
				index = 0;
				while (index < fields.length) {
					if (fields[index] != null) {
						++fieldCount;
					}
					++index;
				}
				// Only the first fieldCount entries are copied, so the result matches fields only
				// when its non-null entries come first. Example: fields a, b, null, c gives a
				// count of 3 and copies a, b, null.
				this.configLines = new String[fieldCount];
				index = 0;
				while (index < fieldCount) {
					this.configLines[index] = fields[index];
					++index;
				}
				// Index 0 of the line is the page title, which buildRequest sends as HsString.
				this.formInfo.pageTitle = this.configLines[0];
			}
			this.rebuild();
			this.safeReset();
		}
	}

	@Override
	public void rebuild() {
		this.removeAllViews();
		switch (this.formInfo.columnIndex) {
		case 1212:
		case 1213:
			this.buildFields();
		}
		return;
	}

	@Override
	public void loadButtons() {
		this.buttonData = AppUtil.parseTable(AppState
				.getSystemSettings().getString("commonyes", 3));
		this.addButtonRow(this.buttonData);
	}

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void applyResponse(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Shows the answer's text (the card login's result). */
	public void applyGridConfig() {
		updateFromResponse(null);
	}

	public void notifyListChanged() {
		postInvalidate();
	}

	/** Event 1105: empties the fields. */
	public void resetInput() {
		// Slots that the page config did not create stay null and are skipped.
		tztEditText[] inputs = { cardNumberInput, passwordInput, phoneInput, phoneConfirmInput };
		for (tztEditText input : inputs)
			if (input != null)
				input.setText("");
	}
}
