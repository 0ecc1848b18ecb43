/*
 * Builds and runs a futures order entry page: inputs for contract code, position, side, price and
 * volume, plus a footer with fund figures and the contract's latest price, total volume, limit
 * prices and best bid and ask. A query 360 is sent by sendOrder, which is reached from
 * requestData, from dispatchAction 1108 and from onEditFocusChanged when the price field loses
 * focus. onDataReceived reads the answer through readPacketFields and readQuote into stockName,
 * orderPrice, holdAmount, gridValues and colors, and refreshView copies those fields onto the
 * views. submitOrder validates the inputs and opens a confirmation dialog coded 4693; result 23
 * for it reaches onMessage, which sets confirmed so that sendOrder sends order 365, and
 * handleAction clears confirmed again. The flags waitingReply and priceEdited decide how much of
 * the form refreshView overwrites, and onHide and onRetry empty the shared fields.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;

import java.lang.reflect.Array;
import java.text.DecimalFormat;

/**
 * Every LinkRequest built here gets this page as its listener argument. Many of the public methods
 * near the end only forward one name to another base class call.
 */
public class FuturesOrderForm extends FormPageLayout implements ActionListener{

	protected TextView codeView, stockNameView;

	/**
	 * Lots that may be traded, read from the answer's kyacount with -1 when it is absent;
	 * readQuote turns a negative count into an empty holdAmount.
	 */
	protected int availableCount;
	private TextView titleView;

	// Price input
	private LinearLayout priceRow;
	private TextView priceLabel;
	tztEditText priceEdit;
	ImageView priceDownButton, priceUpButton;

	// Volume input
	private LinearLayout volumeRow;
	private TextView volumeLabel;
	tztEditText volumeEdit;
	ImageView volumeDownButton, volumeUpButton;

	// Hint next to the volume input
	private TextView hintView;

	Button leftButton;

	Button rightButton;

	// Fund/contract row
	private LinearLayout fundRow;
	/**
	 * Captions and amounts shown in the fund row. updateFundRow writes them to the four views, and
	 * contractAmount is also what CopyClickListener copies into the volume field.
	 */
	private TextView fundLabel, fundValue, contractLabel, contractValue;
	private String fundCaption = "";
	private String fundAmount = "";
	private String contractCaption = "";
	private String contractAmount = "";

	// Price/volume info row
	private LinearLayout latestRow, limitRow, sellBuyRow;
	private TextView latestLabel, latestValue, totalLabel, totalValue;
	private TextView limitUpLabel, limitUpValue, limitDownLabel,
			limitDownValue;
	private TextView sell1Label, sell1Price, sell1Volume;
	private TextView buy1Label, buy1Price, buy1Volume;

	/**
	 * Contract name from the answer's Title. resetFields sets it to an empty string, which
	 * refreshView and onHide compare with the name on screen.
	 */
	protected String stockName;
	/**
	 * Code carried by the query and the order: taken from codeEdit by submitOrder and overwritten
	 * by the answer's StockCode. When it is empty, sendOrder calls safeReset instead of querying.
	 */
	protected String stockCode = "";
	/**
	 * Price sent with the order. submitOrder and onEditFocusChanged fill it from the price field,
	 * and readPacketFields replaces it with the answer's Price (empty when the answer has none),
	 * which refreshView may then write back into the field.
	 */
	protected String orderPrice = "";
	/**
	 * holdAmount is the tradable lot count as text. refreshView and onHide copy it into
	 * contractAmount, which a tap on the hint or the contract value puts into the volume field.
	 */
	protected String orderVolume, holdAmount;
	protected String defaultPrice = "0", remark = "";
	/**
	 * Chooses the captions and the request kind in updateFundRow; the value 0 falls to its default
	 * case, which hides the fund row.
	 */
	protected int orderType = 0;

	// Price scale factor; decimalPlaces follows from its digit count
	int priceUnit = 100;
	/**
	 * Digits after the point, derived from priceUnit as its decimal length minus one: 100 gives 2,
	 * 1000 gives 3, 1 gives 0.
	 */
	protected int decimalPlaces = 2;

	/**
	 * quoteData holds the answer's raw buysell text; refreshView updates the quote and input views
	 * only while it is non-null.
	 */
	protected String entrustNo, priceText, volumeText, quoteData;

	/**
	 * Text colours with the same 3 by 6 shape as gridValues, one per cell; readQuote fills every
	 * cell with AppUtil.normalColor.
	 */
	protected int[][] colors;
	/**
	 * gridValues holds the quote as three rows of six cells built by readQuote; onHide and onRetry
	 * blank its cells but keep the array. resetFields replaces dataRows with a 0 by 0 array.
	 */
	protected String[][] gridValues, dataRows;

	/**
	 * Set when the confirmation dialog is accepted; while true, sendOrder sends order 365 instead
	 * of query 360. handleAction resets it each time a packet is built, so one confirmation sends
	 * one order.
	 */
	protected boolean confirmed = false;

	protected int pageMode = 1;

	protected int spareA = 0;
	protected int spareB = 0;
	
	protected LinearLayout positionRow;
	protected Spinner positionSpinner;
	protected LinearLayout sideRow;
	protected Spinner sideSpinner;
	
	protected LinearLayout codeRow;
	protected tztEditText codeEdit;

	/**
	 * Text read remotely under key 38. getConfigValue reads it as keyword, one separator
	 * character, value, then a '|'. Empty text leaves both spinner indices at 0.
	 */
	public String configString = "";
	/**
	 * Selected index into positionOptions, sent as futures_direction in both packets.
	 */
	private int positionIndex = 0;
	/**
	 * Spinner items, and the values that loadConfig and onPositionChanged match config text
	 * against; an item's position is the index sent.
	 */
	private String[] positionOptions = { "开仓", "平仓", "今平仓" };

	/**
	 * Selected index into sideOptions, sent as Direction in both packets: 0 for the first option,
	 * 1 for the second.
	 */
	private int sideIndex = 0;
	private String[] sideOptions = { "买入", "卖出" };
	
	protected boolean busy = false;
	
	/**
	 * Set while a plain refresh is pending; refreshView then leaves the
	 * input fields alone.
	 */
	public boolean waitingReply = false;

	/**
	 * Set when a query is sent because the price field lost focus. The next refreshView with quote
	 * data then only updates the contract amount and clears the flag, so the price the user typed
	 * stays in the field.
	 */
	public boolean priceEdited = false;

	/**
	 * formInfo.code is set before loadConfig and buildLayout, because the fund captions,
	 * loadButtons and sendOrder branch on it. loadConfig runs before buildLayout because the
	 * spinners take their first selection from positionIndex and sideIndex.
	 */
	public FuturesOrderForm(Activity activity, View parentView,
			int actionType, Bounds bounds) {
		super(activity, parentView, bounds, actionType, true);
		setGravity(Gravity.LEFT);
		formInfo.code = actionType;
		loadConfig();
		buildLayout();
		initTitle();
	}
	
