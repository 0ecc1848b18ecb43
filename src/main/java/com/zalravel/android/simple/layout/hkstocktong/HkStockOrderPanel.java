/*
 * Builds and runs a stock order form: a code row, an order-type picker, a validity picker, price
 * and quantity fields with step boxes, an amount-and-limit row, a button bar and a ten-level quote
 * ladder. The constructor loads the order-type table and then builds every view, so fields the row
 * builders read must be set before buildMainLayout runs. refreshData chooses the next LinkRequest
 * and buildRequestBody fills in its parameters. onResponse parses the answer into priceTiers,
 * quoteValues and quoteTable, and onLinkResult then copies quoteTable into the ladder views. The
 * price and quantity steppers recompute the amount locally, with no request.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.TradeOrderPanel;
import com.zalravel.android.simple.layout.UiConstants;
import com.zalravel.android.simple.tool.Logger;

import java.util.Calendar;

/**
 * Behaviour splits on formInfo.functionId. Form 16010 reads the Buy* answer fields and the buy
 * settings keys. Form 16011 reads the Sell* ones and also puts an extra drawable and a
 * RefreshCallback on the code field. Any other id takes neither branch in most switches.
 */
public class HkStockOrderPanel extends TradeOrderPanel {
    /**
     * Together with pendingRefreshes, this is only ever reset to zero, in onHide. While either one
     * is non-zero, setDefaultDirection leaves the order-type choice unchanged.
     */
    int pendingLoads;
    /**
     * Row indexes into currentEntrustTypes, spareTypes and the quote choice. The row builders and
     * buildOrderBody index tables with entrustTypeIndex and timeInForceIndex directly, so both
     * must stay below the length of their table.
     */
    protected int entrustTypeIndex, timeInForceIndex, quoteIndex;
    /** The view that takes focus from the code field once a full code is typed: the panel. */
    View clickedView = this;
    int pendingRefreshes;
    /**
     * Tick table with one row per price band: {id, lower, upper, step, decimals}. Bounds and step
     * are integers equal to price × 10^decimals. Only row 0's decimals column is used for scaling.
     * The field is null until onHide, onRequestMessage or a Grid answer sets it, and the price
     * steppers do nothing while it is null.
     */
    protected int[][] priceTiers;
    /**
     * Filled by parseQuoteData with 28 decoded numbers (slots 0 to 27). updateDepthData reads
     * slots 0, 5 and 7 to 26 from it to build the ladder and the default price.
     */
    protected long[] quoteValues;
    /**
     * First byte of the decoded quote block. Every AppUtil.formatPrice call here receives it
     * together with decimalPlaces.
     */
    protected byte formatFlag;
    protected int decimalPlaces;
    protected TextView pricePlusSign;
    protected TextView priceMinusSign;
    protected TextView quantityPlusSign;
    protected TextView quantityMinusSign;
    /**
     * Initial captions under the price minus and plus boxes. Once a price is known, the captions
     * are recomputed from priceTiers and these floats are not consulted again until onHide.
     */
    protected float pricePlusStep;
    protected float priceMinusStep;
    /**
     * Decimal count used to format stepped prices and captions. stepUpTier and stepDownTier both
     * set it from priceTiers[0][4].
     */
    protected int priceDecimals;
    /**
     * Current tick in the same integer units as priceTiers. The two tier methods write it, and
     * increasePrice or decreasePrice adds it to or subtracts it from the scaled price.
     */
    protected int stepAmount;
    protected TextView priceMinusStepText;
    protected TextView pricePlusStepText;
    protected TextView quantityMinusStepText;
    protected TextView quantityPlusStepText;
    /**
     * Filled from WTACCOUNTTYPE and WTACCOUNT in a 5100 or 5101 answer, and sent back by
     * buildOrderBody. submitOrder shows no confirmation unless both are non-empty, and onHide
     * empties both.
     */
    protected String accountType;
    protected String account;
    /**
     * Kept as strings from the answer. tradeRate is a factor in formatAmount. tradeUnit is parsed
     * into volumeStep, so the quantity boxes step by one lot.
     */
    protected String tradeRate;
    protected String tradeUnit;
    /**
     * Height of the input and summary rows, copied from appContext at construction. getHalfPadding
     * returns the same appContext value.
     */
    protected int rowHeight;
    /**
     * Levels six to ten each follow one pattern: a row layout plus label, price and volume views
     * for each side. buildLevel6Row to buildLevel10Row create them, and quoteTable rows 7 to 11
     * fill them.
     */
    protected LinearLayout sell6Row;
    protected TextView sell6Label;
    protected TextView sell6Price;
    protected TextView sell6Volume;
    protected TextView buy6Label;
    protected TextView buy6Price;
    protected TextView buy6Volume;
    protected LinearLayout sell7Row;
    protected TextView sell7Label;
    protected TextView sell7Price;
    protected TextView sell7Volume;
    protected TextView buy7Label;
    protected TextView buy7Price;
    protected TextView buy7Volume;
    protected LinearLayout sell8Row;
    protected TextView sell8Label;
    protected TextView sell8Price;
    protected TextView sell8Volume;
    protected TextView buy8Label;
    protected TextView buy8Price;
    protected TextView buy8Volume;
    protected LinearLayout sell9Row;
    protected TextView sell9Label;
    protected TextView sell9Price;
    protected TextView sell9Volume;
    protected TextView buy9Label;
    protected TextView buy9Price;
    protected TextView buy9Volume;
    protected LinearLayout sell10Row;
    protected TextView sell10Label;
    protected TextView sell10Price;
    protected TextView sell10Volume;
    protected TextView buy10Label;
    protected TextView buy10Price;
    protected TextView buy10Volume;
    /**
     * The order-type row and its arrow image share one listener instance, and the validity row and
     * its arrow share the other. A tap on the text or on the arrow therefore runs the same
     * handler.
     */
    protected View.OnClickListener directionClickListener;
    protected View.OnClickListener validityClickListener;
    /**
     * Built once by showDepthPanel. depthContainer holds the level-one row and depthRows.
     * depthRows holds levels two to ten and is the part that is hidden or shown. depthScroll wraps
     * the container.
     */
    LinearLayout depthContainer;
    LinearLayout depthRows;
    ScrollView depthScroll;
    boolean autoRefresh;
    /**
     * Set by setDefaultDirection when the time is earlier than 09:30. When set, it selects
     * order-type row 1 instead of row 0.
     */
    boolean beforeOpenTime;
    /**
     * Set when the panel is created with a stock code. refreshData consumes it once to send an
     * immediate 5100 or 5101 stock query ahead of the first 43 quote request.
     */
    boolean needInitialQuery;
    /**
     * labelBgColor and rowBgColor are applied by the ladder row builders. buildMainLayout and
     * applyDarkTheme then repaint the rows with a fixed colour.
     */
    int labelBgColor;
    int rowBgColor;
    int highlightColor;

    /**
     * Sets the defaults before any view exists, because the row builders read them. These are lot
     * 1000 for both tradeUnit and volumeStep, price captions of 0.001, three decimals and a
     * five-character code limit. rowHeight is read from appContext, which the superclass
     * constructor must already have set.
     */
    public HkStockOrderPanel(final Activity activity, final View view, final int n, final Bounds bounds) {
        super(activity, view, n, bounds);
        this.pricePlusStep = 0.001f;
        this.priceMinusStep = 0.001f;
        this.priceDecimals = 3;
        this.stepAmount = 1000;
        this.accountType = "HKACCOUNT";
        this.account = "";
        this.tradeRate = "1";
        this.tradeUnit = "1000";
        this.rowHeight = this.appContext.rowHeight;
        this.autoRefresh = true;
        this.beforeOpenTime = false;
        this.needInitialQuery = false;
        this.labelBgColor = -13882324;
        this.rowBgColor = -13619152;
        this.highlightColor = -11250604;
        // Both picker listeners are created here, before buildMainLayout attaches them to their
        // rows.
        this.directionClickListener = (View.OnClickListener)new TradeModeClickListener(this);
        this.validityClickListener = (View.OnClickListener)new EntrustModeClickListener(this);
        this.maxCodeLength = 5;
        this.volumeStep = 1000;
        // A starting code longer than maxCodeLength whose first letter is H or h loses that
        // letter, so H12345 becomes 12345. buildDepthRequest adds the H back when asking for
        // quotes.
        if (!AppUtil.isEmpty(this.stockCode) && this.stockCode.length() > this.maxCodeLength && this.stockCode.toUpperCase().startsWith("H")) {
            this.stockCode = this.stockCode.substring(1, this.stockCode.length());
        }
        // Any starting code makes the first refreshData send a stock query before the quote
        // request.
        if (!AppUtil.isEmpty(this.stockCode)) {
            this.needInitialQuery = true;
        }
        // loadDirectionList must run first. It fills currentEntrustTypes and sets
        // entrustTypeIndex, and buildEntrustTypeRow indexes both during buildMainLayout.
        this.loadDirectionList();
        this.buildMainLayout();
    }

    /**
     * Returns the order amount text and, as a side effect, copies the price and quantity field
     * texts into entrustPrice and entrustVolume. It multiplies price × volume × tradeRate by
     * AppUtil.powersOfTen[3], truncates the result to a long and prints its last three digits as
     * the fraction. If that entry is 1000, price 2.5 with volume 1000 and rate 1 gives 2500000,
     * which prints as the prefix character plus 2500.000.
     */
    final String formatAmount() {
        String substring = "";
        if (this.quantityInput.getText() != null) {
            this.entrustVolume = this.quantityInput.getText().toString();
        }
        if (this.priceInput.getText() != null) {
            this.entrustPrice = this.priceInput.getText().toString();
        }
        // A negative lot or a negative quantity returns the empty string before any
        // multiplication.
        if (AppUtil.parseInt(this.tradeUnit) < 0 || AppUtil.parseDouble(this.entrustVolume, 0.0) < 0.0) {
            return substring;
        }
        final long n = (long)((float)AppUtil.parseDouble(this.entrustPrice, 0.0) * AppUtil.parseDouble(this.entrustVolume, 0.0) * AppUtil.parseDouble(this.tradeRate, 0.0) * AppUtil.powersOfTen[3]);
        String string = new StringBuilder(String.valueOf(n)).toString();
        // Pads to at least four digits so the integer part is never empty. 5 becomes 0005 and
        // prints as 0.005; 42 becomes 0042 and prints as 0.042.
        if (string.length() <= 3) {
            if (string.length() < 1) {
                string = "0000";
            }
            else if (string.length() < 2) {
                string = "000" + string;
            }
            else if (string.length() < 3) {
                string = "00" + string;
            }
            else {
                string = "0" + string;
            }
        }
        // With 2500000, the integer part is 2500 and the fraction 000.
        return "\uffe5" + string.substring(0, string.length() - 3) + "." + string.substring(string.length() - 3, string.length());
    }

    /**
     * Chooses the tick for moving up from scaled price n. At or below the first row's lower bound,
     * the first row's step applies; at or above the last row's upper bound, the last row's step
     * applies. Otherwise the first row that contains n wins, except that a value exactly on a
     * row's upper bound takes the next row's step. With rows {1,10,250,1,3} and {2,250,500,5,3},
     * n=250 gives 5 (0.005) and n=200 gives 1.
     */
    private void stepUpTier(final int n) {
        if (n <= this.priceTiers[0][1]) {
            this.stepAmount = this.priceTiers[0][3];
        }
        else if (n < this.priceTiers[this.priceTiers.length - 1][2]) {
            for (int i = 0; i < this.priceTiers.length; ++i) {
                // Rows are scanned in order, so where two ranges share a bound, the earlier row
                // claims the shared value.
                if (n >= this.priceTiers[i][1]) {
                    if (n <= this.priceTiers[i][2]) {
                        if (n != this.priceTiers[i][2]) {
                            this.stepAmount = this.priceTiers[i][3];
                            break;
                        }
                        // On an upper bound, the next price up lies in the following row, so that
                        // row's tick is used. The last row has no successor and keeps its own
                        // tick.
                        if (i < this.priceTiers.length - 1) {
                            this.stepAmount = this.priceTiers[i + 1][3];
                            break;
                        }
                        this.stepAmount = this.priceTiers[i][3];
                        break;
                    }
                }
            }
        }
        else {
            this.stepAmount = this.priceTiers[this.priceTiers.length - 1][3];
        }
        // Decimals always come from the first row, so every row is read on one shared scale.
        this.priceDecimals = this.priceTiers[0][4];
    }

    /**
     * Mirror of stepUpTier for moving down. Inside a row, that row's step applies, but a value
     * exactly on a row's lower bound takes the previous row's step. With rows {1,10,250,1,3} and
     * {2,250,500,5,3}, n=250 is matched first by row 0 (upper bounds are inclusive) and gives 1.
     * n=300 falls in row 1 and gives 5.
     */
    private void stepDownTier(final int n) {
        if (n <= this.priceTiers[0][1]) {
            this.stepAmount = this.priceTiers[0][3];
        }
        else if (n < this.priceTiers[this.priceTiers.length - 1][2]) {
            for (int i = 0; i < this.priceTiers.length; ++i) {
                if (n >= this.priceTiers[i][1]) {
                    if (n <= this.priceTiers[i][2]) {
                        if (n != this.priceTiers[i][1]) {
                            this.stepAmount = this.priceTiers[i][3];
                            break;
                        }
                        // On a lower bound, the previous row's tick applies. The first row has no
                        // predecessor and keeps its own tick.
                        if (i > 0) {
                            this.stepAmount = this.priceTiers[i - 1][3];
                            break;
                        }
                        this.stepAmount = this.priceTiers[i][3];
                        break;
                    }
                }
            }
        }
        else {
            this.stepAmount = this.priceTiers[this.priceTiers.length - 1][3];
        }
        this.priceDecimals = this.priceTiers[0][4];
    }

    /** Logs which control the user touched, as the step and code listeners report it. */
    void logEvent(final String control) {
        // Uses the same fixed log tag as the request tracing in buildRequestBody, onResponse and
        // requestMaxQuantity, so all of these messages appear together in the log.
        Logger.log("setCountTextView", control);
    }

    /**
     * Returns appContext.rowHeight. The price and quantity step boxes are squares of this size,
     * and the entry fields between them are narrowed by twice this value.
     */
    @Override
    public int getHalfPadding() {
        return this.appContext.rowHeight;
    }

