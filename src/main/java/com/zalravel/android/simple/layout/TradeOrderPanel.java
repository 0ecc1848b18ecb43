/*
 * Runs one order-entry page for several trade functions: code, shareholder account, optional
 * entrust type, price and quantity inputs above a quote board showing latest, limit and five buy
 * and sell levels. formInfo.functionId fixes tradeModeIndex, the request actions and the labels.
 * refreshData and the polling onRefresh send LinkRequests, and buildRequestBody sets their
 * parameters per action from panel fields. onResponse parses replies into shared fields such as
 * quoteTable, quoteColors, holdingGrid, stockName and entrustPrice, and onLinkResult and onHide
 * copy them into the views. An order goes submitOrder, then a confirmation dialog, then
 * onDialogResult setting needRefresh, then refreshData sending the order action that
 * buildOrderBody fills.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Most state lives in the fields below and is shared between the request builders, the reply
 * parsers and the view painters, so a field written by a parser is usually read by onLinkResult or
 * onHide soon after.
 */
public class TradeOrderPanel extends FormPageLayout implements ActionListener {
	protected LinearLayout codeRow;
	protected LinearLayout extraRow;
	protected TextView recentVolumeView;
	protected TextView changeRateLabel;
	protected TextView changeRateView;
	protected TextView limitUpLabel;
	protected TextView limitUpView;
	protected TextView limitDownLabel;
	protected TextView limitDownView;
	protected TextView buyOneLabel;
	protected TextView buyOnePriceView;
	protected TextView buyOneVolumeView;
	protected TextView sellOneLabel;
	protected TextView sellOnePriceView;
	protected TextView sellOneVolumeView;
	protected TextView buyTwoLabel;
	protected TextView buyTwoPriceView;
	protected TextView buyTwoVolumeView;
	protected TextView sellTwoLabel;
	protected TextView sellTwoPriceView;
	protected TextView sellTwoVolumeView;
	protected TextView buyThreeLabel;
	protected TextView buyThreePriceView;
	protected TextView buyThreeVolumeView;
	protected TextView sellThreeLabel;
	protected TextView sellThreePriceView;
	protected TextView sellThreeVolumeView;
	protected TextView buyFourLabel;
	protected LinearLayout accountRow;
	public LinearLayout entrustTypeRow;
	protected LinearLayout reservedRow;
	protected LinearLayout entrustPriceRow;
	protected LinearLayout quantityRow;
	protected LinearLayout latestPriceRow;
	protected LinearLayout changeRateRow;
	protected LinearLayout limitPriceRow;
	protected LinearLayout levelOneRow;
	protected LinearLayout levelTwoRow;
	protected LinearLayout levelThreeRow;
	protected LinearLayout levelFourRow;
	protected LinearLayout levelFiveRow;
	protected LinearLayout fundRow;
	protected LinearLayout bondRow;
	protected TextView titleView10;
	protected TextView accountView;
	protected TextView entrustPriceLabel;
	protected TextView entrustQuantityLabel;
	protected TextView stockNameView;
	protected TextView availableView;
	protected TextView latestLabel;
	public TextView latestPriceView;
	protected TextView totalVolumeLabel;
	public TextView totalVolumeView;
	protected TextView recentVolumeLabel;
	/**
	 * Seven rows of six cells. Row 0 holds label/value pairs for latest, change and current
	 * volume, and row 1 for limit up, limit down and total volume. Rows 2 to 6 hold one level each
	 * as {buy label, buy price, buy volume, sell label, sell price, sell volume}. initQuoteTable,
	 * parseQuoteResult and parseQuoteRefresh replace the whole array, and onHide and onLinkResult
	 * read fixed cells from it.
	 */
	protected String[][] quoteTable;
	/**
	 * Same shape as quoteTable, one color int per cell, and rebuilt together with it; the two
	 * arrays must keep matching dimensions because the painters read both with the same indexes.
	 */
	protected int[][] quoteColors;
	/**
	 * One row per shareholder account from the quote reply's Grid. Column 0 is shown and sent as
	 * WTAccount, column 1 is sent as WTAccountType and chooses the entrust-type table in
	 * selectEntrustTypes, and column 2 becomes holdingQuantity. Null means no account, which
	 * submitOrder reports before anything is sent.
	 */
	protected String[][] holdingGrid;
	/**
	 * List from parseStockList when a reply carries errorNo -206010 or action 32; dialog 952 reads
	 * column 0 as the stock code and column 2 as the market number, then sets the list back to
	 * null.
	 */
	protected String[][] shareholderGrid;
	protected TextView buyFourPriceView;
	protected TextView buyFourVolumeView;
	protected TextView sellFourLabel;
	protected TextView sellFourPriceView;
	protected TextView sellFourVolumeView;
	protected TextView buyFiveLabel;
	protected TextView buyFivePriceView;
	protected TextView buyFiveVolumeView;
	protected TextView sellFiveLabel;
	protected TextView sellFivePriceView;
	protected TextView sellFiveVolumeView;
	protected TextView fundLabel;
	protected TextView fundValueView;
	protected TextView fundTypeLabel;
	protected TextView fundTypeView;
	protected TextView holdingView;
	protected TextView bondActionView;
	/**
	 * submitOrder copies these three inputs into stockCode, entrustPrice and entrustVolume, the
	 * fields the order request is built from.
	 */
	public tztEditText codeInput;
	public tztEditText priceInput;
	public tztEditText quantityInput;
	protected ImageView unusedIconA;
	protected ImageView priceUpIcon;
	protected ImageView priceDownIcon;
	protected ImageView quantityUpIcon;
	protected ImageView quantityDownIcon;
	/**
	 * Code of the last quote reply that carried a buysell string. submitOrder refuses to send
	 * unless it equals the typed code, so an order only goes out for a code whose quote and
	 * accounts were loaded.
	 */
	protected String lastStockCode;
	public TextView entrustTypeView;
	public TextView spareTextView;
	protected String transTypeValue;
	/**
	 * Rows of {label, price-type code} parsed from system settings; currentEntrustTypes points at
	 * the table for account types starting with "SH" or "SZ", or at a one-row fallback. A code
	 * other than "0" locks the price input.
	 */
	public String[][] hzEntrustTypes;
	public String[][] szEntrustTypes;
	public String[][] currentEntrustTypes;
	public String[][] spareTypes;
	protected LinearLayout entrustTypeExtraRow;
	protected ArrayList pendingItems = new ArrayList<>();
	/**
	 * Code for which a ContactID price has already been copied into entrustPrice; while the
	 * reply's code matches it, later replies leave entrustPrice alone.
	 */
	protected String lastContactStock = "";
	/**
	 * Usable funds taken from a quote reply (BankLsh, Usable or BankVolume) or from
	 * parseAvailableBalance; onLinkResult paints it into fundValueView.
	 */
	protected String availableBalance = "";
	protected String stockName = "";
	protected String priceText = "";
	protected String firstBuySell = "";
	protected String spareStrA = "";
	protected String priceThreshold = "";
	/**
	 * Quantity shown after the 可买/可卖 prefix, taken from column 2 of the chosen holdingGrid row by
	 * showQuoteRow and parseHoldingGrid; empty when no account is loaded.
	 */
	public String holdingQuantity = "";
	/**
	 * Raw '|'-separated quote string from the last reply; onLinkResult only repaints for non-117
	 * actions while this is non-null.
	 */
	protected String buySellRaw = "";
	protected String needCheckFlag = "1";
	/**
	 * Mode derived from functionId in the constructor, 0 to 8; mode 4 is only set by dialog 928.
	 * buildOrderBody maps it to Direction and PriceType, and submitOrder maps it to the
	 * confirmation dialog code.
	 */
	protected int tradeModeIndex = 0;
	/** The chosen shareholder account (holdingGrid row), entrust type and bond operation. */
	protected int selectedAccountIndex;
	protected int selectedTypeIndex;
	protected int selectedOperationIndex;
	/**
	 * Code currently queried: set from PARAM_STOCKCODE, from a reply's StockCode, from dialog 952
	 * and by submitOrder. While it is empty, refreshData resets the page instead of querying and
	 * the step buttons do nothing.
	 */
	public String stockCode = "";
	/**
	 * Sent as NewMarketNo only when non-empty; set by dialog 952 and cleared by dialog 117 and the
	 * reset paths.
	 */
	protected String marketNo = "";
	public String entrustPrice = "";
	protected String entrustVolume = "";
	protected String directionCode = "";
	protected String spareStrB = "";
	protected String shareText = "";
	/**
	 * Switches refreshData between a quote query (false) and sending the order action (true).
	 * onDialogResult sets it when a confirmation returns 23, and buildOrderBody clears it once the
	 * order parameters are filled.
	 */
	public boolean needRefresh = false;
	/**
	 * commBatchFlag is sent as CommBatchEntrustInfo. batchStatus comes from the last 150 reply and
	 * is -2 when absent; submitOrder on 2103 and 2151 stops on -1, appends batchMessage on 0 and
	 * confirms directly on 1 or -2.
	 */
	protected String commBatchFlag = "0";
	protected int batchStatus = -2;
	protected String batchMessage = "";
	/**
	 * priceScale is the integer step unit for the price arrows and decimalDigits its digit count
	 * minus one, so 100 means steps of 0.01 shown with two decimals and 1000 means 0.001 with
	 * three.
	 */
	protected int priceScale = 100;
	protected int decimalDigits = 2;
	/**
	 * switchDirection saves the code only at this length, and updateInputHint uses it as the input
	 * filter while the code field has focus; volumeStep below is what the quantity arrows add or
	 * remove.
	 */
	public int maxCodeLength = 6;
	public int volumeStep = 100;
	/**
	 * Column positions read by parseStockIndexes from a 117 or 5106 reply; -1 means the reply
	 * named no such column. onLinkResult needs stockIndexCol and stockNameCol non-negative to
	 * build the holding list.
	 */
	protected int stockIndexCol = -1;
	protected int stockNameCol = -1;
	protected int kyIndexCol = -1;
	protected int transTypeIndex = -1;
	/**
	 * Price-type code of the selected entrust-type row; sent as PriceType in modes 5 and 6, and
	 * "0" keeps the price input editable.
	 */
	protected String marketPriceCode = "";
	/**
	 * Set by the polling onRefresh and cleared by refreshData and clearPendingState. While it is
	 * set, onLinkResult skips refilling the code, name, price, quantity and fund fields, so a
	 * timer reply does not overwrite what the user is typing.
	 */
	public boolean isRequesting = false;
	/**
	 * Routes a dialog 936 answer: true applies it as the entrust-type index, false as the account
	 * index; cleared after a type is applied.
	 */
	public boolean isSelectingAccount = false;
	/**
	 * Set when the price input loses focus on a quote page; buildQueryBody then sends the typed
	 * Price, and onLinkResult only repaints the holding figures and clears it. Error replies for
	 * fatal, 150 or 151 requests clear it too.
	 */
	public boolean isQuickPriceChange = false;
	public String spareMessage = "";
	/**
	 * Computed once while fields initialise, which is after the superclass constructor and before
	 * this constructor's body; when true the price and quantity inputs are narrowed by one arrow
	 * width plus padding.
	 */
	public boolean hasPriceArrows = (!isStockTradeMode() || canTradeHere());
	public int priceInputWidth = UiConstants.dip(130);
	protected int rowSpacing = UiConstants.dip(10);
	protected int normalTextColor = Color.rgb(128, 128, 128);
	protected int highlightTextColor = Color.rgb(61, 61, 61);

	/**
	 * Listener objects are created during field initialisation, before any view exists;
	 * buildRowLayouts, buildAccountRow and buildEntrustTypeRow attach them later.
	 */
	public View.OnClickListener bondClickListener = new BondOperationClickListener(
			this);
	View.OnClickListener accountClickListener = new AccountSelectClickListener(
			this);
	protected View.OnClickListener entrustTypeClickListener = new EntrustTypeClickListener(
			this);

	/**
	 * Only stores configuration and starts polling; no views are built here, since refreshData
	 * calls buildMainLayout when accountRow is still null.
	 */
	public TradeOrderPanel(Activity hostActivity, View parentView,
			int formType, Bounds bounds) {
		super(hostActivity, parentView, bounds, formType, true);
		setGravity(Gravity.LEFT);
		if (UiConstants.isDarkStyle()) {
			pageRect = adjustPageSize(true, pageRect);
		}
		formInfo.functionId = formType;
		stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
		// A trailing "&" on the saved code is dropped, e.g. "123456&" becomes "123456".
		if (!AppUtil.isEmpty(stockCode) && stockCode.endsWith("&")) {
			stockCode = stockCode.substring(0, stockCode.length() - 1);
		}
		// The first group maps to mode 0 (direction B in buildOrderBody) and the second to mode 1
		// (direction S); the rest get their own mode, and unlisted ids keep mode 0.
		switch (formInfo.functionId) {
		case 2103:
		case 3005:
		case 3007:
		case 3009:
		case 13016:
			tradeModeIndex = 0;
			break;
		case 2104:
		case 3006:
		case 3008:
		case 3010:
		case 12319:
		case 13017:
			tradeModeIndex = 1;
			break;
		case 2110:
			tradeModeIndex = 2;
			break;
		case 2111:
			tradeModeIndex = 3;
			break;
		case 2151:
			tradeModeIndex = 5;
			break;
		case 2152:
			tradeModeIndex = 6;
			break;
		case 16010:
			tradeModeIndex = 7;
			break;
		case 16011:
			tradeModeIndex = 8;
			break;
		default:
			break;
		}
		// Only these pages start polling here; 2110, 2111, 12345 and the 3005 to 3010 pages get
		// quotes from explicit refreshData calls.
		switch (formInfo.functionId) {
		case 2103:
		case 2104:
		case 2151:
		case 2152:
		case 12319:
		case 16010:
		case 16011:
			startPolling();
			break;
		default:
			break;
		}
		if (UiConstants.hqListener != null) {
			UiConstants.hqListener.reset();
		}
		// initTitle runs last so that functionId is already set when it looks up the title.
		initTitle();
	}