	/**
	 * Builds the fund row as two label and value pairs; the values take weight 2 and every cell
	 * has a height of twice FormBase.computeScreenWidth(). The first captions depend on
	 * formInfo.code: 4004 and 4005 get their own, while any other code, 4693 included, keeps the
	 * defaults. The closing updateFundRow call then sets captions from orderType. With a null
	 * parent the row is added to the form itself.
	 */
	private void addFundRow(LinearLayout parent) {
		int size = FormBase.computeScreenWidth() * 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, size);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, size);
		params2.weight = 2;
		fundRow = new LinearLayout(getContext());
		fundRow.setId(fundRow.hashCode());
		fundRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		fundRow.setOrientation(LinearLayout.HORIZONTAL);
		fundRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fundRow.setPadding(padding * 3, 0, 0, padding);
		fundLabel = new TextView(getContext());
		fundLabel.setLayoutParams(params);
		fundLabel.setTextSize(UiConstants.textSize);
		String caption = "资金";
		if (formInfo.code == 4001
				|| formInfo.code == 4002
				|| formInfo.code == 4003
				|| formInfo.code == 4006) {
			caption = "资金";
		} else if (formInfo.code == 4004) {
			caption = "专户";
		} else if (formInfo.code == 4005) {
			caption = "应补";
		}
		fundLabel.setText(caption);
		fundLabel.setGravity(Gravity.CENTER);
		fundValue = new TextView(getContext());
		fundValue.setId(fundValue.hashCode());
		fundValue.setLayoutParams(params2);
		fundValue.setTextSize(UiConstants.textSize);
		fundValue.setGravity(Gravity.CENTER);
		contractLabel = new TextView(getContext());
		contractLabel.setLayoutParams(params);
		contractLabel.setTextSize(UiConstants.textSize);
		caption = "约买";
		if (formInfo.code == 4001
				|| formInfo.code == 4003
				|| formInfo.code == 4005) {
			caption = "约买";
		} else if (formInfo.code == 4002
				|| formInfo.code == 4004
				|| formInfo.code == 4006) {
			caption = "可卖";
		}
		contractLabel.setText(caption);
		contractLabel.setGravity(Gravity.CENTER);
		contractValue = new TextView(getContext());
		contractValue.setId(contractValue.hashCode());
		contractValue.setLayoutParams(params2);
		contractValue.setTextSize(UiConstants.textSize);
		contractValue.setGravity(Gravity.CENTER);
		fundRow.addView(fundLabel);
		fundRow.addView(fundValue);
		fundRow.addView(contractLabel);
		fundRow.addView(contractValue);
		if (parent == null) {
			addView(fundRow);
		} else {
			parent.addView(fundRow);
		}
		updateFundRow(false, true);
	}

	/**
	 * Runs in two modes. With refresh false it shows or hides the row, sets the captions that
	 * orderType selects, and writes fundAmount and contractAmount formatted to two places. With
	 * refresh true it only sends the request for that orderType as a local request: 402 for types
	 * 1 and 2, 406 for 3, 4 and 6, 408 for 5, and nothing for other types. clear empties the four
	 * strings first.
	 */
	private void updateFundRow(boolean refresh, boolean clear) {
		LinkRequest link = null;
		if (clear) {
			fundCaption = "";
			fundAmount = "";
			contractCaption = "";
			contractAmount = "";
		}
		// The row is made visible first, so the default case can hide it again for any orderType
		// outside 1 to 6.
		if (!refresh) {
			fundRow.setVisibility(View.VISIBLE);
		}
		switch (orderType) {
		case 1:
		case 2:
			if (refresh) {
				link = new LinkRequest(402, 1, this, 1);
			} else {
				fundCaption = "资金";
				contractCaption = orderType == 1 ? "约买" : "约卖";
			}
			break;
		case 3:
			if (refresh) {
				link = new LinkRequest(406, 1, this, 1);
			} else {
				fundCaption = "金额";
				contractCaption = "约买";
			}
			break;
		case 4:
			if (refresh) {
				link = new LinkRequest(406, 1, this, 1);
			} else {
				fundCaption = "专户";
				contractCaption = "约卖";
			}
			break;
		case 5:
			if (refresh) {
				link = new LinkRequest(408, 1, this, 1);
			} else {
				fundCaption = "合约";
				contractCaption = "约买";
			}
			break;
		case 6:
			if (refresh) {
				link = new LinkRequest(406, 1, this, 1);
			} else {
				fundCaption = "负债";
				contractCaption = "约卖";
			}
			break;
		default:
			if (!refresh) {
				fundRow.setVisibility(View.GONE);
			}
			break;
		}
		if (!refresh) {
			fundLabel.setText(fundCaption);
			fundValue.setText(formatAmount(fundAmount, 2));
			contractLabel.setText(contractCaption);
			contractValue.setText(formatAmount(contractAmount, 2));
			// The listener is attached on every non-refresh call; tapping the contract value
			// copies contractAmount into the volume field.
			bindCodeFill(contractValue);
		} else if (link != null) {
			link.isLocal = true;
			link.onSendDone();
		}
	}
	
	/**
	 * Sends a request for the given action with this page as listener; sendEnabled is cleared and
	 * isLocal set to false before onSendDone.
	 */
	final void sendRequest(int action, int waitMode) {
		LinkRequest link = new LinkRequest(action, 1, this, waitMode);
		link.sendEnabled = false;
		if (link != null) {
			link.isLocal = false;
			link.onSendDone();
		}
	}
	
	/**
	 * On hiding, the order state is cleared and polling stopped, then the same view updates as in
	 * refreshView run against the emptied fields. Because orderPrice and orderVolume are now
	 * empty, the checks below always write an empty string into the price and volume fields. The
	 * quote views show the blanked grid cells with their old colours.
	 */
	@Override
	public void onHide() {
		super.onHide();
		stockCode = "";
		orderPrice = "";
		orderVolume = "";
		remark = "";
		resetFields();
		stopPolling();
		// Every cell is blanked but the array is kept, so the reads of gridValues further down
		// still find three rows of six cells.
		if (gridValues != null) {
			for (int r = 0; r < gridValues.length; r++) {
				for (int c = 0; c < gridValues[0].length; c++) {
					gridValues[r][c] = "";
				}
			}
		}
		if (!stockName.equals(stockNameView.getText().toString())
				&& !AppUtil.isEmpty(orderPrice)) {
			priceEdit.setText(orderPrice);
		}
		stockNameView.setText(stockName);
		if ((priceEdit != null && priceEdit.getText() != null && priceEdit
				.getText().toString().equals(""))
				|| (orderPrice != null && orderPrice.equals(""))) {
			priceEdit.setText(orderPrice);
		}
		if ((volumeEdit != null && volumeEdit.getText() != null && volumeEdit
				.getText().toString().equals(""))
				|| (orderVolume != null && orderVolume.equals(""))) {
			volumeEdit.setText(orderVolume);
		}
		fundValue.setText("");
		// holdAmount was emptied by resetFields, so contractAmount becomes empty and a tap on the
		// hint or contract value no longer fills the volume field.
		contractAmount = holdAmount;
		hintView.setText("");
		// With no accounts configured the hint is hidden; no code in this class makes it visible
		// again.
		if (AppState.config.accounts.count() == 0) {
			hintView.setVisibility(View.INVISIBLE);
		}
		if (gridValues != null) {
			latestValue.setText(gridValues[0][1]);
			latestValue.setTextColor(colors[0][1]);
			totalValue.setText(formatAmount(gridValues[1][5], 2));
			totalValue.setTextColor(colors[1][5]);
			limitUpValue.setText(gridValues[1][1]);// Limit up
			limitUpValue.setTextColor(colors[1][1]);
			limitDownValue.setText(gridValues[1][3]);// Limit down
			limitDownValue.setTextColor(colors[1][3]);
			buy1Price.setText(gridValues[2][1]);
			buy1Volume.setText(formatAmount(gridValues[2][2], 2));
			sell1Price.setText(gridValues[2][4]);
			sell1Volume.setText(formatAmount(gridValues[2][5], 2));
			buy1Price.setTextColor(colors[2][1]);
			buy1Volume.setTextColor(colors[2][2]);
			sell1Price.setTextColor(colors[2][4]);
			sell1Volume.setTextColor(colors[2][5]);
		}
	}

	/**
	 * Picks the spinner defaults from the remote text: buychangwei chooses the position and
	 * fangxiang the side, and a value matching no option leaves the index unchanged. Example: the
	 * text 'buychangwei=平仓|fangxiang=卖出|' gives positionIndex 1 and sideIndex 1.
	 */
	public void loadConfig() {
		int index;
		configString = AppState.readRemoteText(String.valueOf(38));
		if (AppUtil.isEmpty(configString)) {
			return;
		}
		String position = getConfigValue("buychangwei");
		for (index = 0; index < positionOptions.length; index++) {
			if (positionOptions[index].equals(position)) {
				positionIndex = index;
			}
		}
		String side = getConfigValue("fangxiang");
		for (index = 0; index < sideOptions.length; index++) {
			if (sideOptions[index].equals(side)) {
				sideIndex = index;
			}
		}
	}

	/** Increase the order price by 1 tick. */
	public void increasePrice() {
		// A tick is one unit of the last decimal place. priceUnit is recomputed from the current
		// text by AppUtil.getPriceScale, with the old value passed as the fallback argument.
		double price = AppUtil.parseDouble(priceEdit.getText().toString(), 0);
		priceUnit = AppUtil.getPriceScale(priceEdit.getText().toString(), priceUnit);
		decimalPlaces = String.valueOf(priceUnit).length() - 1;
		// The 0.00001 keeps the int cast from dropping a product that lands just below a whole
		// number. Example with priceUnit 100: 3.15 times 100 may come out as 314.99999..., the
		// nudge lifts it past 315, and adding 1 gives 316, shown as 3.16.
		int rawPrice = (int) ((price + 0.00001) * priceUnit) + 1;
		// The inner format builds the pattern, such as %.2f when decimalPlaces is 2; the division
		// is done in float.
		String priceStr = String.format(
				String.format("%%.%df", decimalPlaces), (float) rawPrice
						/ priceUnit);
		priceEdit.setText(priceStr);
		// Treats the step as leaving the field, so an enabled, clickable price field sends a new
		// query with the stepped price when isDialogCode(formInfo.code) holds.
		onEditFocusChanged(priceEdit, false);
	}

	/** Decrease the order price by 1 tick. */
	public void decreasePrice() {
		double price = AppUtil.parseDouble(priceEdit.getText().toString(), 0);
		priceUnit = AppUtil.getPriceScale(priceEdit.getText().toString(), priceUnit);
		decimalPlaces = String.valueOf(priceUnit).length() - 1;
		// Same arithmetic one unit down. The raw value is clamped at 0, so 0.00 stays 0.00 instead
		// of going negative.
		int rawPrice = (int) ((price + 0.00001) * priceUnit) - 1;
		if (rawPrice < 0) {
			rawPrice = 0;
		}
		String priceStr = String.format(
				String.format("%%.%df", decimalPlaces), (float) rawPrice
						/ priceUnit);
		priceEdit.setText(priceStr);
		onEditFocusChanged(priceEdit, false);
	}

	/** Increase the order volume by 100. */
	public void increaseVolume() {
		// A negative parsed value counts as 0 before 100 is added: -50 becomes 100 and 250 becomes
		// 350.
		int value = AppUtil.parseInt(volumeEdit.getText().toString());
		if (value < 0) {
			value = 0;
		}
		value += 100;
		String volumeStr = String.format("%d", value);
		volumeEdit.setText(volumeStr);
	}

	/** Decrease the order volume by 100, but not below 100. */
	public void decreaseVolume() {
		// Subtracts 100 and floors the result at 100: 250 becomes 150, 150 becomes 100 (50 is
		// raised to 100), and 100 stays 100.
		int value = AppUtil.parseInt(volumeEdit.getText().toString()) - 100;
		String volumeStr = String.format("%d", value >= 100 ? value : 100);
		volumeEdit.setText(volumeStr);
	}

	public void sendTitle() {
		// Passes the page title to openUrl with two empty strings; initTitle calls this after
		// setting formInfo.title.
		openUrl(formInfo.title, "", "");
	}

	protected void resetFields() {
		// Clears waitingReply so the next refreshView writes the input fields again, replaces
		// dataRows with an empty 0 by 0 array and empties the name and amount strings. stockCode,
		// orderPrice, gridValues and quoteData are left to the callers.
		waitingReply = false;
		int[] dim = { 0, 0 };
		dataRows = (String[][]) Array.newInstance(String.class, dim);
		entrustNo = "";
		stockName = "";
		priceText = holdAmount = volumeText = fundAmount = "";
	}

	public void submitOrder() {
		// Ignored while waitingForResult is set. The checks run in order and stop at the first
		// failure, each posting dialog 941: empty code, empty price, code format, price format,
		// then volume format. An invalid price or volume clears the stored value but not the
		// field.
		if (!waitingForResult) {
			stockCode = codeEdit.getText().toString();
			orderPrice = priceEdit.getText().toString();
			orderVolume = volumeEdit.getText().toString();
			if (stockCode.equals("")) {
				postMessage(941, UiConstants.dialogType,
						"请输入股票代码!", 3);
			} else if (orderPrice.equals("")) {
				postMessage(941, UiConstants.dialogType,
						"请输入股票价格!", 3);
			} else if (!AppUtil.isValidCode(stockCode)) {
				postMessage(941, UiConstants.dialogType,
						"股票代码有误!", 3);
			} else if (!AppUtil.isValidAmount(orderPrice, true)) {
				orderPrice = "";
				postMessage(941, UiConstants.dialogType,
						"价格错误，请重新输入", 3);
			} else if (!AppUtil.isValidAmount(orderVolume, true)) {
				orderVolume = "";
				postMessage(941, UiConstants.dialogType,
						"数量错误，请重新输入!", 3);
			} else {
				UiConstants.hideKeyboard();
				// The confirmation dialog carries code 4693. onMessage sends the order only when
				// that code comes back with result 23, and sendOrder then builds request 365 from
				// the stockCode, orderPrice and orderVolume captured above.
				postRequest(4693, "",
						formInfo.title +"\r\n" + "合约代码：" + stockCode + "\r\n" + "委托价格：" + orderPrice
								+ "\r\n" + "委托数量：" + orderVolume + "\r\n"
								+ "是否同意发出该笔委托?", 0x00);
			}
		}
	}
	
	/**
	 * The spinner lists positionOptions in order, so the selected position equals positionIndex.
	 * Picking an item only stores the index, which the next packet sends as futures_direction. The
	 * row must exist before buildSideRow runs.
	 */
	public void buildPositionRow() {
		positionRow = createCellLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenternoline"), 0);
		positionRow.setPadding(positionRow.getPaddingLeft(),
				positionRow.getPaddingTop(), positionRow.getPaddingRight(), 0);
		positionRow.setId(positionRow.hashCode());
		positionSpinner = createSpinner("选择仓位方向");
		positionSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				UiConstants.dpToPx(160), LinearLayout.LayoutParams.WRAP_CONTENT));
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				AppState.activity, android.R.layout.simple_spinner_item);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int index = 0; index < positionOptions.length; index++) {
			spinnerAdapter.add(positionOptions[index]);
		}
		positionSpinner.setAdapter(spinnerAdapter);
		positionSpinner.setSelection(positionIndex, true);
		positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				positionIndex = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		TextView label = createLabel("仓位方向 ", -1,
				UiConstants.labelTextSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = UiConstants.dpToPx(5);
		label.setLayoutParams(params);
		positionRow.addView(label);
		positionRow.addView(positionSpinner);
	}

	/**
	 * Reads positionRow's padding and id, so buildPositionRow must run first, which buildLayout
	 * does. A choice on this spinner goes through spinnerListener to onPositionChanged, which may
	 * also move the position spinner.
	 */
	public void buildSideRow() {
		sideRow = createCellLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenternoline"), 0);
		sideRow.setPadding(positionRow.getPaddingLeft(),
				positionRow.getPaddingTop(), positionRow.getPaddingRight(), 0);
		sideRow.setId(positionRow.hashCode());
		sideSpinner = createSpinner("选择买卖方向");
		sideSpinner.setLayoutParams(new LinearLayout.LayoutParams(UiConstants.dpToPx(160),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				AppState.activity, android.R.layout.simple_spinner_item);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int index = 0; index < sideOptions.length; index++) {
			spinnerAdapter.add(sideOptions[index]);
		}
		sideSpinner.setAdapter(spinnerAdapter);
		sideSpinner.setSelection(sideIndex, true);
		sideSpinner.setOnItemSelectedListener(spinnerListener);
		TextView label = createLabel("买卖方向 ", -1, UiConstants.labelTextSize,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = UiConstants.dpToPx(5);
		label.setLayoutParams(params);
		sideRow.addView(label);
		sideRow.addView(sideSpinner);
	}
	
	/**
	 * The code field accepts digits only, at most six characters. addTextWatcher attaches the code
	 * watcher before the base class's watcher, and the contract name view follows the field in the
	 * same row.
	 */
	public void buildCodeRow() {
		codeRow = createCellLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellheadernoline"), 1);
		codeRow.setPadding(codeRow.getPaddingLeft(), codeRow.getPaddingTop(),
				codeRow.getPaddingRight(), 0);
		codeRow.setId(codeRow.hashCode());
		TextView label = createLabel("合约代码 ", -1, UiConstants.labelTextSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = UiConstants.dpToPx(5);
		label.setLayoutParams(params);
		codeRow.addView(label);
		codeEdit = createEditText("合约代码 ", UiConstants.dpToPx(120), LinearLayout.LayoutParams.WRAP_CONTENT);
		codeEdit.setId(codeEdit.hashCode());
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		addTextWatcher(codeEdit);
		codeRow.addView(codeEdit);
		stockNameView = new TextView(getContext());
		stockNameView.setId(stockNameView.hashCode());
		stockNameView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		stockNameView.setTextSize(UiConstants.textSize);
		codeRow.addView(stockNameView);
	}
	
	/**
	 * Lays out the label, down arrow, price field and up arrow in that order; both arrows share
	 * arrowClickListener. The arrow images depend on AppState.config.padding: 1600 and 1602 use
	 * the plain names, and any other value uses the names ending in 1.
	 */
	public void buildPriceRow() {
		priceRow = createCellLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenternoline"), 0);
		((LinearLayout.LayoutParams) priceRow.getLayoutParams()).topMargin = UiConstants.dpToPx(5);
		priceRow.setPadding(priceRow.getPaddingLeft(), 0,
				priceRow.getPaddingRight(), 0);
		priceRow.setId(priceRow.hashCode());
		priceLabel = createLabel("委托价格", -1,
                UiConstants.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		priceLabel.setId(priceLabel.hashCode());
		priceDownButton = new ImageView(getContext());
		priceDownButton.setId(priceDownButton.hashCode());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		params.setMargins(padding, 0, padding, 0);
		priceDownButton.setLayoutParams(params);
		if (AppState.config.padding == 1600
				|| AppState.config.padding == 1602) {
			priceDownButton.setImageResource(AppUtil.getDrawableId(
					getContext(), "tzt_arrowdown"));
		} else {
			priceDownButton.setImageResource(AppUtil.getDrawableId(
					getContext(), "tzt_arrowdown1"));
		}
		priceDownButton.setOnClickListener(arrowClickListener);
		
		priceEdit = createEditText("委托价格", UiConstants.dpToPx(115),
                LinearLayout.LayoutParams.WRAP_CONTENT);
		priceEdit.setId(priceEdit.hashCode());
		priceEdit
				.setInputType(8194);
		setFocusListener(priceEdit);
		priceUpButton = new ImageView(getContext());
		priceUpButton.setId(priceUpButton.hashCode());
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		params2.setMargins(padding, 0, 0, 0);
		priceUpButton.setLayoutParams(params2);
		if (AppState.config.padding == 1600
				|| AppState.config.padding == 1602) {
			priceUpButton.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowup"));
		} else {
			priceUpButton.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowup1"));
		}
		priceUpButton.setOnClickListener(arrowClickListener);

		priceRow.addView(priceLabel);
		priceRow.addView(priceDownButton);
		priceRow.addView(priceEdit);
		priceRow.addView(priceUpButton);
	}

	/**
	 * Same layout as the price row, with the hint view appended. Only the orientation passed to
	 * createCellLayout depends on isSmall, because both drawable names are the same. The volume
	 * field accepts digits only.
	 */
	public void buildVolumeRow() {
		volumeRow = createCellLayout(AppState.config.isSmall ? AppUtil.getDrawableId(
				getContext(), "tzt_tablegroupcellcenternoline") : AppUtil
				.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
				AppState.config.isSmall ? 2 : 0);
		((LinearLayout.LayoutParams) volumeRow.getLayoutParams()).topMargin = UiConstants.dpToPx(5);
		volumeRow.setPadding(volumeRow.getPaddingLeft(), 0,
				volumeRow.getPaddingRight(), 0);
		volumeRow.setId(volumeRow.hashCode());
		volumeLabel = createLabel(
                "委托数量", -1, UiConstants.textSize,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		volumeLabel.setId(volumeLabel.hashCode());
		volumeDownButton = new ImageView(getContext());
		volumeDownButton.setId(volumeDownButton.hashCode());
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		params3.setMargins(padding, 0, padding, 0);
		volumeDownButton.setLayoutParams(params3);
		if (AppState.config.padding == 1600
				|| AppState.config.padding == 1602) {
			volumeDownButton.setImageResource(AppUtil.getDrawableId(
					getContext(), "tzt_arrowdown"));
		} else {
			volumeDownButton.setImageResource(AppUtil.getDrawableId(
					getContext(), "tzt_arrowdown1"));
		}
		volumeDownButton.setOnClickListener(arrowClickListener);
		volumeEdit = createEditText("委托数量", UiConstants.dpToPx(115),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		volumeEdit.setId(volumeEdit.hashCode());
		volumeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		volumeUpButton = new ImageView(getContext());
		volumeUpButton.setId(volumeUpButton.hashCode());
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		params4.setMargins(padding, 0, 0, 0);
		volumeUpButton.setLayoutParams(params4);
		if (AppState.config.padding == 1600
				|| AppState.config.padding == 1602) {
			volumeUpButton.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowup"));
		} else {
			volumeUpButton.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowup1"));
		}
		volumeUpButton.setOnClickListener(arrowClickListener);
		hintView = new TextView(getContext());
		hintView.setId(hintView.hashCode());
		hintView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		hintView.setTextSize(UiConstants.textSize);
		// Tapping the hint copies contractAmount, the tradable lots, into the volume field.
		bindCodeFill(hintView);
		volumeRow.addView(volumeLabel);
		volumeRow.addView(volumeDownButton);
		volumeRow.addView(volumeEdit);
		volumeRow.addView(volumeUpButton);
		volumeRow.addView(hintView);
	}
	
	/**
	 * Puts the code passed in PARAM_STOCKCODE into the code field; setText also fires the text
	 * watchers added in buildCodeRow.
	 */
	@Override
	public void onRefresh() {
		String code = AppUtil.getParam("PARAM_STOCKCODE", false);
		codeEdit.setText(code);
	}

	/**
	 * Handles dialog results. Code 941, used by the validation messages, is ignored; 936 stores
	 * its result in offsetE; 4693 with result 23 marks the order confirmed, stops polling and
	 * sends it. Other codes and results do nothing.
	 */
	@Override
	public void onMessage(int action, int actionCode, String message) {
		if (action != 941) {
			switch (action) {
			case 936:
				offsetE = actionCode;
				break;
			default:
				if (actionCode == 23) {
					switch (action) {
					case 4693:
						confirmed = true;
						stopPolling();
						sendOrder(false);
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * params1 is shared by the labels and params2 (weight 2) by the values, so the cells of this
	 * row and the limit row have one height. Tapping the latest price copies it into the price
	 * field.
	 */
	protected void buildLatestRow(LinearLayout.LayoutParams params1,
			LinearLayout.LayoutParams params2) {
		latestRow = new LinearLayout(getContext());
		latestRow.setId(latestRow.hashCode());
		latestRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		latestRow.setOrientation(LinearLayout.HORIZONTAL);
		latestRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		latestRow.setPadding(padding * 3, 0, 0, padding);
		latestLabel = new TextView(getContext());
		latestLabel.setLayoutParams(params1);
		latestLabel.setTextSize(UiConstants.textSize);
		latestLabel.setText("最新");
		latestLabel.setGravity(Gravity.CENTER);
		latestValue = new TextView(getContext());
		latestValue.setId(latestValue.hashCode());
		latestValue.setLayoutParams(params2);
		latestValue.setTextSize(UiConstants.textSize);
		latestValue.setGravity(Gravity.CENTER);
		bindPriceFill(latestValue);
		totalLabel = new TextView(getContext());
		totalLabel.setLayoutParams(params1);
		totalLabel.setTextSize(UiConstants.textSize);
		totalLabel.setText("总量");
		totalLabel.setGravity(Gravity.CENTER);
		totalValue = new TextView(getContext());
		totalValue.setId(totalValue.hashCode());
		totalValue.setLayoutParams(params2);
		totalValue.setTextSize(UiConstants.textSize);
		totalValue.setGravity(Gravity.CENTER);
		latestRow.addView(latestLabel);
		latestRow.addView(latestValue);
		latestRow.addView(totalLabel);
		latestRow.addView(totalValue);
	}
	
	/**
	 * Ask one comes before bid one in the row. Prices use the fixed 45dp width passed as params2
	 * and stay on one line; volumes take params3 with weight 1. Tapping either price copies it
	 * into the price field.
	 */
	protected void buildSellBuyRow(LinearLayout.LayoutParams params1,
			LinearLayout.LayoutParams params2,
			LinearLayout.LayoutParams params3) {
		sellBuyRow = new LinearLayout(getContext());
		sellBuyRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		sellBuyRow.setOrientation(LinearLayout.HORIZONTAL);
		sellBuyRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sellBuyRow.setPadding(padding * 3, 0, 0, padding);
		sell1Label = new TextView(getContext());
		sell1Label.setLayoutParams(params1);
		sell1Label.setTextSize(UiConstants.textSize);
		sell1Label.setText("卖一");
		sell1Price = new TextView(getContext());
		sell1Price.setLayoutParams(params2);
		sell1Price.setSingleLine();
		sell1Price.setTextSize(UiConstants.textSize);
		bindPriceFill(sell1Price);
		sell1Volume = new TextView(getContext());
		sell1Volume.setLayoutParams(params3);
		sell1Volume.setTextSize(UiConstants.textSize);
		sell1Volume.setGravity(Gravity.CENTER_HORIZONTAL);
		buy1Label = new TextView(getContext());
		buy1Label.setLayoutParams(params1);
		buy1Label.setTextSize(UiConstants.textSize);
		buy1Label.setText("买一");
		buy1Price = new TextView(getContext());
		buy1Price.setLayoutParams(params2);
		buy1Price.setSingleLine();
		buy1Price.setTextSize(UiConstants.textSize);
		bindPriceFill(buy1Price);
		buy1Volume = new TextView(getContext());
		buy1Volume.setLayoutParams(params3);
		buy1Volume.setTextSize(UiConstants.textSize);
		buy1Volume.setGravity(Gravity.CENTER_HORIZONTAL);
		sellBuyRow.addView(sell1Label);
		sellBuyRow.addView(sell1Price);
		sellBuyRow.addView(sell1Volume);
		sellBuyRow.addView(buy1Label);
		sellBuyRow.addView(buy1Price);
		sellBuyRow.addView(buy1Volume);
	}
	
	/**
	 * The listener fills the volume field with contractAmount when it is non-empty.
	 */
	protected void bindCodeFill(TextView view) {
		view.setOnClickListener(new CopyClickListener());
	}

	/**
	 * Routes toolbar cells by the value in their textSize field. 1112 clears the form through
	 * onRetry, 1108 clears confirmed and sends a query marked local, and 4693 starts submitOrder;
	 * anything else goes to the base class.
	 */
	@Override
	public void dispatchAction(TextCell cell) {
		switch (cell.textSize) {
		case 1112:
			onRetry(2, -1, 0);
			break;
		case 1108:
			confirmed = false;
			sendOrder(true);
			break;
		case 4693:
			submitOrder();
			break;
		default:
			super.dispatchAction(cell);
			break;
		}
	}

	@Override
	public void onEditFocusChanged(tztEditText view, boolean hasFocus) {
		super.onEditFocusChanged(view, hasFocus);
		if (view == priceEdit
				&& priceEdit.isEnabled()
				&& priceEdit.isClickable()
				&& !hasFocus
				&& isDialogCode(formInfo.code)) {
			Log.e("Varo", "ReqCount：");
			orderPrice = priceEdit.getText().toString();
			priceEdited = true;
			sendOrder(false);
		}
	}

	@Override
	public void onResponse(String result, int action, LinkRequest link) {
		if (waitingForResult) {
			onStatus(false, true, 100);
		}
		if (AppUtil.isEmpty(result)) {
			return;
		}
		if (link.errorNo < 0) {
			onRetry(2, link.errorNo, link.action);
			if (link.isSessionError()
					|| link.action == 428
					|| link.action == 429) {
				if (priceEdited) {
					priceEdited = false;
				}
				stopPolling();
			}
			postRequest(938, "", result, 3);
		} else {
			sendText(result, action);
		}
	}

	@Override
	public void onRefresh(boolean isEvent) {
		waitingReply = true;
		waitingForResult = true;
		int level = formInfo.code;
		LinkRequest link = new LinkRequest(0, 1,
				this);
		if (link != null && link.action > 0) {
			link.isLocal = isEvent;
			link.onSendDone();
		}
	}

	@Override
	public byte[] handleAction(LinkRequest link) {
		confirmed = false;
		byte[] data;
		switch (link.action) {
		case 360:
			data = buildQueryPacket(link);
			break;
		case 365:
			data = buildSubmitPacket(link);
			break;
		default:
			data = null;
			break;
		}
		return data;
	}

	/**
	 * Shortens a whole amount for display. The fraction is dropped first; amounts above 10,000 are
	 * shown in 万 and those above 100,000,000 in 亿, with at most decimals digits, cut rather than
	 * rounded. Examples: '12345.6' gives 1.23万, '123456789' gives 1.23亿, '5000' gives 5000, '0'
	 * gives 0, and an empty string gives an empty string.
	 */
	public String formatAmount(String s, int decimals) {
		int i;
		if (AppUtil.isEmpty(s)) {
			s = "";
		} else {
			if (s.indexOf(".") > 0) {
				s = s.substring(0, s.indexOf("."));
			}
			// A negative number is returned as it stands once the fraction is cut, with no unit:
			// '-1234.5' gives -1234.
			if (s.indexOf("-") >= 0 && AppUtil.parseInt(s) < 0) {
				return s;
			}
			// Text that is not a whole number after the cut makes Long.parseLong throw
			// NumberFormatException; '.5' does too, because a point at index 0 is not cut.
			long value = Long.parseLong(s);
			String unit = "";
			// Zero skips this block, so '0' comes back as 0 with no unit.
			if (value > 0) {
				float amount = (float) value;
				boolean convert = true;
				// The unit is applied by moving the point within the digit string, 8 places for 亿
				// and 4 for 万, so '123456789' becomes '1.23456789'.
				if (Math.abs(amount) > 100000000) {
					unit = "亿";
					i = 8;
					s = s.substring(0, s.length() - i) + "."
							+ s.substring(s.length() - i, s.length());
				} else if (Math.abs(amount) > 10000) {
					unit = "万";
					i = 4;
					s = s.substring(0, s.length() - i) + "."
							+ s.substring(s.length() - i, s.length());
				} else {
					convert = false;
				}
				if (s.indexOf(".") > 0) {
					if (decimals < s.substring(s.indexOf(".") + 1).length()) {
						s = s.substring(0, s.indexOf(".") + 1 + decimals);
					}
				}
				float fValue = AppUtil.parseFloat(s);
				// Amounts of 10,000 or less are formatted with no decimals, whatever value
				// decimals had.
				if (!convert) {
					decimals = 0;
				}
				String pattern = decimals > 0 ? "0." : "0";
				for (i = 0; i < decimals; i++) {
					pattern += "0";
				}
				DecimalFormat format = new DecimalFormat(pattern);
				s = format.format(fValue);
				if (s.startsWith(".")) {
					s = "0" + s;
				}
			}
			s += unit;
		}
		return s;
	}
	
	/**
	 * Limit up and limit down values, both tappable to copy into the price field. The row shares
	 * the latest row's params, so the two rows line up.
	 */
	protected void buildLimitRow(LinearLayout.LayoutParams params1,
			LinearLayout.LayoutParams params2) {
		limitRow = new LinearLayout(getContext());
		limitRow.setId(limitRow.hashCode());
		limitRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		limitRow.setOrientation(LinearLayout.HORIZONTAL);
		limitRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		limitRow.setPadding(padding * 3, 0, 0, padding);
		limitUpLabel = new TextView(getContext());
		limitUpLabel.setLayoutParams(params1);
		limitUpLabel.setTextSize(UiConstants.textSize);
		limitUpLabel.setText("涨停");
		limitUpLabel.setGravity(Gravity.CENTER);
		limitUpValue = new TextView(getContext());
		limitUpValue.setId(limitUpValue.hashCode());
		limitUpValue.setLayoutParams(params2);
		limitUpValue.setTextSize(UiConstants.textSize);
		limitUpValue.setGravity(Gravity.CENTER);
		bindPriceFill(limitUpValue);
		limitDownLabel = new TextView(getContext());
		limitDownLabel.setLayoutParams(params1);
		limitDownLabel.setTextSize(UiConstants.textSize);
		limitDownLabel.setText("跌停");
		limitDownLabel.setGravity(Gravity.CENTER);
		limitDownValue = new TextView(getContext());
		limitDownValue.setId(limitDownValue.hashCode());
		limitDownValue.setLayoutParams(params2);
		limitDownValue.setTextSize(UiConstants.textSize);
		limitDownValue.setGravity(Gravity.CENTER);
		bindPriceFill(limitDownValue);
		limitRow.addView(limitUpLabel);
		limitRow.addView(limitUpValue);
		limitRow.addView(limitDownLabel);
		limitRow.addView(limitDownValue);
	}
	
	/**
	 * The listener copies this view's own text into the price field when the text is non-empty.
	 */
	protected void bindPriceFill(TextView view) {
		view.setOnClickListener(new TextCopyClickListener(view));
	}

	/**
	 * Synchronized on the page, so two calls of this method do not interleave their writes to the
	 * shared fields.
	 */
	@Override
	public synchronized void onDataReceived(LinkRequest link) {
		// any reply ends the wait (the order button waits for it) and shows its message
		onRequestMessage(link.errorMessage, 2, link);
		// For query 360 the order matters: readPacketFields sets orderPrice and availableCount,
		// and readQuote then uses them for the latest cell and holdAmount.
		switch (link.action) {
		case 360:
			readPacketFields(link);
			readQuote(link);
			break;
		default:
			break;
		}
		showData(link);
		// A failure while redrawing the controls is logged and does not stop repaintForm.
		try {
			refreshControls();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		repaintForm();
	}

	@Override
	public void addTextWatcher(tztEditText text) {
		text.addTextChangedListener(new InputCodeWatcher(this, text));
		super.addTextWatcher(text);
	}
	
	@Override
	public boolean onRetry(int command, int arg1, int arg2) {
		boolean succeed = super.onRetry(command, arg1, arg2);
		if (!succeed) {
			return false;
		}
		stockCode = "";
		orderPrice = "";
		orderVolume = "";
		remark = "";
		resetFields();
		stopPolling();
		if (gridValues != null) {
			for (int r = 0; r < gridValues.length; r++) {
				for (int c = 0; c < gridValues[0].length; c++) {
					gridValues[r][c] = "";
				}
			}
		}
		try {
			showData(new LinkRequest(0, 0, null));
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public void initTitle() {
		formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		if (AppUtil.isEmpty(formInfo.title)) {
			switch (formInfo.code) {
			case 4693:
				formInfo.title = "期货委托";
				break;
			}
		}
		sendTitle();
	}

	/** Shows the loaded quote and order data. */
	@Override
	public void refreshView(LinkRequest link) {
		// Nothing in this block runs until a query answer has set quoteData. The fund row is
		// refreshed in every case except the priceEdited return.
		if (quoteData != null) {
			// One-shot after a focus-driven query: only the contract amount changes and the method
			// returns, so the inputs, the quote views and the fund row all stay as they were.
			if (priceEdited) {
				priceEdited = false;
				if (contractValue != null) {
					contractAmount = holdAmount;
					contractValue.setText(formatAmount(holdAmount, 2));
				}
				return;
			}
			if (!waitingReply) {
				if (!stockCode.equals(codeEdit.getText().toString())) {
					codeEdit.setText(stockCode);
					if (codeView != null) {
						codeView.setText(stockCode);
					}
				}
				// When the name changes and the answer carried a price, the price field takes that
				// price. The next check also writes orderPrice when the field is empty, and clears
				// the field when the answer had no price.
				if (!stockName.equals(stockNameView.getText().toString())
						&& !AppUtil.isEmpty(orderPrice)) {
					priceEdit.setText(orderPrice);
				}
				stockNameView.setText(stockName);
				if ((priceEdit.getText() != null && priceEdit.getText()
						.toString().equals(""))
						|| (orderPrice != null && orderPrice.equals(""))) {
					priceEdit.setText(orderPrice);
				}
				if ((volumeEdit.getText() != null && volumeEdit.getText()
						.toString().equals(""))
						|| (orderVolume != null && orderVolume.equals(""))) {
					volumeEdit.setText(orderVolume);
				}
				// The fund amount, the hint and the amount a tap copies all come from the answer;
				// the hint shows holdAmount formatted, so 5000 lots show as 5000 and 12345 as
				// 1.23万.
				fundValue.setText(formatAmount(fundAmount, 2));
				contractAmount = holdAmount;
				hintView.setText(formatAmount(holdAmount, 2));
				if (AppState.config.accounts.count() == 0) {
					hintView.setVisibility(View.INVISIBLE);
				}
			}
			// Quote cells are written even when the inputs were skipped. readQuote builds
			// gridValues in the same call that sets a non-null quoteData, so the array is present
			// here.
			latestValue.setText(gridValues[0][1]);
			latestValue.setTextColor(colors[0][1]);
			totalValue.setText(formatAmount(gridValues[1][5], 2));
			totalValue.setTextColor(colors[1][5]);
			limitUpValue.setText(gridValues[1][1]);// Limit up
			limitUpValue.setTextColor(colors[1][1]);
			limitDownValue.setText(gridValues[1][3]);// Limit down
			limitDownValue.setTextColor(colors[1][3]);
			buy1Price.setText(gridValues[2][1]);
			buy1Volume.setText(formatAmount(gridValues[2][2], 2));
			sell1Price.setText(gridValues[2][4]);
			sell1Volume.setText(formatAmount(gridValues[2][5], 2));
			buy1Price.setTextColor(colors[2][1]);
			buy1Volume.setTextColor(colors[2][2]);
			sell1Price.setTextColor(colors[2][4]);
			sell1Volume.setTextColor(colors[2][5]);
			reloadPage();
		}
		updateFundRow(false, false);
	}

	@Override
	public void sendOrder(boolean refresh) {
		waitingReply = false;
		waitingForResult = true;
		LinkRequest link = null;
		switch (formInfo.code) {
		case 4693:
			// Unconfirmed: query 360 for the current code, or safeReset when there is no code.
			// Confirmed: order 365 with sendEnabled cleared.
			if (!confirmed) {
				if (!AppUtil.isEmpty(stockCode)) {
					link = new LinkRequest(360, 1,
							this, 2);
				} else {
					safeReset();
					return;
				}
			} else {
				link = new LinkRequest(365, 1, this, 2);
				link.sendEnabled = false;
			}
			break;
		}
		if (link != null) {
			// refresh marks the request as local before it is handed on.
			link.isLocal = refresh;
			link.onSendDone();
		}
	}
	
	/**
	 * Puts the code and both spinner indices on the link after its default fields; for 卖出 and 今平仓
	 * that is Direction 1 and futures_direction 2. Errors are logged, and the returned array is
	 * always null.
	 */
	public byte[] buildQueryPacket(LinkRequest link) {
		try {
			link.sendDefault();
			link.putParam("StockCode", stockCode);
			link.putParam("Direction", String.valueOf(sideIndex));
			link.putParam("futures_direction", String.valueOf(positionIndex));
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}
	
	/**
	 * Finds the first occurrence of keyword anywhere in configString, skips one character after it
	 * and returns the text up to the next '|'. Example: in 'buychangwei=开仓|', buychangwei yields
	 * 开仓. A missing keyword gives an empty string, and so does a missing '|', because the
	 * substring call throws and the exception is swallowed.
	 */
	public String getConfigValue(String keyword) {
		int startIndex = -1;
		String result = "";
		startIndex = configString.indexOf(keyword);
		if (startIndex < 0) {
			result = "";
		} else {
			try {
				result = configString.substring(startIndex + keyword.length()
						+ 1, configString.indexOf("|", startIndex + 1));
			} catch (Exception e) {
			}
		}
		return result;
	}

	@Override
	public void onBack() {
		stopPolling();
		super.onBack();
	}
	
	/**
	 * Same fields as the query, plus Price and Volume taken from orderPrice and orderVolume;
	 * errors are logged and the returned array is always null.
	 */
	public byte[] buildSubmitPacket(LinkRequest link) {
		try {
			link.sendDefault();
			link.putParam("StockCode", stockCode);
			link.putParam("Direction", String.valueOf(sideIndex));
			link.putParam("futures_direction", String.valueOf(positionIndex));
			link.putParam("Price", orderPrice);
			link.putParam("Volume", orderVolume);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}

		return null;
	}
	
	/** Read special fields from a response packet. */
	protected boolean readPacketFields(LinkRequest link) {
		// A missing Price empties orderPrice, while a missing StockCode keeps the current code.
		// kyacount defaults to -1 when absent, and the result is whatever parseGrid returns.
		String value = link.answerData.getString("Price");
		if (value != null) {
			orderPrice = value;
		} else {
			orderPrice = "";
		}
		value = link.answerData.getString("StockCode");
		if (value != null) {
			stockCode = value;
		}
		// Available count
		availableCount = link.answerData.getInt("kyacount", -1);
		return parseGrid(link);
	}
	
	public boolean parseGrid(LinkRequest link) {
		// With MaxCount 0 or less, holdAmount is emptied and the grid is left as it was. In
		// onDataReceived, readQuote runs afterwards and sets holdAmount again from availableCount.
		if (link.answerData.getInt("MaxCount") <= 0) {
			holdAmount = "";
		} else {
			String grid = link.answerData.getString("Grid");
			if (grid != null) {
				// Lines are counted by their carriage returns (0x0D). When there is more than one,
				// the first row is dropped, so gridRows of four rows become three. The arraycopy
				// moves row references into the new outer array.
				int len = LinkRequest.countChar(grid, 0x0D);
				formInfo.gridRows = LinkRequest.splitLines(grid, len);
				if (len > 1) {
					// Drop the header line
					int[] dim = {formInfo.gridRows.length - 1,formInfo.gridRows[0].length};
					String[][] grid2 = (String[][]) Array.newInstance(String.class, dim);
					System.arraycopy(formInfo.gridRows, 1, grid2, 0,
							formInfo.gridRows.length - 1);
					formInfo.gridRows = grid2;
				}
			}
		}
		// The result is true on every path.
		return true;
	}
	
	/**
	 * Called by the side spinner's listener with the side index. When config text exists, the side
	 * picks the keyword (0 buychangwei, 1 sellchangwei), a matching value moves positionIndex and
	 * the position spinner to it, and the page reloads. A value matching no option keeps the
	 * current position.
	 */
	public void onPositionChanged(int index) {
		// Without config text the spinner change only updates sideIndex.
		sideIndex = index;
		if (positionSpinner == null || AppUtil.isEmpty(configString)) {
			return;
		}
		sideIndex = index;
		String position = "";
		switch (sideIndex) {
		case 0:
			position = getConfigValue("buychangwei");
			break;
		case 1:
			position = getConfigValue("sellchangwei");
			break;
		}
		for (int i = 0; i < positionOptions.length; i++) {
			if (positionOptions[i].equals(position)) {
				positionIndex = i;
			}
		}
		positionSpinner.setSelection(positionIndex, true);
		reloadPage();
	}
	
	@Override
	public void buildLayout() {
		removeAllViews();
		if (!AppState.config.isSmall) {
			titleView = createTitleView(formInfo.title);
			addView(titleView);
		}
		buildPositionRow();
		buildSideRow();
		buildPriceRow();
		buildVolumeRow();
		buildCodeRow();
		// One height, twice the value of FormBase.computeScreenWidth(), is shared by the quote
		// rows. Labels wrap their content and values share the remaining width with weight 2.
		int size = FormBase.computeScreenWidth() * 2;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, size);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, size);
		params2.weight = 2;
		buildLatestRow(params1, params2);
		buildLimitRow(params1, params2);
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, size);
		params5.weight = 1;
		buildSellBuyRow(params1, new LinearLayout.LayoutParams(
				UiConstants.dpToPx(45),
				size), params5);
		addView(codeRow);
		addView(positionRow);
		addView(sideRow);
		addView(priceRow);
		addView(volumeRow);

		loadButtons();
		// The toolbar created by loadButtons is looked up by its tag and gets the row background;
		// if it is absent, nothing changes.
		LinearLayout trTool = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
		if (trTool != null) {
			trTool.setBackgroundResource(AppUtil.getDrawableId(AppState.activity,
					"tzt_tablegroupcellcenternoline"));
		}
		LinearLayout linearLayout = createGroupLayout(AppUtil.getDrawableId(
				AppState.activity, "tzt_tablegroupcellfooternoline"), 2);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(0, 0, 0, linearLayout.getPaddingBottom());
		addFundRow(linearLayout);
		linearLayout.addView(latestRow);
		linearLayout.addView(limitRow);
		linearLayout.addView(sellBuyRow);
		addView(linearLayout);
	}

	/** Configure toolbar buttons. */
	@Override
	public void loadButtons() {
		// Only code 4693 has a settings key; any other code reads with an empty key.
		// AppUtil.parseTable turns the setting into the rows passed to createToolbar.
		String key = "";
		switch (formInfo.code) {
		case 4693:
			key = "tradefuturescommonyes";
			break;
		}
		buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue(
				key, 10));
		createToolbar(buttonData);
	}
	
	/**
	 * A field initializer, so it exists before the constructor body calls buildLayout, where all
	 * four arrows receive it. It picks the action by comparing the clicked view with each arrow
	 * field.
	 */
	private View.OnClickListener arrowClickListener = new View.OnClickListener() {
		
		public void onClick(View view) {
			if (view == priceDownButton) {
				decreasePrice();
			} else if (view == priceUpButton) {
				increasePrice();
			} else if (view == volumeDownButton) {
				decreaseVolume();
			} else if (view == volumeUpButton) {
				increaseVolume();
			}
		}
	};
	
	/**
	 * DefaultClickListener copies a tapped TextView's non-empty text into the price field.
	 */
	protected View.OnClickListener fillClickListener = new DefaultClickListener();
	
	private class DefaultClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				if (text != null && text.length() > 0) {
					priceEdit.setText(text);
				}
			}
		}
	}
	
	/**
	 * Attached to the side spinner in buildSideRow; every selection goes to onPositionChanged.
	 */
	public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			onPositionChanged(position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Used through bindCodeFill on the hint and the contract value.
	 */
	private class CopyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Fill the volume input with the current amount
			if (!AppUtil.isEmpty(contractAmount)) {
				volumeEdit.setText(contractAmount);
			}
		}
	}
	
	/**
	 * Copies the text of the view it was built with, not of the view passed to onClick, into the
	 * price field; empty text changes nothing.
	 */
	class TextCopyClickListener implements View.OnClickListener {
		
		private TextView textView;
		
		public TextCopyClickListener(TextView priceView) {
			this.textView = priceView;
		}

		@Override
		public void onClick(View view) {
			String price = this.textView.getText().toString();
			if (!AppUtil.isEmpty(price)) {
				priceEdit.setText(price);
			}
		}
		
		
	}

	// The names this page calls the form's steps by, handed on.

	/** A row of the form. */
	public LinearLayout createCellLayout(int background, int orientation) {
		// Same call as createGroupLayout: both forward to createRowLayout unchanged.
		return createRowLayout(background, orientation);
	}

	/** A row of the form. */
	public LinearLayout createGroupLayout(int background, int orientation) {
		return createRowLayout(background, orientation);
	}

	/** The button row: {title, function} rows. */
	public void createToolbar(String[][] buttons) {
		addButtonRow(buttons);
	}

	/** Shows a message dialog. */
	public void postMessage(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** Shows a message dialog. */
	public void postRequest(int code, String title, String message, int style) {
		// postMessage and postRequest make the same showDialog call; onMessage branches on codes
		// passed here, such as 941 and 4693.
		showDialog(code, title, message, style);
	}

	/** Redraws the page. */
	public void refreshControls() {
		// refreshControls and repaintForm both only post an invalidate.
		postInvalidate();
	}

	/** Redraws the page. */
	public void repaintForm() {
		postInvalidate();
	}

	/** Shows a short message. */
	public void sendText(String message, int code) {
		showMessage(message, code);
	}

	/** The second row's buttons, where the form has one. */
	public Button leftButton2;
	public Button rightButton2;

	/** Loads the form's data: the code watcher's name for sendOrder (query 360, or the order 365). */
	@Override
	public void requestData(boolean flag) {
		sendOrder(flag);
	}

	/** A request's body: the query's (360) and the order's (365) fields, by handleAction. */
	@Override
	public byte[] packRequest(LinkRequest link) {
		return handleAction(link);
	}

	/** An answer's message (a refused query or order) reaches the page as onResponse. */
	@Override
	public void onRequestMessage(String message, int code, LinkRequest link) {
		// onDataReceived calls this with the answer's errorMessage and code 2, so every answer
		// passes through onResponse.
		onResponse(message, code, link);
	}

	/** A dialog's result (the order's confirmation) reaches the page as onMessage. */
	@Override
	public void ggfontonAction(int code, int result, String text) {
		onMessage(code, result, text);
	}

	/**
	 * The contract as refreshView shows it, from the query's answer: its name (Title), the lots
	 * that may be traded (kyacount, the hint a tap copies into the volume) and the quote (buysell,
	 * fields as on the stock order pages: 0 total volume, 1-4 bid one and ask one with their
	 * volumes, 6 and 7 the limits up and down) in the rows of gridValues and colors.
	 */
	protected void readQuote(LinkRequest link) {
		// The latest cell takes orderPrice, so readPacketFields must run first; the other cells
		// come from buysell by index through quoteField. Without a Title the name is empty, and a
		// kyacount of -1 leaves holdAmount empty. Example: 'a|b|c|d|e' fills total, bid, bid
		// volume, ask and ask volume, and leaves both limits empty because it has no fields 6 and
		// 7.
		String title = link.answerData.getString("Title");
		stockName = title == null ? "" : title;
		holdAmount = availableCount < 0 ? "" : String.valueOf(availableCount);
		quoteData = link.answerData.getString("buysell");
		if (quoteData == null) {
			// Without buysell, gridValues and colors keep their previous contents, and refreshView
			// skips its quote and input updates because quoteData is null.
			return;
		}
		String[] f = AppUtil.split(quoteData, '|');
		gridValues = new String[][] { { "最新", orderPrice, "", "", "", "" },
				{ "涨停", quoteField(f, 6), "跌停", quoteField(f, 7), "总量", quoteField(f, 0) },
				{ "买一", quoteField(f, 1), quoteField(f, 2), "卖一", quoteField(f, 3), quoteField(f, 4) } };
		colors = new int[gridValues.length][gridValues[0].length];
		for (int[] row : colors) {
			java.util.Arrays.fill(row, AppUtil.normalColor);
		}
	}

	/**
	 * Returns the field at index, or an empty string when the array is null, too short, or holds
	 * null there.
	 */
	private static String quoteField(String[] fields, int index) {
		return fields != null && index < fields.length && fields[index] != null ? fields[index] : "";
	}
}