    /**
     * Resets the form to an empty state. It clears code, name, price, quantity, limit and account,
     * restores lot 1000 and the single default tier {2,10,100,1,3}, rewrites the four step
     * captions and stops polling. It then redraws every ladder cell from whatever quoteTable and
     * quoteColors hold at that moment. The cells only show blank if the table is already empty.
     */
    @Override
    public void onHide() {
        this.needRefresh = false;
        Logger.log("checkreqed", "ClearCodeInfo(");
        this.clearPendingState();
        this.stockCode = "";
        this.stockName = "";
        this.entrustPrice = "";
        this.entrustVolume = "";
        this.holdingQuantity = "";
        this.shareText = "";
        this.directionCode = "";
        // The tick and tier fall back to defaults, so the steppers and captions keep working
        // before the next stock answer arrives.
        this.stepAmount = 1;
        this.tradeRate = "1";
        this.tradeUnit = "1000";
        this.volumeStep = 1000;
        // accountType is emptied here rather than set back to its constructor value. As a result,
        // submitOrder stops at the account check until a new 5100 or 5101 answer fills it.
        this.accountType = "";
        this.pendingLoads = 0;
        this.pendingRefreshes = 0;
        this.account = "";
        this.priceTiers = null;
        this.priceTiers = new int[][] { { 2, 10, 100, 1, 3 } };
        this.pricePlusStep = 0.001f;
        this.priceMinusStep = 0.001f;
        this.priceMinusStepText.setText(new StringBuilder(String.valueOf(this.priceMinusStep)).toString());
        this.pricePlusStepText.setText(new StringBuilder(String.valueOf(this.pricePlusStep)).toString());
        this.quantityMinusStepText.setText(new StringBuilder(String.valueOf(this.volumeStep)).toString());
        this.quantityPlusStepText.setText(new StringBuilder(String.valueOf(this.volumeStep)).toString());
        this.stopPolling();
        // entrustPrice was just emptied, so this condition holds and the price field is always
        // cleared. The quantity check below works the same way.
        if (this.priceInput.getText().toString().equals("") || (this.entrustPrice != null && this.entrustPrice.equals(""))) {
            this.priceInput.setText((CharSequence)this.entrustPrice);
        }
        if (this.quantityInput.getText().toString().equals("") || (this.entrustVolume != null && this.entrustVolume.equals(""))) {
            this.quantityInput.setText((CharSequence)this.entrustVolume);
        }
        if (this.holdingView != null) {
            this.holdingView.setText((CharSequence)"");
        }
        if (this.fundValueView != null) {
            this.fundValueView.setText((CharSequence)"");
        }
        // Both fields are now empty and parse to zero, so the amount shows the prefix followed by
        // 0.000.
        this.latestPriceView.setText((CharSequence)this.formatAmount());
        this.setTotalText(this.formatVolume(this.holdingQuantity, 2), "HKJYBuyOrSell.ClearCodeInfo,n_sMaxCount=" + this.holdingQuantity);
        // Rows 2 to 11 of quoteTable feed ladder levels one to ten. Columns 1 and 2 go to the buy*
        // views and columns 4 and 5 to the sell* views, with volumes passed through formatVolume.
        this.buyOnePriceView.setText((CharSequence)this.quoteTable[2][1]);
        this.buyOneVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[2][2], 2));
        this.sellOnePriceView.setText((CharSequence)this.quoteTable[2][4]);
        this.sellOneVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[2][5], 2));
        this.buyOnePriceView.setTextColor(this.quoteColors[2][1]);
        this.buyOneVolumeView.setTextColor(this.quoteColors[2][2]);
        this.sellOnePriceView.setTextColor(this.quoteColors[2][4]);
        this.sellOneVolumeView.setTextColor(this.quoteColors[2][5]);
        this.buyTwoPriceView.setText((CharSequence)this.quoteTable[3][1]);
        this.buyTwoVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[3][2], 2));
        this.sellTwoPriceView.setText((CharSequence)this.quoteTable[3][4]);
        this.sellTwoVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[3][5], 2));
        this.buyTwoPriceView.setTextColor(this.quoteColors[3][1]);
        this.buyTwoVolumeView.setTextColor(this.quoteColors[3][2]);
        this.sellTwoPriceView.setTextColor(this.quoteColors[3][4]);
        this.sellTwoVolumeView.setTextColor(this.quoteColors[3][5]);
        this.buyThreePriceView.setText((CharSequence)this.quoteTable[4][1]);
        this.buyThreeVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[4][2], 2));
        this.sellThreePriceView.setText((CharSequence)this.quoteTable[4][4]);
        this.sellThreeVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[4][5], 2));
        this.buyThreePriceView.setTextColor(this.quoteColors[4][1]);
        this.buyThreeVolumeView.setTextColor(this.quoteColors[4][2]);
        this.sellThreePriceView.setTextColor(this.quoteColors[4][4]);
        this.sellThreeVolumeView.setTextColor(this.quoteColors[4][5]);
        this.buyFourPriceView.setText((CharSequence)this.quoteTable[5][1]);
        this.buyFourVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[5][2], 2));
        this.sellFourPriceView.setText((CharSequence)this.quoteTable[5][4]);
        this.sellFourVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[5][5], 2));
        this.buyFourPriceView.setTextColor(this.quoteColors[5][1]);
        this.buyFourVolumeView.setTextColor(this.quoteColors[5][2]);
        this.sellFourPriceView.setTextColor(this.quoteColors[5][4]);
        this.sellFourVolumeView.setTextColor(this.quoteColors[5][5]);
        this.buyFivePriceView.setText((CharSequence)this.quoteTable[6][1]);
        this.buyFiveVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[6][2], 2));
        this.sellFivePriceView.setText((CharSequence)this.quoteTable[6][4]);
        this.sellFiveVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[6][5], 2));
        this.buyFivePriceView.setTextColor(this.quoteColors[6][1]);
        this.buyFiveVolumeView.setTextColor(this.quoteColors[6][2]);
        this.sellFivePriceView.setTextColor(this.quoteColors[6][4]);
        this.sellFiveVolumeView.setTextColor(this.quoteColors[6][5]);
        // Levels six to ten read the same columns from table rows 7 to 11.
        this.buy6Price.setText((CharSequence)this.quoteTable[7][1]);
        this.buy6Volume.setText((CharSequence)this.formatVolume(this.quoteTable[7][2], 2));
        this.sell6Price.setText((CharSequence)this.quoteTable[7][4]);
        this.sell6Volume.setText((CharSequence)this.formatVolume(this.quoteTable[7][5], 2));
        this.buy6Price.setTextColor(this.quoteColors[7][1]);
        this.buy6Volume.setTextColor(this.quoteColors[7][2]);
        this.sell6Price.setTextColor(this.quoteColors[7][4]);
        this.sell6Volume.setTextColor(this.quoteColors[7][5]);
        this.buy7Price.setText((CharSequence)this.quoteTable[8][1]);
        this.buy7Volume.setText((CharSequence)this.formatVolume(this.quoteTable[8][2], 2));
        this.sell7Price.setText((CharSequence)this.quoteTable[8][4]);
        this.sell7Volume.setText((CharSequence)this.formatVolume(this.quoteTable[8][5], 2));
        this.buy7Price.setTextColor(this.quoteColors[8][1]);
        this.buy7Volume.setTextColor(this.quoteColors[8][2]);
        this.sell7Price.setTextColor(this.quoteColors[8][4]);
        this.sell7Volume.setTextColor(this.quoteColors[8][5]);
        this.buy8Price.setText((CharSequence)this.quoteTable[9][1]);
        this.buy8Volume.setText((CharSequence)this.formatVolume(this.quoteTable[9][2], 2));
        this.sell8Price.setText((CharSequence)this.quoteTable[9][4]);
        this.sell8Volume.setText((CharSequence)this.formatVolume(this.quoteTable[9][5], 2));
        this.buy8Price.setTextColor(this.quoteColors[9][1]);
        this.buy8Volume.setTextColor(this.quoteColors[9][2]);
        this.sell8Price.setTextColor(this.quoteColors[9][4]);
        this.sell8Volume.setTextColor(this.quoteColors[9][5]);
        this.buy9Price.setText((CharSequence)this.quoteTable[10][1]);
        this.buy9Volume.setText((CharSequence)this.formatVolume(this.quoteTable[10][2], 2));
        this.sell9Price.setText((CharSequence)this.quoteTable[10][4]);
        this.sell9Volume.setText((CharSequence)this.formatVolume(this.quoteTable[10][5], 2));
        this.buy9Price.setTextColor(this.quoteColors[10][1]);
        this.buy9Volume.setTextColor(this.quoteColors[10][2]);
        this.sell9Price.setTextColor(this.quoteColors[10][4]);
        this.sell9Volume.setTextColor(this.quoteColors[10][5]);
        this.buy10Price.setText((CharSequence)this.quoteTable[11][1]);
        this.buy10Volume.setText((CharSequence)this.formatVolume(this.quoteTable[11][2], 2));
        this.sell10Price.setText((CharSequence)this.quoteTable[11][4]);
        this.sell10Volume.setText((CharSequence)this.formatVolume(this.quoteTable[11][5], 2));
        this.buy10Price.setTextColor(this.quoteColors[11][1]);
        this.buy10Volume.setTextColor(this.quoteColors[11][2]);
        this.sell10Price.setTextColor(this.quoteColors[11][4]);
        this.sell10Volume.setTextColor(this.quoteColors[11][5]);
    }

    /**
     * Seeds a 12×6 quoteTable of label strings and empty values, plus a quoteColors array of the
     * same shape filled with AppUtil.textColor. Rows 0 and 1 hold summary cells as label/value
     * pairs. Rows 2 to 11 each hold one ladder level as label, price, volume, label, price,
     * volume. updateDepthData later replaces both arrays with the same shape.
     */
    @Override
    public void initQuoteTable() {
        this.quoteTable = new String[][] { { "\u6700\u65b0", "", "\u6da8\u5e45", "", "\u73b0\u91cf", "" }, { "\u6da8\u505c", "", "\u8dcc\u505c", "", "\u603b\u91cf", "" }, { "\u4e70\u4e00", "", "", "\u5356\u4e00", "", "" }, { "\u4e70\u4e8c", "", "", "\u5356\u4e8c", "", "" }, { "\u4e70\u4e09", "", "", "\u5356\u4e09", "", "" }, { "\u4e70\u56db", "", "", "\u5356\u56db", "", "" }, { "\u4e70\u4e94", "", "", "\u5356\u4e94", "", "" }, { "\u4e70\u516d", "", "", "\u5356\u516d", "", "" }, { "\u4e70\u4e03", "", "", "\u5356\u4e03", "", "" }, { "\u4e70\u516b", "", "", "\u5356\u516b", "", "" }, { "\u4e70\u4e5d", "", "", "\u5356\u4e5d", "", "" }, { "\u4e70\u5341", "", "", "\u5356\u5341", "", "" } };
        this.quoteColors = new int[this.quoteTable.length][this.quoteTable[0].length];
        for (int i = 0; i < this.quoteTable.length; ++i) {
            for (int j = 0; j < this.quoteTable[i].length; ++j) {
                this.quoteColors[i][j] = AppUtil.textColor;
            }
        }
        // For these two config values, the last label/value pair of row 0 is blanked.
        if (AppState.config.padding == 1600 || AppState.config.padding == 1602) {
            this.quoteTable[0][4] = "";
            this.quoteTable[0][5] = "";
        }
    }

    /**
     * Creates every row without attaching any of them; buildMainLayout adds them afterwards. The
     * ladder rows share three LayoutParams objects. Labels wrap their content at 40dp high. Price
     * cells have weight 1 and a left margin of minus two paddings, pulling them toward the label.
     * Volume cells have weight 1 and a right margin of one padding.
     */
    @Override
    public void buildRowLayouts() {
        // Removing the existing children first means a second run does not leave duplicate rows on
        // the panel.
        this.removeAllViews();
        if (!AppState.config.noticeEnabled) {
            this.titleView10 = this.createTitleView(this.formInfo.title);
        }
        this.buildCodeRow();
        this.buildEntrustTypeRow();
        this.buildValidityRow();
        this.buildPriceRow();
        this.buildQuantityRow();
        // px is 40dp, the height of every ladder row and of the amount cells.
        final int px = UiConstants.dip(40);
        final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, px);
        final LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px);
        // Weight 2 gives the amount and limit values twice the share of a weight-1 cell.
        linearParams2.weight = 2.0f;
        this.buildLatestRow(linearParams, linearParams2);
        final LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px);
        linearParams3.weight = 1.0f;
        linearParams3.setMargins(0, 0, this.padding, 0);
        final LinearLayout.LayoutParams linearParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px);
        linearParams4.weight = 1.0f;
        linearParams4.setMargins(-this.padding * 2, 0, 0, 0);
        this.buildLevelOneRows(linearParams, linearParams4, linearParams3, px);
        this.buildLevelTwoRows(linearParams, linearParams4, linearParams3, px);
        this.buildLevelThreeRows(linearParams, linearParams4, linearParams3, px);
        this.buildLevelFourRows(linearParams, linearParams4, linearParams3, px);
        this.buildLevelFiveRows(linearParams, linearParams4, linearParams3, px);
        this.buildLevel6Row(linearParams, linearParams4, linearParams3, px);
        this.buildLevel7Row(linearParams, linearParams4, linearParams3, px);
        this.buildLevel8Row(linearParams, linearParams4, linearParams3, px);
        this.buildLevel9Row(linearParams, linearParams4, linearParams3, px);
        this.buildLevel10Row(linearParams, linearParams4, linearParams3, px);
    }

    /**
     * Adds one tick to the price field. The text is scaled by 10^decimals of row 0 and truncated
     * to an int, stepUpTier picks the tick, and the sum is written back with priceDecimals
     * decimals. With the default tier, 0.099 becomes 99, tick 1, result 0.100. The focus handler
     * then runs as if the field had lost focus. Finally the plus caption is recomputed for the new
     * price.
     */
    @Override
    public void increasePrice() {
        // With no code, or no tick table yet, the press is ignored.
        if (AppUtil.isEmpty(this.stockCode)) {
            return;
        }
        if (this.priceTiers == null) {
            return;
        }
        final int n = (int)(AppUtil.parseDouble(this.priceInput.getText().toString(), 0.0) * AppUtil.powersOfTen[this.priceTiers[0][4]]);
        this.stepUpTier(n);
        final int n2 = n + this.stepAmount;
        // The inner format turns priceDecimals into a pattern such as %.3f, which the outer format
        // then applies.
        this.priceInput.setText((CharSequence)String.format(String.format("%%.%df", this.priceDecimals), (float)n2 / AppUtil.powersOfTen[this.priceDecimals]));
        this.onInputFocusChanged(this.priceInput, false);
        // The tick is recomputed at the new price so the caption shows the step for the next
        // press. That step can differ after crossing a band bound.
        this.stepUpTier(n2);
        this.pricePlusStepText.setText((CharSequence)String.format(String.format("%%.%df", this.priceDecimals), (float)this.stepAmount / AppUtil.powersOfTen[this.priceTiers[0][4]]));
        if (this.latestPriceView != null) {
            this.latestPriceView.setText((CharSequence)this.formatAmount());
        }
        this.reloadPage();
    }

    /**
     * Subtracts one tick, using stepDownTier, so a price sitting on a band's lower bound moves by
     * the lower band's tick. The result is clamped at zero. With the default tier, 0.011 becomes
     * 11, tick 1, result 0.010. 0.000 gives -1, which is clamped back to 0.000. The minus caption
     * is then recomputed for the new price.
     */
    @Override
    public void decreasePrice() {
        if (AppUtil.isEmpty(this.stockCode)) {
            return;
        }
        if (this.priceTiers == null) {
            return;
        }
        final int n = (int)(AppUtil.parseDouble(this.priceInput.getText().toString(), 0.0) * AppUtil.powersOfTen[this.priceTiers[0][4]]);
        this.stepDownTier(n);
        int n2 = n - this.stepAmount;
        if (n2 < 0) {
            n2 = 0;
        }
        this.priceInput.setText((CharSequence)String.format(String.format("%%.%df", this.priceDecimals), (float)n2 / AppUtil.powersOfTen[this.priceDecimals]));
        this.onInputFocusChanged(this.priceInput, false);
        this.stepDownTier(n2);
        this.priceMinusStepText.setText((CharSequence)String.format(String.format("%%.%df", this.priceDecimals), (float)this.stepAmount / AppUtil.powersOfTen[this.priceTiers[0][4]]));
        if (this.latestPriceView != null) {
            this.latestPriceView.setText((CharSequence)this.formatAmount());
        }
        this.reloadPage();
    }

    /**
     * Adds one lot (volumeStep) to the quantity field. A value that parses negative counts as 0,
     * so -5 with lot 1000 becomes 1000. The amount is then refreshed from the new quantity.
     */
    @Override
    public void increaseQuantity() {
        if (AppUtil.isEmpty(this.stockCode)) {
            return;
        }
        int parseInt = AppUtil.parseInt(this.quantityInput.getText().toString());
        if (parseInt < 0) {
            parseInt = 0;
        }
        this.quantityInput.setText((CharSequence)String.format("%d", parseInt + this.volumeStep));
        if (this.latestPriceView != null) {
            this.latestPriceView.setText((CharSequence)this.formatAmount());
        }
        this.reloadPage();
    }

    /**
     * Subtracts one lot, but any result below one lot becomes 0. With lot 1000, 2000 gives 1000,
     * while 1500 and 1000 both give 0.
     */
    @Override
    public void decreaseQuantity() {
        if (AppUtil.isEmpty(this.stockCode)) {
            return;
        }
        final int n = AppUtil.parseInt(this.quantityInput.getText().toString()) - this.volumeStep;
        this.quantityInput.setText((CharSequence)String.format("%d", (n >= this.volumeStep) ? n : 0));
        if (this.latestPriceView != null) {
            this.latestPriceView.setText((CharSequence)this.formatAmount());
        }
        this.reloadPage();
    }

    /**
     * Validates in a fixed order and reports the first failure in a dialog with id 941, which
     * onDialogResult ignores. The checks are: code present, code exactly five characters, price
     * and quantity accepted by AppUtil.isValidAmount, then account type and account both
     * non-empty. When all pass, it hides the keyboard and opens a confirmation whose dialog id is
     * formInfo.functionId. Neither form id is handled in onDialogResult, so the answer goes on to
     * the superclass.
     */
    @Override
    public void submitOrder() {
        // The field texts are copied first, so the checks and the confirmation text both use what
        // is on screen.
        this.entrustPrice = this.priceInput.getText().toString();
        this.entrustVolume = this.quantityInput.getText().toString();
        String s2 = "";
        if (AppUtil.isEmpty(this.stockCode)) {
            this.showMessage(941, "\u63d0\u793a\u4fe1\u606f", "\u8bf7\u8f93\u5165\u80a1\u7968\u4ee3\u7801", 3);
            return;
        }
        // Five characters matches maxCodeLength. A non-empty code such as 123 still fails here.
        if (this.stockCode.length() != 5) {
            this.showMessage(941, "\u63d0\u793a\u4fe1\u606f", "\u80a1\u7968\u4ee3\u7801\u4e0d\u6b63\u786e", 3);
            return;
        }
        if (!AppUtil.isValidAmount(this.entrustPrice, true)) {
            this.showMessage(941, "\u63d0\u793a\u4fe1\u606f", "\u4ef7\u683c\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", 3);
            return;
        }
        if (!AppUtil.isValidAmount(this.entrustVolume, true)) {
            this.showMessage(941, "\u63d0\u793a\u4fe1\u606f", "\u6570\u91cf\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", 3);
            return;
        }
        if (!AppUtil.isEmpty(this.accountType) && !AppUtil.isEmpty(this.account)) {
            this.appContext.hideKeyboard();
            // The confirmation lists account, code, name, price and quantity on CRLF-separated
            // lines, followed by a closing question line.
            String s = "\u8d26\u53f7:" + this.account + "\r\n\u80a1\u7968\u4ee3\u7801:" + this.stockCode + "\r\n\u80a1\u7968\u540d\u79f0:" + this.stockName + "\r\n\u4ef7\u683c:" + this.entrustPrice + "\r\n\u6570\u91cf:" + this.entrustVolume + "\r\n\u662f\u5426\u540c\u610f\u53d1\u51fa\u8be5\u7b14\u59d4\u6258?";
            // The two form ids each add their own first line in front of the same body. Any other
            // id shows the body alone.
            switch (this.formInfo.functionId) {
                case 16010: {
                    s2 = "\u59d4\u6258\u4e70\u5165\r\n" + s;
                    break;
                }
                case 16011: {
                    s2 = "\u59d4\u6258\u5356\u51fa\r\n" + s;
                    break;
                }
                default: {
                    s2 = s;
                    break;
                }
            }
            this.showMessage(this.formInfo.functionId, "", s2, 0);
            return;
        }
        // Reached only when the account type or the account is empty, which is the state onHide
        // leaves behind.
        this.showMessage(941, "\u63d0\u793a\u4fe1\u606f", "\u80a1\u4e1c\u8d26\u53f7\u4e3a\u7a7a", 3);
    }

    /**
     * Routes dialog results by dialog id n, with n2 the chosen row. Id 941 marks plain messages
     * and is ignored. 5106 is the holdings list opened in onLinkResult. 950 updates the validity
     * label. 936 updates the order type when isSelectingAccount is set and the quote index
     * otherwise. Any other id goes to the superclass.
     */
    @Override
    public void onDialogResult(final int n, final int n2, final String s) {
        if (n == 941) {
            return;
        }
        if (n == 5106) {
            // onHide runs first because it empties holdingQuantity. Reading the picked row's
            // quantity afterwards keeps that value.
            this.onHide();
            if (this.kyIndexCol >= 0) {
                this.holdingQuantity = this.holdingGrid[n2][this.kyIndexCol];
            }
            // The new code text passes through the StockCodeTextWatcher that buildCodeRow attached
            // to this field.
            this.codeInput.setText((CharSequence)this.holdingGrid[n2][this.stockIndexCol]);
            return;
        }
        if (n == 936) {
            if (this.isSelectingAccount) {
                // isSelectingAccount is cleared after use, so the next 936 result takes the
                // quote-index branch.
                this.entrustTypeIndex = n2;
                this.selectEntrustTypes("");
                this.isSelectingAccount = false;
                return;
            }
            this.quoteIndex = n2;
            // showQuoteRow has an empty body in this class, so this branch only stores the index.
            this.showQuoteRow(this.quoteIndex);
        }
        else {
            if (n == 950) {
                this.timeInForceIndex = n2;
                this.spareTextView.setText((CharSequence)this.spareTypes[this.timeInForceIndex][0]);
                return;
            }
            super.onDialogResult(n, n2, s);
        }
    }

    /**
     * Builds the summary row: amount label and value, a divider, then limit label and value, with
     * both values using the weight-2 params. The limit label text is set only for the two form
     * ids. The value starts from formatAmount, which reads the price and quantity fields, so
     * buildPriceRow and buildQuantityRow must run before this method, as buildRowLayouts ensures.
     */
    @Override
    protected void buildLatestRow(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2) {
        (this.latestPriceRow = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), this.rowHeight));
        this.latestPriceRow.setOrientation(LinearLayout.HORIZONTAL);
        // 19 is Gravity.LEFT combined with CENTER_VERTICAL.
        this.latestPriceRow.setGravity(19);
        this.latestPriceRow.setPadding(0, 0, 0, 0);
        (this.latestLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.latestLabel.setTextSize(UiConstants.textSize);
        this.latestLabel.setText((CharSequence)"\u6298\u5408:");
        this.latestLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.latestLabel.setPadding(this.padding * 4, 0, 0, 0);
        (this.latestPriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.latestPriceView.setTextSize(UiConstants.textSize);
        this.latestPriceView.setGravity(Gravity.CENTER_VERTICAL);
        this.latestPriceView.setTextColor(AppUtil.priceColor);
        (this.totalVolumeLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.totalVolumeLabel.setTextSize(UiConstants.textSize);
        // The limit label is chosen by form id; any other id leaves it without text.
        if (this.formInfo.functionId == 16010) {
            this.totalVolumeLabel.setText((CharSequence)"最多可买:");
        }
        else if (this.formInfo.functionId == 16011) {
            this.totalVolumeLabel.setText((CharSequence)"最多可卖:");
        }
        this.totalVolumeLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.totalVolumeLabel.setPadding(this.padding * 6, 0, 0, 0);
        (this.totalVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.totalVolumeView.setTextSize(UiConstants.textSize);
        this.totalVolumeView.setGravity(Gravity.CENTER_VERTICAL);
        this.latestPriceRow.addView((View)this.latestLabel);
        this.latestPriceRow.addView((View)this.latestPriceView);
        this.latestPriceRow.addView(this.createDividerRow(false, 0));
        this.latestPriceRow.addView((View)this.totalVolumeLabel);
        this.latestPriceRow.addView((View)this.totalVolumeView);
        this.latestPriceView.setText((CharSequence)this.formatAmount());
    }

    /**
     * Builds the first ladder row in the order every level uses: sell label, sell price, sell
     * volume, buy label, buy price, buy volume. Price cells get bindFillClick, and volume cells
     * use gravity 21, which is right-aligned and vertically centred. The row is not attached here.
     * showDepthPanel places it above depthRows, so it stays visible when the deeper levels are
     * hidden.
     */
    @Override
    protected void buildLevelOneRows(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.levelOneRow = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.levelOneRow.setOrientation(LinearLayout.HORIZONTAL);
        this.levelOneRow.setGravity(19);
        this.levelOneRow.setBackgroundColor(this.rowBgColor);
        (this.sellOneLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sellOneLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.sellOneLabel.setText((CharSequence)"\u5356\u4e00");
        this.sellOneLabel.setBackgroundColor(this.labelBgColor);
        this.sellOneLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.sellOnePriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sellOnePriceView.setSingleLine();
        this.sellOnePriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sellOnePriceView);
        this.sellOnePriceView.setGravity(Gravity.CENTER);
        (this.sellOneVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sellOneVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.sellOneVolumeView.setGravity(21);
        (this.buyOneLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buyOneLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.buyOneLabel.setText((CharSequence)"\u4e70\u4e00");
        this.buyOneLabel.setBackgroundColor(this.labelBgColor);
        this.buyOneLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.buyOnePriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buyOnePriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buyOnePriceView);
        this.buyOnePriceView.setGravity(Gravity.CENTER);
        (this.buyOneVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buyOneVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.buyOneVolumeView.setGravity(21);
        this.levelOneRow.addView((View)this.sellOneLabel);
        this.levelOneRow.addView((View)this.sellOnePriceView);
        this.levelOneRow.addView((View)this.sellOneVolumeView);
        this.levelOneRow.addView((View)this.buyOneLabel);
        this.levelOneRow.addView((View)this.buyOnePriceView);
        this.levelOneRow.addView((View)this.buyOneVolumeView);
    }

    /**
     * Runs for each field given setFocusListener, and the price steppers also call it directly
     * with b=false. The hint and amount are always refreshed. The rest applies only when the price
     * field loses focus while the code field is unfocused and the price field is enabled and
     * clickable. In that case it sets isQuickPriceChange, which makes the next refreshData send
     * 5100 or 5101 instead of 43, and the buy form also asks for its limit.
     */
    @Override
    public void onInputFocusChanged(final tztEditText tztEditText, final boolean b) {
        this.updateInputHint("onFocusChange");
        if (this.latestPriceView != null) {
            this.latestPriceView.setText((CharSequence)this.formatAmount());
        }
        if (tztEditText == this.priceInput && !this.codeInput.hasFocus() && this.priceInput.isEnabled() && this.priceInput.isClickable() && !b) {
            this.isQuickPriceChange = true;
            this.entrustPrice = this.priceInput.getText().toString();
            // A price that parses below 1e-7 stops here, so no limit query or caption update
            // happens for a zero price.
            if (AppUtil.parseFloat(this.entrustPrice) < 1.0E-7f) {
                return;
            }
            if (this.formInfo.functionId == 16010) {
                this.requestMaxQuantity();
            }
            // The step captions are recomputed for the price just typed or stepped.
            this.updateAmountByPrice(this.priceInput.getText().toString());
        }
    }

    /**
     * Called for a finished request together with message text s and code n. For 5112, the limit
     * query, it only ends the progress display when waitingForResult is set and skips the
     * superclass. For the sell form after a 5101 or 43, an empty holdingQuantity is filled from
     * holdingGrid by matching the code column case-insensitively. A 5100 or 5101 resets the tick
     * table, attempts parseStockInfo and posts ReqErrorRunnable to the UI thread.
     */
    @Override
    public void onRequestMessage(final String s, final int n, final LinkRequest linkRequest) {
        Logger.log("setCountTextView", "err " + linkRequest.action + " in SetReqErrorMsg");
        if (linkRequest.action == 5112) {
            if (this.waitingForResult) {
                this.showProgress(false, true, 100);
            }
            return;
        }
        super.onRequestMessage(s, n, linkRequest);
        // Checking holdingGrid[0]'s length keeps both column indexes inside the first row before
        // the loop reads them. If several rows match, the last one wins.
        if (this.formInfo.functionId == 16011 && (linkRequest.action == 5101 || linkRequest.action == 43) && AppUtil.isEmpty(this.holdingQuantity) && this.kyIndexCol >= 0 && this.stockIndexCol >= 0 && this.holdingGrid != null && this.holdingGrid[0].length > Math.max(this.kyIndexCol, this.stockIndexCol)) {
            for (int i = 0; i < this.holdingGrid.length; ++i) {
                if (this.holdingGrid[i][this.stockIndexCol].equalsIgnoreCase(this.stockCode)) {
                    this.holdingQuantity = this.holdingGrid[i][this.kyIndexCol];
                }
            }
        }
        if (linkRequest.action == 5100 || linkRequest.action == 5101) {
            // The default tier is set before parsing, so if parseStockInfo throws partway through,
            // the steppers still have a usable table.
            this.priceTiers = new int[][] { { 2, 10, 100, 1, 3 } };
            try {
                this.parseStockInfo(linkRequest);
            }
            catch (Exception ex) {}
            AppState.activity.runOnUiThread(new ReqErrorRunnable(this));
        }
    }

    /**
     * Turns quoteValues and the optional level-two array into quoteTable and quoteColors. It first
     * assembles a pipe-separated string with fixed field positions: 0 from slot 5, 1 to 4 from
     * slots 7, 8, 13 and 14, and 5 from slot 0. Fields 6 and 7 are empty, 8 to 23 come from slots
     * 9 to 26, 24 and 25 are empty, and 26 to 45 come from array[0..19]. When the rights flag is
     * not 1, or array is null, those same positions are filled with empty fields.
     */
    public synchronized void updateDepthData(final long[] array) {
        // An empty entrustPrice is first taken from the price field. A quote price becomes the
        // default only if the field is empty too.
        if (AppUtil.isEmpty(this.entrustPrice) && this.priceInput.getText() != null) {
            this.entrustPrice = this.priceInput.getText().toString();
        }
        if (AppUtil.isEmpty(this.entrustPrice)) {
            long latestValue;
            // The sell form defaults to slot 7, the price shown in buyOnePriceView. The buy form
            // defaults to slot 13, shown in sellOnePriceView. Both are formatted with
            // decimalPlaces and formatFlag.
            if (this.formInfo.functionId == 16011) {
                latestValue = this.quoteValues[7];
            }
            else {
                latestValue = this.quoteValues[13];
            }
            this.entrustPrice = AppUtil.formatPrice(latestValue, false, true, this.decimalPlaces, this.formatFlag);
        }
        String s = String.valueOf(new StringBuilder(String.valueOf(Long.toString(this.quoteValues[5]))).append("|").toString());
        String s2 = new StringBuilder(String.valueOf(String.valueOf(s) + AppUtil.formatPrice(this.quoteValues[7], false, true, this.decimalPlaces, this.formatFlag) + "|")).append(Long.toString(this.quoteValues[8])).append("|").toString();
        String s3 = String.valueOf(s2) + AppUtil.formatPrice(this.quoteValues[13], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[14]) + "|";
        String s4;
        // With rights and level-two data, fields 8 to 23 take slots in the order 9, 10, 11, 12,
        // 19, 20, 21, 22, 15, 16, 17, 18, 23, 24, 25, 26. Prices are formatted and volumes printed
        // as raw integers, and two extra pipes close empty fields 24 and 25.
        if ("1".equals(this.appContext.ggtRights) && array != null) {
            s4 = new StringBuilder(String.valueOf(String.valueOf(s3) + AppUtil.formatPrice(this.quoteValues[0], false, true, this.decimalPlaces, this.formatFlag) + "|" + "|" + "|" + AppUtil.formatPrice(this.quoteValues[9], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[10]) + "|" + AppUtil.formatPrice(this.quoteValues[11], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[12]) + "|" + AppUtil.formatPrice(this.quoteValues[19], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[20]) + "|" + AppUtil.formatPrice(this.quoteValues[21], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[22]) + "|" + AppUtil.formatPrice(this.quoteValues[15], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[16]) + "|" + AppUtil.formatPrice(this.quoteValues[17], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[18]) + "|" + AppUtil.formatPrice(this.quoteValues[23], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[24]) + "|" + AppUtil.formatPrice(this.quoteValues[25], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(this.quoteValues[26]) + "|")).append("|").append("|").toString();
        }
        else {
            // Twenty-one pipes produce empty fields 5 to 25, matching the positions the other
            // branch fills.
            s4 = new StringBuilder(String.valueOf(s3)).append("||||||||||").append("||||||||||").append("|").toString();
        }
        // array[0..19] become fields 26 to 45. Even indexes are formatted as prices and odd ones
        // printed as raw integers, so the level-two data alternates price and volume.
        if ("1".equals(this.appContext.ggtRights) && array != null) {
            final String s6 = String.valueOf(s4) + AppUtil.formatPrice(array[0], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[1]) + "|" + AppUtil.formatPrice(array[2], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[3]) + "|" + AppUtil.formatPrice(array[4], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[5]) + "|" + AppUtil.formatPrice(array[6], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[7]) + "|" + AppUtil.formatPrice(array[8], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[9]) + "|" + AppUtil.formatPrice(array[10], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[11]) + "|" + AppUtil.formatPrice(array[12], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[13]) + "|" + AppUtil.formatPrice(array[14], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[15]) + "|" + AppUtil.formatPrice(array[16], false, true, this.decimalPlaces, this.formatFlag) + "|" + Long.toString(array[17]) + "|" + AppUtil.formatPrice(array[18], false, true, this.decimalPlaces, this.formatFlag) + "|";
            final String value = Long.toString(array[19]);
            final String s7 = String.valueOf(s6);
            s4 = String.valueOf(s7) + value + "|";
        }
        else {
            // Twenty more pipes leave fields 26 to 45 empty, so indexes up to 45 exist in both
            // branches.
            s4 = String.valueOf(s4) + "||||||||||" + "||||||||||";
        }
        final String[] split = AppUtil.split(s4, '|');
        // Field 0 is kept as firstBuySell and field 5 as priceThreshold. The threshold is the
        // reference compareToPrice uses for the price colours below.
        this.firstBuySell = safeArrayItem(split, 0);
        this.priceThreshold = safeArrayItem(split, 5);
        // Row 0, column 5 holds 1 when level-two data arrived and 0 otherwise; onLinkResult reads
        // it to decide whether depthRows is shown. Ladder rows 2 to 6 take fields 1 to 4 and 8 to
        // 23. Rows 7 to 11 take buy cells from fields 26 to 35 and sell cells from 36 to 45. Buy
        // values sit in columns 1 and 2, sell values in columns 4 and 5.
        this.quoteTable = new String[][] { { "\u6700\u65b0", this.priceText, "\u6da8\u5e45", safeArrayItem(split, 25), "\u5341\u6863", new StringBuilder(String.valueOf((array == null) ? 0 : 1)).toString() }, { "\u6da8\u505c", safeArrayItem(split, 6), "\u8dcc\u505c", safeArrayItem(split, 7), "\u603b\u91cf", safeArrayItem(split, 0) }, { "\u4e70\u4e00", safeArrayItem(split, 1), safeArrayItem(split, 2), "\u5356\u4e00", safeArrayItem(split, 3), safeArrayItem(split, 4) }, { "\u4e70\u4e8c", safeArrayItem(split, 8), safeArrayItem(split, 9), "\u5356\u4e8c", safeArrayItem(split, 16), safeArrayItem(split, 17) }, { "\u4e70\u4e09", safeArrayItem(split, 10), safeArrayItem(split, 11), "\u5356\u4e09", safeArrayItem(split, 18), safeArrayItem(split, 19) }, { "\u4e70\u56db", safeArrayItem(split, 12), safeArrayItem(split, 13), "\u5356\u56db", safeArrayItem(split, 20), safeArrayItem(split, 21) }, { "\u4e70\u4e94", safeArrayItem(split, 14), safeArrayItem(split, 15), "\u5356\u4e94", safeArrayItem(split, 22), safeArrayItem(split, 23) }, { "\u4e70\u516d", safeArrayItem(split, 26), safeArrayItem(split, 27), "\u5356\u516d", safeArrayItem(split, 36), safeArrayItem(split, 37) }, { "\u4e70\u4e03", safeArrayItem(split, 28), safeArrayItem(split, 29), "\u5356\u4e03", safeArrayItem(split, 38), safeArrayItem(split, 39) }, { "\u4e70\u516b", safeArrayItem(split, 30), safeArrayItem(split, 31), "\u5356\u516b", safeArrayItem(split, 40), safeArrayItem(split, 41) }, { "\u4e70\u4e5d", safeArrayItem(split, 32), safeArrayItem(split, 33), "\u5356\u4e5d", safeArrayItem(split, 42), safeArrayItem(split, 43) }, { "\u4e70\u5341", safeArrayItem(split, 34), safeArrayItem(split, 35), "\u5356\u5341", safeArrayItem(split, 44), safeArrayItem(split, 45) } };
        try {
            // The decimal point is removed from the threshold before parsing, so it compares as a
            // scaled integer. Price cells are coloured by compareToPrice against it, and volume
            // cells get the fixed value -256.
            final int parseInt = AppUtil.parseInt(removeDecimalPoint(this.priceThreshold));
            this.quoteColors = new int[][] { { AppUtil.textColor, this.compareToPrice(this.priceText, parseInt), AppUtil.textColor, this.compareToPrice(this.priceText, parseInt), AppUtil.textColor, -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 6), parseInt), AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 7), parseInt), AppUtil.textColor, -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 1), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 3), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 8), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 16), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 10), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 18), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 12), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 20), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 14), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 22), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 26), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 36), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 28), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 38), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 30), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 40), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 32), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 42), parseInt), -256 }, { AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 34), parseInt), -256, AppUtil.textColor, this.compareToPrice(safeArrayItem(split, 44), parseInt), -256 } };
            return;
        }
        catch (Exception ex) {
            for (int i = 0; i < this.quoteTable.length; ++i) {
                for (int j = 0; j < this.quoteTable[i].length; ++j) {
                    this.quoteColors[i][j] = AppUtil.textColor;
                }
            }
        }
    }

    /**
     * Builds one toolbar row from table rows of {label, tag}. Null rows and rows with fewer than
     * two cells are skipped. The first button is sized to half the page and the rest share the
     * other half, each less 1dp for the gap. The tag, "0" when empty, becomes both the view tag
     * and the numeric id, and a TagActionClickListener is attached. A button with an empty label
     * keeps its slot but is invisible.
     */
    @Override
    public void addButtonRow(final String[][] array) {
        if (array == null) {
            return;
        }
        if (array.length <= 0) {
            return;
        }
        final LinearLayout horizontalRow = this.createRowLayout(-1, 2);
        horizontalRow.setBackgroundColor(-2039584);
        horizontalRow.setOrientation(LinearLayout.HORIZONTAL);
        horizontalRow.setTag((Object)"tzttradetoolbarlayout");
        horizontalRow.setPadding(0, 0, 0, 0);
        for (int i = 0; i < array.length; ++i) {
            final String[] array2 = array[i];
            if (array2 != null) {
                if (array2.length >= 2) {
                    String s = array2[0];
                    if (AppUtil.isEmpty(s)) {
                        s = "";
                    }
                    // With a 720px page and three entries, the first button is 360px less 1dp, and
                    // the others are 720/4 = 180px less 1dp each.
                    final Button button = this.createButton(s, (i == 0) ? (this.getPageWidth() / 2 - UiConstants.dip(1)) : (this.getPageWidth() / (2 * (array.length - 1)) - UiConstants.dip(1)), 0);
                    button.setPadding(0, 0, 0, 0);
                    final LinearLayout.LayoutParams buildButtonParams = this.buildButtonParams(button, array.length, i);
                    // The height is 45dp times 3/2 in integer arithmetic, so 135px becomes 202px.
                    buildButtonParams.height = UiConstants.dip(45) * 3 / 2;
                    if (i > 0) {
                        buildButtonParams.setMargins(UiConstants.dip(1), 0, 0, 0);
                    }
                    // Two specific labels get a wider width, 24-unit text and their own background
                    // colour. Every other label gets the light background.
                    if (s.equals("\u4e70\u5165")) {
                        buildButtonParams.width = (this.getPageWidth() - (array.length - UiConstants.dip(1))) / 2;
                        button.setTextColor(AppUtil.textColor);
                        button.setTextSize(24.0f);
                        button.setBackgroundColor(-4248534);
                    }
                    else if (s.equals("\u5356\u51fa")) {
                        buildButtonParams.width = (this.getPageWidth() - (array.length - UiConstants.dip(1))) / 2;
                        button.setTextColor(AppUtil.textColor);
                        button.setTextSize(24.0f);
                        button.setBackgroundColor(-4248534);
                    }
                    else {
                        button.setBackgroundColor(-1184275);
                    }
                    // An empty label stays in the row as an invisible button, so the remaining
                    // buttons keep their positions.
                    if (AppUtil.isEmpty(s)) {
                        button.setVisibility(View.INVISIBLE);
                    }
                    button.setLayoutParams((ViewGroup.LayoutParams)buildButtonParams);
                    String tag = array2[1];
                    if (AppUtil.isEmpty(tag)) {
                        tag = "0";
                    }
                    button.setTag((Object)tag);
                    // AppUtil.parseInt turns the tag into the view id, so a numeric tag doubles as
                    // the button's id.
                    button.setId(AppUtil.parseInt(tag));
                    button.setOnClickListener(new TagActionClickListener(this));
                    horizontalRow.addView((View)button);
                }
            }
        }
        // If the panel has a scroll view and a content layout and useScroll is false, the bar goes
        // inside contentLayout. Otherwise it is added to the panel itself.
        if (this.scrollView != null && this.contentLayout != null && !this.useScroll) {
            this.contentLayout.addView((View)horizontalRow);
        }
        else {
            this.addView((View)horizontalRow);
        }
    }

    /**
     * Fills the outgoing parameters for each action this panel sends. The helpers write into
     * linkRequest through putParam and all return null, so the returned body is null for these
     * four actions. Any other action is handled by the superclass.
     */
    @Override
    public byte[] buildRequestBody(final LinkRequest linkRequest) {
        byte[] buildRequestBody = null;
        Logger.log("setCountTextView", "set " + linkRequest.action + " in createkQueryBuyNum");
        switch (linkRequest.action) {
            case 5100: {
                // 5100 and 5101 send the same parameters: the code, MaxCount 100 and the selected
                // order type. Only the answer fields read back in parseStockInfo differ.
                buildRequestBody = this.parseHoldingGrid(linkRequest);
                break;
            }
            case 5101: {
                buildRequestBody = this.parseHoldingGrid(linkRequest);
                break;
            }
            case 5112: {
                buildRequestBody = this.buildPriceRequest(linkRequest);
                break;
            }
            case 43: {
                buildRequestBody = this.buildDepthRequest(linkRequest);
                break;
            }
            default: {
                buildRequestBody = super.buildRequestBody(linkRequest);
                break;
            }
        }
        return buildRequestBody;
    }

    /**
     * Builds the code entry with a numeric keyboard (input type 2), centred text, the shared focus
     * listener and a text watcher. For the sell form only, a right-hand drawable and a
     * RefreshCallback are attached to the field.
     */
    @Override
    protected void buildCodeRow() {
        (this.codeRow = this.createHorizontalRow(-1, 1)).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), this.rowHeight));
        this.codeRow.setPadding(0, 0, 0, 0);
        this.codeInput = this.createEditText("请输入股票代码", -1, -1);
        this.codeInput.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
        this.codeInput.setInputType(2);
        this.codeInput.setGravity(Gravity.CENTER);
        this.codeInput.setTextColor(AppUtil.textColor);
        this.setFocusListener(this.codeInput);
        this.codeInput.setOnTouchListener((View.OnTouchListener)new StockCodeTouchListener(this));
        // When the panel starts with a code, the hint is updated at once.
        if (!AppUtil.isEmpty(this.stockCode)) {
            this.updateInputHint("m_stockcodeEditText.setOnTouchListener:out");
        }
        this.addTextWatcher(this.codeInput);
        // Only form 16011 has a case here; the buy form's code field gets neither the drawable nor
        // the callback.
        switch (this.formInfo.functionId) {
            case 16011: {
                this.codeInput.setRightDrawable(this.getResources().getDrawable(AppUtil.getDrawableId(AppState.activity, "tzt_jyaccount_sel")), true);
                this.codeInput.setActionCallback(new RefreshCallback(this));
                break;
            }
        }
        this.codeRow.addView((View)this.codeInput);
    }

    /**
     * Shows the selected order type, with the row and its arrow sharing directionClickListener.
     * marketPriceCode starts as row 0's code even when entrustTypeIndex points at another row;
     * selectEntrustTypes sets both from the same row on the next choice. The label reads
     * currentEntrustTypes[entrustTypeIndex][0], so loadDirectionList must already have run.
     */
    @Override
    protected void buildEntrustTypeRow() {
        (this.entrustTypeRow = this.createHorizontalRow(-1, 0)).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), this.rowHeight));
        this.entrustTypeRow.setPadding(0, 0, 0, 0);
        this.entrustTypeRow.setBackgroundColor(-12171706);
        this.entrustTypeRow.setOrientation(LinearLayout.HORIZONTAL);
        this.marketPriceCode = this.currentEntrustTypes[0][1];
        final TextView cellText = this.createCellText(this.currentEntrustTypes[this.entrustTypeIndex][0], AppUtil.getDrawableId(this.getContext(), "tzt_querystock_srk_bianping"), UiConstants.labelTextSize, UiConstants.dip(this.getPageWidth() / 2), 8);
        (this.entrustTypeView = cellText).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth() - this.getHalfPadding() - this.padding, LinearLayout.LayoutParams.MATCH_PARENT));
        this.entrustTypeView.setTextColor(AppUtil.textColor);
        this.entrustTypeView.setGravity(Gravity.CENTER);
        this.entrustTypeView.setPadding(this.getHalfPadding(), 0, 0, 0);
        final ImageView downArrowImage = new ImageView(this.getContext());
        downArrowImage.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        downArrowImage.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_jyaccount_sel"));
        this.entrustTypeRow.setOnClickListener(this.directionClickListener);
        downArrowImage.setOnClickListener(this.directionClickListener);
        this.entrustTypeRow.addView((View)this.entrustTypeView);
        this.entrustTypeRow.addView((View)downArrowImage);
    }

    /**
     * Lays out the price row as [minus box][price field][plus box]. Each box is a square of
     * getHalfPadding pixels with a large sign over a small caption, and tapping it calls
     * PriceSubClickListener or PriceAddClickListener. The field is narrowed by two box widths,
     * gets the shared focus listener and text watcher, and is prefilled from PARAM_STOCKPRICE when
     * that value is non-empty.
     */
    @Override
    protected void buildPriceRow() {
        (this.entrustPriceRow = this.createHorizontalRow(-1, 0)).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), this.rowHeight));
        this.entrustPriceRow.setPadding(0, 0, 0, 0);
        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setBackgroundColor(-10921639);
        linearLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding()));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowbg_hkstock"));
        linearLayout.setOnClickListener((View.OnClickListener)new PriceSubClickListener(this, linearLayout));
        this.priceMinusSign = new TextView(this.getContext());
        // The sign and step params are shared by the minus and plus buttons
        final LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams(this.getHalfPadding() * 3 / 5, this.getHalfPadding() * 3 / 5);
        this.priceMinusSign.setLayoutParams((ViewGroup.LayoutParams)signParams);
        this.priceMinusSign.setText((CharSequence)"-");
        this.priceMinusSign.setTextColor(-3750202);
        this.priceMinusSign.setTextSize(40.0f);
        this.priceMinusSign.setGravity(Gravity.CENTER);
        // A negative top padding of one third of the box lifts the sign so the caption fits below
        // it. With a 90px box, the sign is 54px square and lifted 30px.
        this.priceMinusSign.setPadding(0, -this.getHalfPadding() / 3, 0, 0);
        linearLayout.addView((View)this.priceMinusSign);
        this.priceMinusStepText = new TextView(this.getContext());
        final LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.getHalfPadding() / 3);
        this.priceMinusStepText.setLayoutParams((ViewGroup.LayoutParams)stepParams);
        this.priceMinusStepText.setTextColor(-7237231);
        // The caption's text fits its third of the square (pixels, unit 0).
        this.priceMinusStepText.setTextSize(0, (float)(this.getHalfPadding() / 4));
        this.priceMinusStepText.setText((CharSequence)new StringBuilder(String.valueOf(this.priceMinusStep)).toString());
        linearLayout.addView((View)this.priceMinusStepText);
        (this.priceInput = this.createEditText("委托价格", this.getPageWidth() - this.getHalfPadding() * 2, -1)).setPadding(0, UiConstants.dip(2), 0, 0);
        // 8194 is the number class (2) plus the decimal flag (8192), so the keyboard allows a
        // decimal point.
        this.priceInput.setInputType(8194);
        this.priceInput.setGravity(19);
        this.priceInput.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
        this.setFocusListener(this.priceInput);
        this.addTextWatcher(this.priceInput);
        this.priceInput.setTextColor(AppUtil.textColor);
        // The left drawable is scaled to 24dp high, keeping its aspect ratio. A 40×60 image with
        // dip(24)=72 gets factor 1.2 and becomes 48×72.
        final Drawable drawable = this.getContext().getResources().getDrawable(AppUtil.getDrawableId(this.getContext(), "tzt_hktrade_price_dolor"));
        final int n = (this.getPageWidth() - this.getHalfPadding() * 2 - this.getHalfPadding()) / 2;
        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int minimumHeight = drawable.getMinimumHeight();
        final float n2 = (float)UiConstants.dip(24) / drawable.getMinimumHeight();
        final int drawableWidth = (int)(intrinsicWidth * n2);
        drawable.setBounds(0, 0, drawableWidth, (int)(minimumHeight * n2));
        this.priceInput.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
        // The left padding pushes the drawable and text toward the middle. With a 720px page, 90px
        // boxes and a 48px drawable, it is (720−270)/2 − 48 + padding = 177 + padding.
        this.priceInput.setPadding((this.getPageWidth() - this.getHalfPadding() * 3) / 2 - drawableWidth + this.padding, 0, 0, 0);
        // A stored price parameter pre-fills the field. An empty or missing value leaves the field
        // blank.
        final String readParam = AppUtil.getParam("PARAM_STOCKPRICE", true);
        if (readParam != null && readParam.length() > 0) {
            this.priceInput.setText((CharSequence)readParam);
        }
        final LinearLayout linearLayout2 = new LinearLayout(this.getContext());
        linearLayout2.setBackgroundColor(-10921639);
        linearLayout2.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding()));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowbg_hkstock"));
        linearLayout2.setOnClickListener((View.OnClickListener)new PriceAddClickListener(this, linearLayout2));
        (this.pricePlusSign = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)signParams);
        this.pricePlusSign.setText((CharSequence)"+");
        this.pricePlusSign.setTextColor(-3750202);
        this.pricePlusSign.setTextSize(40.0f);
        this.pricePlusSign.setGravity(Gravity.CENTER);
        this.pricePlusSign.setPadding(0, -this.getHalfPadding() / 3, 0, 0);
        linearLayout2.addView((View)this.pricePlusSign);
        (this.pricePlusStepText = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)stepParams);
        this.pricePlusStepText.setTextColor(-7237231);
        this.pricePlusStepText.setTextSize(0, (float)(this.getHalfPadding() / 4));
        this.pricePlusStepText.setText((CharSequence)("" + this.pricePlusStep));
        linearLayout2.addView((View)this.pricePlusStepText);
        this.entrustPriceRow.addView((View)linearLayout);
        this.entrustPriceRow.addView((View)this.priceInput);
        this.entrustPriceRow.addView((View)linearLayout2);
    }

    /**
     * Builds the quantity row with the same layout as the price row: square minus and plus boxes
     * captioned with volumeStep, and a whole-number field (input type 2) between them. A non-empty
     * PARAM_STOCKCOUNT fills both the field and entrustVolume. This field gets the focus listener
     * but, unlike the code and price fields, no text watcher.
     */
    @Override
    protected void buildQuantityRow() {
        (this.quantityRow = this.createHorizontalRow(-1, 0)).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), this.rowHeight));
        this.quantityRow.setPadding(0, 0, 0, 0);
        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setBackgroundColor(-10921639);
        linearLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding()));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowbg_hkstock"));
        linearLayout.setOnClickListener((View.OnClickListener)new CountSubClickListener(this, linearLayout));
        this.quantityMinusSign = new TextView(this.getContext());
        // The sign and step params are shared by the minus and plus buttons
        final LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams(this.getHalfPadding() * 3 / 5, this.getHalfPadding() * 3 / 5);
        this.quantityMinusSign.setLayoutParams((ViewGroup.LayoutParams)signParams);
        this.quantityMinusSign.setText((CharSequence)"-");
        this.quantityMinusSign.setTextColor(-3750202);
        this.quantityMinusSign.setTextSize(40.0f);
        this.quantityMinusSign.setGravity(Gravity.CENTER);
        this.quantityMinusSign.setPadding(0, -this.getHalfPadding() / 3, 0, 0);
        // The signs and captions are left non-clickable, so a tap on them reaches the box's
        // CountSubClickListener or CountAddClickListener.
        this.quantityMinusSign.setClickable(false);
        linearLayout.addView((View)this.quantityMinusSign);
        this.quantityMinusStepText = new TextView(this.getContext());
        final LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.getHalfPadding() / 3);
        this.quantityMinusStepText.setLayoutParams((ViewGroup.LayoutParams)stepParams);
        this.quantityMinusStepText.setClickable(false);
        this.quantityMinusStepText.setTextColor(-7237231);
        this.quantityMinusStepText.setTextSize(0, (float)(this.getHalfPadding() / 4));
        this.quantityMinusStepText.setText((CharSequence)new StringBuilder(String.valueOf(this.volumeStep)).toString());
        linearLayout.addView((View)this.quantityMinusStepText);
        (this.quantityInput = this.createEditText("委托数量", this.getPageWidth() - this.getHalfPadding() * 2, -1)).setInputType(2);
        this.quantityInput.setGravity(Gravity.CENTER);
        this.quantityInput.setTextColor(AppUtil.textColor);
        this.quantityInput.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
        this.setFocusListener(this.quantityInput);
        // The parameter is written to entrustVolume as well as the field, so formatAmount sees it
        // even before the field is read again.
        final String readParam = AppUtil.getParam("PARAM_STOCKCOUNT", true);
        if (readParam != null && readParam.length() > 0) {
            this.entrustVolume = readParam;
            this.quantityInput.setText((CharSequence)readParam);
        }
        final LinearLayout linearLayout2 = new LinearLayout(this.getContext());
        linearLayout2.setBackgroundColor(-10921639);
        linearLayout2.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding()));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowbg_hkstock"));
        linearLayout2.setOnClickListener((View.OnClickListener)new CountAddClickListener(this, linearLayout2));
        (this.quantityPlusSign = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)signParams);
        this.quantityPlusSign.setClickable(false);
        this.quantityPlusSign.setText((CharSequence)"+");
        this.quantityPlusSign.setTextColor(-3750202);
        this.quantityPlusSign.setTextSize(40.0f);
        this.quantityPlusSign.setGravity(Gravity.CENTER);
        this.quantityPlusSign.setPadding(0, -this.getHalfPadding() / 3, 0, 0);
        linearLayout2.addView((View)this.quantityPlusSign);
        (this.quantityPlusStepText = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)stepParams);
        this.quantityPlusStepText.setClickable(false);
        this.quantityPlusStepText.setTextColor(-7237231);
        this.quantityPlusStepText.setTextSize(0, (float)(this.getHalfPadding() / 4));
        this.quantityPlusStepText.setText((CharSequence)("" + this.volumeStep));
        linearLayout2.addView((View)this.quantityPlusStepText);
        this.quantityRow.addView((View)linearLayout);
        this.quantityRow.addView((View)this.quantityInput);
        this.quantityRow.addView((View)linearLayout2);
    }

    /**
     * Repaints the input rows with one grey and the summary and ladder rows with a darker fixed
     * colour. fundRow is not built in this class, so it is checked for null. The other rows must
     * already exist, which means buildRowLayouts has to run first.
     */
    @Override
    protected void applyDarkTheme() {
        final int rgb = Color.rgb(52, 52, 52);
        this.codeRow.setBackgroundColor(rgb);
        this.entrustPriceRow.setBackgroundColor(rgb);
        this.quantityRow.setBackgroundColor(rgb);
        this.latestPriceRow.setBackgroundColor(-13619152);
        this.levelOneRow.setBackgroundColor(-13619152);
        this.levelTwoRow.setBackgroundColor(-13619152);
        this.levelThreeRow.setBackgroundColor(-13619152);
        this.levelFourRow.setBackgroundColor(-13619152);
        this.levelFiveRow.setBackgroundColor(-13619152);
        if (this.fundRow != null) {
            this.fundRow.setBackgroundColor(-13619152);
        }
        this.sell6Row.setBackgroundColor(-13619152);
        this.sell7Row.setBackgroundColor(-13619152);
        this.sell8Row.setBackgroundColor(-13619152);
        this.sell9Row.setBackgroundColor(-13619152);
        this.sell10Row.setBackgroundColor(-13619152);
    }

    /**
     * Sends the 5112 limit query for the current price, using entrustPrice first and the price
     * field second. If both parse below 1e-7, nothing is sent. The request goes out as non-local.
     * buildPriceRequest supplies the code and price, and parseMaxQty stores the answer in
     * holdingQuantity.
     */
    protected void requestMaxQuantity() {
        if (AppUtil.parseFloat(this.entrustPrice) < 1.0E-7f) {
            if (this.priceInput.getText() != null) {
                this.entrustPrice = this.priceInput.getText().toString();
            }
            if (AppUtil.parseFloat(this.entrustPrice) < 1.0E-7f) {
                return;
            }
        }
        Logger.log("setCountTextView", "createkQueryBuyNum new Req");
        // This panel is the owner, so buildRequestBody and onResponse here handle the request and
        // its answer.
        final LinkRequest linkRequest = new LinkRequest(5112, 1, this);
        if (linkRequest != null) {
            linkRequest.isLocal = false;
            linkRequest.onSendDone();
        }
    }

    /**
     * Loads the order-type table for the current form from system settings; each row is used as
     * {label, code}. It then calls setDefaultDirection with an empty string, so the device clock
     * chooses row 0 or row 1. For any form id other than the two cases, the settings key stays
     * empty.
     */
    protected void loadDirectionList() {
        String s = "";
        switch (this.formInfo.functionId) {
            case 16010: {
                s = "tztstockpricetypehkstockbuy";
                break;
            }
            case 16011: {
                s = "tztstockpricetypehkstocksell";
                break;
            }
        }
        // The table must have at least two rows, because setDefaultDirection can select row 1
        // before the market opens.
        this.currentEntrustTypes = AppUtil.parseTable(AppState.getSystemSettings().getValue(s, 4));
        this.setDefaultDirection("");
    }

    /**
     * Builds the validity picker the same way as the order-type row. The label shows
     * spareTypes[timeInForceIndex][0], and buildOrderBody later sends column 1 of the same row as
     * timeinforce. The row and its arrow share validityClickListener, and onDialogResult's 950
     * branch updates this label.
     */
    protected void buildValidityRow() {
        (this.reservedRow = this.createHorizontalRow(-1, 0)).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), this.rowHeight));
        this.reservedRow.setPadding(0, 0, 0, 0);
        this.reservedRow.setBackgroundColor(-12171706);
        this.reservedRow.setOrientation(LinearLayout.HORIZONTAL);
        // Both forms read the validity table from this one settings key.
        this.spareTypes = AppUtil.parseTable(AppState.getSystemSettings().getValue("tztstockyouxiaohkstockbuy", 4));
        final TextView cellText = this.createCellText(this.spareTypes[this.timeInForceIndex][0], AppUtil.getDrawableId(this.getContext(), "tzt_querystock_srk_bianping"), UiConstants.labelTextSize, UiConstants.dip(this.getPageWidth() / 2), 8);
        (this.spareTextView = cellText).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth() - this.getHalfPadding() - this.padding, LinearLayout.LayoutParams.MATCH_PARENT));
        this.spareTextView.setTextColor(AppUtil.textColor);
        this.spareTextView.setGravity(Gravity.CENTER);
        this.spareTextView.setPadding(this.getHalfPadding(), 0, 0, 0);
        final ImageView downArrowImage = new ImageView(this.getContext());
        downArrowImage.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        downArrowImage.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_jyaccount_sel"));
        this.reservedRow.setOnClickListener(this.validityClickListener);
        downArrowImage.setOnClickListener(this.validityClickListener);
        this.reservedRow.addView((View)this.spareTextView);
        this.reservedRow.addView((View)downArrowImage);
    }

    /**
     * Second ladder row, filled from quoteTable row 3. It is built like level one but sits inside
     * depthRows, so it hides together with the deeper levels.
     */
    @Override
    protected void buildLevelTwoRows(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.levelTwoRow = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.levelTwoRow.setOrientation(LinearLayout.HORIZONTAL);
        this.levelTwoRow.setGravity(19);
        this.levelTwoRow.setBackgroundColor(this.rowBgColor);
        (this.sellTwoLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sellTwoLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.sellTwoLabel.setText((CharSequence)"\u5356\u4e8c");
        this.sellTwoLabel.setBackgroundColor(this.labelBgColor);
        this.sellTwoLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.sellTwoPriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sellTwoPriceView.setSingleLine();
        this.sellTwoPriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sellTwoPriceView);
        this.sellTwoPriceView.setGravity(Gravity.CENTER);
        (this.sellTwoVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sellTwoVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.sellTwoVolumeView.setGravity(21);
        (this.buyTwoLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buyTwoLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.buyTwoLabel.setText((CharSequence)"\u4e70\u4e8c");
        this.buyTwoLabel.setBackgroundColor(this.labelBgColor);
        this.buyTwoLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.buyTwoPriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buyTwoPriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buyTwoPriceView);
        this.buyTwoPriceView.setGravity(Gravity.CENTER);
        (this.buyTwoVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buyTwoVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.buyTwoVolumeView.setGravity(21);
        this.levelTwoRow.addView((View)this.sellTwoLabel);
        this.levelTwoRow.addView((View)this.sellTwoPriceView);
        this.levelTwoRow.addView((View)this.sellTwoVolumeView);
        this.levelTwoRow.addView((View)this.buyTwoLabel);
        this.levelTwoRow.addView((View)this.buyTwoPriceView);
        this.levelTwoRow.addView((View)this.buyTwoVolumeView);
    }

    /**
     * Handles answers for the four actions this panel sends and passes all others to the
     * superclass. 5100 parses the stock answer and then asks for the limit; 5101 only parses, so
     * no limit query follows on the sell path. 5112 stores the limit, and 43 loads rights and then
     * decodes the quote. After any of these, postLinkRequest, initData and refreshLayout run in
     * that order, and initData errors are logged rather than thrown.
     */
    @Override
    public synchronized void onResponse(final LinkRequest lastRequest) {
        Logger.log("setCountTextView", "get " + lastRequest.action + " in createkQueryBuyNum");
        switch (lastRequest.action) {
            case 5100: {
                this.parseStockInfo(lastRequest);
                this.requestMaxQuantity();
                break;
            }
            case 5101: {
                this.parseStockInfo(lastRequest);
                break;
            }
            case 5112: {
                this.parseMaxQty(lastRequest);
                break;
            }
            case 43: {
                // loadRightsInfo runs before parseQuoteData, and updateDepthData reads
                // appContext.ggtRights while parsing.
                this.appContext.loadRightsInfo(lastRequest);
                this.parseQuoteData(lastRequest);
                break;
            }
            default: {
                super.onResponse(lastRequest);
                return;
            }
        }
        // Only the four handled actions reach this point, because the default case returns right
        // after the superclass call.
        this.postLinkRequest(lastRequest);
        try {
            this.initData();
        }
        catch (Exception ex) {
            Logger.logError("", "initData Error");
            Logger.log("error", Logger.stackTrace(ex));
        }
        this.refreshLayout();
    }

    /**
     * Each field passed here gets its own StockCodeTextWatcher bound to that field. buildCodeRow
     * and buildPriceRow both call it.
     */
    @Override
    public void addTextWatcher(final tztEditText tztEditText) {
        tztEditText.addTextChangedListener(new StockCodeTextWatcher(this, tztEditText));
    }

    /**
     * When the superclass accepts the exit, it clears the order state, runs onHide, stops polling
     * and posts an empty LinkRequest with action 0 and no owner, ignoring any exception from that
     * post. The superclass result is returned unchanged.
     */
    @Override
    public boolean onExitResult(final int n, final int n2, final int n3) {
        final boolean onExitResult = super.onExitResult(n, n2, n3);
        if (onExitResult) {
            this.needRefresh = false;
            this.clearPendingState();
            this.stockCode = "";
            this.entrustPrice = "";
            this.entrustVolume = "";
            this.holdingQuantity = "";
            this.shareText = "";
            this.directionCode = "";
            this.onHide();
            this.stopPolling();
            try {
                this.postLinkRequest(new LinkRequest(0, 0, null));
            }
            catch (Exception ex) {}
        }
        return onExitResult;
    }

    /**
     * Third ladder row, filled from quoteTable row 4. Its sell label is centred in both
     * directions, while the other labels are only vertically centred.
     */
    @Override
    protected void buildLevelThreeRows(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.levelThreeRow = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.levelThreeRow.setOrientation(LinearLayout.HORIZONTAL);
        this.levelThreeRow.setGravity(19);
        this.levelThreeRow.setBackgroundColor(this.rowBgColor);
        (this.sellThreeLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sellThreeLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.sellThreeLabel.setText((CharSequence)"\u5356\u4e09");
        this.sellThreeLabel.setBackgroundColor(this.labelBgColor);
        this.sellThreeLabel.setGravity(Gravity.CENTER);
        (this.sellThreePriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sellThreePriceView.setSingleLine();
        this.sellThreePriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sellThreePriceView);
        this.sellThreePriceView.setGravity(Gravity.CENTER);
        (this.sellThreeVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sellThreeVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.sellThreeVolumeView.setGravity(21);
        (this.buyThreeLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buyThreeLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.buyThreeLabel.setText((CharSequence)"\u4e70\u4e09");
        this.buyThreeLabel.setBackgroundColor(this.labelBgColor);
        this.buyThreeLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.buyThreePriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buyThreePriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buyThreePriceView);
        this.buyThreePriceView.setGravity(Gravity.CENTER);
        (this.buyThreeVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buyThreeVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.buyThreeVolumeView.setGravity(21);
        this.levelThreeRow.addView((View)this.sellThreeLabel);
        this.levelThreeRow.addView((View)this.sellThreePriceView);
        this.levelThreeRow.addView((View)this.sellThreeVolumeView);
        this.levelThreeRow.addView((View)this.buyThreeLabel);
        this.levelThreeRow.addView((View)this.buyThreePriceView);
        this.levelThreeRow.addView((View)this.buyThreeVolumeView);
    }

    /**
     * Fourth ladder row, filled from quoteTable row 5. Its buy volume cell is also forced to a
     * single line.
     */
    @Override
    protected void buildLevelFourRows(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.levelFourRow = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.levelFourRow.setOrientation(LinearLayout.HORIZONTAL);
        this.levelFourRow.setGravity(19);
        this.levelFourRow.setBackgroundColor(this.rowBgColor);
        (this.sellFourLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sellFourLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.sellFourLabel.setText((CharSequence)"\u5356\u56db");
        this.sellFourLabel.setBackgroundColor(this.labelBgColor);
        this.sellFourLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.sellFourPriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sellFourPriceView.setSingleLine();
        this.sellFourPriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sellFourPriceView);
        this.sellFourPriceView.setGravity(Gravity.CENTER);
        (this.sellFourVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sellFourVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.sellFourVolumeView.setGravity(21);
        (this.buyFourLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buyFourLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.buyFourLabel.setText((CharSequence)"\u4e70\u56db");
        this.buyFourLabel.setBackgroundColor(this.labelBgColor);
        this.buyFourLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.buyFourPriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buyFourPriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buyFourPriceView);
        this.buyFourPriceView.setGravity(Gravity.CENTER);
        (this.buyFourVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buyFourVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.buyFourVolumeView.setGravity(21);
        this.buyFourVolumeView.setSingleLine(true);
        this.levelFourRow.addView((View)this.sellFourLabel);
        this.levelFourRow.addView((View)this.sellFourPriceView);
        this.levelFourRow.addView((View)this.sellFourVolumeView);
        this.levelFourRow.addView((View)this.buyFourLabel);
        this.levelFourRow.addView((View)this.buyFourPriceView);
        this.levelFourRow.addView((View)this.buyFourVolumeView);
    }

    /**
     * Runs after a request finishes. For 5106, it turns holdingGrid into a pick list. For any
     * other action, it does nothing until buySellRaw is set. It then refreshes the inputs and
     * summary unless a request is still in progress, and copies quoteTable and quoteColors into
     * all forty ladder views.
     */
    @Override
    public void onLinkResult(final LinkRequest linkRequest) {
        final int action = linkRequest.action;
        if (action != 5106) {
            if (this.buySellRaw == null) {
                return;
            }
            // While isRequesting is true, the inputs and summary are left as they are; the ladder
            // below is still redrawn.
            if (!this.isRequesting) {
                this.showQuoteRow(this.quoteIndex);
                this.updateInputHint("doDealAfterGetData");
                // This check passes whenever entrustPrice is empty, and the field is then set
                // empty as well. Otherwise only an empty field is filled, with the quote-derived
                // price.
                if (this.priceInput.getText().toString().equals("") || (this.entrustPrice != null && this.entrustPrice.equals(""))) {
                    this.priceInput.setText((CharSequence)this.entrustPrice);
                    // The step captions follow the price the quote filled in.
                    this.updateAmountByPrice(this.entrustPrice);
                }
                if (this.quantityInput.getText().toString().equals("") || (this.entrustVolume != null && this.entrustVolume.equals(""))) {
                    this.quantityInput.setText((CharSequence)this.entrustVolume);
                }
                if (this.latestPriceView != null) {
                    this.latestPriceView.setText((CharSequence)this.formatAmount());
                }
                if (this.totalVolumeView != null) {
                    this.setTotalText(this.formatVolume(this.holdingQuantity, 2), "HKJYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + this.holdingQuantity);
                }
            }
            // The deeper levels are shown only when the rights flag is 1 and row 0, column 5
            // records that level-two data arrived. showDepthPanel also forces them hidden unless
            // the config value is 1602.
            if (this.quoteColors != null) {
                this.showDepthPanel("1".equals(this.appContext.ggtRights) && "1".equals(this.quoteTable[0][5]));
                this.buyOnePriceView.setText((CharSequence)this.quoteTable[2][1]);
                this.buyOneVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[2][2], 2));
                this.sellOnePriceView.setText((CharSequence)this.quoteTable[2][4]);
                this.sellOneVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[2][5], 2));
                this.buyOnePriceView.setTextColor(this.quoteColors[2][1]);
                this.buyOneVolumeView.setTextColor(this.quoteColors[2][2]);
                this.sellOnePriceView.setTextColor(this.quoteColors[2][4]);
                this.sellOneVolumeView.setTextColor(this.quoteColors[2][5]);
                this.buyTwoPriceView.setText((CharSequence)this.quoteTable[3][1]);
                this.buyTwoVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[3][2], 2));
                this.sellTwoPriceView.setText((CharSequence)this.quoteTable[3][4]);
                this.sellTwoVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[3][5], 2));
                this.buyTwoPriceView.setTextColor(this.quoteColors[3][1]);
                this.buyTwoVolumeView.setTextColor(this.quoteColors[3][2]);
                this.sellTwoPriceView.setTextColor(this.quoteColors[3][4]);
                this.sellTwoVolumeView.setTextColor(this.quoteColors[3][5]);
                this.buyThreePriceView.setText((CharSequence)this.quoteTable[4][1]);
                this.buyThreeVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[4][2], 2));
                this.sellThreePriceView.setText((CharSequence)this.quoteTable[4][4]);
                this.sellThreeVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[4][5], 2));
                this.buyThreePriceView.setTextColor(this.quoteColors[4][1]);
                this.buyThreeVolumeView.setTextColor(this.quoteColors[4][2]);
                this.sellThreePriceView.setTextColor(this.quoteColors[4][4]);
                this.sellThreeVolumeView.setTextColor(this.quoteColors[4][5]);
                this.buyFourPriceView.setText((CharSequence)this.quoteTable[5][1]);
                this.buyFourVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[5][2], 2));
                this.sellFourPriceView.setText((CharSequence)this.quoteTable[5][4]);
                this.sellFourVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[5][5], 2));
                this.buyFourPriceView.setTextColor(this.quoteColors[5][1]);
                this.buyFourVolumeView.setTextColor(this.quoteColors[5][2]);
                this.sellFourPriceView.setTextColor(this.quoteColors[5][4]);
                this.sellFourVolumeView.setTextColor(this.quoteColors[5][5]);
                this.buyFivePriceView.setText((CharSequence)this.quoteTable[6][1]);
                this.buyFiveVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[6][2], 2));
                this.sellFivePriceView.setText((CharSequence)this.quoteTable[6][4]);
                this.sellFiveVolumeView.setText((CharSequence)this.formatVolume(this.quoteTable[6][5], 2));
                this.buyFivePriceView.setTextColor(this.quoteColors[6][1]);
                this.buyFiveVolumeView.setTextColor(this.quoteColors[6][2]);
                this.sellFivePriceView.setTextColor(this.quoteColors[6][4]);
                this.sellFiveVolumeView.setTextColor(this.quoteColors[6][5]);
                this.buy6Price.setText((CharSequence)this.quoteTable[7][1]);
                this.buy6Volume.setText((CharSequence)this.formatVolume(this.quoteTable[7][2], 2));
                this.sell6Price.setText((CharSequence)this.quoteTable[7][4]);
                this.sell6Volume.setText((CharSequence)this.formatVolume(this.quoteTable[7][5], 2));
                this.buy6Price.setTextColor(this.quoteColors[7][1]);
                this.buy6Volume.setTextColor(this.quoteColors[7][2]);
                this.sell6Price.setTextColor(this.quoteColors[7][4]);
                this.sell6Volume.setTextColor(this.quoteColors[7][5]);
                this.buy7Price.setText((CharSequence)this.quoteTable[8][1]);
                this.buy7Volume.setText((CharSequence)this.formatVolume(this.quoteTable[8][2], 2));
                this.sell7Price.setText((CharSequence)this.quoteTable[8][4]);
                this.sell7Volume.setText((CharSequence)this.formatVolume(this.quoteTable[8][5], 2));
                this.buy7Price.setTextColor(this.quoteColors[8][1]);
                this.buy7Volume.setTextColor(this.quoteColors[8][2]);
                this.sell7Price.setTextColor(this.quoteColors[8][4]);
                this.sell7Volume.setTextColor(this.quoteColors[8][5]);
                this.buy8Price.setText((CharSequence)this.quoteTable[9][1]);
                this.buy8Volume.setText((CharSequence)this.formatVolume(this.quoteTable[9][2], 2));
                this.sell8Price.setText((CharSequence)this.quoteTable[9][4]);
                this.sell8Volume.setText((CharSequence)this.formatVolume(this.quoteTable[9][5], 2));
                this.buy8Price.setTextColor(this.quoteColors[9][1]);
                this.buy8Volume.setTextColor(this.quoteColors[9][2]);
                this.sell8Price.setTextColor(this.quoteColors[9][4]);
                this.sell8Volume.setTextColor(this.quoteColors[9][5]);
                this.buy9Price.setText((CharSequence)this.quoteTable[10][1]);
                this.buy9Volume.setText((CharSequence)this.formatVolume(this.quoteTable[10][2], 2));
                this.sell9Price.setText((CharSequence)this.quoteTable[10][4]);
                this.sell9Volume.setText((CharSequence)this.formatVolume(this.quoteTable[10][5], 2));
                this.buy9Price.setTextColor(this.quoteColors[10][1]);
                this.buy9Volume.setTextColor(this.quoteColors[10][2]);
                this.sell9Price.setTextColor(this.quoteColors[10][4]);
                this.sell9Volume.setTextColor(this.quoteColors[10][5]);
                this.buy10Price.setText((CharSequence)this.quoteTable[11][1]);
                this.buy10Volume.setText((CharSequence)this.formatVolume(this.quoteTable[11][2], 2));
                this.sell10Price.setText((CharSequence)this.quoteTable[11][4]);
                this.sell10Volume.setText((CharSequence)this.formatVolume(this.quoteTable[11][5], 2));
                this.buy10Price.setTextColor(this.quoteColors[11][1]);
                this.buy10Volume.setTextColor(this.quoteColors[11][2]);
                this.sell10Price.setTextColor(this.quoteColors[11][4]);
                this.sell10Volume.setTextColor(this.quoteColors[11][5]);
                this.reloadPage();
            }
            return;
        }
        // A code column beyond the width of the first row returns here without any message.
        if (this.holdingGrid != null && this.holdingGrid.length > 0 && this.stockIndexCol > this.holdingGrid[0].length) {
            return;
        }
        if (this.holdingGrid == null || this.holdingGrid.length <= 0) {
            this.showMessage(941, "", "查无持仓信息!", 1);
            return;
        }
        // A grid with two rows and one column is reported with the same no-holdings message as a
        // grid with no rows.
        if (this.holdingGrid.length == 2 && this.holdingGrid[0].length == 1) {
            this.showMessage(941, "", "查无持仓信息!", 1);
            return;
        }
        final String[] array = new String[this.holdingGrid.length];
        if (this.stockIndexCol < 0 || this.stockNameCol < 0) {
            this.showMessage(941, "", "参数错误!", 1);
            return;
        }
        // Each column index must fall inside the first row. kyIndexCol is checked only when it is
        // non-negative.
        if (this.stockIndexCol >= this.holdingGrid[0].length || this.stockNameCol >= this.holdingGrid[0].length || (this.kyIndexCol >= 0 && this.kyIndexCol >= this.holdingGrid[0].length)) {
            this.showMessage(941, "", "参数错误!", 1);
            return;
        }
        // Each entry is the name, or name(code) when name and code are different columns. Unless
        // the config value is 1500 or 1501, a space and the available quantity follow. With name
        // X, code 12345 and 500 available, the entry reads X(12345) 500.
        for (int i = 0; i < array.length; ++i) {
            String s;
            if (this.stockNameCol == this.stockIndexCol) {
                s = this.holdingGrid[i][this.stockNameCol];
            }
            else {
                s = String.valueOf(String.valueOf(this.holdingGrid[i][this.stockNameCol]) + "(") + this.holdingGrid[i][this.stockIndexCol] + ")";
            }
            String s2 = s;
            if (AppState.config.padding != 1500 && AppState.config.padding != 1501 && this.kyIndexCol >= 0) {
                s2 = String.valueOf(s2) + " " + this.holdingGrid[i][this.kyIndexCol];
            }
            array[i] = s2;
        }
        // The dialog is created with action 5106 as its id, matching onDialogResult's 5106 branch,
        // which copies the picked row's code and quantity.
        new ConfirmDialog(AppState.activity, this.self, action, "选择持仓股票", array);
        this.clearResult();
    }

    /**
     * Chooses the next request for the buy and sell forms, checking in priority order. needRefresh
     * sends 5102 with sendEnabled false. An empty code resets and returns. isQuickPriceChange
     * sends a one-shot 5100 or 5101. Otherwise the 43 quote request goes out, preceded once by an
     * immediate 5100 or 5101 when needInitialQuery is set. The chosen request is sent with isLocal
     * set from b.
     */
    @Override
    public void refreshData(final boolean b) {
        LinkRequest answer = null;
        // waitingForResult is set even on the early-return path. onRequestMessage reads it to
        // close the progress display after a 5112.
        this.waitingForResult = true;
        switch (this.formInfo.functionId) {
            case 16010:
            case 16011: {
                if (this.needRefresh) {
                    // This 5102 request still passes through onSendDone at the end, with isLocal
                    // taken from b.
                    answer = new LinkRequest(5102, 1, this);
                    answer.sendEnabled = false;
                    break;
                }
                if (AppUtil.isEmpty(this.stockCode)) {
                    // With no code there is nothing to query, so safeReset runs and no request is
                    // sent.
                    this.safeReset();
                    return;
                }
                if (this.isQuickPriceChange) {
                    if (this.formInfo.functionId == 16010) {
                        answer = new LinkRequest(5100, 1, this);
                    }
                    else {
                        answer = new LinkRequest(5101, 1, this);
                    }
                    this.isQuickPriceChange = false;
                    break;
                }
                if (this.needInitialQuery) {
                    this.needInitialQuery = false;
                    switch (this.formInfo.functionId) {
                        case 16010: {
                            answer = new LinkRequest(5100, 1, this);
                            break;
                        }
                        case 16011: {
                            answer = new LinkRequest(5101, 1, this);
                            break;
                        }
                    }
                    // The extra stock query is sent at once as non-local. Execution then falls
                    // through to the quote request, so this refresh sends two requests.
                    if (answer != null) {
                        answer.isLocal = false;
                        answer.onSendDone();
                    }
                }
                answer = new LinkRequest(43, 0, this);
                break;
            }
        }
        if (answer != null) {
            answer.isLocal = b;
            answer.onSendDone();
        }
    }

    /**
     * Fifth ladder row, filled from quoteTable row 6. It is the last level fed from quoteValues;
     * levels six to ten come from the level-two array.
     */
    @Override
    protected void buildLevelFiveRows(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.levelFiveRow = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.levelFiveRow.setOrientation(LinearLayout.HORIZONTAL);
        this.levelFiveRow.setGravity(19);
        this.levelFiveRow.setBackgroundColor(this.rowBgColor);
        (this.sellFiveLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sellFiveLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.sellFiveLabel.setText((CharSequence)"\u5356\u4e94");
        this.sellFiveLabel.setBackgroundColor(this.labelBgColor);
        this.sellFiveLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.sellFivePriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sellFivePriceView.setSingleLine();
        this.sellFivePriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sellFivePriceView);
        this.sellFivePriceView.setGravity(Gravity.CENTER);
        (this.sellFiveVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sellFiveVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.sellFiveVolumeView.setGravity(21);
        (this.buyFiveLabel = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buyFiveLabel.setTextSize((float)(UiConstants.textSize - 2));
        this.buyFiveLabel.setText((CharSequence)"\u4e70\u4e94");
        this.buyFiveLabel.setBackgroundColor(this.labelBgColor);
        this.buyFiveLabel.setGravity(Gravity.CENTER_VERTICAL);
        (this.buyFivePriceView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buyFivePriceView.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buyFivePriceView);
        this.buyFivePriceView.setGravity(Gravity.CENTER);
        (this.buyFiveVolumeView = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buyFiveVolumeView.setTextSize((float)(UiConstants.textSize - 2));
        this.buyFiveVolumeView.setGravity(21);
        this.levelFiveRow.addView((View)this.sellFiveLabel);
        this.levelFiveRow.addView((View)this.sellFivePriceView);
        this.levelFiveRow.addView((View)this.sellFiveVolumeView);
        this.levelFiveRow.addView((View)this.buyFiveLabel);
        this.levelFiveRow.addView((View)this.buyFivePriceView);
        this.levelFiveRow.addView((View)this.buyFiveVolumeView);
    }

    /**
     * Sixth ladder row, filled from quoteTable row 7, which holds fields 26–27 and 36–37 of the
     * level-two data.
     */
    protected void buildLevel6Row(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.sell6Row = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.sell6Row.setOrientation(LinearLayout.HORIZONTAL);
        this.sell6Row.setGravity(19);
        this.sell6Row.setBackgroundColor(this.rowBgColor);
        (this.sell6Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sell6Label.setTextSize((float)(UiConstants.textSize - 2));
        this.sell6Label.setText((CharSequence)"\u5356\u516d");
        this.sell6Label.setBackgroundColor(this.labelBgColor);
        this.sell6Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.sell6Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sell6Price.setSingleLine();
        this.sell6Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sell6Price);
        this.sell6Price.setGravity(Gravity.CENTER);
        (this.sell6Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sell6Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.sell6Volume.setGravity(21);
        (this.buy6Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buy6Label.setTextSize((float)(UiConstants.textSize - 2));
        this.buy6Label.setText((CharSequence)"\u4e70\u516d");
        this.buy6Label.setBackgroundColor(this.labelBgColor);
        this.buy6Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.buy6Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buy6Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buy6Price);
        this.buy6Price.setGravity(Gravity.CENTER);
        (this.buy6Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buy6Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.buy6Volume.setGravity(21);
        this.sell6Row.addView((View)this.sell6Label);
        this.sell6Row.addView((View)this.sell6Price);
        this.sell6Row.addView((View)this.sell6Volume);
        this.sell6Row.addView((View)this.buy6Label);
        this.sell6Row.addView((View)this.buy6Price);
        this.sell6Row.addView((View)this.buy6Volume);
    }

    /**
     * Shows the order type at entrustTypeIndex and stores its code in marketPriceCode. It does
     * nothing when the view or table is missing or the index is past the end. The string argument
     * is not read.
     */
    @Override
    public void selectEntrustTypes(final String s) {
        if (this.entrustTypeView != null && this.currentEntrustTypes != null && this.currentEntrustTypes.length > 0 && this.entrustTypeIndex < this.currentEntrustTypes.length) {
            this.entrustTypeView.setText((CharSequence)this.currentEntrustTypes[this.entrustTypeIndex][0]);
            this.marketPriceCode = this.currentEntrustTypes[this.entrustTypeIndex][1];
        }
    }

    /**
     * Returns a full-width spacer that is 0px high unless the config value is 1602; then it is 1dp
     * for b=true and 7dp otherwise. With b=true it also holds a 1dp line in the same colour,
     * placed with gravity 17 (centre). Under any other config only a zero-height container is
     * added.
     */
    @Override
    protected View createSeparatorRow(final boolean b) {
        int n = 0;
        if (AppState.config.padding == 1602) {
            if (b) {
                n = UiConstants.dip(1);
            }
            else {
                n = UiConstants.dip(7);
            }
        }
        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), n));
        linearLayout.setBackgroundColor(-12961222);
        linearLayout.setPadding(this.padding * 3, 0, this.padding * 3, 0);
        if (b) {
            final TextView textView = new TextView(linearLayout.getContext());
            final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(this.getPageWidth(), UiConstants.dip(1));
            linearParams.gravity = 17;
            textView.setLayoutParams((ViewGroup.LayoutParams)linearParams);
            textView.setBackgroundColor(-12961222);
            linearLayout.addView((View)textView);
        }
        return linearLayout;
    }

    /**
     * Seventh ladder row, filled from quoteTable row 8 (level-two fields 28–29 and 38–39).
     */
    protected void buildLevel7Row(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.sell7Row = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.sell7Row.setOrientation(LinearLayout.HORIZONTAL);
        this.sell7Row.setGravity(19);
        this.sell7Row.setBackgroundColor(this.rowBgColor);
        (this.sell7Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sell7Label.setTextSize((float)(UiConstants.textSize - 2));
        this.sell7Label.setText((CharSequence)"\u5356\u4e03");
        this.sell7Label.setBackgroundColor(this.labelBgColor);
        this.sell7Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.sell7Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sell7Price.setSingleLine();
        this.sell7Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sell7Price);
        this.sell7Price.setGravity(Gravity.CENTER);
        (this.sell7Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sell7Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.sell7Volume.setGravity(21);
        (this.buy7Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buy7Label.setTextSize((float)(UiConstants.textSize - 2));
        this.buy7Label.setText((CharSequence)"\u4e70\u4e03");
        this.buy7Label.setBackgroundColor(this.labelBgColor);
        this.buy7Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.buy7Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buy7Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buy7Price);
        this.buy7Price.setGravity(Gravity.CENTER);
        (this.buy7Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buy7Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.buy7Volume.setGravity(21);
        this.sell7Row.addView((View)this.sell7Label);
        this.sell7Row.addView((View)this.sell7Price);
        this.sell7Row.addView((View)this.sell7Volume);
        this.sell7Row.addView((View)this.buy7Label);
        this.sell7Row.addView((View)this.buy7Price);
        this.sell7Row.addView((View)this.buy7Volume);
    }

    /**
     * Returns the ladder container and builds it on the first call: a separator, the level-one
     * row, then depthRows holding levels two to ten with a separator before each. It builds only
     * once because a view can have only one parent, and adding a row again would throw. Later
     * calls only switch depthRows between VISIBLE and GONE; the level-one row always stays
     * visible.
     */
    protected LinearLayout showDepthPanel(boolean b) {
        // For any config value other than 1602, the deeper rows are forced hidden whatever b is.
        if (AppState.config.padding != 1602) {
            b = false;
        }
        Logger.log("onChangeScrollByRight", "bHaveRight=" + b + ";record.Ggt_Rights=" + this.appContext.ggtRights + ";m_bHaveShiDang=" + ((this.quoteTable == null) ? "" : this.quoteTable[0][5]));
        if (this.depthContainer == null) {
            this.depthContainer = this.createRowLayout(-1, 2);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.depthContainer.getLayoutParams();
            // Height -1 is MATCH_PARENT. The same params object is reused for depthRows.
            layoutParams.height = -1;
            this.depthContainer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            this.depthContainer.setOrientation(LinearLayout.VERTICAL);
            this.depthContainer.setPadding(0, 0, 0, 0);
            this.depthContainer.setGravity(Gravity.TOP);
            this.depthContainer.addView(this.createSeparatorRow(true));
            this.depthContainer.addView((View)this.levelOneRow);
            this.depthRows = this.createRowLayout(-1, 2);
            this.depthRows.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            this.depthRows.setOrientation(LinearLayout.VERTICAL);
            this.depthRows.setPadding(0, 0, 0, 0);
            this.depthRows.setGravity(Gravity.TOP);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.levelTwoRow);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.levelThreeRow);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.levelFourRow);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.levelFiveRow);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.sell6Row);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.sell7Row);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.sell8Row);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.sell9Row);
            this.depthRows.addView(this.createSeparatorRow(true));
            this.depthRows.addView((View)this.sell10Row);
            this.depthContainer.addView((View)this.depthRows);
        }
        if (b) {
            // 8 is View.GONE and 0 is View.VISIBLE. Visibility changes only when the current state
            // differs from the requested one.
            if (this.depthRows.getVisibility() == 8) {
                this.depthRows.setVisibility(View.VISIBLE);
            }
        }
        else if (this.depthRows.getVisibility() == 0) {
            this.depthRows.setVisibility(View.GONE);
        }
        return this.depthContainer;
    }

    /**
     * Eighth ladder row, filled from quoteTable row 9 (level-two fields 30–31 and 40–41).
     */
    protected void buildLevel8Row(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.sell8Row = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.sell8Row.setOrientation(LinearLayout.HORIZONTAL);
        this.sell8Row.setGravity(19);
        this.sell8Row.setBackgroundColor(this.rowBgColor);
        (this.sell8Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sell8Label.setTextSize((float)(UiConstants.textSize - 2));
        this.sell8Label.setText((CharSequence)"\u5356\u516b");
        this.sell8Label.setBackgroundColor(this.labelBgColor);
        this.sell8Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.sell8Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sell8Price.setSingleLine();
        this.sell8Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sell8Price);
        this.sell8Price.setGravity(Gravity.CENTER);
        (this.sell8Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sell8Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.sell8Volume.setGravity(21);
        (this.buy8Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buy8Label.setTextSize((float)(UiConstants.textSize - 2));
        this.buy8Label.setText((CharSequence)"\u4e70\u516b");
        this.buy8Label.setBackgroundColor(this.labelBgColor);
        this.buy8Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.buy8Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buy8Price.setTextSize((float)(UiConstants.textSize - 2));
        this.buy8Price.setGravity(Gravity.CENTER);
        this.bindFillClick(this.buy8Price);
        (this.buy8Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buy8Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.buy8Volume.setGravity(21);
        this.sell8Row.addView((View)this.sell8Label);
        this.sell8Row.addView((View)this.sell8Price);
        this.sell8Row.addView((View)this.sell8Volume);
        this.sell8Row.addView((View)this.buy8Label);
        this.sell8Row.addView((View)this.buy8Price);
        this.sell8Row.addView((View)this.buy8Volume);
    }

    /**
     * Ninth ladder row, filled from quoteTable row 10 (level-two fields 32–33 and 42–43).
     */
    protected void buildLevel9Row(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.sell9Row = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.sell9Row.setOrientation(LinearLayout.HORIZONTAL);
        this.sell9Row.setGravity(19);
        this.sell9Row.setBackgroundColor(this.rowBgColor);
        (this.sell9Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sell9Label.setTextSize((float)(UiConstants.textSize - 2));
        this.sell9Label.setText((CharSequence)"\u5356\u4e5d");
        this.sell9Label.setBackgroundColor(this.labelBgColor);
        this.sell9Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.sell9Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sell9Price.setSingleLine();
        this.sell9Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sell9Price);
        this.sell9Price.setGravity(Gravity.CENTER);
        (this.sell9Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sell9Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.sell9Volume.setGravity(21);
        (this.buy9Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buy9Label.setTextSize((float)(UiConstants.textSize - 2));
        this.buy9Label.setText((CharSequence)"\u4e70\u4e5d");
        this.buy9Label.setBackgroundColor(this.labelBgColor);
        this.buy9Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.buy9Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buy9Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buy9Price);
        this.buy9Price.setGravity(Gravity.CENTER);
        (this.buy9Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buy9Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.buy9Volume.setGravity(21);
        this.sell9Row.addView((View)this.sell9Label);
        this.sell9Row.addView((View)this.sell9Price);
        this.sell9Row.addView((View)this.sell9Volume);
        this.sell9Row.addView((View)this.buy9Label);
        this.sell9Row.addView((View)this.buy9Price);
        this.sell9Row.addView((View)this.buy9Volume);
    }

    /**
     * Picks the default order type from a time string in HH:mm form, or from the device's 24-hour
     * clock when the string is empty. Nothing changes if the string is shorter than five
     * characters or if pendingLoads or pendingRefreshes is non-zero. Times before 09:30 select row
     * 1 and later times row 0. For example, 09:15 is 555 minutes and gives row 1, while 10:00 is
     * 600 and gives row 0.
     */
    protected void setDefaultDirection(String format) {
        final int preOpenIndex = 1;
        if (AppUtil.isEmpty(format)) {
            final Calendar calendar = Calendar.getInstance();
            // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. Single digits are zero-padded,
            // so 9:05 becomes 09:05 and the fixed substring positions below still work.
            final int value = calendar.get(11);
            final int value2 = calendar.get(12);
            final String s = String.valueOf(value < 10 ? "0" : "") + value + ":";
            format = String.valueOf(s) + (value2 < 10 ? "0" : "") + value2;
        }
        if (!AppUtil.isEmpty(format) && format.length() >= 5 && this.pendingLoads == 0 && this.pendingRefreshes == 0) {
            // 570 minutes is 09:30
            this.beforeOpenTime = AppUtil.parseInt(format.substring(0, 2)) * 60 + AppUtil.parseInt(format.substring(3, 5)) < 570;
            this.entrustTypeIndex = !this.beforeOpenTime ? 0 : preOpenIndex;
        }
    }

    /**
     * Has an empty body. onDialogResult and onLinkResult still call it, and onLinkResult draws the
     * ladder directly instead.
     */
    @Override
    public void showQuoteRow(final int n) {
    }

    /**
     * Tenth and last ladder row, filled from quoteTable row 11 (level-two fields 34–35 and 44–45).
     * It is the last row added to depthRows.
     */
    protected void buildLevel10Row(final LinearLayout.LayoutParams linearParams, final LinearLayout.LayoutParams linearParams2, final LinearLayout.LayoutParams linearParams3, final int n) {
        (this.sell10Row = new LinearLayout(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, n));
        this.sell10Row.setOrientation(LinearLayout.HORIZONTAL);
        this.sell10Row.setGravity(19);
        this.sell10Row.setBackgroundColor(this.rowBgColor);
        (this.sell10Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.sell10Label.setTextSize((float)(UiConstants.textSize - 2));
        this.sell10Label.setText((CharSequence)"\u5356\u5341");
        this.sell10Label.setBackgroundColor(this.labelBgColor);
        this.sell10Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.sell10Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.sell10Price.setSingleLine();
        this.sell10Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.sell10Price);
        this.sell10Price.setGravity(Gravity.CENTER);
        (this.sell10Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.sell10Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.sell10Volume.setGravity(21);
        (this.buy10Label = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams);
        this.buy10Label.setTextSize((float)(UiConstants.textSize - 2));
        this.buy10Label.setText((CharSequence)"\u4e70\u5341");
        this.buy10Label.setBackgroundColor(this.labelBgColor);
        this.buy10Label.setGravity(Gravity.CENTER_VERTICAL);
        (this.buy10Price = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams2);
        this.buy10Price.setTextSize((float)(UiConstants.textSize - 2));
        this.bindFillClick(this.buy10Price);
        this.buy10Price.setGravity(Gravity.CENTER);
        (this.buy10Volume = new TextView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)linearParams3);
        this.buy10Volume.setTextSize((float)(UiConstants.textSize - 2));
        this.buy10Volume.setGravity(21);
        this.sell10Row.addView((View)this.sell10Label);
        this.sell10Row.addView((View)this.sell10Price);
        this.sell10Row.addView((View)this.sell10Volume);
        this.sell10Row.addView((View)this.buy10Label);
        this.sell10Row.addView((View)this.buy10Price);
        this.sell10Row.addView((View)this.buy10Volume);
    }

    /**
     * Recomputes both price step captions for price s and refreshes the amount. The plus caption
     * uses stepUpTier and the minus caption stepDownTier at the same scaled price, so they differ
     * on a band bound. With rows {1,10,250,1,3} and {2,250,500,5,3}, price 0.250 shows 0.005 on
     * plus and 0.001 on minus. Nothing happens while priceTiers is null.
     */
    public void updateAmountByPrice(final String s) {
        if (this.priceTiers == null) {
            return;
        }
        final int n = (int)(AppUtil.parseDouble(s, 0.0) * AppUtil.powersOfTen[this.priceTiers[0][4]]);
        this.stepUpTier(n);
        this.pricePlusStepText.setText((CharSequence)String.format(String.format("%%.%df", this.priceDecimals), (float)this.stepAmount / AppUtil.powersOfTen[this.priceDecimals]));
        this.stepDownTier(n);
        this.priceMinusStepText.setText((CharSequence)String.format(String.format("%%.%df", this.priceDecimals), (float)this.stepAmount / AppUtil.powersOfTen[this.priceDecimals]));
        if (this.latestPriceView != null) {
            this.latestPriceView.setText((CharSequence)this.formatAmount());
        }
        this.reloadPage();
    }

    /**
     * Returns a full-width 1dp line in the given colour. buildMainLayout places one between
     * successive input rows.
     */
    @Override
    protected View createColoredRow(final int backgroundColor) {
        final int px = UiConstants.dip(1);
        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(this.getPageWidth(), px));
        linearLayout.setBackgroundColor(backgroundColor);
        return (View)linearLayout;
    }

    /**
     * Writes the order parameters into linkRequest: the account type and account from the stock
     * answer, the code, the price and quantity as last copied from the fields, the chosen order
     * type's code, and column 1 of the chosen validity row. If any step throws, the error is
     * logged and the request keeps whatever was already written. needRefresh is cleared and null
     * is returned, so the order goes out only as these parameters.
     */
    @Override
    protected byte[] buildOrderBody(final LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("WTACCOUNTTYPE", this.accountType);
            linkRequest.putParam("WTACCOUNT", this.account);
            linkRequest.putParam("STOCKCODE", this.stockCode);
            linkRequest.putParam("PRICE", this.entrustPrice);
            linkRequest.putParam("VOLUME", this.entrustVolume);
            // DIRECTION carries column 1 of the chosen order-type row; column 0 is the label shown
            // on screen.
            linkRequest.putParam("DIRECTION", new StringBuilder(String.valueOf(this.currentEntrustTypes[this.entrustTypeIndex][1])).toString());
            linkRequest.putParam("timeinforce", this.spareTypes[this.timeInForceIndex][1]);
        }
        catch (Exception ex) {
            Logger.log("error", Logger.stackTrace(ex));
        }
        this.needRefresh = false;
        return null;
    }

    /**
     * Fills the 5100 or 5101 stock query with the code, a MaxCount of 100 and the chosen order
     * type's code, then returns null.
     */
    protected byte[] parseHoldingGrid(final LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("StockCode", this.stockCode);
            linkRequest.putParam("MaxCount", "100");
            linkRequest.putParam("DIRECTION", this.currentEntrustTypes[this.entrustTypeIndex][1]);
        }
        catch (Exception ex) {
            Logger.log("error", Logger.stackTrace(ex));
        }
        return null;
    }

    /**
     * Fills the 5112 limit query with the code and entrustPrice. requestMaxQuantity only sends it
     * once that price is above 1e-7.
     */
    protected byte[] buildPriceRequest(final LinkRequest linkRequest) {
        try {
            linkRequest.sendDefault();
            linkRequest.putParam("StockCode", this.stockCode);
            linkRequest.putParam("Price", this.entrustPrice);
        }
        catch (Exception ex) {
            Logger.log("error", Logger.stackTrace(ex));
        }
        return null;
    }

    /**
     * Fills the 43 quote request, writing nothing when there is no code. The code is sent with the
     * H prefix that the constructor strips from incoming codes, together with a fixed Level of 2,
     * the account index and an empty NewMarketNo.
     */
    protected byte[] buildDepthRequest(final LinkRequest linkRequest) {
        if (!AppUtil.isEmpty(this.stockCode)) {
            try {
                linkRequest.sendDefault();
                // The stored code never has the prefix, so it is added here for this request only.
                linkRequest.putParam("StockCode", "H" + this.stockCode);
                linkRequest.putParam("Level", "2");
                linkRequest.putParam("AccountIndex", this.appContext.getAccountIndex());
                linkRequest.putParam("NewMarketNo", "");
            }
            catch (Exception ex) {
                Logger.log("error", Logger.stackTrace(ex));
            }
        }
        return null;
    }

    /**
     * Decodes the 43 answer into stockName, formatFlag, quoteValues, decimalPlaces and the
     * optional level-two values, then calls updateDepthData. entrustPrice is cleared first, so
     * updateDepthData refills it from the price field or, if the field is empty, from the quote.
     * Exceptions are logged, and the method returns true on every path.
     */
    protected synchronized boolean parseQuoteData(final LinkRequest linkRequest) {
        int length = -1;
        this.entrustPrice = "";
        try {
            final byte[] bytes = linkRequest.answerData.getBytes("BinData");
            // A null BinData skips decoding and only restores entrustPrice from the field.
            if (((bytes == null) ? -1 : bytes.length) >= 0) {
                // BinData: code|name|base64 quote block
                final int n = LinkRequest.indexOfPipe(bytes, 0) + 1;
                final int indexOfPipe = LinkRequest.indexOfPipe(bytes, n);
                // The name is the text between the first and second pipe, trimmed, with every
                // occurrence of one character removed.
                this.stockName = new String(bytes, n, indexOfPipe - n).trim();
                this.stockName = this.stockName.replace("\u3000", "");
                Logger.log("checkreqed", "getLonNow2013");
                final int n2 = indexOfPipe + 1;
                final int indexOfPipe2 = LinkRequest.indexOfPipe(bytes, n2);
                // The third field is Base64 text, decoded with default flags into the binary quote
                // block.
                final byte[] decode = Base64.decode(bytes, n2, indexOfPipe2 - n2, 0);
                final int n3 = indexOfPipe2 + 1;
                // Block layout: byte 0 is the flag, then a string read from byte 1 whose result is
                // not kept, then 27 four-byte values from offset 7. Slot 6 is read with readPrice
                // and the rest with readBcdInt. Four bytes are skipped after the loop, slot 27 is
                // read at offset 119, and the decimal count is at offset 123.
                this.formatFlag = decode[0];
                linkRequest.readString(decode, 1, 6, false);
                this.quoteValues = new long[37];
                int n5 = 7;
                for (int i = 0; i < 27; ++i) {
                    if (i == 6) {
                        this.quoteValues[i] = linkRequest.readPrice(decode, n5);
                    }
                    else {
                        this.quoteValues[i] = linkRequest.readBcdInt(decode, n5, 4);
                    }
                    n5 += 4;
                }
                final int n6 = n5 + 4;
                this.quoteValues[27] = linkRequest.readBcdInt(decode, n6, 4);
                final int n7 = n6 + 4;
                this.decimalPlaces = decode[n7];
                final int n8 = n7 + 1;
                long[] level2Values = null;
                final byte[] bytes2 = linkRequest.answerData.getBytes("Level2Bin");
                if (bytes2 != null) {
                    length = bytes2.length;
                }
                // Level2Bin is optional. When present, its 27 four-byte values are decoded from
                // offset 0, and updateDepthData uses the first 20.
                if (length > 0) {
                    level2Values = new long[27];
                    final byte[] decode2 = Base64.decode(bytes2, 0, length, 0);
                    int offset = 0;
                    for (int j = 0; j < 27; ++j) {
                        level2Values[j] = linkRequest.readBcdInt(decode2, offset, 4);
                        offset += 4;
                    }
                }
                // A null level2Values makes updateDepthData leave levels six to ten and the
                // related fields empty.
                this.updateDepthData(level2Values);
                return true;
            }
            if (AppUtil.isEmpty(this.entrustPrice) && this.priceInput.getText() != null) {
                this.entrustPrice = this.priceInput.getText().toString();
            }
        }
        catch (Exception ex) {
            Logger.log("error", Logger.stackTrace(ex));
        }
        return true;
    }

    /**
     * Reads a 5100 or 5101 answer: the account fields, then rate, lot and limit from the Buy* or
     * Sell* keys, defaulting to 1, 1000 and 0. The lot becomes volumeStep, and currentTime may
     * reset the default order type. A Grid answer rebuilds priceTiers from the rows after its
     * header, copies the quantity field into entrustVolume, records lastStockCode and posts
     * QueryBuyStockRunnable. Without Grid, none of those steps happen.
     */
    protected boolean parseStockInfo(final LinkRequest linkRequest) {
        this.accountType = linkRequest.answerData.getString("WTACCOUNTTYPE");
        this.account = linkRequest.answerData.getString("WTACCOUNT");
        switch (linkRequest.action) {
            case 5100: {
                this.tradeRate = linkRequest.answerData.getStringOr("BuyRate", "1");
                this.tradeUnit = linkRequest.answerData.getStringOr("BuyUnit", "1000");
                this.holdingQuantity = linkRequest.answerData.getStringOr("MaxQty", "0");
                break;
            }
            case 5101: {
                this.tradeRate = linkRequest.answerData.getStringOr("SellRate", "1");
                this.tradeUnit = linkRequest.answerData.getStringOr("SellUnit", "1000");
                this.holdingQuantity = linkRequest.answerData.getStringOr("MaxQty", "0");
                break;
            }
        }
        // With a lot of 500, the quantity boxes step by 500 and their captions show 500 after the
        // next caption refresh.
        this.volumeStep = AppUtil.parseInt(this.tradeUnit);
        this.setDefaultDirection(linkRequest.answerData.getString("currentTime"));
        final String string = linkRequest.answerData.getString("Grid");
        if (string != null) {
            final String[][] splitLines = LinkRequest.splitLines(string, LinkRequest.countChar(string, 13));
            if (splitLines != null && splitLines.length > 1 && splitLines[0].length > 0) {
                this.priceTiers = new int[splitLines.length - 1][5];
                if (splitLines != null && splitLines[0].length >= 4) {
                    // Columns: id, lower bound, upper bound, step; the last slot holds the decimal count
                    for (int i = 1; i < splitLines.length; ++i) {
                        // A row 1, 0.010, 0.250, 0.001 becomes {1, 10, 250, 1, 3}: decimal points
                        // are removed before parsing.
                        this.priceTiers[i - 1][0] = AppUtil.parseInt(splitLines[i][0]);
                        this.priceTiers[i - 1][1] = AppUtil.parseInt(splitLines[i][1].replace(".", ""));
                        this.priceTiers[i - 1][2] = AppUtil.parseInt(splitLines[i][2].replace(".", ""));
                        this.priceTiers[i - 1][3] = AppUtil.parseInt(splitLines[i][3].replace(".", ""));
                        // The decimal count is the number of characters after the lower bound's
                        // point; for 0.010 that is 5 − (1 + 1) = 3.
                        this.priceTiers[i - 1][4] = splitLines[i][1].length() - (splitLines[i][1].indexOf(".") + 1);
                    }
                }
            }
            else {
                // A grid with no tier rows falls back to the single default tier.
                this.priceTiers = new int[][] { { 2, 10, 100, 1, 3 } };
            }
            // The field's quantity is captured before the UI-thread runnable is posted.
            this.entrustVolume = this.quantityInput.getText().toString();
            this.lastStockCode = this.stockCode;
            AppState.activity.runOnUiThread(new QueryBuyStockRunnable(this));
        }
        return true;
    }

    /**
     * Stores the 5112 answer's MaxQty in holdingQuantity, the value shown in the limit row, and
     * posts QueryBuyNumRunnable to the UI thread.
     */
    protected boolean parseMaxQty(final LinkRequest linkRequest) {
        this.holdingQuantity = linkRequest.answerData.getString("MaxQty");
        AppState.activity.runOnUiThread(new QueryBuyNumRunnable(this));
        return true;
    }

    /**
     * Builds all rows, then stacks them top to bottom. The order is: optional title, then code,
     * order type, validity, price and quantity rows each followed by a 1dp line, then the amount
     * row, the button bar, a hint row and a ScrollView holding the ladder. The scroll height is
     * the page height less 7.5 row heights, so a 1280px page with 90px rows leaves 605px.
     * Afterwards, colours and text sizes set by the builders are overridden with fixed values.
     */
    @Override
    public void buildMainLayout() {
        this.setBackgroundColor(-13619152);
        this.buildRowLayouts();
        if (this.titleView10 != null) {
            this.addView((View)this.titleView10);
        }
        this.addView((View)this.codeRow);
        this.addView(this.createColoredRow(-11382190));
        this.addView((View)this.entrustTypeRow);
        this.addView(this.createColoredRow(-11382190));
        this.addView((View)this.reservedRow);
        this.addView(this.createColoredRow(-11382190));
        this.addView((View)this.entrustPriceRow);
        this.addView(this.createColoredRow(-11382190));
        this.addView((View)this.quantityRow);
        this.addView(this.createColoredRow(-11382190));
        this.addView((View)this.latestPriceRow);
        this.latestPriceRow.setBackgroundColor(-13619152);
        // loadButtons adds the bar directly after the amount row and before the next divider line.
        this.loadButtons();
        this.addView(this.createColoredRow(-11382190));
        final TextView cellText = this.createCellText("点击价格快速下单", -1, UiConstants.labelTextSize, -1, 8);
        cellText.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.rowHeight));
        cellText.setGravity(Gravity.CENTER);
        cellText.setBackgroundColor(-13619152);
        this.addView((View)cellText);
        (this.depthScroll = new ScrollView(this.getContext())).setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getPageHeight() - this.rowHeight * 15 / 2));
        this.depthScroll.setVerticalScrollBarEnabled(false);
        this.depthScroll.setVerticalFadingEdgeEnabled(false);
        // The container is built here. Whether depthRows starts visible still depends on the
        // config check inside showDepthPanel.
        this.depthContainer = this.showDepthPanel(true);
        this.depthScroll.addView((View)this.depthContainer);
        this.addView((View)this.depthScroll);
        this.applyDarkTheme();
        // Both sizes equal the label size, replacing the textSize − 2 set in the ladder builders.
        final int titleTextSize = UiConstants.labelTextSize;
        final int n = UiConstants.labelTextSize;
        this.depthContainer.setBackgroundColor(-13619152);
        this.latestPriceView.setTextSize((float)titleTextSize);
        this.totalVolumeView.setTextSize((float)titleTextSize);
        this.buyOneLabel.setTextSize((float)n);
        this.sellOneLabel.setTextSize((float)n);
        this.buyOnePriceView.setTextSize((float)n);
        this.buyOneVolumeView.setTextSize((float)n);
        this.sellOnePriceView.setTextSize((float)n);
        this.sellOneVolumeView.setTextSize((float)n);
        this.buyTwoLabel.setTextSize((float)n);
        this.buyThreeLabel.setTextSize((float)n);
        this.buyFourLabel.setTextSize((float)n);
        this.buyFiveLabel.setTextSize((float)n);
        this.sellTwoLabel.setTextSize((float)n);
        this.sellThreeLabel.setTextSize((float)n);
        this.sellFourLabel.setTextSize((float)n);
        this.sellFiveLabel.setTextSize((float)n);
        this.buyTwoPriceView.setTextSize((float)n);
        this.buyThreePriceView.setTextSize((float)n);
        this.buyFourPriceView.setTextSize((float)n);
        this.buyFivePriceView.setTextSize((float)n);
        this.buyTwoVolumeView.setTextSize((float)n);
        this.buyThreeVolumeView.setTextSize((float)n);
        this.buyFourVolumeView.setTextSize((float)n);
        this.buyFiveVolumeView.setTextSize((float)n);
        this.sellTwoPriceView.setTextSize((float)n);
        this.sellThreePriceView.setTextSize((float)n);
        this.sellFourPriceView.setTextSize((float)n);
        this.sellFivePriceView.setTextSize((float)n);
        this.sellTwoVolumeView.setTextSize((float)n);
        this.sellThreeVolumeView.setTextSize((float)n);
        this.sellFourVolumeView.setTextSize((float)n);
        this.sellFiveVolumeView.setTextSize((float)n);
        this.buy6Label.setTextSize((float)n);
        this.buy7Label.setTextSize((float)n);
        this.buy8Label.setTextSize((float)n);
        this.buy9Label.setTextSize((float)n);
        this.buy10Label.setTextSize((float)n);
        this.sell6Label.setTextSize((float)n);
        this.sell7Label.setTextSize((float)n);
        this.sell8Label.setTextSize((float)n);
        this.sell9Label.setTextSize((float)n);
        this.sell10Label.setTextSize((float)n);
        this.buy6Price.setTextSize((float)n);
        this.buy7Price.setTextSize((float)n);
        this.buy8Price.setTextSize((float)n);
        this.buy9Price.setTextSize((float)n);
        this.buy10Price.setTextSize((float)n);
        this.buy6Volume.setTextSize((float)n);
        this.buy7Volume.setTextSize((float)n);
        this.buy8Volume.setTextSize((float)n);
        this.buy9Volume.setTextSize((float)n);
        this.buy10Volume.setTextSize((float)n);
        this.sell6Price.setTextSize((float)n);
        this.sell7Price.setTextSize((float)n);
        this.sell8Price.setTextSize((float)n);
        this.sell9Price.setTextSize((float)n);
        this.sell10Price.setTextSize((float)n);
        this.sell6Volume.setTextSize((float)n);
        this.sell7Volume.setTextSize((float)n);
        this.sell8Volume.setTextSize((float)n);
        this.sell9Volume.setTextSize((float)n);
        this.sell10Volume.setTextSize((float)n);
        this.levelOneRow.setBackgroundColor(-13619152);
        this.levelTwoRow.setBackgroundColor(-13619152);
        this.levelThreeRow.setBackgroundColor(-13619152);
        this.levelFourRow.setBackgroundColor(-13619152);
        this.levelFiveRow.setBackgroundColor(-13619152);
        this.sell6Row.setBackgroundColor(-13619152);
        this.sell7Row.setBackgroundColor(-13619152);
        this.sell8Row.setBackgroundColor(-13619152);
        this.sell9Row.setBackgroundColor(-13619152);
        this.sell10Row.setBackgroundColor(-13619152);
    }

    /**
     * Reads the buy or sell toolbar table from settings by form id and passes it to addButtonRow,
     * which returns early for a null or empty table.
     */
    @Override
    public void loadButtons() {
        String s = "";
        switch (this.formInfo.functionId) {
            case 16010: {
                s = "tradebuybar";
                break;
            }
            case 16011: {
                s = "tradesellbar";
                break;
            }
        }
        this.buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue(s, 4));
        this.addButtonRow(this.buttonData);
    }
}
