/*
 * Builds and drives a stock order-entry form for cash and credit trading pages. The constructor
 * picks a trade mode from the page number, and buildLayout assembles rows for the code, account,
 * price and quantity, plus a footer with a five-level quote. Each request is a LinkRequest with an
 * action number. buildRequestBody puts its parameters on it by action, onResponse parses the
 * answer grid into shared fields (quoteTable, accountTable, formInfo.cellTexts, the fund and
 * available texts), and onRequestComplete copies those fields into the views or opens a picker.
 * Submitting first opens a confirm dialog; only its answer 23 sets orderInProgress, so
 * prepareOrderRequest sends the order (action 400 or 477) instead of a quote. The busy and
 * requestInFlight flags gate overlapping work, and handleRetry clears the form after an order
 * answer or an error.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderEntryView extends FormPageLayout implements ActionListener {
    /**
     * Field 5 of the '|'-separated quote. parseQuoteResponse strips its decimal point and parses
     * it as the base that every price cell is coloured against, and sets it to "0.00" when an
     * answer has no buysell data.
     */
    protected String extraInfoText;
    /**
     * The code whose quote last supplied entrustPrice from ContactID. While later quotes carry the
     * same code, ContactID no longer overwrites a price the user may have typed.
     */
    protected String contactStockCode;
    /**
     * Set only when a quote answer carries buysell data. submitOrder refuses to confirm unless it
     * equals the code in the input, so an order can only follow a successful quote of that same
     * code.
     */
    protected String confirmedStockCode;
    /**
     * Raw buysell string of the last quote. While it is null, onRequestComplete skips every view
     * refresh except the fund labels.
     */
    protected String buySellData;
    /**
     * One colour per cell of quoteTable, in the same 7×6 shape. It is rebuilt with each quote and
     * read whenever the quote rows are written to the views.
     */
    protected int[][] quoteColorGrid;
    /**
     * Seven rows of six cells. Row 0 holds latest price, change and current volume; row 1 holds
     * limit-up, limit-down and total volume; rows 2–6 hold the five levels, with bid price and
     * volume in columns 1–2 and ask price and volume in columns 4–5. Label cells sit at columns 0,
     * 2 and 4 in rows 0–1, and at columns 0 and 3 in rows 2–6.
     */
    protected String[][] quoteTable;
    /**
     * Account rows with the header removed. Column 0 is sent as WTACCOUNT, column 1 as its type,
     * and column 2 is the available count. resetFields replaces it with an empty array;
     * parseAccountGrid may set it to null.
     */
    protected String[][] accountTable;
    /**
     * Read only by buildTradeRequest. Its rows give WTAccount for page 1989 and PWTACCOUNT for
     * account modes 0 and 2.
     */
    protected String[][] creditAccountTable;
    protected String accountInfoText;
    protected TextView titleView;
    protected LinearLayout accountRow;
    protected TextView accountSelector;
    protected ImageView accountArrow;
    protected LinearLayout headerRow;
    /**
     * Its length filter toggles between 6 characters while it has focus and 100 otherwise
     * (updateStockInput). focusQuantityInput sets it back to 6.
     */
    public tztEditText stockCodeInput;
    protected TextView stockCodeText;
    protected ImageView stockCodeArrow;
    /**
     * Code sent with holding queries; empty means no code filter. parseAccountGrid fills it for
     * the sellable-count lookup, and onRequestComplete empties it again after a 403 answer.
     */
    protected String queryStockCode;
    /**
     * Quantity text. The step buttons write it together with the input, and submitOrder reads it
     * back from the input before confirming.
     */
    public String entrustVolume;
    /**
     * Count that can be bought or sold, taken from the account grid or from a holding row.
     * updateSelectedAccount cuts off any decimals, and an empty value is shown as "0" once a quote
     * has been handled.
     */
    protected String availableVolume;
    /**
     * Holds BankLsh or "" after each quote or account answer; see parseQuoteResponse for which
     * one.
     */
    protected String bankVolumeInfo;
    /**
     * Price shown as "latest": the quote's Price field on the order pages (usesServerPrice),
     * otherwise a copy of entrustPrice.
     */
    protected String latestPrice;
    /**
     * Field 0 of the buysell data, or "" when an answer has none.
     */
    protected String totalVolumeText;
    protected TextView latestLabel;
    protected TextView latestValue;
    protected TextView totalLabel;
    protected TextView totalValue;
    protected LinearLayout limitRow;
    protected TextView limitUpLabel;
    protected TextView limitUpValue;
    protected TextView limitDownLabel;
    protected TextView limitDownValue;
    protected LinearLayout level1Row;
    protected TextView sell1Label;
    protected TextView sell1Value;
    protected TextView sell1Amount;
    protected TextView buy1Label;
    protected TextView buy1Value;
    protected TextView buy1Amount;
    protected LinearLayout level2Row;
    protected TextView sell2Label;
    protected TextView sell2Value;
    protected TextView sell2Amount;
    protected TextView buy2Label;
    protected TextView buy2Value;
    protected TextView buy2Amount;
    protected LinearLayout level3Row;
    protected TextView sell3Label;
    protected TextView sell3Value;
    protected TextView sell3Amount;
    protected TextView buy3Label;
    protected TextView buy3Value;
    protected TextView buy3Amount;
    protected TextView stockNameLabel;
    protected LinearLayout priceRow;
    protected TextView priceLabel;
    public tztEditText priceInput;
    protected ImageView priceDownArrow;
    protected ImageView priceUpArrow;
    protected LinearLayout quantityRow;
    protected LinearLayout repayRow;
    protected LinearLayout contractRow;
    protected TextView contractLabel;
    protected TextView quantityLabel;
    public tztEditText quantityInput;
    protected tztEditText contractInput;
    protected ImageView quantityDownArrow;
    protected ImageView quantityUpArrow;
    protected TextView maxQuantityView;
    protected TextView repayLabel;
    protected TextView repayInput;
    protected Button primaryButton;
    protected Button secondaryButton;
    protected LinearLayout fundRow;
    protected TextView fundLabel;
    protected TextView fundValue;
    protected TextView orderTypeLabel;
    protected TextView availableValue;
    protected LinearLayout latestRow;
    /**
     * Columns of the serial number and its amount in the holding or serial grids, from the
     * lshindex and SQAmountIndex or SQJEIndex keys. resetPage sets them to -1, and they stay there
     * until an answer names them.
     */
    protected int serialNumberColumn;
    protected int amountColumn;
    protected LinearLayout serialRow;
    protected TextView serialLabel;
    protected TextView serialValue;
    protected LinearLayout level4Row;
    protected TextView sell4Label;
    protected TextView sell4Value;
    protected TextView sell4Amount;
    protected TextView buy4Label;
    protected TextView buy4Value;
    protected TextView buy4Amount;
    protected LinearLayout level5Row;
    protected TextView sell5Label;
    protected TextView sell5Value;
    protected TextView sell5Amount;
    protected TextView buy5Label;
    protected TextView buy5Value;
    protected TextView buy5Amount;
    /**
     * Column of the available count in holding rows (kyindex, or StockNumIndex in
     * parseAvailableGrid). A negative value means the rows carry no count, and selectRow and
     * showStockPicker then leave the available text alone.
     */
    protected int availableColumn;
    /**
     * Column of the debit amount in the 408 debit grid (debitamountindex, or
     * CurrDebitAmountIndex). The 408 picker answer reads the fund amount from it when it lies
     * inside the chosen row.
     */
    protected int debitColumn;
    /**
     * The same literal is set as pendingMessage on the picker's 408 request and compared in
     * onResponse and onRequestComplete. That comparison is how a picker 408 is told apart from a
     * balance 408.
     */
    protected final String dialogTag;
    /**
     * The four fund-row texts: label and amount on the left, order-type label and available count
     * on the right. updateFundLabels writes them to the views and empties them when asked to
     * clear.
     */
    protected String fundLabelText;
    protected String fundAmountText;
    protected String orderTypeText;
    protected String availableText;
    public String stockCode;
    /**
     * Price text. It comes from the input on submit and on focus loss, and from ContactID on a new
     * code's quote. A missing quote title, resetPage, onRefresh and selectRow clear it.
     */
    protected String entrustPrice;
    protected String stockName;
    /**
     * Sent as NeedCheck with every quote request.
     */
    protected String needCheckFlag;
    protected String pendingStockName;
    /**
     * 1–6 from the page number (see initTradeMode), 0 for any other page. Odd values are buy sides
     * and even values sell sides; the request Direction, the icon variants and the confirm
     * dialogs' button words follow that split.
     */
    protected int tradeMode;
    /**
     * Ticks per price unit for the step buttons; 100 means steps of 0.01. priceDecimals is the
     * digit count of the scale minus one, so 100 gives 2 and 1000 gives 3.
     */
    protected int priceScale;
    protected int priceDecimals;
    /**
     * True from the confirm answer until the next request body is built. While it is set,
     * prepareOrderRequest sends the order itself instead of a quote, and refreshQuote sends
     * nothing.
     */
    public boolean orderInProgress;
    /**
     * Columns of the name and code in holding rows. They start at 1 and 0 and are replaced by the
     * index keys of each holding, debit or available answer; -1 then means the answer did not name
     * them.
     */
    protected int stockNameColumn;
    protected int stockCodeColumn;
    protected int pendingIndex;
    /**
     * While false, parseAvailableGrid looks up the current code's row, keeps its count and drops
     * the grid.
     */
    protected boolean stockMatchDone;
    /**
     * Available count that parseAvailableGrid found for the current code, "0" when no row matched.
     */
    protected String matchedAvailable;
    protected String pendingSerial;
    protected String defaultValue;
    /**
     * Column of the risk level in the 7108 answer; -1 makes onRequestComplete skip the risk check.
     */
    protected int riskColumn;
    /**
     * Pairs of {serial number, amount} from the 417 answer, read by the serial chooser (dialog
     * 950) and by onRequestComplete. parseSerialList only appends to it, and a new list is made
     * only in handleRetry.
     */
    ArrayList serialList;
    /**
     * Set while a holding list or quote query is out, so updateFundLabels does not send its own
     * balance query. prepareOrderRequest and resetFields clear it.
     */
    public boolean requestInFlight;
    /**
     * Set when the price input loses focus on a buy page. The next completed answer then only
     * rewrites the available count, and an error clears the flag.
     */
    public boolean pendingFundRefresh;
    /**
     * False only where isStandardMarket is false (padding 2800). When true, the price, quantity,
     * contract and repay inputs are narrowed by one arrow plus padding.
     */
    public boolean hasInlineArrows;
    /**
     * Width in pixels of the code input and the name and serial views: page width minus two arrows
     * minus 100dp. At 3 px per dp on a 1080 px page that is 1080 − 180 − 300 = 600 px.
     */
    public final int inputWidth;
    /**
     * Gap in pixels between each row's label and its input.
     */
    protected int labelMarginRight;
    /**
     * Grey marks the prompts in the account and serial selectors; the dark colour marks a real
     * chosen value.
     */
    protected int grayTextColor;
    protected int darkTextColor;
    /**
     * Both listeners are built once and shared. arrowClickListener serves the account selector,
     * the serial spinner and all four step arrows.
     */
    protected View.OnClickListener defaultClickListener;
    protected View.OnClickListener arrowClickListener;
    /**
     * True only on pages 4005, 4006 and 4025 with accountMode 2. It adds the serial row and
     * switches fund handling to serial amounts.
     */
    protected boolean hasSerialRow;

    public OrderEntryView(Activity activity, View view, int pageType, Bounds bounds) {
        super(activity, view, bounds, pageType, true);
        // These assignments run after the superclass constructor and after field initializers such
        // as screen, so screen is ready for the width and padding values below.
        this.dialogTag = "CanDiaLog408";
        this.fundLabelText = "";
        this.fundAmountText = "";
        this.orderTypeText = "";
        this.availableText = "";
        this.stockCode = "";
        this.entrustPrice = "";
        this.stockName = "";
        this.needCheckFlag = "0";
        this.pendingStockName = "";
        this.tradeMode = 0;
        this.priceScale = 100;
        this.priceDecimals = 2;
        this.orderInProgress = false;
        this.stockNameColumn = 1;
        this.stockCodeColumn = 0;
        this.pendingIndex = 0;
        this.stockMatchDone = false;
        this.matchedAvailable = null;
        this.pendingSerial = null;
        this.defaultValue = "0";
        this.riskColumn = -1;
        this.serialList = new ArrayList();
        this.requestInFlight = false;
        this.pendingFundRefresh = false;
        // hasInlineArrows and inputWidth are fixed here once; later configuration changes do not
        // resize the inputs.
        this.hasInlineArrows = isStandardMarket();
        this.inputWidth = getPageWidth() - arrowSize() * 2 - screen.dpToPx(100);
        this.labelMarginRight = screen.dpToPx(10);
        this.grayTextColor = Color.rgb(128, 128, 128);
        this.darkTextColor = Color.rgb(61, 61, 61);
        this.defaultClickListener = new QueryButtonListener(this);
        this.arrowClickListener = new OrderEntryFieldClickListener(this);
        setGravity(Gravity.LEFT);
        // In the dark theme the page rectangle is inset before any row is built.
        if (screen.isDarkTheme()) {
            this.pageRect = applyThemeInset(true, this.pageRect);
        }
        // The caller's code seeds the form. With an empty code, prepareOrderRequest tries
        // onRefresh and otherwise asks only for balances.
        this.stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
        this.formInfo.columnIndex = pageType;
        // Example: page 4006 with accountMode 2 gives true; page 4006 with accountMode 0, or page
        // 4001 in any mode, gives false.
        this.hasSerialRow = (this.formInfo.columnIndex == 4005 || this.formInfo.columnIndex == 4006 || this.formInfo.columnIndex == 4025) && AppState.config.accountMode == 2;
        // tradeMode has to be set before any row is built, because getIconResId, updateFundLabels
        // and every request builder read it.
        initTradeMode();
        initTitle();
    }

    @Override
    public void resetPage() {
        // Returns the form to an empty state and then renders that state. Fields are cleared first
        // and the views are written from them, so the views end blank rather than keeping the last
        // code's values.
        super.resetPage();
        this.formInfo.cellTexts = null;
        this.stockCode = "";
        this.entrustPrice = "";
        this.entrustVolume = "";
        this.pendingStockName = "";
        this.availableVolume = "";
        // -1 makes the serial lookups in onRequestComplete skip until a new holding answer names
        // these columns.
        this.amountColumn = -1;
        this.serialNumberColumn = -1;
        this.formInfo.cellTexts = null;
        // resetFields replaces accountTable with an empty array and sets selectedAccountIndex to
        // 0. The updateSelectedAccount call below therefore shows the "choose account" prompt and
        // an empty available count.
        resetFields();
        resetInputState();
        if (this.serialValue != null) {
            this.serialValue.setText("");
        }
        // Every cell is blanked, labels included; the views read only the value cells, so the
        // labels make no difference on screen. All rows have six cells, which is why row 0's width
        // serves every row.
        if (this.quoteTable != null) {
            for (int i = 0; i < this.quoteTable.length; i++) {
                for (int j = 0; j < this.quoteTable[0].length; j++) {
                    this.quoteTable[i][j] = "";
                }
            }
        }
        updateSelectedAccount(this.selectedAccountIndex);
        if (this.stockNameLabel != null) {
            // resetFields emptied stockName, so this compares "" with the label's current text.
            if (!this.stockName.equals(this.stockNameLabel.getText().toString()) && !AppUtil.isEmpty(this.entrustPrice)) {
                this.priceInput.setText(this.entrustPrice);
            }
            this.stockNameLabel.setText(this.stockName);
        }
        // entrustPrice is "" at this point, so the second clause holds and the price input is set
        // to "". The quantity input below is cleared the same way.
        if ((this.priceInput != null && this.priceInput.getText() != null && this.priceInput.getText().toString().equals("")) || (this.entrustPrice != null && this.entrustPrice.equals(""))) {
            this.priceInput.setText(this.entrustPrice);
        }
        if ((this.quantityInput != null && this.quantityInput.getText() != null && this.quantityInput.getText().toString().equals("")) || (this.entrustVolume != null && this.entrustVolume.equals(""))) {
            this.quantityInput.setText(this.entrustVolume);
        }
        this.fundAmountText = "";
        if (this.fundValue != null) {
            this.fundValue.setText("");
        }
        // availableVolume is "" after the reset, so the available text is cleared too.
        this.availableText = this.availableVolume;
        if (this.maxQuantityView != null) {
            this.maxQuantityView.setText("");
        }
        // Session mode 0 keeps the maximum-quantity view hidden, matching buildQuantityRow.
        if (AppState.config.sessionMode.getMode() == 0 && this.maxQuantityView != null) {
            this.maxQuantityView.setVisibility(View.GONE);
        }
        // The quote views are rewritten from the blanked table, and formatAmount("") returns "",
        // so every price and volume view ends empty. Colours still come from quoteColorGrid as
        // last built.
        if (this.quoteTable != null && this.latestValue != null) {
            this.latestValue.setText(this.quoteTable[0][1]);
            this.latestValue.setTextColor(this.quoteColorGrid[0][1]);
            this.totalValue.setText(formatAmount(this.quoteTable[1][5], 2));
            this.totalValue.setTextColor(this.quoteColorGrid[1][5]);
            this.limitUpValue.setText(this.quoteTable[1][1]);
            this.limitUpValue.setTextColor(this.quoteColorGrid[1][1]);
            this.limitDownValue.setText(this.quoteTable[1][3]);
            this.limitDownValue.setTextColor(this.quoteColorGrid[1][3]);
            this.buy1Value.setText(this.quoteTable[2][1]);
            this.buy1Amount.setText(formatAmount(this.quoteTable[2][2], 2));
            this.sell1Value.setText(this.quoteTable[2][4]);
            this.sell1Amount.setText(formatAmount(this.quoteTable[2][5], 2));
            this.buy1Value.setTextColor(this.quoteColorGrid[2][1]);
            this.buy1Amount.setTextColor(this.quoteColorGrid[2][2]);
            this.sell1Value.setTextColor(this.quoteColorGrid[2][4]);
            this.sell1Amount.setTextColor(this.quoteColorGrid[2][5]);
            this.buy2Value.setText(this.quoteTable[3][1]);
            this.buy2Amount.setText(formatAmount(this.quoteTable[3][2], 2));
            this.sell2Value.setText(this.quoteTable[3][4]);
            this.sell2Amount.setText(formatAmount(this.quoteTable[3][5], 2));
            this.buy2Value.setTextColor(this.quoteColorGrid[3][1]);
            this.buy2Amount.setTextColor(this.quoteColorGrid[3][2]);
            this.sell2Value.setTextColor(this.quoteColorGrid[3][4]);
            this.sell2Amount.setTextColor(this.quoteColorGrid[3][5]);
            this.buy3Value.setText(this.quoteTable[4][1]);
            this.buy3Amount.setText(formatAmount(this.quoteTable[4][2], 2));
            this.sell3Value.setText(this.quoteTable[4][4]);
            this.sell3Amount.setText(formatAmount(this.quoteTable[4][5], 2));
            this.buy3Value.setTextColor(this.quoteColorGrid[4][1]);
            this.buy3Amount.setTextColor(this.quoteColorGrid[4][2]);
            this.sell3Value.setTextColor(this.quoteColorGrid[4][4]);
            this.sell3Amount.setTextColor(this.quoteColorGrid[4][5]);
            this.buy4Value.setText(this.quoteTable[5][1]);
            this.buy4Amount.setText(formatAmount(this.quoteTable[5][2], 2));
            this.sell4Value.setText(this.quoteTable[5][4]);
            this.sell4Amount.setText(formatAmount(this.quoteTable[5][5], 2));
            this.buy4Value.setTextColor(this.quoteColorGrid[5][1]);
            this.buy4Amount.setTextColor(this.quoteColorGrid[5][2]);
            this.sell4Value.setTextColor(this.quoteColorGrid[5][4]);
            this.sell4Amount.setTextColor(this.quoteColorGrid[5][5]);
            this.buy5Value.setText(this.quoteTable[6][1]);
            this.buy5Amount.setText(formatAmount(this.quoteTable[6][2], 2));
            this.sell5Value.setText(this.quoteTable[6][4]);
            this.sell5Amount.setText(formatAmount(this.quoteTable[6][5], 2));
            this.buy5Value.setTextColor(this.quoteColorGrid[6][1]);
            this.buy5Amount.setTextColor(this.quoteColorGrid[6][2]);
            this.sell5Value.setTextColor(this.quoteColorGrid[6][4]);
            this.sell5Amount.setTextColor(this.quoteColorGrid[6][5]);
        }
    }

    /**
     * Moves input focus to the quantity once a code is known; onRefresh calls it when a code came
     * in with the parameters.
     */
    public void focusQuantityInput() {
        this.quantityInput.setFocusable(true);
        this.quantityInput.setFocusableInTouchMode(true);
        this.quantityInput.requestFocus();
        // Restores the 6-character limit on the code input, which updateStockInput widens to 100
        // while that input lacks focus.
        this.stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * Raises the price by one tick and reformats it. Example with a scale of 100: "10.25" gives
     * priceDecimals 2 and ticks (int)(10.25001 × 100) + 1 = 1026, shown as "10.26". The added
     * 1e-05 keeps products like 10.25 × 100 = 1024.999… from truncating one tick low.
     */
    public void stepPriceUp() {
        double price = AppUtil.parseDouble(this.priceInput.getText().toString(), 0.0);
        // The scale comes from AppUtil.getPriceScale for the typed text, with the current scale as
        // fallback. Its digit count sets how many decimals are printed.
        this.priceScale = AppUtil.getPriceScale(this.priceInput.getText().toString(), this.priceScale);
        this.priceDecimals = new StringBuilder(String.valueOf(this.priceScale)).toString().length() - 1;
        int ticks = (int) ((price + 1e-05) * this.priceScale) + 1;
        // The inner format builds the pattern, e.g. "%.2f", and the tick count is divided back
        // into a price as a float.
        String format = String.format(String.format("%%.%df", Integer.valueOf(this.priceDecimals)), Float.valueOf((float) ticks / this.priceScale));
        this.priceInput.setText(format);
        // Handled as the price input losing focus, so on buy pages a new quote is fetched for the
        // changed price.
        onEditFocusChanged(this.priceInput, false);
    }

    /**
     * Works like stepPriceUp but goes one tick lower and never below zero. "0.01" at scale 100
     * gives ticks 0 and "0.00"; an empty input parses as 0.0 and also gives "0.00".
     */
    public void stepPriceDown() {
        double price = AppUtil.parseDouble(this.priceInput.getText().toString(), 0.0);
        this.priceScale = AppUtil.getPriceScale(this.priceInput.getText().toString(), this.priceScale);
        this.priceDecimals = new StringBuilder(String.valueOf(this.priceScale)).toString().length() - 1;
        int ticks = (int) ((price + 1e-05) * this.priceScale) - 1;
        int clamped = ticks < 0 ? 0 : ticks;
        String format = String.format(String.format("%%.%df", Integer.valueOf(this.priceDecimals)), Float.valueOf((float) clamped / this.priceScale));
        this.priceInput.setText(format);
        onEditFocusChanged(this.priceInput, false);
    }

    /**
     * Adds one lot of 100 and writes the result to both entrustVolume and the input. A negative
     * parse counts as 0, so "-5" becomes "100", while "250" becomes "350".
     */
    public void stepQuantityUp() {
        int volume = AppUtil.parseInt(this.quantityInput.getText().toString());
        if (volume < 0) {
            volume = 0;
        }
        volume += 100;
        String text = this.entrustVolume = String.format("%d", Integer.valueOf(volume));
        this.quantityInput.setText(text);
    }

    /**
     * Takes 100 off the quantity, and any result below 100 becomes 0. So "250" gives "150", but
     * "150" and "199" both give "0".
     */
    public void stepQuantityDown() {
        int volume = AppUtil.parseInt(this.quantityInput.getText().toString()) - 100;
        String text = this.entrustVolume = String.format("%d", Integer.valueOf(volume < 100 ? 0 : volume));
        this.quantityInput.setText(text);
    }

    /**
     * Validates the typed order and opens the confirm dialog; the order itself goes out only after
     * that dialog answers 23 in onDialogResult. Nothing happens while busy is set.
     */
    public void submitOrder() {
        if (!this.busy) {
            this.stockCode = this.stockCodeInput.getText().toString();
            this.entrustPrice = this.priceInput.getText().toString();
            this.entrustVolume = this.quantityInput.getText().toString();
            // Without a name label, the name from the last quote is kept.
            this.stockName = this.stockNameLabel == null ? this.stockName : this.stockNameLabel.getText().toString();
            // Only a quote answer with buysell data sets confirmedStockCode. A code that was typed
            // but never quoted, or quoted under a different code, therefore gets the query-error
            // message in the last branch.
            if (!AppUtil.isEmpty(this.confirmedStockCode) && this.confirmedStockCode.equals(this.stockCode)) {
                // Checks run in order and stop at the first failure: empty code, empty price,
                // invalid code, invalid price, invalid quantity. Each failure shows a single
                // message dialog 941.
                if (this.stockCode.equals("")) {
                    showMessage(941, screen.errorKind, "请输入证券代码!", 3);
                } else if (this.entrustPrice.equals("")) {
                    showMessage(941, screen.errorKind, "请输入股票价格!", 3);
                } else if (!AppUtil.isValidCode(this.stockCode)) {
                    showMessage(941, screen.errorKind, "证券代码有误!", 3);
                } else if (!AppUtil.isValidAmount(this.entrustPrice, true)) {
                    // The bad price is dropped from the field, while the input keeps its text.
                    this.entrustPrice = "";
                    showMessage(941, screen.errorKind, "价格错误，请重新输入", 3);
                } else if (!AppUtil.isValidAmount(this.entrustVolume, true)) {
                    this.entrustVolume = "";
                    showMessage(941, screen.errorKind, "数量错误，请重新输入!", 3);
                } else {
                    screen.hideKeyboard();
                    // Under padding 2800 the confirm text starts with the current trading
                    // address's display name.
                    String prefix = AppState.config.padding == 2800 ? AppState.lastJyAddress.displayName + "\r\n" : "";
                    // The confirm text lists account, code, name, price and quantity, each on its
                    // own CRLF line; buildConfirmMessage appends the question.
                    String message = prefix + "股东账号：" + this.accountTable[this.selectedAccountIndex][0] + "\r\n"
                            + "证券代码：" + this.stockCode + "\r\n"
                            + "证券名称：" + this.stockName + "\r\n"
                            + "委托价格：" + this.entrustPrice + "\r\n"
                            + "委托数量：" + this.entrustVolume + "\r\n\r\n";
                    // The dialog id is the mode's page number: tradeMode n opens dialog 400n. The
                    // button text is stored as a parameter first, because buildConfirmMessage
                    // reads it back in landscape layouts.
                    if (this.tradeMode == 1) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                        showMessage(4001, this.formInfo.name, buildConfirmMessage(message), 0);
                    } else if (this.tradeMode == 2) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        showMessage(4002, this.formInfo.name, buildConfirmMessage(message), 0);
                    } else if (this.tradeMode == 3) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                        showMessage(4003, this.formInfo.name, buildConfirmMessage(message), 0);
                    } else if (this.tradeMode == 4) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        showMessage(4004, this.formInfo.name, buildConfirmMessage(message), 0);
                    } else if (this.tradeMode == 5) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                        showMessage(4005, this.formInfo.name, buildConfirmMessage(message), 0);
                    } else if (this.tradeMode == 6) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        showMessage(4006, this.formInfo.name, buildConfirmMessage(message), 0);
                    } else if (this.formInfo.columnIndex == 4022) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                        showMessage(4022, this.formInfo.name, buildConfirmMessage(message), 0);
                    } else if (this.formInfo.columnIndex == 4023) {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        showMessage(4023, this.formInfo.name, buildConfirmMessage(message), 0);
                    }
                }
            } else {
                showMessage(941, screen.errorKind, "证券代码信息查询错误!", 3);
            }
        }
    }

    /**
     * Rebuilds the title bar from formInfo.name. Under padding 2100 on page 4006, when
     * PARAM_INFOSTRING1 is "fromM", the name is replaced before it is shown.
     */
    public void refreshTitle() {
        resetTitleBar();
        if (AppState.config.padding == 2100 && this.formInfo.columnIndex == 4006 && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM")) {
            this.formInfo.name = "指定卖券还款";
        }
        setTitleBar(this.formInfo.name, "", "");
    }

    /**
     * Colours the input rows and the five quote rows for the dark theme with skin type 0.
     * buildLayout calls it only after every row exists, and the serial row is touched only when it
     * was built.
     */
    protected void applyDarkBackgrounds() {
        if (screen.isDarkTheme() && com.zalravel.android.simple.base.AppSettings.getSkinType() == 0) {
            int rgb = Color.rgb(62, 62, 62);
            int rgb2 = Color.rgb(34, 34, 34);
            this.headerRow.setBackgroundColor(rgb);
            this.accountRow.setBackgroundColor(rgb);
            this.priceRow.setBackgroundColor(rgb);
            if (this.hasSerialRow) {
                this.serialRow.setBackgroundColor(rgb);
            }
            this.quantityRow.setBackgroundColor(rgb);
            this.level1Row.setBackgroundColor(rgb2);
            this.level2Row.setBackgroundColor(rgb2);
            this.level3Row.setBackgroundColor(rgb2);
            this.level4Row.setBackgroundColor(rgb2);
            this.level5Row.setBackgroundColor(rgb2);
        }
    }

    /**
     * Builds the gap between the two halves of a row. Its width is 5dp in the dark theme and 0
     * otherwise, and a height of 0 becomes -1, which is MATCH_PARENT. With withLine, a 1dp
     * vertical line is centred in it (gravity 17 is Gravity.CENTER).
     */
    protected View createSpacer(boolean withLine, int height) {
        int width = 0;
        if (screen.isDarkTheme()) {
            width = screen.dpToPx(5);
        }
        if (height == 0) {
            height = -1;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        if (withLine) {
            ImageView line = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen.dpToPx(1), height);
            params.gravity = 17;
            line.setLayoutParams(params);
            line.setBackgroundColor(Color.rgb(43, 43, 43));
            layout.addView(line);
        }
        return layout;
    }

    /**
     * Returns "" for a null array or an index past the end, so a short buysell string simply
     * leaves quote cells blank.
     */
    protected String getArrayValue(String[] values, int index) {
        return values != null && index < values.length ? values[index] : "";
    }

    /**
     * Reloads the code from the caller's parameter and clears price and available count, so the
     * next quote supplies them. In stock-repay mode the parameter is read with false as the second
     * argument, otherwise with true.
     */
    @Override
    public void onRefresh() {
        this.entrustPrice = "";
        this.availableVolume = "";
        if (isStockRepayMode()) {
            this.stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
        } else {
            this.stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
        }
        if (this.stockCodeInput != null) {
            this.stockCodeInput.setText(this.stockCode);
        }
        // With a code already known, focus goes straight to the quantity.
        if (!AppUtil.isEmpty(this.stockCode)) {
            focusQuantityInput();
        }
    }

    @Override
    public void onDialogResult(int dialogId, int which, String text) {
        // Dispatches dialog answers by dialog id. 941 is the plain error message and needs no
        // action.
        if (dialogId != 941) {
            switch (dialogId) {
                // Holding and target pickers: the chosen row fills the code input and the
                // available count.
                case 403:
                case 415:
                case 416:
                    this.selectedRowIndex = which;
                    selectRow(this.selectedRowIndex);
                    return;
                // The 408 picker belongs to tradeMode 5 only. With accountMode 0 and a padding
                // other than 2100/2101, the chosen row's debit column also becomes the fund value,
                // cut to two decimals ("1234.5678" shows "1234.56"). In other modes, 408 falls
                // through to the checks below and matches nothing there.
                case 408:
                    if (this.tradeMode == 5) {
                        this.selectedRowIndex = which;
                        selectRow(this.selectedRowIndex);
                        if (AppState.config.accountMode == 0 && AppState.config.padding != 2100 && AppState.config.padding != 2101
                                && this.formInfo.cellTexts != null && this.selectedRowIndex >= 0
                                && this.selectedRowIndex < this.formInfo.cellTexts.length && this.formInfo.cellTexts[this.selectedRowIndex] != null
                                && this.debitColumn < this.formInfo.cellTexts[this.selectedRowIndex].length) {
                            this.fundAmountText = this.formInfo.cellTexts[this.selectedRowIndex][this.debitColumn];
                            this.fundAmountText = truncateDecimals(this.fundAmountText, 2);
                            this.fundValue.setText(this.fundAmountText);
                        }
                        return;
                    }
                    break;
                // Serial-row holding picker: the chosen row's serial number and amount columns
                // fill the serial and fund views.
                case 418:
                    if (this.hasSerialRow) {
                        this.selectedRowIndex = which;
                        selectRow(this.selectedRowIndex);
                        this.serialValue.setText(this.formInfo.cellTexts[which][this.serialNumberColumn]);
                        this.fundAmountText = this.formInfo.cellTexts[this.selectedRowIndex][this.amountColumn];
                        this.fundValue.setText(formatAmount(this.fundAmountText, 2));
                    }
                    return;
                // Account chooser: the chosen account becomes selectedAccountIndex and is shown.
                case 936:
                    this.selectedAccountIndex = which;
                    updateSelectedAccount(this.selectedAccountIndex);
                    return;
                // Answer 4 on the risk-level warning that onRequestComplete raises for 7108 closes
                // the page.
                case 947:
                    if (which == 4) {
                        closePage();
                    }
                    return;
                // Serial chooser built from serialList: element 0 of each pair is the serial
                // number, element 1 the amount.
                case 950:
                    this.selectedSerialIndex = which;
                    this.serialValue.setText(((String[]) this.serialList.get(this.selectedSerialIndex))[0]);
                    this.fundAmountText = ((String[]) this.serialList.get(this.selectedSerialIndex))[1];
                    this.fundValue.setText(formatAmount(this.fundAmountText, 2));
                    return;
                default:
                    break;
            }
            // Answer 23 confirms an order dialog. orderInProgress makes prepareOrderRequest send
            // the order (400, or 477 in stock-repay mode) instead of a quote, and busy is cleared
            // just before.
            if (which == 23) {
                switch (dialogId) {
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                    case 4006:
                    case 4022:
                    case 4023:
                        this.orderInProgress = true;
                        resetInputState();
                        prepareOrderRequest(false);
                        break;
                    default:
                        break;
                }
            } else if (which == 4) {
                switch (dialogId) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds the latest/total row. Labels take the wrap-content params and values the weight-2
     * params, with a plain spacer between the two pairs. buildLayout passes the same params
     * objects to the limit row.
     */
    protected void buildLatestRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2) {
        this.latestRow = new LinearLayout(getContext());
        this.latestRow.setId(this.latestRow.hashCode());
        this.latestRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.latestRow.setOrientation(LinearLayout.HORIZONTAL);
        // 19 is Gravity.CENTER_VERTICAL combined with Gravity.LEFT.
        this.latestRow.setGravity(19);
        this.latestRow.setPadding(this.padding * 3, 0, 0, this.padding);
        this.latestLabel = createTextView(getContext());
        this.latestLabel.setLayoutParams(layoutParams);
        this.latestLabel.setTextSize(screen.quoteTextSize);
        this.latestLabel.setText("最新");
        this.latestLabel.setGravity(Gravity.CENTER);
        this.latestValue = new TextView(getContext());
        this.latestValue.setId(this.latestValue.hashCode());
        this.latestValue.setLayoutParams(layoutParams2);
        this.latestValue.setTextSize(screen.quoteTextSize);
        this.latestValue.setGravity(Gravity.CENTER);
        // Only the latest price is clickable in this row; the total volume is not.
        bindValueClick(this.latestValue);
        this.totalLabel = createTextView(getContext());
        this.totalLabel.setLayoutParams(layoutParams);
        this.totalLabel.setTextSize(screen.quoteTextSize);
        this.totalLabel.setText("总量");
        this.totalLabel.setGravity(Gravity.CENTER);
        this.totalValue = createTextView(getContext());
        this.totalValue.setId(this.totalValue.hashCode());
        this.totalValue.setLayoutParams(layoutParams2);
        this.totalValue.setTextSize(screen.quoteTextSize);
        this.totalValue.setGravity(Gravity.CENTER);
        this.latestRow.addView(this.latestLabel);
        this.latestRow.addView(this.latestValue);
        this.latestRow.addView(createSpacer(false, 0));
        this.latestRow.addView(this.totalLabel);
        this.latestRow.addView(this.totalValue);
    }

    /**
     * Builds quote level 1 with the ask half on the left and the bid half on the right, split by a
     * spacer holding a 1dp line. Price views are single-line and clickable. Volume views take the
     * weight-1 params and share the leftover width. Levels 2–5 repeat this layout.
     */
    protected void buildLevelOneRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2, LinearLayout.LayoutParams layoutParams3, int rowHeight) {
        this.level1Row = new LinearLayout(getContext());
        this.level1Row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        this.level1Row.setOrientation(LinearLayout.HORIZONTAL);
        this.level1Row.setGravity(19);
        this.level1Row.setPadding(this.padding * 3, 0, 0, this.padding);
        this.sell1Label = createTextView(getContext());
        this.sell1Label.setLayoutParams(layoutParams);
        this.sell1Label.setTextSize(screen.quoteTextSize);
        this.sell1Label.setText("卖一");
        this.sell1Value = new TextView(getContext());
        this.sell1Value.setLayoutParams(layoutParams2);
        this.sell1Value.setSingleLine();
        this.sell1Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.sell1Value);
        this.sell1Amount = createTextView(getContext());
        this.sell1Amount.setLayoutParams(layoutParams3);
        this.sell1Amount.setTextSize(screen.quoteTextSize);
        this.sell1Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.buy1Label = createTextView(getContext());
        this.buy1Label.setLayoutParams(layoutParams);
        this.buy1Label.setTextSize(screen.quoteTextSize);
        this.buy1Label.setText("买一");
        this.buy1Value = new TextView(getContext());
        this.buy1Value.setLayoutParams(layoutParams2);
        this.buy1Value.setSingleLine();
        this.buy1Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.buy1Value);
        this.buy1Amount = createTextView(getContext());
        this.buy1Amount.setLayoutParams(layoutParams3);
        this.buy1Amount.setTextSize(screen.quoteTextSize);
        this.buy1Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.level1Row.addView(this.sell1Label);
        this.level1Row.addView(this.sell1Value);
        this.level1Row.addView(this.sell1Amount);
        this.level1Row.addView(createSpacer(true, rowHeight));
        this.level1Row.addView(this.buy1Label);
        this.level1Row.addView(this.buy1Value);
        this.level1Row.addView(this.buy1Amount);
    }

    /**
     * Builds the fund row: fund label and value, a spacer, then the order-type label and the
     * available count. The first labels depend on the page (4004 "专户", 4005 "应补", buy pages "约买",
     * sell pages "可卖"), but updateFundLabels at the end rewrites them from tradeMode.
     */
    protected void buildFundRow(LinearLayout container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 2.0f;
        this.fundRow = new LinearLayout(getContext());
        this.fundRow.setId(this.fundRow.hashCode());
        this.fundRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.fundRow.setOrientation(LinearLayout.HORIZONTAL);
        this.fundRow.setGravity(19);
        this.fundRow.setPadding(this.padding * 3, 0, 0, this.padding);
        this.fundLabel = createTextView(getContext());
        this.fundLabel.setLayoutParams(layoutParams);
        this.fundLabel.setTextSize(screen.quoteTextSize);
        this.fundLabel.setText((this.formInfo.columnIndex == 4001 || this.formInfo.columnIndex == 4002 || this.formInfo.columnIndex == 4003 || this.formInfo.columnIndex == 4006) ? "资金" : this.formInfo.columnIndex == 4004 ? "专户" : this.formInfo.columnIndex == 4005 ? "应补" : "资金");
        this.fundLabel.setGravity(Gravity.CENTER);
        this.fundValue = createTextView(getContext());
        this.fundValue.setId(this.fundValue.hashCode());
        this.fundValue.setLayoutParams(layoutParams2);
        this.fundValue.setTextSize(screen.quoteTextSize);
        this.fundValue.setGravity(Gravity.CENTER);
        this.orderTypeLabel = createTextView(getContext());
        this.orderTypeLabel.setLayoutParams(layoutParams);
        this.orderTypeLabel.setTextSize(screen.quoteTextSize);
        this.orderTypeLabel.setText((this.formInfo.columnIndex == 4001 || this.formInfo.columnIndex == 4003 || this.formInfo.columnIndex == 4005) ? "约买" : (this.formInfo.columnIndex == 4002 || this.formInfo.columnIndex == 4004 || this.formInfo.columnIndex == 4006) ? "可卖" : "约买");
        this.orderTypeLabel.setGravity(Gravity.CENTER);
        this.availableValue = createTextView(getContext());
        this.availableValue.setId(this.availableValue.hashCode());
        this.availableValue.setLayoutParams(layoutParams2);
        this.availableValue.setTextSize(screen.quoteTextSize);
        this.availableValue.setGravity(Gravity.CENTER);
        this.fundRow.addView(this.fundLabel);
        this.fundRow.addView(this.fundValue);
        this.fundRow.addView(createSpacer(false, 0));
        this.fundRow.addView(this.orderTypeLabel);
        this.fundRow.addView(this.availableValue);
        // With no container the row goes into the page itself; buildLayout passes the footer
        // group.
        if (container == null) {
            addView(this.fundRow);
        } else {
            container.addView(this.fundRow);
        }
        // clear=true empties all four fund texts first, so the new row starts blank.
        updateFundLabels(false, true);
    }

    /**
     * Each call installs a new FieldClickHandler, replacing any earlier click listener on the
     * view. updateFundLabels calls it on every write.
     */
    protected void bindFieldClick(TextView textView) {
        textView.setOnClickListener(new FieldClickHandler(this));
    }

    /**
     * Routes toolbar and cell events by the cell's textSize value. 1108 re-queries without sending
     * an order, 1112 clears the form through handleRetry, and the eight order page numbers submit.
     * Any other value goes to the superclass.
     */
    @Override
    public void onEvent(TextCell textCell) {
        switch (textCell.textSize) {
            case 1108:
                this.orderInProgress = false;
                prepareOrderRequest(false);
                break;
            case 1112:
                handleRetry(2, 0, 400);
                break;
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4022:
            case 4023:
                submitOrder();
                break;
            default:
                super.onEvent(textCell);
                break;
        }
    }

    /**
     * When the price input loses focus, holds a non-empty enabled and clickable value, and the
     * page is a buy page, the form re-queries so the buyable count follows the new price.
     * pendingFundRefresh tells onRequestComplete to update only that count.
     */
    @Override
    public void onEditFocusChanged(tztEditText editText, boolean hasFocus) {
        super.onEditFocusChanged(editText, hasFocus);
        if (editText == this.priceInput) {
            this.entrustPrice = this.priceInput.getText().toString();
            if (!this.entrustPrice.equals("") && this.priceInput.isEnabled() && this.priceInput.isClickable() && !hasFocus && isPriceRequired(this.formInfo.columnIndex)) {
                this.entrustPrice = this.priceInput.getText().toString();
                this.pendingFundRefresh = true;
                prepareOrderRequest(false);
            }
        }
    }

    /**
     * Error path for any request. It closes the progress indicator first. For negative error
     * numbers it clears the form through handleRetry and shows dialog 938; other errors show a
     * notice. An empty message does nothing beyond closing the progress.
     */
    @Override
    public void onRequestError(String message, int type, LinkRequest linkRequest) {
        if (this.busy) {
            showProgress(false, true, 100);
        }
        if (!AppUtil.isEmpty(message)) {
            if (linkRequest.errorNo < 0) {
                handleRetry(2, linkRequest.errorNo, linkRequest.action);
                // Link failures and failed quotes (428/429) also drop a pending price-driven
                // refresh and clear busy, so the user can try again.
                if (linkRequest.isLinkError() || linkRequest.action == 428 || linkRequest.action == 429) {
                    if (this.pendingFundRefresh) {
                        this.pendingFundRefresh = false;
                    }
                    resetInputState();
                }
                showMessage(938, "", message, 3);
            } else {
                showNotice(message, type);
            }
        }
    }

    /**
     * Re-sends the quote for the current code: buy pages use 428 and sell pages 429. Nothing goes
     * out while an order is pending or no code is set. requestInFlight set here stops the balance
     * query that follows a quote answer (updateFundLabels with query true); the path through
     * prepareOrderRequest lets that query go out.
     */
    @Override
    public void refreshQuote(boolean isLocal) {
        this.requestInFlight = true;
        this.busy = true;
        LinkRequest linkRequest = null;
        switch (this.formInfo.columnIndex) {
            case 4001:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(428, 1, this, 1);
                }
                break;
            case 4002:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(429, 1, this, 1);
                }
                break;
            case 4003:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(428, 1, this, 1);
                }
                break;
            case 4004:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(429, 1, this, 1);
                }
                break;
            case 4005:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(428, 1, this, 1);
                }
                break;
            case 4006:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(429, 1, this, 1);
                }
                break;
            case 4022:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(428, 1, this, 1);
                }
                break;
            case 4023:
                if (!this.orderInProgress && !AppUtil.isEmpty(this.stockCode)) {
                    linkRequest = new LinkRequest(429, 1, this, 1);
                }
                break;
            default:
                break;
        }
        if (linkRequest != null) {
            linkRequest.isLocal = isLocal;
            linkRequest.send();
        }
    }

    /**
     * Does one of two jobs, chosen by query. With query true it builds the balance request for the
     * mode (402 for modes 1–2, 406 for modes 3, 4 and 6, 408 or 406 for mode 5) and sends it
     * unless requestInFlight is set. With query false it chooses the fund and order-type labels
     * for the mode and padding and writes them into the row together with the values.
     */
    protected void updateFundLabels(boolean query, boolean clear) {
        if (clear) {
            this.fundLabelText = "";
            this.fundAmountText = "";
            this.orderTypeText = "";
            this.availableText = "";
        }
        // Each write makes the row visible again unless shouldHideFundRow holds; the default
        // branch below hides it for pages without a tradeMode.
        if (!query && !shouldHideFundRow()) {
            this.fundRow.setVisibility(View.VISIBLE);
        }
        boolean hideFund = false;
        // Paddings whose fund figure is a debt. They switch the fund label of modes 3, 4 and 5 to
        // "负债", and mode 5's balance query to 406.
        boolean debtAccount = AppState.config.padding == 1500 || AppState.config.padding == 1502
                || AppState.config.padding == 1501 || AppState.config.padding == 2100
                || AppState.config.padding == 2101 || AppState.config.padding == 3600;
        LinkRequest linkRequest = null;
        switch (this.tradeMode) {
            // Mode 1 example: padding 2000 gives "资金"/"可买", paddings 2100 and 2101 give
            // "保证金"/"约买", and any other padding gives "资金"/"约买".
            case 1:
                if (query) {
                    linkRequest = new LinkRequest(402, 1, this, 1);
                    break;
                }
                this.fundLabelText = "资金";
                this.orderTypeText = "约买";
                if (AppState.config.padding != 2100 && AppState.config.padding != 2101) {
                    if (AppState.config.padding == 2000) {
                        this.orderTypeText = "可买";
                    }
                    break;
                }
                this.fundLabelText = "保证金";
                break;
            case 2:
                if (query) {
                    linkRequest = new LinkRequest(402, 1, this, 1);
                    break;
                }
                this.fundLabelText = "资金";
                if (AppState.config.padding == 2000) {
                    this.orderTypeText = "可买";
                    break;
                }
                this.orderTypeText = "约卖";
                break;
            // Mode 3 example: padding 2100 is a debt padding, so the label first becomes "负债" and
            // is then replaced by "保证金". Under accountMode 2 the fund pair is hidden and the
            // padding-2000 change of order type is skipped.
            case 3:
                if (query) {
                    linkRequest = new LinkRequest(406, 1, this, 1);
                    break;
                }
                if (debtAccount) {
                    this.fundLabelText = "负债";
                } else {
                    this.fundLabelText = "金额";
                }
                this.orderTypeText = "约买";
                if (AppState.config.padding == 2100 || AppState.config.padding == 2101) {
                    this.fundLabelText = "保证金";
                }
                if (AppState.config.accountMode == 2) {
                    hideFund = true;
                    break;
                }
                if (AppState.config.padding == 2000) {
                    this.orderTypeText = "可买";
                }
                break;
            case 4:
                if (query) {
                    linkRequest = new LinkRequest(406, 1, this, 1);
                    break;
                }
                if (debtAccount) {
                    this.fundLabelText = "负债";
                } else {
                    if (AppState.config.padding != 1600 && AppState.config.padding != 1601 && AppState.config.padding != 1602) {
                        this.fundLabelText = "金额";
                    } else {
                        this.fundLabelText = "专户";
                    }
                    if (AppState.config.padding == 2100) {
                        this.fundLabelText = "保证金";
                    }
                }
                if (AppState.config.padding == 2100 || AppState.config.padding == 2101) {
                    this.fundLabelText = "保证金";
                }
                // Under accountMode 2 mode 4 hides the fund pair too, but the order-type text is
                // still chosen.
                hideFund = AppState.config.accountMode == 2;
                if (AppState.config.padding == 2000) {
                    this.orderTypeText = "可买";
                    break;
                }
                this.orderTypeText = "约卖";
                break;
            case 5:
                // With a serial row, the fund amount comes from the selected holding row's amount
                // column. With no rows it is formatAmount("0", 2), which returns "0" because only
                // values above zero are reformatted. The view update is posted to the UI thread,
                // and an out-of-range row or column is caught and printed.
                if (this.hasSerialRow) {
                    try {
                        this.fundAmountText = formatAmount(this.formInfo.cellTexts != null ? this.formInfo.cellTexts[this.selectedRowIndex][this.amountColumn] : "0", 2);
                        AppState.activity.runOnUiThread(new UiUpdateRunnable(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Mode 5 query: accountMode 1 asks for 408; otherwise debt paddings ask for 406
                // and the rest ask nothing. The dark theme asks for 408 in every case. With a
                // serial row no query is built.
                if (query && !this.hasSerialRow) {
                    linkRequest = AppState.config.accountMode == 1
                            ? new LinkRequest(408, 1, this, 1)
                            : debtAccount ? new LinkRequest(406, 1, this, 1) : null;
                    if (screen.isDarkTheme()) {
                        linkRequest = new LinkRequest(408, 1, this, 1);
                    }
                    break;
                }
                // The label is "合约" only for a padding that is not a debt padding and a page
                // without a serial row; otherwise it is "负债".
                if (!debtAccount && !this.hasSerialRow) {
                    this.fundLabelText = "合约";
                } else {
                    this.fundLabelText = "负债";
                }
                this.orderTypeText = "约买";
                if (AppState.config.padding == 2000) {
                    this.orderTypeText = "可买";
                }
                break;
            case 6:
                if (query) {
                    linkRequest = new LinkRequest(406, 1, this, 1);
                    break;
                }
                this.fundLabelText = "负债";
                if (AppState.config.padding == 2000) {
                    this.orderTypeText = "可买";
                    break;
                }
                this.orderTypeText = "约卖";
                break;
            // tradeMode 0, meaning pages other than 4001–4006, 4022 and 4023, shows no fund row at
            // all.
            default:
                if (!query) {
                    this.fundRow.setVisibility(View.GONE);
                }
                linkRequest = null;
                break;
        }
        // Hidden fund views become INVISIBLE rather than GONE, so the order-type pair keeps its
        // place in the row.
        if (!query) {
            if (!hideFund) {
                if (this.fundLabel != null) {
                    this.fundLabel.setText(this.fundLabelText);
                }
                if (this.fundValue != null) {
                    this.fundValue.setText(formatAmount(this.fundAmountText, 2));
                }
            } else {
                if (this.fundLabel != null) {
                    this.fundLabel.setVisibility(View.INVISIBLE);
                }
                if (this.fundValue != null) {
                    this.fundValue.setVisibility(View.INVISIBLE);
                }
            }
            if (this.orderTypeLabel != null) {
                this.orderTypeLabel.setText(this.orderTypeText);
            }
            if (this.availableValue != null) {
                this.availableValue.setText(formatAmount(this.availableText, 2));
                // Rebinds the click handler on each write.
                bindFieldClick(this.availableValue);
            }
        } else if (linkRequest != null && !this.requestInFlight) {
            linkRequest.isLocal = true;
            linkRequest.send();
        }
    }

    /**
     * Fills a request's parameters just before it goes out, chosen by action. Clearing
     * orderInProgress here means only the first request built after a confirm is an order;
     * anything later is a quote again. Each builder puts its parameters on the request and returns
     * null, so the body returned here is null for every action.
     */
    @Override
    public byte[] buildRequestBody(LinkRequest linkRequest) {
        this.orderInProgress = false;
        byte[] body;
        switch (linkRequest.action) {
            case 400:
                body = buildOrderBody(linkRequest);
                break;
            case 402:
            case 406:
            case 408:
                // Mode 5 balance queries under accountMode 0, outside paddings 1300 and 1202,
                // carry no stock code (buildAccountRequest). All other balance queries go through
                // buildRepayRequest, which adds the code on page 4005.
                body = this.tradeMode == 5 && AppState.config.accountMode == 0 && AppState.config.padding != 1300
                        && AppState.config.padding != 1202 ? buildAccountRequest(linkRequest) : buildRepayRequest(linkRequest);
                break;
            case 403:
            case 415:
            case 416:
                body = buildHoldingRequest(linkRequest);
                break;
            case 407:
                body = buildStockRequest(linkRequest);
                break;
            case 417:
                body = buildHoldingRequest(linkRequest);
                break;
            case 418:
                body = buildHoldingRequest(linkRequest);
                break;
            case 428:
            case 429:
                body = buildQuoteRequest(linkRequest);
                break;
            case 477:
                body = buildRepaymentRequest(linkRequest);
                break;
            case 7108:
                body = buildHoldingRequest(linkRequest);
                break;
            default:
                body = null;
                break;
        }
        return body;
    }

    /**
     * Maps the page to tradeMode: 4001 and 4022 give 1, 4002 and 4023 give 2, and 4003–4006 give
     * 3–6. Any other page keeps the 0 set in the constructor.
     */
    protected void initTradeMode() {
        if (this.formInfo.columnIndex != 4001 && this.formInfo.columnIndex != 4022) {
            if (this.formInfo.columnIndex != 4002 && this.formInfo.columnIndex != 4023) {
                if (this.formInfo.columnIndex == 4003) {
                    this.tradeMode = 3;
                } else if (this.formInfo.columnIndex == 4004) {
                    this.tradeMode = 4;
                } else if (this.formInfo.columnIndex == 4005) {
                    this.tradeMode = 5;
                } else if (this.formInfo.columnIndex == 4006) {
                    this.tradeMode = 6;
                }
            } else {
                this.tradeMode = 2;
            }
        } else {
            this.tradeMode = 1;
        }
    }

    /**
     * Example: padding 1300 or 1202 hides the fund row on pages 4001–4006, padding 3300 hides it
     * only on 4005 and 4006, and no other padding hides it.
     */
    protected boolean shouldHideFundRow() {
        return (AppState.config.padding != 1300 && AppState.config.padding != 1202)
                ? AppState.config.padding == 3300 && (this.formInfo.columnIndex == 4005 || this.formInfo.columnIndex == 4006)
                : this.formInfo.columnIndex == 4001 || this.formInfo.columnIndex == 4002 || this.formInfo.columnIndex == 4003 || this.formInfo.columnIndex == 4004 || this.formInfo.columnIndex == 4005 || this.formInfo.columnIndex == 4006;
    }

    /**
     * False only for padding 2800. There buildLayout hides the step and account arrows, inputs
     * keep their full width, and the confirm text gets the address prefix.
     */
    public boolean isStandardMarket() {
        switch (AppState.config.padding) {
            case 2800:
                return false;
            default:
                return true;
        }
    }

    /**
     * Clears what belongs to the last code and account. accountTable becomes an empty array rather
     * than null, so length checks elsewhere pass and updateSelectedAccount shows its prompt.
     * Clearing requestInFlight lets the next balance query go out.
     */
    protected void resetFields() {
        this.requestInFlight = false;
        this.accountTable = (String[][]) Array.newInstance(String.class, 0, 0);
        this.bankVolumeInfo = "";
        this.stockName = "";
        this.latestPrice = "";
        this.availableVolume = "";
        this.contactStockCode = "";
        this.selectedAccountIndex = 0;
        this.fundAmountText = "";
    }

    public boolean hasHoldingList() {
        // True with more than two rows, or when the first row has more than one cell. A single row
        // of five cells counts as a list; two rows of one cell each do not.
        return this.formInfo.cellTexts != null && (this.formInfo.cellTexts.length > 2 || this.formInfo.cellTexts[0].length > 1);
    }

    /**
     * Fills the quote table with labels and blank values and sets every colour to normal; used
     * when a quote answer has no buysell data. Paddings 1600 and 1602 blank the current-volume
     * pair, as parseQuoteResponse does.
     */
    protected void initQuoteTable() {
        this.quoteTable = new String[][]{{"最新", "", "涨幅", "", "现量", ""},
                {"涨停", "", "跌停", "", "总量", ""},
                {"买一", "", "", "卖一", "", ""}, {"买二", "", "", "卖二", "", ""},
                {"买三", "", "", "卖三", "", ""}, {"买四", "", "", "卖四", "", ""},
                {"买五", "", "", "卖五", "", ""}};
        this.quoteColorGrid = (int[][]) Array.newInstance(int.class, this.quoteTable.length, this.quoteTable[0].length);
        for (int i = 0; i < this.quoteTable.length; i++) {
            for (int j = 0; j < this.quoteTable[i].length; j++) {
                this.quoteColorGrid[i][j] = AppUtil.normalColor;
            }
        }
        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
            this.quoteTable[0][4] = "";
            this.quoteTable[0][5] = "";
        }
    }

    /**
     * Builds the code row: the label, the code input limited to 6 characters, and the stock name
     * after it. The watcher on the code input reacts to typing.
     */
    public void buildHeaderRow() {
        this.headerRow = createGroupRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1);
        this.headerRow.setPadding(this.headerRow.getPaddingLeft(), this.headerRow.getPaddingTop(), this.headerRow.getPaddingRight(), 0);
        this.headerRow.setId(this.headerRow.hashCode());
        if (AppState.config.padding != 1500 && AppState.config.padding != 1502
                && AppState.config.padding == 1501) {}
        TextView codeLabel = createCellText("证券代码", -1, screen.labelTextSize, -2, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = this.labelMarginRight;
        codeLabel.setLayoutParams(layoutParams);
        this.headerRow.addView(codeLabel);
        this.stockCodeInput = createEditText("证券代码", this.inputWidth, -2);
        this.stockCodeInput.setId(this.stockCodeInput.hashCode());
        // Input type 2 is the number class, so the keyboard offers digits only.
        this.stockCodeInput.setInputType(2);
        this.stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextWatcher(this.stockCodeInput);
        this.headerRow.addView(this.stockCodeInput);
        this.stockNameLabel = new TextView(getContext());
        this.stockNameLabel.setId(this.stockNameLabel.hashCode());
        this.stockNameLabel.setLayoutParams(new LinearLayout.LayoutParams(this.inputWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.stockNameLabel.setTextSize(screen.quoteTextSize);
        this.headerRow.addView(this.stockNameLabel);
        // Has to follow the input's creation, since applyInputIcon sets that input's right-hand
        // icon and action on some pages.
        applyInputIcon("tzt_edittext_dlgbg");
        if (screen.isDarkTheme()) {
            codeLabel.setTextSize(screen.labelTextSize + 2);
            this.stockNameLabel.setPadding(screen.dpToPx(5), this.stockNameLabel.getPaddingTop(), this.stockNameLabel.getPaddingRight(), this.stockNameLabel.getPaddingBottom());
        }
    }

    /**
     * Asks for the holdings the code picker lists. cellTexts is cleared so the answer's rows are
     * the only ones shown, and requestInFlight keeps updateFundLabels from adding its own balance
     * query meanwhile.
     */
    public void requestHoldingList() {
        this.formInfo.cellTexts = null;
        this.pickerPending = true;
        this.requestInFlight = true;
        int action;
        switch (this.formInfo.columnIndex) {
            case 4005: {
                // Page 4005 with a serial row asks for 418; onRequestComplete then opens the
                // picker of serial holdings.
                if (this.hasSerialRow) {
                    action = 418;
                    break;
                }
                // Without a serial row, page 4005 first sends a 408 tagged with dialogTag, whose
                // answer is parsed as a debit grid and opens the picker. action stays 408, so
                // sendRequest below sends a second 408 without the tag, and parseBalanceGrid reads
                // that answer.
                action = 408;
                LinkRequest linkRequest = new LinkRequest(408, 1, this, 1);
                linkRequest.pendingMessage = "CanDiaLog408";
                linkRequest.showWaiting = false;
                if (linkRequest != null) {
                    linkRequest.isLocal = false;
                    linkRequest.send();
                }
                break;
            }
            // Other pages ask for all holdings (403) with no code filter.
            default:
                this.queryStockCode = "";
                action = 403;
                break;
        }
        sendRequest(action, 1);
    }

    /**
     * Asks for the list of target stocks: 415 on page 4003 and 416 on every other page.
     * onRequestComplete opens the "选择标的证券" picker when rows come back.
     */
    public void requestStockList() {
        int action = 416;
        if (this.formInfo.columnIndex == 4003) {
            action = 415;
        } else if (this.formInfo.columnIndex == 4004) {}
        sendRequest(action, 1);
    }

    /**
     * Builds the 50dp account row. The selector shows the chosen account and opens the chooser
     * through arrowClickListener. The arrow icon shares that listener but starts GONE.
     */
    public void buildAccountRow() {
        this.accountRow = createGroupRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        this.accountRow.setId(this.accountRow.hashCode());
        this.accountRow.setPadding(this.accountRow.getPaddingLeft(), 0, this.accountRow.getPaddingRight(), 0);
        this.accountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screen.dpToPx(50)));
        TextView accountLabel = createCellText("股东账号", -1, screen.labelTextSize, -2, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = this.labelMarginRight;
        accountLabel.setLayoutParams(layoutParams);
        this.accountRow.addView(accountLabel);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screen.dpToPx(50));
        this.accountSelector = createCellText("点击选择账号", -1, screen.labelTextSize, -1, 0);
        this.accountSelector.setBackgroundDrawable(AppUtil.inputBackground);
        this.accountSelector.setGravity(Gravity.CENTER);
        this.accountSelector.setPadding(0, 0, 0, this.padding);
        this.accountSelector.setOnClickListener(this.arrowClickListener);
        this.accountSelector.setId(this.accountSelector.hashCode());
        this.accountSelector.setText("点击选择账号");
        this.accountSelector.setTextColor(this.grayTextColor);
        this.accountSelector.setLayoutParams(layoutParams2);
        this.accountArrow = new ImageView(getContext());
        this.accountArrow.setId(this.accountArrow.hashCode());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(this.padding, 0, 0, 0);
        this.accountArrow.setLayoutParams(layoutParams3);
        if (screen.isDarkTheme()) {
            this.accountArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else {
            this.accountArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup1"));
        }
        this.accountArrow.setOnClickListener(this.arrowClickListener);
        this.accountArrow.setVisibility(View.GONE);
        this.accountRow.addView(this.accountSelector);
        this.accountRow.addView(this.accountArrow);
        if (screen.isDarkTheme()) {
            accountLabel.setTextSize(screen.labelTextSize + 2);
        }
    }

    /**
     * Adds nothing; buildLayout calls it between the account and price rows.
     */
    public void buildPlaceholderRow() {
    }

    /**
     * Builds the price row as down arrow, input, up arrow. Each arrow is arrowSize() square, and
     * both route their clicks through arrowClickListener.
     */
    public void buildPriceRow() {
        this.priceRow = createGroupRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        this.priceRow.setPadding(this.priceRow.getPaddingLeft(), 0, this.priceRow.getPaddingRight(), 0);
        this.priceRow.setId(this.priceRow.hashCode());
        this.priceLabel = createCellText("委托价格", -1, screen.labelTextSize, -2, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = this.labelMarginRight;
        this.priceLabel.setLayoutParams(layoutParams);
        this.priceLabel.setId(this.priceLabel.hashCode());
        this.priceDownArrow = new ImageView(getContext());
        this.priceDownArrow.setId(this.priceDownArrow.hashCode());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(arrowSize(), arrowSize());
        if (screen.isDarkTheme()) {
            layoutParams2.setMargins(0, 0, 0, 0);
        } else {
            layoutParams2.setMargins(this.padding, 0, this.padding, 0);
        }
        this.priceDownArrow.setLayoutParams(layoutParams2);
        // Icon choice: padding 1600 uses the plain arrows, the dark theme the "_cft" arrows, and
        // anything else the buy or sell variant from getIconResId.
        if (AppState.config.padding == 1600) {
            this.priceDownArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        } else if (screen.isDarkTheme()) {
            this.priceDownArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        } else {
            this.priceDownArrow.setImageResource(getIconResId("tzt_arrowdown"));
        }
        this.priceDownArrow.setOnClickListener(this.arrowClickListener);
        // With inline arrows the input gives up one arrow width plus padding so the row still
        // fits.
        this.priceInput = createEditText("委托价格", this.inputWidth - (this.hasInlineArrows ? arrowSize() + this.padding : 0), -2);
        this.priceInput.setId(this.priceInput.hashCode());
        // 8194 is the number class with the decimal flag, so prices can contain a point.
        this.priceInput.setInputType(8194);
        // Leaving this input calls onEditFocusChanged through the focus listener set here.
        bindEditClick(this.priceInput);
        this.priceUpArrow = new ImageView(getContext());
        this.priceUpArrow.setId(this.priceUpArrow.hashCode());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(arrowSize(), arrowSize());
        // In the dark theme the arrows lose their margins and the input takes weight 1 to fill the
        // row.
        if (screen.isDarkTheme()) {
            layoutParams3.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.priceInput.getLayoutParams();
            layoutParams4.weight = 1.0f;
            this.priceInput.setLayoutParams(layoutParams4);
        } else {
            layoutParams3.setMargins(this.padding, 0, 0, 0);
        }
        this.priceUpArrow.setLayoutParams(layoutParams3);
        if (AppState.config.padding == 1600) {
            this.priceUpArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else if (screen.isDarkTheme()) {
            this.priceUpArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
        } else {
            this.priceUpArrow.setImageResource(getIconResId("tzt_arrowup"));
        }
        this.priceUpArrow.setOnClickListener(this.arrowClickListener);
        this.priceRow.addView(this.priceLabel);
        this.priceRow.addView(this.priceDownArrow);
        this.priceRow.addView(this.priceInput);
        this.priceRow.addView(this.priceUpArrow);
    }

    public boolean isStockRepayMode() {
        // Stock-repay mode requires paddings 2100/2101, page 4006 and a non-empty
        // PARAM_INFOSTRING1. It turns on the contract rows, makes onRefresh read the code with
        // false, and makes the order action 477.
        return (AppState.config.padding == 2100 || AppState.config.padding == 2101)
                && this.formInfo.columnIndex == 4006 && !AppUtil.getParam("PARAM_INFOSTRING1", false).equals("");
    }

    public void buildContractRows() {
        // Builds the contract-number and repay-quantity rows only in stock-repay mode; buildLayout
        // adds them under the same test.
        if (isStockRepayMode()) {
            // PARAM_STOCKDETAIL_CONTENT1 is comma-separated. Part 0 seeds the contract number and
            // part 1 the repay quantity, and buildRepaymentRequest later sends parts 2–5. With
            // fewer than two parts both inputs start empty.
            String[] parts = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", false).split(",");
            this.contractRow = createGroupRow(AppState.config.compactLayout ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), AppState.config.compactLayout ? 2 : 0);
            this.contractRow.setPadding(this.contractRow.getPaddingLeft(), 0, this.contractRow.getPaddingRight(), 0);
            this.contractRow.setId(this.contractRow.hashCode());
            this.contractLabel = createCellText("合约编号", -1, screen.labelTextSize, -2, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = this.labelMarginRight;
            this.contractLabel.setLayoutParams(layoutParams);
            this.contractLabel.setId(this.contractLabel.hashCode());
            this.contractInput = createEditText("合约编号", this.inputWidth - (this.hasInlineArrows ? arrowSize() + this.padding : 0), -2);
            this.contractInput.setId(this.contractInput.hashCode());
            this.contractInput.setInputType(2);
            this.contractInput.setText(parts != null && parts.length >= 2 ? parts[0] : "");
            this.repayRow = createGroupRow(AppState.config.compactLayout ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), AppState.config.compactLayout ? 2 : 0);
            this.repayRow.setPadding(this.repayRow.getPaddingLeft(), 0, this.repayRow.getPaddingRight(), 0);
            this.repayRow.setId(this.repayRow.hashCode());
            this.repayLabel = createCellText("需还款数量", -1, screen.labelTextSize, -2, 0);
            // The repay label reuses the contract label's params object.
            this.repayLabel.setLayoutParams(layoutParams);
            this.repayLabel.setId(this.repayLabel.hashCode());
            this.repayInput = createEditText("需还款数量", this.inputWidth - (this.hasInlineArrows ? arrowSize() + this.padding : 0), -2);
            this.repayInput.setId(this.repayInput.hashCode());
            this.repayInput.setInputType(2);
            this.repayInput.setText(parts != null && parts.length >= 2 ? parts[1] : "");
            this.contractRow.addView(this.contractLabel);
            this.contractRow.addView(this.contractInput);
            this.repayRow.addView(this.repayLabel);
            this.repayRow.addView(this.repayInput);
        }
    }

    /**
     * Builds the quantity row like the price row. It adds a text watcher on the input and a
     * clickable maximum-quantity view after the up arrow.
     */
    public void buildQuantityRow() {
        this.quantityRow = createGroupRow(AppState.config.compactLayout ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), AppState.config.compactLayout ? 2 : 0);
        this.quantityRow.setPadding(this.quantityRow.getPaddingLeft(), 0, this.quantityRow.getPaddingRight(), 0);
        this.quantityRow.setId(this.quantityRow.hashCode());
        this.quantityLabel = createCellText("委托数量", -1, screen.labelTextSize, -2, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = this.labelMarginRight;
        this.quantityLabel.setLayoutParams(layoutParams);
        this.quantityLabel.setId(this.quantityLabel.hashCode());
        this.quantityDownArrow = new ImageView(getContext());
        this.quantityDownArrow.setId(this.quantityDownArrow.hashCode());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(arrowSize(), arrowSize());
        layoutParams2.setMargins(this.padding, 0, this.padding, 0);
        if (screen.isDarkTheme()) {
            layoutParams2.setMargins(0, 0, 0, 0);
        }
        this.quantityDownArrow.setLayoutParams(layoutParams2);
        if (AppState.config.padding == 1600) {
            this.quantityDownArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        } else if (screen.isDarkTheme()) {
            this.quantityDownArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        } else {
            this.quantityDownArrow.setImageResource(getIconResId("tzt_arrowdown"));
        }
        this.quantityDownArrow.setOnClickListener(this.arrowClickListener);
        this.quantityInput = createEditText("委托数量", this.inputWidth - (this.hasInlineArrows ? arrowSize() + this.padding : 0), -2);
        this.quantityInput.setId(this.quantityInput.hashCode());
        // Input type 2 allows whole numbers only, which fits the 100-lot steps.
        this.quantityInput.setInputType(2);
        this.quantityUpArrow = new ImageView(getContext());
        this.quantityUpArrow.setId(this.quantityUpArrow.hashCode());
        addTextWatcher(this.quantityInput);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(arrowSize(), arrowSize());
        if (screen.isDarkTheme()) {
            layoutParams3.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.quantityInput.getLayoutParams();
            layoutParams4.weight = 1.0f;
            this.quantityInput.setLayoutParams(layoutParams4);
        } else {
            layoutParams3.setMargins(this.padding, 0, 0, 0);
        }
        this.quantityUpArrow.setLayoutParams(layoutParams3);
        if (AppState.config.padding == 1600) {
            this.quantityUpArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else if (screen.isDarkTheme()) {
            this.quantityUpArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
        } else {
            this.quantityUpArrow.setImageResource(getIconResId("tzt_arrowup"));
        }
        this.quantityUpArrow.setOnClickListener(this.arrowClickListener);
        this.maxQuantityView = new TextView(getContext());
        this.maxQuantityView.setId(this.maxQuantityView.hashCode());
        this.maxQuantityView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.maxQuantityView.setTextSize(screen.quoteTextSize);
        bindFieldClick(this.maxQuantityView);
        this.quantityRow.addView(this.quantityLabel);
        this.quantityRow.addView(this.quantityDownArrow);
        this.quantityRow.addView(this.quantityInput);
        this.quantityRow.addView(this.quantityUpArrow);
        this.quantityRow.addView(this.maxQuantityView);
        // Session mode 0 hides the maximum-quantity view; resetPage does the same.
        if (AppState.config.sessionMode.getMode() == 0) {
            this.maxQuantityView.setVisibility(View.GONE);
        }
    }

    /**
     * Serial row for page 4005 is a plain text view. Its tag "LiuShuiHaoTextView" tells
     * onRequestComplete to fill it from the selected holding row.
     */
    public void buildSerialTextRow() {
        this.serialRow = createGroupRow(AppState.config.compactLayout ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), AppState.config.compactLayout ? 2 : 0);
        this.serialRow.setPadding(this.serialRow.getPaddingLeft(), 0, this.serialRow.getPaddingRight(), 0);
        this.serialRow.setId(this.serialRow.hashCode());
        this.serialLabel = createCellText("流水号       ", -1, screen.labelTextSize, -2, 0);
        this.serialValue = createCellText("", -1, screen.labelTextSize, this.inputWidth, 0);
        this.serialValue.setLayoutParams(new LinearLayout.LayoutParams(this.inputWidth, screen.dpToPx(45)));
        this.serialValue.setPadding(this.padding, 0, 0, 0);
        this.serialValue.setBackgroundColor(AppUtil.normalColor);
        this.serialValue.setTextColor(AppUtil.textColor);
        this.serialValue.setTag("LiuShuiHaoTextView");
        this.serialRow.addView(this.serialLabel);
        this.serialRow.addView(this.serialValue);
    }

    /**
     * Serial row for page 4006 is a spinner-styled view that opens the serial chooser. Its tag
     * "LiuShuiHaoSpinner" tells onRequestComplete to show the prompt again while serialList is
     * empty.
     */
    public void buildSerialSpinnerRow() {
        this.serialRow = createGroupRow(AppState.config.compactLayout ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), AppState.config.compactLayout ? 2 : 0);
        this.serialRow.setPadding(this.serialRow.getPaddingLeft(), 0, this.serialRow.getPaddingRight(), 0);
        this.serialRow.setId(this.serialRow.hashCode());
        this.serialLabel = createCellText("流水号       ", -1, screen.labelTextSize, -2, 0);
        this.serialValue = createCellText("点击选择流水号", -1, screen.labelTextSize, -1, 0);
        this.serialValue.setBackgroundDrawable(AppUtil.spinnerBackground);
        this.serialValue.setGravity(Gravity.CENTER);
        this.serialValue.setPadding(-this.padding, 0, 0, this.padding);
        this.serialValue.setOnClickListener(this.arrowClickListener);
        this.serialValue.setId(this.serialValue.hashCode());
        this.serialValue.setTag("LiuShuiHaoSpinner");
        this.serialValue.setText("点击选择流水号");
        this.serialValue.setTextColor(this.grayTextColor);
        this.serialValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screen.dpToPx(50)));
        this.serialRow.addView(this.serialLabel);
        this.serialRow.addView(this.serialValue);
    }

    // Formats a whole number, switching to 亿 / 万 units for large values.
    public String formatAmount(String value, int decimals) {
        // Works on the digits as text: the fraction is dropped, a point is put eight places from
        // the right for 亿 or four for 万, and the result is cut, not rounded, to decimals places
        // and reprinted. "123456789" → "1.23456789" → "1.23" → "1.23亿"; "56789" → "5.6789" →
        // "5.67万".
        boolean scaled = true;
        int index = 0;
        // Null or empty input returns "".
        if (AppUtil.isEmpty(value)) {
            value = "";
        } else {
            // "12.7" becomes "12": any fraction of the input is discarded before scaling.
            if (value.indexOf(".") > 0) {
                value = value.substring(0, value.indexOf("."));
            }
            // Negative values such as "-5" come back as they stand, with no unit and no
            // reformatting.
            if (value.indexOf("-") < 0 || AppUtil.parseInt(value) >= 0) {
                long parsed;
                // Text that is still not a whole number after the cut, e.g. "1,000", returns "".
                try {
                    parsed = Long.parseLong(value);
                } catch (Exception e) {
                    value = "";
                    return value;
                }
                String unit = "";
                // Zero skips the formatting and returns "0" with an empty unit.
                if (parsed > 0L) {
                    float amount = parsed;
                    // Both tests are strict. Exactly 100000000 is not above 1E08, so it takes the
                    // 万 branch and prints "10000.00万".
                    if (Math.abs(amount) > 1E08F) {
                        unit = "亿";
                        value = value.substring(0, value.length() - 8) + "." + value.substring(value.length() - 8, value.length());
                    } else if (Math.abs(amount) > 10000.0F) {
                        unit = "万";
                        value = value.substring(0, value.length() - 4) + "." + value.substring(value.length() - 4, value.length());
                    } else {
                        // Values of 10000 and below are printed with no decimals, since decimals
                        // is set to 0 below: "9999" stays "9999".
                        scaled = false;
                    }
                    if (value.indexOf(".") > 0 && decimals < value.substring(value.indexOf(".") + 1).length()) {
                        value = value.substring(0, value.indexOf(".") + 1 + decimals);
                    }
                    float number = AppUtil.parseFloat(value);
                    if (!scaled) {
                        decimals = 0;
                    }
                    String pattern;
                    if (decimals > 0) {
                        pattern = "0.";
                    } else {
                        pattern = "0";
                    }
                    // The pattern gets one "0" per decimal, "0.00" for 2, so short fractions are
                    // padded: "15000" gives "1.5000", is cut to "1.50" and prints "1.50万".
                    for (; index < decimals; index++) {
                        pattern = pattern + "0";
                    }
                    value = new DecimalFormat(pattern).format(number);
                    if (value.startsWith(".")) {
                        value = "0" + value;
                    }
                }
                value = value + unit;
            }
        }
        return value;
    }

    /**
     * Builds the limit-up/limit-down row with the same params as the latest row; both prices are
     * clickable.
     */
    protected void buildLimitRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2) {
        this.limitRow = new LinearLayout(getContext());
        this.limitRow.setId(this.limitRow.hashCode());
        this.limitRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.limitRow.setOrientation(LinearLayout.HORIZONTAL);
        this.limitRow.setGravity(19);
        this.limitRow.setPadding(this.padding * 3, 0, 0, this.padding);
        this.limitUpLabel = createTextView(getContext());
        this.limitUpLabel.setLayoutParams(layoutParams);
        this.limitUpLabel.setTextSize(screen.quoteTextSize);
        this.limitUpLabel.setText("涨停");
        this.limitUpLabel.setGravity(Gravity.CENTER);
        this.limitUpValue = new TextView(getContext());
        this.limitUpValue.setId(this.limitUpValue.hashCode());
        this.limitUpValue.setLayoutParams(layoutParams2);
        this.limitUpValue.setTextSize(screen.quoteTextSize);
        this.limitUpValue.setGravity(Gravity.CENTER);
        bindValueClick(this.limitUpValue);
        this.limitDownLabel = createTextView(getContext());
        this.limitDownLabel.setLayoutParams(layoutParams);
        this.limitDownLabel.setTextSize(screen.quoteTextSize);
        this.limitDownLabel.setText("跌停");
        this.limitDownLabel.setGravity(Gravity.CENTER);
        this.limitDownValue = new TextView(getContext());
        this.limitDownValue.setId(this.limitDownValue.hashCode());
        this.limitDownValue.setLayoutParams(layoutParams2);
        this.limitDownValue.setTextSize(screen.quoteTextSize);
        this.limitDownValue.setGravity(Gravity.CENTER);
        bindValueClick(this.limitDownValue);
        this.limitRow.addView(this.limitUpLabel);
        this.limitRow.addView(this.limitUpValue);
        this.limitRow.addView(createSpacer(false, 0));
        this.limitRow.addView(this.limitDownLabel);
        this.limitRow.addView(this.limitDownValue);
    }

    /**
     * Quote level 2, built in the same way as level 1.
     */
    protected void buildLevelTwoRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2, LinearLayout.LayoutParams layoutParams3, int rowHeight) {
        this.level2Row = new LinearLayout(getContext());
        this.level2Row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        this.level2Row.setOrientation(LinearLayout.HORIZONTAL);
        this.level2Row.setGravity(19);
        this.level2Row.setPadding(this.padding * 3, 0, 0, this.padding);
        this.sell2Label = createTextView(getContext());
        this.sell2Label.setLayoutParams(layoutParams);
        this.sell2Label.setTextSize(screen.quoteTextSize);
        this.sell2Label.setText("卖二");
        this.sell2Value = new TextView(getContext());
        this.sell2Value.setLayoutParams(layoutParams2);
        this.sell2Value.setSingleLine();
        this.sell2Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.sell2Value);
        this.sell2Amount = createTextView(getContext());
        this.sell2Amount.setLayoutParams(layoutParams3);
        this.sell2Amount.setTextSize(screen.quoteTextSize);
        this.sell2Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.buy2Label = createTextView(getContext());
        this.buy2Label.setLayoutParams(layoutParams);
        this.buy2Label.setTextSize(screen.quoteTextSize);
        this.buy2Label.setText("买二");
        this.buy2Value = new TextView(getContext());
        this.buy2Value.setLayoutParams(layoutParams2);
        this.buy2Value.setSingleLine();
        this.buy2Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.buy2Value);
        this.buy2Amount = createTextView(getContext());
        this.buy2Amount.setLayoutParams(layoutParams3);
        this.buy2Amount.setTextSize(screen.quoteTextSize);
        this.buy2Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.level2Row.addView(this.sell2Label);
        this.level2Row.addView(this.sell2Value);
        this.level2Row.addView(this.sell2Amount);
        this.level2Row.addView(createSpacer(true, rowHeight));
        this.level2Row.addView(this.buy2Label);
        this.level2Row.addView(this.buy2Value);
        this.level2Row.addView(this.buy2Amount);
    }

    /**
     * Each price view gets its own ValueClickHandler, which holds that view.
     */
    protected void bindValueClick(TextView textView) {
        textView.setOnClickListener(new ValueClickHandler(this, textView));
    }

    /**
     * Parses each answer into fields by action, then hands the request on through recordResult and
     * refreshes the views. The method is synchronized, so two answers are never parsed at once on
     * this page. Order answers (400, 477) and unknown actions return before the refresh.
     */
    @Override
    public synchronized void onResponse(LinkRequest linkRequest) {
        switch (linkRequest.action) {
            case 400:
            case 477:
                parseOrderResult(linkRequest);
                return;
            case 402:
            case 406:
                parseBalanceGrid(linkRequest);
                break;
            case 403:
            case 415:
            case 416:
                parseHoldingRecords(linkRequest);
                break;
            case 407:
                acceptResponse(linkRequest);
                break;
            // A 408 answer is a debit list only when tradeMode is 5 and it carries the picker tag;
            // any other 408 is a balance grid.
            case 408:
                if (this.tradeMode == 5 && "CanDiaLog408".equals(linkRequest.pendingMessage)) {
                    parseDebitGrid(linkRequest);
                    break;
                }
                parseBalanceGrid(linkRequest);
                break;
            case 417:
                parseSerialList(linkRequest);
                break;
            case 418:
                parseHoldingRecords(linkRequest);
                break;
            case 428:
            case 429:
                parseQuoteResponse(linkRequest);
                break;
            case 7108:
                parseRiskLevel(linkRequest);
                break;
            default:
                return;
        }
        // Runs for every parsed answer. A failure in refreshView is logged, so refreshViews still
        // rewrites the fund labels.
        recordResult(linkRequest);
        try {
            refreshView();
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        refreshViews();
    }

    @Override
    public void addTextWatcher(tztEditText editText) {
        // The page's own watcher is added before the superclass adds its own, so it comes first in
        // the input's watcher list.
        editText.addTextChangedListener(new InputTextWatcher(this, editText));
        super.addTextWatcher(editText);
    }

    @Override
    public boolean handleRetry(int i, int i2, int i3) {
        // Only when the superclass reports the retry as handled is the form cleared: code, price,
        // quantity, account and quote values, with serialList started over.
        boolean handled = super.handleRetry(i, i2, i3);
        if (handled) {
            this.stockCode = "";
            this.entrustPrice = "";
            this.entrustVolume = "";
            this.pendingStockName = "";
            resetFields();
            resetInputState();
            this.serialList = new ArrayList();
            if (this.quoteTable != null) {
                for (int row = 0; row < this.quoteTable.length; row++) {
                    for (int column = 0; column < this.quoteTable[0].length; column++) {
                        this.quoteTable[row][column] = "";
                    }
                }
            }
            try {
                // An empty request is recorded to push the blank state to the views; any failure
                // there is ignored.
                recordResult(new LinkRequest(0, 0, null));
            } catch (Exception e) {
            }
        }
        return handled;
    }

    /**
     * Cuts a number's text, without rounding, to at most decimals digits after the point. With 2:
     * "12.3456" gives "12.34"; "12.3" and "12" stay as they are; ".5" also stays, because the
     * point must not be the first character.
     */
    public String truncateDecimals(String str, int decimals) {
        if (!AppUtil.isEmpty(str)) {
            int indexOf = str.indexOf(".");
            if (indexOf > 0 && str.length() > decimals + indexOf) {
                str = str.substring(0, indexOf + decimals + 1);
            }
        }
        return str;
    }

    /**
     * Quote level 3, built in the same way as level 1.
     */
    protected void buildLevelThreeRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2, LinearLayout.LayoutParams layoutParams3, int rowHeight) {
        this.level3Row = new LinearLayout(getContext());
        this.level3Row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        this.level3Row.setOrientation(LinearLayout.HORIZONTAL);
        this.level3Row.setGravity(19);
        this.level3Row.setPadding(this.padding * 3, 0, 0, this.padding);
        this.sell3Label = createTextView(getContext());
        this.sell3Label.setLayoutParams(layoutParams);
        this.sell3Label.setTextSize(screen.quoteTextSize);
        this.sell3Label.setText("卖三");
        this.sell3Value = new TextView(getContext());
        this.sell3Value.setLayoutParams(layoutParams2);
        this.sell3Value.setSingleLine();
        this.sell3Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.sell3Value);
        this.sell3Amount = createTextView(getContext());
        this.sell3Amount.setLayoutParams(layoutParams3);
        this.sell3Amount.setTextSize(screen.quoteTextSize);
        this.sell3Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.buy3Label = createTextView(getContext());
        this.buy3Label.setLayoutParams(layoutParams);
        this.buy3Label.setTextSize(screen.quoteTextSize);
        this.buy3Label.setText("买三");
        this.buy3Value = new TextView(getContext());
        this.buy3Value.setLayoutParams(layoutParams2);
        this.buy3Value.setSingleLine();
        this.buy3Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.buy3Value);
        this.buy3Amount = createTextView(getContext());
        this.buy3Amount.setLayoutParams(layoutParams3);
        this.buy3Amount.setTextSize(screen.quoteTextSize);
        this.buy3Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.level3Row.addView(this.sell3Label);
        this.level3Row.addView(this.sell3Value);
        this.level3Row.addView(this.sell3Amount);
        this.level3Row.addView(createSpacer(true, rowHeight));
        this.level3Row.addView(this.buy3Label);
        this.level3Row.addView(this.buy3Value);
        this.level3Row.addView(this.buy3Amount);
    }

    /**
     * A non-empty PARAM_TITLE wins; otherwise the title comes from the page number.
     */
    @Override
    public void initTitle() {
        boolean guaranteeTitle = true;
        this.formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(this.formInfo.name)) {
            // guaranteeTitle stays true only for paddings 2500 and 2502, where pages 4001 and 4002
            // get the "担保品" wording; padding 1602 has its own wording on those pages.
            if (AppState.config.padding != 2500 && AppState.config.padding != 2502) {
                guaranteeTitle = false;
            }
            switch (this.formInfo.columnIndex) {
                case 4001:
                    if (AppState.config.padding == 1602) {
                        this.formInfo.name = "担保买入";
                        break;
                    }
                    this.formInfo.name = guaranteeTitle ? "担保品买入" : "普通买入";
                    break;
                case 4002:
                    if (AppState.config.padding == 1602) {
                        this.formInfo.name = "担保卖出";
                        break;
                    }
                    this.formInfo.name = guaranteeTitle ? "担保品卖出" : "普通卖出";
                    break;
                case 4003:
                    this.formInfo.name = "融资买入";
                    break;
                case 4004:
                    this.formInfo.name = "融券卖出";
                    break;
                case 4005:
                    this.formInfo.name = "买券还券";
                    break;
                case 4006:
                    this.formInfo.name = "卖券还款";
                    break;
                case 4022:
                    this.formInfo.name = "担保品买入";
                    break;
                case 4023:
                    this.formInfo.name = "担保品卖出";
                    break;
                default:
                    break;
            }
        }
        // The title bar is refreshed whether or not the name came from the parameter.
        refreshTitle();
    }

    /**
     * Sends a request without the waiting indicator, marked non-local.
     */
    protected void sendRequest(int action, int type) {
        LinkRequest linkRequest = new LinkRequest(action, 1, this, type);
        linkRequest.showWaiting = false;
        if (linkRequest != null) {
            linkRequest.isLocal = false;
            linkRequest.send();
        }
    }

    /**
     * Quote level 4, built in the same way as level 1.
     */
    protected void buildLevelFourRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2, LinearLayout.LayoutParams layoutParams3, int rowHeight) {
        this.level4Row = new LinearLayout(getContext());
        this.level4Row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        this.level4Row.setOrientation(LinearLayout.HORIZONTAL);
        this.level4Row.setGravity(19);
        this.level4Row.setPadding(this.padding * 3, 0, 0, this.padding);
        this.sell4Label = createTextView(getContext());
        this.sell4Label.setLayoutParams(layoutParams);
        this.sell4Label.setTextSize(screen.quoteTextSize);
        this.sell4Label.setText("卖四");
        this.sell4Value = new TextView(getContext());
        this.sell4Value.setLayoutParams(layoutParams2);
        this.sell4Value.setSingleLine();
        this.sell4Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.sell4Value);
        this.sell4Amount = createTextView(getContext());
        this.sell4Amount.setLayoutParams(layoutParams3);
        this.sell4Amount.setTextSize(screen.quoteTextSize);
        this.sell4Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.buy4Label = createTextView(getContext());
        this.buy4Label.setLayoutParams(layoutParams);
        this.buy4Label.setTextSize(screen.quoteTextSize);
        this.buy4Label.setText("买四");
        this.buy4Value = new TextView(getContext());
        this.buy4Value.setLayoutParams(layoutParams2);
        this.buy4Value.setSingleLine();
        this.buy4Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.buy4Value);
        this.buy4Amount = createTextView(getContext());
        this.buy4Amount.setLayoutParams(layoutParams3);
        this.buy4Amount.setTextSize(screen.quoteTextSize);
        this.buy4Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.level4Row.addView(this.sell4Label);
        this.level4Row.addView(this.sell4Value);
        this.level4Row.addView(this.sell4Amount);
        this.level4Row.addView(createSpacer(true, rowHeight));
        this.level4Row.addView(this.buy4Label);
        this.level4Row.addView(this.buy4Value);
        this.level4Row.addView(this.buy4Amount);
    }

    /**
     * Runs after an answer has been parsed. It either opens the picker that answer was for, or
     * copies the parsed fields into the views. Pickers and order answers return early. Otherwise,
     * once a quote has arrived, it refreshes code, price, quantity, fund, available count, serial
     * and quote views, and it ends by rewriting the fund labels unless the quote views are
     * missing.
     */
    @Override
    public void onRequestComplete(LinkRequest linkRequest) {
        int action = linkRequest.action;
        switch (action) {
            // An order answer clears the form for the next order.
            case 400:
            case 477:
                handleRetry(2, -1, action);
                return;
            case 403:
                // Holding rows with more than two cells open the picker. Otherwise the "查无可用证券代码"
                // message shows only when the list was asked for without a code.
                if (this.formInfo.cellTexts != null && this.formInfo.cellTexts[0].length > 2) {
                    showStockPicker("选择持仓证券", action);
                } else if (AppUtil.isEmpty(this.queryStockCode)) {
                    showMessage(941, "提示", "查无可用证券代码", 1);
                }
                this.queryStockCode = "";
                return;
            case 408:
                // Shows "0" while no fund amount has been parsed.
                if (this.fundValue != null) {
                    this.fundValue.setText(this.fundAmountText.equals("") ? "0" : this.fundAmountText);
                }
                // A tagged debit answer on mode 5 opens the picker and returns; an untagged 408
                // goes on to the common refresh.
                if (this.tradeMode == 5 && "CanDiaLog408".equals(linkRequest.pendingMessage)) {
                    if (this.formInfo.cellTexts != null) {
                        showStockPicker("选择持仓证券", action);
                    }
                    return;
                }
                break;
            case 415:
            case 416:
                if (this.formInfo.cellTexts != null) {
                    showStockPicker("选择标的证券", action);
                }
                return;
            case 417:
                // The first serial number and its amount are preselected.
                if (this.hasSerialRow) {
                    if (this.serialList.size() > 0) {
                        this.serialValue.setTextColor(this.darkTextColor);
                        this.serialValue.setText(((String[]) this.serialList.get(0))[0]);
                        this.fundAmountText = ((String[]) this.serialList.get(0))[1];
                        this.fundValue.setText(formatAmount(this.fundAmountText, 2));
                    }
                    return;
                }
                break;
            case 418:
                if (this.hasSerialRow) {
                    if (this.formInfo.cellTexts != null) {
                        showStockPicker("选择持仓证券", action);
                    }
                    return;
                }
                break;
            case 7108:
                // The risk level is read from the first row's riskColumn. Below 3, warning dialog
                // 947 opens and the result is cleared; that dialog's answer 4 closes the page. An
                // unparsable level is ignored.
                if (this.riskColumn > -1 && this.formInfo.cellTexts != null && this.formInfo.cellTexts[0].length > this.riskColumn) {
                    try {
                        if (Integer.parseInt(this.formInfo.cellTexts[0][this.riskColumn]) < 3) {
                            showMessage(947, "提示信息", "您的风险等级承受能力不是高风险等级，不能进行此项业务。", 3);
                            clearResult();
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            default:
                break;
        }
        if (this.buySellData != null) {
            // A price-driven refresh only rewrites the available count, showing "0" when it is
            // empty, and leaves the rest of the form as the user left it.
            if (this.pendingFundRefresh) {
                this.pendingFundRefresh = false;
                if (this.availableValue != null) {
                    if (AppUtil.isEmpty(this.availableVolume)) {
                        this.availableVolume = "0";
                    }
                    this.availableText = this.availableVolume;
                    this.availableValue.setText(formatAmount(this.availableVolume, 2));
                }
                return;
            }
            // The full refresh waits until no holding or quote query is out.
            if (!this.requestInFlight) {
                updateSelectedAccount(this.selectedAccountIndex);
                // The quote may return a code different from the one typed; the input then shows
                // the answer's code.
                if (!this.stockCode.equals(this.stockCodeInput.getText().toString())) {
                    updateStockInput("doDealAfterGetData");
                    if (this.stockCodeText != null) {
                        this.stockCodeText.setText(this.stockCode);
                    }
                }
                if (this.stockName != null && this.stockNameLabel != null && !this.stockName.equals(this.stockNameLabel.getText().toString())
                        && !AppUtil.isEmpty(this.entrustPrice)) {
                    this.priceInput.setText(this.entrustPrice);
                }
                // An empty input, or an empty field, makes the input take the field's value. A
                // quote price thus fills an empty price box, and an empty price field blanks the
                // box.
                if ((this.priceInput.getText() != null && this.priceInput.getText().toString().equals("")) || (this.entrustPrice != null && this.entrustPrice.equals(""))) {
                    this.priceInput.setText(this.entrustPrice);
                }
                if ((this.quantityInput.getText() != null && this.quantityInput.getText().toString().equals("")) || (this.entrustVolume != null && this.entrustVolume.equals(""))) {
                    this.quantityInput.setText(this.entrustVolume);
                }
                if (this.fundValue != null) {
                    this.fundValue.setText(formatAmount(this.fundAmountText, 2));
                }
                // An empty count is shown as "0" from here on.
                if (AppUtil.isEmpty(this.availableVolume)) {
                    this.availableVolume = "0";
                }
                this.availableText = this.availableVolume;
                if (this.maxQuantityView != null) {
                    this.maxQuantityView.setText(formatAmount(this.availableVolume, 2));
                }
                if (this.stockNameLabel != null) {
                    this.stockNameLabel.setText(this.stockName);
                }
                if (this.serialValue != null && this.hasSerialRow) {
                    // The spinner row falls back to its prompt only when no serials were loaded.
                    // The text row shows the selected holding's serial number and amount when
                    // their columns are known.
                    if ("LiuShuiHaoSpinner".equals(this.serialValue.getTag().toString())) {
                        if (this.serialList.size() <= 0) {
                            this.serialValue.setText("点击选择流水号");
                            this.serialValue.setTextColor(this.grayTextColor);
                        }
                    } else if ("LiuShuiHaoTextView".equals(this.serialValue.getTag().toString())) {
                        this.serialValue.setText("流水号");
                        this.serialValue.setTextColor(this.grayTextColor);
                        if (this.formInfo.cellTexts != null && this.serialNumberColumn >= 0 && this.selectedRowIndex < this.formInfo.cellTexts.length) {
                            this.serialValue.setText(this.formInfo.cellTexts[this.selectedRowIndex][this.serialNumberColumn]);
                            this.fundAmountText = this.formInfo.cellTexts[this.selectedRowIndex][this.amountColumn];
                            this.fundValue.setText(formatAmount(this.fundAmountText, 2));
                        }
                    }
                }
            }
            // Without quote views there is nothing more to draw, and the final fund-label update
            // is skipped as well.
            if (this.latestValue == null) {
                return;
            }
            this.latestValue.setText(this.quoteTable[0][1]);
            this.latestValue.setTextColor(this.quoteColorGrid[0][1]);
            this.totalValue.setText(formatAmount(this.quoteTable[1][5], 2));
            this.totalValue.setTextColor(this.quoteColorGrid[1][5]);
            this.limitUpValue.setText(this.quoteTable[1][1]);
            this.limitUpValue.setTextColor(this.quoteColorGrid[1][1]);
            this.limitDownValue.setText(this.quoteTable[1][3]);
            this.limitDownValue.setTextColor(this.quoteColorGrid[1][3]);
            this.buy1Value.setText(this.quoteTable[2][1]);
            this.buy1Amount.setText(formatAmount(this.quoteTable[2][2], 2));
            this.sell1Value.setText(this.quoteTable[2][4]);
            this.sell1Amount.setText(formatAmount(this.quoteTable[2][5], 2));
            this.buy1Value.setTextColor(this.quoteColorGrid[2][1]);
            this.buy1Amount.setTextColor(this.quoteColorGrid[2][2]);
            this.sell1Value.setTextColor(this.quoteColorGrid[2][4]);
            this.sell1Amount.setTextColor(this.quoteColorGrid[2][5]);
            this.buy2Value.setText(this.quoteTable[3][1]);
            this.buy2Amount.setText(formatAmount(this.quoteTable[3][2], 2));
            this.sell2Value.setText(this.quoteTable[3][4]);
            this.sell2Amount.setText(formatAmount(this.quoteTable[3][5], 2));
            this.buy2Value.setTextColor(this.quoteColorGrid[3][1]);
            this.buy2Amount.setTextColor(this.quoteColorGrid[3][2]);
            this.sell2Value.setTextColor(this.quoteColorGrid[3][4]);
            this.sell2Amount.setTextColor(this.quoteColorGrid[3][5]);
            this.buy3Value.setText(this.quoteTable[4][1]);
            this.buy3Amount.setText(formatAmount(this.quoteTable[4][2], 2));
            this.sell3Value.setText(this.quoteTable[4][4]);
            this.sell3Amount.setText(formatAmount(this.quoteTable[4][5], 2));
            this.buy3Value.setTextColor(this.quoteColorGrid[4][1]);
            this.buy3Amount.setTextColor(this.quoteColorGrid[4][2]);
            this.sell3Value.setTextColor(this.quoteColorGrid[4][4]);
            this.sell3Amount.setTextColor(this.quoteColorGrid[4][5]);
            this.buy4Value.setText(this.quoteTable[5][1]);
            this.buy4Amount.setText(formatAmount(this.quoteTable[5][2], 2));
            this.sell4Value.setText(this.quoteTable[5][4]);
            this.sell4Amount.setText(formatAmount(this.quoteTable[5][5], 2));
            this.buy4Value.setTextColor(this.quoteColorGrid[5][1]);
            this.buy4Amount.setTextColor(this.quoteColorGrid[5][2]);
            this.sell4Value.setTextColor(this.quoteColorGrid[5][4]);
            this.sell4Amount.setTextColor(this.quoteColorGrid[5][5]);
            this.buy5Value.setText(this.quoteTable[6][1]);
            this.buy5Amount.setText(formatAmount(this.quoteTable[6][2], 2));
            this.sell5Value.setText(this.quoteTable[6][4]);
            this.sell5Amount.setText(formatAmount(this.quoteTable[6][5], 2));
            this.buy5Value.setTextColor(this.quoteColorGrid[6][1]);
            this.buy5Amount.setTextColor(this.quoteColorGrid[6][2]);
            this.sell5Value.setTextColor(this.quoteColorGrid[6][4]);
            this.sell5Amount.setTextColor(this.quoteColorGrid[6][5]);
            // Views may change width with the new texts.
            updateLayoutSize();
        }
        // Reached when no quote has arrived yet, or after the quote views are written.
        updateFundLabels(false, false);
    }

    /**
     * Lists holding rows as "code name" items in a dialog whose answer returns through
     * onDialogResult under the same action. A single row matching queryStockCode skips the dialog
     * and takes its available count directly. Both the code and name columns must lie inside the
     * first row; otherwise the "查无可用证券代码" message shows.
     */
    protected void showStockPicker(String title, int action) {
        int index = 0;
        if (this.formInfo.cellTexts != null && this.formInfo.cellTexts.length > 0 && this.stockCodeColumn >= 0 && this.stockCodeColumn < this.formInfo.cellTexts[0].length
                && this.stockNameColumn >= 0 && this.stockNameColumn < this.formInfo.cellTexts[0].length) {
            // Example: with queryStockCode "123456" and one row whose code is "123456" no dialog
            // opens. Two rows, or an empty queryStockCode, open the dialog.
            if (this.formInfo.cellTexts.length != 1 || AppUtil.isEmpty(this.queryStockCode) || !this.formInfo.cellTexts[0][this.stockCodeColumn].equals(this.queryStockCode)) {
                String[] items = new String[this.formInfo.cellTexts.length];
                for (; index < this.formInfo.cellTexts.length; index++) {
                    items[index] = this.formInfo.cellTexts[index][this.stockCodeColumn] + " " + this.formInfo.cellTexts[index][this.stockNameColumn];
                }
                new ConfirmDialog(AppState.activity, this.dialogHandler, action, title, items);
                // The rows are cleared once they are in the dialog.
                clearResult();
                return;
            }
            // The single row is row 0, and selectedAccountIndex serves as its row index.
            this.selectedAccountIndex = 0;
            if (this.availableColumn >= 0 && this.formInfo.cellTexts[0].length > this.availableColumn) {
                this.availableText = this.availableVolume = this.formInfo.cellTexts[this.selectedAccountIndex][this.availableColumn];
                this.availableValue.setText(formatAmount(this.availableText, 2));
            }
        } else {
            showMessage(941, "提示", "查无可用证券代码", 1);
        }
    }

    /**
     * Main request step of each page. Before a confirm it builds the layout on first use and pulls
     * the code from the parameters if none is set. It then asks for a quote (428 on buy pages, 429
     * on sell pages), or, without a code, only for the balance through refreshRecords. After a
     * confirm it sends the order without the waiting indicator.
     */
    @Override
    public void prepareOrderRequest(boolean isLocal) {
        // requestInFlight is cleared so the quote answer's balance query can go out; busy stays
        // set until resetInputState.
        this.requestInFlight = false;
        this.busy = true;
        LinkRequest linkRequest = null;
        switch (this.formInfo.columnIndex) {
            case 4001:
                if (!this.orderInProgress) {
                    // A null accountRow means buildLayout has not run yet, so the first request
                    // also creates the views.
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        linkRequest = new LinkRequest(428, 1, this, 1);
                        break;
                    }
                    refreshRecords();
                    return;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            case 4002:
                if (!this.orderInProgress) {
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        linkRequest = new LinkRequest(429, 1, this, 1);
                        break;
                    }
                    refreshRecords();
                    return;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            case 4003:
                if (!this.orderInProgress) {
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        linkRequest = new LinkRequest(428, 1, this, 1);
                        break;
                    }
                    refreshRecords();
                    // Pages 4003 and 4004 under paddings 1500 and 1502 also ask for the risk level
                    // (7108) when starting without a code.
                    if (AppState.config.padding != 1500 && AppState.config.padding != 1502) {
                        return;
                    }
                    LinkRequest riskRequest = new LinkRequest(7108, 1, this, 1);
                    if (riskRequest != null) {
                        riskRequest.isLocal = isLocal;
                        riskRequest.send();
                    }
                    return;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            case 4004:
                if (!this.orderInProgress) {
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        linkRequest = new LinkRequest(429, 1, this, 1);
                        break;
                    }
                    refreshRecords();
                    if (AppState.config.padding != 1500 && AppState.config.padding != 1502) {
                        return;
                    }
                    LinkRequest riskRequest = new LinkRequest(7108, 1, this, 1);
                    if (riskRequest != null) {
                        riskRequest.isLocal = isLocal;
                        riskRequest.send();
                    }
                    return;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            case 4005:
                if (!this.orderInProgress) {
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        // Page 4005 sends its quote here and returns; the effect is the same as
                        // the shared send at the end.
                        LinkRequest quoteRequest = new LinkRequest(428, 1, this, 1);
                        if (quoteRequest != null) {
                            quoteRequest.isLocal = isLocal;
                            quoteRequest.send();
                        }
                        return;
                    }
                    refreshRecords();
                    return;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            case 4006:
                if (!this.orderInProgress) {
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        LinkRequest quoteRequest = new LinkRequest(429, 1, this, 1);
                        if (quoteRequest != null) {
                            quoteRequest.isLocal = isLocal;
                            quoteRequest.send();
                        }
                        // Page 4006 under accountMode 2 also asks for the serial list (417) with
                        // each quote.
                        if (AppState.config.accountMode == 2) {
                            LinkRequest serialRequest = new LinkRequest(417, 1, this, 1);
                            if (serialRequest != null) {
                                serialRequest.isLocal = isLocal;
                                serialRequest.send();
                                return;
                            }
                        }
                        return;
                    }
                    refreshRecords();
                    return;
                }
                // In stock-repay mode the order is 477, whose parameters come from
                // buildRepaymentRequest.
                if (isStockRepayMode()) {
                    linkRequest = new LinkRequest(477, 1, this, 1);
                    linkRequest.showWaiting = false;
                    break;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            case 4022:
                if (!this.orderInProgress) {
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        linkRequest = new LinkRequest(428, 1, this, 1);
                        break;
                    }
                    refreshRecords();
                    return;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            case 4023:
                if (!this.orderInProgress) {
                    if (this.accountRow == null) {
                        buildLayout();
                    }
                    if (AppUtil.isEmpty(this.stockCode)) {
                        onRefresh();
                    }
                    if (!AppUtil.isEmpty(this.stockCode)) {
                        linkRequest = new LinkRequest(429, 1, this, 1);
                        break;
                    }
                    refreshRecords();
                    return;
                }
                linkRequest = new LinkRequest(400, 1, this, 1);
                linkRequest.showWaiting = false;
                break;
            default:
                break;
        }
        if (linkRequest != null) {
            linkRequest.isLocal = isLocal;
            linkRequest.send();
        }
    }

    /**
     * Colours a price against basePrice as whole numbers after removing the point, so both must
     * carry the same number of decimals. "10.50" gives 1050: against a base of 1020 it gets the up
     * colour, against 1050 the normal colour. A parse failure gives the normal colour.
     */
    protected int getPriceColor(String price, int basePrice) {
        int value;
        try {
            value = AppUtil.parseInt(removeDecimalPoint(price));
        } catch (Exception e) {
            return AppUtil.normalColor;
        }
        return value > basePrice ? AppUtil.upColor
                : value < basePrice ? AppUtil.downColor : AppUtil.normalColor;
    }

    /**
     * Quote level 5, built in the same way as level 1.
     */
    protected void buildLevelFiveRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams2, LinearLayout.LayoutParams layoutParams3, int rowHeight) {
        this.level5Row = new LinearLayout(getContext());
        this.level5Row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        this.level5Row.setOrientation(LinearLayout.HORIZONTAL);
        this.level5Row.setGravity(19);
        this.level5Row.setPadding(this.padding * 3, 0, 0, this.padding);
        this.sell5Label = createTextView(getContext());
        this.sell5Label.setLayoutParams(layoutParams);
        this.sell5Label.setTextSize(screen.quoteTextSize);
        this.sell5Label.setText("卖五");
        this.sell5Value = new TextView(getContext());
        this.sell5Value.setLayoutParams(layoutParams2);
        this.sell5Value.setSingleLine();
        this.sell5Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.sell5Value);
        this.sell5Amount = createTextView(getContext());
        this.sell5Amount.setLayoutParams(layoutParams3);
        this.sell5Amount.setTextSize(screen.quoteTextSize);
        this.sell5Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.buy5Label = createTextView(getContext());
        this.buy5Label.setLayoutParams(layoutParams);
        this.buy5Label.setTextSize(screen.quoteTextSize);
        this.buy5Label.setText("买五");
        this.buy5Value = new TextView(getContext());
        this.buy5Value.setLayoutParams(layoutParams2);
        this.buy5Value.setSingleLine();
        this.buy5Value.setTextSize(screen.quoteTextSize);
        bindValueClick(this.buy5Value);
        this.buy5Amount = createTextView(getContext());
        this.buy5Amount.setLayoutParams(layoutParams3);
        this.buy5Amount.setTextSize(screen.quoteTextSize);
        this.buy5Amount.setGravity(Gravity.CENTER_HORIZONTAL);
        this.level5Row.addView(this.sell5Label);
        this.level5Row.addView(this.sell5Value);
        this.level5Row.addView(this.sell5Amount);
        this.level5Row.addView(createSpacer(true, rowHeight));
        this.level5Row.addView(this.buy5Label);
        this.level5Row.addView(this.buy5Value);
        this.level5Row.addView(this.buy5Amount);
    }

    /**
     * Quote request parameters: code, direction and credit type from tradeMode, the typed price,
     * and NeedCheck. The parameters go onto the request, and the method returns null.
     */
    protected byte[] buildQuoteRequest(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            linkRequest.put("StartPos", "0");
            linkRequest.put("MaxCount", "100");
            linkRequest.put("StockCode", this.stockCode);
            linkRequest.put("WTACCOUNT", "");
            linkRequest.put("WTACCOUNTTYPE", "");
            String direction = "";
            String creditType = "0";
            // Modes 1, 3 and 5 send "B", and modes 2, 4 and 6 send "S"; each uses its own mode
            // number as credit type. Mode 7 takes direction and credit type from directionIndex.
            // Page 4025 with no mode sends "0" under padding 1100 and "0w" otherwise.
            switch (this.tradeMode) {
                case 1:
                case 3:
                case 5:
                    direction = "B";
                    creditType = "" + this.tradeMode;
                    break;
                case 2:
                case 4:
                case 6:
                    direction = "S";
                    creditType = "" + this.tradeMode;
                    break;
                case 7:
                    if (this.directionIndex == 0) {
                        direction = "0s";
                        creditType = "8";
                        break;
                    }
                    if (this.directionIndex == 1) {
                        direction = "0t";
                        creditType = "9";
                    }
                    break;
                default:
                    if (this.formInfo.columnIndex == 4025) {
                        direction = AppState.config.padding == 1100 ? "0" : "0w";
                    }
                    break;
            }
            // Action 461 carries only the common fields.
            switch (linkRequest.action) {
                case 461:
                    break;
                default:
                    linkRequest.put("Price", this.entrustPrice);
                    linkRequest.put("Direction", direction);
                    linkRequest.put("NeedCheck", this.needCheckFlag);
                    // With protocol2013, credit type and price type are sent as separate fields;
                    // otherwise both go into one CRLF-separated HsString.
                    if (AppState.protocol2013) {
                        linkRequest.put("CREDITTYPE", new StringBuilder(String.valueOf(creditType)).toString());
                        linkRequest.put("PRICETYPE", "0");
                        break;
                    }
                    linkRequest.put("HsString", "\r\nCREDITTYPE=" + creditType + "\r\nPRICETYPE=0\r\n");
                    break;
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public void closePage() {
        // busy is cleared before the page closes.
        resetInputState();
        super.closePage();
    }

    /**
     * Writes stockCode into the code input. The filter is set first so a longer value is not cut:
     * 6 characters while the user is typing in it, 100 otherwise. flag is only logged.
     */
    public void updateStockInput(String flag) {
        if (this.stockCodeInput != null) {
            if (this.stockCodeInput.hasFocus()) {
                this.stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                this.stockCodeInput.setText(this.stockCode);
            } else {
                this.stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                if (!AppUtil.isEmpty(this.stockCode)) {
                    this.stockCodeInput.setText(this.stockCode);
                } else {
                    this.stockCodeInput.setText("");
                }
            }
        }
        Logger.log("setCountTextView", "flag=" + flag);
    }

    /**
     * Holding list parameters: the account, start 0 and up to 1000 rows. The code filter is added
     * only when queryStockCode is set and the action is not 418.
     */
    protected byte[] buildHoldingRequest(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            linkRequest.put("account", AppState.lastJyAddress.accountId);
            linkRequest.put("StartPos", "0");
            linkRequest.put("MaxCount", "1000");
            if (linkRequest.action != 418 && !AppUtil.isEmpty(this.queryStockCode)) {
                linkRequest.put("StockCode", this.queryStockCode);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Horizontal separator between footer rows. In the dark theme it is 1dp with a line or 7dp
     * without; elsewhere its height is 0, so it takes no space.
     */
    protected View createDivider(boolean withLine) {
        int height = screen.isDarkTheme() ? withLine ? screen.dpToPx(1) : screen.dpToPx(7) : 0;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), height));
        layout.setBackgroundColor(Color.rgb(34, 34, 34));
        layout.setPadding(this.padding * 3, 0, this.padding * 3, 0);
        if (withLine) {
            TextView line = new TextView(layout.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth(), screen.dpToPx(1));
            params.gravity = 17;
            line.setLayoutParams(params);
            line.setBackgroundColor(Color.rgb(43, 43, 43));
            layout.addView(line);
        }
        return layout;
    }

    /**
     * Flag events need nothing on this page.
     */
    public void onFlagEvent(String str) {
    }

    /**
     * The 407 answer needs no parsing here.
     */
    protected boolean acceptResponse(LinkRequest linkRequest) {
        return true;
    }

    /**
     * Appends the confirm question. In landscape layouts the "1" entry of PARAM_DialogBUTTONS,
     * which submitOrder sets just before, is extracted. A non-empty result is placed in the
     * question; otherwise the general question is used.
     */
    public String buildConfirmMessage(String message) {
        if (AppState.isLandscapeKind()) {
            String buttons = AppUtil.getParam("PARAM_DialogBUTTONS", false);
            if (!AppUtil.isEmpty(buttons)) {
                String actionText = screen.extractValue(buttons, "1");
                if (!AppUtil.isEmpty(actionText)) {
                    return String.format(message + "是否%s该证券?", actionText);
                }
            }
        }
        return message + "是否同意发出该笔委托?";
    }

    /**
     * Reads the account grid of a quote answer. No rows clears the available count.
     */
    public boolean parseAccountGrid(LinkRequest linkRequest) {
        if (linkRequest.answerData.getInt("MaxCount") <= 0) {
            this.availableVolume = "";
        } else {
            String grid = linkRequest.answerData.getString("Grid");
            if (grid != null) {
                // Rows are counted by CR (13) characters, and the header row is dropped when there
                // is more than one row.
                int rowCount = LinkRequest.countChar(grid, 13);
                this.accountTable = LinkRequest.splitLines(grid, rowCount);
                if (rowCount > 1) {
                    String[][] trimmed = (String[][]) Array.newInstance(String.class, this.accountTable.length - 1, this.accountTable[0].length);
                    System.arraycopy(this.accountTable, 1, trimmed, 0, this.accountTable.length - 1);
                    this.accountTable = trimmed;
                }
                // Under accountMode 0 or 1, sell pages 4002 and 4006 with paddings 1500 and 1502
                // take the sellable count from a holding query (403) for this code instead of from
                // the account row, and return at once.
                if (AppState.config.accountMode == 0 || AppState.config.accountMode == 1) {
                    switch (this.formInfo.columnIndex) {
                        case 4002:
                        case 4006: {
                            if (AppState.config.padding != 1500 && AppState.config.padding != 1502) {
                                break;
                            }
                            this.queryStockCode = this.stockCode;
                            this.selectedRowIndex = 0;
                            this.availableVolume = "";
                            LinkRequest holdingRequest = new LinkRequest(403, 1, this, 1);
                            holdingRequest.showWaiting = false;
                            holdingRequest.isLocal = true;
                            holdingRequest.send();
                            return true;
                        }
                        default:
                            break;
                    }
                    // Otherwise the count is column 2 of the chosen account. A grid of one-cell
                    // rows counts as no accounts, and accountTable becomes null.
                    if (this.selectedAccountIndex < this.accountTable.length) {
                        if (this.accountTable != null && this.accountTable.length > 0 && this.accountTable[0] != null && this.accountTable[0].length > 1) {
                            this.availableVolume = this.accountTable[this.selectedAccountIndex][2];
                        } else {
                            this.accountTable = null;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Removes the first point: "10.50" gives "1050". Text without a point, or null, makes the
     * substring fail, and null is returned.
     */
    protected String removeDecimalPoint(String str) {
        String result = null;
        try {
            result = str.substring(0, str.indexOf('.')) + str.substring(str.indexOf('.') + 1);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Balance and debit list parameters; the code is added only on page 4005 and only when set.
     */
    protected byte[] buildRepayRequest(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            linkRequest.put("account", AppState.lastJyAddress.accountId);
            linkRequest.put("StartPos", "0");
            linkRequest.put("MaxCount", "1000");
            if (this.formInfo.columnIndex == 4005 && !AppUtil.isEmpty(this.stockCode)) {
                linkRequest.put("StockCode", this.stockCode);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * In the compact layout, gives the code input a right-hand icon and its action. Pages 4002,
     * 4005 and 4006 get CreditIconListener, except page 4005 under padding 1100; pages 4003 and
     * 4004 get TransferDialogListener. Other pages, and the full layout, get neither.
     */
    public void applyInputIcon(String resourceName) {
        switch (this.formInfo.columnIndex) {
            case 4002:
            case 4005:
            case 4006:
                if (AppState.config.compactLayout
                        && (AppState.config.padding != 1100 || this.formInfo.columnIndex != 4005)) {
                    this.stockCodeInput.setRightDrawable(getResources().getDrawable(AppUtil.getDrawableId(AppState.activity, resourceName)), true);
                    this.stockCodeInput.setActionCallback(new CreditIconListener(this));
                }
                break;
            case 4003:
            case 4004:
                if (AppState.config.compactLayout) {
                    this.stockCodeInput.setRightDrawable(getResources().getDrawable(AppUtil.getDrawableId(AppState.activity, resourceName)), true);
                    this.stockCodeInput.setActionCallback(new TransferDialogListener(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same parameters as buildRepayRequest, but with no code in any case.
     */
    protected byte[] buildAccountRequest(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            linkRequest.put("account", AppState.lastJyAddress.accountId);
            linkRequest.put("StartPos", "0");
            linkRequest.put("MaxCount", "1000");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    // Prefers the buy/sell variant of an icon ("...1" for buy modes, "...0" for sell modes).
    public int getIconResId(String name) {
        // tradeMode 0 is even and so gets the "0" variant. An id of 0 or less means no such
        // drawable, and the plain name is used.
        int resourceId = AppUtil.getDrawableId(getContext(), name + (this.tradeMode % 2 == 1 ? "1" : "0"));
        return resourceId <= 0 ? AppUtil.getDrawableId(getContext(), name) : resourceId;
    }

    /**
     * A 5dp band of the given colour between input rows in the dark theme; its height is 0
     * elsewhere.
     */
    protected View createColorSpacer(int color) {
        int height = screen.isDarkTheme() ? screen.dpToPx(5) : 0;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), height));
        layout.setBackgroundColor(color);
        return layout;
    }

    /**
     * Parameters for action 407: account, start 0, up to 1000 rows, plus the code when one is set.
     */
    protected byte[] buildStockRequest(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            linkRequest.put("account", AppState.lastJyAddress.accountId);
            linkRequest.put("StartPos", "0");
            linkRequest.put("MaxCount", "1000");
            if (!AppUtil.isEmpty(this.stockCode)) {
                linkRequest.put("StockCode", this.stockCode);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Applies a picker choice. The chosen row's code goes into the code input, and its available
     * count, when the rows have one, into the available view. The price is cleared so the next
     * quote supplies a fresh one.
     */
    protected void selectRow(int index) {
        this.entrustPrice = "";
        // The index is checked against the row count and the code column against the first row's
        // width. A row past the end leaves the input unchanged.
        if (this.formInfo.cellTexts != null && this.formInfo.cellTexts.length > index && this.formInfo.cellTexts[0].length > this.stockCodeColumn) {
            this.stockCodeInput.setText(this.formInfo.cellTexts[index][this.stockCodeColumn]);
            if (this.availableColumn >= 0 && this.formInfo.cellTexts[0].length > this.availableColumn) {
                this.availableText = this.availableVolume = this.formInfo.cellTexts[index][this.availableColumn];
                this.availableValue.setText(formatAmount(this.availableText, 2));
            }
        }
        refreshViews();
    }

    /**
     * Stores the risk grid minus its header in cellTexts; if that copy fails, the whole grid is
     * kept. riskColumn comes from KHFXJBIndex and is -1 when the key is absent.
     */
    protected boolean parseRiskLevel(LinkRequest linkRequest) {
        this.formInfo.itemCount = linkRequest.answerData.getInt("MaxCount");
        String grid = linkRequest.answerData.getString("Grid");
        if (grid != null) {
            String[][] rows = LinkRequest.splitLines(grid, this.formInfo.itemCount);
            try {
                this.formInfo.cellTexts = (String[][]) Array.newInstance(String.class, rows.length - 1, rows[0].length);
                System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
            } catch (Exception e) {
                this.formInfo.cellTexts = rows;
            }
            try {
                this.riskColumn = linkRequest.answerData.getInt("KHFXJBIndex", -1);
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Shows the account at index in the selector and sets availableVolume for it; without a
     * selector nothing happens. An index beyond accountTable shows the prompt and clears the
     * count.
     */
    public void updateSelectedAccount(int index) {
        if (this.accountSelector != null) {
            if (this.accountTable != null && this.accountTable.length > index) {
                this.accountSelector.setText(this.accountTable[index][0]);
                this.accountSelector.setTextColor(this.darkTextColor);
                // The labelled block lets the sell-page branch skip the account-column read below.
                selection: {
                    switch (this.formInfo.columnIndex) {
                        case 4002:
                        case 4006:
                            // Sell pages 4002 and 4006 under paddings 1500 and 1502 take the count
                            // from the selected holding row, or "" when there is no holding list.
                            if (AppState.config.padding != 1500 && AppState.config.padding != 1502) {
                                break;
                            }
                            if (this.availableColumn >= 0 && hasHoldingList() && this.formInfo.cellTexts[0].length > this.availableColumn) {
                                this.availableVolume = this.formInfo.cellTexts[this.selectedRowIndex][this.availableColumn];
                                break selection;
                            }
                            this.availableVolume = "";
                            break selection;
                        default:
                            break;
                    }
                    // Other pages read column 2 of the row at selectedAccountIndex.
                    if (this.accountTable != null) {
                        this.availableVolume = this.accountTable[this.selectedAccountIndex][2];
                    }
                }
                // Paddings 1600 and 1602 use the account's column 2 in every case, overriding the
                // holding count.
                if (AppState.config.padding == 1602 || AppState.config.padding == 1600) {
                    this.availableVolume = this.accountTable[this.selectedAccountIndex][2];
                }
            } else {
                this.accountSelector.setText("点击选择帐号");
                this.accountSelector.setTextColor(this.grayTextColor);
                this.availableVolume = "";
            }
            // Decimals are cut: "300.00" becomes "300".
            if (!AppUtil.isEmpty(this.availableVolume) && this.availableVolume.indexOf(".") > 0) {
                this.availableVolume = this.availableVolume.substring(0, this.availableVolume.indexOf("."));
            }
            updateLayoutSize();
        }
    }

    /**
     * Reads a holding grid for the available count. Each column key has a fallback: kyindex then
     * StockNumIndex, stockindex then stockcodeindex, stocknameindex then stockname.
     */
    protected void parseAvailableGrid(LinkRequest linkRequest) {
        int count = linkRequest.answerData.getInt("MaxCount");
        if (count <= 0) {
            this.availableVolume = "";
        } else {
            String grid = linkRequest.answerData.getString("Grid");
            if (grid != null) {
                this.availableColumn = linkRequest.answerData.getInt("kyindex", -1);
                if (this.availableColumn < 0) {
                    this.availableColumn = linkRequest.answerData.getInt("StockNumIndex", -1);
                }
                this.stockCodeColumn = linkRequest.answerData.getInt("stockindex", -1);
                if (this.stockCodeColumn < 0) {
                    this.stockCodeColumn = linkRequest.answerData.getInt("stockcodeindex", -1);
                }
                this.stockNameColumn = linkRequest.answerData.getInt("stocknameindex", -1);
                if (this.stockNameColumn < 0) {
                    this.stockNameColumn = linkRequest.answerData.getInt("stockname", -1);
                }
                // The header row is dropped.
                String[][] rows = LinkRequest.splitLines(grid, count);
                this.formInfo.cellTexts = (String[][]) Array.newInstance(String.class, rows.length - 1, rows[0].length);
                System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
                // The first row whose code equals stockCode supplies availableVolume and
                // matchedAvailable. The grid is then discarded, so no picker opens.
                if (!this.stockMatchDone) {
                    for (int i = 0; i < this.formInfo.cellTexts.length; i++) {
                        if (this.formInfo.cellTexts[i][this.stockCodeColumn].equals(this.stockCode)) {
                            this.matchedAvailable = this.availableVolume = this.formInfo.cellTexts[i][this.availableColumn];
                            break;
                        }
                    }
                    this.formInfo.cellTexts = null;
                }
                // Without a match, matchedAvailable becomes "0".
                if (AppUtil.isEmpty(this.matchedAvailable)) {
                    this.matchedAvailable = "0";
                }
            }
        }
    }

    /**
     * Reads the balance grid into fundAmountText for the current mode. Each usable data row
     * overwrites the value, so the last matching row wins, and the result is cut to two decimals.
     */
    protected boolean parseBalanceGrid(LinkRequest linkRequest) {
        int row = 0;
        int count = linkRequest.answerData.getInt("MaxCount");
        if (count > 0) {
            String grid = linkRequest.answerData.getString("Grid");
            if (grid != null) {
                // A header exists when the grid has one more CR than MaxCount; MaxCount 2 with
                // three CRs means a header plus two rows.
                boolean hasHeader = LinkRequest.countChar(grid, 13) == count + 1;
                // count is raised by one so splitLines keeps the header line.
                count++;
                String[][] rows = LinkRequest.splitLines(grid, count);
                // With a header there must be at least one data row.
                if (rows != null && (!hasHeader || rows.length > 1)) {
                    int debtColumn = linkRequest.answerData.getInt("fzzjeindex", -1);
                    int debitAmountColumn = linkRequest.answerData.getInt("debitamountindex", -1);
                    int usableColumn = linkRequest.answerData.getInt("usableindex", -1);
                    boolean marginAccount = AppState.config.padding == 2100 || AppState.config.padding == 2101;
                    int creditBalanceColumn = linkRequest.answerData.getInt("CreditBalanceIndex", -1);
                    // On margin paddings 2100/2101, modes 3 and 4 read the credit balance column
                    // as their debt column.
                    if ((this.tradeMode == 4 || this.tradeMode == 3) && marginAccount) {
                        debtColumn = creditBalanceColumn;
                    }
                    // Decides whether mode 5 reads the debt column (paddings 1500, 1502 and the
                    // margin paddings) or the debit amount column.
                    boolean useDebt = AppState.config.padding == 1500 || AppState.config.padding == 1502 || marginAccount;
                    int stockColumn = linkRequest.answerData.getInt("StockIndex", -1);
                    // Paddings 1600/1602 fall back to StockNumIndex for mode 5's debit column.
                    if (this.tradeMode == 5 && debitAmountColumn < 0 && (AppState.config.padding == 1600
                            || AppState.config.padding == 1602)) {
                        debitAmountColumn = linkRequest.answerData.getInt("StockNumIndex", -1);
                    }
                    int firstRow = hasHeader ? 1 : 0;
                    // The grid is used only if the columns each mode needs lie inside the first
                    // data row: the debt column for modes 3, 4 and 6, the debt or debit column for
                    // mode 5, and the usable column for mode 1.
                    if ((this.tradeMode != 6 && this.tradeMode != 4 && this.tradeMode != 3 || debtColumn >= 0 && debtColumn < rows[firstRow].length)
                            && (this.tradeMode != 5 || (!useDebt || debtColumn >= 0 && debtColumn < rows[firstRow].length)
                            && (useDebt || debitAmountColumn >= 0 && debitAmountColumn < rows[firstRow].length))
                            && (this.tradeMode != 1 || usableColumn >= 0 && usableColumn < rows[firstRow].length)) {
                        if (hasHeader) {
                            row = 1;
                        }
                        for (; row < rows.length; row++) {
                            String[] values = rows[row];
                            // With a stock column above 0, only rows of the current code count,
                            // and a row too short to hold that column is skipped.
                            if (stockColumn > 0) {
                                try {
                                    if (!this.stockCode.equals(values[stockColumn])) {
                                        continue;
                                    }
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            if (this.tradeMode != 6 && this.tradeMode != 4 && this.tradeMode != 3) {
                                if (this.tradeMode == 5) {
                                    if (useDebt) {
                                        this.fundAmountText = values[debtColumn];
                                    } else {
                                        this.fundAmountText = values[debitAmountColumn];
                                    }
                                    // Paddings 1600/1602 stop at the first row of this code and
                                    // return its debit amount.
                                    if (stockColumn >= 0 && (AppState.config.padding == 1600
                                            || AppState.config.padding == 1602) && values[stockColumn].equals(this.stockCode)
                                            && debitAmountColumn > 0 && debitAmountColumn < values.length) {
                                        this.fundAmountText = values[debitAmountColumn];
                                        this.fundAmountText = truncateDecimals(this.fundAmountText, 2);
                                        return true;
                                    }
                                    // When both the debit and debt columns fit the row, the debt
                                    // value replaces the one chosen above.
                                    if (debitAmountColumn > 0 && debitAmountColumn < values.length) {
                                        if (debtColumn > 0 && debtColumn < values.length) {
                                            this.fundAmountText = values[debtColumn];
                                        }
                                    } else if (debitAmountColumn > 0 && debitAmountColumn < values.length) {
                                        this.fundAmountText = values[debitAmountColumn];
                                    }
                                } else if ((this.tradeMode == 1 || this.tradeMode == 2) && usableColumn > 0 && usableColumn < values.length) {
                                    // Modes 1 and 2 show usable funds.
                                    this.fundAmountText = values[usableColumn];
                                }
                            } else if (debtColumn > 0 && debtColumn < values.length) {
                                // Modes 3, 4 and 6 show the debt column.
                                this.fundAmountText = values[debtColumn];
                            }
                            this.fundAmountText = truncateDecimals(this.fundAmountText, 2);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stores the 408 debit list minus its header as picker rows and reads its debit, code and name
     * columns. debitamountindex falls back to CurrDebitAmountIndex, and stockname to
     * stocknameindex.
     */
    protected boolean parseDebitGrid(LinkRequest linkRequest) {
        this.formInfo.itemCount = linkRequest.answerData.getInt("MaxCount");
        if (this.formInfo.itemCount > 0) {
            String grid = linkRequest.answerData.getString("Grid");
            if (grid != null) {
                String[][] rows = LinkRequest.splitLines(grid, this.formInfo.itemCount);
                this.formInfo.cellTexts = (String[][]) Array.newInstance(String.class, rows.length - 1, rows[0].length);
                System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
                if (AppState.config.padding == 3200 && this.formInfo.columnIndex == 4005 && linkRequest.action == 408
                        ? this.formInfo.cellTexts != null && this.formInfo.cellTexts.length > 0 : this.formInfo.cellTexts != null && this.formInfo.cellTexts.length >= 1) {
                    this.debitColumn = linkRequest.answerData.getInt("debitamountindex", -1);
                    if (this.debitColumn < 0) {
                        this.debitColumn = linkRequest.answerData.getInt("CurrDebitAmountIndex", -1);
                    }
                    // The code column is read only from stockcodeindex. If that key is absent it
                    // becomes -1, and showStockPicker then shows the "查无可用证券代码" message.
                    this.stockCodeColumn = linkRequest.answerData.getInt("stockcodeindex", -1);
                    this.stockNameColumn = linkRequest.answerData.getInt("stockname", -1);
                    if (this.stockNameColumn == -1) {
                        this.stockNameColumn = linkRequest.answerData.getInt("stocknameindex", -1);
                    }
                    if (this.tradeMode == 5 && this.debitColumn >= 0 && this.debitColumn >= this.formInfo.cellTexts[0].length) {}
                }
            }
        }
        return true;
    }

    /**
     * Stores a holding list minus its header as picker rows and reads the available, code, name,
     * serial and amount columns.
     */
    protected boolean parseHoldingRecords(LinkRequest linkRequest) {
        int skipped = 0;
        this.formInfo.itemCount = linkRequest.answerData.getInt("MaxCount");
        String grid = linkRequest.answerData.getString("Grid");
        if (grid != null) {
            String[][] rows = LinkRequest.splitLines(grid, this.formInfo.itemCount);
            this.formInfo.cellTexts = null;
            int[] emptyRows = new int[rows.length];
            int countColumn;
            int emptyCount;
            // Under accountMode 2 on page 4004, rows whose DRKRCountIndex count is 0 or less are
            // left out. A skipped row is marked with its own index; row 0 is the header, so any
            // non-zero mark means skipped.
            if (AppState.config.accountMode == 2 && this.formInfo.columnIndex == 4004
                    && (countColumn = linkRequest.answerData.getInt("DRKRCountIndex", -1)) >= 0) {
                emptyCount = 0;
                for (int row = 1; row < rows.length; row++) {
                    if (AppUtil.parseInt(rows[row][countColumn]) <= 0) {
                        emptyRows[row] = row;
                        emptyCount++;
                    }
                }
            } else {
                emptyCount = 0;
            }
            if (emptyCount > 0) {
                // Example: a header plus rows 1–3, with row 2 empty, gives two entries, rows 1 and
                // 3.
                this.formInfo.cellTexts = new String[rows.length - emptyCount - 1][];
                for (int row = 1; row < rows.length; row++) {
                    if (emptyRows[row] != 0) {
                        skipped++;
                    } else {
                        this.formInfo.cellTexts[row - skipped - 1] = rows[row];
                    }
                }
            } else {
                // With no rows skipped, the header is dropped by copying; if that copy fails, the
                // whole grid, header included, is kept.
                try {
                    this.formInfo.cellTexts = (String[][]) Array.newInstance(String.class, rows.length - 1, rows[0].length);
                    System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
                } catch (Exception e) {
                    this.formInfo.cellTexts = rows;
                }
            }
            try {
                this.availableColumn = linkRequest.answerData.getInt("kyindex", -1);
                this.stockCodeColumn = linkRequest.answerData.getInt("stockcodeindex", -1);
                this.stockNameColumn = linkRequest.answerData.getInt("stockname", -1);
                if (this.stockNameColumn == -1) {
                    this.stockNameColumn = linkRequest.answerData.getInt("stocknameindex", -1);
                }
                // The code column falls back to stockindex, and above the name column falls back
                // to stocknameindex.
                if (this.stockCodeColumn == -1) {
                    this.stockCodeColumn = linkRequest.answerData.getInt("stockindex", -1);
                }
                this.serialNumberColumn = linkRequest.answerData.getInt("lshindex", -1);
                this.amountColumn = linkRequest.answerData.getInt("SQAmountIndex", -1);
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Stores the serial grid minus its header and appends one {serial, amount} pair per row to
     * serialList. Nothing here empties the list, so repeated answers add to it. A missing column
     * stops the loop quietly, keeping the pairs added so far.
     */
    protected boolean parseSerialList(LinkRequest linkRequest) {
        this.formInfo.itemCount = linkRequest.answerData.getInt("MaxCount");
        String grid = linkRequest.answerData.getString("Grid");
        if (grid != null) {
            String[][] rows = LinkRequest.splitLines(grid, this.formInfo.itemCount);
            try {
                this.formInfo.cellTexts = (String[][]) Array.newInstance(String.class, rows.length - 1, rows[0].length);
                System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
            } catch (Exception e) {
                this.formInfo.cellTexts = rows;
            }
            try {
                this.serialNumberColumn = linkRequest.answerData.getInt("lshindex", -1);
                this.amountColumn = linkRequest.answerData.getInt("SQJEIndex", -1);
                for (int i = 0; i < this.formInfo.cellTexts.length; i++) {
                    this.serialList.add(new String[]{this.formInfo.cellTexts[i][this.serialNumberColumn], this.formInfo.cellTexts[i][this.amountColumn]});
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Order parameters for stock repay (477): the same fields as buildOrderBody, plus DEBITSTR.
     */
    protected byte[] buildRepaymentRequest(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            linkRequest.put("account", AppState.lastJyAddress.accountId);
            linkRequest.put("StockCode", this.stockCode);
            linkRequest.put("WTACCOUNT", this.accountTable[this.selectedAccountIndex][0]);
            linkRequest.put("WTACCOUNTTYPE", this.accountTable[this.selectedAccountIndex][1]);
            linkRequest.put("Direction", this.tradeMode != 1 && this.tradeMode != 3 && this.tradeMode != 5 ? "S" : "B");
            linkRequest.put("Price", this.entrustPrice);
            linkRequest.put("Volume", this.entrustVolume);
            String detail = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", false);
            String[] parts;
            try {
                // A null parameter makes split fail, and six "0" parts are used instead, giving
                // DEBITSTR "0|0|0|0|".
                parts = detail.split(",");
            } catch (Exception e) {
                parts = new String[]{"0", "0", "0", "0", "0", "0"};
            }
            // Parts 2–5 are joined, each followed by "|". With fewer than six parts this throws;
            // the outer handler logs it, and the request keeps only the fields put before.
            linkRequest.put("DEBITSTR", parts[2] + "|" + parts[3] + "|" + parts[4] + "|" + parts[5] + "|");
            if (AppState.protocol2013) {
                linkRequest.put("PRICETYPE", "0");
                linkRequest.put("CREDITTYPE", new StringBuilder(String.valueOf(this.tradeMode)).toString());
            } else {
                linkRequest.put("HsString", "\r\nPRICETYPE=0\r\nCREDITTYPE=" + this.tradeMode + "\r\n");
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Order parameters: account, code, the chosen shareholder account and its type, price and
     * quantity, direction "B" for modes 1, 3 and 5 and "S" otherwise, and the mode number as
     * credit type.
     */
    protected byte[] buildOrderBody(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            linkRequest.put("account", AppState.lastJyAddress.accountId);
            linkRequest.put("StockCode", this.stockCode);
            linkRequest.put("WTACCOUNT", this.accountTable[this.selectedAccountIndex][0]);
            linkRequest.put("WTACCOUNTTYPE", this.accountTable[this.selectedAccountIndex][1]);
            linkRequest.put("Direction", this.tradeMode != 1 && this.tradeMode != 3 && this.tradeMode != 5 ? "S" : "B");
            linkRequest.put("Price", this.entrustPrice);
            linkRequest.put("Volume", this.entrustVolume);
            if (AppState.protocol2013) {
                linkRequest.put("PRICETYPE", "0");
                linkRequest.put("CREDITTYPE", new StringBuilder(String.valueOf(this.tradeMode)).toString());
            } else {
                linkRequest.put("HsString", "\r\nPRICETYPE=0\r\nCREDITTYPE=" + this.tradeMode + "\r\n");
            }
            // Under accountMode 2 the serial view's text is sent as contactId.
            if (AppState.config.accountMode == 2 && this.serialValue != null && this.serialValue.getText() != null) {
                linkRequest.put("contactId", this.serialValue.getText().toString());
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Parameters for a request that uses both account tables. Page 1989 takes the second address
     * and creditAccountTable; other pages take the trading address and accountTable.
     * directionIndex 0 sends "1", anything else "2".
     */
    public byte[] buildTradeRequest(LinkRequest linkRequest) {
        try {
            linkRequest.clearParams();
            if (this.formInfo.columnIndex == 1989) {
                linkRequest.put("Account", AppState.lastCode2Address.accountId);
            } else {
                linkRequest.put("Account", AppState.lastJyAddress.accountId);
            }
            linkRequest.put("StockCode", this.stockCode);
            if (this.formInfo.columnIndex == 1989) {
                linkRequest.put("WTAccount", this.creditAccountTable[this.selectedAccountIndex][0]);
                linkRequest.put("WTAccountType", this.creditAccountTable[this.selectedAccountIndex][1]);
            } else {
                linkRequest.put("WTAccount", this.accountTable[this.selectedAccountIndex][0]);
                linkRequest.put("WTAccountType", this.accountTable[this.selectedAccountIndex][1]);
            }
            linkRequest.put("Direction", this.directionIndex == 0 ? "1" : "2");
            linkRequest.put("Volume", this.entrustVolume);
            // accountMode 0 adds the fund account and lead value of the last Zx address and the
            // chosen credit account. accountMode 2 adds the credit account and CREDITTYPE equal to
            // directionIndex + 1.
            if (AppState.config.accountMode == 0) {
                linkRequest.put("PFUNDACCOUNT", AppState.lastZxAddress.accountId);
                linkRequest.put("PWTACCOUNT", this.creditAccountTable[this.creditAccountIndex][0]);
                linkRequest.put("Lead", AppState.lastZxAddress.leadValue);
            } else if (AppState.config.accountMode == 2) {
                linkRequest.put("PWTACCOUNT", this.creditAccountTable[this.creditAccountIndex][0]);
                linkRequest.put("CREDITTYPE", new StringBuilder(String.valueOf(this.directionIndex + 1)).toString());
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Reads a quote answer: name, code and price first, then the buysell string into quoteTable
     * and quoteColorGrid, then the account grid. It ends by asking for the balance through
     * updateFundLabels(true, false).
     */
    protected boolean parseQuoteResponse(LinkRequest linkRequest) {
        String bankVolume = linkRequest.answerData.getString("BankVolume");
        if (bankVolume != null) {
            this.bankVolumeInfo = bankVolume;
        } else {
            this.bankVolumeInfo = "";
        }
        // After both steps bankVolumeInfo holds BankLsh only when BankVolume was absent or empty;
        // in every other case it holds "".
        String bankSerial = linkRequest.answerData.getString("BankLsh");
        if (bankSerial != null && (this.bankVolumeInfo == null || this.bankVolumeInfo.equals(""))) {
            this.bankVolumeInfo = bankSerial;
        } else {
            this.bankVolumeInfo = "";
        }
        // A missing title also clears the price, so a code the quote does not know leaves the
        // price input empty.
        String title = linkRequest.answerData.getString("Title");
        if (title != null) {
            this.stockName = title;
        } else {
            this.stockName = "";
            this.entrustPrice = "";
        }
        // The answer's code replaces the typed one.
        String code = linkRequest.answerData.getString("StockCode");
        if (code != null) {
            this.stockCode = code;
        }
        // A ContactID sets the price only for a code different from the last one; either way the
        // code is remembered in contactStockCode.
        String contactId = linkRequest.answerData.getString("ContactID");
        if (contactId != null) {
            if (this.contactStockCode == null || !this.stockCode.equals(this.contactStockCode)) {
                this.entrustPrice = contactId;
            }
            this.contactStockCode = this.stockCode;
        } else {
            this.contactStockCode = this.stockCode;
        }
        // On the order pages the quote's Price becomes latestPrice, or "" when absent.
        if (usesServerPrice(this.formInfo.columnIndex)) {
            String price = linkRequest.answerData.getString("Price");
            if (price != null) {
                this.latestPrice = price;
                this.contactStockCode = this.stockCode;
            } else {
                this.latestPrice = "";
                this.contactStockCode = this.stockCode;
            }
        } else {
            this.latestPrice = this.entrustPrice;
        }
        linkRequest.answerData.getString("Volume");
        linkRequest.answerData.getString("Amount");
        // The buysell fields are '|'-separated. Field 0 is total volume; 1–4 are the level-1 bid
        // price, bid volume, ask price and ask volume; 5 is the base price; 6–7 are limit up and
        // down; 8–15 are the bid price/volume pairs for levels 2–5; 16–23 are the ask pairs; 24 is
        // current volume; 25 is the change.
        String buySell = linkRequest.answerData.getString("buysell");
        if (buySell != null) {
            this.confirmedStockCode = this.stockCode;
            this.buySellData = buySell;
            String[] fields = AppUtil.split(this.buySellData, '|');
            this.totalVolumeText = getArrayValue(fields, 0);
            if (this.totalVolumeText == null) {
                this.totalVolumeText = "";
            }
            this.extraInfoText = getArrayValue(fields, 5);
            this.quoteTable = new String[][]{{"最新", this.latestPrice, "涨幅", getArrayValue(fields, 25), "现量", getArrayValue(fields, 24)},
                    {"涨停", getArrayValue(fields, 6), "跌停", getArrayValue(fields, 7), "总量", getArrayValue(fields, 0)},
                    {"买一", getArrayValue(fields, 1), getArrayValue(fields, 2), "卖一", getArrayValue(fields, 3), getArrayValue(fields, 4)},
                    {"买二", getArrayValue(fields, 8), getArrayValue(fields, 9), "卖二", getArrayValue(fields, 16), getArrayValue(fields, 17)},
                    {"买三", getArrayValue(fields, 10), getArrayValue(fields, 11), "卖三", getArrayValue(fields, 18), getArrayValue(fields, 19)},
                    {"买四", getArrayValue(fields, 12), getArrayValue(fields, 13), "卖四", getArrayValue(fields, 20), getArrayValue(fields, 21)},
                    {"买五", getArrayValue(fields, 14), getArrayValue(fields, 15), "卖五", getArrayValue(fields, 22), getArrayValue(fields, 23)}};
            // Each price is coloured against field 5, while volume cells get a fixed colour.
            try {
                int basePrice = AppUtil.parseInt(removeDecimalPoint(this.extraInfoText));
                // In landscape layouts, price cells whose colour comes out as -256 take the volume
                // colour instead.
                if (AppState.isLandscapeKind()) {
                    this.quoteColorGrid = new int[][]{{AppUtil.normalColor, getPriceColor(this.latestPrice, basePrice), AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 25), basePrice), AppUtil.normalColor, AppUtil.volumeColor},
                            {AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 6), basePrice) == -256 ? AppUtil.volumeColor : getPriceColor(getArrayValue(fields, 6), basePrice),
                            AppUtil.normalColor, getPriceColor(getArrayValue(fields, 7), basePrice), AppUtil.normalColor,
                            AppUtil.volumeColor},
                            {AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 1), basePrice) == -256 ? AppUtil.volumeColor : getPriceColor(getArrayValue(fields, 1), basePrice),
                            AppUtil.volumeColor, AppUtil.normalColor, getPriceColor(getArrayValue(fields, 3), basePrice),
                            AppUtil.volumeColor},
                            {AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 8), basePrice) == -256 ? AppUtil.volumeColor : getPriceColor(getArrayValue(fields, 8), basePrice),
                            AppUtil.volumeColor, AppUtil.normalColor, getPriceColor(getArrayValue(fields, 16), basePrice),
                            AppUtil.volumeColor},
                            {AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 10), basePrice) == -256 ? AppUtil.volumeColor : getPriceColor(getArrayValue(fields, 10), basePrice),
                            AppUtil.volumeColor, AppUtil.normalColor, getPriceColor(getArrayValue(fields, 18), basePrice),
                            AppUtil.volumeColor},
                            {AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 12), basePrice) == -256 ? AppUtil.volumeColor : getPriceColor(getArrayValue(fields, 12), basePrice),
                            AppUtil.volumeColor, AppUtil.normalColor, getPriceColor(getArrayValue(fields, 20), basePrice),
                            AppUtil.volumeColor},
                            {AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 14), basePrice) == -256 ? AppUtil.volumeColor : getPriceColor(getArrayValue(fields, 14), basePrice),
                            AppUtil.volumeColor, AppUtil.normalColor, getPriceColor(getArrayValue(fields, 22), basePrice),
                            AppUtil.volumeColor}};
                } else {
                    this.quoteColorGrid = new int[][]{{AppUtil.normalColor, getPriceColor(this.latestPrice, basePrice), AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 25), basePrice), AppUtil.normalColor, -256},
                            {AppUtil.normalColor, getPriceColor(getArrayValue(fields, 6), basePrice), AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 7), basePrice), AppUtil.normalColor, -256},
                            {AppUtil.normalColor, getPriceColor(getArrayValue(fields, 1), basePrice), -256, AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 3), basePrice), -256},
                            {AppUtil.normalColor, getPriceColor(getArrayValue(fields, 8), basePrice), -256, AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 16), basePrice), -256},
                            {AppUtil.normalColor, getPriceColor(getArrayValue(fields, 10), basePrice), -256, AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 18), basePrice), -256},
                            {AppUtil.normalColor, getPriceColor(getArrayValue(fields, 12), basePrice), -256, AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 20), basePrice), -256},
                            {AppUtil.normalColor, getPriceColor(getArrayValue(fields, 14), basePrice), -256, AppUtil.normalColor,
                            getPriceColor(getArrayValue(fields, 22), basePrice), -256}};
                }
            } catch (Exception e) {
                // If the base or a price cannot be parsed, every colour falls back to normal
                // across the table's size.
                for (int row = 0; row < this.quoteTable.length; row++) {
                    for (int column = 0; column < this.quoteTable[row].length; column++) {
                        this.quoteColorGrid[row][column] = AppUtil.normalColor;
                    }
                }
            }
            // Paddings 1600/1602 hide the current-volume pair when field 24 is empty or "--".
            if ((AppState.config.padding == 1600 || AppState.config.padding == 1602)
                    && (getArrayValue(fields, 24).equals("") || getArrayValue(fields, 24).equals("--"))) {
                this.quoteTable[0][4] = "";
                this.quoteTable[0][5] = "";
            }
        } else {
            // Without buysell: empty totals, a base of "0.00" and the placeholder table;
            // confirmedStockCode keeps its old value.
            this.totalVolumeText = "";
            this.extraInfoText = "0.00";
            initQuoteTable();
        }
        // The same answer carries the account grid.
        boolean parsed = parseAccountGrid(linkRequest);
        updateFundLabels(true, false);
        return parsed;
    }

    /**
     * Clears the form and shows the order answer's message in dialog 937.
     */
    protected boolean parseOrderResult(LinkRequest linkRequest) {
        handleRetry(2, linkRequest.errorNo, linkRequest.action);
        showMessage(937, "", linkRequest.errorMessage, 1);
        return true;
    }

    /**
     * Rebuilds the whole page. All rows are created first, then added in this order: title, code,
     * serial, account, price, quantity, contract and repay, buttons, and a footer with the fund
     * row and the quote rows. Non-standard markets then hide the arrows, and the dark theme
     * reapplies colours, paddings and text sizes.
     */
    @Override
    public void buildLayout() {
        int rgb = Color.rgb(62, 62, 62);
        int rgb2 = Color.rgb(34, 34, 34);
        if (screen.isDarkTheme() && com.zalravel.android.simple.base.AppSettings.getSkinType() == 0) {
            setBackgroundColor(rgb2);
        }
        // All earlier views are removed, so calling this again does not duplicate rows;
        // prepareOrderRequest calls it while accountRow is still null.
        removeAllViews();
        // The compact layout has no title view.
        if (!AppState.config.compactLayout) {
            this.titleView = createTitleView(this.formInfo.name);
            addView(this.titleView);
        }
        buildHeaderRow();
        // The serial row's type follows the page: a text row on 4005, a spinner on 4006.
        if (this.hasSerialRow) {
            if (this.formInfo.columnIndex == 4005) {
                buildSerialTextRow();
            } else if (this.formInfo.columnIndex == 4006) {
                buildSerialSpinnerRow();
            }
        }
        buildAccountRow();
        buildPlaceholderRow();
        buildPriceRow();
        buildQuantityRow();
        buildContractRows();
        // Quote rows share these params. Labels wrap their text, the latest and limit values take
        // weight 2, level prices are 45dp wide, level volumes take weight 1, and each level row is
        // 40dp high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 2.0f;
        buildLatestRow(layoutParams, layoutParams2);
        buildLimitRow(layoutParams, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.weight = 1.0f;
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screen.dpToPx(45), LinearLayout.LayoutParams.WRAP_CONTENT);
        int rowHeight = screen.dpToPx(40);
        buildLevelOneRow(layoutParams, layoutParams4, layoutParams3, rowHeight);
        buildLevelTwoRow(layoutParams, layoutParams4, layoutParams3, rowHeight);
        buildLevelThreeRow(layoutParams, layoutParams4, layoutParams3, rowHeight);
        buildLevelFourRow(layoutParams, layoutParams4, layoutParams3, rowHeight);
        buildLevelFiveRow(layoutParams, layoutParams4, layoutParams3, rowHeight);
        addView(this.headerRow);
        addView(createColorSpacer(rgb));
        if (this.hasSerialRow) {
            addView(this.serialRow);
            addView(createColorSpacer(rgb));
        }
        addView(this.accountRow);
        addView(createColorSpacer(rgb));
        addView(this.priceRow);
        addView(createColorSpacer(rgb));
        addView(this.quantityRow);
        addView(createColorSpacer(rgb));
        if (isStockRepayMode()) {
            addView(this.contractRow);
            addView(createColorSpacer(rgb));
            addView(this.repayRow);
            addView(createColorSpacer(rgb));
        }
        // loadButtons adds the toolbar between the input rows and the footer. The toolbar is then
        // found by its tag and restyled.
        loadButtons();
        addView(createColorSpacer(rgb));
        LinearLayout toolbarLayout = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundResource(AppUtil.getDrawableId(AppState.activity, "tzt_tablegroupcellcenternoline"));
            toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), 0, toolbarLayout.getPaddingRight(), 0);
        }
        LinearLayout footerGroup = createFooterGroup(AppUtil.getDrawableId(AppState.activity, "tzt_tablegroupcellfooternoline"), 2);
        footerGroup.setOrientation(LinearLayout.VERTICAL);
        footerGroup.setPadding(0, 0, 0, footerGroup.getPaddingBottom());
        // The fund row is built into the footer group and hidden on pages where shouldHideFundRow
        // holds.
        buildFundRow(footerGroup);
        if (shouldHideFundRow()) {
            this.fundRow.setVisibility(View.GONE);
        }
        footerGroup.addView(this.latestRow);
        footerGroup.addView(createDivider(false));
        footerGroup.addView(this.limitRow);
        footerGroup.addView(createDivider(true));
        footerGroup.addView(this.level1Row);
        footerGroup.addView(createDivider(true));
        footerGroup.addView(this.level2Row);
        footerGroup.addView(createDivider(true));
        footerGroup.addView(this.level3Row);
        footerGroup.addView(createDivider(true));
        footerGroup.addView(this.level4Row);
        footerGroup.addView(createDivider(true));
        footerGroup.addView(this.level5Row);
        addView(footerGroup);
        // INVISIBLE keeps the arrows' space, so the inputs stay where they were.
        if (!isStandardMarket()) {
            if (this.accountArrow != null) {
                this.accountArrow.setVisibility(View.INVISIBLE);
            }
            if (this.stockCodeArrow != null) {
                this.stockCodeArrow.setVisibility(View.INVISIBLE);
            }
            if (this.priceUpArrow != null) {
                this.priceUpArrow.setVisibility(View.INVISIBLE);
            }
            if (this.priceDownArrow != null) {
                this.priceDownArrow.setVisibility(View.INVISIBLE);
            }
            if (this.quantityUpArrow != null) {
                this.quantityUpArrow.setVisibility(View.INVISIBLE);
            }
            if (this.quantityDownArrow != null) {
                this.quantityDownArrow.setVisibility(View.INVISIBLE);
            }
        }
        applyDarkBackgrounds();
        // Dark theme: wider side paddings on the input rows, centred price and quantity, and
        // larger text for the input and summary labels; the quote levels take the plain label
        // size.
        if (screen.isDarkTheme()) {
            int horizontalPadding = screen.dpToPx(10);
            int rightPadding = screen.dpToPx(10);
            int largeTextSize = screen.labelTextSize + 2;
            int textSize = screen.labelTextSize;
            footerGroup.setBackgroundColor(rgb2);
            if (toolbarLayout != null) {
                toolbarLayout.setBackgroundColor(rgb);
                toolbarLayout.setPadding(horizontalPadding, toolbarLayout.getPaddingTop(), rightPadding, horizontalPadding / 2);
            }
            this.priceInput.setGravity(Gravity.CENTER);
            this.quantityInput.setGravity(Gravity.CENTER);
            this.headerRow.setPadding(horizontalPadding, screen.dpToPx(5), rightPadding, this.headerRow.getPaddingBottom());
            if (this.hasSerialRow) {
                this.serialRow.setPadding(horizontalPadding, screen.dpToPx(5), rightPadding, this.serialRow.getPaddingBottom());
            }
            this.accountRow.setPadding(horizontalPadding, this.accountRow.getPaddingTop(), rightPadding, this.accountRow.getPaddingBottom());
            this.priceRow.setPadding(horizontalPadding, this.priceRow.getPaddingTop(), rightPadding, this.priceRow.getPaddingBottom());
            this.quantityRow.setPadding(horizontalPadding, this.quantityRow.getPaddingTop(), rightPadding, this.quantityRow.getPaddingBottom());
            this.level1Row.setPadding(this.level1Row.getPaddingLeft(), 0, this.level1Row.getPaddingRight(), 0);
            this.level2Row.setPadding(this.level2Row.getPaddingLeft(), 0, this.level2Row.getPaddingRight(), 0);
            this.level3Row.setPadding(this.level3Row.getPaddingLeft(), 0, this.level3Row.getPaddingRight(), 0);
            this.level4Row.setPadding(this.level4Row.getPaddingLeft(), 0, this.level4Row.getPaddingRight(), 0);
            this.level5Row.setPadding(this.level5Row.getPaddingLeft(), 0, this.level5Row.getPaddingRight(), 0);
            if (this.hasSerialRow) {
                this.serialLabel.setTextSize(largeTextSize);
            }
            this.quantityLabel.setTextSize(largeTextSize);
            this.priceLabel.setTextSize(largeTextSize);
            this.orderTypeLabel.setTextSize(largeTextSize);
            this.availableValue.setTextSize(largeTextSize);
            this.fundLabel.setTextSize(largeTextSize);
            this.fundValue.setTextSize(largeTextSize);
            this.totalLabel.setTextSize(largeTextSize);
            this.totalValue.setTextSize(largeTextSize);
            this.latestLabel.setTextSize(largeTextSize);
            this.latestValue.setTextSize(largeTextSize);
            this.limitDownLabel.setTextSize(largeTextSize);
            this.limitDownValue.setTextSize(largeTextSize);
            this.limitUpLabel.setTextSize(largeTextSize);
            this.limitUpValue.setTextSize(largeTextSize);
            this.buy1Label.setTextSize(textSize);
            this.buy2Label.setTextSize(textSize);
            this.buy3Label.setTextSize(textSize);
            this.buy4Label.setTextSize(textSize);
            this.buy5Label.setTextSize(textSize);
            this.buy1Value.setTextSize(textSize);
            this.buy2Value.setTextSize(textSize);
            this.buy3Value.setTextSize(textSize);
            this.buy4Value.setTextSize(textSize);
            this.buy5Value.setTextSize(textSize);
            this.buy1Amount.setTextSize(textSize);
            this.buy2Amount.setTextSize(textSize);
            this.buy3Amount.setTextSize(textSize);
            this.buy4Amount.setTextSize(textSize);
            this.buy5Amount.setTextSize(textSize);
            this.sell1Label.setTextSize(textSize);
            this.sell2Label.setTextSize(textSize);
            this.sell3Label.setTextSize(textSize);
            this.sell4Label.setTextSize(textSize);
            this.sell5Label.setTextSize(textSize);
            this.sell1Value.setTextSize(textSize);
            this.sell2Value.setTextSize(textSize);
            this.sell3Value.setTextSize(textSize);
            this.sell4Value.setTextSize(textSize);
            this.sell5Value.setTextSize(textSize);
            this.sell1Amount.setTextSize(textSize);
            this.sell2Amount.setTextSize(textSize);
            this.sell3Amount.setTextSize(textSize);
            this.sell4Amount.setTextSize(textSize);
            this.sell5Amount.setTextSize(textSize);
        }
    }

    /**
     * Reads the name and bank fields as parseQuoteResponse does, then parses the account grid.
     */
    protected boolean parseAccountInfo(LinkRequest linkRequest) {
        String bankVolume = linkRequest.answerData.getString("BankVolume");
        if (bankVolume != null) {
            this.bankVolumeInfo = bankVolume;
        } else {
            this.bankVolumeInfo = "";
        }
        String bankSerial = linkRequest.answerData.getString("BankLsh");
        if (bankSerial != null && (this.bankVolumeInfo == null || this.bankVolumeInfo.equals(""))) {
            this.bankVolumeInfo = bankSerial;
        } else {
            this.bankVolumeInfo = "";
        }
        // The name, the next value and accountInfoText are all read under an empty key.
        String title = linkRequest.answerData.getString("");
        if (title != null) {
            this.stockName = title;
        } else {
            this.stockName = "";
            this.entrustPrice = "";
        }
        linkRequest.answerData.getString("");
        this.accountInfoText = linkRequest.answerData.getString("");
        return parseAccountGrid(linkRequest);
    }

    /**
     * Picks the button bar for the page. The second switch overrides the first for pages
     * 4001–4006, so only 4022 and 4023 keep the general buy and sell bars. The bar is the system
     * settings value under that name, parsed into a table and added as a button row.
     */
    @Override
    public void loadButtons() {
        String toolbarName = "";
        switch (this.formInfo.columnIndex) {
            case 4001:
            case 4003:
            case 4005:
            case 4022:
                toolbarName = "traderzrqnormalbuybar";
                break;
            case 4002:
            case 4004:
            case 4006:
            case 4023:
                toolbarName = "traderzrqnormalsellbar";
                break;
            default:
                break;
        }
        switch (this.formInfo.columnIndex) {
            case 4001:
                toolbarName = "traderzrqnormalbuybar";
                break;
            case 4002:
                toolbarName = "traderzrqnormalsellbar";
                break;
            case 4003:
                toolbarName = "traderzrqfinancingbuybar";
                break;
            case 4004:
                toolbarName = "traderzrqcouponsellbar";
                break;
            case 4005:
                toolbarName = "traderzrqcoupontobar";
                break;
            case 4006:
                toolbarName = "traderzrqselltomoneybar";
                break;
            default:
                break;
        }
        this.primaryButtonImage = AppUtil.parseTable(AppState.getSystemSettings().getValue(toolbarName, 6));
        addButtonRow(this.primaryButtonImage);
    }

	// The names this page calls the form's steps by, handed on.

	/** A row of the form. */
	public LinearLayout createFooterGroup(int background, int orientation) {
		// The footer and the input rows are built in the same way; only the background and
		// orientation differ.
		return createRowLayout(background, orientation);
	}

	/** A row of the form. */
	public LinearLayout createGroupRow(int background, int orientation) {
		return createRowLayout(background, orientation);
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void recordResult(LinkRequest request) {
		// Called after each parsed answer, and by handleRetry with an empty request.
		postLinkRequest(request);
	}

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		// refreshTitle passes empty second and third texts.
		showMessage(title, text2, text3);
	}

	/** Shows a short message. */
	public void showNotice(String message, int code) {
		showMessage(message, code);
	}

	/** The app's screen values, under the names this form uses. */
	final Screen screen = new Screen();

	/**
	 * Its three fields are copied from AppState when the page is built, so later changes there do
	 * not reach this page.
	 */
	class Screen {
		String errorKind = AppState.dialogTitle;
		int labelTextSize = AppState.pageIndex;
		int quoteTextSize = AppState.hqFont;

		/**
		 * Unlike the fields, these calls go through to AppState and appContext on each use.
		 */
		int dpToPx(int dp) {
			return AppState.dpToPx(dp);
		}

		boolean isDarkTheme() {
			return appContext.isDarkStyle();
		}

		void hideKeyboard() {
			appContext.hideKeyboard();
		}

		String extractValue(String data, String label) {
			return appContext.extractParam(data, label);
		}
	}

	/** The chosen rows: account, credit account, list row, serial number, and the direction. */
	protected int selectedAccountIndex;
	protected int creditAccountIndex;
	/**
	 * -1 means no list row chosen yet.
	 */
	protected int selectedRowIndex = -1;
	protected int selectedSerialIndex;
	/**
	 * Read by buildQuoteRequest for mode 7, where 0 and 1 are the two directions, and by
	 * buildTradeRequest.
	 */
	protected int directionIndex;
	/** True while an order or a query is out. */
	protected boolean busy;
	/** The page that the list dialogs answer to. */
	protected View dialogHandler = this;
	/** The button row read from the settings. */
	protected String[][] primaryButtonImage;

	/** Width and height of the step arrows beside the price and quantity inputs. */
	protected int arrowSize() {
		// inputWidth, the price and quantity rows and the contract rows all take their size from
		// this value.
		return screen.dpToPx(30);
	}

	/** The order or query that was out is over: the form takes input again. */
	protected void resetInputState() {
		// Called after errors, confirms and resets, and before the page closes.
		this.busy = false;
	}

	/** Without a code to quote, only the balance of the account is asked for again. */
	protected void refreshRecords() {
		// busy is cleared first, and the balance query then goes out unless requestInFlight is
		// set.
		resetInputState();
		updateFundLabels(true, false);
	}

	/** The title as the page's settings give it, before the page's own changes. */
	protected void resetTitleBar() {
		resolveTitle();
	}

	/** Leaving the input hands its focus change to onEditFocusChanged. */
	protected void bindEditClick(final tztEditText edit) {
		// The listener replaces any earlier focus listener on the input.
		edit.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(edit, hasFocus));
	}

	/** The buy pages (quote 428): there the price sets how much can be bought. */
	protected boolean isPriceRequired(int page) {
		// These are the pages that quote with 428.
		return page == 4001 || page == 4003 || page == 4005 || page == 4022;
	}

	/** The order pages of this form take the latest price from the quote's Price field. */
	protected boolean usesServerPrice(int page) {
		// Example: 4004 gives true and 4025 false; pages outside this set copy entrustPrice into
		// latestPrice.
		return page >= 4001 && page <= 4006 || page == 4022 || page == 4023;
	}

	/** Cycles the shown account (the account arrow). */
	public void updateSelectedStock(int index) {
		// selectedAccountIndex is not changed here.
		updateSelectedAccount(index);
	}

	/** The code row and its label (the typed code, or the holding picker of the subclasses). */
	protected LinearLayout stockCodeRow;
	protected TextView stockCodeLabel;
	/** True from asking for the holding list until a dialog answers: the reply opens the picker. */
	protected boolean pickerPending;
	/** Row of creditAccountTable whose type the order uses. */
	protected int selectedAccountType;

	/** The price type of the order; a new code starts again at 0. */
	protected int entrustMode;

	/** The account shown again for a new code. */
	public void refreshAccount() {
		// The index is left as it is.
		updateSelectedAccount(this.selectedAccountIndex);
	}

	/** Without a whole code, the name and quote of the last code are dropped. */
	public void clearStockInfo() {
		// The label is cleared only if it exists.
		this.stockName = "";
		this.latestPrice = "";
		if (this.stockNameLabel != null) {
			this.stockNameLabel.setText("");
		}
	}

	/** The views follow the typed input. */
	public void refreshState() {
		refreshViews();
	}

	/** The form's layout: for a new code its fund texts are dropped and written again. */
	final Layouts layoutUtils = new Layouts();

	class Layouts {
		void reloadLayout() {
			// clear=true empties the four fund texts before they are written.
			updateFundLabels(false, true);
		}
	}

	/** Writes the fund labels and values of the current mode again from the fields. */
	public void refreshViews() {
		// Keeps the texts (clear=false), so the values parsed from the last answer are shown
		// again.
		updateFundLabels(false, false);
	}
}