	/**
	 * Reads MaxCount and Grid from a quote reply into holdingGrid and refreshes holdingQuantity
	 * for the chosen account. A MaxCount of zero or less clears holdingQuantity but leaves the
	 * previous grid in place. Always returns true.
	 */
	private boolean parseHoldingGrid(LinkRequest aLink) {
		int n_nHoldingCount = aLink.answerData.getInt("MaxCount");
		if (n_nHoldingCount <= 0) {
			holdingQuantity = "";
		} else {
			String n_sHoldingDetail = aLink.answerData.getString("Grid");
			if (n_sHoldingDetail != null) {
				holdingGrid = LinkRequest.splitLines(n_sHoldingDetail,
						n_nHoldingCount);
				// The quantity is taken only when selectedAccountIndex fits the new grid;
				// otherwise holdingQuantity keeps its previous value.
				if (selectedAccountIndex < holdingGrid.length) {
					if (holdingGrid != null && holdingGrid.length > 0
							&& holdingGrid[0] != null
							&& holdingGrid[0].length > 1) {
						holdingQuantity = holdingGrid[selectedAccountIndex][2];
					} else {
						holdingGrid = null;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Leaving the page clears the order and quote state, stops polling and repaints every view
	 * from the blank board that clearPendingState builds through initQuoteTable, so the page opens
	 * empty next time.
	 */
	@Override
	public void onHide() {
		super.onHide();
		needRefresh = false;
		// clearPendingState must run before the painting below: it nulls holdingGrid and rebuilds
		// quoteTable, which showQuoteRow and the quote cell writes then read.
		clearPendingState();
		stockCode = "";
		marketNo = "";
		entrustPrice = "";
		entrustVolume = "";
		holdingQuantity = "";
		shareText = "";
		directionCode = "";
		stopPolling();
		showQuoteRow(selectedAccountIndex);
		if (!stockName.equals(stockNameView.getText().toString())) {
			if (!AppUtil.isEmpty(entrustPrice)) {
				priceInput.setText(entrustPrice);
			}
		}
		stockNameView.setText(stockName);
		// entrustPrice and entrustVolume were emptied just above, so these branches blank the
		// inputs.
		if (priceInput.getText().toString().equals("")
				|| entrustPrice != null && entrustPrice.equals("")) {
			priceInput.setText(entrustPrice);
		}
		if (quantityInput.getText().toString().equals("")
				|| entrustVolume != null && entrustVolume.equals("")) {
			quantityInput.setText(entrustVolume);
		}
		updateAvailableText();
		if (holdingView != null) {
			holdingView.setText("");
		}
		if (fundValueView != null) {
			fundValueView.setText("");
		}
		// Dropping currentEntrustTypes makes the next account choice reload the table through
		// selectEntrustTypes.
		if (entrustTypeView != null) {
			entrustTypeView.setText("委托方式");
			entrustTypeView.setTextColor(normalTextColor);
			currentEntrustTypes = null;
		}
		// Fixed cells of the rebuilt quoteTable: [0][1] latest, [1][5] total, [0][3] change,
		// [0][5] current volume, [1][1] and [1][3] the limits, then rows 2 to 6 with buy price,
		// buy volume, sell price and sell volume at columns 1, 2, 4 and 5.
		latestPriceView.setText(quoteTable[0][1]);
		latestPriceView.setTextColor(quoteColors[0][1]);
		setTotalText(formatAmount(quoteTable[1][5], 2),
				"JYBuyOrSell.ClearCodeInfo,n_sMaxCount=" + holdingQuantity);
		totalVolumeView.setTextColor(quoteColors[1][5]);
		changeRateView.setText(quoteTable[0][3]);
		changeRateView.setTextColor(quoteColors[0][3]);
		recentVolumeView.setText(quoteTable[0][5]);
		recentVolumeView.setTextColor(quoteColors[0][5]);
		limitUpView.setText(quoteTable[1][1]);
		limitUpView.setTextColor(quoteColors[1][1]);
		limitDownView.setText(quoteTable[1][3]);
		limitDownView.setTextColor(quoteColors[1][3]);
		buyOnePriceView.setText(quoteTable[2][1]);
		buyOneVolumeView.setText(formatAmount(quoteTable[2][2], 2));
		sellOnePriceView.setText(quoteTable[2][4]);
		sellOneVolumeView.setText(formatAmount(quoteTable[2][5], 2));
		buyOnePriceView.setTextColor(quoteColors[2][1]);
		buyOneVolumeView.setTextColor(quoteColors[2][2]);
		sellOnePriceView.setTextColor(quoteColors[2][4]);
		sellOneVolumeView.setTextColor(quoteColors[2][5]);
		buyTwoPriceView.setText(quoteTable[3][1]);
		buyTwoVolumeView.setText(formatAmount(quoteTable[3][2], 2));
		sellTwoPriceView.setText(quoteTable[3][4]);
		sellTwoVolumeView.setText(formatAmount(quoteTable[3][5], 2));
		buyTwoPriceView.setTextColor(quoteColors[3][1]);
		buyTwoVolumeView.setTextColor(quoteColors[3][2]);
		sellTwoPriceView.setTextColor(quoteColors[3][4]);
		sellTwoVolumeView.setTextColor(quoteColors[3][5]);
		buyThreePriceView.setText(quoteTable[4][1]);
		buyThreeVolumeView.setText(formatAmount(quoteTable[4][2], 2));
		sellThreePriceView.setText(quoteTable[4][4]);
		sellThreeVolumeView.setText(formatAmount(quoteTable[4][5], 2));
		buyThreePriceView.setTextColor(quoteColors[4][1]);
		buyThreeVolumeView.setTextColor(quoteColors[4][2]);
		sellThreePriceView.setTextColor(quoteColors[4][4]);
		sellThreeVolumeView.setTextColor(quoteColors[4][5]);
		buyFourPriceView.setText(quoteTable[5][1]);
		buyFourVolumeView.setText(formatAmount(quoteTable[5][2], 2));
		sellFourPriceView.setText(quoteTable[5][4]);
		sellFourVolumeView.setText(formatAmount(quoteTable[5][5], 2));
		buyFourPriceView.setTextColor(quoteColors[5][1]);
		buyFourVolumeView.setTextColor(quoteColors[5][2]);
		sellFourPriceView.setTextColor(quoteColors[5][4]);
		sellFourVolumeView.setTextColor(quoteColors[5][5]);
		buyFivePriceView.setText(quoteTable[6][1]);
		buyFiveVolumeView.setText(formatAmount(quoteTable[6][2], 2));
		sellFivePriceView.setText(quoteTable[6][4]);
		sellFiveVolumeView.setText(formatAmount(quoteTable[6][5], 2));
		buyFivePriceView.setTextColor(quoteColors[6][1]);
		buyFiveVolumeView.setTextColor(quoteColors[6][2]);
		sellFivePriceView.setTextColor(quoteColors[6][4]);
		sellFiveVolumeView.setTextColor(quoteColors[6][5]);
	}

	/**
	 * True for three AppState.config.padding values or in dark style; every other path, the 12345
	 * case included, returns false. buildMainLayout hides the step arrows on stock-trade pages
	 * when this is false.
	 */
	public boolean canTradeHere() {
		switch (AppState.config.padding) {
		case 1200:
		case 2100:
		case 2303:
			return true;
		}
		if (UiConstants.isDarkStyle()) {
			return true;
		}
		switch (formInfo.functionId) {
		case 12345:
			return false;
		}
		return false;
	}

	/**
	 * Builds the blank board: labels in place, every value cell empty and every color normalColor.
	 * clearPendingState and quote replies without a buysell string call it.
	 */
	public void initQuoteTable() {
		quoteTable = new String[][] { { "最新", "", "涨幅", "", "现量", "" },
				{ "涨停", "", "跌停", "", "总量", "" }, { "买一", "", "", "卖一", "", "" },
				{ "买二", "", "", "卖二", "", "" }, { "买三", "", "", "卖三", "", "" },
				{ "买四", "", "", "卖四", "", "" }, { "买五", "", "", "卖五", "", "" } };
		quoteColors = new int[quoteTable.length][quoteTable[0].length];
		for (int n_nRow = 0; n_nRow < quoteTable.length; n_nRow++) {
			for (int n_nCol = 0; n_nCol < quoteTable[n_nRow].length; n_nCol++) {
				quoteColors[n_nRow][n_nCol] = AppUtil.normalColor;
			}
		}
		// Dark style blanks the current-volume label and value, as the reply parsers also do when
		// that field is empty or "--".
		if (UiConstants.isDarkStyle()) {
			quoteTable[0][4] = "";
			quoteTable[0][5] = "";
		}
	}

	/**
	 * True for the 3005 to 3010, 4632 to 4637, 2151, 2152, 13016, 13017 and 12345 pages and false
	 * otherwise; buildMainLayout combines it with canTradeHere to decide whether the step arrows
	 * stay.
	 */
	protected boolean isStockTradeMode() {
		switch (formInfo.functionId) {
		case 3005:
		case 3006:
		case 3007:
		case 3008:
		case 3009:
		case 3010:
		case 4632:
		case 4633:
		case 4634:
		case 4635:
		case 4636:
		case 4637:
		case 2151:
		case 2152:
		case 13016:
		case 13017:
			return true;
		case 2103:
		case 2104:
			return false;
		case 12345:
			return true;// 指定交易
		}
		return false;
	}

	/**
	 * Empty here; buildMainLayout calls it after the quantity row and before afterLayoutHook and
	 * the toolbar, so an override can add views at that point.
	 */
	protected void addHeaderHook() {
	}

	/**
	 * Empty here; buildMainLayout calls it right after addHeaderHook.
	 */
	public void afterLayoutHook() {
	}

	/**
	 * Creates the row views and stores each in its field; buildMainLayout attaches them in order
	 * afterwards. removeAllViews first keeps a rebuild from stacking a second copy of the page.
	 */
	public void buildRowLayouts() {
		removeAllViews();
		if (UiConstants.isDarkStyle()) {
			setBackgroundColor(Color.rgb(34, 34, 34));
		}
		// The title view is created only when config.enabled is false, and buildMainLayout adds it
		// only when non-null.
		if (!AppState.config.enabled) {
			titleView10 = createCenteredText(formInfo.title);
		}
		// Page 2111 gets an operation row whose click opens dialog 928, which sets tradeModeIndex
		// to 3 or 4.
		if (formInfo.functionId == 2111) {
			bondRow = createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellheadernoline"), 1);
			bondRow.setPadding(bondRow.getPaddingLeft(),
					bondRow.getPaddingTop(), bondRow.getPaddingRight(), 0);
			bondRow.setOrientation(LinearLayout.HORIZONTAL);
			TextView label = createCellText("选择操作", -1,
					UiConstants.labelTextSize,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, UiConstants.dip(50));
			labelParams.rightMargin = rowSpacing;
			label.setLayoutParams(labelParams);
			bondActionView = createCellText(" 点击选择操作", -1,
					UiConstants.labelTextSize,
					LinearLayout.LayoutParams.MATCH_PARENT, 8);
			bondActionView.setBackgroundDrawable(AppUtil.selectorBackground);
			bondActionView.setOnClickListener(bondClickListener);
			bondActionView.setPadding(padding * 2, 0, 0, 0);
			bondActionView.setTextColor(AppUtil.selectTextColor);
			bondRow.addView(label);
			bondRow.addView(bondActionView);
		}
		// Build order matters: accountView, codeInput and bondActionView must exist before the
		// gravity call and the mode switch at the end of this method.
		buildCodeRow();
		addExtraRowHook();
		buildAccountRow();
		buildEntrustTypeRow();
		buildPriceRow();
		buildQuantityRow();
		// These LayoutParams objects are shared by every label and value they are given to, so
		// changing one instance later changes all of them. Values take weight 2 in the latest,
		// change and limit rows and weight 1 in the five level rows.
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		valueParams.weight = 2;
		buildLatestRow(labelParams, valueParams);
		buildChangeRow(labelParams, valueParams);
		buildLimitRow(labelParams, valueParams);
		accountView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams labelParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams2.weight = 1;
		LinearLayout.LayoutParams valueParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		valueParams2.weight = 1;
		int rowHeight = UiConstants.dip(40);
		buildLevelOneRows(labelParams, valueParams2, labelParams2, rowHeight);
		buildLevelTwoRows(labelParams, valueParams2, labelParams2, rowHeight);
		buildLevelThreeRows(labelParams, valueParams2, labelParams2, rowHeight);
		buildLevelFourRows(labelParams, valueParams2, labelParams2, rowHeight);
		buildLevelFiveRows(labelParams, valueParams2, labelParams2, rowHeight);
		// The constructor never sets mode 4, so at build time only page 2111's transfer labels are
		// applied here; the put-back labels come from dialog 928.
		switch (tradeModeIndex) {
		case 3:
			showBondTransferUi();
			break;
		case 4:
			showBondRepurchaseUi();
			break;
		default:
			break;
		}
	}

	/**
	 * Relabels the operation row and the code hint for page 2111; called at build time and when
	 * dialog 928 picks an operation.
	 */
	protected void showBondTransferUi() {
		bondActionView.setText("债券转股");
		codeInput.setHint("转股代码");
	}

	protected void showBondRepurchaseUi() {
		bondActionView.setText("债券回售");
		codeInput.setHint("回售代码");
	}

	/**
	 * Steps the price up one unit of priceScale and replays the price-blur handling. With
	 * priceScale 100, "10.25" becomes (int)((10.25 + 0.00001) * 100) + 1 = 1026, formatted with
	 * "%.2f" as "10.26". The 0.00001 keeps a product like 1024.9999 from truncating one unit low.
	 */
	public void increasePrice() {
		if (AppUtil.isEmpty(stockCode)) {
			return;
		}
		double n_dValue = AppUtil.parseDouble(priceInput.getText().toString(), 0.0);
		priceScale = AppUtil.getPriceScale(priceInput.getText().toString(), priceScale);
		// Digit count of the scale minus one: 100 gives "100".length() - 1 = 2 decimals.
		decimalDigits = new StringBuilder(String.valueOf(priceScale)).toString()
				.length() - 1;
		int n_nValue = (int) ((n_dValue + 0.00001D) * priceScale) + 1;
		String n_sValue = String.format(String.format("%%.%df",
				Integer.valueOf(decimalDigits)), Float.valueOf((float) n_nValue
				/ priceScale));
		priceInput.setText(n_sValue);
		// Calling the blur handler sends the new price as a quick query on quote pages, which
		// refreshes the affordable quantity.
		onInputFocusChanged(priceInput, false);
		reloadPage();
	}

	/**
	 * Mirrors increasePrice one unit down, clamped at zero: "0.01" with scale 100 gives 1 - 1 = 0,
	 * shown as "0.00".
	 */
	public void decreasePrice() {
		if (AppUtil.isEmpty(stockCode)) {
			return;
		}
		double n_dValue = AppUtil.parseDouble(priceInput.getText().toString(), 0.0);
		priceScale = AppUtil.getPriceScale(priceInput.getText().toString(), priceScale);
		decimalDigits = new StringBuilder(String.valueOf(priceScale)).toString()
				.length() - 1;
		int n_nValue = (int) ((n_dValue + 0.00001D) * priceScale) - 1;
		if (n_nValue < 0) {
			n_nValue = 0;
		}
		String n_sValue = String.format(String.format("%%.%df",
				Integer.valueOf(decimalDigits)), Float.valueOf((float) n_nValue
				/ priceScale));
		priceInput.setText(n_sValue);
		onInputFocusChanged(priceInput, false);
		reloadPage();
	}

	/**
	 * Adds volumeStep to the typed quantity, treating a negative parse as 0; e.g. "250" becomes
	 * "350".
	 */
	public void increaseQuantity() {
		if (AppUtil.isEmpty(stockCode)) {
			return;
		}
		int n_nValue = AppUtil.parseInt(quantityInput.getText().toString());
		if (n_nValue < 0) {
			n_nValue = 0;
		}
		n_nValue += volumeStep;
		String n_sValue = String.format("%d", new Object[] { n_nValue });
		quantityInput.setText(n_sValue);
		reloadPage();
	}

	/**
	 * Subtracts volumeStep and drops to 0 once the result falls below one step: "250" becomes
	 * "150", and "150" then becomes 0 because 50 is under 100.
	 */
	public void decreaseQuantity() {
		if (AppUtil.isEmpty(stockCode)) {
			return;
		}
		int n_nValue = AppUtil.parseInt(quantityInput.getText().toString());
		n_nValue -= volumeStep;
		if (n_nValue < volumeStep) {
			n_nValue = 0;
		}
		String n_sValue = String.format("%d", new Object[] { n_nValue });
		quantityInput.setText(n_sValue);
		reloadPage();
	}

	/**
	 * Checks the typed order against the loaded quote and accounts, builds the confirmation text
	 * and opens the confirmation dialog whose caller code onDialogResult later matches. Each
	 * failed check shows dialog 941 and returns before anything is sent.
	 */
	public void submitOrder() {
		stockCode = codeInput.getText().toString();
		entrustPrice = priceInput.getText().toString();
		entrustVolume = quantityInput.getText().toString();
		// The quote must have been loaded for exactly this code, so a code edited after the last
		// quote reply is refused.
		if (AppUtil.isEmpty(lastStockCode) || !lastStockCode.equals(stockCode)) {
			showDialog(941, UiConstants.alertTitle, "股票代码信息查询错误!", 3);
			return;
		}
		if (holdingGrid == null || holdingGrid.length < 1) {
			showDialog(941, UiConstants.alertTitle, "尚未添加股东账号", 3);
			return;
		}
		if (!AppUtil.isValidCode(stockCode)) {
			showDialog(941, UiConstants.alertTitle, "请输入股票代码", 3);
			return;
		}
		if (!AppUtil.isValidAmount(entrustVolume, true)) {
			showDialog(941, UiConstants.alertTitle, "数量错误，请重新输入", 3);
			return;
		}
		boolean needCheckPrice = true;
		// An invalid price stops the order on 2103 and 2104. Elsewhere it stops only when the
		// selected entrust-type row's first column is "0"; otherwise the order continues with
		// entrustPrice emptied.
		if (!AppUtil.isValidAmount(entrustPrice, true)) {
			if (formInfo.functionId == 2103 || formInfo.functionId == 2104) {
				showDialog(941, UiConstants.alertTitle, "价格错误，请重新输入", 3);
				return;
			} else {
				if (currentEntrustTypes != null
						&& selectedTypeIndex < currentEntrustTypes.length) {
					if (currentEntrustTypes[selectedTypeIndex][0].equals("0")) {
						showDialog(941, UiConstants.alertTitle, "价格错误，请重新输入", 3);
						return;
					}
				}
				needCheckPrice = false;
				entrustPrice = "";
			}
		}
		if (needCheckPrice) {
			if (!AppUtil.isValidAmount(entrustVolume, true)) {
				showDialog(941, "提示信息", "数量错误，请重新输入", 3);
				return;
			}
			if (holdingGrid == null || holdingGrid.length < 1) {
				showDialog(941, "提示信息", "尚未添加股东账号", 3);
				return;
			}
		}
		UiConstants.hideSoftInput();
		String dialogText;
		// Reads holdingGrid[selectedAccountIndex], so the index must still lie within the grid
		// from the last quote reply.
		dialogText = "股东账号：" + holdingGrid[selectedAccountIndex][0] + "\r\n"
				+ "股票代码：" + stockCode + "\r\n" + "股票名称：" + stockName + "\r\n"
				+ "委托价格：" + entrustPrice + "\r\n" + "委托数量：" + entrustVolume
				+ "\r\n" + "是否同意发出该笔委托?";
		// A header line names the operation; 2111 picks the transfer or put-back text from
		// tradeModeIndex.
		switch (formInfo.functionId) {
		case 2103:
			dialogText = "委托买入\r\n" + dialogText;
			break;
		case 2104:
			dialogText = "委托卖出\r\n" + dialogText;
			break;
		case 12319:
			dialogText = "逆向回购\r\n" + dialogText;
			break;
		case 2111:
			if (tradeModeIndex == 3) {
				dialogText = "债券转股\r\n" + dialogText;
			} else {
				dialogText = "债券回售\r\n" + dialogText;
			}
			break;
		case 2110:
			dialogText = "行权\r\n" + dialogText;
			break;
		// Type code "0" keeps the price line; any other code shows the entrust-type label in place
		// of the price.
		case 2151:
		case 2152:
			if (currentEntrustTypes != null
					&& selectedTypeIndex < currentEntrustTypes.length) {
				if (currentEntrustTypes[selectedTypeIndex][1].equals("0")) {
					dialogText = "股东账号：" + holdingGrid[selectedAccountIndex][0]
							+ "\r\n" + "证券代码：" + stockCode + "\r\n" + "证券名称："
							+ stockName + "\r\n" + "委托价格：" + entrustPrice
							+ "\r\n" + "委托数量：" + entrustVolume + "\r\n"
							+ "是否同意发出该笔委托?";
				} else {
					dialogText = "股东账号：" + holdingGrid[selectedAccountIndex][0]
							+ "\r\n" + "证券代码：" + stockCode + "\r\n" + "证券名称："
							+ stockName + "\r\n" + "委托方式："
							+ currentEntrustTypes[selectedTypeIndex][0] + "\r\n"
							+ "委托数量：" + entrustVolume + "\r\n" + "是否同意发出该笔委托?";
				}
			}
			break;
		default:
			break;
		}
		// Pages other than 2103 and 2151 confirm with the dialog code mapped from tradeModeIndex;
		// modes 7 and 8 have no case and open nothing.
		if (formInfo.functionId != 2103 && formInfo.functionId != 2151) {
			switch (tradeModeIndex) {
			case 0:
				showDialog(2103, "", dialogText, 0);
				break;
			case 1:
				showDialog(2104, "", dialogText, 0);
				break;
			case 2:
				showDialog(2110, "", dialogText, 0);
				break;
			case 3:
			case 4:
				showDialog(2111, "", dialogText, 0);
				break;
			case 5:
				showDialog(2151, "", dialogText, 0);
				break;
			case 6:
				showDialog(2152, "", dialogText, 0);
				break;
			default:
				break;
			}
		} else if (batchStatus == -1) {
			if (!AppUtil.isEmpty(batchMessage)) {
				showDialog(941, "", batchMessage, 3);
			}
		} else if (batchStatus == 0) {
			if (!AppUtil.isEmpty(batchMessage)) {
				dialogText += "\r\n" + batchMessage;
				showDialog(formInfo.functionId, "", dialogText, 0);
			}
		} else if ((batchStatus == 1 || batchStatus == -2)
				&& (tradeModeIndex == 0 || tradeModeIndex == 5)) {
			showDialog(formInfo.functionId, "", dialogText, 0);
		}
	}

	/**
	 * Opens the opposite page of the pair (2103/2104, 2151/2152, 16010/16011), through
	 * openFunction when config.enabled is set and through the host PadViewGroup otherwise.
	 */
	public void switchDirection() {
		// Only a complete code is saved for the next page; with maxCodeLength 6 a five-digit
		// partial code is not carried over.
		if (stockCode.length() == maxCodeLength) {
			AppUtil.setParam("PARAM_STOCKCODE", stockCode);
		}
		// The account index resets so the new page starts on the first account row.
		selectedAccountIndex = 0;
		if (formInfo.functionId == 2103) {
			if (AppState.config.enabled) {
				openFunction(2104, false);
			} else {
				PadViewGroup padViewGroup = (PadViewGroup) UiConstants
						.getHost(hostView);
				padViewGroup.showFunction(2104);
			}
		} else if (formInfo.functionId == 2104) {
			if (AppState.config.enabled) {
				openFunction(2103, false);
			} else {
				PadViewGroup padViewGroup = (PadViewGroup) UiConstants
						.getHost(hostView);
				padViewGroup.showFunction(2103);
			}
		} else if (formInfo.functionId == 2151) {
			if (AppState.config.enabled) {
				openFunction(2152, false);
			} else {
				PadViewGroup padViewGroup = (PadViewGroup) UiConstants
						.getHost(hostView);
				padViewGroup.showFunction(2152);
			}
		} else if (formInfo.functionId == 2152) {
			if (AppState.config.enabled) {
				openFunction(2151, false);
			} else {
				PadViewGroup padViewGroup = (PadViewGroup) UiConstants
						.getHost(hostView);
				padViewGroup.showFunction(2151);
			}
		} else if (formInfo.functionId == 16010) {
			if (AppState.config.enabled) {
				openFunction(16011, false);
			} else {
				PadViewGroup padViewGroup = (PadViewGroup) UiConstants
						.getHost(hostView);
				padViewGroup.showFunction(16011);
			}
		} else if (formInfo.functionId == 16011) {
			if (AppState.config.enabled) {
				openFunction(16010, false);
			} else {
				PadViewGroup padViewGroup = (PadViewGroup) UiConstants
						.getHost(hostView);
				padViewGroup.showFunction(16010);
			}
		}
	}

	/**
	 * Vertical gap between the two halves of a quote row: width padding in dark style and 0
	 * otherwise, so outside dark style it takes no space. A height of 0 means MATCH_PARENT, and
	 * paddingZero adds a 1dp line in the middle.
	 */
	protected View createDividerRow(boolean paddingZero, int height) {
		int rowWidth = 0;
		if (UiConstants.isDarkStyle()) {
			rowWidth = padding;
		}
		if (height == 0) {
			height = LinearLayout.LayoutParams.MATCH_PARENT;
		}
		LinearLayout dividerRow = new LinearLayout(getContext());
		dividerRow.setGravity(Gravity.CENTER);
		dividerRow.setLayoutParams(new LinearLayout.LayoutParams(rowWidth,
				height));
		if (paddingZero) {
			ImageView dividerView = new ImageView(getContext());
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					UiConstants.dip(1), height);
			dividerParams.gravity = Gravity.CENTER;
			dividerView.setLayoutParams(dividerParams);
			dividerView.setBackgroundColor(Color.rgb(43, 43, 43));
			dividerRow.addView(dividerView);
		}
		return dividerRow;
	}

	/**
	 * Reads one field of the split buysell string and returns "" past the end, so a short string
	 * leaves the remaining cells blank; a 20-field string gives "" for indexes 24 and 25.
	 */
	public String safeArrayItem(String[] array, int index) {
		return index < array.length && array != null ? array[index] : "";
	}

	/**
	 * Rereads the saved code and sends a foreground quote query, never an order, because
	 * needRefresh is cleared first.
	 */
	@Override
	public void onRefresh() {
		stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
		needRefresh = false;
		refreshData(false);
	}

	/**
	 * Applies a dialog answer by caller code; 941, the plain message dialog, is ignored.
	 */
	@Override
	public void onDialogResult(int callerCode, int choiceIndex, String choiceText) {
		if (callerCode != 941) {
			// 117 is the holding list built in onLinkResult: the chosen row's code column goes
			// into codeInput, and marketNo is cleared so the next query carries no NewMarketNo.
			if (callerCode == 117) {
				marketNo = "";
				codeInput.setText(formInfo.grid[choiceIndex][stockIndexCol]);
			} else if (choiceIndex == 23) {
				switch (callerCode) {
				case 2103:
				case 2104:
				case 2110:
				case 2111:
				case 2151:
				case 2152:
				case 12319:
				case 16010:
				case 16011:
					needRefresh = true;
					refreshData(false);
					break;
				default:
					break;
				}
			} else if (choiceIndex == 4) {
				switch (callerCode) {
				default:
					break;
				}
			} else if (callerCode == 936) {
				// 936 serves both the entrust-type list and the account list, told apart by
				// isSelectingAccount.
				if (isSelectingAccount) {
					selectedTypeIndex = choiceIndex;
					if (holdingGrid != null
							&& selectedAccountIndex < holdingGrid.length) {
						selectEntrustTypes(holdingGrid[selectedAccountIndex][1]);
					}
					isSelectingAccount = false;
				} else {
					// Choosing an account reloads holdingQuantity through showQuoteRow, and on
					// 2151 and 2152 also resets the entrust type to row 0.
					selectedAccountIndex = choiceIndex;
					showQuoteRow(selectedAccountIndex);
				}
			} else if (callerCode == 928) {
				selectedOperationIndex = choiceIndex;
				switch (selectedOperationIndex) {
				case 0:
					tradeModeIndex = 3;
					showBondTransferUi();
					break;
				case 1:
					tradeModeIndex = 4;
					showBondRepurchaseUi();
					break;
				default:
					break;
				}
			} else if (callerCode == 952) {
				stockCode = shareholderGrid[choiceIndex][0];
				marketNo = shareholderGrid[choiceIndex][2];
				shareholderGrid = null;
				refreshData(false);
			}
		}
	}

	/**
	 * Stores the key=value text for buildEntrustBody and sends a one-shot 41139 request, not
	 * flagged as a timer; onResponse hands its reply to handleErrorResponse.
	 */
	public void sendShareRequest(int aBankAuth, boolean n_bCheckBank,
			String aMessage) {
		shareText = aMessage;
		LinkRequest aLink = new LinkRequest(41139, 0, this);
		if (aLink != null) {
			aLink.isTimer = false;
			aLink.send();
		}
	}

	/**
	 * Latest-price and total-volume row; only the latest price cell gets the fill-click listener.
	 */
	protected void buildLatestRow(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams) {
		latestPriceRow = new LinearLayout(getContext());
		latestPriceRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		latestPriceRow.setOrientation(LinearLayout.HORIZONTAL);
		latestPriceRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		latestPriceRow.setPadding(padding * 3, 0, 0, padding);
		latestLabel = new TextView(getContext());
		latestLabel.setLayoutParams(labelParams);
		latestLabel.setTextSize(UiConstants.textSize);
		latestLabel.setText("最新");
		latestLabel.setGravity(Gravity.CENTER);
		latestPriceView = new TextView(getContext());
		latestPriceView.setLayoutParams(valueParams);
		latestPriceView.setTextSize(UiConstants.textSize);
		bindFillClick(latestPriceView);
		latestPriceView.setGravity(Gravity.CENTER);
		totalVolumeLabel = new TextView(getContext());
		totalVolumeLabel.setLayoutParams(labelParams);
		totalVolumeLabel.setTextSize(UiConstants.textSize);
		totalVolumeLabel.setText("总量");
		totalVolumeLabel.setGravity(Gravity.CENTER);
		totalVolumeView = new TextView(getContext());
		totalVolumeView.setLayoutParams(valueParams);
		totalVolumeView.setTextSize(UiConstants.textSize);
		totalVolumeView.setGravity(Gravity.CENTER);
		latestPriceRow.addView(latestLabel);
		latestPriceRow.addView(latestPriceView);
		latestPriceRow.addView(createDividerRow(false, 0));
		latestPriceRow.addView(totalVolumeLabel);
		latestPriceRow.addView(totalVolumeView);
	}

	/**
	 * Level one as sell label, price and volume, a 1dp divider, then buy label, price and volume.
	 * The level two to five builders repeat this shape with their own fields; price cells get the
	 * fill-click listener and volume cells do not.
	 */
	protected void buildLevelOneRows(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams,
			LinearLayout.LayoutParams vParams2, int rowHeight) {
		levelOneRow = new LinearLayout(getContext());
		levelOneRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		levelOneRow.setOrientation(LinearLayout.HORIZONTAL);
		levelOneRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		levelOneRow.setPadding(padding * 3, 0, 0, padding);
		sellOneLabel = new TextView(getContext());
		sellOneLabel.setLayoutParams(labelParams);
		sellOneLabel.setTextSize(UiConstants.textSize);
		sellOneLabel.setText("卖一");
		sellOnePriceView = new TextView(getContext());
		sellOnePriceView.setLayoutParams(valueParams);
		sellOnePriceView.setSingleLine();
		sellOnePriceView.setTextSize(UiConstants.textSize);
		bindFillClick(sellOnePriceView);
		sellOneVolumeView = new TextView(getContext());
		sellOneVolumeView.setLayoutParams(vParams2);
		sellOneVolumeView.setTextSize(UiConstants.textSize);
		sellOneVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		buyOneLabel = new TextView(getContext());
		buyOneLabel.setLayoutParams(labelParams);
		buyOneLabel.setTextSize(UiConstants.textSize);
		buyOneLabel.setText("买一");
		buyOnePriceView = new TextView(getContext());
		buyOnePriceView.setLayoutParams(valueParams);
		buyOnePriceView.setTextSize(UiConstants.textSize);
		bindFillClick(buyOnePriceView);
		buyOneVolumeView = new TextView(getContext());
		buyOneVolumeView.setLayoutParams(vParams2);
		buyOneVolumeView.setTextSize(UiConstants.textSize);
		buyOneVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		levelOneRow.addView(sellOneLabel);
		levelOneRow.addView(sellOnePriceView);
		levelOneRow.addView(sellOneVolumeView);
		levelOneRow.addView(createDividerRow(true, rowHeight));
		levelOneRow.addView(buyOneLabel);
		levelOneRow.addView(buyOnePriceView);
		levelOneRow.addView(buyOneVolumeView);
	}

	/**
	 * Funds row, shown only in quote mode 0, where updateAvailableText hides availableView
	 * instead. It is added to rootLayout, or to the panel itself when rootLayout is null.
	 */
	protected void buildFundRow(LinearLayout rootLayout) {
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		valueParams.weight = 2;
		fundRow = new LinearLayout(getContext());
		fundRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		fundRow.setOrientation(LinearLayout.HORIZONTAL);
		fundRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fundRow.setPadding(padding * 3, 0, 0, padding);
		fundLabel = new TextView(getContext());
		fundLabel.setLayoutParams(labelParams);
		fundLabel.setTextSize(UiConstants.textSize);
		fundLabel.setText("资金");
		fundLabel.setGravity(Gravity.CENTER);
		fundValueView = new TextView(getContext());
		fundValueView.setLayoutParams(valueParams);
		fundValueView.setTextSize(UiConstants.textSize);
		fundValueView.setGravity(Gravity.CENTER);
		fundTypeLabel = new TextView(getContext());
		fundTypeLabel.setLayoutParams(labelParams);
		fundTypeLabel.setTextSize(UiConstants.textSize);
		String fundTypeLabelText = "";
		// The label reads 可买 or 可卖 under padding 2000 and 约买 or 约卖 otherwise; pages outside both
		// lists get an empty label.
		switch (formInfo.functionId) {
		case 2103:
		case 3005:
		case 3007:
		case 3009:
		case 13016:
		case 4632:
		case 4634:
		case 4636:
		case 2151:
			fundTypeLabelText = (AppState.config.padding == 2000) ? "可买"
					: "约买";
			break;
		case 2104:
		case 3006:
		case 3008:
		case 3010:
		case 13017:
		case 4633:
		case 4635:
		case 4637:
		case 2111:
		case 12319:
		case 2152:
			fundTypeLabelText = (AppState.config.padding == 2000) ? "可卖"
					: "约卖";
			break;
		default:
			break;
		}
		fundTypeLabel.setText(fundTypeLabelText);
		fundTypeLabel.setGravity(Gravity.CENTER);
		holdingView = new TextView(getContext());
		holdingView.setLayoutParams(valueParams);
		holdingView.setTextSize(UiConstants.textSize);
		holdingView.setGravity(Gravity.CENTER);
		bindFillClickAlt(holdingView);
		fundRow.addView(fundLabel);
		fundRow.addView(fundValueView);
		fundRow.addView(createDividerRow(false, 0));
		fundRow.addView(fundTypeLabel);
		fundRow.addView(holdingView);
		if (rootLayout == null) {
			addView(fundRow);
		} else {
			rootLayout.addView(fundRow);
		}
	}

	/**
	 * Each price cell gets its own QuoteFillClickListener holding that cell.
	 */
	protected void bindFillClick(TextView targetView) {
		targetView.setOnClickListener(new QuoteFillClickListener(this,
				targetView));
	}

	/**
	 * Toolbar dispatch, with the command code carried in the cell's textSize field; dismissPopup
	 * runs first for every command.
	 */
	@Override
	public void handleEvent(TextCell textCell) {
		dismissPopup();
		switch (textCell.textSize) {
		// 1108 is a manual refresh, sent only when a code is present.
		case 1108:
			needRefresh = false;
			if (!AppUtil.isEmpty(stockCode)) {
				refreshData(false);
			}
			break;
		case 1111:
			switchDirection();
			break;
		case 1112:
			onExitResult(2, 0, textCell.textSize);
			break;
		case 2103:
		case 2104:
		case 2110:
		case 2111:
		case 2151:
		case 2152:
		case 12319:
			// Order buttons do nothing while waitingForResult is set, which refreshData sets
			// whenever it sends, so a tap during a pending request starts no second submit.
			if (!waitingForResult) {
				submitOrder();
			}
			break;
		default:
			super.handleEvent(textCell);
			break;
		}
	}

	/**
	 * Adds the quick-price query and keyboard handling to the superclass focus handling.
	 */
	@Override
	public void onInputFocusChanged(tztEditText targetEdit, boolean hasFocus) {
		super.onInputFocusChanged(targetEdit, hasFocus);
		// Leaving an editable price input on a quote page sends a quick query with the typed
		// price, through isQuickPriceChange and buildQueryBody.
		if (targetEdit == priceInput && priceInput.isEnabled()
				&& priceInput.isClickable() && !hasFocus
				&& appContext.isQuoteCode(formInfo.functionId)) {
			isQuickPriceChange = true;
			refreshData(false);
		}
		// The keyboard is hidden on any blur, and when focus moves to an edit other than the code,
		// price and quantity inputs.
		if (!hasFocus || targetEdit != priceInput && targetEdit != codeInput
				&& targetEdit != quantityInput) {
			UiConstants.hideSoftInput();
		}
	}

	/**
	 * Handles reply text: error -206010 carries the shareholder list, other negative errors show a
	 * dialog, and any other text goes to postText.
	 */
	@Override
	public void onRequestMessage(String responseBody, int requestCode,
			LinkRequest request) {
		if (waitingForResult) {
			showProgress(false, true, 100);
		}
		if (!AppUtil.isEmpty(responseBody)) {
			if (request.errorNo == -206010) {
				shareholderGrid = UiConstants.parseStockList(self, request);
			} else if (request.errorNo < 0) {
				// Fatal errors and failed 150 or 151 queries stop polling, and clear
				// isQuickPriceChange with it.
				if (request.isFatal() || request.action == 150
						|| request.action == 151) {
					if (isQuickPriceChange) {
						isQuickPriceChange = false;
					}
					stopPolling();
				}
				onExitResult(2, request.errorNo, request.action);
				boolean n_bFundIncomplete = false;
				// Under one padding value a -77 error on a 150 query uses dialog 950 and is shown
				// only for non-timer requests; all other errors use dialog 938.
				if (request.action == 150 && request.errorNo == -77
						&& AppState.config.padding == 1602) {
					n_bFundIncomplete = true;
				}
				int n_nCallerCode = 938;
				if (n_bFundIncomplete) {
					n_nCallerCode = 950;
				}
				if (n_bFundIncomplete) {
					if (!request.isTimer) {
						showDialog(n_nCallerCode, "", responseBody, 0);
					}
				} else {
					showDialog(n_nCallerCode, "", responseBody, 3);
				}
			} else {
				postText(responseBody, requestCode);
			}
		}
	}

	/**
	 * Polling tick: re-sends the quote query for the current code unless a request is pending or
	 * an order is about to go out. 2110 and 2111 send nothing, and unlisted pages return after
	 * setting isRequesting.
	 */
	@Override
	public void onRefresh(boolean n_bTimer) {
		if (waitingForResult) {
			return;
		}
		// isRequesting tells onLinkResult that the reply comes from a poll, so it does not
		// overwrite the inputs.
		isRequesting = true;
		LinkRequest aLink = null;
		switch (formInfo.functionId) {
		case 2103:
		case 2151:
			if (!needRefresh && !AppUtil.isEmpty(stockCode)) {
				aLink = new LinkRequest(150, 1, this);
				aLink.showWaiting = false;
			}
			break;
		case 2104:
		case 2152:
		case 12319:
			if (!needRefresh && !AppUtil.isEmpty(stockCode)) {
				aLink = new LinkRequest(151, 1, this);
				aLink.showWaiting = false;
			}
			break;
		case 2110:
		case 2111:
			break;
		case 16010:
		case 16011:
			if (!needRefresh && !AppUtil.isEmpty(stockCode)) {
				aLink = new LinkRequest(43, 0, this);
				aLink.showWaiting = false;
			}
			break;
		default:
			return;
		}
		// The isTimer flag is what routes the reply to parseQuoteRefresh in onResponse.
		if (aLink != null) {
			aLink.isTimer = n_bTimer;
			aLink.send();
		}
	}

	/**
	 * Sets request parameters by action. Every builder shown sets parameters on aLink and returns
	 * null, so this method returns null for each action; unlisted actions get no parameters.
	 */
	@Override
	public byte[] buildRequestBody(LinkRequest aLink) {
		byte[] requestDataArray;
		switch (aLink.action) {
		case 110:
		case 350:
		case 351:
		case 5102:
			requestDataArray = buildOrderBody(aLink);
			break;
		case 116:
			requestDataArray = fillPageParams(aLink);
			break;
		case 117:
		case 5106:
			requestDataArray = fillPageParams(aLink);
			break;
		case 150:
		case 151:
		case 159:
			requestDataArray = buildQueryBody(aLink);
			break;
		case 41139:
			requestDataArray = buildEntrustBody(aLink);
			break;
		default:
			requestDataArray = null;
			break;
		}
		return requestDataArray;
	}

	/**
	 * Resets quote and account state without touching stockCode, entrustPrice or the inputs;
	 * initQuoteTable at the end gives the painters a blank board.
	 */
	protected void clearPendingState() {
		isRequesting = false;
		holdingGrid = null;
		availableBalance = "";
		stockName = "";
		priceText = "";
		firstBuySell = "";
		spareStrA = "";
		priceThreshold = "";
		holdingQuantity = "";
		buySellRaw = "";
		lastContactStock = "";
		isQuickPriceChange = false;
		initQuoteTable();
	}

	public void showTitleBar() {
		showMessage(formInfo.title, "", "");
	}

	/**
	 * Writes 可买 or 可卖 plus holdingQuantity through formatAmount into availableView; pages outside
	 * both lists show the bare amount. In quote mode 0 the view is hidden, and nothing here shows
	 * it again.
	 */
	public void updateAvailableText() {
		String holdingValue = formatAmount(holdingQuantity, 2);
		switch (formInfo.functionId) {
		case 2103:
		case 3005:
		case 3007:
		case 3009:
		case 2151:
		case 13016:
			holdingValue = "可买 " + holdingValue;
			break;
		case 2104:
		case 3006:
		case 3008:
		case 3010:
		case 12319:
		case 2152:
		case 13017:
			holdingValue = "可卖 " + holdingValue;
			break;
		default:
			break;
		}
		availableView.setText(holdingValue);
		if (AppState.config.options.getQuoteMode() == 0) {
			availableView.setVisibility(GONE);
		}
	}

	protected void addExtraRowHook() {
	}

	/**
	 * Code row. On 2111 it uses the centre background with no top padding, because the operation
	 * row sits above it.
	 */
	protected void buildCodeRow() {
		codeRow = formInfo.functionId != 2111 ? createRowLayout(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1)
				: createRowLayout(AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenternoline"), 0);
		codeRow.setPadding(codeRow.getPaddingLeft(),
				formInfo.functionId != 2111 ? codeRow.getPaddingTop() : 0,
				codeRow.getPaddingRight(), 0);
		String labelText = "股票代码";
		if (AppState.config.padding == 1500
				|| AppState.config.padding == 1501) {
			labelText = "证券代码";
		}
		TextView label = createCellText(labelText, -1,
				UiConstants.labelTextSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.rightMargin = rowSpacing;
		label.setLayoutParams(labelParams);
		codeInput = createEditText(labelText, priceInputWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// This six-character filter is later swapped by updateInputHint for maxCodeLength or 100
		// depending on focus.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		if (!AppUtil.isEmpty(stockCode)) {
			codeInput.setText(stockCode);
		}
		addTextWatcher(codeInput);
		// These pages get a drop-down served by RequestCallback, with a custom background except
		// under padding 2800; 12345 locks the input.
		switch (formInfo.functionId) {
		case 2104:
		case 2152:
		case 3006:
		case 3008:
		case 3010:
		case 4633:
		case 4635:
		case 4637:
		case 12319:
		case 13017:
			if (AppState.config.padding != 2800) {
				codeInput.setDropDownDrawable(getResources().getDrawable(
						AppUtil.getDrawableId(AppState.activity,
								"tzt_edittext_dlgbg")), true);
			}
			codeInput.setDropDownListener(new RequestCallback(this));
			break;
		case 12345:
			codeInput.setEnabled(false);
			codeInput.setClickable(false);
			break;
		default:
			break;
		}
		stockNameView = new TextView(getContext());
		stockNameView.setLayoutParams(new LinearLayout.LayoutParams(
				UiConstants.dip(90),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		stockNameView.setTextSize(UiConstants.textSize);
		codeRow.addView(label);
		codeRow.addView(codeInput);
		codeRow.addView(stockNameView);
		if (UiConstants.isDarkStyle()) {
			label.setTextSize(UiConstants.labelTextSize + 2);
			stockNameView.setPadding(padding, stockNameView.getPaddingTop(),
					stockNameView.getPaddingRight(),
					stockNameView.getPaddingBottom());
		}
	}

	/**
	 * Account picker; showQuoteRow rewrites its text once holdingGrid is loaded, and clicks go to
	 * accountClickListener.
	 */
	protected void buildAccountRow() {
		accountRow = createRowLayout(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
				0);
		accountRow.setPadding(accountRow.getPaddingLeft(), 0,
				accountRow.getPaddingRight(), 0);
		TextView label = createCellText("股东账号", -1,
				UiConstants.labelTextSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.rightMargin = rowSpacing;
		label.setLayoutParams(labelParams);
		accountView = createCellText(" 点击选择账号", -1,
				UiConstants.labelTextSize,
				UiConstants.dip(this.getPageWidth() / 2), 8);
		accountView.setBackgroundDrawable(AppUtil.selectorBackground);
		accountView.setHint(" 点击选择账号");
		accountView.setTextColor(AppUtil.selectTextColor);
		accountView.setPadding(padding * 2, 0, 0, 0);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				UiConstants.dip(50));
		lLayoutParams.weight = 1;
		accountView.setGravity(Gravity.CENTER);
		accountView.setLayoutParams(lLayoutParams);
		accountView.setOnClickListener(accountClickListener);
		accountRow.addView(label);
		accountRow.addView(accountView);
		if (UiConstants.isDarkStyle()) {
			label.setTextSize(UiConstants.labelTextSize + 2);
		}
	}

	/**
	 * Only 2151 and 2152 get an entrust-type row; elsewhere entrustTypeRow stays null, and
	 * buildMainLayout, applyDarkTheme and the dark padding code skip it.
	 */
	protected void buildEntrustTypeRow() {
		switch (formInfo.functionId) {
		case 2151:
		case 2152:
			entrustTypeRow = createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenternoline"), 0);
			entrustTypeRow.setPadding(entrustTypeRow.getPaddingLeft(), 0,
					entrustTypeRow.getPaddingRight(), 0);
			TextView label = createCellText("委托方式", -1,
					UiConstants.labelTextSize,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			labelParams.rightMargin = rowSpacing;
			label.setLayoutParams(labelParams);
			// Both tables are read from system settings when the row is built; selectEntrustTypes
			// chooses between them per account.
			hzEntrustTypes = AppUtil.parseTable(AppState.getSystemSettings()
					.getString("tztstockpricetypehz", 4));
			szEntrustTypes = AppUtil.parseTable(AppState.getSystemSettings()
					.getString("tztstockpricetypesz", 4));
			entrustTypeExtraRow = createRowLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenternoline"), 0);
			entrustTypeView = createCellText("委托方式", -1,
					UiConstants.labelTextSize,
					UiConstants.dip(this.getPageWidth() / 2), 8);
			entrustTypeView.setBackgroundDrawable(AppUtil.selectorBackground);
			entrustTypeView.setHint(" 委托方式");
			entrustTypeView.setTextColor(AppUtil.selectTextColor);
			LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					UiConstants.dip(50));
			lLayoutParams.weight = 1;
			entrustTypeView.setLayoutParams(lLayoutParams);
			entrustTypeView.setOnClickListener(entrustTypeClickListener);
			entrustTypeView.setPadding(padding * 2, 0, 0, 0);
			entrustTypeView.setGravity(Gravity.CENTER_VERTICAL);
			entrustTypeRow.addView(label);
			entrustTypeRow.addView(entrustTypeView);
			if (UiConstants.isDarkStyle()) {
				label.setTextSize(UiConstants.labelTextSize + 2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Down arrow, price input, up arrow. Arrow images depend on padding 1600 and dark style, and
	 * 12345 locks the input.
	 */
	protected void buildPriceRow() {
		entrustPriceRow = createRowLayout(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
				0);
		entrustPriceRow.setPadding(entrustPriceRow.getPaddingLeft(), 0,
				entrustPriceRow.getPaddingRight(), 0);
		entrustPriceLabel = createCellText("委托价格", -1,
				UiConstants.labelTextSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.rightMargin = rowSpacing;
		entrustPriceLabel.setLayoutParams(labelParams);
		priceDownIcon = new ImageView(getContext());
		LinearLayout.LayoutParams priceDownParams = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		if (UiConstants.isDarkStyle()) {
			priceDownParams.setMargins(0, 0, 0, 0);
		} else {
			priceDownParams.setMargins(padding, 0, padding, 0);
		}
		priceDownIcon.setLayoutParams(priceDownParams);
		if (AppState.config.padding == 1600) {
			priceDownIcon.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowdown"));
		} else {
			if (UiConstants.isDarkStyle()) {
				priceDownIcon.setImageResource(AppUtil.getDrawableId(getContext(),
						"tzt_arrowdown_cft"));
			} else {
				priceDownIcon.setImageResource(AppUtil.getDrawableId(getContext(),
						"tzt_arrowdown1"));
			}
		}
		priceDownIcon.setOnClickListener(new PriceDownIconClickListener(this));
		// With hasPriceArrows the input is narrowed to priceInputWidth minus getHalfPadding() plus
		// padding.
		priceInput = createEditText("委托价格", priceInputWidth
				- (hasPriceArrows ? (getHalfPadding() + padding) : 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		priceInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		setFocusListener(priceInput);
		// A price saved under PARAM_STOCKPRICE fills the input but not entrustPrice.
		String lastEntrustPrice = AppUtil.getParam("PARAM_STOCKPRICE", true);
		if (lastEntrustPrice != null && lastEntrustPrice.length() > 0) {
			priceInput.setText(lastEntrustPrice);
		}
		priceUpIcon = new ImageView(getContext());
		LinearLayout.LayoutParams priceUpParams = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		if (UiConstants.isDarkStyle()) {
			priceUpParams.setMargins(0, 0, 0, 0);
			LinearLayout.LayoutParams lLayoutParams = (LinearLayout.LayoutParams) priceInput
					.getLayoutParams();
			lLayoutParams.weight = 1;
			priceInput.setLayoutParams(lLayoutParams);
		} else {
			priceUpParams.setMargins(padding, 0, 0, 0);
		}
		priceUpIcon.setLayoutParams(priceUpParams);
		if (AppState.config.padding == 1600) {
			priceUpIcon.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowup"));
		} else {
			if (UiConstants.isDarkStyle()) {
				priceUpIcon.setImageResource(AppUtil.getDrawableId(getContext(),
						"tzt_arrowup_cft"));
			} else {
				priceUpIcon.setImageResource(AppUtil.getDrawableId(getContext(),
						"tzt_arrowup1"));
			}
		}
		priceUpIcon.setOnClickListener(new PriceUpIconClickListener(this));
		entrustPriceRow.addView(entrustPriceLabel);
		entrustPriceRow.addView(priceDownIcon);
		entrustPriceRow.addView(priceInput);
		entrustPriceRow.addView(priceUpIcon);
		switch (formInfo.functionId) {
		case 12345:
			priceInput.setEnabled(false);
			priceInput.setClickable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * A vertical quantityRow holding one horizontal row: label, down arrow, input, up arrow and
	 * availableView.
	 */
	protected void buildQuantityRow() {
		quantityRow = createRowLayout(
				AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
				0);
		quantityRow.setOrientation(LinearLayout.VERTICAL);
		LinearLayout reservedRow2 = createRowLayout(-1, 0);
		reservedRow2.setPadding(reservedRow2.getPaddingLeft(), 0,
				quantityRow.getPaddingRight(), 0);
		quantityRow.setPadding(0, 0, 0, 0);
		entrustQuantityLabel = createCellText("委托数量", -1,
				UiConstants.labelTextSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.rightMargin = rowSpacing;
		entrustQuantityLabel.setLayoutParams(labelParams);
		quantityDownIcon = new ImageView(getContext());
		LinearLayout.LayoutParams quantityDownParams = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		if (UiConstants.isDarkStyle()) {
			quantityDownParams.setMargins(0, 0, 0, 0);
		} else {
			quantityDownParams.setMargins(padding, 0, padding, 0);
		}
		quantityDownIcon.setLayoutParams(quantityDownParams);
		if (UiConstants.isDarkStyle()) {
			quantityDownIcon.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowdown_cft"));
		} else {
			quantityDownIcon.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowdown1"));
		}
		quantityDownIcon.setOnClickListener(new QuantityDownIconClickListener(this));
		quantityInput = createEditText("委托数量", priceInputWidth
				- (hasPriceArrows ? (getHalfPadding() + padding) : 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		addTextWatcher(quantityInput);

		// A saved PARAM_STOCKCOUNT fills both entrustVolume and the input, unlike the saved price.
		String lastEntrustVolume = AppUtil.getParam("PARAM_STOCKCOUNT", true);
		if (lastEntrustVolume != null && lastEntrustVolume.length() > 0) {
			entrustVolume = lastEntrustVolume;
			quantityInput.setText(lastEntrustVolume);
		}
		quantityUpIcon = new ImageView(getContext());
		LinearLayout.LayoutParams quantityUpParams = new LinearLayout.LayoutParams(
				getHalfPadding(), getHalfPadding());
		if (UiConstants.isDarkStyle()) {
			quantityUpParams.setMargins(0, 0, 0, 0);
			LinearLayout.LayoutParams lLayoutParams = (LinearLayout.LayoutParams) quantityInput
					.getLayoutParams();
			lLayoutParams.weight = 1;
			quantityInput.setLayoutParams(lLayoutParams);
			reservedRow2.setPadding(padding, reservedRow2.getPaddingTop(),
					padding, reservedRow2.getPaddingBottom());
		} else {
			quantityUpParams.setMargins(padding, 0, 0, 0);
		}
		quantityUpIcon.setLayoutParams(quantityUpParams);
		if (UiConstants.isDarkStyle()) {
			quantityUpIcon.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowup_cft"));
		} else {
			quantityUpIcon.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_arrowup1"));
		}
		quantityUpIcon
		.setOnClickListener(new QuantityUpIconClickListener(this));
		availableView = new TextView(getContext());
		availableView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		availableView.setTextSize(UiConstants.textSize);
		availableView.setMaxLines(2);
		availableView.setEllipsize(TextUtils.TruncateAt.END);
		availableView.setMarqueeRepeatLimit(-1);
		bindFillClickAlt(availableView);

		reservedRow2.addView(entrustQuantityLabel);
		reservedRow2.addView(quantityDownIcon);
		reservedRow2.addView(quantityInput);
		reservedRow2.addView(quantityUpIcon);
		reservedRow2.addView(availableView);
		quantityRow.addView(reservedRow2);
		switch (formInfo.functionId) {
		case 12345:
			quantityInput.setEnabled(false);
			quantityInput.setClickable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Dark style only; every row except entrustTypeRow and fundRow must already exist, so it runs
	 * after buildRowLayouts and buildFundRow.
	 */
	protected void applyDarkTheme() {
		if (UiConstants.isDarkStyle()) {
			int padColor = Color.rgb(62, 62, 62);
			int pad2Color = Color.rgb(34, 34, 34);
			codeRow.setBackgroundColor(padColor);
			accountRow.setBackgroundColor(padColor);
			if (entrustTypeRow != null) {
				entrustTypeRow.setBackgroundColor(padColor);
			}
			entrustPriceRow.setBackgroundColor(padColor);
			quantityRow.setBackgroundColor(padColor);
			latestPriceRow.setBackgroundColor(pad2Color);
			changeRateRow.setBackgroundColor(pad2Color);
			limitPriceRow.setBackgroundColor(pad2Color);
			levelOneRow.setBackgroundColor(pad2Color);
			levelTwoRow.setBackgroundColor(pad2Color);
			levelThreeRow.setBackgroundColor(pad2Color);
			levelFourRow.setBackgroundColor(pad2Color);
			levelFiveRow.setBackgroundColor(pad2Color);
			if (fundRow != null) {
				fundRow.setBackgroundColor(pad2Color);
			}
		}
	}

	/**
	 * Cuts value to maxDecimals characters counted from the dot, the dot included: "123.4567" with
	 * 2 has the dot at 3 and length 8 > 5, giving substring(0, 5) = "123.4". A value with no dot
	 * or a leading dot comes back unchanged.
	 */
	public String truncateDecimals(String value, int maxDecimals) {
		if (!AppUtil.isEmpty(value)) {
			int dotIndex = value.indexOf(".");
			if (dotIndex > 0) {
				if (value.length() > maxDecimals + dotIndex) {
					value = value.substring(0, dotIndex + maxDecimals);
				}
			}
		}
		return value;
	}

	/**
	 * Change and current-volume row; hidden in quote mode 0.
	 */
	protected void buildChangeRow(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams) {
		changeRateRow = new LinearLayout(getContext());
		changeRateRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		changeRateRow.setOrientation(LinearLayout.HORIZONTAL);
		changeRateRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		changeRateRow.setPadding(padding * 3, 0, 0, padding);
		changeRateLabel = new TextView(getContext());
		changeRateLabel.setLayoutParams(labelParams);
		changeRateLabel.setTextSize(UiConstants.textSize);
		changeRateLabel.setText("涨幅");
		changeRateLabel.setGravity(Gravity.CENTER);
		changeRateView = new TextView(getContext());
		changeRateView.setLayoutParams(valueParams);
		changeRateView.setTextSize(UiConstants.textSize);
		changeRateView.setGravity(Gravity.CENTER);
		recentVolumeLabel = new TextView(getContext());
		recentVolumeLabel.setLayoutParams(labelParams);
		recentVolumeLabel.setTextSize(UiConstants.textSize);
		recentVolumeLabel.setText("现量");
		recentVolumeLabel.setGravity(Gravity.CENTER);
		recentVolumeView = new TextView(getContext());
		recentVolumeView.setLayoutParams(valueParams);
		recentVolumeView.setTextSize(UiConstants.textSize);
		recentVolumeView.setGravity(Gravity.CENTER);
		changeRateRow.addView(changeRateLabel);
		changeRateRow.addView(changeRateView);
		changeRateRow.addView(createDividerRow(false, 0));
		changeRateRow.addView(recentVolumeLabel);
		changeRateRow.addView(recentVolumeView);
		if (AppState.config.options.getQuoteMode() == 0) {
			changeRateRow.setVisibility(GONE);
		}
	}

	protected void buildLevelTwoRows(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams,
			LinearLayout.LayoutParams valueParams2, int rowHeight) {
		levelTwoRow = new LinearLayout(getContext());
		levelTwoRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		levelTwoRow.setOrientation(LinearLayout.HORIZONTAL);
		levelTwoRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		levelTwoRow.setPadding(padding * 3, 0, 0, padding);
		sellTwoLabel = new TextView(getContext());
		sellTwoLabel.setLayoutParams(labelParams);
		sellTwoLabel.setTextSize(UiConstants.textSize);
		sellTwoLabel.setText("卖二");
		sellTwoPriceView = new TextView(getContext());
		sellTwoPriceView.setLayoutParams(valueParams);
		sellTwoPriceView.setSingleLine();
		sellTwoPriceView.setTextSize(UiConstants.textSize);
		bindFillClick(sellTwoPriceView);
		sellTwoVolumeView = new TextView(getContext());
		sellTwoVolumeView.setLayoutParams(valueParams2);
		sellTwoVolumeView.setTextSize(UiConstants.textSize);
		sellTwoVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		buyTwoLabel = new TextView(getContext());
		buyTwoLabel.setLayoutParams(labelParams);
		buyTwoLabel.setTextSize(UiConstants.textSize);
		buyTwoLabel.setText("买二");
		buyTwoPriceView = new TextView(getContext());
		buyTwoPriceView.setLayoutParams(valueParams);
		buyTwoPriceView.setTextSize(UiConstants.textSize);
		bindFillClick(buyTwoPriceView);
		buyTwoVolumeView = new TextView(getContext());
		buyTwoVolumeView.setLayoutParams(valueParams2);
		buyTwoVolumeView.setTextSize(UiConstants.textSize);
		buyTwoVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		levelTwoRow.addView(sellTwoLabel);
		levelTwoRow.addView(sellTwoPriceView);
		levelTwoRow.addView(sellTwoVolumeView);
		levelTwoRow.addView(createDividerRow(true, rowHeight));
		levelTwoRow.addView(buyTwoLabel);
		levelTwoRow.addView(buyTwoPriceView);
		levelTwoRow.addView(buyTwoVolumeView);
	}

	/**
	 * Used for availableView and holdingView; the listener receives the panel, not the tapped
	 * view.
	 */
	protected void bindFillClickAlt(TextView targetView) {
		targetView.setOnClickListener(new ResetClickListener(this));
	}

	/**
	 * Dispatches replies by action. Order (110/350/351/5102), share (41139) and shareholder-list
	 * (32) replies return early. Quote, fund and holding-list replies go on to applyReply,
	 * refreshFields and finishUpdate. A timer quote takes the light parse and keeps the chosen
	 * account. A foreground quote for a new code resets the account to the first row.
	 */
	@Override
	public synchronized void onResponse(LinkRequest request) {
		switch (request.action) {
		case 32:
			shareholderGrid = UiConstants.parseStockList(self, request);
			return;
		case 110:
		case 350:
		case 351:
		case 5102:
			handleOrderError(request);
			return;
		case 116:
			parseAvailableBalance(request);
			break;
		case 117:
		case 5106:
			parseStockIndexes(request);
			break;
		case 150:
		case 151:
		case 159:
			if (request.isTimer) {
				parseQuoteRefresh(request);
				break;
			}
			// A foreground reply while stockCode differs from lastStockCode moves the account back
			// to the first row; parseQuoteResult repeats this check for replies that carry a
			// buysell string.
			if (!stockCode.equals(lastStockCode)) {
				selectedAccountIndex = 0;
			}
			parseQuoteResult(request);
			break;
		case 41139:
			handleErrorResponse(request);
			return;
		default:
			return;
		}
		// Parsed replies fall through to the shared tail: postLinkRequest, then initData guarded
		// so an exception is only logged and refreshLayout still runs.
		postLinkRequest(request);
		try {
			initData();
		} catch (Exception ex1) {
			Logger.warn("", "initData Error");
			Logger.info("error", Logger.stackTrace(ex1));
		}
		refreshLayout();
	}

	/**
	 * StockCodeTextWatcher is added before the superclass's watcher, so it receives each text
	 * change first.
	 */
	@Override
	public void addTextWatcher(tztEditText target) {
		target.addTextChangedListener(new StockCodeTextWatcher(this, target));
		super.addTextWatcher(target);
	}

	/**
	 * tag only goes to the log and names which caller wrote the total.
	 */
	public void setTotalText(String amount, String tag) {
		if (totalVolumeView != null) {
			totalVolumeView.setText(amount);
		}
		Logger.info("setCountTextView", "flag=" + tag);
	}

	/**
	 * When the superclass returns true, the order state is cleared and polling stops; padding 1300
	 * keeps stockCode and marketNo. Exceptions from the empty LinkRequest posted afterwards are
	 * swallowed.
	 */
	@Override
	public boolean onExitResult(int exitType, int errorCode, int requestCode) {
		boolean n_bBack = super.onExitResult(exitType, errorCode, requestCode);
		if (n_bBack) {
			needRefresh = false;
			clearPendingState();
			if (AppState.config.padding != 1300) {
				stockCode = "";
				marketNo = "";
			}
			entrustPrice = "";
			entrustVolume = "";
			holdingQuantity = "";
			shareText = "";
			directionCode = "";
			stopPolling();
			try {
				postLinkRequest(new LinkRequest(0, 0, null));
			} catch (Exception ex) {
			}
		}
		return n_bBack;
	}

	/**
	 * Colors a price against a reference by comparing both with the dot removed: "10.50" gives
	 * 1050 against 1000 from "10.00", so upColor. Both strings need the same number of decimals,
	 * since "10.5" gives 105. A parse failure gives normalColor.
	 */
	public int compareToPrice(String currentPrice, int referencePrice) {
		int n_nPrice;
		try {
			n_nPrice = AppUtil.parseInt(removeDecimalPoint(currentPrice));
		} catch (Exception ex) {
			return AppUtil.normalColor;
		}
		if (n_nPrice > referencePrice) {
			return AppUtil.upColor;
		} else if (n_nPrice < referencePrice) {
			return AppUtil.downColor;
		} else {
			return AppUtil.normalColor;
		}
	}

	/**
	 * Limit-up and limit-down row; both values get the fill-click listener.
	 */
	protected void buildLimitRow(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams) {
		limitPriceRow = new LinearLayout(getContext());
		limitPriceRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		limitPriceRow.setOrientation(LinearLayout.HORIZONTAL);
		limitPriceRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		limitPriceRow.setPadding(padding * 3, 0, 0, padding);
		limitUpLabel = new TextView(getContext());
		limitUpLabel.setLayoutParams(labelParams);
		limitUpLabel.setTextSize(UiConstants.textSize);
		limitUpLabel.setText("涨停");
		limitUpLabel.setGravity(Gravity.CENTER);
		limitUpView = new TextView(getContext());
		limitUpView.setLayoutParams(valueParams);
		limitUpView.setTextSize(UiConstants.textSize);
		limitUpView.setGravity(Gravity.CENTER);
		bindFillClick(limitUpView);
		limitDownLabel = new TextView(getContext());
		limitDownLabel.setLayoutParams(labelParams);
		limitDownLabel.setTextSize(UiConstants.textSize);
		limitDownLabel.setText("跌停");
		limitDownLabel.setGravity(Gravity.CENTER);
		limitDownView = new TextView(getContext());
		limitDownView.setLayoutParams(valueParams);
		limitDownView.setTextSize(UiConstants.textSize);
		limitDownView.setGravity(Gravity.CENTER);
		bindFillClick(limitDownView);
		limitPriceRow.addView(limitUpLabel);
		limitPriceRow.addView(limitUpView);
		limitPriceRow.addView(createDividerRow(false, 0));
		limitPriceRow.addView(limitDownLabel);
		limitPriceRow.addView(limitDownView);
	}

	protected void buildLevelThreeRows(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams,
			LinearLayout.LayoutParams valueParams2, int rowHeight) {
		levelThreeRow = new LinearLayout(getContext());
		levelThreeRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		levelThreeRow.setOrientation(LinearLayout.HORIZONTAL);
		levelThreeRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		levelThreeRow.setPadding(padding * 3, 0, 0, padding);
		sellThreeLabel = new TextView(getContext());
		sellThreeLabel.setLayoutParams(labelParams);
		sellThreeLabel.setTextSize(UiConstants.textSize);
		sellThreeLabel.setText("卖三");
		sellThreePriceView = new TextView(getContext());
		sellThreePriceView.setLayoutParams(valueParams);
		sellThreePriceView.setSingleLine();
		sellThreePriceView.setTextSize(UiConstants.textSize);
		bindFillClick(sellThreePriceView);
		sellThreeVolumeView = new TextView(getContext());
		sellThreeVolumeView.setLayoutParams(valueParams2);
		sellThreeVolumeView.setTextSize(UiConstants.textSize);
		sellThreeVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		buyThreeLabel = new TextView(getContext());
		buyThreeLabel.setLayoutParams(labelParams);
		buyThreeLabel.setTextSize(UiConstants.textSize);
		buyThreeLabel.setText("买三");
		buyThreePriceView = new TextView(getContext());
		buyThreePriceView.setLayoutParams(valueParams);
		buyThreePriceView.setTextSize(UiConstants.textSize);
		bindFillClick(buyThreePriceView);
		buyThreeVolumeView = new TextView(getContext());
		buyThreeVolumeView.setLayoutParams(valueParams2);
		buyThreeVolumeView.setTextSize(UiConstants.textSize);
		buyThreeVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		levelThreeRow.addView(sellThreeLabel);
		levelThreeRow.addView(sellThreePriceView);
		levelThreeRow.addView(sellThreeVolumeView);
		levelThreeRow.addView(createDividerRow(true, rowHeight));
		levelThreeRow.addView(buyThreeLabel);
		levelThreeRow.addView(buyThreePriceView);
		levelThreeRow.addView(buyThreeVolumeView);
	}

	/**
	 * Passes true, so the first request after showing is flagged isTimer and its reply takes
	 * parseQuoteRefresh, which keeps the chosen account and skips the account grid.
	 */
	@Override
	public void onShown(boolean isFirstShow) {
		super.onShown(isFirstShow);
		refreshData(true);
	}

	/**
	 * Whole amounts above 100000000 get 亿 and above 10000 get 万, cut (not rounded) to n decimals:
	 * "123456789" becomes "1.23456789", cut to "1.23", giving "1.23亿"; "56789" gives "5.67万";
	 * "500" stays "500" with n forced to 0. A fraction in the input is dropped first, and "0"
	 * comes back as "0".
	 */
	public String formatVolume(String amount, int n) {
		if (AppUtil.isEmpty(amount)) {
			amount = "";
		} else {
			if (amount.indexOf(".") > 0) {
				amount = amount.substring(0, amount.indexOf("."));
			}
			// A negative amount skips the formatting and returns with only its fraction removed.
			if (amount.indexOf("-") < 0 || AppUtil.parseInt(amount) >= 0) {
				long n_nAmount = Long.parseLong(amount);
				boolean n_bHasDecimal = false;
				String unit = "";
				if (n_nAmount > 0) {
					float n_fAmount = n_nAmount;
					// The bounds are strict: exactly 10000 stays "10000" with no unit.
					if (Math.abs(n_fAmount) > 100000000) {
						unit = "亿";
						amount = amount.substring(0, amount.length() - 8) + "."
								+ amount.substring(amount.length() - 8, amount.length());
						n_bHasDecimal = true;
					} else if (Math.abs(n_fAmount) > 10000) {
						unit = "万";
						amount = amount.substring(0, amount.length() - 4) + "."
								+ amount.substring(amount.length() - 4, amount.length());
						n_bHasDecimal = true;
					}
					if (amount.indexOf(".") > 0
							&& n < amount.substring(amount.indexOf(".") + 1).length()) {
						amount = amount.substring(0, amount.indexOf(".") + 1
								+ n);
					}
					float newAmount = AppUtil.parseFloat(amount);
					if (n_bHasDecimal == false) {
						n = 0;
					}
					String pattern = "";
					if (n > 0) {
						pattern = "0.";
					} else {
						pattern = "0";
					}
					for (int i = 0; i < n; i++) {
						pattern = pattern + "0";
					}
					DecimalFormat df = new DecimalFormat(pattern);
					amount = df.format(newAmount);
					if (amount.startsWith(".")) {
						amount = "0" + amount;
					}

				}
				amount += unit;
			}
		}
		return amount;
	}

	/**
	 * PARAM_TITLE wins. Otherwise a fixed title by page, or, in pad mode, column 2 of the host
	 * menu row whose column 3 equals functionId. With no matching row the title stays empty, and
	 * an exception falls back to the fixed text.
	 */
	@Override
	public void initTitle() {
		formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		if (AppUtil.isEmpty(formInfo.title)) {
			switch (formInfo.functionId) {
			case 2103:
			case 2151:
			case 16010:
				if (AppState.config.enabled) {
					formInfo.title = "委托买入";
				} else {
					try {
						PadViewGroup padViewGroup = (PadViewGroup) UiConstants
								.getHost(hostView);
						if (padViewGroup.menuView instanceof HqMenuView) {
							int n_nMenuCount = ((HqMenuView) padViewGroup.menuView).formInfo.grid.length;
							for (int i = 0; i < n_nMenuCount; i++) {
								if (((HqMenuView) padViewGroup.menuView).formInfo.grid[i][3]
										.equals(String.valueOf(formInfo.functionId))) {
									formInfo.title = ((HqMenuView) padViewGroup.menuView).formInfo.grid[i][2];
									break;
								}
							}
						}
					} catch (Exception ex) {
						formInfo.title = "委托买入";
					}
				}
				break;
			case 2104:
			case 2152:
			case 16011:
				if (AppState.config.enabled) {
					formInfo.title = "委托卖出";
				} else {
					try {
						PadViewGroup padViewGroup = (PadViewGroup) UiConstants
								.getHost(hostView);
						if (padViewGroup.menuView instanceof HqMenuView) {
							int n_nMenuCount = ((HqMenuView) padViewGroup.menuView).formInfo.grid.length;
							for (int i = 0; i < n_nMenuCount; i++) {
								if (((HqMenuView) padViewGroup.menuView).formInfo.grid[i][3]
										.equals(String.valueOf(formInfo.functionId))) {
									formInfo.title = ((HqMenuView) padViewGroup.menuView).formInfo.grid[i][2];
									break;
								}
							}
						}
					} catch (Exception ex) {
						formInfo.title = "委托卖出";
					}
				}
				break;
			case 2110:
				formInfo.title = "行权交易";
				break;
			case 2111:
				formInfo.title = "转股回售";
				break;
			case 12319:
				formInfo.title = "逆向回购";
				break;
			case 12345:
				formInfo.title = "指定交易";
				break;
			default:
				break;
			}
		}
		showTitleBar();
	}

	protected void buildLevelFourRows(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams,
			LinearLayout.LayoutParams valueParams2, int rowHeight) {
		levelFourRow = new LinearLayout(getContext());
		levelFourRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		levelFourRow.setOrientation(LinearLayout.HORIZONTAL);
		levelFourRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		levelFourRow.setPadding(padding * 3, 0, 0, padding);
		sellFourLabel = new TextView(getContext());
		sellFourLabel.setLayoutParams(labelParams);
		sellFourLabel.setTextSize(UiConstants.textSize);
		sellFourLabel.setText("卖四");
		sellFourPriceView = new TextView(getContext());
		sellFourPriceView.setLayoutParams(valueParams);
		sellFourPriceView.setSingleLine();
		sellFourPriceView.setTextSize(UiConstants.textSize);
		bindFillClick(sellFourPriceView);
		sellFourVolumeView = new TextView(getContext());
		sellFourVolumeView.setLayoutParams(valueParams2);
		sellFourVolumeView.setTextSize(UiConstants.textSize);
		sellFourVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		buyFourLabel = new TextView(getContext());
		buyFourLabel.setLayoutParams(labelParams);
		buyFourLabel.setTextSize(UiConstants.textSize);
		buyFourLabel.setText("买四");
		buyFourPriceView = new TextView(getContext());
		buyFourPriceView.setLayoutParams(valueParams);
		buyFourPriceView.setTextSize(UiConstants.textSize);
		bindFillClick(buyFourPriceView);
		buyFourVolumeView = new TextView(getContext());
		buyFourVolumeView.setLayoutParams(valueParams2);
		buyFourVolumeView.setTextSize(UiConstants.textSize);
		buyFourVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		levelFourRow.addView(sellFourLabel);
		levelFourRow.addView(sellFourPriceView);
		levelFourRow.addView(sellFourVolumeView);
		levelFourRow.addView(createDividerRow(true, rowHeight));
		levelFourRow.addView(buyFourLabel);
		levelFourRow.addView(buyFourPriceView);
		levelFourRow.addView(buyFourVolumeView);
	}

	/**
	 * Paints parsed state after a reply. Action 117 turns formInfo.grid into the holding-list
	 * dialog; other actions repaint the account, inputs, funds and quote board.
	 */
	@Override
	public void onLinkResult(LinkRequest request) {
		if (request.action == 117) {
			if (formInfo.grid == null || formInfo.grid.length <= 0
					|| stockIndexCol <= formInfo.grid[0].length) {
				String[] stockItems = new String[formInfo.grid != null ? formInfo.grid.length : 0];
				if (stockIndexCol >= 0 && stockNameCol >= 0) {
					// A grid of exactly two rows of one column counts as having no holdings.
					if (formInfo.grid != null && formInfo.grid.length > 0
							&& (formInfo.grid.length != 2 || formInfo.grid[0].length != 1)) {
						if (stockIndexCol < formInfo.grid[0].length
								&& stockNameCol < formInfo.grid[0].length
								&& (kyIndexCol < 0 || kyIndexCol < formInfo.grid[0].length)) {
							for (int i = 0; i < stockItems.length; i++) {
								String itemText = formInfo.grid[i][stockNameCol];
								if (stockNameCol != stockIndexCol) {
									itemText = itemText + "("
											+ formInfo.grid[i][stockIndexCol] + ")";
								}
								// Except under three padding values, each item also shows the
								// KYIndex column when that index is known, as "name(code) value".
								if (AppState.config.padding != 1500
										&& AppState.config.padding != 1502
										&& AppState.config.padding != 1501
										&& kyIndexCol >= 0) {
									itemText = itemText + " "
											+ formInfo.grid[i][kyIndexCol];
								}
								stockItems[i] = itemText;
							}
							// onDialogResult answers dialog 117 by copying the chosen code into
							// codeInput.
							new ConfirmDialog(AppState.activity, self, 117,
									"选择持仓股票", stockItems);
							cancelWaiting();
							return;
						}
						showDialog(941, "", "参数错误!", 1);
					} else {
						showDialog(941, "", "查无持仓信息!", 1);
					}
				} else {
					showDialog(941, "", "参数错误!", 1);
				}
			}
		} else if (buySellRaw != null) {
			// A quick price query only refreshes the holding figures and clears the flag; the
			// board and inputs are left as they are.
			if (isQuickPriceChange) {
				isQuickPriceChange = false;
				if (holdingView != null) {
					holdingView.setText(formatAmount(holdingQuantity, 2));
				}
				if (availableView != null) {
					updateAvailableText();
				}
			} else {
				// Skipped after a polling tick so the user's edits survive; after a foreground
				// query the account, code, name, price, quantity and fund fields are refilled from
				// the reply.
				if (!isRequesting) {
					showQuoteRow(selectedAccountIndex);
					if (!stockCode.equals(codeInput.getText().toString())) {
						codeInput.setText(stockCode);
					}
					if (!stockName.equals(stockNameView.getText().toString())
							&& !AppUtil.isEmpty(entrustPrice)) {
						priceInput.setText(entrustPrice);
					}
					stockNameView.setText(stockName);
					// The price input is rewritten when entrustPrice is empty, which blanks it, or
					// when the input itself is empty.
					if (AppUtil.isEmpty(entrustPrice)
							|| !AppUtil.isEmpty(entrustPrice)
							&& AppUtil.isEmpty(priceInput.getText().toString())) {
						priceInput.setText(entrustPrice);
					}
					if (quantityInput.getText().toString().equals("")
							|| entrustVolume != null && entrustVolume.equals("")) {
						quantityInput.setText(entrustVolume);
					}
					updateAvailableText();
					if (holdingView != null) {
						holdingView.setText(formatAmount(holdingQuantity, 2));
					}
					if (fundValueView != null) {
						if (AppUtil.isEmpty(availableBalance)) {
							fundValueView.setText("");
						} else {
							fundValueView.setText(formatAmount(availableBalance, 2));
						}
					}
				}
				if (holdingView != null) {
					holdingView.setText(formatAmount(holdingQuantity, 2));
				}
				// The whole board is then repainted from quoteTable and quoteColors with the same
				// cell layout as onHide, and reloadPage runs.
				if (quoteTable != null) {
					latestPriceView.setText(quoteTable[0][1]);
					latestPriceView.setTextColor(quoteColors[0][1]);
					setTotalText(formatAmount(quoteTable[1][5], 2),
							"JYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + holdingQuantity);
					totalVolumeView.setTextColor(quoteColors[1][5]);
					changeRateView.setText(quoteTable[0][3]);
					changeRateView.setTextColor(quoteColors[0][3]);
					recentVolumeView.setText(quoteTable[0][5]);
					recentVolumeView.setTextColor(quoteColors[0][5]);
					limitUpView.setText(quoteTable[1][1]);
					limitUpView.setTextColor(quoteColors[1][1]);
					limitDownView.setText(quoteTable[1][3]);
					limitDownView.setTextColor(quoteColors[1][3]);
					buyOnePriceView.setText(quoteTable[2][1]);
					buyOneVolumeView.setText(formatAmount(quoteTable[2][2], 2));
					sellOnePriceView.setText(quoteTable[2][4]);
					sellOneVolumeView.setText(formatAmount(quoteTable[2][5], 2));
					buyOnePriceView.setTextColor(quoteColors[2][1]);
					buyOneVolumeView.setTextColor(quoteColors[2][2]);
					sellOnePriceView.setTextColor(quoteColors[2][4]);
					sellOneVolumeView.setTextColor(quoteColors[2][5]);
					buyTwoPriceView.setText(quoteTable[3][1]);
					buyTwoVolumeView.setText(formatAmount(quoteTable[3][2], 2));
					sellTwoPriceView.setText(quoteTable[3][4]);
					sellTwoVolumeView.setText(formatAmount(quoteTable[3][5], 2));
					buyTwoPriceView.setTextColor(quoteColors[3][1]);
					buyTwoVolumeView.setTextColor(quoteColors[3][2]);
					sellTwoPriceView.setTextColor(quoteColors[3][4]);
					sellTwoVolumeView.setTextColor(quoteColors[3][5]);
					buyThreePriceView.setText(quoteTable[4][1]);
					buyThreeVolumeView.setText(formatAmount(quoteTable[4][2], 2));
					sellThreePriceView.setText(quoteTable[4][4]);
					sellThreeVolumeView.setText(formatAmount(quoteTable[4][5], 2));
					buyThreePriceView.setTextColor(quoteColors[4][1]);
					buyThreeVolumeView.setTextColor(quoteColors[4][2]);
					sellThreePriceView.setTextColor(quoteColors[4][4]);
					sellThreeVolumeView.setTextColor(quoteColors[4][5]);
					buyFourPriceView.setText(quoteTable[5][1]);
					buyFourVolumeView.setText(formatAmount(quoteTable[5][2], 2));
					sellFourPriceView.setText(quoteTable[5][4]);
					sellFourVolumeView.setText(formatAmount(quoteTable[5][5], 2));
					buyFourPriceView.setTextColor(quoteColors[5][1]);
					buyFourVolumeView.setTextColor(quoteColors[5][2]);
					sellFourPriceView.setTextColor(quoteColors[5][4]);
					sellFourVolumeView.setTextColor(quoteColors[5][5]);
					buyFivePriceView.setText(quoteTable[6][1]);
					buyFiveVolumeView.setText(formatAmount(quoteTable[6][2], 2));
					sellFivePriceView.setText(quoteTable[6][4]);
					sellFiveVolumeView.setText(formatAmount(quoteTable[6][5], 2));
					buyFivePriceView.setTextColor(quoteColors[6][1]);
					buyFiveVolumeView.setTextColor(quoteColors[6][2]);
					sellFivePriceView.setTextColor(quoteColors[6][4]);
					sellFiveVolumeView.setTextColor(quoteColors[6][5]);
					reloadPage();
				}
			}
		}
	}

	/**
	 * Sends the page's next request: a quote query while needRefresh is false, the order action
	 * once it is true. The first call builds the layout, and an empty code resets the page through
	 * safeReset and sends nothing.
	 */
	@Override
	public void refreshData(boolean n_bTimer) {
		isRequesting = false;
		// waitingForResult is set before anything is sent, which blocks polling ticks and order
		// buttons; unlisted pages clear it and return.
		waitingForResult = true;
		LinkRequest aLink = null;
		LinkRequest sendLink;
		switch (formInfo.functionId) {
		case 2103:
		case 2151:
		case 12345:
			// 12345 follows the 2103 branch: action 150 for quotes and 110 for the order.
			if (!needRefresh) {
				if (accountRow == null) {
					buildMainLayout();
				}
				if (!AppUtil.isEmpty(stockCode)) {
					sendLink = new LinkRequest(150, 1, this);
					break;
				}
				safeReset();
				return;
			}
			sendLink = new LinkRequest(110, 1, this);
			sendLink.showWaiting = false;
			break;
		case 2104:
		case 2152:
			if (!needRefresh) {
				if (accountRow == null) {
					buildMainLayout();
				}
				if (!AppUtil.isEmpty(stockCode)) {
					// These pages query with 151, or with 150 under protocol 2 and padding 3500;
					// protocol 2 also sends a 116 funds query. This branch sends its own requests
					// and returns, skipping the shared send at the end.
					if (AppState.config.protocolVersion == 2
							&& AppState.config.padding == 3500) {
						aLink = new LinkRequest(150, 1, this);
					}
					if (aLink == null) {
						aLink = new LinkRequest(151, 1, this);
					}
					if (aLink != null) {
						aLink.isTimer = n_bTimer;
						aLink.send();
					}
					if (AppState.config.protocolVersion == 2) {
						LinkRequest fundLink = new LinkRequest(116, 1, this);
						if (fundLink != null) {
							fundLink.isTimer = n_bTimer;
							fundLink.send();
							return;
						}
					}
					return;
				}
				safeReset();
				return;
			}
			sendLink = new LinkRequest(110, 1, this);
			sendLink.showWaiting = false;
			break;
		case 2110:
			if (!needRefresh) {
				if (accountRow == null) {
					buildMainLayout();
				}
				if (!AppUtil.isEmpty(stockCode)) {
					sendLink = new LinkRequest(151, 1, this);
					break;
				}
				safeReset();
				return;
			}
			sendLink = new LinkRequest(110, 1, this);
			sendLink.showWaiting = false;
			break;
		case 2111:
			if (!needRefresh) {
				if (accountRow == null) {
					buildMainLayout();
				}
				if (!AppUtil.isEmpty(stockCode)) {
					sendLink = new LinkRequest(151, 1, this);
					break;
				}
				safeReset();
				return;
			}
			// The 2111 order action follows the chosen operation: 350 in mode 3, 351 otherwise.
			sendLink = new LinkRequest(tradeModeIndex == 3 ? 350 : 351, 1, this);
			sendLink.showWaiting = false;
			break;
		case 12319:
			if (!needRefresh) {
				if (accountRow == null) {
					buildMainLayout();
				}
				if (!AppUtil.isEmpty(stockCode)) {
					sendLink = new LinkRequest(150, 1, this);
					break;
				}
				safeReset();
				return;
			}
			sendLink = new LinkRequest(110, 1, this);
			sendLink.showWaiting = false;
			break;
		default:
			waitingForResult = false;
			return;
		}
		if (sendLink != null) {
			sendLink.isTimer = n_bTimer;
			sendLink.send();
		}
	}

	protected void buildLevelFiveRows(LinearLayout.LayoutParams labelParams,
			LinearLayout.LayoutParams valueParams,
			LinearLayout.LayoutParams valueParams2, int rowHeight) {
		levelFiveRow = new LinearLayout(getContext());
		levelFiveRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		levelFiveRow.setOrientation(LinearLayout.HORIZONTAL);
		levelFiveRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		levelFiveRow.setPadding(padding * 3, 0, 0, padding);
		sellFiveLabel = new TextView(getContext());
		sellFiveLabel.setLayoutParams(labelParams);
		sellFiveLabel.setTextSize(UiConstants.textSize);
		sellFiveLabel.setText("卖五");
		sellFivePriceView = new TextView(getContext());
		sellFivePriceView.setLayoutParams(valueParams);
		sellFivePriceView.setSingleLine();
		sellFivePriceView.setTextSize(UiConstants.textSize);
		bindFillClick(sellFivePriceView);
		sellFiveVolumeView = new TextView(getContext());
		sellFiveVolumeView.setLayoutParams(valueParams2);
		sellFiveVolumeView.setTextSize(UiConstants.textSize);
		sellFiveVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		buyFiveLabel = new TextView(getContext());
		buyFiveLabel.setLayoutParams(labelParams);
		buyFiveLabel.setTextSize(UiConstants.textSize);
		buyFiveLabel.setText("买五");
		buyFivePriceView = new TextView(getContext());
		buyFivePriceView.setLayoutParams(valueParams);
		buyFivePriceView.setTextSize(UiConstants.textSize);
		bindFillClick(buyFivePriceView);
		buyFiveVolumeView = new TextView(getContext());
		buyFiveVolumeView.setLayoutParams(valueParams2);
		buyFiveVolumeView.setTextSize(UiConstants.textSize);
		buyFiveVolumeView.setGravity(Gravity.CENTER_HORIZONTAL);
		levelFiveRow.addView(sellFiveLabel);
		levelFiveRow.addView(sellFivePriceView);
		levelFiveRow.addView(sellFiveVolumeView);
		levelFiveRow.addView(createDividerRow(true, rowHeight));
		levelFiveRow.addView(buyFiveLabel);
		levelFiveRow.addView(buyFivePriceView);
		levelFiveRow.addView(buyFiveVolumeView);
	}

	/**
	 * Sets StartPos 0, the current code and MaxCount 999 on the request; the parameters travel on
	 * aLink and null is returned.
	 */
	public byte[] fillBaseParams(LinkRequest aLink) {
		try {
			aLink.clearParams();
			aLink.setParam("StartPos", "0");
			aLink.setParam("StockCode", stockCode);
			aLink.setParam("MaxCount", "999");
		} catch (Exception ex) {
			Logger.info("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Polling stops before the superclass handles leaving.
	 */
	@Override
	public void onLeave() {
		stopPolling();
		super.onLeave();
	}

	/**
	 * Called with an account's column 1 from holdingGrid. Picks the table by prefix, then applies
	 * row selectedTypeIndex to the view, marketPriceCode and the price input; an index past the
	 * table's end changes nothing visible.
	 */
	public void selectEntrustTypes(String aStockCode) {
		if (aStockCode.startsWith("SH")) {
			currentEntrustTypes = hzEntrustTypes;
		} else if (aStockCode.startsWith("SZ")) {
			currentEntrustTypes = szEntrustTypes;
		} else {
			// Any other prefix gets a single row, label 限价委托 with code "0", which keeps the price
			// editable.
			currentEntrustTypes = new String[][] { { "限价委托", "0" } };
		}
		if (entrustTypeView != null && currentEntrustTypes != null
				&& currentEntrustTypes.length > 0
				&& selectedTypeIndex < currentEntrustTypes.length) {
			entrustTypeView.setText(currentEntrustTypes[selectedTypeIndex][0]);
			entrustTypeView.setTextColor(highlightTextColor);
			marketPriceCode = currentEntrustTypes[selectedTypeIndex][1];
			// A non-zero code puts the text 市价委托 into the price input and disables it; choosing a
			// "0" row later re-enables it.
			if (!marketPriceCode.equals("0")) {
				priceInput.setText("市价委托");
				priceInput.setClickable(false);
				priceInput.setEnabled(false);
				priceInput.setFocusable(false);
			} else {
				// During an entrust-type choice the price text is restored from entrustPrice,
				// replacing the 市价委托 text.
				if (isSelectingAccount) {
					priceInput.setText(entrustPrice);
				}
				priceInput.setClickable(true);
				priceInput.setEnabled(true);
				priceInput.setFocusable(true);
			}
		}
	}

	/**
	 * Used for 116, 117 and 5106: StartPos 1 and MaxCount 999 set on aLink, returning null.
	 */
	public byte[] fillPageParams(LinkRequest aLink) {
		try {
			aLink.clearParams();
			aLink.setParam("StartPos", "1");
			aLink.setParam("MaxCount", "999");
		} catch (Exception ex) {
			Logger.info("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Horizontal gap between quote rows: 1dp or 7dp high in dark style and 0 otherwise, so it
	 * disappears; paddingZero adds a 1dp line.
	 */
	protected View createSeparatorRow(boolean paddingZero) {
		int height = 0;
		if (UiConstants.isDarkStyle()) {
			if (paddingZero) {
				height = UiConstants.dip(1);
			} else {
				height = UiConstants.dip(7);
			}
		}
		LinearLayout dividerRow = new LinearLayout(getContext());
		dividerRow.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), height));
		dividerRow.setBackgroundColor(Color.rgb(34, 34, 34));
		dividerRow.setPadding(padding * 3, 0, padding * 3, 0);
		if (paddingZero) {
			TextView dividerView = new TextView(dividerRow.getContext());
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					getPageWidth(), UiConstants.dip(1));
			dividerParams.gravity = Gravity.CENTER;
			dividerView.setLayoutParams(dividerParams);
			dividerView.setBackgroundColor(Color.rgb(43, 43, 43));
			dividerRow.addView(dividerView);
		}
		return dividerRow;
	}

	/**
	 * Removes the first dot, e.g. "10.50" gives "1050". Without a dot, substring(0, -1) throws and
	 * null is returned.
	 */
	public String removeDecimalPoint(String newweight) {
		String wts = null;
		try {
			wts = newweight.substring(0, newweight.indexOf('.'))
					+ newweight.substring(newweight.indexOf('.') + 1);
		} catch (Exception ex) {
		}
		return wts;
	}

	/**
	 * Reads the column positions for the holding list, each with a fallback key; the name column
	 * falls back to the code column, in which case onLinkResult shows the code alone.
	 */
	protected boolean parseStockIndexes(LinkRequest request) {
		stockIndexCol = request.answerData.getIntOrDefault("StockIndex", -1);
		if (stockIndexCol < 0) {
			stockIndexCol = request.answerData.getIntOrDefault("StockCodeIndex", -1);
		}
		request.answerData.getIntOrDefault("AccountIndex", -1);
		stockNameCol = request.answerData.getIntOrDefault("StockNameIndex", -1);
		if (stockNameCol == -1) {
			stockNameCol = request.answerData.getIntOrDefault("StockName", -1);
			if (stockNameCol == -1) {
				stockNameCol = stockIndexCol;
			}
		}
		kyIndexCol = request.answerData.getIntOrDefault("KYIndex", -1);
		// A negative MaxCount shows the error message; otherwise Grid is split into as many lines
		// as it holds character-13 separators and stored in formInfo.grid.
		int n_nRecordCount = request.answerData.getInt("MaxCount");
		if (n_nRecordCount < 0) {
			if (request.errorMessage != null && !request.errorMessage.equals("")) {
				showDialog(941, "", request.errorMessage, 1);
			} else {
				showDialog(941, "", request.errorMessage, 1);
			}
		} else {
			formInfo.recordCount = n_nRecordCount;
			String n_sRecordList = request.answerData.getString("Grid");
			if (n_sRecordList != null) {
				formInfo.grid = LinkRequest.splitLines(n_sRecordList,
						LinkRequest.countChar(n_sRecordList, 13));
			}
		}
		return true;
	}

	/**
	 * Switches the code input between editing and display: with focus, the bare code under a
	 * maxCodeLength filter; without focus, "name code" under a 100-character filter so the longer
	 * text fits, or empty when there is no code.
	 */
	public void updateInputHint(String aNewValue) {
		if (codeInput != null) {
			if (codeInput.hasFocus()) {
				codeInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxCodeLength) });
				codeInput.setText(stockCode);
			} else {
				codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						100) });
				if (!AppUtil.isEmpty(stockCode)) {
					codeInput.setText(stockName + " " + stockCode);
				} else {
					codeInput.setText("");
				}
			}
		}
		Logger.info("setCountTextView", "flag=" + aNewValue);
	}

	/**
	 * Takes usable funds from the USABLEINDEX column of the first Grid row of a 116 reply.
	 */
	protected boolean parseAvailableBalance(LinkRequest request) {
		int indexBank = request.answerData.getIntOrDefault("USABLEINDEX", -1);
		String n_sHoldingDetail = request.answerData.getString("Grid");
		if (n_sHoldingDetail != null) {
			String[][] stockHolding = LinkRequest.splitLines(
					n_sHoldingDetail, LinkRequest.countChar(n_sHoldingDetail, 13));
			if (stockHolding != null) {
				availableBalance = stockHolding[0][indexBank];
			}
		}
		return true;
	}

	/**
	 * Builds the 41139 request from the key=value lines in shareText, as handleOrderError writes
	 * them, plus the branch and shareholder account from AppState.accountHost.
	 */
	protected byte[] buildEntrustBody(LinkRequest request) {
		try {
			request.clearParams();
			request.setParam("StockCode", UiConstants.getKeyValue(
					shareText, "stockcode"));
			request.setParam("stockname", UiConstants.getKeyValue(
					shareText, "stockname"));
			request.setParam("direction", UiConstants.getKeyValue(
					shareText, "direction"));
			request.setParam("Price", UiConstants.getKeyValue(shareText, "price"));
			request.setParam("yybcode", AppState.accountHost.branchCode);
			request.setParam("remark", UiConstants.getKeyValue(shareText,
					"remark"));
			request.setParam("gdaccount", AppState.accountHost.shareholderAccount);
			request.setParam("zjaccount", UiConstants.getKeyValue(shareText,
					"zjaccount"));
			request.setParam("consign", UiConstants.getKeyValue(shareText,
					"volume"));
			request.setParam("contract_no", UiConstants.getKeyValue(
					shareText, "contract_no"));
			// shareText is cleared after use, so each stored text is sent once.
			shareText = "";
		} catch (Exception ex) {
			Logger.info("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Shows account row accountIndex and loads its quantity, so accountIndex must lie within
	 * holdingGrid; with no grid it shows the placeholder and an empty quantity.
	 */
	public void showQuoteRow(int accountIndex) {
		if (holdingGrid != null && holdingGrid.length > 0) {
			accountView.setText(holdingGrid[accountIndex][0]);
			accountView.setTextColor(highlightTextColor);
			accountView.setTextColor(Color.rgb(61, 61, 61));
			holdingQuantity = holdingGrid[accountIndex][2];
		} else {
			accountView.setText("点击选择帐号");
			accountView.setTextColor(normalTextColor);
			holdingQuantity = "";
		}
		// On 2151 and 2152 a new account resets the entrust type to row 0 and reloads the table
		// for that account's type.
		switch (formInfo.functionId) {
		case 2151:
		case 2152:
			selectedTypeIndex = 0;
			if (holdingGrid != null && holdingGrid.length > 0) {
				selectEntrustTypes(holdingGrid[accountIndex][1]);
			}
			break;
		default:
			break;
		}
		updateAvailableText();
		reloadPage();
	}

	/**
	 * Fills the 150, 151 and 159 quote queries: StartPos 1, MaxCount 100, stockCode, NeedCheck and
	 * AccountList 1.
	 */
	protected byte[] buildQueryBody(LinkRequest request) {
		try {
			request.clearParams();
			request.setParam("StartPos", "1");
			request.setParam("MaxCount", "100");
			request.setParam("StockCode", stockCode);
			request.setParam("NeedCheck", needCheckFlag);
			// Only a quick query sends the typed price.
			if (isQuickPriceChange && priceInput != null) {
				request.setParam("Price", priceInput.getText().toString());
				Logger.info("IsBg150", "Price="
						+ priceInput.getText().toString());
			}
			if (formInfo.functionId == 12319) {
				request.setParam("PriceType", "4");
			}
			// A 150 query resets batchStatus and batchMessage before sending, so a status from an
			// earlier query is not reused by submitOrder.
			if (request.action == 150) {
				commBatchFlag = "1";
				batchStatus = -2;
				batchMessage = "";
				request.setParam("CommBatchEntrustInfo", commBatchFlag);
			}
			// Timer queries add StockIndex 1.
			if (request.isTimer) {
				request.setParam("StockIndex", "1");
			}
			// Under protocol 2 a Direction goes with the query: 1 or 2 for 2103/2151 and
			// 2104/2152, fixed values for the 3005 to 3010, 12318, 13016 and 13017 pages, and none
			// for other pages.
			if (AppState.config.protocolVersion == 2) {
				String n_sDirection = "";
				switch (formInfo.functionId) {
				case 2103:
				case 2151:
					n_sDirection = "1";
					break;
				case 2104:
				case 2152:
					n_sDirection = "2";
					break;
				case 3005:
				case 12318:
					n_sDirection = "1";
					break;
				case 3006:
					n_sDirection = "2";
					break;
				case 3007:
					n_sDirection = "57";
					break;
				case 3008:
					n_sDirection = "58";
					break;
				case 3009:
				case 13016:
					n_sDirection = "59";
					break;
				case 3010:
				case 13017:
					n_sDirection = "60";
					break;
				default:
					break;
				}
				if (!AppUtil.isEmpty(n_sDirection)) {
					request.setParam("Direction", n_sDirection);
				}
			}

			request.setParam("AccountList", "1");
			if (!AppUtil.isEmpty(marketNo)) {
				request.setParam("NewMarketNo", marketNo);
			}
		} catch (Exception ex) {
			Logger.info("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Spacer between form rows: padding high in dark style and 0 otherwise, filled with
	 * dividerColor.
	 */
	protected View createColoredRow(int dividerColor) {
		int rowHeight = 0;
		if (UiConstants.isDarkStyle()) {
			rowHeight = padding;
		}
		LinearLayout coloredRow = new LinearLayout(getContext());
		coloredRow.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), rowHeight));
		coloredRow.setBackgroundColor(dividerColor);
		return coloredRow;
	}

	/**
	 * Fills the order request from the chosen account row, stockCode, entrustPrice and
	 * entrustVolume. The labelled block lets modes 3 and 4 leave early and still reach the
	 * needRefresh reset.
	 */
	protected byte[] buildOrderBody(LinkRequest request) {
		fill: {
			try {
				request.clearParams();
				request.setParam("WTAccountType",
						holdingGrid[selectedAccountIndex][1]);
				request.setParam("WTAccount", holdingGrid[selectedAccountIndex][0]);
				request.setParam("StockCode", stockCode);
				// In modes 5 and 6 any entrust type after the first sends Price "1" instead of the
				// typed price.
				if (tradeModeIndex == 5 || tradeModeIndex == 6) {
					if (selectedTypeIndex > 0) {
						request.setParam("Price", "1");
					} else {
						request.setParam("Price", entrustPrice);
					}
				} else {
					request.setParam("Price", entrustPrice);
				}
				request.setParam("Volume", entrustVolume);
				directionCode = "";
				String n_sPriceType = "";
				// Mode to Direction and PriceType: 0 and 7 give B with "0", 1 and 8 give S with
				// "0", 2 gives B with "P", and 5 and 6 give B or S with marketPriceCode.
				switch (tradeModeIndex) {
				case 0:
					n_sPriceType = "0";
					directionCode = "B";
					break;
				case 1:
					n_sPriceType = "0";
					directionCode = "S";
					break;
				case 2:
					n_sPriceType = "P";
					directionCode = "B";
					break;
				case 3:
				case 4:
					// bond conversion / put-back sends no direction or price type
					break fill;
				case 5:
					directionCode = "B";
					n_sPriceType = marketPriceCode;
					break;
				case 6:
					directionCode = "S";
					n_sPriceType = marketPriceCode;
					break;
				case 7:
					n_sPriceType = "0";
					directionCode = "B";
					break;
				case 8:
					n_sPriceType = "0";
					directionCode = "S";
					break;
				default:
					break;
				}
				request.setParam("Direction", directionCode);

				// 16010 and 16011 send the type code as DIRECTION and the price type as
				// timeinforce; all other pages send CommBatchEntrustInfo 1 and PriceType.
				switch (formInfo.functionId) {
				case 16010:
				case 16011:
					request.setParam("DIRECTION",
							new StringBuilder(String
									.valueOf(currentEntrustTypes[selectedTypeIndex][1]))
									.toString());
					request.setParam("timeinforce", n_sPriceType);
					break;

				default:
					commBatchFlag = "1";

					request.setParam("CommBatchEntrustInfo", commBatchFlag);
					request.setParam("PriceType", n_sPriceType);
					break;
				}
			} catch (Exception ex) {
				Logger.info("error", Logger.stackTrace(ex));
			}
		}
		// Cleared even after an exception, so the next refreshData is a quote query rather than a
		// resend.
		needRefresh = false;
		return null;
	}

	/**
	 * When MaxCount is positive, reads TransTypeIndex and stores that column of the Grid's second
	 * row in transTypeValue.
	 */
	public boolean parseQuoteOnly(LinkRequest aLink) {
		int n_nMaxCount = aLink.answerData.getInt("MaxCount");
		if (n_nMaxCount > 0) {
			transTypeIndex = aLink.answerData.getIntOrDefault("TransTypeIndex", -1);
			String n_sHoldingDetail = aLink.answerData.getString("Grid");
			if (n_sHoldingDetail != null) {
				String[][] stockHolding = LinkRequest.splitLines(
						n_sHoldingDetail, n_nMaxCount);
				if (transTypeIndex < stockHolding[0].length) {
					transTypeValue = stockHolding[1][transTypeIndex];
				}
			}
		}

		return true;
	}

	/**
	 * Full parse of a foreground quote reply: funds, name, code, price, the buysell string, the
	 * account grid and, for 150, the batch status. Returns parseHoldingGrid's result, which is
	 * always true.
	 */
	protected boolean parseQuoteResult(LinkRequest request) {
		String n_sBankMoney = request.answerData.getString("BankLsh");
		if (AppUtil.isEmpty(n_sBankMoney)) {
			n_sBankMoney = request.answerData.getString("Usable");
			if (AppUtil.isEmpty(n_sBankMoney)) {
				n_sBankMoney = request.answerData.getString("BankVolume");
			}
		}
		// Funds come from BankLsh, then Usable, then BankVolume, cut by truncateDecimals; if none
		// is present the balance is "0".
		if (!AppUtil.isEmpty(n_sBankMoney)) {
			availableBalance = truncateDecimals(n_sBankMoney, 2);
		} else {
			availableBalance = "0";
		}
		if (AppUtil.isEmpty(availableBalance)) {
			n_sBankMoney = request.answerData.getString("BankVolume");
			if (n_sBankMoney != null) {
				availableBalance = n_sBankMoney;
			} else {
				availableBalance = "";
			}
		}
		// A reply without a Title clears both the name and entrustPrice.
		String n_sStockName = request.answerData.getString("Title");
		if (n_sStockName != null) {
			stockName = n_sStockName;
		} else {
			stockName = "";
			entrustPrice = "";
		}

		String n_sPriceGetCode = request.answerData.getString("StockCode");
		if (!AppUtil.isEmpty(n_sPriceGetCode)) {
			stockCode = n_sPriceGetCode;
		}
		// ContactID becomes entrustPrice only on the first reply for a code, tracked through
		// lastContactStock.
		String n_sPriceGet = request.answerData.getString("ContactID");
		if (n_sPriceGet != null) {
			if (lastContactStock == null
					|| !stockCode.equals(lastContactStock)) {
				entrustPrice = n_sPriceGet;
			}
			lastContactStock = stockCode;
		} else {
			lastContactStock = stockCode;
		}
		// On hasCode pages the reply's Price is the displayed latest price, falling back to
		// entrustPrice, and it fills entrustPrice when that is still empty.
		if (hasCode(formInfo.functionId)) {
			n_sPriceGet = request.answerData.getString("Price");
			if (!AppUtil.isEmpty(n_sPriceGet)) {
				priceText = n_sPriceGet;
				lastContactStock = stockCode;
			} else {
				priceText = entrustPrice;
				lastContactStock = stockCode;
			}
			if (AppUtil.isEmpty(entrustPrice)) {
				entrustPrice = priceText;
			}
		} else {
			priceText = entrustPrice;
		}
		n_sPriceGet = request.answerData.getString("buysell");
		if (n_sPriceGet != null) {
			if (!stockCode.equals(lastStockCode)) {
				selectedAccountIndex = 0;
			}
			lastStockCode = stockCode;
			buySellRaw = n_sPriceGet;
			String[] n_sHQGet = AppUtil.split(buySellRaw, '|');
			firstBuySell = safeArrayItem(n_sHQGet, 0);
			priceThreshold = safeArrayItem(n_sHQGet, 5);
			// buysell fields as mapped here: 0 total volume; 1 to 4 level one buy price, buy
			// volume, sell price, sell volume; 5 the color reference; 6 and 7 the limits; 8 to 15
			// buy levels two to five as price/volume pairs; 16 to 23 sell levels two to five; 24
			// current volume; 25 change.
			quoteTable = new String[][] {
					{ "最新", priceText, "涨幅", safeArrayItem(n_sHQGet, 25),
							"现量", safeArrayItem(n_sHQGet, 24) },
					{ "涨停", safeArrayItem(n_sHQGet, 6), "跌停",
							safeArrayItem(n_sHQGet, 7), "总量",
							safeArrayItem(n_sHQGet, 0) },
					{ "买一", safeArrayItem(n_sHQGet, 1),
							safeArrayItem(n_sHQGet, 2), "卖一",
							safeArrayItem(n_sHQGet, 3),
							safeArrayItem(n_sHQGet, 4) },
					{ "买二", safeArrayItem(n_sHQGet, 8),
							safeArrayItem(n_sHQGet, 9), "卖二",
							safeArrayItem(n_sHQGet, 16),
							safeArrayItem(n_sHQGet, 17) },
					{ "买三", safeArrayItem(n_sHQGet, 10),
							safeArrayItem(n_sHQGet, 11), "卖三",
							safeArrayItem(n_sHQGet, 18),
							safeArrayItem(n_sHQGet, 19) },
					{ "买四", safeArrayItem(n_sHQGet, 12),
							safeArrayItem(n_sHQGet, 13), "卖四",
							safeArrayItem(n_sHQGet, 20),
							safeArrayItem(n_sHQGet, 21) },
					{ "买五", safeArrayItem(n_sHQGet, 14),
							safeArrayItem(n_sHQGet, 15), "卖五",
							safeArrayItem(n_sHQGet, 22),
							safeArrayItem(n_sHQGet, 23) } };
			try {
				int n_nPrice = AppUtil.parseInt(removeDecimalPoint(priceThreshold));
				// Price cells are colored against field 5 through compareToPrice, and volume and
				// total cells use the fixed value -256. On an exception the existing quoteColors
				// entries are reset to normalColor.
				quoteColors = new int[][] {
						{ AppUtil.normalColor,
								compareToPrice(priceText, n_nPrice),
								AppUtil.normalColor,
								compareToPrice(priceText, n_nPrice),
								AppUtil.normalColor, -256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 6), n_nPrice),
								AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 7), n_nPrice),
								AppUtil.normalColor, -256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 1), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 3), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 8), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 16), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 10), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 18), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 12), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 20), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 14), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 22), n_nPrice),
								-256 } };
			} catch (Exception ex) {
				for (int nRow = 0; nRow < quoteTable.length; nRow++) {
					for (int nCol = 0; nCol < quoteTable[nRow].length; nCol++) {
						quoteColors[nRow][nCol] = AppUtil.normalColor;
					}
				}
			}
			if (UiConstants.isDarkStyle()) {
				if (safeArrayItem(n_sHQGet, 24).equals("")
						|| safeArrayItem(n_sHQGet, 24).equals("--")) {
					quoteTable[0][4] = "";
					quoteTable[0][5] = "";
				}
			}
		} else {
			// With no buysell string the board is blank and the color reference is "0.00".
			firstBuySell = "";
			priceThreshold = "0.00";
			initQuoteTable();
		}
		boolean n_bBack = parseHoldingGrid(request);
		// Only 150 replies carry the batch fields, and an empty flag counts as -2; other actions
		// reset them.
		if (request.action == 150) {
			String n_sBatchFlag = request.answerData.getString("CommBatchEntrustInfo");
			if (AppUtil.isEmpty(n_sBatchFlag)) {
				n_sBatchFlag = "-2";
			}
			batchStatus = Integer.parseInt(n_sBatchFlag);
			batchMessage = request.answerData.getString("BankMoney");
			if (AppUtil.isEmpty(batchMessage)) {
				batchMessage = "";
			}
		} else {
			batchStatus = -2;
			batchMessage = "";
		}
		return n_bBack;
	}

	/**
	 * Light parse for timer replies: updates code, price and the quote board as parseQuoteResult
	 * does, but leaves funds, name, account grid, account index and batch fields untouched.
	 */
	public boolean parseQuoteRefresh(LinkRequest aLink) {
		String n_sPriceGetCode = aLink.answerData.getString("StockCode");
		if (!AppUtil.isEmpty(n_sPriceGetCode)) {
			stockCode = n_sPriceGetCode;
		}
		String n_sPriceGet = aLink.answerData.getString("ContactID");
		if (n_sPriceGet != null) {
			if (lastContactStock == null
					|| !stockCode.equals(lastContactStock)) {
				entrustPrice = n_sPriceGet;
			}
			lastContactStock = stockCode;
		} else {
			lastContactStock = stockCode;
		}
		if (hasCode(formInfo.functionId)) {
			n_sPriceGet = aLink.answerData.getString("Price");
			if (!AppUtil.isEmpty(n_sPriceGet)) {
				priceText = n_sPriceGet;
				lastContactStock = stockCode;
			} else {
				priceText = entrustPrice;
				lastContactStock = stockCode;
			}
		} else {
			priceText = entrustPrice;
		}
		n_sPriceGet = aLink.answerData.getString("buysell");
		if (n_sPriceGet != null) {
			lastStockCode = stockCode;
			buySellRaw = n_sPriceGet;
			String[] n_sHQGet = AppUtil.split(buySellRaw, '|');
			firstBuySell = safeArrayItem(n_sHQGet, 0);
			priceThreshold = safeArrayItem(n_sHQGet, 5);
			quoteTable = new String[][] {
					{ "最新", priceText, "涨幅", safeArrayItem(n_sHQGet, 25),
							"现量", safeArrayItem(n_sHQGet, 24) },
					{ "涨停", safeArrayItem(n_sHQGet, 6), "跌停",
							safeArrayItem(n_sHQGet, 7), "总量",
							safeArrayItem(n_sHQGet, 0) },
					{ "买一", safeArrayItem(n_sHQGet, 1),
							safeArrayItem(n_sHQGet, 2), "卖一",
							safeArrayItem(n_sHQGet, 3),
							safeArrayItem(n_sHQGet, 4) },
					{ "买二", safeArrayItem(n_sHQGet, 8),
							safeArrayItem(n_sHQGet, 9), "卖二",
							safeArrayItem(n_sHQGet, 16),
							safeArrayItem(n_sHQGet, 17) },
					{ "买三", safeArrayItem(n_sHQGet, 10),
							safeArrayItem(n_sHQGet, 11), "卖三",
							safeArrayItem(n_sHQGet, 18),
							safeArrayItem(n_sHQGet, 19) },
					{ "买四", safeArrayItem(n_sHQGet, 12),
							safeArrayItem(n_sHQGet, 13), "卖四",
							safeArrayItem(n_sHQGet, 20),
							safeArrayItem(n_sHQGet, 21) },
					{ "买五", safeArrayItem(n_sHQGet, 14),
							safeArrayItem(n_sHQGet, 15), "卖五",
							safeArrayItem(n_sHQGet, 22),
							safeArrayItem(n_sHQGet, 23) } };
			try {
				int n_nPrice = AppUtil.parseInt(removeDecimalPoint(priceThreshold));
				quoteColors = new int[][] {
						{ AppUtil.normalColor,
								compareToPrice(priceText, n_nPrice),
								AppUtil.normalColor,
								compareToPrice(priceText, n_nPrice),
								AppUtil.normalColor, -256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 6), n_nPrice),
								AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 7), n_nPrice),
								AppUtil.normalColor, -256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 1), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 3), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 8), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 16), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 10), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 18), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 12), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 20), n_nPrice),
								-256 },
						{ AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 14), n_nPrice),
								-256, AppUtil.normalColor,
								compareToPrice(safeArrayItem(n_sHQGet, 22), n_nPrice),
								-256 } };
			} catch (Exception ex) {
				for (int nRow = 0; nRow < quoteTable.length; nRow++) {
					for (int nCol = 0; nCol < quoteTable[nRow].length; nCol++) {
						quoteColors[nRow][nCol] = AppUtil.normalColor;
					}
				}
			}
			if (UiConstants.isDarkStyle()) {
				if (safeArrayItem(n_sHQGet, 24).equals("")
						|| safeArrayItem(n_sHQGet, 24).equals("--")) {
					quoteTable[0][4] = "";
					quoteTable[0][5] = "";
				}
			}
		} else {
			firstBuySell = "";
			priceThreshold = "0.00";
			initQuoteTable();
		}
		// The typed quantity is copied into entrustVolume, so a later repaint from entrustVolume
		// writes back what was typed.
		entrustVolume = quantityInput.getText().toString();
		return true;
	}

	/**
	 * Shows the 41139 reply's message in dialog 937 and runs the exit handling.
	 */
	protected boolean handleErrorResponse(LinkRequest aLink) {
		showDialog(937, "", aLink.errorMessage, 1);
		onExitResult(2, aLink.errorNo, aLink.action);
		return true;
	}

	/**
	 * Handles order replies. On 2103 and 2104 under padding 1000 or 1001 it builds a key=value
	 * share text and shows it in dialog 943; otherwise it shows the message in dialog 937. Both
	 * paths end in onExitResult, which clears the order state when the superclass returns true.
	 */
	protected boolean handleOrderError(LinkRequest aLink) {
		if ((formInfo.functionId == 2103 || formInfo.functionId == 2104)
				&& (AppState.config.padding == 1000 || AppState.config.padding == 1001)) {
			String sharelable = "";
			if (formInfo.functionId == 2103) {
				sharelable = "买入：";
			} else if (formInfo.functionId == 2104) {
				sharelable = "卖出：";
			}
			sharelable = sharelable + stockCode;
			String sharable2 = "价格：" + entrustPrice + "元";
			// Keys errorMsg, sharelable, sharelable2, stockcode, stockname, price, volume,
			// zjaccount, direction (1 on 2103, 2 on 2104) and contract_no, one per CRLF line;
			// buildEntrustBody reads them back with getKeyValue.
			shareText = "errorMsg="
					+ aLink.errorMessage + "\r\n" + "sharelable="
					+ sharelable + "\r\n" + "sharelable2="
					+ sharable2 + "\r\n" + "stockcode="
					+ stockCode + "\r\n" + "stockname="
					+ stockName + "\r\n" + "price="
					+ entrustPrice + "\r\n" + "volume="
					+ entrustVolume + "\r\n" + "zjaccount="
					+ holdingGrid[selectedAccountIndex][0]
							+ "\r\n" + "direction="
							+ (formInfo.functionId == 2103 ? 1 : 2) + "\r\n"
									+ "contract_no=";
			// The contract number is the text after the 合同号为: marker in the message; without that
			// marker contract_no stays empty.
			if (aLink.errorMessage.indexOf("合同号为:") >= 0) {
				shareText += aLink.errorMessage.substring(aLink.errorMessage
						.indexOf("合同号为:") + "合同号为:".length(),
						aLink.errorMessage.length());
			}
			showDialog(943, "炒跟分享", shareText, 1);
		} else {
			showDialog(937, "", aLink.errorMessage, 1);
		}
		onExitResult(2, aLink.errorNo, aLink.action);
		return true;
	}

	/**
	 * Adds the rows from buildRowLayouts in order: title, operation row on 2111, code, extra row,
	 * account, entrust type, price, quantity, the hooks, the toolbar, then the quote block, with
	 * colored spacer rows between the form rows.
	 */
	@Override
	public void buildMainLayout() {
		int padColor = Color.rgb(62, 62, 62);
		int pad2Color = Color.rgb(34, 34, 34);
		buildRowLayouts();
		if (titleView10 != null) {
			addView(titleView10);
		}
		if (formInfo.functionId == 2111) {
			addView(bondRow);
		}
		addView(codeRow);
		if (extraRow != null) {
			addView(extraRow);
		}
		addView(createColoredRow(padColor));
		addView(accountRow);
		addView(createColoredRow(padColor));
		if (entrustTypeRow != null) {
			addView(entrustTypeRow);
			addView(createColoredRow(padColor));
		}
		// Page 2111 adds no price row, though priceInput still exists and submitOrder still reads
		// it.
		if (formInfo.functionId != 2111) {
			addView(entrustPriceRow);
			addView(createColoredRow(padColor));
		}
		addView(quantityRow);
		addView(createColoredRow(padColor));
		addHeaderHook();
		afterLayoutHook();
		loadButtons();
		addView(createColoredRow(padColor));
		// The toolbar added by loadButtons is found by its tag and restyled.
		LinearLayout n_TbLayout = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
		if (n_TbLayout != null) {
			n_TbLayout.setBackgroundResource(AppUtil.getDrawableId(AppState.activity,
					"tzt_tablegroupcellcenternoline"));
			n_TbLayout.setPadding(n_TbLayout.getPaddingLeft(), 0,
					n_TbLayout.getPaddingRight(), 0);
		}
		// The quote block is one vertical container; the funds row sits at its top only in quote
		// mode 0.
		LinearLayout quoteHost = createRowLayout(AppUtil.getDrawableId(
				AppState.activity, "tzt_tablegroupcellfooternoline"), 2);
		quoteHost.setOrientation(LinearLayout.VERTICAL);
		quoteHost.setPadding(0, 0, 0, quoteHost.getPaddingBottom());
		if (AppState.config.options.getQuoteMode() == 0) {
			buildFundRow(quoteHost);
			quoteHost.addView(createSeparatorRow(false));
		}
		quoteHost.addView(latestPriceRow);
		quoteHost.addView(changeRateRow);
		quoteHost.addView(createSeparatorRow(false));
		quoteHost.addView(limitPriceRow);
		quoteHost.addView(createSeparatorRow(true));
		quoteHost.addView(levelOneRow);
		quoteHost.addView(createSeparatorRow(true));
		quoteHost.addView(levelTwoRow);
		quoteHost.addView(createSeparatorRow(true));
		quoteHost.addView(levelThreeRow);
		quoteHost.addView(createSeparatorRow(true));
		quoteHost.addView(levelFourRow);
		quoteHost.addView(createSeparatorRow(true));
		quoteHost.addView(levelFiveRow);
		addView(quoteHost);
		// On stock-trade pages where canTradeHere is false, the four step arrows are hidden.
		if (isStockTradeMode()) {
			if (!canTradeHere()) {
				quantityUpIcon.setVisibility(GONE);
				quantityDownIcon.setVisibility(GONE);
				priceUpIcon.setVisibility(GONE);
				priceDownIcon.setVisibility(GONE);
			}
			if (unusedIconA != null) {
				unusedIconA.setVisibility(GONE);
			}
		}
		applyDarkTheme();
		if (UiConstants.isDarkStyle()) {
			int leftPadding = padding;
			int rightPadding = padding;
			int textSize = UiConstants.labelTextSize + 2;
			int textSize2 = UiConstants.labelTextSize;
			quoteHost.setBackgroundColor(pad2Color);
			quoteHost.setPadding(quoteHost.getPaddingLeft(),
					quoteHost.getPaddingTop(), getPaddingRight(), 0);
			if (n_TbLayout != null) {
				n_TbLayout.setBackgroundColor(padColor);
				n_TbLayout.setPadding(leftPadding, n_TbLayout.getPaddingTop(),
						rightPadding, n_TbLayout.getPaddingBottom());
			}
			codeRow.setPadding(leftPadding, padding, rightPadding,
					codeRow.getPaddingBottom());
			accountRow.setPadding(leftPadding, accountRow.getPaddingTop(),
					rightPadding, accountRow.getPaddingBottom());
			entrustPriceRow.setPadding(leftPadding, entrustPriceRow.getPaddingTop(),
					rightPadding, entrustPriceRow.getPaddingBottom());
			quantityRow.setPadding(leftPadding, quantityRow.getPaddingTop(),
					rightPadding, quantityRow.getPaddingBottom());
			levelOneRow.setPadding(levelOneRow.getPaddingLeft(), 0,
					levelOneRow.getPaddingRight(), 0);
			levelTwoRow.setPadding(levelTwoRow.getPaddingLeft(), 0,
					levelTwoRow.getPaddingRight(), 0);
			levelThreeRow.setPadding(levelThreeRow.getPaddingLeft(), 0,
					levelThreeRow.getPaddingRight(), 0);
			levelFourRow.setPadding(levelFourRow.getPaddingLeft(), 0,
					levelFourRow.getPaddingRight(), 0);
			levelFiveRow.setPadding(levelFiveRow.getPaddingLeft(), 0,
					levelFiveRow.getPaddingRight(), 0);
			if (entrustTypeRow != null) {
				entrustTypeRow.setPadding(leftPadding, entrustTypeRow
						.getPaddingTop(), rightPadding, entrustTypeRow
						.getPaddingBottom());
			}
			stockNameView.setTextSize(textSize);
			entrustPriceLabel.setTextSize(textSize);
			entrustQuantityLabel.setTextSize(textSize);
			buyOneLabel.setTextSize(textSize2);
			buyTwoLabel.setTextSize(textSize2);
			buyThreeLabel.setTextSize(textSize2);
			buyFourLabel.setTextSize(textSize2);
			buyFiveLabel.setTextSize(textSize2);
			sellOneLabel.setTextSize(textSize2);
			sellTwoLabel.setTextSize(textSize2);
			sellThreeLabel.setTextSize(textSize2);
			sellFourLabel.setTextSize(textSize2);
			sellFiveLabel.setTextSize(textSize2);
			limitUpLabel.setTextSize(textSize);
			limitDownLabel.setTextSize(textSize);
			totalVolumeLabel.setTextSize(textSize);
			latestLabel.setTextSize(textSize);
			recentVolumeLabel.setTextSize(textSize);
			changeRateLabel.setTextSize(textSize);
			if (fundLabel != null) {
				fundLabel.setTextSize(textSize);
			}
			if (fundTypeLabel != null) {
				fundTypeLabel.setTextSize(textSize);
			}
			buyOnePriceView.setTextSize(textSize2);
			buyTwoPriceView.setTextSize(textSize2);
			buyThreePriceView.setTextSize(textSize2);
			buyFourPriceView.setTextSize(textSize2);
			buyFivePriceView.setTextSize(textSize2);
			buyOneVolumeView.setTextSize(textSize2);
			buyTwoVolumeView.setTextSize(textSize2);
			buyThreeVolumeView.setTextSize(textSize2);
			buyFourVolumeView.setTextSize(textSize2);
			buyFiveVolumeView.setTextSize(textSize2);
			sellOnePriceView.setTextSize(textSize2);
			sellTwoPriceView.setTextSize(textSize2);
			sellThreePriceView.setTextSize(textSize2);
			sellFourPriceView.setTextSize(textSize2);
			sellFivePriceView.setTextSize(textSize2);
			sellOneVolumeView.setTextSize(textSize2);
			sellTwoVolumeView.setTextSize(textSize2);
			sellThreeVolumeView.setTextSize(textSize2);
			sellFourVolumeView.setTextSize(textSize2);
			sellFiveVolumeView.setTextSize(textSize2);
			limitUpView.setTextSize(textSize);
			limitDownView.setTextSize(textSize);
			totalVolumeView.setTextSize(textSize);
			latestPriceView.setTextSize(textSize);
			recentVolumeView.setTextSize(textSize);
			// fundValueView and holdingView are created together with their labels in
			// buildFundRow, so the label checks guard them.
			if (fundLabel != null) {
				fundValueView.setTextSize(textSize);
			}
			if (fundTypeLabel != null) {
				holdingView.setTextSize(textSize);
			}
		}
	}

	/**
	 * Chooses the toolbar settings key by page and builds the buttons from it; unlisted pages read
	 * an empty key.
	 */
	@Override
	public void loadButtons() {
		String buttonKey = "";
		switch (formInfo.functionId) {
		case 2103:
		case 2151:
			buttonKey = "tradebuybar";
			break;
		case 2104:
		case 2152:
		case 12319:
			buttonKey = "tradesellbar";
			break;
		case 2110:
			buttonKey = "tradexqbar";
			break;
		case 2111:
			buttonKey = "tradezghsbar";
			break;
		case 12345:
			buttonKey = "tradezdtradebar";
			break;
		default:
			break;
		}
		buttonData = AppUtil.parseTable(AppState.getSystemSettings().getString(
				buttonKey, 4));
		addButtonRow(buttonData);
	}

	/**
	 * Whole-number text in 万 or 亿 units with the given decimals once it reaches 10000 (the
	 * fraction is dropped first); empty or unreadable text gives "".
	 */
	public String formatAmount(String value, int decimals) {
		if (AppUtil.isEmpty(value)) {
			return "";
		}
		try {
			return AppUtil.formatVolume(Long.parseLong(value.indexOf(".") > 0 ? value.substring(0, value.indexOf(".")) : value), 0, decimals);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** The page's title line. */
	public TextView createCenteredText(String title) {
		return createTitleView(title);
	}

	/** Closes the soft keyboard before a toolbar action runs. */
	protected void dismissPopup() {
		appContext.hideKeyboard();
	}

	/** The list dialog is open: the pending result is cleared. */
	public void dismissDialog() {
		clearResult();
	}

	/** Shows a message dialog (code, title, text, style). */
	public void postRequest(int code, String title, String message, int style) {
		showMessage(code, title, message, style);
	}

	/** The buy and sell pages, which take the latest price from the quote's Price field. */
	public boolean hasCode(int code) {
		return isTradeCode(code);
	}
}
